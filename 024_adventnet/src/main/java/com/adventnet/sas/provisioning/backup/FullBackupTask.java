/*
 * Task-engine task that finds the service tied to its own task instance in GridServiceTaskInput
 * and passes it to Backup.takeBackup. The isIncremental hook lets a subclass reuse the same flow
 * for incremental backups.
 */
package com.adventnet.sas.provisioning.backup;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.util.SASPersistenceUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FullBackupTask implements Task {
    private static Logger logger = Logger.getLogger(FullBackupTask.class.getName());
    
    public FullBackupTask() {
    }

    public void stopTask() throws TaskExecutionException {
    }

    /**
     * Returns false here so this class runs full backups; subclasses override it.
     */
    boolean isIncremental() {
        return false;
    }

    public void executeTask(TaskContext context) throws TaskExecutionException {
        try {
            logger.fine("executeTask called...");
            Row row = new Row("Task_Input");
            // The instance ID keys the GridServiceTaskInput row that Cluster.addServiceSchedule
            // stored with the schedule.
            row.set("INSTANCE_ID", context.getID());
            DataObject dObj = SASPersistenceUtil.getPersistence().get("GridServiceTaskInput", row);
            Long serviceID = (Long)dObj.getFirstValue("GridServiceTaskInput", "SERVICEID");

            Backup.takeBackup(serviceID, isIncremental());
        }
        catch(NoFullBackupException excp) {
            logger.log(Level.INFO, "", excp);
        }
        catch(Exception excp) {
            logger.log(Level.INFO, "", excp);
            throw new TaskExecutionException(excp);
        }
    }
}
