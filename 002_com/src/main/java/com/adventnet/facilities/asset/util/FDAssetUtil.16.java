package com.adventnet.facilities.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDAssetUtil {

   private static Logger logger;

  /*
   * To Check vacancy of rooms created in the Space Module.
   * Counts the vacant "User" rooms on a specific BuildingDefinition, minus one for each occupied room.
   */
  public int getRoomsAssociatedToBuilding(Long bId) throws Exception {
    boolean isRoomEmpty = false;
    final String[] building = new String[] {"BUILDINGID"};
    final SelectQueryImpl sq = new SelectQueryImpl(new Table("UserLocation"));
    final Join join = new Join("UserLocation", "BuildingDefinition", building, building, 1);
    sq.addJoin(join);
    sq.addSelectColumn(new Column("BuildingDefinition", "*"));
    sq.addSelectColumn(new Column("UserLocation", "*"));
    final Criteria c = new Criteria(new Column("UserLocation", "BUILDINGID"), bId, 0);
    sq.setCriteria(c);
    final DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    Iterator rows = compDO.getRows("UserLocation");
    Long roomId = 0L;
    int vacantRoom = 0;
    // An empty result returns 0 without checking any room.
    if (compDO.isEmpty()) {
      return vacantRoom;
    }
    else {
      if (compDO.containsTable("UserLocation")) {
        // Every UserLocation row is judged on its own, so a room listed in several rows is counted
        // once per row. A vacant "User" room adds one, any occupied room subtracts one, and a
        // vacant room of another standard changes nothing. The result can be negative: two vacant
        // rows and three occupied rows give -1.
        while (rows.hasNext()) {
          final Row row = (Row) rows.next();
          roomId = (Long) row.get("ROOMID");
          isRoomEmpty = getRoomAvailabilityPerFloor(roomId);
          if (isRoomEmpty) {
            final String roomStd = getRoomStandard(roomId);
            if (roomStd != null && roomStd.equals("User")) {
              vacantRoom += 1;
            }
          }
          else {
            vacantRoom -= 1;
          }
        }
      }
    }
    return vacantRoom;
  }

  /*
   * To Check vacancy of rooms created in the Space Module.
   * Counts the vacant "User" rooms on a specific Floor, minus one for each occupied room.
   */
  public int getRoomsAssociatedToFloor(Long floorId) throws Exception {
    boolean isRoomEmpty = false;
    final String[] floor = new String[] {"FLOORID"};
    final SelectQueryImpl sq = new SelectQueryImpl(new Table("UserLocation"));
    final Join join = new Join("UserLocation", "FloorDefinition", floor, floor, 1);
    sq.addJoin(join);
    sq.addSelectColumn(new Column("FloorDefinition", "*"));
    sq.addSelectColumn(new Column("UserLocation", "*"));
    final Criteria c = new Criteria(new Column("UserLocation", "FLOORID"), floorId, 0);
    sq.setCriteria(c);
    final DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    Iterator rows = compDO.getRows("UserLocation");
    Long roomId = 0L;
    int vacantRoom = 0;
    if (compDO.isEmpty()) {
      return vacantRoom;
    }
    else {
      if (compDO.containsTable("UserLocation")) {
        // Same per-row counting as for buildings, so this result can also drop below zero.
        while (rows.hasNext()) {
          final Row row = (Row) rows.next();
          roomId = (Long) row.get("ROOMID");
          isRoomEmpty = getRoomAvailabilityPerFloor(roomId);
          if (isRoomEmpty) {
            final String roomStd = getRoomStandard(roomId);
            if (roomStd != null && roomStd.equals("User")) {
              vacantRoom += 1;
            }
          }
          else {
            vacantRoom -= 1;
          }
        }
      }
    }

    return vacantRoom;
  }

  //For checking whether space is there for allocating new room.

  public boolean getRoomAvailabilityPerFloor(Long roomId) throws Exception {
    boolean isRoomVacant = false;
    final Long empCntInRoomType = getEmployeeCountForRoomType(roomId);
    final int empCntInRoom = getEmployeeCountInRoom(roomId);
    // A room is vacant only when its room type allows a non-zero number of employees and fewer
    // than that are placed in it. With a limit of 4, three occupants leave the room vacant and
    // four do not.
    if (empCntInRoomType > empCntInRoom && empCntInRoomType != 0) {
      isRoomVacant = true;
    }

    return isRoomVacant;
  }



  //For getting the total Employee Count which has "User" standard

  public int getTotalEmployeeCount(final String modName, final Long id) throws Exception {
    logger.log(Level.FINE, "inside getTotalEmployeeCount() modName={0} id={1}", new Object[]{modName, id});
    final SelectQueryImpl sq = new SelectQueryImpl(new Table("BuildingDefinition"));
    String[] roomType = new String[] {"ROOMTYPE"};
    String[] roomTypeId = new String[] {"ROOMTYPEID"};
    String[] stdId = new String[] {"STANDARDID"};
    String[] typeId = new String[] {"TYPEID"};
    String[] room = new String[] {"ROOMID"};
    final String[] floor = new String[] {"FLOORID"};
    String[] building = new String[] {"BUILDINGID"};
    String[] region = new String[] {"REGIONID"};
    String[] site = new String[] {"SITEID"};

    // The site and region joins sit in the shared base query so that region and site criteria can
    // apply at every level.
    final Join join5 = new Join("BuildingDefinition", "SiteDefinition", site, site, 1);
    sq.addJoin(join5);
    final Join join6 = new Join("SiteDefinition", "RegionDefinition", region, region, 1);
    sq.addJoin(join6);
    sq.addSelectColumn(new Column("RoomType", "ROOMTYPEID"));
    sq.addSelectColumn(new Column("RoomType", "EMPLOYEECOUNT"));
    Criteria c = null;
    Criteria c1 = null;
    Criteria c2 = null;
    // Only "region", "site", "building", "floor" and "room" set a criterion, and every one of them
    // also requires the "User" standard. Any other modName runs no query and the method returns 0.
    if (modName.equals("region")) {
      c = new Criteria(new Column("RegionDefinition", "REGIONID"), id, 0);
      c2 = new Criteria(new Column("RoomStandard", "STANDARDNAME"), "User", 0);
      c = c.and(c2);
    }
    if (modName.equals("site")) {
      c = new Criteria(new Column("SiteDefinition", "SITEID"), new Long(id), 0);
      c2 = new Criteria(new Column("RoomStandard", "STANDARDNAME"), "User", 0);
      c = c.and(c2);
    }
    if (modName.equals("building")) {
      c = new Criteria(new Column("BuildingDefinition", "BUILDINGID"), id, 0);
      c2 = new Criteria(new Column("RoomStandard", "STANDARDNAME"), "User", 0);
      c = c.and(c2);
    }
    else if (modName.equals("floor")) {
      c = new Criteria(new Column("FloorDefinition", "FLOORID"), id, 0);
      c2 = new Criteria(new Column("RoomStandard", "STANDARDNAME"), "User", 0);
      c = c.and(c2);
    }
    else if (modName.equals("room")) {
      c = new Criteria(new Column("RoomDefinition", "ROOMID"), id, 0);
      c2 = new Criteria(new Column("RoomStandard", "STANDARDNAME"), "User", 0);
      c = c.and(c2);
    }
    Long empCnt = 0L;

    final String[] level1 = new String[] {"LEVEL1ID"};
    String[] level2 = new String[] {"LEVEL2ID"};
    String[] level3 = new String[] {"LEVEL3ID"};
    long totCount = 0L;
    if (modName.equals("region") || modName.equals("site") || modName.equals("building")) {
     // Each level works on its own clone, so the joins and criteria added here stay out of the
     // base query and out of the later levels.
     final SelectQueryImpl tempsq1 = (SelectQueryImpl) sq.clone();
      Join join2 = new Join("BuildingDefinition", "Level1Definition", level1, level1, 1);
      tempsq1.addJoin(join2);
      Join join21 = new Join("Level1Definition", "RoomType", roomTypeId, roomTypeId, 1);
      tempsq1.addJoin(join21);
      Join join1 = new Join("RoomType", "RoomTypeVsRoomStandard", roomTypeId, typeId, 1);
      tempsq1.addJoin(join1);
      Join join = new Join("RoomTypeVsRoomStandard", "RoomStandard", stdId, stdId, 1);
      tempsq1.addJoin(join);
      // NOOFLEVELS picks buildings by how deep their hierarchy goes. Each depth hangs RoomType off
      // a different level table, so the one-, two- and three-level totals come from separate
      // queries and are added together.
      Criteria l1c = new Criteria(new Column("Level1Definition", "NOOFLEVELS"), 1L, 0);
      l1c = c.and(l1c);
      tempsq1.setCriteria(l1c);
      tempsq1.addSelectColumn(new Column("BuildingDefinition", "*"));
      empCnt = getTotalEmpCount(tempsq1, "level1");
      logger.log(Level.FINE, "tempsq1::::::::{0}", tempsq1);
      logger.log(Level.FINE, "1 levels empCnt:::::::::{0}", empCnt);
      if (empCnt == null) {
        empCnt = 0L;
      }
      totCount = empCnt;

     final SelectQueryImpl tempsq2 = (SelectQueryImpl) sq.clone();
      join2 = new Join("BuildingDefinition", "Level1Definition", level1, level1, 1);
      tempsq2.addJoin(join2);
      join21 = new Join("BuildingDefinition", "FloorDefinition", building, building, 1);
      tempsq2.addJoin(join21);
      Join join20 = new Join("FloorDefinition", "Level2Definition", level2, level2, 1);
      tempsq2.addJoin(join20);
      join21 = new Join("Level2Definition", "RoomType", roomTypeId, roomTypeId, 1);
      tempsq2.addJoin(join21);
      join1 = new Join("RoomType", "RoomTypeVsRoomStandard", roomTypeId, typeId, 1);
      tempsq2.addJoin(join1);
      join = new Join("RoomTypeVsRoomStandard", "RoomStandard", stdId, stdId, 1);
      tempsq2.addJoin(join);
      l1c = new Criteria(new Column("Level1Definition", "NOOFLEVELS"), 2L, 0);
      l1c = c.and(l1c);
      tempsq2.setCriteria(l1c);
      tempsq2.addSelectColumn(new Column("FloorDefinition", "*"));
      empCnt = getTotalEmpCount(tempsq2, "level2");
      logger.log(Level.FINE, "tempsq2::::::::{0}", tempsq2);
      logger.log(Level.FINE, "2 levels empCnt:::::::::{0}", empCnt);
      if (empCnt == null) {
        empCnt = 0L;
      }
      totCount += empCnt;

     final SelectQueryImpl tempsq3 = (SelectQueryImpl) sq.clone();
      join2 = new Join("BuildingDefinition", "Level1Definition", level1, level1, 1);
      tempsq3.addJoin(join2);
      join21 = new Join("BuildingDefinition", "FloorDefinition", building, building, 1);
      tempsq3.addJoin(join21);
      join20 = new Join("FloorDefinition", "RoomDefinition", floor, floor, 1);
      tempsq3.addJoin(join20);
      join20 = new Join("RoomDefinition", "Level3Definition", level3, level3, 1);
      tempsq3.addJoin(join20);
      join21 = new Join("Level3Definition", "RoomType", roomTypeId, roomTypeId, 1);
      tempsq3.addJoin(join21);
      join1 = new Join("RoomType", "RoomTypeVsRoomStandard", roomTypeId, typeId, 1);
      tempsq3.addJoin(join1);
      join = new Join("RoomTypeVsRoomStandard", "RoomStandard", stdId, stdId, 1);
      tempsq3.addJoin(join);
      l1c = new Criteria(new Column("Level1Definition", "NOOFLEVELS"), 3L, 0);
      l1c = c.and(l1c);
      tempsq3.setCriteria(l1c);
      tempsq3.addSelectColumn(new Column("RoomDefinition", "*"));
      empCnt = getTotalEmpCount(tempsq3, "level3");
      logger.log(Level.FINE, "tempsq3::::::::{0}", tempsq3);
      logger.log(Level.FINE, "3 levels empCnt:::::::::{0}", empCnt);
      if (empCnt == null) {
        empCnt = 0L;
      }
      totCount += empCnt;
      logger.log(Level.FINE, "3 levels totCount:::::::::{0}", totCount);
    }
    else if (modName.equals("floor")) {
     // Floor mode starts at the two-level query because its criterion filters on FloorDefinition,
     // and the one-level query never joins that table.
     final SelectQueryImpl tempsq2 = (SelectQueryImpl) sq.clone();
      Join join2 = new Join("BuildingDefinition", "Level1Definition", level1, level1, 1);
      tempsq2.addJoin(join2);
      Join join21 = new Join("BuildingDefinition", "FloorDefinition", building, building, 1);
      tempsq2.addJoin(join21);
      Join join20 = new Join("FloorDefinition", "Level2Definition", level2, level2, 1);
      tempsq2.addJoin(join20);
      join21 = new Join("Level2Definition", "RoomType", roomTypeId, roomTypeId, 1);
      tempsq2.addJoin(join21);
      Join join1 = new Join("RoomType", "RoomTypeVsRoomStandard", roomTypeId, typeId, 1);
      tempsq2.addJoin(join1);
      Join join = new Join("RoomTypeVsRoomStandard", "RoomStandard", stdId, stdId, 1);
      tempsq2.addJoin(join);
      Criteria l1c = new Criteria(new Column("Level1Definition", "NOOFLEVELS"), 2L, 0);
      l1c = c.and(l1c);
      tempsq2.setCriteria(l1c);
      tempsq2.addSelectColumn(new Column("FloorDefinition", "*"));
      empCnt = getTotalEmpCount(tempsq2, "level2");
      logger.log(Level.FINE, "2 levels empCnt:::::::::{0}", empCnt);
      if (empCnt == null) {
        empCnt = 0L;
      }
      totCount = empCnt;

     final SelectQueryImpl tempsq3 = (SelectQueryImpl) sq.clone();
      join2 = new Join("BuildingDefinition", "Level1Definition", level1, level1, 1);
      tempsq3.addJoin(join2);
      join21 = new Join("BuildingDefinition", "FloorDefinition", building, building, 1);
      tempsq3.addJoin(join21);
      join20 = new Join("FloorDefinition", "RoomDefinition", floor, floor, 1);
      tempsq3.addJoin(join20);
      join20 = new Join("RoomDefinition", "Level3Definition", level3, level3, 1);
      tempsq3.addJoin(join20);
      join21 = new Join("Level3Definition", "RoomType", roomTypeId, roomTypeId, 1);
      tempsq3.addJoin(join21);
      join1 = new Join("RoomType", "RoomTypeVsRoomStandard", roomTypeId, typeId, 1);
      tempsq3.addJoin(join1);
      join = new Join("RoomTypeVsRoomStandard", "RoomStandard", stdId, stdId, 1);
      tempsq3.addJoin(join);
      l1c = new Criteria(new Column("Level1Definition", "NOOFLEVELS"), 3L, 0);
      l1c = c.and(l1c);
      tempsq3.setCriteria(l1c);
      tempsq3.addSelectColumn(new Column("RoomDefinition", "*"));
      empCnt = getTotalEmpCount(tempsq3, "level3");
      logger.log(Level.FINE, "floor mode 3 levels empCnt:::::::::{0}", empCnt);
      if (empCnt == null) {
        empCnt = 0L;
      }
      totCount += empCnt;
      logger.log(Level.FINE, "floor mode 3 levels totCount:::::::::{0}", totCount);
    }
    else if (modName.equals("room")) {
     // Room mode runs only the three-level query because its criterion filters on RoomDefinition,
     // and only this query joins that table.
     final SelectQueryImpl tempsq3 = (SelectQueryImpl) sq.clone();
      Join join2 = new Join("BuildingDefinition", "Level1Definition", level1, level1, 1);
      tempsq3.addJoin(join2);
      Join join21 = new Join("BuildingDefinition", "FloorDefinition", building, building, 1);
      tempsq3.addJoin(join21);
      Join join20 = new Join("FloorDefinition", "RoomDefinition", floor, floor, 1);
      tempsq3.addJoin(join20);
      join20 = new Join("RoomDefinition", "Level3Definition", level3, level3, 1);
      tempsq3.addJoin(join20);
      join21 = new Join("Level3Definition", "RoomType", roomTypeId, roomTypeId, 1);
      tempsq3.addJoin(join21);
      Join join1 = new Join("RoomType", "RoomTypeVsRoomStandard", roomTypeId, typeId, 1);
      tempsq3.addJoin(join1);
      Join join = new Join("RoomTypeVsRoomStandard", "RoomStandard", stdId, stdId, 1);
      tempsq3.addJoin(join);
      Criteria l1c = new Criteria(new Column("Level1Definition", "NOOFLEVELS"), 3L, 0);
      l1c = c.and(l1c);
      tempsq3.setCriteria(l1c);
      tempsq3.addSelectColumn(new Column("RoomDefinition", "*"));
      empCnt = getTotalEmpCount(tempsq3, "level3");
      logger.log(Level.FINE, "3 levels empCnt:::::::::{0}", empCnt);
      if (empCnt == null) {
        empCnt = 0L;
      }
      totCount += empCnt;
      logger.log(Level.FINE, "3 levels totCount:::::::::{0}", totCount);
    }
    empCnt = totCount;
    logger.log(Level.FINE, "3 levels empCnt:::::::::{0}", empCnt);

    // The long total is narrowed to int here.
    return empCnt.intValue();
  }

  /**
   * Counts the rows of the level table named by type in the query result and multiplies that count
   * by the room type's EMPLOYEECOUNT.
   */
  public long getTotalEmpCount(final SelectQueryImpl tempsq, final String type) throws Exception {
    long empCnt = 0L;
    try {
      final DataObject empDO = ResourcesUtil.getInstance().getPersistenceRemote().get(tempsq);
      logger.log(Level.FINE, "empDO::::::in getTotalEmpCount::{0}", empDO);
      long rmCnt = 0L;
      // type selects which table's rows are counted, ignoring case: "level3" counts rooms,
      // "level2" counts floors and "level1" counts buildings. Any other value leaves the count at
      // 0.
      if (type.equalsIgnoreCase("level3")) {
        if (empDO.containsTable("RoomDefinition")) {
          final Iterator rmRows = empDO.getRows("RoomDefinition");
          while (rmRows.hasNext()) {
            final Row rmRow = (Row) rmRows.next();
            ++rmCnt;
          }
        }
      }
      else if (type.equalsIgnoreCase("level2")) {
        if (empDO.containsTable("FloorDefinition")) {
          final Iterator rmRows = empDO.getRows("FloorDefinition");
          while (rmRows.hasNext()) {
            final Row rmRow = (Row) rmRows.next();
            ++rmCnt;
          }
        }
      }
      else if (type.equalsIgnoreCase("level1")) {
        if (empDO.containsTable("BuildingDefinition")) {
          final Iterator rmRows = empDO.getRows("BuildingDefinition");
          while (rmRows.hasNext()) {
            final Row rmRow = (Row) rmRows.next();
            ++rmCnt;
          }
        }
      }
      logger.log(Level.FINE, "iiiiiii::::::rmCnt::" + rmCnt);
      // Without a RoomType row there is nothing to multiply by, so this level contributes 0 even
      // when rows were counted.
      if (!empDO.containsTable("RoomType")) {
        return empCnt;
      }
      final Iterator rows = empDO.getRows("RoomType");
      if (rows.hasNext()) {
        final Row row = (Row) rows.next();

        logger.log(Level.FINE, "iiiiiii::::::e count111111::" + row.get("EMPLOYEECOUNT"));
        if (row.get("EMPLOYEECOUNT") != null) {
          // Only the first RoomType row's EMPLOYEECOUNT is used, multiplied by the number of rows
          // counted at the requested level. For example, 3 FloorDefinition rows with an
          // EMPLOYEECOUNT of 5 give 15. A null EMPLOYEECOUNT leaves the result at 0.
          empCnt = rmCnt * ((Long) row.get("EMPLOYEECOUNT"));
          logger.log(Level.FINE, "iiiiiii::::::e count::" + empCnt);
        }
      }
      logger.log(Level.FINE, "final::::::e count::" + empCnt);
    }
    catch (Exception e) {
      // Failures are logged rather than thrown, so the caller gets the count reached so far, which
      // is normally 0.
      logger.log(Level.SEVERE, "Exception occured while getting Emp Count::::{0}", e);
    }
    return empCnt;
  }


  //For Getting the Roomdetails

  public CVTableModel getRoomDetailsForSpace() throws Exception {
      final SelectQueryImpl sq = new SelectQueryImpl(new Table("RoomDefinition"));
      String[] roomType = new String[] {"ROOMTYPE"};
      String[] roomTypeId = new String[] {"ROOMTYPEID"};
      String[] stdId = new String[] {"STANDARDID"};
      String[] typeId = new String[] {"TYPEID"};
      String[] room = new String[] {"ROOMID"};
      final Join join3 = new Join("RoomDefinition", "RoomType", roomType, roomTypeId, 1);
      sq.addJoin(join3);
      final Join join4 = new Join("RoomType", "RoomTypeVsRoomStandard", roomTypeId, typeId, 1);
      sq.addJoin(join4);
      final Join join5 = new Join("RoomTypeVsRoomStandard", "RoomStandard", stdId, stdId, 1);
      sq.addJoin(join5);
      final Join join6 = new Join("RoomDefinition", "UserLocation", room, room, 1);
      sq.addJoin(join6);

      sq.addSelectColumn(new Column("RoomDefinition", "ROOMID"));
      sq.addSelectColumn(new Column("RoomType", "EMPLOYEECOUNT"));
      final Column myCol = new Column("UserLocation", "ROOMID");
      // Counting UserLocation.ROOMID for each room gives the number of people placed in that room,
      // returned under the alias ActualEmpCount.
      final Column tCol = myCol.count();
      tCol.setColumnAlias("ActualEmpCount");
      sq.addSelectColumn(tCol);
      sq.addSelectColumn(new Column("RoomStandard", "STANDARDNAME"));


     final List list = new ArrayList(2);
      list.add(new Column("RoomDefinition", "ROOMID"));
      final GroupByClause gbc = new GroupByClause(list);
      // Grouping by ROOMID yields one row per room, which makes the count above a per-room figure.
      sq.setGroupByClause(gbc);
      sq.setRange(new Range(1, 0));
      return getCVModel(sq);
  }
}
