package com.adventnet.facilities.asset.util;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility methods that look up buildings, floors and resource locations, and
 * assemble their details, names and attachments from the persistence layer.
 */
public class FDAssetUtil {

	private  static Logger logger = Logger.getLogger(FDAssetUtil.class.getName());

	
	/**
	 * Returns building ID to name for a site, limited to buildings matched through their rooms'
	 * standard. Returns an empty map, never null, when nothing matches.
	 */
	public  TreeMap getBuildingsForRoomBooking(Long siteID) throws Exception
	{
		Long bId; 
		String bName;
		logger.log(Level.FINE, "SelectQuery to fetch site details : {0}", siteID);
    	Long accessId = Long.valueOf(3L);
    	
    	
    	String tableName = "BuildingDefinition";
    	
    	String[] column = {"BUILDINGID"};
    	String[] column1 = {"BUILDINGID"};
		SelectQueryImpl sq = new SelectQueryImpl(new Table("BuildingDefinition"));
		Join join = new Join("BuildingDefinition", "FloorDefinition", column,column1, 1);
		sq.addJoin(join);
		String[] column2 = {"FLOORID"};
    	String[] column3 = {"FLOORID"};
		Join join1 = new Join("FloorDefinition", "RoomDefinition", column2,column3, 1);
		sq.addJoin(join1);
		String[] roomType = {"ROOMTYPE"};
    	String[] roomTypeId = {"ROOMTYPEID"};
    	String[] typeId = {"TYPEID"};
		Join join2 = new Join("RoomDefinition", "RoomType", roomType,roomTypeId, 1);
		sq.addJoin(join2);
		Join join3 = new Join("RoomType", "RoomTypeVsRoomStandard", roomTypeId,typeId, 1);
		sq.addJoin(join3);
		String[] standardId = {"STANDARDID"};
		Join join4 = new Join("RoomTypeVsRoomStandard", "RoomStandard", standardId,standardId, 1);
		sq.addJoin(join4);
		sq.addSelectColumn(new Column("BuildingDefinition", "*"));
		sq.addSelectColumn(new Column("FloorDefinition", "*"));
		sq.addSelectColumn(new Column("RoomDefinition", "*"));
		sq.addSelectColumn(new Column("RoomType", "*"));
		sq.addSelectColumn(new Column("RoomTypeVsRoomStandard", "*"));
		sq.addSelectColumn(new Column("RoomStandard", "*"));
    	
		Criteria c = new Criteria(new Column("BuildingDefinition", "SITEID"), siteID, 0);
		Criteria c2 = new Criteria(new Column("RoomStandard", "STANDARDNAME"), "Conference", 0);
    	c = c.and(c2);
    	
    	
    	

    	sq.setCriteria(c);
		
		logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", RelationalAPI.getInstance().getSelectSQL(sq));

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		TreeMap tm = new TreeMap(new AlphabeticSortImpl());
		if (dObject.isEmpty()) {
    		return tm;
			
		}
		
		// Only BuildingDefinition rows are read. The floor, room, room type and standard joins
		// serve only to restrict the result to buildings reached through a room standard matching
		// "Conference".
		Iterator domains = dObject.getRows(tableName);
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			bName = (String) row.get("BUILDINGNAME");
			bId = (Long) row.get("BUILDINGID");
			tm.put(bId, bName);                            
		}

		return tm;
	}
	
	/**
     *  Returns a map containing all the Buildings under a site along with the values being displayed
     *  @param siteID
     *  @return tm
     */
	public  TreeMap getAllBuildings(Long siteID) throws Exception
    {
		Long bId; 
		String bName;
		logger.log(Level.FINE, "SelectQuery to fetch site details : {0}", siteID);
    	String tableName = "BuildingDefinition";
    	SelectQuery	sq = new SelectQueryImpl(new Table(tableName));
    	sq.addSelectColumn(new Column(tableName, "BUILDINGID"));
		sq.addSelectColumn(new Column(tableName, "BUILDINGNAME"));
    	Criteria c = new Criteria(new Column("BuildingDefinition", "SITEID"), siteID, 0);
    	sq.setCriteria(c);
		logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq);

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		TreeMap tm = new TreeMap(new AlphabeticSortImpl());
		if (dObject.isEmpty()) {
    		return tm;
			
		}
		
		Iterator domains = dObject.getRows(tableName);
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			bName = (String) row.get("BUILDINGNAME");
			bId = (Long) row.get("BUILDINGID");
			tm.put(bId, bName);                            
		}
			return tm;
	}
	  
    /**
     *  Returns the region, site, building, floor, room and location names of a resource,
     *  along with the display names of its level types
     *  @param resourceId
     *  @return locHash
     */
	public HashMap getLocationDetailsForResource(Long resourceId) throws Exception
    {
    	
    	String[] regionId =     {"REGIONID"}; 
        String[] siteId =       {"SITEID"};
        String[] org_Id =       {"ORG_ID"};
        String[] bId = {"BUILDINGID"};
    	String[] floorId = {"FLOORID"};
    	String[] roomId = {"ROOMID"};
        String fileName = null;
    	// Region, site, building, floor and room each join directly to ResourceLocation. The
    	// level-type tables hang off room, floor and building, so a type name is found only when
    	// the matching room, floor or building row is present.
    	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ResourceLocation"));    	
    	Join join = new Join("ResourceLocation", "RegionDefinition", regionId,regionId,1);
    	Join join1 = new Join("ResourceLocation", "SDOrganization", siteId,org_Id,1);
    	Join join2 = new Join("ResourceLocation", "BuildingDefinition", bId,bId,1);
    	Join join3 = new Join("ResourceLocation", "FloorDefinition", floorId,floorId,1);
        Join join4 = new Join("ResourceLocation", "RoomDefinition", roomId,roomId,1);
        
        String baseTable = "RoomDefinition";
        String[] baseTableColumns = {"LEVEL3ID"};
        String referencedTable = "Level3Definition";
        String[] referencedTableColumns = {"LEVEL3ID"};
        Join join101new = new Join(baseTable, referencedTable, baseTableColumns, referencedTableColumns,1);
        
        baseTable = "FloorDefinition";
        baseTableColumns = new String[]{"LEVEL2ID"};
        referencedTable = "Level2Definition";
        referencedTableColumns = new String[]{"LEVEL2ID"};
        Join join102new = new Join(baseTable, referencedTable, baseTableColumns, referencedTableColumns,1);
        
        baseTable = "BuildingDefinition";             
        baseTableColumns = new String[]{"LEVEL1ID"};
        referencedTable = "Level1Definition";
        referencedTableColumns = new String[]{"LEVEL1ID"};        
        Join join103new = new Join(baseTable, referencedTable, baseTableColumns, referencedTableColumns,1);
        

        sqImpl.addSelectColumn(new Column("Level1Definition", "*"));
        sqImpl.addSelectColumn(new Column("Level2Definition", "*"));
        sqImpl.addSelectColumn(new Column("Level3Definition", "*"));
        sqImpl.addSelectColumn(new Column("ResourceLocation", "*"));
        sqImpl.addSelectColumn(new Column("RegionDefinition", "*"));
        sqImpl.addSelectColumn(new Column("SDOrganization", "*"));
        sqImpl.addSelectColumn(new Column("BuildingDefinition", "*"));
        sqImpl.addSelectColumn(new Column("FloorDefinition", "*"));
        sqImpl.addSelectColumn(new Column("RoomDefinition", "*"));
        
        sqImpl.addJoin(join);
        sqImpl.addJoin(join1);
        sqImpl.addJoin(join2);
        sqImpl.addJoin(join3);
        sqImpl.addJoin(join4);
        sqImpl.addJoin(join101new);
        sqImpl.addJoin(join102new);
        sqImpl.addJoin(join103new);
        sqImpl.setCriteria(new Criteria(new Column("ResourceLocation","RESOURCEID"),resourceId,0));
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		String regionName = null;
		String siteName = null;
		String buildingName = null;
		String floorName = null;
		String roomName = null;
		String location = null;
		
		HashMap locHash = new HashMap();
		boolean isDeleted = false;
		// Each loop keeps the value of the last row read, so if several rows come back the last
		// one wins.
		if(compDO.containsTable("RegionDefinition")){
			Iterator rows = compDO.getRows("RegionDefinition");
			while(rows.hasNext()){
				Row row = (Row)rows.next();
				regionName = (String)row.get("REGIONNAME");
			}
		}
		if(compDO.containsTable("SDOrganization")){
			Iterator rows = compDO.getRows("SDOrganization");
			while(rows.hasNext()){
				Row row = (Row)rows.next();
				siteName = (String)row.get("NAME");
			}
		}
		if(compDO.containsTable("BuildingDefinition")){
			Iterator rows = compDO.getRows("BuildingDefinition");
			while(rows.hasNext()){
				Row row = (Row)rows.next();
				buildingName = (String)row.get("BUILDINGNAME");
			}
		}
		if(compDO.containsTable("FloorDefinition")){
			Iterator rows = compDO.getRows("FloorDefinition");
			while(rows.hasNext()){
				Row row = (Row)rows.next();
				floorName = (String)row.get("FLOORNAME");
			}
		}
		if(compDO.containsTable("RoomDefinition")){
			Iterator rows = compDO.getRows("RoomDefinition");
			while(rows.hasNext()){
				Row row = (Row)rows.next();
				roomName = (String)row.get("ROOMNAME");
			}
		}
		if(compDO.containsTable("ResourceLocation")){
			Iterator it = compDO.getRows("ResourceLocation");
			while(it.hasNext()){
				Row locRow = (Row)it.next();
				location = (String)locRow.get("LOCATION");
			}
		}
		// Keys are put only for non-null names, so callers must expect any of REGION, SITE,
		// BUILDING, FLOOR, ROOM and LOCATION to be absent.
		if( regionName != null ) {
		    locHash.put("REGION",regionName);
		}
		if( siteName != null ) {
		    locHash.put("SITE",siteName);
		}

		if( buildingName != null ) {
		    locHash.put("BUILDING",buildingName);
		}
		
		if( floorName != null ) {
		    locHash.put("FLOOR",floorName);
		}

		if( roomName != null ) {
		    locHash.put("ROOM",roomName);
		}

		if( location != null ) {
		    locHash.put("LOCATION",location);
		}
		
		// These defaults hold only when a level table is missing from the result. A present row
		// with a null display name replaces the default with null.
		String level1TypeName = "Building";
        String level2TypeName = "Floor";
        String level3TypeName = "Room";
        Row row = null;
        if(compDO.containsTable("Level1Definition")){
			
			row = compDO.getFirstRow("Level1Definition");
			level1TypeName = (String)row.get("LEVEL1DISPLAYNAME");
		}
		if(compDO.containsTable("Level2Definition")){
			
			row = compDO.getFirstRow("Level2Definition");
			level2TypeName = (String)row.get("LEVEL2DISPLAYNAME");
		}
		if(compDO.containsTable("Level3Definition")){
			
			row = compDO.getFirstRow("Level3Definition");
			level3TypeName = (String)row.get("LEVEL3DISPLAYNAME");
		}
        locHash.put("level1TypeName", level1TypeName );
        locHash.put("level2TypeName", level2TypeName );
        locHash.put("level3TypeName", level3TypeName );
        
		return locHash;
    }
    

    
    /**
     * Collects a building's details, lease data, site, region, attachment path, UDF values and
     * level-2 type attachments. Returns an empty map when no building matches buildingId.
     */
    public HashMap getBuildingDetails(Long buildingId) throws Exception
    {
    	String tableName1 = "BuildingDefinition";
    	SelectQuery	sq = new SelectQueryImpl(new Table(tableName1));
    	String[] level1ID = {"LEVEL1ID"};
        String baseTable = "BuildingDefinition";
        String referencedTable = "Level1Definition";
    	Join join = new Join(baseTable, referencedTable, level1ID,level1ID, 1);
    	sq.addJoin(join);
    	sq.addSelectColumn(new Column("Level1Definition", "LEVEL1ID"));
    	sq.addSelectColumn(new Column("Level1Definition", "LEVEL1DISPLAYNAME"));
    	sq.addSelectColumn(new Column("Level1Definition", "NOOFLEVELS"));
    	sq.addSelectColumn(new Column(tableName1, "*"));
    	Criteria c = new Criteria(new Column(tableName1, "BUILDINGID"), buildingId, 0);
    	sq.setCriteria(c);
    	// Name, description and area start as "-". Area keeps "-" when the row holds null; name
    	// and description take whatever the row holds, including null.
    	String name = "-";
        String description = "-";
        String buildingarea = "-";
        Long level1TypeID = null;
        Long noOfLevels = null;
        String level1TypeName = null;
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		HashMap bHash = new HashMap();
		
		logger.log(Level.FINE, "SelectQuery to fetch building details11111111111 : {0}", sq);
		if (dObject.isEmpty()) {
			getAllBuildings(Long.valueOf(1L));
			return bHash;
			
		}
		Long ConstructedOn = null;
		Iterator domains = dObject.getRows(tableName1);
		while (domains.hasNext()) {
		Row row = (Row) domains.next();
		name = (String) row.get("BUILDINGNAME");
		description = (String) row.get("BUILDINGDESC");
		Long area = (Long) row.get("BUILDINGAREA");
		ConstructedOn = (Long) row.get("CONSTRUCTEDON");
		if(area != null) {
		            // Area is kept as text, e.g. 1200 becomes "1200".
		            buildingarea = Long.toString(area.longValue());
		}
		level1TypeID = (Long) row.get("LEVEL1ID");
		bHash.put("BuildingName", name);
		bHash.put("BuildingDesc", description);
		bHash.put("BuildingArea", buildingarea); 
	}
	// Level1Definition rows come from the join on the building's LEVEL1ID; if several come back,
	// the last one wins.
	domains = dObject.getRows("Level1Definition");
	while (domains.hasNext()) {
		Row row = (Row) domains.next();
		level1TypeName = (String) row.get("LEVEL1DISPLAYNAME");
		noOfLevels = (Long) row.get("NOOFLEVELS");
	}
	
	String site = getSiteName(buildingId);
	// From here bHash is the map returned by getLeaseDetails, so entries put in the loop above do
	// not carry over. Only keys put after this line reach the caller, while name, area and
	// description travel as arguments.
	bHash = getLeaseDetails(buildingId, "B", name, buildingarea, description, site);
	bHash.put("ConstructedOn",ConstructedOn);
	bHash.put("level1TypeID",level1TypeID);
	bHash.put("noOfLevels",noOfLevels);
	bHash.put("level1TypeName",level1TypeName);
	String attachpath = getAttachmentPath(buildingId,"BuildingDefinition","FMBIAttachment","BUILDINGID");
	String siteId = getSiteId(buildingId);
	// Long.parseLong throws NumberFormatException when the site ID is null or not numeric, so a
	// building without a resolvable site fails here instead of returning partial details.
	String region = getRegionName(Long.parseLong(siteId));
	String regionId = getRegionId(Long.parseLong(siteId));
	bHash.put("Sitename", site);
	bHash.put("SiteId", siteId);
	bHash.put("Regionname", region);
	bHash.put("RegionId", regionId);
	bHash.put("Path",attachpath);
	logger.log(Level.FINE,"BuildingUDFVec going to be get>>>>>>>>>>>>>");
	// The UDF table name carries the level-1 type ID, e.g. ID 5 gives "Building_Fields_5". A null
	// ID yields "Building_Fields_null".
	String udfTableName = "Building_Fields_"+level1TypeID;
	Vector BuildingUDFVec = FDServiceDeskUtil.getInstance().getUDFWithValues(udfTableName, Long.toString(buildingId));
	bHash.put("BuildingUDFVec", BuildingUDFVec);
	
	// Maps each level-2 type ID to its attachment path, or to null when the type has none. Keys
	// are cast to Long.
	TreeMap l2TreeMap = getLevel2TypesForL1ID(buildingId);
    bHash.put("l2TypeTreeMap",l2TreeMap);
    Set level2TypeKeys = l2TreeMap.keySet();
	
    Iterator It = level2TypeKeys.iterator();
    HashMap l2TypeAttach = new HashMap();
    while(It.hasNext()){
        Long level2TypeID = (Long)It.next();
    	HashMap l2Attach = getLevelTypeAttchments(level2TypeID,"Level2Def");
    	String imgPath = null;
    	if(l2Attach.get("AttachPath") != null ){
    		imgPath = (String)l2Attach.get("AttachPath");
    	}
    	l2TypeAttach.put(level2TypeID, imgPath);
    }
    
    bHash.put("l2TypeAttach",l2TypeAttach);
	logger.log(Level.FINE,"bHash::::::::::{0}",bHash);
	return bHash;
    }
    
    /**
     * Returns ATTACHMENTPATH from tablename for rows whose ATTACHMENTID matches the id column of
     * btablename, limited to the btablename row where that column equals bId. Returns null when
     * nothing matches, and the last row's path when several do.
     */
    public String getAttachmentPath(Long bId,String btablename,String tablename,String id) throws Exception
    {
    	
    	String[] columns = {id};
    	String[] column = {"ATTACHMENTID"};
		
    	String attachmentPath = null;
    	 SelectQueryImpl sqImpl = new SelectQueryImpl(new Table(tablename));
    	Join join = new Join(tablename, btablename, column,columns,1);
    	
        sqImpl.addSelectColumn(new Column(tablename, "ATTACHMENTPATH"));
        sqImpl.addSelectColumn(new Column(tablename, "ATTACHMENTID"));
        
        sqImpl.addJoin(join);
        sqImpl.setCriteria(new Criteria(new Column(btablename,id),bId,0));
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if(compDO.containsTable(tablename)){
			Criteria c = null;
			Iterator rows = compDO.getRows(tablename);
			while(rows.hasNext()){
				Row row = (Row)rows.next();
				Long compId = (Long)row.get("ATTACHMENTID");
				attachmentPath = (String)row.get("ATTACHMENTPATH");
				
			}
		}
		
		return attachmentPath;
    }
    
    /**
     * Floor counterpart of getBuildingDetails. The level-1 type is reached through the floor's
     * level-2 type, not through the building. Returns an empty map when no floor matches floorId.
     */
    public HashMap getFloorDetails(Long floorId) throws Exception
    {
    	String tableName2 = "FloorDefinition";
    	
    	SelectQuery	sq2 = new SelectQueryImpl(new Table(tableName2));
    	String[] level2ID = {"LEVEL2ID"};
    	String[] level1ID = {"LEVEL1ID"};
        String baseTable = "FloorDefinition";
        String referencedTable = "Level2Definition";
    	Join join1 = new Join(baseTable, referencedTable, level2ID,level2ID, 1);
    	sq2.addJoin(join1);
    	baseTable = "Level2Definition";
        referencedTable = "Level1Definition";
    	Join join2 = new Join(baseTable, referencedTable, level1ID,level1ID, 1);
    	sq2.addJoin(join2);
    	sq2.addSelectColumn(new Column("Level2Definition", "LEVEL2ID"));
    	sq2.addSelectColumn(new Column("Level2Definition", "LEVEL2DISPLAYNAME"));
    	sq2.addSelectColumn(new Column("Level1Definition", "LEVEL1ID"));
    	sq2.addSelectColumn(new Column("Level1Definition", "LEVEL1DISPLAYNAME"));
    	sq2.addSelectColumn(new Column("Level1Definition", "NOOFLEVELS"));
    	sq2.addSelectColumn(new Column(tableName2, "FLOORID"));
    	sq2.addSelectColumn(new Column(tableName2, "BUILDINGID"));
    	sq2.addSelectColumn(new Column(tableName2, "FLOORNAME"));
    	sq2.addSelectColumn(new Column(tableName2, "FLOORDESC"));
    	sq2.addSelectColumn(new Column(tableName2, "FLOORAREA"));
    	
    	Criteria c = new Criteria(new Column(tableName2, "FLOORID"), floorId, 0);
    	sq2.setCriteria(c);
    	
    	logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq2);

    	DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq2);
		HashMap bHash = new HashMap();
		logger.log(Level.FINE, "SelectQuery to fetch building details11111111111 : {0}", sq2);
		if (dObject.isEmpty()) {
			return bHash;
		}
                String name = null;
                String description = null;
                // Unlike building details, these stay null when the row has no value. Floor area
                // is kept as text, e.g. 850 becomes "850".
                String floorarea = null;
                Long buildingId = null;
		Iterator domains = dObject.getRows(tableName2);
		while (domains.hasNext()) {
		Row row = (Row) domains.next();
		// The building ID from the floor row drives the site and region lookups below; it stays
		// null if the row has none.
		buildingId = (Long) row.get("BUILDINGID");
		name = (String) row.get("FLOORNAME");
		description = (String) row.get("FLOORDESC");
		Long area = (Long) row.get("FLOORAREA");
		if(area != null) {
		            floorarea = Long.toString(area.longValue());
		}
        bHash.put("buildingId", buildingId);
		bHash.put("FloorName", name);
		bHash.put("FloorDesc", description);
		bHash.put("FloorArea", floorarea); 
                
                
        

	}
	String building = getBuildingName(floorId);
    bHash.put("Buildingname", building);
	// As with buildings, bHash is replaced here by the map getLeaseDetails returns, so only
	// entries put after this line reach the caller.
	bHash = getLeaseDetails(floorId, "F", name, floorarea, description, building);
        String attachpath = getAttachmentPath(floorId,"FloorDefinition","FMFIAttachment","FLOORID");
        String site = getSiteName(buildingId);
	String siteId = getSiteId(buildingId);
        // Same rule as for buildings: a null or non-numeric site ID makes parseLong throw and the
        // whole call fails.
        String region = getRegionName(Long.parseLong(siteId));
        String regionId = getRegionId(Long.parseLong(siteId));
        bHash.put("Sitename", site);
        bHash.put("SiteId", siteId);
        bHash.put("Regionname", region);
        bHash.put("RegionId", regionId);
        bHash.put("Path",attachpath);
	
	String level2TypeName = null;
	Long level2TypeId = null;
	// Level-2 and level-1 values come from the joined rows; if several come back, the last one
	// wins.
	domains = dObject.getRows("Level2Definition");
	while (domains.hasNext()) {
		Row row = (Row) domains.next();
		level2TypeName = (String) row.get("LEVEL2DISPLAYNAME");
		level2TypeId = (Long) row.get("LEVEL2ID");
	}
	bHash.put("level2TypeName",level2TypeName);
	bHash.put("level2TypeId",level2TypeId);
	
	String level1TypeName = null;
	Long noOfLevels = null;
	domains = dObject.getRows("Level1Definition");
	while (domains.hasNext()) {
		Row row = (Row) domains.next();
		level1TypeName = (String) row.get("LEVEL1DISPLAYNAME");
		noOfLevels = (Long) row.get("NOOFLEVELS");
	}
	bHash.put("level1TypeName",level1TypeName);
	bHash.put("noOfLevels",noOfLevels);
	logger.log(Level.FINE,"FloorUDFVec going to be get>>>>>>>>>>>>>");
	// Same naming for floors: level-2 type ID 7 gives "Floor_Fields_7".
	String udfTableName = "Floor_Fields_"+level2TypeId;
	Vector FloorUDFVec = FDServiceDeskUtil.getInstance().getUDFWithValues(udfTableName,Long.toString(floorId));
	bHash.put("FloorUDFVec",FloorUDFVec);
	
	TreeMap l3TreeMap = getLevel3TypesForL2ID(floorId);
        bHash.put("l3TypeTreeMap",l3TreeMap);
        Set level3TypeKeys = l3TreeMap.keySet();
	
        Iterator It = level3TypeKeys.iterator();
        HashMap l3TypeAttach = new HashMap();
        // Maps each level-3 type ID to its attachment path, or to null when the type has none.
        while(It.hasNext()){
            Long level3TypeID = (Long)It.next();
        	HashMap l3Attach = getLevelTypeAttchments(level3TypeID,"Level3Def");
        	String imgPath = null;
        	if(l3Attach.get("AttachPath") != null ){
        		imgPath = (String)l3Attach.get("AttachPath");
        	}
        	l3TypeAttach.put(level3TypeID, imgPath);
        }
        
        bHash.put("l3TypeAttach",l3TypeAttach);
	
	
	logger.log(Level.FINE,"bHash::::::::::{0}",bHash);
	return bHash;
    }

    
}
