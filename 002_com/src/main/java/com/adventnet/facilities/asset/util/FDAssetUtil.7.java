package com.adventnet.facilities.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Date formatting helpers and lookups that turn floor, room, theme and region rows into strings or
 * flat HashMaps for the facilities asset screens.
 */
public class FDAssetUtil {
	private StringUtil strUtil = new StringUtil();
	private static Logger logger;

    /**
     * Turns a millisecond count held in a string into text shaped "dd MMM yyyy, HH:mm:ss" in the
     * default time zone and locale. Null, empty, "null" and "-" come back unchanged, so callers
     * can pass a missing value straight through. Any other non-numeric text makes Long.parseLong
     * throw NumberFormatException.
     */
    public String getDate(String s) {
        if (s != null && !s.equals("") && !s.equals("null") && !s.equals("-")) {
                long l = Long.parseLong(s.trim());
                Timestamp t = new Timestamp(l);
                Date d = new Date(t.getTime() + t.getNanos()/1000000);
                SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy, HH:mm:ss");
                String da = ""+output.format(d);
                return da;
        }
        return s;
    }

    /**
     * Returns today's date as day_month_year. The day is padded to two digits and the month has no
     * leading zero, so day 07 and month 03 give "07_3_" plus the year. The null and "null" guard
     * is always passed, because the string comes from currentTimeMillis.
     */
    public String getDateTodayForBooking() {
        String s = Long.toString(System.currentTimeMillis());
        if (s != null && !s.equals("") && !s.equals("null")) {
            long l = Long.parseLong(s.trim());
            Timestamp t = new Timestamp(l);
            Date d = new Date(t.getTime() + t.getNanos() / 1000000);
            SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd");
            String da = "" + output.format(d);
            Vector vec = strUtil.makeVector(da, "-");
            // Indexes 0, 1 and 2 are read as year, month and day, the order the yyyy-MM-dd pattern
            // writes them.
            String date = (String) vec.get(0);
            String year = (String) vec.get(0);
            String month = (String) vec.get(1);
            if (month.startsWith("0")) {
                month = month.substring(1);
            }
            String day = (String) vec.get(2);
            int dayLenght = day.length();
            String temp = "0";
            if (dayLenght == 1) {
                day = temp.concat(day);
            }
            String result = day.concat("_").concat(month).concat("_").concat(year);
            return result;
        }
        return s;
    }
    
    /**
     * Same format and pass-through rules as getDate. The formatted text is trimmed before it is
     * returned.
     */
    public String getDate1(String s) {
        if (s != null && !s.equals("") && !s.equals("null") && !s.equals("-")) {
                long l = Long.parseLong(s.trim());
                Timestamp t = new Timestamp(l);
                Date d = new Date(t.getTime() + t.getNanos()/1000000);
                SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy, HH:mm:ss");
                String da = ""+output.format(d);
                da = da.trim();
                return da;
        }
        return s;
    }

    /**
     * Loads one floor with its building, its FMFIAttachment row and all its FloorAttachment rows,
     * and flattens them into one map. The attachment joins match the floor id against
     * AttachmentId. When nothing matches, getAllFloors is called with id 1, its result is dropped,
     * and an empty map without "Sitename" is returned.
     */
    public HashMap getEditFloorDetails(Long FLOORID) throws Exception {
       String tableName1 = "FloorDefinition";
       Long level1TypeID = null;
       Long level2TypeID = null;
       String[] FloorID = {"FloorId"};
       String[] t2Fid = {"FloorId"};
               
       SelectQuery sq1 = new SelectQueryImpl(new Table(tableName1));
       String[] t3AttachId = {"AttachmentId"};
       Join join_sla1_pri2 = new Join("FloorDefinition", "FMFIAttachment", FloorID, t3AttachId, 1);
       sq1.addJoin(join_sla1_pri2);
       
       String[] t1BuildingId = {"BuildingId"};
       String[] t4BuildingId = {"BuildingId"};
       Join join_sla1_pri3 = new Join("FloorDefinition", "BuildingDefinition", t1BuildingId, t4BuildingId, 1);
       sq1.addJoin(join_sla1_pri3);

       String[] t4AttachId = {"AttachmentId"};
       Join join_sla1_pri4 = new Join("FloorDefinition", "FloorAttachment", FloorID, t4AttachId, 1);
       sq1.addJoin(join_sla1_pri4);

       sq1.addSelectColumn(new Column("FloorDefinition", "*"));
       sq1.addSelectColumn(new Column("FMFIAttachment", "*"));
       sq1.addSelectColumn(new Column("BuildingDefinition", "*"));
       sq1.addSelectColumn(new Column("FloorAttachment", "*"));
       Criteria c = new Criteria(new Column(tableName1, "FLOORID"),
                                       (Object)FLOORID,
                                       0);
       sq1.setCriteria(c);
       logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq1);
       DataObject dObject =
           ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
           HashMap bHash = new HashMap();
           logger.log(Level.FINE, "SelectQuery to fetch building details11111111111 : {0}", sq1);
           if (dObject.isEmpty()) {
               Long id = 1l;
               this.getAllFloors(id);
               return bHash;
           }
           Iterator domains = dObject.getRows(tableName1);
           Long Lease_Check = null;
           Long BuildingId = null;
           // Only the first FloorDefinition row is read. The ROOMID and FLOORID criteria are
           // expected to match a single row.
           if (domains.hasNext()) {
               Row row = (Row)domains.next();
               String FloorName = (String)row.get("FLOORNAME");
               // Unboxing throws NullPointerException if BUILDINGID is null. The value is reboxed
               // into the Long and later passed to getSiteName.
               BuildingId = ((Long) row.get("BUILDINGID")).longValue();
               String FloorDesc = null;
               Long area = null;
               String FloorArea = null;
               level2TypeID = (Long) row.get("LEVEL2ID");
               if(row.get("FLOORDESC") != null) {
            	   FloorDesc = (String)row.get("FLOORDESC");
               }
               if(row.get("FLOORAREA") != null) { 
            	   area = (Long) row.get("FLOORAREA");
   				   FloorArea = Long.toString(area.longValue()); 
               }
				
               /*
                * Following object variables are to hold Attachment details from FMFIAttachment table
                */
               row = null;
               String attachPath = null;
               String attachName = null;
               Long attachSize = null;
           	   String  createdBy = null;
           	   long created_Date = 0l;
           	   String createdDate = null;
               
           	   long docAttachId = 0l;
           	   String docAttachpath = null;
           	   String docAttachName = null;

               if(dObject.containsTable("FMFIAttachment")) {
        	     row = (Row)dObject.getFirstRow("FMFIAttachment");
                 if(row.get("ATTACHMENTPATH")!=null){
               	   attachPath = (String)row.get("ATTACHMENTPATH");
               	 }
                 if(row.get("ATTACHMENTNAME") != null ){
              		attachName = (String)row.get("ATTACHMENTNAME");
              	  }
                 if(row.get("ATTACHMENTSIZE") != null ){
              		attachSize = (Long) row.get("ATTACHMENTSIZE");
              	  }
               }
               
               /*
                * Following object variables are to hold Building details from BuildingDefinition table
                */
                row = null;
                String BuildingName = null;
                Long SiteId = null;

                if(dObject.containsTable("BuildingDefinition")) {
                	row = (Row)dObject.getFirstRow("BuildingDefinition");
                	BuildingName = (String) row.get("BUILDINGNAME");
                	SiteId = (Long) row.get ("SITEID");
                	// level1 comes from the building and level2 from the floor row read above.
                	level1TypeID = (Long) row.get("LEVEL1ID");

                }

               row = null;
               String concatLeaseAttachSize = null;
               String concatLeaseAttachPath = null;
               String concatLeaseAttachName = null;
               String size = null;
               Long SpaceAttachSize = null;
                                       
               /*
                * Following object variables are used to hold information from Document attachment table
                */
               row = null;
               String concatDocAttachSize = null;
               String concatDocAttachPath = null;
               String concatDocAttachName = null;
               Long docSize = null;
               String docLength = null;
               
               if(dObject.containsTable("FloorAttachment")) {
               	Iterator it1 = dObject.getRows("FloorAttachment");
               	while(it1.hasNext()) {
               		row = (Row)it1.next();
                   	docAttachId = (Long)row.get("ID");
                   	
                    docAttachpath  = (String)row.get("DOCUMENTPATH");
                	docAttachName  =(String)row.get("DOCUMENTNAME");
                	if(row.get("DOCUMENTSIZE") != null ) {
                	 docSize = (Long)row.get("DOCUMENTSIZE");
                	 docLength = Long.toString(docSize.longValue());
                	}
                	   	
                	// Each row adds a trailing comma, so rows with paths a and b build "nulla,b,".
                	// Stripping then leaves "a,b,", and readers must allow for the final empty
                	// entry. The path, name and size lists stay aligned by position.
                	concatDocAttachPath = concatDocAttachPath + docAttachpath + ",";
                	concatDocAttachName = concatDocAttachName + docAttachName + ",";
                	concatDocAttachSize  = concatDocAttachSize + docLength + ",";
               	}
               	// strip the leading "null" left by concatenating onto the null initial value
               	concatDocAttachPath  = concatDocAttachPath.substring(4);
               	concatDocAttachName  = concatDocAttachName.substring(4);
               	concatDocAttachSize  = concatDocAttachSize.substring(4);    
               }
                
               bHash.put("SiteId", SiteId);
               bHash.put("BuildingId", BuildingId);
               bHash.put("BuildingName", BuildingName);
               bHash.put("level1TypeID",level1TypeID);
               bHash.put("level2TypeID",level2TypeID);
               // The type-name lookups run even when the building row was absent, in which case
               // level1TypeID is null.
               String level1TypeName = getLevel1TypeName(level1TypeID);
               bHash.put("level1TypeName", level1TypeName);
               String level2TypeName = getLevel2TypeName(level2TypeID);
               bHash.put("level2TypeName", level2TypeName);
               bHash.put("FloorName", FloorName);
               bHash.put("FloorArea", FloorArea);
               bHash.put("FloorDesc", FloorDesc);

               // The attachment keys are put only when the joined table returned rows. Callers
               // must treat an absent key differently from a null value.
               if (dObject.containsTable("FMFIAttachment")) {
            	   bHash.put("attachPath",attachPath);
                   bHash.put("attachName",attachName);
            	   bHash.put("attachSize",attachSize);
               }
               
               if(dObject.containsTable("FloorAttachment")) {
              		// Holds the ID of the last FloorAttachment row iterated, not of every row.
              		bHash.put("docAttachId",docAttachId);
              		bHash.put("docAttachpath",concatDocAttachPath);
              		bHash.put("docAttachName",concatDocAttachName);
              		bHash.put("docAttachSize",concatDocAttachSize);
              	}           
               
           }

       // Runs outside the row check, so when the floor table has no row, getSiteName receives a
       // null BuildingId.
       String site = getSiteName(BuildingId);
       bHash.put("Sitename", site);
       return bHash;
   }

    /**
     * Loads one room with its floor, building, FMBIAttachment row and RoomAttachment rows, and
     * flattens them into one map. The building join starts from FloorDefinition, so it depends on
     * the floor join. level3 comes from the room, level2 from the floor and level1 from the
     * building. When nothing matches, getAllRooms is called with id 1, its result is dropped, and
     * an empty map is returned.
     */
    public HashMap getEditRoomDetails(Long ROOMID) throws Exception {
        String tableName1 = "RoomDefinition";
        Long level1TypeID = null;
        Long level2TypeID = null;
        Long level3TypeID = null;
        String[] RoomID = {"RoomId"};
        String[] t2Rid = {"RoomId"};
                
        SelectQuery sq1 = new SelectQueryImpl(new Table(tableName1));
        String[] t3AttachId = {"AttachmentId"};
        Join join_sla1_pri2 = new Join("RoomDefinition", "FMBIAttachment", RoomID, t3AttachId, 1);
        sq1.addJoin(join_sla1_pri2);
        
        String[] t1FloorId = {"FloorId"};
        String[] t4FloorId = {"FloorId"};
        Join join_sla1_pri3 = new Join("RoomDefinition", "FloorDefinition", t1FloorId, t4FloorId, 1);
        sq1.addJoin(join_sla1_pri3);

        String[] t4BuildingId = {"BuildingId"};
        String[] t5BuildingId = {"BuildingId"};
        Join join_sla1_pri4 = new Join("FloorDefinition", "BuildingDefinition", t4BuildingId, t5BuildingId, 1);
        sq1.addJoin(join_sla1_pri4);

        String[] t4AttachId = {"AttachmentId"};
        Join join_sla1_pri5 = new Join("RoomDefinition", "RoomAttachment", RoomID, t4AttachId, 1);
        sq1.addJoin(join_sla1_pri5);
        
		String[] roomTypeId1 = { "RoomType" };
		String[] roomTypeId2 = { "RoomTypeId" };
		Join join_sla1_pri6 = new Join("RoomDefinition", "RoomType", roomTypeId1, roomTypeId2, 1);
		sq1.addJoin(join_sla1_pri6);

        sq1.addSelectColumn(new Column("RoomDefinition", "*"));
        sq1.addSelectColumn(new Column("FMBIAttachment", "*"));
        sq1.addSelectColumn(new Column("FloorDefinition", "*"));
        sq1.addSelectColumn(new Column("BuildingDefinition", "*"));
        sq1.addSelectColumn(new Column("RoomAttachment", "*"));
        sq1.addSelectColumn(new Column("RoomType", "*"));
        Criteria c = new Criteria(new Column(tableName1, "ROOMID"),
                                        (Object)ROOMID,
                                        0);
        sq1.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq1);
        DataObject dObject =
            ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
            HashMap bHash = new HashMap();
            logger.log(Level.FINE, "SelectQuery to fetch building details11111111111 : {0}", sq1);
            Long id = 1l;
            if (dObject.isEmpty()) {
                this.getAllRooms(id);
                return bHash;
            }
            Iterator domains = dObject.getRows(tableName1);
            Long Lease_Check = null;
            Long FloorId = null;
            Long BuildingId = null;
            Long SiteId = null;
            if (domains.hasNext()) {
                Row row = (Row)domains.next();
                String RoomName = (String)row.get("ROOMNAME");
                // A room with no FLOORID throws NullPointerException here.
                FloorId = ((Long) row.get("FLOORID")).longValue();
                String RoomDesc = null;
                // area starts at 0, but RoomArea stays null unless ROOMAREA is set, so callers see
                // null rather than "0".
                Long area = new Long("0");
                String RoomArea = null;
                level3TypeID = (Long) row.get("LEVEL3ID");
                if(row.get("ROOMDESC") != null) {
             	   RoomDesc = (String)row.get("ROOMDESC");
                }
                if(row.get("ROOMAREA") != null) { 
             	   area = (Long) row.get("ROOMAREA");
    				   RoomArea = Long.toString(area.longValue()); 
                }
                Long rcID = null;
                String RoomCategory = null;
                if(row.get("ROOMCATEGORYID") != null) { 
                	rcID = (Long)row.get("ROOMCATEGORYID");
                	RoomCategory = Long.toString(rcID.longValue());
                }
          		Long type = null;
          		String RoomType = null;
          		String roomTypeName = null;

                /*
                 * Following object variables are to hold Attachment details from FMBIAttachment table
                 */
                row = null;
                String attachPath = null;
                String attachName = null;
                Long attachSize = null;
                Long statusId = null;
               	String  createdBy = null;
               	long created_Date = 0l;
               	String createdDate = null;
                
               	long docAttachId = 0l;
               	String docAttachpath = null;
               	String docAttachName = null;
               	
                if(dObject.containsTable("FMBIAttachment")) {
                	row = (Row)dObject.getFirstRow("FMBIAttachment");
                    attachPath = (String)row.get("ATTACHMENTPATH");
                    attachName = (String)row.get("ATTACHMENTNAME");
                    if(row.get("ATTACHMENTSIZE") != null ){
                   		attachSize = (Long) row.get("ATTACHMENTSIZE");
                    }
                  }
                

                /*
                 * Following object variables are to hold Floor details from FloorDefinition table
                 */
                row = null;
                String FloorName = null;

                if(dObject.containsTable("FloorDefinition")) {
                	row = (Row)dObject.getFirstRow("FloorDefinition");
                	FloorName = (String) row.get("FLOORNAME");
                	level2TypeID = (Long) row.get("LEVEL2ID");

                }
                
                /*
                 * Following object variables are to hold Building details from BuildingDefinition table
                 */
                 row = null;
                 String BuildingName = null;

                 if(dObject.containsTable("BuildingDefinition")) {
                 	row = (Row)dObject.getFirstRow("BuildingDefinition");
                 	BuildingName = (String) row.get("BUILDINGNAME");
                 	// Unlike the floor method, both ids here are unboxed, so a building row with a
                 	// null BUILDINGID or SITEID throws NullPointerException.
                 	BuildingId = ((Long) row.get("BUILDINGID")).longValue();
                 	SiteId = ((Long) row.get ("SITEID")).longValue();
                 	level1TypeID = (Long) row.get("LEVEL1ID");

                 }
               
                row = null;
                String concatLeaseAttachSize = null;
                String concatLeaseAttachPath = null;
                String concatLeaseAttachName = null;
                String size = null;
                Long SpaceAttachSize = null;
                
                /*
                 * Following object variables are used to hold information from Document attachment table
                 */
                row = null;
                String concatDocAttachSize = null;
                String concatDocAttachPath = null;
                String concatDocAttachName = null;
                Long docSize = null;
                String docLength = null;
                
                if(dObject.containsTable("RoomAttachment")) {
                	Iterator it1 = dObject.getRows("RoomAttachment");
                	while(it1.hasNext()) {
                		row = (Row)it1.next();
                    	docAttachId = (Long)row.get("ID");
                    	
                    	docAttachpath  = (String)row.get("DOCUMENTPATH");
                    	docAttachName  =(String)row.get("DOCUMENTNAME");
                    	if(row.get("DOCUMENTSIZE") != null ) {
                    	 docSize = (Long)row.get("DOCUMENTSIZE");
                    	 docLength = Long.toString(docSize.longValue());
                    	}
                    	   	
                    	// Same comma-terminated list building as for floors. The three lists line
                    	// up entry by entry, one entry per RoomAttachment row.
                    	concatDocAttachPath = concatDocAttachPath + docAttachpath + ",";
                    	concatDocAttachName = concatDocAttachName + docAttachName + ",";
                    	concatDocAttachSize  = concatDocAttachSize + docLength + ",";
                	}
                	// strip the leading "null" left by concatenating onto the null initial value
                	concatDocAttachPath  = concatDocAttachPath.substring(4);
                	concatDocAttachName  = concatDocAttachName.substring(4);
                	concatDocAttachSize  = concatDocAttachSize.substring(4);    
                }
                
            bHash.put("level1TypeID",level1TypeID);
            bHash.put("level2TypeID",level2TypeID);
            bHash.put("level3TypeID", level3TypeID);
            String level1TypeName = getLevel1TypeName(level1TypeID);
            bHash.put("level1TypeName", level1TypeName);
            String level2TypeName = getLevel2TypeName(level2TypeID);
            bHash.put("level2TypeName", level2TypeName);
            String level3TypeName = getLevel3TypeName(level3TypeID);
            bHash.put("level3TypeName", level3TypeName);
            bHash.put("SiteId", SiteId);
            bHash.put("BuildingId", BuildingId);
            bHash.put("BuildingName", BuildingName);
            bHash.put("FloorId", FloorId);
            bHash.put("FloorName", FloorName);

            bHash.put("RoomName", RoomName);
            bHash.put("RoomArea", RoomArea);
            bHash.put("RoomDesc", RoomDesc);
            // RoomCategory holds the category id as a string, not a category name.
            bHash.put("RoomCategory", RoomCategory);

            if (dObject.containsTable("FMBIAttachment")) {
            	bHash.put("attachPath",attachPath);
                bHash.put("attachName",attachName);
            	bHash.put("attachSize",attachSize);
            }

          	if(dObject.containsTable("RoomAttachment")) {
        		bHash.put("docAttachId",docAttachId);
        		bHash.put("docAttachpath",concatDocAttachPath);
        		bHash.put("docAttachName",concatDocAttachName);
        		bHash.put("docAttachSize",concatDocAttachSize);
        	}         
  		
        }

    String site = getSiteName(BuildingId);
    bHash.put("Sitename", site);
    return bHash;
}
    
    
    
    /**
     * Delegates directly to ServiceDeskUtil.
     */
    public Long getAaaServiceID() throws Exception
    {
        Long serviceID = ((ServiceDeskUtil.getInstance()).getAaaServiceID());
        return serviceID;
    }
    
    //To get the Theme Name
    public String getUserThemeName(Long userId) throws Exception
    {
    	   String[] columns = {"THEMEID"};
           SelectQuery sq1 = new SelectQueryImpl(new Table("UserThemeMapping"));
           Join join = new Join("UserThemeMapping", "ThemeDefinition", columns, columns, 1);
                       sq1.addSelectColumn(new Column("UserThemeMapping", "*"));
                       sq1.addSelectColumn(new Column("ThemeDefinition", "*"));          
                       sq1.setCriteria(new Criteria(new Column("UserThemeMapping", "USERID"), userId, 0));
           sq1.addJoin(join);
           
           DataObject themeDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
           String themeName = "default";
                
           if(themeDO.containsTable("ThemeDefinition"))
           {   
               Iterator it  = themeDO.getRows("ThemeDefinition");
               while(it.hasNext())
               {
                   Row row = (Row) it.next();
                   themeName = (String)row.get("THEMENAME");
               }
           }
           return themeName;
    }
    
    /**
     * Returns the FLOORID of the floor holding the given room, as text, or null when no floor
     * matches. rId must be numeric, or the Long constructor throws NumberFormatException.
     */
    public String getFId(String rId) throws Exception {
        logger.log(Level.FINE, "Inside getFloorId(int rId)>>>>>>>>>>>>>>>>>>>>> ");
        String[] columns = { "FLOORID" };
        String floorName = null;
        String floorId = null;
        Long roomId = new Long(rId).longValue();
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("FloorDefinition"));
        Join join = new Join("FloorDefinition", "RoomDefinition", columns, columns, 1);
        sqImpl.addSelectColumn(new Column("FloorDefinition", "FLOORNAME"));
        sqImpl.addSelectColumn(new Column("FloorDefinition", "FLOORID"));
        sqImpl.addJoin(join);
        sqImpl.setCriteria(new Criteria(new Column("RoomDefinition", "ROOMID"), roomId, 0));
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (compDO.containsTable("FloorDefinition")) {
            Criteria c = null;
            Iterator rows = compDO.getRows("FloorDefinition");
            // If several rows are returned, the last one's id is kept.
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                floorId = ((Long) row.get("FLOORID")).toString();
            }
        }
        return floorId;
    }

    /**
     * Returns an empty map when no region has this id. Otherwise the last row's name and
     * description are stored, and either may be null.
     */
    public HashMap getRegionDetails(Long regionId) throws Exception {
        
        String tableName1 = "RegionDefinition";
        SelectQuery sq = new SelectQueryImpl (new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1,"REGIONID"));
        sq.addSelectColumn(new Column(tableName1,"REGIONNAME"));
        sq.addSelectColumn(new Column(tableName1,"REGIONDESC")); 

        Criteria c =  new Criteria(new Column(tableName1,"REGIONID"),(Object) regionId,0);
        sq.setCriteria(c);  
        String name=null;      
		String description = null;
                String regiondesc = null;
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);		
		HashMap rHash = new HashMap();
		logger.log(Level.FINE,"SelectQuery to fetch region details11111111111 : {0}", sq);
                Iterator domains = dObject.getRows(tableName1);
                while (domains.hasNext()) {
                    Row row = (Row)domains.next();
                    name = (String)row.get("REGIONNAME");
					description = (String)row.get("REGIONDESC");
					rHash.put("RegionName", name);
					rHash.put("RegionDesc", description);
                }
        
        return rHash;
}

}
