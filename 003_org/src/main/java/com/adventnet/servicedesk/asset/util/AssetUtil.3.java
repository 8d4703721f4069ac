package com.adventnet.servicedesk.asset.util;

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
import com.adventnet.servicedesk.asset.discovery.NetworkDiscoveryThread;
import com.adventnet.servicedesk.asset.discovery.NodeDiscovery;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Lookups of sites, departments, workstations, vendors and models for the asset module; several
 * results are cached under fixed keys tied to the listed tables.
 */
public class AssetUtil {

    private static Logger logger;
    private DBUtilities dbUtils;
    /**
     * Returns the departments of the given sites that are not deleted.
     *
     * @param siteID the ids of the sites.
     * @return the department DataObject.
     */
    public DataObject getSiteDeptList(Object[] siteID) throws Exception {
        // The result is sorted by department name, and deleted departments are always excluded.
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("DepartmentDefinition"));
        sq.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTID"));
        sq.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTNAME"));
        sq.addSelectColumn(Column.getColumn("DepartmentDefinition", "SITEID"));
        sq.addSortColumn(new SortColumn(Column.getColumn("DepartmentDefinition", "DEPTNAME"), true));
        Criteria c = null;
        // A single null or non-positive id adds no site filter, so departments of every site
        // qualify; an empty or null array also adds none.
        if (siteID != null && siteID.length == 1) {
            // The element is cast to Long, so any other id type throws ClassCastException here.
            if (siteID[0] != null && (Long) siteID[0] > 0) {
                c = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), siteID[0], QueryConstants.EQUAL);
            }
        } else if (siteID != null && siteID.length > 1) {
            // With two or more ids, a null element is passed into the IN list as it stands.
            c = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), siteID, QueryConstants.IN);
        }
        // For a non-admin with both restricted-site roles, departments with no site are added to
        // the site filter.
        if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && ServiceDeskUtil.getInstance().isUserContainsRole("Restrict site access") && ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")) {
            if (c != null) {
                c = c.or(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), null, QueryConstants.EQUAL));
            } else {
                // When there was no site filter, this narrows the result to departments with no
                // site only.
                c = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), null, QueryConstants.EQUAL);
            }
        }
        // ISDELETED is applied last, over the whole site condition, so it also covers the rows
        // added by the no-site clause.
        if (c == null) {
            c = new Criteria(Column.getColumn("DepartmentDefinition", "ISDELETED"), new Boolean(false), QueryConstants.EQUAL);
        } else {
            c = c.and(Column.getColumn("DepartmentDefinition", "ISDELETED"), new Boolean(false), QueryConstants.EQUAL);
        }
        sq.setCriteria(c);
        return DataAccessUtil.getInstance().get(sq);
    }

    /**
     * Returns the sites of the given user.
     *
     * @param userid the id of the user.
     * @return the sites of the user.
     * @throws java.lang.Exception
     */
    public Map getUserSites(Long userid) throws Exception {
        return ServiceDeskUtil.getInstance().getUserSites(userid);
    }

    /**
     * Returns the default site of the given user.
     *
     * @param userid the id of the user.
     * @return the site id, or -1 if the user has none.
     * @throws java.lang.Exception
     */
    public Long getUserSite(Long userid) throws Exception {
        List tableNames = new ArrayList(4);
        tableNames.add("DepartmentDefinition");
        tableNames.add("SiteDefinition");
        tableNames.add("SDOrganization");
        tableNames.add("UserDepartment");
        // Cached per user under "<userid>_DEFSITE" and tied to these four tables.
        Long siteId = (Long) CacheManager.getCacheRepository().getFromCache(userid + "_DEFSITE", tableNames, true);
        // A cached -1 counts as a miss, so a user without a site queries the database on every
        // call.
        if (siteId == null || siteId == -1) {
            siteId = new Long(-1);
            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("UserDepartment"));
            String[] baseCol1 = {"DEPTID"};
            Join join1 = new Join("UserDepartment", "DepartmentDefinition", baseCol1, baseCol1, Join.INNER_JOIN);
            sq.addJoin(join1);
            String[] baseCol2 = {"SITEID"};
            Join join2 = new Join("DepartmentDefinition", "SiteDefinition", baseCol2, baseCol2, Join.INNER_JOIN);
            sq.addJoin(join2);
            Criteria c = new Criteria(Column.getColumn("UserDepartment", "USERID"), userid, QueryConstants.EQUAL);
            sq.setCriteria(c);
            sq.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
            DataObject orgDO = DataAccessUtil.getInstance().get(sq);
            Iterator it = orgDO.getRows("SiteDefinition");
            // Only the first row is used; with departments in several sites and no sort order,
            // which site wins is unspecified.
            if (it.hasNext()) {
                Row row = (Row) it.next();
                siteId = (Long) row.get("SITEID");
            }
            // -1 is cached too when nothing was found, but line 96 ignores it on the next read.
            CacheManager.getCacheRepository().addToCache(userid + "_DEFSITE", siteId, tableNames);
        }
        return siteId;
    }

    /**
     * Returns the getAllSites Map.
     *
     * @return the getAllSites Map.
     * @throws java.lang.Exception
     */
    public Map getAllSites() throws Exception {
        return ServiceDeskUtil.getInstance().getAllActiveSites();
    }

    /**
     * Returns the getAssetName String.
     *
     * @param assetID the object of the assetID.
     * @return the getAssetName String.
     */
    public String getAssetName(Long assetID) throws Exception {
        String name = null;
        name = (String) dbUtils.getResultObject("Resources", new Criteria(Column.getColumn("Resources", "RESOURCEID"), assetID, QueryConstants.EQUAL), "RESOURCENAME");
        return name;
    }

    /**
     * Returns the getWorkstationName String.
     *
     * @param wsID the object of the wsID.
     * @return the getWorkstationName String.
     */
    public String getWorkstationName(Long wsID) throws Exception {
        String name = null;
        name = (String) dbUtils.getResultObject("Resources", new Criteria(Column.getColumn("Resources", "RESOURCEID"), wsID, QueryConstants.EQUAL), "RESOURCENAME");
        return name;
    }

    /**
     * Checks whether the given string is a dotted IPv4 address.
     *
     * @param ip the string to check.
     * @return true if it is a valid IP address.
     */
    public boolean isValidIp(String ip) {
        boolean correctFormat = ip.matches("^[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}$"); //Check for correct format.
        if (correctFormat) {
            boolean validIp = true;  //Check for correct value (0 to 255).
            String[] values = ip.split("\\.");
            for (int k = 0; k < values.length; k++) {
                short v = Short.valueOf(values[k]);
                if (v < 0 || v > 255) {  //If any value is out of the range, return false.
                    validIp = false;
                    break;
                }
            }
            return validIp;
        } else {
            return false;
        }
    }


     /**
      * Tries an exact name match first, then a fallback that depends on the form of the name;
      * returns null when nothing matches.
      */
     public Long getWorkstationId(String wsName) throws Exception {
        Long wsId = null;
        if (wsName != null) {
            wsName = wsName.trim();
        }

        // An exception from this first lookup reaches the caller; only the fallbacks below are
        // caught.
        wsId = (Long) dbUtils.getResultObject("SystemInfo", new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), wsName, QueryConstants.EQUAL,
        false), "WORKSTATIONID");

        if (wsId == null) {
            try {
                // A null wsName throws here, and the catch below turns it into a null result.
                if (!isValidIp(wsName)) {
                    if (wsName.contains(".")) {
                        // Uses the first label of a dotted name: "pc01.corp.local" is looked up as
                        // "pc01".
                        StringTokenizer st = new StringTokenizer(wsName, ".");
                        if (st.hasMoreTokens()) {
                            String simpleName = (String) st.nextElement();
                            simpleName = simpleName.trim();
                            wsId = (Long) dbUtils.getResultObject("SystemInfo",
                                    new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), simpleName, QueryConstants.EQUAL, false), "WORKSTATIONID");
                        }
                    } else {
                        // Match a stored fully qualified name that starts with the simple name
                        String fqdn = wsName + ".*";

                        wsId = (Long) dbUtils.getResultObject("SystemInfo",
                                new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), fqdn, QueryConstants.LIKE, false), "WORKSTATIONID");
                        logger.log(Level.INFO, "Workstationid for the workstation like  {0} is   ::  {1}", new Object[]{fqdn, wsId});
                    }
                } else {
                    // Reverse lookup of an address; when no name is found, getHostName returns the
                    // address text, and that text is then matched.
                    InetAddress ip = InetAddress.getByName(wsName);
                    String tmpWS = ip.getHostName();
                    logger.log(Level.INFO, "Canonical name of the IP " + wsName + " is " + tmpWS);
                    wsId = (Long) dbUtils.getResultObject("SystemInfo", new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), tmpWS, QueryConstants.EQUAL), "WORKSTATIONID");
                }
            } catch (Exception e) {
                // Any failure in the fallbacks, including a failed host lookup, yields null rather
                // than an exception.
                logger.log(Level.SEVERE, "Exception while get FQDN from host name: " + e.getMessage());
                wsId = null;
            }
        }
        return wsId;
    }
 
    /**
     * Returns the getAllVendor Hashmap.
     *
     * @return the getAllVendor Hashmap.
     */
    public HashMap getAllVendor() throws Exception {
        List tableNames = new ArrayList(2);
        tableNames.add("VendorDefinition");
        tableNames.add("SDOrganization");
        // The cache holds the DataObject, not the map, so the map is rebuilt on every call.
        DataObject orgDO = (DataObject) CacheManager.getCacheRepository().getFromCache("ALLVENDORS", tableNames, true);
        // LinkedHashMap keeps the vendors in the query's name order.
        HashMap hash = new LinkedHashMap();
        if (orgDO == null) {
            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("SDOrganization"));
            String[] baseTableColumns = {"ORG_ID"};
            String[] referencedTableColumns = {"VENDORID"};
            // The inner join keeps only organizations that have a VendorDefinition row with
            // VENDORID equal to ORG_ID.
            Join join = new Join("SDOrganization", "VendorDefinition", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
            sq.addJoin(join);
            sq.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
            sq.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
            sq.addSortColumn(new SortColumn(Column.getColumn("SDOrganization", "NAME"), true));
            orgDO = DataAccessUtil.getInstance().get(sq);
            Iterator it = orgDO.getRows("SDOrganization");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                hash.put((Long) row.get("ORG_ID"), (String) row.get("NAME"));
            }
            CacheManager.getCacheRepository().addToCache("ALLVENDORS", orgDO, tableNames);
        } else {
            Iterator it = orgDO.getRows("SDOrganization");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                hash.put((Long) row.get("ORG_ID"), (String) row.get("NAME"));
            }
        }
        return hash;
    }

    /**
     * Returns the getAllWSModel HashMap.
     *
     * @return the getAllWSModel HashMap.
     */
    public HashMap getAllWSModel() throws Exception {
        return getAllWSModel(false);
    }

    /**
     * Returns the getAllWSModel HashMap.
     *
     * @param addProductId  if true, maps product ids to names; otherwise maps names to manufacturers
     * @return the getAllWSModel HashMap.
     */
    public HashMap getAllWSModel(boolean addProductId) throws Exception {
        List tableNames = new ArrayList(2);
        tableNames.add("ComponentDefinition");
        DataObject orgDO = (DataObject) CacheManager.getCacheRepository().getFromCache("ALLWSMODELS", tableNames, true);
        if (orgDO == null) {
            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ComponentDefinition"));
            String[] componentTypeId = {"COMPONENTTYPEID"};
            Join j1 = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN);
            sq.addJoin(j1);
            // Only definitions whose type name matches are returned; rows without a type have a
            // null name and fail the equality.
            Criteria c = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Workstation"), QueryConstants.EQUAL);
            sq.setCriteria(c);
            sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTID"));
            sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"));
            sq.addSelectColumn(Column.getColumn("ComponentDefinition", "MANUFACTURERNAME"));
            sq.addSortColumn(new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true));
            orgDO = DataAccessUtil.getInstance().get(sq);
            CacheManager.getCacheRepository().addToCache("ALLWSMODELS", orgDO, tableNames);
        }
        // The map keeps the name order from the query.
        HashMap hash = new LinkedHashMap();
        Iterator it = orgDO.getRows("ComponentDefinition");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            if (addProductId) {
                hash.put((Long) row.get("COMPONENTID"), (String) row.get("COMPONENTNAME"));
            } else {
                String manufacturer = null;
                if (row.get("MANUFACTURERNAME") != null) {
                    manufacturer = (String) row.get("MANUFACTURERNAME");
                } else {
                    // A missing manufacturer is shown as "-".
                    manufacturer = "-";
                }
                // A repeated component name overwrites the earlier manufacturer but keeps its
                // first position in the map.
                hash.put((String) row.get("COMPONENTNAME"), manufacturer);
            }
        }
        return hash;
    }
   /**
    * Maps component names of server and workstation models to manufacturers, with "-" when none is
    * set.
    */
   public HashMap getAllWSAndServerModel() throws Exception {
        List tableNames = new ArrayList(2);
        tableNames.add("ComponentDefinition");
        // Unlike the methods above, this caches the finished map itself, under a key of its own.
        HashMap hash = (HashMap) CacheManager.getCacheRepository().getFromCache("ALLWSANDSERVERMODELS", tableNames, true);
        if (hash == null) {
            hash = new LinkedHashMap();
            SelectQueryImpl sq = new SelectQueryImpl(new Table("ComponentDefinition"));
            String[] componentTypeId = {"COMPONENTTYPEID"};
            Join j1 = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN);
            sq.addJoin(j1);
            Criteria c = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Server"), QueryConstants.EQUAL);
            c = c.or(new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Workstation"), QueryConstants.EQUAL));
            sq.setCriteria(c);
            sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTID"));
            sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"));
            sq.addSelectColumn(Column.getColumn("ComponentDefinition", "MANUFACTURERNAME"));
            sq.addSortColumn(new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true));
            DataObject orgDO = DataAccessUtil.getInstance().get(sq);
            Iterator it = orgDO.getRows("ComponentDefinition");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                String manufacturer = null;
                if (row.get("MANUFACTURERNAME") != null) {
                    manufacturer = (String) row.get("MANUFACTURERNAME");
                } else {
                    manufacturer = "-";
                }
                hash.put((String) row.get("COMPONENTNAME"), manufacturer);
            }
            CacheManager.getCacheRepository().addToCache("ALLWSANDSERVERMODELS", hash, tableNames);
        }
        return hash;
    }

    /**
     * A null criteria returns every resource.
     */
    public DataObject getAssets(Criteria c) throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("Resources"));
        sq.addSelectColumn(Column.getColumn("Resources", "RESOURCEID"));
        sq.addSelectColumn(Column.getColumn("Resources", "RESOURCENAME"));
        sq.addSelectColumn(Column.getColumn("ResourceOwner", "RESOURCEID"));
        sq.addSelectColumn(Column.getColumn("ResourceOwner", "RESOURCEOWNERID"));
        sq.addSelectColumn(Column.getColumn("ResourceAssociation", "RESOURCEOWNERID"));
        sq.addSelectColumn(Column.getColumn("ResourceAssociation", "ASSTTORESOURCEID"));
        if (c != null) {
            sq.setCriteria(c);
        }
        String[] resource = {"RESOURCEID"};
        // Left joins keep resources that have no owner or no association; their owner and
        // association columns are null.
        Join j1 = new Join("Resources", "ResourceOwner", resource, resource, Join.LEFT_JOIN);
        sq.addJoin(j1);
        String[] base = {"RESOURCEOWNERID"};
        String[] derived = {"RESOURCEOWNERID"};
        Join j2 = new Join("ResourceOwner", "ResourceAssociation", base, derived, Join.LEFT_JOIN);
        sq.addJoin(j2);
        logger.log(Level.FINE, "SelectQuery for fetching Asset details : {0}", sq);
        return DataAccessUtil.getInstance().get(sq);
    }

    /**
     * Each named table must have a WORKSTATIONID column to join on; an empty array returns
     * SystemInfo alone.
     */
    public DataObject getDataForTables(Long wsId, String[] tableNames) throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("SystemInfo"));
        Criteria c = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), wsId, QueryConstants.EQUAL);
        sq.setCriteria(c);
        sq.addSelectColumn(Column.getColumn("SystemInfo", "*"));
        String[] baseTableColumns = {"WORKSTATIONID"};
        String[] refTableColumns = {"WORKSTATIONID"};
        for (int i = 0; i < tableNames.length; i++) {
            // A left join, so a table with no row for this workstation does not drop the
            // SystemInfo row.
            Join join = new Join("SystemInfo", tableNames[i], baseTableColumns, refTableColumns, Join.LEFT_JOIN);
            sq.addJoin(join);
            sq.addSelectColumn(Column.getColumn(tableNames[i], "*"));
        }
        DataObject systemData = DataAccessUtil.getInstance().get(sq);
        logger.log(Level.FINE, "DO to be returned for id : {0} : {1}", new Object[]{wsId, systemData});
        return systemData;
    }
    
    
        /**
         * True only when getDeviceIdForScan finds a device id for the node name.
         */
        public boolean isNodeAlreadyDiscovered(String nodeName) throws Exception{
        
        boolean res = false;
        Long deviceId = getDeviceIdForScan(nodeName);
        
        if(deviceId!= null){
        res = true;
        }        
        return res;
    }
   
        public boolean isNetworkAlreadyDiscovered(String networkName) throws Exception{
        return NodeDiscovery.getInstance().isNetworkAlreadyDiscovered(networkName);
    }
        
    public void discoverNetwork(String[] networks) throws Exception {
        
        //call manual discovery flow
        NetworkDiscoveryThread ndh = new NetworkDiscoveryThread(networks, null, null, null);
        // Returns as soon as the thread starts, without waiting for discovery to finish; errors
        // inside the thread do not reach the caller.
        ndh.start();
    }
}
