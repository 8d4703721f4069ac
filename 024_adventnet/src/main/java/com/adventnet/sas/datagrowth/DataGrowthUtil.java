/*
 * Provides static database and node helpers for growing a cluster's data onto new nodes. Lookups
 * build SQL text and read it through DBUtil, resolving a cluster to its GridVirtualNode row and
 * that row's public, master and slave addresses. Writers persist rows for DataGrowth,
 * GridVirtualNode, GridDataGrowth and DGCleanup, or update GridServices rows chosen by address ID
 * and by type names mapped to metadata IDs. Three methods, addDataGrowth, lockServers and
 * changeReprovisioningStatus, suspend an active JTA transaction and resume it in finally, so their
 * work does not join the caller's transaction. The Telnet helpers send configured commands to a
 * node.
 */
package com.adventnet.sas.datagrowth;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.provisioning.Configuration;
import com.adventnet.sas.provisioning.Telnet;
import com.adventnet.sas.provisioning.Type;
import com.adventnet.sas.provisioning.cluster.Cluster;
import com.adventnet.sas.provisioning.cluster.FailureDetail;
import com.adventnet.sas.server.GridNode;
import com.adventnet.sas.server.GridResource;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class DataGrowthUtil {
    private static Logger logger = Logger.getLogger(DataGrowthUtil.class.getName());

    /**
     * Inserts a DataGrowth row for the cluster whose ORIGMETADATAID is the cluster's METADATAID as
     * read before the insert.
     */
    static void addDataGrowthHandle(final Long clusterId) throws Exception {
        final Long metaDataId = getClusterMetaDataId(clusterId);

        final DataObject dataObject = DataAccess.constructDataObject();
        final Row r = new Row("DataGrowth");
        r.set("CLUSTERID", clusterId);
        r.set("ORIGMETADATAID", metaDataId);
        dataObject.addRow(r);

        SASPersistenceUtil.getPersistence().add(dataObject);
    }

    /**
     * Reads SASCluster.METADATAID for the cluster through DBUtil.getResultSetAsLong; the ID is
     * concatenated straight into the SQL text.
     */
    static Long getClusterMetaDataId(final Long clusterId) throws Exception {
        final String sql = "select METADATAID from SASCluster where CLUSTERID = "+clusterId;
        return DBUtil.getResultSetAsLong(sql);
    }

    /**
     * The public address is the GridAddress row whose ADDRESSID equals the virtual node's
     * CLUSTERID column. getMasterIP and getSlaveIP follow MASTERID and SLAVEID the same way; index
     * 1 reads the single selected ADDRESS column.
     */
    static String getPublicIP(final Long gridVirtualNodeID) throws Exception {
        final String sql = "select ADDRESS from GridVirtualNode inner join GridAddress on GridVirtualNode.CLUSTERID = GridAddress.ADDRESSID where GridVirtualNode.VIRTUALNODEID="+gridVirtualNodeID;
        final String origPublicIP = DBUtil.getResult(sql, 1);
        return origPublicIP;
    }

    static String getMasterIP(final Long gridVirtualNodeID) throws Exception {
        final String sql = "select ADDRESS from GridVirtualNode inner join GridAddress on GridVirtualNode.MASTERID = GridAddress.ADDRESSID where GridVirtualNode.VIRTUALNODEID="+gridVirtualNodeID;
        final String origMasterIP = DBUtil.getResult(sql, 1);
        return origMasterIP;
    }

    static String getSlaveIP(final Long gridVirtualNodeID) throws Exception {
        final String sql = "select ADDRESS from GridVirtualNode inner join GridAddress on GridVirtualNode.SLAVEID= GridAddress.ADDRESSID where GridVirtualNode.VIRTUALNODEID="+gridVirtualNodeID;
        final String origSlaveIP = DBUtil.getResult(sql, 1);
        return origSlaveIP;
    }

    /**
     * Maps a cluster to its GridVirtualNode ID, the key that getPublicIP, getMasterIP and
     * getSlaveIP take.
     */
    static Long getVirtualNodeID(final Long clusterID) throws Exception {
        final String sql = "select VIRTUALNODEID from GridVirtualNode where CLUSTERID="+clusterID;
        return DBUtil.getResultSetAsLong(sql);
    }

    /**
     * Matches GridServices.ADDRESSID against the cluster ID, so here a cluster ID serves as the
     * service's address ID; the type name is first turned into its metadata ID.
     */
    static Long getServiceID(final Long clusterID , final String type) throws Exception {
        final Long metaDataId = Type.getMetaDataID(type);
        final String sql = "select SERVICEID from GridServices where ADDRESSID = " + clusterID +" and METADATAID= "+ metaDataId;
        return DBUtil.getResultSetAsLong(sql);
    }

    /**
     * Builds a FailureDetail for a slave replacement with no failed node: peerIP is the node to
     * copy from and replacementIP the node being set up. The constructor gets nulls and the fields
     * are then set directly.
     */
    static FailureDetail getFailureDetail(final Long dbClusterID, final String peerIP, final String replacementIP) {
        final FailureDetail detail = new FailureDetail(dbClusterID, null , null);
        detail.failedIP = null;
        detail.peerIP = peerIP;
        detail.isSlave = true;
        detail.replacementIP = replacementIP;
        return detail;
    }

    static void startFOS(final String publicIP, final String masterIP, final String slaveIP, final String type) throws Exception {
    }

    static void startFOSInNode(final String publicIP, final String masterIP, final String node, final String type) throws Exception {
    }

    public static void invokeDataGrowth(final Long clusterId) {
    }

    /**
     * GridResource.addGridResourceRow adds a resource row to the same DataObject and returns its
     * ID, which becomes VIRTUALNODEID, so one add call persists both rows. Each IP is turned into
     * a node ID through GridNode.getIDOfNode, and the DataObject returned by persistence is handed
     * back.
     */
    static DataObject addVirtualNode(final String publicIP, final String masterIP, final String slaveIP) throws Exception {
        final DataObject dataObject = DataAccess.constructDataObject();
        final Object virtualNodeId = GridResource.addGridResourceRow(dataObject);

        final Row r = new Row("GridVirtualNode");
        final Long clusterID = GridNode.getIDOfNode(publicIP);
        final Long masterID = GridNode.getIDOfNode(masterIP);
        final Long slaveID = GridNode.getIDOfNode(slaveIP);
        
        r.set("VIRTUALNODEID",virtualNodeId);
        r.set("CLUSTERID",clusterID);
        r.set("MASTERID", masterID);
        r.set("SLAVEID", slaveID);
        dataObject.addRow(r);
        return SASPersistenceUtil.getPersistence().add(dataObject);
    }

    /**
     * Finds the GridVirtualNode by the public IP's node ID in CLUSTERID and rewrites MASTERID and
     * SLAVEID; only the first matching row is changed.
     */
    static void updateGridVirtualNode(final String publicIP, final String masterIP, final String slaveIP) throws Exception {
        final Long masterID = GridNode.getIDOfNode(masterIP);
        final Long slaveID = GridNode.getIDOfNode(slaveIP);
        final Long clusterID = GridNode.getIDOfNode(publicIP);
        
        DataObject dObj = SASPersistenceUtil.getDataObject("GridVirtualNode","CLUSTERID",clusterID);
        Row row = dObj.getFirstRow("GridVirtualNode");
        row.set("MASTERID",masterID);
        row.set("SLAVEID",slaveID);
        dObj.updateRow(row);
        SASPersistenceUtil.getPersistence().update(dObj);
    }

    /**
     * Converts type names to metadata IDs in list order. Each element must be a String or the cast
     * throws ClassCastException; an empty list gives a zero-length array.
     */
    static Long[] getMetaDataIDs(final List types) throws Exception{
        final int size = types.size();
        final Long [] metadataIDs = new Long[size];
        for (int i = 0 ; i < size; i++) {
            String type = (String) types.get(i);
            Long metadataID = Type.getMetaDataID(type);
            metadataIDs[i] = metadataID;
        }
        return metadataIDs;
    }

    /**
     * A single UPDATE moves service rows to a new address. A row changes only when its METADATAID
     * is in the types' IDs and its ADDRESSID equals oldAddressID. For example, types ["FILE"], old
     * 5 and new 9 move the FILE services at address 5 to address 9.
     */
    static void updateGridServices(final Long newAddressID , final Long oldAddressID, final List types) throws Exception {
        final UpdateQuery updateQuery = new UpdateQueryImpl("GridServices");
        updateQuery.setUpdateColumn("ADDRESSID", newAddressID);
        final Long [] metadataIDs = getMetaDataIDs(types);
        Criteria cr1 = new Criteria(new Column("GridServices","METADATAID"),metadataIDs,QueryConstants.IN);
        Criteria cr2 = new Criteria(new Column("GridServices","ADDRESSID"),oldAddressID,QueryConstants.EQUAL);
        Criteria cr = cr1.and(cr2);
        updateQuery.setCriteria(cr);
        SASPersistenceUtil.getPersistence().update(updateQuery);
    }

    static void sendFOSSignal(final String nodeIP, final List types) throws Exception {
        final String fosString  = Type.getTypeForFOS(types);
        String cmd = Configuration.get("send-fos-signal");
        // replaceAll treats its second argument as a replacement pattern, so a '$' or '\' in the
        // FOS string would be interpreted rather than copied.
        cmd = cmd.replaceAll("arg1",fosString);
        Telnet.execute(nodeIP, cmd);
    }

    /**
     * Installs the failover service on nodeIP, using the public IP and master IP the new cluster
     * will run with; the handler calls this once for each new node.
     */
    static void startFOS(final String nodeIP, final String publicIP, final String masterIP, final List types) throws Exception {
        final String serviceMon = Type.getTypeForFOS(types);
        final String cmd = Cluster.getInstallFOSCmd(publicIP, masterIP, serviceMon);
        Telnet.execute(nodeIP, cmd);
    }

    /**
     * Stops the cluster member at that address through the provisioning remote.
     */
    static void stopFOSInNode(final String origSlaveIP) throws Exception {
        APIFactory.getProvisioningRemote().killClusterMember(origSlaveIP);
    }

    /**
     * Runs the remote status change with any active transaction suspended. lock=true passes
     * Boolean false and lock=false passes true.
     */
    static void changeReprovisioningStatus(final String ipAddress , final boolean lock) throws Exception {
        TransactionManager tm = null;
        Transaction t = null;
        try {
            tm = SASPersistenceUtil.getTransactionManager();
            int status = tm.getStatus();
            // The transaction is suspended only when it is ACTIVE; otherwise t stays null and
            // finally has nothing to resume.
            if (status == Status.STATUS_ACTIVE) {
                t = tm.suspend();
            }
            if (lock) {
                APIFactory.getProvisioningRemote().changeReprovisioningStatus(ipAddress,new Boolean(false));
            } else {
                APIFactory.getProvisioningRemote().changeReprovisioningStatus(ipAddress,new Boolean(true));
            }
        } finally {
            if (t != null) {
                try {
                    tm.resume(t);
                } catch (Exception ex) {
                    // A resume failure is logged rather than thrown, so it does not replace an
                    // exception already leaving the try block.
                    logger.log(Level.SEVERE, "Exception occured while resuming the transaction" , ex);
                }
            }
        }
    }

    /**
     * Queues a cleanup record for a node with CLEANUPSTATUS 0; the handler passes "Partial" as the
     * content.
     */
    public static DataObject addToDGCleanup(final String node, final String content, final String type) throws Exception {
        final Row r = new Row("DGCleanup");
        r.set("ADDRESS",node);
        r.set("CONTENT",content);
        r.set("METADATAID", Type.getMetaDataID(type));
        r.set("CLEANUPSTATUS", new Integer(0));
        final DataObject dataObject = DataAccess.constructDataObject();
        dataObject.addRow(r);
        return SASPersistenceUtil.getPersistence().add(dataObject);
    }

    /**
     * Sets LOADSTATUS 10 on the address's services of the given types, with the caller's
     * transaction suspended, so a rollback of that transaction leaves these rows locked.
     */
    public static void lockServers(final Long addressID, final List types) throws Exception {
        TransactionManager tm = null;
        Transaction t = null;
        try {
            tm = SASPersistenceUtil.getTransactionManager();
            // The metadata lookup runs before the suspension, so it still uses the caller's
            // transaction.
            final Long [] metaDataIDs = getMetaDataIDs(types);
            int status = tm.getStatus();
            if (status == Status.STATUS_ACTIVE) {
                t = tm.suspend();
            }
            final UpdateQuery updateQuery = new UpdateQueryImpl("GridServices");
            updateQuery.setUpdateColumn("LOADSTATUS", new Integer(10));
            Criteria cr1 = new Criteria(new Column("GridServices","METADATAID"),metaDataIDs,QueryConstants.IN);
            Criteria cr2 = new Criteria(new Column("GridServices","ADDRESSID"),addressID,QueryConstants.EQUAL);
            Criteria cr = cr1.and(cr2);
            updateQuery.setCriteria(cr);
            SASPersistenceUtil.getPersistence().update(updateQuery);
        } finally {
            if (t != null) {
                try {
                    tm.resume(t);
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Exception occured while resuming the transaction" , ex);
                }
            }
        }
    }

    /**
     * Sets LOADSTATUS back to 1 without suspending, so this update joins the caller's transaction
     * and is undone if that transaction rolls back.
     */
    public static void unLockServers(final Long addressID, final List types) throws Exception {
        final Long [] metaDataIDs = getMetaDataIDs(types);
        final UpdateQuery updateQuery = new UpdateQueryImpl("GridServices");
        updateQuery.setUpdateColumn("LOADSTATUS", new Integer(1));
        Criteria cr1 = new Criteria(new Column("GridServices","METADATAID"),metaDataIDs,QueryConstants.IN);
        Criteria cr2 = new Criteria(new Column("GridServices","ADDRESSID"),addressID,QueryConstants.EQUAL);
        Criteria cr = cr1.and(cr2);
        updateQuery.setCriteria(cr);
        SASPersistenceUtil.getPersistence().update(updateQuery);
    }

    /**
     * Renders the full stack trace as text for the audit log; returns null if writing the trace
     * fails.
     */
    static String getAuditDescription(Exception ex) {
        String desc = null;
        try {
            final StringWriter stringWritter = new StringWriter();
            final PrintWriter writer = new PrintWriter(stringWritter);
            ex.printStackTrace(writer);
            writer.flush();
            writer.close();
            desc = stringWritter.toString();
        } catch( Exception e) {
            logger.log(Level.SEVERE,"Exception occured while auditing for upgrade ", e);
        }
        return desc;
    }

    /**
     * Inserts a GridDataGrowth row tagged with the local server ID, outside the caller's
     * transaction. The returned DataObject carries the generated DATAGROWTHID that the handler
     * reads.
     */
    static DataObject addDataGrowth(final Long clusterID) throws Exception {
        TransactionManager tm = null;
        Transaction t = null;
        try {
            tm = SASPersistenceUtil.getTransactionManager();
            int status = tm.getStatus();
            if (status == Status.STATUS_ACTIVE) {
                t = tm.suspend();
            }
            final Row r = new Row("GridDataGrowth");
            final Long serverID = APIFactory.getGridRemote().getLocalServerID();
            r.set("APPLICATIONSERVERID", serverID);
            r.set("CLUSTERID" , clusterID);
            final DataObject dataObject = DataAccess.constructDataObject();
            dataObject.addRow(r);
            return SASPersistenceUtil.getPersistence().add(dataObject);
        } finally {
            if( t != null ) {
                try {
                    tm.resume(t);
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Exception occured while resuming the transaction" , ex);
                }
            }
        }
    }

    /**
     * Loads the GridDataGrowth row by ID and sets DGSTATUS; the handler writes 1 on success and 2
     * on failure.
     */
    static void changeDataGrowthStatus(final Long dataGrowthID , final int status) throws Exception {
        final Long serverID = APIFactory.getGridRemote().getLocalServerID();
        Criteria cr = new Criteria(new Column("GridDataGrowth","DATAGROWTHID"),dataGrowthID,QueryConstants.EQUAL);
        DataObject dataObject = SASPersistenceUtil.getDataObject("GridDataGrowth","DATAGROWTHID",dataGrowthID);
        final Row r = dataObject.getFirstRow("GridDataGrowth");
        r.set("DGSTATUS" , new Integer(status));
        dataObject.updateRow(r);
        SASPersistenceUtil.getPersistence().update(dataObject);
    }

}
