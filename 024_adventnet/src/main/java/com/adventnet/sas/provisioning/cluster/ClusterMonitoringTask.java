/*
 * Scheduled task that finds the virtual node tied to the running task instance and runs one
 * ClusterMonitor check on it. Any exception is logged at INFO and rethrown wrapped in
 * TaskExecutionException, and the boolean result of monitorCluster is discarded.
 */
package com.adventnet.sas.provisioning.cluster;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.util.SASPersistenceUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ClusterMonitoringTask implements Task
{

        private static Logger  logger = Logger.getLogger(ClusterMonitoringTask.class.getName());
        
        
    public void stopTask() throws TaskExecutionException 
    {
    }

    public void executeTask(TaskContext context) throws TaskExecutionException 
    {
        logger.fine("executeTask called...");
        try
        {
             // The context ID is stored in a Task_Input row and read back as a Long, then used to
             // find this instance's VirtualNodeTaskInput row.
             Row obj = new Row("Task_Input");
             obj.set("INSTANCE_ID",context.getID());
             Long instanceID = (Long)obj.get("INSTANCE_ID");
             Column column = new Column("VirtualNodeTaskInput","INSTANCE_ID");
             Criteria crit = new Criteria(column,instanceID,QueryConstants.EQUAL);
             DataObject dObj = SASPersistenceUtil.getCachedPersistence().get("VirtualNodeTaskInput",crit);
             // Only the first VIRTUALNODEID found is monitored.
             Long clusterID = (Long)dObj.getFirstValue("VirtualNodeTaskInput","VIRTUALNODEID");
             ClusterMonitor monitor = new ClusterMonitor(clusterID);
             monitor.monitorCluster();
             return;
        }
        catch(Exception ex)
        {
              logger.log(Level.INFO,"",ex);
              throw new TaskExecutionException(ex);
        }
    }
    
}
