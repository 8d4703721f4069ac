/*
 * Task-engine task that works through DGCleanup rows whose CLEANUPSTATUS is 0. Each row either
 * uninstalls a service type from an address (content "Full") or deletes that type's data, then is
 * set to 1 and saved. A transaction active on the calling thread is suspended for the run and
 * resumed afterwards.
 */
package com.adventnet.sas.datagrowth;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.provisioning.Type;
import com.adventnet.sas.provisioning.cluster.Deployer;
import com.adventnet.sas.util.SASPersistenceUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.Arrays;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class DataGrowthCleanupTask implements Task {

    private static Logger logger = Logger.getLogger(DataGrowthCleanupTask.class.getName());

    public DataGrowthCleanupTask() {
    }

    public void executeTask(TaskContext context) throws TaskExecutionException {
        logger.log(Level.INFO,"inside the executeTask of UpgradeTask");
        TransactionManager tm = null;
        Transaction t = null;
        try {
            tm = SASPersistenceUtil.getTransactionManager();
            // Only an active transaction is suspended; otherwise t stays null and finally resumes
            // nothing.
            int status = tm.getStatus();
            if (status == Status.STATUS_ACTIVE) {
                t = tm.suspend();
            }
            DataObject dataObject = SASPersistenceUtil.getDataObject("DGCleanup", "CLEANUPSTATUS", new Integer(0));
            logger.log(Level.INFO, "Cleanup dataObject {0} ", dataObject);
            // Each row is saved right after its cleanup, so rows done before a failure stay at 1
            // and are not picked up again, while the failing row stays at 0.
            for (Iterator it = dataObject.getRows("DGCleanup"); it.hasNext();) {
                Row r = (Row) it.next();
                processCleanUp(r);
                r.set("CLEANUPSTATUS", new Integer(1));
                dataObject.updateRow(r);
                SASPersistenceUtil.getPersistence().update(dataObject);
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE,"PROBLE ",ex);
            throw new TaskExecutionException(ex);
        } finally {
            // Resume errors are logged rather than thrown, so the task's own outcome or exception
            // stands.
            if (t != null) {
                try { tm.resume(t);
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Exception occured while resuming the transaction", ex);
                }
            }
        }
    }

    private void processCleanUp(Row dgCleanup) throws Exception{
        logger.log(Level.INFO,"processCleanUp called {0} ",dgCleanup);
        String address = (String) dgCleanup.get("ADDRESS");
        Long metaDataId = (Long) dgCleanup.get("METADATAID");
        String content = (String) dgCleanup.get("CONTENT");
        String type = Type.getName(metaDataId);

        // Any content other than "Full" leads to deleteData for that type at the address.
        if(content.equals("Full")) {
            logger.log(Level.INFO,"removeInstallation called with row {0} ",dgCleanup);
            Deployer.unInstall(address, type);
        }else{
            logger.log(Level.INFO,"deleteData called with row {0} ",dgCleanup);
            Arrays.asList(content.split(","));
            Deployer.deleteData(address, type);
        }
    }

    public void stopTask() throws TaskExecutionException {
    }

}
