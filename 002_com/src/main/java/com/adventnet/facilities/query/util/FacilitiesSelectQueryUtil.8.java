package com.adventnet.facilities.query.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Builds select queries for rooms and assets and reads status details through the cache, returning
 * plain maps and values for the caller.
 */
public class FacilitiesSelectQueryUtil {

    private PersistenceRemote persistRemote = null;
    private DBUtilities dbUtil = null;
    
    /**
     * Method to get a new Selectquery Object
     */
    public SelectQuery getAllRoomSelectQuery(Criteria searchCriteria) throws Exception
    {
     Table tb = new Table("RoomDefinition");
     SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
     Range range = new Range(1, 25);
     sqImpl.setRange(range);
     String[] baseTableColumns1 = { "FLOORID" };
     String[] referencedTableColumns1 = { "FLOORID" };
     Join join1 = new Join("RoomDefinition", "FloorDefinition",
                           baseTableColumns1, referencedTableColumns1, 1);
     sqImpl.addJoin(join1);
     SortColumn sc = new SortColumn(new Column("RoomDefinition", "ROOMNAME"), true);
     sqImpl.addSortColumn(sc);
     sqImpl.addSelectColumn(new Column("RoomDefinition", "ROOMID", "RoomID"));
     sqImpl.addSelectColumn(new Column("FloorDefinition", "FLOORNAME", "FloorName"));
     sqImpl.addSelectColumn(new Column("RoomDefinition", "ROOMNAME", "RoomName"));
     sqImpl.addSelectColumn(new Column("RoomDefinition", "ROOMAREA", "RoomArea"));
     sqImpl.addSelectColumn(new Column("RoomDefinition", "ROOMDESC", "RoomDesc"));
     sqImpl.setCriteria(searchCriteria);
     return sqImpl;
    }
    
    /**
     * Builds the query for one asset by RESOURCEID, joining its product, location hierarchy, state
     * history, image, vendor organisation and cost. Every joined table is selected with "*" so
     * getViewAssetDetails can read any column.
     */
    public SelectQuery getViewAssetSelectQuery(String AID) throws Exception
    {
     Table tb = new Table("Resources");
     SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
     Range range = new Range(1, 25);
     sqImpl.setRange(range);
     SortColumn sc = new SortColumn(new Column("Resources", "RESOURCENAME"), true);
     sqImpl.addSortColumn(sc);
     String[] baseTableColumns1 = { "COMPONENTID" };
     String[] referencedTableColumns1 = { "COMPONENTID" };
     Join join1 = new Join("Resources", "ComponentDefinition",
                           baseTableColumns1, referencedTableColumns1, 1);
     sqImpl.addJoin(join1);
	 String[] baseTableColumns2 = { "RESOURCEID" };
     String[] referencedTableColumns2 = { "RESOURCEID" };
     Join join2 = new Join("Resources", "ResourceLocation",
                           baseTableColumns2, baseTableColumns2, 1);
     sqImpl.addJoin(join2);
	 String[] baseTableColumns3 = { "REGIONID" };
     String[] referencedTableColumns3 = { "REGIONID" };
     Join join3 = new Join("ResourceLocation", "RegionDefinition",
                           baseTableColumns3, referencedTableColumns3, 1);
     sqImpl.addJoin(join3);
	 String[] baseTableColumns4 = { "SITEID" };
     String[] referencedTableColumns4 = { "SITEID" };
     Join join4 = new Join("ResourceLocation", "SiteDefinition",
                           baseTableColumns4, referencedTableColumns4, 1);
     sqImpl.addJoin(join4);
	 String[] baseTableColumns5 = { "BUILDINGID" };
     String[] referencedTableColumns5 = { "BUILDINGID" };
     // BuildingDefinition is joined with type 2, while every other join here uses type 1.
     Join join5 = new Join("ResourceLocation", "BuildingDefinition",
                           baseTableColumns5, referencedTableColumns5, 2);
     sqImpl.addJoin(join5);
	 String[] baseTableColumns6= { "FLOORID" };
     String[] referencedTableColumns6 = { "FLOORID" };
     Join join6 = new Join("ResourceLocation", "FloorDefinition",
                           baseTableColumns6, referencedTableColumns6, 1);
     sqImpl.addJoin(join6);
	 String[] baseTableColumns7= { "ROOMID" };
     String[] referencedTableColumns7= { "ROOMID" };
     Join join7 = new Join("ResourceLocation", "RoomDefinition",
                           baseTableColumns7, referencedTableColumns7, 1);
     sqImpl.addJoin(join7);
	 String[] baseTableColumns8= { "RESOURCEID" };
     String[] referencedTableColumns8= { "RESOURCEID" };
     Join join8 = new Join("Resources", "ResourceStateHistory",
                           baseTableColumns8, referencedTableColumns8, 1);
     sqImpl.addJoin(join8);
	 String[] baseTableColumns9= { "RESOURCESTATEID" };
     String[] referencedTableColumns9= { "RESOURCESTATEID" };
     Join join9 = new Join("ResourceStateHistory", "ResourceState",
                           baseTableColumns9, referencedTableColumns9, 1);
     sqImpl.addJoin(join9);
	 String[] baseTableColumns10= { "RESOURCEID" };
     String[] referencedTableColumns10= { "RESOURCEID" };
     Join join10 = new Join("Resources", "ResourcesImageAttachment",
                           baseTableColumns10, referencedTableColumns10, 1);
     sqImpl.addJoin(join10);
	 String[] baseTableColumns11= { "VENDORID" };
     String[] referencedTableColumns11= { "VENDORID" };
     Join join11 = new Join("Resources", "VendorDefinition",
                           baseTableColumns11, referencedTableColumns11, 1);
     sqImpl.addJoin(join11);
	 String[] baseTableColumns12= { "VENDORID" };
     String[] referencedTableColumns12= { "ORG_ID" };
     // The vendor's name lives in AaaOrganization, matched on VENDORID = ORG_ID rather than on a
     // column of the same name.
     Join join12 = new Join("VendorDefinition", "AaaOrganization",
                           baseTableColumns12, referencedTableColumns12, 1);
     sqImpl.addJoin(join12);
	 String[] baseTableColumns13= { "RESOURCEID" };
     String[] referencedTableColumns13= { "RESOURCEID" };
     Join join13 = new Join("Resources", "ResourceCost",
                           baseTableColumns13, referencedTableColumns13, 1);
     sqImpl.addJoin(join13);

     sqImpl.addSelectColumn(new Column("Resources", "*"));
     sqImpl.addSelectColumn(new Column("ComponentDefinition", "*"));
	 sqImpl.addSelectColumn(new Column("ResourceLocation", "*"));
	 sqImpl.addSelectColumn(new Column("RegionDefinition", "*"));
	 sqImpl.addSelectColumn(new Column("SiteDefinition", "*"));
	 sqImpl.addSelectColumn(new Column("BuildingDefinition", "*"));
	 sqImpl.addSelectColumn(new Column("FloorDefinition", "*"));
	 sqImpl.addSelectColumn(new Column("RoomDefinition", "*"));
	 sqImpl.addSelectColumn(new Column("ResourceStateHistory", "*"));
	 sqImpl.addSelectColumn(new Column("ResourceState", "*"));
	 sqImpl.addSelectColumn(new Column("ResourcesImageAttachment", "*"));
     sqImpl.addSelectColumn(new Column("VendorDefinition", "*"));
	 sqImpl.addSelectColumn(new Column("AaaOrganization", "*"));
	 sqImpl.addSelectColumn(new Column("ResourceCost", "*"));

     // AID must be numeric text; a null or non-numeric value makes Long.parseLong throw
     // NumberFormatException before any query is built.
     Criteria crit1 =  new Criteria(new Column("Resources", "RESOURCEID"), Long.parseLong(AID), 0);
     sqImpl.setCriteria(crit1);
     return sqImpl;
    }
    
    /**
     * Builds a flat map of one asset's details from the first Resources row the query returns.
     * When the query yields no Resources rows, the map is empty.
     */
    public HashMap getViewAssetDetails(SelectQuery query) throws Exception
    {
     DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(query);
     Row row ;
     HashMap bHash = new HashMap();
     Iterator domains =dObject.getRows("Resources");
     if(domains.hasNext()){
		row =  (Row)domains.next();
                      String Name = null;
                      String Tag = null;
                      // Dates and lease bounds stay 0 when the column is null, so callers see 0
                      // rather than a missing value.
                      long AcquisitionDate = 0;
                      long ExpiryDate = 0;
			          String SNo = null;
					  String BarCode = null;
					  boolean IsLeased = false;
			          long LeaseStart = 0;
  			          long LeaseEnd = 0;
  			          String State = null;
  			          String ProductName = null;
                      String VendorName = null;
			          double cost = 0;
			          String AttachName = null;
			          String AttachPath = null;
			          Long AttachSize = null;
  					  String RegionName = null;
  					  Long RegionID =null;
  					  String SiteName = null;
  					  Long SiteID = null;
  					  String BuildingName = null;
  					  Long BuildingID = null;
  					  String FloorName = null;
  					  Long FloorID = null;
  					  String RoomName = null;
  					  Long RoomID = null;
					  String Location = null;
					  
                      Name = (String)row.get("RESOURCENAME");
                      if(row.get("ASSETTAG") != null){           	    
          	          Tag = (String)row.get("ASSETTAG");
					  }
			          if(row.get("ACQUISITIONDATE") != null){		
			          AcquisitionDate = (Long)row.get("ACQUISITIONDATE");			          			          
			          }
			          if(row.get("EXPIRYDATE") != null){		
			          ExpiryDate = (Long)row.get("EXPIRYDATE");
			          }
					  if(row.get("SERIALNO") != null){		
			          SNo = (String)row.get("SERIALNO");			          			          
			          }
                      if(row.get("BARCODE") != null){		
			          BarCode = (String)row.get("BARCODE");			          			          
			          }
					  // ISLEASED is compared as text, so any stored value other than "0" (for
					  // example "1" or "true") marks the asset as leased.
					  if(!row.get("ISLEASED").toString().equals("0")){
			          IsLeased = true;			          			          
			          }					  
                      if(row.get("LEASESTART") != null){		
			          LeaseStart = (Long)row.get("LEASESTART");			          			          
			          }
                      if(row.get("LEASEEND") != null){		
			          LeaseEnd = (Long)row.get("LEASEEND");			          			          
			          }
			          row = null;
					  if(dObject.containsTable("ResourceState")) {
                      // Only the first row of each joined table is read, so an asset with several
                      // state history, location or image rows reports just the first one returned.
                      row = dObject.getFirstRow("ResourceState");
                      State = (String)row.get("DISPLAYSTATE");
					  }
					  row = null;
					  if(dObject.containsTable("ComponentDefinition")) {
                      row = dObject.getFirstRow("ComponentDefinition");
					  if(row.get("COMPONENTNAME") != null){
                      ProductName = (String)row.get("COMPONENTNAME");
					  }
					  }
					  row = null;
					  if(dObject.containsTable("AaaOrganization")) {
                      row = dObject.getFirstRow("AaaOrganization");
                      VendorName = (String)row.get("NAME");
					  }
					  row = null;
					  if(dObject.containsTable("ResourceCost")) {
                      row = dObject.getFirstRow("ResourceCost");
                      cost = (Double)row.get("COST");					  
					  }
					  row = null;
					  if(dObject.containsTable("ResourceLocation")) {
                      row = dObject.getFirstRow("ResourceLocation");
                      Location = (String)row.get("LOCATION");					  
					  }
					  row = null;
					  if(dObject.containsTable("RoomDefinition")) {
                      row = dObject.getFirstRow("RoomDefinition");
                      RoomName = (String)row.get("ROOMNAME");
                      // The Long is unboxed and boxed again, so a null ROOMID fails here; the same
                      // holds for the floor, building, site, region ids and ATTACHMENTSIZE below.
                      RoomID = ((Long)row.get("ROOMID")).longValue();
					  }
					  row = null;
					  if(dObject.containsTable("FloorDefinition")) {
                      row = dObject.getFirstRow("FloorDefinition");
                      FloorName = (String)row.get("FLOORNAME");
                      FloorID = ((Long)row.get("FLOORID")).longValue();
					  }
					  row = null;
					  if(dObject.containsTable("BuildingDefinition")) {
                      row = dObject.getFirstRow("BuildingDefinition");
                      BuildingName = (String)row.get("BUILDINGNAME");
                      BuildingID = ((Long)row.get("BUILDINGID")).longValue();
					  }
					  row = null;
					  if(dObject.containsTable("SiteDefinition")) {
                      row = dObject.getFirstRow("SiteDefinition");
                      SiteName = (String)row.get("SITENAME");
                      SiteID = ((Long)row.get("SITEID")).longValue();
					  }
					  row = null;
					  if(dObject.containsTable("RegionDefinition")) {
                      row = dObject.getFirstRow("RegionDefinition");
                      RegionName = (String)row.get("REGIONNAME");
                      RegionID = ((Long)row.get("REGIONID")).longValue();
					  }
					  if(dObject.containsTable("ResourcesImageAttachment")) {
                      row = dObject.getFirstRow("ResourcesImageAttachment");
					  // An empty attachment name is treated like a missing one and leaves
					  // AttachName null.
					  if(row.get("ATTACHMENTNAME") != null  && !row.get("ATTACHMENTNAME").toString().equals("")) {
                      AttachName = (String)row.get("ATTACHMENTNAME");
					  }					  
					  if(row.get("ATTACHMENTPATH") != null){
                      AttachPath = (String)row.get("ATTACHMENTPATH");
					  }
                      AttachSize = ((Long)row.get("ATTACHMENTSIZE")).longValue();						
					  }
					  // Each key is put only when its table came back in the DataObject, so a
					  // missing key means the table was absent, while a present key may still hold
					  // null. The cost key is lowercase "cost", unlike the others.
					  if(dObject.containsTable("Resources")) {
					  bHash.put("Name",Name);
                      bHash.put("Tag",Tag);
                      bHash.put("AcquisitionDate",AcquisitionDate);
                      bHash.put("ExpiryDate",ExpiryDate);
					  bHash.put("SNo",SNo);
					  bHash.put("BarCode",BarCode);
					  bHash.put("IsLeased",IsLeased);
					  bHash.put("LeaseStart",LeaseStart);
					  bHash.put("LeaseEnd",LeaseEnd);
					  }
					  if(dObject.containsTable("ComponentDefinition")) {
					  bHash.put("ProductName",ProductName);
					  }
					  if(dObject.containsTable("ResourceLocation")) {
					  bHash.put("Location",Location);
					  }
					  if(dObject.containsTable("RoomDefinition")) {
					  bHash.put("RoomName",RoomName);
					  bHash.put("RoomID",RoomID);
					  }
					  if(dObject.containsTable("FloorDefinition")) {
                      bHash.put("FloorID",FloorID);
                      bHash.put("FloorName",FloorName);
					  }
					  if(dObject.containsTable("BuildingDefinition")) {
					  bHash.put("BuildingID",BuildingID);
                      bHash.put("BuildingName",BuildingName);
					  }
					  if(dObject.containsTable("SiteDefinition")) {
					  bHash.put("SiteID",SiteID);
					  bHash.put("SiteName",SiteName);
					  }
					  if(dObject.containsTable("RegionDefinition")) {
					  bHash.put("RegionID",RegionID);
					  bHash.put("RegionName",RegionName);
					  }
					  if(dObject.containsTable("ResourcesImageAttachment")) {
					  bHash.put("AttachName",AttachName);
					  bHash.put("AttachPath",AttachPath);
					  bHash.put("AttachSize",AttachSize);
					  }
					  if(dObject.containsTable("ResourceState")) {
					  bHash.put("State",State);
					  }
					  if(dObject.containsTable("AaaOrganization")) {
					  bHash.put("VendorName",VendorName);
					  }
					  if(dObject.containsTable("ResourceCost")) {
					  bHash.put("cost",cost);
					  }

	}
	return bHash;	  
   }

   /**
    * Returns the STATUSID for a status name, taken from the cached id-to-name table when that
    * cache exists and from StatusDefinition otherwise. statusName must not be null.
    */
   public Long getStatusID(String statusName) throws Exception {
    
   Long id=null;
   List tableNames = new ArrayList();
   tableNames.add("StatusDefinition");
   Hashtable hash = (Hashtable)CacheManager.getCacheRepository().getFromCache("STATUS_NAMES", tableNames, true);
   // Cached names are matched case-sensitively with equals, so "onhold" in any case is first
   // turned into the cached spelling "On Hold".
   if(statusName.equalsIgnoreCase("onhold") )
   {
   statusName = "On Hold";
   }
   
   if(hash!= null)
   {
   if(hash != null && hash.size() > 0) {
   Enumeration statusEnum = hash.keys();                
   // Scans every cached id-to-name pair; if several ids share the name, the last one enumerated
   // wins. No match leaves id null.
   while(statusEnum.hasMoreElements()) {
   Object key = statusEnum.nextElement();
   String val =  (String) hash.get(key);              
   if(val != null && val.equals(statusName)) {
   id = (Long)key;

   }
   }
   }
   }
   else
   {
       // The database lookup expects the spelling "Onhold", so "on hold" in any case is turned
       // back before querying STATUSNAME.
       if(statusName.equalsIgnoreCase("on hold") )
       {
       statusName = "Onhold";
       }
    id = (Long) dbUtil.getResultObject("StatusDefinition",new Criteria(new Column("StatusDefinition", "STATUSNAME"),statusName, 0, false),"STATUSID");
   }
   return id;
   }
   
   /**
    * Returns the STATUSSTOPCLOCK flag for a status id, reading StatusDefinition from the STATUS_DO
    * cache and loading it on a cache miss. Returns null when the loaded data has no
    * StatusDefinition rows.
    */
   public Boolean getStatusStopClock(Long id) throws Exception {	
   
   Boolean stc =null;
   List tableNames = new ArrayList();
   tableNames.add("StatusDefinition");
   DataObject statDO = (DataObject)CacheManager.getCacheRepository().getFromCache("STATUS_DO", tableNames, true);
   if (statDO == null) {
   SelectQueryImpl sql = new SelectQueryImpl(new Table("StatusDefinition"));
   sql.addSelectColumn(new Column("StatusDefinition", "STATUSNAME"));
   sql.addSelectColumn(new Column("StatusDefinition", "STATUSID"));
   sql.addSelectColumn(new Column("StatusDefinition", "ISPENDING"));
   sql.addSelectColumn(new Column("StatusDefinition", "STATUSSTOPCLOCK"));
   // Only statuses not marked deleted are loaded, so a deleted status id finds no row here.
   sql.setCriteria(new Criteria(new Column("StatusDefinition", "ISDELETED"), new Boolean(false), 0));
   DataObject dataObject = persistRemote.get(sql);
   // The result is cached only when it holds StatusDefinition rows, so an empty result is queried
   // again on the next call.
   if(dataObject.containsTable("StatusDefinition")) {
   statDO = (DataObject)dataObject.clone();	 
   CacheManager.getCacheRepository().addToCache("STATUS_DO", statDO, tableNames);
   
   }
   }
   if(!statDO.isEmpty() && statDO.containsTable("StatusDefinition")){
   Row row = statDO.getRow("StatusDefinition", new Criteria(new Column("StatusDefinition", "STATUSID"),id, 0));
   stc = (Boolean) row.get("STATUSSTOPCLOCK");
   }
   return stc;
   }
   
}
