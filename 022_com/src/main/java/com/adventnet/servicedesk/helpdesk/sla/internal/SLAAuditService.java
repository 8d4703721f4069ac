/*
 * Checks at creation that the stored build matches this build and that no failed upgrade is
 * recorded, and shuts the server down if either check fails. At start it prepares database state
 * and registers recurring work-engine workflows. startService first raises the work order and
 * conversation sequence counters to the highest stored ids and loads error codes. On non-Windows
 * hosts it also turns off SSO settings and the ADSyncronizationSchedule task inputs, then runs
 * each scheduling step in its own try block, so one failure is logged and the rest still run. Most
 * scheduling helpers share one path: checkTaskExists looks for the template's Task_Input row, and
 * when none exists a single empty Task_Input row is handed to scheduleWorkFlow on a work engine
 * found through JNDI, with failures rethrown as ServiceDeskException carrying error code 18005.
 */
package com.adventnet.servicedesk.helpdesk.sla.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.service.ServiceMBeanSupport;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.task.LicenseExpire;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.workorder.util.ConversationUtil;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The class holds no instance state beyond the static logger, so whether a task is already
 * scheduled is always decided from stored rows, never from fields.
 */
public class SLAAuditService extends ServiceMBeanSupport
        implements SLAAuditServiceMBean {

    /**
     * Static because the static checkMailFetching logs through it as well as the instance methods.
     */
    private static Logger logger = Logger.getLogger(SLAAuditService.class.getName());

    /** Creates a new instance of SLAAuditService */
    public SLAAuditService() {
        logger.log(Level.INFO, "Inside SLAAuditService constructor ");
    }

    /**
     * Steps run in a fixed order. resetRequestCounter and loadErrorCodesInMemory catch their own
     * failures, and every later step is wrapped here, so the server keeps starting even when a
     * workflow cannot be registered. The ServiceDeskException from the SLA, license, mail-checker
     * and conversation-migration steps is also written to the error log under the Helpdesk module.
     * Failures in the other steps only reach the logger.
     */
    public void startService() {
        logger.log(Level.INFO, "Inside startService");
        resetRequestCounter();
        loadErrorCodesInMemory();
        try {
            // indexOf returns -1 when "Windows" does not occur in the OS name, for example
            // "Linux", so the SSO and ADSyncronizationSchedule changes run only on hosts whose OS
            // name lacks that word. The match is case-sensitive.
            int os = System.getProperty("os.name").indexOf("Windows");
            if (os < 0) {
                stopScheduleADUserImportforLinux();
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while updating table value for linux " + e);
        }
        try {
            // Inside the helper, escalation scheduling is skipped when its template already has a
            // Task_Input row, so a restart does not add a second workflow.
            scheduleSLAEscalationTask();
        } catch (ServiceDeskException sde) {
            logger.log(Level.SEVERE, "Exception while trying to schedule task SLAEscalationTask ");
            try {
                ServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", sde.getMessage(), "");
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while trying to populateErrorLog");
            }
        }
        try {
            logger.log(Level.INFO, "Inside LicenseExpireService constructor ");
            scheduleLicenseExpireTask();
        } catch (ServiceDeskException sde) {
            logger.log(Level.SEVERE, "Exception while trying to schedule task LicenseExpireTask ");
            try {
                ServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", sde.getMessage(), "");
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while trying to populateErrorLog");
            }
        }

        try {
            // Acts only when the stored mail thread state says RUNNING; otherwise it returns
            // without touching schedules. Failures here go to the logger only, not to the error
            // log.
            checkMailFetching();
        } catch (Exception maile) {
            logger.log(Level.SEVERE, "Exception while checking for mail fetching task is enabled.", maile);
        }

        try {
            // Presence STATUS is written as false with no criteria. A failure is logged at INFO
            // only and does not stop startup.
            DBUtilities.getInstance().updateColumnStatus("Presence", "STATUS", false, null);
            logger.log(Level.INFO, "All users are set as out due to restart the server");
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception Setting out to all users");
        }
        try {
            logger.log(Level.INFO, "Setting mail checker ");
            // A null thread pool makes scheduleTask use the Helpdesk work engine and set Helpdesk
            // as the owner module.
            scheduleTask("MailFetchCheckerTemplate", "MailFetchCheckerSchedule", null);

        } catch (ServiceDeskException sde) {
            logger.log(Level.INFO, "Exception while trying to mail checker task " + sde);
            try {
                ServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", sde.getMessage(), "");
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while trying to populateErrorLog");
            }
        }
        try {
            // The current time in milliseconds is handed to ServiceDeskUtil; the error message
            // below shows it is kept in the GlobalConfig table.
            setServerStartTime(new Long(System.currentTimeMillis()));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while adding server start up time in GlobalConfig table.", e);
        }
        try {
            // This tracker is the only thing started here that stopService stops again.
            ServiceDeskUtil.getInstance().startMETracker();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while starting ME tracker", e);
        }
        try {
            ServiceDeskUtil.getInstance().saveDIDtoDB();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while saving did number to DB", e);
        }

        try {
            startBusinessRuleSchedule();
        } catch (Exception maile) {
            logger.log(Level.SEVERE, "Exception while starting BusinessRuleSchedule.", maile);
        }

        try {
            // Only the exact string "false" starts the migration. A null value or any other text,
            // such as "true" or "FALSE", skips it.
            String hasColumnsMigration = ServiceDeskUtil.getInstance().getGlobalConfigValue("HAS_COLUMNS", "Migration");
            if ("false".equals(hasColumnsMigration)) {
                startHasColumnsMigrationSchedule();
            }
        } catch (Exception maile) {
            logger.log(Level.SEVERE, "Exception while starting Has Columns Migration.", maile);
        }

        try {
            logger.log(Level.INFO, "Setting conversation migration thread");
            // For this template scheduleTask never calls scheduleWorkFlow. A missing task is
            // resumed through setConversationSchedule, and an existing one is re-enabled by
            // enableConversationMigrationSchedule unless migration is already complete.
            scheduleTask("ConversationMigrationTemplate", "ConversationMigrationSchedule", null);

        } catch (ServiceDeskException sde) {
            logger.log(Level.SEVERE, "Exception while trying conversation migration task ");
            try {
                ServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", sde.getMessage(), "");
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while trying to populateErrorLog");
            }
        }

        try {
            // As with the business rule and has-columns steps, a failure here is only logged, not
            // written to the error log.
            startSolExpNotifSchedule();
        } catch (Exception maile) {
            logger.log(Level.SEVERE, "Exception while starting startSolExpNotifSchedule.", maile);
        }
    }

    /**
     * Only the tracker is stopped. Workflows registered by startService stay in the database and
     * are found by checkTaskExists on the next start, so they are not scheduled again.
     */
    public void stopService() {
        logger.log(Level.INFO, "Inside stopService");
        try {
            ServiceDeskUtil.getInstance().stopMETracker();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while stopping ME tracker.", e);
        }
    }

    /**
     * Two gates each end in invokeShutDown followed by an IllegalStateException, so service
     * creation fails even if the shutdown call returns. The build check defaults to failing: if
     * isLatestBuild throws, isLatest stays false and the server is shut down.
     */
    public void createService() {
        boolean isLatest = false;
        logger.log(Level.INFO, "Inside createService");
        try {
            isLatest = ServiceDeskUtil.getInstance().isLatestBuild();
        } catch (Exception exp) {
            logger.log(Level.SEVERE, "Exception while getting build number." + exp.getMessage());
        }

        if (!isLatest) {
            logger.log(Level.SEVERE, "Error: The build number in GlobalConfig and build xml does not match!!!");
            logger.log(Level.SEVERE, "S H U T D O W N CALLED: The build number in GlobalConfig and build xml does not match!!!");
            LicenseExpire.getInstance().invokeShutDown();
            throw new IllegalStateException();
        }

        // The upgrade check defaults to passing: if the query throws, upgradeStatus stays true and
        // startup continues. Only the presence of a GlobalConfig row with CATEGORY hotfixupgrade
        // and PARAMETER status matters. Its PARAMVALUE is never read, so any such row stops the
        // server whatever its value.
        boolean upgradeStatus = true;

        try {
            Criteria c = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "hotfixupgrade", QueryConstants.EQUAL, false);
            Criteria c1 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "status", QueryConstants.EQUAL, false);
            c = c.and(c1);
            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", c);
            if (!dObj.isEmpty()) {
                upgradeStatus = false;
            }
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception while obtaining the hotfixupgrade entry from Globalconfig : ");
            ex.printStackTrace();
        }
        if (!upgradeStatus) {
            logger.log(Level.SEVERE, "-------------------------------------------------------------------------------------------------------------------------");
            logger.log(Level.SEVERE, "RECENT UPGRADE STATUS FAILED AND HENCE STOPPING THE SUPPORTCENTER TO START FURTHER. STARTING MAY LEAD TO UNDESIRED EFFECT");
            logger.log(Level.SEVERE, "-------------------------------------------------------------------------------------------------------------------------");
            try {
                ServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", "RECENT UPGRADE STATUS FAILED AND HENCE STOPPING THE SUPPORTCENTER TO START FURTHER", "");
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while trying to populateErrorLog");
            }
            logger.log(Level.SEVERE, "S H U T D O W N CALLED: Recent Upgrade status failed and hence stopping the servicedesk.");
            LicenseExpire.getInstance().invokeShutDown();
            throw new IllegalStateException();
        }


    }

    /**
     * Only logs; nothing is unscheduled or released here.
     */
    public void destoryService() {
        logger.log(Level.INFO, "Inside destoryService");
    }

    /**
     * Registers the SLAEscalationSchedule workflow for SLAEscalationTemplate at most once per
     * stored task. Any failure from checkTaskExists, the JNDI lookup or the scheduler is wrapped
     * in a ServiceDeskException with code 18005, which startService reports.
     */
    private void scheduleSLAEscalationTask() throws ServiceDeskException {
        try {
            boolean taskExists = checkTaskExists("SLAEscalationTemplate");
            if (!taskExists) {
                logger.log(Level.INFO, "----->>>>> Going to schedule");

                // The workflow input is a data object holding one Task_Input row with no columns
                // set. The data object scheduleWorkFlow returns replaces it, but is only logged.
                DataObject spTaskInput = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

                Row taskInputRow = new Row("Task_Input");

                spTaskInput.addRow(taskInputRow);

                logger.log(Level.FINE, "----->>>>> Task Input added : " + spTaskInput);


                // A new InitialContext with the default environment is built on each call. The
                // lookup throws a NamingException when WorkEngineService is not bound, and the
                // catch below turns it into the ServiceDeskException.
                javax.naming.InitialContext ic = new javax.naming.InitialContext();
                com.adventnet.workengine.service.WorkEngineService weSC = (com.adventnet.workengine.service.WorkEngineService) ic.lookup("WorkEngineService");
                com.adventnet.workengine.WorkEngine we = weSC.getWorkEngine("Helpdesk");
                logger.log(Level.INFO, "----->>>>> Workengine looked up : " + we);

                com.adventnet.workengine.scheduler.Scheduler scheduler = we.getScheduler(1);
                com.adventnet.cis.service.SegmentationParameters segParams = new com.adventnet.cis.service.SegmentationParameters();
                segParams.setOwnerModuleName("Helpdesk");

                logger.log(Level.INFO, "----->>>>> Going to schedule task : ");
                spTaskInput = scheduler.scheduleWorkFlow("SLAEscalationSchedule", "SLAEscalationTemplate", null, spTaskInput, 2, 500, segParams);
                logger.log(Level.FINE, "----->>>>> Task added : " + spTaskInput);
            }
        } catch (Exception dae) {
            logger.log(Level.SEVERE, "Exception while trying to schedule task SLAEscalationTask ");
            ServiceDeskException sde = new ServiceDeskException("Exception while trying to schedule task SLAEscalationTask. SLAEscalation will not happen in the system.", dae);
            sde.setErrorCode(18005);
            throw sde;
        }
    }

    /**
     * Returns true only when a Templates row named taskName has an inner-joined Task_Input row
     * whose WORKFLOW_TEMPLATE_ID is non-null. A missing template and a template with no Task_Input
     * both give an empty result and false, which leads the calling helper to schedule or resume
     * the workflow.
     */
    private boolean checkTaskExists(String taskName) throws Exception {
        boolean exists = false;
        Criteria c = null;
        logger.log(Level.INFO, "Checking Task " + taskName);
        try {
            SelectQuery sq = new SelectQueryImpl(new Table("Templates"));
            sq.addSelectColumn(Column.getColumn("Templates", "*"));
            sq.addSelectColumn(Column.getColumn("Task_Input", "*"));
            // Declared outside the try so the catch can reuse the same name filter to find the
            // template for cleanup.
            c = new Criteria(Column.getColumn("Templates", "NAME"), taskName, QueryConstants.EQUAL);
            sq.setCriteria(c);
            String[] column1 = {"TEMPLATE_ID"};
            String[] column2 = {"WORKFLOW_TEMPLATE_ID"};
            Join j1 = new Join("Templates", "Task_Input", column1, column2, Join.INNER_JOIN);
            sq.addJoin(j1);

            DataObject doObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            if (!doObject.isEmpty()) {
                // Only the first joined row is examined, so several Task_Input rows for one
                // template still count as one existing task.
                Long wfID = (Long) doObject.getFirstValue("Task_Input", "WORKFLOW_TEMPLATE_ID");
                if (wfID != null) {
                    exists = true;
                    logger.log(Level.INFO, "----->>>>> Task for " + taskName + " exists already ");
                }
            }
            return exists;
        } catch (Exception e) {
            logger.log(Level.FINE, "Exception while trying to check whether task " + taskName + " has been scheduled already.", e);
            try {
                Long templateId = (c == null) ? null : (Long) DBUtilities.getInstance().getResultObject("Templates", c, "TEMPLATE_ID");
                if (templateId != null) {
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(Column.getColumn("Task_Input", "WORKFLOW_TEMPLATE_ID"), templateId, QueryConstants.EQUAL));
                }
            } catch (Exception se) {
                logger.log(Level.FINE, "Exception while trying to delete the task scheduled for " + taskName, se);
            }
            throw e;
        }

    }

    /**
     * Follows the same path as scheduleSLAEscalationTask, for LicenseExpireTemplate under
     * LicenseExpireSchedule, with error code 18005 on failure.
     */
    private void scheduleLicenseExpireTask() throws ServiceDeskException {
        try {
            boolean taskExists = checkTaskExists("LicenseExpireTemplate");
            logger.log(Level.INFO, "----->>>>> Task for LicenseExpireTemplate scheduleLicenseExpireTask {0} :", taskExists);
            if (!taskExists) {
                logger.log(Level.INFO, "----->>>>> Going to schedule LicenseExpire");

                DataObject spTaskInput = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

                Row taskInputRow = new Row("Task_Input");

                spTaskInput.addRow(taskInputRow);

                logger.log(Level.FINE, "----->>>>> Task Input added LicenseExpire: " + spTaskInput);


                javax.naming.InitialContext ic = new javax.naming.InitialContext();
                com.adventnet.workengine.service.WorkEngineService weSC = (com.adventnet.workengine.service.WorkEngineService) ic.lookup("WorkEngineService");
                com.adventnet.workengine.WorkEngine we = weSC.getWorkEngine("Helpdesk");
                logger.log(Level.INFO, "----->>>>> Workengine looked up : LicenseExpire" + we);

                com.adventnet.workengine.scheduler.Scheduler scheduler = we.getScheduler(1);
                com.adventnet.cis.service.SegmentationParameters segParams = new com.adventnet.cis.service.SegmentationParameters();
                segParams.setOwnerModuleName("Helpdesk");

                logger.log(Level.INFO, "----->>>>> Going to schedule taskLicenseExpire : ");
                spTaskInput = scheduler.scheduleWorkFlow("LicenseExpireSchedule", "LicenseExpireTemplate", null, spTaskInput, 2, 500, segParams);
                logger.log(Level.FINE, "----->>>>> Task added LicenseExpire: " + spTaskInput);
            }
        } catch (Exception dae) {
            logger.log(Level.SEVERE, "Exception while trying to schedule task LicenseExpireTask ");
            ServiceDeskException sde = new ServiceDeskException("Exception while trying to schedule task LicenseExpireTask. LicenseExpire will not happen in the system.", dae);
            sde.setErrorCode(18005);
            throw sde;
        }
    }

    /**
     *
     * This method is used to reset the request id counter in seqgenstate table
     */
    public void resetRequestCounter() {
        // Each counter is set to the largest id found across the live and archive tables. For work
        // orders ConversationMergeInfo.OLDWOID is also included. With a WorkOrder max of 120, an
        // Arc_WorkOrder max of 150 and an OLDWOID max of 160, obj becomes 160 and is written to
        // CURRENTBATCHEND of the WorkOrder.WORKORDERID sequence row. Conversation ids use only
        // Conversation and Arc_Conversation.
        try {
            logger.log(Level.INFO, "Going to reset the WorkOrderId counter in SeqGenState table.");
            SelectQuery sq = new SelectQueryImpl(new Table("WorkOrder"));
            Column col = Column.getColumn("WorkOrder", "WORKORDERID");
            Column maxCol = col.maximum();
            sq.addSelectColumn(maxCol);

            CVTableModel reqModel = SelectQueryUtil.getInstance().getTableModel(sq);

            // The MAX query yields a single row, and its cell is null when the table is empty.
            Object obj = reqModel.getValueAt(0, 0);

            sq = new SelectQueryImpl(new Table("Arc_WorkOrder"));
            col = Column.getColumn("Arc_WorkOrder", "WORKORDERID");
            maxCol = col.maximum();
            sq.addSelectColumn(maxCol);

            reqModel = SelectQueryUtil.getInstance().getTableModel(sq);
            logger.log(Level.FINE, "Max id in Arc_Workorder table model : {0}", reqModel);
            Object arcWOObj = reqModel.getValueAt(0, 0);

            if (arcWOObj != null) {
                // The archive value wins when the live value is null or strictly smaller. The
                // comparison unboxes both values, so each cell must hold a Long.
                boolean isWOMax = (obj == null) || ((Long) arcWOObj > (Long) obj);
                if (isWOMax) {
                    obj = arcWOObj;
                }
            }

            // The workorder id in 'ConversationMergeInfo' may be higher than in the workorder and archived workorder tables
            sq = new SelectQueryImpl(new Table("ConversationMergeInfo"));
            col = Column.getColumn("ConversationMergeInfo", "OLDWOID");
            maxCol = col.maximum();
            sq.addSelectColumn(maxCol);

            reqModel = SelectQueryUtil.getInstance().getTableModel(sq);
            logger.log(Level.FINE, "Max id in table model (Arc_WorkOrder): {0}", reqModel);
            Object convMax = reqModel.getValueAt(0, 0);

            logger.log(Level.INFO, "Max id in CONVERSATIONMERGEINFO : {0}", convMax);

            // Same rule for the merge table: its maximum replaces obj when obj is still null or
            // smaller.
            if (convMax != null) {
                boolean isObjNull = (obj == null);
                boolean isConvWOMax = (obj != null) && ((Long) convMax > (Long) obj);
                if (isObjNull || isConvWOMax) {
                    obj = convMax;
                }
            }

            // No ids anywhere, or a largest id of 0, returns from the whole method, so the
            // conversation counter below is not reset either.
            if (obj == null) {
                return;
            }
            Long woId = (Long) obj;
            if (woId == 0) {
                return;
            }

            sq = new SelectQueryImpl(new Table("SeqGenState"));
            Criteria c = new Criteria(Column.getColumn("SeqGenState", "SEQNAME"), "WorkOrder.WORKORDERID", QueryConstants.LIKE);
            sq.setCriteria(c);
            col = Column.getColumn("SeqGenState", "*");
            sq.addSelectColumn(col);

            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

            // Only the first SeqGenState row returned is updated. When no sequence row matches,
            // containsTable is false and nothing is written.
            if (dObj.containsTable("SeqGenState")) {
                Row row = dObj.getRow("SeqGenState");
                // After this write, the sequence's current batch ends at the highest work order id
                // already stored.
                row.set("CURRENTBATCHEND", obj);
                dObj.updateRow(row);
                dObj = ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);
            }


            // Runs only after the work order update has been sent, so a failure from here on
            // leaves the work order counter reset and the conversation counter unchanged.
            logger.log(Level.INFO, "Going to reset the ConversationID counter in SeqGenState table.");
            SelectQuery sq1 = new SelectQueryImpl(new Table("Conversation"));
            Column col1 = Column.getColumn("Conversation", "CONVERSATIONID");
            Column maxCol1 = col1.maximum();
            sq1.addSelectColumn(maxCol1);

            CVTableModel reqModel1 = SelectQueryUtil.getInstance().getTableModel(sq1);

            Object obj1 = reqModel1.getValueAt(0, 0);

            sq1 = new SelectQueryImpl(new Table("Arc_Conversation"));
            col1 = Column.getColumn("Arc_Conversation", "CONVERSATIONID");
            maxCol1 = col1.maximum();
            sq1.addSelectColumn(maxCol1);

            reqModel1 = SelectQueryUtil.getInstance().getTableModel(sq1);
            logger.log(Level.FINE, "Max id in ARC_CONVERSATION table model : {0}", reqModel1);
            Object arcCOObj = reqModel1.getValueAt(0, 0);

            // Same archive rule as for work orders; no merge table is consulted for conversations.
            if (arcCOObj != null) {
                boolean isCOMax = (obj1 == null) || ((Long) arcCOObj > (Long) obj1);
                if (isCOMax) {
                    obj1 = arcCOObj;
                }
            }

            sq1 = new SelectQueryImpl(new Table("SeqGenState"));
            Criteria c1 = new Criteria(Column.getColumn("SeqGenState", "SEQNAME"), "Conversation.CONVERSATIONID", QueryConstants.LIKE);
            sq1.setCriteria(c1);
            col1 = Column.getColumn("SeqGenState", "*");
            sq1.addSelectColumn(col1);

            DataObject dObj1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);

            // As above, only the first matching sequence row is updated, and a missing row skips
            // the update.
            if (dObj1.containsTable("SeqGenState")) {
                Row row1 = dObj1.getRow("SeqGenState");
                row1.set("CURRENTBATCHEND", obj1);
                dObj1.updateRow(row1);
                dObj1 = ResourcesUtil.getInstance().getPersistenceRemote().update(dObj1);
            }
        } catch (Exception ee) {
            logger.log(Level.SEVERE, "Exception while fetching and setting max id for the workorder.", ee);
        }
    }

    /**
     * Acts only when SCPGlobalConfig has a MailFetching THREAD_STATE row whose PARAMVALUE equals
     * RUNNING, ignoring case; only the first such row is read. It then makes sure a
     * MailFetchingSchedule with a Task_Input row exists, creating the Schedule and Periodic rows
     * and enabling the task input when it does not. Exceptions propagate to startService.
     */
    private static void checkMailFetching() throws Exception {
        Criteria c = new Criteria(Column.getColumn("SCPGlobalConfig", "CATEGORY"), "MailFetching", QueryConstants.LIKE, false);
        Criteria c1 = new Criteria(Column.getColumn("SCPGlobalConfig", "PARAMETER"), "THREAD_STATE", QueryConstants.LIKE, false);
        c = c.and(c1);
        DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("SCPGlobalConfig", c);

        if (!dObj.isEmpty()) {
            Row row = dObj.getFirstRow("SCPGlobalConfig");
            String started = (String) row.get("PARAMVALUE");
            if ((started != null) && (started.equalsIgnoreCase("RUNNING"))) {
                logger.log(Level.INFO, "Mail service is running");


                String scheduleName = "MailFetchingSchedule";
                String table0 = "Schedule";
                String table1 = "Task_Input";

                SelectQuery sq = new SelectQueryImpl(new Table(table0));
                sq.addSelectColumn(Column.getColumn(table0, "*"));
                sq.addSelectColumn(Column.getColumn(table1, "*"));

                Criteria cc = new Criteria(Column.getColumn(table0, "SCHEDULE_NAME"), scheduleName, QueryConstants.EQUAL);
                sq.setCriteria(cc);

                String[] base = {"SCHEDULE_ID"};
                // The inner join on SCHEDULE_ID means a Schedule row with no Task_Input row also
                // gives an empty result and leads to the add branch below.
                Join j0 = new Join(table0, table1, base, base, Join.INNER_JOIN);
                sq.addJoin(j0);

                DataObject currentSchedule = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

                if (currentSchedule.isEmpty()) {
                    DataObject mailDO = ServiceDeskUtil.getInstance().getIncomingMailServerDetails();
                    // The period defaults to 1 when no incoming mail server is configured.
                    // Otherwise MAILFETCHINTERVAL of the IncomingMailServer row is used.
                    Long schedule = new Long(1);
                    if (!mailDO.isEmpty()) {
                        Row serverRow = mailDO.getRow("IncomingMailServer");
                        schedule = (Long) serverRow.get("MAILFETCHINTERVAL");
                    }
                    logger.log(Level.FINE, "Going to add periodic schedule task : ");
                    DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    Row sRow = new Row("Schedule");
                    sRow.set("SCHEDULE_NAME", "MailFetchingSchedule");
                    sRow.set("ADMIN_STATUS", "Enabled");
                    dObject.addRow(sRow);

                    Row periodicRow = new Row("Periodic");
                    // The Periodic row copies SCHEDULE_ID from the new Schedule row, and both rows
                    // go to the database in the single add call that follows.
                    periodicRow.set("SCHEDULE_ID", sRow.get("SCHEDULE_ID"));
                    periodicRow.set("TIME_PERIOD", schedule);
                    dObject.addRow(periodicRow);
                    logger.log(Level.FINE, "Going to add schedule period : {0} ", dObject);
                    ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
                    ServiceDeskUtil.getInstance();
                    // Runs after the rows are added, so the task input is enabled against a
                    // schedule that now exists.
                    ServiceDeskUtil.enableTaskInputForSchedule("MailFetchingSchedule", "MailFetchingTemplate");
                } else {
                    logger.log(Level.INFO, "Email schedule is already added.  Hence not scheduling again.");
                }
            }
        }
    }

    /**
     * Returns at once when ConversationUtil reports migration complete. Otherwise any Task_Input
     * rows of ConversationMigrationSchedule are deleted before setConversationSchedule resumes the
     * template; when no such schedule exists, the delete is skipped.
     */
    public void enableConversationMigrationSchedule() throws Exception {
        if (ConversationUtil.getInstance().isConversationMigrationCompleted()) {
            logger.log(Level.INFO, "Conversation migration is already completed hence not enabling the schedule again..");
            return;
        }
        logger.log(Level.INFO, "Going to schedule the conversation migration task");
        Criteria c = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "ConversationMigrationSchedule", QueryConstants.EQUAL);
        Long taskId = (Long) DBUtilities.getInstance().getResultObject("Schedule", c, "SCHEDULE_ID");
        if (taskId != null) {
            c = new Criteria(Column.getColumn("Task_Input", "SCHEDULE_ID"), taskId, QueryConstants.EQUAL);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
        }
        setConversationSchedule("ConversationMigrationTemplate");
    }

    /**
     * Resumes the template with a period in hours. The period is 12 by default, or the number held
     * in the cached GlobalConfig row CONVERSATION_MIGRATION / WE_MIGRATION_SLEEP_TIME, so a value
     * of "6" gives a 6-hour period. A non-numeric value throws NumberFormatException to the
     * caller; inside scheduleTask it is wrapped in a ServiceDeskException.
     */
    private void setConversationSchedule(String template) throws Exception {
        Long scheduleTime = new Long(12);
        DataObject globalConfigDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
        Criteria migCategoryCiteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "CONVERSATION_MIGRATION", QueryConstants.EQUAL);
        Criteria migParameterCriteria = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "WE_MIGRATION_SLEEP_TIME", QueryConstants.EQUAL);
        if (!globalConfigDO.isEmpty()) {
            Row globalConfigRow = globalConfigDO.getRow("GlobalConfig", migCategoryCiteria.and(migParameterCriteria));
            if (globalConfigRow != null) {
                scheduleTime = Long.parseLong((String) globalConfigRow.get("PARAMVALUE"));
            }
        }
        AdminUtil.getInstance().resumeTask(template, scheduleTime, "Hours");
    }

    private void setServerStartTime(Long startTime) throws Exception {
        ServiceDeskUtil.getInstance().setServerStartTime(startTime);
    }

    /**
     * Generic form of the scheduling path. A null threadPool selects the Helpdesk work engine and
     * sets Helpdesk as owner module. Any other name selects that engine and leaves the owner
     * module unset. ConversationMigrationTemplate never reaches scheduleWorkFlow; it is resumed or
     * re-enabled instead.
     */
    private void scheduleTask(String templateName, String scheduleName, String threadPool) throws ServiceDeskException {
        try {
            boolean taskExists = checkTaskExists(templateName);
            // Creating a new Task Scheduler for conversation migration if it hasn't been set.
            if (!taskExists) {
                // The conversation template is started through setConversationSchedule with the
                // configured hour period, and the method returns before any Task_Input row is
                // built.
                if (templateName.equals("ConversationMigrationTemplate")) {
                    logger.log(Level.INFO, "Conversation schedule is not enabled. Enabling a new schedule.");
                    setConversationSchedule("ConversationMigrationTemplate");
                    return;
                }
                logger.log(Level.INFO, "Going to schedule template : {0} with schedule name : {1}", new Object[]{templateName, scheduleName});

                DataObject spTaskInput = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

                Row taskInputRow = new Row("Task_Input");

                spTaskInput.addRow(taskInputRow);

                logger.log(Level.FINE, "Task Input added : " + spTaskInput);


                javax.naming.InitialContext ic = new javax.naming.InitialContext();
                com.adventnet.workengine.service.WorkEngineService weSC = (com.adventnet.workengine.service.WorkEngineService) ic.lookup("WorkEngineService");
                com.adventnet.workengine.WorkEngine we = null;
                com.adventnet.cis.service.SegmentationParameters segParams = new com.adventnet.cis.service.SegmentationParameters();
                if (threadPool != null) {
                    we = weSC.getWorkEngine(threadPool);
                } else {
                    we = weSC.getWorkEngine("Helpdesk");
                    segParams.setOwnerModuleName("Helpdesk");
                }
                logger.log(Level.INFO, "Workengine looked up : " + we);

                com.adventnet.workengine.scheduler.Scheduler scheduler = we.getScheduler(1);

                logger.log(Level.INFO, "Going to invoke schedule task : ");
                spTaskInput = scheduler.scheduleWorkFlow(scheduleName, templateName, null, spTaskInput, 2, 500, segParams);
                logger.log(Level.FINE, "Task added : " + spTaskInput);
            } // The schedule already exists, so the conversation migration schedule is enabled again.
            else if (templateName.equals("ConversationMigrationTemplate")) {
                // Runs on every start while migration is incomplete, removing the schedule's
                // Task_Input rows and resuming the template again.
                enableConversationMigrationSchedule();
            }
        } catch (Exception dae) {
            logger.log(Level.INFO, "Exception while trying to schedule " + scheduleName);
            logger.log(Level.INFO, "Exception while trying to schedule " + dae);
            // All scheduling failures share error code 18005, so the schedule and template names
            // in the message are what tell them apart.
            ServiceDeskException sde = new ServiceDeskException("Exception while trying to schedule " + scheduleName + ". " + templateName + " will not happen in the system.", dae);
            sde.setErrorCode(18005);
            throw sde;
        }
    }

    /**
     * Sets PARAMVALUE to "false" in the GlobalConfig rows of category SSO and sets
     * OPERATIONAL_STATUS to 4 in the Task_Input rows of ADSyncronizationSchedule. Failures are
     * logged at INFO and swallowed, so the caller's catch is not reached from here.
     */
    private void stopScheduleADUserImportforLinux() {
        try {

            Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "SSO", QueryConstants.EQUAL);
            DataObject globalConfigDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", crit);
            // When no SSO row exists, the GlobalConfig update is skipped, but the schedule part
            // below still runs.
            if (!globalConfigDO.isEmpty()) {
                DBUtilities.getInstance().updateColumnStatus("GlobalConfig", "PARAMVALUE", "false", crit);
            }
            SelectQueryImpl sqi = new SelectQueryImpl(new Table("Schedule"));
            Criteria schCrit = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "ADSyncronizationSchedule", QueryConstants.EQUAL);
            String[] joinCol1 = {"SCHEDULE_ID"};
            String[] joinCol2 = {"SCHEDULE_ID"};
            // The left join keeps the Schedule row even when it has no Task_Input row. Only the
            // first Schedule row's id is used for the update.
            Join join = new Join("Schedule", "Task_Input", joinCol1, joinCol2, Join.LEFT_JOIN);
            sqi.addJoin(join);
            sqi.addSelectColumn(Column.getColumn("Schedule", "SCHEDULE_ID"));
            sqi.addSelectColumn(Column.getColumn("Task_Input", "INSTANCE_ID"));
            sqi.setCriteria(schCrit);
            DataObject task_inputDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
            if (!task_inputDO.isEmpty()) {
                Row scheduleRow = task_inputDO.getRow("Schedule");
                Long scheduleId = (Long) scheduleRow.get("SCHEDULE_ID");
                Criteria scheduleCrit = new Criteria(Column.getColumn("Task_Input", "SCHEDULE_ID"), scheduleId, QueryConstants.EQUAL);
                DBUtilities.getInstance().updateColumnStatus("Task_Input", "OPERATIONAL_STATUS", 4, scheduleCrit);
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while updating globalconfig for linux  " + e);

        }
    }

    /**
     * Follows the same scheduling path for BusinessRuleTemplate, then resets TRANSACTION_TIME of
     * the new schedule's Scheduled_WorkFlow row to 0. The reset happens only when the workflow was
     * just scheduled; an existing schedule is left untouched.
     */
    private void startBusinessRuleSchedule() throws ServiceDeskException {
        try {
            boolean taskExists = checkTaskExists("BusinessRuleTemplate");
            if (!taskExists) {
                logger.log(Level.INFO, "----->>>>> Going to schedule BusinessRuleSchedule");
                DataObject spTaskInput = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

                Row taskInputRow = new Row("Task_Input");

                spTaskInput.addRow(taskInputRow);

                logger.log(Level.FINE, "----->>>>> Task Input added : " + spTaskInput);


                javax.naming.InitialContext ic = new javax.naming.InitialContext();
                com.adventnet.workengine.service.WorkEngineService weSC = (com.adventnet.workengine.service.WorkEngineService) ic.lookup("WorkEngineService");
                com.adventnet.workengine.WorkEngine we = weSC.getWorkEngine("Helpdesk");
                logger.log(Level.INFO, "----->>>>> Workengine looked up : " + we);

                com.adventnet.workengine.scheduler.Scheduler scheduler = we.getScheduler(1);
                com.adventnet.cis.service.SegmentationParameters segParams = new com.adventnet.cis.service.SegmentationParameters();
                segParams.setOwnerModuleName("Helpdesk");

                logger.log(Level.INFO, "----->>>>> Going to schedule task : ");

                spTaskInput = scheduler.scheduleWorkFlow("BusinessRuleSchedule", "BusinessRuleTemplate", null, spTaskInput, 2, 500, segParams);
                logger.log(Level.FINE, "----->>>>> Task added : " + spTaskInput);
                // Reset the transaction time of the newly added schedule
                Criteria docIndexTaskCrit = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "BusinessRuleSchedule", QueryConstants.LIKE);
                // Reads through DataAccess directly. The name match takes the first Schedule row,
                // and only the first Scheduled_WorkFlow row for that id is changed.
                DataObject docIndexTaskDobj = DataAccess.get("Schedule", docIndexTaskCrit);
                if ((docIndexTaskDobj != null) && (!docIndexTaskDobj.isEmpty())) {
                    Long schedule_ID = (Long) docIndexTaskDobj.getRow("Schedule").get("SCHEDULE_ID");
                    logger.log(Level.INFO, " schedule_ID = " + schedule_ID);
                    if (schedule_ID != null) {
                        docIndexTaskCrit = new Criteria(Column.getColumn("Scheduled_WorkFlow", "SCHEDULE_ID"), schedule_ID, QueryConstants.EQUAL);
                        docIndexTaskDobj = DataAccess.get("Scheduled_WorkFlow", docIndexTaskCrit);
                        logger.log(Level.INFO, " Scheduled_WorkFlow = " + docIndexTaskDobj);
                        if (!docIndexTaskDobj.isEmpty()) {
                            Row row = docIndexTaskDobj.getRow("Scheduled_WorkFlow");
                            row.set("TRANSACTION_TIME", new Integer(0));
                            docIndexTaskDobj.updateRow(row);
                            DataAccess.update(docIndexTaskDobj);

                        }
                    }
                }
            }
        } catch (Exception dae) {
            logger.log(Level.SEVERE, "Exception while trying to schedule task BusinessRuleSchedule ");
            ServiceDeskException sde = new ServiceDeskException("Exception while trying to schedule task BusinessRuleSchedule. Business Rule thread will not run in the system.", dae);
            sde.setErrorCode(18005);
            throw sde;
        }
    }

    /**
     * The path is fixed relative to SDDataManager's root directory and ends in
     * conf/ErrorHandlingConf.xml inside the extracted application folders. A missing or unreadable
     * file is logged and startup continues without those codes.
     */
    private void loadErrorCodesInMemory() {
        try {
            String errorCodeFileLoc = SDDataManager.getInstance().getRootDir() + File.separator + "applications" + File.separator + "extracted" + File.separator + "AdventNetSupportCenter.eear" + File.separator + "AdventNetHelpDesk.ear" + File.separator + "conf" + File.separator + "ErrorHandlingConf.xml";
            File errorCodeFile = new File(errorCodeFileLoc);
            DataAccess.loadErrorCodes(errorCodeFile.toURL());
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while loading error codes in memory " + e);
            e.printStackTrace();
        }
    }

    /**
     * Follows the same path as startBusinessRuleSchedule for HasColumnsMigrationTemplate.
     * startService calls it only while the HAS_COLUMNS Migration setting reads "false".
     */
    private void startHasColumnsMigrationSchedule() throws ServiceDeskException {
        try {
            boolean taskExists = checkTaskExists("HasColumnsMigrationTemplate");
            if (!taskExists) {
                logger.log(Level.INFO, "----->>>>> Going to schedule HasColumnsMigrationSchedule");
                DataObject spTaskInput = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

                Row taskInputRow = new Row("Task_Input");

                spTaskInput.addRow(taskInputRow);

                logger.log(Level.FINE, "----->>>>> Task Input added : " + spTaskInput);


                javax.naming.InitialContext ic = new javax.naming.InitialContext();
                com.adventnet.workengine.service.WorkEngineService weSC = (com.adventnet.workengine.service.WorkEngineService) ic.lookup("WorkEngineService");
                com.adventnet.workengine.WorkEngine we = weSC.getWorkEngine("Helpdesk");
                logger.log(Level.INFO, "----->>>>> Workengine looked up : " + we);

                com.adventnet.workengine.scheduler.Scheduler scheduler = we.getScheduler(1);
                com.adventnet.cis.service.SegmentationParameters segParams = new com.adventnet.cis.service.SegmentationParameters();
                segParams.setOwnerModuleName("Helpdesk");

                logger.log(Level.INFO, "----->>>>> Going to schedule task : ");

                spTaskInput = scheduler.scheduleWorkFlow("HasColumnsMigrationSchedule", "HasColumnsMigrationTemplate", null, spTaskInput, 2, 500, segParams);
                logger.log(Level.FINE, "----->>>>> Task added : " + spTaskInput);
                // Reset the transaction time of the newly added schedule
                Criteria docIndexTaskCrit = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "HasColumnsMigrationSchedule", QueryConstants.LIKE);
                DataObject docIndexTaskDobj = DataAccess.get("Schedule", docIndexTaskCrit);
                if ((docIndexTaskDobj != null) && (!docIndexTaskDobj.isEmpty())) {
                    Long schedule_ID = (Long) docIndexTaskDobj.getRow("Schedule").get("SCHEDULE_ID");
                    logger.log(Level.INFO, " schedule_ID = " + schedule_ID);
                    if (schedule_ID != null) {
                        docIndexTaskCrit = new Criteria(Column.getColumn("Scheduled_WorkFlow", "SCHEDULE_ID"), schedule_ID, QueryConstants.EQUAL);
                        docIndexTaskDobj = DataAccess.get("Scheduled_WorkFlow", docIndexTaskCrit);
                        logger.log(Level.INFO, " Scheduled_WorkFlow = " + docIndexTaskDobj);
                        if (!docIndexTaskDobj.isEmpty()) {
                            Row row = docIndexTaskDobj.getRow("Scheduled_WorkFlow");
                            row.set("TRANSACTION_TIME", new Integer(0));
                            docIndexTaskDobj.updateRow(row);
                            DataAccess.update(docIndexTaskDobj);

                        }
                    }
                }
            }
        } catch (Exception dae) {
            logger.log(Level.SEVERE, "Exception while trying to schedule task BusinessRuleSchedule ");
            ServiceDeskException sde = new ServiceDeskException("Exception while trying to schedule task BusinessRuleSchedule. Business Rule thread will not run in the system.", dae);
            sde.setErrorCode(18005);
            throw sde;
        }
    }

    /**
     * Follows the same path for SolutionExpireNotifTemplate, including the TRANSACTION_TIME reset.
     * A failure is reported with code 18005 and only logged by startService.
     */
    private void startSolExpNotifSchedule() throws ServiceDeskException {
        try {
            boolean taskExists = checkTaskExists("SolutionExpireNotifTemplate");
            if (!taskExists) {
                logger.log(Level.INFO, "----->>>>> Going to schedule SolutionExpireNotifSchedule");
                DataObject spTaskInput = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

                Row taskInputRow = new Row("Task_Input");

                spTaskInput.addRow(taskInputRow);

                logger.log(Level.FINE, "----->>>>> Task Input added : " + spTaskInput);


                javax.naming.InitialContext ic = new javax.naming.InitialContext();
                com.adventnet.workengine.service.WorkEngineService weSC = (com.adventnet.workengine.service.WorkEngineService) ic.lookup("WorkEngineService");
                com.adventnet.workengine.WorkEngine we = weSC.getWorkEngine("Helpdesk");
                logger.log(Level.INFO, "----->>>>> Workengine looked up : " + we);

                com.adventnet.workengine.scheduler.Scheduler scheduler = we.getScheduler(1);
                com.adventnet.cis.service.SegmentationParameters segParams = new com.adventnet.cis.service.SegmentationParameters();
                segParams.setOwnerModuleName("Helpdesk");

                logger.log(Level.INFO, "----->>>>> Going to schedule task : ");

                spTaskInput = scheduler.scheduleWorkFlow("SolutionExpireNotifSchedule", "SolutionExpireNotifTemplate", null, spTaskInput, 2, 500, segParams);
                logger.log(Level.FINE, "----->>>>> Task added : " + spTaskInput);
                // Reset the transaction time of the newly added schedule
                Criteria docIndexTaskCrit = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "SolutionExpireNotifSchedule", QueryConstants.LIKE);
                DataObject docIndexTaskDobj = DataAccess.get("Schedule", docIndexTaskCrit);
                if ((docIndexTaskDobj != null) && (!docIndexTaskDobj.isEmpty())) {
                    Long schedule_ID = (Long) docIndexTaskDobj.getRow("Schedule").get("SCHEDULE_ID");
                    logger.log(Level.INFO, " schedule_ID = " + schedule_ID);
                    if (schedule_ID != null) {
                        docIndexTaskCrit = new Criteria(Column.getColumn("Scheduled_WorkFlow", "SCHEDULE_ID"), schedule_ID, QueryConstants.EQUAL);
                        docIndexTaskDobj = DataAccess.get("Scheduled_WorkFlow", docIndexTaskCrit);
                        logger.log(Level.INFO, " Scheduled_WorkFlow = " + docIndexTaskDobj);
                        if (!docIndexTaskDobj.isEmpty()) {
                            Row row = docIndexTaskDobj.getRow("Scheduled_WorkFlow");
                            row.set("TRANSACTION_TIME", new Integer(0));
                            docIndexTaskDobj.updateRow(row);
                            DataAccess.update(docIndexTaskDobj);

                        }
                    }
                }
            }
        } catch (Exception dae) {
            logger.log(Level.SEVERE, "Exception while trying to schedule task SolutionExpireNotifSchedule ");
            ServiceDeskException sde = new ServiceDeskException("Exception while trying to schedule task SolutionExpireNotifSchedule. Solution Expire Notification thread will not run in the system.", dae);
            sde.setErrorCode(18005);
            throw sde;
        }
    }
}
