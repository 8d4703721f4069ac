/*
 * Scheduled task that calls NodeStore.freeNode on the address of every admin-enabled grid node.
 * Per-node errors never stop the loop: an IllegalArgumentException is ignored silently and any
 * other Exception is logged. The task fails only if the address query itself throws.
 */
package com.adventnet.sas.provisioning.monitoring;

import com.adventnet.sas.provisioning.NodeStore;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReprovisionTask implements Task{

   
    private static Logger logger = Logger.getLogger(ReprovisionTask.class.getName());

    public ReprovisionTask()
    {
    }
    public void stopTask() throws TaskExecutionException
    {
    }
    public void executeTask(TaskContext context) throws TaskExecutionException
    {
        try
        {
            String sql = "select ADDRESS from GridAddress inner join GridNodes on GridAddress.ADDRESSID=GridNodes.NODEID"
                        +" inner join GridResources on GridAddress.ADDRESSID=GridResources.RESOURCEID"
                        +" where GridResources.ADMINSTATUS=1";

            List list = DBUtil.getResults(sql,1);

            for(int i=0, size=list.size();i<size;i++)
            {
                String ip = (String)list.get(i);
                try
                {
                    // The empty catch below swallows IllegalArgumentException without logging, so
                    // such nodes are skipped silently.
                    NodeStore.freeNode(ip);
                }
                catch(IllegalArgumentException excp)
                {
                }
                catch(Exception excp)
                {
                    logger.log(Level.INFO,"",excp);
                }
            }
        }
        catch(Exception excp)
        {
            logger.log(Level.INFO,"",excp);
            throw new TaskExecutionException(excp);
        }
    }

}
