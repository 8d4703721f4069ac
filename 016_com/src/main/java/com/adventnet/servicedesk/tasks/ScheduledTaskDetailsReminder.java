/*
 * Sends a task reminder notification when a scheduled reminder runs. The job's INSTANCE_ID leads
 * to its TaskDetailsReminder row. That row's task and helpdesk ids are used to load the helpdesk
 * context, fetch the task details and send them as TaskReminder_Notify.
 */
package com.adventnet.servicedesk.tasks;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotifyUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.mdh.MDHThreadLocal;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduledTaskDetailsReminder implements Task {
    private static Logger logger = Logger.getLogger(ScheduledTaskDetailsReminder.class.getName());

    public void executeTask(TaskContext context) {
        logger.log(Level.INFO, "Thread name is : {0}", Thread.currentThread().getName());
        try {
            DataObject taskDO = context.getTaskInputDO();
            Long instanceID = null;
            Long taskID = null;
            // Without Task_Input there is no instance id, so the task does nothing; the finally
            // block still runs.
            if (!taskDO.containsTable("Task_Input")) {
                return;
            }

            instanceID = (Long) taskDO.getFirstValue("Task_Input", "INSTANCE_ID");
            SelectQueryImpl taskTableQuery = new SelectQueryImpl(Table.getTable("TaskDetailsReminder"));
            taskTableQuery.addSelectColumn(Column.getColumn("TaskDetailsReminder", "*"));
            Criteria cr1 = new Criteria(Column.getColumn("TaskDetailsReminder", "INSTANCE_ID"), instanceID, QueryConstants.EQUAL);
            taskTableQuery.setCriteria(cr1);
            DataObject daob = DataAccessUtil.getInstance().get(taskTableQuery);
            // If no row matches, taskRow is null and the next line throws; the catch only prints
            // the stack trace.
            Row taskRow = daob.getRow("TaskDetailsReminder");
            taskID = (Long) taskRow.get("TASKID");
            Long helpdeskId = (Long) taskRow.get("HELPDESKID");
            // Loaded before getTaskDetails so the task is read in that helpdesk's context.
            MDHThreadLocal.loadHelpdeskDetails(helpdeskId);
            TaskDetailsForm form = TaskUtils.getInstance().getTaskDetails(taskID, null, false);
            ArrayList notTypes = new ArrayList();
            notTypes.add("TaskReminder_Notify");
            NotifyUtil.getInstance().sendNotification(form, notTypes);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Always cleared, including after the early return, so the helpdesk context does not
            // stay on this thread.
            MDHThreadLocal.remove();
        }
    }

    public void stopTask() {
    }
}
