/*
 * Splits a MySQL cluster's schemas onto a newly provisioned cluster. handleDataGrowth records a
 * data-growth row and allocates a virtual IP plus two free MySQL nodes. It replicates the original
 * master onto the new master and the new master onto the new slave, then reads the schema list
 * from the new master and lets DataDistributionConfig choose which schemas move. Accounts owning
 * those schemas are locked outside the current transaction, while provisioning the new cluster and
 * repointing CustomerDatabase share one transaction. Each master is then given the list of schemas
 * it no longer serves, for later partial cleanup, and status 1 marks success while 2 marks
 * failure.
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
import com.adventnet.sas.provisioning.db.MysqlDeployer;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class MysqlDataGrowthHandler {

    private static Logger logger = Logger.getLogger(MysqlDataGrowthHandler.class.getName());

    /**
     * Static, so this one deployer instance serves every call; its handleFailure is reused to
     * build the new replicas.
     */
    private static MysqlDeployer mysqlDeployer = new MysqlDeployer();

    /**
     * The existing cluster's addresses are read before the try so that the failure audit in the
     * outer catch can report them; dataGrowthID stays null if addDataGrowth itself fails.
     */
    public static void handleDataGrowth(Long clusterID) throws Exception {

        Long virtualNodeID = DataGrowthUtil.getVirtualNodeID(clusterID);
        String origPublicIP = DataGrowthUtil.getPublicIP(virtualNodeID);
        String origMasterIP = DataGrowthUtil.getMasterIP(virtualNodeID);
        String origSlaveIP = DataGrowthUtil.getSlaveIP(virtualNodeID);
        String origComponent = Type.getTypeForAudit(Arrays.asList("MYSQL"));
        Long dataGrowthID = null;
        DataDistributionConfig ddc = null;
        try {
            // ONE. Add a new record to the DataGrowth table
            DataObject dataObject = DataGrowthUtil.addDataGrowth(clusterID);
            // This generated id keys every later status change for this run.
            dataGrowthID = (Long) dataObject.getFirstValue("GridDataGrowth", "DATAGROWTHID");

            // TWO. Allocate new virtual public IP, Master and slave
            String publicIP = NodeStore.getFreeVirtualIP();
            String masterIP = NodeStore.getFreeNode("MYSQL");
            String slaveIP = NodeStore.getFreeNode("MYSQL");
            // The original triple is passed twice, followed by the new triple, all with the same
            // component type.
            APIFactory.getAuditLocal().auditGridDataGrowthStarup(origPublicIP, origMasterIP, origSlaveIP, origComponent, origPublicIP, origMasterIP, origSlaveIP, origComponent,
                    publicIP, masterIP, slaveIP, origComponent);
            logger.log(Level.INFO, "  origMasterIP {0} ", origMasterIP);
            logger.log(Level.INFO, "  origSlaveIP {0}", origSlaveIP);
            logger.log(Level.INFO, "  origPublicIP {0}", origPublicIP);
            logger.log(Level.INFO, "  slave1IP {0}", masterIP);
            logger.log(Level.INFO, "  slave2IP {0}", slaveIP);

            // THREE. Replicate Current Master to two other newly allocated nodes
            replicateDBCluster(clusterID, origMasterIP, masterIP, slaveIP);

            ClusterDetail cd = new ClusterDetail(publicIP, masterIP, slaveIP, "MYSQL");
            // Names are read from the new master, which at this point holds a full copy of the
            // original's schemas.
            List dbList = getSchemaNamesInOrder(masterIP);
            logger.info("dbList ---> " + dbList);
            ddc = new DataDistributionConfig(dbList, "");
            // A comma-separated list of quoted schema names, pasted verbatim inside the SQL IN
            // (...) clauses below.
            String inCriteria = ddc.getInCriteriaForNewCluster();
            logger.info("inCriteria" + inCriteria);
            // Lock the active accounts whose schemas move to the new cluster
            logOffUserAndlockAccounts(inCriteria);
            List mysql = Arrays.asList("MYSQL");
            DataGrowthUtil.startFOS(masterIP, publicIP, masterIP, mysql);
            DataGrowthUtil.startFOS(slaveIP, publicIP, masterIP, mysql);
            APIFactory.getAuditLocal().auditGridDGComponent(publicIP, masterIP, slaveIP, origComponent);
            // Provisioning, repointing, unlocking, detaching the new master and the success status
            // commit or roll back together; the lock applied above is not part of this
            // transaction.
            try {
                SASPersistenceUtil.beginTransaction();
                DataObject databaseCluster = APIFactory.getProvisioningRemote().provisionCluster(cd, false);
                Long dbCluster = (Long) databaseCluster.getFirstValue("DBCluster", "DBCLUSTERID");
                updateCustomerDatabase(dbCluster, inCriteria);
                unLockAccounts(inCriteria);
                // Stopping replication on the new master is what separates the clusters: writes to
                // the original no longer reach it.
                stopSlave(masterIP);
                DataGrowthUtil.changeDataGrowthStatus(dataGrowthID, 1);
                SASPersistenceUtil.commitTransaction();
            } catch (Exception ex) {
                SASPersistenceUtil.rollback();
                throw new Exception(ex);
            }
            if (ddc != null) {
                try {
                    String newClusterDBListAsString = ddc.getNewClusterListAsString();
                    String oldClusterDBListAsString = ddc.getOrigClusterListAsString();
                    //To facilitate partial cleanup 
                    String command1 = "echo " + newClusterDBListAsString + " > schemaTobeDeleted.txt";
                    String command2 = "echo " + oldClusterDBListAsString + " > schemaTobeDeleted.txt";
                    Telnet.execute(origMasterIP, command1);
                    Telnet.execute(masterIP, command2);
                    DataGrowthUtil.addToDGCleanup(origMasterIP, "Partial", "MYSQL");
                    DataGrowthUtil.addToDGCleanup(masterIP, "Partial", "MYSQL");
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Exception occured while recording partial cleanup", ex);
                }
            }
        } catch (Exception ex) {
            // Marks the run failed (status 2), audits a description built from the exception, and
            // rethrows it wrapped.
            DataGrowthUtil.changeDataGrowthStatus(dataGrowthID, 2);
            String desc = DataGrowthUtil.getAuditDescription(ex);
            APIFactory.getAuditLocal().auditGridDGFailure(origPublicIP, origMasterIP, origSlaveIP, origComponent, desc);
            throw new Exception(ex);
        }

    }

    /**
     * Points DBMASTERID of the selected schemas at the new cluster, then evicts cached
     * CustomerDatabase data so later reads see the change.
     */
    private static void updateCustomerDatabase(Long dbCluster, String inCriteria) throws Exception {

        String updateSql = "update CustomerDatabase set DBMASTERID = " + dbCluster
                + " where CustomerDatabase.SCHEMANAME in (" + inCriteria + ")";
        logger.info("updateCustomerDatabase sql " + updateSql);
        DBUtil.executeUpdate(updateSql);
        removeCacheData("CustomerDatabase");
    }

    /**
     * Moves accounts from status 1 to 10 for customers owning the moving schemas. An active caller
     * transaction is suspended around the update and resumed in finally; a resume error is only
     * logged.
     */
    private static void logOffUserAndlockAccounts(String inCriteria) throws Exception {

        TransactionManager tm = null;
        Transaction t = null;
        try {
            tm = SASPersistenceUtil.getTransactionManager();
            int status = tm.getStatus();
            if (status == Status.STATUS_ACTIVE) {
                t = tm.suspend();
            }
            String updateSql = "update UserDomains set ACCOUNTSTATUS = 10"
                    + " where UserDomains.CUSTOMERID in (select CUSTOMERID from  CustomerDatabase"
                    + " where CustomerDatabase.SCHEMANAME in (" + inCriteria + " )) and UserDomains.ACCOUNTSTATUS=1";
            logger.info("logOffUserAndlockAccounts sql " + updateSql);
            DBUtil.executeUpdate(updateSql);
            removeCacheData("UserDomains");
        } finally {
            if (t != null) {
                try {
                    tm.resume(t);
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Exception occured while resuming the transaction", ex);
                }
            }
        }
    }

    /**
     * Inverse of the lock: only rows still at 10 for the listed schemas return to 1.
     */
    private static void unLockAccounts(String inCriteria) throws Exception {

        String updateSql = "update UserDomains set ACCOUNTSTATUS =1"
                + " where UserDomains.CUSTOMERID in (select CUSTOMERID from  CustomerDatabase"
                + " where CustomerDatabase.SCHEMANAME in (" + inCriteria + " )) and UserDomains.ACCOUNTSTATUS=10";
        logger.info("unLockAccounts sql " + updateSql);
        DBUtil.executeUpdate(updateSql);
        removeCacheData("UserDomains");
    }

    /**
     * Unlocks by cluster instead of schema list: customers whose CustomerDatabase rows point at
     * the given DBMASTERID and whose accounts are at 10 return to 1.
     */
    private static void unLockAccounts(Long dbClusterID) throws Exception {
        String updateSql = "update  UserDomains set ACCOUNTSTATUS=1"
                + " where UserDomains.ACCOUNTSTATUS = 10 and UserDomains.CUSTOMERID in (select CUSTOMERID"
                + " from CustomerDatabase where CustomerDatabase.DBMASTERID= " + dbClusterID + " )";
        logger.info("unLockAccounts revert sql " + updateSql);
        DBUtil.executeUpdate(updateSql);
        removeCacheData("UserDomains");
    }

    /**
     * Gets the schema names on the master in the order returned by the
     * configured "get-schemanames-inorder" command.
     *
     * @param masterIP master IP
     * @return List of schema names
     * @throws Exception
     */
    private static List getSchemaNamesInOrder(String masterIP) throws Exception {
        String cmd = Configuration.get("get-schemanames-inorder");
        logger.log(Level.INFO, "cmd  = {0}", cmd);
        String schemaNames = Telnet.getFirstOutput(masterIP, cmd, false);
        logger.log(Level.INFO, " schemaNames = {0}", schemaNames);
        // Output is trimmed and split on single spaces, so "a b c" gives [a, b, c]; two adjacent
        // spaces would yield an empty entry. The returned list is fixed-size.
        String[] dbNames = schemaNames.trim().split(" ");
        return Arrays.asList(dbNames);
    }

    /**
     * Walks the names alternately, keeping the 1st, 3rd, 5th… for the original cluster and quoting
     * the 2nd, 4th… into an IN list; "a b c d" yields "'b','d'". With a single name the result
     * stays null.
     */
    private static String getInCriteria(String masterIP) throws Exception {

        String cmd = Configuration.get("get-schemanames-inorder");
        logger.log(Level.INFO, "cmd  = {0}", cmd);
        String schemaNames = Telnet.getFirstOutput(masterIP, cmd, false);
        logger.log(Level.INFO, "schemaNames ---> " + schemaNames);
        String[] dbNames = schemaNames.split(" ");
        List origCluster = new ArrayList();
        List newCluster = new ArrayList();
        List dbns = Arrays.asList(dbNames);
        Iterator dbnsit = dbns.iterator();
        String inCriteria = null;
        while (dbnsit.hasNext()) {
            origCluster.add(dbnsit.next());
            if (dbnsit.hasNext()) {
                String schName = (String) dbnsit.next();
                newCluster.add(schName);
                if (inCriteria != null) {
                    inCriteria = inCriteria + ",'" + schName + "'";
                } else {
                    inCriteria = "'" + schName + "'";
                }
            }
        }
        return inCriteria;
    }

    /**
     * Sends "stop slave" through the mysql client on that host, logging in as root with the
     * configured password.
     */
    private static void stopSlave(String masterIP) throws Exception {

        String passwd = Configuration.get("mysql-root-password");
        String cmd = " echo \"stop slave\" | /home/sas/mysql/bin/mysql -u root --password=" + passwd;
        Telnet.execute(masterIP, cmd);
    }

    /**
     * Each handleFailure treats the first IP as the healthy peer and the second as the
     * replacement, so data flows original master → new master → new slave; the second call depends
     * on the first having filled the new master.
     */
    private static void replicateDBCluster(Long dbClusterID, String origMasterIP, String masterIP, String slaveIP) throws Exception {
        mysqlDeployer.handleFailure(getFailureDetail(dbClusterID, origMasterIP, masterIP));
        mysqlDeployer.handleFailure(getFailureDetail(dbClusterID, masterIP, slaveIP));
    }

    /**
     * failedIP is null because no node actually failed; the replacement is flagged as a slave of
     * peerIP.
     */
    private static FailureDetail getFailureDetail(Long dbClusterID, String peerIP, String replacementIP) {
        FailureDetail detail = new FailureDetail(dbClusterID, null, null);
        detail.failedIP = null;
        detail.peerIP = peerIP;
        detail.isSlave = true;
        detail.replacementIP = replacementIP;
        return detail;
    }

    /**
     * Evicts cached data for the single named table through the cache repository.
     */
    private static void removeCacheData(String tableName) throws Exception {
        List list = new ArrayList();
        list.add(tableName);
        CacheManager.getCacheRepository().removeCachedData(list);
    }

    /**
     * Unlocks accounts still at status 10, passing the cluster's MYSQL service ID to the
     * cluster-based unlock; any error is rethrown wrapped.
     */
    public void revert(Long clusterID) throws Exception {
        try {
            Long virtualNodeID = DataGrowthUtil.getVirtualNodeID(clusterID);
            DataGrowthUtil.getMasterIP(virtualNodeID);
            Long serviceID = DataGrowthUtil.getServiceID(clusterID, "MYSQL");
            unLockAccounts(serviceID);
        } catch (Exception ex) {
            throw new Exception(ex);
        }

    }
}
