package com.adventnet.servicedesk.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Matches scanned inventory against stored workstations, then either updates the matched record or
 * adds a new one. A SystemInfo record matched by name that belongs to a different machine is first
 * renamed with an "_old" suffix so the scanned machine can take the name.
 */
public class AssetUtil {
    private static Logger logger;

    @SuppressWarnings("unchecked")
    public Vector handleScanData(DataObject dObject, String site, String auditToken, Row auditHistoryRow,
            boolean isDelta, Hashtable deltaHash, Long scanTypeId, Long scanModeId, boolean isRediscovery)
            throws Exception {
        Vector v = null;
        Row sysInfoRow = null;

        if (!isDelta) {
            sysInfoRow = dObject.getFirstRow("SystemInfo");
        } else {
            // For a delta scan the passed DataObject is replaced by the AGENTTASKINFO entry of
            // deltaHash. Later reads of NetworkInfo and the final WORKSTATIONID set act on that
            // object.
            dObject = (DataObject) deltaHash.get("AGENTTASKINFO");
            sysInfoRow = dObject.getFirstRow("SystemInfo");
        }

        Long wsIdToUpdate = null;

        // sysInfoRow and wsName must be non-null. wsName is dereferenced below without a check.
        final String wsName = (String) sysInfoRow.get("WORKSTATIONNAME");
        final String serTag = (String) sysInfoRow.get("SERVICETAG");
        final String agentId = (String) sysInfoRow.get("AGENTID");
        logger.log(Level.INFO, "scanned wsName :" + wsName + " and scanned ServiceTag " + serTag);
        String macAddress = null;
        boolean isMacAddCheck = true;
        boolean isServiceTagCheck = false;
        boolean isMacAddCheckDone = false;

        // Name matching is widened unless the name is an IP address. For "pc1.corp.local" the
        // short name "pc1" is also matched. For "pc1" the pattern "pc1.*" is added so stored fully
        // qualified names match.
        Criteria wsCriteria = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), wsName, 0, false);
        if (!isValidIp(wsName)) {
            if (wsName.contains(".")) {
                StringTokenizer st = new StringTokenizer(wsName, ".");
                if (st.hasMoreTokens()) {
                    String simpleName = (String) st.nextElement();
                    simpleName = simpleName.trim();
                    wsCriteria = wsCriteria
                            .or(new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), simpleName,
                                    0, false));
                    // Only VMware service tags add the "pc1.*" pattern for dotted names, since
                    // such tags are not used for matching below.
                    if (serTag != null && serTag.toLowerCase().indexOf("vmware") != -1) {
                        simpleName = simpleName + ".*";
                        wsCriteria = wsCriteria
                                .or(new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), simpleName,
                                        2, false));
                    }
                }
            } else {
                String fqdn = wsName + ".*";
                wsCriteria = wsCriteria
                        .or(new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), fqdn, 2,
                                false));
            }
        }
        // Records already renamed to "<name>_old..." are fetched too, so renameWorkstation can
        // count them from dObj and pick a free suffix.
        Criteria criforOldWS = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), wsName + "_old*",
                2, false);
        Criteria c = wsCriteria;
        c = c.or(criforOldWS);
        Criteria agentIdCriteria = null;
        Criteria stCriteria = null;
        DataObject dObj = null;
        // A service tag is used for matching only if it is not blank, not "-", and does not
        // contain "vmware" in any case.
        if (serTag != null && !"".equals(serTag.trim()) && !"-".equals(serTag.trim()) && serTag.toLowerCase().indexOf("vmware") == -1) {
            stCriteria = new Criteria(Column.getColumn("SystemInfo", "SERVICETAG"), serTag, 0, false);
            c = c.or(stCriteria);
        }
        // Agent id has the highest precedence. The combined query is run once and each identifier
        // is then picked out of the same result.
        if (agentId != null && !"".equals(agentId.trim()) && !"-".equals(agentId.trim())) {
            agentIdCriteria = new Criteria(Column.getColumn("SystemInfo", "AGENTID"), agentId, 0, false);
            c = c.or(agentIdCriteria);
            dObj = DataAccessUtil.getInstance().get("SystemInfo", c);
            logger.log(Level.INFO, "DataObject to find workstation which is going to update {0}", dObj);
            wsIdToUpdate = (Long) dObj.getValue("SystemInfo", "WORKSTATIONID", agentIdCriteria);
            String wsToUpdate = (String) dObj.getValue("SystemInfo", "WORKSTATIONNAME", agentIdCriteria);
            if (wsIdToUpdate != null) {
                logger.log(Level.INFO, "wsId having the agentid - " + agentId + " is " + wsIdToUpdate);

                Long wsIdForName = (Long) dObj.getValue("SystemInfo", "WORKSTATIONID", wsCriteria);
                logger.log(Level.INFO, "wsId of workstation - " + wsName + " is " + wsIdForName);

                // The scanned name is held by another record than the one owning the agent id, so
                // that other record is renamed to free the name.
                if (wsIdForName != null && wsIdForName.compareTo(wsIdToUpdate) != 0) {
                    logger.log(Level.INFO, "rename the workstation " + wsName + " as " + wsName + "_old and add "
                            + wsName);
                    String newName = renameWorkstation(wsIdForName, wsName, dObj, criforOldWS);
                    if (newName != null) {
                        addErrorLog(getErrorRow(
                                (wsName + " has been renamed as " + newName
                                        + ". Reason:This could have happened if the names of the machines " + wsName
                                        + " and " + wsToUpdate
                                        + " were swapped in the network. This was identified while scanning the machine with name as "
                                        + wsName + " in the network which had the same agent id - " + agentId + "."),
                                        "Inventory", ""));
                    }
                    isMacAddCheck = false;
                }
            }
        }
        // Service tag is tried only when agent id gave no match. dObj is reused if the agent id
        // branch already fetched it.
        if (wsIdToUpdate == null && serTag != null && !"".equals(serTag.trim()) && !"-".equals(serTag.trim()) && serTag.toLowerCase().indexOf("vmware") == -1) {
            if (dObj == null) {
                dObj = DataAccessUtil.getInstance().get("SystemInfo", c);
                logger.log(Level.INFO, "DataObject to find workstation which is going to update {0}", dObj);
            }
            if (dObj != null && !dObj.isEmpty()) {
                wsIdToUpdate = (Long) dObj.getValue("SystemInfo", "WORKSTATIONID", stCriteria);
                String wsToUpdate = (String) dObj.getValue("SystemInfo", "WORKSTATIONNAME", stCriteria);
                if (wsIdToUpdate != null) {
                    isServiceTagCheck = true;
                    logger.log(Level.INFO, "wsId of serviceTag - " + serTag + " is " + wsIdToUpdate);

                    Long wsIdForName = (Long) dObj.getValue("SystemInfo", "WORKSTATIONID", wsCriteria);
                    logger.log(Level.INFO, "wsId of wsName " + wsName + " is " + wsIdForName);

                    // Same rename rule as for agent id, but keyed on service tag.
                    if (wsIdForName != null && wsIdForName.compareTo(wsIdToUpdate) != 0) {
                        logger.log(Level.INFO, "rename the workstation " + wsName + " as " + wsName + "_old and add "
                                + wsName);
                        String newName = renameWorkstation(wsIdForName, wsName, dObj, criforOldWS);
                        if (newName != null) {
                            addErrorLog(getErrorRow((wsName + " has been renamed as " + newName
                                    + ". Reason:This could have happened if the names of the machines " + wsName
                                    + " and " + wsToUpdate
                                    + " were swapped in the network. This was identified while scanning the machine with name as "
                                    + wsName + " in the network which had the same service tag - " + serTag + "."),
                                    "Inventory", ""));
                        }
                        isMacAddCheck = false;
                    }
                } else {
                    Long wsIdForName = (Long) dObj.getValue("SystemInfo", "WORKSTATIONID", wsCriteria);
                    logger.log(Level.INFO, "serviceTag " + serTag + " was not found and wsId of " + wsName + " is "
                            + wsIdForName);
                    if (wsIdForName != null) {
                        String serviceTag = (String) dObj.getValue("SystemInfo", "SERVICETAG", wsCriteria);
                        // The stored record has a different, real service tag, so it is treated as
                        // another machine. It is renamed, and the MAC check is turned off so a new
                        // workstation gets added.
                        if (serviceTag != null && !"".equals(serviceTag) && !"-".equals(serviceTag)) {
                            logger.log(Level.INFO, "serviceTag of wsName " + wsName + " is " + serviceTag
                                            + ", rename the workstation " + wsName + " as " + wsName + "_old and add "
                                            + wsName);
                            String newName = renameWorkstation(wsIdForName, wsName, dObj, criforOldWS);
                            if (newName != null) {
                                addErrorLog(getErrorRow(
                                        (wsName + " has been renamed as " + newName
                                                + ". Reason: This could have happened when a old machine with name as "
                                                + wsName
                                                + " has been removed and a new machine with the same name has been added. This could be identified as the name is identical where as the service tags ("
                                                + serTag + "," + serviceTag + ") are different."), "Inventory", ""));
                            }
                            isMacAddCheck = false;
                        } else {
                            logger.log(Level.INFO, "serviceTag of wsName " + wsName + " is null in DB , wsIdToUpdate "
                                    + wsIdForName);
                            wsIdToUpdate = wsIdForName;
                        }
                    }
                }
            }
        } else if (wsIdToUpdate == null) {
            if (dObj == null) {
                dObj = DataAccessUtil.getInstance().get("SystemInfo", c);
                logger.log(Level.INFO, "DataObject to find workstation which is going to update {0}", dObj);
            }
            if (dObj != null && !dObj.isEmpty()) {
                wsIdToUpdate = (Long) dObj.getValue("SystemInfo", "WORKSTATIONID", wsCriteria);
                logger.log(Level.INFO, "serviceTag was not found in scan, wsIdForName " + wsIdToUpdate);
            }
        }

        // MAC addresses are tried in scan order and the first one that matches a workstation wins.
        // If nothing matches, macAddress keeps the last value tried.
        if (wsIdToUpdate == null && isMacAddCheck) {
            logger.log(Level.INFO, "Try to match macAddress");
            if (dObject.containsTable("NetworkInfo")) {
                Iterator netinfoRows = dObject.getRows("NetworkInfo");
                while (netinfoRows.hasNext()) {
                    Row netinfoRow = (Row) netinfoRows.next();
                    macAddress = (String) netinfoRow.get("MACADDRESS");
                    if (macAddress != null && !"".equals(macAddress.trim()) && !"-".equals(macAddress.trim())) {
                        wsIdToUpdate = getWorkstationIdForMacAddress(macAddress);
                        if (wsIdToUpdate != null) {
                            isMacAddCheckDone = true;
                            logger.log(Level.INFO, "wsId of macAddress - " + macAddress + " is "
                                    + wsIdToUpdate);
                            break;
                        }
                    }
                }
            }
        }

        logger.log(Level.INFO, "DEBUG - Add and update workstation synchronized for mail fetching issue.");
        if (wsIdToUpdate != null) {
            logger.log(Level.INFO, "Final wsIdToUpdate " + wsIdToUpdate);
            Long disposedStateId = CommonAssetUtil.getInstance().getAssetStateId(
                    "Disposed");
            Long expiredStateId = CommonAssetUtil.getInstance().getAssetStateId(
                    "Expired");
            // VMInfo rows are removed from the scan data before updateWorkstation. Their HOSTID is
            // written afterwards by a separate update on the collected VM ids.
            if (!isDelta) {
                ArrayList<Long> vmList = new ArrayList<Long>();
                if (dObject.containsTable("VMInfo")) {
                    Iterator<Row> vmRows = dObject.getRows("VMInfo");
                    while (vmRows.hasNext()) {
                        Row vmRow = vmRows.next();
                        logger.log(Level.INFO, "DEBUG : vmRow - {0}", vmRow);
                        vmList.add((Long) vmRow.get("WORKSTATIONID"));
                        vmRow.set("HOSTID", wsIdToUpdate);
                        dObject.updateRow(vmRow);
                    }
                    dObject.deleteRows("VMInfo", (Criteria) null);
                }
                boolean isHost = isVMHost(wsIdToUpdate);
                DataObject currDO = getWSDetailsForScanNowOption(wsIdToUpdate, isHost);
                Long stateId = (Long) currDO.getFirstValue("Resources", "RESOURCESTATEID");
                // Disposed and expired assets are never updated by a scan. The error code
                // ER_ASSET_DISPOSED_SCAN is raised instead. A null state id would throw here.
                if (stateId.compareTo(disposedStateId) == 0 || stateId.compareTo(expiredStateId) == 0) {
                    ServiceDeskException sde = new ServiceDeskException(
                            "No need to update the disposed and expired assets");
                    sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode(
                            "ER_ASSET_DISPOSED_SCAN"));
                    throw sde;
                }

                // A short scanned name keeps a longer stored name. For example, scanned "pc1" with
                // stored "pc1.corp.local" keeps "pc1.corp.local".
                if (!wsName.contains(".")) {
                    String existName = (String) currDO.getFirstValue("SystemInfo", "WORKSTATIONNAME");
                    if (existName.startsWith(wsName + ".")) {
                        dObject.set("SystemInfo", "WORKSTATIONNAME", existName);
                        dObject.set("Resources", "RESOURCENAME", existName);
                    }
                }
                // Only when the match came from MAC or service tag can the stored name differ from
                // the scanned one. If the short names differ (e.g. "pc2.corp" vs "pc1"), duplicate
                // identifiers are updated.
                if (isMacAddCheckDone || isServiceTagCheck) {
                    try {
                        Row currRow = currDO.getFirstRow("SystemInfo");
                        String currWsName = (String) currRow.get("WORKSTATIONNAME");
                        if (!wsName.equalsIgnoreCase(currWsName)) {
                            String currWsSimpleName = null;
                            String agentWsSimpleName = null;
                            StringTokenizer stCurrWsName = new StringTokenizer(currWsName, ".");
                            if (stCurrWsName.hasMoreTokens()) {
                                currWsSimpleName = (String) stCurrWsName.nextElement();
                                currWsSimpleName = currWsSimpleName.trim();
                            }
                            StringTokenizer stAgentWsName = new StringTokenizer(wsName, ".");
                            if (stAgentWsName.hasMoreTokens()) {
                                agentWsSimpleName = (String) stAgentWsName.nextElement();
                                agentWsSimpleName = agentWsSimpleName.trim();
                            }
                            if (!currWsSimpleName.equals(agentWsSimpleName)) {
                                // macAddress is non-null here only if the MAC loop ran, and the
                                // loop runs only when no service tag match was found.
                                if (macAddress != null) {
                                    updateDuplicateServiceTags(currWsName, wsName, null, macAddress);
                                } else {
                                    updateDuplicateServiceTags(currWsName, wsName, serTag, null);
                                }
                            }
                        }
                    } catch (Exception e) {
                        logger.log(Level.SEVERE,
                                "Exception occurred while try to update the duplicated service tags, so continue.");
                        e.printStackTrace();
                    }
                }
                v = updateWorkstation(currDO, dObject, auditToken, auditHistoryRow, site, scanTypeId, scanModeId);
                if (vmList.size() > 0) {
                    UpdateQuery uq = new UpdateQueryImpl("VMInfo");
                    uq.setUpdateColumn("HOSTID", wsIdToUpdate);
                    uq.setCriteria(new Criteria(Column.getColumn("VMInfo", "WORKSTATIONID"), vmList.toArray(),
                            8));
                    DataAccessUtil.getInstance().update(uq);
                }
                updateAgentInstallationStatus(wsIdToUpdate);
            } else {
                Long stateId = (Long) DBUtilities.getInstance().getResultObject("Resources",
                        new Criteria(Column.getColumn("Resources", "RESOURCEID"), wsIdToUpdate,
                                0), "RESOURCESTATEID");
                if (stateId.compareTo(disposedStateId) == 0 || stateId.compareTo(expiredStateId) == 0) {
                    ServiceDeskException sde = new ServiceDeskException(
                            "No need to update the disposed and expired assets");
                    sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode(
                            "ER_ASSET_DISPOSED_SCAN"));
                    throw sde;
                }

                v = updateWorkstation(deltaHash, wsIdToUpdate, auditToken, auditHistoryRow, site, scanTypeId, scanModeId);
                updateAgentInstallationStatus(wsIdToUpdate);
                dObject.set("SystemInfo", "WORKSTATIONID", wsIdToUpdate);
            }
        } else {
            // Delta data cannot create a new workstation, so an unmatched delta scan fails with
            // ER_WS_NOT_DELTA_ADD.
            if (isDelta) {
                ServiceDeskException sde = new ServiceDeskException(
                        "Could not add the workstation using delta data.");
                sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode(
                        "ER_WS_NOT_DELTA_ADD"));
                throw sde;
            }
            logger.log(Level.INFO, "Going to add the workstation " + wsName);
            logger.log(Level.FINE, "DEBUG : dObject - {0}", dObject);
            ArrayList<Long> vmList = new ArrayList<Long>();
            if (dObject.containsTable("VMInfo")) {
                Iterator<Row> vmRows = dObject.getRows("VMInfo");
                while (vmRows.hasNext()) {
                    Row vmRow = vmRows.next();
                    logger.log(Level.INFO, "DEBUG : vmRow - {0}", vmRow);
                    vmList.add((Long) vmRow.get("WORKSTATIONID"));
                }
                dObject.deleteRows("VMInfo", (Criteria) null);
            }
            addWorkstationInTransaction(dObject, site);
            // Read after the add, so the VM rows are pointed at the workstation just added.
            Object hostId = dObject.getFirstValue("Resources", "RESOURCEID");
            if (vmList.size() > 0) {
                UpdateQuery uq = new UpdateQueryImpl("VMInfo");
                uq.setUpdateColumn("HOSTID", hostId);
                uq.setCriteria(new Criteria(Column.getColumn("VMInfo", "WORKSTATIONID"), vmList.toArray(),
                        8));
                DataAccessUtil.getInstance().update(uq);
            }
        }
        // v stays null when a new workstation was added instead of updated.
        return v;
    }
    /**
     * Renames a workstation to "<wsName>_old" and appends "_<n>" when dObj already holds n rows
     * matching cri. For example, two existing "pc1_old..." rows give "pc1_old_2". Returns null
     * only when wsId is null.
     */
    public String renameWorkstation(Long wsId, String wsName, DataObject dObj, Criteria cri) throws Exception {
        String newName = null;
        if (wsId != null) {
            int n = 0;
            // The count comes from the rows already fetched in dObj, not from a new query.
            if (dObj != null && dObj.containsTable("SystemInfo") && cri != null) {
                Iterator itr = dObj.getRows("SystemInfo", cri);
                while (itr.hasNext()) {
                    n++;
                    itr.next();
                }
            }
            newName = wsName + "_old";
            if (n > 0) {
                newName = newName + "_" + n;
            }
            try {
                // SystemInfo, Resources and CI names are changed in one transaction. Any failure
                // rolls back all three and rethrows.
                ResourcesUtil.getInstance().getUserTransaction().begin();
                UpdateQuery uquery = new UpdateQueryImpl("SystemInfo");
                uquery.setCriteria(new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), wsId,
                        0));
                uquery.setUpdateColumn("WORKSTATIONNAME", newName);
                ResourcesUtil.getInstance().getPersistenceRemote().update(uquery);

                uquery = new UpdateQueryImpl("Resources");
                uquery.setCriteria(new Criteria(Column.getColumn("Resources", "RESOURCEID"), wsId,
                        0));
                uquery.setUpdateColumn("RESOURCENAME", newName);
                ResourcesUtil.getInstance().getPersistenceRemote().update(uquery);

                // CIID is read inside the transaction, after the Resources update, from the same
                // resource row.
                Long ciId = (Long) DBUtilities.getInstance().getResultObject("Resources",
                        new Criteria(Column.getColumn("Resources", "RESOURCEID"), wsId, 0),
                        "CIID");

                uquery = new UpdateQueryImpl("CI");
                uquery.setCriteria(new Criteria(Column.getColumn("CI", "CIID"), ciId, 0));
                uquery.setUpdateColumn("CINAME", newName);
                ResourcesUtil.getInstance().getPersistenceRemote().update(uquery);
                ResourcesUtil.getInstance().getUserTransaction().commit();
            } catch (Exception e) {
                logger.log(Level.INFO, "Exception when rename the workstaion during scan");
                rollback();
                throw e;
            }
        }
        return newName;
    }

    /*
     * checks whether the workstation with the given name has an agent id.
     */
    public Boolean isAgentInstalled(String wsName) throws Exception {
        // Null or blank names return false without querying.
        Boolean isAgent = false;
        if (wsName != null && !"".equals(wsName.trim())) {
            Criteria criteria = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), wsName,
                    0);
            DataObject agentDO = DataAccessUtil.getInstance().get("SystemInfo", criteria);
            if (agentDO != null && !agentDO.isEmpty() && agentDO.containsTable("SystemInfo")) {
                // Only the first row with this name is checked when several share it.
                Row agentRow = agentDO.getFirstRow("SystemInfo");
                String agentId = (String) agentRow.get("AGENTID");
                if (agentId != null && !"".equals(agentId.trim())) {
                    isAgent = true;
                }
            }
        }
        return isAgent;
    }

    /*
     * gets the system info row for the given wsid , and null if the comp is not yet scanned.
     */
    public Row getSystemInfoRow(Long wsId) throws Exception {
        Row row = null;
        if (wsId != null) {
            Criteria criteria = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), wsId,
                    0);
            DataObject sysInfoDO = DataAccessUtil.getInstance().get("SystemInfo", criteria);
            if (sysInfoDO != null && !sysInfoDO.isEmpty() && sysInfoDO.containsTable("SystemInfo")) {
                row = sysInfoDO.getFirstRow("SystemInfo");
            }
        }
        return row;
    }

    /**
     * Returns the first workstation id found by agent id, then service tag, then name, then each
     * MAC address in array order. Returns null if none match.
     */
    public Long getWorkstationIdToUpdate(String agentId, String serviceTag, String wsName, String[] macAddress)
            throws Exception {
        Long wsId = null;
        wsId = getWorkstationIdForAgentId(agentId);
        if (wsId == null) {
            wsId = getWorkstationIdForServiceTag(serviceTag);
        }
        if (wsId == null) {
            wsId = getWorkstationId(wsName);
        }
        // The do-while needs at least one element, which the length check guarantees.
        if (wsId == null && macAddress != null && macAddress.length > 0) {
            int i = 0, count = macAddress.length;
            do {
                wsId = getWorkstationIdForMacAddress(macAddress[i]);
                ++i;
            } while (wsId == null && i != count);
            return wsId;
        }
        return wsId;
    }

    /**
     * Clears LASTAGENTSCANTIME for all given ids in one update. Null or empty input does nothing.
     */
    public void updateLastAgentScanTime(Long[] wsId) throws Exception {
        if (wsId != null && wsId.length > 0) {
            UpdateQuery uquery = new UpdateQueryImpl("SystemInfo");
            uquery.setCriteria(new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), wsId, 8));
            uquery.setUpdateColumn("LASTAGENTSCANTIME", null);
            DataAccessUtil.getInstance().update(uquery);
        }
    }

}
