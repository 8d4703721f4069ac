/*
 * Writes audit entries to the database, one entry per call, behind the AuditLocal interface. Each
 * saving method creates an empty DataObject, has Audit add the rows for that kind of entry, and
 * stores them all with one DataAccess.add, so an entry's parent and detail rows go in together. No
 * public method lets an exception escape: errors are logged at INFO and the current transaction is
 * marked rollback-only, so the surrounding transaction can only roll back, taking any other work
 * in it along. Only the audit overloads report failure, by returning false.
 */
package com.adventnet.sas.audit;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.sas.provisioning.cluster.Cluster;
import com.adventnet.sas.provisioning.cluster.ClusterDetail;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AuditBean implements AuditLocal {

    private static Logger logger = Logger.getLogger(AuditBean.class.getName());


    /**
     * Marks the thread's current transaction so that its only outcome is rollback. If marking it
     * fails, the error is logged at SEVERE and swallowed, so callers' catch blocks never throw.
     */
    private static void setRollbackOnly() {
        try {
            SASPersistenceUtil.getTransactionManager().setRollbackOnly();
        } catch (Exception excp) {
            logger.log(Level.SEVERE, "", excp);
        }
    }
    
    /**
     * Uses this server's address as the affected node. A failure to look the address up returns
     * false, after the same logging and rollback marking as a failure while saving.
     */
    public boolean audit(String desc) {
        try {
            String affectedNode = Audit.getLocalServerAddress();
            return audit(desc, affectedNode);
        } catch (Exception excp) {
            logger.log(Level.INFO, "", excp);
            setRollbackOnly();
            return false;
        }
    }
    
    public boolean audit(String description, String affectedNode) {
        return audit(description, affectedNode, System.currentTimeMillis());
    }
    
    /**
     * Returns true only when the row was built and DataAccess.add returned without error.
     * Otherwise it returns false, with the transaction already marked rollback-only.
     */
    public boolean audit(String description, String affectedNode, long time) {
        boolean bool = true;
        try {
            logger.info("Audit called. description:" + description + " affectedNode:" + affectedNode);
            DataObject dObj = DataAccess.constructDataObject();
            Audit.appendAudit(dObj, description, affectedNode, time);
            DataAccess.add(dObj);
        } catch (Exception excp) {
            bool = false;
            logger.log(Level.INFO, "", excp);
            setRollbackOnly();
        }
        return bool;
    }
    
    /**
     * Saves the GridAudit and GridProvisioningAudit rows together in one add.
     */
    public void auditProvisioning(String affectedNode, String componentProvisioned, boolean isSuccessful, String description) {
        try {
            DataObject dObj = DataAccess.constructDataObject();
            Audit.appendProvisioningAudit(dObj, description, affectedNode, componentProvisioned, isSuccessful);
            DataAccess.add(dObj);
        } catch (Exception excp) {
            logger.log(Level.INFO, "", excp);
            setRollbackOnly();
        }
    }

    /**
     * Audit picks the affected node from the component kind, choosing the master, slave or public
     * IP.
     */
    public void auditClusterProvisioning(String publicIP, String masterIP, String slaveIP, String componentProvisioned, boolean isSuccessful, String description) {
        try {
            DataObject dObj = DataAccess.constructDataObject();
            Audit.appendClusterProvisioningAudit(dObj, description, publicIP, masterIP, slaveIP, componentProvisioned, isSuccessful);
            DataAccess.add(dObj);
        } catch (Exception excp) {
            logger.log(Level.INFO, "", excp);
            setRollbackOnly();
        }
    }

    /**
     * Same as the overload above, except that the affected node comes from the caller instead of
     * being derived from the component.
     */
    public void auditClusterProvisioning(String publicIP, String masterIP, String slaveIP, String componentProvisioned, boolean isSuccessful, String description, String affectedNode) {
        try {
            DataObject dObj = DataAccess.constructDataObject();
            Audit.appendClusterProvisioningAudit(dObj, description, publicIP, masterIP, slaveIP, componentProvisioned, isSuccessful, affectedNode);
            DataAccess.add(dObj);
        } catch (Exception excp) {
            logger.log(Level.INFO, "", excp);
            setRollbackOnly();
        }
    }

    /**
     * Builds the description from the component name, so the component "DB" gives the description
     * "DB failed".
     */
    public void auditFailure(String affectedNode, String failedComponent) {
        auditFailure(affectedNode, failedComponent + " failed", failedComponent);
    }

    public void auditFailure(String affectedNode, String desc, String failedComponent) {
        try {
            DataObject dObj = DataAccess.constructDataObject();
            Audit.appendFailureAudit(dObj, desc, affectedNode, failedComponent);
            DataAccess.add(dObj);
        } catch (Exception excp) {
            logger.log(Level.INFO, "", excp);
            setRollbackOnly();
        }
    }
    
    /**
     * The snapshot row is added before the failure rows in the same DataObject. Its ID is passed
     * on so that GridClusterFailureAudit refers to it, and the description is "<component>
     * failed".
     */
    public void auditClusterFailure(String publicIP, String masterIP, String slaveIP, String affectedNode, String component) {
        try {
            DataObject dObj = DataAccess.constructDataObject();
            Object snapshotID = Audit.appendClusterSnapshot(dObj, publicIP, masterIP, slaveIP);
            Audit.appendClusterFailureAudit(dObj, component + " failed", affectedNode, component, snapshotID);
            DataAccess.add(dObj);
        } catch (Exception excp) {
            logger.log(Level.INFO, "", excp);
            setRollbackOnly();
        }
    }
    
    /**
     * Looks up the cluster detail for serviceID and snapshots its public, master and slave IPs
     * into dObj, returning the snapshot ID. Lookup failures propagate to the public caller's
     * catch.
     */
    private Object appendClusterMembers(DataObject dObj, Long serviceID) throws Exception {
        ClusterDetail detail = Cluster.getServiceDetail(serviceID);
        String publicIP = detail.publicIP;
        String masterIP = detail.masterIP;
        String slaveIP = detail.slaveIP;
        return Audit.appendClusterSnapshot(dObj, publicIP, masterIP, slaveIP);
    }

    /**
     * Finds the GridFSPartition row whose FILESTORENAME is storeName and whose ID equals userID.
     * Its SERVERID becomes the cluster ID for a connection audit of type "FILE". auditConnection
     * catches its own errors, so this catch only sees failures of the lookup.
     */
    public void auditFileConnection(String description, String operation, Long userID, String storeName) {
        try{
            Criteria cr1 = new Criteria(new Column("GridFSPartition","FILESTORENAME"),storeName,QueryConstants.EQUAL);
            Criteria cr2 = new Criteria(new Column("GridFSPartition","ID"),userID,QueryConstants.EQUAL);
            Criteria cr = cr1.and(cr2);
            DataObject dao=DataAccess.get("GridFSPartition",cr);
            Long serviceID = (Long)dao.getFirstValue("GridFSPartition","SERVERID");
            auditConnection(serviceID,description, operation, userID, "FILE", storeName );
        } catch (Exception excp) {
            logger.log(Level.INFO, "", excp);
            setRollbackOnly();
        }

    }

    /**
     * The cluster's snapshot row comes first, then GridAudit and GridConnectionAudit rows that
     * reference it, all saved in one add.
     */
    public void auditConnection(Long clusterID, String description, String operation, Long userID, String type, String name) {
        try {
            DataObject dObj = DataAccess.constructDataObject();
            Object snapshotID = appendClusterMembers(dObj, clusterID);
            Audit.appendConnectionAudit(dObj, description, snapshotID, operation, userID, type, name);
            DataAccess.add(dObj);
        } catch (Exception excp) {
            logger.log(Level.INFO, "", excp);
            setRollbackOnly();
        }
    }

    /**
     * The database cluster is always snapshotted. The backup cluster is snapshotted only when
     * backupClusterID is non-null; otherwise BACKUPSNAPSHOTID is stored as null.
     */
    public void auditDBBackupFailure(String description, String affectedNode,  Long dbClusterID, Long backupClusterID, String backupFileName, Boolean isInc) {
        try {
            DataObject dObj = DataAccess.constructDataObject();
            Object dbSnapshotID = appendClusterMembers(dObj, dbClusterID);
            Object backupSnapshotID = null;
            if (backupClusterID != null) {
                backupSnapshotID = appendClusterMembers(dObj, backupClusterID);
            }
            Audit.appendDBBackupAudit(dObj,description, affectedNode, dbSnapshotID, backupSnapshotID, backupFileName, isInc);
            DataAccess.add(dObj);
        } catch (Exception excp) {
            logger.log(Level.INFO, "", excp);
            setRollbackOnly();
        }
    }

    /**
     * Records the local server as both auditor and affected node, with a description derived from
     * the status.
     */
    public void auditWebTransaction(String transactionStatus, String url, Long userID) {
        try {
            DataObject dObj = DataAccess.constructDataObject();
            Audit.appendWebTransactionAudit(dObj, transactionStatus, url, userID);
            DataAccess.add(dObj);
        } catch (Exception excp) {
            logger.log(Level.INFO, "", excp);
            setRollbackOnly();
        }
    }
    
    /* (non-Javadoc)
     * @see com.adventnet.sas.audit.AuditLocal#auditServerUpgrade(java.lang.String, java.lang.String, boolean, java.lang.String, java.lang.Long, java.lang.Long)
     */
    public void auditServerUpgrade(String affectedNode, String component, boolean isSuccessful, String description, Long wvgid, Long gsvid){
        // wvgid is stored as GSWVGID in GridUpgradeAudit, and gsvid as GSVID in
        // GridServerUpgAudit.
        try {
            DataObject dObj = DataAccess.constructDataObject();
            Audit.appendServerUpgradeAudit(dObj, description, affectedNode, component, isSuccessful, wvgid,gsvid);
            DataAccess.add(dObj);
        } catch (Exception excp) {
            logger.log(Level.INFO, "", excp);
            setRollbackOnly();
        }
        
    }
    
    /* (non-Javadoc)
     * @see com.adventnet.sas.audit.AuditLocal#auditClusterUpgrade(java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean, java.lang.String, java.lang.String, java.lang.Long)
     */
    public void auditClusterUpgrade(String publicIP, String masterIP, String slaveIP, String component, boolean isSuccessful, String description, String affectedNode, Long wvgid){
        // A new cluster snapshot is saved alongside the upgrade rows and tied to them through
        // GridClusterUpgAudit.
        try {
            DataObject dObj = DataAccess.constructDataObject();
            Audit.appendUpgradeClusterAudit(dObj, publicIP, masterIP, slaveIP, component, isSuccessful, description,affectedNode,wvgid);
            DataAccess.add(dObj);
        } catch (Exception excp) {
            logger.log(Level.INFO, "", excp);
            setRollbackOnly();
        }
    }
    
    /**
     * @see com.adventnet.sas.audit.AuditLocal#auditSASMonitoringFailure(java.lang.String, java.lang.String, java.lang.String)
     */
    public void auditSASMonitoringFailure(String affectedNode, String componentMonitored, String description) {
        // Saves GridAudit and GridFailureMonAudit rows keyed by the same ID, naming the monitored
        // component.
        try {
            DataObject dObj = DataAccess.constructDataObject();
            Audit.appendMonitoringFailureAudit(dObj, description, affectedNode, componentMonitored);
            DataAccess.add(dObj);
        } catch (Exception excp) {
            logger.log(Level.INFO, "", excp);
            setRollbackOnly();
        }
    }
    
    public void auditGridDataGrowthStarup(String origPublicIP, String origMasterIP, String origSlaveIP,
            String origComponent,
            String publicIP1, String masterIP1, String slaveIP1,
            String component1,
            String publicIP2, String masterIP2, String slaveIP2,
            String component2) {
        // The three cluster snapshots and the growth rows are saved in one add, so they are stored
        // together or not at all.
        try{
            DataObject dObj = DataAccess.constructDataObject();
            Audit.appendGridDataGrowthStarup(dObj,
                    origPublicIP, origMasterIP, origSlaveIP, origComponent,
                    publicIP1, masterIP1, slaveIP1, component1,
                    publicIP2, masterIP2, slaveIP2, component2);
            DataAccess.add(dObj);
        }
        catch(Exception excp){
            logger.log(Level.INFO, "", excp);
            setRollbackOnly();
        }
    }
    
    public void auditGridDGFailure(String publicIP, String masterIP,
            String slaveIP, String component, String description) {
        try{
            DataObject dObj = DataAccess.constructDataObject();
            Audit.appendGridDGFailureAudit(dObj, description, publicIP, masterIP, slaveIP, component);
            DataAccess.add(dObj);
        }
        catch(Exception excp){
            logger.log(Level.INFO, "", excp);
            setRollbackOnly();
        }

    }
    
    public void auditGridDGComponent(String publicIP, String masterIP,
            String slaveIP, String component) {
        try{
            DataObject dObj = DataAccess.constructDataObject();
            Audit.appendGridDGComponentAudit(dObj, publicIP, masterIP, slaveIP, component);
            DataAccess.add(dObj);
        }
        catch(Exception excp){
            logger.log(Level.INFO, "", excp);
            setRollbackOnly();
        }

    }
    
    /**
     * The stored description is the stack trace of ex, cut to 4000 characters. A null ex makes the
     * trace rendering throw, so the call only logs and marks the transaction rollback-only.
     */
    public void auditGridExceptionTraceAudit(String traceType, Exception ex){
        try{
            DataObject dObj = DataAccess.constructDataObject();
            Audit.appendGridExceptionTraceAudit(dObj, ex, traceType);
            DataAccess.add(dObj);
        }
        catch(Exception excp){
            logger.log(Level.INFO, "", excp);
            setRollbackOnly();
        }        
    }

    /**
     * Each call starts a fresh sequence on this thread, so this entry and any later audits from
     * the thread get a new SEQUENCEID.
     */
    public void auditScriptOutput(String scriptName, String operationDetails, int exitCode, String message) {
        try{
            DataObject dObj = DataAccess.constructDataObject();
            Audit.appendScriptAudit(dObj, scriptName, operationDetails, exitCode, message);
            DataAccess.add(dObj);
        }
        catch(Exception excp){
            logger.log(Level.INFO, "", excp);
            setRollbackOnly();
        }
    }
    
}
