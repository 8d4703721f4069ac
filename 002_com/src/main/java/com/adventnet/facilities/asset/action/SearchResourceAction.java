/*
 * Struts action that lists assets filtered by location and, when reached from the resource list,
 * by a name prefix, then hands the table model to the success page with a page range. execute
 * first fills request attributes with the site list and the building, floor and room lists of the
 * chosen location, then builds one Criteria, fetches the CVTableModelImpl and narrows its visible
 * range from paging parameters. Failures inside that work are logged and shown as a message, yet
 * the forward is still success. The private helpers each build a list of CommonListForm entries
 * and store it as a request attribute.
 */
package com.adventnet.facilities.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.asset.form.SearchResourceForm;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class SearchResourceAction extends Action {

    private Logger logger = Logger.getLogger(SearchResourceAction.class.getName());

    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
    throws Exception {
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
        SearchResourceForm f = (SearchResourceForm) form;
        logger.log(Level.FINE, "Form passed is : {0}", f);
        request.setAttribute("searchModule", "Asset");
        setSiteDefinitions(request, "SiteList");
        // An attribute set by a forwarding action wins over the request parameter of the same
        // name.
        String forwardedFrom = (String) request.getAttribute("forwardedFrom");
        if (forwardedFrom == null) {
            forwardedFrom = request.getParameter("forwardedFrom");
        }
        String startsWith = request.getParameter("startsWith");
        String element = request.getParameter("element");

        // element falls back to the form and is written back, so the form and the request
        // attribute agree.
        if (element == null) {
            element = f.getElement();
        }
        f.setElement(element);
        request.setAttribute("element", element);
        logger.log(Level.FINE, " forwardedFrom {0}", forwardedFrom);

        try {
            logger.log(Level.FINE, "IS_FIRST ------- {0}", request.getAttribute("IS_FIRST"));
            logger.log(Level.FINE, "FROM_INDEX ------- {0}", request.getAttribute("FROM_INDEX"));
            logger.log(Level.FINE, "TO_INDEX ------- {0}", request.getAttribute("TO_INDEX"));

            Criteria criteria = null;
            FacilitiesSelectQueryUtil sqUtil = FacilitiesSelectQueryUtil.getInstance();

            // Form values win; each missing one is read from the request parameters site,
            // building, floor and room.
            String site = f.getSiteID();
            String building = f.getBuildingID();
            String floor = f.getFloorID();
            String room = f.getRoomID();

            if (site == null) {
                site = request.getParameter("site");
            }

            if (building == null) {
                building = request.getParameter("building");
            }
            if (floor == null) {
                floor = request.getParameter("floor");
            }
            if (room == null) {
                room = request.getParameter("room");
            }




            // The levels nest: a building counts only under a chosen site, a floor only under a
            // chosen building and a room only under a chosen floor, and the value 0, matching the
            // placeholder from setSiteDefinitions, means none. Each chosen level adds an EQUAL
            // test on ResourceLocation and loads the list for the next level, so site 3 and
            // building 7 give SITEID=3 AND BUILDINGID=7 plus buildingList and floorList. A
            // non-numeric ID throws NumberFormatException, which the catch below reports.
            if ((site != null) && (!site.equals("0"))) {
                Long siteID = new Long(site);
                criteria = new Criteria(new Column("ResourceLocation", "SITEID"), siteID, QueryConstants.EQUAL);
                TreeMap buildingTree = FDAssetUtil.getInstance().getAllBuildings(siteID);
                ServiceDeskUtil.getInstance();
                ServiceDeskUtil.getAsArrayListTM(buildingTree,request,"buildingList");
                f.setSiteID(site);
                if ((building != null) && (!building.equals("0"))) {
                    Long buildingID = new Long(building);
                    criteria = criteria.and(new Criteria(new Column("ResourceLocation", "BUILDINGID"), buildingID, QueryConstants.EQUAL));
                    TreeMap floorTree = FDAssetUtil.getInstance().getAllFloors(buildingID);
                    ServiceDeskUtil.getInstance();
                    ServiceDeskUtil.getAsArrayListTM(floorTree,request,"floorList");
                    f.setBuildingID(building);

                    if ((floor != null) && (!floor.equals("0"))) {
                        Long floorID = new Long(floor);
                        criteria = criteria.and(new Criteria(new Column("ResourceLocation", "FLOORID"), floorID, QueryConstants.EQUAL));
                        TreeMap roomTree = FDAssetUtil.getInstance().getAllRooms(floorID);
                        ServiceDeskUtil.getInstance();
                        ServiceDeskUtil.getAsArrayListTM(roomTree,request,"roomList");
                        f.setFloorID(floor);

                        if ((room != null) && (!room.equals("0"))) {
                            Long roomID = new Long(room);

                            criteria = criteria.and(new Criteria(new Column("ResourceLocation", "ROOMID"), roomID, QueryConstants.EQUAL));
                            f.setRoomID(room);
                        }
                    }

                }
            }

            // With no forwardedFrom only the filter lists are set; from resource with startsWith
            // the name filter is added as well; any other value sets neither.
            if (forwardedFrom == null) {
                addAssetTypes(request, false);
                addComponentTypes(request);


            } else if (forwardedFrom.equals("resource") && startsWith != null) {
                // The prefix gets a trailing *, so startsWith A becomes A*, and it joins any
                // location criteria with AND.
                String keyword = startsWith + "*";
                Criteria c1 = new Criteria(new Column("Resources", "RESOURCENAME"), keyword, QueryConstants.LIKE, false);
                if (criteria != null) {
                    criteria = criteria.and(c1);
                } else {
                    criteria = c1;
                }
                addAssetTypes(request, false);
                addComponentTypes(request);
            }
            // Both attributes are overwritten after forwardedFrom has been read, so the page sees
            // newRequestForm whatever the request brought.
            request.setAttribute("forwardedFrom", "newRequestForm");
            request.setAttribute("fromModule", "newRequestForm");
            logger.log(Level.FINE, "Criteria to fetch assets : {0}", criteria);
            // criteria is still null here when no location and no prefix were given.
            CVTableModelImpl model = (CVTableModelImpl) sqUtil.getAssetCVModel(criteria, true);
            logger.log(Level.FINE, "Modeeeeel : {0}", model);
            if (model != null) {
                request.setAttribute("listAsset", model);
            }
            String startIndex = (String) request.getAttribute("FROM_INDEX");
            String endIndex = (String) request.getAttribute("TO_INDEX");
            String pageNext = null;
            String pageEnd = null;
            String pagePrev = null;
            String pageStart = null;
            String currentOption = null;
            String totalRecords = null;
            logger.log(Level.FINE, "Setting range in attribute  : {0} <-> {1}", new Object[]{startIndex, endIndex});
            // Paging runs only when the FROM_INDEX attribute is set, and the range then comes from
            // the fromIndex and toIndex parameters instead; every paging parameter must then be
            // present, and those parsed must be numeric, or the exception goes to the catch below.
            if (startIndex != null) {
                startIndex = request.getParameter("fromIndex");
                endIndex = request.getParameter("toIndex");
                logger.log(Level.FINE, "Setting range in attribute AAAAAAAAAAAAAAAAAAAAA : {0} <-> {1}", new Object[]{startIndex, endIndex});
                pageNext = request.getParameter("pageNext");
                pageEnd = request.getParameter("pageEnd");
                pagePrev = request.getParameter("pagePrev");
                pageStart = request.getParameter("pageStart");
                currentOption = request.getParameter("currentOption");
                totalRecords = request.getParameter("totalRecords");

                logger.log(Level.FINE, "Setting range in attribute pageNext : {0} pageEnd {1} pagePrev : {2} pageStart {3} currentOption : {4} totalRecords{5}", new Object[]{pageNext, pageEnd, pagePrev, pageStart, currentOption, totalRecords});
                // The range is first resized to currentOption rows from its start: 26 to 50 gives
                // a difference of 24, not equal to 25 rows, so end becomes 26+25-1=50.
                int diffIndex = Integer.parseInt(endIndex) - Integer.parseInt(startIndex);
                if (Integer.parseInt(currentOption) != diffIndex) {
                    endIndex = (Integer.parseInt(startIndex) + Integer.parseInt(currentOption) - 1) + "";
                }
                // The four moves are checked in order and each works on the results of those
                // before; with start 26, end 50 and 25 rows, next gives 51 to 75.
                if (pageNext.equals("selected")) {
                    startIndex = Integer.parseInt(startIndex) + Integer.parseInt(currentOption) + "";
                    endIndex = Integer.parseInt(endIndex) + Integer.parseInt(currentOption) + "";
                }
                if (pageEnd.equals("selected")) {
                    // The last page ends at totalRecords: 120 records at 25 rows gives 96 to 120.
                    startIndex = Integer.parseInt(totalRecords) - Integer.parseInt(currentOption) + 1 + "";
                    endIndex = Integer.parseInt(startIndex) + Integer.parseInt(currentOption) - 1 + "";

                }
                if (pagePrev.equals("selected")) {
                    // End is set before start because it needs the old start: from 26 it gives 1
                    // to 25.
                    endIndex = Integer.parseInt(startIndex) - 1 + "";
                    startIndex = Integer.parseInt(startIndex) - Integer.parseInt(currentOption) + "";
                }
                if (pageStart.equals("selected")) {
                    // The first page always runs from 1 to currentOption.
                    startIndex = 1 + "";
                    endIndex = Integer.parseInt(currentOption) + "";
                }

            }
            logger.log(Level.FINE, "Setting range  in parameter: {0} <-> {1}", new Object[]{startIndex, endIndex});
            // An empty or missing start keeps the model's own range, which is passed back to
            // showRange unchanged.
            if (startIndex != null && !startIndex.equals("")) {
                logger.log(Level.FINE, "Setting range  : {0} <-> {1}", new Object[]{startIndex, endIndex});
                model.showRange(new Long(startIndex), new Long(endIndex));
            } else {
                logger.log(Level.FINE, "startIndex - {0}", "" + model.getStartIndex());
                logger.log(Level.FINE, "endIndex - {0}", "" + model.getEndIndex());
                model.showRange(model.getStartIndex(), model.getEndIndex());
            }
        } catch (Exception e) {
            // Any failure above, parsing included, is logged with a localized message that is also
            // added to the request for display.
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.problemMsg");
            logger.log(Level.SEVERE, message, e);

            AssetUtil.addFailureMessage(request, message);
        }
        // Set outside the try so the 25, 50, 100 and 200 choices are present even after a failure.
        ArrayList ar = new ArrayList();
        ar.add("25");
        ar.add("50");
        ar.add("100");
        ar.add("200");
        request.setAttribute("optionsList", ar);


        return mapping.findForward("success");
    }

    /**
     * Builds the filter choices with IDs 0 to 3 and, when addSearch is true, -1 for searched
     * assets; both calls in execute pass false, so the list has four entries.
     */
    private void addAssetTypes(HttpServletRequest request, boolean addSearch) throws Exception {
        ArrayList list = new ArrayList(3);
        CommonListForm clf = new CommonListForm();
        clf.setId("0");
        String allAssets = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.allAssetsFilter");
        clf.setName(allAssets);
        list.add(clf);
        clf = new CommonListForm();
        clf.setId("1");
        String unAssigned = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.unAssignedFilter");
        clf.setName(unAssigned);
        list.add(clf);
        clf = new CommonListForm();
        clf.setId("2");
        String notInContract = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.notInContractFilter");
        clf.setName(notInContract);
        list.add(clf);
        clf = new CommonListForm();
        clf.setId("3");
        String leasedAssets = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.leasedAssetsFilter");
        clf.setName(leasedAssets);
        list.add(clf);
        if (addSearch) {
            clf = new CommonListForm();
            clf.setId("-1");
            String searchedAssets = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.searchedAssetsFilter");
            clf.setName(searchedAssets);
            list.add(clf);
        }
        request.setAttribute("AssetType", list);
    }

    /**
     * Adds all the Component Types in ArrayList and sets this ArrayList to
     * Request attribute with name "ComponentType"
     */
    private void addComponentTypes(HttpServletRequest request) throws Exception {
        // The all components entry with ID 0 is inserted at index 0 so it heads the list converted
        // from the component table.
        Hashtable ht = AssetUtil.getInstance().getAllComponent();
        logger.log(Level.FINE, "Enumerating Component type : " + ht);
        ServiceDeskUtil.getInstance();
        ArrayList list = ServiceDeskUtil.getAsArrayList(ht);
        CommonListForm clf = new CommonListForm();
        clf.setName(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assets.allcomponents"));
        clf.setId("0");
        list.add(0, clf);
        request.setAttribute("ComponentType", list);

    }

    /**
     * Stores under arrayName a list that starts with a placeholder of ID 0, then one entry per
     * site from getAllSites keyed by its Long ID; site order follows the Hashtable's iteration
     * order, which is unsorted.
     */
    private void setSiteDefinitions(HttpServletRequest request, String arrayName) throws Exception {
        ArrayList arrayList = new ArrayList();
        CommonListForm f = new CommonListForm();
        f.setName("-- Select Site --");
        f.setId("0");
        arrayList.add(f);
        Long key;
        String name;
        Hashtable allRegionHt = FDAssetUtil.getInstance().getAllSites();
        for (Iterator allRegionIt = allRegionHt.keySet().iterator(); allRegionIt.hasNext();) {
            key = (Long) allRegionIt.next();
            name = (String) allRegionHt.get(key);
            f = new CommonListForm();
            f.setName(name);
            f.setId(key.toString());
            arrayList.add(f);
        }
        request.setAttribute(arrayName, arrayList);
    }
}
