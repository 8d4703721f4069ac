/*
 * Work engine task that runs one booking reminder check each time it executes, through the shared
 * RoomBookingNotification singleton.
 */
package com.adventnet.facilities.roombooking.task;

import com.adventnet.facilities.roombooking.util.RoomBookingNotification;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RoomBookingNotificationTask implements Task 
{
	private Logger logger = Logger.getLogger(RoomBookingNotificationTask.class.getName());
	private RoomBookingNotification notification=null;

	public RoomBookingNotificationTask()
	{
		// The singleton is fetched once here and reused, so its record of bookings already
		// notified carries over between runs.
		notification = RoomBookingNotification.getInstance();
		logger.log(Level.INFO,"LeaseNotificationTask instantiated. ");
	}
	public void executeTask(TaskContext context) 
	{
		logger.log(Level.INFO,"LeaseNotificationTask ---> executeTask() called ... ");
		try
		{
			notification.checkForLeaseExpiry();
		}
		catch(Exception e)
		{
			// The exception is logged instead of propagated, so a failed run does not reach the
			// scheduler.
			logger.log(Level.SEVERE," Exception while trying to check for lease expiry", e);
		}
	}
	public void stopTask() 
	{
		logger.log(Level.INFO,"LeaseNotificationTask ---> stopTask() called ... ");
	}	
}
