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
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil {

    private static Logger logger;

    /**
     * Appends to users the USERID of every UserSiteMapping row whose SITEID is in sites. The list
     * is not cleared first, and a user mapped to two of the sites is added twice.
     */
    private void getAssociatedSiteUsers(Vector sites,ArrayList users) throws Exception
    {
    	SelectQueryImpl sql=new SelectQueryImpl(Table.getTable("UserSiteMapping"));
    	sql.addSelectColumn(Column.getColumn("UserSiteMapping", "USERID"));
    	sql.addSelectColumn(Column.getColumn("UserSiteMapping", "SITEID"));
    	Criteria cri=new Criteria(Column.getColumn("UserSiteMapping", "SITEID"),sites.toArray(),QueryConstants.IN);
    	sql.setCriteria(cri);
    	DataObject orgDO=DataAccessUtil.getInstance().get(sql);
    	Iterator it=orgDO.getRows("UserSiteMapping");
    	while(it.hasNext())
    	{
    		Row	row=(Row)it.next();
    		users.add((Long)row.get("USERID"));
    	}
    }

    /**
     * Returns group name mapped to Properties holding GroupId and IsStaticGroup, ordered by
     * AlphabeticSortImpl. The map is cached per user under loggedUser+"_GROUPS" against
     * ResourceGroup, so a null user shares the "null_GROUPS" entry.
     */
    public TreeMap getGroups(Long loggedUser) throws Exception{
        List tableNames = new ArrayList(1);
        tableNames.add("ResourceGroup");
        TreeMap tm=null;
        // In IT360 mode the cache is neither read nor written, so the map is rebuilt on every
        // call.
        if (!ServiceDeskUtil.isIT360()) {
            tm =(TreeMap)CacheManager.getCacheRepository().getFromCache(loggedUser+"_GROUPS", tableNames, true);
        }
        if (tm==null) {
            tm = new TreeMap(new AlphabeticSortImpl());
            DataObject groupDO = null;
            // With restricted access the user sees groups they created, plus groups whose creator
            // is mapped to one of the user's sites. The LEFT join keeps groups whose creator has
            // no site mapping, so the CREATEDBY match can still find them.
            if (ServiceDeskUtil.getInstance().isRestrictedAccess() && loggedUser != null) {
                SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ResourceGroup"));
                sql.addSelectColumn(Column.getColumn("ResourceGroup", "*"));
                String[] base = {"CREATEDBY"}; 
                String[] ref = {"USERID"};
                Join join = new Join("ResourceGroup","UserSiteMapping",base,ref,Join.LEFT_JOIN);
                sql.addJoin(join);
                Criteria cri = new Criteria(Column.getColumn("ResourceGroup", "CREATEDBY"),loggedUser,QueryConstants.EQUAL);
                Map usersites = getUserSites(loggedUser);
                // With no sites, the OR is left out and only the user's own groups match.
                if (usersites != null && usersites.size() > 0) {
                    cri = cri.or(Column.getColumn("UserSiteMapping", "SITEID"),usersites.keySet().toArray(),QueryConstants.IN);
                }
                sql.setCriteria(cri);
                groupDO = DataAccessUtil.getInstance().get(sql); 
            } else {
                groupDO = DataAccessUtil.getInstance().get("ResourceGroup",(Criteria)null);
            }
            // With no ResourceGroup rows, the empty map is still cached and returned.
            if (groupDO.containsTable("ResourceGroup")) {
                Iterator it = groupDO.getRows("ResourceGroup");
                while(it.hasNext()) {
                    Row resourceGroupRow = (Row) it.next();
                    Long gId = (Long) resourceGroupRow.get("GROUPID");
                    String groupName = (String) resourceGroupRow.get("GROUPNAME");
                    Boolean isStaticGroup = (Boolean) resourceGroupRow.get("ISSTATICGROUP");
                    Properties prop = new Properties();
                    prop.put("GroupId",gId);
                    prop.put("IsStaticGroup",isStaticGroup);
                    // Groups whose names the comparator treats as equal collapse to one entry, and
                    // the later row wins.
                    tm.put(groupName,prop);                  
                }
            }
            if (!ServiceDeskUtil.isIT360()) {
                CacheManager.getCacheRepository().addToCache(loggedUser+"_GROUPS", tm, tableNames);
            }
        }

        return tm;
    }

    /**
     * Returns component type name mapped to its list view URL, in natural name order. Category and
     * type are optional. When both are null, the filter is null and every component type is
     * listed.
     */
    public TreeMap getProductTypes(String category, String type) throws Exception
    {
        TreeMap compTypeHt = new TreeMap();
        Criteria c = null;
        if(category != null)
        {
           Long resourceCategoryId = this.getCategoryId(category);
           c = new Criteria(Column.getColumn("ComponentType", "RESOURCECATEGORYID"),resourceCategoryId,QueryConstants.EQUAL);
        }
        if(type != null)
        {
            Long resourceTypeId = this.getResourceTypeId(type);
            if(c==null)
            c = new Criteria(Column.getColumn("ComponentType", "RESOURCETYPEID"),resourceTypeId,QueryConstants.EQUAL);
            else
            c = c.and(new Criteria(Column.getColumn("ComponentType", "RESOURCETYPEID"),resourceTypeId,QueryConstants.EQUAL));
        }
        DataObject	componentTypeDO=getAllComponentTypes();
        // Filtering runs on the rows returned by getAllComponentTypes, not as a new query.
        Iterator rows=componentTypeDO.getRows("ComponentType",c);
        while(rows.hasNext())
        {
            Row row = (Row) rows.next();
            String componentTypeName= (String)row.get("COMPONENTTYPENAME");
            Long componentTypeId= (Long)row.get("COMPONENTTYPEID");
            // The three built-in types are matched by their possibly renamed names from
            // getEditedProductType and get fixed views. Every other type goes to AssetListView
            // with its id and name.
            if(componentTypeName.equals(getEditedProductType("Workstation")))
            {
                compTypeHt.put(componentTypeName, "/WorkstationListView.do?isServer=false");
            }
            else if(componentTypeName.equals(getEditedProductType("Server")))
            {
                compTypeHt.put(componentTypeName, "/WorkstationListView.do?isServer=true");
            }
            else if(componentTypeName.equals(getEditedProductType("Software")))
            {
                compTypeHt.put(componentTypeName, "/SoftwareListView.do");
            }
            else
            {
                Hashtable ht=getViewNameForAsset(componentTypeId);
                if(!ht.isEmpty())
                    compTypeHt.put(componentTypeName, "/AssetListView.do?TypeID="+componentTypeId+"&Type="+componentTypeName+"&isFirst=true");
                else
                    compTypeHt.put(componentTypeName, "/AssetListView.do?TypeID="+componentTypeId+"&Type="+componentTypeName+"&isFirst=true");
            }

        }
        return compTypeHt;
    }

    /**
     * Maps RESOURCEID to RESOURCENAME for every asset. The Hashtable keeps no order, so the sort
     * only orders the fetched rows. As in the other builders below, a null RESOURCENAME makes
     * Hashtable.put throw NullPointerException.
     */
    public Hashtable getAllAssets() throws Exception {
        Hashtable ht = new Hashtable();
        SelectQueryImpl sqImpl = (SelectQueryImpl) getAllAssetsSQL();
        sqImpl.addSelectColumn(Column.getColumn("Resources", "*"));
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("Resources", "RESOURCENAME"), true));
        DataObject resourceDO = DataAccessUtil.getInstance().get(sqImpl);
        Iterator it = resourceDO.getRows("Resources");
        while(it.hasNext())
        {
            Row row = (Row) it.next();
            Long resourceId = (Long)row.get("RESOURCEID");
            String resourceName=(String)row.get("RESOURCENAME");
            ht.put(resourceId,resourceName);
        }
        return ht;
    }

    /**
     * Lists assets whose ResourceOwner row has this USERID.
     */
    public Hashtable getAssetsByUser(Long userID) throws Exception {
        Hashtable ht = new Hashtable();
        DataObject resourceDO = getAssetsDOByUser(userID);
        Iterator it = resourceDO.getRows("Resources");
        while(it.hasNext())
        {
            Row row = (Row) it.next();
            Long resourceId = (Long)row.get("RESOURCEID");
            String resourceName=(String)row.get("RESOURCENAME");
            ht.put(resourceId,resourceName);
        }
        logger.log(Level.FINE, "getAssetsByUser >>> Assets owned by User " + userID + "  >>>> {0}", ht);
        return ht;
    }

    private DataObject getAssetsDOByUser(Long userID) throws Exception {
        SelectQueryImpl sqImpl = (SelectQueryImpl) getAllAssetsOwnedSQL();
        Criteria criteria = new Criteria(Column.getColumn("ResourceOwner", "USERID"), userID, QueryConstants.EQUAL);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(Column.getColumn("Resources", "*"));
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("Resources", "RESOURCENAME"), false));
        DataObject resourceDO = DataAccessUtil.getInstance().get(sqImpl);
        logger.log(Level.FINE, "getAssetsDOByUser >>>> Assets owned by user  DO >>> ", resourceDO);
        return resourceDO;
    }

    /**
     * Lists assets whose ResourceOwner row has this DEPTID.
     */
    public Hashtable getAssetsByDept(Long deptID) throws Exception {
        Hashtable ht = new Hashtable();
        DataObject resourceDO = getAssetsDOByDept(deptID);
        Iterator it = resourceDO.getRows("Resources");
        while(it.hasNext())
        {
            Row row = (Row) it.next();
            Long resourceId = (Long)row.get("RESOURCEID");
            String resourceName=(String)row.get("RESOURCENAME");
            ht.put(resourceId,resourceName);
        }
        logger.log(Level.FINE, "getAssetsByDept >>> Assets owned by Dept " + deptID + "  >>>> {0}", ht);
        return ht;
    }

    private DataObject getAssetsDOByDept(Long deptID) throws Exception {
        SelectQueryImpl sqImpl = (SelectQueryImpl) getAllAssetsOwnedSQL();
        Criteria criteria = new Criteria(Column.getColumn("ResourceOwner", "DEPTID"), deptID, QueryConstants.EQUAL);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(Column.getColumn("Resources", "*"));
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("Resources", "RESOURCENAME"), false));
        DataObject resourceDO = DataAccessUtil.getInstance().get(sqImpl);
        logger.log(Level.FINE, "getAssetsDOByDept >>>> Assets owned by user  DO >>> ", resourceDO);
        return resourceDO;
    }

    /**
     * Maps RESOURCEID to RESOURCENAME for one component type, given as a Long id or a String name.
     */
    public Hashtable getAllAssetsByComponentType(Object componentType) throws Exception
    {
        Hashtable ht = new Hashtable();
        SelectQueryImpl sqImpl = (SelectQueryImpl) getAllAssetsSQL();
        Criteria criteria = null;
        // The match is on the exact class name, so only Long and String add a filter. An Integer
        // or any other type leaves criteria null and sets no criteria here.
        if (componentType.getClass().getName().equals("java.lang.Long")) {
            criteria = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPEID"), (Long)componentType, QueryConstants.EQUAL);
            Long compLongVal = (Long)componentType;
            String compTypeName = getComponentTypeByName(compLongVal);
            // Server and Workstation types also join SystemInfo. The join is INNER, so only
            // resources with a SystemInfo row remain. For Server the match is widened with OR to
            // any row whose ISSERVER is true. For Workstation it is narrowed with AND to rows
            // whose ISSERVER is false.
            if(getEditedProductType("Server").equals(compTypeName) || getEditedProductType("Workstation").equals(compTypeName)){
                String [] workstationId = {"WORKSTATIONID"}, resourceId = {"RESOURCEID"};
                Join join_SystemInfo = new Join("Resources","SystemInfo",resourceId,workstationId,Join.INNER_JOIN);
                sqImpl.addJoin(join_SystemInfo);
                if(getEditedProductType("Server").equals(compTypeName)) {
                    criteria = criteria.or(Column.getColumn("SystemInfo", "ISSERVER"), true, QueryConstants.EQUAL);
                }
                else {
                    criteria = criteria.and(Column.getColumn("SystemInfo", "ISSERVER"), false, QueryConstants.EQUAL);
                }
            }
        } else if (componentType.getClass().getName().equals("java.lang.String")) {
            criteria = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), (String)componentType, QueryConstants.EQUAL);
        } else {
            logger.log(Level.INFO, "Conponent Type[{0}] is neither String or Integer so criteria will be NULL", componentType);
        }
        if (criteria != null) {
            sqImpl.setCriteria(criteria);
        }
        sqImpl.addSelectColumn(Column.getColumn("Resources", "*"));
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("Resources", "RESOURCENAME"), false));
        DataObject resourceDO = DataAccessUtil.getInstance().get(sqImpl);
        Iterator it = resourceDO.getRows("Resources");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            Long resourceId = (Long) row.get("RESOURCEID");
            String resourceName = (String) row.get("RESOURCENAME");
            ht.put(resourceId, resourceName);
        }
        return ht;
    }

    /**
     * The INNER join on ResourceOwner drops assets with no owner row.
     */
    public SelectQuery getAllAssetsOwnedSQL() {
        SelectQueryImpl sqImpl = (SelectQueryImpl) getAllAssetsSQL();
        Join joinOwner = new Join("Resources", "ResourceOwner", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, Join.INNER_JOIN);
        sqImpl.addJoin(joinOwner);
        logger.log(Level.FINE, "getAllAssetsOwnedSQL >> " + sqImpl);
        return sqImpl;
    }

    /**
     * Restricts the base query to ResourceType.TYPE "Asset". Callers still add select columns.
     */
    public SelectQuery getAllAssetsSQL() {
        SelectQueryImpl sqImpl = (SelectQueryImpl) getAllResourcesSQL();
        Criteria criteria = new Criteria(Column.getColumn("ResourceType", "TYPE"), "Asset", QueryConstants.EQUAL);
        sqImpl.setCriteria(criteria);
        logger.log(Level.FINE, "All assets SQL >>> " + sqImpl);
        return sqImpl;
    }

    /**
     * Chains Resources to ComponentDefinition, ComponentType and ResourceType with INNER joins, so
     * a resource missing any link is excluded. No select columns are set, so callers must add
     * them.
     */
    public SelectQuery getAllResourcesSQL() {
        String [] componentId = {"COMPONENTID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("Resources"));
        Join join = new Join("Resources","ComponentDefinition",componentId,componentId,Join.INNER_JOIN);
        sqImpl.addJoin(join);
        String [] componentTypeId = {"COMPONENTTYPEID"};
        Join join_compType = new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,Join.INNER_JOIN);
        sqImpl.addJoin(join_compType);
        String [] resourceTypeId = {"RESOURCETYPEID"};
        Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,Join.INNER_JOIN);
        sqImpl.addJoin(join_resourceType);
        return sqImpl;
    }

    /**
     * Filters on ComponentDefinition.COMPONENTID without the "Asset" type criteria, so resources
     * of any type are included.
     */
    public Hashtable getAllResourcesForProduct(Long productId) throws Exception {
        Hashtable ht = new Hashtable();
        String [] componentId = {"COMPONENTID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("Resources"));
        Join join = new Join("Resources","ComponentDefinition",componentId,componentId,Join.INNER_JOIN);
        sqImpl.addJoin(join);
        String [] componentTypeId = {"COMPONENTTYPEID"};
        Join join_compType = new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,Join.INNER_JOIN);
        sqImpl.addJoin(join_compType);
        String [] resourceTypeId = {"RESOURCETYPEID"};
        Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,Join.INNER_JOIN);
        sqImpl.addJoin(join_resourceType);
        Criteria criteria = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"), productId, QueryConstants.EQUAL);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(Column.getColumn("Resources", "*"));
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("Resources", "RESOURCENAME"), false));
        DataObject resourceDO = DataAccessUtil.getInstance().get(sqImpl);
        Iterator it = resourceDO.getRows("Resources");
        while(it.hasNext())
        {
            Row row = (Row) it.next();
            Long resourceId = (Long)row.get("RESOURCEID");
            String resourceName=(String)row.get("RESOURCENAME");
            ht.put(resourceId,resourceName);
        }
        return ht;
    }

    /**
     * Filters on COMPONENTTYPEID without the "Asset" type criteria, so resources of any type are
     * included.
     */
    public Hashtable getAllResourcesForProductType(Long productTypeId) throws Exception {
        Hashtable ht = new Hashtable();
        String [] componentId = {"COMPONENTID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("Resources"));
        Join join = new Join("Resources","ComponentDefinition",componentId,componentId,Join.INNER_JOIN);
        sqImpl.addJoin(join);
        String [] componentTypeId = {"COMPONENTTYPEID"};
        Join join_compType = new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,Join.INNER_JOIN);
        sqImpl.addJoin(join_compType);
        String [] resourceTypeId = {"RESOURCETYPEID"};
        Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,Join.INNER_JOIN);
        sqImpl.addJoin(join_resourceType);
        Criteria criteria = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPEID"), productTypeId, QueryConstants.EQUAL);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(Column.getColumn("Resources", "*"));
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("Resources", "RESOURCENAME"), false));
        DataObject resourceDO = DataAccessUtil.getInstance().get(sqImpl);
        Iterator it = resourceDO.getRows("Resources");
        while(it.hasNext())
        {
            Row row = (Row) it.next();
            Long resourceId = (Long)row.get("RESOURCEID");
            String resourceName=(String)row.get("RESOURCENAME");
            ht.put(resourceId,resourceName);
        }
        return ht;
    }

    /**
     * Loads the state history of one resource with its state, owner, associated resource,
     * department and users. Every join is LEFT, so a state change with no owner or association row
     * is still returned.
     */
    public DataObject getResourceOwnerHistory(Long resourceId) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ResourceStateHistory"));
        String [] stateHistoryId = {"STATEHISTORYID"};
        Join join = new Join("ResourceStateHistory","ResourceOwnerHistory",stateHistoryId,stateHistoryId,Join.LEFT_JOIN);
        sqImpl.addJoin(join);
        String [] stateId = {"RESOURCESTATEID"};
        Join join_resourceState = new Join("ResourceStateHistory","ResourceState",stateId,stateId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceState);
        String [] assetOwnerId = {"RESOURCEOWNERID"};
        Join join_1 = new Join("ResourceOwnerHistory","ResourceAssociationHistory",assetOwnerId, assetOwnerId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_1);
        String [] asstToResourceId = {"ASSTTORESOURCEID"};
        String [] rId = {"RESOURCEID"};
        Join join_Resources = new Join("ResourceAssociationHistory","Resources",asstToResourceId,rId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_Resources);
        String [] userId = {"USERID"};
        Join join_sdUser = new Join("ResourceOwnerHistory","SDUser",userId,userId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sdUser);
        String [] user_Id = {"USER_ID"};
        Join join_aaaUser = new Join("SDUser","AaaUser",userId,user_Id, Join.LEFT_JOIN);
        sqImpl.addJoin(join_aaaUser);
        String [] deptId = {"DEPTID"};
        Join join_dept = new Join("ResourceOwnerHistory","DepartmentDefinition",deptId,deptId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_dept);
        // SDUser and AaaUser are joined three times, so each later copy needs its own alias. The
        // plain names hold the owner, SDUserRSH/AAAUserRSH hold the user on the state history row,
        // and SDUserAOH/AAAUserAOH hold the owner history TASKUSERID.
        Join join_sdUserRSH = new Join("ResourceStateHistory","SDUser",userId,userId,"ResourceStateHistory", "SDUserRSH", Join.LEFT_JOIN);
        sqImpl.addJoin(join_sdUserRSH);
        // The base alias SDUserRSH must already be added by the join above, or this join has
        // nothing to build on.
        Join join_aaaUserRSH = new Join("SDUser","AaaUser",userId,user_Id,"SDUserRSH", "AAAUserRSH", Join.LEFT_JOIN);
        sqImpl.addJoin(join_aaaUserRSH);
        String [] taskUserId = {"TASKUSERID"};
        Join join_sdUserAOH = new Join("ResourceOwnerHistory","SDUser",taskUserId,userId,"ResourceOwnerHistory", "SDUserAOH", Join.LEFT_JOIN);
        sqImpl.addJoin(join_sdUserAOH);
        Join join_aaaUserAOH = new Join("SDUser","AaaUser",userId,user_Id,"SDUserAOH", "AAAUserAOH", Join.LEFT_JOIN);
        sqImpl.addJoin(join_aaaUserAOH);
        sqImpl.setCriteria(new Criteria(Column.getColumn("ResourceStateHistory", "RESOURCEID"), resourceId, QueryConstants.EQUAL));
        sqImpl.addSelectColumn(Column.getColumn("ResourceStateHistory", "*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceState", "*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceOwnerHistory", "*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceAssociationHistory", "*"));
        sqImpl.addSelectColumn(Column.getColumn("Resources", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SDUser", "*"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "*"));
        sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SDUserRSH", "*"));
        sqImpl.addSelectColumn(Column.getColumn("AAAUserRSH", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SDUserAOH", "*"));
        sqImpl.addSelectColumn(Column.getColumn("AAAUserAOH", "*"));
        // Rows are ordered by state STARTTIME, then by owner STARTTIME.
        SortColumn sc1 = new SortColumn(Column.getColumn("ResourceStateHistory", "STARTTIME"), true);
        SortColumn sc2 = new SortColumn(Column.getColumn("ResourceOwnerHistory", "STARTTIME"), true);
        sqImpl.addSortColumn(sc1);
        sqImpl.addSortColumn(sc2);
        DataObject compDO=DataAccessUtil.getInstance().get(sqImpl);
        return compDO;
    }

    //Derives the asset's site from the owner / department and records the owner change
    public void handleOwnerChange(Long resourceId,String user,String department,boolean isLease,Long startTime,Long endTime,Long userId) throws Exception
    {
        // previousSite is the SITEID of the first ResourceLocation row, and stays null when the
        // asset has no location.
        Long previousSite = null;
        Criteria cr = new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"),resourceId,QueryConstants.EQUAL);
        DataObject resLDO = DataAccessUtil.getInstance().get("ResourceLocation",cr);
        if(resLDO.containsTable("ResourceLocation")){
            previousSite = (Long)resLDO.getFirstValue("ResourceLocation","SITEID");
        }
        Long ownerId=null;
        Long deptId=null;
        // Both "-1" and "" mean no owner. Any other value must parse as a long, or new Long throws
        // NumberFormatException.
        if(user!=null && !user.equals("-1") && !user.equals("")){
        	ownerId=new Long(user);
        }
        // Same rule for the department: "-1" or "" means none.
        if(department!=null && !department.equals("-1") && !department.equals("")){
        	deptId=new Long(department);
        }
        // A null siteId becomes a null assetSite rather than the text "null".
        Long siteId=getSiteId(ownerId, deptId);
        String assetSite = siteId!=null? siteId.toString():null;
        // This path has no change comment, so null is passed on.
        handleOwnerChange(resourceId, user, department, assetSite, isLease, startTime, endTime, userId, previousSite,null);
    }
    //Looks up the asset's current site before recording the owner change
    public void handleOwnerChange(Long resourceId,String user,String department,String assetSite, boolean isLease,Long startTime,Long endTime,Long userId, String changeComment) throws Exception
    {
        // Unlike the overload above, the site is taken as given, and only the previous site is
        // looked up.
        Long previousSite = null;
        Criteria cr = new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"),resourceId,QueryConstants.EQUAL);
        DataObject resLDO = DataAccessUtil.getInstance().get("ResourceLocation",cr);
        if(resLDO.containsTable("ResourceLocation")){
            previousSite = (Long)resLDO.getFirstValue("ResourceLocation","SITEID");
        }
        handleOwnerChange(resourceId, user, department, assetSite, isLease, startTime, endTime, userId, previousSite,changeComment);
    }
}
