package org.apache.jsp.jsp;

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
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.change.db.CMQueryUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;
import javax.servlet.http.HttpServletRequest;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

public final class HomePage_jsp     extends HttpJspBase
    implements JspSourceDependent {

	/**
	 * 
	 * <p>This function gives the time values of 1st and last day of a month,given month and year as inputs.
	 * @param month int value of the month in integer(Jan as 0)
	 * @param year int value of the year
	 * @return a long array of time values of new long[] {startTime, endTime}
	 *
	 */
	public long[] getTimeForMonth(int month, int year) {
		// Columns default to TaskDetails; "Request" and "Change" switch them, matched
		// case-sensitively. Any other module, or null, keeps the TaskDetails columns.
		long[] times = new long[2];
		GregorianCalendar monthCal = new GregorianCalendar();
		monthCal.set(year, month, 1,0,0,0);
		// The calendar keeps the current milliseconds after set(), so dividing and multiplying by
		// 1000 drops them.
		times[0] = (monthCal.getTime().getTime()/1000L)*1000L;
		int[] daysInMonths = new int[] {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		// Gregorian leap rule: 2024 and 2000 get a 29-day February, 1900 does not. The month index
		// must be 0 to 11, or the array lookup throws.
		if(year%4 ==0 && (year%100 != 0 || year%400 == 0)){
			daysInMonths = new int[] {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		}
		// For month 1 of 2024 this gives Feb 29 23:59:59, the last whole second of the month in
		// the JVM default time zone.
		monthCal.set(year, month, daysInMonths[month],23,59,59);
		times[1] = (monthCal.getTime().getTime()/1000L)*1000L;
		return times;
	}
	
	/**
	 * Builds the range filter for calendar rows. Table and columns are chosen by module the same
	 * way as in getDetailsForCalendar.
	 */
	public Criteria getCriteriaForCalendar(long startTime,long endTime,String module) {

		String startColumn = "SCHEDULEDSTARTTIME";
		String endColumn = "SCHEDULEDENDTIME";
		String tableName = "TaskDetails";
		
		if("Request".equals(module)){
			startColumn = "CREATEDTIME";
			endColumn = "DUEBYTIME";
			tableName="WorkOrder";
		}

		if("Change".equals(module)){
			startColumn = "SCHEDULEDSTARTTIME";
			endColumn = "SCHEDULEDENDTIME";
			tableName="ChangeDetails";
		}
		
		// Three groups of start/end comparisons are joined with OR so that items lying in, or
		// crossing, either boundary of the range match.
		Criteria startCrit = new Criteria(Column.getColumn(tableName, startColumn), new Long(startTime), 4);
		Criteria endCrit = new Criteria(Column.getColumn(tableName, endColumn), new Long(endTime), 6);
		Criteria baseCrit = startCrit.and(endCrit);

		Criteria spanCrit1 = new Criteria(Column.getColumn(tableName, endColumn), new Long(endTime), 4);
		Criteria spanCrit2 = new Criteria(Column.getColumn(tableName, startColumn), new Long(endTime), 6);
		Criteria baseCrit1 = spanCrit1.and(spanCrit2);
		
		Criteria spanCrit3 = new Criteria(Column.getColumn(tableName, endColumn), new Long(startTime), 4);
		Criteria spanCrit4 = new Criteria(Column.getColumn(tableName, startColumn), new Long(startTime), 6);
		Criteria baseCrit2 = spanCrit3.and(spanCrit4);

		Criteria reqCrit = baseCrit.or(baseCrit1).or(baseCrit2);
		
		// Both time columns are also compared against 0 and ANDed with the range groups. This
		// keeps out rows whose time is left at zero.
		Criteria nullCrit =  new Criteria(Column.getColumn(tableName, startColumn), Integer.valueOf(0), 5);
		Criteria nullCrit1 =  new Criteria(Column.getColumn(tableName, endColumn), Integer.valueOf(0), 5);
		
		reqCrit = reqCrit.and(nullCrit.and(nullCrit1));
		
		return reqCrit;
	}

	
	/**
	 * Defaults the filter to "ApprovedChanges". The six-argument form needs a non-null filter when
	 * module is "Change".
	 */
	public ArrayList getDetailsForCalendar(long startTime,long endTime,String module) throws Exception{
		return getDetailsForCalendar(startTime, endTime, module, "ApprovedChanges");
	}
	
	public ArrayList getDetailsForCalendar(long startTime,long endTime,String module, String criteria) throws Exception{
		return getDetailsForCalendar(startTime, endTime, module, criteria,null);
	}

	
	public ArrayList getDetailsForCalendar(long startTime,long endTime,String module, String criteria,Long site) throws Exception{
		return getDetailsForCalendar(startTime, endTime, module, criteria,site,null);
	}
	public ArrayList getDetailsForCalendar(long startTime,long endTime,String module, String criteria,Long site, HttpServletRequest request) throws Exception{
		String startColumn = "SCHEDULEDSTARTTIME";
		String endColumn = "SCHEDULEDENDTIME";
		String titleColumn = "TITLE";
		String tableName = "TaskDetails";
		String pkColumn = "TASKID";	
		HashMap<Long, String> colorCodes = new HashMap<Long, String>();
		HashMap<Long, String> changeTypes = new HashMap<Long, String>();
		
		AccessTheChange cmAcc = null;
		
		// A disabled change module gives an empty list before any query runs.
		if ("Change".equalsIgnoreCase(module) && !ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
			return new ArrayList<HashMap<String, Object>>();
		}
		
		if("Request".equals(module)){
			startColumn = "CREATEDTIME";
			endColumn = "DUEBYTIME";
			tableName="WorkOrder";
			pkColumn = "WORKORDERID";	
			titleColumn = "TITLE";
		}

		if("Change".equals(module)){
			startColumn = "SCHEDULEDSTARTTIME";
			endColumn = "SCHEDULEDENDTIME";
			tableName="ChangeDetails";
			pkColumn = "CHANGEID";
			titleColumn = "TITLE";	
			cmAcc = AccessTheChange.getInstance();
			// The "Colors" and "Names" maps are keyed by CHANGETYPEID and are read for each row
			// below.
			HashMap<String, HashMap> vals =  cmAcc.getChangeTypeWithColorCode();
			colorCodes = vals.get("Colors");
			changeTypes = vals.get("Names");
		}
		
		SelectQueryImpl calSql = new SelectQueryImpl(Table.getTable(tableName));
		calSql.addSelectColumn(Column.getColumn(tableName, "*"));
		
		Criteria crit = getCriteriaForCalendar(startTime, endTime, module);
		if ("Change".equals(module)) {
			
			Criteria newCrit = null;
			
			// Both status criteria are built from the Close stage's Completed and Canceled
			// statuses.
			Criteria compCrit = new Criteria(Column.getColumn("ChangeDetails", "WFSTATUSID"), cmAcc.getStatusId(cmAcc.getStageId("Close"), "Completed"), 1);	
			
			Criteria rejectedCrit   = new Criteria(Column.getColumn("ChangeDetails", "WFSTATUSID"), cmAcc.getStatusId(cmAcc.getStageId("Close"), "Canceled") , 1 );
			 	
			// Filter names are matched ignoring case. An unrecognised name adds no status filter,
			// and the site filter and the "My" check below still apply.
			if (criteria.equalsIgnoreCase("UnApprovedChanges") || criteria.equalsIgnoreCase("MyUnApprovedChanges")) {
				newCrit = 
				compCrit.and(rejectedCrit).and(
						   new Criteria(Column.getColumn(tableName, "APPR_STATUSID"),new Long(1),0)
						 );
				crit = crit.and(newCrit);
			} else if (criteria.equalsIgnoreCase("ApprovedChanges") || criteria.equalsIgnoreCase("MyApprovedChanges")) {	
				newCrit = 
					compCrit.and(rejectedCrit).and(
						new Criteria(Column.getColumn(tableName, "APPR_STATUSID"),new Long(2),0)
					);	
				crit = crit.and(newCrit);
			} else if (criteria.equalsIgnoreCase("CompletedChanges")||criteria.equalsIgnoreCase("MyCompletedChanges")) {
				newCrit = new Criteria(Column.getColumn("ChangeDetails", "WFSTATUSID"), cmAcc.getStatusId(cmAcc.getStageId("Close"), "Completed"), 0);	
				crit = crit.and(newCrit);
			}else if (criteria.equalsIgnoreCase("OpenChanges")||criteria.equalsIgnoreCase("MyOpenChanges")) {
				// Uses the same two status criteria as the approval filters, but with no
				// approval-status condition.
				crit = crit.and(compCrit).and(rejectedCrit);
			}
			
			// The "My" prefix is checked case-sensitively. It adds the restriction to changes
			// linked with the current user.
			if (criteria.startsWith("My")) {
				Criteria myCriteria = CMQueryUtil.getInstance().getCritieriaForChangeIdsAssociatedWithUser("MY_CHANGES");
				crit = crit.and(myCriteria);			
			}
			
			Criteria siteCrit = null;
			Criteria siteAndQueueCrit = null;
			Criteria queueCrit = null;
			
			if(site!=null){
				// Site -1 is passed on as "-2", 0 as "-1", and any other value as its own id.
				if(site.longValue()==-1){
					siteAndQueueCrit=ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange("-2");
				}
				else if(site.longValue()==0){
					siteAndQueueCrit=ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange("-1");
				}
				else{
					siteAndQueueCrit=ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange(String.valueOf(site));
				}
				if(crit != null && siteAndQueueCrit != null) {
					crit = crit.and(siteAndQueueCrit);
				}				
			}			
			
		}	
		
		calSql.setCriteria(crit);
		calSql.addSortColumn(new SortColumn(Column.getColumn(tableName, startColumn), true));
		DataObject calDO = DataAccessUtil.getInstance().get(calSql);

		ArrayList calList = new ArrayList();
		
		String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZone(ServiceDeskUtil.getInstance().getUserId());
		TimeZone timeZone = TimeZone.getTimeZone(timeZoneCode);
		// Day, month and year values are read in the user's time zone, while ST and ET stay raw
		// epoch milliseconds.
		GregorianCalendar tempCal = new GregorianCalendar(timeZone);
		
		Iterator calRows = calDO.getRows(tableName);
		while (calRows.hasNext()) {
			Row calRow = (Row) calRows.next();
			HashMap details = new HashMap();
			details.put("ID", calRow.get(pkColumn));
			// The start time is cast to Long without a null check, so every row needs a start
			// value.
			tempCal.setTime(new Date(((Long) calRow.get(startColumn)).longValue()));
			details.put("ST", (Long) calRow.get(startColumn));
			details.put("SD", tempCal.get(GregorianCalendar.DATE)); 
			details.put("SM", tempCal.get(GregorianCalendar.MONTH));
			details.put("SY", tempCal.get(GregorianCalendar.YEAR)); 
			// A zero end time leaves ET out, and ED/EM/EY then repeat the start date because
			// tempCal still holds it.
			if(((Long) calRow.get(endColumn)).longValue() != 0){
				tempCal.setTime(new Date(((Long) calRow.get(endColumn)).longValue()));
				details.put("ET",(Long) calRow.get(endColumn)); 
			}
			details.put("ED", tempCal.get(GregorianCalendar.DATE)); 
			details.put("EM", tempCal.get(GregorianCalendar.MONTH)); 
			details.put("EY", tempCal.get(GregorianCalendar.YEAR));
			details.put("TITLE", calRow.get(titleColumn));
			if ("Change".equals(module)) {
				String color = "#c9e2fe";
				String ct = "UnAssigned";
				// A type id found in the row overrides the default color and name with values from
				// the maps. With no type id, a request supplies the localized "N.A" label;
				// otherwise "UnAssigned" stays.
				if (calRow.get("CHANGETYPEID") != null) {					
					color = colorCodes.get((Long)calRow.get("CHANGETYPEID"));
					ct = changeTypes.get((Long)calRow.get("CHANGETYPEID"));
				}else if(request != null){
					SDResourceBundle bnd = null;
					bnd = new SDResourceBundle(request);
					ct = bnd.getString("sdp.common.N.A");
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
	 * Only "Change" yields details; any other module returns an empty map. The element id must
	 * parse as a long.
	 */
	public HashMap elementDetailsForCalendar(String elementId, String module,HttpServletRequest request) throws Exception{
		String tableName = "TaskDetails";
		String pkColumn = "TASKID";
		
		HashMap<String, String> details = new HashMap<String, String>();
		
		if("Change".equals(module)){
			Long userId = (Long) request.getSession().getAttribute("userID");
			AccessTheChange cmAcc = AccessTheChange.getInstance();
			details = cmAcc.getCalendarChangeDetails(new Long(elementId), userId);
		}
		
		return details;
	}

	public ArrayList getTasksFor(long elementId, String module) throws Exception {

		AccessTheChange cmAcc = AccessTheChange.getInstance();
		ArrayList tasksList = new ArrayList();

		// Returns an empty list unless the current user may view the change's Implementation
		// stage.
		if (cmAcc.isUserHasSpecificPermission(null, Long.valueOf(elementId), cmAcc.getStageId("Implementation"), ServiceDeskUtil.getInstance().getUserId(), "view")) {
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("TaskDetails"));
			sql.addSelectColumn(Column.getColumn("TaskDetails", "*"));
			sql.addSelectColumn(Column.getColumn("AaaUser", "*"));
			sql.addSelectColumn(Column.getColumn("ChangeToTaskDetails", "*"));
			sql.addSelectColumn(Column.getColumn("ChangeDetails", "*"));
			Join aaaJoin = new Join("TaskDetails", "AaaUser", new String[] { "OWNERID" }, new String[] { "USER_ID" }, 1);
			Join mappingJoin = new Join("TaskDetails", "ChangeToTaskDetails", new String[] { "TASKID" }, new String[] { "TASKID" }, 2);
			Join changeJoin = new Join("ChangeToTaskDetails", "ChangeDetails", new String[] { "CHANGEID" }, new String[] { "CHANGEID" }, 2);
			sql.addJoin(aaaJoin);
			sql.addJoin(mappingJoin);
			sql.addJoin(changeJoin);
			sql.setCriteria(new Criteria(Column.getColumn("ChangeDetails", "CHANGEID"),new Long(elementId), 0));
			DataObject taskDataDO = DataAccessUtil.getInstance().get(sql);

			Iterator taskRows = taskDataDO.getRows("TaskDetails");

			GregorianCalendar now = new GregorianCalendar();
			GregorianCalendar dueBy = new GregorianCalendar();

			while (taskRows.hasNext()) {
				Row task = (Row) taskRows.next();
				String title = (String) task.get("TITLE");

				HashMap details = new HashMap();
				details.put("TITLE", title);
				details.put("STATUSID", task.get("STATUSID"));
				// The task id is stored as a String, while START and END keep the raw column
				// values.
				details.put("ID", task.get("TASKID").toString());
				details.put("START", task.get("SCHEDULEDSTARTTIME"));
				details.put("END", task.get("SCHEDULEDENDTIME"));
				details.put("OWNER", SDUtil.getUserName((Long) task.get("OWNERID"), "-"));
				tasksList.add(details);

			}
		}
		return tasksList;
	}

			
}
