/*
 * Runs the scheduled account contract checks in three steps. First it switches contracts, which
 * returns the list of expired contracts. Then it sends bill details for that list, and finally it
 * checks for contract expiry. Each step has its own try block, so a failure in one is printed or
 * logged and the later steps still run.
 */
package com.adventnet.mspdesk.task;

import com.adventnet.mspdesk.util.AccountBillNotification;
import com.adventnet.mspdesk.util.AccountContractNotification;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This task is used to notify the admins about the Account contracts, when they are expired
 */
public class AccountContractNotificationTask implements Task{

		private Logger logger = Logger.getLogger("com.adventnet.mspdesk.billing.AccountContractNotificationTask");
		/**
		 * Both helpers are taken from their shared instances once, when the task is built, and are
		 * reused on every run.
		 */
		private AccountContractNotification contractNotification = null;
		private AccountBillNotification billNotification = null;
	  
	  public AccountContractNotificationTask(){
		  contractNotification = AccountContractNotification.getInstance();
		  billNotification = AccountBillNotification.getInstance();
		  logger.log(Level.INFO,"AccountContractNotificationTask instantiated. ");
	  }
	  
	  public void executeTask(TaskContext context){
		  
		  logger.log(Level.INFO,"AccountContractNotificationTask ---> executeTask() called ... ");
		  // Stays null if switchContracts throws, and that null is then passed on to the bill
		  // step.
		  List expriedContracts=null;
		  try {
		    	
		    	expriedContracts=  contractNotification.switchContracts(null);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				
				billNotification.checkForAccountBillSend(expriedContracts);
				
			} catch (Exception e) {
				logger.log(Level.SEVERE, " Exception while trying to send for Bill details");
			}
			try {
				
				contractNotification.checkForContractExpiry(null);
				
			} catch (Exception e) {
				logger.log(Level.SEVERE, " Exception while trying to check for contract expiry");
			}
		  
	  }
	  
	  public void stopTask(){
		  logger.log(Level.INFO, "AccountContractNotificationTask ---> stopTask() called ... ");
	  }
	  
}
