/*
 * Runs GridUpgrade.upgrade as a scheduled task outside any transaction active on the calling
 * thread. An active transaction is suspended first and resumed in finally, whether the upgrade
 * succeeds or fails.
 */
package com.adventnet.sas.upgrade;

import com.adventnet.sas.util.SASPersistenceUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class UpgradeTask implements Task{
  private static Logger logger =Logger.getLogger(UpgradeTask.class.getName());

  public void executeTask(final TaskContext taskcontext) throws TaskExecutionException{
    logger.log(Level.INFO,"inside the executeTask of UpgradeTask");
    TransactionManager tm = null;
	Transaction t=null;
    try{
      tm = SASPersistenceUtil.getTransactionManager();
        int status = tm.getStatus();
        // Only an active transaction is suspended; otherwise t stays null and nothing is resumed.
        if(status == Status.STATUS_ACTIVE){
                t=tm.suspend();
        }
    GridUpgrade.upgrade();
    }catch(Exception ex)
    {
      logger.log(Level.SEVERE,"PROBLE ",ex);
      // Wrapped so the task engine receives the failure.
      throw new TaskExecutionException(ex);
    }
	  finally{
        if(t != null){
          try{
            tm.resume(t);
          }catch(Exception ex){
            logger.log(Level.SEVERE,"Exception occured while resuming the transaction",ex);
          }
        }
	  }
  }



  /**
   * A running upgrade is not interrupted.
   */
  public void stopTask() throws TaskExecutionException
  {}
}
