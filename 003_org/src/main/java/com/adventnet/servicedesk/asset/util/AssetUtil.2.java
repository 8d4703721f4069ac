package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil {

    private DBUtilities dbUtils;

    private static Logger logger;

    //To get all Components based on specified Types and Categories

    public Hashtable getAllComponentsForResourceType(String type, String category) throws Exception {

        Hashtable allComponent = new Hashtable();
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ResourceType"));

        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join resourceTypeJoin = new Join("ResourceType", "ComponentType", resourceTypeId, resourceTypeId, 1);
        sql.addJoin(resourceTypeJoin);

        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join componentTypeJoin = new Join("ComponentType", "ComponentDefinition", componentTypeId, componentTypeId, 1);
        sql.addJoin(componentTypeJoin);

        String[] component = {"COMPONENTID"};
        Join res = new Join("ComponentDefinition", "Resources", component, component, 1);
        sql.addJoin(res);

        Criteria criteria = new Criteria(Column.getColumn("ResourceType", "TYPE"), type, 0);
        // With a null category the ResourceCategory join is skipped and components of every
        // category for the type are returned.
        if (category != null) {
            String[] resourceCategoryId = {"RESOURCECATEGORYID"};
            Join resourceCategoryJoin = new Join("ComponentType", "ResourceCategory", resourceCategoryId, resourceCategoryId, 1);
            sql.addJoin(resourceCategoryJoin);
            criteria = criteria.and(new Criteria(Column.getColumn("ResourceCategory", "CATEGORY"), category, 0));
        }
        sql.setCriteria(criteria);

        //<--Adding site tables and site criteria for users with restricted access-->
        if (ServiceDeskUtil.getInstance().isRestrictedAccess()) {
            ServiceDeskUtil.getInstance().addSiteTables(sql, "RESOURCEID", "Resources");
            ServiceDeskUtil.getInstance().addSiteCriteria(sql, null, ServiceDeskUtil.getInstance().getUserId());
        }

        sql.addSelectColumn(Column.getColumn("ComponentDefinition", "*"));
        DataObject compVendorDO = DataAccessUtil.getInstance().get(sql);

        Iterator it = compVendorDO.getRows("ComponentDefinition");
        // The join to Resources can repeat a component; keying by COMPONENTID keeps one entry per
        // component. Hashtable rejects null, so a null COMPONENTNAME throws NullPointerException.
        while (it.hasNext()) {
            Row row = (Row) it.next();
            allComponent.put((Long) row.get("COMPONENTID"), (String) row.get("COMPONENTNAME"));
        }

        return allComponent;
    }

    public String getComponentName(Long compID) throws Exception {
        String compName = null;
        DataObject productsDO = getAllProducts();
        // The id is looked up in the full product DataObject; null is returned when that
        // DataObject is empty or holds no such component.
        if (!productsDO.isEmpty()) {
            Criteria c = new Criteria(new Column("ComponentDefinition", "COMPONENTID"), compID, 0);
            compName = (String) productsDO.getValue("ComponentDefinition", "COMPONENTNAME", c);
        }
        return compName;
    }
    
    public String getComponentType(Long componentId) throws Exception {
    	String compoentTypeName = null;
    	SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ComponentType"));

        String[] baseTableColumns = {"COMPONENTTYPEID"};

        Join join = new Join("ComponentType", "ComponentDefinition", baseTableColumns, baseTableColumns, 2);
        sq.addJoin(join);
    	Criteria criteria = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"), componentId, 0);
    	sq.setCriteria(criteria);
    	sq.addSelectColumn(Column.getColumn("ComponentType", "*"));
    	DataObject componentTypeDO = DataAccessUtil.getInstance().get(sq);
    	// Null is returned when no component type matches; otherwise the first row's name is used.
    	if (componentTypeDO.containsTable("ComponentType")) {
    		Row componentTypeRow = componentTypeDO.getFirstRow("ComponentType");
    		compoentTypeName = (String)componentTypeRow.get("COMPONENTTYPENAME");
    	}
		return compoentTypeName;
    }

    //To get all workstations
    public Hashtable getAllWorkstation() throws Exception {
        return getAllWorkstation(new Long(-1));
    }

    // -1 fetches every workstation, otherwise only those in the user's sites
    public Hashtable getAllWorkstation(Long userId) throws Exception {
        logger.log(Level.FINE, "userId---->" + userId);
        Hashtable allWorkstation = new Hashtable();
        // Only -1 means all workstations. Null resolves to the current user, and any other id is
        // filtered by that user's sites.
        if (userId != null && userId.longValue() == -1) {
            allWorkstation = dbUtils.getKeyValueListAsHashtable("SystemInfo", null, "WORKSTATIONID", "WORKSTATIONNAME");
        } else {
            if (userId == null) {
                userId = ServiceDeskUtil.getInstance().getUserId();
            }
            allWorkstation = getAllWorkstationListForUser(userId);
        }

        logger.log(Level.FINE, "allWorkstation---->" + allWorkstation);
        return allWorkstation;
    }

    public Hashtable getAllWorkstationListForUser(Long userId) throws Exception {

        Hashtable allWorkstation = new Hashtable();
        Vector vec = ServiceDeskUtil.getInstance().getSites(userId);

        SelectQuery sql = new SelectQueryImpl(Table.getTable("SystemInfo"));
        Join join1 = new Join("SystemInfo", "ResourceLocation", new String[]{"WORKSTATIONID"}, new String[]{"RESOURCEID"}, 1);
        sql.addJoin(join1);

        Criteria c1 = null;
        if (vec.size() > 0) {
            c1 = new Criteria(Column.getColumn("ResourceLocation", "SITEID"), vec.toArray(), 8);
        }

        // Admins, users without the "Restrict site access" role, and users with "Resources not in
        // any site" also see workstations whose SITEID is null, that is, not located in any site.
        if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || !ServiceDeskUtil.getInstance().isUserContainsRole("Restrict site access")
                || ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")) {
            if (c1 != null) {
                c1 = c1.or(new Criteria(Column.getColumn("ResourceLocation", "SITEID"), null, 0));
            } else {
                c1 = new Criteria(Column.getColumn("ResourceLocation", "SITEID"), null, 0);
            }
        }

        sql.setCriteria(c1);

        sql.addSelectColumn(Column.getColumn("SystemInfo", "*"));
        sql.addSelectColumn(Column.getColumn("ResourceLocation", "*"));

        DataObject dob1 = DataAccessUtil.getInstance().get(sql);

        logger.log(Level.FINE, "dob1----->" + dob1);
        Iterator siteIter2 = dob1.getRows("SystemInfo");

        while (siteIter2.hasNext()) {
            Row row = (Row) siteIter2.next();
            allWorkstation.put(row.get("WORKSTATIONID"), row.get("WORKSTATIONNAME"));
        }
        return allWorkstation;
    }

    //To get all non-software assets visible to the user, keyed by CI id

    public LinkedHashMap<Long, String> getAllAssetListForUser(Long userId) throws Exception {
        // The cast to Long is needed because a bare null would fit both the Long and the Long[]
        // overloads and would not compile.
        return getAllAssetListForUser(userId, (Long)null);
    }

    public LinkedHashMap<Long, String> getAllAssetListForUser(Long userId, Long ciID) throws Exception {
    	// Turns a single id into a one-element array; a null id becomes a null array, so no CIID
    	// filter is added.
    	return getAllAssetListForUser(userId, ciID == null ? null : new Long[]{ciID});
    }
    
    /**
     * Optional CIID filter: null or an empty array adds no CIID condition, one id is matched as a
     * single value, and several ids are matched as an array.
     */
    public LinkedHashMap<Long, String> getAllAssetListForUser(Long userId, Long[] ciID) throws Exception {
        LinkedHashMap<Long, String> allAssets = new LinkedHashMap<Long, String>();
        Vector vec = ServiceDeskUtil.getInstance().getSites(userId);
        SelectQuery sql = new SelectQueryImpl(Table.getTable("Resources"));
        Join join1 = new Join("Resources", "ComponentDefinition", new String[]{"COMPONENTID"}, new String[]{"COMPONENTID"}, 2);
        sql.addJoin(join1);
        Join join2 = new Join("ComponentDefinition", "ComponentType", new String[]{"COMPONENTTYPEID"}, new String[]{"COMPONENTTYPEID"}, 2);
        sql.addJoin(join2);
        Join join3 = new Join("Resources", "ResourceLocation", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 1);
        sql.addJoin(join3);

        Criteria c1 = null;
        if (vec.size() > 0) {
            c1 = new Criteria(Column.getColumn("ResourceLocation", "SITEID"), vec.toArray(), 8);
        }

        // Same visibility rule as for workstations: these users also get assets whose SITEID is
        // null.
        if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")
                || !ServiceDeskUtil.getInstance().isUserContainsRole("Restrict site access")
                || ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")) {
            if (c1 != null) {
                c1 = c1.or(new Criteria(Column.getColumn("ResourceLocation", "SITEID"), null, 0));
            } else {
                c1 = new Criteria(Column.getColumn("ResourceLocation", "SITEID"), null, 0);
            }
        }

        // Leaves out components of the software product type, so only hardware-type assets are
        // listed.
        Criteria c2 = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Software"), 1);
        c1 = c1.and(c2);
        
        if (ciID != null && ciID.length>0) {
        	if (ciID.length == 1) {
        		c1 = c1.and(new Criteria(Column.getColumn("Resources", "CIID"), ciID[0],
                        0));	
        	}
        	else {
        		c1 = c1.and(new Criteria(Column.getColumn("Resources", "CIID"), ciID,
                        8));
        	}
        }

        sql.setCriteria(c1);

        sql.addSelectColumn(Column.getColumn("Resources", "*"));
        sql.addSelectColumn(Column.getColumn("ResourceLocation", "*"));

        DataObject dob1 = DataAccessUtil.getInstance().get(sql);
        logger.log(Level.FINE, "dob1----->" + dob1);
        Iterator siteIter2 = dob1.getRows("Resources");

        while (siteIter2.hasNext()) {
            Row row = (Row) siteIter2.next();
            // A repeated CIID overwrites the earlier entry but keeps its first position; a null
            // RESOURCENAME makes toString throw.
            allAssets.put((Long)row.get("CIID"), row.get("RESOURCENAME").toString());
        }
        logger.log(Level.FINE, "allAssets in getAllAssetListForUser is {0}", allAssets);
        return allAssets;
    }

    //To get all assets
    public Hashtable getAllAsset() throws Exception {
        Hashtable allAssets = new Hashtable();
        allAssets = dbUtils.getKeyValueListAsHashtable("Resources", null,
                "RESOURCEID", "RESOURCENAME");
        return allAssets;
    }

    public Hashtable getAllRegions() throws Exception {

        Hashtable allRegions = new Hashtable();

        allRegions = dbUtils.getKeyValueListAsHashtable("RegionDefinition", null, "REGIONID", "REGIONNAME");

        return allRegions;

    }

    public Hashtable getUserRegions(Long userid) throws Exception {
        //the user regions are kept in the cache, keyed by user id
        List tableNames = new ArrayList(3);
        tableNames.add("UserSiteMapping");
        tableNames.add("SDOrganization");
        tableNames.add("RegionDefinition");
        // User regions are cached per user under the key "<userid>_USERREGIONS", registered
        // against these three tables. On a cache hit no query runs.
        Hashtable userRegions = (Hashtable) CacheManager.getCacheRepository().getFromCache(userid + "_USERREGIONS", tableNames, true);
        if (userRegions == null) {
            Vector sites = ServiceDeskUtil.getInstance().getAssociatedSites(userid);
            userRegions = new Hashtable();
            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("RegionDefinition"));
            String[] regId = {"REGIONID"};
            Join join = new Join("RegionDefinition", "SiteDefinition", regId, regId, 1);
            sq.addJoin(join);
            sq.addSelectColumn(Column.getColumn("RegionDefinition", "REGIONID"));

            Column col = Column.getColumn("RegionDefinition", "REGIONNAME");
            // The join to SiteDefinition gives one row per site, so a region with several sites
            // repeats. The maximum name plus the group by REGIONID reduce this to one row per
            // region.
            col = col.maximum();
            // The aggregate column is renamed and re-aliased to RegionDefinition.REGIONNAME so the
            // rows can be read back under that table and column name.
            col.setColumnName("REGIONNAME");
            col.setColumnAlias("REGIONNAME");
            col.setTableAlias("RegionDefinition");
            sq.addSelectColumn(col);
            // With no associated sites no criteria is set, so every region that has a site is
            // returned.
            if (sites.size() > 0) {
                Criteria c = new Criteria(Column.getColumn("SiteDefinition", "SITEID"), sites.toArray(), 8);
                sq.setCriteria(c);
            }
            List list = new ArrayList(1);
            list.add(Column.getColumn("RegionDefinition", "REGIONID"));
            GroupByClause gbc = new GroupByClause(list);
            sq.setGroupByClause(gbc);

            DataObject orgDO = DataAccessUtil.getInstance().get(sq);

            Iterator it = orgDO.getRows("RegionDefinition");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                userRegions.put((Long) row.get("REGIONID"), (String) row.get("REGIONNAME"));
            }
            // Stored under the same key and table list that the lookup above uses; the two must
            // stay in step.
            CacheManager.getCacheRepository().addToCache(userid + "_USERREGIONS", userRegions, tableNames);
        }
        return userRegions;
    }
    public Long getSiteDepartment(Long deptid) throws Exception{
        Long siteId = null;
        // Without a department there is no site; null is returned without querying.
        if(deptid == null){
            return siteId;
        }
        DataObject siteObj = getSitesDataObject(deptid);
        if (siteObj.containsTable("SDOrganization")) {
            Iterator rows = siteObj.getRows("SDOrganization");
            // Only the first SDOrganization row is used; null is returned if the department has no
            // site.
            if (rows.hasNext()) {
                Row row = (Row) rows.next();
                siteId = (Long) row.get("ORG_ID");
            }
        }
        return siteId;
    }
    /**
     * The Hashtable maps DEPTID to DEPTNAME for the departments of every site associated with the
     * user.
     */
    public Hashtable getUserSiteDepartments(Long userid) throws Exception {
        Hashtable hash = new Hashtable();
        Vector sites = ServiceDeskUtil.getInstance().getAssociatedSites(userid);
        DataObject dObj = getSiteDeptList(sites.toArray());
        if (dObj.containsTable("DepartmentDefinition")) {
            Iterator rows = dObj.getRows("DepartmentDefinition");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                hash.put((Long) row.get("DEPTID"), (String) row.get("DEPTNAME"));
            }
        }
        return hash;
    }

    public DataObject getSitesDataObject(Long deptid) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("SDOrganization"));
        String[] baseTableColumns = {"ORG_ID"};
        String[] referencedTableColumns = {"SITEID"};
        Join join = new Join("SDOrganization", "SiteDefinition", baseTableColumns, referencedTableColumns, 2);
        sq.addJoin(join);
        // A null deptid drops the department join and filter, returning every site.
        if (deptid != null) {
            Join join1 = new Join("SiteDefinition", "DepartmentDefinition", new String[]{"SITEID"}, new String[]{"SITEID"}, 2);
            sq.addJoin(join1);
            Criteria c = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptid, 0);
            sq.setCriteria(c);
        }
        sq.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
        sq.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));

        return DataAccessUtil.getInstance().get(sq);
    }
    public DataObject getSitesDataObjectForAsset(Long assetid) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ResourceLocation"));
        String[] baseTableColumns = {"SITEID"};
        String[] referencedTableColumns = {"SITEID"};
        Join join = new Join("ResourceLocation", "SiteDefinition", baseTableColumns, referencedTableColumns, 2);
        sq.addJoin(join);
        String[] siteColumn1 = {"ORG_ID"};
        // The SITEID array is reused as the SiteDefinition side of the join, matched to
        // SDOrganization.ORG_ID.
        Join join_SiteDetails = new Join("SiteDefinition", "SDOrganization", referencedTableColumns, siteColumn1, 2);
        sq.addJoin(join_SiteDetails);
        
        // A null assetid returns the site rows for every located resource.
        if (assetid != null) {
            Criteria c = new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"), assetid, 0);
            sq.setCriteria(c);
        }
        sq.addSelectColumn(Column.getColumn("ResourceLocation", "SITEID"));
        sq.addSelectColumn(Column.getColumn("ResourceLocation", "RESOURCEID"));
        sq.addSelectColumn(Column.getColumn("SDOrganization", "*"));
        return DataAccessUtil.getInstance().get(sq);
    }
    public SelectQueryImpl getSiteAssetsQuery(Object[] siteId, Long ignoreAssetId, Integer noOfResourcesToFetch, String searchText,String selectedElementIds) throws Exception {

        String[] componentId = {"COMPONENTID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("Resources"));
        Join join = new Join("Resources", "ComponentDefinition", componentId, componentId, 1);
        sqImpl.addJoin(join);
        String[] resourceId = {"RESOURCEID"};
        Join location = new Join("Resources", "ResourceLocation", resourceId, resourceId, 1);
        sqImpl.addJoin(location);
        //for resource type
        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join join_compType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, 2);
        sqImpl.addJoin(join_compType);
        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, 2);
        sqImpl.addJoin(join_resourceType);

        String[] rId = {"RESOURCEID"};
        Join join_resources = new Join("Resources", "ResourceOwner", rId, rId, 1);
        sqImpl.addJoin(join_resources);

        String[] resourceOwnerId = {"RESOURCEOWNERID"};
        Join join_resourceAssociation = new Join("ResourceOwner", "ResourceAssociation", resourceOwnerId, resourceOwnerId, 1);
        sqImpl.addJoin(join_resourceAssociation);

        Criteria criteria = new Criteria(Column.getColumn("ResourceType", "TYPE"), "Asset", 0);

        if (ignoreAssetId != null) {
            criteria = criteria.and(Column.getColumn("Resources", "RESOURCEID"),ignoreAssetId, 1);
        }

        if (siteId != null && siteId.length > 0) {
            criteria = criteria.and(Column.getColumn("ResourceLocation", "SITEID"), siteId, 8);
        }

        if (searchText != null && !"".equals(searchText)) {
            // The search text is wrapped in '*' wildcards, so "lap" matches any name containing
            // "lap".
            criteria = criteria.and(new Criteria(Column.getColumn("Resources", "RESOURCENAME"), '*' + searchText + '*', 2, false));
        }
        if(selectedElementIds!=null && !"".equals(selectedElementIds)){
            criteria = criteria.and(new Criteria(Column.getColumn("Resources", "RESOURCEID"), "("+selectedElementIds+")", 9));
        }
        // Keeps only assets that have no ResourceAssociation row, that is, assets not associated
        // with anything.
        criteria = criteria.and(new Criteria(Column.getColumn("ResourceAssociation", "RESOURCEID"), null, 0));

        // Filters on the state ids of Expired and Disposed, so assets in those states are set
        // apart from the list.
        criteria = criteria.and(new Criteria(Column.getColumn("Resources", "RESOURCESTATEID"), new Object[]{CommonAssetUtil.getInstance().getAssetStateId("Expired"), CommonAssetUtil.getInstance().getAssetStateId("Disposed")}, 9));

        // A null limit returns every match; otherwise the range starts at row 1 and returns at
        // most that many rows.
        if (noOfResourcesToFetch != null) {
            Range range = new Range(1, noOfResourcesToFetch);
            sqImpl.setRange(range);
        }
        sqImpl.setCriteria(criteria);

        // <--Adding site criteria for users with restricted access-->
        if (ServiceDeskUtil.getInstance().isRestrictedAccess()) {
            ServiceDeskUtil.getInstance().addSiteCriteria(sqImpl, null, ServiceDeskUtil.getInstance().getUserId());
        }

        sqImpl.addSelectColumn(Column.getColumn("Resources", "*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceOwner", "*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceAssociation", "*"));
        // Sorted by name ascending, so the LinkedHashMap built by getSiteAssetListToSelect keeps
        // this alphabetical order.
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("Resources", "RESOURCENAME"), true));
        return sqImpl;
    }

    public DataObject getSiteAssetList(Object[] siteId, Long ignoreAssetId) throws Exception {
        return DataAccessUtil.getInstance().get(getInstance().getSiteAssetsQuery(siteId, ignoreAssetId, null,null,null));
    }
    /**
     * noOfSitesToFetch is passed on as the resource row limit of the query.
     */
    public Map getSiteAssetListToSelect(Object[] siteId, Long ignoreAssetId, Integer noOfSitesToFetch, String searchText, String selectedElementIds) throws Exception {
        Map assets = new LinkedHashMap();
        DataObject assetDO = DataAccessUtil.getInstance().get(getInstance().getSiteAssetsQuery(siteId, ignoreAssetId, noOfSitesToFetch, searchText, selectedElementIds));
        if (assetDO != null) {
            Iterator it = assetDO.getRows("Resources");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                // Assets whose name is empty or only blanks are left out of the selection map.
                if (!"".equals(((String) row.get("RESOURCENAME")).trim())) {
                    assets.put((Long) row.get("RESOURCEID"), (String) row.get("RESOURCENAME"));
                }
            }
        }
        return assets;
    }
    
    public Long getResourceSite(Long resourceId) throws Exception {
        // Returns the site id recorded in ResourceLocation for this resource, as a Long.
        return (Long)getResultObject("ResourceLocation", "SITEID", "RESOURCEID", resourceId);
    }
 
    public HashMap getSiteDeptList(Long userId) throws Exception {
        return getSiteDeptList(userId, null);
    }

    public HashMap getSiteDeptList(Long userId, Long siteId) throws Exception {
        Vector sites = null;
        DataObject dObj = null;
        // A null userId fetches departments for all sites. A given siteId takes the place of the
        // user's associated sites.
        if (userId != null) {
            if (siteId == null) {
                sites = ServiceDeskUtil.getInstance().getAssociatedSites(userId);
            } else {
                sites = new Vector(1);
                sites.add(siteId);
            }

            // When this is not an asset build, a null entry is added to the site list alongside
            // the real site ids.
            if(!ServiceDeskUtil.getInstance().isAssetBuild()){
                sites.add(null);
            }
            
            dObj = getSiteDeptList(sites.toArray());
        } else {
            dObj = getSiteDeptList((Object[]) null);
        }
        // A LinkedHashMap keeps departments in the order the rows were returned.
        HashMap hash = new LinkedHashMap();
        if (dObj.containsTable("DepartmentDefinition")) {
            Map allsites = getAllSites();
            Iterator it = dObj.getRows("DepartmentDefinition");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                // The label is "DEPTNAME, SITENAME" when the site id is found in getAllSites, else
                // just the department name. For example, department "Finance" in site "Head
                // Office" gives "Finance, Head Office".
                hash.put((Long) row.get("DEPTID"), allsites.get((Long) row.get("SITEID")) == null ? (String) row.get("DEPTNAME") : row.get("DEPTNAME") + ", " + allsites.get((Long) row.get("SITEID")));
            }
        }
        return hash;
    }
}
