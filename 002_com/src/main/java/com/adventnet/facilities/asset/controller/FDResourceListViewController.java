/*
 * Builds the query behind resource list views on top of the parent asset list query, with filters
 * chosen by the view's unique id. A searchString or startsWith value becomes LIKE conditions over
 * resource, location and category columns. Left joins give those tables the aliases used by the
 * conditions and by the added display columns. RequestResourceListView keeps the resources tied to
 * a work order, ResourceView narrows by site, building, floor, room and product, and the bookable
 * form limits rows to bookable assets. The finished query goes through
 * FDAssetUtil.getQueryForProductType, whose result is returned.
 */
package com.adventnet.facilities.asset.controller;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.facilities.asset.action.FDAssetListViewController;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDResourceListViewController extends FDAssetListViewController {

    private static Logger logger = Logger.getLogger(FDResourceListViewController.class.getName());
    /**
     * Used only to split a work order's comma separated resource id list into a Vector.
     */
    private StringUtil strUtil = new StringUtil();
    /**
     * These hold the last work order id, mode, forwarded-from and module values found in the
     * session. They persist on the controller instance between calls and are reused when the
     * session no longer holds a value.
     */
    public String woIDString;
    public String woModeString;
    public String forwardedFromString;
    public String fromModuleString;

    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx)throws Exception{
        // Starts from the parent controller's query; joins, select columns and criteria are added
        // to it below.
        SelectQuery woSqImpl = super.fetchAndCacheSelectQuery(viewCtx);
        String  keyword = null, isFirst = null, startsWith= null;
        // The view's unique id selects the filtering branch further down: RequestResourceListView,
        // ResourceView, or neither.
        String viewId = viewCtx.getUniqueId();

        // A fromModule of selectBookableResourceForm later restricts the list to bookable assets.
        String selectBookableResourceModule = viewCtx.getRequest().getParameter("fromModule");
        System.out.println("FDResourceListViewController - selectBookableResourceModule : "+selectBookableResourceModule);

        //below stmts are added to remove the session values of workorder details(wo id,wo mode,forwarded from and from module values) if the viewId is not RequestResourceListView (ie, 'Requests Resource List')
        if(viewId != null && !viewId.equals("RequestResourceListView")){
        	// The clearing happens before the work order values are resolved below, so outside
        	// that view the session fallback finds nothing.
        	viewCtx.getRequest().getSession().removeAttribute("woID");
            viewCtx.getRequest().getSession().removeAttribute("woMode");
            viewCtx.getRequest().getSession().removeAttribute("forwardedFrom");
            viewCtx.getRequest().getSession().removeAttribute("fromModule");
        }

		if (viewCtx.getRequest().getParameter("isFirst") != null) {
			isFirst = viewCtx.getRequest().getParameter("isFirst");
		}

		// searchString takes precedence over startsWith: the term pump becomes *pump* for a
		// contains match, and startsWith A becomes A* for a prefix match. The session startsWith
		// is read only when neither parameter is sent.
		if (viewCtx.getRequest().getParameter("searchString") != null) {
			keyword = viewCtx.getRequest().getParameter("searchString");
			keyword = "*" + keyword + "*";
		}else if (viewCtx.getRequest().getParameter("startsWith") != null) {
			startsWith = viewCtx.getRequest().getParameter("startsWith");
			startsWith = startsWith+"*";
		}else if (viewCtx.getRequest().getSession().getAttribute("startsWith") != null) {
			startsWith = (String) viewCtx.getRequest().getSession().getAttribute("startsWith");
			startsWith = startsWith+"*";
		}

		Criteria existingCrit = null;
		Criteria newCrit = null;
		Criteria c1 = null;

		// A keyword ORs the same pattern over resource name, component name, display state, site,
		// floor, building, room and category. The site, floor, building, room and category
		// conditions use the aliases created by the joins below.
		if (keyword != null) {

			// For RESOURCENAME
			newCrit = new Criteria(new Column("Resources", "RESOURCENAME"), keyword, QueryConstants.LIKE, false);
			// For COMPONENTNAME
			 c1 = new Criteria(new Column("ComponentDefinition", "COMPONENTNAME"), keyword, QueryConstants.LIKE, false);
			newCrit = newCrit.or(c1);
			// For DISPLAYSTATE
			c1 = new Criteria(new Column("ResourceState", "DISPLAYSTATE"), keyword, QueryConstants.LIKE, false);
			newCrit = newCrit.or(c1);
			// For Site
			c1 = new Criteria(new Column("aaaorg", "NAME"), keyword, QueryConstants.LIKE, false);
			newCrit = newCrit.or(c1);
			// For Floor
			c1 = new Criteria(new Column("floor", "FLOORNAME"), keyword, QueryConstants.LIKE, false);
			newCrit = newCrit.or(c1);
			 //For Building
			c1 = new Criteria(new Column("building", "BUILDINGNAME"), keyword, QueryConstants.LIKE, false);
			newCrit = newCrit.or(c1);
			// For Room Name
			c1 = new Criteria(new Column("room", "ROOMNAME"), keyword, QueryConstants.LIKE, false);
			newCrit = newCrit.or(c1);
			//For category
	 		c1 = new Criteria(new Column("proCat", "CATEGORY"), keyword, QueryConstants.LIKE, false);
	 		newCrit = newCrit.or(c1);
	 		//for Prodcut Type
	 		c1 = new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), keyword, QueryConstants.LIKE, false);
		} else if (startsWith != null) {
			// A prefix search looks only at the resource name.
			newCrit = new Criteria(new Column("Resources", "RESOURCENAME"), startsWith, QueryConstants.LIKE, false);
		}

		 // In the keyword branch, this ORs in the product type name condition, which is the last
		 // c1 built above and had not yet been combined.
		 if(newCrit!=null)
		 newCrit = newCrit.or(c1);

		 // Making the criteria of product type to be executed in separate query
		 boolean productTypeSearch = true;
		 // productTypeSearch is fixed to true here. A keyword also pulls a criteria from
		 // FDAssetUtil.getCriteriaForProductType, which is placed first in the OR when it is not
		 // null.
		 if(productTypeSearch){
		 if(keyword != null){
		 Criteria criteriaForProductType = FDAssetUtil.getInstance().getCriteriaForProductType(keyword);
		 if(criteriaForProductType!=null)
			 newCrit = criteriaForProductType.or(newCrit);
		 }
		 }

		// Each join pair below first links a base table to a definition table under an alias such
		// as site, building, floor, room, proCat or proType, then joins that alias to the same
		// definition table again under a second alias. All are left joins, so resources without a
		// location or category still appear.
		String[] baseTableColumnsSite = { "SITEID" };
		String[] baseTableColumnsBuilding = { "BUILDINGID" };
		String[] baseTableColumnsFloor = { "FLOORID" };
		String[] baseTableColumnsRoom = { "ROOMID" };
		String[] aaaorgId = { "ORG_ID" };
		String[] buildingId = { "BUILDINGID" };
		String[] floorId = { "FLOORID" };
		String[] roomId = { "ROOMID" };
		String[] baseTableColumnsProCat = { "RESOURCECATEGORYID" };
		String[] proCatID = { "RESOURCECATEGORYID" };

		// Join for Site.
		Join joinSite = new Join("ResourceLocation", "SiteDefinition", baseTableColumnsSite, baseTableColumnsSite,
				"ResourceLocation", "site", Join.LEFT_JOIN);
		woSqImpl.addJoin(joinSite);
		// The SDOrganization alias aaaorg supplies the site name that the keyword searches and
		// that is selected as the Site column.
		Join joinSite1 = new Join("site", "SDOrganization", baseTableColumnsSite, aaaorgId, "site", "aaaorg",
				Join.LEFT_JOIN);
		woSqImpl.addJoin(joinSite1);

		// Join for Building.
		Join joinBuilding = new Join("ResourceLocation", "BuildingDefinition", baseTableColumnsBuilding,
				baseTableColumnsBuilding, "ResourceLocation", "building", Join.LEFT_JOIN);
		woSqImpl.addJoin(joinBuilding);

		Join joinBuilding1 = new Join("building", "BuildingDefinition", baseTableColumnsBuilding,
				buildingId, "building", "sitedef", Join.LEFT_JOIN);
		woSqImpl.addJoin(joinBuilding1);

		// Join for Floor.
		Join joinFloor = new Join("ResourceLocation", "FloorDefinition", baseTableColumnsFloor, baseTableColumnsFloor,
				"ResourceLocation", "floor", Join.LEFT_JOIN);
		woSqImpl.addJoin(joinFloor);

		Join joinFloor1 = new Join("floor", "FloorDefinition", baseTableColumnsFloor, floorId, "floor",
				"floorde", Join.LEFT_JOIN);
		woSqImpl.addJoin(joinFloor1);

		// Join for Room.
		Join joinRoom = new Join("ResourceLocation", "RoomDefinition", baseTableColumnsRoom, baseTableColumnsRoom,
				"ResourceLocation", "room", Join.LEFT_JOIN);
		woSqImpl.addJoin(joinRoom);

		Join joinRoom1 = new Join("room", "RoomDefinition", baseTableColumnsRoom, roomId, "room",
				"roomdef", Join.LEFT_JOIN);
		woSqImpl.addJoin(joinRoom1);

		//Join for ProductDetails.
		Join joinProDet = new Join("ComponentType", "ResourceCategory", baseTableColumnsProCat, baseTableColumnsProCat,
				"ComponentType", "proCat", Join.LEFT_JOIN);
		woSqImpl.addJoin(joinProDet);

		Join joinProDet1 = new Join("proCat", "ResourceCategory", baseTableColumnsProCat, proCatID, "proCat",
				"proCatDef", Join.LEFT_JOIN);
		woSqImpl.addJoin(joinProDet1);

		//Join for ProuctType.
		String[] baseTableColumns = { "COMPONENTTYPEID" };
		String[] referencedTableColumns = { "COMPONENTTYPEID" };

		Join joinProType = new Join("ComponentDefinition", "ComponentType", baseTableColumns, baseTableColumns,
				"ComponentDefinition", "proType", Join.LEFT_JOIN);
		woSqImpl.addJoin(joinProType);

		Join joinProType1 = new Join("proType", "ComponentType", baseTableColumns, referencedTableColumns, "proType",
				"proTypeDef", Join.LEFT_JOIN);
		woSqImpl.addJoin(joinProType1);


		// Each work order value is resolved in order: request parameter, then request attribute,
		// then the session, then the value cached in the instance field from an earlier call.
		String workOrderID = viewCtx.getRequest().getParameter("woID");
		String fromModule = viewCtx.getRequest().getParameter("fromModule");

		String woMode = viewCtx.getRequest().getParameter("woMode");
        String forwardedFrom = viewCtx.getRequest().getParameter("forwardedFrom");

        if(workOrderID == null && viewCtx.getRequest().getAttribute("woID") != null) {
        	workOrderID = viewCtx.getRequest().getAttribute("woID").toString();
        }
        if(woMode == null && viewCtx.getRequest().getAttribute("woMode") != null) {
        	woMode = (String)viewCtx.getRequest().getAttribute("woMode");
        }
        if(forwardedFrom == null && viewCtx.getRequest().getAttribute("forwardedFrom") != null) {
        	forwardedFrom = (String)viewCtx.getRequest().getAttribute("forwardedFrom");
        }
        if(fromModule == null && viewCtx.getRequest().getAttribute("fromModule") != null) {
        	fromModule = (String)viewCtx.getRequest().getAttribute("fromModule");
        }
        //session handled for woID,woMode,forwardedFrom,fromModule
		if (workOrderID == null) {
			if(viewCtx.getRequest().getSession().getAttribute("woID") != null){
				woIDString = viewCtx.getRequest().getSession().getAttribute("woID").toString();
			}
			// This assignment runs even when the session has no woID, so workOrderID then takes
			// whatever woIDString held before, which may be null.
			workOrderID = woIDString;
		}
		if (woMode == null) {
			 if(viewCtx.getRequest().getSession().getAttribute("woMode") != null){
				woModeString = (String)viewCtx.getRequest().getSession().getAttribute("woMode");
			}
			woMode = woModeString;
		}
		if (forwardedFrom == null) {
			if(viewCtx.getRequest().getSession().getAttribute("forwardedFrom") != null){
				forwardedFromString = (String)viewCtx.getRequest().getSession().getAttribute("forwardedFrom");
			}
			forwardedFrom = forwardedFromString;
		}
		if (fromModule == null) {
			if(viewCtx.getRequest().getSession().getAttribute("fromModule") != null){
				fromModuleString = (String)viewCtx.getRequest().getSession().getAttribute("fromModule");
			}
			fromModule = fromModuleString;
		}

		if(viewId != null)
		{
	     	if(viewId.equals("RequestResourceListView")){
	     		 // Both empty and literal "null" strings count as no work order; new Long below
	     		 // throws NumberFormatException for any other non-numeric id.
	     		 if(workOrderID != null && !(workOrderID.equals("")) && !(workOrderID.equals("null")))
	     		 {
	     			Long resID = 0L;
	     			// Two resource id lists are looked up for the work order and merged into one
	     			// comma list: with 12 and 15 the result is 12,15. When the first is null or
	     			// empty, the second is used alone.
	     			String woID = FacilitiesSelectQueryUtil.getInstance().getWOResMapID(new Long(workOrderID));
	     			String woResID = FacilitiesSelectQueryUtil.getInstance().getWOResID(new Long(workOrderID));
	     	 		if((woResID != null && !(woResID.equals("")) && !(woResID.equals("null"))) && (woID != null && !(woID.equals("")) && !(woID.equals("null"))))
	     	 			woID = woID+","+woResID;
	     	 		else if((woID == null || woID.equals("")) || (woID.equals("null")) && (woResID != null && !(woResID.equals("")) && !(woResID.equals("null"))))
	     	 			woID = woResID;

	     	 		// The ids are applied only when fromModule is null. Each one becomes a
	     	 		// RESOURCEID equality ORed onto any keyword criteria, so 12,15 matches either
	     	 		// resource.
	     	 		if(woID !=null && (fromModule == null)){
	        				Vector idVec = null;
	        				Long resourceID = new Long(0);
	        					idVec = strUtil.makeVector(woID, ",");
	        					String temp = null;
	        					for(int j=0; j < idVec.size(); j++){
	        						Criteria crit1 = new Criteria(new Column("Resources", "RESOURCEID"),
	                						new Long((String)idVec.get(j)), QueryConstants.EQUAL, false);
	        						if(newCrit != null)
	        							newCrit = newCrit.or(crit1);
	        						else
	        							newCrit = crit1;
	        					}
	        			}

	        			else if(viewId != null && viewId.equals("ResourceView")) {
	        				newCrit = null;
	        			}
	     	 		// When no criteria exists yet, the equality on resID (0) becomes the criteria,
	     	 		// so a usable work order id always leaves this branch with one.
	     	 		if(newCrit == null)
	     	 			newCrit = new Criteria(new Column("Resources", "RESOURCEID"),
		                				resID, QueryConstants.EQUAL, false);
	     	 	}
	     	}
	     	else if(viewId.equals("ResourceView")){

			    /*
				* Adding search criteria depending upon the selected Site
				*
				*/
			   	String siteID = viewCtx.getRequest().getParameter("SITEID");
				// The site id comes from the parameter, or else the SITEID session attribute. It
				// must parse as a long, and 0 or an absent value means no site filter.
				if (siteID == null) {
					siteID = (String) viewCtx.getRequest().getSession().getAttribute("SITEID");
				}

				long sID = 0;
				if(siteID != null)
					sID = new Long(siteID).longValue();

				// The location filters nest: the building is read only when a site is set, the
				// floor only when a building is set, and the room only when a floor is set. Each
				// one is ANDed on.
				if (sID != 0) {

					if(newCrit != null)
						newCrit = newCrit.and( new Criteria(new Column("aaaorg", "ORG_ID"), new Long(sID),
			                		QueryConstants.EQUAL, false) );
					else
						newCrit = new Criteria(new Column("aaaorg", "ORG_ID"), new Long(sID),
			                		QueryConstants.EQUAL, false);

				/*
				 * Adding search criteria depending upon the selected Building
				 *
				 */
				String buildingID = viewCtx.getRequest().getParameter("BUILDINGID");
	         	if (buildingID == null) {
	              buildingID = (String) viewCtx.getRequest().getSession().getAttribute("BUILDINGID");
	         	}
	         	long bID = 0;
	         	if(buildingID != null)
	         		bID = new Long(buildingID).longValue();

	         	if (bID != 0) {


	         		// newCrit is non-null here because the site condition was just added.
	         		newCrit = newCrit.and( new Criteria(new Column("ResourceLocation", "BUILDINGID"),
	                			new Long(bID),QueryConstants.EQUAL, false) );
	         			/*
	         			 * Adding search criteria depending upon the selected Floor
	         			 *
	         			 */
	         			String floorID = viewCtx.getRequest().getParameter("FLOORID");
	         	    	if (floorID == null) {
	         	    		floorID = (String) viewCtx.getRequest().getSession().getAttribute("FLOORID");
	         	    	}
	         	    	long fID = 0;
	         	    	if(floorID != null)
	         	    		fID = new Long(floorID).longValue();

	         	    	if (fID != 0) {


	         	    		newCrit = newCrit.and( new Criteria(new Column("ResourceLocation", "FLOORID"),
			                    		new Long(fID), QueryConstants.EQUAL, false) );
			                			/*
			                			 * Adding search criteria depending upon the selected Room
			                			 *
			                			 */
			                			String roomID = viewCtx.getRequest().getParameter("ROOMID");
			             				if (roomID == null) {
			             					roomID = (String) viewCtx.getRequest().getSession().getAttribute("ROOMID");
			             				}
			             				long rID = 0;
					             		if(roomID != null)
					             			rID = new Long(roomID).longValue();

			                			if (rID != 0) {


			                				newCrit = newCrit.and( new Criteria(new Column("ResourceLocation", "ROOMID"),
					                    			new Long(rID), QueryConstants.EQUAL, false) );


			                			}

	         	      			}

	        			}
				}
	        			/*
	        			 * Adding the prodcut details.
	        			 */
	        			String prodCatID = viewCtx.getRequest().getParameter("PROCATID");
	        			// The product category is applied whether or not a site was chosen; the
	        			// product type below is read only when a category is set.
	        			if (prodCatID == null) {
	        				prodCatID = (String) viewCtx.getRequest().getSession().getAttribute("PROCATID");
	        			}
	        			long pID = 0;
	        			if(prodCatID != null)
	        				pID = new Long(prodCatID).longValue();

	        			if(pID != 0){
	        				if(newCrit != null)
		                		newCrit = newCrit.and( new Criteria(new Column("proCat", "RESOURCECATEGORYID"),
		                				new Long(pID),  QueryConstants.EQUAL, false) );
		                	else
		                		newCrit = new Criteria(new Column("proCat", "RESOURCECATEGORYID"),
		                				new Long(pID), QueryConstants.EQUAL, false);
	        				String prodTypeID = viewCtx.getRequest().getParameter("PROTYPEID");
	        			if (prodTypeID == null) {
	        				prodTypeID = (String) viewCtx.getRequest().getSession().getAttribute("PROTYPEID");
	        			}
	        			long proTypeID = 0;
	        			if(prodTypeID != null)
	        				proTypeID = new Long(prodTypeID).longValue();

	        			if(proTypeID != 0){
		                // newCrit is non-null here because the category condition was just added.
		                newCrit = newCrit.and( new Criteria(new Column("ComponentType", "COMPONENTTYPEID"),
		                		new Long(proTypeID), QueryConstants.EQUAL, false) );
		 			}
	        			}
	         }
        }

		// existingCrit is still null at this point, so neither combination runs, and the
		// assignment below makes the criteria built in this method the whole criteria.
		if(keyword != null && existingCrit != null && newCrit != null)
			existingCrit = existingCrit.or(newCrit);
		if(existingCrit != null && newCrit != null)
			existingCrit = existingCrit.and(newCrit);
		existingCrit = newCrit;

		// using only bookable assets for selection purpose
		if(selectBookableResourceModule != null && selectBookableResourceModule.equals("selectBookableResourceForm")){

			String utype = (String) viewCtx.getRequest().getSession().getAttribute("userType");
			logger.log(Level.INFO, " in FDAssetListViewController  utype:::::::::::::::"+utype);

				// The keys of the bookable asset map are copied into a Long array sized to the
				// map, so each key must be a Long. The array feeds an IN condition on RESOURCEID.
				HashMap bookableResHash = FDAssetUtil.getInstance().getBookableAssets();
				Set bRset = bookableResHash.entrySet();
				Iterator bRIt = bRset.iterator();
				Long[] resArray = new Long[bookableResHash.size()];
				Map.Entry bRMap=null;
				int i = 0;
				while (bRIt.hasNext()){
					bRMap = (Map.Entry)bRIt.next();
					resArray[i] = (Long)bRMap.getKey();
					i++;
				}

				// Both paths add StaticGroup GROUPID equal to 1 and the bookable id list; they
				// differ only in whether an existing criteria is ANDed first.
				if(existingCrit != null){
					existingCrit = existingCrit.and(new Criteria(new Column("StaticGroup","GROUPID"),(Long)1L,QueryConstants.EQUAL));
					Criteria crb = new Criteria(new Column("Resources","RESOURCEID"),resArray,QueryConstants.IN);
					existingCrit = existingCrit.and(crb);
				}else if(existingCrit == null){
					existingCrit =new Criteria(new Column("StaticGroup","GROUPID"),(Long)1L,QueryConstants.EQUAL);
					Criteria crb = new Criteria(new Column("Resources","RESOURCEID"),resArray,QueryConstants.IN);
					existingCrit = existingCrit.and(crb);
				}

				// Requesters are further limited to assets at their own site or with no site set.
				// The site id is read from the siteID entry returned by getSiteForUser.
				if("Requester".equals(utype))
			 	{
					HashMap UserSiteDetails = FDAssetUtil.getInstance().getSiteForUser(viewCtx.getRequest());
					Long userSiteId = (Long)UserSiteDetails.get("siteID");
					Criteria cs = new Criteria(new Column("ResourceLocation","SITEID"),
							userSiteId, QueryConstants.EQUAL, false);
					Criteria nullCri = new Criteria(new Column("ResourceLocation","SITEID"),null, QueryConstants.EQUAL, false);
					existingCrit = existingCrit.and(cs.or(nullCri));
			 	}
				logger.log(Level.FINE,"@@@@@@@@@@@@@@@@existingCrit:::::::{0}",existingCrit);


		}
		// Each display column passes through addMaxAggregateFunction before being added, named by
		// the alias in the third Column argument. The aaaorg, building, floor, room, proCat and
		// proType columns depend on the joins above.
		Column tCol = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("RegionDefinition", "REGIONNAME", "RegionName"));
		woSqImpl.addSelectColumn(tCol);

		Column tCol1 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("aaaorg", "NAME", "Site"));
		woSqImpl.addSelectColumn(tCol1);

		Column tCol2 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("building", "BUILDINGNAME", "Building"));
		woSqImpl.addSelectColumn(tCol2);

		Column tCol3 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("floor", "FLOORNAME", "Floor"));
		woSqImpl.addSelectColumn(tCol3);

		Column tCol4 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("room", "ROOMNAME", "Room"));
		woSqImpl.addSelectColumn(tCol4);

		Column tCol5 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("proCat", "CATEGORY", "ProductCategory"));
		woSqImpl.addSelectColumn(tCol5);

		Column tCol6 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("proType", "COMPONENTTYPENAME", "ProductType"));
		woSqImpl.addSelectColumn(tCol6);

		Column tCol7 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("ResourceLocation", "LOCATION", "Location"));
		woSqImpl.addSelectColumn(tCol7);

        // Sets the criteria built in this method as the query criteria; it may be null when no
        // filter applied.
        woSqImpl.setCriteria(existingCrit);
        // The session must hold userType here, because equals is called on it directly below.
        String utype = (String) viewCtx.getRequest().getSession().getAttribute("userType");
		logger.log(Level.INFO, " in FDAssetListViewController  utype:::::::::::::::"+utype);

		if(!(utype.equals("Technician"))){
		}
		logger.log(Level.INFO, "woSqImpl::{0}",woSqImpl);
		logger.log(Level.INFO, "viewCtx.getRequest().getSession().getAttribute(roleName)::::",viewCtx.getRequest().getSession().getAttribute("roleName"));
		SelectQuery prodSelectQuery = null;
		// identifying the select query for product type
		if(productTypeSearch){
			 prodSelectQuery =FDAssetUtil.getInstance().getQueryForProductType(woSqImpl);
			logger.log(Level.INFO,"prodSelectQuery::{0}",prodSelectQuery);
			return prodSelectQuery;
		}

		return woSqImpl;

	}

	@Override
    public String getTitle(ViewContext vc) {
        return SDDataManager.getInstance().getProductName();
    }
}
