package org.apache.jsp.jsp;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.tasks.TaskScopeUtils;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

public final class HomePage_jsp extends HttpJspBase implements JspSourceDependent {

	// Result maps are keyed by the day of the month of the item's time.
	public HashMap getRequestsCountForTech(Long techId, long startTime , long endTime) throws Exception {
		HashMap techCounts = new HashMap();
		if(ServiceDeskUtil.getInstance().isModuleEnabled("Requests") && ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequests")){
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WorkOrder","wo"));
			sql.addSelectColumn(Column.getColumn("wo","*"));
			sql.addSelectColumn(Column.getColumn("wos","*"));
			sql.addJoin(new Join("WorkOrder","WorkOrderStates",new String[] {"WORKORDERID"},new String[] {"WORKORDERID"},"wo","wos",1));
			Criteria crit = HdSelectQueryUtil.getInstance().getStatusCriteria("pending");

			Criteria startCrit = new Criteria(Column.getColumn("wo", "DUEBYTIME"), startTime, 4);
			Criteria endCrit = new Criteria(Column.getColumn("wo","DUEBYTIME"), endTime, 6);
			String backupTchBehav =  WorkOrderUtil.getInstance().backupTechValue();
			// When backupTechValue() is "CreatedTime", both bounds switch to CREATEDTIME. The key
			// choice below must test the same value, or rows would be filtered by one column and
			// grouped by another.
			if(backupTchBehav.equals("CreatedTime")){
				startCrit = new Criteria(Column.getColumn("wo", "CREATEDTIME"), startTime, 4);
				endCrit = new Criteria(Column.getColumn("wo","CREATEDTIME"), endTime, 6);
			}
			Criteria timeCrit = startCrit.and(endCrit);

			timeCrit = crit.and(timeCrit);
			Criteria techCrit = new Criteria(Column.getColumn("wos", "OWNERID"), techId, 0);
			Criteria parentCrit = new Criteria(Column.getColumn("wo", "ISPARENT"), Boolean.valueOf(true), 0);
			Criteria allCrit = timeCrit.and(techCrit).and(parentCrit);
			Long loggedUser = ServiceDeskUtil.getInstance().getUserId();
			// Site filtering applies only when sites are enabled and the user's request access is
			// restricted. Otherwise all matching requests are returned.
			if(ServiceDeskUtil.getInstance().isSiteEnabled() && ServiceDeskUtil.getInstance().isRestrictedAccess("SDP_REQUEST", loggedUser)){
				Criteria siteCriteria = ServiceDeskUtil.getInstance().getSiteCriteria(loggedUser, "wo", "SITEID", "SDP_REQUEST");
				Criteria nosCriteria = null;
				// Users with this role also see requests that have no site. Rows with a null
				// SITEID are ORed into the site criteria, or become the only site filter when
				// getSiteCriteria returned null.
				if(ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")){
					if(siteCriteria != null){
						siteCriteria = siteCriteria.or(new Criteria(Column.getColumn("wo","SITEID"), null, 0));
					}
					else{
						siteCriteria = new Criteria(Column.getColumn("wo","SITEID"), null, 0);
					}
				}
				// A null site criteria adds no restriction, so every site's requests pass.
				if(siteCriteria != null){
					allCrit = allCrit.and(siteCriteria);
				}
			}

			sql.setCriteria(allCrit);
			DataObject daob = DataAccessUtil.getInstance().get(sql);

			Iterator iter = daob.getRows("wo");
			while(iter.hasNext()){
				Row woRow = (Row) iter.next();

				Criteria woCrit = new Criteria(Column.getColumn("wos","WORKORDERID"),woRow.get("WORKORDERID"),0);
				// The status row comes from the DataObject already fetched through the join, so no
				// query runs per request.
				Row wosRow = daob.getRow("wos",woCrit);
				Long critTime = (Long)woRow.get("DUEBYTIME");
				// Uses the same column as the filter chosen above.
				if(backupTchBehav.equals("CreatedTime")){
					critTime = (Long)woRow.get("CREATEDTIME");
				}
				// Rows without a time are left out of the map entirely rather than given a key.
				if(critTime != null){
					Date critDate=new Date(critTime.longValue());
					// getDate() gives the day of the month, 1 to 31, in the JVM's default time
					// zone, boxed as an Integer. Keys repeat across months, so a range from the
					// 28th to the 3rd of the next month puts the 1st of the first month and the
					// 1st of the next month in the same list.
					Object key = critDate.getDate();
					ArrayList list = (ArrayList) techCounts.get(key);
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
					// Putting the list back is needed only when it was just created. For an
					// existing key it stores the same list again.
					techCounts.put(key,list);
				}
			}
		}
		return techCounts;
	}

	public HashMap getReminderCountForTech(Long techId, long startTime , long endTime) throws Exception {
		// One entry per TaskTable row whose TASKDATE falls in the range and whose USERID is the
		// technician.
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("TaskTable"));
		sql.addSelectColumn(Column.getColumn("TaskTable","*"));
		Criteria startCrit = new Criteria(Column.getColumn("TaskTable", "TASKDATE"), startTime, 4);
		Criteria endCrit = new Criteria(Column.getColumn("TaskTable","TASKDATE"), endTime, 6);
		Criteria timeCrit = startCrit.and(endCrit);
		Criteria techCrit = new Criteria(Column.getColumn("TaskTable", "USERID"), techId, 0);
		sql.setCriteria(timeCrit.and(techCrit));
		DataObject daob = DataAccessUtil.getInstance().get(sql);

		Iterator iter = daob.getRows("TaskTable");
		HashMap techCounts = new HashMap();
		while(iter.hasNext()){
				Row woRow = (Row) iter.next();

				Long dueByTime = (Long)woRow.get("TASKDATE");
				if(dueByTime != null){
					Date dueDate=new Date(dueByTime.longValue());
					Object key = dueDate.getDate();
					ArrayList list = (ArrayList) techCounts.get(key);
					if(list == null){
					   list = new ArrayList();
					}
					HashMap values = new HashMap();
					values.put("ITEMID", woRow.get("TASKID"));
					values.put("TITLE", woRow.get("TASKTEXT"));
					// TIME keeps the raw millisecond value, so the caller can show the time of day
					// that the day key drops.
					values.put("TIME", dueByTime);
					list.add(values);
					techCounts.put(key,list);
				}
			}
		return techCounts;
	}

	public HashMap getTaskCountForTech(Long techId, long startTime , long endTime,boolean siteVisit) throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("TaskDetails"));
		sql.addSelectColumn(Column.getColumn("TaskDetails","*"));
		Criteria startCrit = new Criteria(Column.getColumn("TaskDetails", "SCHEDULEDENDTIME"), startTime, 4);
		Criteria endCrit = new Criteria(Column.getColumn("TaskDetails","SCHEDULEDENDTIME"), endTime, 6);
		Criteria timeCrit = startCrit.and(endCrit);
		Criteria techCrit = new Criteria(Column.getColumn("TaskDetails", "OWNERID"), techId, 0);
		// Site visits and ordinary tasks are fetched by separate calls. Only rows whose
		// ISSITEVISIT equals siteVisit are returned.
		techCrit = techCrit.and(new Criteria(Column.getColumn("TaskDetails","ISSITEVISIT"),Boolean.valueOf(siteVisit),0));
		techCrit = techCrit.and(timeCrit);
		// A null scope criteria means the user's task scope adds no restriction.
		Criteria scopeCrit=TaskScopeUtils.getInstance().getScopeCriteriaForUser();
		if(scopeCrit!=null) {
			techCrit = techCrit.and(scopeCrit);
		}
		sql.setCriteria(techCrit);
		DataObject daob = DataAccessUtil.getInstance().get(sql);

		Iterator iter = daob.getRows("TaskDetails");
		HashMap techCounts = new HashMap();
		while(iter.hasNext()){
				Row woRow = (Row) iter.next();
				String module = woRow.get("MODULE").toString();
				// Tasks of the problem or change module are kept only when ITIL is enabled. Tasks
				// of any other module are always kept. The module name is compared ignoring case.
				if(!(module.equalsIgnoreCase("problem") || module.equalsIgnoreCase("change")) ||
					((module.equalsIgnoreCase("problem") || module.equalsIgnoreCase("change")) && HdServiceDeskUtil.getInstance().isITILEnabled())){
					Long dueByTime = (Long)woRow.get("SCHEDULEDENDTIME");
					if(dueByTime != null){
						Date dueDate=new Date(dueByTime.longValue());
						Object key = dueDate.getDate();
						ArrayList list = (ArrayList) techCounts.get(key);
						if(list == null){
						   list = new ArrayList();
						}

						HashMap values = new HashMap();
						values.put("ITEMID", woRow.get("TASKID"));
						values.put("TITLE", woRow.get("TITLE"));
						values.put("SCHEDULEDSTARTTIME", woRow.get("SCHEDULEDSTARTTIME"));
						values.put("STATUSID", woRow.get("STATUSID"));

						list.add(values);
						techCounts.put(key,list);
					}
				}
			}
		return techCounts;
	}

	public HashMap getProblemCountForTech(Long techId, long startTime , long endTime) throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Problem"));
		sql.addSelectColumn(Column.getColumn("Problem","*"));
		Criteria startCrit = new Criteria(Column.getColumn("Problem", "DUEBYTIME"), startTime, 4);
		Criteria endCrit = new Criteria(Column.getColumn("Problem","DUEBYTIME"), endTime, 6);
		Criteria timeCrit = startCrit.and(endCrit);
		Criteria techCrit = new Criteria(Column.getColumn("Problem", "OWNERID"), techId, 0);
		Criteria finalCrit = timeCrit.and(techCrit);
		// The site restriction is added only when sites are enabled. It is built for the logged-in
		// user, not for techId.
		if(ServiceDeskUtil.getInstance().isSiteEnabled()) {
			finalCrit = finalCrit.and(ProblemAndChangeUtil.getInstance().getSiteRestrictionCriteria(ServiceDeskUtil.getInstance().getUserId(), "Problem"));
		}
		sql.setCriteria(finalCrit);
		DataObject daob = DataAccessUtil.getInstance().get(sql);

		Iterator iter = daob.getRows("Problem");
		HashMap techCounts = new HashMap();
		while(iter.hasNext()){
				Row woRow = (Row) iter.next();

				Long dueByTime = (Long)woRow.get("DUEBYTIME");
				if(dueByTime != null){
					Date dueDate=new Date(dueByTime.longValue());
					Object key = dueDate.getDate();
					ArrayList list = (ArrayList) techCounts.get(key);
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
					techCounts.put(key,list);
				}
			}
		return techCounts;
	}

	public HashMap getChangeCountForTech(Long techId, long startTime , long endTime) throws Exception {
		// Change counts come entirely from AccessTheChange. This page applies no filtering of its
		// own to them.
		AccessTheChange cmAcc = AccessTheChange.getInstance();
		return cmAcc.getChangeCountForTech(techId, startTime, endTime);
	}

	public ArrayList getWeekEnds(String siteId) throws Exception {
		return HdServiceDeskUtil.getInstance().getWeekEnds(siteId);
	}

	public HashMap getLeaveDaysForTech(Long techId, long startTime, long endTime) throws Exception {
		return HdServiceDeskUtil.getInstance().getLeaveDaysForTech(techId, startTime, endTime);
	}

	public HashMap getWeekEndMap() throws Exception {
		return HdServiceDeskUtil.getInstance().getWeekEndMap();
	}

	private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

	private static Map<String, Long> _jspx_dependants;

	static {
		// Maps each included fragment to its last-modified time. Jasper compares these through
		// getDependants() to decide whether the page must be recompiled after an include changes.
		_jspx_dependants = new HashMap<String, Long>(10);
		_jspx_dependants.put("/home/RequesterHomePage.jspf", Long.valueOf(1554989159000L));
		_jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
		_jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
		_jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
		_jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
		_jspx_dependants.put("/jsp/Footer.jspf", Long.valueOf(1554989159000L));
		_jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
		_jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
		_jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
		_jspx_dependants.put("/calendar/CalendarInclude.jspf", Long.valueOf(1554989159000L));
	}

	public Map<String, Long> getDependants() {
		return _jspx_dependants;
	}

	private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
	private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
	private ExpressionFactory _el_expressionfactory;
	private InstanceManager _jsp_instancemanager;

	public void _jspInit() {
		// Pools are obtained per servlet config. Each one taken here must be released in
		// _jspDestroy.
		_005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
		_jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
	}

	/**
	 * Releases the tag handler pools created in _jspInit. A pool added there but left out here
	 * would keep its handlers after the page is unloaded.
	 */
	public void _jspDestroy() {
		_005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
		_005fjspx_005ftagPool_005fmsp_005fisMSP.release();
	}

}
