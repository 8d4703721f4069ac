/*
 * Splits a cluster that hosts both BACKUP and FILE into two: FILE stays on the original master and
 * slave under the original public IP, while BACKUP moves to a new virtual IP served by two free
 * BACKUP nodes. handleDataGrowth records a data-growth row, moves the services, then in one
 * transaction registers the new virtual node and sets the row to status 1; any failure sets it to
 * 2, audits and rethrows. Only after success are the original nodes queued for full BACKUP
 * removal. revert signals the original nodes and unlocks BACKUP servers.
 */
package com.adventnet.sas.datagrowth;

import com.adventnet.persistence.DataObject;
import com.adventnet.sas.provisioning.NodeStore;
import com.adventnet.sas.provisioning.Type;
import com.adventnet.sas.provisioning.backup.BackupServerDeployer;
import com.adventnet.sas.provisioning.cluster.Cluster;
import com.adventnet.sas.provisioning.fs.FileServerDeployer;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BkpFileDataGrowthHandler {

    private static Logger logger = Logger.getLogger(BkpFileDataGrowthHandler.class.getName());

    private static FileServerDeployer fileServerDeployer = new FileServerDeployer();

    private static BackupServerDeployer backupServerDeployer = new BackupServerDeployer();

    public BkpFileDataGrowthHandler() {

    }

    public void handleDataGrowth(Long clusterID) throws Exception {

        // The original topology is read before the try block so the failure audit in the catch can
        // still name it.
        Long virtualNodeID = DataGrowthUtil.getVirtualNodeID(clusterID);
        String origPublicIP = DataGrowthUtil.getPublicIP(virtualNodeID);
        String origMasterIP = DataGrowthUtil.getMasterIP(virtualNodeID);
        String origSlaveIP = DataGrowthUtil.getSlaveIP(virtualNodeID);
        String origComponent = Type.getTypeForAudit(Arrays.asList(new String[]{"BACKUP","FILE"}));
        // Stays null if addDataGrowth fails, and the catch block then passes that null to
        // changeDataGrowthStatus.
        Long dataGrowthID=null;

        try {
            DataObject dataObject = DataGrowthUtil.addDataGrowth(clusterID);
            dataGrowthID = (Long) dataObject.getFirstValue("GridDataGrowth", "DATAGROWTHID");

            String publicIP = NodeStore.getFreeVirtualIP();
            // Both new BACKUP nodes come from the free pool; slave1IP is later passed to startFOS
            // in the position the other handler uses for the master.
            String slave1IP = NodeStore.getFreeNode("BACKUP");
            String slave2IP = NodeStore.getFreeNode("BACKUP");

            logger.log(Level.INFO, "  origMasterIP {0} ", origMasterIP);
            logger.log(Level.INFO, "  origSlaveIP {0}", origSlaveIP);
            logger.log(Level.INFO, "  origPublicIP {0}", origPublicIP);
            logger.log(Level.INFO, "  slave1IP {0}", slave1IP);
            logger.log(Level.INFO, "  slave2IP {0}", slave2IP);

            String component1 = Type.getTypeForAudit(Arrays.asList(new String[]{"FILE"}));
            String component2 = Type.getTypeForAudit(Arrays.asList(new String[]{"BACKUP"}));
           
            // Audits the original cluster, then the FILE half kept on the original IPs, then the
            // BACKUP half on publicIP with slave1IP and slave2IP.
            APIFactory.getAuditLocal().auditGridDataGrowthStarup(origPublicIP, origMasterIP, origSlaveIP,origComponent, origPublicIP, origMasterIP, origSlaveIP, component1, publicIP, slave1IP, slave2IP, component2);

            // BACKUP servers stay locked until the transaction below unlocks them under the new
            // cluster ID.
            DataGrowthUtil.lockServers(clusterID, Arrays.asList(new String[]{"BACKUP"}));

            List file = Arrays.asList(new String[]{"FILE"});
            List bkp = Arrays.asList(new String[]{"BACKUP"});

            // Signals the original nodes with a list naming only FILE, the service that remains
            // there.
            DataGrowthUtil.sendFOSSignal(origMasterIP, file);
            DataGrowthUtil.sendFOSSignal(origSlaveIP, file);

            APIFactory.getAuditLocal().auditGridDGComponent(origPublicIP, origMasterIP, origSlaveIP, component1);

            // Each failure detail names the original master as source and one new node as target.
            backupServerDeployer.handleFailure(DataGrowthUtil.getFailureDetail(clusterID, origMasterIP, slave1IP));
            backupServerDeployer.handleFailure(DataGrowthUtil.getFailureDetail(clusterID, origMasterIP, slave2IP));
            DataGrowthUtil.startFOS(slave1IP, publicIP, slave1IP, bkp);
            DataGrowthUtil.startFOS(slave2IP, publicIP, slave1IP, bkp);

            APIFactory.getAuditLocal().auditGridDGComponent(publicIP, slave1IP, slave2IP, component2);

            // Database changes for the new virtual node commit together; on any error they are
            // rolled back and the wrapped exception reaches the outer catch, which marks the row
            // failed.
            try {

                SASPersistenceUtil.beginTransaction();

                Long addressID;
                DataObject gvn = DataGrowthUtil.addVirtualNode(publicIP, slave1IP, slave2IP);
                Long gvnID = (Long) gvn.getFirstValue("GridVirtualNode", "VIRTUALNODEID");
                // The new virtual node's CLUSTERID is the address ID that the BACKUP services and
                // the unlock move to.
                addressID = (Long) gvn.getFirstValue("GridVirtualNode", "CLUSTERID");

               
                DataGrowthUtil.updateGridServices(addressID, clusterID, bkp);
                Cluster.addVirtualNodeSchedule(gvnID, "ClusterMonitoringSchedule", "ClusterMonitoringTask");
                DataGrowthUtil.unLockServers(addressID,  Arrays.asList(new String[]{"BACKUP"}));
                DataGrowthUtil.changeDataGrowthStatus(dataGrowthID,1);
                SASPersistenceUtil.commitTransaction();
            } catch (Exception ex) {
                SASPersistenceUtil.rollback();
                throw new Exception(ex);
            }
        } catch(Exception ex) {
            DataGrowthUtil.changeDataGrowthStatus(dataGrowthID,2);    
            String desc = DataGrowthUtil.getAuditDescription(ex);
            APIFactory.getAuditLocal().auditGridDGFailure(origPublicIP, origMasterIP, origSlaveIP,origComponent,desc);
            throw new Exception(ex);
        }

        // Reached only when no exception escaped; "Full" is the content value
        // DataGrowthCleanupTask handles by uninstalling.
        DataGrowthUtil.addToDGCleanup(origMasterIP, "Full", "BACKUP");
        DataGrowthUtil.addToDGCleanup(origSlaveIP, "Full", "BACKUP"); 
        
    }

    /**
     * Sends a signal naming both BACKUP and FILE to the original master and slave and unlocks
     * BACKUP servers under the original cluster ID; any exception is rethrown wrapped.
     */
    public void revert(Long clusterID) throws Exception {
        try {
            Long virtualNodeID = DataGrowthUtil.getVirtualNodeID(clusterID);
            DataGrowthUtil.getPublicIP(virtualNodeID);
            String origMasterIP = DataGrowthUtil.getMasterIP(virtualNodeID);
            String origSlaveIP = DataGrowthUtil.getSlaveIP(virtualNodeID);


            List bf = Arrays.asList(new String[]{"BACKUP", "FILE"});

            DataGrowthUtil.sendFOSSignal(origMasterIP, bf);
            DataGrowthUtil.sendFOSSignal(origSlaveIP, bf);

            DataGrowthUtil.unLockServers(clusterID, Arrays.asList(new String[]{"BACKUP"}));
        } catch (Exception ex) {
            throw new Exception(ex);
        }
    }
}
