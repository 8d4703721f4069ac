/*
 * Exports time charges logged on requests, problems, changes and project tasks to QuickBooks as
 * invoices, with one invoice request per account and sync period. initModuleInteg copies the
 * matching ChargesTable rows into the QBInvoiceData staging table as UNPROCESSED lines. It stages
 * both the new period range and any ranges recorded as failed in TPModuleSyncError.
 * getInitReqQBXML splits the range into per-account work items kept in the state data, and
 * createRequestXML turns the first item that has unprocessed lines into an InvoiceAddRq. Each
 * response goes to setUpdateResQBXML, which deletes or marks the sent lines, records failures,
 * drops the item and reports a percentage until no work is left; the read phase throws.
 */
package com.calvodex.mspdesk.integ.qb.handler;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.mspdesk.integ.IntegLogger;
import com.calvodex.mspdesk.integ.IntegrationUtil;
import com.calvodex.mspdesk.integ.qb.handler.reconciler.QBTransferTypeReconciler;
import com.calvodex.mspdesk.integ.qb.util.QBConfigUtil;
import com.calvodex.mspdesk.integ.qb.util.QBHistoryUtil;
import com.calvodex.mspdesk.integ.qb.util.QBModuleConfigUtil;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Worklog sync with QuickBooks (Time tracking)
 * <pre>
 * This class exports SDP worklogs to QuickBooks. Worklogs can be exported
 * for Requests, Problems, Changes and Projects.
 * </pre>
 *
 */

public class WorklogIntegHandler extends QBIntegrationHandler {

    /**
     * Private so that the handler is only obtained through getInstance.
     */
    private WorklogIntegHandler() {

    }

    /**
     * Creates the shared handler on the first call and returns that same object until
     * destroyInstance clears it. The caches held in instance fields (module id, filter state,
     * worklog types) last as long as that object does.
     */
    public static WorklogIntegHandler getInstance() {

        if (instance == null) {
            instance = new WorklogIntegHandler();
        }

        return instance;
    }

    @Override
    public void destroyInstance() {
        // Dropping the instance also drops its caches, so the next getInstance reads the filter
        // configuration and the TPMODULEID again.
        instance = null;
    }

    /**
     * Fills the staging table before any request is built and returns true if at least one line
     * was staged. Failed ranges are read here without being removed; getWorkItems removes them
     * later when it turns them into work items.
     */
    @Override
    public boolean initModuleInteg(ModuleStateData stateData) throws Exception {

        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Initializing integration for module - Worklog");

        // Clears the staging lines left from earlier runs first, so the ranges loaded next are the
        // only lines that createRequestXML can select.
        truncateTable(Table.getTable("QBInvoiceData"));
        // The + evaluates both loaders, so failed ranges are restaged even when the new range is
        // empty. Example with a weekly period starting Monday: if the last sync was on a Wednesday
        // and now is the following Tuesday, the range runs from that earlier Monday 00:00 to 1 ms
        // before this Monday 00:00, which is one full week.
        boolean returnValue = loadFailedPerviousWorklog() + loadWorklogs(getSyncStartTime(stateData.getLastSyncTime()), getSyncStartTime(System.currentTimeMillis()) - 1, getSyncedAccounts()) > 0;
        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Finished initializing integration for module - worklog");

        return returnValue;
    }

    /**
     * Collects the id of every account mapped to a QuickBooks customer. Only these accounts get
     * staged lines and work items. The list is empty when no mapping rows exist.
     */
    private ArrayList<Long> getSyncedAccounts() throws Exception {

        ArrayList<Long> syncdAccounts = new ArrayList<Long>();

        SelectQuery query = new SelectQueryImpl(Table.getTable("QBAccountCustomerMapping"));
        query.addSelectColumn(Column.getColumn("QBAccountCustomerMapping", "ACCOUNTID"));

        DataObject accountDO = DataAccessUtil.getInstance().get(query);

        if (accountDO.containsTable("QBAccountCustomerMapping")) {
            Iterator accountIter = accountDO.getRows("QBAccountCustomerMapping");
            Row accountRow = null;

            while (accountIter.hasNext()) {
                accountRow = (Row) accountIter.next();
                syncdAccounts.add((Long) accountRow.get("ACCOUNTID"));
            }
        }

        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Exporting worklogs for accounts - " + syncdAccounts.toString());
        return syncdAccounts;
    }

    /**
     * Builds the work-item queue and returns the first invoice request. The queue is stored in the
     * state data, where createRequestXML and setUpdateResQBXML read it and shrink it.
     */
    @Override
    protected String getInitReqQBXML(ModuleStateData stateData) throws Exception {

        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Initializing integration for module - Worklog");

        long syncTill = System.currentTimeMillis();

        // The upper bound is 1 ms before the start of the current period, so only periods that
        // have fully ended get work items. Failed ranges go to the front of the list and are
        // deleted from TPModuleSyncError while the list is built.
        ArrayList<WorklogWorkItem> workItems = getWorkItems(getSyncStartTime(stateData.getLastSyncTime()), getSyncStartTime(syncTill) - 1, getSyncedAccounts());
        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Work Items");
        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, workItems);
        stateData.setStateProperty("workItems", workItems);
        // Holds the size the queue had at the start; setUpdateResQBXML measures progress against
        // it.
        stateData.setStateProperty("totalWork", workItems.size());

        // Records a history entry for this export; setUpdateResQBXML later passes success and
        // failure counts to QBHistoryUtil for the same module.
        QBHistoryUtil.addModuleHistory(QBModuleConfigUtil.QBModule.Worklog, getReconcileIntegType(), isReconcileFilterSet());

        return convertDocToString(createRequestXML(stateData));
    }

    /**
     * This module has no read phase, so reaching this method is treated as an error.
     */
    @Override
    protected String getReadReqQBXML(ModuleStateData state) throws Exception {

        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Exception - control should never come here");
        throw new Exception("Impossible condition");
    }

    /**
     * Builds the invoice for the next pending work item. It relies on setUpdateResQBXML having
     * removed the item just answered from the head of workItems.
     */
    @Override
    protected String getUpdateReqQBXML(ModuleStateData state) throws Exception {

        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Update Request for module - Worklog");

        return convertDocToString(createRequestXML(state));
    }

    /**
     * The first response is handled like every later one. The state is set to UPDATE before that
     * shared handling, so setUpdateResQBXML can still overwrite it with DONE when nothing is left.
     */
    @Override
    protected int setInitResQBXML(ModuleStateData stateData, Document doc) throws Exception {

        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Initial response received for module - Worklog");

        stateData.setState(ModuleStateData.State.UPDATE);
        return setUpdateResQBXML(stateData, doc);
    }

    /**
     * Reached only on a read phase, which this module does not use.
     */
    @Override
    protected int setReadResQBXML(ModuleStateData stateData, Document doc) throws Exception {

        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Exception - control should never come here");
        throw new Exception("Impossible condition");
    }

    /**
     * Handles the answer to one InvoiceAddRq and returns progress from 0 to 100; 100 comes with
     * the DONE state.
     */
    @Override
    protected int setUpdateResQBXML(ModuleStateData stateData, Document doc) {

        // The value stays -1 when no response document arrives, and that sends the lines down the
        // failure path below.
        int statusCode = -1;

        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Response received from QuickBooks after adding invoice");

        if (doc != null) {
            // Get status code
            Element invoiceResponseElement = (Element) doc.getElementsByTagName("InvoiceAddRs").item(0);
            // Only the first InvoiceAddRs is read. Status code 0 counts as success, and every
            // other code, including warnings, counts as failure.
            statusCode = Integer.parseInt(invoiceResponseElement.getAttribute("statusCode"));
            IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Status code: " + statusCode);
            IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Status Severity: " + invoiceResponseElement.getAttribute("statusSeverity"));
            IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Status Message: " + invoiceResponseElement.getAttribute("statusMessage"));
        }

        // Remove the invoice records associated with the response, or mark them as failed.
        Criteria worklogCriteria = (Criteria) stateData.getStateProperty("worklogsExportedCriteria");
        // Both values were stored by createRequestXML for the invoice just answered, and the head
        // of workItems is that invoice's item.
        ArrayList<WorklogWorkItem> workItems = (ArrayList<WorklogWorkItem>) stateData.getStateProperty("workItems");

        try {

            // worklogsCount is the number of lines createRequestXML put into the invoice, and it
            // goes to the success or failure count.
            if (statusCode == 0) {
                //success
                DataAccessUtil.getInstance().delete(worklogCriteria);
                // Deleting the sent lines keeps hasMoreWork from seeing them again.
                QBHistoryUtil.updateModuleCount(QBModuleConfigUtil.QBModule.Worklog, "QBADD", (Integer) stateData.getStateProperty("worklogsCount"), 0);
            } else {
                // On failure the lines stay in staging as FAILURE, which takes them out of the
                // UNPROCESSED set. The item's range and account are written to TPModuleSyncError
                // so the next run stages and sends them again.
                UpdateQuery updateQuery = new UpdateQueryImpl("QBInvoiceData");
                updateQuery.setCriteria(worklogCriteria);
                updateQuery.setUpdateColumn("STATUS", "FAILURE");
                DataAccessUtil.getInstance().update(updateQuery);
                QBHistoryUtil.updateModuleCount(QBModuleConfigUtil.QBModule.Worklog, "QBADD", 0, (Integer) stateData.getStateProperty("worklogsCount"));
                updateSyncErrorTable(workItems.get(0));
            }

            // Drops the answered item so that the next createRequestXML starts from the following
            // one.
            workItems.remove(0);
            stateData.setStateProperty("workItems", workItems);

            // Finishes when no staged line is still UNPROCESSED or when the queue is empty. At
            // that point the failure notice goes out once and lists every range now held in
            // TPModuleSyncError.
            if (!(hasMoreWork() && (workItems.size() > 0))) {
                stateData.setState(ModuleStateData.State.DONE);
                notifyErrorWorklog();
                IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, " Done of Worklog");
                return 100;
            } else {
                int totalWork = (Integer) stateData.getStateProperty("totalWork");
                // Example: with totalWork 4 and 3 items left, the result is (4 - 3) * 100 / 4 =
                // 25. Items that createRequestXML skipped also count as done here.
                return ((totalWork - workItems.size()) * 100) / totalWork;
            }

        } catch (Exception e) {
            // A database error is logged and reported as 0 progress. The state is not set to DONE
            // on this path.
            IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, e);
        }

        return 0;
    }

    //Method to get TPMODULEID for Worklog.
    private Long worklog_TPModuleId = -1L;
    /**
     * Finds TPMODULEID in TPModuleSync through the SDPIntegModuleDetails row whose MODULENAME
     * equals this handler's module, and caches it. -1 also means "not loaded", so when no row
     * exists the query runs again on every call and -1 is returned.
     */
    private Long getTPModuleID() throws Exception {
        if(worklog_TPModuleId == -1){
        SelectQuery query = new SelectQueryImpl(Table.getTable("TPModuleSync"));
        query.addSelectColumn(Column.getColumn("TPModuleSync","*"));
        query.addJoin(new Join("TPModuleSync","SDPIntegModuleDetails",new String[]{"SDPMODULEID"},new String[]{"MODULEID"},Join.INNER_JOIN));
        Criteria criteria = new Criteria(Column.getColumn("SDPIntegModuleDetails", "MODULENAME"),getModule(), QueryConstants.EQUAL);
        query.setCriteria(criteria);
        DataObject moduleDO = DataAccessUtil.getInstance().get(query);
        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, " DataObject DO : "+ moduleDO);
        if(moduleDO.containsTable("TPModuleSync")){
            // If several rows match, the first one in the DataObject is used.
            worklog_TPModuleId =(Long) moduleDO.getFirstValue("TPModuleSync","TPMODULEID");
        }}
        return worklog_TPModuleId;
    }

    //Add error record to TPModuleSyncError table.
    private void updateSyncErrorTable(WorklogWorkItem errorItem) throws Exception{
        // The range row is keyed by this module's TPMODULEID. loadFailedPerviousWorklog and
        // getWorkItemFromTable read it back, so a failed invoice is retried on the next run.
        DataObject dataObject = ResourcesUtil.getInstance().constructDataObject();
        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2,"Going to update TPMODULESYNCERROR table with below values :\n"+errorItem.toString());
        Row errorRow = new Row("TPModuleSyncError");
        errorRow.set("TPMODULEID",getTPModuleID());
        errorRow.set("ACCOUNTID",errorItem.accountId);
        errorRow.set("STARTTIME",errorItem.startTime);
        errorRow.set("ENDTIME",errorItem.endTime);
        dataObject.addRow(errorRow);
        ResourcesUtil.getInstance().add(dataObject);

        //Log error to ErrorLog table
        String msg="Worklog from "+errorItem.toString()+"not sync with quickbooks..";
        // A separate ErrorLog entry is written in its own DataObject. Its message carries the
        // item's raw millisecond bounds and account id from toString.
        Row errorLogRow = new Row("ErrorLog");
        errorLogRow.set("OCCURREDTIME",new Long(System.currentTimeMillis()));
        errorLogRow.set("MESSAGE",msg);
        errorLogRow.set("ERRORMODULE","QuickBooks");
        errorLogRow.set("SUBERRORMODULE","WorkLog");
        errorLogRow.set("OWNERID", null);
        errorLogRow.set("PROBABLECAUSE","Error in worklog");
        errorLogRow.set("TYPE","ERROR");
        errorLogRow.set("ACTION","WORKLOG-SYNC");
        dataObject = ResourcesUtil.getInstance().constructDataObject();
        dataObject.addRow(errorLogRow);
        ResourcesUtil.getInstance().add(dataObject);
    }

    //Send a system error notification listing worklogs not synced with QuickBooks.
    private void notifyErrorWorklog() throws Exception{
        // Passing false leaves the failed ranges in the table, so the retry on the next run still
        // finds them.
        ArrayList<WorklogWorkItem> workItems = getWorkItemFromTable(false);
        String msg = "";
        for(int i = 0;i < workItems.size();i++){
            // Each range is numbered from 1 and shown with formatted times and the account name,
            // with lines separated by HTML breaks.
            msg = msg + "<br/>"+(i+1)+") StartTime: "+dateFormat.format(new Date(workItems.get(i).startTime))+", EndTime: "+dateFormat.format(new Date(workItems.get(i).endTime))+", AccountName: "+AccountUtil.getInstance().getAccountName(workItems.get(i).accountId);
        }
        // Nothing is sent when no failed range exists, because msg stays empty.
        if(!"".equals(msg)){
            msg = "Worklogs from below criteria are not synced with QuickBooks.<br/>"+msg;
            IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2,"Error : QuickBooks WorkLog Sync:\n"+msg);
            WorkOrderUtil.getInstance().notifySystemError("Error : QuickBooks WorkLog Sync", msg);
        }
    }

    /**
     * Returns true while at least one staged line is still UNPROCESSED; setUpdateResQBXML uses it
     * to decide whether to continue.
     */
    private boolean hasMoreWork() throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("QBInvoiceData"));
        query.addSelectColumn(Column.getColumn("QBInvoiceData", "*"));
        query.setCriteria(new Criteria(Column.getColumn("QBInvoiceData", "STATUS"), "UNPROCESSED", QueryConstants.EQUAL));
        // Only whether such a line exists matters, not how many there are, so the fetch is limited
        // by a range.
        query.setRange(new Range(0, 1));

        DataObject dataObject = DataAccessUtil.getInstance().get(query);
        return dataObject.containsTable("QBInvoiceData");
    }

    /**
     * The single shared handler, set by getInstance and cleared by destroyInstance.
     */
    private static WorklogIntegHandler instance = null;
    /**
     * The value returned by getReconcilePageSize.
     */
    private static final int PAGE_SIZE = -1;
    /**
     * A shared formatter for times in invoice descriptions and in the failure notice. It formats
     * in the JVM default time zone.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Maps a worklog type id to a QuickBooks item name and is rebuilt by loadWorklogTypes on each
     * loadWorklogs call. The null key holds the default item.
     */
    private HashMap<Long, String> worklogTypes = null;
    /**
     * The cached worklog-type filter built by getReconcileFilterCriteria. It stays null when no
     * filter is selected.
     */
    private Criteria filterCriteria = null;
    /**
     * 0 means the filter configuration has not been read yet, 1 means a selected filter applies
     * and 2 means no filter; getReconcileFilterCriteria sets it.
     */
    private int isFilterSet = 0;

    /**
     * Stages the charges created in [fromTime, toTime] for the given accounts, from each module
     * enabled in the Worklog config. Returns the total number of lines staged. The config is read
     * again on each call.
     */
    private int loadWorklogs(long fromTime, long toTime, ArrayList<Long> syncdAccounts) throws Exception {

        DataObject configDO = QBModuleConfigUtil.getInstance().getQBModuleConfigDO(QBModuleConfigUtil.QBModule.Worklog);

        // Must run before the module loaders, because appendWLMappingRow reads worklogTypes. A
        // stored "null" default item becomes a null item name.
        loadWorklogTypes(checkNull(getConfigValue(configDO, "defaultItem")));

        String description = checkNull(getConfigValue(configDO, "worklogDescription"));
        int runningCount = 0;

        // Passed on unchanged: getQuantity treats "minutes" as minutes and any other value as
        // hours.
        String quantityConfig = getConfigValue(configDO, "worklogTime");

        // A flag that is "null", missing text or anything other than "true" (case ignored) leaves
        // the module out.
        if (toBoolean(checkNull(getConfigValue(configDO, "isWorklogModuleRequestEnabled")))) {
            runningCount += loadRequestWorklogs(fromTime, toTime, syncdAccounts, description, quantityConfig);
        }

        if (toBoolean(checkNull(getConfigValue(configDO, "isWorklogModuleProblemEnabled")))) {
            runningCount += loadProblemWorklogs(fromTime, toTime, syncdAccounts, description, quantityConfig);
        }

        if (toBoolean(checkNull(getConfigValue(configDO, "isWorklogModuleChangeEnabled")))) {
            runningCount += loadChangeWorklogs(fromTime, toTime, syncdAccounts, description, quantityConfig);
        }

        if (toBoolean(checkNull(getConfigValue(configDO, "isWorklogModuleProjectEnabled")))) {
            runningCount += loadProjectWorklogs(fromTime, toTime, syncdAccounts, description, quantityConfig);
        }

        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "worklog load count "+runningCount);

        return runningCount;
    }

    /**
     * Restages each failed range from TPModuleSyncError for that row's own account and returns the
     * total number of lines added. The rows are left in the table here.
     */
    private int loadFailedPerviousWorklog() throws Exception{

        int count = 0;
        DataObject workItemsDO = getTPModuleSyncErrorDO();
        Iterator workItemsIter = workItemsDO.getRows("TPModuleSyncError");
        while (workItemsIter.hasNext()) {
            Row workLogRow = (Row) workItemsIter.next();
            // loadWorklogs takes a list of accounts, so each row's account is wrapped in a
            // one-element list.
            ArrayList<Long> accId = new ArrayList<Long>();
            accId.add((Long)workLogRow.get("ACCOUNTID"));
            Long startTime = (Long)workLogRow.get("STARTTIME");
            Long endTime = (Long)workLogRow.get("ENDTIME");
            count += loadWorklogs(startTime, endTime, accId);
        }

        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Previous failed worklog count is "+count);

        return count;
    }


    /**
     * Stages request worklogs in two passes. The first takes charges attached directly to a work
     * order through WorkOrderToCharge. The second takes charges on a work order's tasks through
     * TaskToCharge and WorkOrderToTaskDetails. The account comes from the work order's site
     * through AccountSiteMapping, and the returned count covers both passes.
     */
    private int loadRequestWorklogs(long fromTime, long toTime, ArrayList<Long> accounts, String description, String quantityConfig) throws Exception {
        //Worklogs from requests
        SelectQuery query = getBasicWorklogQuery(fromTime, toTime);

        query.addJoin(new Join("ChargesTable", "WorkOrderToCharge", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, Join.INNER_JOIN));
        query.addJoin(new Join("WorkOrderToCharge", "WorkOrder", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));
        query.addJoin(new Join("WorkOrder", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
        // This inner join on the requester drops charges whose work order has no matching AaaUser
        // row. The problem and change loaders use a left join instead.
        query.addJoin(new Join("WorkOrder","AaaUser",new String[]{"REQUESTERID"},new String[]{"USER_ID"},Join.INNER_JOIN));
        query.addSelectColumn(Column.getColumn("WorkOrderToCharge", "*"));
        query.addSelectColumn(Column.getColumn("WorkOrder", "*"));
        query.addSelectColumn(Column.getColumn("AaaUser", "*"));
        query.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));

        // Adds the account filter to the time range and worklog-type filter that
        // getBasicWorklogQuery already set.
        Criteria oldCriteria = query.getCriteria();
        oldCriteria = oldCriteria.and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accounts.toArray(), QueryConstants.IN));
        query.setCriteria(oldCriteria);

        DataObject worklogDO = DataAccessUtil.getInstance().get(query);
        DataObject mappingDO = ResourcesUtil.getInstance().constructDataObject();

        int runningCount = 0;

        if (worklogDO.containsTable("ChargesTable")) {
            Iterator chargesIter = worklogDO.getRows("ChargesTable");
            Row chargesRow = null, accountRow = null;

            while (chargesIter.hasNext()) {
                chargesRow = (Row) chargesIter.next();
                //Gather other info
                Row wocRow = worklogDO.getRow("WorkOrderToCharge", chargesRow);
                // Each getRow call with a parent row walks one join inside the fetched DataObject:
                // charge, then link row, then work order, then site mapping and requester.
                Row woRow = worklogDO.getRow("WorkOrder", wocRow);
                accountRow = worklogDO.getRow("AccountSiteMapping", woRow);
                Row requesterRow = worklogDO.getRow("AaaUser", woRow);
                String requester = (String)requesterRow.get("FIRST_NAME");
                // A requester with no first name appears as "-" in the description.
                if(requester == null)   requester = "-";

                // Direct work-order charges have no task, so the task title placeholder becomes
                // empty.
                appendWLMappingRow(mappingDO, chargesRow, getDescriptionValue(description, chargesRow, "Request", String.valueOf(woRow.get("WORKORDERID")), (String)woRow.get("TITLE"), requester, ""), (Long) accountRow.get("ACCOUNTID"), quantityConfig);
                ++runningCount;
            }

            // All lines of a pass are written in one add, and only when the query returned any
            // charges.
            DataAccessUtil.getInstance().add(mappingDO);
        }

        // The second pass starts from a new base query so that the first pass's inner join to
        // WorkOrderToCharge does not filter out the task charges.
        query = getBasicWorklogQuery(fromTime, toTime);

        query.addJoin(new Join("ChargesTable", "TaskToCharge", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, Join.INNER_JOIN));
        query.addJoin(new Join("TaskToCharge", "WorkOrderToTaskDetails", new String[]{"TASKID"}, new String[]{"TASKID"}, Join.INNER_JOIN));
        query.addJoin(new Join("WorkOrderToTaskDetails", "WorkOrder", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));
        query.addJoin(new Join("WorkOrder", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
        query.addJoin(new Join("WorkOrder","AaaUser",new String[]{"REQUESTERID"},new String[]{"USER_ID"},Join.INNER_JOIN));
        query.addJoin(new Join("WorkOrderToTaskDetails","TaskDetails",new String[]{"TASKID"},new String[]{"TASKID"},Join.INNER_JOIN));
        query.addSelectColumn(Column.getColumn("TaskToCharge", "*"));
        query.addSelectColumn(Column.getColumn("WorkOrderToTaskDetails", "*"));
        query.addSelectColumn(Column.getColumn("WorkOrder", "*"));
        query.addSelectColumn(Column.getColumn("AaaUser", "*"));
        query.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));
        query.addSelectColumn(Column.getColumn("TaskDetails", "*"));

        oldCriteria = query.getCriteria();

        oldCriteria = oldCriteria.and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accounts.toArray(), QueryConstants.IN));
        query.setCriteria(oldCriteria);

        worklogDO = DataAccessUtil.getInstance().get(query);
        mappingDO = ResourcesUtil.getInstance().constructDataObject();

        if (worklogDO.containsTable("ChargesTable")) {
            Iterator chargesIter = worklogDO.getRows("ChargesTable");
            Row chargesRow = null, accountRow = null;

            while (chargesIter.hasNext()) {
                chargesRow = (Row) chargesIter.next();

                //Gather other info
                Row taskToChargeRow = worklogDO.getRow("TaskToCharge", chargesRow);
                Row woToTaskRow = worklogDO.getRow("WorkOrderToTaskDetails", taskToChargeRow);
                Row woRow = worklogDO.getRow("WorkOrder", woToTaskRow);
                accountRow = worklogDO.getRow("AccountSiteMapping", woRow);
                // TaskDetails hangs off the work-order-to-task link, and its TITLE fills the task
                // title placeholder.
                Row taskRow = worklogDO.getRow("TaskDetails", woToTaskRow);

                Row requesterRow = worklogDO.getRow("AaaUser", woRow);
                String requester = (String)requesterRow.get("FIRST_NAME");
                if(requester == null)   requester = "-";

                appendWLMappingRow(mappingDO, chargesRow, getDescriptionValue(description, chargesRow, "Request", String.valueOf(woRow.get("WORKORDERID")), (String)woRow.get("TITLE"), requester, (String)taskRow.get("TITLE")), (Long) accountRow.get("ACCOUNTID"), quantityConfig);
                ++runningCount;
            }

            DataAccessUtil.getInstance().add(mappingDO);
        }

        return runningCount;
    }

    /**
     * Stages problem worklogs in the same two passes as requests. Direct charges go through
     * ProblemToCharge and task charges through ProblemToTaskDetails. The account comes from the
     * problem's site, and the problem's ORIGINATORID is used as the requester.
     */
    private int loadProblemWorklogs(long fromTime, long toTime, ArrayList<Long> accounts, String description, String quantityConfig) throws Exception {
        //Worklogs from problems
        SelectQuery query = getBasicWorklogQuery(fromTime, toTime);

        query.addJoin(new Join("ChargesTable", "ProblemToCharge", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, Join.INNER_JOIN));
        query.addJoin(new Join("ProblemToCharge", "Problem", new String[]{"PROBLEMID"}, new String[]{"PROBLEMID"}, Join.INNER_JOIN));
        query.addJoin(new Join("Problem", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));        
        // The left join keeps charges whose originator has no AaaUser row. requesterRow can then
        // be null, and the code below checks for that.
        query.addJoin(new Join("Problem","AaaUser",new String[]{"ORIGINATORID"},new String[]{"USER_ID"},Join.LEFT_JOIN));
        query.addSelectColumn(Column.getColumn("ProblemToCharge", "*"));
        query.addSelectColumn(Column.getColumn("Problem", "*"));
        query.addSelectColumn(Column.getColumn("AaaUser", "*"));
        query.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));

        Criteria oldCriteria = query.getCriteria();
        oldCriteria = oldCriteria.and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accounts.toArray(), QueryConstants.IN));
        query.setCriteria(oldCriteria);

        DataObject worklogDO = DataAccessUtil.getInstance().get(query);
        DataObject mappingDO = ResourcesUtil.getInstance().constructDataObject();

        int runningCount = 0;

        if (worklogDO.containsTable("ChargesTable")) {
            Iterator chargesIter = worklogDO.getRows("ChargesTable");
            Row chargesRow = null, accountRow = null;

            while (chargesIter.hasNext()) {
                chargesRow = (Row) chargesIter.next();

                //Gather other info
                Row problemToChargeRow = worklogDO.getRow("ProblemToCharge", chargesRow);
                Row problemRow = worklogDO.getRow("Problem", problemToChargeRow);
                accountRow = worklogDO.getRow("AccountSiteMapping", problemRow);

                Row requesterRow = worklogDO.getRow("AaaUser", problemRow);
                String requester = (requesterRow == null) ? null : (String)requesterRow.get("FIRST_NAME");
                if(requester == null)   requester = "-";

                // Direct problem charges carry an empty task title.
                appendWLMappingRow(mappingDO, chargesRow, getDescriptionValue(description, chargesRow, "Problem", String.valueOf(problemRow.get("PROBLEMID")), (String)problemRow.get("TITLE"), requester, ""), (Long) accountRow.get("ACCOUNTID"), quantityConfig);
                ++runningCount;
            }

            DataAccessUtil.getInstance().add(mappingDO);
        }

        // A new base query, so that the ProblemToCharge inner join does not filter out task
        // charges.
        query = getBasicWorklogQuery(fromTime, toTime);

        query.addJoin(new Join("ChargesTable", "TaskToCharge", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, Join.INNER_JOIN));
        query.addJoin(new Join("TaskToCharge", "ProblemToTaskDetails", new String[]{"TASKID"}, new String[]{"TASKID"}, Join.INNER_JOIN));
        query.addJoin(new Join("ProblemToTaskDetails", "Problem", new String[]{"PROBLEMID"}, new String[]{"PROBLEMID"}, Join.INNER_JOIN));
        query.addJoin(new Join("Problem", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
        query.addJoin(new Join("Problem","AaaUser",new String[]{"ORIGINATORID"},new String[]{"USER_ID"},Join.LEFT_JOIN));
        query.addJoin(new Join("ProblemToTaskDetails","TaskDetails",new String[]{"TASKID"},new String[]{"TASKID"},Join.INNER_JOIN));
        query.addSelectColumn(Column.getColumn("TaskToCharge", "*"));
        query.addSelectColumn(Column.getColumn("ProblemToTaskDetails", "*"));
        query.addSelectColumn(Column.getColumn("Problem", "*"));
        query.addSelectColumn(Column.getColumn("AaaUser", "*"));        
        query.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));
        query.addSelectColumn(Column.getColumn("TaskDetails", "*"));

        oldCriteria = query.getCriteria();

        oldCriteria = oldCriteria.and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accounts.toArray(), QueryConstants.IN));
        query.setCriteria(oldCriteria);

        worklogDO = DataAccessUtil.getInstance().get(query);
        mappingDO = ResourcesUtil.getInstance().constructDataObject();

        if (worklogDO.containsTable("ChargesTable")) {
            Iterator chargesIter = worklogDO.getRows("ChargesTable");
            Row chargesRow = null, accountRow = null;

            while (chargesIter.hasNext()) {
                chargesRow = (Row) chargesIter.next();

                //Gather other info
                Row taskToChargeRow = worklogDO.getRow("TaskToCharge", chargesRow);
                Row problemToTaskRow = worklogDO.getRow("ProblemToTaskDetails", taskToChargeRow);
                Row problemRow = worklogDO.getRow("Problem", problemToTaskRow);
                accountRow = worklogDO.getRow("AccountSiteMapping", problemRow);
                Row taskRow = worklogDO.getRow("TaskDetails", problemToTaskRow);

                Row requesterRow = worklogDO.getRow("AaaUser", problemRow);
                String requester = (requesterRow == null) ? null : (String)requesterRow.get("FIRST_NAME");
                if(requester == null)   requester = "-";

                // The task pass uses the TaskDetails title; the module name stays "Problem".
                appendWLMappingRow(mappingDO, chargesRow, getDescriptionValue(description, chargesRow, "Problem", String.valueOf(problemRow.get("PROBLEMID")), (String)problemRow.get("TITLE"), requester, (String)taskRow.get("TITLE")), (Long) accountRow.get("ACCOUNTID"), quantityConfig);
                ++runningCount;
            }

            DataAccessUtil.getInstance().add(mappingDO);
        }

        return runningCount;
    }

    /**
     * Stages change worklogs in the same two passes. Direct charges go through ChangeToCharge and
     * task charges through ChangeToTaskDetails. The account comes from the change's site, and
     * INITIATORID is used as the requester.
     */
    private int loadChangeWorklogs(long fromTime, long toTime, ArrayList<Long> accounts, String description, String quantityConfig) throws Exception {
        //Worklogs from changes
        SelectQuery query = getBasicWorklogQuery(fromTime, toTime);

        query.addJoin(new Join("ChargesTable", "ChangeToCharge", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, Join.INNER_JOIN));
        query.addJoin(new Join("ChangeToCharge", "ChangeDetails", new String[]{"CHANGEID"}, new String[]{"CHANGEID"}, Join.INNER_JOIN));
        query.addJoin(new Join("ChangeDetails", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));        
        // The left join keeps charges whose initiator has no AaaUser row, and requesterRow is
        // null-checked below for that case.
        query.addJoin(new Join("ChangeDetails","AaaUser",new String[]{"INITIATORID"},new String[]{"USER_ID"},Join.LEFT_JOIN));
        query.addSelectColumn(Column.getColumn("ChangeToCharge", "*"));
        query.addSelectColumn(Column.getColumn("ChangeDetails", "*"));
        query.addSelectColumn(Column.getColumn("AaaUser", "*"));        
        query.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));

        Criteria oldCriteria = query.getCriteria();
        oldCriteria = oldCriteria.and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accounts.toArray(), QueryConstants.IN));
        query.setCriteria(oldCriteria);

        DataObject worklogDO = DataAccessUtil.getInstance().get(query);
        DataObject mappingDO = ResourcesUtil.getInstance().constructDataObject();

        int runningCount = 0;

        if (worklogDO.containsTable("ChargesTable")) {
            Iterator chargesIter = worklogDO.getRows("ChargesTable");
            Row chargesRow = null, accountRow = null;

            while (chargesIter.hasNext()) {
                chargesRow = (Row) chargesIter.next();

                //Gather other info
                Row changeToChargeRow = worklogDO.getRow("ChangeToCharge", chargesRow);
                Row changeRow = worklogDO.getRow("ChangeDetails", changeToChargeRow);
                accountRow = worklogDO.getRow("AccountSiteMapping", changeRow);

                Row requesterRow = worklogDO.getRow("AaaUser", changeRow);
                String requester = (requesterRow == null) ? null : (String)requesterRow.get("FIRST_NAME");
                if(requester == null)   requester = "-";

                appendWLMappingRow(mappingDO, chargesRow, getDescriptionValue(description, chargesRow, "Change", String.valueOf(changeRow.get("CHANGEID")), (String)changeRow.get("TITLE"), requester, ""), (Long) accountRow.get("ACCOUNTID"), quantityConfig);
                ++runningCount;
            }

            DataAccessUtil.getInstance().add(mappingDO);
        }

        // A new base query, so that the ChangeToCharge inner join does not filter out task
        // charges.
        query = getBasicWorklogQuery(fromTime, toTime);

        query.addJoin(new Join("ChargesTable", "TaskToCharge", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, Join.INNER_JOIN));
        query.addJoin(new Join("TaskToCharge", "ChangeToTaskDetails", new String[]{"TASKID"}, new String[]{"TASKID"}, Join.INNER_JOIN));
        query.addJoin(new Join("ChangeToTaskDetails", "ChangeDetails", new String[]{"CHANGEID"}, new String[]{"CHANGEID"}, Join.INNER_JOIN));
        query.addJoin(new Join("ChangeDetails", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
        query.addJoin(new Join("ChangeDetails","AaaUser",new String[]{"INITIATORID"},new String[]{"USER_ID"},Join.LEFT_JOIN));
        query.addJoin(new Join("ChangeToTaskDetails","TaskDetails",new String[]{"TASKID"},new String[]{"TASKID"},Join.INNER_JOIN));
        query.addSelectColumn(Column.getColumn("TaskToCharge", "*"));
        query.addSelectColumn(Column.getColumn("ChangeToTaskDetails", "*"));
        query.addSelectColumn(Column.getColumn("ChangeDetails", "*"));        
        query.addSelectColumn(Column.getColumn("AaaUser", "*"));
        query.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));
        query.addSelectColumn(Column.getColumn("TaskDetails", "*"));

        oldCriteria = query.getCriteria();

        oldCriteria = oldCriteria.and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accounts.toArray(), QueryConstants.IN));
        query.setCriteria(oldCriteria);

        worklogDO = DataAccessUtil.getInstance().get(query);
        mappingDO = ResourcesUtil.getInstance().constructDataObject();

        if (worklogDO.containsTable("ChargesTable")) {
            Iterator chargesIter = worklogDO.getRows("ChargesTable");
            Row chargesRow = null, accountRow = null;

            while (chargesIter.hasNext()) {
                chargesRow = (Row) chargesIter.next();

                //Gather other info
                Row taskToChargeRow = worklogDO.getRow("TaskToCharge", chargesRow);
                Row changeToTaskRow = worklogDO.getRow("ChangeToTaskDetails", taskToChargeRow);
                Row changeRow = worklogDO.getRow("ChangeDetails", changeToTaskRow);
                accountRow = worklogDO.getRow("AccountSiteMapping", changeRow);
                Row taskRow = worklogDO.getRow("TaskDetails", changeToTaskRow);

                Row requesterRow = worklogDO.getRow("AaaUser", changeRow);
                String requester = (requesterRow == null) ? null : (String)requesterRow.get("FIRST_NAME");
                if(requester == null)   requester = "-";

                // The task pass fills the task title from TaskDetails; the module name stays
                // "Change".
                appendWLMappingRow(mappingDO, chargesRow, getDescriptionValue(description, chargesRow, "Change", String.valueOf(changeRow.get("CHANGEID")), (String)changeRow.get("TITLE"), requester, (String)taskRow.get("TITLE")), (Long) accountRow.get("ACCOUNTID"), quantityConfig);
                ++runningCount;
            }

            DataAccessUtil.getInstance().add(mappingDO);
        }

        return runningCount;
    }

    /**
     * Stages project worklogs in a single pass, because only charges on project tasks are reached
     * here, through TaskToProjects. The account comes from ProjectAccMapping, not from a site
     * mapping.
     */
    private int loadProjectWorklogs(long fromTime, long toTime, ArrayList<Long> accounts, String description, String quantityConfig) throws Exception {
        //Worklogs from projects
        SelectQuery query = getBasicWorklogQuery(fromTime, toTime);

        query.addJoin(new Join("ChargesTable", "TaskToCharge", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, Join.INNER_JOIN));
        query.addJoin(new Join("TaskToCharge", "TaskToProjects", new String[]{"TASKID"}, new String[]{"TASKID"}, Join.INNER_JOIN));
        query.addJoin(new Join("TaskToProjects", "ProjectDetails", new String[]{"PROJECTID"}, new String[]{"PROJECTID"}, Join.INNER_JOIN));
        query.addJoin(new Join("ProjectDetails", "ProjectAccMapping", new String[]{"PROJECTID"}, new String[]{"PROJECTID"}, Join.INNER_JOIN));
        query.addJoin(new Join("TaskToProjects","TaskDetails",new String[]{"TASKID"},new String[]{"TASKID"},Join.INNER_JOIN));
        
        query.addSelectColumn(Column.getColumn("TaskToCharge", "*"));
        query.addSelectColumn(Column.getColumn("TaskToProjects", "*"));
        query.addSelectColumn(Column.getColumn("ProjectDetails", "*"));
        query.addSelectColumn(Column.getColumn("ProjectAccMapping", "*"));
        query.addSelectColumn(Column.getColumn("TaskDetails","*"));
        
        Criteria oldCriteria = query.getCriteria();
        // Projects are matched to accounts through ProjectAccMapping, so the account filter
        // targets that table.
        oldCriteria = oldCriteria.and(new Criteria(Column.getColumn("ProjectAccMapping", "ACCOUNTID"), accounts.toArray(), QueryConstants.IN));
        query.setCriteria(oldCriteria);

        DataObject worklogDO = DataAccessUtil.getInstance().get(query);
        DataObject mappingDO = ResourcesUtil.getInstance().constructDataObject();

        int runningCount = 0;

        if (worklogDO.containsTable("ChargesTable")) {
            Iterator chargesIter = worklogDO.getRows("ChargesTable");
            Row chargesRow = null, accountRow = null;

            while (chargesIter.hasNext()) {
                chargesRow = (Row) chargesIter.next();

                Row taskToChargeRow = worklogDO.getRow("TaskToCharge",chargesRow);
                Row projectToTaskRow = worklogDO.getRow("TaskToProjects",taskToChargeRow);
                Row projectRow = worklogDO.getRow("ProjectDetails",projectToTaskRow);
                accountRow = worklogDO.getRow("ProjectAccMapping", projectRow);
                Row taskRow = worklogDO.getRow("TaskDetails",projectToTaskRow);
                
                // Projects have no requester in this query, so "-" is passed every time.
                appendWLMappingRow(mappingDO, chargesRow, getDescriptionValue(description, chargesRow, "Project", String.valueOf(projectRow.get("PROJECTID")), (String)projectRow.get("TITLE"), "-", (String)taskRow.get("TITLE")), (Long) accountRow.get("ACCOUNTID"), quantityConfig);
                ++runningCount;
            }

            DataAccessUtil.getInstance().add(mappingDO);
        }

        return runningCount;
    }

    /**
     * Builds the common ChargesTable query on CREATEDTIME. Both bounds are inclusive: with periods
     * ending at 23:59:59.999 and the next one starting at 00:00:00.000, a charge created exactly
     * at midnight falls only in the later period.
     */
    private SelectQuery getBasicWorklogQuery(long fromTime, long toTime) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("ChargesTable"));
        query.addSelectColumn(Column.getColumn("ChargesTable", "*"));

        Criteria criteria = new Criteria(Column.getColumn("ChargesTable", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
        criteria = criteria.and(new Criteria(Column.getColumn("ChargesTable", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL));
        // Adds the worklog-type IN or NOT IN filter when the configuration selects one.
        if (isReconcileFilterSet()) {
            criteria = criteria.and(getReconcileFilterCriteria());
        }
        query.setCriteria(criteria);
        return query;
    }

    /**
     * Adds one UNPROCESSED staging line for a charge to mappingDO. The caller writes all of them
     * together.
     */
    private void appendWLMappingRow(DataObject mappingDO, Row chargesRow, String description, long accountId, String quantityConfig) throws Exception {

        Row mappingRow = new Row("QBInvoiceData");
        // A charge with no WORKLOGTYPEID looks up the null key and gets the default item. A type
        // id absent from the map gives a null item.
        mappingRow.set("ITEM", worklogTypes.get((Long) chargesRow.get("WORKLOGTYPEID")));
        // TIMESPENT is in milliseconds and is converted to hours or minutes by getQuantity.
        mappingRow.set("QUANTITY", getQuantity(((Long) chargesRow.get("TIMESPENT")).longValue(), quantityConfig));
        mappingRow.set("DESCRIPTION", description);
        // CREATEDTIME is copied so that getQBWorklogsCriteria can place the line in a work item's
        // period.
        mappingRow.set("CREATEDTIME", chargesRow.get("CREATEDTIME"));
        mappingRow.set("ACCOUNTID", accountId);
        // hasMoreWork and getQBWorklogsCriteria both select on this status.
        mappingRow.set("STATUS", "UNPROCESSED");


        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Adding temp data: " + mappingRow);
        mappingDO.addRow(mappingRow);
    }

    /**
     * Fills each ${...} placeholder in the configured template with values from the charge and
     * from its module record. Placeholders that are absent are skipped, and unknown ones stay as
     * written.
     */
    private String getDescriptionValue(String desc, Row chargesRow, String module, String moduleId, String moduleTitle, String requester, String taskTitle) throws Exception {

        if (desc.contains("${WorklogStartTime}")) {
            // Pattern.quote makes the placeholder match literally, because $, { and } are regex
            // syntax. A null time turns into the text "null" and then into an empty string through
            // toDateString.
            desc = desc.replaceAll(Pattern.quote("${WorklogStartTime}"), toDateString(String.valueOf(chargesRow.get("TS_STARTTIME"))));
        }
        if (desc.contains("${WorklogEndTime}")) {
            desc = desc.replaceAll(Pattern.quote("${WorklogEndTime}"), toDateString(String.valueOf(chargesRow.get("TS_ENDTIME"))));
        }
        if (desc.contains("${WorklogCreationTime}")) {
            desc = desc.replaceAll(Pattern.quote("${WorklogCreationTime}"), toDateString(String.valueOf(chargesRow.get("CREATEDTIME"))));
        }
        if (desc.contains("${WorklogTimeTaken}")) {
            Long timespent = (Long) chargesRow.get("TIMESPENT");
            // Example: 5,400,000 ms gives 1 hour, and 5,400,000 / 60,000 = 90, 90 % 60 = 30
            // minutes, so the text is "1:30".
            int hours = (int) (timespent / (60 * 60 * 1000));
            int mins = (int) ((timespent / (60 * 1000)) % 60);
            // Minutes are not zero-padded, so 65 minutes becomes "1:5".
            desc = desc.replaceAll(Pattern.quote("${WorklogTimeTaken}"), hours + ":" + mins);
        }
        if (desc.contains("${ModuleName}")) {
            desc = desc.replaceAll(Pattern.quote("${ModuleName}"), module);
        }
        if (desc.contains("${ModuleId}")) {
            desc = desc.replaceAll(Pattern.quote("${ModuleId}"), moduleId);
        }
        if (desc.contains("${ModuleTitle}")) {
            // quoteReplacement keeps a $ or backslash in a title from being read by replaceAll as
            // a group reference or an escape.
            desc = desc.replaceAll(Pattern.quote("${ModuleTitle}"), Matcher.quoteReplacement(moduleTitle));
        }
        if (desc.contains("${Requester}")) {
            desc = desc.replaceAll(Pattern.quote("${Requester}"), Matcher.quoteReplacement(requester));
        }
        if (desc.contains("${TaskTitle}")) {
            desc = desc.replaceAll(Pattern.quote("${TaskTitle}"), Matcher.quoteReplacement(taskTitle));
        }
        if (desc.contains("${WorklogDescription}")) {
            String temp = (String)chargesRow.get("DESCRIPTION");
            if(temp == null)
                temp = "";
            else if((temp.length() + desc.length()) > 4021){
                IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, " Going to Trim description : " + temp);
                temp = temp.substring(0, 4018 - desc.length()) + "...";
            }

            desc = desc.replaceAll(Pattern.quote("${WorklogDescription}"), Matcher.quoteReplacement(temp));
        }

        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Description: " + desc);
        return desc;
    }

    /**
     * Converts milliseconds to the invoice quantity: whole minutes in "minutes" mode, and
     * otherwise hours with a fractional part.
     */
    private double getQuantity(long timespent, String quantityConfig) {

        if ("minutes".equals(quantityConfig)) {
            // Integer division drops the leftover seconds: 150,000 ms gives 2.0.
            return (timespent / 60000);
        }

        // Seconds are dropped here as well. Example: 5,400,000 ms gives 1 hour and 30 minutes,
        // which is 1.5.
        int hours = (int) (timespent / 3600000);

        int mins = (int) ((timespent / 60000) % 60);

        double minFraction = mins / 60.0;

        // The US locale gives a dot decimal separator for the Double parse. With at most 5
        // fraction digits, 20 minutes (one third of an hour) becomes 0.33333.
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        format.setMaximumFractionDigits(5);

        return new Double(format.format(hours + minFraction));
        
    }

    /**
     * Formats epoch milliseconds given as text. The text "null", which String.valueOf gives for a
     * null column, becomes an empty string.
     */
    private String toDateString(String date) {
        if("null".equals(date))
            return "";
        return dateFormat.format(new Date(new Long(date)));
    }

    /**
     * Returns PARAMVALUE of the TPIntegModuleConfig row in configDO whose PARAMNAME matches.
     */
    private String getConfigValue(DataObject configDO, String paramName) throws Exception {
        Row configRow = getConfigRow(configDO, paramName);

        return (String) configRow.get("PARAMVALUE");
    }

    private Row getConfigRow(DataObject configDO, String paramName) throws Exception {
        return configDO.getRow("TPIntegModuleConfig", new Criteria(Column.getColumn("TPIntegModuleConfig", "PARAMNAME"), paramName, QueryConstants.EQUAL));
    }

    /**
     * Turns the literal text "null" into a real null. Every other value, including an empty
     * string, is returned unchanged.
     */
    private String checkNull(String string) {

        if ("null".equals(string)) {
            return null;
        }

        return string;
    }

    /**
     * True only for "true" in any case; null and every other text give false.
     */
    private boolean toBoolean(String bool) {
        return Boolean.valueOf(bool);
    }

    /**
     * Allows a sync once the period that contains lastSyncTime has ended, or whenever failed
     * ranges are waiting. Example with a weekly Monday period: a last sync on a Wednesday makes
     * this true after the following Sunday 23:59:59.999. Errors give false.
     */
    @Override
    public boolean isSyncableNow(long lastSyncTime) {
        try {
            return ((System.currentTimeMillis() > getSyncEndTime(lastSyncTime)) || hasFailedWorklogs());
        } catch (Exception e) {
            IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, e);
        }

        return false;
    }

    /**
     * True when TPModuleSyncError holds any row for this module's TPMODULEID.
     */
    public boolean hasFailedWorklogs() throws Exception {
        return getTPModuleSyncErrorDO().containsTable("TPModuleSyncError");
    }

    /**
     * Returns midnight at the start of the sync period that contains the timestamp, or -1 on
     * error. Any syncPeriod other than WEEK or MONTH gives the start of the same day.
     */
    public long getSyncStartTime(long currentTimestamp) {

        try {
            GregorianCalendar date = new GregorianCalendar();
            date.setTimeInMillis(currentTimestamp);


            DataObject configDO = QBModuleConfigUtil.getInstance().getQBModuleConfigDO(QBModuleConfigUtil.QBModule.Worklog);

            String syncPeriod = getConfigValue(configDO, "syncPeriod");

            if ("WEEK".equals(syncPeriod)) {
                int selectedDay = Integer.parseInt(getConfigValue(configDO, "syncPeriodDay")); //range: [1, 7]

                int todaysDay = date.get(Calendar.DAY_OF_WEEK); //range: [1, 7] with 1 = sunday

                // Example with selected Monday (2): on a Wednesday (4) the difference is 2, so the
                // date moves back to Monday. On a Sunday (1) it is -1, so the date moves back 7 -
                // 1 = 6 days to the previous Monday.
                int diffDays = todaysDay - selectedDay;
                if (diffDays >= 0) {
                    date.add(Calendar.DAY_OF_MONTH, -diffDays);
                } else {
                    date.add(Calendar.DAY_OF_MONTH, -(7 + diffDays));
                }

            } else if ("MONTH".equals(syncPeriod)) {
                int selectedDate = Integer.parseInt(getConfigValue(configDO, "syncPeriodDate")); //range: [1, 31]

                int todaysDate = date.get(Calendar.DAY_OF_MONTH); //range: [1, 31] with 1 = 1st of month

                // For GregorianCalendar this is 31, so the clamp only changes configured values
                // above 31.
                int maxDays = date.getMaximum(Calendar.DAY_OF_MONTH); //Maximum days in any month

                if (selectedDate > maxDays) {
                    selectedDate = maxDays; //Clamp selectedDate to maxDays
                }

                // Example with selected day 5 and today the 20th: the difference is 15, so the
                // date moves back to the 5th of this month.
                int diffDays = todaysDate - selectedDate;
                if (diffDays >= 0) {
                    date.add(Calendar.DAY_OF_MONTH, -diffDays);
                } else {
                    // A selected day not yet reached falls back to the previous month, limited to
                    // that month's length. Example: March 3 with selected day 31 gives February 28
                    // in a non-leap year.
                    date.add(Calendar.MONTH, -1);
                    date.set(Calendar.DAY_OF_MONTH, Math.min(selectedDate, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }
            }

            // Setting the time to midnight makes the result the inclusive lower bound used by the
            // staging queries.
            date.set(Calendar.HOUR_OF_DAY, 0);
            date.set(Calendar.MINUTE, 0);
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MILLISECOND, 0);

            return date.getTimeInMillis();
        } catch (Exception e) {
            IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, e);
        }

        return -1;
    }

    /**
     * Returns 23:59:59.999 on the last day of the period that contains the timestamp, or -1 on
     * error. Any syncPeriod other than WEEK or MONTH gives the end of the same day.
     */
    private long getSyncEndTime(long currentTimestamp) {

        try {
            GregorianCalendar date = new GregorianCalendar();
            date.setTimeInMillis(currentTimestamp);


            DataObject configDO = QBModuleConfigUtil.getInstance().getQBModuleConfigDO(QBModuleConfigUtil.QBModule.Worklog);

            String syncPeriod = getConfigValue(configDO, "syncPeriod");

            if ("WEEK".equals(syncPeriod)) {
                int selectedDay = Integer.parseInt(getConfigValue(configDO, "syncPeriodDay")); //range: [1, 7]

                int todaysDay = date.get(Calendar.DAY_OF_WEEK); //range: [1, 7] with 1 = sunday

                int diffDays = selectedDay - todaysDay;
                // Subtracting 1 aims at the day before the next selected day. Example with
                // selected Monday (2): on a Wednesday (4), 2 - 4 - 1 = -3, so the date moves 7 - 3
                // = 4 days to Sunday. On a Sunday (1), 2 - 1 - 1 = 0, so the date stays on that
                // Sunday.
                --diffDays;
                if (diffDays >= 0) {
                    date.add(Calendar.DAY_OF_MONTH, diffDays);
                } else {
                    date.add(Calendar.DAY_OF_MONTH, 7 + diffDays);
                }

            } else if ("MONTH".equals(syncPeriod)) {
                int selectedDate = Integer.parseInt(getConfigValue(configDO, "syncPeriodDate")); //range: [1, 31]

                int todaysDate = date.get(Calendar.DAY_OF_MONTH); //range: [1, 31] with 1 = 1st of month

                int maxDays = date.getMaximum(Calendar.DAY_OF_MONTH); //Maximum days in any month

                if (selectedDate > maxDays) {
                    selectedDate = maxDays; //Clamp selectedDate to maxDays
                }

                int diffDays = selectedDate - todaysDate;
                // Example with selected day 15 and today the 10th: 15 - 10 - 1 = 4, so the end is
                // the 14th.
                --diffDays;
                if (diffDays >= 0) {
                    date.add(Calendar.DAY_OF_MONTH, diffDays);
                } else {
                    // maxDays is 31 here, whatever the current month. Example with selected day 5
                    // and today January 20: 5 - 20 - 1 = -16, so the date moves 31 - 16 = 15 days
                    // to February 4.
                    date.add(Calendar.DAY_OF_MONTH, maxDays + diffDays);
                }
            }

            // The last millisecond of the day, so that the next period's start is exactly this
            // value + 1.
            date.set(Calendar.HOUR_OF_DAY, 23);
            date.set(Calendar.MINUTE, 59);
            date.set(Calendar.SECOND, 59);
            date.set(Calendar.MILLISECOND, 999);

            return date.getTimeInMillis();
        } catch (Exception e) {
            IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, e);
        }

        return -1;
    }

    /**
     * Builds one InvoiceAddRq for the first work item that has unprocessed lines. It stores the
     * criteria of those lines and their count for setUpdateResQBXML. It removes skipped items from
     * the list it reads, so the queue is assumed to be non-empty on entry.
     */
    private Document createRequestXML(ModuleStateData stateData) throws Exception {

        ArrayList<WorklogWorkItem> workItems = (ArrayList<WorklogWorkItem>) stateData.getStateProperty("workItems");
        // Reset first, so a failure while building does not leave the count from the previous
        // invoice.
        stateData.setStateProperty("worklogsCount", 0);
        WorklogWorkItem workItem = workItems.get(0);

        Criteria worklogCriteria = getQBWorklogsCriteria(workItem);
        DataObject worklogDO = getQBWorklogs(worklogCriteria);

        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Currently processing Worklog Item -  "+workItem);
        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Matching Worklogs for this Worklog Item -  "+worklogDO);
        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, workItems.size()+" Worklog Items remaining");

        //Skip work items that have no unprocessed worklogs
        while((workItems.size() > 1) && worklogDO.isEmpty()){

            // Empty items are removed only while another item remains. The last item is never
            // skipped, so a request is built for it even when it has no lines.
            workItems.remove(0);
            workItem = workItems.get(0);
            worklogCriteria = getQBWorklogsCriteria(workItem);
            worklogDO = getQBWorklogs(worklogCriteria);
            IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Currently processing Worklog Item -  "+workItem);
            IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Matching Worklogs for this Worklog Item -  "+worklogDO);
            IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, workItems.size()+" Worklog Items remaining");
        }

        // setUpdateResQBXML deletes or marks FAILURE exactly the lines this criteria selects, so
        // it must match the rows put into the invoice.
        stateData.setStateProperty("worklogsExportedCriteria", worklogCriteria);

        // The QuickBooks customer ListID mapped to the item's account in QBAccountCustomerMapping.
        String listId = getCustomerListID(workItem.getAccountId());

        Document doc = createBarebonesQBXML();
        Element requestElement = getRequestElement(doc);
        Element invoiceAddRq = createChildNode(doc, requestElement, "InvoiceAddRq");
        Element invoiceAdd = createChildNode(doc, invoiceAddRq, "InvoiceAdd");
        Element customerRef = createChildNode(doc, invoiceAdd, "CustomerRef");
        createChildNode(doc, customerRef, "ListID", listId);

        // Each staged line becomes one InvoiceLineAdd carrying the item name, description and
        // quantity.
        Iterator worklogIter = worklogDO.getRows("QBInvoiceData");
        Row worklogRow = null;
        int count = 0;

        while (worklogIter.hasNext()) {
            worklogRow = (Row) worklogIter.next();

            Element invoiceLine = createChildNode(doc, invoiceAdd, "InvoiceLineAdd");
            Element itemRef = createChildNode(doc, invoiceLine, "ItemRef");
            createChildNode(doc, itemRef, "FullName", (String) worklogRow.get("ITEM"));
            createChildNode(doc, invoiceLine, "Desc", (String) worklogRow.get("DESCRIPTION"));
            createChildNode(doc, invoiceLine, "Quantity", String.valueOf(worklogRow.get("QUANTITY")));
            ++count;
        }

        // Asks QuickBooks to return only the invoice lines in its response.
        createChildNode(doc, invoiceAddRq, "IncludeRetElement", "InvoiceLineRet");

        stateData.setStateProperty("worklogsCount", count);
        return doc;
    }

    /**
     * Reads the staged lines that match the criteria; the result is empty when none match.
     */
    private DataObject getQBWorklogs(Criteria criteria) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("QBInvoiceData"));
        query.addSelectColumn(Column.getColumn("QBInvoiceData", "*"));
        query.setCriteria(criteria);

        return DataAccessUtil.getInstance().get(query);
    }

    /**
     * Selects this item's UNPROCESSED lines for its account whose CREATEDTIME lies within its
     * inclusive range.
     */
    private Criteria getQBWorklogsCriteria(WorklogWorkItem workItem)  {
        Criteria criteria = new Criteria(Column.getColumn("QBInvoiceData", "CREATEDTIME"), workItem.getStartTime(), QueryConstants.GREATER_EQUAL);
        criteria = criteria.and(new Criteria(Column.getColumn("QBInvoiceData", "CREATEDTIME"), workItem.getEndTime(), QueryConstants.LESS_EQUAL));
        criteria = criteria.and(new Criteria(Column.getColumn("QBInvoiceData", "ACCOUNTID"), workItem.getAccountId(), QueryConstants.EQUAL));
        criteria = criteria.and(new Criteria(Column.getColumn("QBInvoiceData", "STATUS"), "UNPROCESSED", QueryConstants.EQUAL));
        return criteria;
    }

    /**
     * Looks up LISTID for the account in QBAccountCustomerMapping.
     */
    private String getCustomerListID(long accountId) throws Exception {
        return (String) DBUtilities.getInstance().getResultObject("QBAccountCustomerMapping", new Criteria(Column.getColumn("QBAccountCustomerMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL), "LISTID");
    }

    /**
     * No reconcile data query is supplied for this module.
     */
    @Override
    protected SelectQuery getSDPMSPReconcileDataQuery() {
        return null;
    }

    /**
     * No QuickBooks-side reconcile query is supplied for this module.
     */
    @Override
    protected SelectQuery getQBReconcileDataQuery() {
        return null;
    }

    /**
     * Worklogs only go from this system to QuickBooks.
     */
    @Override
    protected QBConfigUtil.IntegType getReconcileIntegType() throws Exception {
        return QBConfigUtil.IntegType.EXPORT;
    }

    /**
     * Reads the filter configuration on first use through getReconcileFilterCriteria, then answers
     * from the cached flag.
     */
    @Override
    protected boolean isReconcileFilterSet() throws Exception {
        if(isFilterSet == 0) getReconcileFilterCriteria();
        return (isFilterSet == 1);
    }

    /**
     * Builds the worklog-type filter from the Worklog config once per handler instance. Later
     * calls return the cached result, even after the configuration changes, until destroyInstance.
     */
    @Override
    protected Criteria getReconcileFilterCriteria() throws Exception {
        if (isFilterSet == 0) {
            DataObject configDO = QBModuleConfigUtil.getInstance().getQBModuleConfigDO(QBModuleConfigUtil.QBModule.Worklog);

            if("selected".equals(getConfigValue(configDO, "worklogCriteria"))){
                String operator = getConfigValue(configDO, "worklogCriteriaOperator");
                // The stored value is split on comma plus space, so two ids written with ", "
                // between them give a two-element array. The ids stay text in the criteria.
                String[] values = getConfigValue(configDO, "worklogCriteriaValue").split(", ");

                if("in".equals(operator)){
                    filterCriteria = new Criteria(Column.getColumn("ChargesTable", "WORKLOGTYPEID"), values, QueryConstants.IN);
                }
                else if("notin".equals(operator)){
                    filterCriteria = new Criteria(Column.getColumn("ChargesTable", "WORKLOGTYPEID"), values, QueryConstants.NOT_IN);
                }
                // Set after either operator branch. An operator other than "in" or "notin" leaves
                // filterCriteria null while the flag still says a filter is set.
                isFilterSet = 1;
            }
            else {
                // No filter is selected, so getBasicWorklogQuery adds no type condition.
                isFilterSet = 2;
            }
        }

        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "SDP Account Criteria: " + filterCriteria);

        return filterCriteria;
    }

    /**
     * Returns the class constant PAGE_SIZE.
     */
    @Override
    protected int getReconcilePageSize() {
        return PAGE_SIZE;
    }

    /**
     * No reconciler is supplied, whatever the integration type.
     */
    @Override
    protected QBTransferTypeReconciler getReconciler(QBConfigUtil.IntegType integType) {
        return null;
    }

    /**
     * Adds nothing; createRequestXML sets IncludeRetElement on the invoice request itself.
     */
    @Override
    protected void appendReturnableFields(Document doc, Element element)
            throws Exception {

    }
    
    //Method to get the Worklog error records from TPMODULESYNCERROR table and return DO.
    private DataObject getTPModuleSyncErrorDO() throws Exception{
        // Fetches every failed range for this module's TPMODULEID. A result without a
        // TPModuleSyncError table means there are no failures.
        SelectQuery query = new SelectQueryImpl(Table.getTable("TPModuleSyncError"));
        query.addSelectColumn(Column.getColumn("TPModuleSyncError", "*"));
        query.setCriteria(new Criteria(Column.getColumn("TPModuleSyncError", "TPMODULEID"),getTPModuleID(),QueryConstants.EQUAL));
        DataObject workItemsDO = DataAccessUtil.getInstance().get(query);
        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "returned DO is :: \n "+workItemsDO);
        return workItemsDO;
    }

    /*
     * ArrayList<WorklogWorkItem> from worklog items in TPModuleSyncError table.
     * @param deleteRows if the items should be deleted from the table.
     */

    private ArrayList<WorklogWorkItem> getWorkItemFromTable(boolean deleteRows) throws Exception{
        // Each failed row becomes a work item with its own range and account.
        ArrayList<WorklogWorkItem> returnValue = new ArrayList<WorklogWorkItem>();

        DataObject workItemsDO = getTPModuleSyncErrorDO();
        Iterator workItemsIter = workItemsDO.getRows("TPModuleSyncError");
        while (workItemsIter.hasNext()) {
            Row workLogRow = (Row) workItemsIter.next();
            Long accId = (Long)workLogRow.get("ACCOUNTID");
            Long startTime = (Long)workLogRow.get("STARTTIME");
            Long endTime = (Long)workLogRow.get("ENDTIME");
            returnValue.add(new WorklogWorkItem(startTime, endTime, accId));
        }
        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "getWorkItems from table :: \n "+returnValue);
        // With true, every failed row of this module is deleted after being read, so each failure
        // is queued once. Another failure is written again by updateSyncErrorTable.
        if(deleteRows)
            DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn("TPModuleSyncError", "TPMODULEID"),getTPModuleID(),QueryConstants.EQUAL));
        return returnValue;
    }

    /**
     * Returns the failed ranges first, then one item per account for each whole period from the
     * period containing lastSyncTime up to maxEndTime. Example with daily periods: with the start
     * at March 3 00:00 and maxEndTime March 4 23:59:59.999, items cover March 3 and March 4, and
     * March 5 ends too late and stops the loop.
     */
    private ArrayList<WorklogWorkItem> getWorkItems(long lastSyncTime, long maxEndTime, ArrayList<Long> accountIds) throws Exception {

        ArrayList<WorklogWorkItem> returnValue = new ArrayList<WorklogWorkItem>();
        returnValue.addAll(getWorkItemFromTable(true));
        // Both bounds come from the same timestamp, so the first item covers the whole period that
        // contains lastSyncTime.
        long startTime = getSyncStartTime(lastSyncTime), endTime = getSyncEndTime(lastSyncTime);

        IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "getWorkItems input Time  "+ lastSyncTime + " : " + maxEndTime);

        // Only periods whose end is at or before maxEndTime are added. A period that has not yet
        // ended waits for a later run.
        for(;endTime <= maxEndTime; endTime = getSyncEndTime(startTime)){
            for(Long accountId : accountIds){
                returnValue.add(new WorklogWorkItem(startTime, endTime, accountId));
            }
            IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Sync Peroid is : "+startTime+ " : "+endTime);
            // The next period starts 1 ms after this one ends, and the loop's update then finds
            // that period's end.
            startTime = endTime + 1;
            endTime = startTime;
        }
        return returnValue;
    }

    /**
     * Puts the default item under the null key, which HashMap allows, before adding the configured
     * type-to-item pairs. A configured entry under the same key replaces it.
     */
    private void loadWorklogTypes(String defaultType) throws Exception {
        worklogTypes = new HashMap<Long, String>();
        worklogTypes.put(null, defaultType);
        worklogTypes.putAll(QBModuleConfigUtil.getInstance().getWorklogTypes());
    }

    /**
     * Identifies this handler's module, which is also the key for the TPMODULEID lookup.
     */
    @Override
    protected QBModuleConfigUtil.QBModule getModule() {
        return QBModuleConfigUtil.QBModule.Worklog;
    }

    /**
     * One invoice's worth of work: an account and an inclusive [startTime, endTime] range in epoch
     * milliseconds, matched against QBInvoiceData.CREATEDTIME. It is a non-static inner class, and
     * the handler reads its private fields directly.
     */
    private class WorklogWorkItem {

        private long startTime;
        private long endTime;
        private long accountId;

        public WorklogWorkItem(long startTime, long endTime, long accountId) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.accountId = accountId;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getAccountId() {
            return accountId;
        }

        /**
         * Gives "[StartTime: ..., EndTime: ..., AccountId: ...]" with raw millisecond values, as
         * used in log lines and in the ErrorLog message.
         */
        @Override
        public String toString() {
            StringBuilder returnValue = new StringBuilder("[StartTime: ");
            returnValue.append(startTime);
            returnValue.append(", ");
            returnValue.append("EndTime: ");
            returnValue.append(endTime);
            returnValue.append(", ");
            returnValue.append("AccountId: ");
            returnValue.append(accountId);
            returnValue.append("]");
            return returnValue.toString();
        }
    }


}
