/*
 * Reverses HTML escaping stored in database text columns, as a scheduled task that may need
 * several runs to finish. A file under the server's bin folder lists the tables still to process.
 * The first run builds that list from fixed table names plus selected modules. Each run reads the
 * list and decodes matching columns table by table until six whole hours have passed, then
 * rewrites the file without the tables it changed. Ordinary columns are decoded by one SQL REPLACE
 * update, while listed text columns are decoded row by row in Java in batches of 50. When a pass
 * ends without timing out, or the completion flag reads true, the task suspends itself and its
 * schedule and deletes the flag row.
 */
package com.adventnet.servicedesk.common.task;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.zrmeinteg.modeler.DataModeler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;

/**
 * Task engine entry point: each scheduled run calls executeTask, which drives the private helpers
 * below. Between runs the only state kept is the table-list file and the GlobalConfig flag row.
 */
public class XSSMigrationTask implements Task{

    Logger logger = Logger.getLogger(XSSMigrationTask.class.getName());

    /**
     * Root of the table-list file path, read once per instance from the server.dir system
     * property; if the property is unset, string concatenation gives a path starting with "null".
     */
    private String serverHome = System.getProperty("server.dir");
    private String separator = File.separator;

    /**
     * Runs one pass of the migration. The caller's transaction is suspended first, so every query
     * and update below runs outside it, and the finally block resumes it even when a step fails.
     * Exceptions are printed, not rethrown, so the task engine always sees a normal return.
     */
    public void executeTask(TaskContext context) {

        logger.log(Level.INFO, "Executing XSSMigrationTask in Thread-1 : {0}", Thread.currentThread().getName());

        Transaction txn = null;

        try {
            // Under JTA, suspend returns null when no transaction is bound, and the finally block
            // then skips the resume.
            txn = ResourcesUtil.getInstance().getUserTransaction().suspend();
            // Boolean.valueOf gives true only for the text "true" in any letter case, so null or
            // any other stored value keeps the migration running.
            boolean isMigrationCompleted = Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("IS_MIGRATION_COMPLETED", "XSS_MIGRATION", "true"));
            logger.log(Level.INFO,"isMigrationCompleted : "+isMigrationCompleted);
            if(!isMigrationCompleted){
                logger.log(Level.INFO, "WorkEngine's Default Transaction suspended.");
                populateSystemLog("XSS Migration process is started.");
                // Start of the time budget that replaceVulnerableContent checks before each table.
                Long startTime = System.currentTimeMillis();
                // One table name per line; this file is the only record of progress between runs,
                // and writeToFile and readPendingTableList rebuild the same path.
                File file = new File(serverHome+separator+"bin"+separator+"xss_migration_tablelist.txt");
                // Only a missing file triggers the full table scan, so an existing file, even an
                // empty one, is reused as is. The file is created before the scan, so if the scan
                // fails an empty file remains and the empty-list branch below ends the migration.
                if(!file.exists()){
                    file.createNewFile();
                    getAllInvolvedTables();
                }

                // A missing or unreadable file yields an empty list, which leads to the completion
                // branch.
                ArrayList<String> pendingList = (ArrayList<String>)readPendingTableList();
                if(pendingList.size() > 0){
                    // The returned tables had at least one column updated without error. Tables
                    // with no matching rows, or whose updates all failed, stay in the list.
                    ArrayList<String> removeTableList = replaceVulnerableContent(pendingList, startTime);

                    if(removeTableList.size() > 0){
                        // A table can appear in removeTableList several times, once per updated
                        // column. List.remove drops only the first equal entry, and later calls
                        // for the same name find nothing and change nothing.
                        for(String tableName : removeTableList){
                            pendingList.remove(tableName);
                        }
                    }
                    // Rewrites the file with the remaining names, each followed by a newline. For
                    // example, pending [A, B, C] with B removed writes "A\nC\n". When nothing
                    // remains the empty string is written, which lets writeToFile delete the file.
                    StringBuffer sb = new StringBuffer();
                    for(String content : pendingList){
                        sb.append(content);
                        sb.append("\n");
                    }
                    writeToFile(sb.toString());
                }else{
                    // Reached when the file exists but holds no non-blank line.
                    stopXSSMigrationSchedule();
                    populateSystemLog("XSS Migration process is completed.");
                }
            }
            else{
                stopXSSMigrationSchedule();
                populateSystemLog("XSS Migration process is completed.");
            }

        } catch (Exception e) {
            // Any failure ends this run. The table file keeps its last written state, so the next
            // scheduled run continues from that list.
            e.printStackTrace();
        } finally {
            try {
                if (txn != null) {
                    // Resumes the transaction on the same UserTransaction it was suspended from. A
                    // failure here is only printed.
                    ResourcesUtil.getInstance().getUserTransaction().resume(txn);
                    logger.log(Level.INFO, "WorkEngine's Default Transaction resumes.");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Nothing to interrupt: a run in progress is bounded only by the time check in
     * replaceVulnerableContent.
     */
    @Override
    public void stopTask() {
    }

    /**
     * replaceVulnerableContent
     * @param pendingList : tables still to be processed
     * @param startTime : time the current run started
     * @throws Exception
     * @return tables whose content was updated
     */
    private ArrayList<String> replaceVulnerableContent(ArrayList<String> pendingList, Long startTime) throws Exception{

        // Decodes escaped HTML in every candidate column of the pending tables, in list order, and
        // returns the tables that had an update. Once six whole hours have passed since startTime
        // it starts no new table: the table reached at that moment, and all later ones, are left
        // for the next run. An exception outside the per-column update is caught and written to
        // the system log, and the tables collected so far are still returned.
        ArrayList<String> removeTableList = new ArrayList<String>();
        try{
            boolean isTimeOut = false;
            //SQL types whose columns are checked for escaped content
            ArrayList<Integer> sqlCharTypes = new ArrayList<Integer>();
            // Only columns of these SQL types are searched. Columns of any other type, such as
            // numeric or date columns, are never selected.
            sqlCharTypes.add(Types.NCHAR);
            sqlCharTypes.add(Types.CHAR);
            sqlCharTypes.add(Types.NVARCHAR);
            sqlCharTypes.add(Types.NCLOB);
            sqlCharTypes.add(Types.LONGNVARCHAR);
            sqlCharTypes.add(Types.VARCHAR);
            sqlCharTypes.add(Types.LONGVARCHAR);
            sqlCharTypes.add(Types.CLOB);
            sqlCharTypes.add(Types.BLOB);

            // The escape-column list from ResourcesUtil is extended in place with the entries
            // below. A column named here as Table.COLUMN is never searched or updated.
            ArrayList<String> excludeColumns = (ArrayList<String>) ResourcesUtil.getInstance().getEscapeColumns();
            excludeColumns.add("Arc_WorkOrderHistoryDiff.PREV_VALUE");
            excludeColumns.add("Arc_WorkOrderHistoryDiff.CURRENT_VALUE");
            excludeColumns.add("Arc_WorkOrder.DESCRIPTION");
            excludeColumns.add("Arc_RequestResolution.RESOLUTION");
            excludeColumns.add("Arc_WorkOrder_Notes.NOTESTEXT");
            excludeColumns.add("CustomReportQuery.CHART_QUERY");
            excludeColumns.add("CustomReportQuery.REPORT_QUERY");
            excludeColumns.add("CustomReportQuery.REPORT_QUERY_MSSQL");
            excludeColumns.add("CustomReportQuery.REPORT_QUERY_POSTGRESQL");
            excludeColumns.add("SummaryMainReportDetails.REPORT_TITLE");
            excludeColumns.add("SubReportMapping.REPORT_TITLE");
            excludeColumns.add("QueryReport.QUERY");
            excludeColumns.add("SubQueryReport.QUERY");
            excludeColumns.add("QuotationTypes.DESCRIPTION");
            excludeColumns.add("PurchaseQuotes.COMMENTS");
            excludeColumns.add("PurchaseQuotes.TERMS");
            excludeColumns.add("QuoteProductDetails.DESCRIPTION");
            excludeColumns.add("CIQueryReport.QUERY");
            excludeColumns.add("CISubQueryReport.QUERY");
            excludeColumns.add("Custom_Schedule.EXECUTION_TYPE");
            excludeColumns.add("Custom_Schedule.RESULT");
            excludeColumns.add("IncomingMailServer.EXCEPTIONLIST");
            excludeColumns.add("ZRDynamicValuesInfo.PARAM_VALUE");
            excludeColumns.add("ADOrganizationalUnits.ADSPATH");
            excludeColumns.add("FlexiFilterColumns.VALUE");
            
            // Columns listed here are decoded row by row in Java through
            // updateTextColumnXSSContent instead of by one SQL REPLACE. An entry that is also in
            // excludeColumns, such as IncomingMailServer.EXCEPTIONLIST, is never reached, because
            // exclusion is checked first.
            ArrayList<String> textTypeColumns = new ArrayList<String>();
            textTypeColumns.add("SshTelnetCredentials.PRIVATEKEY");
            textTypeColumns.add("PRRequestedItems.DESCRIPTION");
            textTypeColumns.add("BarcodeLabelProperty.DESCRIPTION");
            textTypeColumns.add("InvoiceDetails.COMMENTS");
            textTypeColumns.add("PaymentDetails.COMMENTS");
            textTypeColumns.add("ServiceDefinition.DESCRIPTION");
            textTypeColumns.add("ServiceDefinition.NAME");
            textTypeColumns.add("ComponentVendor.COMMENTS");
            textTypeColumns.add("PurchaseOrder.COMMENTS");
            textTypeColumns.add("MaintenanceContract.COMMENTS");
            textTypeColumns.add("CustomReportFilterColumns.VALUE");
            textTypeColumns.add("ReportScheduleTask.MAILID");
            textTypeColumns.add("ReportScheduleTask.MESSAGE");
            textTypeColumns.add("UDF_PickListValues.VALUE");
            textTypeColumns.add("SDeskAttachment.ATTACHMENTPATH");
            textTypeColumns.add("ColumnAliases.DEFAULT_VALUE");
            textTypeColumns.add("ColumnAliases.ALIASNAME");
            textTypeColumns.add("SDeskAttachment.ATTACHMENTNAME");
            textTypeColumns.add("Custom_Schedule.EXECUTORCLASS");
            textTypeColumns.add("DomainInfo.COMMENTS");
            textTypeColumns.add("NotificationContent.SUBJECT");
            textTypeColumns.add("RdsMethods.DESCRIPTION");
            textTypeColumns.add("IncomingMailServer.EXCEPTIONLIST");
            textTypeColumns.add("SurveyConfigValue.DESCRIPTION");
            textTypeColumns.add("SLADefinition.COMMENTS");
            textTypeColumns.add("RuleData.JSCODE");
            textTypeColumns.add("RuleActionFieldsMap.FIELDVALUE");
            textTypeColumns.add("RuleCriteriaFieldValues.FIELDVALUE");
            textTypeColumns.add("UrgencyDefinition.DESCRIPTION");
            textTypeColumns.add("ApprovalDetails.COMMENTS");
            textTypeColumns.add("ApprovalHistory.COMMENTS");
            textTypeColumns.add("SurveyPerRequestExt.COMMENTS");
            textTypeColumns.add("SurveyEscalation.MAILIDS");
            textTypeColumns.add("RuleDefinition.COMMENTS");
            textTypeColumns.add("WorkOrderHistory.DESCRIPTION");
            textTypeColumns.add("WorkOrderHistoryDiff.COLUMNNAME");
            textTypeColumns.add("Drafts.TOADDRESS");
            textTypeColumns.add("Drafts.CC");
            textTypeColumns.add("ProjectTemplate.COMMENTS");
            textTypeColumns.add("ProjectFilterDetails.DESCRIPTION");
            textTypeColumns.add("ProjectFilterDetails.FILTERVALUE");
            textTypeColumns.add("UserPersonalize.PERSONALIZEDDATA");
            textTypeColumns.add("ChargesTable.DESCRIPTION");
            textTypeColumns.add("TaskDescription.DESCRIPTION");
            textTypeColumns.add("ProblemResolution.KNOWNERROR_COMMENTS");
            textTypeColumns.add("ProblemHistory.DESCRIPTION");
            textTypeColumns.add("ChangeSLADef.DESCRIPTION");
            textTypeColumns.add("ChangeHistory.DESCRIPTION");
            textTypeColumns.add("AssessmentDetails.RECOMMENDATIONS");
            textTypeColumns.add("RoboSuccessOptions.ADDRESOLUTION");
            textTypeColumns.add("RoboFailureOptions.ADDNOTES");
            textTypeColumns.add("CustomFilter_CritCols.VALUE");
            textTypeColumns.add("ChangeApprovalDetails.COMMENTS");
            textTypeColumns.add("GlobalViews.URL");
            textTypeColumns.add("GlobalViews.DISPLAY_KEY");
            textTypeColumns.add("TechUnavailability.COMMENTS");
            textTypeColumns.add("Sol_CommentHistory.COMMENTS");
            textTypeColumns.add("ConversationHistory.DESCRIPTION");
            textTypeColumns.add("Auto_Assign_Exceptions.VALUE");
            textTypeColumns.add("Change_DownTimeDetails.DESCRIPTION");
            textTypeColumns.add("ChangeStatusComments.COMMENTS");
            textTypeColumns.add("WO_Status_Info.COMMENTS");
            textTypeColumns.add("Arc_WO_Status_Info.COMMENTS");
            textTypeColumns.add("WorkOrderSignoff.REQUESTERNAME");
            textTypeColumns.add("WorkOrderSignoff.COMMENTS");
            textTypeColumns.add("RequestTemplate_Scripts.PREINVOKE_SCRIPT");
            textTypeColumns.add("RequestTemplate_Scripts.POSTINVOKE_SCRIPT");
            textTypeColumns.add("ImportProjectHistory.IMPORT_STATUS");
            textTypeColumns.add("ServiceActionFieldsData.VALUE");
            textTypeColumns.add("ServiceRequestData.DATA");
            textTypeColumns.add("ServiceResponseScript.SCRIPT");
            textTypeColumns.add("ServiceIntegAudit.REQUESTDATA");
            textTypeColumns.add("ServiceIntegAudit.RESPONSEDATA");
            textTypeColumns.add("ASSOCIATED_APP_USERDATA.AUTHOBJECT");
            textTypeColumns.add("TaskTemplateDetails.DESCRIPTION");
            textTypeColumns.add("TaskTemplateDetails.COMMENTS");
            textTypeColumns.add("MilestoneTemplate.COMMENTS");
            textTypeColumns.add("ChatMessages.MESSAGE");
            textTypeColumns.add("ChatNotes.NOTE");
            textTypeColumns.add("Chat_Transcript.CHAT_JSON");
            textTypeColumns.add("BROADCAST_MESSAGES.MESSAGE");
            textTypeColumns.add("ProjectHistoryDiff.PREV_VALUE");
            textTypeColumns.add("ProjectHistoryDiff.CURRENT_VALUE");
            textTypeColumns.add("TaskDetailsHistoryDiff.PREV_VALUE");
            textTypeColumns.add("TaskDetailsHistoryDiff.CURRENT_VALUE");
            textTypeColumns.add("SDPNotes.DESCRIPTION");
            textTypeColumns.add("Arc_TaskDetails.DESCRIPTION");
            textTypeColumns.add("Arc_TaskDetailsHistoryDiff.PREV_VALUE");
            textTypeColumns.add("Arc_TaskDetailsHistoryDiff.CURRENT_VALUE");
            textTypeColumns.add("Arc_Conv_History.DESCRIPTION");
            textTypeColumns.add("Arc_Conv_HistoryDiff.PREV_VALUE");
            textTypeColumns.add("Arc_Conv_HistoryDiff.CURRENT_VALUE");
            textTypeColumns.add("Arc_WorkOrderHistory.DESCRIPTION");
            textTypeColumns.add("Arc_WorkOrderHistoryDiff.COLUMNNAME");
            textTypeColumns.add("Arc_TaskComments.COMMENT");
            textTypeColumns.add("Arc_ChargesTable.DESCRIPTION");
            textTypeColumns.add("Arc_ApprovalDetails.COMMENTS");
            textTypeColumns.add("Arc_ApprovalHistory.COMMENTS");
            textTypeColumns.add("Arc_WorkOrderSignoff.REQUESTERNAME");
            textTypeColumns.add("Arc_WorkOrderSignoff.COMMENTS");
            textTypeColumns.add("Archive_Exceptions.VALUE");

            // Text-area columns also match "<br" and "&quot;". The same five entries are repeated
            // inside updateTextColumnXSSContent, and both lists must change together.
            ArrayList<String> textAreaColumns = new ArrayList<String>();
            textAreaColumns.add("TaskDescription.DESCRIPTION");
            textAreaColumns.add("ChargesTable.DESCRIPTION");
            textAreaColumns.add("Arc_TaskDetails.DESCRIPTION");
            textAreaColumns.add("Arc_TaskComments.COMMENT");
            textAreaColumns.add("Arc_ChargesTable.DESCRIPTION");

            TableDefinition tableObj = null;
            ColumnDefinition columnObj = null;
            List<String> columnNameList = null;
            ArrayList<String> selectedColumns = null;
            int type = -1;
            int timeTakenInHrs = -1;
            for(String tableName : pendingList){
                // The millisecond difference is cast to int before dividing, giving whole hours
                // rounded down. For example, 5 h 59 min gives 5 and the table is processed, while
                // 6 h 0 min gives 6 and the loop times out.
                timeTakenInHrs = (int)(System.currentTimeMillis()-startTime)/3600000; 
                if(timeTakenInHrs <= 5){
                    tableObj = MetaDataUtil.getTableDefinitionByName(tableName);
                    columnNameList = tableObj.getColumnNames();
                    selectedColumns = new ArrayList<String>();

                    for(String columnName : columnNameList){
                        // Keys are compared as Table.COLUMN with exact letter case.
                        if(!excludeColumns.contains(tableName+"."+columnName)){
                            columnObj = tableObj.getColumnDefinitionByName(columnName);
                            type = columnObj.getSQLType();
                            if(sqlCharTypes.contains(type)){
                                selectedColumns.add(columnName);
                            }
                        }
                    }
                    // A table with no candidate columns issues no queries and is not added to
                    // removeTableList, so it stays pending.
                    if(selectedColumns != null && selectedColumns.size() > 0){
                        String lt = "&lt;";
                        String gt = "&gt;";
                        String doubleQuote1 = "&#34;";
                        String doubleQuote2 = "&quot;";
                        String amp = "&amp;";
                        // Matches the start of any br tag, such as <br>, <br/> or a br tag with
                        // attributes.
                        String br = "<br";

                        SelectQuery query = null;
                        Criteria cri = null;
                        Column colObj = null;
                        DataObject dObject = null;
                        // The primary key columns are the count target here, and the select and
                        // sort keys in the row-by-row path.
                        List<String> pkColumns = tableObj.getPrimaryKey().getColumnList();

                        for(String columnName : selectedColumns){
                            // A row matches if the column contains any of the four entity strings;
                            // text-area columns also match on <br and &quot;. The same criteria
                            // object is passed to the update, so only these rows are touched.
                            cri = new Criteria(Column.getColumn(tableName, columnName), lt, QueryConstants.CONTAINS);
                            cri = cri.or(Column.getColumn(tableName, columnName), gt, QueryConstants.CONTAINS);
                            cri = cri.or(Column.getColumn(tableName, columnName), doubleQuote1, QueryConstants.CONTAINS);
                            cri = cri.or(Column.getColumn(tableName, columnName), amp, QueryConstants.CONTAINS);
                            if(textAreaColumns.contains(tableName+"."+columnName)) {
                                cri = cri.or(Column.getColumn(tableName, columnName), br, QueryConstants.CONTAINS);
                                cri = cri.or(Column.getColumn(tableName, columnName), doubleQuote2, QueryConstants.CONTAINS);
                            }
                            query = new SelectQueryImpl(Table.getTable(tableName));

                            // Each key column is selected as COUNT(column) aliased back to its own
                            // name, so the single result row carries the match count under the key
                            // column's name. For example, 12 matching rows give a first-row value
                            // of 12 for the first key column.
                            for(String pkColumnName : pkColumns) {
                                colObj = Column.getColumn(tableName, pkColumnName);
                                colObj = colObj.count();
                                colObj.setTableAlias(tableName);
                                colObj.setColumnName(pkColumnName);
                                colObj.setColumnAlias(pkColumnName);
                                query.addSelectColumn(colObj);
                            }
                            query.setCriteria(cri);

                            dObject = DataAccessUtil.getInstance().get(query);

                            // Only the first key column's count is read, and a table without
                            // primary key columns is skipped.
                            if(dObject.containsTable(tableName) && pkColumns.size() > 0){
                                // Casting the Object to int unboxes it through Integer, so the
                                // count value must arrive as an Integer.
                                int count = (int)dObject.getFirstRow(tableName).get(pkColumns.get(0));
                                if(count > 0){
                                    try{
                                        // Chooses the update path per column. A failure in either
                                        // path is written to the system log and leaves this table
                                        // out of removeTableList, but later columns and tables
                                        // still run.
                                        if(!textTypeColumns.contains(tableName+"."+columnName)){
                                            updateXSSContent(tableName, columnName, cri);
                                        }else{
                                            updateTextColumnXSSContent(tableName, columnName, cri, pkColumns);
                                        }
                                        // Added once per updated column, so the same table may
                                        // appear more than once.
                                        removeTableList.add(tableName);
                                    }catch(Exception e){
                                        populateSystemLog("Error while updating XSS Migration details.");
                                    }
                                }
                            }
                        }
                    }
                }else{
                    isTimeOut = true;
                    populateSystemLog("XSS Migration process is timed out.");
                    break;
                }
            }

            // Getting through every pending table within the time limit ends the migration here,
            // even when tables without updates remain in the file that executeTask writes
            // afterwards. An exception caught below skips this step, and the schedule keeps
            // running.
            if(!isTimeOut){
                stopXSSMigrationSchedule();
                populateSystemLog("XSS Migration process is completed.");
            }
        }catch(Exception e){
            e.printStackTrace();
            populateSystemLog("Error while updating XSS Migration details.");
        }
        return removeTableList;
    }

    /**
     * Builds the initial pending list and writes it to the table-list file, replacing its
     * contents. The fixed tables come first, then every table of the four included modules except
     * the excluded ones, in the order the module set and each data dictionary return them. A
     * newline goes before each name after the first, so the file has no trailing newline. Errors
     * are printed only, and nothing is written if a metadata lookup fails.
     */
    private void getAllInvolvedTables(){
        try{
            ArrayList<String> includeModules = new ArrayList<String>();
            includeModules.add("Asset");
            includeModules.add("CMDB");
            includeModules.add("Helpdesk");
            includeModules.add("HelpDeskDynamic");

            StringBuffer includeTables = new StringBuffer();
            includeTables.append("AaaUser");
            includeTables.append("\n");
            includeTables.append("AaaPostalAddress");
            includeTables.append("\n");
            includeTables.append("AaaContactInfo");
            includeTables.append("\n");
            includeTables.append("AaaOrganization");
            includeTables.append("\n");
            includeTables.append("AaaLogin");
            includeTables.append("\n");
            includeTables.append("AaaRole");

            includeTables.append("\n");
            includeTables.append("ACColumnConfiguration");
            includeTables.append("\n");
            includeTables.append("ACTableColumns");
            includeTables.append("\n");
            includeTables.append("JoinColumns");
            includeTables.append("\n");
            includeTables.append("SelectColumn");
            includeTables.append("\n");
            includeTables.append("SortColumn");

            // Applied only to tables of the included modules; the fixed tables above are written
            // regardless.
            ArrayList<String> excludeTables = new ArrayList<String>();
            excludeTables.add("UpgradeHistory");
            excludeTables.add("POHistory");
            excludeTables.add("POHistoryDiff");
            excludeTables.add("ResourceStateHistory");
            excludeTables.add("ResourceOwnerHistory");
            excludeTables.add("ResourceAssociationHistory");
            excludeTables.add("ResourceContractHistory");
            excludeTables.add("LicenseRenewalHistory");
            excludeTables.add("LicenseAllocationHistory");
            excludeTables.add("AuditHistory");
            excludeTables.add("HwAuditHistory");
            excludeTables.add("SwAuditHistory");
            excludeTables.add("SWMeterHistory");
            excludeTables.add("LicenseOrderHistory");
            excludeTables.add("CIHistory");
            excludeTables.add("CIHistoryDetails");
            excludeTables.add("BarcodeHistory");
            excludeTables.add("PRHistory");
            excludeTables.add("PRHistoryDiff");
            excludeTables.add("SoftwareInfo");

            Set<String> set = MetaDataUtil.getAllModuleNames();
            DataDictionary dataDic = null;
            List<TableDefinition> tableObjList = null;
            String tableName = null;

            for(String moduleName : set){
                // A module is included only when its name exactly matches an entry in
                // includeModules.
                if(includeModules.contains(moduleName)){
                    dataDic = MetaDataUtil.getDataDictionary(moduleName);
                    tableObjList = dataDic.getTableDefinitions();

                    for (TableDefinition tableObj : tableObjList) {
                        tableName = tableObj.getTableName();
                        if(!excludeTables.contains(tableName)){
                            includeTables.append("\n");
                            includeTables.append(tableName);
                        }
                    }
                }
            }
            writeToFile(includeTables.toString());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole table-list file with content, since FileWriter without an append flag
     * truncates the file. Closing the BufferedWriter flushes it before the FileWriter is closed.
     * When content is empty, the file is re-read and, if it holds no non-blank line, deleted. A
     * later run that still reads the flag as false then builds a fresh list through
     * getAllInvolvedTables.
     */
    private void writeToFile(String content){

        BufferedWriter bw = null;
        FileWriter fw = null;

        try{
            File file = new File(serverHome+separator+"bin"+separator+"xss_migration_tablelist.txt");
            fw = new FileWriter(file);
            bw = new BufferedWriter(fw);
            bw.write(content);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try{
                if(bw != null)
                    bw.close();
                if(fw != null)
                    fw.close();
                if("".equals(content)){
                    ArrayList<String> pendingList = (ArrayList<String>)readPendingTableList();
                    if(pendingList.size() == 0){
                        File file = new File(serverHome+separator+"bin"+separator+"xss_migration_tablelist.txt");
                        if(file.exists()){
                            file.delete();
                        }
                    }
                }
            }catch(IOException ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the non-blank lines of the table-list file in file order, keeping duplicates. A
     * missing file gives an empty list, and a read error keeps the lines read so far. Lines are
     * not trimmed, so a name with trailing spaces is kept as it is.
     */
    private ArrayList<String> readPendingTableList(){

        ArrayList<String> pendingList = new ArrayList<String>();

        BufferedReader br = null;
        FileReader fr = null;
        File file = null;
        try{
            file = new File(serverHome+separator+"bin"+separator+"xss_migration_tablelist.txt");
            if(file.exists()){
                fr = new FileReader(file);
                br = new BufferedReader(fr);
                String tableName = null;
                while((tableName = br.readLine()) != null){
                    if(!"".equals(tableName)){
                        pendingList.add(tableName); 
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            try{
                if(br != null)
                    br.close();
                if(fr != null)
                	fr.close();
            }catch(IOException ex){
                ex.printStackTrace();
            }
        }
        return pendingList;
    }

    /***** Updation Area for typical column *****/
    private void updateXSSContent(String tableName, String columnName, Criteria cri) throws Exception{
        // Decodes the column in every row matching cri with one UPDATE whose new value is a chain
        // of nested REPLACE calls. &amp; is replaced last, so exactly one level of escaping is
        // removed: "&amp;lt;" passes the other three replacements unchanged and then becomes
        // "&lt;", not "<".
        logger.log(Level.INFO,"inside of updateXSSContent method ---> tableName : "+tableName+", columnName : "+columnName);

        UpdateQuery uQuery = new UpdateQueryImpl(tableName);
        //Decode the escaped HTML entities in the column
        Column columnObj = Column.createFunction("REPLACE", new Object[]{Column.getColumn(tableName, columnName),"&lt;","<"});
        columnObj = Column.createFunction("REPLACE", new Object[]{columnObj,"&gt;",">"});
        columnObj = Column.createFunction("REPLACE", new Object[]{columnObj,"&#34;","\""});
        columnObj = Column.createFunction("REPLACE", new Object[]{columnObj,"&amp;","&"});
        columnObj.setType( Types.CHAR );
        uQuery.setUpdateColumn(columnName,columnObj);
        uQuery.setCriteria(cri);
        ResourcesUtil.getInstance().update(uQuery);
    }

    /***** Updation Area for text column *****/
    private void updateTextColumnXSSContent(String tableName, String columnName, Criteria cri, List<String> pkColumns) throws Exception{
        // Decodes text columns row by row in Java. Rows matching cri are read 50 at a time in
        // ascending primary key order, changed, and written back. A row once written normally
        // stops matching cri, so each new batch starts near the front of the result again. Rows
        // whose decoded content still contains an entity stay in the result, and stillMatching
        // moves the start past them so this call does not read them again. The loop ends when a
        // batch returns no rows.
        logger.log(Level.INFO,"inside of updateTextColumnXSSContent method ---> tableName : "+tableName+", columnName : "+columnName);
        ArrayList<String> textAreaColumns = new ArrayList<String>();
        textAreaColumns.add("TaskDescription.DESCRIPTION");
        textAreaColumns.add("ChargesTable.DESCRIPTION");
        textAreaColumns.add("Arc_TaskDetails.DESCRIPTION");
        textAreaColumns.add("Arc_TaskComments.COMMENT");
        textAreaColumns.add("Arc_ChargesTable.DESCRIPTION");

        Iterator it = null;
        DataObject dObject = null;
        Row rowObj = null;
        String content = null;
        SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));

        for(String pkColumnName : pkColumns) {
            query.addSelectColumn(Column.getColumn(tableName, pkColumnName));
        }
        boolean isRequiredAnalyticsMig = Boolean.FALSE;
        // For ServiceDefinition.NAME and ColumnAliases.ALIASNAME outside asset builds, the whole
        // row is selected, because the analytics step reads COLUMNNAME, FIELD_TYPE, IS_COMMON and
        // TABLENAME, and each row is then written on its own.
        if(!ServiceDeskUtil.getInstance().isAssetBuild() && (("ServiceDefinition".equalsIgnoreCase(tableName) && "NAME".equalsIgnoreCase(columnName)) || ("ColumnAliases".equalsIgnoreCase(tableName) && "ALIASNAME".equalsIgnoreCase(columnName)))){
            isRequiredAnalyticsMig = Boolean.TRUE;
            query.addSelectColumn(Column.getColumn(tableName, "*"));
        }else{
            query.addSelectColumn(Column.getColumn(tableName, columnName));
        }

        query.setCriteria(cri);
        for(String pkColumnName : pkColumns) {
            query.addSortColumn(new SortColumn(Column.getColumn(tableName, pkColumnName), true));
        }
        int stillMatching = 0;
        //Rows are read in primary key order; updated rows that still match the criteria are skipped on the next pass
        while(true){
            // Range takes a 1-based start index and a row count. For example, after a batch in
            // which 3 rows still matched, the next batch asks for rows 4 to 53 of the current
            // result.
            query.setRange(new Range(1 + stillMatching, 50));
            dObject = DataAccessUtil.getInstance().get(query);

            // No rows left, so the whole column is done.
            if(!dObject.containsTable(tableName)){
                return;
            }
            it = dObject.getRows(tableName);
            while(it.hasNext()) {
                rowObj = (Row)it.next();
                content = (String)rowObj.get(columnName);
                if(textAreaColumns.contains(tableName+"."+columnName)) {
                    // Turns <br>, <br/> and <br /> (any number of spaces before the optional
                    // slash) into a newline, and &quot; into a double quote, before the general
                    // decoding. The regex is case-sensitive, so <BR> is left as it is. For
                    // example, "a<br />b&amp;c" ends up as "a\nb&c".
                    content = content.replaceAll("<br( )*(/)?>","\n").replace("&quot;","\"");
                }
                // Same order as the SQL chain, with &amp; last, so one level of escaping is
                // removed.
                content = content.replace("&lt;","<").replace("&gt;",">").replace("&#34;","\"").replace("&amp;","&");
                // Counts rows that will still satisfy cri after this write, so the next Range
                // start skips them. For example, "&amp;amp;" decodes to "&amp;" and is counted.
                if(stillMatches(content, textAreaColumns.contains(tableName+"."+columnName))) {
                    stillMatching++;
                }
                rowObj.set(columnName, content);
                dObject.updateRow(rowObj);
                // The original value is read before the data object is written, so the bridge
                // receives both the old and the new name. The update is stored before the
                // analytics call, and that call catches its own exceptions, so a failure there
                // does not undo the rename.
                if(isRequiredAnalyticsMig) {
                    String oldName = (String)rowObj.getOriginalValue(columnName);
                    ResourcesUtil.getInstance().update(dObject);
                    hanldeAdvancedAnalticsMigration(rowObj, tableName, columnName, content, oldName);
                }
            }
            // In the usual case, all rows of the batch are written with one update call.
            if(!isRequiredAnalyticsMig) {
                ResourcesUtil.getInstance().update(dObject);
            }
        }
    }

    /**
     * Mirrors the criteria built in replaceVulnerableContent, but on lower-cased text, so "&LT;"
     * or "<BR" also count as a match. Returns true if any of the four entities remain or, for
     * text-area columns, if "<br" or "&quot;" remains.
     */
    private boolean stillMatches(String content, boolean isTextArea) {
        String value = content.toLowerCase();
        if(value.contains("&lt;") || value.contains("&gt;") || value.contains("&#34;") || value.contains("&amp;")) {
            return true;
        }
        return isTextArea && (value.contains("<br") || value.contains("&quot;"));
    }

    /**
     * Carries one decoded name change to the analytics side through a bridge loaded by class name
     * at run time. For a service definition it renames the category. For a column alias it removes
     * the column under the old name and adds it under the new one. The module comes from
     * getZRModuleName, then is overridden from the row's TABLENAME: common WorkOrder_Fields or
     * WorkOrder_Multi_Fields give Request, Change_Fields gives Change, and WorkLog_Fields gives
     * WorkLog. A null module changes nothing. Exceptions are printed and logged, never rethrown.
     */
    void hanldeAdvancedAnalticsMigration(Row rowObj, String tableName, String columnName, String newName, String oldName) throws Exception {
        logger.log(Level.INFO,"inside of hanldeAdvancedAnalticsMigration method ---> tableName : "+tableName+", columnName : "+columnName+" new Name : "+newName +" old Name :"+oldName); 
        try {
        	AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
            if("ServiceDefinition".equalsIgnoreCase(tableName) && "NAME".equalsIgnoreCase(columnName)) {
                sdpBridge.updatingZRRenamedServiceCatagory(oldName, newName, Boolean.FALSE);
            }
            if("ColumnAliases".equalsIgnoreCase(tableName) && "ALIASNAME".equalsIgnoreCase(columnName)) {
                String colName = (String)rowObj.get("COLUMNNAME");
                String type = (String)rowObj.get("FIELD_TYPE");
                // The cast unboxes IS_COMMON, so the row must hold a non-null Boolean there.
                boolean isCommon = (boolean)rowObj.get("IS_COMMON");
                String tabName = (String)rowObj.get("TABLENAME");
                // Looked up with the name of the table being migrated, not with the row's
                // TABLENAME.
                String moduleName = ServiceDeskUtil.getInstance().getZRModuleName(tableName);
                if(isCommon && ("WorkOrder_Fields".equalsIgnoreCase(tabName) || "WorkOrder_Multi_Fields".equalsIgnoreCase(tabName))) {
                    moduleName = "Request";
                }
                else if("Change_Fields".equalsIgnoreCase(tabName)) {
                    moduleName = "Change";
                }
                if("WorkLog_Fields".equalsIgnoreCase(tabName)) {
                    moduleName = "WorkLog";
                }
                if(moduleName != null) {
                	// The old alias is removed first, then the column is re-added under the new
                	// name with the other values taken from the row.
                	DataModeler.getInstance().removeColumn(moduleName, tabName, (String)oldName, Boolean.FALSE);
                    logger.log(Level.INFO,"before of updateZRAdditionalFields method ---> moduleName : "+moduleName+", tabName : "+tabName+", colName : "+colName+", oldName : "+oldName+", newName :"+newName+", type :"+type);
                	sdpBridge.updateZRAdditionalFields(tabName, colName, newName, isCommon, type, "Add");
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            logger.log(Level.INFO, "Exception in renaming special char in column alias name and service defintion name at ZRMEModules.xml file");
        }
    }

    /**
     * Ends the migration in three steps: suspends the XSSMigrationTemplate task, deletes the
     * XSS_MIGRATION / IS_MIGRATION_COMPLETED GlobalConfig row, and sets ADMIN_STATUS to 4 on the
     * Task_Input rows of the XSSMigrationSchedule schedule. All three share one try, so a failure
     * is printed, not thrown, and skips the remaining steps.
     */
    private void stopXSSMigrationSchedule() throws Exception{
        try{
            logger.log(Level.INFO,"inside of stopXSSMigrationSchedule method....!");
            //Stop the task
            AdminUtil.getInstance().suspendTask("XSSMigrationTemplate");

            //delete the Global Config values
            Criteria cri = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "XSS_MIGRATION", QueryConstants.EQUAL);
            cri = cri.and(Column.getColumn("GlobalConfig", "PARAMETER"), "IS_MIGRATION_COMPLETED", QueryConstants.EQUAL);
            ResourcesUtil.getInstance().delete(cri);

            //suspend the schedule
            Long scheduleId = getScheduleID("XSSMigrationSchedule");
            // With no schedule of that name, Task_Input is left untouched.
            if (scheduleId != null) {
                UpdateQuery uQuery = new UpdateQueryImpl("Task_Input");
                uQuery.setCriteria(new Criteria(Column.getColumn("Task_Input", "SCHEDULE_ID"), scheduleId, QueryConstants.EQUAL));
                uQuery.setUpdateColumn("ADMIN_STATUS", new Integer(4));
                ResourcesUtil.getInstance().update(uQuery);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up a schedule by name and returns the SCHEDULE_ID of the first matching row, or null
     * when none matches.
     */
    private Long getScheduleID(String scheduleName) throws Exception{
        Long scheduleId = null;
        DataObject dObject =  DataAccessUtil.getInstance().get("Schedule", new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), scheduleName, QueryConstants.EQUAL));
        if (dObject.containsTable("Schedule")) {
            scheduleId = (Long)dObject.getFirstRow("Schedule").get("SCHEDULE_ID");
        }
        return scheduleId;
    }

    /**
     * Writes a message to the system log under the "XSS Migration" label. Failures are printed
     * only, so logging never stops the migration.
     */
    private void populateSystemLog(String message){
        try{
            ServiceDeskUtil.getInstance().populateSystemLog("XSS Migration", "", message, "", 2, 4);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
