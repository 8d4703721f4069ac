package com.adventnet.facilities.asset.util;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.MetaDataAccess;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDAssetUtil {

    private static Logger logger;

    /**
     * This method creates a new Dynamic Table
     */

    private void createDynamicTable(String moduleName, TableDefinition tableDefinition) throws DataAccessException, SQLException {
        // Checks run before anything is created: the module must have a data dictionary, the
        // definition must validate, and it needs a primary key and at least one column. Any
        // failure throws before the physical table exists.
        try{
            DataDictionary dd = MetaDataUtil.getDataDictionary(moduleName);
            List columnList = tableDefinition.getColumnList();
            if(dd == null){
                throw new DataAccessException("No such module exists :: " + moduleName);
            }
            MetaDataAccess.validateTableDefinition(tableDefinition);
            if (tableDefinition.getPrimaryKey() == null || columnList == null || columnList.size() == 0) {
                throw new DataAccessException("Table cannot be created without PrimaryKey or without columns");
            }
            // The physical table is created before the definition is registered with MetaDataUtil.
            // A failure while creating the table therefore leaves nothing registered.
            createTheTable(moduleName, tableDefinition);
            MetaDataUtil.addTableDefinition(moduleName,tableDefinition);
        }
        catch(MetaDataException me){
            // MetaDataException is rethrown as DataAccessException, keeping the original as the
            // cause, so callers only handle the declared exception types.
            throw new DataAccessException(me.getMessage(),me);
        }
    }

    /**
     * Returns WTNAME for the given WTID, or null if no row matches. If several rows match, the
     * last one read wins.
     */
    public String getWTName(Long WTID) throws Exception {
        Iterator rows = null;
        Criteria c = null;
        HashMap columnHashMap = new HashMap();
        String WTName = null;
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("WorkTradeDefinition"));
        sqImpl.addSelectColumn(new Column("WorkTradeDefinition", "*"));
        sqImpl.setCriteria(new Criteria(new Column("WorkTradeDefinition", "WTID"), WTID, 0));
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (compDO.containsTable("WorkTradeDefinition")) {
            logger.log(Level.FINE, "compDO contains WorkTradeDefinition Table");
            // Iterate through the CompDO for work trade details
            rows = compDO.getRows("WorkTradeDefinition");
            while(rows.hasNext()){
                Row row = (Row)rows.next();
                WTName = (String)row.get("WTNAME");
            }
        }
        logger.log(Level.FINE, "WTName {0}:"+WTName);
        return WTName;
    }
    /**
     * Returns the work trade name of the craft person whose USERID is uId, by joining
     * CraftPersonDefinition to WorkTradeDefinition on WTID. Returns null when nothing matches, and
     * the last row wins when several do.
     */
    public String getWTForCraftPerson(Long uId) throws Exception {
        Iterator rows = null;
        Criteria c = null;
        HashMap columnHashMap = new HashMap();
        String WTName = null;
        Long WTID=null;
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("CraftPersonDefinition"));
        String[] columns          = {"WORKORDERID"};
        String[] columns2          = {"WTID"};
        String[] WorkTradeDefinitioncolumn          = {"WTID"};
        Join join1 = new Join("CraftPersonDefinition", "WorkTradeDefinition", columns2, WorkTradeDefinitioncolumn, 1);
        sqImpl.addSelectColumn(new Column("WorkTradeDefinition", "*"));
        sqImpl.addJoin(join1);
        sqImpl.setCriteria(new Criteria(new Column("CraftPersonDefinition", "USERID"), uId, 0));
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (compDO.containsTable("WorkTradeDefinition")) {
            logger.log(Level.FINE, "compDO contains WorkTradeDefinition Table");
            // Iterate through the CompDO for work trade details
            rows = compDO.getRows("WorkTradeDefinition");
            while(rows.hasNext()){
                Row row = (Row)rows.next();
                WTName = (String)row.get("WTNAME");
                WTID  = (Long)row.get("WTID");
            }
        }
        logger.log(Level.FINE, "WTName {0}:"+WTName);
        return WTName;
    }
    /**
     * Builds a four-entry row: index 0 is the localized "total" label, and indexes 1 to 3 are the
     * unowned request counts in the user's site for status IDs 1, 2 and 3. Callers depend on these
     * positions.
     */
    public ArrayList getTotalCount(HttpServletRequest request)throws Exception
    {
        ArrayList columnTotalCount=new ArrayList();
        ArrayList StatusIds=new ArrayList();
        columnTotalCount.add(0, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.FDAssetUtil.total"));
        StatusIds=getStatusIDs(request);
        // An entry can be null when its count query fails, because getUnassigendReqInSite returns
        // null in that case.
        columnTotalCount.add(1,getUnassigendReqInSite(request,1L));
        columnTotalCount.add(2,getUnassigendReqInSite(request,2L));
        columnTotalCount.add(3,getUnassigendReqInSite(request,3L));
        return columnTotalCount;
    }
    /**
     * The userID argument is always replaced by the logged-in user's ID, so the value passed in is
     * ignored. statusID must be non-null, because comparing it with 3 unboxes it.
     */
    public Long getStatusCountForSPWithoutCP(HttpServletRequest request,Long statusID, Long userID,boolean unAssigned)throws Exception
    {
        Long cnt=null;
        userID = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
        RelationalAPI relapi = RelationalAPI.getInstance();
        Connection conn = relapi.getConnection();
        Statement statement = conn.createStatement();
        try{
            String query=null;
            if(unAssigned){
                HashMap UserSiteDetails=getSiteForUser(request);
                Long SiteID=(Long)UserSiteDetails.get("siteID");
                // For status 3 the query does not filter on STATUSID 3. It counts overdue rows
                // (ISOVERDUE '1') with STATUSID '1' instead.
                if(!(statusID==3)){
                    // Counts work orders in this status owned by the user that are also in
                    // CP_WORKORDERSTATES, assigned to an ACTIVE craft person whose supervisor is
                    // that same owner.
                    query="Select count(*) from WORKORDERSTATES ws join WORKORDER wo on wo.WORKORDERID=ws.WORKORDERID  and ws.STATUSID ="+statusID+" and ws.OWNERID="+userID+" join CP_WORKORDERSTATES cpws on ws.WORKORDERID=cpws.WORKORDERID join CRAFTPERSONDEFINITION cp on cp.USERID=cpws.CRAFTPERSONID and cp.STATUS='ACTIVE' and cp.SUPERVISORID=ws.OWNERID;";
                }else{
                    query="Select count(*) from WORKORDERSTATES ws join WORKORDER wo on wo.WORKORDERID=ws.WORKORDERID and ws.OWNERID="+userID+" join CP_WORKORDERSTATES cpws on ws.WORKORDERID=cpws.WORKORDERID join CRAFTPERSONDEFINITION cp on cp.USERID=cpws.CRAFTPERSONID and cp.STATUS='ACTIVE' and  cp.SUPERVISORID=ws.OWNERID and ws.ISOVERDUE='1' and ws.STATUSID='1';";
                }
            }
            ResultSet rst=statement.executeQuery(query);
            while(rst.next())
                cnt=rst.getLong(1);
            // The result is the user's total for this status minus the craft-person-assigned
            // count, taken as an absolute value. For example, 10 total and 4 assigned gives 6, and
            // 3 total and 5 assigned gives 2.
            long SupCount=getStatusCountForSP(request,statusID, userID,false);
            cnt=SupCount-cnt;
            if(cnt<0)
                cnt=cnt*-1;
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if (conn != null) {
                conn.close();
            }
            if (statement != null) {
                statement.close();
            }
        }
        return cnt;
    }
    /**
     * Counts work orders with no owner (OWNERID IS NULL) whose requester's USERLOCATION is in the
     * logged-in user's site. The site comes from the "siteID" entry of getSiteForUser.
     */
    public Long getUnassigendReqInSite(HttpServletRequest request,Long statusID)throws Exception{
        Long cnt=null;
        Long userID = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
        RelationalAPI relapi = RelationalAPI.getInstance();
        Connection conn = relapi.getConnection();
        Statement statement = conn.createStatement();
        try{
            HashMap UserSiteDetails=getSiteForUser(request);
            Long SiteID=(Long)UserSiteDetails.get("siteID");
            String query=null;
            // statusID must be non-null, because the comparison with 3 unboxes it. Status 3 is
            // counted as overdue rows with STATUSID '1', mirroring getStatusCountForSPWithoutCP.
            if(!(statusID==3)){
                query="Select count(*) from WORKORDERSTATES ws join WORKORDER wo on wo.WORKORDERID=ws.WORKORDERID and ws.OWNERID is NULL and ws.STATUSID="+statusID+" join USERLOCATION r on wo.REQUESTERID=r.USERID and r.SITEID="+SiteID+";";
            }
            else{
                query="Select count(*) from WORKORDERSTATES ws join WORKORDER wo on wo.WORKORDERID=ws.WORKORDERID and ws.OWNERID is NULL join USERLOCATION r on wo.REQUESTERID=r.USERID and r.SITEID="+SiteID+" and ws.ISOVERDUE='1' and ws.STATUSID='1';";
            }
            ResultSet rst=statement.executeQuery(query);
            // count(*) with no GROUP BY yields exactly one row. So cnt stays null only when the
            // query throws.
            while(rst.next()){
                cnt=rst.getLong(1);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }finally{
            if (conn != null) {
                conn.close();
            }
            if (statement != null) {
                statement.close();
            }
        }
        return cnt;
    }
    /**
     * Returns every building that shares a SITEID with the resource's location, keyed by
     * BUILDINGID. The result is an empty table when none match.
     */
    public Hashtable getBuildHashForResource(Long resID) throws Exception {
        logger.log(Level.FINE, "SelectQuery to fetch Buildings for Resource details : {0}", resID);
        Hashtable buildings = new Hashtable();
        String tableName = "ResourceLocation";
        SelectQuery sq = (SelectQuery) new SelectQueryImpl(new Table(tableName));
        Join join1 = null;
        String[] lcolumn1 = {"SITEID"};
        join1 = new Join(tableName, "BuildingDefinition", lcolumn1, lcolumn1, 1);
        sq.addJoin(join1);
        sq.addSelectColumn(new Column(tableName, "*"));
        sq.addSelectColumn(new Column("BuildingDefinition", "*"));
        Criteria c = new Criteria(new Column("ResourceLocation", "RESOURCEID"), resID, 0);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows("BuildingDefinition");
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            String bName = (String) row.get("BUILDINGNAME");
            Long bId = (Long) row.get("BUILDINGID");
            // Hashtable rejects null keys and values, so every joined building needs a non-null
            // BUILDINGID and BUILDINGNAME.
            buildings.put(bId,bName);
        }
        return buildings;
    }
    public SelectQuery getSelectQueryForLeaseListView() throws Exception{
        logger.log(Level.FINE, "inside getSelectQueryForLeaseListView Before getting SelectQuery");
        SelectQuery sqImpl = null;
        String[] columns1 ={"LEASEID"};
        sqImpl = new SelectQueryImpl(new Table("SpaceLeaseDetails"));
        Join join1 =new Join("SpaceLeaseDetails", "SpaceLeaseDefinition", columns1,columns1,  1);
        String[] columns2 = {"BUILDINGID"};
        String[] columns3 = {"STATUSID"};
        Join join2 =null;
        Join join3 =null;

        join2 =new Join("SpaceLeaseDetails", "SpaceLeaseStatus", columns3,columns3,  1);

        sqImpl.addSelectColumn(new Column("SpaceLeaseDetails", "*"));
        sqImpl.addJoin(join1);
        sqImpl.addJoin(join2);
        sqImpl.addSelectColumn(new Column("SpaceLeaseDefinition", "LEASENAME","LeaseName"));
        sqImpl.addSelectColumn(new Column("SpaceLeaseDetails", "LEASEID","LeaseID"));
        sqImpl.addSelectColumn(new Column("SpaceLeaseDetails", "START_DATE","FromDate"));
        sqImpl.addSelectColumn(new Column("SpaceLeaseDetails", "END_DATE","ToDate"));

        sqImpl.addSelectColumn(new Column("SpaceLeaseStatus", "STATUSNAME","Status"));
        // The LeaseType and Person columns both carry LEASEID. This is the key used by the maps
        // that getleaseHash builds for "leaseType" and "leasePerson".
        sqImpl.addSelectColumn(new Column("SpaceLeaseDetails", "LEASEID","LeaseType"));
        sqImpl.addSelectColumn(new Column("SpaceLeaseDetails", "LEASEID","Person"));
        logger.log(Level.FINE, "SelectQuery framed for fetching LeaseListView view : {0}",sqImpl);
        // The query returned is the one produced by getModifiedQuery, not sqImpl itself.
        SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sqImpl);
        RelationalAPI.getInstance().getSelectSQL(qry);
        return qry;
    }
    /**
     * leaseFor must be "leaseType" or "leasePerson". Any other value leaves the map empty, and
     * null throws.
     */
    public HashMap getleaseHash(String leaseFor) throws Exception {
        String tableName = "SpaceLeaseDetails";
        String LeaseType=null;
        HashMap leaseHash = new HashMap();
        SelectQuery sqImpl = (SelectQuery) new SelectQueryImpl(new Table(tableName));
        sqImpl.addSelectColumn(new Column("SpaceLeaseDetails","*"));
        logger.log(Level.FINE, "in getleaseHash() : {0}",sqImpl);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(dObject.isEmpty()){
            return leaseHash;
        }
        Iterator domains = dObject.getRows("SpaceLeaseDetails");
        // Each lease costs extra queries: two for the type, or one for the person. Duplicate
        // LEASEID rows just overwrite the same key.
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            Long lid = (Long) row.get("LEASEID");

            if(leaseFor.equals("leaseType")){
                leaseHash.put(lid , getleaseType(lid));
            }else if(leaseFor.equals("leasePerson")){
                leaseHash.put(lid,getleasePerson(lid));
            }
        }
        logger.log(Level.FINE, "in leaseHash::::::::: {0}",leaseHash);
        return leaseHash;
    }
    /**
     * Precedence is "Owned & Leased", then "Leased", then "Owned". "Owned" is the fallback
     * whenever neither check finds a row.
     */
    public String getleaseType(Object leaseId) throws Exception {
        logger.log(Level.FINE, "in getleaseType() leaseId::::::::: " +leaseId);
        String tableName = "SpaceLeaseDetails";
        String LeaseType=null;
        boolean CheckForLeased=checkleaseType(leaseId,"Leased");
        boolean CheckOwned_Leased=checkleaseType(leaseId,"Owned_Leased");

        logger.log(Level.FINE, "CheckForLeased:::::::: {0}"+CheckForLeased);
        logger.log(Level.FINE, "CheckOwned_Leased:::::::: {0}"+CheckOwned_Leased);
        if(CheckOwned_Leased){
            LeaseType="Owned & Leased";
        }else if(CheckForLeased){
            LeaseType="Leased";
        }else{
            LeaseType="Owned";
        }
        return LeaseType;
    }
    /**
     * Joins AaaOrganization twice under aliases: A1 through TENANT_ID and A2 through LANDLORD_ID.
     * The aliases keep the two organization rows apart.
     */
    public boolean checkleaseType(Object leaseId, String type) throws Exception {
        logger.log(Level.FINE, "in checkleaseType() leaseId::::::::: {0}"+leaseId);
        logger.log(Level.FINE, "type:::::::::{0} "+type);
        String tableName = "SpaceLeaseDetails";
        Criteria c=null;
        String LeaseType=null;
        SelectQuery sqImpl = (SelectQuery) new SelectQueryImpl(new Table(tableName));
        String[] columns = {"ORG_ID"};
        String[] tcolumn = {"TENANT_ID"};
        String[] lcolumn = {"LANDLORD_ID"};
        Join join1 = new Join(tableName, "AaaOrganization", tcolumn, columns,tableName,"A1",  1);
        Join join2 = new Join(tableName, "AaaOrganization", lcolumn, columns,tableName,"A2",  1);
        sqImpl.addJoin(join1);
        sqImpl.addJoin(join2);
        sqImpl.addSelectColumn(new Column("A1", "*"));
        sqImpl.addSelectColumn(new Column("A2", "*"));
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sqImpl);

        c = new Criteria(new Column("SpaceLeaseDetails", "LEASEID"), leaseId, 0);
        Criteria c1=null;
        // "Owned_Leased" requires the tenant to match A1, and "Leased" requires the landlord to
        // match A2. Callers pass only these two values.
        if(type.equals("Owned_Leased")){
            c1= new Criteria(new Column("SpaceLeaseDetails", "TENANT_ID") , new Column("A1","ORG_ID") , 0);
        }else if(type.equals("Leased")){
            c1= new Criteria(new Column("SpaceLeaseDetails", "LANDLORD_ID") , new Column("A2","ORG_ID") , 0);
        }
        c=c.and(c1);
        sqImpl.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        // Any returned row counts as a match. Only an empty result gives false.
        if(dObject.isEmpty()){
            return false;
        }
        return true;
    }
    /**
     * Returns "-" when neither organization has a NAME.
     */
    public String getleasePerson(Object leaseId) throws Exception {
        logger.log(Level.FINE, "in getleasePerson() leaseId:::::::::{0} ",leaseId);
        Iterator rows=null;
        String tableName = "SpaceLeaseDetails";
        Criteria c=null;
        String Name="-";
        SelectQuery sqImpl = (SelectQuery) new SelectQueryImpl(new Table(tableName));
        String[] columns = {"ORG_ID"};
        String[] tcolumn = {"TENANT_ID"};
        String[] lcolumn = {"LANDLORD_ID"};
        Join join1 = new Join(tableName, "AaaOrganization", tcolumn, columns,tableName,"A1",  1);
        Join join2 = new Join(tableName, "AaaOrganization", lcolumn, columns,tableName,"A2",  1);
        sqImpl.addJoin(join1);
        sqImpl.addJoin(join2);
        sqImpl.addSelectColumn(new Column("A1", "*"));
        sqImpl.addSelectColumn(new Column("A2", "*"));

        c = new Criteria(new Column("SpaceLeaseDetails", "LEASEID"), leaseId, 0);

        sqImpl.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sqImpl);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(dObject.containsTable("A1")){
            rows =dObject.getRows("A1");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                if(row.get("NAME") != null){
                    Name =(String)row.get("NAME");
                }
            }
        }

        // A2 (the landlord) is read after A1 (the tenant), so a non-null landlord name replaces
        // the tenant name. Within each alias, the last non-null NAME wins.
        if(dObject.containsTable("A2")){
            rows =dObject.getRows("A2");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                if(row.get("NAME") != null){
                    Name =(String)row.get("NAME");
                }
            }
        }
        logger.log(Level.FINE, "Name::::::::: {0}",Name);
        return Name;
    }
    /**
     * Maps every BUILDINGID to its lease type string from getleaseTypeForBuilding. The map is
     * empty when there are no buildings. Each building adds two more queries.
     */
    public HashMap getleaseStatusHash() throws Exception {
        logger.log(Level.FINE, "SelectQuery to fetch Building details : {0}");
        String tableName = "BuildingDefinition";
        SelectQuery sq = (SelectQuery) new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "BUILDINGID"));
        sq.addSelectColumn(new Column(tableName, "BUILDINGNAME"));

        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        HashMap leaseHash=new HashMap();
        if(dObject.isEmpty()){
            return leaseHash;
        }
        Iterator domains = dObject.getRows(tableName);
        while(domains.hasNext()){
            Row row = (Row) domains.next();
            String domainName = (String) row.get("BUILDINGNAME");
            Long bId = (Long) row.get("BUILDINGID");
            leaseHash.put(bId,getleaseTypeForBuilding(bId));
        }


        return leaseHash;
    }
    /**
     * Uses the same precedence as getleaseType: "Owned & Leased", then "Leased", then "Owned".
     */
    public String getleaseTypeForBuilding(Long bId) throws Exception {
        logger.log(Level.FINE, "in getleaseType() bId::::::::: "+bId);
        String LeaseType=null;
        boolean CheckForLeased=checkBuildingleaseType(bId,"Leased");
        boolean CheckOwned_Leased=checkBuildingleaseType(bId,"Owned_Leased");

        logger.log(Level.FINE, "CheckForLeased:::::::: {0}"+CheckForLeased);
        logger.log(Level.FINE, "CheckOwned_Leased:::::::: {0}"+CheckOwned_Leased);
        if(CheckOwned_Leased){
            LeaseType="Owned & Leased";
        }else if(CheckForLeased){
            LeaseType="Leased";
        }else{
            LeaseType="Owned";
        }
        return LeaseType;
    }
    public boolean checkBuildingleaseType(Object bId, String type) throws Exception {
        logger.log(Level.FINE, "in checkBuildingleaseType() bId::::::::: {0}"+bId);
        logger.log(Level.FINE, "type:::::::::{0} "+type);

        String tableName = "BuildingDefinition";
        String LeaseType=null;
        SelectQuery sqImpl = (SelectQuery) new SelectQueryImpl(new Table(tableName));
        String[] columns = {"ORG_ID"};
        String[] bColumn = {"BUILDINGID"};
        String[] leaseColumn = {"LEASEID"};
        String[] tcolumn = {"TENANT_ID"};
        String[] lcolumn = {"LANDLORD_ID"};

        // The chain runs BuildingDefinition, then SpaceLeaseDefinition on BUILDINGID, then
        // SpaceLeaseDetails on LEASEID, then the two AaaOrganization aliases. A building therefore
        // matches through any of its leases.
        Join join1 = new Join(tableName, "SpaceLeaseDefinition", bColumn, bColumn,  1);
        Join join2 = new Join("SpaceLeaseDefinition", "SpaceLeaseDetails", leaseColumn, leaseColumn,  1);
        Join join3 = new Join("SpaceLeaseDetails", "AaaOrganization", tcolumn, columns,"SpaceLeaseDetails","A1",  1);
        Join join4 = new Join("SpaceLeaseDetails", "AaaOrganization", lcolumn, columns,"SpaceLeaseDetails","A2",  1);


        sqImpl.addJoin(join1);
        sqImpl.addJoin(join2);
        sqImpl.addJoin(join3);
        sqImpl.addJoin(join4);
        sqImpl.addSelectColumn(new Column("A1", "*"));
        sqImpl.addSelectColumn(new Column("A2", "*"));
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sqImpl);

        Criteria c = new Criteria(new Column("BuildingDefinition", "BUILDINGID"), bId, 0);
        Criteria c1=null;
        // Type rules match checkleaseType: "Owned_Leased" tests the tenant through A1, and
        // "Leased" tests the landlord through A2.
        if(type.equals("Owned_Leased")){
            c1= new Criteria(new Column("SpaceLeaseDetails", "TENANT_ID") , new Column("A1","ORG_ID") , 0);
        }else if(type.equals("Leased")){
            c1= new Criteria(new Column("SpaceLeaseDetails", "LANDLORD_ID") , new Column("A2","ORG_ID") , 0);
        }
        c=c.and(c1);
        sqImpl.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(dObject.isEmpty()){
            return false;
        }
        return true;
    }
}
