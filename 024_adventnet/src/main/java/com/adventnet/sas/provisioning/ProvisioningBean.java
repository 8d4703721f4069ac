package com.adventnet.sas.provisioning;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.sas.provisioning.cluster.Cluster;
import com.adventnet.sas.provisioning.cluster.ClusterDetail;
import com.adventnet.sas.provisioning.cluster.ClusterMonitor;
import com.adventnet.sas.provisioning.cluster.Deployer;
import com.adventnet.sas.scheduler.LoadManager;
import com.adventnet.sas.server.GridNode;
import com.adventnet.sas.server.GridResource;
import com.adventnet.sas.server.PartitionHandler;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Server side of ProvisioningRemote. Most actions audit their success or failure and rethrow the
 * failure.
 */
public class ProvisioningBean implements ProvisioningRemote {

    private static Logger logger=Logger.getLogger(ProvisioningBean.class.getName());

    /**
     * Always deploys.
     */
    public void provisionApplicationServer(String host,int enableOrDisableSchedules) throws Exception {
        provisionApplicationServer(host,true,enableOrDisableSchedules);
    }

    /**
     * Provisions applicaton server in the given node, updates the address store
     * appropriately and redistributes load.
     * @param provisionedHost The IP of the node on which the server has to be provisioned.
     * @param deploy True if real provisioning action has to occur, false otherwise.
     * @param enableOrDisableSchedules disable if the provisioned is going to be used only to do rxecs
     *
     */
    public void provisionApplicationServer(String provisionedHost,boolean deploy,int enableOrDisableSchedules)
            throws Exception {
        // disableSchedules is inherited from ProvisioningRemote.
        logger.info("provisionApplicationServer called "+provisionedHost+" and schedules disabled"+(enableOrDisableSchedules==disableSchedules));
        try {
            DataObject dObj=DataAccess.constructDataObject();
            // The node address and its APPLICATION_SERVER service go into one DataObject, added
            // together. The deployer needs the SERVICEID assigned on add.
            Object nodeID=GridNode.checkAndAppendAddress(dObj,provisionedHost,true);
            Cluster.appendGridService(dObj,nodeID,"APPLICATION_SERVER",enableOrDisableSchedules);
            dObj=SASPersistenceUtil.getPersistence().add(dObj);
            logger.info(""+dObj);
            Long serviceID=(Long)dObj.getFirstValue("GridServices","SERVICEID");
            if(deploy) {
                // Deployment runs after the rows are added. If it throws, those rows are not
                // removed here.
                AppServerDeployer.provisionServer(provisionedHost,serviceID,enableOrDisableSchedules);
            }
            // Load is rebalanced even when deploy is false.
            LoadManager.balanceLoad();
            APIFactory.getAuditLocal().auditProvisioning(provisionedHost,"APPLICATION_SERVER",true,"provisionApplicationServer successful");
        }
        catch(Exception excp) {
            logger.log(Level.INFO,"",excp);
            APIFactory.getAuditLocal().auditProvisioning(provisionedHost,"APPLICATION_SERVER",false,"provisionApplicationServer unsuccessful:"+excp);
            throw excp;
        }
    }

    /**
     * Provisions applicaton server in a free node found by looking into the address store
     * and redistributes load.
     * @return The IP of the node on which the server has been provisioned.
     * @throws Exception
     */
    public String provisionApplicationServer(int enableOrDisableSchedules) throws Exception {
        String provisionedHost=null;
        try {
            // Picks the smallest disk first. Only a lookup failure is audited here, because the
            // call below audits everything else.
            provisionedHost=NodeStore.getFreeNode("APPLICATION_SERVER");
        }
        catch(Exception excp) {
            APIFactory.getAuditLocal().auditProvisioning(null,"APPLICATION_SERVER",false,"provisionApplicationServer unsuccessful:"+excp);
            throw excp;
        }
        provisionApplicationServer(provisionedHost,enableOrDisableSchedules);
        return provisionedHost;
    }

    /**
     * Provisions the cluster on a free virtual IP and two free nodes.
     * @param type Defines the type of the cluster to deploy.
     * @return The created GridVirtualNode record.
     * @throws Exception
     */
    public DataObject provisionCluster(List type) throws Exception {
        ClusterDetail detail=new ClusterDetail(type);
        try {
            // The virtual IP is taken first. Each getFreeNode call reserves the node it returns,
            // so the second call cannot return the master again. Both calls pick the largest disk
            // first.
            detail.publicIP=NodeStore.getFreeVirtualIP();
            detail.masterIP=NodeStore.getFreeNode(type);
            detail.slaveIP=NodeStore.getFreeNode(type);
        }
        catch(Exception excp) {
            // Fields not yet found are null in this audit.
            String component=Type.getTypeForAudit(detail.getType());
            logger.log(Level.INFO,"",excp);
            APIFactory.getAuditLocal().auditClusterProvisioning(detail.publicIP,detail.masterIP,detail.slaveIP,component,false,"provision "+component+" unsuccessful."+excp);
            throw excp;
        }
        return provisionCluster(detail);
    }

    public DataObject provisionCluster(ClusterDetail detail) throws Exception {
        return provisionCluster(detail,true);
    }

    /**
     * Adds the GridVirtualNode entries for a new cluster with the values given, schedules its
     * monitoring and backups and optionally deploys it.
     * @param detail Details about the new cluster.
     * @param deploy true dictates that actual provisioning should be done, 
     * false means we just set up the tables for the cluster provisioning to take place later.
     * @return The GridVirtualNode record which was created.
     * @throws Exception
     */
    public DataObject provisionCluster(ClusterDetail detail,boolean deploy) throws Exception {
        logger.info("provisionCluster called with "+detail);
        DataObject dObj=DataAccess.constructDataObject();
        List type=detail.getType();
        String masterIP=detail.masterIP;
        String slaveIP=detail.slaveIP;
        // Checked before anything is written.
        if(type==null || masterIP==null || slaveIP==null || detail.publicIP==null) {
            throw new Exception("Invalid ClusterDetail:"+detail);
        }
        Cluster.appendGridVirtualNode(dObj,detail.publicIP,masterIP,slaveIP,type);
        dObj=SASPersistenceUtil.getPersistence().add(dObj);
        // The generated VIRTUALNODEID is read back because the monitoring schedule is keyed on it.
        Long gvnID=(Long)dObj.getFirstValue("GridVirtualNode","VIRTUALNODEID");
        Cluster.addVirtualNodeSchedule(gvnID,"ClusterMonitoringSchedule","ClusterMonitoringTask");
        // Schedules are added even when deploy is false, so they exist before the cluster is
        // deployed.
        Cluster.addBackupSchedules(detail);
        if(deploy) {
            Deployer.provisionCluster(detail);
        }
        logger.info("Provisioned cluster sucessfully."+detail+" "+dObj);
        return dObj;
    }

    /**
     * Adds a service provisioning node or a monitoring node.
     * @param address The IP of the node.
     * @param isNode true if the node is a service provisioning node.
     * @throws Exception
     */
    public void provisionNode(String address,boolean isNode) throws Exception {
        DataObject dObj=DataAccess.constructDataObject();
        GridNode.checkAndAppendAddress(dObj,address,isNode);
        // An empty DataObject means nothing was appended for the address. That is reported as
        // already provisioned, and nothing is added.
        if(dObj.isEmpty()) {
            throw new Exception(address+" already provisioned.");
        }
        SASPersistenceUtil.getPersistence().add(dObj);
    }

    /**
     * See API for Remote interface.
     */
    public void addNetworkRange(String startIP,String endIP,boolean isNode) throws Exception {
        try {
            GridNode.addNetworkRange(startIP,endIP,isNode);
            APIFactory.getAuditLocal().audit("addNetworkRange successful. startIP:"+startIP+" endIP:"+endIP+" isNode:"+isNode);
        }
        catch(Exception excp) {
            APIFactory.getAuditLocal().audit("addNetworkRange unsuccessful. startIP:"+startIP+" endIP:"+endIP+" isNode:"+isNode+" Message given:"+excp);
            throw excp;
        }
    }

    /**
     * See API for Remote interface.
     */
    public void replace(String affectedNode,String replacement) throws Exception {
        ReplacementPreference.replace(affectedNode,replacement);
    }

    /**
     * See API for Remote interface.
     */
    public void changeReprovisioningStatus(String affectedNode,Boolean shouldReplace) throws Exception {
        ReplacementPreference.changeReprovisioningStatus(affectedNode,shouldReplace);
    }

    public void downAdminStatusOfAppServer(String address) throws Exception {
    }

    public void downAdminStatus(String clusterIP) throws Exception {
        try {
            logger.info("downAdminStatus called for "+clusterIP);
            // The cluster is looked up by its virtual address.
            Long gvnID=DBUtil.getResultSetAsLong("select VIRTUALNODEID from GridVirtualNode inner join GridAddress on GridVirtualNode.CLUSTERID=GridAddress.ADDRESSID where GridAddress.ADDRESS='"+String.valueOf(clusterIP).replace("'","''")+"'");
            ClusterDetail detail=Cluster.getVirtualNodeDetail(gvnID);
            // The slave is stopped before the master. ADMINSTATUS goes to 0 only after both kills
            // succeed, so a failed kill leaves it unchanged.
            killClusterMember(detail.slaveIP);
            killClusterMember(detail.masterIP);
            GridResource.setStatus(gvnID,"ADMINSTATUS",0);
            APIFactory.getAuditLocal().audit("Down adminstatus of cluster successful",clusterIP);
        }
        catch(Exception excp) {
            APIFactory.getAuditLocal().audit("Down adminstatus of cluster failed.",clusterIP);
            throw excp;
        }
    }

    /**
     * See API of Remote interface.
     *
     */
    public void upAdminStatus(String clusterIP) throws Exception {
        try {
            logger.info("upAdminStatus called for "+clusterIP);
            Long gvnID=DBUtil.getResultSetAsLong("select VIRTUALNODEID from GridVirtualNode inner join GridAddress on GridVirtualNode.CLUSTERID=GridAddress.ADDRESSID where GridAddress.ADDRESS='"+String.valueOf(clusterIP).replace("'","''")+"'");
            // ADMINSTATUS is set to 1 before the monitor is installed, and stays 1 if installation
            // on either member fails.
            GridResource.setStatus(gvnID,"ADMINSTATUS",1);
            ClusterDetail detail=Cluster.getVirtualNodeDetail(gvnID);
            String serviceMon=Type.getTypeForFOS(detail.getType());
            // One command, built with the master IP, runs on the master and then on the slave.
            String cmd=Cluster.getInstallFOSCmd(clusterIP,detail.masterIP,serviceMon);
            Telnet.execute(detail.masterIP,cmd);
            Telnet.execute(detail.slaveIP,cmd);
            APIFactory.getAuditLocal().audit("Up adminstatus of cluster successful",clusterIP);
        }
        catch(Exception excp) {
            logger.log(Level.SEVERE,"",excp);
            APIFactory.getAuditLocal().audit("Up adminstatus of cluster failed",clusterIP);
            throw excp;
        }
    }

    /**
     * Kills the service monitor on the specified cluster node. This happens in a soft "kill -HUP".
     * @param address The IP of the cluster member to kill.
     * @throws Exception
     */
    public void killClusterMember(String address) throws Exception {
        try {
            String quotedAddress=String.valueOf(address).replace("'","''");
            // Finds the virtual node whether the address is its master or its slave.
            String sql="select GridVirtualNode.VIRTUALNODEID from GridVirtualNode "+
                "inner join GridAddress masterAddress on GridVirtualNode.MASTERID=masterAddress.ADDRESSID "+
                "inner join GridAddress slaveAddress on GridVirtualNode.SLAVEID=slaveAddress.ADDRESSID "+
                "where slaveAddress.ADDRESS='"+quotedAddress+"' or masterAddress.ADDRESS='"+quotedAddress+"'";
            Long gvnID=DBUtil.getResultSetAsLong(sql);
            ClusterMonitor mon=new ClusterMonitor(gvnID);
            // The status is recorded before the monitor is killed.
            mon.updateStatus(address,"Persistence");
            Telnet.execute(address,"killall -HUP fos");
            APIFactory.getAuditLocal().audit("killClusterMember successful",address);
        }
        catch(Exception excp) {
            APIFactory.getAuditLocal().audit("killClusterMember unsuccessful:"+excp,address);
            throw excp;
        }
    }

    /**
     * Kills the application server suck that it has moved to failed state.
     * @param address The IP of the application server machine.
     * @throws Exception
     */
    public void killApplicationServer(String address) throws Exception {
        try {
            Long serverID=APIFactory.getGridRemote().getServerID(address);
            // Failure handling runs before the java processes on the machine are killed.
            PartitionHandler.handleFailure(serverID);
            Telnet.execute(address,"killall -9 java");
            APIFactory.getAuditLocal().audit("killApplicationServer successful",address);
        }
        catch(Exception excp) {
            APIFactory.getAuditLocal().audit("killApplicationServer unsuccessful:"+excp,address);
            throw excp;
        }
    }

    public String getServiceIP(Long serviceID) throws Exception {
        return Cluster.getServiceIP(serviceID);
    }

    public Long getFreeFileServer() throws Exception {
        return Cluster.getFreeServiceID("FILE");
    }

    public void disableFileClusterWrites(String fileClusterIP) throws Exception {
        try {
            logger.info("disableFileClusterWrites called for "+fileClusterIP);
            Cluster.updateFileClusterLoadStatus(fileClusterIP,13);
        }
        catch(Exception excp) {
            logger.log(Level.SEVERE,"",excp);
            APIFactory.getAuditLocal().audit("Disable of writes of file cluster failed",fileClusterIP);
            throw excp;
        }
    }

    public void enableFileClusterWrites(String fileClusterIP) throws Exception {
        try {
            logger.info("enableFileClusterWrites called for "+fileClusterIP);
            Cluster.updateFileClusterLoadStatus(fileClusterIP,1);
        }
        catch(Exception excp) {
            logger.log(Level.SEVERE,"",excp);
            APIFactory.getAuditLocal().audit("Enable of writes of file cluster failed",fileClusterIP);
            throw excp;
        }
    }
}
