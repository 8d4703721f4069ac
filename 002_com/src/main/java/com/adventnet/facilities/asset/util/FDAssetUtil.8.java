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
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds HashMap summaries of rooms, sites, regions and the organization from persistence queries.
 * Callers read results by the string keys set below, and a key is left out whenever its source
 * table came back empty.
 */
public class FDAssetUtil {
   
    private static Logger logger;

    /**
     * Returns the room's name, area, type, standard, image path, its users with the resources each
     * owns, and the room's resources no listed user owns. Keys whose tables have no rows are
     * missing rather than null.
     */
    public HashMap getRoomsummary (Long roomId) throws Exception {
       
        String Roomname = null;
        String roomtype = null;
        String roomcat = null;
        String attpath = null;

        Long rscid = null;
        String rscname = null;
        
        Long userid = null;
        String usrname = null;
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RoomDefinition"));

        String[] columns = {"ROOMID"};
        String[] columns1 = {"ROOMTYPE"};
        String[] columns2 = {"RESOURCEID"};
        String[] columns3 = {"USER_ID"};
        String[] columns4 = {"USERID"};
        String[] columns5 = {"ROOMTYPEID"};
        String[] columns6 = {"STANDARDID"};
        String[] columns7 = {"TYPEID"}; 

        Join join1  = new Join("RoomDefinition","RoomType",columns1,columns5,1);
        Join join2  = new Join("RoomDefinition","ResourceLocation",columns,columns,1);
        Join join3  = new Join("ResourceLocation","Resources",columns2,columns2,1);
        Join join4  = new Join("RoomDefinition","UserLocation",columns,columns,1);
        Join join5  = new Join("UserLocation","AaaUser",columns4,columns3,1);
        Join join6  = new Join("RoomType","RoomTypeVsRoomStandard",columns5,columns7,1);
        Join join7  = new Join("RoomTypeVsRoomStandard","RoomStandard",columns6,columns6,1);
        Join join8  = new Join("AaaUser","UserImageAttachment",columns3,columns4,1);
        
        sqImpl.addSelectColumn(new Column("RoomDefinition","*"));
        sqImpl.addSelectColumn(new Column("ResourceLocation","*"));
        sqImpl.addSelectColumn(new Column("UserLocation","*"));
        sqImpl.addSelectColumn(new Column("AaaUser","*"));
        sqImpl.addSelectColumn(new Column("Resources","*"));
        sqImpl.addSelectColumn(new Column("RoomStandard","*"));
        sqImpl.addSelectColumn(new Column("UserImageAttachment","*"));
        sqImpl.addSelectColumn(new Column("RoomType","*"));
        
        sqImpl.addJoin(join1);
        sqImpl.addJoin(join2);
        sqImpl.addJoin(join3);
        sqImpl.addJoin(join4);
        sqImpl.addJoin(join5);
        sqImpl.addJoin(join6);
        sqImpl.addJoin(join7);
        sqImpl.addJoin(join8);

        sqImpl.setCriteria(new Criteria(new Column("RoomDefinition","ROOMID"),roomId,0));

        
        logger.log(Level.FINE, "sqImpl::::::::::{0}",sqImpl);
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        logger.log(Level.FINE, "compDO::::::::::{0}",compDO);
        HashMap rsHash = new HashMap();
        HashMap resourcehash = new HashMap();
        // If several rows come back, the last one's values win. Rooms with no RoomDefinition row
        // get neither key.
        if (compDO.containsTable("RoomDefinition")) {
            Iterator rows = compDO.getRows("RoomDefinition");
            while(rows.hasNext()) {
                Row row = (Row) rows.next();
                Roomname = (String) row.get("ROOMNAME");
                // "-" marks a missing area. A present value is a Long turned into text, so 120
                // becomes "120".
                String roomArea = "-";
                if(row.get("ROOMAREA") != null){
                    roomArea = ((Long) row.get("ROOMAREA")).toString();
                }
                rsHash.put("RoomName", Roomname);
                rsHash.put("RoomArea", roomArea);
            }
        }

        // As with the room row, the last row's values win in this block and in the attachment and
        // standard blocks below.
        if (compDO.containsTable("RoomType")) {
            Iterator rows = compDO.getRows("RoomType");
            while(rows.hasNext()) {
                Row row = (Row) rows.next();
                String roomtypeName = (String) row.get("ROOMTYPENAME");
                rsHash.put("RoomTypeName", roomtypeName);
            }
        }
         if (compDO.containsTable("UserImageAttachment")) {
            Iterator rows = compDO.getRows("UserImageAttachment");
            while(rows.hasNext()) {
                Row row = (Row) rows.next();
                 attpath = (String) row.get("ATTACHMENTPATH");
                rsHash.put("attpath", attpath);
            }
        }
         if (compDO.containsTable("RoomStandard")) {
            Iterator rows = compDO.getRows("RoomStandard");
            while(rows.hasNext()) {
                Row row = (Row) rows.next();
                 roomcat = (String) row.get("STANDARDNAME");
                rsHash.put("RoomCat", roomcat);
            }
        }
          // This block must run before the AaaUser block, because each user's lookup removes
          // entries from resourcehash. If the order were swapped, the "Resource" entry would still
          // list user-owned resources.
          if (compDO.containsTable("Resources")) {
            Iterator rows = compDO.getRows("Resources");
            while(rows.hasNext()) {
                Row row = (Row) rows.next();
                rscname = (String) row.get("RESOURCENAME");
                rscid = (Long) row.get("RESOURCEID");
                resourcehash.put(rscid, rscname);
            }
        }
           // userdetails maps USER_ID to a map holding "username" (FIRST_NAME) and "userresource"
           // (resource id to name). A resource owned by several users in the room is listed under
           // each of them.
           if (compDO.containsTable("AaaUser")) {
            Iterator rows = compDO.getRows("AaaUser");
            HashMap userhash = new HashMap();
            while(rows.hasNext()) {
                Row row = (Row) rows.next();
                Long usrid = (Long) row.get("USER_ID");
                
                userid = (Long) row.get("USER_ID");
                usrname = (String) row.get("FIRST_NAME");  
                HashMap userhash1 = new HashMap();
                userhash1.put("username", usrname);
                // Runs one extra query per user. It takes the running resourcehash, so removals
                // made for earlier users carry over to later ones.
                HashMap userresultHash = getuserasscresource(usrid, roomId,resourcehash);
                userhash1.put("userresource", userresultHash.get("userresource"));
                
                userhash.put(usrid,userhash1);
                // resources owned by this user are taken out of the room's unassigned resources
                resourcehash = (HashMap) userresultHash.get("resources") ;
                
            }
           rsHash.put("userdetails", userhash);
        }
         // Added only after the user loop, so it holds just the leftovers. For example, room
         // resources {5:"Desk", 7:"Lamp"} with user 3 owning 7 give user 3 {7:"Lamp"} and
         // "Resource" {5:"Desk"}. With no Resources rows the key is absent.
         if (compDO.containsTable("Resources")) {
             rsHash.put("Resource", resourcehash);
         }
         
        logger.log(Level.FINE, "tamsin2 getroomsummary hash : {0}",rsHash);
        return rsHash;
    }
    
     /**
      * Finds resources owned by usrid that are located in roomId and removes each one from the
      * caller's resourcehash. Returns "userresource" (id to name of those resources) and
      * "resources" (the same map that was passed in, now reduced).
      */
     public HashMap getuserasscresource(Long usrid,Long roomId, HashMap resourcehash) throws Exception {
         HashMap userresultHash = new HashMap();
         String associatedresource = null;
         Long resourceid     = null;
         
         String[] columns  = {"USER_ID"};
         String[] columns2 = {"USERID"};
         String[] columns1 = {"RESOURCEID"};
        
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("AaaUser"));
        Join join1  = new Join("AaaUser","ResourceOwner",columns,columns2,1);
        Join join2  = new Join("ResourceOwner","Resources",columns1,columns1,1);
        Join join3  = new Join("Resources","ResourceLocation",columns1,columns1,1);

        sqImpl.addSelectColumn(new Column("AaaUser", "*"));
        sqImpl.addSelectColumn(new Column("ResourceOwner", "*"));
        sqImpl.addSelectColumn(new Column("Resources", "*"));
        sqImpl.addSelectColumn(new Column("ResourceLocation", "*"));
        
        sqImpl.addJoin(join1);
        sqImpl.addJoin(join2);
        sqImpl.addJoin(join3);
        Criteria c = new Criteria(new Column("AaaUser","USER_ID"),usrid,0);
        Criteria c1 = new Criteria(new Column("ResourceLocation","ROOMID"),roomId,0);
                
        // Both conditions apply, so resources the user owns in other rooms are not returned.
        sqImpl.setCriteria(c.and(c1));
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        HashMap rsHash = new HashMap();
        if (compDO.containsTable("Resources")) {
            Iterator rows = compDO.getRows("Resources");
            while(rows.hasNext()) {
                Row row = (Row) rows.next();
                associatedresource = (String) row.get("RESOURCENAME");
                resourceid = (Long) row.get("RESOURCEID");
                rsHash.put(resourceid, associatedresource);
               // Changes the caller's map in place. A null resourcehash throws here as soon as one
               // row matches.
               resourcehash.remove(resourceid);
            }
        }
        logger.log(Level.FINE, "tamsin1 getuser assoc resource : {0}",rsHash);
        userresultHash.put("userresource", rsHash);
        // This is the caller's own map object, not a copy, which is why getRoomsummary can simply
        // reassign it.
        userresultHash.put("resources", resourcehash);
                
        return userresultHash; 
    }

    /**
     * Returns the site's name, description, address and further fields from
     * fillCompleteSiteDetails, plus "RegionName" and "regionID". Those two keys are always set,
     * even when no site row matches.
     */
    public HashMap getSiteDetails (Long siteId) throws Exception {

        String tableName1 = "SiteDefinition";

        SelectQuery  sq = new SelectQueryImpl (new Table (tableName1));

        sq.addSelectColumn(new Column (tableName1, "SITEID"));
        sq.addSelectColumn(new Column (tableName1, "REGIONID"));

        Criteria c = new Criteria(new Column (tableName1, "SITEID"), siteId, 0);
        sq.setCriteria(c);
        String name = null;
        String description = null;
        String address = null;
        String regionID = null;
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        HashMap bHash = new HashMap();

        logger.log(Level.FINE, "SelectQuery to fetch site details11111111111 : {0}",sq);
        Iterator domains = dObject.getRows(tableName1);
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
           Long sId = (Long) row.get("SITEID");
           if(row.get("REGIONID") != null){
                regionID = ((Long) row.get("REGIONID")).toString();
           }
           // Each row replaces bHash completely, so only the last row's details survive.
           bHash = fillCompleteSiteDetails(regionID, sId);
        }
        // The region is looked up by site id through SiteDefinition, not by regionID. siteId is
        // unboxed to long here, so a null siteId throws NullPointerException.
        String region = getRegionName(siteId);
        bHash.put("RegionName", region);
        // Null when no row matched or the site has no REGIONID.
        bHash.put("regionID", regionID);
        return bHash;
    }

    /**
     * rId is only copied into the result under "RegionID" and is never queried.
     */
    public HashMap fillCompleteSiteDetails (String rId, Long sId) throws Exception {
    
        String siteName = null;
        String desc     = null;
        String doorNumber = null;
        String street     = null;
        String landmark   = null;
        String city       = null;
        String postalCode = null;
        String state      = null;
        String country    = null;

        String[] columns = {"ORG_ID"};
        String[] columns1 = {"ORG_ID"};
        
        String[] columns2 = {"POSTALADDR_ID"};
        String[] columns3 = {"POSTALADDR_ID"};
        String[] sitecolumn = {"SITEID"}; 
        
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SDOrganization"));
        // Joins SITEID to SDOrganization's ORG_ID, so a site is found only when its id equals its
        // organization's id.
        Join join1  = new Join("SDOrganization","SiteDefinition",columns,sitecolumn,1);
        Join join2  = new Join("SDOrganization","SDOrgPostalAddr",columns1,columns,1);
        Join join3  = new Join("SDOrgPostalAddr","AaaPostalAddress",columns2,columns3,1);

        sqImpl.addSelectColumn(new Column("SDOrganization","*"));
        sqImpl.addSelectColumn(new Column("SDOrgPostalAddr","*"));
        sqImpl.addSelectColumn(new Column("AaaPostalAddress","*"));
        
        sqImpl.addJoin(join1);
        sqImpl.addJoin(join2);
        sqImpl.addJoin(join3);  
        
        sqImpl.setCriteria(new Criteria(new Column("SiteDefinition", "SITEID"),sId,0));
        
        
               
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        HashMap siteHash = new HashMap();
        if (compDO.containsTable("SDOrganization")) {
            Criteria c = null;
            Iterator rows = compDO.getRows("SDOrganization");
            // The last organization row's name and description are kept.
            while(rows.hasNext()){
                Row row = (Row) rows.next();
                Long org_id = (Long) row.get("ORG_ID");
                siteName = (String) row.get("NAME");
                desc     = (String) row.get("DESCRIPTION");
            }
            siteHash.put("siteName", siteName);
            siteHash.put("siteDesc", desc);
            siteHash.put("RegionID", rId);
        }
         if (compDO.containsTable("AaaPostalAddress")) {
            Criteria c = null;
            Iterator rows = compDO.getRows("AaaPostalAddress");
            while(rows.hasNext()){
                Row row = (Row) rows.next();
                doorNumber = (String) row.get("DOOR_NO");
                street     = (String) row.get("STREET");
                landmark   = (String) row.get("LANDMARK");
                city   = (String) row.get("CITY");
                postalCode   = (String) row.get("POSTALCODE");
                state   = (String) row.get("STATE");
                country   = (String) row.get("COUNTRY");
            }
            siteHash.put("doorNumber", doorNumber);
            siteHash.put("street", street);
            siteHash.put("landmark", landmark);
            siteHash.put("city", city);
            siteHash.put("postalCode", postalCode);
            siteHash.put("state", state);
            siteHash.put("country", country);
        }
         // The caller receives whatever map fillLevel1Details returns, not necessarily siteHash
         // itself.
         siteHash = fillLevel1Details(siteHash, sId);
         
         return siteHash;
    }
     /**
      * Returns the REGIONNAME for a region id, or null when no region matches.
      */
     public String getRegionNameForRegionId(long rId) throws Exception {
         
        String[] columns = {"REGIONID"};   
        String regionName = null;
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RegionDefinition"));
           sqImpl.addSelectColumn(new Column("RegionDefinition","REGIONNAME"));
           sqImpl.addSelectColumn(new Column("RegionDefinition","REGIONID"));
           sqImpl.setCriteria(new Criteria(new Column("RegionDefinition","REGIONID"),rId,0));
           DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
           if (compDO.containsTable("RegionDefinition")) {
            Criteria c = null;
            Iterator rows = compDO.getRows("RegionDefinition");
            while(rows.hasNext()){
                Row row = (Row) rows.next();
                Long compId = (Long) row.get("REGIONID");
                regionName = (String) row.get("REGIONNAME");
            }
        }        
       return regionName;
     }

     /**
      * Takes a site id and returns its region's name through the SiteDefinition join. It returns
      * null when the site has no matching region.
      */
     public String getRegionName(long sId) throws Exception {
                logger.log(Level.FINE, "Inside getRegionName() ");
        String[] columns = {"REGIONID"};   
        String regionName = null;
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RegionDefinition"));
        Join join  = new Join("RegionDefinition","SiteDefinition",columns,columns,1);
           sqImpl.addSelectColumn(new Column("RegionDefinition","REGIONNAME"));
           sqImpl.addSelectColumn(new Column("RegionDefinition","REGIONID"));
           sqImpl.addJoin(join);
           sqImpl.setCriteria(new Criteria(new Column("SiteDefinition","SITEID"),sId,0));
	   DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
           if (compDO.containsTable("RegionDefinition")) {
            Criteria c = null;
            Iterator rows = compDO.getRows("RegionDefinition");
            while(rows.hasNext()){
                Row row = (Row) rows.next();
                Long compId = (Long) row.get("REGIONID");
                regionName = (String) row.get("REGIONNAME");
            }
        }        
       return regionName;
     }
     
     /**
      * Same query as getRegionName but returns REGIONID as text, for example 4 becomes "4". It
      * returns null when nothing matches.
      */
     public String getRegionId(long sId) throws Exception {
                 logger.log(Level.FINE, "Inside getRegionId() ");
        String[] columns = {"REGIONID"};   
        String regionName = null;
        String regionId = null;
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RegionDefinition"));
        Join join  = new Join("RegionDefinition","SiteDefinition",columns,columns,1);
           sqImpl.addSelectColumn(new Column("RegionDefinition","REGIONNAME"));
           sqImpl.addSelectColumn(new Column("RegionDefinition","REGIONID"));
           sqImpl.addJoin(join);
           sqImpl.setCriteria(new Criteria(new Column("SiteDefinition","SITEID"),sId,0));
	   DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
           if (compDO.containsTable("RegionDefinition")) {
            Criteria c = null;
            Iterator rows = compDO.getRows("RegionDefinition");
            while(rows.hasNext()){
                Row row = (Row) rows.next();
                regionId = ((Long) row.get("REGIONID")).toString();
                regionName = (String) row.get("REGIONNAME");
            }
        }        
       return regionId;
     }

   /**
    * The query has no criteria, so only the first row of each table is read. Missing text fields
    * become "-", so callers can display values without null checks.
    */
   public HashMap getOrganizationDetails() throws Exception{  
       logger.log(Level.FINE, " Inside getOrganizationDetails()@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@2");
        String tableName1 = "AaaOrganization";
        SelectQuery sq1 = new SelectQueryImpl (new Table(tableName1));
        

        String[] AaaOrgId = {"ORG_ID"};
        String[] AaaDetId = {"ORG_ID"};
        Join join_sla1_pri0 = new Join("AaaOrganization", "AaaOrgDetail",AaaOrgId, AaaDetId,1);
        sq1.addJoin(join_sla1_pri0);

        String[] AaaOrgPostId = {"ORG_ID"};
        Join join_sla1_pri1 = new Join("AaaOrganization", "AaaOrgPostalAddr",AaaOrgId, AaaOrgPostId,1);
        sq1.addJoin(join_sla1_pri1);

        String[] AaaPostId = {"POSTALADDR_ID"};
        String[] AaaOrgPost_Id = {"POSTALADDR_ID"};
        Join join_sla1_pri2 = new Join("AaaOrgPostalAddr", "AaaPostalAddress",AaaOrgPost_Id, AaaPostId,1);
        sq1.addJoin(join_sla1_pri2);

        String[] AaaOrgConId = {"ORG_ID"};
        Join join_sla1_pri3 = new Join("AaaOrganization", "AaaOrgContactInfo",AaaOrgId, AaaOrgConId,1);
        sq1.addJoin(join_sla1_pri3);
       
        String[] AaaConId = {"CONTACTINFO_ID"};
        String[] AaaOrgCon_Id = {"CONTACTINFO_ID"};
        Join join_sla1_pri4 = new Join("AaaOrgContactInfo", "AaaContactInfo",AaaOrgCon_Id, AaaConId,1);
        sq1.addJoin(join_sla1_pri4);

        sq1.addSelectColumn(new Column("AaaOrganization", "*"));
        sq1.addSelectColumn(new Column("AaaOrgDetail", "*"));
        sq1.addSelectColumn(new Column("AaaOrgPostalAddr", "*"));
        sq1.addSelectColumn(new Column("AaaPostalAddress", "*"));
        sq1.addSelectColumn(new Column("AaaOrgContactInfo", "*"));
        sq1.addSelectColumn(new Column("AaaContactInfo", "*"));
       
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}",sq1);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);

        HashMap bHash = new HashMap();


        long orgID=0;
        String orgName= null;
        String orgDesc= null;        
        String orgLocation= null;        
        String orgCity= null;        
        String orgState= null;        
        String orgCountry= null;        
        String orgEmailID= null;        
        String orgFAX= null;        
        String orgURL= null;        
        String orgRes_no= null;        
	Row row = null;
        if (dObject.containsTable("AaaOrganization")) {
            logger.log(Level.FINE, "Values got from AaaOrganization table1111111111111111111111111"); 
            row = dObject.getFirstRow("AaaOrganization");
            // orgID stays 0 when ORG_ID is null. It is stored boxed as a Long.
            if(row.get("ORG_ID")!=null){ 
                orgID = Long.valueOf((Long)(row.get("ORG_ID"))).longValue();
            }
                orgName = (String) row.get("NAME");
                orgDesc = (String) row.get("DESCRIPTION");
                if(row.get("DESCRIPTION")==null)                {
                    orgDesc ="-";
                }   
                
                bHash.put("orgID", orgID);
                bHash.put("orgName", orgName);
                
                bHash.put("orgDesc", orgDesc);
        }
        // Cleared so a row from the previous table cannot leak into the next block.
        row=null;
        if (dObject.containsTable("AaaPostalAddress")) {
            logger.log(Level.FINE, "Values got from AAAPOSTALADDRESS table1111111111111111111111111"); 
            row = dObject.getFirstRow("AaaPostalAddress");
                orgLocation = (String) row.get("LOCATION");                
                if(row.get("LOCATION")==null)                {
                    orgLocation ="-";
                }
                orgCity = (String) row.get("CITY");
                if(row.get("CITY")==null)                {
                    orgCity ="-";
                }
                orgState = (String) row.get("STATE");
                if(row.get("STATE")==null)                {
                    orgState ="-";
                }
                orgCountry = (String) row.get("COUNTRY");
                if(row.get("COUNTRY")==null)                {
                    orgCountry ="-";
                }
                
                bHash.put("orgLocation", orgLocation);
                bHash.put("orgCity", orgCity);
                bHash.put("orgState", orgState);
                bHash.put("orgCountry", orgCountry);
                
        }
        if (dObject.containsTable("AaaContactInfo")) {
        logger.log(Level.FINE, "Values got from AAACONTACTINFO table1111111111111111111111111"); 
          row = dObject.getFirstRow("AaaContactInfo");
                orgEmailID = (String) row.get("EMAILID");
                logger.log(Level.FINE, "orgEmailID1111111111111111111111111",orgEmailID); 
                // Email and residence phone also treat an empty string or the literal text "null"
                // as missing, not only a null column.
                if(orgEmailID==null || orgEmailID=="" || orgEmailID.equals("") || orgEmailID.equals("null")){                
                    orgEmailID = "-";
                }
                orgFAX = (String) row.get("FAX");
                if(row.get("FAX")==null)                {
                    orgFAX ="-";
                }
                orgURL = (String) row.get("WEB_URL");
                if(row.get("WEB_URL")==null)                {
                    orgURL ="-";
                }
                orgRes_no = (String) row.get("RES_PHONE");
                logger.log(Level.FINE, "orgRes_no111111111111111111111111",orgRes_no); 
                if(orgRes_no==null || orgRes_no=="" || orgRes_no.equals("") || orgRes_no.equals("null")){
                    orgRes_no = "-";
                }
                
                bHash.put("orgEmailID", orgEmailID);
                bHash.put("orgFAX", orgFAX);
                bHash.put("orgURL", orgURL);
                bHash.put("orgRes_no", orgRes_no);
        }        
        return bHash;
    }

}
