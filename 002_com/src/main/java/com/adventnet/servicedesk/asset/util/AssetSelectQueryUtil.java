/*
 * Builds persistence-layer SelectQuery objects for the asset screens and runs many of them into
 * CVTableModel view models or DataObjects. The screens covered are workstations, software and
 * licenses, hotfixes, domains, networks, contracts, routers, switches, printers and virtual hosts.
 * The usual path is a builder that creates a query on a base table, joins related tables (mostly
 * LEFT joins), adds select columns, optional criteria and a range; getCVModel(SelectQuery) then
 * sends the query through the custom view manager supplied by ResourcesUtil. Queries that must
 * show one row per workstation, software, license or hotfix group by that key, wrap every other
 * column in MAX and count related rows with COUNT(DISTINCT). The only shared state is the lazily
 * created singleton and its logger; a few builders first read rows through the persistence layer
 * and turn them into criteria.
 */
package com.adventnet.servicedesk.asset.util;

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
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reached only through getInstance, as the constructor is private. Most builders create a new
 * SelectQueryImpl on each call, so a caller may add criteria, joins or a range to a returned query
 * without affecting other callers.
 */
public class AssetSelectQueryUtil {
    /**
     * Holds the single instance; it is assigned only inside the synchronized getInstance, so two
     * first callers cannot each create one.
     */
    private static AssetSelectQueryUtil util = null;
    /**
     * Instance logger; every message this class logs through it is at FINE level.
     */
    private Logger logger = Logger.getLogger(AssetSelectQueryUtil.class.getName());

    private AssetSelectQueryUtil() {
    }

    /**
     * Creates the instance on the first call. Synchronizing on the class makes the null check and
     * the assignment one step, so every caller gets the same object.
     */
    public static synchronized AssetSelectQueryUtil getInstance() throws Exception {
        if (util == null) {
            util = new AssetSelectQueryUtil();
        }
        return util;
    }

    /**
     * The task picks the base query through getSelectQuery(String), which knows "software",
     * "listviewws", "listviewswmeter" and "domain". Any other task yields a null query, which is
     * handed on to the view manager as it is.
     */
    public CVTableModel getCVModel(String task) throws Exception {
        SelectQuery sqImpl = getSelectQuery(task);
        return getCVModel(sqImpl);
    }

    /**
     * The requests raised for a workstation or resource, as the facilities' copy of the query
     * (FDWsRequestHistoryAction) lists them.
     */
    public CVTableModel get_CV_Model_For_WS_Requests(Long wsId) throws Exception {
        // A new action object is made on each call, and nothing from it is kept here.
        return new com.adventnet.facilities.workorder.action.FDWsRequestHistoryAction().get_CV_Model_For_WS_Requests(wsId);
    }

    /**
     * Runs the discovery-configuration list through getCVModel; the range of 25 is already set by
     * getNetworkSelectQuery.
     */
    public CVTableModel getNetworkCVModel() throws Exception {
        SelectQuery sqImpl = getNetworkSelectQuery();
        return getCVModel(sqImpl);
    }

    /**
     * Per-domain workstation counts, capped at Range(1, 50) here rather than the 25 that the list
     * builders use.
     */
    public CVTableModel get_CV_Model_For_WS_Count_Domain() throws Exception {
        SelectQuery sq = getCVModelForWSCount();
        setRange(sq, 50);
        return getCVModel(sq);
    }

    /**
     * Per-component-type asset counts, capped at Range(1, 50) in the same way as the domain
     * counts.
     */
    public CVTableModel get_CV_Model_For_Asset_Count_ProductType() throws Exception {
        SelectQuery sq = getCVModelForAssetCount();
        setRange(sq, 50);
        return getCVModel(sq);
    }

    /**
     * Lists maintenance contracts with the vendor organisation name, status name, creator id and
     * every user-defined field (Contract_Fields.*), sorted on TODATE, with range 25. All joins are
     * LEFT, so a contract with no vendor, status or creator still appears, with nulls in those
     * columns. The finished query goes through RelationalAPI.getModifiedQuery, and the query
     * returned from that call, not sqImpl, is what callers get.
     */
    private SelectQuery getContractSelectQuery() throws Exception {
        Table tb = new Table("MaintenanceContract");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 25);
        sqImpl.setRange(range);

        String[] baseTableColumns1 = { "MAINTENANCEVENDOR" };
        String[] referencedTableColumns1 = { "ORG_ID" };
        // MAINTENANCEVENDOR holds an organisation id. It is matched to AaaOrganization.ORG_ID, and
        // that row's NAME is shown under the alias MaintenanceVendor.
        Join join_sla1_pri1 = new Join("MaintenanceContract", "AaaOrganization", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri1);

        String[] baseTableColumns2 = {"STATUSID"};
        String[] referencedTableColumns2 = {"STATUSID"};
        Join join_sla1_pri2 = new Join("MaintenanceContract", "ContractStatus", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri2);

        String[] baseTableColumns3 = { "CONTRACTID" };
        String[] referencedTableColumns3 = { "CONTRACTID" };
        String[] baseTableColumns4 = { "RESOURCEID" };
        String[] referencedTableColumns4 = { "RESOURCEID" };

        String[] baseTableColumns5 = { "CREATEDBY" };
        String[] referencedTableColumns5 = { "USER_ID" };
        Join join_sla1_pri5 = new Join("MaintenanceContract", "AaaUser", baseTableColumns5, referencedTableColumns5, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri5);
        String[] baseTableColumns6 = { "CONTRACTID" };
        String[] referencedTableColumns6 = { "CONTRACTID" };
        Join join_as_udf = new Join("MaintenanceContract", "Contract_Fields", baseTableColumns6, referencedTableColumns6, Join.LEFT_JOIN);
        sqImpl.addJoin(join_as_udf);

        sqImpl.addSelectColumn(new Column("MaintenanceContract", "CONTRACTID", "ContractId"));
        sqImpl.addSelectColumn(new Column("MaintenanceContract", "CONTRACTNAME", "ContractName"));
        sqImpl.addSelectColumn(new Column("MaintenanceContract", "FROMDATE", "FromDate"));
        sqImpl.addSelectColumn(new Column("MaintenanceContract", "TODATE", "ToDate"));
        sqImpl.addSelectColumn(new Column("ContractStatus", "STATUSID"));
        sqImpl.addSelectColumn(new Column("ContractStatus", "STATUSNAME", "Status"));
        sqImpl.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
        sqImpl.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sqImpl.addSelectColumn(new Column("AaaOrganization", "NAME", "MaintenanceVendor"));
        sqImpl.addSelectColumn(new Column("Contract_Fields", "*"));
        // The sort uses a second Column on TODATE with the same ToDate alias as the select column.
        Column col = new Column("MaintenanceContract", "TODATE", "ToDate");
        SortColumn sortCol = new SortColumn(col, true);
        sqImpl.addSortColumn(sortCol);
        SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sqImpl);
        RelationalAPI.getInstance().getSelectSQL(qry);
        return qry;
    }

    /**
     * The only outside entry to the contract query. The given criteria is set on the query
     * returned by getContractSelectQuery() and replaces whatever criteria that query carried.
     */
    public SelectQuery getContractSelectQuery(Criteria c) throws Exception {
        SelectQuery sq = getContractSelectQuery();
        sq.setCriteria(c);
        return sq;
    }

    /**
     * Returns one row per component type name with the count of Resources rows reached through
     * ComponentDefinition. Both joins are LEFT and COUNT skips nulls, so a type with no
     * definitions or no resources still shows, with count 0. Example: a type has definition A with
     * 3 resources and definition B with none. The join gives 3 rows for A plus 1 row with a null
     * resource for B, and COUNT(RESOURCEID) gives 3.
     */
    public SelectQuery getCVModelForAssetCount() throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("ComponentType"));

        // Grouping is on COMPONENTTYPENAME only, so the id must be aggregated. MAX picks it, and
        // setColumnName keeps the result under COMPONENTTYPEID. Two types sharing one name merge
        // into one row that carries the larger id.
        Column col1 = new Column("ComponentType", "COMPONENTTYPEID").maximum();
        col1.setColumnName("COMPONENTTYPEID");
        sq.addSelectColumn(col1);
        sq.addSelectColumn(new Column("ComponentType", "COMPONENTTYPENAME"));

        Column c = new Column("Resources", "RESOURCEID");
        c = c.count();
        // The count is named RESOURCEID, so readers of the model find the asset count under the
        // resource id column name.
        c.setColumnName("RESOURCEID");
        sq.addSelectColumn(c);

        String[] base = { "COMPONENTTYPEID" };
        String[] derived = { "COMPONENTTYPEID" };
        Join j1 = new Join("ComponentType", "ComponentDefinition", base, derived, Join.LEFT_JOIN);
        sq.addJoin(j1);

        base = new String[] { "COMPONENTID" };
        derived = new String[] { "COMPONENTID" };
        Join j2 = new Join("ComponentDefinition", "Resources", base, derived, Join.LEFT_JOIN);
        sq.addJoin(j2);

        // Adding group by column
        logger.log(Level.FINE, "Going to add Group by column for domain workstation count");
        List list = new ArrayList(2);
        list.add(new Column("ComponentType", "COMPONENTTYPENAME"));
        GroupByClause gbc = new GroupByClause(list);
        sq.setGroupByClause(gbc);

        return sq;
    }

    /**
     * Returns one row per domain name with the count of SystemInfo workstations linked through
     * SystemInfoDomain. Both joins are LEFT, so a domain with no workstations shows 0, while one
     * linked to workstations 10 and 11 shows 2.
     */
    public SelectQuery getCVModelForWSCount() throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("DomainInfo"));

        // The domain id is aggregated with MAX because grouping is on DOMAINNAME alone;
        // setColumnName keeps it under DOMAINID.
        Column col1 = new Column("DomainInfo", "DOMAINID").maximum();
        col1.setColumnName("DOMAINID");
        sq.addSelectColumn(col1);
        sq.addSelectColumn(new Column("DomainInfo", "DOMAINNAME"));

        Column c = new Column("SystemInfo", "WORKSTATIONID");
        c = c.count();
        c.setColumnName("WORKSTATIONID");
        sq.addSelectColumn(c);

        String[] base = { "DOMAINID" };
        String[] derived = { "DOMAINID" };
        Join j1 = new Join("DomainInfo", "SystemInfoDomain", base, derived, Join.LEFT_JOIN);
        sq.addJoin(j1);

        base = new String[] { "WORKSTATIONID" };
        derived = new String[] { "WORKSTATIONID" };
        Join j2 = new Join("SystemInfoDomain", "SystemInfo", base, derived, Join.LEFT_JOIN);
        sq.addJoin(j2);

        // Adding group by column
        logger.log(Level.FINE, "Going to add Group by column for domain workstation count");
        List list = new ArrayList(2);
        list.add(new Column("DomainInfo", "DOMAINNAME"));
        GroupByClause gbc = new GroupByClause(list);
        sq.setGroupByClause(gbc);

        return sq;
    }

    /**
     * Starts from the workstation list query (range 25, one row per workstation). A non-null c is
     * set as its criteria together with the ten hardware joins from addWorkstationJoin, so the
     * criteria may name columns of those tables. A null c leaves the query with no criteria and
     * without those joins.
     */
    public SelectQuery getSelectQuery(Criteria c) throws Exception {
        logger.log(Level.FINE, "Select criteria for the query : {0}", c);
        SelectQuery sqImpl = getWSSelectQuery();
        if (c != null) {
            sqImpl.setCriteria(c);
            addWorkstationJoin(sqImpl);
        }
        logger.log(Level.FINE, "SelectQuery to fetch workstation : {0}", sqImpl);
        return sqImpl;
    }

    /**
     * Pass-through to getSelectQuery(Criteria) and getCVModel, so the range of 25 from
     * getWSSelectQuery applies.
     */
    public CVTableModel get_CV_Model_For_WS(Criteria c) throws Exception {
        SelectQuery sqImpl = getSelectQuery(c);
        return getCVModel(sqImpl);
    }

    /**
     * Adds LEFT joins from SystemInfo to ten hardware tables on WORKSTATIONID, using the same
     * one-element array as both base and referenced columns. LEFT keeps a workstation that has no
     * row in a given table; a workstation with several rows in one table multiplies the joined
     * rows, which the grouping in getWSSelectQuery folds back to one.
     */
    private void addWorkstationJoin(SelectQuery sqImpl) throws Exception {
        String baseTable = "SystemInfo";
        String[] tablesList = { "DriveInfo", "MemoryInfo", "ProcessorInfo", "HardDiskInfo", "KeyboardInfo", "MonitorInfo", "MouseInfo", "NetworkInfo", "MultiMediaInfo", "SoundCardInfo" };
        String[] baseTableColumns1 = { "WORKSTATIONID" };
        for (int i = 0; i < tablesList.length; i++) {
            logger.log(Level.FINE, "Going to add join for the table : {0}", tablesList[i]);
            sqImpl.addJoin(new Join(baseTable, tablesList[i], baseTableColumns1, baseTableColumns1, Join.LEFT_JOIN));
        }
    }

    /**
     * Shows the authorized installations built by getSelectQueryForSWLicense. With notToSetRange
     * true the query gets Range(1, 0). Otherwise the builder's own range applies, and that builder
     * sets none.
     */
    public CVTableModel get_CV_Model_For_SW(Long swMatchId, boolean notToSetRange) throws Exception {
        SelectQuery sqImpl = getSelectQueryForSWLicense(swMatchId);
        if (notToSetRange) {
            setRange(sqImpl, 0);
        }
        if (sqImpl == null) {
            return null;
        }
        CVTableModel model = getCVModel(sqImpl);
        return model;
    }

    /**
     * Lists the workstations found in the SystemInfo rows of dObject, each with its owner's user
     * id, first name and email. dObject must not be null. An empty one gives the single criterion
     * WORKSTATIONID = -1.
     */
    public CVTableModel get_CV_Model_For_Unlicensed_SW(DataObject dObject, boolean notToSetRange) throws Exception {
        Criteria c = null;
        if (dObject.isEmpty()) {
            c = new Criteria(new Column("SystemInfo", "WORKSTATIONID"), new Long(-1L), QueryConstants.EQUAL);
        } else {
            Iterator iterator = dObject.getRows("SystemInfo");
            // The ids are chained with OR in row order. Rows 5, 7 and 9 give (WORKSTATIONID = 5 OR
            // WORKSTATIONID = 7) OR WORKSTATIONID = 9.
            while (iterator.hasNext()) {
                Row row = (Row) iterator.next();
                Long wsId = (Long) row.get("WORKSTATIONID");
                Criteria c1 = new Criteria(new Column("SystemInfo", "WORKSTATIONID"), wsId, QueryConstants.EQUAL);
                if (c == null) {
                    c = c1;
                } else {
                    c = c.or(c1);
                }
            }
        }

        String tableName = "SystemInfo";
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        // notToSetRange true sets Range(1, 0); false sets Range(1, 50).
        if (notToSetRange) {
            setRange(sqImpl, 0);
        } else {
            setRange(sqImpl, 50);
        }

        sqImpl.addSelectColumn(new Column(tableName, "WORKSTATIONID"));
        sqImpl.addSelectColumn(new Column(tableName, "WORKSTATIONNAME"));
        sqImpl.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sqImpl.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));
        sqImpl.addSelectColumn(new Column("AaaContactInfo", "CONTACTINFO_ID"));
        sqImpl.addSelectColumn(new Column("AaaContactInfo", "EMAILID"));

        String[] baseColumns = { "WORKSTATIONID" };
        String[] resourceId = { "RESOURCEID" };
        // The workstation id is matched to Resources.RESOURCEID. The owner chain then runs
        // Resources, ResourceOwner, SDUser, AaaUser, AaaUserContactInfo and AaaContactInfo, all
        // LEFT joins, so a workstation without an owner or email is still listed, with nulls in
        // those columns.
        Join j2 = new Join(tableName, "Resources", baseColumns, resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(j2);

        Join join_resourceOwner = new Join("Resources", "ResourceOwner", resourceId, resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceOwner);

        String[] derivedColumns = { "USERID" };
        Join j11 = new Join("ResourceOwner", "SDUser", derivedColumns, derivedColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j11);

        baseColumns = new String[] { "USERID" };
        derivedColumns = new String[] { "USER_ID" };
        Join j7 = new Join("SDUser", "AaaUser", baseColumns, derivedColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j7);

        baseColumns = new String[] { "USER_ID" };
        Join j7a = new Join("AaaUser", "AaaUserContactInfo", baseColumns, baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j7a);

        baseColumns = new String[] { "CONTACTINFO_ID" };
        Join j8 = new Join("AaaUserContactInfo", "AaaContactInfo", baseColumns, baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j8);

        sqImpl.setCriteria(c);
        CVTableModel model = getCVModel(sqImpl);
        return model;
    }

    /**
     * Retrieves the data model needed for the asset global view.
     * @param componentTypeId component type to filter on, or null for all
     * @return the CVTableModel data model
     */
    public CVTableModel getAssetGlobalCVModel(Long componentTypeId) throws Exception {
        // Takes the same steps as getCVModel(SelectQuery) with more FINE logging. The query has
        // range 25 and, when componentTypeId is null, no criteria.
        SelectQuery sqImpl = getSelectQueryForGlobalAssetView(componentTypeId);
        logger.log(Level.FINE, "SelectQuery for Asset global view : {0}", sqImpl);
        logger.log(Level.FINE, "Going to fetch CV DataModel.");
        CustomViewManager cvMgr = ResourcesUtil.getInstance().getCustomViewManager();
        ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
        logger.log(Level.FINE, "ViewData : " +viewData);
        logger.log(Level.FINE, "View Datamodel : " +viewData.getModel());
        CVTableModel model = (CVTableModel) viewData.getModel();
        logger.log(Level.FINE, "Model for SW : {0}", model);
        return model;
    }

    /**
     * Builds the query with getSoftwareSelectQuery and runs it the same way as
     * getCVModel(SelectQuery). The task names the base query as it does in getCVModel(String).
     */
    public CVTableModel getCVModel(String task, Long swTypeId, String searchString, String swComplianceType) throws Exception {
        System.out.println("swComplianceTypeeeeeeeee "+swComplianceType);
        SelectQuery sqImpl = getSoftwareSelectQuery(task, swTypeId, searchString, swComplianceType);
        System.out.println("sqImpllllllllllll "+sqImpl);
        logger.log(Level.FINE, "Going to fetch CV DataModel.");
        CustomViewManager cvMgr = ResourcesUtil.getInstance().getCustomViewManager();
        ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
        logger.log(Level.FINE, "ViewData : " +viewData);
        logger.log(Level.FINE, "View Datamodel : " +viewData.getModel());
        CVTableModel model = (CVTableModel) viewData.getModel();
        logger.log(Level.FINE, "Model for SW : {0}", model);
        return model;
    }

    /**
     * Filters apply in this order. swTypeId alone filters on SOFTWARETYPEID. swComplianceType is
     * used only together with a non-null swTypeId and is ANDed in. A non-null searchString
     * replaces both with a single LIKE on SOFTWARENAME. Example: type 2, compliance "3" and search
     * "office" give only SOFTWARENAME LIKE *office*.
     */
    public SelectQuery getSoftwareSelectQuery(String task, Long swTypeId, String searchString, String swComplianceType) throws Exception {
            System.out.println("swTypeId "+swTypeId+" swComplianceTypeeeeeeeee "+swComplianceType);
        // An unknown task yields a null base query here, so callers pass one of the four task
        // names that getSelectQuery(String) knows.
        SelectQuery sqImpl = getSelectQuery(task);
        Criteria toBeSetCriteria = null;
        if (swTypeId != null) {
                        System.out.println("Invoked111111111");
            toBeSetCriteria = new Criteria(new Column("SoftwareList", "SOFTWARETYPEID"), swTypeId, QueryConstants.EQUAL);
            if(swComplianceType != null)
            {
                System.out.println("Invoked2222222222222");
                // swComplianceType arrives as text and is parsed with new Long(String), so a
                // non-numeric value throws NumberFormatException here.
                toBeSetCriteria = toBeSetCriteria.and(new Criteria(new Column("SoftwareList","SWCOMPLIANCETYPEID"),new Long(swComplianceType) , QueryConstants.EQUAL));
            }
        }
        if (searchString != null) {
            // The search text is wrapped in * on both sides, so it matches anywhere in the name:
            // "pad" becomes *pad*.
            toBeSetCriteria = new Criteria(new Column("SoftwareList", "SOFTWARENAME"), "*" + searchString + "*", QueryConstants.LIKE, false);
        }
        if (toBeSetCriteria != null) {
            // Nothing is set when no filter applies, which leaves the base query without criteria.
            sqImpl.setCriteria(toBeSetCriteria);
        }
        return sqImpl;
    }

    /**
     * Compares task with equals, so task must not be null and the names are case-sensitive. Each
     * matching branch builds a new query, and an unmatched name returns null.
     */
    private SelectQuery getSelectQuery(String task) throws Exception {

        logger.log(Level.FINE, "Select query needed for the task : " +task);
        SelectQuery sq = null;
        if (task.equals("software")) {
            sq = getSWSelectQuery();
        } else if (task.equals("listviewws")) {
            sq = getWSSelectQuery();
        } else if (task.equals("listviewswmeter")) {
            sq = getSWMeterSelectQuery();
        } else if (task.equals("domain")) {
            sq = getDomainSelectQuery();
        }
        logger.log(Level.FINE, "SelectQuery : {0}", sq);
        return sq;
    }

    /**
     * Gives one row per parent software. SoftwareGroupMember rows are grouped by PARENTSOFTWAREID,
     * the parent's SoftwareList details are taken through MAX, and three counts are derived.
     * Purchased counts the parent's license resources, Installed counts the SoftwareInfo rows of
     * every member software, and MaxUsed counts those installations that also appear in
     * MaxUsedSwInfo. Range 25.
     */
    public SelectQuery getSWSelectQuery() throws Exception {
        String tableName = "SoftwareGroupMember";
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        setRange(sqImpl);

        // Every non-grouped column is wrapped in MAX so the GROUP BY on PARENTSOFTWAREID stays
        // valid SQL. The column name, column alias and table alias are then set again on the
        // aggregate, so it carries the same names as the plain column would.
        Column col1 = new Column("SoftwareList", "SOFTWAREID");
        col1 = col1.maximum();
        col1.setColumnName("SOFTWAREID");
        col1.setTableAlias("SoftwareList");
        Column col2 = new Column("SoftwareList", "SOFTWARENAME", "Software");
        col2 = col2.maximum();
        col2.setColumnName("SOFTWARENAME");
        col2.setColumnAlias("Software");
        col2.setTableAlias("SoftwareList");
        Column col3 = new Column("SoftwareList", "FILEVENDOR", "Manufacturer");
        col3 = col3.maximum();
        col3.setColumnName("FILEVENDOR");
        col3.setColumnAlias("Manufacturer");
        col3.setTableAlias("SoftwareList");
        Column col4 = new Column("SoftwareType", "SOFTWARETYPE", "Type");
        col4 = col4.maximum();
        col4.setColumnName("SOFTWARETYPE");
        col4.setColumnAlias("Type");
        col4.setTableAlias("SoftwareType");
        Column col5 = new Column("SoftwareCategory", "SOFTWARECATEGORY", "Category");
        col5 = col5.maximum();
        col5.setColumnName("SOFTWARECATEGORY");
        col5.setColumnAlias("Category");
        col5.setTableAlias("SoftwareCategory");
        Column col6 = new Column("SWComplianceType", "COMPLIANCETYPE", "ComplianceType");
        col6 = col6.maximum();
        col6.setColumnName("COMPLIANCETYPE");
        col6.setColumnAlias("ComplianceType");
        col6.setTableAlias("SWComplianceType");
        Column col7 = new Column("SoftwareLicenses", "RESOURCEID");
        col7 = col7.maximum();
        col7.setColumnName("RESOURCEID");
        col7.setTableAlias("SoftwareLicenses");

        sqImpl.addSelectColumn(col1);
        sqImpl.addSelectColumn(col2);
        sqImpl.addSelectColumn(col3);
        sqImpl.addSelectColumn(col4);
        sqImpl.addSelectColumn(col5);
        sqImpl.addSelectColumn(col6);
        sqImpl.addSelectColumn(col7);

        // DISTINCT matters because the license and install joins multiply rows. A parent with 2
        // licenses and 3 installations joins to 6 rows: plain COUNT would read 6, while
        // COUNT(DISTINCT RESOURCEID) gives Purchased 2, and Installed below gives 3.
        Column c = new Column("SoftwareLicenses", "RESOURCEID");
        c = c.distinct();
        c = c.count();
        c.setColumnName("Purchased");
        sqImpl.addSelectColumn(c);

        Column col8 = new Column("SoftwareLicenses", "LICENSETYPE");
        col8 = col8.maximum();
        col8.setColumnName("LICENSETYPE");
        col8.setTableAlias("SoftwareLicenses");
        sqImpl.addSelectColumn(col8);

        // MIN over LICENSETYPE is returned as HasEnterpriseLicense, next to MAX over the same
        // column returned as LICENSETYPE. The two differ only when a parent has licenses of more
        // than one type.
        c = new Column("SoftwareLicenses", "LICENSETYPE");
        c = c.minimum();
        c.setColumnName("HasEnterpriseLicense");
        sqImpl.addSelectColumn(c);

        Column col9 = new Column("SoftwareInfo", "SOFTWAREINFOID");
        col9 = col9.maximum();
        col9.setColumnName("SOFTWAREINFOID");
        sqImpl.addSelectColumn(col9);

        c = new Column("SoftwareInfo", "SOFTWAREINFOID");
        c = c.distinct();
        c = c.count();
        c.setColumnName("Installed");
        sqImpl.addSelectColumn(c);


        // MaxUsedSwInfo hangs off WmiSWUsageInfo, which hangs off SoftwareInfo, all through LEFT
        // joins. MaxUsed therefore counts the distinct installations that have a MaxUsedSwInfo row
        // and is 0 when none has one.
        Column col10 = new Column("MaxUsedSwInfo", "SOFTWAREINFOID");
        col10 = col10.maximum();
        col10.setColumnName("SOFTWAREINFOID");
        sqImpl.addSelectColumn(col10);

        c = new Column("MaxUsedSwInfo", "SOFTWAREINFOID");
        c = c.distinct();
        c = c.count();
        c.setColumnName("MaxUsed");
        sqImpl.addSelectColumn(c);

// Adding group by column
        logger.log(Level.FINE, "Going to add Group by column for selecting SW");
        List list = new ArrayList(2);
        list.add(new Column("SoftwareGroupMember", "PARENTSOFTWAREID"));
        GroupByClause gbc = new GroupByClause(list);
        sqImpl.setGroupByClause(gbc);

        String[] softwareId = { "SOFTWAREID" };
        String[] parentSoftwareId = { "PARENTSOFTWAREID" };
        // The member's PARENTSOFTWAREID is matched to SoftwareList.SOFTWAREID, so the listed name,
        // vendor, type, category and compliance type come from the parent software, not from the
        // member.
        Join j1 = new Join("SoftwareGroupMember", "SoftwareList", parentSoftwareId, softwareId, Join.LEFT_JOIN);
        sqImpl.addJoin(j1);

        // Licenses are reached from the parent as well: ComponentDefinitionSoftware by SOFTWAREID,
        // its Resources by COMPONENTID, and SoftwareLicenses by RESOURCEID. All are LEFT joins, so
        // a parent with no license still lists, with Purchased 0.
        Join j1_swGM = new Join("SoftwareGroupMember", "ComponentDefinitionSoftware", parentSoftwareId, softwareId, Join.LEFT_JOIN);
        sqImpl.addJoin(j1_swGM);
        String[] componentId = { "COMPONENTID" };
        Join j_resource = new Join("ComponentDefinitionSoftware", "Resources", componentId, componentId, Join.LEFT_JOIN);
        sqImpl.addJoin(j_resource);
        String[] resourceId = { "RESOURCEID" };
        Join j_swLicense = new Join("Resources", "SoftwareLicenses", resourceId, resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(j_swLicense);

        String[] baseTableColumns = { "SOFTWARETYPEID" };
        Join j2 = new Join("SoftwareList", "SoftwareType", baseTableColumns, baseTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j2);
        
        baseTableColumns = new String[] { "SWCOMPLIANCETYPEID" };
        Join j6 = new Join("SoftwareList", "SWComplianceType", baseTableColumns, baseTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j6);

        baseTableColumns = new String[] { "SOFTWARECATEGORYID" };
        Join j4 = new Join("SoftwareList", "SoftwareCategory", baseTableColumns, baseTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j4);
        // For Installations details

        baseTableColumns = new String[] { "SOFTWAREID" };
        // Installations use the member's own SOFTWAREID, not the parent's, so Installed adds up
        // the installs of every member of the group. Members 5 and 6 under parent 5, installed on
        // 2 and 1 machines, give Installed 3.
        Join j3 = new Join("SoftwareGroupMember", "SoftwareInfo", baseTableColumns, baseTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j3);

        baseTableColumns = new String[] { "SOFTWAREINFOID" };
        Join j5 = new Join("SoftwareInfo", "WmiSWUsageInfo", baseTableColumns, baseTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j5);

        baseTableColumns = new String[] { "SOFTWAREINFOID" };
        Join j7 = new Join("WmiSWUsageInfo", "MaxUsedSwInfo", baseTableColumns, baseTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j7);

        return sqImpl;
    }

    /**
     * Builds only the join graph for workstation lists, with no select columns, range, grouping or
     * sort. getWSSelectQuery adds those, and getWSSelectQueryForCR returns the graph bare. Every
     * join is LEFT, so a workstation with no resource, owner, department, domain, OS or
     * custom-field row still appears, with nulls for the missing parts.
     */
    public SelectQuery getWSBaseQuery() throws Exception {
        String tableName = "SystemInfo";
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        String[] baseColumns = { "WORKSTATIONID" };
        Join j2 = new Join(tableName, "SystemUserInfo", baseColumns, baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j2);
        baseColumns = new String[] { "WORKSTATIONID" };
        String[] resourceId = { "RESOURCEID" };
        // A workstation's id is matched to Resources.RESOURCEID. The owner, location, state,
        // laptop definition and resource custom fields all hang off this Resources row.
        Join j21 = new Join("SystemInfo", "Resources", baseColumns, resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(j21);
        Join join_resourceOwner = new Join("Resources", "ResourceOwner", resourceId, resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceOwner);
        String[] resourceComponentId = { "COMPONENTID" };
        // addJoin resource and componentType Laptop
        Join join_lapTopCompDef = new Join("Resources", "ComponentDefinitionLaptop", resourceComponentId, resourceComponentId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_lapTopCompDef);

        // addJoin Resoure and ResourceLocation
        Join join_resourceLocation = new Join("Resources", "ResourceLocation", resourceId, resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceLocation);
        // Join for ResourceAssociation...
        String[] resourceOwnerId = { "RESOURCEOWNERID" };
        Join join_resourceAssociation = new Join("ResourceOwner", "ResourceAssociation", resourceOwnerId, resourceOwnerId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceAssociation);

        String[] referencedColumns2 = { "RESOURCEID" };
        String[] baseTableColumns2 = { "ASSTTORESOURCEID" };
        // Resources is joined a second time, as the target of
        // ResourceAssociation.ASSTTORESOURCEID. The alias OwnerResource keeps it apart from the
        // first Resources join, and getWSSelectQuery reads it under that alias and shows its name
        // as AssociatedTo.
        Join join_ownerResource = new Join("ResourceAssociation", "Resources", baseTableColumns2, referencedColumns2, "ResourceAssociation", "OwnerResource", Join.LEFT_JOIN);
        sqImpl.addJoin(join_ownerResource);

        String[] referencedTableColumns3 = { "USERID" };
        Join join_aaauser3 = new Join("ResourceOwner", "SDUser", referencedTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join_aaauser3);

        String[] baseTableColumns4 = { "USERID" };
        String[] referencedTableColumns4 = { "USER_ID" };
        Join join_aaauser4 = new Join("SDUser", "AaaUser", baseTableColumns4, referencedTableColumns4, Join.LEFT_JOIN);
        sqImpl.addJoin(join_aaauser4);

        // Join for DepartmentDefinition...

        String[] referencedTableColumns5 = { "DEPTID" };
        // Department, site and region come from the owner record. ResourceOwner.DEPTID leads to
        // DepartmentDefinition, whose SITEID leads to SiteDefinition and then to
        // AaaOrganization.ORG_ID (its NAME is shown as Site). SiteDefinition.REGIONID leads to
        // RegionDefinition.
        Join join_department = new Join("ResourceOwner", "DepartmentDefinition", referencedTableColumns5, referencedTableColumns5, Join.LEFT_JOIN);
        sqImpl.addJoin(join_department);

        // Join for Site Definition.
        String[] siteId = { "SITEID" };
        Join join_site = new Join("DepartmentDefinition", "SiteDefinition", siteId, siteId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_site);
        String[] baseTableColumnsSite = { "SITEID" };
        String[] referencedTableColumnsSite = { "ORG_ID" };
        Join joinSite = new Join("SiteDefinition", "AaaOrganization", baseTableColumnsSite, referencedTableColumnsSite, Join.LEFT_JOIN);
        sqImpl.addJoin(joinSite);

        // Join for Region Definition
        String[] regionId = { "REGIONID" };
        Join join_region = new Join("SiteDefinition", "RegionDefinition", regionId, regionId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_region);

        String[] baseTableColumns8 = { "RESOURCESTATEID" };
        String[] referencedTableColumns8 = { "RESOURCESTATEID" };
        Join join_as_asState = new Join("Resources", "ResourceState", baseTableColumns8, referencedTableColumns8, Join.LEFT_JOIN);
        sqImpl.addJoin(join_as_asState);

        // addJoin for Domain
        baseColumns = new String[] { "WORKSTATIONID" };
        // The domain is reached in two steps: SystemInfoDomain links the workstation id to a
        // DOMAINID, which then selects the DomainInfo row.
        Join j2a = new Join(tableName, "SystemInfoDomain", baseColumns, baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j2a);
        baseColumns = new String[] { "DOMAINID" };
        Join j3 = new Join("SystemInfoDomain", "DomainInfo", baseColumns, baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j3);

        baseColumns = new String[] { "WORKSTATIONID" };
        // addJoin for Operating System
        Join j4 = new Join(tableName, "OsInfo", baseColumns, baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j4);
        baseColumns = new String[] { "WORKSTATIONID" };
        String[] derivedColumns = { "WORKSTATIONID" };
        Join j9 = new Join("SystemInfo", "Workstation_Fields", baseColumns, derivedColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j9);
        // the resource's additional fields, which the workstations' search (AssetUtil.getSearchCriteria) also reads
        sqImpl.addJoin(new Join("Resources", "Resource_Fields", resourceId, resourceId, Join.LEFT_JOIN));
        return sqImpl;
    }
    
    /**
     * Returns the bare join graph of getWSBaseQuery, with no columns, range or grouping; callers
     * add what they need.
     */
    public SelectQuery getWSSelectQueryForCR() throws Exception {
        return getWSBaseQuery();
    }

    /**
     * Adds to getWSBaseQuery a range of 25, the display columns, a sort on workstation name and
     * grouping on SystemInfo.WORKSTATIONID, giving one row per workstation. The joins can yield
     * several rows per workstation, so every column except the id is wrapped in MAX, and the
     * larger value wins where rows disagree. Example: ContractDetails rows with CDID 4 and 9 show
     * CDID 9.
     */
    public SelectQuery getWSSelectQuery() throws Exception {
        String tableName = "SystemInfo";
        SelectQuery sqImpl = getWSBaseQuery();
        // The cast holds because getWSBaseQuery returns a SelectQueryImpl.
        setRange((SelectQueryImpl) sqImpl);
        logger.log(Level.FINE, "Going to add distinct column for id.");
        Column column = new Column(tableName, "WORKSTATIONID");
        // The id carries DISTINCT rather than MAX. It is also the grouping column, so it has one
        // value per group either way.
        column = column.distinct();
        column.setColumnName("WORKSTATIONID");
        sqImpl.addSelectColumn(column);
        Column col1 = new Column(tableName, "WORKSTATIONNAME", "Workstation");
        col1 = col1.maximum();
        col1.setTableAlias(tableName);
        col1.setColumnName("WORKSTATIONNAME");
        col1.setColumnAlias("Workstation");
        sqImpl.addSelectColumn(col1);

        Column col2 = new Column(tableName, "MODEL", "Model");
        col2 = col2.maximum();
        col2.setColumnName("MODEL");
        col2.setColumnAlias("Model");
        col2.setTableAlias(tableName);
        sqImpl.addSelectColumn(col2);

        Column col3 = new Column(tableName, "MANUFACTURER", "Manufacturer");
        col3 = col3.maximum();
        col3.setColumnName("MANUFACTURER");
        col3.setColumnAlias("Manufacturer");
        col3.setTableAlias(tableName);
        sqImpl.addSelectColumn(col3);

        Column col4 = new Column("DomainInfo", "DOMAINNAME", "Domain");
        col4 = col4.maximum();
        col4.setColumnName("DOMAINNAME");
        col4.setColumnAlias("Domain");
        col4.setTableAlias("DomainInfo");
        sqImpl.addSelectColumn(col4);

        Column col5 = new Column(tableName, "SERVICETAG", "ServiceTag");
        col5 = col5.maximum();
        col5.setColumnName("SERVICETAG");
        col5.setColumnAlias("ServiceTag");
        col5.setTableAlias(tableName);
        sqImpl.addSelectColumn(col5);

        Column col51 = new Column(tableName, "LOGGEDUSER", "LastLoggedInUser");
        col51 = col51.maximum();
        col51.setColumnName("LOGGEDUSER");
        col51.setColumnAlias("LastLoggedInUser");
        col51.setTableAlias(tableName);
        sqImpl.addSelectColumn(col51);

        Column col6 = new Column("DomainInfo", "DOMAINID");
        col6 = col6.maximum();
        col6.setColumnName("DOMAINID");
        col6.setTableAlias("DomainInfo");
        sqImpl.addSelectColumn(col6);

        Column col7 = new Column("OsInfo", "OSNAME", "OS");
        col7 = col7.maximum();
        col7.setColumnName("OSNAME");
        col7.setColumnAlias("OS");
        col7.setTableAlias("OsInfo");
        sqImpl.addSelectColumn(col7);

        Column col8 = new Column("SystemUserInfo", "COMMENTS", "Comments");
        col8 = col8.maximum();
        col8.setColumnName("COMMENTS");
        col8.setColumnAlias("Comments");
        col8.setTableAlias("SystemUserInfo");
        sqImpl.addSelectColumn(col8);

        // OwnerResource is the alias set on the second Resources join in getWSBaseQuery, and the
        // table alias here must match it.
        Column col9 = new Column("OwnerResource", "RESOURCEID", "OwnerResourceId");
        col9 = col9.maximum();
        col9.setColumnName("RESOURCEID");
        col9.setColumnAlias("OwnerResourceId");
        col9.setTableAlias("OwnerResource");
        sqImpl.addSelectColumn(col9);

        Column col10 = new Column("OwnerResource", "RESOURCENAME", "AssociatedTo");
        col10 = col10.maximum();
        col10.setColumnName("RESOURCENAME");
        col10.setColumnAlias("AssociatedTo");
        col10.setTableAlias("OwnerResource");
        sqImpl.addSelectColumn(col10);

        Column col11 = new Column("DepartmentDefinition", "DEPTID");
        col11 = col11.maximum();
        col11.setColumnName("DEPTID");
        col11.setTableAlias("DepartmentDefinition");
        sqImpl.addSelectColumn(col11);

        Column col12 = new Column("DepartmentDefinition", "DEPTNAME", "Department");
        col12 = col12.maximum();
        col12.setColumnName("DEPTNAME");
        col12.setColumnAlias("Department");
        col12.setTableAlias("DepartmentDefinition");
        sqImpl.addSelectColumn(col12);

        Column col13 = new Column("AaaUser", "USER_ID", "AllocatedTo");
        col13 = col13.maximum();
        col13.setColumnName("USER_ID");
        col13.setColumnAlias("AllocatedTo");
        col13.setTableAlias("AaaUser");
        sqImpl.addSelectColumn(col13);

        Column col14 = new Column("AaaUser", "FIRST_NAME", "User");
        col14 = col14.maximum();
        col14.setColumnName("FIRST_NAME");
        col14.setColumnAlias("User");
        col14.setTableAlias("AaaUser");
        sqImpl.addSelectColumn(col14);

        Column col15 = new Column("ResourceState", "DISPLAYSTATE", "AssetState");
        col15 = col15.maximum();
        col15.setColumnName("DISPLAYSTATE");
        col15.setColumnAlias("AssetState");
        col15.setTableAlias("ResourceState");
        sqImpl.addSelectColumn(col15);

        Column col151 = new Column("Resources", "BARCODE", "Barcode");
        col151 = col151.maximum();
        col151.setColumnName("BARCODE");
        col151.setColumnAlias("Barcode");
        col151.setTableAlias("Resources");
        sqImpl.addSelectColumn(col151);

        // ORG_ID and NAME come from the AaaOrganization row joined on SiteDefinition.SITEID, so
        // they describe the site of the owner's department.
        Column col16 = new Column("AaaOrganization", "ORG_ID");
        col16 = col16.maximum();
        col16.setColumnName("ORG_ID");
        col16.setTableAlias("AaaOrganization");
        sqImpl.addSelectColumn(col16);


        Column col17 = new Column("AaaOrganization", "NAME", "Site");
        col17 = col17.maximum();
        col17.setColumnName("NAME");
        col17.setColumnAlias("Site");
        col17.setTableAlias("AaaOrganization");
        sqImpl.addSelectColumn(col17);

        Column col18 = new Column("RegionDefinition", "REGIONNAME", "Region");
        col18 = col18.maximum();
        col18.setColumnName("REGIONNAME");
        col18.setColumnAlias("Region");
        col18.setTableAlias("RegionDefinition");
        sqImpl.addSelectColumn(col18);

        // ContractDetails is not part of getWSBaseQuery. Its join is added further down in this
        // method, so the column and the join are both on the query before it is returned.
        Column col19 = new Column("ContractDetails", "CDID");
        col19 = col19.maximum();
        col19.setColumnName("CDID");
        col19.setTableAlias("ContractDetails");
        sqImpl.addSelectColumn(col19);

        Column col20 = new Column("ContractDetails", "CONTRACTID");
        col20 = col20.maximum();
        col20.setColumnName("CONTRACTID");
        col20.setTableAlias("ContractDetails");
        sqImpl.addSelectColumn(col20);

        // Twenty user-defined columns from Workstation_Fields (twelve text, four numeric, four
        // date) follow the same MAX and rename pattern as the columns above. Workstation_Fields is
        // joined on WORKSTATIONID in getWSBaseQuery.
        Column u1 = new Column("Workstation_Fields", "UDF_CHAR1");
        u1 = u1.maximum();
        u1.setColumnName("UDF_CHAR1");
        u1.setTableAlias("Workstation_Fields");
        Column u2 = new Column("Workstation_Fields", "UDF_CHAR2");
        u2 = u2.maximum();
        u2.setColumnName("UDF_CHAR2");
        u2.setTableAlias("Workstation_Fields");
        Column u3 = new Column("Workstation_Fields", "UDF_CHAR3");
        u3 = u3.maximum();
        u3.setColumnName("UDF_CHAR3");
        u3.setTableAlias("Workstation_Fields");
        Column u4 = new Column("Workstation_Fields", "UDF_CHAR4");
        u4 = u4.maximum();
        u4.setColumnName("UDF_CHAR4");
        u4.setTableAlias("Workstation_Fields");
        Column u5 = new Column("Workstation_Fields", "UDF_CHAR5");
        u5 = u5.maximum();
        u5.setColumnName("UDF_CHAR5");
        u5.setTableAlias("Workstation_Fields");
        Column u6 = new Column("Workstation_Fields", "UDF_CHAR6");
        u6 = u6.maximum();
        u6.setColumnName("UDF_CHAR6");
        u6.setTableAlias("Workstation_Fields");
        Column u7 = new Column("Workstation_Fields", "UDF_CHAR7");
        u7 = u7.maximum();
        u7.setColumnName("UDF_CHAR7");
        u7.setTableAlias("Workstation_Fields");
        Column u8 = new Column("Workstation_Fields", "UDF_CHAR8");
        u8 = u8.maximum();
        u8.setColumnName("UDF_CHAR8");
        u8.setTableAlias("Workstation_Fields");
        Column u9 = new Column("Workstation_Fields", "UDF_CHAR9");
        u9 = u9.maximum();
        u9.setColumnName("UDF_CHAR9");
        u9.setTableAlias("Workstation_Fields");
        Column u10 = new Column("Workstation_Fields", "UDF_CHAR10");
        u10 = u10.maximum();
        u10.setColumnName("UDF_CHAR10");
        u10.setTableAlias("Workstation_Fields");
        Column u11 = new Column("Workstation_Fields", "UDF_CHAR11");
        u11 = u11.maximum();
        u11.setColumnName("UDF_CHAR11");
        u11.setTableAlias("Workstation_Fields");
        Column u12 = new Column("Workstation_Fields", "UDF_CHAR12");
        u12 = u12.maximum();
        u12.setColumnName("UDF_CHAR12");
        u12.setTableAlias("Workstation_Fields");
        Column u13 = new Column("Workstation_Fields", "UDF_LONG1");
        u13 = u13.maximum();
        u13.setColumnName("UDF_LONG1");
        u13.setTableAlias("Workstation_Fields");
        Column u14 = new Column("Workstation_Fields", "UDF_LONG2");
        u14 = u14.maximum();
        u14.setColumnName("UDF_LONG2");
        u14.setTableAlias("Workstation_Fields");
        Column u15 = new Column("Workstation_Fields", "UDF_LONG3");
        u15 = u15.maximum();
        u15.setColumnName("UDF_LONG3");
        u15.setTableAlias("Workstation_Fields");
        Column u16 = new Column("Workstation_Fields", "UDF_LONG4");
        u16 = u16.maximum();
        u16.setColumnName("UDF_LONG4");
        u16.setTableAlias("Workstation_Fields");
        Column u17 = new Column("Workstation_Fields", "UDF_DATE1");
        u17 = u17.maximum();
        u17.setColumnName("UDF_DATE1");
        u17.setTableAlias("Workstation_Fields");
        Column u18 = new Column("Workstation_Fields", "UDF_DATE2");
        u18 = u18.maximum();
        u18.setColumnName("UDF_DATE2");
        u18.setTableAlias("Workstation_Fields");
        Column u19 = new Column("Workstation_Fields", "UDF_DATE3");
        u19 = u19.maximum();
        u19.setColumnName("UDF_DATE3");
        u19.setTableAlias("Workstation_Fields");
        Column u20 = new Column("Workstation_Fields", "UDF_DATE4");
        u20 = u20.maximum();
        u20.setColumnName("UDF_DATE4");
        u20.setTableAlias("Workstation_Fields");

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
        
        String[] baseTableColumns = {"WORKSTATIONID"};
        String[] refTableColumns = {"RESOURCEID"};
        // Contracts and leases are matched from SystemInfo.WORKSTATIONID to their RESOURCEID, the
        // same id sharing that the Resources join in the base query uses.
        Join join1 = new Join(tableName, "ContractDetails", baseTableColumns, refTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join1);
        
        Column col21 = new Column("ResourceLease", "RESOURCEID");
        col21 = col21.maximum();
        col21.setColumnName("RESOURCEID");
        sqImpl.addSelectColumn(col21);
        
        refTableColumns= new String[] {"RESOURCEID"};
        Join join2 = new Join(tableName, "ResourceLease", baseTableColumns, refTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);
        
        // Sorts on SystemInfo.WORKSTATIONNAME through a new Column carrying the Workstation alias,
        // which the MAX column above carries as well.
        sqImpl.addSortColumn(new SortColumn(new Column("SystemInfo", "WORKSTATIONNAME", "Workstation"), true));
        // Adding group by column
        List list = new ArrayList(2);
        // Grouping on the id alone is what collapses the joined rows to one per workstation.
        // Adding another column here would split a workstation into several rows.
        list.add(new Column(tableName, "WORKSTATIONID"));
        GroupByClause gbc = new GroupByClause(list);
        sqImpl.setGroupByClause(gbc);
        return sqImpl;
    }

    /**
     * Lists raw meter rows with the software and workstation names, range 25 and no grouping. Both
     * joins are LEFT, so a meter row whose software or workstation is gone still shows, with null
     * names.
     */
    private SelectQuery getSWMeterSelectQuery() throws Exception {
        String tableName = "SWMeter";
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        setRange(sqImpl);

        sqImpl.addSelectColumn(new Column(tableName, "SWMETERID"));
        sqImpl.addSelectColumn(new Column("SoftwareList", "SOFTWARENAME", "Software"));
        sqImpl.addSelectColumn(new Column("SystemInfo", "WORKSTATIONNAME", "Workstation"));
        sqImpl.addSelectColumn(new Column(tableName, "SWMETER", "Usage_in_millis"));

        String[] baseTableColumns = { "SOFTWAREID" };
        Join join1 = new Join(tableName, "SoftwareList", baseTableColumns, baseTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join1);

        baseTableColumns = new String[] { "WORKSTATIONID" };
        Join join2 = new Join(tableName, "SystemInfo", baseTableColumns, baseTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);

        return sqImpl;
    }

    /**
     * Lists domains sorted by name, range 25, with the domain controller and login name. Both
     * joins are LEFT, so a domain with no directory or login row still lists.
     */
    private SelectQuery getDomainSelectQuery() throws Exception {
        String tableName = "DomainInfo";
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        setRange(sqImpl);

        SortColumn sc = new SortColumn(new Column("DomainInfo", "DOMAINNAME"), true);
        sqImpl.addSortColumn(sc);

        sqImpl.addSelectColumn(new Column(tableName, "DOMAINID"));
        sqImpl.addSelectColumn(new Column(tableName, "DOMAINNAME", "DomainName"));
        sqImpl.addSelectColumn(new Column("SDActiveDirectoryInfo", "SERVER_NAME", "DomainController"));
        sqImpl.addSelectColumn(new Column(tableName, "COMMENTS", "Comments"));
        sqImpl.addSelectColumn(new Column("DomainInfo", "ISPUBLIC", "Is_Public"));
        sqImpl.addSelectColumn(new Column(tableName, "DISCOVERYSTATUS", "Discovery_Status"));
        sqImpl.addSelectColumn(new Column("DomainLoginInfo", "DOMAINLOGINNAME", "Login_Name"));

        String[] baseColumns = { "DOMAINID" };
        String[] referencedColumns = { "DOMAIN_ID" };
        // DomainInfo.DOMAINID is matched to SDActiveDirectoryInfo.DOMAIN_ID, but to
        // DomainLoginInfo.DOMAINID, so baseColumns serves as the base column list for both joins.
        Join join1 = new Join(tableName, "SDActiveDirectoryInfo", baseColumns, referencedColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join1);
        Join join2 = new Join(tableName, "DomainLoginInfo", baseColumns, baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);

        return sqImpl;
    }

    /**
     * Lists discovery configurations (network address, IP range, scan flag, status, description)
     * with the network login name from a LEFT join on NETWORKID, range 25.
     */
    private SelectQuery getNetworkSelectQuery() throws Exception {
        String tableName = "DiscoveryConfiguration";
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        String[] baseColumns = { "NETWORKID" };
        Join join1 = new Join(tableName, "NetworkLoginInfo", baseColumns, baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join1);

        setRange(sqImpl);

        sqImpl.addSelectColumn(new Column(tableName, "NETWORKID"));
        sqImpl.addSelectColumn(new Column(tableName, "NETWORKADDRESS", "Network_Address"));
        sqImpl.addSelectColumn(new Column(tableName, "FROMIPADDRESS"));
        sqImpl.addSelectColumn(new Column(tableName, "TOIPADDRESS"));
        sqImpl.addSelectColumn(new Column(tableName, "ISRANGESCAN"));
        sqImpl.addSelectColumn(new Column(tableName, "DISCOVERYSTATUS", "Discovery_Status"));
        sqImpl.addSelectColumn(new Column(tableName, "DESCRIPTION", "Comments"));
        sqImpl.addSelectColumn(new Column("NetworkLoginInfo", "NETWORKLOGINNAME", "Login_Name"));

        return sqImpl;
    }

    /**
     * Works in two steps. It first reads every SoftwareInfo row of swId through the persistence
     * remote and collects their WORKSTATIONID values. It then builds a query listing license
     * resources of that software whose association target is one of those workstations. Example:
     * swId 12 installed on workstations 101 and 102 gives SOFTWAREID = 12 AND ASSTTORESOURCEID IN
     * (101, 102). No range is set here.
     */
    public SelectQuery getSelectQueryForSWLicense(Long swId) throws Exception {
        Criteria criteria = new Criteria(new Column("SoftwareInfo", "SOFTWAREID"), swId, QueryConstants.EQUAL);
        DataObject swInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareInfo", criteria);
        List wsIdList = new ArrayList();
        // When the fetched object has no SoftwareInfo table, the id list stays empty, and that
        // empty array is what goes into the IN criterion below.
        if (swInfoDO.containsTable("SoftwareInfo")) {
            long count = swInfoDO.size("SoftwareInfo");
            Iterator rows = swInfoDO.getRows("SoftwareInfo");
            while (rows.hasNext()) {
                Row swInfoRow = (Row) rows.next();
                Long wsId = (Long) swInfoRow.get("WORKSTATIONID");
                wsIdList.add(wsId);
            }
        }
        SelectQuery sq = new SelectQueryImpl(new Table("ComponentDefinitionSoftware"));

        String[] componentId = { "COMPONENTID" };
        Join j_resource = new Join("ComponentDefinitionSoftware", "Resources", componentId, componentId, Join.LEFT_JOIN);
        sq.addJoin(j_resource);

        String[] resourceId = { "RESOURCEID" };
        // These four joins are INNER rather than LEFT. A resource without a SoftwareLicenses row,
        // an owner or an association is dropped, so only licenses assigned to some resource
        // appear.
        Join j1 = new Join("Resources", "SoftwareLicenses", resourceId, resourceId, Join.INNER_JOIN);
        sq.addJoin(j1);

        Join j9 = new Join("Resources", "ResourceOwner", resourceId, resourceId, Join.INNER_JOIN);
        sq.addJoin(j9);
        String[] baseColumns = { "RESOURCEOWNERID" };
        Join j_resourceOwner = new Join("ResourceOwner", "ResourceAssociation", baseColumns, baseColumns, Join.INNER_JOIN);
        sq.addJoin(j_resourceOwner);

        String[] asstToResourceId = { "ASSTTORESOURCEID" };
        // Resources is joined again under the alias OwnerResource as the association target, and
        // its RESOURCEID and RESOURCENAME are returned as WORKSTATIONID and WORKSTATIONNAME.
        Join resourceJoin = new Join("ResourceAssociation", "Resources", asstToResourceId, resourceId, "ResourceAssociation", "OwnerResource", Join.INNER_JOIN);
        sq.addJoin(resourceJoin);

        Criteria c1 = new Criteria(new Column("ComponentDefinitionSoftware", "SOFTWAREID"), swId, QueryConstants.EQUAL);
        c1 = c1.and(new Criteria(new Column("ResourceAssociation", "ASSTTORESOURCEID"), wsIdList.toArray(), QueryConstants.IN));
        sq.addSelectColumn(new Column("Resources", "RESOURCEID", "RESOURCEID"));
        sq.addSelectColumn(new Column("Resources", "RESOURCENAME", "RESOURCENAME"));
        sq.addSelectColumn(new Column("OwnerResource", "RESOURCEID", "WORKSTATIONID"));
        sq.addSelectColumn(new Column("OwnerResource", "RESOURCENAME", "WORKSTATIONNAME"));
        sq.addSelectColumn(new Column("SoftwareInfo", "SOFTWAREINFOID"));
        baseColumns = new String[] { "RESOURCEID" };
        String[] swInfoColumns = { "WORKSTATIONID" };
        // OwnerResource.RESOURCEID is matched to SoftwareInfo.WORKSTATIONID, carrying the rule
        // that a workstation shares its id with its resource over to installations. Usage and key
        // details then hang off SoftwareInfo by SOFTWAREINFOID.
        Join j10 = new Join("OwnerResource", "SoftwareInfo", baseColumns, swInfoColumns, Join.LEFT_JOIN);
        sq.addJoin(j10);

        sq.addSelectColumn(new Column("WmiSWUsageInfo", "SOFTWAREINFOID", "Usage_ID"));
        sq.addSelectColumn(new Column("WmiSWUsageInfo", "SOFTWAREUSAGE", "Software_Usage"));
        sq.addSelectColumn(new Column("SWInstallationKeyInfo", "SOFTWAREINFOID", "Key_ID"));
        sq.addSelectColumn(new Column("SWInstallationKeyInfo", "PRODUCTID", "Software_ID"));
        sq.addSelectColumn(new Column("SWInstallationKeyInfo", "PRODUCTKEY", "Software_Key"));

        baseColumns = new String[] { "SOFTWAREINFOID" };
        Join j11 = new Join("SoftwareInfo", "WmiSWUsageInfo", baseColumns, baseColumns, Join.LEFT_JOIN);
        sq.addJoin(j11);

        Join j12 = new Join("SoftwareInfo", "SWInstallationKeyInfo", baseColumns, baseColumns, Join.LEFT_JOIN);
        sq.addJoin(j12);
        
        sq.setCriteria(c1);
        System.out.println("queryyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy "+sq);
        logger.log(Level.FINE, "SelectQuery to fetch authorized sw installations : {0}", sq);
        return sq;
    }

    /**
     * Runs getAllLicensesForSoftware through getCVModel; no range is set on that query.
     */
    public CVTableModel getAllLicensesForSoftwareModel(Long softwareId) throws Exception {
        SelectQuery sq = getAllLicensesForSoftware(softwareId);
        return getCVModel(sq);
    }

    /**
     * Gives one row per license resource of a software, or of every software when softwareId is
     * null. Rows are grouped by SoftwareLicenses.RESOURCEID with MAX over the other columns, and
     * Installed counts the distinct SoftwareInfo rows bound to that license.
     */
    public SelectQuery getAllLicensesForSoftware(Long softwareId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("ComponentDefinitionSoftware"));

        String[] componentId = { "COMPONENTID" };
        Join j_resource = new Join("ComponentDefinitionSoftware", "Resources", componentId, componentId, Join.LEFT_JOIN);
        sq.addJoin(j_resource);

        String[] resourceId = { "RESOURCEID" };
        // INNER, so only resources that have a SoftwareLicenses row are kept.
        Join j1 = new Join("Resources", "SoftwareLicenses", resourceId, resourceId, Join.INNER_JOIN);
        sq.addJoin(j1);

        String[] licenseId = { "LICENSEID" };
        // SoftwareInfo.LICENSEID is matched to the license's RESOURCEID, so each installation
        // points at the license it uses. Example: license resource 300 referenced by three
        // SoftwareInfo rows gives Installed 3, and one referenced by none gives 0 through the LEFT
        // join.
        Join j_swInfo = new Join("SoftwareLicenses", "SoftwareInfo", resourceId, licenseId, Join.LEFT_JOIN);
        sq.addJoin(j_swInfo);

        String[] sId = { "SOFTWAREID" };
        Join j_swList = new Join("ComponentDefinitionSoftware", "SoftwareList", sId, sId, Join.LEFT_JOIN);
        sq.addJoin(j_swList);

        if (softwareId != null) {
            Criteria c = new Criteria(new Column("ComponentDefinitionSoftware", "SOFTWAREID"), softwareId, QueryConstants.EQUAL);
            sq.setCriteria(c);
        }

        Column col1 = new Column("Resources", "RESOURCEID", "ASSETID");
        col1 = col1.maximum();
        col1.setColumnName("RESOURCEID");
        col1.setColumnAlias("ASSETID");
        col1.setTableAlias("Resources");
        sq.addSelectColumn(col1);

        Column col2 = new Column("Resources", "RESOURCENAME", "AssetName");
        col2 = col2.maximum();
        col2.setColumnName("RESOURCENAME");
        col2.setColumnAlias("AssetName");
        col2.setTableAlias("Resources");
        sq.addSelectColumn(col2);

        Column col3 = new Column("SoftwareLicenses", "LICENSETYPE", "LicenseType");
        col3 = col3.maximum();
        col3.setColumnName("LICENSETYPE");
        col3.setColumnAlias("LicenseType");
        col3.setTableAlias("SoftwareLicenses");
        sq.addSelectColumn(col3);

        Column col4 = new Column("SoftwareLicenses", "LICENSEKEY", "LicenseKey");
        col4 = col4.maximum();
        col4.setColumnName("LICENSEKEY");
        col4.setColumnAlias("LicenseKey");
        col4.setTableAlias("SoftwareLicenses");
        sq.addSelectColumn(col4);

        Column col5 = new Column("SoftwareLicenses", "PRODUCTID", "ProductID");
        col5 = col5.maximum();
        col5.setColumnName("PRODUCTID");
        col5.setColumnAlias("ProductID");
        col5.setTableAlias("SoftwareLicenses");
        sq.addSelectColumn(col5);

        Column col6 = new Column("SoftwareLicenses", "INSTALLATIONSCOUNT", "InstallationsAllowed");
        col6 = col6.maximum();
        col6.setColumnName("INSTALLATIONSCOUNT");
        col6.setColumnAlias("InstallationsAllowed");
        col6.setTableAlias("SoftwareLicenses");
        sq.addSelectColumn(col6);

        Column col7 = new Column("SoftwareList", "SOFTWARENAME", "SoftwareName");
        col7 = col7.maximum();
        col7.setColumnName("SOFTWARENAME");
        col7.setColumnAlias("SoftwareName");
        col7.setTableAlias("SoftwareList");
        sq.addSelectColumn(col7);

        Column col8 = new Column("SoftwareList", "SOFTWAREID", "SOFTWAREID");
        col8 = col8.maximum();
        col8.setColumnName("SOFTWAREID");
        col8.setColumnAlias("SOFTWAREID");
        col8.setTableAlias("SoftwareList");
        sq.addSelectColumn(col8);

        Column col9 = new Column("SoftwareInfo", "SOFTWAREINFOID");
        col9 = col9.maximum();
        col9.setColumnName("SOFTWAREINFOID");
        col9.setTableAlias("SoftwareInfo");
        sq.addSelectColumn(col9);

        Column col = new Column("SoftwareInfo", "SOFTWAREINFOID");
        col = col.distinct();
        col = col.count();
        col.setColumnName("Installed");
        sq.addSelectColumn(col);

        // Adding group by column
        List list = new ArrayList(2);
        list.add(new Column("SoftwareLicenses", "RESOURCEID"));
        GroupByClause gbc = new GroupByClause(list);
        sq.setGroupByClause(gbc);

        logger.log(Level.FINE, "SelectQuery to fetch component name : {0}", sq);
        return sq;
    }

    /**
     * Lists workstations with their owner's name and email, joined to their installations, range
     * 25. With swId set, only workstations that have that software installed match, once per
     * matching SoftwareInfo row. With swId null no criteria are set, and every installation row
     * yields a line.
     */
    public SelectQuery getSelectQueryForSW(Long swId) throws Exception {
        String tableName = "SystemInfo";
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        setRange(sqImpl);
        
        String[] workStationId = { "WORKSTATIONID" };
        //select columns
        sqImpl.addSelectColumn(new Column(tableName, "WORKSTATIONID"));
        sqImpl.addSelectColumn(new Column(tableName, "WORKSTATIONNAME", "Workstation"));
        sqImpl.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sqImpl.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "Workstation_Owner"));
        sqImpl.addSelectColumn(new Column("AaaContactInfo", "CONTACTINFO_ID"));
        sqImpl.addSelectColumn(new Column("AaaContactInfo", "EMAILID", "Email"));

        //select columns end
        //addjoin SystemInfo and SoftwareInfo
        String[] baseColumns = { "WORKSTATIONID" };
        Join j3 = new Join(tableName, "SoftwareInfo", workStationId,baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j3);

        baseColumns = new String[] { "SOFTWAREID" };
        Join j4 = new Join("SoftwareInfo", "SoftwareList", baseColumns, baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j4);
        //addjoin SystemInfo and User
        String[] resourceId = {"RESOURCEID"};
        Join resourceJoin = new Join("SystemInfo", "Resources", workStationId, resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(resourceJoin);
        String[] assetOwnerId = {"RESOURCEOWNERID"};
        Join j6 = new Join("Resources", "ResourceOwner", resourceId,resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(j6);
        String[] userId = {"USERID"};
        Join jsduser=new Join("ResourceOwner","SDUser",userId,userId, Join.LEFT_JOIN);
        sqImpl.addJoin(jsduser);
        String[] aaaUserId = { "USER_ID" };
        Join j7 = new Join("SDUser", "AaaUser", userId,aaaUserId, Join.LEFT_JOIN);
        sqImpl.addJoin(j7);
        //addjoin User and ContactInfo
        baseColumns = new String[] { "USER_ID" };
        Join j7a = new Join("AaaUser", "AaaUserContactInfo", baseColumns, baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j7a);

        baseColumns = new String[] { "CONTACTINFO_ID" };
        Join j8 = new Join("AaaUserContactInfo", "AaaContactInfo", baseColumns, baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j8);
        if (swId != null) {
            Criteria c = new Criteria(new Column("SoftwareList", "SOFTWAREID"), swId, QueryConstants.EQUAL);
            sqImpl.setCriteria(c);
        }
        return sqImpl;
    }

    /**
     * Returns a query rather than a model: the software installed on workstation wsId with its
     * type, category, usage, install date and key details, one row per SoftwareInfo row. No range
     * is set.
     */
    public SelectQuery getSWCVModel(Long wsId, Long swTypeId ,String searchStr) throws Exception {
        String tableName = "SoftwareInfo";
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table(tableName));
        sqImpl.addSelectColumn(new Column(tableName, "SOFTWAREINFOID"));
        sqImpl.addSelectColumn(new Column("SoftwareList", "SOFTWAREID"));
        sqImpl.addSelectColumn(new Column("SoftwareList", "SOFTWARENAME", "Software_Name"));
        sqImpl.addSelectColumn(new Column(tableName, "LOCATION", "Location"));
        sqImpl.addSelectColumn(new Column("SoftwareType", "SOFTWARETYPEID"));
        sqImpl.addSelectColumn(new Column("SoftwareType", "SOFTWARETYPE", "Software_Type"));
        sqImpl.addSelectColumn(new Column("SoftwareList", "CURRENTLYMETERED"));

        sqImpl.addSelectColumn(new Column("SoftwareCategory", "SOFTWARECATEGORYID"));
        sqImpl.addSelectColumn(new Column("SoftwareCategory", "SOFTWARECATEGORY", "Software_Category"));

        // Installations
        sqImpl.addSelectColumn(new Column("WmiSWUsageInfo", "SOFTWAREINFOID", "Usage_ID"));
        sqImpl.addSelectColumn(new Column("WmiSWUsageInfo", "SOFTWAREUSAGE", "Software_Usage"));
        sqImpl.addSelectColumn(new Column("SoftwareInfo", "FILECREATEDTIME", "Installation Date"));
        // Keys
        sqImpl.addSelectColumn(new Column("SWInstallationKeyInfo", "SOFTWAREINFOID", "Key_ID"));
        sqImpl.addSelectColumn(new Column("SWInstallationKeyInfo", "PRODUCTID", "Software_ID"));
        sqImpl.addSelectColumn(new Column("SWInstallationKeyInfo", "PRODUCTKEY", "Software_Key"));

        String[] baseTableColumns = { "SOFTWAREID" };
        Join join1 = new Join(tableName, "SoftwareList", baseTableColumns, baseTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join1);

        baseTableColumns = new String[] { "SOFTWARETYPEID" };
        Join join2 = new Join("SoftwareList", "SoftwareType", baseTableColumns, baseTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);

        baseTableColumns = new String[] { "SOFTWAREINFOID" };
        Join join3 = new Join("SoftwareInfo", "WmiSWUsageInfo", baseTableColumns, baseTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join3);

        Join join4 = new Join("SoftwareInfo", "SWInstallationKeyInfo", baseTableColumns, baseTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join4);

        baseTableColumns = new String[] { "SOFTWARECATEGORYID" };
        Join join5 = new Join("SoftwareList", "SoftwareCategory", baseTableColumns, baseTableColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join5);

        Criteria c = new Criteria(new Column(tableName, "WORKSTATIONID"), wsId, QueryConstants.EQUAL);

        // searchStr takes precedence: when it is non-null, swTypeId is ignored, so the two filters
        // never combine. Example: wsId 7, type 2 and search "zip" give WORKSTATIONID = 7 AND
        // SOFTWARENAME LIKE *zip*.
        if(searchStr != null)
        {
            Criteria c1 = new Criteria(new Column("SoftwareList","SOFTWARENAME"),
                    "*"+searchStr+"*",QueryConstants.LIKE,false);
            c = c.and(c1);
        }
        else if (swTypeId != null) {
            Criteria c1 = new Criteria(new Column("SoftwareList", "SOFTWARETYPEID"), swTypeId, QueryConstants.EQUAL);
            c = c.and(c1);
        }

        sqImpl.setCriteria(c);
        logger.log(Level.FINE, "Select query for fetching SW details : {0}", sqImpl);
        return sqImpl;
    }

    /**
     * Returns the meter rows of the given workstations, with range 25 from getSWMeterSelectQuery.
     * A null wsList leaves the query unfiltered. Each element must be a Long, and the ids are
     * ORed: [3, 8] gives WORKSTATIONID = 3 OR WORKSTATIONID = 8.
     */
    public CVTableModel getSWMeterCVModel(List wsList) throws Exception {
        SelectQuery sqImpl = getSWMeterSelectQuery();
        Criteria c = null;
        if (wsList != null) {
            int length = wsList.size();
            Column column = new Column("SWMeter", "WORKSTATIONID");
            for (int i = 0; i < length; i++) {
                Long wsId = (Long) wsList.get(i);
                Criteria c1 = new Criteria(column, wsId, QueryConstants.EQUAL);
                if (c == null) {
                    c = c1;
                } else {
                    c = c.or(c1);
                }
            }
            // Reached with c still null when wsList is empty.
            sqImpl.setCriteria(c);
        }
        logger.log(Level.FINE, "Select Query for fetching SW Metering details : {0}", sqImpl);
        CVTableModel model = getCVModel(sqImpl);
        return model;
    }

    /**
     * The central runner for the view models. It wraps the query in a CustomViewRequest, gets the
     * data from the CustomViewManager that ResourcesUtil supplies, and casts the returned model to
     * CVTableModel. The query is used as handed in, so range, criteria and grouping must already
     * be set on it.
     */
    public CVTableModel getCVModel(SelectQuery sqImpl) throws Exception {
        CVTableModel model = null;
        CustomViewManager cvMgr = ResourcesUtil.getInstance().getCustomViewManager();
        ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
        logger.log(Level.FINE, "ViewData : {0} " , viewData);
        logger.log(Level.FINE, "View Datamodel : {0} ", viewData.getModel());
        model = (CVTableModel) viewData.getModel();

        return model;
    }

    /**
     * Default page size of 25, used by most list builders in this class.
     */
    public void setRange(SelectQueryImpl sqImpl) {
	    setRange(sqImpl,25);

    }

    /**
     * Replaces any range on sq with Range(1, ran); the callers here pass 25, 50 or 0.
     */
    public void setRange(SelectQuery sq,int ran) {
        Range range = new Range(1, ran);
        sq.setRange(range);
    }

    /**
     * Gives one row per component name with its asset count. Both joins are INNER, so a component
     * definition with no resource or no type is left out. Types are filtered only when
     * componentTypeId is non-null. Example: definitions A and B of type 4 with 2 and 5 resources
     * give two rows, with Asset_Count 2 and 5.
     */
    private SelectQuery getSelectQueryForGlobalAssetView(Long componentTypeId) throws Exception {
        String tableName = "ComponentDefinition";
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        setRange(sqImpl);

        sqImpl.addSelectColumn(new Column(tableName, "COMPONENTID"));
        sqImpl.addSelectColumn(new Column(tableName, "COMPONENTNAME", "Component_Name"));

        sqImpl.addSelectColumn(new Column("ComponentType", "COMPONENTTYPEID"));
        sqImpl.addSelectColumn(new Column("ComponentType", "COMPONENTTYPENAME", "Component_Type"));
        sqImpl.addSelectColumn(new Column("Resources", "RESOURCEID"));
        // Count of Assets belonging to particular component
        Column cc = new Column("Resources", "RESOURCEID");
        cc = cc.count();
        // The count is named Asset_Count, apart from the plain RESOURCEID column that is also
        // selected.
        cc.setColumnName("Asset_Count");
        logger.log(Level.FINE, "Column Name : {0}", cc.getColumnName());
        sqImpl.addSelectColumn(cc);

        String[] baseColumns = { "COMPONENTID" };
        Join j2 = new Join(tableName, "Resources", baseColumns, baseColumns, Join.INNER_JOIN);
        sqImpl.addJoin(j2);

        baseColumns = new String[] { "COMPONENTTYPEID" };
        Join j1 = new Join(tableName, "ComponentType", baseColumns, baseColumns, Join.INNER_JOIN);
        sqImpl.addJoin(j1);
        // Adding group by column
        logger.log(Level.FINE, "Going to add Group by column for selecting global asset list view");
        List list = new ArrayList(1);
        list.add(new Column(tableName, "COMPONENTNAME"));
        GroupByClause gbc = new GroupByClause(list);
        sqImpl.setGroupByClause(gbc);

        if (componentTypeId != null) {
            Criteria c = new Criteria(new Column("ComponentType", "COMPONENTTYPEID"), componentTypeId, QueryConstants.EQUAL);
            sqImpl.setCriteria(c);
        }

        return sqImpl;
    }

    /**
     * Returns, as a DataObject read through the persistence remote, the SoftwareInfo rows of every
     * software whose group parent is swId. Installations with a license recorded in LICENSEID are
     * kept when isLicensed is true, and installations without one otherwise. Example: parent 5
     * with members 5 and 6 returns the installations of both. The INNER joins drop installations
     * lacking a SystemInfo or group-member row.
     */
    public DataObject getSWInstallations(Long swId, boolean isLicensed) throws Exception {
        Table tb = new Table("SystemInfo");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        sqImpl.addSelectColumn(new Column("SoftwareInfo", "*"));

        String[] baseColumns = {"WORKSTATIONID"};
        Join join1 = new Join("SystemInfo", "SoftwareInfo", baseColumns, baseColumns, Join.INNER_JOIN);
        sqImpl.addJoin(join1);
        String[] softwareId = {"SOFTWAREID"};
        Join join_swGM = new Join("SoftwareInfo", "SoftwareGroupMember", softwareId, softwareId, Join.INNER_JOIN);
        sqImpl.addJoin(join_swGM);

        Criteria c = new Criteria(new Column("SoftwareGroupMember", "PARENTSOFTWAREID"), swId, QueryConstants.EQUAL);
        if(isLicensed){
            c = c.and(new Criteria(new Column("SoftwareInfo", "LICENSEID"), null, QueryConstants.NOT_EQUAL));
        }
        else{
            c = c.and(new Criteria(new Column("SoftwareInfo", "LICENSEID"), null, QueryConstants.EQUAL));
        }
        sqImpl.setCriteria(c);

        DataObject resultDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        return resultDO;
    }

     /* Gets the DataObject containing the SoftwareInfo rows of the given
      * software that are either licensed or unlicensed depending on the
      * given flag.
      */

    public DataObject getSWGroupMemberInstallations(Long swId, boolean isLicensed) throws Exception {
        // Unlike getSWInstallations, this matches SoftwareInfo.SOFTWAREID to swId directly, so
        // installations of other members of the same software group are not included.
        Criteria criteria = new Criteria(new Column("SoftwareInfo", "SOFTWAREID"), swId, QueryConstants.EQUAL);
        if(isLicensed){
            criteria = criteria.and(new Criteria(new Column("SoftwareInfo", "LICENSEID"), null, QueryConstants.NOT_EQUAL));
        }
        else{
            criteria = criteria.and(new Criteria(new Column("SoftwareInfo", "LICENSEID"), null, QueryConstants.EQUAL));
        }
        DataObject swInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareInfo", criteria);
        return swInfoDO;
    }

    /**
     * Gives one row per hotfix, grouped by HotFixList.HOTFIXID, with Installed counting distinct
     * SystemHotFixInfo rows. The LEFT join keeps a hotfix installed nowhere, with Installed 0,
     * while one on three machines gives 3. No range is set.
     */
    public SelectQuery getHotfixListSelectQuery() throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("HotFixList"));

        Column col1 = new Column("HotFixList", "HOTFIXID");
        col1.setColumnName("HOTFIXID");
        sq.addSelectColumn(col1);

        Column col2 = new Column("HotFixList", "HOTFIXNAME", "Hotfix");
        col2 = col2.maximum();
        col2.setColumnName("HOTFIXNAME");

        col2.setColumnAlias("Hotfix");
        col2.setTableAlias("HotFixList");
        sq.addSelectColumn(col2);

        Column col3 = new Column("HotFixList", "DESCRIPTION");
        col3 = col3.maximum();
        col3.setColumnName("DESCRIPTION");
        sq.addSelectColumn(col3);

        // SystemHotFixInfo.HOTFIXID is aliased HOTFIXID_FOR_COUNT so it does not clash with the
        // HOTFIXID column taken from HotFixList.
        Column col4 = new Column("SystemHotFixInfo", "HOTFIXID", "HOTFIXID_FOR_COUNT");
        col4 = col4.maximum();
        col4.setColumnName("HOTFIXID");
        col4.setColumnAlias("HOTFIXID_FOR_COUNT");
        col4.setTableAlias("SystemHotFixInfo");
        sq.addSelectColumn(col4);

        Column c = new Column("SystemHotFixInfo", "SYSTEMHOTFIXINFOID");
        c = c.distinct();
        c = c.count();
        c.setColumnName("Installed");
        sq.addSelectColumn(c);
        // Adding group by column
        List list = new ArrayList(2);
        list.add(new Column("HotFixList", "HOTFIXID"));
        GroupByClause gbc = new GroupByClause(list);
        sq.setGroupByClause(gbc);

        String[] baseTableColumns = { "HOTFIXID" };
        Join j2 = new Join("HotFixList", "SystemHotFixInfo", baseTableColumns, baseTableColumns, Join.LEFT_JOIN);
        sq.addJoin(j2);
        return sq;
    }

    /**
     * Lists the workstations on which hotfixId is installed (INNER join to SystemHotFixInfo), one
     * row per installation record, with owner name, OS, install date and installer.
     */
    public SelectQuery getWsListSelectQueryForHotfix(Long hotfixId) throws Exception {
        String tableName = "SystemInfo";
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        sqImpl.addSelectColumn(new Column(tableName, "WORKSTATIONID"));
        sqImpl.addSelectColumn(new Column(tableName, "WORKSTATIONNAME", "Workstation"));
        sqImpl.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sqImpl.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "FullName"));

        // Joins
        String[] baseColumns = { "WORKSTATIONID" };
        String[] derivedColumns = { "RESOURCEID" };
        // SystemInfo.WORKSTATIONID is matched directly to ResourceOwner.RESOURCEID, without
        // passing through the Resources table that other owner joins in this class use.
        Join join1 = new Join("SystemInfo", "ResourceOwner", baseColumns, derivedColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join1);
        derivedColumns = new String[] { "USERID" };
        Join join2 = new Join("ResourceOwner", "SDUser", derivedColumns, derivedColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);
        baseColumns = new String[] { "USERID" };
        derivedColumns = new String[] { "USER_ID" };
        Join join3 = new Join("SDUser", "AaaUser", baseColumns, derivedColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join3);

        baseColumns = new String[] { "USER_ID" };
        Join join4 = new Join("AaaUser", "AaaUserContactInfo", baseColumns, baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join4);
        // Operating System Join
        sqImpl.addSelectColumn(new Column("OsInfo", "OSNAME", "OS"));
        baseColumns = new String[] { "WORKSTATIONID" };
        Join j5 = new Join(tableName, "OsInfo", baseColumns, baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j5);
        // Columns needed from SystemHotFixInfo
        sqImpl.addSelectColumn(new Column("SystemHotFixInfo", "SYSTEMHOTFIXINFOID"));
        sqImpl.addSelectColumn(new Column("SystemHotFixInfo", "HOTFIXID"));
        sqImpl.addSelectColumn(new Column("SystemHotFixInfo", "INSTALLEDON", "InstalledOn"));
        sqImpl.addSelectColumn(new Column("SystemHotFixInfo", "INSTALLEDBY", "InstalledBy"));

        baseColumns = new String[] { "WORKSTATIONID" };
        Join join5 = new Join("SystemInfo", "SystemHotFixInfo", baseColumns, baseColumns, Join.INNER_JOIN);
        sqImpl.addJoin(join5);

        Criteria c = new Criteria(new Column("SystemHotFixInfo", "HOTFIXID"), hotfixId, QueryConstants.EQUAL);
        sqImpl.setCriteria(c);

        return sqImpl;
    }

    /**
     * Lists installations on workstations that do not yet have hotfixId, narrowed to one software
     * or to the software linked to the hotfix. The exclusion list comes from running
     * getWsListSelectQueryForHotfix first, so it reflects the data at the moment the query is
     * built.
     */
    public SelectQuery getSelectQueryForWsToInstallSp(Long hotfixId, Long swId) throws Exception {
        // Get the ids of the workstations on which the selected hotfix is installed; these are excluded
        // from the query below.
        SelectQueryImpl wsSqImpl = (SelectQueryImpl) getWsListSelectQueryForHotfix(hotfixId);
        DataObject wsDO = ResourcesUtil.getInstance().getPersistenceRemote().get(wsSqImpl);
        Criteria c0 = null;
        if (!wsDO.isEmpty() && wsDO.containsTable("SystemInfo")) {
            // Each workstation that has the hotfix adds one NOT_EQUAL term, and the terms are
            // ANDed: workstations 4 and 8 give WORKSTATIONID != 4 AND WORKSTATIONID != 8.
            Iterator wsItr = wsDO.get("SystemInfo", "WORKSTATIONID");
            while (wsItr.hasNext()) {
                Long wsId = (Long) wsItr.next();
                if (c0 == null) {
                    c0 = new Criteria(new Column("SystemInfo", "WORKSTATIONID"), wsId, QueryConstants.NOT_EQUAL);
                } else {
                    Criteria c1 = new Criteria(new Column("SystemInfo", "WORKSTATIONID"), wsId, QueryConstants.NOT_EQUAL);
                    c0 = c0.and(c1);
                }
            }
        } else {
            // When no workstation has the hotfix, the only term is WORKSTATIONID != -1.
            c0 = new Criteria(new Column("SystemInfo", "WORKSTATIONID"), Integer.valueOf(-1), QueryConstants.NOT_EQUAL);
        }

        String tableName = "SystemInfo";
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        sqImpl.addSelectColumn(new Column(tableName, "WORKSTATIONID"));
        sqImpl.addSelectColumn(new Column(tableName, "WORKSTATIONNAME", "Workstation"));
        sqImpl.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sqImpl.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "FullName"));

        // Joins
        String[] baseColumns = { "WORKSTATIONID" };
        String[] derivedColumns = { "RESOURCEID" };
        Join join1 = new Join("SystemInfo", "ResourceOwner", baseColumns, derivedColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join1);
        derivedColumns = new String[] { "USERID" };
        Join join2 = new Join("ResourceOwner", "SDUser", derivedColumns, derivedColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);
        baseColumns = new String[] { "USERID" };
        derivedColumns = new String[] { "USER_ID" };
        Join join3 = new Join("SDUser", "AaaUser", baseColumns, derivedColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join3);

        sqImpl.addSelectColumn(new Column("SoftwareInfo", "SOFTWAREINFOID"));
        sqImpl.addSelectColumn(new Column("SoftwareInfo", "SOFTWAREID"));
        sqImpl.addSelectColumn(new Column("SoftwareInfo", "WORKSTATIONID"));

        baseColumns = new String[] { "WORKSTATIONID" };
        // This join to SoftwareInfo is INNER, so a workstation with no installation row is not
        // listed at all.
        Join join6 = new Join("SystemInfo", "SoftwareInfo", baseColumns, baseColumns, Join.INNER_JOIN);
        sqImpl.addJoin(join6);

        sqImpl.addSelectColumn(new Column("SoftwareList", "SOFTWAREID"));
        sqImpl.addSelectColumn(new Column("SoftwareList", "SOFTWARENAME", "Software"));

        baseColumns = new String[] { "SOFTWAREID" };
        Join join10 = new Join("SoftwareInfo", "SoftwareList", baseColumns, baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join10);

        sqImpl.addSelectColumn(new Column("WmiSWUsageInfo", "SOFTWAREINFOID", "Usage_ID"));
        sqImpl.addSelectColumn(new Column("WmiSWUsageInfo", "SOFTWAREUSAGE", "Software_Usage"));

        baseColumns = new String[] { "SOFTWAREINFOID" };
        Join join7 = new Join("SoftwareInfo", "WmiSWUsageInfo", baseColumns, baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join7);

        sqImpl.addSelectColumn(new Column("SWInstallationKeyInfo", "SOFTWAREINFOID", "Product_ID"));
        sqImpl.addSelectColumn(new Column("SWInstallationKeyInfo", "PRODUCTID", "Software_ID"));
        sqImpl.addSelectColumn(new Column("SWInstallationKeyInfo", "PRODUCTKEY", "Software_Key"));

        Join join9 = new Join("SoftwareInfo", "SWInstallationKeyInfo", baseColumns, baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(join9);
        // Operating System Join
        sqImpl.addSelectColumn(new Column("OsInfo", "OSNAME", "OS"));
        baseColumns = new String[] { "WORKSTATIONID" };
        Join j10 = new Join(tableName, "OsInfo", baseColumns, baseColumns, Join.LEFT_JOIN);
        sqImpl.addJoin(j10);

        // If SW Id is passed, add the criteria to the query.
        if (swId != null) {
            Criteria c2 = new Criteria(new Column("SoftwareInfo", "SOFTWAREID"), swId, QueryConstants.EQUAL);
            if (c0 != null && c2 != null) {
                c0 = c0.and(c2);
            }
        } else {
            // Otherwise restrict to the softwares matched with the selected hotfix.
            DataObject hotfixDO = AssetUtil.getInstance().getHotfixInfo(hotfixId);
            if (hotfixDO.containsTable("SoftwareList")) {
                ArrayList swIdList = new ArrayList();
                Iterator itr = hotfixDO.get("SoftwareList", "SOFTWAREID");
                while (itr.hasNext()) {
                    Long swIdLong = (Long) itr.next();
                    swIdList.add(swIdLong);
                }
                if (swIdList.size() > 0 && c0 != null) {

                    Criteria c2 = new Criteria(new Column("SoftwareInfo", "SOFTWAREID"), swIdList.toArray(), QueryConstants.IN);
                    c0 = c0.and(c2);
                }
            }
        }
        // c0 can still be null when the hotfix lookup returned a SystemInfo table with no ids, and
        // then no criteria are set.
        if (c0 != null) {
            sqImpl.setCriteria(c0);
        }
        return sqImpl;
    }

    /**
     * Lists the hotfixes installed on wsId, each with the software the hotfix relates to and that
     * software's installations. The joins fan out from SystemHotFixInfo through HotFixList and
     * HotFixSoftwareInfo to SoftwareList, then to SoftwareInfo rows of every workstation, so the
     * criterion narrows SoftwareInfo back to wsId.
     */
    public SelectQuery getHotfixListQueryForWs(Long wsId) throws Exception {
        String tableName = "SystemHotFixInfo";
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        // Select columns
        sqImpl.addSelectColumn(new Column("SystemHotFixInfo", "SYSTEMHOTFIXINFOID"));
        sqImpl.addSelectColumn(new Column("SystemHotFixInfo", "HOTFIXID"));
        sqImpl.addSelectColumn(new Column("SystemHotFixInfo", "WORKSTATIONID"));
        sqImpl.addSelectColumn(new Column("SystemHotFixInfo", "INSTALLEDON", "InstalledOn"));
        sqImpl.addSelectColumn(new Column("SystemHotFixInfo", "INSTALLEDBY", "InstalledBy"));

        // Hotfix
        sqImpl.addSelectColumn(new Column("HotFixList", "HOTFIXID"));
        sqImpl.addSelectColumn(new Column("HotFixList", "HOTFIXNAME", "Hotfix"));

        // Hotfix software
        sqImpl.addSelectColumn(new Column("HotFixSoftwareInfo", "HOTFIXID"));
        sqImpl.addSelectColumn(new Column("HotFixSoftwareInfo", "SOFTWAREID"));

        sqImpl.addSelectColumn(new Column("SoftwareList", "SOFTWAREID"));
        sqImpl.addSelectColumn(new Column("SoftwareList", "SOFTWARENAME", "Software"));

        sqImpl.addSelectColumn(new Column("SoftwareInfo", "SOFTWAREINFOID"));
        sqImpl.addSelectColumn(new Column("SoftwareInfo", "SOFTWAREID"));
        sqImpl.addSelectColumn(new Column("SoftwareInfo", "WORKSTATIONID"));

        // Joins
        String[] base = { "HOTFIXID" };
        String[] derived = { "HOTFIXID" };
        Join j1 = new Join("SystemHotFixInfo", "HotFixList", base, derived, Join.LEFT_JOIN);
        sqImpl.addJoin(j1);

        base = new String[] { "HOTFIXID" };
        derived = new String[] { "HOTFIXID" };
        Join j2 = new Join("HotFixList", "HotFixSoftwareInfo", base, derived, Join.LEFT_JOIN);
        sqImpl.addJoin(j2);
        base = new String[] { "SOFTWAREID" };
        derived = new String[] { "SOFTWAREID" };
        Join j3 = new Join("HotFixSoftwareInfo", "SoftwareList", base, derived, Join.LEFT_JOIN);
        sqImpl.addJoin(j3);
        base = new String[] { "SOFTWAREID" };
        derived = new String[] { "SOFTWAREID" };
        Join j4 = new Join("SoftwareList", "SoftwareInfo", base, derived, Join.LEFT_JOIN);
        sqImpl.addJoin(j4);

        // Criteria
        Criteria c = new Criteria(new Column("SystemHotFixInfo", "WORKSTATIONID"), wsId, QueryConstants.EQUAL);
        // The OR with a null SoftwareInfo.WORKSTATIONID keeps rows where the LEFT joins found no
        // installation, such as a hotfix that lists no software. Example: hotfix H on workstation
        // 7 for software S installed on 7 and 9 keeps only the row for the install on 7.
        Criteria c0 = new Criteria(new Column("SoftwareInfo", "WORKSTATIONID"), wsId, QueryConstants.EQUAL);
        Criteria c1 = new Criteria(new Column("SoftwareInfo", "WORKSTATIONID"), null, QueryConstants.EQUAL);
        c0 = c0.or(c1);
        c = c.and(c0);
        sqImpl.setCriteria(c);
        return sqImpl;
    }
    
    /**
     * Returns router details for the caller's criteria: every column of the router, its resource,
     * interfaces, extension tables and network tables. All joins are LEFT and the criteria is used
     * as given. There is no range or grouping, so a router with several interfaces yields several
     * rows.
     */
    public SelectQuery getRouterSelectQuery(Criteria criteria) throws Exception{
        SelectQueryImpl sql = new SelectQueryImpl(new Table("Router"));
        
        //Router to Resources
        String[] resourceId = {"RESOURCEID"};
        Join resourceTypeJoin = new Join("Router","Resources",resourceId,resourceId,Join.LEFT_JOIN);
        sql.addJoin(resourceTypeJoin);
        //Router to RouterInterfaces
        Join routerInterfacesJoin = new Join("Router","RouterInterfaces",resourceId,resourceId,Join.LEFT_JOIN);
        sql.addJoin(routerInterfacesJoin);
        //Router to ExtendedRouter
        Join extendedRouterJoin = new Join("Router","ExtendedRouter",resourceId,resourceId, Join.LEFT_JOIN);
        sql.addJoin(extendedRouterJoin);
        //Router to CiscoRouter
        Join ciscoRouterJoin = new Join("Router","CiscoRouter",resourceId,resourceId,Join.LEFT_JOIN);
        sql.addJoin(ciscoRouterJoin);
        
        //Resources to network details
        String[] workstationId = {"WORKSTATIONID"};
        // The network tables are keyed by workstation id, so Resources.RESOURCEID is matched to
        // their WORKSTATIONID, as for workstations elsewhere in this class.
        Join networkInfoJoin = new Join("Resources","NetworkInfo",resourceId,workstationId,Join.LEFT_JOIN);
        sql.addJoin(networkInfoJoin);
        Join workstationLoginInfoJoin = new Join("Resources","WorkstationLoginInfo",resourceId,workstationId,Join.LEFT_JOIN);
        sql.addJoin(workstationLoginInfoJoin);
        Join systemInfoNetworkJoin = new Join("Resources","SystemInfoNetwork",resourceId,workstationId,Join.LEFT_JOIN);
        sql.addJoin(systemInfoNetworkJoin);
        
        sql.setCriteria(criteria);
        
        sql.addSelectColumn(new Column("Router","*"));
        sql.addSelectColumn(new Column("Resources","*"));
        sql.addSelectColumn(new Column("RouterInterfaces","*"));
        sql.addSelectColumn(new Column("ExtendedRouter","*"));
        sql.addSelectColumn(new Column("CiscoRouter","*"));
        sql.addSelectColumn(new Column("NetworkInfo","*"));
        sql.addSelectColumn(new Column("WorkstationLoginInfo","*"));
        sql.addSelectColumn(new Column("SystemInfoNetwork","*"));
        
        return sql;
    }
    
    /**
     * Same shape as getRouterSelectQuery, for switches: ports, the extended and content switch
     * tables, network tables and vendor-specific tables, all joined LEFT, with the caller's
     * criteria and no range or grouping.
     */
    public SelectQuery getSwitchSelectQuery(Criteria criteria) throws Exception{
        SelectQueryImpl sql = new SelectQueryImpl(new Table("Switch"));
        
        //Switch to Resources
        String[] resourceId = {"RESOURCEID"};
        Join switchJoin = new Join("Switch","Resources",resourceId,resourceId, Join.LEFT_JOIN);
        sql.addJoin(switchJoin);
        //Switch to SwitchPorts
        Join switchPortJoin = new Join("Switch","SwitchPort",resourceId,resourceId,Join.LEFT_JOIN);
        sql.addJoin(switchPortJoin);
        
        //Switch to ExtendedSwitch
        Join extendedSwitchJoin = new Join("Switch","ExtendedSwitch",resourceId,resourceId,Join.LEFT_JOIN);
        sql.addJoin(extendedSwitchJoin);
        //ExtendedSwitch to CiscoSwitch
        Join ciscoSwitchJoin = new Join("ExtendedSwitch","CiscoSwitch",resourceId,resourceId,Join.LEFT_JOIN);
        sql.addJoin(ciscoSwitchJoin);
        
        //Switch to ContentSwitch
        Join contentSwitchJoin = new Join("Switch","ContentSwitch",resourceId,resourceId,Join.LEFT_JOIN);
        sql.addJoin(contentSwitchJoin);
        //ContentSwitch to CiscoContentSwitch
        Join ciscoContentSwitchJoin = new Join("ContentSwitch","CiscoContentSwitch",resourceId,resourceId,Join.LEFT_JOIN);
        sql.addJoin(ciscoContentSwitchJoin);
        
        //Resources to network details
        String[] workstationId = {"WORKSTATIONID"};
        Join networkInfoJoin = new Join("Resources","NetworkInfo",resourceId,workstationId,Join.LEFT_JOIN);
        sql.addJoin(networkInfoJoin);
        Join workstationLoginInfoJoin = new Join("Resources","WorkstationLoginInfo",resourceId,workstationId,Join.LEFT_JOIN);
        sql.addJoin(workstationLoginInfoJoin);
        Join systemInfoNetworkJoin = new Join("Resources","SystemInfoNetwork",resourceId,workstationId,Join.LEFT_JOIN);
        sql.addJoin(systemInfoNetworkJoin);
        
        //Model Specific JOINS
        //Nortel
        Join nortelPassportSwitchJoin = new Join("ExtendedSwitch","NortelPassportSwitch",resourceId,resourceId, Join.LEFT_JOIN);
        sql.addJoin(nortelPassportSwitchJoin);
        Join nortelBaystackSwitchJoin = new Join("ExtendedSwitch","NortelBayStackSwitch",resourceId,resourceId, Join.LEFT_JOIN);
        sql.addJoin(nortelBaystackSwitchJoin);
        //HP Switches
        Join hpSwitchJoin = new Join("ExtendedSwitch","HPSwitch",resourceId,resourceId,Join.LEFT_JOIN);
        sql.addJoin(hpSwitchJoin);
        //FoundrySwitch
        Join foundrySwitchJoin = new Join("ExtendedSwitch","FoundrySwitch",resourceId,resourceId,Join.LEFT_JOIN);
        sql.addJoin(foundrySwitchJoin);
        //3COM Switch
        Join threeComSwitchJoin = new Join("ExtendedSwitch","ThreeComSwitch",resourceId,resourceId,Join.LEFT_JOIN);
        sql.addJoin(threeComSwitchJoin);
        //D-Link Switch
        Join dlinkSwitchJoin = new Join("ExtendedSwitch","DLinkSwitch",resourceId,resourceId,Join.LEFT_JOIN);
        sql.addJoin(dlinkSwitchJoin);
        
        sql.setCriteria(criteria);
        
        sql.addSelectColumn(new Column("Switch","*"));
        sql.addSelectColumn(new Column("SwitchPort","*"));
        sql.addSelectColumn(new Column("NetworkInfo","*"));
        sql.addSelectColumn(new Column("ExtendedSwitch","*"));
        sql.addSelectColumn(new Column("CiscoSwitch","*"));
        sql.addSelectColumn(new Column("ContentSwitch","*"));
        sql.addSelectColumn(new Column("CiscoContentSwitch","*"));
        sql.addSelectColumn(new Column("WorkstationLoginInfo","*"));
        sql.addSelectColumn(new Column("SystemInfoNetwork","*"));
        //Model Specific Columns
        sql.addSelectColumn(new Column("NortelPassportSwitch","*"));
        sql.addSelectColumn(new Column("NortelBayStackSwitch","*"));
        sql.addSelectColumn(new Column("HPSwitch","*"));
        sql.addSelectColumn(new Column("FoundrySwitch","*"));
        sql.addSelectColumn(new Column("ThreeComSwitch","*"));
        sql.addSelectColumn(new Column("DLinkSwitch","*"));
        
        return sql;
    }
    
    /**
     * Returns printer details with its sub-unit tables, memory, resource and network tables for
     * the caller's criteria, all joined LEFT on RESOURCEID (network tables on WORKSTATIONID). The
     * sub-unit joins are independent of each other, so a printer with 2 input and 3 output
     * sub-units comes back as 2 × 3 = 6 rows.
     */
    public SelectQuery getPrinterSelectQuery(Criteria criteria) throws Exception{
        SelectQueryImpl sql = new SelectQueryImpl(new Table("Printer"));
        
        //Printer to Resources
        String[] resourceId = {"RESOURCEID"};
        Join printerJoin = new Join("Printer","Resources",resourceId,resourceId,Join.LEFT_JOIN);
        sql.addJoin(printerJoin);
        
        //Printer InputSubUnits Join
        Join printerInputSubUnitJoin = new Join("Printer","PrinterInputSubUnits",resourceId,resourceId,Join.LEFT_JOIN);
        sql.addJoin(printerInputSubUnitJoin);
        //Printer OutputSubUnits Join
        Join printerOutputSubUnitJoin = new Join("Printer","PrinterOutputSubUnits",resourceId,resourceId,Join.LEFT_JOIN);
        sql.addJoin(printerOutputSubUnitJoin);
        //Printer MarkerSubUnits Join
        Join printerMarkerSubUnitsJoin = new Join("Printer","PrinterMarkerSubUnits",resourceId,resourceId,Join.LEFT_JOIN);
        sql.addJoin(printerMarkerSubUnitsJoin);
        //Printer MarkerSuppSubUnits Join
        Join printerMarkerSuppSubUnitsJoin = new Join("Printer","PrinterMarkerSuppSubUnits",resourceId,resourceId,Join.LEFT_JOIN);
        sql.addJoin(printerMarkerSuppSubUnitsJoin);
        
        //Resources to network details
        String[] workstationId = {"WORKSTATIONID"};
        Join networkInfoJoin = new Join("Resources","NetworkInfo",resourceId,workstationId,Join.LEFT_JOIN);
        sql.addJoin(networkInfoJoin);
        Join workstationLoginInfoJoin = new Join("Resources","WorkstationLoginInfo",resourceId,workstationId,Join.LEFT_JOIN);
        sql.addJoin(workstationLoginInfoJoin);
        Join systemInfoNetworkJoin = new Join("Resources","SystemInfoNetwork",resourceId,workstationId,Join.LEFT_JOIN);
        sql.addJoin(systemInfoNetworkJoin);
        //Join for PrinterMemory
        Join printerMemoryJoin = new Join("Printer","PrinterMemory",resourceId,resourceId,Join.LEFT_JOIN);
        sql.addJoin(printerMemoryJoin);
        
        sql.setCriteria(criteria);
        
        sql.addSelectColumn(new Column("Printer","*"));
        sql.addSelectColumn(new Column("Resources","*"));
        sql.addSelectColumn(new Column("PrinterInputSubUnits","*"));
        sql.addSelectColumn(new Column("PrinterOutputSubUnits","*"));
        sql.addSelectColumn(new Column("PrinterMarkerSubUnits","*"));
        sql.addSelectColumn(new Column("PrinterMarkerSuppSubUnits","*"));
        sql.addSelectColumn(new Column("PrinterMemory","*"));
        sql.addSelectColumn(new Column("WorkstationLoginInfo","*"));
        sql.addSelectColumn(new Column("SystemInfoNetwork","*"));
        sql.addSelectColumn(new Column("NetworkInfo","*"));
        
        return sql;
    }

    /**
     * The virtual machine hosts (VMHosts) of a server type (of every type when 0) whose name
     * contains searchText, by name: workstation id to name.
     */
    public java.util.Map getVMHostsMap(String searchText, Long serverTypeId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("VMHosts"));
        sq.addJoin(new Join("VMHosts", "Resources", new String[]{"WORKSTATIONID"}, new String[]{"RESOURCEID"}, Join.INNER_JOIN));
        sq.addSelectColumn(Column.getColumn("VMHosts", "*"));
        sq.addSelectColumn(Column.getColumn("Resources", "RESOURCEID"));
        sq.addSelectColumn(Column.getColumn("Resources", "RESOURCENAME"));
        Criteria criteria = null;
        // A serverTypeId of 0 is treated like null, meaning no server-type filter.
        if (serverTypeId != null && serverTypeId.longValue() != 0L) {
            criteria = new Criteria(Column.getColumn("VMHosts", "SERVERTYPEID"), serverTypeId, QueryConstants.EQUAL);
        }
        // Blank search text is ignored. Otherwise the text is trimmed and wrapped in *, so " db "
        // matches names containing db, and it is ANDed with the server-type filter when both
        // apply.
        if (searchText != null && searchText.trim().length() > 0) {
            Criteria byName = new Criteria(Column.getColumn("Resources", "RESOURCENAME"), "*" + searchText.trim() + "*", QueryConstants.LIKE, false);
            criteria = criteria == null ? byName : criteria.and(byName);
        }
        // criteria stays null when neither filter applies, and that null is what is set on the
        // query.
        sq.setCriteria(criteria);
        sq.addSortColumn(new SortColumn(Column.getColumn("Resources", "RESOURCENAME"), true));
        // LinkedHashMap keeps the RESOURCENAME sort order of the rows. The keys are
        // Resources.RESOURCEID values, which the INNER join equates with VMHosts.WORKSTATIONID.
        java.util.Map hosts = new java.util.LinkedHashMap();
        // Reads through DataAccess.get directly, unlike the other DataObject reads in this class,
        // which go through ResourcesUtil's persistence remote. Each Resources row of the result
        // becomes one map entry.
        for (Iterator it = com.adventnet.persistence.DataAccess.get(sq).getRows("Resources"); it.hasNext();) {
            Row row = (Row) it.next();
            hosts.put(row.get("RESOURCEID"), row.get("RESOURCENAME"));
        }
        return hosts;
    }
}
