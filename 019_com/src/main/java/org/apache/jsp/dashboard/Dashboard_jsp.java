package org.apache.jsp.dashboard;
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;
import javax.servlet.http.HttpServletRequest;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

public final class Dashboard_jsp extends HttpJspBase implements JspSourceDependent {
	
	public long[] getTimeForMonth(int month, int year) {
		long[] times = new long[2];
		GregorianCalendar monthCal = new GregorianCalendar();
		monthCal.set(year, month, 1, 0, 0, 0);
		// set() leaves the current millisecond field untouched, so the value is cut to whole
		// seconds, e.g. 1234567 becomes 1234000.
		times[0] =  monthCal.getTime().getTime()/1000*1000;
		int [] daysInMonths = {31,28,31,30,31,30,31,31,30,31,30,31};
		if (year % 4 == 0)
		{
		daysInMonths = new int []{31,29,31,30,31,30,31,31,30,31,30,31};
		}
		// Month is zero-based as in Calendar, so it indexes daysInMonths directly; February gets
		// 29 days in every year divisible by 4.
		monthCal.set(year, month, daysInMonths[month], 23, 59, 59); 
		times[1] =  monthCal.getTime().getTime()/1000*1000;
		return times;
		}
		public Criteria getCriteriaForCalendar(long startTime,long endTime,String module){

		String startColumn = "SCHEDULEDSTARTTIME";
		String endColumn = "SCHEDULEDENDTIME";
		String tableName = "TaskDetails";
		// Any module other than "Request" or "Change" falls back to TaskDetails.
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
		Criteria endCrit = new Criteria(Column.getColumn(tableName,endColumn),new Long(endTime),6);
		Criteria baseCrit = startCrit.and(endCrit);

		Criteria spanCrit1 = new Criteria(Column.getColumn(tableName,endColumn),new Long(endTime),4);
		Criteria spanCrit2 = new Criteria(Column.getColumn(tableName,startColumn),new Long(endTime),6);
		Criteria baseCrit1 = spanCrit1.and(spanCrit2);
		
		Criteria spanCrit3 = new Criteria(Column.getColumn(tableName,endColumn),new Long(startTime),4);
		Criteria spanCrit4 = new Criteria(Column.getColumn(tableName,startColumn),new Long(startTime),6);
		Criteria baseCrit2 = spanCrit3.and(spanCrit4);
		
		// Any of the three clauses matches; the result is then ANDed with a condition on both
		// columns against 0.
		baseCrit = baseCrit.or(baseCrit1).or(baseCrit2);

		Criteria nullCrit = new Criteria(Column.getColumn(tableName,startColumn),0,5);
		Criteria nullCrit1 = new Criteria(Column.getColumn(tableName,endColumn),0,5);
		Criteria reqCrit = baseCrit.and(nullCrit.and(nullCrit1));
		return reqCrit;
		}

		/**
		 * Defaults the filter to approved changes.
		 */
		public ArrayList getDetailsForCalendar(long startTime,long endTime,String module) throws Exception{
		return getDetailsForCalendar(startTime,endTime,module,"ApprovedChanges");
		}

		public ArrayList getDetailsForCalendar(long startTime,long endTime,String module,String criteria) throws Exception{
		return getDetailsForCalendar(startTime, endTime, module, criteria,null);
		}


    public ArrayList getDetailsForCalendar(long startTime,long endTime,String module,String criteria,Long site) throws Exception{
        return getDetailsForCalendar(startTime, endTime, module, criteria,site,null);
    }
		public ArrayList getDetailsForCalendar(long startTime,long endTime,String module,String criteria,Long site,HttpServletRequest request) throws Exception{
			
		// This check ignores case, but the table and filters below are switched only for the exact
		// string "Change"; other spellings pass here and then query TaskDetails.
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
		cmAcc = AccessTheChange.getInstance();
		// The map is expected to carry "Colors" and "Names" entries keyed by change type id.
		HashMap<String,HashMap> vals = cmAcc.getChangeTypeWithColorCode();
		colorCodes = vals.get("Colors");
		changeTypes = vals.get("Names");
		}
		SelectQueryImpl calSql = new SelectQueryImpl(Table.getTable(tableName));
		calSql.addSelectColumn(Column.getColumn(tableName,"*"));
		Criteria crit = getCriteriaForCalendar(startTime,endTime,module);
		if("Change".equals(module)){
		Criteria newCrit = null;
		Criteria compCrit = new Criteria(Column.getColumn("ChangeDetails","WFSTATUSID"),cmAcc.getStatusId(cmAcc.getStageId("Close"),"Completed"),1);
		Criteria rejectedCrit = new Criteria(Column.getColumn("ChangeDetails","WFSTATUSID"),cmAcc.getStatusId(cmAcc.getStageId("Close"),"Canceled"),1);
		// For the Change module, criteria must not be null. The four status names are compared
		// ignoring case, and any other value adds no status filter.
		if ((criteria.equalsIgnoreCase("UnApprovedChanges")) || (criteria.equalsIgnoreCase("MyUnApprovedChanges"))){
		newCrit = compCrit.and(rejectedCrit).and(new Criteria(Column.getColumn(tableName,"APPR_STATUSID"),new Long(1),0));
		crit = crit.and(newCrit);
		}
		else if ((criteria.equalsIgnoreCase("ApprovedChanges")) || (criteria.equalsIgnoreCase("MyApprovedChanges"))){
		newCrit = compCrit.and(rejectedCrit).and(new Criteria(Column.getColumn(tableName,"APPR_STATUSID"),new Long(2),0));
		crit = crit.and(newCrit);	
		}
		else if (criteria.equalsIgnoreCase("CompletedChanges") || (criteria.equalsIgnoreCase("MyCompletedChanges"))){
		newCrit = new Criteria(Column.getColumn("ChangeDetails","WFSTATUSID"),cmAcc.getStatusId(cmAcc.getStageId("Close"),"Completed"),0);
		crit = crit.and(newCrit);	
		}
		else if (criteria.equalsIgnoreCase("OpenChanges") || (criteria.equalsIgnoreCase("MyOpenChanges"))){
		crit = crit.and(compCrit).and(rejectedCrit);
		}
		// startsWith is case-sensitive, so only names beginning with "My" add the current user's
		// change restriction.
		if(criteria.startsWith("My")){
            Criteria myCriteria = CMQueryUtil.getInstance().getCritieriaForChangeIdsAssociatedWithUser("MY_CHANGES");
		crit = crit.and(myCriteria);
		}

			Criteria siteCrit = null;
			Criteria siteAndQueueCrit = null;
		Criteria queueCrit = null;
		// The site restriction is applied only for the Change module.
		if (site != null) {
			// A site of -1 is passed on as "-2" and 0 as "-1". Any other id is passed as its own
			// text. A null site adds no site or group restriction.
			if (site == -1) {
				siteAndQueueCrit = ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange("-2");
				
			} else if (site == 0) {
				siteAndQueueCrit = ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange("-1");
				
			} else {
				siteAndQueueCrit = ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange(String.valueOf(site));
			}
			
			if (crit != null && siteAndQueueCrit != null) {
				crit = crit.and(siteAndQueueCrit);
			}
			
		}
		
		}
		calSql.setCriteria(crit);
		// Rows come back ordered by their start time, earliest first.
		calSql.addSortColumn(new SortColumn(Column.getColumn(tableName,startColumn),true));
		DataObject calDO = DataAccessUtil.getInstance().get(calSql);
		ArrayList calList = new ArrayList();
		// Day, month and year fields are computed in the current user's time zone, not the
		// server's.
		String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZone(ServiceDeskUtil.getInstance().getUserId());
		TimeZone timeZone = TimeZone.getTimeZone(timeZoneCode);
		GregorianCalendar tempCal = new GregorianCalendar(timeZone);
		Iterator calRows = calDO.getRows(tableName);
		while (calRows.hasNext()){
		Row calRow = (Row) calRows.next();
		HashMap details = new HashMap();
		details.put("ID",calRow.get(pkColumn));
		// The start column is cast to Long without a null check, so every row needs a start time.
		tempCal.setTime(new Date(((Long)calRow.get(startColumn)).longValue()));
		details.put("ST", (Long)calRow.get(startColumn));
		details.put("SD",tempCal.get(Calendar.DAY_OF_MONTH));
		details.put("SM",tempCal.get(Calendar.MONTH));
		details.put("SY",tempCal.get(Calendar.YEAR));
		if (((Long)calRow.get(endColumn)).longValue() != 0){
		tempCal.setTime(new Date(((Long)calRow.get(endColumn)).longValue()));
		details.put("ET", (Long)calRow.get(endColumn));
		}
		// When the end time is 0, ET is left out and ED, EM and EY repeat the start date, because
		// tempCal still holds the start time.
		details.put("ED",tempCal.get(Calendar.DAY_OF_MONTH));
		details.put("EM",tempCal.get(Calendar.MONTH));
		details.put("EY",tempCal.get(Calendar.YEAR));
		details.put("TITLE",calRow.get(titleColumn));
		if("Change".equals(module)){
		String color = "#c9e2fe";
		String ct = "UnAssigned";
		// A row with no change type keeps the default colour. Its type stays "UnAssigned" unless a
		// request is given, which supplies localized text instead.
		if (calRow.get("CHANGETYPEID") != null){
		// An id missing from the maps gives a null colour and type.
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
		 * Only the Change module fills the map; any other module returns it empty. A non-numeric
		 * elementId throws NumberFormatException.
		 */
		public HashMap elementDetailsForCalendar(String elementId,String module,HttpServletRequest request) throws Exception{
		String tableName = "TaskDetails";
		String pkColumn = "TASKID";
		HashMap<String,String> details = new HashMap<String,String>();
		if("Change".equals(module)){
		// The user id is read from the session attribute "userID".
		Long userId = (Long) request.getSession().getAttribute("userID");
		AccessTheChange cmAcc = AccessTheChange.getInstance();
		details = cmAcc.getCalendarChangeDetails(new Long(elementId),userId);
		}
		return details;
		}

		public ArrayList getTasksFor(long elementId,String module) throws Exception{
		AccessTheChange cmAcc = AccessTheChange.getInstance();
		ArrayList tasksList = new ArrayList();
		// Without view permission on the change at its Implementation stage, the list is returned
		// empty.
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
		// Only tasks mapped to this change are returned.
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
		// The task id is stored as text, unlike ID in the calendar rows.
		details.put("ID",task.get("TASKID").toString());
		details.put("START",task.get("SCHEDULEDSTARTTIME"));
		details.put("END",task.get("SCHEDULEDENDTIME"));
	
		details.put("OWNER",SDUtil.getUserName((Long)task.get("OWNERID"),"-"));
		tasksList.add(details);
		}
		}
		return tasksList;
		}
  }
