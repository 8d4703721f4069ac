package com.adventnet.facilities.asset.util;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.roombooking.util.FDMeetingTypeDefUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDAssetUtil {

    private StringUtil strUtil = new StringUtil();
    private static Logger logger;

    /**
     * True only when floor fId is linked through its room type to a room standard named
     * "Conference". If the query returns nothing, the result is false.
     */
    public boolean isConferenceLevel2(Long fId) throws Exception{
        SelectQueryImpl sq = new SelectQueryImpl(new Table("RoomStandard"));
        String[] roomType = {"ROOMTYPE"};
        String[] roomTypeId = {"ROOMTYPEID"};
        String[] stdId = {"STANDARDID"};
        String[] typeId = {"TYPEID"};
        String[] level2 = {"LEVEL2ID"};

        Join join = new Join("RoomStandard","RoomTypeVsRoomStandard", stdId, stdId,1);
        sq.addJoin(join);
        Join join1 = new Join("RoomTypeVsRoomStandard","RoomType", typeId, roomTypeId,1);
        sq.addJoin(join1);
        Join join2 = new Join("RoomType","Level2Definition", roomTypeId, roomTypeId,1);
        sq.addJoin(join2);
        Join join3 = new Join("Level2Definition","FloorDefinition", level2, level2,1);
        sq.addJoin(join3);

        sq.addSelectColumn(new Column("FloorDefinition", "FLOORID"));

        Criteria c  = new Criteria(new Column("FloorDefinition", "FLOORID"), fId, QueryConstants.EQUAL);
        Criteria c2 = new Criteria(new Column("RoomStandard", "STANDARDNAME"), "Conference",QueryConstants.EQUAL);
        c = c.and(c2);
        sq.setCriteria(c);

        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        boolean isConference=false;
        if (compDO.isEmpty()) {
           return isConference;
        }
        if(compDO.containsTable("FloorDefinition")){
              isConference = true;
        }
        return isConference;
    }

    /**
     * Exceptions are logged and swallowed, so a failed query reads as "no conference building"
     * rather than an error.
     */
    public boolean doesSiteContainConferenceLevel1(Long sId, HttpServletRequest request) throws Exception{

        boolean isConference = false;
        try{
            SelectQueryImpl sq = new SelectQueryImpl(new Table("BuildingDefinition"));
            String[] site = {"SITEID"};
            String[] level1 = {"LEVEL1ID"};
            String[] roomTypeId = {"ROOMTYPEID"};
            String[] stdId = {"STANDARDID"};
            String[] typeId = {"TYPEID"};
            String[] room = {"ROOMID"};

            Join join1 = new Join("BuildingDefinition","Level1Definition", level1, level1,1);
            sq.addJoin(join1);
            Join join2 = new Join("Level1Definition","RoomType", roomTypeId, roomTypeId,1);
            sq.addJoin(join2);
            Join join3 = new Join("RoomType","RoomTypeVsRoomStandard", roomTypeId, typeId,1);
            sq.addJoin(join3);
            Join join4 = new Join("RoomTypeVsRoomStandard", "RoomStandard", stdId, stdId,1);
            sq.addJoin(join4);

            sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID"));
            sq.addSelectColumn(new Column("RoomType", "ROOMTYPEID"));
            sq.addSelectColumn(new Column("RoomTypeVsRoomStandard", "*"));
            sq.addSelectColumn(new Column("RoomStandard", "STANDARDID"));

            Criteria c  = new Criteria(new Column("BuildingDefinition", "SITEID"), sId, QueryConstants.EQUAL);
            Criteria c2 = new Criteria(new Column("RoomStandard", "STANDARDNAME"), "Conference",QueryConstants.EQUAL);
            c = c.and(c2);
            sq.setCriteria(c);

            DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            logger.log(Level.FINE, "in doesLevel1ContainConferenceLevel2 compDO::::::{0}", compDO);

	        compDO.getRows("BuildingDefinition");
            if (compDO.isEmpty()) {
                return isConference;
            }
            // Only buildings whose room type maps to the "Conference" standard pass the criteria,
            // so any BuildingDefinition row means the site has one.
            if(compDO.containsTable("BuildingDefinition")){
                  isConference = true;
            }
        }
        catch(Exception e){
            logger.log(Level.FINE, "Exception Occured while tring to test conference Level1 in site");
        }
        return isConference;
    }

    /**
     * Counts BuildingDefinition rows with the given SITEID.
     */
    public int getLevel1CountForSite(Long sId) throws Exception{

        SelectQueryImpl sq = new SelectQueryImpl(new Table("BuildingDefinition"));
        sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID"));

        Criteria c = new Criteria(new Column("BuildingDefinition", "SITEID"), sId, QueryConstants.EQUAL);
        sq.setCriteria(c);

        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, "in getLevel2CountForBuilding() compDO={0}", compDO);
        int numOfFloor = compDO.size("BuildingDefinition");

        // size() gives -1 when the table is absent from the result. That case is reported as 0
        // buildings.
        if(numOfFloor == -1){
            numOfFloor = 0;
        }
        return numOfFloor;
    }

    /**
     * Maps building id to name for every building of the site with a "Conference" room standard.
     * The map uses AlphabeticSortImpl ordering and is empty when none match.
     */
    public TreeMap getConferenceLevel1s(Long siteID) throws Exception{

       logger.log(Level.FINE, "SelectQuery to fetch Level1 conf. details : {0}", siteID);
       String tableName = "BuildingDefinition";

        String[] columns1 = {"STANDARDID"};
        String[] columns2 = {"LEVEL1ID"};
        String[] columns3 = {"ROOMTYPEID"};
        String[] columns4 = {"TYPEID"};

       SelectQuery sq = new SelectQueryImpl(new Table(tableName));
       Join join0 = new Join(tableName,"Level1Definition",columns2,columns2,1);
       Join join1 = new Join("Level1Definition","RoomType",columns3,columns3,1);
       Join join2 = new Join("RoomType","RoomTypeVsRoomStandard",columns3, columns4, 1);
       Join join3 = new Join("RoomTypeVsRoomStandard","RoomStandard",columns1, columns1, 1);
       
       sq.addJoin(join0);
       sq.addJoin(join1);
       sq.addJoin(join2);
       sq.addJoin(join3);        
       sq.addSelectColumn(new Column(tableName, "BUILDINGID"));
       sq.addSelectColumn(new Column(tableName, "BUILDINGNAME"));
       sq.addSelectColumn(new Column("Level1Definition","LEVEL1ID"));
       sq.addSelectColumn(new Column("RoomType", "ROOMTYPEID"));
       sq.addSelectColumn(new Column("RoomTypeVsRoomStandard", "TYPEID"));
       sq.addSelectColumn(new Column("RoomTypeVsRoomStandard", "STANDARDID"));
       sq.addSelectColumn(new Column("RoomStandard", "STANDARDID"));
       sq.addSelectColumn(new Column("RoomStandard","STANDARDNAME"));
       
       Criteria c = new Criteria(new Column(tableName, "SITEID"), new Long(siteID), QueryConstants.EQUAL);
       Criteria c1 = new Criteria(new Column("RoomStandard", "STANDARDNAME"), "Conference",QueryConstants.EQUAL); 
       c = c.and(c1);
       sq.setCriteria(c);
       logger.log(Level.FINE, "SelectQuery to fetch room details : {0}", sq);

       DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
       TreeMap tm = new TreeMap(new AlphabeticSortImpl());
       if (dObject.isEmpty()) {
            return tm;
        }
        Iterator floors = dObject.getRows(tableName);
        while(floors.hasNext()) {
            Row row = (Row) floors.next();
            String buildingName = (String) row.get("BUILDINGNAME");
            Long buildingId = (Long) row.get("BUILDINGID");
            // A building linked to several conference standards yields repeated rows. Keying by id
            // keeps one entry per building.
            tm.put(buildingId,buildingName);
        }
        return tm;
    }
    
    /**
     * Same check as isConferenceLevel2, applied to a building id through Level1Definition.
     */
    public boolean isConferenceLevel1(Long l1Id) throws Exception{
        SelectQueryImpl sq = new SelectQueryImpl(new Table("RoomStandard"));
        String[] roomType = {"ROOMTYPE"};
        String[] roomTypeId = {"ROOMTYPEID"};
        String[] stdId = {"STANDARDID"};
        String[] typeId = {"TYPEID"};
        String[] level1 = {"LEVEL1ID"};

        Join join = new Join("RoomStandard","RoomTypeVsRoomStandard", stdId, stdId,1);
        sq.addJoin(join);
        Join join1 = new Join("RoomTypeVsRoomStandard","RoomType", typeId, roomTypeId,1);
        sq.addJoin(join1);
        Join join2 = new Join("RoomType","Level1Definition", roomTypeId, roomTypeId,1);
        sq.addJoin(join2);
        Join join3 = new Join("Level1Definition","BuildingDefinition", level1, level1,1);
        sq.addJoin(join3);

        sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID"));

        Criteria c  = new Criteria(new Column("BuildingDefinition", "BUILDINGID"), l1Id, QueryConstants.EQUAL);
        Criteria c2 = new Criteria(new Column("RoomStandard", "STANDARDNAME"), "Conference",QueryConstants.EQUAL);
        c = c.and(c2);
        sq.setCriteria(c);

        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        boolean isConference=false;
        if (compDO.isEmpty()) {
           return isConference;
        }
        if(compDO.containsTable("BuildingDefinition")){
              isConference = true;
        }
        return isConference;
    }
     /**
      * Returns the header row at index 0 followed by booking records. If no booking matches, it
      * returns null.
      */
     public ArrayList getLevelsBookingSummary(HttpServletRequest request, Long userId, String viewType, String level) throws Exception{

        ArrayList level2BookingList = new ArrayList();
        ArrayList colList = new ArrayList();

        colList = getBookingColumnHeaders(request);
        level2BookingList.add(0,colList);
        String date = getInstance().getDateTodayForBooking();

        level2BookingList = constructLevelBookingSummary(level2BookingList,userId, viewType,date, level);
        return level2BookingList;
    }

    /**
     * Builds one display record per booking of the chosen level, filtered by date and by the
     * user's role.
     */
    public ArrayList constructLevelBookingSummary(ArrayList colList, Long userId, String viewType, String date, String level) throws Exception{

        String tableName = "Level1BookingDefinition";
        String tableName1 = "Level1RequesterDetails";
        String tableName2 = "Level1MeetingParticipants";
        // Any level other than "level1" or "level2" falls back to the Level1 tables. The rows then
        // get level id 0 and the name "-".
        if(level.equals("level1")){
            tableName = "Level1BookingDefinition";
            tableName1 = "Level1RequesterDetails";
            tableName2 = "Level1MeetingParticipants";
        }
        else if(level.equals("level2")){
            tableName = "Level2BookingDefinition";
            tableName1 = "Level2RequesterDetails";
            tableName2 = "Level2MeetingParticipants";
        }
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));

        boolean isSupervisor = false;
        String column[] = {"MEETING_TYPEID"};
        String column1[] = {"MEETINGTYPEID"};
        String column3[] = {"MID"};
        String column4[] = {"INVITEID"};

        Join join1 = new Join(tableName,"MeetingTypeDefinition",column,column1,1);
        sq.addSelectColumn(new Column(tableName,"*"));
        sq.addSelectColumn(new Column("MeetingTypeDefinition","*"));
        sq.addJoin(join1);

        Join join2 = new Join(tableName,tableName1,column3,column3,1);
        sq.addSelectColumn(new Column(tableName1,"MID"));
        sq.addSelectColumn(new Column(tableName1,"REQUESTERID"));
        sq.addJoin(join2);

        Join join3 = new Join(tableName,tableName2,column3,column3,1);
        sq.addSelectColumn(new Column(tableName2,"MID"));
        sq.addSelectColumn(new Column(tableName2,"INVITEID"));
        sq.addJoin(join3);

        isSupervisor = isUserSupervisor(userId); //Check if the user has the supervisor role

        Criteria c = null;
        Vector userVector = null;

        // The Today view matches the date exactly. The Week view ORs the first seven dates of the
        // comma-separated list, so that list needs at least seven entries.
        if(viewType.equals("Today")){
            c = new Criteria(new Column(tableName,"DATE"),date,QueryConstants.EQUAL);
        }
        else if(viewType.equals("Week")){
            String totalDays= FDMeetingTypeDefUtil.getInstance().getNextSetOfBookingDates(date);
            ArrayList dateColumnHeaders = new ArrayList();

            if((totalDays != null) && (!totalDays.equals("")) ){
            	userVector = strUtil.makeVector(totalDays,",");
            	Criteria c2 = null;

				if (userVector != null){
					c = new Criteria(new Column(tableName,"DATE"), userVector.get(0), QueryConstants.EQUAL);
					c2 = new Criteria(new Column(tableName,"DATE"), userVector.get(1), QueryConstants.EQUAL);
					c = c.or(c2);
					c2 = new Criteria(new Column(tableName,"DATE"), userVector.get(2), QueryConstants.EQUAL);
					c = c.or(c2);
					c2 = new Criteria(new Column(tableName,"DATE"), userVector.get(3), QueryConstants.EQUAL);
					c = c.or(c2);
					c2 = new Criteria(new Column(tableName,"DATE"), userVector.get(4), QueryConstants.EQUAL);
					c = c.or(c2);
					c2 = new Criteria(new Column(tableName,"DATE"), userVector.get(5), QueryConstants.EQUAL);
					c = c.or(c2);
					c2 = new Criteria(new Column(tableName,"DATE"), userVector.get(6), QueryConstants.EQUAL);
					c = c.or(c2);

				}
			}
		}

        Criteria c1 = null;
        // Supervisors see every booking in the date range. Other users see only bookings they
        // requested or were invited to.
        if(!isSupervisor){
            c1 = new Criteria(new Column(tableName1,"REQUESTERID"), userId, QueryConstants.EQUAL);
            Criteria c2 = new Criteria(new Column(tableName2,"INVITEID"), userId, QueryConstants.EQUAL);
            c1 = c1.or(c2);
        }
        c = c.and(c1);

        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", RelationalAPI.getInstance().getSelectSQL(sq));

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        // When nothing matches, the caller gets null, not the header-only list.
        if (dObject.isEmpty()) {
            return null;
        }
        Iterator domains = dObject.getRows(tableName);
        int i = 1;

        while(domains.hasNext()) {
            Row row = (Row) domains.next();
            String title = (String) row.get("MEETINGTITLE");

            String startCell = (String) row.get("START_TIME");
            Vector startTimeVec = strUtil.makeVector(startCell, "_");
            // The hour is parsed from the raw value before any rewriting. The midnight and noon
            // branches below replace startCell with a label, so parsing afterwards would fail.
            int first_StartCell = Integer.parseInt((String) startTimeVec.get(0));

            // A leading "0" marks midnight. A "_0" suffix gives the full hour and any other suffix
            // gives half past, so "0_5" becomes "12:30 am". The hour stays 0, so the am/pm
            // branches below skip it.
            if(startCell.startsWith("0")){
                if(startCell.contains("_0")){
                    startCell = "12:00 am";
                }
                else
                    startCell = "12:30 am";
            }
            // the midnight label set above also starts with "12" and must not be rewritten as noon
            else if(startCell.startsWith("12")){
                if(startCell.contains("_0")){
                    startCell = "12:00 pm";
                }
                else
                    startCell = "12:30 pm";
            }

            // Hours 1 to 11 keep their number and swap the suffix in place, so "9_0" becomes "9:
            // 00 am" and "9_5" becomes "9: 30 am". Hour 12 matches neither branch and keeps its
            // noon label.
            if(first_StartCell < 12  && first_StartCell !=0 ){

                if(startCell.contains("_0")){
                    startCell = startCell.replaceAll("_0", ": 00 am");
                }
                else{
                    startCell = startCell.replaceAll("_5", ": 30 am");
                }
            }
            else if(first_StartCell > 12 ){

                String tempStr = Integer.toString(first_StartCell - 12);

                if(startCell.contains("_0")){
                    startCell = tempStr + ":00 pm";
                }
                else{
                    startCell = tempStr + ":30 pm";
                }
            }

            String endCell = (String) row.get("END_TIME");
            Long levelId = 0L;
            String levelName="-";
            if(level.equals("level1")){
                levelId = (Long) row.get("BUILDINGID");
                levelName = getBuildingNameForBuildingID(levelId);
            }
            else if (level.equals("level2")){
                levelId = (Long) row.get("FLOORID");
                levelName = getFloorNameForFloorID(levelId);
            }
            
            String bookingDate = (String) row.get("DATE");
            // Underscores in the stored date become slashes for display.
            bookingDate = bookingDate.replaceAll("_", "/");
            Long mtId = (Long)row.get("MEETING_TYPEID");
            Long mid = (Long)row.get("MID");

            // The record is comma-separated: level name, title, date, level id, start label, then
            // requester pairs. A title containing a comma shifts every later field.
            String completeSet = levelName + "," + title + "," +bookingDate + "," + levelId + "," + startCell ;

            Iterator levelItr = dObject.getRows(tableName1);
            while(levelItr.hasNext()){
               Row row1 = (Row) levelItr.next();
               Long rmmid = (Long) row1.get("MID");

               // The ids are compared as strings so that two Long objects holding the same value
               // always match.
               if(rmmid.toString().equals(mid.toString())){
                   Long reqId = (Long) row1.get("REQUESTERID");
                   String reqName = HdServiceDeskUtil.getInstance().getUserName(reqId);

                   // Each requester row with this MID appends its own ",id,name" pair, so a
                   // booking with several requesters carries several pairs.
                   completeSet = completeSet + "," + reqId + "," + reqName;
                }
            }
            logger.log(Level.FINE, "completeSet: for viewType{0}::::::::{1}", new Object[]{viewType, completeSet});

            // Slot 0 holds the column headers, so bookings are inserted from index 1 in row order.
            // The passed list must already have an element at index 0.
            colList.add(i, completeSet);
            i++;
         }
         return colList;
     }


    /**
     * Occupied when any user or any resource location refers to a building of this type. A
     * non-numeric id throws NumberFormatException.
     */
    public boolean isLevel1TypeOccupied(String level1TypeID) throws Exception{
        boolean isLevel1TypeOccupied = false;

        boolean isUserAvailable =   checkUserOccupancy(new Long(level1TypeID),"level1type");
        boolean isResourceAvailable  = checkResourceOccupancy(new Long(level1TypeID),"level1type");

        if(isUserAvailable || isResourceAvailable){
            isLevel1TypeOccupied = true;
        }

    return isLevel1TypeOccupied;
   }

    /**
     * Same rule as isLevel1TypeOccupied, applied to floors of the given level-2 type.
     */
    public boolean isLevel2TypeOccupied(String level2TypeID)throws Exception{
        boolean isLevel2TypeOccupied = false;

        boolean isUserAvailable =   checkUserOccupancy(new Long(level2TypeID),"level2type");
        boolean isResourceAvailable  = checkResourceOccupancy(new Long(level2TypeID),"level2type");

        if(isUserAvailable || isResourceAvailable){
            isLevel2TypeOccupied = true;
        }

    return isLevel2TypeOccupied;
   }

    /**
     * Same rule as isLevel1TypeOccupied, applied to rooms of the given level-3 type.
     */
    public boolean isLevel3TypeOccupied(String level3TypeID)throws Exception{
        boolean isLevel3TypeOccupied = false;

        boolean isUserAvailable =   checkUserOccupancy(new Long(level3TypeID),"level3type");
        boolean isResourceAvailable  = checkResourceOccupancy(new Long(level3TypeID),"level3type");

        if(isUserAvailable || isResourceAvailable){
            isLevel3TypeOccupied = true;
        }

    return isLevel3TypeOccupied;
   }

    /**
     * Maps the type to its definition table and key column: "level1type" uses buildings,
     * "level2type" floors and "level3type" rooms. Any other type falls back to buildings.
     */
    public boolean checkUserOccupancy(Long id, String type) throws Exception{

        logger.log(Level.FINE, "in checkUserOccupancy() id={0} type={1}", new Object[]{id,type});

        String tableName = "BuildingDefinition";
        String userTable = "UserLocation";
        Criteria c1 = new Criteria(new Column(tableName, "LEVEL1ID"), id, QueryConstants.EQUAL);
        String column[] = {"BUILDINGID"};

        if(!type.equals("level1type")){
            if(type.equals("level2type")){
                tableName = "FloorDefinition";
                c1 = new Criteria(new Column(tableName, "LEVEL2ID"), id, QueryConstants.EQUAL);
                column[0] = "FLOORID";
            }
            else if(type.equals("level3type")){
                tableName = "RoomDefinition";
                c1 = new Criteria(new Column(tableName, "LEVEL3ID"), id, QueryConstants.EQUAL);
                column[0] = "ROOMID";
            }
        }
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        // The column array is changed in place by the type branches, so the join must be built
        // only after them.
        Join join = new Join(tableName, userTable, column, column, 1);

        sq.addJoin(join);
        sq.setCriteria(c1);
        sq.addSelectColumn(new Column(userTable,"*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        // The UserLocation table appears in the result only when the join found at least one row
        // for the id.
        if (dObject.containsTable(userTable)){
              return true;
        }
       return false;
    }

    /**
     * Same lookup as checkUserOccupancy, applied to ResourceLocation.
     */
    public boolean checkResourceOccupancy(Long id, String type) throws Exception{

       logger.log(Level.FINE, "in checkResourceOccupancy() id={0} type={1}", new Object[]{id,type});

       String tableName = "BuildingDefinition";
       String resourceTable = "ResourceLocation";
       Criteria c1 = new Criteria(new Column(tableName, "LEVEL1ID"), id, QueryConstants.EQUAL);
       String column[] = {"BUILDINGID"};

       if(!type.equals("level1type")){
              if(type.equals("level2type")){
                  tableName = "FloorDefinition";
                  c1 = new Criteria(new Column(tableName, "LEVEL2ID"), id, QueryConstants.EQUAL);
                  column[0] = "FLOORID";
              }
              else if(type.equals("level3type")){
                  tableName = "RoomDefinition";
                  c1 = new Criteria(new Column(tableName, "LEVEL3ID"), id, QueryConstants.EQUAL);
                  column[0] = "ROOMID";
              }
       }
       logger.log(Level.FINE, "column.length={0} ",column.length);
       SelectQuery sq = new SelectQueryImpl(new Table(tableName));
       Join join = new Join(tableName, resourceTable, column, column, 1);
       sq.addJoin(join);
       sq.setCriteria(c1);
       sq.addSelectColumn(new Column(resourceTable,"*"));
       DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

       if (dObject.containsTable(resourceTable)){
             return true;
       }
       return false;
    }

    /**
     * Deletes each Level1Definition row by id. The whole loop shares one try, so the first failure
     * stops the remaining ids and is only logged, never rethrown.
     */
    public void deleteLevel1Types(String ids[]) throws Exception {
        try {
            for (int i=0;i<ids.length;i++) {
                String id = ids[i];
                logger.log(Level.FINE, "level1Typeid={0}", id);
                boolean isdeleted = true;

                Criteria c = new Criteria(new Column("Level1Definition", "LEVEL1ID"), id,QueryConstants.EQUAL);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
            }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, " Exception while trying to delete Buildings " , e);
        }
    }

    /**
     * Same as deleteLevel1Types, applied to Level2Definition. A failure stops the rest and is
     * logged.
     */
    public void deleteLevel2Types(String ids[]) throws Exception {
        try {
            for (int i=0;i<ids.length;i++) {
                String id = ids[i];
                boolean isdeleted = true;

                Criteria c = new Criteria(new Column("Level2Definition", "LEVEL2ID"), id,QueryConstants.EQUAL);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
            }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, " Exception while trying to delete Buildings " , e);
        }
    }
}
