/*
 * Scheduled task that compares the free disk of the backup service with the most space against the
 * configured "min-disk-required" value. When the space is short, it writes an audit message and
 * asks the provisioning remote for one new BACKUP cluster. Any failure is logged and rethrown as a
 * TaskExecutionException, so the task engine records the run as failed.
 */
package com.adventnet.sas.provisioning.backup;

import com.adventnet.sas.provisioning.Configuration;
import com.adventnet.sas.provisioning.ProvisioningRemote;
import com.adventnet.sas.provisioning.cluster.Cluster;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BackupSpaceMonitoringTask implements Task {
    private static Logger logger = Logger.getLogger(BackupSpaceMonitoringTask.class.getName());
    
    public BackupSpaceMonitoringTask() {
    }

    public void stopTask() throws TaskExecutionException {
    }

    public void executeTask(TaskContext context) throws TaskExecutionException {
        logger.fine("executeTask called...");
        try {
            int reqdDisk = Configuration.getInt("min-disk-required");
            // getFreeServiceID throws when no backup service is eligible, and the catch below
            // turns that into a task failure.
            Long bkpServiceID = Cluster.getFreeServiceID("BACKUP");
            // The value is the smaller of the master's and the slave's free disk. For example,
            // master 800 and slave 300 gives 300.
            int freeDisk = Cluster.getFreeDiskOfService(bkpServiceID);
                
            // With a threshold of 500 and a free disk of 300, this branch provisions; at 500 or
            // above, nothing happens.
            if (freeDisk < reqdDisk) {
                // alert user
                String message = "Shortage of space in backup servers. Trying to provision a backup cluster. Available space:" + freeDisk;
                APIFactory.getAuditLocal().audit(message);

                ProvisioningRemote remote = APIFactory.getProvisioningRemote();
                // provision backup cluster(s)
                List list = new ArrayList(1);
                list.add("BACKUP");
                remote.provisionCluster(list);
            }
        }
        catch(Exception excp) {
            logger.log(Level.INFO, "", excp);
            throw new TaskExecutionException(excp);
        }
    }
}
