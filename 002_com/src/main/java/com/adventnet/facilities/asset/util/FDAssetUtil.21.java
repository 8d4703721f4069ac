package com.adventnet.facilities.asset.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.dynamic.util.DynamicTableHandler;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.SchemaBrowserUtil;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.transaction.Transaction;

public class FDAssetUtil{
    private PersistenceRemote persistenceRemote;
    private static Logger logger;
    
    /**
     * Returns only "UserSiteID" and "Department"; a key is absent when no matching row was
     * fetched, and the map is empty when nothing matches rId. With several rows the last one read
     * wins.
     */
    public HashMap getResourceAssignDetails(Long rId)throws Exception{
      HashMap map = new HashMap();
      SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
      
      String[] resourceId={"RESOURCEID"};
      Join join= new Join("Resources","ResourceLease" , resourceId, resourceId, 1);
      sqImpl.addJoin(join);
      
      Join join_resourceLocation= new Join("Resources","ResourceLocation" , resourceId, resourceId, 1);
      sqImpl.addJoin(join_resourceLocation);
      
      Join join_AssetOwner= new Join("Resources","ResourceOwner" , resourceId, resourceId, 1);
      sqImpl.addJoin(join_AssetOwner);

      String[] assetOwnerId={"RESOURCEOWNERID"};
      Join join_AssetToAsset= new Join("ResourceOwner","ResourceAssociation" , assetOwnerId, assetOwnerId, 1);
      sqImpl.addJoin(join_AssetToAsset);

      String[] associatedToResourceId={"ASSTTORESOURCEID"};
      // Resources is joined a second time, so it takes the alias AssetToAssetResource to keep it
      // distinct from the base table.
      Join join_Resources= new Join("ResourceAssociation","Resources" , associatedToResourceId,resourceId,"ResourceAssociation","AssetToAssetResource",1);
      sqImpl.addJoin(join_Resources);

      String[] userId={"USERID"};
      Join join_sdUser= new Join("ResourceOwner","SDUser" , userId,userId,1);
      sqImpl.addJoin(join_sdUser);

      String[] user_Id={"USER_ID"};
      Join join_aaaUser= new Join("SDUser","AaaUser" ,userId,user_Id,1);
      sqImpl.addJoin(join_aaaUser);

      String[] deptId={"DEPTID"};
      Join join_dept= new Join("ResourceOwner","DepartmentDefinition" ,deptId,deptId,1);
      sqImpl.addJoin(join_dept);

      String[] UserID={"USERID"};
      Join join_AssetToAsset1= new Join("ResourceOwner","UserLocation" , assetOwnerId, UserID, 1);
      sqImpl.addJoin(join_AssetToAsset1);

      Criteria criteria = new Criteria(new Column("Resources", "RESOURCEID"), rId, 0);
      sqImpl.setCriteria(criteria);
      sqImpl.addSelectColumn(new Column("Resources", "*"));
      sqImpl.addSelectColumn(new Column("ResourceLocation", "*"));
      sqImpl.addSelectColumn(new Column("UserLocation", "*"));
      sqImpl.addSelectColumn(new Column("DepartmentDefinition", "*"));
      DataObject dObject  = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
      HashMap tm = new HashMap();
      if(dObject.isEmpty()) return tm;
      String Department = null;
      Long UserSiteID=null;
      Row row = null;
      Iterator domains = dObject.getRows("UserLocation");
      while(domains.hasNext()) {
           row = (Row) domains.next();
           UserSiteID = (Long)row.get("SITEID");
           tm.put("UserSiteID",UserSiteID);
           }
      domains = dObject.getRows("DepartmentDefinition");
      while(domains.hasNext()) {
           row = (Row) domains.next();
           Department = (String)row.get("DEPTNAME");
           tm.put("Department",Department);
           }
    return tm;
    }
 /**
  * Wraps searchStr in "*" on both sides; a null searchStr becomes "*null*". The RoomType term
  * needs RoomType to be joined into the query this criteria is applied to.
  */
 public Criteria getRoomSearchCriteria(String searchStr) throws Exception{
        Criteria criteria = null;
        String keyword = "*"+searchStr+"*";
       
        Criteria c1 = new Criteria(new Column("RoomDefinition", "ROOMNAME"),keyword, 2, false);
        Criteria c2 = new Criteria(new Column("RoomDefinition", "ROOMDESC"),keyword, 2, false);
        Criteria c4 = new Criteria(new Column("RoomType", "ROOMTYPENAME"),keyword, 2, false);   
        
        criteria = c1;
        criteria = criteria.or(c2); 
        criteria = criteria.or(c4); 
        return criteria;
    }
 /**
  * ORs the keyword over asset, component, user, department and Resource_Fields text columns, so
  * the query it is applied to must join ComponentDefinition, AaaUser, DepartmentDefinition and
  * Resource_Fields.
  */
 public Criteria getAssetSearchCriteria(String forwardedFrom, HttpServletRequest request) throws Exception{
        String keyword = "*"+forwardedFrom+"*";

        Criteria c1 = new Criteria(new Column("Resources", "RESOURCENAME"),keyword, 2, false);
        Criteria criteria = c1;
        c1 = new Criteria(new Column("Resources", "ASSETTAG"),keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(new Column("Resources", "SERIALNO"),keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(new Column("Resources", "BARCODE"),keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(new Column("ComponentDefinition", "COMPONENTNAME"),keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(new Column("AaaUser", "FIRST_NAME"),keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(new Column("DepartmentDefinition", "DEPTNAME"),keyword, 2, false);
        criteria = criteria.or(c1);
        
        c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR1"),keyword, 2, false);
        criteria = criteria.or(c1);
        
        c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR2"),keyword, 2, false);
        criteria = criteria.or(c1);
        
        c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR3"),keyword, 2, false);
        criteria = criteria.or(c1);
        
        c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR4"),keyword, 2, false);
        criteria = criteria.or(c1);
        
        c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR5"),keyword, 2, false);
        criteria = criteria.or(c1);
        
        c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR6"),keyword, 2, false);
        criteria = criteria.or(c1);
        
        c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR7"),keyword, 2, false);
        criteria = criteria.or(c1);
        
        c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR8"),keyword, 2, false);
        criteria = criteria.or(c1);
        
        c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR9"),keyword, 2, false);
        criteria = criteria.or(c1);
        
        c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR10"),keyword, 2, false);
        criteria = criteria.or(c1);
        
        c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR11"),keyword, 2, false);
        criteria = criteria.or(c1);
        
        c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR12"),keyword, 2, false);
        criteria = criteria.or(c1);
         
        // Stores the raw search text on the request as a side effect, alongside the returned
        // criteria.
        request.setAttribute("forwardedFrom", forwardedFrom);

        return criteria;
    }	
 /**
  * Returns the ROOMID of the last fetched row that has one, as a string, or null when no row
  * matches or all ROOMIDs are null.
  */
 public String  getResourceRoomID(String resID) throws Exception{
      logger.log(Level.FINE,"SelectQuery to fetch Buildings for Resource RoomID : {0}",resID);
      String tableName = "ResourceLocation";
      SelectQuery  sq = new SelectQueryImpl(new Table(tableName));
      sq.addSelectColumn(new Column(tableName,"*"));
      Criteria c = new Criteria(new Column("ResourceLocation","RESOURCEID"), resID, 0);
      sq.setCriteria(c);
      logger.log(Level.FINE,"SelectQuery to fetch building details : {0}",sq);
      DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
      Row row = null;
      String roomId = null;
      if(dObject.isEmpty()) return roomId;
      Iterator domains = dObject.getRows("ResourceLocation");
      while(domains.hasNext()) {
           row = (Row) domains.next();
           // Null ROOMIDs are skipped so that they do not overwrite an id read from an earlier
           // row.
           if (row.get("ROOMID")!=null){
              roomId  = ((Long) row.get("ROOMID")).toString();
           }
      }
      return roomId;
  }
  
public String  getUserRoomID(String userID) throws Exception{
      logger.log(Level.FINE,"SelectQuery to fetch Buildings for User RoomID : {0}",userID);
      String tableName = "UserLocation";
      SelectQuery  sq = new SelectQueryImpl(new Table(tableName));
      sq.addSelectColumn(new Column(tableName,"*"));
      Criteria c = new Criteria(new Column("UserLocation","USERID"), userID, 0);
      sq.setCriteria(c);
      logger.log(Level.FINE,"SelectQuery to fetch building details : {0}",sq);
      DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
      Row row = null;
      String roomId = null;
      if(dObject.isEmpty()) return roomId;
      Iterator domains = dObject.getRows("UserLocation");
      while(domains.hasNext()) {
           row = (Row) domains.next();
           if (row.get("ROOMID")!=null){
              roomId  = ((Long) row.get("ROOMID")).toString();
           }
      }
      return roomId; 
    }   
    /**
     * Every failure is printed and swallowed, returning null, the same as when no attachment
     * matches bID. With several rows the last path wins.
     */
    public String getBuildingImage(String bID){
    logger.log(Level.FINE, "Inside getBuildingImage()");
		Row row = null;
		String path = null;
		try{
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("FMBIAttachment"));
            sqImpl.addSelectColumn(new Column("FMBIAttachment", "*"));
            sqImpl.setCriteria(new Criteria(new Column("FMBIAttachment", "ATTACHMENTID"),bID, 0));
            DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            if (compDO.containsTable("FMBIAttachment"))
            {
                Iterator rows = compDO.getRows("FMBIAttachment");
                while(rows.hasNext())
                {
                     row = (Row)rows.next();
                     path =(String) row.get("ATTACHMENTPATH");
                }
			}	
		}
		catch(Exception e)
		{
		System.out.println(e);
		}
			return path;
	}		
	/**
	 * Same contract as getBuildingImage, for FMFIAttachment.
	 */
	public String getFloorImage(String fID){
    logger.log(Level.FINE, "Inside getFloorImage()");
		Row row = null;
		String path = null;
		try{
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("FMFIAttachment"));
            sqImpl.addSelectColumn(new Column("FMFIAttachment", "*"));
            sqImpl.setCriteria(new Criteria(new Column("FMFIAttachment", "ATTACHMENTID"),fID, 0));
            DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            if (compDO.containsTable("FMFIAttachment"))
            {
                Iterator rows = compDO.getRows("FMFIAttachment");
                while(rows.hasNext())
                {
                     row = (Row)rows.next();
                     path =(String) row.get("ATTACHMENTPATH");
                }
			}	
		}
		catch(Exception e)
		{
		System.out.println(e);
		}
			return path;
	}		    
		/**
		 * Same contract as getBuildingImage, for FMRIAttachment.
		 */
		public String getRoomImage(String rID){
    logger.log(Level.FINE, "Inside getRoomImage()");
		Row row = null;
		String path = null;
		try{
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("FMRIAttachment"));
            sqImpl.addSelectColumn(new Column("FMRIAttachment", "*"));
            sqImpl.setCriteria(new Criteria(new Column("FMRIAttachment", "ATTACHMENTID"),rID, 0));
            DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            if (compDO.containsTable("FMRIAttachment"))
            {
                Iterator rows = compDO.getRows("FMRIAttachment");
                while(rows.hasNext())
                {
                     row = (Row)rows.next();
                     path =(String) row.get("ATTACHMENTPATH");
                }
			}	
		}
		catch(Exception e)
		{
		System.out.println(e);
		}
			return path;
	}		    
  
/**
 * Reads only the first ComponentType row. Returns null when none matches.
 */
public String getComponentType(String componentTypeId) throws Exception
	{
    String compoentTypeName = null;
	SelectQueryImpl sq = new SelectQueryImpl(new Table("ComponentType"));
    Criteria criteria = new Criteria(new Column("ComponentType", "COMPONENTTYPEID"), componentTypeId, 0);
	sq.setCriteria(criteria);
    sq.addSelectColumn(new Column("ComponentType", "*"));
    DataObject componentTypeDO = persistenceRemote.get(sq);
    if (componentTypeDO.containsTable("ComponentType"))
     	{
	        Row componentTypeRow = componentTypeDO.getFirstRow("ComponentType");
		compoentTypeName = (String)componentTypeRow.get("COMPONENTTYPENAME");
		}
	return compoentTypeName;
	}
/**
 * Returns null when the asset has no ComponentDefinition row; a null COMPONENTTYPEID throws from
 * toString.
 */
public String getComponentTypeId(String assetID)throws Exception{
        String tableName = "Resources";
        SelectQuery  sq = new SelectQueryImpl(new Table(tableName));
        Criteria crit = new Criteria(new Column(tableName,"RESOURCEID"),assetID,0);
        sq.setCriteria(crit);
        String[] componentId={"COMPONENTID"};
        Join join= new Join("Resources","ComponentDefinition" , componentId, componentId, 2);
        sq.addJoin(join);
        sq.addSelectColumn(new Column(tableName,"*"));
        sq.addSelectColumn(new Column("ComponentDefinition","*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Row row = null;
        Iterator domains = dObject.getRows("ComponentDefinition");
        String compId = null;
        while(domains.hasNext()) {
		row = (Row) domains.next();
		compId  = row.get("COMPONENTTYPEID").toString();
	}
        return compId;
	}
/**
 * Returns the UDF table name of the first DynamicPTDefinition row for the component type, or null
 * if there is none.
 */
public String getProductUDFTable(String componentTypeId) throws Exception
	{
    String udfTableName = null;
	SelectQueryImpl sq = new SelectQueryImpl(new Table("DynamicPTDefinition"));
    Criteria criteria = new Criteria(new Column("DynamicPTDefinition", "COMPONENTTYPEID"), componentTypeId, 0);
	sq.setCriteria(criteria);
    sq.addSelectColumn(new Column("DynamicPTDefinition", "*"));
    DataObject componentTypeDO = persistenceRemote.get(sq);
    if (componentTypeDO.containsTable("DynamicPTDefinition"))
     	{
	    Row DynamicPTRow = componentTypeDO.getFirstRow("DynamicPTDefinition");
		udfTableName = (String)DynamicPTRow.get("UDFTABLENAME");
		}
	return udfTableName;
	}
/**
 * As with getComponentTypeId, the last row's COMPONENTTYPEID wins, and a null value throws from
 * toString.
 */
public String getComponentTypeIdForComponent(String cmpID) throws Exception
	{
        String tableName = "ComponentDefinition";
        SelectQuery  sq = new SelectQueryImpl(new Table(tableName));
        Criteria crit = new Criteria(new Column(tableName,"COMPONENTID"),cmpID,0);
        sq.setCriteria(crit);
        sq.addSelectColumn(new Column(tableName,"*"));

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Row row = null;
        Iterator domains = dObject.getRows("ComponentDefinition");
				    String compId = null;
        while(domains.hasNext()) {
                row = (Row) domains.next();
                compId  = row.get("COMPONENTTYPEID").toString();
        }
        return compId;

	}	
/**
 * Map keys and values are both the UDFTABLENAME, so it works as a set: duplicate names collapse to
 * one entry. Never returns null; an empty table gives an empty map.
 */
public  HashMap getProdTypeUDFTables() throws Exception
{
	    String tableName = "DynamicPTDefinition";
        SelectQuery  sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName,"*"));
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Row row = null;
        HashMap tm = new HashMap();
        if(dObject.isEmpty()) return tm;
        String table = null;
		Iterator domains = dObject.getRows(tableName);
		while(domains.hasNext()) {
			row = (Row) domains.next();
			table = (String)row.get("UDFTABLENAME");
			tm.put(table,table);
		}
      return tm;
			}
			
/**
 * ORs a match on UDF_CHAR1..UDF_CHAR12 of every registered UDF table; with 3 tables that is 36
 * terms. Returns null when no DynamicPTDefinition rows exist. The keyword is used as given, with
 * no "*" wrapping added here.
 */
public Criteria getCriteriaForProductType(String keyword)throws Exception{
		HashMap prodUDFTables = getProdTypeUDFTables();
		Criteria criteria = null;
		Criteria c1 = null;
		if(prodUDFTables != null)
		{
			int i=0;
			Iterator e = prodUDFTables.keySet().iterator(); 
                while( e.hasNext() ) {
                	 String tableName = (String)e.next();
								 c1 = new Criteria(new Column(tableName, "UDF_CHAR1"),keyword, 2, false);
								 // The first term starts the chain because criteria is still null;
								 // every later term is ORed onto it.
								 if(i==0)
								 {
								 criteria =c1;
								 }
								 else{
								 criteria = criteria.or(c1);
							 }
							 c1 = new Criteria(new Column(tableName, "UDF_CHAR2"),keyword, 2, false);
							 criteria = criteria.or(c1);
							 c1 = new Criteria(new Column(tableName, "UDF_CHAR3"),keyword, 2, false);
							 criteria = criteria.or(c1);
							 c1 = new Criteria(new Column(tableName, "UDF_CHAR4"),keyword, 2, false);
							 criteria = criteria.or(c1);
							 c1 = new Criteria(new Column(tableName, "UDF_CHAR5"),keyword, 2, false);
							 criteria = criteria.or(c1);
							 c1 = new Criteria(new Column(tableName, "UDF_CHAR6"),keyword, 2, false);
							 criteria = criteria.or(c1);
							 c1 = new Criteria(new Column(tableName, "UDF_CHAR7"),keyword, 2, false);
							 criteria = criteria.or(c1);
							 c1 = new Criteria(new Column(tableName, "UDF_CHAR8"),keyword, 2, false);
							 criteria = criteria.or(c1);
							 c1 = new Criteria(new Column(tableName, "UDF_CHAR9"),keyword, 2, false);
							 criteria = criteria.or(c1);
							 c1 = new Criteria(new Column(tableName, "UDF_CHAR10"),keyword, 2, false);
							 criteria = criteria.or(c1);
							 c1 = new Criteria(new Column(tableName, "UDF_CHAR11"),keyword, 2, false);
							 criteria = criteria.or(c1);
							 c1 = new Criteria(new Column(tableName, "UDF_CHAR12"),keyword, 2, false);
							 criteria = criteria.or(c1);
               i++;
                }
		}
	 	return criteria;
}
/**
 * Adds a join from Resources to every registered UDF table on RESOURCEID and returns the same
 * query object it was given. Criteria from getCriteriaForProductType refers to these tables, so
 * those joins have to be on the query it is applied to.
 */
public SelectQuery  getQueryForProductType(SelectQuery sqImpl) throws Exception{
		HashMap prodUDFTables = getProdTypeUDFTables();
		Criteria criteria = null;
		if(prodUDFTables != null)
		{
			
			Iterator e = prodUDFTables.keySet().iterator(); 
                while( e.hasNext() ) {
                	 String tableName = (String)e.next();
								 String[] Columns={"RESOURCEID"};
								 Join join= new Join("Resources",tableName , Columns, Columns, 1);
								 sqImpl.addJoin(join);
                }
		}
	 	return sqImpl;
}
/**
 * Returns true when a DynamicPTDefinition row already names tableName, or after the table is
 * created and registered; returns false if any step of that creation throws. Exceptions from the
 * lookup query itself propagate.
 */
public boolean checkUDFTable(String componentTypeId, String tableName) throws Exception
	{
  	SelectQueryImpl sq = new SelectQueryImpl(new Table("DynamicPTDefinition"));
    Criteria criteria = new Criteria(new Column("DynamicPTDefinition", "UDFTABLENAME"), tableName, 0);
	sq.setCriteria(criteria);
    sq.addSelectColumn(new Column("DynamicPTDefinition", "*"));
    DataObject componentTypeDO = persistenceRemote.get(sq);
		try{
    if (!componentTypeDO.containsTable("DynamicPTDefinition"))
     	{
			componentTypeDO =null;
				HashMap UdfProbs = DynamicTableHandler.getInstance().getUDFColumns();
				TableDefinition DynTable = DynamicTableHandler.getInstance().getTableDefinition(tableName,UdfProbs);
				createDynamicTable("FacilitiesData",DynTable);
				// new Long runs after the table has been created, so a non-numeric componentTypeId
				// leaves the table in place, skips the registration row and returns false.
				FacilitiesSelectQueryUtil.getInstance().addDynamicPTDefinition(new Long(componentTypeId),tableName);
	    	}
	    return true;
		}catch(Exception e)
		{return false;}
	}
	/**
	 * Registers tableDefinition's metadata under the existing FacilitiesData schema-browser
	 * application, then creates the physical table outside the transaction opened by the metadata
	 * insert.
	 */
	private static void createTheTable(String ddName, TableDefinition tableDefinition) throws DataAccessException, SQLException {

    	String tableName = tableDefinition.getTableName();

    	DataObject data = null;
    	DataObject addedData = null;
        DataDictionary dd = new DataDictionary("FacilitiesData");
		dd.addTableDefinition(tableDefinition);
    
    	Transaction oldTransaction = null;
		try {
            //Adding the necessary metadata in order to create the table in DB
			data = SchemaBrowserUtil.getDOForDataDictionary(dd); 
			Row sbrow = data.getRow("SB_Applications", (Criteria) null);
			data.deleteRowIgnoreFK(sbrow);
			DataObject sbdo = DataAccess.get(
					"SB_Applications",
					new Criteria(new Column("SB_Applications", "APPL_NAME"), "FacilitiesData",
							0));

			// Fails with an exception if no SB_Applications row named FacilitiesData exists, since
			// getRow then yields no row to read APPL_ID from.
			sbrow = sbdo.getRow("SB_Applications");
			data.getRow("TableDetails", (Criteria) null).set("APPL_ID",
					sbrow.get("APPL_ID"));
		} catch (MetaDataException mae) {
			throw new DataAccessException(mae.getMessage(), mae);
		}
		try {
			addedData = DataAccess.add(data);

			//Suspend the Transaction which will be active via DataAccess.add
			oldTransaction = DataAccess.getTransactionManager().suspend();
			RelationalAPI relapi = RelationalAPI.getInstance();
			//create the table in DB.
			relapi.createTable(tableDefinition, null);
		}catch (java.sql.SQLException sqe) {
			throw sqe;

		}  catch (RuntimeException run) {
			throw run;

		}catch (DataAccessException dae) {
			throw dae;

		} catch (Exception e) {
			throw new DataAccessException(e.getMessage(), e);

		} finally {
			// oldTransaction stays null when add() or suspend() throws, yet resume still runs with
			// it below.
			if (oldTransaction != null) {
				System.out.println("Resuming the suspended Transaction -- "
						+ oldTransaction);
			}
			// A failure to resume is only printed, so the original exception, if any, is the one
			// the caller sees.
			try {
				DataAccess.getTransactionManager().resume(oldTransaction);
			} catch (Exception e) {
                e.printStackTrace();
            }
		}
	}
  
}
