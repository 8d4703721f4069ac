/*
 * Takes full or incremental backups of a database service onto a free backup service, records
 * them, and finds the latest full backup for a node. takeBackup drives the flow: it checks status,
 * gathers cluster details, picks a backup service and a file name, and lets the type-specific
 * deployer make the backup. It then copies the file from the backup master to its slave and
 * measures the file. Only after that does it add a DataBackup row plus a FullBackup or
 * IncrementalBackup row, all in one data object. Failures are logged, audited with whatever
 * identifiers were known, and rethrown.
 */
package com.adventnet.sas.provisioning.backup;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.provisioning.Configuration;
import com.adventnet.sas.provisioning.Telnet;
import com.adventnet.sas.provisioning.Type;
import com.adventnet.sas.provisioning.cluster.Cluster;
import com.adventnet.sas.provisioning.cluster.ClusterDetail;
import com.adventnet.sas.provisioning.cluster.Deployer;
import com.adventnet.sas.provisioning.cluster.DeployerInterface;
import com.adventnet.sas.rexec.Rexec;
import com.adventnet.sas.rexec.RexecConfig;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Backup {
    private Backup() {
    }
    private static Logger logger = Logger.getLogger(Backup.class.getName());
    /**
     * Builds the DataBackup row stamped with the current time. It returns the BACKUPID value read
     * from the new row before the row is added, so child rows can carry the same key when the
     * whole data object is persisted together.
     */
    private static Object appendDBBackup(DataObject dObj,Long dbClusterID, Long backupClusterID,String fileName,int size) throws Exception{
        Row row = new Row("DataBackup");
        row.set("SERVICEID",dbClusterID);
        row.set("TIME",System.currentTimeMillis());
        row.set("BACKUPSERVICEID",backupClusterID);
        row.set("FILENAME",fileName);
        row.set("FILESIZE",size);
        Object placeHolder = row.get("BACKUPID");
        dObj.addRow(row);
        return placeHolder;
    }
    /**
     * Adds a FullBackup row whose BACKUPID is the key of the DataBackup row just appended.
     */
    private static Object appendFullBackup(DataObject dObj, Long dbClusterID, Long backupClusterID,String fileName,int size) throws Exception{
        Object placeHolder =  appendDBBackup(dObj, dbClusterID, backupClusterID,fileName,size);
        Row row = new Row("FullBackup");
        row.set("BACKUPID",placeHolder);
        dObj.addRow(row);
        return placeHolder;
    }

    /**
     * Adds an IncrementalBackup row linked both to its new DataBackup row and, through
     * FULLBACKUPID, to the full backup it builds on.
     */
    private static Object appendIncrBackup(DataObject dObj, Long dbClusterID, Long backupClusterID,String fileName,int size,Object fullBackupID) throws Exception{
        Object placeHolder =  appendDBBackup(dObj, dbClusterID, backupClusterID,fileName,size);
        Row row = new Row("IncrementalBackup");
        row.set("BACKUPID",placeHolder);
        row.set("FULLBACKUPID",fullBackupID);
        dObj.addRow(row);
        return placeHolder;
    }

    static Long getPrevFullBackupID(Long dbClusterID) throws Exception{
        // Ordering by TIME descending puts this service's most recent full backup first.
        String sql = "select FullBackup.BACKUPID from DataBackup inner join FullBackup "
                +"on DataBackup.BACKUPID=FullBackup.BACKUPID "
                +"where SERVICEID="+dbClusterID+" order by TIME desc";

        String backupIDStr = DBUtil.getResult(sql, 1);
        // A service with no full backup at all gets a NoFullBackupException, so no incremental can
        // be based on nothing.
        if(backupIDStr==null)
            throw new NoFullBackupException("Cannot take a incremental backup" +
                    " without a full backup. serviceID:"+dbClusterID);
        return new Long(backupIDStr);
    }

    private static void ensureUpStatus(Long serviceID) throws Exception{
        // Counts joined rows in which the cluster-service resource, the service resource and the
        // virtual node resource all have ADMINSTATUS 1 and OPERATIONALSTATUS 1.
        String sql = "select count(*) from GridClusterServices inner join GridResources gcsGR " +
                "on GridClusterServices.CLUSTERSERVICEID=gcsGR.RESOURCEID " +
                "inner join GridResources serviceGR on GridClusterServices.SERVICEID=serviceGR.RESOURCEID " +
                "inner join GridServices on GridClusterServices.SERVICEID=GridServices.SERVICEID " +
                "inner join GridVirtualNode on GridServices.ADDRESSID=GridVirtualNode.CLUSTERID " +
                "inner join GridResources gvnGR on GridVirtualNode.VIRTUALNODEID=gvnGR.RESOURCEID " +
                "where gcsGR.ADMINSTATUS=1 and gcsGR.OPERATIONALSTATUS=1 " +
                "and serviceGR.ADMINSTATUS=1 and serviceGR.OPERATIONALSTATUS=1 " +
                "and gvnGR.ADMINSTATUS=1 and gvnGR.OPERATIONALSTATUS=1 " +
                "and GridClusterServices.SERVICEID="+serviceID;
        String count = DBUtil.getResult(sql,1);
        // Only a count of exactly "2" passes. Any other count, including 0, aborts before any
        // backup work starts.
        if(!count.equals("2"))
            throw new Exception("Status down. Not taking backup");
    }

    /**
     * Finds the newest full backup of a service with the given metadata name on virtual node
     * gvnID. It counts only backup services whose own resource and virtual node resource are both
     * up. If nothing matches, it returns a BackupDetail with all three fields null.
     */
    public static BackupDetail getLastFullBackup(Long gvnID, String metaDataName) throws Exception{
        BackupDetail detail = new BackupDetail();
        // quotes are doubled so the name stays inside the SQL string literal
        String safeName = metaDataName == null ? null : metaDataName.replace("'", "''");
        String sql = "select bkpServices.SERVICEID,bkpPublicAddress.ADDRESS,DataBackup.FILENAME "
                + "from DataBackup "
                + "inner join FullBackup on DataBackup.BACKUPID=FullBackup.BACKUPID "
                + "inner join GridServices serviceServices on DataBackup.SERVICEID=serviceServices.SERVICEID "
                + "inner join ApplicationMetaData serviceMetaData on serviceServices.METADATAID=serviceMetaData.METADATAID "
                + "inner join GridVirtualNode serviceGVN on serviceServices.ADDRESSID=serviceGVN.CLUSTERID "
                + "inner join GridServices bkpServices on DataBackup.BACKUPSERVICEID=bkpServices.SERVICEID "
                + "inner join GridResources bkpServiceGR on bkpServices.SERVICEID=bkpServiceGR.RESOURCEID "
                + "inner join GridVirtualNode bkpGVN on bkpServices.ADDRESSID=bkpGVN.CLUSTERID "
                + "inner join GridAddress bkpPublicAddress on bkpGVN.CLUSTERID=bkpPublicAddress.ADDRESSID "
                + "inner join GridResources bkpGVNGR on bkpGVN.VIRTUALNODEID=bkpGVNGR.RESOURCEID "
                + "where serviceMetaData.NAME='"+safeName+"' "
                + "and serviceGVN.VIRTUALNODEID="+gvnID+" "
                + "and bkpServiceGR.ADMINSTATUS=1 and bkpServiceGR.OPERATIONALSTATUS=1 "
                + "and bkpGVNGR.ADMINSTATUS=1 and bkpGVNGR.OPERATIONALSTATUS=1 "
                + "order by TIME desc";
        DBUtil.RS rs = DBUtil.executeQuery(sql);
        try{
            // Only the first row, the most recent by TIME, is read.
            if(rs.result.next())
            {
                detail.bkpServiceID = new Long(rs.result.getLong(1));
                detail.bkpClusterIP = rs.result.getString(2);
                detail.bkpFileName = rs.result.getString(3);
            }
        }
        finally{
          // Closes the result even when reading a column throws.
          rs.close();
        }
        return detail;
    }

     /**
      * Runs the configured rsync command on the backup service's master, passing the file name and
      * the slave IP, so that both servers hold the file. It returns the detail so the caller can
      * reuse the master IP.
      */
     private static ClusterDetail syncFileInServers(Long backupServiceID,String fileName)throws Exception{

        ClusterDetail detail = Cluster.getServiceDetail(backupServiceID);
        String masterIP = detail.masterIP;
        String slaveIP = detail.slaveIP;
        String cmd = Configuration.get("rsync-backup-file") + " "+fileName +" "+slaveIP;
        RexecConfig conf = new RexecConfig(masterIP,cmd,0);
        Rexec.execute(conf);
        return detail;
    }
    public static void takeBackup(Long serviceID,boolean isIncremental) throws Exception{
        String slaveIP = null;
        String fileName = null;
        Long bkpServiceID = null;
        try
        {
            ensureUpStatus(serviceID);
            ClusterDetail clusterDetail = Cluster.getServiceDetail(serviceID);
            // The first entry of the service's type list is the metadata name that selects the
            // deployer below.
            String metaDataName = (String)clusterDetail.getType().get(0);
            slaveIP = clusterDetail.slaveIP;
            BackupDetail bkpDetail = new BackupDetail();
            bkpServiceID = Cluster.getFreeServiceID(Type.BACKUP);
            bkpDetail.bkpClusterIP = Cluster.getServiceIP(bkpServiceID);
            Long no = APIFactory.getGridRemote().getNextSequenceValue();
            String type = isIncremental?"i":"f";
            // Example: serviceID 12 with sequence value 7 and an incremental backup gives
            // "12-<slaveIP>-7i.tar.gz", and a full backup gives "12-<slaveIP>-7f.tar.gz". The
            // sequence value keeps names apart across runs.
            bkpDetail.bkpFileName = serviceID+"-"+slaveIP+"-"+ no + type + ".tar.gz";
            fileName = bkpDetail.bkpFileName;
            bkpDetail.bkpServiceID = bkpServiceID;

            DataObject dObj = DataAccess.constructDataObject();
            DeployerInterface deployer = Deployer.newDeployer(metaDataName);
            if(isIncremental){
                // Looked up before the deployer runs, so a missing full backup fails before any
                // remote work is done.
                Long fullBackupID = getPrevFullBackupID(serviceID);
                deployer.takeIncrBackup(clusterDetail,bkpDetail);
                // A size of -1 is a placeholder here and is overwritten once the file has been
                // measured.
                appendIncrBackup(dObj,serviceID,bkpDetail.bkpServiceID,bkpDetail.bkpFileName,-1,fullBackupID);
            }
            else{
                deployer.takeFullBackup(clusterDetail,bkpDetail);
                appendFullBackup(dObj,serviceID,bkpDetail.bkpServiceID,bkpDetail.bkpFileName,-1);
            }

            ClusterDetail bkpClusterDetail = syncFileInServers(bkpDetail.bkpServiceID,bkpDetail.bkpFileName);
            int size = getSizeOfBackup(bkpClusterDetail.masterIP, bkpDetail.bkpFileName);
            // The data object holds exactly one DataBackup row, so its first row is the one just
            // appended; the size can still be -1 if measuring failed.
            dObj.getFirstRow("DataBackup").set("FILESIZE", size );
            // Nothing is persisted until both the deployer and the file sync have succeeded.
            SASPersistenceUtil.getPersistence().add(dObj);

        }
        catch (Exception excp)
        {
            logger.log(Level.INFO,"Not able to take backup", excp);
            // Any of slaveIP, bkpServiceID or fileName that had not been assigned when the failure
            // happened is passed as null.
            APIFactory.getAuditLocal().auditDBBackupFailure("Backup unsuccessful: "+excp,
                    slaveIP,serviceID,bkpServiceID,fileName,new Boolean(isIncremental));
            throw excp;
        }

    }

    /**
     * Replaces every FILENAME token in the configured command, runs it on the master and parses
     * the first line of output as an int. Any failure, non-numeric output included, is logged and
     * returns -1, so the backup is still recorded.
     */
    private static int getSizeOfBackup(String masterIP , String fileName) throws Exception
    {
        int size = -1;
        try
        {
            String cmd = Configuration.get("get-backup-size");
            cmd = cmd.replaceAll("FILENAME",fileName);
            String output = Telnet.getFirstOutput(masterIP,cmd ,false);
            size = Integer.parseInt(output);
        }
        catch(Exception excp)
        {
            logger.log(Level.INFO,"Could not get size of backup "+fileName+" from "+masterIP ,excp);
        }
        return size;
    }
}
