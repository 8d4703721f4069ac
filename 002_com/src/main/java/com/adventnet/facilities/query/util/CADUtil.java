/*
 * Looks up floor-plan room data: it maps CAD room IDs to room IDs and back, gathers room type,
 * standard and resource details for a CAD room, and lists the resources and employees placed in a
 * room. Most public methods build their own SelectQuery with joins and a Criteria, run it through
 * ResourcesUtil's persistence handle, and flatten the returned rows into a Long, String, boolean
 * or map. The class keeps no state apart from the instance handed out by getInstance, so its
 * methods can be called in any order. Several lookups catch their own exceptions and fall back to
 * a default value instead of throwing.
 */
package com.adventnet.facilities.query.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CADUtil {

    /**
     * Instance created on the first getInstance call; the class holds no other mutable state.
     */
    private static CADUtil roomStdUtil = null;
    private static Logger logger = Logger.getLogger(CADUtil.class.getName());

    private CADUtil() throws Exception {
    }

    /**
     * Creates the instance through the private constructor on the first call and hands back that
     * same object on later calls.
     */
    public static CADUtil getInstance() throws Exception {
        if (roomStdUtil == null) {
            roomStdUtil = new CADUtil();
        }
        return roomStdUtil;
    }
    /**
     * Builds a map of display values for the room linked to a CAD room ID. When the query finds
     * nothing it returns an empty map. Otherwise all seven keys are present, each holding the
     * found value or "-" when none was found, so RoomTypeArea and RoomTypeEmpCnt can hold either a
     * Long or the string "-".
     */
    public HashMap getCADRoomStandardDetails(String cadRoomId) throws Exception
    {    
        logger.log(Level.INFO, "inside getCADRoomStandardDetails() cadRoomId========{0}", cadRoomId);
        
        String tableName = "RoomDefinition";
        String [] roomRtId = {"ROOMTYPE"};
        String [] rtId = {"ROOMTYPEID"};
        String [] rId = {"ROOMID"};
        
        // Left joins link CADRoomDefinition to RoomDefinition by ROOMID, RoomDefinition.ROOMTYPE
        // to RoomType, and RoomType on to its standard and its resources, so a missing later link
        // keeps the earlier rows instead of dropping them.
        SelectQuery sq1 = new SelectQueryImpl(new Table("CADRoomDefinition"));
        Join join_0=new Join("CADRoomDefinition",tableName,rId,rId,Join.LEFT_JOIN);
        sq1.addJoin(join_0);
        
        Join join_1=new Join(tableName,"RoomType",roomRtId,rtId,Join.LEFT_JOIN);
        sq1.addJoin(join_1);
        
        String [] rtVsrsId = {"TYPEID"};                
        Join join_2=new Join("RoomType","RoomTypeVsRoomStandard",rtId,rtVsrsId,Join.LEFT_JOIN);
        sq1.addJoin(join_2);
        
        String [] roomStdId = {"STANDARDID"};
        String [] rtVsrsStdId = {"STANDARDID"};         
        Join join_3=new Join("RoomTypeVsRoomStandard","RoomStandard",rtVsrsStdId,roomStdId,Join.LEFT_JOIN);
        sq1.addJoin(join_3);
        
        String [] rtVsresId = {"ROOMID"};                
        // RoomTypeVsResources is matched on its ROOMID column against RoomType.ROOMTYPEID, not
        // against the room's own ID.
        Join join_4=new Join("RoomType","RoomTypeVsResources",rtId,rtVsresId,Join.LEFT_JOIN);
        sq1.addJoin(join_4);
        
        sq1.addSelectColumn(new Column("RoomDefinition", "*"));
        sq1.addSelectColumn(new Column("RoomType", "*"));
        sq1.addSelectColumn(new Column("RoomTypeVsRoomStandard","*"));
        sq1.addSelectColumn(new Column("RoomStandard","*"));
        sq1.addSelectColumn(new Column("RoomTypeVsResources","*"));
        
        // Only rows for the given CAD room ID are fetched; the selected columns cover the joined
        // tables, not CADRoomDefinition itself.
        Criteria crit = new Criteria(new Column("CADRoomDefinition", "CADROOMID"),cadRoomId,QueryConstants.EQUAL);
        sq1.setCriteria(crit);        
        // Exceptions from the query are not caught in this method and reach the caller.
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);   
        
        String roomTypeName = null;
        String roomTypeDesc = null;
        Long  roomArea = null;
        Long  roomEmpCnt = null;
        
        String roomCategoryName = null;
        String roomCategoryDesc = null;
        String resources = null;
        Long resourcesCnt = null;
        HashMap roomDetailsHash=new HashMap();
        // No matching rows returns the empty map, without the "-" defaults filled in below.
        if(dObject.isEmpty()){
            return roomDetailsHash;
        }
        if(dObject.containsTable("RoomType")){
           // If several RoomType rows come back, each overwrites the previous one, so the last
           // row's values win; the RoomStandard loop below works the same way.
           Iterator it = dObject.getRows("RoomType");
           while(it.hasNext()){
               Row row = (Row) it.next();
               roomTypeName = (String)row.get("ROOMTYPENAME");
               roomTypeDesc = (String)row.get("ROOMTYPEDESC");
               roomArea = (Long)row.get("ROOMAREA");
               roomEmpCnt = (Long)row.get("EMPLOYEECOUNT");
            }
        }
        if(dObject.containsTable("RoomStandard")){
           Iterator it = dObject.getRows("RoomStandard");
           while(it.hasNext()){
               Row row = (Row) it.next();
               roomCategoryName = (String)row.get("STANDARDNAME");
               roomCategoryDesc = (String)row.get("STANDARDDESC");
           }
        }
        
        String allResources = null;
        String tempResources = null;
        
        if(dObject.containsTable("RoomTypeVsResources")){
           Iterator it = dObject.getRows("RoomTypeVsResources");
           while(it.hasNext()){
               Row row = (Row) it.next();
                resources = (String)row.get("RESOURCENAME");                
                resourcesCnt = (Long)row.get("COUNT");                 
                // Each resource is appended as name(count)<br>. For rows Desk with COUNT 2 and
                // Chair with COUNT 4, the text becomes nullDesk(2)<br>Chair(4)<br>, and after the
                // cut below it reads Desk(2)<br>Chair(4)<br>.
                tempResources=tempResources+resources+"("+resourcesCnt.toString()+")<br>";
            }
        }
        System.out.println("Temp Resources ::::::"+tempResources);
        // tempResources starts as null, so the leading "null" text is cut off
        if(tempResources != null){
          allResources=tempResources.substring(4,tempResources.length());
        }
        
        // Each value below falls back to "-", so no key in the returned map maps to null.
        if(roomTypeName != null)
        {
            roomDetailsHash.put("RoomTypeName",roomTypeName);
            
        }
        else
        {            
            roomDetailsHash.put("RoomTypeName","-");
        }
        if(roomTypeDesc != null)
        {
            roomDetailsHash.put("RoomTypeDesc",roomTypeDesc);
            
        }
        else
        {            
            roomDetailsHash.put("RoomTypeDesc","-");
        }
        if(roomArea != null)
        {
            roomDetailsHash.put("RoomTypeArea",roomArea);
            
        }
        else
        {            
            roomDetailsHash.put("RoomTypeArea","-");
        }
        if(roomEmpCnt != null)
        {
            roomDetailsHash.put("RoomTypeEmpCnt",roomEmpCnt);
            
        }
        else
        {            
            roomDetailsHash.put("RoomTypeEmpCnt","-");
        }
        if(roomCategoryName != null)
        {
            roomDetailsHash.put("RoomCategoryName",roomCategoryName);
            
        }
        else
        {     
            roomDetailsHash.put("RoomCategoryName","-");
        }
        if(roomCategoryDesc != null)
        {
            roomDetailsHash.put("RoomCategoryDesc",roomCategoryDesc);
            
        }
        else
        {            
            roomDetailsHash.put("RoomCategoryDesc","-");
        }
        if(allResources != null)
        {
            roomDetailsHash.put("Resources",allResources);
            
        }
        else
        {              
            roomDetailsHash.put("Resources","-");
        }
        logger.log(Level.INFO, "inside getCADRoomStandardDetails() roomDetailsHash========{0}", roomDetailsHash); 
        return roomDetailsHash;
    }  
        

   
    /**
     * Returns the ROOMID of the CAD room record whose CADROOMID equals the trimmed argument, or
     * the last one if several match. Returns null when nothing matches, or when an exception is
     * caught and logged, which includes a null argument failing at trim.
     */
    public Long getRoomIDForCADRoomID(String cadRoomId)throws Exception {        
        
        Long roomId = null;
        try {
            logger.log(Level.INFO, "inside getRoomIDForCADRoomID() cadRoomId========{0}", cadRoomId);
            
            String tableName = "CADRoomDefinition";
            SelectQuery sq = new SelectQueryImpl(new Table(tableName));

            sq.addSelectColumn(new Column(tableName, "*"));
                        
            Criteria c = new Criteria(new Column("CADRoomDefinition", "CADROOMID"), cadRoomId.trim(), QueryConstants.EQUAL);
            sq.setCriteria(c);

            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            logger.log(Level.INFO, "dObject========{0}", dObject); 
            // An empty result returns the null default before the row loop runs.
            if(dObject.isEmpty()){
                return roomId;
            }
            Iterator domains = dObject.getRows(tableName);
            while (domains.hasNext()) {
                Row row = (Row) domains.next();
                
                roomId = (Long)row.get("ROOMID");
            }
        } catch (Exception ee) {
            logger.log(Level.INFO, "Exception ini getRoomIDForCADRoomID():::::::{0}", ee);    
        }

        logger.log(Level.INFO, "RoomID========{0}", roomId);
        return roomId;
    }
        /**
         * Reports whether a CAD room record exists for the trimmed ID. It returns false only when
         * the query finds no row; every other path, including the catch block, returns the true
         * default.
         */
        public boolean CheckRoomForCADRoomID(String cadRoomId)throws Exception {        
        
        boolean isRoomExist = true;
        try {
            logger.log(Level.INFO, "inside CheckRoomForCADRoomID() cadRoomId========{0}", cadRoomId);
            
            String tableName = "CADRoomDefinition";
            SelectQuery sq = new SelectQueryImpl(new Table(tableName));

            sq.addSelectColumn(new Column(tableName, "*"));
                        
            Criteria c = new Criteria(new Column("CADRoomDefinition", "CADROOMID"), cadRoomId.trim(), QueryConstants.EQUAL);
            sq.setCriteria(c);

            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            logger.log(Level.INFO, "dObject========{0}", dObject); 
            if(dObject.isEmpty()){
                return false;
            }
           
        } catch (Exception ee) {
            logger.log(Level.INFO, "Exception ini CheckRoomForCADRoomID():::::::{0}", ee);    
        }

        logger.log(Level.INFO, "isRoomExist========{0}", isRoomExist);
        return isRoomExist;
    }
        /**
         * Maps each resource located in the given room to its name, keyed by RESOURCEID as a
         * string, so resource 301 is stored under "301". Query failures are not caught here and
         * reach the caller.
         */
        public Hashtable getResourcesinRoom(String rID) throws Exception
    {       
        logger.log(Level.FINE,"in getResourcesinRoom()  ::::: RoomID : {0}", rID);
        
        String tableName = "ResourceLocation";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        
        String [] resId = {"RESOURCEID"};
        Join join_0=new Join(tableName,"Resources",resId,resId,Join.LEFT_JOIN);
        sq.addJoin(join_0);

        sq.addSelectColumn(new Column("Resources","*"));
        
        Criteria c1 = new Criteria(new Column("ResourceLocation","ROOMID"),rID,QueryConstants.EQUAL);    
        sq.setCriteria(c1);    

        logger.log(Level.INFO,"SelectQuery to fetch building details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE,"Details of the building : {0}", dObject);
        
        Hashtable resourceHash=new Hashtable();
        if(dObject.isEmpty()){
            return resourceHash;
        }
        Iterator domains = dObject.getRows("Resources");
        while(domains.hasNext()){
            Row row = (Row) domains.next();
            
            // Rows without a RESOURCEID are skipped rather than being keyed by null.
            if(row.get("RESOURCEID") != null){
            String Id=((Long)row.get("RESOURCEID")).toString();
            String Name=row.get("RESOURCENAME").toString();            
            resourceHash.put(Id,Name);
            }
            
        }
        logger.log(Level.INFO,"resourceHash:::::::::::::{0}", resourceHash);
        return resourceHash;
    }
     /**
      * Reverse of getRoomIDForCADRoomID: returns the CADROOMID recorded for the trimmed room ID,
      * or the last match if several exist. Returns null when nothing matches or when an exception
      * is caught.
      */
     public String getCADRoomIDForRoomID(String rId)throws Exception {        
        
        String cadRoomId = null;
        try {
            logger.log(Level.INFO, "inside getCADRoomIDForRoomID() RoomId========{0}", rId);
            
            String tableName = "CADRoomDefinition";
            SelectQuery sq = new SelectQueryImpl(new Table(tableName));

            sq.addSelectColumn(new Column(tableName, "*"));
                        
            Criteria c = new Criteria(new Column("CADRoomDefinition", "ROOMID"), rId.trim(), QueryConstants.EQUAL);
            sq.setCriteria(c);

            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            logger.log(Level.INFO, "dObject========{0}", dObject); 
            if(dObject.isEmpty()){
                return cadRoomId;
            }
            Iterator domains = dObject.getRows(tableName);
            while (domains.hasNext()) {
                Row row = (Row) domains.next();
                
                cadRoomId = (String)row.get("CADROOMID");
            }
        } catch (Exception ee) {
            logger.log(Level.INFO, "Exception ini getRoomIDForCADRoomID():::::::{0}", ee);    
        }

        logger.log(Level.INFO, "cadRoomId========{0}", cadRoomId);
        return cadRoomId;
    }
    /**
     * Maps each USERID placed in the room, as a string, to the employee name from
     * FDAssetUtil.getEmpName, with one lookup per row. There is no empty check or catch here, so
     * failures reach the caller.
     */
    public HashMap getEmployeesOfRoom(Long roomId)throws Exception
    {
        String tableName = "UserLocation";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));

        sq.addSelectColumn(new Column(tableName,"ROOMID"));
        sq.addSelectColumn(new Column(tableName,"USERID"));
        
        Criteria c = new Criteria(new Column(tableName, "ROOMID"), roomId,QueryConstants.EQUAL);
        sq.setCriteria(c);        

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tableName);
        HashMap userHash = new HashMap();
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            String id = ((Long)row.get("USERID")).toString();
            // The ID goes from Long to String for the map key and back to Long for the name
            // lookup.
            String name = FDAssetUtil.getInstance().getEmpName(new Long(id));
            userHash.put(id, name);
        }
        logger.log(Level.INFO, "userHash========{0}", userHash);        
        return userHash;
    }
    /**
     * Finds the room that holds a resource. Unlike the CAD lookups, it defaults to 0 rather than
     * null. It returns 0 when no location row matches or when an exception is caught before any
     * row is read; with several rows, the last ROOMID wins.
     */
    public Long getRoomIDForResID(String resId)throws Exception {        
        
        Long roomId = 0L;
        try {
            logger.log(Level.INFO, "inside getRoomIDForResID() resId========{0}", resId);
            
            String tableName = "ResourceLocation";
            SelectQuery sq = new SelectQueryImpl(new Table(tableName));

            sq.addSelectColumn(new Column(tableName, "*"));
                        
            Criteria c = new Criteria(new Column("ResourceLocation", "RESOURCEID"), resId.trim(), QueryConstants.EQUAL);
            sq.setCriteria(c);

            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            logger.log(Level.INFO, "dObject========{0}", dObject); 
            if(dObject.isEmpty()){
                return roomId;
            }
            Iterator domains = dObject.getRows(tableName);
            while (domains.hasNext()) {
                Row row = (Row) domains.next();
                
                roomId = (Long)row.get("ROOMID");
            }
        } catch (Exception ee) {
            logger.log(Level.INFO, "Exception ini getRoomIDForResID():::::::{0}", ee);    
        }

        logger.log(Level.INFO, "RoomID========{0}", roomId);
        return roomId;
    }
    
    /**
     * Collects display details for a resource from FDAssetUtil.getResourceDetails and
     * getResourceAssignDetails. Text fields default to "-" and ResourceOwnerID defaults to 0, but
     * the map is filled only at the end of the try block. An empty result, a resId that is not a
     * number, or any exception therefore yields an empty map rather than the defaults.
     */
    public HashMap getResourceDetailsForResID(String resId)throws Exception
    {
        HashMap ResourceHash= new HashMap();
        String ProductName = "-";
        String VendorName = "-"; 
        String ResourceName = "-"; 
        String ResourceTag = "-"; 
        String ResourceOwner = "-"; 
        Long ResourceOwnerID = 0L; 
        String Department = "-"; 
        
        try{
            logger.log(Level.INFO, "inside getResourceDetailsForResID() resId========{0}", resId);
            DataObject dObject = FDAssetUtil.getInstance().getResourceDetails(new Long(resId)); 
            logger.log(Level.INFO, "dObject========{0}", dObject); 
            if(dObject.isEmpty()){
                return ResourceHash;
            }
            
            Iterator domains = dObject.getRows("Resources");
            while(domains.hasNext()){
                // For each Resources row, the vendor name is looked up by VENDORID; the last row's
                // name, tag and vendor are the ones kept.
                Long VendorID = 0L;
                Row row =(Row)domains.next();
                ResourceName = (String)row.get("RESOURCENAME");
                ResourceTag = (String)row.get("ASSETTAG");
                VendorID = (Long)row.get("VENDORID");
                VendorName = HdServiceDeskUtil.getInstance().getUserName(VendorID);                
            }
            
            domains = dObject.getRows("ComponentDefinition");
            while(domains.hasNext()){
                Row row =(Row)domains.next();
                ProductName = (String)row.get("COMPONENTNAME");               
            }
            
            // ResourceOwner holds only FIRST_NAME, with the owner's USER_ID kept separately.
            domains = dObject.getRows("AaaUser");
            while(domains.hasNext()){
                Row row =(Row)domains.next();                
                ResourceOwner = (String)row.get("FIRST_NAME"); 
                ResourceOwnerID = (Long)row.get("USER_ID");   
                
            }
            HashMap resourceAssignDetails = FDAssetUtil.getInstance().getResourceAssignDetails(new Long(resId));
            // Department stays "-" unless the assignment details contain a non-null Department
            // entry, which is then stored in its string form.
            if(resourceAssignDetails.get("Department")!=null)
            {
              Department = resourceAssignDetails.get("Department").toString();  
                
            }            
            
            ResourceHash.put("ProductName",ProductName);
            ResourceHash.put("VendorName",VendorName);        
            ResourceHash.put("ResourceName",ResourceName);        
            ResourceHash.put("ResourceTag",ResourceTag);        
            ResourceHash.put("ResourceOwner",ResourceOwner);  
            ResourceHash.put("ResourceOwnerID",ResourceOwnerID);    
            ResourceHash.put("Department",Department); 
            
        }catch(Exception ee){
            logger.log(Level.INFO, "Exception ini getResourceDetailsForResID():::::::{0}", ee);
        }
            
        logger.log(Level.INFO, "ResourceHash========{0}", ResourceHash);
        return ResourceHash;
    }
     
}
