package com.adventnet.facilities.query.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds the framework select queries used by the facilities screens: component type id lookup,
 * room types and the asset list.
 */
public class FacilitiesSelectQueryUtil {

    private static Logger logger = Logger.getLogger(FacilitiesSelectQueryUtil.class.getName());
    
    private StringUtil strUtil = new StringUtil();

    /**
     * Returns the COMPONENTTYPEID values of the ComponentType rows whose COMPONENTTYPENAME equals
     * one of the given names, as strings. A null or empty vector adds no criteria, so every
     * ComponentType row is read. Returns null when no row carries an id.
     */
    public Vector getComponentTypeId(Vector compNameVec) throws Exception
    {
        logger.log(Level.FINE, "Return Component Id's of the respective Component name's in Vector  : {0}", compNameVec);
        Vector componentIdVec = null;
        String componentTypeId = null;
        SelectQueryImpl sq = new SelectQueryImpl(new Table("ComponentType"));
        sq.addSelectColumn((new Column("ComponentType", "*")));
        
        Criteria criteria = null;
        
        // Each name is OR-ed onto the previous criteria, so a row matches if it has any of the
        // names; duplicate names only repeat a term.
        if (compNameVec != null) {
            for (int j = 0; j < compNameVec.size(); j++) {
                Criteria criteria1 = new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), compNameVec.get(j).toString(), 0);

                if (criteria != null) {
                    criteria = criteria.or(criteria1);
                }
                else {
                    criteria = criteria1;
                }
                // Setting the criteria on every pass leaves the query holding the full OR chain
                // once the loop ends.
                sq.setCriteria(criteria);
            }
        }

        // Runs the query through the remote persistence of ResourcesUtil; any failure there leaves
        // this method as an exception.
        DataObject componentTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        if (componentTypeDO.containsTable("ComponentType")) {
            Iterator componentTypeDomain = componentTypeDO.getRows("ComponentType");

            while (componentTypeDomain.hasNext()) {
                Row row = (Row) componentTypeDomain.next();
                // Rows without an id are skipped and add nothing to the list.
                if (row.get("COMPONENTTYPEID") != null) {
                    if (componentTypeId == null) {
                        // Ids are joined with a trailing comma, e.g. ids 3 and 7 give "3,7,"
                        // before being split on commas.
                        componentTypeId = row.get("COMPONENTTYPEID").toString() + ",";
                    }
                    else if (componentTypeId != null) {
                        componentTypeId = componentTypeId + row.get("COMPONENTTYPEID").toString() + ",";
                    }
                    // Rebuilt after every row, so only the split of the final joined string is
                    // returned.
                    componentIdVec = strUtil.makeVector(componentTypeId.toString(), ",");
                }
            }
        }
        return componentIdVec;
    }
    
    /**
     * Returns a new query over every RoomType column, with no criteria, range or grouping.
     */
    public SelectQuery getRoomTypeSelectQuery() throws Exception {
       Table roomTypeTable = new Table("RoomType");
       SelectQueryImpl sqImpl = new SelectQueryImpl(roomTypeTable);
       sqImpl.addSelectColumn(new Column("RoomType", "*"));
       return sqImpl;
    }
    
    /**
     * Returns the asset query with c1 as its criteria, or null when useCriteria is false. A null
     * c1 keeps the query without criteria.
     */
    public SelectQuery getAssetSQ(Criteria c1, boolean useCriteria) throws Exception {
        logger.entering("FacilitiesSelectQueryUtil", "getAssetCVModel");
        logger.log(Level.FINE, "Criteria : {0}", c1);
        SelectQuery sqImpl = null;
        if (useCriteria) {
            sqImpl = getAssetSelectQuery();
            if (c1 != null) {
                sqImpl.setCriteria(c1); 
            }
            return sqImpl;
        }
        return null;
    }
    
    /**
     * Runs the asset query with c1 as its criteria and returns the resulting model, or null when
     * useCriteria is false. Unlike getAssetSQ, c1 is set even when it is null.
     */
    public CVTableModel getAssetCVModel(Criteria c1, boolean useCriteria) throws Exception {
        logger.entering("FacilitiesSelectQueryUtil", "getAssetCVModel");
        logger.log(Level.FINE, "Criteria : {0}", c1);
        SelectQuery sqImpl = null;
        if (useCriteria) {
            sqImpl = getAssetSelectQuery();            
            sqImpl.setCriteria(c1);
            CVTableModel model = getTableModel(sqImpl);
            logger.log(Level.FINE, "SelectQuery for asset : {0}", sqImpl);
            logger.exiting("FacilitiesSelectQueryUtil", "getAssetCVModel", model);
            return model;
        }
        return null;
    }
    
    /**
     * Runs the asset query with no criteria, so only the range and grouping of getAssetSelectQuery
     * limit the rows.
     */
    public CVTableModel getAssetCVModel() throws Exception {
        logger.entering("SelectQueryUtil", "getAssetCVModel");
        SelectQuery sqImpl = getAssetSelectQuery();
        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getAssetCVModel", model);
        return model;
     }
    
    /**
     * One row per asset: Resources is grouped by RESOURCEID, and every other selected column is
     * wrapped in maximum() so it is allowed next to that GROUP BY. Joins to ownership,
     * association, contract, lease and custom-field tables can give several rows per asset; the
     * grouping folds them back into one, and each column then shows the largest of its values.
     */
    private SelectQuery getAssetSelectQuery() throws Exception {
        Table tb = new Table("Resources");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        String[] resourceId = {"RESOURCEID"};
        // Every join below starts from a table joined earlier (ComponentType after
        // ComponentDefinition, RegionDefinition after SiteDefinition, AaaUser after SDUser,
        // OwnerResource after ResourceAssociation); keep that order when moving them.
        Join join_sla1_pri0 = new Join("Resources", "ResourceOwner", resourceId, resourceId, 1);
        sqImpl.addJoin(join_sla1_pri0);

        String[] baseTableColumns1 = {"COMPONENTID"};
        String[] referencedTableColumns1 = {"COMPONENTID"};
        Join join_sla1_pri1 = new Join("Resources", "ComponentDefinition", baseTableColumns1, referencedTableColumns1, 1);
        sqImpl.addJoin(join_sla1_pri1);

        String[] baseTableColumns12 = {"COMPONENTTYPEID"};
        String[] referencedTableColumns12 = {"COMPONENTTYPEID"};
        Join join_comp = new Join("ComponentDefinition", "ComponentType", baseTableColumns12, referencedTableColumns12, 1);
        sqImpl.addJoin(join_comp);

        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, 1);
        sqImpl.addJoin(join_resourceType);

        Join join_resourceLocation = new Join("Resources", "ResourceLocation", resourceId, resourceId, 1);
        sqImpl.addJoin(join_resourceLocation);
        
        String[] baseTableColumns6 = {"RESOURCEID"};
        String[] referencedTableColumns6 = {"RESOURCEID"};
        Join join_sla2_cat6 = new Join("Resources", "ContractDetails", baseTableColumns6, referencedTableColumns6, 1);
        sqImpl.addJoin(join_sla2_cat6);
    
        String[] resourceOwnerId = {"RESOURCEOWNERID"};
        Join join_sla2_cat2a = new Join("ResourceOwner", "ResourceAssociation", resourceOwnerId, resourceOwnerId, 1);
        sqImpl.addJoin(join_sla2_cat2a);
        
        // Second join to Resources, aliased as OwnerResource, for the associated owner asset
        String[] baseTableColumns2 = {"ASSTTORESOURCEID"};
        String[] referencedTableColumns2 = {"RESOURCEID"};
        Join join_sla2_cat2 = new Join("ResourceAssociation", "Resources", baseTableColumns2,referencedTableColumns2, "ResourceAssociation", "OwnerResource", 1);
        sqImpl.addJoin(join_sla2_cat2);

        String[] referencedTableColumns3 = {"USERID"};
        Join join_sla3_aaauser3 = new Join("ResourceOwner", "SDUser", referencedTableColumns3, referencedTableColumns3, 1);
        sqImpl.addJoin(join_sla3_aaauser3);

        String[] baseTableColumns4 = {"USERID"};
        String[] referencedTableColumns4 = {"USER_ID"};
        // The two user tables name their key differently, so the column arrays differ here.
        Join join_sla4_aaauser4 = new Join("SDUser", "AaaUser", baseTableColumns4, referencedTableColumns4, 1);
        sqImpl.addJoin(join_sla4_aaauser4);

        String[] referencedTableColumns5 = {"DEPTID"};
        Join join_sla2_cat5 = new Join("ResourceOwner", "DepartmentDefinition", referencedTableColumns5, referencedTableColumns5, 1);
        sqImpl.addJoin(join_sla2_cat5);
        
        String siteId[]= {"SITEID"};
        Join join_site = new Join("ResourceLocation", "SiteDefinition", siteId, siteId,
                                     1);
        sqImpl.addJoin(join_site);
        
        String regionId[]= {"REGIONID"};
        Join join_region = new Join("SiteDefinition", "RegionDefinition", regionId, regionId,
                                     1);
        sqImpl.addJoin(join_region);
        
        String[] baseTableColumnsSite = {"SITEID"};
        String[] referencedTableColumnsSite = {"ORG_ID"};
        // A site's display name is read from AaaOrganization, whose ORG_ID matches SITEID.
        Join joinSite = new Join("SiteDefinition", "AaaOrganization", baseTableColumnsSite, referencedTableColumnsSite, 1);
        sqImpl.addJoin(joinSite);
              
        String[] baseTableColumns7 = {"RESOURCEID"};
        String[] referencedTableColumns7 = {"RESOURCEID"};
        Join join_as_udf = new Join("Resources", "Resource_Fields", baseTableColumns7, referencedTableColumns7, 1);
        sqImpl.addJoin(join_as_udf);
        
        String[] baseTableColumns8 = {"RESOURCESTATEID"};
        String[] referencedTableColumns8 = {"RESOURCESTATEID"};
        Join join_as_asState = new Join("Resources", "ResourceState", baseTableColumns8, referencedTableColumns8, 1);
        sqImpl.addJoin(join_as_asState);

        // Reuses the RESOURCEID arrays from the ContractDetails join.
        Join join_as_al = new Join("Resources","ResourceLease",baseTableColumns6,baseTableColumns6, 1);
        sqImpl.addJoin(join_as_al);
        
        // Resources.RESOURCEID is the grouped column, so it is the one select column left without
        // maximum().
        Column cc = new Column("Resources", "RESOURCEID").distinct();
        cc.setColumnName("ASSETID");
        sqImpl.addSelectColumn(cc);

        Column col1 = new Column("Resources", "RESOURCENAME", "AssetName").maximum();
        col1.setTableAlias("Resources");
        col1.setColumnName("RESOURCENAME");
        col1.setColumnAlias("AssetName");
        sqImpl.addSelectColumn(col1);
        
        col1 = new Column("Resources", "ACQUISITIONDATE", "AcquisitionDate").maximum();
        col1.setTableAlias("Resources");
        col1.setColumnName("ACQUISITIONDATE");
        col1.setColumnAlias("AcquisitionDate");
        sqImpl.addSelectColumn(col1);
        
        col1 = new Column("Resources", "EXPIRYDATE", "ExpiryDate").maximum();
        col1.setTableAlias("Resources");
        col1.setColumnName("EXPIRYDATE");
        col1.setColumnAlias("ExpiryDate");
        sqImpl.addSelectColumn(col1);
        
        // Non-null only when a ResourceLease row is joined for the asset, so it works as a leased
        // flag.
        Column col2 = new Column("ResourceLease", "RESOURCEID", "IsLeased").maximum();
        col2.setColumnName("RESOURCEID");
        col2.setColumnAlias("IsLeased");
        col2.setTableAlias("ResourceLease");
        sqImpl.addSelectColumn(col2);
        
        Column col3 = new Column("ResourceLease", "ENDTIME", "LeaseEnd").maximum();
        col3.setColumnName("ENDTIME");
        col3.setColumnAlias("LeaseEnd");
        col3.setTableAlias("ResourceLease"); 
        sqImpl.addSelectColumn(col3);
            
        Column col4 = new Column("ComponentDefinition", "COMPONENTNAME", "ProductName").maximum();
        col4.setColumnName("COMPONENTNAME");
        col4.setColumnAlias("ProductName");
        col4.setTableAlias("ComponentDefinition");
        sqImpl.addSelectColumn(col4);
        
        // Read through the OwnerResource alias; the base Resources columns above describe the
        // asset itself, these describe the asset it is associated to.
        Column col9 = new Column("OwnerResource", "RESOURCEID", "OwnerResourceId").maximum();
        col9.setColumnName("RESOURCEID");
        col9.setColumnAlias("OwnerResourceId");
        col9.setTableAlias("OwnerResource");
        sqImpl.addSelectColumn(col9);
        
        Column col10 = new Column("OwnerResource", "RESOURCENAME", "AssociatedTo").maximum();
        col10.setColumnName("RESOURCENAME");
        col10.setColumnAlias("AssociatedTo");
        col10.setTableAlias("OwnerResource");
        sqImpl.addSelectColumn(col10);
        
        // Both id and name are selected from each lookup table so callers can show the name and
        // still link by id.
        Column col11 = new Column("DepartmentDefinition", "DEPTID").maximum();
        col11.setColumnName("DEPTID");
        col11.setTableAlias("DepartmentDefinition");
        sqImpl.addSelectColumn(col11);
        
        Column col12 = new Column("DepartmentDefinition", "DEPTNAME", "Department").maximum();
        col12.setColumnName("DEPTNAME");
        col12.setColumnAlias("Department");
        col12.setTableAlias("DepartmentDefinition");
        sqImpl.addSelectColumn(col12);
        
      
        Column col13 = new Column("AaaUser", "USER_ID","AllocatedTo").maximum();
        col13.setColumnName("USER_ID");
        col13.setColumnAlias("AllocatedTo");
        col13.setTableAlias("AaaUser");
        sqImpl.addSelectColumn(col13);
        
        Column col14 = new Column("AaaUser","FIRST_NAME", "User").maximum();
        col14.setColumnName("FIRST_NAME");
        col14.setColumnAlias("User");
        col14.setTableAlias("AaaUser");
        sqImpl.addSelectColumn(col14);
        
        Column col15 = new Column("ResourceState", "DISPLAYSTATE", "AssetState").maximum();
        col15.setColumnName("DISPLAYSTATE");
        col15.setColumnAlias("AssetState");
        col15.setTableAlias("ResourceState");
        sqImpl.addSelectColumn(col15);
        
        Column col5 = new Column("ComponentType","COMPONENTTYPENAME", "ComponentType").maximum();
        col5.setColumnName("COMPONENTTYPENAME");
        col5.setColumnAlias("ComponentType");
        col5.setTableAlias("ComponentType");
        sqImpl.addSelectColumn(col5);
        
        Column col16 = new Column("AaaOrganization","ORG_ID").maximum();
        col16.setColumnName("ORG_ID");
        col16.setTableAlias("AaaOrganization");
        sqImpl.addSelectColumn(col16);

        Column col17 = new Column("AaaOrganization","NAME","Site").maximum();
        col17.setColumnName("NAME");
        col17.setColumnAlias("Site");
        col17.setTableAlias("AaaOrganization");
        sqImpl.addSelectColumn(col17);
        
        Column col18 = new Column("RegionDefinition","REGIONNAME","Region").maximum();
        col18.setColumnName("REGIONNAME");
        col18.setColumnAlias("Region");
        col18.setTableAlias("RegionDefinition");
        sqImpl.addSelectColumn(col18);
        
        Column col19 = new Column("Resource_Fields","RESOURCEID","ResId").maximum();
        col19.setColumnName("RESOURCEID");
        col19.setColumnAlias("ResId");
        col19.setTableAlias("Resource_Fields");
        sqImpl.addSelectColumn(col19);
        
        // The custom-field columns are built first and added together below, so they always follow
        // the fixed columns in the select list.
        Column u1 = new Column("Resource_Fields","UDF_CHAR1","UDF_CHAR1").maximum();
        u1.setColumnName("UDF_CHAR1");
        u1.setColumnAlias("UDF_CHAR1");
        u1.setTableAlias("Resource_Fields");
        
        Column u2 = new Column("Resource_Fields","UDF_CHAR2","UDF_CHAR2").maximum();
        u2.setColumnName("UDF_CHAR2");
        u2.setColumnAlias("UDF_CHAR2");
        u2.setTableAlias("Resource_Fields");
        
        Column u3 = new Column("Resource_Fields","UDF_CHAR3","UDF_CHAR3").maximum();
        u3.setColumnName("UDF_CHAR3");
        u3.setColumnAlias("UDF_CHAR3");
        u3.setTableAlias("Resource_Fields");
        
        Column u4 = new Column("Resource_Fields","UDF_CHAR4","UDF_CHAR4").maximum();
        u4.setColumnName("UDF_CHAR4");
        u4.setColumnAlias("UDF_CHAR4");
        u4.setTableAlias("Resource_Fields");
        
        Column u5 = new Column("Resource_Fields","UDF_CHAR5","UDF_CHAR5").maximum();
        u5.setColumnName("UDF_CHAR5");
        u5.setColumnAlias("UDF_CHAR5");
        u5.setTableAlias("Resource_Fields");
        
        Column u6 = new Column("Resource_Fields","UDF_CHAR6","UDF_CHAR6").maximum();
        u6.setColumnName("UDF_CHAR6");
        u6.setColumnAlias("UDF_CHAR6");
        u6.setTableAlias("Resource_Fields");
        
        Column u7 = new Column("Resource_Fields","UDF_CHAR7","UDF_CHAR7").maximum();
        u7.setColumnName("UDF_CHAR7");
        u7.setColumnAlias("UDF_CHAR7");
        u7.setTableAlias("Resource_Fields");
        
        Column u8 = new Column("Resource_Fields","UDF_CHAR8","UDF_CHAR8").maximum();
        u8.setColumnName("UDF_CHAR8");
        u8.setColumnAlias("UDF_CHAR8");
        u8.setTableAlias("Resource_Fields");
        
        Column u9 = new Column("Resource_Fields","UDF_CHAR9","UDF_CHAR9").maximum();
        u9.setColumnName("UDF_CHAR9");
        u9.setColumnAlias("UDF_CHAR9");
        u9.setTableAlias("Resource_Fields");
        
        Column u10 = new Column("Resource_Fields","UDF_CHAR10","UDF_CHAR10").maximum();
        u10.setColumnName("UDF_CHAR10");
        u10.setColumnAlias("UDF_CHAR10");
        u10.setTableAlias("Resource_Fields");
        
        Column u11 = new Column("Resource_Fields","UDF_CHAR11","UDF_CHAR11").maximum();
        u11.setColumnName("UDF_CHAR11");
        u11.setColumnAlias("UDF_CHAR11");
        u11.setTableAlias("Resource_Fields");
        
        Column u12 = new Column("Resource_Fields","UDF_CHAR12","UDF_CHAR12").maximum();
        u12.setColumnName("UDF_CHAR12");
        u12.setColumnAlias("UDF_CHAR12");
        u12.setTableAlias("Resource_Fields");
        
        Column u13 = new Column("Resource_Fields","UDF_LONG1","UDF_LONG1").maximum();
        u13.setColumnName("UDF_LONG1");
        u13.setColumnAlias("UDF_LONG1");
        u13.setTableAlias("Resource_Fields");
        
        Column u14 = new Column("Resource_Fields","UDF_LONG2","UDF_LONG2").maximum();
        u14.setColumnName("UDF_LONG2");
        u14.setColumnAlias("UDF_LONG2");
        u14.setTableAlias("Resource_Fields");
        
        Column u15 = new Column("Resource_Fields","UDF_LONG3","UDF_LONG3").maximum();
        u15.setColumnName("UDF_LONG3");
        u15.setColumnAlias("UDF_LONG3");
        u15.setTableAlias("Resource_Fields");
        
        Column u16 = new Column("Resource_Fields","UDF_LONG4","UDF_LONG4").maximum();
        u16.setColumnName("UDF_LONG4");
        u16.setColumnAlias("UDF_LONG4");
        u16.setTableAlias("Resource_Fields");
        
        Column u17 = new Column("Resource_Fields","UDF_DATE1","UDF_DATE1").maximum();
        u17.setColumnName("UDF_DATE1");
        u17.setColumnAlias("UDF_DATE1");
        u17.setTableAlias("Resource_Fields");
        
        Column u18 = new Column("Resource_Fields","UDF_DATE2","UDF_DATE2").maximum();
        u18.setColumnName("UDF_DATE2");
        u18.setColumnAlias("UDF_DATE2");
        u18.setTableAlias("Resource_Fields");
        
        Column u19 = new Column("Resource_Fields","UDF_DATE3","UDF_DATE3").maximum();
        u19.setColumnName("UDF_DATE3");
        u19.setColumnAlias("UDF_DATE3");
        u19.setTableAlias("Resource_Fields");
        
        Column u20 = new Column("Resource_Fields","UDF_DATE4","UDF_DATE4").maximum();
        u20.setColumnName("UDF_DATE4");
        u20.setColumnAlias("UDF_DATE4");
        u20.setTableAlias("Resource_Fields");
        
        // Added in the order UDF_CHAR1–12, UDF_LONG1–4, UDF_DATE1–4; changing this order changes
        // the column order of the result.
        sqImpl.addSelectColumn(u1);
        sqImpl.addSelectColumn(u2);
        sqImpl.addSelectColumn(u3);
        sqImpl.addSelectColumn(u4);
        sqImpl.addSelectColumn(u5);
        sqImpl.addSelectColumn(u6);
        sqImpl.addSelectColumn(u7);
        sqImpl.addSelectColumn(u8);
        sqImpl.addSelectColumn(u9);
        sqImpl.addSelectColumn(u10);
        sqImpl.addSelectColumn(u11);
        sqImpl.addSelectColumn(u12);
        sqImpl.addSelectColumn(u13);
        sqImpl.addSelectColumn(u14);
        sqImpl.addSelectColumn(u15);
        sqImpl.addSelectColumn(u16);
        sqImpl.addSelectColumn(u17);
        sqImpl.addSelectColumn(u18);
        sqImpl.addSelectColumn(u19);
        sqImpl.addSelectColumn(u20);
        
        // Range(1, 25) limits the rows this query returns; callers that need other rows must set
        // their own range on the returned query.
        Range range = new Range(1, 25);
        sqImpl.setRange(range);
        logger.log(Level.FINE, "Going to add Group by column for Asset id");
        List list = new ArrayList(2);
        // The grouping column must match the non-aggregated RESOURCEID select column; adding
        // another plain column means adding it here too.
        list.add(new Column("Resources", "RESOURCEID")); 
        GroupByClause gbc = new GroupByClause(list);
        sqImpl.setGroupByClause(gbc);
        logger.log(Level.FINE, "sqImpl for Asset::::::::::::::::::{0}", sqImpl);
        return sqImpl;   
     }

}
