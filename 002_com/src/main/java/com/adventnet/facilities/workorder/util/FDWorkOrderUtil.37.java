package com.adventnet.facilities.workorder.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.common.FDFieldDetail;
import com.adventnet.facilities.setup.util.FDAdminOperationalUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

/**
 * Helper methods for work orders: the cached work trade model, requester form fields, work order
 * types and the space attributes set on a request.
 */
public class FDWorkOrderUtil {
    private PersistenceRemote persistenceRemote = null;
    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());
    /**
     * Package-visible flag, false unless changed elsewhere. It gates the space fields in
     * getRequesterFieldDetails.
     */
    boolean isSpaceEnabled = false;

    /* Returns false only when neither the old nor the new site is referred at level 1 or 2 */
    private Boolean checkForSiteChange(Long oldSiteId, Long newSiteId) throws Exception {
        Long temp2 = null;
        if (oldSiteId != null) {
            Long temp1 = FDAdminOperationalUtil.getInstance().getReferedSiteID(oldSiteId, 1);
            temp2 = FDAdminOperationalUtil.getInstance().getReferedSiteID(oldSiteId, 2);
            if (temp1 == null && temp2 == null) {
                oldSiteId = null;
            }
        }
        if (newSiteId != null) {
            Long temp1 = FDAdminOperationalUtil.getInstance().getReferedSiteID(newSiteId, 1);
            temp2 = FDAdminOperationalUtil.getInstance().getReferedSiteID(newSiteId, 2);
            if (temp1 == null && temp2 == null) {
                newSiteId = null;
            }
        }
        // Both ids are null here when neither was given or neither has a level 1 or 2 reference.
        if (oldSiteId == null && newSiteId == null) {
            return false;
        }
        return true;
    }

    /* This method is used to retrieve all the work trade
    and craft person related details from the database */
    public JSONObject getWTCPModel() throws Exception {
        logger.log(Level.FINE, "inside getWTCPModel()::::");
        JSONObject wtcpJSON = null;
        try {
            ArrayList tableNames = new ArrayList();
            tableNames.add("WorkTradeDefinition");
            tableNames.add("CraftPersonDefinition");
            // The cache entry is registered against both table names, and the same list is passed
            // again on addToCache below.
            wtcpJSON = (JSONObject) CacheManager.getCacheRepository().getFromCache("WTCP_MODEL", tableNames, true);
            if (wtcpJSON == null) {
                //WTDO - DataObject storing details of all work trades.                     : Start
                SelectQuery wtSQL = new SelectQueryImpl(Table.getTable("WorkTradeDefinition"));
                wtSQL.addSelectColumn(Column.getColumn("WorkTradeDefinition", "*"));
                wtSQL.addSortColumn(new SortColumn(Column.getColumn("WorkTradeDefinition", "WTNAME"),
                        Boolean.TRUE));
                DataObject wtDO = DataAccess.get(wtSQL);
                //WTDO - DataObject storing details of all work trades.                     : End

                //CPDO - DataObject storing details of all craft persons.                   : Start
                SelectQuery cpSQL = new SelectQueryImpl(Table.getTable("CraftPersonDefinition"));
                cpSQL.addSelectColumn(Column.getColumn("CraftPersonDefinition", "*"));
                cpSQL.addSortColumn(new SortColumn(Column.getColumn("CraftPersonDefinition", "CRAFTPERSONNAME"),
                        Boolean.TRUE));
                DataObject cpDO = DataAccess.get(cpSQL);
                //CPDO - DataObject storing details of all craft persons.                   : End

                wtcpJSON = new JSONObject(); // Work Trade id as key, [name, craft persons, deleted flag] as value
                Iterator wtIter = wtDO.getRows("WorkTradeDefinition");
                while (wtIter.hasNext()) {
                    Row wtRow = (Row) wtIter.next();
                    Long wtkey = (Long) wtRow.get("WTID");
                    String wtvalue = (String) wtRow.get("WTNAME");

                    /*
                     * Set to false only if the status field of WT is 'ACTIVE', else true
                     */
                    Boolean iswtDeleted = true;
                    // A null STATUS leaves the trade flagged as deleted. Only a case-insensitive
                    // "ACTIVE" clears the flag.
                    if (wtRow.get("STATUS") != null) {
                        String status = (String) wtRow.get("STATUS");
                        iswtDeleted = !status.equalsIgnoreCase("ACTIVE");
                    }
                    JSONObject cpJSON = new JSONObject();
                    Criteria cpCR = new Criteria(Column.getColumn("CraftPersonDefinition", "WTID"), wtkey, 0);
                    // The rows returned here are not read, so cpJSON is still the empty object
                    // created above when it is stored in the list.
                    cpDO.getRows("CraftPersonDefinition", cpCR);
                    ArrayList wtCpArray = new ArrayList();
                    wtCpArray.add(wtvalue);
                    wtCpArray.add(cpJSON);
                    wtCpArray.add(iswtDeleted);
                    // Keys are the WTID as a string, so a lookup by Long needs toString(). The
                    // list order is fixed: index 0 is the name, 1 is the craft person JSON, 2 is
                    // the deleted flag.
                    wtcpJSON.put(wtkey.toString(), wtCpArray);
                }
                // The model is cached only after every trade has been added, so a failure part-way
                // through never leaves a partial model in the cache.
                CacheManager.getCacheRepository().addToCache("WTCP_MODEL", wtcpJSON, tableNames);
            }
            logger.log(Level.FINE, "WTCP ::::::::::::::: " + wtcpJSON.toString(4));
        } catch (Exception e) {
            // The exception is logged and not rethrown. The caller gets null if the failure came
            // before the JSONObject was created, otherwise a partly filled object.
            logger.log(Level.SEVERE, "Exception occured while getting WT CP Details:::: e :{0}", e);
        }
        return wtcpJSON;
    }
    /* This method is used to build the requester related field details */
    public ArrayList getRequesterFieldDetails(HashMap problemRow, ArrayList udfFields, HttpServletRequest request) throws Exception {
        ArrayList fields = new ArrayList();
        ArrayList nullArrayList = null;
        SDResourceBundle bnd = new SDResourceBundle(request);
        fields.add(new FDFieldDetail("REQUESTERID", bnd.getString("sdp.leftpanel.quickcreate.requestername"), problemRow.get("REQUESTERID"), (String) problemRow.get("REQUESTERNAME"), true));
        fields.add(new FDFieldDetail("EMAILID", bnd.getString("sdp.requests.viewrequest.emailaddress"), problemRow.get("MODEID"), (String) problemRow.get("EMAILID"), true));
        fields.add(new FDFieldDetail("CONTACTNUMBER", bnd.getString("sdp.requests.viewrequest.contactnumber"), problemRow.get("LEVELID"), (String) problemRow.get("CONTACTNUMBER"), true));
        fields.add(new FDFieldDetail("MOBILENO", bnd.getString("sdp.requests.viewrequest.mobilenumber"), problemRow.get("PRIORITYID"), (String) problemRow.get("MOBILENO"), true));
        fields.add(new FDFieldDetail("DEPARTMENTID", bnd.getString("sdp.admin.technician.listview.department"), problemRow.get("DEPARTMENTID"), (String) problemRow.get("DEPARTMENT"), true, "Pick List", UserAdminUtil.getInstance().populateDepartment()));
        if (problemRow.get("URegionID") != null) {
            fields.add(new FDFieldDetail("uregionID", bnd.getString("sdp.requests.viewrequest.regionname"), problemRow.get("URegionID"), (String) problemRow.get("URegionName"), true, "Pick List", FDAssetUtil.getInstance().populateRegion(problemRow.get("URegionID").toString())));
        } else {
            fields.add(new FDFieldDetail("uregionID", bnd.getString("sdp.requests.viewrequest.regionname"), problemRow.get("URegionID"), (String) problemRow.get("URegionName"), true, "Pick List", nullArrayList));
        }
        if (problemRow.get("USiteID") != null) {
            // The site pick list is built from URegionID, not USiteID, so a row with USiteID set
            // must also have URegionID set, or toString() throws.
            fields.add(new FDFieldDetail("usiteID", bnd.getString("sdp.requests.viewrequest.sitename"), problemRow.get("USiteID"), (String) problemRow.get("USiteName"), true, "Pick List", FDAssetUtil.getInstance().populateSite(problemRow.get("URegionID").toString())));
        } else {
            fields.add(new FDFieldDetail("usiteID", bnd.getString("sdp.requests.viewrequest.sitename"), problemRow.get("USiteID"), (String) problemRow.get("USiteName"), true, "Pick List", nullArrayList));
        }
        // Building, floor and room fields are added only when isSpaceEnabled is true. It starts as
        // false.
        if (isSpaceEnabled) {
            if (problemRow.get("UBuildingID") != null) {
                // An id of "0" means no selection, so the field is skipped. It is also skipped
                // when the pick list has no entries.
                if (!problemRow.get("UBuildingID").toString().equals("0")) {
                    // Building options come from USiteID, so USiteID must be non-null whenever a
                    // non-zero UBuildingID is present.
                    ArrayList buildings = FDAssetUtil.getInstance().populateBuilding(problemRow.get("USiteID").toString());
                    if (!buildings.isEmpty()) {
                        String level1DisplayName = FDAssetUtil.getInstance().getLevel1TypeNameForLevel1(new Long(problemRow.get("UBuildingID").toString())) + " " + bnd.getString("sdp.common.listview.name");
                        fields.add(new FDFieldDetail("ubuildingID", level1DisplayName, problemRow.get("UBuildingID"), (String) problemRow.get("UBuildingName"), true, "Pick List", buildings));
                    }
                }
            }
            if (problemRow.get("UFloorID") != null) {
                if (!problemRow.get("UFloorID").toString().equals("0")) {
                    // Floor options come from UBuildingID, so that key must be non-null whenever a
                    // non-zero UFloorID is present.
                    ArrayList floors = FDAssetUtil.getInstance().populateFloor(problemRow.get("UBuildingID").toString());
                    if (!floors.isEmpty()) {
                            String level2DisplayName = FDAssetUtil.getInstance().getLevel2TypeNameForLevel2(new Long(problemRow.get("UFloorID").toString())) + " " + bnd.getString("sdp.common.listview.name");
                        fields.add(new FDFieldDetail("ufloorID", level2DisplayName, problemRow.get("UFloorID"), (String) problemRow.get("UFloorName"), true, "Pick List", floors));
                    }
                }
            }
            if (problemRow.get("URoomID") != null) {
                if (!problemRow.get("URoomID").toString().equals("0")) {
                    // Room options come from UFloorID, so that key must be non-null whenever a
                    // non-zero URoomID is present.
                    ArrayList rooms = FDAssetUtil.getInstance().populateRoom(problemRow.get("UFloorID").toString());
                    if (!rooms.isEmpty()) {
                        String level3DisplayName = FDAssetUtil.getInstance().getLevel3TypeNameForLevel3(new Long(problemRow.get("URoomID").toString())) + " " + bnd.getString("sdp.common.listview.name");
                        fields.add(new FDFieldDetail("uroomID", level3DisplayName, problemRow.get("URoomID"), (String) problemRow.get("URoomName"), true, "Pick List", rooms));
                    }
                }
            }
        }
        if (udfFields != null) {
            for (int cnt = 0; cnt < udfFields.size(); cnt++) {
                ArrayList dets = (ArrayList) udfFields.get(cnt);
                // Each udf entry is a list: 0 the label, 1 the value, 2 the field name, 3 the
                // field type, 4 the options, read only for "Pick List". A null value at index 1
                // throws on toString().
                if (dets.get(3).toString().equals("Pick List")) {
                    fields.add(new FDFieldDetail((String) dets.get(2), (String) dets.get(0), dets.get(1).toString(), dets.get(1).toString(), true, dets.get(3).toString(), (ArrayList) dets.get(4)));
                } else {
                    fields.add(new FDFieldDetail((String) dets.get(2), (String) dets.get(0), dets.get(1).toString(), dets.get(1).toString(), true, dets.get(3).toString(), null));
                }
            }
        }
        return fields;
    }
    /* This method is used to retrieve the work trade name for the given work trade id from the database */
    public String getWorkTradeName(Long wtID) throws Exception {
        String wtName = null;
        Column coln = new Column("WorkTradeDefinition", "WTID");
        DataObject woDO = persistenceRemote.get("WorkTradeDefinition", new Criteria(coln, wtID, 0));
        // Null is returned when no trade has this id.
        if (woDO.containsTable("WorkTradeDefinition")) {
            Row row = woDO.getFirstRow("WorkTradeDefinition");
            wtName = (String) row.get("WTNAME");
        }
        return wtName;
    }
    /* This method is used to retrieve the enabled work order types from the database */
    public Hashtable getWorkOrderTypes() throws Exception {
        String tableName = "WorkOrderTypeDefinition";
        Hashtable woHash = new Hashtable();
        SelectQueryImpl sql = new SelectQueryImpl(new Table(tableName));
        sql.addSelectColumn(new Column(tableName, "*"));
        DataObject woDO = persistenceRemote.get(sql);
        if (woDO.containsTable(tableName)) {
            Iterator it = woDO.getRows(tableName);
            while (it.hasNext()) {
                Row wotypeRow = (Row) it.next();
                Long id = (Long) wotypeRow.get("TYPEID");
                // TYPE must be non-null, because equalsIgnoreCase is called on it directly.
                String name = (String) wotypeRow.get("TYPE");

                // Only the "Asset" and "Space" types are returned, each only while its module is
                // enabled. The name match ignores case, and every other type is left out.
                if (name.equalsIgnoreCase("Asset")) {
                    if (FDServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
                        woHash.put(id, name);
                    }
                } else if (name.equalsIgnoreCase("Space")) {
                    if (FDServiceDeskUtil.getInstance().isModuleEnabled("Space")){
                        woHash.put(id, name);
                    }
                }
            }
        }
        logger.log(Level.FINE, "woHash::::::::::{0}", woHash);
        return woHash;
    }
    /* This method is used to retrieve work order type related details for the particular work order id from the database */
    public String getWorkOrderType(Long woID) throws Exception {
        String tableName = "WorkOrder";
        String tableName1 = "WorkOrderTypeDefinition";
        Hashtable woHash = new Hashtable();
        SelectQueryImpl sql = new SelectQueryImpl(new Table(tableName));
        String[] col1 = new String[]{"TYPEID"};
        Join join1 = new Join(tableName, tableName1, col1, col1, 1);
        sql.addJoin(join1);
        sql.addSelectColumn(new Column(tableName, "*"));
        sql.addSelectColumn(new Column(tableName1, "*"));

        Criteria c = new Criteria(new Column(tableName, "WORKORDERID"), woID, 0);
        sql.setCriteria(c);
        logger.log(Level.FINE, "sql in getWorkOrderType::::::{0}", sql);
        DataObject woDO = persistenceRemote.get(sql);
        String typeName = null;
        if (woDO.containsTable(tableName1)) {
            Iterator it = woDO.getRows(tableName1);
            while (it.hasNext()) {
                Row wotypeRow = (Row) it.next();
                Long id = (Long) wotypeRow.get("TYPEID");
                typeName = (String) wotypeRow.get("TYPE");
                logger.log(Level.FINE, "typeName::::::::::{0}", typeName);
                if (typeName.equalsIgnoreCase("Asset")) {
                    if (FDServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
                        return typeName;
                    }
                } else if (!typeName.equalsIgnoreCase("Space")) {
                    return typeName;
                } else {
                    if (FDServiceDeskUtil.getInstance().isModuleEnabled("Space")) {
                        // Space feature check
                        return typeName;
                    }
                }
            }
        }
        // Null when the work order has no type row. Otherwise this is the TYPE of the last row
        // read.
        return typeName;
    }
    /**
     * Reads the space mappings of one work order and sets site, building, floor and room models as
     * request attributes.
     */
    public void setSpaceDetailsCVs(Long woID, HttpServletRequest request) throws Exception {

        Criteria c = new Criteria(new Column("WorkOrderSpaceMapping", "WORKORDERID"), woID, 0);
        SelectQueryImpl sqlImpl = new SelectQueryImpl(new Table("WorkOrderSpaceMapping"));
        sqlImpl.addSelectColumn(new Column("WorkOrderSpaceMapping", "*"));
        sqlImpl.setCriteria(c);
        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqlImpl);
        ArrayList<Long> siteList = new ArrayList<Long>();
        ArrayList<Long> buildingList = new ArrayList<Long>();
        ArrayList<Long> floorList = new ArrayList<Long>();
        ArrayList<Long> roomList = new ArrayList<Long>();
        if (dobj.containsTable("WorkOrderSpaceMapping")) {
            Iterator it = dobj.getRows("WorkOrderSpaceMapping");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                // LEVELID is unboxed into a primitive, so a row with a null LEVELID throws a
                // NullPointerException. Levels 0 to 3 map to site, building, floor and room, and
                // any other level is silently ignored.
                long levelID = (Long) row.get("LEVELID");
                if (levelID == 0) {
                    Long siteID = (Long) row.get("SPACEID");
                    siteList.add(siteID);
                } else if(levelID == 1) {
                    Long buildingID = (Long) row.get("SPACEID");
                    buildingList.add(buildingID);
                } else if(levelID == 2) {
                    Long floorID = (Long) row.get("SPACEID");
                    floorList.add(floorID);
                } else if(levelID == 3) {
                    Long roomID = (Long) row.get("SPACEID");
                    roomList.add(roomID);
                }
            }
            logger.log(Level.FINE, "siteList:::{0}", siteList);
            logger.log(Level.FINE, "buildingList:::{0}", buildingList);
            logger.log(Level.FINE, "floorList:::{0}", floorList);
            logger.log(Level.FINE, "roomList:::{0}", roomList);
            // Each request attribute is set only when its level has at least one mapping. With no
            // mapping rows at all, none of the four attributes is set.
            if (!siteList.isEmpty()) {
                request.setAttribute("SiteCVModel", getWOSiteCVModel(siteList));
            }
            if (!buildingList.isEmpty()) {
                request.setAttribute("BuildingCVModel", getWOBuildingCVModel(buildingList));
            }
            if (!floorList.isEmpty()) {
                request.setAttribute("FloorCVModel",  getWOFloorCVModel(floorList));
            }

            if (!roomList.isEmpty()) {
                request.setAttribute("RoomCVModel",  getWORoomCVModel(roomList));
            }
        }

    }
}
