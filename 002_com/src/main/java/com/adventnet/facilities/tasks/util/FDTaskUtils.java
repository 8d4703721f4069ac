/*
 * Manages tasks attached to requests, problems, changes, request templates and scheduled requests.
 * It creates them from forms, HTTP requests or templates, updates and deletes them, keeps their
 * TASKINDEX order and their Task_Dependencies rows, and sends assignment and closing
 * notifications. A lazily built singleton owns a small ThreadPool, and the asynchronous
 * createWOTemplateTasks and updateWOTemplateTasks entry points queue TaskRunnable jobs on it.
 * Copying a template reads TaskDetails rows linked through RequestTemplateToTaskTable and passes
 * each through addTask. It then records template-to-copy pairs in WO_Template_Tasks or
 * SWO_Template_Tasks and rebuilds dependencies with addDependencies. Reminder schedules are
 * tracked in TaskDetailsReminder and removed before a task is deleted or its reminder is
 * rescheduled.
 */
package com.adventnet.facilities.tasks.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.facilities.helpdesk.util.FDNotificationUtil;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.facilities.setup.util.FDAdminOperationalUtil;
import com.adventnet.facilities.tasks.form.FDTaskDetailsForm;
import com.adventnet.facilities.util.FDQueueUtil;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.facilities.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.workengine.threadpool.TaskRunnable;
import com.adventnet.workengine.threadpool.ThreadPool;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Only one instance exists, obtained through getInstance; the instance methods share its thread
 * pool, while most helpers are static and keep no state of their own.
 */
public class FDTaskUtils {

    private static Logger logger = Logger.getLogger(FDTaskUtils.class.getName());
	/**
	 * Holds the single instance; it is assigned only inside the synchronized getInstance, so it is
	 * created at most once.
	 */
	private static FDTaskUtils taskUtils = null;
	
	/**
	 * Pool that runs the template copy and update jobs queued by the asynchronous wrappers; it is
	 * built and started once in the private constructor.
	 */
	private ThreadPool threadPool=null;
	private FDTaskUtils(){
		// Errors from building or starting the pool are printed and swallowed, so getInstance
		// still returns an instance and threadPool then stays null.
		try {
			threadPool = new ThreadPool(5,3,5, "FDTaskUtils_ThreadPool");
			threadPool.startThreadPool();
		}
		catch (Exception e) {
			System.out.println("Inside FDTaskUtils constructor");
			e.printStackTrace();
		}
	}
	
	/**
	 * Synchronized so that concurrent first callers cannot each build an instance and start a
	 * separate pool.
	 */
	public synchronized static FDTaskUtils getInstance(){
		if(taskUtils == null){
			taskUtils = new FDTaskUtils();
		}
		return taskUtils;
	}
	
	/**
	 * Reads one TaskTemplate row by TEMPLATEID and turns its ids into display values: the group id
	 * becomes a queue name, the owner id a technician name and the status id a status name. The
	 * title is escaped for use in a form, and the templateId row is expected to exist.
	 */
	public HashMap getTaskTemplatePreviewDetails(Long templateId,HttpServletRequest request) throws Exception{
		    HashMap taskDetails = new HashMap();
	        SelectQueryImpl  taskDetailsQuery1 = new SelectQueryImpl(Table.getTable("TaskTemplate"));
	        taskDetailsQuery1.addSelectColumn(Column.getColumn("TaskTemplate", "*"));
	        Criteria cr2 = new Criteria(Column.getColumn("TaskTemplate", "TEMPLATEID"), templateId,QueryConstants.EQUAL);      
	        taskDetailsQuery1.setCriteria(cr2);
	        DataObject daob1 = DataAccessUtil.getInstance().get(taskDetailsQuery1);
	        Row taskRow1 = daob1.getRow("TaskTemplate");
	        String templateName = (String)taskRow1.get("TEMPLATENAME");
	        Long groupid = (Long)taskRow1.get("GROUPID") ;
	        Long ownerid = (Long)taskRow1.get("OWNERID") ; 
	        String taskTitle = (String) taskRow1.get("TITLE");
	        String taskDescription =(String) taskRow1.get("DESCRIPTION");
	        String comment = (String) taskRow1.get("COMMENTS");
	        Long status =(Long) taskRow1.get("STATUSID");
	        String state = SDUtil.getStatusName(status, null);
	          // GROUPID and OWNERID keys are always put, holding null when the template has none,
	          // so callers can read the keys without checking for presence.
	          if (groupid != null) {
                // getAllQueues returns queues keyed by id, so a group id that is not a current
                // queue yields a null name.
                Hashtable ht = FDQueueUtil.getInstance().getAllQueues();
                     String groupName = (String)ht.get(groupid);
				   taskDetails.put("GROUPID",groupName);                  
			 }
			 else {
				  taskDetails.put("GROUPID",null);
				  }
			 if (ownerid!= null) {
                // The technician table is fetched for just this owner id and then indexed by the
                // same id to get the name.
                Hashtable ht = ServiceDeskUtil.getInstance().getTechnicians(ownerid.toString());
                     String techName = (String)ht.get(ownerid);
				   taskDetails.put("OWNERID",techName);                  
			 }else {
				  taskDetails.put("OWNERID",null);
				  }
				  
			  // Blank or whitespace-only comments and descriptions are shown as "-"; for example "
			  // " becomes "-" while " a " is kept as is.
			  if (comment == null || comment.toString().trim().equals("")) {
                     comment = "-";
			   } 
			    if (taskDescription == null || taskDescription.toString().trim().equals("")) {
                     taskDescription = "-";
			   } 
	       	taskDetails.put("TEMPLATENAME",templateName);                   
	       	taskDetails.put("DESCRIPTION",taskDescription);
	       	taskDetails.put("COMMENTS",comment);
			taskDetails.put("TITLE",StringUtil.getEscapedStringForForm(taskTitle));
			taskDetails.put("STATUSID",state);
		
			return taskDetails;
	}
	 /**
	  * Creates one task on an item for each template id in the comma-separated idList parameter;
	  * ITEMID and MODULE name the target. Each template's group and owner are re-checked against
	  * the item's site through getGroupTechForTask before addTask stores the task. A failure on
	  * any template adds a failure message and stops the rest, and the success message is added
	  * only when every template got through.
	  */
	 public void addBulkTaskTemplates(HttpServletRequest request) throws Exception {
	    	 Boolean added = true;  
	     StringUtil strUtil = new StringUtil();
            String idList = request.getParameter("idList");
	        String itemId = request.getParameter("ITEMID");
	        String module = request.getParameter("MODULE");
            String [] taskIDs = idList.split(",");
            
            // "-1" stands for no site; a SITEID that is missing or the literal text "null" leaves
            // it at "-1".
            String siteId="-1";
            if(request.getParameter("SITEID")!=null && !"null".equalsIgnoreCase(request.getParameter("SITEID"))){
            	siteId=request.getParameter("SITEID");
            }
	        if(taskIDs == null || taskIDs.length <1){
	        	logger.log(Level.WARNING, "Task Id list is null. No tasks Add, hence Returning.");
	        	return;
	        }
	        try {
	        	
	        	SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("TaskTemplate"));
				sql.addSelectColumn(Column.getColumn("TaskTemplate", "*"));
				// IN criterion over every id from idList, so all the template rows are read in one
				// query.
				Criteria cr = new Criteria(Column.getColumn("TaskTemplate", "TEMPLATEID"), taskIDs, QueryConstants.IN);
				
				sql.setCriteria(cr);
	        	DataObject templateTaskDobj  = DataAccessUtil.getInstance().get(sql);
	        	if(templateTaskDobj.containsTable("TaskTemplate")){
					String taskTitle = null;
					String taskDesc = null;
					String taskComm = null;
					Long taskGroupID = null;
					Long taskOwnerID = null;
					Long taskStatusID = null;
					Long tempateTaskID = null;
					
					// The creator is the current user and is the same for every task made in this
					// call.
					Long createdById = FDHdServiceDeskUtil.getInstance().getUserId();
					
					// Status definitions are loaded once and used only to check that each
					// template's status id still exists.
					Hashtable statusHash = FDWorkOrderUtil.getInstance().statusDefinition();
					
					Iterator it = templateTaskDobj.getRows("TaskTemplate");
					while(it.hasNext()){
						Row r = (Row)it.next();
						HashMap hM = new HashMap();
						tempateTaskID = (Long)r.get("TEMPLATEID");
						taskTitle = (String)r.get("TITLE");
						taskDesc = (String)r.get("DESCRIPTION");
						taskComm = (String)r.get("COMMENTS");
						taskGroupID = (Long)r.get("GROUPID");
						taskOwnerID = (Long)r.get("OWNERID");
						// With no site, getGroupTechForTask receives a null site id; otherwise
						// SITEID is parsed as a Long.
						if(siteId.equals("-1")){
							hM = this.getGroupTechForTask(module,null,taskGroupID,taskOwnerID);
						}else{
							hM = this.getGroupTechForTask(module,new Long(siteId),taskGroupID,taskOwnerID);
						}
						Long finalGroupID = null;
						Long finalOwnerID = null;
						// getGroupTechForTask returns null for a group or owner that is not valid
						// on the site, and the task is then created without it.
						if(hM.get("GROUPID")!=null){
							finalGroupID = (Long)hM.get("GROUPID");
						}
						if(hM.get("OWNERID")!=null){
							finalOwnerID = (Long)hM.get("OWNERID");
						}
						taskStatusID = (Long)r.get("STATUSID");
						// A template status id that is no longer defined falls back to the Open
						// status, so the task always gets a known status.
						if(!statusHash.containsKey(taskStatusID)){
							taskStatusID = FDHdServiceDeskUtil.getInstance().getStatusID("Open");
						}
						FDTaskDetailsForm form = new FDTaskDetailsForm();
                        if(taskTitle!=null){
                        	form.setTitle(taskTitle);
                        }
                        if(taskDesc!=null){
                        	form.setDescription(taskDesc);
                        }
                        if(taskComm!=null){
                        	form.setComments(taskComm);
                        }
                        if(finalGroupID!=null){
							form.setGroupID(finalGroupID.toString());
                        }
                        else{
                        	form.setGroupID(null);
                        }
                        if(finalOwnerID!=null){
							form.setOwnerID(finalOwnerID.toString());
                        }
                        else{
                        	form.setOwnerID(null);
                        }
                        if(taskStatusID!=null){
							form.setStatusID(taskStatusID);
                        }
                        try{
							// MODULE picks which parent id field receives ITEMID and which
							// fromModule tag is used; for any other module no parent id is set,
							// and addTask then writes no mapping row.
							if ("Request".equalsIgnoreCase(module)) {
								form.setWorkorderID(new Long(itemId));
								form.setFromModule("WorkOrderAction");
							}
							else if ("Change".equalsIgnoreCase(module)) {
								form.setChangeID(new Long(itemId));
								form.setFromModule("ChangeTask");
							}
							else if ("Problem".equalsIgnoreCase(module)) {
								form.setProblemID(new Long(itemId));
								form.setFromModule("ProblemTask");
							}
							else if("ScheduleRequest".equalsIgnoreCase(module)){
								form.setScheduleWorkorderID(new Long(itemId));
								form.setFromModule("ScheduleRequest");
							}
							Long taskID = addTask(form, module,createdById);
                            logger.log(Level.FINE, "Task["+taskID+"] created for "+module+"["+itemId+"] from template ["+taskTitle+"]");
							
						} catch(Exception te){
							 logger.log(Level.SEVERE, "Exception occurred while creating task from template: ["+tempateTaskID+"]"+taskTitle);
							 FDHdServiceDeskUtil.addFailureMessage(request,FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.tasktemplate.addbulktasks.failure"),true);
		                     added = false;
							// Rethrown to the outer catch below, which only logs it, so templates
							// after the failing one are not processed and the caller sees a normal
							// return.
							throw te;
						}
					}
				}
	        	  // added only becomes false in the failure branch, and that branch always
	        	  // rethrows past this point, so the success message appears only when every
	        	  // template was turned into a task.
	        	  if(added){
	            	  FDHdServiceDeskUtil.addSuccessMessage(request,FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.tasktemplate.addbulktasks.success"));
	       		  }
	        	 
	        }catch(Exception e){
	        	logger.log(Level.SEVERE,"Exception while adding tasktemplate for itemId "+itemId+".........",e);
	        	
	        }
	       
	    }
	
	/**
	 * Queues a job that copies every task of the template onto the request woid and returns at
	 * once; errors inside the job are only logged by the worker.
	 */
	public void createWOTemplateTasks(String woid, String templateID, Long createdById) {
		final String woid_final = woid;
		final String templateID_final = templateID;
		final Long createdById_final = createdById;
		TaskRunnable createWoTask_Task = new TaskRunnable() {
			public void run() {
				createWOTemplateTasks(woid_final, templateID_final, null, true,"Request",createdById_final);
			}
			public void stopRunnable() {}
		};
		threadPool.execute(createWoTask_Task);
	}
	
	/**
	 * Same as the request variant, but the module names the target (Request or ScheduleRequest),
	 * and every template task is copied.
	 */
	public void createWOTemplateTasks(String woid, String templateID, String module, Long createdById) {
		final String woid_final = woid;
		final String templateID_final = templateID;
		final String module_final = module;
		final Long createdById_final = createdById;
		TaskRunnable createWoTask_Task = new TaskRunnable() {
			public void run() {
				createWOTemplateTasks(woid_final, templateID_final, null, true, module_final,createdById_final);
			}
			public void stopRunnable() {}
		};
		threadPool.execute(createWoTask_Task);
	}
	
	/**
	 * Queues a job that copies only the listed template task ids onto the request; an empty or
	 * null list makes the job return without doing anything.
	 */
	public void createWOTemplateTasks(String woid, String templateID, Object[] taskIDs,Long createdById) {
		final String woid_final = woid;
		final String templateID_final = templateID;
		final Object[] taskIDs_final = taskIDs;
		final Long createdById_final = createdById;
		TaskRunnable createWoTask_Task = new TaskRunnable() {
			public void run() {
				createWOTemplateTasks(woid_final, templateID_final, taskIDs_final, false,"Request",createdById_final);
			}
			public void stopRunnable() {}
		};
		threadPool.execute(createWoTask_Task);
	}
	
	/**
	 * Asynchronous copy of only the listed template task ids for the given module;
	 * updateWOTemplateTasks uses it for the tasks it must add.
	 */
	public void createWOTemplateTasks(String woid, String templateID, Object[] taskIDs, String module,Long createdById) {
		final String woid_final = woid;
		final String templateID_final = templateID;
		final Object[] taskIDs_final = taskIDs;
		final String module_final = module;
		final Long createdById_final = createdById;
		TaskRunnable createWoTask_Task = new TaskRunnable() {
			public void run() {
				createWOTemplateTasks(woid_final, templateID_final, taskIDs_final, false, module_final,createdById_final);
			}
			public void stopRunnable() {}
		};
		threadPool.execute(createWoTask_Task);
	}
	
	/**
	 * Worker behind all four wrappers. createAll makes it ignore taskIDs and copy every task of
	 * the template. Each template row becomes an FDTaskDetailsForm that keeps the template's
	 * TASKINDEX and is stored through addTask. The new task ids, together with each template
	 * task's own dependencies, are kept in taskMap for addDependencies. A mapping row per copy is
	 * saved in one add after the loop.
	 */
	private void createWOTemplateTasks(String woid, String templateID, Object[] taskIDs, Boolean createAll,String module,Long createdById) {
		logger.log(Level.INFO, "In createWOTemplateTasks woid:{0} templateID:{1} module:{2} createdById:{3}", new Object[]{woid,templateID,module,createdById});
		// With nothing selected and createAll false there is nothing to copy, so no query is run.
		if((taskIDs == null || taskIDs.length <1) && !createAll )return;
		try {
			SelectQuery sql = this.getTaskSelectQueryForWOTemplate(templateID);
			if(!createAll){
				// Ids may arrive as Strings or Longs; toString followed by new Long accepts both,
				// and a non-numeric id throws into the catch below.
				ArrayList tids = new ArrayList();
				for(int i=0;i < taskIDs.length;i++){
					tids.add(new Long(taskIDs[i].toString()));
				}
				Criteria cr = new Criteria(Column.getColumn("TaskDetails", "TASKID"), tids.toArray(), QueryConstants.IN);
				sql.setCriteria(cr);
			}
			
			DataObject templateTaskDobj  = DataAccessUtil.getInstance().get(sql);
			// Collects the template-to-copy mapping rows so they are written in a single add only
			// after every task was created.
			DataObject wttDO = FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			if(templateTaskDobj.containsTable("TaskDetails")){
				String taskTitle = null;
				String taskDesc = null;
				String taskComm = null;
				Long taskGroupID = null;
				Long taskIndex = null;
				Long taskOwnerID = null;
				Long taskStatusID = null;
				Long tempateTaskID = null;//TemplateTaskId
				TreeMap taskDependsOn = null;
				Iterator it = templateTaskDobj.getRows("TaskDetails");
				// Maps each new task id to Properties holding its template task id and that
				// template task's dependency map; as a TreeMap it is walked in ascending new task
				// id order.
				TreeMap taskMap = new TreeMap();
				while(it.hasNext()){
					Properties taskProp = new Properties();
					Row r = (Row)it.next();
					tempateTaskID = (Long)r.get("TASKID");
					taskProp.put("TemplateTaskId", tempateTaskID);
					taskIndex = (Long)r.get("TASKINDEX");
					taskTitle = (String)r.get("TITLE");
					taskDesc = (String)r.get("DESCRIPTION");
					taskComm = (String)r.get("COMMENTS");
					taskGroupID = (Long)r.get("GROUPID");
					// Dependencies are read from the template task, not the copy, and are turned
					// into dependencies between copies later by addDependencies.
					taskDependsOn = getDependecyIds(tempateTaskID);
					taskProp.put("TaskDependsOn", taskDependsOn);
					taskOwnerID = (Long)r.get("OWNERID");
					taskStatusID = (Long)r.get("STATUSID");
					FDTaskDetailsForm form = new FDTaskDetailsForm();
					if(taskTitle!=null)form.setTitle(taskTitle);
					if(taskDesc!=null)form.setDescription(taskDesc);
					if(taskComm!=null)form.setComments(taskComm);
					if(taskGroupID!=null){
						form.setGroupID(taskGroupID.toString());
					}else{
						form.setGroupID(null);
					}
					// Passing the template's TASKINDEX makes addTask use it directly instead of
					// appending after the parent's existing tasks, so the copies keep the
					// template's order.
					if(taskIndex != null){
						form.setTaskIndex(taskIndex);
					}else{
						form.setTaskIndex(null);
					}
					if(taskOwnerID!=null){
						form.setOwnerID(taskOwnerID.toString());
					}else{
						form.setOwnerID(null);
					}
					if(taskStatusID!=null)form.setStatusID(taskStatusID);
					
					try{
						if ("Request".equalsIgnoreCase(module)) {
							form.setWorkorderID(new Long(woid));
							form.setFromModule("WorkOrderAction");
						}else if("ScheduleRequest".equalsIgnoreCase(module)){
							form.setScheduleWorkorderID(new Long(woid));
							form.setFromModule("ScheduleRequest");
						}
						// addTask sends no notifications and writes no history when the form
						// carries a scheduled request id, so only copies onto a request notify
						// their assignees.
						Long taskID = addTask(form, module, createdById);
						taskMap.put(taskID, taskProp);
						logger.log(Level.INFO, "Task["+taskID+"] created for "+module+"["+woid+"] from template ["+taskTitle+"]");
						if ("Request".equalsIgnoreCase(module)) {
							// These mapping rows let updateWOTemplateTasks and
							// deleteWOTemplateTasks later find which copied task came from which
							// template task.
							Row wttRow = new Row("WO_Template_Tasks");
							wttRow.set("WORKORDERID", new Long(woid));
							wttRow.set("WO_TEMPLATEID", new Long(templateID));
							wttRow.set("TEMPLATE_TASKID", tempateTaskID);
							wttRow.set("TASKID", taskID);
							wttDO.addRow(wttRow);
						}else if("ScheduleRequest".equalsIgnoreCase(module)){
							Row wttRow = new Row("SWO_Template_Tasks");
							wttRow.set("SWORKORDERID", new Long(woid));
							wttRow.set("SWO_TEMPLATEID", new Long(templateID));
							wttRow.set("TEMPLATE_TASKID", tempateTaskID);
							wttRow.set("TASKID", taskID);
							wttDO.addRow(wttRow);
						}else{
							logger.log(Level.INFO, "no module info for createWOTemplateTasks : "+module);
						}
					}catch(Exception te){
							// Rethrown to the outer catch, which logs it; tasks already created
							// remain, but their dependencies and mapping rows are not written.
							throw te;
					 	}
					}//while
					 // Dependencies are added only after all copies exist, because a task may
					 // depend on a template task that is copied later in the loop.
					 addDependencies (taskMap);
					 FDResourcesUtil.getInstance().getPersistenceRemote().add(wttDO);
				}
			}
			catch(Exception e){
				logger.log(Level.SEVERE, "Exception while adding template ["+templateID+"] tasks for workorderID "+woid+".........",e);
			}
		}
	/**
	 * Turns template dependencies into dependencies between the new tasks by matching TASKINDEX.
	 * For example, template task A at index 2 depends on template task B at index 1, and their
	 * copies A' and B' keep indexes 2 and 1. B's index 1 then finds B' among the work order's
	 * tasks, and a row TASKID=A', DEPTASKID=B' is added. All rows are stored in one add at the
	 * end.
	 */
	public static void addDependencies (TreeMap taskIds)throws Exception{
		Set taskSet = taskIds.keySet();
		Iterator taskIterator = taskSet.iterator();
		Long moduleId = null;
		TreeMap tasks = null;
		TreeMap taskInfo = null;
		DataObject dependencyDO = FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		while(taskIterator.hasNext()){
			Long taskId = (Long)taskIterator.next();
			// The owning work order and the index-to-task table are resolved once, from the first
			// new task, and reused for the others.
			if(moduleId == null){
				moduleId = getModuleID("Request",taskId);
				tasks = getTaskId("Request",moduleId);
				// If the work order mapping gives no tasks, the new tasks themselves are used as
				// the set to match against.
				if(tasks.isEmpty()){
					tasks = taskIds;
				}
				// Tasks are keyed by TASKINDEX; when two tasks share an index, the one with the
				// higher task id replaces the other, so a dependency resolves to that task.
				taskInfo = getTasksInfo(tasks);
			}
			Properties prop = (Properties) taskIds.get(taskId);
			Long tempTaskId = (Long)prop.get("TemplateTaskId");
			TreeMap tempDependsOn = (TreeMap)prop.get("TaskDependsOn");
			if(tempDependsOn !=null){
				Set st = tempDependsOn.keySet();
				Iterator ir = st.iterator();
				while(ir.hasNext())
				{
					Row taskDependsOnRow=new Row("Task_Dependencies");
					Long taskID= (Long)ir.next();
					// The template dependency's TASKINDEX is the link to its copy, since copies
					// keep their template's index.
					Long tempTaskIndex =  getTaskIndex(taskID);
				// Template dependencies whose index matches no task on the work order are skipped
				// without an error.
				if(taskInfo.containsKey(tempTaskIndex)){
					Properties tprop = (Properties)taskInfo.get(tempTaskIndex);
					Long tasId = (Long)tprop.get("TASKID");
					taskDependsOnRow.set("TASKID",taskId);
					taskDependsOnRow.set("DEPTASKID",tasId);
					dependencyDO.addRow(taskDependsOnRow);
				}
				}	
			}
		}
		FDResourcesUtil.getInstance().getPersistenceRemote().add(dependencyDO);	
	}
	/**
	 * Lists the tasks that taskId depends on: the keys are DEPTASKID values and every value is
	 * taskId itself. The result is an empty map when there are none, so callers iterate over the
	 * keys.
	 */
	public static TreeMap getDependecyIds (Long taskId)throws Exception{
		TreeMap dependencyIds = new TreeMap();
		Criteria crit = new Criteria(Column.getColumn("Task_Dependencies","TASKID"),taskId, QueryConstants.EQUAL);
		DataObject getIds = DataAccessUtil.getInstance().get("Task_Dependencies",crit);
		if (getIds != null)
		{
			Iterator it = getIds.getRows("Task_Dependencies");
			while(it.hasNext())
			{
			Row row=(Row) it.next();
				dependencyIds.put((Long)row.get("DEPTASKID"), (Long)row.get("TASKID"));
			}
		}
		return dependencyIds;
	}
	
	/**
	 * Selects every TaskDetails column for tasks linked to the template. The criterion on the
	 * joined table's TEMPLATEID keeps only mapped tasks even though the join is a left join. A
	 * non-numeric templateID throws NumberFormatException.
	 */
	public SelectQuery getTaskSelectQueryForWOTemplate(String templateID) throws Exception{
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("TaskDetails"));
		Join join1 = new Join("TaskDetails", "RequestTemplateToTaskTable", new String[]{"TASKID"},new String[]{"TASKID"}, Join.LEFT_JOIN);
		sqImpl.addJoin(join1);
		sqImpl.addSelectColumn(Column.getColumn("TaskDetails", "*"));
		Criteria c = new Criteria(Column.getColumn("RequestTemplateToTaskTable", "TEMPLATEID"), new Long(templateID), QueryConstants.EQUAL);
		sqImpl.setCriteria(c);
		return sqImpl;
	}
	/**
	 * Returns -1 when no TaskDetails row exists for the id, and null when the row exists but
	 * TASKINDEX is empty, because the stored value is assigned before the null check.
	 */
	public static Long getTaskIndex (Long taskId) throws Exception
	  { 
		 Criteria crit = new Criteria(Column.getColumn("TaskDetails","TASKID"),taskId,QueryConstants.EQUAL);
		 DataObject getIndex = DataAccessUtil.getInstance().get("TaskDetails",crit);
		Row indxRow = getIndex.getRow("TaskDetails");
		Long taskIndex = -1L;
		if(indxRow != null)
		{
			taskIndex =(Long)indxRow.get("TASKINDEX");
			if(taskIndex != null)
			{
				taskIndex =(Long)indxRow.get("TASKINDEX");
			}
		}
		return taskIndex;
	}
	
	 /**
	  * Builds TASKINDEX to {TASKID, TASKTITLE} entries in task id order, skipping tasks with no
	  * title. From the first task whose TASKINDEX is -1 onward, that task and every later one are
	  * keyed by a counter starting at 1 instead of their stored index.
	  */
	 public static TreeMap getTasksInfoForOrdering(TreeMap taskIds)throws Exception
	 {
		TreeMap taskDetails = new TreeMap();
		Set st = taskIds.keySet();
		Iterator ir = st.iterator();
		Boolean flag = true;
		Long tempTaskIndex = new Long("0");
		if (ir != null)
		{
			while(ir.hasNext()) {
			Long taskId = (Long)ir.next();
				Criteria crit = new Criteria(Column.getColumn("TaskDetails","TASKID"),taskId,QueryConstants.EQUAL);
				DataObject getTitle = DataAccessUtil.getInstance().get("TaskDetails",crit);
				Row taskRow = getTitle.getRow("TaskDetails");
				Properties taskProps= new Properties();
				if(taskRow != null)
				{
					Long taskIndex =(Long)taskRow.get("TASKINDEX");
					// flag flips only once, so a single unordered task switches every later task
					// to counter keys as well.
					if(taskIndex==-1 && flag) flag=false;
					String taskTitle = (String)taskRow.get("TITLE");
					if (taskTitle == null)
					{
					}
					else
					{
						taskProps.put("TASKID",taskId);
						taskProps.put("TASKTITLE", taskTitle);
						if(flag){
							taskDetails.put(taskIndex,taskProps);	
						}else{
							tempTaskIndex = tempTaskIndex+1;
							taskDetails.put(tempTaskIndex,taskProps);
						}
						
					}
				}
			}
		}
		return taskDetails;  
	}
	
	 /**
	  * Returns TASKINDEX to Properties holding TASKID and TASKTITLE, one lookup per id; untitled
	  * tasks are left out. Tasks sharing an index overwrite each other, and the highest task id
	  * wins.
	  */
	 public static TreeMap getTasksInfo(TreeMap taskIds)throws Exception
{
		TreeMap taskDetails = new TreeMap();
	Set st = taskIds.keySet();
	Iterator ir = st.iterator();
	if (ir != null)
	{
		while(ir.hasNext()) {
		Long taskId = (Long)ir.next();
			Criteria crit = new Criteria(Column.getColumn("TaskDetails","TASKID"),taskId,QueryConstants.EQUAL);
			DataObject getTitle = DataAccessUtil.getInstance().get("TaskDetails",crit);
			Row taskRow = getTitle.getRow("TaskDetails");
			Properties taskProps= new Properties();
			if(taskRow != null) {
				Long taskIndex =(Long)taskRow.get("TASKINDEX");
				String taskTitle = (String)taskRow.get("TITLE");
				if (taskTitle == null) {
				}
				else{
					taskProps.put("TASKID",taskId);
					taskProps.put("TASKTITLE", taskTitle);
					taskDetails.put(taskIndex,taskProps);
				}
			}
		}
	}
	return taskDetails;  
}
	
/**
 * Lists a parent's tasks as task id to parent id, using the mapping table chosen by module
 * (case-insensitive). For "General" the moduleId is ignored: every task whose MODULE is General is
 * returned, with the module string as value. An unknown module gives an empty map, and the keys
 * are sorted by task id.
 */
public static TreeMap getTaskId (String module,Long moduleId)throws Exception
{
	TreeMap taskID = new TreeMap();
	if("Request".equalsIgnoreCase(module)) {
		Criteria cri = new Criteria(new Column("WorkOrderToTaskDetails","WORKORDERID"),moduleId,QueryConstants.EQUAL);
		SelectQuery sq = new SelectQueryImpl(new Table("WorkOrderToTaskDetails"));
		Column col = new Column("WorkOrderToTaskDetails","WORKORDERID");
		Column col1 = new Column("WorkOrderToTaskDetails","TASKID");
		sq.setCriteria(cri);
		sq.addSelectColumn(col);
		sq.addSelectColumn(col1);
		DataObject doObj = DataAccessUtil.getInstance().get(sq);
		Iterator it = doObj.getRows("WorkOrderToTaskDetails");
		while(it.hasNext()){
			Row row = (Row)it.next();
			taskID.put((Long)row.get("TASKID"),(Long)row.get("WORKORDERID"));
		}
	} else if("Problem".equalsIgnoreCase(module)){
		Criteria cri = new Criteria(new Column("ProblemToTaskDetails","PROBLEMID"),moduleId, QueryConstants.EQUAL);
		SelectQuery sq = new SelectQueryImpl(new Table("ProblemToTaskDetails"));
		Column col = new Column("ProblemToTaskDetails","PROBLEMID");
		Column col1 = new Column("ProblemToTaskDetails","TASKID");
		sq.setCriteria(cri);
		sq.addSelectColumn(col);
		sq.addSelectColumn(col1);
		DataObject doObj = DataAccessUtil.getInstance().get(sq);
		Iterator it = doObj.getRows("ProblemToTaskDetails");
	 while(it.hasNext()){
			Row row = (Row)it.next();
			taskID.put((Long)row.get("TASKID"), (Long)row.get("PROBLEMID"));
		}
	}else if("Change".equalsIgnoreCase(module)){
		Criteria cri = new Criteria(new Column("ChangeDetailsToTaskDetails","CHANGEID"),moduleId,QueryConstants.EQUAL);
		SelectQuery sq = new SelectQueryImpl(new Table("ChangeDetailsToTaskDetails"));
		Column col = new Column("ChangeDetailsToTaskDetails","CHANGEID");
		Column col1 = new Column("ChangeDetailsToTaskDetails","TASKID");
		sq.setCriteria(cri);
		sq.addSelectColumn(col);
		sq.addSelectColumn(col1);
		DataObject doObj = DataAccessUtil.getInstance().get(sq);
		Iterator it = doObj.getRows("ChangeDetailsToTaskDetails");
	 while(it.hasNext()){
			Row row = (Row)it.next();
			taskID.put((Long)row.get("TASKID"), (Long)row.get("CHANGEID"));
		}
	}
	else if("RequestTemplate".equalsIgnoreCase(module)){
		Criteria cri = new Criteria(new Column("RequestTemplateToTaskTable","TEMPLATEID"),moduleId,QueryConstants.EQUAL);
		SelectQuery sq = new SelectQueryImpl(new Table("RequestTemplateToTaskTable"));
		Column col = new Column("RequestTemplateToTaskTable","TEMPLATEID");
		Column col1 = new Column("RequestTemplateToTaskTable","TASKID");
		sq.setCriteria(cri);
		sq.addSelectColumn(col);
		sq.addSelectColumn(col1);
		DataObject doObj = DataAccessUtil.getInstance().get(sq);
		Iterator it = doObj.getRows("RequestTemplateToTaskTable");
	 while(it.hasNext()){
			Row row = (Row)it.next();
			taskID.put((Long)row.get("TASKID"), (Long)row.get("TEMPLATEID"));
		}
	}
	else if("General".equalsIgnoreCase(module))
	{
		
		Criteria cri = new Criteria(new Column("TaskDetails","MODULE"),module,QueryConstants.EQUAL);
		SelectQuery sq = new SelectQueryImpl(new Table("TaskDetails"));
		Column col = new Column("TaskDetails","MODULE");
		Column col1 = new Column("TaskDetails","TASKID");
		sq.setCriteria(cri);
		sq.addSelectColumn(col);
		sq.addSelectColumn(col1);
		DataObject doObj = DataAccessUtil.getInstance().get(sq);
		Iterator it = doObj.getRows("TaskDetails");
	 while(it.hasNext()){
			Row row = (Row)it.next();
			taskID.put((Long)row.get("TASKID"), (String)row.get("MODULE"));
		}
	
	
	}
	
	return taskID;
}
/**
 * Returns the parent id of taskId from the module's mapping table. The result is -1 when the task
 * is unmapped or the module is not recognised, and null for "General", which has no parent table.
 */
public static Long getModuleID(String module,Long taskId)throws Exception
{
	Criteria associatedTaskCriteria1 = null;
    Long associatedId1 = -1l;
    if("Request".equalsIgnoreCase(module)) {
       associatedTaskCriteria1 = new Criteria(Column.getColumn("WorkOrderToTaskDetails", "TASKID"), taskId,QueryConstants.EQUAL);
        DataObject associatedTaskDO1 = DataAccessUtil.getInstance().get("WorkOrderToTaskDetails", associatedTaskCriteria1);
        if(!associatedTaskDO1.isEmpty()){
            associatedId1 = (Long)associatedTaskDO1.getFirstValue("WorkOrderToTaskDetails", "WORKORDERID");
        }
     }
    else if("Problem".equalsIgnoreCase(module))
    {
    associatedTaskCriteria1 = new Criteria(Column.getColumn("ProblemToTaskDetails", "TASKID"), taskId, QueryConstants.EQUAL);
        DataObject associatedTaskDO1 = DataAccessUtil.getInstance().get("ProblemToTaskDetails", associatedTaskCriteria1);
        if(!associatedTaskDO1.isEmpty()){
            associatedId1 = (Long)associatedTaskDO1.getFirstValue("ProblemToTaskDetails", "PROBLEMID");
        }
    }
    else if("Change".equalsIgnoreCase(module))
    {
    
     associatedTaskCriteria1 = new Criteria(Column.getColumn("ChangeDetailsToTaskDetails", "TASKID"), taskId, QueryConstants.EQUAL);
        DataObject associatedTaskDO1 = DataAccessUtil.getInstance().get("ChangeDetailsToTaskDetails", associatedTaskCriteria1);
        if(!associatedTaskDO1.isEmpty()){
            associatedId1 = (Long)associatedTaskDO1.getFirstValue("ChangeDetailsToTaskDetails", "CHANGEID");
        }
    }
    else if("RequestTemplate".equalsIgnoreCase(module))
    {
    
     associatedTaskCriteria1 = new Criteria(Column.getColumn("RequestTemplateToTaskTable", "TASKID"), taskId, QueryConstants.EQUAL);
        DataObject associatedTaskDO1 = DataAccessUtil.getInstance().get("RequestTemplateToTaskTable", associatedTaskCriteria1);
        if(!associatedTaskDO1.isEmpty()){
            associatedId1 = (Long)associatedTaskDO1.getFirstValue("RequestTemplateToTaskTable", "TEMPLATEID");
        }
    }
    
    else if("General".equalsIgnoreCase(module))
    
    {
    
    return null;
    }
return associatedId1;
 }
	 /**
	  * Creates one task from a form. It builds the TaskDetails row plus optional reminder, parent
	  * mapping and history rows, and adds them in one persistence call to get the generated
	  * TASKID. It then notifies the owner, or every technician of the group. Scheduled request and
	  * template tasks skip both history and notifications. The created id is returned, and on
	  * failure the exception is logged and rethrown.
	  */
	 public Long addTask(FDTaskDetailsForm form, String module,Long cretedByID) throws Exception {
		 logger.log(Level.INFO, "In addTask new  for module "+module);
		 Long createrId = cretedByID;
	    String title = form.getTitle();
		String description = form.getDescription();
		String comments = form.getComments();
	    String status = form.getStatus();
	    String remDate = form.getReminderDate();
	    Long rDate = form.getRemindBefore();
	    // A non-empty REMINDERDATE string other than "0" replaces the form's numeric remind-before
	    // value; it is parsed with new Long, so it must be numeric.
	    if(remDate == null || "0".equals(remDate)){
	    	
	    }else{
	    	rDate = new Long(remDate);
	    }
	  	// The status starts as Open, is overridden by the form's status id, and is forced to
	  	// Closed when the status text is exactly "CLOSED".
	  	long statusId = FDHdServiceDeskUtil.getInstance().getStatusID("Open").longValue();
		if (form.getStatusID() != null) {
	        statusId = form.getStatusID().longValue();
			}
        if ("CLOSED".equals(status)){
         statusId = FDHdServiceDeskUtil.getInstance().getStatusID("Closed").longValue();
		}
		long schStartTime = 0;
		long schEndTime = 0;
		String date1 = form.getSchedStartTimeStr();
		String date2 = form.getSchedEndTimeStr();
		// A numeric time on the form wins over its string form, which DateTime.dateInLong parses;
		// with neither, the time stays 0, which the rest of the code treats as unset.
		if (form.getSchedStartTime() != null) {
			schStartTime = form.getSchedStartTime().longValue();
		}
		else if (date1 != null && !date1.trim().equals("")) {
			schStartTime = DateTime.dateInLong(date1);
		}
		if (form.getSchedEndTime() != null) {
			schEndTime = form.getSchedEndTime().longValue();
		}
		else if (date2 != null && !date2.trim().equals("")) {
			schEndTime = DateTime.dateInLong(date2);
		}
		long actStartTime = 0;
		long actEndTime = 0;
		String date3 = form.getActualStartTimeStr();
		String date4 = form.getActualEndTimeStr();
		if (form.getActualStartTime() != null) {
			actStartTime = form.getActualStartTime().longValue();
		}
		else if (date3 != null && !date3.trim().equals("")) {
			actStartTime = DateTime.dateInLong(date3);
		}
		if (form.getActualEndTime() != null) {
			actEndTime = form.getActualEndTime().longValue();
		}
		else if (date4 != null && !date4.trim().equals("")) {
			actEndTime = DateTime.dateInLong(date4);
		}
		long createdTime = System.currentTimeMillis();
		String ownerId = form.getOwnerID();
		String groupId = form.getGroupID();
		Long taskIndex = null;
		if(form.getTaskIndex()!=null){
			taskIndex = form.getTaskIndex();
		}
		Long woId = form.getWorkorderID();
		Long swoId = form.getScheduleWorkorderID();
		Long proId = form.getProblemID();
		Long changeId = form.getChangeID();
		Long templateId = form.getReqTemplateID();
		DataObject taskDetailsObj = FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		String fromModule = form.getFromModule();
		// -1 marks an unordered task. An explicit index from the form is used as given. Otherwise,
		// if every existing task of the parent has a non-negative index, the new task is appended:
		// with 2 open and 1 closed tasks, getTaskCnt gives {2,1} and the index becomes 4.
		Long taskCount = -1L;
		if(taskIndex!=null){
			taskCount = new Long(taskIndex.longValue());
		}
		else{
			// The parent checks are separate ifs, so if several parent ids are set the last one
			// checked decides the index; tasksOrdered and getTaskCnt choose their mapping table
			// from module, not from which id is set.
			if(woId!=null){
				if(tasksOrdered(new Long(woId.longValue()),module)){
					int[] taskCnts = this.getTaskCnt(new Long(woId.longValue()),module);
					if(taskCnts!=null){
						int taskCont = taskCnts[0] + taskCnts[1];
						taskCont = taskCont + 1;
						taskCount = new Long(taskCont);
					}
				}
				else{
					taskCount = -1L;
				}
			}
			if(proId!=null){
				if(tasksOrdered(new Long(proId.longValue()),module)){
					int[] taskCnts = this.getTaskCnt(new Long(proId.longValue()),module);
					if(taskCnts!=null){
						int taskCont = taskCnts[0] + taskCnts[1];
						taskCont = taskCont + 1;
						taskCount = new Long(taskCont);
					}
				}
			}
			if(changeId!=null){
				if(tasksOrdered(new Long(changeId.longValue()),module)){
					int[] taskCnts = this.getTaskCnt(new Long(changeId.longValue()),module);
					if(taskCnts!=null){
						int taskCont = taskCnts[0] + taskCnts[1];
						taskCont = taskCont + 1;
						taskCount = new Long(taskCont);
					}	
				}
			}
			if(templateId!=null){
				if(tasksOrdered(new Long(templateId.longValue()),module)){
					int[] taskCnts = this.getTaskCnt(new Long(templateId.longValue()),module);
					if(taskCnts!=null){
						int taskCont =  taskCnts[0] + taskCnts[1];
						taskCont = taskCont + 1;
						taskCount = new Long(taskCont);
					}	
				}
			}
		}
	   Row taskDetailsRow = new Row("TaskDetails");
		taskDetailsRow.set("TASKINDEX",taskCount);
		taskDetailsRow.set("SCHEDULEDSTARTTIME",schStartTime);
		taskDetailsRow.set("SCHEDULEDENDTIME",schEndTime);
		taskDetailsRow.set("ACTUALSTARTTIME",actStartTime);
		taskDetailsRow.set("ACTUALENDTIME",actEndTime);
		taskDetailsRow.set("MODULE",module);
		taskDetailsRow.set("CREATEDBY",createrId);
		taskDetailsRow.set("STATUSID",statusId);
		taskDetailsRow.set("CREATEDDATE",createdTime);
		taskDetailsRow.set("TITLE",title);
		taskDetailsRow.set("DESCRIPTION",description);
		taskDetailsRow.set("COMMENTS",comments);
		taskDetailsRow.set("REMINDBEFORE",rDate);
		// "-1" leaves the column unset, "0" stores null (no group), and any other value is parsed
		// as the group id; the same rule follows for the owner.
		if(groupId != null && !groupId.equals("-1"))
		{
			if(groupId.equals("0")){
			taskDetailsRow.set("GROUPID",null);
			}else{
					taskDetailsRow.set("GROUPID",new Long(groupId)); 
			}
		}
	    if(ownerId != null && !ownerId.equals("-1"))
		{
			if(ownerId.equals("0")){
			taskDetailsRow.set("OWNERID",null);
			}else{
					taskDetailsRow.set("OWNERID",new Long(ownerId)); 
				}
		}
	    taskDetailsObj.addRow(taskDetailsRow);
	   
	    Long schSDate = new Long(schStartTime);
	    Long dateDiff = null;
		int hrs = 0;
		int mins = 0;
		// A reminder is scheduled only when a scheduled start string and a remind-before value are
		// present and an owner is chosen. The fire time is start minus remind-before in
		// milliseconds: a start at 10:00 with 1800000 gives 9:30, so hrs=9 and mins=30 on that
		// calendar date.
		if(date1 != null && !date1.trim().equals("") && rDate != null){
			dateDiff = schSDate- rDate;
			if(remDate.equals("0")){
			}else if(ownerId != null &&!ownerId.equals("-1")){
				Date dateObj = new Date(dateDiff.longValue());
				Calendar cal = Calendar.getInstance();
				cal.setTime(dateObj);
				hrs = cal.get(Calendar.HOUR_OF_DAY);
				mins = cal.get(Calendar.MINUTE);
				taskReminder(taskDetailsObj,ownerId,cal,new Integer(hrs),new Integer(mins));	
			}
		}  

	    // Only one mapping row is written, for the first parent id present in the order work
	    // order, problem, change, template; the rows take TASKID from the same not-yet-added row
	    // so they go in with it.
	    if (woId != null)
		{
		  Long workorderId = new Long(woId.longValue());            
		  Row mappingRow = new Row("WorkOrderToTaskDetails");
		  mappingRow.set("TASKID", taskDetailsRow.get("TASKID"));
		  mappingRow.set("WORKORDERID", workorderId);  
		   taskDetailsObj.addRow(mappingRow);
		}
		else if(proId != null)
		{
			Long problemId = new Long(proId.longValue());
			Row mappingRow = new Row("ProblemToTaskDetails");
			mappingRow.set("TASKID",taskDetailsRow.get("TASKID"));
			mappingRow.set("PROBLEMID", problemId);
			taskDetailsObj.addRow(mappingRow);
		}
		else if(changeId != null)
		{
			Long chId = new Long(changeId.longValue());
			Row mappingRow = new Row("ChangeDetailsToTaskDetails");
			mappingRow.set("TASKID",taskDetailsRow.get("TASKID"));
			mappingRow.set("CHANGEID", chId);
			taskDetailsObj.addRow(mappingRow);
		}
		else if(templateId != null)
		{
			Long tempId = new Long(templateId.longValue());
			Row mappingRow = new Row("RequestTemplateToTaskTable");
			mappingRow.set("TASKID",taskDetailsRow.get("TASKID"));
			mappingRow.set("TEMPLATEID", tempId);
			taskDetailsObj.addRow(mappingRow);
		 }
		 // Tasks on scheduled requests or templates get no CREATE history entry.
		 if(swoId==null && templateId==null){
		   Row taskDetailsHistoryRow=new Row("TaskDetailsHistory");
		   taskDetailsHistoryRow.set("OPERATIONOWNERID", createrId);
		   taskDetailsHistoryRow.set("OPERATIONTIME", System.currentTimeMillis());
		   taskDetailsHistoryRow.set("OPERATION", "CREATE");
		   taskDetailsHistoryRow.set("TASKID", taskDetailsRow.get("TASKID"));
		   taskDetailsObj.addRow(taskDetailsHistoryRow);
		 }
	
		 try
		 {
			// The add returns the stored rows, from which the generated TASKID is read;
			// notifications are sent only after this succeeds.
			DataObject addedTaskDO = FDResourcesUtil.getInstance().getPersistenceRemote().add(taskDetailsObj);
			Long taskID = (Long)addedTaskDO.getFirstValue("TaskDetails","TASKID");
			if(swoId==null && templateId==null){
				 // An owner gets the assignment notice alone; with no owner, every technician in
				 // the group gets it; with neither, nobody is notified.
				 if(ownerId != null && !ownerId.equals("-1") && !ownerId.equals("0")){
					 ArrayList notTypes = new ArrayList();
					 notTypes.add("Task_Assign");
					 sendMailNotification(taskDetailsObj,taskDetailsRow,ownerId,notTypes);	
				 }else if(groupId!=null && !groupId.equals("-1") && !groupId.equals("0")){
					 ArrayList notTypes = new ArrayList();
					 notTypes.add("Task_Assign");
					 Hashtable techHash = FDHdServiceDeskUtil.getInstance().getQueueTechnicians(groupId);
					 Enumeration enumTechKeys = techHash.keys();
					 while(enumTechKeys.hasMoreElements()){
						 Long ownrID=(Long) enumTechKeys.nextElement();
						 sendMailNotification(taskDetailsObj,taskDetailsRow,ownrID.toString(),notTypes);
					 }
				 }
				 // A task created already Closed also sends Task_Close, but only when it has an
				 // owner.
				 if(statusId==FDHdServiceDeskUtil.getInstance().getStatusID("Closed").longValue()){
					 if(ownerId != null && !ownerId.equals("-1") && !ownerId.equals("0")){
						 ArrayList notTypes = new ArrayList();
						 notTypes.add("Task_Close");
						 sendMailNotification(taskDetailsObj,taskDetailsRow,ownerId,notTypes);
					 }
				 }	
			}
			return taskID;
		  } 
		  catch(Exception exp)
		  {
			  logger.log(Level.SEVERE, "Exception creating task ",exp.getMessage());
			  throw exp; 
		   }
	 }
	 
	 /**
	  * Shortcut that sends only the Task_Assign notification.
	  */
	 public static void sendMailNotification(DataObject taskDetailsObj,Row taskDetailsRow,String ownerId)throws Exception{
		 ArrayList notTypes = new ArrayList();
		 notTypes.add("Task_Assign");
		 sendMailNotification(taskDetailsObj,taskDetailsRow,ownerId,notTypes);
	 }
	 /**
	  * For each enabled notification type, fills the stored template's SUBJECT (kept in titleM)
	  * and CONTENT (kept in subject) with task values. It also replaces the $TaskLink and
	  * $AssociatedModule placeholders, and sends the result to ownerId's address as HTML or plain
	  * text according to the global setting. Types not enabled are skipped silently.
	  */
	 public static void sendMailNotification(DataObject taskDetailsObj,Row taskDetailsRow,String ownerId,ArrayList notTypes)throws Exception
	 {
		 FDNotificationUtil  nUtil = FDNotificationUtil.getInstance();
		 for (int count=0;count < notTypes.size();count++) {
            String notType = (String)notTypes.get(count);
			if(nUtil.isNotificationEnabled(notType)){
				DataObject notDO = nUtil.getNotificationDetails(notType);
			 	Row notRow = notDO.getRow("NotificationContent");
		   	 	String mailId=null;
				String type = "E-Mail";
				// For a closing notice, the recipient is replaced by the owner of the request the
				// task belongs to, which is null for tasks not linked to a request.
				if(notType=="Task_Close"){
				    ownerId = getRequestOwnerForTask(new Integer(taskDetailsRow.get("TASKID").toString()));
				}
				// When no owner is known, mailId stays null and this type is skipped without
				// sending.
				if(ownerId != null && ownerId!="0" && ownerId!="-1"){
					// Types whose name contains "_SMS" after the first character go to the owner's
					// SMS address; all others go to the e-mail address.
					if(notType.indexOf("_SMS")>0){
						mailId = FDNotificationFactory.getInstance().getNotifyToAddress(new Long(ownerId),"SMS");
						type = "SMS";
						mailId= FDServiceDeskUtil.getInstance().checkForIntelligentNotification(mailId,notType,type);
					}else{
						mailId = FDNotificationFactory.getInstance().getNotifyToAddress(new Long(ownerId),"E-Mail");
						mailId= FDServiceDeskUtil.getInstance().checkForIntelligentNotification(mailId,notType,"E-Mail");
					}

				}	
			if(mailId !=null){	
			String titleM = (String)notRow.get("SUBJECT");
			String subject = (String)notRow.get("CONTENT");
			titleM = nUtil.getReplacedString(titleM,taskDetailsObj,FDNotificationUtil.getReplaceListForTask());
			titleM = replaceLink(titleM,new Long(taskDetailsRow.get("TASKID").toString()));
			titleM = getAssociatedToLink(titleM,taskDetailsObj);
			subject = nUtil.getReplacedString(subject,taskDetailsObj,FDNotificationUtil.getReplaceListForTask());
			subject = replaceLink(subject,new Long(taskDetailsRow.get("TASKID").toString()));
			subject = getAssociatedToLink(subject,taskDetailsObj);
			if(ServiceDeskUtil.getInstance().isHtmlEnabledForNotification()){
				FDNotificationFactory.getInstance().sendMailNotificationAsHtml(mailId,titleM,subject,null);
			}else{
				FDNotificationFactory.getInstance().sendMailNotification(mailId,titleM,subject,null);			
			}
		    }
		  }  
		}  
	 }
	 /**
	  * Schedules a one-time reminder job named taskId_ownerId for the date in cal at the given
	  * hour and minute. The INSTANCE_ID it receives is recorded in a TaskDetailsReminder row added
	  * to the caller's DataObject, so the row is stored with the caller's next add or update, and
	  * deleteTask and updateTask can later find and remove that schedule.
	  */
	 public static void taskReminder(DataObject taskDetailsObj,String ownerId,Calendar cal,Integer remHours2,Integer remMinutes2) throws Exception
	 {
		Row taskRow = taskDetailsObj.getRow("TaskDetails");
		String taskId = taskRow.get("TASKID").toString(); 
		String scheduleName = taskId+"_"+ownerId;
		Integer remHours =  new Integer(remHours2.intValue());
		Integer remMinutes =  new Integer(remMinutes2.intValue());
			DataObject schRem = scheduleEventOnce(scheduleName,remHours,remMinutes,cal);
			Row schRow = schRem.getRow("Task_Input");
	 		String instanceId = schRow.get("INSTANCE_ID").toString();
	 		Row taskSchRemRow = new Row("TaskDetailsReminder");
	 		taskSchRemRow.set("TASKID",taskRow.get("TASKID"));
			taskSchRemRow.set("INSTANCE_ID",instanceId);
			taskDetailsObj.addRow(taskSchRemRow);
	 }
	 
	 /**
	  * Returns {open, closed} counts for the tasks of a parent. Tasks are counted per STATUSID,
	  * and each status goes to open when its ISPENDING flag is true and to closed otherwise;
	  * statuses missing from StatusDefinition are not counted. For example, 3 tasks in a pending
	  * status and 2 in a non-pending one give {3,2}. The result is null when the count query
	  * reports a negative total.
	  */
	 public static int[] getTaskCnt(Long problemId, String module) throws Exception{
			// Problem is the default mapping; module names here are compared case-sensitively,
			// unlike getTaskId.
			String mappTable="ProblemToTaskDetails";
			String ID = "PROBLEMID";
			if("Change".equals(module))
			{
				mappTable = "ChangeDetailsToTaskDetails";
				ID = "CHANGEID";
			}
			else if("Request".equals(module))
			{
				mappTable = "WorkOrderToTaskDetails";
				ID = "WORKORDERID";
			}
			else if("RequestTemplate".equals(module)){
				mappTable = "RequestTemplateToTaskTable";
				ID = "TEMPLATEID";
			}
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("TaskDetails"));
			sql.addSelectColumn(Column.getColumn("TaskDetails","STATUSID"));
			sql.addSelectColumn(Column.getColumn("TaskDetails","STATUSID").count());
			sql.addJoin(new Join("TaskDetails",mappTable,new String[]{"TASKID"},new String[]{"TASKID"},Join.LEFT_JOIN));
			sql.addGroupByColumn(Column.getColumn("TaskDetails","STATUSID"));
			sql.setCriteria(new Criteria(Column.getColumn(mappTable, ID), problemId, QueryConstants.EQUAL));
			CVTableModelImpl impl = (CVTableModelImpl)HdSelectQueryUtil.getInstance().getTableModel(sql);
			if(impl.getTotalRecordsCount() < 0){
				return null;
			}
			//Getting status Hashtable
			String tableName="StatusDefinition";
			SelectQueryImpl sqlImpl = new SelectQueryImpl(Table.getTable(tableName));
			sqlImpl.addSelectColumn(Column.getColumn(tableName, "STATUSID"));
			sqlImpl.addSelectColumn(Column.getColumn(tableName, "ISPENDING"));
			sqlImpl.setRange(new Range(1, 0));
			CVTableModelImpl stSqlImpl = (CVTableModelImpl)HdSelectQueryUtil.getInstance().getTableModel(sqlImpl);
			Hashtable statusHash = new Hashtable();
			for(int i =0;i < stSqlImpl.getTotalRecordsCount();i++){
				long statusId = ((Long)stSqlImpl.getValueAt(i, 0)).longValue();
				boolean isPending = ((Boolean)stSqlImpl.getValueAt(i, 1)).booleanValue();
				statusHash.put(statusId,isPending);
			}
			int closedCnt = 0;
			int openCnt = 0;
			for(int i=0;i < impl.getTotalRecordsCount();i++){
				Long staId = (Long)impl.getValueAt(i, 0);
				if(statusHash.containsKey(staId)){
					if(((Boolean)statusHash.get(staId)).booleanValue()){
						openCnt = openCnt + ((Number)impl.getValueAt(i, 1)).intValue();
					}else{
						closedCnt = closedCnt + ((Number)impl.getValueAt(i, 1)).intValue();
					}
				}
			}
			int cnts[] = new int[2];
			cnts[0] = openCnt;
			cnts[1] = closedCnt;
			return cnts;
	 }
	 
	 /**
	  * Reports whether a parent's tasks are ordered: false as soon as one task has a negative
	  * TASKINDEX, and true when all are non-negative or the parent has no tasks.
	  */
	 public Boolean tasksOrdered(Long itemId,String module) throws Exception{
		 TreeMap taskIds = getTaskId(module,itemId);
			if(taskIds.size() > 0){
				Set st = taskIds.keySet();
				SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("TaskDetails"));
				sql.addSelectColumn(Column.getColumn("TaskDetails","TASKID"));
				sql.addSelectColumn(Column.getColumn("TaskDetails","TASKINDEX"));
				Criteria c = new Criteria(Column.getColumn("TaskDetails", "TASKID"),st.toArray(new Long[]{}) , QueryConstants.IN);
				sql.setCriteria(c);
				DataObject dob = DataAccessUtil.getInstance().get(sql);
				if(!dob.isEmpty()){
					Iterator iter = dob.getRows("TaskDetails");
					while(iter.hasNext()){
						Row row = (Row)iter.next();
						Long index = (Long)row.get("TASKINDEX");
						if(index < 0){
							return false;
						}
					}
				}
			}
		return true;
	}
	
	 /**
	  * Registers a one-time calendar schedule that runs the ScheduledTaskReminderTemplate
	  * workflow. Calendar.MONTH is zero-based and is passed on unchanged, so January is sent as
	  * "0". The returned DataObject holds the Task_Input row that taskReminder reads.
	  */
	 public static DataObject scheduleEventOnce(String scheduleName,Integer hours,Integer minutes,Calendar cal)
	 {
	    	
	    	Properties prop=new Properties();
	    	prop.put("workflowName", "ScheduledTaskReminderTemplate");
	    	prop.put("scheduleName",scheduleName);
	    	prop.put("scheduleType","Once");
	    	Integer date = new Integer(cal.get(Calendar.DATE));
	    	Integer mon = new Integer(cal.get(Calendar.MONTH));
	    	Integer year = new Integer(cal.get(Calendar.YEAR));
	    	prop.put("timeOfDay",CalendarScheduler.getConvertedTime(hours,minutes));
	    	prop.put("dateOfMonth",date.toString());
	    	prop.put("monthOfYear",mon.toString());
	    	prop.put("yearOfDecade",year.toString());
	    	CalendarScheduler scheduler = new CalendarScheduler();
	    	return scheduler.addSchedule(prop);
	 }
	 /**
	  * Replaces every "$TaskLink" in text with the task's edit URL built from the configured
	  * scheme and web URL; the dollar sign is escaped because replaceAll takes a regular
	  * expression.
	  */
	 public static String replaceLink(String text, Long itemId) throws Exception{
	        String url = FDHdServiceDeskUtil.getInstance().getScheme()+"://"+FDHdServiceDeskUtil.getInstance().getSDWebUrl()+"/tasks/CUDTask.jsp?TASKID=";
	        String toReplace= "TaskLink";
	        url =url+itemId+"&MODE=Edit";
	        text = text.replaceAll("\\$"+toReplace, url);
	        return text;
	   }
	 /**
	  * Replaces "$AssociatedModule" with the view URL of the task's parent request, problem or
	  * change, read from the mapping row in taskDetailsDO. Other modules get an empty URL, and any
	  * anchor left empty by that is then removed.
	  */
	 public static String getAssociatedToLink(String subject,DataObject taskDetailsDO) throws Exception{
		 String url = FDHdServiceDeskUtil.getInstance().getScheme()+"://"+FDHdServiceDeskUtil.getInstance().getSDWebUrl();
		 String toReplace = "AssociatedModule";
		 String module = (String)taskDetailsDO.getFirstValue("TaskDetails","MODULE");
		 if("Request".equals(module)) {
			    Long moduleId = (Long)taskDetailsDO.getFirstValue("WorkOrderToTaskDetails","WORKORDERID");
			    // A request task built before its mapping row was loaded has no WORKORDERID here,
			    // so it is looked up from the stored mapping instead.
			    if(moduleId == null){
			    	moduleId = getModuleID(module,new Long(taskDetailsDO.getFirstValue("TaskDetails","TASKID").toString()));
			    }
			 	url = url+"/WorkOrder.do?woMode=viewWO&woID="+moduleId.toString();
			     }
			    else if("Problem".equals(module))
			    {
			    	Long moduleId = (Long)taskDetailsDO.getFirstValue("ProblemToTaskDetails","PROBLEMID");
			     	url = url+"/ProblemDetails.cc?ProblemID="+moduleId.toString();
			     }
			    else if("Change".equals(module))
			    {
			    	Long moduleId = (Long)taskDetailsDO.getFirstValue("ChangeDetailsToTaskDetails","CHANGEID");
			        url = url+"/ChangeDetails.cc?CHANGEID="+moduleId.toString();
			     }
			    else
			    {
			    	url = "";
			    }
		 subject = subject.replaceAll("\\$"+toReplace, url);
		 subject = subject.replaceAll("\\<a href=''></a>", "");
		 return subject;
	 }
	 /**
	  * Finds the owner of the request a task belongs to. The inner join drops tasks with no
	  * request, and the left join to WorkOrderStates supplies the owner. The result is null when
	  * there is no request or the owner is missing, 0 or -1, and otherwise the owner id as text.
	  */
	 public static String getRequestOwnerForTask(Integer taskID) throws Exception{
			SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("TaskDetails"));
			Long ownerId = new Long(0L);
			String ownerIdStr = null;
		 	Join join1 = new Join("TaskDetails", "WorkOrderToTaskDetails",new String[]{"TASKID"},new String[]{"TASKID"}, Join.INNER_JOIN);
			Join join2 = new Join("WorkOrderToTaskDetails", "WorkOrderStates",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"}, Join.LEFT_JOIN);
			sqImpl.addJoin(join1);
			sqImpl.addJoin(join2);
			sqImpl.addSelectColumn(Column.getColumn("TaskDetails", "*"));
			sqImpl.addSelectColumn(Column.getColumn("WorkOrderToTaskDetails", "*"));
			sqImpl.addSelectColumn(Column.getColumn("WorkOrderStates", "WORKORDERID"));
			sqImpl.addSelectColumn(Column.getColumn("WorkOrderStates", "OWNERID"));
			Criteria c = new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskID, QueryConstants.EQUAL);
			sqImpl.setCriteria(c);
			DataObject dataObj = DataAccessUtil.getInstance().get(sqImpl);
			if(dataObj.containsTable("WorkOrderStates")){
				ownerId = (Long)dataObj.getFirstValue("WorkOrderStates","OWNERID");
			}
			if(ownerId == null || ownerId.longValue() == 0 || ownerId.longValue() == -1){
				
			}else{
				ownerIdStr = ownerId.toString();
			}
			return ownerIdStr; 
	 }
	 
	 
	  /**
	   * Reads the template's tasks using the same join as the template copy code.
	   */
	  public DataObject getTemplateTasks(String templateid) throws Exception{
          SelectQuery sql = this.getTaskSelectQueryForWOTemplate(templateid);
          return DataAccessUtil.getInstance().get(sql);                 
	  }
	  
	  
	   /**
	    * Returns the template's task ids as decimal strings in the order the rows are returned.
	    */
	   public String[] getTemplateTasksAsString(String templateid) throws Exception{
          DataObject templateTaskDO = this.getTemplateTasks(templateid);
          Iterator iter = templateTaskDO.getRows("TaskDetails");
		  ArrayList taskList = new ArrayList();
		  while(iter.hasNext()){
		  	  Row taskRow = (Row)iter.next();
		  	  taskList.add(String.valueOf((Long)taskRow.get("TASKID")));
		  }
		  String[] taskIds = new String[taskList.size()];
		  taskIds = (String[]) taskList.toArray(taskIds);
		  return taskIds;
	   }
	   
	    /**
	     * Re-checks the group and owner of every task of an item after the item's site changes,
	     * and writes back null for any group or owner that getGroupTechForTask rejects. All rows
	     * go out in one update. A site id of 0 means no site.
	     */
	    public void modifyGroupTechOnSiteChange(Long siteId, Long itemId, String module)throws Exception{
		 TreeMap tasks = new TreeMap();
		 tasks = getTaskId(module,itemId);	
			
		if(siteId != null && siteId.longValue() == 0){
			siteId = null;
		}
		 if(tasks.size() > 0){
				Set st = tasks.keySet();
				SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("TaskDetails"));
				sql.addSelectColumn(Column.getColumn("TaskDetails","*"));
				Criteria c = new Criteria(Column.getColumn("TaskDetails", "TASKID"),st.toArray(new Long[]{}) , QueryConstants.IN);
				sql.setCriteria(c);
				DataObject dob = DataAccessUtil.getInstance().get(sql);
				if(!dob.isEmpty()){
					Iterator iter = dob.getRows("TaskDetails");
					Hashtable queueTechs = null;
					queueTechs = new Hashtable();
					while(iter.hasNext()){
						Row row = (Row)iter.next();
						
						Long groupId = (Long)row.get("GROUPID");
						Long ownerId = (Long)row.get("OWNERID");
						HashMap hM = new HashMap();
						hM = this.getGroupTechForTask(module, siteId, groupId, ownerId);
						if(hM.get("GROUPID") != null){
							groupId = (Long)hM.get("GROUPID");
						} else {
							groupId = null;
						}
						if(hM.get("OWNERID") != null){
							ownerId = (Long)hM.get("OWNERID");
						}else {
							ownerId = null;
						}
						row.set("GROUPID", groupId);
						row.set("OWNERID", ownerId);
						dob.updateRow(row);
					}
					
					FDResourcesUtil.getInstance().getPersistenceRemote().update(dob);
				}
			}
	}

	    /**
	     * Picks the group and owner a task may keep on a site. For Request and RequestTemplate, a
	     * group already among the site's queues is kept. Otherwise the queue with the same name on
	     * the site is used, or null if none. Example: group 7 named "Electrical" is not a queue of
	     * site 3, but site 3 has "Electrical" as 12, so GROUPID becomes 12. The owner is kept only
	     * if he is a technician of the chosen group, or of the site when no group is set.
	     */
	    public HashMap getGroupTechForTask(String module,Long siteId,Long groupid,Long ownerid) throws Exception{
	        HashMap taskDetails = new HashMap();
		    Long groupidchange = null;
			 if(groupid!= null) {
				 // siteId is passed through getReferedSiteID only when a group is given, so with
				 // no group the owner check below uses the caller's site id.
				 siteId = FDAdminOperationalUtil.getInstance().getReferedSiteID(siteId, 4);
            	 if(module != null && (module.equals("Request") || module.equals("RequestTemplate")) && FDQueueUtil.getInstance().getAllQueues(siteId).containsKey(groupid)){
            		 taskDetails.put("GROUPID",groupid);    
            	 }else{
            		 String groupName = getGroupName(groupid);
                     groupidchange = getByQueueName(groupName,siteId);
                	 if(groupidchange!=-1){
                		 taskDetails.put("GROUPID",groupidchange);    
                	 }else{
                		 taskDetails.put("GROUPID",null);
                	 }
            	 }
			 }
			 else {
				  taskDetails.put("GROUPID",null);
			 }
				  
			if(ownerid != null){
                if(taskDetails.get("GROUPID") != null){
                	if(FDHdServiceDeskUtil.getInstance().getQueueTechnicians(taskDetails.get("GROUPID").toString()).containsKey(ownerid)){
                		taskDetails.put("OWNERID",ownerid);
                	}else{
                		taskDetails.put("OWNERID",null);
                	}
                }else{
                	if(FDServiceDeskUtil.getInstance().getSiteTechnicianAsTree(siteId,Boolean.FALSE).containsKey(ownerid)){
                		taskDetails.put("OWNERID",ownerid);
                	}else{
                		taskDetails.put("OWNERID",null);
                	}
                }
			}else{
				  taskDetails.put("OWNERID",null);
			}
			return taskDetails;
     }
	    /**
	     * Returns the id of the queue with this exact name on the site, or -1 when there is none.
	     */
	    public Long getByQueueName(String queueName, Long siteId) throws Exception{
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("QueueDefinition"));
			sql.addSelectColumn(Column.getColumn("QueueDefinition","*"));
			Criteria c = new Criteria(Column.getColumn("QueueDefinition", "SITEID"),siteId,QueryConstants.EQUAL);
			Criteria c1 = new Criteria(Column.getColumn("QueueDefinition", "QUEUENAME"),queueName,QueryConstants.EQUAL);
			c = c.and(c1);
			sql.setCriteria(c);
			DataObject dob = DataAccessUtil.getInstance().get(sql);
			Long queueId = -1L;
			if(!dob.isEmpty()){
				queueId = (Long)dob.getFirstValue("QueueDefinition", "QUEUEID");
			}
			return queueId;
	   }
	    
	    
/**
 * Queues updateWOTemplateTasks for a request on the pool and returns at once.
 */
public void updateWOTemplateTasks(String woid, String templateID, Object[] selectedTasks,Long createdById) {
	final String woid_final = woid;
	final String templateID_final = templateID;
	final Object[] selectedTasks_final = selectedTasks;
	final Long createdById_final = createdById;
	TaskRunnable updateWoTask_Task = new TaskRunnable() {
		public void run() {
			updateWOTemplateTasks(woid_final, templateID_final, selectedTasks_final, "Request",createdById_final);
		}
		public void stopRunnable() {}
	};
	threadPool.execute(updateWoTask_Task);
}
/**
 * Brings a request's copied template tasks in line with the user's selection. With template tasks
 * T, already copied tasks W and selected tasks S, it deletes (T−S)∩W and creates S−W. Example:
 * T={1,2,3}, W={1,2}, S={2,3} deletes the copy of 1, creates 3 and leaves 2. Deletion runs now,
 * while creation is queued on the pool. Any error is logged and not rethrown.
 */
public void updateWOTemplateTasks(String woid, String templateID, Object[] selectedTasks, String module,Long createdById) {
		logger.log(Level.FINE, "in updateWOTemplateTasks woid:{0} templateID:{1} ", new Object[]{woid, templateID});
		try {
        Set<Long> templateTaskSet = new HashSet<Long>();
        Set<Long> woTemplTaskSet = new HashSet<Long>();
        Set<Long> selectedTaskSet = new HashSet<Long>();
        DataObject templateTaskDO = this.getTemplateTasks(templateID);
        // A template without tasks leaves the work order untouched.
        if(!templateTaskDO.containsTable("TaskDetails")){
        	return;
        }
        Iterator iter = templateTaskDO.getRows("TaskDetails");
		  while(iter.hasNext()){
		  	  Row taskRow = (Row)iter.next();
		  	  templateTaskSet.add((Long)taskRow.get("TASKID"));
		  }
		  logger.log(Level.FINE,"Tasks for template["+templateID+"] are :"+templateTaskSet);
		  if("Request".equalsIgnoreCase(module)){
	          Criteria cr = new Criteria(Column.getColumn("WO_Template_Tasks", "WORKORDERID"), new Long(woid),QueryConstants.EQUAL);
	          cr = cr.and(new Criteria(Column.getColumn("WO_Template_Tasks", "WO_TEMPLATEID"), new Long(templateID),QueryConstants.EQUAL));
	          DataObject wttDO = DataAccessUtil.getInstance().get("WO_Template_Tasks",cr);
	          if(wttDO.containsTable("WO_Template_Tasks")){
	        	  Iterator iter1 = wttDO.getRows("WO_Template_Tasks");
			  	  while(iter1.hasNext()){
			  		  // W holds template task ids, not the copies' ids, so it can be compared with
			  		  // the template and the selection.
			  		  woTemplTaskSet.add((Long)((Row)iter1.next()).get("TEMPLATE_TASKID"));
			  	  }
	          }
	          logger.log(Level.FINE, "Existing Template tasks for workorder["+woid+"] : "+woTemplTaskSet);
		  }else if("ScheduleRequest".equalsIgnoreCase(module)){
	          Criteria cr = new Criteria(Column.getColumn("SWO_Template_Tasks", "SWORKORDERID"), new Long(woid),QueryConstants.EQUAL);
	          cr = cr.and(new Criteria(Column.getColumn("SWO_Template_Tasks", "SWO_TEMPLATEID"), new Long(templateID),QueryConstants.EQUAL));
	          DataObject wttDO = DataAccessUtil.getInstance().get("SWO_Template_Tasks",cr);
	          if(wttDO.containsTable("SWO_Template_Tasks")){
	        	  Iterator iter1 = wttDO.getRows("SWO_Template_Tasks");
			  	  while(iter1.hasNext()){
			  		  woTemplTaskSet.add((Long)((Row)iter1.next()).get("TEMPLATE_TASKID"));
			  	  }
	          }
	          logger.log(Level.FINE, "Existing Template tasks for sworkorder["+woid+"] : "+woTemplTaskSet);
		  }else{
			  logger.log(Level.INFO, "no such module for tasks : "+module);
			  return;
		  }
          ArrayList tids = new ArrayList();
			for(int i=0;i < selectedTasks.length;i++){
				tids.add(new Long(selectedTasks[i].toString()));
				selectedTaskSet.add(new Long(selectedTasks[i].toString()));
			}
			logger.log(Level.FINE,"Selected Tasks : "+selectedTaskSet);
			
			// Starts from the template tasks and removes the selected ones, leaving the template
			// tasks the user unticked.
			Set<Long> deSelectedTaskSet = new HashSet<Long>(templateTaskSet);
			deSelectedTaskSet.removeAll(selectedTaskSet);
			
			Set<Long> deleteTaskSet = new HashSet<Long>(deSelectedTaskSet);
			// Only unticked tasks that were actually copied earlier are deleted.
			deleteTaskSet.retainAll(woTemplTaskSet);
			
			Set<Long> createTaskSet = new HashSet<Long>(selectedTaskSet);
			// Selected tasks that were never copied are created.
			createTaskSet.removeAll(woTemplTaskSet);
			
			
			logger.log(Level.FINE, "Template Tasks for deletion :"+deleteTaskSet );
			if(!deleteTaskSet.isEmpty()) this.deleteWOTemplateTasks(woid, templateID, deleteTaskSet.toArray(),module);
			
			logger.log(Level.FINE, "Template Tasks for Addition :"+createTaskSet );
			if(!createTaskSet.isEmpty()) 	createWOTemplateTasks(woid, templateID, createTaskSet.toArray(),module,createdById);
			
			
		}catch(Exception ue){
			logger.log(Level.SEVERE, "Exception occurred while updating template["+templateID+"] tasks for workorder "+woid, ue);
		}
	}
/**
 * Deletes every task copied from the template onto the item.
 */
public void deleteWOTemplateTasks(String woid, String templateID,String module) throws Exception{
	this.deleteWOTemplateTasks(woid, templateID,null,true,module);
}
/**
 * Deletes the copies of the listed template task ids from a request.
 */
public void deleteWOTemplateTasks(String woid, String templateID,Object[] taskIDs) throws Exception{
	this.deleteWOTemplateTasks(woid, templateID,taskIDs,false,"Request");
}
/**
 * Deletes the copies of the listed template task ids for the given module.
 */
public void deleteWOTemplateTasks(String woid, String templateID,Object[] taskIDs, String module) throws Exception{
	this.deleteWOTemplateTasks(woid, templateID,taskIDs,false,module);
}

/**
 * Looks up the mapping rows for the item and template, limited to the listed template task ids
 * unless deleteAll is set, and deletes each copied task through deleteTask. An empty id list
 * without deleteAll does nothing. The first failed delete is logged and rethrown, so later copies
 * are kept.
 */
private void deleteWOTemplateTasks(String woid, String templateID,Object[] taskIDs,Boolean deleteAll, String module) throws Exception{
		
		if(taskIDs == null || taskIDs.length <1 ){
			if(!deleteAll){
				return;
			}
		}
		String tableName=null,templateIDColumn=null,idColumn= null;
		// The module picks the mapping table and its id columns; any other module is only logged
		// and nothing is deleted.
		if("Request".equalsIgnoreCase(module)){
			tableName="WO_Template_Tasks";
			idColumn="WORKORDERID";
			templateIDColumn="WO_TEMPLATEID";
		}else if("ScheduleRequest".equalsIgnoreCase(module)){
			tableName="SWO_Template_Tasks";
			idColumn="SWORKORDERID";
			templateIDColumn="SWO_TEMPLATEID";
		}else{
			logger.log(Level.INFO, "deleteWOTemplateTasks >>> no module info");
			return;
		}
		try {
	          Criteria cr = new Criteria(Column.getColumn(tableName, idColumn), new Long(woid),QueryConstants.EQUAL);
	          cr = cr.and(new Criteria(Column.getColumn(tableName, templateIDColumn), new Long(templateID),QueryConstants.EQUAL));
	          if(!deleteAll){
	        	  ArrayList tids = new ArrayList();
						for(int i=0;i < taskIDs.length;i++){
							tids.add(new Long(taskIDs[i].toString()));
						}
	        	  cr = cr.and(new Criteria(Column.getColumn(tableName, "TEMPLATE_TASKID"), tids.toArray() ,QueryConstants.IN));
	          }
        	  DataObject wttDO = DataAccessUtil.getInstance().get(tableName,cr);
		  	  if(wttDO.containsTable(tableName)){
		  		  Iterator iter = wttDO.getRows(tableName);
				  while(iter.hasNext()){
					  Row wttRow = (Row)iter.next();
					  Long taskID = (Long)wttRow.get("TASKID");
					  try{
						  deleteTask(taskID);
						  logger.log(Level.INFO, "deleteWOTemplateTasks >>> Task ["+taskID+"] deleted" );   
					  }catch(Exception de){
						  logger.log(Level.SEVERE, "Exception occurred while delete task ["+taskID+"] of workorder ["+woid+"]");
						  throw de;
					  }
				  }
		  	  }
		}catch(Exception dt){
			 logger.log(Level.SEVERE, "Exception occurred while deleting tasks for workorder ["+woid+"]");
			 throw dt;
		}
	}

/**
 * Returns the QUEUENAME of the given queue id as text.
 */
public String getGroupName(Long queueId)throws Exception{
	    SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("QueueDefinition"));
		sql.addSelectColumn(Column.getColumn("QueueDefinition","*"));
		Criteria c = new Criteria(Column.getColumn("QueueDefinition", "QUEUEID"),queueId, QueryConstants.EQUAL);
		sql.setCriteria(c);
		DataObject dob = DataAccessUtil.getInstance().get(sql);
		return dob.getFirstValue("QueueDefinition", "QUEUENAME").toString();
	}


/**
 * Deletes a task, first removing any reminder schedule chain found through TaskDetailsReminder,
 * then deleting by TASKID. It returns true once both steps succeed and throws otherwise.
 */
public static boolean deleteTask(Long taskId)throws Exception{
	FDResourcesUtil rUtil = FDResourcesUtil.getInstance();
	Criteria cr = new Criteria(Column.getColumn("TaskDetailsReminder", "TASKID"), taskId, QueryConstants.EQUAL);
	DataObject remObj = DataAccessUtil.getInstance().get("TaskDetailsReminder", cr);
	Row remRow = remObj.getRow("TaskDetailsReminder");
	if(remRow != null){
		String insId = remRow.get("INSTANCE_ID").toString();
		if (insId != null)
		{
			insId =remRow.get("INSTANCE_ID").toString();
			if (insId != null)
			{ 
				deleteExistingCalendarSchedules(getScheduleID(insId));
			}
		}
	}

	rUtil.getPersistenceRemote().delete(new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskId, QueryConstants.EQUAL));
	return true;
}
/**
 * Collects a schedule id plus the sub-schedules found by following Composite rows through the
 * first sub-id, then deletes all of them in one IN delete. Example: 102 composite of 103 and 104
 * gives {102, 103, 104}; if 103 is itself composite of 105 and 106, those are added too. The chain
 * ends when a first sub-id has no Composite row.
 */
public static void deleteExistingCalendarSchedules(Long schedule_id)throws Exception
{
	Vector v = new Vector();
	v.add(schedule_id);
	Long[] tmp = null;
	while((tmp=getScheduleIDs(schedule_id))!=null)
	{
			v.add(tmp[0]);
			v.add(tmp[1]);
			schedule_id = tmp[0];
		}
	Criteria c = new Criteria(Column.getColumn("Schedule", "SCHEDULE_ID"), v.toArray(), QueryConstants.IN);
	FDResourcesUtil.getInstance().getPersistenceRemote().delete(c);
	}
// To Check the Task is a compoite(for ex.schedule ID of tasks are 102,103,104 then task looks like
//  102 AND (103 OR 104)
public static Long[] getScheduleIDs(Long sc_id)throws Exception
{
	        // Returns the two sub-schedule ids of the first Composite row for sc_id, or null when
	        // the schedule is not composite, which ends the caller's loop.
	        Long[] l = new Long[2];
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Composite"));
			Column column = Column.getColumn("Composite", "SCHEDULE_ID");
			Criteria cri = new Criteria(column, sc_id, QueryConstants.EQUAL);
		    sql.setCriteria(cri);
		    sql.addSelectColumn(Column.getColumn("Composite", "*"));
			DataObject dObject = DataAccessUtil.getInstance().get(sql);
			if(dObject.containsTable("Composite")){
			  Iterator it = dObject.getRows("Composite");
				if (it.hasNext())
				{
					Row userRow = (Row) it.next();
					l[0] = (Long)userRow.get("SUB_SCHEDULE_ID1");
					l[1] = (Long)userRow.get("SUB_SCHEDULE_ID2");
					return l;
				}
		    }
			return null;
}
/**
 * Maps a workflow instance id to its SCHEDULE_ID through Task_Input, returning null when no row
 * matches.
 */
public static Long getScheduleID(String instance_id)throws Exception
{
	        Long sc_id = null;
			Column column = Column.getColumn("Task_Input", "INSTANCE_ID");
			Criteria cri = new Criteria(column, instance_id, QueryConstants.EQUAL);
		    DataObject dObject = DataAccessUtil.getInstance().get("Task_Input", cri);
			if(dObject.containsTable("Task_Input")){
			  Iterator it = dObject.getRows("Task_Input");
				if (it.hasNext())
				{
					Row userRow = (Row) it.next();
					sc_id = (Long)userRow.get("SCHEDULE_ID");
				}
		    }
			return sc_id;
}


	  /**
	   * Applies a new order given as a comma-separated list of task ids in colList: position i
	   * gives TASKINDEX i+1. For "30,10,20", task 30 gets 1, 10 gets 2 and 20 gets 3. Only changed
	   * indexes are written, with an UPDATE history entry and TASKINDEX diff except for templates.
	   * Afterwards, any dependency on a task now at the same or a later position is deleted.
	   */
	  public static void reorderTasksOnOrganize(HttpServletRequest request)throws Exception
	 {
		StringUtil strUtil = new StringUtil();
		String colList = request.getParameter("colList");
		String itemID = request.getParameter("ITEMID");
		String module = request.getParameter("MODULE");
		TreeMap taskIds =new TreeMap();
		// Without ITEMID the task map stays empty, so only the dependency cleanup below runs.
		if(itemID != null){
			Long itemId = new Long(itemID);
			taskIds = getTaskId(module,itemId);
		}
		Vector colVector = strUtil.makeVector(colList,",");
		Set st = taskIds.keySet();
		if (st != null)
		{
			Iterator ir = st.iterator();
			while (ir.hasNext())
			{
				Long taskId = (Long)ir.next();
				try
				{
					Criteria crit = new Criteria(Column.getColumn("TaskDetails", "TASKID"),taskId, QueryConstants.EQUAL);
					DataObject taskDO = DataAccessUtil.getInstance().get("TaskDetails", crit);
					logger.log(Level.FINE, " taskDO "+taskDO);
					if (taskDO != null)
					{
						// Each of the item's tasks is matched against every position in colList; a
						// task missing from colList keeps its index.
						for (int i=0;i< colVector.size();i++)
						{
							Row taskRow = taskDO.getRow("TaskDetails");
							String tasID = (String)colVector.get(i);
							Long taskID = new Long(tasID);
							if (taskId.longValue() == taskID.longValue())
							{
								Long oldTaskIndex = (Long)taskRow.get("TASKINDEX");
								Long newTaskIndex = new Long(i+1);
								logger.log(Level.FINE, " taskId "+taskId);
								logger.log(Level.FINE, " existing taskIndex "+oldTaskIndex);
								logger.log(Level.FINE, " new taskIndex "+newTaskIndex);
								// Tasks whose position is unchanged are not updated and get no
								// history entry.
								if(oldTaskIndex.longValue() != newTaskIndex.longValue()){
									taskRow.set("TASKINDEX",newTaskIndex);
									taskDO.updateRow(taskRow);
									try
									{
										FDResourcesUtil.getInstance().getPersistenceRemote().update(taskDO);
										if(!"RequestTemplate".equals(module)){
											DataObject doab=FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
											//add Task Details History
											Row taskDetailsHistoryRow=new Row("TaskDetailsHistory");
											taskDetailsHistoryRow.set("OPERATIONOWNERID", FDHdServiceDeskUtil.getInstance().getUserId());
											taskDetailsHistoryRow.set("OPERATIONTIME", System.currentTimeMillis());
											taskDetailsHistoryRow.set("OPERATION", "UPDATE");
											taskDetailsHistoryRow.set("TASKID", taskId);
											doab.addRow(taskDetailsHistoryRow);
											//task index
												doab.addRow(createHistoryDiff(taskDetailsHistoryRow.get("HISTORYID"), "TASKINDEX", oldTaskIndex.toString(), newTaskIndex.toString()));
												FDResourcesUtil.getInstance().getPersistenceRemote().add(doab);
										}
									}
									catch(Exception exp)
									{
										logger.log(Level.SEVERE, "Exception occurred while updating Task Details",exp);
									}
								}
							}
						}
					}
					logger.log(Level.FINE, " taskDO "+taskDO);
					// The success message is added once for each task of the item, including
					// unchanged ones.
					FDHdServiceDeskUtil.addSuccessMessage(request,MessageFormat.format(FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.organize.success"),FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.task.title")));
				}
				catch(Exception e)
				{
					// A failure on one task adds an error message and the loop goes on with the
					// next task.
					FDHdServiceDeskUtil.addFailureMessage(request,MessageFormat.format(FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.organize.defaulterror"),FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.taskorder.title")),true);
					logger.log(Level.SEVERE, "Exception while trying to update the sla's taskIndex.",e);
				}
			}
		}
	
	// For deleting Dependency records 
	
		for (int i=0;i< colVector.size();i++)
					{
						String tasID = (String)colVector.get(i);
						Long taskID = new Long(tasID);
						// The index is read back from the database, so it reflects the updates
						// just made.
						Long newTaskIndex = getTaskIndex(taskID);
		 				
		
		 				TreeMap toCheckDependency = getDependecyIds(taskID);
		 				if(toCheckDependency !=null)
		 					{
		 						Set st1 = toCheckDependency.keySet();
		 						Iterator ir1 = st1.iterator();
		 				
		 						while(ir1.hasNext())
		 							{
		 								Long depTaskId = (Long)ir1.next();
		 								Long tkIndex = getTaskIndex(depTaskId);
		 						
		 								// A task may only depend on tasks placed before it; for
		 								// example, if task 30 now at 1 depended on task 10 now at
		 								// 2, 1 <= 2 and that dependency row is deleted.
		 								if(newTaskIndex<=tkIndex)
		 									{   
		 										Criteria crt1 = new Criteria(Column.getColumn("Task_Dependencies", "TASKID"),
		 												taskID, QueryConstants.EQUAL);
		 										Criteria crt2 = new Criteria(Column.getColumn("Task_Dependencies", "DEPTASKID"),
		 												depTaskId, QueryConstants.EQUAL);
		 										Criteria crt = crt1.and(crt2);
		 										FDResourcesUtil.getInstance().getPersistenceRemote().delete(crt);
		 										}
		 								}
		 					}	
					}	
	 }
	 
	
 	
	 /**
	  * Creates a task straight from request parameters: title, times, status, group, owner, parent
	  * ids, reminder and DependsOn task ids. When the fromModule attribute is set, status, title,
	  * description, comments, group, owner and work order come from request attributes instead.
	  * All rows are added in one call, and then assignment and closing notices are sent except for
	  * RequestTemplate tasks.
	  */
	 public static Long addTask(HttpServletRequest request, String module) throws Exception
	 {
		 logger.log(Level.FINE, "In addTask for module "+module);
		 Long createrId = FDHdServiceDeskUtil.getInstance().getUserId();
	    String title = request.getParameter("TITLE");
		String description = request.getParameter("DESCRIPTION");
		String comments = request.getParameter("COMMENTS");
	    String status = request.getParameter("STATUSID");
	    String remDate = request.getParameter("REMDATE");
	    Long rDate = null;
	   
	    // A REMDATE of "0" or a missing one means no reminder; any other value must parse as a
	    // Long.
	    if(remDate == null || "0".equals(remDate))
			 {
	    	   
	    }else{
	    	rDate = new Long(remDate);
	    }
	  	long statusId = FDHdServiceDeskUtil.getInstance().getStatusID("Open").longValue();
	    if (status != null)
		  {
	       statusId = new Long(status).longValue();
	
		  }
		long schStartTime = 0;
		long schEndTime = 0;
		String date1 = request.getParameter("SCHEDULEDSTARTTIME");
		String date2 = request.getParameter("SCHEDULEDENDTIME");
		if (date1 != null && !date1.trim().equals(""))
        {
           schStartTime = DateTime.dateInLong(date1);
		}
		if (date2 != null && !date2.trim().equals(""))
        {
           schEndTime = DateTime.dateInLong(date2);
		}
		long actStartTime = 0;
		long actEndTime = 0;
		String date3 = request.getParameter("ACTUALSTARTTIME");
		String date4 = request.getParameter("ACTUALENDTIME");
		if (date3 != null && !date3.trim().equals(""))
        {
           actStartTime = DateTime.dateInLong(date3);
		}
		if (date4 != null && !date4.trim().equals(""))
        {
           actEndTime = DateTime.dateInLong(date4);
		}
		long createdTime = System.currentTimeMillis();
		String groupId = request.getParameter("GROUPID");
		String ownerId = request.getParameter("OWNERID");
		String woId = request.getParameter("WORKORDERID");
		String proId = request.getParameter("PROBLEMID");
		String changeId = request.getParameter("CHANGEID");
		String templateId = request.getParameter("TEMPLATEID");
	    DataObject taskDetailsObj = FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		String fromModule = (String)request.getAttribute("fromModule");
		if(fromModule != null){
			logger.log(Level.FINE, "addTask called from module : "+fromModule);
			// The taskStatusID attribute must be a Long when fromModule is set, since it is
			// unboxed without a null check.
			statusId = ((Long)request.getAttribute("taskStatusID")).longValue();
		    title = (String)request.getAttribute("taskTitle");
	        description = (String)request.getAttribute("taskDesc");
	        comments = (String)request.getAttribute("taskComm");
			groupId = (String)request.getAttribute("taskGroupID");
	        ownerId = (String)request.getAttribute("taskOwnerID");
			woId = (String)request.getAttribute("taskWorkOrderID");
		}
		Long taskCount = -1L;

		//calculating Task ordering
		if(woId != null && getInstance().tasksOrdered(new Long(woId),module)){
			int[] taskCnts = getTaskCnt(new Long(woId),module);
			if(taskCnts != null){
					int taskCont = taskCnts[0] + taskCnts[1];
					taskCont = taskCont + 1;
					taskCount = new Long(taskCont);
			}	
		}
			if(proId != null && getInstance().tasksOrdered(new Long(proId),module)){
				int[] taskCnts = getTaskCnt(new Long(proId),module);
				if(taskCnts != null){
						int taskCont = taskCnts[0] + taskCnts[1];
						taskCont = taskCont + 1;
						taskCount = new Long(taskCont);
				}
			}
			if(changeId != null && getInstance().tasksOrdered(new Long(changeId),module)){
				int[] taskCnts = getTaskCnt(new Long(changeId),module);
				if(taskCnts != null){
						int taskCont = taskCnts[0] + taskCnts[1];
						taskCont = taskCont + 1;
						taskCount = new Long(taskCont);
				}	
			}
			if(templateId != null && getInstance().tasksOrdered(new Long(templateId),module)){
				int[] taskCnts = getTaskCnt(new Long(templateId),module);
				if(taskCnts != null){
						int taskCont =  taskCnts[0] + taskCnts[1];
						taskCont = taskCont + 1;
						taskCount = new Long(taskCont);
				}	
			}
		
	   Row taskDetailsRow = new Row("TaskDetails");
		taskDetailsRow.set("TASKINDEX",taskCount);
		taskDetailsRow.set("SCHEDULEDSTARTTIME",schStartTime);
		taskDetailsRow.set("SCHEDULEDENDTIME",schEndTime);
		taskDetailsRow.set("ACTUALSTARTTIME",actStartTime);
		taskDetailsRow.set("ACTUALENDTIME",actEndTime);
		taskDetailsRow.set("MODULE",module);
		taskDetailsRow.set("CREATEDBY",createrId);
		taskDetailsRow.set("STATUSID",statusId);
		taskDetailsRow.set("CREATEDDATE",createdTime);
		taskDetailsRow.set("TITLE",title);
		taskDetailsRow.set("DESCRIPTION",description);
		taskDetailsRow.set("COMMENTS",comments);
		taskDetailsRow.set("REMINDBEFORE",rDate);
		if(groupId != null && !groupId.equals("-1"))
		{
			if(groupId.equals("0")){
	taskDetailsRow.set("GROUPID",null);
			}else{
				taskDetailsRow.set("GROUPID",new Long(groupId)); 
			}
		}
	    if(ownerId != null && !ownerId.equals("-1"))
		{
			if(ownerId.equals("0")){
			taskDetailsRow.set("OWNERID",null);
			}else{
				taskDetailsRow.set("OWNERID",new Long(ownerId)); 
			}
		}
	    taskDetailsObj.addRow(taskDetailsRow);
	   
		//Task Dependency
	    String[] dependsOn = request.getParameterValues("DependsOn");
	    
	    // Each DependsOn value becomes a Task_Dependencies row making the new task depend on it;
	    // without the parameter no rows are added.
	    if (dependsOn == null || dependsOn.length == 0)
	    {
		}else {
			for(int i=0;i<dependsOn.length;i++)
				{
				String taskID = dependsOn[i];
				Long taskId = new Long(taskID);
	
	Row taskDependsOnRow=new Row("Task_Dependencies");
	taskDependsOnRow.set("TASKID",taskDetailsRow.get("TASKID"));
	taskDependsOnRow.set("DEPTASKID",taskId);
	taskDetailsObj.addRow(taskDependsOnRow);
		}  
	}

	    Long schSDate = new Long(schStartTime);
	    Long dateDiff = null;
		int hrs = 0;
		int mins = 0;
		// Same reminder rule as the form-based addTask: start minus REMDATE milliseconds, owner
		// required.
		if(date1 != null && !date1.trim().equals("") && rDate != null){
			dateDiff = schSDate- rDate;
			if(remDate.equals("0")){
			}else if(ownerId != null &&!ownerId.equals("-1")){
				Date dateObj = new Date(dateDiff.longValue());
				Calendar cal = Calendar.getInstance();
				cal.setTime(dateObj);
				hrs = cal.get(Calendar.HOUR_OF_DAY);
				mins = cal.get(Calendar.MINUTE);
				taskReminder(taskDetailsObj,ownerId,cal,new Integer(hrs),new Integer(mins));	
			}
		}
	    // Unlike the form version, a mapping row is written for every parent id present, not just
	    // the first.
	    if (woId != null)
		{
		  Long workorderId = new Long(woId);            
		  Row mappingRow = new Row("WorkOrderToTaskDetails");
		  mappingRow.set("TASKID", taskDetailsRow.get("TASKID"));
		  mappingRow.set("WORKORDERID", workorderId);  
		   taskDetailsObj.addRow(mappingRow);
		}
		if(proId != null)
		{
			Long problemId = new Long(proId);
			Row mappingRow = new Row("ProblemToTaskDetails");
			mappingRow.set("TASKID",taskDetailsRow.get("TASKID"));
			mappingRow.set("PROBLEMID", problemId);
			taskDetailsObj.addRow(mappingRow);
		}
		if(changeId != null)
		{
			Long chId = new Long(changeId);
			Row mappingRow = new Row("ChangeDetailsToTaskDetails");
			mappingRow.set("TASKID",taskDetailsRow.get("TASKID"));
			mappingRow.set("CHANGEID", chId);
			taskDetailsObj.addRow(mappingRow);
		}
		// A history CREATE entry is added only when no TEMPLATEID is given.
		if(templateId != null)
		{
			Long tempId = new Long(templateId);
			Row mappingRow = new Row("RequestTemplateToTaskTable");
			mappingRow.set("TASKID",taskDetailsRow.get("TASKID"));
			mappingRow.set("TEMPLATEID", tempId);
			taskDetailsObj.addRow(mappingRow);
		 }
		else{
			   Row taskDetailsHistoryRow=new Row("TaskDetailsHistory");
			   taskDetailsHistoryRow.set("OPERATIONOWNERID", createrId);
			   taskDetailsHistoryRow.set("OPERATIONTIME", System.currentTimeMillis());
			   taskDetailsHistoryRow.set("OPERATION", "CREATE");
			   taskDetailsHistoryRow.set("TASKID", taskDetailsRow.get("TASKID"));
			   taskDetailsObj.addRow(taskDetailsHistoryRow);
			 }

		 try
		 {
			DataObject addedTaskDO = FDResourcesUtil.getInstance().getPersistenceRemote().add(taskDetailsObj);
			Long taskID = (Long)addedTaskDO.getFirstValue("TaskDetails","TASKID");
			 // Template tasks are never notified.
			 if(!"RequestTemplate".equals(module)){
				 if(ownerId != null && !ownerId.equals("-1") && !ownerId.equals("0")){
					 ArrayList notTypes = new ArrayList();
					 notTypes.add("Task_Assign");
					 sendMailNotification(taskDetailsObj,taskDetailsRow,ownerId,notTypes);	
				 }else if(groupId!=null && !groupId.equals("-1") && !groupId.equals("0")){
					 ArrayList notTypes = new ArrayList();
					 notTypes.add("Task_Assign");
					 Hashtable techHash = FDHdServiceDeskUtil.getInstance().getQueueTechnicians(groupId);
					 Enumeration enumTechKeys = techHash.keys();
					 while(enumTechKeys.hasMoreElements()){
						 Long ownrID=(Long) enumTechKeys.nextElement();
						 sendMailNotification(taskDetailsObj,taskDetailsRow,ownrID.toString(),notTypes);
					 }
				 }
				 // Task_Close is sent whenever the new status is Closed, even without an owner;
				 // sendMailNotification resolves the recipient as the request owner for that type.
				 if(statusId==FDHdServiceDeskUtil.getInstance().getStatusID("Closed").intValue()){
					 ArrayList notTypes = new ArrayList();
					 notTypes.add("Task_Close");
					 sendMailNotification(taskDetailsObj,taskDetailsRow,ownerId,notTypes);
				 }
			 }
			  return taskID;
		   } catch(Exception exp){
			  logger.log(Level.SEVERE, "Exception creating task ",exp.getMessage());
			  throw exp; 
		   }
		
}

 /**
  * Updates a task from request parameters. It clears the old reminder schedule, reads the stored
  * values, applies the submitted ones and schedules a new reminder. It syncs DependsOn and
  * Dependents rows, then saves. Except for RequestTemplate tasks, it writes an UPDATE history
  * entry with per-column diffs and sends assignment, closing and dependents-ready notices. It ends
  * by setting thanksMessage.
  */
 public static void updateTask(HttpServletRequest request)throws Exception
 {
	 	//delete the reminder which is already scheduled 
		Criteria cr = new Criteria(Column.getColumn("TaskDetailsReminder", "TASKID"), new Long(request.getParameter("TASKID")), QueryConstants.EQUAL);
		// The old reminder is always removed first; a new one is scheduled further down only if
		// the submitted data asks for it.
		DataObject remObj = DataAccessUtil.getInstance().get("TaskDetailsReminder", cr);
		Row remRow = remObj.getRow("TaskDetailsReminder");
		if(remRow != null){
			String insId = remRow.get("INSTANCE_ID").toString();
			if (insId != null)
			{
				
				insId =remRow.get("INSTANCE_ID").toString();
				if (insId != null)
				{ 
					deleteExistingCalendarSchedules(getScheduleID(insId));
				}
			}
		}
	String templateId = request.getParameter("TEMPLATEID");
   Long taskId = new Long(request.getParameter("TASKID"));
	SelectQueryImpl taskDetailsQuery1 = new SelectQueryImpl(Table.getTable("TaskDetails"));
	taskDetailsQuery1.addSelectColumn(Column.getColumn("TaskDetails", "*"));
	Criteria cr2 = new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskId,QueryConstants.EQUAL);      
	taskDetailsQuery1.setCriteria(cr2);
	DataObject daob1 = DataAccessUtil.getInstance().get(taskDetailsQuery1);
	Row taskRow1 = daob1.getRow("TaskDetails");
    // Old values are kept to decide which history diffs to write and which notices to send.
    Long schStartTime1 = (Long)taskRow1.get("SCHEDULEDSTARTTIME");
	Long schEndTime1 = (Long)taskRow1.get("SCHEDULEDENDTIME");
	Long actStartTime1 = (Long)taskRow1.get("ACTUALSTARTTIME");
	Long actEndTime1 = (Long)taskRow1.get("ACTUALENDTIME");
	String title1 = (String) taskRow1.get("TITLE");
	String description1 =(String) taskRow1.get("DESCRIPTION");
	String comments1 = (String) taskRow1.get("COMMENTS");
	Long statusId1 =(Long) taskRow1.get("STATUSID");
	String module = (String)taskRow1.get("MODULE");
	long groupId1 = 0;
	Long groupid = (Long)taskRow1.get("GROUPID") ;
	long ownerId1 = 0;
	Long ownerid = (Long)taskRow1.get("OWNERID") ; 
	String remDate = request.getParameter("REMDATE");
	Long rDate = null;
	// REMDATE missing or "0" clears REMINDBEFORE, since the column is always set from rDate below.
	if(remDate == null || "0".equals(remDate)){

	}else{
		rDate = new Long(remDate);
	}
	if(groupid != null){
         groupId1 = groupid;
    }
    if(ownerid!= null){
         ownerId1 = ownerid;
    } 
	String taskState = request.getParameter("STATUSID");
	long statusId = FDHdServiceDeskUtil.getInstance().getStatusID("Open").longValue();
	// A missing STATUSID parameter resets the status to Open.
	if(taskState != null)	{
         statusId = new Long(taskState).longValue();
		}
	String title = request.getParameter("TITLE");
	String description = request.getParameter("DESCRIPTION");
	String comments = request.getParameter("COMMENTS");
	long schStartTime = 0;
	long schEndTime = 0;
	String date1 = request.getParameter("SCHEDULEDSTARTTIME");
	String date2 = request.getParameter("SCHEDULEDENDTIME");
	if (date1 != null && !date1.trim().equals(""))	{
		schStartTime = DateTime.dateInLong(date1);
	}
	if (date2 != null && !date2.trim().equals(""))	{
		schEndTime = DateTime.dateInLong(date2);
	}
	long actStartTime = 0;
	long actEndTime = 0;
	String date3 = request.getParameter("ACTUALSTARTTIME");
	String date4 = request.getParameter("ACTUALENDTIME");
	if (date3 != null && !date3.trim().equals(""))	{
	 actStartTime = DateTime.dateInLong(date3);
	}
	if (date4 != null && !date4.trim().equals(""))	{
	 actEndTime = DateTime.dateInLong(date4);
	}
	
	String groupId = request.getParameter("GROUPID");
	// groupId2 stays 0 when GROUPID is absent, which later suppresses the group diff and notice.
	long groupId2 =0;
	if(groupId != null){
		Long grpId = new Long(groupId);
		groupId2 = grpId.longValue();
	}
	String ownerId = request.getParameter("OWNERID");
	// ownerId2 stays 0 for a missing owner or "-1", which later suppresses the owner diff and
	// notice.
	Long ownId = (ownerId == null) ? null : new Long(ownerId);
	long ownerId2 =0;
	if(ownerId !=  null && !ownerId.equals("-1")){
		ownerId2 = ownId.longValue();
	}
	String  module1 =request.getParameter("MODULE");
	SelectQueryImpl taskDetailsQuery = new SelectQueryImpl(Table.getTable("TaskDetails"));
	taskDetailsQuery.addSelectColumn(Column.getColumn("TaskDetails", "*"));
	// The parent mapping is joined so the notification link code can find the parent id in
	// taskDetailsObj.
	if("Request".equals(module)) {
		taskDetailsQuery.addJoin(new Join("TaskDetails", "WorkOrderToTaskDetails", new String[]{"TASKID"}, new String[]{"TASKID"}, Join.LEFT_JOIN));
		taskDetailsQuery.addSelectColumn(Column.getColumn("WorkOrderToTaskDetails", "*"));
	}
	else if("Problem".equals(module))
	{
		taskDetailsQuery.addJoin(new Join("TaskDetails", "ProblemToTaskDetails", new String[]{"TASKID"}, new String[]{"TASKID"}, Join.LEFT_JOIN));
		taskDetailsQuery.addSelectColumn(Column.getColumn("ProblemToTaskDetails", "*"));
	}
	else if("Change".equals(module))
	{
		taskDetailsQuery.addJoin(new Join("TaskDetails", "ChangeDetailsToTaskDetails", new String[]{"TASKID"}, new String[]{"TASKID"}, Join.LEFT_JOIN));
		taskDetailsQuery.addSelectColumn(Column.getColumn("ChangeDetailsToTaskDetails", "*"));
	}
	Criteria cr1 = new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskId, QueryConstants.EQUAL);
	taskDetailsQuery.setCriteria(cr1);
	DataObject taskDetailsObj = DataAccessUtil.getInstance().get(taskDetailsQuery);
	Row taskRow = taskDetailsObj.getRow("TaskDetails");
	// A time of 0, meaning the parameter was empty or missing, keeps the stored value.
	if(schStartTime != 0)	{
		taskRow.set("SCHEDULEDSTARTTIME",schStartTime);
	}
	if(schEndTime != 0)	{
		taskRow.set("SCHEDULEDENDTIME",schEndTime);
	}
	if(actEndTime != 0)	{
		taskRow.set("ACTUALENDTIME",actEndTime);
	}
	if(actStartTime != 0)	{
		taskRow.set("ACTUALSTARTTIME",actStartTime);
	}
	// The literal text "null" keeps the stored description or comments, while a missing parameter
	// stores null.
	if(!"null".equals(description)) {
		taskRow.set("DESCRIPTION",description);
	}
	if(!"null".equals(comments)) {
		taskRow.set("COMMENTS",comments);
	}
	taskRow.set("STATUSID",statusId);
	taskRow.set("TITLE",title);
	// Missing GROUPID keeps the group, "-1" or "0" clears it, and any other value sets it.
	if(groupId != null)
	{
		if(!groupId.equals("-1") && !groupId.equals("0")){
			taskRow.set("GROUPID",new Long(groupId));
		}else{
		
			taskRow.set("GROUPID",null);
			}
		}
		
		// Missing OWNERID or "-1" keeps the owner, "0" clears it, and any other value sets it.
		if(ownerId != null && !ownerId.equals("-1"))
			{
			if(ownerId.equals("0")){
				taskRow.set("OWNERID",null);
			}else{
				taskRow.set("OWNERID",new Long(ownerId));
			}
		}

	taskRow.set("REMINDBEFORE",rDate);
	taskDetailsObj.updateRow(taskRow);
	
	Long schSDate = new Long(schStartTime);
	Long dateDiff = null;
	int hrs = 0;
	int mins = 0;
	if(date1 != null && !date1.trim().equals("") && rDate != null){
		dateDiff = schSDate- rDate;
		if(remDate.equals("0")){
		}else if(ownerId != null &&!ownerId.equals("-1") && !ownerId.equals("0")){
			Date dateObj = new Date(dateDiff.longValue());
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateObj);
			hrs = cal.get(Calendar.HOUR_OF_DAY);
			mins = cal.get(Calendar.MINUTE);
			taskReminder(taskDetailsObj,ownerId,cal,new Integer(hrs),new Integer(mins));	
		}
	}
	
	//Update task Dependency 

	String[] dependsOn = request.getParameterValues("DependsOn");
	// Syncs what this task depends on. For example, with current dependencies {3,4} and DependsOn
	// {4,6}, 4 is kept, a row for 6 is added and 3 is deleted. A selected task that is the task
	// itself or already depends on it through a chain is refused with an error attribute, since
	// the new row would close a loop. Without any DependsOn values, all of the task's dependencies
	// are deleted.
	if(dependsOn != null && dependsOn.length != 0){
		TreeMap depIds = getDependecyIds(taskId);
	
	for(int i=0;i<dependsOn.length;i++)
		{
		String taskID = dependsOn[i];
		Long taskID1 = new Long(taskID);
		// toCheckDependsOn is false when the selected task is this task or depends on it through
		// any chain of dependencies.
		Boolean checkDependsOn = toCheckDependsOn(taskID1,taskId);
		if(checkDependsOn)
			{
	        // Entries left in depIds after the loop are the ones the user deselected.
	        if (depIds.containsKey(taskID1))
			{
				// task dependency already exist so remove it from set
				depIds.remove(taskID1);
			}
			else
			{
			// insert into task_Dependency table dependant task id is new 
				Row taskDependsOnRow=new Row("Task_Dependencies");
				taskDependsOnRow.set("TASKID",taskId);
				taskDependsOnRow.set("DEPTASKID",taskID1);
				taskDetailsObj.addRow(taskDependsOnRow);
			}	
		}
	else{
		request.setAttribute("DependsOnErrorMessage", FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.tasklist.dependsOn.configure.error"));
		System.out.println("You could not configure this task "+taskID+"in DependsOn task list");
		}
	}

	// Deselected dependencies are deleted at once, before the task row itself is updated.
	if(depIds != null && depIds.size() != 0)
		{
	
		Set st1 = depIds.keySet();
		Iterator ir1 = st1.iterator();
		while(ir1.hasNext())
			{
			Long tasId1 = (Long)ir1.next();
			
			Criteria crt1 = new Criteria(Column.getColumn("Task_Dependencies", "TASKID"),
				taskId, QueryConstants.EQUAL);
			Criteria crt2 = new Criteria(Column.getColumn("Task_Dependencies", "DEPTASKID"),
				tasId1, QueryConstants.EQUAL);
			Criteria crt = crt1.and(crt2);
			FDResourcesUtil.getInstance().getPersistenceRemote().delete(crt);
			// Delete the dependencies that are no longer selected
			}
	}
}
else{
	FDResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(Column.getColumn("Task_Dependencies", "TASKID"), taskId,QueryConstants.EQUAL));
}
 
 	//Update task Dependents
	String[] dependents = request.getParameterValues("Dependents");
	// Mirror of the DependsOn sync for the tasks that depend on this one: the rows have DEPTASKID
	// equal to this task. A missing Dependents parameter deletes every such row.
	if(dependents != null && dependents.length != 0){
	TreeMap depIds = getDependentsIds(taskId);
		for(int i=0;i<dependents.length;i++)
		  {
				String taskID = dependents[i];
				Long taskID1 = new Long(taskID);
				
				// toCheckDependents is false when the selected task is this task or this task
				// already depends on it through a chain, so adding it would form a loop.
				Boolean checkDependents = toCheckDependents(taskID1,taskId);
				if(checkDependents)
					{
					
					if (depIds.containsKey(taskID1))
						{
						// task dependency already exist so remove it from set
							depIds.remove(taskID1);
						}
					else{
					   // insert into task_Dependency table dependant task id is new 
							Row taskDependsOnRow=new Row("Task_Dependencies");
							taskDependsOnRow.set("DEPTASKID",taskId);
							taskDependsOnRow.set("TASKID",taskID1);
							taskDetailsObj.addRow(taskDependsOnRow);
						}	
					}
				else{
				
					request.setAttribute("DependentsErrorMessage", FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.tasklist.Dependents.configure.error"));
					System.out.println("You could not configure this task "+taskID+"in Dependents task list");
					}
				}
			if(depIds !=null && depIds.size() != 0)
				{
				   Set st1 = depIds.keySet();
				    Iterator ir1 = st1.iterator();
					while(ir1.hasNext())
							{
							Long tasId1 = (Long)ir1.next();
							Criteria crt1 = new Criteria(Column.getColumn("Task_Dependencies", "DEPTASKID"),
									taskId, QueryConstants.EQUAL);
							Criteria crt2 = new Criteria(Column.getColumn("Task_Dependencies", "TASKID"),
									tasId1, QueryConstants.EQUAL);
							Criteria crt = crt1.and(crt2);
							FDResourcesUtil.getInstance().getPersistenceRemote().delete(crt);
							// Delete the dependents that are no longer selected
							
							}
				}
	}else{
		FDResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(Column.getColumn("Task_Dependencies", "DEPTASKID"), taskId,QueryConstants.EQUAL));

	}
	try
	{
		// A failed update is only logged, and the history entries below are still written.
		FDResourcesUtil.getInstance().getPersistenceRemote().update(taskDetailsObj);
	}
	catch(Exception exp)
	{
		logger.log(Level.SEVERE, "Exception occurred while updating Task Details",exp);
									
	}
if(!"RequestTemplate".equals(module)){
		   
	   DataObject doab=FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	   //add Task Details History
	   Row taskDetailsHistoryRow=new Row("TaskDetailsHistory");
	   taskDetailsHistoryRow.set("OPERATIONOWNERID", FDHdServiceDeskUtil.getInstance().getUserId());
	   taskDetailsHistoryRow.set("OPERATIONTIME", System.currentTimeMillis());
	   taskDetailsHistoryRow.set("OPERATION", "UPDATE");
	   taskDetailsHistoryRow.set("TASKID", taskId);
	   doab.addRow(taskDetailsHistoryRow);
	   try
	   {
		   
		   Long ssTime = new Long(schStartTime);
		   // A diff is recorded only when the new time is non-zero and the stored one was missing
		   // or different.
		   if((schStartTime1==null||schStartTime1.toString().trim().equals(""))||schStartTime1.longValue() != ssTime.longValue()){
				if(schStartTime != 0){
			   	String startTime = new Long(schStartTime).toString();
			    String schStartTime_tmp  = schStartTime1==null?null:schStartTime1.toString();			   	
				doab.addRow(createHistoryDiff(taskDetailsHistoryRow.get("HISTORYID"), "SCHEDULEDSTARTTIME", schStartTime_tmp, startTime));
		    	}
	    }
	    Long seTime = new Long(schEndTime);
	    if((schEndTime1==null||schEndTime1.toString().trim().equals(""))||schEndTime1.longValue() != seTime.longValue()){
			if(schEndTime!= 0){
				String endTime = new Long(schEndTime).toString();			   	
				String schEndTime1_tmp  = schEndTime1==null?null:schEndTime1.toString();			   	
				doab.addRow(createHistoryDiff(taskDetailsHistoryRow.get("HISTORYID"), "SCHEDULEDENDTIME", schEndTime1_tmp, endTime));
		   }
	    }
	    Long asTime = new Long(actStartTime);
	    if((actStartTime1==null||actStartTime1.toString().trim().equals(""))||actStartTime1.longValue() != asTime.longValue()){
			if(actStartTime!= 0){
				String startTime = new Long(actStartTime).toString();			   	
				String actStartTime_tmp  = actStartTime1==null?null:actStartTime1.toString();			   	
				doab.addRow(createHistoryDiff(taskDetailsHistoryRow.get("HISTORYID"), "ACTUALSTARTTIME", actStartTime_tmp, startTime));
			}
	    }
	    Long aeTime = new Long(actEndTime);
	    if((actEndTime1==null||actEndTime1.toString().trim().equals(""))||actEndTime1.longValue() != aeTime.longValue()){
			if(actEndTime != 0){
				String endTime = new Long(actEndTime).toString();			   	
				String actEndTime1_tmp  = actEndTime1==null?null:actEndTime1.toString();			   	
				doab.addRow(createHistoryDiff(taskDetailsHistoryRow.get("HISTORYID"), "ACTUALENDTIME", actEndTime1_tmp, endTime));
			}
	    }
	    // Comments are recorded when the parameter is missing or differs from the stored text,
	    // except for the literal "null", which means unchanged.
	    if(comments == null || (!comments.equals(comments1) && !"null".equals(comments))) {
	    	doab.addRow(createHistoryDiff(taskDetailsHistoryRow.get("HISTORYID"), "COMMENTS", comments1, comments));
	    }
	   }catch(Exception e){
		   e.printStackTrace();
	   }
	   if(!title1.equals(title)){
			doab.addRow(createHistoryDiff(taskDetailsHistoryRow.get("HISTORYID"), "TITLE", title1, title));
	   }
	   if(description1 == null ? description != null : !description1.equals(description)){
			doab.addRow(createHistoryDiff(taskDetailsHistoryRow.get("HISTORYID"), "DESCRIPTION", description1, description));
	   }
	   if(statusId1.longValue() !=statusId ){
			String statusID = new Long(statusId).toString();			   	
			doab.addRow(createHistoryDiff(taskDetailsHistoryRow.get("HISTORYID"), "STATUSID", statusId1.toString(), statusID));
	   }
	   // The group diff and notice need a changed, non-zero new group; every technician of the new
	   // group is notified unless the request carries a TEMPLATEID.
	   if(groupId1 != groupId2 && groupId2 != 0 ){
			String gpId = new Long(groupId1).toString();			   	
			doab.addRow(createHistoryDiff(taskDetailsHistoryRow.get("HISTORYID"), "GROUPID", gpId, groupId));
			if(templateId == null){
				 ArrayList notTypes = new ArrayList();
				 notTypes.add("Task_Assign");
				 Hashtable techHash = FDHdServiceDeskUtil.getInstance().getQueueTechnicians(groupId.toString());
				 Enumeration enumTechKeys = techHash.keys();
				 while(enumTechKeys.hasMoreElements()){
					 Long ownrID=(Long) enumTechKeys.nextElement();
					 sendMailNotification(taskDetailsObj,taskRow,ownrID.toString(),notTypes);
				 }
			}
	   }
	   // Only the new owner is told of the assignment.
	   if(ownerId1 != ownerId2 && ownerId2 != 0 ){
			String owId = new Long(ownerId1).toString();			   	
			doab.addRow(createHistoryDiff(taskDetailsHistoryRow.get("HISTORYID"), "OWNERID", owId, ownerId));
			 ArrayList notTypes = new ArrayList();
			 notTypes.add("Task_Assign");
			 sendMailNotification(taskDetailsObj,taskRow,ownerId,notTypes);
	   }
	   // Closing a task notifies its request owner and then looks at each task that depends on it.
	   // A dependent whose other prerequisites are all Closed gets a TaskCloseDepNotify_E-Mail
	   // notice sent to its owner, or to every technician of its group when it has no owner.
	   // Example: task 9 depends on 5 and 6; closing 5 notifies 9's assignee only if 6 is already
	   // Closed.
	   if(statusId==FDHdServiceDeskUtil.getInstance().getStatusID("Closed").intValue()){
		    ArrayList notTypes = new ArrayList();
		    notTypes.add("Task_Close");
			sendMailNotification(taskDetailsObj,taskRow,ownerId,notTypes);
	   		TreeMap toCheckDependents = getDependentsIds(taskId);
		  if(toCheckDependents != null && toCheckDependents.size() != 0)
		  {
		   Set st1 = toCheckDependents.keySet();
		   Iterator ir1 = st1.iterator();
		    while(ir1.hasNext())
		     {
		    Long depTaskId = (Long)ir1.next();
			boolean chk = true;
		    TreeMap toCheckDependency = getDependecyIds(depTaskId);
			// The task being closed is left out, so only the dependent's other prerequisites are
			// checked.
			toCheckDependency.remove(taskId);
			if(toCheckDependency != null && toCheckDependency.size() != 0)
				{
		       Set st2 = toCheckDependency.keySet();
		       Iterator ir2 = st2.iterator();
		         while(ir2.hasNext())
		         {
		          Long taskID = (Long)ir2.next();
		          // getStatusId gives -1 for a missing task, which counts as not closed and holds
		          // the notice back.
		          Long statsId = getStatusId(taskID);
		          if(statsId != FDHdServiceDeskUtil.getInstance().getStatusID("Closed").longValue())
			      {
		            chk = false;
			      }
		         }
				}
				 if(chk){
			      Long ownrId = getOwnerId(depTaskId);
				  if(ownrId != -1 && ownrId != 0){
					  DataObject depTaskDetailsObj = getDependentTaskDetails(module,depTaskId);
					  Row depTaskRow = depTaskDetailsObj.getRow("TaskDetails");
					  ArrayList notTypes1 = new ArrayList();
					  notTypes1.add("TaskCloseDepNotify_E-Mail");
					  sendMailNotification(depTaskDetailsObj,depTaskRow,ownrId.toString(),notTypes1);
				  }else{
				      Long grpID = getGroupId(depTaskId);
					  if(grpID != -1 && grpID != 0){
							DataObject depTaskDetailsObj = getDependentTaskDetails(module,depTaskId);
							Row depTaskRow = depTaskDetailsObj.getRow("TaskDetails");
							Hashtable techHash = FDHdServiceDeskUtil.getInstance().getQueueTechnicians(grpID.toString());
							Enumeration enumTechKeys = techHash.keys();
							while(enumTechKeys.hasMoreElements()){
								Long ownrID=(Long) enumTechKeys.nextElement();
								ArrayList notTypes1 = new ArrayList();
								notTypes1.add("TaskCloseDepNotify_E-Mail");
								 sendMailNotification(depTaskDetailsObj,depTaskRow,ownrID.toString(),notTypes1);
							}
					  }
				  }
		       }
	    }
       }
  }
	try
	{
		// History errors are printed and do not fail the update.
		FDResourcesUtil.getInstance().getPersistenceRemote().add(doab);
	}
	catch(Exception exp)
	{
		exp.printStackTrace();
	}
}
	request.setAttribute("thanksMessage", "sdp.tasks.thanksMessage");
	return;
}
	    
/**
 * Returns a task's stored values for display or editing. With a null id, the text fields are empty
 * strings. Otherwise times stay as raw Long milliseconds and the title is escaped. URL is a path
 * relative to the web root for the parent request, problem or change. ASSOCIATEDTOID stays -1 when
 * the task has no parent mapping or another module.
 */
public static HashMap getTaskDetails(Long taskId,String mode)throws Exception
{
	HashMap taskDetails = new HashMap();
	if(taskId == null) {
		taskDetails.put("TITLE","");
		taskDetails.put("SCHEDULEDENDTIME","");
		taskDetails.put("SCHEDULEDSTARTTIME","");
		taskDetails.put("ACTUALSTARTTIME","");
		taskDetails.put("ACTUALENDTIME","");
		taskDetails.put("DESCRIPTION","");
		taskDetails.put("COMMENTS","");
	}
	else
	{
	 
	 SelectQueryImpl  taskDetailsQuery1 = new SelectQueryImpl(Table.getTable("TaskDetails"));
	  taskDetailsQuery1.addSelectColumn(Column.getColumn("TaskDetails", "*"));
	  Criteria cr2 = new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskId,QueryConstants.EQUAL);      
	  taskDetailsQuery1.setCriteria(cr2);
	  DataObject daob1 = DataAccessUtil.getInstance().get(taskDetailsQuery1);
	  Row taskRow1 = daob1.getRow("TaskDetails");
	  Long groupid = (Long)taskRow1.get("GROUPID") ;
	  Long ownerid = (Long)taskRow1.get("OWNERID") ; 
	  String taskTitle = (String) taskRow1.get("TITLE");
	  String taskDescription =(String) taskRow1.get("DESCRIPTION");
	  String comment = (String) taskRow1.get("COMMENTS");
	  String module = (String) taskRow1.get("MODULE");
	  Long status =(Long) taskRow1.get("STATUSID");
	  String timeFormat = "";
	  String schStartTime = getTimeAsString((Long)taskRow1.get("SCHEDULEDSTARTTIME"),timeFormat);
	  String schEndTime = getTimeAsString((Long)taskRow1.get("SCHEDULEDENDTIME"),timeFormat);
	  String aStartTime = getTimeAsString((Long)taskRow1.get("ACTUALSTARTTIME"),timeFormat);
	  String aEndTime = getTimeAsString((Long)taskRow1.get("ACTUALENDTIME"),timeFormat);
	  Long remDate = (Long)taskRow1.get("REMINDBEFORE") ;
	  taskDetails.put("GROUPID",groupid);
	  taskDetails.put("OWNERID",ownerid);
	  taskDetails.put("SCHEDULEDSTARTTIME",(Long)taskRow1.get("SCHEDULEDSTARTTIME"));
	  taskDetails.put("SCHEDULEDENDTIME",(Long)taskRow1.get("SCHEDULEDENDTIME"));
	  taskDetails.put("ACTUALSTARTTIME",(Long)taskRow1.get("ACTUALSTARTTIME"));
	  taskDetails.put("ACTUALENDTIME",(Long)taskRow1.get("ACTUALENDTIME"));
	  taskDetails.put("DESCRIPTION",taskDescription); 
	  taskDetails.put("COMMENTS",comment);
	  taskDetails.put("TITLE",StringUtil.getEscapedStringForForm(taskTitle));
	  taskDetails.put("STATUSID",status);
	  taskDetails.put("REMDATE",remDate);
	  taskDetails.put("MODULE",module);

	String url = null;
    Criteria associatedTaskCriteria = null;
    Long associatedId = -1l;
    if("Request".equals(module)) {
      associatedTaskCriteria = new Criteria(Column.getColumn("WorkOrderToTaskDetails", "TASKID"), taskId, QueryConstants.EQUAL);
        DataObject associatedTaskDO = DataAccessUtil.getInstance().get("WorkOrderToTaskDetails", associatedTaskCriteria);
        if(!associatedTaskDO.isEmpty()){
            associatedId = (Long)associatedTaskDO.getFirstValue("WorkOrderToTaskDetails", "WORKORDERID");
            if(associatedId != -1)
            {
                url = "/WorkOrder.do?woMode=viewWO&woID="+associatedId.toString();
            }
        }
     }
    else if("Problem".equals(module))
    {
    associatedTaskCriteria = new Criteria(Column.getColumn("ProblemToTaskDetails", "TASKID"), taskId,QueryConstants.EQUAL);
        DataObject associatedTaskDO = DataAccessUtil.getInstance().get("ProblemToTaskDetails", associatedTaskCriteria);
        if(!associatedTaskDO.isEmpty()){
            associatedId = (Long)associatedTaskDO.getFirstValue("ProblemToTaskDetails", "PROBLEMID");
            if(associatedId != -1)
            {
                url = "/ProblemDetails.cc?PROBLEMID="+associatedId.toString();
            }
        }
    }
    else if("Change".equals(module))
    {
    
     associatedTaskCriteria = new Criteria(Column.getColumn("ChangeDetailsToTaskDetails", "TASKID"), taskId, QueryConstants.EQUAL);
        DataObject associatedTaskDO = DataAccessUtil.getInstance().get("ChangeDetailsToTaskDetails", associatedTaskCriteria);
        if(!associatedTaskDO.isEmpty()){
            associatedId = (Long)associatedTaskDO.getFirstValue("ChangeDetailsToTaskDetails", "CHANGEID");
            if(associatedId != -1)
            {
                url = "/ChangeDetails.cc?CHANGEID="+associatedId.toString();
            }
        }
    }
    
    if(url != null){
        taskDetails.put("URL",url);
       
    }
    if(associatedId != null){
            taskDetails.put("ASSOCIATEDTOID",associatedId);
    }
      
  }  
	
	return taskDetails; 
}

/**
 * Returns defaultValue for a null or 0 time, and otherwise formats the time for the current user.
 */
public static String getTimeAsString(Long time, String defaultValue) throws Exception{
    if (time == null || time.longValue() == 0){
     return defaultValue;
}else{
    return SDUtil.getTimeAsString(FDHdServiceDeskUtil.getInstance().getUserId(), time, defaultValue);
}
}


/**
 * Returns the task's GROUPID, or -1 when the task is missing or has no group.
 */
public static Long getGroupId (Long taskId) throws Exception
{
	Criteria crit = new Criteria(Column.getColumn("TaskDetails","TASKID"),taskId,QueryConstants.EQUAL);
	DataObject getGroup = DataAccessUtil.getInstance().get("TaskDetails",crit);
	Row groupRow = getGroup.getRow("TaskDetails");
	Long groupId = -1l;
	if(groupRow != null)
	{
		groupId =(Long)groupRow.get("GROUPID");
		if(groupId == null)
		{
			groupId =-1l;
		}
	}
	return groupId;
}

/**
 * Loads a task with its parent mapping joined for the given module, so the notification link code
 * can build the parent URL.
 */
public static DataObject getDependentTaskDetails(String module,Long taskId)throws Exception
{
	SelectQueryImpl taskDetailsQuery = new SelectQueryImpl(Table.getTable("TaskDetails"));
	taskDetailsQuery.addSelectColumn(Column.getColumn("TaskDetails", "*"));
	if("Request".equals(module)) {
		taskDetailsQuery.addJoin(new Join("TaskDetails", "WorkOrderToTaskDetails", new String[]{"TASKID"}, new String[]{"TASKID"}, Join.LEFT_JOIN));
		taskDetailsQuery.addSelectColumn(Column.getColumn("WorkOrderToTaskDetails", "*"));
	}
	else if("Problem".equals(module))
	{
		taskDetailsQuery.addJoin(new Join("TaskDetails", "ProblemToTaskDetails", new String[]{"TASKID"}, new String[]{"TASKID"}, Join.LEFT_JOIN));
		taskDetailsQuery.addSelectColumn(Column.getColumn("ProblemToTaskDetails", "*"));
	}
	else if("Change".equals(module))
	{
		taskDetailsQuery.addJoin(new Join("TaskDetails", "ChangeDetailsToTaskDetails", new String[]{"TASKID"}, new String[]{"TASKID"}, Join.LEFT_JOIN));
		taskDetailsQuery.addSelectColumn(Column.getColumn("ChangeDetailsToTaskDetails", "*"));
	}
	Criteria cr1 = new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskId, QueryConstants.EQUAL);
	taskDetailsQuery.setCriteria(cr1);
	DataObject depTaskDetailsObj = DataAccessUtil.getInstance().get(taskDetailsQuery);
	return depTaskDetailsObj;
}

/**
 * Returns the task's OWNERID, or -1 when the task is missing or has no owner.
 */
public static Long getOwnerId (Long taskId) throws Exception
{
	Criteria crit = new Criteria(Column.getColumn("TaskDetails","TASKID"),taskId,QueryConstants.EQUAL);
	DataObject getOwner = DataAccessUtil.getInstance().get("TaskDetails",crit);
	Row ownerRow = getOwner.getRow("TaskDetails");
	Long ownerId = -1l;
	if(ownerRow != null)
	{
		ownerId =(Long)ownerRow.get("OWNERID");
		if(ownerId == null)
		{
			ownerId =-1L;
		}
	}
	return ownerId;
}

/**
 * Returns the task's STATUSID, -1 when the task is missing, and null when the row exists without a
 * status.
 */
public static Long getStatusId (Long taskId) throws Exception
{
	Criteria crit = new Criteria(Column.getColumn("TaskDetails","TASKID"),taskId,QueryConstants.EQUAL);
	DataObject getStatus = DataAccessUtil.getInstance().get("TaskDetails",crit);
	Row statusRow = getStatus.getRow("TaskDetails");
	Long statusId = -1L;
	if(statusRow != null)
	{
		statusId =(Long)statusRow.get("STATUSID");
		if(statusId != null)
		{
			statusId =(Long)statusRow.get("STATUSID");
		}
	}
	return statusId;
}

/**
 * Lists the tasks that depend on taskId: keys are their TASKID and every value is taskId. The map
 * is empty when there are none.
 */
public static TreeMap getDependentsIds (Long taskId)throws Exception
	{
	TreeMap dependentsIds = new TreeMap();
	Criteria crit = new Criteria(Column.getColumn("Task_Dependencies","DEPTASKID"),taskId,QueryConstants.EQUAL);
	DataObject getIds = DataAccessUtil.getInstance().get("Task_Dependencies",crit);
	
	if (getIds != null)
	{
		Iterator it = getIds.getRows("Task_Dependencies");

		while(it.hasNext())
		{
		
		Row row=(Row) it.next();
			dependentsIds.put((Long)row.get("TASKID"), (Long)row.get("DEPTASKID"));
		}
	}
	return dependentsIds;
}

/**
 * Builds one TaskDetailsHistoryDiff row; callers pass the HISTORYID of a history row in the same
 * DataObject, so both rows are stored together by one add.
 */
public static Row createHistoryDiff(Object historyId, String columnName, String prevValue, String currentValue) throws Exception {
	Row updatedRow = new Row("TaskDetailsHistoryDiff");
	updatedRow.set("HISTORYID", historyId);
	updatedRow.set("COLUMNNAME", columnName);
	updatedRow.set("PREV_VALUE", prevValue);
	updatedRow.set("CURRENT_VALUE", currentValue);
	return updatedRow;
		   }

/**
 * Depth-first walk through the tasks that depend on taskId, returning false as soon as comp is
 * found or when taskId equals comp. Example: check(7, 5) with 8 depending on 7 and 5 depending on
 * 8 reaches 5 and returns false, so 7 cannot be made a dependent of 5.
 */
public static Boolean toCheckDependents (Long taskId, Long comp)throws Exception
	{
		Boolean b  = true;
		if(taskId.longValue() != comp.longValue())
		{
		TreeMap dependentIds = getDependentsIds(taskId);

		if(dependentIds != null)
		{
				Set st = dependentIds.keySet();
				Iterator ir = st.iterator();
		while(ir.hasNext())
		{
			Long taskID = (Long)ir.next();
			if(taskID.longValue() == comp.longValue())
				{
			b= false;
			return b;
			}
			b = toCheckDependents(taskID,comp);
			if(!b)
			{
			return b;
			}
		}
	}
		}
		else 
		{
			b=false;
			return b;
		}
	return b;
	}

/**
 * Depth-first walk through the tasks taskId depends on, returning false when comp is reached or
 * taskId equals comp. Example: check(6, 5) with 6 depending on 4 and 4 depending on 5 returns
 * false, so 5 may not depend on 6.
 */
public static Boolean toCheckDependsOn (Long taskId, Long comp)throws Exception
	{
		Boolean b  = true;
		if(taskId.longValue() != comp.longValue())
		{
		TreeMap dependencyIds = getDependecyIds(taskId);
		if(dependencyIds != null)
		{
				Set st = dependencyIds.keySet();
				Iterator ir = st.iterator();
		while(ir.hasNext())
		{
			Long taskID = (Long)ir.next();
			if(taskID.longValue() == comp.longValue())
				{
			b= false;
			return b;
			}
			b = toCheckDependsOn(taskID,comp);
			if(!b)
			{
			return b;
			}
		}
	}
		}
		else
		{
			b=false;
			return b;
		}
	return b;
	}

/**
 * Closes the gap left when the task at position taskIndex is removed from a parent. The remaining
 * tasks are walked in index order, and each one above taskIndex takes taskIndex, which then goes
 * up by one. Example: indexes 1,2,4,5 after removing 3 become 1,2,3,4. Each move gets an UPDATE
 * history entry with a TASKINDEX diff, except for request templates. A failed move is logged and
 * the walk continues.
 */
public static void reorderTasksOnDelete(String module,Long moduleId,Long taskIndex) throws Exception
 {
	Criteria associatedTaskCriteria2 = null;
	int associatedId2 = 0;
	TreeMap taskinx = new TreeMap();
	// General tasks have no parent table, so they are handled by the last branch, which renumbers
	// all General tasks together.
	if(!module.equalsIgnoreCase("General"))
	{
		if("Request".equalsIgnoreCase(module)) {
		   associatedTaskCriteria2 = new Criteria(Column.getColumn("WorkOrderToTaskDetails", "WORKORDERID"), moduleId,QueryConstants.EQUAL);
			DataObject associatedTaskDO2 = DataAccessUtil.getInstance().get("WorkOrderToTaskDetails", associatedTaskCriteria2);
			// The renumbering runs only if the parent still has mapped tasks.
			if(!associatedTaskDO2.isEmpty()){
				associatedId2 = associatedTaskDO2.size("WorkOrderToTaskDetails");
			}
			if( associatedId2 != 0){
		taskinx = getTaskId(module,moduleId);
		  Set ti = getTaskIdsInIndexOrder(taskinx);
			  Iterator ir = ti.iterator();
			   while(ir.hasNext())
			   {
				  Long taskId = (Long)ir.next();
			Long tkIndex = getTaskIndex (taskId);
			// Tasks at or below the removed position, including unordered ones at -1, are left
			// unchanged.
			if(tkIndex > taskIndex ) 
			{
			 
			 SelectQueryImpl taskDetailsQuery = new SelectQueryImpl(Table.getTable("TaskDetails"));
			 taskDetailsQuery.addSelectColumn(Column.getColumn("TaskDetails", "*"));
			 Criteria cr1 = new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskId, QueryConstants.EQUAL);
			 taskDetailsQuery.setCriteria(cr1);
			 DataObject taskDetailsObj = DataAccessUtil.getInstance().get(taskDetailsQuery);
			 Row taskRow = taskDetailsObj.getRow("TaskDetails");
			 taskRow.set("TASKINDEX",taskIndex);
			 taskDetailsObj.updateRow(taskRow);
			 try
			 {
			 FDResourcesUtil.getInstance().getPersistenceRemote().update(taskDetailsObj);
				DataObject doab=FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			   //add Task Details History
			   Row taskDetailsHistoryRow=new Row("TaskDetailsHistory");
			   taskDetailsHistoryRow.set("OPERATIONOWNERID", FDHdServiceDeskUtil.getInstance().getUserId());
			   taskDetailsHistoryRow.set("OPERATIONTIME", System.currentTimeMillis());
			   taskDetailsHistoryRow.set("OPERATION", "UPDATE");
			   taskDetailsHistoryRow.set("TASKID", taskId);
			   doab.addRow(taskDetailsHistoryRow);
			   //task index
				doab.addRow(createHistoryDiff(taskDetailsHistoryRow.get("HISTORYID"), "TASKINDEX", tkIndex .toString(), taskIndex.toString()));
				FDResourcesUtil.getInstance().getPersistenceRemote().add(doab);
			}
			catch(Exception exp)
			 {
				logger.log(Level.SEVERE, "Exception occurred while updating Task Details",exp);
										
			}
			   // The next position is taken even when the update above failed, so later tasks
			   // still move down.
			   taskIndex = taskIndex + 1;
			   }
			   }
			}
			}
			else if("Problem".equalsIgnoreCase(module)){
											
					   associatedTaskCriteria2 = new Criteria(Column.getColumn("ProblemToTaskDetails", "PROBLEMID"), moduleId,QueryConstants.EQUAL);
						DataObject associatedTaskDO2 = DataAccessUtil.getInstance().get("ProblemToTaskDetails", associatedTaskCriteria2);
						if(!associatedTaskDO2.isEmpty()){
							associatedId2 = associatedTaskDO2.size("ProblemToTaskDetails");
						}
						if( associatedId2 != 0)
						{
						taskinx = getTaskId(module,moduleId);
						  Set ti = getTaskIdsInIndexOrder(taskinx);
						  Iterator ir = ti.iterator();
						   while(ir.hasNext())
						   {
							  Long taskId = (Long)ir.next();
						Long tkIndex = getTaskIndex (taskId);
						if(tkIndex > taskIndex ) 
						{
						
						 SelectQueryImpl taskDetailsQuery = new SelectQueryImpl(Table.getTable("TaskDetails"));
						 taskDetailsQuery.addSelectColumn(Column.getColumn("TaskDetails", "*"));
						 Criteria cr1 = new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskId, QueryConstants.EQUAL);
						 taskDetailsQuery.setCriteria(cr1);
						 DataObject taskDetailsObj = DataAccessUtil.getInstance().get(taskDetailsQuery);
						 Row taskRow = taskDetailsObj.getRow("TaskDetails");
						 taskRow.set("TASKINDEX",taskIndex);
						 taskDetailsObj.updateRow(taskRow);
					try
					{
							 FDResourcesUtil.getInstance().getPersistenceRemote().update(taskDetailsObj);
							 DataObject doab=FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
							   //add Task Details History
							   Row taskDetailsHistoryRow=new Row("TaskDetailsHistory");
							   taskDetailsHistoryRow.set("OPERATIONOWNERID", FDHdServiceDeskUtil.getInstance().getUserId());
							   taskDetailsHistoryRow.set("OPERATIONTIME", System.currentTimeMillis());
							   taskDetailsHistoryRow.set("OPERATION", "UPDATE");
							   taskDetailsHistoryRow.set("TASKID", taskId);
							   doab.addRow(taskDetailsHistoryRow);
							   //task index
								doab.addRow(createHistoryDiff(taskDetailsHistoryRow.get("HISTORYID"), "TASKINDEX", tkIndex .toString(), taskIndex.toString()));
								FDResourcesUtil.getInstance().getPersistenceRemote().add(doab);
					}
					catch(Exception exp){
											
							logger.log(Level.SEVERE, "Exception occurred while updating Task Details",exp);
														
							}
							   taskIndex = taskIndex + 1;
							   }
							   }
							
					}
			  }		
			else if("Change".equalsIgnoreCase(module))
			{
		   		
		   associatedTaskCriteria2 = new Criteria(Column.getColumn("ChangeDetailsToTaskDetails", "CHANGEID"), moduleId,QueryConstants.EQUAL);
			DataObject associatedTaskDO2 = DataAccessUtil.getInstance().get("ChangeDetailsToTaskDetails", associatedTaskCriteria2);
			if(!associatedTaskDO2.isEmpty()){
				associatedId2 = associatedTaskDO2.size("ChangeDetailsToTaskDetails");
			}
			if( associatedId2 != 0)
			{
			taskinx = getTaskId(module,moduleId);
			  Set ti = getTaskIdsInIndexOrder(taskinx);
			  Iterator ir = ti.iterator();
			   while(ir.hasNext())
			   {
					  Long taskId = (Long)ir.next();
						Long tkIndex = getTaskIndex (taskId);
				if(tkIndex > taskIndex ) 
				{
				 SelectQueryImpl taskDetailsQuery = new SelectQueryImpl(Table.getTable("TaskDetails"));
				 taskDetailsQuery.addSelectColumn(Column.getColumn("TaskDetails", "*"));
				 Criteria cr1 = new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskId, QueryConstants.EQUAL);
				 taskDetailsQuery.setCriteria(cr1);
				 DataObject taskDetailsObj = DataAccessUtil.getInstance().get(taskDetailsQuery);
				 Row taskRow = taskDetailsObj.getRow("TaskDetails");
				 taskRow.set("TASKINDEX",taskIndex);
				 taskDetailsObj.updateRow(taskRow);
					try
					 {
						 FDResourcesUtil.getInstance().getPersistenceRemote().update(taskDetailsObj);
						 DataObject doab=FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
						   //add Task Details History
						   Row taskDetailsHistoryRow=new Row("TaskDetailsHistory");
						   taskDetailsHistoryRow.set("OPERATIONOWNERID", FDHdServiceDeskUtil.getInstance().getUserId());
						   taskDetailsHistoryRow.set("OPERATIONTIME", System.currentTimeMillis());
						   taskDetailsHistoryRow.set("OPERATION", "UPDATE");
						   taskDetailsHistoryRow.set("TASKID", taskId);
						   doab.addRow(taskDetailsHistoryRow);
						   //task index
		
						doab.addRow(createHistoryDiff(taskDetailsHistoryRow.get("HISTORYID"), "TASKINDEX", tkIndex .toString(), taskIndex.toString()));
		
							FDResourcesUtil.getInstance().getPersistenceRemote().add(doab);
					}
					catch(Exception exp)
					 {
											
							logger.log(Level.SEVERE, "Exception occurred while updating Task Details",exp);
										
				}
				  taskIndex = taskIndex + 1;
			   }
		   }
		}
  }
		else if("RequestTemplate".equalsIgnoreCase(module)){

		   associatedTaskCriteria2 = new Criteria(Column.getColumn("RequestTemplateToTaskTable", "TEMPLATEID"), moduleId,QueryConstants.EQUAL);
			DataObject associatedTaskDO2 = DataAccessUtil.getInstance().get("RequestTemplateToTaskTable", associatedTaskCriteria2);
			if(!associatedTaskDO2.isEmpty()){
				associatedId2 = associatedTaskDO2.size("RequestTemplateToTaskTable");
			}
			if( associatedId2 != 0)
			{
			taskinx = getTaskId(module,moduleId);
			  Set ti = getTaskIdsInIndexOrder(taskinx);
			  Iterator ir = ti.iterator();
			   while(ir.hasNext())
			   {
					  Long taskId = (Long)ir.next();
						Long tkIndex = getTaskIndex (taskId);
				if(tkIndex > taskIndex ) 
				{
				 SelectQueryImpl taskDetailsQuery = new SelectQueryImpl(Table.getTable("TaskDetails"));
				 taskDetailsQuery.addSelectColumn(Column.getColumn("TaskDetails", "*"));
				 Criteria cr1 = new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskId, QueryConstants.EQUAL);
				 taskDetailsQuery.setCriteria(cr1);
				 DataObject taskDetailsObj = DataAccessUtil.getInstance().get(taskDetailsQuery);
				 Row taskRow = taskDetailsObj.getRow("TaskDetails");
				 taskRow.set("TASKINDEX",taskIndex);
				 taskDetailsObj.updateRow(taskRow);
		
					try
					{
						FDResourcesUtil.getInstance().getPersistenceRemote().update(taskDetailsObj);
		
					}
					catch(Exception exp)
							   {
								logger.log(Level.SEVERE, "Exception occurred while updating Task Details",exp);
											
									 }
				  taskIndex = taskIndex + 1;
			   }
		   }
		}
	}
}
	else{
			   associatedTaskCriteria2 = new Criteria(Column.getColumn("TaskDetails", "MODULE"), module,QueryConstants.EQUAL);
				DataObject associatedTaskDO2 = DataAccessUtil.getInstance().get("TaskDetails", associatedTaskCriteria2);
				if(!associatedTaskDO2.isEmpty()){
					associatedId2 = associatedTaskDO2.size("TaskDetails");
				}
				if( associatedId2 != 0)
					{
					// For General, getTaskId ignores moduleId and returns every General task.
					taskinx = getTaskId(module,moduleId);
					  Set ti = getTaskIdsInIndexOrder(taskinx);
					  Iterator ir = ti.iterator();
					   while(ir.hasNext())
					   {
							  Long taskId = (Long)ir.next();
						Long tkIndex = getTaskIndex (taskId);
						if(tkIndex > taskIndex ) 
						{
						 SelectQueryImpl taskDetailsQuery = new SelectQueryImpl(Table.getTable("TaskDetails"));
						 taskDetailsQuery.addSelectColumn(Column.getColumn("TaskDetails", "*"));
						 Criteria cr1 = new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskId, QueryConstants.EQUAL);
						 taskDetailsQuery.setCriteria(cr1);
						 DataObject taskDetailsObj = DataAccessUtil.getInstance().get(taskDetailsQuery);
						 Row taskRow = taskDetailsObj.getRow("TaskDetails");
						 taskRow.set("TASKINDEX",taskIndex);
						 taskDetailsObj.updateRow(taskRow);
		
							try
							{
								FDResourcesUtil.getInstance().getPersistenceRemote().update(taskDetailsObj);
									DataObject doab=FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
						   //add Task Details History
								   Row taskDetailsHistoryRow=new Row("TaskDetailsHistory");
								   taskDetailsHistoryRow.set("OPERATIONOWNERID", FDHdServiceDeskUtil.getInstance().getUserId());
								   taskDetailsHistoryRow.set("OPERATIONTIME", System.currentTimeMillis());
								   taskDetailsHistoryRow.set("OPERATION", "UPDATE");
								   taskDetailsHistoryRow.set("TASKID", taskId);
								   doab.addRow(taskDetailsHistoryRow);
								   //task index
			
									doab.addRow(createHistoryDiff(taskDetailsHistoryRow.get("HISTORYID"), "TASKINDEX", tkIndex .toString(), taskIndex.toString()));
									FDResourcesUtil.getInstance().getPersistenceRemote().add(doab);
							}
							catch(Exception exp)
							{
										
									logger.log(Level.SEVERE, "Exception occurred while updating Task Details",exp);
													
							}
						   taskIndex = taskIndex + 1;
					   }
				   }
				}
  }
}
/**
 * Orders task ids by their current TASKINDEX, with ties kept in ascending task id order; the
 * LinkedHashSet keeps that order for the caller.
 */
private static Set getTaskIdsInIndexOrder(TreeMap taskIds) throws Exception
{
	TreeMap byIndex = new TreeMap();
	Iterator it = taskIds.keySet().iterator();
	while(it.hasNext()){
		Long id = (Long)it.next();
		Long index = getTaskIndex(id);
		ArrayList ids = (ArrayList)byIndex.get(index);
		if(ids == null){
			ids = new ArrayList();
			byIndex.put(index, ids);
		}
		ids.add(id);
	}
	Set ordered = new LinkedHashSet();
	Iterator lists = byIndex.values().iterator();
	while(lists.hasNext()){
		ordered.addAll((ArrayList)lists.next());
	}
	return ordered;
}
/**
 * Sets the task to Closed, saves it, and then sends Task_Close. The notice goes to the owner, or
 * to every technician of the group when there is no owner; with neither, nothing is sent.
 */
public static void closeTask(Long taskId,HttpServletRequest request)throws Exception
{
		Criteria ctr = new Criteria(Column.getColumn("TaskDetails","TASKID"),new Long(taskId.longValue()),QueryConstants.EQUAL);
		DataObject dataObject = DataAccessUtil.getInstance().get("TaskDetails",ctr);
		Long statusId = FDHdServiceDeskUtil.getInstance().getStatusID("Closed");
		// The status is set on the TaskDetails row loaded by id before the single update call.
		dataObject.set("TaskDetails", "STATUSID", new Long(statusId.longValue()));
		FDResourcesUtil.getInstance().getPersistenceRemote().update(dataObject);
	    Row taskRow = dataObject.getRow("TaskDetails");
	    Long ownerIdL = (Long) taskRow.get("OWNERID");
	    String ownerId = null;
	    if(ownerIdL != null){
	    	ownerId = ownerIdL.toString();
	    }
	    Long groupIdL = (Long) taskRow.get("GROUPID");
	    String groupId = null;
	    if(groupIdL != null){
	    	groupId = groupIdL.toString();
	    }
		if(statusId==FDHdServiceDeskUtil.getInstance().getStatusID("Closed").intValue()){
				 ArrayList notTypes = new ArrayList();
				 notTypes.add("Task_Close");
				 if(ownerId != null && !ownerId.equals("-1") && !ownerId.equals("0")){
						 sendMailNotification(dataObject,taskRow,ownerId,notTypes);
				 }else if(groupId!=null && !groupId.equals("-1") && !groupId.equals("0")){
					 Hashtable techHash = FDHdServiceDeskUtil.getInstance().getQueueTechnicians(groupId);
					 Enumeration enumTechKeys = techHash.keys();
					 while(enumTechKeys.hasMoreElements()){
						 Long ownrID=(Long) enumTechKeys.nextElement();
						 sendMailNotification(dataObject,taskRow,ownrID.toString(),notTypes);
					 }
				 }
		}
	
}

/**
 * Returns the task's MODULE as text, or an empty string when the task does not exist.
 */
public static String getModule(Long taskId)throws Exception{
		Criteria cri = new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskId, QueryConstants.EQUAL);
		DataObject getMod = DataAccessUtil.getInstance().get("TaskDetails", cri);
		Row modRow = getMod.getRow("TaskDetails");
		String modle = "";
		if(modRow != null)
		{
			modle =modRow.get("MODULE").toString();
			if(modle != null)
			{
				modle =modRow.get("MODULE").toString();
			}
		}
		return modle;
	}
/**
 * Counts the TaskDetails rows whose MODULE equals module, returning 0 when there are none.
 */
public static int getTaskCount(String module)throws Exception{
	int count=0;
	 Criteria associatedTaskCriteria2 = null;
	 associatedTaskCriteria2 = new Criteria(Column.getColumn("TaskDetails", "MODULE"), module,QueryConstants.EQUAL);
		DataObject associatedTaskDO2 = DataAccessUtil.getInstance().get("TaskDetails", associatedTaskCriteria2);
		if(!associatedTaskDO2.isEmpty()){
			count = associatedTaskDO2.size("TaskDetails");
		}
			return count;
}

}
