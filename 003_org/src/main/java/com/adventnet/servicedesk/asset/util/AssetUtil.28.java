package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil
{    
    private static Logger logger;
    
    public DataObject getAllComponentTypes() throws Exception{
        List tableNames = new ArrayList();
        tableNames.add("ComponentType");
        tableNames.add("ResourceType");
        tableNames.add("InternalComponentType");
        tableNames.add("ResourceCategory");
        // The same four table names are passed with the key on both lookup and store. Keep this
        // list in step with the tables joined below.
        DataObject ptDO = (DataObject)CacheManager.getCacheRepository().getFromCache("PRODUCTTYPESDO", tableNames, true);
        if(ptDO == null){
            SelectQueryImpl sql = new SelectQueryImpl(new Table("ComponentType"));
            String[] typeId = {"COMPONENTTYPEID"};
            // The joins are left joins from ComponentType, so a type with no internal, resource
            // type or category row is still cached.
            Join typeJoin = new Join("ComponentType","InternalComponentType",typeId,typeId,Join.LEFT_JOIN);
            sql.addJoin(typeJoin);
            sql.addSelectColumn(Column.getColumn("ComponentType","*"));
            sql.addSelectColumn(Column.getColumn("InternalComponentType","*"));
            String[] resourceTypeId = {"RESOURCETYPEID"};
            Join resourceTypeJoin = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,Join.LEFT_JOIN);
            sql.addJoin(resourceTypeJoin);
            String[] resourceCategoryId = {"RESOURCECATEGORYID"};
            Join resourceCategoryJoin = new Join("ComponentType","ResourceCategory",resourceCategoryId,resourceCategoryId,Join.LEFT_JOIN);
            sql.addJoin(resourceCategoryJoin);
            sql.addSelectColumn(Column.getColumn("ResourceCategory","*"));
            sql.addSelectColumn(Column.getColumn("ResourceType","*"));
            ptDO = DataAccessUtil.getInstance().get(sql);
            CacheManager.getCacheRepository().addToCache("PRODUCTTYPESDO", ptDO, tableNames);
        }
        return ptDO;
    }
    
    /**
     * Returns true only when a ComponentType with this exact name has ResourceType TYPE "Asset"
     * and ResourceCategory CATEGORY "IT". A null name or any missing row gives false.
     */
    public boolean isITAssetComponentType(String componentType) throws Exception {
        boolean isITAssetComponentType = false;
        if(componentType != null) {
            Criteria criteria = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), componentType, 0);
            // After the first call this reads the cached DataObject, so lookups here do not query
            // per call.
            DataObject componentTypesDO = getAllComponentTypes();
            Row componentTypeRow = componentTypesDO.getRow("ComponentType",criteria);
            if(componentTypeRow!=null) {
                Long resourceTypeId = (Long)componentTypeRow.get("RESOURCETYPEID");
                Long resourceCategoryId = (Long)componentTypeRow.get("RESOURCECATEGORYID");

                criteria = new Criteria(Column.getColumn("ResourceType", "RESOURCETYPEID"), resourceTypeId, 0);
                Row resourceTypeRow = componentTypesDO.getRow("ResourceType",criteria);
                if(resourceTypeRow!=null) {
                    String resourceType = (String)resourceTypeRow.get("TYPE");
                    if(resourceType!=null && resourceType.equals("Asset")) {
                        criteria = new Criteria(Column.getColumn("ResourceCategory", "RESOURCECATEGORYID"), resourceCategoryId, 0);
                        Row resourceCategoryRow = componentTypesDO.getRow("ResourceCategory",criteria);
                        if(resourceCategoryRow!=null) {
                            String resourceCategory = (String)resourceCategoryRow.get("CATEGORY");
                            if(resourceCategory!=null && resourceCategory.equals("IT")) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return isITAssetComponentType;
    }

    /**
     * Returns null when the resource has no component type, when nothing matches, or when any
     * exception occurs.
     */
    public String getProductTypeName(Long assetID) {
        String productTypeName = null;

        try {
            
            SelectQuery sql = new SelectQueryImpl(Table.getTable("Resources"));
            sql.addSelectColumn(Column.getColumn("Resources", "RESOURCEID"));
            sql.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTID"));
            sql.addSelectColumn(Column.getColumn("ComponentType", "COMPONENTTYPEID"));
            sql.addSelectColumn(Column.getColumn("ComponentType", "COMPONENTTYPENAME"));
            String[] componentId = {"COMPONENTID"};
            String[] rcompId = {"COMPONENTID"};
            Join proJoin = new Join("Resources","ComponentDefinition",rcompId,componentId,Join.LEFT_JOIN);
            sql.addJoin(proJoin);
            String[] componentTypeId = {"COMPONENTTYPEID"};
            String[] compTypeId = {"COMPONENTTYPEID"};
            Join comJoin = new Join("ComponentDefinition","ComponentType",componentTypeId,compTypeId,Join.LEFT_JOIN);
            sql.addJoin(comJoin);
            Criteria c = new Criteria(Column.getColumn("Resources", "RESOURCEID"), assetID, QueryConstants.EQUAL);
            sql.setCriteria(c);
            DataObject dObj = DataAccessUtil.getInstance().get(sql);
            if(dObj.containsTable("ComponentType"))
            {
                // Only the first ComponentType row is read; a single RESOURCEID gives at most one
                // component.
                Row compRow = dObj.getFirstRow("ComponentType");
                productTypeName = (String) compRow.get("COMPONENTTYPENAME");
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE,"Exception while get FQDN from host name: ");
            e.printStackTrace();
        }
        return productTypeName;        
    }
      
    public boolean isRestrictedAccess() throws Exception {
        return ServiceDeskUtil.getInstance().isUserContainsRole("Restrict site access");
    }
    
    /**
     * A null type id counts every SoftwareList row. The count is the number of rows fetched, and 0
     * when none match.
     */
    public int getTotalScannedSoftwareCount(Long softwaretypeid) throws Exception{
        int SWCount = 0;
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("SoftwareList"));
        sql.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWAREID"));
            if(softwaretypeid != null){
                Criteria swc = new Criteria(Column.getColumn("SoftwareList", "SOFTWARETYPEID"),softwaretypeid,QueryConstants.EQUAL);
                sql.setCriteria(swc);
            }
        DataObject dObj = DataAccessUtil.getInstance().get(sql);
                if(dObj.containsTable("SoftwareList")){
                    SWCount = dObj.size("SoftwareList");
                }
       return SWCount;
    }
    
    /**
     * The SDAdmin role allows every asset. An asset with no ResourceLocation row, or one with a
     * null SITEID, is allowed through the "Resources not in any site" role or an
     * OrganizationLicenses row. An asset with a site is allowed only when that site is in the
     * user's site map.
     */
    public boolean isUserAllowed(Long userId, Long assetId) throws Exception {
        if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
            return true;
        }
        Criteria criteria = new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"), assetId, QueryConstants.EQUAL);
        DataObject resourceLocationDO = DataAccessUtil.getInstance().get("ResourceLocation", criteria);
        if(resourceLocationDO.containsTable("ResourceLocation")){
            Long siteId = (Long)resourceLocationDO.getFirstValue("ResourceLocation", "SITEID");
            if (siteId == null) {
                if(ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")){
                    return true;
                }
                criteria = new Criteria(Column.getColumn("OrganizationLicenses", "RESOURCEID"), assetId, QueryConstants.EQUAL);
                resourceLocationDO = DataAccess.get("OrganizationLicenses", criteria);
                if(resourceLocationDO.containsTable("OrganizationLicenses")){
                    return true;
                }
            }
            Map siteDetails = ServiceDeskUtil.getInstance().getUserSites(userId);
            // When SITEID is null this check cannot pass, so an asset without a site is allowed
            // only through the role or licence checks above.
            if (siteId != null && siteDetails.containsKey(siteId)){
                return true;
            }
        }else{
            if(ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")){
                return true;
            }
            criteria = new Criteria(Column.getColumn("OrganizationLicenses", "RESOURCEID"), assetId, QueryConstants.EQUAL);
            resourceLocationDO = DataAccess.get("OrganizationLicenses", criteria);
            if(resourceLocationDO.containsTable("OrganizationLicenses")){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Each department of the site goes through handleDepartmentDeletion. A site with no
     * departments changes nothing.
     */
    public void handleSiteDeletion(Long siteId, Long userId) throws Exception {
        DataObject dObj = getSiteDeptList(new Long[]{ siteId });
        if (dObj.containsTable("DepartmentDefinition")) {
            Iterator rows = dObj.getRows("DepartmentDefinition");
            while(rows.hasNext()) {
                   handleDepartmentDeletion((Long)((Row)rows.next()).get("DEPTID"), userId);
            }
        }
    }
    
    /**
     * Cleanup runs in this order: user links are deleted, licence department links are cleared,
     * owned resources are detached or sent to handleState, and the department itself is flagged
     * last. The department row is kept and only marked ISDELETED.
     */
    public void handleDepartmentDeletion(Long deptId, Long userId) throws Exception {
        Criteria criteria = new Criteria (Column.getColumn("UserDepartment", "DEPTID"), deptId, 0);
        DataObject userDeptDO = DataAccessUtil.getInstance().get("UserDepartment",criteria);
        if(userDeptDO.containsTable("UserDepartment")) {
            Iterator userDeptRows = userDeptDO.getRows("UserDepartment");
            while(userDeptRows.hasNext()){
                Row userDeptRow = (Row)userDeptRows.next();
                ResourcesUtil.getInstance().getPersistenceRemote().delete(userDeptRow);
            }
        }
        
        Criteria criteria1 = new Criteria(Column.getColumn("SoftwareLicenses", "DEPTID"), deptId, 0);
        DataObject softwareDO = DataAccessUtil.getInstance().get("SoftwareLicenses",criteria1);
        if(softwareDO.containsTable("SoftwareLicenses")) {
            // Licences stay in place; only their department link is cleared.
            softwareDO.set("SoftwareLicenses", "DEPTID", null);
            DataAccessUtil.getInstance().update(softwareDO);
        }
        String[] resourceOwnerId = {"RESOURCEOWNERID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ResourceOwner"));  
        // This is a left join, so owner rows without an association are still returned. Their
        // missing ResourceAssociation row decides the branch below.
        Join join = new Join("ResourceOwner", "ResourceAssociation", resourceOwnerId, resourceOwnerId, Join.LEFT_JOIN);
        sqImpl.addJoin(join);
        String[] resourceId = {"RESOURCEID"};
        Join join_resources = new Join("ResourceOwner", "Resources", resourceId, resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_resources);
        criteria = new Criteria(Column.getColumn("ResourceOwner", "DEPTID"), deptId, 0); 
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(Column.getColumn("Resources", "*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceAssociation", "*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceOwner", "*"));
        DataObject resourceDeptDO = DataAccessUtil.getInstance().get(sqImpl);  
        // For each resource owned by the department, an owner that also names a user keeps the
        // owner row and only loses DEPTID. An owner with no user but a ResourceAssociation row
        // does the same. Otherwise the resource goes to handleState with the "In Store" state id.
        if(resourceDeptDO.containsTable("Resources")) {
            boolean toUpdate = false;
            Iterator resourceRows = resourceDeptDO.getRows("Resources");
            while(resourceRows.hasNext()){
                Row resourceRow = (Row)resourceRows.next();
                Long rId = (Long)resourceRow.get("RESOURCEID");
                Criteria c = new Criteria(Column.getColumn("ResourceOwner", "RESOURCEID"), rId, 0);
                // Resources rows come only through the join from ResourceOwner, so every resource
                // here has an owner row matching its RESOURCEID and this lookup does not come back
                // null.
                Row rOwnerRow  = resourceDeptDO.getRow("ResourceOwner", c);
                Long uId = (Long) rOwnerRow.get("USERID");
                if(uId != null){
                    rOwnerRow.set("DEPTID", null);
                    resourceDeptDO.updateRow(rOwnerRow);
                    toUpdate = true;
                } else {
                    Row rAssociationRow = new Row("ResourceAssociation");
                    rAssociationRow.set("RESOURCEOWNERID", rOwnerRow.get("RESOURCEOWNERID"));
                    rAssociationRow = resourceDeptDO.findRow(rAssociationRow);
                    if(rAssociationRow != null) {
                        rOwnerRow.set("DEPTID", null);
                        resourceDeptDO.updateRow(rOwnerRow);
                        toUpdate = true;
                    }else {
                        Long resourceStateId = CommonAssetUtil.getInstance().getAssetStateId("In Store");
                        getInstance().handleState(rId,resourceStateId,userId,true);
                    }
                }
            }
            // The owner rows changed above are written in one update, and only if at least one was
            // changed. The handleState branch never sets toUpdate.
            if(toUpdate) {
                ResourcesUtil.getInstance().getPersistenceRemote().update(resourceDeptDO);
            }
        }
        criteria = new Criteria (Column.getColumn("DepartmentDefinition", "DEPTID"), deptId, 0);
        DataObject deptDO = DataAccessUtil.getInstance().get("DepartmentDefinition",criteria);
        if(deptDO.containsTable("DepartmentDefinition")) {
            Row deptRow = deptDO.getFirstRow("DepartmentDefinition");
            // This is a soft delete, so the DEPTID stays valid for rows that still refer to it.
            deptRow.set("ISDELETED", new Boolean(true));
            deptDO.updateRow(deptRow);
            ResourcesUtil.getInstance().getPersistenceRemote().update(deptDO);
        }
    }
    /**
     * Maps COMPONENTTYPEID to COMPONENTTYPENAME for every component type the vendor supplies.
     */
    public Hashtable getAllComponentTypeForVendor(Long vendorID)throws Exception{
        Hashtable hashtable = new Hashtable();
        Criteria criteria = new Criteria(new Column("ComponentVendor", "VENDORID"), vendorID, 0);
        SelectQueryImpl selectqueryimpl = new SelectQueryImpl(new Table("ComponentVendor"));
        String as[] = {
            "COMPONENTID"
        };
        Join join = new Join("ComponentVendor", "ComponentDefinition", as, as, 1);
        selectqueryimpl.addJoin(join);
        String as1[] = {
            "COMPONENTTYPEID"
        };
        Join join1 = new Join("ComponentDefinition", "ComponentType", as1, as1, 1);
        selectqueryimpl.addJoin(join1);
        selectqueryimpl.setCriteria(criteria);
        selectqueryimpl.addSelectColumn(new Column("ComponentVendor", "*"));
        selectqueryimpl.addSelectColumn(new Column("ComponentDefinition", "*"));
        selectqueryimpl.addSelectColumn(new Column("ComponentType", "*"));
        DataObject dataobject = DataAccessUtil.getInstance().get(selectqueryimpl);
        for(Iterator iterator = dataobject.getRows("ComponentType"); iterator.hasNext();)
        {
            Row row = (Row)iterator.next();
            // Hashtable throws NullPointerException on a null key or value, so every row needs
            // both COMPONENTTYPEID and COMPONENTTYPENAME. Components sharing a type collapse into
            // one entry.
            hashtable.put((Long)row.get("COMPONENTTYPEID"), (String)row.get("COMPONENTTYPENAME"));
        }

        return hashtable;
    }

    /**
     * Maps COMPONENTID to COMPONENTNAME for the vendor's components of one component type.
     */
    public Hashtable getAllComponentsForVendor(Long vendorID,Long compID)throws Exception{
        Hashtable hashtable = new Hashtable();
        Criteria criteria = new Criteria(new Column("ComponentVendor", "VENDORID"), vendorID, 0);
        criteria = criteria.and(new Criteria(new Column("ComponentDefinition", "COMPONENTTYPEID"), compID, 0));
        SelectQueryImpl selectqueryimpl = new SelectQueryImpl(new Table("ComponentVendor"));
        String as[] = {
            "COMPONENTID"
        };
        Join join = new Join("ComponentVendor", "ComponentDefinition", as, as, 1);
        selectqueryimpl.addJoin(join);
        String as1[] = {
            "COMPONENTTYPEID"
        };
        Join join1 = new Join("ComponentDefinition", "ComponentType", as1, as1, 1);
        selectqueryimpl.addJoin(join1);
        selectqueryimpl.setCriteria(criteria);
        selectqueryimpl.addSelectColumn(new Column("ComponentVendor", "*"));
        selectqueryimpl.addSelectColumn(new Column("ComponentDefinition", "*"));
        selectqueryimpl.addSelectColumn(new Column("ComponentType", "COMPONENTTYPEID"));
        DataObject dataobject = DataAccessUtil.getInstance().get(selectqueryimpl);
        for(Iterator iterator = dataobject.getRows("ComponentDefinition"); iterator.hasNext();)
        {
            Row row = (Row)iterator.next();
            // Hashtable rejects a null COMPONENTNAME here.
            hashtable.put((Long)row.get("COMPONENTID"), (String)row.get("COMPONENTNAME"));
        }

        return hashtable;
    }
    public Long getResourceID(String resourceName) throws Exception {        
        return getResourceID(resourceName, null);
    }
    
    /**
     * Returns the RESOURCEID of the first resource with this name, or null if there is none.
     * Without a site any site matches. With a site, the inner join keeps only resources located
     * there.
     */
    public Long getResourceID(String resourceName, Long siteId) throws Exception {        
        SelectQuery query = new SelectQueryImpl(Table.getTable("Resources"));
        Criteria cri =  new Criteria(Column.getColumn("Resources", "RESOURCENAME"), resourceName,QueryConstants.EQUAL, false);
        query.addSelectColumn(Column.getColumn("Resources", "*"));
        
        if(siteId != null) {
            // The inner join drops resources that have no ResourceLocation row.
            query.addJoin(new Join("Resources", "ResourceLocation", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, Join.INNER_JOIN));
            cri = cri.and(new Criteria(Column.getColumn("ResourceLocation", "SITEID"),siteId, QueryConstants.EQUAL));
            query.addSelectColumn(Column.getColumn("ResourceLocation", "*"));
        }
              
        query.setCriteria(cri);
        DataObject dObj = DataAccessUtil.getInstance().get(query);
        if(dObj.containsTable("Resources")) {
            // No ordering is set, so with duplicate names the row returned is not fixed.
            Row row= dObj.getFirstRow("Resources");
            return (Long) row.get("RESOURCEID");
        }
        return null;
    }
    
    /**
     * This method returns the associated licensed softwareids for a given component
     * @param componentId - Component Id
     * @return ArrayList containing the softwareids of the given component
     * @throws java.lang.Exception
     */
    public ArrayList getLicensedSoftwares(Long componentId) throws Exception {
        ArrayList list = new ArrayList();
        SelectQuery sql = new SelectQueryImpl(Table.getTable("ComponentDefinitionSoftware"));
        sql.addSelectColumn(Column.getColumn("ComponentDefinitionSoftware", "COMPONENTID"));
        sql.addSelectColumn(Column.getColumn("SoftwareInfo", "SOFTWAREINFOID"));
        sql.addSelectColumn(Column.getColumn("SoftwareInfo", "SOFTWAREID"));
        String[] swId  = {"SOFTWAREID"};
        Join sgm = new Join("ComponentDefinitionSoftware","SoftwareList",swId,swId,Join.LEFT_JOIN);
        sql.addJoin(sgm);
        Join sinf = new Join("SoftwareList","SoftwareInfo", swId, swId, Join.LEFT_JOIN); //No I18N
        sql.addJoin(sinf);
        // licensed software only: LICENSEID not equal to null
        Criteria cri = new Criteria(Column.getColumn("SoftwareInfo", "LICENSEID"), null, QueryConstants.NOT_EQUAL); //No I18N
        cri = cri.and(Column.getColumn("ComponentDefinitionSoftware", "COMPONENTID"), componentId, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        DataObject dObj = DataAccess.get(sql);
        if(dObj.containsTable("SoftwareInfo")) {
            Iterator it =  dObj.getRows("SoftwareInfo");
            while(it.hasNext()) {
                // One entry is added per SoftwareInfo row, so the same SOFTWAREID can appear more
                // than once.
                list.add((Long)((Row)(it.next())).get("SOFTWAREID"));
            }
        }
        return list;
    }
    
    /**
     * The first lookup that finds an id wins: service tag, then name, then MAC address. An absent
     * map key is passed on as null.
     */
    public Long getWorkstationIdToUpdate(HashMap wsDetails) throws Exception{
        Long wsId = null;
        String agentId = (String)wsDetails.get("AGENTID");
        String serviceTag = (String)wsDetails.get("SERVICETAG");
        String wsName = (String)wsDetails.get("WSNAME");
        String macAddress = (String)wsDetails.get("MACADDRESS");
        // lookup order: service tag, then workstation name, then MAC address
        if(wsId == null)
            wsId = getWorkstationIdForServiceTag(serviceTag);
        if(wsId == null)
            wsId = getWorkstationId(wsName);
        if(wsId == null)
            wsId = getWorkstationIdForMacAddress(macAddress);
        return wsId;
    }
    
    /**
     * Every join is a left join from SystemInfo, so a workstation missing user, VM or custom-field
     * rows still returns its SystemInfo row.
     */
    public DataObject getDetailsForTables(Long wsId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("SystemInfo"));
        Criteria c = new Criteria(Column.getColumn("SystemInfo","WORKSTATIONID"),wsId,QueryConstants.EQUAL);
        sq.setCriteria(c);
        sq.addSelectColumn(Column.getColumn("SystemInfo", "*"));
        String[] systab = {"WORKSTATIONID"};
        String[] wstab = {"WORKSTATIONID"};
        String[] restab = {"RESOURCEID"};
        String[] sysusrtab = {"WORKSTATIONID"};
        Join join = new Join("SystemInfo","Workstation_Fields",systab,wstab,Join.LEFT_JOIN);
        sq.addJoin(join);
        sq.addSelectColumn(Column.getColumn("Workstation_Fields","*"));
        // Resource_Fields is matched on RESOURCEID equal to SystemInfo's WORKSTATIONID, so the
        // workstation id doubles as the resource id.
        Join join1 = new Join("SystemInfo","Resource_Fields",systab,restab,Join.LEFT_JOIN);
        sq.addJoin(join1);
        sq.addSelectColumn(Column.getColumn("Resource_Fields","*"));
        Join join2 = new Join("SystemInfo","SystemUserInfo",systab,sysusrtab,Join.LEFT_JOIN);
        sq.addJoin(join2);
        sq.addSelectColumn(Column.getColumn("SystemUserInfo","*"));
        Join join3 = new Join("SystemInfo","VMInfo",systab,systab,Join.LEFT_JOIN);
        sq.addJoin(join3);
        sq.addSelectColumn(Column.getColumn("VMInfo","*"));
        Join join4 = new Join("SystemInfo","VMHosts",systab,systab,Join.LEFT_JOIN);
        sq.addJoin(join4);
        sq.addSelectColumn(Column.getColumn("VMHosts","*"));
        DataObject systemData = DataAccessUtil.getInstance().get(sq);
        logger.log(Level.FINE, "DO to be returned for id : {0} : {1}", new Object[]{wsId, systemData});
        return systemData;
    }
}
