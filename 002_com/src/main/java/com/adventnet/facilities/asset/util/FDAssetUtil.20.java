package com.adventnet.facilities.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Supporting class for Asset Management --> Location Mgt -Grouping - APIs
 */
public class FDAssetUtil {

    /**
     * Returns the STANDARDID mapped to this room type, or 0 when there is none.
     */
    public Long getCategoryForRoomType(Long roomType)throws Exception{
         String tablename = "RoomTypeVsRoomStandard";
        SelectQuery sq= new SelectQueryImpl(new Table(tablename));
        sq.addSelectColumn( new Column(tablename,"TYPEID"));
        sq.addSelectColumn( new Column(tablename,"STANDARDID"));
        Criteria c = new Criteria( new Column(tablename,"TYPEID"),roomType, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tablename);
        // This stays 0 when the room type has no standard. If several standards match, the last
        // row read is returned.
        Long standardId=0l;
        while(domains.hasNext())
        {
        	Row row = (Row) domains.next();
            standardId = (Long) row.get("STANDARDID");
        }    
         return standardId;
    }
    
    
     /**
      * Stores under arrayName a list of rooms for the floor, with a "-- Select Room --" entry
      * whose id is "0" placed first.
      */
     public void setAllRooms(HttpServletRequest request,String arrayName,String floorID)throws Exception{
         
         logger.log(Level.FINE, "SelectQuery to fetch Room details floorID : {0}", floorID);

        String tablename = "RoomDefinition";
        SelectQuery sq= new SelectQueryImpl(new Table(tablename));
        sq.addSelectColumn( new Column(tablename,"ROOMID"));
        sq.addSelectColumn( new Column(tablename,"ROOMNAME"));
        // floorID is passed as a String; the comparison with FLOORID is left to the persistence
        // layer.
        Criteria c = new Criteria( new Column("RoomDefinition","FLOORID"),floorID, 0);        
        sq.setCriteria(c);


        logger.log(Level.FINE, "SelectQuery to fetch room details : {0}", sq);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        ArrayList arrayList = new ArrayList();
        // The placeholder goes in before any room, so the list always has at least one element and
        // callers can treat id "0" as no choice.
        CommonListForm f = new CommonListForm();
            f.setName("-- Select Room --");
            f.setId("0");
        arrayList.add(f);

        // The attribute is set on both paths, so an unknown floor still yields the one-entry list.
        if ( dObject.isEmpty() ) {
            request.setAttribute(arrayName,arrayList);
        }
        else{
        	Iterator domains = dObject.getRows(tablename);
            while(domains.hasNext())
            {
            	Row row = (Row) domains.next();
                Long roomId = (Long) row.get("ROOMID");
                String name = (String) row.get("ROOMNAME");
                f = new CommonListForm();
                f.setName(name);
                // The id is kept as a String to match the placeholder's "0". A null ROOMID would
                // throw here.
                f.setId(roomId.toString());
                arrayList.add(f);
            } 
             request.setAttribute(arrayName,arrayList);
        }
     }
    /* ----------------------Getting Supervisor's Details -----------------*/
    /*
     * Supervisor associated with One Site Only 
     */
    public HashMap getRegionSiteForSupervisor(Long supID) throws Exception {
        logger.log(Level.FINE, "SelectQuery to fetch Region/site details : {0}", supID);
        String tablename = "UserLocation";
        SelectQuery sq = new SelectQueryImpl(new Table(tablename));
        String[] columns = { "REGIONID" };
        String[] lcolumn1 = { "SITEID" };
        String[] lcolumn2 = { "ORG_ID" };
        //Static Level Join Condition
        Join join1 = new Join(tablename, "SDOrganization", lcolumn1, lcolumn2, 1);               
        sq.addJoin(join1);
        
       
        Join join2 = new Join(tablename, "RegionDefinition", columns, columns, 1);        
        sq.addJoin(join2);
        
        sq.addSelectColumn(new Column(tablename, "*"));
        sq.addSelectColumn(new Column("RegionDefinition", "*"));
        sq.addSelectColumn(new Column("SDOrganization", "*"));
        Criteria c = new Criteria(new Column("UserLocation", "USERID"), supID, 0);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch Region/Site details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        HashMap tm = new HashMap();
        // With no UserLocation row for this user, an empty map is returned and no keys are set.
        if ( dObject.isEmpty() ) {
            return tm;
        }
        // The region and site are read from separate row sets, so if several rows come back, the
        // last of each wins on its own. The returned pair may then come from different rows.
        String Region = null;
        Long RegionID = null;                
        String Site = null;        
        Long SiteID = null;

        // The keys are only put inside these loops, so the map lacks "RegionName"/"RegionID" when
        // the DataObject holds no RegionDefinition rows, and likewise for the site keys.
        Iterator domains = dObject.getRows("RegionDefinition");    
        while(domains.hasNext())
        {
        	Row row = (Row) domains.next();
            Region = (String) row.get("REGIONNAME");            
            RegionID = (Long) row.get("REGIONID");
            tm.put("RegionName", Region);            
            tm.put("RegionID", RegionID);
        }
                
        domains = dObject.getRows("SDOrganization");        
        while(domains.hasNext())
        {
        	Row row = (Row) domains.next();
            Site = (String) row.get("NAME");                        
            SiteID = (Long) row.get("ORG_ID");
            tm.put("SiteName", Site);            
            tm.put("SiteID", SiteID);                                                                   
        }            
        return tm;
    }
  /*
    * Getting Buildings for the given Supervisor
    */ 
    public TreeMap getBuildingsForSupervisor(Long supID) throws Exception {
        logger.log(Level.FINE, "SelectQuery to fetch Buildings for Supervisor details : {0}", supID);

        String tablename = "UserLocation";
        SelectQuery sq = new SelectQueryImpl(new Table(tablename));        
        String[] lcolumn1 = { "SITEID" };      
        // All buildings sharing the user's SITEID are returned, not only those tied to the user.
        Join join1 = new Join(tablename, "BuildingDefinition", lcolumn1, lcolumn1, 1);        
        sq.addJoin(join1);        
       
        sq.addSelectColumn(new Column(tablename, "*"));
        sq.addSelectColumn(new Column("BuildingDefinition", "*"));   
       
        Criteria c = new Criteria(new Column("UserLocation", "USERID"), supID, 0);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        // The map is keyed by BUILDINGID, so a building that appears in several joined rows is
        // kept once. Its order is whatever AlphabeticSortImpl gives for those keys.
        TreeMap tm = new TreeMap(new AlphabeticSortImpl());

        if (dObject.isEmpty()) {
            return tm;
        }
        Iterator domains = dObject.getRows("BuildingDefinition");

        while(domains.hasNext())
        {
        	Row row = (Row) domains.next();
            String bName = (String) row.get("BUILDINGNAME");                    
            Long bId = (Long) row.get("BUILDINGID");            
            tm.put(bId,bName);            
        }
        return tm;
    }

    /* ----------------------Getting Deparment Details -----------------*/
    /*
     * Region and site of the given department
     */
    public HashMap getRegionSiteForDepartment(Long deptID) throws Exception {
        logger.log(Level.FINE, "SelectQuery to fetch Region/site details deptID: {0}", deptID);
        String tablename = "DepartmentDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tablename));
        String[] columns = { "REGIONID" };
        String[] lcolumn1 = { "SITEID" };
        String[] lcolumn2 = { "ORG_ID" };
        //Static Level Join Condition
        Join join1 = new Join(tablename, "SDOrganization", lcolumn1, lcolumn2, 1);        
        sq.addJoin(join1);
        
        // The chain runs DepartmentDefinition.SITEID = SDOrganization.ORG_ID =
        // SiteDefinition.SITEID. SiteDefinition is only a bridge to RegionDefinition and is not
        // selected.
        Join join2 = new Join("SDOrganization", "SiteDefinition", lcolumn2, lcolumn1, 1);               
        sq.addJoin(join2);
       
        Join join3 = new Join("SiteDefinition", "RegionDefinition", columns, columns, 1);                
        sq.addJoin(join3);
        
        sq.addSelectColumn(new Column(tablename, "*"));        
        sq.addSelectColumn(new Column("RegionDefinition", "*"));
        sq.addSelectColumn(new Column("SDOrganization", "*"));
        Criteria c = new Criteria(new Column("DepartmentDefinition", "DEPTID"), deptID, 0);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch Region/Site details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        HashMap tm = new HashMap();
        // With no matching department, an empty map is returned.
        if ( dObject.isEmpty() ) {
            return tm;
        }
        String Region = null;
        Long RegionID = null;                
        String Site = null;        
        Long SiteID = null;

        Iterator domains = dObject.getRows("RegionDefinition");    
        while(domains.hasNext())
        {
        	Row row = (Row) domains.next();
            Region = (String) row.get("REGIONNAME");            
            RegionID = (Long) row.get("REGIONID");
            tm.put("RegionName", Region);            
            tm.put("RegionID", RegionID);
        }
        
        domains = dObject.getRows("SDOrganization");        
        while(domains.hasNext())
        {
        	Row row = (Row) domains.next();
            Site = (String) row.get("NAME");                        
            SiteID = (Long) row.get("ORG_ID");
            tm.put("SiteName", Site);            
            tm.put("SiteID", SiteID);                                
        }
        return tm;
    }
  /*
    * Getting Buildings for the given Department
    */ 
    public TreeMap getBuildingsForDepartment(Long deptID) throws Exception {
        logger.log(Level.FINE, "SelectQuery to fetch Buildings for Supervisor details deptID: {0}", deptID);

        String tablename = "DepartmentDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tablename));
        String[] columns = { "REGIONID" };
        String[] lcolumn1 = { "SITEID" };
        String[] lcolumn2 = { "ORG_ID" };
        
        Join join1 = new Join(tablename, "SDOrganization", lcolumn1, lcolumn2, 1);        
        sq.addJoin(join1);
        
        // Buildings are reached through the department's site: DepartmentDefinition.SITEID to
        // SDOrganization.ORG_ID to SiteDefinition.SITEID to BuildingDefinition.SITEID.
        Join join2 = new Join("SDOrganization", "SiteDefinition", lcolumn2, lcolumn1, 1);               
        sq.addJoin(join2);
       
        Join join3 = new Join("SiteDefinition", "BuildingDefinition", lcolumn1, lcolumn1, 1);                
        sq.addJoin(join3);
      
        sq.addSelectColumn(new Column(tablename, "*"));
        sq.addSelectColumn(new Column("BuildingDefinition", "*"));   
       
        Criteria c = new Criteria(new Column("DepartmentDefinition", "DEPTID"), deptID, 0);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        // The map is keyed by BUILDINGID, so repeated joined rows collapse to one entry.
        TreeMap tm = new TreeMap(new AlphabeticSortImpl());

        if (dObject.isEmpty()) {
            return tm;
        }
        Iterator domains = dObject.getRows("BuildingDefinition");

        while(domains.hasNext())
        {
        	Row row = (Row) domains.next();
            String bName = (String) row.get("BUILDINGNAME");                    
            Long bId = (Long) row.get("BUILDINGID");            
            tm.put(bId,bName);
        }
        return tm;
    }

    /*--------------------------Getting Resourses Details --------------------*/
    /*
     * Region and site of the given resource
     */
    public HashMap getRegionSiteForResource(Long resID) throws Exception {
        logger.log(Level.FINE, "SelectQuery to fetch Region/site details resID in getRegionSiteForResource() : {0}", resID);
        String tablename = "ResourceLocation";
    	SelectQuery sq = new SelectQueryImpl(new Table(tablename));
    	String[] columns = { "REGIONID" };
        String[] lcolumn1 = { "SITEID" };
        String[] lcolumn2 = { "ORG_ID" };
        //Static Level Join Condition
        Join join1 = new Join(tablename, "SDOrganization", lcolumn1, lcolumn2, 1);        
        sq.addJoin(join1);
        
       
        Join join2 = new Join(tablename, "RegionDefinition", columns, columns, 1);        
        sq.addJoin(join2);
        
        sq.addSelectColumn(new Column(tablename, "*"));
        sq.addSelectColumn(new Column("RegionDefinition", "*"));
        sq.addSelectColumn(new Column("SDOrganization", "*"));
        Criteria c = new Criteria(new Column("ResourceLocation", "RESOURCEID"), resID, 0);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch Region/Site details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        HashMap tm = new HashMap();
        // With no location row for this resource, an empty map is returned.
        if ( dObject.isEmpty() ) {
            return tm;
        }
        String Region = null;
        Long RegionID = null;                
        String Site = null;        
        Long SiteID = null;

        // As with the other lookups, several rows leave the last region and the last site in the
        // map.
        Iterator domains = dObject.getRows("RegionDefinition");    
        while(domains.hasNext())
        {
        	Row row = (Row) domains.next();
            Region = (String) row.get("REGIONNAME");            
            RegionID = (Long) row.get("REGIONID");
            tm.put("RegionName", Region);            
            tm.put("RegionID", RegionID);
        }
        
        domains = dObject.getRows("SDOrganization");        
        while(domains.hasNext())
        {     	
        	Row row = (Row) domains.next();
            Site = (String) row.get("NAME");                        
            SiteID = (Long) row.get("ORG_ID");
            tm.put("SiteName", Site);            
            tm.put("SiteID", SiteID);                                                               
        }
        return tm;
    }
  /*
    * Getting Buildings for the given Resource
    */ 
    public TreeMap getBuildingsForResource(Long resID) throws Exception {
        logger.log(Level.FINE, "SelectQuery to fetch Buildings for Resource details : {0}", resID);

        String tablename = "ResourceLocation";
        SelectQuery sq = new SelectQueryImpl(new Table(tablename));
        
        String[] lcolumn1 = { "SITEID" };      
        // All buildings sharing the resource's SITEID are returned.
        Join join1 = new Join(tablename, "BuildingDefinition", lcolumn1, lcolumn1, 1);
        
        sq.addJoin(join1);        
       
        sq.addSelectColumn(new Column(tablename, "*"));
        sq.addSelectColumn(new Column("BuildingDefinition", "*"));   

        Criteria c = new Criteria(new Column("ResourceLocation", "RESOURCEID"), resID, 0);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        // The map is keyed by BUILDINGID, so repeated joined rows collapse to one entry.
        TreeMap tm = new TreeMap(new AlphabeticSortImpl());

        if (dObject.isEmpty()) {
            return tm;
        }
        Iterator domains = dObject.getRows("BuildingDefinition");

        while(domains.hasNext())
        {
        	Row row = (Row) domains.next();
            String bName = (String) row.get("BUILDINGNAME");                    
            Long bId = (Long) row.get("BUILDINGID");            
            tm.put(bId,bName);            
        }
        logger.log(Level.FINE, "tm ::::::::::: {0}", tm);
        return tm;
    }
     
    /*Get ResourceDetails */
    public DataObject getResourceDetails(Long rId) throws Exception {
        // Only whether "Department" or "UserSiteID" is non-null is used below; their values never
        // reach the query.
        HashMap resourceAssignDetails =  getResourceAssignDetails(rId);
       
        String Department = null;
        if (resourceAssignDetails.get("Department") != null) {
            Department = resourceAssignDetails.get("Department").toString();
        }

        Long UserSiteID = null;
         if (resourceAssignDetails.get("UserSiteID") != null) {
            UserSiteID = (Long)resourceAssignDetails.get("UserSiteID");
        }
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
        String[] resourceId = {"RESOURCEID"};
        Join join = new Join("Resources","ResourceLease",resourceId,resourceId,1);
        sqImpl.addJoin(join);
        
        Join join_resourceLocation = new Join("Resources", "ResourceLocation", resourceId, resourceId, 1);
        sqImpl.addJoin(join_resourceLocation);
        
        String[] resourceStateId = {"RESOURCESTATEID"};
        Join join_state = new Join("Resources", "ResourceState", resourceStateId, resourceStateId, 1);
        sqImpl.addJoin(join_state);
        
        String[] componentId = {"COMPONENTID"};
        Join join_compDef = new Join("Resources", "ComponentDefinition", componentId, componentId, 1);
        sqImpl.addJoin(join_compDef);
        
        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join join_compType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, 1);
        sqImpl.addJoin(join_compType);
        
        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, 1);
        sqImpl.addJoin(join_resourceType);
        
        Join join_AssetOwner = new Join("Resources","ResourceOwner",resourceId,resourceId,1);
        sqImpl.addJoin(join_AssetOwner);
            
        String[] assetOwnerId = {"RESOURCEOWNERID"};
        Join join_AssetToAsset = new Join("ResourceOwner","ResourceAssociation",assetOwnerId,assetOwnerId,1);
        sqImpl.addJoin(join_AssetToAsset);
        
        String[] associatedToResourceId = {"ASSTTORESOURCEID"};
        // Resources is joined a second time under the alias AssetToAssetResource, so the
        // associated asset's row stays apart from the resource being looked up; the select list
        // reads it by that alias.
        Join join_Resources = new Join("ResourceAssociation","Resources",associatedToResourceId,resourceId,"ResourceAssociation", "AssetToAssetResource",1);
        sqImpl.addJoin(join_Resources);
        
        String[] userId = {"USERID"};
        Join join_sdUser = new Join("ResourceOwner","SDUser",userId,userId,1);
        sqImpl.addJoin(join_sdUser);
        
        String[] user_Id = {"USER_ID"};
        // SDUser.USERID is matched against AaaUser.USER_ID; the column names differ on the two
        // sides.
        Join join_aaaUser = new Join("SDUser","AaaUser",userId,user_Id,1);
        sqImpl.addJoin(join_aaaUser);
        
        // The owner's department, when present, decides where the site comes from; otherwise a
        // user site, otherwise the resource's own location. Each branch must join SiteDefinition,
        // because the SDOrganization and RegionDefinition joins after this block hang off it.
        if(Department != null){
            String[] deptId = {"DEPTID"};
            Join join_dept = new Join("ResourceOwner", "DepartmentDefinition", deptId, deptId, 1);
            sqImpl.addJoin(join_dept);

            String[] siteId = {"SITEID"};
            Join join_site = new Join("DepartmentDefinition", "SiteDefinition", siteId, siteId, 1);
            sqImpl.addJoin(join_site);
        }else if(UserSiteID != null){
            String[] UserID = {"USERID"};
            Join join_UserLocation = new Join("ResourceOwner","UserLocation",assetOwnerId,UserID,1);
            sqImpl.addJoin(join_UserLocation);

            String[] siteId = {"SITEID"};
            Join join_site = new Join("UserLocation", "SiteDefinition", siteId, siteId, 1);
            sqImpl.addJoin(join_site);
            String[] deptId = {"DEPTID"};
            Join join_dept = new Join("ResourceOwner", "DepartmentDefinition", deptId, deptId, 1);
            sqImpl.addJoin(join_dept);
        }else{
            String[] siteId = {"SITEID"};
            Join join_site = new Join("ResourceLocation", "SiteDefinition", siteId, siteId, 1);
            sqImpl.addJoin(join_site);

            String[] deptId = {"DEPTID"};
            Join join_dept = new Join("ResourceOwner", "DepartmentDefinition", deptId, deptId, 1);
            sqImpl.addJoin(join_dept);
        }
        
        String[] baseTableColumns3 = { "SITEID" };
        String[] referencedTableColumns3 = { "ORG_ID" };
        // SiteDefinition.SITEID equals SDOrganization.ORG_ID, so a site's name is read from
        // SDOrganization.
        Join join3 = new Join("SiteDefinition", "SDOrganization", baseTableColumns3, referencedTableColumns3, 1);
        sqImpl.addJoin(join3);    
        
        String[] regionId = {"REGIONID"};
        Join join_region =  new Join("SiteDefinition", "RegionDefinition", regionId, regionId, 1);
        sqImpl.addJoin(join_region);
        
        String[] workstationId = {"WORKSTATIONID"};
        // The resource id is matched against SystemInfo.WORKSTATIONID, and NetworkInfo is reached
        // through that same id.
        Join join_workstation =  new Join("Resources", "SystemInfo", resourceId, workstationId, 1);
        sqImpl.addJoin(join_workstation);
        
        Join join_NetworkInfo =  new Join("SystemInfo", "NetworkInfo", workstationId, workstationId, 1);
        sqImpl.addJoin(join_NetworkInfo);
        
        Criteria criteria = new Criteria(new Column("Resources", "RESOURCEID"), rId, 0);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(new Column("Resources","*"));
        sqImpl.addSelectColumn(new Column("ResourceLocation", "*"));
        sqImpl.addSelectColumn(new Column("ResourceLease","*"));
        sqImpl.addSelectColumn(new Column("RegionDefinition", "*"));
        sqImpl.addSelectColumn(new Column("SiteDefinition", "*"));
        sqImpl.addSelectColumn(new Column("SDOrganization",	"*") );
        sqImpl.addSelectColumn(new Column("ResourceState", "*"));
        sqImpl.addSelectColumn(new Column("ComponentDefinition", "*"));
        sqImpl.addSelectColumn(new Column("ComponentType", "*"));
        sqImpl.addSelectColumn(new Column("ResourceType", "*"));
        sqImpl.addSelectColumn(new Column("ResourceOwner","*"));
        sqImpl.addSelectColumn(new Column("ResourceAssociation","*"));
        sqImpl.addSelectColumn(new Column("AssetToAssetResource","*"));
        sqImpl.addSelectColumn(new Column("SDUser","*"));
        sqImpl.addSelectColumn(new Column("AaaUser","*"));
        sqImpl.addSelectColumn(new Column("DepartmentDefinition","*"));
        sqImpl.addSelectColumn(new Column("SystemInfo","*"));
        sqImpl.addSelectColumn(new Column("NetworkInfo","*"));

        // The result holds rows from many tables, and callers read each one by its table name or
        // alias.
        DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        return resourceDO;
    }
    private static Logger logger;
}
