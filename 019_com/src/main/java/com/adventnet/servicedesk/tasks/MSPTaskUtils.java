/*
 * Adds account linkage to task handling through TaskAccountMapping rows that tie a task id to an
 * account id. The singleton's form factory returns MSPTaskDetailsForm, which the casts in the
 * overrides depend on. Account ids come in from the AccountName request parameter, or default to
 * the account of the task's site or project site when missing. An unset or zero id removes the
 * mapping rows on create and update. The select query and DB-to-form maps are extended so reads
 * return the account id and name, and two lookups map a task to its account and an account to its
 * tasks.
 */
package com.adventnet.servicedesk.tasks;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.util.ProjectUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MSPTaskUtils extends TaskUtils {

	private static MSPTaskUtils util = null;

	public MSPTaskUtils() {
		super();
	}

	/**
	 * Lazy, synchronized singleton; the public constructor still allows separate instances to be
	 * made.
	 */
	public static synchronized MSPTaskUtils getInstance() {
		if (util == null) {
			util = new MSPTaskUtils();
		}
		return util;
	}

	/**
	 * Every form created here is an MSPTaskDetailsForm, which the casts in the overrides below
	 * require.
	 */
	public TaskDetailsForm getTaskDetailsForm() throws Exception {
		return new MSPTaskDetailsForm();
	}
	
	@Override
	protected void loadHTMLTOJForm(TaskDetailsForm form, SDRequestWrapper request)
			throws Exception {
		super.loadHTMLTOJForm(form, request);
		MSPTaskDetailsForm f = (MSPTaskDetailsForm)form;
		// The account is changed only when AccountName is sent. "none", in any letter case, maps
		// to 0, which later steps treat as no account.
		if(request.getParameter("AccountName") != null){
			String accName = request.getParameter("AccountName");
			if(accName.equalsIgnoreCase("none")){
				f.setAccountId(0L);
			}
			else{
				// Any other value is resolved to an account id by name.
				f.setAccountId(AccountUtil.getInstance().getMSPAccountId(accName));
			}
		}
		
	}

	@Override
	protected DataObject loadTaskFormToDO(TaskDetailsForm taskForm)
			throws Exception {
		MSPTaskDetailsForm f = (MSPTaskDetailsForm) taskForm;
		String module = f.getModule();
		// Defaulting runs only when the module is set and no account was chosen (null or 0).
		if (module != null
				&& (f.getAccountId() == null || f.getAccountId() == 0)) {
			// Request, problem and change tasks take the account of the task's site, and milestone
			// and project tasks take the account of the project's site. Other modules get no
			// default.
			if ("request".equals(module) || "problem".equals(module)
					|| "change".equals(module)) {
				f.setAccountId(AccountUtil.getInstance().getAccountForSite(f.getSiteid()));
			} else if("milestone".equals(module) || "project".equals(module)){
				f.setAccountId(AccountUtil.getInstance().getAccountForSite(
						ProjectUtil.getInstance().getProjectSiteID(f.getProjectid())));
			}
		}
		// The parent builds the DO after defaulting, so the resolved account id is the one it
		// maps.
		DataObject taskDO = super.loadTaskFormToDO(taskForm);
		// If there is still no account after defaulting, the TaskAccountMapping rows are removed
		// from the DO before it is returned.
		if (f.getAccountId() == null || f.getAccountId() == 0) {
			taskDO.deleteRows("TaskAccountMapping", (Criteria) null);
		}
		return taskDO;
	}

	@Override
	protected DataObject updateTaskFormToDO(TaskDetailsForm updatedForm,
			DataObject dob) throws Exception {
		DataObject taskDO = super.updateTaskFormToDO(updatedForm, dob);
		MSPTaskDetailsForm f = (MSPTaskDetailsForm) updatedForm;
		// Clearing the account on update deletes the task's mapping, matched by task id, through
		// ResourcesUtil and also from the returned DO.
		if (f.getAccountId() == null || f.getAccountId() == 0) {
			Criteria c = new Criteria(Column.getColumn("TaskAccountMapping",
					"TASKID"), updatedForm.getTaskID(), QueryConstants.EQUAL);
			ResourcesUtil.getInstance().delete(c);
			taskDO.deleteRows("TaskAccountMapping", c);
		}
		return taskDO;

	}

	@Override
	public SelectQueryImpl getTaskSelectQuery() throws Exception {
		SelectQueryImpl taskQuery = super.getTaskSelectQuery();
		// LEFT joins keep tasks that have no account mapping, or no matching organization, in the
		// result.
		taskQuery.addJoin(new Join("TaskDetails", "TaskAccountMapping",
				new String[] { "TASKID" }, new String[] { "TASKID" },
				Join.LEFT_JOIN));
		taskQuery.addSelectColumn(Column
				.getColumn("TaskAccountMapping", "*"));
		taskQuery.addJoin(new Join("TaskAccountMapping", "SDOrganization",
				new String[] { "ACCOUNTID" }, new String[] { "ORG_ID" },
				Join.LEFT_JOIN));
		taskQuery.addSelectColumn(Column
				.getColumn("SDOrganization", "ORG_ID"));
		// The organization name is aliased AccountName, the same name as the request parameter
		// read in loadHTMLTOJForm.
		taskQuery.addSelectColumn(Column.getColumn("SDOrganization",
				"NAME", "AccountName"));
		return taskQuery;
	}

	@Override
	public Hashtable getTaskDBTOJForm() throws Exception {
		Hashtable dbToJForm = super.getTaskDBTOJForm();
		// put replaces any uvhFKList value the parent set with these two TASKID-keyed entries.
		dbToJForm.put("uvhFKList", new String[] {"TaskDescription:TASKID",
			"TaskAccountMapping:TASKID"});
		// Maps the joined ACCOUNTID column onto the form's AccountId property.
		dbToJForm.put("TaskAccountMapping:ACCOUNTID", "AccountId");
		return dbToJForm;
	}

	@Override
	public Map getTaskhtmlTOJForm() throws Exception {
		Map htmlTOJForm = super.getTaskhtmlTOJForm();
		htmlTOJForm.put("ACCOUNTID", "AccountId");
		return htmlTOJForm;
	}

	@Override
	public DataObject getTaskDetailsDO(Long taskId, Boolean applyScopeCrit) throws Exception {
		DataObject taskDO = super.getTaskDetailsDO(taskId, applyScopeCrit);
		// A task with no mapping gets a row with a null ACCOUNTID, so the returned DO always
		// contains a TaskAccountMapping row.
		if (!taskDO.containsTable("TaskAccountMapping")) {
			Row taskAccRow = new Row("TaskAccountMapping");
			taskAccRow.set("TASKID", taskId);
			taskAccRow.set("ACCOUNTID", null);
			taskDO.addRow(taskAccRow);
		}
		return taskDO;
	}
	/**
	 * Returns null when no mapping row exists or when the row's ACCOUNTID is null. If several rows
	 * match, the first row's value is used.
	 */
	public Long getAccountIDForTask(Long taskId) throws Exception{
		SelectQueryImpl taskQuery = new SelectQueryImpl(Table.getTable("TaskAccountMapping"));
		taskQuery.addSelectColumn(Column.getColumn("TaskAccountMapping", "*"));
		Criteria cr1 = new Criteria(Column.getColumn("TaskAccountMapping", "TASKID"), taskId, QueryConstants.EQUAL);
		taskQuery.setCriteria(cr1);
		DataObject taskAccObj = DataAccessUtil.getInstance().get(taskQuery);
		if(taskAccObj.isEmpty()){
			return null;
		}
		return (Long)taskAccObj.getFirstRow("TaskAccountMapping").get("ACCOUNTID");
	}
	
	public List getTasksForAccount(Long accId) throws Exception{
		ArrayList taskList = new ArrayList();
		// Reuses the full task query so that the account join exists for the ACCOUNTID criteria.
		SelectQueryImpl taskDetailsQuery = getTaskSelectQuery();
		Criteria cr1 = new Criteria(Column.getColumn("TaskAccountMapping", "ACCOUNTID"), accId, QueryConstants.EQUAL);
		taskDetailsQuery.setCriteria(cr1);
		DataObject taskDetailsObj = DataAccessUtil.getInstance().get(taskDetailsQuery);
		// Only task ids are collected, one per TaskDetails row. An empty result gives an empty
		// list, never null.
		if(!taskDetailsObj.isEmpty()) {
			Row row;
			for(Iterator iter = taskDetailsObj.getRows("TaskDetails");iter.hasNext();) {
				row = (Row)iter.next();
				taskList.add((Long)row.get("TASKID"));
			}
		}
		return taskList;
		
	}
}
