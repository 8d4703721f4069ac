/*
 * Renders the calendar pop-up for one change: its field values, its tasks and a task completion
 * bar. It also holds helper methods that build calendar queries for requests, changes, tasks,
 * problems and reminders. _jspService reads the module and elementId parameters and, for the
 * Change module, checks that the change module is enabled. It then loads the change's display
 * values through elementDetailsForCalendar and its tasks through getTasksFor, and writes an HTML
 * table, a task list and a small script that expands task rows. The per-technician methods each
 * run one query over a time window and group the matching rows into lists keyed by day of month.
 * getDetailsForCalendar and getCriteriaForCalendar share the same choice of table and time columns
 * for each module.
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
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.tasks.TaskScopeUtils;
import com.adventnet.servicedesk.tasks.TaskUtils;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.change.admin.ChangeSLAUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.change.db.CMQueryUtil;
import com.calvodex.servicedesk.common.util.CommonUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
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
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.tomcat.InstanceManager;

/**
 * Servlet for the page: the container calls _jspInit once, then _jspService for each request. The
 * helper methods above keep no instance state, so concurrent requests share only the static
 * dependency map and the factories cached at init.
 */
public final class ElementDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	/**
	 * Returns the first and last second of a month as epoch milliseconds in the JVM default time
	 * zone: index 0 is day 1 at 00:00:00 and index 1 is the last day at 23:59:59. month is
	 * zero-based as in GregorianCalendar, so it must be 0 to 11 or the days table lookup throws.
	 */
	public long[] getTimeForMonth(int month,int year){
		long[] times = new long[2];
		GregorianCalendar monthCal = new GregorianCalendar();
		// set() leaves the millisecond field at the current time's value, so the result is
		// truncated to whole seconds below.
		monthCal.set(year,month,1,00,00,00);
		// Dividing and then multiplying by 1000 drops the leftover milliseconds; for example
		// 1000123 becomes 1000000.
		times[0] = ((monthCal.getTime().getTime()/1000)*1000);
		int[] daysInMonths = {31,28,31,30,31,30,31,31,30,31,30,31};
		// Any year divisible by 4 gets 29 days for month index 1; every other year gets 28.
		if(year%4 == 0)
			daysInMonths = new int[] {31,29,31,30,31,30,31,31,30,31,30,31};
		// Example: month 3 reads daysInMonths[3] = 30, so the end is day 30 at 23:59:59.
		monthCal.set(year,month,daysInMonths[month],23,59,59);
		times[1] = ((monthCal.getTime().getTime()/1000)*1000);
		return times;
	}

	/**
	 * Builds the window filter for calendar queries. The table and its two time columns depend on
	 * module: Request uses WorkOrder CREATEDTIME and DUEBYTIME, and Change uses the ChangeDetails
	 * scheduled times. Any other value, including null, falls back to the TaskDetails scheduled
	 * times. getDetailsForCalendar repeats this mapping, so the two must be changed together.
	 */
	public Criteria getCriteriaForCalendar(long startTime,long endTime,String module){
		String startColumn		= "SCHEDULEDSTARTTIME";
		String endColumn		= "SCHEDULEDENDTIME";
		String tableName		= "TaskDetails";

		if("Request".equals(module)){
			startColumn		= "CREATEDTIME";
			endColumn		= "DUEBYTIME";
			tableName		= "WorkOrder";
		}
		if("Change".equals(module)){
			startColumn		= "SCHEDULEDSTARTTIME";
			endColumn		= "SCHEDULEDENDTIME";
			tableName		= "ChangeDetails";
		}
		// Entries lying inside the range, spanning its end, or spanning its start
		Criteria startCrit	= new Criteria(Column.getColumn(tableName,startColumn), new Long(startTime),4);
		Criteria endCrit	= new Criteria(Column.getColumn(tableName,endColumn), new Long(endTime),6);
		Criteria baseCrit	= startCrit.and(endCrit);

		// The second pair tests both columns against endTime instead of startTime.
		Criteria spanCrit1	= new Criteria(Column.getColumn(tableName,endColumn), new Long(endTime),4);;
		Criteria spanCrit2	= new Criteria(Column.getColumn(tableName,startColumn), new Long(endTime),6);
		Criteria baseCrit1	= spanCrit1.and(spanCrit2);

		// The third pair tests both columns against startTime.
		Criteria spanCrit3	= new Criteria(Column.getColumn(tableName,endColumn), new Long(startTime),4);;
		Criteria spanCrit4	= new Criteria(Column.getColumn(tableName,startColumn), new Long(startTime),6);
		Criteria baseCrit2	= spanCrit3.and(spanCrit4);

		Criteria reqCrit	= baseCrit.or(baseCrit1).or(baseCrit2);
		// Both time columns are also compared with 0. This pair is ANDed onto the whole OR, so it
		// applies to all three cases alike.
		Criteria nullCrit	= new Criteria(Column.getColumn(tableName,startColumn),0,5);
		Criteria nullCrit1	= new Criteria(Column.getColumn(tableName,endColumn),0,5);
		reqCrit				= reqCrit.and(nullCrit.and(nullCrit1));
		return reqCrit;
	}

	/**
	 * Overload chain: each shorter form fills in one default and delegates, ending in the
	 * six-argument version. This form asks for approved changes, with no site filter and no
	 * request.
	 */
	public ArrayList getDetailsForCalendar(long startTime,long endTime,String module) throws Exception{
		return getDetailsForCalendar(startTime,endTime,module,"ApprovedChanges");
	}

	public ArrayList getDetailsForCalendar(long startTime,long endTime,String module,String criteria) throws Exception{
		// Passes a null site, so no site or queue restriction is added.
		return getDetailsForCalendar(startTime,endTime,module,criteria,null);
	}

	public ArrayList getDetailsForCalendar(long startTime,long endTime,String module,String criteria, Long site) throws Exception{
		// Passes a null request, so change rows without a change type keep the type label
		// UnAssigned instead of a localized one.
		return getDetailsForCalendar(startTime,endTime,module,criteria,site, null);		
	}

	/**
	 * Returns one map per row of the module's table that falls in the window, sorted by start time
	 * ascending. The keys are ID, ST and ET (raw times), SD/SM/SY and ED/EM/EY (day, zero-based
	 * month and year in the user's time zone), TITLE, COLOR and TYPE. criteria and site are read
	 * only for Change, and for Change criteria must be non-null because it is compared directly.
	 */
	public ArrayList getDetailsForCalendar(long startTime,long endTime,String module,String criteria,Long site, HttpServletRequest request) throws Exception{
                // No change data is queried when the change module is disabled; an empty list is
                // returned instead.
                if("Change".equalsIgnoreCase(module) && !ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){
                        return new ArrayList();
                }
		String startColumn		= "SCHEDULEDSTARTTIME";
		String endColumn		= "SCHEDULEDENDTIME";
		String titleColumn		= "TITLE";
		String tableName		= "TaskDetails";
		String pkColumn			= "TASKID";
		// Empty by default, so other modules never read from them. For Change they are replaced
		// with maps from change type id to color and from change type id to name.
		HashMap<Long, String> colorCodes = new HashMap<Long, String>();
		HashMap<Long, String> changeTypes = new HashMap<Long, String>();
		AccessTheChange cmAcc = null;

		if("Request".equals(module)){
			startColumn		= "CREATEDTIME";
			endColumn		= "DUEBYTIME";
			tableName		= "WorkOrder";
			pkColumn		= "WORKORDERID";
			titleColumn		= "TITLE";
		}
		if("Change".equals(module)) {
			startColumn		= "SCHEDULEDSTARTTIME";
			endColumn		= "SCHEDULEDENDTIME";
			tableName		= "ChangeDetails";
			pkColumn		= "CHANGEID";
			titleColumn		= "TITLE";
			cmAcc = AccessTheChange.getInstance();
			// The result is keyed by Colors and Names, and both inner maps are keyed by
			// CHANGETYPEID.
			HashMap<String,HashMap> vals = cmAcc.getChangeTypeWithColorCode();
			colorCodes = vals.get("Colors");
			changeTypes = vals.get("Names");
		}
		SelectQueryImpl calSql			= new SelectQueryImpl(Table.getTable(tableName));
		calSql.addSelectColumn(Column.getColumn(tableName, "*"));
		Criteria crit					= getCriteriaForCalendar(startTime,endTime,module);
		if("Change".equals(module)) {
			Criteria newCrit = null;
			// Both comparisons look up status ids within the Close stage. Several of the filter
			// names below reuse them.
			Criteria compCrit = new Criteria(Column.getColumn("ChangeDetails","WFSTATUSID"),cmAcc.getStatusId(cmAcc.getStageId("Close"),"Completed"),1);
			Criteria rejectedCrit = new Criteria(Column.getColumn("ChangeDetails","WFSTATUSID"),cmAcc.getStatusId(cmAcc.getStageId("Close"),"Canceled"),1);
			// The unapproved and approved filters both include the two Close-status comparisons
			// and differ only in the APPR_STATUSID value they match, 1 versus 2. The My variants
			// take the same branch and add the user restriction below. An unknown filter name adds
			// nothing beyond the window.
			if(criteria.equalsIgnoreCase("UnApprovedChanges") || criteria.equalsIgnoreCase("MyUnApprovedChanges")){
				newCrit = compCrit.and(rejectedCrit).and(new Criteria(Column.getColumn(tableName,"APPR_STATUSID"),new Long(1),0));
				crit = crit.and(newCrit);
			} else if(criteria.equalsIgnoreCase("ApprovedChanges") || criteria.equalsIgnoreCase("MyApprovedChanges")){
				newCrit = compCrit.and(rejectedCrit).and(new Criteria(Column.getColumn(tableName,"APPR_STATUSID"),new Long(2),0));
				crit = crit.and(newCrit);
			} else if(criteria.equalsIgnoreCase("CompletedChanges") || criteria.equalsIgnoreCase("MyCompletedChanges")){
				// The completed filter matches the Completed status alone, with no approval
				// condition.
				newCrit = new Criteria(Column.getColumn("ChangeDetails","WFSTATUSID"),cmAcc.getStatusId(cmAcc.getStageId("Close"),"Completed"),0);
				crit = crit.and(newCrit);
			} else if(criteria.equalsIgnoreCase("OpenChanges") || criteria.equalsIgnoreCase("MyOpenChanges")){
				crit = crit.and(compCrit).and(rejectedCrit);
			}
			// startsWith is case-sensitive, unlike the equalsIgnoreCase matches above. A filter
			// name with a lowercase my prefix therefore picks its branch but does not get the user
			// restriction.
			if(criteria.startsWith("My")) {
				Criteria myCriteria = CMQueryUtil.getInstance().getCritieriaForChangeIdsAssociatedWithUser("MY_CHANGES");
				crit = crit.and(myCriteria);
			}

			Criteria siteCrit = null, siteAndQueueCrit = null, queueCrit = null;
			// site is mapped to the string argument: -1 becomes "-2", 0 becomes "-1", and any
			// other id is passed as its decimal text. A null restriction result leaves crit
			// unchanged.
			if(site != null) {
				if (site == -1) 
					siteAndQueueCrit = ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange("-2"); //No I18N
				else if(site == 0)
					siteAndQueueCrit = ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange("-1"); //No I18N
				else
					siteAndQueueCrit = ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange(String.valueOf(site));
				if(crit != null && siteAndQueueCrit != null)
					crit = crit.and(siteAndQueueCrit);
			}

		}
		// Modules other than Change get only the window filter from getCriteriaForCalendar.
		calSql.setCriteria(crit);
		calSql.addSortColumn(new SortColumn(Column.getColumn(tableName, startColumn),true));
		DataObject calDO				= (DataObject)	DataAccessUtil.getInstance().get(calSql);
		ArrayList calList				= new ArrayList();
		// Dates are split into fields in the current user's time zone, not the server's. An entry
		// near midnight can therefore land on a different day than the server clock would give.
		String timeZoneCode				= ResourcesUtil.getInstance().getUserTimeZone(ServiceDeskUtil.getInstance().getUserId());
		TimeZone timeZone				= TimeZone.getTimeZone(timeZoneCode); 
		// One calendar is reused for every row, and each row resets it with setTime before reading
		// fields.
		GregorianCalendar tempCal		= new GregorianCalendar(timeZone);
		Iterator calRows				= calDO.getRows(tableName);
		while(calRows.hasNext()){
			Row calRow					= (Row) calRows.next();
			HashMap details				= new HashMap();
			details.put("ID",calRow.get(pkColumn));
			tempCal.setTime(new Date(((Long) calRow.get(startColumn)).longValue()));
			details.put("ST",(Long)calRow.get(startColumn));
			details.put("SD",tempCal.get(Calendar.DATE));
			details.put("SM",tempCal.get(Calendar.MONTH));
			details.put("SY",tempCal.get(Calendar.YEAR));
			// When the end time is 0, the calendar still holds the start time. In that case ET is
			// absent and ED, EM and EY repeat SD, SM and SY.
			if((((Long)calRow.get(endColumn)).longValue() != 0)){
				tempCal.setTime(new Date(((Long) calRow.get(endColumn)).longValue()));
				details.put("ET",(Long)calRow.get(endColumn));
			}
			details.put("ED",tempCal.get(Calendar.DATE));
			details.put("EM",tempCal.get(Calendar.MONTH));
			details.put("EY",tempCal.get(Calendar.YEAR));
			details.put("TITLE",calRow.get(titleColumn));
			// For changes, the color and type come from the change type maps, and a type id
			// missing from those maps yields null for both. With no type id, the color stays
			// #c9e2fe. The type becomes a localized not-applicable string when a request is
			// available and stays UnAssigned otherwise.
			if("Change".equals(module)) {
				String color = "#c9e2fe", ct = "UnAssigned";
				if(calRow.get("CHANGETYPEID") != null) {
					color = colorCodes.get((Long)calRow.get("CHANGETYPEID"));
					ct = changeTypes.get((Long)calRow.get("CHANGETYPEID"));
				} else if(request != null){
			                SDResourceBundle bnd = new SDResourceBundle(request);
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
	 * Returns display strings for one change, fetched with the session's userID attribute. For any
	 * module other than Change, compared case-sensitively, the map is empty. For Change, elementId
	 * must parse as a long, otherwise new Long throws NumberFormatException.
	 */
	public HashMap elementDetailsForCalendar(String elementId,String module, HttpServletRequest request) throws Exception{
		String tableName			= "TaskDetails";
		String pkColumn				= "TASKID";
		HashMap<String, String> details = new HashMap<String, String>();
		if("Change".equals(module)) {
			// The session must hold userID as a Long; the cast fails on any other type.
			Long userId = (Long) request.getSession().getAttribute("userID");
			AccessTheChange cmAcc = AccessTheChange.getInstance();
			details = cmAcc.getCalendarChangeDetails(new Long(elementId), userId);
		}
		return details;
	}

	/**
	 * Lists the tasks linked to change elementId, but only when the current user has view
	 * permission on that change's Implementation stage; without it the list is empty. Each entry
	 * holds TITLE, STATUSID, ID, START, END and OWNER.
	 */
	public ArrayList getTasksFor(long elementId,String module) throws Exception{
		AccessTheChange cmAcc	= AccessTheChange.getInstance();
		ArrayList tasksList		= new ArrayList();
		if(cmAcc.isUserHasSpecificPermission(null,new Long(elementId),cmAcc.getStageId("Implementation"),ServiceDeskUtil.getInstance().getUserId(),"view")){
			SelectQueryImpl sql				=	new SelectQueryImpl(Table.getTable("TaskDetails"));
			sql.addSelectColumn(Column.getColumn("TaskDetails", "*"));
			sql.addSelectColumn(Column.getColumn("AaaUser", "*"));
			sql.addSelectColumn(Column.getColumn("ChangeToTaskDetails", "*"));
			sql.addSelectColumn(Column.getColumn("ChangeDetails", "*"));
			// AaaUser is joined on the task owner. The two mapping joins reach ChangeDetails, so
			// the CHANGEID filter below selects only this change's tasks.
			Join aaaJoin				=	new Join("TaskDetails","AaaUser",new String[]{"OWNERID"},new String[]{"USER_ID"},1);
			Join mappingJoin			=	new Join("TaskDetails","ChangeToTaskDetails",new String[]{"TASKID"},new String[]{"TASKID"},2);
			Join changeJoin				=	new Join("ChangeToTaskDetails","ChangeDetails",new String[]{"CHANGEID"},new String[]{"CHANGEID"},2);
			sql.addJoin(aaaJoin);
			sql.addJoin(mappingJoin);
			sql.addJoin(changeJoin);
			sql.setCriteria(new Criteria(Column.getColumn("ChangeDetails", "CHANGEID"),new Long(elementId),0));
			DataObject taskDataDO		= (DataObject) DataAccessUtil.getInstance().get(sql);
			Iterator taskRows			= taskDataDO.getRows("TaskDetails");
			GregorianCalendar tempCal	= new GregorianCalendar();
			GregorianCalendar temp1Cal	= new GregorianCalendar();
			while(taskRows.hasNext()){
				Row task	= (Row) taskRows.next();
				String title= (String) task.get("TITLE");
				HashMap details = new HashMap();
				details.put("TITLE",title);
				details.put("STATUSID",task.get("STATUSID"));
				// ID is stored as a String, while START, END and STATUSID keep their raw column
				// values. The page later casts START and END to Long.
				details.put("ID",task.get("TASKID").toString());
				details.put("START",task.get("SCHEDULEDSTARTTIME"));
				details.put("END",task.get("SCHEDULEDENDTIME"));
				// The owner name is resolved with "-" passed as the default value.
				details.put("OWNER",SDUtil.getUserName((Long)task.get("OWNERID"),"-"));
				tasksList.add(details);
			}
		}
		return tasksList;
	}

	/**
	 * Groups pending parent requests owned by techId into lists keyed by the day of month of their
	 * due time, or of their created time when backupTechValue returns CreatedTime. Returns an
	 * empty map when the Requests module is off or the user lacks the ViewRequests role.
	 */
	public HashMap getRequestsCountForTech(Long techId, long startTime,long endTime) throws Exception{
		HashMap techCounts	= new HashMap();
		if(ServiceDeskUtil.getInstance().isModuleEnabled("Requests") && ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequests")) {			
			SelectQueryImpl sql	=	new SelectQueryImpl(Table.getTable("WorkOrder","wo"));
			sql.addSelectColumn(Column.getColumn("wo", "*"));
			sql.addSelectColumn(Column.getColumn("wos", "*"));
			// WorkOrderStates supplies the owner, status and priority. It is aliased wos and
			// matched on WORKORDERID.
			sql.addJoin(new Join("WorkOrder","WorkOrderStates",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},"wo","wos",1));
			Criteria crit			= HdSelectQueryUtil.getInstance().getStatusCriteria("pending");
			Criteria startCrit		= new Criteria(Column.getColumn("wo", "DUEBYTIME"),Long.valueOf(startTime),4);
			Criteria endCrit		= new Criteria(Column.getColumn("wo", "DUEBYTIME"),Long.valueOf(endTime),6);
			// This setting chooses both the column filtered here and the column used for grouping
			// in the loop, so each row is bucketed by the same time it was selected on.
			String backupTchBehav   = WorkOrderUtil.getInstance().backupTechValue();
			if(backupTchBehav.equals("CreatedTime")) {
				startCrit		= new Criteria(Column.getColumn("wo", "CREATEDTIME"),Long.valueOf(startTime),4);
				endCrit			= new Criteria(Column.getColumn("wo", "CREATEDTIME"),Long.valueOf(endTime),6);
			}
			Criteria timeCrit		= startCrit.and(endCrit);
			timeCrit				= crit.and(timeCrit);
			Criteria techCrit	    = new Criteria(Column.getColumn("wos", "OWNERID"),techId,0);
			// Only requests with ISPARENT set to true are counted.
			Criteria parentCrit	    = new Criteria(Column.getColumn("wo", "ISPARENT"),new Boolean(true),0);
			Criteria allCrit		= timeCrit.and(techCrit).and(parentCrit);
			Long loggedUser         = ServiceDeskUtil.getInstance().getUserId();            
			// A site restriction is added only when sites are enabled and the user's request
			// access is restricted. Holders of ViewRequestsNotInAnySite also see requests with a
			// null SITEID: that test is ORed onto the site filter, or becomes the only filter when
			// none is returned.
			if(ServiceDeskUtil.getInstance().isSiteEnabled()) {         
				if(ServiceDeskUtil.getInstance().isRestrictedAccess("SDP_REQUEST", loggedUser)) {
				    Criteria siteCriteria = ServiceDeskUtil.getInstance().getSiteCriteria(loggedUser, "wo", "SITEID", "SDP_REQUEST");
					Criteria nosCriteria = null;
			    if (ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")) {
					if (siteCriteria != null) {
						siteCriteria = siteCriteria.or(new Criteria(Column.getColumn("wo","SITEID"),null,0));
					}else{
						siteCriteria = new Criteria(Column.getColumn("wo","SITEID"),null,0);
					}
				}
				    if (siteCriteria != null) {
                                        allCrit  =  allCrit.and(siteCriteria);
				    }
                    }
			} 
			sql.setCriteria(allCrit);
			DataObject daob			= (DataObject) DataAccessUtil.getInstance().get(sql);
			Iterator iter			= daob.getRows("wo");
			Row woRow				= null,wosRow	= null;
			Criteria woCrit			= null;
			while(iter.hasNext()){
				woRow= (Row) iter.next();
				// The matching wos row is looked up by WORKORDERID in the result already fetched,
				// not by a new query.
				woCrit		= new Criteria(Column.getColumn("wos", "WORKORDERID"),woRow.get("WORKORDERID"),0);
				wosRow	= daob.getRow("wos",woCrit);
				Long critTime = (Long) woRow.get("DUEBYTIME");
				if(backupTchBehav.equals("CreatedTime")){
					critTime = (Long) woRow.get("CREATEDTIME");
				} 
				if(critTime!=null){
					Date critDate	= new Date((critTime).longValue());
					// Date.getDate gives the day of month, 1 to 31, in the JVM default time zone,
					// so the map key is an Integer day and not a full date. Example: a due time on
					// the 7th is appended to the list under key 7.
					Object key		= critDate.getDate();
					ArrayList list  = (ArrayList)techCounts.get(key);
					if(list==null){
						list = new ArrayList();
					}
					HashMap values	= new HashMap();
					values.put("ITEMID",woRow.get("WORKORDERID"));
					values.put("TITLE",woRow.get("TITLE"));
					values.put("DESCRIPTION",woRow.get("DESCRIPTION"));
					values.put("STATUSID",wosRow.get("STATUSID"));
					values.put("PRIORITYID",wosRow.get("PRIORITYID"));
					list.add(values);
					// Putting the list back only matters the first time a day is seen; later puts
					// store the same list again.
					techCounts.put(key,list);
				}
			}
		}
		return techCounts;
	}

	/**
	 * Uses the same grouping as the request count, over TaskTable reminders whose TASKDATE lies in
	 * the window and whose USERID is techId. Each entry keeps the raw TASKDATE as TIME and uses
	 * TASKTEXT as the title. No module, role or site check is applied.
	 */
	public HashMap getReminderCountForTech(Long techId, long startTime,long endTime) throws Exception{
		SelectQueryImpl sql	=	new SelectQueryImpl(Table.getTable("TaskTable"));
		sql.addSelectColumn(Column.getColumn("TaskTable", "*"));
		Criteria startCrit		= new Criteria(Column.getColumn("TaskTable", "TASKDATE"),Long.valueOf(startTime),4);
		Criteria endCrit		= new Criteria(Column.getColumn("TaskTable", "TASKDATE"),Long.valueOf(endTime),6);
		Criteria timeCrit		= startCrit.and(endCrit);
		Criteria techCrit	    = new Criteria(Column.getColumn("TaskTable", "USERID"),techId,0);
		sql.setCriteria(timeCrit.and(techCrit));
		DataObject daob			= (DataObject) DataAccessUtil.getInstance().get(sql);
		Iterator iter			= daob.getRows("TaskTable");
		HashMap techCounts		= new HashMap();
		Row woRow				= null;
		while(iter.hasNext()){
			woRow= (Row) iter.next();
			Long dueByTime	= (Long) woRow.get("TASKDATE");
			if(dueByTime!=null){
				Date dueDate	= new Date((dueByTime).longValue());	
				Object key		= dueDate.getDate();
				ArrayList list	= (ArrayList)techCounts.get(key);
				if(list==null){
					list = new ArrayList();
				}
				HashMap values	= new HashMap();
				values.put("ITEMID",woRow.get("TASKID"));
				values.put("TITLE",woRow.get("TASKTEXT"));
				values.put("TIME",dueByTime);
				list.add(values);
				techCounts.put(key,list);
			}
		}
		return techCounts;
	}

	/**
	 * Groups tasks owned by techId whose scheduled end falls in the window into day-of-month
	 * lists. siteVisit selects tasks with the matching ISSITEVISIT flag.
	 */
	public HashMap getTaskCountForTech(Long techId, long startTime,long endTime,boolean siteVisit) throws Exception{
		SelectQueryImpl sql	=	new SelectQueryImpl(Table.getTable("TaskDetails"));
		sql.addSelectColumn(Column.getColumn("TaskDetails", "*"));
		Criteria startCrit		= new Criteria(Column.getColumn("TaskDetails", "SCHEDULEDENDTIME"),Long.valueOf(startTime),4);
		Criteria endCrit		= new Criteria(Column.getColumn("TaskDetails", "SCHEDULEDENDTIME"),Long.valueOf(endTime),6);
		Criteria timeCrit		= startCrit.and(endCrit);
		Criteria techCrit	    = new Criteria(Column.getColumn("TaskDetails", "OWNERID"),techId,0);
		techCrit				= techCrit.and(new Criteria(Column.getColumn("TaskDetails", "ISSITEVISIT"),Boolean.valueOf(siteVisit),0));
		techCrit				= techCrit.and(timeCrit);
		// The user's task scope criteria are added only when the scope utility returns one; a null
		// result leaves the filter as it is.
		Criteria scopeCrit  = com.adventnet.servicedesk.tasks.TaskScopeUtils.getInstance().getScopeCriteriaForUser();
		if(scopeCrit != null){
			techCrit = techCrit.and(scopeCrit);
		}
		sql.setCriteria(techCrit);
		DataObject daob			= (DataObject) DataAccessUtil.getInstance().get(sql);
		Iterator iter			= daob.getRows("TaskDetails");
		HashMap techCounts		= new HashMap();
		Row woRow					= null;
		while(iter.hasNext()){
			woRow = (Row) iter.next();
			// MODULE is converted with toString, so every selected row needs a MODULE value.
			String module = woRow.get("MODULE").toString();
			// Problem and change tasks are counted only when ITIL is enabled
			if(module.equalsIgnoreCase("problem") || module.equalsIgnoreCase("change")) {
					// Inside this branch the first disjunct is always false, so the condition
					// reduces to skipping the row when ITIL is not enabled. Tasks of other modules
					// never reach this test.
					if(!(!(module.equalsIgnoreCase("problem") || module.equalsIgnoreCase("change")) || ((module.equalsIgnoreCase("problem") || module.equalsIgnoreCase("change")) && com.adventnet.servicedesk.utils.HdServiceDeskUtil.getInstance().isITILEnabled()))){
                continue;
           }
			}
			// Grouping uses the scheduled end, the same column that was filtered on, so each
			// counted row falls inside the window.
			Long dueByTime	= (Long) woRow.get("SCHEDULEDENDTIME");
			if(dueByTime!=null){
				Date dueDate	= new Date((dueByTime).longValue());	
				Object key		= dueDate.getDate();
				ArrayList list	= (ArrayList)techCounts.get(key);
				if(list==null){
					list = new ArrayList();
				}
				HashMap values	= new HashMap();
				values.put("ITEMID",woRow.get("TASKID"));
				values.put("TITLE",woRow.get("TITLE"));
				values.put("SCHEDULEDSTARTTIME",woRow.get("SCHEDULEDSTARTTIME"));
				values.put("STATUSID",woRow.get("STATUSID"));
				list.add(values);
				techCounts.put(key,list);
			}
		}
		return techCounts;
	}
	/**
	 * Groups problems owned by techId by the day of month of DUEBYTIME. When sites are enabled,
	 * the problem site restriction for the current user is ANDed in.
	 */
	public HashMap getProblemCountForTech(Long techId, long startTime,long endTime) throws Exception{
		SelectQueryImpl sql	=	new SelectQueryImpl(Table.getTable("Problem"));
		sql.addSelectColumn(Column.getColumn("Problem", "*"));
		Criteria startCrit		= new Criteria(Column.getColumn("Problem", "DUEBYTIME"),Long.valueOf(startTime),4);
		Criteria endCrit		= new Criteria(Column.getColumn("Problem", "DUEBYTIME"),Long.valueOf(endTime),6);
		Criteria timeCrit		= startCrit.and(endCrit);
		Criteria techCrit	    = new Criteria(Column.getColumn("Problem", "OWNERID"),techId,0);
		Criteria finalCrit      = timeCrit.and(techCrit);
		if(ServiceDeskUtil.getInstance().isSiteEnabled()) {
			finalCrit = (finalCrit.and(com.adventnet.servicedesk.common.ProblemAndChangeUtil.getInstance().getSiteRestrictionCriteria(ServiceDeskUtil.getInstance().getUserId(), "Problem")));
		}
		sql.setCriteria(finalCrit);
		DataObject daob			= (DataObject) DataAccessUtil.getInstance().get(sql);
		Iterator iter			= daob.getRows("Problem");
		HashMap techCounts		= new HashMap();
		Row woRow				= null;
		while(iter.hasNext()){
			woRow= (Row) iter.next();
			Long dueByTime	= (Long) woRow.get("DUEBYTIME");
			if(dueByTime!=null){
				Date dueDate	= new Date((dueByTime).longValue());	
				Object key		= dueDate.getDate();
				ArrayList list	= (ArrayList)techCounts.get(key);
				if(list==null){
					list = new ArrayList();
				}
				HashMap values	= new HashMap();
				values.put("ITEMID",woRow.get("PROBLEMID"));
				values.put("TITLE",woRow.get("TITLE"));
				values.put("DESCRIPTION",woRow.get("DESCRIPTION"));
				values.put("STATUSID",woRow.get("STATUSID"));
				values.put("PRIORITYID",woRow.get("PRIORITYID"));
				list.add(values);
				techCounts.put(key,list);
			}
		}
		return techCounts;
	}

        /**
         * Delegates to the change access layer with the same arguments.
         */
        public HashMap getChangeCountForTech(Long techId, long startTime,long endTime)  throws Exception {
          AccessTheChange cmAcc = AccessTheChange.getInstance();
          return cmAcc.getChangeCountForTech(techId, startTime, endTime);
        }

	/**
	 * Pass-through to the service desk utility, as are the two methods that follow: week ends for
	 * a site, a technician's leave days in a window, and the week end map.
	 */
	public ArrayList getWeekEnds(String siteId) throws Exception {
		return HdServiceDeskUtil.getInstance().getWeekEnds(siteId);
	}
	
	public HashMap getLeaveDaysForTech(Long techId, long startTime,long endTime) throws Exception{
		return HdServiceDeskUtil.getInstance().getLeaveDaysForTech(techId, startTime, endTime);
	}
	
	public HashMap getWeekEndMap() throws Exception {
		return HdServiceDeskUtil.getInstance().getWeekEndMap();		
	}

  /**
   * Shared container factory used to obtain a page context for each request and to release it
   * afterwards.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps included fragment paths to modification stamps. getDependants returns it so the container
   * can tell when an included fragment changes and the page must be rebuilt.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/common/CheckChangeLicense.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/calendar/CalendarInclude.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request and caches the EL expression factory and the instance manager
   * from the servlet context and config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Handles one request by writing the details pop-up for the change named by elementId. Output
   * goes to a buffered writer, so an uncaught error can clear what was already written before the
   * error page is shown.
   */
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


    try {
      // The content type is set before the page context is created, so the writer uses UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Creates the page context with an 8192-byte buffer and autoflush, joining or creating the
      // session.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<!-- MAIN START -->\n");
      out.write("<!--  SD-24818 - font size issue - SDP Chinese version -->\n");
XSSEncoder xssEncoder = XSSEncoder.getInstance();
      // No-cache headers keep browsers from showing stale change details in the pop-up.
      response.setHeader("Cache-Control","no-cache");
      response.setHeader("Pragma","no-cache");
      out.write("\n");
      out.write("<!-- MAIN END -->\n");
      out.write("    <link href=\"/style/cal_style.css\" rel=\"stylesheet\" type=\"text/css\">\n");
      out.write("\n");
      out.write("\n");
      out.write("    <!-- TODO: Move away all DB Queries: As of now 'change' module related are moved  out -->\n");
      out.write("\n");
      out.write("\n");
// This request-scoped bundle supplies the localized text for every label below.
SDResourceBundle bnd = new SDResourceBundle(request);
      // Everything from reading the parameters to writing the task script sits inside this try. An
      // exception whose message is Access Denied shows the authorization error page. Any other
      // exception is printed, and the closing markup below is still written.
      try{
	String module = request.getParameter("module");
        // The module is compared case-insensitively, and only Change requests pass through the
        // module-enabled check.
        if("Change".equalsIgnoreCase(module)){
      out.write("\n");
      out.write("\t");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
 
		  // The error text for a disabled change module comes from this separate bundle, not from
		  // bnd.
		  ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
		  if(!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){ 
      out.write("\n");
      out.write("\t");
      out.write("<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n");
      out.write("\t");
      // Includes the authorization error page with that message and an empty module parameter,
      // then returns. The finally block still releases the page context.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n");
      out.write("\t");
 return; }
      out.write("\n");
      out.write("\n");
      }

		// elementId must be a decimal long; a missing or malformed value makes new Long throw, and
		// the catch below prints it.
		String elementId				= request.getParameter("elementId");
		
		// Details are loaded before tasks. An exception from either call stops the rendering and
		// goes to the catch below.
		HashMap<String, String> details	= elementDetailsForCalendar(elementId,module,request);
		ArrayList tasksList				= getTasksFor(new Long(elementId),module);
		String NotAss 					= bnd.getString("sdp.common.notassigned");
		// Null or empty values are replaced with the localized not-assigned text. Replacing the
		// value of an existing key does not change the map's structure, so putting while iterating
		// the key set is allowed.
		Iterator<String> itr 			= details.keySet().iterator();
		while(itr.hasNext()){
			 String key 		= itr.next();
			 String val			= details.get(key);
			 if(val == null || val.equals("")){
				 details.put(key, NotAss); 
			 } 
		}
		String title 				= details.get("TITLE");
		String schStart 			= details.get("SCHEDULEDSTARTTIME");
		String schEnd 				= details.get("SCHEDULEDENDTIME");
		String wfStage 				= details.get("WFSTAGEID");
		String wfStatus 			= details.get("WFSTATUSID");
		String tech 				= details.get("TECHNICIANID");
		String priority 			= details.get("PRIORITYID");
		String changeType 			= details.get("CHANGETYPEID");
		String category 			= details.get("CATEGORYID");
		String subCategory 			= details.get("SUBCATEGORYID");
		String item 				= details.get("ITEMID");
		String urgency 				= details.get("URGENCYID");
                String site                             = details.get("SITE");
                String group                             = details.get("GROUP");
                boolean showOverDueFlag = false;
                String sla = details.get("SLAID");
                // The overdue flag is shown only when at least one change SLA is active and
                // ISOVERDUE reads true, ignoring case.
                if(ChangeSLAUtil.getInstance().isAtleastOneSLAActive())
			showOverDueFlag = "true".equalsIgnoreCase(details.get("ISOVERDUE"));
                 // site becomes the organization default label when it is absent or NA. A site
                 // that was empty already holds the not-assigned text from the loop above.
                 if(site == null || site.equals("NA"))  {
                        site = bnd.getString("sdp.admin.org.technician.organizationdefault");
                } 
				 // A group value of -1 is shown as not assigned.
				 if("-1".equals(group))  {
                        group = bnd.getString("sdp.common.notassigned");
                } 
		// accountID is used to format the task dates for the current user.
		Long accountID				= HdServiceDeskUtil.getInstance().getUserId();
		// Titles over 75 characters are cut to their first 70 characters plus " ...", so an
		// 80-character title shows as 74 characters.
		if(title.length() > 75){
			title					= title.substring(0,70)+" ...";		
		}
		

      out.write("\n");
      out.write("\n");
      out.write("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("  <tr>\n");
      out.write("\t\t<td style=\"ptop5\">\n");
      out.write("      <div id=\"detailstask\">\n");
      out.write("        <table width=\"100%\" cellspacing=0 cellpadding=0>\n");
      out.write("          <tr>\n");
      out.write("        <!-- MAIN START -->\n");
      out.write("            <td width=\"99%\"><span class=\"h4 pull-left ml10 h1pleft5\">");
      out.print(bnd.getString("sdp.change.details"));
      out.write("</span></td>\n");
      out.write("        <!-- MAIN END -->\n");
      out.write("            <td nowrap>\n");
      out.write("<!-- MAIN START -->\n");
      out.write("\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" onclick=\"closeDialog();\"><img src=\"../images/cal/cal_popup_closebtn.gif\" alt=\"close\" border=\"0\" height=\"14\" hspace=\"2\" vspace=\"3\" width=\"14\"></a>\n");
      out.write("        <!-- MAIN END -->\n");
      out.write("            </td>\n");
      out.write("          </tr>\n");
      out.write("        </table>\n");
      out.write("        <table width=\"100%\" class=\"changedetails\" cellspacing=0 cellpadding='0' border='0'>\n");
      out.write("          <tr>\n");
      out.write("          \n");
      out.write("          ");

          // With sites enabled the grid has eight columns (label and value pairs for site, stage,
          // status and owner) and the header cell spans 8; otherwise it spans 6. The queue cell
          // moves to match: into the category row when sites are enabled, into its own padded row
          // when they are not.
          boolean siteEnabled = ServiceDeskUtil.getInstance().isSiteEnabled();
          if(!siteEnabled){
      out.write("\n");
      out.write("\t\t<td class=\"first\" style=\"line-height:16px\" colspan='6'>\n");
}else {
      out.write("\n");
      out.write("\t\t<td class=\"first\" style=\"line-height:16px\" colspan='8'>\n");
}
      out.write("\n");
      out.write("\n");
      out.write("\t\t\t\t\t\t\t<a style=\"font-size:11px\" href=\"/ChangeDetails.do?CHANGEID=");
      // Each output context uses its matching encoder: URL encoding for the link parameter,
      // attribute encoding for the value attribute, and HTML encoding for the text.
      out.print(xssEncoder.encodeURL(String.valueOf(elementId)));
      out.write("\"><b><u id=\"change_title\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(title)));
      out.write("\" ");
      out.write('>');
      out.print(xssEncoder.encodeHTML(String.valueOf(title)));
      out.write("</u></b></a>");
// The overdue icon is placed directly after the title link.
if(showOverDueFlag){
      out.write("<img align='absmiddle' class='overdue-icon2' src='/images/spacer.gif' hspace='2' title='");
      out.print(bnd.getString("sdp.change.overdueflag.title"));
      out.write('\'');
      out.write('>');
}
      out.write("<br>\n");
      out.write("\t\t\t\t\t\t\t<font class='fontgray'>( <a id=\"change_schstart\" >");
      out.print(xssEncoder.encodeHTML(String.valueOf(schStart)));
      out.write("</a> - <a id=\"change_schend\" >");
      out.print(xssEncoder.encodeHTML(String.valueOf(schEnd)));
      out.write("</a> )</font><!-- No I18N -->\n");
      out.write("\t\t\t\t\t\t</td>\n");
      out.write("\t\t\t\t\t</tr>\t\n");
      out.write("\t\t\t\t\t<tr>\n");
      out.write("        <!-- MAIN START -->\n");
      out.write("        ");
if(siteEnabled){      
      out.write("\n");
      out.write("\t\t\t\t                <td nowrap><span>");
      out.print(bnd.getString("sdp.requests.common.site"));
      out.write("</span></td>\n");
      out.write("\t\t\t\t\t\t<td nowrap title =\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(site)));
      out.write("\">&nbsp;\n");
      out.write("\t\t\t\t\t\t\t");
// Site names over 15 characters show their first 14 characters plus "...", while the full name
// stays in the cell's title attribute.
if(site != null && site.length() >15){
      out.write("<a id=\"change_sitedata\">");
      out.print(xssEncoder.encodeHTML(site.substring(0,14)));
      out.write("...</a>");
      }else if(site != null){
      out.write("<a id=\"change_sitedata\">");
      out.print(xssEncoder.encodeHTML(site));
      out.write("</a>");
      }
      out.write("\t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t</td>\n");
      out.write("                                                        ");
}
      out.write("\n");
      out.write("        <!-- MAIN END -->\n");
      out.write("\t\t\t\t\t\t<td nowrap><span>");
      out.print(bnd.getString("sdp.admin.change.stage"));
      out.write("</span></td>\n");
      out.write("\t\t\t\t\t\t<td nowrap>&nbsp;\n");
      out.write("\t\t\t\t\t\t\t");
// Field values over 25 characters are cut to 24 characters plus "..."; for example a 30-character
// stage name shows as 27 characters. The same rule applies to every field below.
if(wfStage.length() >25){
      out.write("<a id=\"change_stage\">");
      out.print(xssEncoder.encodeHTML(wfStage.substring(0,24)));
      out.write("...</a>");
      }else{
      out.write("<a id=\"change_stage\">");
      out.print(xssEncoder.encodeHTML(wfStage));
      out.write("</a>");
      }
      out.write("\t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t</td>\n");
      out.write("\t\t\t\t\t\t<td nowrap><span>");
      out.print(bnd.getString("sdp.admin.change.status"));
      out.write("</span></td>\n");
      out.write("\t\t\t\t\t\t<td nowrap>&nbsp;\n");
      out.write("\t\t\t\t\t\t\t");
if(wfStatus.length() >25){
      out.write("<a id=\"change_status\">");
      out.print(xssEncoder.encodeHTML(wfStatus.substring(0,24)));
      out.write("...</a>");
      }else{
      out.write("<a id=\"change_status\">");
      out.print(xssEncoder.encodeHTML(wfStatus));
      out.write("</a>");
      }
      out.write("\t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t</td>\n");
      out.write("\t\t\t\t\t\t<td nowrap><span>");
      out.print(bnd.getString("sdp.common.owner"));
      out.write("</span></td>\n");
      out.write("\t\t\t\t\t\t<td nowrap>&nbsp;\n");
      out.write("\t\t\t\t\t\t\t");
if(tech.length() >25){
      out.write("<a id=\"change_owner\">");
      out.print(xssEncoder.encodeHTML(tech.substring(0,24)));
      out.write("...</a>");
      }else{
      out.write("<a id=\"change_owner\">");
      out.print(xssEncoder.encodeHTML(tech));
      out.write("</a>");
      }
      out.write("\t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t</td>\n");
      out.write("\t\t\t\t\t</tr>\t\n");
      out.write("\t\t\t\t\t<tr>\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t<td nowrap><span>");
      out.print(bnd.getString("sdp.common.category"));
      out.write("</span></td>\n");
      out.write("\t\t\t\t\t\t<td nowrap>&nbsp;\n");
      out.write("\t\t\t\t\t\t\t");
if(category.length() >25){
      out.write("<a id=\"change_category\">");
      out.print(xssEncoder.encodeHTML(category.substring(0,24)));
      out.write("...</a>");
      }else{
      out.write("<a id=\"change_category\">");
      out.print(xssEncoder.encodeHTML(category));
      out.write("</a>");
      }
      out.write("\n");
      out.write("\t\t\t\t\t\t</td>\n");
      out.write("\t\t\t\t\t\t<td nowrap><span>");
      out.print(bnd.getString("sdp.common.subcategory"));
      out.write("</span></td>\n");
      out.write("\t\t\t\t\t\t<td nowrap>&nbsp;\n");
      out.write("\t\t\t\t\t\t\t");
if(subCategory.length() >25){
      out.write("<a id=\"change_subcateg\">");
      out.print(xssEncoder.encodeHTML(subCategory.substring(0,24)));
      out.write("...</a>");
      }else{
      out.write("<a id=\"change_subcateg\">");
      out.print(xssEncoder.encodeHTML(subCategory));
      out.write("</a>");
      }
      out.write("\n");
      out.write("\t\t\t\t\t\t</td>\n");
      out.write("\t\t\t\t\t\t<td nowrap><span>");
      out.print(bnd.getString("sdp.common.item"));
      out.write("</span></td>\n");
      out.write("\t\t\t\t\t\t<td nowrap style=\"padding-right:5px;\">&nbsp;\n");
      out.write("\t\t\t\t\t\t\t");
if(item.length() >25){
      out.write("<a id=\"change_item\">");
      out.print(xssEncoder.encodeHTML(item.substring(0,24)));
      out.write("...</a>");
      }else{
      out.write("<a id=\"change_item\">");
      out.print(xssEncoder.encodeHTML(item));
      out.write("</a>");
      }
      out.write("\t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t</td>\n");
      out.write("                                                ");
if(siteEnabled){
      out.write("\n");
      out.write("\t\t\t\t\t\t<td nowrap><span>");
      out.print(bnd.getString("sdp.common.queue"));
      out.write("</span></td>\n");
      out.write("\t\t\t\t\t\t<td nowrap>&nbsp;\n");
      out.write("\t\t\t\t\t\t\t");
if(group.length() >25){
      out.write("<a id=\"change_group\">");
      out.print(xssEncoder.encodeHTML(group.substring(0,24)));
      out.write("...</a>");
      }else{
      out.write("<a id=\"change_group\">");
      out.print(xssEncoder.encodeHTML(group));
      out.write("</a>");
      }
      out.write("\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t</td>  \n");
      out.write("                                                ");
}
      out.write("\n");
      out.write("\t\t\t\t\t</tr>\t\n");
      out.write("\t\t\t\t\t<tr>\n");
      out.write("\t\t\t\t\t\t<td nowrap><span>");
      out.print(bnd.getString("sdp.itil.common.changetype"));
      out.write("</span></td>\n");
      out.write("\t\t\t\t\t\t<td nowrap>&nbsp;\n");
      out.write("\t\t\t\t\t\t\t");
if(changeType.length() >25){
      out.write("<a id=\"change_changetype\">");
      out.print(xssEncoder.encodeHTML(changeType.substring(0,24)));
      out.write("...</a>");
      }else{
      out.write("<a id=\"change_changetype\">");
      out.print(xssEncoder.encodeHTML(changeType));
      out.write("</a>");
      }
      out.write("\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t</td>\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t<td nowrap><span>");
      out.print(bnd.getString("sdp.itil.common.urgency"));
      out.write("</span></td>\n");
      out.write("\t\t\t\t\t\t<td nowrap>&nbsp;\n");
      out.write("\t\t\t\t\t\t\t");
if(urgency.length() >25){
      out.write("<a id=\"change_urgency\">");
      out.print(xssEncoder.encodeHTML(urgency.substring(0,24)));
      out.write("...</a>");
      }else{
      out.write("<a id=\"change_urgency\">");
      out.print(xssEncoder.encodeHTML(urgency));
      out.write("</a>");
      }
      out.write("\t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t</td>\n");
      out.write("\t\t\t\t\t\t<td nowrap><span>");
      out.print(bnd.getString("sdp.requests.common.priority"));
      out.write("</span></td>\n");
      out.write("\t\t\t\t\t\t<td nowrap>&nbsp;\n");
      out.write("\t\t\t\t\t\t\t");
if(priority.length() >25){
      out.write("<a id=\"change_priority\">");
      out.print(xssEncoder.encodeHTML(priority.substring(0,24)));
      out.write("...</a>");
}else{
      out.write("<a id=\"change_priority\">");
      out.print(xssEncoder.encodeHTML(priority));
      out.write("</a>");
      }
      out.write("\n");
      out.write("\t\t\t\t\t\t</td>\n");
      out.write("                                                ");
// Two empty cells keep this row at eight columns in the site layout.
if(siteEnabled){
      out.write("\n");
      out.write("                                                        <td>&nbsp;</td><td>&nbsp;</td>\n");
      out.write("                                                ");
}
      out.write("\n");
      out.write("\t\t\t\t\t</tr>\n");
      out.write("                                                ");
// Without sites the queue gets its own row: its label and value plus four empty cells fill the
// six-column width.
if(!siteEnabled){
      out.write("                                        \n");
      out.write("                                        <tr>\n");
      out.write("\t\t\t\t\t\t<td nowrap><span>");
      out.print(bnd.getString("sdp.common.queue"));
      out.write("</span></td>\n");
      out.write("\t\t\t\t\t\t<td nowrap>&nbsp;\n");
      out.write("\t\t\t\t\t\t\t");
if(group.length() >25){
      out.write("<a id=\"change_group\">");
      out.print(xssEncoder.encodeHTML(group.substring(0,24)));
      out.write("...</a>");
      }else{
      out.write("<a id=\"change_group\">");
      out.print(xssEncoder.encodeHTML(group));
      out.write("</a>");
      }
      out.write("\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t</td>           \n");
      out.write("                                                <td>&nbsp;</td><td>&nbsp;</td>\n");
      out.write("                                                <td>&nbsp;</td><td>&nbsp;</td>\n");
      out.write("                                        </tr>\n");
      out.write("                                                ");
}
      out.write("                                        \n");
      out.write("\t\t\t\t</table>\t\n");
      out.write("                  ");

                  // The status bar is written only when the change has tasks. The script after the
                  // list fills in its count and bar width once completed tasks have been counted.
                  if(tasksList.size() > 0) {
     
      out.write("\n");
      out.write("          <table width=\"100%\" cellpadding=5 cellspacing=0 border=0 class='cal_taskstatus'>\n");
      out.write("            <tr>\n");
      out.write("              <td class=\"cal_taskstatus_td1\" style=\"width: 30%;\">");
      out.print(bnd.getString("sdp.common.taskstatus"));
      out.write("</td>\n");
      out.write("                  <td class=\"cal_taskstatus_td2\" style=\"width: 62%;\" align=\"center\"><div class=\"cal_taskstatus_td2_div\" style=\"width: 100%;\" id='taskstatus_div'><b class=\"ca_taskstatus_td2_b\" id=\"Completed_Div\"></b></div></td>\n");
      out.write("\t\t\t\t\t\t        <td class=\"cal_taskstatus_td3\" style=\"width: 8%;\" ><span id='Complete_Tasks'></span>/<a id=\"change_taskcnt\">");
      out.print(tasksList.size());
      out.write("</a></td>\n");
      out.write("            </tr>\n");
      out.write("          </table>\n");
      out.write("        ");
}

        if(tasksList.size() > 0) {
          // More than nine tasks are wrapped in a scrolling div 200 pixels high, which the
          // matching check after the list closes.
          if(tasksList.size() > 9) {
            out.write("<div style='overflow:auto; height:200px;'>");
          }
      out.write("\n");
      out.write("  <span class=\"h2\">");
      out.print(bnd.getString("sdp.calendar.task"));
      out.write("</span>\n");
      out.write("  <ul class=\"tasklist\">\n");
      out.write("  ");

    // compCnt counts tasks whose status isCompletedTask accepts; all other tasks get the redlist
    // class.
    int compCnt=0;
    for(int cnt=0;cnt < tasksList.size();cnt++) {
      HashMap dets = (HashMap) tasksList.get(cnt);
      String cssClass = "greenlist";
      String status = CommonUtil.getInstance().getDispStatusName((Long) dets.get("STATUSID"));
      if(!TaskUtils.getInstance().isCompletedTask((Long) dets.get("STATUSID"))) {
        cssClass = "redlist";
       }
      else{
        compCnt++;
      }
      
      out.write("\n");
      // The tooltip div is written during the last iteration, because only then is compCnt final.
      if(cnt == tasksList.size() - 1) {
      out.write("    <div class='hide' id='sdp.change.task.status.tooltip'>");
      out.print(bnd.getString("sdp.change.task.status.tooltip", new Object[]{Integer.valueOf(compCnt),Integer.valueOf(tasksList.size())}));
      out.write("</div>\n");
      }
      out.write("\t\t<li class=\"");
      out.print(cssClass);
      out.write("\" id='TaskMain_");
      out.print(dets.get("ID"));
      // The click handler toggles the hidden details table whose id is Task followed by this
      // task's ID.
      out.write("' onClick=\"showHideTasks('");
      out.print(xssEncoder.encodeJS(String.valueOf(dets.get("ID"))));
      out.write("')\" style='cursor:pointer;'><strong id=\"change_tasktitle\">");
      out.print(xssEncoder.encodeHTML(String.valueOf(dets.get("TITLE"))));
      out.write("</strong><font id=\"change_taskschdle\" class='fontgray'> ( ");
      // A missing start or end time renders as the localized not-applicable text passed as the
      // default.
      out.print(xssEncoder.encodeHTML(SDUtil.getDateAsString(accountID,(Long)dets.get("START"),bnd.getString("sdp.common.na"))));
      out.write(" - ");
      out.print(xssEncoder.encodeHTML(SDUtil.getDateAsString(accountID,(Long)dets.get("END"), bnd.getString("sdp.common.na"))));
      out.write(" )</font><br><table class='hide' id='Task");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(dets.get("ID"))));
      out.write("'><tr><td>");
      out.print(bnd.getString("sdp.itil.common.status"));
      out.write("</td><td>|</td><td>");
      out.print(xssEncoder.encodeHTML(status));
      out.write("</td></tr><tr><td>");
      out.print(bnd.getString("sdp.common.owner"));
      out.write("</td><td>|</td><td>");
      out.print(xssEncoder.encodeHTML(String.valueOf(dets.get("OWNER"))));
      out.write("</td></tr></table><!-- No I18N -->\n");
      out.write("    ");

    }
      out.write("\n");
      out.write("  </ul>\n");
      out.write("  ");
if(tasksList.size() > 9) {
      out.write("</div>");
    }
      out.write("\n");
      out.write("  <script>\n");
      out.write("    document.getElementById(\"Complete_Tasks\").innerHTML = \"");
      out.print(compCnt);
      out.write("\"; // No I18N\n");
      out.write("    document.getElementById(\"Completed_Div\").style.width = \"");
      // Integer percentage of completed tasks. tasksList is non-empty here, so the division is
      // never by zero. Example: 3 of 7 completed gives 300 / 7 = 42.
      out.print(compCnt*100/tasksList.size());
      out.write("%\"; //NO OUTPUTENCODING // No I18N\n");
      out.write("    document.getElementById(\"taskstatus_div\").title=getMessageForKey('sdp.change.task.status.tooltip');\n");
      out.write("\n");
      out.write("  </script>\n");
      out.write("  ");
}
      
  }catch(Exception e){
	  // Only the message Access Denied, in any case, leads to the change authorization error page.
	  // The early return skips the closing markup, and the finally block still releases the page
	  // context.
	  if("Access Denied".equalsIgnoreCase(e.getMessage())){
		  
      out.write("\n");
      out.write("\t\t");
org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.accessdenied")), request.getCharacterEncoding()), out, false);
      out.write("\n");

			return;
	  }
    // Any other failure is only printed; the page goes on to write the closing tags and script, so
    // the pop-up may show partial content.
    e.printStackTrace();
  }
  
      out.write("\n");
      out.write("\n");
      out.write("      </div>\n");
      out.write("    </td>\n");
      out.write("  </tr>\n");
      out.write("</table>\n");
      out.write("<script>\n");
      // showHideTasks toggles a Sel suffix on the list item's class and shows or hides its details
      // table. For example, redlist becomes redlistSel when opened and returns to redlist when
      // closed.
      out.write("function showHideTasks(taskId) {\n");
      out.write("  var className = document.getElementById(\"TaskMain_\" + taskId).className; // No I18N\n");
      out.write("        if(className.indexOf(\"Sel\") >= 0) {\n");
      out.write("    document.getElementById(\"TaskMain_\" + taskId).className = className.substring(0, className.indexOf(\"Sel\")); // No I18N\n");
      out.write("    document.getElementById(\"Task\" + taskId).className = \"hide\"; // No I18N\n");
      out.write("        }\n");
      out.write("  else {\n");
      out.write("    document.getElementById(\"TaskMain_\" + taskId).className = className + \"Sel\"; // No I18N\n");
      out.write("    document.getElementById(\"Task\" + taskId).className = \"show\"; // No I18N\n");
      out.write("  }\n");
      out.write("}\n");
      out.write("</script>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is not reported as an error. Any other error clears the buffer, when
      // there is one, and is handed to the page's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns, so the page context always goes back to
      // the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
