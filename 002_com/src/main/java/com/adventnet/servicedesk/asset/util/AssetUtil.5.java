package com.adventnet.servicedesk.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.discovery.NetworkDiscoveryThread;
import com.adventnet.servicedesk.asset.discovery.NodeDiscovery;
import com.adventnet.servicedesk.asset.discovery.SnmpDataFetcher;
import com.adventnet.servicedesk.utils.DBUtilities;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Document;

public class AssetUtil {

    private DBUtilities dbUtils = null;
    private String baseTable = "SystemInfo";
    private String idColumn = "WORKSTATIONID";
    private PersistenceRemote persistenceRemote;
    private static Logger logger;
    /**
     * This records one audit of a workstation. A null responseVector returns before anything is
     * written. Otherwise an AuditHistory row is always stored, and the audit id is registered as
     * the last audit with status SUCCESS.
     */
    public void handleHistoryAudit(Long workStationId, Vector responseVector, String auditToken) throws Exception {
        logger.log(Level.INFO, "@@@@ Going to register history of the Audit - {0}", workStationId);
        if (responseVector == null) {
            return;
        }
        boolean isAlreadyScanned = true;
        Long lastSuccessAuditId = (Long) dbUtils.getResultObject("LastAuditInfo", new Criteria(new Column("LastAuditInfo", "WORKSTATIONID"), workStationId, 0), "LAST_SUCCESS_AUDITID");
        // With no LAST_SUCCESS_AUDITID the workstation counts as audited for the first time. Only
        // the bare AuditHistory row is stored then, and the entries in responseVector are not
        // recorded.
        if (lastSuccessAuditId == null) {
            logger.log(Level.INFO, "Workstation Audited For the Firstime : {0}", workStationId);
            isAlreadyScanned = false;
        }
        logger.log(Level.INFO, "Workstation Already Scanned: {0}", lastSuccessAuditId);
        String tableName = "AuditHistory";

        DataObject auditDO = persistenceRemote.constructDataObject();
        Row auditRow = new Row(tableName);
        long time = System.currentTimeMillis();
        auditRow.set(idColumn, workStationId);
        auditRow.set("AUDITTIME", new Long(time));
        auditDO.addRow(auditRow);

        if (isAlreadyScanned) {
            // This AUDITID is taken from the row before it is saved. Every SwAuditHistory and
            // HwAuditHistory row in this DataObject is linked to the AuditHistory row through this
            // value. The stored id is read back from the DataObject that add returns.
            Object auditId = auditRow.get("AUDITID");
            int length = responseVector.size();
            for (int i = 0; i < length; i++) {
                ActionInfo ai = (ActionInfo) responseVector.get(i);
                Row row = (Row) ai.getValue();
                int operation = ai.getOperation();
                String tableName_1 = row.getTableName();
                // Changes to UnInsSoftwareInfo and Resources never produce history rows.
                if (tableName_1.equals("UnInsSoftwareInfo")) {
                    continue;
                }
                // Each SoftwareInfo action gives one SwAuditHistory row whatever its operation,
                // copying only the non-null fields. updateSoftwareComplianceType receives the
                // SOFTWAREID even when it is null.
                if (tableName_1.equals("SoftwareInfo")) {
                    Row swRow = new Row("SwAuditHistory");
                    swRow.set("AUDITID", auditId);
                    String tempStr = null;
                    Long tempLong = null;
                    tempLong = (Long) row.get("SOFTWAREID");
                    if (tempLong != null) {
                        swRow.set("SOFTWAREID", tempLong);
                    }
                    tempStr = (String) row.get("LOCATION");
                    if (tempStr != null) {
                        swRow.set("LOCATION", tempStr);
                    }
                    tempStr = (String) row.get("FILESIZE");
                    if (tempStr != null) {
                        swRow.set("FILESIZE", tempStr);
                    }
                    tempStr = (String) row.get("FILECREATEDTIME");
                    if (tempStr != null) {
                        swRow.set("FILECREATEDTIME", tempStr);
                    }
                    swRow.set("OPERATION", new Long(operation));

                    logger.log(Level.FINE, "Going to add the SW row into Audit History : {0}", swRow);
                    auditDO.addRow(swRow);
                    updateSoftwareComplianceType(tempLong);
                    continue;
                }
                if (tableName_1.equals("Resources")) {
                    continue;
                }
                // 2 = update, 1 = insert, 3 = delete
                if (operation == 2) {
                    List l = row.getChangedColumnIndices();
                    List columns = row.getColumns();
                    if (l != null) {
                        int changedLength = l.size();
                        Row groupRow = new Row("AuditGroup");
                        Object groupId = groupRow.get("AUDITGROUPID");
                        auditDO.addRow(groupRow);
                        for (int j = 0; j < changedLength; j++) {
                            Integer integer = (Integer) l.get(j);
                            Object oldValue = row.getOriginalValue(integer.intValue());
                            Object newValue = row.get(integer.intValue());
                            Row hwRow = new Row("HwAuditHistory");
                            hwRow.set("AUDITID", auditId);
                            hwRow.set("GROUPID", groupId);
                            hwRow.set("TABLENAME", tableName_1);
                            // The code treats indices from getChangedColumnIndices as 1-based,
                            // because it passes them straight to row.get and getOriginalValue. The
                            // getColumns list is 0-based, so index 3 names the column at
                            // columns.get(2).
                            hwRow.set("COLUMNNAME", columns.get(integer.intValue() - 1));
                            if (newValue != null) {
                                hwRow.set("COLUMNVALUE", newValue.toString());
                            }
                            if (oldValue != null) {
                                hwRow.set("COLUMNOLDVALUE", oldValue.toString());
                            }
                            // The secondary key value is copied only when AuditUtil gives a column
                            // for this table and the row holds a non-null value there. The cast
                            // requires that value to be a String.
                            String secPKCol = AuditUtil.getInstance().getSecPKColumn(tableName_1);
                            if (secPKCol != null) {
                                logger.log(Level.INFO, "#### Sec PK Col : {0}  Table - " + tableName_1, secPKCol);
                                String secPKVal = (String) row.get(secPKCol);
                                if (secPKVal != null) {
                                    hwRow.set("SECPKVALUE", secPKVal);
                                }
                            }

                            hwRow.set("OPERATION", new Long(2L));

                            logger.log(Level.FINE, "Going to add the HW row into Audit History : {0}", hwRow);
                            auditDO.addRow(hwRow);
                        }
                    }

                } else {
                    // An insert or a delete writes every column of the row with its value, under a
                    // new AuditGroup. No old value is kept, and the operation is stored as 1 or 3.
                    if (operation == 1 || operation == 3) {
                        List columnsList = row.getColumns();
                        int length_1 = columnsList.size();
                        Row groupRow = new Row("AuditGroup");
                        Object groupId = groupRow.get("AUDITGROUPID");
                        auditDO.addRow(groupRow);
                        for (int j = 0; j < length_1; j++) {
                            String columnName = (String) columnsList.get(j);
                            Object columnValue = row.get(columnName);
                            Row hwRow = new Row("HwAuditHistory");
                            hwRow.set("AUDITID", auditId);
                            hwRow.set("GROUPID", groupId);
                            hwRow.set("TABLENAME", tableName_1);
                            hwRow.set("COLUMNNAME", columnName);
                            if (columnValue != null) {
                                hwRow.set("COLUMNVALUE", columnValue.toString());
                            }
                            String secPKCol = AuditUtil.getInstance().getSecPKColumn(tableName_1);
                            if (secPKCol != null) {
                                logger.log(Level.INFO, "#### Sec PK Col : {0}  Table - " + tableName_1, secPKCol);
                                String secPKVal = (String) row.get(secPKCol);
                                if (secPKVal != null) {
                                    hwRow.set("SECPKVALUE", secPKVal);
                                }
                            }
                            hwRow.set("OPERATION", new Long(operation));

                            logger.log(Level.FINE, "Going to add the HW row into Audit History : {0}", hwRow);
                            auditDO.addRow(hwRow);
                        }

                    } else {
                        // Any other operation code is logged and produces no history rows.
                        logger.log(Level.INFO, "Unexpected operation id is received : {0}", new Long(operation));
                        continue;
                    }
                }

            }
        }
        logger.log(Level.FINE, "Going to add Audit History : {0}", auditDO);
        // The AuditHistory row, its AuditGroup rows and all child history rows are written in this
        // one add call.
        auditDO = persistenceRemote.add(auditDO);
        String status = "SUCCESS";
        Row row = (Row) auditDO.getRow("AuditHistory");
        Long auditId = (Long) row.get("AUDITID");
        addLastAuditInfo(workStationId, auditId, status);
        if (!"FAILED".equals(status.trim())) {
            // The audit id is registered with AssetNotificationUtil only when the token is
            // non-blank.
            if (auditToken != null && !"".equals(auditToken.trim())) {
                AssetNotificationUtil anuObj = AssetNotificationUtil.getInstance();
                anuObj.addAuditIdToList(auditToken, auditId);
            }
        }
    }

    /**
     * This returns the rows of original whose SOFTWAREID has no SoftwareInfo row in diff, keeping
     * their order. An original with no SoftwareInfo rows gives an empty Vector.
     */
    private Vector getSWDiff(DataObject diff, DataObject original) throws Exception {
        String swTable = "SoftwareInfo";
        Iterator iterator = original.getRows(swTable);
        Column column = new Column(swTable, "SOFTWAREID");
        Vector returnVector = new Vector();
        while (iterator.hasNext()) {
            Row row = (Row) iterator.next();
            Long softwareId = (Long) row.get("SOFTWAREID");
            Criteria c = new Criteria(column, softwareId, 0);
            Iterator resultIterator = diff.getRows(swTable, c);
            boolean available = false;
            if (resultIterator.hasNext()) {
                available = true;
            }
            if (!available) {
                returnVector.add(row);
            }
        }
        return returnVector;
    }

    /**
     * The tables are read in three queries, and the second and third results are merged into the
     * first. NetworkDomainInfo is listed in both the first and the third query.
     */
    public DataObject getWorkstationInfo(Long workstationId) throws Exception {

        String[] tableArray = {"SystemInfoDomain", "SystemInfoNetwork", "OsInfo", "MemoryInfo", "ProcessorInfo", "KeyboardInfo", "MonitorInfo", "MouseInfo", "NetworkDomainInfo", "SoundCardInfo", "DriveInfo", "HardDiskInfo", "MultiMediaInfo", "Resources", "ResourceLocation", "ResourceOwner"};
        DataObject dObject = getHWInfo(tableArray, workstationId);
        String[] tableArray_2 = {"PhysicalDriveInfo", "PortInfo", "UsbInfo", "MemoryModuleInfo"};
        DataObject dObject_2 = getHWInfo(tableArray_2, workstationId);
        dObject.merge(dObject_2);

        String[] tableArray_3 = {"NetworkInfo", "NetworkDomainInfo", "NetworkDnsInfo", "PrinterInfo", "SystemADOUInfo"};
        DataObject dObject_3 = getHWInfo(tableArray_3, workstationId);
        dObject.merge(dObject_3);

        return dObject;

    }

    /**
     * Every table is joined from SystemInfo using join type 1. Resource tables match
     * SystemInfo.WORKSTATIONID against their RESOURCEID, and all other tables match on
     * WORKSTATIONID. The field baseTable and the local baseTableName must name the same table.
     */
    DataObject getHWInfo(String[] tableArray, Long workstationId) throws Exception {

        String baseTableName = "SystemInfo";
        SelectQuery sq = new SelectQueryImpl(new Table(baseTableName));
        sq.addSelectColumn(new Column("SystemInfo", "*"));
        String[] baseColumn = {"WORKSTATIONID"};
        for (int i = 0; i < tableArray.length; i++) {
            String table = tableArray[i];
            sq.addSelectColumn(new Column(table, "*"));
            Join j;
            // resource tables are joined on RESOURCEID instead of WORKSTATIONID
            if (table.equals("Resources") || table.equals("ResourceLease") || table.equals("ResourceLocation") || table.equals("ResourceOwner")) {
                String[] resourceId = {"RESOURCEID"};
                j = new Join(baseTable, table, baseColumn, resourceId, 1);
            } else {
                j = new Join(baseTable, table, baseColumn, baseColumn, 1);
            }
            sq.addJoin(j);
        }
        Criteria c = new Criteria(new Column(baseTableName, "WORKSTATIONID"), workstationId, 0);
        sq.setCriteria(c);
        DataObject resultDO = persistenceRemote.get(sq);
        return resultDO;

    }

    public DataObject discoverNode(String workStationName, String domainName, String login, String password, boolean isTelnet, boolean scanSWForLinux) throws Exception {
        if (login != null && login.indexOf('\\') != -1) {
            logger.log(Level.INFO, "Login Name contains Domain Prefix - {0}", login);
            int firstIndex = login.indexOf('\\');
            int lastIndex = login.lastIndexOf('\\');
            String newDomainName = login.substring(0, firstIndex);
            String newUserName = login.substring(lastIndex + 1, login.length());
            if (newDomainName != null && !"".equals(newDomainName.trim()) && newUserName != null && !"".equals(newUserName.trim())) {
                domainName = newDomainName.trim();
                login = newUserName.trim();
                logger.log(Level.INFO, "Modified Domain Name - {0} Login Name - {1} ", new Object[]{domainName, login});
            }
        } else {
            // Without a domain prefix, a null domainName falls back to the workstation name.
            if (domainName == null) {
                domainName = workStationName + "";
            }
        }
        NodeDiscovery nodeDiscovery = NodeDiscovery.getInstance();
        DataObject dObject = nodeDiscovery.discoverNode(workStationName, domainName, login, password, isTelnet, scanSWForLinux);
        logger.log(Level.FINE, "Hardware, Software data obtained from workstation : {0}", dObject);
        return dObject;
    }

    public DataObject discoverNode(Document xmlDocument) throws Exception {
        NodeDiscovery nodeDiscovery = NodeDiscovery.getInstance();
        DataObject dObject = nodeDiscovery.discoverNode(xmlDocument);
        logger.log(Level.FINE, "Hardware, Software data obtained from workstation : {0}", dObject);
        return dObject;
    }

    /**
     * Each string is parsed with new Long, so a non-numeric id throws NumberFormatException before
     * any query runs.
     */
    public DataObject updateSWList(String[] sia, boolean val) throws Exception {
        if (sia == null || sia.length == 0) {
            return null;
        }
        Long[] swIdArr = new Long[sia.length];
        for (int i = 0; i < sia.length; i++) {
            swIdArr[i] = new Long(sia[i]);
        }
        return updateSWList(swIdArr, val);
    }

    /**
     * This builds one OR of equality criteria, one per id, and sets CURRENTLYMETERED on every
     * fetched SoftwareList row. All of it is written in a single update. A null or empty array
     * returns null without touching the database.
     */
    public DataObject updateSWList(Long[] sia, boolean val) throws Exception {

        if (sia == null || sia.length == 0) {
            return null;
        }
        Criteria c = null;
        for (int i = 0; i < sia.length; i++) {
            Criteria tempC = new Criteria(new Column("SoftwareList", "SOFTWAREID"), sia[i], 0);
            if (c == null) {
                c = tempC;
            } else {
                c = c.or(tempC);
            }
        }
        logger.log(Level.FINE, "Going to fetch data matching the criteria : {0}", c);
        DataObject dObject = persistenceRemote.get("SoftwareList", c);
        dObject.set("SoftwareList", "CURRENTLYMETERED", new Boolean(val));
        dObject = persistenceRemote.update(dObject);
        return dObject;
    }

    public void handleSWMeter(String[] sia) throws Exception {
        if (sia == null || sia.length == 0) {
            return;
        }
        // The ids are parsed as in updateSWList, and a non-numeric id throws
        // NumberFormatException.
        Long[] swIdArr = new Long[sia.length];
        for (int i = 0; i < sia.length; i++) {
            swIdArr[i] = new Long(sia[i]);
        }
        handleSWMeter(swIdArr);
    }

    public void handleSWMeter(Long[] sia) throws Exception {
    }

    public void startSWMeter(String swName) throws Exception {
    }

    /**
     * Two parallel OR criteria are built: one on SystemInfo to find the workstations, and one on
     * SWMeter to load their current totals.
     */
    public void getSWMeter(List workStations) throws Exception {
        logger.log(Level.FINE, "Software Metering data fetching invoked.");
        Criteria c = null;
        Criteria swC = null;
        String tableName = "SystemInfo";
        String cumulativeTableName = "SWMeter";
        if (workStations != null) {
            int length = workStations.size();
            Column column = new Column(tableName, "WORKSTATIONID");
            Column column1 = new Column(cumulativeTableName, "WORKSTATIONID");
            for (int i = 0; i < length; i++) {
                Long wsId = (Long) workStations.get(i);
                Criteria c1 = new Criteria(column, wsId, 0);
                if (c == null) {
                    c = c1;
                } else {
                    c = c.or(c1);
                }
                Criteria swC1 = new Criteria(column1, wsId, 0);
                if (swC == null) {
                    swC = swC1;
                } else {
                    swC = swC.or(swC1);
                }
            }
        }
        DataObject dObject = persistenceRemote.get(tableName, c);
        Iterator iterator = dObject.getRows(tableName);
        SnmpDataFetcher sdf = SnmpDataFetcher.getInstance();
        sdf.init(NetworkDiscoveryThread.AGENTPORT);
        DataObject cumulativeDO = persistenceRemote.get(cumulativeTableName, swC);
        while (iterator.hasNext()) {
            Row row = (Row) iterator.next();
            String wsName = (String) row.get("WORKSTATIONNAME");
            Long wsId = (Long) row.get("WORKSTATIONID");
            logger.log(Level.FINE, "Software Metering data fetching invoked for {0}", wsName);
            DataObject tempDO = null;
            try {
                tempDO = sdf.getSWMeter(wsName);
            } catch (ServiceDeskException ae) {                
                continue;
            }
            // A workstation that returns no metering data adds nothing.
            if (tempDO.isEmpty()) {
                continue;
            }
            String historyTableName = "SWMeterHistory";
            // WORKSTATIONID is stamped on every fetched history row before the add, because the
            // rows are stored against this workstation.
            tempDO.set(historyTableName, "WORKSTATIONID", wsId);
            tempDO = persistenceRemote.add(tempDO);
            Iterator tempIterator = tempDO.getRows(historyTableName);
            while (tempIterator.hasNext()) {
                Row tempRow = (Row) tempIterator.next();
                Long swId = (Long) tempRow.get("SOFTWAREID");
                Long startTime = (Long) tempRow.get("SWSTARTTIME");
                Long endTime = (Long) tempRow.get("SWENDTIME");
                // Each SWMeterHistory row adds SWENDTIME minus SWSTARTTIME to the SWMETER total
                // for its software and workstation. For example, a start of 1000 and an end of
                // 4000 adds 3000 to an existing total of 500, giving 3500.
                long time = endTime - startTime;
                c = new Criteria(new Column(cumulativeTableName, "SOFTWAREID"), swId, 0);
                Criteria c1 = new Criteria(new Column(cumulativeTableName, "WORKSTATIONID"), wsId, 0);

                c = c.and(c1);
                // The lookup runs against cumulativeDO, which was fetched once before the loop.
                // All totals are changed in memory and written by the single update at the end.
                Iterator localIterator = cumulativeDO.getRows(cumulativeTableName, c);
                if (localIterator.hasNext()) {
                    Row meterRow = (Row) localIterator.next();
                    Long cumulativeTime = (Long) meterRow.get("SWMETER");
                    long currentValue = cumulativeTime.longValue();
                    currentValue += time;
                    cumulativeTime = new Long(currentValue);
                    meterRow.set("SWMETER", cumulativeTime);
                    cumulativeDO.updateRow(meterRow);
                } else {
                    Row meterRow = new Row(cumulativeTableName);
                    meterRow.set("SOFTWAREID", swId);
                    meterRow.set("WORKSTATIONID", wsId);
                    meterRow.set("SWMETER", new Long(time));
                    cumulativeDO.addRow(meterRow);
                }
            }
        }

        logger.log(Level.FINE, "The DB is going to be updated with SW metering : {0}", cumulativeDO);
        cumulativeDO = persistenceRemote.update(cumulativeDO);

    }

    /**
     * Each id is fetched and updated in its own persistence call. An update that fails partway
     * leaves the earlier ids already changed.
     */
    public void handleSWTypeChange(Long swType, Long[] swIds) throws Exception {
        logger.log(Level.FINE, "Going to change the SW type to {0}", swType);

        if (swIds == null || swIds.length == 0) {
            return;
        }
        Criteria c = null;
        String tableName = "SoftwareList";
        for (int i = 0; i < swIds.length; i++) {
            Long integer = swIds[i];
            Criteria c1 = new Criteria(new Column(tableName, "SOFTWAREID"), integer, 0);
            c = c1;
            logger.log(Level.FINE, "Criteria to be set for fetching the SoftwareList : {0}", c);
            DataObject dObject = persistenceRemote.get(tableName, c);
            dObject.set(tableName, "SOFTWARETYPEID", swType);
            logger.log(Level.FINE, "SW type updated DO : {0}", dObject);
            persistenceRemote.update(dObject);
        }
    }

    /**
     * The SystemUserInfo personality is loaded by way of a SystemInfo row that carries only
     * WORKSTATIONID.
     */
    public DataObject getUserInfoForWS(Long wsId) throws Exception {
        Row wsHistoryRow = new Row("SystemInfo");
        wsHistoryRow.set("WORKSTATIONID", wsId);
        DataObject userInfo = persistenceRemote.getForPersonality("SystemUserInfo", wsHistoryRow);
        return userInfo;
    }

    /**
     * AaaUser is joined to AaaUserContactInfo on USER_ID, and that table to AaaContactInfo on
     * CONTACTINFO_ID.
     */
    public DataObject getUserInfo(Long userId) throws Exception {
        String tableName = "AaaUser";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "USER_ID"));
        sq.addSelectColumn(new Column(tableName, "FIRST_NAME"));
        sq.addSelectColumn(new Column("AaaContactInfo", "CONTACTINFO_ID"));
        sq.addSelectColumn(new Column("AaaContactInfo", "EMAILID"));
        sq.addSelectColumn(new Column("AaaUserContactInfo", "CONTACTINFO_ID"));

        // This local array hides the baseTable field within this method.
        String[] baseTable = {"USER_ID"};
        Join j1 = new Join(tableName, "AaaUserContactInfo", baseTable, baseTable, 1);
        sq.addJoin(j1);
        baseTable = new String[]{"CONTACTINFO_ID"};
        Join j2 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTable, baseTable, 1);
        sq.addJoin(j2);

        Criteria c = new Criteria(new Column("AaaUser", "USER_ID"), userId, 0);
        sq.setCriteria(c);

        DataObject dObject = persistenceRemote.get(sq);

        return dObject;

    }

    /**
     * These codes match those handled in handleHistoryAudit: 1 is insert, 2 is update and 3 is
     * delete.
     */
    public String getOperationString(int operation) {
        String returnStr = null;
        if (operation == 1) {
            returnStr = "Insert";
        } else if (operation == 3) {
            returnStr = "Delete";
        } else if (operation == 2) {
            returnStr = "Update";
        } else {
            returnStr = "UnKnown Operation";
        }
        return returnStr;
    }

    /**
     * Success, failure and info messages use separate attributes, so all three can be present at
     * once. A second message of the same kind replaces the first.
     */
    public static void addSuccessMessage(HttpServletRequest request, String msg) {
        request.setAttribute("operation_success", "SUCCESS : " + msg);
    }

    public static void addFailureMessage(HttpServletRequest request, String msg) {
        request.setAttribute("operation_failed", "FAILURE : " + msg);
    }

    public static void addInfoMessage(HttpServletRequest request, String msg) {
        request.setAttribute("operation_info", "INFO : " + msg);
    }

    public Long getWSId(String name) throws Exception {
        // looks up by workstation name first, then by IP address
        Criteria c = new Criteria(new Column("SystemInfo", "WORKSTATIONNAME"), name, 2, false);
        DataObject dObject = persistenceRemote.get("SystemInfo", c);
        Long id = null;
        if (dObject.isEmpty()) {
            // The IP lookup is tried only when no workstation name matched. It takes the first
            // NetworkInfo row found, and the method returns null when neither lookup finds
            // anything.
            c = new Criteria(new Column("NetworkInfo", "IPADDRESS"), name, 2);
            dObject = persistenceRemote.get("NetworkInfo", c);
            if (!dObject.isEmpty()) {
                id = (Long) dObject.getFirstRow("NetworkInfo").get("WORKSTATIONID");
            }
        } else {
            id = (Long) dObject.getFirstRow("SystemInfo").get("WORKSTATIONID");
        }
        return id;
    }

}
