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
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps duplicate and invalid service tag records, resource site locations and the audit history
 * written after each workstation scan.
 */
public class AssetUtil {

    private DBUtilities dbUtils;
    /**
     * This column holds the workstation id in each AuditHistory row.
     */
    private String idColumn = "WORKSTATIONID";
    
    private static Logger logger;
    
    private float ignorableFreeSpace = 0;

    public void updateDuplicateServiceTags(String currentWsName, String agentWsName, String serviceTag, String macAddress) throws Exception {
        Criteria c1 = new Criteria(Column.getColumn("DuplicateServiceTags", "MATCHEDWSNAME"), agentWsName, 0);//No I18N
        c1 = c1.and(Column.getColumn("DuplicateServiceTags", "SCANNEDWSNAME"), currentWsName, 0);//No I18N
        //either of matched or scanned will be checked. either of the values can be stored in matched column.        
		Criteria c2 = new Criteria(Column.getColumn("DuplicateServiceTags", "MATCHEDWSNAME"), currentWsName, 0);//No I18N
        c2 = c2.and(Column.getColumn("DuplicateServiceTags", "SCANNEDWSNAME"), agentWsName, 0);//No I18N		
        DataObject dObj = DataAccessUtil.getInstance().get("DuplicateServiceTags", c1.or(c2));//No I18N
        if (!dObj.containsTable("DuplicateServiceTags")) {//No I18N
            DataObject doNew = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row row = new Row("DuplicateServiceTags");//No I18N
            // A new pair is stored with the current name as MATCHEDWSNAME and the agent's name as
            // SCANNEDWSNAME.
            row.set("MATCHEDWSNAME", currentWsName);//No I18N
            row.set("SCANNEDWSNAME", agentWsName);//No I18N
            row.set("SERVICETAG", serviceTag);//No I18N
            row.set("MACADDRESS", macAddress);//No I18N
            doNew.addRow(row);
            ResourcesUtil.getInstance().add(doNew);
        }
    }

    public boolean isDuplicateServiceTagAvail() throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("DuplicateServiceTags"));//No I18N
        // Every DuplicateServiceTags row is loaded only to test whether any row exists.
        sqImpl.addSelectColumn(Column.getColumn("DuplicateServiceTags", "*"));//No I18N
        DataObject dObj = DataAccessUtil.getInstance().get(sqImpl);
        if (dObj.containsTable("DuplicateServiceTags")) {//No I18N
            return true;
        }
        return false;
    }

    public DataObject getDuplicateServiceTag() throws Exception {
        Criteria c = new Criteria(Column.getColumn("DuplicateServiceTags", "SERVICETAG"), null, 1);

        return DataAccessUtil.getInstance().get("DuplicateServiceTags", c);
    }

    public DataObject getDuplicateMacAddress() throws Exception {
        Criteria c = new Criteria(Column.getColumn("DuplicateServiceTags", "MACADDRESS"), null, 1);

        return DataAccessUtil.getInstance().get("DuplicateServiceTags", c);
    }

    public void removeDuplicateServiceTag(String[] serviceTags) throws Exception {
        for (int i = 0; i < serviceTags.length; i++) {
            // Each tag is deleted with its own call, so tags processed before a failure stay
            // deleted.
            Criteria c = new Criteria(Column.getColumn("DuplicateServiceTags", "SERVICETAG"), serviceTags[i], 0);
            DataAccessUtil.getInstance().delete(c);
        }
    }

    public void addInvalidServiceTag(String[] serviceTags) throws Exception {
        DataObject servicetagDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        for (int i = 0; i < serviceTags.length; i++) {
            Row servicetagRow;
            int flag = 0;
            if (serviceTags[i] != null) {
                Criteria c = new Criteria(Column.getColumn("InvalidServiceTagList", "SERVICETAG"), serviceTags[i], 0);
                DataObject invalidServiceTagListDO = DataAccessUtil.getInstance().get("InvalidServiceTagList", c);
                // Null entries and tags already stored are skipped. A tag repeated within the
                // array is not checked against earlier entries, so each copy gets a row.
                if (invalidServiceTagListDO == null || !invalidServiceTagListDO.containsTable("InvalidServiceTagList")) {//No I18N
                    servicetagRow = new Row("InvalidServiceTagList");//No I18N
                    servicetagRow.set("SERVICETAG", serviceTags[i]);//No I18N
                    servicetagDO.addRow(servicetagRow);
                }
            }
        }
        // All new tags are added in one call, and an empty DataObject is still passed when every
        // tag was skipped.
        ResourcesUtil.getInstance().getPersistenceRemote().add(servicetagDO);
    }

    public void removeDuplicateMacAddress() throws Exception {
        // This builds the same criteria as getDuplicateMacAddress, so it deletes exactly the rows
        // that method returns.
        Criteria c = new Criteria(Column.getColumn("DuplicateServiceTags", "MACADDRESS"), null, 1);

        DataAccessUtil.getInstance().delete(c);
    }
    
     //To remove the software id added to db, while if the individual software is installed through suite installation.
    public Long removeSuiteInstallation(Long suiteSwID) throws Exception {
        // The id is returned only when the suite lookup finds a row and exactly one joined
        // SoftwareInfo row has ISSUITEINSTALLATION true. Otherwise the result is null.
        DataObject dObj = DataAccessUtil.getInstance().get("SuiteSoftwares", new Criteria(Column.getColumn("SuiteSoftwares", "SOFTWAREID"), suiteSwID, 0));
        //get the primary key of the suite software installation
        if (dObj.containsTable("SuiteSoftwares")) {
            // If several SuiteSoftwares rows match, only the first row's SUITESOFTWAREID is
            // checked.
            Row row = dObj.getFirstRow("SuiteSoftwares");
            Long softwareId = (Long) row.get("SUITESOFTWAREID");
            SelectQuery sql = (SelectQuery) new SelectQueryImpl(Table.getTable("SuiteSoftwares"));
            //Join to get the if the suite software is marked as suiteinstallation in softwareinfo table, need to fetch the software allocation details
            String[] swId = {"SOFTWAREID"};
            Join join = new Join("SuiteSoftwares", "SoftwareInfo", swId, swId, 1);
            sql.addJoin(join);
            Criteria cri = new Criteria(Column.getColumn("SuiteSoftwares", "SUITESOFTWAREID"), softwareId, 0);
            cri = cri.and(Column.getColumn("SoftwareInfo", "ISSUITEINSTALLATION"), Boolean.TRUE, 0);
            sql.setCriteria(cri);
            sql.addSelectColumn(Column.getColumn("SoftwareInfo", "SOFTWAREINFOID"));
            dObj = DataAccessUtil.getInstance().get(sql);
            //Only a single matching suite installation record qualifies
            if (dObj.size("SoftwareInfo") == 1) {
                return softwareId;
            }
        }
        return null;
    }

    /**
     * This overload only changes dObject, and the caller must persist it. It acts only when
     * dObject carries no ResourceOwner rows.
     */
    private void updateSiteInformation(DataObject dObject, String site, Object resourceId) throws Exception {
        if (site == null || site.equals("-1")) {
            return;
        }
        if (!dObject.containsTable("ResourceOwner")) {// NOT with owner information, update or create ResourceLocation with site info.
            if (dObject.containsTable("ResourceLocation")) {// Update the existing ResourceLocation, else create one.
                Row resLoc = dObject.getFirstRow("ResourceLocation");
                Long siteId = new Long(site);
                resLoc.set("REGIONID", CommonAssetUtil.getInstance().getRegionID(siteId));//No I18N
                resLoc.set("SITEID", siteId);//No I18N
                dObject.updateRow(resLoc);
            } else {
                Row resLoc = new Row("ResourceLocation");//No I18N
                resLoc.set("RESOURCEID", resourceId);//No I18N
                Long siteId = new Long(site);
                resLoc.set("REGIONID", CommonAssetUtil.getInstance().getRegionID(siteId));//No I18N
                // A newly created location gets "-" as its placeholder LOCATION.
                resLoc.set("LOCATION", "-");//No I18N
                resLoc.set("SITEID", siteId);//No I18N
                dObject.addRow(resLoc);
            }
        }
    }


    private void updateSiteInformation(String site, Long resId) throws Exception {
        // Unlike the DataObject overload, this one also skips the literal "null" and writes to the
        // database at once. A non-numeric site throws NumberFormatException from new Long.
        if (site == null || site.equals("-1") || site.equals("null")) {//No I18N
            return;
        }
        // Site data goes to ResourceLocation only when the resource has no owner. Owned resources
        // and their software keep their site unchanged.
        if (!isResourceHavingOwner(resId)) {// As NOT with owner information, update or create ResourceLocation with site info.
            DataObject res = DataAccessUtil.getInstance().get("ResourceLocation", new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"), resId, 0));//No I18N
            if (res.containsTable("ResourceLocation") && !res.isEmpty()) {//No I18N
                Row resLoc = res.getFirstRow("ResourceLocation");//No I18N
                Long siteId = new Long(site);
                resLoc.set("REGIONID", CommonAssetUtil.getInstance().getRegionID(siteId));//No I18N
                resLoc.set("SITEID", siteId);//No I18N
                res.updateRow(resLoc);
                ResourcesUtil.getInstance().getPersistenceRemote().update(res);
            } else {
                Row resLoc = new Row("ResourceLocation");//No I18N
                resLoc.set("RESOURCEID", resId);//No I18N
                Long siteId = new Long(site);
                resLoc.set("REGIONID", CommonAssetUtil.getInstance().getRegionID(siteId));//No I18N
                resLoc.set("LOCATION", "-");//No I18N
                resLoc.set("SITEID", siteId);//No I18N
                res.addRow(resLoc);
                ResourcesUtil.getInstance().getPersistenceRemote().add(res);
            }
            // The early return already excludes null and "-1", so the software site update always
            // receives the parsed site id.
            Long siteId = (site == null || site.equals("-1") ? null : new Long(site));
            CMDBUtil.getInstance().updateSiteForSoftware(siteId, resId);
        }
    }

    public boolean isResourceHavingOwner(Long resId) throws Exception {
        try {
            SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("Resources"));//No I18N
            sqImpl.addSelectColumn(Column.getColumn("ResourceOwner", "RESOURCEOWNERID"));//No I18N
            String[] cols = {"RESOURCEID"};//No I18N
            Join join = new Join("Resources", "ResourceOwner", cols, cols, 1);//No I18N
            sqImpl.addJoin(join);
            Criteria criteria = new Criteria(Column.getColumn("Resources", "RESOURCEID"), resId, 0);//No I18N
            sqImpl.setCriteria(criteria);
            DataObject astObjects = DataAccessUtil.getInstance().get(sqImpl);
            if (!astObjects.containsTable("ResourceOwner")) {//No I18N
                return false;
            }
            Row resOwn = astObjects.getFirstRow("ResourceOwner");//No I18N
            if (resOwn.get("RESOURCEOWNERID") == null) {//No I18N
                return false;
            }
            return true;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to fetch resource Owner details {0}", e);
            return false;
        }
    }

    /**
     * To check whether the update history should be done or not... Any incoming data if it matches the ignorable rules specified in the
     * isupdateHistory(), then there is no need to register the history. Below are those rules that are ignored for updating history.
     * 1. TOTALMEMORY and VIRUALMEMORY - If the differernce in the corresponding column is less than of equal to 0.05 GB, then ignore it.
       2. For the update operation, ignore the history of ProcessorInfo and OsInfo rows.
       3. SPEED - If the difference in the corresponding column is less than of equal to 5 MHz, then ignore it.
       4. FREESPACE - If the difference in the corresponding column is less than or equal to the ignorable free space, then ignore it.
       5. If the Column name is one of the agent, printer, NIC, CPU, manufacturer, network or domain columns, then ignore it.
     * @param tableName can be any resource table name.
     * @param operation the row operation.
     * @return true if the history should be recorded.
     * @exception Exception if any error occurs while processing.
     */
    public boolean isUpdateHistory(String tableName, int operation) throws Exception {
        // A null column name leaves only the table rule, so this returns false just for
        // ProcessorInfo or OsInfo with operation 2.
        return isUpdateHistory(tableName, null, null, null, operation);
    }

    /**
     * To check whether the update history should be done or not... Any incoming data if it matches the ignorable rules specified in the
     * isupdateHistory(), then there is no need to register the history. Below are those rules that are ignored for updating history.
     * 1. TOTALMEMORY and VIRUALMEMORY - If the differernce in the corresponding column is less than of equal to 0.05 GB, then ignore it.
       2. For the update operation, ignore the history of ProcessorInfo and OsInfo rows.
       3. SPEED - If the difference in the corresponding column is less than of equal to 5 MHz, then ignore it.
       4. FREESPACE - If the difference in the corresponding column is less than or equal to the ignorable free space, then ignore it.
       5. If the Column name is one of the agent, printer, NIC, CPU, manufacturer, network or domain columns, then ignore it.
     * @param columnName can be any resource column name.
     * @return true if the history should be recorded.
     * @exception Exception if any error occurs while processing.
     */
    public boolean isUpdateHistory(String columnName) throws Exception {
        // Operation -1 and null values turn off the table rule, the FREQUENCY rule and the numeric
        // thresholds. Only the column-name list can make this return false.
        return isUpdateHistory(null, columnName, null, null, -1);
    }

    /**
     * To check whether the update history should be done or not... Any incoming data if it matches the ignorable rules specified in the
     * isupdateHistory(), then there is no need to register the history. Below are those rules that are ignored for updating history.
     * 1. TOTALMEMORY and VIRUALMEMORY - If the differernce in the corresponding column is less than of equal to 0.05 GB, then ignore it.
       2. For the update operation, ignore the history of ProcessorInfo and OsInfo rows.
       3. SPEED - If the difference in the corresponding column is less than of equal to 5 MHz, then ignore it.
     * 4. FREESPACE - If the difference in the corresponding column is less than or equal to the ignorable free space, then ignore it.
       5. If the Column name is one of the agent, printer, NIC, CPU, manufacturer, network or domain columns, then ignore it.
     * @param columnName can be any resource column name.
     * @param oldValue existing value of the column in the DB table.
     * @param newValue incoming value of the column in the DB table.
     * @param operation the row operation.
     * @return true if the history should be recorded.
     * @exception Exception if any error occurs while processing.
     */
    public boolean isUpdateHistory(String columnName, Object oldValue, Object newValue, int operation) throws Exception {
        return isUpdateHistory(null, columnName, oldValue, newValue, operation);
    }

    /**
     * The actual implementation which has the rules to ignore the history entries.
     * @param tableName can be any resource table name.
     * @param columnName can be any column name of the resource table denoted by tableName.
     * @param oldValue existing value of the column in the DB table.
     * @param newValue incoming value of the column in the DB table.
     * @param operation the row operation.
     * @return true if the history should be recorded.
     * @exception Exception if any error occurs while processing.
     */
    private boolean isUpdateHistory(String tableName, String columnName, Object oldValue, Object newValue, int operation) throws Exception {
        logger.log(Level.INFO, "Do not update the history if there was ignorable memory difference :" + columnName + " - " + oldValue + " - " + newValue);
        boolean isUpdate = true;
        if (operation == 2 && tableName != null) {
            if (tableName.equals("ProcessorInfo") || tableName.equals("OsInfo")) {
                isUpdate = false;
            }
        }
        if (isUpdate && columnName != null) {
            if (columnName.equalsIgnoreCase("TOTALMEMORY") || columnName.equalsIgnoreCase("VIRTUALMEMORY")) {
                if (oldValue != null && newValue != null) {
                    try {
                        float ov = Float.parseFloat(oldValue.toString());
                        float nv = Float.parseFloat(newValue.toString());
                        // Values are taken as bytes and divided by 1024^3, so the 0.05 GB
                        // threshold is about 53,687,091 bytes. For example, 8589934592 to
                        // 8600000000 differs by about 0.0094 GB and is not recorded.
                        float nvGB = nv / (1024f * 1024f * 1024f);
                        float ovGB = ov / (1024f * 1024f * 1024f);
                        float diffGB = Math.abs(nvGB - ovGB);
                        // A value that will not parse as a float sets isUpdate back to true and
                        // records the change. A null on either side skips the comparison, which
                        // also records it.
                        if (diffGB <= 0.05) {
                            isUpdate = false;
                        }
                    } catch (Exception e) {
                        isUpdate = true;
                    }
                }
            } else if (columnName.equalsIgnoreCase("SPEED")) {
                if (oldValue != null && newValue != null) {
                    try {
                        float ov = Float.parseFloat(oldValue.toString());
                        float nv = Float.parseFloat(newValue.toString());
                        float diff = Math.abs(nv - ov);
                        if (diff <= 5) { // i.e., if the host resource change in its processor speed is less than of equal to 5 MHz, then don't consider/update its history.
                            isUpdate = false;
                        }
                    } catch (Exception e) {
                        isUpdate = true;
                    }
                }
            } else if (columnName.equalsIgnoreCase("FREESPACE") || columnName.equalsIgnoreCase("FREESPACE")) {
                if (oldValue != null && newValue != null) {
                    try {
                        float ov = Float.parseFloat(oldValue.toString());
                        float nv = Float.parseFloat(newValue.toString());
                        float diff = Math.abs(nv - ov);
                        // ignorableFreeSpace starts at 0 and nothing in this class changes it, so
                        // only a numerically equal pair such as "1024" and "1024.0" is skipped.
                        if (diff <= ignorableFreeSpace) { // i.e., if the host freespace changed by no more than ignorableFreeSpace.
                            isUpdate = false;
                        }
                    } catch (Exception e) {
                        isUpdate = true;
                    }
                }
            } else {
                boolean res = (columnName.equalsIgnoreCase("LASTAGENTSCANTIME") || columnName.equalsIgnoreCase("AGENTID") || columnName.equalsIgnoreCase("AGENTPORT") || columnName.equalsIgnoreCase("ISAGENTINSTALLED"));
                res = res || (columnName.equalsIgnoreCase("ISDEFAULTPRINTER") || columnName.equalsIgnoreCase("SERVERNAME")); // For printer devices
                res = res || (columnName.equalsIgnoreCase("NICDESCRIPTION") || columnName.equalsIgnoreCase("IPNETMASK") || columnName.equalsIgnoreCase("NICLEASE")); // For NIC
                res = res || (columnName.equalsIgnoreCase("CPUMODEL") || columnName.equalsIgnoreCase("CPUVENDORINFO") || columnName.equalsIgnoreCase("CPUSTEPPING")); // For CPU Processor
                res = res || (columnName.equalsIgnoreCase("MANUFACTURER")); // History for Manufacturer to ignore for OS/Virtualization
                //Ignoring History of Network ID and Domain ID columns for OS
                res = res || (columnName.equalsIgnoreCase("NETWORKID"));
                res = res || (columnName.equalsIgnoreCase("DOMAINID"));
                //Ignoring History of Some of the columns under printer/nic/cpus....
                isUpdate = !res;
            }
        }
        // For operation 2, FREQUENCY going from null or "0" to a non-zero value is not recorded,
        // but a change back to "0" is. The test compares strings, so "0.0" counts as non-zero.
        if (isUpdate && operation == 2 && columnName != null) {
            if (columnName.equalsIgnoreCase("FREQUENCY")) {
                if ((oldValue == null || "0".equals(oldValue.toString())) && newValue != null && !"0".equals(newValue.toString())) {
                    isUpdate = false;
                }
            }
        }
        return isUpdate;
    }

    public void handleHistoryAudit(Long wsId, Vector actionsVector, String auditToken, Row auditHistoryRow) throws Exception {
        handleHistoryAudit(wsId, actionsVector, auditToken, auditHistoryRow, null, null, false);
    }

    public void handleHistoryAudit(Long wsId, Vector actionsVector, String auditToken, Row auditHistoryRow, Long scanTypeId, Long scanModeId, boolean isDeltaScan) throws Exception {
        logger.log(Level.INFO, "@@@@ Going to register history of the Audit - {0}", wsId);
        if (actionsVector == null) {
            return;
        }
        boolean isAlreadyScanned = true;
        // With no LAST_SUCCESS_AUDITID the workstation counts as scanned for the first time. Only
        // the AuditHistory row is then written, without per-column or software detail rows.
        Long lastSuccessAuditId = (Long) dbUtils.getResultObject("LastAuditInfo", new Criteria(Column.getColumn("LastAuditInfo", "WORKSTATIONID"), wsId, 0), "LAST_SUCCESS_AUDITID");//No I18N
        if (lastSuccessAuditId == null) {//No I18N
            logger.log(Level.INFO, "Workstation Audited For the Firstime : {0}", wsId);
            isAlreadyScanned = false;
        }
        logger.log(Level.INFO, "Workstation Already Scanned: {0}", lastSuccessAuditId);

        String historyTableName = "AuditHistory";//No I18N
        DataObject auditDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row historyRow = new Row(historyTableName);
        long auditTime = System.currentTimeMillis();
        historyRow.set(idColumn, wsId);
        historyRow.set("SCANTYPE", scanTypeId);//No I18N
        historyRow.set("SCANMODE", scanModeId);//No I18N
        if (isDeltaScan) {//No I18N
            historyRow.set("ISDELTASCAN", Boolean.TRUE);//No I18N
        }
        historyRow.set("AUDITTOKEN", auditToken);//No I18N
        // A given auditHistoryRow supplies both AUDITTIME and AUDITSTATUS, copied even when null.
        // The current time is used only when no row is given.
        if (auditHistoryRow != null) {
            Long auTime = (Long) auditHistoryRow.get("AUDITTIME");
            String auStatus = (String) auditHistoryRow.get("AUDITSTATUS");
            historyRow.set("AUDITTIME", auTime);//No I18N
            historyRow.set("AUDITSTATUS", auStatus);//No I18N
        } else {
            historyRow.set("AUDITTIME", new Long(auditTime));//No I18N
        }
        auditDO.addRow(historyRow);
        if (isAlreadyScanned) {
            // This AUDITID is read from the row before auditDO is added. The id used for
            // LastAuditInfo and notification is read back afterwards from the added object.
            Object auditId = historyRow.get("AUDITID");//No I18N
            int length = actionsVector.size();
            for (int i = 0; i < length; i++) {
                ActionInfo ai = (ActionInfo) actionsVector.get(i);
                Row row = ai.getValue();
                int operation = ai.getOperation();

                String tableName = row.getTableName();

                // Table checks come before operation checks. UnInsSoftwareInfo and Resources rows
                // therefore never produce history, and a SoftwareInfo row produces one
                // SwAuditHistory row for any operation code, even one not handled below.
                if (tableName.equals("UnInsSoftwareInfo")) {
                    //No need to record it as History.
                } else if (tableName.equals("SoftwareInfo")) { // SWDIFF
                    Row swRow = new Row("SwAuditHistory");//No I18N
                    swRow.set("AUDITID", auditId);//No I18N
                    String tempStr = null;
                    Long swId = (Long) row.get("SOFTWAREID");
                    if (swId != null) {
                        swRow.set("SOFTWAREID", swId);//No I18N
                    }
                    tempStr = (String) row.get("LOCATION");
                    if (tempStr != null) {
                        swRow.set("LOCATION", tempStr);//No I18N
                    }
                    tempStr = (String) row.get("FILESIZE");
                    if (tempStr != null) {
                        swRow.set("FILESIZE", tempStr);//No I18N
                    }
                    Long tmpLong = (Long) row.get("FILECREATEDTIME");
                    if (tmpLong != null) {
                        // FILECREATEDTIME is held as a Long in SoftwareInfo but stored as text in
                        // SwAuditHistory.
                        tempStr = tmpLong + "";
                        swRow.set("FILECREATEDTIME", tempStr);//No I18N
                    }
                    swRow.set("OPERATION", new Long(operation));
                    logger.log(Level.FINE, "Going to add the SW row into Audit History : {0}", swRow);
                    auditDO.addRow(swRow);
                } else if (tableName.equals("Resources")) {
                    //Resources rows are not recorded as History.
                } else if (operation == 2) {
                    // The table-level rule is checked once per row before any of its changed
                    // columns are examined.
                    if (isUpdateHistory(tableName, 2)) {
                        List colIndices = (List) row.getChangedColumnIndices();
                        List columnList = row.getColumns();
                        if (colIndices != null) {
                            int length1 = colIndices.size();
                            for (int j = 0; j < length1; j++) {
                                Integer integer = (Integer) colIndices.get(j);
                                // Changed column indices are 1-based while getColumns() is
                                // 0-based, hence the -1; getOriginalValue and get take the 1-based
                                // index unchanged. For example, index 3 reads columnList.get(2).
                                String columnName = (String) columnList.get(integer.intValue() - 1);
                                String oldValue = null;
                                String newValue = null;
                                Object oldValueObj = row.getOriginalValue(integer.intValue());
                                Object newValueObj = row.get(integer.intValue());
                                if (!isUpdateHistory(columnName, oldValueObj, newValueObj, 2)) {
                                    logger.log(Level.INFO, "N0 need of update history for the column :" + columnName);
                                } else {
                                    if (oldValueObj != null) {
                                        oldValue = oldValueObj.toString();
                                    }
                                    if (newValueObj != null) {
                                        newValue = newValueObj.toString();
                                    }

                                    // A change is recorded when at least one side holds a real
                                    // value, meaning not null, not "" and not "-". So "-" to "" is
                                    // skipped, while "-" to "4" or "4" to null is recorded.
                                    if (((oldValue != null && !"".equals(oldValue) && !"-".equals(oldValue)) || (newValue != null && !"".equals(newValue) && !"-".equals(newValue)))) {
                                        Row hwRow = new Row("HwAuditHistory");//No I18N
                                        hwRow.set("AUDITID", auditId);//No I18N
                                        hwRow.set("TABLENAME", tableName);//No I18N
                                        hwRow.set("COLUMNNAME", columnList.get(integer.intValue() - 1));//No I18N
                                        if (newValueObj != null) {
                                            hwRow.set("COLUMNVALUE", newValue);//No I18N
                                        }
                                        if (oldValueObj != null) {
                                            hwRow.set("COLUMNOLDVALUE", oldValue);//No I18N
                                        }

                                        String secPKCol = AuditUtil.getInstance().getSecPKColumn(tableName);
                                        if (secPKCol != null) {
                                            logger.log(Level.INFO, "#### Sec PK Col : {0}  Table - " + tableName, secPKCol);
                                            String secPKVal = (String) row.get(secPKCol);
                                            if (secPKVal != null) {
                                                hwRow.set("SECPKVALUE", secPKVal);//No I18N
                                            }
                                        }


                                        hwRow.set("OPERATION", new Long(2L));
                                        logger.log(Level.FINE, "Going to add the HW row into Audit History : {0}", hwRow);
                                        auditDO.addRow(hwRow);
                                    } else {
                                        logger.log(Level.INFO, "There was no changes in the column " + columnName + ", so no need to update the history.");
                                    }
                                }
                            }
                        }
                    }
                } else if (operation == 3 || operation == 1) {
                    // For operations 1 and 3 every column of the row is recorded after the
                    // name-list check alone. The memory, speed, free space and FREQUENCY rules
                    // never apply here because no old or new values are passed.
                    List columnsList = row.getColumns();
                    int length1 = columnsList.size();
                    for (int j = 0; j < length1; j++) {
                        String columnName = (String) columnsList.get(j);
                        if (!isUpdateHistory(columnName)) {
                            logger.log(Level.INFO, "N0 need of update history for the column :" + columnName);
                        } else {
                            Object columnValue = row.get(columnName);
                            Row hwRow = new Row("HwAuditHistory");//No I18N
                            hwRow.set("AUDITID", auditId);//No I18N
                            hwRow.set("TABLENAME", tableName);//No I18N
                            hwRow.set("COLUMNNAME", columnName);//No I18N
                            if (columnValue != null) {
                                hwRow.set("COLUMNVALUE", columnValue.toString());//No I18N
                            }

                            String secPKCol = AuditUtil.getInstance().getSecPKColumn(tableName);
                            if (secPKCol != null) {
                                logger.log(Level.INFO, "#### Sec PK Col : {0}  Table - " + tableName, secPKCol);
                                String secPKVal = (String) row.get(secPKCol);
                                if (secPKVal != null) {
                                    hwRow.set("SECPKVALUE", secPKVal);//No I18N
                                }
                            }

                            hwRow.set("OPERATION", new Long(operation));
                            logger.log(Level.FINE, "Going to add the HW row into Audit History : {0}", hwRow);
                            auditDO.addRow(hwRow);
                        }
                    }
                } else {
                    logger.log(Level.INFO, "Unexpected operation id is received : {0}", new Long(operation));
                }
            }
        }
        logger.log(Level.FINE, "Going to add Audit History : {0}", auditDO);
        // The AuditHistory row and all its detail rows are added in a single call.
        final DataObject addedObject = ResourcesUtil.getInstance().add(auditDO);

        String status = "SUCCESS"; //No I18N
        if (auditHistoryRow != null) {
            status = (String) auditHistoryRow.get("AUDITSTATUS"); //No I18N
        }
        Row addedRow = addedObject.getRow("AuditHistory");//No I18N
        Long addedAuditId = (Long) addedRow.get("AUDITID");//No I18N
        this.addLastAuditInfo(wsId, addedAuditId, status);

        // The audit id is queued for notification only when the status is not FAILED and the token
        // is not blank. LastAuditInfo above is updated for every status.
        if (!"FAILED".equals(status.trim()) && auditToken != null && !"".equals(auditToken.trim())) {//No I18N
            AssetNotificationUtil anuObj = AssetNotificationUtil.getInstance();
            anuObj.addAuditIdToList(auditToken, addedAuditId);
        }

    }

    /**
     * Collects the software rows of the recent set whose SOFTWAREID is not
     * present in the previous set.
     *
     * @param d1 previous set of the table {software}.
     * @param d2 recent set of the table {software}.
     * @return Vector - contains the software rows found only in the recent set.
     * @throws Exception general error
     */
    private Vector getSWDiff(DataObject d1, DataObject d2) throws Exception {
        String swTable = "SoftwareInfo";//No I18N
        Iterator iterator = d2.getRows(swTable);
        Column column1 = Column.getColumn(swTable, "SOFTWAREID");//No I18N
        java.util.Vector returnVector = new Vector();
        while (iterator.hasNext()) {
            Row row = (Row) iterator.next();
            Long swId = (Long) row.get("SOFTWAREID");//No I18N
            // Each recent row runs a filtered scan of d1, and contains() scans the result list
            // linearly.
            Criteria c1 = new Criteria(column1, swId, 0);
            Iterator resultIterator = d1.getRows(swTable, c1);
            boolean available = false;
            if (resultIterator.hasNext()) {
                available = true;
            }
            if (!available) {
                if (!returnVector.contains(row)) {
                    returnVector.add(row);
                }
            }
        }
        return returnVector;
    }
}
