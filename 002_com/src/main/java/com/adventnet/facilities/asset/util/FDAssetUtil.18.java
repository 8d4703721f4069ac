package com.adventnet.facilities.asset.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

// Lookup helpers for regions, sites, buildings, floors and rooms, along with cascading delete
// routines that remove a parent entity together with its children.
public class FDAssetUtil{

	private static Logger logger;

	/**
	 * Region ids are stored as both key and value, so the map works as a set. It is empty when
	 * there are no regions.
	 */
	public HashMap getAllRegion() throws Exception {
		String tableName = "RegionDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName,"*"));
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		HashMap tm = new HashMap();
		if (dObject.isEmpty()) {
			return tm;
		} else {
			Iterator domains = dObject.getRows(tableName);
			while(domains.hasNext()){
				Row row = (Row)domains.next();
				Long regionId = (Long)row.get("REGIONID");
				tm.put(regionId, regionId);
			}
			return tm;
		}
	}

	/**
	 * Returns ROOMCATEGORYNAME from the joined RoomCategory row. If several rows come back the
	 * last one wins, and it returns null when nothing matches.
	 */
	public String getRoomCategory(Long roomId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(new Table("RoomDefinition"));
		String[] joinCol1 = {"ROOMCATEGORYID"};
		Join j = new Join("RoomDefinition","RoomCategory",joinCol1,joinCol1,1);
		sq.addJoin(j);
		sq.addSelectColumn(new Column("RoomDefinition","*"));
		sq.addSelectColumn(new Column("RoomCategory","*"));
		Criteria criteria= new Criteria(new Column("RoomDefinition","ROOMID"), roomId, 0);
		sq.setCriteria(criteria);
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		String categoryName = null;
		if(compDO.containsTable("RoomCategory")){
			Iterator rows = compDO.getRows("RoomCategory");		
			while(rows.hasNext()) 
			{
				Row row=(Row)rows.next();
				categoryName = (String)row.get("ROOMCATEGORYNAME");
			}
		}
		return categoryName;
	}	

	/**
	 * Returns ROOMTYPENAME from the RoomType row joined through RoomDefinition.ROOMTYPE =
	 * RoomType.ROOMTYPEID. It returns null when there is no match.
	 */
	public String getRoomType(Long roomId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(new Table("RoomDefinition"));
		String[] joinCol1 = {"ROOMTYPE"};
		String[] joinCol2 = {"ROOMTYPEID"};
		Join j = new Join("RoomDefinition","RoomType",joinCol1,joinCol2,1);
		sq.addJoin(j);
		sq.addSelectColumn(new Column("RoomDefinition","*"));
		sq.addSelectColumn(new Column("RoomType","*"));
		Criteria criteria= new Criteria(new Column("RoomDefinition","ROOMID"), roomId, 0);
		sq.setCriteria(criteria);
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		String categoryName = null;
		if(compDO.containsTable("RoomType")){
			Iterator rows = compDO.getRows("RoomType");		
			while(rows.hasNext()) 
			{
				Row row=(Row)rows.next();
				categoryName = (String)row.get("ROOMTYPENAME");
			}
		}
		return categoryName;
	}

	/**
	 * Despite the name, this returns ROOMTYPEID as a string, not the type name. It returns null
	 * when there is no match or the id is null.
	 */
	public String getRoomTypeName(Long roomId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(new Table("RoomDefinition"));
		String[] joinCol1 = {"ROOMTYPE"};
		String[] joinCol2 = {"ROOMTYPEID"};
		Join j = new Join("RoomDefinition","RoomType",joinCol1,joinCol2,1);
		sq.addJoin(j);
		sq.addSelectColumn(new Column("RoomDefinition","*"));
		sq.addSelectColumn(new Column("RoomType","*"));
		Criteria criteria= new Criteria(new Column("RoomDefinition","ROOMID"), roomId, 0);
		sq.setCriteria(criteria);
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		String roomTypeId = null;
		if(compDO.containsTable("RoomType")){
			Iterator rows = compDO.getRows("RoomType");		
			while(rows.hasNext()) 
			{
				Row row=(Row)rows.next();
				if(row.get("ROOMTYPEID") != null){
					roomTypeId = row.get("ROOMTYPEID").toString();
				}
			}
		}
		return roomTypeId;
	}

	/**
	 * Counts distinct rooms that have a UserLocation row for the building. It returns 0 when the
	 * query fails, because the exception is printed, not rethrown.
	 */
	public int getCountOfOccupiedRooms(Long bId)throws Exception
	{
		Connection conn = RelationalAPI.getInstance().getConnection();
		Statement stmt = conn.createStatement();
		ResultSet rst = null;
		int room=0;
		try
		{
			String query=new String("select count(distinct ROOMID) from UserLocation where BUILDINGID='"+bId+"';");
			rst=stmt.executeQuery(query.toString());
			// A count query yields a single row, so the loop reads one value.
			while(rst.next())
			{
				room=rst.getInt(1);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			rst.close();
			stmt.close();
			conn.close();
		}
		return room;
	}

	/**
	 * Exact match on FLOORNAME. When names repeat, the id of the last row returned wins, and it
	 * returns null when no row matches.
	 */
	public String getFloorID(String fName)throws Exception{
		String[] columns = {"FLOORID"};
		String floorID = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("FloorDefinition"));
		sqImpl.setCriteria(new Criteria(new Column("FloorDefinition","FLOORNAME"),fName,0));
		sqImpl.addSelectColumn(new Column("FloorDefinition", "*"));
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if(compDO.containsTable("FloorDefinition")){
			Criteria c = null;
			Iterator rows = compDO.getRows("FloorDefinition");
			while(rows.hasNext()){
				Row row=(Row)rows.next();
				floorID = row.get("FLOORID").toString();
			}
		}
		return floorID;
	}

	/**
	 * Exact match on ROOMNAME. Duplicate names resolve to the last row, and no match gives null.
	 */
	public String getRoomID(String rName)throws Exception{
		String[] columns = {"ROOMID"};
		String roomID = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RoomDefinition"));
		sqImpl.setCriteria(new Criteria(new Column("RoomDefinition","ROOMNAME"),rName,0));
		sqImpl.addSelectColumn(new Column("RoomDefinition", "*"));
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if(compDO.containsTable("RoomDefinition")){
			Criteria c = null;
			Iterator rows = compDO.getRows("RoomDefinition");
			while(rows.hasNext()){
				Row row=(Row)rows.next();
				roomID = row.get("ROOMID").toString();
			}
		}
		return roomID;
	}

	public String getBuildingID(String bName)throws Exception{
		String[] columns = {"BUILDINGID"};
		String buildingID = null;

		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("BuildingDefinition"));
		// A name of at least 19 characters with '.' at index 17 is matched as a prefix pattern.
		// The last two characters are dropped and "*" is appended, with comparator 2 in place of
		// 0. For example, "Headquarters Buil.." (19 characters) becomes "Headquarters Buil*".
		// Whitespace at index 17 trims to "" and so falls through to an exact match.
		if(bName.length()>=19)
		{
			if((bName.charAt(17)+"").trim().equals("."))
			{
				sqImpl.setCriteria(new Criteria(new Column("BuildingDefinition","BUILDINGNAME"),bName.substring(0, bName.length()-2)+"*",2,false));
			}
			else
			{
				sqImpl.setCriteria(new Criteria(new Column("BuildingDefinition","BUILDINGNAME"),bName,0));
			}
		}
		else
		{
			sqImpl.setCriteria(new Criteria(new Column("BuildingDefinition","BUILDINGNAME"),bName,0));
		}
		sqImpl.addSelectColumn(new Column("BuildingDefinition", "*"));
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if(compDO.containsTable("BuildingDefinition")){
			Criteria c = null;
			Iterator rows = compDO.getRows("BuildingDefinition");
			while(rows.hasNext()){
				Row row=(Row)rows.next();
				buildingID = row.get("BUILDINGID").toString();
			}
		}
		return buildingID;
	}

	public String getSiteID(String sName)throws Exception{
		String[] columns = {"SITEID"};
		String siteID = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SDOrganization"));
		// Same shortened-name rule as getBuildingID, applied to SDOrganization.NAME. The result is
		// ORG_ID, which is the id the site deletes also use.
		if(sName.length()>=19)
		{
			if((sName.charAt(17)+"").trim().equals("."))
			{
				sqImpl.setCriteria(new Criteria(new Column("SDOrganization","NAME"),sName.substring(0, sName.length()-2)+"*",2,false));
			}
			else
			{
				sqImpl.setCriteria(new Criteria(new Column("SDOrganization","NAME"),sName,0));
			}
		}
		else
		{
			sqImpl.setCriteria(new Criteria(new Column("SDOrganization","NAME"),sName,0));
		}
		sqImpl.addSelectColumn(new Column("SDOrganization", "*"));
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if(compDO.containsTable("SDOrganization")){
			Criteria c = null;
			Iterator rows = compDO.getRows("SDOrganization");
			while(rows.hasNext()){
				Row row=(Row)rows.next();
				siteID = row.get("ORG_ID").toString();
			}
		}
		return siteID;
	}

	public String getRegionID(String rName)throws Exception{
		String[] columns = {"REGIONID"};
		String regionID = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RegionDefinition"));
		// Same shortened-name rule as getBuildingID, applied to REGIONNAME.
		if(rName.length()>=19)
		{
			if((rName.charAt(17)+"").trim().equals("."))
			{
				sqImpl.setCriteria(new Criteria(new Column("RegionDefinition","REGIONNAME"),rName.substring(0, rName.length()-2)+"*",2,false));
			}
			else
			{
				sqImpl.setCriteria(new Criteria(new Column("RegionDefinition","REGIONNAME"),rName,0));
			}
		}
		else
		{
			sqImpl.setCriteria(new Criteria(new Column("RegionDefinition","REGIONNAME"),rName,0));
		}
		sqImpl.addSelectColumn(new Column("RegionDefinition", "*"));
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if(compDO.containsTable("RegionDefinition")){
			Criteria c = null;
			Iterator rows = compDO.getRows("RegionDefinition");
			while(rows.hasNext()){
				Row row=(Row)rows.next();
				regionID = row.get("REGIONID").toString();
			}
		}
		return regionID;
	}


	/**
	 * Children are cleared before their parent, and the region row is deleted only if that
	 * succeeded. A non-numeric id or any failure stops the rest of the batch. Ids already
	 * processed stay deleted, and the exception is logged, not thrown.
	 */
	public void deleteRegions(String[] regionIds) throws Exception {
		try {  
			for (int i=0; i < regionIds.length; i++) { 
				String regionId = regionIds[i];
				if(deleteRelatedSites(new Long(regionId))){
					boolean isdeleted = true; 
					Criteria c = new Criteria(new Column("RegionDefinition", "REGIONID"), regionId, 0);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
				}
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE, " Exception while trying to delete Regions ", e);
		}
	}

	public void deleteSites(String[] siteIds) throws Exception {
		try {  
			for (int i=0; i < siteIds.length; i++) { 
				String siteId = siteIds[i];
				// The id is trimmed before parsing, unlike the other batch deletes, which pass the
				// raw string to new Long.
				long sId = Long.parseLong(siteId.trim());
				if(deleteRelatedBuildings(sId)){
					boolean isdeleted = true; 
					Criteria c = new Criteria(new Column("SiteDefinition", "SITEID"), sId, 0);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
					Criteria c1 = new Criteria(new Column("SDOrganization", "ORG_ID"), sId, 0);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
				}
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE, " Exception while trying to delete Sites ", e);
		}
	}

	/**
	 * Rooms have no children, so each id is deleted directly. The occupancy checks below only feed
	 * the log.
	 */
	public void deleteRooms(String[] roomIds) throws Exception {
		try {  
			for (int i=0; i < roomIds.length; i++) { 
				String roomId = roomIds[i];
				boolean isUserAvailableInRoom = checkUserInRoom(new Long(roomId));
				boolean isResourceAvailableInRoom = checkResourceInRoom(new Long(roomId));
				logger.log(Level.FINE," isUserAvailableInRoom::: {0}",isUserAvailableInRoom);
				logger.log(Level.FINE," isResourceAvailableInRoom::: {0}",isResourceAvailableInRoom);
				Criteria c = new Criteria(new Column("RoomDefinition", "ROOMID"), roomId, 0);
				ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
			}
		} catch(Exception e) {
			logger.log(Level.FINE, " Exception while trying to delete Rooms ", e);
		}
	}

	/**
	 * A building row is removed only after deleteRelatedFloors reports its floors cleared. A
	 * failure stops the remaining ids.
	 */
	public void deleteBuildings(String[] bIds) throws Exception {
		try {  
			for (int i=0; i < bIds.length; i++) { 
				String bId = bIds[i];
				if(deleteRelatedFloors(new Long(bId))){
					boolean isdeleted = true; 
					Criteria c = new Criteria(new Column("BuildingDefinition", "BUILDINGID"), bId, 0);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
				}
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE, " Exception while trying to delete Buildings ", e);
		}
	}

	/**
	 * A floor row is removed only after deleteRelatedRooms reports true.
	 */
	public void deleteFloors(String[] floorIds) throws Exception {
		try { 
			logger.log(Level.FINE,"inside delFloors:::::::::::::floorIds.length {0}",floorIds.length); 
			for (int i=0; i < floorIds.length; i++) { 
				String floorId = floorIds[i];
				logger.log(Level.FINE,"inside delFloors:::::::::::::floorId {0}",floorId);
				if(deleteRelatedRooms(new Long(floorId))){
					boolean isdeleted = true; 
					Criteria c = new Criteria(new Column("FloorDefinition", "FLOORID"), floorId, 0);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
				}
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE, " Exception while trying to delete Floors ", e);
		}
	}

	/**
	 * Returns false only if an exception escapes. A site whose buildings could not be cleared is
	 * skipped and left in place, but the method still returns true, so deleteRegions then deletes
	 * the region.
	 */
	public boolean deleteRelatedSites(Long regionId) throws Exception {
		boolean delSites = false;
		try {
			HashMap sIdHash = getSiteIDs(regionId);
			Long svalue = null;
			if(sIdHash.isEmpty()){
				return true;
			}
			for(Iterator e= sIdHash.keySet().iterator();e.hasNext();) {
				svalue = (Long)e.next();
				if(deleteRelatedBuildings(svalue)){
					boolean isdeleted = true; 
					// A site is stored in two tables under the same id: SiteDefinition.SITEID and
					// SDOrganization.ORG_ID. Both rows are removed, and only after its buildings
					// are gone.
					Criteria c = new Criteria(new Column("SiteDefinition", "SITEID"), svalue, 0);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
					Criteria c1 = new Criteria(new Column("SDOrganization", "ORG_ID"), svalue, 0);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
				}
			}
			delSites = true;
		}catch(Exception e) {
			logger.log(Level.SEVERE, " Exception while trying to delete Sites ", e);
		}
		return delSites;
	}

	/**
	 * Same contract as deleteRelatedSites, one level down. It returns true when there are no
	 * buildings, and false only when an exception escapes.
	 */
	public boolean deleteRelatedBuildings(Long siteId) throws Exception {
		boolean delBuildings = false;
		try {
			HashMap bIdHash = getBuildingIDs(siteId);
			Long bvalue = null;
			if(bIdHash.isEmpty()){
				return true;
			}
			for(Iterator e= bIdHash.keySet().iterator();e.hasNext();) {
				bvalue = (Long)e.next();
				if(deleteRelatedFloors(bvalue)){
					boolean isdeleted = true; 
					Criteria c = new Criteria(new Column("BuildingDefinition", "BUILDINGID"), bvalue, 0);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
				}
			}
			delBuildings = true;
		}catch(Exception e) {
			logger.log(Level.SEVERE, " Exception while trying to delete Buildings ", e);
		}
		return delBuildings;
	}

	/**
	 * Returns true when the floor has no rooms. Otherwise it returns true as soon as one room has
	 * been deleted, even if a later room throws. deleteRelatedFloors relies on this flag to decide
	 * whether the floor row itself is deleted.
	 */
	public boolean deleteRelatedRooms(Long floorId) throws Exception {
		boolean delRooms = false;
		try {
			HashMap roomIdHash = getRoomID(floorId);
			Long value = null;
			if(roomIdHash.isEmpty()){
				return true;
			}
			for(Iterator e= roomIdHash.keySet().iterator();e.hasNext();) {
				value = (Long)e.next();
				boolean isdeleted = true; 
				// These results are only logged. The room is deleted whatever they return.
				boolean isUserAvailableInRoom = checkUserInRoom(value);
				boolean isResourceAvailableInRoom = checkResourceInRoom(value);
				logger.log(Level.FINE," isUserAvailableInRoom::: {0}",isUserAvailableInRoom);
				logger.log(Level.FINE," isResourceAvailableInRoom::: {0}",isResourceAvailableInRoom);
				Criteria c = new Criteria(new Column("RoomDefinition", "ROOMID"), value, 0);
				ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
				delRooms = true;
			}
		}catch(Exception e) {
			logger.log(Level.FINE, " Exception while trying to delete Rooms ", e);
		}
		return delRooms;
	}
 
	/**
	 * Same contract for floors. A floor is deleted only when deleteRelatedRooms returns true.
	 */
	public boolean deleteRelatedFloors(Long bId) throws Exception {
		boolean delFloors = false;
		try {
			HashMap fIdHash = getFloorIDs(bId);
			Long value = null;
			if(fIdHash.isEmpty()){
				return true;
			}
			for(Iterator e= fIdHash.keySet().iterator();e.hasNext();) {
				value = (Long)e.next();
				if(deleteRelatedRooms(value)){
					boolean isdeleted = true; 
					Criteria c = new Criteria(new Column("FloorDefinition", "FLOORID"), value, 0);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
				}
			}
			delFloors = true;
		}catch(Exception e) {
			logger.log(Level.SEVERE, " Exception while trying to delete Floors ", e);
		}
		return delFloors;
	}

	/**
	 * Site ids of one region, used as a set with each id as both key and value. The map is empty
	 * when the region has none.
	 */
	public HashMap getSiteIDs(Long regionId) throws Exception {
		String tableName = "SiteDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName,"SITEID"));
		sq.addSelectColumn(new Column(tableName,"REGIONID"));
		Criteria c1 = new Criteria(new Column("SiteDefinition", "REGIONID"), regionId, 0);
		sq.setCriteria(c1);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		HashMap tm = new HashMap();
		if (dObject.isEmpty()) {
			return tm;
		} else {
			Iterator domains = dObject.getRows(tableName);
			while(domains.hasNext()){
				Row row = (Row)domains.next();
				Long domainId = (Long)row.get("SITEID");
				tm.put(domainId, domainId);
			}
			return tm;
		}
	}
	
	/**
	 * Room ids on one floor, returned as an id-to-id map. This overload takes a Long floor id,
	 * whereas getRoomID(String) looks up by room name.
	 */
	public HashMap getRoomID(Long floorId) throws Exception {
		String tableName = "RoomDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName,"ROOMID")); 
		sq.addSelectColumn(new Column(tableName,"FLOORID"));
		Criteria c1 = new Criteria(new Column("RoomDefinition", "FLOORID"), floorId, 0);
		sq.setCriteria(c1);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		HashMap tm = new HashMap();
		if (dObject.isEmpty()) {
			return tm;
		} else {
			Iterator domains = dObject.getRows(tableName);
			while(domains.hasNext()){
				Row row = (Row)domains.next();
				Long rId = (Long)row.get("ROOMID");
				tm.put(rId, rId);
			}
			return tm;
		}
	}
	
	/**
	 * Floor ids of one building, returned as an id-to-id map that is empty when there are none.
	 */
	public HashMap getFloorIDs(Long bId) throws Exception {
		String tableName = "FloorDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName,"FLOORID"));
		sq.addSelectColumn(new Column(tableName,"BUILDINGID"));
		Criteria c1 = new Criteria(new Column("FloorDefinition", "BUILDINGID"), bId, 0);
		sq.setCriteria(c1);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		HashMap tm = new HashMap();
		if (dObject.isEmpty()) {
			return tm;
		} else {
			Iterator domains = dObject.getRows(tableName);
			while(domains.hasNext()){
				Row row = (Row)domains.next();
				Long fId = (Long)row.get("FLOORID");
				tm.put(fId, fId);
			}
			return tm;
		}
	}

	/**
	 * Building ids of one site, returned as an id-to-id map that is empty when there are none.
	 */
	public HashMap getBuildingIDs(Long sId) throws Exception {
		String tableName = "BuildingDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName,"BUILDINGID"));
		sq.addSelectColumn(new Column(tableName,"SITEID"));
		Criteria c1 = new Criteria(new Column("BuildingDefinition", "SITEID"), sId, 0);
		sq.setCriteria(c1);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		HashMap tm = new HashMap();
		if (dObject.isEmpty()) {
			return tm;
		} else {
			Iterator domains = dObject.getRows(tableName);
			while(domains.hasNext()){
				Row row = (Row)domains.next();
				Long bId = (Long)row.get("BUILDINGID");
				tm.put(bId, bId);
			}
			return tm;
		}
	}
}
