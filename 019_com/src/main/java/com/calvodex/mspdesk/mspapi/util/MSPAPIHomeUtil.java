/*
 * Serves task data to an API layer and applies task changes sent through it, on top of the
 * persistence query library. Read methods build SelectQuery objects over TaskDetails and its link
 * tables (request, problem, change, project, account), run them through DataAccessUtil and flatten
 * the rows into String arrays or lists of them. Write methods turn a Properties map into a task
 * form via setPropertiesToTaskForm and hand it to TaskUtils, which stores it. The list methods
 * return unexecuted queries that all share one base criteria for scope. The only state held is the
 * lazily created singleton.
 */
package com.calvodex.mspdesk.mspapi.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.change.ChangeManagementUtil;
import com.adventnet.servicedesk.common.MSPProblemAndChangeUtil;
import com.adventnet.servicedesk.tasks.MSPTaskDetailsForm;
import com.adventnet.servicedesk.tasks.TaskDetailsForm;
import com.adventnet.servicedesk.tasks.TaskScopeUtils;
import com.adventnet.servicedesk.tasks.TaskSummaryUtils;
import com.adventnet.servicedesk.tasks.TaskUtils;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.project.util.ProjectPermissionUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Logger;

public class MSPAPIHomeUtil extends MSPAPIUtil {

	protected MSPAPIHomeUtil() {}

	/**
	 * Creates the single instance on first call; the method is synchronized on the class, so
	 * concurrent first callers cannot each build their own copy.
	 */
	public static synchronized MSPAPIHomeUtil getInstance() {
		if (apiUtil == null) {
			apiUtil = new MSPAPIHomeUtil();
		}
		return apiUtil;
	}

	/**
	 * To get various filters for all tasks and logged-in user's tasks
	 */
	public ArrayList getTaskFilters(Long userId, ResourceBundle bnd) throws Exception {
		// Each entry is a String[3]: an English label, the filter code, and the label from the
		// given bundle. The user's own filters come first, then the group-wide ones. A missing
		// bundle key makes getString throw MissingResourceException, so every key listed here must
		// exist.
		ArrayList taskFilters = new ArrayList();
		taskFilters.add(new String[] { "My open tasks", "MYOPEN", bnd.getString("sdp.tasks.globle.MyOpen") });
		taskFilters.add(new String[] { "My overdue tasks", "MYOVERDUE", bnd.getString("sdp.tasks.globle.MyOverdue") });
		taskFilters.add(new String[] { "My tasks due today", "MYDUETODAY", bnd.getString("sdp.tasks.globle.MyDueToday") });
		// The two site-visit filters appear only when site visits are enabled; the same check
		// repeats below for the non-personal pair.
		if (TaskScopeUtils.getInstance().isTaskSiteVisitEnabled()) {
			taskFilters.add(new String[] { "My site visits for today", "MYSITEVISITTODAY", bnd.getString("sdp.tasks.globle.MySiteVisitsToday") });
			taskFilters.add(new String[] { "My site visits", "MYSITEVISIT", bnd.getString("sdp.tasks.globle.MySiteVisits") });
		}
		taskFilters.add(new String[] { "All my tasks", "MYALLTASKS", bnd.getString("sdp.tasks.globle.MyAllTasks") });

		taskFilters.add(new String[] { "Open tasks", "OPEN", bnd.getString("sdp.tasks.globle.OpenTasks") });
		taskFilters.add(new String[] { "Overdue tasks", "OVERDUE", bnd.getString("sdp.tasks.globle.Overdue") });
		taskFilters.add(new String[] { "Tasks due today", "DUETODAY", bnd.getString("sdp.tasks.globle.DueToday") });
		if (TaskScopeUtils.getInstance().isTaskSiteVisitEnabled()) {
			taskFilters.add(new String[] { "Site visits for today", "TODAYSITEVISIT", bnd.getString("sdp.tasks.globle.SiteVisitsToday") });
			taskFilters.add(new String[] { "Site visits", "SITEVISIT", bnd.getString("sdp.tasks.globle.SiteVisits") });
		}
		taskFilters.add(new String[] { "Pending tasks from my group", "GROUPTASKS", bnd.getString("sdp.tasks.global.grouppending") });

		// userId is used only here: the ALLTASKS entry is offered only to users holding the
		// SDAdmin role.
		if (HdServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", userId)) {
			taskFilters.add(new String[] { "All Tasks", "ALLTASKS", bnd.getString("sdp.tasks.globle.AllTasks") });
		}
		return taskFilters;
	}

	/**
	 * Builds the query for a single task. Every join is LEFT, so a task with no request, problem,
	 * change, project, description or account link still comes back, with those tables simply
	 * missing from the result. Lookup tables contribute only their id and name columns.
	 */
	private SelectQuery getTaskDetailsSelectQuery(Long taskId) throws Exception {

		SelectQuery query = new SelectQueryImpl(Table.getTable("TaskDetails"));
		String[] taskIdColumn = { "TASKID" };
		query.addJoin(new Join("TaskDetails", "WorkOrderToTaskDetails",taskIdColumn,new String[] { "TASKID" },Join.LEFT_JOIN));
		query.addJoin(new Join("TaskDetails", "ProblemToTaskDetails",taskIdColumn,new String[] { "TASKID" },Join.LEFT_JOIN));
		query.addJoin(new Join("TaskDetails", "ChangeToTaskDetails",taskIdColumn,new String[] { "TASKID" },Join.LEFT_JOIN));
		query.addJoin(new Join("TaskDetails", "TaskToProjects",taskIdColumn,new String[] { "TASKID" },Join.LEFT_JOIN));
		query.addJoin(new Join("TaskDetails", "QueueDefinition",new String[] { "GROUPID" },new String[] { "QUEUEID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("TaskDetails", "StatusDefinition",new String[] { "STATUSID" },new String[] { "STATUSID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("TaskDetails", "TaskDescription",taskIdColumn,new String[] { "TASKID" },Join.LEFT_JOIN));
		query.addJoin(new Join("TaskDetails", "PriorityDefinition",new String[] { "PRIORITYID" },new String[] { "PRIORITYID" },Join.LEFT_JOIN));
		query.addJoin(new Join("TaskDetails", "TaskAccountMapping",taskIdColumn,taskIdColumn,Join.LEFT_JOIN));

		query.setCriteria(new Criteria(Column.getColumn("TaskDetails","TASKID"), taskId,QueryConstants.EQUAL));

		query.addSelectColumn(Column.getColumn("TaskDetails","*"));
		query.addSelectColumn(Column.getColumn("WorkOrderToTaskDetails","*"));
		query.addSelectColumn(Column.getColumn("ProblemToTaskDetails","*"));
		query.addSelectColumn(Column.getColumn("ChangeToTaskDetails","*"));
		query.addSelectColumn(Column.getColumn("TaskToProjects","*"));
		query.addSelectColumn(Column.getColumn("QueueDefinition","QUEUEID"));
		query.addSelectColumn(Column.getColumn("QueueDefinition","QUEUENAME"));
		query.addSelectColumn(Column.getColumn("StatusDefinition","STATUSID"));
		query.addSelectColumn(Column.getColumn("StatusDefinition","STATUSNAME"));
		query.addSelectColumn(Column.getColumn("TaskDescription","*"));
		query.addSelectColumn(Column.getColumn("PriorityDefinition","PRIORITYID"));
		query.addSelectColumn(Column.getColumn("PriorityDefinition","PRIORITYNAME"));
		query.addSelectColumn(Column.getColumn("TaskAccountMapping","*"));

		return query;
	}

	/**
	 * Returns a 19-element array, or null when the task row is not found. Order: 0 task id, 1
	 * index, 2 creator name, 3 group name, 4 owner name, 5 created date, 6-7 scheduled start/end,
	 * 8-9 actual start/end, 10 title, 11 description, 12 module, 13 linked entity id, 14 status
	 * name, 15 remind-before, 16 site-visit flag, 17 priority name, 18 account name. Callers index
	 * into it by position, so the order must not change.
	 */
	public String[] getTaskDetails(Long taskId) throws Exception {
		DataObject dataObject = DataAccessUtil.getInstance().get(getTaskDetailsSelectQuery(taskId));

		String taskDescription="";
		// The description stays "" when the task has no TaskDescription row.
		if(!dataObject.isEmpty() && dataObject.containsTable("TaskDescription")) {
			Row descriptionRow = dataObject.getRow("TaskDescription");
			taskDescription = (String)descriptionRow.get("DESCRIPTION");
		}
		if(!dataObject.isEmpty() && dataObject.containsTable("TaskDetails")) {
			Row taskRow = dataObject.getRow("TaskDetails");
			String entity=(String)taskRow.get("MODULE");
			// Which link table supplies the entity id depends on the stored MODULE, compared
			// case-insensitively. For any other module, such as a general task, element 13 stays
			// "".
			String entityId="";
			if("Request".equalsIgnoreCase(entity)){
				Row entityRow = dataObject.getRow("WorkOrderToTaskDetails",new Criteria(Column.getColumn("WorkOrderToTaskDetails", "TASKID"), taskId, QueryConstants.EQUAL));
				entityId=String.valueOf((Long)entityRow.get("WORKORDERID"));
			}
			else if("Problem".equalsIgnoreCase(entity)) {
				Row entityRow = dataObject.getRow("ProblemToTaskDetails",new Criteria(Column.getColumn("ProblemToTaskDetails", "TASKID"), taskId, QueryConstants.EQUAL));
				entityId=String.valueOf((Long)entityRow.get("PROBLEMID"));
			}
			else if("Change".equalsIgnoreCase(entity)) {
				Row entityRow = dataObject.getRow("ChangeToTaskDetails",new Criteria(Column.getColumn("ChangeToTaskDetails", "TASKID"), taskId, QueryConstants.EQUAL));
				entityId=String.valueOf((Long)entityRow.get("CHANGEID"));
			}
			else if("Milestone".equalsIgnoreCase(entity)) {
				Row entityRow = dataObject.getRow("TaskToProjects",new Criteria(Column.getColumn("TaskToProjects", "TASKID"), taskId, QueryConstants.EQUAL));
				entityId=String.valueOf((Long)entityRow.get("PROJECTID"));
			}
			String createdBy="";
			Long tmpLong=(Long)taskRow.get("CREATEDBY"); 
			if(tmpLong!=null) {
				createdBy=ServiceDeskUtil.getInstance().getUserName(tmpLong);
			}

			String owner="";
			tmpLong=(Long)taskRow.get("OWNERID"); 
			if(tmpLong!=null) {
				owner=ServiceDeskUtil.getInstance().getUserName(tmpLong);
			}
			String groupName="";
			// The joined lookup rows are matched against the task's own GROUPID, STATUSID and
			// PRIORITYID; when no row matches, the name stays "".
			Row groupRow = dataObject.getRow("QueueDefinition",new Criteria(Column.getColumn("QueueDefinition", "QUEUEID"), taskRow.get("GROUPID"), QueryConstants.EQUAL));
			if(groupRow!=null) {
				groupName=(String)groupRow.get("QUEUENAME");
			}
			String status="";
			Row statusRow = dataObject.getRow("StatusDefinition",new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), taskRow.get("STATUSID"), QueryConstants.EQUAL));
			if(statusRow!=null) {
				status=(String)statusRow.get("STATUSNAME");
			}
			String remindBefore="";
			if(taskRow.get("REMINDBEFORE")!=null) {
				remindBefore=String.valueOf((Long)taskRow.get("REMINDBEFORE"));
			}
			String priority="";
			Row priorityRow = dataObject.getRow("PriorityDefinition",new Criteria(Column.getColumn("PriorityDefinition", "PRIORITYID"), taskRow.get("PRIORITYID"), QueryConstants.EQUAL));
			if(priorityRow!=null) {
				priority=(String)priorityRow.get("PRIORITYNAME");
			}
			String account="";
			if(dataObject.containsTable("TaskAccountMapping")) {
				account = AccountUtil.getInstance().getAccountName((Long)dataObject.getRow("TaskAccountMapping").get("ACCOUNTID"));
			}
			// The numeric and boolean fields go through String.valueOf(Object), so a null column
			// comes out as the text "null", not "". For example, a task never started gives "null"
			// at positions 8 and 9.
			return new String[] {String.valueOf(taskId),
					String.valueOf((Long)taskRow.get("TASKINDEX")),
					createdBy,
					groupName,
					owner,
					String.valueOf((Long)taskRow.get("CREATEDDATE")),
					String.valueOf((Long)taskRow.get("SCHEDULEDSTARTTIME")),
					String.valueOf((Long)taskRow.get("SCHEDULEDENDTIME")),
					String.valueOf((Long)taskRow.get("ACTUALSTARTTIME")),
					String.valueOf((Long)taskRow.get("ACTUALENDTIME")),
					(String)taskRow.get("TITLE"),
					taskDescription,
					entity,
					entityId,
					status,
					remindBefore,
					String.valueOf((Boolean)taskRow.get("ISSITEVISIT")),
					priority,
					account
			};
		}
		else {
			return null;
		}
	}
	
	/**
	 * Returns one String[4] per comment: comment id, text, owner's user name, and created time as
	 * a number string. The sort is descending on CREATEDTIME, so the newest comment is first. A
	 * task with no comments yields an empty list, never null.
	 */
	public ArrayList getTaskComments(Long taskId)  throws Exception{
		
			ArrayList returnValue= new ArrayList();
			SelectQuery query= new SelectQueryImpl(Table.getTable("TaskToComment"));
			query.addJoin(new Join("TaskToComment", "Comments",new String[] { "COMMENTID" },new String[] { "COMMENTID" },Join.LEFT_JOIN));
			query.setCriteria(new Criteria(Column.getColumn("TaskToComment", "TASKID"), taskId, QueryConstants.EQUAL));
			query.addSelectColumn(Column.getColumn("TaskToComment","*"));
			query.addSelectColumn(Column.getColumn("Comments","*"));
			SortColumn sortColumn=new SortColumn(Column.getColumn("Comments","CREATEDTIME"), false);
			query.addSortColumn(sortColumn);
			DataObject dataObject = DataAccessUtil.getInstance().get(query);
			
			if(!dataObject.isEmpty() && dataObject.containsTable("Comments")) {
				Iterator commentsIter = dataObject.getRows("Comments");
				while(commentsIter.hasNext()){
					Row commentRow = (Row)commentsIter.next();
					String comment[] = {	String.valueOf(commentRow.get("COMMENTID")),
											(String)commentRow.get("COMMENT"),
											ServiceDeskUtil.getInstance().getUserName((Long)commentRow.get("COMMENTOWNER")),
											String.valueOf(commentRow.get("CREATEDTIME")) };
					returnValue.add(comment);
				}
			}
			return returnValue;
	}
	
	/**
	 * Collects the ids of every task linked to this one through Task_Dependencies in either
	 * direction, then passes them on. They are used only to mark which of the same entity's tasks
	 * are linked.
	 */
	public ArrayList[] getTaskDependencies(Long taskId)  throws Exception{
		
		HashSet associatedTasks=new HashSet();
		//Tasks which depends on current task
		Criteria dependsOnCriteria=new Criteria(Column.getColumn("Task_Dependencies","TASKID"), taskId, QueryConstants.EQUAL);
		associatedTasks=getDependentTasks(dependsOnCriteria,"CHILD_TASKID");
		//Tasks which are dependent on current task
		Criteria dependentCriteria=new Criteria(Column.getColumn("Task_Dependencies","CHILD_TASKID"), taskId, QueryConstants.EQUAL);
		associatedTasks.addAll(getDependentTasks(dependentCriteria,"TASKID"));
		
		return getDependentEntityTasks(taskId,associatedTasks);
	}
	
	/**
	 * Returns the value of retrieveColumn from each Task_Dependencies row that matches the
	 * criteria. Because the result is a HashSet, a task linked twice appears once; with no
	 * matching rows the set is empty.
	 */
	private HashSet getDependentTasks(Criteria dependencyCriteria,String retrieveColumn)  throws Exception{
		
		HashSet returnValue=new HashSet();
		SelectQuery query= new SelectQueryImpl(Table.getTable("Task_Dependencies"));
		query.setCriteria(dependencyCriteria);
		query.addSelectColumn(Column.getColumn("Task_Dependencies","*"));
		DataObject dataObject = DataAccessUtil.getInstance().get(query);
		if(dataObject.containsTable("Task_Dependencies")) {
			Iterator dependsIter = dataObject.getRows("Task_Dependencies");
			Row taskRow=null;
			while(dependsIter.hasNext()){
				taskRow=(Row)dependsIter.next();
				returnValue.add((Long)taskRow.get(retrieveColumn));
			}
		}
		return returnValue;
	}
	
	/**
	 * Finds the request, problem or change the task belongs to, checking in that order, and lists
	 * all tasks of that entity sorted by TASKINDEX. Tasks sorted before this task go into element
	 * 0 and tasks after it into element 1. When the task belongs to none of the three (a project
	 * or general task, say), both lists are returned empty.
	 */
	private ArrayList[] getDependentEntityTasks(Long taskId,HashSet associatedTasks)  throws Exception{
		
		ArrayList dependsOn=new ArrayList();
		ArrayList dependent=new ArrayList();
		Long entityId=null;
		String[] dependentTaskRow=null;
		
		// The first link table that gives an id decides the join and the criteria. The same
		// entityId variable then serves as the "found" test at the shared step below.
		entityId = (Long)DBUtilities.getInstance().getResultObject("WorkOrderToTaskDetails", new Criteria(Column.getColumn("WorkOrderToTaskDetails", "TASKID"), taskId, QueryConstants.EQUAL),"WORKORDERID");
		SelectQuery query= new SelectQueryImpl(Table.getTable("TaskDetails"));
		query.addSelectColumn(Column.getColumn("TaskDetails","TASKID"));
		query.addSelectColumn(Column.getColumn("TaskDetails","TITLE"));
		query.addSelectColumn(Column.getColumn("TaskDetails","TASKINDEX"));
		SortColumn sortColumn=new SortColumn(Column.getColumn("TaskDetails","TASKINDEX"), true);
		query.addSortColumn(sortColumn);
		Criteria criteria=null;
		if(entityId!=null)
        {
			query.addJoin(new Join("TaskDetails", "WorkOrderToTaskDetails",new String[] { "TASKID" },new String[] { "TASKID" },Join.INNER_JOIN));
			query.addSelectColumn(Column.getColumn("WorkOrderToTaskDetails","*"));
			criteria = new Criteria(Column.getColumn("WorkOrderToTaskDetails","WORKORDERID"), entityId, QueryConstants.EQUAL);
		}
		else {
			entityId = (Long)DBUtilities.getInstance().getResultObject("ProblemToTaskDetails", new Criteria(Column.getColumn("ProblemToTaskDetails", "TASKID"), taskId, QueryConstants.EQUAL),"PROBLEMID");
			if(entityId!=null)
			{
				query.addJoin(new Join("TaskDetails", "ProblemToTaskDetails",new String[] { "TASKID" },new String[] { "TASKID" },Join.INNER_JOIN));
				query.addSelectColumn(Column.getColumn("ProblemToTaskDetails","*"));
				criteria = new Criteria(Column.getColumn("ProblemToTaskDetails","PROBLEMID"), entityId, QueryConstants.EQUAL);
			}
			else {
				entityId = (Long)DBUtilities.getInstance().getResultObject("ChangeToTaskDetails", new Criteria(Column.getColumn("ChangeToTaskDetails", "TASKID"), taskId, QueryConstants.EQUAL),"CHANGEID");
				if(entityId!=null)
				{
					query.addJoin(new Join("TaskDetails", "ChangeToTaskDetails",new String[] { "TASKID" },new String[] { "TASKID" },Join.INNER_JOIN));
					query.addSelectColumn(Column.getColumn("ChangeToTaskDetails","*"));
					criteria = new Criteria(Column.getColumn("ChangeToTaskDetails","CHANGEID"), entityId, QueryConstants.EQUAL);
				}
			}
		}

		if(entityId!=null) {
			query.setCriteria(criteria);

			DataObject dependentTasks = DataAccessUtil.getInstance().get(query);
			if(dependentTasks.containsTable("TaskDetails")) {
				Iterator tasks = dependentTasks.getRows("TaskDetails");
				Row taskRow=null;
				Long doTaskId=null;
				boolean dependsOnFlag=true;
				while(tasks.hasNext()){
					taskRow=(Row)tasks.next();
					doTaskId=(Long)taskRow.get("TASKID");
					// Each row is title, task id, task index, and "true" or "false" for whether
					// the id is in associatedTasks from getTaskDependencies.
					dependentTaskRow=new String[]{(String)taskRow.get("TITLE"),String.valueOf(doTaskId),String.valueOf(taskRow.get("TASKINDEX")),String.valueOf(associatedTasks.contains(doTaskId))};
					// Once the current task is met the flag stays false. For example, with sibling
					// indexes 1, 2, 3 and 4 and the current task at 3, element 0 gets tasks 1 and
					// 2, while element 1 gets 3 and 4 before the removal below.
					if(taskId.equals(doTaskId))
					{
						dependsOnFlag=false;
					}
					if(dependsOnFlag) {
						dependsOn.add(dependentTaskRow);
					}
					else {
						dependent.add(dependentTaskRow);
					}
				}
				// The entity was found through this task's own link row, so the task itself is in
				// the result and is always the first row added to dependent. Removing index 0
				// drops it, leaving only the later tasks.
				dependent.remove(0);
			}
		}
		ArrayList returnValue[]=new ArrayList[2];
		returnValue[0]=dependsOn;
		returnValue[1]=dependent;
		return returnValue;
	}
	
	/**
	 * Get tasks list based on the Filter type
	 * @param filter
	 * @return
	 * @throws Exception
	 */
	public SelectQuery getTasksListQuery(String filter)  throws Exception{
		
		// Starts from the shared base query and ANDs in whatever TaskSummaryUtils returns for the
		// filter code, such as the codes offered by getTaskFilters. The query is returned without
		// being executed.
		SelectQuery query=null;
		query=getTaskListBaseQuery();
		Criteria criteria=query.getCriteria();
		criteria=criteria.and(TaskSummaryUtils.getInstance().getTaskCriteriaForType(filter));
		query.setCriteria(criteria);
		return query;
	}
	/**
	 * Get tasks list for the given Request id
	 * @param requestId
	 * @return
	 * @throws Exception
	 */
	public SelectQuery getTaskListQueryForWorkorder(Long requestId) throws Exception {

		SelectQuery query=getTaskListBaseQuery();
		// The INNER join drops tasks that have no request link; the criteria then keeps only those
		// of the given request.
		query.addJoin(new Join("TaskDetails", "WorkOrderToTaskDetails",new String[] { "TASKID" },new String[] { "TASKID" },Join.INNER_JOIN));
		Criteria criteria=query.getCriteria();
		criteria=criteria.and(new Criteria(Column.getColumn("WorkOrderToTaskDetails","WORKORDERID"), requestId, QueryConstants.EQUAL));	
		query.setCriteria(criteria);
		return query;
	}
	
	/**
	 * Selects only the columns needed for a list row. The project-scope part of
	 * getTaskBaseCriteria is built against TaskToProjects, so that table is joined here; the join
	 * is LEFT so tasks without a project link are kept.
	 */
	private SelectQuery getTaskListBaseQuery() throws Exception {
		SelectQuery query;
		query = new SelectQueryImpl(Table.getTable("TaskDetails"));
		Criteria criteria=getTaskBaseCriteria();
		query.setCriteria(criteria);
		query.addSelectColumn(Column.getColumn("TaskDetails","TASKID"));
		query.addSelectColumn(Column.getColumn("TaskDetails","TITLE"));
		query.addSelectColumn(Column.getColumn("TaskDetails","SCHEDULEDSTARTTIME"));
		query.addSelectColumn(Column.getColumn("TaskDetails","SCHEDULEDENDTIME"));
		query.addSelectColumn(Column.getColumn("TaskDetails","ISSITEVISIT"));
		query.addJoin(new Join("TaskDetails", "TaskToProjects",new String[] { "TASKID" },new String[] { "TASKID" },Join.LEFT_JOIN));
		return query;
	}
	
	/**
	 * To update the task details to the database 
	 * @param taskId
	 * @param props
	 * @throws Exception
	 */
	public void updateTask(Long taskId, Properties props) throws Exception{

		// Writes the id into the caller's Properties, changing it, so that setPropertiesToTaskForm
		// takes its update path and reloads the existing task. The same DataObject is then handed
		// to updateTaskFormTODB along with the filled form.
		props.setProperty("taskid",String.valueOf(taskId));
		DataObject taskDO=TaskUtils.getInstance().getTaskDetailsDO(taskId);
		TaskDetailsForm form=setPropertiesToTaskForm(props,taskDO);
		TaskUtils.getInstance().updateTaskFormTODB(form,taskDO);
	}
	
	/**
	 * To add the task to the database
	 * @param props
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public Long addTask(Properties props,Long userId) throws Exception{
		
		// A null DataObject gives a fresh form. The new id is read from the form returned by
		// addTaskPrePostHandlings.
		TaskDetailsForm form=setPropertiesToTaskForm(props,null);
		return (TaskUtils.getInstance().addTaskPrePostHandlings(form).getTaskID());
		
	}
	
	/**
	 * With a DataObject, the form starts from the stored task and only the properties present
	 * override it; without one, it starts empty. The title is required and an empty one throws.
	 * Numeric fields are checked by checkLong, so one bad number aborts the whole call. Whether
	 * "taskid" is present decides the module branch further down.
	 */
	private TaskDetailsForm setPropertiesToTaskForm(Properties props,DataObject taskDO) throws Exception{
		
		MSPTaskDetailsForm form=null;
		if(taskDO!=null) {
			Long taskID=new Long(props.getProperty("taskid"));
			form=(MSPTaskDetailsForm)TaskUtils.getInstance().getTaskDetails(taskID,taskDO,true);
		}
		else {
			form=new MSPTaskDetailsForm();
		}
		String accName=props.getProperty("accountname");
		// The literal "0" sets account id 0 directly; any other value, absent or not, is resolved
		// as an MSP account name.
		if("0".equals(accName)){
			form.setAccountId(0L);
		}
		else {
			form.setAccountId(AccountUtil.getInstance().getMSPAccountId(accName));
		}
		String temp = props.getProperty("taskid");
		if(temp!=null){
			form.setTaskID(new Long(temp));
		}
		temp = props.getProperty("title");
		if(temp!=null && !temp.trim().equals("")){
			form.setTitle(temp);
		}
		else {
			throw new Exception("title cannot be empty");
		}
		temp = props.getProperty("description");
		if(temp!=null){
			form.setDescription(temp);
		}
		// The status name is resolved to an id once, and that id is stored both as a Long and as
		// its string form.
		temp=props.getProperty("status");
		if(temp!=null){
			Long statusId=HdServiceDeskUtil.getInstance().getStatusID(temp);
			form.setStatusID(statusId);
			form.setStatus(String.valueOf(statusId));
		}
		temp=props.getProperty("priority");
		if(temp!=null){
			Criteria crit = new Criteria(Column.getColumn("PriorityDefinition","PRIORITYNAME"), temp, QueryConstants.EQUAL,false);				
			Long priorityId=(Long)DBUtilities.getInstance().getResultObject("PriorityDefinition", crit,"PRIORITYID");
			form.setPriority(priorityId);
		}
		// Unlike the other fields, comments are set even when the property is absent, so a missing
		// "comments" key sets the form's comments to null.
		form.setComments(props.getProperty("comments"));
		if(checkLong(props.getProperty("taskindex"),"taskindex")){form.setTaskIndex(new Long(props.getProperty("taskindex")));}
		// The reminder value is checked to be numeric but is stored on the form as the original
		// string.
		if(checkLong(props.getProperty("reminderdate"),"reninderdate")) {form.setRemindBefore(props.getProperty("reminderdate"));}
		if(checkLong(props.getProperty("scheduledstarttime"),"scheduledstarttime")) {form.setSchedStartTime(new Long(props.getProperty("scheduledstarttime")));}
		if(checkLong(props.getProperty("scheduledendtime"),"scheduledendtime")) {form.setSchedEndTime(new Long(props.getProperty("scheduledendtime")));}
		if(checkLong(props.getProperty("actualstarttime"),"actualstarttime")) {form.setActualStartTime(new Long(props.getProperty("actualstarttime")));}
		if(checkLong(props.getProperty("actualendtime"),"actualendtime")) {form.setActualEndTime(new Long(props.getProperty("actualendtime")));}
		String owner=props.getProperty("owner");
		// A blank owner (as a task without owner is listed) clears the owner. A name matching no
		// technician makes getTechnicianId return null, and the owner is then left as it was.
		if(owner!=null) {
			Long ownerId=getTechnicianId(owner);
			if(ownerId!=null) {form.setOwnerID(String.valueOf(ownerId));}
			else if(owner.trim().equals("")) {form.setOwnerID(null);}
		}
		
		String siteId = props.getProperty("siteid");
		String groupName=props.getProperty("group");
		// A group is applied only when both a group name and a site id are given. The literal text
		// "null" counts as no group, because the queue name is resolved within that site.
		if(groupName!=null && !"null".equals(groupName) && !"".equals(groupName) && siteId != null)
		{
			form.setGroupID(new Long(QueueUtil.getInstance().getQueueID(groupName,new Long(siteId))));
		}
		
		String module=null;
		// For an existing task the module is always the stored one and any "module" property is
		// ignored. For a non-general task that has an account mapping, the stored account replaces
		// whatever the "accountname" property set above.
		if(form.getTaskID()!=null) {
			DataObject dob = TaskUtils.getInstance().getTaskDetailsDO(form.getTaskID());
			if(!dob.isEmpty() && dob.containsTable("TaskDetails")) {
				module=(String)dob.getFirstValue("TaskDetails","MODULE");
				if(!"general".equalsIgnoreCase(module) && dob.containsTable("TaskAccountMapping")) {
					form.setAccountId((Long)dob.getFirstValue("TaskAccountMapping","ACCOUNTID"));
				}
				form.setModule(module.toLowerCase());
			}
		}
		else {
			// A new task with no module becomes "General", and the form always holds the
			// lowercased module name. For request, problem or change tasks with a valid numeric
			// id, the id becomes the associated entity; if an account id is already set, it is
			// replaced with the account derived from that entity's site or problem.
			module=props.getProperty("module");
			if(module==null || module.trim().equals("")) {
				module="General";
			}
			form.setModule(module.toLowerCase());
			if("Request".equalsIgnoreCase(module) && checkLong(props.getProperty("workorderid"),"workorderid")) {
				Long taskwoId=new Long(props.getProperty("workorderid"));
				form.setAssocentity(taskwoId);
				if(form.getAccountId() != null) {
					form.setAccountId(AccountUtil.getInstance().getAccountForSite(WorkOrderUtil.getInstance().getWorkorderSiteId(taskwoId)));
				}
			}
			else if("Problem".equalsIgnoreCase(module) && checkLong(props.getProperty("problemid"),"problemid")) {
				Long taskprobId=new Long(props.getProperty("problemid"));
				form.setAssocentity(taskprobId);
				if(form.getAccountId() != null) {
					form.setAccountId(MSPProblemAndChangeUtil.getInstance().getProblemAccountID(taskprobId));
				}
			}
			else if("Change".equalsIgnoreCase(module) && checkLong(props.getProperty("changeid"),"changeid")) {
				Long taskchangeId=new Long(props.getProperty("changeid"));
				form.setAssocentity(taskchangeId);
				if(form.getAccountId() != null) {
					form.setAccountId(AccountUtil.getInstance().getAccountForSite(ChangeManagementUtil.getInstance().getSIteIdForChange(taskchangeId)));
				}
			}
		}
		// Only the exact text "true" marks a site visit. Any other value leaves the form as it
		// was, so an existing task's site-visit setting cannot be cleared this way.
		if("true".equals(props.getProperty("issitevisit"))) {
			form.setSiteVisit("SiteVisit");
		}
		return form;
	}
	
	/**
	 * To get task created date
	 * @param taskId
	 * @return
	 * @throws Exception
	 */
	public Long getTaskCreatedDate(Long taskId)  throws Exception{
		
		// Reads only CREATEDDATE for the given task id through DBUtilities.getResultObject.
		return (Long)DBUtilities.getInstance().getResultObject("TaskDetails", new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskId, QueryConstants.EQUAL),"CREATEDDATE");
	
	}
	
	/**
	 * Returns false for a null value, so the caller skips that field, and true when the value
	 * parses as a Long. A non-numeric value throws a plain Exception, and the message is the same
	 * whatever propertyName is given.
	 */
	private boolean checkLong(String longValue, String propertyName) throws Exception	{
		if(longValue !=null)	{
			try {
			new Long(longValue);
			}
			catch (NumberFormatException nf) {
				throw new Exception("Invalid value for remindbefore");
			}
			return true;
		}
		else {
			return false;
		}
	}
	
	private Criteria getTaskBaseCriteria() throws Exception {
		// Keeps tasks whose module is neither RequestTemplate, ScheduleRequest, milestone nor
		// project, OR milestone and project tasks that pass the project scope check. For example,
		// a "milestone" task fails the NOT_IN part but is still listed if the scope criteria admit
		// it.
		Criteria criteria = new Criteria(Column.getColumn("TaskDetails","MODULE"), "RequestTemplate",QueryConstants.NOT_EQUAL);
		
		criteria=criteria.and(new Criteria(Column.getColumn("TaskDetails","MODULE"), "ScheduleRequest", QueryConstants.NOT_EQUAL) );

		Criteria projCriteria=new Criteria(Column.getColumn("TaskDetails","MODULE"), new String[] {"milestone","project"}, QueryConstants.IN);
		projCriteria=projCriteria.and(ProjectPermissionUtil.getInstance().getProjectScopeCriteria("tasks","TaskToProjects",null,null));
		criteria=criteria.and(new Criteria(Column.getColumn("TaskDetails","MODULE"), new String[] {"milestone","project"}, QueryConstants.NOT_IN) ) ;		
		
		criteria=criteria.or(projCriteria);
		return criteria;
	}
	
	/**
	 * Looks the technician up by exact FIRST_NAME match; the INNER join with HelpDeskCrew limits
	 * the search to technicians. When several share the name, the first row returned is used; when
	 * none matches, the result is null, which setPropertiesToTaskForm relies on for its owner
	 * handling.
	 */
	private Long getTechnicianId(String techName) throws Exception{
		SelectQuery query = null;
		query = new SelectQueryImpl(Table.getTable("AaaUser"));
		query.addJoin(new Join("AaaUser", "HelpDeskCrew",new String[] { "USER_ID" },new String[] { "TECHNICIANID" },Join.INNER_JOIN));
		query.setCriteria(new Criteria(Column.getColumn("AaaUser","FIRST_NAME"), techName, QueryConstants.EQUAL));
		
		query.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
		query.addSelectColumn(Column.getColumn("HelpDeskCrew","TECHNICIANID"));
	
		DataObject dataObject = DataAccessUtil.getInstance().get(query);

		if (!dataObject.isEmpty() && dataObject.containsTable("AaaUser")) {
			Row techRow = dataObject.getRow("AaaUser");
			return (Long) techRow.get("USER_ID");
		}
		return null;
	}
	
	/**
	 * Holds the lazily created singleton; it is assigned only in getInstance.
	 */
	private static MSPAPIHomeUtil apiUtil = null;
	private static Logger logger = Logger.getLogger(MSPAPIRequestUtil.class.getName());
}
