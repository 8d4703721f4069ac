/*
 * Runs one room booking reminder check when the service starts, then makes sure a recurring
 * workflow for the template "ScheduledRoomBookingTemplate" is registered with the "Asset" work
 * engine scheduler, so that later checks run through the scheduler. Before scheduling,
 * checkTaskExists looks the template up in Templates joined to Task_Input, and a new workflow is
 * scheduled only when no such task row is found, so a restart does not register it a second time.
 * Scheduling failures come back as a ServiceDeskException, which startService logs and writes to
 * the error log instead of letting the start fail. The other lifecycle methods only log.
 */
package com.adventnet.facilities.roombooking.internal;

import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.roombooking.util.RoomBookingNotification;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.service.ServiceMBeanSupport;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.scheduler.Scheduler;
import com.adventnet.workengine.service.WorkEngineService;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;

public class RoomBookingAuditService extends ServiceMBeanSupport implements RoomBookingAuditServiceMBean
{
	private Logger logger = Logger.getLogger(RoomBookingAuditService.class.getName());
	public RoomBookingAuditService()
	{
		logger.log(Level.INFO,"Inside LeaseAuditService constructor ");
	}
	public void startService() 
	{
		logger.log(Level.INFO,"Inside startService");
		
		// notifyLeaseExpiry catches its own exceptions, so scheduling is still attempted after
		// this immediate pass.
		RoomBookingNotification.getInstance().checkForLeaseExpiry();
		try
		{
			scheduleNotificationTask();
		}
		catch(ServiceDeskException sde)
		{
			logger.log(Level.SEVERE,"Exception while trying to schedule task LeaseNotificationTask ");
			try
			{
				// A failure while writing the error log is only logged, so the service still
				// starts, but with no schedule.
				ServiceDeskUtil.getInstance().populateErrorLog("Lease", sde.getMessage(), "");
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception while trying to populateErrorLog");
			}
		}
	}

	public void stopService() 
	{
		logger.log(Level.INFO,"Inside stopService");
	}

	public void createService() 
	{
		logger.log(Level.INFO,"Inside createService");
	}

	public void destoryService() 
	{
		logger.log(Level.INFO,"Inside destoryService");
	}

	/**
	 * Builds a DataObject holding one empty Task_Input row, looks up WorkEngineService through
	 * JNDI, and schedules workflow "RoomBookingSchedule" with the template for owner module
	 * "Asset". Any exception, including a failed lookup or the existence query, is rethrown as a
	 * ServiceDeskException with error code 18005.
	 */
	private void scheduleNotificationTask() throws ServiceDeskException
	{
		try
		{
			boolean taskExists = checkTaskExists("ScheduledRoomBookingTemplate");
			if(!taskExists)
			{
				logger.log(Level.INFO,"----->>>>> Going to schedule");
				DataObject spTaskInput = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();		    	
				Row taskInputRow=new Row("Task_Input");	
				spTaskInput.addRow(taskInputRow);
		    	logger.log(Level.INFO,"----->>>>> Task Input added : "+spTaskInput);
		    	InitialContext ic=new InitialContext();			  
		    	WorkEngineService weSC=(WorkEngineService) ic.lookup("WorkEngineService");

		    	WorkEngine we=weSC.getWorkEngine("Asset");
		    	logger.log(Level.INFO,"----->>>>> Workengine looked up : "+we);
		    	Scheduler scheduler=we.getScheduler(1);			   
		    	SegmentationParameters segParams=new SegmentationParameters();
	    		segParams.setOwnerModuleName("Asset");
		    	logger.log(Level.INFO,"----->>>>> Going to schedule task : ");

	        	// The returned DataObject replaces spTaskInput and is used only in the log line
	        	// that follows.
	        	spTaskInput = scheduler.scheduleWorkFlow("RoomBookingSchedule",			         			         		
		        		"ScheduledRoomBookingTemplate", null, 
		        		spTaskInput,2,500,segParams);
		        logger.log(Level.INFO,"----->>>>> Task added : "+spTaskInput);
		    }
		}
		catch(Exception dae)
		{
			logger.log(Level.SEVERE,"Exception while trying to schedule task LeaseNotificationTask ");
			ServiceDeskException sde = new ServiceDeskException("Exception while trying to schedule task LeaseNotificationTask. RoomBookingNotification will not happen in the system.",dae);
			sde.setErrorCode(18005);
			throw sde;
		}
	}
	/**
	 * Because of the inner join, a template with no matching Task_Input row gives an empty result
	 * and false. The method returns true only when the first Task_Input row has a non-null
	 * WORKFLOW_TEMPLATE_ID.
	 */
	private boolean checkTaskExists(String templateName) throws Exception
	{	
		boolean exists = false;
		SelectQueryImpl sq = new SelectQueryImpl(new Table("Templates"));
		sq.addSelectColumn(new Column("Templates","*"));
		sq.addSelectColumn(new Column("Task_Input","*"));
		Criteria c = new Criteria(new Column("Templates","NAME"),templateName,QueryConstants.EQUAL);
		sq.setCriteria(c);    	
		String column1[]={"TEMPLATE_ID"};
		String column2[]={"WORKFLOW_TEMPLATE_ID"};
				
		Join j1= new Join("Templates","Task_Input",
			column1,column2,Join.INNER_JOIN);
		
	    sq.addJoin(j1);		
	    
	 	DataObject doObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);	 	
	 	if(!doObject.isEmpty())
	 	{
		 	Long wfID = (Long)doObject.getFirstValue("Task_Input","WORKFLOW_TEMPLATE_ID");
		 	if(wfID != null)
		 	{
		 		exists = true;
		 		logger.log(Level.INFO,"----->>>>> Task for {0} exists already ",new Object[] {templateName});
		 	}		 	
	 	}	 	
	 	return exists;
	}		
	
}
