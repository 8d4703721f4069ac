package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.DeleteUtil;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.transaction.Transaction;

/**
 *
 * This class handles most of the general activities related to Inventory module
 */
public class AssetUtil {

        /**
         * Used by the workstation id lookups, so it must be set before any of them is called.
         */
        private DBUtilities dbUtils;

        /**
         * Shared by all instances. When false, a MAC address never maps a scan to another
         * workstation.
         */
        public static boolean isUniqueMacAddress = true;

        private static Logger logger;

        public boolean cleanupAuditRecords() throws Exception {
                Transaction txn1 = null;
                try {
                        logger.log(Level.INFO, "Transction is being suspended to avoid dead lock .....");
                        // Suspended so the batched deletes run outside the caller's transaction.
                        // The finally block resumes it on every path, including the early return
                        // and the rethrow.
                        txn1 = com.adventnet.persistence.DataAccess.getTransactionManager().suspend();
                                
                        logger.log(Level.INFO, "CleanupAuditRecords task started");
                        Criteria crit = null;
                        DataObject dObject = DataAccessUtil.getInstance().get("AuditConfiguration", crit);
                        // When the configuration is missing, an error log row is stored, but the
                        // task still reports success and deletes nothing.
                        if (dObject.isEmpty()) {
                                String msg = "Audit clean up interval data is not available.  Hence cannot clean audit records.";
                                logger.log(Level.SEVERE, msg);
                                dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                                Row row = getErrorRow(msg, "Inventory", "-");
                                dObject.addRow(row);

                                addErrorLog(dObject);

                                return true;
                        }

                        // Only the first AuditConfiguration row is read. CLEANUPINTERVAL must be
                        // non-null, or the unboxing throws and the catch block logs and rethrows.
                        Row row = dObject.getFirstRow("AuditConfiguration");
                        Long cleanupInterval = (Long) row.get("CLEANUPINTERVAL");

                        long cleanUp = AssetUtil.convertDaysIntoMillis(cleanupInterval.longValue());

                        // Turns the interval into a cutoff time. For example, 30 days gives 30 ×
                        // 86,400,000 = 2,592,000,000 ms, so AUDITTIME is compared with the moment
                        // 30 days before now.
                        cleanUp = System.currentTimeMillis() - cleanUp;

                        // From here on cleanupInterval holds the cutoff time, not the number of
                        // days.
                        cleanupInterval = new Long(cleanUp);

                        crit = new Criteria(
                                Column.getColumn("AuditHistory", "AUDITTIME"),
                                cleanupInterval,
                                7
                        );

                        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("AuditHistory"));
                        sqImpl.addSelectColumn(Column.getColumn("AuditHistory", "*"));

                        //constructing subquery - LAST_AUDITID
                        SelectQueryImpl sqImpl1 = new SelectQueryImpl(Table.getTable("LastAuditInfo"));
                        sqImpl1.addSelectColumn(Column.getColumn("LastAuditInfo", "LAST_AUDITID"));

                        DerivedColumn column = new DerivedColumn("LAST_AUDITID", sqImpl1);

                        //constructing subquery LAST_SUCCESS_AUDITID
                        SelectQueryImpl sqImpl2 = new SelectQueryImpl(Table.getTable("LastAuditInfo"));
                        sqImpl2.addSelectColumn(Column.getColumn("LastAuditInfo", "LAST_SUCCESS_AUDITID"));
                        // Limits the second subquery by a condition on LAST_SUCCESS_AUDITID
                        // against null. That column is only set after a successful audit.
                        Criteria tmpCri = new Criteria(
                                Column.getColumn("LastAuditInfo", "LAST_SUCCESS_AUDITID"),
                                null,
                                1
                        );

                        sqImpl2.setCriteria(tmpCri);

                        DerivedColumn column1 = new DerivedColumn("LAST_SUCCESS_AUDITID", sqImpl2);

                        // AUDITID is checked against the LAST_AUDITID and LAST_SUCCESS_AUDITID
                        // values held in LastAuditInfo. So the audits that table points to are
                        // tested along with the age condition.
                        crit = crit.and(Column.getColumn("AuditHistory", "AUDITID"), column, 9);
                        crit = crit.and(Column.getColumn("AuditHistory", "AUDITID"), column1, 9);
                        sqImpl.setCriteria(crit);
                        // Caps each read at 100 rows, so one delete never carries an unbounded id
                        // list.
                        sqImpl.setRange(new Range(1, 100));

                        // Each pass runs the same query again. Rows deleted in the previous pass
                        // no longer match, so the next pass gets the following batch. The loop
                        // ends only when a pass returns no AuditHistory table.
                        while (true) {
                                DataObject dOb = DataAccessUtil.getInstance().get(sqImpl);
                                logger.log(Level.INFO, "CleanupAuditRecords audit history rows " + dOb);
                                List auditList = new ArrayList();
                                // No AuditHistory table in the result means no matching rows are
                                // left.
                                if (!dOb.containsTable("AuditHistory")) {
                                        break;
                                }

                                Iterator it = dOb.getRows("AuditHistory");

                                while (it.hasNext()) {
                                        Row row1 = (Row) it.next();
                                        Long auditId = (Long) row1.get("AUDITID");
                                        auditList.add(auditId);
                                }

                                // A failed delete is printed and the loop carries on with the next
                                // query, so the same batch may be read again.
                                try {
                                        // One delete per batch, keyed by the collected AUDITIDs.
                                        Criteria delCri = new Criteria(Column.getColumn("AuditHistory", "AUDITID"), auditList.toArray(), 8);

                                        logger.log(Level.INFO, "Clean up audit records - delete query being executed {0}", delCri);

                                        DataAccess.delete("AuditHistory", delCri);
                                }
                                catch (Exception ex) {
                                        ex.printStackTrace();
                                }
                        }

                        logger.log(Level.INFO, "Audit records cleaned up.");
                        logger.log(Level.FINE, "Going to clean up audit records with the criteria : {0}", crit);
                        return true;
                }
                catch (Exception e) {
                        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                        String msg = "Problem while deleting audit records.";
                        logger.log(Level.SEVERE, msg, e);
                        Row row = getErrorRow(msg, "Inventory", "-");
                        dObject.addRow(row);
                        addErrorLog(dObject);
                        throw e;
                }
                        finally {
                                if(txn1 != null){
                                        DataAccess.getTransactionManager().resume(txn1);
                                        logger.log(Level.INFO, "Transaction is being resumed .....");
                                }
                        }
        }


        /**
         * Multiplies by 86,400,000. For example, 2 days gives 172,800,000. Negative days give a
         * negative result, and long arithmetic wraps above about 106,751,991,167 days.
         */
        public static long convertDaysIntoMillis(long days) {
                days = days * 24 * 60 * 60 * 1000;
                return days;
        }

        /**
         * Null rows are ignored, and any failure is only logged, so callers never see an exception
         * from here.
         */
        public void addErrorLog(Row row) {
                try {
                        if (row != null) {
                                DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                                dObject.addRow(row);
                                addErrorLog(dObject);
                        }
                }
                catch (Exception e) {
                        logger.log(Level.SEVERE, "Exception while adding error log.", e);
                }
        }

        /**
         * errorLog must be non-null. An empty object is skipped, and a failed add is logged rather
         * than thrown.
         */
        public void addErrorLog(DataObject errorLog) {
                if (!errorLog.isEmpty()) {
                        try {
                                ResourcesUtil.getInstance().getPersistenceRemote().add(errorLog);
                        }
                        catch (Exception e) {
                                String em = "Exception while adding error log messages into database : " + errorLog;
                                logger.log(Level.SEVERE, em, e);
                        }
                }
        }

        public Row getErrorRow(String message, String module, String probableCause) throws Exception {
                return ServiceDeskUtil.getInstance().getErrorRow(message, module, probableCause);
        }

        /**
         * Keeps one LastAuditInfo row per workstation. Nothing happens unless both ids are given.
         */
        public void addLastAuditInfo(Long wsId, Long lastAuditId, String auditStatus) throws Exception {
                if (wsId != null && lastAuditId != null) {
                        Criteria c = new Criteria(
                                Column.getColumn("LastAuditInfo", "WORKSTATIONID"),
                                wsId,
                                0
                        );
                        boolean addLastAuditInfo = false;

                        DataObject lastAuditDO = DataAccessUtil.getInstance().get("LastAuditInfo", c);

                        Row lastAuditRow;

                        if (lastAuditDO.isEmpty()) {
                                addLastAuditInfo = true;
                                lastAuditDO = ResourcesUtil.getInstance()
                                        .getPersistenceRemote()
                                        .constructDataObject();

                                lastAuditRow = new Row("LastAuditInfo");
                        }
                        else {
                                lastAuditRow = lastAuditDO.getRow("LastAuditInfo");
                        }

                        lastAuditRow.set("WORKSTATIONID", wsId);
                        lastAuditRow.set("LAST_AUDITID", lastAuditId);

                        // Only an exact "SUCCESS", after trimming, moves LAST_SUCCESS_AUDITID.
                        // Other statuses keep the previous value, or leave it unset on a new row.
                        if (auditStatus != null && "SUCCESS".equals(auditStatus.trim())) {
                                lastAuditRow.set("LAST_SUCCESS_AUDITID", lastAuditId);
                        }

                        // Add the row if the workstation has none yet, otherwise update it.
                        if (addLastAuditInfo) {
                                lastAuditDO.addRow(lastAuditRow);
                                lastAuditDO = ResourcesUtil.getInstance()
                                        .getPersistenceRemote()
                                        .add(lastAuditDO);
                        }
                        else {
                                lastAuditDO.updateRow(lastAuditRow);
                                lastAuditDO = ResourcesUtil.getInstance()
                                        .getPersistenceRemote()
                                        .update(lastAuditDO);
                        }
                }
        }

        /**
         * Records one audit and refreshes LastAuditInfo for the workstation. Returns the object
         * built here, not the one returned by add.
         */
        public DataObject addAudit(Long wsId, String status, String comments, int errorCode) throws Exception {
                DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                Row row = new Row("AuditHistory");
                row.set("WORKSTATIONID", wsId);
                row.set("AUDITTIME", new Long(System.currentTimeMillis()));
                row.set("AUDITSTATUS", status);
                row.set("COMMENTS", comments);
                dObject.addRow(row);

                // A failure row is written only when status equals "FAILED" exactly. An errorCode
                // of 0 falls back to the code registered for ER_DISCOVERY_FAILURE.
                if ("FAILED".equals(status)) {
                        Row failureRow = new Row("AuditFailureInfo");
                        failureRow.set("AUDITID", row.get("AUDITID"));

                        if (errorCode == 0) {
                                errorCode = ServiceDeskUtil.getInstance()
                                        .getAdventNetErrorCode(
                                                "ER_DISCOVERY_FAILURE"
                                        );
                        }

                         failureRow.set("ERRORCODE", new Integer(errorCode));
                         dObject.addRow(failureRow);
                }

                logger.log(Level.INFO, "Adding Audit History : {0}", dObject);

                // AUDITID is read from the object returned by add and passed on to LastAuditInfo.
                DataObject addedObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
                Row addedRow = addedObject.getRow("AuditHistory");
                Long auditId = (Long) addedRow.get("AUDITID");

                addLastAuditInfo(wsId, auditId, status);
                return dObject;
        }

        /**
         * A null wsId writes nothing and returns null. status must be non-null, because it is
         * trimmed further down.
         */
        public DataObject addAudit(Long wsId, String status, String comments, String auditToken, int errorCode, Long scanType, Long scanMode) throws Exception {
                DataObject dObject = null;
                if (wsId != null) {
                        dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                        Row row = new Row("AuditHistory");
                        row.set("WORKSTATIONID", wsId);
                        row.set("AUDITTIME", new Long(System.currentTimeMillis()));
                        row.set("AUDITSTATUS", status);
                        row.set("AUDITTOKEN", auditToken);
                        row.set("COMMENTS", comments);
                        row.set("SCANTYPE", scanType);
                        row.set("SCANMODE", scanMode);
                        dObject.addRow(row);

                        if ("FAILED".equals(status)) {
                                Row failureRow = new Row("AuditFailureInfo");
                                failureRow.set("AUDITID", row.get("AUDITID"));

                                if (errorCode == 0) {
                                        errorCode = ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_DISCOVERY_FAILURE");
                                }

                                 failureRow.set("ERRORCODE", new Integer(errorCode));
                                 dObject.addRow(failureRow);
                        }

                        logger.log(Level.INFO, "Adding Audit History : {0}", dObject);

                        DataObject addedObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
                        Row addedRow = addedObject.getRow("AuditHistory");
                        Long auditId = (Long) addedRow.get("AUDITID");

                        addLastAuditInfo(wsId, auditId, status);

                        //Registering the audit id for the audit token if the audit did not fail.
                        if(!"FAILED".equals(status.trim()) && (auditToken != null) && !"".equals(auditToken.trim())) {
                                AssetNotificationUtil anuObj = AssetNotificationUtil.getInstance();
                                anuObj.addAuditIdToList(auditToken, auditId);

                        }
                }
                return dObject;
        }



/**
 * Clears the ResourceOwner rows from the passed object. Tables it lacks are skipped.
 */
private void removeNonScanData(DataObject currentHWData) throws Exception {
        String[] tableArray = new String[] {
                                "ResourceOwner"
                                
                        };


        for (int i = 0; i < tableArray.length; i++) {
                String table = tableArray[i];

                if (currentHWData.containsTable(table)) {
                        Criteria c = null;

                        currentHWData.deleteRows(table, c);

                }
        }
}
/**
 * Chooses which stored record the scan should update. Checks run in the order service tag,
 * workstation name, MAC address, and a match at one level skips the later ones. Null, empty and
 * "-" values count as absent. If either side lacks SystemInfo, or nothing matches, the current
 * data is returned.
 */
private DataObject getWorkstationDataToUpdate(DataObject currentHWData,
                                              DataObject agentHWData) throws Exception {
        DataObject returnDO = null;

        boolean checkWsName = true;
        boolean checkmacAddress = true;
        boolean currentDataAvailable = !currentHWData.isEmpty()
                && currentHWData.containsTable("SystemInfo");
        boolean scannedDataAvailable = !agentHWData.isEmpty()
                && agentHWData.containsTable("SystemInfo");

                if (currentDataAvailable && scannedDataAvailable) {
                        Row systemRow1 = currentHWData.getRow("SystemInfo");
                        String wsName_1 = (String) systemRow1.get("WORKSTATIONNAME");

                        if (wsName_1 != null) {
                                wsName_1 = wsName_1.trim();
                        }

                        String serviceTag_1 = (String) systemRow1.get("SERVICETAG");

                        if (serviceTag_1 != null) {
                                serviceTag_1 = serviceTag_1.trim();
                        }

                        logger.log(Level.INFO, "wsName 1 : " + wsName_1);
                        logger.log(Level.INFO, "serviceTag 1 : " + serviceTag_1);

                        Row systemRow2 = agentHWData.getRow("SystemInfo");
                        String wsName_2 = (String) systemRow2.get("WORKSTATIONNAME");

                        if (wsName_2 != null) {
                                wsName_2 = wsName_2.trim();
                        }

                        String serviceTag_2 = (String) systemRow2.get("SERVICETAG");

                        if (serviceTag_2 != null) {
                                serviceTag_2 = serviceTag_2.trim();
                        }

                        logger.log(Level.INFO, "wsName 2 : " + wsName_2);
                        logger.log(Level.INFO, "serviceTag 2 : " + serviceTag_2);

                        //checking Service Tag.
                        boolean serviceTag_1_Boolean = (serviceTag_1 != null)
                                && !"".equals(serviceTag_1) && !"-".equals(serviceTag_1);
                        boolean serviceTag_2_Boolean = (serviceTag_2 != null)
                                && !"".equals(serviceTag_2) && !"-".equals(serviceTag_2);

                        // Equal tags keep the current record. Different tags look up the
                        // workstation that owns the scanned tag. When no such workstation exists,
                        // the name check still runs.
                        if (serviceTag_1_Boolean && serviceTag_2_Boolean) {
                                if (serviceTag_1.equals(serviceTag_2)) {
                                        logger.log(Level.INFO, "serviceTag 1 = serviceTag 2");

                                        returnDO = currentHWData;
                                        checkmacAddress = false;
                                        checkWsName = false;
                                }
                                else {
                                        logger.log(Level.INFO, "serviceTag 1 != serviceTag 2");

                                        Long wsId = getWorkstationIdForServiceTag(serviceTag_2);
                                        logger.log(
                                                Level.INFO,
                                                "new WS ID for Service Tag ==> " + wsId
                                        );

                                        if (wsId != null) {
                                                returnDO = getWSDetailsForScanNowOption(
                                                                wsId,
                                                                false
                                                        );
                                                checkmacAddress = false;
                                                checkWsName = false;
                                        }
                                }
                        }

                        //checking WorkstationName.
                        if (checkWsName) {
                                boolean wsName_1_Boolean = (wsName_1 != null)
                                        && !"".equals(wsName_1) && !"-".equals(wsName_1);
                                boolean wsName_2_Boolean = (wsName_2 != null)
                                        && !"".equals(wsName_2) && !"-".equals(wsName_2);

                                // Equal names keep the current record and skip the MAC check. A
                                // different name that belongs to another workstation returns that
                                // workstation's data.
                                if (wsName_1_Boolean && wsName_2_Boolean) {
                                        if (wsName_1.equals(wsName_2)) {
                                                logger.log(Level.INFO, "wsName 1 = wsName 2");
                                                returnDO = currentHWData;
                                                checkmacAddress = false;
                                        }
                                        else {
                                                logger.log(Level.INFO, "wsName 1 != wsName 2");

                                                Long wsId = getWorkstationId(wsName_2);
                                                logger.log(
                                                        Level.INFO,
                                                        "new WS ID For wsName ==> " + wsId
                                                );

                                                if (wsId != null) {
                                                        // Name matches load data through getWorkstationInfo,
                                                        // while tag and MAC matches use
                                                        // getWSDetailsForScanNowOption with false.
                                                        returnDO = getWorkstationInfo(wsId);
                                                        checkmacAddress = false;
                                                }
                                        }
                                }
                                else {
                                        logger.log(
                                                Level.INFO,
                                                "wsName 1 & wsName 2 are in valid."
                                        );
                                }
                        }

                        //checking MacAddress.
                        if (checkmacAddress) {
                                // MAC checks run only when both sides have NetworkInfo. Values are
                                // compared as stored, without trimming or case folding.
                                if (currentHWData.containsTable("NetworkInfo")
                                        && agentHWData.containsTable("NetworkInfo")) {
                                        Iterator netinfoRows1 = currentHWData.getRows(
                                                "NetworkInfo"
                                        );
                                        ArrayList macAdd_1_list = new ArrayList();
                                        ArrayList macAdd_2_list = new ArrayList();
                                        String macAddress = null;

                                        while (netinfoRows1.hasNext()) {
                                                Row netinfoRow1 = (Row) netinfoRows1.next();

                                                macAddress = (String) netinfoRow1.get(
                                                        "MACADDRESS"
                                                );

                                                if ((macAddress != null)
                                                        && !"".equals(macAddress.trim())
                                                        && !"-".equals(macAddress.trim())) {
                                                        macAdd_1_list.add(macAddress);
                                                }
                                        }

                                        Iterator netinfoRows2 = agentHWData.getRows(
                                                "NetworkInfo"
                                        );

                                        while (netinfoRows2.hasNext()) {
                                                Row netinfoRow2 = (Row) netinfoRows2.next();

                                                macAddress = (String) netinfoRow2.get(
                                                        "MACADDRESS"
                                                );

                                                if ((macAddress != null)
                                                        && !"".equals(macAddress.trim())
                                                        && !"-".equals(macAddress.trim())) {
                                                        macAdd_2_list.add(macAddress);
                                                }
                                        }

                                        // The first scanned MAC that is either in the current list
                                        // or owned by another workstation decides the result.
                                        // Later MACs are not looked at.
                                        if (!macAdd_2_list.isEmpty()) {
                                                boolean macAdd_1_isEmpty = macAdd_1_list.isEmpty();
                                                int i = 0;
                                                int size = macAdd_2_list.size();

                                                for (i = 0; i < size; i++) {
                                                        macAddress = (String) macAdd_2_list.get(
                                                                i
                                                        );

                                                        if ((macAddress != null)
                                                                && !"".equals(macAddress.trim())
                                                                && !"-".equals(macAddress.trim())) {
                                                                // When the current list is empty, every scanned MAC
                                                                // goes straight to the lookup.
                                                                if (!macAdd_1_isEmpty
                                                                        && macAdd_1_list.contains(
                                                                                macAddress
                                                                        )) {
                                                                        logger.log(
                                                                                Level.INFO,
                                                                                "macAddress 1 = macAddress 2"
                                                                        );
                                                                        returnDO = currentHWData;
                                                                        checkWsName = false;

                                                                        break;
                                                                }
                                                                else {
                                                                        logger.log(
                                                                                Level.INFO,
                                                                                "macAddress 1 != macAddress 2"
                                                                        );

                                                                        Long wsId = getWorkstationIdForMacAddress(
                                                                                        macAddress
                                                                                );
                                                                        logger.log(
                                                                                Level.INFO,
                                                                                "new WS ID for macAddress ==> " + wsId
                                                                        );

                                                                        if (wsId != null) {
                                                                                returnDO = getWSDetailsForScanNowOption(
                                                                                                wsId,
                                                                                                false
                                                                                        );
                                                                                checkWsName = false;

                                                                                break;
                                                                        }
                                                                }
                                                        }
                                                }
                                        }
                                }
                        }
                }

                // If no level matched, the scan updates the current record.
                if (returnDO == null) {
                        returnDO = currentHWData;
                }

                return returnDO;
        }

/**
 * A null, blank or "-" agent id returns null without a query.
 */
public Long getWorkstationIdForAgentId(String agentId) throws Exception {
                Long wsId = null;

                if ((agentId != null) && !"".equals(agentId.trim())
                        && !"-".equals(agentId.trim())) {
                        wsId = (Long) dbUtils.getResultObject(
                                "SystemInfo",
                                new Criteria(
                                        Column.getColumn(
                                                "SystemInfo",
                                                "AGENTID"
                                        ),
                                         agentId,
                                        2,
                                        false
                                ),
                                 "WORKSTATIONID"
                        );
                }

                return wsId;
        }

/**
 * A null, blank or "-" service tag returns null without a query.
 */
public Long getWorkstationIdForServiceTag(String serviceTag) throws Exception {
                        Long wsId = null;

                        if ((serviceTag != null) && !"".equals(serviceTag.trim())
                                && !"-".equals(serviceTag.trim())) {

                                wsId = (Long) dbUtils.getResultObject(
                                        "SystemInfo",
                                        new Criteria(
                                                Column.getColumn(
                                                        "SystemInfo",
                                                        "SERVICETAG"
                                                ),
                                                serviceTag,
                                                0,
                                                false
                                        ),
                                        "WORKSTATIONID"
                                );
                        }

                        return wsId;
                }

/**
 * Returns null without a query when isUniqueMacAddress is false. That turns off MAC lookup for
 * every caller.
 */
public Long getWorkstationIdForMacAddress(String macAddress) throws Exception {
                                Long wsId = null;

                                if (isUniqueMacAddress && (macAddress != null)
                                        && !"".equals(macAddress.trim())
                                        && !"-".equals(macAddress.trim())) {

                                        wsId = (Long) dbUtils.getResultObject(
                                                "NetworkInfo",
                                                new Criteria(
                                                        Column.getColumn(
                                                                "NetworkInfo",
                                                                "MACADDRESS"
                                                        ),
                                                         macAddress,
                                                        2
                                                ),
                                                 "WORKSTATIONID"
                                        );
                                }

                                return wsId;
                        }
/**
 * Names are matched exactly and with case, and a null name throws.
 */
private boolean isExcludedForHistory(String tableName)throws Exception{
                boolean excludedTable = false;
                excludedTable = excludedTable || tableName.equals("UnInsSoftwareInfo");
                excludedTable = excludedTable || tableName.equals("Resources");
                excludedTable = excludedTable || tableName.equals("WmiSWUsageInfo");
                excludedTable = excludedTable || tableName.equals("SWInstallationKeyInfo");
                excludedTable = excludedTable || tableName.equals("MaxUsedSwInfo");
                excludedTable = excludedTable || tableName.equals("SystemADOUInfo");
                excludedTable = excludedTable || tableName.equals("SystemHotFixInfo");
                excludedTable = excludedTable || tableName.equals("ResourceLocation");
                return excludedTable;
        }

        /**
         * Fetches the listed tables for one workstation in groups of three and merges them into
         * one object. SystemInfo is always skipped, matched without regard to case. An empty list
         * returns an empty object. For example, [A, SystemInfo, B, C, D] reads {A, B, C} and then
         * {D}.
         */
        public DataObject getCurrentDO(Long wsId, List tableNames) throws Exception {
                DataObject resDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                int tableCount = tableNames.size();
                if (tableCount > 0) {
                        int i = 0;
                        int maxJoin = 0;
                        DataObject tempDO = null;
                        ArrayList tempList = new ArrayList();
                        String tableName = null;
                        // fetch the tables in groups of three, skipping SystemInfo
                        for (; i < tableCount; i++) {
                                tableName = (String) tableNames.get(i);
                                if ((tableName.equalsIgnoreCase("SystemInfo"))) {
                                        continue;
                                }
                                tempList.add(tableName);
                                if ((++maxJoin) == 3) {
                                        tempDO = getHWInfo(tempList.toArray(), wsId);
                                        if ((tempDO != null)
                                                && !tempDO.isEmpty()) {
                                                resDO.merge(tempDO);
                                                maxJoin = 0;
                                                tempList = new ArrayList();
                                        }
                                }
                        }
                        // Picks up the tables left over after the last full group.
                        if (tempList != null) {
                                tempDO = getHWInfo(tempList.toArray(), wsId);
                                if ((tempDO != null)
                                        && !tempDO.isEmpty()) {
                                        resDO.merge(tempDO);
                                }
                        }
                }
                return resDO;
        }

        /**
         * Deletes the stored rows that match this object, table by table. SystemInfo, Resources
         * and ResourceStateHistory are never deleted here. Null or empty input does nothing.
         */
        public void deleteRowsofDO(DataObject dObject) throws Exception {
                if ((dObject != null) && (!dObject.isEmpty())) {
                        List tableNames = dObject.getTableNames();
                        int j = 0;
                        int tableLength = tableNames.size();
                        for (j = 0; j < tableLength; j++) {
                                String tableName = (String) tableNames.get(j);
                                if ((tableName.equalsIgnoreCase("SystemInfo"))
                                        || (tableName.equalsIgnoreCase("Resources"))
                                        || (tableName.equalsIgnoreCase("ResourceStateHistory"))) {
                                        logger.log(
                                                Level.INFO,
                                                "do not delete systeminfo,resources,resourceStateHistory tables while updating delta scan.."
                                        );
                                }
                                else {
                                        Iterator itr = dObject.getRows(tableName);

                                        Criteria c = null;

                                        Row row = null;

                                        while (itr.hasNext()) {
                                                row = (Row) itr.next();

                                                String secPk = AuditUtil.getInstance().getSecPKColumn(tableName);

                                                // Tables without a secondary key lose every row for
                                                // the row's workstation. This delete runs once per
                                                // row in the object.
                                                if (secPk == null) {
                                                        Criteria deleteCriteria = new Criteria(
                                                                new Column(
                                                                        tableName,
                                                                        "WORKSTATIONID"
                                                                ),
                                                                row.get("WORKSTATIONID"),
                                                                0
                                                        );
                                                        DeleteUtil.executeDelete(
                                                                tableName,
                                                                deleteCriteria
                                                        );
                                                        continue;
                                                }

                                                // Rows are OR-ed by secondary key, so each table
                                                // needs only one delete.
                                                Criteria c1 = new Criteria(
                                                        new Column(
                                                                tableName,
                                                                secPk
                                                        ),
                                                        row.get(secPk),
                                                        0,
                                                        false
                                                );

                                                if (c == null) {
                                                        c = c1;
                                                }
                                                else {
                                                        c = c.or(c1);
                                                }
                                        }

                                        // The workstation condition uses the last row read, so all
                                        // rows of one table are expected to share a workstation.
                                        if (c != null) {
                                                // For ProcessorInfo, only the first matching row is
                                                // fetched and deleted through the persistence layer,
                                                // instead of a bulk delete.
                                                if (tableName.equalsIgnoreCase("ProcessorInfo")){
                                                        c = c.and(new Criteria(
                                                                new Column(
                                                                        tableName,
                                                                        "WORKSTATIONID"
                                                                ),
                                                                row.get("WORKSTATIONID") ,
                                                                0
                                                        ));
                                                        DataObject cpuDO = DataAccessUtil.getInstance()
                                                                .get(
                                                                        "ProcessorInfo",
                                                                        c
                                                                );
                                                        if (cpuDO.containsTable("ProcessorInfo")){
                                                                Row tmpRow = cpuDO.getFirstRow("ProcessorInfo");
                                                                ResourcesUtil.getInstance().getPersistenceRemote().delete(tmpRow);

                                                        }
                                                }
                                                else{
                                                c = c.and(new Criteria(
                                                        new Column(
                                                                tableName,
                                                                "WORKSTATIONID"
                                                        ),
                                                        row.get("WORKSTATIONID") ,
                                                        0
                                                ));
                                                DeleteUtil.executeDelete(
                                                        tableName,
                                                        c
                                                );
                                                }
                                        }

                                }

                        }
                }
        }

  }
