package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.software.repository.SoftwareLicenseRepository;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AssetUtil {

    /**
     * Builds one flat Hashtable of display values for license rId. A key is set only when its
     * source table is in the DataObject. Hashtable rejects null values, so several nullable
     * columns are replaced with "-" or -1 before they are stored.
     */
    public Hashtable getLicenseInformation(Long rId) throws Exception {

        DataObject licenseDO = new SoftwareLicenseRepository().getLicenseDetails(rId);
        Hashtable licenseHt = new Hashtable();

        String currency = ServiceDeskUtil.getInstance().getDefaultCurrency();
        licenseHt.put("Currency", currency);
        SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if (licenseDO.containsTable("Resources")) {
            Row resourceRow = licenseDO.getFirstRow("Resources");
            String resourceName = (String) resourceRow.get("RESOURCENAME");
            String resourceTag = (String) resourceRow.get("ASSETTAG");
            Long acqDate = (Long) resourceRow.get("ACQUISITIONDATE");
            Long expDate = (Long) resourceRow.get("EXPIRYDATE");
            // A missing asset tag is shown as "-".
            if (resourceTag == null) {
                resourceTag = "-";
            }
            licenseHt.put("RESOURCEID", resourceRow.get("RESOURCEID"));
            licenseHt.put("ResourceName", resourceName);
            licenseHt.put("ResourceTag", resourceTag);
            licenseHt.put("componentId", (Long) resourceRow.get("COMPONENTID"));
            if (acqDate != null) {
                // The date is stored as the Long's decimal text, not as a formatted date. "-"
                // means no date is recorded.
                licenseHt.put("AcquisitionDate", acqDate.toString());
            } else {
                licenseHt.put("AcquisitionDate", "-");
            }
            if (expDate != null) {
                licenseHt.put("ExpiryDate", expDate.toString());
            } else {
                licenseHt.put("ExpiryDate", "-");

            }
            // The purchase order lookup only happens when a Resources row exists.
            licenseHt.put("purchaseOrderId", getPONumber((Long) resourceRow.get("RESOURCEID")));
        }
        if (licenseDO.containsTable("LicenseStatus")) {
            Row statusRow = licenseDO.getFirstRow("LicenseStatus");
            licenseHt.put("STATUSNAME", (String) statusRow.get("STATUSNAME"));
            licenseHt.put("DISPLAYNAME", (String) statusRow.get("DISPLAYNAME"));
            if ("Disposed".equals(statusRow.get("STATUSNAME").toString())) {
                // Upgrade details are looked up only for licenses whose status is "Disposed".
                Row upgradedLicenseRow = CommonAssetUtil.getInstance().getUpgradedLicenseRow(rId);
                if (upgradedLicenseRow != null) {
                    licenseHt.put("ISUPGRADED", Boolean.TRUE);
                    licenseHt.put("UPGRADEDLICENSEID", (Long) upgradedLicenseRow.get("UPGRADEDLICENSEID"));
                    licenseHt.put("UPGRADEDTO", (Long) upgradedLicenseRow.get("UPGRADEDTO"));
                }
            }
        }

        if (licenseDO.containsTable("UpgradeLicenses")) {
            Row upgradeLicense = licenseDO.getFirstRow("UpgradeLicenses");
            // Upgrade fields are copied only when the row names an UPGRADEDFROM software.
            if (upgradeLicense.get("UPGRADEDFROM") != null) {
                licenseHt.put("upgradedTo", (Long) upgradeLicense.get("UPGRADEDTO"));
                licenseHt.put("upgradedFromLicenseId", (Long) upgradeLicense.get("BASELICENSEID"));
            }
        }

        if (licenseDO.containsTable("isDowngraded")) {
            Row downgradeLicense = licenseDO.getFirstRow("isDowngraded");
            // The flag depends only on the first isDowngraded row. The map below is built from
            // every row.
            if (downgradeLicense.get("DOWNGRADEDLICENSEID") != null) {
                licenseHt.put("isHavingDowngradeLicenses", Boolean.TRUE);
            }
            // The map is keyed by DOWNGRADEDTO and keeps the rows' order. If two rows share a
            // DOWNGRADEDTO value, the later row replaces the earlier one.
            Map downgradedSoftwareDetails = new LinkedHashMap();
            Long downgradedTo = null;
            Row downgradeRow = null;
            for (Iterator it = licenseDO.getRows("isDowngraded"); it.hasNext();) {
                downgradeRow = (Row) it.next();
                downgradedTo = (Long) downgradeRow.get("DOWNGRADEDTO");
                DowngradeLicense dl = new DowngradeLicense();
                dl.licenseId = (Long) downgradeRow.get("DOWNGRADEDLICENSEID");
                // This runs one extra query per downgraded license to get its license key.
                dl.licenseKey = (String) DataAccessUtil.getInstance().get("SoftwareLicenses", new Criteria(Column.getColumn("SoftwareLicenses", "RESOURCEID"), downgradeRow.get("DOWNGRADEDLICENSEID"), 0)).getFirstRow("SoftwareLicenses").get("LICENSEKEY");
                dl.isLicenseAllocated = CommonAssetUtil.getInstance().isLicenseAllocated(dl.licenseId);
                downgradedSoftwareDetails.put(downgradedTo, dl);
            }
            licenseHt.put("downgradedSoftwareDetails", downgradedSoftwareDetails);
        }

        if (licenseDO.containsTable("LicenseAgreement")) {
            licenseHt.put("agreementNumber", (licenseDO.getFirstRow("LicenseAgreement")).get("AGREEMENTNUMBER"));
        }
        // This block must run before the SoftwareLicenses block, because the downgrade branch
        // there reads "SoftwareId" back out of licenseHt.
        if(licenseDO.containsTable("SoftwareList")) {
        	Row swListRow = licenseDO.getFirstRow("SoftwareList");
            String swName = (String) swListRow.get("SOFTWARENAME");
            licenseHt.put("SoftwareName", swName);
            licenseHt.put("SoftwareId", swListRow.get("SOFTWAREID"));
        }
        if (licenseDO.containsTable("SoftwareLicenses")) {

            Row swLicensesRow = licenseDO.getFirstRow("SoftwareLicenses");
            // The upgrade flag is tested first, so a row marked as both upgrade and downgrade is
            // treated as an upgrade.
            if (((Boolean) swLicensesRow.get("ISUPGRADELICENSE"))) {
                licenseHt.put("licenseCategory", "upgrade");

                Long upgradedFromSoftwareId = CommonAssetUtil.getInstance().getUpgradedFromSoftware(rId);
                licenseHt.put("upgradedFromId", upgradedFromSoftwareId);
                // "upgradedFrom" and "upgradedFromId" both hold the upgraded-from software id. The
                // second entry comes from a separate call rather than reusing the variable.
                licenseHt.put("upgradedFrom", CommonAssetUtil.getInstance().getUpgradedFromSoftware(rId));
                Long upgradedFromLicenseId = CommonAssetUtil.getInstance().getUpgradedFromLicenseId(rId, upgradedFromSoftwareId);
                if (upgradedFromLicenseId != null) {
                    // This runs after the UpgradeLicenses block, so a non-null id found here
                    // replaces the "upgradedFromLicenseId" set there.
                    licenseHt.put("upgradedFromLicenseId", upgradedFromLicenseId);
                }
            } else if (((Boolean) swLicensesRow.get("ISDOWNGRADELICENSE"))) {
                licenseHt.put("licenseCategory", "downgrade");
                Long baseLicenseId = CommonAssetUtil.getInstance().getDowngradeBaseLicenseId(rId);
                Row upgradedInfo = CommonAssetUtil.getInstance().getUpgradedFromSoftwareRow(baseLicenseId);
                Boolean isUpgraded = Boolean.FALSE;
                if(upgradedInfo != null) {
                    Long upgradedFromSoftwareId = (Long) upgradedInfo.get("UPGRADEDFROM");
                    Long licenseSoftwareId = Long.valueOf(licenseHt.get("SoftwareId").toString());
                    // The base license counts as upgraded only when it was upgraded from this
                    // license's own software. In that case "downgradedFrom" is not looked up.
                    if(upgradedFromSoftwareId.longValue() == licenseSoftwareId.longValue()) {
                        isUpgraded = Boolean.TRUE;
                        licenseHt.put("upgradedTo", (Long) upgradedInfo.get("UPGRADEDTO"));
                    } 
                }
                // "downgradedFrom" is only looked up when no matching upgrade was found above.
                if(!isUpgraded) {
                    Long downgradedFrom = CommonAssetUtil.getInstance().getDowngradedFromSoftware(rId);
                    if(downgradedFrom != null) {
                        licenseHt.put("downgradedFrom", downgradedFrom);
                    }
                }
                // "baseLicenseId" is left unset when no base license exists.
                if (baseLicenseId != null) {
                    licenseHt.put("baseLicenseId", baseLicenseId);
                }
            } else {
                licenseHt.put("licenseCategory", "standard");
            }
            String licenseKey = ((String) swLicensesRow.get("LICENSEKEY"));
            if (licenseKey != null) {
                licenseHt.put("LicenseKey", licenseKey);
            } else {
                licenseHt.put("LicenseKey", "-");
            }

            Long deptid = (Long) swLicensesRow.get("DEPTID");
            if (deptid != null) {
                // Department no longer active: read its name directly from the definition table
                if (ServiceDeskUtil.getInstance().getDepartmentName(deptid) == null) {
                    SelectQuery sq = new SelectQueryImpl(new Table("DepartmentDefinition"));
                    sq.addSelectColumn(new Column("DepartmentDefinition", "*"));
                    Criteria cr = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptid, 0);
                    sq.setCriteria(cr);
                    DataObject deptDO = DataAccessUtil.getInstance().get(sq);
                    Row deptRow = deptDO.getFirstRow("DepartmentDefinition");
                    String deptName = (String) deptRow.get("DEPTNAME");
                    licenseHt.put("department", deptName);
                    // A department with no current name is still shown by its stored name.
                    // "deletedDeptId" records that it was resolved this way.
                    licenseHt.put("deletedDeptId", deptid);

                } else {
                    licenseHt.put("department", ServiceDeskUtil.getInstance().getDepartmentName(deptid));
                }
                // "departmentId" is set whichever way the name was resolved.
                licenseHt.put("departmentId", deptid);
            }
            if (swLicensesRow.get("INSTALLATIONSCOUNT") != null) {
                licenseHt.put("noOfInstallation", (Long) swLicensesRow.get("INSTALLATIONSCOUNT"));
            }
            if (swLicensesRow.get("DESCRIPTION") != null) {
                licenseHt.put("description", (String) swLicensesRow.get("DESCRIPTION"));
            } else {
                licenseHt.put("description", "-");
            }
        }
        if (licenseDO.containsTable("UserLicenses")) {
            Row concurrent = licenseDO.getFirstRow("UserLicenses");
            licenseHt.put("noOfUsersAllowed", concurrent.get("NOOFUSERS"));
        }
        if (licenseDO.containsTable("NodeLockedLicenses")) {
            Row nodelocked = licenseDO.getFirstRow("NodeLockedLicenses");
            // -1 stands for "not allocated to a workstation", because null cannot be stored.
            licenseHt.put("nodeLicenseAllocateTo", nodelocked.get("WORKSTATIONID") == null ? new Long(-1) : nodelocked.get("WORKSTATIONID"));
            licenseHt.put("nodeLicenseOSName", nodelocked.get("OSNAME"));
            licenseHt.put("nodeLicenseHostID", nodelocked.get("HOSTID"));

            if (licenseDO.containsTable("AllocatedTo")) {
                Row alloc = licenseDO.getFirstRow("AllocatedTo");
                // The workstation name is read only for node-locked licenses that have an
                // AllocatedTo row.
                licenseHt.put("nodeLicenseAllocateToWS", alloc.get("WORKSTATIONNAME") == null ? "-" : alloc.get("WORKSTATIONNAME"));
            }
        }
        if (licenseDO.containsTable("SoftwareManufacturer")) {
            Row swMfg = licenseDO.getFirstRow("SoftwareManufacturer");
            licenseHt.put("softwareManufacturerId", swMfg.get("SWMANUFACTURERID"));
            licenseHt.put("softwareManufacturer", swMfg.get("NAME"));
        }
        if (licenseDO.containsTable("SoftwareLicenseTypes")) {
            Row swLicenseType = licenseDO.getFirstRow("SoftwareLicenseTypes");
            String licenseType = (String) swLicenseType.get("LICENSETYPE");
            licenseHt.put("LicenseType", licenseType);
            licenseHt.put("displayLicenseType", (String) swLicenseType.get("DISPLAYNAME"));
            licenseHt.put("LicenseTypeID", (Long) swLicenseType.get("LICENSETYPEID"));
            if (licenseDO.containsTable("SoftwareInstallationTypes")) {
                String insType = (String) licenseDO.getFirstRow("SoftwareInstallationTypes").get("NAME");
                // This runs after the SoftwareLicenses block, so an "Unlimited" installation type
                // replaces any stored INSTALLATIONSCOUNT with -1. Moving this earlier would let
                // the stored count win.
                if ("Unlimited".equals(insType)) {
                    licenseHt.put("noOfInstallation", new Long(-1));
                }
            }
            if (licenseDO.containsTable("SoftwareComplianceTracking")) {
                licenseHt.put("TRACKBY", (String) licenseDO.getFirstRow("SoftwareComplianceTracking").get("TRACKBY"));
            }
            licenseHt.put("TRACKBYID", swLicenseType.get("TRACKBYID"));
            if (swLicenseType.get("INSTALLATIONTYPEID") != null) {
                licenseHt.put("INSTALLATIONTYPEID", swLicenseType.get("INSTALLATIONTYPEID"));
            }
            licenseHt.put("ISPERPETUAL", swLicenseType.get("ISPERPETUAL"));
            licenseHt.put("ISFREELICENSE", swLicenseType.get("ISFREELICENSE"));
            licenseHt.put("ISFREESUPPORT", swLicenseType.get("ISFREESUPPORT"));
            licenseHt.put("ISCOMPANYWIDE", swLicenseType.get("ISCOMPANYWIDE"));
            licenseHt.put("LICENSETYPE", swLicenseType.get("LICENSETYPE"));
            if (swLicenseType.get("ISNODELOCKED") != null) {
                licenseHt.put("ISNODELOCKED", swLicenseType.get("ISNODELOCKED"));
            }
            if (swLicenseType.get("USERACCESSTYPEID") != null) {
                licenseHt.put("USERACCESSTYPEID", swLicenseType.get("USERACCESSTYPEID"));
            }
        }

        if (licenseDO.containsTable("ResourceCostFactor")) {
            // Only the "Purchase Cost" factor is used. Its cost row is found by matching
            // RESOURCECOSTFACTORID, and "Cost" stays unset when that factor is absent.
            Criteria criteria = new Criteria(Column.getColumn("ResourceCostFactor", "COSTFACTORDESC"), "Purchase Cost", 0);
            Row resourceCostFactorRow = licenseDO.getRow("ResourceCostFactor", criteria);
            if (resourceCostFactorRow != null) {
                Long rCostFactorId = (Long) resourceCostFactorRow.get("RESOURCECOSTFACTORID");
                criteria = new Criteria(Column.getColumn("ResourceCost", "RESOURCECOSTFACTORID"), rCostFactorId, 0);
                Row resourceCostRow = licenseDO.getRow("ResourceCost", criteria);
                Double cost = (Double) resourceCostRow.get("COST");
                licenseHt.put("Cost", cost);
            }

        }
        if (licenseDO.containsTable("SDOrganization")) {
            Row aaaOrganizationRow = licenseDO.getFirstRow("SDOrganization");
            Long aOrgId = (Long) aaaOrganizationRow.get("ORG_ID");
            String orgName = (String) aaaOrganizationRow.get("NAME");
            licenseHt.put("Vendor", orgName);
            licenseHt.put("VendorId", aOrgId);
        }
        if (licenseDO.containsTable("SoftwareLicense_Fields")) {

            Row addf = licenseDO.getFirstRow("SoftwareLicense_Fields");
            if (addf != null) {
                String udfChar = "UDF_CHAR";
                String udfLong = "UDF_LONG";
                String udfDate = "UDF_DATE";
                String udfCost = "UDF_COST";
                // Custom fields are copied under their column names, so the keys look like
                // "UDF_CHAR1".."UDF_CHAR12", with 1..4 for the long, date and cost fields. Null
                // fields are skipped, so a missing key means the field is empty.
                for (int i = 1; i <= 12; i++) {
                    if (addf.get(udfChar + i) != null) {
                        licenseHt.put(udfChar + i, addf.get(udfChar + i));
                    }
                }
                for (int i = 1; i <= 4; i++) {
                    if (addf.get(udfLong + i) != null) {
                        licenseHt.put(udfLong + i, addf.get(udfLong + i));
                    }
                }
                for (int i = 1; i <= 4; i++) {
                    if (addf.get(udfDate + i) != null) {
                        licenseHt.put(udfDate + i, addf.get(udfDate + i));
                    }
                }
                for (int i = 1; i <= 4; i++) {
                    if (addf.get(udfCost + i) != null) {
                        licenseHt.put(udfCost + i, addf.get(udfCost + i));
                    }
                }
            }

        }
        if (licenseDO.containsTable("SoftwareLicenses")) {
            Row swLicensesRow = licenseDO.getFirstRow("SoftwareLicenses");
            Boolean isUpgradeLicense = (Boolean) swLicensesRow.get("ISUPGRADELICENSE");
            Boolean isDowngradeLicense = (Boolean) swLicensesRow.get("ISDOWNGRADELICENSE");
            Long allocatedLicenseCount = CommonAssetUtil.getInstance().getAllocatedCount(rId);
            // "InstalledIn" is set only for a positive allocation count. Zero or null leaves the
            // key absent.
            if (allocatedLicenseCount != null && allocatedLicenseCount > 0) {
                licenseHt.put("InstalledIn", allocatedLicenseCount);
            }
        }
        // "site" is always present. It is -1 when there is no location row or no SITEID.
        if (licenseDO.containsTable("ResourceLocation")) {
            Row resLoc = licenseDO.getFirstRow("ResourceLocation");
            if (resLoc.get("SITEID") != null) {
                licenseHt.put("site", (Long) resLoc.get("SITEID"));
            } else {
                licenseHt.put("site", new Long(-1));
            }
        } else {
            licenseHt.put("site", new Long(-1));
        }
        // "licenseOption" is always present, with "-" meaning none. The option id is set only when
        // an option name exists.
        if (licenseDO.containsTable("SoftwareLicenseOptions")) {
            Row licenseOption = licenseDO.getFirstRow("SoftwareLicenseOptions");
            if (licenseOption.get("OPTIONNAME") != null) {
                licenseHt.put("licenseOptionId", (Long) licenseOption.get("LICENSEOPTIONID"));
                licenseHt.put("licenseOption", licenseOption.get("OPTIONNAME"));
            } else {
                licenseHt.put("licenseOption", "-");
            }
        } else {
            licenseHt.put("licenseOption", "-");
        }
        if (licenseDO.containsTable("ClientAccessLicense")) {
            Row calprop = licenseDO.getFirstRow("ClientAccessLicense");
            if (calprop != null) {
                // "noofprocessor" is set only for client access licenses, and is "-" when
                // PROCESSORCOUNT is null.
                if (calprop.get("PROCESSORCOUNT") != null) {
                    licenseHt.put("noofprocessor", calprop.get("PROCESSORCOUNT"));
                } else {
                    licenseHt.put("noofprocessor", "-");
                }
            } else {
                licenseHt.put("noofprocessor", "-");
            }
            if (licenseDO.containsTable("ServerCALInfo")) {
                // SOFTWAREINFOID is read only for client access licenses that have a ServerCALInfo
                // row.
                Row serverCal = licenseDO.getFirstRow("ServerCALInfo");
                if (serverCal != null) {
                    licenseHt.put("softwareInfoId", serverCal.get("SOFTWAREINFOID"));
                }
            }
        }
        return licenseHt;
    }

    /**
     * Returns the domains from the cached DomainInfo data. They are collected as id to name and
     * ordered by ServiceDeskUtil.getSortedMap before conversion to a list. An empty table gives an
     * empty list.
     */
    public ArrayList getDomains() throws Exception {
        DataObject domainsDO = getAllDomainDetails();
        Iterator iterator = domainsDO.getRows("DomainInfo");


        HashMap list = new HashMap();

        while (iterator.hasNext()) {
            Row row = (Row) iterator.next();
            String domainName = (String) row.get("DOMAINNAME");
            Long domainId = (Long) row.get("DOMAINID");
            // Rows with the same DOMAINID collapse into one entry, and the last name read wins.
            list.put(domainId, domainName);
        }
        LinkedHashMap sortedMap = ServiceDeskUtil.getInstance().getSortedMap(list);

        return ServiceDeskUtil.getAsArrayList(sortedMap);
    }

    /**
     * accountId is ignored, so every account gets the same domain list.
     */
    public ArrayList getDomains(Long accountId) throws Exception {
        return getDomains();
    }

    /**
     * Returns all DomainInfo rows, stored in the cache under "ALL_DOMAINS" against the DomainInfo
     * table. On a cache miss the full table is queried and then cached, so later calls reuse that
     * DataObject.
     */
    public DataObject getAllDomainDetails() throws Exception {
        List tableNames = new ArrayList();
        tableNames.add("DomainInfo");
        DataObject domainDO = (DataObject) CacheManager.getCacheRepository().getFromCache("ALL_DOMAINS", tableNames, true);
        if (domainDO == null) {
            SelectQuery query = new SelectQueryImpl(new Table("DomainInfo"));
            query.addSelectColumn(Column.getColumn("DomainInfo", "*"));
            domainDO = DataAccessUtil.getInstance().get(query);
            CacheManager.getCacheRepository().addToCache("ALL_DOMAINS", domainDO, tableNames);
        }
        return domainDO;
    }

    /**
     * Lists the configured discovery networks. Only the columns that getNetworkAsArrayList reads
     * are selected.
     */
    public ArrayList getNetwork() throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("DiscoveryConfiguration"));
        query.addSelectColumn(Column.getColumn("DiscoveryConfiguration", "NETWORKID"));
        query.addSelectColumn(Column.getColumn("DiscoveryConfiguration", "NETWORKADDRESS"));
        query.addSelectColumn(Column.getColumn("DiscoveryConfiguration", "ISRANGESCAN"));
        query.addSelectColumn(Column.getColumn("DiscoveryConfiguration", "FROMIPADDRESS"));
        query.addSelectColumn(Column.getColumn("DiscoveryConfiguration", "TOIPADDRESS"));
        return getNetworkAsArrayList(query);
    }

    /**
     * Turns each DiscoveryConfiguration row into a CommonListForm whose id is the NETWORKID as
     * text. The query must select NETWORKID, NETWORKADDRESS, ISRANGESCAN, FROMIPADDRESS and
     * TOIPADDRESS.
     */
    protected ArrayList getNetworkAsArrayList(SelectQuery query) throws Exception {
        Iterator iterator = (DataAccessUtil.getInstance().get(query)).getRows("DiscoveryConfiguration");
        ArrayList list = new ArrayList();
        while (iterator.hasNext()) {
            Row row = (Row) iterator.next();
            String domainName = (String) row.get("NETWORKADDRESS");
            Long domainId = (Long) row.get("NETWORKID");
            Boolean isRangeScan = (Boolean) row.get("ISRANGESCAN");
            CommonListForm clf = new CommonListForm();
            clf.setId(domainId.toString());
            if (isRangeScan) {
                String fromIPAddress = (String) row.get("FROMIPADDRESS");
                String toIPAddress = (String) row.get("TOIPADDRESS");
                clf.setName(fromIPAddress + "-" + toIPAddress);
            } else {
                // A non-range network is named by its NETWORKADDRESS.
                clf.setName(domainName);
            }
            list.add(clf);
        }
        return list;
    }

    /**
     * accountId is ignored, so every account gets the same network list.
     */
    public ArrayList getNetwork(Long accountId) throws Exception {
        return getNetwork();
    }

}
