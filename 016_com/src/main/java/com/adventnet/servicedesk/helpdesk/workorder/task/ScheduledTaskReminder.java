/*
 * Runs as a task-engine job that emails a reminder to the owner of a task. From the instance id in
 * Task_Input it finds the task id through TaskScheduleReminder and the helpdesk id through
 * TaskTable. It sets that helpdesk on the thread-local context before loading the task details.
 * Closed tasks get no mail. Otherwise the task's MODULE value in the loaded data object is
 * replaced by a link to its parent request, problem or change before the notification text is
 * filled in. Any exception is printed and swallowed.
 */
package com.adventnet.servicedesk.helpdesk.workorder.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.util.NotificationUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.mdh.MDHThreadLocal;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduledTaskReminder implements Task {
    private static Logger logger = Logger.getLogger(ScheduledTaskReminder.class.getName());

    public void executeTask(TaskContext context) {
        logger.log(Level.INFO, "Thread name is : {0}", Thread.currentThread().getName());
        Long helpdeskID = null;
        try {
            DataObject taskDO = context.getTaskInputDO();
            Long taskID = null;
            Long instanceID = null;
            if (!taskDO.containsTable("Task_Input")) {
                return;
            }
            instanceID = (Long) taskDO.getFirstValue("Task_Input", "INSTANCE_ID");
            taskID = getTaskId(instanceID);
			// The helpdesk is set before the task details and notification settings are read.
			helpdeskID = gethelpdeskID(taskID);
			MDHThreadLocal.setHelpdeskId(helpdeskID);
            logger.log(Level.INFO, "^^^^^^^^^^^^^^^taskId : {0}", taskID);
            DataObject daob = WorkOrderUtil.getInstance().getTaskDetails(taskID);
            Row taskRow = daob.getRow("TaskTable");
            // TASKSTATUS and USERID go through toString, so a null in either throws and the
            // reminder ends in the catch below.
            String taskStatus = taskRow.get("TASKSTATUS").toString();
            if ("Closed".equalsIgnoreCase(taskStatus)) {
                return;
            }
            String ownerId = taskRow.get("USERID").toString();
            logger.log(Level.INFO, "~~~~~~~~~~~~~~~~ownerId : {0}", ownerId);
            NotificationUtil nUtil = NotificationUtil.getInstance();
            String link = getParentLink(daob);
            // updateRow changes only the in-memory data object that feeds placeholder replacement,
            // and nothing here writes it to the database.
            if (link != null) {
                taskRow.set("MODULE", link);
                daob.updateRow(taskRow);
            }
            // The list holds one notification type, EventReminder_Notify, so the loop runs once.
            ArrayList notTypes = new ArrayList();
            notTypes.add("EventReminder_Notify");
            String mailId = null;
            for (int count = 0; count < notTypes.size(); count++) {
                String notType = (String) notTypes.get(count);
                // Whether the type is enabled is only logged, and the mail is built either way.
                logger.log(Level.INFO, "@@@@@@@@@@@@is enabled.= {0}", Boolean.valueOf(nUtil.isNotificationEnabled(notType)));
                DataObject notDO = nUtil.getNotificationDetails(notType);
                Row notRow = notDO.getRow("NotificationContent");
                // The owner's e-mail address is looked up from the user id, and a null address
                // skips sending.
                mailId = NotificationFactory.getInstance().getNotifyToAddress(new Long(ownerId), "E-Mail");
                logger.log(Level.FINE, "Notify email id : {0}", mailId);
                if (mailId != null) {
                    String titleM = (String) notRow.get("SUBJECT");
                    String subject = (String) notRow.get("CONTENT");
                    logger.log(Level.FINE, "**********titleM********** {0}", titleM);
                    logger.log(Level.FINE, "**********subject********** {0}", subject);
                    // The subject and content templates are filled from daob, which now holds the
                    // parent link in MODULE.
                    titleM = nUtil.getReplacedString(titleM, daob, NotificationUtil.getReplaceListForEventReminder());
                    logger.log(Level.FINE, "$$$$$Title$$$$$$ {0}", titleM);
                    subject = nUtil.getReplacedString(subject, daob, NotificationUtil.getReplaceListForEventReminder());
                    logger.log(Level.FINE, "$$$$$subject$$$$$$ {0}", subject);
                    // The trashedrequest marker stops the mail after the text is built. A null
                    // link, meaning no parent was found, still sends.
                    if (!"trashedrequest".equals(link)) {
                        NotificationFactory.getInstance().sendMailNotification(mailId, titleM, subject, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a link for the parent named by MODULE (Request, Problem or Change, in any case) when
     * the matching mapping table is in daob, and null otherwise. For example, MODULE "request"
     * with a WorkOrderToTaskTable row for work order 5 gives the $RequestLink link for 5.
     */
    private String getParentLink(DataObject daob) throws Exception {
        String link = null;
        Row taskRow = daob.getRow("TaskTable");
        Long parentId = null;
        NotificationUtil nUtil = NotificationUtil.getInstance();
        String module = (String) taskRow.get("MODULE");
        logger.log(Level.INFO, "Going to construct the parent entity link for the reminder");
        if ((module != null) && (!"".equals(module))) {
            if ("Request".equalsIgnoreCase(module) && daob.containsTable("WorkOrderToTaskTable")) {
                Row parentRow = daob.getRow("WorkOrderToTaskTable");
                parentId = (Long) parentRow.get("WORKORDERID");
                link = nUtil.replaceLink("$RequestLink", parentId, "Request");
                // When checkTrash returns false the link becomes the marker trashedrequest, which
                // executeTask checks to skip the mail.
                if (!WorkOrderUtil.getInstance().checkTrash(parentId)) {
                    link = "trashedrequest";
                }
            } else if ("Problem".equalsIgnoreCase(module) && daob.containsTable("ProblemToTaskTable")) {
                Row parentRow = daob.getRow("ProblemToTaskTable");
                parentId = (Long) parentRow.get("PROBLEMID");
                link = nUtil.replaceLink("$ProblemLink", parentId, "Problem");
            } else if ("Change".equalsIgnoreCase(module) && daob.containsTable("ChangeDetailsToTaskTable")) {
                Row parentRow = daob.getRow("ChangeDetailsToTaskTable");
                parentId = (Long) parentRow.get("CHANGEID");
                link = nUtil.replaceLink("$ChangeLink", parentId, "Change");
            }
        }
        return link;
    }

    public void stopTask() {
    }

    /**
     * Looks up the TaskScheduleReminder row for the schedule instance id and returns its TASKID.
     */
    private Long getTaskId(Long instanceId) throws Exception {
        SelectQueryImpl taskTableQuery = new SelectQueryImpl(Table.getTable("TaskScheduleReminder"));
        taskTableQuery.addSelectColumn(Column.getColumn("TaskScheduleReminder", "*"));
        Criteria cr1 = new Criteria(Column.getColumn("TaskScheduleReminder", "INSTANCE_ID"), instanceId, QueryConstants.EQUAL);
        taskTableQuery.setCriteria(cr1);
        DataObject daob = DataAccessUtil.getInstance().get(taskTableQuery);
        Row taskRow = daob.getRow("TaskScheduleReminder");
        return (Long) taskRow.get("TASKID");
    }
	
	 /**
	  * Called with the task id, which is matched against TaskTable.TASKID, and returns that row's
	  * HELPDESKID.
	  */
	 private Long gethelpdeskID(Long instanceId) throws Exception {
        SelectQueryImpl taskTableQuery = new SelectQueryImpl(Table.getTable("TaskTable"));
        taskTableQuery.addSelectColumn(Column.getColumn("TaskTable", "*"));
        Criteria cr1 = new Criteria(Column.getColumn("TaskTable", "TASKID"), instanceId, QueryConstants.EQUAL);
        taskTableQuery.setCriteria(cr1);
        DataObject daob = DataAccessUtil.getInstance().get(taskTableQuery);
        Row taskRow = daob.getRow("TaskTable");
        return (Long) taskRow.get("HELPDESKID");
    }
}
