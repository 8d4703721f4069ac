/*
 * Splits a cluster hosting MYSQL, BACKUP and FILE. MYSQL stays on the original public IP with the
 * original master and a new MYSQL node, while BACKUP and FILE move to a new public IP on the
 * original slave and a new BACKUP node. handleDataGrowth first moves data and restarts failover on
 * each side, then in one transaction rewrites the grid records and sets the data-growth row to
 * status 1; on failure it sets the row to 2, audits and rethrows. revert signals all three
 * services to the original master, restarts the original slave under the original public IP and
 * master, and unlocks BACKUP and FILE.
 */
package com.adventnet.sas.datagrowth;

import com.adventnet.persistence.DataObject;
import com.adventnet.sas.provisioning.NodeStore;
import com.adventnet.sas.provisioning.Type;
import com.adventnet.sas.provisioning.backup.BackupServerDeployer;
import com.adventnet.sas.provisioning.cluster.Cluster;
import com.adventnet.sas.provisioning.db.MysqlDeployer;
import com.adventnet.sas.provisioning.fs.FileServerDeployer;
import com.adventnet.sas.server.GridResource;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BkpFileMysqlDataGrowthHandler {

    private static Logger logger = Logger.getLogger(BkpFileMysqlDataGrowthHandler.class.getName());
    private static MysqlDeployer mysqlDeployer = new MysqlDeployer();
    private static FileServerDeployer fileServerDeployer = new FileServerDeployer();
    private static BackupServerDeployer backupServerDeployer = new BackupServerDeployer();

    public BkpFileMysqlDataGrowthHandler() {

    }

    public void handleDataGrowth(Long clusterID) throws Exception {

        Long virtualNodeID = DataGrowthUtil.getVirtualNodeID(clusterID);
        String origPublicIP = DataGrowthUtil.getPublicIP(virtualNodeID);
        String origMasterIP = DataGrowthUtil.getMasterIP(virtualNodeID);
        String  origSlaveIP = DataGrowthUtil.getSlaveIP(virtualNodeID);
        String origComponent = Type.getTypeForAudit(Arrays.asList(new String[]{"BACKUP","FILE","MYSQL"}));
        Long dataGrowthID=null;

        try {
            DataObject dataObject = DataGrowthUtil.addDataGrowth(clusterID);
            dataGrowthID = (Long)dataObject.getFirstValue("GridDataGrowth","DATAGROWTHID");


            String publicIP = NodeStore.getFreeVirtualIP();
            // slave1IP joins the MYSQL side, and slave2IP joins the BACKUP and FILE side.
            String slave1IP = NodeStore.getFreeNode("MYSQL");
            String slave2IP = NodeStore.getFreeNode("BACKUP");

            logger.log(Level.INFO, "  origMasterIP {0} ", origMasterIP);
            logger.log(Level.INFO, "  origSlaveIP {0}", origSlaveIP);
            logger.log(Level.INFO, "  origPublicIP {0}", origPublicIP);
            logger.log(Level.INFO, "  slave1IP {0}", slave1IP);
            logger.log(Level.INFO, "  slave2IP {0}", slave2IP);

            String component1 = Type.getTypeForAudit(Arrays.asList(new String[]{"MYSQL"}));            
            String component2 = Type.getTypeForAudit(Arrays.asList(new String[]{"BACKUP","FILE"}));

            // Audits the original cluster, then the MYSQL cluster on origPublicIP with
            // origMasterIP and slave1IP, then the BACKUP and FILE cluster on publicIP with
            // origSlaveIP and slave2IP.
            APIFactory.getAuditLocal().auditGridDataGrowthStarup(origPublicIP, origMasterIP, origSlaveIP, origComponent, origPublicIP, origMasterIP, slave1IP, component1, publicIP, origSlaveIP, slave2IP, component2);

            // The original slave is flagged as reprovisioning until the transaction below clears
            // the flag.
            DataGrowthUtil.changeReprovisioningStatus(origSlaveIP, true);
            mysqlDeployer.handleFailure(DataGrowthUtil.getFailureDetail(clusterID, origMasterIP, slave1IP));

            // The latest backup is extracted onto slave2IP before the backup deployer's failure
            // handling runs for that node.
            FileServerDeployer.extractLatestBackup(virtualNodeID, slave2IP);
            backupServerDeployer.handleFailure(DataGrowthUtil.getFailureDetail(clusterID, origMasterIP, slave2IP));
            // BACKUP and FILE servers stay locked until the transaction unlocks them under the new
            // address ID.
            DataGrowthUtil.lockServers(clusterID, Arrays.asList(new String[]{"BACKUP", "FILE"}));
            DataGrowthUtil.sendFOSSignal(origMasterIP, Arrays.asList(new String[]{"MYSQL"}));

            List bkp_File = Arrays.asList(new String[]{"BACKUP", "FILE"});

            // slave1IP enters failover under the original public IP, paired with the original
            // master.
            DataGrowthUtil.startFOS(slave1IP, origPublicIP, origMasterIP,Arrays.asList(new String[]{"MYSQL"}));

            APIFactory.getAuditLocal().auditGridDGComponent(origPublicIP, origMasterIP, slave1IP, component1);

            // Failover on the original slave is stopped before that node is rebuilt as the first
            // node of the BACKUP and FILE pair.
            DataGrowthUtil.stopFOSInNode(origSlaveIP);
            // File data is handled for both target nodes first; then handlePostFailure runs from
            // origSlaveIP to slave2IP.
            fileServerDeployer.handleFailure(DataGrowthUtil.getFailureDetail(clusterID, origMasterIP, origSlaveIP),false);
            fileServerDeployer.handleFailure(DataGrowthUtil.getFailureDetail(clusterID, origMasterIP, slave2IP),false);
            fileServerDeployer.handlePostFailure(DataGrowthUtil.getFailureDetail(clusterID, origSlaveIP, slave2IP),true);

            backupServerDeployer.handleFailure(DataGrowthUtil.getFailureDetail(clusterID, origMasterIP, origSlaveIP));
            backupServerDeployer.handleFailure(DataGrowthUtil.getFailureDetail(clusterID, origMasterIP, slave2IP));
            // Both nodes get the new publicIP, with origSlaveIP in the master position.
            DataGrowthUtil.startFOS(origSlaveIP, publicIP, origSlaveIP, bkp_File);
            DataGrowthUtil.startFOS(slave2IP, publicIP, origSlaveIP, bkp_File);

            APIFactory.getAuditLocal().auditGridDGComponent(publicIP, origSlaveIP, slave2IP, component2);

            try{

            SASPersistenceUtil.beginTransaction();
            Long addressID;
            Long gvnID;

            Long[] grList = Cluster.getClusterServiceIDs(virtualNodeID, Type.SLAVE);
            GridResource.setStatus(grList, "OPERATIONALSTATUS", 1);

            // The original virtual node record is rewritten to keep origPublicIP and origMasterIP,
            // with slave1IP as its second node.
            DataGrowthUtil.updateGridVirtualNode(origPublicIP, origMasterIP, slave1IP);

            DataObject gvn = DataGrowthUtil.addVirtualNode(publicIP, origSlaveIP, slave2IP);
            gvnID = (Long) gvn.getFirstValue("GridVirtualNode", "VIRTUALNODEID");
            addressID = (Long) gvn.getFirstValue("GridVirtualNode", "CLUSTERID");

            List typeList = Arrays.asList(new String[]{"BACKUP", "FILE"});
            DataGrowthUtil.updateGridServices(addressID, clusterID, typeList);


            Cluster.addVirtualNodeSchedule(gvnID, "ClusterMonitoringSchedule", "ClusterMonitoringTask");

            // The reprovisioning flag set before the moves is cleared only on this success path.
            DataGrowthUtil.changeReprovisioningStatus(origSlaveIP, false);            
            DataGrowthUtil.unLockServers(addressID, Arrays.asList(new String[]{"BACKUP", "FILE"}));
            DataGrowthUtil.changeDataGrowthStatus(dataGrowthID,1);
            SASPersistenceUtil.commitTransaction();
            }
            catch(Exception ex) {
                SASPersistenceUtil.rollback();
                throw new Exception(ex);
            }            
        } catch(Exception ex) {
            // The audit description is built from the exception before the row is set to status 2;
            // dataGrowthID is null if addDataGrowth itself failed.
            String desc = DataGrowthUtil.getAuditDescription(ex);
            DataGrowthUtil.changeDataGrowthStatus(dataGrowthID,2);
            APIFactory.getAuditLocal().auditGridDGFailure(origPublicIP, origMasterIP, origSlaveIP,origComponent,desc);
            throw new Exception(ex);
        }

        // Runs only after success: the original master loses BACKUP and FILE, and the original
        // slave loses MYSQL, each queued as a "Full" cleanup entry.
        DataGrowthUtil.addToDGCleanup(origMasterIP, "Full", "BACKUP");
        DataGrowthUtil.addToDGCleanup(origMasterIP, "Full", "FILE");
        DataGrowthUtil.addToDGCleanup(origSlaveIP, "Full", "MYSQL");

        
    }

    /**
     * Any exception from these steps is rethrown wrapped, and the unlock runs only if every
     * earlier step succeeded.
     */
    public void revert(Long clusterID) throws Exception {
        try {
            Long virtualNodeID = DataGrowthUtil.getVirtualNodeID(clusterID);
            String origPublicIP = DataGrowthUtil.getPublicIP(virtualNodeID);
            String origMasterIP = DataGrowthUtil.getMasterIP(virtualNodeID);
            String  origSlaveIP = DataGrowthUtil.getSlaveIP(virtualNodeID);

            List mbf = Arrays.asList(new String[]{"MYSQL","BACKUP", "FILE"});

            DataGrowthUtil.sendFOSSignal(origMasterIP,mbf);
            DataGrowthUtil.stopFOSInNode(origSlaveIP);
            DataGrowthUtil.startFOS(origSlaveIP, origPublicIP, origMasterIP, mbf);
            fileServerDeployer.handlePostFailure(DataGrowthUtil.getFailureDetail(clusterID, origMasterIP, origSlaveIP),false);
            DataGrowthUtil.unLockServers(clusterID, Arrays.asList(new String[]{"BACKUP", "FILE"}));
        } catch (Exception ex) {
            throw new Exception(ex);
        }
    }
}
