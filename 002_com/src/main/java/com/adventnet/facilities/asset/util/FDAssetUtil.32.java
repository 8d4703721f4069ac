package com.adventnet.facilities.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDAssetUtil {
    private static Logger logger;

    /**
     * Returns RESOURCETYPEID of the last matching ComponentType row, or null when no row matches.
     */
    public Long getAssetTypeForComponentID(Long cptID) throws Exception {
        String tableName = "ComponentType";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        Criteria crit = new Criteria(new Column(tableName, "COMPONENTTYPEID"), cptID, 0);
        sq.setCriteria(crit);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tableName);
        Long assetTypeId = null;
        while (domains.hasNext()) {
            Row row = (Row)domains.next();
            assetTypeId = (Long)row.get("RESOURCETYPEID");
        }
        return assetTypeId;
    }

    /**
     * resID must not be null, since it is turned into text to find the component type. The match
     * is limited to the product UDF table, columns UDF_LONG5 to UDF_LONG10, and the overflow-limit
     * row for this resource and work order.
     */
    public Long getColumnAliasesIDForReq(Long resID, Long workOrderID) throws Exception {
        Long colID = null;
        logger.log(Level.FINE, "resID in getUDFFieldSumValue()::::::::{0}", resID);
        String componentTypeID = this.getComponentTypeId(resID.toString());
        String productUdfTableName = this.getProductUDFTable(componentTypeID);
        String tableName = "ColumnAliases";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        String[] joinCol1 = new String[]{"COLUMNALIASESID"};
        Join j1 = new Join(tableName, "ReadingOverFlowLimit", joinCol1, joinCol1, 2);
        sq.addJoin(j1);
        sq.addSelectColumn(new Column(tableName, "*"));
        sq.addSelectColumn(new Column("ReadingOverFlowLimit", "*"));
        Criteria c = new Criteria(new Column(tableName, "TABLENAME"), productUdfTableName, 0);
        Criteria colName1 = new Criteria(new Column(tableName, "COLUMNNAME"), "UDF_LONG5", 0);
        Criteria colName2 = new Criteria(new Column(tableName, "COLUMNNAME"), "UDF_LONG6", 0);
        Criteria colName3 = new Criteria(new Column(tableName, "COLUMNNAME"), "UDF_LONG7", 0);
        Criteria colName4 = new Criteria(new Column(tableName, "COLUMNNAME"), "UDF_LONG8", 0);
        Criteria colName5 = new Criteria(new Column(tableName, "COLUMNNAME"), "UDF_LONG9", 0);
        Criteria colName6 = new Criteria(new Column(tableName, "COLUMNNAME"), "UDF_LONG10", 0);
        Criteria colName7 = new Criteria(new Column("ReadingOverFlowLimit", "RESOURCEID"), resID, 0);
        Criteria colName8 = new Criteria(new Column("ReadingOverFlowLimit", "WORKORDERID"), workOrderID, 0);
        colName7 = colName7.and(colName8);
        // The six column names are OR-ed into one criterion before being AND-ed with the table
        // name. This keeps them from loosening the resource and work-order match.
        colName1 = colName1.or(colName2);
        colName1 = colName1.or(colName3);
        colName1 = colName1.or(colName4);
        colName1 = colName1.or(colName5);
        colName1 = colName1.or(colName6);
        c = c.and(colName1);
        c = c.and(colName7);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch Reading details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        HashMap<Long, Long> colAliasIdWithReadingUnitId = new HashMap<Long, Long>();
        CommonListForm f = new CommonListForm();
        Iterator domains = dObject.getRows("ReadingOverFlowLimit");
        boolean isudfColSet = false;
        // When several rows match, the last one read wins. No match returns null.
        while (domains.hasNext()) {
            Row row = (Row)domains.next();
            colID = (Long)row.get("COLUMNALIASESID");
            logger.log(Level.FINE, "colID:::::::::in getColumnAliasesID() {0}", colID);
        }
        logger.log(Level.FINE, "colID:::::::::in getColumnAliasesID()11 {0}", colID);
        return colID;
    }

    /**
     * True when at least one ReadingDeferEntry exists for this resource and reading unit.
     */
    public boolean isDeferAvailable(Long resId, Long readingUnitID) {
        boolean isDefer = false;
        try {
            String tableName = "ReadingDeferEntry";
            SelectQuery sq = new SelectQueryImpl(new Table(tableName));
            sq.addSelectColumn(new Column(tableName, "*"));
            Criteria crit = new Criteria(new Column(tableName, "RESOURCEID"), resId, 0);
            Criteria crit1 = new Criteria(new Column(tableName, "READINGUNITID"), readingUnitID, 0);
            crit = crit.and(crit1);
            sq.setCriteria(crit);
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            logger.log(Level.FINE, "dObject:::::::::{0}", dObject);
            Iterator domains = dObject.getRows(tableName);
            if (domains.hasNext()) {
                isDefer = true;
            }
            logger.log(Level.FINE, "isDefer:::::::::::{0}", Boolean.valueOf(isDefer));
        }
        catch (Exception e) {
            // A failed query is logged and reported as false, the same as having no defer entry.
            logger.log(Level.SEVERE, "Exception Occured while reading DeferEntry ::{0}", e);
        }
        return isDefer;
    }

    /**
     * Maps FIELD_NAME to MANDATORY for the FDPrintCustomizer form. The map is empty when no row
     * exists. A repeated field name keeps the last row's value.
     */
    public HashMap getCustomizedPrintValues() throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("Form_Customizer"));
        sq.addSelectColumn(new Column("Form_Customizer", "CUSTOMIZER_ID"));
        sq.addSelectColumn(new Column("Form_Customizer", "FORM_NAME"));
        sq.addSelectColumn(new Column("Form_Customizer", "FIELD_NAME"));
        sq.addSelectColumn(new Column("Form_Customizer", "MANDATORY"));
        Criteria c = new Criteria(new Column("Form_Customizer", "FORM_NAME"), "FDPrintCustomizer", 0);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        HashMap<String, Boolean> tm = new HashMap<String, Boolean>();
        if (dObject.isEmpty()) {
            return tm;
        }
        Iterator domains = dObject.getRows("Form_Customizer");
        while (domains.hasNext()) {
            Row row = (Row)domains.next();
            String fieldName = (String)row.get("FIELD_NAME");
            Boolean mandatory = (Boolean)row.get("MANDATORY");
            tm.put(fieldName, mandatory);
        }
        return tm;
    }

    public HashMap getCustomizedRequesterPrintValues() throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("Form_Customizer"));
        sq.addSelectColumn(new Column("Form_Customizer", "CUSTOMIZER_ID"));
        sq.addSelectColumn(new Column("Form_Customizer", "FORM_NAME"));
        sq.addSelectColumn(new Column("Form_Customizer", "FIELD_NAME"));
        sq.addSelectColumn(new Column("Form_Customizer", "MANDATORY"));
        Criteria c = new Criteria(new Column("Form_Customizer", "FORM_NAME"), "FDPrintCustomizer_Req", 0);
        // Only rows whose MANDATORY matches "true" are fetched, so the keys are the enabled
        // fields.
        Criteria c1 = new Criteria(new Column("Form_Customizer", "MANDATORY"), "true", 0);
        c = c.and(c1);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        HashMap<String, Boolean> tm = new HashMap<String, Boolean>();
        if (dObject.isEmpty()) {
            return tm;
        }
        Iterator domains = dObject.getRows("Form_Customizer");
        while (domains.hasNext()) {
            Row row = (Row)domains.next();
            String fieldName = (String)row.get("FIELD_NAME");
            Boolean mandatory = (Boolean)row.get("MANDATORY");
            tm.put(fieldName, mandatory);
        }
        return tm;
    }

    /**
     * True only when a FDPrintCustomizer row exists for this field with MANDATORY "true". A field
     * without a row counts as not printable.
     */
    public boolean isSectionPrintable(String fieldName) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("Form_Customizer"));
        sq.addSelectColumn(new Column("Form_Customizer", "CUSTOMIZER_ID"));
        sq.addSelectColumn(new Column("Form_Customizer", "FORM_NAME"));
        sq.addSelectColumn(new Column("Form_Customizer", "FIELD_NAME"));
        sq.addSelectColumn(new Column("Form_Customizer", "MANDATORY"));
        Criteria c = new Criteria(new Column("Form_Customizer", "FORM_NAME"), "FDPrintCustomizer", 0);
        Criteria c1 = new Criteria(new Column("Form_Customizer", "MANDATORY"), "true", 0);
        c = c.and(c1);
        Criteria c2 = new Criteria(new Column("Form_Customizer", "FIELD_NAME"), fieldName, 0);
        c = c.and(c2);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        boolean isPresent = false;
        int size = 0;
        // containsTable is checked first, so a result with no Form_Customizer rows gives false
        // before size is read.
        if (dObject.containsTable("Form_Customizer") && (size = dObject.size("Form_Customizer")) > 0) {
            isPresent = true;
        }
        return isPresent;
    }

    public Hashtable getCompanyDetails() throws Exception {
        FDServiceDeskUtil sdUtil = FDServiceDeskUtil.getInstance();
        Long orgID = sdUtil.getAvailableOrganization();
        Hashtable org = sdUtil.getOrganizationDetails(orgID);
        return org;
    }

    /**
     * Joins the non-empty address parts in a fixed order with mixed separators. With sep ", ",
     * DOOR_NO "12", STREET "Main", CITY "X", POSTALCODE "600", STATE "S" and COUNTRY "C", the
     * result is "12, Main, X-600, S , C". Every value present must be a String.
     */
    public String getOrgAddress(Hashtable hash, String sep) {
        String address = "";
        Object doorName = hash.get("DOOR_NO");
        if (doorName != null && !((String)doorName).equals("")) {
            address = (String)doorName;
        }
        Object street = hash.get("STREET");
        if (street != null && !((String)street).equals("")) {
            if (address.trim().equals("")) {
                address = (String)street;
            } else {
                address = address + sep + (String)street;
            }
        }
        Object landmark = hash.get("LANDMARK");
        if (landmark != null && !((String)landmark).equals("")) {
            if (address.trim().equals("")) {
                address = (String)landmark;
            } else {
                // The landmark always takes ", ", whatever sep is.
                address = address + ", " + (String)landmark;
            }
        }
        Object city = hash.get("CITY");
        if (city != null && !((String)city).equals("")) {
            if (address.trim().equals("")) {
                address = (String)city;
            } else {
                address = address + sep + (String)city;
            }
        }
        Object postalCode = hash.get("POSTALCODE");
        if (postalCode != null && !((String)postalCode).equals("")) {
            if (address.trim().equals("")) {
                address = (String)postalCode;
            } else {
                address = address + "-" + (String)postalCode;
            }
        }
        Object state = hash.get("STATE");
        if (state != null && !((String)state).equals("")) {
            if (address.trim().equals("")) {
                // The state carries its own " , " after it, because the country below is appended
                // with no separator.
                address = state + " , ";
            } else {
                address = address + sep + state + " , ";
            }
        }
        Object country = hash.get("COUNTRY");
        if (country != null && !((String)country).equals("")) {
            address = address + (String)country;
        }
        // When every part is missing or empty, the address is "-".
        if (address.trim().equals("")) {
            address = "-";
        }
        return address;
    }

    /**
     * Returns one CommonListForm per department of the site, with the id as text. The list is
     * empty when the site has none.
     */
    public ArrayList getDepartmentsInSite(Long siteID) throws Exception {
        String tableName4 = "DepartmentDefinition";
        SelectQuery sq4 = new SelectQueryImpl(new Table(tableName4));
        sq4.addSelectColumn(new Column(tableName4, "DEPTID"));
        sq4.addSelectColumn(new Column(tableName4, "DEPTNAME"));
        Criteria c4 = new Criteria(new Column(tableName4, "SITEID"), siteID, 0);
        sq4.setCriteria(c4);
        DataObject dObject4 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq4);
        Iterator domains4 = dObject4.getRows(tableName4);
        String dept_name = null;
        Long dept_id = null;
        ArrayList<CommonListForm> arrayList = new ArrayList<CommonListForm>();
        CommonListForm f = new CommonListForm();
        while (domains4.hasNext()) {
            Row row = (Row)domains4.next();
            dept_name = (String)row.get("DEPTNAME");
            dept_id = (Long)row.get("DEPTID");
            f = new CommonListForm();
            f.setName(dept_name);
            f.setId(dept_id.toString());
            arrayList.add(f);
        }
        return arrayList;
    }

    public String getRoomsForGridSearch(String floorID, String empString, String deptID, String roomStatus) throws Exception {
        String roomIds = "";
        try {
            String tableName = "RoomDefinition";
            SelectQuery sq1 = new SelectQueryImpl(new Table(tableName));
            sq1.addSelectColumn(new Column(tableName, "*"));
            // floorID must parse as a Long. A parse failure, like any other failure in this block,
            // is caught below, and the method returns an empty string.
            Criteria c1 = new Criteria(new Column(tableName, "FLOORID"), new Long(floorID), 0);
            String[] col1 = new String[]{"ROOMID"};
            String[] col2 = new String[]{"USERID"};
            String[] col3 = new String[]{"USER_ID"};
            String SearchString = "*" + empString + "*";
            Join join1 = new Join(tableName, "UserLocation", col1, col1, 1);
            Join join2 = new Join("UserLocation", "AaaUser", col2, col3, 1);
            sq1.addJoin(join1);
            sq1.addJoin(join2);
            sq1.addSelectColumn(new Column("UserLocation", "*"));
            // A "vacant" status returns early from the vacancy lookup. The name and department
            // filters are then ignored.
            if (roomStatus != null && !roomStatus.equals("") && !roomStatus.equals("null") && roomStatus.equals("vacant")) {
                return this.getVacRMsinFlrForSearch(new Long(floorID));
            }
            Criteria c2 = new Criteria(new Column("UserLocation", "FLOORID"), new Long(floorID), 0);
            c1 = c1.and(c2);
            // Blank input, the text "null" and the placeholder "Search by Name" all mean no name
            // filter. Otherwise the name is wrapped in * on both sides.
            if (empString != null && !empString.equals("") && !empString.equals("null") && !empString.equals("Search by Name")) {
                Criteria c3 = new Criteria(new Column("AaaUser", "FIRST_NAME"), SearchString, 2, false);
                c1 = c1.and(c3);
            }
            // A deptID of "0" means all departments. The UserDepartment join is added only when a
            // department filter applies.
            if (deptID != null && !deptID.equals("") && !deptID.equals("null") && !deptID.equals("0")) {
                Join join3 = new Join("AaaUser", "UserDepartment", col3, col2, 1);
                sq1.addJoin(join3);
                Criteria c4 = new Criteria(new Column("UserDepartment", "DEPTID"), new Long(deptID), 0);
                c1 = c1.and(c4);
            }
            sq1.setCriteria(c1);
            DataObject dObject1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
            logger.log(Level.FINE, "dObject1::::::::::{0}", dObject1);
            Iterator domains1 = dObject1.getRows(tableName);
            while (domains1.hasNext()) {
                Row row = (Row)domains1.next();
                Long roomId = (Long)row.get("ROOMID");
                // The result starts with a comma, e.g. rooms 5 and 7 give ",5,7". No match gives
                // "".
                roomIds = roomIds + "," + roomId;
            }
        }
        catch (Exception e) {
            logger.log(Level.FINE, "Exception occured While getting Rooms for FloorLayout search:::::{0}", e);
        }
        logger.log(Level.FINE, "roomIds::::::::::{0}", roomIds);
        return roomIds;
    }

    /**
     * Returns the rooms keyed in allRoomHash that are not keyed in occupiedRoomHash, in the same
     * comma-prefixed form, e.g. ",3,9". Order follows HashMap iteration, not room id. Both maps
     * must be keyed by Long.
     */
    public String getVacRMsinFlrForSearch(Long floorId) throws Exception {
        HashMap occupiedRoomHash = this.getOccupiedRoomsinFloor(floorId);
        HashMap allRoomHash = this.getAllUserRoominFloor(floorId);
        logger.log(Level.FINE, "occupiedRoomHash::::::::::{0}", occupiedRoomHash);
        logger.log(Level.FINE, "allRoomHash::::::::::{0}", allRoomHash);
        logger.log(Level.FINE, "allRoomHash.isEmpty()::::::::::{0}", allRoomHash.isEmpty());
        logger.log(Level.FINE, "occupiedRoomHash.isEmpty()::::::::::{0}", occupiedRoomHash.isEmpty());
        String vacancyRooms = "";
        if (!allRoomHash.isEmpty()) {
            Iterator i = allRoomHash.keySet().iterator();
            while (i.hasNext()) {
                boolean isRoomOcc;
                Long allRmId = (Long)i.next();
                if (!occupiedRoomHash.isEmpty()) {
                    isRoomOcc = false;
                    logger.log(Level.FINE, "if loop satisfied occupiedRoomHash : {0} ::::::::::::::::::::::::");
                    Iterator j = occupiedRoomHash.keySet().iterator();
                    while (j.hasNext()) {
                        logger.log(Level.FINE, "occupiedRoomHash : {0} ::::::::::::::::::::::::", occupiedRoomHash);
                        Long occRmId = (Long)j.next();
                        logger.log(Level.FINE, "allRoomIt : {0} occupiedRoomIt: {1}", new Object[]{allRmId, occRmId});
                        // Ids are matched by their trimmed text, not by Long equality.
                        if (allRmId.toString().trim().equalsIgnoreCase(occRmId.toString().trim())) {
                            isRoomOcc = true;
                            logger.log(Level.FINE, "allRoomIt : {0} occupiedRoomIt: {1}", new Object[]{allRmId, occRmId});
                        }
                    }
                    if (isRoomOcc) continue;
                    vacancyRooms = vacancyRooms + "," + allRmId;
                    continue;
                }
                logger.log(Level.FINE, "else loop satisfied occupiedRoomHash : {0} ::::::::::::::::::::::::");
                vacancyRooms = vacancyRooms + "," + allRmId;
            }
        }
        logger.log(Level.FINE, "vacancyRooms::::::::::{0}", vacancyRooms);
        return vacancyRooms;
    }

    /**
     * Moves every resource owned by the user to the new department, then moves their locations
     * based on the old and new departments' sites. When neither department has a site, only DEPTID
     * changes. A null oldDeptId counts as an old department without a site.
     */
    public void updateDepartmentForUsers(Long userId, Long deptId, Long oldDeptId) throws Exception {
        String[] resId = new String[]{"RESOURCEID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ResourceOwner"));
        Join join = new Join("ResourceOwner", "ResourceLocation", resId, resId, 1);
        sqImpl.addJoin(join);
        Criteria criteria = new Criteria(new Column("ResourceOwner", "USERID"), userId, 0);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(new Column("ResourceOwner", "RESOURCEOWNERID"));
        sqImpl.addSelectColumn(new Column("ResourceOwner", "RESOURCEID"));
        sqImpl.addSelectColumn(new Column("ResourceOwner", "DEPTID"));
        sqImpl.addSelectColumn(new Column("ResourceLocation", "RESOURCEID"));
        sqImpl.addSelectColumn(new Column("ResourceLocation", "SITEID"));
        sqImpl.addSelectColumn(new Column("ResourceLocation", "REGIONID"));
        sqImpl.addSelectColumn(new Column("ResourceLocation", "LOCATION"));
        DataObject resourceOwnerDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        Long existingSiteId = this.getSiteDepartment(oldDeptId);
        ArrayList<Long> attachedResources = new ArrayList<Long>();
        Long siteId = this.getSiteDepartment(deptId);
        Long regionId = this.getRegionID(siteId);
        if (resourceOwnerDO.containsTable("ResourceOwner")) {
            Iterator it = resourceOwnerDO.getRows("ResourceOwner");
            while (it.hasNext()) {
                Row resourceOwnerRow = (Row)it.next();
                resourceOwnerRow.set("DEPTID", deptId);
                resourceOwnerDO.updateRow(resourceOwnerRow);
                attachedResources.add((Long)resourceOwnerRow.get("RESOURCEID"));
            }
            // existingSiteId comes from oldDeptId and siteId from deptId. Both are resolved before
            // any row is changed.
            if (existingSiteId != null && siteId == null) {
                // The new department has no site: keep locations that carry a free-text location, drop the rest
                it = resourceOwnerDO.getRows("ResourceLocation");
                ArrayList<Row> list = new ArrayList<Row>();
                Row row = null;
                while (it.hasNext()) {
                    row = (Row)it.next();
                    if (row.get("LOCATION") != null && !((String)row.get("LOCATION")).trim().equals("")) {
                        row.set("SITEID", null);
                        resourceOwnerDO.updateRow(row);
                        continue;
                    }
                    list.add(row);
                }
                for (Row resourceLocRow : list) {
                    resourceOwnerDO.deleteRow(resourceLocRow);
                }
            } else if ((existingSiteId != null || siteId != null) && resourceOwnerDO.containsTable("ResourceOwner")) {
                it = resourceOwnerDO.getRows("ResourceOwner");
                Row resourceOwnerRow = null;
                Row resourceLocRow = null;
                while (it.hasNext()) {
                    resourceOwnerRow = (Row)it.next();
                    // The location row is looked up by RESOURCEID inside the fetched DataObject,
                    // with no new query, so rows added in this loop are only written by the single
                    // update below.
                    resourceLocRow = resourceOwnerDO.getRow("ResourceLocation", new Criteria(new Column("ResourceLocation", "RESOURCEID"), resourceOwnerRow.get("RESOURCEID"), 0));
                    if (resourceLocRow != null) {
                        resourceLocRow.set("SITEID", siteId);
                        resourceLocRow.set("REGIONID", regionId);
                        resourceOwnerDO.updateRow(resourceLocRow);
                        continue;
                    }
                    resourceLocRow = new Row("ResourceLocation");
                    resourceLocRow.set("RESOURCEID", resourceOwnerRow.get("RESOURCEID"));
                    resourceLocRow.set("SITEID", siteId);
                    resourceLocRow.set("REGIONID", regionId);
                    resourceOwnerDO.addRow(resourceLocRow);
                }
            }
            // All DEPTID changes and location edits go out together in this one update. The
            // license handling below runs only after it, and only when the user owns ResourceOwner
            // rows.
            ResourcesUtil.getInstance().getPersistenceRemote().update(resourceOwnerDO);
            for (Long attachedResource : attachedResources) {
                this.handleSoftwareLicenses(attachedResource, siteId, regionId);
            }
        }
    }

    /**
     * A null department returns null without a query.
     */
    public Long getSiteDepartment(Long deptid) throws Exception {
        Long siteId = null;
        if (deptid == null) {
            return siteId;
        }
        DataObject siteObj = this.getSitesDataObject(deptid);
        if (siteObj.containsTable("SDOrganization")) {
            Iterator rows = siteObj.getRows("SDOrganization");
            Row row = null;
            // Only the first SDOrganization row is used. No row gives null.
            if (rows.hasNext()) {
                row = (Row)rows.next();
                siteId = (Long)row.get("ORG_ID");
            }
        }
        return siteId;
    }
}
