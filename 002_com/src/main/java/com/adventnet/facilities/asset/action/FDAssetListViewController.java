/*
 * Builds the database query behind an asset list table and turns its rows into the table view
 * model. fetchAndCacheSelectQueryNew picks a base criteria and gets the asset query from
 * FacilitiesSelectQueryUtil; the base criteria comes from a resource search, a context filter, a
 * purchase-order id, or asset and component type settings. fetchAndCacheSelectQuery then adds
 * keyword search, location joins and aggregated location columns, site/building/floor filters and
 * requester restrictions. updateViewModel runs that chain when no cached data exists and caches
 * the final query. Filter settings carry over between requests as ViewContext state parameters,
 * read first from request attributes and then from saved state.
 */
package com.adventnet.facilities.asset.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.customview.ViewData;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Subclass of TableRetrieverAction that overrides the query, criteria and sort hooks; its only
 * field is the static logger, so no state is kept between calls beyond what goes into the
 * ViewContext.
 */
public class FDAssetListViewController extends TableRetrieverAction{
	
	private static Logger logger = Logger.getLogger(FDAssetListViewController.class.getName());
	
	/**
	 * Starts from the base query and widens or narrows its criteria in a fixed order: keyword
	 * search first, then the location ID parameters, then the requester restriction, each ANDed or
	 * ORed onto the criteria built so far.
	 */
	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
	{
		SelectQuery woSqImpl = fetchAndCacheSelectQueryNew(viewCtx);
		System.out.println("woSqImpl.getCriteria():::::::::::::::"+woSqImpl.getCriteria());
		String keyword=null;
		String isFirst=null;
		Criteria newCrit=null;
		Criteria c1=null;
		Criteria existingCrit=woSqImpl.getCriteria();
		if(viewCtx.getRequest().getParameter("isFirst")!=null){
			isFirst=viewCtx.getRequest().getParameter("isFirst");
		}
		if(viewCtx.getRequest().getParameter("searchText")!=null){
			// The search text is wrapped in asterisks, so searchText=chair gives the keyword
			// *chair*; it is matched with LIKE against nine name columns and the matches are ORed
			// together.
			keyword="*"+viewCtx.getRequest().getParameter("searchText")+"*";
			newCrit= new Criteria(new Column("Resources","RESOURCENAME"),keyword,QueryConstants.LIKE,false);
			c1= new Criteria(new Column("ComponentDefinition","COMPONENTNAME"),keyword,QueryConstants.LIKE,false);
			newCrit=newCrit.or(c1);
			c1= new Criteria(new Column("ResourceState","DISPLAYSTATE"),keyword,QueryConstants.LIKE,false);
			newCrit=newCrit.or(c1);
			c1= new Criteria(new Column("ComponentType","COMPONENTTYPENAME"),keyword,QueryConstants.LIKE,false);
			newCrit=newCrit.or(c1);
			c1= new Criteria(new Column("RegionDefinition","REGIONNAME"),keyword,QueryConstants.LIKE,false);
			newCrit=newCrit.or(c1);
			c1= new Criteria(new Column("SDOrganization","NAME"),keyword,QueryConstants.LIKE,false);
			newCrit=newCrit.or(c1);
			c1= new Criteria(new Column("BuildingDefinition","BUILDINGNAME"),keyword,QueryConstants.LIKE,false);
			newCrit=newCrit.or(c1);
			c1= new Criteria(new Column("FloorDefinition","FLOORNAME"),keyword,QueryConstants.LIKE,false);
			newCrit=newCrit.or(c1);
			c1= new Criteria(new Column("RoomDefinition","ROOMNAME"),keyword,QueryConstants.LIKE,false);
			newCrit=newCrit.or(c1);
		}
		// Fixed to true, so the product-type criteria and the later query rewrite depend only on
		// whether searchText is present.
		boolean productTypeSearch = true;
		if(productTypeSearch && viewCtx.getRequest().getParameter("searchText")!=null){
			// getCriteriaForProductType may return null; the keyword criteria is then kept alone,
			// otherwise the product-type criteria is put first in the OR.
			c1 = FDAssetUtil.getInstance().getCriteriaForProductType(keyword);
			logger.log(Level.INFO, "c1:::::::::{0}", c1);
			if(c1 != null){
				newCrit = c1.or(newCrit);
			}
		}
		if(newCrit!=null)
		{
			if(existingCrit!=null)
			{
				if(keyword!=null)
				{
					// With a keyword, the base criteria is ORed with the search, so rows matching
					// the base criteria stay in the list even when they don't contain the keyword.
					existingCrit=existingCrit.or(newCrit);
				}
				else
				{
					existingCrit=existingCrit.and(newCrit);	
				}
			}
			else{
				existingCrit=newCrit;
			}
		}
		 // Left joins from ResourceLocation to site, building, floor and room, so resources
		 // without a location still appear; the keyword criteria and the location columns below
		 // refer to these tables. They start from ResourceLocation, so they rely on the base query
		 // already joining it.
		 String[] baseTableColumns7 = {"SITEID"};
		 String[] referencedTableColumns7 = {"ORG_ID"};
		 Join join_rl1_sit1 = new Join("ResourceLocation","SDOrganization",baseTableColumns7,referencedTableColumns7,"ResourceLocation","SDOrganization", Join.LEFT_JOIN);
		 woSqImpl.addJoin(join_rl1_sit1);
		 String[] baseTableColumns8 = {"BUILDINGID"};
		 String[] referencedTableColumns8 = {"BUILDINGID"};
		 Join join_rl1_bd1 = new Join("ResourceLocation","BuildingDefinition",baseTableColumns8,referencedTableColumns8,"ResourceLocation","BuildingDefinition", Join.LEFT_JOIN);
		 woSqImpl.addJoin(join_rl1_bd1);
		 String[] baseTableColumns9 = {"FLOORID"};
		 String[] referencedTableColumns9 = {"FLOORID"};
		 Join join_rl1_fd1 = new Join("ResourceLocation","FloorDefinition",baseTableColumns9,referencedTableColumns9,"ResourceLocation","FloorDefinition", Join.LEFT_JOIN);
		 woSqImpl.addJoin(join_rl1_fd1);
		 String[] baseTableColumns10 = {"ROOMID"};
		 String[] referencedTableColumns10 = {"ROOMID"};
		 Join join_rl1_rd2 = new Join("ResourceLocation","RoomDefinition",baseTableColumns10,referencedTableColumns10,"ResourceLocation","RoomDefinition", Join.LEFT_JOIN);
		 woSqImpl.addJoin(join_rl1_rd2);
		 
		 // StaticGroup is joined on RESOURCEID and left-joined so resources in no group are kept;
		 // its GROUPID is used by the bookable-resource filter in getCriteriaForAssetType.
		 String resId[]={"RESOURCEID"};
		 Join join_rl1_rd3 = new Join("Resources","StaticGroup",resId,resId,"Resources","StaticGroup", Join.LEFT_JOIN);
		 woSqImpl.addJoin(join_rl1_rd3);
		 
		// Each location name is passed through addMaxAggregateFunction before being selected under
		// the aliases RegionName, SiteName, BuildingName, FloorName, RoomName and Location;
		// setCriteria later turns such function columns back into plain columns when it filters on
		// them.
		Column tCol = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("RegionDefinition", "REGIONNAME", "RegionName"));
		woSqImpl.addSelectColumn(tCol);
		 
		 tCol = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("SDOrganization", "NAME", "SiteName"));
		woSqImpl.addSelectColumn(tCol);
		
		 tCol = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("BuildingDefinition", "BUILDINGNAME", "BuildingName"));
		woSqImpl.addSelectColumn(tCol);
		
		 tCol = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("FloorDefinition", "FLOORNAME", "FloorName"));
		woSqImpl.addSelectColumn(tCol);
		
		 tCol = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("RoomDefinition", "ROOMNAME", "RoomName"));
		woSqImpl.addSelectColumn(tCol);
		 
		 tCol = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("ResourceLocation", "LOCATION", "Location"));
		woSqImpl.addSelectColumn(tCol);
		
		String searchID;
		logger.log(Level.INFO, "existingCrit::{0}", existingCrit);
		searchID=null;
		// SITEID, BUILDINGID and FLOORID request parameters each add an equality on
		// ResourceLocation, ANDed together; the values are passed as strings exactly as received.
		if(viewCtx.getRequest().getParameter("SITEID")!=null){
			searchID = viewCtx.getRequest().getParameter("SITEID");
			Criteria cs = new Criteria(new Column("ResourceLocation","SITEID"),searchID,QueryConstants.EQUAL,false);
			if(existingCrit!=null){
				existingCrit=existingCrit.and(cs);
			}
			else{
				existingCrit=cs;
			}
		}
		if(viewCtx.getRequest().getParameter("BUILDINGID")!=null){
			searchID = viewCtx.getRequest().getParameter("BUILDINGID");
			Criteria cs = new Criteria(new Column("ResourceLocation","BUILDINGID"),searchID,QueryConstants.EQUAL,false);
			if(existingCrit!=null){
				existingCrit=existingCrit.and(cs);
			}
			else{
				existingCrit=cs;
			}
		}
		if(viewCtx.getRequest().getParameter("FLOORID")!=null){
			searchID = viewCtx.getRequest().getParameter("FLOORID");
			Criteria cs = new Criteria(new Column("ResourceLocation","FLOORID"),searchID,QueryConstants.EQUAL,false);
			if(existingCrit!=null){
				existingCrit=existingCrit.and(cs);
			}
			else{
				existingCrit=cs;
			}
		}
		// userType is read from the session; only the value Requester triggers either of the two
		// restrictions below.
		String utype = (String)viewCtx.getRequest().getSession().getAttribute("userType");
		logger.log(Level.INFO, " in FDAssetListViewController  utype:::::::::::::::"+utype);
		if("Requester".equals(utype) && viewCtx.getRequest().getParameter("searchText")==null){
			Long userID = HdServiceDeskUtil.getInstance().getLoggedInUserID(viewCtx.getRequest());
			// The asset IDs are the keys of this map; e.g. keys 101 and 205 give RESOURCEID=101 OR
			// RESOURCEID=205, which is then ANDed onto the criteria.
			HashMap userResources = FDAssetUtil.getInstance().getUserOwnAssets(viewCtx.getRequest(), userID);
			Iterator assetIt = userResources.keySet().iterator();
			Criteria cr =null;
			Criteria cr1= null;
			if(!userResources.isEmpty()){
				// any of the user's own assets matches
				while(assetIt.hasNext()){
					Long assetId = (Long) assetIt.next();
					System.out.println("@@@@@@@@@@@@@@ assetId:"+assetId);
					cr = new Criteria(new Column("Resources","RESOURCEID"),assetId,QueryConstants.EQUAL,false);
					if(cr1!=null){
						cr1=cr1.or(cr);
					}
					else{
						cr1=cr;	
					}
				}
			}
			else{
				// With no own assets, an equality-to-null criteria on RESOURCEID is used in place
				// of the ID list, so the requester restriction is still applied.
				cr1 = new Criteria(new Column("Resources","RESOURCEID"),null,QueryConstants.EQUAL,false);
			}
			logger.log(Level.INFO, "res cri::::::{0}", cr1);
			if(existingCrit!=null){
				existingCrit=existingCrit.and(cr1);
			}
			else{
				existingCrit=cr1;
			}
		}
		else if("Requester".equals(utype) && viewCtx.getRequest().getParameter("searchText")!=null){
			// A requester who searches is limited to the site stored under siteID in the map
			// returned by getSiteForUser, rather than to their own assets.
			HashMap UserSiteDetails = FDAssetUtil.getInstance().getSiteForUser( viewCtx.getRequest() );	
			Long userSiteId = (Long) UserSiteDetails.get("siteID");
			Criteria cs = new Criteria(new Column("ResourceLocation", "SITEID"), userSiteId, QueryConstants.EQUAL,false);
			if( existingCrit != null ){
				existingCrit=existingCrit.and(cs);
			}
			else
			{
				existingCrit=cs;
			}
		}
		// Criteria is set before the product-type rewrite so getQueryForProductType receives the
		// fully filtered query.
		woSqImpl.setCriteria(existingCrit);
		logger.log(Level.INFO, "keyword::::::::{0}  woSqImpl::{1}", new Object[]{keyword, woSqImpl});
		// With a keyword, the query built by getQueryForProductType from woSqImpl is returned in
		// its place.
		if(productTypeSearch && keyword != null){
			SelectQuery prodSelectQuery = FDAssetUtil.getInstance().getQueryForProductType(woSqImpl);
			logger.log(Level.INFO, "prodSelectQuery::{0}",prodSelectQuery);
			return prodSelectQuery;
		}
		return woSqImpl;
	}
	
	/**
	 * Uses the product name as the title; the ViewContext is not read.
	 */
	public String getTitle(ViewContext vc){
		return SDDataManager.getInstance().getProductName();
	}
	
	/**
	 * Chooses one base criteria by precedence: a resource search when forwarded from
	 * selectMRResourceForm, then a context filter that replaces it, and only when neither applies
	 * and no POID is set, the asset-type criteria. Each input is read from a request attribute,
	 * falls back to the view state parameter, and is written back to state so later requests on
	 * the same view keep it.
	 */
	public SelectQuery fetchAndCacheSelectQueryNew(ViewContext viewCtx) throws Exception {
		
		logger.log(Level.INFO, "Fetching select query called.");
		
		boolean hasBookableResource = false;
		// The attribute is cast to Boolean when present; when absent the value stays false.
		if(viewCtx.getRequest().getAttribute("hasBookableResource") != null)
		{
			hasBookableResource = (Boolean)viewCtx.getRequest().getAttribute("hasBookableResource");
		}
		
		System.out.println("FDAssetListViewController - fetchAndCacheSelectQueryNew - hasBookableResource : "+hasBookableResource);
		
		Criteria c = null;
		String forwardedFrom = (String) viewCtx.getRequest().getAttribute("forwardedFrom");
		String poId = (String)viewCtx.getRequest().getAttribute("POID");
		boolean search = false;
		if(forwardedFrom == null){
			forwardedFrom = (String) viewCtx.getStateParameter("forwardedFrom");
		}
		
		boolean startsWithAction = false;
		if(forwardedFrom != null && forwardedFrom.equals("selectMRResourceForm")){
			viewCtx.setStateParameter("forwardedFrom", forwardedFrom);
			c = this.getSearchCriteria(forwardedFrom, startsWithAction);
			if(c != null){
				// Software resources are excluded from this search by ANDing a NOT_EQUAL on
				// ResourceType.TYPE.
				c = c.and(new Criteria(new Column("ResourceType", "TYPE"), "Software", QueryConstants.NOT_EQUAL));
			}
			search = true;
		}
		
		logger.log(Level.INFO, "forwarded from : {0}", forwardedFrom);
		System.out.println("11111111 cccccc "+c);
		String contextSearch = (String) viewCtx.getRequest().getAttribute("contextSearch");
		
		String filterColumn = null;
		String filterOperator = null;
		String filterValue = null;
		// Request attributes take priority; the saved state is used only when the request carries
		// no contextSearch attribute.
		if(contextSearch != null)
		{
			filterColumn = (String) viewCtx.getRequest().getAttribute("FilterColumn");
			filterValue = (String) viewCtx.getRequest().getAttribute("FilterValue");
			filterOperator = (String) viewCtx.getRequest().getAttribute("FilterOperator");
		}
		else
		{
			contextSearch = (String) viewCtx.getStateParameter("contextSearch");
			if(contextSearch != null)
			{
				filterColumn = (String)viewCtx.getStateParameter("FilterColumn");
				filterOperator = (String)viewCtx.getStateParameter("FilterOperator");
				filterValue = (String)viewCtx.getStateParameter("FilterValue");
			}
		}
		
		if(contextSearch != null)
		{
			viewCtx.setStateParameter("contextSearch", contextSearch);
			viewCtx.setStateParameter("FilterColumn", filterColumn);
			viewCtx.setStateParameter("FilterOperator", filterOperator);
			viewCtx.setStateParameter("FilterValue", filterValue);
			// getCriteria returns null on a bad filter, but search is still set true, so the
			// asset-type path is skipped and the query runs with no base criteria.
			c = getCriteria(viewCtx.getRequest(), filterColumn, filterOperator, filterValue);
			search = true;
		}
		
		logger.log(Level.INFO, "Context search {0}, Filter column : {1}, Operator : {2}, Value : {3}",
				new Object[]{contextSearch, filterColumn, filterOperator, filterValue});
		
		System.out.println("22222222 cccccc "+c);
		
		boolean useCriteria = true;
		if(poId == null){
			poId = (String)viewCtx.getStateParameter("POID");
		}
		// A POID found in the request or state is saved back so the purchase-order filter survives
		// across requests.
		if(poId != null){
			viewCtx.setStateParameter("POID", poId);
		}
		
		logger.log(Level.INFO, "search::::::::::::::::::::::::::::::: {0}", search);
		// Default path: with no search and no purchase order, the list is filtered by asset type,
		// component type and type name.
		if(!search){
			
			if (poId == null) {
				
				String assetType = (String) viewCtx.getRequest().getAttribute("SelectedAssetType");
				String componentType = (String) viewCtx.getRequest().getAttribute("SelectedComponentType");
				
				if (assetType == null) {
					assetType = (String) viewCtx.getStateParameter("AssetType");
				}
				if (componentType == null) {
					componentType = (String) viewCtx.getStateParameter("ComponentType");
				}
				
				if (assetType != null) {
					viewCtx.setStateParameter("AssetType", assetType);
				}
				if (componentType != null) {
					viewCtx.setStateParameter("ComponentType", componentType);
				}
				
				String type = (String) viewCtx.getRequest().getAttribute("Type");
				if (type == null) {
					type = (String) viewCtx.getStateParameter("Type");
				}
				System.out.println("typee1111 " + type);
				System.out.println("assetType " + assetType + " componentType " + componentType);			
				if(type != null ){
					viewCtx.setStateParameter("Type", type);
					System.out.println("typee3333 " + type);
				}				
				// isFirst is taken only from the request attribute and is never saved to state,
				// unlike the other inputs here.
				String isFirst = (String) viewCtx.getRequest().getAttribute("isFirst");				
				c = getCriteriaForAssetType(assetType, componentType, type, isFirst, hasBookableResource,  useCriteria);				
			}
			System.out.println("333333333 cccccc "+c);
		}
		
		logger.log(Level.INFO, "select query criteria : {0}", c);
		return getSelectQuery(c, useCriteria, poId);
	}
	
	/**
	 * Delegates to AssetUtil.getCriteria and returns null when it throws; a NumberFormatException
	 * and any other exception each record a different failure message on the request, passing
	 * false and true respectively as the last argument.
	 */
	private Criteria getCriteria(HttpServletRequest request, String column, String operator, String value) {

		Criteria c = null;
		
		try{
			c = AssetUtil.getCriteria(column, operator, value);
		}
		catch(NumberFormatException nume)
		{
			String message="Improper numeric value provided to filter column.";
			logger.log(Level.SEVERE, message, nume);
			FDServiceDeskUtil.addFailureMessage(request, message, false);
		}
		catch (Exception e) {
			String message = "A runtime error occurred while filtering data.";
			logger.log(Level.SEVERE, message, e);
			FDServiceDeskUtil.addFailureMessage(request, message, true);
		}
		return c;
	}
	
	/**
	 * Gets the asset query from FacilitiesSelectQueryUtil and returns the result of
	 * RelationalAPI.getModifiedQuery on it.
	 */
	private SelectQuery getSelectQuery(Criteria c, boolean useCriteria,
			String poId) throws Exception {
		
		logger.log(Level.INFO, "Before getting SelectQuery");
		FacilitiesSelectQueryUtil sqUtil = FacilitiesSelectQueryUtil.getInstance();
		SelectQuery sq = sqUtil.getAssetSQ(c, useCriteria);
		// With a purchase-order id, Resources is chained through PurchaseLot and PurchaseOrderExt
		// to PurchaseOrder, and setCriteria replaces whatever criteria the query held with
		// PURCHASEORDERID equal to poId.
		if(poId != null){
			String []columns = {"PURCHASEORDERID"};
			String []columns1 = {"PURCHASEORDEREXTID"};
			String []columns2 = {"PURCHASELOTID"};
			sq.addJoin(new Join("Resources", "PurchaseLot", columns2, columns2, Join.LEFT_JOIN));
			sq.addJoin(new Join("PurchaseLot", "PurchaseOrderExt", columns1, columns1, Join.LEFT_JOIN));
			sq.addJoin(new Join("PurchaseOrderExt", "PurchaseOrder", columns, columns, Join.LEFT_JOIN));
			sq.setCriteria(new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), poId, QueryConstants.EQUAL));
		}
		logger.log(Level.INFO, "SelectQuery framed for fetching workorder view : {0}", sq);
		SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sq);
		RelationalAPI.getInstance().getSelectSQL(qry);
		System.out.println("qryyyyyyyyyyyyyy "+qry);
		return qry;
	}
	
	/**
	 * Builds one OR over 19 LIKE criteria on the same keyword: name, asset tag, serial number,
	 * barcode, component name, user first name, department name and the twelve UDF_CHAR fields.
	 * The result is never null. With startsWithAction the keyword is forwardedFrom followed by an
	 * asterisk, otherwise it is wrapped in asterisks; the only caller here passes false.
	 */
	private Criteria getSearchCriteria(String forwardedFrom,
			boolean startsWithAction) {

		Criteria criteria = null;
		String keyword = null; 
		if (!startsWithAction) {
			keyword = "*" + forwardedFrom + "*";
		} else {
			keyword = forwardedFrom + "*";
		}
		
		Criteria c1 = new Criteria(new Column("Resources","RESOURCENAME"),keyword,QueryConstants.LIKE,false);
		criteria = c1;
		
		c1 = new Criteria(new Column("Resources","ASSETTAG"),keyword,QueryConstants.LIKE,false);
		criteria = criteria.or(c1);
		
		c1 = new Criteria(new Column("Resources","SERIALNO"),keyword,QueryConstants.LIKE,false);
		criteria = criteria.or(c1);
		
		c1 = new Criteria(new Column("Resources","BARCODE"),keyword,QueryConstants.LIKE,false);
		criteria = criteria.or(c1);
		
		c1 = new Criteria(new Column("ComponentDefinition","COMPONENTNAME"),keyword,QueryConstants.LIKE,false);
		criteria = criteria.or(c1);
		
		c1 = new Criteria(new Column("AaaUser","FIRST_NAME"),keyword,QueryConstants.LIKE,false);
		criteria = criteria.or(c1);
		
		c1 = new Criteria(new Column("DepartmentDefinition","DEPTNAME"),keyword,QueryConstants.LIKE,false);
		criteria = criteria.or(c1);
		
		c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR1"),keyword,QueryConstants.LIKE,false);
		criteria = criteria.or(c1);
		
		c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR2"),keyword,QueryConstants.LIKE,false);
		criteria = criteria.or(c1);
		
		c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR3"),keyword,QueryConstants.LIKE,false);
		criteria = criteria.or(c1);
		
		c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR4"),keyword,QueryConstants.LIKE,false);
		criteria = criteria.or(c1);
		
		c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR5"),keyword,QueryConstants.LIKE,false);
		criteria = criteria.or(c1);
		
		c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR6"),keyword,QueryConstants.LIKE,false);
		criteria = criteria.or(c1);
		
		c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR7"),keyword,QueryConstants.LIKE,false);
		criteria = criteria.or(c1);
		
		c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR8"),keyword,QueryConstants.LIKE,false);
		criteria = criteria.or(c1);
		
		c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR9"),keyword,QueryConstants.LIKE,false);
		criteria = criteria.or(c1);
		
		c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR10"),keyword,QueryConstants.LIKE,false);
		criteria = criteria.or(c1);
		
		c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR11"),keyword,QueryConstants.LIKE,false);
		criteria = criteria.or(c1);
		
		c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR12"),keyword,QueryConstants.LIKE,false);
		criteria = criteria.or(c1);
		
		return criteria;
	}
	
	/**
	 * Combines up to three filters: an asset-type criteria, then either a type-name or a
	 * component-id criteria, and finally a type-name fallback when nothing else was produced.
	 * Returns null when no input yields a filter.
	 */
	private Criteria getCriteriaForAssetType(String assetType,
			String componentType, String type, String isFirst, boolean hasBookableResource, boolean useCriteria) throws Exception 
	{
		
		logger.log(Level.INFO, "assetType={0} | componentType={1} | type={2} | isFirst={3} | useCriteria={4}",
				new Object[]{assetType, componentType, type, isFirst, useCriteria});
		
		Criteria criteria = null;
		Long componentId = null;
		// An empty string or "0" means no component; any other non-numeric value makes the Long
		// constructor throw NumberFormatException, which propagates to the caller.
		if (componentType != null && !componentType.equals("") && !componentType.equals("0")) {
			componentId = new Long(componentType);
		}
		
		if (assetType != null) {
			if (assetType.equals("0")) {

			}
			// Codes 1 and 2 select rows with no ResourceOwner or ContractDetails match (column
			// equal to null), and code 3 rows that have a ResourceLease; codes 4 to 8, or the
			// state names themselves, map to a resource state id looked up by name.
			if (assetType.equals("1")) {
				
				criteria = new Criteria(new Column("ResourceOwner",
						"RESOURCEID"), null, QueryConstants.EQUAL);
			} else if (assetType.equals("2")) {
				criteria = new Criteria(new Column("ContractDetails",
						"CONTRACTID"), null, QueryConstants.EQUAL);
			} else if (assetType.equals("3")) {
				criteria = new Criteria(new Column("ResourceLease",
						"RESOURCEID"), null, QueryConstants.NOT_EQUAL);
			} else if (assetType.equals("4") || assetType.equals("In Store")) {
				criteria = new Criteria(new Column("ResourceState",
						"RESOURCESTATEID"), AssetUtil.getInstance().getAssetStateId("In Store"), QueryConstants.EQUAL);
			} else if (assetType.equals("5") || assetType.equals("In Use")) {
				criteria = new Criteria(new Column("ResourceState",
						"RESOURCESTATEID"), AssetUtil.getInstance().getAssetStateId("In Use"), QueryConstants.EQUAL);
			} else if (assetType.equals("6") || assetType.equals("In Repair")) {
				criteria = new Criteria(new Column("ResourceState",
						"RESOURCESTATEID"), AssetUtil.getInstance().getAssetStateId("In Repair"), QueryConstants.EQUAL);
			} else if (assetType.equals("7") || assetType.equals("Expired")) {
				criteria = new Criteria(new Column("ResourceState",
						"RESOURCESTATEID"), AssetUtil.getInstance().getAssetStateId("Expired"), QueryConstants.EQUAL);
			} else if (assetType.equals("8") || assetType.equals("Disposed")) {
				criteria = new Criteria(new Column("ResourceState",
						"RESOURCESTATEID"), AssetUtil.getInstance().getAssetStateId("Disposed"), QueryConstants.EQUAL);
			}
		}
		// A generic type name with no component type is treated as component type "0", so the
		// type-name branch below is entered.
		if(componentType == null && type != null && (type.equals("Resources") || type.equals("Assets") || type.equals("Components") || type.equals("ITAssets") || type.equals("NonITAssets")))
		{
			componentType = "0";
		}

		// Example: isFirst set, type=Chair, assetType=5 and hasBookableResource true give In Use
		// state AND COMPONENTTYPENAME=Chair AND StaticGroup.GROUPID=1. Generic names listed in the
		// inner test add no type filter.
		if (isFirst != null || (type != null && "0".equals(componentType))) {
			if (type != null
					&& (!type.equals("Resources") && !type.equals("Assets")
							&& !type.equals("Component") && !type.equals("ITAssets") && !type
							.equals("NonITAssets"))) {
				if (criteria != null) {
					criteria = criteria.and(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), type, QueryConstants.EQUAL));
					System.out.println("FDAssetListViewController - getCriteriaForAssetType - hasBookableResource : "+hasBookableResource);
					if(hasBookableResource)
					{
						criteria = criteria.and(new Criteria(new Column("StaticGroup","GROUPID"), 1l, QueryConstants.EQUAL));
					}
				} else {
					criteria = new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), type, QueryConstants.EQUAL);
					System.out.println("FDAssetListViewController - getCriteriaForAssetType - hasBookableResource 22222222: "+hasBookableResource);
					if(hasBookableResource)
					{
						criteria = criteria.and(new Criteria(new Column("StaticGroup","GROUPID"), 1l, QueryConstants.EQUAL));
					}
				}
				useCriteria = false;
			}
			System.out.println("criteriaaaaaaaaaaa "+criteria);
		}
		else if (componentId != null) {
			// Reached only when the type-name branch is not taken; e.g. componentType=42 with
			// isFirst null ANDs Resources.COMPONENTID=42 onto any asset-type criteria.
			Criteria c2 = new Criteria(new Column("Resources", "COMPONENTID"),
					componentId, QueryConstants.EQUAL);
			if (criteria == null) {
				criteria = c2;
			} else {
				criteria = criteria.and(c2);
			}
		}
		
		// Fallback only when no other criteria exists; a type of Resources leaves the result null.
		if(criteria == null && type != null && !type.equals("Resources"))
		{
			criteria = new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), type, QueryConstants.EQUAL);
		}
		
		return criteria;
	}
	
	 /**
	  * initializeReferences runs before the cache check; when cached data exists nothing else is
	  * rebuilt. Otherwise the query from fetchAndCacheSelectQuery is cloned and the copy passed
	  * through getModifiedQuery; that modified copy feeds getViewData and is stored in the local
	  * cache under RESOURCE_QUERY. The view model must be set on the context before
	  * setStateParameters and updateDCAIfNecessary run.
	  */
	 public void updateViewModel(ViewContext viewCtx) throws Exception{
		logger.log(Level.INFO,"inside updateViewModel:::::::::");
		initializeReferences();
		if (viewCtx.getCachedData() != null) {
			return;
		}
		DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
		HttpServletRequest request = viewCtx.getRequest(); 
		HashMap criteriaMap = this.getCustomCriteria( tableViewDO, request );
		SelectQuery query = fetchAndCacheSelectQuery(viewCtx);
		logger.log(Level.INFO,"query:::::::::{0}", query);
		query = (SelectQuery)query.clone();

		SelectQuery qry = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(query);
		RelationalAPI.getInstance().getSelectSQL(qry);
		
		ViewData viewData = this.getViewData(qry, viewCtx, criteriaMap);
		Long userId = FDServiceDeskUtil.getInstance().getAccountId();
		UserPersonalizationAPI.getUserPreference("RESOURCE_QUERY", userId);
		FDServiceDeskUtil.getInstance().setToLocalCache("RESOURCE_QUERY", qry, request);
		
		logger.log(Level.INFO,"Final Query::::::::::{0}",qry);
		TableViewModel viewModel = new TableViewModel(viewData.getModel(),viewCtx);
		viewModel.init();
		viewModel.getTableTransformerContext().setRequest(viewCtx.getRequest());
		viewCtx.setViewModel(viewModel);
		this.setStateParameters(viewCtx, viewModel);
		this.updateDCAIfNecessary(viewCtx);

	}
   /**
    * Adds column searches saved in state: SEARCH_COLUMN holds comma-separated column aliases and
    * SEARCH_VALUE the matching values, paired by position, with extra entries on either side
    * ignored.
    */
   public void setCriteria(SelectQuery query, ViewContext viewCtx)
   {
         logger.log(Level.INFO,"inside setCriteria:::::::::");
         String searchColumns = (String) viewCtx.getStateParameter("SEARCH_COLUMN");
         String searchValues = (String) viewCtx.getStateParameter("SEARCH_VALUE");
         Criteria criteria = query.getCriteria();
		 if(searchColumns != null && searchValues != null)
         {
                 String[] columnNames = searchColumns.split(",");
                 // The dollar sign is escaped because split takes a regex, so values are separated
                 // by the literal text #$#.
                 String[] columnValues = searchValues.split("#\\$#");
                 int colSize = columnNames.length;
                 for(int count = 0 ; count < colSize && count < columnValues.length ; count++)
                 {
                         List selectColumns = query.getSelectColumns();
                         int size = selectColumns.size();
                         for(int i = 0 ; i < size ; i++)
                         {
                                 // Each search pair applies to the first select column whose
                                 // alias, or name when it has no alias, matches.
                                 Column column = (Column)selectColumns.get(i);
                                 int function = column.getFunction();
                                 // A column with a function is rebuilt as a plain column with the
                                 // same table alias, name, alias and type, so the filter applies
                                 // to the raw column rather than the function.
                                 if(function > 0)
                                 {
                                         int type = column.getType();
                                         column = new Column(column.getTableAlias(), column.getColumnName(),column.getColumnAlias());
                                         column.setType(type);
                                 }
                                 String columnAlias = column.getColumnAlias();
                                 String columnName = column.getColumnName();
                                 if(columnAlias == null)
                                 {
                                         columnAlias = columnName;
                                 }
                                 int compare = 0;
                                 int type = column.getType();
                                 String value = columnValues[count];
                                 // For type code 12 the value is wrapped in asterisks and the
                                 // comparison code becomes 2; every other type compares with code
                                 // 0 against the value as given.
                                 if(type == 12)
                                 {
                                	 compare = 2;
                                	 value = "*" + columnValues[count] + "*";
                                 }
                                 if(columnAlias.equals(columnNames[count])){
                                	 Criteria crit = new Criteria(column,value,compare,false);
                                	 // For SITEID, -1 becomes an equality with null, while 0 or
                                	 // the text null skips this column; since the alias seldom
                                	 // matches again, such a value usually adds no criteria.
                                	 if(columnAlias.equals("SITEID")){
                                		 if(value.equals("-1")){
                                        	crit = new Criteria(column,null,QueryConstants.EQUAL); 
                                		 }
                                		 else if(value.equals("0") || value.equals("null")){
                                			 continue;
                                		 }
                                	 }
                                	 // The first matching column ends the inner loop, and each new
                                	 // criteria is ANDed onto the query's existing criteria.
                                	 if(criteria != null){
                                		 criteria = criteria.and(crit);
                                		 break;
                                	 }
                                	 else{
                                		 criteria = crit;
                                		 break;
                                	 }
                                 }
                         }
                         // Criteria is written back after every pair, so the query always holds
                         // the criteria accumulated so far.
                         query.setCriteria(criteria);
                 }
                 // Both strings are stored back unchanged so the same search is applied on the
                 // next request for this view.
                 viewCtx.updateStateParameter("SEARCH_COLUMN", searchColumns);
         		viewCtx.updateStateParameter("SEARCH_VALUE", searchValues);
         }
   }
   
   /**
    * After the parent applies the requested sort, adds the WORKORDERID select column as a further
    * sort column, with true as its flag, unless a WORKORDERID sort already exists.
    */
   @Override
   public void setSortColumn(SelectQuery query, ViewContext viewCtx){
   	logger.log(Level.INFO,"inside setSortColumn:::::::::");
   	super.setSortColumn(query,viewCtx);
   	List sortCol = query.getSortColumns();
   	boolean woPresent =  false;
   	Column reqCol = null;
   	for(int i=0; i<sortCol.size();i++){
   		SortColumn scolumn = (SortColumn) sortCol.get(i);
   		if(scolumn.getColumnName().equals("WORKORDERID")){
   			woPresent = true;
   			break;
   		}
   	}
   	if(woPresent){
   		return;
   	}
   	else{
   		List sColumns = query.getSelectColumns();
   		for(int j=0; j<sColumns.size();j++){
   			Column col = (Column) sColumns.get(j);
   			if(col.getColumnName().equals("WORKORDERID")){
   				reqCol = col;
   				break;
   			}
   		}
   		// Nothing is added when no select column is named WORKORDERID.
   		if(reqCol != null){
   			query.addSortColumn(new SortColumn(reqCol,true));
   		}
   	}	
   	return;
   }   
   
}
