package com.adventnet.servicedesk.asset.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Iterator;

// Moves resources between departments and sites, and queries a resource's type,
// ownership, lease, cost and contract records.
public class AssetUtil {


    /**
     * Moves every resource owned by userId into deptId, and moves the location and CI site of
     * those resources from the old department's site to the new one. All row changes collect in
     * one DataObject and are written by the single update at the end. If the user owns no
     * resources, nothing is written.
     */
    public void updateDepartmentForUsers(Long userId, Long deptId, Long oldDeptId) throws Exception{

        String[] resourceId = {"RESOURCEID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ResourceOwner"));
        Join join = new Join ("ResourceOwner","ResourceLocation",resourceId,resourceId,1);
        sqImpl.addJoin(join);
        Join join2 = new Join ("ResourceOwner","Resources",resourceId,resourceId,2);
        sqImpl.addJoin(join2);
        String[] ciId = {"CIID"};
        Join join3 = new Join ("Resources","CI",ciId,ciId,2);
        sqImpl.addJoin(join3);
        Criteria criteria = new Criteria(Column.getColumn("ResourceOwner", "USERID"), userId , 0);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(Column.getColumn("ResourceOwner","RESOURCEOWNERID"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceOwner","RESOURCEID"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceOwner","DEPTID"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceLocation","RESOURCEID"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceLocation","SITEID"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceLocation","REGIONID"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceLocation","LOCATION"));
        sqImpl.addSelectColumn(Column.getColumn("CI","CIID"));
        sqImpl.addSelectColumn(Column.getColumn("CI","SITEID"));
        DataObject resourceOwnerDO = DataAccessUtil.getInstance().get(sqImpl);
        // Both site lookups happen before any row changes. A null siteId means the new department
        // has no site.
        Long existingSiteId = getSiteDepartment(oldDeptId);
        Long siteId = getSiteDepartment(deptId);
        // The region is taken from the new site so that SITEID and REGIONID on each location row
        // stay consistent.
        Long regionId = CommonAssetUtil.getInstance().getRegionID(siteId);
        if (resourceOwnerDO.containsTable("ResourceOwner")){
            Iterator it = resourceOwnerDO.getRows("ResourceOwner");
            while (it.hasNext()){
                Row resourceOwnerRow = (Row) it.next();
                // Every owner row gets the new department, whatever its previous DEPTID was.
                resourceOwnerRow.set("DEPTID",deptId);
                resourceOwnerDO.updateRow(resourceOwnerRow);
            }
            // Only rows still at the old department's site are moved. A resource already placed at
            // some other site keeps that site.
            Criteria cr = new Criteria(Column.getColumn("ResourceLocation","SITEID"), existingSiteId , 0);
            // This branch needs a positive new site and a known site for both departments.
            if (siteId!=null && siteId > 0 && siteId!=null && existingSiteId!=null){
                if (resourceOwnerDO.containsTable("ResourceLocation")){
                    it = resourceOwnerDO.getRows("ResourceLocation",cr);
                    while (it.hasNext()){
                        Row resourceLocRow = (Row) it.next();
                        Long resId = (Long)resourceLocRow.get("RESOURCEID");
                        resourceLocRow.set("SITEID",siteId);
                        resourceLocRow.set("REGIONID",regionId);
                        resourceOwnerDO.updateRow(resourceLocRow);
                        CMDBUtil.getInstance().updateSiteForSoftware(siteId, resId);
                    }
                }else{
                    it = resourceOwnerDO.getRows("ResourceOwner",cr);
                    while (it.hasNext()){
                        Long resId = (Long)((Row)it.next()).get("RESOURCEID");
                        Row resourceLocRow = new Row("ResourceLocation");
                        resourceLocRow.set("RESOURCEID",resId);
                        resourceLocRow.set("SITEID",siteId);
                        resourceLocRow.set("REGIONID",regionId);
                        resourceOwnerDO.addRow(resourceLocRow);
                        CMDBUtil.getInstance().updateSiteForSoftware(siteId, resId);
                    }
                }
            }else if (existingSiteId!=null && siteId==null){
                it = resourceOwnerDO.getRows("ResourceLocation", cr);
                Row row = null;
                while (it.hasNext()){
                    row=(Row) it.next();
                    Long resId = (Long)row.get("RESOURCEID");
                    row.set("SITEID",null);
                    row.set("REGIONID",null);
                    resourceOwnerDO.updateRow(row);
                    CMDBUtil.getInstance().updateSiteForSoftware(siteId, resId);
                }
            }
            else if (existingSiteId==null && siteId!=null){
                if (resourceOwnerDO.containsTable("ResourceLocation")){
                    it = resourceOwnerDO.getRows("ResourceLocation",cr);
                    while (it.hasNext()){
                        Row resourceLocRow = (Row) it.next();
                        Long resId = (Long)resourceLocRow.get("RESOURCEID");
                        resourceLocRow.set("SITEID",siteId);
                        resourceLocRow.set("REGIONID",regionId);
                        resourceOwnerDO.updateRow(resourceLocRow);
                        CMDBUtil.getInstance().updateSiteForSoftware(siteId, resId);
                    }
                }else{
                    it = resourceOwnerDO.getRows("ResourceOwner",cr);
                    while (it.hasNext()){
                        Long resId = (Long)((Row)it.next()).get("RESOURCEID");
                        Row resourceLocRow = new Row("ResourceLocation");
                        resourceLocRow.set("RESOURCEID",resId);
                        resourceLocRow.set("SITEID",siteId);
                        resourceLocRow.set("REGIONID",regionId);
                        resourceOwnerDO.addRow(resourceLocRow);
                        CMDBUtil.getInstance().updateSiteForSoftware(siteId, resId);
                    }
                }
            }
            // CI rows at the old site follow the new site. This includes being set to null when
            // the new department has no site.
            Criteria cr1 = new Criteria(Column.getColumn("CI","SITEID"), existingSiteId , 0);
            Iterator itr = resourceOwnerDO.getRows("CI",cr1);
            Row cirown = null;
            while (itr.hasNext()){
                cirown=(Row) itr.next();
                cirown.set("SITEID",siteId);
                resourceOwnerDO.updateRow(cirown);

            }
            // This is the only write for the method. Every row change above goes out together
            // here.
            ResourcesUtil.getInstance().getPersistenceRemote().update(resourceOwnerDO);
        }
    }
    /**
     * Removes a resource's assignment: its lease, all of its owner rows, and then closes its open
     * ownership history entry.
     */
    public void deAssignResource( Long resourceId) throws Exception{

        Criteria c = new Criteria(Column.getColumn("ResourceLease", "RESOURCEID"), resourceId,
                0);
        DataObject rlDO = DataAccessUtil.getInstance().get("ResourceLease", c);
        Row rlRow = null;
        if (rlDO.containsTable("ResourceLease")){
            // Only the first lease row found is deleted.
            rlRow = rlDO.getFirstRow("ResourceLease");
            ResourcesUtil.getInstance().getPersistenceRemote().delete(rlRow);
        }
        Criteria deleteCriteria = new Criteria(Column.getColumn("ResourceOwner", "RESOURCEID"), resourceId,
        0);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(deleteCriteria);

        Criteria criteria = new Criteria(Column.getColumn("ResourceOwnerHistory", "RESOURCEID"), resourceId,
                0);
        criteria = criteria.and(new Criteria(Column.getColumn("ResourceOwnerHistory", "ENDTIME"), null,
                0));
        DataObject dO = DataAccessUtil.getInstance().get("ResourceOwnerHistory", criteria);
        // Only the first history row with no ENDTIME is closed. It is stamped with the current
        // time in milliseconds.
        if (dO.containsTable("ResourceOwnerHistory")){
            Long time = System.currentTimeMillis();
            Row asOwnerHistoryRow = dO.getFirstRow("ResourceOwnerHistory");
            asOwnerHistoryRow.set("ENDTIME", time);
            dO.updateRow(asOwnerHistoryRow);
            ResourcesUtil.getInstance().getPersistenceRemote().update(dO);
        }

    }
    //Returns true if the resource is an Asset
    public boolean isAsset(Long resourceId) throws Exception{

        String[] componentId = {"COMPONENTID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("Resources"));
        Join join = new Join ("Resources","ComponentDefinition",componentId,componentId,1);
        sqImpl.addJoin(join);
        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join join_componentType = new Join ("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,1);
        sqImpl.addJoin(join_componentType);
        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join join_resourceType = new Join ("ComponentType","ResourceType",resourceTypeId,resourceTypeId,1);
        sqImpl.addJoin(join_resourceType);
        Criteria c = new Criteria(Column.getColumn("Resources", "RESOURCEID"), resourceId ,0);
        sqImpl.setCriteria(c);
        sqImpl.addSelectColumn(Column.getColumn("ResourceType","*"));
        DataObject dO = DataAccessUtil.getInstance().get(sqImpl);
        Row resourceTypeRow=null;
        if(dO.containsTable("ResourceType")){
            resourceTypeRow = dO.getFirstRow("ResourceType");
            String resourceType = (String)resourceTypeRow.get("TYPE");
            // The match is exact and case-sensitive against "Asset".
            if(resourceType.equals("Asset")){
                return true;
            }
        }
        return false;
    }
    /**
     * Returns true if the Resource is of a workstation.
     */
    public boolean isWorkstation(Long resourceId) throws Exception
    {

        // A resource counts as a workstation exactly when a SystemInfo row is keyed by its id.
        Criteria c =  new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), resourceId,0);
        DataObject dO = DataAccessUtil.getInstance().get("SystemInfo", c);
        if (dO.containsTable("SystemInfo"))
        {
            return true;
        }
        return false;
    }

     //Returns true if the resource is a Windows Workstation 
    public boolean isWindowsWorkstation(Long resourceId) throws Exception
    {
        SelectQuery sql = new SelectQueryImpl(new Table("SystemInfo"));
        Join joinOSinfo = new Join("SystemInfo", "OsInfo", new String[]
        {
            "WORKSTATIONID"
        }, new String[]
        {
            "WORKSTATIONID"
        }, 2);
        sql.addJoin(joinOSinfo);
        Criteria c = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), resourceId,
                0);
        // Only workstations whose OsInfo OSNAME fits the *windows* pattern pass. A workstation
        // with no such OsInfo row gives an empty result and returns false.
        c = c.and(new Criteria(Column.getColumn("OsInfo", "OSNAME"), "*windows*",
                2, false));
        sql.setCriteria(c);
        sql.addSelectColumn(Column.getColumn("SystemInfo", "WORKSTATIONID"));
        sql.addSelectColumn(Column.getColumn("OsInfo", "WORKSTATIONID"));
        RelationalAPI.getInstance().getSelectSQL(sql);
        DataObject dO = DataAccessUtil.getInstance().get(sql);
        if (dO.containsTable("SystemInfo"))
        {
            return true;
        }
        return false;
    }
    
    //Returns resources cost factors
    public DataObject getResourceCosts(Long resourceId) throws Exception
    {
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ResourceCost"));
        String[] costFactorId = {"RESOURCECOSTFACTORID"};
        Join join = new Join ("ResourceCost","ResourceCostFactor",costFactorId,costFactorId,1);
        sqImpl.addJoin(join);
        String[] rId = {"RESOURCEID"};
        Join resToCostJoin = new Join ("ResourceCost","ResourceToCost",rId,rId,1);
        sqImpl.addJoin(resToCostJoin);
        Criteria criteria = new Criteria(Column.getColumn("ResourceCost", "RESOURCEID"), resourceId , 0);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(Column.getColumn("ResourceCost","*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceCostFactor","*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceToCost","*"));
        // Rows are ordered on the cost DATE.
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("ResourceCost","DATE"),true));
        DataObject costDO = DataAccessUtil.getInstance().get(sqImpl);
        return costDO;
    }

      //Returns cost factors of resources components
    public DataObject getResourceComponentCosts(Long resourceId) throws Exception
    {
        String[] componentId = {"COMPONENTID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("Resources"));
        Join join = new Join ("Resources","ComponentDefinition",componentId,componentId,2);
        sqImpl.addJoin(join);
        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join join_componentType = new Join ("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,2);
        sqImpl.addJoin(join_componentType);
        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join join_resourceType = new Join ("ComponentType","ResourceType",resourceTypeId,resourceTypeId,2);
        sqImpl.addJoin(join_resourceType);
        String[] rId = {"RESOURCEID"};
        Join join_resources = new Join ("Resources","ResourceOwner",rId,rId,2);
        sqImpl.addJoin(join_resources);
        String[] resourceOwnerId = {"RESOURCEOWNERID"};
        Join join_resourceOwner = new Join ("ResourceOwner","ResourceAssociation",resourceOwnerId,resourceOwnerId,2);
        sqImpl.addJoin(join_resourceOwner);
        Join join_resourceCost = new Join ("Resources","ResourceCost",rId,rId,1);
        sqImpl.addJoin(join_resourceCost);
        Join join_resourceToCost = new Join ("Resources","ResourceToCost",rId,rId,1);
        sqImpl.addJoin(join_resourceToCost);

        Criteria c = new Criteria(Column.getColumn("ResourceAssociation", "ASSTTORESOURCEID"), resourceId , 0);
        // Only resources whose type is exactly "Component" are returned.
        c = c.and(new Criteria(Column.getColumn("ResourceType", "TYPE"), "Component" , 0));
        sqImpl.setCriteria(c);
        sqImpl.addSelectColumn(Column.getColumn("Resources","*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceCost","*"));
        sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition","*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceToCost","*"));
        sqImpl.addSelectColumn(Column.getColumn("ComponentType","COMPONENTTYPEID"));
        sqImpl.addSelectColumn(Column.getColumn("ComponentType","COMPONENTTYPENAME"));
        DataObject costDO = DataAccessUtil.getInstance().get(sqImpl);
        return costDO;
    }
   //Returns Resource Contract details
    public DataObject getResourceContracts(Long resourceId) throws Exception{

        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ContractDetails"));
        String[] contractId = {"CONTRACTID"};
        Join join = new Join ("ContractDetails","MaintenanceContract",contractId,contractId,1);
        sqImpl.addJoin(join);
        String[] vendorId = {"VENDORID"};
        String[] vendor = {"MAINTENANCEVENDOR"};
        // The contract's MAINTENANCEVENDOR column holds the vendor's VENDORID.
        Join join_vendor = new Join ("MaintenanceContract","VendorDefinition",vendor,vendorId,1);
        sqImpl.addJoin(join_vendor);
        String[] orgId = {"ORG_ID"};
        // The vendor id is matched directly against SDOrganization.ORG_ID.
        Join join_aaaOrg = new Join ("VendorDefinition","SDOrganization",vendorId,orgId,1);
        sqImpl.addJoin(join_aaaOrg);
        Criteria criteria = new Criteria(Column.getColumn("ContractDetails", "RESOURCEID"), resourceId , 0);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(Column.getColumn("MaintenanceContract","*"));
        sqImpl.addSelectColumn(Column.getColumn("SDOrganization","*"));
        DataObject contractDO = DataAccessUtil.getInstance().get(sqImpl);
        return contractDO;
    }

}
