package com.adventnet.facilities.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDAssetUtil {

    private DBUtilities dbUtils = null;
    private StringUtil strUtil = new StringUtil();
    private static Logger logger;

    /**
     * Builds RESOURCEID to RESOURCENAME for resources whose component type has RESOURCETYPEID "2"
     * and whose stock quantity is above zero.
     */
    public Hashtable getAllResourceComponents() throws Exception {

        Hashtable resource = new Hashtable();
        String tableName1 = "ComponentDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1, "*"));
        //Criterion
        String[] column1 = {"COMPONENTID"};
        String[] column2 = {"COMPONENTID"};
        String[] column4 = {"RESOURCEID"};
        String[] column3 = {"COMPONENTTYPEID"};
        //NewJoin1
        Join join = new Join("ComponentDefinition", "Resources", column2, column2, 1);
        sq.addSelectColumn(new Column("Resources", "*"));
        sq.addJoin(join);
        //NewJoin2
        Join join1 = new Join("ComponentDefinition", "ComponentType", column3, column3, 1);
        sq.addJoin(join1);
        //NewJoin3
        Join join2 = new Join("ComponentDefinition", "Resources_ReorderDetails", column2, column2, 1);
        sq.addJoin(join2);
        //NewJoin4
        Join join3 = new Join("Resources", "ResourcesStockLevel", column4, column4, 1);
        sq.addJoin(join3);

        //Selects
        sq.addSelectColumn(new Column("ResourcesStockLevel", "*"));
        sq.addSelectColumn(new Column("Resources_ReorderDetails", "*"));


        Criteria c = new Criteria(new Column("ComponentType", "RESOURCETYPEID"), "2", 0);
        sq.setCriteria(c);


        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains;
        Criteria c1 = null;
        Long reorderLevel = 0l;
        Long currentStockLevel = 0l;
        Row row;

        if (dObject.containsTable("Resources_ReorderDetails")) {
            domains = dObject.getRows("Resources_ReorderDetails");
            while (domains.hasNext()) {
                row = (Row) domains.next();
                reorderLevel = (Long) row.get("REORDERLEVEL");
            }
        }
        if (dObject.containsTable("ResourcesStockLevel")) {
            domains = dObject.getRows("ResourcesStockLevel");
            while (domains.hasNext()) {
                row = (Row) domains.next();
                currentStockLevel = (Long) row.get("QUANTITY");
                int val = currentStockLevel.intValue();
                // Resources with zero or negative quantity are left out. put overwrites, so each
                // RESOURCEID appears only once.
                if (val > 0) {
                    Criteria crit = new Criteria(new Column("Resources", "RESOURCEID"), row.get("RESOURCEID"), 0);
                    Row resRow = dObject.getRow("Resources", crit);
                    resource.put(resRow.get("RESOURCEID"), resRow.get("RESOURCENAME"));
                }
            }
        }
        return resource;
    }

    public Long getResourceID(String resourceName) throws Exception {
        Long resID = null;
        Column coln = new Column("Resources", "RESOURCENAME");
        resID = (Long) dbUtils.getResultObject("Resources", new Criteria(coln, resourceName, 0, false), "RESOURCEID");
        return resID;
    }

    public Hashtable getAllComponents() throws Exception {
        Hashtable resource = new Hashtable();
        // A null criteria takes every ComponentDefinition row, keyed by COMPONENTID.
        resource = dbUtils.getKeyValueListAsHashtable("ComponentDefinition", null, "COMPONENTID", "COMPONENTNAME");
        return resource;
    }

    /**
     * Returns WOID, RESOURCEID, QUANTITY and OWNERID as strings for the matching
     * RequestsInventoryUsage row. If nothing matches, all four are "0". If several rows match, the
     * last one read wins.
     */
    public HashMap getResourceQuantityUsedInWorkOrder(Long reqInvId) throws Exception {
        String tableName1 = "RequestsInventoryUsage";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1, "*"));

        Criteria c = new Criteria(new Column("RequestsInventoryUsage", "ID"), (Object) reqInvId, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains;


        Long quantity = 0l;
        Long woId = 0l;
        Long resId = 0l;
        Long ownerId = 0l;
        Row row;
        if (dObject.containsTable("RequestsInventoryUsage")) {
            domains = dObject.getRows("RequestsInventoryUsage");
            while (domains.hasNext()) {
                row = (Row) domains.next();
                quantity = (Long) row.get("AMOUNT");
                woId = (Long) row.get("WORKORDERID");
                resId = (Long) row.get("RESOURCEID");
                ownerId = (Long) row.get("OWNERID");
            }
        }

        HashMap invDetHash = new HashMap();
        invDetHash.put("WOID", woId.toString());
        invDetHash.put("RESOURCEID", resId.toString());
        invDetHash.put("QUANTITY", quantity.toString());
        invDetHash.put("OWNERID", ownerId.toString());


        return invDetHash;
    }

    /**
     * Returns the stock QUANTITY as text, or "0" when the resource has no stock row. With several
     * stock rows the last one read wins.
     */
    public String getResourceStockLevel(Long id) throws Exception {
        String tableName1 = "Resources";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1, "*"));
        //Criterion
        String[] column3 = {"RESOURCEID"};
        //NewJoin3
        Join join1 = new Join("Resources", "ResourcesStockLevel", column3, column3, 1);
        //Selects
        sq.addSelectColumn(new Column("ResourcesStockLevel", "*"));
        sq.addSelectColumn(new Column("Resources", "*"));
        sq.addJoin(join1);

        Criteria c = new Criteria(new Column("Resources", "RESOURCEID"), (Object) id, 0);
        sq.setCriteria(c);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains;

        Long quantity = 0l;
        Row row;
        if (dObject.containsTable("ResourcesStockLevel")) {
            domains = dObject.getRows("ResourcesStockLevel");
            while (domains.hasNext()) {
                row = (Row) domains.next();
                quantity = (Long) row.get("QUANTITY");
            }
        }
        return quantity.toString();
    }

    /**
     * Returns TotalUnits and UnitCost as text, with "-" standing for a null column. The map is
     * empty when no stock row is found.
     */
    public HashMap getStockDetails(Long id) throws Exception {
        String tableName1 = "Resources";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1, "*"));
        //Criterion
        String[] column3 = {"RESOURCEID"};
        //NewJoin3
        Join join1 = new Join("Resources", "ResourcesStockLevel", column3, column3, 1);
        //Selects
        sq.addSelectColumn(new Column("ResourcesStockLevel", "*"));
        sq.addSelectColumn(new Column("Resources", "*"));
        sq.addJoin(join1);

        Criteria c = new Criteria(new Column("Resources", "RESOURCEID"), (Object) id, 0);
        sq.setCriteria(c);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains;

        HashMap hash = new HashMap();
        Row row;
        if (dObject.containsTable("ResourcesStockLevel")) {
            domains = dObject.getRows("ResourcesStockLevel");
            while (domains.hasNext()) {
                row = (Row) domains.next();
                Long quantity = (Long) row.get("QUANTITY");
                String unitCost = (String) row.get("UNITCOST");
                if (quantity != null) {
                    hash.put("TotalUnits", quantity.toString());
                } else {
                    hash.put("TotalUnits", "-");

                }

                if (unitCost != null) {
                    hash.put("UnitCost", unitCost);
                } else {
                    hash.put("UnitCost", "-");
                }
            }
        }
        return hash;
    }

    /**
     * Returns the stock quantity as text, or "0" when the component has no stock row. When several
     * resources share the component, only the last stock row read counts.
     */
    public String isStockAvailable(String compName, String count) throws Exception {
        String tableName1 = "ComponentDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1, "*"));
        //Criterion
        String[] column1 = {"COMPONENTID"};
        String[] column2 = {"COMPONENTID"};
        String[] column3 = {"RESOURCEID"};
        //NewJoin1
        Join join = new Join("ComponentDefinition", "Resources", column2, column2, 1);
        //NewJoin2
        Join join1 = new Join("Resources", "ResourcesStockLevel", column3, column3, 1);
        //Selects
        sq.addSelectColumn(new Column("ResourcesStockLevel", "*"));
        sq.addSelectColumn(new Column("Resources", "*"));
        sq.addJoin(join);
        sq.addJoin(join1);

        Criteria c = new Criteria(new Column("ComponentDefinition", "COMPONENTNAME"), (Object) compName, 0);
        sq.setCriteria(c);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains;

        Long quantity = 0l;
        Row row;
        if (dObject.containsTable("ResourcesStockLevel")) {
            domains = dObject.getRows("ResourcesStockLevel");
            while (domains.hasNext()) {
                row = (Row) domains.next();
                quantity = (Long) row.get("QUANTITY");
            }
        }
        return quantity.toString();
    }

    public TreeMap getAllProCat() throws Exception {
        String tableName1 = "ResourceCategory";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1, "*"));

        // A null criteria selects every category.
        Criteria c = null;
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains;
        String bName;
        Long bId;
        // The map is keyed by the Long id, so its order comes from AlphabeticSortImpl applied to
        // the ids, not to the names.
        TreeMap tm = new TreeMap(new AlphabeticSortImpl());
        Row row;
        if (dObject.isEmpty()) {
            return tm;
        }
        domains = dObject.getRows(tableName1);
        while (domains.hasNext()) {
            row = (Row) domains.next();
            bName = (String) row.get("CATEGORY");
            bId = (Long) row.get("RESOURCECATEGORYID");
            tm.put(bId, bName);
        }
        return tm;
    }

    public TreeMap getAllProType(Long proCatID) throws Exception {
        String tableName1 = "ComponentType";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1, "*"));

        Criteria c = new Criteria(new Column("ComponentType", "RESOURCECATEGORYID"), proCatID, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains;
        String bName;
        Long bId;
        TreeMap tm = new TreeMap(new AlphabeticSortImpl());
        Row row;
        // An empty result gives an empty map.
        if (dObject.isEmpty()) {
            return tm;
        }
        domains = dObject.getRows(tableName1);
        while (domains.hasNext()) {
            row = (Row) domains.next();
            bName = (String) row.get("COMPONENTTYPENAME");
            bId = (Long) row.get("COMPONENTTYPEID");
            tm.put(bId, bName);
        }
        return tm;
    }

    /**
     * woID is read as a comma-separated list of RESOURCEID values, and each one gets its own
     * query. Returns the matching names joined by commas. Returns null when woID is null or no row
     * matches.
     */
    public String getAllWorkstation(String woID) throws Exception {
        String inviteesList = woID;
        String tableName1 = "Resources";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1, "*"));
        Properties prop = new Properties();
        Vector idVec = null;
        String resource = null;
        Long id = 0l;
        if (inviteesList != null) {
            idVec = strUtil.makeVector(inviteesList, ",");
            String temp = null;
            for (int j = 0; j < idVec.size(); j++) {
                Criteria c = new Criteria(new Column(tableName1, "RESOURCEID"), (String) idVec.get(j), 0);
                // The same query object is reused on every pass. Each pass replaces the criteria
                // rather than adding to it.
                sq.setCriteria(c);
                DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

                Row row;
                Iterator domains;

                domains = dObject.getRows(tableName1);
                while (domains.hasNext()) {
                    row = (Row) domains.next();
                    id = (Long) row.get("RESOURCEID");
                    temp = (String) row.get("RESOURCENAME");
                    resource = resource + temp + ",";
                }
            }
        }
        if (resource != null) {
            resource = resource.substring(0, resource.length() - 1);
            // resource starts as null, so the first concatenation puts the four characters "null"
            // before the first name. The trailing comma is cut first, then those four characters.
            // Names A and B give "nullA,B," then "nullA,B" then "A,B".
            resource = resource.substring(4, resource.length());
        }
        return resource;
    }

    /**
     * Returns the ids in resourceID that have no WorkOrderResourceMapping row for woID. woID is
     * parsed as a Long on every pass, so a non-numeric value throws.
     */
    public Vector isResPresent(String woID, Vector resourceID) throws Exception {
        String tableName1 = "WorkOrderResourceMapping";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1, "*"));

        String resourceId = null;
        String temp = null;
        Vector idVec = null;
        if (resourceID != null && woID != null) {

            for (int j = 0; j < resourceID.size(); j++) {
                Criteria c1 = new Criteria(new Column(tableName1, "WORKORDERID"), new Long(woID), 0);
                Criteria c2 = new Criteria(new Column(tableName1, "RESOURCEID"), new Long((String) resourceID.get(j)), 0);
                c1 = c1.and(c2);
                sq.setCriteria((Criteria) c1);
                DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

                Iterator domains;
                domains = dObject.getRows(tableName1);
                if (!domains.hasNext()) {
                    temp = (String) resourceID.get(j);
                    resourceId = resourceId + temp + ",";
                }

            }
        }
        if (resourceId != null) {
            resourceId = resourceId.substring(0, resourceId.length() - 1);
            // This trims the same way as in getAllWorkstation. Ids "5" and "7" build "null5,7,",
            // which becomes "5,7".
            resourceId = resourceId.substring(4, resourceId.length());
        }
        // When every id is already mapped, or either argument is null, resourceId is still null
        // here and is passed on as null.
        idVec = strUtil.makeVector(resourceId, ",");
        return idVec;

    }

    /**
     * Maps a reading UDF field id to every resource of the component type named in its UDF table
     * name. Returns null when the result has no ResourceReadingUnit table. Returns an empty table
     * when the table name is null or empty, or when any step throws.
     */
    public Hashtable getRIDForReadingID(Long sReadingID) {
        logger.log(Level.FINE, "sReadingID in getRIDForReadingID()::::::{0}", sReadingID);
        Hashtable resourceHash = new Hashtable();

        //Select from ResourceReadingUnit (udfFieldID) => UDF_TABLE_NAME (tableName) 

        try {
            String cID = null;
            String roomType = null;
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ResourceReadingUnit"));
            sqImpl.addSelectColumn(new Column("ResourceReadingUnit", "*"));
            Criteria c = new Criteria(new Column("ResourceReadingUnit", "UDFFIELDID"), sReadingID, 0);
            sqImpl.setCriteria(c);
            DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            logger.log(Level.FINE, "compDO in getRIDForReadingID()::::::{0}", compDO);
            Iterator rows = compDO.getRows("ResourceReadingUnit");
            String tableName = null;
            Long componentTypeID = null;
            if (!compDO.containsTable("ResourceReadingUnit")) {
                return null;
            }

            // Only the first matching row is read.
            if (rows.hasNext()) {

                Row row = (Row) rows.next();
                tableName = (String) row.get("UDFTABLENAME");

            }
            logger.log(Level.FINE, "tableName in getRIDForReadingID()::::::{0}", tableName);
            if ((tableName != null) && (!tableName.equals(""))) {
                String tableStart = "Resource_Fields_";
                int tableStringLen = tableName.length();
                int len = tableStart.length();

                // The component type id is whatever follows the length of "Resource_Fields_", and
                // the prefix itself is not checked. "Resource_Fields_12" gives "12" and then 12. A
                // name shorter than the prefix throws here, and the catch below then returns an
                // empty table.
                cID = tableName.substring(len, tableStringLen);
                logger.log(Level.FINE, "cID::::::{0}", cID);

                if (cID != null) {
                    componentTypeID = new Long(cID);

                    //Get all resources of this component type
                    resourceHash = getAllResourcesForComponentTypeID(componentTypeID);
                }
            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting ResourceID for Reading::{0}", e);
        }
        return resourceHash;
    }

    /**
     * Collects RESOURCEID to RESOURCENAME across every component of the given type, with one query
     * per component. Any exception is logged, and whatever was gathered before it is returned.
     */
    public Hashtable getAllResourcesForComponentTypeID(Long componentTypeID) {
        Hashtable resourceHash = new Hashtable();
        logger.log(Level.FINE, "componentTypeID in getRIDForUdfTable()::::::{0}", componentTypeID);

        try {
            Criteria c1 = new Criteria(new Column("ComponentDefinition", "COMPONENTTYPEID"), componentTypeID, 0);
            Hashtable componentIdsHash = dbUtils.getKeyValueListAsHashtable("ComponentDefinition", c1, "COMPONENTID", "COMPONENTNAME");
            logger.log(Level.FINE, "componentIdsHash in getAllResourcesForComponentID()::{0}", componentIdsHash);
            if ((componentIdsHash != null) && (componentIdsHash.size() > 0)) {
                Enumeration statusEnum = componentIdsHash.keys();
                while (statusEnum.hasMoreElements()) {
                    Object key = statusEnum.nextElement();
                    String val = (String) componentIdsHash.get(key);
                    Long componentID = (Long) key;
                    Criteria c2 = new Criteria(new Column("Resources", "COMPONENTID"), componentID, 0);
                    Hashtable resourceHashCurrent = dbUtils.getKeyValueListAsHashtable("Resources", c2, "RESOURCEID", "RESOURCENAME");
                    logger.log(Level.FINE, "resourceHashCurrent in getAllResourcesForComponentID()::{0}", resourceHashCurrent);
                    if ((resourceHashCurrent != null) && (resourceHashCurrent.size() > 0)) {
                        Enumeration resourcesEnum = resourceHashCurrent.keys();
                        while (resourcesEnum.hasMoreElements()) {
                            Object resourceKey = resourcesEnum.nextElement();
                            String resourceVal = (String) resourceHashCurrent.get(resourceKey);
                            resourceHash.put((Long) resourceKey, resourceVal);
                        }
                    }

                }
            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting ResourceID for UDFTable::{0}", e);
        }
        logger.log(Level.FINE, "resourceHash in getAllResourcesForComponentTypeID()::::::{0}", resourceHash);
        return resourceHash;
    }

    //Call this method to get the Owner for a Resource
    public Long getResourceOwnerID(Long resourceID) {
        logger.log(Level.FINE, "ResourceID in getResourceOwnerID()::::::{0}", resourceID);

        Long uID = null;
        try {
            String roomType = null;
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ResourceOwner"));
            sqImpl.addSelectColumn(new Column("ResourceOwner", "*"));
            Criteria c = new Criteria(new Column("ResourceOwner", "RESOURCEID"), resourceID, 0);
            sqImpl.setCriteria(c);
            DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            logger.log(Level.FINE, "compDO in getResourceOwnerID()::::::{0}", compDO);
            Iterator rows = compDO.getRows("ResourceOwner");

            if (!compDO.containsTable("ResourceOwner")) {
                return null;
            }

            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                uID = (Long) row.get("USERID");
                logger.log(Level.FINE, "uID in getRIDForUdfTable()::::::{0}", uID);
            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting resourceOwnerID::{0}", e);
        }
        return uID;
    }

    /**
     * Returns READINGUNITID for the UDF field id, taking the last row read when several match.
     * Returns null when none match or the lookup throws.
     */
    public Long getReadingUnitID(Long udfFieldID) {
        logger.log(Level.FINE, "udfFieldID in getReadingUnitID()::::::{0}", udfFieldID);
        Long readingUnitID = null;
        try {
            String roomType = null;
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ResourceReadingUnit"));
            sqImpl.addSelectColumn(new Column("ResourceReadingUnit", "*"));
            Criteria c = new Criteria(new Column("ResourceReadingUnit", "UDFFIELDID"), udfFieldID, 0);
            sqImpl.setCriteria(c);
            DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            logger.log(Level.FINE, "compDO in getReadingUnitID()::::::{0}", compDO);
            Iterator rows = compDO.getRows("ResourceReadingUnit");

            if (!compDO.containsTable("ResourceReadingUnit")) {
                return null;
            }

            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                readingUnitID = (Long) row.get("READINGUNITID");
                logger.log(Level.FINE, "readingUnitID in getRIDForUdfTable()::::::{0}", readingUnitID);
            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting readingUnitID ::::{0}", e);
        }

        return readingUnitID;
    }

   }
