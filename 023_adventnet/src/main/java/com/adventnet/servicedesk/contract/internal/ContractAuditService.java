/*
 * Runs contract checks when the service starts. It first checks for contract expiry, then makes
 * sure a contract notification workflow is scheduled with the Asset work engine, and finally
 * starts domain discovery on a separate thread. Scheduling is skipped when the database already
 * links the notification template to a task input, so repeated starts do not add a second
 * schedule. A scheduling failure is logged and written to the error log, but it does not stop
 * startup or the discovery thread. The other lifecycle methods only log.
 */
package com.adventnet.servicedesk.contract.internal;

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
import com.adventnet.servicedesk.contract.util.ContractNotification;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.scheduler.Scheduler;
import com.adventnet.workengine.service.WorkEngineService;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;

public class ContractAuditService extends ServiceMBeanSupport implements ContractAuditServiceMBean
{
    private Logger logger = Logger.getLogger(ContractAuditService.class.getName());

    public ContractAuditService()
    {
        logger.log(Level.INFO, "Inside ContractAuditService constructor ");
    }

    /**
     * The expiry check runs synchronously before scheduling, and the discovery thread is started
     * after the scheduling try block returns or its exception is caught.
     */
    public void startService()
    {
        logger.log(Level.INFO, "Inside startService");
        ContractNotification.getInstance().checkForContractExpiry();
        try
        {
            scheduleContractNotificationTask();
        }
        catch(com.adventnet.servicedesk.ServiceDeskException sde)
        {
            logger.log(Level.SEVERE,"Exception while trying to schedule task ContractNotificationTask ");
            try
            {
                // If writing to the error log also fails, only a log line remains and that
                // exception is swallowed, so startup carries on to domain discovery.
                ServiceDeskUtil.getInstance().populateErrorLog("Contract", sde.getMessage(), "");
            }
            catch(Exception e)
            {
           	 logger.log(Level.SEVERE,"Exception while trying to populateErrorLog");
            }
        }
        (new InitDomains()).start();
    }

    public void stopService()
    {
        logger.log(Level.INFO, "Inside stopService");
    }

    public void createService()
    {
        logger.log(Level.INFO, "Inside createService");
    }

    public void destoryService()
    {
        logger.log(Level.INFO, "Inside destoryService");
    }

    /**
     * Checks for an existing schedule first. If there is none, it builds a data object holding one
     * new Task_Input row and passes it to the Asset work engine's scheduler with the notification
     * schedule and template names. Any exception, including a failed JNDI lookup, is rethrown as a
     * ServiceDeskException with error code 18005 and the original cause.
     */
    private void scheduleContractNotificationTask() throws ServiceDeskException
    {
    	try
    	{
    		boolean taskExists = checkTaskExists();
    		if(!taskExists)
    		{
                logger.log(Level.INFO, "----->>>>> Going to schedule");
                DataObject spTaskInput = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                Row taskInputRow = new Row("Task_Input");
                spTaskInput.addRow(taskInputRow);
                logger.log(Level.INFO, "----->>>>> Task Input added : "+spTaskInput);
                InitialContext ic = new InitialContext();
                WorkEngineService weSC = (WorkEngineService)ic.lookup("WorkEngineService");
                WorkEngine we = weSC.getWorkEngine("Asset");
                logger.log(Level.INFO, "----->>>>> Workengine looked up : "+we);
                Scheduler scheduler = we.getScheduler(1);
                SegmentationParameters segParams = new SegmentationParameters();
                // The owner module is set to Asset, the same module whose work engine was looked
                // up above.
                segParams.setOwnerModuleName("Asset");
                logger.log(Level.INFO, "----->>>>> Going to schedule task : ");
                // The data object returned by the scheduler replaces the input, so the log line
                // below prints what the scheduler returned.
                spTaskInput = scheduler.scheduleWorkFlow("ContractNotificationSchedule", "ContractNotificationTemplate", null, spTaskInput, 2, 500, segParams);
                logger.log(Level.INFO, "----->>>>> Task added : "+spTaskInput);
    		}
    	}
    	catch(Exception dae)
        {
    		logger.log(Level.SEVERE,"Exception while trying to schedule task ContractNotificationTask ");
    		ServiceDeskException sde = new ServiceDeskException("Exception while trying to schedule task ContractNotificationTask. ContractNotification will not happen in the system.",dae);
    		sde.setErrorCode(18005);
    		throw sde;
    	}
    }
    /**
     * Returns true only when the query returns data and the first Task_Input WORKFLOW_TEMPLATE_ID
     * it holds is non-null. An empty result or a null id counts as not scheduled, which lets the
     * caller schedule the task.
     */
    private boolean checkTaskExists() throws Exception
    {
        boolean exists = false;
        SelectQueryImpl sq = new SelectQueryImpl(new Table("Templates"));
        sq.addSelectColumn(new Column("Templates","*"));
        sq.addSelectColumn(new Column("Task_Input","*"));
        Criteria c=new Criteria(new Column("Templates","NAME"),"ContractNotificationTemplate",0);
        sq.setCriteria(c);
        String []column1 = {"TEMPLATE_ID"};
        String []column2 = {"WORKFLOW_TEMPLATE_ID"};
        // Links Templates.TEMPLATE_ID to Task_Input.WORKFLOW_TEMPLATE_ID, so a task input is found
        // only through the template it belongs to.
        Join j1=new Join("Templates","Task_Input",column1,column2,2);
        sq.addJoin(j1);
        DataObject doObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        if(!doObject.isEmpty())
        {
            // Only the first value is read, so further matching rows do not change the outcome.
            Long wfID = (Long)doObject.getFirstValue("Task_Input","WORKFLOW_TEMPLATE_ID");
            if(wfID != null)
            {
                exists = true;
                logger.log(Level.INFO, "----->>>>> Task for ContractNotificationTemplate exists already ");
            }
        }
        return exists;
    }
}
