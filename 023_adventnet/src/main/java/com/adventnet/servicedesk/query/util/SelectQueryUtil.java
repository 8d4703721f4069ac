/*
 * Builds SelectQuery objects from the AdventNet query library for the desk's list screens: users,
 * technicians, SLAs, assets, contracts, purchase orders, requests, solutions, products and status
 * filters. Each list method creates a fresh query and adds its joins, select columns, sort, range
 * and criteria. It then either hands the query back for the caller to extend, or runs it through
 * getTableModel, which returns the CustomViewManager's CVTableModel. One lazily created instance
 * from getInstance holds the ResourcesUtil and persistence handles that getTableModel and
 * addNewUser need. Request views come from getSelectQuery, which maps a view name to criteria
 * written against fixed aliases such as WO1, WOS1, AU3, AU4, SD2 and CD2; the static status and
 * saved-filter helpers need no instance.
 */
package com.adventnet.servicedesk.query.util;

import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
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
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Instances come only from getInstance or from a subclass, because the constructor is protected;
 * all list methods build a new query on each call and keep no per-call state in fields.
 */
public class SelectQueryUtil 
{
    /**
     * Shared instance, created on the first successful getInstance call and returned by every
     * later call.
     */
    private static SelectQueryUtil selectQueryUtil = null;
    /**
     * Supplies the persistence remote at construction and the CustomViewManager that getTableModel
     * fetches each time it runs a query.
     */
    private ResourcesUtil rUtil = null;
    /**
     * Read once in the constructor; addNewUser uses it to construct the DataObject that collects
     * the new account's rows.
     */
    private PersistenceRemote persistRemote = null;
    private DBUtilities dbUtil = null;
    
    private static Logger logger = Logger.getLogger(SelectQueryUtil.class.getName());

    /**
     * Fetches the helpers up front, so an exception from ResourcesUtil or DBUtilities surfaces
     * from getInstance rather than from a later list method.
     */
    protected SelectQueryUtil() throws Exception
    {
        rUtil = ResourcesUtil.getInstance();
        persistRemote = rUtil.getPersistenceRemote();
        dbUtil = DBUtilities.getInstance();
    }

    public static SelectQueryUtil getInstance() throws Exception
    {
        // If the constructor throws, the field stays null and the next call tries to construct
        // again instead of returning a half-built object.
        if (selectQueryUtil == null) {
            selectQueryUtil = new SelectQueryUtil();
        }
        return selectQueryUtil;
    }

    /**
     * Lists active users that have an SDUser row and no matching HelpDeskCrew technician row,
     * optionally narrowed by searchCriteria. The columns are USER_ID followed by FullName, Email,
     * Department, Phone and JobTitle.
     */
    public CVTableModel getUsersCVModel(Criteria searchCriteria) throws Exception
    {
        logger.entering("SelectQueryUtil", "getUsersCVModel");
        Table tb = new Table("AaaUser");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        // Range(1, 10) is set on the query before it runs, so the model holds only that window of
        // rows.
        Range range = new Range(1, 10);
        sqImpl.setRange(range);

        String[] baseTableColumns1 = {
            "USER_ID"
        };
        String[] referencedTableColumns1 = {
            "USERID"
        };
        // Departments are reached through UserDepartment and then DepartmentDefinition. Both are
        // left joins, so a user with no department still appears, with a null Department.
        Join join2 = new Join("AaaUser", "UserDepartment", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);

        // Join for AaaUserContactInfo table puller    - related to persistence
        String[] baseTableColumns2 = {
            "USER_ID"
        };
        String[] referencedTableColumns2 = {
            "CONTACTINFO_ID"
        };
        // baseTableColumns2 is passed for both column lists, so this join matches AaaUser.USER_ID
        // to AaaUserContactInfo.USER_ID. AaaContactInfo is then reached through CONTACTINFO_ID.
        Join join3 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns2, baseTableColumns2, Join.LEFT_JOIN);
        sqImpl.addJoin(join3);

        String[] baseTableColumns3 = {
            "CONTACTINFO_ID"
        };
        String[] referencedTableColumns3 = {
            "CONTACTINFO_ID"
        };
        Join join4 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join4);

        String[] baseTableColumns4 = {
            "DEPTID"
        };
        String[] referencedTableColumns4 = {
            "DEPTID"
        };
        Join join7 = new Join("UserDepartment", "DepartmentDefinition", baseTableColumns4, referencedTableColumns4, Join.LEFT_JOIN);
        sqImpl.addJoin(join7);

        String[] baseTableColumns5 = {
            "USER_ID"
        };
        String[] referencedTableColumns5 = {
            "USERID"
        };
        // The inner join drops any AaaUser without an SDUser row, so every row that remains has
        // the SDUser.STATUS that the filter below tests.
        Join join5 = new Join("AaaUser", "SDUser", baseTableColumns5, referencedTableColumns5, Join.INNER_JOIN);
        sqImpl.addJoin(join5);
        String[] baseTableColumns6 = {
            "USERID"
        };
        String[] referencedTableColumns6 = {
            "TECHNICIANID"
        };
        // HelpDeskCrew is a left join here, so users with no crew row stay in the result with a
        // null TECHNICIANID; the first criterion below depends on that.
        Join join8 = new Join("SDUser", "HelpDeskCrew", baseTableColumns6, referencedTableColumns6, Join.LEFT_JOIN);
        sqImpl.addJoin(join8);

        // USER_ID keeps its own name while the other five columns take display aliases; callers
        // read the columns by those aliases.
        sqImpl.addSelectColumn(new Column("AaaUser", "USER_ID", "USER_ID"));
        sqImpl.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "FullName"));
        sqImpl.addSelectColumn(new Column("AaaContactInfo", "EMAILID", "Email"));
        sqImpl.addSelectColumn(new Column("DepartmentDefinition", "DEPTNAME", "Department"));
        sqImpl.addSelectColumn(new Column("AaaContactInfo", "LANDLINE", "Phone"));
        sqImpl.addSelectColumn(new Column("SDUser", "JOBTITLE", "JobTitle"));

        // crit1 tests HelpDeskCrew.TECHNICIANID against null, which is the value the left join
        // gives users with no crew row. crit2 keeps ACTIVE users, and searchCriteria, when given,
        // is ANDed on top. Example: a user with a crew row has a non-null TECHNICIANID and is left
        // out.
        Criteria crit1 = new Criteria(new Column("HelpDeskCrew", "TECHNICIANID"), null, QueryConstants.EQUAL);
        Criteria crit2 = new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
        Criteria criteria = crit1.and(crit2);
        if (searchCriteria != null) {
            criteria = criteria.and(searchCriteria);
        }
        sqImpl.setCriteria(criteria);
        // getTableModel runs the finished query; the entering and exiting log calls bracket the
        // whole method for tracing.
        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getUsersCVModel", model);
        return model;
    }

    /**
     * Uses the same joins and columns as getUsersCVModel, except that HelpDeskCrew is
     * inner-joined, so only users that have a crew row appear. It takes no search criteria.
     */
    public CVTableModel getTechsCVModel() throws Exception
    {
        logger.entering("SelectQueryUtil", "getTechsCVModel");
        Table tb = new Table("AaaUser");

        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        Range range = new Range(1, 10);
        sqImpl.setRange(range);

        String[] baseTableColumns1 = {
            "USER_ID"
        };
        String[] referencedTableColumns1 = {
            "USERID"
        };
        Join join2 = new Join("AaaUser", "UserDepartment", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);

        // Join for AaaUserContactInfo table puller    - related to persistence
        String[] baseTableColumns2 = {
            "USER_ID"
        };
        String[] referencedTableColumns2 = {
            "CONTACTINFO_ID"
        };
        Join join3 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns2, baseTableColumns2, Join.LEFT_JOIN);
        sqImpl.addJoin(join3);

        String[] baseTableColumns3 = {
            "CONTACTINFO_ID"
        };
        String[] referencedTableColumns3 = {
            "CONTACTINFO_ID"
        };
        Join join4 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join4);

        String[] baseTableColumns4 = {
            "DEPTID"
        };
        String[] referencedTableColumns4 = {
            "DEPTID"
        };
        Join join7 = new Join("UserDepartment", "DepartmentDefinition", baseTableColumns4, referencedTableColumns4, Join.LEFT_JOIN);
        sqImpl.addJoin(join7);

        //joins with SDUser and HelpDeskCrew
        String[] baseTableColumns5 = {
            "USER_ID"
        };
        String[] referencedTableColumns5 = {
            "USERID"
        };
        Join join5 = new Join("AaaUser", "SDUser", baseTableColumns5, referencedTableColumns5, Join.INNER_JOIN);
        sqImpl.addJoin(join5);
        String[] baseTableColumns6 = {
            "USERID"
        };
        String[] referencedTableColumns6 = {
            "TECHNICIANID"
        };
        // Unlike the users list, this join is INNER_JOIN, which keeps only users whose USERID
        // appears as a HelpDeskCrew TECHNICIANID.
        Join join8 = new Join("SDUser", "HelpDeskCrew", baseTableColumns6, referencedTableColumns6, Join.INNER_JOIN);
        sqImpl.addJoin(join8);

        sqImpl.addSelectColumn(new Column("AaaUser", "USER_ID", "USER_ID"));
        sqImpl.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "FullName"));
        sqImpl.addSelectColumn(new Column("AaaContactInfo", "EMAILID", "Email"));
        sqImpl.addSelectColumn(new Column("DepartmentDefinition", "DEPTNAME", "Department"));
        sqImpl.addSelectColumn(new Column("AaaContactInfo", "LANDLINE", "Phone"));
        sqImpl.addSelectColumn(new Column("SDUser", "JOBTITLE", "JobTitle"));

        // Only the ACTIVE filter applies. No null test on TECHNICIANID is needed, because the
        // inner join has already removed users without a crew row.
        Criteria crit2 = new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
        sqImpl.setCriteria(crit2);
        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getTechsCVModel", model);
        return model;
    }



    /**
     * Lists SLA definitions in one table: Range(1, 25), sorted on SLANAME with the flag true, and
     * no criteria.
     */
    public CVTableModel getSLACVModel() throws Exception
    {
        logger.entering("SelectQueryUtil", "getSLACVModel");
        Table tb = new Table("SLADefinition");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        SortColumn sc = new SortColumn(new Column("SLADefinition", "SLANAME"), true);
        sqImpl.addSortColumn(sc);
        Range range = new Range(1, 25);
        sqImpl.setRange(range);

        sqImpl.addSelectColumn(new Column("SLADefinition", "SLAID"));
        sqImpl.addSelectColumn(new Column("SLADefinition", "SLANAME", "SLAName"));
        // DUEBYDAYS carries the DueByTime alias, while DUEBYHOURS and DUEBYMINUTES are selected
        // without aliases. The due time therefore arrives as three separate columns, and only the
        // days part has a display name.
        sqImpl.addSelectColumn(new Column("SLADefinition", "DUEBYDAYS", "DueByTime"));
        sqImpl.addSelectColumn(new Column("SLADefinition", "DUEBYHOURS"));
        sqImpl.addSelectColumn(new Column("SLADefinition", "DUEBYMINUTES"));
        sqImpl.addSelectColumn(new Column("SLADefinition", "EXPIRYSTATUS", "Status"));

        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getSLACVModel", model);
        return model;
    }

    /**
     * Builds the shared asset query used by getAssetCVModel, getGroupCVModel and getAssetSQ.
     * Resources is joined to its owner, product, type, location, contract, association, user,
     * department, site, region, organization, custom field, state and lease tables. Rows are then
     * grouped by RESOURCEID so that each resource yields one row.
     */
    private SelectQuery getAssetSelectQuery() throws Exception {
        Table tb = new Table("Resources");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        String baseTableColumns[] = {"RESOURCEID"};
        String referencedTableColumns[] = {"RESOURCEID"};
        // Every join in this query is a LEFT_JOIN, so a resource missing an owner, product, lease
        // or other row still appears, with nulls in those columns.
        Join join_sla1_pri1 = new Join("Resources", "ResourceOwner", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri1);

        String baseTableColumns1[] = {"COMPONENTID"};
        String referencedTableColumns1[] = {"COMPONENTID"};
        Join join_sla1_pri2 = new Join("Resources", "ComponentDefinition", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri2);

        String baseTableColumns11[] = {"COMPONENTTYPEID"};
        String referencedTableColumns11[] = {"COMPONENTTYPEID"};
        Join join_comp = new Join("ComponentDefinition", "ComponentType", baseTableColumns11, referencedTableColumns11, Join.LEFT_JOIN);
        sqImpl.addJoin(join_comp);

        String baseTableColumns12[] = {"RESOURCETYPEID"};
        String referencedTableColumns12[] = {"RESOURCETYPEID"};
        Join join_resourceType = new Join("ComponentType", "ResourceType", baseTableColumns12, referencedTableColumns12, Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceType);

        // ResourceLocation reuses the RESOURCEID arrays of the first join; no column from it is
        // selected.
        Join join_resourceLocation = new Join("Resources", "ResourceLocation", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceLocation);

        String baseTableColumns6[] = {"RESOURCEID"};
        String referencedTableColumns6[] = {"RESOURCEID"};
        Join join_sla2_cat3 = new Join("Resources", "ContractDetails", baseTableColumns6, referencedTableColumns6, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla2_cat3);

        String baseTableColumns2[] = {"RESOURCEOWNERID"};
        String referencedTableColumns2[] = {"RESOURCEOWNERID"};
        // Associations hang off ResourceOwner rather than Resources. The owner row's
        // RESOURCEOWNERID leads to ResourceAssociation, whose ASSTTORESOURCEID points back to
        // another Resources row.
        Join join_sla2_cat2a = new Join("ResourceOwner", "ResourceAssociation", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla2_cat2a);

        String baseTableColumns22[] = {"ASSTTORESOURCEID"};
        String referencedTableColumns22[] = {"RESOURCEID"};
        // The second Resources join is aliased OwnerResource. col9 and col10 name that alias, so
        // they read the associated resource rather than the base Resources row of the asset
        // itself.
        Join join_sla2_cat2 = new Join("ResourceAssociation", "Resources", baseTableColumns22, referencedTableColumns22, "ResourceAssociation", "OwnerResource", Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla2_cat2);

        String referencedTableColumns3[] = {"USERID"};
        // USERID is matched on both sides, ResourceOwner.USERID to SDUser.USERID; SDUser then
        // leads to AaaUser through USER_ID for the allocated user's name.
        Join join_sla3_aaauser3 = new Join("ResourceOwner", "SDUser", referencedTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla3_aaauser3);

        String baseTableColumns4[] = {"USERID"};
        String referencedTableColumns4[] = {"USER_ID"};
        Join join_sla4_aaauser4 = new Join("SDUser", "AaaUser", baseTableColumns4, referencedTableColumns4, Join.LEFT_JOIN);

        sqImpl.addJoin(join_sla4_aaauser4);

        String referencedTableColumns5[] = {"DEPTID"};
        // The department comes from the owner row, and the site and region chain hangs from it:
        // DepartmentDefinition leads to SiteDefinition, which leads to RegionDefinition.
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
        // SITEID is matched to AaaOrganization.ORG_ID, so a site's ID is also its organization ID,
        // and the Site column is that organization's NAME.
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

        // Lease data joins on RESOURCEID, with baseTableColumns6 on both sides. IsLeased is the
        // maximum ResourceLease.RESOURCEID, which is non-null only when at least one lease row
        // exists.
        Join join_as_al = new Join("Resources", "ResourceLease", baseTableColumns6, baseTableColumns6, Join.LEFT_JOIN);
        sqImpl.addJoin(join_as_al);

        // DISTINCT RESOURCEID, renamed ASSETID, is the only select column not wrapped in
        // maximum(); it is also the GROUP BY column set at the end.
        Column cc = new Column("Resources", "RESOURCEID").distinct();
        cc.setColumnName("ASSETID");
        sqImpl.addSelectColumn(cc);

        // Every other column is wrapped in maximum() so that it is an aggregate under the GROUP BY
        // on RESOURCEID. This collapses the extra rows that the lease, contract and association
        // joins can produce. Each aggregate then has its table alias, column name and alias set
        // explicitly on the returned Column.
        Column col1 = new Column("Resources", "RESOURCENAME", "AssetName").maximum();
        col1.setTableAlias("Resources");
        col1.setColumnName("RESOURCENAME");
        col1.setColumnAlias("AssetName");
        sqImpl.addSelectColumn(col1);

        // Example: a resource with two ResourceLease rows gives two joined rows, and grouping
        // reduces them to one row whose LeaseEnd is the larger ENDTIME of the two.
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

        Column col11 = new Column("DepartmentDefinition", "DEPTID").maximum();
        col11.setColumnName("DEPTID");
        col11.setTableAlias("DepartmentDefinition");
        sqImpl.addSelectColumn(col11);

        Column col12 = new Column("DepartmentDefinition", "DEPTNAME", "Department").maximum();
        col12.setColumnName("DEPTNAME");
        col12.setColumnAlias("Department");
        col12.setTableAlias("DepartmentDefinition");
        sqImpl.addSelectColumn(col12);

        // AllocatedTo is the user ID and User is the FIRST_NAME of the owner reached through
        // ResourceOwner and SDUser.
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

        // The twenty custom-field columns are built first and added afterwards, in u1 to u20
        // order: twelve UDF_CHAR, then four UDF_LONG, then four UDF_DATE. That is the order in
        // which they follow the named columns.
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

        // The sort is on the plain RESOURCENAME column aliased AssetName, with the flag false; it
        // does not use the maximum() column col1.
        SortColumn sc = new SortColumn(new Column("Resources", "RESOURCENAME", "AssetName"), false);
        sqImpl.addSortColumn(sc);
        Range range = new Range(1, 25);
        sqImpl.setRange(range);

        logger.log(Level.FINE, "Going to add Group by column for Asset id");
        // The only GROUP BY column is Resources.RESOURCEID. ASSETID, the one select column not
        // wrapped in maximum(), is this same column.
        List list = new ArrayList(2);
        list.add(new Column("Resources", "RESOURCEID"));
        GroupByClause gbc = new GroupByClause(list);

        sqImpl.setGroupByClause(gbc);

        return sqImpl;
    }

    /**
     * Runs the shared asset query without criteria, so every resource is listed within the query's
     * Range(1, 25).
     */
    public CVTableModel getAssetCVModel() throws Exception
    {
        logger.entering("SelectQueryUtil", "getAssetCVModel");
        SelectQuery sqImpl = getAssetSelectQuery();
        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getAssetCVModel", model);
        return model;
    }

    /**
     * c1 becomes the whole criteria of the shared query. It may name any table or alias joined
     * there, such as OwnerResource, Resource_Fields or ResourceState. The query is logged after it
     * has run.
     */
    public CVTableModel getAssetCVModel(Criteria c1) throws Exception
    {
        logger.entering("SelectQueryUtil", "getAssetCVModel");
        logger.log(Level.INFO, "Criteria : {0}", c1);
        SelectQuery sqImpl = getAssetSelectQuery();
        sqImpl.setCriteria(c1);
        CVTableModel model = getTableModel(sqImpl);
        logger.log(Level.INFO, "SelectQuery for asset : {0}", sqImpl);
        logger.exiting("SelectQueryUtil", "getAssetCVModel", model);
        return model;
    }

    /**
     * Lists AssetInventory rows with their product names; the left join keeps inventory rows whose
     * COMPONENTID has no definition.
     */
    public CVTableModel getAssetInvCVModel() throws Exception
    {
        logger.entering("SelectQueryUtil", "getAssetInvCVModel");
        Table tb = new Table("AssetInventory");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        // The sort is on the joined ComponentDefinition.COMPONENTNAME, with the flag false, rather
        // than on a column of the base table.
        SortColumn sc = new SortColumn(new Column("ComponentDefinition", "COMPONENTNAME"), false);
        sqImpl.addSortColumn(sc);

        Range range = new Range(1, 25);
        sqImpl.setRange(range);

        String[] baseTableColumns1 = {
            "COMPONENTID"
        };
        String[] referencedTableColumns1 = {
            "COMPONENTID"
        };
        Join join_sla1_pri1 = new Join("AssetInventory", "ComponentDefinition", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri1);

        sqImpl.addSelectColumn(new Column("AssetInventory", "ASSETINVID"));
        sqImpl.addSelectColumn(new Column("ComponentDefinition", "COMPONENTNAME", "ProductName"));
        sqImpl.addSelectColumn(new Column("AssetInventory", "LTHRESHOLD", "LowerLimit"));
        sqImpl.addSelectColumn(new Column("AssetInventory", "HTHRESHOLD", "UpperLimit"));
        sqImpl.addSelectColumn(new Column("AssetInventory", "NOOFCOMPS", "Total"));
        sqImpl.addSelectColumn(new Column("AssetInventory", "UNUSEDSIZE", "AvailableForUse"));

        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getAssetInvCVModel", model);
        return model;
    }

    /**
     * Lists the notification definitions of one module, each with its type name from
     * NotifyTypeDef, in Range(1, 25) and sorted on NOTIFYTYPENAME.
     */
    public CVTableModel getNotifyTypeCVModel(String moduleName) throws Exception
    {
        logger.entering("SelectQueryUtil", "getNotifyTypeCVModel", moduleName);
        Table tb = new Table("NotifyDefinition");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        SortColumn sc = new SortColumn(new Column("NotifyTypeDef", "NOTIFYTYPENAME"), true);
        sqImpl.addSortColumn(sc);

        Range range = new Range(1, 25);
        sqImpl.setRange(range);

        String[] baseTableColumns1 = {
            "NOTIFYTYPEID"
        };
        String[] referencedTableColumns1 = {
            "NOTIFYTYPEID"
        };
        Join join_sla1_pri1 = new Join("NotifyDefinition", "NotifyTypeDef", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri1);

        // Only NotifyDefinition rows whose MODULE equals moduleName are listed; the comparison
        // uses the value exactly as the caller passes it.
        Criteria criteria = new Criteria(new Column("NotifyDefinition", "MODULE"), moduleName, QueryConstants.EQUAL);
        sqImpl.setCriteria(criteria);

        sqImpl.addSelectColumn(new Column("NotifyTypeDef", "NOTIFYTYPEID"));
        sqImpl.addSelectColumn(new Column("NotifyTypeDef", "NOTIFYTYPENAME", "NotificationName"));
        sqImpl.addSelectColumn(new Column("NotifyDefinition", "DESCRIPTION", "Description"));
        sqImpl.addSelectColumn(new Column("NotifyDefinition", "STATUS", "Status"));
        sqImpl.addSelectColumn(new Column("NotifyDefinition", "NOTIFYID"));

        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getNotifyTypeCVModel", model);
        return model;
    }

    /**
     * Lists maintenance contracts filtered by the caller's criteria. The criteria is set as given,
     * so it may be null, and it may name any of the joined tables.
     */
    public CVTableModel getContractCVModel(Criteria criteria) throws Exception
    {
        logger.entering("SelectQueryUtil", "getContractCVModel", criteria);
        Table tb = new Table("MaintenanceContract");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        SortColumn sc = new SortColumn(new Column("MaintenanceContract", "CONTRACTNAME"), true);
        sqImpl.addSortColumn(sc);

        Range range = new Range(1, 25);
        sqImpl.setRange(range);

        String[] baseTableColumns1 = {
            "MAINTENANCEVENDOR"
        };
        String[] referencedTableColumns1 = {
            "ORG_ID"
        };
        // MAINTENANCEVENDOR holds an organization ID; it is joined to AaaOrganization.ORG_ID to
        // give the MaintenanceVendor name.
        Join join_sla1_pri1 = new Join("MaintenanceContract", "AaaOrganization", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri1);

        String[] baseTableColumns2 = {
            "STATUSID"
        };
        String[] referencedTableColumns2 = {
            "STATUSID"
        };
        Join join_sla1_pri2 = new Join("MaintenanceContract", "ContractStatus", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri2);

        String[] baseTableColumns3 = {
            "CONTRACTID"
        };
        String[] referencedTableColumns3 = {
            "CONTRACTID"
        };
        // ContractDetails can hold several rows per contract, so this join and the AssetDetails
        // join after it can repeat a contract. The first select column is DISTINCT on CONTRACTID.
        Join join_sla1_pri3 = new Join("MaintenanceContract", "ContractDetails", baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri3);

        String[] baseTableColumns4 = {
            "ASSETID"
        };
        String[] referencedTableColumns4 = {
            "ASSETID"
        };
        Join join_sla1_pri4 = new Join("ContractDetails", "AssetDetails", baseTableColumns4, referencedTableColumns4, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri4);

        String[] baseTableColumns5 = {
            "CREATEDBY"
        };
        String[] referencedTableColumns5 = {
            "USER_ID"
        };
        // ContractDetails, AssetDetails and AaaUser contribute no select columns; they affect only
        // the joined rows and any criteria columns the caller names.
        Join join_sla1_pri5 = new Join("MaintenanceContract", "AaaUser", baseTableColumns5, referencedTableColumns5, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri5);

        sqImpl.setCriteria(criteria);

        // The DISTINCT column keeps CONTRACTID as its name, so the model has a CONTRACTID column
        // rather than a display alias for it.
        Column cc = (new Column("MaintenanceContract", "CONTRACTID")).distinct();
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

    //Vendors of a product, or products of a vendor
    public CVTableModel getComponentVendorCVModel(Long compID, Long orgID) throws Exception
    {
        logger.entering("SelectQueryUtil", "getComponentVendorCVModel");
        Table tb = new Table("ComponentVendor");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        // compID takes precedence. When both IDs are given, the list shows the vendors of that
        // product and orgID is ignored; with only orgID it shows the products of that vendor.
        // Example: compID 3 and orgID 8 give COMPONENTID = 3, sorted on AaaOrganization.NAME.
        SortColumn sc = null;
        if (compID != null) {
            sc = new SortColumn(new Column("AaaOrganization", "NAME"), true);
        }
        else if (orgID != null) {
            sc = new SortColumn(new Column("ComponentDefinition", "COMPONENTNAME"), true);
        }
        // When both IDs are null, sc and criteria both stay null and are passed to the query as
        // null.
        sqImpl.addSortColumn(sc);

        // Range(1, 50) is wider than the 25 used by most lists here.
        Range range = new Range(1, 50);
        sqImpl.setRange(range);

        String[] baseTableColumns = {
            "COMPONENTID"
        };
        String[] referencedTableColumns = {
            "COMPONENTID"
        };
        Join join_sla1_pri = new Join("ComponentVendor", "ComponentDefinition", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri);

        String[] baseTableColumns1 = {
            "VENDORID"
        };
        String[] referencedTableColumns1 = {
            "VENDORID"
        };
        Join join_sla1_pri1 = new Join("ComponentVendor", "VendorDefinition", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri1);
        String[] baseTableColumns4 = {
            "VENDORID"
        };
        String[] referencedTableColumns4 = {
            "ORG_ID"
        };
        // VENDORID is matched to AaaOrganization.ORG_ID, so a vendor's ID is also its organization
        // ID; that is why orgID filters on VendorDefinition.VENDORID below.
        Join join_sla1_pri4 = new Join("VendorDefinition", "AaaOrganization", baseTableColumns4, referencedTableColumns4, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri4);

        Criteria criteria = null;
        if (compID != null) {
            criteria = new Criteria(new Column("ComponentDefinition", "COMPONENTID"), compID, QueryConstants.EQUAL);
        }
        else if (orgID != null) {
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
     * Lists purchase orders filtered by the caller's criteria, sorted on DATEORDERED with the flag
     * true, in Range(1, 25).
     */
    public CVTableModel getPOListCVModel(Criteria criteria) throws Exception
    {
        logger.entering("SelectQueryUtil", "getPOListCVModel", criteria);
        Table tb = new Table("PurchaseOrder");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        SortColumn sc = new SortColumn(new Column("PurchaseOrder", "DATEORDERED"), true);
        sqImpl.addSortColumn(sc);

        Range range = new Range(1, 25);
        sqImpl.setRange(range);

        String[] baseTableColumns1 = {
            "REQUESTERID"
        };
        String[] referencedTableColumns1 = {
            "USERID"
        };
        // REQUESTERID is an SDUser USERID; SDUser then leads to AaaUser for the RequesterName.
        Join join_sla1_aaauser1 = new Join("PurchaseOrder", "SDUser", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_aaauser1);

        String[] baseTableColumns2 = {
            "USERID"
        };
        String[] referencedTableColumns2 = {
            "USER_ID"
        };
        Join join_sla2_aaauser2 = new Join("SDUser", "AaaUser", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla2_aaauser2);

        String[] baseTableColumns3 = {
            "VENDORID"
        };
        String[] referencedTableColumns3 = {
            "ORG_ID"
        };
        Join join_sla1_pri3 = new Join("PurchaseOrder", "AaaOrganization", baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri3);

        String[] baseTableColumns4 = {
            "PURCHASEORDERID"
        };
        String[] referencedTableColumns4 = {
            "PURCHASEORDERID"
        };
        // PurchaseOrderExt, ComponentDefinition and ComponentVendor can each add rows per order,
        // so an order can repeat. The first select column is DISTINCT on PURCHASEORDERID.
        Join join_sla1_pri4 = new Join("PurchaseOrder", "PurchaseOrderExt", baseTableColumns4, referencedTableColumns4, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri4);

        String[] baseTableColumns5 = {
            "COMPONENTID"
        };
        String[] referencedTableColumns5 = {
            "COMPONENTID"
        };
        Join join_sla1_pri5 = new Join("PurchaseOrderExt", "ComponentDefinition", baseTableColumns5, referencedTableColumns5, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri5);

        String[] baseTableColumns6 = {
            "COMPONENTID"
        };
        String[] referencedTableColumns6 = {
            "COMPONENTID"
        };
        Join join_sla1_pri6 = new Join("ComponentDefinition", "ComponentVendor", baseTableColumns6, referencedTableColumns6, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri6);

        String[] baseTableColumns7 = {
            "STATUSID"
        };
        String[] referencedTableColumns7 = {
            "STATUSID"
        };
        Join join_sla1_aaauser7 = new Join("PurchaseOrder", "POStatus", baseTableColumns7, referencedTableColumns7, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_aaauser7);

        String[] baseTableColumns8 = {
            "CATEGORYID"
        };
        String[] referencedTableColumns8 = {
            "CATEGORYID"
        };
        Join join_sla1_aaauser8 = new Join("PurchaseOrder", "PurchaseCategory", baseTableColumns8, referencedTableColumns8, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_aaauser8);

        sqImpl.setCriteria(criteria);

        // The DISTINCT column is renamed PurchaseOrderID, the same name that
        // addPurchaseSelectColumn gives it.
        Column cc = (new Column("PurchaseOrder", "PURCHASEORDERID")).distinct();
        cc.setColumnName("PurchaseOrderID");
        sqImpl.addSelectColumn(cc);
        sqImpl.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sqImpl.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "RequesterName"));
        sqImpl.addSelectColumn(new Column("PurchaseOrder", "DATEORDERED", "DateOrdered"));
        sqImpl.addSelectColumn(new Column("PurchaseOrder", "DATEREQUIRED", "DateRequired"));
        sqImpl.addSelectColumn(new Column("PurchaseOrder", "DATERECEIVED", "DateReceived"));
        sqImpl.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
        sqImpl.addSelectColumn(new Column("AaaOrganization", "NAME", "VendorName"));
        sqImpl.addSelectColumn(new Column("PurchaseOrder", "TOTALPRICE", "TotalPrice"));
        sqImpl.addSelectColumn(new Column("POStatus", "STATUSID"));

        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getPOListCVModel", model);
        return model;
    }

    /**
     * Creates a requester account from an email address by passing one DataObject of linked rows
     * to AuthenticationUtil.createUserAccount. The rows are the user, SDUser, contact info, login,
     * password and account rows, plus two role rows. The method returns what createUserAccount
     * returns.
     */
    public DataObject addNewUser(String email, String fullName) throws Exception
    {
        logger.entering("SelectQueryUtil", "addNewUser", new Object[]{email, fullName});
        DataObject userAdded = null;
        DataObject addUserDO = persistRemote.constructDataObject();

        Row r_aaUser = new Row("AaaUser");
        // A null fullName falls back to the email, so FIRST_NAME is never left unset; an empty
        // fullName is stored as it is.
        if (fullName == null) {
            r_aaUser.set("FIRST_NAME", email);
        }
        else {
            r_aaUser.set("FIRST_NAME", fullName);
        }

        addUserDO.addRow(r_aaUser);

        Row r_sdUser = new Row("SDUser");
        // Each linking column takes its value from a row already built: USER_ID from r_aaUser,
        // CONTACTINFO_ID from r_contact, ACCOUNT_ID from accRow and PASSWORD_ID from r_pwd. A row
        // must therefore be created before any row that points to it.
        r_sdUser.set("USERID", r_aaUser.get("USER_ID"));
        r_sdUser.set("STATUS", "ACTIVE");
        addUserDO.addRow(r_sdUser);

        Row r_contact = new Row("AaaContactInfo");
        r_contact.set("EMAILID", email);
        addUserDO.addRow(r_contact);

        Row r_user_contact = new Row("AaaUserContactInfo");
        r_user_contact.set("USER_ID", r_aaUser.get("USER_ID"));
        r_user_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
        addUserDO.addRow(r_user_contact);

        Row r_login = new Row("AaaLogin");
        r_login.set("USER_ID", r_aaUser.get("USER_ID"));
        // The login NAME is the email address itself, and the same email goes into
        // AaaContactInfo.EMAILID.
        r_login.set("NAME", email);
        addUserDO.addRow(r_login);

        Row r_pwd = new Row("AaaPassword");
        // The password is a new random UUID string. The profile, service and role IDs are looked
        // up by name through AuthenticationUtil rather than held as constants.
        r_pwd.set("PASSWORD", UUID.randomUUID().toString());
        r_pwd.set("PASSWDPROFILE_ID", AuthenticationUtil.getPasswordProfileId("Profile 2"));
        addUserDO.addRow(r_pwd);

        Row accRow = new Row("AaaAccount");
        accRow.set("SERVICE_ID", AuthenticationUtil.getServiceId("System"));
        accRow.set("ACCOUNTPROFILE_ID", AuthenticationUtil.getAccountProfileId("Profile 2"));
        addUserDO.addRow(accRow);

        Row r_user_acc = new Row("AaaAccPassword");
        r_user_acc.set("ACCOUNT_ID", accRow.get("ACCOUNT_ID"));
        r_user_acc.set("PASSWORD_ID", r_pwd.get("PASSWORD_ID"));
        addUserDO.addRow(r_user_acc);

        // The same account gets two role rows: SDGuest and ReadAllTables.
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
     * Lists holiday dates and descriptions in Range(1, 10), with no sort, joins or criteria.
     */
    public CVTableModel getHolidaysCVModel() throws Exception 
    {
        logger.entering("SelectQueryUtil", "getHolidaysCVModel");
        Table tb = new Table("HolidayDefinition");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        Range range = new Range(1, 10);
        sqImpl.setRange(range);
        sqImpl.addSelectColumn(new Column("HolidayDefinition", "HDDATE", "Date"));
        sqImpl.addSelectColumn(new Column("HolidayDefinition", "DESCRIPTION", "Description"));

        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getHolidaysCVModel", model);
        return model;
    }

    /**
     * Lists organizations with their contact and postal fields; unlike most lists here, no Range
     * is set.
     */
    public CVTableModel getOrgCVModel() throws Exception
    {
        logger.entering("SelectQueryUtil", "getOrgCVModel");
        Table tb = new Table("AaaOrganization");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        // Join for AaaOrgContactInfo table puller    - related to persistence
        String[] baseTableColumns = {
            "ORG_ID"
        };
        String[] referencedTableColumns = {
            "ORG_ID"
        };
        // Phone, fax and web site come through AaaOrgContactInfo to AaaContactInfo, and city,
        // state and country come through AaaOrgPostalAddr to AaaPostalAddress. All four joins are
        // left joins, so an organization without either still appears.
        Join join1 = new Join("AaaOrganization", "AaaOrgContactInfo", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join1);

        String[] baseTableColumns2 = {
            "ORG_ID"
        };
        String[] referencedTableColumns2 = {
            "ORG_ID"
        };
        Join join2 = new Join("AaaOrganization", "AaaOrgPostalAddr", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);

        String[] baseTableColumns3 = {
            "CONTACTINFO_ID"
        };
        String[] referencedTableColumns3 = {
            "CONTACTINFO_ID"
        };
        Join join3 = new Join("AaaOrgContactInfo", "AaaContactInfo", baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join3);

        String[] baseTableColumns4 = {
            "POSTALADDR_ID"
        };
        String[] referencedTableColumns4 = {
            "POSTALADDR_ID"
        };
        Join join4 = new Join("AaaOrgPostalAddr", "AaaPostalAddress", baseTableColumns4, referencedTableColumns4, Join.LEFT_JOIN);
        sqImpl.addJoin(join4);

        sqImpl.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
        sqImpl.addSelectColumn(new Column("AaaOrganization", "NAME", "OrganizationName"));
        sqImpl.addSelectColumn(new Column("AaaContactInfo", "LANDLINE", "Phone"));
        sqImpl.addSelectColumn(new Column("AaaContactInfo", "FAX", "Fax"));
        sqImpl.addSelectColumn(new Column("AaaContactInfo", "WEB_URL", "WebSite"));
        sqImpl.addSelectColumn(new Column("AaaPostalAddress", "CITY", "City"));
        sqImpl.addSelectColumn(new Column("AaaPostalAddress", "STATE", "State"));
        sqImpl.addSelectColumn(new Column("AaaPostalAddress", "COUNTRY", "Country"));

        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getOrgCVModel", model);
        return model;
    }

    /**
     * Lists departments with the head's name and the location name. Both are left-joined, so a
     * department without them still appears.
     */
    public CVTableModel getDepartmentCVModel() throws Exception
    {
        logger.entering("SelectQueryUtil", "getDepartmentCVModel");
        Table tb = new Table("DepartmentDefinition");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        Range range = new Range(1, 10);
        sqImpl.setRange(range);

        String[] baseTableColumns1 = {
            "DEPTHEADID"
        };
        String[] referencedTableColumns1 = {
            "USER_ID"
        };
        // DEPTHEADID holds a user ID, matched to AaaUser.USER_ID to give the DepartmentHead name.
        Join join2 = new Join("DepartmentDefinition", "AaaUser", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);

        String[] baseTableColumns2 = {
            "LOCATIONID"
        };
        String[] referencedTableColumns2 = {
            "LOCATIONID"
        };
        Join join3 = new Join("DepartmentDefinition", "LocationDefinition", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
        sqImpl.addJoin(join3);

        sqImpl.addSelectColumn(new Column("DepartmentDefinition", "DEPTID"));
        sqImpl.addSelectColumn(new Column("DepartmentDefinition", "DEPTNAME", "DepartmentName"));
        sqImpl.addSelectColumn(new Column("DepartmentDefinition", "DEPTHEADID"));
        sqImpl.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "DepartmentHead"));
        sqImpl.addSelectColumn(new Column("DepartmentDefinition", "LOCATIONID"));
        sqImpl.addSelectColumn(new Column("LocationDefinition", "LOCATIONNAME", "Location"));

        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getDepartmentCVModel", model);
        return model;
    }

    /**
     * Lists locations from LocationDefinition alone, with no joins, in Range(1, 10).
     */
    public CVTableModel getLocationCVModel() throws Exception
    {
        logger.entering("SelectQueryUtil", "getLocationCVModel");

        Table tb = new Table("LocationDefinition");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        Range range = new Range(1, 10);
        sqImpl.setRange(range);

        sqImpl.addSelectColumn(new Column("LocationDefinition", "LOCATIONID"));
        sqImpl.addSelectColumn(new Column("LocationDefinition", "LOCATIONNAME", "LocationName"));
        sqImpl.addSelectColumn(new Column("LocationDefinition", "LOCATIONDESC", "Description"));

        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getLocationCVModel", model);
        return model;
    }

    /**
     * Lists the assets linked to one workstation. The path is AssetDetails to AssetOwner to
     * AssetWorkstation to SystemInfo, sorted on ASSETNAME with the flag false.
     */
    public CVTableModel getAssetForWSCVModel(Long wsId) throws Exception
    {
        logger.entering("SelectQueryUtil", "getAssetForWSCVModel", wsId);
        Table tb = new Table("AssetDetails");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        SortColumn sc = new SortColumn(new Column("AssetDetails", "ASSETNAME"), false);
        sqImpl.addSortColumn(sc);

        Range range = new Range(1, 25);
        sqImpl.setRange(range);

        String[] baseTableColumns0 = {
            "ASSETID"
        };
        String[] referencedTableColumns0 = {
            "ASSETID"
        };
        Join join_sla1_pri0 = new Join("AssetDetails", "AssetOwner", baseTableColumns0, referencedTableColumns0, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri0);

        String[] baseTableColumns1 = {
            "COMPONENTID"
        };
        String[] referencedTableColumns1 = {
            "COMPONENTID"
        };
        Join join_sla1_pri1 = new Join("AssetDetails", "ComponentDefinition", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri1);

        String[] btc = {
            "ASSETOWNERID"
        };
        String[] dtc = {
            "ASSETOWNERID"
        };
        Join j = new Join("AssetOwner", "AssetWorkstation", btc, dtc, Join.LEFT_JOIN);
        sqImpl.addJoin(j);

        String[] baseTableColumns2 = {
            "WORKSTATIONID"
        };
        String[] referencedTableColumns2 = {
            "WORKSTATIONID"
        };
        Join join_sla2_cat2 = new Join("AssetWorkstation", "SystemInfo", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla2_cat2);

        // DISTINCT ASSETID comes first because an asset with several owner or workstation rows
        // would otherwise appear more than once.
        Column cc = (new Column("AssetDetails", "ASSETID")).distinct();
        cc.setColumnName("ASSETID");
        sqImpl.addSelectColumn(cc);
        sqImpl.addSelectColumn(new Column("AssetDetails", "ASSETNAME", "AssetName"));
        sqImpl.addSelectColumn(new Column("AssetDetails", "ASSETTAG", "AssetTag"));
        sqImpl.addSelectColumn(new Column("AssetDetails", "SERIALNO", "SerialNumber"));
        sqImpl.addSelectColumn(new Column("ComponentDefinition", "COMPONENTNAME", "ProductName"));
        sqImpl.addSelectColumn(new Column("ComponentDefinition", "COMPONENTID"));
        sqImpl.addSelectColumn(new Column("SystemInfo", "WORKSTATIONID"));
        sqImpl.addSelectColumn(new Column("SystemInfo", "WORKSTATIONNAME", "Workstation"));

        // The filter is on a left-joined table. Assets without a workstation link have a null
        // WORKSTATIONID there, do not equal wsId, and drop out.
        Criteria cri = new Criteria(new Column("AssetWorkstation", "WORKSTATIONID"), wsId, QueryConstants.EQUAL);
        sqImpl.setCriteria(cri);

        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getAssetForWSCVModel", model);
        return model;
    }

    /**
     * Returns a bare request query for callers to finish. WorkOrder is aliased WO1 and has joins
     * only, with no select columns, criteria, sort or range. WorkOrderStates (WOS1) is
     * inner-joined, so a work order without a state row is dropped; AU3 is the requester and AU4
     * the owner.
     */
    public SelectQueryImpl getModelForRequests() throws Exception
    {
        Table tb = new Table("WorkOrder", "WO1");
        SelectQueryImpl woSqImpl = new SelectQueryImpl(tb);
        String[] baseTableColumns1 = {
            "WORKORDERID"
        };
        String[] referencedTableColumns1 = {
            "WORKORDERID"
        };
        Join join_wo1_wos1 = new Join("WorkOrder", "WorkOrderStates", baseTableColumns1, referencedTableColumns1, "WO1", "WOS1", Join.INNER_JOIN);
        woSqImpl.addJoin(join_wo1_wos1);
        String[] baseTableColumns2 = {
            "CATEGORYID"
        };
        String[] referencedTableColumns2 = {
            "CATEGORYID"
        };
        Join join_wos2_cat2 = new Join("WorkOrderStates", "CategoryDefinition", baseTableColumns2, referencedTableColumns2, "WOS1", "CD2", Join.LEFT_JOIN);
        woSqImpl.addJoin(join_wos2_cat2);
        String[] baseTableColumns3 = {
            "REQUESTERID"
        };
        String[] referencedTableColumns3 = {
            "USER_ID"
        };
        Join join_wo3_aaauser3 = new Join("WorkOrder", "AaaUser", baseTableColumns3, referencedTableColumns3, "WO1", "AU3", Join.LEFT_JOIN);
        woSqImpl.addJoin(join_wo3_aaauser3);
        String[] baseTableColumns4 = {
            "OWNERID"
        };
        String[] referencedTableColumns4 = {
            "USER_ID"
        };
        Join join_wos4_aaauser4 = new Join("WorkOrderStates", "AaaUser", baseTableColumns4, referencedTableColumns4, "WOS1", "AU4", Join.LEFT_JOIN);
        woSqImpl.addJoin(join_wos4_aaauser4);
        String[] baseTableColumns5 = {
            "STATUSID"
        };
        String[] referencedTableColumns5 = {
            "STATUSID"
        };
        // StatusDefinition is aliased STAT here but SD2 in getSelectQuery, so criteria written for
        // one query must use that query's alias.
        Join join_wos5_stat5 = new Join("WorkOrderStates", "StatusDefinition", baseTableColumns5, referencedTableColumns5, "WOS1", "STAT", Join.LEFT_JOIN);
        woSqImpl.addJoin(join_wos5_stat5);
        String[] baseTableColumns6 = {
            "DEPTID"
        };
        String[] referencedTableColumns6 = {
            "DEPTID"
        };
        Join join_wo6_dept6 = new Join("WorkOrder", "DepartmentDefinition", baseTableColumns6, referencedTableColumns6, "WO1", "DEP1", Join.LEFT_JOIN);
        woSqImpl.addJoin(join_wo6_dept6);
        String[] baseTableColumns7 = {
            "PRIORITYID"
        };
        String[] referencedTableColumns7 = {
            "PRIORITYID"
        };
        Join join_wos5_stat7 = new Join("WorkOrderStates", "PriorityDefinition", baseTableColumns7, referencedTableColumns7, "WOS1", "PD", Join.LEFT_JOIN);
        woSqImpl.addJoin(join_wos5_stat7);
        String[] baseTableColumns8 = {
            "SLAID"
        };
        String[] referencedTableColumns8 = {
            "SLAID"
        };
        // SLA and PD are joined only in this builder. getSelectQuery joins priority only for
        // searches, as PRI1, and does not join SLADefinition at all.
        Join join_wos5_stat8 = new Join("WorkOrder", "SLADefinition", baseTableColumns8, referencedTableColumns8, "WO1", "SLA", Join.LEFT_JOIN);
        woSqImpl.addJoin(join_wos5_stat8);
        logger.log(Level.FINE, "woSqImpl is ::: " + woSqImpl);
        return woSqImpl;
    }
    
    /**
     * Returns a bare asset query. AssetDetails is aliased ASSETDET and left-joined to
     * ComponentDefinition as COMPDEF, and on to ComponentType as COMPTYPE; callers add columns and
     * criteria against these aliases.
     */
    public SelectQueryImpl getModelForAssets() throws Exception
    {
        Table tb = new Table("AssetDetails","ASSETDET");
        SelectQueryImpl assetSqImpl = new SelectQueryImpl(tb);
        logger.log(Level.FINE,"assetSqImpl0 : "+assetSqImpl);
        String[] baseTableColumns1 = 
        {
            "COMPONENTID"
        };
        String[] referencedTableColumns1 = 
        {
            "COMPONENTID"
        };
        Join join_ad1_c1 = new Join("AssetDetails","ComponentDefinition",baseTableColumns1,referencedTableColumns1,"ASSETDET","COMPDEF",Join.LEFT_JOIN);
        assetSqImpl.addJoin(join_ad1_c1);
        logger.log(Level.FINE,"assetSqImpl1 : "+assetSqImpl);
        String[] baseTableColumns2 = 
        {
        "COMPONENTTYPEID"
        };
        String[] referencedTableColumns2 = 
        {
        "COMPONENTTYPEID"
        };
        Join join_cd2_ct2 = new Join("ComponentDefinition","ComponentType",baseTableColumns2,referencedTableColumns2,"COMPDEF","COMPTYPE",Join.LEFT_JOIN);
        assetSqImpl.addJoin(join_cd2_ct2);
        logger.log(Level.FINE,"assetSqImpl2 : "+assetSqImpl);
        return assetSqImpl;
    }
    
    /**
     * Returns a query over SystemInfo aliased SYSINF, with nothing else set.
     */
    public SelectQueryImpl getModelForWorkstations() throws Exception
    {
        Table tb = new Table("SystemInfo","SYSINF");
        return new SelectQueryImpl(tb);
    }
    
    /**
     * Runs any SelectQuery and returns its table. The query is wrapped in a CustomViewRequest and
     * passed to the CustomViewManager from ResourcesUtil, and the ViewData's model is cast to
     * CVTableModel. A model of any other type raises ClassCastException. Every method here that
     * returns a CVTableModel ends by calling this one.
     */
    public CVTableModel getTableModel(SelectQuery sqImpl) throws Exception
    {
        logger.entering("SelectQueryUtil", "getTableModel", new Object[]{sqImpl});
        CVTableModel model = null;
        // The manager is fetched from ResourcesUtil on each call rather than kept in a field.
        CustomViewManager cvMgr = rUtil.getCustomViewManager();
        ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
        logger.log(Level.FINEST, "View Data : {0}", viewData);
        model = (CVTableModel) viewData.getModel();
        logger.exiting("SelectQueryUtil", "getTableModel", model);
        return model;
    }


    /**
     * Lists knowledge-base solutions matching solutionCrit; for userType "Requester", only public
     * ones are kept. userType must be non-null because equals is called on it. In the requester
     * case solutionCrit must also be non-null, because and() is called on it.
     */
    public CVTableModel getSolutionCVModel(Criteria solutionCrit, String userType) throws Exception
    {
        logger.entering("SelectQueryUtil", "getSolutionCVModel", solutionCrit);
        Table tb = new Table("Solution");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);



        Range range = new Range(1, 10);
        sqImpl.setRange(range);

        String[] baseTableColumns1 = {
            "SOLUTIONID"
        };
        String[] referencedTableColumns1 = {
            "SOLUTIONID"
        };
        // SolutionInfo is the only inner join, so a solution without an info row is dropped. The
        // creation, update, keyword and topic tables are left joins.
        Join join1 = new Join("Solution", "SolutionInfo", baseTableColumns1, referencedTableColumns1, Join.INNER_JOIN);
        sqImpl.addJoin(join1);

        String[] baseTableColumns2 = {
            "SOLUTIONID"
        };
        String[] referencedTableColumns2 = {
            "SOLUTIONID"
        };
        Join join2 = new Join("Solution", "SolutionCreationInfo", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);


        String[] baseTableColumns3 = {
            "SOLUTIONID"
        };
        String[] referencedTableColumns3 = {
            "SOLUTIONID"
        };
        Join join3 = new Join("Solution", "SolutionUpdationInfo", baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join3);


        String[] baseTableColumns4 = {
            "SOLUTIONID"
        };
        String[] referencedTableColumns4 = {
            "SOLUTIONID"
        };
        // Keywords are joined but not selected. A solution with several keyword rows can repeat,
        // and the first select column is DISTINCT on SOLUTIONID.
        Join join4 = new Join("Solution", "Solution_Keywords", baseTableColumns4, referencedTableColumns4, Join.LEFT_JOIN);
        sqImpl.addJoin(join4);
        // the updater is joined under the alias "Updater", the creator under AaaUser itself
        Join join6 = new Join("SolutionUpdationInfo", "AaaUser", new String[]{
        "LASTUPDATEDBY"
        }, new String[]{
        "USER_ID"
        }, "SolutionUpdationInfo", "Updater", Join.LEFT_JOIN);
        sqImpl.addJoin(join6);
        Join join7 = new Join("SolutionCreationInfo", "AaaUser", new String[]{
        "CREATEDBY"
        }, new String[]{
        "USER_ID"
        }, Join.LEFT_JOIN);
        sqImpl.addJoin(join7);
        
        Join join8=new Join("Solution","KB_Topics",new String[]{"TOPICID"},new String[]{"TOPICID"},Join.LEFT_JOIN);
        sqImpl.addJoin(join8);

        Column cc = (new Column("Solution", "SOLUTIONID", "SOLUTIONID")).distinct();
        cc.setColumnName("SOLUTIONID");
        sqImpl.addSelectColumn(cc);
        sqImpl.addSelectColumn(new Column("Solution", "TITLE"));
        sqImpl.addSelectColumn(new Column("Solution", "DESCRIPTION"));
        sqImpl.addSelectColumn(new Column("KB_Topics", "TOPICID"));
        sqImpl.addSelectColumn(new Column("KB_Topics", "TOPICNAME"));
        sqImpl.addSelectColumn(new Column("SolutionInfo", "SOLUTIONID"));
        sqImpl.addSelectColumn(new Column("SolutionInfo", "NOOFHITS"));
        sqImpl.addSelectColumn(new Column("SolutionInfo", "CREATEDTIME"));
        sqImpl.addSelectColumn(new Column("SolutionInfo", "LASTUPDATEDTIME"));

        // The unaliased AaaUser here is the creator from join7, because the updater's join uses
        // the Updater alias.
        sqImpl.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sqImpl.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));
        if (userType.equals("Requester")) {
            // Example: userType "Requester" turns solutionCrit into solutionCrit AND
            // SolutionInfo.ISPUBLIC = true; any other userType leaves solutionCrit unchanged.
            Criteria criteria = new Criteria(new Column("SolutionInfo", "ISPUBLIC"), new Boolean(true), QueryConstants.EQUAL);
            solutionCrit = solutionCrit.and(criteria);
        }

        sqImpl.setCriteria(solutionCrit);

        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getSolutionCVModel", model);
        return model;
    }

    /**
     * Builds the error log query. ErrorLog is left-joined to ErrorLogOwner on ERRORLOGID and on to
     * AaaUser through OPERATIONOWNERID, which gives the Performed_By name. criteria is set as
     * given, so null lists all entries within Range(1, 10).
     */
    private SelectQuery getErrorLogSelectQuery(Criteria criteria) throws Exception
    {
        String tableName = "ErrorLog";
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        String[] baseColumns = {
            "ERRORLOGID"
        };
        Join join1 = new Join(tableName, "ErrorLogOwner", baseColumns, baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join1);

        // baseColumns is reused for the second join and now holds OPERATIONOWNERID, which is
        // matched to AaaUser.USER_ID.
        baseColumns = new String[]{
            "OPERATIONOWNERID"
        };
        String[] derivedColumns = new String[]{
            "USER_ID"
        };
        Join join2 = new Join("ErrorLogOwner", "AaaUser", baseColumns, derivedColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);

        //sort on error log ID
        SortColumn sc = new SortColumn(new Column(tableName, "ERRORLOGID"), false);
        sqImpl.addSortColumn(sc);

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

    public CVTableModel getErrorLogCVModel(Criteria errorLogCrit) throws Exception
    {
        logger.entering("SelectQueryUtil", "getErrorLogCVModel", errorLogCrit);
        // The cast holds because getErrorLogSelectQuery builds and returns a SelectQueryImpl.
        SelectQueryImpl sqImpl = (SelectQueryImpl) getErrorLogSelectQuery(errorLogCrit);
        CVTableModel model = getTableModel(sqImpl);
        logger.log(Level.FINEST, "SelectQueryUtil : getErrorLogCVModel: {0}", model);
        logger.exiting("SelectQueryUtil", "getErrorLogCVModel", model);
        return model;
    }
    
    /**
     * Builds the request list for a named view. values must supply TIMEFACTOR, USER_ID,
     * CURRENTTIME, ENDTIME and SearchStr. The view name selects one of the prebuilt criteria, and
     * a name ending in _MyView runs a saved filter instead. Trashed requests are then left out
     * unless the view is Trashed_Requests.
     */
    public SelectQuery getSelectQuery(String viewName,HashMap values) throws Exception
    {
        Criteria c1=new Criteria(new Column("StatusDefinition","INTERNALNAME"),"Open",QueryConstants.EQUAL);
        Criteria c2=new Criteria(new Column("StatusDefinition","INTERNALNAME"),"Closed",QueryConstants.EQUAL);
        Criteria c3=new Criteria(new Column("StatusDefinition","INTERNALNAME"),"Onhold",QueryConstants.EQUAL);
        
        // Three status IDs are looked up by INTERNALNAME on every call. A status that is not found
        // gives a null ID, and the criteria below then compare with that null.
        Long openid=(Long)DBUtilities.getInstance().getResultObject("StatusDefinition",c1,"STATUSID");
        Long closeid=(Long)DBUtilities.getInstance().getResultObject("StatusDefinition",c2,"STATUSID");
        Long onholdid=(Long)DBUtilities.getInstance().getResultObject("StatusDefinition",c3,"STATUSID");
        
        Criteria crit_open=new Criteria(new Column("WOS1","STATUSID"),openid,QueryConstants.EQUAL);
        Criteria crit_onhold=new Criteria(new Column("WOS1","STATUSID"),onholdid,QueryConstants.EQUAL);
        Criteria crit_closed=new Criteria(new Column("WOS1","STATUSID"),closeid,QueryConstants.EQUAL);
       
        // A request is overdue when DUEBYTIME is before TIMEFACTOR while its status is open or on
        // hold. Example: with TIMEFACTOR 1000, an Open request due at 900 matches and one due at
        // 1100 does not.
        Criteria crit_overdue=new Criteria(new Column("WO1","DUEBYTIME"),values.get("TIMEFACTOR"),QueryConstants.LESS_THAN);
        Criteria crit_overdue_open=crit_overdue.and((crit_open).or(crit_onhold));
        
        // The USER_ID from values serves as owner (AU4, from WorkOrderStates.OWNERID) and as
        // requester (AU3, from WorkOrder.REQUESTERID). Unassigned compares AU4.USER_ID with null,
        // the value the left join gives a request with no owner.
        Criteria crit_owner=new Criteria(new Column("AU4","USER_ID"),values.get("USER_ID"),QueryConstants.EQUAL);
        Criteria crit_requester=new Criteria(new Column("AU3","USER_ID"),values.get("USER_ID"),QueryConstants.EQUAL);
        Criteria crit_unassigned=new Criteria(new Column("AU4","USER_ID"),null,QueryConstants.EQUAL);
        // Due today means a DUEBYTIME inside the window after CURRENTTIME and before ENDTIME. Both
        // bounds are strict, so a request due exactly at either bound is not included.
        Criteria crit_curr_time=new Criteria(new Column("WO1","DUEBYTIME"),values.get("CURRENTTIME"),QueryConstants.GREATER_THAN);
        Criteria crit_end_time=new Criteria(new Column("WO1","DUEBYTIME"),values.get("ENDTIME"),QueryConstants.LESS_THAN);
        
        Criteria crr_timefactor=crit_curr_time.and(crit_end_time);
        Criteria crr_timefactor_owner=crr_timefactor.and(crit_owner);
        Criteria crit_open_user=((crit_open).or(crit_onhold)).and(crit_owner);
        Criteria crit_closed_user=crit_closed.and(crit_owner);
        Criteria crit_onhold_user=crit_onhold.and(crit_owner);
        Criteria crit_open_req=((crit_open).or(crit_onhold)).and(crit_requester);
        Criteria crit_onhold_req=crit_onhold.and(crit_requester);
        Criteria crit_closed_req=crit_closed.and(crit_requester);
        Criteria crit_overdue_open_user=crit_overdue_open.and(crit_owner);
        Criteria crit_unassigned_system=((crit_open).or(crit_onhold)).and(crit_unassigned);
        Criteria crit_due_today_user=((crit_open).or(crit_onhold)).and(crr_timefactor_owner);
        Criteria crit_due_today_system=((crit_open).or(crit_onhold)).and(crr_timefactor);
        // The search criteria are built on every call, whatever the view. With no SearchStr entry
        // the pattern becomes "*null*", but that criteria is used only by the SearchNWorkOrder
        // view.
        Criteria search_criteria=getSearchCriteria((String)values.get("SearchStr"));
        // Every view's criteria is built before the lookup, so a new view needs an entry here. A
        // name with no entry gets null from the table and lists every request that is not trashed.
        Hashtable viewVsCrit=new Hashtable();
        viewVsCrit.put("Open_System", (crit_open).or(crit_onhold));
        viewVsCrit.put("Onhold_System", (crit_onhold));
        viewVsCrit.put("Closed_System", (crit_closed));
        viewVsCrit.put("Open_User",(crit_open_user));
        viewVsCrit.put("Onhold_User",(crit_onhold_user));
        viewVsCrit.put("Closed_User",(crit_closed_user));
        viewVsCrit.put("Overdue_System", (crit_overdue_open));
        viewVsCrit.put("Overdue_System_Today", (crit_due_today_system));
        viewVsCrit.put("Overdue_User", (crit_overdue_open_user));
        viewVsCrit.put("Due_Today_User", (crit_due_today_user));
        viewVsCrit.put("Open_Requester", (crit_open_req));
        viewVsCrit.put("Onhold_Requester", (crit_onhold_req));
        viewVsCrit.put("Closed_Requester", (crit_closed_req));
        viewVsCrit.put("Unassigned_System", (crit_unassigned_system));
        viewVsCrit.put("All_Requester",(crit_requester));
        // Pending and completed use StatusDefinition.ISPENDING through getOpenRequestCriteria and
        // getClosedRequestCriteria. The Open, Onhold and Closed views use only the three named
        // statuses.
        Criteria crit_pending = getOpenRequestCriteria("WOS1", "STATUSID");
        Criteria crit_completed = getClosedRequestCriteria("WOS1", "STATUSID");
        viewVsCrit.put("All_Pending_Requester", crit_pending.and(crit_requester));
        viewVsCrit.put("All_Completed_Requester", crit_completed.and(crit_requester));
        viewVsCrit.put("All_Pending_User", crit_pending.and(crit_owner));
        viewVsCrit.put("All_Completed_User", crit_completed.and(crit_owner));
        viewVsCrit.put("All_Pending", crit_pending);
        viewVsCrit.put("All_Completed", crit_completed);
        // and() is applied before or(), so this reads (Open AND owned by USER_ID) OR (no owner AND
        // any pending status).
        viewVsCrit.put("MyOpen_Or_Unassigned", crit_open.and(crit_owner).or(crit_unassigned.and(crit_pending)));
        viewVsCrit.put("All_Requests","Not_Used");
        viewVsCrit.put("SearchNWorkOrder",search_criteria);
        // the trash: the requests moved there are no longer parents (WorkOrderUtil.deleteToTrash)
        viewVsCrit.put("Trashed_Requests", new Criteria(new Column("WO1","ISPARENT"),Boolean.FALSE,QueryConstants.EQUAL));
       
       
        Criteria theCrit = null;
        // All_Requests gets no view criteria. The _MyView suffix is tested before the table
        // lookup, so a saved filter's name never reaches viewVsCrit.
        if (viewName.equals("All_Requests")) {
            theCrit=null;
        }
        else if (viewName.endsWith("_MyView")) {
            theCrit = getMyViewCriteria(viewName, new Column("WO1", "WORKORDERID"), "WORKORDERID");
        }
        else {
            theCrit = (Criteria) viewVsCrit.get(viewName);
        }
        // every other view leaves the trash out
        if (!viewName.equals("Trashed_Requests")) {
            // Every view except the trash requires WO1.ISPARENT = TRUE, ANDed in front of the
            // view's own criteria. Example: Open_User becomes ISPARENT = TRUE AND ((Open OR
            // Onhold) AND owner).
            Criteria notTrashed = new Criteria(new Column("WO1","ISPARENT"),Boolean.TRUE,QueryConstants.EQUAL);
            theCrit = theCrit == null ? notTrashed : notTrashed.and(theCrit);
        }
        Table tb = new Table("WorkOrder", "WO1");
        SelectQueryImpl woSqImpl = new SelectQueryImpl(tb);
        String[] baseTableColumns1 = {
        "WORKORDERID"
        };
        String[] referencedTableColumns1 = {
        "WORKORDERID"
        };
        // These joins repeat those of getModelForRequests, but StatusDefinition is aliased SD2.
        // They add Notes (NO1), Notify_WorkOrder (NOWO1), Notification (NOT1), and
        // DepartmentDefinition under its own table name, which getSearchCriteria refers to.
        Join join_wo1_wos1 = new Join("WorkOrder", "WorkOrderStates", baseTableColumns1, referencedTableColumns1, "WO1", "WOS1", Join.INNER_JOIN);
        woSqImpl.addJoin(join_wo1_wos1);
        String[] baseTableColumns2 = {
        "CATEGORYID"
        };
        String[] referencedTableColumns2 = {
        "CATEGORYID"
        };
        Join join_wos2_cat2 = new Join("WorkOrderStates", "CategoryDefinition", baseTableColumns2, referencedTableColumns2, "WOS1", "CD2", Join.LEFT_JOIN);
        woSqImpl.addJoin(join_wos2_cat2);
        String[] baseTableColumns3 = {
        "REQUESTERID"
        };
        String[] referencedTableColumns3 = {
        "USER_ID"
        };
        Join join_wo3_aaauser3 = new Join("WorkOrder", "AaaUser", baseTableColumns3, referencedTableColumns3, "WO1", "AU3", Join.LEFT_JOIN);
        woSqImpl.addJoin(join_wo3_aaauser3);
        String[] baseTableColumns4 = {
        "OWNERID"
        };
        String[] referencedTableColumns4 = {
        "USER_ID"
        };
        Join join_wos4_aaauser4 = new Join("WorkOrderStates", "AaaUser", baseTableColumns4, referencedTableColumns4, "WOS1", "AU4", Join.LEFT_JOIN);
        woSqImpl.addJoin(join_wos4_aaauser4);
        String[] baseTableColumns5 = {
        "STATUSID"
        };
        String[] referencedTableColumns5 = {
        "STATUSID"
        };
        Join join_wos5_cat5 = new Join("WorkOrderStates", "StatusDefinition", baseTableColumns5, referencedTableColumns5, "WOS1", "SD2", Join.LEFT_JOIN);
        woSqImpl.addJoin(join_wos5_cat5);
        String[] baseTableColumns6 = {
        "WORKORDERID"
        };
        String[] referencedTableColumns6 = {
        "WORKORDERID"
        };
        // Notes and notifications can give several rows per request. The query ends with a GROUP
        // BY on WORKORDERID, and WOID is selected DISTINCT.
        Join join_wos6_cat6 = new Join("WorkOrder", "Notes", baseTableColumns6, referencedTableColumns6, "WO1", "NO1", Join.LEFT_JOIN);
        woSqImpl.addJoin(join_wos6_cat6);
        String[] baseTableColumns7 = {
        "WORKORDERID"
        };
        String[] referencedTableColumns7 = {
        "WORKORDERID"
        };
        Join join_wos7_cat7 = new Join("WorkOrder", "Notify_WorkOrder", baseTableColumns7, referencedTableColumns7, "WO1", "NOWO1", Join.LEFT_JOIN);
        woSqImpl.addJoin(join_wos7_cat7);
        String[] baseTableColumns8 = {
        "NOTIFICATIONID"
        };
        String[] referencedTableColumns8 = {
        "NOTIFICATIONID"
        };

        Join join_wos7_cat8 = new Join("Notify_WorkOrder", "Notification", baseTableColumns8, referencedTableColumns8, "NOWO1", "NOT1", Join.LEFT_JOIN);
        woSqImpl.addJoin(join_wos7_cat8);	
        String[] baseTableColumns9 = {
        "DEPTID"
        };
        String[] referencedTableColumns9 = {
        "DEPTID"
        };
        Join join_wo4_dept1 =new Join("WorkOrder","DepartmentDefinition",baseTableColumns9, referencedTableColumns9,"WO1","DepartmentDefinition",Join.LEFT_JOIN);
        woSqImpl.addJoin(join_wo4_dept1);
        // The sort is on WO1.CREATEDTIME with the flag false. It is built here but added only
        // after the criteria has been set.
        SortColumn sc = new SortColumn(new Column("WO1", "CREATEDTIME"), false);
        
        Range range = new Range(1, 25);
        // DISTINCT WORKORDERID, renamed WOID, comes first; the same column is selected again later
        // as RequestID.
        Column cc = (new Column("WO1", "WORKORDERID", "WOID")).distinct();
        cc.setColumnName("WOID");
        woSqImpl.addSelectColumn(cc);
        woSqImpl.addSelectColumn(new Column("NOWO1", "NOTIFICATIONID"));
        woSqImpl.addSelectColumn(new Column("NO1", "NOTESID"));
        woSqImpl.addSelectColumn(new Column("AU3","USER_ID"));
        woSqImpl.addSelectColumn(new Column("WO1",
                  "TITLE","Title"));
        woSqImpl.addSelectColumn(new Column("AU3",
                  "FIRST_NAME","Requester"));
        woSqImpl.addSelectColumn(new Column("CD2",
                  "CATEGORYNAME","Category"));
        woSqImpl.addSelectColumn(new Column("NOT1",
                  "RECIPIENTID"));
        woSqImpl.addSelectColumn(new Column("AU4",
                  "FIRST_NAME","Owner"));
        woSqImpl.addSelectColumn(new Column("WO1",
                  "DUEBYTIME","DueBy"));
        woSqImpl.addSelectColumn(new Column("WO1",
                  "WORKORDERID","RequestID"));
        woSqImpl.addSelectColumn(new Column("SD2",
                  "STATUSNAME","Status"));
        woSqImpl.addSelectColumn(new Column("WO1",
                  "CREATEDTIME","CreatedDate"));
        woSqImpl.addSelectColumn(new Column("WOS1",
                  "ISREAD"));
        woSqImpl.setCriteria(theCrit);
        woSqImpl.addSortColumn(sc);
        woSqImpl.setRange(range);
        // Other views add none of these joins, and their criteria never name LEV1, PRI1 or FIE1.
        if(viewName.equals("SearchNWorkOrder")){
            // extra tables referenced by the search criteria
            String[] base1= {"LEVELID"};
            String[] derived1= {"LEVELID"};
            Join j1=new Join("WorkOrder", "LevelDefinition", base1,derived1,"WOS1", "LEV1", Join.LEFT_JOIN);
            woSqImpl.addJoin(j1);
              
            String[] base2= {"PRIORITYID"};
            String[] derived2= {"PRIORITYID"};
            Join j2=new Join("WorkOrder", "PriorityDefinition", base2,derived2,"WOS1", "PRI1", Join.LEFT_JOIN);
            woSqImpl.addJoin(j2);
            String[] base3= {"WORKORDERID"};
            String[] derived3= {"WORKORDERID"};
            
            Join j3=new Join("WorkOrder", "WorkOrder_Fields",base3, derived3,"WO1","FIE1", Join.LEFT_JOIN);
            woSqImpl.addJoin(j3);
        }    
        logger.log(Level.INFO,"Going to add Group by column for Workorderid");
        // There is one GROUP BY column, WO1.WORKORDERID under the WOID alias, which is the same
        // column as the DISTINCT select column.
        List list = new ArrayList<Column>(1);        
        list.add(new Column("WO1","WORKORDERID","WOID"));       
        GroupByClause gbc = new GroupByClause(list);
        woSqImpl.setGroupByClause(gbc);
        
        logger.log(Level.FINE,"Select query for Request : {0}", woSqImpl);
        return woSqImpl;
    }
    
    /**
     * Builds the free-text search for SearchNWorkOrder: one LIKE test per searched column, all
     * ORed together. A numeric string also matches WORKORDERID exactly. Example: "42" adds
     * WO1.WORKORDERID = 42 beside the LIKE terms on "*42*", while "printer" fails new Long and
     * adds only the LIKE terms.
     */
    private Criteria getSearchCriteria(String searchStr) throws Exception
    {
        Criteria c0 = null;
        try {
            // Any exception from new Long, including one for a null string, just means there is no
            // ID match. It is logged, and the text search goes on.
            Long requestId = new Long(searchStr);
            c0 = new Criteria(new Column("WO1", "WORKORDERID"), requestId, QueryConstants.EQUAL);
        }
        catch (Exception nume) {
            logger.log(Level.INFO, "Search is not numeric. {0}", searchStr);
        }
        // The text is wrapped in * on both sides, and that one pattern is used for every LIKE term
        // below.
        searchStr = "*" + searchStr + "*";
        Criteria c1 = new Criteria(new Column("SD2", "STATUSNAME"), searchStr, QueryConstants.LIKE, false);
        Criteria c2 = new Criteria(new Column("WO1", "TITLE"), searchStr, QueryConstants.LIKE, false);
        Criteria c3 = new Criteria(new Column("WO1", "DESCRIPTION"), searchStr, QueryConstants.LIKE, false);
        Criteria c4 = new Criteria(new Column("CD2", "CATEGORYNAME"), searchStr, QueryConstants.LIKE, false);
        Criteria c5 = new Criteria(new Column("AU4", "FIRST_NAME"), searchStr, QueryConstants.LIKE, false);
        Criteria c6 = new Criteria(new Column("AU3", "FIRST_NAME"), searchStr, QueryConstants.LIKE, false);
        Criteria c7 = new Criteria(new Column("LEV1", "LEVELNAME"), searchStr, QueryConstants.LIKE, false);
        Criteria c8 = new Criteria(new Column("PRI1", "PRIORITYNAME"), searchStr, QueryConstants.LIKE, false);
        Criteria c9 = new Criteria(new Column("NO1", "NOTESTEXT"), searchStr, QueryConstants.LIKE, false);
        Criteria c10 = new Criteria(new Column("FIE1", "UDF_CHAR1"), searchStr, QueryConstants.LIKE, false);
        Criteria c11 = new Criteria(new Column("FIE1", "UDF_CHAR2"), searchStr, QueryConstants.LIKE, false);
        Criteria c12 = new Criteria(new Column("FIE1", "UDF_CHAR3"), searchStr, QueryConstants.LIKE, false);
        Criteria c13 = new Criteria(new Column("FIE1", "UDF_CHAR4"), searchStr, QueryConstants.LIKE, false);
        Criteria c14 = new Criteria(new Column("FIE1", "UDF_CHAR5"), searchStr, QueryConstants.LIKE, false);
        Criteria c15 = new Criteria(new Column("FIE1", "UDF_CHAR6"), searchStr, QueryConstants.LIKE, false);
        
        // DepartmentDefinition is named by its table name, which matches the alias getSelectQuery
        // gives its department join.
        Criteria c16 = new Criteria(new Column("DepartmentDefinition", "DEPTNAME"), searchStr, QueryConstants.LIKE, false);
        
        // The terms are ORed one at a time in order, so the ID term, when present, comes just
        // before the department term.
        Criteria theCrit = c1;
        theCrit = theCrit.or(c2);
        theCrit = theCrit.or(c3);
        theCrit = theCrit.or(c4);
        theCrit = theCrit.or(c5);
        theCrit = theCrit.or(c6);
        theCrit = theCrit.or(c7);
        theCrit = theCrit.or(c8);
        theCrit = theCrit.or(c8);
        theCrit = theCrit.or(c9);
        theCrit = theCrit.or(c10);
        theCrit = theCrit.or(c11);
        theCrit = theCrit.or(c12);
        theCrit = theCrit.or(c13);
        theCrit = theCrit.or(c14);
        theCrit = theCrit.or(c15);
        if (c0 != null) {
            theCrit = theCrit.or(c0);
        }
        theCrit = theCrit.or(c16);
        return theCrit;
        
    }
    /**
     * Returns an OR of equality tests of tableName.colName against every STATUSID whose ISPENDING
     * is TRUE, read on each call; null when no such status exists. Example: pending IDs 1 and 3
     * give col = 1 OR col = 3.
     */
    public Criteria getOpenRequestCriteria(String tableName,String colName) throws Exception
    {
        Criteria criteria = new Criteria (new Column("StatusDefinition", "ISPENDING"), Boolean.TRUE, QueryConstants.EQUAL);
        // Read through the persistence remote, not from the StatusDefinition DataObject from
        // ServiceDeskUtil that getStatusByType filters.
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("StatusDefinition", criteria);
        if(dObject.isEmpty()){
            return null;
        }else{
            Iterator sdRows = dObject.getRows("StatusDefinition");
            Criteria openCriteria = null;
            while(sdRows.hasNext())
            {
                Row row = (Row) sdRows.next();
                Long statusId = (Long)row.get("STATUSID");
                Criteria c1 = new Criteria(new Column(tableName,colName), statusId, QueryConstants.EQUAL);
                if(openCriteria == null){
                    openCriteria = c1;
                }else{
                    openCriteria = openCriteria.or(c1);
                }
            } 
            logger.log(Level.INFO,"Criteria for open requests : {0}", openCriteria);
            return openCriteria;
        }
    }
    /**
     * Does the same as getOpenRequestCriteria for ISPENDING FALSE, and also returns null when no
     * status matches.
     */
    public Criteria getClosedRequestCriteria(String tableName,String colName) throws Exception
    {
        Criteria criteria = new Criteria (new Column("StatusDefinition", "ISPENDING"), Boolean.FALSE, QueryConstants.EQUAL);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("StatusDefinition", criteria);
        if(dObject.isEmpty()){
            return null;
        }else{
            Iterator sdRows = dObject.getRows("StatusDefinition");
            Criteria openCriteria = null;
            while(sdRows.hasNext())
            {
                Row row = (Row) sdRows.next();
                Long statusId = (Long)row.get("STATUSID");
                Criteria c1 = new Criteria(new Column(tableName,colName), statusId, QueryConstants.EQUAL);
                if(openCriteria == null){
                    openCriteria = c1;
                }else{
                    openCriteria = openCriteria.or(c1);
                }
            } 
            logger.log(Level.INFO,"Criteria for closed requests : {0}", openCriteria);
            return openCriteria;
        }
    }

    /**
     * Builds the purchase order joins with Range(1, 25): the requester through SDUser to AaaUser,
     * the vendor in AaaOrganization, POStatus and PurchaseCategory. It sets no columns, sort or
     * criteria; addPurchaseSelectColumn supplies the columns afterwards.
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
        Join join_sla1_aaauser8 = new Join("PurchaseOrder", "PurchaseCategory", baseTableColumns8, referencedTableColumns8, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_aaauser8);

        return sqImpl;
    }

    /**
     * Adds the purchase list columns to a query that already has the AaaUser, AaaOrganization and
     * POStatus joins of getPurchaseSelectQuery; on another query these columns name tables it
     * lacks.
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

        sqImpl.addSelectColumn(new Column("POStatus", "STATUSID"));
    }

    /**
     * Runs the shared asset query with StaticGroup left-joined on RESOURCEID, so criteria can
     * filter on StaticGroup columns as well as on every asset table.
     */
    public CVTableModel getGroupCVModel(Criteria criteria) throws Exception {
        logger.entering("SelectQueryUtil", "getGroupCVModel");
        SelectQuery sqImpl = getAssetSelectQuery();
        String baseTableColumns[] = {"RESOURCEID"};
        String referencedTableColumns[] = {"RESOURCEID"};
        Join groupJoin = new Join("Resources", "StaticGroup", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(groupJoin);
        sqImpl.setCriteria(criteria);
        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getAssetCVModel", model);
        return model;
    }

    /**
     * Returns the shared asset query only when useCriteria is true, and otherwise null. A null c1
     * leaves the query without criteria. The query is not run here.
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
     * Returns null, not an empty criteria, when no status matches. Callers must check for null
     * before combining it. The "wos" alias must exist in the query this criteria is added to.
     */
    public Criteria getStatusCriteria(String statusType,Long departmentID) throws Exception{
        // The IDs come from getStatusByType, filtered by type and department. Example: the
        // department's pending statuses 1 and 3 give wos.STATUSID IN (1, 3), in key-set order.
        Vector statusVec = getStatusIdVec(statusType,departmentID);
        Criteria criteria = null;
        if(statusVec.size() > 0)
        {
            criteria = new Criteria(Column.getColumn("wos","STATUSID"),statusVec.toArray(),QueryConstants.IN);
        }
        return criteria;
    }

    public Criteria getStatusCriteria(String statusType) throws Exception{
        // Works as above without the department filter; an unrecognised type yields every status
        // ID.
        Vector statusVec = getStatusIdVec(statusType);
        Criteria criteria = null;
        if(statusVec.size() > 0) {
            criteria = new Criteria(Column.getColumn("wos","STATUSID"),statusVec.toArray(),QueryConstants.IN);
        }
        return criteria;
    }

    /**
     * Starts from Customer_Requester and reaches products through the account. An account's ID is
     * also its AaaOrganization ORG_ID, as the CUSTOMER_ID to ORG_ID join shows.
     */
    public SelectQueryImpl getBasicProductSelectQuery() throws Exception {
        Table tb = new Table("Customer_Requester");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        String[] baseTableColumns0 = {"CUSTOMER_ID"};
        String[] referencedTableColumns0 = {"CUSTOMER_ID"};
        // Customer_Requester to Customer_Product and to Customer are left joins, but the product
        // joins are inner. A row whose product has no definition or no type is therefore dropped.
        Join join0 = new Join("Customer_Requester", "Customer_Product", baseTableColumns0, referencedTableColumns0, Join.LEFT_JOIN);
        sqImpl.addJoin(join0);
        String[] baseTableColumns2 = {"CUSTOMER_ID"};
        String[] referencedTableColumns2 = {"CUSTOMER_ID"};
        Join join2 = new Join("Customer_Product", "Customer", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);
        String[] baseTableColumns3 = {"CUSTOMER_ID"};
        String[] referencedTableColumns3 = {"ORG_ID"};
        Join join3 = new Join("Customer", "AaaOrganization", baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join3);
        String[] baseTableColumns4 = {"PRODUCT_ID"};
        String[] referencedTableColumns4 = {"COMPONENTID"};
        // ComponentDefinition and ComponentType are joined with a different join type from the
        // account tables.
        Join join4 = new Join("Customer_Product", "ComponentDefinition", baseTableColumns4, referencedTableColumns4, Join.INNER_JOIN);
        sqImpl.addJoin(join4);
        String[] baseTableColumns5 = {"COMPONENTTYPEID"};
        String[] referencedTableColumns5 = {"COMPONENTTYPEID"};
        Join join5 = new Join("ComponentDefinition", "ComponentType", baseTableColumns5, referencedTableColumns5, Join.INNER_JOIN);
        sqImpl.addJoin(join5);
        return sqImpl;
    }

    /**
     * Same product joins as the basic query, but starts from Customer_Product. CUSTOMER_ID is
     * joined directly to AaaOrganization.ORG_ID, skipping Customer_Requester and Customer.
     */
    public SelectQueryImpl getBasicNewProductSelectQuery() throws Exception {
        Table tb = new Table("Customer_Product");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        String[] baseTableColumns3 = {"CUSTOMER_ID"};
        String[] referencedTableColumns3 = {"ORG_ID"};
        Join join3 = new Join("Customer_Product", "AaaOrganization", baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join3);
        String[] baseTableColumns4 = {"PRODUCT_ID"};
        String[] referencedTableColumns4 = {"COMPONENTID"};
        // The inner joins drop products whose PRODUCT_ID has no ComponentDefinition, or whose
        // definition has no ComponentType.
        Join join4 = new Join("Customer_Product", "ComponentDefinition", baseTableColumns4, referencedTableColumns4, Join.INNER_JOIN);
        sqImpl.addJoin(join4);
        String[] baseTableColumns5 = {"COMPONENTTYPEID"};
        String[] referencedTableColumns5 = {"COMPONENTTYPEID"};
        Join join5 = new Join("ComponentDefinition", "ComponentType", baseTableColumns5, referencedTableColumns5, Join.INNER_JOIN);
        sqImpl.addJoin(join5);

        return sqImpl;
    }

    /**
     * Filters on Customer_Product.CUSTOMER_ID, the base table of the new product query.
     * Customer_Requester is read with a separate lookup, not joined.
     */
    public SelectQueryImpl getProductQueryForContact(Long contactId) throws Exception {
        // The sort on COMPONENTNAME, with the flag true, is added before any criteria; when a
        // contact is given, the criteria picks out one account's products.
        SelectQueryImpl sqImpl = getBasicNewProductSelectQuery();
        SortColumn sc = null;
        sc = new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true);
        sqImpl.addSortColumn(sc);
        // With a null contact no criteria is set, so products of all accounts are listed.
        if (contactId != null) {
            Criteria ct1 = null;
            Criteria crit = null;
            crit = new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"), contactId, QueryConstants.EQUAL);
            // Looks up the contact's account: the CUSTOMER_ID of the Customer_Requester row whose
            // REQUESTER_ID is contactId.
            Long accountID = (Long) DBUtilities.getInstance().getResultObject("Customer_Requester", crit, "CUSTOMER_ID");
            logger.log(Level.INFO, " accountID {0} ", accountID);
            if(accountID!=null){
                // a sub account uses the products of its parent account
                Criteria suba = new Criteria(Column.getColumn("SubAccount","SUBACCOUNTID"),accountID,QueryConstants.EQUAL);
                // Reading SUBACCOUNTID back only tests whether a SubAccount row exists for
                // accountID. Example: contact 7 in account 20, with a SubAccount row 20 whose
                // parent is 5, gives Customer_Product.CUSTOMER_ID = 5.
                Long issubacc = (Long) DBUtilities.getInstance().getResultObject("SubAccount", suba,"SUBACCOUNTID");
                if(issubacc!=null){
                    Long parentacc = (Long) DBUtilities.getInstance().getResultObject("SubAccount", suba,"PARENTACCOUNTID");
                    ct1 = new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), parentacc, QueryConstants.EQUAL);
                }else{
                   ct1 = new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), accountID, QueryConstants.EQUAL);
                }
            }else{
                 // A contact with no account gets an account ID of -1 instead of no filter. This
                 // keeps it from seeing the products of every account.
                 ct1 = new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), new Long(-1), QueryConstants.EQUAL);
            }

            logger.log(Level.INFO, " criteria {0} ", ct1);
            sqImpl.setCriteria(ct1);
        }
        return sqImpl;
    }

    /**
     * Resolves the account the same way as the one-argument version, then ANDs
     * ComponentDefinition.DEPARTMENTID = departmentID in front of the account filter.
     */
    public SelectQueryImpl getProductQueryForContact(Long contactId, Long departmentID) throws Exception {
        SelectQueryImpl sqImpl = getBasicNewProductSelectQuery();
        SortColumn sc = null;
        sc = new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true);
        sqImpl.addSortColumn(sc);
        if (contactId != null) {
            Criteria ct1 = null;
            Criteria crit = null;
            crit = new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"), contactId, QueryConstants.EQUAL);
            Long accountID = (Long) DBUtilities.getInstance().getResultObject("Customer_Requester", crit, "CUSTOMER_ID");
            logger.log(Level.INFO, " accountID {0} ", accountID);
            if(accountID!=null){
                // a sub account uses the products of its parent account
                Criteria suba = new Criteria(Column.getColumn("SubAccount","SUBACCOUNTID"),accountID,QueryConstants.EQUAL);
                Long issubacc = (Long) DBUtilities.getInstance().getResultObject("SubAccount", suba,"SUBACCOUNTID");
                if(issubacc!=null){
                    Long parentacc = (Long) DBUtilities.getInstance().getResultObject("SubAccount", suba,"PARENTACCOUNTID");
                    ct1 = new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), parentacc, QueryConstants.EQUAL);
                }else{
                   ct1 = new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), accountID, QueryConstants.EQUAL);
                }
            }else{
                 ct1 = new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), new Long(-1), QueryConstants.EQUAL);
            }
            // The department filter is applied only when a contact is given. A null contact
            // returns products of all departments.
            Criteria crit1= new Criteria(Column.getColumn("ComponentDefinition", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
            // ct1 is set on every branch above, so this check always passes.
            if(ct1!=null){
                crit1= crit1.and(ct1);
            }
            // The log shows ct1, the account part only, not the combined criteria that is set.
            logger.log(Level.INFO, " criteria {0} ", ct1);
            sqImpl.setCriteria(crit1);
        }
        return sqImpl;
    }

    /**
     * Uses getBasicProductQuery, which starts from ComponentType, and filters directly on
     * Customer_Product.CUSTOMER_ID. Unlike the contact version, it does no sub-account lookup to
     * map the account to a parent.
     */
    public SelectQueryImpl getProductQueryForAccount(Long accountId) throws Exception {
        SelectQueryImpl sqImpl = getBasicProductQuery();
        SortColumn sc = null;
        sc = new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true);
        sqImpl.addSortColumn(sc);
        if (accountId != null) {
            Column cl1 = Column.getColumn("Customer_Product", "CUSTOMER_ID");
            Criteria ct1 = new Criteria(cl1, accountId, QueryConstants.EQUAL);
            sqImpl.setCriteria(ct1);
        }
        return sqImpl;
    }

    /**
     * The department filter is applied only when accountId is non-null. With a null account the
     * query has no criteria at all.
     */
    public SelectQueryImpl getProductQueryForAccount(Long accountId, Long departmentID) throws Exception {
        SelectQueryImpl sqImpl = getBasicProductQuery();
        SortColumn sc = null;
        sc = new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true);
        sqImpl.addSortColumn(sc);
        // crit is built before the null test but is used only when accountId is non-null.
        Criteria crit= new Criteria(Column.getColumn("ComponentDefinition", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
        if (accountId != null) {
            Column cl1 = Column.getColumn("Customer_Product", "CUSTOMER_ID");
            Criteria ct1 = new Criteria(cl1, accountId, QueryConstants.EQUAL);
            // crit is never null here, so both filters are always combined.
            if(crit!=null)
                ct1=ct1.and(crit);
            sqImpl.setCriteria(ct1);
        }
        return sqImpl;
    }

	/**
	 * No criteria are set, so leave types flagged ISDELETED are returned too, ordered by NAME,
	 * which comes back as LeaveName.
	 */
	public SelectQuery getLeaveTypeSelectQuery() throws Exception
	{
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("LeaveTypeDefinition"));
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		sqImpl.addSelectColumn(Column.getColumn("LeaveTypeDefinition","LEAVETYPEID"));
		sqImpl.addSelectColumn(Column.getColumn("LeaveTypeDefinition","DESCRIPTION"));
		sqImpl.addSelectColumn(Column.getColumn("LeaveTypeDefinition","COLORCODE", "color"));
		sqImpl.addSelectColumn(Column.getColumn("LeaveTypeDefinition","ISDELETED"));
		Column leaveNameColumn =  Column.getColumn("LeaveTypeDefinition","NAME", "LeaveName");
		sqImpl.addSelectColumn(leaveNameColumn);
		// The sort reuses the selected Column object, so rows are ordered on the same column that
		// comes back as LeaveName.
		sqImpl.addSortColumn(new SortColumn(leaveNameColumn,true));
		return sqImpl;
	}
    /**
     * Maps STATUSID to INTERNALNAME for one department. The type is trimmed and matched ignoring
     * case. A null or unrecognised type adds no status filter, so every status of the department
     * is returned.
     */
    public static HashMap getStatusByType(String statusType, Long departmentID)throws Exception{
        // Example: "  Closed " trims to "Closed", which matches "closed" and gives ISPENDING =
        // FALSE. "onhold" tests STATUSSTOPCLOCK = TRUE instead of ISPENDING.
        String status = null;
        if(statusType != null){
            status = statusType.trim();
        }
        Criteria criteria = null;
        if((status != null) && status.equalsIgnoreCase("pending")){
            criteria=new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),Boolean.TRUE,QueryConstants.EQUAL);
        } else if((status != null) && (status.equalsIgnoreCase("closed"))){
            criteria=new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),Boolean.FALSE,QueryConstants.EQUAL);
        } else if((status != null) && (status.equalsIgnoreCase("onhold"))){
            criteria = new Criteria(Column.getColumn("StatusDefinition","STATUSSTOPCLOCK"),Boolean.TRUE,QueryConstants.EQUAL);
        } else if((status != null) && (status.equalsIgnoreCase("pendingAndTimerRun"))){
            // pendingAndTimerRun needs both conditions: ISPENDING true AND STATUSSTOPCLOCK false.
            criteria = new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),true,QueryConstants.EQUAL);
            criteria = criteria.and(new Criteria(Column.getColumn("StatusDefinition","STATUSSTOPCLOCK"),false,QueryConstants.EQUAL));
        } else{
            criteria = null;
        }
        // The department filter is always applied, even when departmentID is null.
        Criteria criteria1=new Criteria(Column.getColumn("StatusDefinition","DEPARTMENTID"),departmentID,QueryConstants.EQUAL);
        if(criteria!=null){
            criteria = criteria.and(criteria1);            
        }else{
            criteria=criteria1;
        }
        // Rows are filtered in memory, with getRows applying the criteria to the StatusDefinition
        // DataObject from ServiceDeskUtil rather than to a new database query.
        DataObject dataObject = ServiceDeskUtil.getInstance().getStatusDefinitionDO();
        Iterator iter = dataObject.getRows("StatusDefinition",criteria);
        HashMap statusMap = new HashMap();
        while(iter.hasNext()){
            Row row = (Row) iter.next();
            // The map is keyed by STATUSID, so a repeated ID keeps the last INTERNALNAME read.
            statusMap.put(row.get("STATUSID"),row.get("INTERNALNAME"));
        }
        return statusMap;
    }

    /**
     * Same type rules as the department version, but a null or unrecognised type leaves the
     * criteria null, so all StatusDefinition rows are returned.
     */
    public static HashMap getStatusByType(String statusType)throws Exception{
        String status = null;
        if(statusType != null){
            status = statusType.trim();
        }
        Criteria criteria = null;
        if((status != null) && status.equalsIgnoreCase("pending")){
            criteria=new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),Boolean.TRUE,QueryConstants.EQUAL);
        }else if((status != null) && (status.equalsIgnoreCase("closed"))){
            criteria=new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),Boolean.FALSE,QueryConstants.EQUAL);
        }else if((status != null) && (status.equalsIgnoreCase("onhold"))){
            criteria = new Criteria(Column.getColumn("StatusDefinition","STATUSSTOPCLOCK"),Boolean.TRUE,QueryConstants.EQUAL);
        }else if((status != null) && (status.equalsIgnoreCase("pendingAndTimerRun"))){
            criteria = new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),true,QueryConstants.EQUAL);
            criteria = criteria.and(new Criteria(Column.getColumn("StatusDefinition","STATUSSTOPCLOCK"),false,QueryConstants.EQUAL));
        }else{
            criteria = null;
        }
        DataObject dataObject = ServiceDeskUtil.getInstance().getStatusDefinitionDO();
        Iterator iter = dataObject.getRows("StatusDefinition",criteria);
        HashMap statusMap = new HashMap();
        while(iter.hasNext()) {
            Row row = (Row) iter.next();
            statusMap.put(row.get("STATUSID"),row.get("INTERNALNAME"));
        }
        return statusMap;
    }

    /**
     * IDs come from a HashMap key set, so their order is unspecified and may differ between calls.
     */
    private Vector getStatusIdVec(String statusType,Long departmentID) throws Exception{
        Vector statusVec = new Vector();
        HashMap status = getStatusByType(statusType,departmentID);
        Set statusSet = status.keySet();
        Iterator statusIt= statusSet.iterator();
        while(statusIt.hasNext()){
            statusVec.add(statusIt.next());
        }
        // Only the department version logs the collected IDs.
        logger.log(Level.INFO,"getStatusIdVec"+statusVec);
        return statusVec;
    }

    /**
     * Collects key-set IDs in the same way, from the getStatusByType overload that takes no
     * department.
     */
    private Vector getStatusIdVec(String statusType) throws Exception{
        Vector statusVec = new Vector();
        HashMap status = getStatusByType(statusType);
        Set statusSet = status.keySet();
        Iterator statusIt= statusSet.iterator();
        while(statusIt.hasNext()) {
            statusVec.add(statusIt.next());
        }
        return statusVec;
    }

	/**
	 * This builds joins only, with no select columns, criteria or sort. Because Customer_Product
	 * is inner-joined, only component types whose definitions link to a customer product remain.
	 * The organization join is a left join, so a product without a matching organization still
	 * appears.
	 */
	public SelectQueryImpl getBasicProductQuery() throws Exception{
		// create select query
		SelectQueryImpl sql = new SelectQueryImpl(new Table("ComponentType"));
		// ComponentType is the base table. ComponentDefinition is reached through COMPONENTTYPEID,
		// and Customer_Product through COMPONENTID = PRODUCT_ID.
		String[] col1 = {"COMPONENTTYPEID"};
		String[] col2 = {"COMPONENTTYPEID"};
		Join join1 = new Join("ComponentType", "ComponentDefinition", col1, col2, Join.LEFT_JOIN);
		sql.addJoin(join1);
		String[] col3 = {"COMPONENTID"};
		String[] col4 = {"PRODUCT_ID"};
		Join join2 = new Join("ComponentDefinition", "Customer_Product", col3, col4, Join.INNER_JOIN);
		sql.addJoin(join2);
		String[] col5 = {"CUSTOMER_ID"};
		String[] col6 = {"ORG_ID"};
		Join join3 = new Join("Customer_Product", "AaaOrganization", col5, col6, Join.LEFT_JOIN);
		sql.addJoin(join3);

		return sql;
	}

	// the support center's contracts of an account, or of every account (taken over from 022's copy)
	public CVTableModel getAccountContractModel(Long accID,Long departmentID) throws Exception {
		// Prints to standard output as well as logging; all query building is done in
		// getSelectQueryForAccountContract.
		System.out.println("Inside getAccountContractModel... ");
		logger.entering("SelectQueryUtil", "getAccountContractModel");
		SelectQueryImpl sqImpl = getSelectQueryForAccountContract(accID,departmentID);
	 	CVTableModel model = getTableModel(sqImpl);
    	logger.exiting("SelectQueryUtil", "getAccountContractModel", model);
    	return model;	
    }
	
	/**
	 * Caps the list at 25 contracts, sorted by last renewal date. departmentID filters only when
	 * accID is non-null; with a null accID, contracts for every account are returned.
	 */
	public SelectQueryImpl getSelectQueryForAccountContract(Long accID,Long departmentID) throws Exception {
		
		Table tb = new Table("ServiceCTR");

		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

		Range range = new Range(1,25);
		sqImpl.setRange(range);
		
		String[] baseTableColumns2={"STATUSID"};
		String[] referencedTableColumns2={"STATUSID"};
		Join join_sla1_pri2 = new Join("ServiceCTR","ServiceContractStatus",baseTableColumns2,referencedTableColumns2,Join.LEFT_JOIN);
		// A left join on STATUSID, so a contract without a status row still appears, with a null
		// Status.
		sqImpl.addJoin(join_sla1_pri2);

		sqImpl.addSelectColumn(Column.getColumn("ServiceCTR","CONTRACTID", "ContractId"));
		sqImpl.addSelectColumn(Column.getColumn("ServiceCTR","CONTRACTNAME", "ContractName"));
		sqImpl.addSelectColumn(Column.getColumn("ServiceCTR","CONTRACTNUMBER", "ContractNumber"));
		sqImpl.addSelectColumn(Column.getColumn("ServiceContractStatus", "STATUSID"));
		sqImpl.addSelectColumn(Column.getColumn("ServiceContractStatus", "STATUSNAME", "Status"));
		sqImpl.addSelectColumn(Column.getColumn("ServiceCTR","LASTRENEWEDDATE","LastRenewDate"));
				
		// The sort column repeats the table, column and alias of the LastRenewDate select column.
		Column col = Column.getColumn("ServiceCTR","LASTRENEWEDDATE","LastRenewDate");
        // The sort flag is true; the sort uses a separate Column built with the same table, column
        // and alias as the selected one.
        SortColumn sortCol = new SortColumn(col,true);
        sqImpl.addSortColumn(sortCol);

		
		
		Criteria criteria = null;

		if (accID != null) {
			logger.log(Level.INFO, "In selectQueryUtil custid : "+accID);
			// Example: accID 12 and departmentID 4 give CUSTOMER_ID = 12 AND DEPARTMENTID = 4; a
			// null departmentID is still compared with EQUAL.
			criteria = new Criteria(Column.getColumn("ServiceCTR", "CUSTOMER_ID"),accID , QueryConstants.EQUAL);
			criteria = criteria.and(new Criteria(Column.getColumn("ServiceCTR", "DEPARTMENTID"),departmentID , QueryConstants.EQUAL));
		}
		

		// When accID is null, criteria is still null here, so the query is left unfiltered.
		sqImpl.setCriteria(criteria);
		logger.log(Level.FINE, "Select Query for Account Contract is:::::" + sqImpl);
		return sqImpl;
	}

	/**
	 * Returns one of three kinds of value, and callers must tell them apart: the topic group id as
	 * a string, "Restrict" when the account's department link has no Account_TopicGroup row, or
	 * "false" when any lookup throws.
	 */
	public String   GetAccountTopicCheck(Long  accId ,Long departmentID){
		try{
			// Both the account and the department must match to find the Department_Account row.
			Criteria criteria1 = new Criteria(Column.getColumn("Department_Account", "ACCOUNTID"), accId, QueryConstants.EQUAL);
			criteria1 = (criteria1).and(new Criteria(Column.getColumn("Department_Account","DEPARTMENTID"),departmentID,QueryConstants.EQUAL));
			// The topic group hangs off the Department_Account row, so that row's id is looked up
			// first from the account and department pair.
			Long dep_accID  =(Long)DBUtilities.getInstance().getResultObject("Department_Account", criteria1, "DEPARTMENT_ACCOUNTID");
			Criteria crit = new Criteria(Column.getColumn("Account_TopicGroup", "DEPARTMENT_ACCOUNTID"), dep_accID, QueryConstants.EQUAL);
			logger.log(Level.INFO, "Criteria is...............>" + crit );	     		
			Long topicgpID = (Long)DBUtilities.getInstance().getResultObject("Account_TopicGroup", crit, "TOPICGROUPID");
			if(topicgpID ==null) {
				return "Restrict";
			}
			
		else {String topicgpIDstr = topicgpID.toString();
			return topicgpIDstr;
		}
		}
     	 catch (Exception e) {
     		// The exception is only logged at INFO, and the method then falls through to the final
     		// return.
     		logger.log(Level.INFO, "Exception occured while get topic permission {0}", e);
     		}
     // Reached only when an exception was caught above; both normal paths return earlier.
     return "false";
	}

    /**
     * A saved filter's view "&lt;query id&gt;_MyView" (CustomFilter.do): the rows of a list whose id
     * (listId) is among those the filter's stored query finds by the id column of its base table.
     */
    public static Criteria getMyViewCriteria(String viewName, Column listId, String idColumn) throws Exception
    {
        // The part before "_MyView" must parse as a Long query ID; for example, "1234_MyView"
        // loads stored query 1234. A non-numeric prefix throws NumberFormatException from
        // Long.valueOf.
        SelectQuery filter = com.adventnet.ds.query.util.QueryUtil.getSelectQuery(Long.valueOf(viewName.substring(0, viewName.indexOf("_MyView"))));
        // Only the stored query's first table, its joins and its criteria are carried into the
        // subquery; its select columns, sort and range are not.
        Table base = (Table) filter.getTableList().get(0);
        SelectQueryImpl found = new SelectQueryImpl(base);
        // idColumn is read under the base table's alias, so it must be a column of that table,
        // such as the WORKORDERID that getSelectQuery passes.
        found.addSelectColumn(new Column(base.getTableAlias(), idColumn));
        for (Object join : filter.getJoins()) {
            found.addJoin((Join) join);
        }
        found.setCriteria(filter.getCriteria());
        // The result is listId IN (subquery), which keeps the rows whose ID the saved filter
        // finds; getSelectQuery then ANDs it with the ISPARENT test.
        return new Criteria(listId, new com.adventnet.ds.query.DerivedColumn(idColumn, found), com.adventnet.ds.query.QueryConstants.IN);
    }
}
