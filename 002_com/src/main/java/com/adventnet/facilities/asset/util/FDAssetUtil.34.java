package com.adventnet.facilities.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDAssetUtil {
    private static Logger logger;
    
    /**
     * Counts work orders whose WorkOrderStates owner is isSupervisorID and that have no
     * craftperson row matched. The result holds four entries: index 0 is the localized unassigned
     * label, 1 and 2 are counts for StatusIds.get(0) and get(1), and 3 is the overdue count. For
     * example, 5 and 2 matches with 1 overdue gives [label, 5L, 2L, 1L].
     */
    public ArrayList getMyReqCountWithoutCP(HttpServletRequest request,Long userID,Long isSupervisorID, ArrayList StatusIds)throws Exception{
		ArrayList craftPersonDetails = new ArrayList();
		// The label is read before any query so that it takes index 0, and each later add(index,
		// value) appends at the end.
		String myUnAssigned = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.FDAssetUtil.unAssigned");
		craftPersonDetails.add(0, myUnAssigned);
		String tableName = "WorkOrderStates";
		SelectQuery sq = new SelectQueryImpl(new Table("WorkOrder"));
		String[] col0 = {"WORKORDERID"};
		String[] col1 = {"WORKORDERID"};
		String[] col2 = {"WORKORDERID"};
		Join join0 = new Join("WorkOrder",tableName, col0, col1, 1);
		sq.addJoin(join0);
		Join join1 = new Join(tableName,"CP_WorkOrderStates", col1, col2, 1);
		String[] col3 = {"CRAFTPERSONID"};
		String[] col4 = {"USERID"};
		Join join2 = new Join("CP_WorkOrderStates","CraftPersonDefinition", col3, col4, 1);
		sq.addJoin(join1);
		sq.addJoin(join2);
		sq.addSelectColumn(new Column(tableName, "WORKORDERID"));
		sq.addSelectColumn(new Column("CP_WorkOrderStates", "*"));
		sq.addSelectColumn(new Column("CraftPersonDefinition", "*"));
		
		// Base filter shared by all three queries. The loop never reassigns c; it builds each
		// status query in cInner, so the overdue step below starts from this base only.
		Criteria c = new Criteria(new Column("WorkOrderStates", "OWNERID"),isSupervisorID, 0);
		Criteria c0 = new Criteria(new Column("WorkOrder", "ISPARENT"),true, 0);
		c=c.and(c0);
		// This compares CRAFTPERSONID with null, which is what restricts the counts to work orders
		// without a craftperson.
		Criteria c1 = new Criteria(new Column("CP_WorkOrderStates", "CRAFTPERSONID"),null, 0);
		c=c.and(c1); 	
		Criteria c2 =null;
		int totalCnt=0;
		// StatusIds must hold at least two elements, or get(1) throws IndexOutOfBoundsException.
		// Elements past index 1 are ignored.
		for(int i=0;i<2;i++){
			// Each element must be a Long, or the cast throws ClassCastException.
			Long statusID = (Long)StatusIds.get(i);
			Criteria cInner=null;
			if(statusID!=null){
				c2 = new Criteria(new Column("WorkOrderStates", "STATUSID"),statusID, 0);
				cInner=c.and(c2);
			}
			
			sq.setCriteria(cInner);
			com.adventnet.persistence.DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			logger.log(Level.INFO,"CP compDO:::::::::::::::::::::::{0}",compDO);
			// Reset on every pass so each status gets its own count rather than a running total.
			totalCnt=0;
			// Only WorkOrderStates rows are counted, not the joined craftperson rows. Rows with a
			// null WORKORDERID are skipped.
			if(compDO.containsTable(tableName)){
				Iterator rows = compDO.getRows(tableName);
				while(rows.hasNext()){
					Row row = (Row) rows.next();
					Long woID = (Long) row.get("WORKORDERID");
					if(woID!=null){
						totalCnt =totalCnt+1;
					}
				}
			}
			logger.log(Level.INFO,"totalCnt={0}",totalCnt);
		
			long count =(long)totalCnt;
			// Stored as a long, so callers receive Long objects rather than Integer.
			craftPersonDetails.add(i+1,count);
		}
		
		//For overdue  workorders
		c2 = new Criteria(new Column("WorkOrderStates", "STATUSID"),"1", 0);
		// Narrows the shared base to STATUSID "1" and ISOVERDUE "1". Because c is reassigned here,
		// this must stay after the loop; moving it earlier would put these filters into every
		// status count.
		c=c.and(c2);
		c2 = new Criteria(new Column("WorkOrderStates", "ISOVERDUE"),"1", 0);
		c=c.and(c2);
		sq.setCriteria(c);
		com.adventnet.persistence.DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.INFO,"compDO:::::::::::::::::::::::{0}",compDO);
		totalCnt=0;
		if(compDO.containsTable(tableName)){
			Iterator rows = compDO.getRows(tableName);
			while(rows.hasNext()){
				Row row = (Row) rows.next();
				Long woID = (Long) row.get("WORKORDERID");
				if(woID!=null){
					totalCnt =totalCnt+1;
				}
			}
		}
		logger.log(Level.INFO,"totalCnt111111111={0}",totalCnt);
		
		long count =(long)totalCnt;
		// Index 3 assumes the loop added exactly two entries before this.
		craftPersonDetails.add(3,count);
			
		logger.log(Level.INFO,"@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@craftPersonDetails={0}",craftPersonDetails);
        return craftPersonDetails;
        
    }
    
    /**
     * Returns the room standard and room type linked to one level row. Keys are "roomCategory"
     * (STANDARDID) and "roomType" (TYPEID). A null levelType throws NullPointerException. Any
     * value other than "level2Type", compared case-insensitively, is treated as level 3.
     */
    public HashMap getCategoryAndRoomType(Long levelID,String levelType)throws Exception{
    Long standardId = 0L;
    Long typeId = 0L;
    String tableName = "Level3Definition";
    if(levelType.equalsIgnoreCase("level2Type")){
    	 tableName = "Level2Definition";
    }
    SelectQuery  sq= new SelectQueryImpl(new Table(tableName));
   	String[] lcolumn1 ={"ROOMTYPEID"};
	String[] lcolumn2 ={"TYPEID"};
	Join join1 =     new Join(tableName,"RoomTypeVsRoomStandard",
		    lcolumn1, lcolumn2,1);
	sq.addJoin(join1);
	sq.addSelectColumn(new Column("RoomTypeVsRoomStandard","TYPEID"));
    sq.addSelectColumn(new Column("RoomTypeVsRoomStandard","STANDARDID"));
   	// The default criterion uses LEVEL3ID, and the branch below replaces it when the level 2 table
   	// is chosen. Table and column must change together.
   	Criteria c = new Criteria(
							new Column(tableName, "LEVEL3ID"),levelID,0);
	if(levelType.equalsIgnoreCase("level2Type")){
	 	c = new Criteria(
													new Column(tableName, "LEVEL2ID"),levelID,0);
	}
	sq.setCriteria(c);
  	DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	logger.log(Level.FINE,"dObject::::::::::{0}",dObject);
  	Iterator domains = dObject.getRows("RoomTypeVsRoomStandard");
    HashMap resultHash=new HashMap();
  	// If several rows match, later rows overwrite earlier ones, so the last row's pair is
  	// returned.
  	while(domains.hasNext()){
  		Row row = (Row)domains.next();
  		standardId = (Long)row.get("STANDARDID");
                typeId = (Long)row.get("TYPEID");
                resultHash.put("roomCategory", standardId);
                resultHash.put("roomType", typeId);

  	}
	logger.log(Level.FINE,"resultHash::::::::::{0}",resultHash);
  	return resultHash;
     
    }

//for level1

   public HashMap getlevel1Details(Long level1Id)throws Exception{
       // Builds the display map for one level 1 entry. It takes name, level count and room type
       // from the first Level1Definition row, attachments from the joined attachment rows, and
       // room type details, standard and resources from getLevelTypeDO.
       String tableName1 = "Level1Definition";
		Vector AttachNameVec = new Vector();
	 	Vector AttachPathVec = new Vector();
	 	Vector AttachSizeVec = new Vector();
	 	String attachpath =null;
	 	String attachName = null;
	 	Long attachSize =null;
                Long roomTypeID =null;
		SelectQuery  sq= new SelectQueryImpl(new Table(tableName1));
		
   		String[] col1 = {"LEVEL1ID"};
   		
	
   		String[] attachId = {"ATTACHMENTID"};
  
   		 // Joins LEVEL1ID to ATTACHMENTID. Attachments are found only where those two values are
   		 // equal.
   		 Join join1 =     new Join(tableName1,"Level1TypeAttachment",
        col1, attachId, 1);
   		
		sq.addJoin(join1);
 		sq.addSelectColumn(new Column("Level1TypeAttachment","*"));
   	sq.addSelectColumn(new Column(tableName1,"*"));
   		Criteria c = new Criteria(
							new Column(tableName1, "LEVEL1ID"),level1Id,0);
		sq.setCriteria(c);
        String name =null;
        Long noofLevels = null;
  		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            	HashMap l1Hash=new HashMap();
  		logger.log(Level.FINE,"SelectQuery to fetch region details11111111111 : {0}",sq);
                Iterator domains = dObject.getRows(tableName1);
                 // Only the first matching row is read. Without one, the keys "name", "noofLevels"
                 // and "roomTypeID" are absent.
                 if(domains.hasNext()){
  				Row row = (Row)domains.next();
  			    name = (String)row.get("LEVEL1DISPLAYNAME");
                noofLevels = (Long)row.get("NOOFLEVELS");
                roomTypeID = (Long)row.get("ROOMTYPEID");
                l1Hash.put("roomTypeID", roomTypeID);
                l1Hash.put("name", name);
                l1Hash.put("noofLevels",noofLevels);
  	     	 	
  			}
 			 
  			// The three vectors are filled together, so the same index refers to the same
  			// attachment in each.
  			Iterator it = dObject.getRows("Level1TypeAttachment");
  			while(it.hasNext()){
  				Row row = (Row)it.next();
							 		
  				attachpath = (String)row.get("ATTACHMENTPATH");
  				attachName = (String)row.get("ATTACHMENTNAME");
				if(row.get("ATTACHMENTSIZE") != null)
  					attachSize = (Long)row.get("ATTACHMENTSIZE");
	
  		 	AttachNameVec.add(attachName);
	  	 	AttachPathVec.add(attachpath);
	  		AttachSizeVec.add(attachSize);						
  					
  			}
  			// The attachment keys are set only when the table is present, so callers must handle
  			// their absence.
  			if(dObject.containsTable("Level1TypeAttachment")) {
			l1Hash.put("AttachNameVec",AttachNameVec);
			l1Hash.put("AttachSizeVec",AttachSizeVec);
			l1Hash.put("AttachPathVec",AttachPathVec);			
			}
                        // dObject is replaced here. Everything below reads the room type data, not
                        // the attachment query.
                        dObject = getLevelTypeDO(level1Id,"level1Type");
                        domains = dObject.getRows("RoomType");
                        if(domains.hasNext()){
                            Row row = (Row) domains.next();
                            String desc = (String) row.get("ROOMTYPEDESC");
                            Long area = (Long) row.get("ROOMAREA");
                            Long empCount = (Long) row.get("EMPLOYEECOUNT");
                            l1Hash.put("desc", desc);
                            l1Hash.put("area", area);
                            l1Hash.put("empCount", empCount);

                        }
                         domains = dObject.getRows("RoomTypeVsRoomStandard");
                        if(domains.hasNext()){
                            Row row = (Row) domains.next();
                            Long standardID = (Long) row.get("STANDARDID");
                            l1Hash.put("standardID", standardID);
                        }
    ArrayList resourceArrayList = new ArrayList();
                        domains = dObject.getRows("RoomTypeVsResources");
    while(domains.hasNext()){
    Row row = (Row) domains.next();

    String componentTypeName = (String) row.get("RESOURCENAME");
    Long count = (Long) row.get("COUNT");
    HashMap resouresHash = new HashMap();
                        // For each resource, scans ComponentType rows for a name equal to
                        // RESOURCENAME, ignoring case, and stops at the first match. With no
                        // match, the entry holds only "count". The scan is repeated for every
                        // resource row.
                        Iterator domains1 = dObject.getRows("ComponentType");
    boolean iterateNext = true;
    while(domains1.hasNext() && iterateNext){
    Row row1 = (Row) domains1.next();
    String componentTypeName1 = (String) row1.get("COMPONENTTYPENAME");
    if(componentTypeName1.equalsIgnoreCase(componentTypeName)){
    resouresHash.put("componentTypeName", (Long)row1.get("COMPONENTTYPEID"));
    iterateNext = false;
    }
    }
    resouresHash.put("count", count);
    resourceArrayList.add(resouresHash);
    }
                        l1Hash.put("resourceArrayList", resourceArrayList);
                        logger.log(Level.FINE,"l1Hash ::::::::::::::::::::: {0}",l1Hash);
                        return l1Hash;

   }


//for level2

   public HashMap getlevel2Details(Long level2Id)throws Exception{

           		String tableName1 = "Level2Definition";
       		Vector AttachNameVec = new Vector();
	 	Vector AttachPathVec = new Vector();
	 	Vector AttachSizeVec = new Vector();
	 	String attachpath =null;
	 	String attachName = null;
	 	Long attachSize =null;
        // All level 2 data, including the parent Level1Definition row, attachments and room type
        // tables, comes from this single DataObject.
        DataObject dObject = getLevelTypeDO(level2Id,"level2Type");

        		String name =null;
        Long level1ID = null;
                Long roomTypeID = null;
          	HashMap l2Hash=new HashMap();
                 Iterator domains = dObject.getRows(tableName1);
                 if(domains.hasNext()){
  				Row row = (Row)domains.next();
  			    name = (String)row.get("LEVEL2DISPLAYNAME");
                level1ID = (Long)row.get("LEVEL1ID");
                roomTypeID = (Long)row.get("ROOMTYPEID");
                l2Hash.put("roomTypeID", roomTypeID);
                l2Hash.put("name", name);
                l2Hash.put("level1ID",level1ID);

  			}
                 
                // "noOfLevels" comes from the parent level 1 row. The key's spelling differs from
                // the "noofLevels" key used for level 1.
                domains = dObject.getRows("Level1Definition");
                  if(domains.hasNext()){
  				Row row = (Row)domains.next();
  			    Long noOfLevels = (Long)row.get("NOOFLEVELS");
                l2Hash.put("noOfLevels", noOfLevels);
                  }
                  domains = dObject.getRows("RoomType");
                  if(domains.hasNext()){
  				Row row = (Row)domains.next();
  			    String desc = (String)row.get("ROOMTYPEDESC");
                Long area = (Long)row.get("ROOMAREA");
                Long empCount = (Long)row.get("EMPLOYEECOUNT");
                l2Hash.put("desc", desc);
                l2Hash.put("area", area);
                l2Hash.put("empCount", empCount);

                  }
                   domains = dObject.getRows("RoomTypeVsRoomStandard");
                        if(domains.hasNext()){
                            Row row = (Row) domains.next();
                            Long standardID = (Long) row.get("STANDARDID");
                            l2Hash.put("standardID", standardID);
                        }
                   ArrayList resourceArrayList = new ArrayList();
                        domains = dObject.getRows("RoomTypeVsResources");
                        while(domains.hasNext()){
                            Row row = (Row) domains.next();

                            String componentTypeName = (String) row.get("RESOURCENAME");
                            Long count = (Long) row.get("COUNT");
                            HashMap resouresHash = new HashMap();
                        Iterator domains1 = dObject.getRows("ComponentType");
                            boolean iterateNext = true;
                            while(domains1.hasNext() && iterateNext){
                            Row row1 = (Row) domains1.next();
                                    String componentTypeName1 = (String) row1.get("COMPONENTTYPENAME");
                            if(componentTypeName1.equalsIgnoreCase(componentTypeName)){
                                resouresHash.put("componentTypeName", (Long)row1.get("COMPONENTTYPEID"));
                                iterateNext = false;
                                 }
                                  }
                          resouresHash.put("count", count);
                           resourceArrayList.add(resouresHash);
                         }
                                 l2Hash.put("resourceArrayList", resourceArrayList);

                   // Attachments are read after the resource list here, the opposite order to
                   // level 1. The resulting map is the same either way.
                   Iterator it = dObject.getRows("Level2TypeAttachment");
  			while(it.hasNext()){
  				Row row = (Row)it.next();
							 		
  				attachpath = (String)row.get("ATTACHMENTPATH");
  				attachName = (String)row.get("ATTACHMENTNAME");
				if(row.get("ATTACHMENTSIZE") != null)
  					attachSize = (Long)row.get("ATTACHMENTSIZE");
	
  		 	AttachNameVec.add(attachName);
	  	 	AttachPathVec.add(attachpath);
	  		AttachSizeVec.add(attachSize);						
  					
  			}
  			if(dObject.containsTable("Level2TypeAttachment")) {
                            l2Hash.put("AttachNameVec",AttachNameVec);
			l2Hash.put("AttachSizeVec",AttachSizeVec);
			l2Hash.put("AttachPathVec",AttachPathVec);
			}

                            logger.log(Level.FINE,"l2Hash ::::::::::::::::::::: {0}",l2Hash);
                                 return l2Hash;


   }


//for level3

   public HashMap getlevel3Details(Long level3Id)throws Exception{
       // Builds the display map for one level 3 entry from getLevelTypeDO. It includes the parent
       // level 1 and 2 IDs, room type details, standard, resources and attachments. Only the first
       // row of each single-row table is used.
       String name =null;
       Long level1ID = null;
                Long level2ID = null;
                Long level3ID = null;
                Long roomTypeID = null;
                Vector AttachNameVec = new Vector();
                Vector AttachPathVec = new Vector();
                Vector AttachSizeVec = new Vector();
                String attachpath =null;
                String attachName = null;
                Long attachSize =null;
       		String tableName1 = "Level3Definition";
                DataObject dObject = getLevelTypeDO(level3Id,"level3Type");
          	HashMap l3Hash=new HashMap();
                 Iterator domains = dObject.getRows(tableName1);
                 if(domains.hasNext()){
  				Row row = (Row)domains.next();
  			    name = (String)row.get("LEVEL3DISPLAYNAME");
                            level3ID = (Long)row.get("LEVEL3ID");
                level2ID = (Long)row.get("LEVEL2ID");
                level1ID = (Long)row.get("LEVEL1ID");
                roomTypeID = (Long)row.get("ROOMTYPEID");
                l3Hash.put("roomTypeID", roomTypeID);
                l3Hash.put("name", name);
                l3Hash.put("level1ID",level1ID);
                l3Hash.put("level2ID",level2ID);
                l3Hash.put("level3ID",level3ID);

  			}
                  domains = dObject.getRows("RoomType");
                  if(domains.hasNext()){
  				Row row = (Row)domains.next();
  			    String desc = (String)row.get("ROOMTYPEDESC");
                Long area = (Long)row.get("ROOMAREA");
                Long empCount = (Long)row.get("EMPLOYEECOUNT");
                l3Hash.put("desc", desc);
                l3Hash.put("area", area);
                l3Hash.put("empCount", empCount);

                  }
                   domains = dObject.getRows("RoomTypeVsRoomStandard");
                        if(domains.hasNext()){
                            Row row = (Row) domains.next();
                            Long standardID = (Long) row.get("STANDARDID");
                            l3Hash.put("standardID", standardID);
                        }
                   ArrayList resourceArrayList = new ArrayList();
                        domains = dObject.getRows("RoomTypeVsResources");
                        while(domains.hasNext()){
                            Row row = (Row) domains.next();

                            String componentTypeName = (String) row.get("RESOURCENAME");
                            Long count = (Long) row.get("COUNT");
                            HashMap resouresHash = new HashMap();
                        Iterator domains1 = dObject.getRows("ComponentType");
                            boolean iterateNext = true;
                            while(domains1.hasNext() && iterateNext){
                            Row row1 = (Row) domains1.next();
                                    String componentTypeName1 = (String) row1.get("COMPONENTTYPENAME");
                            if(componentTypeName1.equalsIgnoreCase(componentTypeName)){
                                resouresHash.put("componentTypeName", (Long)row1.get("COMPONENTTYPEID"));
                                iterateNext = false;
                                 }
                                  }
                          resouresHash.put("count", count);
                           resourceArrayList.add(resouresHash);
                         }
                                 l3Hash.put("resourceArrayList", resourceArrayList);

                   Iterator it = dObject.getRows("Level3TypeAttachment");
  			while(it.hasNext()){
  				Row row = (Row)it.next();
							 		
  				attachpath = (String)row.get("ATTACHMENTPATH");
  				attachName = (String)row.get("ATTACHMENTNAME");
				if(row.get("ATTACHMENTSIZE") != null)
  					attachSize = (Long)row.get("ATTACHMENTSIZE");
	
  		 	AttachNameVec.add(attachName);
	  	 	AttachPathVec.add(attachpath);
	  		AttachSizeVec.add(attachSize);						
  					
  			}
  			if(dObject.containsTable("Level3TypeAttachment")) {
                            l3Hash.put("AttachNameVec",AttachNameVec);
			l3Hash.put("AttachSizeVec",AttachSizeVec);
			l3Hash.put("AttachPathVec",AttachPathVec);
			}
                            logger.log(Level.FINE,"l3Hash ::::::::::::::::::::: {0}",l3Hash);
                                 return l3Hash;

     }

}
