/*
 * Renders list-view tables for spaces, leases, assets and work-order schedules by producing HTML
 * for each column header and cell. initCellRendering runs once per view and, depending on the
 * view's unique id, fills instance maps with precomputed HTML fragments, counts and names, keyed
 * by building, floor, room, room type, organization or lease id. renderCell then runs once per
 * cell, looks up the row's id in those maps (falling back to "0" or "-"), applies special links,
 * and finishes with constructActionLink and processRendererProps. The maps are created only in
 * initCellRendering, so it must run before renderCell. renderHeader and checkIfColumnRendererable
 * share the lazily loaded ColumnAliases rows and udfTableName to label and show or hide UDF
 * columns.
 */
package com.adventnet.facilities.common.listview;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.DefaultTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This Class is a sub-class for DefaultTransformer.
 * Handles the common methods for Rendering the values in the List View
 *
 */
public class FDDefaultTransformer extends DefaultTransformer {
    /**
     * Menu item data for the column's action, set only by initLinkForActionName; while it is
     * non-null, renderCell adds an action link to every cell it renders, because nothing here
     * clears it.
     */
    private DataObject actionDataObj = null;
    /**
     * ColumnAliases rows for the view's UDF table, loaded on first use by initCellRendering or
     * checkIfColumnRendererable and then reused; stays null when the view model has no
     * UDF_FIELDS_TABLE feature.
     */
    private DataObject columnAliasDataObj = null;
    /**
     * Table name that the ColumnAliases rows are matched against; set from the model feature in
     * fetchColumnAliasDO, with a "Resource_Fields" fallback for AssetView in
     * checkIfColumnRendererable.
     */
    private String udfTableName = null;
    /**
     * Occupancy-bar HTML (StringBuilder) keyed by building id for SpaceList/BulkSpaceList, floor
     * id for BuildingList and room id for FloorList; renderCell also adds composite String keys
     * for OccList/VaccList. Read for the ROOMSTATUS column.
     */
    private HashMap numOfTasks = null;
    /**
     * For FloorList, holds per room id either the escaped room standard text or a booking link;
     * read for the ROOMSTANDARDNAME column.
     */
    private HashMap roomBookingHash = null;
    /**
     * Organization name keyed by the LANDLORD_ID read in initCellRendering; read for LANDLORDNAME
     * in the leased list views.
     */
    private HashMap landlordHash = null;
    /**
     * Organization name keyed by the TENANT_ID read in initCellRendering; read for TENANTNAME in
     * the leased list views.
     */
    private HashMap tenantHash = null;
    /**
     * Total room count wrapped in a span, keyed by floor id (BuildingList) or building id (space
     * lists); read for NOOFROOMS.
     */
    private HashMap numOfRooms = null;
    /**
     * Count of rooms with the "User" room standard, as span HTML keyed by floor or building id;
     * read for ASSIGNABLEROOM.
     */
    private HashMap numOfAssignableRooms = null;
    /**
     * Count of rooms with the "Service" room standard, as span HTML keyed by floor or building id;
     * read for SERVICEROOM.
     */
    private HashMap numOfServiceRooms = null;
    /**
     * Count of rooms with the "Conference" room standard, as span HTML keyed by floor or building
     * id; read for BOOKABLEROOM.
     */
    private HashMap numOfBookableRooms = null;
    /**
     * Resource text per room type id, from FDAssetUtil, for the RESOURCENAMES column of
     * RoomTypeList.
     */
    private HashMap resourceCountHash = null;
    /**
     * Room category text per room type id, for the ROOMCATEGORY column of RoomTypeList.
     */
    private HashMap roomCategoryHash = null;
    /**
     * Floor count span keyed by building id, filled only for the space lists and read for
     * NOOFFLOORS.
     */
    private HashMap numOfFloors = null;
    /**
     * Formatted lease start date keyed by the landlord id and by the tenant id, so STARTDATE can
     * be found through either.
     */
    private HashMap startDateHash = null;
    /**
     * Formatted lease end date keyed like startDateHash, read for ENDDATE.
     */
    private HashMap endDateHash = null;
    private HashMap acqHash = null;
    private HashMap expiryHash = null;
    private HashMap warrantyHash = null;
    /**
     * Total seat count span keyed by floor id (BuildingList) or building id (space lists); read
     * for TOTALSEATCOUNT.
     */
    private HashMap seatCntHash = null;
    /**
     * Lease type per LeaseID; for PropertyListView it is replaced by the map from
     * FDAssetUtil.getleaseHash("leaseType").
     */
    private HashMap leaseType = null;
    /**
     * Person name per LeaseID, replaced for PropertyListView by getleaseHash("leasePerson"); its
     * icon depends on leaseType.
     */
    private HashMap leasePerson = null;

    /**
     * Escapes the five characters that matter in element text and in single- or double-quoted
     * attributes. A null value becomes the text "null". For example, A&B<1> becomes
     * A&amp;B&lt;1&gt;.
     */
    private static String escapeHtml(Object value) {
        // String.valueOf turns a null argument into the four characters null instead of throwing.
        String s = String.valueOf(value);
        // The initial capacity equals the input length; each entity makes the output longer, so
        // the builder grows past it when needed.
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                // The numeric reference is used for the single quote so that values placed inside
                // single-quoted attributes, as the links in this class do, cannot end the
                // attribute.
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Fetch the rows for UDF Fields Datatable.
     * @return DataObject of UDF Fields.
     * @param transCtx
     * @throws Exception
     */
    private DataObject fetchColumnAliasDO(TransformerContext transCtx) throws Exception {
        // The model's feature value names the UDF table; when it is absent no query runs and the
        // method returns null, leaving columnAliasDataObj null.
        udfTableName = (transCtx.getViewContext().getModel().getFeatureValue("UDF_FIELDS_TABLE"));
        if (udfTableName != null) {
            SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
            Column col = new Column("ColumnAliases", "TABLENAME");
            sql.addSelectColumn(col);
            sql.addSelectColumn(new Column("ColumnAliases", "COLUMNALIASESID"));
            sql.addSelectColumn(new Column("ColumnAliases", "COLUMNNAME"));
            sql.addSelectColumn(new Column("ColumnAliases", "ALIASNAME"));
            sql.addSelectColumn(new Column("ColumnAliases", "DEFAULT_VALUE"));
            // Only aliases of this one table are loaded, with name, alias and default value, so
            // that header labels and visibility checks can scan them in memory without further
            // queries.
            sql.setCriteria(new Criteria(col, udfTableName, QueryConstants.EQUAL));
            return ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        }
        return null;
    } 


/**
     * Method for fetching the Building Definition.
     * @return HashMap with BuildingID
     * @throws Exception
     */
    public HashMap getAllBuildings() throws Exception {
        // Only BUILDINGID is read from the result; the map is used as a set of ids, with each key
        // mapped to itself.
        String tableName = "BuildingDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "BUILDINGID"));
        sq.addSelectColumn(new Column(tableName, "BUILDINGNAME"));

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        HashMap tm = new HashMap();
        // Returning at once on an empty result skips getRows, so the caller gets an empty map
        // rather than null.
        if (dObject.isEmpty()) {
            return tm;
        }
        Iterator domains = dObject.getRows(tableName);
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            Long domainId = (Long) row.get("BUILDINGID");
            tm.put(domainId, domainId);
        }
        return tm;
    }

    /**
     * Method for fetching the Floor Definition.
     * @return HashMap with FloorId
     * @throws Exception
     */
    public HashMap getAllFloors() throws Exception {
        // Selects every floor with no criteria, so the result covers floors of all buildings; as
        // with buildings, each id is mapped to itself.
        String tableName = "FloorDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "FLOORID"));
        sq.addSelectColumn(new Column(tableName, "FLOORNAME"));

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        HashMap tm = new HashMap();
        if (dObject.isEmpty()) {
            return tm;
        }
        Iterator domains = dObject.getRows(tableName);
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            Long domainId = (Long) row.get("FLOORID");
            tm.put(domainId, domainId);
        }
        return tm;
    }

    /**
     * To get total number of floors in the building
     * @param bId
     * @return numOfFloors .
     */
    public Long getTotalFloors(Long bId) throws Exception{
        // Opens its own connection and statement, apart from the connection that initCellRendering
        // holds open while it calls this method.
        java.sql.Connection conn = RelationalAPI.getInstance().getConnection();
        java.sql.Statement stmt = conn.createStatement();
        ResultSet rst = null;
        Long floor = null;
        try{
            // Counts the FloorDefinition rows whose BUILDINGID equals the given id, written as a
            // quoted literal in the SQL text.
            String query = new String("select count(BUILDINGID) from FloorDefinition where BUILDINGID='"+bId+"';");
            rst = stmt.executeQuery(query.toString());
            // The count query gives one row; the loop keeps the last value read, and getLong is
            // autoboxed into the Long result.
            while(rst.next()){
                floor = rst.getLong(1);
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally{
             // The result set, statement and connection are closed in that order even after a
             // failure; the result set is null if executeQuery threw.
             if(rst != null) rst.close();
            stmt.close();
            conn.close();
        }
        return floor;
    }

    /** 
     * Override method used for Rendering the values for the List View Columns.
     * This method is called once for the List view. 
     * Supports different tabs which make use of this method for the common List View page.
     * @param transCtx
     * @throws Exception
     */
    public void initCellRendering(TransformerContext transCtx) throws Exception {
        // The alias rows are loaded at most once per transformer instance, whichever of this
        // method or checkIfColumnRendererable runs first.
        if (columnAliasDataObj == null) {
            columnAliasDataObj = fetchColumnAliasDO(transCtx);
        }
        transCtx.getDisplayName();
        // The view's unique id picks which branch below fills the maps; an id matching no branch
        // leaves all maps empty.
        String id = transCtx.getViewContext().getUniqueId();
        // Buildings are read for every view, but only the SpaceList/BulkSpaceList branch uses
        // them.
        HashMap buildingIdHash = getAllBuildings();
        // One connection and statement serve all queries of the branches; rst is reassigned per
        // query, and the finally block closes whatever is open.
        java.sql.Connection conn = RelationalAPI.getInstance().getConnection();
        java.sql.Statement stmt = conn.createStatement();
        // Every map is recreated on each call, so entries from a previous rendering of the same
        // instance cannot show up in this one.
        numOfTasks = new HashMap();
        roomBookingHash = new HashMap();
        numOfFloors = new HashMap();
        numOfRooms = new HashMap();
        numOfAssignableRooms = new HashMap();
        numOfServiceRooms = new HashMap();
        numOfBookableRooms = new HashMap();
        resourceCountHash = new HashMap();
        roomCategoryHash = new HashMap();
        leaseType = new HashMap();
        leasePerson = new HashMap();
        landlordHash = new HashMap();
        tenantHash = new HashMap();
        startDateHash = new HashMap();
        endDateHash = new HashMap();
        expiryHash = new HashMap();
        acqHash = new HashMap();
        warrantyHash = new HashMap();
        seatCntHash = new HashMap();
        String color = null;
        ResultSet rst = null;
        try {
            // The three leased views share one branch, which reads landlord, tenant and dates from
            // the context at initialization, so it fills at most one landlord and one tenant
            // entry.
            if ((id.equals("LeasedBuildingList"))||(id.equals("LeasedFloorList"))||(id.equals("LeasedRoomList"))) {
                Long lId = (Long) transCtx.getAssociatedPropertyValue("LANDLORD_ID");
                Long tId = (Long) transCtx.getAssociatedPropertyValue("TENANT_ID");
                Long startDate = (Long) transCtx.getAssociatedPropertyValue("START_DATE");
                Long endDate = (Long) transCtx.getAssociatedPropertyValue("END_DATE");
                String leaseStart = null;
                String leaseEnd= null;
                if(startDate != null){
                   // The pattern dd MMM yyyy gives a two-digit day, a short month name and a
                   // four-digit year; renderCell shows these strings as they are.
                   leaseStart = DateTime.longdateToString(startDate, "dd MMM yyyy");
                }
                if(endDate != null){
                    leaseEnd = DateTime.longdateToString(endDate, "dd MMM yyyy");
                }
                String landlordName = null;
                String tenantName = null;
                String query = null;
                Long orgId = null;
                if(lId != null){
                    // The organization row is read by position: column 1 as the org id and column
                    // 2 as the name, so the order of the table's columns matters for select *.
                    query = "select * from AaaOrganization a where a.ORG_ID='" + lId + "';";
                    rst = stmt.executeQuery(query.toString());
                    while (rst.next()) {
                        orgId = rst.getLong(1);
                        landlordName = rst.getString(2);
                        landlordHash.put(lId, landlordName);
                        // Dates are stored only when both start and end are present, under the
                        // landlord key here and the tenant key below, so renderCell can find them
                        // from either id.
                        if((startDate != null) && (endDate!= null)){
                            startDateHash.put(lId, leaseStart);
                            endDateHash.put(lId, leaseEnd);
                        }
                    }
                }
                if(tId != null){
                    query = "select * from AaaOrganization a where a.ORG_ID='" + tId + "';";
                    // Executing again on the same statement closes the previous result set, as
                    // JDBC requires, so only the last one needs closing in finally.
                    rst = stmt.executeQuery(query.toString());
                    while (rst.next()) {
                        orgId = rst.getLong(1);
                        tenantName = rst.getString(2);
                        tenantHash.put(tId, tenantName);
                        if((startDate != null) && (endDate!= null)){
                            startDateHash.put(tId, leaseStart);
                            endDateHash.put(tId, leaseEnd);
                        }
                    }
                }
            } else if (id.equals("BuildingList")) {
                Long bd = (Long) transCtx.getAssociatedPropertyValue("BUILDINGID");
                // Every floor in the database is processed, not only floors of the associated
                // BUILDINGID, and each costs several FDAssetUtil calls.
                HashMap floorIdHash = getAllFloors();
               	Long value = null;
                if (floorIdHash != null) {
                    for (Iterator e = floorIdHash.keySet().iterator(); e.hasNext();) {
                        value = (Long) e.next();
                        int numOfRoomsPerFloor = 0;
                        // Seat counts for the floor: the total and the assigned number; the bar
                        // below shows the vacant share.
                        int totalEmpCnt = FDAssetUtil.getInstance().getTotalEmployeeCount("floor", value);
                        int assignedEmpCnt = FDAssetUtil.getInstance().getAssignedEmployeeCount("floor", value);
                        int per = 0;
                        // per is the vacant percentage in integer arithmetic; for example, total
                        // 10 and assigned 4 give (6*100)/10 = 60. When the total is 0, per stays
                        // 0.
                        if (totalEmpCnt != 0) {
                            // With a positive total and nobody assigned, per is set to 100
                            // directly; the formula would give (10*100)/10 = 100 for total 10 as
                            // well.
                            if ((assignedEmpCnt == 0) && (assignedEmpCnt < totalEmpCnt)) {
                                per = 100;
                            } else {
                                per = (((totalEmpCnt - assignedEmpCnt) * 100) / totalEmpCnt);
                            }
                        }
                        // Colour bands: per up to 30 gives none, 31 to 60 gives blue, above 60
                        // gives green; for example, total 3 and assigned 1 give 200/3 = 66, which
                        // is green.
                        if ((per <= 30)) {
                            color = "none";
                        } else if ((per > 30) && (per <= 60)) {
                            color = "blue";
                        } else {
                            color = "green";
                        }

                        StringBuilder sb = new StringBuilder();
                        StringBuilder roomInfo = new StringBuilder();
						// A result of -1 from getRooms_RoomStandard is shown as 0, so none of the
						// three room-standard spans ever prints -1.
						int assignableRoomCnt = FDAssetUtil.getInstance().getRooms_RoomStandard("floor",value,"User");
						if(assignableRoomCnt == -1){
							assignableRoomCnt = 0;
						}
						int serviceRoomCnt = FDAssetUtil.getInstance().getRooms_RoomStandard("floor",value,"Service");
						if(serviceRoomCnt == -1){
							serviceRoomCnt = 0;
						}
						int bookableRoomCnt = FDAssetUtil.getInstance().getRooms_RoomStandard("floor",value,"Conference");
						if(bookableRoomCnt == -1){
							bookableRoomCnt = 0;
						}
                        StringBuilder numOfAssgCnt = new StringBuilder();
                        numOfAssgCnt.append("<span><b><i>"+assignableRoomCnt+"</i></b></span>"); 
                        StringBuilder noOfServiceRoom = new StringBuilder();
                        noOfServiceRoom.append("<span><b><i>"+serviceRoomCnt+"</i></b></span>");
                        StringBuilder numOfBookableRoom = new StringBuilder();
                        numOfBookableRoom.append("<span><b><i>"+bookableRoomCnt+"</i></b></span>");
                        int totalRoomCnt = FDAssetUtil.getInstance().getAllRoomCountInFloor(value);
                        StringBuilder numRooms = new StringBuilder();
                        numRooms.append("<span><b><i>"+totalRoomCnt+"</i></b></span>");  
                        StringBuilder numOfSeats = new StringBuilder();
                        numOfSeats.append("<span><b><i>"+ totalEmpCnt +"</i></b></span>");
                        seatCntHash.put(value, numOfSeats);
                        // Three cases: a positive total not exceeded gives the coloured bar
                        // linking to TotalRooms.cc; assigned above total gives a full orange
                        // Occupied bar; otherwise No Rooms. Total 0 with assigned 0 reaches No
                        // Rooms, but total -1 with assigned 0 reaches Occupied, since 0 > -1.
                        if (totalEmpCnt != 0 && totalEmpCnt != -1 && assignedEmpCnt <= totalEmpCnt) {
                            // per sets both the width of the filled part and the left margin of
                            // the marker, so both move together; for example, 60 places the marker
                            // at 60%.
                            sb.append("<a class='progress " + color + "' href='TotalRooms.cc?FLOORID=" + value + "&amp;'>" + "<em><p><strong>Vacant</strong>" + (totalEmpCnt - assignedEmpCnt) + "</p>" + "<p><strong>Occupied</strong>" + assignedEmpCnt + "</p>" + "<p><strong>Total</strong>" + totalEmpCnt + "</p></em>" + "<span><b style='width:" + per + "%'></b><b class='rt' style='margin-left: " + per + "%;'></b><i>" + per + "%</i></span></a>");
                        } else if (assignedEmpCnt > totalEmpCnt) {
                            // Here the vacant figure is negative; for example, total 5 and
                            // assigned 7 print Vacant -2.
                            sb.append("<a class='progress orange' href='TotalRooms.cc?FLOORID=" + value + "&amp;'><em><p><strong>Vacant</strong>" + (totalEmpCnt - assignedEmpCnt) + "</p><p><strong>Occupied</strong>" + assignedEmpCnt + "</p><p><strong>Total</strong>" + totalEmpCnt + "</p></em>" + "<span><b style='width:100%'></b><i>Occupied</i></span></a>");
                        } else {
                            sb.append("<a class='progress orange'><span><b style='width:100%'></b><i>No Rooms</i></span></a>");
                        }
                        // Keyed by the Long floor id; renderCell finds the entry only if the row's
                        // FLOORID value is an equal Long.
                        numOfTasks.put(value, sb);
                        numOfRooms.put(value, numRooms);
        				numOfAssignableRooms.put(value, numOfAssgCnt);
                        numOfServiceRooms.put(value, noOfServiceRoom);
                        numOfBookableRooms.put(value, numOfBookableRoom);
                    }
                }
            } else if (id.equals("RoomTypeList")) {
                // Room type ids are the keys; each id gets its resource and category text, and
                // renderCell matches it against ROOMTYPEID.
                Hashtable roomTypeHash = FDAssetUtil.getInstance().getAllRoomTypes();
                for (Iterator roomTypeIt = roomTypeHash.keySet().iterator(); roomTypeIt.hasNext();) {
                    Long key = (Long) roomTypeIt.next();
                    String name = (String) roomTypeHash.get(key);
                    String resourecAndCnt = FDAssetUtil.getInstance().getAllResourcesForRooms(key);
                    String roomCategory = FDAssetUtil.getInstance().getAllRoomCategoryForRooms(key);
                    resourceCountHash.put(key, resourecAndCnt);
                    roomCategoryHash.put(key, roomCategory);
                }
            } else if(id.equals("FloorList"))   {
                // With a FLOORID, rooms of that floor are loaded; without it,
                // getRoomDetailsForSpace supplies the rooms.
                Long fid = (Long) transCtx.getAssociatedPropertyValue("FLOORID");
                Long value = null;
                try {
                    CVTableModel cvModel = null;
                    if (fid != null) {
                        cvModel = FDAssetUtil.getInstance().getRoomDetailsForFloor(fid);
                    } else {
                        cvModel = FDAssetUtil.getInstance().getRoomDetailsForSpace();
                    }
                    // Model columns are 0 room id (Long), 1 total seats (Number), 2 assigned
                    // seats (Number) and 3 room standard (String); 1 and 3 are null for a room of no room type.
                    int totalRows = cvModel.getRowCount();
                    if (totalRows > 0) {
                        for (int rI = 0; rI < totalRows; rI++) {
                            value = (Long) cvModel.getValueAt(rI, 0); //room id
                            Number seats = (Number) cvModel.getValueAt(rI, 1);
                            // A room with no seat number counts as 0 seats; the assigned count is
                            // cast without a null check.
                            int totalEmpCnt = seats == null ? 0 : seats.intValue(); //empCnt
                            int assignedEmpCnt = ((Number) cvModel.getValueAt(rI, 2)).intValue(); //assignedCnt
                            String roomStandard = ((String)cvModel.getValueAt(rI, 3)); //roomStandard
                            StringBuilder sb = new StringBuilder();
                            int per = 0;
                                // Unlike BuildingList, a zero total gives per 100 here, so such
                                // rooms fall in the green band.
                                if (totalEmpCnt != 0) {
                                per = (((totalEmpCnt - assignedEmpCnt)*100) / totalEmpCnt);
                                } else {
                                per = 100;
                                }
                                if ((per <= 30)) {
                                color = "none";
                            } else if ((per > 30) && (per <= 60)) {
                                color = "blue";
				        } else {
                                color = "green";
                            }
                            StringBuilder sb1 = new StringBuilder();
                            // Only rooms of the "User" standard get an occupancy bar. Assigned at
                            // or above total gives Occupied (also total 0 with assigned 0);
                            // assigned between 1 and total-1 gives the coloured bar; nobody
                            // assigned with a positive total gives Vacant. For example, total 4
                            // and assigned 1 give per 75, green.
                            if("User".equals(roomStandard)){
                                if ((totalEmpCnt == assignedEmpCnt) || (assignedEmpCnt > totalEmpCnt)) {
                                    sb.append("<a class='progress orange'><span><b style='width:100%'></b><i>Occupied</i></span></a>");
                                } else if (totalEmpCnt > assignedEmpCnt && totalEmpCnt != 0 && assignedEmpCnt != 0) {
                                    sb.append("<a class='progress " + color + "' href='javascript:void(0);'><em><p><strong>Vacant</strong>" + (totalEmpCnt - assignedEmpCnt) + "</p>" + "<p><strong>Occupied</strong>" + assignedEmpCnt + "</p>" + "<p><strong>Total</strong>" + totalEmpCnt + "</p></em>" + "<span><b style='width: " + per + "%;'></b><b class='rt' style='margin-left: " + per + "%;'></b><i>" + per + "%</i></span></a>");
                                } else if(assignedEmpCnt == 0) {
                                    sb.append("<a class='progress green'><span><b style='width:100%'></b><i>Vacant</i></span></a>");
                                }
                            }else{
                                // Other rooms show their standard name on a blue bar; a null name
                                // prints as null after escaping.
                                sb.append("<a class='progress blue'><span><b style='width:100%'></b><i>"+escapeHtml(roomStandard)+"</i></span></a>");
                            }
                            // For conference rooms the standard name becomes a link to
                            // RoomBookingView.do, carrying today's booking date and the room name,
                            // both escaped because they sit inside a single-quoted href.
                            boolean isConfRoom= FDAssetUtil.getInstance().isConferenceLevel3(value);
                            if(isConfRoom){
                                String date = FDAssetUtil.getInstance().getDateTodayForBooking();
                                String roomName = FDAssetUtil.getInstance().getRoomName(value);
                                // The parameters are joined with &amp; because the link is written
                                // into HTML; the browser reads them back as plain &.
                                sb1.append("<a href='RoomBookingView.do?ROOMID="+ value + "&amp;CALPROPS=" + escapeHtml(date)+"&amp;ROOMNAME=" + escapeHtml(roomName) + "&amp;' class='listStyleLink bookRoom' style='text-decoraton:underline !important; font-size:10px !important;'>"+escapeHtml(roomStandard)+"</a>");
                            }else{
                                sb1.append(escapeHtml(roomStandard));
                            }
                            // Both maps are keyed by room id, which renderCell reads from ROOMID
                            // for ROOMSTATUS and ROOMSTANDARDNAME.
                            numOfTasks.put(value, sb);
                            roomBookingHash.put(value,sb1);
                        }	
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (id.equals("SpaceList") || id.equals("BulkSpaceList")) {
                Long sid = (Long) transCtx.getAssociatedPropertyValue("SITEID");
                // An empty building map skips the branch, so every space-list cell falls back to
                // "0".
                if (buildingIdHash != null && buildingIdHash.size() > 0) {
                    Long value = null;
                    for (Iterator e = buildingIdHash.keySet().iterator(); e.hasNext();) {
                        value = (Long) e.next();
                        // The left joins keep a building with no floors or rooms as a single
                        // grouped row with count 0, so each building gives exactly one row.
                        String query = new String("select b.BUILDINGID,count(r.ROOMID) from BuildingDefinition b LEFT JOIN FloorDefinition f on b.BUILDINGID = f.BUILDINGID LEFT JOIN RoomDefinition r on f.FLOORID = r.FLOORID where b.BUILDINGID='" + value + "' group by b.BUILDINGID;");
                        // getTotalFloors opens and closes a separate connection once for each
                        // building.
                        Long totalFloorCount =getTotalFloors(value);
                        rst = stmt.executeQuery(query.toString());
                        int totalEmpCnt = FDAssetUtil.getInstance().getTotalEmployeeCount("building", value);
                        int assignedEmpCnt = FDAssetUtil.getInstance().getAssignedEmployeeCount("building", value);
                        Long changeId = null;
                        Long numOfRoom = null;
                        int per = 0;
                        while (rst.next()) {
                            changeId = rst.getLong(1);
                            // numOfRoom stays null when the joined room count is 0, which chooses
                            // the No Rooms bar below.
                            if(rst.getLong(2) != 0){
                                numOfRoom = rst.getLong(2); 
                            }
                           // Here per is 100 both when nobody is assigned and when assigned
                           // exceeds total; for example, total 20 and assigned 15 give (5*100)/20
                           // = 25, band none.
                           if (assignedEmpCnt != 0 && assignedEmpCnt <= totalEmpCnt) {
                                per = (((totalEmpCnt - assignedEmpCnt)*100) / totalEmpCnt);
                            } else {
                                per = 100;
                            }
                            if ((per <= 30)) {
                                color = "none";
                            } else if ((per > 30) && (per <= 60)) {
                                color = "blue";
                            } else {
                                color = "green";
                            }
                            
                            StringBuilder sb = new StringBuilder();
                        StringBuilder roomInfo = new StringBuilder();
                            StringBuilder numRooms = new StringBuilder();
                            // The NOOFROOMS span uses getRoomCountForBuilding, while the SQL count
                            // above only decides whether No Rooms is shown.
                            int numOfRoomsForBuilding = FDAssetUtil.getInstance().getRoomCountForBuilding(value);
						int serviceRoomCnt = FDAssetUtil.getInstance().getRooms_RoomStandard("building",value,"Service");
						if(serviceRoomCnt == -1){
							serviceRoomCnt = 0;
						}
						int bookableRoomCnt = FDAssetUtil.getInstance().getRooms_RoomStandard("building",value,"Conference");
						if(bookableRoomCnt == -1){
							bookableRoomCnt = 0;
						}
						int assignableRoomCnt = FDAssetUtil.getInstance().getRooms_RoomStandard("building",value,"User");
						if(assignableRoomCnt == -1){
							assignableRoomCnt = 0;
						}
                            StringBuilder numOfAssgCnt = new StringBuilder();
                            numOfAssgCnt.append("<span><b><i>"+assignableRoomCnt+"</i></b></span>");
                            StringBuilder noOfServiceRoom = new StringBuilder();
                            noOfServiceRoom.append("<span><b><i>"+serviceRoomCnt+"</i></b></span>");
                            StringBuilder numOfBookableRoom = new StringBuilder();
                            numOfBookableRoom.append("<span><b><i>"+bookableRoomCnt+"</i></b></span>");
                            numRooms.append("<span><b><i>"+numOfRoomsForBuilding+"</i></b></span>"); 
                            StringBuilder numOfSeats = new StringBuilder();
                            numOfSeats.append("<span><b><i>"+ totalEmpCnt+"</i></b></span>");
                            // Entries are keyed by changeId, the BUILDINGID read back from the SQL
                            // row, which matches the loop's building id.
                            seatCntHash.put(changeId, numOfSeats);
                            // Three cases: no rooms gives the plain orange bar; assigned above
                            // total gives a full orange Occupied bar linking to TotalRooms.cc;
                            // otherwise the coloured vacancy bar with the same link.
                            if(numOfRoom == null){
                                sb.append("<a class='progress orange'><span><b style='width:100%'></b><i>No Rooms</i></span></a>");
                            } else if(assignedEmpCnt > totalEmpCnt){
                                sb.append("<a class='progress orange' href='TotalRooms.cc?BUILDINGID=" + value + "&amp;'><em><p><strong>Vacant</strong>" + (totalEmpCnt - assignedEmpCnt) + "</p>" + "<p><strong>Occupied</strong>" + assignedEmpCnt + "</p>" + "<p><strong>Total</strong>" + totalEmpCnt + "</p></em>" + "<span><b style='width:100%;'></b><i>Occupied</i></span></a>");
                            } else{
                                sb.append("<a class='progress " + color + "' href='TotalRooms.cc?BUILDINGID=" + value + "&amp;'><em><p><strong>Vacant</strong>" + (totalEmpCnt - assignedEmpCnt) + "</p>" + "<p><strong>Occupied</strong>" + assignedEmpCnt + "</p>" + "<p><strong>Total</strong>" + totalEmpCnt + "</p></em>" + "<span><b style='width: " + per + "%;'></b><b class='rt' style='margin-left: " + per + "%;'></b><i>" + per + "%</i></span></a>");
                            }
                        StringBuilder numFloors = new StringBuilder();
                        // A null floor count, left by a failed getTotalFloors, prints as the text
                        // null.
                        numFloors.append("<span><b><i>"+totalFloorCount+"</i></b></span>");
                            numOfFloors.put(changeId, numFloors);
                        numOfRooms.put(changeId, numRooms);             
                        numOfAssignableRooms.put(changeId, numOfAssgCnt);                       
                        numOfTasks.put(changeId, sb);
                        numOfServiceRooms.put(changeId, noOfServiceRoom);
                        numOfBookableRooms.put(changeId, numOfBookableRoom);
                    }
                    }
                }
            }
            else if (id.equals("PropertyListView")) {
                Long ld = (Long) transCtx.getAssociatedPropertyValue("LeaseID");
                // These replace the empty maps created above; renderCell looks both up by LeaseID.
                leaseType = FDAssetUtil.getInstance().getleaseHash("leaseType");
                leasePerson = FDAssetUtil.getInstance().getleaseHash("leasePerson");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(rst != null){
                rst.close();
            }
            if(stmt != null){
                stmt.close();
            }
            if(conn != null){
                conn.close();
            }
        }
        // super.initCellRendering runs after the maps are built and also after a caught failure.
        super.initCellRendering(transCtx);
    }

    /**
     * Renders the TableHeader with the column name and specifies the table header cell attributes.
     *
     * @param transCtx the transformer context object.
     * @throws Exception when any error occurs.
     *
     */
    public void renderHeader(TransformerContext transCtx) throws Exception {
        transCtx.getViewContext().getUniqueId();
        // The parent renders the header first; the code below then changes the display name and
        // overwrites VALUE.
        super.renderHeader(transCtx);
        HashMap renAttr = transCtx.getRenderedAttributes();
        DataObject colDO = transCtx.getColumnConfiguration();
        String propName = transCtx.getPropertyName();
        // Each of these four values is taken from the request parameter, then from a request
        // attribute, then from a session attribute, using the first one that is not null.
        String woMode = transCtx.getViewContext().getRequest().getParameter("woMode");
        String woID = transCtx.getViewContext().getRequest().getParameter("woID");
        String forwardedFrom = transCtx.getViewContext().getRequest().getParameter("forwardedFrom");
        String fromModule = transCtx.getViewContext().getRequest().getParameter("fromModule");
        if(woID == null && transCtx.getViewContext().getRequest().getAttribute("woID") != null) {
            woID = transCtx.getViewContext().getRequest().getAttribute("woID").toString();
        }
        if(woMode == null && transCtx.getViewContext().getRequest().getAttribute("woMode") != null) {
            woMode = (String)transCtx.getViewContext().getRequest().getAttribute("woMode");
        }
        if(forwardedFrom == null && transCtx.getViewContext().getRequest().getAttribute("forwardedFrom") != null) {
            forwardedFrom = (String)transCtx.getViewContext().getRequest().getAttribute("forwardedFrom");
        }
        if(fromModule == null && transCtx.getViewContext().getRequest().getAttribute("fromModule") != null) {
            fromModule = (String)transCtx.getViewContext().getRequest().getAttribute("fromModule");
        }
        if(woID == null && transCtx.getViewContext().getRequest().getSession().getAttribute("woID") != null) {
            woID = transCtx.getViewContext().getRequest().getSession().getAttribute("woID").toString();
        }
        if(woMode == null && transCtx.getViewContext().getRequest().getSession().getAttribute("woMode") != null) {
            woMode = (String)transCtx.getViewContext().getRequest().getSession().getAttribute("woMode");
        }
        if(forwardedFrom == null && transCtx.getViewContext().getRequest().getSession().getAttribute("forwardedFrom") != null) {
            forwardedFrom = (String)transCtx.getViewContext().getRequest().getSession().getAttribute("forwardedFrom");
        }
        if(fromModule == null && transCtx.getViewContext().getRequest().getSession().getAttribute("fromModule") != null) {
            fromModule = (String)transCtx.getViewContext().getRequest().getSession().getAttribute("fromModule");
        }
        
        // When the context has no property name, the column alias from the column configuration is
        // used, so the checks below always get a name.
        if(propName == null) {
            propName = (String)colDO.getFirstValue("ACColumnConfiguration","COLUMNALIAS");
        }
		String dispName = transCtx.getDisplayName();
		HttpServletRequest req = transCtx.getViewContext().getRequest();
		// The display name is used as a key into SDResourceBundle; if the lookup throws, the
		// message is printed and the context keeps its earlier display name.
		try {
		    ((DefaultTransformerContext)transCtx).setDisplayName(new SDResourceBundle(req).getString(dispName));
		}
		catch (Exception ex) {
		    System.out.println("Error !!!. Table header value not found for key - " + dispName);
		}
        // UDF columns take their label from the matching ColumnAliases row; with no match, the
        // display name is set back to the raw key read before localization.
        if(propName.indexOf("UDF") >= 0){
                Criteria criteria = new Criteria(new Column("ColumnAliases", "TABLENAME"), udfTableName, QueryConstants.EQUAL);
                Criteria criteria1 = new Criteria(new Column("ColumnAliases", "COLUMNNAME"), propName, QueryConstants.EQUAL);
                criteria = criteria.and(criteria1);
                Row reqRow = columnAliasDataObj.getRow("ColumnAliases", criteria);
                if(reqRow != null) {
                        dispName = (String)reqRow.get("ALIASNAME");
                }
                ((DefaultTransformerContext)transCtx).setDisplayName(dispName);
        }
        // The lease Person column gets a combined LandLord / Tenant header with both icons instead
        // of its display name.
        if(transCtx.getDisplayName().startsWith("LandLord") && propName.equals("Person")){
            renAttr.put("VALUE","LandLord<img src=\"/images/landlordIcon.gif\" hspace=\"2\">&nbsp;/&nbsp;Tenant<img src=\"/images/tenantIcon.gif\" hspace=\"2\">");
        } else {
            renAttr.put("VALUE",transCtx.getDisplayName());
        }
        // ISHEADERVISIBLE is unboxed from the configuration; a hidden header gets a 16-pixel
        // spacer image in place of its text.
        boolean isHeaderVisible = (Boolean)colDO.getFirstValue("ACColumnConfiguration","ISHEADERVISIBLE");
        if(!isHeaderVisible) {
            renAttr.put("VALUE","<img src=\"/images/spacer.gif\" width=\"16\" height=\"1\">");
        }
    }

    /** 
     * Renders the table cell with the given value. If the column needs an action link, then the link that 
     * is being constructed using the action used for this column from the information present in the 
     * WebMenuItem and WebMenuParamDetails properties. 
     * @param transCtx the transformer context object.
     * @throws Exception when any error occurs.
     */
    public void renderCell(TransformerContext transCtx) throws Exception {
        HttpServletRequest request = transCtx.getViewContext().getRequest();
        SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
        String propName = transCtx.getPropertyName();
        // The same lookup order as in renderHeader applies: request parameter first, then request
        // attribute, then session attribute.
        String woMode = transCtx.getViewContext().getRequest().getParameter("woMode");
        String woID = transCtx.getViewContext().getRequest().getParameter("woID");
        String forwardedFrom = transCtx.getViewContext().getRequest().getParameter("forwardedFrom");
        String fromModule = transCtx.getViewContext().getRequest().getParameter("fromModule");
        if(woID == null && transCtx.getViewContext().getRequest().getAttribute("woID") != null) {
            woID = transCtx.getViewContext().getRequest().getAttribute("woID").toString();
        }
        if(woMode == null && transCtx.getViewContext().getRequest().getAttribute("woMode") != null) {
            woMode = (String)transCtx.getViewContext().getRequest().getAttribute("woMode");
        }
        if(forwardedFrom == null && transCtx.getViewContext().getRequest().getAttribute("forwardedFrom") != null) {
            forwardedFrom = (String)transCtx.getViewContext().getRequest().getAttribute("forwardedFrom");
        }
        if(fromModule == null && transCtx.getViewContext().getRequest().getAttribute("fromModule") != null) {
            fromModule = (String)transCtx.getViewContext().getRequest().getAttribute("fromModule");
        }
        // Unlike renderHeader and checkIfColumnRendererable, this method removes each session
        // value once it reads it, so later calls in the same session no longer find it there.
        if(woID == null && transCtx.getViewContext().getRequest().getSession().getAttribute("woID") != null) {
            woID = request.getSession().getAttribute("woID").toString();
            transCtx.getViewContext().getRequest().getSession().removeAttribute("woID");
        }
        if(woMode == null && transCtx.getViewContext().getRequest().getSession().getAttribute("woMode") != null) {
            woMode = (String)transCtx.getViewContext().getRequest().getSession().getAttribute("woMode");
            transCtx.getViewContext().getRequest().getSession().removeAttribute("woMode");
        }
        if(forwardedFrom == null && transCtx.getViewContext().getRequest().getSession().getAttribute("forwardedFrom") != null) {
            forwardedFrom = (String)transCtx.getViewContext().getRequest().getSession().getAttribute("forwardedFrom");
            transCtx.getViewContext().getRequest().getSession().removeAttribute("forwardedFrom");
        }
        if(fromModule == null && transCtx.getViewContext().getRequest().getSession().getAttribute("fromModule") != null) {
            fromModule = (String)transCtx.getViewContext().getRequest().getSession().getAttribute("fromModule");
            transCtx.getViewContext().getRequest().getSession().removeAttribute("fromModule");
        }
        DataObject colDO = transCtx.getColumnConfiguration();
        if(propName == null) {
            propName = (String)colDO.getFirstValue("ACColumnConfiguration","COLUMNALIAS");
        }
        // super.renderCell fills the default rendered attributes first, so each VALUE set below
        // replaces the parent's value.
        super.renderCell(transCtx);
        HashMap columnProperties = transCtx.getRenderedAttributes();
        String id = transCtx.getViewContext().getUniqueId();
        HttpSession session = transCtx.getViewContext().getRequest().getSession();
        // The session's userType decides the RESOURCENAME link below; a null type leaves the
        // parent's value.
        String utype = (String)session.getAttribute("userType");

        // The two resource views turn lease and booking columns into text; several of these column
        // checks can apply to the same cell.
        if (((id.equals("ResourceView"))||(id.equals("RequestResourceListView")))) {
            if (propName.equals("IsLeased")) {
                // Any non-null IsLeased value shows Yes, whatever its number.
                Long isLeased = (Long) transCtx.getAssociatedPropertyValue("IsLeased");
                if (isLeased != null) {
                    transCtx.getRenderedAttributes().put("VALUE","Yes");
                } else {
                    transCtx.getRenderedAttributes().put("VALUE","No");
                }
            }if (propName.equals("LeaseEnd")) {
                Long leaseEnd = (Long) transCtx.getAssociatedPropertyValue("LeaseEnd");
                if(leaseEnd != null){
                    // Uses the dd-MMM-yyyy pattern, with hyphens, unlike the leased-list dates; a
                    // null end date keeps the parent's value.
                    transCtx.getRenderedAttributes().put("VALUE",DateTime.longdateToString(leaseEnd,"dd-MMM-yyyy"));
                }
            } if (propName.equals("ASSETID")) {
                Long resId = (Long) transCtx.getAssociatedPropertyValue("ASSETID");
                // The booking window comes from session attributes set elsewhere and is passed as
                // strings to IsAssetBooked.
                String stTime = (String)request.getSession().getAttribute("STARTTIME");
                String endTime = (String)request.getSession().getAttribute("ENDTIME");
                String bookingDate  = (String)request.getSession().getAttribute("BOOKINGDATE");
                boolean checkIsBooked = FDAssetUtil.getInstance().IsAssetBooked(resId, bookingDate, stTime, endTime);
                if (checkIsBooked) {
                    transCtx.getRenderedAttributes().put("VALUE","Not Available");
                } else {
                    transCtx.getRenderedAttributes().put("VALUE","Available");
                }
            }
        }
        // The precomputed lookups below show "0" whenever the id is missing, including for text
        // columns, and also when initCellRendering ran a different branch.
        if(propName.equals("RESOURCENAMES")) {
            Object rtId = transCtx.getAssociatedPropertyValue("ROOMTYPEID");
            if(resourceCountHash.get(rtId) != null){
                columnProperties.put("VALUE",resourceCountHash.get(rtId));
            }else{
                columnProperties.put("VALUE","0");
            }
        }
        if(propName.equals("ROOMCATEGORY")) {
            Object rtId = transCtx.getAssociatedPropertyValue("ROOMTYPEID");
            if(roomCategoryHash.get(rtId) != null){
                columnProperties.put("VALUE",roomCategoryHash.get(rtId));
            }else{
                columnProperties.put("VALUE","0");
            }
        }
       // Space lists look up by BUILDINGID and BuildingList by FLOORID, matching the keys used
       // when the maps were filled; other views leave the parent's value.
       if(propName.equals("ASSIGNABLEROOM")) {
           if (id.equals("SpaceList") || id.equals("BulkSpaceList")) {
                Object bId = transCtx.getAssociatedPropertyValue("BUILDINGID");
                if(numOfAssignableRooms.get(bId) != null){
                    columnProperties.put("VALUE",numOfAssignableRooms.get(bId));
                }else{
                    columnProperties.put("VALUE","0");
                }
            }
            if(id.equals("BuildingList")){
                Object fId = transCtx.getAssociatedPropertyValue("FLOORID");
                if(numOfAssignableRooms.get(fId) != null){
                    columnProperties.put("VALUE",numOfAssignableRooms.get(fId));
                }else{
                    columnProperties.put("VALUE","0");
                }
            } 
        }
        if(propName.equals("SERVICEROOM")){
            if (id.equals("SpaceList") || id.equals("BulkSpaceList")) {
                Object bId = transCtx.getAssociatedPropertyValue("BUILDINGID");
                if(numOfServiceRooms.get(bId) != null){
                    columnProperties.put("VALUE",numOfServiceRooms.get(bId));
                }else{
                    columnProperties.put("VALUE","0");
                }
            } 
            if(id.equals("BuildingList")){
                Object fId = transCtx.getAssociatedPropertyValue("FLOORID");
                if(numOfServiceRooms.get(fId) != null){
                    columnProperties.put("VALUE",numOfServiceRooms.get(fId));
                }else{
                    columnProperties.put("VALUE","0");
                }
            } 
        }
        if(propName.equals("BOOKABLEROOM")){
            if (id.equals("SpaceList") || id.equals("BulkSpaceList")) {
                Object bId = transCtx.getAssociatedPropertyValue("BUILDINGID");
                if(numOfBookableRooms.get(bId) != null){
                    columnProperties.put("VALUE",numOfBookableRooms.get(bId));
                }else{
                    columnProperties.put("VALUE","0");
                }
            } 
            if(id.equals("BuildingList")){
                Object fId = transCtx.getAssociatedPropertyValue("FLOORID");
                if(numOfBookableRooms.get(fId) != null){
                    columnProperties.put("VALUE",numOfBookableRooms.get(fId));
                }else{
                    columnProperties.put("VALUE","0");
                }
            } 
        }
        if(propName.equals("TOTALSEATCOUNT")){
            if (id.equals("SpaceList") || id.equals("BulkSpaceList")) {
                Object bId = transCtx.getAssociatedPropertyValue("BUILDINGID");
                if(seatCntHash.get(bId) != null){
                    columnProperties.put("VALUE",seatCntHash.get(bId));
                }else{
                    columnProperties.put("VALUE","0");
                }
            } 
            if(id.equals("BuildingList")){
                Object fId = transCtx.getAssociatedPropertyValue("FLOORID");
                if(seatCntHash.get(fId) != null){
                    columnProperties.put("VALUE",seatCntHash.get(fId));
                }else{
                    columnProperties.put("VALUE","0");
                }
            } 
        }
        // Only FloorList fills roomBookingHash, so other views keep the parent's value for this
        // column.
        if(propName.equals("ROOMSTANDARDNAME")){
            if (id.equals("FloorList")) {
                Object rId = transCtx.getAssociatedPropertyValue("ROOMID");
                if(roomBookingHash.get(rId) != null){
                    columnProperties.put("VALUE",roomBookingHash.get(rId));
                }else{
                    columnProperties.put("VALUE","0");
                }
            }
        }
        if(propName.equals("NOOFROOMS")) {
            if (id.equals("SpaceList") || id.equals("BulkSpaceList")) {
                Object bId = transCtx.getAssociatedPropertyValue("BUILDINGID");
                if(numOfRooms.get(bId) != null){
                    columnProperties.put("VALUE",numOfRooms.get(bId));
                }else{
                    columnProperties.put("VALUE","0");
                }
            } else if (id.equals("BuildingList")) {
                Object fId = transCtx.getAssociatedPropertyValue("FLOORID");
                if(numOfRooms.get(fId) != null){
                    columnProperties.put("VALUE",numOfRooms.get(fId));
                }else{
                    columnProperties.put("VALUE","0");
                }
            }
        }
        // Floor counts exist only for buildings, so only the space lists change this column.
        if(propName.equals("NOOFFLOORS")){
            if (id.equals("SpaceList") || id.equals("BulkSpaceList")) {
                    Object bId = transCtx.getAssociatedPropertyValue("BUILDINGID");
                if(numOfFloors.get(bId) != null){
                    columnProperties.put("VALUE",numOfFloors.get(bId));
                }else{
                    columnProperties.put("VALUE","0");
                }                    
            }
        }
        // ROOMSTATUS shows the occupancy bar built by initCellRendering for the space lists,
        // BuildingList and FloorList; OccList and VaccList build it here for each cell.
        if(propName.equals("ROOMSTATUS")) {
            if (id.equals("SpaceList") || id.equals("BulkSpaceList")) {
                Object bId = transCtx.getAssociatedPropertyValue("BUILDINGID");
                if(numOfTasks.get(bId) != null){
                    columnProperties.put("VALUE",numOfTasks.get(bId));
                }else{
                    columnProperties.put("VALUE","0");
                }
            } else if (id.equals("BuildingList")) {
                Object fId = transCtx.getAssociatedPropertyValue("FLOORID");
                if(numOfTasks.get(fId) != null){
                    columnProperties.put("VALUE",numOfTasks.get(fId));
                }else{
                    columnProperties.put("VALUE","0");
                }
            } else if (id.equals("FloorList")) {
                Object rId = transCtx.getAssociatedPropertyValue("ROOMID");
                if(numOfTasks.get(rId) != null){
                    columnProperties.put("VALUE",numOfTasks.get(rId));
                }else{
                    columnProperties.put("VALUE","0");
                }
            } else if (id.equals("OccList") || id.equals("VaccList")) {
                Long bid = (Long) transCtx.getAssociatedPropertyValue("BUILDINGID");
                Long fid = (Long) transCtx.getAssociatedPropertyValue("FLOORID");
                Long rid = (Long) transCtx.getAssociatedPropertyValue("ROOMID");
                // These four context values select the rows through getVaccDetsForSpace and also
                // form the map key below.
                Long noOfLevels = (Long) transCtx.getAssociatedPropertyValue("NOOFLEVELS");
                String color = null;
                String val = null;
                try {
                    CVTableModel cvModel = null;
                    // The query runs once for every ROOMSTATUS cell of these views, not once per
                    // view.
                    cvModel = FDAssetUtil.getInstance().getVaccDetsForSpace(noOfLevels,bid,fid,rid);
                    int totalRows = cvModel.getRowCount();
                    if (totalRows > 0) {
                        for (int rI = 0; rI < totalRows; rI++) {
                             // The key is noOfLevels-modelId-fid-rid; for example, levels 3, model
                             // id 42, floor 7 and a null room give "3-42-7-null".
                             val = ((Long) cvModel.getValueAt(rI, 0)).toString(); //room id
                               val = noOfLevels+"-"+val+"-"+fid+"-"+rid;
                            int totalEmpCnt = 0;
                            if(cvModel.getValueAt(rI, 1) != null){
                                // The seat total is cast to Long here, where FloorList accepts any
                                // Number; a null total counts as 0.
                                totalEmpCnt = ((Long) cvModel.getValueAt(rI, 1)).intValue();//empCnt
                            }
                            int assignedEmpCnt = ((Number) cvModel.getValueAt(rI, 2)).intValue(); //assignedCnt
                            String roomStandard = ((String)cvModel.getValueAt(rI, 3)); //roomStandard
                            StringBuilder sb = new StringBuilder();
                            int per = 0;
                                // Same percentage and colour rules as FloorList: a zero total
                                // gives per 100, green.
                                if (totalEmpCnt != 0) {
                                    per = (((totalEmpCnt - assignedEmpCnt)*100) / totalEmpCnt);
                                } else {
                                    per = 100;
                                }
                            if ((per <= 30)) {
                                color = "none";
                            } else if ((per > 30) && (per <= 60)) {
                                color = "blue";
                            } else {
                                color = "green";
                            }
                            StringBuilder sb1 = new StringBuilder();

                            if("User".equals(roomStandard)){
                                if ((totalEmpCnt == assignedEmpCnt) || (assignedEmpCnt > totalEmpCnt)) {
                                    sb.append("<a class='progress orange'><span><b style='width:100%'></b><i>Occupied</i></span></a>");
                                } else if (totalEmpCnt > assignedEmpCnt && totalEmpCnt != 0 && assignedEmpCnt != 0) {
                                    sb.append("<a class='progress " + color + "' href='javascript:void(0);'><em><p><strong>Vacant</strong>" + (totalEmpCnt - assignedEmpCnt) + "</p>" + "<p><strong>Occupied</strong>" + assignedEmpCnt + "</p>" + "<p><strong>Total</strong>" + totalEmpCnt + "</p></em>" + "<span><b style='width: " + per + "%;'></b><b class='rt' style='margin-left: " + per + "%;'></b><i>" + per + "%</i></span></a>");
                                } else if(assignedEmpCnt == 0) {
                                    sb.append("<a class='progress green'><span><b style='width:100%'></b><i>Vacant</i></span></a>");
                                }
                            }else{
                                sb.append("<a class='progress blue'><span><b style='width:100%'></b><i>"+escapeHtml(roomStandard)+"</i></span></a>");
                            }
                            FDAssetUtil.getInstance().isConferenceSpace(noOfLevels,bid,fid,rid);
                            // Every model row is stored under its own key, but only the key left
                            // in val after the loop, the last row's, is used below.
                            numOfTasks.put(val, sb);
                            roomBookingHash.put(val,sb1);
                        }	
                    }
                } catch (Exception ex) {
                    // A failure is printed and the cell falls through to the lookup, which shows
                    // "0" if nothing was stored.
                    ex.printStackTrace();
                }
                // With no model rows val is still null; HashMap.get(null) returns null unless a
                // null key was stored, so the cell shows "0".
                if(numOfTasks.get(val) != null){
                    columnProperties.put("VALUE",numOfTasks.get(val));
                }else{
                    columnProperties.put("VALUE","0");
                }
            }
        } 
        // The leased-list columns read LANDLORD_ID or TENANT_ID from the row and show "0" when no
        // name was stored.
        if(propName.equals("LANDLORDNAME") && ((id.equals("LeasedBuildingList"))||(id.equals("LeasedFloorList"))||(id.equals("LeasedRoomList")))) {
            Object lId = transCtx.getAssociatedPropertyValue("LANDLORD_ID");
            if(landlordHash.get(lId) != null){
                columnProperties.put("VALUE",landlordHash.get(lId));
            }else{
                columnProperties.put("VALUE","0");
            }
        }
        if(propName.equals("TENANTNAME") && ((id.equals("LeasedBuildingList"))||(id.equals("LeasedFloorList"))||(id.equals("LeasedRoomList")))) {
            Object tId = transCtx.getAssociatedPropertyValue("TENANT_ID");
            if(tenantHash.get(tId) != null){
                columnProperties.put("VALUE",tenantHash.get(tId));
            }else{
                columnProperties.put("VALUE","0");
            }
        }
        // The start date is looked up under the landlord id first and then the tenant id, because
        // initCellRendering stored it under both.
        if(propName.equals("STARTDATE") && ((id.equals("LeasedBuildingList"))||(id.equals("LeasedFloorList"))||(id.equals("LeasedRoomList")))) {
            Object lId = transCtx.getAssociatedPropertyValue("LANDLORD_ID");
            Object tId = transCtx.getAssociatedPropertyValue("TENANT_ID");
            if(startDateHash.get(lId) != null){
                columnProperties.put("VALUE",startDateHash.get(lId));
            }else if(startDateHash.get(tId) != null){
                columnProperties.put("VALUE",startDateHash.get(tId));            
            }else{
                columnProperties.put("VALUE","0");
            }
        }
        if(propName.equals("ENDDATE") && ((id.equals("LeasedBuildingList"))||(id.equals("LeasedFloorList"))||(id.equals("LeasedRoomList")))) {
            Object lId = transCtx.getAssociatedPropertyValue("LANDLORD_ID");
            Object tId = transCtx.getAssociatedPropertyValue("TENANT_ID");
            if(endDateHash.get(lId) != null){
                columnProperties.put("VALUE",endDateHash.get(lId));
            }else if(endDateHash.get(tId) != null){
                columnProperties.put("VALUE",endDateHash.get(tId));
            }else{
                columnProperties.put("VALUE","0");
            }
        }
        // PropertyListView shows "-" rather than "0" when a lease has no entry.
        if(propName.equals("LeaseType") && id.equals("PropertyListView")) { 
            Object leaseId = transCtx.getAssociatedPropertyValue("LeaseID");
            if(leaseType.get(leaseId) != null){
                columnProperties.put("VALUE",leaseType.get(leaseId));
            }else{
                columnProperties.put("VALUE","-");
            }
        }
        if(propName.equals("Person") && id.equals("PropertyListView")) {
            Object leaseId = transCtx.getAssociatedPropertyValue("LeaseID");
            if(leasePerson.get(leaseId) != null){
                // A lease of type "Leased" gets the landlord icon and any other type the tenant
                // icon; the person name is escaped before it joins the HTML.
                if(leaseType.get(leaseId).equals("Leased")){
                    columnProperties.put("VALUE","&nbsp;<img src=\"/images/landlordIcon.gif\" width=\"16\" height=\"16\">&nbsp;"+escapeHtml(leasePerson.get(leaseId)));
                } else {
                    columnProperties.put("VALUE","&nbsp;<img src=\"/images/tenantIcon.gif\" width=\"16\" height=\"16\">&nbsp;"+escapeHtml(leasePerson.get(leaseId)));                
                }
            }else{
                columnProperties.put("VALUE","-");
            } 
        }
        // With the Space module enabled, CAD-view and asset-booking links are rendered; without
        // it, region and site names are rendered instead.
        if(FDServiceDeskUtil.getInstance().isModuleEnabled("Space")){
            if(propName.equals("CADView")) {
                if (id.equals("EmployeeView")) {
                    Long empId = (Long) transCtx.getAssociatedPropertyValue("USER_ID");
                    // The id is placed inside a single-quoted JavaScript argument of callCADView,
                    // with the type User, Resource or Room telling the views apart.
                    String url = "<a href='javascript:void(0)' onclick=\"javascript:callCADView('" + empId + "','User');\"><img src=\"/images/autocadview.jpg\" width=\"16\" height=\"16\"></a>";
                    columnProperties.put("VALUE",url);
                } else if (id.equals("AssetView")) {
                    Long resId = (Long) transCtx.getAssociatedPropertyValue("ASSETID");
                    String url = "<a href='javascript:void(0)' onclick=\"javascript:callCADView('" + resId + "','Resource');\"><img src=\"/images/autocadview.jpg\" width=\"16\" height=\"16\"></a>";
                    columnProperties.put("VALUE",url);
                }  else if (id.equals("RoomView")) {
                    Long roomId = (Long) transCtx.getAssociatedPropertyValue("RoomID");
                    String url = "<a href='javascript:void(0)' onclick=\"javascript:callCADView('" + roomId + "','Room');\"><img src=\"/images/autocadview.jpg\" width=\"16\" height=\"16\"></a>";
                    columnProperties.put("VALUE",url);
                }
            }
            if(propName.equals("BookAsset")) {
                Long assetId = (Long) transCtx.getAssociatedPropertyValue("ASSETID");
                String date = FDAssetUtil.getInstance().getDateTodayForBooking();
                // The booking link carries today's booking date from FDAssetUtil and fixed flags
                // for opmanager and hasBookableResource.
                String url = "<a href='AssetBookingView.do?wsId=" + assetId + "&opmanager=false&hasBookableResource=true&CALPROPS=" + date + "'><img src=\"/images/conference_room.gif\" width=\"16\" height=\"16\"></a>";
                columnProperties.put("VALUE",url);
            }
        }else{
            // The name is escaped and shown in bold; only users with the EditSpace permission get
            // it as a link to the edit form.
            if(propName.equals("REGIONNAME") && id.equals("RegionList")) {
                Long regId = (Long) transCtx.getAssociatedPropertyValue("REGIONID");
                String regName = escapeHtml((String) transCtx.getAssociatedPropertyValue("REGIONNAME"));
                String url = "<strong>"+regName+"</strong>";
                if (sdAuthUtil.isUserPermitted(transCtx.getViewContext().getRequest(), "EditSpace"))
                    url = "<a href='RegionDef.do?TYPE=Edit&REGIONID=" + regId + "&' ><strong>" + regName + "</strong></a>";
                columnProperties.put("VALUE",url);
            }
            if(propName.equals("NAME") && id.equals("SiteList")) {
                Long siteId = (Long) transCtx.getAssociatedPropertyValue("SITEID");
                String siteName = escapeHtml((String) transCtx.getAssociatedPropertyValue("NAME"));
                String url = "<strong>"+siteName+"</strong>";
                if (sdAuthUtil.isUserPermitted(transCtx.getViewContext().getRequest(), "EditSpace"))
                    url = "<a href='FDSiteDef.do?TYPE=Edit&SITEID=" + siteId + "&' ><strong>" + siteName + "</strong></a>";
                columnProperties.put("VALUE",url);
            }
        }

        // Users whose type is Requester, or with no user type, keep the parent's value; others get
        // a link to ViewWSDetails.do.
        if(propName.equals("RESOURCENAME") && id.equals("AssetList")) {
            Long resId = (Long) transCtx.getAssociatedPropertyValue("RESOURCEID");
            String resName = escapeHtml((String) transCtx.getAssociatedPropertyValue("RESOURCENAME"));
            if ((utype != null) && !(utype.equals("Requester"))) {
                String url = "<a href='ViewWSDetails.do?wsId=" + resId + "'>"+resName+"</a>";
                columnProperties.put("VALUE",url);
            }
        }
        
        // The asset name becomes a showWSDetails link only in viewWO mode and only for users with
        // the ModifyInventoryWS permission; woMode may come from the session value removed above.
        if(id.equals("RequestResourceListView") && woMode != null && propName != null && woMode.equals("viewWO") && propName.equals("AssetName")) {
            Long resId = (Long) transCtx.getAssociatedPropertyValue("ASSETID");
            String resName = escapeHtml((String) transCtx.getAssociatedPropertyValue("AssetName"));
            String url = "<a href='javascript:void(0)' onclick=\"javascript:showWSDetails('"+resId+"');\">"+resName+"</a>";
            if (ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"ModifyInventoryWS")) {
                columnProperties.put("VALUE",url);
            }
        }
        if(id.equals("ResourceReadingList") && propName.equals("ADDENTRY")) {
            Long readingUnitId = (Long) transCtx.getAssociatedPropertyValue("READINGENTRYID");
            // The reading entry id and the clicked element are passed to callReadingEntry.
            String url = "<a href='javascript:void(0)' onclick=\"javascript:callReadingEntry('"+readingUnitId+"',this);\"><img src=\"/images/editicon.gif\" width=\"20\" height=\"15\"></a>";
            columnProperties.put("VALUE",url);
        }
        // The schedule name is ScheduledRequest followed by the request id, for example
        // ScheduledRequest15; a missing schedule time shows "-", and a found one shows
        // Date.toString text.
        if(propName.equals("NextSchTime") && (id.equals("PMWSListView") || id.equals("PMSPListView"))) {
            Long swoID = (Long) transCtx.getAssociatedPropertyValue("RequestID");
            String scheduleName = "ScheduledRequest"+swoID;
            Date nxtSchTime = com.adventnet.facilities.workorder.util.FDWorkOrderUtil.getInstance().nextScheduleTime(scheduleName);
            System.out.println("in FDDefaultTransformer swoID="+swoID+"nxtSchTime="+nxtSchTime);
            String nextime ="-";
            if(nxtSchTime != null) {
                nextime = nxtSchTime.toString();
            }
            columnProperties.put("VALUE",nextime);
        }
        
        // The action link is added after all value overrides, so it applies to the final VALUE.
        if(actionDataObj != null) {
            constructActionLink(transCtx);
        }
        // Renderer properties run last, so a CSS renderer can still blank the value set above.
        processRendererProps(transCtx);
    }

    /**
     * Applies a TYPE=CSS renderer setting: the cell shows no text, only SUCCESS_CLASS or
     * FAILURE_CLASS as its CSS class. Without COLNAME the success class is always used; otherwise
     * the row's value for COLNAME picks the class, and a failure also sets NOLINK. Renderer
     * settings of any other type change nothing.
     */
    public void processRendererProps(TransformerContext transCtx) throws Exception {
        HashMap map = transCtx.getRendererConfigProps();
        HashMap renAttr = transCtx.getRenderedAttributes();
        DataObject colDO = transCtx.getColumnConfiguration();
        transCtx.getRenderedAttributes();
        String propName = transCtx.getPropertyName();
        if(propName == null) {
            propName = (String)colDO.getFirstValue("ACColumnConfiguration","COLUMNALIAS");
        }
        if(map != null) {
            String type = (String)map.get("TYPE");
            if(type != null && type.equals("CSS")) {
                String colName = (String)map.get("COLNAME");
                String successClass = (String)map.get("SUCCESS_CLASS");
                String failureClass = (String)map.get("FAILURE_CLASS");
                if(colName == null) {
                    renAttr.put("CSSCLASS",successClass);
                    renAttr.put("VALUE","");
                }
                else {
                    Object obj = transCtx.getAssociatedPropertyValue(colName);
                    // A null value, an empty string or the text false all count as failure; any
                    // other value, including "0", counts as success.
                    if(obj == null || (obj.toString()).equals("") || ((obj.toString()).equals("false"))) {
                        renAttr.put("CSSCLASS",failureClass);
                        renAttr.put("NOLINK","true");
                        renAttr.put("VALUE","");
                    }
                    else {
                        renAttr.put("CSSCLASS",successClass);
                        renAttr.put("VALUE","");
                    }
                }
            }
        }
    }


    /**
     * Initializes the action data for the action which is used for the WebAction.
     *
     * @param transCtx the transformer context object.
     * @param columnRow the row which containsthe column configuration information.
     * @throws Exception when any error occurs.
     *
     */
    protected void initLinkForActionName(TransformerContext transCtx, Row columnRow) throws Exception {
        HttpSession session = transCtx.getViewContext().getRequest().getSession();
        String utype = (String)session.getAttribute("userType");
        SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
        // Index 8 of the column configuration row holds the action name; a null there leaves
        // actionDataObj as it was.
        if(columnRow.get(8) != null) {
            String actionName = (String)columnRow.get(8);
            // Users with the EditSpace permission keep any action; for others the six edit actions
            // become noAction.
            if(sdAuthUtil.isUserPermitted(transCtx.getViewContext().getRequest(), "EditSpace")) {
            }else if(actionName.equals("editRegion") || actionName.equals("editSite") || actionName.equals("editBuilding") || actionName.equals("editFloor") || actionName.equals("editRoom") || actionName.equals("editRoomType")) {
                actionName = "noAction";
            }

            // Without the Space module, region and site view links are disabled.
            if(!FDServiceDeskUtil.getInstance().isModuleEnabled("Space")){
                if(actionName.equals("viewRegion")) {
                    actionName = "noAction";
                }
                if(actionName.equals("viewSite")) {
                    actionName = "noAction";
                }
            }
            
            System.out.println("actionName::"+actionName);
            if(actionName.equals("editWOMI")){
                System.out.println("utype::"+utype);
                // Craftsperson and Requester users get no editWOMI link; userType must be set in
                // the session whenever this action is configured.
                if(utype.equals("Craftsperson") || utype.equals("Requester")){
                    actionName = "noAction";
                }
            }
            String fromModule = transCtx.getViewContext().getRequest().getParameter("fromModule");
            System.out.println("fromModule::"+fromModule);
            // fromModule is read only from the request parameter here; selectMRSpaceForm disables
            // the space view and edit actions so the rows serve only for selection.
            if(fromModule != null && !fromModule.trim().equals("")){
                if(fromModule.equals("selectMRSpaceForm") && (actionName.equals("viewSite") || actionName.equals("viewBuilding") || actionName.equals("viewFloor") || actionName.equals("viewRoom") || actionName.equals("editRegion") || actionName.equals("editSite") || actionName.equals("editBuilding") || actionName.equals("editFloor") || actionName.equals("editRoom") || actionName.equals("editRoomType"))){
                    actionName = "noAction";
                }
            }

            System.out.println("actionName::"+actionName);
            // The menu data for the final name, possibly noAction, is stored and used by
            // renderCell for every later cell.
            actionDataObj = MenuVariablesGenerator.getCompleteMenuItemData(actionName);
        }
    }

    
    /**
     * Builds the action link for the cell from the WebMenuItem and WebMenuParamDetails rows.
     * @param transCtx  the transformer context object.
     * @throws Exception when any error occurs.
     */
    public void constructActionLink(TransformerContext transCtx) throws Exception {
        HashMap renAttr = transCtx.getRenderedAttributes();
        DataObject colDO = transCtx.getColumnConfiguration();
        transCtx.getRenderedAttributes();
        transCtx.getPropertyName();
        // ACTIONLINK and TARGET come from the first WebMenuItem row of the menu data stored by
        // initLinkForActionName.
        String configuredLink = (String)actionDataObj.getFirstValue("WebMenuItem","ACTIONLINK");
        String target = (String)actionDataObj.getFirstValue("WebMenuItem","TARGET");
        StringBuilder linkBuf = new StringBuilder(configuredLink);
        // Makes the link end in a separator before the parameters: "View.do" becomes "View.do?",
        // "View.do?a=1" becomes "View.do?a=1&", and "View.do?" stays as it is.
        if(configuredLink.indexOf('?') == -1) {
            linkBuf.append('?');
        }
        int lastChar = (linkBuf.charAt(linkBuf.length()-1));
        if(lastChar != '?' && lastChar != '&') {
            linkBuf.append('&');
        }
        // Each parameter row gives the name at index 2 and the row property at index 3, whose
        // value is URL-encoded in UTF-8; a null value is sent as null. For example, ID from
        // BUILDINGID 5 adds "ID=5&", so the link always ends with &.
        Iterator ite = actionDataObj.getRows("WebMenuParamDetails");
        while(ite.hasNext()) {
            Row paramDet = (Row)ite.next();
            linkBuf.append(paramDet.get(2));
            linkBuf.append('=');
            linkBuf.append(java.net.URLEncoder.encode(String.valueOf(transCtx.getAssociatedPropertyValue((String)paramDet.get(3))), "UTF-8"));
            linkBuf.append('&');
        }
        // Without a configured target the link opens in the same frame.
        if(target == null) {
            renAttr.put("TARGET","_self");
        }
        else { 
         renAttr.put("TARGET",target);
        }
        // A NOLINK attribute already present suppresses the link; when ACTUAL_VALUE exists the
        // link goes to ACTION_LINK and any plain LINK is removed, otherwise it becomes LINK.
        if(renAttr.get("NOLINK") == null) {
            if(renAttr.containsKey("ACTUAL_VALUE")) {
                if(renAttr.containsKey("LINK")) {
                    renAttr.remove("LINK");
                }
                renAttr.put("ACTION_LINK",linkBuf.toString());
            }
            else {
                renAttr.put("LINK",linkBuf.toString());
            }
        }
    }    
    
    
    /**
     * @param transCtx -  the transformer context object.
     * @return boolean - if true then column value will be configured.
     */
	protected boolean checkIfColumnRendererable(TransformerContext transCtx) {
        transCtx.getViewContext().getRequest().getSession();
        boolean isSpaceEnabled = false;
		SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
		boolean isUserPermitedForSpaceView = false;
        String id = transCtx.getViewContext().getUniqueId();
     
        // If either look-up throws, both flags stay false, which hides the Space columns below.
        try {
   	       isUserPermitedForSpaceView = sdAuthUtil.isUserPermitted(transCtx.getViewContext().getRequest(), "ViewSpace");
           // The alias rows may be loaded here first, because column visibility can be checked
           // before initCellRendering runs.
           if(columnAliasDataObj == null) {
                columnAliasDataObj = fetchColumnAliasDO(transCtx);
            }
           isSpaceEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        // Index 3 of the column configuration row holds the property name checked below.
        String propName = (String)transCtx.getColumnConfigRow().get(3);
        String woMode = transCtx.getViewContext().getRequest().getParameter("woMode");
        String woID = transCtx.getViewContext().getRequest().getParameter("woID");
        String forwardedFrom = transCtx.getViewContext().getRequest().getParameter("forwardedFrom");
        String fromModule = transCtx.getViewContext().getRequest().getParameter("fromModule");
        boolean hasBookableResource = false;
        if(transCtx.getViewContext().getRequest().getParameter("hasBookableResource") != null) {
            hasBookableResource = new Boolean(transCtx.getViewContext().getRequest().getParameter("hasBookableResource")).booleanValue();
        }
        // The same parameter, request attribute and session attribute order as in renderHeader;
        // the session values are read but not removed.
        if(woID == null && transCtx.getViewContext().getRequest().getAttribute("woID") != null) {
            woID = transCtx.getViewContext().getRequest().getAttribute("woID").toString();
        }
        if(woMode == null && transCtx.getViewContext().getRequest().getAttribute("woMode") != null) {
            woMode = (String)transCtx.getViewContext().getRequest().getAttribute("woMode");
        }
        if(forwardedFrom == null && transCtx.getViewContext().getRequest().getAttribute("forwardedFrom") != null) {
            forwardedFrom = (String)transCtx.getViewContext().getRequest().getAttribute("forwardedFrom");
        }
        if(fromModule == null && transCtx.getViewContext().getRequest().getAttribute("fromModule") != null) {
            fromModule = (String)transCtx.getViewContext().getRequest().getAttribute("fromModule");
        }
        if(woID == null && transCtx.getViewContext().getRequest().getSession().getAttribute("woID") != null) {
            woID = transCtx.getViewContext().getRequest().getSession().getAttribute("woID").toString();
        }
        if(woMode == null && transCtx.getViewContext().getRequest().getSession().getAttribute("woMode") != null) {
            woMode = (String)transCtx.getViewContext().getRequest().getSession().getAttribute("woMode");
        }
        if(forwardedFrom == null && transCtx.getViewContext().getRequest().getSession().getAttribute("forwardedFrom") != null) {
            forwardedFrom = (String)transCtx.getViewContext().getRequest().getSession().getAttribute("forwardedFrom");
        }
        if(fromModule == null && transCtx.getViewContext().getRequest().getSession().getAttribute("fromModule") != null) {
            fromModule = (String)transCtx.getViewContext().getRequest().getSession().getAttribute("fromModule");
        }
        
        // Space columns are hidden unless the Space module is enabled and the user may view it
        if(!(isSpaceEnabled && isUserPermitedForSpaceView) && ((propName.equalsIgnoreCase("BuildingName")) || (propName.equalsIgnoreCase("FloorName")) || (propName.equalsIgnoreCase("RoomName")) || (propName.equalsIgnoreCase("CADView")))){
            // BuildingName, FloorName, RoomName and CADView, compared ignoring case, are left out;
            // any other column goes on to the UDF check.
            return false;
        }
        
        
	    // A UDF column is shown only when an alias row with the same table and column names,
	    // ignoring case, exists; if the loaded data has no ColumnAliases table at all, the column
	    // is shown.
	    if(propName.indexOf("UDF") >= 0){
    		// AssetView has no UDF table from its model feature, so Resource_Fields is used and
    		// kept in the field for later calls.
    		if(udfTableName == null && (id.equals("AssetView"))){
                udfTableName = "Resource_Fields";
    		}
    	    // This row is only a marker: reqRow is set to it when a match is found, and only
    	    // whether reqRow is null matters.
    	    Row row = new Row("ColumnAliases");
            row.set("TABLENAME",udfTableName);
            row.set("COLUMNNAME",propName);
            Row reqRow=null;
            try{
                 // A null columnAliasDataObj makes this call throw, and the catch below then hides
                 // the column.
                 if(!columnAliasDataObj.containsTable("ColumnAliases")) {
                     return true;
                 }
                 Iterator it = columnAliasDataObj.getRows("ColumnAliases");
                 while(it.hasNext()){
                 Row rowtemp = ((Row)it.next());
                 String tempProp = (String)rowtemp.get("COLUMNNAME");
                 String tempTabl = (String)rowtemp.get("TABLENAME");
                 if(tempTabl.equalsIgnoreCase(udfTableName))
                 if(tempProp.equalsIgnoreCase(propName)){
                         reqRow=row;
                         }
                 }
                 if(reqRow != null) {
                   return true;
                 }
                 return false;
            }
            catch(Exception ex){
                ex.printStackTrace();
                return false;
            }
	    }
        // Columns that are neither Space columns nor UDF columns are always shown.
        return true;
	}
}
