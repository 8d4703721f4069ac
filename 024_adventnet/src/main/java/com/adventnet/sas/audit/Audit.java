/*
 * Builds audit records as rows inside a DataObject supplied by the caller, without saving them;
 * the caller persists the whole object afterwards. Most append methods first call appendAudit to
 * add one GridAudit row. They then add detail rows whose ID is the value read from that GridAudit
 * row, so parent and child rows share a key. Cluster variants also add GridClusterSnapshot rows
 * holding the public, master and slave IPs, and store the snapshot's key in their detail row. A
 * sequence value kept per thread, and inherited by threads started later, goes into the SEQUENCEID
 * of every GridAudit row, so entries written by one thread share it.
 */
package com.adventnet.sas.audit;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.provisioning.Type;
import com.adventnet.sas.server.GridRemote;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Audit {
    
    public static final String APP_SERVER = "APPLICATION_SERVER";
    public static final String NODE = "NODE";
    public static final String CLUSTER_IP = "CLUSTER_IP";
    
    public static final String APP_SERVER_NODE = "APP_SERVER_NODE";
    
    public static final String EXCEPTION = "EXCEPTION";
    
    public static final String RECON_OK = "RECONNECTION_OK";
    public static final String CONN_LOST = "CONNECTION_LOST";
    public static final String RECON_FAIL = "RECONNECTION_FAIL";

    /**
     * Holds the thread's current sequence value. Because it is inheritable, a thread started after
     * a value is set begins with that same value, so work it spawns is tagged with the parent's
     * SEQUENCEID.
     */
    private static ThreadLocal threadLocal = new InheritableThreadLocal();

    /**
     * Passing null clears the thread's sequence, so isSequenced then returns false and the next
     * getSequence fetches a new value.
     */
    public static void setSequence(Object sequence) {
        threadLocal.set(sequence);
    }

    public static boolean isSequenced(){
        return threadLocal.get()!=null;
    }
    
    /**
     * Starts a sequence lazily: the first call on a thread that has none fetches and stores a
     * value, and later calls on that thread return the same value until setSequence or
     * initSequence replaces it.
     */
    public static Object getSequence() throws Exception {
        Object seq = threadLocal.get();
        if (seq == null) {
            seq = initSequence();
        }
        return seq;
    }
    
    /**
     * Always takes a new value from SASPersistenceUtil and overwrites the thread's current one, so
     * later getSequence calls on this thread return the new value, as do threads it starts
     * afterwards.
     */
    public static Object initSequence() throws Exception {
        Object seq = SASPersistenceUtil.getNextSequenceValue();
        setSequence(seq);
        return seq;
    }

    /**
     * Stamps the entry with the current wall-clock time in milliseconds.
     */
    public static Object appendAudit(DataObject dObj, String description, String affectedNode) throws Exception {
        return appendAudit(dObj, description, affectedNode, System.currentTimeMillis());
    }
    
    /**
     * Adds one GridAudit row with the time, the local server as AUDITEDBY, the affected node, the
     * description, the thread's sequence and the thread name. It returns the row's ID so that
     * detail rows can reference it.
     */
    public static Object appendAudit(DataObject dObj, String description, String affectedNode, long time) throws Exception {
        int MAX_SIZE = 4000;
        String address = getLocalServerAddress();
        String threadName = Thread.currentThread().getName();
        
        Row row = new Row("GridAudit");
        row.set("TIME", new Long(time));
        row.set("AUDITEDBY", address);
        row.set("AFFECTEDNODE", affectedNode);
        // A null description is stored as an empty string. A description of 4000 or more
        // characters keeps only its first 4000, so a 4500-character stack trace keeps characters 0
        // to 3999.
        description = description==null?"":description;
        int length = description.length();
        if (length >= MAX_SIZE) {
            description = description.substring(0, MAX_SIZE);
        }
        row.set("DESCRIPTION", description);
        row.set("SEQUENCEID", getSequence());
        row.set("THREADNAME", threadName);
        
        // ID is read before addRow, and this same value is returned and set into each detail row's
        // ID so that the detail rows point to this GridAudit row.
        Object placeHolder = row.get("ID");
        dObj.addRow(row);
        
        return placeHolder;
    }    

    public static Object appendMonitoringFailureAudit(DataObject dObj, String description, String affectedNode, String componentMonitored) throws Exception {
        Object placeHolder = appendAudit(dObj, description, affectedNode);
        Row row = new Row("GridFailureMonAudit");
        row.set("ID", placeHolder);
        row.set("COMPONENT", componentMonitored);
        dObj.addRow(row);
        return placeHolder;
    }
    
    /**
     * Adds a GridAudit row and a GridProvisioningAudit row keyed by the same ID, with isSuccessful
     * boxed into a Boolean.
     */
    public static Object appendProvisioningAudit(DataObject dObj, String description, String affectedNode, String componentProvisioned, boolean isSuccessful) throws Exception {
        Object placeHolder = appendAudit(dObj, description, affectedNode);
        Row row = new Row("GridProvisioningAudit");
        row.set("ID", placeHolder);
        row.set("COMPONENT", componentProvisioned);
        row.set("ISSUCCESSFUL", new Boolean(isSuccessful));
        
        dObj.addRow(row);
        
        return placeHolder;
    }
    
    /**
     * Chooses the affected node from the component kind: publicIP by default, masterIP when
     * Type.isMaster holds and slaveIP when Type.isSlave holds. The slave check runs last, so
     * slaveIP wins if both tests hold.
     */
    public static Object appendClusterProvisioningAudit(DataObject dObj, String description, String publicIP, String masterIP, String slaveIP, String componentProvisioned, boolean isSuccessful) throws Exception {
        String affectedIP = publicIP;
        if (Type.isMaster(componentProvisioned)) {
            affectedIP = masterIP;
        }
        if (Type.isSlave(componentProvisioned)) {
            affectedIP = slaveIP;
        }
        return appendClusterProvisioningAudit(dObj, description, publicIP, masterIP, slaveIP, componentProvisioned, isSuccessful, affectedIP);
    }

    /**
     * Adds, in order, the GridAudit and GridProvisioningAudit rows, then a fresh cluster snapshot,
     * then a GridClusterProvisioningAudit row that joins the audit ID to the snapshot ID.
     */
    public static Object appendClusterProvisioningAudit(DataObject dObj, String description, String publicIP, String masterIP, String slaveIP, String componentProvisioned, boolean isSuccessful, String affectedIP) throws Exception {
        Object placeHolder = appendProvisioningAudit(dObj, description, affectedIP, componentProvisioned, isSuccessful);
        Object snapshotID = appendClusterSnapshot(dObj, publicIP, masterIP, slaveIP);
        
        Row row = new Row("GridClusterProvisioningAudit");
        row.set("ID", placeHolder);
        row.set("SNAPSHOTID", snapshotID);
        dObj.addRow(row);
        return placeHolder;
    }
    
    public static Object appendFailureAudit(DataObject dObj, String description, String affectedNode, String failedComponent) throws Exception {
        Object placeHolder = appendAudit(dObj, description, affectedNode);
        Row row = new Row("GridFailureAudit");
        row.set("ID", placeHolder);
        row.set("COMPONENT", failedComponent);
        dObj.addRow(row);
        return placeHolder;
    }
    
    /**
     * Creates no snapshot of its own. The caller passes the ID of a snapshot it has already added,
     * and that ID is stored in GridClusterFailureAudit.
     */
    public static Object appendClusterFailureAudit(DataObject dObj, String description, String affectedNode, String failedComponent, Object snapshotID) throws Exception {
        Object placeHolder = appendFailureAudit(dObj, description, affectedNode, failedComponent);
        
        Row row = new Row("GridClusterFailureAudit");
        row.set("ID", placeHolder);
        row.set("SNAPSHOTID", snapshotID);
        dObj.addRow(row);
        
        return placeHolder;
    }
    
    /**
     * Returns the SNAPSHOTID read from the new row before it is added; other rows use this value
     * to refer to the stored IP triple.
     */
    public static Object appendClusterSnapshot(DataObject dObj, String publicIP, String masterIP, String slaveIP) throws Exception {
        Row row = new Row("GridClusterSnapshot");
        row.set("PUBLICIP", publicIP);
        row.set("MASTERIP", masterIP);
        row.set("SLAVEIP", slaveIP);
        
        Object placeHolder = row.get("SNAPSHOTID");
        dObj.addRow(row);
        
        return placeHolder;
    }
    
    /**
     * AFFECTEDNODE and AUDITEDBY both end up as the local server address, because appendAudit
     * looks that address up a second time.
     */
    public static Object appendConnectionAudit(DataObject dObj, String description, Object dbSnapshotID, String operation, Long userID, String type, String name) throws Exception {
        String affectedNode = getLocalServerAddress();
        Object placeHolder = appendAudit(dObj, description, affectedNode);
        Row row = new Row("GridConnectionAudit");
        row.set("ID", placeHolder);
        row.set("SNAPSHOTID", dbSnapshotID);
        row.set("OPERATION", operation);
        row.set("USERID", userID);
        row.set("NAME", name);
        row.set("TYPE", type);
        dObj.addRow(row);
        return placeHolder;
    }

    /**
     * backupSnapshotID may be null when there is no backup cluster, and it is stored as given.
     */
    public static Object appendDBBackupAudit(DataObject dObj, String description, String affectedNode,  Object dbSnapshotID, Object backupSnapshotID, String backupFileName, Boolean isInc) throws Exception {
        Object placeHolder = appendAudit(dObj, description, affectedNode);
        Row row = new Row("GridDBBackupFailureAudit");
        row.set("ID", placeHolder);
        row.set("DBSNAPSHOTID", dbSnapshotID);
        row.set("BACKUPSNAPSHOTID", backupSnapshotID);
        row.set("BACKUPFILENAME", backupFileName);
        row.set("ISINCREMENTAL", isInc);
        dObj.addRow(row);
        return placeHolder;
    }

    /**
     * The description is built from the status, so the status "COMMIT" gives "Status in filter is
     * COMMIT". The local server is recorded as the affected node.
     */
    public static Object appendWebTransactionAudit(DataObject dObj, String transactionStatus, String url, Long userID) throws Exception {
        String address = getLocalServerAddress();
        Object placeHolder = appendAudit(dObj, "Status in filter is " + transactionStatus, address);
        Row row = new Row("GridWebTransactionAudit");
        row.set("ID", placeHolder);
        row.set("TRANSACTIONSTATUS", transactionStatus);
        row.set("USERID", userID);
        row.set("ACCESSURL", url);
        dObj.addRow(row);
        return placeHolder;
    }
    /**
     * 
     * @return address of the local server
     * @throws Exception
     */
    static String getLocalServerAddress() throws Exception {
        // The address is fetched from the grid remote on every call, not cached, so one append can
        // query it more than once, and a failure here stops the append.
        GridRemote remote = APIFactory.getGridRemote();
        return remote.getLocalServerAddress();
    }
    
    /**
     * Shared base for both upgrade audits: a GridAudit row plus a GridUpgradeAudit row carrying
     * the component, the outcome and gswvgid as given.
     */
    private static Object appendUpgradeAudit(DataObject dObj, String description, String affectedNode, String component, boolean isSuccessful, Long gswvgid) throws Exception{
        Object placeHolder = appendAudit(dObj, description, affectedNode);
        Row r = new Row("GridUpgradeAudit");
        r.set("ID", placeHolder);
        r.set("GSWVGID", gswvgid);
        r.set("COMPONENT", component);
        
        r.set("ISSUCCESSFUL", new Boolean(isSuccessful));
        
        dObj.addRow(r);
        
        return placeHolder;
    }
    
    /**
     * Adds a GridServerUpgAudit row holding gsvid on top of the shared upgrade rows, all keyed by
     * the same ID.
     */
    public static Object appendServerUpgradeAudit(DataObject dObj, String description, String affectedNode, String component, boolean isSuccessful, Long gswvgid, Long gsvid) throws Exception{
        Object placeHolder = appendUpgradeAudit(dObj, description, affectedNode, component, isSuccessful, gswvgid);
        Row r = new Row("GridServerUpgAudit");
        r.set("ID", placeHolder);
        r.set("GSVID", gsvid);
        dObj.addRow(r);
        
        return placeHolder;
    }
    
    /**
     * Adds the shared upgrade rows, a new cluster snapshot, and a GridClusterUpgAudit row that
     * links the audit ID to that snapshot.
     */
    public static Object appendUpgradeClusterAudit(DataObject dObj,String publicIP, String masterIP, String slaveIP, String component, boolean isSuccessful, String description, String affectedNode, Long gswvgid) throws Exception{
        Object placeHolder = appendUpgradeAudit(dObj, description, affectedNode, component, isSuccessful, gswvgid);
        Object snapshotID = appendClusterSnapshot(dObj, publicIP, masterIP, slaveIP);
        Row r = new Row("GridClusterUpgAudit");
        r.set("ID", placeHolder);
        r.set("SNAPSHOTID", snapshotID);
        dObj.addRow(r);
        
        return placeHolder;
    }
    /**
     * Records one GridAudit row with an empty description and a null affected node. It adds three
     * separate cluster snapshots, the original and two more. A GridDataGrowthAudit row then pairs
     * each snapshot ID with its component.
     */
    public static Object appendGridDataGrowthStarup(DataObject dObj,
        String origPublicIP, String origMasterIP, String origSlaveIP,
        String origComponent,
        String publicIP1, String masterIP1, String slaveIP1,
        String component1,
        String publicIP2, String masterIP2, String slaveIP2,
        String component2) throws Exception{
        
        Object placeHolder = appendAudit(dObj, "", null);
        Object origClusterSnapshotID = appendClusterSnapshot(dObj, origPublicIP, origMasterIP, origSlaveIP);        
        Object clusterSnapshotID1 = appendClusterSnapshot(dObj, publicIP1, masterIP1, slaveIP1);        
        Object clusterSnapshotID2 = appendClusterSnapshot(dObj, publicIP2, masterIP2, slaveIP2);        
        
        Row r = new Row("GridDataGrowthAudit");
        r.set("ID", placeHolder);
        r.set("ORIGCLUSTERSNAPSHOTID", origClusterSnapshotID);
        r.set("ORIGCOMPONENT", origComponent);
        r.set("CLUSTERSNAPSHOTID1", clusterSnapshotID1);
        r.set("COMPONENT1", component1);
        r.set("CLUSTERSNAPSHOTID2", clusterSnapshotID2);
        r.set("COMPONENT2", component2);
        dObj.addRow(r);
        
        return placeHolder;
        
    }
    
    /**
     * The affected node is left null; the cluster is identified instead through the snapshot of
     * its three IPs.
     */
    public static Object appendGridDGFailureAudit(DataObject dObj, String description, String publicIP, String masterIP, String slaveIP, String component) throws Exception{
        Object placeHolder = appendAudit(dObj, description, null);
        Object clusterSnapshotID = appendClusterSnapshot(dObj, publicIP, masterIP, slaveIP);
        
        Row r = new Row("GridDGFailureAudit");
        r.set("ID", placeHolder);
        r.set("CLUSTERSNAPSHOTID", clusterSnapshotID);
        r.set("COMPONENT", component);
        dObj.addRow(r);
        
        return placeHolder;
    }
    
    public static Object appendGridDGComponentAudit(DataObject dObj, String publicIP, String masterIP, String slaveIP, String component) throws Exception{
        Object placeHolder = appendAudit(dObj, "", null);
        Object clusterSnapshotID = appendClusterSnapshot(dObj, publicIP, masterIP, slaveIP);
        
        Row r = new Row("GridDGComponentAudit");
        r.set("ID", placeHolder);
        r.set("CLUSTERSNAPSHOTID", clusterSnapshotID);
        r.set("COMPONENT", component);
        dObj.addRow(r);
        
        return placeHolder;
    }

    /**
     * The description is the exception's full printed stack trace, which appendAudit cuts to 4000
     * characters.
     */
    public static Object appendGridExceptionTraceAudit(DataObject dObj, Exception ex, String traceType ) throws Exception{
        String desc = getDescription(ex);
        Object placeHolder = appendAudit(dObj, desc, null);
        
        Row r = new Row("GridExceptionTraceAudit");
        r.set("ID", placeHolder);
        r.set("TRACETYPE",traceType);
        dObj.addRow(r);
        
        return placeHolder;
    }

    /**
     * Renders the printStackTrace output, including any causes, into a string; a null ex throws
     * NullPointerException to the caller.
     */
    public static String getDescription(Exception ex) throws Exception{
        StringWriter sw = new StringWriter();
        PrintWriter writer = new PrintWriter(sw);
        ex.printStackTrace(writer);
        writer.flush();
        writer.close();
        return sw.toString();
    }

    /**
     * Writes its own GridAudit row instead of calling appendAudit. AUDITEDBY and AFFECTEDNODE are
     * both the local address, DESCRIPTION is the exit code, " - " and the message, and THREADNAME
     * holds "scriptName - operationDetails".
     */
    public static Object appendScriptAudit(DataObject dObj, String scriptName, String operationDetails, int exitCode, String message) throws Exception {
        int MAX_SIZE = 4000;
        String address = getLocalServerAddress();
        
        Row row = new Row("GridAudit");
        row.set("TIME", new Long(System.currentTimeMillis()));
        row.set("AUDITEDBY", address);
        row.set("AFFECTEDNODE", address);
        // message is dereferenced directly, so a null message throws; a message of 4000 or more
        // characters keeps its first 4000.
        int length = message.length();
        if (length >= MAX_SIZE) {
            message = message.substring(0, MAX_SIZE);
        }
        row.set("DESCRIPTION", exitCode + " - " + message);
        // Starts a new sequence for every script entry and replaces the thread's stored one, so
        // later appendAudit calls on this thread share this entry's SEQUENCEID.
        row.set("SEQUENCEID", initSequence());
        row.set("THREADNAME", scriptName + " - " + operationDetails);
        
        Object placeHolder = row.get("ID");
        dObj.addRow(row);
        
        return placeHolder;
    }    
    
}
