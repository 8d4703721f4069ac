/*
 * Scheduled task that rescans workstations through AssetUtil. It marks itself as a running scan
 * under a fixed name while working, and once done it unregisters and triggers the compliance
 * schedule under that same name. Both steps run whether or not the rescan succeeds.
 */
package com.adventnet.servicedesk.asset.task;

import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;

/**
 * Scheduled task that rescans the known workstations through AssetUtil, outside any caller
 * transaction.
 */
public class RediscoverDomainAndNetwork implements Task {

    private Logger logger = Logger.getLogger(RediscoverDomainAndNetwork.class.getName());
    
    @Override
    public void executeTask(TaskContext context) {
        logger.log(Level.INFO, "RediscoverDomainAndNetwork task called. Going to rediscover domains & workstations.");
        Transaction txn1 = null;
        try{
            // Registration, stamped with the locale-formatted start time, happens before the
            // suspend and so runs inside the caller's transaction.
            CommonAssetUtil.getInstance().addRunningScanDetail("RediscoverDomainAndNetwork",new Date().toLocaleString());
            txn1 = DataAccess.getTransactionManager().suspend();
            AssetUtil.getInstance().rediscoverWorkstations();
        }catch(Exception e){
            logger.log(Level.INFO, "Exception while RediscoverDomainAndNetwork.",e);
        }finally{
              // Kept in its own try so that a failure here still leaves the transaction resume
              // below to be attempted.
              try {
                  CommonAssetUtil.getInstance().removeRunningScanDetail("RediscoverDomainAndNetwork");
                  CommonAssetUtil.getInstance().executeComplianceSchedule("RediscoverDomainAndNetwork");
              } catch (Exception e) {
                  logger.log(Level.INFO, "Exception during removeScanDetail In RediscoverDomainAndNetwork",e);
              }
              try {
                // Resumes only when a transaction was actually suspended; a failed resume is
                // logged and not rethrown.
                if(txn1 != null){
                    DataAccess.getTransactionManager().resume(txn1);
                }
              } catch (Exception e) {
                logger.log(Level.INFO, "Exception while resume transaction");
                e.printStackTrace();
              }
         }
        logger.log(Level.INFO, "RediscoverDomainAndNetwork completed.");
    }

    @Override
    public void stopTask() {
    }

}
