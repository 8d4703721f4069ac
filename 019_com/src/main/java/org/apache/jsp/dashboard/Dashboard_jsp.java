/*
 * Serves the dashboard page: _jspService writes one HTML document that loads shared scripts and
 * styles, sets up client logging and jQuery helpers, checks page authorization, writes header data
 * and client-side header templates (or, for noheader=true on MSP licenses, only an account
 * selector), and, for technicians or DashboardView_ views, includes the dashboard view list and
 * widgets. Data reaches the browser as JSON and script variables built from the user and app
 * snapshots, site and account lookups and localized strings. Requests share state through request
 * attributes (JS_CSS_LOADED, tabName), the session's persistentAccountId, MSPThreadLocal and a
 * pooled AccountTag handler that _jspInit creates and _jspDestroy releases. The class also offers
 * calendar and per-technician helpers that build Criteria over request, task, change, problem and
 * reminder tables and return lists or day-of-month maps of plain HashMaps; _jspService does not
 * call them.
 */
package org.apache.jsp.dashboard;

import com.adventnet.assetexplorer.msp.taglib.AccountTag;
import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.change.ChangeManagementUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.db.generator.MSPSQLGenerator;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.DCPluginUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.tasks.TaskScopeUtils;
import com.adventnet.servicedesk.util.MSPXMLConfig;
import com.adventnet.servicedesk.utils.AccountDisplay;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.change.db.CMQueryUtil;
import com.calvodex.servicedesk.dashboard.util.ManagerialDashBoardUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;
import com.calvodex.servicedesk.utils.TechnicianAvailabilityUtil;
import com.calvodex.zrmeinteg.config.ConfigurationInterface;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The three instance fields are set once in _jspInit and shared by every request served by this
 * instance. Per-request state lives only in _jspService locals, the request, the session and
 * MSPThreadLocal. The public helper methods keep nothing between calls: each builds its own query
 * from its arguments, runs it and returns fresh collections, reading the current user only through
 * the singleton utilities it calls.
 */
public final class Dashboard_jsp extends HttpJspBase implements JspSourceDependent {
	
	/**
	 * Returns the first and last second of a month as epoch milliseconds in times[0] and times[1].
	 * The GregorianCalendar is built without a zone, so both bounds use the JVM default time zone,
	 * not the user's. month is zero-based as in Calendar (0 is January, 11 is December); a value
	 * outside 0–11 makes daysInMonths[month] throw ArrayIndexOutOfBoundsException. Example: month
	 * 3 gives the 1st at 00:00:00 and the 30th at 23:59:59, both with milliseconds zeroed.
	 */
	public long[] getTimeForMonth(int month, int year) {
		long[] times = new long[2];
		GregorianCalendar monthCal = new GregorianCalendar();
		// set() assigns year through second but leaves the millisecond field from the moment the
		// calendar was built, so the raw getTime() would carry a leftover value between 0 and 999
		// ms.
		monthCal.set(year, month, 1, 0, 0, 0);
		// Integer division followed by multiplication drops those leftover milliseconds, e.g. 5123
		// / 1000 * 1000 = 5000, so the start lands exactly on the second.
		times[0] =  monthCal.getTime().getTime()/1000*1000;
		int [] daysInMonths = {31,28,31,30,31,30,31,31,30,31,30,31};
		// February gets 29 days whenever year % 4 == 0 and 28 otherwise; no other leap test is
		// applied, so the end bound for month 1 depends only on this remainder.
		if (year % 4 == 0)
		{
		daysInMonths = new int []{31,29,31,30,31,30,31,31,30,31,30,31};
		}
		// Reuses the same calendar for the last day of the month at 23:59:59; the millisecond
		// field still holds the leftover value from construction, which is why the same truncation
		// follows on the next line.
		monthCal.set(year, month, daysInMonths[month], 23, 59, 59); 
		times[1] =  monthCal.getTime().getTime()/1000*1000;
		return times;
		}
		/**
		 * Builds the date-window filter used by calendar listings. module picks the table and
		 * columns: "Request" uses WorkOrder with CREATEDTIME and DUEBYTIME, "Change" uses
		 * ChangeDetails with the scheduled start and end columns, and any other value, null
		 * included (the constant is the receiver of equals), falls back to TaskDetails with its
		 * scheduled columns. Both matches are case-sensitive. The returned Criteria covers only
		 * time; status, ownership and site filters are added by getDetailsForCalendar.
		 */
		public Criteria getCriteriaForCalendar(long startTime,long endTime,String module){

		String startColumn = "SCHEDULEDSTARTTIME";
		String endColumn = "SCHEDULEDENDTIME";
		String tableName = "TaskDetails";
		if (("Request").equals(module))
		{
		startColumn = "CREATEDTIME";
		endColumn = "DUEBYTIME";
		tableName = "WorkOrder";
		}
		if("Change".equals(module)){
		startColumn = "SCHEDULEDSTARTTIME";
		endColumn = "SCHEDULEDENDTIME";
		tableName = "ChangeDetails";
		}
		// entries lying inside the range, or overlapping its end or its start
		Criteria startCrit = new Criteria(Column.getColumn(tableName,startColumn),new Long(startTime),4);
		// The first pair compares the start column with startTime and the end column with endTime
		// using operator codes 4 and 6; the two later pairs reuse the same two codes, each against
		// one boundary only.
		Criteria endCrit = new Criteria(Column.getColumn(tableName,endColumn),new Long(endTime),6);
		Criteria baseCrit = startCrit.and(endCrit);

		// Second pair: both columns are tested against endTime alone, so whether a row passes this
		// pair depends on where it sits relative to the window's end, not its start.
		Criteria spanCrit1 = new Criteria(Column.getColumn(tableName,endColumn),new Long(endTime),4);
		Criteria spanCrit2 = new Criteria(Column.getColumn(tableName,startColumn),new Long(endTime),6);
		Criteria baseCrit1 = spanCrit1.and(spanCrit2);
		
		// Third pair: the same two tests against startTime only, mirroring the previous pair for
		// the window's start.
		Criteria spanCrit3 = new Criteria(Column.getColumn(tableName,endColumn),new Long(startTime),4);
		Criteria spanCrit4 = new Criteria(Column.getColumn(tableName,startColumn),new Long(startTime),6);
		Criteria baseCrit2 = spanCrit3.and(spanCrit4);
		
		// The three pairs are ORed, so a row passes when any one pair holds; the AND that follows
		// applies to this whole disjunction, not only to the last pair.
		baseCrit = baseCrit.or(baseCrit1).or(baseCrit2);

		// Each column is also compared with 0 under operator code 5, and both of these tests must
		// hold together with the range test. The result is handed back as is for the caller to
		// extend with further AND terms.
		Criteria nullCrit = new Criteria(Column.getColumn(tableName,startColumn),0,5);
		Criteria nullCrit1 = new Criteria(Column.getColumn(tableName,endColumn),0,5);
		Criteria reqCrit = baseCrit.and(nullCrit.and(nullCrit1));
		return reqCrit;
		}

		/**
		 * Shorthand that defaults the change filter to "ApprovedChanges". For modules other than
		 * Change the criteria string is never read, so this default only matters for change
		 * listings.
		 */
		public ArrayList getDetailsForCalendar(long startTime,long endTime,String module) throws Exception{
		return getDetailsForCalendar(startTime,endTime,module,"ApprovedChanges");
		}

		/**
		 * Delegates with a null site, so no site or group restriction is added to change listings
		 * made through this overload.
		 */
		public ArrayList getDetailsForCalendar(long startTime,long endTime,String module,String criteria) throws Exception{
		return getDetailsForCalendar(startTime, endTime, module, criteria,null);
		}


    /**
     * Delegates with a null request, so change rows without a type keep the literal "UnAssigned"
     * label instead of a localized one.
     */
    public ArrayList getDetailsForCalendar(long startTime,long endTime,String module,String criteria,Long site) throws Exception{
        return getDetailsForCalendar(startTime, endTime, module, criteria,site,null);
    }
		/**
		 * Lists calendar entries overlapping [startTime, endTime] for one module. It takes the
		 * window filter from getCriteriaForCalendar, adds change status, ownership and site
		 * filters when module is "Change", runs one query sorted by start ascending and flattens
		 * each row into a HashMap with ID, ST, SD/SM/SY, optional ET, ED/EM/EY, TITLE, COLOR and
		 * TYPE. Day, month and year are computed in the logged-in user's time zone; SM and EM are
		 * zero-based Calendar months, so March gives 2.
		 */
		public ArrayList getDetailsForCalendar(long startTime,long endTime,String module,String criteria,Long site,HttpServletRequest request) throws Exception{
			
		// Any casing of "change" returns an empty list when ChangeModule is disabled, before any
		// query runs or the change access singleton is touched. The later table choice still uses
		// case-sensitive "Change", so "change" in lower case reaches the TaskDetails mapping when
		// the module is enabled.
		if("Change".equalsIgnoreCase(module)){
			if(!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){
				return new ArrayList<>();
			}
		}
		String startColumn = "SCHEDULEDSTARTTIME";
		String endColumn = "SCHEDULEDENDTIME";
		String titleColumn = "TITLE";
		String tableName = "TaskDetails";
		String pkColumn = "TASKID";
		// These maps are filled only for Change; for other modules they stay empty and the row
		// loop writes the fixed color and type instead of looking them up.
		HashMap<Long,String> colorCodes = new HashMap<Long,String>();
		HashMap<Long,String> changeTypes = new HashMap<Long,String>();
		AccessTheChange cmAcc = null;
		if (("Request").equals(module))
		{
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
		// cmAcc is non-null only in this branch; every later use of it sits under the same
		// "Change" check, so other modules never dereference it.
		cmAcc = AccessTheChange.getInstance();
		// Both inner maps are keyed by change type id: the "Colors" map gives a color string and
		// the "Names" map gives the type's display name.
		HashMap<String,HashMap> vals = cmAcc.getChangeTypeWithColorCode();
		colorCodes = vals.get("Colors");
		changeTypes = vals.get("Names");
		}
		SelectQueryImpl calSql = new SelectQueryImpl(Table.getTable(tableName));
		// Selects every column of the single table; no joins are added, so each result row becomes
		// exactly one calendar entry.
		calSql.addSelectColumn(Column.getColumn(tableName,"*"));
		Criteria crit = getCriteriaForCalendar(startTime,endTime,module);
		if("Change".equals(module)){
		Criteria newCrit = null;
		// Status ids for the Close stage's Completed and Canceled states. Both are compared under
		// operator code 1 here, while the CompletedChanges filter further down compares the
		// Completed id under code 0.
		Criteria compCrit = new Criteria(Column.getColumn("ChangeDetails","WFSTATUSID"),cmAcc.getStatusId(cmAcc.getStageId("Close"),"Completed"),1);
		Criteria rejectedCrit = new Criteria(Column.getColumn("ChangeDetails","WFSTATUSID"),cmAcc.getStatusId(cmAcc.getStageId("Close"),"Canceled"),1);
		// criteria is dereferenced here, so for Change a null criteria throws
		// NullPointerException. Matching ignores case, so "unapprovedchanges" selects the same
		// filter as "UnApprovedChanges".
		if ((criteria.equalsIgnoreCase("UnApprovedChanges")) || (criteria.equalsIgnoreCase("MyUnApprovedChanges"))){
		// The unapproved filter ANDs both status tests with APPR_STATUSID matched against 1 under
		// code 0; the approved branch below differs only in matching 2.
		newCrit = compCrit.and(rejectedCrit).and(new Criteria(Column.getColumn(tableName,"APPR_STATUSID"),new Long(1),0));
		crit = crit.and(newCrit);
		}
		else if ((criteria.equalsIgnoreCase("ApprovedChanges")) || (criteria.equalsIgnoreCase("MyApprovedChanges"))){
		newCrit = compCrit.and(rejectedCrit).and(new Criteria(Column.getColumn(tableName,"APPR_STATUSID"),new Long(2),0));
		crit = crit.and(newCrit);	
		}
		else if (criteria.equalsIgnoreCase("CompletedChanges") || (criteria.equalsIgnoreCase("MyCompletedChanges"))){
		// Completed changes are filtered on the Completed status id alone under code 0, with no
		// approval condition.
		newCrit = new Criteria(Column.getColumn("ChangeDetails","WFSTATUSID"),cmAcc.getStatusId(cmAcc.getStageId("Close"),"Completed"),0);
		crit = crit.and(newCrit);	
		}
		else if (criteria.equalsIgnoreCase("OpenChanges") || (criteria.equalsIgnoreCase("MyOpenChanges"))){
		// Open changes take the two status tests on their own, without any approval condition.
		crit = crit.and(compCrit).and(rejectedCrit);
		}
		// startsWith is case-sensitive, so "myOpenChanges" picks up the open filter above but not
		// this ownership filter. A criteria name matching none of the branches but starting with
		// "My" gets only the ownership filter; one matching nothing at all leaves just the time
		// window.
		if(criteria.startsWith("My")){
            Criteria myCriteria = CMQueryUtil.getInstance().getCritieriaForChangeIdsAssociatedWithUser("MY_CHANGES");
		crit = crit.and(myCriteria);
		}

			Criteria siteCrit = null;
			Criteria siteAndQueueCrit = null;
		Criteria queueCrit = null;
		// site is mapped onto the argument of the site and group restriction: -1 is passed as
		// "-2", 0 as "-1", and any other id as its decimal text, e.g. 42 becomes "42". A null site
		// skips the restriction. This whole block belongs to the Change branch, so other modules
		// never get a site filter here.
		if (site != null) {
			if (site == -1) {
				siteAndQueueCrit = ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange("-2");
				
			} else if (site == 0) {
				siteAndQueueCrit = ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange("-1");
				
			} else {
				siteAndQueueCrit = ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange(String.valueOf(site));
			}
			
			// crit is always non-null at this point; a null restriction from the utility leaves
			// crit unchanged, so the listing is then not narrowed by site.
			if (crit != null && siteAndQueueCrit != null) {
				crit = crit.and(siteAndQueueCrit);
			}
			
		}
		
		}
		calSql.setCriteria(crit);
		// Ascending sort on the module's start column returns entries in order of their start
		// time.
		calSql.addSortColumn(new SortColumn(Column.getColumn(tableName,startColumn),true));
		DataObject calDO = DataAccessUtil.getInstance().get(calSql);
		ArrayList calList = new ArrayList();
		// Calendar fields are derived in the logged-in user's zone. TimeZone.getTimeZone returns
		// GMT for an unrecognized id, so a bad zone code shifts day boundaries rather than
		// failing.
		String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZone(ServiceDeskUtil.getInstance().getUserId());
		TimeZone timeZone = TimeZone.getTimeZone(timeZoneCode);
		GregorianCalendar tempCal = new GregorianCalendar(timeZone);
		Iterator calRows = calDO.getRows(tableName);
		while (calRows.hasNext()){
		Row calRow = (Row) calRows.next();
		HashMap details = new HashMap();
		details.put("ID",calRow.get(pkColumn));
		// The start value is cast to Long and unboxed, so every returned row needs a non-null
		// start column or this line throws NullPointerException.
		tempCal.setTime(new Date(((Long)calRow.get(startColumn)).longValue()));
		details.put("ST", (Long)calRow.get(startColumn));
		details.put("SD",tempCal.get(Calendar.DAY_OF_MONTH));
		details.put("SM",tempCal.get(Calendar.MONTH));
		details.put("SY",tempCal.get(Calendar.YEAR));
		// An end of 0 stores no ET and leaves tempCal on the start time, so ED/EM/EY then repeat
		// SD/SM/SY and the entry shows as a single day. The end value is also unboxed, so it must
		// not be null.
		if (((Long)calRow.get(endColumn)).longValue() != 0){
		tempCal.setTime(new Date(((Long)calRow.get(endColumn)).longValue()));
		details.put("ET", (Long)calRow.get(endColumn));
		}
		details.put("ED",tempCal.get(Calendar.DAY_OF_MONTH));
		details.put("EM",tempCal.get(Calendar.MONTH));
		details.put("EY",tempCal.get(Calendar.YEAR));
		details.put("TITLE",calRow.get(titleColumn));
		// Change rows take color and type from the change-type maps; rows of every other module
		// get the fixed light color and "UnAssigned".
		if("Change".equals(module)){
		String color = "#c9e2fe";
		String ct = "UnAssigned";
		if (calRow.get("CHANGETYPEID") != null){
		// A type id missing from the maps yields null for color and type, and those nulls are
		// stored in the entry as they are.
		color = colorCodes.get((Long)calRow.get("CHANGETYPEID"));
		ct = changeTypes.get((Long)calRow.get("CHANGETYPEID"));
		}
        else if(request!=null){
            SDResourceBundle bnd =new SDResourceBundle(request);
            ct=bnd.getString("sdp.common.N.A");
        }
		details.put("COLOR",color);
		details.put("TYPE",ct);
		}
		else{
		details.put("COLOR","#c9e2fe");
		details.put("TYPE","UnAssigned");
		}
		calList.add(details);
		}
		return calList;
		}

		/**
		 * Returns the detail fields of one calendar entry. Only module "Change" (case-sensitive)
		 * produces data: elementId is parsed to Long and passed with the session's "userID"
		 * attribute to the change access object. Any other module returns an empty map. A
		 * non-numeric elementId makes new Long throw NumberFormatException.
		 */
		public HashMap elementDetailsForCalendar(String elementId,String module,HttpServletRequest request) throws Exception{
		String tableName = "TaskDetails";
		String pkColumn = "TASKID";
		HashMap<String,String> details = new HashMap<String,String>();
		if("Change".equals(module)){
		Long userId = (Long) request.getSession().getAttribute("userID");
		AccessTheChange cmAcc = AccessTheChange.getInstance();
		details = cmAcc.getCalendarChangeDetails(new Long(elementId),userId);
		}
		return details;
		}

		/**
		 * Lists the tasks attached to one change. It first asks whether the current user has
		 * "view" permission at the change's Implementation stage; without it the result is an
		 * empty list. Otherwise it joins TaskDetails to AaaUser on OWNERID = USER_ID and through
		 * ChangeToTaskDetails to ChangeDetails on CHANGEID, filters on the given change id and
		 * returns one HashMap per task.
		 */
		public ArrayList getTasksFor(long elementId,String module) throws Exception{
		AccessTheChange cmAcc = AccessTheChange.getInstance();
		ArrayList tasksList = new ArrayList();
		if(cmAcc.isUserHasSpecificPermission(null, elementId, cmAcc.getStageId("Implementation"), ServiceDeskUtil.getInstance().getUserId(), "view")){

		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("TaskDetails"));
		sql.addSelectColumn(Column.getColumn("TaskDetails","*"));
		sql.addSelectColumn(Column.getColumn("AaaUser","*"));
		sql.addSelectColumn(Column.getColumn("ChangeToTaskDetails","*"));
		sql.addSelectColumn(Column.getColumn("ChangeDetails","*"));

		Join aaaJoin = new Join("TaskDetails","AaaUser",new String[]{"OWNERID"},new String[]{"USER_ID"},1);
		Join mappingJoin = new Join("TaskDetails","ChangeToTaskDetails",new String[]{"TASKID"},new String[]{"TASKID"},2);
		Join changeJoin = new Join("ChangeToTaskDetails","ChangeDetails",new String[]{"CHANGEID"},new String[]{"CHANGEID"},2);

		sql.addJoin(aaaJoin);
		sql.addJoin(mappingJoin);
		sql.addJoin(changeJoin);
		sql.setCriteria(new Criteria(Column.getColumn("ChangeDetails","CHANGEID"),new Long(elementId),0));

		DataObject taskDataDO = DataAccessUtil.getInstance().get(sql);
		Iterator taskRows = taskDataDO.getRows("TaskDetails");
		GregorianCalendar tmpCal=new GregorianCalendar();  	
		GregorianCalendar tmpCal1=new GregorianCalendar();  	
		while (taskRows.hasNext()){
		Row task = (Row) taskRows.next();
		String title = (String) task.get("TITLE");
		HashMap details = new HashMap();
		details.put("TITLE",title);
		details.put("STATUSID",task.get("STATUSID"));
		// ID is converted to a String while START and END keep the raw column values, so callers
		// receive mixed types in each map.
		details.put("ID",task.get("TASKID").toString());
		details.put("START",task.get("SCHEDULEDSTARTTIME"));
		details.put("END",task.get("SCHEDULEDENDTIME"));
	
		// OWNER holds a display name resolved by SDUtil.getUserName from the owner id, with "-"
		// passed as the second argument.
		details.put("OWNER",SDUtil.getUserName((Long)task.get("OWNERID"),"-"));
		tasksList.add(details);
		}
		}
		return tasksList;
		}

/**
 * Groups a technician's pending parent requests in the window by day of month. The result maps an
 * Integer day (1–31) to an ArrayList of HashMaps carrying ITEMID, TITLE, DESCRIPTION, STATUSID and
 * PRIORITYID. The window applies to DUEBYTIME, or to CREATEDTIME when the backup-technician
 * setting reads "CreatedTime". Days come only from the day-of-month, so the window should lie
 * within one month: rows on the 5th of two different months would share key 5.
 */
public HashMap getRequestsCountForTech(Long techId,long startTime,long endTime) throws Exception{
HashMap techCounts=new HashMap();
// If the Requests module is off or the current user lacks the ViewRequests role, no query runs and
// the empty map is returned.
if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("Requests")&&com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequests")){	
		SelectQueryImpl sql=new SelectQueryImpl(Table.getTable("WorkOrder","wo"));
		sql.addSelectColumn(Column.getColumn("wo","*"));
		sql.addSelectColumn(Column.getColumn("wos","*"));
		// WorkOrder is aliased "wo" and WorkOrderStates "wos"; owner, status and priority live on
		// the state row, so criteria and row reading below refer to these aliases.
		sql.addJoin(new Join("WorkOrder","WorkOrderStates",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},"wo","wos",1));
		// Starts from the shared pending-status criteria; the time window, owner and parent
		// filters are ANDed onto it in turn.
		Criteria crit=com.adventnet.servicedesk.query.util.HdSelectQueryUtil.getInstance().getStatusCriteria("pending");
		Criteria startCrit=new Criteria(Column.getColumn("wo","DUEBYTIME"),startTime,QueryConstants.GREATER_EQUAL);
		Criteria endCrit=new Criteria(Column.getColumn("wo","DUEBYTIME"),endTime,QueryConstants.LESS_EQUAL);
		// The setting is read once and used twice, for the filter column here and for the grouping
		// value in the loop, which keeps filter and grouping on the same column. Its value is
		// dereferenced with equals, so it must not be null.
		String backupTchBehav = com.adventnet.servicedesk.utils.WorkOrderUtil.getInstance().backupTechValue();
		if(backupTchBehav.equals("CreatedTime")){
			startCrit=new Criteria(Column.getColumn("wo","CREATEDTIME"),startTime,QueryConstants.GREATER_EQUAL);
			endCrit=new Criteria(Column.getColumn("wo","CREATEDTIME"),endTime,QueryConstants.LESS_EQUAL);
		}
		Criteria timeCrit=startCrit.and(endCrit);
		timeCrit = crit.and(timeCrit); 
		Criteria techCrit=new Criteria(Column.getColumn("wos","OWNERID"),techId,QueryConstants.EQUAL);
		// Only rows whose ISPARENT is true are counted.
		Criteria parentCrit=new Criteria(Column.getColumn("wo","ISPARENT"),new Boolean(true),QueryConstants.EQUAL);
		Criteria allCrit=timeCrit.and(techCrit).and(parentCrit);
		Long loggedUser = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserId();
		// Site filtering applies only when sites are enabled and the logged-in user, not techId,
		// has restricted access for SDP_REQUEST; otherwise every site's requests count.
		if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isSiteEnabled() && com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isRestrictedAccess("SDP_REQUEST",loggedUser))
		{
		Criteria siteCriteria = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSiteCriteria(loggedUser,"wo","SITEID","SDP_REQUEST");
		Criteria nosCriteria = null;
		// Users holding ViewRequestsNotInAnySite also see requests with a null SITEID: that test
		// is ORed onto the site criteria, or used alone when the utility returned none.
		if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")){
			if(siteCriteria != null ){
				siteCriteria = siteCriteria.or(new Criteria(com.adventnet.ds.query.Column.getColumn("wo","SITEID"),null, com.adventnet.ds.query.QueryConstants.EQUAL));
			}else{
				siteCriteria = new Criteria(com.adventnet.ds.query.Column.getColumn("wo","SITEID"),null, com.adventnet.ds.query.QueryConstants.EQUAL);
			}
		}	

		// When no site criteria remains, no site restriction is added.
		if(siteCriteria != null ){
			allCrit=allCrit.and(siteCriteria);
		}
		}
		sql.setCriteria(allCrit);
		DataObject daob=com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
		Iterator iter=daob.getRows("wo");
		while(iter.hasNext()){
			Row woRow=(Row)iter.next();
			// The matching state row is fetched from the already-loaded DataObject by WORKORDERID,
			// not by a new query. wosRow is used without a null check, so each request row needs
			// its state row in the result.
			Criteria woCrit=new Criteria(Column.getColumn("wos","WORKORDERID"),woRow.get("WORKORDERID"),QueryConstants.EQUAL);
			Row wosRow=daob.getRow("wos",woCrit);
			// The grouping time follows the same setting as the filter above; a row whose chosen
			// time is null is skipped.
			Long critTime = (Long)woRow.get("DUEBYTIME");
			if(backupTchBehav.equals("CreatedTime")){
				critTime = (Long)woRow.get("CREATEDTIME");
			}
			if(critTime!=null){
			// java.util.Date.getDate returns the day of month in the JVM default zone, not the
			// user's, so near midnight the key can differ from the day the user sees.
			Date critDate=new Date(critTime.longValue());
			// items are grouped by day of month
			Object key=critDate.getDate();
			// Get-or-create: a missing list is created, the item appended, and the list put back
			// under its key; putting an existing list back just replaces it with itself.
			ArrayList list=(ArrayList)techCounts.get(key);
			if(list==null){
				list=new ArrayList();
			}
			HashMap values=new HashMap();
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
 * Groups a user's reminder rows from TaskTable whose TASKDATE lies within the window (both bounds
 * inclusive) by day of month. Each entry maps ITEMID from TASKID, TITLE from TASKTEXT and TIME as
 * the raw TASKDATE. Unlike the request variant there is no module, role or site check before the
 * query.
 */
public HashMap getReminderCountForTech(Long techId,long startTime,long endTime) throws Exception{
		SelectQueryImpl sql=new SelectQueryImpl(Table.getTable("TaskTable"));
		sql.addSelectColumn(Column.getColumn("TaskTable","*"));
		Criteria startCrit=new Criteria(Column.getColumn("TaskTable","TASKDATE"),startTime,QueryConstants.GREATER_EQUAL);
		Criteria endCrit=new Criteria(Column.getColumn("TaskTable","TASKDATE"),endTime,QueryConstants.LESS_EQUAL);
		Criteria timeCrit=startCrit.and(endCrit);
		Criteria techCrit=new Criteria(Column.getColumn("TaskTable","USERID"),techId,QueryConstants.EQUAL);
		sql.setCriteria(timeCrit.and(techCrit));
		DataObject daob=com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
		Iterator iter=daob.getRows("TaskTable");
		HashMap techCounts=new HashMap();
		while(iter.hasNext()){
			Row woRow=(Row)iter.next();
			// A null TASKDATE skips the row; otherwise the key is the day of month in the JVM
			// default zone, as in the other per-technician methods.
			Long dueByTime=(Long)woRow.get("TASKDATE");
			if(dueByTime!=null){
			Date dueDate=new Date(dueByTime.longValue());
			Object key=dueDate.getDate();
			ArrayList list=(ArrayList)techCounts.get(key);
			if(list==null){
				list=new ArrayList();
			}
			HashMap values=new HashMap();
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
 * Groups tasks owned by techId, with ISSITEVISIT equal to siteVisit and SCHEDULEDENDTIME within
 * the window, by day of month of that end time. The current user's task scope criteria is ANDed on
 * when present. Each entry carries ITEMID, TITLE, SCHEDULEDSTARTTIME and STATUSID, and rows of
 * problem or change tasks may be dropped depending on ITIL.
 */
public HashMap getTaskCountForTech(Long techId,long startTime,long endTime,boolean siteVisit) throws Exception{
		SelectQueryImpl sql=new SelectQueryImpl(Table.getTable("TaskDetails"));
		sql.addSelectColumn(Column.getColumn("TaskDetails","*"));
		// Both bounds test SCHEDULEDENDTIME, so a task is counted by when it is scheduled to end,
		// not when it starts.
		Criteria startCrit=new Criteria(Column.getColumn("TaskDetails","SCHEDULEDENDTIME"),startTime,QueryConstants.GREATER_EQUAL);
		Criteria endCrit=new Criteria(Column.getColumn("TaskDetails","SCHEDULEDENDTIME"),endTime,QueryConstants.LESS_EQUAL);
		Criteria timeCrit=startCrit.and(endCrit);
		Criteria techCrit=new Criteria(Column.getColumn("TaskDetails","OWNERID"),techId,QueryConstants.EQUAL);
		techCrit=techCrit.and(new Criteria(Column.getColumn("TaskDetails","ISSITEVISIT"),siteVisit,QueryConstants.EQUAL));
		techCrit=techCrit.and(timeCrit);
		// A null scope criteria means the current user has no scope restriction, and the query
		// keeps only the owner, site-visit and time filters.
		Criteria scopeCrit=TaskScopeUtils.getInstance().getScopeCriteriaForUser();
		if(scopeCrit!=null){
			techCrit=techCrit.and(scopeCrit);		
		}
		sql.setCriteria(techCrit);
		DataObject daob=com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
		Iterator iter=daob.getRows("TaskDetails");
		HashMap techCounts=new HashMap();
		while(iter.hasNext()){
			Row woRow=(Row)iter.next();
			// MODULE is converted with toString, so every returned row must have a non-null module
			// or this throws NullPointerException.
			String module=woRow.get("MODULE").toString();
			// && binds tighter than ||: rows of any module other than problem or change always
			// pass, while problem and change rows, in any letter case, pass only when ITIL is
			// enabled. The ITIL flag is queried again for each such row.
			if(!module.equalsIgnoreCase("problem") && !module.equalsIgnoreCase("change") || ((module.equalsIgnoreCase("problem") || module.equalsIgnoreCase("change")) && com.adventnet.servicedesk.utils.HdServiceDeskUtil.getInstance().isITILEnabled()))
			{
				Long dueByTime=(Long)woRow.get("SCHEDULEDENDTIME");
				if(dueByTime!=null)
				{
				Date dueDate=new Date(dueByTime.longValue());
				Object key=dueDate.getDate();
				ArrayList list=(ArrayList)techCounts.get(key);
				if(list==null){
					list=new ArrayList();
				}
				HashMap values=new HashMap();
				values.put("ITEMID",woRow.get("TASKID"));
				values.put("TITLE",woRow.get("TITLE"));
				values.put("SCHEDULEDSTARTTIME",woRow.get("SCHEDULEDSTARTTIME"));
				values.put("STATUSID",woRow.get("STATUSID"));
				list.add(values);
				techCounts.put(key,list);
				}
			}
		}
return techCounts;
}

/**
 * Groups problems owned by techId with DUEBYTIME within the window by day of month; each entry
 * holds ITEMID, TITLE, DESCRIPTION, STATUSID and PRIORITYID. When sites are enabled, the current
 * user's problem site restriction is ANDed onto the owner and time filters.
 */
public HashMap getProblemCountForTech(Long techId,long startTime,long endTime) throws Exception{
SelectQueryImpl sql=new SelectQueryImpl(Table.getTable("Problem"));
		sql.addSelectColumn(Column.getColumn("Problem","*"));
		Criteria startCrit=new Criteria(Column.getColumn("Problem","DUEBYTIME"),startTime,QueryConstants.GREATER_EQUAL);
		Criteria endCrit=new Criteria(Column.getColumn("Problem","DUEBYTIME"),endTime,QueryConstants.LESS_EQUAL);
		Criteria timeCrit=startCrit.and(endCrit);
		Criteria techCrit=new Criteria(Column.getColumn("Problem","OWNERID"),techId,QueryConstants.EQUAL);
		Criteria finalCrit=timeCrit.and(techCrit);
		if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isSiteEnabled()){
			finalCrit=finalCrit.and(com.adventnet.servicedesk.common.ProblemAndChangeUtil.getInstance().getSiteRestrictionCriteria(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserId(),"Problem"));
		}
		sql.setCriteria(finalCrit);
		DataObject daob=com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
		Iterator iter=daob.getRows("Problem");
		HashMap techCounts=new HashMap();
		while(iter.hasNext()){
			Row woRow=(Row)iter.next();
			Long dueByTime=(Long)woRow.get("DUEBYTIME");
			if(dueByTime!=null){
				Date dueDate=new Date(dueByTime.longValue());
				Object key=dueDate.getDate();
				ArrayList list=(ArrayList)techCounts.get(key);
				if(list==null){
					list=new ArrayList();
				}
				HashMap values=new HashMap();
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
 * Change counts are left wholly to the change access object with the same arguments; the result's
 * shape is whatever that method builds.
 */
public HashMap getChangeCountForTech(Long techId,long startTime,long endTime) throws Exception{
	com.calvodex.servicedesk.change.auth.AccessTheChange cmAcc=com.calvodex.servicedesk.change.auth.AccessTheChange.getInstance();
	return cmAcc.getChangeCountForTech(techId,startTime,endTime);
}

    /**
     * This method and the two below pass their arguments straight to HdServiceDeskUtil and return
     * its result unchanged.
     */
    public ArrayList getWeekEnds( java.lang.String siteId )  throws Exception {
        return HdServiceDeskUtil.getInstance().getWeekEnds(siteId);
    }

    public HashMap getLeaveDaysForTech( java.lang.Long techId, long startTime, long endTime )  throws Exception {
        return HdServiceDeskUtil.getInstance().getLeaveDaysForTech(techId, startTime, endTime);
    }

    public HashMap getWeekEndMap( ) throws Exception  {
        return HdServiceDeskUtil.getInstance().getWeekEndMap();
    }

  /**
   * One factory shared by all instances; it creates and releases the PageContext of each request
   * and gives access to the application's EL expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long; getDependants hands this map to the container so
   * it can tell when one of these fragments changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(8);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/calendar/CalendarInclude.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Pool of AccountTag handlers for the header account selector: created in _jspInit, borrowed
   * with get and handed back with reuse in _jspService, and released in _jspDestroy. A request
   * borrows at most one handler, because the two places that use it sit in branches that exclude
   * each other.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;

  /**
   * Set once in _jspInit from the servlet configuration, together with the instance manager below.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;

  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served. It builds the tag pool, the EL expression factory and
   * the instance manager from getServletConfig, so the servlet configuration must already be in
   * place.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers when the page is taken out of service; the pool is not usable
   * after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
  }

  /**
   * Writes the whole dashboard page. In order: the shared script and style block (once per
   * request), client logger setup, jQuery helpers, an authorization check that can end the page
   * early, then either header data with client-side header templates or, for noheader=true on MSP
   * licenses, only the account selector, and finally the dashboard views and widgets for
   * technicians or DashboardView_ views. Several branches write a redirect script and return
   * early; the finally block still releases the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // The PageContext is created with session support, an 8192-byte buffer and auto-flush on;
      // the catch block can discard only what is still in that buffer.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
     
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // _jspx_out keeps the original writer so the catch block uses it even if out has been
      // replaced.
      _jspx_out = out;


      out.write("\n\n\n");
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

  	// Snapshots of the current user and of the application as JSON; both are later serialized into
  	// the page, and sdp_app_obj may first gain LICENSE_INFO.
  	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
  	JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
  	// The value is discarded, but org.json getBoolean still throws JSONException if IS_MSP is
  	// missing or not a boolean, which ends the page through the outer handler.
  	sdp_app_obj.getBoolean("IS_MSP");
  	XSSEncoder sdpHelpdeskEncoder = XSSEncoder.getInstance();
  	String loginname = null;
	Long userID = null;
	String utype = null;
	Long accountID = null; 
    Long sdUserId = null;
    String sdUserType = null;

  	String userType = null;

	String isFirstLogin = (String)session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc = null;
  	// The reads run in order and any missing key silently stops the rest: if ACCOUNT_ID is absent,
  	// sdUserId, sdUserType and loginname are set but userID, utype and userType stay null.
  	try{
  		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID"); //NO I18N
	    sdUserType = sdp_user_obj.getString("USERTYPE"); //NO I18N
	    loginname = sdp_user_obj.getString("LOGINNAME"); //NO I18N
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		userID = sdUserId;
	    utype = sdUserType;
	  	userType = utype;
  	}catch(Exception ex){
  		
  	}
  	// License details are added to the app object only for technicians (any letter case), before
  	// it is written out as parent.sdp_app below.
  	if("technician".equalsIgnoreCase(userType)){
		sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
	}

	new SDRequestWrapper(request);
	// bnd resolves every localized string this page writes, for the request's locale.
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();

    String tabNameForCss = (String)request.getAttribute("tabName");

	String isNewPage = (String)request.getAttribute("isNewPage");
	String fromIframe =  (String)request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);
	// Unlike the guarded reads above, this getString sits outside the try, so a missing DIRECTION
	// key throws and ends the page.
	String clientDirection = sdp_user_obj.getString("DIRECTION");
    

// JS_CSS_LOADED marks that the common script and style block has already been written during this
// request, so a page reached through include or forward does not write it twice. The flag is set
// only at the end of this block.
if(request.getAttribute("JS_CSS_LOADED") == null){
	// MSP licenses get extra scripts, a direction-specific stylesheet and flag values read from
	// configuration; other licenses get fixed flags: onhold schedule mandatory true, MSP false,
	// topic groups false.
	if(ServiceDeskUtil.getInstance().isMSPLicense())
	{
		Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");	//No I18N
		Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();

      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      // buildNum is appended as a query string to each script and style URL, so a new build yields
      // new URLs and browsers fetch fresh files.
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>  ");
      out.write("\n");
      out.write("        ");

			// Exactly "RTL", case-sensitive, selects the right-to-left stylesheet; any other
			// direction uses the default one.
			if (clientDirection.equals("RTL")) {
		
      out.write("\n");
      out.write("        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write(" \t\t");

			}
			else {
		
      out.write("\n");
      out.write("        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write("\t\t ");

			}
		
      out.write("\n");
      out.write("  <!--as of now included cti-integ.css here till sdp releases cti  -->\n");
      out.write("  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write("<script>\n");
      // The Boolean values print as true, false or null, and a null becomes the JavaScript null
      // literal.
      out.write("var isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\n");
      out.write("var isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\n");
      out.write("var isMSP = true; </script>\n");
      out.write("    ");

	}else{
		
      out.write("\n");
      out.write("        <script>\n");
      out.write(" \t    var isOnholdScheduleMandatory = true;\n");
      out.write("\t    var isMSP = false;\n");
      out.write("\t    var isTopicGroupEnabled = false;\n");
      out.write("</script>\n");
      out.write("    ");

	}
      out.write("\n");
      out.write("    <!-- CWF START -->\n");
      out.write("    ");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
    // The level of this logger's parent is sent to the browser so client-side logging can follow
    // the server setting.
    java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");   //No I18N
    java.util.logging.Level curLev = defLogger.getParent().getLevel();

	Long userIDCl = null;
	// The user id comes from the authenticated credential; only when there is none is the USERID
	// request parameter consulted.
	Credential cred = AuthUtil.getUserCredential();
	if(cred != null)
	{
		userIDCl = cred.getUserId();
	}
	else
	{
		String user = request.getParameter("USERID");
		// The parameter is ignored when empty, the text "null" or containing "@". Any other
		// non-numeric text makes new Long throw NumberFormatException, which the outer handler
		// turns into a page error. Without a usable value userID prints as null.
		if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))//No I18N 
		{
			userIDCl = new Long(user);
		}
	}
      out.write("\n");
      out.write("<script>\n");
      out.write("var curLevStr = '");
      // A Level prints as its name, e.g. WARNING; the script maps that name to its numeric value
      // (WARNING gives 900). A name missing from the table, including "null" for an unset level,
      // keeps the default 800.
      out.print(curLev);
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
      out.write("var curLev = 800;\n");
      out.write("\n");
      out.write("var levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\n");
      out.write("var len = levelVals.length;\n");
      out.write("\n");
      out.write("var Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\n");
      out.write("for(levelIndex=0;levelIndex<len;levelIndex++)\n");
      out.write("{\n");
      out.write("    var obj = levelVals[levelIndex];    \n");
      out.write("    if(curLevStr==obj.NAME)\n");
      out.write("    {\n");
      out.write("        curLev=obj.VALUE;\n");
      out.write("        break;\n");
      out.write("    }\n");
      out.write("}\n");
      out.write("var userID = ");
      out.print(userIDCl);
      out.write(";\n");
      out.write("</script>\n");
      out.write("\n");
      out.write("    <!-- CWF END -->\n");
      out.write("\n");
      out.write("    <script>\n");
      out.write("    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n");
      out.write("    /***********************************************\n");
      out.write("    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n");
      out.write("    * This notice MUST stay intact for legal use\n");
      out.write("    * Visit http://www.dynamicdrive.com/ for full source code\n");
      out.write("    ***********************************************/\n");
      out.write("    if(!parent.fromIframe){\n");
      out.write("        var fromIframe='false';\n");
      out.write("    }\n");
      out.write("    var isNewpage='");
      // isNewPage is JS-encoded for the single-quoted literal; isNewUIPage below checks only
      // whether it contains "true", so "true" or any text containing it counts.
      out.print(sdpHelpdeskEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n");
      out.write("    var enableEncoding = true;\n");
      // The disable.xss.encode system property is printed into two string literals; enableEncoding
      // turns false only when it is exactly "false" or "no", so an unset property, printed as
      // "null", leaves encoding on.
      out.write("    if( '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n");
      out.write("    {\n");
      out.write("  enableEncoding = false;\n");
      out.write("    }\n");
      out.write("    \n");
      // fromIframe is printed as a bare JavaScript expression, so the statement is valid for
      // values such as true, false or an absent attribute printed as null; fromIframe is then set
      // to true only when the value equals true.
      out.write("    var fromIframeAttr = ");
      out.print(fromIframe);
      out.write("\n");
      out.write("    if(fromIframeAttr != null && fromIframeAttr == true) {\n");
      out.write("    \tfromIframe = true;\n");
      out.write("    }\n");
      out.write("    \n");
      // A page counts as new UI when its URL contains /BarcodeScanAction.do or isNewpage contains
      // "true".
      out.write("    function isNewUIPage(){\n");
      out.write("        var newUIpage = false;\n");
      out.write("        var pageURL=document.URL;\n");
      out.write("        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n");
      out.write("            newUIpage = true;       \n");
      out.write("        }       \n");
      out.write("        return newUIpage;\n");
      out.write("    }\n");
      out.write("    </script>\n");
      out.write("    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("    <script>\n");
      // Both objects are stringified, JS-encoded for a single-quoted literal and parsed back in
      // the browser, giving the parent window parent.sdp_user and parent.sdp_app as objects.
      out.write("    parent.sdp_user= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n");
      out.write("    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n");
      out.write("    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n");
      // The context path, plus locale, build number and direction read back from the parsed
      // objects, tell the client include helpers which style and script files to load.
      out.write("        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n");
      out.write("        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n");
      out.write("    </script>\n");
      out.write("  ");

        // Set only after the whole block is written, so an exception midway leaves the flag unset
        // for this request.
        request.setAttribute("JS_CSS_LOADED", "true");
}

      out.write("\n");
      out.write("<script>\n");
      out.write("if(window.jQuery)\n");
      out.write("{\n");
      // Adds form-to-JSON serialization: a field name seen once maps to its value, a repeated name
      // becomes an array, and empty values become ''. Example: fields a=1, a=2 and b= give
      // {a:['1','2'], b:''}.
      out.write("  jQuery.fn.formToJSON = function() \n");
      out.write("  {\n");
      out.write("    var jsonObject = {};\n");
      out.write("    var elementArray = this.serializeArray();\n");
      out.write("    jQuery.each(elementArray, function() \n");
      out.write("    {\n");
      out.write("      if (jsonObject[this.name] !== undefined) \n");
      out.write("      {\n");
      out.write("        if (!jsonObject[this.name].push) \n");
      out.write("        {\n");
      out.write("                      jsonObject[this.name] = [jsonObject[this.name]];\n");
      out.write("\t\t}\n");
      out.write("\t\tjsonObject[this.name].push(this.value || '');\n");
      out.write("      } \n");
      out.write("      else \n");
      out.write("      {\n");
      out.write("                  jsonObject[this.name] = this.value || '';\n");
      out.write("            }\n");
      out.write("        });       \n");
      out.write("        return jsonObject;\n");
      out.write("  };\n");
      out.write("\n");
      // Sorts a select's options by lower-cased text while keeping two special options at the top:
      // the option with value '' and then the one with value '-1', each re-added only if its text
      // was non-empty. Afterwards the first option is selected.
      out.write("  jQuery.fn.sortSelectBox = function()\n");
      out.write("  {\n");
      out.write("    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n");
      out.write("    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n");
      out.write("    if(defaultText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n");
      out.write("    }\n");
      out.write("    if(siteText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n");
      out.write("    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n");
      out.write("        // sort alphabetically\n");
      out.write("    sorted_options.sort(function(a,b) \n");
      out.write("    {\n");
      out.write("      var aText = a.text.toLowerCase();\n");
      out.write("      var bText = b.text.toLowerCase();\n");
      out.write("      return aText > bText ? 1 : aText < bText ? -1 : 0;\n");
      out.write("        })\n");
      out.write("    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n");
      out.write("    if(siteText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n");
      out.write("    }\n");
      out.write("    if(defaultText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n");
      out.write("    }\n");
      out.write("    jQuery(this).append( sorted_options );\n");
      out.write("    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n");
      out.write("  }\n");
      out.write("  \n");
      out.write("  \n");
      out.write("}\n");
      out.write("</script>\n");

	// The integration script is added only when the Assets module is enabled, the related settings
	// are on and this is not the asset-only build.
	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")
      && ServiceDeskUtil.getInstance().isDCSettingsEnabled()
      && !ServiceDeskUtil.getInstance().isAssetBuild()){
      
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}

    
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("    <!-- TODO: Move away all DB Queries: As of now 'change' module related are moved  out -->\n");

	
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<title>");
      // The product name becomes the document title; a header script later falls back to
      // sdp_app.PRODUCT_NAME when the title is empty.
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/fusioncharts/fusioncharts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

	ManagerialDashBoardUtil dashBoardViewUtil = ManagerialDashBoardUtil.getInstance();
	// viewType is the user's default dashboard view; it decides below whether the dashboard body
	// is written and which view tab starts active.
	String viewType = dashBoardViewUtil.getDefaultUserDashboardView();


      out.write("\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/dashboard.js\"></script>\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/DashboardWidgetScripts.js\"></script>\n");
      out.write("</head>\n");
      out.write("<!--body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\"-->  \n");
      out.write("<body class=\"dashboard-customization-body dashboard-customization gridster-customization\">\n");
      out.write("  ");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 
	// tabName falls back to the localized text for the TAB_SELECT attribute's key and is stored
	// back on the request so later includes see the same value.
	String tabName = (String)request.getAttribute("tabName");
    if(tabName == null){
        tabName = bnd.getString((String)request.getAttribute("TAB_SELECT"));
        request.setAttribute("tabName", tabName);
    }
    // Outside the asset build a software tab is shown as the inventory tab. tabName is
    // dereferenced here, so it must be non-null by now.
    if(!ServiceDeskUtil.getInstance().isAssetBuild() && tabName.equals(bnd.getString("sdp.header.software"))) {
	   tabName = bnd.getString("sdp.header.inventory");
    }
	
    // Unauthorized users get only a script that loads the auth error page in the same window;
    // return leaves the try, and the finally block still releases the page context.
    if(!sdpAuthUtil.checkIfAuthorizedPage(request)){
        
      out.write("<script>parent.window.open('/jsp/AuthError.jsp?module=AuthError', '_self'); </script>");

        return;
    }
    
	// A missing search string becomes "" so the encoded value written below is never the text
	// "null".
	String searchtext = (String)request.getAttribute("globalSearchString");
	searchtext = searchtext==null? "":searchtext;

	// Site and quick-create details are built only when the noheader parameter is absent; "false"
	// or any other value skips them, while the later header check skips the header only for
	// exactly "true".
	if(request.getParameter("noheader")==null){
		// Appending the current time makes each favicon URL different, so the browser does not
		// reuse a cached icon.
		String faviconUrl = "/images/favicon.ico?"+System.currentTimeMillis();

        JSONObject siteDetails=new JSONObject();
	    Long LOGGED_IN_USERID = ServiceDeskUtil.getInstance().getUserId();
		// Site details are gathered only for technicians when sites are enabled; otherwise
		// is_site_enabled is false and no other site keys are set.
		if(HdServiceDeskUtil.getInstance().isSiteEnabled() && ServiceDeskUtil.getInstance().getUserType(LOGGED_IN_USERID).equalsIgnoreCase("Technician")){
	       

		Map sites = HdServiceDeskUtil.getInstance().getTechnicianSites(LOGGED_IN_USERID);	


        // Loads the default request template to learn its site. The RequestTemplate_Fields row is
        // used without a null check, so the template must have one.
        SelectQuery rtSQL = WOTemplateUtil.getInstance().getRequestTemplateSQL(WOTemplateUtil.getInstance().getDefaultTemplateID().toString());
		DataObject rtDO = DataAccessUtil.getInstance().get(rtSQL);
		Row rtfRow = rtDO.getRow("RequestTemplate_Fields");

  		// A template with no site is treated as site 0, which the quick-site choice below reads as
  		// having no template site.
  		Long templateSite = (Long)rtfRow.get("SITEID"); //NO I18N
  		if(templateSite == null){
  			templateSite = 0L;
  		}

  		siteDetails.put("template_site",templateSite);

		// In listing mode every technician site goes to the client as an id/name array; otherwise
		// only a default site and a quick-create site are sent.
		if(ServiceDeskUtil.getInstance().showSiteListing()){

		    siteDetails.put("is_list", true);
		    JSONArray sitesJsonArr = new JSONArray();
			// The site map and 0L go to getAsArrayListWithDefault, and every item of the returned
			// list is read as a CommonListForm.
			ArrayList av = HdServiceDeskUtil.getAsArrayListWithDefault(sites,0L);
	    	if(av != null){
        		Iterator ai = av.iterator();
				while(ai.hasNext()){
		    		CommonListForm clf = (CommonListForm)ai.next();
					JSONObject siteJson=new JSONObject();
		    		siteJson.put("id",clf.getId());
		    		siteJson.put("name",clf.getName());
					sitesJsonArr.put(siteJson);
	        	}
	    	}
	    	siteDetails.put("list",sitesJsonArr);
		}
		else{
			siteDetails.put("is_list", false);

			ArrayList av = HdServiceDeskUtil.getAsArrayListWithDefault(sites,0L);
	    	if(av != null){
	       		Iterator ai = av.iterator();
		   		// The first list entry is the default site; next() is called without hasNext, so
		   		// the list must hold at least one item.
		   		CommonListForm clf = (CommonListForm)ai.next();

				String defaultSiteID=clf.getId();
				String defaultSiteName=clf.getName();
				String quickSiteID=clf.getId();
				String quickSiteName=clf.getName();

				// The quick-create site switches to the template's site only when the template has
				// one (non-zero) and it is among the technician's sites. Example: templateSite 7
				// present in sites gives quick site 7 named by sites.get(7); templateSite 0 keeps
				// the first entry.
				if(templateSite != 0L && sites.containsKey(templateSite)){
					quickSiteID=templateSite.toString();
					quickSiteName=sites.get(templateSite).toString();
				}

				siteDetails.put("quick_site_id",quickSiteID);
	            siteDetails.put("quick_site_name",quickSiteName);
				siteDetails.put("default_site_id",defaultSiteID);
				siteDetails.put("default_site_name",defaultSiteName);

	    	}
		} 

		siteDetails.put("is_site_enabled", true);
		}else{  
			siteDetails.put("is_site_enabled", false);
		}

		siteDetails.put("user_id", LOGGED_IN_USERID);

		if(ServiceDeskUtil.getInstance().isMSPLicense()){
			siteDetails.put("is_MSP", true);

   			siteDetails.put("selAccMsg", "-- " + bnd.getString("sdp.admin.requesterImportWiz.selectAccount") + " --");
			// The session's persistentAccountId must hold numeric text here; null or non-numeric
			// text makes Long.parseLong throw NumberFormatException and ends the page.
			siteDetails.put("acc_Id", Long.parseLong((String)session.getAttribute("persistentAccountId")));

			// Every account readable by the user becomes an {id, name} pair for the quick-create
			// account picker, in the key-set order of the returned map.
			Map qc_accountsMap = MSPFactory.getAccountUtil().getAllAccounts_ReadOnly(LOGGED_IN_USERID);
        	Set qc_setacc = qc_accountsMap.keySet();
        	Iterator qc_iterator = qc_setacc.iterator();
	
			JSONArray qc_accJsonArr = new JSONArray();
			while(qc_iterator.hasNext()){
            	JSONObject qc_accJson=new JSONObject();
				Long qc_acctID = (Long)qc_iterator.next();
			 	qc_accJson.put("id",qc_acctID);
 			 	qc_accJson.put("name",qc_accountsMap.get(qc_acctID));
				qc_accJsonArr.put(qc_accJson);
			}
	
			siteDetails.put("acclist",qc_accJsonArr);

		}

      out.write("\n");
      out.write("<input type='hidden' name=\"loggedUserID\" value=\"");
      out.print(LOGGED_IN_USERID);
      out.write("\"/>\n");
      out.write("<input type='hidden' name=\"tabName\" value=\"");
      out.print(sdpHelpdeskEncoder.encodeHTMLAttribute(tabName));
      out.write("\"/>\n");
      // Hidden divs carry localized month and day names and quick-create messages, keyed by id,
      // for client scripts to read from the DOM.
      out.write("  <div class=\"hide\" id=\"sdp.month.jan\">");
      out.print(bnd.getString("sdp.month.jan"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.feb\">");
      out.print(bnd.getString("sdp.month.feb"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.mar\">");
      out.print(bnd.getString("sdp.month.mar"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.apr\">");
      out.print(bnd.getString("sdp.month.apr"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.may\">");
      out.print(bnd.getString("sdp.month.may"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.jun\">");
      out.print(bnd.getString("sdp.month.jun"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.jul\">");
      out.print(bnd.getString("sdp.month.jul"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.aug\">");
      out.print(bnd.getString("sdp.month.aug"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.sep\">");
      out.print(bnd.getString("sdp.month.sep"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.oct\">");
      out.print(bnd.getString("sdp.month.oct"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.nov\">");
      out.print(bnd.getString("sdp.month.nov"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.dec\">");
      out.print(bnd.getString("sdp.month.dec"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.days.sun\">");
      out.print(bnd.getString("sdp.days.sun"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.days.mon\">");
      out.print(bnd.getString("sdp.days.mon"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.days.tue\">");
      out.print(bnd.getString("sdp.days.tue"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.days.wed\">");
      out.print(bnd.getString("sdp.days.wed"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.days.thu\">");
      out.print(bnd.getString("sdp.days.thu"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.days.fri\">");
      out.print(bnd.getString("sdp.days.fri"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.days.sat\">");
      out.print(bnd.getString("sdp.days.sat"));
      out.write("</div>\n");
      out.write("  <div class='hide' id='sdp.common.choose'>");
      out.print(bnd.getString("sdp.common.choose"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.leftpanel.quickcreate.askreqname\">");
      out.print(bnd.getString("sdp.leftpanel.quickcreate.askreqname"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.leftpanel.quickcreate.askreqtitle\">");
      out.print(bnd.getString("sdp.leftpanel.quickcreate.askreqtitle"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"enterreqvalidname\">");
      out.print(bnd.getString("sdp.leftpanel.quickcreate.askreqvalidname"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id='sdp.request.add.error.notinsite'>");
      out.print(bnd.getString("sdp.request.add.error.notinsite"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id='sdp.requests.requester.not.exist'>");
      out.print(bnd.getString("sdp.requests.requester.not.exist"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id='sdp.admin.technician.addtechnician.nosite'>");
      out.print(bnd.getString("sdp.admin.technician.addtechnician.nosite"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id='sdp.admin.site.listview.title'>");
      out.print(bnd.getString("sdp.admin.site.listview.title"));
      out.write("</div>\n");
      out.write("  <LINK REL=\"SHORTCUT ICON\" HREF=\"");
      out.print(faviconUrl);
      out.write("\"> <!-- NO OUTPUTENCODING --> ");
      out.write("\n");
      out.write("  <script>\n");
      // siteDetails is serialized and JS-encoded into a single-quoted literal that JSON.parse
      // turns back into site_details for the quick-create template.
      out.write("  var site_details=JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(siteDetails)));
      out.write("');\n");
      out.write("  var productName = document.title;\n");
      out.write("  if(productName === ''){productName = sdp_app.PRODUCT_NAME;}\n");
      out.write("  </script>\n");
}//noheader

      out.write("\n");
      out.write("<script>\n");
      // selected_tab and search_text are encoded for a JavaScript string context; this part runs
      // for header and noheader pages alike.
      out.write("var selected_tab='");
      out.print(XSSEncoder.getInstance().encodeJS(tabName));
      out.write("';\n");
      out.write("var search_text='");
      out.print(XSSEncoder.getInstance().encodeJS(searchtext));
      out.write("';\n");
      out.write("</script>");
      out.write("\n");
      out.write("\n");

String noheaderStr = request.getParameter("noheader");
// Only exactly "true" selects the reduced branch; a missing or any other noheader value renders
// the full header.
if(!"true".equals(noheaderStr)){

    
      out.write("\n");
      // The hidden iframe and the empty placeholder give header scripts a target to render into.
      out.write("<iframe name=\"SDPHeaderFrame\" src=\"/framework/html/blank.html\" style=\"display:none;\"></iframe>\n");
      out.write("<div id=\"header-placeholder\" class=\"admin-holeheader\"></div>\n");
      out.write("\n");
      out.write("<div class=\"page-progressbar\" style=\"display:none;\"></div>\n");

	Boolean isTechStatusEnabled = TechnicianAvailabilityUtil.getInstance().isTechAvailabilityMarkingEnabled();
	// The client grid configuration is written through toString as a JSON literal, so gridJSON is
	// an array object in the browser.
	JSONArray gridarray = ConfigurationInterface.getInstance().getClientGrids();

      out.write("\n");
      out.write("<input type='hidden' name='techStatus' id='isTechStatusEnabled' value='");
      out.print(isTechStatusEnabled);
      out.write("'><!-- NO OUTPUTENCODING -->\n");
      out.write("<script>\n");
      out.write("var online=");
      out.print(TechnicianAvailabilityUtil.STATUS_ONLINE);
      out.write(";//NO OUTPUTENCODING\n");
      out.write("var offline=");
      out.print(TechnicianAvailabilityUtil.STATUS_OFFLINE);
      out.write(";//NO OUTPUTENCODING\n");
      out.write("var gridJSON=");
      out.print(gridarray.toString());
      out.write(";\n");
      out.write("</script>      \n");
      out.write("<script src=\"/scripts/zrreports.js?");
      out.print(buildNum);
      out.write("\"></script> \n");
      // The header markup sits in a script block of type text/x-handlebars-template, which the
      // browser does not run; it is held as Handlebars template text whose {{...}} expressions are
      // filled from data on the client.
      out.write("<script id=\"sdp-header\" type=\"text/x-handlebars-template\">\n");
      out.write("<!-- HEADER SECTION BEGINS -->\n");
      out.write("<!-- Header Announcement Row -->\n");
      out.write("\n");
      out.write("\n");
      out.write("<div id=\"topheader-fixed\" class=\"full-width\">\n");
      out.write("  <div class=\"top-evalband full-width\" id=\"top-evalband\" >\n");
      out.write("    <!-- Browser Support Info - visible only if the browser is IE10 -->\n");
      out.write("    <div id=\"compatnote\" style=\"display:none\">\n");
      out.write("        <span>{{i18n \"common.upgradebrowser\"}}</span>");
      out.write("\n");
      out.write("        <button role=\"button\" class=\"ml10 btn btn-link uppercase\" onClick=\"jQuery('#compatnote').hide();\">{{i18n \"common.close\"}}</button>");
      out.write("\n");
      out.write("    </div>\n");
      out.write("    {{#if is_early_access_build}}\n");
      out.write("    <div>\n");
      out.write("        Early Access Build - Not for production use.");
      out.write("\n");
      out.write("    </div>\n");
      out.write("    {{/if}}\n");
      out.write("\t{{#if is_beta_build}}\n");
      out.write("    <div>\n");
      out.write("        Beta Build - Use only for testing. Future upgrades cannot be applied on this build.");
      out.write("\n");
      out.write("    </div>\n");
      out.write("    {{/if}}\n");
      out.write("  {{#if isTechAvailabilityEnabled}}\n");
      out.write("  <!-- Online/Offline Notification Bar -->\n");
      out.write("    <div id=\"offlinenote\" style=\"display:none\">\n");
      out.write("            <span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-status sdp-glyph-info-blue mr5\"><span class=\"path1\"></span><span class=\"path2\"></span></span>{{i18n \"sdp.techMarking.offlinenote\"}}{{i18n \"sdp.techMarking.goOnline\"}}");
      out.write("\n");
      out.write("            <button role=\"button\" class=\"ml10 btn btn-link text-uppercase\" onclick=\"onHideClick();\">Close</button>\n");
      out.write("    </div>\n");
      out.write("  {{/if}}\n");
      out.write("    {{#if is_agent_upgrade_needed}}\n");
      out.write("      <div id=\"auMsg\">\n");
      out.write("        {{ i18n \"common.agentupgrade.content\"}}");
      out.write("\n");
      out.write("        <button role=\"button\" class=\"ml10 btn btn-link uppercase\" onClick='showDialog(document.getElementById(\"agentUpgradeHelp\").innerHTML, \"closeButton=yes, position=center,width=550,closeOnBodyClick=yes,title={{i18n \"common.agentupgrade\"}}\");'>{{i18n \"common.readmore\"}}</button>");
      out.write("\n");
      out.write("        <button role=\"button\" class=\"ml10 btn btn-link uppercase\" onClick=\"closeAgentUpgradeMsg();return false;\">{{i18n \"common.close\"}}</button>");
      out.write("\n");
      out.write("      </div>\n");
      out.write("    {{/if}}\n");
      out.write("  {{#if WR_port_updated}}\n");
      out.write("      <div id=\"portUsedMsg\" class=\"text-center p4\">\n");
      out.write("        <span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-info-blue mr5\"><span class=\"path1\"></span><span class=\"path2\"></span></span>\n");
      out.write("        <span id=\"portUsedContent\">{{ i18n \"ae.admin.webrdpsettings.common.portusedmsg2\" WR_port}} [ <a href=\"javascript:closePortUsedMsg();\" class=\"text-link\">{{ i18n \"common.close\"}}</a> ] </span> ");
      out.write("\n");
      out.write("      </div>\n");
      out.write("    {{/if}}\n");
      out.write("  {{#if WR_port_used}}\n");
      out.write("      <div id=\"wrportupd\" class=\"text-center p4\">\n");
      out.write("        <span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-failure text-danger mr5\"></span> \n");
      out.write("        <span>{{ i18n \"ae.admin.webrdpsettings.common.portusedmsg\"}} [ <a href=\"/SetUpWizard.do?forwardTo=rcSettings&trigger=Web Remote\" class=\"text-link\">{{ i18n \"ae.admin.webrdpsettings.common.portusedmsg.link\"}}</a> ] </span> ");
      out.write("\n");
      out.write("      </div>\n");
      out.write("    {{/if}}\n");
      out.write("  {{#if WR_restart_needed}}\n");
      out.write("      <div id=\"wrrestartneed\" class=\"text-center p4\">\n");
      out.write("        <span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-failure text-danger mr5\"></span> \n");
      out.write("        <span>{{ i18n \"ae.admin.webrdpsettings.common.restartmsg\"}} </span> ");
      out.write("\n");
      out.write("      </div>\n");
      out.write("    {{/if}}\n");
      out.write("  \n");
      out.write("    <!--For showing operational status message-->\n");
      out.write("    <div id=\"nio_port_msg\" class=\"hide\"><span></span>\n");
      out.write("        <button role=\"button\" class=\"ml10 btn btn-link uppercase\" onClick=\"javascript:deleteNIOPortFile();\">{{i18n \"common.close\"}}</button>");
      out.write(" \n");
      out.write("    </div>\n");
      out.write("  {{#if license.show_strip}}\n");
      out.write("    <!-- Evaluation Info -->\n");
      out.write("    <div id=\"evalcopy\" class=\"evalcopy\">\n");
      out.write("      {{#if license.license_alert}}\n");
      out.write("        <span>{{i18n \"common.licensealert.eval\"}} <span class=\"text-danger\">{{license.license_alert.days}} {{i18n \"common.days\"}}</span></span>");
      out.write("\n");
      out.write("      {{/if}}\n");
      out.write("      {{#if license.show_extension}}\n");
      out.write("        <a class=\"btn btn-link btn-sm\" href=\"{{license.show_extension.url}}\" target=\"_blank\" role=\"button\">{{i18n \"common.license.expiryextension\"}}</a>");
      out.write("\n");
      out.write("      {{/if}}\n");
      out.write("      {{#if license.standard_free_license}}\n");
      out.write("        <a class=\"btn btn-link btn-sm\" href=\"{{license.standard_free_license.url}}\" target=\"_blank\" role=\"button\">{{i18n \"common.license.standardfreetext\"}}</a>");
      out.write("\n");
      out.write("      {{/if}}\n");
      out.write("      {{#if license.get_quotes}}\n");
      out.write("        <a role=\"button\" href=\"{{license.get_quotes.url}}\" target=\"_blank\" class=\"btn btn-link btn-sm\">{{i18n \"common.license.getquote\"}}</a>");
      out.write("\n");
      out.write("      {{/if}}\n");
      out.write("      {{#if license.eval_zone}}\n");
      out.write("        <a role=\"button\" href=\"{{license.eval_zone.url}}\" target=\"_blank\" class=\"btn btn-link btn-sm\">{{i18n \"common.license.eval\"}}</a>");
      out.write("    \n");
      out.write("      {{/if}}\n");
      out.write("      {{#if license.renew}}\n");
      out.write("        <span>{{i18n \"common.licensealert\"}} <span class=\"text-danger\">{{license.renew.days}} {{i18n \"common.days\"}}</span></span>");
      out.write("\n");
      out.write("        &nbsp;<a role=\"button\" href=\"{{license.renew.url}}\" target=\"_blank\" class=\"btn btn-link btn-sm\">{{i18n \"common.license.title\"}}</a>");
      out.write("\n");
      out.write("      {{/if}}\n");
      out.write("      <button role=\"button\" class=\"btn btn-link uppercase\" onClick=\"jQuery('#evalcopy').hide();setEvalCookie();\">{{i18n \"common.close\"}}</button>");
      out.write("\n");
      out.write("    </div>\n");
      out.write("  {{/if}}\n");
      out.write("  {{#if license.ams_show_strip}}\n");
      out.write("    <div id=\"amsReminder\" class=\"evalcopy\">\n");
      out.write("      {{#if license.amsrenew.showUpdateStrip}}\n");
      out.write("        <span>{{i18n license.amsrenew.showUpdateAMS}}&nbsp;</span>");
      out.write("\n");
      out.write("        <a role=\"button\" title=\"{{i18n 'sdp.ams.tooltip'}}\" rel=\"uitooltip\" onclick=\"showURLInDialog('jsp/AMSRequestForm.jsp','modal=yes,draggable=no,closeOnEscKey=no,closeButton=no,width=660,position=absmiddle')\" class=\"btn btn-link btn-sm\">{{i18n \"sdp.ams.update\"}}</a>");
      out.write("\n");
      out.write("        <button role=\"button\" id=\"amsband\" class=\"btn btn-link uppercase\" onClick=\"hideAMSUpdateBand();\">{{i18n \"common.close\"}}</button>");
      out.write("\n");
      out.write("      {{else}}\n");
      out.write("        {{#if license.amsrenew.expired}}\n");
      out.write("          <span>{{i18n license.amsrenew.expired}}</span>");
      out.write("\n");
      out.write("        {{else}}\n");
      out.write("          <span>{{i18n \"sdp.ams.expires\"}} <span class=\"text-danger\">{{license.amsrenew.days}} {{i18n \"common.days\"}}</span></span>");
      out.write("\n");
      out.write("        {{/if}}\n");
      out.write("        <a role=\"button\" title=\"{{i18n 'sdp.ams.tooltip'}}\" rel=\"uitooltip\" onclick=\"showURLInDialog('jsp/AMSRequestForm.jsp','modal=yes,draggable=no,closeOnEscKey=no,closeButton=no,width=660,position=absmiddle')\" class=\"btn btn-link btn-sm\">{{i18n \"sdp.ams.renew\"}}</a>");
      out.write("\n");
      out.write("        <button role=\"button\" id=\"amsband\" class=\"btn btn-link uppercase\" onClick=\"jQuery('#amsReminder').hide();setAMSEvalCookie({{license.amsrenew.days}});\">{{i18n \"common.close\"}}</button>");
      out.write("\n");
      out.write("      {{/if}}\n");
      out.write("    </div>\n");
      out.write("  {{/if}}\n");
      out.write("</div><!--/.top-evalband-->\n");
      out.write("\n");
      out.write("{{#if invalid_license}}\n");
      out.write("    <div class=\"license-alert-strip\">\n");
      out.write("      <span class=\"msg\">{{i18n \"sdp.admin.sdplicense.invalid.error\"}}</span>\n");
      out.write("    </div>\n");
      out.write("{{/if}}\n");
      out.write("\n");
      out.write("<!-- Header Announcement Row ends -->\n");
      out.write("<!-- Header Logo + Primary Tabs Row begins -->\n");
      out.write("<div id=\"top-header\" class=\"top-header full-width\">\n");
      out.write("    \n");
      out.write("  <!-- Static navbar -->\n");
      out.write("  <div class=\"navbar navbar-default\" role=\"navigation\">\n");
      out.write("    <div class=\"container-fluid\">\n");
      out.write("      <!-- Collect the nav links, forms, and other content for toggling -->\n");
      out.write("      <div id=\"navbar\" class=\"navbar-collapse collapse\">\n");
      out.write("        <ul class=\"nav navbar-nav\">\n");
      out.write("          <li>\n");
      out.write("        <!-- Brand and toggle get grouped for better mobile display -->\n");
      out.write("      <div class=\"navbar-header\">\n");
      out.write("        <button type=\"button\" class=\"navbar-toggle collapsed\" data-toggle=\"collapse\" data-target=\"#navbar\" aria-expanded=\"false\" aria-controls=\"navbar\">\n");
      out.write("          <span class=\"sr-only\">Toggle navigation</span>");
      out.write("\n");
      out.write("          <span class=\"icon-bar\"></span>\n");
      out.write("          <span class=\"icon-bar\"></span>\n");
      out.write("          <span class=\"icon-bar\"></span>\n");
      out.write("        </button>\n");
      out.write("        <a class=\"navbar-brand\" href=\"javascript:void(0);\">\n");
      out.write("          <img src={{ui_attributes.logo}} border=\"0\">\n");
      out.write("        </a>\n");
      out.write("      </div>\n");
      out.write("          </li>\n");
      out.write("        </ul>\n");
      out.write("        <ul class=\"nav navbar-nav pull-left\" id=\"sdp-tabs\">\n");
      // Each module item becomes a tab: home, dashboard, reports and support show icons, requests
      // links to its list, five catalog-type modules get data-tab-collapse, and the rest are plain
      // links.
      out.write("          {{#each modules.items}}\n");
      out.write("            <li {{#if is_selected}} class=\"active\" {{/if}}\n");
      out.write("            {{#if (compare id \"home\")}}");
      out.write("\n");
      out.write("              {{#if (compare ../user_details.USERTYPE \"Technician\")}}");
      out.write("\n");
      out.write("                    title={{i18n i18n_key}} rel=\"uitooltip\"><a href={{url}} id={{id}}  tab-name={{i18n i18n_key}} noheader=\"false\" class=\"navbar-icon\"><span class=\"sdp-glyph svg-icon pos-rel top2\">\n");
      out.write("<svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 640 640\" style=\"enable-background:new 0 0 640 640;\" xml:space=\"preserve\"> ");
      out.write("\n");
      out.write("<g id=\"icomoon-ignore\"></g>");
      out.write("\n");
      out.write("<polygon points=\"323.1,41.2 24.6,349.6 114.8,349.6 114.8,575.5 255.4,575.5 255.4,434 387.1,434 387.1,576.1 521.6,576.1 \n");
      out.write("  521.6,352 603,352 \"/>\n");
      out.write("</svg>\n");
      out.write("    </span></a>");
      out.write("\n");
      out.write("              {{else}}\n");
      out.write("                    title={{i18n i18n_key}} rel=\"uitooltip\"><a href={{url}} id={{id}}  tab-name={{i18n i18n_key}} class=\"navbar-icon\"><span class=\"sdp-glyph svg-icon pos-rel top2\">\n");
      out.write("<svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 640 640\" style=\"enable-background:new 0 0 640 640;\" xml:space=\"preserve\"> ");
      out.write("\n");
      out.write("<g id=\"icomoon-ignore\">");
      out.write("\n");
      out.write("</g> \n");
      out.write("<polygon points=\"323.1,41.2 24.6,349.6 114.8,349.6 114.8,575.5 255.4,575.5 255.4,434 387.1,434 387.1,576.1 521.6,576.1 \n");
      out.write("  521.6,352 603,352 \"/>\n");
      out.write("</svg>\n");
      out.write("    </span></a>");
      out.write("\n");
      out.write("              {{/if}}\n");
      out.write("            {{else if (compare id \"dashboard\")}}");
      out.write("\n");
      out.write("              title={{i18n i18n_key}} rel=\"uitooltip\"><a href={{url}} id={{id}}  tab-name={{i18n i18n_key}} class=\"navbar-icon\">\n");
      out.write("              <span class=\"sdp-glyph svg-icon pos-rel top2\">\n");
      out.write("<svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 448 448\" style=\"enable-background:new 0 0 448 448;\" xml:space=\"preserve\"> ");
      out.write("\n");
      out.write("<g id=\"icomoon-ignore\"></g> ");
      out.write("\n");
      out.write("<path d=\"M262.8,42.7c0,0-217.9-39.6-261.2,204.1c0,0-11.5,91.3,42.5,150.5l357.6,1.2c0,0,45.3-27.2,46.3-146.1\n");
      out.write("  C448,252.5,441.5,80.4,262.8,42.7z M378,369.8l-309.1-1c-15.9-17-25.2-37.1-30.6-56.3c-8.1-24.4-7.9-46.5-7-58.6\n");
      out.write("  c0.2-7.6,0.8-12.1,0.8-12.1C69.5,36.1,257.9,69.5,257.9,69.5c154.6,31.8,160.1,177,160.1,177C417.1,346.8,378,369.8,378,369.8z\"/>");
      out.write("\n");
      out.write("<path d=\"M86.3,279.3c0-2.1-2.4-3.8-7.3-5.3c-4.9-1.5-10.8-2.2-17.7-2.2s-12.8,0.7-17.7,2.2s-7.3,3.2-7.3,5.3s2.4,3.8,7.3,5.3c4.9,1.5,10.8,2.2,17.7,2.2s12.8-0.7,17.7-2.2C83.9,283.1,86.3,281.4,86.3,279.3z M412.3,282.5c0-2.1-2.4-3.8-7.3-5.3c-4.9-1.5-10.8-2.2-17.7-2.2s-12.8,0.7-17.7,2.2s-7.3,3.2-7.3,5.3s2.4,3.8,7.3,5.3c4.9,1.5,10.8,2.2,17.7,2.2s12.8-0.7,17.7-2.2C409.9,286.3,412.3,284.6,412.3,282.5z M369.5,142.7c-1-1.6-4.2-1.6-9.6,0s-11.3,4.5-17.9,8.5s-11.8,8-15.8,12s-5.4,6.8-4.4,8.5s4.2,1.6,9.6,0s11.3-4.5,17.9-8.5s11.8-8,15.8-12S370.5,144.4,369.5,142.7z M127,169.8c1.2-1.5,0.2-4.7-3.1-9.5c-3.3-4.8-7.8-9.8-13.7-15c-5.8-5.2-11.2-9.2-16.2-11.8c-5-2.6-8.1-3.2-9.3-1.6s-0.2,4.7,3.1,9.5s7.8,9.8,13.7,15c5.8,5.2,11.2,9.2,16.2,11.8C122.7,170.8,125.8,171.4,127,169.8z M229.2,103.7c0.5,6.7,1.7,11.8,3.4,15.3c1.8,3.5,3.6,4.4,5.5,2.7c1.9-1.7,3.4-5.6,4.4-11.5s1.2-12.3,0.7-18.9c-0.5-6.7-1.7-11.8-3.4-15.3c-1.8-3.5-3.6-4.4-5.5-2.7s-3.4,5.6-4.4,11.5S228.6,97,229.2,103.7z M204.5,260.4l-67.8-68.8c-3.1-3-6.8-4.6-11-4.9s-7.8,0.9-10.7,3.4s-4.4,5.8-4.3,9.9c0.1,4.1,1.6,7.7,4.7,10.8l67.8,68.8c-4,8-5.2,16.6-3.5,25.9s6,17.5,13.1,24.7c9.1,9.2,20.1,14.3,32.8,15.2c12.7,0.9,23.5-2.6,32.3-10.5c8.8-8,13.2-18,13-30.2c-0.1-12.2-4.8-22.8-13.9-32c-7.1-7.2-15.5-11.9-25.1-14.1C222.3,256.5,213.1,257,204.5,260.4z\"/>");
      out.write("\n");
      out.write("</svg></span>\n");
      out.write("              </a>");
      out.write("\n");
      out.write("            {{else if (compare id \"reports\")}}");
      out.write("\n");
      out.write("              title={{i18n i18n_key}} rel=\"uitooltip\"><a href={{url}} id={{id}} tab-name={{i18n i18n_key}} class=\"navbar-icon\">\n");
      out.write("<span class=\"sdp-glyph svg-icon pos-rel top2\">\n");
      out.write("       <svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 576 576\" enable-background=\"new 0 0 576 576\" xml:space=\"preserve\"> ");
      out.write("\n");
      out.write("<g id=\"icomoon-ignore\"></g> ");
      out.write("\n");
      out.write("<polygon points=\"86.833,481.833 86.833,35.167 47.5,35.167 47.5,481.833 47.5,483.833 47.5,521.167 536.167,521.167 \n");
      out.write("  536.167,481.833 \"/>\n");
      out.write("<rect x=\"404.5\" y=\"160.5\" width=\"65.333\" height=\"253.333\"/>\n");
      out.write("<rect x=\"174.5\" y=\"214.5\" width=\"65.333\" height=\"200.667\"/>\n");
      out.write("<rect x=\"288.167\" y=\"99.833\" width=\"65.333\" height=\"320.667\"/>\n");
      out.write("</svg>\n");
      out.write("\n");
      out.write("              </span>\n");
      out.write("              </a>");
      out.write("\n");
      out.write("            {{else if (compare id \"support\")}}");
      out.write("\n");
      out.write("               title={{i18n i18n_key}} rel=\"uitooltip\"><a href={{url}} id={{id}} tab-name={{i18n i18n_key}} class=\"navbar-icon\">\n");
      out.write("<span class=\"sdp-glyph svg-icon pos-rel top2\">                 \n");
      out.write("     <svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 768 768\" style=\"enable-background:new 0 0 768 768;\" xml:space=\"preserve\"> ");
      out.write("\n");
      out.write("<g id=\"icomoon-ignore\"></g> ");
      out.write("\n");
      out.write("<path d=\"M672,319.5c0-79-28-146.8-84-203.3S464,31.5,384,31.5s-148,28.3-204,84.8S96,240.5,96,319.5v187c0,26,9.5,48.5,28.5,67.5\n");
      out.write("  s41.5,28.5,67.5,28.5h75V405H160.5v-85.5c0-62,21.8-114.8,65.3-158.3S322,96,384,96s114.8,21.8,158.3,65.3s65.3,96.3,65.3,158.3V409\n");
      out.write("  H511v191.5h65c6.5,0,12.8-0.6,18.9-1.8c-44.1,41.8-101.1,86.8-152.9,99.9v-0.9c0-8.8-7.2-16-16-16H317c-8.8,0-16,7.2-16,16v32\n");
      out.write("  c0,8.8,7.2,16,16,16h109c8.3,0,15.2-6.4,15.9-14.5c48.9-20.4,157.3-74.1,209.1-167.5c14-17.2,21-36.9,21-59.2V319.5z\"/>");
      out.write("\n");
      out.write("</svg>\n");
      out.write("\n");
      out.write("               </span>\n");
      out.write("               </a>");
      out.write("\n");
      out.write("            {{else if (compare id \"requests\")}}");
      out.write("\n");
      out.write("                  ><a href={{url}} tab-name={{i18n i18n_key}} id={{id}} noheader=\"false\">{{i18n i18n_key}}</a>\n");
      out.write("      {{else}}\n");
      // The nested compare calls joined by '||' form a five-way OR over solutions, assets, cmdb,
      // purchase and contracts.
      out.write("              {{#if (compare (compare (compare id \"solutions\") '||' (compare id \"assets\")) '||' (compare (compare (compare id \"cmdb\") '||' (compare id \"purchase\")) '||' (compare id 'contracts')))}} ");
      out.write("\n");
      out.write("                  ><a href={{url}} id={{id}} tab-name={{i18n i18n_key}} data-tab-collapse=\"collapse\">{{i18n i18n_key}}</a>\n");
      out.write("              {{else}}\n");
      out.write("                  ><a href={{url}} id={{id}} tab-name={{i18n i18n_key}}>{{i18n i18n_key}}</a>\n");
      out.write("              {{/if}}\n");
      out.write("            {{/if}}\n");
      out.write("            </li>\n");
      out.write("          {{/each}}\n");
      out.write("            <li class=\"btn-group hide overflow-menu\" rel=\"uitooltip\" title=\"{{i18n \"common.more.items\"}}\">\n");
      out.write("              <a href=\"javascript:void:(0)\" class=\"dropdown-toggle pt10 pb5\" data-toggle=\"dropdown\"><span class=\"sdp-glyph sdp-glyph-more mt-3\"></span></a>\n");
      out.write("              <ul class=\"dropdown-menu pull-left\" role=\"menu\"></ul>\n");
      out.write("            </li>\n");
      out.write("          </ul>\n");
      out.write("          <ul class=\"nav navbar-nav\" style=\"position: relative; transform: translateZ(0); z-index:99;\">\n");
      out.write("          {{#if (compare user_details.USERTYPE \"Technician\")}}");
      out.write("\n");
      out.write("          <li>\n");
      out.write("            <a role=\"button\" href=\"javascript:void(0);\" class=\"navbar-icon dropdown-toggle\" data-toggle=\"dropdown\" id=\"hdr-helpmenu\" title={{i18n \"common.help\"}} rel=\"uitooltip\">\n");
      out.write("              <span class=\"sdp-glyph svg-icon pos-rel top2\">\n");
      out.write("<svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 768 768\" style=\"enable-background:new 0 0 768 768;\" xml:space=\"preserve\"> ");
      out.write("\n");
      out.write("<g id=\"icomoon-ignore\"></g> ");
      out.write("\n");
      out.write("<g>\n");
      out.write("  <path style=\"fill:none;\" d=\"M384,160.5c-35,0-65,12.5-90,37.5s-37.5,55-37.5,90h63c0-17,6.5-32,19.5-45s28-19.5,45-19.5s32,6.5,45,19.5s19.5,28,19.5,45s-6.5,32-19.5,45l-39,40.5c-25,27-37.5,57-37.5,90V480h63c0-33,12.5-63,37.5-90l28.5-30c20-20,30-44,30-72c0-35-12.5-65-37.5-90S419,160.5,384,160.5z\"/>");
      out.write("\n");
      out.write("  <g>\n");
      out.write("    <path style=\"fill:none;\" d=\"M384,160.5c-35,0-65,12.5-90,37.5s-37.5,55-37.5,90h63c0-17,6.5-32,19.5-45s28-19.5,45-19.5s32,6.5,45,19.5s19.5,28,19.5,45s-6.5,32-19.5,45l-39,40.5c-25,27-37.5,57-37.5,90V480h63c0-33,12.5-63,37.5-90l28.5-30c20-20,30-44,30-72c0-35-12.5-65-37.5-90S419,160.5,384,160.5z\"/> ");
      out.write("\n");
      out.write("    <g>\n");
      out.write("      <path style=\"fill:none;\" d=\"M384,160.5c-35,0-65,12.5-90,37.5s-37.5,55-37.5,90h63c0-17,6.5-32,19.5-45s28-19.5,45-19.5s32,6.5,45,19.5s19.5,28,19.5,45s-6.5,32-19.5,45l-39,40.5c-25,27-37.5,57-37.5,90V480h63c0-33,12.5-63,37.5-90l28.5-30c20-20,30-44,30-72c0-35-12.5-65-37.5-90S419,160.5,384,160.5z\"/>");
      out.write("\n");
      out.write("      <path d=\"M642.2,125.8C570.7,54.4,484.6,18.6,384,18.6S197.3,54.4,125.8,125.8S18.6,283.4,18.6,384s35.7,186.7,107.2,258.2S283.4,749.4,384,749.4s186.7-35.7,258.2-107.2S749.4,484.6,749.4,384S713.6,197.3,642.2,125.8z M386,606c-23.5,0-42.5-19-42.5-42.5s19-42.5,42.5-42.5s42.5,19,42.5,42.5S409.5,606,386,606z M481.5,361.5l-28.5,30c-25,27-37.5,57-37.5,90h-63V465c0-33,12.5-63,37.5-90l39-40.5c13-13,19.5-28,19.5-45s-6.5-32-19.5-45S401,225,384,225s-32,6.5-45,19.5s-19.5,28-19.5,45h-63c0-35,12.5-65,37.5-90s55-37.5,90-37.5s65,12.5,90,37.5s37.5,55,37.5,90C511.5,317.5,501.5,341.5,481.5,361.5z\"/>");
      out.write("\n");
      out.write("    </g>\n");
      out.write("  </g>\n");
      out.write("</g>\n");
      out.write("</svg>\n");
      out.write("\n");
      out.write("              </span>\n");
      out.write("            </a>\n");
      out.write("            <div class=\"dropdown-menu helpmenu\" aria-labelledby=\"hdr-helpmenu\">\n");
      out.write("              <div class=\"um-block\">\n");
      out.write("                {{#if jump_links.isenabled}}\n");
      out.write("                  <div class=\"left\">\n");
      out.write("                    <div class=\"bdr\">\n");
      out.write("                      <ul class=\"dropdown-menu2\">\n");
      out.write("                          <li class=\"dropdown-header\">{{i18n \"common.jumpto\"}}</li>");
      out.write("\n");
      out.write("                          {{#each jump_links.items}}\n");
      out.write("                            <li><a href={{url}} target=\"_blank\">\n");
      out.write("                            {{#if (compare id \"admanager_plus\")}}");
      out.write("\n");
      out.write("                              <span class=\"icon-sm header-sprite header-admp-icon\"></span>\n");
      out.write("                            {{else if (compare id \"adselfservice_plus\")}}");
      out.write("\n");
      out.write("                              <span class=\"icon-sm header-sprite header-admp-icon\"></span>\n");
      out.write("                            {{else if (compare id \"desktopcentral\")}}");
      out.write("\n");
      out.write("                              <span class=\"icon-sm header-sprite header-dc-icon\"></span>\n");
      out.write("                            {{else if (compare id \"opmanager\")}}");
      out.write("\n");
      out.write("                              <span class=\"icon-sm header-sprite header-opm-icon\"></span>\n");
      out.write("                            {{else if (compare id \"password_manager_pro\")}}");
      out.write("\n");
      out.write("                              <span class=\"icon-sm header-sprite header-pmp-icon\"></span>\n");
      out.write("                            {{/if}}\n");
      out.write("                            {{name}}</a></li>\n");
      out.write("                          {{/each}}\n");
      out.write("                      </ul>\n");
      out.write("                    </div>\n");
      out.write("                  </div>\n");
      out.write("                {{/if}}\n");
      out.write("                <div class=\"right\">\n");
      out.write("                {{#if (compare user_details.USERTYPE \"Technician\")}}");
      out.write("\n");
      out.write("                  <ul class=\"dropdown-menu2\">\n");
      out.write("                    <li class=\"dropdown-header\">{{i18n \"common.help\"}}</li>");
      out.write("\n");
      out.write("                    <li><a href=\"{{help.url}}\" target=\"_blank\">{{i18n \"common.documentation\"}}</a></li>");
      out.write("\n");
      out.write("                    <li><a id=\"openkbsc\" href=\"javascript:void(0);\" onClick=\"showURLInDialog('/setup/kbShortcuts.jsp','modal=yes,closeOnEscKey=no,closeButton=no,width=935,height=760,position=absmiddle');return false;\">{{i18n \"common.kbs\"}}</a></li>");
      out.write("\n");
      out.write("                    <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/jsp/Feedback.jsp','feedback','500','310','No','center');return false;\">{{i18n \"sdp.common.contactsupport\"}}</a></li>");
      out.write("\n");
      out.write("                    {{#if is_not_demo_build}}\n");
      out.write("                      <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/jsp/Register.jsp','register','644','508','no','center');return false;\">{{i18n \"common.license\"}}</a></li>");
      out.write("\n");
      out.write("                    {{/if}}\n");
      out.write("                    <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/jsp/About.jsp','About','650','425','yes','center');return false;\">{{i18n \"common.about\"}}</a></li>");
      out.write("\n");
      out.write("                  </ul>\n");
      out.write("                {{/if}}\n");
      out.write("                </div>\n");
      out.write("              </div>\n");
      out.write("            </div><!--/.helpmenu -->\n");
      out.write("          </li>\n");
      out.write("          {{/if}}\n");
      out.write("          <li>\n");
      out.write("            <a role=\"button\" href=\"javascript:void(0)\" class=\"navbar-thumb dropdown-toggle hdr-usermenu\" data-toggle=\"dropdown\" id=\"hdr-usermenu\">\n");
      out.write("            <div class=\"proThumIcon\" onclick=\"setTimeout(function(){ jQuery('#userOnStatus').toggleSlider({slider:true,activeClass:'btn-success'}); },50);\">\n");
      out.write("              <div {{#if user_details.IS_CUSTOM_PROFILEPIC}} class=\"prp-circle\" {{else}} class=\"prp-circle hide\" {{/if}} id=\"prIconUpdated\"><img src=\"/api/v3/profile_pic/{{user_details.LOGGEDIN_USERID}}\"/></div>\n");
      out.write("              <div {{#if user_details.IS_CUSTOM_PROFILEPIC}} class=\"pr-icon hide\" {{else}} class=\"pr-icon\" {{/if}} id=\"prIcon\">\n");
      out.write("              <span class=\"sdp-glyph svg-icon pos-rel top2\">\n");
      out.write("<svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 143.9 142.9\" style=\"enable-background:new 0 0 143.9 142.9;\" xml:space=\"preserve\"> ");
      out.write("\n");
      out.write("<g id=\"icomoon-ignore\"></g> ");
      out.write("\n");
      out.write("<g>\n");
      out.write("  <path d=\"M72,0.9C33.2,0.9,1.4,32.7,1.4,71.5S33.2,142,72,142s70.5-31.7,70.5-70.5S110.8,0.9,72,0.9z M116.9,117.9c-2.3-13.9-30.6-26.3-45.1-26.3c-14.4,0-42.5,12.3-45.1,26c-11.2-11.4-20-29-20-46.2C6.7,36.5,37,6.2,72,6.2c34.9,0,65.3,30.3,65.3,65.3C137.2,88.8,128.2,106.5,116.9,117.9z\"/>");
      out.write("\n");
      out.write("</g>\n");
      out.write("<path d=\"M95.4,62.5c0,12.5-10.1,22.6-22.6,22.6s-22.6-10-22.6-22.6s10.1-22.6,22.6-22.6S95.4,50,95.4,62.5z\"/>");
      out.write("\n");
      out.write("</svg>\n");
      out.write("              </span>\n");
      out.write("              </div>\n");
      out.write("              {{#if isTechAvailabilityEnabled}}\n");
      out.write("                {{#if user_details.IS_CUSTOM_PROFILEPIC}}\n");
      out.write("                  <span {{#if user_details.ISTECHONLINE}} class=\"badge user-button  user-button-p btn-success\" {{else}} class=\"badge user-button user-button-p\" {{/if}}  id=\"prOnlineStatus\"><img src=\"/images/spacer.gif\"/></span> \n");
      out.write("                {{else}}\n");
      out.write("                  <span {{#if user_details.ISTECHONLINE}} class=\"badge  user-button btn-success\" {{else}} class=\"badge user-button\" {{/if}}  id=\"prOnlineStatus\"><img src=\"/images/spacer.gif\"/></span>\n");
      out.write("                {{/if}}\n");
      out.write("              {{/if}}\n");
      out.write("            </div>\n");
      out.write("      \n");
      out.write("      </a><!-- Top Header Profile Picture Section-->\n");
      out.write("            <div class=\"dropdown-menu usermenu showmenu\" aria-labelledby=\"hdr-usermenu\">\n");
      out.write("              <div class=\"um-block um-picture\"> \n");
      out.write("                {{#if license}}\n");
      out.write("                    {{#if (compare user_details.USERTYPE \"Technician\")}}");
      out.write("\n");
      out.write("                  <div class=\"left\">\n");
      out.write("                    <div class=\"bdr pt10\">\n");
      out.write("                          {{#if license.get_quotes}}\n");
      out.write("                            <a role=\"button\" href=\"{{license.get_quotes.url}}\" target=\"_blank\" class=\"btn btn-sm mt5 mb10\">{{i18n 'common.license.getquote'}}</a>");
      out.write("\n");
      out.write("                          {{/if}}\n");
      out.write("                          {{#if license.eval_zone}}\n");
      out.write("                            <a role=\"button\" href=\"{{license.eval_zone.url}}\" target=\"_blank\" class=\"btn btn-sm mt5 mb10\">{{i18n 'common.license.eval'}}</a>");
      out.write("\n");
      out.write("                          {{/if}}\n");
      out.write("                          {{#if license.renew}}\n");
      out.write("                                <a role=\"button\" href=\"{{license.renew.url}}\" target=\"_blank\" class=\"btn btn-sm mt5 mb10\">{{i18n \"common.license.title\"}}</a>");
      out.write("\n");
      out.write("                          {{/if}}\n");
      out.write("                          {{#if license.amsrenew}}\n");
      out.write("                            {{#if license.amsrenew.showUpdateAMS}}\n");
      out.write("                              <a role=\"button\" title=\"{{i18n 'sdp.ams.tooltip'}}\" rel=\"uitooltip\" href=\"javascript:void(0);\" onclick=\"showURLInDialog('jsp/AMSRequestForm.jsp?from=usermenu','modal=yes,draggable=no,closeOnEscKey=no,closeButton=no,width=660,position=absmiddle')\" class=\"btn btn-sm mt5 mb10\">{{i18n \"sdp.ams.update\"}}</a>");
      out.write("\n");
      out.write("                            {{else}}\n");
      out.write("                            <a role=\"button\" title=\"{{i18n 'sdp.ams.tooltip'}}\" rel=\"uitooltip\" href=\"javascript:void(0);\" onclick=\"showURLInDialog('jsp/AMSRequestForm.jsp?from=usermenu','modal=yes,draggable=no,closeOnEscKey=no,closeButton=no,width=660,position=absmiddle')\" class=\"btn btn-sm mt5 mb10\">{{i18n \"sdp.ams.renew\"}}</a>");
      out.write("\n");
      out.write("                            {{/if}}\n");
      out.write("                          {{/if}}\n");
      out.write("                          {{#if license.license_alert}}\n");
      out.write("                            <div class=\"eval\">{{i18n \"common.licensealert.eval\"}} <span class=\"text-danger\">{{license.license_alert.days}} {{i18n \"common.days\"}}</span></div>");
      out.write("\n");
      out.write("                          {{/if}}\n");
      out.write("                          {{#if license.renew}}\n");
      out.write("                            <div class=\"eval\">{{i18n \"common.licensealert\"}} <span class=\"text-danger\">{{license.renew.days}} {{i18n \"common.days\"}}</span></div>");
      out.write("\n");
      out.write("                          {{/if}}\n");
      out.write("                          {{#if license.amsrenew}}\n");
      out.write("                            {{#if license.amsrenew.showUpdateAMS}}\n");
      out.write("                              <div class=\"eval\">{{i18n license.amsrenew.showUpdateAMS}}</div>");
      out.write("\n");
      out.write("                            {{else}}\n");
      out.write("                              {{#if license.amsrenew.expired}}\n");
      out.write("                                <div class=\"eval\">{{i18n license.amsrenew.expired}}</div>");
      out.write("\n");
      out.write("                              {{else}}\n");
      out.write("                                <div class=\"eval\">{{i18n \"sdp.ams.expires\"}} <span class=\"text-danger\">{{license.amsrenew.days}} {{i18n \"common.days\"}}</span></div>");
      out.write("\n");
      out.write("                              {{/if}}\n");
      out.write("                            {{/if}}\n");
      out.write("                          {{/if}}\n");
      out.write("                    </div>\n");
      out.write("                  </div>\n");
      out.write("                  {{/if}}\n");
      out.write("                {{/if}}\n");
      out.write("                <div class=\"right\">\n");
      out.write("                  <div class=\"prtopheader\">\n");
      out.write("                    <div class=\"tb\">\n");
      out.write("                      <div class=\"tb-cell vtop\">\n");
      out.write("                        <div class=\"pull-left mt3 prp-photo\">\n");
      out.write("                          <div {{#if user_details.IS_CUSTOM_PROFILEPIC}} class=\"prp-circle-lx\" {{else}} class=\"prp-circle-lx hide\" {{/if}} onmouseenter=\"showProfilePicOptions()\" onmouseleave=\"toggleProfilePicOptions()\">  \n");
      out.write("                            <!-- Edit & Delete Mouse Over Layer Begins -->\n");
      out.write("                            <div id=\"editDelProPic\" class=\"edit-pro-pic hide\"> <span class=\"sdp-glyph sdp-glyph-trash-fill text-default icndelete\" rel=\"uitooltip-track\" title=\"{{i18n 'profilepic.delete.info'}}\" onclick=\"deleteProfilePic()\"></span> <span class=\"sdp-glyph sdp-glyph-edit1 text-default icnedit\" rel=\"uitooltip-track\" title=\"{{i18n 'profilepic.edit.info'}}\" onclick=\"openFilePic()\"></span> </div>\n");
      out.write("                            <!-- Edit & Delete Mouse Over Layer Ends --> \n");
      out.write("                            <span><span class=\"fadeIcon hide\"></span><!-- Mouseover Fade --> \n");
      out.write("                            <img src=\"/api/v3/profile_pic/{{user_details.LOGGEDIN_USERID}}\" id=\"userPrImg\" class=\"userPrImg show\" /> </span> <!-- Updated Profile Picture -->\n");
      out.write("                          </div>\n");
      out.write("                          <span {{#if user_details.IS_CUSTOM_PROFILEPIC}} class=\"hide\" {{else}} class=\"pos-rel top5 cursor-pointer\" {{/if}} id=\"uploadUserPrImg\" onclick=\"openFilePic()\" rel=\"uitooltip-track\" title=\"{{i18n 'profilepic.add.info'}}\">\n");
      out.write("                          <svg version=\"1.1\" fill=\"#515151\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"90px\" height=\"90px\" viewBox=\"0 0 143.9 142.9\" style=\"enable-background:new 0 0 143.9 142.9;\" xml:space=\"preserve\"> ");
      out.write("\n");
      out.write("<g id=\"icomoon-ignore\"></g> ");
      out.write("\n");
      out.write("<g>\n");
      out.write("  <path d=\"M72,0.9C33.2,0.9,1.4,32.7,1.4,71.5S33.2,142,72,142s70.5-31.7,70.5-70.5S110.8,0.9,72,0.9z M116.9,117.9c-2.3-13.9-30.6-26.3-45.1-26.3c-14.4,0-42.5,12.3-45.1,26c-11.2-11.4-20-29-20-46.2C6.7,36.5,37,6.2,72,6.2c34.9,0,65.3,30.3,65.3,65.3C137.2,88.8,128.2,106.5,116.9,117.9z\"/>");
      out.write("\n");
      out.write("</g>\n");
      out.write("<path d=\"M95.4,62.5c0,12.5-10.1,22.6-22.6,22.6s-22.6-10-22.6-22.6s10.1-22.6,22.6-22.6S95.4,50,95.4,62.5z\"/>");
      out.write("\n");
      out.write("</svg></span> \n");
      out.write("                          \n");
      out.write("                          <input class=\"hide\" type=\"file\" id=\"profilepic\" name=\"profilepic\" accept=\"image/x-png, image/jpeg, image/bmp\"  onchange=\"saveProfilePic()\" />\n");
      out.write("                        </div>\n");
      out.write("                      </div>\n");
      out.write("                      <!-- Technician Photo Section End -->\n");
      out.write("                      <div class=\"tb-cell vtop\">\n");
      out.write("                        <div class=\"mt10 ml10 pr5 prp-pdetails\">\n");
      out.write("                          <div><b>{{user_details.LOGINNAME}}</b></div>\n");
      out.write("                          <div>{{user_details.EMAILID}}</div>\n");
      out.write("                        </div>\n");
      out.write("            <!-- Online Offline Toggle Button code commented -->\n");
      out.write("            {{#if isTechAvailabilityEnabled}}\n");
      out.write("              <div class=\"mt10 ml10\"> \n");
      out.write("                <div id=\"userOnStatus\" onclick=\"updateTechStatus(event);\">\n");
      out.write("                  {{#if user_details.ISTECHONLINE}}\n");
      out.write("                    <input type=\"radio\" value=\"yes\" data-value=\"{{i18n 'sdp.techMarking.online'}}\" id=\"online\"  name=\"userOnOffStatus\" checked >\n");
      out.write("                    <input type=\"radio\" value=\"no\" data-value=\"{{i18n 'sdp.techMarking.offline'}}\" id=\"offline\"  name=\"userOnOffStatus\" >\n");
      out.write("                  {{else}}\n");
      out.write("                    <input type=\"radio\" value=\"yes\" data-value=\"{{i18n 'sdp.techMarking.online'}}\" id=\"online\"  name=\"userOnOffStatus\"  >\n");
      out.write("                    <input type=\"radio\" value=\"no\" data-value=\"{{i18n 'sdp.techMarking.offline'}}\" id=\"offline\"  name=\"userOnOffStatus\" checked >\n");
      out.write("                  {{/if}}\n");
      out.write("                </div>\n");
      out.write("              </div>\n");
      out.write("            {{/if}}\n");
      out.write("                      </div>  <!-- Technician Details Section End --> \n");
      out.write("                    </div>\n");
      out.write("                  </div>\n");
      out.write("                  <ul class=\"dropdown-menu2\">\n");
      out.write("                    <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/Language.do','preferences','670','650','yes','center');return false;\">{{i18n 'common.personalize'}}</a></li>");
      out.write("\n");
      out.write("                    {{#if show_change_pwd}}\n");
      out.write("                    <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/Language.do#password','preferences','670','650','yes','center');return false;\">{{i18n 'common.changepassword'}}</a></li>");
      out.write("\n");
      out.write("                    {{/if}}\n");
      out.write("                    {{#if (compare user_details.USERTYPE \"Technician\")}}");
      out.write("\n");
      out.write("                    <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/Language.do#apikeygeneration','preferences','670','650','yes','center');return false;\">{{i18n \"common.apigeneration\"}}</a></li>");
      out.write("\n");
      out.write("                    {{/if}}\n");
      out.write("                  </ul>\n");
      out.write("\n");
      out.write("                  {{#if product_link}}\n");
      out.write("                  \n");
      out.write("                  <div class=\"form-footer cursor-pointer clearfix full-width display-table\">\n");
      out.write("                      <div class=\"display-cell pb5 pt5 text-left pl10 mobile-app-border vmiddle\">\n");
      out.write("                          <a href=\"https://itunes.apple.com/us/app/servicedesk-plus-msp/id604806792?mt=8\" target=\"_blank\" class=\"mobile-sprite app-store mr5\" title=\"{{i18n 'common.ios.app'}}\"><img src=\"/images/spacer.gif\" ></a>\n");
      out.write("                          <a href=\"https://play.google.com/store/apps/details?id=com.calvodex.sdp.msp\" title=\"{{i18n 'common.android.app'}}\" target=\"_blank\" class=\"mobile-sprite google-play\"><img src=\"/images/spacer.gif\" ></a>\n");
      out.write("                      </div>\n");
      out.write("                    <div class=\"display-cell vmiddle\">\n");
      out.write("                    <button type=\"button\" class=\"btn btn-xs btn-link\"  id=\"logoutLink\"  onClick=\"preLogout({{sso_settings.isenabled}});\">\n");
      out.write("                        <span class=\"pull-left\"><span class=\"sdp-glyph sdp-glyph-logout mr3\"></span>{{i18n 'common.logout'}}</span>");
      out.write("\n");
      out.write("                    </button>\n");
      out.write("                  </div>\n");
      out.write("                  {{else}}\n");
      out.write("                  <div class=\"form-footer cursor-pointer clearfix\">\n");
      out.write("                    <button type=\"button\" class=\"btn btn-xs btn-link\"  id=\"logoutLink\"  onClick=\"preLogout({{sso_settings.isenabled}});\">\n");
      out.write("                        <span class=\"pull-left\"><span class=\"sdp-glyph sdp-glyph-logout mr3\"></span>{{i18n 'common.logout'}}</span>");
      out.write("\n");
      out.write("                    </button>\n");
      out.write("                  </div>\n");
      out.write("                  {{/if}}\n");
      out.write("                </div>\n");
      out.write("              </div>\n");
      out.write("            </div><!--/.usermenu -->\n");
      out.write("          </li>\n");
      out.write("        </ul>\n");
      out.write("        </div><!--/.nav-collapse -->\n");
      out.write("      </div><!--/.container-fluid -->\n");
      out.write("    </div>\n");
      out.write("  </div><!--/.top-header-->\n");
      out.write("</div>\n");
      out.write("<!-- Header Logo + Primary Tabs Row ens -->\n");
      out.write("<!-- .top-subheader begins -->\n");
      out.write("<div id=\"top-subheader\" class=\"disp-ti top-subheader clearfix full-width\">\n");
      out.write("    <div id=\"subheader-holder\" style=\"display:inherit;\">\n");
      out.write("    <!-- Quick Create Menu begins -->\n");
      // Shell of the quick-create menu; its form comes from the quick-create-request template
      // further down.
      out.write("    {{#if is_quick_create_enabled}}\n");
      out.write("    <div class=\"btn-group\">\n");
      out.write("      <div class=\"qc-menu-cnt dd bs-noconflict vmiddle\">\n");
      out.write("        <button type=\"button\" class=\"btn btn-link dropdown-toggle\" data-toggle=\"dropdown\" id=\"qc-menu-form\" rel=\"uitooltip\" title=\"{{i18n 'common.quickcreate'}}\"><span class=\"header-sprite icon-lg header-qc-icon\"></span></button>\n");
      out.write("        <ul class=\"dropdown-menu asn showmenu\" style=\"max-width: inherit;\" aria-labelledby=\"qc-menu-form\">\n");
      out.write("          <li>\n");
      out.write("           <div id=\"quick_create\"></div>\n");
      out.write("          </li>\n");
      out.write("        </ul>\n");
      out.write("      </div>\n");
      out.write("    </div>  \n");
      out.write("    {{/if}}\n");
      out.write("    <!-- Quick Create Menu ends -->\n");
      out.write("    {{#if template_settings.is_enabled}}\n");
      out.write("        {{#if template_settings.ismerged}}\n");
      out.write("          <div class=\"btn-group\" id=\"mergedCatalogDiv\">\n");
      out.write("            <div class=\"dd bs-noconflict vmiddle\">\n");
      out.write("              <!-- Request Catalog Menu begins -->\n");
      out.write("              {{#if template_settings.not_redirect_to_new_request}}\n");
      out.write("                    <div class=\"btn btn-link btn-xs merge-box\" onclick=\"location.href='/Templates.do?module=mergedRequest';\">\n");
      out.write("                    {{#if (compare user_details.USERTYPE \"Technician\")}} {{i18n \"common.tech.requestcatalog\"}} {{else}} {{i18n \"common.req.requestcatalog\"}} {{/if}}");
      out.write("\n");
      out.write("                    </div>\n");
      out.write("                    <div class=\"btn btn-link btn-xs dropdown-toggle bs-noconflict merge-box\" data-toggle=\"dropdown\" id=\"dd-request\">\n");
      out.write("                      <span class=\"caret\"></span>\n");
      out.write("                      <span class=\"sr-only\">Toggle Dropdown</span>");
      out.write("\n");
      out.write("                    </div>\n");
      out.write("                    <ul class=\"dropdown-menu dd-request\" role=\"menu\" aria-labelledby=\"dd-request\">\n");
      out.write("                    {{#each template_settings.mergedservice.service_categories}}\n");
      // Category id "-1" is held back: the other categories become submenus first, and the "-1"
      // category's templates are then listed flat at the end.
      out.write("                        {{#unless (compare id \"-1\")}} ");
      out.write("\n");
      out.write("                          <li class=\"dropdown-submenu\"><a href=\"/Templates.do?module=mergedRequest&serviceId={{id}}\">{{name}}</a>");
      out.write("\n");
      out.write("                            <ul class=\"dropdown-menu\">\n");
      out.write("                              {{#each request_templates}}\n");
      out.write("                                <li><a {{#if is_service_template}} href=\"/WorkOrder.do?reqTemplate={{id}}&requestServiceId={{../id}}\"  class=\"service\" {{else}} href=\"/WorkOrder.do?reqTemplate={{id}}\" class=\"incident\"{{/if}} title=\"{{comments}}\">{{name}}</a></li>");
      out.write("\n");
      out.write("                              {{/each}}\n");
      out.write("                            </ul>\n");
      out.write("                          </li>\n");
      out.write("                        {{/unless}}\n");
      out.write("                      {{/each}}\n");
      out.write("                      {{#each template_settings.mergedservice.service_categories}}\n");
      out.write("                        {{#if (compare id \"-1\")}} ");
      out.write("\n");
      out.write("                            {{#each request_templates}}\n");
      // The template whose id compares equal to 4 is left out of the flat list.
      out.write("                                {{#unless (compare id 4)}}\n");
      out.write("                                    <li><a href=\"/WorkOrder.do?reqTemplate={{id}}\" title=\"{{comments}}\" rel=\"uitooltip\" class=\"incident\">{{name}}</a></li>");
      out.write("\n");
      out.write("                                {{/unless}}\n");
      out.write("                            {{/each}}\n");
      out.write("                        {{/if}}\n");
      out.write("                      {{/each}}\n");
      out.write("                      {{#if template_settings.is_default_template_enabled}}\n");
      out.write("            {{#unless template_settings.is_default_template_in_servicecategory}}\n");
      out.write("                            {{#if (compare user_details.USERTYPE \"Technician\")}} ");
      out.write("\n");
      out.write("                                <li><a href=\"/WorkOrder.do\" class=\"incident\">{{i18n \"common.tech.newissue\"}}</a></li>");
      out.write("\n");
      out.write("                            {{else}}\n");
      out.write("                                <li><a href=\"/WorkOrder.do\" class=\"incident\">{{i18n \"common.req.newissue\"}}</a></li>");
      out.write("\n");
      out.write("                            {{/if}}\n");
      out.write("            {{/unless}}\n");
      out.write("                      {{/if}}\n");
      out.write("                    </ul>\n");
      out.write("          {{else if template_settings.is_default_template_enabled}}\n");
      out.write("              <button type=\"button\" class=\"btn btn-link btn-xs\" onclick=\"location.href='/WorkOrder.do';\">\n");
      out.write("                  {{#if (compare user_details.USERTYPE \"Technician\")}} {{i18n \"common.tech.newissue\"}} {{else}} {{i18n \"common.req.newissue\"}} {{/if}}");
      out.write("\n");
      out.write("              </button>\n");
      out.write("          {{/if}}\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("        <!-- Request Catalog Menu ends -->\n");
      out.write("        {{else}}\n");
      out.write("          <!-- Incident Catalog Menu begins -->\n");
      out.write("          {{#if template_settings.is_incident_templates_available}}\n");
      out.write("              <div class=\"btn-group\" id=\"incidentCatalogDiv\">\n");
      out.write("                <div class=\"dd bs-noconflict vmiddle\">\n");
      out.write("                 <div class=\"btn btn-link btn-xs merge-box\" onClick=\"location.href='/Templates.do?module=incident';\">\n");
      out.write("                {{#if (compare user_details.USERTYPE \"Technician\")}} ");
      out.write("\n");
      out.write("                  {{i18n \"common.tech.issuecatalog\"}}");
      out.write("\n");
      out.write("                {{else}}\n");
      out.write("                  {{#if template_settings.is_service_catalog_enabled}} {{i18n \"common.req.issuecatalog\"}} {{else}} {{i18n \"common.tech.requestcatalog\"}} {{/if}}");
      out.write("                \n");
      out.write("                {{/if}}\n");
      out.write("                </div>\n");
      out.write("                <div class=\"btn btn-link btn-xs dropdown-toggle bs-noconflict merge-box\" data-toggle=\"dropdown\" id=\"dd-incident\">\n");
      out.write("                  <span class=\"caret\"></span>\n");
      out.write("                  <span class=\"sr-only\">Toggle Dropdown</span>");
      out.write("\n");
      out.write("                </div>\n");
      out.write("                <ul class=\"dropdown-menu dd-request\" role=\"menu\" aria-labelledby=\"dd-request\">\n");
      out.write("                  {{#each template_settings.incidenttemplates.service_categories}}\n");
      out.write("                    {{#unless (compare id \"-1\")}} ");
      out.write("\n");
      out.write("                      {{#if request_templates.length}}\n");
      out.write("                      <li class=\"dropdown-submenu\"><a href=\"/Templates.do?module=incident&serviceId={{id}}\">{{name}}</a>");
      out.write("\n");
      out.write("                        <ul class=\"dropdown-menu\">\n");
      out.write("                          {{#each request_templates}}\n");
      out.write("                            <li><a href=\"/WorkOrder.do?reqTemplate={{id}}\" class=\"incident\" title=\"{{comments}}\" rel=\"uitooltip\">{{name}}</a></li>");
      out.write("\n");
      out.write("                          {{/each}}\n");
      out.write("                        </ul>\n");
      out.write("                      </li>\n");
      out.write("                      {{/if}}\n");
      out.write("                    {{/unless}}\n");
      out.write("                  {{/each}}\n");
      out.write("                  {{#each template_settings.incidenttemplates.service_categories}}\n");
      out.write("                    {{#if (compare id \"-1\")}}");
      out.write("\n");
      out.write("                        {{#each request_templates}}\n");
      out.write("                            {{#unless (compare id 4)}}\n");
      out.write("                                <li><a href=\"/WorkOrder.do?reqTemplate={{id}}\" title=\"{{comments}}\" rel=\"uitooltip\" class=\"incident\">{{name}}</a></li>");
      out.write("\n");
      out.write("                            {{/unless}}\n");
      out.write("                        {{/each}}\n");
      out.write("                    {{/if}}\n");
      out.write("                  {{/each}}\n");
      out.write("                  {{#if template_settings.is_default_template_enabled}}\n");
      out.write("          {{#unless template_settings.is_default_template_in_servicecategory}}\n");
      out.write("                      <li><a href=\"/WorkOrder.do\" class=\"incident\">\n");
      out.write("                        {{#if (compare user_details.USERTYPE \"Technician\")}} ");
      out.write("\n");
      out.write("                            {{i18n \"common.tech.newissue\"}}");
      out.write("\n");
      out.write("                        {{else}}\n");
      out.write("                            {{#if template_settings.is_service_catalog_enabled}} {{i18n \"common.req.newissue\"}} {{else}} {{i18n \"common.req.newrequest\"}} {{/if}}  ");
      out.write("\n");
      out.write("                            {{/if}}\n");
      out.write("                        </a></li>\n");
      out.write("          {{/unless}}\n");
      out.write("                        {{/if}}\n");
      out.write("                </ul>\n");
      out.write("              </div>\n");
      out.write("            </div>\n");
      out.write("          {{else if template_settings.is_default_template_enabled}}\n");
      out.write("            <div class=\"btn-group\">\n");
      out.write("              <div class=\"dd bs-noconflict vmiddle\">\n");
      out.write("                <button type=\"button\" class=\"btn btn-link btn-xs\" onclick=\"location.href='/WorkOrder.do';\">\n");
      out.write("                   {{#if (compare user_details.USERTYPE \"Technician\")}} {{i18n \"common.tech.newissue\"}} {{else}} {{i18n \"common.req.newissue\"}} {{/if}}");
      out.write("\n");
      out.write("                </button>\n");
      out.write("              </div>\n");
      out.write("            </div>\n");
      out.write("          {{/if}}\n");
      out.write("          <!-- Incident Catalog Menu ends -->\n");
      out.write("          <!-- Service Catalog Menu begins -->\n");
      out.write("\t\t{{#if template_settings.is_service_catalog_enabled}}\n");
      out.write("          {{#if template_settings.is_service_templates_available}}\n");
      out.write("              <div class=\"btn-group\" id=\"serviceCatalogDiv\">\n");
      out.write("                <div class=\"dd bs-noconflict vmiddle\">\n");
      out.write("                <div class=\"btn btn-link btn-xs merge-box\" onclick=\"location.href='/Templates.do?module=serviceRequest';\">{{i18n \"common.servicecatalog\"}}</div>");
      out.write("\n");
      out.write("                 <div class=\"btn btn-link btn-xs dropdown-toggle merge-box\" data-toggle=\"dropdown\" id=\"dd-service\">\n");
      out.write("                  <span class=\"caret\"></span>\n");
      out.write("                  <span class=\"sr-only\">Toggle Dropdown</span>");
      out.write("\n");
      out.write("                </div>\n");
      out.write("                <ul class=\"dropdown-menu dd-request\" role=\"menu\" aria-labelledby=\"dd-request\">\n");
      out.write("                  {{#each template_settings.servicetemplates.service_categories}}\n");
      out.write("                    {{#if request_templates.length}}\n");
      out.write("                      <li class=\"dropdown-submenu\"><a href=\"/Templates.do?module=serviceRequest&serviceId={{id}}\">{{name}}</a>");
      out.write("\n");
      out.write("                        <ul class=\"dropdown-menu\">\n");
      out.write("                          {{#each request_templates}}\n");
      out.write("                            <li><a href=\"/WorkOrder.do?reqTemplate={{id}}&requestServiceId={{../id}}\" class=\"service\" title=\"{{comments}}\" rel=\"uitooltip\" >{{name}}</a></li>");
      out.write("\n");
      out.write("                          {{/each}}\n");
      out.write("                        </ul>\n");
      out.write("                      </li>\n");
      out.write("                    {{/if}}\n");
      out.write("                  {{/each}}\n");
      out.write("                </ul>\n");
      out.write("              </div>\n");
      out.write("            </div>  \n");
      out.write("          {{/if}}\n");
      out.write("\t\t{{/if}}\n");
      out.write("          <!-- Service Catalog Menu ends -->\n");
      out.write("        {{/if}}\n");
      out.write("    {{/if}}\n");
      out.write("\n");
      out.write("    {{#if quick_actions_menu.isenabled}}\n");
      out.write("      <!-- Quick Actions Menu begins -->\n");
      out.write("      <div class=\"btn-group\">\n");
      out.write("        <div class=\"dd bs-noconflict\">\n");
      out.write("          <button type=\"button\" class=\"btn btn-link btn-xs dropdown-toggle\" data-toggle=\"dropdown\" id=\"dd-quickactions\">{{i18n \"common.quickactions\"}}&nbsp;<span class=\"caret\"></span></button>");
      out.write("\n");
      out.write("          <div class=\"dropdown-menu dd-quickactions\" aria-labelledby=\"dd-quickactions\">\n");
      out.write("            <table cellpadding=\"0\" cellspacing=\"0\">\n");
      out.write("              <tr>\n");
      out.write("                {{#each quick_actions_menu.col}}\n");
      out.write("                  {{#unless (compare items.length 0)}}\n");
      out.write("                    <!-- column -->\n");
      out.write("                    <td valign=\"top\">\n");
      out.write("                      <div class=\"qal-column\">\n");
      out.write("                        {{#each items}}\n");
      out.write("                          <!-- section -->\n");
      out.write("                          <div>\n");
      out.write("                            <span class=\"hdr {{#if (compare id 'q_createnew')}}glyph-plus{{/if}}\">{{i18n i18n_key}}</span>");
      out.write("\n");
      out.write("                            <ul class=\"dropdown-menu2\">\n");
      out.write("                                {{#each items}}\n");
      out.write("                                  <!-- menu item -->\n");
      out.write("                                  <li><a class=\"{{#if (compare i18n_key 'common.addnew')}}glyph-plus{{/if}}\"  {{#if (compare url '/WorkOrder.do')}} noheader=\"false\" {{/if}} href={{#if (compare type \"script\")}} \"javascript:void(0);\" onClick=\"javascript:{{url}};return false;\" {{else}} {{url}} {{/if}}>{{i18n i18n_key}}</a></li>");
      out.write("\n");
      out.write("                                {{/each}}\n");
      out.write("                              </ul>\n");
      out.write("                          </div>\n");
      out.write("                          <!-- section ends -->\n");
      out.write("                        {{/each}}\n");
      out.write("                      </div>\n");
      out.write("                    </td>\n");
      out.write("                    <!-- column ends -->\n");
      out.write("                  {{/unless}}\n");
      out.write("                {{/each}}\n");
      out.write("              </tr>\n");
      out.write("            </table>\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("      </div>\n");
      out.write("      <!-- Quick Actions Menu ends -->\n");
      out.write("    {{/if}}\n");
      out.write("\n");
      out.write("    {{#if desktop_central_menu.isenabled}}\n");
      out.write("      <!-- DC Menu -->\n");
      out.write("      {{#if desktop_central_menu.isintegrated}}\n");
      out.write("        <div class=\"btn-group\">\n");
      out.write("          <div class=\"dd bs-noconflict\">\n");
      out.write("            <button type=\"button\" class=\"btn btn-link btn-xs dropdown-toggle\" data-toggle=\"dropdown\" id=\"dcMenu\">{{i18n \"common.dcmenu\"}}");
      out.write("\n");
      out.write("            &nbsp;<span class=\"caret\"></span></button>\n");
      out.write("            <ul class=\"dropdown-menu dd-request\" role=\"menu\" aria-labelledby=\"dd-request\">\n");
      out.write("              {{#each desktop_central_menu.items}}\n");
      out.write("                <li class={{#if items}}\"dropdown-submenu\"{{/if}}><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a>");
      out.write("\n");
      out.write("                  <ul class=\"dropdown-menu\">\n");
      out.write("                    {{#each items}}\n");
      out.write("                      <li class={{#if items}}\"dropdown-submenu\"{{/if}}><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a>");
      out.write("\n");
      out.write("                        <ul class=\"dropdown-menu\">\n");
      out.write("                          {{#each items}}\n");
      out.write("                            <li class={{#if items}}\"dropdown-submenu\"{{/if}}><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a>");
      out.write("\n");
      out.write("                              <ul class=\"dropdown-menu\">\n");
      out.write("                                {{#each items}}\n");
      out.write("                                  <li><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a></li>");
      out.write("\n");
      out.write("                                {{/each}}\n");
      out.write("                              </ul>\n");
      out.write("                            </li>\n");
      out.write("                          {{/each}}\n");
      out.write("                        </ul>\n");
      out.write("                      </li>\n");
      out.write("                    {{/each}}\n");
      out.write("                  </ul>\n");
      out.write("                </li>\n");
      out.write("              {{/each}}\n");
      out.write("            </ul>\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("      {{else}}\n");
      out.write("        <div class=\"btn-group\">\n");
      out.write("          <div class=\"dd bs-noconflict\">\n");
      out.write("            <button type=\"button\" class=\"btn btn-link btn-xs\" onClick=\"showHelpLayer('dc');\">{{i18n \"common.dcmenu\"}}</button>");
      out.write("\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("      {{/if}}\n");
      out.write("    {{/if}}\n");
      out.write("    {{#if mdm_menu.isenabled}}\n");
      out.write("      <!-- MDM -->\n");
      out.write("      {{#if mdm_menu.isintegrated}}\n");
      out.write("        <div class=\"btn-group\">\n");
      out.write("          <div class=\"dd bs-noconflict\">\n");
      out.write("            <button type=\"button\" class=\"btn btn-link btn-xs dropdown-toggle\" data-toggle=\"dropdown\" id=\"\">MDM");
      out.write("\n");
      out.write("            &nbsp;<span class=\"caret\"></span></button>\n");
      out.write("            <ul class=\"dropdown-menu dd-request\" role=\"menu\" aria-labelledby=\"dd-request\">\n");
      out.write("              {{#each mdm_menu.items}}\n");
      out.write("                <li class={{#if items}}\"dropdown-submenu\"{{/if}}><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a>");
      out.write("\n");
      out.write("                  <ul class=\"dropdown-menu\">\n");
      out.write("                    {{#each items}}\n");
      out.write("                      <li class={{#if items}}\"dropdown-submenu\"{{/if}}><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a>");
      out.write("\n");
      out.write("                        <ul class=\"dropdown-menu\">\n");
      out.write("                          {{#each items}}\n");
      out.write("                            <li class={{#if items}}\"dropdown-submenu\"{{/if}}><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a>");
      out.write("\n");
      out.write("                              <ul class=\"dropdown-menu\">\n");
      out.write("                                {{#each items}}\n");
      out.write("                                  <li><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a></li>");
      out.write("\n");
      out.write("                                {{/each}}\n");
      out.write("                              </ul>\n");
      out.write("                            </li>\n");
      out.write("                          {{/each}}\n");
      out.write("                        </ul>\n");
      out.write("                      </li>\n");
      out.write("                    {{/each}}\n");
      out.write("                  </ul>\n");
      out.write("                </li>\n");
      out.write("              {{/each}}\n");
      out.write("            </ul>\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("      {{else}}\n");
      out.write("        <div class=\"btn-group\">\n");
      out.write("          <div class=\"dd bs-noconflict\">\n");
      out.write("            <button type=\"button\" class=\"btn btn-link btn-xs\" onClick=\"showHelpLayer('mdm');\">{{i18n \"common.dcmenu.mdm\"}}</button>");
      out.write("\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("      {{/if}}\n");
      out.write("    {{/if}}\n");
      out.write("\n");
      out.write("    <!--Advanced Analytics Plus Starts-->\n");
      out.write("    {{#if adv_analytics_menu.isenabled}}\n");
      out.write("      {{#if adv_analytics_menu.isintegrated}}\n");
      out.write("        <div class=\"btn-group\">\n");
      out.write("          <div class=\"dd bs-noconflict\">\n");
      out.write("            <a class=\"btn btn-link btn-xs\" href=\"{{adv_analytics_menu.url}}\" target=\"_blank\">{{i18n \"sdp.admin.zreports.zrconfiguration\"}}</a>");
      out.write("\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("      {{else}}\n");
      out.write("        <div class=\"btn-group\">\n");
      out.write("          <div class=\"dd bs-noconflict\">\n");
      out.write("            <button type=\"button\" class=\"btn btn-link btn-xs\" onClick=\"showHelpLayer('adv_analytics');\">{{i18n \"sdp.admin.zreports.zrconfiguration\"}}</button>\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("      {{/if}}\n");
      out.write("    {{/if}}\n");
      out.write("    <!--Advanced Analytics Plus Ends-->\n");
      out.write("\n");
      out.write("    <!--ADMP-->\n");
      out.write("    {{#if admp_menu.isenabled}}\n");
      // The ADMP link appears here only when external links are not both enabled and non-empty; in
      // that case the second header template shows it instead.
      out.write("      {{#unless (compare external_links.is_enabled '&&' external_links.items.length)}}\n");
      out.write("        {{#if admp_menu.isintegrated}}\n");
      out.write("          <div class=\"btn-group\">\n");
      out.write("            <div class=\"dd\">\n");
      out.write("              <a class=\"btn btn-link btn-xs\" href=\"{{admp_menu.data_url}}\" target=\"_blank\">{{i18n \"common.admp\"}}</a><!-- NO I18N -->\n");
      out.write("            </div>\n");
      out.write("          </div>\n");
      out.write("        {{else}}\n");
      out.write("          <div class=\"btn-group\">\n");
      out.write("            <div class=\"dd\">\n");
      out.write("              <button type=\"button\" class=\"btn btn-link btn-xs\" onClick=\"showHelpLayer('admp')\">{{i18n \"common.admp\"}}</button><!-- NO I18N -->\n");
      out.write("            </div>\n");
      out.write("          </div>\n");
      out.write("        {{/if}}\n");
      out.write("      {{/unless}}\n");
      out.write("    {{/if}}\n");
      out.write("\n");
      out.write("    <!-- ZCA Dropdown Menu Begins -->\n");
      out.write("    {{#if external_links.is_enabled}}\n");
      out.write("        {{#if external_links.items.length}}\n");
      out.write("            <div class=\"btn-group\">\n");
      out.write("              <div class=\"dd bs-noconflict\">    \n");
      out.write("                   <button type=\"button\" class=\"btn btn-link btn-xs dropdown-toggle\" data-toggle=\"dropdown\" id=\"zca-dropdown\">{{external_links.display_name}}&nbsp;<span class=\"caret\"></span></button>\n");
      out.write("                  <ul class=\"dropdown-menu\" id=\"zc_menu_link\">\n");
      out.write("                      {{#each external_links.items}}\n");
      out.write("                          <li title=\"{{description}}\"><a href={{url}} target=\"_blank\">{{name}}</a></li>\n");
      out.write("                      {{/each}}\n");
      out.write("                  </ul>\n");
      out.write("              </div>\n");
      out.write("            </div>\n");
      out.write("        {{/if}}\n");
      out.write("    {{/if}}\n");
      out.write("\n");
      out.write("\t</script>\n");
      // Hidden holder for the account selector; client scripts later move the form into the
      // persistentAccountId placeholder.
      out.write("        <div id=\"mspHeaderIncl\" style=\"display:none\">\n");
      out.write("                ");
      out.write('\n');

			// A requester must have an account; otherwise a redirect to the no-account error page
			// is written and the method returns. sdUserType must be non-null here.
			if (sdUserType.equals("Requester"))
			{
				Long accountId = null;
				accountId = MSPFactory.getAccountUtil().getRequesterAccount(userID);
				if (accountId == null)
				{
		
      out.write("\n");
      out.write("\t\t\t\t<script>\n");
      out.write("                  document.location.href=\"/jsp/NoAccountError.jsp\";\n");
      out.write("\t\t\t\t</script>\n");
      out.write("\t\t  ");

					return;
			    }
				// The requester's account id goes into the thread-local map under key "1" and into
				// the session as text, so later code in this request and later requests see it.
				MSPThreadLocal.get().put("1", ""+accountId);
				request.getSession().setAttribute("persistentAccountId", ""+accountId);
		
      out.write("\n");
      out.write("\t\t  <input type='hidden' value='");
      out.print(accountId);
      out.write("' id='requesterAccountId'>\n");
      out.write("\t  ");

			}
		
      out.write("\n");
      out.write("\n");
      out.write("\t\t<input type='hidden' id=\"userType\" value=\"");
      out.print(sdUserType);
      out.write("\"/>\n");
      out.write("\t\t");

	  // For this page the class name is neither of the two excluded setup pages, so the condition
	  // holds and the placeholder div is always written.
	  String classname = this.getClass().getName();
	  if( !( ("org.apache.jsp.setup.DefaultConfig_jsp".equals(classname)) && ("notDefconfig".equals(request.getParameter("defModule"))) ) && (!"org.apache.jsp.setup.AccountContract_jsp".equals(classname)))
	  {

      out.write("\n");
      out.write("  \t\t\t<div class=\"btn-group\"><div class=\"input-group addon-nofill\">\n");
      out.write("\t\t\t\t<div id=\"persistentAccountId\" style=\"headeraccount\" class=\"btn-group bs-noconflict\"> </div>\n");
      out.write("\t\t\t</div></div>\n");
      out.write("      ");

	  }

      out.write("\n");
      out.write("     ");
      out.write('\n');
      out.write('\n');

	// The form is named NoHeaderForm only for noheader=true; this branch runs only when noheader
	// is not "true", so here it is always HeaderForm.
	String formName = "HeaderForm";
	if("true".equals(request.getParameter("noheader")) )
	{
		formName = "NoHeaderForm";
	}
	// Account id precedence: request parameter (also saved to the session), then the session
	// value, then "0".
	String persistentAccountId = request.getParameter("persistentAccountId");
	Long currentUserId    = ServiceDeskUtil.getInstance().getUserId();

	if(persistentAccountId != null){
		session.setAttribute("persistentAccountId", persistentAccountId);
	} else {
		persistentAccountId = (String)session.getAttribute("persistentAccountId");
	}

	if(persistentAccountId == null){
		persistentAccountId = "0";
	}
	
	HeaderAccount header = null;
	String MSPClassName = this.getClass().getName();
	Long samCacheTimestamp = null;
	// Only technicians get the account selector; account managers get a hidden field instead, and
	// other users nothing.
	if("Technician".equals(ServiceDeskUtil.getInstance().getUserType())){
		samCacheTimestamp = MSPDeskUtil.getInstance().getSiteAccountModelTimestamp();
		// Whether and how the selector appears is looked up in the MSP configuration by this
		// page's class name.
		if(MSPXMLConfig.displayHeaderAccountForPage(MSPClassName, request))
		{
	    	Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName, request);
	      	AccountDisplay accountDisplay = MSPXMLConfig.getAccountDisplay(MSPClassName, paramsMap, request);
	   
	    	header = MSPXMLConfig.getHeaderAccount(MSPClassName, paramsMap);
	    	// A page-specific session attribute name replaces persistentAccountId, with its own
	    	// parameter, session and "0" fallback chain under that name.
	    	String sattribute = MSPSQLGenerator.getSessionAttribute(MSPClassName, paramsMap);

			if (sattribute != null) {
				persistentAccountId = request.getParameter(sattribute);
				if(persistentAccountId != null){
					session.setAttribute(sattribute, persistentAccountId);
				} else {
					persistentAccountId = (String)session.getAttribute(sattribute);
				}
				if(persistentAccountId == null){
					persistentAccountId = "0";
				}
			}
		 
			// An optional JSP named by the header configuration is included inline before the
			// selector is written.
			String include_JSP = header.getIncludeJSP();
			if (include_JSP != null) {
				
      out.write("\n");
      out.write("        ");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, include_JSP, out, false);
      out.write("\n");
      out.write("    ");
 
			}
		    
			// The resolved account id becomes the selector's value. header is dereferenced without
			// a null check, so the configuration must return one whenever display is on.
			header.setValue(persistentAccountId);

			// Each i18n key named by the header gets a hidden div holding its localized text for
			// client scripts.
			String[] i18nKeys = header.geti18nKeys();
			for(int i=0; i<i18nKeys.length; i++){
		
      out.write(" <div id=\"");
      out.print(i18nKeys[i]);
      out.write("\" class=\"hide\">");
      out.print(bnd.getString(i18nKeys[i]));
      out.write("</div> ");

	   		}
	    	// A disabled selector is forced onto the disabled style class, overriding the
	    	// configured one; "formStyle" is then mapped to "accountFormStyle".
	    	if(header.getDisabled()){
	    		header.setStyleClass("accountStyleDisabled");
	    	}
	    	String styleClass = header.getStyleClass();
	    	if("formStyle".equals(styleClass)) {
	    		styleClass = "accountFormStyle";
	    	}
	    
	    	// A fixed account display writes a disabled single-option select and stores that
	    	// account id under the display's session attribute; without one, the AccountTag builds
	    	// the full selector.
	    	if(accountDisplay != null){
	    		String sAttribute = accountDisplay.getSessionAttribute();
				session.setAttribute(sAttribute, accountDisplay.getAccountId().toString());
		
      out.write(" <form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\"><input type=\"hidden\" id=\"msp_sess_attribute\" value=\"");
      out.print(sAttribute);
      out.write("\"/>");

				String style = header.getStyle();
				String Sid  = header.getStyleId();
				// getSize()+"" is never null; a size of -1 or a null size prints as "-1" or
				// "null", and the size attribute is then left off.
				String Hsize  = header.getSize()+"";
		    	System.out.println("style:"+style+" Sid:"+Sid);
		    	if(style==null || "null".equals(style)) {
		    		style = "";
		    	}
				// A 200px width is always appended, e.g. "color:red" becomes
				// "color:red;width:200px;" and an empty style becomes ";width:200px;".
				style = style + ";width:200px;";
		    	if(styleClass == null || "null".equals(styleClass)) {
		    		styleClass = "";
		    	}
		    	if(Sid==null || "null".equals(Sid)) {
		    		Sid = "";
				}
				// The contract-edit style gets its own disabled select with the fixed id
				// __persistentAccountId__select, ignoring the computed style and id.
				if(styleClass.equals("editContractDropDown")){
				
      out.write("<div id=\"__persistentAccountId__renderer\"> \n");
      out.write("          <select styleClass=\"accountFormStyle\"  id = \"__persistentAccountId__select\"  disabled>\n");
      out.write("              <option value=\"");
      out.print(accountDisplay.getAccountId());
      out.write('"');
      out.write('>');
      out.print(XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName()));
      out.write("</option>\n");
      out.write("           </select> \n");
      out.write("           </div>\n");
      out.write("          ");

		    	}
		    	else{
		    		if(Hsize!=null && !"-1".equals(Hsize) && !"null".equals(Hsize)) {
	    			
      out.write(" <select style=\"");
      out.print(style);
      out.write("\" class=\"");
      out.print(styleClass);
      out.write("\" id=\"");
      out.print(Sid);
      out.write("\" size=\"");
      out.print(Hsize);
      out.write("\" disabled> ");

		      	}
		    		else {
		    		
      out.write(" <select style=\"");
      out.print(style);
      out.write("\" class=\"");
      out.print(styleClass);
      out.write("\" id=\"");
      out.print(Sid);
      out.write("\" disabled> ");

		    		}
		      	
      out.write(" <option value=\"");
      out.print(accountDisplay.getAccountId());
      out.write('"');
      out.write('>');
      out.print(XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName()));
      out.write("</option>\n");
      out.write("           </select>\n");
      out.write("        ");
 }
		    	
      out.write("\n");
      // The hidden field repeats the account id under the selector's usual name and id, so scripts
      // that read __persistentAccountId__select find a value.
      out.write("           <input type=\"hidden\" name=\"__persistentAccountId__select\" id=\"__persistentAccountId__select\" value=\"");
      out.print(accountDisplay.getAccountId() + "");
      out.write("\" />\n");
      out.write("          </form>\n");
      out.write("          ");
	 
		}else{
		// An empty style id falls back to __persistentAccountId__select, the id the change
		// handlers below bind to.
		String styleID = header.getStyleId();
		if(styleID == null || "".equals(styleID)){
			styleID = "__persistentAccountId__select";
		}
		 System.out.println("stylename:"+header.getStyle());
		
      out.write("\n");
      out.write("        <form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\">\n");
      out.write("          ");
  

    
	// A pooled AccountTag is configured from the header settings; string setters receive value+"",
	// so a null setting arrives as the text "null".
	AccountTag accountTag = (AccountTag) _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.get(AccountTag.class);
              accountTag.setPageContext(pageContext);
              accountTag.setParent(null);
              accountTag.setFormName("HeaderForm");
              accountTag.setUserId(ServiceDeskUtil.getInstance().getUserId()+"");
              accountTag.setValue(header.getValue());
              accountTag.setStyle(header.getStyle()+"");
              accountTag.setStyleClass(styleClass+"");
              accountTag.setStyleId(styleID+"");
              accountTag.setOnchange(header.getOnchange());
              accountTag.setOnclick(header.getOnclick());
              accountTag.setShowAllAccounts(header.getShowAllAccounts());
              accountTag.setShowSelectAccount(header.getShowSelectAccount());
              accountTag.setDisabled(header.getDisabled());
              accountTag.setHideAccountTag(header.getHideAccountTag());
              accountTag.setSize(header.getSize()+"");
              accountTag.setValidateFunction(header.getValidateFunction()+"");
              accountTag.setPreSubmitFunction(header.getPreSubmitFunction()+"");
              accountTag.setPostAjaxFunction(header.getPostAjaxFunction()+"");
              accountTag.setUpdateHiddenField(header.getUpdateHiddenField());
              accountTag.setSubmitOnChange(header.getSubmitOnChange());
              accountTag.setDependentDefaultSettings(header.getDependentDefaultSettings()+"");
	      accountTag.setDependentAllSites(header.getDependentAllSites()+"");
              accountTag.setDependentElement(header.getDependentElement()+"");
              accountTag.setDependentParameters(header.getDependentParameters()+"");
              accountTag.setDependentFunctionCall(header.getDependentFunctionCall()+"");
		      accountTag.setDependentValue(header.getDependentValue(request)+"");
              accountTag.setPageFormName(header.getPageFormName());
              accountTag.setInternalHelpdesk(header.getInternalHelpdesk());

			  // If doEndTag asks to skip the rest of the page, the handler is returned to the pool
			  // first and the method returns, leaving the remaining output unwritten.
			  accountTag.doStartTag();
			  if(accountTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
				_005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.reuse(accountTag);
				return;
			  }
              // Handing the handler back after use lets a later request borrow it.
              _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.reuse(accountTag);
              out.write('\n');
              
			// The cookie script is added only when Assets is enabled and the integration server
			// and plugin are both enabled.
			if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")
         	  && DCPluginUtil.getInstance().isDCSeverAndPluginEnabled()){
			  
            request.getSession().getId(); 
			ApplicationsUtil applicationsUtil = ApplicationsUtil.getInstance();
			String baseURL = applicationsUtil.getBaseProductURL("DesktopCentral");
			// setDCCookiesValue schedules submitDCPage after one second and loads this URL with
			// the customer id and a random value into the dcCookies iframe; the random value keeps
			// each URL distinct.
			String servletUrl = baseURL+"/jsp/admin/createCookies.jsp?";
			
      out.write("\n");
      out.write("\n");
      out.write("          <script>\n");
      out.write("              jQuery(\"#__persistentAccountId__select\").on(\"change\",handleFiles);\n");
      out.write("        \n");
      out.write("            function setDCCookiesValue(dccustomerid)\n");
      out.write("            {\n");
      out.write("              setTimeout('submitDCPage()', 1000); // No I18N\n");
      out.write("              var url = \"");
      out.print(servletUrl);
      out.write("cid=\"+dccustomerid+\"&currentTime=\"+Math.random();   // No I18N\n");
      out.write("              loadintodcIframe(\"dcCookies\" , url )// No I18N\n");
      out.write("            }\n");
      out.write("          </script>\n");
      out.write("          <div id=\"sdp.dc.accountcombo.account_not_available_in_dc\" class=\"hide\">");
      out.print(bnd.getString("sdp.dc.accountcombo.account_not_available_in_dc"));
      out.write("</div>\n");
      out.write("     ");

			} 

      out.write("\n");
      out.write("     </form>\n");
   // Records account, page, parameters and user in thread-local state for the rest of this
   // request.
   AccountUtil.getInstance().setDetailsInThreadLocal(request, persistentAccountId, MSPClassName, paramsMap, currentUserId);
   }
   // Kept so the MSP footer can print the header's script after the dashboard body.
   mspHeaderAcc = header;
   } else{
   
      out.write("\n");
      out.write("<form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\"  style=\"headeraccount\" >\n");
      out.write("\t<span id=\"popoverdiv\" data-toggle=\"popover\" class=\"pos-abs\" style=\"width:120px; height:25px;\"></span>\n");
      // Without a configured selector, a disabled single-option "all accounts" select is written
      // and then moved into the placeholder by the script below.
      out.write("    <select id=\"dummyChild\" class=\"accountStyleDisabled\" disabled=\"disabled\"><option>");
      out.print(bnd.getString("sdp.msp.common.allAccounts"));
      out.write("</option></select>\n");
      out.write("</form>\n");
      out.write("<script>\n");
      out.write("\tvar selectTag = document.getElementById(\"");
      out.print(formName);
      out.write("\").parentNode.removeChild(document.getElementById(\"");
      out.print(formName);
      out.write("\"));\n");
      out.write("\tdocument.getElementById(\"persistentAccountId\").appendChild(selectTag);\n");
      out.write("</script>\n");
   
           // In that case the thread-local details are recorded with account "0".
           Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName, request);
			AccountUtil.getInstance().setDetailsInThreadLocal(request, "0", MSPClassName, paramsMap, currentUserId);
           } 
     } 
     else if(request.isUserInRole("SDAccountManager"))
	{
		// Account managers are pinned to their own requester account through a hidden field; accId
		// is dereferenced, so they must have one.
		Long accId = AccountUtil.getInstance().getRequesterAccount(currentUserId);
     
      out.write("\n");
      out.write("  <input type=\"hidden\" id=\"__persistentAccountId__select\" name=\"persistentAccountId\" value=\"");
      out.print(accId);
      out.write("\"/>\n");

		AccountUtil.getInstance().setDetailsInThreadLocal(request, accId.toString(), MSPClassName, null, currentUserId);
	 }
     // The site/account model script URL carries the cache timestamp, so the browser reloads it
     // only when the timestamp changes.
     if (samCacheTimestamp!=null) { 
      out.write("\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/samJSON.js?");
      out.print(samCacheTimestamp);
      out.write("\"></script>\n");
 } 
      out.write('\n');

	boolean isIncidentandServiceMerged = HdServiceDeskUtil.getInstance().isIncidentAndServiceMerged();
	boolean isDefaultTemplateDisabled = HdServiceDeskUtil.getInstance().isDefaultRequestTemplateDisabled();

      out.write("\n");
      out.write("<Script>\n");
      out.write("//var incidentMerged = document.getElementById('isIncidentAndServiceMerged'); //No i18n\n");

      out.write("\n");
      out.write("\n");
      out.write("var createRequests=");
      // isUserInRole prints true or false straight into the script.
      out.print(request.isUserInRole("CreateRequests"));
      out.write("\n");
      out.write("var isDefaultTemplateDisabled=");
      out.print(isDefaultTemplateDisabled);
      out.write("\n");
      out.write("var isServiceCatalogModuleEnabled= ");
      out.print(ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled());
      out.write("\n");
      out.write("var defaultTemplate = \"");
      // The instance lookup's result is discarded; the text written is always "Default Request".
      WOTemplateUtil.getInstance().getClass(); out.print("Default Request");
      out.write("\";\n");
      out.write("var isDefaultTemplateInServiceCategory= ");
      out.print(ServiceCatalogUtil.getInstance().isDefaultTemplateAssocToSCategory());
      out.write("\n");
      out.write("\n");
      out.write("//jQuery('#__persistentAccountId__select').select2();\n");
      // On account change the page's change event runs, and for users who can create requests the
      // catalogs reload: the merged catalog when incident and service are merged, otherwise the
      // incident and service catalogs.
      out.write("jQuery(\"#__persistentAccountId__select\").on(\"change\", function() {\n");
      out.write("\t\t__persistentAccountId__change__event();\n");
      out.write("\t\tif(createRequests){\n");
      out.write("\t\t\tif(");
      out.print(isIncidentandServiceMerged);
      out.write("){\n");
      out.write("\t\t\t\tloadMergedCatalog();\n");
      out.write("\t\t\t}else{\n");
      out.write("\t\t\t\tloadIncidentCatalog();\n");
      out.write("\t\t\t\tloadServiceCatalog();\n");
      out.write("\t\t\t}\n");
      out.write("\t\t}\n");
      out.write("    });\n");
      out.write("\t\t\n");
      out.write("</Script>\n");
      // Zero-size iframe that receives the cookie URL loaded by setDCCookiesValue.
      out.write(" <iframe id='dcCookies' scrolling=\"auto\" width=\"0\" height=\"0\" frameborder=\"0\" marginheight=\"0\" style=\"padding:0px;align:top;\" marginwidth=\"0\"  >\n");
      out.write(" </iframe>");
      out.write('\n');
      out.write("\n");
      out.write("        </div>\n");
      // Second header template for the sub-header: ADMP and self-service links, external links,
      // global search, recent items, notifications and sticky notes.
      out.write("        <script id=\"sdp-header1\" type=\"text/x-handlebars-template\">\n");
      out.write("\n");
      out.write("    <div id=\"subheader-show-menu\" class=\"btn-group bs-noconflict show-menu\">\n");
      out.write("      <!--ADMP-->\n");
      out.write("      {{#if (compare external_links.is_enabled '&&' external_links.items.length)}}\n");
      out.write("        {{#if admp_menu.isenabled}}\n");
      out.write("          {{#if admp_menu.isintegrated}}\n");
      out.write("            <div class=\"btn-group toggle-tab bs-noconflict\">\n");
      out.write("              <div class=\"dd\">\n");
      out.write("                <a class=\"btn btn-link btn-xs\" href=\"{{admp_menu.data_url}}\" target=\"_blank\">{{i18n \"common.admp\"}}</a><!-- NO I18N -->\n");
      out.write("              </div>\n");
      out.write("            </div>\n");
      out.write("          {{else}}\n");
      out.write("            <div class=\"btn-group toggle-tab bs-noconflict\">\n");
      out.write("              <div class=\"dd\">\n");
      out.write("                <a class=\"btn btn-link btn-xs\" href=\"javascript:void(0);\" onClick=\"showHelpLayer('admp')\">{{i18n \"common.admp\"}}</a><!-- NO I18N -->\n");
      out.write("              </div>\n");
      out.write("            </div>\n");
      out.write("          {{/if}}\n");
      out.write("        {{/if}}\n");
      out.write("      {{/if}}\n");
      out.write("    \n");
      out.write("    {{#if (compare user_details.USERTYPE \"Technician\")}}  ");
      out.write("\n");
      out.write("        {{#if ad_self_service_menu.isenabled}}\n");
      out.write("        <!-- ADSSP -->\n");
      out.write("          {{#if ad_self_service_menu.isintegrated}}\n");
      out.write("            <div class=\"btn-group toggle-tab bs-noconflict\">  \n");
      out.write("              <div class=\"dd bs-noconflict\">\n");
      out.write("                <a class=\"btn btn-link btn-xs\" href=\"{{ad_self_service_menu.data_url}}\" target=\"_blank\">{{i18n \"common.adselfservice\"}}</a>");
      out.write("\n");
      out.write("              </div>\n");
      out.write("            </div>\n");
      out.write("          {{else}}\n");
      out.write("            <div class=\"btn-group toggle-tab bs-noconflict\">\n");
      out.write("              <div class=\"dd bs-noconflict\">\n");
      out.write("                <a class=\"btn btn-link btn-xs\" href=\"javascript:void(0);\" onClick=\"showHelpLayer('adssp');\">{{i18n \"common.adselfservice\"}}</a>");
      out.write("\n");
      out.write("              </div>\n");
      out.write("            </div>\n");
      out.write("          {{/if}}\n");
      out.write("        {{/if}}\n");
      out.write("    {{/if}}\n");
      out.write("\n");
      out.write("    <!-- ZCA Dropdown Menu Begins -->\n");
      out.write("    {{#if external_links.is_enabled}}\n");
      out.write("        {{#if external_links.show_marketing_page}}\n");
      out.write("            <div class=\"btn-group toggle-tab bs-noconflict\">\n");
      out.write("              <div class=\"dd bs-noconflict\">\n");
      out.write("                  <a class=\"btn btn-link btn-xs\" href=\"javascript:void(0);\" onClick=\"showHelpLayer('zc');\">{{external_links.display_name}}</a>\n");
      out.write("              </div>\n");
      out.write("            </div>\n");
      out.write("        {{else}}\n");
      out.write("          {{#unless external_links.items.length}}\n");
      out.write("            <div class=\"btn-group toggle-tab bs-noconflict\">\n");
      out.write("              <div class=\"dd bs-noconflict\">\n");
      out.write("                  <a class=\"btn btn-link btn-xs\" href=\"javascript:void(0);\">{{external_links.display_name}}</a>\n");
      out.write("              </div>\n");
      out.write("              </div>\n");
      out.write("          {{/unless}}\n");
      out.write("        {{/if}}\n");
      out.write("    {{/if}}\n");
      out.write("\n");
      out.write("    <!-- ZCA Dropdown Menu Ends -->\n");
      out.write("\t\n");
      out.write("\t\n");
      out.write("    <!-- Global search box begins -->\n");
      out.write("    {{#if search_items.items.length}}\n");
      out.write("     \n");
      out.write("      <div class=\"btn-group bs-noconflict dd-globalsearch\" id=\"subheader-search\">\n");
      out.write("        <span class=\"input-group-addon btn dropdown-toggle\" data-toggle=\"dropdown\" role=\"button\" id=\"dd-globalsearch\">\n");
      out.write("         <span class=\"sdp-glyph sdp-glyph-search\"></span>&nbsp;<span class=\"caret\"></span>\n");
      out.write("        </span>\n");
      out.write("        <ul class=\"dropdown-menu global-search-menu mt1\" role=\"menu\" aria-labelledby=\"dd-globalsearch\" id=\"globalSearchItems\">\n");
      out.write("      {{#each search_items.items}}\n");
      out.write("              <li name=\"{{i18n i18n_key}}\"  ");
      out.write("\n");
      out.write("              {{#if items}}\n");
      // A submenu item is marked selected when it is the current tab or the current tab is home,
      // dashboard, reports or cmdb.
      out.write("                    {{#if (compare (compare (compare id ../current_tab) '||' (compare (compare (compare ../current_tab 'home') '||' (compare ../current_tab 'dashboard')) '||' (compare ../current_tab 'reports'))) '||' (compare ../current_tab 'cmdb')) }}\n");
      out.write("                          class=\"dropdown-submenu selected\"");
      out.write("\n");
      out.write("                    {{else}}\n");
      out.write("                          class=\"dropdown-submenu\"");
      out.write("\n");
      out.write("                    {{/if}}\n");
      out.write("              {{else}}\n");
      out.write("                    {{#if (compare (compare id ../current_tab) '||' (compare (compare ../current_tab 'home') '&&' (compare id 'requests'))) }}\n");
      out.write("                          class=\"selected\"");
      out.write("\n");
      out.write("                    {{/if}}\n");
      out.write("              {{/if}}\n");
      out.write("              ><a href=\"javascript:void(0);\" onClick=\"selectedSearchItem('{{i18n i18n_key}}','{{id}}');return false;\"><span></span>{{i18n i18n_key}}</a>");
      out.write("\n");
      out.write("                {{#if items}}\n");
      out.write("                    <ul class=\"dropdown-menu\">\n");
      out.write("                        {{#each items}}\n");
      out.write("                            <li name=\"{{i18n i18n_key}}\" data-skey=\"{{data_skey}}\"  data-i18=\"{{i18n_key}}\" \n");
      out.write("\t\t\t\t\t\t\t\t{{#if (compare (compare data_skey ../configuration) '&&' (compare (compare (compare (compare (compare ../../current_tab 'requests') '||' (compare ../../current_tab 'reports')) '||' (compare ../../current_tab 'dashboard'))  '||' (compare ../../current_tab 'home')) '||' (compare ../../current_tab 'cmdb')))}}\n");
      out.write("                     class=\"selected\" ");
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t{{/if}}\n");
      out.write("\t\t\t\t\t\t\t><a href=\"javascript:void(0);\"><span></span>{{i18n i18n_key}}</a></li>");
      out.write("\n");
      out.write("                        {{/each}}\n");
      out.write("                        <li class=\"advsearch\" id=\"global_advsearch\"><span></span><a href=\"/WOAdvancedSearch.do?parentView=advancedsearch\"><span></span>{{i18n \"common.advance.search\"}}</a></li>");
      out.write(" \n");
      out.write("                    </ul>\n");
      out.write("                {{/if}}\n");
      out.write("              </li>\n");
      out.write("            {{/each}}\n");
      out.write("        </ul>\n");
      // The global search posts to /SearchN.do when validateGlobalSearch returns true; the hidden
      // fields carry the selected module, defaulting to Requests when current_search is empty.
      out.write("        <form name=\"SearchNForm\" method=\"post\" action=\"/SearchN.do\" onsubmit=\"return validateGlobalSearch(this);\">\n");
      out.write("        <input name=\"searchText\"  type=\"text\" class=\"form-control\" value=\"{{search_text}}\" \n");
      out.write("\t\t\t{{#if (compare (compare search_items.items.0.configuration 'requestid') '&&' (compare (compare (compare (compare (compare (compare current_tab 'requests') '||' (compare current_tab 'reports')) '||' (compare current_tab 'dashboard'))  '||' (compare current_tab 'home'))) '||' (compare current_tab 'cmdb')))}}\n");
      out.write("        placeholder=\"{{i18n \"sdp.requests.common.requestid\"}} {{i18n \"common.search.title\"}}...\" style=\"height: 24px;width: 180px\">");
      out.write("\n");
      out.write("\t\t\t{{else}}\n");
      out.write("            placeholder=\"{{i18n \"common.search\"}}...\" style=\"height: 24px;width: 180px\">");
      out.write("\n");
      out.write("\t\t\t{{/if}}\n");
      out.write("\t\t<input name=\"subModSelText\" type=\"hidden\"/>\n");
      out.write("        <input name=\"selectName\" type=\"hidden\" value=\"{{i18n current_search}}\"/>");
      out.write("\n");
      out.write("        <input name=\"selectName\" type=\"hidden\" \n");
      out.write("     {{#if (compare current_search '')}}\n");
      out.write("      value=\"Requests\"/>");
      out.write("\n");
      out.write("    {{else}}\n");
      out.write("      value=\"{{i18n current_search}}\"/>");
      out.write("\n");
      out.write("    {{/if}}\n");
      out.write("    <input name=\"selectedName\" type=\"hidden\" \n");
      out.write("    {{#if (compare current_search '')}}\n");
      out.write("      value=\"Requests\"/>");
      out.write("\n");
      out.write("    {{else}}\n");
      out.write("      value=\"{{i18n current_search}}\"/>");
      out.write("\n");
      out.write("    {{/if}}\n");
      out.write("        <input name=\"submitbutton\" value=\"GO\" type=\"hidden\"/>\n");
      out.write("        </form>\n");
      out.write("      </div>\n");
      out.write("     \n");
      out.write("    {{/if}}\n");
      out.write("    <!-- Global search box ends -->\n");
      out.write("    \n");
      out.write("    <!-- Recent Items Menu begins -->\n");
      out.write("    {{#if is_recent_items_enabled}}\n");
      out.write("    <div class=\"btn-group ri-menu-cnt bs-noconflict\" id=\"subheader-recent-items\">\n");
      out.write("      <button type=\"button\" class=\"btn btn-link dropdown-toggle\" data-toggle=\"dropdown\" id=\"ri-menu\" title=\"{{i18n 'common.recentitems'}}\" rel=\"uitooltip\"  onClick=\"getRecentItems();\"><span class=\"header-sprite icon-lg header-ri-icon\"></span></button>\n");
      out.write("      <ul class=\"dropdown-menu\" aria-labelledby=\"ri-menu\" id=\"recentitems\">\n");
      out.write("      </ul>\n");
      out.write("    </div>\n");
      out.write("    {{/if}}\n");
      out.write("     <!-- Recent Items Menu ends -->\n");
      out.write("    \n");
      out.write("    <!-- Notification begins -->\n");
      out.write("    {{#if dynamic_notification_menu.isenabled}}\n");
      out.write("        <div class=\"btn-group notifymenu bs-noconflict\" id=\"noti-alert\">\n");
      out.write("          <button data-toggle=\"dropdown\" class=\"btn btn-link dropdown-toggle\" type=\"button\" rel=\"uitooltip\" title={{i18n \"common.notifications\"}} onClick=\"initializeTechSpacevar();getDynamicNotifications();\">\n");
      out.write("            <span class=\"header-sprite icon-lg header-noti-icon\"></span>\n");
      out.write("            <span class=\"badge badge-count btn-danger\" id=\"notifCount\"></span>\n");
      out.write("          </button>\n");
      out.write("        \n");
      out.write("          <ul class=\"dropdown-menu\" id=\"notification-wrapper\" style=\"display:none;height:auto;overflow-y:hidden;width:auto;padding:auto;padding:5px 0;margin:2px 0 0;\">\n");
      out.write("            <li style=\"text-align:center;\">{{i18n \"sdp.notification.emptymsg\"}}</li>");
      out.write("\n");
      out.write("          </ul>\n");
      out.write("          <div class=\"dropdown-menu\" id=\"notifList\" style=\"display:none;\">\n");
      out.write("            <div class=\"dropdown-header2\">\n");
      out.write("                <span class=\"sdp-glyph sdp-glyph-close icon-xs pull-right\" onClick=\"jQuery('#notifList').hide();\"></span>\n");
      out.write("                    {{i18n \"common.notifications\"}}");
      out.write("\n");
      out.write("            </div>\n");
      out.write("            <ul id=\"notificationViewDet\">\n");
      out.write("            </ul>\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("      {{/if}}\n");
      out.write("      <!-- Notification ends -->\n");
      out.write("      <!-- Sticky Notes-->\n");
      out.write("      {{#if (compare user_details.USERTYPE \"Technician\")}}");
      out.write('\n');
      out.write('	');

			// Sticky notes are written only when the static scribble-pad flag is on; the
			// surrounding template condition also limits them to technicians.
			if(ServiceDeskUtil.IS_SCRIBBLEPAD_ENABLED)
			{ 
			
      out.write("\n");
      out.write("      <div class=\"vmiddle disp-ib bs-noconflict\" id=\"sticky-notes\">\n");
      out.write("        <span class=\"cspr scriblepad icon-lg mr4 vmiddle cursor-pointer\"  rel=\"uitooltip\" title=\"{{i18n \"notes.title\"}}\" id=\"sticky_id\" onclick=\"$sticky_notes.load()\"></span>\n");
      out.write("          <div id=\"sticky_dialog\" title=\"{{i18n \"notes.title\"}}\">\n");
      out.write("              <div id=\"sticky_content\"></div>\n");
      out.write("          </div>\n");
      out.write("      </div>\n");
      out.write("\t");
} 
      out.write("\n");
      out.write("      {{/if}}\n");
      out.write("      <!-- Sticky Notes -->\n");
      out.write("    </div>\n");
      out.write("    <div id=\"subheader-group-menu\" class=\"btn-group bs-noconflict group-menu headerbtn-hide\">\n");
      out.write("      <div class=\"btn-group bs-noconflict headerbtn-hide\">\n");
      out.write("        <!-- Request Catalog Menu begins -->\n");
      out.write("        <button type=\"button\" class=\"btn btn-sm btn-default dropdown-toggle pb1\"  data-toggle=\"dropdown\" id=\"ri-menu\" rel=\"uitooltip\" title=\"{{i18n \"common.more.items\"}}\">\n");
      out.write("          <span class=\"header-group-sprite header-more-icon\"></span>\n");
      out.write("        </button>\n");
      out.write("          <ul id=\"subheader-more-tabs\" class=\"dropdown-menu dd-request\" role=\"menu\" aria-labelledby=\"dd-request\">\n");
      out.write("          </ul>\n");
      out.write("      </div>\n");
      out.write("      <div class=\"btn-group bs-noconflict\" id=\"dd-searchbox\">\n");
      out.write("        <button type=\"button\" class=\"btn btn-sm btn-default dropdown-toggle pb1\" data-toggle=\"dropdown\" id=\"ri-menu\" rel=\"uitooltip\" title=\"{{i18n \"common.search.title\"}}\">\n");
      out.write("        <span class=\"header-group-sprite header-search-icon\"></span>\n");
      out.write("        </button>\n");
      out.write("        <div class=\"dd-searchanim\">\n");
      out.write("          <div id=\"search-container\" class=\"input-group bs-noconflict dd-globalsearch full-width\">\n");
      out.write("            \n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("      </div>\n");
      out.write("    </div>\n");
      out.write("    {{#if product_overview.isenabled}}\n");
      out.write("        <!-- Product Overview-->\n");
      out.write("        <div class=\"btn-group\">\n");
      out.write("          <div class=\"dd bs-noconflict vmiddle overview-btn\">\n");
      out.write("          \t{{#unless is_msp}}\n");
      out.write("            <div class=\"btn btn-link btn-xs merge-box\" onClick=\"window.location.href='/Overview.do';\">\n");
      out.write("              <span class=\"sdp-glyph sdp-glyph-overview\"></span>{{i18n \"common.overview\"}}");
      out.write("\n");
      out.write("            </div>\n");
      out.write("            {{/unless}}\n");
      out.write("            <a target=\"\" class=\"btn btn-link btn-xs event-btn dropdown-toggle merge-box pos-rel\" rel=\"uitooltip\" id=\"eventNotificationLink\" title=\"{{i18n \"common.event.systemUpdates\"}}\"><i class=\"sdp-glyph sdp-glyph-rocket-fill\" aria-hidden=\"true\"></i></a>\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("    {{/if}} \n");
      out.write("    \n");
      out.write("\t{{#if is_getting_started}}\n");
      out.write("\t<div class=\"btn-group dd bs-noconflict\"> \n");
      out.write("\t\t<button type=\"button\" class=\"btn btn-link btn-xs\" onClick=\"window.location.href='/GettingStarted.do';\">{{i18n \"common.gettingstarted\"}}</button>\n");
      out.write("    </div>\n");
      out.write("\t{{/if}}\n");
      out.write("  </div>\n");
      out.write("<input type=\"hidden\" name=\"tabName\" value=\"{{current_tab}}\">\n");
      out.write("<div id=\"agentUpgradeHelp\" style=\"display:none\">\n");
      out.write("    <div class=\"wrapscroller\">\n");
      out.write("      {{i18n \"common.agentupgrade.content1\"}}<br><br> ");
      out.write("\n");
      out.write("      {{i18n \"common.agentupgrade.content2\"}}&nbsp;<br><br> ");
      out.write("\n");
      out.write("      {{i18n \"common.agentupgrade.content3\"}}&nbsp; ");
      out.write("\n");
      out.write("    </div>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("</script>\n");
      out.write("<!-- .top-subheader ends -->\n");
      out.write("\n");
      out.write("<!--For showing operational status message-->\n");
      out.write("<div style=\"display:none\" class=\"alert-holder top-middle\" id=\"alert-holder\"></div>\n");
      out.write("<div id=\"alert-container\" style=\"display:none\">\n");
      out.write("              <table id=\"operationstatus-table\" cellspacing=\"3\" cellpadding=\"2\" border=\"0\" align=\"center\" class=\"\">\n");
      out.write("    <tbody><tr>\n");
      out.write("      <td><img vspace=\"0\" hspace=\"4\" class=\"\" id=\"statusimg\" src=\"/images/spacer.gif\"></td>\n");
      out.write("      <td nowrap=\"nowrap\" id=\"infobboxmsg\" class=\"infobxmsg\"></td>\n");
      out.write("      <td width=\"0\" valign=\"top\" class=\"alignRight\"><a title=\"hide\" class=\"fontBlack\" href=\"javascript:void(0);\" onClick=\"jQuery('#alert-holder').hide();return false;\">\n");
      out.write("        <img border=\"0\" src=\"/images/info-closebtn.gif\"></a>\n");
      out.write("      </td>\n");
      out.write("    </tr></tbody>\n");
      out.write("  </table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("<!-- the following div is important for the show broadcast message pop up -->\n");
      out.write("<div class=\"req-notification\" id=\"showBroadcastDialog\">\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("<!-- HEADER SECTION ENDS -->\n");
      // Recent items render as links with either an icon class or an image; with no items a
      // localized empty message is shown.
      out.write("<script id=\"recent-items\" type=\"text/x-handlebars-template\">\n");
      out.write("    {{#if items}}\n");
      out.write("      {{#each items}}\n");
      out.write("          <li title=\"{{title}}\" rel=\"uitooltip\">\n");
      out.write("              <a href=\"/{{url}}\">\n");
      out.write("                  {{#if is_class}}\n");
      out.write("                      <span class=\"icon-sm {{class}}\"></span>");
      out.write("\n");
      out.write("                  {{else}}\n");
      out.write("                      <img src={{image}} class=\"icon-sm\">\n");
      out.write("                  {{/if}}\n");
      out.write("              {{text}}</a>\n");
      out.write("          </li>\n");
      out.write("      {{/each}}\n");
      out.write("    {{else}}\n");
      out.write("      <li style=\"text-align:center;\">{{i18n \"common.recentitems.noitems\"}}</li>");
      out.write("\n");
      out.write("    {{/if}}\n");
      out.write("</script>\n");
      // Quick-create form posting to /WorkOrder.do; the account and site fields appear only when
      // site_details marks MSP or sites as enabled, with defaults taken from that data.
      out.write("<script id=\"quick-create-request\" type=\"text/x-handlebars-template\">\n");
      out.write("<form name=\"QuickCreateForm\" action=\"/WorkOrder.do\" method=\"post\" role=\"form\">\n");
      out.write("    <input type=\"hidden\" name=\"qc_reqID\" value=\"{{data.user_id}}\" id=\"qc_requesterID\"/>\n");
      out.write("    <input type=\"hidden\" name=\"qc_workstationID\" />\n");
      out.write("    <input type=\"hidden\" name=\"qc_contactNumber\" />\n");
      out.write("    <input type=\"hidden\" name=\"qc_location\" />\n");
      out.write("    <input type=\"hidden\" name=\"qc_jobTitle\" id=\"qc_jobTitle\"/>\n");
      out.write("    <div class=\"dropdown-header2\"><button class=\"close sdp-glyph sdp-glyph-close btn-sm pull-right\" type=\"button\" onClick=\"hideQuickCreateMenu();\"></button>\n");
      out.write("            {{i18n 'common.quickcreate'}}");
      out.write("\n");
      out.write("    </div>\n");
      out.write("    <div class=\"cnt\">\n");
      out.write("    <div class=\"form-group\">\n");
      out.write("        <label><span class=\"mandatory\">*</span>{{i18n 'common.requester_name'}}</label>");
      out.write("\n");
      out.write("        <div class=\"input-group\">\n");
      out.write("         <input type=\"text\" name=\"qc_reqName\" id=\"qc_reqSearch\"  class=\"form-control\" tabindex=\"-1\"/>\n");
      out.write("         <span class=\"input-group-addon cursor-pointer\" onClick=\"NewWindow('SearchRequester.do?fromModule=QuickReq&woReqName=document.QuickCreateForm.qc_reqName&reqMobile=document.QuickCreateForm.qc_contactNumber&reqWS=document.QuickCreateForm.qc_workstationID&reqDept=document.QuickCreateForm.qc_location&woReqID=document.QuickCreateForm.qc_reqID&startsWith='+encodeURIComponent(document.QuickCreateForm.qc_reqName.value),'selectuser','700','500','yes','center')\" title=\"{{i18n 'common.requester_list'}}\"  rel=\"uitooltip\">\n");
      out.write("            <span class=\"sdp-glyph sdp-glyph-user\"></span>\n");
      out.write("          </span>\n");
      out.write("        </div>\n");
      out.write("    </div>\n");
      out.write("\t{{#if data.is_MSP}}\n");
      out.write("\t\t<div>\n");
      out.write("\t\t\t<div class=\"form-group\">\n");
      out.write("\t\t\t<label><span class=\"mandatory\">*</span>Account</label>");
      out.write("\n");
      out.write("\t\t\t<select class=\"form-control\" name=\"qc_accId\" id=\"qc_accId\" onchange=\"refreshSiteBox()\">\n");
      out.write("\t\t\t\t<option value=\"-1\">{{data.selAccMsg}}</option>\n");
      out.write("                {{#each data.acclist}}\n");
      out.write("                      <option value=\"{{id}}\" title=\"{{name}}\">{{name}}</option>\n");
      out.write("                {{/each}}\n");
      out.write("            </select>\n");
      out.write("\t\t\t</div>\n");
      out.write("\t\t</div>\n");
      out.write("\t{{/if}} \n");
      out.write("    {{#if data.is_site_enabled}}\n");
      out.write("    <div class=\"form-group\">\n");
      out.write("        <label>{{i18n 'common.site'}}</label>");
      out.write("\n");
      out.write("        <div class=\"input-group1 full-width\">\n");
      out.write("          <input type=\"hidden\" value=\"{{data.quick_site_id}}\" name=\"qc_siteID\" id=\"qc_siteID\" />\n");
      out.write("          <input type=\"text\" value=\"{{data.quick_site_name}}\" id=\"qc_siteID_siteSearch\" class=\"form-control\"  name=\"qc_siteID_siteSearch\">\n");
      out.write("        </div>\n");
      out.write("    </div>\n");
      out.write("    {{/if}}\n");
      out.write("    <div class=\"form-group\">\n");
      out.write("        <label><span class=\"mandatory\">*</span>{{i18n 'common.request_title'}}</label>");
      out.write("\n");
      out.write("        <input class=\"form-control\" name=\"qc_title\" type=\"text\">\n");
      out.write("    </div>\n");
      out.write("\n");
      out.write("    <div class=\"form-group\">\n");
      out.write("      <label>{{i18n 'common.description'}}</label>");
      out.write("\n");
      out.write("      <textarea class=\"form-control\" name=\"qc_description\" rows=\"3\" style=\"height:auto;\"></textarea>\n");
      out.write("    </div>\n");
      out.write("    <div class=\"form-group mb0\">\n");
      out.write("      <div class=\"text-right\"><a class=\"text-link\" href=\"javascript:void(0)\" onClick=\"addMoreReqDetails();return false;\">{{i18n \"common.addmore_details\"}}</a></div>");
      out.write("\n");
      out.write("    </div>\n");
      out.write("        \n");
      out.write("    </div>\n");
      out.write("    <div class=\"form-footer\">\n");
      out.write("        <input type=\"hidden\" name=\"qc_quickReq\" value=\"quickReq\" id=\"qc_quickReq\">\n");
      out.write("        <button type=\"button\" class=\"btn btn-primary\" onClick=\"return validatequickcreateform(this.form);\" value=\"{{i18n 'common.save'}}\">{{i18n 'common.save'}}</button>");
      out.write("\n");
      out.write("    </div>\n");
      out.write("</form>\n");
      out.write("{{#if data.is_MSP}}\n");
      out.write("\t<span id=\"siteText\"><label><span class=\"mandatory\">*</span>{{i18n 'common.site'}}</label></span>");
      out.write("\n");
      // For MSP the requester lookup also passes the chosen quick-create account id, URL-encoded
      // in WF_ACCOUNTID.
      out.write("\t<span id=\"mspSpan\"><span class=\"input-group-addon cursor-pointer\" onClick=\"javascript:NewWindow('SearchRequester.do?fromModule=QuickReq&woReqName=document.QuickCreateForm.qc_reqName&reqMobile=document.QuickCreateForm.qc_contactNumber&reqWS=document.QuickCreateForm.qc_workstationID&reqDept=document.QuickCreateForm.qc_location&woReqID=document.QuickCreateForm.qc_reqID&startsWith='+encodeURIComponent(document.QuickCreateForm.qc_reqName.value)+'&persistentAccountId='+getQuickCreateAccountId()+'&WF_ACCOUNTID='+encodeURIComponent(getQuickCreateAccountId()),'selectuser','700','500','yes','center')\" title=\"{{i18n 'common.requester_list'}}\"  rel=\"uitooltip\">\n");
      out.write("            <span class=\"sdp-glyph sdp-glyph-user\"></span></span></span>\n");
      out.write("{{/if}}\t\t\t\n");
      out.write("</script>\n");
      // Notification items open by type: account-locked and broadcast messages run notifyUrl as
      // onclick, others link to it.
      out.write("<script id=\"notification-template\" type=\"text/x-handlebars-template\">\n");
      out.write("{{#each items}}\n");
      out.write("<li>\n");
      out.write("    {{#if (compare notifyType \"account-locked\")}}");
      out.write("\n");
      out.write("      <a onclick={{notifyUrl}}>\n");
      out.write("  {{else if (compare notifyType \"broadcast_message\")}}");
      out.write("\n");
      out.write("      <a href=\"javascript:void(0)\" onclick={{notifyUrl}}>\n");
      out.write("    {{else}}\n");
      out.write("  <a href={{notifyUrl}} onClick={{newTab}}>\n");
      out.write("    {{/if}}\n");
      out.write("      <span class=\"icon-lg sdp-glyph sdp-glyph-{{icon}}\"></span> \n");
      out.write("      <div class=\"noti-comment-by\">\n");
      out.write("        <div class={{readstyle}}>{{message}}</div> ");
      out.write("\n");
      out.write("        <div class=\"text-muted\">{{i18n \"common.on\"}} {{time}}</div>");
      out.write("\n");
      out.write("      </div>\n");
      out.write("    </a>\n");
      out.write("</li>\n");
      out.write("{{/each}}\n");
      out.write("</script>\n");
      // Header, notification and chat scripts load last, after the templates they read are already
      // in the DOM.
      out.write("<script type=\"text/javascript\" src=\"/scripts/notifications.js?build=");
      out.print(buildNum);
      out.write("\"></script>    <!-- NO OUTPUTENCODING -->\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/header.js?build=");
      out.print(buildNum);
      out.write("\"></script>     <!-- NO OUTPUTENCODING -->\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/initialize-sdpchat.js?build=");
      out.print(buildNum);
      out.write("\"></script> <!-- NO OUTPUTENCODING -->\n");

}else{

	// For noheader=true the account selector is built only for MSP licenses; non-MSP noheader
	// pages get no header output at all.
	if(ServiceDeskUtil.getInstance().isMSPLicense())
	{
      out.write("\n");
      out.write("      <script>\n");
      // Empties the persistentAccountId element as the browser reaches this script, before the
      // selector block below is written.
      out.write("        document.getElementById(\"persistentAccountId\").innerHTML=''; //NO I18N\n");
      out.write("      </script>\n");
      out.write("\n");
      out.write("      <div id=\"mspHeaderInclnoheader\" style=\"display:none\">\n");
      out.write("        ");
      out.write('\n');

			// Same requester check as in the full header: no account means a redirect script and
			// return.
			if (sdUserType.equals("Requester"))
			{
				Long accountId = null;
				accountId = MSPFactory.getAccountUtil().getRequesterAccount(userID);
				if (accountId == null)
				{
		
      out.write("\n");
      out.write("\t\t\t\t<script>\n");
      out.write("                  document.location.href=\"/jsp/NoAccountError.jsp\";\n");
      out.write("\t\t\t\t</script>\n");
      out.write("\t\t  ");

					return;
			    }
				MSPThreadLocal.get().put("1", ""+accountId);
				request.getSession().setAttribute("persistentAccountId", ""+accountId);
		
      out.write("\n");
      out.write("\t\t  <input type='hidden' value='");
      out.print(accountId);
      out.write("' id='requesterAccountId'>\n");
      out.write("\t  ");

			}
		
      out.write("\n");
      out.write("\n");
      out.write("\t\t<input type='hidden' id=\"userType\" value=\"");
      out.print(sdUserType);
      out.write("\"/>\n");
      out.write("\t\t");

	  // As in the full header, this page's class name never matches the excluded pages, so the
	  // placeholder div is written.
	  String classname = this.getClass().getName();
	  if( !( ("org.apache.jsp.setup.DefaultConfig_jsp".equals(classname)) && ("notDefconfig".equals(request.getParameter("defModule"))) ) && (!"org.apache.jsp.setup.AccountContract_jsp".equals(classname)))
	  {

      out.write("\n");
      out.write("  \t\t\t<div class=\"btn-group\"><div class=\"input-group addon-nofill\">\n");
      out.write("\t\t\t\t<div id=\"persistentAccountId\" style=\"headeraccount\" class=\"btn-group bs-noconflict\"> </div>\n");
      out.write("\t\t\t</div></div>\n");
      out.write("      ");

	  }

      out.write("\n");
      out.write("     ");
      out.write('\n');
      out.write('\n');

	// Here noheader is "true", so formName is always NoHeaderForm; the closing script renames it
	// to HeaderForm.
	String formName = "HeaderForm";
	if("true".equals(request.getParameter("noheader")) )
	{
		formName = "NoHeaderForm";
	}
	// Same parameter, session and "0" fallback chain for the account id as in the header branch.
	String persistentAccountId = request.getParameter("persistentAccountId");
	Long currentUserId    = ServiceDeskUtil.getInstance().getUserId();

	if(persistentAccountId != null){
		session.setAttribute("persistentAccountId", persistentAccountId);
	} else {
		persistentAccountId = (String)session.getAttribute("persistentAccountId");
	}

	if(persistentAccountId == null){
		persistentAccountId = "0";
	}
	
	HeaderAccount header = null;
	String MSPClassName = this.getClass().getName();
	Long samCacheTimestamp = null;
	if("Technician".equals(ServiceDeskUtil.getInstance().getUserType())){
		samCacheTimestamp = MSPDeskUtil.getInstance().getSiteAccountModelTimestamp();
		if(MSPXMLConfig.displayHeaderAccountForPage(MSPClassName, request))
		{
	    	Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName, request);
	      	AccountDisplay accountDisplay = MSPXMLConfig.getAccountDisplay(MSPClassName, paramsMap, request);
	   
	    	header = MSPXMLConfig.getHeaderAccount(MSPClassName, paramsMap);
	    	String sattribute = MSPSQLGenerator.getSessionAttribute(MSPClassName, paramsMap);

			// A configured session attribute name again overrides the default account id chain.
			if (sattribute != null) {
				persistentAccountId = request.getParameter(sattribute);
				if(persistentAccountId != null){
					session.setAttribute(sattribute, persistentAccountId);
				} else {
					persistentAccountId = (String)session.getAttribute(sattribute);
				}
				if(persistentAccountId == null){
					persistentAccountId = "0";
				}
			}
		 
			String include_JSP = header.getIncludeJSP();
			if (include_JSP != null) {
				
      out.write("\n");
      out.write("        ");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, include_JSP, out, false);
      out.write("\n");
      out.write("    ");
 
			}
		    
			header.setValue(persistentAccountId);

			String[] i18nKeys = header.geti18nKeys();
			for(int i=0; i<i18nKeys.length; i++){
		
      out.write(" <div id=\"");
      out.print(i18nKeys[i]);
      out.write("\" class=\"hide\">");
      out.print(bnd.getString(i18nKeys[i]));
      out.write("</div> ");

	   		}
	    	if(header.getDisabled()){
	    		header.setStyleClass("accountStyleDisabled");
	    	}
	    	String styleClass = header.getStyleClass();
	    	if("formStyle".equals(styleClass)) {
	    		styleClass = "accountFormStyle";
	    	}
	    
	    	// Same fixed-account rendering as in the header branch, including storing the id under
	    	// the display's session attribute.
	    	if(accountDisplay != null){
	    		String sAttribute = accountDisplay.getSessionAttribute();
				session.setAttribute(sAttribute, accountDisplay.getAccountId().toString());
		
      out.write(" <form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\"><input type=\"hidden\" id=\"msp_sess_attribute\" value=\"");
      out.print(sAttribute);
      out.write("\"/>");

				String style = header.getStyle();
				String Sid  = header.getStyleId();
				String Hsize  = header.getSize()+"";
		    	System.out.println("style:"+style+" Sid:"+Sid);
		    	if(style==null || "null".equals(style)) {
		    		style = "";
		    	}
				style = style + ";width:200px;";
		    	if(styleClass == null || "null".equals(styleClass)) {
		    		styleClass = "";
		    	}
		    	if(Sid==null || "null".equals(Sid)) {
		    		Sid = "";
				}
				if(styleClass.equals("editContractDropDown")){
				
      out.write("<div id=\"__persistentAccountId__renderer\"> \n");
      out.write("          <select styleClass=\"accountFormStyle\"  id = \"__persistentAccountId__select\"  disabled>\n");
      out.write("              <option value=\"");
      out.print(accountDisplay.getAccountId());
      out.write('"');
      out.write('>');
      out.print(XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName()));
      out.write("</option>\n");
      out.write("           </select> \n");
      out.write("           </div>\n");
      out.write("          ");

		    	}
		    	else{
		    		if(Hsize!=null && !"-1".equals(Hsize) && !"null".equals(Hsize)) {
	    			
      out.write(" <select style=\"");
      out.print(style);
      out.write("\" class=\"");
      out.print(styleClass);
      out.write("\" id=\"");
      out.print(Sid);
      out.write("\" size=\"");
      out.print(Hsize);
      out.write("\" disabled> ");

		      	}
		    		else {
		    		
      out.write(" <select style=\"");
      out.print(style);
      out.write("\" class=\"");
      out.print(styleClass);
      out.write("\" id=\"");
      out.print(Sid);
      out.write("\" disabled> ");

		    		}
		      	
      out.write(" <option value=\"");
      out.print(accountDisplay.getAccountId());
      out.write('"');
      out.write('>');
      out.print(XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName()));
      out.write("</option>\n");
      out.write("           </select>\n");
      out.write("        ");
 }
		    	
      out.write("\n");
      out.write("           <input type=\"hidden\" name=\"__persistentAccountId__select\" id=\"__persistentAccountId__select\" value=\"");
      out.print(accountDisplay.getAccountId() + "");
      out.write("\" />\n");
      out.write("          </form>\n");
      out.write("          ");
	 
		}else{
		String styleID = header.getStyleId();
		if(styleID == null || "".equals(styleID)){
			styleID = "__persistentAccountId__select";
		}
		 System.out.println("stylename:"+header.getStyle());
		
      out.write("\n");
      out.write("        <form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\">\n");
      out.write("          ");
  

    
	// The noheader branch borrows its own handler from the same pool; the tag's form name is set
	// to "HeaderForm", the name the closing script gives the moved form.
	AccountTag accountTagAlt = (AccountTag) _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.get(AccountTag.class);
              accountTagAlt.setPageContext(pageContext);
              accountTagAlt.setParent(null);
              accountTagAlt.setFormName("HeaderForm");
              accountTagAlt.setUserId(ServiceDeskUtil.getInstance().getUserId()+"");
              accountTagAlt.setValue(header.getValue());
              accountTagAlt.setStyle(header.getStyle()+"");
              accountTagAlt.setStyleClass(styleClass+"");
              accountTagAlt.setStyleId(styleID+"");
              accountTagAlt.setOnchange(header.getOnchange());
              accountTagAlt.setOnclick(header.getOnclick());
              accountTagAlt.setShowAllAccounts(header.getShowAllAccounts());
              accountTagAlt.setShowSelectAccount(header.getShowSelectAccount());
              accountTagAlt.setDisabled(header.getDisabled());
              accountTagAlt.setHideAccountTag(header.getHideAccountTag());
              accountTagAlt.setSize(header.getSize()+"");
              accountTagAlt.setValidateFunction(header.getValidateFunction()+"");
              accountTagAlt.setPreSubmitFunction(header.getPreSubmitFunction()+"");
              accountTagAlt.setPostAjaxFunction(header.getPostAjaxFunction()+"");
              accountTagAlt.setUpdateHiddenField(header.getUpdateHiddenField());
              accountTagAlt.setSubmitOnChange(header.getSubmitOnChange());
              accountTagAlt.setDependentDefaultSettings(header.getDependentDefaultSettings()+"");
	      accountTagAlt.setDependentAllSites(header.getDependentAllSites()+"");
              accountTagAlt.setDependentElement(header.getDependentElement()+"");
              accountTagAlt.setDependentParameters(header.getDependentParameters()+"");
              accountTagAlt.setDependentFunctionCall(header.getDependentFunctionCall()+"");
		      accountTagAlt.setDependentValue(header.getDependentValue(request)+"");
              accountTagAlt.setPageFormName(header.getPageFormName());
              accountTagAlt.setInternalHelpdesk(header.getInternalHelpdesk());

			  accountTagAlt.doStartTag();
			  // Same early return on skip-page, with the handler handed back first.
			  if(accountTagAlt.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
				_005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.reuse(accountTagAlt);
				return;
			  }
              _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.reuse(accountTagAlt);
              out.write('\n');
              
			if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")
         	  && DCPluginUtil.getInstance().isDCSeverAndPluginEnabled()){
			  
            request.getSession().getId(); 
			ApplicationsUtil applicationsUtil = ApplicationsUtil.getInstance();
			String baseURL = applicationsUtil.getBaseProductURL("DesktopCentral");
			String servletUrl = baseURL+"/jsp/admin/createCookies.jsp?";
			
      out.write("\n");
      out.write("\n");
      out.write("          <script>\n");
      out.write("              jQuery(\"#__persistentAccountId__select\").on(\"change\",handleFiles);\n");
      out.write("        \n");
      out.write("            function setDCCookiesValue(dccustomerid)\n");
      out.write("            {\n");
      out.write("              setTimeout('submitDCPage()', 1000); // No I18N\n");
      out.write("              var url = \"");
      out.print(servletUrl);
      out.write("cid=\"+dccustomerid+\"&currentTime=\"+Math.random();   // No I18N\n");
      out.write("              loadintodcIframe(\"dcCookies\" , url )// No I18N\n");
      out.write("            }\n");
      out.write("          </script>\n");
      out.write("          <div id=\"sdp.dc.accountcombo.account_not_available_in_dc\" class=\"hide\">");
      out.print(bnd.getString("sdp.dc.accountcombo.account_not_available_in_dc"));
      out.write("</div>\n");
      out.write("     ");

			} 

      out.write("\n");
      out.write("     </form>\n");
   // Thread-local account details are recorded for this request as in the header branch.
   AccountUtil.getInstance().setDetailsInThreadLocal(request, persistentAccountId, MSPClassName, paramsMap, currentUserId);
   }
   mspHeaderAcc = header;
   } else{
   
      out.write("\n");
      out.write("<form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\"  style=\"headeraccount\" >\n");
      out.write("\t<span id=\"popoverdiv\" data-toggle=\"popover\" class=\"pos-abs\" style=\"width:120px; height:25px;\"></span>\n");
      out.write("    <select id=\"dummyChild\" class=\"accountStyleDisabled\" disabled=\"disabled\"><option>");
      out.print(bnd.getString("sdp.msp.common.allAccounts"));
      out.write("</option></select>\n");
      out.write("</form>\n");
      out.write("<script>\n");
      out.write("\tvar selectTag = document.getElementById(\"");
      out.print(formName);
      out.write("\").parentNode.removeChild(document.getElementById(\"");
      out.print(formName);
      out.write("\"));\n");
      out.write("\tdocument.getElementById(\"persistentAccountId\").appendChild(selectTag);\n");
      out.write("</script>\n");
   
           // Without a selector, thread-local details again use account "0".
           Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName, request);
			AccountUtil.getInstance().setDetailsInThreadLocal(request, "0", MSPClassName, paramsMap, currentUserId);
           } 
     } 
     else if(request.isUserInRole("SDAccountManager"))
	{
		Long accId = AccountUtil.getInstance().getRequesterAccount(currentUserId);
     
      out.write("\n");
      out.write("  <input type=\"hidden\" id=\"__persistentAccountId__select\" name=\"persistentAccountId\" value=\"");
      out.print(accId);
      out.write("\"/>\n");

		AccountUtil.getInstance().setDetailsInThreadLocal(request, accId.toString(), MSPClassName, null, currentUserId);
	 }
     if (samCacheTimestamp!=null) { 
      out.write("\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/samJSON.js?");
      out.print(samCacheTimestamp);
      out.write("\"></script>\n");
 } 
      out.write('\n');

	// The catalog flags are read again for this branch's own change handler.
	boolean isIncidentandServiceMerged = HdServiceDeskUtil.getInstance().isIncidentAndServiceMerged();
	boolean isDefaultTemplateDisabled = HdServiceDeskUtil.getInstance().isDefaultRequestTemplateDisabled();

      out.write("\n");
      out.write("<Script>\n");
      out.write("//var incidentMerged = document.getElementById('isIncidentAndServiceMerged'); //No i18n\n");

      out.write("\n");
      out.write("\n");
      out.write("var createRequests=");
      out.print(request.isUserInRole("CreateRequests"));
      out.write("\n");
      out.write("var isDefaultTemplateDisabled=");
      out.print(isDefaultTemplateDisabled);
      out.write("\n");
      out.write("var isServiceCatalogModuleEnabled= ");
      out.print(ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled());
      out.write("\n");
      out.write("var defaultTemplate = \"");
      WOTemplateUtil.getInstance().getClass(); out.print("Default Request");
      out.write("\";\n");
      out.write("var isDefaultTemplateInServiceCategory= ");
      out.print(ServiceCatalogUtil.getInstance().isDefaultTemplateAssocToSCategory());
      out.write("\n");
      out.write("\n");
      out.write("//jQuery('#__persistentAccountId__select').select2();\n");
      out.write("jQuery(\"#__persistentAccountId__select\").on(\"change\", function() {\n");
      out.write("\t\t__persistentAccountId__change__event();\n");
      out.write("\t\tif(createRequests){\n");
      out.write("\t\t\tif(");
      out.print(isIncidentandServiceMerged);
      out.write("){\n");
      out.write("\t\t\t\tloadMergedCatalog();\n");
      out.write("\t\t\t}else{\n");
      out.write("\t\t\t\tloadIncidentCatalog();\n");
      out.write("\t\t\t\tloadServiceCatalog();\n");
      out.write("\t\t\t}\n");
      out.write("\t\t}\n");
      out.write("    });\n");
      out.write("\t\t\n");
      out.write("</Script>\n");
      out.write(" <iframe id='dcCookies' scrolling=\"auto\" width=\"0\" height=\"0\" frameborder=\"0\" marginheight=\"0\" style=\"padding:0px;align:top;\" marginwidth=\"0\"  >\n");
      out.write(" </iframe>");
      out.write('\n');
      out.write("\n");
      out.write("      </div>\n");
      out.write("\n");
      out.write("      <script> \n");
      out.write("        ");
 // For non-requesters the NoHeaderForm is moved into the placeholder and renamed HeaderForm, so
 // later scripts that look up HeaderForm find it; requesters' forms are not moved.
 if(!sdUserType.equals("Requester")) {
      out.write("  //NO I18N\n");
      out.write("        var selectTag = document.getElementById(\"NoHeaderForm\").parentNode.removeChild(document.getElementById(\"NoHeaderForm\"));\n");
      out.write("        document.getElementById(\"persistentAccountId\").appendChild(selectTag);\n");
      out.write("        var headerForm = document.getElementById(\"NoHeaderForm\");\n");
      out.write("        headerForm.id=\"HeaderForm\"; //NO I18N\n");
      out.write("        headerForm.name=\"HeaderForm\"; //NO I18N\n");
      out.write("        ");
}
      out.write("\n");
      // The hidden wrapper is removed after the move; select2 at 200px is then applied to the
      // account select when it is a select element, and to the dummy select.
      out.write("        document.getElementById(\"mspHeaderInclnoheader\").parentNode.removeChild(document.getElementById(\"mspHeaderInclnoheader\"));\n");
      out.write("        if(jQuery(\"#__persistentAccountId__select\").is(\"select\")){\n");
      out.write("          jQuery(\"#__persistentAccountId__select\").select2({width:'200px'});//NO I18N\n");
      out.write("        }\n");
      out.write("        if(jQuery(\"#dummyChild\")){\n");
      out.write("          jQuery(\"#dummyChild\").select2({width:'200px'});//NO I18N\n");
      out.write("        }\n");
      out.write("     </script> \n");
      out.write("    ");

	}	
}

      out.write("\n");
      out.write("\n");
      out.write("    ");
// && binds tighter than ||: the dashboard body is written for technicians, or for any user whose
// default view name starts with "DashboardView_"; viewType must be non-null.
if(sdUserType != null && sdUserType.equals("Technician") || viewType.startsWith("DashboardView_")) {
      out.write("\n");
      out.write("    <div class=\"p10\">\n");
      out.write("      <!--div id=\"content\" style=\"display: table;\"><div id=\"content-inner\"><div id=\"content-panel\" class=\"content-panel admin-panel\"-->\n");
      out.write("        <div class=\"dashboardmn widget-clr1 content-panel-inner\">\n");
      out.write("          <div class=\"ds-container dashboard-innercol\" id=\"ds-container\">\n");
      out.write("              \n");
      out.write("              ");
      // The view list is included first; the ready script later reads elements such as
      // #view-listing that this page does not write itself.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/dashboard/DashboardViewList.jsp", out, false);
      out.write("\n");
      out.write("            \n");
      out.write("            <!-- Dashboard Widget Content-->\n");
      out.write("            <div class=\"gridster widgets-container ready pull-left\" id=\"content-parent\">\n");
      out.write("              ");
      // The widgets page gets PublishBaseUrl as a query parameter; its path has no '?', so '?' is
      // used. Example: attribute "abc/x" yields
      // /dashboard/HelpdeskDashboardWidgets.jsp?PublishBaseUrl=abc%2Fx, and a missing attribute is
      // sent as the text "null".
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/dashboard/HelpdeskDashboardWidgets.jsp" + ("/dashboard/HelpdeskDashboardWidgets.jsp".indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("PublishBaseUrl", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(request.getAttribute("PublishBaseUrl")), request.getCharacterEncoding()), out, false);
      out.write("\n");
      out.write("            </div>\n");
      out.write("                  \n");
      out.write("            ");
// MSP licenses get the account footer: the account info dialog, relocation of the header form and
// the stored header script.
if(ServiceDeskUtil.getInstance().isMSPLicense())
        { 
      out.write("\n");
      out.write("              ");
      out.write('\n');

		// The account-details icon setting defaults to "false" when not configured.
		boolean accountIconEnabled =  Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("AccountDetailsIcon", "Enabled", "false"));
		
      out.write("\n");
      out.write("<script>\n");
      out.write("var mspAccountId=\"");
      out.print(MSPFactory.getAccountUtil().getMSPOrganization());
      out.write("\";\n");
      out.write("var accountIconEnabled=");
      out.print(accountIconEnabled);
      out.write(";\n");
      out.write("if(typeof $ == \"undefined\"){\n");
      out.write("$=parent.$;\n");
      out.write("}\n");
      // If $ is missing it is borrowed from the parent window; HeaderForm is then moved into the
      // persistentAccountId placeholder.
      out.write("if((typeof $ !==\"undefined\" ) && $(\"HeaderForm\")) {\n");
      out.write("  var selectTag = document.getElementById(\"HeaderForm\").parentNode.removeChild(document.getElementById(\"HeaderForm\"));\n");
      out.write("  document.getElementById(\"persistentAccountId\").appendChild(selectTag);\n");
      out.write("}\n");
      out.write("\n");
      out.write("var isSDAdmin = ");
      out.print(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"));
      out.write(";\n");
      out.write("\n");
      // Opens account details for the selected account id; an undefined or 0 id shows a localized
      // alert instead.
      out.write("function showAccountDetailsinDialog(){\n");
      out.write("\n");
      out.write("                var title = getMessageForKey(\"sdp.admin.organization.header\");\n");
      out.write("\t\t\t\tvar accountId=jQuery('#__persistentAccountId__select').val();\n");
      out.write("\t\t\t\tif(accountId!=undefined&&accountId!=0){\n");
      out.write("                showURLInDialog('/setup/AccountDetails.jsp?accountId='+accountId,'top=100, left=100, height=500, width=850, title='+title);//no i18n\n");
      out.write("\t\t\t\t}\n");
      out.write("\t\t\t\telse{\n");
      out.write("\t\t\t\talert('");
      out.print(bnd.getString("msp.admin.account.header.no.account.info"));
      out.write("');\n");
      out.write("\t\t\t\t}\n");
      out.write("\n");
      out.write("            }\n");
      out.write("\n");
      out.write("</script>\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/mspfooter.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

	// The thread-local account state set earlier in this request is cleared here, before the
	// header's script is printed.
	MSPThreadLocal.remove();
	// mspHeaderAcc is set only when a technician saw a configured selector; its script is then
	// printed between script tags.
	if(mspHeaderAcc != null)
	{
		out.println("<script>");
		out.println(mspHeaderAcc.getScript(request));
		out.println("</script>");
    }
	// The icon is added once after the placeholder, only for technicians and only when
	// accountIconEnabled is true in the browser.
	if("Technician".equals(ServiceDeskUtil.getInstance().getUserType())) {
	
      out.write("\n");
      out.write("<script>\n");
      out.write("if(accountIconEnabled){\n");
      out.write("jQuery(document).ready(function () {    \n");
      out.write("\tif(document.getElementById('accountDetailsIcon') == null){\n");
      out.write("jQuery('<span class=\\\"input-group-addon\\\" style=\\\"max-width: 32px;border-color: #aaa;\"><span id=\\\"accountDetailsIcon\\\" class=\\\"acinfoicn btn btn-xs btn-link right3 pos-rel\\\" title=\\\"");
      out.print(bnd.getString("sdp.admin.organization.header.view"));
      out.write("\\\" onclick=\\\"javascript:showAccountDetailsinDialog()\\\"></span></span>').insertAfter(\"#persistentAccountId\");// No i18n\n");
      out.write("}\n");
      out.write("\t//jQuery(\"<a href=\\\"javascript:showAccountDetailsinDialog()\\\"><img src=\\\"/images/spacer.gif\\\" style=\\\"margin-bottom: -4px; margin-left: 3px;\\\" class=\\\"acinfoicn\\\" title=\\\"");
      out.print(bnd.getString("sdp.admin.organization.header.view"));
      out.write("\\\"></a>\").insertAfter(\"#persistentAccountId\");\n");
      out.write("});\n");
      out.write("}\n");
      out.write("</script>\n");
      out.write("  ");

	} 
	
			
      out.write("\n");
      out.write("\n");
      out.write("            ");

		}
      out.write("\n");
      out.write("           <div style=\"clear:both;\"></div>  \n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("      <!--/div></div></div-->\n");
      out.write("    </div>\n");
      out.write("    <script>\n");
      // Starts the dashboard menu on the body element marked dashboard-customization.
      out.write("      var dashboardmenu = jQuery('.dashboard-customization').dashboardmenu();\n");
      out.write("    </script>\n");
      out.write("</body>\n");
      out.write("<script>\n");
      out.write("  jQuery(document).ready(function(){\n");
      // On ready: view tabs are rendered, the tab for the current view (with or without the
      // DashboardView_ prefix) is selected, viewType's tab is marked active and its data-viewid
      // stored in #activeViewId, then metadata, widgets and refresh run in that order.
      out.write("    var currentView = jQuery('#storagePoint').attr('data-view');\n");
      out.write("    var $menubar = renderDashboardViewTabs();\n");
      out.write("    $menubar.replaceLast(jQuery(\".tabs-ui2\").find(\"li[data-view='\"+currentView+\"'],li[data-view='DashboardView_\"+currentView+\"']\"));\n");
      out.write("\t\tjQuery('#view-listing').find('[data-view=\"");
      out.print(viewType);
      out.write("\"]').addClass('active'); // NO OUTPUTENCODING\n");
      out.write("    var dp = new DashboardPermission(sdp_user);\n");
      out.write("    dp.viewChangeEvent(jQuery(\"#view-listing li.active\"));\n");
      out.write("    jQuery(\"#activeViewId\").val(jQuery('#view-listing').find('[data-view=\"");
      out.print(viewType);
      out.write("\"]').attr(\"data-viewid\"));  // NO OUTPUTENCODING\n");
      out.write("    updateActiveDashboardMetaData(jQuery(\"#activeViewId\").val());\n");
      out.write("    showWidgets();\n");
      out.write("    refreshWidgets();\n");
      // Opening a site dropdown opens its select2 box on the next tick, after the dropdown has its
      // open class.
      out.write("    jQuery(\".site-selection-container .dropdown-toggle\").click(function(evt){ // No I18N\n");
      out.write("      var that = this;\n");
      out.write("      setTimeout(function(){\n");
      out.write("      if(jQuery(that).parent().hasClass('open')) {\n");
      out.write("        jQuery(that).parent().find(\"#siteSelection\").select2(\"open\"); // No I18N\n");
      out.write("      }\n");
      out.write("      },0);\n");
      out.write("    });\n");
      // Edit and remove buttons are hidden on widgets whose data-widgettype is 2.
      out.write("    jQuery(\".gridsterul li.gs-w[data-widgettype='2']\").find(\".widget-header\").find(\".edit-custom-report , .remove-custom-report\").css(\"visibility\",\"hidden\"); // No I18N\n");
      out.write("  });\n");
      out.write("</script>\n");
      out.write("  ");
}
      out.write("\n");
      out.write("</html>\n");
      out.write("\n");
      out.write("\n");
    } catch (Throwable t) {
      // SkipPageException ends output quietly; any other throwable discards unflushed output and
      // goes to the page's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Clearing works only while output is still buffered; the IOException thrown after a flush
        // is ignored.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (pageContext != null) pageContext.handlePageException(t);
      }
    } finally {
      // Always hands the PageContext back to the factory, after early returns too.
      _jspxFactory.releasePageContext(pageContext);
    }
  }

}
