package com.adventnet.facilities.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads attachment and lease rows through the persistence handle from ResourcesUtil and packs them
 * into maps. Also answers whether the license type still allows another building, floor, room or
 * resource.
 */
public class FDAssetUtil {

   private static Logger logger;
   
  
   /**
    * Returns "AttachPath", "AttachName" and "AttachSize" as comma-joined lists built in row order,
    * so entry i of each list belongs to the same FMFIAttachment row. A path or name that itself
    * holds a comma shifts every later entry. No matching rows gives an empty map, not one with
    * empty strings.
    */
   public HashMap getFloorImgAttchments(Long fId) throws Exception
    {
       logger.log(Level.FINE,"SelectQuery to fetch floor IMGAttachments details : {0}",fId);
       String tableName = "FMFIAttachment";
       SelectQuery sq = new SelectQueryImpl(new Table(tableName));
       sq.addSelectColumn(new Column(tableName, "*"));
       Criteria c=new Criteria(new Column("FMFIAttachment","ATTACHMENTID"),fId,0);
       sq.setCriteria(c);
       logger.log(Level.FINE,"SelectQuery to fetch building details : {0}",sq);
       DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
       HashMap tm = new HashMap();
       if(dObject.isEmpty()) return tm;
        Iterator it1;
        long docAttachId=0;
        String docAttachpath=null;
        String docAttachName=null;
        String AttachSize=null;
        String AttachPath=null;
        String AttachName=null;
        Long docAttachSize=null;
        // Size text for rows whose ATTACHMENTSIZE is null until a row with a size is met. Later
        // null-size rows reuse the last size seen.
        String docSize="0";
         int j=0;
        if(dObject.containsTable("FMFIAttachment"))
        {
           it1 = dObject.getRows("FMFIAttachment");
            while(it1.hasNext())
            {
            Row row = (Row)it1.next();
           docAttachId = (Long)row.get("ATTACHMENTID");
           docAttachpath = (String)row.get("ATTACHMENTPATH");
           docAttachName = (String)row.get("ATTACHMENTNAME");
           if(row.get("ATTACHMENTSIZE")!=null)
           {
            docAttachSize = (Long)row.get("ATTACHMENTSIZE");
            docSize = Long.toString(docAttachSize);
           }
           // The first row is appended with no separator. The "null" prefix this leaves is removed
           // after the loop.
           if(j==0)
            {
                AttachPath = AttachPath + docAttachpath;
                AttachName = AttachName + docAttachName;
                AttachSize = AttachSize + docSize;
            }
             else
            {
            AttachPath = AttachPath + ","+docAttachpath;
            AttachName = AttachName + ","+docAttachName;
            AttachSize = AttachSize + ","+docSize;
            }
            j++;
            }
        // drop the leading "null" left by concatenating onto the initial null values
        AttachPath = AttachPath.substring(4);
        AttachName = AttachName.substring(4);
        AttachSize = AttachSize.substring(4);
        if(AttachName!=null)
        {
            tm.put("AttachPath",AttachPath);
            tm.put("AttachName",AttachName);
            tm.put("AttachSize",AttachSize);
        }
        }
        logger.log(Level.FINE,"HashMap for FloorIMGAttachments::::::::::::::{0}",tm);
       return tm;
    }
   
     /**
      * Same packing as getFloorImgAttchments, over FMRIAttachment rows matched on ATTACHMENTID.
      */
     public HashMap getRoomImgAttchments(Long rId) throws Exception
    {
       logger.log(Level.FINE,"SelectQuery to fetch floor IMGAttachments details : {0}",rId);
       String tableName = "FMRIAttachment";
       SelectQuery sq = new SelectQueryImpl(new Table(tableName));
       sq.addSelectColumn(new Column(tableName, "*"));
       Criteria c=new Criteria(new Column("FMRIAttachment","ATTACHMENTID"),rId,0);
       sq.setCriteria(c);
       logger.log(Level.FINE,"SelectQuery to fetch building details : {0}",sq);
       DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
       HashMap tm = new HashMap();
       if(dObject.isEmpty()) return tm;
       Iterator it1;
        long docAttachId=0;
        String docAttachpath=null;
        String docAttachName=null;
        String AttachSize=null;
        String AttachPath=null;
        String AttachName=null;
        Long docAttachSize=null;
        String docSize="0";
        int j=0;
        if(dObject.containsTable("FMRIAttachment"))
        {
          it1 = dObject.getRows("FMRIAttachment");
            while(it1.hasNext())
            {
            Row row = (Row)it1.next();
            docAttachId = (Long)row.get("ATTACHMENTID");
            docAttachpath = (String)row.get("ATTACHMENTPATH");
            docAttachName = (String)row.get("ATTACHMENTNAME");
            if(row.get("ATTACHMENTSIZE")!=null)
            {
            docAttachSize = (Long)row.get("ATTACHMENTSIZE");
            docSize = Long.toString(docAttachSize);
            }
            if(j==0)
            {
                AttachPath = AttachPath + docAttachpath;
                AttachName = AttachName + docAttachName;
                AttachSize = AttachSize + docSize;
            }
              else
            {
            AttachPath = AttachPath + ","+docAttachpath;
            AttachName = AttachName + ","+docAttachName;
            AttachSize = AttachSize + ","+docSize;
            }
            j++;
            }
        // Concatenating onto a null String yields the text "null", so four characters are cut. For
        // example, rows "a.png" and "b.png" give "nulla.png,b.png", which becomes "a.png,b.png".
        AttachPath = AttachPath.substring(4);
        AttachName = AttachName.substring(4);
        AttachSize = AttachSize.substring(4);
        if(AttachName!=null)
        {
            tm.put("AttachPath",AttachPath);
            tm.put("AttachName",AttachName);
            tm.put("AttachSize",AttachSize);
        }
        }
        logger.log(Level.FINE,"HashMap for RoomIMGAttachments::::::::::::::{0}",tm);
       return tm;
    }
 
     /**
      * Packs SpaceLeaseAttachments rows matched on ATTID into the same three comma-joined keys.
      * The lists stay aligned by row order.
      */
     public HashMap getLeaseAttchments(Long leaseId) throws Exception
    {
       logger.log(Level.FINE,"SelectQuery to fetch Lease Class Attachments details : {0}",leaseId);
       String tableName = "SpaceLeaseAttachments";
       SelectQuery sq = new SelectQueryImpl(new Table(tableName));
       sq.addSelectColumn(new Column(tableName, "*"));
       Criteria c=new Criteria(new Column("SpaceLeaseAttachments","ATTID"),leaseId,0);
       sq.setCriteria(c);
       logger.log(Level.FINE,"SelectQuery to fetch building Lease details : {0}",sq);
       DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
       HashMap tm = new HashMap();
       if(dObject.isEmpty()) return tm;
        Iterator it1;
        long docAttachId=0;
        String docAttachpath=null;
        String docAttachName=null;
        String AttachSize=null;
        String AttachPath=null;
        String AttachName=null;
        Long docAttachSize=null;
        // Starts as null, unlike the image methods. A leading row without ATTACHMENTSIZE therefore
        // appends the text "null" to the size list rather than "0".
        String docSize=null;
        if(dObject.containsTable("SpaceLeaseAttachments"))
        {
           int j=0;
           it1 = dObject.getRows("SpaceLeaseAttachments");
            while(it1.hasNext())
            {
            Row row = (Row)it1.next();
           docAttachId = (Long)row.get("ID");
           docAttachpath = (String)row.get("ATTACHMENTPATH");
           docAttachName = (String)row.get("ATTACHMENTNAME");
           if(row.get("ATTACHMENTSIZE")!=null)
            {
            docAttachSize = (Long)row.get("ATTACHMENTSIZE");
            docSize = Long.toString(docAttachSize);
            }
            if(j==0)
            {
                AttachPath = AttachPath + docAttachpath;
                AttachName = AttachName + docAttachName;
                AttachSize = AttachSize + docSize;
            }
             else
            {
            AttachPath = AttachPath + ","+docAttachpath;
            AttachName = AttachName + ","+docAttachName;
            AttachSize = AttachSize + ","+docSize;
            }
            j++;
            }
        // Strips the four-character "null" that the first concatenation leaves in front of each
        // list.
        AttachPath = AttachPath.substring(4);
        AttachName = AttachName.substring(4);
        AttachSize = AttachSize.substring(4);
        tm.put("AttachPath",AttachPath);
        tm.put("AttachName",AttachName);
        tm.put("AttachSize",AttachSize);
        }
        logger.log(Level.FINE,"HashMap for Building Lease Attachments::::::::::::::{0}",tm);
       return tm;
    }
 
    /**
     * Packs SpaceLeaseClauseAttachments rows matched on ATTACHMENTID into the three comma-joined
     * keys, in row order.
     */
    public HashMap getLeaseclassAttchments(Long leaseId) throws Exception
    {
       logger.log(Level.FINE,"SelectQuery to fetch Lease Class Attachments details : {0}",leaseId);
       String tableName = "SpaceLeaseClauseAttachments";
       SelectQuery sq = new SelectQueryImpl(new Table(tableName));
       sq.addSelectColumn(new Column(tableName, "*"));
       Criteria c=new Criteria(new Column("SpaceLeaseClauseAttachments","ATTACHMENTID"),leaseId,0);
       sq.setCriteria(c);
       logger.log(Level.FINE,"SelectQuery to fetch building Lease Class details : {0}",sq);
       DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
       HashMap tm = new HashMap();
       if(dObject.isEmpty()) return tm;
        Iterator it1;
        long docAttachId=0;
        String docAttachpath=null;
        String docAttachName=null;
        String AttachSize=null;
        String AttachPath=null;
        String AttachName=null;
        Long docAttachSize=null;
        String docSize=null;
        if(dObject.containsTable("SpaceLeaseClauseAttachments"))
        {
           int j=0;
          it1 = dObject.getRows("SpaceLeaseClauseAttachments");
            while(it1.hasNext())
            {
            Row row = (Row)it1.next();
           docAttachId = (Long)row.get("ID");
           docAttachpath = (String)row.get("ATTACHMENTPATH");
           docAttachName = (String)row.get("ATTACHMENTNAME");
           if(row.get("ATTACHMENTSIZE")!=null)
            {
            docAttachSize = (Long)row.get("ATTACHMENTSIZE");
            docSize = Long.toString(docAttachSize);
            }
           if(j==0)
            {
                AttachPath = AttachPath + docAttachpath;
                AttachName = AttachName + docAttachName;
                AttachSize = AttachSize + docSize;
            }
             else
            {
            AttachPath = AttachPath + ","+docAttachpath;
            AttachName = AttachName + ","+docAttachName;
            AttachSize = AttachSize + ","+docSize;
            }
            j++;
            }
        // Strips the leading "null" from the first concatenation onto the null start values.
        AttachPath = AttachPath.substring(4);
        AttachName = AttachName.substring(4);
        AttachSize = AttachSize.substring(4);
        tm.put("AttachPath",AttachPath);
        tm.put("AttachName",AttachName);
        tm.put("AttachSize",AttachSize);
        }
        logger.log(Level.FINE,"HashMap for building Lease Class Attachments::::::::::::::{0}",tm);
       return tm;
    }
 
    /**
     * Returns the LEASEID of a SpaceLeaseDefinition row for this FLOORID. When several rows match,
     * the loop keeps overwriting, so the last row returned wins. No match gives null.
     */
    public Long getLeaseIDForFloor(Long fID) throws Exception
    {
        logger.log(Level.FINE,"in getLeaseDetailsHash() fID::::::::: {0}", fID );
        String tableName = "SpaceLeaseDefinition";
        Iterator rows;
        String LeaseType=null;
        Long leaseID=null;
        SelectQuery sqImpl = new SelectQueryImpl(new Table(tableName));
        sqImpl.addSelectColumn(new Column("SpaceLeaseDefinition","*"));
        logger.log(Level.FINE,"SelectQuery to fetch building details : {0}",sqImpl);
        Criteria c=new Criteria(new Column("SpaceLeaseDefinition","FLOORID"),fID,0);
        sqImpl.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(dObject.isEmpty()) return null;
        else
        {
            if(dObject.containsTable("SpaceLeaseDefinition"))
            {
                rows = dObject.getRows("SpaceLeaseDefinition");
                while(rows.hasNext())
                {
                   Row row = (Row)rows.next();
                   leaseID = (Long)row.get("LEASEID");
                   }
             }
        }
        return leaseID;
    }
    
        /**
         * Same as getLeaseIDForFloor but matched on ROOMID. The last matching row's LEASEID is
         * returned, or null when none match.
         */
        public Long getLeaseIDForRoom(Long rID) throws Exception
    {
        logger.log(Level.FINE,"in getLeaseDetailsHash() rID::::::::: {0}", rID );
        String tableName = "SpaceLeaseDefinition";
        Iterator rows;
        String LeaseType=null;
        Long leaseID=null;
        SelectQuery sqImpl = new SelectQueryImpl(new Table(tableName));
        sqImpl.addSelectColumn(new Column("SpaceLeaseDefinition","*"));
        logger.log(Level.FINE,"SelectQuery to fetch building details : {0}",sqImpl);
        Criteria c=new Criteria(new Column("SpaceLeaseDefinition","ROOMID"),rID,0);
        sqImpl.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(dObject.isEmpty()) return null;
        else
        {
            if(dObject.containsTable("SpaceLeaseDefinition"))
            {
                rows = dObject.getRows("SpaceLeaseDefinition");
                while(rows.hasNext())
                {
                   Row row = (Row)rows.next();
                   leaseID = (Long)row.get("LEASEID");
                   }
             }
        }
        return leaseID;
    }
    
 
    /**
     * Floor documents use DOCUMENTPATH, DOCUMENTNAME and DOCUMENTSIZE but fill the same
     * "AttachPath", "AttachName" and "AttachSize" keys as the image methods. Callers can therefore
     * read either kind alike.
     */
    public HashMap getFloorDocAttchments(Long fId) throws Exception
    {
        logger.log(Level.FINE,"SelectQuery to fetch building Attachments details : {0}",fId);
        String tableName = "FloorAttachment";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        Criteria c=new Criteria(new Column("FloorAttachment","ATTACHMENTID"),fId,0);
        sq.setCriteria(c);
        logger.log(Level.FINE,"SelectQuery to fetch floor details : {0}",sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        HashMap tm = new HashMap();
        if(dObject.isEmpty()) return tm;
        Iterator it1;
        long docAttachId=0;
        String docAttachpath=null;
        String docAttachName=null;
        String AttachSize=null;
        String AttachPath=null;
        String AttachName=null;
        Long docAttachSize=null;
        String docSize=null;
         int j=0;
        if(dObject.containsTable("FloorAttachment"))
        {
           it1 = dObject.getRows("FloorAttachment");
            while(it1.hasNext())
            {
            Row row = (Row)it1.next();
           docAttachId = (Long)row.get("ID");
           docAttachpath = (String)row.get("DOCUMENTPATH");
           docAttachName = (String)row.get("DOCUMENTNAME");
           if(row.get("DOCUMENTSIZE")!=null)
            {
            docAttachSize = (Long)row.get("DOCUMENTSIZE");
            docSize = Long.toString(docAttachSize);
            }
           if(j==0)
            {
                AttachPath = AttachPath + docAttachpath;
                AttachName = AttachName + docAttachName;
                AttachSize = AttachSize + docSize;
            }
              else
            {
            AttachPath = AttachPath + ","+docAttachpath;
            AttachName = AttachName + ","+docAttachName;
            AttachSize = AttachSize + ","+docSize;
            }
            j++;
            }
        // Removes the "null" text produced by the first append onto a null String.
        AttachPath = AttachPath.substring(4);
        AttachName = AttachName.substring(4);
        AttachSize = AttachSize.substring(4);
        tm.put("AttachPath",AttachPath);
        tm.put("AttachName",AttachName);
        tm.put("AttachSize",AttachSize);
        }
        logger.log(Level.FINE,"HashMap for FloorAttachments::::::::::::::{0}",tm);
       return tm;
    }
     
     /**
      * Room counterpart of getFloorDocAttchments, reading RoomAttachment rows matched on
      * ATTACHMENTID.
      */
     public HashMap getRoomDocAttchments(Long rId) throws Exception
    {
       logger.log(Level.FINE,"SelectQuery to fetch room Attachments details : {0}",rId);
       String tableName = "RoomAttachment";
       SelectQuery sq = new SelectQueryImpl(new Table(tableName));
       sq.addSelectColumn(new Column(tableName, "*"));
       Criteria c=new Criteria(new Column("RoomAttachment","ATTACHMENTID"),rId,0);
       sq.setCriteria(c);
       logger.log(Level.FINE,"SelectQuery to fetch building details : {0}",sq);
       DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
       HashMap tm = new HashMap();
       if(dObject.isEmpty()) return tm;
       Iterator it1;
       long docAttachId=0;
       String docAttachpath=null;
       String docAttachName=null;
       String AttachSize=null;
       String AttachPath=null;
       String AttachName=null;
       Long docAttachSize=null;
       String docSize=null;
       int j=0;
        if(dObject.containsTable("RoomAttachment"))
        {
          it1 = dObject.getRows("RoomAttachment");
            while(it1.hasNext())
            {
            Row row = (Row)it1.next();
           docAttachId = (Long)row.get("ID");
           docAttachpath = (String)row.get("DOCUMENTPATH");
           docAttachName = (String)row.get("DOCUMENTNAME");
           if(row.get("DOCUMENTSIZE")!=null)
            {
            docAttachSize = (Long)row.get("DOCUMENTSIZE");
            docSize = Long.toString(docAttachSize);
            }
           if(j==0)
            {
                AttachPath = AttachPath + docAttachpath;
                AttachName = AttachName + docAttachName;
                AttachSize = AttachSize + docSize;
            }
             else
            {
            AttachPath = AttachPath + ","+docAttachpath;
            AttachName = AttachName + ","+docAttachName;
            AttachSize = AttachSize + ","+docSize;
            }
            j++;
            }
        // Removes the leading "null" left by the first append.
        AttachPath = AttachPath.substring(4);
        AttachName = AttachName.substring(4);
        AttachSize = AttachSize.substring(4);
        tm.put("AttachPath",AttachPath);
        tm.put("AttachName",AttachName);
        tm.put("AttachSize",AttachSize);
        }
        logger.log(Level.FINE,"HashMap for RoomAttachments::::::::::::::{0}",tm);
       return tm;
    }
    /**
     * Fetches every BuildingDefinition row and compares the row count with a per-license limit.
     * licenseType must be non-null, since equals is called on it.
     */
    public boolean CheckForBuildingCreation(String licenseType) throws Exception
    {
        logger.log(Level.FINE,"inside CheckForBuildingCreation()::::::::");
       boolean createSpace=false;
       int limit=0;
       // Only "F" gets a limit of 1, so a second building is refused: with 1 row, 1 < 1 is false.
       // Any other type keeps the limit at 0, and no count of 0 or more is below 0.
       if(licenseType.equals("F"))
         limit = 1;
       
       String tableName = "BuildingDefinition";
       int count=0;
       SelectQuery sqImpl = new SelectQueryImpl(new Table(tableName));
       sqImpl.addSelectColumn(new Column("BuildingDefinition","*"));
       logger.log(Level.FINE,"SelectQuery to fetch building details : {0}",sqImpl);
       DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
       // An empty table returns true before the limit is read, for every license type.
       if(dObject.isEmpty()) return true;
       else
       {
           if(dObject.containsTable("BuildingDefinition"))
           {
            // Counts the rows loaded into the DataObject, which here is the whole table.
            count= dObject.size("BuildingDefinition");
           }
       }
           logger.log(Level.FINE,"count::::::::::::::::{0}",count);
          
           if(count < limit)
           {
            createSpace = true;
           }
           logger.log(Level.FINE,"createSpace::::::::::::::::{0}",createSpace);
       
        return createSpace;
    }
    /**
     * Ignores licenseType and always allows floor creation.
     */
    public boolean CheckForFloorCreation(String licenseType) throws Exception
    {
        boolean createSpace = true;
            return createSpace;
    }
    /**
     * Same rule as CheckForBuildingCreation over RoomDefinition. "F" allows up to 50 rooms: with
     * 49 rows, 49 < 50 gives true, and with 50 rows it gives false.
     */
    public boolean CheckForRoomCreation(String licenseType) throws Exception
    {
        logger.log(Level.FINE,"inside CheckForRoomCreation()::::::::");
       boolean createSpace=false;
       int limit=0;
       // Other license types keep the limit at 0, so for them only the empty-table return yields
       // true.
       if(licenseType.equals("F"))
         limit = 50;
       
       String tableName = "RoomDefinition";
       int count=0;
       SelectQuery sqImpl = new SelectQueryImpl(new Table(tableName));
       sqImpl.addSelectColumn(new Column("RoomDefinition","*"));
       logger.log(Level.FINE,"SelectQuery to fetch room details : {0}",sqImpl);
       DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
       if(dObject.isEmpty()) return true;
       else
       {
           if(dObject.containsTable("RoomDefinition"))
           {
            count= dObject.size("RoomDefinition");
           }
       }
           logger.log(Level.FINE,"count::::::::::::::::{0}",count);
          
           if(count < limit)
           {
            createSpace = true;
           }
           return createSpace;
    }
    /**
     * Same rule over Resources. "F" allows up to 100 rows, and other types pass only when the
     * table is empty.
     */
    public boolean CheckForResourceCreation(String licenseType) throws Exception
    {
        logger.log(Level.FINE,"inside CheckForResourceCreation()::::::::");
       boolean createSpace=false;
       int limit=0;
       if(licenseType.equals("F"))
         limit = 100;
       
       String tableName = "Resources";
       int count=0;
       SelectQuery sqImpl = new SelectQueryImpl(new Table(tableName));
       sqImpl.addSelectColumn(new Column("Resources","*"));
       logger.log(Level.FINE,"SelectQuery to fetch resources details : {0}",sqImpl);
       DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
       // Returns true for an empty Resources table whatever the license type.
       if(dObject.isEmpty()) return true;
       else
       {
           if(dObject.containsTable("Resources"))
           {
            count= dObject.size("Resources");
           }
       }
           logger.log(Level.FINE,"count::::::::::::::::{0}",count);
          
           if(count < limit)
           {
            createSpace = true;
           }
           return createSpace;
    }
    
}
