/*
 * Task-engine job that, on each run, calls eventSchedule, deleteExpiredEvents, cleanUpOldRecords
 * and setProxyMsg on EventNotificationUtil in that fixed order. No exception handling surrounds
 * the calls, so a failure in one step skips the later ones and the end log line.
 */
package com.calvodex.servicedesk.setup.task;

import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.servicedesk.event.util.EventNotificationUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CreatorTask implements Task {

     Logger logger = Logger.getLogger(CreatorTask.class.getName());
 
     public void executeTask(TaskContext taskcontext) {
        logger.log(Level.INFO, "CreatorTask ---> executeTask() called ... ");
        logger.log(Level.INFO, "Thread name is : {0}", Thread.currentThread().getName());
        logger.log(Level.INFO, "CreatorTask starts..");
        EventNotificationUtil.getInstance().eventSchedule();
        EventNotificationUtil.getInstance().deleteExpiredEvents();
        EventNotificationUtil.getInstance().cleanUpOldRecords();
        EventNotificationUtil.getInstance().setProxyMsg();
        logger.log(Level.INFO, "CreatorTask ends..");
    }
    public void stopTask() {
        logger.log(Level.INFO, "CreatorTask ---> stopTask() called ... ");
    }
}
