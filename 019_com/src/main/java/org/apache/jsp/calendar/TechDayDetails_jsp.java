/*
 * Renders one technician's items for a single calendar day. It reads the technician id, day,
 * month, year and module from request parameters. It then queries that technician's reminders,
 * tasks, site visits, requests, problems or changes that fall within the day, and prints them as a
 * checkbox table inside a reassignment form. Each per-technician helper builds a criteria-based
 * select, runs it through DataAccessUtil and returns a HashMap keyed by day of month, whose values
 * are lists of small per-item maps. _jspService picks one helper from the mod parameter and walks
 * its lists. The month-window helpers (getTimeForMonth, getCriteriaForCalendar,
 * getDetailsForCalendar) instead return flat lists of start and end date parts with a colour and
 * type label per entry. Per-request data lives only in locals and request attributes; the
 * dependency map, the expression factory and the instance manager are set once and shared.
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
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.tasks.TaskScopeUtils;
import com.adventnet.servicedesk.util.QueueUtil;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TimeZone;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.json.JSONObject;

/**
 * One servlet instance serves all requests, so the helper methods keep their results in locals and
 * return them rather than storing them in fields.
 */
public final class TechDayDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	/**
	 * Returns {first instant of the month, last whole second of its last day} in the JVM's default
	 * time zone. month is 0-based as GregorianCalendar expects, so month 0 is January and vals[0]
	 * is its length.
	 */
	public long[] getTimeForMonth(int month, int year){
		long[] times = new long[2];
		GregorianCalendar c = new GregorianCalendar();
		c.set(year, month, 1, 0, 0, 0); 
		// set() leaves the calendar's millisecond field at the current time's value, so dividing
		// by 1000 and multiplying back drops it; e.g. 1234567 ms becomes 1234000, a value on an
		// exact second.
		long diff = (c.getTime()).getTime()/1000*1000;
		times[0] = diff;
		// Days per month, indexed by the 0-based month. The second table differs only in February
		// and is chosen when year % 4 is 0, so month 1 in such a year ends on day 29.
		int vals[] = new int[]{31,28,31,30,31,30,31,31,30,31,30,31};
		if(((year)%4) == 0){
			vals = new int[]{31,29,31,30,31,30,31,31,30,31,30,31};
		}
		// Reuses the same calendar, so the end lands on day vals[month] at 23:59:59. A month
		// outside 0 to 11 makes the array index throw.
		c.set(year, month, vals[month], 23, 59, 59); 
		diff = (c.getTime()).getTime()/1000*1000;
		times[1] = diff;
		return times;
	}
	/**
	 * Picks the table and the start and end columns from module: Request uses WorkOrder
	 * CREATEDTIME and DUEBYTIME, Change uses ChangeDetails, and any other value, null included,
	 * falls back to TaskDetails scheduled times. getDetailsForCalendar repeats the same mapping,
	 * so the two must change together or these criteria would name columns of a table the query
	 * does not select.
	 */
	public Criteria getCriteriaForCalendar(long startTime, long endTime, String module){
		String startColumn = "SCHEDULEDSTARTTIME";
		String endColumn = "SCHEDULEDENDTIME";
		String tableName = "TaskDetails";
		
		if("Request".equals(module)){
			startColumn = "CREATEDTIME";
			endColumn = "DUEBYTIME";
			tableName = "WorkOrder";
		}
		// Change keeps the default scheduled column names and only switches the table.
		if("Change".equals(module)){
			startColumn = "SCHEDULEDSTARTTIME";
			endColumn = "SCHEDULEDENDTIME";
			tableName = "ChangeDetails";
		}

		// entries inside the range, entries spanning its end and entries spanning its start
		Criteria crit = new Criteria(Column.getColumn(tableName, startColumn), new Long(startTime),4);
		Criteria endCrit = new Criteria(Column.getColumn(tableName, endColumn), new Long(endTime), 6);
		Criteria bothCrit = crit.and(endCrit);

		Criteria c1 = new Criteria(Column.getColumn(tableName, endColumn), new Long(endTime),4);
		Criteria c2 = new Criteria(Column.getColumn(tableName, startColumn), new Long(endTime),6);
		Criteria c3 = c1.and(c2);

		Criteria s1 = new Criteria(Column.getColumn(tableName, endColumn), new Long(startTime),4);
		Criteria s2 = new Criteria(Column.getColumn(tableName, startColumn), new Long(startTime),6);
		Criteria s3 = s1.and(s2);

		// The three pairs are joined with or, so a row matches when any one of them holds; the
		// conditions below then narrow the whole group.
		s3 = bothCrit.or(c3).or(s3);
		
		// Both columns are also compared with 0 using code 5, and the pair is and-ed onto the
		// complete or-group, so the condition applies whichever range pair matched.
		Criteria dateCrit = new Criteria(Column.getColumn(tableName, startColumn),  0, 5);
		Criteria dateCrit1 = new Criteria(Column.getColumn(tableName, endColumn),  0, 5);
		s3 = s3.and(dateCrit.and(dateCrit1));
		
		return s3;
	}

	/**
	 * The overloads fill in defaults in turn: criteria "ApprovedChanges", then a null site, then a
	 * null request. All of them end in the six-argument version.
	 */
	public ArrayList getDetailsForCalendar(long startTime, long endTime, String module)throws Exception{
		return getDetailsForCalendar(startTime, endTime, module, "ApprovedChanges");
	}
	
	public ArrayList getDetailsForCalendar(long startTime, long endTime, String module, String criteria)throws Exception{
		return getDetailsForCalendar(startTime, endTime, module, criteria, null);
	}
	public ArrayList getDetailsForCalendar(long startTime, long endTime, String module, String criteria,Long site)throws Exception{
		return getDetailsForCalendar(startTime, endTime, module, criteria, site,null);
	}
	/**
	 * Builds one select over the module's table and applies the shared date-window criteria. For
	 * changes it also adds status, approval, ownership and site filters. Returns one HashMap per
	 * row, sorted on the start column.
	 */
	public ArrayList getDetailsForCalendar(long startTime, long endTime, String module, String criteria,Long site, HttpServletRequest request)throws Exception{
		// The module check is case-insensitive. A disabled change module gives an empty list
		// before any query or lookup runs.
		if("Change".equalsIgnoreCase(module) && !ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){
			ArrayList changelist = new ArrayList();
			return changelist;
		}
		String startColumn = "SCHEDULEDSTARTTIME";
		String endColumn = "SCHEDULEDENDTIME";
		String titleColumn = "TITLE";
		String tableName = "TaskDetails";
		String pkColumn = "TASKID";
		
		// These maps start empty so the row loop can read them for every module; only Change
		// replaces them with lookups from change type id to colour and to name.
		HashMap<Long, String> colorCodes = new HashMap<Long, String>();
		HashMap<Long, String> changeTypes = new HashMap<Long, String>();
		AccessTheChange cmAcc=null;
		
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
			// One call returns both lookups, under the keys Colors and Names.
			HashMap<String,HashMap> vals = cmAcc.getChangeTypeWithColorCode();
			colorCodes = (HashMap<Long, String>)vals.get("Colors");  
			changeTypes = (HashMap<Long, String>)vals.get("Names");  
 
		}

		SelectQueryImpl calSql = new SelectQueryImpl(Table.getTable(tableName));
		calSql.addSelectColumn(Column.getColumn(tableName, "*"));
		
		Criteria crit = getCriteriaForCalendar(startTime, endTime, module);
		if("Change".equals(module)){
			Criteria newCrit=null;
			// compCrit and rejectedCrit compare WFSTATUSID, using code 1, with the ids of the
			// Completed and Canceled statuses of the Close stage. The open, approved and
			// unapproved filters use both. The completed filter builds its own code 0 comparison
			// against Completed.
			Criteria compCrit =  new Criteria(Column.getColumn("ChangeDetails", "WFSTATUSID"), cmAcc.getStatusId(cmAcc.getStageId("Close"),"Completed"), 1);
			Criteria rejectedCrit =  new Criteria(Column.getColumn("ChangeDetails", "WFSTATUSID"), cmAcc.getStatusId(cmAcc.getStageId("Close"),"Canceled"), 1);
			// For Change, criteria must not be null, since equalsIgnoreCase is called on it. A
			// value matching none of the four name pairs adds no status filter, leaving only the
			// date window.
			if(criteria.equalsIgnoreCase("UnApprovedChanges") || criteria.equalsIgnoreCase("MyUnApprovedChanges")){
					// The unapproved and approved filters differ only in the APPR_STATUSID value
					// they compare: 1 versus 2.
					newCrit = compCrit.and(rejectedCrit).and(new Criteria(Column.getColumn(tableName, "APPR_STATUSID"), new Long(1),0));
					crit = crit.and(newCrit);
			}else if(criteria.equalsIgnoreCase("ApprovedChanges") || criteria.equalsIgnoreCase("MyApprovedChanges")){	 
					newCrit = compCrit.and(rejectedCrit).and(new Criteria(Column.getColumn(tableName, "APPR_STATUSID"), new Long(2),0));
					crit = crit.and(newCrit);
			}else if(criteria.equalsIgnoreCase("CompletedChanges") || criteria.equalsIgnoreCase("MyCompletedChanges")){
					newCrit =  new Criteria(Column.getColumn("ChangeDetails", "WFSTATUSID"), cmAcc.getStatusId(cmAcc.getStageId("Close"),"Completed"), 0);
					crit = crit.and(newCrit);
			}else if(criteria.equalsIgnoreCase("OpenChanges") || criteria.equalsIgnoreCase("MyOpenChanges")){//OpenChanges
					crit = crit.and(compCrit).and(rejectedCrit); 
			}
			
			// startsWith is case-sensitive, so only names beginning with exactly "My" add the
			// current user's change ids. For example, MyOpenChanges gets both the open filter
			// above and this one.
			if(criteria.startsWith("My")){
				Criteria myCriteria = CMQueryUtil.getInstance().getCritieriaForChangeIdsAssociatedWithUser("MY_CHANGES");
				crit=crit.and(myCriteria);
			}
			Criteria siteCrit=null;
			Criteria siteAndQueueCrit=null;
			Criteria queueCrit=null;
			// site is translated before the restriction lookup: -1 becomes "-2", 0 becomes "-1",
			// and any other id is passed as its decimal string. A null site adds no site or group
			// restriction.
			if(site!=null){
				if(site.longValue()==-1){
					siteAndQueueCrit = com.adventnet.servicedesk.change.ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange("-2");
				}else if(site.longValue()==0){
					siteAndQueueCrit = com.adventnet.servicedesk.change.ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange("-1");
				} else {
				siteAndQueueCrit = com.adventnet.servicedesk.change.ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange(String.valueOf(site));
				}
				// A null restriction from the lookup leaves crit unchanged instead of being and-ed
				// in.
				if(crit!=null && siteAndQueueCrit!=null){
					crit=crit.and(siteAndQueueCrit);
				}
			}
			
			

		}
		calSql.setCriteria(crit);
		
		calSql.addSortColumn(new SortColumn(Column.getColumn(tableName, startColumn), true));
		DataObject calDO = DataAccessUtil.getInstance().get(calSql);
		ArrayList calList = new ArrayList();
		// Day, month and year parts are read in the logged-in user's time zone, so an entry near
		// midnight can fall on a different day than it would in the server's zone.
		String timeZoneCode =  ResourcesUtil.getInstance().getUserTimeZone(ServiceDeskUtil.getInstance().getUserId());
		TimeZone timeZone = TimeZone.getTimeZone(timeZoneCode);
		GregorianCalendar tempCal = new GregorianCalendar(timeZone);
		// Each row becomes a map with ID, ST, TITLE, COLOR and TYPE. SD, SM and SY come from the
		// start, and ED, EM, EY and an optional ET come from the end. SM and EM are 0-based
		// Calendar months.
		for(Iterator calRows = calDO.getRows(tableName) ; calRows.hasNext() ; ){
			Row calRow = (Row)calRows.next();
			HashMap details=new HashMap();
			details.put("ID",calRow.get(pkColumn));
			// The start column is cast to Long and unboxed into a Date, so each row needs a
			// non-null start value.
			tempCal.setTime(new Date((Long)calRow.get(startColumn)));
			details.put("ST", (Long)calRow.get(startColumn));
			details.put("SD",tempCal.get(Calendar.DATE));
			details.put("SM",tempCal.get(Calendar.MONTH));
			details.put("SY",tempCal.get(Calendar.YEAR));
			// An end value of 0 leaves tempCal on the start instant, so ED, EM and EY repeat SD,
			// SM and SY and no ET key is written. For example, a task starting on the 5th with end
			// 0 reports ED 5 and has no ET.
			if(((Long)calRow.get(endColumn)).longValue() != 0){
				tempCal.setTime(new Date((Long)calRow.get(endColumn)));
				details.put("ET", (Long)calRow.get(endColumn));
			}
			details.put("ED",tempCal.get(Calendar.DATE));
			details.put("EM",tempCal.get(Calendar.MONTH));
			details.put("EY",tempCal.get(Calendar.YEAR));
			details.put("TITLE",calRow.get(titleColumn));
			// Change rows with a type id take their colour and name from the lookup maps, which
			// give null for an id missing from them. Rows without a type keep the default colour.
			// Their label is the localized not-applicable text when a request is available,
			// otherwise UnAssigned.
			if("Change".equals(module)){
				String color = "#c9e2fe";
				String ct = "UnAssigned";
				if(calRow.get("CHANGETYPEID") != null){
					color = colorCodes.get((Long)calRow.get("CHANGETYPEID"));  
					ct = changeTypes.get((Long)calRow.get("CHANGETYPEID"));
				}else if(request != null){
					SDResourceBundle bnd1 = new SDResourceBundle(request);
		    		ct = bnd1.getString("sdp.common.N.A");
				}
				details.put("COLOR",color);			
				details.put("TYPE",ct);
			}else{
				details.put("COLOR","#c9e2fe");			 
				details.put("TYPE","UnAssigned");
			}
			calList.add(details);
		}
		return calList;
	}
	
	
	/**
	 * Only Change fills the map, using the change id parsed from elementId and the userID session
	 * attribute; every other module returns an empty map. For Change, elementId must parse as a
	 * long or new Long throws NumberFormatException.
	 */
	public HashMap elementDetailsForCalendar(String elementId, String module, HttpServletRequest request)throws Exception{
		String tableName = "TaskDetails";
		HashMap<String, String> details=new HashMap<String, String>();
		if("Change".equals(module)){
			Long userId = (Long)request.getSession().getAttribute("userID");
			AccessTheChange cmAcc = AccessTheChange.getInstance();
			details = cmAcc.getCalendarChangeDetails(new Long(elementId),userId);
	    }
		return details;
	}
	/**
	 * Returns task maps for a change only when the current user holds view permission at the
	 * Implementation stage. Otherwise no query runs and the list is empty.
	 */
	public ArrayList getTasksFor(long elementId,  String module)throws Exception{
		AccessTheChange cmAcc=AccessTheChange.getInstance();
		ArrayList tasksList = new ArrayList();
		if(cmAcc.isUserHasSpecificPermission(null,(Long)elementId,cmAcc.getStageId("Implementation"),ServiceDeskUtil.getInstance().getUserId(),"view")){
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("TaskDetails"));
		    sql.addSelectColumn(Column.getColumn("TaskDetails", "*"));
		    sql.addSelectColumn(Column.getColumn("AaaUser", "*"));
		    sql.addSelectColumn(Column.getColumn("ChangeToTaskDetails", "*"));
		    sql.addSelectColumn(Column.getColumn("ChangeDetails", "*"));
		    // Tasks join to their owner through OWNERID and to the change through the mapping
		    // table. The AaaUser join uses type 1, while the mapping and change joins use type 2.
		    // The criteria then keeps tasks whose mapped CHANGEID is elementId.
		    Join aaaJoin = new Join("TaskDetails", "AaaUser", new String[]{"OWNERID"}, new String[]{"USER_ID"}, 1);
		    Join mappingJoin = new Join("TaskDetails", "ChangeToTaskDetails", new String[]{"TASKID"}, new String[]{"TASKID"}, 2);
		    Join changeJoin = new Join("ChangeToTaskDetails", "ChangeDetails", new String[]{"CHANGEID"}, new String[]{"CHANGEID"}, 2);
		    sql.addJoin(aaaJoin);
		    sql.addJoin(mappingJoin);
		    sql.addJoin(changeJoin);
		    sql.setCriteria(new Criteria(Column.getColumn("ChangeDetails","CHANGEID"), new Long(elementId), 0));
		    DataObject taskDataDO = DataAccessUtil.getInstance().get(sql);
		    
		    Iterator taskRows = taskDataDO.getRows("TaskDetails");
		    GregorianCalendar c2 = new GregorianCalendar();
			GregorianCalendar c = new GregorianCalendar();
		    for(;taskRows.hasNext();){
		    	Row task = (Row)taskRows.next();
		    	String title = (String)task.get("TITLE");
		    	HashMap details = new HashMap();
		    	details.put("TITLE", title);
		    	details.put("STATUSID", task.get("STATUSID"));
		    	// ID is stored as a string, whereas START and END keep the raw column values.
		    	// OWNER comes from SDUtil.getUserName with "-" as its second argument.
		    	details.put("ID", task.get("TASKID").toString());
		    	details.put("START", task.get("SCHEDULEDSTARTTIME"));
				details.put("END", task.get("SCHEDULEDENDTIME"));
				details.put("OWNER", SDUtil.getUserName((Long)task.get("OWNERID"),"-"));
		    	tasksList.add(details);
		    }		
		}
        return tasksList;
	}
	
	/**
	 * Returns pending parent requests owned by techId whose due time lies in the window, grouped
	 * by day of month. When the backup-technician setting is CreatedTime, the created time is used
	 * instead. The map is empty when the Requests module is off or the user lacks the ViewRequests
	 * role.
	 */
	public HashMap getRequestsCountForTech(Long techId, long startTime, long endTime)throws Exception{
		HashMap techCounts = new HashMap();
		if(ServiceDeskUtil.getInstance().isModuleEnabled("Requests") && ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequests")){
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WorkOrder", "wo"));
			sql.addSelectColumn(Column.getColumn("wo", "*"));
			sql.addSelectColumn(Column.getColumn("wos", "*"));
			// WorkOrderStates holds OWNERID, STATUSID and PRIORITYID, so it is joined on
			// WORKORDERID under the alias wos and both aliases are selected.
			sql.addJoin(new Join("WorkOrder", "WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, "wo", "wos", 1));
			Criteria crit = HdSelectQueryUtil.getInstance().getStatusCriteria("pending"); 
			Criteria startCrit = new Criteria(Column.getColumn("wo", "DUEBYTIME"), startTime, 4);
			Criteria endCrit = new Criteria(Column.getColumn("wo", "DUEBYTIME"), endTime, 6);
			// The setting is read once and used twice, for the filter column here and for the
			// grouping column in the loop, so both always use the same time field.
			String backupTchBehav = WorkOrderUtil.getInstance().backupTechValue();
			if(backupTchBehav.equals("CreatedTime")){
				startCrit = new Criteria(Column.getColumn("wo", "CREATEDTIME"), startTime, 4);
				endCrit = new Criteria(Column.getColumn("wo", "CREATEDTIME"), endTime, 6);
			}
			Criteria timeCrit = startCrit.and(endCrit);
			timeCrit = crit.and(timeCrit);
			Criteria techCrit = new Criteria(Column.getColumn("wos", "OWNERID"),techId, 0);
			
			Criteria parentCrit = new Criteria(Column.getColumn("wo", "ISPARENT"), new Boolean(true), 0);
			Criteria allCrit = timeCrit.and(techCrit).and(parentCrit);
		
			Long loggedUser = ServiceDeskUtil.getInstance().getUserId();
			// Site filtering applies only when sites are enabled and the user's request access is
			// restricted. With the ViewRequestsNotInAnySite role, requests with a null SITEID are
			// added by or. If the site lookup returned null, that null-site condition becomes the
			// only site filter.
			if(ServiceDeskUtil.getInstance().isSiteEnabled() && ServiceDeskUtil.getInstance().isRestrictedAccess("SDP_REQUEST", loggedUser)){
				Criteria siteCriteria = ServiceDeskUtil.getInstance().getSiteCriteria(loggedUser, "wo", "SITEID", "SDP_REQUEST");
				Criteria nosCriteria = null;
				if(ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")){
					if(siteCriteria != null){
						siteCriteria = siteCriteria.or(new Criteria(Column.getColumn("wo", "SITEID"), null,0));
					}else{
						siteCriteria = new Criteria(Column.getColumn("wo", "SITEID"), null,0);
					}
				}
				// When no site criteria results, allCrit stays without a site restriction.
				if(siteCriteria != null){
					allCrit = allCrit.and(siteCriteria);
				}			 
			}
			sql.setCriteria(allCrit);
			DataObject daob = DataAccessUtil.getInstance().get(sql);
			for(Iterator iter = daob.getRows("wo"); iter.hasNext();){
				Row woRow = (Row)iter.next();
				// The matching state row is picked from the already-loaded DataObject by
				// WORKORDERID, so no second query runs per request.
				Criteria woCrit = new Criteria(Column.getColumn("wos","WORKORDERID"), woRow.get("WORKORDERID"), 0);
				Row wosRow = daob.getRow("wos",woCrit);
				Long critTime = (Long)woRow.get("DUEBYTIME");
				if(backupTchBehav.equals("CreatedTime")){
					critTime = (Long)woRow.get("CREATEDTIME");
				}
				if(critTime != null){
					Date critDate = new Date(critTime);
					// Date.getDate gives the day of month, 1 to 31, in the JVM default time zone,
					// boxed to Integer for use as the key. For example, two requests due on the
					// 5th and one on the 6th give {5=[r1, r2], 6=[r3]}.
					Object key = (Integer)critDate.getDate();
					// The list for a day is created on first use and put back after each add;
					// putting back a list that is already stored changes nothing.
					ArrayList list = (ArrayList)techCounts.get(key);
					if(list == null){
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
	 * Collects reminders in TaskTable whose TASKDATE lies in the window and whose USERID is
	 * techId, grouped by day of month as in the request helper. Each entry keeps TASKTEXT as TITLE
	 * and the raw TASKDATE as TIME, which the page formats as the reminder's time.
	 */
	public HashMap getReminderCountForTech(Long techId, long startTime, long endTime)throws Exception{
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("TaskTable"));
		sql.addSelectColumn(Column.getColumn("TaskTable", "*"));
		Criteria startCrit = new Criteria(Column.getColumn("TaskTable", "TASKDATE"), startTime, 4);
		Criteria endCrit = new Criteria(Column.getColumn("TaskTable", "TASKDATE"), endTime, 6);
		Criteria timeCrit = startCrit.and(endCrit);
		Criteria techCrit = new Criteria(Column.getColumn("TaskTable", "USERID"),techId, 0);
		sql.setCriteria(timeCrit.and(techCrit));
		DataObject daob = DataAccessUtil.getInstance().get(sql);
		Iterator iter = daob.getRows("TaskTable");
		HashMap techCounts = new HashMap();
		for(;iter.hasNext();){
			Row woRow = (Row)iter.next();
			Long dueByTime = (Long)woRow.get("TASKDATE");
			if(dueByTime != null){
				Date dueDate = new Date(dueByTime);
				Object key = (Integer)dueDate.getDate();
				ArrayList list = (ArrayList)techCounts.get(key);
				if(list == null){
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
	 * Collects tasks owned by techId whose SCHEDULEDENDTIME lies in the window and whose
	 * ISSITEVISIT equals siteVisit; the page passes false for Task and true for Visit. The current
	 * user's task-scope criteria is added when TaskScopeUtils returns one.
	 */
	public HashMap getTaskCountForTech(Long techId, long startTime, long endTime, boolean siteVisit)throws Exception{
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("TaskDetails"));
		sql.addSelectColumn(Column.getColumn("TaskDetails", "*"));
		Criteria startCrit = new Criteria(Column.getColumn("TaskDetails", "SCHEDULEDENDTIME"), startTime, 4);
		Criteria endCrit = new Criteria(Column.getColumn("TaskDetails", "SCHEDULEDENDTIME"), endTime, 6);
		Criteria timeCrit = startCrit.and(endCrit);
		Criteria techCrit = new Criteria(Column.getColumn("TaskDetails", "OWNERID"),techId, 0);
		techCrit = techCrit.and(new Criteria(Column.getColumn("TaskDetails", "ISSITEVISIT"),new Boolean(siteVisit), 0));
		techCrit = techCrit.and(timeCrit);
		Criteria scopeCrit = TaskScopeUtils.getInstance().getScopeCriteriaForUser();
		if(scopeCrit != null){
			techCrit = techCrit.and(scopeCrit);
		}
		sql.setCriteria(techCrit);
		DataObject daob = DataAccessUtil.getInstance().get(sql);
		Iterator iter = daob.getRows("TaskDetails");
		HashMap techCounts = new HashMap();
		for(;iter.hasNext();){
			Row woRow = (Row)iter.next();	    	
	    	String module = woRow.get("MODULE").toString();
    		// Tasks whose MODULE is problem or change, in any letter case, are kept only when ITIL
    		// is enabled; tasks of every other module are kept. MODULE must be non-null, since
    		// toString is called on it.
    		if(!(module.equalsIgnoreCase("problem") || module.equalsIgnoreCase("change")) || ((module.equalsIgnoreCase("problem") || module.equalsIgnoreCase("change")) && HdServiceDeskUtil.getInstance().isITILEnabled())){
			// Grouping uses the scheduled end time, the same column the window filter tests.
			Long dueByTime = (Long)woRow.get("SCHEDULEDENDTIME");
			if(dueByTime != null){
				Date dueDate = new Date(dueByTime);
				Object key = (Integer)dueDate.getDate();
				ArrayList list = (ArrayList)techCounts.get(key);
				if(list == null){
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
	 * Collects problems owned by techId and due in the window, grouped by day of month of
	 * DUEBYTIME. When sites are enabled, the problem site restriction for the current user is
	 * added.
	 */
	public  HashMap getProblemCountForTech(Long techId, long startTime, long endTime)throws Exception{
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Problem"));
		sql.addSelectColumn(Column.getColumn("Problem", "*"));
		Criteria startCrit = new Criteria(Column.getColumn("Problem", "DUEBYTIME"), startTime, 4);
		Criteria endCrit = new Criteria(Column.getColumn("Problem", "DUEBYTIME"), endTime, 6);
		Criteria timeCrit = startCrit.and(endCrit);
		Criteria techCrit = new Criteria(Column.getColumn("Problem", "OWNERID"),techId,0);
		Criteria finalCrit=timeCrit.and(techCrit);
		if(ServiceDeskUtil.getInstance().isSiteEnabled()){finalCrit=finalCrit.and(ProblemAndChangeUtil.getInstance().getSiteRestrictionCriteria(ServiceDeskUtil.getInstance().getUserId(),"Problem"));
		}
		sql.setCriteria(finalCrit);
		DataObject daob = DataAccessUtil.getInstance().get(sql);
		Iterator iter = daob.getRows("Problem");
		HashMap techCounts = new HashMap();
		for(;iter.hasNext();){
			Row woRow = (Row)iter.next();
			Long dueByTime = (Long)woRow.get("DUEBYTIME");
			if(dueByTime != null){
				Date dueDate = new Date(dueByTime);
				Object key = (Integer)dueDate.getDate();
				ArrayList list = (ArrayList)techCounts.get(key);
				if(list == null){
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
	 * Change data comes entirely from AccessTheChange. The page reads ITEMID, TITLE, STATUSID and
	 * PRIORITYID from each entry in the returned day-keyed lists.
	 */
	public HashMap getChangeCountForTech(Long techId, long startTime, long endTime)throws Exception{
		AccessTheChange cmAcc = AccessTheChange.getInstance();                          
		return cmAcc.getChangeCountForTech(techId,startTime,endTime);
	}
	
	/**
	 * This and the next two methods pass their arguments unchanged to HdServiceDeskUtil and return
	 * its result.
	 */
	public ArrayList getWeekEnds(String siteId) throws Exception {
		return HdServiceDeskUtil.getInstance().getWeekEnds(siteId);
	}
	
	public HashMap getLeaveDaysForTech(Long techId, long startTime, long endTime) throws Exception {
		return HdServiceDeskUtil.getInstance().getLeaveDaysForTech(techId, startTime, endTime);
	}

	public HashMap getWeekEndMap() throws Exception {
		return HdServiceDeskUtil.getInstance().getWeekEndMap();
	} 
	
  /**
   * The shared factory obtains each request's page context and releases it in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Included page fragments mapped to Long values; filled once in the static block and returned by
   * getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    // The capacity of 3 matches the three fragments put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/calendar/CalendarInclude.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the shared map itself, so callers must not modify it.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before requests are served and caches the EL expression factory and the instance
   * manager from this servlet's configuration.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Writes the common head (scripts, styles, client logger level and the user and app JSON). It
   * then reads techId, date, month, year and mod, loads that day's items through one helper, and
   * writes the reassignment form with a module-specific table. Any Throwable other than
   * SkipPageException is handed to the page context's exception handling.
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
      // The session is created if absent, and output goes to an 8192-byte auto-flushing buffer.
      // That buffer is what lets the error path discard partial output that has not yet been
      // flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n");
      out.write("<head>\n  ");
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// User and application settings arrive as JSON objects. getBoolean throws if IS_MSP is missing
// from the app object.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
    JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
    Boolean isMSPEnabled = sdp_app_obj.getBoolean("IS_MSP");
    XSSEncoder xssEncoder = XSSEncoder.getInstance();
    String loginname = null;
    Long userID = null;
    String utype = null;
    Long accountID = null;

    Long sdUserId = null;
    String sdUserType = null;
    String userType = null;
    String isFirstLogin = (String)session.getAttribute("isFirstLogin");

    HeaderAccount mspHeaderAcc = null;
    // A failure while reading the user fields is swallowed; every field after the first failing
    // read stays null, and userType then being null skips the license step below.
    try { sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID"); sdUserType = sdp_user_obj.getString("USERTYPE"); loginname = sdp_user_obj.getString("LOGINNAME"); accountID = sdp_user_obj.getLong("ACCOUNT_ID"); userID = sdUserId; utype = sdUserType; userType = utype; } catch (Exception e) {};
    // License details are added to the app JSON only for technicians, before that object is
    // serialized into the page further down.
    if("technician".equalsIgnoreCase(userType)){
      sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
    }
    SDRequestWrapper REQUEST = null;
    REQUEST = new SDRequestWrapper(request);
    
    SDResourceBundle bnd = new SDResourceBundle(request);
    
        boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    ServiceDeskUtil.getSDAuthorizationUtil();
    String tabNameForCss = (String)request.getAttribute("tabName");
    tabNameForCss = (tabNameForCss!=null)?tabNameForCss:"";
    String isNewPage = (String)request.getAttribute("isNewPage");
    String fromIframe = (String)request.getAttribute("fromIframe");
    ResourcesUtil.getInstance().getLocale(request);
    // DIRECTION must be present. It picks between the RTL and the standard MSP stylesheet.
    String clientDirection=sdp_user_obj.getString("DIRECTION");
    // The JS_CSS_LOADED request attribute is set at the end of this block, so the script and style
    // includes run at most once per request.
    if(request.getAttribute("JS_CSS_LOADED") == null){
  		// MSP licenses load the MSP scripts and styles and export the real on-hold and topic-group
  		// settings. Otherwise fixed JavaScript values are written with isMSP false.
  		if(ServiceDeskUtil.getInstance().isMSPLicense()){
    Boolean topicGroupEnabled =	ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
    Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>");
      out.write("\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>");
      out.write("\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>  ");
      out.write("\n        ");
if(clientDirection.equals("RTL")){
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
}else{
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
}
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
}else{
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
}
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
// The logger's parent level is passed to the browser as a name. The script maps the name to its
// numeric value and keeps 800 when the name matches none, as when the level is null and prints as
// null.
java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");//No I18N
java.util.logging.Level curLev = defLogger.getParent().getLevel();
Long userIDCl=null;
// The client user id comes from the current credential, or else from the USERID parameter,
// ignoring values that are empty, equal "null" or contain @. A non-numeric value makes new Long
// throw, which ends in the page exception handler.
com.adventnet.authentication.Credential cred=com.adventnet.authentication.util.AuthUtil.getUserCredential();
if(cred!=null){
	userIDCl=cred.getUserId();
}else{
	String user = request.getParameter("USERID");
	if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")){
		userIDCl = new Long(user);
	}
}
      out.write("\n<script>\nvar curLevStr = '");
      out.print( curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print( userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is printed inside a single-quoted script string, so it is encoded for
      // JavaScript.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The disable.xss.encode system property is printed twice into a script comparison.
      // Browser-side encoding is turned off only when the property reads false or no.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Both JSON objects are serialized, JS-encoded and parsed in the browser onto
      // parent.sdp_user and parent.sdp_app. The two include calls after them read locale, build
      // number and direction from those objects.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
// Marks the includes as done for the rest of this request.
request.setAttribute("JS_CSS_LOADED", "true");
  }
      // formToJSON turns repeated field names into arrays; e.g. two fields named a with values 1
      // and 2 give {a:["1","2"]}. sortSelectBox sorts options by lower-cased text and puts the
      // empty-value option, then the -1 option, back at the top before selecting the first.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
 // The integration script is added only when the Assets module and DC settings are enabled and the
 // build is not an asset build.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write(' ');
      out.write(' ');
      out.write("\n\n    <!-- TODO: Move away all DB Queries: As of now 'change' module related are moved  out -->\n");
      out.write('\n');
      out.write("\n  <title>");
      out.print(xssEncoder.encodeHTML(SDDataManager.getInstance().getProductName(request)));
      out.write(" - Technician Calendar</title><!-- No I18N -->\n</head>\n<body>\n");

    // from defaults to Global; only the value Week hides the Back link further down.
    String from = request.getParameter("from");
    if(from == null){
	from = "Global";
    }

      // Localized strings are emitted as hidden divs whose ids are their resource keys.
      out.write("\n<iframe src='/framework/html/blank.html' style='display:none;' class='hide' name='ChangeFrame'></iframe>\n<iframe src='/framework/html/blank.html' style='display:none;' class='hide' name='SDPHeaderFrame'></iframe>\n<div id='sdp.requests.viewrequest.jserror2' class='hide'>");
      out.print(bnd.getString("sdp.requests.viewrequest.jserror2"));
      out.write("</div>\n<div id='sdp.requests.viewrequest.jserror1' class='hide'>");
      out.print(bnd.getString("sdp.requests.viewrequest.jserror1"));
      out.write("</div>\n<div id='sdp.requests.listview.assign.choose' class='hide'>");
      out.print(bnd.getString("sdp.requests.listview.assign.choose"));
      out.write("</div>\n<div id=\"sdp.common.title\" class='hide'>");
      out.print(bnd.getString("sdp.common.title"));
      out.write("</div>\n<div id=\"sdp.requests.common.status\" class='hide'>");
      out.print(bnd.getString("sdp.requests.common.status"));
      out.write("</div>\n<div id=\"sdp.requests.common.priority\" class='hide'>");
      out.print(bnd.getString("sdp.requests.common.priority"));
      out.write("</div>\n<div id=\"sdp.common.scheduledstarttime\" class='hide'>");
      out.print(bnd.getString("sdp.common.scheduledstarttime"));
      out.write("</div>\n<div id=\"sdp.common.processing\" class='hide'>");
      out.print(bnd.getString("sdp.common.processing"));
      out.write("</div>\n<div id=\"sdp.common.processcomp\" class='hide'>");
      out.print(bnd.getString("sdp.common.processcomp"));
      out.write("</div>\n");

	  // techId, date, month, year and mod are required. A missing or non-numeric value makes the
	  // Long or Integer constructor throw, and a missing mod fails at mod.equals; both end in the
	  // page exception handler.
	  String techId = request.getParameter("techId");
	  String techName = ServiceDeskUtil.getInstance().getUserName(new Long(techId));
	  int date = (new Integer(request.getParameter("date"))).intValue();
	  int month = (new Integer(request.getParameter("month"))).intValue();
	  int year = (new Integer(request.getParameter("year"))).intValue();
	  String mod = request.getParameter("mod");
	  com.adventnet.servicedesk.helpdesk.CommonListForm listForm = null;
	  // The technician list is read back from the TechList request attribute named in the
	  // getAsArrayList call; groupArrayList below follows the same pattern.
	  Hashtable allQueuesList = com.adventnet.servicedesk.utils.HdServiceDeskUtil.getInstance().getAllTechnician();
	  com.adventnet.servicedesk.utils.HdServiceDeskUtil.getAsArrayList(allQueuesList, request, "TechList");
	
	  ArrayList techList = (ArrayList)request.getAttribute("TechList");
	  // These tables map ids to display names for the status and priority columns. Change statuses
	  // are looked up in the stage table.
	  Hashtable status = WorkOrderUtil.getInstance().statusDefinition(null, true);
	  Hashtable priorities = WorkOrderUtil.getInstance().priorityDefinition(null, true);
	  Hashtable stages = SDUtil.stageDefinition(null,true);
  	  // The day window runs from 00:00:00 to 23:59:59 of the given date in the server's default
  	  // zone; month is 0-based, as in GregorianCalendar.
  	  GregorianCalendar cal = new GregorianCalendar();
	  cal.set(year, month, date, 0, 0, 0); 
	  long startTime = cal.getTimeInMillis();
	  cal.set(year, month, date, 23, 59, 59); 
	  long endTime = cal.getTimeInMillis();
	  HashMap map = null;
	  String display = null;
  	  // mod picks one helper and its heading label. An unrecognized mod leaves map and display
  	  // null, and because the table branches below test the same names, the table then gets no
  	  // header or rows.
  	  if(mod.equals("Reminder")){
          map = getReminderCountForTech(new Long(techId), startTime, endTime);
          display = bnd.getString("sdp.calendar.reminders");
  	  }else if(mod.equals("Task")){
          map = getTaskCountForTech(new Long(techId), startTime, endTime, false);
          display = bnd.getString("sdp.admin.task.title");
  	  }else if(mod.equals("Visit")){
        map = getTaskCountForTech(new Long(techId), startTime, endTime, true);
        display = bnd.getString("sdp.tasks.globle.SiteVisits");
	  }else if(mod.equals("Request")){
          map = getRequestsCountForTech(new Long(techId), startTime, endTime);
          display = bnd.getString("sdp.header.requests");
        }else if(mod.equals("Problem")){
    	  map = getProblemCountForTech(new Long(techId), startTime, endTime);
    	  display = bnd.getString("sdp.header.problems");
        }else if(mod.equals("Change")){
        	map = getChangeCountForTech(new Long(techId), startTime, endTime);
          	display = bnd.getString("sdp.header.changes");
          }



	  // Builds, per support group, a script statement listing -1 followed by the group's
	  // technician ids in the Hashtable's key order; e.g. group 3 with technicians 5 and 7 gives
	  // parent['group_3'] = new Array(-1,5,7);.
	  Hashtable groupHash  = QueueUtil.getInstance().getAllQueues();
	  com.adventnet.servicedesk.utils.HdServiceDeskUtil.getAsArrayList(groupHash, request, "groupArrayList");
	  ArrayList groupList = (ArrayList)request.getAttribute("groupArrayList");
  StringBuffer groupTechs = new StringBuffer();
  for(int i = 0; i < groupList.size(); i++){
        CommonListForm listForm1 = (CommonListForm)groupList.get(i);
        groupTechs.append("parent['group_");
        groupTechs.append(listForm1.getId());
        groupTechs.append("'] = new Array(-1");

	Hashtable techMap = HdServiceDeskUtil.getInstance().getQueueTechnicians(listForm1.getId());
        Iterator iter = techMap.keySet().iterator();
        while(iter.hasNext()){
                groupTechs.append(",");
    	   	String key = iter.next().toString();
		groupTechs.append(key);
        }
	groupTechs.append(");");
  }
      // The form posts the checked rows and the chosen technician to ShowRequestsForTechOn.jsp
      // with from=Week, targeting the DetailsFrame iframe at the bottom of the page.
      out.write("\n<table width='100%' class=\"pad6\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\">\n  <tr>\n    <td valign=\"top\" class=\"pad6\">\n      <form method='post' target='DetailsFrame' action='/workorder/ShowRequestsForTechOn.jsp?from=Week' name='ReAssignForm'>\n        <input type='hidden' name='currtech' value='' id='currtech'/>\n        <div class=\"TechCalendar_curve_cnt\">\n          <div class=\"TechCalendar_curve\">\n            <div class=\"TechCalendar_content color\">\n              <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" width='100%'>\n                <tr>\n                  ");
// The group chooser appears only for requests. The option whose id equals the groupId parameter is
// marked selected, and -1 is the option shown with the just-technician label.
if(mod.equals("Request")){
	String groupId = request.getParameter("groupId");
      out.write("\n                    <td height='34' class=\"pleft20\" nowrap=\"nowrap\" id='ShowGroup'>\n                      ");
      out.print(bnd.getString("sdp.edit.request.chooseQueue"));
      out.write("\n                      <select class='formStyleTechnician' id='GroupList1' name='group' onChange='loadTechListForGroup(this.value, document.getElementById(\"TechList1\"));'>\n                        <option value='-1'>");
      out.print(bnd.getString("sdp.edit.request.justTechnician"));
      out.write("</option>\n                        ");

	  for(int opts = 0; opts < groupList.size(); opts++){
	        listForm = (CommonListForm)groupList.get(opts);
		 Object value = (Object)request.getParameter("groupId");
		if(value != null && value.toString().equals(listForm.getId())){
      out.write("<option selected value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(listForm.getId()));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(listForm.getName()));
      out.write("</option>");
}else {
      out.write("<option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(listForm.getId()));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(listForm.getName()));
      out.write("</option>");
}
	  } 
      out.write("\n                      </select>\n                    </td>\n                    ");
}
      out.write("\n                  <td class=\"pright20\" nowrap=\"nowrap\">\n                    ");
      out.print(bnd.getString("sdp.common.technician"));
      // Value 0 is the placeholder option that precedes every technician.
      out.write("\n                    <select class='formStyleTechnician' id='TechList1' name='technician'>\n                      <option value='0'> --- ");
      out.print(bnd.getString("sdp.requests.common.select.technician"));
      out.write(" ---</option>\n                      ");

	  for(int opts = 0; opts < techList.size(); opts++){
	        listForm = (CommonListForm)techList.get(opts);
      out.write("<option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(listForm.getId()));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(listForm.getName()));
      out.write("</option>");

	  } 
      // The Reassign link shows the progress indicator and returns validateWOAssign's result for
      // the form, with Calendar as the context.
      out.write("\n                    </select>\n                  </td>\n                  <td width='80%'>\n                    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"81\">\n                      <tr>\n                        <td width=\"7\" height=\"27\"><img src=\"/images/spacer.gif\" class=\"calendar-reassignbtnleft\" border=\"0\" /></td>\n                        <td align=\"center\" valign=\"top\" class=\"calendar-reassignbtnmiddle\"><a href=\"#\" onClick='parent.invokeProgressIndicator(null, \"sdp.common.processing\");return validateWOAssign(document.ReAssignForm, \"Calendar\")' class=\"reassignbtn\">");
      out.print(bnd.getString("sdp.home.techcal.reassign.button"));
      out.write("</a></td>\n                        <td width=\"7\" height=\"27\"><img src=\"/images/spacer.gif\" class=\"calendar-reassignbtnright\" border=\"0\" /></td>\n                      </tr>\n                    </table>\n                  </td>\n                  ");
if(!from.equals("Week")){
      out.write("\n                    <td class=\"alrpr20\" nowrap=\"nowrap\">\n                      <a href='javascript: void(0)' onClick='showMonthCalendar();'><img src='/images/backbtn-icon.gif' align='absmiddle' border='0' hspace='4'>");
      out.print(bnd.getString("sdp.common.back"));
      out.write("</a>\n                    </td>\n                    ");
}
      out.write("\n                </tr>\n              </table>\n            </div>\n          </div>\n        </div>\n        <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"techdcalbdr\" width=\"100%\">\n          <tr>\n            <td class=\"techdcaldt\">\n              ");
      // The heading is a formatted resource string filled with the module label, the encoded
      // technician name and the day's start formatted for the current user, with the
      // not-applicable text as fallback.
      out.print(bnd.getString("sdp.calendar.techdaydetails", new Object[]{display,xssEncoder.encodeHTML(techName),xssEncoder.encodeHTML(SDUtil.getDateAsString(ServiceDeskUtil.getInstance().getUserId(),new Long(startTime),bnd.getString("sdp.common.na")))}));
      out.write("\n            </td>\n          </tr>\n          <tr>\n            <td>\n              <div class=\"techddettbl\">\n                <table class='tableComponent' cellspacing=1 align=center cellpadding='0' border='0'>\n                  ");
// Each module branch writes a header row whose checkbox toggles every box named checkbox, then one
// row per entry in each day's list. The module attribute on each box records the item's kind.
if(mod.equals("Reminder")){
      out.write("\n                    <tr>\n                      <th class=\"tableHeader w30\"><input type='checkbox' name='checkbox23' onclick='selectAll(this.form, \"checkbox\");'></th>\n                      <th class='tableHeader'>");
      out.print(bnd.getString("sdp.calendar.reminder"));
      out.write("</th>\n                      <th class='tableHeader'>");
      out.print(bnd.getString("sdp.home.allReminder.taskDate"));
      out.write("</th>\n                    </tr>\n                    ");

                        // A one-day window normally yields one day key, but the loop handles any
                        // number of them.
                        for(Iterator iter = map.keySet().iterator(); iter.hasNext();){
                                Object key = iter.next();
                                ArrayList list = (ArrayList)map.get(key);
                                HashMap vals = (HashMap)list.get(0);
                    
for(Iterator li = list.iterator(); li.hasNext();){
        vals = (HashMap)li.next();
      out.write("\n                      <tr>\n                        <td width='30'><input type='checkbox' name='checkbox' module='Reminder' value='");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(vals.get("ITEMID"))));
      out.write("'></td>\n                        <td>");
      out.print(xssEncoder.encodeHTML(String.valueOf(vals.get("TITLE"))));
      out.write("</td>\n                        <td>");
      // TIME is unboxed and formatted for the current user, with not-applicable as fallback.
      out.print(xssEncoder.encodeHTML(String.valueOf(SDUtil.getDateAsString(ServiceDeskUtil.getInstance().getUserId(),new Long(((Long)vals.get("TIME")).longValue()),bnd.getString("sdp.common.na")))));
      out.write("</td><!-- No I18N -->\n                      </tr>\n                      ");
}

                                        
                        }
                
 }else if(mod.equals("Task") || mod.equals("Visit")){ 
      out.write("\n                    <tr>\n                      <th class=\"tableHeader w30\"><input type='checkbox' name='checkbox23' onclick='selectAll(this.form, \"checkbox\");'></th>\n                      <th class='tableHeader'>");
      out.print(bnd.getString("sdp.common.title"));
      out.write("</th>\n                      <th class='tableHeader'>");
      out.print(bnd.getString("sdp.common.desc"));
      out.write("</th>\n                    </tr>\n                    ");

                        for(Iterator iter = map.keySet().iterator(); iter.hasNext();){
                                Object key = iter.next();
                                ArrayList list = (ArrayList)map.get(key);
                                HashMap vals = (HashMap)list.get(0);
                    
for(Iterator li = list.iterator(); li.hasNext();){
        vals = (HashMap)li.next();
      // Tasks and site visits share this branch, are both tagged with module Task, and link to the
      // task print view.
      out.write("\n                      <tr>\n                        <td width='30'><input type='checkbox' name='checkbox' module='Task' value='");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(vals.get("ITEMID"))));
      out.write("'></td>\n                        <td><a target='DetailsFrame' href='/tasks/CalendarPrintView.jsp?TASKID=");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(vals.get("ITEMID"))));
      out.write("' onClick='invokeProgressIndicator(null, \"sdp.common.processing\")'>");
      out.print(xssEncoder.encodeHTML(String.valueOf(vals.get("TITLE"))));
      out.write("</a></td>\n                        <td>");
      out.print(vals.get("DESCRIPTION"));
      out.write("</td>\n                      </tr>\n                      ");
}

                        }
                
} else if(mod.equals("Request")){ 
      out.write("\n                    <tr>\n                      <th class=\"tableHeader w30\"><input type='checkbox' name='checkbox23' onclick='selectAll(this.form, \"checkbox\");'></th>\n                      <th class='tableHeader'>");
      out.print(bnd.getString("sdp.common.title"));
      out.write("</th>\n                      <th class='tableHeader'>");
      out.print(bnd.getString("sdp.requests.common.status"));
      out.write("</th>\n                      <th class='tableHeader'>");
      out.print(bnd.getString("sdp.requests.common.priority"));
      out.write("</th>\n                    </tr>\n                    ");

                        for(Iterator iter = map.keySet().iterator(); iter.hasNext();){
                                Object key = iter.next();
                                ArrayList list = (ArrayList)map.get(key);
                                HashMap vals = (HashMap)list.get(0);
                    
for(Iterator li = list.iterator(); li.hasNext();){
        vals = (HashMap)li.next();
      out.write("\n                      <tr>\n                        <td width='30'><input type='checkbox' name='checkbox' module='Request' value='");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(vals.get("ITEMID"))));
      out.write("'></td>\n                        <td><a target='DetailsFrame' href='/WorkOrder.do?woMode=printWO&fromModule=Calendar&woID=");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(vals.get("ITEMID"))));
      out.write("' onClick='invokeProgressIndicator(null, \"sdp.common.processing\")'>");
      out.print(xssEncoder.encodeHTML(String.valueOf(vals.get("TITLE"))));
      out.write("</a></td>\n                        <td>\n                        ");
// A missing status or priority id prints the localized not-applicable text instead of a lookup.
if(vals.get("STATUSID") != null){
      out.print(xssEncoder.encodeHTML(String.valueOf(status.get(vals.get("STATUSID")))));
} else {
      out.print(bnd.getString("sdp.common.na"));
}
      out.write("\n                        </td>\n                        <td>\n                        ");
if(vals.get("PRIORITYID") != null){
      out.print(xssEncoder.encodeHTML(String.valueOf(priorities.get(vals.get("PRIORITYID")))));
} else {
      out.print(bnd.getString("sdp.common.na"));
}
      out.write("\n                        </td>\n                      </tr>\n                      ");
}

                                        
                        }
                
}else if(mod.equals("Change")){ 
      out.write("\n                    <tr>\n                      <th class=\"tableHeader w30\"><input type='checkbox' name='checkbox23' onclick='selectAll(this.form, \"checkbox\");'></th>\n                      <th class='tableHeader'>");
      out.print(bnd.getString("sdp.common.title"));
      out.write("</th>\n                      <th class='tableHeader'>");
      out.print(bnd.getString("sdp.requests.common.status"));
      out.write("</th>\n                      <th class='tableHeader'>");
      out.print(bnd.getString("sdp.requests.common.priority"));
      out.write("</th>\n                    </tr>\n                    ");

                        for(Iterator iter = map.keySet().iterator(); iter.hasNext();){
                                Object key = iter.next();
                                ArrayList list = (ArrayList)map.get(key);
                                HashMap vals = (HashMap)list.get(0);
                    
for(Iterator li = list.iterator(); li.hasNext();){
        vals = (HashMap)li.next();
      out.write("\n                      <tr>\n                        <td width='30'><input type='checkbox' name='checkbox' module='Change' value='");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(vals.get("ITEMID"))));
      out.write("'></td>\n                        <td><a target='DetailsFrame' href='/change/CalendarPrintView.jsp?from=Calendar&CHANGEID=");
      // Change and Problem links URL-encode the id inside the href, while Request and Task links
      // use attribute encoding.
      out.print(xssEncoder.encodeURL(String.valueOf(vals.get("ITEMID"))));
      out.write("' onClick='invokeProgressIndicator(null, \"sdp.common.processing\")'>");
      out.print(xssEncoder.encodeHTML(String.valueOf(vals.get("TITLE"))));
      out.write("</a></td>\n                        <td>\n                        ");
if(vals.get("STATUSID") != null){
      // Change status ids are resolved through the stage table, not the request status table.
      out.print(xssEncoder.encodeHTML(String.valueOf(stages.get(vals.get("STATUSID")))));
} else {
      out.print(bnd.getString("sdp.common.na"));
}
      out.write("\n                        </td>\n                        <td>\n                        ");
if(vals.get("PRIORITYID") != null){
      out.print(xssEncoder.encodeHTML(String.valueOf(priorities.get(vals.get("PRIORITYID")))));
} else {
      out.print(bnd.getString("sdp.common.na"));
}
      out.write("\n                        </td>\n                      </tr>\n                      ");
}

                                        
                        }
                
}else if(mod.equals("Problem")){ 
      out.write("\n                    <tr>\n                      <th class=\"tableHeader w30\"><input type='checkbox' name='checkbox23' onclick='selectAll(this.form, \"checkbox\");'></th>\n                      <th class='tableHeader'>");
      out.print(bnd.getString("sdp.common.title"));
      out.write("</th>\n                      <th class='tableHeader'>");
      out.print(bnd.getString("sdp.requests.common.status"));
      out.write("</th>\n                      <th class='tableHeader'>");
      out.print(bnd.getString("sdp.requests.common.priority"));
      out.write("</th>\n                    </tr>\n                    ");

                        for(Iterator iter = map.keySet().iterator(); iter.hasNext();){
                                Object key = iter.next();
                                ArrayList list = (ArrayList)map.get(key);
                                HashMap vals = (HashMap)list.get(0);
                    
for(Iterator li = list.iterator(); li.hasNext();){
        vals = (HashMap)li.next();
      out.write("\n                      <tr>\n                        <td width='30'><input type='checkbox' name='checkbox' module='Problem' value='");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(vals.get("ITEMID"))));
      out.write("'></td>\n                        <td><a target='DetailsFrame' href='/problem/CalendarPrintView.jsp?from=Calendar&PROBLEMID=");
      out.print(xssEncoder.encodeURL(String.valueOf(vals.get("ITEMID"))));
      out.write("' onClick='invokeProgressIndicator(null, \"sdp.common.processing\")'>");
      out.print(xssEncoder.encodeHTML(String.valueOf(vals.get("TITLE"))));
      out.write("</a></td>\n                        <td>\n                        ");
if(vals.get("STATUSID") != null){
      out.print(xssEncoder.encodeHTML(String.valueOf(status.get(vals.get("STATUSID")))));
} else {
      out.print(bnd.getString("sdp.common.na"));
}
      out.write("\n                        </td>\n                        <td>\n                        ");
if(vals.get("PRIORITYID") != null){
      out.print(xssEncoder.encodeHTML(String.valueOf(String.valueOf(priorities.get(vals.get("PRIORITYID"))))));
} else {
      out.print(bnd.getString("sdp.common.na"));
}
      out.write("\n                        </td>\n                      </tr>\n                      ");
}

                                        
                        }
                
}
      // The closing markup adds the DetailsFrame iframe that the form and item links target, then
      // calls includeScripts('/') after the body content.
      out.write("\n                </table>\n\n              </div>\n            </td>\n          </tr>\n        </table>\n      </form>\n      <iframe src='/framework/html/blank.html' name='DetailsFrame' width='100%' frameborder='0' height='315px'></iframe>\n    </td>\n  </tr>\n</table>\n<script>\nincludeScripts('/');\n</script>\n</body>\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException is passed over silently. Any other error discards buffered output, if
      // there is any, and then goes to handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
      	out = _jspx_out;
        if (out != null && out.getBufferSize() != 0) {
	        try {
	          out.clearBuffer();
	        } catch (java.io.IOException e) {}
	        }
          if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on both the normal and the error path to hand the page context back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
