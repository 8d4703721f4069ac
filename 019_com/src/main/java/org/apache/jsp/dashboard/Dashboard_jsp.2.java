package org.apache.jsp.dashboard;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.tasks.TaskScopeUtils;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.jsp.JspFactory;

public final class Dashboard_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

/**
 * Groups the technician's pending parent requests in the time range by day of month; each entry
 * holds id, title, description, status and priority.
 */
public HashMap getRequestsCountForTech(Long techId,long startTime,long endTime) throws Exception{
HashMap techCounts=new HashMap();
// Without the Requests module or the ViewRequests role, no query runs and an empty map is
// returned.
if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("Requests")&&com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequests")){	
		SelectQueryImpl sql=new SelectQueryImpl(Table.getTable("WorkOrder","wo"));
		sql.addSelectColumn(Column.getColumn("wo","*"));
		sql.addSelectColumn(Column.getColumn("wos","*"));
		sql.addJoin(new Join("WorkOrder","WorkOrderStates",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},"wo","wos",1));
		Criteria crit=com.adventnet.servicedesk.query.util.HdSelectQueryUtil.getInstance().getStatusCriteria("pending");
		// Both bounds are inclusive, so an item exactly at startTime or endTime is counted.
		Criteria startCrit=new Criteria(Column.getColumn("wo","DUEBYTIME"),startTime,QueryConstants.GREATER_EQUAL);
		Criteria endCrit=new Criteria(Column.getColumn("wo","DUEBYTIME"),endTime,QueryConstants.LESS_EQUAL);
		String backupTchBehav = com.adventnet.servicedesk.utils.WorkOrderUtil.getInstance().backupTechValue();
		// The "CreatedTime" setting moves both the range filter and, further down, the grouping
		// key from DUEBYTIME to CREATEDTIME; the two checks must stay in step.
		if(backupTchBehav.equals("CreatedTime")){
			startCrit=new Criteria(Column.getColumn("wo","CREATEDTIME"),startTime,QueryConstants.GREATER_EQUAL);
			endCrit=new Criteria(Column.getColumn("wo","CREATEDTIME"),endTime,QueryConstants.LESS_EQUAL);
		}
		Criteria timeCrit=startCrit.and(endCrit);
		timeCrit = crit.and(timeCrit); 
		Criteria techCrit=new Criteria(Column.getColumn("wos","OWNERID"),techId,QueryConstants.EQUAL);
		Criteria parentCrit=new Criteria(Column.getColumn("wo","ISPARENT"),new Boolean(true),QueryConstants.EQUAL);
		Criteria allCrit=timeCrit.and(techCrit).and(parentCrit);
		Long loggedUser = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserId();
		if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isSiteEnabled() && com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isRestrictedAccess("SDP_REQUEST",loggedUser))
		{
		Criteria siteCriteria = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSiteCriteria(loggedUser,"wo","SITEID","SDP_REQUEST");
		Criteria nosCriteria = null;
		// Holders of this role also see requests with no site; when the user has no site criteria
		// at all, they see only those.
		if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")){
			if(siteCriteria != null ){
				siteCriteria = siteCriteria.or(new Criteria(com.adventnet.ds.query.Column.getColumn("wo","SITEID"),null, com.adventnet.ds.query.QueryConstants.EQUAL));
			}else{
				siteCriteria = new Criteria(com.adventnet.ds.query.Column.getColumn("wo","SITEID"),null, com.adventnet.ds.query.QueryConstants.EQUAL);
			}
		}	

		// With no site criteria and no extra role, no site filter is added, so every site's
		// requests stay visible.
		if(siteCriteria != null ){
			allCrit=allCrit.and(siteCriteria);
		}
		}
		sql.setCriteria(allCrit);
		DataObject daob=com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
		Iterator iter=daob.getRows("wo");
		while(iter.hasNext()){
			Row woRow=(Row)iter.next();
			Criteria woCrit=new Criteria(Column.getColumn("wos","WORKORDERID"),woRow.get("WORKORDERID"),QueryConstants.EQUAL);
			// Each workorder found is expected to have a WorkOrderStates row; the status and
			// priority below are read from it.
			Row wosRow=daob.getRow("wos",woCrit);
			Long critTime = (Long)woRow.get("DUEBYTIME");
			if(backupTchBehav.equals("CreatedTime")){
				critTime = (Long)woRow.get("CREATEDTIME");
			}
			if(critTime!=null){
			// The date is read in the JVM default time zone, so an item near midnight may land in
			// a different day bucket than in the user's zone.
			Date critDate=new Date(critTime.longValue());
			// items are grouped by day of month
			Object key=critDate.getDate();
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
			// Putting the list back is needed only when it was just created; for an existing key
			// the same list is stored again.
			techCounts.put(key,list);
			}
		}

}
return techCounts;
}

/**
 * Groups the technician's reminders with TASKDATE in the inclusive range by day of month; TIME
 * keeps the raw millisecond value.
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
 * Groups the technician's tasks by the day of month of SCHEDULEDENDTIME; rows with no end time are
 * skipped.
 */
public HashMap getTaskCountForTech(Long techId,long startTime,long endTime,boolean siteVisit) throws Exception{
		SelectQueryImpl sql=new SelectQueryImpl(Table.getTable("TaskDetails"));
		sql.addSelectColumn(Column.getColumn("TaskDetails","*"));
		Criteria startCrit=new Criteria(Column.getColumn("TaskDetails","SCHEDULEDENDTIME"),startTime,QueryConstants.GREATER_EQUAL);
		Criteria endCrit=new Criteria(Column.getColumn("TaskDetails","SCHEDULEDENDTIME"),endTime,QueryConstants.LESS_EQUAL);
		Criteria timeCrit=startCrit.and(endCrit);
		Criteria techCrit=new Criteria(Column.getColumn("TaskDetails","OWNERID"),techId,QueryConstants.EQUAL);
		// Only tasks whose ISSITEVISIT equals the siteVisit flag are returned, so callers make one
		// call per flag value.
		techCrit=techCrit.and(new Criteria(Column.getColumn("TaskDetails","ISSITEVISIT"),siteVisit,QueryConstants.EQUAL));
		techCrit=techCrit.and(timeCrit);
		Criteria scopeCrit=TaskScopeUtils.getInstance().getScopeCriteriaForUser();
		// When there is no scope criteria, no scope filter is added to the owner, site-visit and
		// time filter.
		if(scopeCrit!=null){
			techCrit=techCrit.and(scopeCrit);		
		}
		sql.setCriteria(techCrit);
		DataObject daob=com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
		Iterator iter=daob.getRows("TaskDetails");
		HashMap techCounts=new HashMap();
		while(iter.hasNext()){
			Row woRow=(Row)iter.next();
			// MODULE must be non-null; toString() is called on it without a check.
			String module=woRow.get("MODULE").toString();
			// Since && binds tighter than ||, tasks of other modules are always kept, while
			// problem and change tasks are kept only when ITIL is enabled.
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
 * Groups the technician's problems due in the inclusive range by day of month, in the same entry
 * shape as requests.
 */
public HashMap getProblemCountForTech(Long techId,long startTime,long endTime) throws Exception{
SelectQueryImpl sql=new SelectQueryImpl(Table.getTable("Problem"));
		sql.addSelectColumn(Column.getColumn("Problem","*"));
		Criteria startCrit=new Criteria(Column.getColumn("Problem","DUEBYTIME"),startTime,QueryConstants.GREATER_EQUAL);
		Criteria endCrit=new Criteria(Column.getColumn("Problem","DUEBYTIME"),endTime,QueryConstants.LESS_EQUAL);
		Criteria timeCrit=startCrit.and(endCrit);
		Criteria techCrit=new Criteria(Column.getColumn("Problem","OWNERID"),techId,QueryConstants.EQUAL);
		Criteria finalCrit=timeCrit.and(techCrit);
		// Unlike requests, the site restriction here depends only on sites being enabled, not on a
		// restricted-access check.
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
 * Change counts are delegated entirely to AccessTheChange; the result shape depends on that class.
 */
public HashMap getChangeCountForTech(Long techId,long startTime,long endTime) throws Exception{
	com.calvodex.servicedesk.change.auth.AccessTheChange cmAcc=com.calvodex.servicedesk.change.auth.AccessTheChange.getInstance();
	return cmAcc.getChangeCountForTech(techId,startTime,endTime);
}


    public ArrayList getWeekEnds( java.lang.String siteId )  throws Exception {
        return HdServiceDeskUtil.getInstance().getWeekEnds(siteId);
    }

    public HashMap getLeaveDaysForTech( java.lang.Long techId, long startTime, long endTime )  throws Exception {
        return HdServiceDeskUtil.getInstance().getLeaveDaysForTech(techId, startTime, endTime);
    }

    public HashMap getWeekEndMap( ) throws Exception  {
        return HdServiceDeskUtil.getInstance().getWeekEndMap();
    }

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Maps each included fragment path to a Long; getDependants returns this same static map.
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

  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * The tag handler pool obtained here is held for the life of the page and released in
   * _jspDestroy.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
  }

}
