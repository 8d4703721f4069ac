package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil {

    private static Logger logger;

    /**
     *
     * This methods gets the workstations (in Systeminfo table) which has a particular software which is not in the Assocation table
     *
     * @param Long swId
     * @return DataObject
     * @throws Exception
     */
    public DataObject getIllegalSWInstallations(Long swId) throws Exception {
        //Get the list of workstations where the particular software id installed from the SQuery select AssetSelectQueryUtil.getSelectQueryForSW
        //Get all the associated and unassociated licenses
        //Iterate through the list of workstations and for each workstation try to get the specific row from the DO
        SelectQuery sq = AssetSelectQueryUtil.getInstance().getSelectQueryForSW(swId);
        sq.setRange(new Range(1, 0));
        DataObject dObject = DataAccessUtil.getInstance().get(sq);
        logger.log(Level.FINE, "Software discovered in workstations : {0}", dObject);

        //To get the assets for which the software is installed in workstation but not associated with resource and that should be illegal :-)
        sq = new SelectQueryImpl(Table.getTable("Resources"));
        sq.addSelectColumn(Column.getColumn("Resources", "RESOURCEID"));
        sq.addSelectColumn(Column.getColumn("Resources", "RESOURCENAME"));
        sq.addSelectColumn(Column.getColumn("ResourceOwner", "RESOURCEID"));
        sq.addSelectColumn(Column.getColumn("ResourceAssociation", "RESOURCEOWNERID"));
        sq.addSelectColumn(Column.getColumn("ResourceAssociation", "ASSTTORESOURCEID"));
        String[] resourceId = {"RESOURCEID"};
        Join j0 = new Join("Resources", "SoftwareLicenses", resourceId, resourceId, 1);
        sq.addJoin(j0);
        Join j2 = new Join("Resources", "ResourceOwner", resourceId, resourceId, 1);
        sq.addJoin(j2);

        String[] base = {"RESOURCEOWNERID"};
        String[] derived = {"RESOURCEOWNERID"};
        Join j3 = new Join("ResourceOwner", "ResourceAssociation", base, derived, 1);
        sq.addJoin(j3);
        Criteria c1 = new Criteria(Column.getColumn("ResourceAssociation", "RESOURCEID"), null, 3);
        sq.setCriteria(c1);
        DataObject dObject1 = DataAccessUtil.getInstance().get(sq);
        logger.log(Level.FINE, "Software installed in workstations : {0}", dObject1);
        //Iterate through dobject(dataobject of all the workstations) and for each iteration row try to get the specific row from the DO
        Iterator iterator = dObject.getRows("SystemInfo");
        // The rows reported back go into this separate DataObject, so dObject and its SystemInfo
        // rows stay unchanged.
        DataObject failedDo = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        while (iterator.hasNext()) {
            Row row = (Row) iterator.next();
            Long wsId = (Long) row.get("WORKSTATIONID");
            Criteria cc = new Criteria(Column.getColumn("ResourceAssociation", "ASSTTORESOURCEID"), wsId, 0);
            logger.log(Level.FINE, "Criteria to be applied : {0}", cc);
            // Each matched association row is deleted from dObject1, so it is used up by one
            // workstation. A second SystemInfo row with the same WORKSTATIONID finds nothing left
            // and is reported in failedDo.
            Iterator tempIterator = dObject1.getRows("ResourceAssociation", cc);
            // THis is a normal case one iteration is proper so simple if works fine
            if (tempIterator.hasNext()) {
                Row tempRow = (Row) tempIterator.next();
                dObject1.deleteRow(tempRow);
            } else {
                // Only workstations with no remaining association row are collected. If every
                // workstation matches, an empty DataObject is returned.
                failedDo.addRow(row);
            }
        }

        return failedDo;
    }
    //To get the SW names matching the SW Ids

    /**
     *
     * It gets the software names which matches the software ids like (swids(1,2,3,5))
     *
     * @param Long[] sw
     * @return DataObject
     * @throws Exception
     */
    public DataObject getSWName(Long[] sw) throws Exception {
        logger.log(Level.FINE, "To get the SW names matching the SW ids");
        String tableName = "SoftwareList";
        Criteria c = null;
        // An empty array leaves c null, and that null is passed to get as the criteria. A null
        // array throws NullPointerException.
        for (int i = 0; i < sw.length; i++) {
            Criteria tempC = new Criteria(Column.getColumn(tableName, "SOFTWAREID"), sw[i], 0);
            if (c == null) {
                c = tempC;
            } else {
                // The ids are OR-chained, so a row matching any one of them is returned.
                c = c.or(tempC);
            }
        }
        return DataAccessUtil.getInstance().get(tableName, c);
    }

    public DataObject getUsersOfSw(Long swId) throws Exception {
        return getUsersOfSw(swId, null, null);
    }

    /**
     *
     * It gets the users of software for the software id passed
     *
     * @param Long softwareId
     * @param Long[] workstationIds
     * @param Long[] userIds
     * @return DataObject
     * @throws Exception
     */
    public DataObject getUsersOfSw(Long softwareId, Long[] workstationIds, Long[] userIds) throws Exception {
        SelectQuery sq = AssetSelectQueryUtil.getInstance().getSelectQueryForSW(softwareId);
        // A non-null workstationIds wins, and userIds is then ignored. The filter is ANDed onto
        // any criteria already set by the shared builder rather than replacing it.
        if (workstationIds != null) {
            Criteria cri = sq.getCriteria();
            if (cri != null) {
                cri = cri.and(Column.getColumn("SystemInfo", "WORKSTATIONID"), workstationIds, 8);
            } else {
                cri = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), workstationIds, 8);
            }
            sq.setCriteria(cri);
        } else if (userIds != null) {

            Criteria cri = sq.getCriteria();
            if (cri != null) {
                cri = cri.and(Column.getColumn("SDUser", "CIID"), userIds, 8);
            } else {
                cri = new Criteria(Column.getColumn("SDUser", "CIID"), userIds, 8);
            }
            sq.setCriteria(cri);
        }
        DataObject dObject = DataAccessUtil.getInstance().get(sq);
        logger.log(Level.FINE, "Software discovered in workstations : {0}", dObject);
        return dObject;
    }

    /**
     *
     * Trims the string to length
     *
     * @param String str
     * @param int length
     * @return String
     */
    public String trimTo(String str, int length) {
        if (str == null) {
            // A null input yields an empty string, never null.
            return "";
        }
        // The result can be up to length + 3 characters, e.g. ("abcdef", 3) gives "abc...". A
        // negative length makes substring throw StringIndexOutOfBoundsException.
        if (str.length() > length) {
            return str.substring(0, length) + "...";
        }
        return str;
    }

    private DataObject getSoftwareForWS(Long wsId) throws Exception {
        String tableName1 = "SoftwareInfo";
        String tableName2 = "WmiSWUsageInfo";
        String tableName3 = "SWInstallationKeyInfo";
        String tableName4 = "MaxUsedSwInfo";

        SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName1));
        sq.addSelectColumn(Column.getColumn(tableName1, "*"));
        sq.addSelectColumn(Column.getColumn(tableName2, "*"));
        sq.addSelectColumn(Column.getColumn(tableName3, "*"));
        sq.addSelectColumn(Column.getColumn(tableName4, "*"));
        String[] baseColumns = {"SOFTWAREINFOID"};
        String[] referenceColumns = {"SOFTWAREINFOID"};
        Join j1 = new Join(tableName1, tableName2, baseColumns, referenceColumns, 1);
        sq.addJoin(j1);
        baseColumns = new String[]{"SOFTWAREINFOID"};
        Join j3 = new Join(tableName1, tableName3, baseColumns, baseColumns, 1);
        sq.addJoin(j3);
        baseColumns = new String[]{"SOFTWAREINFOID"};
        // This join starts from WmiSWUsageInfo, not SoftwareInfo, so MaxUsedSwInfo rows are
        // reached only through a usage-info row.
        Join j4 = new Join(tableName2, tableName4, baseColumns, baseColumns, 1);
        sq.addJoin(j4);
        // The result is limited to software recorded against this one workstation.
        Criteria c = new Criteria(Column.getColumn(tableName1, "WORKSTATIONID"), wsId, 0);
        sq.setCriteria(c);
        DataObject returnDO = DataAccessUtil.getInstance().get(sq);

        return returnDO;
    }

    /**
     * This changes the given DataObject in place and returns the same instance.
     */
    private DataObject setWorkstationId(DataObject dObject, Object wsId, String excludeTable, boolean isFromScan) throws Exception {
        List hwTableNames = dObject.getTableNames();
        int tableSize = hwTableNames.size();
        for (int k = 0; k < tableSize; k++) {
            String hwTableName = (String) hwTableNames.get(k);
            // With isFromScan, VMInfo gets HOSTID even when it is the excludeTable.
            if (isFromScan && hwTableName.equals("VMInfo")) {
                dObject.set(hwTableName, "HOSTID", wsId);
                logger.log(Level.INFO, "DEBUG : hostid set before the update");
            } else if (!hwTableName.equals("SoftwareList") && !hwTableName.equals("WmiSWUsageInfo") && !hwTableName.equals("SWInstallationKeyInfo") && !hwTableName.equals("MaxUsedSwInfo") && !hwTableName.equals("Resource_Fields") && !hwTableName.equals("Workstation_Fields") && !hwTableName.equals("CI") && !hwTableName.equals("CIRelationships") && !hwTableName.equals("CIRelationshipsHierarchy")) {
                if (hwTableName.equals(excludeTable)) {
                    continue;
                }
                // These resource tables are keyed by RESOURCEID, so the same wsId value is written
                // there instead of to WORKSTATIONID.
                if (hwTableName.equals("ResourceStateHistory") || hwTableName.equals("Resources") || hwTableName.equals("ResourceCost") || hwTableName.equals("ResourceLocation") || hwTableName.equals("ResourceToCost")) {
                    dObject.set(hwTableName, "RESOURCEID", wsId);
                } else if (!hwTableName.equals(excludeTable)) {
                    dObject.set(hwTableName, "WORKSTATIONID", wsId);
                }
            }

        }
        return dObject;
    }

}
