/*
 * Scheduled task that runs Monitoring.monitor on every admin-enabled grid node. It first points
 * the thread's data source at the main database and restores the previous setting in the finally
 * block. One node's failure does not stop the others: each exception is logged, and after the loop
 * the first one is rethrown wrapped in a TaskExecutionException.
 */
package com.adventnet.sas.provisioning.monitoring;

import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MonitoringTask implements Task{

    private static Logger logger = Logger.getLogger(MonitoringTask.class.getName());

    public MonitoringTask()
    {
    }
    public void stopTask() throws TaskExecutionException
    {
    }
    public void executeTask(TaskContext context) throws TaskExecutionException
    {
            Object obj = null;
        try
        {
                // Keeps the previous thread-local value so that it can be restored on exit.
                obj = SASThreadLocal.setToMainDatabase();
                String sql = "select ADDRESS from GridAddress inner join GridResources on GridAddress.ADDRESSID=GridResources.RESOURCEID"
                            +" inner join GridNodes on GridNodes.NODEID=GridAddress.ADDRESSID"
                            +" where GridResources.ADMINSTATUS=1";
               List ips = DBUtil.getResults(sql,1);                
                logger.log(Level.FINER,"List of IP's {0} ",ips);
                Exception failure = null;
                for(Iterator it = ips.iterator();it.hasNext();)
                {
                String ipAddress = (String)it.next();
                // An exception from one node is logged and the remaining nodes are still monitored.
                try
                {
                    Monitoring.monitor(ipAddress);
                }
                catch(Exception nodeExcp)
                {
                    logger.log(Level.INFO,"Monitoring failed for "+ipAddress,nodeExcp);
                    // Only the first failure is kept for rethrowing; later ones are only logged.
                    if(failure == null)
                    {
                        failure = nodeExcp;
                    }
                }
                }
                // Deferring the throw until after the loop lets every node be monitored while
                // still reporting the run as failed.
                if(failure != null)
                {
                    throw failure;
                }
        }
        catch(Exception excp)
        {
            logger.log(Level.INFO,"",excp);
            throw new TaskExecutionException(excp);
        }
        finally
        {
            try
            {
                    SASThreadLocal.setThreadLocal(obj);
            }
            catch(Exception ex)
            {
                // An exception thrown here replaces any exception already leaving the try block.
                throw new TaskExecutionException(ex);
            }
        }
    }
}
