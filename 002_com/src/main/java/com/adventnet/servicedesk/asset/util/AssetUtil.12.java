package com.adventnet.servicedesk.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * Lookups and small updates on assets, software, components and departments through the
 * persistence layer.
 */
public class AssetUtil {

    private DBUtilities dbUtils;

    
    /**
     * Loads one resource with its lease, location, state, component, type, owner, association,
     * user, department, site, region, organization and system details in a single query.
     */
    public DataObject getResourceDetails(Long rId) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
        String[] resourceId = {"RESOURCEID"};
        // Every join here is a LEFT join, so a resource with no lease, location, owner or system
        // info still returns its Resources row. The tables that are missing are simply absent from
        // the DataObject, which is what getOwnerDetails checks.
        Join join = new Join("Resources", "ResourceLease", resourceId, resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(join);
        Join join_resourceLocation = new Join("Resources", "ResourceLocation", resourceId, resourceId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceLocation);
        String[] resourceStateId = {"RESOURCESTATEID"};
        Join join_state = new Join("Resources", "ResourceState", resourceStateId, resourceStateId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_state);
        String[] componentId = {"COMPONENTID"};
        Join join_compDef = new Join("Resources", "ComponentDefinition", componentId, componentId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_compDef);
        String[] componentTypeId = {"COMPONENTTYPEID"};        
        Join join_compType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_compType);
        String[] resourceTypeId = {"RESOURCETYPEID"};        
        Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceType);
        Join join_AssetOwner = new Join("Resources", "ResourceOwner", resourceId, resourceId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_AssetOwner);        
        String[] assetOwnerId = {"RESOURCEOWNERID"};
        Join join_AssetToAsset = new Join("ResourceOwner", "ResourceAssociation", assetOwnerId, assetOwnerId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_AssetToAsset);
        String[] associatedToResourceId = {"ASSTTORESOURCEID"};
        // Resources is joined a second time under the alias AssetToAssetResource so that the asset
        // this resource is associated to does not merge with the main Resources row. Line 90
        // selects it by that alias, and getOwnerDetails reads it from there.
        Join join_Resources = new Join("ResourceAssociation", "Resources",associatedToResourceId, resourceId, "ResourceAssociation", "AssetToAssetResource",Join.LEFT_JOIN);
        sqImpl.addJoin(join_Resources);
        String[] userId = {"USERID"};
        Join join_sdUser = new Join("ResourceOwner", "SDUser", userId, userId,Join.LEFT_JOIN );
        sqImpl.addJoin(join_sdUser);
        String[] user_Id = {"USER_ID"};
        // The column names differ on each side: SDUser.USERID matches AaaUser.USER_ID.
        Join join_aaaUser = new Join("SDUser", "AaaUser", userId, user_Id,Join.LEFT_JOIN);
        sqImpl.addJoin(join_aaaUser);
        String[] deptId = {"DEPTID"};
        Join join_dept = new Join("ResourceOwner", "DepartmentDefinition", deptId, deptId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_dept);
        String[] siteId = {"SITEID"};
        Join join_site = new Join("DepartmentDefinition", "SiteDefinition", siteId, siteId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_site);
        String[] baseTableColumns3 = {"SITEID"};
        String[] referencedTableColumns3 = {"ORG_ID"};
        // A site's SITEID is matched to AaaOrganization.ORG_ID, so each site has an organization
        // row with the same id.
        Join join3 = new Join("SiteDefinition", "AaaOrganization", baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join3);
        String[] regionId = {"REGIONID"};
        Join join_region = new Join("SiteDefinition", "RegionDefinition", regionId, regionId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_region);
        String[] workstationId = {"WORKSTATIONID"};
        // A resource's RESOURCEID is used as the SystemInfo WORKSTATIONID. NetworkInfo then hangs
        // off the same id.
        Join join_workstation = new Join("Resources", "SystemInfo", resourceId, workstationId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_workstation);
        Join join_NetworkInfo = new Join("SystemInfo", "NetworkInfo", workstationId, workstationId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_NetworkInfo);
            
        // Only one resource is selected. Child tables may still hold several rows, such as several
        // owners, and callers read only the first of each.
        Criteria criteria = new Criteria(new Column("Resources", "RESOURCEID"), rId,QueryConstants.EQUAL);
        sqImpl.setCriteria(criteria);
        
        sqImpl.addSelectColumn(new Column("Resources","*"));
        sqImpl.addSelectColumn(new Column("ResourceLocation","*"));
        sqImpl.addSelectColumn(new Column("ResourceLease","*"));
        sqImpl.addSelectColumn(new Column("RegionDefinition","*"));
        sqImpl.addSelectColumn(new Column("SiteDefinition","*"));
        sqImpl.addSelectColumn(new Column("AaaOrganization","*"));
        sqImpl.addSelectColumn(new Column("ResourceState","*"));
        sqImpl.addSelectColumn(new Column("ComponentDefinition","*"));
        sqImpl.addSelectColumn(new Column("ComponentType","*"));
        sqImpl.addSelectColumn(new Column("ResourceType","*"));
        sqImpl.addSelectColumn(new Column("ResourceOwner","*"));
        sqImpl.addSelectColumn(new Column("ResourceAssociation","*"));
        sqImpl.addSelectColumn(new Column("AssetToAssetResource","*"));
        sqImpl.addSelectColumn(new Column("SDUser","*"));
        sqImpl.addSelectColumn(new Column("AaaUser","*"));
        sqImpl.addSelectColumn(new Column("DepartmentDefinition","*"));
        sqImpl.addSelectColumn(new Column("SystemInfo","*"));
        sqImpl.addSelectColumn(new Column("NetworkInfo","*"));
        
        DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        
        return resourceDO;
    }
    
    /**
     * Builds a label such as "Assigned to User <first name> (Department : <dept>)" or "Leased to
     * Department <dept>". Returns null when resourceDO is null or has no ResourceOwner table. If
     * an exception occurs, the text built so far is returned.
     */
    public String getOwnerDetails(DataObject resourceDO) {
        String ownerDetails = null;
        try {
            if(resourceDO!=null && resourceDO.containsTable("ResourceOwner")) {
                if(resourceDO.containsTable("ResourceLease")){
                    ownerDetails = "Leased to";
                }
                else {
                    ownerDetails = "Assigned to";
                }
                if(resourceDO.containsTable("ResourceOwner")){
                    boolean assgToUser = false;
                    if(resourceDO.containsTable("AaaUser")){
                        Row aaaUserRow = resourceDO.getFirstRow("AaaUser");
                        String firstName = (String)aaaUserRow.get("FIRST_NAME");
                        ownerDetails = ownerDetails + " User "+firstName;
                        assgToUser = true;
                    }
                    if(resourceDO.containsTable("DepartmentDefinition")){
                        Row deptRow = resourceDO.getFirstRow("DepartmentDefinition");
                        String deptName = (String)deptRow.get("DEPTNAME");
                        // The department goes in parentheses only after a user name. Otherwise it
                        // is the owner itself.
                        if(assgToUser) {
                            ownerDetails = ownerDetails + " (Department : "+deptName+")"; 
                        }
                        else {
                            ownerDetails = ownerDetails + " Department "+deptName; 
                        }
                    }
                    if(resourceDO.containsTable("AssetToAssetResource")){
                        Row assetRow = resourceDO.getFirstRow("AssetToAssetResource");
                        String assetName = (String)assetRow.get("RESOURCENAME");
                        // An association to another asset replaces the whole lease, user and
                        // department text built above, so it always wins when present.
                        ownerDetails = "Associated to Asset "+assetName;
                    }
                }
              }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return ownerDetails;
    }

    /**
     * Returns the resource's name, or null when no resource has this id. The name says "is", but a
     * String is returned, not a boolean.
     */
    public String isResourcePresent(Long wsId) throws Exception {
        String resourceName=null;
        Criteria criteria = new Criteria(new Column("Resources", "RESOURCEID"), wsId, QueryConstants.EQUAL);
        DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Resources", criteria);
        if (resourceDO.containsTable("Resources")) {
            Row resourceRow = resourceDO.getFirstRow("Resources");
            resourceName = (String) resourceRow.get("RESOURCENAME");
        }
        return resourceName;
    }
    
    public java.util.Hashtable  getAllStates() throws Exception {
    	Hashtable allStates = new Hashtable();
        // The null criteria reads every ResourceState row into a map of RESOURCESTATEID to
        // DISPLAYSTATE.
        allStates = dbUtils.getKeyValueListAsHashtable("ResourceState", null,"RESOURCESTATEID","DISPLAYSTATE");
        return allStates;
    }

    /**
     * Returns true only when the under-licensed branch is taken. Every other outcome, including no
     * matching row, returns false.
     */
    public boolean updateSoftwareComplianceType(Long softwareId) throws Exception {
        boolean isUnderLicensed = false;
        SelectQuery sq = new SelectQueryImpl(new Table("SoftwareList"));
        sq.addSelectColumn(new Column("SoftwareList", "SOFTWAREID"));
        sq.addSelectColumn(new Column("SoftwareList", "SWCOMPLIANCETYPEID"));
        String[] baseColumns = {"SOFTWAREID"};
        String[] refColumns = {"PARENTSOFTWAREID"};
        // The join matches SoftwareList.SOFTWAREID to the member's PARENTSOFTWAREID and filters on
        // the member's SOFTWAREID. The SoftwareList row loaded, and later updated, is therefore
        // the parent group of softwareId, not softwareId itself.
        sq.addSelectColumn(new Column("SoftwareGroupMember", "PARENTSOFTWAREID"));
        sq.addSelectColumn(new Column("SoftwareGroupMember", "SOFTWAREID"));
        Join join0 = new Join("SoftwareList", "SoftwareGroupMember", baseColumns, refColumns, Join.INNER_JOIN);
        sq.addJoin(join0);
        Criteria c = new Criteria(new Column("SoftwareGroupMember", "SOFTWAREID"), softwareId, QueryConstants.EQUAL);
        sq.setCriteria(c);
        DataObject softwareDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Properties prop = getInstance().getSoftwareCount(softwareId);
        // INSTALLED and PURCHASED must be numeric strings, or Integer.valueOf throws
        // NumberFormatException. GROUPCOUNT may be absent, and is then taken as 0.
        int installedCount = Integer.valueOf((String) prop.get("INSTALLED"));
        int purchasedCount = Integer.valueOf((String) prop.get("PURCHASED"));
        int groupCount = 0;
        if (prop.get("GROUPCOUNT") != null) {
            groupCount = Integer.valueOf((String) prop.get("GROUPCOUNT"));
        }
        // software counted within a group is always treated as compliant
        if (groupCount > 0) {
            Row swListRow = softwareDO.getFirstRow("SoftwareList");
            swListRow.set("SWCOMPLIANCETYPEID", getInstance().getSWComplianceTypeId("Compliant"));
            softwareDO.updateRow(swListRow);
            ResourcesUtil.getInstance().getPersistenceRemote().update(softwareDO);
        } else if (softwareDO.containsTable("SoftwareList")) {
            Row swListRow = softwareDO.getFirstRow("SoftwareList");
            // With 12 installed and 10 purchased this is Under Licensed and the method returns
            // true. With 8 and 10 it is Over Licensed. With 10 and 10 it is Compliant.
            if (installedCount > purchasedCount) {
                swListRow.set("SWCOMPLIANCETYPEID", getInstance().getSWComplianceTypeId("Under Licensed"));
                isUnderLicensed = true;
            } else if (installedCount < purchasedCount) {
                swListRow.set("SWCOMPLIANCETYPEID", getInstance().getSWComplianceTypeId("Over Licensed"));
            } else if (installedCount == purchasedCount) {
                swListRow.set("SWCOMPLIANCETYPEID", getInstance().getSWComplianceTypeId("Compliant"));
            }
            softwareDO.updateRow(swListRow);
            ResourcesUtil.getInstance().getPersistenceRemote().update(softwareDO);
        }
        return isUnderLicensed;
    }
    
    /**
     * Maps SOFTWAREID to SOFTWARENAME for software whose type is "Managed". The map is empty when
     * there is none. A Hashtable takes no null keys or values, so every matched row needs a
     * SOFTWARENAME.
     */
    public Hashtable getAllManagedSW() throws Exception {
        Hashtable swHt = new Hashtable();
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SoftwareList"));
        String[] swTypeId = {"SOFTWARETYPEID"};
        Join join = new Join("SoftwareList", "SoftwareType", swTypeId, swTypeId, Join.INNER_JOIN);
        sqImpl.addJoin(join);
        Criteria criteria = new Criteria(new Column("SoftwareType", "SOFTWARETYPE"), "Managed", QueryConstants.EQUAL);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(new Column("SoftwareList", "*"));
        
        DataObject softwareDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        
        if (softwareDO.containsTable("SoftwareList")) {
            Iterator swListRows = softwareDO.getRows("SoftwareList");
            while(swListRows.hasNext()) {
                Row swListRow = (Row) swListRows.next(); 
                Long swId = (Long)swListRow.get("SOFTWAREID");
                String software=(String)swListRow.get("SOFTWARENAME");
                swHt.put(swId,software);
            }
        }
        return swHt;    
    }
    
    /**
     * True only when the component definition's type is of resource type "Asset" in category "IT".
     * Because all joins are inner, a type with no category row never matches.
     */
    public boolean isITResource(Long componentId) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentType"));
        String[] componentTypeId = { "COMPONENTTYPEID" };
        Join join = new Join("ComponentType", "ComponentDefinition",componentTypeId, componentTypeId, Join.INNER_JOIN);
        sqImpl.addJoin(join);
        String[] resourceTypeId = { "RESOURCETYPEID" };
        Join join_ResourceType = new Join("ComponentType", "ResourceType",resourceTypeId, resourceTypeId, Join.INNER_JOIN);
        sqImpl.addJoin(join_ResourceType);
        String[] resourceCategoryId = { "RESOURCECATEGORYID" };
        Join join_ResourceCategory = new Join("ComponentType", "ResourceCategory",resourceCategoryId, resourceCategoryId, Join.INNER_JOIN);
        sqImpl.addJoin(join_ResourceCategory);
        Criteria criteria = new Criteria(new Column("ResourceType", "TYPE"),"Asset", QueryConstants.EQUAL);
        criteria =criteria.and(new Criteria(new Column("ResourceCategory", "CATEGORY"),"IT", QueryConstants.EQUAL)); 
        criteria =criteria.and(new Criteria(new Column("ComponentDefinition", "COMPONENTID"),componentId, QueryConstants.EQUAL)); 
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(new Column("ComponentType", "*")); 
        DataObject componentDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(componentDO.containsTable("ComponentType")){
           return true;
        }
        return false;
    }
    
    /**
     * Unlike isITResource, there is no category filter here: any type whose resource type is
     * "Component" matches.
     */
    public boolean isComponent(Long componentId) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentType"));
        String[] componentTypeId = { "COMPONENTTYPEID" };
        Join join = new Join("ComponentType", "ComponentDefinition",componentTypeId, componentTypeId, Join.INNER_JOIN);
        sqImpl.addJoin(join);
        String[] resourceTypeId = { "RESOURCETYPEID" };
        Join join_ResourceType = new Join("ComponentType", "ResourceType",resourceTypeId, resourceTypeId, Join.INNER_JOIN);
        sqImpl.addJoin(join_ResourceType);
        String[] resourceCategoryId = { "RESOURCECATEGORYID" };
        Join join_ResourceCategory = new Join("ComponentType", "ResourceCategory",resourceCategoryId, resourceCategoryId, Join.INNER_JOIN);
        sqImpl.addJoin(join_ResourceCategory);
        Criteria criteria = new Criteria(new Column("ResourceType", "TYPE"),"Component", QueryConstants.EQUAL);
        criteria =criteria.and(new Criteria(new Column("ComponentDefinition", "COMPONENTID"),componentId, QueryConstants.EQUAL)); 
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(new Column("ComponentType", "*")); 
        DataObject componentDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(componentDO.containsTable("ComponentType")){
           return true;
        }
        return false;
    }

    
    /**
     * Pluralises the listed display names: "Workstation" becomes "Workstations" and "Switch"
     * becomes "Switches". Any other name is returned unchanged. A null name throws
     * NullPointerException.
     */
    public String getComponentTypeName(String componentTypeName) {
        String returnComponentType = null;
        if(componentTypeName.equals("Router") || componentTypeName.equals("Workstation") || componentTypeName.equals("Printer") || componentTypeName.equals("Scanner") || componentTypeName.equals("Projector") || componentTypeName.equals("Keyboard")|| componentTypeName.equals("Software License")|| componentTypeName.equals("Access Point")) {
            returnComponentType = componentTypeName+"s";
        }
        else if(componentTypeName.equals("Switch")){
            returnComponentType = componentTypeName+"es";
        }
        else {
            returnComponentType = componentTypeName;
        }
        
        return returnComponentType;
    }
    
    /**
     * Exact match on COSTFACTORDESC. Returns the first matching id, or null when none matches.
     */
    public Long getCostFactor(String costFactor) throws Exception {
        Long cfid = null;
        Criteria c = new Criteria(new Column("ResourceCostFactor","COSTFACTORDESC"),costFactor,QueryConstants.EQUAL);
        DataObject cfDo = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceCostFactor",c);
        if(cfDo.containsTable("ResourceCostFactor")) {
            Row cfRow = cfDo.getFirstRow("ResourceCostFactor");
            cfid = (Long)cfRow.get("RESOURCECOSTFACTORID");
        }
        return cfid;
    }
    
    /**
     * Adds the ComponentDefinitionLaptop row only when none exists for this id, so repeated calls
     * add no duplicates.
     */
    public void makeModelAsLaptop(Long componentDefId) throws Exception {
        Criteria c = new Criteria(new Column("ComponentDefinitionLaptop","COMPONENTID"),componentDefId,QueryConstants.EQUAL);
        Long resId = (Long)DBUtilities.getInstance().getResultObject("ComponentDefinitionLaptop",c,"COMPONENTID");
        if(resId == null) {
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row cRow = new Row("ComponentDefinitionLaptop");
            cRow.set("COMPONENTID",componentDefId);
            dObject.addRow(cRow);
            dObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
        }
    }
    
	/**
	 * Holds at most one entry, DEPTID to DEPTNAME, taken from the first department row even when
	 * the user belongs to several. It is empty when the user has no department.
	 */
	public Hashtable getDepartmentId(Long userId) throws Exception {
		Hashtable hash = new Hashtable();
		String[] columns = { "DEPTID" };	
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("UserDepartment"));
		Join join = new Join("UserDepartment", "DepartmentDefinition", columns,columns, Join.LEFT_JOIN);
		sqImpl.addJoin(join);	
		sqImpl.setCriteria(new Criteria(new Column("UserDepartment", "USERID"), userId, QueryConstants.EQUAL));
		sqImpl.addSelectColumn(new Column("DepartmentDefinition", "*"));
		DataObject userDeptDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if(userDeptDO.containsTable("DepartmentDefinition")){
			Row deptRow = userDeptDO.getFirstRow("DepartmentDefinition");
			Long deptId = (Long)deptRow.get("DEPTID");
			String deptName = (String)deptRow.get("DEPTNAME");
			hash.put(deptId, deptName);
		}
		return hash;		
	}    
    
    /**
     * True when at least one resource of type "Asset" has an association whose ASSTTORESOURCEID is
     * resourceId. In other words, some asset is attached to it.
     */
    public boolean isAssetAttached(Long resourceId) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
        String[] componentId = {"COMPONENTID"};    
        Join join = new Join("Resources", "ComponentDefinition", componentId, componentId, Join.INNER_JOIN);
        sqImpl.addJoin(join);
        String[] componentTypeId = {"COMPONENTTYPEID"};    
        Join join_componentType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.INNER_JOIN);
        sqImpl.addJoin(join_componentType);
        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.INNER_JOIN);
        sqImpl.addJoin(join_resourceType);
        String[] rId = {"RESOURCEID"};    
        Join join_resourceAssociation = new Join("Resources", "ResourceAssociation", rId, rId, Join.INNER_JOIN);
        sqImpl.addJoin(join_resourceAssociation);
        Criteria criteria = new Criteria(new Column("ResourceAssociation", "ASSTTORESOURCEID"), resourceId, QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(new Column("ResourceType", "TYPE"), "Asset", QueryConstants.EQUAL));
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(new Column("Resources", "*"));
        DataObject resourceAsstDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(resourceAsstDO.containsTable("Resources")){
            return true;
        }
        return false;
    }
    
    /**
     * Same lookup as getDepartmentId(Long), but returns only the first DEPTID, or null.
     */
    public Long getDepartmentIdForUser(Long userId) throws Exception {
        Long deptId=null;
        String[] columns = { "DEPTID" };    
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("UserDepartment"));
        Join join = new Join("UserDepartment", "DepartmentDefinition", columns,columns, Join.LEFT_JOIN);
        sqImpl.addJoin(join);    
        sqImpl.setCriteria(new Criteria(new Column("UserDepartment", "USERID"), userId, QueryConstants.EQUAL));
        sqImpl.addSelectColumn(new Column("DepartmentDefinition", "*"));
        DataObject userDeptDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(userDeptDO.containsTable("DepartmentDefinition")){
            Row deptRow = userDeptDO.getFirstRow("DepartmentDefinition");
            deptId = (Long)deptRow.get("DEPTID");
        }
        return deptId;    
    }

    /**
     * Exact match on DEPTNAME. When names repeat, the first row's id is returned. Returns null
     * when nothing matches.
     */
    public Long getDepartmentId(String deptName) throws Exception {
        Long deptId=null;
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("DepartmentDefinition"));
        sqImpl.addSelectColumn(new Column("DepartmentDefinition", "*"));
        sqImpl.setCriteria(new Criteria(new Column("DepartmentDefinition", "DEPTNAME"), deptName, QueryConstants.EQUAL));
        DataObject deptDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(deptDO.containsTable("DepartmentDefinition")){
            Row deptRow = deptDO.getFirstRow("DepartmentDefinition");
            deptId = (Long)deptRow.get("DEPTID");
        }
        return deptId;    
    }

}
