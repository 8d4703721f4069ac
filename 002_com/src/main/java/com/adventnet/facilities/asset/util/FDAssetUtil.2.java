package com.adventnet.facilities.asset.util;

import com.adventnet.db.api.RelationalAPI;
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
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Lookup methods that query leased and owned space, sites, buildings,
 * floors, rooms, users and related reference tables.
 */
public class FDAssetUtil {

	private DBUtilities dbUtils;

    private static Logger logger;

    /**
     * Returns the getTotalLeasedArea
     * @return
     * @exception java.lang.Exception
     */
    public long getTotalLeasedArea()
    throws Exception
    {
        String tableName = "SDOrganization";
        long totalArea = 0l;
        try{
            SelectQuery sq = new SelectQueryImpl(new Table(tableName));
            String[] col1= {"SITEID"};
            String[] col2= {"ORG_ID"};
            String[] col3= {"SITEID"};
            String[] col6= {"BUILDINGID"};
            String[] col4= {"LEASEID"};
            String[] col5= {"LEASEID"};
            String[] col7= {"BUILDINGID"};

            Join join1  = new Join(tableName,"SiteDefinition",col2 , col1, 1);
            Join join2  = new Join("SiteDefinition","BuildingDefinition",col1 , col3, 1);
            Join join3  = new Join("BuildingDefinition","SpaceLeaseDefinition",col6 , col7, 1);
            Join join4  = new Join("SpaceLeaseDefinition","SpaceLeaseDetails",col4 , col5, 1);
            sq.addJoin(join1);
            sq.addJoin(join2);
            sq.addJoin(join3);
            sq.addJoin(join4);

            sq.addSelectColumn(new Column(tableName,"*"));
            sq.addSelectColumn(new Column("SiteDefinition","*"));
            sq.addSelectColumn(new Column("BuildingDefinition","*"));
            sq.addSelectColumn(new Column("SpaceLeaseDefinition","*"));
            sq.addSelectColumn(new Column("SpaceLeaseDetails","*"));

            Criteria c   = new Criteria(new Column("SiteDefinition","SITEID"),null,1);
            Criteria c1  = new Criteria(new Column("SpaceLeaseDefinition","LEASEID"),null,1);
            c = c.and(c1);

            Criteria c2  = new Criteria(new Column("SpaceLeaseDetails","LANDLORD_ID"),null,1);
            c = c.and(c2);
            Criteria c6  = new Criteria(new Column("SpaceLeaseDetails","LANDLORD_ID"),0,1); //No I18N
            c = c.and(c6);

            sq.setCriteria(c);

            // Every criterion above is joined with AND, so only rows passing all of them reach the
            // DataObject. An empty result returns 0 below.
            DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            Iterator rows = compDO.getRows("BuildingDefinition"); //No I18N
            if (compDO.isEmpty()){
                return totalArea;
            }
            if (compDO.containsTable("BuildingDefinition")){ //No I18N
                while(rows.hasNext()){
                    Row row = (Row)rows.next();
                    // A building whose BUILDINGAREA is null adds nothing. The sum is a plain long,
                    // so a total above Long.MAX_VALUE wraps without notice.
                    Long barea = (Long)row.get("BUILDINGAREA"); //No I18N
                    if(barea!=null){
                        totalArea+=barea;
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return totalArea;
    }

    /**
     * Returns the getTotalOwnedAndLeasedBuildings for total Leased and Owned
     * @param siteId
     * @return
     * @exception java.lang.Exception
     */
    public int getTotalOwnedAndLeasedBuildings(Long siteId)
    throws Exception
    {
        int totalCnt = 0;
        try{
            String tableName = "SDOrganization";
            SelectQuery sq = new SelectQueryImpl(new Table(tableName));
            String[] col1= {"SITEID"};
            String[] col2= {"ORG_ID"};
            String[] col3= {"SITEID"};
            String[] col6= {"BUILDINGID"};
            String[] col4= {"LEASEID"};
            String[] col5= {"LEASEID"};
            String[] col7= {"BUILDINGID"};

            Join join1  = new Join(tableName,"SiteDefinition",col2 , col1, 1);
            Join join2  = new Join("SiteDefinition","BuildingDefinition",col1 , col3, 1);
            Join join3  = new Join("BuildingDefinition","SpaceLeaseDefinition",col6 , col7, 1);
            Join join4  = new Join("SpaceLeaseDefinition","SpaceLeaseDetails",col4 , col5, 1);
            sq.addJoin(join1);
            sq.addJoin(join2);
            sq.addJoin(join3);
            sq.addJoin(join4);


            sq.addSelectColumn(new Column(tableName,"*"));
            sq.addSelectColumn(new Column("SiteDefinition","*"));
            sq.addSelectColumn(new Column("BuildingDefinition","*"));
            sq.addSelectColumn(new Column("SpaceLeaseDefinition","*"));
            sq.addSelectColumn(new Column("SpaceLeaseDetails","*"));

            Criteria c   = new Criteria(new Column("SiteDefinition","SITEID"),null,1);
            Criteria c1  = new Criteria(new Column("SpaceLeaseDefinition","LEASEID"),null,1);
            c = c.and(c1);
            // This filters on TENANT_ID, where getTotalLeasedArea filters on LANDLORD_ID. Apart
            // from that column, the joins and criteria match getTotalOwnedAndLeasedArea, plus the
            // siteId filter below.
            Criteria c2  = new Criteria(new Column("SpaceLeaseDetails","TENANT_ID"),null,1);
            c = c.and(c2);
            Criteria c6  = new Criteria(new Column("SpaceLeaseDetails","TENANT_ID"),0,1); //No I18N
            c = c.and(c6);
            Criteria c3  = new Criteria(new Column("SiteDefinition","SITEID"),siteId,0); //No I18N
            c = c.and(c3);

            sq.setCriteria(c);
            DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            Iterator rows = compDO.getRows("BuildingDefinition"); //No I18N
            if (compDO.isEmpty()){
                return totalCnt;
            }
            if (compDO.containsTable("BuildingDefinition")){ //No I18N
                while(rows.hasNext()){
                    Row row = (Row)rows.next();
                    // Only buildings with a non-null BUILDINGNAME are counted, so an unnamed
                    // building in the result adds nothing.
                    String bName = (String)row.get("BUILDINGNAME"); //No I18N

                    if(bName!=null){
                        totalCnt++;
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return totalCnt;
    }

    /**
     * Returns the getTotalOwnedAndLeasedArea
     * @return
     * @exception java.lang.Exception
     */
    public long getTotalOwnedAndLeasedArea()
    throws Exception
    {
        long totalArea = 0l;
        try{
            String tableName = "SDOrganization";
            SelectQuery sq = new SelectQueryImpl(new Table(tableName));
            String[] col1= {"SITEID"};
            String[] col2= {"ORG_ID"};
            String[] col3= {"SITEID"};
            String[] col6= {"BUILDINGID"};
            String[] col7= {"BUILDINGID"};
            String[] col4= {"LEASEID"};
            String[] col5= {"LEASEID"};

            Join join1  = new Join(tableName,"SiteDefinition",col2 , col1, 1);
            Join join2  = new Join("SiteDefinition","BuildingDefinition",col1 , col3, 1);
            Join join3  = new Join("BuildingDefinition","SpaceLeaseDefinition",col6 , col7, 1);
            Join join4  = new Join("SpaceLeaseDefinition","SpaceLeaseDetails",col4 , col5, 1);
            sq.addJoin(join1);
            sq.addJoin(join2);
            sq.addJoin(join3);
            sq.addJoin(join4);

            sq.addSelectColumn(new Column(tableName,"*"));
            sq.addSelectColumn(new Column("SiteDefinition","*"));
            sq.addSelectColumn(new Column("BuildingDefinition","*"));
            sq.addSelectColumn(new Column("SpaceLeaseDefinition","*"));
            sq.addSelectColumn(new Column("SpaceLeaseDetails","*"));

            // This uses the same criteria as getTotalOwnedAndLeasedBuildings without the siteId
            // restriction, so it sums area across all sites.
            Criteria c   = new Criteria(new Column("SiteDefinition","SITEID"),null,1);
            Criteria c1  = new Criteria(new Column("SpaceLeaseDefinition","LEASEID"),null,1);
            c = c.and(c1);
            Criteria c2  = new Criteria(new Column("SpaceLeaseDetails","TENANT_ID"),null,1);
            c = c.and(c2);
            Criteria c6  = new Criteria(new Column("SpaceLeaseDetails","TENANT_ID"),0,1); //No I18N
            c = c.and(c6);

            sq.setCriteria(c);
            DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            Iterator rows = compDO.getRows("BuildingDefinition"); //No I18N
            if (compDO.isEmpty()){
                return totalArea;
            }
            if (compDO.containsTable("BuildingDefinition")){ //No I18N
                while(rows.hasNext()){
                    Row row = (Row)rows.next();
                    Long barea = (Long)row.get("BUILDINGAREA"); //No I18N
                    if(barea!=null){
                        totalArea+=barea;
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return totalArea;
    }

    /**
     * Returns the getCorrespondingBuildingName
     * @param bId
     * @return
     * @exception java.lang.Exception
     */
    public String getCorrespondingBuildingName(Long bId)
    throws Exception
    {
        String tableName = "BuildingDefinition";
        SelectQuery sq3 = new SelectQueryImpl(new Table(tableName));
        sq3.addSelectColumn(new Column(tableName,"BUILDINGID"));
        sq3.addSelectColumn(new Column(tableName,"BUILDINGNAME"));
        Criteria c   = new Criteria(new Column(tableName,"BUILDINGID"),bId,0);
        sq3.setCriteria(c);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq3);
        Iterator domains = dObject.getRows(tableName); //No I18N
        String bName = null;
        // If several rows come back, the last one's name wins. If none match, null is returned.
        // Query failures propagate to the caller, since there is no catch here.
        while(domains.hasNext()){
            Row row = (Row)domains.next();
            bName = (String)row.get("BUILDINGNAME"); //No I18N
        }
        return bName;
    }

    /**
     * Returns the getCorrespondingFloorName
     * @param fId
     * @return
     * @exception java.lang.Exception
     */
    public String getCorrespondingFloorName(Long fId)
    throws Exception
    {
        String tableName = "FloorDefinition";
        SelectQuery sq3 = new SelectQueryImpl(new Table(tableName));
        sq3.addSelectColumn(new Column(tableName,"FLOORID"));
        sq3.addSelectColumn(new Column(tableName,"FLOORNAME"));
        Criteria c   = new Criteria(new Column(tableName,"FLOORID"),fId,0);
        sq3.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq3);
        Iterator domains = dObject.getRows(tableName); //No I18N
        String fName = null;
        // The last matching row's name is kept. The result is null when no FloorDefinition row has
        // this id.
        while(domains.hasNext()){
            Row row = (Row)domains.next();
            fName = (String)row.get("FLOORNAME"); //No I18N
        }
        return fName;
    }

    /**
     * Gets the sites of a region
     * @param regionID
     * @return
     * @exception java.lang.Exception
     */
    public java.util.HashMap getSites(Long regionID)
    throws Exception
    {
        java.sql.Connection conn = null;
        java.sql.Statement statement = null;
        String tableName = "SiteDefinition";  //No I18N
        RelationalAPI relapi = RelationalAPI.getInstance();
        java.util.HashMap tm = new java.util.HashMap();
        try{
            conn = relapi.getConnection();
            statement = conn.createStatement();
            // The left join to BuildingDefinition yields one row per building of a site. Because
            // the map is keyed by SITEID, those repeated rows collapse into one entry per site.
            String query = "select * from SiteDefinition LEFT JOIN SDOrganization ON SDOrganization.ORG_ID=SiteDefinition.SITEID LEFT JOIN BuildingDefinition ON BuildingDefinition.SITEID=SDOrganization.ORG_ID where SiteDefinition.REGIONID="+regionID+";"; //No I18N
            java.sql.ResultSet rst = statement.executeQuery(query);
            while(rst.next()){
                String siteName = rst.getString("NAME"); //No I18N
                // For a SQL NULL, ResultSet.getLong returns 0, so such a row would be stored under
                // key 0.
                Long siteId = rst.getLong("SITEID"); //No I18N
                tm.put(siteId,siteName);
            }
        }catch(Exception e){
            e.printStackTrace();
            return tm;
        }finally {
            // A failing close() here is not caught and leaves the method through the declared
            // Exception.
            if(conn!=null){
                conn.close();
            }
            if(statement!=null){
                statement.close();
            }
        }
        return tm;
    }

    /**
     * To check the user is supervisor or not
     * @param userId
     * @exception java.lang.Exception
     */
    public boolean isUserSupervisor(Long userId)
    throws Exception
    {
        String tableName = "HelpDeskCrew";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));

        sq.addSelectColumn(new Column(tableName,"*"));
        Criteria c   = new Criteria(new Column("HelpDeskCrew","TECHNICIANID"),userId,0);

        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tableName); //No I18N
        boolean result =false;
        // The result is true when at least one HelpDeskCrew row carries this TECHNICIANID with a
        // non-null value, and false when there are no rows.
        if (dObject.isEmpty()){
            return result;
        }
        while(domains.hasNext()){
            Row row = (Row)domains.next();
            Long id = (Long)row.get("TECHNICIANID"); //No I18N
            if(id!=null){
                result=true;
            }
        }
        return result;
    }

    /**
     * Gets the getLeasers details
     * @return
     * @exception java.lang.Exception
     */
    public Hashtable getLeasers()
    throws Exception
    {
        Hashtable leasers = new Hashtable();

        String tableName = "LandlordTenantInfo";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));

        sq.addSelectColumn(new Column(tableName,"ID"));

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tableName); //No I18N
        String name = null;
        Criteria c = null;

        if (dObject.isEmpty()){
            return leasers;
        }
        // This issues one extra query per LandlordTenantInfo row to resolve its name, so cost
        // grows with the number of rows.
        while(domains.hasNext()){
            Row row = (Row)domains.next();
            Long id = (Long)row.get("ID"); //No I18N
            name = getLandlordOrTenantName(id);
            // Hashtable rejects null values. An id with no matching AaaOrganization name therefore
            // makes put throw NullPointerException, which aborts the whole call.
            leasers.put(id,name);
        }
        return leasers;
    }

    /**
     * Gets the getLandlordOrTenantName details
     * @param id
     * @return
     * @exception java.lang.Exception
     */
    public String getLandlordOrTenantName(Long id)
    throws Exception
    {
        String name = null;
        String[] columns = {"ORG_ID"};
        String[] lcolumn = {"ID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("AaaOrganization"));
        // AaaOrganization.ORG_ID is matched to LandlordTenantInfo.ID, so landlords and tenants are
        // looked up as organizations.
        Join join = new Join("AaaOrganization","LandlordTenantInfo",columns,lcolumn,1);
        sqImpl.addSelectColumn(new Column("AaaOrganization","NAME"));
        sqImpl.addSelectColumn(new Column("AaaOrganization","ORG_ID"));
        sqImpl.addJoin(join);
        sqImpl.setCriteria(new Criteria(new Column("LandlordTenantInfo","ID"),id,0));
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(compDO.containsTable("AaaOrganization")){
            Criteria c = null;
            Iterator rows = compDO.getRows("AaaOrganization");
            // The last row's NAME is kept. The result stays null when the id has no matching
            // organization.
            while(rows.hasNext()){
                Row row = (Row) rows.next();
                name = (String)row.get("NAME");
            }

        }
        return name;

    }

    /**
     * Gets the getAllSites details
     * @return
     * @exception java.lang.Exception
     */
    public Hashtable getAllSites()
    throws Exception
    {
        String tableName = "SiteDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));

        sq.addSelectColumn(new Column(tableName,"SITEID"));
        sq.addSelectColumn(new Column(tableName,"REGIONID"));

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tableName); //No I18N
        String siteName = null;
        Hashtable sHash = new Hashtable();

        if (dObject.isEmpty()){
            return sHash;
        }
        // This runs one getSiteNameForSiteID query per site, so cost grows with the site count.
        while(domains.hasNext()){
            Row row = (Row)domains.next();
            Long sId = (Long)row.get("SITEID"); //No I18N
            siteName = getSiteNameForSiteID(sId);
            // Hashtable.put throws NullPointerException on a null name, so a site with no
            // SDOrganization row ends the call with that exception.
            sHash.put(sId, siteName);
        }
        return sHash;

    }

    /**
     * Gets the getSiteNameForSiteID details
     * @param sId
     * @return
     * @exception java.lang.Exception
     */
    public String getSiteNameForSiteID(Long sId)
    throws Exception
    {
        String siteName = null;
        String[] columns = {"ORG_ID"};
        String[] sitecolumn = {"SITEID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SDOrganization"));
        // The site's display name comes from SDOrganization, whose ORG_ID equals
        // SiteDefinition.SITEID.
        Join join = new Join("SDOrganization","SiteDefinition",columns,sitecolumn,1);
        sqImpl.addSelectColumn(new Column("SDOrganization","NAME"));
        sqImpl.addSelectColumn(new Column("SDOrganization","ORG_ID"));
        sqImpl.addJoin(join);
        sqImpl.setCriteria(new Criteria(new Column("SiteDefinition","SITEID"),sId,0));
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(compDO.containsTable("SDOrganization")){ //No I18N
            Criteria c = null;
            Iterator rows = compDO.getRows("SDOrganization"); //No I18N
            // The last row's NAME wins. The result is null when no organization shares this
            // SITEID.
            while(rows.hasNext()){
                Row row = (Row) rows.next();
                siteName = (String)row.get("NAME"); //No I18N
            }

        }
        return siteName;
    }

    /**
     * Gets the getAllSites details
     * @param regionID
     * @return
     * @exception java.lang.Exception
     */
    public TreeMap getAllSites(Long regionID)
    throws Exception
    {
        logger.log(Level.FINE,"SelectQuery to fetch region details : {0}",regionID);

        String tableName = "SiteDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));

        sq.addSelectColumn(new Column(tableName,"SITEID"));

        // regionID is unboxed here, so a null regionID throws NullPointerException before any
        // query runs.
        Criteria c   = new Criteria(new Column("SiteDefinition","REGIONID"),new Long(regionID.longValue()),0);

        sq.setCriteria(c);
        logger.log(Level.FINE,"SelectQuery to fetch site details : {0}",sq);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        // Entries are ordered by AlphabeticSortImpl applied to the SITEID keys rather than by
        // insertion order.
        TreeMap tm = new TreeMap(new AlphabeticSortImpl());

        // With no site in the region, an empty, already-ordered map is returned.
        if (dObject.isEmpty()){
            return tm;
        }
        Iterator domains = dObject.getRows(tableName); //No I18N
        String siteName = null;
        while(domains.hasNext()){
            Row row = (Row)domains.next();
            Long domainId = (Long)row.get("SITEID"); //No I18N
            // This is one name lookup query per site in the region.
            siteName = getSiteNameForSiteID(domainId);

            tm.put(domainId, siteName);

        }
        logger.log(Level.FINE,"tm:::::::::::::::::: {0}",tm);
        return tm;

    }

    /**
     * Gets the getAllResources details
     * @return
     * @exception java.lang.Exception
     */
    public Hashtable getAllResources()
    throws Exception
    {

        Hashtable resource = new Hashtable();
        // The freshly created Hashtable above is replaced by the one returned here. The same
        // pattern repeats in the lookups below.
        resource   = dbUtils.getKeyValueListAsHashtable("ComponentType", null, "COMPONENTTYPEID","COMPONENTTYPENAME");
        return resource;
    }

    /**
     * Gets the getRoomTypeForRoom
     * @return
     * @exception java.lang.Exception
     */
    public ArrayList getRoomTypeForRoom()
    throws Exception
    {
        String tableName = "RoomType";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName,"ROOMTYPEID"));
        sq.addSelectColumn(new Column(tableName,"ROOMTYPENAME"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        ArrayList arrayList = new ArrayList();
        CommonListForm f=new CommonListForm();
        Iterator domains = dObject.getRows(tableName); //No I18N
        // The result follows the DataObject's row order. No sorting is applied here.
        while(domains.hasNext()){
            Row row = (Row)domains.next();
            Long roomTypeId = (Long)row.get("ROOMTYPEID"); //No I18N
            String name = (String)row.get("ROOMTYPENAME"); //No I18N
            f=new CommonListForm();
            f.setName(name);
            // A row with a null ROOMTYPEID makes toString() throw NullPointerException.
            f.setId(roomTypeId.toString());

            arrayList.add(f);
        }
        return arrayList;

    }

    /**
     * Gets the getAllRoomTypes details
     * @return
     * @exception java.lang.Exception
     */
    public Hashtable getAllRoomTypes()
    throws Exception
    {

        Hashtable roomTypes = new Hashtable();
        roomTypes   = dbUtils.getKeyValueListAsHashtable("RoomType", null, "ROOMTYPEID","ROOMTYPENAME");
        return roomTypes;
    }

    /**
     * Gets the getAllRoomCategory details
     * @return
     * @exception java.lang.Exception
     */
    public Hashtable getAllRoomCategory()
    throws Exception
    {

        Hashtable roomCatgHash = new Hashtable();
        roomCatgHash   = dbUtils.getKeyValueListAsHashtable("RoomCategory", null, "ROOMCATEGORYID","ROOMCATEGORYNAME");
        return roomCatgHash;
    }

    /**
     * Gets the getNotificationTypes
     * @return
     * @exception java.lang.Exception
     */
    public Hashtable getNotificationTypes()
    throws Exception
    {

        Hashtable notificationType = new Hashtable();
        notificationType   = dbUtils.getKeyValueListAsHashtable("NotifyTypeDef", null, "NOTIFYTYPEID","NOTIFYTYPENAME");
        return notificationType;
    }

    /**
     * Gets the getAllUsers details
     * @return
     * @exception java.lang.Exception
     */
    public Hashtable getAllUsers()
    throws Exception
    {
        Hashtable allUsersHash = new Hashtable();
        try{
            String tableName = "AaaUser";
            SelectQuery sq = new SelectQueryImpl(new Table(tableName));
            String[] column = {"USER_ID"};
            String[] column1 = {"USERID"};
            Join join=new Join(tableName,"SDUser",column,column1,1);
            sq.addJoin(join);
            sq.addSelectColumn(new Column(tableName,"USER_ID"));
            sq.addSelectColumn(new Column(tableName,"FIRST_NAME"));
            // Only users whose SDUser.STATUS equals "ACTIVE" are included.
            sq.setCriteria(new Criteria(new Column("SDUser","STATUS"), "ACTIVE",0));
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            String userIdList = null;
            if(dObject.containsTable(tableName)){
              Iterator domains = dObject.getRows(tableName);
              while(domains.hasNext()){
                   Row row = (Row)domains.next();
                   Long id = (Long)row.get("USER_ID");
                   String name = (String)row.get("FIRST_NAME");
                   // A null FIRST_NAME or USER_ID makes Hashtable.put throw. The catch below logs
                   // it and returns only the users added so far.
                   allUsersHash.put(id,name);
                }
            }
        }catch(Exception e){
            // Failures are logged at SEVERE and never rethrown, so callers get a possibly partial
            // or empty map.
            logger.log(Level.SEVERE ,"Exception occured while getting user details::::::e = {0}",e);
        }
        return allUsersHash;
    }

    }
