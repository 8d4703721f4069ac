/*
 * Renders a home-page widget that gives a requester links to report an incident or request a
 * service, and carries a set of calendar and per-technician query helpers. The service method
 * first writes, once per request, the shared scripts, styles and user and application JSON. It
 * then writes a list item whose data attributes come from widget request parameters, and picks
 * link targets from the service catalog and incident/service merge settings. The helpers build
 * criteria over work orders, tasks, changes, problems and reminders for a time window, run them
 * through the data access layer, and reshape the rows into maps or lists keyed by field name or by
 * day of month. The service method calls none of them, and getTimeForMonth can supply the window
 * bounds the other helpers take.
 */
package org.apache.jsp.home.widgets;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.change.ChangeManagementUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.tasks.TaskScopeUtils;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.change.db.CMQueryUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.json.JSONObject;

/**
 * Implements JspSourceDependent so the container can ask for the included fragments through
 * getDependants; the helper methods keep no state between calls, while the two fields set in
 * _jspInit are shared by every request.
 */
public final class ReportIncidentForRequester_jsp extends HttpJspBase
    implements JspSourceDependent{

	/**
	 * Returns the first and last instant of a month as epoch milliseconds in the JVM default time
	 * zone: times[0] is day 1 at 00:00:00 and times[1] is the last day at 23:59:59. month is
	 * zero-based as in Calendar, so it must be 0 to 11 or the days table lookup throws; for
	 * example, month 1 of 2024 takes the leap table and ends on 29 February 23:59:59.
	 */
	public long[] getTimeForMonth(int month, int year)
	{
		long[] times = new long[2];		
		GregorianCalendar monthCal = new GregorianCalendar();
		monthCal.set(year, month, 1, 0, 0, 0);
		// set() leaves the MILLISECOND field at the value from the moment the calendar was
		// created, so dividing by 1000 and multiplying back drops those leftover milliseconds and
		// puts both bounds on a whole second.
		times[0] = ((monthCal.getTime()).getTime() / 1000) * 1000L;
		int[] daysInMonths = {31,28,31,30,31,30,31,31,30,31,30,31};
		if(year % 4 == 0){
			daysInMonths = new int[]{31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		}		
		// Reuses the same calendar, so the end bound is computed in the same time zone as the
		// start.
		monthCal.set(year, month, daysInMonths[month], 23, 59, 59);
		times[1] = ((monthCal.getTime()).getTime() / 1000) * 1000L;
		return times;
	}
				
	/**
	 * Builds the window criteria used by getDetailsForCalendar. module picks the table and
	 * start/end column pair; because the matches are exact and case-sensitive, any other value,
	 * null included, falls back to the TaskDetails scheduled times. The numeric Criteria arguments
	 * are the data layer's comparison operator codes.
	 */
	public Criteria getCriteriaForCalendar(long startTime, long endTime, String module)
	{
		String startColumn = "SCHEDULEDSTARTTIME";			
		String endColumn = "SCHEDULEDENDTIME";
		String tableName = "TaskDetails";
		if("Request".equals(module)){
			startColumn = "CREATEDTIME";
			endColumn = "DUEBYTIME";
			tableName = "WorkOrder";
		}
		if("Change".equals(module)){
			startColumn = "SCHEDULEDSTARTTIME";
			endColumn = "SCHEDULEDENDTIME";
			tableName = "ChangeDetails";
		}
		
		// First pair compares the start column with startTime and the end column with endTime.
		Criteria startCrit = new Criteria(Column.getColumn(tableName,startColumn),new Long(startTime),4);
		Criteria endCrit = new Criteria(Column.getColumn(tableName,endColumn),new Long(endTime),6);
		Criteria baseCrit = startCrit.and(endCrit);
		
		// Second pair compares both the end and the start column with endTime, and the third pair
		// does the same with startTime, so a row can also match by where it stands against one
		// window edge alone.
		Criteria spanCrit1 = new Criteria(Column.getColumn(tableName,endColumn),new Long(endTime),4);
		Criteria spanCrit2 = new Criteria(Column.getColumn(tableName,startColumn),new Long(endTime),6);
		Criteria baseCrit1 = spanCrit1.and(spanCrit2);
		
		Criteria spanCrit3 = new Criteria(Column.getColumn(tableName,endColumn),new Long(startTime),4);
		Criteria spanCrit4 = new Criteria(Column.getColumn(tableName,startColumn),new Long(startTime),6);
		Criteria baseCrit2 = spanCrit3.and(spanCrit4);
		
		Criteria reqCrit = baseCrit.or(baseCrit1);
		reqCrit = reqCrit.or(baseCrit2);
		
		// Both columns are compared against 0 and ANDed onto the whole OR, so these two conditions
		// apply to every matched row, whichever of the three pairs selected it.
		Criteria nullCrit = new Criteria(Column.getColumn(tableName,startColumn),0,5);
		Criteria nullCrit1 = new Criteria(Column.getColumn(tableName,endColumn),0,5);
		
		reqCrit = reqCrit.and(nullCrit.and(nullCrit1));
		
		return reqCrit;
	}
	
	/**
	 * Convenience overloads: this one defaults the filter name to ApprovedChanges, and the next
	 * two pass a null site and then a null request down to the full version.
	 */
	public ArrayList getDetailsForCalendar(long startTime, long endTime, String module)throws Exception{
		return this.getDetailsForCalendar(startTime, endTime, module, "ApprovedChanges");
	}
	public ArrayList getDetailsForCalendar(long startTime, long endTime, String module, String criteria)throws Exception{
		return this.getDetailsForCalendar(startTime, endTime, module, criteria, null);
	}
	public ArrayList getDetailsForCalendar(long startTime, long endTime, String module, String criteria, Long site)throws Exception{
		return this.getDetailsForCalendar(startTime, endTime, module, criteria, site, null);
	}
	
	/**
	 * Loads calendar entries for one module in the window and returns one HashMap per row, ordered
	 * by start time. For Change, the filter name selects approval or workflow-status conditions
	 * and must be non-null, and a My prefix adds the current user's changes. A non-null site adds
	 * site and group restrictions; request is used only to localize the type label of changes that
	 * have no type.
	 */
	public ArrayList getDetailsForCalendar(long startTime, long endTime, String module, String criteria, Long site,HttpServletRequest request)throws Exception{
		
		// With the change module disabled the caller gets an empty list before any query runs;
		// this check ignores case.
		if("Change".equalsIgnoreCase(module) && !ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){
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
		
		if("Request".equals(module)){
			startColumn = "CREATEDTIME";
			endColumn = "DUEBYTIME";
			tableName = "WorkOrder";
			pkColumn = "WORKORDERID";
			titleColumn = "TITLE";
		}
		if("Change".equals(module)){
			startColumn = "SCHEDULEDSTARTTIME";
			endColumn = "SCHEDULEDENDTIME";
			tableName = "ChangeDetails";
			pkColumn = "CHANGEID";
			titleColumn = "TITLE";
			cmAcc = AccessTheChange.getInstance();
			// The change-type lookup returns two maps keyed by change type id, one of colors and
			// one of names, and both are read per row below.
			HashMap vals = cmAcc.getChangeTypeWithColorCode();
			colorCodes = (HashMap)vals.get("Colors");
			changeTypes = (HashMap)vals.get("Names");
		}
		
		
		SelectQueryImpl calSql = new SelectQueryImpl(Table.getTable(tableName));
		// Selects every column because the loop reads the primary key, start, end and title, plus
		// CHANGETYPEID for changes, by name.
		calSql.addSelectColumn(Column.getColumn(tableName,"*"));
			
		Criteria crit = this.getCriteriaForCalendar(startTime, endTime, module);
		
		if("Change".equals(module)){
			Criteria newCrit = null;
			// compCrit and rejectedCrit compare WFSTATUSID with the Completed and Canceled
			// statuses of the Close stage using operator code 1. The Completed filter below uses
			// code 0 on the same column, and the Open filter keeps only these two status
			// conditions without an approval condition.
			Criteria compCrit = new Criteria(Column.getColumn("ChangeDetails","WFSTATUSID"),cmAcc.getStatusId(cmAcc.getStageId("Close"),"Completed"),1);
			Criteria rejectedCrit = new Criteria(Column.getColumn("ChangeDetails","WFSTATUSID"),cmAcc.getStatusId(cmAcc.getStageId("Close"),"Canceled"),1);
			// The unapproved and approved filters add both status conditions plus APPR_STATUSID
			// compared with 1 or 2 respectively. A filter name in none of the four groups adds
			// nothing, leaving only the window, the optional My restriction and the site
			// restriction.
			if(criteria.equalsIgnoreCase("UnApprovedChanges") || criteria.equalsIgnoreCase("MyUnApprovedChanges")){
				newCrit = compCrit.and(rejectedCrit).and(new Criteria(Column.getColumn(tableName,"APPR_STATUSID"), new Long(1), 0));
				crit = crit.and(newCrit);
			}
			else if(criteria.equalsIgnoreCase("ApprovedChanges") || criteria.equalsIgnoreCase("MyApprovedChanges")){
				newCrit = (compCrit.and(rejectedCrit)).and(new Criteria(Column.getColumn(tableName,"APPR_STATUSID"), new Long(2), 0));
				crit = crit.and(newCrit);
			}
			else if(criteria.equalsIgnoreCase("CompletedChanges") || criteria.equalsIgnoreCase("MyCompletedChanges")){
				newCrit = new Criteria(Column.getColumn("ChangeDetails","WFSTATUSID"),cmAcc.getStatusId(cmAcc.getStageId("Close"),"Completed"),0);
				crit = crit.and(newCrit);
			}
			else if(criteria.equalsIgnoreCase("OpenChanges") || criteria.equalsIgnoreCase("MyOpenChanges")){
				crit = crit.and(compCrit);
				crit = crit.and(rejectedCrit);
			}
			// A filter name starting with My is further limited to changes associated with the
			// current user, on top of whichever group it matched above.
			if(criteria.startsWith("My"))
			{
				Criteria myCriteria = CMQueryUtil.getInstance().getCritieriaForChangeIdsAssociatedWithUser("MY_CHANGES");
				crit = crit.and(myCriteria);
			}
			
			Criteria siteCrit = null;
			Criteria siteAndQueueCrit = null;
			Criteria queueCrit = null;
			if (site != null) {
				// site -1 and 0 are passed on as the special filters "-2" and "-1"
				if(site == -1){
					siteAndQueueCrit  = ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange("-2");
				}else if(site == 0){
					siteAndQueueCrit  = ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange("-1");
				}else{
					siteAndQueueCrit  = ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange(String.valueOf(site));
				}
				// A null restriction from the helper leaves the criteria unchanged.
				if(crit != null && siteAndQueueCrit != null){
					crit = crit.and(siteAndQueueCrit);
				}
			}			
		}
		
		
		
		calSql.setCriteria(crit);
		// Ascending sort on the start column keeps the returned entries in chronological order.
		calSql.addSortColumn(new SortColumn(Column.getColumn(tableName,startColumn),true));
		DataObject calDO = DataAccessUtil.getInstance().get(calSql);
		ArrayList calList = new ArrayList();
		
		// Day, month and year fields are computed in the logged-in user's time zone rather than
		// the server's, so an entry near midnight can fall on a different day than in the server
		// zone.
		String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZone(ServiceDeskUtil.getInstance().getUserId());
		TimeZone timeZone = TimeZone.getTimeZone(timeZoneCode);
		GregorianCalendar tempCal = new GregorianCalendar(timeZone);
		
		Iterator calRows = calDO.getRows(tableName);
		while(calRows.hasNext()){
			Row calRow = (Row)calRows.next();
			HashMap details = new HashMap();
			details.put("ID", calRow.get(pkColumn));			
			tempCal.setTime(new Date(((Long)calRow.get(startColumn)).longValue()));
			details.put("ST", (Long)calRow.get(startColumn));
			// SM and EM hold zero-based Calendar months, for example 0 for January.
			details.put("SD",tempCal.get(tempCal.DAY_OF_MONTH));
			details.put("SM",tempCal.get(tempCal.MONTH));
			details.put("SY",tempCal.get(tempCal.YEAR)) ;
			
			// An end value of 0 skips the setTime, so tempCal still holds the start: ED, EM and EY
			// repeat the start date and ET is left out of the map.
			if(((Long)calRow.get(endColumn)).longValue() != 0){
				tempCal.setTime(new Date(((Long)calRow.get(endColumn)).longValue()));
				details.put("ET", (Long)calRow.get(endColumn));
			}
			details.put("ED",tempCal.get(tempCal.DAY_OF_MONTH));
			details.put("EM",tempCal.get(tempCal.MONTH));
			details.put("EY",tempCal.get(tempCal.YEAR)) ;
			details.put("TITLE",calRow.get(titleColumn));
			if("Change".equals(module)){
				String color = "#c9e2fe";
				String ct= "UnAssigned";
				
				// A typed change takes its color and name from the lookups, which give null for an
				// id missing from them. An untyped change keeps the default color and gets the
				// localized N.A label when a request was passed, and UnAssigned otherwise.
				if(calRow.get("CHANGETYPEID")!=null){
					color = (String)(colorCodes.get((Long)calRow.get("CHANGETYPEID")));
					ct = (String)(changeTypes.get((Long)calRow.get("CHANGETYPEID")));
				}
				else if(request != null)
				{
					SDResourceBundle bnd = new SDResourceBundle(request);	
					ct = bnd.getString("sdp.common.N.A");
				}
				details.put("COLOR",color);
				details.put("TYPE",ct);
			}
			else{
				// Requests and tasks always get the default color and the UnAssigned type.
				details.put("COLOR","#c9e2fe");
				details.put("TYPE","UnAssigned");
			}
			calList.add(details);			
		}
		return calList;
	}
	
	/**
	 * Only the Change module returns data, fetched by the change helper for elementId and the
	 * session's userID attribute; every other module gets an empty map. elementId must parse as a
	 * long or new Long throws NumberFormatException.
	 */
	public HashMap elementDetailsForCalendar(String elementId, String module, HttpServletRequest request)throws Exception{
		
		String tableName = "TaskDetails";
		String pkColumn = "TASKID";
		HashMap details = new HashMap();
		
		if("Change".equals(module)){
			Long userId = (Long) request.getSession().getAttribute("userID");			
			AccessTheChange cmAcc = AccessTheChange.getInstance();
			details = cmAcc.getCalendarChangeDetails(new Long(elementId),userId);
		}
		return details;
	}
	
	/**
	 * Lists the tasks linked to one change, or returns an empty list when the current user lacks
	 * view permission on that change's Implementation stage. Each entry carries the title, status
	 * id, task id as a string, scheduled start and end, and owner name.
	 */
	public ArrayList getTasksFor(long elementId, String module)throws Exception{
		
		AccessTheChange cmAcc = AccessTheChange.getInstance();
		ArrayList tasksList = new ArrayList();
		if(cmAcc.isUserHasSpecificPermission(null,Long.valueOf(elementId),cmAcc.getStageId("Implementation"),ServiceDeskUtil.getInstance().getUserId(),"view"))
		{
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("TaskDetails"));
			sql.addSelectColumn(Column.getColumn("TaskDetails", "*"));
			sql.addSelectColumn(Column.getColumn("AaaUser","*"));
			sql.addSelectColumn(Column.getColumn("ChangeToTaskDetails","*"));
			sql.addSelectColumn(Column.getColumn("ChangeDetails","*"));
			// The owner joins AaaUser on OWNERID to USER_ID, and tasks reach the change through
			// the ChangeToTaskDetails mapping on TASKID and then CHANGEID; the owner join uses a
			// different join type code from the two mapping joins.
			Join aaaJoin = new Join("TaskDetails", "AaaUser",new String[] {"OWNERID"},new String[]{"USER_ID"}, 1);
			Join mappingJoin = new Join("TaskDetails", "ChangeToTaskDetails",new String[] {"TASKID"},new String[]{"TASKID"}, 2);
			Join changeJoin = new Join("ChangeToTaskDetails", "ChangeDetails",new String[] {"CHANGEID"},new String[]{"CHANGEID"}, 2);
			
			sql.addJoin(aaaJoin);
			sql.addJoin(mappingJoin);
			sql.addJoin(changeJoin);
			
			// Filtering on ChangeDetails.CHANGEID limits the rows to tasks mapped to this single
			// change.
			sql.setCriteria(new Criteria(Column.getColumn("ChangeDetails","CHANGEID"), new Long(elementId), 0));		
			
			DataObject taskDataDO = DataAccessUtil.getInstance().get(sql);
			
			Iterator taskRows = taskDataDO.getRows("TaskDetails");
			
			GregorianCalendar startTime = new GregorianCalendar();
			GregorianCalendar endTime = new GregorianCalendar();
			while(taskRows.hasNext())
			{
				Row task= (Row)taskRows.next();
		
				String title = (String)task.get("TITLE");
				HashMap details = new HashMap();
				details.put("TITLE",title);
				details.put("STATUSID",task.get("STATUSID"));
				details.put("ID",task.get("TASKID").toString());
				details.put("START",task.get("SCHEDULEDSTARTTIME"));
				details.put("END",task.get("SCHEDULEDENDTIME"));
				// The owner name is looked up once per task, with - passed as the second argument
				// to the name helper.
				details.put("OWNER", SDUtil.getUserName((Long)task.get("OWNERID"),"-"));		
				tasksList.add(details);
			}
		}
		return tasksList;
	}
	
	/**
	 * Groups the technician's pending parent requests in the window by day of month: an Integer
	 * day maps to a list of HashMaps holding id, title, description, status id and priority id.
	 * The result stays empty unless the Requests module is enabled and the current user has the
	 * ViewRequests role.
	 */
	public HashMap getRequestsCountForTech(Long techId, long startTime, long endTime)throws Exception{
		
		HashMap techCounts = new HashMap();
		
		if(ServiceDeskUtil.getInstance().isModuleEnabled("Requests") && ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequests")){
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WorkOrder","wo"));
			sql.addSelectColumn(Column.getColumn("wo","*"));
			sql.addSelectColumn(Column.getColumn("wos","*"));
			
			sql.addJoin(new Join("WorkOrder","WorkOrderStates",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},"wo","wos",1));
			
			// Starting from the pending-status criteria means only pending requests are counted.
			Criteria crit = HdSelectQueryUtil.getInstance().getStatusCriteria("pending");
			
			Criteria startCrit = new Criteria(Column.getColumn("wo","DUEBYTIME"), new Long(startTime), 4);
			Criteria endCrit = new Criteria(Column.getColumn("wo","DUEBYTIME"), new Long(endTime), 6);
			
			
			// When the backup technician setting equals CreatedTime, both the window and the day
			// key use CREATEDTIME instead of DUEBYTIME. The same value is checked again in the row
			// loop, so filtering and grouping always use the same column.
			String backupTchBehav = WorkOrderUtil.getInstance().backupTechValue();
			if(backupTchBehav.equals("CreatedTime")){
				 startCrit = new Criteria(Column.getColumn("wo","CREATEDTIME"), new Long(startTime), 4);
				 endCrit = new Criteria(Column.getColumn("wo","CREATEDTIME"), new Long(endTime), 6);
			}
			
			Criteria timeCrit = startCrit.and(endCrit);
			timeCrit = crit.and(timeCrit);
			
			// The owner is read from WorkOrderStates, aliased wos, and only rows with ISPARENT
			// true are kept.
			Criteria techCrit = new Criteria(Column.getColumn("wos","OWNERID"), techId, 0);
			Criteria parentCrit =  new Criteria(Column.getColumn("wo","ISPARENT"), new Boolean(true), 0);
			Criteria allCrit = timeCrit.and(techCrit).and(parentCrit);
			
                    Long loggedUser = ServiceDeskUtil.getInstance().getUserId();
                    // The site restriction applies only when sites are enabled and the user's
                    // request access is restricted. The ViewRequestsNotInAnySite role widens it to
                    // rows with a null SITEID, and a null site criteria after that step leaves
                    // allCrit unchanged.
                    if(ServiceDeskUtil.getInstance().isSiteEnabled() && ServiceDeskUtil.getInstance().isRestrictedAccess("SDP_REQUEST",loggedUser)){
                        Criteria siteCriteria = ServiceDeskUtil.getInstance().getSiteCriteria(loggedUser, "wo", "SITEID", "SDP_REQUEST");
                        Criteria nosCriteria = null;
                        if(ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")){
                            if(siteCriteria != null){
                                siteCriteria = siteCriteria.or(new Criteria(Column.getColumn("wo", "SITEID"), null, 0));
                            }else{
                                siteCriteria = new Criteria(Column.getColumn("wo", "SITEID"), null, 0);
                            }
                        }
                        if(siteCriteria != null){
                            allCrit = allCrit.and(siteCriteria);
                        }
                    }
			
			sql.setCriteria(allCrit);
			
			DataObject daob = DataAccessUtil.getInstance().get(sql);
			
			Iterator iter = daob.getRows("wo");
			Object key;
			ArrayList list;
			HashMap values;
			
			while(iter.hasNext()){
				Row woRow = (Row)iter.next();
				
				// Status and priority are stored in the WorkOrderStates row, which is found in the
				// same result by matching WORKORDERID.
				Criteria woCrit = new Criteria(Column.getColumn("wos","WORKORDERID"),woRow.get("WORKORDERID"),0);
				Row wosRow = daob.getRow("wos",woCrit);
				
				Long critTime = (Long)woRow.get("DUEBYTIME");
				if(backupTchBehav.equals("CreatedTime")){
					critTime = (Long)woRow.get("CREATEDTIME");
				}
				
				if(critTime!=null){
					Date critDate = new Date(critTime.longValue());
					// Date.getDate returns the day of month, 1 to 31, in the JVM default time
					// zone; for example, a request due on the 15th goes under key 15. A window
					// longer than one month would put same-numbered days of different months under
					// one key.
					key = new Integer(critDate.getDate());
					
					// Fetching or creating the list and then putting it back keeps one list per
					// day, with each request of that day appended to it.
					list = (ArrayList)techCounts.get(key);
					if(list==null){
						list = new ArrayList();				
					}
					
					values = new HashMap();
					values.put("ITEMID",woRow.get("WORKORDERID"));
					values.put("TITLE",woRow.get("TITLE"));
					values.put("DESCRIPTION",woRow.get("DESCRIPTION"));
					values.put("STATUSID",wosRow.get("STATUSID"));
					values.put("PRIORITYID",wosRow.get("PRIORITYID"));
					
					list.add(values);
					techCounts.put(key,list);
				}
			}
		}
		return techCounts;
	}
	
	/**
	 * Applies the same day-of-month grouping to the technician's reminders in TaskTable. Entries
	 * carry the task id, TASKTEXT as title and the TASKDATE timestamp as TIME; rows with a null
	 * TASKDATE are skipped.
	 */
	public HashMap getReminderCountForTech(Long techId, long startTime, long endTime)throws Exception{
		
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("TaskTable"));
		sql.addSelectColumn(Column.getColumn("TaskTable","*"));
		
		Criteria startCrit = new Criteria(Column.getColumn("TaskTable","TASKDATE"), new Long(startTime), 4);
		Criteria endCrit = new Criteria(Column.getColumn("TaskTable","TASKDATE"), new Long(endTime), 6);
		Criteria timeCrit = startCrit.and(endCrit);
		
		Criteria techCrit = new Criteria(Column.getColumn("TaskTable","USERID"), techId, 0);
		sql.setCriteria(timeCrit.and(techCrit));
		
		DataObject daob = DataAccessUtil.getInstance().get(sql);
		
		Iterator iter = daob.getRows("TaskTable");
		Object key;
		ArrayList list;
		HashMap values;
		HashMap techCounts = new HashMap();
		
		while(iter.hasNext()){
			Row woRow = (Row)iter.next();		
			Long dueByTime = (Long)woRow.get("TASKDATE");
			if(dueByTime!=null){
				Date dueDate = new Date(dueByTime.longValue());
				key = new Integer(dueDate.getDate());
				
				list = (ArrayList)techCounts.get(key);			
				
				if(list==null){
					list = new ArrayList();				
				}
				
				values = new HashMap();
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
	 * Groups the technician's tasks by the day of their scheduled end within the window. It keeps
	 * only tasks whose ISSITEVISIT equals siteVisit and that pass the user's task scope criteria
	 * when there is one.
	 */
	public HashMap getTaskCountForTech(Long techId, long startTime, long endTime, boolean siteVisit)throws Exception{
		
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("TaskDetails"));
		sql.addSelectColumn(Column.getColumn("TaskDetails","*"));
		
		Criteria startCrit = new Criteria(Column.getColumn("TaskDetails","SCHEDULEDENDTIME"), new Long(startTime), 4);
		Criteria endCrit = new Criteria(Column.getColumn("TaskDetails","SCHEDULEDENDTIME"), new Long(endTime), 6);
		Criteria timeCrit = startCrit.and(endCrit);
		
		Criteria techCrit = new Criteria(Column.getColumn("TaskDetails","OWNERID"), techId, 0);
		techCrit = techCrit.and(new Criteria(Column.getColumn("TaskDetails","ISSITEVISIT"), new Boolean(siteVisit), 0));
		
		techCrit = techCrit.and(timeCrit);
		Criteria scopeCrit = TaskScopeUtils.getInstance().getScopeCriteriaForUser();
		if(scopeCrit != null){
			techCrit = techCrit.and(scopeCrit);
		}
		
		sql.setCriteria(techCrit);
		
		DataObject daob = DataAccessUtil.getInstance().get(sql);
		
		Iterator iter = daob.getRows("TaskDetails");
		Object key;
		ArrayList list;
		HashMap values;
		HashMap techCounts = new HashMap();
		
		while(iter.hasNext()){
			Row woRow = (Row)iter.next();
			// Tasks of the problem or change module are dropped while ITIL is disabled; this
			// module check ignores case.
			String module = woRow.get("MODULE").toString();		
				if(module.equalsIgnoreCase("problem") || module.equalsIgnoreCase("change")){
					if(!HdServiceDeskUtil.getInstance().isITILEnabled()){
						continue;
					}
				}
			Long dueByTime = (Long)woRow.get("SCHEDULEDENDTIME");
			if(dueByTime!=null){
				Date dueDate = new Date(dueByTime.longValue());
				key = new Integer(dueDate.getDate());
				
				list = (ArrayList)techCounts.get(key);			
				
				if(list==null){
					list = new ArrayList();				
				}
				
				values = new HashMap();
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
	 * Groups the technician's problems by day of DUEBYTIME with id, title, description, status and
	 * priority. When sites are enabled, the current user's Problem site restriction is ANDed in.
	 */
	public HashMap getProblemCountForTech(Long techId, long startTime, long endTime)throws Exception{
		
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Problem"));
		sql.addSelectColumn(Column.getColumn("Problem","*"));
		
		Criteria startCrit = new Criteria(Column.getColumn("Problem","DUEBYTIME"), new Long(startTime), 4);
		Criteria endCrit = new Criteria(Column.getColumn("Problem","DUEBYTIME"), new Long(endTime), 6);
		Criteria timeCrit = startCrit.and(endCrit);
		
		Criteria techCrit = new Criteria(Column.getColumn("Problem","OWNERID"), techId, 0);		
		Criteria finalCrit = timeCrit.and(techCrit);
		
		if(ServiceDeskUtil.getInstance().isSiteEnabled()){
			finalCrit = finalCrit.and(ProblemAndChangeUtil.getInstance().getSiteRestrictionCriteria(ServiceDeskUtil.getInstance().getUserId(),"Problem"));	
		}
		
		sql.setCriteria(finalCrit);
		
		DataObject daob = DataAccessUtil.getInstance().get(sql);
		
		Iterator iter = daob.getRows("Problem");
		Object key;
		ArrayList list;
		HashMap values;
		HashMap techCounts = new HashMap();
		
		while(iter.hasNext()){
			Row woRow = (Row)iter.next();		
			Long dueByTime = (Long)woRow.get("DUEBYTIME");
			if(dueByTime!=null){
				Date dueDate = new Date(dueByTime.longValue());
				
				key = new Integer(dueDate.getDate());
				
				list = (ArrayList)techCounts.get(key);			
				
				if(list==null){
					list = new ArrayList();				
				}
				
				values = new HashMap();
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
	 * Hands the change count for this technician and window to the change access helper unchanged.
	 */
	public HashMap getChangeCountForTech(Long techId, long startTime, long endTime)throws Exception{
		
		AccessTheChange cmAcc = AccessTheChange.getInstance();	
		return cmAcc.getChangeCountForTech(techId,startTime,endTime);
	}
	
	/**
	 * Plain pass-throughs to the helpdesk utility for site weekends, technician leave days and the
	 * weekend map, with nothing added here.
	 */
	public ArrayList getWeekEnds(String siteId)throws Exception{
		
		return HdServiceDeskUtil.getInstance().getWeekEnds(siteId);
	}
	
	public HashMap getLeaveDaysForTech(Long techId, long startTime, long endTime)throws Exception{
		
		return HdServiceDeskUtil.getInstance().getLeaveDaysForTech(techId,startTime,endTime);
	}
	
	public HashMap getWeekEndMap()throws Exception{
		
		return HdServiceDeskUtil.getInstance().getWeekEndMap();
	}
	
    /**
     * Factory shared by all instances, used to obtain and release page contexts and to reach the
     * application context.
     */
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

    static {
      // Maps included fragment paths to modification timestamps and is sized for its three
      // entries; getDependants returns this map so the container can tell when an included
      // fragment changed.
      _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
      _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
      _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
      _jspx_dependants.put("/calendar/CalendarInclude.jspf", Long.valueOf(1554989159000L));
    }

    private javax.el.ExpressionFactory _el_expressionfactory;
    private org.apache.tomcat.InstanceManager _jsp_instancemanager;

    public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
        return _jspx_dependants;
    }

    /**
     * Runs once before any request and caches the EL expression factory and the instance manager
     * taken from the servlet context and config.
     */
    public void _jspInit() {
      _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
      _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    public void _jspDestroy() {
    }

    /**
     * Handles each request by writing the shared head section once per request and then the widget
     * list item. Any Throwable other than SkipPageException clears the unflushed buffer and goes
     * to the page context's error handling, and the page context is released in every case.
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
        // Asks for a session, an 8192-byte buffer and autoflush.
        pageContext = _jspxFactory.getPageContext(this, request, response,
        			null, true, 8192, true);
        _jspx_page_context = pageContext;
        application = pageContext.getServletContext();
        config = pageContext.getServletConfig();
        session = pageContext.getSession();
        out = pageContext.getOut();
        _jspx_out = out;

        out.write("<!-- $Id$ -->\n");
        out.write("<!DOCTYPE html>\n");
        out.write("<html>\n");
        out.write("<head>\n");
        out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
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
        out.write("\n");
        out.write("\n");
        // User and application details arrive as JSON objects and are written into the page
        // further down for client scripts.
        JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request); //NO I18N
        JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
        Boolean isMSP = Boolean.valueOf(sdp_app_obj.getBoolean("IS_MSP")); //NO I18N
        XSSEncoder xssEncoder = XSSEncoder.getInstance();
        String loginname = null;
        Long userID = null;
        String utype = null;
        Long accountID = null;
        Long sdUserId = null;
        String sdUserType = null;
        String userType = null;
        String isFirstLogin = (String) session.getAttribute("isFirstLogin");
        HeaderAccount mspHeaderAcc = null;
        // userID, utype and userType are assigned only after all four reads succeed, so any
        // failure leaves them null because the exception is ignored, and the technician license
        // step below is then skipped.
        try
        {
            sdUserId = Long.valueOf(sdp_user_obj.getLong("LOGGEDIN_USERID"));//NO I18N
            sdUserType = sdp_user_obj.getString("USERTYPE");//NO I18N
            loginname = sdp_user_obj.getString("LOGINNAME"); //NO I18N	
            accountID = Long.valueOf(sdp_user_obj.getLong("ACCOUNT_ID")); //NO I18N
            userID = sdUserId;
            utype = sdUserType;
            userType = utype;
        }
        catch(Exception ex) { /* No Exception Handling Needed */}
        // Technicians get the license details added to the application JSON before that JSON is
        // written into the page.
        if("technician".equalsIgnoreCase(userType)){
        	sdp_app_obj.put("LICENSE_INFO",  UserAdminUtil.getInstance().getLicenseDetailsJson());
         }
        
        SDRequestWrapper woAttr = new SDRequestWrapper(request);
        SDResourceBundle bnd = new SDResourceBundle(request);
        boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
        String buildNum = SDDataManager.getInstance().getBuildNumber(); //No I18N
        
        ServiceDeskUtil.getSDAuthorizationUtil();
        String tabNameForCss = (String)request.getAttribute("tabName");//No I18N
        String isNewPage = (String)request.getAttribute("isNewPage");//No I18N
        String fromIframe = (String) request.getAttribute("fromIframe");//No I18N

        Locale clientLocale = ResourcesUtil.getInstance().getLocale(request);
        String clientDirection = sdp_user_obj.getString("DIRECTION");
        
        // JS_CSS_LOADED ensures the shared scripts and styles are written only once even when
        // several includes render in the same request; the attribute is set at the end of this
        // block.
        if(request.getAttribute("JS_CSS_LOADED") == null)
        {
    	    // MSP installations load their extra scripts and stylesheet and read their flags from
    	    // configuration; other installations get fixed flag values and no extra files.
    	    if(ServiceDeskUtil.getInstance().isMSPLicense()) //No OutputEncoding needed
    	    {
                
                Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP"); //NO I18N
    	        Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory(); //NO I18N
              out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
              out.print(buildNum);
              out.write("\"></script>\t");	//NO I18N
              out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
              out.print(buildNum);
              out.write("\"></script>\t");	//NO I18N
              out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
              out.print(buildNum);
              out.write("\"></script>  ");  //NO I18N
              out.write("\n        ");
              // A DIRECTION of RTL selects the right-to-left variant of the MSP stylesheet.
              if(clientDirection.equals("RTL"))//NO I18N
                    {
              out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
              out.print( buildNum );
              out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
                    }else{  
              out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
              out.print( buildNum );
              out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
                    }
              out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
              out.print( buildNum );
              out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
              out.print(onholdScheduleMandatory);
              out.write(";\nvar isTopicGroupEnabled = ");
              out.print(topicGroupEnabled);
              out.write(";\nvar isMSP = true; </script>\n    ");

    	    }
    	    else
    	    {
    	    	//dont load css and js
    	    	//load variables
    	    	
              out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

    	    }
    	    
              out.write("\n    <!-- CWF START -->\n    ");
              out.write(10);
              out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
              out.print(buildNum );
              out.write("\"></script>\n");
 
    // The parent logger's level is printed by name; the script maps that name to a number from its
    // table and keeps 800 when the name is not in it, including when getLevel returns null.
    java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf"); //NO I18N
    java.util.logging.Level curLev = defLogger.getParent().getLevel(); 
    Long userIDCl = null;
    
    // The client-side user id comes from the authenticated credential, and the USERID request
    // parameter is used only when there is no credential.
    Credential cred = AuthUtil.getUserCredential();
    if(cred!=null)
    {
    	userIDCl = (Long)cred.getUserId();
    }
    else
    {
    	String user = request.getParameter("USERID"); //NO i18N
    	// The parameter is used only when it is non-empty, is not the text null and contains no @;
    	// a non-numeric value makes new Long throw, and the outer handler receives that exception.
    	if(user != null && !user.equals("") && !(user.equals("null")) && !(user.contains("@")))  //No output Encoding Needed
    	{
    		userIDCl = new Long(user);
    	}
    }
    
              out.write("\n<script>\nvar curLevStr = '");
              out.print(curLev );
              out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
              out.print(userIDCl  );
              out.write(";\n</script>\n");
              out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
              out.print(AssetUtil.date_format);
              out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
              out.print(xssEncoder.encodeJS(isNewPage));
              out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
              out.print(System.getProperty("disable.xss.encode") );
              out.write("' == \"false\" || '");
              out.print(System.getProperty("disable.xss.encode") );
              out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
              out.print( fromIframe);
              out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf(\'/BarcodeScanAction.do\') > -1) || (isNewpage.indexOf(\'true\') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
              out.print(buildNum);
              out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
              out.print(buildNum);
              out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
              // Both JSON objects are JS-encoded before being placed inside single-quoted
              // JSON.parse calls.
              out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
              out.write("');\n    parent.sdp_app= JSON.parse('");
              out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj))); 
              out.write("');\n    var isCMDB = '");
              out.print(isCMDBEnabled);
              out.write("';\n        includeSDPStyle('");
              out.print(request.getContextPath() );
              out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
              out.print(request.getContextPath() );
              out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
     request.setAttribute("JS_CSS_LOADED","true");
        }
        
              // Adds two jQuery plugins when jQuery is present. formToJSON collects form fields
              // into an object and turns repeated names into arrays; sortSelectBox sorts options
              // case-insensitively while keeping the empty-value and -1 options at the top.
              out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
              out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
              // The DC integration script is included only when the Assets module is enabled, DC
              // settings are on and isAssetBuild is false.
              if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
              out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
              out.print(buildNum);
              out.write("\"></script>\n");
              }
              out.write('\n');
              out.write('\n');
              out.write("\n\n\n\n");
              out.write("\n\n    <!-- TODO: Move away all DB Queries: As of now 'change' module related are moved  out -->\n");
              out.write('\n');
              out.write("\n\n\n\n");

    // The merge setting decides which of the two link layouts below is written.
    boolean isIncidentAndServiceMerged = HdServiceDeskUtil.getInstance().isIncidentAndServiceMerged();

      
    	// Grid name, id, position and size come directly from request parameters and are
    	// HTML-attribute-encoded when written below.
    	String widgetName = request.getParameter("widgetName");
    	String widgetID = request.getParameter("widgetID");
    	String row = request.getParameter("row");
    	String col = request.getParameter("col");
    	String sizex = request.getParameter("sizex");
    	String sizey = request.getParameter("sizey");

    

              out.write("\n<li class=\"gs-w\" data-name=\"");
              out.print( xssEncoder.encodeHTMLAttribute(widgetName));
              out.write("\" data-widgetid=");
              out.print(xssEncoder.encodeHTMLAttribute(widgetID));
              out.write(" data-row=");
              out.print(xssEncoder.encodeHTMLAttribute(row));
              out.write(" data-col=");
              out.print( xssEncoder.encodeHTMLAttribute(col));
              out.write(" data-sizex=");
              out.print(xssEncoder.encodeHTMLAttribute(sizex));
              out.write(" data-sizey=");
              out.print( xssEncoder.encodeHTMLAttribute(sizey) );
              out.write(" data-external=false >\n <div class='widget-bg'>\n    <div class=\"widget-summaryrequests-list widget-helpservice-req pos-rel widget-header widget-panel\">\n        <div class=\"row\">\n            \n\t");
              // Separate layout: used when incidents and service requests are not merged and the
              // service catalog is on. It shows a report-incident link and, when service templates
              // exist, a second request-service link.
              if(!isIncidentAndServiceMerged && ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled()){

									String targetLocation = null;
									// The incident link opens the incident templates when any are
									// available, and otherwise goes straight to the new request
									// form.
									if(ServiceCatalogUtil.getInstance().isIncidentTemplatesAvailable()){
										targetLocation = "/Templates.do?module=incident";//No I18N
									}else{
										// Appending the current time makes each rendered
										// WorkOrder.do link distinct.
										targetLocation = "/WorkOrder.do?"+new Date().getTime()+"&";//No I18N
									}
								
              out.write("\n\t\t<div class=\"widget-apprlistcnt-col\" rel=\"uitooltip\" title=\"");
              out.print(bnd.getString("sdp.home.reportincident.tooltip"));
              out.write("\">\n\t\t\t<div class=\"col-widgethg\">\n\t\t\t\t<a href=\"");
              out.print(targetLocation);
              out.write("\"><img src=\"images/spacer.gif\" class=\"reportincidentnewicn\" /></a>  <!-- NO OUTPUTENCODING -->\n\t\t\t</div>\n\t\t\t<p><a href=\"");
              out.print(targetLocation);
              out.write('"');
              out.write('>');
              out.print( bnd.getString("sdp.home.reportincident.label"));
              out.write("</a> </p>   <!-- NO OUTPUTENCODING -->\n\t\t</div>\n\t\t");
 if(ServiceCatalogUtil.getInstance().isServiceTemplatesAvailable()){ 
              out.write("\n\t\t\t<div class=\"widget-apprlistcnt-col\" rel=\"uitooltip\" title=\"");
              out.print(bnd.getString("sdp.home.requestservice.tooltip"));
              out.write("\">\n\t\t        <div class=\"col-widgethg\">\n\t\t        <a href=\"/Templates.do?module=serviceRequest\"><img src=\"images/spacer.gif\" class=\"reportincidentservicn\" /></a></div>\n\t\t\t    <p><a href=\"/Templates.do?module=serviceRequest\">");
              out.print( bnd.getString("sdp.home.requestservice.label"));
              out.write("</a></p>\n\t    \t</div>\n\t\t");
 } 
              out.write('\n');
              out.write('\t');
} else {

              out.write("\n\t\t\t<div class=\"widget-apprlistcnt-col\">\n\t\t\t\t<div class=\"col-widgethg\">\n\t\t");

									String targetLocation = null;
									// Merged or catalog-off layout: one submit-request link that
									// targets merged templates when the catalog is on and incident
									// templates otherwise. When redirection to the new request
									// form is configured, that form overrides both.
									if(ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled()){
										targetLocation = "/Templates.do?module=mergedRequest";//No I18N
									}else{
										targetLocation = "/Templates.do?module=incident";//No I18N
									}
									if(ServiceCatalogUtil.getInstance().isRedirectedToNewRequest()){
										targetLocation = "/WorkOrder.do?"+new Date().getTime()+"&";//No I18N
									}
								
              out.write("\n\t\t\t\t<a href=\"");
              out.print(targetLocation);
              out.write("\"><img src=\"images/spacer.gif\" class=\"reportincidentnewicn\"  rel=\"uitooltip\" title=\"");
              out.print(bnd.getString("sdp.home.submitrequest.description"));
              out.write("\" /></a> <!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n\t\t\t\t<p><a href=\"");
              out.print(targetLocation);
              out.write("\" rel=\"uitooltip\" title=\"");
              out.print(bnd.getString("sdp.home.submitrequest.tooltip"));
              out.write('"');
              out.write('>');
              out.print(bnd.getString("sdp.home.submitrequest.label"));
              out.write("</a></p>   <!-- NO OUTPUTENCODING -->\n\t\t\t</div>\n\t");
} 
              out.write("\n\t\t</div>\n  \t</div>\n</div>\n</li>\n");
      } catch (java.lang.Throwable t) {
        // SkipPageException is passed over, so a page that stopped on purpose is not treated as an
        // error.
        if (!(t instanceof javax.servlet.jsp.SkipPageException)){
          out = _jspx_out;
          if (out != null && out.getBufferSize() != 0)
            try { out.clearBuffer(); } catch (java.io.IOException e) {}
          if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        }
      } finally {
        // Releasing in finally returns the page context to the factory whether or not rendering
        // failed.
        _jspxFactory.releasePageContext(_jspx_page_context);
      }
    }
}
