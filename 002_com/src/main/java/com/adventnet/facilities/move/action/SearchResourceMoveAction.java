/*
 * Prepares the request attributes for a resource-move page in a Struts action and always forwards
 * to "success". When the form carries saveAssets, execute resolves the chosen resources, users and
 * source and target rooms into parallel id and name arrays. It then builds a location or search
 * filter, loads the asset list model with it, and runs a joined user query whose first row fills
 * the user attributes. With a TYPE parameter, the private helpers also publish the names and ids
 * of the "from" and "to" sites, buildings, floors and rooms. Failures inside the main block are
 * logged and added as a failure message rather than thrown, and the page-size options are still
 * set.
 */
package com.adventnet.facilities.move.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.move.form.SearchResourceMoveForm;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Lists the assets and users for a resource move, filtered by the selected
 * location, and prepares the source and target location details of the move.
 */
public final class SearchResourceMoveAction extends Action {

    /**
     * LOGGER
     */
    private Logger logger = Logger.getLogger(SearchResourceMoveAction.class.getName());

    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create it). Return
     * an <code>ActionForward</code> instance describing where and how control
     * should be forwarded, or <code>null</code> if the response has already been
     * completed.
     *
     * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     * @exception Exception if business logic throws an exception
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));

        // The mapping must supply a SearchResourceMoveForm. Any other form type makes this cast
        // throw before the try block, so that error leaves execute instead of becoming a failure
        // message on the page.
        SearchResourceMoveForm f = (SearchResourceMoveForm) form;
        logger.log(Level.INFO, "Form passed is : {0}", f);
        request.setAttribute("searchModule", "Asset");
        // The site and region drop-down lists are built outside the try block, so an exception
        // while loading them propagates out of execute.
        this.setSiteDefinitions(request, "SiteList");
        this.setRegionDefinitions(request, "RegionList");

        // A forwarding action can pass the search text as the "forwardedFrom" request attribute,
        // which takes precedence. Otherwise the "searchText" parameter is used. The value is the
        // text later handed to getAssetSearchCriteria and echoed back as an attribute.
        String forwardedFrom = (String) request.getAttribute("forwardedFrom");
        if (forwardedFrom == null) {
            forwardedFrom = request.getParameter("searchText");
        }

        String startsWith = "";
        String element = request.getParameter("element");
        System.out.println("forwardedFrom::::::" + forwardedFrom);
        System.out.println("startsWith::::::" + startsWith);
        System.out.println("element::::::" + element);

        // An explicit "element" parameter wins. When it is absent, the form's current value is
        // kept, and it is written back so that the form and the "element" attribute always agree.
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
            // Both filters start as null. If no branch below assigns criteria, null is what
            // reaches getAssetCVModel.
            Criteria criteria = null;
            Criteria usercriteria = null;
            FacilitiesSelectQueryUtil sqUtil = FacilitiesSelectQueryUtil.getInstance();
            // Get the parameters from rquest.
            String Save = null;

            String Search2 = null;

            // Only the presence of TYPE matters, not its value. A non-null Search2 selects
            // location-based filtering, while null selects the search-text path.
            if (request.getParameter("TYPE") != null) {
                Search2 = request.getParameter("TYPE");
                System.out.println("Search2::::::::::::" + Search2);
            }
            // A non-null saveAssets value on the form triggers collection of the move selection.
            // It does not affect the filtering done afterwards.
            if (f.getSaveAssets() != null) {
                Save = f.getSaveAssets();

            }
            System.out.println("f.getSaveAssets()::::::::::::" + f.getSaveAssets());
            String room = null;
            String toroom = null;
            if (Save != null) {

                // Each id list is paired index by index with a name list, so position i of
                // resources and resourcesNames describe the same resource. The consumer of these
                // attributes can rely on that alignment.
                ArrayList from = new ArrayList();
                ArrayList fromNames = new ArrayList();
                ArrayList to = new ArrayList();
                ArrayList toNames = new ArrayList();
                ArrayList resources = new ArrayList();
                ArrayList resourcesNames = new ArrayList();
                ArrayList requesters = new ArrayList();
                ArrayList requestersNames = new ArrayList();
                // selectedList holds resource ids and checkbox holds user ids, both as strings.
                // Each entry must parse as a long, or new Long throws NumberFormatException, which
                // the outer catch reports.
                String[] checkBox = f.getSelectedList();
                String[] RequestercheckBox = f.getCheckbox();
                System.out.println("checkBox[]:::::::" + f.getSelectedList());
                System.out.println("RequestercheckBox[]:::::::" + f.getCheckbox());

                // A null array simply leaves both lists for that group empty. The attributes are
                // then zero-length arrays rather than null.
                if (checkBox != null) {
                    for (int i = 0; i < checkBox.length; i++) {
                        String ResourceName = FDAssetUtil.getInstance().getResourceName(new Long(checkBox[i]));
                        resources.add(checkBox[i]);
                        resourcesNames.add(ResourceName);
                        System.out.println("id::::::::::::" + checkBox[i]);
                    }
                }
                if (RequestercheckBox != null) {
                    for (int i = 0; i < RequestercheckBox.length; i++) {
                        requesters.add(RequestercheckBox[i]);
                        // The user's display name comes from HdServiceDeskUtil keyed by the parsed
                        // id, in the same order as the ids are added.
                        String RequesterName = HdServiceDeskUtil.getInstance().getUserName(new Long(RequestercheckBox[i]));
                        requestersNames.add(RequesterName);
                        System.out.println("Requesterid::::::::::::" + RequestercheckBox[i]);
                    }
                }
                room = null;
                // Both room ids are required on this path. If either is null, new Long(null)
                // throws NumberFormatException in the lookups below, and the rest of the try block
                // is skipped.
                if (f.getFromRoomID() != null) {
                    room = f.getFromRoomID();
                }
                System.out.println("room::::::::::::" + room);
                toroom = null;
                if (f.getToRoomID() != null) {
                    toroom = f.getToRoomID();
                }
                System.out.println("toroom::::::::::::" + toroom);

                // The room details map must carry BuildingId and FloorId as Long values, because
                // they are cast and converted without a null check. The site id is not read from
                // the map but derived from the building id through getSiteId.
                HashMap toRoomDetailsHash = FDAssetUtil.getInstance().getEditRoomDetails(new Long(toroom));

                // Appending "" turns any value, including null, into a string (null becomes
                // "null"), whereas the other names are cast directly to String.
                String toSitename = toRoomDetailsHash.get("Sitename") + "";

                String toBuildingName = (String) toRoomDetailsHash.get("BuildingName");
                String toBuildingId = ((Long) toRoomDetailsHash.get("BuildingId")).toString();
                String toSiteID = FDAssetUtil.getInstance().getSiteId(new Long(toBuildingId));
                String toFloorName = (String) toRoomDetailsHash.get("FloorName");
                String toFloorId = ((Long) toRoomDetailsHash.get("FloorId")).toString();
                String toRoomName = (String) toRoomDetailsHash.get("RoomName");
                // The order is fixed: index 0 site, 1 building, 2 floor, 3 room. toNames follows
                // the same order, so for example to[2] and toNames[2] are both the floor.
                to.add(toSiteID);
                to.add(toBuildingId);
                to.add(toFloorId);
                to.add(toroom);

                toNames.add(toSitename);
                toNames.add(toBuildingName);
                toNames.add(toFloorName);
                toNames.add(toRoomName);

                // The source room goes through exactly the same lookup as the target room, giving
                // four-element from and fromNames arrays in site, building, floor, room order.
                HashMap sourceRoomDetailsHash = FDAssetUtil.getInstance().getEditRoomDetails(new Long(room));

                String Sitename = sourceRoomDetailsHash.get("Sitename") + "";

                String BuildingName = (String) sourceRoomDetailsHash.get("BuildingName");
                String BuildingId = ((Long) sourceRoomDetailsHash.get("BuildingId")).toString();
                String SiteID = FDAssetUtil.getInstance().getSiteId(new Long(BuildingId));
                String FloorName = (String) sourceRoomDetailsHash.get("FloorName");
                String FloorId = ((Long) sourceRoomDetailsHash.get("FloorId")).toString();
                String RoomName = (String) sourceRoomDetailsHash.get("RoomName");
                from.add(SiteID);
                from.add(BuildingId);
                from.add(FloorId);
                from.add(room);

                fromNames.add(Sitename);
                fromNames.add(BuildingName);
                fromNames.add(FloorName);
                fromNames.add(RoomName);


                // The lists are converted to String[] because the attributes are published as
                // typed arrays. Each from/to array therefore has exactly four entries.
                request.setAttribute("from", (String[]) from.toArray(new String[from.size()]));
                System.out.println("from.toArray()[0]::::::::::::::::" + ((String[]) from.toArray(new String[from.size()]))[0]);
                request.setAttribute("fromNames", (String[]) fromNames.toArray(new String[fromNames.size()]));
                request.setAttribute("to", (String[]) to.toArray(new String[to.size()]));
                request.setAttribute("toNames", (String[]) toNames.toArray(new String[toNames.size()]));


                System.out.println("resources::::::::::::::::" + resources);
                System.out.println("resources.size()::::::::::::::::" + resources.size());

                System.out.println("resources.toArray()::::::::::::::::" + (String[]) resources.toArray(new String[resources.size()]));
                request.setAttribute("resources", (String[]) resources.toArray(new String[resources.size()]));
                request.setAttribute("resourcesNames", (String[]) resourcesNames.toArray(new String[resourcesNames.size()]));
                request.setAttribute("requesters", (String[]) requesters.toArray(new String[requesters.size()]));
                request.setAttribute("requestersNames", (String[]) requestersNames.toArray(new String[requestersNames.size()]));
                System.out.println("from.toArray()::::::::::::::::" + (String[]) from.toArray(new String[from.size()]));
                System.out.println("fromNames.toArray()::::::::::::::::" + (String[]) fromNames.toArray(new String[fromNames.size()]));
                System.out.println("to.toArray()::::::::::::::::" + (String[]) to.toArray(new String[to.size()]));
                System.out.println("toNames.toArray()::::::::::::::::" + (String[]) toNames.toArray(new String[toNames.size()]));
                System.out.println("resourcesNames.toArray()::::::::::::::::" + (String[]) resourcesNames.toArray(new String[resourcesNames.size()]));
                System.out.println("requesters.toArray()::::::::::::::::" + (String[]) requesters.toArray(new String[requesters.size()]));
                System.out.println("requestersNames.toArray()::::::::::::::::" + (String[]) requestersNames.toArray(new String[requestersNames.size()]));
            }
            // These flags are set on every request that reaches this point, whichever filtering
            // path follows.
            request.setAttribute("Showdiv", "Showdiv");
            request.setAttribute("Move", "move");

            request.setAttribute("forwardedFrom", forwardedFrom);


            String selectName = null;


            // Search-text path. Criteria is set only when selectName equals the localized
            // "sdp.Locate.Asset" label and a search text exists. In every other case the asset
            // model is fetched with a null criteria.
            if (Search2 == null) {


                if (request.getParameter("selectName") != null) {
                    selectName = request.getParameter("selectName");
                    logger.log(Level.INFO, "selectName:::::::::{0}", selectName);
                    // The comparison is against the label text from the request's resource bundle,
                    // so the page must send the label in the same locale for the search to apply.
                    if (selectName.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.Locate.Asset"))) {
                        System.out.println("forwardedFrom=======" + forwardedFrom);
                        if (forwardedFrom != null) {
                            criteria = FDAssetUtil.getInstance().getAssetSearchCriteria(forwardedFrom, request);
                        }
                    }

                }
                // forwardedFor is set even when selectName is absent, in which case the attribute
                // holds null.
                request.setAttribute("forwardedFor", selectName);
                request.setAttribute("fromModule", "move");
            } else {
                // Location path. rID, fID and bID record which location level was resolved, and
                // they later choose how the "from" location is shown.
                String rID = null;
                String fID = null;
                String bID = null;
                // assetID, USER_ID and ROOMID are tried in that order, and only the first one
                // present is used. For an asset or a user, the most specific non-zero level of
                // their stored location wins: room, then floor, then building.
                if (request.getParameter("assetID") != null) {
                    String assetID = request.getParameter("assetID");
                    Hashtable locHash = FDAssetUtil.getInstance().getLocationDetails(new Long(assetID));
                     HashMap locHashMap = new HashMap(locHash);
                     
                     logger.log(Level.INFO, "locHashMap:::::{0}", locHashMap);
                     
                     // An id of 0 means no location at that level, so it is skipped. For example,
                     // RoomID 0 with FloorID 12 yields an equality filter on
                     // ResourceLocation.FLOORID "12" and sets fID to "12". The map values must be
                     // Long for the casts to succeed.
                     if(locHashMap.get("RoomID")!=null &&  !((Long) locHashMap.get("RoomID")).toString().equals("0") )
                     {
                         rID = ((Long) locHashMap.get("RoomID")).toString();
                         criteria = new Criteria(new Column("ResourceLocation", "ROOMID"),rID,QueryConstants.EQUAL);
                     }else if(locHashMap.get("FloorID")!=null &&  !((Long) locHashMap.get("FloorID")).toString().equals("0") )
                     {
                         fID = ((Long) locHashMap.get("FloorID")).toString();
                         criteria = new Criteria(new Column("ResourceLocation", "FLOORID"),fID,QueryConstants.EQUAL);
                     }else if(locHashMap.get("BuildingID")!=null &&  !((Long) locHashMap.get("BuildingID")).toString().equals("0") )
                     {
                         bID = ((Long) locHashMap.get("BuildingID")).toString();
                         criteria = new Criteria(new Column("ResourceLocation", "BUILDINGID"),bID,QueryConstants.EQUAL);
                     }
                    logger.log(Level.INFO, "Criteria to fetch assets in SearchResourceMoveAction in search2: {0}", criteria);
                }else if (request.getParameter("USER_ID") != null) {
                    String user_ID = request.getParameter("USER_ID");
                    // A user's location is resolved the same way as an asset's, using the user's
                    // stored room, floor or building.
                    Hashtable locHash = FDAssetUtil.getInstance().getUserLocationDetails(new Long(user_ID));
                     HashMap locHashMap = new HashMap(locHash);
                     
                     logger.log(Level.INFO, "locHashMap:::::{0}", locHashMap);
                     
                     if(locHashMap.get("RoomID")!=null &&  !((Long) locHashMap.get("RoomID")).toString().equals("0") )
                     {
                         rID = ((Long) locHashMap.get("RoomID")).toString();
                         criteria = new Criteria(new Column("ResourceLocation", "ROOMID"),rID,QueryConstants.EQUAL);
                     }else if(locHashMap.get("FloorID")!=null &&  !((Long) locHashMap.get("FloorID")).toString().equals("0") )
                     {
                         fID = ((Long) locHashMap.get("FloorID")).toString();
                         criteria = new Criteria(new Column("ResourceLocation", "FLOORID"),fID,QueryConstants.EQUAL);
                     }else if(locHashMap.get("BuildingID")!=null &&  !((Long) locHashMap.get("BuildingID")).toString().equals("0") )
                     {
                         bID = ((Long) locHashMap.get("BuildingID")).toString();
                         criteria = new Criteria(new Column("ResourceLocation", "BUILDINGID"),bID,QueryConstants.EQUAL);
                     }
                    logger.log(Level.INFO, "Criteria to fetch assets in SearchResourceMoveAction in search2: {0}", criteria);
                } else if(request.getParameter("ROOMID") != null) {
                    // The raw parameter string is placed in the filter without parsing it as a
                    // number.
                    rID = request.getParameter("ROOMID");
                    criteria = new Criteria(new Column("ResourceLocation", "ROOMID"),rID,QueryConstants.EQUAL);
                    logger.log(Level.INFO, "Criteria to fetch assets in SearchResourceMoveAction in search2: {0}", criteria);
                } 
                // FLOORID and BUILDINGID are separate checks, not part of the chain above, so they
                // run afterwards and replace criteria. For example, with assetID and BUILDINGID
                // both sent, the asset list is filtered by building, while an rID resolved from
                // the asset stays set.
                if(request.getParameter("FLOORID") != null) {
                    fID = request.getParameter("FLOORID");
                    criteria = new Criteria(new Column("ResourceLocation", "FLOORID"),fID,QueryConstants.EQUAL);
                    logger.log(Level.INFO, "Criteria to fetch assets in SearchResourceMoveAction in search2: {0}", criteria);
                }
                if(request.getParameter("BUILDINGID") != null) {
                    bID = request.getParameter("BUILDINGID");
                    criteria = new Criteria(new Column("ResourceLocation", "BUILDINGID"),bID,QueryConstants.EQUAL);
                    logger.log(Level.INFO, "Criteria to fetch assets in SearchResourceMoveAction in search2: {0}", criteria);
                }
                System.out.println("rID:::::::::::::::::::::"+rID);
                System.out.println("fID:::::::::::::::::::::"+fID);
                System.out.println("bID:::::::::::::::::::::"+bID);
                // The "from" location display uses the most specific id set: a room gives level3,
                // a floor level2, a building level1. When none is set, no "from" attributes are
                // written.
                if(rID!= null && !rID.equals("")){
                     setFromLocationFields(rID,request,"level3");
                 }
                  else if (fID != null &&  !fID.equals("") ) {
                     setFromLocationFields(fID,request,"level2");
                 }
                  else if(bID!=null && !bID.equals(""))
                  {
                     setFromLocationFields(bID,request,"level1");
                  }
                 
                 // The target can be a floor ("FLOORID") or a room ("RoomID", a different
                 // parameter from "ROOMID"). When both are sent, the room call runs second, and
                 // its toSiteName, toBuildingId, toFloorId and similar values replace the floor
                 // ones.
                 if(request.getParameter("FLOORID")!= null){
                     setToLocationFields(request.getParameter("FLOORID"),request);
                 }
                 if(request.getParameter("RoomID")!= null){
                     setToLocationFieldsForRoom(request.getParameter("RoomID"),request);
                 }
                // rID may still be null here, for example when only FLOORID was sent, and the
                // attribute is then null.
                request.setAttribute("ROOMID", rID);
                
                request.setAttribute("fromModule", "move");

            }
            logger.log(Level.INFO, "Criteria to fetch assets in SearchResourceMoveAction: {0}", criteria);

            // The asset list model is built from whichever criteria survived the branches above,
            // possibly null.
            CVTableModelImpl model = (CVTableModelImpl) sqUtil.getAssetCVModel(criteria, true);

            logger.log(Level.INFO, "Modeeeeel : {0}", model);
            if (model != null) {
                request.setAttribute("listAsset", model);
            }
            String startIndex = null;
            String endIndex = null;
            if (startIndex != null && !startIndex.equals("")) {
                logger.log(Level.INFO, "Setting range  : {0} <-> {1}", new Object[]{startIndex, endIndex});
                model.showRange(new Long(startIndex), new Long(endIndex));
            } else if (model != null) {
                logger.log(Level.INFO, "startIndex - {0}", "" + model.getStartIndex());
                logger.log(Level.INFO, "endIndex - {0}", "" + model.getEndIndex());
                model.showRange(model.getStartIndex(), model.getEndIndex());
            }// end of else of if(startIndex != null

            // "model" is set even when the model is null, whereas "listAsset" is only set for a
            // non-null model.
            request.setAttribute("model", model);

            System.out.println("request.getParameter(userList):::::::::::::::::" + request.getParameter("userList"));



            // The inner join to SDUser keeps only users that have an SDUser row. All other joins
            // are left joins, so users without a department, contact info or location still
            // appear. The UserLocation join supplies the columns that usercriteria filters on.
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("AaaUser"));
                        Join join1 = new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.INNER_JOIN);
                        sqImpl.addJoin(join1);
                        Join join2 = new Join("AaaUser", "UserDepartment", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
                        sqImpl.addJoin(join2);
                        Join join3 = new Join("AaaUser", "AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
                        sqImpl.addJoin(join3);
                        Join join4 = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, Join.LEFT_JOIN);
                        sqImpl.addJoin(join4);
                        Join join5 = new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, Join.LEFT_JOIN);
                        sqImpl.addJoin(join5);
                        Join join6 = new Join("AaaUser", "UserLocation", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
                        sqImpl.addJoin(join6);

            // The user filter is applied only on the TYPE path. Here every parameter is in one
            // else-if chain, so only the first of assetID, USER_ID, ROOMID, FLOORID, BUILDINGID
            // counts. For example, with FLOORID and BUILDINGID both sent, users are filtered by
            // floor while assets were filtered by building.
            if(Search2 != null) {
                System.out.println("request.getParameter(assetID)::::::::::::"+request.getParameter("assetID"));
                if(request.getParameter("assetID")!=null)
                {
                    
                    
                    String assetID = request.getParameter("assetID");
                    // These ids are local to this block. They are computed only to build
                    // usercriteria and do not change the "from" location attributes already set.
                    String rID = null;
                    String fID = null;
                    String bID = null;
                    Hashtable locHash = FDAssetUtil.getInstance().getLocationDetails(new Long(assetID));
                     HashMap locHashMap = new HashMap(locHash);
                     
                     logger.log(Level.INFO, "locHashMap:::::{0}", locHashMap);
                     
                     // Same rule as for assets: the first non-zero level among room, floor and
                     // building picks the UserLocation column to match.
                     if(locHashMap.get("RoomID")!=null &&  !((Long) locHashMap.get("RoomID")).toString().equals("0") )
                     {
                         rID = ((Long) locHashMap.get("RoomID")).toString();
                         usercriteria = new Criteria(new Column("UserLocation", "ROOMID"),rID,QueryConstants.EQUAL);
                     }else if(locHashMap.get("FloorID")!=null &&  !((Long) locHashMap.get("FloorID")).toString().equals("0") )
                     {
                         fID = ((Long) locHashMap.get("FloorID")).toString();
                         usercriteria = new Criteria(new Column("UserLocation", "FLOORID"),fID,QueryConstants.EQUAL);
                     }else if(locHashMap.get("BuildingID")!=null &&  !((Long) locHashMap.get("BuildingID")).toString().equals("0") )
                     {
                         bID = ((Long) locHashMap.get("BuildingID")).toString();
                         usercriteria = new Criteria(new Column("UserLocation", "BUILDINGID"),bID,QueryConstants.EQUAL);
                     }
                    logger.log(Level.INFO, "usercriteria to fetch assets in SearchResourceMoveAction in search2: {0}", usercriteria);
                }else if (request.getParameter("USER_ID") != null) {
                    String user_ID = request.getParameter("USER_ID");
                    String rID = null;
                    String fID = null;
                    String bID = null;
                    Hashtable locHash = FDAssetUtil.getInstance().getUserLocationDetails(new Long(user_ID));
                     HashMap locHashMap = new HashMap(locHash);
                     
                     logger.log(Level.INFO, "locHashMap:::::{0}", locHashMap);
                     
                     if(locHashMap.get("RoomID")!=null &&  !((Long) locHashMap.get("RoomID")).toString().equals("0") )
                     {
                         rID = ((Long) locHashMap.get("RoomID")).toString();
                         usercriteria = new Criteria(new Column("UserLocation", "ROOMID"),rID,QueryConstants.EQUAL);
                     }else if(locHashMap.get("FloorID")!=null &&  !((Long) locHashMap.get("FloorID")).toString().equals("0") )
                     {
                         fID = ((Long) locHashMap.get("FloorID")).toString();
                         usercriteria = new Criteria(new Column("UserLocation", "FLOORID"),fID,QueryConstants.EQUAL);
                     }else if(locHashMap.get("BuildingID")!=null &&  !((Long) locHashMap.get("BuildingID")).toString().equals("0") )
                     {
                         bID = ((Long) locHashMap.get("BuildingID")).toString();
                         usercriteria = new Criteria(new Column("UserLocation", "BUILDINGID"),bID,QueryConstants.EQUAL);
                     }
                    
                    logger.log(Level.INFO, "usercriteria to fetch user in SearchResourceMoveAction in search2: {0}", usercriteria);
                } else if(request.getParameter("ROOMID") != null) {
                    String rID = request.getParameter("ROOMID");
                    usercriteria = new Criteria(new Column("UserLocation", "ROOMID"),rID,QueryConstants.EQUAL);
                    logger.log(Level.INFO, "usercriteria to fetch assets in SearchResourceMoveAction in search2: {0}", usercriteria);
                } else if(request.getParameter("FLOORID") != null) {
                    String fID = request.getParameter("FLOORID");
                    usercriteria = new Criteria(new Column("UserLocation", "FLOORID"),fID,QueryConstants.EQUAL);
                    logger.log(Level.INFO, "usercriteria to fetch assets in SearchResourceMoveAction in search2: {0}", usercriteria);
                }else if(request.getParameter("BUILDINGID") != null) {
                    String bID = request.getParameter("BUILDINGID");
                    usercriteria = new Criteria(new Column("UserLocation", "BUILDINGID"),bID,QueryConstants.EQUAL);
                    logger.log(Level.INFO, "usercriteria to fetch assets in SearchResourceMoveAction in search2: {0}", usercriteria);
                }
                // The asset model was already fetched, so reassigning criteria here affects only
                // the user query that follows.
                criteria = usercriteria;
                        
                        // Without TYPE, setCriteria is never called, and the user query carries no
                        // filter beyond its joins.
                        sqImpl.setCriteria(criteria);
                    }
                      // Only these columns are selected. The values read below come from AaaUser,
                      // DepartmentDefinition and AaaContactInfo, and no SystemInfo table is joined
                      // into this query.
                      sqImpl.addSelectColumn(new Column("AaaUser", "USER_ID"));
                        sqImpl.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));
                        sqImpl.addSelectColumn(new Column("DepartmentDefinition", "DEPTID"));
                        sqImpl.addSelectColumn(new Column("DepartmentDefinition", "DEPTNAME"));

                        sqImpl.addSelectColumn(new Column("AaaContactInfo", "CONTACTINFO_ID"));
                        sqImpl.addSelectColumn(new Column("AaaContactInfo", "MOBILE"));
                        sqImpl.addSelectColumn(new Column("AaaContactInfo", "LANDLINE"));


                        // The query runs through the persistence handle from ResourcesUtil and
                        // returns one DataObject holding all matching rows.
                        DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
                        System.out.println("userDO::::::::::::" + userDO);
                        String userName = null;
                        String contact = null;
                        Long workstation = null;
                        Long userID = null;
                        String location = null;
                      
                        // Only the first value of each column is read, so a single user is shown
                        // even when the filter matches several. When the result is empty, every
                        // user attribute below stays null, including the workstation.
                        if (!userDO.isEmpty()) {
                            if (userDO.containsTable("AaaUser")) {
                                userName = (String) userDO.getFirstValue("AaaUser", "FIRST_NAME");
                                userID = (Long) userDO.getFirstValue("AaaUser", "USER_ID");
                            }
                            if (userDO.containsTable("DepartmentDefinition")) {
                                // The department name is what is published as "userLocation". The
                                // user's room, floor or building is not used for this attribute.
                                location = (String) userDO.getFirstValue("DepartmentDefinition", "DEPTNAME");

                            }
                            if (userDO.containsTable("AaaContactInfo")) {
                                // A missing landline becomes an empty string, but only when
                                // contact info is present in the result. Otherwise contact stays
                                // null.
                                contact = (String) userDO.getFirstValue("AaaContactInfo", "LANDLINE");
                                if (contact == null) {
                                    contact = "";
                                }
                            }
                            // When the result has no SystemInfo table, the workstation defaults to
                            // 0 instead of null.
                            if (userDO.containsTable("SystemInfo")) {
                                workstation = (Long) userDO.getFirstValue("SystemInfo", "WORKSTATIONID");
                            } else {
                                workstation = new Long(0);

                            }
                        }
                        System.out.println(" userName::::" + userName + ">>>>>>>>> userID:::::: " + userID + ">>>>>>>> workstation:::::::: " + workstation);



                        // All user attributes are set unconditionally, so the page must handle
                        // null values when no user matched.
                        request.setAttribute("userWS", workstation);
                        request.setAttribute("userLocation", location);
                        request.setAttribute("userContact", contact);
                        request.setAttribute("userName", userName);
                        request.setAttribute("userSelected", userID);
                        request.setAttribute("usercriteria", usercriteria);
                    
                    
        } catch (Exception e) {
            // Any failure in the block above is logged with a localized message and added as a
            // failure message. The page is still forwarded with whatever attributes had been set
            // before the failure.
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.problemMsg");
            logger.log(Level.SEVERE, message, e);
            AssetUtil.addFailureMessage(request, message);
        }
        // The page-size choices are set after the try block, so they are present even when the
        // listing failed.
        ArrayList ar = new ArrayList();
        ar.add("25");
        ar.add("50");
        ar.add("100");
        ar.add("200");
        request.setAttribute("optionsList", ar);
        return mapping.findForward("success");
    }

    /**
     * Builds the asset filter drop-down with fixed ids "0" to "3" for all, unassigned,
     * not-in-contract and leased assets. A "-1" searched-assets entry is appended only when
     * addSearch is true. Labels come from the request's resource bundle, and the list is published
     * as "AssetType".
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
     * Converts the component table from AssetUtil into a list through
     * ServiceDeskUtil.getAsArrayList. It inserts an "all components" entry with id "0" at index 0,
     * so it always comes first, and publishes the result as "ComponentType".
     */
    private void addComponentTypes(HttpServletRequest request) throws Exception {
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
     * Setting region details to the request context.
     * @param request HttpServletRequest
     * @param arrayName request attribute name for the region list
     * @throws Exception
     */
    private void setRegionDefinitions(HttpServletRequest request, String arrayName)
            throws java.lang.Exception {
        // The first entry is a placeholder with id "0". One entry follows per region, with the
        // Long key as id and the String value as name, and their order follows the Hashtable key
        // iteration, which is unspecified.
        ArrayList arrayList = new ArrayList();
        CommonListForm f = new CommonListForm();
        f.setName("-- Select Region --");
        f.setId("0");
        arrayList.add(f);

        Hashtable allRegionHt = AssetUtil.getInstance().getAllRegions();
        for (Iterator allRegionIt = allRegionHt.keySet().iterator(); allRegionIt.hasNext();) {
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
     * Setting Site details to the request context.
     * @param request HttpServletRequest
     * @param arrayName request attribute name for the site list
     * @throws Exception
     */
    private void setSiteDefinitions(HttpServletRequest request, String arrayName)
            throws java.lang.Exception {
        // Same shape as the region list: a placeholder with id "0", then one entry per site from
        // FDAssetUtil.getAllSites, keyed by a Long id with a String name.
        ArrayList arrayList = new ArrayList();

        CommonListForm f = new CommonListForm();
        f.setName("-- Select Site --");
        f.setId("0");
        arrayList.add(f);

        Hashtable allRegionHt = FDAssetUtil.getInstance().getAllSites();
        for (Iterator allRegionIt = allRegionHt.keySet().iterator(); allRegionIt.hasNext();) {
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
     * Publishes the source location for the given id. "level1" treats the id as a building,
     * "level2" as a floor and "level3" as a room, and any other type value sets nothing. Each
     * level adds its own from* ids and names plus the level type names it knows.
     */
    private void setFromLocationFields(String id, HttpServletRequest request, String type) throws Exception {
        logger.log(Level.INFO, "in setFromLocationFields id={0} type={1}", new Object[]{id, type});
        if (type.equals("level1")) {
            HashMap level1DetailsHash = FDAssetUtil.getInstance().getEditBuildingDetails(new Long(id));

            String Sitename = (String) level1DetailsHash.get("Sitename");

            String BuildingName = (String) level1DetailsHash.get("BuildingName");
            Long level1TypeID = (Long) level1DetailsHash.get("level1TypeID");
            String BuildingId = null;
            String SiteID = null;
            // For a building, the site id is derived from the building id itself, and that same id
            // is published as fromBuildingId.
            if (id != null && !id.equals("")) {
                SiteID = FDAssetUtil.getInstance().getSiteId(new Long(id));
            }
            String level1TypeName = (String) level1DetailsHash.get("level1TypeName");

            request.setAttribute("fromSiteName", Sitename);
            request.setAttribute("fromSiteId", SiteID);
            request.setAttribute("fromBuildingName", BuildingName);
            request.setAttribute("fromBuildingId", id);
            request.setAttribute("level1TypeName", level1TypeName);
        } else if (type.equals("level2")) {
            HashMap level2DetailsHash = FDAssetUtil.getInstance().getEditFloorDetails(new Long(id));

            String Sitename = (String) level2DetailsHash.get("Sitename");
            String BuildingName = (String) level2DetailsHash.get("BuildingName");
            String BuildingId = null;
            // For a floor, a missing BuildingId leaves both the building id and the site id null
            // instead of throwing.
            if (level2DetailsHash.get("BuildingId") != null) {
                BuildingId = ((Long) level2DetailsHash.get("BuildingId")).toString();
            }

            String SiteID = null;
            if (BuildingId != null && !BuildingId.equals("")) {
                SiteID = FDAssetUtil.getInstance().getSiteId(new Long(BuildingId));
            }
            String FloorName = (String) level2DetailsHash.get("FloorName");
            String level1TypeName = (String) level2DetailsHash.get("level1TypeName");
            String level2TypeName = (String) level2DetailsHash.get("level2TypeName");

            request.setAttribute("level1TypeName", level1TypeName);
            request.setAttribute("level2TypeName", level2TypeName);
            request.setAttribute("fromSiteName", Sitename);
            request.setAttribute("fromSiteId", SiteID);
            request.setAttribute("fromBuildingName", BuildingName);
            request.setAttribute("fromBuildingId", BuildingId);
            request.setAttribute("fromFloorName", FloorName);
            request.setAttribute("fromFloorId", id);
        } 
        else if (type.equals("level3")) 
        {
            HashMap level3DetailsHash = FDAssetUtil.getInstance().getEditRoomDetails(new Long(id));
            String Sitename = (String) level3DetailsHash.get("Sitename");
            String BuildingName = (String) level3DetailsHash.get("BuildingName");
            String BuildingId = null;
            if (level3DetailsHash.get("BuildingId") != null) {
                BuildingId = ((Long) level3DetailsHash.get("BuildingId")).toString();
            }

            String SiteID = null;
            if (BuildingId != null && !BuildingId.equals("")) {
                SiteID = FDAssetUtil.getInstance().getSiteId(new Long(BuildingId));
            }
            String FloorName = (String) level3DetailsHash.get("FloorName");
            // For a room, FloorId must be present as a Long, because it is converted without a
            // null check, while BuildingId may be absent.
            String FloorId = ((Long) level3DetailsHash.get("FloorId")).toString();
            String RoomName = (String) level3DetailsHash.get("RoomName");
            String level1TypeName = (String) level3DetailsHash.get("level1TypeName");
            String level2TypeName = (String) level3DetailsHash.get("level2TypeName");
            String level3TypeName = (String) level3DetailsHash.get("level3TypeName");

            request.setAttribute("fromSiteName", Sitename);
            request.setAttribute("fromSiteId", SiteID);
            request.setAttribute("level1TypeName", level1TypeName);
            request.setAttribute("level2TypeName", level2TypeName);
            request.setAttribute("level3TypeName", level3TypeName);
            request.setAttribute("fromBuildingName", BuildingName);
            request.setAttribute("fromBuildingId", BuildingId);
            request.setAttribute("fromFloorName", FloorName);
            request.setAttribute("fromFloorId", FloorId);
            request.setAttribute("fromRoomName", RoomName);
            request.setAttribute("fromRoomId", id);
        }

    }

    /**
     * Publishes a floor-level target: site, building and floor names and ids under to* keys, with
     * the site id derived from the floor's building. No room attributes are set.
     */
    private void setToLocationFields(String floorID, HttpServletRequest request) throws Exception {
        HashMap FloorDetailsHash = FDAssetUtil.getInstance().getEditFloorDetails(new Long(floorID));

        String Sitename = (String) FloorDetailsHash.get("Sitename");
        String BuildingName = (String) FloorDetailsHash.get("BuildingName");
        String BuildingId = null;
        if (FloorDetailsHash.get("BuildingId") != null) {
            BuildingId = ((Long) FloorDetailsHash.get("BuildingId")).toString();
        }

        String SiteID = null;
        if (BuildingId != null && !BuildingId.equals("")) {
            SiteID = FDAssetUtil.getInstance().getSiteId(new Long(BuildingId));
        }
        String FloorName = (String) FloorDetailsHash.get("FloorName");

        request.setAttribute("toSiteName", Sitename);
        request.setAttribute("toSiteId", SiteID);
        request.setAttribute("toBuildingName", BuildingName);
        request.setAttribute("toBuildingId", BuildingId);
        request.setAttribute("toFloorName", FloorName);
        request.setAttribute("toFloorId", floorID);
    }
       /**
        * Publishes a room-level target under the same to* keys as the floor version, plus
        * toRoomName and toRoomId. execute calls it after the floor version, so its values are the
        * ones left on the request. The room map must contain FloorId, which is converted without a
        * null check.
        */
       private void setToLocationFieldsForRoom(String roomID, HttpServletRequest request) throws Exception {
           System.out.println("setToLocationFieldsForRoom()::::::::::::::");
        HashMap RoomDetailsHash = FDAssetUtil.getInstance().getEditRoomDetails(new Long(roomID));

        String Sitename = (String) RoomDetailsHash.get("Sitename");
        String BuildingName = (String) RoomDetailsHash.get("BuildingName");
        String BuildingId = null;
        if (RoomDetailsHash.get("BuildingId") != null) {
            BuildingId = ((Long) RoomDetailsHash.get("BuildingId")).toString();
        }

        String SiteID = null;
        if (BuildingId != null && !BuildingId.equals("")) {
            SiteID = FDAssetUtil.getInstance().getSiteId(new Long(BuildingId));
        }
        String FloorName = (String) RoomDetailsHash.get("FloorName");
      String FloorId = ((Long) RoomDetailsHash.get("FloorId")).toString();
      String RoomName = (String) RoomDetailsHash.get("RoomName");
        request.setAttribute("toSiteName", Sitename);
        request.setAttribute("toSiteId", SiteID);
        request.setAttribute("toBuildingName", BuildingName);
        request.setAttribute("toBuildingId", BuildingId);
        request.setAttribute("toFloorName", FloorName);
        request.setAttribute("toFloorId", FloorId);
        request.setAttribute("toRoomName", RoomName);
        request.setAttribute("toRoomId", roomID);
    }
}
