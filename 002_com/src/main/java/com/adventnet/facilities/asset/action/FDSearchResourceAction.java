/*
 * Builds the asset list for a resource picker page and forwards to its view. execute takes site,
 * building, floor, room and product filters from the form, falling back to request parameters. It
 * turns the location choices into nested Criteria and stores the dependent dropdown lists as
 * request attributes. It then loads a table model through FacilitiesSelectQueryUtil and narrows it
 * to a page range worked out from the paging parameters. A non-null searchString replaces that
 * list with a grouped keyword query, built by getSelectQuery(String) on top of
 * getSelectQuery(boolean). Resources already picked are echoed back to the form and the request.
 */
package com.adventnet.facilities.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.form.FDSearchResourceForm;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * FDSearchResourceAction takes care of the searching of Resources.
 */
public final class FDSearchResourceAction extends Action {

	private Logger logger = Logger.getLogger(FDSearchResourceAction.class
			.getName());

	/**
	 * Builds the filtered and paged asset list for the resource search view
	 * and forwards to the matching view.
	 * 
	 * @param <code>ActionMapping</code> mapping used to select this instance
	 * @param <code>ActionForm</code> optional ActionForm bean for this request
	 *        (if any)
	 * @param <code>HttpServletRequest</code> request - The HTTP Request we are
	 *        processing
	 * @param <code>HttpServletResponse</code> response - The HTTP Response we
	 *        are processing
	 * @return <code>ActionForward</code> - describing where and how control
	 *         should be forwarded, or null
	 * @exception Exception if an exception occurs
	 */
	public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
      throws Exception {

      request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
      // Extract attributes and parameters we will need
      FDSearchResourceForm f = (FDSearchResourceForm) form;
      logger.log(Level.FINE, "Form passed is : {0}", f);
      // Only whether save is null matters: at the end, a non-null value sets closeWindow.
      String save = f.getSave();
      request.setAttribute("searchModule", "Asset");
      // This call is outside the try block, so a failure while loading sites propagates out of
      // execute instead of becoming a failure message.
      setSiteDefinitions(request, "SiteList");      
      String searchString = f.getSearchString(); 
      String resourceIds = f.getResourceId();
      String resourceName = f.getResourceName();
      String itemsCount = f.getItemsCount();
      f.getViewResources();
      CVTableModelImpl model = null;
      // A request attribute takes precedence over the parameter of the same name. A null result
      // means no origin was given, which decides below whether the type filter lists are added.
      String forwardedFrom = (String) request.getAttribute("forwardedFrom");
      if (forwardedFrom == null) {
          forwardedFrom = request.getParameter("forwardedFrom");
      }
      String startsWith = request.getParameter("startsWith");
      String element = request.getParameter("element");
      System.out.println("element Inside FDSearchResourceForm::::::::" + element);
      // Here the request parameter wins and the form value is only a fallback, the reverse of the
      // filter fields below. Writing the result back keeps the form and the element request
      // attribute in agreement.
      if(element == null){
         element = f.getElement();
      }
      System.out.println("getElement Inside FDSearchResourceForm::::::::" + element);
      f.setElement(element);
      String woID= request.getParameter("woID");
      request.setAttribute("workOrderID", woID);
      request.setAttribute("element", element);
      logger.log(Level.FINE, " forwardedFrom {0}", forwardedFrom);
      try {
         logger.log(Level.FINE, "IS_FIRST ------- {0}", request.getAttribute("IS_FIRST"));
         logger.log(Level.FINE, "FROM_INDEX ------- {0}", request.getAttribute("FROM_INDEX"));
         logger.log(Level.FINE, "TO_INDEX ------- {0}", request.getAttribute("TO_INDEX"));
         Criteria criteria = null;
         FacilitiesSelectQueryUtil sqUtil = FacilitiesSelectQueryUtil.getInstance();
         String site = f.getSiteID();
         String building = f.getBuildingID();
         String floor = f.getFloorID();
         String room = f.getRoomID();
         String proCat = f.getProCatID();
         String proType = f.getProTypeID();          
         // Each filter falls back to its request parameter only when the form field is null. An
         // empty form value is kept as is and is not replaced.
         if (site == null) {
             site = request.getParameter("SITEID");
         }
         if (building == null) {
             building = request.getParameter("BUILDINGID");
         }
         if (floor == null) {
             floor = request.getParameter("FLOORID");
         }
         if (room == null) {
             room = request.getParameter("ROOMID");
         }
         if (proCat == null) {
             proCat = request.getParameter("PROCATID");
         }
         if (proType == null) {
             proType = request.getParameter("PROTYPEID");
         }
         // "0" is the id of the "select" entry (see setSiteDefinitions) and means no choice. The
         // location levels nest: building is read only when a site is chosen, floor only with a
         // building, room only with a floor. Example: SITEID 3, BUILDINGID 0, FLOORID 7 gives
         // criteria site = 3 only, and no floorList is built. A non-numeric id makes new Long
         // throw, which lands in the catch below.
         if (site!= null && !site.equals("0")) {
             Long siteID = new Long(site);
             request.setAttribute("SITEID", site);
             criteria = new Criteria(new Column("ResourceLocation", "SITEID"),
                     siteID, QueryConstants.EQUAL);
             //Get the buildings for this site and adds to request.
             TreeMap buildingTree = FDAssetUtil.getInstance()
                     .getAllBuildings(siteID);
             // Fills the building dropdown for the chosen site only, so the next level of the
             // picker offers just that site's buildings.
             ServiceDeskUtil.getInstance()
                     .getAsArrayListTM(buildingTree, request, "buildingList");
             f.setSiteID(site);
             if (building != null && !building.equals("0")) {
                 Long buildingID = new Long(building);
                 request.setAttribute("BUILDINGID", String.valueOf(building));
                 // criteria is non-null here because the site branch always sets it first, so
                 // chaining with and is possible.
                 criteria = criteria.and(new Criteria(new Column("ResourceLocation", "BUILDINGID"),buildingID, QueryConstants.EQUAL));
                 //Get the floors of this building and adds to request.
                 TreeMap floorTree = FDAssetUtil.getInstance()
                         .getAllFloors(buildingID);
                 ServiceDeskUtil.getInstance()
                         .getAsArrayListTM(floorTree, request, "floorList");
                 f.setBuildingID(building);
                 if (floor != null && !floor.equals("0")) {
                     Long floorID = new Long(floor);
                     request.setAttribute("FLOORID", String.valueOf(floor));
                     criteria = criteria.and(new Criteria(new Column("ResourceLocation", "FLOORID"),floorID, QueryConstants.EQUAL));
                     //Get rooms for this floor and adds to request.
                     TreeMap roomTree = FDAssetUtil.getInstance()
                             .getAllRooms(floorID);
                     ServiceDeskUtil.getInstance()
                             .getAsArrayListTM(roomTree, request, "roomList");
                     f.setFloorID(floor);
                     if (room != null && !room.equals("0")) {
                         Long roomID = new Long(room);
                         request.setAttribute("ROOMID", String.valueOf(room));
                         criteria = criteria.and(new Criteria(new Column("ResourceLocation", "ROOMID"),roomID, QueryConstants.EQUAL));
                         f.setRoomID(room);
                     }
                 }
             }
         }
         // The product category and type only restore the selection and the dependent type list.
         // Neither is added to criteria, so they do not narrow the asset query.
         if (proCat != null && !proCat.equals("0")) {
             Long proCatID = new Long(proCat);
             request.setAttribute("PRODCATID", String.valueOf(proCat));
             //Get the Product Types for these categories and adds to request.
             TreeMap proTypeTree = FDAssetUtil.getInstance().getAllProType(proCatID);
             ServiceDeskUtil.getInstance()
                     .getAsArrayListTM(proTypeTree, request, "proTypeList");
             f.setProCatID(proCat);
         }
         if (proType != null && !proType.equals("0")) {
             request.setAttribute("PROTYPEID", String.valueOf(proType));
             f.setProTypeID(proType);
         }
         //Get all the Product Categories and add to request.
         TreeMap proCatTree = FDAssetUtil.getInstance().getAllProCat();
         ServiceDeskUtil.getInstance().getAsArrayListTM(
                 proCatTree, request, "proCatList");

         // With no origin, only the type filter lists are added. From "resource" with a startsWith
         // value, a name prefix filter is also ANDed in. Any other origin adds neither the lists
         // nor the prefix.
         if (forwardedFrom == null) {
             this.addAssetTypes(request, false);
             this.addComponentTypes(request);
         } else if (forwardedFrom.equals("resource") && startsWith != null) {
             // The trailing "*" makes the LIKE a prefix match. Example: startsWith "Mon" gives
             // "Mon*", which matches resource names beginning with Mon.
             String keyword = startsWith + "*";
             Criteria c1 = new Criteria(new Column("Resources", "RESOURCENAME"),keyword, QueryConstants.LIKE, false);//No I18N
             if (criteria != null) {
                 criteria = criteria.and(c1);
             } else {
                 criteria = c1;
             }
             this.addAssetTypes(request, false);
             this.addComponentTypes(request);
			 request.setAttribute("startsWith", startsWith);
         }
         String fromModule = request.getParameter("fromModule");
		 System.out.println("fromModule Inside FDSearchResourceForm::::::::::" +fromModule);
         // This overwrites the incoming forwardedFrom attribute with fromModule, which may be
         // null, so the view sees the module parameter and not the origin read above.
         request.setAttribute("forwardedFrom",fromModule);
         request.setAttribute("fromModule",fromModule);
         logger.log(Level.FINE, "Criteria to fetch assets : {0}", criteria);
         //Attaching criteria to create the CVModel for all the assets in
         // current site.
         model = (CVTableModelImpl) sqUtil.getAssetCVModel(criteria, true);
         logger.log(Level.FINE, "Modeeeeel : {0}",model);
         logger.log(Level.INFO, "Modeeeeel : {0}",model);
         if (model != null) {
             request.setAttribute("listAsset", model);
         }

         // The FROM_INDEX attribute only acts as a flag. When it is present, the real bounds come
         // from the fromIndex and toIndex parameters. When it is absent, startIndex stays null and
         // the model keeps its own range.
         String startIndex = (String) request.getAttribute("FROM_INDEX");
         String endIndex = (String) request.getAttribute("TO_INDEX");
         String pageNext = null;
         String pageEnd = null;
         String pagePrev = null;
         String pageStart = null;
         String currentOption = null;
         String totalRecords = null;
         logger.log(Level.FINE, "Setting range in attribute  : {0} <-> {1}", new Object[]{startIndex, endIndex});
         if( startIndex != null ){
             startIndex = request.getParameter("fromIndex");
             endIndex = request.getParameter("toIndex");
             logger.log(Level.FINE, "Setting range in attribute AAAAAAAAAAAAAAAAAAAAA : {0} <-> {1}", new Object[]{startIndex, endIndex});

             pageNext = request.getParameter("pageNext");
             pageEnd = request.getParameter("pageEnd");
             pagePrev = request.getParameter("pagePrev");
             pageStart = request.getParameter("pageStart");
             currentOption = request.getParameter("currentOption");
             totalRecords = request.getParameter("totalRecords");

             logger.log(Level.FINE, "Setting range in attribute pageNext : {0} pageEnd {1} pagePrev : {2} pageStart {3} currentOption : {4} totalRecords{5}",
                                                                     new Object[]{pageNext, pageEnd, pagePrev, pageStart, currentOption, totalRecords});

             // Every paging parameter must be present and numeric once the flag is set. A missing
             // one makes parseInt or equals throw, and the catch below then leaves the range
             // unapplied.
             int diffIndex = Integer.parseInt(endIndex) - Integer.parseInt(startIndex);

             // diffIndex is the page size minus one, so endIndex is re-derived as start + option -
             // 1 in nearly every case. Example: start 26, end 50, option 50 gives diff 24, not 50,
             // so end becomes 26 + 50 - 1 = 75.
             if( Integer.parseInt(currentOption) != diffIndex ){
                 endIndex = (Integer.parseInt(startIndex) + Integer.parseInt(currentOption) - 1) + "";
             }
             // Next shifts both bounds forward by one page. Example: 1..25 with option 25 becomes
             // 26..50.
             if( pageNext.equals("selected") ){
                 startIndex = Integer.parseInt(startIndex) + Integer.parseInt(currentOption) + "";
                 endIndex = Integer.parseInt(endIndex)+ Integer.parseInt(currentOption) +"";
             }
             // Example: totalRecords 130, option 25 gives start 106 and end 130.
             if( pageEnd.equals("selected") ){
                 startIndex = Integer.parseInt(totalRecords) - Integer.parseInt(currentOption) + 1 +"";
                 endIndex = Integer.parseInt(startIndex) + Integer.parseInt(currentOption) - 1 +"";
             }
             // endIndex must be taken before startIndex changes. Example: start 51, option 25
             // gives 26..50.
             if( pagePrev.equals("selected") ){
                 endIndex = Integer.parseInt(startIndex) - 1 +"";
                 startIndex = Integer.parseInt(startIndex) - Integer.parseInt(currentOption) +"";
             }
             // These four checks are separate ifs run in order, so if several flags are "selected"
             // their effects compound. pageStart runs last and wins, giving 1..option, e.g. 1..50.
             if( pageStart.equals("selected") ){
                 startIndex = "1";
                 endIndex = Integer.parseInt(currentOption)+"";
             }
         }

         logger.log(Level.FINE, "Setting range  in parameter: {0} <-> {1}", new Object[]{startIndex, endIndex});
         // With no explicit bounds, the model's own start and end are re-applied as its visible
         // range.
         if (startIndex == null || startIndex.equals("")) {
             logger.log(Level.FINE, "startIndex - {0}", "" + model.getStartIndex());
             logger.log(Level.FINE, "endIndex - {0}", "" + model.getEndIndex());
             model.showRange(model.getStartIndex(), model.getEndIndex());
         } else {
             logger.log(Level.FINE, "Setting range  : {0} <-> {1}", new Object[]{startIndex, endIndex});
             model.showRange(new Long(startIndex), new Long(endIndex));
         }
     } catch (Exception e) {
         // Any failure in the filters, the model load or the paging is logged and shown as a
         // message. execute then continues, so the search step and the forward still run.
         String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.problemMsg"); //No I18N
         logger.log(Level.SEVERE, message, e);
         AssetUtil.addFailureMessage(
                 request, message);
     }
     // These are the page sizes offered to the view, i.e. the values currentOption is expected to
     // carry. They are set whether or not the listing above succeeded.
     ArrayList ar = new ArrayList();
                ar.add("25");
                ar.add("50");
                ar.add("100");
                ar.add("200");
                request.setAttribute("optionsList",ar);
                
     // Picked-resource state also falls back from the form to request parameters, so it survives a
     // round trip through either one.
     if(resourceIds == null){
         resourceIds = request.getParameter("resourceId");
     }                          
     System.out.println("resourceIds:::::---------------1:"+resourceIds);
     
     if(resourceName == null){
         resourceName = request.getParameter("resourceName");
     }
     System.out.println("resourceName:::::---------------1:"+resourceName);
     
     if(itemsCount == null){
         itemsCount = request.getParameter("itemsCount");
     }
     System.out.println("itemsCount:::::---------------1:"+itemsCount);

     if(searchString == null){
         searchString = request.getParameter("searchString");
     }          
     System.out.println("searchString:::::---------------2:"+searchString);                 
     try{
    	 // A non-null searchString replaces the filtered listAsset with the keyword search result.
    	 // That result gets no showRange, unlike the filtered model.
    	 if(searchString != null){ 
        	 System.out.println("searchString:::::::::::::::::::3:"+searchString);
    		 SelectQuery sq = getSelectQuery(searchString);       
    		 model = (CVTableModelImpl)(SelectQueryUtil.getInstance().getTableModel(sq));
             logger.log(Level.INFO, "The model in here  is {0}......................:", model);
    		 request.setAttribute("listAsset",model);
    	 }
     }catch(Exception e){
    	 logger.log(Level.INFO, "Exception in here that is {0}:", e);
    	 System.out.println("Exception in here");
    	 // Removing the attribute stops the view from showing the earlier filtered list as if it
    	 // were the search result.
    	 request.removeAttribute("listAsset");
    	 AssetUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.problemMsg")); //No I18N
     }
     //if resources are already there then we need to do this
     if(itemsCount != null && !itemsCount.equals("null") && !(itemsCount.equals(""))){
             f.setItemsCount(itemsCount);
             f.setResourceId(resourceIds);
             f.setResourceName(resourceName);  	 
             request.setAttribute("displayCount","true");
             request.setAttribute("ResourcesAdded",resourceIds);
             request.setAttribute("CountOfResources",itemsCount);
     }
     if (save!=null ) {
        request.setAttribute("closeWindow", true);
      }
      // Only the presence of assetToAsset is checked, not its value. It takes precedence over the
      // success forward.
      if (request.getParameter("assetToAsset")!=null) {
          return mapping.findForward("assetToAsset");
      }
      return mapping.findForward("success");
   }

	/**
	 * Builds the asset filter dropdown with ids 0 to 3 and localized names, in that order, under
	 * AssetType. The "-1" searched entry is added only when addSearch is true, and both calls in
	 * execute pass false. The capacity of 3 is only an initial size; the list grows to hold four
	 * or five entries.
	 */
	private void addAssetTypes(HttpServletRequest request, boolean addSearch)
			throws Exception {
		ArrayList list = new ArrayList(3);
		CommonListForm clf = new CommonListForm();
		clf.setId("0");// No I18N
		String allAssets = ResourcesUtil.getInstance().getResourceBundle(
				request).getString(
				"sdp.inventory.assetListViewAction.allAssetsFilter");
		clf.setName(allAssets);
		list.add(clf);
		clf = new CommonListForm();
		clf.setId("1");// No I18N
		String unAssigned = ResourcesUtil.getInstance().getResourceBundle(
				request).getString(
				"sdp.inventory.assetListViewAction.unAssignedFilter");
		clf.setName(unAssigned);
		list.add(clf);
		clf = new CommonListForm();
		clf.setId("2");// No I18N
		String notInContract = ResourcesUtil.getInstance().getResourceBundle(
				request).getString(
				"sdp.inventory.assetListViewAction.notInContractFilter");
		clf.setName(notInContract);
		list.add(clf);
		clf = new CommonListForm();
		clf.setId("3");// No i18N
		String leasedAssets = ResourcesUtil.getInstance().getResourceBundle(
				request).getString(
				"sdp.inventory.assetListViewAction.leasedAssetsFilter");
		clf.setName(leasedAssets);
		list.add(clf);
		if (addSearch) {
			clf = new CommonListForm();
			clf.setId("-1");
			String searchedAssets = ResourcesUtil.getInstance()
					.getResourceBundle(request).getString(
							"sdp.inventory.assetListViewAction.searchedAssetsFilter");
			clf.setName(searchedAssets);
			list.add(clf);
		}
		request.setAttribute("AssetType", list);
	}

	/**
	 * Converts the component types into a list and puts an "all components" entry with id 0 at
	 * index 0, so it appears first in the dropdown.
	 */
	private void addComponentTypes(HttpServletRequest request) throws Exception {
		Hashtable ht = AssetUtil.getInstance().getAllComponent();
		logger.log(Level.FINE, "Enumerating Component type : " + ht);
		ArrayList list = ServiceDeskUtil.getInstance().getAsArrayList(ht);
		CommonListForm clf = new CommonListForm();
		clf.setName(ResourcesUtil.getInstance().getResourceBundle(request)
				.getString("sdp.inventory.assets.allcomponents"));
		clf.setId("0");
		list.add(0, clf);
		request.setAttribute("ComponentType", list);
	}

	/**
	 * Puts the placeholder entry with id "0" first, which is why "0" means no site in execute,
	 * then one entry per site. The sites follow Hashtable key order, which is not sorted.
	 */
	private void setSiteDefinitions(HttpServletRequest request, String arrayName) throws Exception {
        SDResourceBundle bnd = new SDResourceBundle(request);
        ArrayList arrayList = new ArrayList();
        CommonListForm f = new CommonListForm();
        f.setName(bnd.getString("fd.asset.add.location.select.site"));
        f.setId("0");
        arrayList.add(f);
        Hashtable allRegionHt = FDAssetUtil.getInstance().getAllSites();
        Iterator allRegionIt = allRegionHt.keySet().iterator();
        while (allRegionIt.hasNext()) {
            // The keys of the site table must be Long, or this cast throws ClassCastException.
            Long key = (Long) allRegionIt.next();
            String name = (String) allRegionHt.get(key);
            f = new CommonListForm();
            f.setName(name);
            f.setId(key.toString());
            arrayList.add(f);
        }
        request.setAttribute(arrayName, arrayList);
    }

	/**
	 * This method tokenizes and returns the List of items.
	 */
	private List getItemsList(String resourcesAdded) {
		// Splits on commas, trims each token and parses it as a Long. Example: "4, 9,12" gives [4,
		// 9, 12]. A non-numeric token throws NumberFormatException, and a string with no tokens
		// gives an empty list.
		List ls = new ArrayList();
		StringTokenizer stok = new StringTokenizer(resourcesAdded, ",");
		String eachToken = null;
		while (stok.hasMoreTokens()) {
			eachToken = stok.nextToken();
			if (eachToken != null) {
				eachToken = eachToken.trim();
				ls.add(new Long(eachToken));
			}
		}
		return ls;
	}

	 /**
	  * Matches the text anywhere within a component name, a component type name or a resource
	  * name, ORing the three. Example: "lap" becomes "*lap*". Grouping by RESOURCEID folds the
	  * rows that the joins produce for one resource into a single row, which is why the aggregated
	  * columns of getSelectQuery(true) are used.
	  */
	 private SelectQuery getSelectQuery(String searchString) throws Exception {
		 SelectQuery sq = getSelectQuery(true);
		 Criteria criteria = new Criteria(new Column("ComponentDefinition", "COMPONENTNAME"), "*"+searchString+"*", QueryConstants.LIKE, false);
		 criteria = criteria.or(new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), "*"+searchString+"*", QueryConstants.LIKE, false));
		 criteria = criteria.or(new Criteria(new Column("Resources", "RESOURCENAME"), "*"+searchString+"*", QueryConstants.LIKE, false));
		 sq.setCriteria(criteria);
		 //Add Group By Columns
		 List list = new ArrayList(1);
		 list.add(new Column("Resources", "RESOURCEID"));
		 GroupByClause gbc = new GroupByClause(list);
		 sq.setGroupByClause(gbc);
		 System.out.println("Inside getSelectQuery(String searchString)::::::::sq:"+sq);		 
		 return sq;
	 }
	 
	 /**
	  * Selects the listed resource ids with plain, ungrouped columns, since no GROUP BY is set
	  * here.
	  */
	 private SelectQuery getSelectQuery(List itemsList) throws Exception {
		 SelectQuery sq = getSelectQuery(false);
		 Criteria criteria = new Criteria(new Column("Resources", "RESOURCEID"), itemsList.toArray(), QueryConstants.IN, false);
		 sq.setCriteria(criteria);         
		 sq.setRange(new Range(0,-1));
		 return sq;
	 }
	 
	/**
	 * Starts from Resources, left-joined to ComponentDefinition on COMPONENTID and then to
	 * ComponentType on COMPONENTTYPEID. The left joins keep resources that have no component. When
	 * the flag is true, every column is wrapped in maximum() so that it is valid next to the
	 * caller's GROUP BY. A ContractDetails join and a maximum CONTRACTID are also added, which
	 * collapses a resource with several contracts to one row.
	 */
	private SelectQuery getSelectQuery(boolean contractDetailsRequired) throws Exception {
		boolean groupByNeeded = contractDetailsRequired;
		SelectQuery sq = new SelectQueryImpl(new Table("Resources"));

		String column[] = { "COMPONENTID" };// NO I18N
		Join j = new Join("Resources","ComponentDefinition",column, column, Join.LEFT_JOIN);// NO I18N
		String column1[] = { "COMPONENTTYPEID" };// NO I18N
		Join j1 = new Join("ComponentDefinition", "ComponentType", column1, column1, Join.LEFT_JOIN);// NO I18N

		sq.addJoin(j);// NO I18N
		sq.addJoin(j1);// NO I18N
		Column col1 = null;
		Column col2 = null;
		Column col3 = null;
		Column col4 = null;
		if (groupByNeeded) {
			// Renaming each aggregate back to the plain column name keeps the result's column
			// names the same in both modes, so the view reads them the same way.
			col1 = new Column("Resources","RESOURCEID").maximum(); // NO I18N
			col1.setColumnName("RESOURCEID");// NO I18N
			col2 = new Column("Resources","RESOURCENAME").maximum();// NO I18N
			col2.setColumnName("RESOURCENAME");// NO I18N

			col3 = new Column("ComponentType","COMPONENTTYPENAME").maximum();// NO I18N
			col3.setColumnName("COMPONENTTYPENAME");// NO I18N

			col4 = new Column("ComponentDefinition","COMPONENTNAME").maximum();// NO I18N
			col4.setColumnName("COMPONENTNAME");// NO I18N

		} else {
			col1 = new Column("Resources","RESOURCEID");// NO I18N
			col2 = new Column("Resources","RESOURCENAME");// NO I18N
			col3 = new Column("ComponentType","COMPONENTTYPENAME");// NO I18N
			col4 = new Column("ComponentDefinition","COMPONENTNAME");// NO I18N
		}
		sq.addSelectColumn(col1);
		sq.addSelectColumn(col2);
		sq.addSelectColumn(col3);
		sq.addSelectColumn(col4);
		System.out.println("contractDetailsRequired:::::-----"+contractDetailsRequired);
		if (contractDetailsRequired) {
			String resourceId[] = { "RESOURCEID" };// NO I18N

			System.out.println("RESOURCES.RESOURCEID:::::-----RESOURCEID");
			Join join_ContractDetails = new Join("Resources",
					"ContractDetails", resourceId,
					resourceId, Join.LEFT_JOIN);// NO I18N
			
			sq.addJoin(join_ContractDetails);
			Column col5 = new Column("ContractDetails","CONTRACTID").maximum();// NO I18N
			col5.setColumnName("CONTRACTID");// NO I18N
			sq.addSelectColumn(col5);
		}
		return sq;
	  }
}
