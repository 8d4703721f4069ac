/*
 * Grows a FILE cluster by moving part of its file stores onto a new pair of nodes.
 * handleDataGrowth reads the original virtual node's addresses and records a GridDataGrowth row.
 * It then takes a free virtual IP and two free FILE nodes, restores the latest backup on both and
 * replicates them from the original master. The file stores listed on the new master feed
 * DataDistributionConfig. With the original FILE services locked, it starts failover on the new
 * nodes, then in one transaction provisions the new cluster, reassigns the chosen GridFSPartition
 * rows, unlocks both clusters and marks the growth done, and finally tells each side which stores
 * to delete. revert re-pairs the original master and slave and unlocks their services.
 */
package com.adventnet.sas.datagrowth;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.sas.provisioning.Configuration;
import com.adventnet.sas.provisioning.NodeStore;
import com.adventnet.sas.provisioning.Telnet;
import com.adventnet.sas.provisioning.Type;
import com.adventnet.sas.provisioning.cluster.ClusterDetail;
import com.adventnet.sas.provisioning.cluster.FailureDetail;
import com.adventnet.sas.provisioning.fs.FileServerDeployer;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileDataGrowthHandler  {    
    
    private static Logger logger = Logger.getLogger(FileDataGrowthHandler.class.getName());
    /**
     * A shared deployer instance used by replicateFileCluster and revert for handleFailure and
     * handlePostFailure.
     */
    private static FileServerDeployer fileServerDeployer = new FileServerDeployer();
    
    public static void handleDataGrowth(final Long clusterID) throws Exception {
        final Long virtualNodeID =  DataGrowthUtil.getVirtualNodeID(clusterID);
        final String origPublicIP = DataGrowthUtil.getPublicIP(virtualNodeID);
        final String origMasterIP = DataGrowthUtil.getMasterIP(virtualNodeID);
        final String origSlaveIP = DataGrowthUtil.getSlaveIP(virtualNodeID);
        // The same audit component string fills every component slot in the audit calls below.
        final String origComponent = Type.getTypeForAudit(Arrays.asList(new String[] {"FILE"}));
        // Stays null until addDataGrowth succeeds; the outer catch writes the failure status
        // against it.
        Long dataGrowthID = null;
        DataDistributionConfig ddc = null;
        try {
            final DataObject dataObject = DataGrowthUtil.addDataGrowth(clusterID);
            dataGrowthID = (Long) dataObject.getFirstValue("GridDataGrowth","DATAGROWTHID");
            // The master and slave come from two separate getFreeNode calls for the FILE type.
            final String publicIP = NodeStore.getFreeVirtualIP();
            final String masterIP = NodeStore.getFreeNode("FILE");
            final String slaveIP = NodeStore.getFreeNode("FILE");
            APIFactory.getAuditLocal().auditGridDataGrowthStarup(origPublicIP, origMasterIP, origSlaveIP, origComponent, origPublicIP, origMasterIP, origSlaveIP, origComponent, publicIP, masterIP, slaveIP, origComponent);
            logger.log(Level.INFO, "  origMasterIP {0} " , origMasterIP);
            logger.log(Level.INFO, "  origSlaveIP {0}" , origSlaveIP);
            logger.log(Level.INFO, "  origPublicIP {0}" , origPublicIP);
            logger.log(Level.INFO, "  slave1IP {0}" , masterIP);
            logger.log(Level.INFO, "  slave2IP {0}" , slaveIP);

            // Both new nodes get the latest backup before replication, so each starts from that
            // restored data and not from nothing.
            FileServerDeployer.extractLatestBackup(virtualNodeID , masterIP);
            FileServerDeployer.extractLatestBackup(virtualNodeID , slaveIP);
            replicateFileCluster(clusterID, origMasterIP , masterIP , slaveIP);
            final ClusterDetail cd = new ClusterDetail(publicIP, masterIP, slaveIP, "FILE");

            // The store list is read from the new master after replication, so it reflects the
            // data copied there; "fileStore" is passed to DataDistributionConfig with it.
            final List fileStoreList = getFileStoreNamesInOrder(masterIP);
            ddc  = new DataDistributionConfig(fileStoreList , "fileStore");
            
            final String inCriteria = ddc.getInCriteriaForNewCluster();

            logger.info("inCriteria"+inCriteria);
            // The original cluster's FILE services are locked before failover starts and before
            // provisioning. lockServers writes outside any transaction, and the inner transaction
            // below unlocks them, so a rollback there leaves them locked until revert runs.
            DataGrowthUtil.lockServers(clusterID, Arrays.asList(new String[] {"FILE"}));
            final List file = Arrays.asList(new String[] {"FILE"});
            DataGrowthUtil.startFOS(masterIP, publicIP, masterIP, file);
            DataGrowthUtil.startFOS(slaveIP, publicIP, masterIP, file);
            APIFactory.getAuditLocal().auditGridDGComponent(publicIP, masterIP, slaveIP, origComponent);
            try {
                // Everything from provisioning to the status-1 update commits or rolls back
                // together. On failure the rollback runs and the wrapped exception reaches the
                // outer catch, which sets status 2.
                SASPersistenceUtil.beginTransaction();

                final DataObject fileCluster = APIFactory.getProvisioningRemote().provisionCluster(cd, false);
                // The new cluster's SERVICEID serves as the SERVERID for the moved partitions and
                // as the address ID when its services are unlocked.
                final Long fileClusterID = (Long) fileCluster.getFirstValue("GridServices","SERVICEID");
                updateGridFSPartition(fileClusterID,inCriteria);
                DataGrowthUtil.unLockServers(clusterID, Arrays.asList(new String[] {"FILE"}));
                DataGrowthUtil.unLockServers(fileClusterID, Arrays.asList(new String[] {"FILE"}));
                DataGrowthUtil.changeDataGrowthStatus(dataGrowthID, 1);
                SASPersistenceUtil.commitTransaction();
            } catch(Exception ex) {
                SASPersistenceUtil.rollback();
                throw new Exception(ex);
            }
            if (ddc != null) {
                try {
                    // Each node gets the list of file stores it no longer owns, written to 'fileStoreTobeDeleted.txt'
                    final String newFileClusterListAsString = ddc.getNewClusterListAsString();
                    final String oldFileClusterListAsString = ddc.getOrigClusterListAsString();
                    // Original nodes receive the new cluster's store list and new nodes receive
                    // the original list; '>' overwrites any earlier file content.
                    final String command1 = "echo "+newFileClusterListAsString +" > fileStoreTobeDeleted.txt";
                    final String command2 = "echo "+ oldFileClusterListAsString+" > fileStoreTobeDeleted.txt";
                    Telnet.execute(origMasterIP, command1);
                    Telnet.execute(origSlaveIP, command1);
                    Telnet.execute(masterIP, command2);
                    Telnet.execute(slaveIP, command2);

                    DataGrowthUtil.addToDGCleanup(origMasterIP, "Partial", "FILE");
                    DataGrowthUtil.addToDGCleanup(origSlaveIP, "Partial", "FILE");
                    DataGrowthUtil.addToDGCleanup(masterIP, "Partial", "FILE");
                    DataGrowthUtil.addToDGCleanup(slaveIP, "Partial", "FILE");
                } catch (Exception ex) {
                    // The data growth has already been committed as done; a cleanup failure must
                    // not mark it failed.
                    logger.log(Level.SEVERE, "Exception occured while recording partial cleanup", ex);
                }
            }
        } catch(Exception ex) {
            // Marks the growth failed, audits the stack trace against the original addresses, then
            // rethrows wrapped.
            DataGrowthUtil.changeDataGrowthStatus(dataGrowthID, 2);
            final String desc = DataGrowthUtil.getAuditDescription(ex);
            APIFactory.getAuditLocal().auditGridDGFailure(origPublicIP, origMasterIP, origSlaveIP, origComponent,desc);
            throw new Exception(ex);
        }
    }

    /**
     * Points every GridFSPartition whose SERVERLOCATION is in the list at the new cluster.
     * inCriteria is placed verbatim inside IN (...), so it must already be a comma-separated list
     * of quoted SQL literals. The cached GridFSPartition data is then dropped so later reads see
     * the new SERVERID.
     */
    private static void updateGridFSPartition(final Long fileClusterID, final String inCriteria) throws Exception {
        final String updateSql = "update GridFSPartition set SERVERID="+fileClusterID +" where GridFSPartition.SERVERLOCATION in ("+inCriteria+")";
        logger.info("updateGridFSPartition sql "+updateSql);
        DBUtil.executeUpdate(updateSql);
        removeCacheData("GridFSPartition");
    }

    /**
     * Runs the configured listing command on the master and splits its first output line on single
     * spaces; consecutive spaces yield empty names.
     */
    private static List getFileStoreNamesInOrder(final String masterIP) throws Exception {
        final String cmd = Configuration.get("get-filestorenames-inorder");
        logger.log(Level.INFO, "cmd  = {0}", cmd);
        final String fileStores = Telnet.getFirstOutput(masterIP, cmd, false);
        final String[] fileStoreNames = fileStores.split(" ");
        final List fileStoreList = Arrays.asList(fileStoreNames);
        return fileStoreList;
    }

    private static String getInCriteria(final String masterIP) throws Exception {
        final String cmd = Configuration.get("get-filestorenames-inorder");
        logger.log(Level.INFO, "cmd  = {0}", cmd);
        final String fileStores = Telnet.getFirstOutput(masterIP, cmd, false);
        final String[] fileStoreNames = fileStores.split(" ");
        final List origCluster = new ArrayList();
        final List newCluster = new ArrayList();
        final List fsns = Arrays.asList(fileStoreNames);
        final Iterator fsnit = fsns.iterator();
        String inCriteria = null;
        while(fsnit.hasNext()) {
            origCluster.add("filestore"+fsnit.next());
            if (fsnit.hasNext()) {
                final String fsName = "filestore"+fsnit.next();
                newCluster.add(fsName);
                if ( inCriteria != null) {
                    inCriteria = inCriteria + ",'"+fsName+"'";
                } else {
                    inCriteria = "'"+fsName+"'";
                }
            }
        }
        return inCriteria;
    }

    private static void stopSlave(final String masterIP) throws Exception {
    }

    /**
     * Both new nodes are first set up as replacement slaves copying from the original master.
     * handlePostFailure then pairs masterIP with slaveIP.
     */
    private static void replicateFileCluster(final Long clusterID, final String origMasterIP, final String masterIP, final String slaveIP) throws Exception {
        fileServerDeployer.handleFailure(DataGrowthUtil.getFailureDetail(clusterID,origMasterIP,masterIP),false);
        fileServerDeployer.handleFailure(DataGrowthUtil.getFailureDetail(clusterID,origMasterIP,slaveIP),false);
        fileServerDeployer.handlePostFailure(DataGrowthUtil.getFailureDetail(clusterID,masterIP,slaveIP),true);
    }

    private static FailureDetail getFailureDetail(final Long dbClusterID, final String peerIP, final String replacementIP) {
        final FailureDetail detail = new FailureDetail(dbClusterID, null , null);
        detail.failedIP = null;
        detail.peerIP = peerIP;
        detail.isSlave = true;
        detail.replacementIP = replacementIP;
        return detail;
    }

    /**
     * CacheManager takes a list of table names, so the single name is wrapped in one.
     */
    private static void removeCacheData(final String tableName) throws Exception {
        final List list = new ArrayList();
        list.add(tableName);
        CacheManager.getCacheRepository().removeCachedData(list);
    }

    /**
     * Re-pairs the original master and slave through handlePostFailure and unlocks the original
     * FILE services that handleDataGrowth locked. Any failure is rethrown wrapped.
     */
    public void revert(final Long clusterID) throws Exception {
        try {
            final Long virtualNodeID =  DataGrowthUtil.getVirtualNodeID(clusterID);
            final String origMasterIP = DataGrowthUtil.getMasterIP(virtualNodeID);
            final String origSlaveIP = DataGrowthUtil.getSlaveIP(virtualNodeID);
            fileServerDeployer.handlePostFailure(DataGrowthUtil.getFailureDetail(clusterID,origMasterIP,origSlaveIP),true);
            DataGrowthUtil.unLockServers(clusterID, Arrays.asList(new String[] {"FILE"}));
        } catch(Exception ex) {
            throw new Exception(ex);
        }
    }
}
