package com.adventnet.facilities.asset.util;

import com.adventnet.client.util.LookUpUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDAssetUtil {

    private DBUtilities dbUtils;
    private static Logger logger;

    /**
     * Returns REGIONID of the first SiteDefinition row for the site, or null when no row matches.
     */
    public Long getRegionID(Long siteId) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(new Table("SiteDefinition"));
        Criteria c = new Criteria(new Column("SiteDefinition", "SITEID"), siteId, 0);
        sq.setCriteria(c);
        sq.addSelectColumn(new Column("SiteDefinition", "SITEID"));
        sq.addSelectColumn(new Column("SiteDefinition", "REGIONID"));
        DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        if (dObj.containsTable("SiteDefinition")) {
            Iterator it = dObj.getRows("SiteDefinition");
            if (it.hasNext()) {
                Row row = (Row) it.next();
                return (Long) row.get("REGIONID");
            }
        }
        return null;
    }

    /**
     * Gives site and region to every licence installed on the workstation. Licences that already
     * have a ResourceLocation row are updated; the rest get a new row. When siteId is null,
     * existing rows get null SITEID and REGIONID instead.
     */
    private void handleSoftwareLicenses(Long resourceId, Long siteId, Long regionId) throws Exception {
        Criteria c = new Criteria(new Column("SoftwareInfo", "WORKSTATIONID"), resourceId, 0);
        c = c.and(new Column("SoftwareInfo", "LICENSEID"), null, 1);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareInfo", c);
        if (dObject.containsTable("SoftwareInfo")) {
            ArrayList swLicenseIds = new ArrayList();
            Row row = null;
            Iterator rows = dObject.getRows("SoftwareInfo");
            while (rows.hasNext()) {
                row = (Row) rows.next();
                swLicenseIds.add(row.get("LICENSEID"));
            }

            // Must run before the insert below. The call removes every id it finds from
            // swLicenseIds, so only ids without a ResourceLocation row are left to insert and no
            // duplicate row is added.
            ArrayList alreadyAdded = getResourcesAlreadyHavingSite(swLicenseIds);
            if (alreadyAdded.size() > 0) {
                UpdateQuery uquery = new UpdateQueryImpl("ResourceLocation");
                uquery.setCriteria(new Criteria(new Column("ResourceLocation", "RESOURCEID"), alreadyAdded.toArray(), 8));
                uquery.setUpdateColumn("SITEID", siteId);
                uquery.setUpdateColumn("REGIONID", regionId);
                ResourcesUtil.getInstance().getPersistenceRemote().update(uquery);
            }
            // swLicenseIds now holds only ids that had no ResourceLocation row when checked above.
            if (swLicenseIds.size() > 0 && siteId != null) {
                DataObject newDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                Row row1 = null;
                int size = swLicenseIds.size();
                for (int i = 0; i < size; i++) {
                    row1 = new Row("ResourceLocation");
                    row1.set("RESOURCEID", swLicenseIds.get(i));
                    row1.set("SITEID", siteId);
                    row1.set("REGIONID", regionId);
                    newDO.addRow(row1);
                }
                if (size > 0) {
                    ResourcesUtil.getInstance().getPersistenceRemote().add(newDO);
                }
            } else if (swLicenseIds.size() > 0 && siteId == null) {
                Criteria cri = new Criteria(new Column("ResourceLocation", "RESOURCEID"), swLicenseIds.toArray(), 8);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(cri);
            }
        }
    }

    // Sites, optionally restricted to those of the given department
    public DataObject getSitesDataObject(Long deptid) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(new Table("SDOrganization"));
        String[] baseTableColumns = {"ORG_ID"};
        String[] referencedTableColumns = {"SITEID"};
        // A site's SITEID is its SDOrganization ORG_ID, so NAME comes from the organization row.
        Join join = new Join("SDOrganization", "SiteDefinition", baseTableColumns, referencedTableColumns, 2);
        sq.addJoin(join);

        if (deptid != null) {
            // Only with a department is DepartmentDefinition joined by SITEID and filtered on
            // DEPTID.
            Join join1 = new Join("SiteDefinition", "DepartmentDefinition", new String[]{"SITEID"}, new String[]{"SITEID"}, 2);
            sq.addJoin(join1);
            Criteria c = new Criteria(new Column("DepartmentDefinition", "DEPTID"), deptid, 0);
            sq.setCriteria(c);
        }
        sq.addSelectColumn(new Column("SDOrganization", "ORG_ID"));
        sq.addSelectColumn(new Column("SDOrganization", "NAME"));
        return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    }

    /**
     * Returns the ids that already have a ResourceLocation row and removes those same ids from the
     * given list, which callers rely on.
     */
    private ArrayList getResourcesAlreadyHavingSite(ArrayList swLicenseIds) throws Exception {
        Criteria c = new Criteria(new Column("ResourceLocation", "RESOURCEID"), swLicenseIds.toArray(), 8);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceLocation", c);
        ArrayList added = new ArrayList();
        if (dObject.containsTable("ResourceLocation")) {
            Row row = null;
            Object resourceId = null;
            Iterator it = dObject.getRows("ResourceLocation");
            while (it.hasNext()) {
                row = (Row) it.next();
                resourceId = row.get("RESOURCEID");
                added.add(resourceId);
                swLicenseIds.remove(resourceId);
            }
        }
        return added;
    }

    /**
     * The WTID to WTNAME map is cached under "WT_NAMES_ALL" and tied to WorkTradeDefinition. It is
     * built from the full table only on a cache miss. An id not in the map, including null, yields
     * defaultValue.
     */
    public static String getWTName(Long wtId, String defaultValue) throws Exception {
        List tableNames = new ArrayList();
        tableNames.add("WorkTradeDefinition");
        HashMap modeMap = (HashMap) CacheManager.getCacheRepository().getFromCache("WT_NAMES_ALL", tableNames, true);
        if (modeMap == null) {
            SelectQueryImpl sql = new SelectQueryImpl(new Table("WorkTradeDefinition"));
            sql.addSelectColumn(new Column("WorkTradeDefinition", "WTNAME"));
            sql.addSelectColumn(new Column("WorkTradeDefinition", "WTID"));
            DataObject dataObject = LookUpUtil.getPersistence().get(sql);
            Iterator iter = dataObject.getRows("WorkTradeDefinition");
            modeMap = new HashMap();
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                modeMap.put(row.get("WTID"), row.get("WTNAME"));
            }
            CacheManager.getCacheRepository().addToCache("WT_NAMES_ALL", modeMap, tableNames);
        }
        logger.log(Level.FINE,"modeMap::::::::::{0}  wtId={1}", new Object[]{modeMap, wtId});
        if (modeMap.containsKey(wtId)) {
            logger.log(Level.FINE,"WTNAME::::::::::{0}", modeMap.get(wtId));
            return (String) modeMap.get(wtId);
        } else {
            logger.log(Level.FINE,"defaultValue::::::::::{0}", defaultValue);
            return defaultValue;
        }
    }

    public Hashtable getAssetsByUser(Long userID) throws Exception {
        Hashtable ht = new Hashtable();
        DataObject resourceDO = getAssetsDOByUser(userID);
        Iterator it = resourceDO.getRows("Resources");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            Long resourceId = (Long) row.get("RESOURCEID");
            String resourceName = (String) row.get("RESOURCENAME");
        }

        logger.log(Level.FINE,"getAssetsByUser >>> Assets owned by User " + userID + "  >>>> {0}", ht);
        return ht;
    }

    private DataObject getAssetsDOByUser(Long userID) throws Exception {

        SelectQueryImpl sqImpl = (SelectQueryImpl) getAllAssetsOwnedSQL();
        Criteria criteria = new Criteria(new Column("ResourceOwner", "USERID"), userID, 0);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(new Column("Resources", "*"));
        sqImpl.addSortColumn(new SortColumn(new Column("Resources", "RESOURCENAME"), false));
        DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        logger.log(Level.FINE,"getAssetsDOByUser >>>> Assets owned by user  DO >>> ", resourceDO);
        return resourceDO;
    }

    /**
     * Adds the ResourceOwner join on RESOURCEID to the asset query. The caller supplies the owner
     * criteria.
     */
    public SelectQuery getAllAssetsOwnedSQL() {
        SelectQueryImpl sqImpl = (SelectQueryImpl) getAllAssetsSQL();
        Join joinOwner = new Join("Resources", "ResourceOwner", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2);
        sqImpl.addJoin(joinOwner);
        logger.log(Level.FINE,"getAllAssetsOwnedSQL >> " + sqImpl);
        return sqImpl;
    }

    /**
     * Narrows the resource query to rows whose ResourceType.TYPE is "Asset".
     */
    public SelectQuery getAllAssetsSQL() {
        SelectQuery sqImpl = getAllResourcesSQL();
        Criteria criteria = new Criteria(new Column("ResourceType", "TYPE"), "Asset", 0);
        ((SelectQueryImpl) sqImpl).setCriteria(criteria);
        logger.log(Level.FINE,"All assets SQL >>> " + sqImpl);
        return sqImpl;
    }

    /**
     * Builds the join chain Resources, ComponentDefinition, ComponentType, ResourceType. Each
     * join's base table is the previous join's target, so the joins must be added in this order.
     */
    public SelectQuery getAllResourcesSQL() {
        String[] componentId = {"COMPONENTID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));

        Join join = new Join("Resources", "ComponentDefinition", componentId, componentId, 2);

        sqImpl.addJoin(join);

        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join join_compType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, 2);
        sqImpl.addJoin(join_compType);

        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, 2);
        sqImpl.addJoin(join_resourceType);

        return sqImpl;
    }

    public String getScheduleFreq(Long scrId, HttpServletRequest request) throws Exception {
        String scheduleFreq = null;
        // For scrId 42 this is "ScheduledRequest42"; suffixed variants such as
        // "ScheduledRequest42_1" are tried first.
        String scheduleName = "ScheduledRequest" + scrId;
        logger.log(Level.INFO,"in getScheduleFreq() scrId={0}", scrId);

        String[] columns = {"SCHEDULE_ID"};
        String[] calcolumn = {"SCHEDULE_ID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Schedule"));
        Join join = new Join("Schedule", "Calendar", columns, calcolumn, 1);

        sqImpl.addSelectColumn(new Column("Calendar", "SCHEDULE_ID"));
        sqImpl.addSelectColumn(new Column("Calendar", "REPEAT_FREQUENCY"));
        sqImpl.addSelectColumn(new Column("Schedule", "SCHEDULE_ID"));
        sqImpl.addSelectColumn(new Column("Schedule", "SCHEDULE_NAME"));

        sqImpl.addJoin(join);
        String newscheduleName = scheduleName + "_*";
        Criteria c0 = new Criteria(new Column("Schedule", "SCHEDULE_NAME"), newscheduleName, 2, false);
        sqImpl.setCriteria(c0);
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        logger.log(Level.INFO,"compDO000000000000={0}", compDO);
        // Fall back to the plain schedule name when no suffixed schedule exists
        if (!compDO.containsTable("Schedule")) {
            c0 = new Criteria(new Column("Schedule", "SCHEDULE_NAME"), scheduleName, 2, false);
            sqImpl.setCriteria(c0);
            compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        }
        logger.log(Level.INFO,"compDO111111={0}", compDO);
        Long scheduleID = null;
        if (compDO.containsTable("Schedule")) {
            Criteria c = null;
            Row row = null;

            Iterator rows = compDO.getRows("Schedule");
            while (rows.hasNext()) {
                row = (Row) rows.next();
                String sName = (String) row.get("SCHEDULE_NAME");
                // Keeps only names equal to scheduleName, ignoring case, or starting with
                // scheduleName plus "_", whatever the query matched. For scrId 42 that takes
                // "ScheduledRequest42" or "ScheduledRequest42_1" but not "ScheduledRequest420". If
                // several match, the last one read wins.
                if (sName.equalsIgnoreCase(scheduleName) || sName.startsWith(scheduleName + "_")) {
                    scheduleID = (Long) row.get("SCHEDULE_ID");
                }

            }
        }
        logger.log(Level.INFO,"scheduleID={0}", scheduleID);
        // The first Calendar row read gives the frequency. The Periodic table is consulted only
        // when no Calendar row came back and a schedule id was found.
        if (compDO.containsTable("Calendar")) {
            Criteria c = null;
            Row row = null;

            Iterator rows = compDO.getRows("Calendar");
            if (rows.hasNext()) {
                row = (Row) rows.next();
                scheduleFreq = (String) row.get("REPEAT_FREQUENCY");
            }

        } else if (scheduleID != null) {
            scheduleFreq = checkPeriodicFreq(scheduleID, request);
        }
        logger.log(Level.INFO,"scheduleFreq========{0}", scheduleFreq);
        // "NONE" is shown as the localized "once" label. No frequency at all, meaning neither
        // Calendar nor Periodic matched, is shown as the meter reading label.
        if (scheduleFreq != null && scheduleFreq.equalsIgnoreCase("NONE")) {
            scheduleFreq = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.common.once");
        } else if (scheduleFreq == null) {
            scheduleFreq = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.meterReading");
        }
        logger.log(Level.INFO,"scheduleFreq11111111={0}", scheduleFreq);
        return scheduleFreq;
    }

    /**
     * Returns the localized "periodic" label if a Periodic row exists for the schedule, otherwise
     * null.
     */
    public String checkPeriodicFreq(Long scId, HttpServletRequest request) throws Exception {
        String scheduleFreq = null;

        logger.log(Level.FINE,"in checkPeriodicFreq() scId={0}", scId);

        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Periodic"));
        sqImpl.addSelectColumn(new Column("Periodic", "SCHEDULE_ID"));
        sqImpl.addSelectColumn(new Column("Periodic", "TIME_PERIOD"));
        sqImpl.setCriteria(new Criteria(new Column("Periodic", "SCHEDULE_ID"), scId, 0));
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        logger.log(Level.FINE,"compDO={0}", compDO);
        Long scheduleID = null;
        if (compDO.containsTable("Periodic")) {
            return ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.common.periodic");
        }
        return scheduleFreq;
    }

    public Hashtable getAllBuilding() throws Exception {
        Hashtable allBuilding = new Hashtable();
        // Key is BUILDINGID and value is BUILDINGNAME across the whole table, since the criteria
        // is null. The floor and room lookups below follow the same pattern.
        allBuilding = dbUtils.getKeyValueListAsHashtable("BuildingDefinition", null, "BUILDINGID", "BUILDINGNAME");
        return allBuilding;
    }

    public Hashtable getAllFloor() throws Exception {
        Hashtable allFloor = new Hashtable();
        allFloor = dbUtils.getKeyValueListAsHashtable("FloorDefinition", null, "FLOORID", "FLOORNAME");
        return allFloor;
    }

    public Hashtable getAllRoom() throws Exception {
        Hashtable allRoom = new Hashtable();
        allRoom = dbUtils.getKeyValueListAsHashtable("RoomDefinition", null, "ROOMID", "ROOMNAME");
        return allRoom;
    }

    // Returns [name (with work trade), count for status 0, count for status 1, overdue count]
    public ArrayList getReqCountForCP(HttpServletRequest request, Long userID, Long isSupervisorID, ArrayList StatusIds) throws Exception {
        ArrayList craftPersonDetails = new ArrayList();

        // The name gets the work trade appended only when one exists, for example "Name - Trade".
        String CraftPersonName = HdServiceDeskUtil.getInstance().getUserName(userID);
        String WTName = this.getWTForCraftPerson(userID);
        if (WTName != null) {
            CraftPersonName = CraftPersonName + " - " + WTName;
        }
        // Slots are filled strictly in order 0, 1, 2, 3. Positional add needs the index to be no
        // larger than the current size, so reordering these adds throws.
        craftPersonDetails.add(0, CraftPersonName);

        Row row = null;
        String tableName = "WorkOrderStates";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        String[] col1 = {"WORKORDERID"};
        String[] col2 = {"WORKORDERID"};
        Join join1 = new Join(tableName, "CP_WorkOrderStates", col1, col2, 1);
        String[] col3 = {"CRAFTPERSONID"};
        String[] col4 = {"USERID"};
        Join join2 = new Join("CP_WorkOrderStates", "CraftPersonDefinition", col3, col4, 1);

        sq.addJoin(join1);
        sq.addJoin(join2);
        sq.addSelectColumn(new Column(tableName, "WORKORDERID"));
        sq.addSelectColumn(new Column("CP_WorkOrderStates", "*"));
        sq.addSelectColumn(new Column("CraftPersonDefinition", "*"));

        // This base criteria, active craftsperson plus this userID, is shared by both status
        // counts and the overdue count.
        Criteria c = new Criteria(new Column("CraftPersonDefinition", "STATUS"), "ACTIVE", 0);
        Criteria c1 = new Criteria(new Column("CP_WorkOrderStates", "CRAFTPERSONID"), userID, 0);
        c = c.and(c1);

        Criteria c2 = null;
        int totalCnt = 0;
        // Reads exactly the first two entries of StatusIds, so the list must hold at least two.
        // Their counts go to slots 1 and 2.
        for (int i = 0; i < 2; i++) {
            Long statusID = (Long) StatusIds.get(i);
            Criteria cInner = null;
            if (statusID != null) {
                c2 = new Criteria(new Column("WorkOrderStates", "STATUSID"), statusID, 0);
                cInner = c.and(c2);
            }
            sq.setCriteria(cInner);
            DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            logger.log(Level.FINE,"compDO:::::::::::::::::::::::{0}", compDO);
            // Counts only rows with a non-null WORKORDERID, reset for each status.
            totalCnt = 0;
            if (compDO.containsTable(tableName)) {

                Iterator rows = compDO.getRows(tableName);

                while (rows.hasNext()) {
                    row = (Row) rows.next();
                    Long woID = (Long) row.get("WORKORDERID");
                    if (woID != null) {
                        totalCnt++;
                    }
                }
            }
            logger.log(Level.FINE,"totalCnt={0}", totalCnt);
            long count = (long) totalCnt;
            // The int count is widened to long and stored boxed as a Long.
            craftPersonDetails.add(i + 1, count);

        }
        // Overdue count: the criteria is built on c, not on the per-status criteria from the loop,
        // and requires STATUSID "1" and ISOVERDUE "1".
        c2 = new Criteria(new Column("WorkOrderStates", "STATUSID"), "1", 0);
        c = c.and(c2);
        c2 = new Criteria(new Column("WorkOrderStates", "ISOVERDUE"), "1", 0);
        c = c.and(c2);

        sq.setCriteria(c);
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE,"compDO:::::::::::::::::::::::{0}", compDO);
        totalCnt = 0;
        if (compDO.containsTable(tableName)) {

            Iterator rows = compDO.getRows(tableName);

            while (rows.hasNext()) {
                row = (Row) rows.next();
                Long woID = (Long) row.get("WORKORDERID");
                if (woID != null) {
                    totalCnt++;
                }
            }
        }
        logger.log(Level.FINE,"totalCnt111111111={0}", totalCnt);
        long count = (long) totalCnt;
        // Slot 3 holds the overdue count.
        craftPersonDetails.add(3, count);
        logger.log(Level.FINE,"@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@craftPersonDetails={0}", craftPersonDetails);
        return craftPersonDetails;
    }
}
