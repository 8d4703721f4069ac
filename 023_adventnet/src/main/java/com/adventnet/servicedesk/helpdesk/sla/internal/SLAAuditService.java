/*
 * Registers the recurring SLA escalation job with the Helpdesk work engine when the service
 * starts, and skips registration if the job already exists. startService calls
 * scheduleSLAEscalationTask, which first runs checkTaskExists against the Templates and Task_Input
 * tables. Only when no task is linked to the escalation template does it build a task input and
 * schedule the workflow through a JNDI-looked-up WorkEngineService. Any scheduling failure becomes
 * a ServiceDeskException, which startService writes to the Helpdesk error log instead of letting
 * service start fail. The schedule and template names used here must match the ones the escalation
 * code reads back later.
 */
package com.adventnet.servicedesk.helpdesk.sla.internal;

import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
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

public class SLAAuditService extends ServiceMBeanSupport implements SLAAuditServiceMBean{
	
	private Logger logger = Logger.getLogger(SLAAuditService.class.getName());
	
	public SLAAuditService()
	{			
		logger.log(Level.INFO,"Inside SLAAuditService constructor ");
	}

	/**
	 * Catches the ServiceDeskException so a scheduling failure never aborts service start; the
	 * message goes to the Helpdesk error log, and a failure to log is itself only logged.
	 */
	public void startService()
	{
		logger.log(Level.INFO,"Inside startService");
		try
		{
			scheduleSLAEscalationTask();
		}
		catch(ServiceDeskException sde)
		{
			logger.log(Level.SEVERE,"Exception while trying to schedule task SLAEscalationTask ");
			try
			{
				ServiceDeskUtil.getInstance().populateErrorLog("Helpdesk",sde.getMessage(),"");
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

	 public void createService() {
		 logger.log(Level.INFO,"Inside createService");	     
	 }

	 public void destoryService() 
	 {
		 logger.log(Level.INFO,"Inside destoryService");
	 }
	 
	 
	 /**
	  * Schedules the workflow only once per installation; every exception on the way, including
	  * one from checkTaskExists, is wrapped below with error code 18005.
	  */
	 private void scheduleSLAEscalationTask() throws ServiceDeskException
	 {
			try
			{
				// If this check throws, the catch below turns it into the same
				// ServiceDeskException, so nothing is scheduled on that start.
				boolean taskExists = checkTaskExists();
				if(!taskExists)
				{
					logger.log(Level.INFO,"----->>>>> Going to schedule");
					
					// The task input is a DataObject holding a single new Task_Input row with no
					// values set, and it is handed to the scheduler as-is.
					DataObject spTaskInput = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
					Row taskInputRow = new Row("Task_Input");
					spTaskInput.addRow(taskInputRow);
					logger.log(Level.INFO,"----->>>>> Task Input added : "+spTaskInput);
					
					InitialContext ic = new InitialContext();
					// The work engine service is found by its JNDI name, and the engine is taken
					// for the "Helpdesk" module, the same module name used for the segmentation
					// owner below.
					WorkEngineService weSC = (WorkEngineService) ic.lookup("WorkEngineService");
					WorkEngine we = weSC.getWorkEngine("Helpdesk");
					logger.log(Level.INFO,"----->>>>> Workengine looked up : "+we);
					
					Scheduler scheduler = we.getScheduler(1);
					
					SegmentationParameters segParams = new SegmentationParameters();
					segParams.setOwnerModuleName("Helpdesk");
					
					logger.log(Level.INFO,"----->>>>> Going to schedule task : ");	
					// "SLAEscalationSchedule" is the schedule name
					// SLAEscalation.getScheduledPeriod looks up to find the run interval, and
					// "SLAEscalationTemplate" is the template name checkTaskExists searches for on
					// later starts.
					spTaskInput=scheduler.scheduleWorkFlow("SLAEscalationSchedule","SLAEscalationTemplate",null,spTaskInput,2,500,segParams);
					logger.log(Level.INFO,"----->>>>> Task added : "+spTaskInput);
				}
			}
			catch(Exception dae)
			{		
				logger.log(Level.SEVERE,"Exception while trying to schedule task SLAEscalationTask ");
				ServiceDeskException sde = new ServiceDeskException("Exception while trying to schedule task SLAEscalationTask. SLAEscalation will not happen in the system.",dae);
				sde.setErrorCode(18005);
				throw sde;
			}
	 }
		 
	 /**
	  * Decides whether the escalation task was already scheduled by reading Templates rows named
	  * SLAEscalationTemplate together with Task_Input rows joined on TEMPLATE_ID =
	  * WORKFLOW_TEMPLATE_ID.
	  */
	 private boolean checkTaskExists() throws Exception
	 {
			boolean exists = false;
			Criteria c = null;
			try
			{
				SelectQueryImpl sq = new SelectQueryImpl(new Table("Templates"));      									    			
				sq.addSelectColumn(new Column("Templates", "*"));
				sq.addSelectColumn(new Column("Task_Input", "*"));
				// The criteria object is kept in the outer variable because the failure path below
				// reuses it for a delete.
				c = new Criteria(new Column("Templates","NAME"),"SLAEscalationTemplate",0);
				sq.setCriteria(c);
				
				String column1[] = {"TEMPLATE_ID"};
				String column2[] = {"WORKFLOW_TEMPLATE_ID"};
				Join j1 = new Join("Templates","Task_Input",column1,column2,2); 
				sq.addJoin(j1);
				
				DataObject doObject =  ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
				
				// An empty result, or a result with no WORKFLOW_TEMPLATE_ID value, leaves exists
				// false, and the caller then schedules a new task.
				if(!doObject.isEmpty())
				{
					Long wfID = (Long)doObject.getFirstValue("Task_Input","WORKFLOW_TEMPLATE_ID");
					if(wfID != null)
					{
						exists = true;
						logger.log(Level.INFO,"----->>>>> Task for SLAEscalationTemplate exists already ");
					}
				}
				
				return exists;
			}
			catch(Exception e)
			{
				logger.log(Level.FINE,"Exception while trying to check whether task SLAEscalationTemplate has been scheduled already.", e);
				try{
					ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
				}
				catch(Exception se)
				{
					logger.log(Level.FINE,"Exception while trying to delete the task scheduled for SLAEscalationTemplate.", se);
				}
				throw e;
			}
		}
	 
}
