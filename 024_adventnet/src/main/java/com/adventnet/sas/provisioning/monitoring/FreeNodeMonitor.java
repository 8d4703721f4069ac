/*
 * Scheduled task that watches free grid nodes and keeps their operational status in step with
 * reality. A free node is one that is admin-enabled, is neither master nor slave of a virtual
 * node, runs no service, is not reserved and is not a failed node of a cluster service.
 * executeTask fetches the free nodes currently marked up (1) and those marked down (0), and
 * checkNodes probes each one over telnet. Only transitions are acted on: a down node that answers
 * is set to 1 and audited, and an up node that fails is set to 0 and audited as a failure.
 */
package com.adventnet.sas.provisioning.monitoring;

import com.adventnet.sas.audit.AuditLocal;
import com.adventnet.sas.provisioning.Telnet;
import com.adventnet.sas.server.GridNode;
import com.adventnet.sas.server.GridResource;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FreeNodeMonitor implements Task{

    private static Logger logger = Logger.getLogger(FreeNodeMonitor.class.getName());

    public FreeNodeMonitor(){
    }
    public void stopTask() throws TaskExecutionException{
    }

    private void checkNodes(List list,int oldStatus)throws Exception{
        logger.fine("checkNodes nodes:"+list+" prevStatus:"+oldStatus);
        // The whole list shares one previous status, so the caller must pass only nodes whose
        // OPERATIONALSTATUS equals oldStatus.
        boolean wasUp = oldStatus==1;
        for(int i=0;i<list.size();i++){
            String address = (String)list.get(i);
            Exception excp = isNodeOK(address);
            boolean isUp = excp==null;
            // Example: oldStatus 0 and the probe succeeds gives wasUp false and isUp true, so the
            // node is marked 1; a node whose probe result matches its old status is left
            // untouched.
            if(!wasUp & isUp){
                changeStatus(address,1,"Free node came back to life");
            }
            else if(wasUp & !isUp){
                changeStatus(address,0,"Free node not responding:"+excp);
            }
        }
    }

    private void changeStatus(String address,int newStatus,String desc) throws Exception{
        logger.info("New status:"+newStatus+" address:"+address+" desc:"+desc);
        // The node id is resolved from the address, and the status is written in a separate
        // transaction. An exception here propagates out of checkNodes and stops checking of the
        // nodes that follow.
        Long id = GridNode.getIDOfNode(address);
        Long[] array = new Long[]{id};
        GridResource.setStatusInNewTransaction(array,"OPERATIONALSTATUS",newStatus);
        AuditLocal audit = APIFactory.getAuditLocal();
        // Status 0 goes to the failure audit under the "NODE" category; status 1 goes to the plain
        // audit.
        if(newStatus==0){
            audit.auditFailure(address,desc,"NODE");
        }
        else{
            audit.audit(desc,address);
        }
    }

    public void executeTask(TaskContext context) throws TaskExecutionException{
        logger.fine("executeTask called...");
        try{
            // The query ends with "OPERATIONALSTATUS=", so the status value 1 or 0 must be
            // appended before it runs.
            String sql = "select ADDRESS from GridAddress inner join GridNodes"
                        +" on GridAddress.ADDRESSID=GridNodes.NODEID"
                        +" inner join GridResources on GridAddress.ADDRESSID=GridResources.RESOURCEID"
                        +" left join GridClusterServices on GridClusterServices.FAILEDNODEID=GridNodes.NODEID"
                        +" left join GridVirtualNode gvnMaster on GridAddress.ADDRESSID=gvnMaster.MASTERID"
                        +" left join GridVirtualNode gvnSlave on GridAddress.ADDRESSID=gvnSlave.SLAVEID"
                        +" left join GridServices on GridServices.ADDRESSID=GridAddress.ADDRESSID"
                        +" where GridResources.ADMINSTATUS=1"
                        +" and gvnMaster.VIRTUALNODEID is null"
                        +" and gvnSlave.VIRTUALNODEID is null"
                        +" and GridServices.SERVICEID is null"
                        +" and GridAddress.RESERVEDBY is null"
                        +" and GridClusterServices.FAILEDNODEID is null"
                        +" and GridResources.OPERATIONALSTATUS=";
            List uplist = DBUtil.getResults(sql + "1",1);
            List downlist = DBUtil.getResults(sql + "0",1);
            // Up nodes are checked before down nodes; any exception from the first call skips the
            // second.
            checkNodes(uplist,1);
            checkNodes(downlist,0);
        }
        catch(Exception ex){
            logger.log(Level.INFO,"",ex);
            throw new TaskExecutionException(ex);
        }
    }

    /**
     * Reachability is judged by whether a telnet "ls -la" completes. Returns null on success, or
     * the caught exception, which is used as the failure description.
     */
    private static Exception isNodeOK(String address){
        try{
            Telnet.execute(address,"ls -la");
            return null;
        }
        catch(Exception excp){
            logger.log(Level.INFO,"Free node not responding",excp);
            return excp;
        }
    }

}
