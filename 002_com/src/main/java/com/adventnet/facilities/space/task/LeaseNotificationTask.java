/*
 * Runs a lease-expiry check through the shared SpaceNotification instance each time executeTask is
 * called, logging entry at INFO. Any exception from the check is caught and logged at SEVERE, so
 * it does not propagate out of executeTask. stopTask only logs, because the task keeps no running
 * state.
 */
package com.adventnet.facilities.space.task;

import com.adventnet.facilities.space.util.SpaceNotification;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LeaseNotificationTask implements Task {
	private Logger logger;
	private SpaceNotification spaceNotification;
	
	public LeaseNotificationTask(){
		logger = Logger.getLogger(LeaseNotificationTask.class.getName());
        // Captured once at construction and reused on every run.
        spaceNotification = SpaceNotification.getInstance();
        logger.log(Level.INFO,"LeaseNotificationTask instantiated. ");
	}
	
	public void executeTask(TaskContext context){
		logger.log(Level.INFO,"LeaseNotificationTask ---> executeTask() called ... ");
        try{
        	spaceNotification.checkForLeaseExpiry();
		}
        catch(Exception e){
        	logger.log(Level.SEVERE," Exception while trying to check for lease expiry", e);
        }
	}
	
	public void stopTask(){
        logger.log(Level.INFO,"LeaseNotificationTask ---> stopTask() called ... ");
    }
	
}
