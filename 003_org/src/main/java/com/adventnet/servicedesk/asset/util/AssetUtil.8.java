package com.adventnet.servicedesk.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.cmdb.form.AddCIForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helpers that merge agent scan results into stored workstation data.
 */
public class AssetUtil {

    private static Logger logger;

    /**
     * Inserts the rows of dObject in one add call, skipping SystemInfo, Resources and
     * ResourceStateHistory. Nothing is written when dObject is null or empty, or when every table
     * is skipped.
     */
    public void addRowsofDO(DataObject dObject) throws Exception {
        if (dObject != null && !dObject.isEmpty()) {
            List tableNames = dObject.getTableNames();
            int j = 0;
            int tableLength = tableNames.size();
            DataObject doToAdd = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            for (j = 0; j < tableLength; j++) {
                String tableName = (String) tableNames.get(j);
                boolean isexcludedToAdd = tableName.equalsIgnoreCase("SystemInfo") || tableName.equalsIgnoreCase("Resources") || tableName.equalsIgnoreCase("ResourceStateHistory");
                if (isexcludedToAdd) {
                    logger.log(Level.INFO, "do not insert SYSTEMINFO,RESOURCES,RESOURCESTATEHISTORY,SOUNDCARDINFO,KEYBOARDINFO,MONITORINFO tables while updating delta scan..");
                } else {
                    Long workstationCIID = null, ciTypeId = null, resourceId = null;
                    String resourceName = null;
                    DataObject allSoftwareDO = null;
                    boolean isSoftware = Boolean.FALSE;
                    // SoftwareInfo rows need a SystemInfo row in dObject for WORKSTATIONID, even
                    // though that table itself is not inserted.
                    if (tableName.equalsIgnoreCase("SoftwareInfo")) {
                        isSoftware = Boolean.TRUE;

                        Row sysInfoRow = dObject.getFirstRow("SystemInfo");
                        resourceId = (Long) sysInfoRow.get("WORKSTATIONID");

                        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("Resources"));
                        String[] cols = {"CIID"};
                        Join join = new Join("Resources", "CI", cols, cols, 1);
                        sqImpl.addJoin(join);

                        Criteria criteria = new Criteria(Column.getColumn("Resources", "RESOURCEID"), resourceId, 0);
                        sqImpl.setCriteria(criteria);

                        sqImpl.addSelectColumn(Column.getColumn("Resources", "*"));
                        sqImpl.addSelectColumn(Column.getColumn("CI", "*"));
                        DataObject workstationDO = DataAccessUtil.getInstance().get(sqImpl);

                        // Without a CI row for the workstation, the CI ids stay null and
                        // resourceName appears as "null" in the software CI name.
                        if (workstationDO.containsTable("CI")) {
                            Row ciRow = workstationDO.getFirstRow("CI");
                            workstationCIID = (Long) ciRow.get("CIID");
                            ciTypeId = (Long) ciRow.get("CITYPEID");
                            resourceName = (String) ciRow.get("CINAME");
                        }

                        // The software list is loaded once per table and then searched in memory
                        // for each row.
                        allSoftwareDO = getAllSoftware();
                    }

                    Iterator itr = dObject.getRows(tableName);
                    Row row = null;
                    while (itr.hasNext()) {
                        row = (Row) itr.next();

                        if (isSoftware) {
                            Long softwareId = (Long) row.get("SOFTWAREID");
                            Criteria swCriteria = new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"), softwareId, 0);
                            Row softwareRow = allSoftwareDO.getRow("SoftwareList", swCriteria);
                            if (softwareRow != null) {
                                Long swCITypeId = (Long) softwareRow.get("CITYPEID");
                                // Only software whose SoftwareList row has a CITYPEID gets a CI.
                                // Other rows are inserted without a CIID being set here.
                                if (swCITypeId != null) {
                                    String softwareName = (String) softwareRow.get("SOFTWARENAME");

                                    AddCIForm swInsForm = new AddCIForm();
                                    // Example: software "Editor" on workstation "WS-01" gives the
                                    // CI name "Editor (WS-01)".
                                    swInsForm.setCiName(softwareName + " (" + resourceName + ")");
                                    swInsForm.setCiTypeId(swCITypeId.toString());

                                    HashMap swInsMap = new HashMap();
                                    swInsMap.put("isSWIns", "true");
                                    swInsMap.put("CI_SoftwareInfo_SOFTWAREID", softwareId.toString());
                                    swInsMap.put("SWWorkstationId", resourceId);
                                    swInsMap.put("SWWorkstationCIID", workstationCIID);
                                    swInsMap.put("SWWorkstationCITypeId", ciTypeId);
                                    swInsMap.put("SoftwareInfoAdded", "true");
                                    swInsForm.setAllCIDataHash(swInsMap);
                                    DataObject cidObject = CMDBUtil.getInstance().handleAddCI(swInsForm, null, true);
                                    Object swCIID = cidObject.getFirstValue("CI", "CIID");

                                    // The row points to the new CI, and the CI rows go into the
                                    // same batch, so both are added by one call.
                                    row.set("CIID", swCIID);
                                    doToAdd.merge(cidObject);
                                }
                            }
                        }

                        doToAdd.addRow(row);
                    }
                }
            }

            if (doToAdd != null && !doToAdd.isEmpty()) {
                ResourcesUtil.getInstance().add(doToAdd);
            }
        }
    }

    /**
     * Applies a delta scan to workstation wsId from the ADDED, UPDATED, DELETED and AGENTTASKINFO
     * entries of agentData. Returns one audit action per deleted, compared or added row outside
     * the excluded tables.
     */
    public Vector updateWorkstation(Hashtable agentData, Long wsId, String auditToken, Row auditHistoryRow, String siteId, Long scanTypeId, Long scanModeId) throws Exception {
        Vector actionsVector = new Vector();
        try {
            if (agentData != null && !agentData.isEmpty()) {

                DataObject addedDO = (DataObject) agentData.get("ADDED");
                DataObject updatedDO = (DataObject) agentData.get("UPDATED");
                DataObject deletedDO = (DataObject) agentData.get("DELETED");
                DataObject sysDO = (DataObject) agentData.get("AGENTTASKINFO");

                List tableNames = null;
                int tableLength = 0;
                Row row = null;

                // AGENTTASKINFO with a SystemInfo table is required. Without it nothing is
                // changed, and an error carrying ER_NO_AGENTTASKINFO is thrown, then logged and
                // rethrown by the catch below.
                if (sysDO == null || !sysDO.containsTable("SystemInfo")) {
                    ServiceDeskException sde = new ServiceDeskException("Failed to update Workstation because no data to compare.");
                    sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_AGENTTASKINFO"));
                    throw sde;
                }

                logger.log(Level.FINE, "DataObject to update agent information while doing the Delta scan : {0}", sysDO);
                ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

                Row atRow = sysDO.getFirstRow("SystemInfo");

                logger.log(Level.FINE, "AGENTTASK INFO ROW : {0}", atRow);

                UpdateQuery uq = new UpdateQueryImpl("SystemInfo");
                uq.setCriteria(new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), wsId, 0));
                // Only the scan time and the agent port come from the task row, and each is set
                // only when present.
                String tmpStr = (String) atRow.get("LASTAGENTSCANTIME");
                if (tmpStr != null) {
                    uq.setUpdateColumn("LASTAGENTSCANTIME", tmpStr);
                }
                Long ap = (Long) atRow.get("AGENTPORT");
                if (ap != null) {
                    uq.setUpdateColumn("AGENTPORT", ap);
                }

                ResourcesUtil.getInstance().getPersistenceRemote().update(uq);

                if (deletedDO != null && !deletedDO.isEmpty()) {
                    logger.log(Level.FINE, "DataObject to delete while doing the Delta scan : {0}", deletedDO);

                    tableNames = deletedDO.getTableNames();
                    tableLength = tableNames.size();
                    row = null;
                    for (int j = 0; j < tableLength; j++) {
                        String tableName = (String) tableNames.get(j);

                        Iterator iterator = deletedDO.getRows(tableName);
                        while (iterator.hasNext()) {
                            row = (Row) iterator.next();

                            // Exclusion only keeps the row out of the audit actions.
                            // deleteRowsofDO below still receives every table.
                            boolean isexcludedTable = isExcludedForHistory(tableName);
                            isexcludedTable = isexcludedTable || tableName.equalsIgnoreCase("SystemInfo") || tableName.equalsIgnoreCase("Resources") || tableName.equalsIgnoreCase("ResourceStateHistory");

                            if (isexcludedTable) {
                                continue;
                            }
                            ActionInfo ai = new ActionInfo(3, row);
                            actionsVector.add(ai);
                        }
                    }

                    deletedDO = setWorkstationId(deletedDO, wsId, null, true);
                    deleteRowsofDO(deletedDO);
                }

                if (updatedDO != null && !updatedDO.isEmpty()) {
                    updatedDO = setWorkstationId(updatedDO, wsId, null, true);
                    logger.log(Level.FINE, "DataObject to update  while doing the Delta scan : {0}", updatedDO);

                    tableNames = updatedDO.getTableNames();
                    tableLength = tableNames.size();
                    // ResourceStateHistory is not compared. Removing it keeps it out of
                    // getCurrentDO and the loop below, and tableLength is lowered so it still
                    // equals the list size.
                    if (tableNames.contains("ResourceStateHistory")) {
                        tableNames.remove("ResourceStateHistory");
                        tableLength--;
                    }

                    DataObject currDO = getCurrentDO(wsId, tableNames);
                    logger.log(Level.FINE, "currentDOOOOOOOOOOO : {0}", currDO);

                    if (currDO.containsTable("Resources") && updatedDO.containsTable("Resources")) {
                        Row curResRow = currDO.getFirstRow("Resources");
                        Row agentResRow = updatedDO.getFirstRow("Resources");
                        // The resource state always comes from the database, so a scan never
                        // changes it.
                        Object currentValue = curResRow.get("RESOURCESTATEID");
                        logger.log(Level.FINE, "Curret stateeeeeee :" + currentValue);
                        agentResRow.set("RESOURCESTATEID", currentValue);

                        Long unknownWSId = getComponentDefIdForDiscovery("Unknown Workstation", null, getComponentTypeId(getEditedProductType("Workstation")));
                        Long agentCompId = (Long) agentResRow.get("COMPONENTID");
                        // A scan that reports the generic "Unknown Workstation" model keeps the
                        // stored COMPONENTID, so a known model is not replaced by it.
                        if (agentCompId != null && unknownWSId != null && agentCompId.equals(unknownWSId)) {
                            currentValue = curResRow.get("COMPONENTID");
                            logger.log(Level.FINE, "Curret modelllllll :" + currentValue);
                            agentResRow.set("COMPONENTID", currentValue);
                            updatedDO.updateRow(agentResRow);
                        }
                        updatedDO.updateRow(agentResRow);
                    }

                    Row curSysRow = currDO.getFirstRow("SystemInfo");
                    Row agentSysRow = updatedDO.getFirstRow("SystemInfo");
                    if (curSysRow != null && agentSysRow != null) {
                        // ISSERVER always keeps its stored value.
                        String[] columnsList1 = {"ISSERVER"};
                        for (int j = 0, length1 = columnsList1.length; j < length1; j++) {
                            String columnName = columnsList1[j];
                            Object currentValue = curSysRow.get(columnName);
                            agentSysRow.set(columnName, currentValue);
                        }

                        // These fall back to the stored value when the scan gives null, blank or
                        // "-".
                        String[] copyIfNullColumnsList = {"SERVICETAG", "LOGGEDUSER"};
                        for (int k = 0, length2 = copyIfNullColumnsList.length; k < length2; k++) {
                            String columnName = copyIfNullColumnsList[k];
                            String scannedValueStr = (String) agentSysRow.get(columnName);
                            if (scannedValueStr == null || ("-").equals(scannedValueStr.trim()) || ("").equals(scannedValueStr.trim())) {
                                agentSysRow.set(columnName, curSysRow.get(columnName));
                            }
                        }

                        // Receiving this data means an agent is on the machine, so the flag is
                        // forced on.
                        agentSysRow.set("ISAGENTINSTALLED", Boolean.TRUE);
                        updatedDO.updateRow(agentSysRow);
                    }

                    int j = 0;
                    for (j = 0; j < tableLength; j++) {
                        Criteria c = null;
                        String tableName = (String) tableNames.get(j);
                        boolean isexcludedTable = isExcludedForHistory(tableName);
                        if (isexcludedTable && !tableName.equals("Resources")) {
                            logger.log(Level.INFO, "Do not update diff for the table " + tableName);
                        } else {

                            Iterator iterator = updatedDO.getRows(tableName);
                            while (iterator.hasNext()) {
                                row = (Row) iterator.next();

                                String secPk = AuditUtil.getInstance().getSecPKColumn(tableName);
                                // SystemInfo, Resources and tables without a secondary key are
                                // matched by workstation id (RESOURCEID for Resources), so only
                                // one stored row per table is compared. Other tables match on the
                                // secondary key value of the scanned row.
                                if (tableName.equals("SystemInfo") || tableName.equals("Resources") || secPk == null) {
                                    if (tableName.equals("Resources")) {
                                        c = new Criteria(Column.getColumn(tableName, "RESOURCEID"), wsId, 0);
                                    } else {
                                        c = new Criteria(Column.getColumn(tableName, "WORKSTATIONID"), wsId, 0);
                                    }
                                    secPk = null;
                                } else {
                                    c = new Criteria(Column.getColumn(tableName, secPk), row.get(secPk), 0);
                                }
                                Row existRow = currDO.getRow(tableName, c);

                                if (existRow != null) {
                                    Row clonedRow = (Row) existRow.clone();
                                    List pkColumns = existRow.getPKColumns();

                                    List columnsList = existRow.getColumns();
                                    int i = 0;
                                    int colCount = columnsList.size();

                                    Row newRow = updatedDO.getRow(tableName, c);

                                    if (newRow != null) {
                                        for (i = 0; i < colCount; i++) {
                                            String column = (String) columnsList.get(i);
                                            // PK columns, the secondary key column and
                                            // WORKSTATIONID are never overwritten, so the row
                                            // keeps its identity and still matches the criteria
                                            // used to find it.
                                            if (!pkColumns.contains(column) && (secPk == null || !secPk.equalsIgnoreCase(column.trim())) && !"WORKSTATIONID".equalsIgnoreCase(column)) {
                                                Object val = newRow.get(column);
                                                String valStr = null;

                                                if (val != null) {
                                                    valStr = val.toString().trim();
                                                }

                                                // Null, blank or "-" scanned values are ignored, so
                                                // a scan that could not read a field never clears
                                                // the stored value.
                                                if (valStr != null && !("").equals(valStr) && !("-").equals(valStr)) {
                                                    // These columns keep their stored values during a
                                                    // delta scan even when the agent reports a value.
                                                    if (!column.equalsIgnoreCase("RESOURCENAME") && !column.equalsIgnoreCase("WORKSTATIONNAME") && !column.equalsIgnoreCase("PROCESSORCOUNT") && !column.equalsIgnoreCase("SPEED") && !column.equalsIgnoreCase("ISDEFAULTPRINTER") && !column.equalsIgnoreCase("CAPACITY") && !column.equalsIgnoreCase("FREESPACE") && !column.equalsIgnoreCase("CAPACITY") && !column.equalsIgnoreCase("FREESPACE") && !column.equalsIgnoreCase("VIDEOCARDMEMORY") && !column.equalsIgnoreCase("MOUSEBUTTONS")) {
                                                        // For SoftwareInfo only FILEVERSION and LICENSEID
                                                        // are taken from the scan, and the cloned row is
                                                        // left as it was.
                                                        if (!tableName.equals("SoftwareInfo")) {
                                                            logger.log(Level.FINE, "update the column :" + column + " with the value :" + valStr);
                                                            existRow.set(column, val);
                                                        } else if (column.equals("FILEVERSION") || column.equals("LICENSEID")) {
                                                            existRow.set(column, val);
                                                        }

                                                        if (!tableName.equals("SoftwareInfo")) {
                                                            clonedRow.set(column, val);
                                                            logger.log(Level.FINE, "updated column is :" + column + " and value is :" + val);
                                                        }
                                                    } else {
                                                        logger.log(Level.INFO, "donot update the column :" + column + " in delta scan");
                                                    }
                                                }
                                            } else {
                                                logger.log(Level.FINE, "pkColumn so skip to set while updating : " + column);
                                            }
                                        }
                                    }
                                    currDO.updateRow(existRow);

                                    // SoftwareInfo and Resources changes are saved but not
                                    // recorded as audit actions.
                                    if (!tableName.equals("SoftwareInfo") && !tableName.equals("Resources")) {
                                        ActionInfo ai = new ActionInfo(2, clonedRow);
                                        actionsVector.add(ai);
                                    }
                                }
                            }
                        }
                    }
                    // All matched rows are written back in a single update.
                    ResourcesUtil.getInstance().update(currDO);
                }

                if (addedDO != null && !addedDO.isEmpty()) {
                    logger.log(Level.FINE, "DataObject to add while doing the Delta scan : {0}", addedDO);
                    addedDO = setWorkstationId(addedDO, wsId, null, true);

                    tableNames = addedDO.getTableNames();
                    tableLength = tableNames.size();
                    row = null;

                    for (int j = 0; j < tableLength; j++) {
                        String tableName = (String) tableNames.get(j);

                        Iterator iterator = addedDO.getRows(tableName);
                        while (iterator.hasNext()) {
                            row = (Row) iterator.next();

                            // Exclusion only keeps the row out of the audit actions. addRowsofDO
                            // applies its own table filter.
                            boolean isexcludedTable = isExcludedForHistory(tableName);
                            isexcludedTable = isexcludedTable || tableName.equalsIgnoreCase("SystemInfo") || tableName.equalsIgnoreCase("Resources") || tableName.equalsIgnoreCase("ResourceStateHistory");

                            if (isexcludedTable) {
                                continue;
                            }
                            ActionInfo ai = new ActionInfo(1, row);
                            actionsVector.add(ai);
                        }
                    }
                    addRowsofDO(addedDO);
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while Updating workstation : {0}", wsId);
            throw e;
        }
        // Reached only when the block above did not throw, including when agentData is null or
        // empty.
        updateProcessorCount(wsId);
        updateSiteInformation(siteId, wsId);
        // Audit failures are logged and swallowed, so the scan changes already saved stay in place
        // and the caller still gets the actions.
        try {
            handleHistoryAudit(wsId, actionsVector, auditToken, auditHistoryRow, scanTypeId, scanModeId, true);
        } catch (Exception auditE) {
            String message = "Exception while adding audit history for the workstation with id : " + wsId;
            logger.log(Level.SEVERE, message, auditE);
        }
        return actionsVector;
    }

    /**
     * Fills gaps in the scanned agentDO from the stored currDO and returns agentDO. If either
     * argument is null, agentDO is returned unchanged.
     */
    public DataObject retainAgentInfo(DataObject currDO, DataObject agentDO) throws Exception {
        if (currDO != null && agentDO != null) {
            Row currSIRow = currDO.getRow("SystemInfo");
            Row newSIRow = agentDO.getRow("SystemInfo");
            if (currSIRow != null && newSIRow != null) {
                String agentId = (String) currSIRow.get("AGENTID");
                String newAgentId = (String) newSIRow.get("AGENTID");
                // An empty scanned AGENTID keeps the stored one.
                if (newAgentId == null || ("").equals(newAgentId)) {
                    newSIRow.set("AGENTID", agentId);
                    agentDO.updateRow(newSIRow);
                }

                Long agentPort = (Long) currSIRow.get("AGENTPORT");
                Long newAgentPort = (Long) newSIRow.get("AGENTPORT");
                // A null or zero port keeps the stored port.
                if (newAgentPort == null || newAgentPort.intValue() == 0) {
                    newSIRow.set("AGENTPORT", agentPort);
                    agentDO.updateRow(newSIRow);
                }

                // Unboxing requires ISAGENTINSTALLED to be set in the scanned row, because a null
                // there throws NullPointerException. A true value is kept. False falls back to the
                // stored status, so a scan cannot clear it.
                boolean isAgentInstalled = (Boolean) newSIRow.get("ISAGENTINSTALLED");
                if (!isAgentInstalled) {
                    Boolean currStatus = (Boolean) currSIRow.get("ISAGENTINSTALLED");
                    newSIRow.set("ISAGENTINSTALLED", currStatus);
                }
                agentDO.updateRow(newSIRow);
            }

            Row currAIRow = currDO.getRow("AgentInfo");
            Row newAIRow = agentDO.getRow("AgentInfo");
            // Retain the AgentInfo row of currDO when agentDO has none
            if (currAIRow != null) {
                if (newAIRow != null) {
                    String agentVersion = (String) currAIRow.get("AGENTVERSION");
                    String newAgentVersion = (String) newAIRow.get("AGENTVERSION");
                    // An empty scanned version keeps the stored version.
                    if (newAgentVersion == null || ("").equals(newAgentVersion)) {
                        newAIRow.set("AGENTVERSION", agentVersion);
                        agentDO.updateRow(newAIRow);
                    }

                    // IS_RDS_PROMPT always keeps its stored value.
                    Boolean isRDSPrompt = (Boolean) currAIRow.get("IS_RDS_PROMPT");
                    newAIRow.set("IS_RDS_PROMPT", isRDSPrompt);
                } else {
                    agentDO.addRow(currAIRow);
                }
            }
        }

        return agentDO;
    }

}
