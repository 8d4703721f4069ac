/*
 * Builds the database query behind a table view that lists the resources belonging to one resource
 * group. fetchAndCacheSelectQuery resolves the group id from the request or from saved view state.
 * getSelectQuery then reads the group's ResourceGroup row to choose between two kinds of query. A
 * static group reads its members from the StaticGroup table through a wide chain of left joins. A
 * dynamic group loads a stored query by its QUERYID. For requester sessions the chosen query is
 * then narrowed to the user's site. The helpers getCriteria, getSearchCriteria and
 * getCriteriaForAssetType build filters over tables that the static group query joins.
 */
package com.adventnet.facilities.asset.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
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
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Table view controller: the framework calls fetchAndCacheSelectQuery and runs the SelectQuery it
 * returns, and calls getTitle for the view's heading.
 */
public class FDGroupDisplayListViewController extends TableRetrieverAction {

    private static Logger logger = Logger.getLogger(FDGroupDisplayListViewController.class.getName());

    /**
     * The group id is looked up in order: the GROUPID request parameter, then the groupId request
     * attribute, then the view's saved state. Any value found is written back to state, so a later
     * request for the same view can omit it. The id must be a numeric string by the time
     * getSelectQuery runs, because each path there parses it with new Long.
     */
    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
        logger.log(Level.INFO, "Fetching select query called.");
        Criteria c = null;
        String groupId = viewCtx.getRequest().getParameter("GROUPID");
	if (groupId == null){
	groupId = (String)viewCtx.getRequest().getAttribute("groupId");
	}
	if(groupId == null) {
            groupId = (String) viewCtx.getStateParameter("groupId");
        }
        if(groupId != null) {
            viewCtx.setStateParameter("groupId", groupId);
        }
	System.out.println("ggggggggggggggggggg " + groupId);
	SelectQuery query = getSelectQuery(groupId);
	// userType comes from the HTTP session, so the site filter below depends on the logged-in user
	// rather than on anything in the request.
	String utype= (String) viewCtx.getRequest().getSession().getAttribute("userType");
     logger.log(Level.INFO, " in FDAssetListViewController  utype:::::::::::::::"+utype);
     // Requesters only see resources located at their own site or without a site
     if("Requester".equals(utype)){
        String rId[] = {"RESOURCEID"};
        // The join starts from Resources, which both the static and dynamic group queries include.
        Join join_resourcesloc = new Join("Resources", "ResourceLocation", rId, rId,Join.LEFT_JOIN);
        query.addJoin(join_resourcesloc);
        // Only the siteID entry of the returned map is used, and it is cast to Long.
        HashMap UserSiteDetails =FDAssetUtil.getInstance().getSiteForUser(viewCtx.getRequest());
        Long userSiteId = (Long)UserSiteDetails.get("siteID");
        Criteria siteCriteria = new Criteria(new Column("ResourceLocation", "SITEID"), userSiteId, QueryConstants.EQUAL);
        Criteria existCri = query.getCriteria();
        Criteria nullCri = new Criteria(new Column("ResourceLocation", "SITEID"), null, QueryConstants.EQUAL);
       // The site test is ORed with SITEID being null, because the left join leaves SITEID null
       // for resources that have no ResourceLocation row. The result is ANDed with the group
       // query's existing criteria, giving for example StaticGroup.GROUPID = 7 AND (SITEID = 3 OR
       // SITEID IS NULL).
       query.setCriteria(existCri == null ? siteCriteria.or(nullCri) : existCri.and(siteCriteria.or(nullCri)));
       
      }
	logger.log(Level.INFO,"final Query in FDGroupDisplayListViewController:::::::::{0}",query);
        return query;
    }

    /**
     * Maps a resource type code and a state code to criteria. Type "1" filters ResourceType.TYPE
     * to Asset and "2" to Component; any other code adds no type test. The result is null when
     * neither filter applies, for example type "9" with state "0".
     */
    private Criteria getCriteria(String resourceType, String resourceState) throws Exception {
        Criteria criteria = null;
        if (resourceType.equals("1")) {
            criteria = new Criteria(new Column("ResourceType", "TYPE"), "Asset", QueryConstants.EQUAL);
        } else if (resourceType.equals("2")) {
            criteria = new Criteria(new Column("ResourceType", "TYPE"), "Component", QueryConstants.EQUAL);
        }

        // State "0" means no state filter. Any other value must parse as a Long, so "2" adds
        // RESOURCESTATEID = 2, ANDed with the type test when there is one.
        if (!resourceState.equals("0")) {
            if (criteria == null) {
                criteria = new Criteria(new Column("ResourceState", "RESOURCESTATEID"), new Long(resourceState), QueryConstants.EQUAL);
            } else {
                criteria = criteria.and(new Criteria(new Column("ResourceState", "RESOURCESTATEID"), new Long(resourceState), QueryConstants.EQUAL));
            }
        }
        return criteria;
    }

    /**
     * Reads the ResourceGroup row for the id and picks the query builder. Only an ISSTATICGROUP
     * value of true leads to the static query. A false flag, or no ResourceGroup row at all, falls
     * through to the dynamic query.
     */
    private SelectQuery  getSelectQuery(String groupId) throws Exception {

        Criteria criteria =
                new Criteria(new Column("ResourceGroup", "GROUPID"), new Long(groupId), QueryConstants.EQUAL);
        System.out.println("criteria " + criteria);
        DataObject resourceGroupDO =
                ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceGroup", criteria);
        System.out.println("resourceGroupDO " + resourceGroupDO);
        if (resourceGroupDO.containsTable("ResourceGroup")) {
            Row resourceGroupRow = resourceGroupDO.getFirstRow("ResourceGroup");
            Boolean isStaticGroup = (Boolean) resourceGroupRow.get("ISSTATICGROUP");
            if (isStaticGroup) {
               return( getStaticGroupSelectQuery(groupId));
            }

        }

          return (getDynamicGroupSelectQuery(groupId));

    }

    /**
     * Lists the members of a static group, one row per resource. Every join is a left join, so a
     * resource with no owner, contract, lease or state still appears, with nulls in those columns.
     */
    private SelectQuery getStaticGroupSelectQuery(String groupId) throws Exception {

        logger.log(Level.INFO, "Before getting SelectQuery");

        Table tb = new Table("StaticGroup");

        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        String[] rId = {"RESOURCEID"};
        // StaticGroup is the base table, so the query starts from membership rows and reaches each
        // resource through RESOURCEID.
        Join join_resources = new Join("StaticGroup", "Resources", rId, rId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_resources);

        // Caps the result with Range(1, 25).
        Range range = new Range(1, 25);
        sqImpl.setRange(range);

        String resourceId[] = {"RESOURCEID"};
        Join join_sla1_pri0 = new Join("Resources", "ResourceOwner", resourceId, resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri0);

        String baseTableColumns1[] = {"COMPONENTID"};
        String referencedTableColumns1[] = {"COMPONENTID"};
        Join join_sla1_pri1 = new Join("Resources", "ComponentDefinition", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla1_pri1);

        String baseTableColumns12[] = {"COMPONENTTYPEID"};
        String referencedTableColumns12[] = {"COMPONENTTYPEID"};
        Join join_comp = new Join("ComponentDefinition", "ComponentType", baseTableColumns12, referencedTableColumns12,Join.LEFT_JOIN);
        sqImpl.addJoin(join_comp);

        String resourceTypeId[] = {"RESOURCETYPEID"};
        // ResourceType hangs off ComponentType, not Resources, so a resource's type is reached
        // through its component definition.
        Join join_resourceType =new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceType);

        String resourceOwnerId[] = {"RESOURCEOWNERID"};
        Join join_sla2_cat2a = new Join("ResourceOwner", "ResourceAssociation", resourceOwnerId, resourceOwnerId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla2_cat2a);

        String baseTableColumns2[] = {"ASSTTORESOURCEID"};
        // ResourceAssociation links back to Resources under the alias OwnerResource, because
        // Resources is already in the query as the listed resource. The alias keeps the two copies
        // apart, and the OwnerResource columns below select from it by that alias.
        Join join_sla2_cat2 = new Join("ResourceAssociation", "Resources", baseTableColumns2, rId, "ResourceAssociation", "OwnerResource", Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla2_cat2);

        String baseTableColumns3[] = {"USERID"};
        String referencedTableColumns3[] = {"USERID"};
        Join join_sla3_aaauser3 =new Join("ResourceOwner", "SDUser", baseTableColumns3, referencedTableColumns3,Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla3_aaauser3);

        String baseTableColumns4[] = {"USERID"};
        String referencedTableColumns4[] = {"USER_ID"};
        // The link column is named USERID in SDUser but USER_ID in AaaUser.
        Join join_sla4_aaauser4 =new Join("SDUser", "AaaUser", baseTableColumns4, referencedTableColumns4,Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla4_aaauser4);

        String baseTableColumns5[] = {"DEPTID"};
        String referencedTableColumns5[] = {"DEPTID"};
        Join join_sla2_cat5 =new Join("ResourceOwner", "DepartmentDefinition", baseTableColumns5, referencedTableColumns5,Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla2_cat5);

        String baseTableColumns6[] = {"RESOURCEID"};
        String referencedTableColumns6[] = {"RESOURCEID"};
        Join join_sla2_cat6 =new Join("Resources", "ContractDetails", baseTableColumns6, referencedTableColumns6,Join.LEFT_JOIN);
        sqImpl.addJoin(join_sla2_cat6);

        String baseTableColumns7[] = {"RESOURCEID"};
        String referencedTableColumns7[] = {"RESOURCEID"};
        Join join_as_udf =new Join("Resources", "Resource_Fields", baseTableColumns7, referencedTableColumns7,Join.LEFT_JOIN);
        sqImpl.addJoin(join_as_udf);


        String baseTableColumns8[] = {"RESOURCESTATEID"};
        String referencedTableColumns8[] = {"RESOURCESTATEID"};
        Join join_as_asState =new Join("Resources", "ResourceState", baseTableColumns8, referencedTableColumns8,Join.LEFT_JOIN);
        sqImpl.addJoin(join_as_asState);

        // Reuses the RESOURCEID array from the ContractDetails join for both sides of the lease
        // join.
        Join join_as_al =new Join("Resources", "ResourceLease", baseTableColumns6, baseTableColumns6,Join.LEFT_JOIN);
        sqImpl.addJoin(join_as_al);

        // The resource id is the only plain column and is renamed ASSETID. Every other column is
        // wrapped in maximum(), so that the group-by on RESOURCEID below stays valid.
        Column cc = new Column("Resources", "RESOURCEID").distinct();
        cc.setColumnName("ASSETID");
        sqImpl.addSelectColumn(cc);
		// Taking the maximum folds the rows that one-to-many joins produce, such as several
		// contracts or leases, into one value per resource. This column also drives the sort.
		Column col1=new Column("Resources", "RESOURCENAME","AssetName").maximum();
		col1.setColumnName("RESOURCENAME");
		col1.setColumnAlias("AssetName");
		sqImpl.addSelectColumn(col1);
		SortColumn sc=new SortColumn(col1,false);
		sqImpl.addSortColumn(sc);
        // IsLeased holds the lease row's RESOURCEID, which the left join leaves null when no
        // ResourceLease row exists. A non-null value therefore marks a leased resource.
        Column col2 = new Column("ResourceLease", "RESOURCEID","IsLeased").maximum();
        col2.setColumnName("RESOURCEID");
        col2.setColumnAlias("IsLeased");
        sqImpl.addSelectColumn(col2);
        Column col3 = new Column("ResourceLease", "ENDTIME","LeaseEnd").maximum();
         col3.setColumnName("ENDTIME");
        col3.setColumnAlias("LeaseEnd");
        sqImpl.addSelectColumn(col3);
        Column col4 = new Column("ComponentDefinition", "COMPONENTNAME","ProductName").maximum();
        col4.setColumnName("COMPONENTNAME");
        col4.setColumnAlias("ProductName");
        sqImpl.addSelectColumn(col4);
        Column col5 = new Column("OwnerResource", "RESOURCEID","OwnerResourceId").maximum();
        col5.setColumnAlias("OwnerResourceId");
        col5.setColumnName("RESOURCEID");
       col5.setTableAlias("OwnerResource");
        sqImpl.addSelectColumn(col5);
        Column col6 = new Column("OwnerResource", "RESOURCENAME","AssociatedTo").maximum();
        col6.setColumnName("RESOURCENAME");
        col6.setColumnAlias("AssociatedTo");
       col6.setTableAlias("OwnerResource");
        sqImpl.addSelectColumn(col6);
        Column col7 = new Column("DepartmentDefinition", "DEPTID").maximum();
        col7.setColumnName("DEPTID");
        sqImpl.addSelectColumn(col7);
        Column col8 = new Column("DepartmentDefinition", "DEPTNAME","Department").maximum();
        col8.setColumnAlias("Department");
        col8.setColumnName("DEPTNAME");
        sqImpl.addSelectColumn(col8);
        Column col9 = new Column("AaaUser", "USER_ID","AllocatedTo").maximum();
        col9.setColumnName("USER_ID");
        col9.setColumnAlias("AllocatedTo");
        sqImpl.addSelectColumn(col9);
        Column col10 = new Column("AaaUser", "FIRST_NAME","User").maximum();
        col10.setColumnName("FIRST_NAME");
        col10.setColumnAlias("User");
        sqImpl.addSelectColumn(col10);
        Column col11 = new Column("ResourceState", "DISPLAYSTATE","AssetState").maximum();
        col11.setColumnName("DISPLAYSTATE");
        col11.setColumnAlias("AssetState");
        sqImpl.addSelectColumn(col11);
        Column col12 = new Column("ComponentType", "COMPONENTTYPENAME","ComponentType").maximum();
        col12.setColumnName("COMPONENTTYPENAME");
        col12.setColumnAlias("ComponentType");
        sqImpl.addSelectColumn(col12);
        Column col13 = new Column("ContractDetails", "CONTRACTID").maximum();
        col13.setColumnName("CONTRACTID");
        sqImpl.addSelectColumn(col13);
        logger.log(Level.FINE, "Going to add Group by column for Asset id");
        // Grouping on Resources.RESOURCEID collapses the fan-out of all the joins to one row per
        // resource. The list capacity of 2 is only a sizing hint.
        List list = new ArrayList(2);
        list.add(new Column("Resources", "RESOURCEID"));
        GroupByClause gbc = new GroupByClause(list);
        sqImpl.setGroupByClause(gbc);


        // setCriteria replaces the whole criteria, so membership in the requested static group is
        // the only filter this method applies.
        Criteria criteria1 = new Criteria(new Column("StaticGroup", "GROUPID"), new Long(groupId), QueryConstants.EQUAL);
        sqImpl.setCriteria(criteria1);
        logger.log(Level.FINE, "SelectQuery framed for fetching workorder view : {0}", sqImpl);
         // The query returned is the one RelationalAPI gives back from getModifiedQuery, not
         // sqImpl itself.
         SelectQuery qry=(SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sqImpl);
         RelationalAPI.getInstance().getSelectSQL(qry);


         System.out.println("qryyyyyyyyyyyyyy " + qry);
         DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get(qry);
         System.out.println("staticcccccccccdO " + dO);
        return qry;
    }	

        /**
         * The view title is the product name from SDDataManager, whatever group is shown.
         */
        public String getTitle(ViewContext vc){
            return  SDDataManager.getInstance().getProductName();
        }
    /**
     * ORs a wildcard LIKE over 19 columns: resource name, asset tag, serial number, barcode,
     * product name, user first name, department name, and UDF_CHAR1 through UDF_CHAR12. Each of
     * these tables is joined in the static group query, which a query using this criteria needs.
     */
    private Criteria getSearchCriteria(String forwardedFrom){
        Criteria criteria =null,c1 ;
        // The input is wrapped in asterisks, so "laptop" becomes "*laptop*" and matches it
        // anywhere in a column.
        String keyword = "*"+forwardedFrom +"*";
        c1 = new Criteria(new Column("Resources", "RESOURCENAME"), keyword, QueryConstants.LIKE,false);
        criteria = c1;
        c1 = new Criteria(new Column("Resources", "ASSETTAG"), keyword, QueryConstants.LIKE,false);
        criteria = criteria.or(c1);
        c1 = new Criteria(new Column("Resources", "SERIALNO"), keyword, QueryConstants.LIKE,false);
        criteria = criteria.or(c1);
        c1 = new Criteria(new Column("Resources", "BARCODE"), keyword, QueryConstants.LIKE,false);
        criteria = criteria.or(c1);
        c1 = new Criteria(new Column("ComponentDefinition", "COMPONENTNAME"), keyword, QueryConstants.LIKE,false);
        criteria = criteria.or(c1);
        c1 = new Criteria(new Column("AaaUser", "FIRST_NAME"), keyword, QueryConstants.LIKE,false);
        criteria = criteria.or(c1);
        c1 = new Criteria(new Column("DepartmentDefinition", "DEPTNAME"), keyword, QueryConstants.LIKE,false);
        criteria = criteria.or(c1);
         // The twelve UDF_CHAR columns of Resource_Fields are searched with the same keyword, one
         // OR term each.
         c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR1"), keyword, QueryConstants.LIKE,false);
        criteria = criteria.or(c1);
         c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR2"), keyword, QueryConstants.LIKE,false);
        criteria = criteria.or(c1);
         c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR3"), keyword, QueryConstants.LIKE,false);
        criteria = criteria.or(c1);
         c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR4"), keyword, QueryConstants.LIKE,false);
        criteria = criteria.or(c1);
         c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR5"), keyword, QueryConstants.LIKE,false);
        criteria = criteria.or(c1);
         c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR6"), keyword, QueryConstants.LIKE,false);
        criteria = criteria.or(c1);
         c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR7"), keyword, QueryConstants.LIKE,false);
        criteria = criteria.or(c1);
         c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR8"), keyword, QueryConstants.LIKE,false);
        criteria = criteria.or(c1);
         c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR9"), keyword, QueryConstants.LIKE,false);
        criteria = criteria.or(c1);
         c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR10"), keyword, QueryConstants.LIKE,false);
        criteria = criteria.or(c1);
         c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR11"), keyword, QueryConstants.LIKE,false);
        criteria = criteria.or(c1);
         c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR12"), keyword, QueryConstants.LIKE,false);
        criteria = criteria.or(c1);
        return criteria;
    }

    /**
     * Builds a resource filter from three inputs: a state or ownership code, a component type id,
     * and a type or category name. For example, assetType "5", type "ITAssets" and a null
     * componentType give the In Use state id ANDed with (COMPONENTID = 10 OR COMPONENTID = 11), if
     * 10 and 11 are the IT asset definitions found.
     */
    private Criteria getCriteriaForAssetType(String assetType, String componentType, String type, String isFirst, boolean useCriteria) throws Exception{
        Criteria criteria = null;
        Long componentId = null;

        // An empty string and "0" both mean no specific component, so only other values are parsed
        // into componentId.
        if(componentType != null && !componentType.equals("") && !componentType.equals("0")) {
            componentId = new Long(componentType);
        }

        if(assetType != null) {

                // Code "0" adds no state or ownership filter.
                if(assetType.equals("0")) {
                }
                // ResourceOwner.RESOURCEID is null only when the left join found no owner row, so
                // code "1" selects resources with no owner. Code "2" works the same way for
                // contracts, and code "3" does the reverse for leases.
                if(assetType.equals("1")) {
                    criteria = new Criteria(new Column("ResourceOwner", "RESOURCEID"), null, QueryConstants.EQUAL);
                }
                else if(assetType.equals("2")) {
                    criteria = new Criteria(new Column("ContractDetails", "CONTRACTID"), null, QueryConstants.EQUAL);
                }
                else if(assetType.equals("3")) {

                    criteria = new Criteria(new Column("ResourceLease", "RESOURCEID"), null, QueryConstants.NOT_EQUAL);
                }
                else if(assetType.equals("4") || assetType.equals("In Store")) {
                    // Codes "4" to "8" and their matching state names both resolve to a state id
                    // through AssetUtil, so either form of the input gives the same filter.
                    criteria = new Criteria(new Column("ResourceState", "RESOURCESTATEID"), AssetUtil.getInstance().getAssetStateId("In Store"), QueryConstants.EQUAL);
                }
                else if(assetType.equals("5") || assetType.equals("In Use")){
                    criteria = new Criteria(new Column("ResourceState", "RESOURCESTATEID"), AssetUtil.getInstance().getAssetStateId("In Use"), QueryConstants.EQUAL);
                }
                else if(assetType.equals("6") || assetType.equals("In Repair")) {
                    criteria = new Criteria(new Column("ResourceState", "RESOURCESTATEID"), AssetUtil.getInstance().getAssetStateId("In Repair"), QueryConstants.EQUAL);
                }
                else if(assetType.equals("7") || assetType.equals("Expired")) {
                    criteria = new Criteria(new Column("ResourceState", "RESOURCESTATEID"), AssetUtil.getInstance().getAssetStateId("Expired"), QueryConstants.EQUAL);
                }
                else if((assetType.equals("8") || assetType.equals("Disposed"))) {
                    criteria = new Criteria(new Column("ResourceState", "RESOURCESTATEID"), AssetUtil.getInstance().getAssetStateId("Disposed"), QueryConstants.EQUAL);
                }

        }
        // For the broad category names, a missing componentType is treated as "0", which sends the
        // next test into the component lookup.
        if(componentType == null && type != null && (type.equals("Resources") || type.equals("Assets") || type.equals("Components") || type.equals("ITAssets") || type.equals("NonITAssets"))) {
            componentType = "0";
        }
        // Either isFirst is present or a type is given with no specific component. The code then
        // looks up every component definition matching the type and filters resources by those
        // COMPONENTIDs. Otherwise it filters on componentId alone.
        if(isFirst != null || (type != null && componentType.equals("0"))) {
            System.out.println("typeeeeeeeee " + type);
            String[] columns = {"COMPONENTTYPEID"};
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentType"));

            Join join = new Join("ComponentType", "ComponentDefinition", columns, columns ,Join.LEFT_JOIN);
            sqImpl.addJoin(join);
            // "Resources" adds no criteria to the lookup, so it matches the definitions of every
            // component type.
            if(type.equals("Resources")) {
                // every component type is included, so no criteria is set
            }
            else if(type.equals("Assets") || type.equals("Components") || type.equals("ITAssets") || type.equals("NonITAssets")) {
                // The category names need both ResourceType and ResourceCategory. Assets tests
                // TYPE only, ITAssets and NonITAssets add CATEGORY "IT" or "Non-IT", and
                // Components tests TYPE = Component.
                String[] typeId = {"RESOURCETYPEID"};
                Join join_resType = new Join("ComponentType", "ResourceType", typeId, typeId, Join.LEFT_JOIN);
                sqImpl.addJoin(join_resType);
                String[] resourceCategoryId = {"RESOURCECATEGORYID"};
                Join join_ResourceCategory = new Join("ComponentType", "ResourceCategory", resourceCategoryId, resourceCategoryId, Join.LEFT_JOIN);
                sqImpl.addJoin(join_ResourceCategory);
                if (type.equals("Assets")){
                    sqImpl.setCriteria(new Criteria(new Column("ResourceType", "TYPE"), "Asset", QueryConstants.EQUAL));
                }
                else if (type.equals("ITAssets")){
                    Criteria tempCriteria = new Criteria(new Column("ResourceType", "TYPE"), "Asset", QueryConstants.EQUAL);
                    tempCriteria = tempCriteria.and(new Criteria(new Column("ResourceCategory", "CATEGORY"), "IT", QueryConstants.EQUAL));                       
                    sqImpl.setCriteria(tempCriteria);
                }
                else if (type.equals("NonITAssets")){

                    Criteria tempCriteria = new Criteria(new Column("ResourceType", "TYPE"), "Asset", QueryConstants.EQUAL);
                    tempCriteria = tempCriteria.and(new Criteria(new Column("ResourceCategory", "CATEGORY"), "Non-IT", QueryConstants.EQUAL));
                    sqImpl.setCriteria(tempCriteria);
                }
                else{
                    sqImpl.setCriteria(new Criteria(new Column("ResourceType", "TYPE"), "Component", QueryConstants.EQUAL));
                }

            }
            else {
                // Any other type value is treated as a component type name and matched exactly.
                sqImpl.setCriteria(new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), type, QueryConstants.EQUAL));
            }
            // Only ComponentDefinition columns are fetched, because only COMPONENTID is read from
            // the result.
            sqImpl.addSelectColumn(new Column("ComponentDefinition", "*"));
            System.out.println("sqImplllllllllllllllll " + sqImpl);
            DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            if(compDO.containsTable("ComponentDefinition")) {
                System.out.println("compDOooooooooo " + compDO);
                Long compId;
                Row row;
                Iterator rows = compDO.getRows("ComponentDefinition");
                Criteria c = null;
                // Each definition adds an OR term on Resources.COMPONENTID, so three definitions
                // give three alternatives.
                while(rows.hasNext()) {

                    row = (Row)rows.next();
                    System.out.println("rowwwwwww " + row);
                    compId = (Long)row.get("COMPONENTID");
                    if(c == null) {
                        c = new Criteria(new Column("Resources", "COMPONENTID"), compId, QueryConstants.EQUAL);
                    }
                    else {
                        c = c.or(new Criteria(new Column("Resources", "COMPONENTID"), compId, QueryConstants.EQUAL));
                    }
                }
                // The component alternatives are ANDed with any state or ownership filter built
                // above, and used alone when there is none.
                if(c != null) {
                    if(criteria == null) {
                        criteria = c;
                    }
                    else {
                        criteria = criteria.and(c);
                    }
                }
            }
            else {
                useCriteria = false;
            }
            System.out.println("criteriaaaaaaaaaaa " + criteria);
           
        }
        else {
            // This branch runs when a specific component type was given. That single COMPONENTID
            // test is combined with the earlier filter the same way.
            if(componentId != null) {
                Criteria c2 = new Criteria(new Column("Resources", "COMPONENTID"), componentId, QueryConstants.EQUAL);
                if(criteria == null) {
                    criteria = c2;
                }
                else {
                    criteria = criteria.and(c2);
                }
            }
        }

        // When nothing else applied, the method falls back to matching
        // ComponentType.COMPONENTTYPENAME against type. It returns non-null even when type is
        // null.
        if(criteria == null) {
        	criteria = new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), type, QueryConstants.EQUAL);
        }

        return criteria;
    }

    /**
     * Returns the QUERYID stored for a dynamic group, or null when no DynamicGroup row has that
     * GROUPID.
     */
    private Long getQueryId(String group)throws Exception {
        Criteria criteria;
        Long queryId= null;
        criteria = new Criteria(new Column("DynamicGroup", "GROUPID"), new Long(group), QueryConstants.EQUAL);
        DataObject dynamicGroupDO = ResourcesUtil.getInstance().getPersistenceRemote().get("DynamicGroup", criteria);
        if(dynamicGroupDO.containsTable("DynamicGroup")) {
            queryId = (Long)dynamicGroupDO.getFirstValue("DynamicGroup", "QUERYID");
        }
        return queryId;
    }

    /**
     * Loads the stored query by its id and groups it on Resources.RESOURCEID. That grouping needs
     * Resources in the stored query, which the requester join also starts from.
     */
    private SelectQuery getDynamicGroupSelectQuery(String groupId) throws Exception  {
            SelectQuery sq =null;
        Long queryId = getQueryId(groupId);
        if(queryId != null) {
           sq = QueryUtil.getSelectQuery(queryId);
            List list = new ArrayList(2);
            list.add(new Column("Resources", "RESOURCEID"));
            GroupByClause gbc = new GroupByClause(list);
            // The stored query's own group-by, if any, is replaced by the RESOURCEID grouping.
            sq.setGroupByClause(gbc);
            return  sq;
       
        }
           // With no DynamicGroup row, the static group query is built with group id "0".
           return (getStaticGroupSelectQuery("0"));

    }

}
