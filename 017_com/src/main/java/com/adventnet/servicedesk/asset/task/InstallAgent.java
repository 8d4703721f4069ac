/*
 * Task-engine job that asks NodeDiscovery to perform the "install" agent action. An exception from
 * that call is logged at INFO with only its message and is not rethrown, so the task always
 * reaches its completion log line.
 */
package com.adventnet.servicedesk.asset.task;

import com.adventnet.servicedesk.asset.discovery.NodeDiscovery;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class InstallAgent implements Task{
    
    private Logger logger = Logger.getLogger(InstallAgent.class.getName());
    
    public InstallAgent() {
    }
    
    public void executeTask(TaskContext taskContext)
    {
        logger.log(Level.INFO,"Installing Agent task called. Going to install agents on workstations.");
        logger.log(Level.INFO,"Executing Install Agent in thread : {0}", new Object[]{Thread.currentThread().getName()});
        try{
            NodeDiscovery.getInstance().doAgentAction("install");
        }catch(Exception e){
            logger.log(Level.INFO,"Exception occurred during the agent installation - {0}",new Object[]{e.getMessage()});
        }
        logger.log(Level.INFO,"Installing of Agents completed.");
    }
    
    public void stopTask(){}
}
