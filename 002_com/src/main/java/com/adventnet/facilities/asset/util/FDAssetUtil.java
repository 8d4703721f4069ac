package com.adventnet.facilities.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Singleton lookup helper for facilities data: themes, vendors and their components, regions,
 * buildings, floors, room resources and standards, and building lease totals.
 */
public class FDAssetUtil
{
    
    private static FDAssetUtil util = null;
    private DBUtilities dbUtils; 
    private StringUtil strUtil = new StringUtil();
    private PersistenceRemote persistenceRemote;
    private static Logger logger;
    
    public static final int IE = 0;
    public static final int OTHERS = 1;
    private HdServiceDeskUtil sdUtil = null;
    private WorkOrderUtil woUtil     = null;
    
    public static boolean isDomainDeleted=false;

    /**
     * The logger is static but assigned only here, so it is set once the first instance has been
     * built. The persistence handle and DB utilities are fetched last, in init.
     */
    private FDAssetUtil() throws Exception
    {
        logger = Logger.getLogger(FDAssetUtil.class.getName());
        sdUtil = HdServiceDeskUtil.getInstance();
        woUtil = WorkOrderUtil.getInstance();
        init();

    }

    
    private void init() throws Exception
    {
        persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
        dbUtils = DBUtilities.getInstance();

    }
    
    /**
     * This creates the single shared instance on first use. It is synchronized so that two threads
     * cannot both build it. If the constructor throws, util stays null and the next call tries
     * again.
     */
    public static synchronized FDAssetUtil getInstance() throws Exception
    {
        if(util == null)
        {
            util = new FDAssetUtil();
        }
        return util;
    }
    public Hashtable getAllThemes() throws Exception {
        Hashtable ht = new Hashtable();
        ht = dbUtils.getKeyValueListAsHashtable("ThemeDefinition", null, "THEMEID", "THEMENAME");
        return ht;
    }
    public HashMap getAllVendor() throws Exception {
        List tableNames = new ArrayList(2);
        tableNames.add("VendorDefinition");
        tableNames.add("AaaOrganization");
        // The cached value is the joined query result, keyed by "ALLVENDORS" and tied to both
        // tables. On a miss the query is run, the map is filled, and then the result is cached, so
        // both paths build the map from the same rows.
        DataObject orgDO = (DataObject) CacheManager.getCacheRepository().getFromCache("ALLVENDORS", tableNames, true);
        // A LinkedHashMap keeps the rows in the order they are read, which for a fresh query is
        // ascending by NAME.
        HashMap hash = new LinkedHashMap();

        if (orgDO == null) {
            SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaOrganization"));
            String baseTableColumns[] = {"ORG_ID"};
            String referencedTableColumns[] = {"VENDORID"};
            // An inner join keeps only organizations whose ORG_ID also appears as a VENDORID, so
            // non-vendor organizations are left out.
            Join join = new Join("AaaOrganization", "VendorDefinition", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
            sq.addJoin(join);
            sq.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));

            sq.addSelectColumn(new Column("AaaOrganization", "NAME"));

            sq.addSortColumn(new SortColumn(new Column("AaaOrganization", "NAME"), true));

            orgDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            Iterator it = orgDO.getRows("AaaOrganization");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                // An ORG_ID that appears twice keeps the name from the last row read.
                hash.put((Long) row.get("ORG_ID"), (String) row.get("NAME"));
            }

            CacheManager.getCacheRepository().addToCache("ALLVENDORS", orgDO, tableNames);
        } else {
            Iterator it = orgDO.getRows("AaaOrganization");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                hash.put((Long) row.get("ORG_ID"), (String) row.get("NAME"));
            }
        }
        return hash;
    }
    
    
    
    /**
     * Returns each component type id with its name for the given vendor. Because rows are read
     * from ComponentType, components with no type add nothing, and types shared by several
     * components appear once.
     */
    public Hashtable getAllComponentTypeForVendor(Long vendorID) throws Exception {
        Hashtable hashtable = new Hashtable();
        Criteria criteria = new Criteria(new Column("ComponentVendor", "VENDORID"), vendorID, QueryConstants.EQUAL);
        SelectQueryImpl selectqueryimpl = new SelectQueryImpl(new Table("ComponentVendor"));
        String as[] = {"COMPONENTID"};
        Join join = new Join("ComponentVendor", "ComponentDefinition", as, as, Join.LEFT_JOIN);
        selectqueryimpl.addJoin(join);
        String as1[] = {"COMPONENTTYPEID"};
        Join join1 = new Join("ComponentDefinition", "ComponentType", as1, as1, Join.LEFT_JOIN);
        selectqueryimpl.addJoin(join1);
        selectqueryimpl.setCriteria(criteria);
        selectqueryimpl.addSelectColumn(new Column("ComponentVendor", "*"));
        selectqueryimpl.addSelectColumn(new Column("ComponentDefinition", "*"));
        selectqueryimpl.addSelectColumn(new Column("ComponentType", "*"));
        DataObject dataobject = ResourcesUtil.getInstance().getPersistenceRemote().get(selectqueryimpl);

        Iterator iterator;


        iterator = dataobject.getRows("ComponentType");
        while (iterator.hasNext()) {
            Row row = (Row) iterator.next();
            // Hashtable rejects null keys and values, so a type row with a null name throws
            // NullPointerException.
            hashtable.put((Long) row.get("COMPONENTTYPEID"), (String) row.get("COMPONENTTYPENAME"));
        }


        return hashtable;

    }

    /**
     * Returns component id to name for one vendor, limited to one component type.
     */
    public Hashtable getAllComponentsForVendor(Long vendorID, Long compID) throws Exception {
        Hashtable hashtable = new Hashtable();
        Criteria criteria = new Criteria(new Column("ComponentVendor", "VENDORID"), vendorID, QueryConstants.EQUAL);
        // With a non-null compID, this filter on the joined ComponentDefinition column drops
        // vendor rows that have no definition, even though the join is a left join.
        criteria = criteria.and(new Criteria(new Column("ComponentDefinition", "COMPONENTTYPEID"), compID, QueryConstants.EQUAL));
        SelectQueryImpl selectqueryimpl = new SelectQueryImpl(new Table("ComponentVendor"));
        String as[] = {"COMPONENTID"};
        Join join = new Join("ComponentVendor", "ComponentDefinition", as, as, Join.LEFT_JOIN);
        selectqueryimpl.addJoin(join);
        String as1[] = {"COMPONENTTYPEID"};
        Join join1 = new Join("ComponentDefinition", "ComponentType", as1, as1, Join.LEFT_JOIN);
        selectqueryimpl.addJoin(join1);
        selectqueryimpl.setCriteria(criteria);
        selectqueryimpl.addSelectColumn(new Column("ComponentVendor", "*"));
        selectqueryimpl.addSelectColumn(new Column("ComponentDefinition", "*"));
        selectqueryimpl.addSelectColumn(new Column("ComponentType", "COMPONENTTYPEID"));
        DataObject dataobject = ResourcesUtil.getInstance().getPersistenceRemote().get(selectqueryimpl);

        Iterator iterator;


        iterator = dataobject.getRows("ComponentDefinition");
        while (iterator.hasNext()) {
            Row row = (Row) iterator.next();
            hashtable.put((Long) row.get("COMPONENTID"), (String) row.get("COMPONENTNAME"));
        }


        return hashtable;

    }
    
    
    
    /**
     * Returns component id to name for every component of the vendor. The inner join leaves out
     * vendor links to components that have no definition.
     */
    public Hashtable getAllComponentsForVendor(Long vendorID) throws Exception {
        Hashtable allComponent = new Hashtable();
        Criteria criteria = new Criteria(new Column("ComponentVendor", "VENDORID"), vendorID, QueryConstants.EQUAL);
        SelectQuery sq = new SelectQueryImpl(new Table("ComponentVendor"));
        String column[] = {"COMPONENTID"};
        Join j = new Join("ComponentVendor", "ComponentDefinition", column, column, Join.INNER_JOIN);
        sq.addJoin(j);
        sq.setCriteria(criteria);
        sq.addSelectColumn(new Column("ComponentVendor", "COMPONENTID"));
        sq.addSelectColumn(new Column("ComponentVendor", "VENDORID"));
        sq.addSelectColumn(new Column("ComponentDefinition", "COMPONENTID"));
        sq.addSelectColumn(new Column("ComponentDefinition", "COMPONENTNAME"));

        DataObject compVendorDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = compVendorDO.getRows("ComponentDefinition");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            allComponent.put((Long) row.get("COMPONENTID"),
                             (String) row.get("COMPONENTNAME"));
        }
        return allComponent;
    }
    
    public Hashtable getAllRegions() throws Exception
    {
        Hashtable allRegions = new Hashtable();
        // Only regions not marked deleted are listed.
        Criteria c1 = new Criteria(new Column("RegionDefinition", "ISDELETED"),Boolean.valueOf(false), QueryConstants.EQUAL);
        allRegions = dbUtils.getKeyValueListAsHashtable("RegionDefinition", c1, "REGIONID", "REGIONNAME");   
        return allRegions;
    }
    /**
     * Returns building id to name for one site. If the site has no buildings, an empty map is
     * returned, never null.
     */
    public HashMap getBuildings(Long siteID) throws Exception
    {
        logger.log(Level.FINE, "SelectQuery to fetch site details : {0}",
                   siteID);

        

        DataObject dObject = null;
        
        String tableName = "BuildingDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "BUILDINGID"));
        sq.addSelectColumn(new Column(tableName, "BUILDINGNAME"));
        
        Criteria c = new Criteria(new Column("BuildingDefinition", "SITEID"), siteID, QueryConstants.EQUAL);
       
        sq.setCriteria(c);
        

        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}",
                   sq);

        dObject =
                ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        HashMap tm = new HashMap();
        if (dObject.isEmpty())
        {
            return tm;

           
        }
        Iterator domains = dObject.getRows(tableName);
        while (domains.hasNext())
        {
            
            Row row = (Row)domains.next();
            
            String domainName = (String)row.get("BUILDINGNAME");
            Long bId = (Long)row.get("BUILDINGID");

            tm.put(bId, domainName);
            
        }
        return tm;

    }
    
    /**
     * checks for existence of atleast one floor for the  building
     * @param buildingID
     * @return boolean
     * @throws Exception If the method fails
     */
    public boolean isFloorPresent(Long buildingID)  throws Exception{

        String tableName = "FloorDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "FLOORID"));
        sq.addSelectColumn(new Column(tableName, "FLOORNAME"));
        sq.addSelectColumn(new Column(tableName, "BUILDINGID"));

        
        
        // buildingID must be non-null, because unboxing it here throws NullPointerException.
        Criteria c = new Criteria(new Column("FloorDefinition","BUILDINGID"),new Long(buildingID), QueryConstants.EQUAL);
        
        sq.setCriteria(c);
        
        DataObject dObject =
            ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        
        boolean isPresent = false;
        // Any matching row means the building has at least one floor.
        if (dObject.isEmpty()) {
            return isPresent;
        }
        
        isPresent = true;
        return isPresent;

    }
    
    
    /**
     * checks whether any SDP settings have been configured
     * @return boolean
     * @throws Exception If the method fails
     */
    public boolean isSDPSettingsConfigured() throws Exception
    {

        String tableName = "FeedLoginParams";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "LOGINID"));
        

        DataObject dObject =
            ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        
        boolean isPresent = false;
        // Any row in FeedLoginParams counts as configured, whatever its content.
        if (dObject.isEmpty()) {
            return isPresent;
        }
        
        isPresent = true;
        return isPresent;

    }
    /**
    * get all Resources for the selected roomtype
    * @param rtId 
    * @return String
    * @throws Exception If the method fails
    */
    public String getAllResourcesForRooms(Long rtId) throws Exception
    {
        String tableName = "RoomTypeVsResources";
                SelectQuery sq = new SelectQueryImpl(new Table(tableName));
                sq.addSelectColumn(new Column(tableName, "*"));
                sq.addSortColumn(new SortColumn(new Column("RoomTypeVsResources","RESOURCENAME"), true));
                Criteria c1 = new Criteria(new Column("RoomTypeVsResources", "ROOMID"),
                rtId, QueryConstants.EQUAL);
                sq.setCriteria(c1);
                DataObject dObject =
                ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                String Temp = null;
                HashMap allThemeMap = new HashMap();
                if (dObject.isEmpty())
                {
                  Temp = "N/A";
                  // No rows for the room type gives "N/A". Rows that all have a null RESOURCENAME
                  // skip the loop body, so null is returned instead.
                  return Temp;
                }
                else
                {
                 Iterator domains = dObject.getRows(tableName);
                 Long roomId = null;
                 String ResourcesString = "";
                  while (domains.hasNext()) {
                 Row row = (Row)domains.next();
                 roomId =  (Long)row.get("ROOMID");
                 String RsourceName = (String)row.get("RESOURCENAME");
                 Long resCount = (Long)row.get("COUNT");
                 // COUNT must be non-null on every row, because unboxing a null Long here throws
                 // NullPointerException.
                 String cnt = new Long(resCount).toString();  
                 if(RsourceName != null)
                 {
                     // Entries are joined as name(count) with commas, in RESOURCENAME order from
                     // the sort. For example, Chair with count 4 and Projector with count 1 give
                     // "Chair(4),Projector(1)".
                     if (Temp != null)
                     {
                         Temp = Temp + ",";
                         Temp = Temp + RsourceName + "(" + cnt + ")";
                     }
                     else
                     {
                         Temp = RsourceName + "(" + cnt + ")";
                     }
               
                 }
                  }
              return Temp;
            }
 }
    /**
     * get the Room category for the selected roomtype
     * @param rtId 
     * @return String
     * @throws Exception If the method fails
     */

    public String getAllRoomCategoryForRooms(Long rtId) throws Exception
   {
       String tableName = "RoomTypeVsRoomStandard";
               SelectQuery sq = new SelectQueryImpl(new Table(tableName));
               sq.addSelectColumn(new Column(tableName, "*"));
               Criteria c1 = new Criteria(new Column("RoomTypeVsRoomStandard", "TYPEID"),
               rtId, QueryConstants.EQUAL);
               sq.setCriteria(c1);
               DataObject dObject =
               ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
               String Temp = null;
               // No rows for the type gives "N/A"; rows whose STANDARDID is all null leave the
               // result null.
               if (dObject.isEmpty())
               {
                 Temp = "N/A";
                 return Temp;
               }
               else
               {
                Iterator domains = dObject.getRows(tableName);
                Long typeID = null;
                 while (domains.hasNext()) 
            {
                Row row = (Row)domains.next();
                typeID =  (Long)row.get("TYPEID");
                Long rStandardID = (Long)row.get("STANDARDID");
                if(rStandardID != null)
                {
                    if (Temp != null)
                    {
                       // Every row with a STANDARDID replaces the result instead of adding to it,
                       // so when a room type has several standards only the names for the last row
                       // read are returned.
                       Temp = getAllRoomCategoryNameForRooms(rStandardID.toString());
                    }
                    else
                    {
                        Temp = getAllRoomCategoryNameForRooms(rStandardID.toString());
                    }
                    
                }
            }
             return Temp;
           }
    }
    /**
    * get the Room category names for the given room standard id
    * @param rtId 
    * @return String
    * @throws Exception If the method fails
    */

   public String getAllRoomCategoryNameForRooms(String rtId) throws Exception
   {
       String tableName = "RoomStandard";
               SelectQuery sq = new SelectQueryImpl(new Table(tableName));
               sq.addSelectColumn(new Column(tableName, "*"));
               // The id arrives as a String and is parsed here, so a non-numeric value throws
               // NumberFormatException.
               Criteria c1 = new Criteria(new Column("RoomStandard", "STANDARDID"),new Long(rtId), QueryConstants.EQUAL);
               sq.setCriteria(c1);
               DataObject dObject =ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
               String Temp = null;
               if (dObject.isEmpty())
               {
                 Temp = "N/A";
                 return Temp;
               }
               else
               {
                Iterator domains = dObject.getRows(tableName);
                Long rStandardID = null;
                 while (domains.hasNext()) 
            {
                Row row = (Row)domains.next();
                rStandardID =  (Long)row.get("STANDARDID");
                String rStandardName = (String)row.get("STANDARDNAME");
                   if(rStandardName != null)
                   {
                       // Names are comma-joined in row order, for example "Deluxe,Suite"; null
                       // names are skipped. No matching standard gives "N/A".
                       if (Temp != null)
                       {
                           Temp = Temp + ",";
                           Temp = Temp + rStandardName;
                       }
                       else
                       {
                           Temp = rStandardName;
                       }
                     
                   }
            }
             return Temp;
           }
    }
    
   /**
   * get total number of buildings owned for a particular site
   * @param siteId
   * @return int
   * @throws Exception If the method fails
   */     
    public int getTotalOwnedBuildings(Long siteId) throws Exception
    {
        int totalCnt = 0;
        try{
        String tableName = "SDOrganization";
 SelectQuery sq = new SelectQueryImpl(new Table(tableName));
 String col1[] = {"SITEID"};
 String col2[] = {"ORG_ID"};
 String col3[] = {"SITEID"};
 String col6[] = {"BUILDINGID"};
 String col7[] = {"BUILDINGID"};
 String col4[] = {"LEASEID"};
 String col5[] = {"LEASEID"};

 // The join chain is SDOrganization ORG_ID to SiteDefinition SITEID, then site to building,
 // building to lease, and lease to lease details. All are left joins, so buildings without a lease
 // still come back, with null lease columns.
 Join join1 = new Join(tableName, "SiteDefinition", col2, col1, Join.LEFT_JOIN);
 Join join2 = new Join("SiteDefinition", "BuildingDefinition", col1, col3, Join.LEFT_JOIN);
 Join join3 = new Join("BuildingDefinition", "SpaceLeaseDefinition", col6, col7, Join.LEFT_JOIN);
 Join join4 = new Join("SpaceLeaseDefinition", "SpaceLeaseDetails", col4, col5, Join.LEFT_JOIN);
 sq.addJoin(join1);
 sq.addJoin(join2);
 sq.addJoin(join3);
 sq.addJoin(join4);

  sq.addSelectColumn(new Column(tableName, "*"));
  sq.addSelectColumn(new Column("SiteDefinition", "*"));
  sq.addSelectColumn(new Column("BuildingDefinition", "*"));
  sq.addSelectColumn(new Column("SpaceLeaseDefinition", "*"));
  sq.addSelectColumn(new Column("SpaceLeaseDetails", "*"));
  


 // buildings of existing sites that have no lease
 Criteria c = new Criteria(new Column("SiteDefinition","SITEID"), null, QueryConstants.NOT_EQUAL);
 Criteria c1 = new Criteria(new Column("SpaceLeaseDefinition","LEASEID"), null, QueryConstants.EQUAL);
 c = c.and(c1);
 
 // restrict to the given site
 Criteria c2 = new Criteria(new Column("SiteDefinition","SITEID"), siteId, QueryConstants.EQUAL);
 c=c.and(c2);

 sq.setCriteria(c);

 DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
 Iterator rows = compDO.getRows("BuildingDefinition");
 // An empty result gives 0. The building rows are then counted only if that table is present.
 if (compDO.isEmpty()) {
     return totalCnt;
 }
 if (compDO.containsTable("BuildingDefinition"))
 {
 while (rows.hasNext()) {
     Row row = (Row) rows.next();
     String bName = (String)row.get("BUILDINGNAME");
     
     // A building with a null name is not counted.
     if(bName != null)
     {
         totalCnt += 1;
              }
     }
 }
        }catch(Exception e)
        {
         e.printStackTrace();   
        }
 return totalCnt;
    
    }
    /**
     * get total area of bulidings owned 
     * @return long
     * @throws Exception If the method fails
     */
    public long getTotalOwnedArea() throws Exception
    {
        long totalArea = 0;
        try{
        String tableName = "SDOrganization";
 SelectQuery sq = new SelectQueryImpl(new Table(tableName));
 String col1[] = {"ORG_ID"};
 String col2[] = {"SITEID"};
 String col3[] = {"SITEID"};
 String col6[] = {"BUILDINGID"};
 String col4[] = {"LEASEID"};
 String col7[] = {"BUILDINGID"};

 Join join1 = new Join(tableName, "SiteDefinition", col1, col2, Join.LEFT_JOIN);
 Join join2 = new Join("SiteDefinition", "BuildingDefinition", col2, col3, Join.LEFT_JOIN);
 Join join3 = new Join("BuildingDefinition", "SpaceLeaseDefinition", col6, col7, Join.LEFT_JOIN);
 Join join4 = new Join("SpaceLeaseDefinition", "SpaceLeaseDetails", col4, col4, Join.LEFT_JOIN);
 sq.addSelectColumn(new Column(tableName, "*"));
 sq.addSelectColumn(new Column("SiteDefinition", "*"));
 sq.addSelectColumn(new Column("BuildingDefinition", "*"));
 sq.addSelectColumn(new Column("SpaceLeaseDefinition", "*"));
 sq.addSelectColumn(new Column("SpaceLeaseDetails", "*"));
  
 sq.addJoin(join1);
 sq.addJoin(join2);
 sq.addJoin(join3);
 sq.addJoin(join4);
 // buildings of existing sites that have no lease
 Criteria c = new Criteria(new Column("SiteDefinition","SITEID"), null, QueryConstants.NOT_EQUAL);
 Criteria c1 = new Criteria(new Column("SpaceLeaseDefinition","LEASEID"), null, QueryConstants.EQUAL);
 c = c.and(c1);
 
 sq.setCriteria(c);

 DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
 Iterator rows = compDO.getRows("BuildingDefinition");
 if (compDO.isEmpty()) {
     return totalArea;
 }
 if (compDO.containsTable("BuildingDefinition"))
 {
 while (rows.hasNext()) {
     Row row = (Row) rows.next();
     Long barea= (Long)row.get("BUILDINGAREA");
     
     // Buildings with no area are skipped. For example, areas 1200, null and 800 add up to 2000.
     // The sum is a long, so it will not overflow int-sized totals.
     if(barea != null)
     {
         totalArea += barea;
              }
     }
 }
        }catch(Exception e)
        {
         e.printStackTrace();   
        }
 return totalArea;
    }
    /**
     * get total number of bulidings leased for a particular site
     * @param siteId
     * @return int
     * @throws Exception If the method fails
     */
    public int getTotalLeasedBuildings(Long siteId) throws Exception
    {
        int totalCnt = 0;
        try{
        String tableName = "SDOrganization";
 SelectQuery sq = new SelectQueryImpl(new Table(tableName));
 String col1[] = {"SITEID"};
 String col2[] = {"ORG_ID"};
 String col3[] = {"SITEID"};
 String col6[] = {"BUILDINGID"};
 String col4[] = {"LEASEID"};
 String col5[] = {"LEASEID"};
 String col7[] = {"BUILDINGID"};

 Join join1 = new Join(tableName, "SiteDefinition", col2, col1, Join.LEFT_JOIN);
 Join join2 = new Join("SiteDefinition", "BuildingDefinition", col1, col3, Join.LEFT_JOIN);
 // Building to lease is a left join, so the NOT_EQUAL null test on LEASEID below keeps only
 // buildings that have a lease.
 Join join3 = new Join("BuildingDefinition", "SpaceLeaseDefinition", col6, col7, Join.LEFT_JOIN);
 Join join4 = new Join("SpaceLeaseDefinition", "SpaceLeaseDetails", col4, col5, Join.LEFT_JOIN);
 sq.addJoin(join1);
 sq.addJoin(join2);
 sq.addJoin(join3);
 sq.addJoin(join4);

  sq.addSelectColumn(new Column(tableName, "*"));
  sq.addSelectColumn(new Column("SiteDefinition", "*"));
  sq.addSelectColumn(new Column("BuildingDefinition", "*"));
  sq.addSelectColumn(new Column("SpaceLeaseDefinition", "*"));
  sq.addSelectColumn(new Column("SpaceLeaseDetails", "*"));
  
  
 // buildings of existing sites that are leased from a landlord
 Criteria c = new Criteria(new Column("SiteDefinition","SITEID"), null, QueryConstants.NOT_EQUAL);
 Criteria c1 = new Criteria(new Column("SpaceLeaseDefinition","LEASEID"), null, QueryConstants.NOT_EQUAL);
 c = c.and(c1);
 Criteria c2 = new Criteria(new Column("SpaceLeaseDetails","LANDLORD_ID"), null, QueryConstants.NOT_EQUAL);
 c=c.and(c2);
  Criteria c6 = new Criteria(new Column("SpaceLeaseDetails","LANDLORD_ID"), new Integer(0), QueryConstants.NOT_EQUAL);
  c=c.and(c6);
 // restrict to the given site
  Criteria c3 = new Criteria(new Column("SiteDefinition","SITEID"), siteId, QueryConstants.EQUAL);
 c=c.and(c3);

 sq.setCriteria(c);

 DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
 Iterator rows = compDO.getRows("BuildingDefinition");
 if (compDO.isEmpty()) {
     return totalCnt;
 }
 if (compDO.containsTable("BuildingDefinition"))
 {
 while (rows.hasNext()) {
     Row row = (Row) rows.next();
  
     String bName = (String)row.get("BUILDINGNAME");
     if(bName != null)
     {
         totalCnt += 1;
              }
     }
 }
        }catch(Exception e)
        {
         e.printStackTrace();   
        }
 return totalCnt;
 }
    }
