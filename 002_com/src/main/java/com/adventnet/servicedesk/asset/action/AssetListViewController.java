/*
 * Builds the asset list view's query from request attributes, falling back to values saved in the
 * view's state parameters so that a later request on the same view rebuilds the same filter.
 * fetchAndCacheSelectQuery takes its criteria from one of three sources, in this order: a keyword
 * search, then a column filter that replaces it, and finally, when neither is present and no
 * purchase order id is known, an asset-state and component selection from getCriteriaForAssetType.
 * getSelectQuery then takes the shared base asset query from SelectQueryUtil and adds
 * purchase-order joins when an order id is present. It passes the query through RelationalAPI
 * before returning it.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AssetListViewController extends TableRetrieverAction {

    private static Logger	logger	= Logger.getLogger(AssetListViewController.class
			.getName());

    public AssetListViewController() {
    }

    /**
     * Builds the SelectQuery for the asset list view from the search, filter,
     * purchase order or asset type parameters of the request and view state.
     * 
     * @param viewCtx
     *            the ViewContext of the ListView
     * @return the SelectQuery for the view
     * @throws Exception
     */
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
	logger.log(java.util.logging.Level.INFO, "Fetching select query called.");
	Criteria c = null;
	// Request attributes win; a value missing from the request is read back from the view state,
	// so a later request without the attribute keeps the earlier value.
	String forwardedFrom = (String)viewCtx.getRequest().getAttribute("forwardedFrom");
	String poId = (String)viewCtx.getRequest().getAttribute("POID");
	boolean search = false;
	if (forwardedFrom == null) {
	    forwardedFrom = (String)viewCtx.getStateParameter("forwardedFrom");
	}
	if (forwardedFrom != null) {
	    viewCtx.setStateParameter("forwardedFrom", forwardedFrom);

	    c = getSearchCriteria(forwardedFrom);
	    if(c!=null){
		// getSearchCriteria always returns a criteria, so Software resources are always excluded
		// from keyword results.
		c = c.and(new Criteria(new Column("ResourceType", "TYPE"), "Software", QueryConstants.NOT_EQUAL));
	    }
	    // Setting search stops the asset-type branch further down from running.
	    search = true;
	}
	logger.log(java.util.logging.Level.INFO, "forwarded from : {0}", forwardedFrom);
	System.out.println("11111111 cccccc "+c);

	
	// The filter values come together either from the request, when contextSearch is an attribute,
	// or all from the view state; the two sources are never mixed.
	String contextSearch = (String)viewCtx.getRequest().getAttribute("contextSearch");
	String filterColumn = null;
	String filterOperator = null;
	String filterValue = null;
	if (contextSearch != null) {
	    filterColumn = (String)viewCtx.getRequest().getAttribute("FilterColumn");
	    filterValue = (String)viewCtx.getRequest().getAttribute("FilterValue");
	    filterOperator = (String)viewCtx.getRequest().getAttribute("FilterOperator");
	}
	else {
	    contextSearch = (String)viewCtx.getStateParameter("contextSearch");
	    if (contextSearch != null) {
		filterColumn = (String)viewCtx.getStateParameter("FilterColumn");
		filterOperator = (String)viewCtx.getStateParameter("FilterOperator");
		filterValue = (String)viewCtx.getStateParameter("FilterValue");
	    }
	}
	if (contextSearch != null) {
	    viewCtx.setStateParameter("contextSearch", contextSearch);
	    viewCtx.setStateParameter("FilterColumn", filterColumn);
	    viewCtx.setStateParameter("FilterOperator", filterOperator);
	    viewCtx.setStateParameter("FilterValue", filterValue);

	    // A column filter replaces, rather than narrows, any keyword criteria built above. If
	    // AssetUtil rejects the values, getCriteria returns null, so c becomes null.
	    c = getCriteria(viewCtx.getRequest(), filterColumn, filterOperator, filterValue);
	    search = true;
	}
	logger.log(java.util.logging.Level.INFO, "Context search {0}, Filter column : {1}, Operator : {2}, Value : {3}", 
		new Object[]{contextSearch, filterColumn, filterOperator, filterValue});
	System.out.println("22222222 cccccc "+c);
	// useCriteria is never reassigned in this method, so getSelectQuery always receives true here.
	boolean useCriteria=true;
	if (poId == null) {
	    poId = (String)viewCtx.getStateParameter("POID");
	}
	// A purchase order id is saved for later requests; it also suppresses the asset-type criteria
	// below.
	if (poId != null) {
	    viewCtx.setStateParameter("POID", poId);
	}
	// Asset-type criteria are built only when no search ran and no purchase order id is present;
	// with an order id and no search, c stays null.
	if (!search) {
	    if (poId == null) {
		// Each selection prefers the request and falls back to state, and is saved again only when
		// non-null, so an earlier selection persists until it is replaced.
		String assetType = (String)viewCtx.getRequest().getAttribute("SelectedAssetType");
		String componentType = (String)viewCtx
			.getRequest().getAttribute("SelectedComponentType");
		if (assetType == null) {
		    assetType = (String)viewCtx.getStateParameter("AssetType");
		}
		if (componentType == null) {
		    componentType = (String)viewCtx.getStateParameter("ComponentType");
		}
		if (assetType != null) {
		    viewCtx.setStateParameter("AssetType", assetType);
		}
		if (componentType != null) {
		    viewCtx.setStateParameter("ComponentType", componentType);
		}
		String type = (String)viewCtx.getRequest().getAttribute("Type");
		if (type == null) {
		    type = (String)viewCtx.getStateParameter("Type");
		}
		System.out.println("typee1111 "+type);

		System.out.println("assetType "+assetType+" componentType "+componentType);
		if (type != null) {
		    viewCtx.setStateParameter("Type", type);
		    System.out.println("typee3333 "+type);
		}
		// isFirst is read only from the request and never saved, so it affects only the current
		// request.
		String isFirst = (String)viewCtx.getRequest().getAttribute("isFirst");
		c = getCriteriaForAssetType(assetType, componentType, type,isFirst,useCriteria);
	    }
	    System.out.println("333333333 cccccc "+c);
	    
	}
	logger.log(java.util.logging.Level.INFO, "select query criteria : {0}", c);
	return getSelectQuery(c, useCriteria,poId);
    }

    /**
     * Delegates to AssetUtil and turns a failure into a null result plus a failure message on the
     * request: a NumberFormatException passes flag false, and any other exception passes flag
     * true.
     */
    private Criteria getCriteria(HttpServletRequest request, String column, String operator, String value) {
	Criteria c = null;
	try {
	    c = AssetUtil.getCriteria( column, operator, value);
	} catch (NumberFormatException nume) {
	    String message = "Improper numeric value provided to filter column.";
	    logger.log(java.util.logging.Level.SEVERE, message, nume);
	    ServiceDeskUtil.addFailureMessage(request, message, false);
	} catch (Exception e) {
	    String message = "A runtime error occurred while filtering data.";
	    logger.log(java.util.logging.Level.SEVERE, message, e);
	    ServiceDeskUtil.addFailureMessage(request, message, true);
	}
	return c;
    }

    /**
     * Starts from the shared asset query built around c. With an order id, it left-joins Resources
     * to PurchaseLot, PurchaseOrderExt and PurchaseOrder on matching id columns and sets the
     * criteria to that order id.
     */
    private SelectQuery getSelectQuery(Criteria c, boolean useCriteria, String poId) throws Exception {
	logger.log(java.util.logging.Level.INFO, "Before getting SelectQuery");
	SelectQueryUtil sqUtil = SelectQueryUtil.getInstance();
	SelectQuery sq = sqUtil.getAssetSQ(c, useCriteria);
	if (poId != null) {
	    String[] columns = {"PURCHASEORDERID"};
	    String[] columns1 = {"PURCHASEORDEREXTID"};
	    String[] columns2 = {"PURCHASELOTID"};
	    sq.addJoin(new Join("Resources", "PurchaseLot", columns2, columns2,
		    Join.LEFT_JOIN));
	    sq.addJoin(new Join("PurchaseLot", "PurchaseOrderExt", columns1,
		    columns1, Join.LEFT_JOIN));
	    sq.addJoin(new Join("PurchaseOrderExt", "PurchaseOrder", columns,
		    columns, Join.LEFT_JOIN));

	    sq.setCriteria(new Criteria(new Column("PurchaseOrder",
		    "PURCHASEORDERID"), poId, QueryConstants.EQUAL));
	}
	logger.log(
		java.util.logging.Level.FINE,
		"SelectQuery framed for fetching workorder view : {0}", sq);
	// The view receives the modified query; the SQL string from getSelectSQL is not kept.
	SelectQuery qry = (SelectQuery) RelationalAPI.getInstance()
		.getModifiedQuery(sq);
	RelationalAPI.getInstance().getSelectSQL(qry);
	System.out.println("qryyyyyyyyyyyyyy "+qry);
	return qry;
    }

    /**
     * This method gets the title that will be displayed in the ListView page.
     * 
     * @param vc
     *            is the ViewContext of the ListView
     * @return title of the page
     */
    public String getTitle(ViewContext vc) {
	// The title is the product name whatever the view context holds.
	return SDDataManager.getInstance().getProductName();
    }

    /**
     * Matches the keyword anywhere in 19 text columns, joined with OR: four Resources columns, the
     * component name, the user's first name, the department name and the twelve UDF_CHAR fields.
     * For example, forwardedFrom "dell" becomes the pattern "*dell*". The result is never null
     * because the first term seeds it.
     */
    private Criteria getSearchCriteria(String forwardedFrom) {
	Criteria criteria = null;
	String keyword = "*" + forwardedFrom + "*";
	Criteria c1 = new Criteria(new Column("Resources", "RESOURCENAME"), keyword, QueryConstants.LIKE, false);
	criteria = c1;
	c1 = new Criteria(new Column("Resources", "ASSETTAG"), keyword, QueryConstants.LIKE, false);
	criteria = criteria.or(c1);
	c1 = new Criteria(new Column("Resources", "SERIALNO"), keyword, QueryConstants.LIKE, false);
	criteria = criteria.or(c1);
	c1 = new Criteria(new Column("Resources", "BARCODEID"), keyword, QueryConstants.LIKE, false);
	criteria = criteria.or(c1);
	c1 = new Criteria(new Column("ComponentDefinition", "COMPONENTNAME"), keyword, QueryConstants.LIKE, false);
	criteria = criteria.or(c1);
	c1 = new Criteria(new Column("AaaUser", "FIRST_NAME"), keyword, QueryConstants.LIKE, false);
	criteria = criteria.or(c1);
	c1 = new Criteria(new Column("DepartmentDefinition", "DEPTNAME"), keyword, QueryConstants.LIKE, false);
	criteria = criteria.or(c1);
	c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR1"), keyword, QueryConstants.LIKE, false);
	criteria = criteria.or(c1);
	c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR2"), keyword, QueryConstants.LIKE, false);
	criteria = criteria.or(c1);
	c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR3"), keyword, QueryConstants.LIKE, false);
	criteria = criteria.or(c1);
	c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR4"), keyword, QueryConstants.LIKE, false);
	criteria = criteria.or(c1);
	c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR5"), keyword, QueryConstants.LIKE, false);
	criteria = criteria.or(c1);
	c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR6"), keyword, QueryConstants.LIKE, false);
	criteria = criteria.or(c1);
	c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR7"), keyword, QueryConstants.LIKE, false);
	criteria = criteria.or(c1);
	c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR8"), keyword, QueryConstants.LIKE, false);
	criteria = criteria.or(c1);
	c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR9"), keyword, QueryConstants.LIKE, false);
	criteria = criteria.or(c1);
	c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR10"), keyword, QueryConstants.LIKE, false);
	criteria = criteria.or(c1);
	c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR11"), keyword, QueryConstants.LIKE, false);
	criteria = criteria.or(c1);
	c1 = new Criteria(new Column("Resource_Fields", "UDF_CHAR12"), keyword, QueryConstants.LIKE, false);
	criteria = criteria.or(c1);

	return criteria;
    }
    /**
     * Combines an asset-state criteria chosen by assetType with a component restriction chosen by
     * componentType, type and isFirst.
     */
    private Criteria getCriteriaForAssetType(String assetType, String componentType,String type, 
	    String isFirst, boolean useCriteria) throws Exception{
	Criteria criteria = null;
	Long componentId = null;
	// An empty string or "0" means no specific component. Any other value must be numeric, or new
	// Long throws NumberFormatException out of this method.
	if (componentType != null && !componentType.equals("") && !componentType.equals("0")) {
	    componentId = new Long(componentType);
	}
	if (assetType != null) {
	    if (assetType.equals("0")) {
	    }
	    // "1" matches a null ResourceOwner id, "2" a null contract id and "3" a non-null lease id.
	    // "4" to "8", or the matching state names, use the id AssetUtil returns for that state, so
	    // "5" and "In Use" give the same criteria.
	    if (assetType.equals("1")) {
		criteria = new Criteria(new Column("ResourceOwner", "RESOURCEID"), null, QueryConstants.EQUAL);
	    } else if (assetType.equals("2")) {
		criteria = new Criteria(new Column("ContractDetails", "CONTRACTID"), null, QueryConstants.EQUAL);
	    } else if (assetType.equals("3")) {
		criteria = new Criteria(new Column("ResourceLease", "RESOURCEID"), null, QueryConstants.NOT_EQUAL);
	    } else if (assetType.equals("4") || assetType.equals("In Store")) {
		criteria = new Criteria(new Column("ResourceState", "RESOURCESTATEID"), 
			AssetUtil.getInstance().getAssetStateId("In Store"), QueryConstants.EQUAL);
	    } else if (assetType.equals("5") || assetType.equals("In Use")) {
		criteria = new Criteria(new Column("ResourceState", "RESOURCESTATEID"), 
			AssetUtil.getInstance().getAssetStateId("In Use"), QueryConstants.EQUAL);
	    } else if (assetType.equals("6") || assetType.equals("In Repair")) {
		criteria = new Criteria(new Column("ResourceState", "RESOURCESTATEID"), 
			AssetUtil.getInstance().getAssetStateId("In Repair"), QueryConstants.EQUAL);
	    } else if (assetType.equals("7") || assetType.equals("Expired")) {
		criteria = new Criteria(new Column("ResourceState", "RESOURCESTATEID"), 
			AssetUtil.getInstance().getAssetStateId("Expired"), QueryConstants.EQUAL);
	    } else if (assetType.equals("8") || assetType.equals("Disposed")) {
		criteria = new Criteria(new Column("ResourceState", "RESOURCESTATEID"), 
			AssetUtil.getInstance().getAssetStateId("Disposed"), QueryConstants.EQUAL);
	    }
	}

	// A group type with no component type is treated as "0". For example, type "ITAssets" with
	// componentType null and isFirst null fails the next test and goes to the lookup branch.
	if(componentType == null && type!=null){
	    if(type.equals("Resources") || type.equals("Assets") || type.equals("Components") || type.equals("ITAssets") || type.equals("NonITAssets")){
		componentType = "0";
	    }
	}
	// Direct branch: used when isFirst is absent and either type is absent or a specific component
	// was given. It ANDs a Resources.COMPONENTID test only when componentType was parsed to an id.
	if(isFirst==null && (type==null || !"0".equals(componentType))){
	    if (componentId != null) {
		    Criteria c2 = new Criteria(new Column("Resources", "COMPONENTID"), 
				    componentId, QueryConstants.EQUAL);
		    if (criteria == null) {
		        criteria = c2;
		    } else {
		        criteria = criteria.and(c2);
		    }
		
	    }
	}
	else{
	    // Collect the component definitions of the requested type and restrict the resources to them
	    System.out.println("typeeeeeeeee "+type);
	    // Lookup branch: reached when isFirst is set, or when type is set and componentType is
	    // "0". It queries ComponentDefinition through ComponentType, narrowed by type, and turns
	    // the ids it finds into OR'ed COMPONENTID terms.
	    String[] columns={"COMPONENTTYPEID"};
	    SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentType"));
	    Join join = new Join ("ComponentType","ComponentDefinition", columns, columns, Join.LEFT_JOIN);
	    sqImpl.addJoin(join);
	    // "Resources" leaves the lookup unfiltered, so every joined component definition is
	    // selected.
	    if(type.equals("Resources")){
		//do nothing
	    }
	    else if(type.equals("Assets") || type.equals("Components") || type.equals("ITAssets") || type.equals("NonITAssets")){
		// Group types join ResourceType and ResourceCategory so that TYPE and CATEGORY can be
		// tested; "Components" maps to TYPE "Component".
		String[] typeId={"RESOURCETYPEID"};
		Join join_resType =new Join ("ComponentType","ResourceType", typeId, typeId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_resType);
		String[] resourceCategoryId={"RESOURCECATEGORYID"};

		Join join_ResourceCategory = new Join ("ComponentType","ResourceCategory", resourceCategoryId, resourceCategoryId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_ResourceCategory);

		if(type.equals("Assets")){
		    sqImpl.setCriteria(new Criteria(new Column("ResourceType", "TYPE"), "Asset", QueryConstants.EQUAL));
		}
		else if(type.equals("ITAssets")){
		    Criteria tempCriteria = new Criteria(new Column("ResourceType", "TYPE"), "Asset", QueryConstants.EQUAL);
		    tempCriteria=tempCriteria.and(new Criteria (new Column ("ResourceCategory","CATEGORY"), "IT",QueryConstants.EQUAL));
		    sqImpl.setCriteria(tempCriteria);
		}
		else if(type.equals("NonITAssets")){
		    Criteria tempCriteria = new Criteria(new Column("ResourceType", "TYPE"), "Asset", QueryConstants.EQUAL);
		    tempCriteria=tempCriteria.and(new Criteria (new Column ("ResourceCategory","CATEGORY"), "Non-IT",QueryConstants.EQUAL));
		    sqImpl.setCriteria(tempCriteria);
		}
		else{
		    sqImpl.setCriteria(new Criteria(new Column("ResourceType", "TYPE"), "Component", QueryConstants.EQUAL));
		}
	    }
	    else{
		// Any other type value is taken as a component type name.
		sqImpl.setCriteria(new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), type, QueryConstants.EQUAL));
	    }
	    sqImpl.addSelectColumn(new Column("ComponentDefinition", "*"));
	    System.out.println("sqImplllllllllllllllll "+sqImpl);
	    // When the result has no ComponentDefinition table, the else-if below decides the criteria
	    // instead.
	    DataObject compDO= ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	    if(compDO.containsTable("ComponentDefinition")){
		System.out.println("compDOooooooooo "+compDO);
		Criteria c = null;
		Iterator rows = compDO.getRows("ComponentDefinition");
		while(rows.hasNext()){
		    Row row = (Row)rows.next();
		    System.out.println("rowwwwwww "+row);
		    // Each id becomes an equality term. For example, ids 5 and 9 give COMPONENTID = 5 OR
		    // COMPONENTID = 9, which is then ANDed with any state criteria.
		    Long compId= (Long)row.get("COMPONENTID");
		    if(c == null){
			c = new Criteria(new Column("Resources", "COMPONENTID"), compId ,QueryConstants.EQUAL);
		    } else {
			c = c.or(new Criteria(new Column("Resources", "COMPONENTID"), compId ,QueryConstants.EQUAL));
		    }
		}
		if(c != null){
		    if(criteria == null){
			criteria = c;
		    }
		    else criteria = criteria.and(c);
		}
	    }
	    else if(type!=null && (!type.equals("Resources") && !type.equals("Assets") && !type.equals("Component") && !type.equals("ITAssets") && !type.equals("NonITAssets"))){
		if(criteria!=null){
		    criteria = criteria.and(new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), type, QueryConstants.EQUAL));
		}
		else{
		    criteria = new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), type, QueryConstants.EQUAL);
		}
		useCriteria=false;
	    }
	    System.out.println("criteriaaaaaaaaaaa "+criteria);
	}
	// Fallback so the method never returns null: it matches COMPONENTTYPENAME to type, and
	// compares the column to null when type is null.
	if(criteria == null){
	    criteria = new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), type, QueryConstants.EQUAL);
	}

	return criteria;
    }
}
