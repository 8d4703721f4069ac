/*
 * Task-engine job that rediscovers domains and workstations through NodeDiscovery. While it runs,
 * a running-scan entry named RediscoverDomainAndNetwork is recorded with the local start time. The
 * finally block removes that entry whether rediscovery succeeds or fails, and a failure during
 * removal is only logged. Any other exception is logged at INFO and not rethrown.
 */
package com.adventnet.servicedesk.asset.task;

import com.adventnet.servicedesk.asset.discovery.NodeDiscovery;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RediscoverDomainAndNetwork implements Task{
    
    private Logger logger = Logger.getLogger(RediscoverDomainAndNetwork.class.getName());
    
    public RediscoverDomainAndNetwork() {
    }
    
    public void executeTask(TaskContext taskContext)
    {
        logger.log(Level.INFO,"RediscoverDomainAndNetwork task called. Going to rediscover domains & workstations.");
        try{
            CommonAssetUtil.getInstance().addRunningScanDetail("RediscoverDomainAndNetwork",(new Date()).toLocaleString());
            NodeDiscovery.getInstance().rediscoverWorkstations();
        }catch(Exception e){
            logger.log(Level.INFO,"Exception while RediscoverDomainAndNetwork.",e);
        }finally{
            try{CommonAssetUtil.getInstance().removeRunningScanDetail("RediscoverDomainAndNetwork");}catch(Exception e){logger.log(Level.INFO,"Exception during removeScanDetail In RediscoverDomainAndNetwork",e);}
        }
        logger.log(Level.INFO,"RediscoverDomainAndNetwork completed.");
    }
    
    public void stopTask(){}    
}
