package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.asset.util.AssetCostUtil;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Utility for building asset and workstation detail data for the web layer.
 */
public class AssetUtil {

    /**
     * Collects the hardware, ownership, cost and location details of a workstation
     * or resource and stores them as request attributes.
     */
    public void setWSDetails(Long wsId, HttpServletRequest request) throws Exception {
        HashMap wsDetailsHash = new HashMap();
        // The caller must set "isWorkstation" as a Boolean request attribute before this call.
        // Unboxing a missing attribute throws a NullPointerException.
        boolean isWorkstation = (Boolean) request.getAttribute("isWorkstation");
        DataObject currentHWData = null;
        DataObject lastAuditData = null;
        if (isWorkstation) {
            currentHWData = AssetUtil.getInstance().getWorkstationInfo(wsId);
            // VM host and guest tables are merged into the hardware data so the later VMHosts and
            // VMInfo checks see them. This happens for workstations only.
            DataObject vmDO = getHWInfo(new String[]{"VMHosts", "VMInfo"}, wsId);
            if (!vmDO.isEmpty()) {
                currentHWData.merge(vmDO);
            }
            // Only workstations have audit history. For resources lastAuditData stays null, so
            // scan status, errors stay null and scanTime stays "".
            lastAuditData = AuditUtil.getInstance().getLastAuditHistory(wsId);
        } else {
            currentHWData = AssetUtil.getInstance().getResourceDetails(wsId);
        }
        // The same DataObject is published under two attribute names.
        request.setAttribute("currentHWData", currentHWData);
        request.setAttribute("wsdetails", currentHWData);
        request.setAttribute("lastAuditData", lastAuditData);
        String name = null;
        String mbRamMemory = "-";
        String mbVirtualMemory = "-";
        String address = null;
        String product = null;
        String state = null;
        String resourceTag = null;
        String resourceSlNo = null;
        String barCode = null;
        String vendorName = null;
        String acqDate = null;
        String expDate = null;
        String warrantyExpDate = null;
        String partno = null;
        String POnumber = null;
        String leaseStart = null;
        String leaseEnd = null;
        String region = null;
        String site = null;
        String location = null;
        String currency = ServiceDeskUtil.getInstance().getDefaultCurrency();
        String currentAssetValue = null;
        String componentTypeStr = null;
        String osName = "-";
        String ownerDetails = null;
        String scanStatus = null;
        String agentVersion = "-";
        String domainNameForSummary = "-";
        String loggedUser = "-";
        String cpuName = "";
        String serviceTag = "";
        String scanTime = "";
        String errorString = null;
        String errorMessage = null;
        String ownerType = null;
        String ownerName = null;
        String ownerId = null;
        String vmHostName = null;
        // Only the "CurrentCost" entry of the cost map is used. It may be absent, and then the
        // value shows as "-".
        Double currentBookValue = (Double) AssetCostUtil.getInstance().getAssetCostsAsHashMap(wsId).get("CurrentCost");
        boolean displayPONo = false;
        boolean displayLocation = false;
        boolean isAssociated = false;
        boolean isWSInExpiredDisposedState = false;
        boolean isServer = false;
        boolean isAgentInstalled = false;
        boolean isHost = false;
        boolean isSoftware = false;
        boolean isPersonal = false;
        boolean isVirtual = false;
        Long poId = null;
        Long componentTypeID = null;
        Long siteId = null;
        Long userId = null;
        Long componentId = null;
        Long vmHostId = null;
        Row resourceRow = null;
        Row systemInfoRow = null;
        Row memoryInfoRow = null;
        Row processorInfoRow = null;
        Row keyboardInfoRow = null;
        Row monitorInfoRow = null;
        Row networkDomainInfoRow = null;
        Row resourceLeaseRow = null;
        Row componentTypeRow = null;
        Row osInfoRow = null;
        if (currentHWData.containsTable("SystemInfo")) {
            systemInfoRow = currentHWData.getFirstRow("SystemInfo");
            isServer = (Boolean) systemInfoRow.get("ISSERVER");
            isAgentInstalled = (Boolean) systemInfoRow.get("ISAGENTINSTALLED");
            loggedUser = (String) systemInfoRow.get("LOGGEDUSER");
            serviceTag = (String) systemInfoRow.get("SERVICETAG");
        }
        if (currentHWData.containsTable("ComponentType")) {
            componentTypeRow = currentHWData.getFirstRow("ComponentType");
            componentTypeStr = (String) componentTypeRow.get("COMPONENTTYPENAME");
            componentTypeID = (Long) componentTypeRow.get("COMPONENTTYPEID");
        }
        if (currentHWData.containsTable("OsInfo")) {
            osInfoRow = currentHWData.getFirstRow("OsInfo");
            osName = (String) osInfoRow.get("OSNAME");
        }
        if (currentHWData.containsTable("VMHosts")) {
            isHost = true;
        }
        if (currentHWData.containsTable("VMInfo")) {
            isVirtual = true;
            // HOSTID is the host's workstation id, so the host name is looked up through
            // SystemInfo.WORKSTATIONID.
            vmHostId = (Long) currentHWData.getFirstValue("VMInfo", "HOSTID");
            if (vmHostId != null) {
                vmHostName = (String) DBUtilities.getInstance().getResultObject("SystemInfo",
                        new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), vmHostId, 0), "WORKSTATIONNAME");
            }
        }
        if (lastAuditData != null && !lastAuditData.isEmpty() && lastAuditData.containsTable("AuditHistory")) {
            Row auditHistoryRow = lastAuditData.getRow("AuditHistory");
            scanStatus = (String) auditHistoryRow.get("AUDITSTATUS");
            // The audit time is formatted with the current user's id, and "N/A" is passed as the
            // fallback text.
            scanTime = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getUserId(), (Long) auditHistoryRow.get("AUDITTIME"), "N/A");
        }
        if (lastAuditData != null && !lastAuditData.isEmpty() && lastAuditData.containsTable("AdventNetErrorCode")) {
            Row errorRow = lastAuditData.getRow("AdventNetErrorCode");
            errorString = (String) errorRow.get("ERRORSTRING");
            errorMessage = (String) errorRow.get("ERRORMESSAGE");
        }
        // Both memory sizes are read as kilobytes and keep "-" when the column is null or the
        // table is absent.
        if (currentHWData.containsTable("MemoryInfo")) {
            memoryInfoRow = currentHWData.getFirstRow("MemoryInfo");
            Long ramMemory = (Long) memoryInfoRow.get("TOTALMEMORY");
            if (ramMemory != null) {
                mbRamMemory = convertKilobyteIntoDisplayString(ramMemory);
            }
            ramMemory = (Long) memoryInfoRow.get("VIRTUALMEMORY");
            if (ramMemory != null) {
                mbVirtualMemory = convertKilobyteIntoDisplayString(ramMemory);
            }
        }
        if (currentHWData.containsTable("ProcessorInfo")) {
            processorInfoRow = currentHWData.getFirstRow("ProcessorInfo");
            cpuName = (String) processorInfoRow.get("CPUNAME");
        }
        if (currentHWData.containsTable("KeyboardInfo")) {
            keyboardInfoRow = currentHWData.getFirstRow("KeyboardInfo");
        }
        if (currentHWData.containsTable("MonitorInfo")) {
            monitorInfoRow = currentHWData.getFirstRow("MonitorInfo");
        }
        if (currentHWData.containsTable("NetworkDomainInfo")) {
            networkDomainInfoRow = currentHWData.getFirstRow("NetworkDomainInfo");
        }
        currentHWData.getRows("DriveInfo");
        currentHWData.getRows("PhysicalDriveInfo");
        currentHWData.getRows("HardDiskInfo");
        currentHWData.getRows("MouseInfo");
        currentHWData.getRows("NetworkInfo");
        if (currentHWData.containsTable("NetworkInfo")) {
            // Take the first address that is neither empty, unspecified nor loopback
            Iterator networkItr = currentHWData.getRows("NetworkInfo");
            while (networkItr.hasNext()) {
                Row networkInfoRow = (Row) networkItr.next();
                address = (String) networkInfoRow.get("IPADDRESS");
                if (!(address.equals("") || address.equals("0.0.0.0") || address.equals("127.0.0.1"))) {
                    break;
                }
            }
        }
        currentHWData.getRows("NetworkDnsInfo");
        DataObject userData = AssetUtil.getInstance().getUserInfoForWS(wsId);
        Row userRow = null;
        Row userContactRow = null;
        if (userData.containsTable("AaaUser")) {
            userRow = userData.getFirstRow("AaaUser");
            userId = (Long) userRow.get("USER_ID");
        }
        if (userData.containsTable("AaaContactInfo")) {
            userContactRow = userData.getFirstRow("AaaContactInfo");
        }
        Row userInfoRow = null;
        if (userData.containsTable("SystemUserInfo")) {
            userInfoRow = userData.getFirstRow("SystemUserInfo");
        }
        Row deptRow = null;
        if (userData.containsTable("DepartmentDefinition")) {
            deptRow = userData.getFirstRow("DepartmentDefinition");
        }
        Row domainRow = null;
        if (currentHWData.containsTable("SystemInfoDomain")) {
            domainRow = currentHWData.getFirstRow("SystemInfoDomain");
            Long domainId = (Long) domainRow.get("DOMAINID");
            DataObject domainDo = AssetUtil.getInstance().getDomainInfo(domainId);
            // domainRow is cleared so that it ends as the DomainInfo row or null, never the
            // SystemInfoDomain link row read just above.
            domainRow = null;
            if (!domainDo.isEmpty()) {
                domainRow = domainDo.getFirstRow("DomainInfo");
            }
        }
        DataObject resourceDetailsDO = null;
        // For a workstation the resource details are loaded separately. For a plain resource,
        // currentHWData already is the resource details, so it is reused.
        if (isWorkstation) {
            resourceDetailsDO = AssetUtil.getInstance().getResourceDetails(wsId);
        } else {
            resourceDetailsDO = currentHWData;
        }
        Long resourceId = null;
        Long ciId = null;
        if (resourceDetailsDO.containsTable("Resources")) {
            resourceRow = resourceDetailsDO.getFirstRow("Resources");
            name = (String) resourceRow.get("RESOURCENAME");
            componentId = (Long) resourceRow.get("COMPONENTID");
            product = (String) resourceDetailsDO.getFirstValue("ComponentDefinition", "COMPONENTNAME");
            partno = (String) resourceDetailsDO.getFirstValue("ComponentDefinition", "PARTNO");
            ciId = (Long) resourceRow.get("CIID");
            Long ciTypeid = CMDBUtil.getInstance().getCITypeId(ciId);
            request.setAttribute("ciTypeId", ciTypeid);
            if (partno == null) {
                partno = "-";
            }
            state = (String) resourceDetailsDO.getFirstValue("ResourceState", "DISPLAYSTATE");
            resourceId = (Long) resourceRow.get("RESOURCEID");
            resourceTag = (String) resourceRow.get("ASSETTAG");
            // Null and empty tag, serial number and bar code all display as "-".
            if ((resourceTag == null) || resourceTag.equals("")) {
                resourceTag = "-";
            }
            resourceSlNo = (String) resourceRow.get("SERIALNO");
            if ((resourceSlNo == null) || resourceSlNo.equals("")) {
                resourceSlNo = "-";
            }
            barCode = (String) resourceRow.get("BARCODE");
            if ((barCode == null) || barCode.equals("")) {
                barCode = "-";
            }
            Long vendorId = (Long) resourceRow.get("VENDORID");
            if (vendorId != null) {
                vendorName = (String) AssetUtil.getInstance().getResultObject("SDOrganization", "NAME", "ORG_ID", vendorId);
            } else {
                vendorName = "-";
            }
            Long acqDateLong = (Long) resourceRow.get("ACQUISITIONDATE");
            // A stored 0 is treated as no date, the same as null, and shown as "-".
            if ((acqDateLong == null) || (acqDateLong.longValue() == 0)) {
                acqDate = "-";
            } else {
                acqDate = ServiceDeskUtil.getDateAsString(ServiceDeskUtil.getInstance().getUserId(), acqDateLong, "N/A");
            }
            Long expiryDateLong = (Long) resourceRow.get("EXPIRYDATE");
            if ((expiryDateLong == null) || (expiryDateLong.longValue() == 0)) {
                expDate = "-";
            } else {
                expDate = ServiceDeskUtil.getDateAsString(ServiceDeskUtil.getInstance().getUserId(), expiryDateLong, "N/A");
            }
            Long warrantyExpDatelong = (Long) resourceRow.get("WARRANTYEXPIRY");
            if ((warrantyExpDatelong == null) || (warrantyExpDatelong.longValue() == 0)) {
                warrantyExpDate = "-";
            } else {
                warrantyExpDate = ServiceDeskUtil.getDateAsString(ServiceDeskUtil.getInstance().getUserId(), warrantyExpDatelong, "N/A");
            }
            if (resourceDetailsDO.containsTable("ResourceOwner")) {
                ownerDetails = AssetUtil.getInstance().getOwnerDetails(resourceDetailsDO, request);
            }
            isPersonal = (Boolean) resourceRow.get("ISPERSONAL");
        }
        if (resourceDetailsDO.containsTable("PurchaseOrder")) {
            POnumber = (String) resourceDetailsDO.getFirstValue("PurchaseOrder", "POCUSTOMID");
            poId = (Long) resourceDetailsDO.getFirstValue("PurchaseOrder", "PURCHASEORDERID");
            displayPONo = true;
        }
        // The PO number is shown only when both the custom id and the PO id are present. Otherwise
        // the link is hidden and "-" is shown.
        if ((POnumber == null) || (poId == null)) {
            displayPONo = false;
            POnumber = "-";
        }
        if (resourceDetailsDO.containsTable("ResourceLease")) {
            resourceLeaseRow = resourceDetailsDO.getFirstRow("ResourceLease");
            Long leaseStartLong = (Long) resourceLeaseRow.get("STARTTIME");
            // Here only null maps to "-". Without a ResourceLease table both lease values stay
            // null.
            if (leaseStartLong != null) {
                leaseStart = ServiceDeskUtil.getDateAsString(ServiceDeskUtil.getInstance().getUserId(), leaseStartLong, "N/A");
            } else {
                leaseStart = "-";
            }
            Long leaseEndLong = (Long) resourceLeaseRow.get("ENDTIME");
            if (leaseEndLong != null) {
                leaseEnd = ServiceDeskUtil.getDateAsString(ServiceDeskUtil.getInstance().getUserId(), leaseEndLong, "N/A");
            } else {
                leaseEnd = "-";
            }
        }
        if (resourceDetailsDO.containsTable("ResourceLocation")) {
            Row resourceLocationRow = resourceDetailsDO.getFirstRow("ResourceLocation");
            if (resourceLocationRow.get("LOCATION") != null) {
                location = (String) resourceLocationRow.get("LOCATION");
            }
            // The location only turns the location section on when it holds real text. Empty, "-"
            // and the literal "null" are excluded.
            if ((location != null) && !("".equals(location)) && !(location.equals("null")) && !(location.equals("-"))) {
                displayLocation = true;
            }
        }
        // Unlike location, a region or site row turns the location section on whatever its value.
        if (resourceDetailsDO.containsTable("RegionDefinition")) {
            region = (String) resourceDetailsDO.getFirstValue("RegionDefinition", "REGIONNAME");
            displayLocation = true;
        }
        if (resourceDetailsDO.containsTable("SDOrganization")) {
            site = (String) resourceDetailsDO.getFirstValue("SDOrganization", "NAME");
            siteId = (Long) resourceDetailsDO.getFirstValue("SDOrganization", "ORG_ID");
            displayLocation = true;
        }
        // The "-" placeholders are filled in only after the display flags are settled, so they
        // never change displayLocation.
        if ((region == null) || (region.equals(""))) {
            region = "-";
        }
        if ((site == null) || (site.equals(""))) {
            site = "-";
        }
        if ((location == null) || (location.equals(""))) {
            location = "-";
        }
        if (resourceDetailsDO.containsTable("ResourceAssociation")) {
            isAssociated = true;
        }
        // A zero or missing current cost is shown as "-". US symbols fix the decimal separator to
        // "." whatever the server locale, and the pattern has no grouping. For example, 1234.5
        // becomes "1234.50" and 0.456 becomes "0.46".
        if (currentBookValue != null && currentBookValue.doubleValue() != 0) {
            DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
            NumberFormat nf = new DecimalFormat("############0.00", dfs);
            currentAssetValue = nf.format(new Double(currentBookValue.toString()));
        } else {
            currentAssetValue = "-";
        }
        if (currentHWData.containsTable("AgentInfo")) {
            Row aiRow = currentHWData.getFirstRow("AgentInfo");
            agentVersion = (String) aiRow.get("AGENTVERSION");
            if (agentVersion == null) {
                agentVersion = "-";
            }
        }
        // The domain is looked up again for the summary name, which stays "-" without a domain id
        // or DomainInfo row.
        if (currentHWData.containsTable("SystemInfoDomain")) {
            Row systemDomainRow = currentHWData.getFirstRow("SystemInfoDomain");
            Long domainId = (Long) systemDomainRow.get("DOMAINID");
            if (domainId != null) {
                DataObject domainDO = AssetUtil.getInstance().getDomainInfo(domainId);
                if (!domainDO.isEmpty() && domainDO.containsTable("DomainInfo")) {
                    domainNameForSummary = (String) domainDO.getFirstValue("DomainInfo", "DOMAINNAME");
                }
            }
        }
        // Owner fields are overwritten by each later block, so an asset owner wins over a user,
        // and a user wins over a department. Each id column must be non-null because it is unboxed
        // through toString().
        if (resourceDetailsDO.containsTable("DepartmentDefinition")) {
            Row depRow = resourceDetailsDO.getFirstRow("DepartmentDefinition");
            ownerName = (String) depRow.get("DEPTNAME");
            ownerId = ((Long) depRow.get("DEPTID")).toString();
            ownerType = "Dept";
        }
        if (resourceDetailsDO.containsTable("AaaUser")) {
            Row aaaUserRow = resourceDetailsDO.getFirstRow("AaaUser");
            ownerName = (String) aaaUserRow.get("FIRST_NAME");
            // The VIP flag is read only outside asset-only builds and is stored only when an
            // SDUser row exists.
            if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
                if (resourceDetailsDO.containsTable("SDUser")) {
                    Row sdRow = resourceDetailsDO.getFirstRow("SDUser");
                    Boolean isVIPUser = (Boolean) sdRow.get("ISVIPUSER");
                    wsDetailsHash.put("ISVIPUSER", isVIPUser);
                }
            }
            ownerId = ((Long) aaaUserRow.get("USER_ID")).toString();
            ownerType = "user";
        }
        if (resourceDetailsDO.containsTable("AssetToAssetResource")) {
            Row assetRow = resourceDetailsDO.getFirstRow("AssetToAssetResource");
            ownerName = (String) assetRow.get("RESOURCENAME");
            ownerId = ((Long) assetRow.get("RESOURCEID")).toString();
            ownerType = "Asset";
        }
        boolean isITAsset = false;
        // The IT asset flag needs both rows, with type exactly "Asset" and category exactly "IT".
        if ((resourceDetailsDO.containsTable("ResourceType")) && (resourceDetailsDO.containsTable("ResourceCategory"))) {
            Row resourceTypeRow = resourceDetailsDO.getFirstRow("ResourceType");
            String resourceType = (String) resourceTypeRow.get("TYPE");
            Row resourceCategoryRow = resourceDetailsDO.getFirstRow("ResourceCategory");
            String resourceCategory = (String) resourceCategoryRow.get("CATEGORY");
            if (resourceType.equals("Asset") && resourceCategory.equals("IT")) {
                isITAsset = true;
            }
        }
        // Only the "Expired" and "Disposed" display states mark the item as expired or disposed.
        isWSInExpiredDisposedState = state.equals("Expired") || state.equals("Disposed");
        String tableName = "Workstation_Fields";
        if (!isWorkstation) {
            tableName = "Resource_Fields";
        }
        // Workstations get the workstation user-defined fields here and the resource fields below.
        // Resources get only the resource fields. Each attribute is set only when its map is
        // non-empty.
        Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields(tableName);
        if (udfVector.size() > 0) {
            TreeMap udfTreeMap = new TreeMap(new CompareImpl());
            udfTreeMap = ServiceDeskUtil.getInstance().getUDFColumValues(tableName, udfVector, wsId);
            if (udfTreeMap.size() > 0) {
                request.setAttribute("UDFViewProp", udfTreeMap);
            }
        }
        if (isWorkstation) {
            tableName = "Resource_Fields";
            Vector assetudfVector = ServiceDeskUtil.getInstance().getUserDefinedFields(tableName);
            if (assetudfVector.size() > 0) {
                TreeMap assetudfTreeMap = new TreeMap(new CompareImpl());
                assetudfTreeMap = ServiceDeskUtil.getInstance().getUDFColumValues(tableName, assetudfVector, wsId);
                if (assetudfTreeMap.size() > 0) {
                    request.setAttribute("AssetUDFViewProp", assetudfTreeMap);
                }
            }
        }
        // A software or consumable component is exposed under the key "isSWLicenseForAction".
        if (new DepreciationUtil().isSwOrConsumableType(componentId)) {
            isSoftware = true;
        }
        // The remote desktop options depend on both the browser's User-Agent and the target's OS
        // name.
        String clientOS = request.getHeader("User-Agent");
        ArrayList rdsList = getRDSMethods(clientOS, osName);
        request.setAttribute("rdsOptions", rdsList);
        wsDetailsHash.put("name", name);
        wsDetailsHash.put("mbRamMemory", mbRamMemory);
        wsDetailsHash.put("mbVirtualMemory", mbVirtualMemory);
        wsDetailsHash.put("address", address);
        wsDetailsHash.put("product", product);
        wsDetailsHash.put("state", state);
        wsDetailsHash.put("resourceTag", resourceTag);
        wsDetailsHash.put("resourceSlNo", resourceSlNo);
        wsDetailsHash.put("barCode", barCode);
        wsDetailsHash.put("acqDate", acqDate);
        wsDetailsHash.put("expDate", expDate);
        wsDetailsHash.put("warrantyExpDate", warrantyExpDate);
        wsDetailsHash.put("isPersonal", isPersonal);
        wsDetailsHash.put("partno", partno);
        wsDetailsHash.put("POnumber", POnumber);
        wsDetailsHash.put("leaseStart", leaseStart);
        wsDetailsHash.put("leaseEnd", leaseEnd);
        wsDetailsHash.put("region", region);
        wsDetailsHash.put("vendorName", vendorName);
        wsDetailsHash.put("site", site);
        wsDetailsHash.put("location", location);
        wsDetailsHash.put("currency", currency);
        wsDetailsHash.put("currentAssetValue", currentAssetValue);
        wsDetailsHash.put("displayPONo", displayPONo);
        wsDetailsHash.put("displayLocation", displayLocation);
        wsDetailsHash.put("isAssociated", isAssociated);
        wsDetailsHash.put("isSWLicenseForAction", isSoftware);
        wsDetailsHash.put("isWSInExpiredDisposedState", isWSInExpiredDisposedState);
        wsDetailsHash.put("isServer", isServer);
        wsDetailsHash.put("isHost", isHost);
        wsDetailsHash.put("isAgentInstalled", isAgentInstalled);
        wsDetailsHash.put("poId", poId);
        wsDetailsHash.put("siteId", siteId);
        wsDetailsHash.put("userId", userId);
        wsDetailsHash.put("osName", osName);
        wsDetailsHash.put("componentTypeStr", componentTypeStr);
        wsDetailsHash.put("componentTypeID", componentTypeID);
        wsDetailsHash.put("ownerDetails", ownerDetails);
        wsDetailsHash.put("scanStatus", scanStatus);
        wsDetailsHash.put("agentVersion", agentVersion);
        wsDetailsHash.put("domainNameForSummary", domainNameForSummary);
        wsDetailsHash.put("loggedUser", loggedUser);
        wsDetailsHash.put("cpuName", cpuName);
        wsDetailsHash.put("serviceTag", serviceTag);
        wsDetailsHash.put("scanTime", scanTime);
        wsDetailsHash.put("errorString", errorString);
        wsDetailsHash.put("errorMessage", errorMessage);
        wsDetailsHash.put("ownerName", ownerName);
        wsDetailsHash.put("ownerId", ownerId);
        wsDetailsHash.put("ownerType", ownerType);
        wsDetailsHash.put("isITAsset", isITAsset);
        wsDetailsHash.put("isVirtual", isVirtual);
        wsDetailsHash.put("vmHostName", vmHostName);
        wsDetailsHash.put("vmHostId", vmHostId);
        // The view reads every value from this map by key, so renaming a key changes what the page
        // receives.
        request.setAttribute("wsDetailsHash", wsDetailsHash);
        request.setAttribute("resourceDetailsDO", resourceDetailsDO);
        request.setAttribute("ciId", ciId);
    }
}
