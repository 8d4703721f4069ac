/*
 * Builds persistence-layer SelectQuery objects over the asset, purchase, contract, vendor,
 * notification, error-log and custom-report tables. Most of them become CVTableModel results
 * through getTableModel, which runs them through the CustomViewManager obtained from
 * ResourcesUtil. Each query starts from one base table, adds LEFT joins, select columns, a sort
 * order, a row Range and the caller's Criteria; some builders return the query unexecuted so
 * callers can extend it before running it. The asset query groups by RESOURCEID and wraps every
 * other column in an aggregate, so joins that fan out still give one row per asset. addNewUser
 * assembles the rows of a new user account in one DataObject and hands them to AuthenticationUtil,
 * while all methods share the helpers fetched once by the constructor of the instance returned
 * from getInstance.
 */
package com.adventnet.servicedesk.query.util;

import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Instance methods keep no per-call state in fields; the three instance fields below are set once
 * in the constructor and only read afterwards, so one instance can serve every caller of
 * getInstance.
 */
public class SelectQueryUtil {

    /**
     * Cached instance handed out by getInstance; it stays null until the first call succeeds.
     */
    private static SelectQueryUtil selectQueryUtil = null;
    /**
     * Source of the PersistenceRemote used by addNewUser and of the CustomViewManager used by
     * getTableModel.
     */
    private ResourcesUtil rUtil = null;
    /**
     * Used only to construct the empty DataObject that addNewUser fills with account rows.
     */
    private PersistenceRemote persistRemote = null;
    private DBUtilities dbUtil = null;
    private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(SelectQueryUtil.class.getName());

    /**
     * Any exception from ResourcesUtil or DBUtilities propagates out of the constructor, so no
     * half-initialised instance is returned or cached.
     */
    public SelectQueryUtil() throws Exception {
        rUtil = ResourcesUtil.getInstance();
        persistRemote = rUtil.getPersistenceRemote();
        dbUtil = DBUtilities.getInstance();
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards; if construction
     * throws, the field stays null and the next call tries again.
     */
    public static SelectQueryUtil getInstance() throws Exception {
        if (selectQueryUtil == null) {
            selectQueryUtil = new SelectQueryUtil();
        }
        return selectQueryUtil;
    }

    /**
     * Builds the shared asset query without criteria. Resources is the base table and every join
     * is a LEFT join, so an asset with no owner, contract, lease or custom-field row still
     * appears. The result is grouped by RESOURCEID, and because ContractDetails, ResourceLease or
     * ResourceAssociation can give several joined rows per asset, every selected column other than
     * the key is wrapped in maximum(). For example, an asset with two contract rows yields two
     * joined rows that the GROUP BY folds into one.
     */
    private SelectQuery getAssetSelectQuery() throws Exception {
        Table tb = new Table("Resources");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        String baseTableColumns[] = {"RESOURCEID"};
        String referencedTableColumns[] = {"RESOURCEID"};
        // The RESOURCEID arrays are reused here for ResourceOwner and again below for
        // ResourceLocation, so they must not be changed after this point.
        Join join_sla1_pri1 = new Join("Resources", "ResourceOwner", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri1);

        String baseTableColumns1[] = {"COMPONENTID"};
        String referencedTableColumns1[] = {"COMPONENTID"};
        Join join_sla1_pri2 = new Join("Resources", "ComponentDefinition", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri2);

        String baseTableColumns11[] = {"COMPONENTTYPEID"};
        String referencedTableColumns11[] = {"COMPONENTTYPEID"};
        // ComponentType is chained from the ComponentDefinition join added just above, and
        // ResourceType in turn is chained from this one.
        Join join_comp = new Join("ComponentDefinition", "ComponentType", baseTableColumns11, referencedTableColumns11, Join.LEFT_JOIN);
        sqImpl.addJoin(join_comp);

        String baseTableColumns12[] = {"RESOURCETYPEID"};
        String referencedTableColumns12[] = {"RESOURCETYPEID"};
        Join join_resourceType = new Join("ComponentType", "ResourceType", baseTableColumns12, referencedTableColumns12, Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceType);

        // ResourceLocation is joined, but none of its columns are selected in this method; it only
        // widens what a caller's Criteria can refer to.
        Join join_resourceLocation = new Join("Resources", "ResourceLocation", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceLocation);

        String baseTableColumns6[] = {"RESOURCEID"};
        String referencedTableColumns6[] = {"RESOURCEID"};
        // ContractDetails, like ResourceLocation and ResourceType, contributes no select column
        // here.
        Join join_sla2_cat3 = new Join("Resources", "ContractDetails", baseTableColumns6, referencedTableColumns6, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla2_cat3);

        String baseTableColumns2[] = {"RESOURCEOWNERID"};
        String referencedTableColumns2[] = {"RESOURCEOWNERID"};
        // Start of the owner-to-association chain: ResourceOwner.RESOURCEOWNERID leads to
        // ResourceAssociation, whose ASSTTORESOURCEID leads back to another Resources row in the
        // next join.
        Join join_sla2_cat2a = new Join("ResourceOwner", "ResourceAssociation", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla2_cat2a);

        String baseTableColumns22[] = {"ASSTTORESOURCEID"};
        String referencedTableColumns22[] = {"RESOURCEID"};
        // Second join into Resources, aliased OwnerResource so it does not collide with the base
        // Resources table; col9 and col10 read the associated resource's id and name through this
        // alias.
        Join join_sla2_cat2 = new Join("ResourceAssociation", "Resources", baseTableColumns22, referencedTableColumns22, "ResourceAssociation", "OwnerResource", Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla2_cat2);

        String referencedTableColumns3[] = {"USERID"};
        // The same array is passed for both sides, matching ResourceOwner.USERID with
        // SDUser.USERID; SDUser then links to AaaUser through USERID = USER_ID in the next join.
        Join join_sla3_aaauser3 = new Join("ResourceOwner", "SDUser", referencedTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla3_aaauser3);

        String baseTableColumns4[] = {"USERID"};
        String referencedTableColumns4[] = {"USER_ID"};
        Join join_sla4_aaauser4 = new Join("SDUser", "AaaUser", baseTableColumns4, referencedTableColumns4, Join.LEFT_JOIN);

        sqImpl.addJoin(join_sla4_aaauser4);

        String referencedTableColumns5[] = {"DEPTID"};
        // Department, site, region and organisation all come from the owner row:
        // ResourceOwner.DEPTID leads to DepartmentDefinition, then SiteDefinition, and from there
        // to RegionDefinition and AaaOrganization.
        Join join_sla2_cat4 = new Join("ResourceOwner", "DepartmentDefinition", referencedTableColumns5, referencedTableColumns5, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla2_cat4);

        String baseTableColumns230[] = {"SITEID"};
        String referencedTableColumns230[] = {"SITEID"};
        Join join_sla2_cat5 = new Join("DepartmentDefinition", "SiteDefinition", baseTableColumns230, referencedTableColumns230, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla2_cat5);

        String baseTableColumns231[] = {"REGIONID"};
        String referencedTableColumns231[] = {"REGIONID"};
        Join join_sla2_cat6 = new Join("SiteDefinition", "RegionDefinition", baseTableColumns231, referencedTableColumns231, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla2_cat6);

        String baseTableColumns232[] = {"SITEID"};
        String referencedTableColumns232[] = {"ORG_ID"};
        // AaaOrganization.ORG_ID is matched with SiteDefinition.SITEID, so the Site name in col17
        // is read from the organisation table.
        Join joinSite = new Join("SiteDefinition", "AaaOrganization", baseTableColumns232, referencedTableColumns232, Join.LEFT_JOIN);
        sqImpl.addJoin(joinSite);

        String baseTableColumns7[] = {"RESOURCEID"};
        String referencedTableColumns7[] = {"RESOURCEID"};
        Join join_as_udf = new Join("Resources", "Resource_Fields", baseTableColumns7, referencedTableColumns7, Join.LEFT_JOIN);
        sqImpl.addJoin(join_as_udf);

        String baseTableColumns8[] = {"RESOURCESTATEID"};
        String referencedTableColumns8[] = {"RESOURCESTATEID"};
        Join join_as_asState = new Join("Resources", "ResourceState", baseTableColumns8, referencedTableColumns8, Join.LEFT_JOIN);
        sqImpl.addJoin(join_as_asState);

        // ResourceLease is joined on RESOURCEID by reusing the ContractDetails arrays; its
        // RESOURCEID, reported as IsLeased, is null for an asset that has no lease row.
        Join join_as_al = new Join("Resources", "ResourceLease", baseTableColumns6, baseTableColumns6, Join.LEFT_JOIN);
        sqImpl.addJoin(join_as_al);

        // The key column is marked distinct and renamed ASSETID; it is the GROUP BY column, so it
        // is the only one not aggregated.
        Column cc = new Column("Resources", "RESOURCEID").distinct();
        cc.setColumnName("ASSETID");
        sqImpl.addSelectColumn(cc);

        // The pattern below repeats for each column: wrap it in maximum(), then set the column
        // name, column alias and table alias explicitly on the returned column.
        Column col1 = new Column("Resources", "RESOURCENAME", "AssetName").maximum();
        col1.setTableAlias("Resources");
        col1.setColumnName("RESOURCENAME");
        col1.setColumnAlias("AssetName");
        sqImpl.addSelectColumn(col1);

        // IsLeased is the maximum ResourceLease.RESOURCEID; through the LEFT join it is null
        // without a lease row and equals the asset id with one.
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

        // Both OwnerResource columns use the alias from the self-join, so they describe the
        // resource the asset is associated to, not the asset itself.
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

        // DEPTID here and ORG_ID further down carry no column alias; they are selected next to the
        // named Department and Site columns.
        Column col11 = new Column("DepartmentDefinition", "DEPTID").maximum();
        col11.setColumnName("DEPTID");
        col11.setTableAlias("DepartmentDefinition");
        sqImpl.addSelectColumn(col11);

        Column col12 = new Column("DepartmentDefinition", "DEPTNAME", "Department").maximum();
        col12.setColumnName("DEPTNAME");
        col12.setColumnAlias("Department");
        col12.setTableAlias("DepartmentDefinition");
        sqImpl.addSelectColumn(col12);

        Column col13 = new Column("AaaUser", "USER_ID", "AllocatedTo").maximum();
        col13.setColumnName("USER_ID");
        col13.setColumnAlias("AllocatedTo");
        col13.setTableAlias("AaaUser");
        sqImpl.addSelectColumn(col13);
        Column col14 = new Column("AaaUser", "FIRST_NAME", "User").maximum();
        col14.setColumnName("FIRST_NAME");
        col14.setColumnAlias("User");
        col14.setTableAlias("AaaUser");
        sqImpl.addSelectColumn(col14);

        Column col15 = new Column("ResourceState", "DISPLAYSTATE", "AssetState").maximum();
        col15.setColumnName("DISPLAYSTATE");
        col15.setColumnAlias("AssetState");
        col15.setTableAlias("ResourceState");
        sqImpl.addSelectColumn(col15);

        Column col5 = new Column("ComponentType", "COMPONENTTYPENAME", "ComponentType").maximum();
        col5.setColumnName("COMPONENTTYPENAME");
        col5.setColumnAlias("ComponentType");
        col5.setTableAlias("ComponentType");
        sqImpl.addSelectColumn(col5);

        Column col16 = new Column("AaaOrganization", "ORG_ID").maximum();
        col16.setColumnName("ORG_ID");
        col16.setTableAlias("AaaOrganization");
        sqImpl.addSelectColumn(col16);

        Column col17 = new Column("AaaOrganization", "NAME", "Site").maximum();
        col17.setColumnName("NAME");
        col17.setColumnAlias("Site");
        col17.setTableAlias("AaaOrganization");
        sqImpl.addSelectColumn(col17);

        Column col18 = new Column("RegionDefinition", "REGIONNAME", "Region").maximum();
        col18.setColumnName("REGIONNAME");
        col18.setColumnAlias("Region");
        col18.setTableAlias("RegionDefinition");
        sqImpl.addSelectColumn(col18);

        // The twenty Resource_Fields columns (UDF_CHAR1-12, UDF_LONG1-4, UDF_DATE1-4) are
        // aggregated like the rest but carry no column alias.
        Column u1 = new Column("Resource_Fields", "UDF_CHAR1").maximum();
        u1.setColumnName("UDF_CHAR1");
        u1.setTableAlias("Resource_Fields");

        Column u2 = new Column("Resource_Fields", "UDF_CHAR2").maximum();
        u2.setColumnName("UDF_CHAR2");
        u2.setTableAlias("Resource_Fields");

        Column u3 = new Column("Resource_Fields", "UDF_CHAR3").maximum();
        u3.setColumnName("UDF_CHAR3");
        u3.setTableAlias("Resource_Fields");

        Column u4 = new Column("Resource_Fields", "UDF_CHAR4").maximum();
        u4.setColumnName("UDF_CHAR4");
        u4.setTableAlias("Resource_Fields");

        Column u5 = new Column("Resource_Fields", "UDF_CHAR5").maximum();
        u5.setColumnName("UDF_CHAR5");
        u5.setTableAlias("Resource_Fields");

        Column u6 = new Column("Resource_Fields", "UDF_CHAR6").maximum();
        u6.setColumnName("UDF_CHAR6");
        u6.setTableAlias("Resource_Fields");

        Column u7 = new Column("Resource_Fields", "UDF_CHAR7").maximum();
        u7.setColumnName("UDF_CHAR7");
        u7.setTableAlias("Resource_Fields");

        Column u8 = new Column("Resource_Fields", "UDF_CHAR8").maximum();
        u8.setColumnName("UDF_CHAR8");
        u8.setTableAlias("Resource_Fields");

        Column u9 = new Column("Resource_Fields", "UDF_CHAR9").maximum();
        u9.setColumnName("UDF_CHAR9");
        u9.setTableAlias("Resource_Fields");

        Column u10 = new Column("Resource_Fields", "UDF_CHAR10").maximum();
        u10.setColumnName("UDF_CHAR10");
        u10.setTableAlias("Resource_Fields");

        Column u11 = new Column("Resource_Fields", "UDF_CHAR11").maximum();
        u11.setColumnName("UDF_CHAR11");
        u11.setTableAlias("Resource_Fields");

        Column u12 = new Column("Resource_Fields", "UDF_CHAR12").maximum();
        u12.setColumnName("UDF_CHAR12");
        u12.setTableAlias("Resource_Fields");

        Column u13 = new Column("Resource_Fields", "UDF_LONG1").maximum();
        u13.setColumnName("UDF_LONG1");
        u13.setTableAlias("Resource_Fields");

        Column u14 = new Column("Resource_Fields", "UDF_LONG2").maximum();
        u14.setColumnName("UDF_LONG2");
        u14.setTableAlias("Resource_Fields");

        Column u15 = new Column("Resource_Fields", "UDF_LONG3").maximum();
        u15.setColumnName("UDF_LONG3");
        u15.setTableAlias("Resource_Fields");

        Column u16 = new Column("Resource_Fields", "UDF_LONG4").maximum();
        u16.setColumnName("UDF_LONG4");
        u16.setTableAlias("Resource_Fields");

        Column u17 = new Column("Resource_Fields", "UDF_DATE1").maximum();
        u17.setColumnName("UDF_DATE1");
        u17.setTableAlias("Resource_Fields");

        Column u18 = new Column("Resource_Fields", "UDF_DATE2").maximum();
        u18.setColumnName("UDF_DATE2");
        u18.setTableAlias("Resource_Fields");

        Column u19 = new Column("Resource_Fields", "UDF_DATE3").maximum();
        u19.setColumnName("UDF_DATE3");
        u19.setTableAlias("Resource_Fields");

        Column u20 = new Column("Resource_Fields", "UDF_DATE4").maximum();
        u20.setColumnName("UDF_DATE4");
        u20.setTableAlias("Resource_Fields");

        // Adding them in one block, u1 to u20, places them after all the named columns in the
        // select list.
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

        // The sort is on the AssetName column with the flag false, while the notification,
        // contract and vendor queries pass true.
        SortColumn sc = new SortColumn(new Column("Resources", "RESOURCENAME", "AssetName"), false);
        sqImpl.addSortColumn(sc);
        // Range(1, 25) caps the result at a 25-row window starting at the first row.
        Range range = new Range(1, 25);
        sqImpl.setRange(range);

        logger.log(Level.FINE, "Going to add Group by column for Asset id");
        // Grouping only on Resources.RESOURCEID is what makes the aggregates above necessary; a
        // non-aggregated column added to the select list would be neither grouped nor aggregated.
        List list = new ArrayList(2);
        list.add(new Column("Resources", "RESOURCEID"));
        GroupByClause gbc = new GroupByClause(list);

        sqImpl.setGroupByClause(gbc);

        return sqImpl;
    }

    /**
     * Reuses the asset query and adds a LEFT join to StaticGroup on RESOURCEID, selecting nothing
     * from it, so the passed Criteria can filter assets by StaticGroup columns.
     */
    public CVTableModel getGroupCVModel(Criteria criteria) throws Exception {
        logger.entering("SelectQueryUtil", "getGroupCVModel");
        SelectQuery sqImpl = getAssetSelectQuery();
        String baseTableColumns[] = {"RESOURCEID"};
        String referencedTableColumns[] = {"RESOURCEID"};
        Join groupJoin = new Join("Resources", "StaticGroup", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(groupJoin);
        // The criteria are applied as given; a null value is passed straight to setCriteria,
        // whereas getAssetSQ skips a null.
        sqImpl.setCriteria(criteria);
        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getAssetCVModel", model);
        return model;
    }

    /**
     * Runs the asset query with no criteria, so the model holds the first 25 grouped assets in the
     * query's sort order.
     */
    public CVTableModel getAssetCVModel() throws Exception {
        logger.entering("SelectQueryUtil", "getAssetCVModel");
        SelectQuery sqImpl = getAssetSelectQuery();
        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getAssetCVModel", model);
        return model;
    }

    /**
     * When useCriteria is false, no query is built or run and null is returned, so callers must
     * check for null. When it is true, c1 is set as given, null included.
     */
    public CVTableModel getAssetCVModel(Criteria c1, boolean useCriteria) throws Exception {
        logger.entering("SelectQueryUtil", "getAssetCVModel");
        logger.log(Level.INFO, "Criteria : {0}", c1);
        SelectQuery sqImpl = null;
        if (useCriteria) {
            sqImpl = getAssetSelectQuery();
            sqImpl.setCriteria(c1);

            CVTableModel model = getTableModel(sqImpl);
            logger.log(Level.INFO, "SelectQuery for asset : {0}", sqImpl);
            logger.exiting("SelectQueryUtil", "getAssetCVModel", model);
            return model;
        } else {
            return null;
        }
    }

    /**
     * Uses the same switch as getAssetCVModel but returns the built query without running it, so
     * the caller can add joins, columns or another Range before calling getTableModel. A null c1
     * leaves the query without criteria.
     */
    public SelectQuery getAssetSQ(Criteria c1, boolean useCriteria) throws Exception {
        logger.entering("SelectQueryUtil", "getAssetCVModel");
        logger.log(Level.INFO, "Criteria : {0}", c1);
        SelectQuery sqImpl = null;
        if (useCriteria) {
            sqImpl = getAssetSelectQuery();
            if (c1 != null) {
                sqImpl.setCriteria(c1);
            }
            return sqImpl;
        } else {
            return null;
        }
    }

    /**
     * Lists the notification definitions of one module: the NotifyDefinition rows whose MODULE
     * equals moduleName, LEFT-joined to NotifyTypeDef for the type name, sorted on NOTIFYTYPENAME
     * and limited to 25 rows.
     */
    public CVTableModel getNotifyTypeCVModel(String moduleName) throws Exception {
        logger.entering("SelectQueryUtil", "getNotifyTypeCVModel", moduleName);
        Table tb = new Table("NotifyDefinition");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        SortColumn sc = new SortColumn(new Column("NotifyTypeDef", "NOTIFYTYPENAME"), true);
        sqImpl.addSortColumn(sc);
        Range range = new Range(1, 25);
        sqImpl.setRange(range);
        String baseTableColumns1[] = {"NOTIFYTYPEID"};
        String referencedTableColumns1[] = {"NOTIFYTYPEID"};
        Join join_sla1_pri1 = new Join("NotifyDefinition", "NotifyTypeDef", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri1);
        Criteria criteria = new Criteria(new Column("NotifyDefinition", "MODULE"), moduleName, QueryConstants.EQUAL);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(new Column("NotifyTypeDef", "NOTIFYTYPEID"));
        sqImpl.addSelectColumn(new Column("NotifyTypeDef", "NOTIFYTYPENAME", "NotificationName"));

        sqImpl.addSelectColumn(new Column("NotifyDefinition", "DESCRIPTION", "Description"));

        sqImpl.addSelectColumn(new Column("NotifyDefinition", "STATUS", "Status"));
        // NOTIFYID is selected last and without an alias, giving each row the key of its
        // NotifyDefinition.
        sqImpl.addSelectColumn(new Column("NotifyDefinition", "NOTIFYID"));

        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getNotifyTypeCVModel", model);
        return model;
    }

    /**
     * Lists the maintenance contracts matching the given criteria, with the vendor organisation
     * (MAINTENANCEVENDOR = ORG_ID) and the status name, sorted on CONTRACTNAME and limited to 25
     * rows.
     */
    public CVTableModel getContractCVModel(Criteria criteria) throws Exception {
        logger.entering("SelectQueryUtil", "getContractCVModel", criteria);
        Table tb = new Table("MaintenanceContract");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        SortColumn sc = new SortColumn(new Column("MaintenanceContract", "CONTRACTNAME"), true);
        sqImpl.addSortColumn(sc);
        Range range = new Range(1, 25);
        sqImpl.setRange(range);
        String baseTableColumns1[] = {"MAINTENANCEVENDOR"};
        String referencedTableColumns1[] = {"ORG_ID"};
        Join join_sla1_pri1 = new Join("MaintenanceContract", "AaaOrganization", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri1);

        String baseTableColumns2[] = {"STATUSID"};
        String referencedTableColumns2[] = {"STATUSID"};
        Join join_sla1_pri2 = new Join("MaintenanceContract", "ContractStatus", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri2);

        String baseTableColumns3[] = {"CONTRACTID"};
        String referencedTableColumns3[] = {"CONTRACTID"};
        // ContractDetails, Resources and AaaUser (through CREATEDBY) are joined, but none of their
        // columns are selected, so they serve only the criteria.
        Join join_sla1_pri3 = new Join("MaintenanceContract", "ContractDetails", baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri3);

        String baseTableColumns4[] = {"RESOURCEID"};
        String referencedTableColumns4[] = {"RESOURCEID"};
        Join join_sla1_pri4 = new Join("ContractDetails", "Resources", baseTableColumns4, referencedTableColumns4, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri4);

        String baseTableColumns5[] = {"CREATEDBY"};
        String referencedTableColumns5[] = {"USER_ID"};
        Join join_sla1_pri5 = new Join("MaintenanceContract", "AaaUser", baseTableColumns5, referencedTableColumns5, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri5);

        sqImpl.setCriteria(criteria);

        // CONTRACTID is marked distinct, and its column name is set to the same name again.
        Column cc = new Column("MaintenanceContract", "CONTRACTID").distinct();
        cc.setColumnName("CONTRACTID");
        sqImpl.addSelectColumn(cc);

        sqImpl.addSelectColumn(new Column("MaintenanceContract", "CONTRACTNAME", "ContractName"));
        sqImpl.addSelectColumn(new Column("MaintenanceContract", "FROMDATE", "FromDate"));
        sqImpl.addSelectColumn(new Column("MaintenanceContract", "TODATE", "ToDate"));
        sqImpl.addSelectColumn(new Column("ContractStatus", "STATUSID"));
        sqImpl.addSelectColumn(new Column("ContractStatus", "STATUSNAME", "Status"));
        sqImpl.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
        sqImpl.addSelectColumn(new Column("AaaOrganization", "NAME", "MaintenanceVendor"));

        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getContractCVModel", model);
        return model;
    }

    /**
     * Lists ComponentVendor rows from one side. With compID set, it lists that component's vendors
     * sorted on vendor name; otherwise, with orgID set, it lists that vendor's components sorted
     * on component name, 50 rows at a time. compID wins when both are given: compID=5 and orgID=9
     * give COMPONENTID = 5 and a sort on AaaOrganization.NAME, and orgID is ignored.
     */
    public CVTableModel getComponentVendorCVModel(Long compID, Long orgID) throws Exception {
        logger.entering("SelectQueryUtil", "getComponentVendorCVModel");
        Table tb = new Table("ComponentVendor");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        SortColumn sc = null;
        if (compID != null) {
            sc = new SortColumn(new Column("AaaOrganization", "NAME"), true);
        } else if (orgID != null) {
            sc = new SortColumn(new Column("ComponentDefinition", "COMPONENTNAME"), true);
        }
        // When both ids are null, null is passed here and to setCriteria below.
        sqImpl.addSortColumn(sc);
        Range range = new Range(1, 50);
        sqImpl.setRange(range);

        String baseTableColumns[] = {"COMPONENTID"};
        String referencedTableColumns[] = {"COMPONENTID"};
        Join join_sla1_pri = new Join("ComponentVendor", "ComponentDefinition", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri);

        String baseTableColumns1[] = {"VENDORID"};
        String referencedTableColumns1[] = {"VENDORID"};
        Join join_sla1_pri1 = new Join("ComponentVendor", "VendorDefinition", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri1);

        String baseTableColumns4[] = {"VENDORID"};
        String referencedTableColumns4[] = {"ORG_ID"};
        // VendorDefinition.VENDORID is matched with AaaOrganization.ORG_ID, so a vendor's display
        // name, reported as Vendors, comes from the organisation table.
        Join join_sla1_pri4 = new Join("VendorDefinition", "AaaOrganization", baseTableColumns4, referencedTableColumns4, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri4);

        Criteria criteria = null;
        if (compID != null) {
            criteria = new Criteria(new Column("ComponentDefinition", "COMPONENTID"), compID, QueryConstants.EQUAL);
        } else if (orgID != null) {
            // orgID filters on VendorDefinition.VENDORID, the same value that equals
            // AaaOrganization.ORG_ID through the join above.
            criteria = new Criteria(new Column("VendorDefinition", "VENDORID"), orgID, QueryConstants.EQUAL);
        }
        sqImpl.setCriteria(criteria);

        sqImpl.addSelectColumn(new Column("ComponentVendor", "COMPONENTVENDORID"));
        sqImpl.addSelectColumn(new Column("VendorDefinition", "VENDORID"));
        sqImpl.addSelectColumn(new Column("ComponentDefinition", "COMPONENTID"));
        sqImpl.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
        sqImpl.addSelectColumn(new Column("AaaOrganization", "NAME", "Vendors"));
        sqImpl.addSelectColumn(new Column("ComponentDefinition", "COMPONENTNAME", "Products"));
        sqImpl.addSelectColumn(new Column("ComponentVendor", "COMPONENTPRICE", "Price"));
        sqImpl.addSelectColumn(new Column("ComponentVendor", "WARRANTYPERIODYRS", "WarrantyPeriod"));
        sqImpl.addSelectColumn(new Column("ComponentVendor", "WARRANTYPERIODMTHS"));
        sqImpl.addSelectColumn(new Column("ComponentVendor", "COMMENTS", "Comments"));
        sqImpl.addSelectColumn(new Column("ComponentVendor", "MAINTVENDORID"));

        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getComponentVendorCVModel", model);
        return model;
    }

    /**
     * Builds the purchase-order list from the base joins of getPurchaseSelectQuery, the common
     * columns of addPurchaseSelectColumn, a sort on DATEORDERED and the caller's criteria, then
     * extends the join chain PurchaseOrder -> PurchaseOrderExt -> ComponentDefinition ->
     * ComponentVendor.
     */
    public CVTableModel getPOListCVModel(Criteria criteria) throws Exception {
        logger.entering("SelectQueryUtil", "getPOListCVModel", criteria);
        SelectQuery sqImpl = getPurchaseSelectQuery();
        addPurchaseSelectColumn(sqImpl);

        SortColumn sc = new SortColumn(new Column("PurchaseOrder", "DATEORDERED"), true);
        sqImpl.addSortColumn(sc);
        sqImpl.setCriteria(criteria);

        String baseTableColumns4[] = {"PURCHASEORDERID"};
        String referencedTableColumns4[] = {"PURCHASEORDERID"};
        // These three joins add no select columns; they let the criteria filter orders by
        // component or component-vendor fields, and each one starts from the table added by the
        // one before.
        Join join_sla1_pri4 = new Join("PurchaseOrder", "PurchaseOrderExt", baseTableColumns4, referencedTableColumns4, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri4);

        String baseTableColumns5[] = {"COMPONENTID"};
        String referencedTableColumns5[] = {"COMPONENTID"};
        Join join_sla1_pri5 = new Join("PurchaseOrderExt", "ComponentDefinition", baseTableColumns5, referencedTableColumns5, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri5);

        String baseTableColumns6[] = {"COMPONENTID"};
        String referencedTableColumns6[] = {"COMPONENTID"};
        Join join_sla1_pri6 = new Join("ComponentDefinition", "ComponentVendor", baseTableColumns6, referencedTableColumns6, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri6);

        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getPOListCVModel", model);
        return model;
    }

    /**
     * Base purchase-order query with a 25-row range and joins to the requester (REQUESTERID ->
     * SDUser.USERID -> AaaUser.USER_ID), the vendor organisation (VENDORID = ORG_ID), POStatus and
     * PurchaseCategory. No columns, sort or criteria are set, so callers add them, typically with
     * addPurchaseSelectColumn.
     */
    public SelectQuery getPurchaseSelectQuery() throws Exception {
        Table tb = new Table("PurchaseOrder");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 25);
        sqImpl.setRange(range);

        String baseTableColumns1[] = {"REQUESTERID"};
        String referencedTableColumns1[] = {"USERID"};
        Join join_sla1_aaauser1 = new Join("PurchaseOrder", "SDUser", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);

        sqImpl.addJoin(join_sla1_aaauser1);

        String baseTableColumns2[] = {"USERID"};
        String referencedTableColumns2[] = {"USER_ID"};
        Join join_sla2_aaauser2 = new Join("SDUser", "AaaUser", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);

        sqImpl.addJoin(join_sla2_aaauser2);

        String baseTableColumns3[] = {"VENDORID"};
        String referencedTableColumns3[] = {"ORG_ID"};
        Join join_sla1_pri3 = new Join("PurchaseOrder", "AaaOrganization", baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri3);

        String baseTableColumns7[] = {"STATUSID"};
        String referencedTableColumns7[] = {"STATUSID"};
        Join join_sla1_aaauser7 = new Join("PurchaseOrder", "POStatus", baseTableColumns7, referencedTableColumns7, Join.LEFT_JOIN);

        sqImpl.addJoin(join_sla1_aaauser7);

        String baseTableColumns8[] = {"CATEGORYID"};
        String referencedTableColumns8[] = {"CATEGORYID"};
        // PurchaseCategory is joined without any selected column.
        Join join_sla1_aaauser8 = new Join("PurchaseOrder", "PurchaseCategory", baseTableColumns8, referencedTableColumns8, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_aaauser8);

        return sqImpl;
    }

    /**
     * Adds the standard purchase-order columns. It reads AaaUser, AaaOrganization and POStatus, so
     * the query must already contain those joins, as one from getPurchaseSelectQuery does. The
     * requester name comes from AaaUser.FIRST_NAME and the vendor name from AaaOrganization.NAME.
     */
    public void addPurchaseSelectColumn(SelectQuery sqImpl) throws Exception {

        Column cc = new Column("PurchaseOrder", "PURCHASEORDERID").distinct();
        cc.setColumnName("PurchaseOrderID");
        sqImpl.addSelectColumn(cc);

        sqImpl.addSelectColumn(new Column("PurchaseOrder", "POCUSTOMID", "POCustomId"));
        sqImpl.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sqImpl.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "RequesterName"));
        sqImpl.addSelectColumn(new Column("PurchaseOrder", "DATEORDERED", "DateOrdered"));
        sqImpl.addSelectColumn(new Column("PurchaseOrder", "DATEREQUIRED", "DateRequired"));
        sqImpl.addSelectColumn(new Column("PurchaseOrder", "DATERECEIVED", "DateReceived"));

        sqImpl.addSelectColumn(new Column("PurchaseOrder", "PONAME", "POName"));
        sqImpl.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
        sqImpl.addSelectColumn(new Column("AaaOrganization", "NAME", "VendorName"));
        sqImpl.addSelectColumn(new Column("PurchaseOrder", "TOTALPRICE", "TotalPrice"));

        // Only STATUSID of POStatus is selected, with no alias.
        sqImpl.addSelectColumn(new Column("POStatus", "STATUSID"));
    }

    /**
     * Builds every row of a new account in one DataObject, creates it with a single
     * AuthenticationUtil.createUserAccount call and returns what that call returns. A null email
     * throws NullPointerException at toLowerCase before anything is built, and a null fullName
     * makes the lowercased email the display name.
     */
    public DataObject addNewUser(String email, String fullName) throws Exception {
        // Lowercasing first means the stored contact address, the login name and the logged value
        // all use the same lowercase form.
        email = email.toLowerCase();
        logger.entering("SelectQueryUtil", "addNewUser", new Object[]{email, fullName});
        DataObject userAdded = null;
        DataObject addUserDO = persistRemote.constructDataObject();
        Row r_aaUser = new Row("AaaUser");

        if (fullName == null) {
            r_aaUser.set("FIRST_NAME", email);
        } else {
            r_aaUser.set("FIRST_NAME", fullName);
        }

        addUserDO.addRow(r_aaUser);

        Row r_sdUser = new Row("SDUser");
        // The SDUser, contact-link and login rows take USER_ID from the AaaUser row before
        // anything is stored, so the AaaUser row is built first and the other rows are linked to
        // it through the value it holds.
        r_sdUser.set("USERID", r_aaUser.get("USER_ID"));
        // New SDUser rows start with STATUS set to ACTIVE.
        r_sdUser.set("STATUS", "ACTIVE");
        addUserDO.addRow(r_sdUser);

        Row r_contact = new Row("AaaContactInfo");
        r_contact.set("EMAILID", email);
        addUserDO.addRow(r_contact);

        Row r_user_contact = new Row("AaaUserContactInfo");
        r_user_contact.set("USER_ID", r_aaUser.get("USER_ID"));
        // AaaUserContactInfo links the user and the contact through ids read from the rows built
        // above, not yet stored.
        r_user_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
        addUserDO.addRow(r_user_contact);

        // the e-mail address serves as login name; the initial password is random
        Row r_login = new Row("AaaLogin");
        r_login.set("USER_ID", r_aaUser.get("USER_ID"));
        r_login.set("NAME", email);
        addUserDO.addRow(r_login);

        Row r_pwd = new Row("AaaPassword");
        r_pwd.set("PASSWORD", UUID.randomUUID().toString());
        // The password profile and, below, the account profile are both looked up by the name
        // Profile 2 when this method runs.
        r_pwd.set("PASSWDPROFILE_ID", AuthenticationUtil.getPasswordProfileId("Profile 2"));
        addUserDO.addRow(r_pwd);

        // The account is bound to the service looked up by the name System; AaaAccPassword then
        // ties this account to the password row, again through ids read from unsaved rows.
        Row accRow = new Row("AaaAccount");
        accRow.set("SERVICE_ID", AuthenticationUtil.getServiceId("System"));
        accRow.set("ACCOUNTPROFILE_ID", AuthenticationUtil.getAccountProfileId("Profile 2"));
        addUserDO.addRow(accRow);

        Row r_user_acc = new Row("AaaAccPassword");
        r_user_acc.set("ACCOUNT_ID", accRow.get("ACCOUNT_ID"));
        r_user_acc.set("PASSWORD_ID", r_pwd.get("PASSWORD_ID"));
        addUserDO.addRow(r_user_acc);

        // Two AaaAuthorizedRole rows grant the account the roles looked up as SDGuest and
        // ReadAllTables; granting another role means adding another row with the same ACCOUNT_ID.
        Row r_auth_role = new Row("AaaAuthorizedRole");
        r_auth_role.set("ACCOUNT_ID", accRow.get("ACCOUNT_ID"));
        r_auth_role.set("ROLE_ID", AuthenticationUtil.getRoleId("SDGuest"));
        addUserDO.addRow(r_auth_role);

        Row r_auth_role1 = new Row("AaaAuthorizedRole");
        r_auth_role1.set("ACCOUNT_ID", accRow.get("ACCOUNT_ID"));
        r_auth_role1.set("ROLE_ID", AuthenticationUtil.getRoleId("ReadAllTables"));
        addUserDO.addRow(r_auth_role1);

        userAdded = AuthenticationUtil.createUserAccount(addUserDO);
        logger.exiting("SelectQueryUtil", "addNewUser", userAdded);
        return userAdded;
    }

    /**
     * Lists the assets associated to the resource wsId: Resources joined through ResourceOwner and
     * ResourceAssociation to the OwnerResource alias, filtered by
     * ResourceAssociation.ASSTTORESOURCEID = wsId. Assets with no association row have a null
     * ASSTTORESOURCEID and fail the EQUAL test despite the LEFT joins.
     */
    public CVTableModel getAssetForWSCVModel(Long wsId) throws Exception {
        logger.entering("SelectQueryUtil", "getAssetForWSCVModel", wsId);
        Table tb = new Table("Resources");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        // Unlike getAssetSelectQuery, this query is neither grouped nor aggregated, so an asset
        // appears once per matching joined row.
        SortColumn sc = new SortColumn(new Column("Resources", "RESOURCENAME"), false);
        sqImpl.addSortColumn(sc);
        Range range = new Range(1, 25);
        sqImpl.setRange(range);
        String baseTableColumns[] = {"RESOURCEID"};
        String referencedTableColumns[] = {"RESOURCEID"};
        Join join_sla1_pri1 = new Join("Resources", "ResourceOwner", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri1);

        String baseTableColumns1[] = {"COMPONENTID"};
        String referencedTableColumns1[] = {"COMPONENTID"};
        Join join_sla1_pri2 = new Join("Resources", "ComponentDefinition", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri2);

        String baseTableColumns2[] = {"RESOURCEOWNERID"};
        String referencedTableColumns2[] = {"RESOURCEOWNERID"};

        Join j = new Join("ResourceOwner", "ResourceAssociation", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
        sqImpl.addJoin(j);

        String baseTableColumns22[] = {"ASSTTORESOURCEID"};
        String referencedTableColumns22[] = {"RESOURCEID"};
        // Same OwnerResource self-join as in getAssetSelectQuery; OwnerResource.RESOURCENAME is
        // reported as ResourceName.
        Join join_sla2_cat2 = new Join("ResourceAssociation", "Resources", baseTableColumns22, referencedTableColumns22, "ResourceAssociation", "OwnerResource", Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla2_cat2);

        Column cc = new Column("Resources", "RESOURCEID").distinct();
        cc.setColumnName("ASSETID");
        sqImpl.addSelectColumn(cc);
        sqImpl.addSelectColumn(new Column("Resources", "RESOURCENAME", "AssetName"));
        sqImpl.addSelectColumn(new Column("Resources", "ASSETTAG", "AssetTag"));
        sqImpl.addSelectColumn(new Column("Resources", "SERIALNO", "SerialNumber"));
        sqImpl.addSelectColumn(new Column("ComponentDefinition", "COMPONENTNAME", "ProductName"));
        sqImpl.addSelectColumn(new Column("ComponentDefinition", "COMPONENTID"));
        sqImpl.addSelectColumn(new Column("OwnerResource", "RESOURCEID"));
        sqImpl.addSelectColumn(new Column("OwnerResource", "RESOURCENAME", "ResourceName"));

        Criteria cri = new Criteria(new Column("ResourceAssociation", "ASSTTORESOURCEID"), wsId, QueryConstants.EQUAL);
        sqImpl.setCriteria(cri);

        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getAssetForWSCVModel", model);
        return model;
    }

    /**
     * Returns a skeleton query whose tables carry aliases: Resources as ASSETDET,
     * ComponentDefinition as COMPDEF and ComponentType as COMPTYPE. Columns and criteria added
     * later must use these aliases rather than the table names, and no columns, sort, range or
     * criteria are set here.
     */
    public SelectQueryImpl getModelForAssets() throws Exception {
        Table tb = new Table("Resources", "ASSETDET");
        SelectQueryImpl assetSqImpl = new SelectQueryImpl(tb);
        logger.log(Level.FINE, "assetSqImpl0 : " + assetSqImpl);

        String baseTableColumns1[] = {"COMPONENTID"};
        String referencedTableColumns1[] = {"COMPONENTID"};
        // This Join form names the aliases of both sides; the next join starts from COMPDEF, so it
        // depends on this one being present.
        Join join_ad1_c1 = new Join("Resources", "ComponentDefinition", baseTableColumns1, referencedTableColumns1, "ASSETDET", "COMPDEF", Join.LEFT_JOIN);
        assetSqImpl.addJoin(join_ad1_c1);
        logger.log(Level.FINE, "assetSqImpl1 : " + assetSqImpl);

        String baseTableColumns2[] = {"COMPONENTTYPEID"};
        String referencedTableColumns2[] = {"COMPONENTTYPEID"};
        Join join_cd2_ct2 = new Join("ComponentDefinition", "ComponentType", baseTableColumns2, referencedTableColumns2, "COMPDEF", "COMPTYPE", Join.LEFT_JOIN);
        assetSqImpl.addJoin(join_cd2_ct2);
        logger.log(Level.FINE, "assetSqImpl2 : " + assetSqImpl);

        return assetSqImpl;
    }

    /**
     * Skeleton query on SystemInfo aliased SYSINF with nothing else set; the caller adds all
     * joins, columns and criteria.
     */
    public SelectQueryImpl getModelForWorkstations() throws Exception {
        Table tb = new Table("SystemInfo", "SYSINF");
        SelectQueryImpl workstationSqImpl = new SelectQueryImpl(tb);

        return workstationSqImpl;
    }

    /**
     * Every CVTableModel in this class is produced here. The SelectQuery goes into a
     * CustomViewRequest, the CustomViewManager from ResourcesUtil returns ViewData, and its model
     * is cast to CVTableModel. The cast throws ClassCastException if another model type comes
     * back, and any failure of the manager propagates to the caller.
     */
    public CVTableModel getTableModel(SelectQuery sqImpl) throws Exception {
        logger.entering("SelectQueryUtil", "getTableModel", new Object[]{sqImpl});
        CVTableModel model = null;
        CustomViewManager cvMgr = rUtil.getCustomViewManager();
        ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
        logger.log(Level.FINEST, "View Data : {0}", viewData);
        model = (CVTableModel) (Object) viewData.getModel();
        logger.exiting("SelectQueryUtil", "getTableModel", model);
        return model;
    }

    /**
     * Error-log query: ErrorLog LEFT-joined to ErrorLogOwner on ERRORLOGID and on to AaaUser
     * through OPERATIONOWNERID = USER_ID, so Performed_By is the operator's first name and stays
     * null for entries without an owner row. It returns ten rows sorted on ERRORLOGID with the
     * flag false and filtered by the caller's criteria.
     */
    private SelectQuery getErrorLogSelectQuery(Criteria criteria) throws Exception {
        String tableName = "ErrorLog";
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        String baseColumns[] = {"ERRORLOGID"};
        Join join1 = new Join(tableName, "ErrorLogOwner", baseColumns, baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join1);

        // baseColumns is pointed at a new array rather than overwritten in place, so the array
        // already handed to join1 still holds ERRORLOGID.
        baseColumns = new String[]{"OPERATIONOWNERID"};
        String derivedColumns[] = {"USER_ID"};
        Join join2 = new Join("ErrorLogOwner", "AaaUser", baseColumns, derivedColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);

        sqImpl.addSortColumn(new SortColumn(new Column(tableName, "ERRORLOGID"), false));
        Range range = new Range(1, 10);
        sqImpl.setRange(range);

        sqImpl.addSelectColumn(new Column(tableName, "ERRORLOGID"));
        sqImpl.addSelectColumn(new Column(tableName, "MESSAGE", "Error_Message"));
        sqImpl.addSelectColumn(new Column(tableName, "ERRORMODULE", "Error_Module"));
        sqImpl.addSelectColumn(new Column(tableName, "OCCURREDTIME", "Occurred_At"));
        sqImpl.addSelectColumn(new Column(tableName, "PROBABLECAUSE", "Probable_Cause"));
        sqImpl.addSelectColumn(new Column("ErrorLogOwner", "OPERATIONOWNERID"));
        sqImpl.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sqImpl.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "Performed_By"));

        sqImpl.setCriteria(criteria);
        logger.log(Level.FINEST, "Error log select query : {0}", sqImpl);
        return sqImpl;
    }

    public CVTableModel getErrorLogCVModel(Criteria errorLogCrit) throws Exception {
        logger.entering("SelectQueryUtil", "getErrorLogCVModel", errorLogCrit);
        // The cast holds because getErrorLogSelectQuery builds a SelectQueryImpl.
        SelectQueryImpl sqImpl = (SelectQueryImpl) getErrorLogSelectQuery(errorLogCrit);
        CVTableModel model = getTableModel(sqImpl);
        logger.log(Level.FINEST, "SelectQueryUtil : getErrorLogCVModel: {0}", model);
        logger.exiting("SelectQueryUtil", "getErrorLogCVModel", model);
        return model;
    }

    /**
     * Lists the report schedule tasks whose OWNERID equals owner_id, compared as the string given.
     * Report name and type come from CustomReport_Details and the owner's first name via SDUser
     * and AaaUser, sorted on TASKID with the flag true. Exceptions are printed to standard error
     * and rethrown unchanged.
     */
    public CVTableModel getScheduleCVModel(String owner_id) throws Exception {
        CVTableModel model = null;
        try {
            Table tbl = new Table("ReportScheduleTask");
            SelectQueryImpl sqi = new SelectQueryImpl(tbl);
            Criteria cri = new Criteria(new Column("ReportScheduleTask", "OWNERID"), owner_id, QueryConstants.EQUAL);
            sqi.setCriteria(cri);

            Column col = new Column("ReportScheduleTask", "TASKID");
            SortColumn sc = new SortColumn(col, true);
            sqi.addSortColumn(sc);

            Range range = new Range(1, 0);
            sqi.setRange(range);

            String baseTblCol1[] = {"REPORTID"};
            String refTblCol1[] = {"REPORTID"};
            Join join1 = new Join("ReportScheduleTask", "CustomReport_Details", baseTblCol1, refTblCol1, Join.LEFT_JOIN);

            String baseTblCol2[] = {"OWNERID"};
            String refTblCol2[] = {"USERID"};
            Join join2 = new Join("ReportScheduleTask", "SDUser", baseTblCol2, refTblCol2, Join.LEFT_JOIN);

            String baseTblCol3[] = {"USERID"};
            String refTblCol3[] = {"USER_ID"};
            Join join3 = new Join("SDUser", "AaaUser", baseTblCol3, refTblCol3, Join.LEFT_JOIN);

            // The joins are built first and then added in this order; join3 starts from SDUser,
            // which join2 brings into the query.
            sqi.addJoin(join1);
            sqi.addJoin(join2);
            sqi.addJoin(join3);

            sqi.addSelectColumn(new Column("ReportScheduleTask", "TASKID", "Task ID"));
            sqi.addSelectColumn(new Column("ReportScheduleTask", "INSTANCE_ID", "Instance ID"));
            sqi.addSelectColumn(new Column("ReportScheduleTask", "SCHEDULENAME", "Name"));
            sqi.addSelectColumn(new Column("CustomReport_Details", "REPORT_NAME", "Report Name"));
            sqi.addSelectColumn(new Column("CustomReport_Details", "REPORTTYPE_ID", "Report Type ID"));
            sqi.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "Owner"));
            sqi.addSelectColumn(new Column("ReportScheduleTask", "MAILID", "Send To"));
            sqi.addSelectColumn(new Column("ReportScheduleTask", "REPORT_TYPE", "Report Type"));
            sqi.addSelectColumn(new Column("ReportScheduleTask", "REPORTID"));

            model = getTableModel(sqi);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return model;
    }

    /**
     * Summarises report folders: one row per FOLDER_NAME with the maximum owner first name, the
     * maximum FOLDER_ID and the count of reports. For example, a folder with three
     * CustomReport_Details rows gets a Report Count of 3, while an empty folder still appears
     * through the LEFT join and counting its null REPORTID gives 0.
     */
    public CVTableModel getFolderCVDetails(String userId) throws Exception {
        CVTableModel model = null;
        try {
            Table tbl = new Table("CustomReport_Folder");
            SelectQueryImpl sqi = new SelectQueryImpl(tbl);
            Range range = new Range(1, 0);
            sqi.setRange(range);

            List list = new ArrayList(1);
            list.add(new Column("CustomReport_Folder", "FOLDER_NAME"));
            // Grouping on FOLDER_NAME alone means two folders with the same name come out as one
            // row, with the larger FOLDER_ID and their report counts added together.
            GroupByClause gbc = new GroupByClause(list);
            sqi.setGroupByClause(gbc);

            sqi.addSelectColumn(new Column("CustomReport_Folder", "FOLDER_NAME", "Name"));
            // Owner and Folder ID are wrapped in maximum() because they are not in the GROUP BY;
            // Name needs no aggregate because it is the grouping column.
            Column cc = new Column("AaaUser", "FIRST_NAME").maximum();
            cc.setColumnName("FIRST_NAME");
            cc.setColumnAlias("Owner");
            sqi.addSelectColumn(cc);

            Column cnt = new Column("CustomReport_Details", "REPORTID").count();
            cnt.setColumnAlias("Report Count");
            sqi.addSelectColumn(cnt);

            cc = new Column("CustomReport_Folder", "FOLDER_ID").maximum();
            cc.setColumnName("FOLDER_ID");
            cc.setColumnAlias("Folder ID");
            sqi.addSelectColumn(cc);

            String baseTblCol1[] = {"FOLDER_ID"};
            String refTblCol1[] = {"FOLDER_ID"};
            Join join1 = new Join("CustomReport_Folder", "CustomReport_Details", baseTblCol1, refTblCol1, Join.LEFT_JOIN);

            String baseTblCol2[] = {"OWNERID"};
            String refTblCol2[] = {"USERID"};
            Join join2 = new Join("CustomReport_Folder", "SDUser", baseTblCol2, refTblCol2, Join.LEFT_JOIN);

            String baseTblCol3[] = {"USERID"};
            String refTblCol3[] = {"USER_ID"};
            Join join3 = new Join("SDUser", "AaaUser", baseTblCol3, refTblCol3, Join.LEFT_JOIN);

            sqi.addJoin(join1);
            sqi.addJoin(join2);
            sqi.addJoin(join3);

            // Prints the SQL that RelationalAPI generates for this query to standard output before
            // it runs.
            System.out.println("FOLDER QUERY = " + RelationalAPI.getInstance().getSelectSQL(sqi));
            model = getTableModel(sqi);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return model;
    }

    /**
     * Builds, without running, the report-list query: CustomReport_Details with folder name,
     * schedule instance id and owner name through LEFT joins, sorted on FOLDER_NAME, with no Range
     * set. Each filter is optional, and the filters that are present are combined with AND.
     */
    public SelectQueryImpl getReportItemsQuery(String reportType, String folderID, String user_id) throws Exception {
        SelectQueryImpl sqi = null;
        try {
            logger.log(Level.INFO, "CREATING TABLE INSTANCE :{0}", folderID);
            Table tbl = new Table("CustomReport_Details");
            sqi = new SelectQueryImpl(tbl);

            sqi.addSelectColumn(new Column("CustomReport_Details", "REPORTID", "Report ID"));
            sqi.addSelectColumn(new Column("CustomReport_Details", "REPORTTYPE_ID", "ReportType ID"));
            sqi.addSelectColumn(new Column("CustomReport_Details", "REPORT_NAME", "Name"));
            sqi.addSelectColumn(new Column("CustomReport_Details", "REPORT_DESC", "Description"));
            sqi.addSelectColumn(new Column("CustomReport_Folder", "FOLDER_NAME", "Folder"));
            sqi.addSelectColumn(new Column("CustomReport_Details", "IS_PUBLIC", "Public report"));
            sqi.addSelectColumn(new Column("ReportScheduleTask", "INSTANCE_ID", "ScheduleIns ID"));
            sqi.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "Owner"));

            SortColumn sc = new SortColumn(new Column("CustomReport_Folder", "FOLDER_NAME", "Folder"), true);
            sqi.addSortColumn(sc);

            String baseTblCol1[] = {"FOLDER_ID"};
            String refTblCol1[] = {"FOLDER_ID"};
            Join join1 = new Join("CustomReport_Details", "CustomReport_Folder", baseTblCol1, refTblCol1, Join.LEFT_JOIN);

            String baseTblCol3[] = {"REPORTID"};
            String refTblCol3[] = {"REPORTID"};
            // A report with several ReportScheduleTask rows appears once per task row, since
            // nothing groups the result.
            Join join3 = new Join("CustomReport_Details", "ReportScheduleTask", baseTblCol3, refTblCol3, Join.LEFT_JOIN);

            String baseTblCol4[] = {"OWNERID"};
            String refTblCol4[] = {"USERID"};
            Join join4 = new Join("CustomReport_Details", "SDUser", baseTblCol4, refTblCol4, Join.LEFT_JOIN);

            String baseTblCol5[] = {"USERID"};
            String refTblCol5[] = {"USER_ID"};
            Join join5 = new Join("SDUser", "AaaUser", baseTblCol5, refTblCol5, Join.LEFT_JOIN);

            sqi.addJoin(join1);
            sqi.addJoin(join3);
            sqi.addJoin(join4);
            sqi.addJoin(join5);

            Criteria criteria = null;
            // A folder filter is added only for a folderID that is non-blank and not "-1" after
            // trimming; " 12 " passes the test and is then compared untrimmed, while "-1" or "  "
            // add no folder filter.
            if (folderID != null && !"".equals(folderID.trim()) && !"-1".equals(folderID.trim())) {

                Column col2 = new Column("CustomReport_Details", "FOLDER_ID");
                criteria = new Criteria(col2, folderID, QueryConstants.EQUAL);
            }

            // reports visible to the user: own, public, or owned by "-1"
            if (user_id != null) {
                Column col3 = new Column("CustomReport_Details", "OWNERID");
                Criteria criteria3 = new Criteria(col3, user_id, QueryConstants.EQUAL);

                Column col4 = new Column("CustomReport_Details", "IS_PUBLIC");
                Criteria criteria4 = new Criteria(col4, new Boolean(true), QueryConstants.EQUAL);

                Column col5 = new Column("CustomReport_Details", "OWNERID");
                Criteria criteria5 = new Criteria(col5, "-1", QueryConstants.EQUAL);

                // With a folder filter the result is FOLDER_ID = f AND ((OWNERID = u OR IS_PUBLIC)
                // OR OWNERID = -1); without one it is (OWNERID = u OR OWNERID = -1) OR IS_PUBLIC,
                // the same rows grouped differently. For example, folderID 12 and user_id 3 give
                // FOLDER_ID = 12 AND ((OWNERID = 3 OR IS_PUBLIC = true) OR OWNERID = -1).
                if (criteria != null) {
                    criteria3 = criteria3.or(criteria4);
                    criteria3 = criteria3.or(criteria5);
                    criteria = criteria.and(criteria3);
                } else {
                    criteria3 = criteria3.or(criteria5);
                    criteria = criteria3.or(criteria4);
                }
            }

            // reportType is ANDed onto whatever has been built so far; for example, only
            // reportType "2" gives REPORTTYPE_ID = 2 alone.
            if (reportType != null) {
                Column col6 = new Column("CustomReport_Details", "REPORTTYPE_ID");
                Criteria criteria6 = new Criteria(col6, reportType, QueryConstants.EQUAL);

                if (criteria != null) {
                    criteria = criteria.and(criteria6);
                } else {
                    criteria = criteria6;
                }
            }
            // With no folder, user or type filter, criteria is still null here, and the query runs
            // unfiltered.
            sqi.setCriteria(criteria);

        } catch (Exception e) {
            // The exception is printed and rethrown as is, so callers still receive the original
            // exception.
            e.printStackTrace();
            throw e;
        }
        return sqi;
    }
}
