/*
 * Static helpers that record and query the grid model of clusters. A virtual node ties a public
 * address to a master node and a slave node. Each application type on it becomes a service keyed
 * by that public address, and each service has one cluster-service row per role. The append
 * methods only add rows to a caller-supplied DataObject, which the caller must persist. The
 * failure, schedule and load-status methods write through persistence or the scheduler directly.
 * Free-space checks read node FREEDISK values and always take the smaller of master and slave.
 */
package com.adventnet.sas.provisioning.cluster;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.provisioning.Configuration;
import com.adventnet.sas.provisioning.Type;
import com.adventnet.sas.provisioning.db.DBCluster;
import com.adventnet.sas.server.GridNode;
import com.adventnet.sas.server.GridResource;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.sas.util.SASPersistenceUtil;
import com.adventnet.taskengine.Scheduler;

import java.util.List;
import java.util.logging.Logger;

public class Cluster {
    private static Logger logger = Logger.getLogger(Cluster.class.getName());

    /**
     * Registers the three addresses, then a resource row and a GridVirtualNode row whose CLUSTERID
     * is the public address ID. The later SQL joins find the cluster's services through
     * GridServices.ADDRESSID=CLUSTERID, which relies on that link. Nothing is saved here.
     */
    public static Object appendGridVirtualNode(DataObject dObj, String publicIP, String masterIP, String slaveIP, List appTypes) throws Exception {
	Object publicID = GridNode.checkAndAppendAddress(dObj, publicIP, false);
	Object masterNodeID = GridNode.checkAndAppendAddress(dObj, masterIP, true);
	Object slaveNodeID = GridNode.checkAndAppendAddress(dObj, slaveIP, true);

        // Update GridResource table
	Object virtualNodeID = GridResource.addGridResourceRow(dObj);

        // Update GridVirtualNode table
        Row row = new Row("GridVirtualNode");
        row.set("VIRTUALNODEID", virtualNodeID);
        row.set("CLUSTERID", publicID);
        row.set("MASTERID", masterNodeID);
        row.set("SLAVEID", slaveNodeID);
        dObj.addRow(row);

        // For appTypes ["MYSQL","FILE"], this adds 2 services and 4 GridClusterServices rows.
        // Counting the virtual node, that makes 7 new GridResource rows.
        for (int i = 0; i < appTypes.size(); i++) {
            String type = (String)appTypes.get(i);

            Object serviceID = appendGridService(dObj, publicID, type);

            appendGridClusterService(dObj, serviceID, Type.MASTER);

            appendGridClusterService(dObj, serviceID, Type.SLAVE);
        }

	return virtualNodeID;
    }

    /**
     * Defaults the schedule flag to 1; the flag is stored as LOADSTATUS only for
     * APPLICATION_SERVER.
     */
    public static Object appendGridService(DataObject dObj, Object addressID, String type) throws Exception {
        return appendGridService(dObj, addressID, type, 1);
    }
    /**
     * Every type gets one GridServices row with a fresh resource ID. MYSQL also gets a DB cluster
     * row, and APPLICATION_SERVER also gets an ApplicationServer row keyed by the same service ID.
     */
    public static Object appendGridService(DataObject dObj, Object addressID, String type, int enableOrDisableSchedulesForApplicationServer) throws Exception {
        System.out.println("appendGridService called for "+addressID+" and type "+type+" and schedules..."+enableOrDisableSchedulesForApplicationServer);
	// Update GridResource table
	Object serviceID = GridResource.addGridResourceRow(dObj);

        // Update GridServices table
        Row row = new Row("GridServices");
        row.set("SERVICEID", serviceID);
        row.set("ADDRESSID", addressID);
	row.set("METADATAID", Type.getMetaDataID(type));
	if (type.equals("MYSQL")) {
            // The GridServices row is added before the DB cluster row built for the same service
            // ID.
            dObj.addRow(row);

	    DBCluster.addDBClusterRow(serviceID, "MYSQL", dObj);
	}
	else if(type.equals("APPLICATION_SERVER")) {
            // LOADSTATUS tells whether schedules are enabled on the application server
            row.set("LOADSTATUS", new Integer(enableOrDisableSchedulesForApplicationServer));
            dObj.addRow(row);
            // The row variable is reused, so the GridServices row above is already in dObj and is
            // not changed further.
            row = new Row("ApplicationServer");
            row.set("APPLICATIONSERVERID", serviceID);
            dObj.addRow(row); 
        }
	else {
            dObj.addRow(row);
	}

        return serviceID;
    }

    /**
     * Each role row gets its own resource ID and no FAILEDNODEID. getClusterServiceIDs treats rows
     * without a FAILEDNODEID as the active ones.
     */
    public static void appendGridClusterService(DataObject dObj, Object serviceID, Integer type) throws Exception {
        // Update GridResource table
        Object clusterServiceID = GridResource.addGridResourceRow(dObj);

        // Update GridClusterServices table
        Row row = new Row("GridClusterServices");
        row.set("CLUSTERSERVICEID", clusterServiceID);
        row.set("SERVICEID", serviceID);
        row.set("TYPE", type);
        dObj.addRow(row);
    }

    /**
     * Loads the virtual node row, replaces both node IDs and saves at once. It is separate from
     * any DataObject a caller holds.
     */
    private static void updateGridVirtualNode(Long gvnID, Long masterID, Long slaveID) throws Exception {
        Row row = new Row("GridVirtualNode");
        row.set("VIRTUALNODEID", gvnID);
        DataObject dObj = SASPersistenceUtil.getPersistence().get("GridVirtualNode", row);
        
        row = dObj.getFirstRow("GridVirtualNode");
        row.set("MASTERID", masterID);
        row.set("SLAVEID", slaveID);
        dObj.updateRow(row);
        
        SASPersistenceUtil.getPersistence().update(dObj);
    }

    /**
     * The surviving peer always becomes master and the replacement becomes slave. The old rows
     * must be marked failed before the new rows are inserted: both steps use the active-row
     * filter, so the reverse order would mark the new rows as failed too.
     */
    public static void updateTablesAfterFailure(FailureDetail detail) throws Exception {
        // update GridVirtualNode table
        Long masterID = GridNode.getIDOfNode(detail.peerIP);
        Long slaveID = GridNode.getIDOfNode(detail.replacementIP);
        updateGridVirtualNode(detail.clusterID, masterID, slaveID);

        setFailedNodeForClusterServices(detail);
        
        insertNewGridClusterServices(detail);
    }

    /**
     * Returns the active cluster-service IDs of one role across every service of the virtual node.
     * An empty result gives an empty array.
     */
    public static Long[] getClusterServiceIDs(Long gvnID, Integer gcsType) throws Exception {
        String sql = "select GridClusterServices.CLUSTERSERVICEID from GridClusterServices inner join GridServices on GridClusterServices.SERVICEID=GridServices.SERVICEID inner join GridVirtualNode on GridServices.ADDRESSID=GridVirtualNode.CLUSTERID where GridClusterServices.FAILEDNODEID is null and GridClusterServices.TYPE="+gcsType+" and GridVirtualNode.VIRTUALNODEID="+gvnID;

        List grList = DBUtil.getResultsAsLong(sql, 1);

        Long[] array = (Long[])grList.toArray(new Long[grList.size()]);

        return array;
    }

    private static void setFailedNodeForClusterServices(FailureDetail detail) throws Exception {
        // fetch all clusterservice ids from GridClusterServices table for the corresponding node id and update FailedNodeID field in those rows

        Integer gcsType = detail.isSlave ? Type.SLAVE : Type.MASTER;
        // A failed slave selects SLAVE rows, and any other failure selects MASTER rows.
        Long[] csIDArray = getClusterServiceIDs(detail.clusterID, gcsType);

        // Update FailedNodeID field in the rows corresponding to the above ids
        UpdateQuery query = new UpdateQueryImpl("GridClusterServices");
        Criteria crit = new Criteria(new Column("GridClusterServices", "CLUSTERSERVICEID"),
                                     csIDArray, QueryConstants.IN);
        query.setCriteria(crit);
        // The rows keep their ID and role but record the failed node, so they drop out of
        // getClusterServiceIDs.
        Long failedNodeID = GridNode.getIDOfNode(detail.failedIP);
        query.setUpdateColumn("FAILEDNODEID", failedNodeID);

        SASPersistenceUtil.getPersistence().update(query);
    }

    /**
     * Adds one new row, in the failed node's role, for each service of the cluster, in a single
     * add call. For example, a cluster with 3 services gets 3 rows.
     */
    private static void insertNewGridClusterServices(FailureDetail detail) throws Exception {
        // Got the service ids for the cluster id
        String sql = "select SERVICEID from GridServices inner join GridVirtualNode on GridServices.ADDRESSID=GridVirtualNode.CLUSTERID where GridVirtualNode.VIRTUALNODEID="+detail.clusterID;       

        List serviceList = DBUtil.getResultsAsLong(sql, 1);

        DataObject dObj = DataAccess.constructDataObject();
        // Add new rows in GridClusterServices table for each service of the cluster.
        for (int i=0; i < serviceList.size(); i++) {
            Long serviceID = (Long)serviceList.get(i);
            Integer gcsType = detail.isSlave ? Type.SLAVE : Type.MASTER;
            appendGridClusterService(dObj, serviceID, gcsType);
        }
        
        SASPersistenceUtil.getPersistence().add(dObj);
    }

    /**
     * Fills the "install-fos" template from configuration by replacing the placeholders arg1 to
     * arg4, with the decrypted MySQL root password as arg1.
     */
    public static String getInstallFOSCmd(String publicIP, String masterIP, String serviceMonitor) throws Exception {
        String cmd = Configuration.get("install-fos");
        String mysqlPwd = Configuration.decryptAndGet("mysql-root-password");
        // quoteReplacement makes any $ or \ in the password literal. The other three values go in
        // as regex replacement strings unchanged.
        cmd = cmd.replaceAll("arg1", java.util.regex.Matcher.quoteReplacement(mysqlPwd));
        cmd = cmd.replaceAll("arg2", publicIP);
        cmd = cmd.replaceAll("arg3", masterIP);
        cmd = cmd.replaceAll("arg4", serviceMonitor);

        return cmd;
    }

    /**
     * Builds a Task_Input row plus a GridServiceTaskInput row that carries the same INSTANCE_ID
     * value, and hands both to the scheduler. FullBackupTask later reads the SERVICEID back by its
     * instance ID.
     */
    public static void addServiceSchedule(Long serviceID, String scheduleName, String taskName) throws Exception {
        Scheduler sch = APIFactory.getScheduler();

        DataObject dObj = DataAccess.constructDataObject();

        Row taskInput = new Row("Task_Input");
        // The INSTANCE_ID is read from the new, unsaved Task_Input row and copied, so both rows
        // share one key.
        Object placeHolder = taskInput.get("INSTANCE_ID");

        Row row = new Row("GridServiceTaskInput");
        row.set("INSTANCE_ID", placeHolder);
        row.set("SERVICEID", serviceID);

        dObj.addRow(taskInput);
        dObj.addRow(row);

        sch.scheduleTask(scheduleName, taskName, dObj);
    }

    /**
     * Same pattern as addServiceSchedule, linking the task instance to a virtual node through
     * VirtualNodeTaskInput.
     */
    public static void addVirtualNodeSchedule(Long gvnID, String scheduleName, String taskName) throws Exception {
        Scheduler sch = APIFactory.getScheduler();

        DataObject dObj = DataAccess.constructDataObject();

        Row taskInput = new Row("Task_Input");
        Object placeHolder = taskInput.get("INSTANCE_ID");

        Row row = new Row("VirtualNodeTaskInput");
        row.set("INSTANCE_ID", placeHolder);
        row.set("VIRTUALNODEID", gvnID);

        dObj.addRow(taskInput);
        dObj.addRow(row);

        sch.scheduleTask(scheduleName, taskName, dObj);
    }

    /**
     * Runs two queries. The first collects the names of the node's application types, which
     * ClusterDetail sorts again. The second reads the three addresses.
     */
    public static ClusterDetail getVirtualNodeDetail(Long gvnID) throws Exception {
        String sql = "select ApplicationMetaData.NAME from GridVirtualNode inner join GridServices on GridServices.ADDRESSID=GridVirtualNode.CLUSTERID inner join ApplicationMetaData on GridServices.METADATAID=ApplicationMetaData.METADATAID where GridVirtualNode.VIRTUALNODEID="+gvnID+" order by ApplicationMetaData.NAME";

        List type = DBUtil.getResults(sql, 1);
        ClusterDetail detail = new ClusterDetail(type);
        
        // The left join repeats the address triple once per service, so only the first row is
        // read.
        sql = "select publicAddress.ADDRESS,masterAddress.ADDRESS,slaveAddress.ADDRESS from GridVirtualNode inner join GridAddress publicAddress on GridVirtualNode.CLUSTERID=publicAddress.ADDRESSID inner join GridAddress masterAddress on GridVirtualNode.MASTERID=masterAddress.ADDRESSID inner join GridAddress slaveAddress on GridVirtualNode.SLAVEID=slaveAddress.ADDRESSID left join GridServices on GridServices.ADDRESSID=GridVirtualNode.CLUSTERID where GridVirtualNode.VIRTUALNODEID="+gvnID;        

        DBUtil.RS rs = DBUtil.executeQuery(sql);
        
        try {
            // When no row matches, next() returns false and the following getString calls fail
            // with an SQL exception.
            rs.result.next();

            detail.publicIP = rs.result.getString(1);
            detail.masterIP = rs.result.getString(2);
            detail.slaveIP = rs.result.getString(3);
        }
        finally {
            rs.close();
        }

        return detail;
    }


    /**
     * One service maps to exactly one type, so the detail holds a single type name.
     */
    public static ClusterDetail getServiceDetail(Long serviceID) throws Exception {
        String sql = "select ApplicationMetaData.NAME,publicAddress.ADDRESS,masterAddress.ADDRESS,slaveAddress.ADDRESS from GridServices inner join GridVirtualNode on GridServices.ADDRESSID=GridVirtualNode.CLUSTERID inner join GridAddress publicAddress on GridVirtualNode.CLUSTERID=publicAddress.ADDRESSID inner join GridAddress masterAddress on GridVirtualNode.MASTERID=masterAddress.ADDRESSID inner join GridAddress slaveAddress on GridVirtualNode.SLAVEID=slaveAddress.ADDRESSID inner join ApplicationMetaData on ApplicationMetaData.METADATAID=GridServices.METADATAID where GridServices.SERVICEID="+serviceID;

        ClusterDetail detail = null;
        DBUtil.RS rs = DBUtil.executeQuery(sql);

        try {
            rs.result.next();

            String metaDataName = rs.result.getString(1);
            String publicIP = rs.result.getString(2);
            String masterIP = rs.result.getString(3);
            String slaveIP = rs.result.getString(4);

            detail = new ClusterDetail(publicIP, masterIP, slaveIP, metaDataName);
        }
        finally {
            rs.close();
        }

        return detail;
    }

    /**
     * Looks up a service by application type name and public address. Callers in this class treat
     * null as "no such service".
     */
    public static Long getServiceID(String type, String publicIP) throws Exception {
        String sql = "select SERVICEID from GridServices inner join GridAddress on GridServices.ADDRESSID=GridAddress.ADDRESSID inner join ApplicationMetaData on GridServices.METADATAID=ApplicationMetaData.METADATAID where ApplicationMetaData.NAME='"+type+"' and GridAddress.ADDRESS='"+publicIP+"'";
        Long serviceID = DBUtil.getResultSetAsLong(sql);

        return serviceID;
    }
    
    /**
     * Queries GridAddress through the cached persistence with a GridServices criteria row and
     * returns the first ADDRESS.
     */
    public static String getServiceIP(Long serviceID) throws Exception {
    	Row row = new Row("GridServices");
    	row.set("SERVICEID", serviceID);
    	DataObject dObj = SASPersistenceUtil.getPureCachedPersistence().get("GridAddress", row);
    	return (String)dObj.getFirstValue("GridAddress", "ADDRESS");
    }

    /**
     * Accepts only BACKUP and FILE. Among services whose own resource and virtual node both have
     * ADMINSTATUS and OPERATIONALSTATUS 1, and whose LOADSTATUS is 1, it picks the one with the
     * largest min(master, slave) free disk.
     */
    public static Long getFreeServiceID(String type) throws Exception {
        if (!(type.equals("BACKUP") || type.equals("FILE"))) {
            throw new Exception("Invalid type."+type);
        }

        Long serviceID = null;
        // Starting at -1 lets a service with 0 free disk still be chosen.
        int availableSize = -1;

        String sql = "select GridServices.SERVICEID,masterNode.FREEDISK,slaveNode.FREEDISK from GridServices inner join GridResources serviceGR on GridServices.SERVICEID=serviceGR.RESOURCEID inner join GridVirtualNode on GridServices.ADDRESSID=GridVirtualNode.CLUSTERID inner join GridResources gvnGR on GridVirtualNode.VIRTUALNODEID=gvnGR.RESOURCEID inner join ApplicationMetaData on GridServices.METADATAID=ApplicationMetaData.METADATAID inner join GridAddress publicAddress on GridVirtualNode.CLUSTERID=publicAddress.ADDRESSID inner join GridNodes masterNode on GridVirtualNode.MASTERID=masterNode.NODEID inner join GridNodes slaveNode on GridVirtualNode.SLAVEID=slaveNode.NODEID  where ApplicationMetaData.NAME='"+type+"' and gvnGR.ADMINSTATUS=1 and gvnGR.OPERATIONALSTATUS=1 and serviceGR.ADMINSTATUS=1 and serviceGR.OPERATIONALSTATUS=1 and GridServices.LOADSTATUS=1";

        DBUtil.RS rs = DBUtil.executeQuery(sql);

        try {
            // Example: service A with 800/500 scores 500 and service B with 600/700 scores 600, so
            // B wins. On a tie, the earlier row is kept because of the strict comparison.
            while (rs.result.next()) {
                int masterDisk = rs.result.getInt(2);
                int slaveDisk = rs.result.getInt(3);
                int avail = Math.min(masterDisk, slaveDisk);
                if (avail > availableSize) {
                    availableSize = avail;
                    serviceID = new Long(rs.result.getInt(1));
                }
            }
        }
        finally {
            rs.close();
        }

        logger.fine("getFreeCluster for type "+type+" returning "+serviceID+" availableSize:"+availableSize);
        // No qualifying row leaves serviceID null, so the shortage is audited and an exception is
        // thrown.
        if (serviceID == null) {
            APIFactory.getAuditLocal().audit("No free service available for "+type);
            throw new Exception("No free service available for "+type);
        }

        return serviceID;
    }

    /**
     * Returns min(master, slave) free disk for one service; for example, 900 and 400 give 400.
     */
    public static int getFreeDiskOfService(Long serviceID) throws Exception {
        String sql = "select masterNode.FREEDISK,slaveNode.FREEDISK from GridServices inner join GridVirtualNode on GridServices.ADDRESSID=GridVirtualNode.CLUSTERID inner join GridNodes masterNode on GridVirtualNode.MASTERID=masterNode.NODEID inner join GridNodes slaveNode on GridVirtualNode.SLAVEID=slaveNode.NODEID where GridServices.SERVICEID="+serviceID;

        DBUtil.RS rs = DBUtil.executeQuery(sql);

        try {
            rs.result.next();
            int masterDisk = rs.result.getInt(1);
            int slaveDisk = rs.result.getInt(2);
            int avail = Math.min(masterDisk, slaveDisk);
            
            return avail;
        }
        finally {
            rs.close();
        }
    }

    /**
     * Adds a full and an incremental schedule for the cluster's MYSQL service and for its FILE
     * service, skipping any that are missing. The tasks find the service through
     * GridServiceTaskInput.
     */
    public static void addBackupSchedules(ClusterDetail detail) throws Exception {
        Long serviceID = getServiceID("MYSQL", detail.publicIP);

        if (serviceID != null) {
            addServiceSchedule(serviceID, "DBFullBackupSchedule", "FullBackupTask");

            addServiceSchedule(serviceID, "DBIncrementalBackupSchedule", "IncrBackupTask");
        }
        
        serviceID = getServiceID("FILE", detail.publicIP);
        
        if (serviceID != null) {
            addServiceSchedule(serviceID, "FileFullBackupSchedule", "FullBackupTask");

            addServiceSchedule(serviceID, "FileIncrementalBackupSchedule", "IncrBackupTask");
        }
    }

    /**
     * Does nothing when the cluster has no FILE service. getFreeServiceID only selects services
     * whose LOADSTATUS is 1, so any other value removes this one from FILE selection.
     */
    public static void updateFileClusterLoadStatus(String clusterIP, int loadStatus) throws Exception {
    	Row row = new Row("GridServices");		
        Long serviceID = getServiceID("FILE", clusterIP);

        if (serviceID != null) { 
	    // write to GridServices (to update LOADSTATUS field)

            row.set("SERVICEID", serviceID);
            DataObject dObj = SASPersistenceUtil.getPersistence().get("GridServices", row);

            row = dObj.getFirstRow("GridServices");
            row.set("LOADSTATUS", new Integer(loadStatus));
            dObj.updateRow(row);

            SASPersistenceUtil.getPersistence().update(dObj);
        }
    }

}
