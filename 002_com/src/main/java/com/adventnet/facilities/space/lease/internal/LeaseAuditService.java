/*
 * Checks for expiring leases when the service starts, then copies the SSO status and AD-imported
 * domains from FDServiceDeskUtil into AuthenticateNtlm. Finally it makes sure a workflow exists
 * for the "ScheduledSpaceLeaseTemplate" template. checkTaskExists queries Templates inner-joined
 * to Task_Input, and scheduleLeaseNotificationTask schedules the "SpaceLeaseSchedule" workflow on
 * the "Asset" work engine only when that query finds nothing. Any scheduling failure is wrapped as
 * a ServiceDeskException with error code 18005, which startService catches and writes to the error
 * log under "Lease". The other lifecycle methods only log.
 */
package com.adventnet.facilities.space.lease.internal;

import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.space.util.SpaceNotification;
import com.adventnet.facilities.tools.AuthenticateNtlm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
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

public class LeaseAuditService extends ServiceMBeanSupport implements LeaseAuditServiceMBean {

    private Logger logger = Logger.getLogger(LeaseAuditService.class.getName());

    public LeaseAuditService() {
        logger.log(Level.INFO, "Inside LeaseAuditService constructor ");
    }

    /**
     * The three steps run in order. The expiry check sits outside any try block, so an exception
     * from it propagates and skips the later steps. A failure in the SSO step is only logged and
     * does not stop scheduling.
     */
    public void startService() {

        logger.log(Level.INFO, "Inside startService");
        SpaceNotification.getInstance().checkForLeaseExpiry();
        try {
            logger.log(Level.INFO, "Inside SLAACTION");
            AuthenticateNtlm.setSSOStatus(FDServiceDeskUtil.getInstance().getSSOStatus());
            AuthenticateNtlm.setADImportedDomains(FDServiceDeskUtil.getInstance().getADImportedDomains());
        }catch(Exception e) {
            logger.log(Level.SEVERE, "Exception while trying get sso status or Adhash");
        }
        try{
            scheduleLeaseNotificationTask();
        }
        catch(ServiceDeskException sde)
        {
            logger.log(Level.SEVERE, "Exception while trying to schedule task LeaseNotificationTask ");
            try{
                // Records the scheduling failure under module "Lease". A failure here is only
                // logged, so startService still returns normally.
                ServiceDeskUtil.getInstance().populateErrorLog("Lease", sde.getMessage(), "");
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE, "Exception while trying to populateErrorLog");
            }
        } 
    }

    public void stopService() {
        logger.log(Level.INFO, "Inside stopService");
    }

    public void createService() {
        logger.log(Level.INFO, "Inside createService");
    }

    public void destoryService() {
        logger.log(Level.INFO, "Inside destoryService");
    }

    /**
     * The check runs before scheduling so that restarting the service does not add a second
     * workflow for the same template. Every exception is rethrown as a single
     * ServiceDeskException.
     */
    private void scheduleLeaseNotificationTask() throws ServiceDeskException
    {
       try{
           boolean taskExists = checkTaskExists("ScheduledSpaceLeaseTemplate");
           
           if(!taskExists)
           {
               logger.log(Level.INFO, "----->>>>> Going to schedule");
               // The scheduler receives a DataObject holding one new Task_Input row with no values
               // set. The variable is then reassigned to the scheduler's returned DataObject,
               // which is only logged.
               DataObject spTaskInput = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
               Row taskInputRow = new Row("Task_Input");
               
               spTaskInput.addRow(taskInputRow);
               
               logger.log(Level.INFO, "----->>>>> Task Input added : " + spTaskInput);

               InitialContext ic = new InitialContext();
               // Looks up the work engine service by its JNDI name and takes the engine registered
               // as "Asset", which matches the owner module set in the segmentation parameters.
               WorkEngineService weSC = (WorkEngineService) ic.lookup("WorkEngineService");

               WorkEngine we = weSC.getWorkEngine("Asset");
               logger.log(Level.INFO, "----->>>>> Workengine looked up : " + we);
               Scheduler scheduler = we.getScheduler(1);

               SegmentationParameters segParams = new SegmentationParameters();
               segParams.setOwnerModuleName("Asset");

               logger.log(Level.INFO, "----->>>>> Going to schedule task : ");
               
               spTaskInput = scheduler.scheduleWorkFlow("SpaceLeaseSchedule", "ScheduledSpaceLeaseTemplate", null, spTaskInput, 2, 500, segParams);
               logger.log(Level.INFO, "----->>>>> Task added : " + spTaskInput);
           }
       }
       catch(Exception dae)
       {
           logger.log(Level.SEVERE, "Exception while trying to schedule task LeaseNotificationTask ");
           // Error code 18005 goes with a message saying space notifications will not happen,
           // because no workflow was created.
           ServiceDeskException sde = new ServiceDeskException("Exception while trying to schedule task LeaseNotificationTask. SpaceNotification will not happen in the system.", dae);
           sde.setErrorCode(18005);
           throw sde;
       }  
    }
    
    /**
     * Returns true only when a Templates row whose NAME equals templateName has a matching
     * Task_Input row with a non-null WORKFLOW_TEMPLATE_ID. For example, if the template exists but
     * no task input references it, the inner join returns nothing and the result is false.
     */
    private boolean checkTaskExists(String templateName) throws Exception
    {
        boolean exists = false;
        
        SelectQueryImpl sq = new SelectQueryImpl(new Table("Templates"));
        sq.addSelectColumn(new Column("Templates", "*"));
        sq.addSelectColumn(new Column("Task_Input", "*"));

        Criteria c = new Criteria(new Column("Templates", "NAME"), templateName, QueryConstants.EQUAL);
        sq.setCriteria(c);

        String[] column1 = {"TEMPLATE_ID"};
        String[] column2 = {"WORKFLOW_TEMPLATE_ID"};
        // Joins Templates.TEMPLATE_ID to Task_Input.WORKFLOW_TEMPLATE_ID. Because it is an inner
        // join, templates with no task input drop out of the result.
        Join j1 = new Join("Templates", "Task_Input", column1, column2, Join.INNER_JOIN);
        
        sq.addJoin(j1);

        DataObject doObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        if(!doObject.isEmpty())
        {
            // Only the first Task_Input value is read, so several matching rows count the same as
            // one.
            Long wfID = (Long) doObject.getFirstValue("Task_Input", "WORKFLOW_TEMPLATE_ID");
            if(wfID !=null)
            {
                exists = true;
                logger.log(Level.INFO, "----->>>>> Task for {0} exists already ", new Object[]{templateName});
            }
        }
      
        return exists;
    }
}
