package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class AssetUtil {

    private DBUtilities dbUtils = null;

    /**
     * Loads one resource together with its depreciation, cost, lease, location, state, model,
     * owner, purchase and system details. Every join is a left join, so a resource lacking any of
     * these rows is still returned, and callers must check containsTable before reading a table.
     * An unknown id gives an object with no Resources row.
     */
    public DataObject getResourceDetails(Long rId) throws Exception {

        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("Resources"));
        String[] resourceId = {"RESOURCEID"};

        Join resDep = new Join("Resources", "ResourceDepreciation", resourceId, resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(resDep);

        String[] depId = {"DEPRECIATIONID"};

        Join depDetail = new Join("ResourceDepreciation", "DepreciationDetails", depId, depId, Join.LEFT_JOIN);
        sqImpl.addJoin(depDetail);

        String[] depriciationTypeId = {"DEPRECIATIONTYPEID"};

        Join depTypeJoin = new Join("DepreciationDetails", "DepreciationType", depriciationTypeId, depriciationTypeId, Join.LEFT_JOIN);
        sqImpl.addJoin(depTypeJoin);

        Join resCostJoin = new Join("Resources", "ResourceCost", resourceId, resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(resCostJoin);

        Join join = new Join("Resources", "ResourceLease", resourceId, resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(join);

        Join join_resourceLocation = new Join("Resources", "ResourceLocation", resourceId, resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceLocation);

        String[] resourceStateId = {"RESOURCESTATEID"};
        Join join_state = new Join("Resources", "ResourceState", resourceStateId, resourceStateId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_state);

        String[] componentId = {"COMPONENTID"};
        Join join_compDef = new Join("Resources", "ComponentDefinition", componentId, componentId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_compDef);

        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join join_compType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_compType);

        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceType);

        String[] resourceCategoryId = {"RESOURCECATEGORYID"};
        Join join_resourceCategory = new Join("ComponentType", "ResourceCategory", resourceCategoryId, resourceCategoryId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceCategory);

        Join join_AssetOwner = new Join("Resources", "ResourceOwner", resourceId, resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_AssetOwner);

        String[] assetOwnerId = {"RESOURCEOWNERID"};
        Join join_AssetToAsset = new Join("ResourceOwner", "ResourceAssociation", assetOwnerId, assetOwnerId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_AssetToAsset);

        String[] associatedToResourceId = {"ASSTTORESOURCEID"};
        // Resources is already the base table, so the associated asset is joined a second time
        // under the alias AssetToAssetResource. Its columns are selected and read under that
        // alias, not as Resources.
        Join join_Resources = new Join("ResourceAssociation", "Resources", associatedToResourceId, resourceId, "ResourceAssociation", "AssetToAssetResource", Join.LEFT_JOIN);
        sqImpl.addJoin(join_Resources);

        String[] userId = {"USERID"};
        Join join_sdUser = new Join("ResourceOwner", "SDUser", userId, userId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sdUser);

        String[] user_Id = {"USER_ID"};
        // SDUser.USERID links to AaaUser.USER_ID; the two column names differ only in the
        // underscore.
        Join join_aaaUser = new Join("SDUser", "AaaUser", userId, user_Id, Join.LEFT_JOIN);
        sqImpl.addJoin(join_aaaUser);

        String[] siteId = {"SITEID"};
        Join join_site = new Join("ResourceLocation", "SiteDefinition", siteId, siteId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_site);

        String[] siteOrgColumns = {"SITEID"};
        String[] orgColumns = {"ORG_ID"};
        // The site id is matched against SDOrganization.ORG_ID, so the organization row shares its
        // key with the site.
        Join joinSiteOrganization = new Join("SiteDefinition", "SDOrganization", siteOrgColumns, orgColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(joinSiteOrganization);

        String[] regionId = {"REGIONID"};
        Join join_region = new Join("SiteDefinition", "RegionDefinition", regionId, regionId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_region);

        String[] deptId = {"DEPTID"};
        Join join_dept = new Join("ResourceOwner", "DepartmentDefinition", deptId, deptId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_dept);

        String[] workstationId = {"WORKSTATIONID"};
        // SystemInfo and NetworkInfo are keyed by WORKSTATIONID, which holds the resource id.
        Join join_workstation = new Join("Resources", "SystemInfo", resourceId, workstationId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_workstation);

        String[] PurchaselotID = {"PURCHASELOTID"};
        Join join_purchaseslot = new Join("Resources", "PurchaseLot", PurchaselotID, PurchaselotID, Join.LEFT_JOIN);
        sqImpl.addJoin(join_purchaseslot);

        String[] Purchaseorderextid = {"PURCHASEORDEREXTID"};
        Join join_purchaseorderext = new Join("PurchaseLot", "PurchaseOrderExt", Purchaseorderextid, Purchaseorderextid, Join.LEFT_JOIN);
        sqImpl.addJoin(join_purchaseorderext);

        String[] purchaseorderid = {"PURCHASEORDERID"};
        Join join_purchaseorder = new Join("PurchaseOrderExt", "PurchaseOrder", purchaseorderid, purchaseorderid, Join.LEFT_JOIN);
        sqImpl.addJoin(join_purchaseorder);

        resourceId = new String[]{"RESOURCEID"};
        String[] wsId = {"WORKSTATIONID"};
        Join join_netWork = new Join("Resources", "NetworkInfo", resourceId, wsId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_netWork);

        Join join_cost = new Join("Resources", "ResourceToCost", resourceId, resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_cost);

        Criteria criteria = new Criteria(Column.getColumn("Resources", "RESOURCEID"), rId, QueryConstants.EQUAL);
        sqImpl.setCriteria(criteria);

        sqImpl.addSelectColumn(Column.getColumn("ResourceDepreciation", "*"));
        sqImpl.addSelectColumn(Column.getColumn("DepreciationType", "*"));
        sqImpl.addSelectColumn(Column.getColumn("DepreciationDetails", "*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceCost", "*"));
        sqImpl.addSelectColumn(Column.getColumn("Resources", "*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceLocation", "*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceLease", "*"));
        sqImpl.addSelectColumn(Column.getColumn("RegionDefinition", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SDOrganization", "*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceState", "*"));
        sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "*"));
        sqImpl.addSelectColumn(Column.getColumn("ComponentType", "*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceType", "*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceCategory", "*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceOwner", "*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceAssociation", "*"));
        sqImpl.addSelectColumn(Column.getColumn("AssetToAssetResource", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SDUser", "*"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "*"));
        sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SystemInfo", "*"));
        sqImpl.addSelectColumn(Column.getColumn("NetworkInfo", "*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceToCost", "*"));
        sqImpl.addSelectColumn(Column.getColumn("PurchaseLot", "*"));
        sqImpl.addSelectColumn(Column.getColumn("PurchaseOrderExt", "*"));
        sqImpl.addSelectColumn(Column.getColumn("PurchaseOrder", "*"));
        DataObject resourceDO = DataAccessUtil.getInstance().get(sqImpl);
        return resourceDO;
    }

    /**
     * Builds the HTML ownership text for one resource DataObject, such as the one returned by
     * getResourceDetails. Returns null when the object is null or holds no ResourceOwner row.
     */
    public String getOwnerDetails(DataObject resourceDO, HttpServletRequest request) throws Exception {
        String ownerDetails = null;
        try {
            if (resourceDO != null && resourceDO.containsTable("ResourceOwner")) {
                // A ResourceLease row marks the state as leased; any other owned resource is
                // reported as assigned.
                if (resourceDO.containsTable("ResourceLease")) {
                    ownerDetails = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.resource.state.leased");
                } else {
                    ownerDetails = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.resource.state.assigned");
                }

                if (resourceDO.containsTable("ResourceOwner")) {      			// No I18N
                    boolean assgToUser = false;
                    if (resourceDO.containsTable("AaaUser")) {
                        Row aaaUserRow = resourceDO.getFirstRow("AaaUser");
                        // Names are escaped before the VIP decoration below, so whatever that call
                        // adds is not escaped again.
                        String firstName = escapeHtml((String) aaaUserRow.get("FIRST_NAME"));
                        // The VIP marker is added only outside the asset-only build, and only when
                        // an SDUser row came back.
                        if (!ServiceDeskUtil.getInstance().isAssetBuild() && resourceDO.containsTable("SDUser")) {
                            Row sdRow = resourceDO.getFirstRow("SDUser");
                            Boolean isVIPUser = (Boolean) sdRow.get("ISVIPUSER");
                            firstName = UserAdminUtil.getInstance().getRequesterNameWithVIPIcon(firstName, isVIPUser);
                        }
                        ownerDetails = ownerDetails + " " + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.resource.state.user") + " " + firstName;
                        assgToUser = true;
                    }
                    if (resourceDO.containsTable("DepartmentDefinition")) {
                        Row deptRow = resourceDO.getFirstRow("DepartmentDefinition");
                        String deptName = escapeHtml((String) deptRow.get("DEPTNAME"));
                        // When a user is already named, the department goes in parentheses:
                        // "<state> <user label> <name> (<dept label>: <dept>)". Without a user it
                        // reads "<state> <dept label> <dept>".
                        if (assgToUser) {
                            ownerDetails = ownerDetails + " (" + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.dept") + ": " + deptName + ")";
                        } else {
                            ownerDetails = ownerDetails + " " + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.dept") + " " + deptName;
                        }
                    }
                    if (resourceDO.containsTable("AssetToAssetResource")) {
                        Row assetRow = resourceDO.getFirstRow("AssetToAssetResource");
                        String assetName = escapeHtml((String) assetRow.get("RESOURCENAME"));
                        Long assetId = (Long) assetRow.get("RESOURCEID");

                        String isPrintPreviewForDB = (String) request.getAttribute("isPrintPreview");
                        String link = assetName;
                        // In print preview the escaped name is shown as plain text; otherwise it
                        // is a link to the asset page. The id is a Long, so only digits go into
                        // the href.
                        if (!"true".equals(isPrintPreviewForDB)) {
                            link = "<a class=\"FontBlackLink\" href=\"ViewWSDetails.do?wsId=" + assetId + "\">" + assetName + "</a>";
                        }
                        // An association replaces the state, user and department text built above
                        // instead of adding to it, so the result names only the parent asset.
                        // String.replace fills every "{0}" in the bundle text with the link.
                        ownerDetails = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.resource.state.associate");
                        ownerDetails = ownerDetails.replace("{0}", link);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ownerDetails;
    }

    /**
     * Escapes the five HTML-special characters so that names from the database render as text. For
     * example, Tom & "Jo" becomes Tom &amp; &quot;Jo&quot;. Null passes through as null, and all
     * other characters are copied unchanged.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the resource name, or null when no resource has this id; a null name column also
     * gives null.
     */
    public String isResourcePresent(Long wsId) throws Exception {
        String resourceName = null;
        Criteria criteria = new Criteria(Column.getColumn("Resources", "RESOURCEID"), wsId, QueryConstants.EQUAL);
        DataObject resourceDO = DataAccessUtil.getInstance().get("Resources", criteria);             // No I18N
        if (resourceDO.containsTable("Resources")) {
            Row resourceRow = resourceDO.getFirstRow("Resources");
            resourceName = (String) resourceRow.get("RESOURCENAME");
        }
        return resourceName;
    }

    public Hashtable getAllStates() throws Exception {
        Hashtable allStates = new Hashtable();
        allStates = dbUtils.getKeyValueListAsHashtable("ResourceState", null, "RESOURCESTATEID", "DISPLAYSTATE");        // No I18N
        return allStates;
    }

    /**
     * True only when the model's type is "Asset" and its category is "IT". Because of the inner
     * joins, a model whose type lacks a ResourceType or ResourceCategory row never matches.
     */
    public boolean isITResource(Long componentId) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentType"));

        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join join = new Join("ComponentType", "ComponentDefinition", componentTypeId, componentTypeId, Join.INNER_JOIN);
        sqImpl.addJoin(join);

        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join join_ResourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.INNER_JOIN);
        sqImpl.addJoin(join_ResourceType);

        String[] resourceCategoryId = {"RESOURCECATEGORYID"};
        Join join_ResourceCategory = new Join("ComponentType", "ResourceCategory", resourceCategoryId, resourceCategoryId, Join.INNER_JOIN);
        sqImpl.addJoin(join_ResourceCategory);

        Criteria criteria = new Criteria(Column.getColumn("ResourceType", "TYPE"), "Asset", QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(Column.getColumn("ResourceCategory", "CATEGORY"), "IT", QueryConstants.EQUAL));
        criteria = criteria.and(new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"), componentId, QueryConstants.EQUAL));
        sqImpl.setCriteria(criteria);

        sqImpl.addSelectColumn(Column.getColumn("ComponentType", "*"));

        DataObject componentDO = DataAccessUtil.getInstance().get(sqImpl);
        if (componentDO.containsTable("ComponentType")) {		// No I18N
            return true;
        }
        return false;
    }

    /**
     * True when the model's type is "Component", whatever its category. The inner join still
     * requires a ResourceCategory row to exist.
     */
    public boolean isComponent(Long componentId) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentType"));

        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join join = new Join("ComponentType", "ComponentDefinition", componentTypeId, componentTypeId, Join.INNER_JOIN);
        sqImpl.addJoin(join);

        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join join_ResourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.INNER_JOIN);
        sqImpl.addJoin(join_ResourceType);

        String[] resourceCategoryId = {"RESOURCECATEGORYID"};
        Join join_ResourceCategory = new Join("ComponentType", "ResourceCategory", resourceCategoryId, resourceCategoryId, Join.INNER_JOIN);
        sqImpl.addJoin(join_ResourceCategory);

        Criteria criteria = new Criteria(Column.getColumn("ResourceType", "TYPE"), "Component", QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"), componentId, QueryConstants.EQUAL));
        sqImpl.setCriteria(criteria);

        sqImpl.addSelectColumn(Column.getColumn("ComponentType", "*"));

        DataObject componentDO = DataAccessUtil.getInstance().get(sqImpl);
        if (componentDO.containsTable("ComponentType")) {		// No I18N

            return true;
        }
        return false;
    }

    /**
     * Pluralises a few known type names for display, e.g. "Printer" becomes "Printers" and
     * "Switch" becomes "Switches". The match is case-sensitive, and any other name comes back
     * unchanged. A null argument throws NullPointerException.
     */
    public String getComponentTypeName(String componentTypeName) {
        String returnComponentType = null;
        if (componentTypeName.equals("Router") || componentTypeName.equals("Workstation") 		// No I18N
                || componentTypeName.equals("Printer") || componentTypeName.equals("Scanner") || componentTypeName.equals("Projector")
                || componentTypeName.equals("Keyboard") || componentTypeName.equals("Software License") || componentTypeName.equals("Access Point")) {
            returnComponentType = componentTypeName + "s";
        } else if (componentTypeName.equals("Switch")) {
            returnComponentType = componentTypeName + "es";
        } else {
            returnComponentType = componentTypeName;
        }
        return returnComponentType;
    }

    // marks the model as a laptop model unless it already is one
    public void makeModelAsLaptop(Long componentDefId) throws Exception {

        Criteria c = new Criteria(Column.getColumn("ComponentDefinitionLaptop", "COMPONENTID"), componentDefId, QueryConstants.EQUAL);
        // A non-null result means the laptop row already exists, so the insert is skipped and no
        // duplicate row is added.
        Long resId = (Long) DBUtilities.getInstance().getResultObject("ComponentDefinitionLaptop", c, "COMPONENTID");
        if (resId == null) {
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row cRow = new Row("ComponentDefinitionLaptop");
            cRow.set("COMPONENTID", componentDefId);
            dObject.addRow(cRow);
            dObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
        }
    }

    /**
     * Returns the SITEID of the first matching department, or null when none matches. Ids that are
     * null or not positive are not used as filters. If both are dropped, the query has no criteria
     * and the first department in the whole table decides. The query sets no order, so when
     * several rows match, which one comes first is not fixed.
     */
    public Long getSiteId(Long userId, Long deptId) throws Exception {

        Long siteId = null;

        String[] columns = {"DEPTID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("DepartmentDefinition"));
        Join join = new Join("DepartmentDefinition", "UserDepartment", columns, columns, Join.LEFT_JOIN);
        sqImpl.addJoin(join);

        Criteria cri = null;

        if (userId != null && userId > 0) {
            cri = new Criteria(Column.getColumn("UserDepartment", "USERID"), userId, QueryConstants.EQUAL);
        }
        if (deptId != null && deptId > 0) {
            if (cri == null) {
                cri = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptId, QueryConstants.EQUAL);
            } else {
                cri = cri.and(Column.getColumn("DepartmentDefinition", "DEPTID"), deptId, QueryConstants.EQUAL);
            }
        }
        sqImpl.setCriteria(cri);
        sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));

        DataObject userDeptDO = DataAccessUtil.getInstance().get(sqImpl);
        if(userDeptDO.containsTable("DepartmentDefinition")){	// No I18N
            Row deptRow = userDeptDO.getFirstRow("DepartmentDefinition");
            siteId = (Long)deptRow.get("SITEID");
        }
        return siteId;
    }

    /**
     * Uses the same filter rule as getSiteId: null or non-positive ids are ignored, and with
     * neither set, all user-department rows are returned. The department's SITEID is matched to
     * SDOrganization.ORG_ID to bring in the organization columns.
     */
    public DataObject getUserDepartment(Long userId, Long siteId) throws Exception {

        String[] columns = {"DEPTID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("UserDepartment"));
        Join join = new Join("UserDepartment", "DepartmentDefinition", columns, columns, Join.LEFT_JOIN);
        sqImpl.addJoin(join);

        String[] siteColumn1 = {"SITEID"};			//No I18N
        String[] siteColumn2 = {"ORG_ID"};
        Join join_SiteDetails = new Join("DepartmentDefinition", "SDOrganization", siteColumn1, siteColumn2, Join.LEFT_JOIN);
        sqImpl.addJoin(join_SiteDetails);

        Criteria cri = null;
        if (userId != null && userId > 0) {
            cri = new Criteria(Column.getColumn("UserDepartment", "USERID"), userId, QueryConstants.EQUAL);
        }
        if (siteId != null && siteId > 0) {
            if (cri == null) {
                cri = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), siteId, QueryConstants.EQUAL);
            } else {
                cri = cri.and(Column.getColumn("DepartmentDefinition", "SITEID"), siteId, QueryConstants.EQUAL);
            }
        }
        sqImpl.setCriteria(cri);
        sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SDOrganization", "*"));
        return DataAccessUtil.getInstance().get(sqImpl);
    }

    /**
     * Maps the user's first department id to its display text. For example, department "Sales" at
     * a site named "North" gives "Sales, North"; without a site name only "Sales" is stored. A
     * user with no department gives an empty table.
     */
    public Hashtable getDepartmentId(Long userId) throws Exception {
        Hashtable hash = new Hashtable();
        DataObject userDeptDO = getUserDepartment(userId, null);
        if(userDeptDO.containsTable("DepartmentDefinition")){// No I18N
            Map sites = getAllSites();
            Row deptRow = userDeptDO.getFirstRow("DepartmentDefinition");
            Long deptId = (Long)deptRow.get("DEPTID");
            Long siteId = (Long)deptRow.get("SITEID");
            String deptName = (String)deptRow.get("DEPTNAME");
            hash.put(deptId, sites.get(siteId)==null ? deptName : deptName+", "+sites.get(siteId));			// No I18N
        }
        return hash;
    }

    /**
     * True when at least one resource of type "Asset" names the given resource as ASSTTORESOURCEID
     * in ResourceAssociation, meaning an asset is attached to it.
     */
    public boolean isAssetAttached(Long resourceId) throws Exception {

        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("Resources"));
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


        Criteria criteria = new Criteria(Column.getColumn("ResourceAssociation", "ASSTTORESOURCEID"), resourceId, QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(Column.getColumn("ResourceType", "TYPE"), "Asset", QueryConstants.EQUAL));
        sqImpl.setCriteria(criteria);

        sqImpl.addSelectColumn(Column.getColumn("Resources", "*"));
        DataObject resourceAsstDO = DataAccessUtil.getInstance().get(sqImpl);

        if (resourceAsstDO.containsTable("Resources")) {						// No I18N
            return true;
        }
        return false;

    }
}
