/*
 * Runs a purchase-order overdue check as soon as the service starts, then registers a recurring
 * workflow for later checks. It registers that workflow only if none is already set up.
 * startService first calls PurchaseNotification.checkForExpiredPO. It then calls
 * schedulePurchaseNotificationTask, which asks checkTaskExists whether a Task_Input row is already
 * tied to the notification template. If no such row exists, it schedules
 * "PurchaseNotificationSchedule" on the "Asset" work engine. The other lifecycle methods only
 * write log lines.
 */
package com.adventnet.servicedesk.purchase.internal;

import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.service.ServiceMBeanSupport;
import com.adventnet.servicedesk.purchase.util.PurchaseNotification;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.scheduler.Scheduler;
import com.adventnet.workengine.service.WorkEngineService;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;

    public class PurchaseAuditService extends ServiceMBeanSupport implements PurchaseAuditServiceMBean 
    {
        private Logger logg = Logger.getLogger(PurchaseAuditService.class.getName());
        
        public PurchaseAuditService() {
            logg.log(Level.INFO, "Inside PurchaseAuditService constructor ");
        }
            
        /**
         * Both steps share one try block, so an exception from the immediate check also skips the
         * scheduling step. Any failure is logged at INFO level, and the service still starts.
         */
        public void startService() {
            try{
                PurchaseNotification.getInstance().checkForExpiredPO();
                schedulePurchaseNotificationTask();
            }
            catch(Exception e){
	              logg.log(Level.INFO,"Exception while checking for PO expiry");
            }
            logg.log(Level.INFO, "Inside startService");
        }
            
        public void stopService() 
        {
            logg.log(Level.INFO, "Inside stopService");
        }

        public void createService()
        {
            logg.log(Level.INFO, "Inside createService");
        }
    
        public void destoryService()
        {
            logg.log(Level.INFO, "Inside destoryService");
        }
    
        private void schedulePurchaseNotificationTask()
        {
            try {
                // Without this check, every service start would add another copy of the same
                // recurring workflow.
                boolean taskExists = checkTaskExists();
                if(!taskExists)
                {
                    logg.log(Level.INFO,"----->>>>> Going to schedule");
                    // The workflow input is a data object holding one bare Task_Input row; the
                    // scheduler fills the row and returns it.
                    DataObject spTaskInput = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    Row taskInputRow = new Row("Task_Input");
                    spTaskInput.addRow(taskInputRow);
                    logg.log(Level.INFO,"----->>>>> Task Input added : "+spTaskInput);
                    
                    InitialContext ic = new InitialContext();
                    // The work engine is found through JNDI, so this call fails, and is logged
                    // below, if "WorkEngineService" is not bound.
                    WorkEngineService weSC = (WorkEngineService)ic.lookup("WorkEngineService");
                    WorkEngine we = weSC.getWorkEngine("Asset");
                    logg.log(Level.INFO,"----->>>>> Workengine looked up : "+we);
                    
                    Scheduler scheduler = we.getScheduler(1);
                    SegmentationParameters segParams = new SegmentationParameters();
                    segParams.setOwnerModuleName("Asset");
                    
                    logg.log(Level.INFO,"----->>>>> Going to schedule task : ");                
                    // The schedule and template names here must match the names that
                    // PurchaseNotification.getScheduledPeriod and checkTaskExists query for.
                    // Otherwise the overdue window reads as zero, or a duplicate task gets
                    // scheduled on the next start.
                    spTaskInput = scheduler.scheduleWorkFlow("PurchaseNotificationSchedule", "PurchaseNotificationTemplate", null, spTaskInput,2, 500, segParams);                
                    logg.log(Level.INFO,"----->>>>> Task added : "+spTaskInput);
                }
            } catch(Exception e) {
               e.printStackTrace();
               logg.log(Level.SEVERE,"Exception while trying to schedule task PurchaseNotificationTask ");
            }
        }
      
        /**
         * Returns true only when the named template has at least one joined Task_Input row with a
         * non-null WORKFLOW_TEMPLATE_ID. Query failures are thrown to the caller, which then
         * schedules nothing.
         */
        private boolean checkTaskExists() throws Exception 
        {
            boolean exists = false;
            SelectQueryImpl sq = new SelectQueryImpl(new Table("Templates"));
            sq.addSelectColumn(new Column("Templates","*"));
            sq.addSelectColumn(new Column("Task_Input","*"));
            Criteria c = new Criteria( new Column("Templates", "NAME"), "PurchaseNotificationTemplate", QueryConstants.EQUAL);
            sq.setCriteria(c);

            String[] column1 = { "TEMPLATE_ID" };
            String[] column2 = { "WORKFLOW_TEMPLATE_ID" };
            // The inner join drops templates that have no task input, so an empty result means the
            // template has never been scheduled.
            Join j1 = new Join("Templates", "Task_Input", column1, column2, Join.INNER_JOIN);
            sq.addJoin(j1);
            DataObject doObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            if(!doObject.isEmpty()) {
                Long wfID = (Long)doObject.getFirstValue("Task_Input","WORKFLOW_TEMPLATE_ID");
                if(wfID!=null) {
                    exists = true;
                    logg.log(Level.INFO,"----->>>>> Task for PurchaseNotificationTemplate exists already ");
                }
            }
            return exists;
        }
    }
