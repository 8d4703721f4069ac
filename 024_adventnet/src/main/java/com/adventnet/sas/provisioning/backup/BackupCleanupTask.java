/*
 * Scheduled task that removes backup archives and their records once they are older than thirty
 * days. executeTask wraps any failure in a TaskExecutionException. cleanupbackupfiles reads the
 * master and slave addresses of each BACKUP virtual node and runs a shell command on both to
 * delete old .gz files. It also deletes DataBackup rows whose TIME falls before the cutoff.
 */
package com.adventnet.sas.provisioning.backup;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.sas.provisioning.Telnet;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BackupCleanupTask implements Task {

    private static Logger logger = Logger.getLogger(BackupCleanupTask.class.getName());

    public void executeTask(TaskContext context) throws TaskExecutionException {
        try {
            cleanupbackupfiles();
        } catch (Exception e) {
            throw new TaskExecutionException(e);
        }

    }

    public void stopTask() throws TaskExecutionException {
    }
    
    private void cleanupbackupfiles() throws Exception {
        logger.info("Cleanup schedule called......");
        // 30 days in milliseconds is 2,592,000,000. The long literal makes the last multiplication
        // long, which matters because that value exceeds the int maximum of 2,147,483,647.
        final long time = 30*24*60*60*1000l;

        long currentTime = System.currentTimeMillis();
        // Cutoff timestamp: rows with a TIME earlier than this are more than thirty days old.
        long diff = currentTime - time;

        List ips = getResultAsList(GET_IPS,2);
        logger.log(Level.INFO,"IPS >>"+ips.toString());
        for (int i = 0; i < ips.size(); i++) {
            // Each entry holds [master address, slave address], with "" where an address is
            // missing.
            List<String> ipval = (List) ips.get(i);
            String mip = ipval.get(0);
            String sip = ipval.get(1);
            // In the backup directory, deletes .gz files whose change time is more than 30 days
            // old, the same age used for the database rows.
            String cmd = "cd backup;rm -f `find *.gz -ctime +30`";
            Telnet.execute(mip , cmd);
            Telnet.execute(sip, cmd);
            // Deletes DataBackup rows older than the cutoff; the criteria do not depend on the
            // node being processed.
            Criteria cr = new Criteria(new Column("DataBackup","TIME"),new Long(diff),QueryConstants.LESS_THAN);
            DataAccess.delete(cr);
        }
    }

    /**
     * Selects the master and slave addresses of virtual nodes that run the BACKUP service. The
     * left joins keep a node even when an address row is missing, which yields null there.
     */
    private final String GET_IPS = "select ga2.ADDRESS,ga3.ADDRESS from GridVirtualNode " +
            "inner join GridServices on GridVirtualNode.CLUSTERID=GridServices.ADDRESSID " +
            "inner join ApplicationMetaData on GridServices.METADATAID = ApplicationMetaData.METADATAID " +
            "left join GridAddress ga1 on ga1.ADDRESSID = GridServices.ADDRESSID " +
            "left join GridAddress ga2 on GridVirtualNode.MASTERID=ga2.ADDRESSID " +
            "left join GridAddress ga3 on GridVirtualNode.SLAVEID=ga3.ADDRESSID " +
            "where ApplicationMetaData.NAME ='BACKUP'";


    /**
     * Runs the SQL and returns a list of rows, each a list of noofcol strings. Null columns become
     * "" so callers can always index every column.
     */
    private List getResultAsList(final String sql, final int noofcol) throws Exception {
        Connection conn= null;
        Statement stmt = null;
        List row  = new ArrayList();
        try {
            conn = RelationalAPI.getInstance().getConnection();
            stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery(sql);

            //loopThroughRS and populate row
            while (rs.next()) {
                List rowVal = new ArrayList();
                for (int i = 1; i <= noofcol; i++) {
                    if(rs.getObject(i)!= null ){

                        rowVal.add( rs.getObject(i).toString());
                    }
                    else{
                        rowVal.add("");
                    }

                }
                row.add(rowVal);
            }
        } finally {
            if (conn!=null) {
                conn.close();
            }
            if (stmt!=null) {
                stmt.close();
            }
        }
        return row;
    }
    
}
