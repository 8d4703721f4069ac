/*
 * Serves the room form of the space module as a Struts action: it returns the no-authentication
 * page when the Space module is off, fills request attributes with the dropdown lists the pages
 * read, then acts on whichever form button was submitted. The buttons are delete, add, bulk add,
 * update and cancel. Without a button it shows either the room list of a FLOORID or one room's
 * edit form for TYPE=Edit. Each write goes through FacilitiesSelectQueryUtil, which builds a
 * DataObject from the form, and addInTransaction, which commits it. The list-filling steps run
 * before any branch, so the pages reached afterwards find the lists, and the edit and bulk-add
 * paths overwrite some of them with values of one room.
 */
package com.adventnet.facilities.building.action;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.building.form.RoomDefForm;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.tools.prevalent.Wield;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts 1 keeps one instance of an Action for all requests, so the instance fields below are
 * shared between requests; execute writes w and licenseType on every call before it reads them.
 */
public final class RoomDefAction extends Action
{
    /**
     * Splits the comma-joined attachment names, sizes and paths of a room into Vectors in the edit
     * branch of execute.
     */
    private StringUtil strUtil = new StringUtil();
    private Logger logger = Logger.getLogger(RoomDefAction.class.getName());
    /**
     * Set from Wield.getInstance() on each execute call, then used only to read the user type into
     * licenseType.
     */
    private Wield w = null;
    private String licenseType=null;
    private boolean createRoom=true;

    /**
     * Returns, in order of the checks: the NoAuthentication page when the Space module is
     * disabled; a list page with the floor id after add, update or cancel; the room list page
     * after a bulk add or when FLOORID or TYPE=Edit is given; and otherwise the admin list, the
     * room list for CreateSpace holders, or NoAuthentication. Exceptions from the delete, from the
     * FLOORID lookups and from the level-type lookups are not caught here and leave the method.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception
    {
        // getSession() with no argument creates a session when the request has none, so one exists
        // for the rest of the request.
        request.getSession();
        ActionForward authFailforward = new ActionForward("/NoAuthentication.do");
      // If the module check throws, the exception is only logged and the request goes on as if the
      // module were enabled.
      try{   
            if (!FDServiceDeskUtil.getInstance().isModuleEnabled("Space")) {  
        	return authFailforward;
            }
        }catch(Exception e){
            logger.log(Level.SEVERE, "Exception while getting Space permission::::{0} ", e);
        }
      String fromTab = null;
      // fromTab is set only for from=admin, and then the final forward becomes adminroomListView.
      // Any other value only picks the Space tab label.
      if(request.getParameter("from") != null && request.getParameter("from").equals("admin")){
  		fromTab = (String)request.getParameter("from");
  		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
      }else{
    	request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.space"));  
      }
      
      logger.log(Level.INFO, "request.getParameter(from)............................ : {0}", request.getParameter("from"));

        // The cast requires the mapping's form bean to be a RoomDefForm; the same instance is read
        // and written by every helper below.
        RoomDefForm f = (RoomDefForm) form;
        logger.log(Level.FINE, "Form passed is : {0}", f);       
        // This local createRoom controls the add, bulk-add and update branch. Only the license
        // check below can make it false, and an update forces it back to true.
        boolean createRoom = true;
        // count stays 0 unless the user type is "F", where it becomes 50. Its only use is in the
        // restriction message built when createRoom is false.
        int count = 0;
        // 0 makes setNotificationType start its list with the "-Select a type-" entry. The edit
        // branch may replace it with the notification id saved on the room.
        int NotificationId = 0;
        // Stays empty unless an edited room has a lease with notification enabled; setColumnNames2
        // lists its entries.
        HashMap bHash2 = new HashMap();
        // Empty at first, so setLeaseUsersList starts the lease user list with the "-Select a
        // User-" entry.
        HashMap bHash3 = new HashMap();
        if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateSpace")){
             createRoom = true;
        }
               
        w = Wield.getInstance();
        licenseType = w.getUserType();
        System.out.println("userType ::::::::::: "+licenseType);
        // For user type "F", FDAssetUtil.CheckForRoomCreation decides whether rooms may be added.
        // For every other user type createRoom stays true.
        if(licenseType.equals("F")){
          createRoom=FDAssetUtil.getInstance().CheckForRoomCreation(licenseType);
          count = 50;
        }
         logger.log(Level.INFO, "getUpdateAsset::::::::::::{0}", f.getUpdateAsset());
        // A submitted update sets createRoom back to true, so an edit of an existing room goes
        // ahead even when the creation check above returned false.
        if(f.getUpdateAsset() != null){
          createRoom=true;
        }
         logger.log(Level.INFO, "createRoom::::::::::::{0}", createRoom);

        // These lists are filled with their default first entries on every request. The edit
        // branch fills the notification, user and lease user lists again with the room's own
        // values.
        setNotificationType(request,"NotificationList",NotificationId);
        setUserList(request,"UserList");
        setRoomCategoryList(request,"RoomCategoryList");
        request.setAttribute("searchModule", "Building");
        setLeaseUsersList(request,"LeaseUserList",bHash3);

        // Key 0 carries the choose-a-site text as the placeholder option. The put changes the
        // Hashtable returned by getAllSites, and the edit branch passes this same table,
        // placeholder included, to getAsArrayList again.
        Hashtable<Comparable,Comparable> allSites =  FDAssetUtil.getInstance().getAllSites();
        Hashtable<Comparable,Comparable> buildings = new Hashtable<>();
        Hashtable<Comparable,Comparable> floors = new Hashtable<>();
        String chooseVendorMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.RoomDefAction.chooseSiteMsg");
        allSites.put(Long.valueOf(0), chooseVendorMsg);
        getAsArrayList(allSites ,request, "siteArrayList");
        // Placeholder text for the building, floor and level lists, each of which gets it under
        // key 0.
        String chooseMsg1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.newrequest.assignto.nooptions");
        HashMap l3trach;
        Long l3l1TypId;
        Long l3l2TypId;
        Long l3l3TypId;
        String l3l1TypName;
        String l3l2TypName;
        String l3l3TypName;

		//for levels
      HashMap all=FDAssetUtil.getInstance().getAllLevelTypes();
		// The whole level-type map goes to the page as levelTypeHash, while the form's own level
		// ids are set below.
		request.setAttribute("levelTypeHash", all);
		   // When a space is created for a chosen level-3 type, that type's level-1 and level-2
		   // parents are put into the form and the three type names into request attributes. A
		   // LEVEL3TYPEID that is not a number throws NumberFormatException out of execute.
		   if(request.getParameter("createSpace") !=null && request.getParameter("LEVEL3TYPEID") !=null){
			   String l3TypeId = request.getParameter("LEVEL3TYPEID");
	               l3trach=FDAssetUtil.getInstance().getLevel3TypeHashForL3Id(new Long(l3TypeId));
	               logger.log(Level.INFO, "l3Hash::::::::::::::::{0}", l3trach);
	               l3l2TypId =(Long)l3trach.get("level2TypeId");
	               l3l1TypId = (Long)l3trach.get("level1TypeId");
	               if(l3l1TypId !=null){
	               f.setLevel1ID(l3l1TypId.toString());
	               }
	               if(l3l2TypId !=null){
	               f.setLevel2ID(l3l2TypId.toString());
	               }
	               if(l3TypeId !=null){
	               f.setLevel3ID(l3TypeId.toString());
	               }
	               l3l1TypName = (String)l3trach.get("level1TypeName");
	               l3l2TypName =(String)l3trach.get("level2TypeName");
	               l3l3TypName = (String)l3trach.get("level3TypeName");
	               request.setAttribute("level1TypeName", l3l1TypName);
	               request.setAttribute("level2TypeName",l3l2TypName);
	               request.setAttribute("level3TypeName", l3l3TypName);
	               request.setAttribute("Level3ID", l3TypeId);
		   }       
        // Runs after the LEVEL3TYPEID block, so when a ROOMID also comes with TYPE or createSpace,
        // the room's own level-3 type overwrites the ids and names set there.
        if(((request.getParameter("TYPE") !=null) || (request.getParameter("createSpace") !=null)) && (request.getParameter("ROOMID") !=null)){
               Long l3TypeId  = FDAssetUtil.getInstance().getLevel3TypeIDForLevel3(new Long(request.getParameter("ROOMID")));
               // a room imported from a spreadsheet (SpaceCSVUtil) has no room type: its form opens
               // with none chosen (its edit answered a NullPointerException)
               l3trach = l3TypeId == null ? new HashMap() : FDAssetUtil.getInstance().getLevel3TypeHashForL3Id(new Long(l3TypeId.longValue()));
               // With the empty map used for a room without a type, every get returns null. The
               // form's level ids then keep their previous values, and the name attributes are set
               // to null.
               l3l2TypId =(Long)l3trach.get("level2TypeId");
               l3l1TypId = (Long)l3trach.get("level1TypeId");
               if(l3l1TypId !=null){
               f.setLevel1ID(l3l1TypId.toString());
               }
               if(l3l2TypId !=null){
               f.setLevel2ID(l3l2TypId.toString());
               }
               if(l3TypeId !=null){
               f.setLevel3ID(l3TypeId.toString());
               }
               l3l1TypName = (String)l3trach.get("level1TypeName");
               l3l2TypName =(String)l3trach.get("level2TypeName");
               l3l3TypName = (String)l3trach.get("level3TypeName");
               request.setAttribute("level1TypeName", l3l1TypName);
               request.setAttribute("level2TypeName",l3l2TypName);
               request.setAttribute("level3TypeName", l3l3TypName);
               request.setAttribute("Level3ID", l3TypeId);
		   }
		   
               
		//end
        buildings.put(Long.valueOf(0), chooseMsg1);
        // Until a building and floor are chosen these two lists hold only the placeholder. The
        // block below narrows them to the chosen pair, and the edit branch replaces them with the
        // site's buildings and the building's floors.
        getAsArrayList(buildings ,request, "buildingArrayList");
        floors.put(Long.valueOf(0), chooseMsg1);
        getAsArrayList(floors ,request, "floorArrayList");

        // Each level list gets the same placeholder under key 0 before it is turned into its
        // request attribute.
        Hashtable<Comparable,Comparable> allLevel1s =  FDAssetUtil.getInstance().getAllLevel1s();
         allLevel1s.put(Long.valueOf(0), chooseMsg1);
         getAsArrayList(allLevel1s,request,"level1ArrayList");

         Hashtable<Comparable,Comparable> allLevel2s =  FDAssetUtil.getInstance().getAllLevel2s();
         allLevel2s.put(Long.valueOf(0), chooseMsg1);
         getAsArrayList(allLevel2s,request,"level2ArrayList");

         Hashtable<Comparable,Comparable> allLevel3s =  FDAssetUtil.getInstance().getAllLevel3s();
         allLevel3s.put(Long.valueOf(0), chooseMsg1);
         getAsArrayList(allLevel3s,request,"level3ArrayList");

        // fId is read once, before any branch, and every FLOORID redirect appends this value. A
        // null floor id therefore gives the text FLOORID=null.
        String fId = f.getFloorID();
        String roomType = f.getRoomType();
        // These come from the request parameters, not from the form. floor selects the floor list
        // branch further down, and roomId adds the room type to that list.
        String floor = request.getParameter("FLOORID");
        String roomId = request.getParameter("ROOMID");
        // Everything up to the catch is about types and user-defined fields. Any exception here
        // adds the udf failure message and the request goes on to the buttons.
        try{
       	String level1TypeID =  f.getLevel1ID();
       	String level2TypeID =  f.getLevel2ID();
       	String level3TypeID =  f.getLevel3ID();

        // A buildingID of 0 means no building was chosen.
        int buildingID = f.getBuildingID();
        String floorID = f.getFloorID();
        String udfTableName = null;
        // One user-defined field table per level-3 type; for example level3TypeID "7" gives the
        // table name "Room_Fields_7". With no type chosen the name stays null.
        if(level3TypeID!=null){
        udfTableName = "Room_Fields_"+level3TypeID;
        }
        String buildingName=null;
        String floorName=null;
        String siteId=null;
        // A floor id that is not a number throws NumberFormatException from new Long, and the
        // catch below reports it as the udf failure.
        if(( buildingID !=0) && (floorID !=null))
        {
        	buildingName = FDAssetUtil.getInstance().getBuildingNameForBuildingID(new Long(buildingID+""));
        	floorName = FDAssetUtil.getInstance().getFloorNameForFloorID(new Long(floorID+""));
        	siteId = f.getSiteID();
        	if(level3TypeID !=null){
	        logger.log(Level.INFO, "f.getAddFloor()={0}  f.getAddBulkFloor()={1} f.getUpdateFloor()={2}", new Object[]{f.getAddFloor(), f.getAddBulkFloor(), f.getUpdateFloor()});
	        // This test is true whenever at least one of the three button values is null. A plain
	        // addRoom submit leaves the other two null, so the building and floor lists are
	        // narrowed in that case as well.
	        if(f.getAddRoom() == null || f.getAddBulkRoom() == null || f.getUpdateAsset() == null) {
        	f.setSiteID(siteId);
	        // Replaces the placeholder lists with the single chosen building, keyed by an Integer,
	        // and the single chosen floor, keyed by its id string.
	        buildings = new Hashtable<>();
	        buildings.put(Integer.valueOf(buildingID), buildingName);
	        getAsArrayList(buildings ,request, "buildingArrayList");
	        floors = new Hashtable<>();
	        floors.put(floorID, floorName);
	        getAsArrayList(floors ,request, "floorArrayList");
       		f.setLevel1ID(level1TypeID);
       		f.setLevel2ID(level2TypeID);
       		f.setLevel3ID(level3TypeID);
	        f.setBuildingName(buildingName);
	        f.setBuildingID(buildingID);
	        f.setFloorName(floorName);
	        f.setFloorID(floorID);
	           	
	      	 }
		     }
        }
            Vector udfFields = null;
            // With TYPE given, the level-3 type and table are taken from the stored room and the
            // fields are loaded with that room's values. Without TYPE, only the field definitions
            // of the form's type table are loaded, for a new room.
            if(request.getParameter("TYPE") !=null){
                logger.log(Level.FINE, "has been got by getUserDefinedFields() by the given FloorId>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
               Long roomLevel3TypeID = FDAssetUtil.getInstance().getLevel3TypeIDForLevel3(new Long(request.getParameter("ROOMID")));
               // Overrides the level-3 id read from the form. A room without a type yields a null
               // table name, so no fields are loaded.
               level3TypeID = roomLevel3TypeID == null ? null : roomLevel3TypeID.toString();
                 udfTableName = roomLevel3TypeID == null ? null : "Room_Fields_"+level3TypeID;
                  if(udfTableName != null){
                udfFields = FDServiceDeskUtil.getInstance().getUDFWithValues(udfTableName,request.getParameter("ROOMID"));
            }
            logger.log(Level.INFO, "udfFields:::::::::::::::;", udfFields);
        } else {
                udfFields = FDServiceDeskUtil.getInstance().getUserDefinedFields(udfTableName);
                logger.log(Level.FINE, "has been got by getUserDefinedFields() for new Room>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            }
            // buildingProps is set only for a non-empty field list, so the page sees no attribute
            // when the type has no user-defined fields.
            if(udfFields != null && udfFields.size()>0){
                request.setAttribute("buildingProps", udfFields);
            }
        } catch (Exception e) {
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.RoomDefAction.failure.udf"), true);
            logger.log(Level.SEVERE, "Error while fetching the Floor's User Defined fields : ", e);
        }
         logger.log(Level.FINE, "Before add room Form passed is : ");
        // the rooms checked (selectedList) deleted, as the building and floor forms delete theirs;
        // the floor's rooms (FLOORID) are listed after
        if (f.getDelete() != null) {
            // The flag is cleared before the permission check so it does not stay set on the form
            // after this request. Without DeleteSpace nothing is deleted, no message is added, and
            // the request continues to the list branches below.
            f.setDelete(null);
            if (ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "DeleteSpace")) {
                // An exception from deleteRooms is not caught here and leaves execute.
                handleDelete(f);
                ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.RoomDefAction.roomsDeleted"));
            }
        }
        else if (f.getAddRoom() != null || f.getAddBulkRoom() != null || f.getUpdateAsset() != null)  {
                  logger.log(Level.FINE, "Inside add room Form passed is : ");
            try{
              if(createRoom){
              // adding (addRoom, addBulkRoom) needs CreateSpace, updating needs EditSpace
              if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,(f.getAddRoom() != null || f.getAddBulkRoom() != null) ? "CreateSpace" : "EditSpace")){
                  String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addEditFailure");
                  ServiceDeskUtil.addFailureMessage(request, str, true);
                  // On denial the plain success forward is returned, without the FLOORID that the
                  // other success paths append.
                  return mapping.findForward("success");
              }
              String redirectTo =null;
              logger.log(Level.INFO, "request.getParameter(from):::::::::::::::{0}", request.getParameter("from"));
        	  // Any value of from becomes redirectTo, but only "admin" changes the forward, and
        	  // only after a single room is added.
        	  if(request.getParameter("from") != null){
        		  redirectTo = (String)request.getParameter("from");
        	  }
        	  logger.log(Level.INFO, "redirectTo:::::::::::::::{0}", redirectTo);
                // The order of the checks gives addRoom precedence over addBulkRoom, and both over
                // the update, when the form carries more than one button value.
                if (f.getAddRoom() != null)  
                {       handleAddRoom(f,request,false);            	
                        String str =ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.RoomDefAction.addSuccess");
                        ServiceDeskUtil.addSuccessMessage(request, str);
                       	if(redirectTo !=null && redirectTo.equals("admin")){
                       		logger.log(Level.INFO, "forward1111111111::::::::::::::{0}", "adminroomListView");
                       		return mapping.findForward("adminroomListView");
                       	}
                        // A new ActionForward is built from the configured path plus the floor id.
                        // For example, fId "12" appends "?FLOORID=12", and the configured forward
                        // shared by all requests keeps its own path.
                        ActionForward forward = mapping.findForward("success");
                        String path = forward.getPath();
                        path+="?FLOORID="+fId;
                        forward = new ActionForward(path);
                        
                        return forward;
                }
                if (f.getAddBulkRoom() != null) 
                {
                    handleAddBulkRoom(f,request);                	
                    String str =ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.RoomDefAction.addSuccess");
                    ServiceDeskUtil.addSuccessMessage(request, str);
                    ActionForward forward = mapping.findForward("roomListView");
                    String path = forward.getPath();
                    // handleAddBulkRoom stores level3TypeID as a Long attribute, so the room's
                    // type id is appended here. A room read back without a type gives
                    // LEVEL3TYPEID=null.
                    path+="?LEVEL3TYPEID="+request.getAttribute("level3TypeID");
                    logger.log(Level.INFO, "path:::::::::::::::{0}", path);
                    forward = new ActionForward(path);
                    return forward;
                }
                // Room id, floor id and change direction are read from the form before
                // handleUpdateRoom runs, and are used only for the attributes set after the
                // update.
                String RoomId=null;
                if(f.getRoomId() !=null)
                {
                RoomId = f.getRoomId();
                }
                String FloorId=null;
               if(f.getFloorID()!=null)
               {
               FloorId = f.getFloorID();
               }
                String Changedir = null;
               if(f.getChangeDir()!=null)
               {
               Changedir  = f.getChangeDir();
               }
                handleUpdateRoom(f,request,false);
                String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.RoomDefAction.UpdateSuccess");
                ServiceDeskUtil.addSuccessMessage(request, str);
                // A non-empty change direction passes ChangetoDir and the room id (RID) to the
                // page. Otherwise the page gets the floor id (FID) and the Updated flag.
                if(Changedir !=null && !Changedir.equals("")){
                   request.setAttribute("ChangetoDir", Changedir);
                   request.setAttribute("RID", RoomId);
				}
                else
				{
				request.setAttribute("FID", FloorId);
				request.setAttribute("Updated", "updated");
				}

                ActionForward forward = mapping.findForward("success");
                String path = forward.getPath();
                path += "?FLOORID=" + fId;
                forward = new ActionForward(path);
                return forward;
              }
               else{
                 // The restriction message is the building restriction text, then count, then the
                 // room text; with user type "F" the number 50 sits between the two texts. It is
                 // added as a success message.
                 String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.buildingDefAction.addBuilding.restriction");
                      str+= count + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.roomDefAction.addRoom.restriction.room");
                       ServiceDeskUtil.addSuccessMessage(request, str);
                       ActionForward forward = mapping.findForward("success");
                       String path = forward.getPath();
                       path+="?FLOORID="+fId;
                       forward = new ActionForward(path);
                       return forward;
               }
            }
            catch(DataAccessException dae){
                // The table maps database error names (duplicate entry, missing referenced row,
                // null in a mandatory column) to messages, plus a Default_Message entry.
                // handleException receives it together with the exception's error code.
                logger.log(Level.SEVERE, "Exception occurred.", dae);
                Hashtable ht = new Hashtable();
                String msg_1= ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.RoomDefAction.assetAlreadyExist");
                ht.put("ER_DUP_ENTRY", msg_1);
                String msg_2= ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.RoomDefAction.noRefObject");
                ht.put("ER_NO_REFERENCED_ROW", msg_2);
                String msg_3= ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.RoomDefAction.noMandatoryData");
                ht.put("ER_BAD_NULL_ERROR", msg_3);
                String msg_4= ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.RoomDefAction.dbException");
                ht.put("Default_Message", msg_4);
                FDServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
             } catch (Exception e) {
                // Any other failure shows and logs the same add exception text, whether the button
                // was an add or an update.
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.RoomDefAction.addException");
                logger.log(Level.SEVERE, message, e);
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }

        }
        else if (f.getCancel() != null) {
                // Cancel stores nothing and returns to the list page for the floor read into fId.
                ActionForward forward = mapping.findForward("success");
            String path = forward.getPath();
            path+="?FLOORID="+fId;
            forward = new ActionForward(path);
            return forward;
        }
        // A FLOORID parameter shows that floor's room list. The building is found from the floor
        // and the site from the building, and both go into the form and request attributes. An id
        // that is not a number, or a floor with no building, throws out of execute.
        if (floor != null) {
            String bid = FDAssetUtil.getInstance().getBuildingId(Long.valueOf(floor));
            String sid = FDAssetUtil.getInstance().getSiteId(Long.valueOf(bid));
            String roomTypeId = null;
            String roomTypeName = null;
            // The room type attributes are filled only when a ROOMID comes with the floor;
            // otherwise both stay null.
            if(roomId != null){
             roomTypeId = FDAssetUtil.getInstance().getRoomTypeName(Long.valueOf(roomId));
             roomTypeName = FDAssetUtil.getInstance().getRoomType(Long.valueOf(roomId));
            }
            f.setSiteID(sid);
            f.setBuildingID(Integer.valueOf(bid).intValue());
            String bName = FDAssetUtil.getInstance().getCorrespondingBuildingName(new Long(bid));
            String fName = FDAssetUtil.getInstance().getCorrespondingFloorName(new Long(floor));
            f.setFloorID(floor);
            f.setRoomType(roomTypeId);
            request.setAttribute("BuildingName",bName);
            request.setAttribute("BuildingId", bid);
            request.setAttribute("FloorName", fName);
            request.setAttribute("FloorId", floor);
            request.setAttribute("RoomTypeID", roomTypeId);
            request.setAttribute("RoomTypeName", roomTypeName);
            return mapping.findForward("roomListView");
        }
          // The edit form is loaded only for a TYPE parameter held by a user with EditSpace. A
          // TYPE other than "Edit" does nothing here and falls through to the final forwards.
          if ((request.getParameter("TYPE") !=null) && ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"EditSpace")) {
             try{
          if (request.getParameter("TYPE").equals("Edit")) {
              if (request.getParameter("CHANGEDIR") !=null) {
              String ChangeDir = request.getParameter("CHANGEDIR");
              logger.log(Level.FINE, "ChangeDir  in Edit >>>>>>>>>>>>>>>>>>>>>", ChangeDir);
              request.setAttribute("ChangeDir", ChangeDir);
              } else{
                   logger.log(Level.FINE, "ChangeDir is not getting in Edit >>>>>>>>>>>>>>>>>>>>>");
              }

          HashMap bHash1 = new HashMap();
          String Roomid = request.getParameter("ROOMID");
            String[] key_name = null;
            String[] val_name = null;
            // getEditRoomDetails returns one map of the room's details, and the casts below fix
            // the type each key must hold. A missing BuildingId or FloorId throws
            // NullPointerException, which the catch at the end of this branch reports as the edit
            // failure.
            bHash1 = FDAssetUtil.getInstance().getEditRoomDetails(new Long(Roomid));
            Long level1TypeID = (Long)bHash1.get("level1TypeID");
            Long level2TypeID = (Long)bHash1.get("level2TypeID");
            Long level3TypeID = (Long)bHash1.get("level3TypeID");
            // an imported room has no types (SpaceCSVUtil): its other details are still shown
            f.setLevel1ID(level1TypeID == null ? null : level1TypeID.toString());
            f.setLevel2ID(level2TypeID == null ? null : level2TypeID.toString());
            f.setLevel3ID(level3TypeID == null ? null : level3TypeID.toString());
            // Without a site id no site attributes are set, and the building lookup below is
            // called with null.
            Long SiteId = (Long)bHash1.get("SiteId");
            String Sitename=null;
            if(SiteId != null)
            {
            Sitename = (String)bHash1.get("Sitename");
            request.setAttribute("Sitename",Sitename);
            request.setAttribute("SiteId", SiteId);
            }
            Hashtable allBuildings= new Hashtable();
                    allBuildings = FDAssetUtil.getInstance().getAllBuildingsForSite(SiteId);
            Hashtable allFloors= new Hashtable();
                    allFloors = FDAssetUtil.getInstance().getAllFloorsForBuilding((Long)bHash1.get("BuildingId"));
         	// allSites still holds the choose-a-site entry added earlier, so the edit page's site
         	// list keeps the placeholder.
         	getAsArrayList(allSites ,request, "siteArrayList");
                    getAsArrayList(allBuildings ,request, "buildingArrayList");
                    getAsArrayList(allFloors ,request, "floorArrayList");
                    request.setAttribute("BuildingName",(String)bHash1.get("BuildingName"));
                   request.setAttribute("BuildingId", (Long)bHash1.get("BuildingId"));
                    request.setAttribute("FloorName", (String)bHash1.get("FloorName"));
                    f.setBuildingID(((Long)bHash1.get("BuildingId")).intValue());
                    f.setRoomType((String)bHash1.get("RoomType"));
                    // The floor id goes to the page as a String built from the stored Long.
                    request.setAttribute("FloorId", Long.toString(((Long)bHash1.get("FloorId")).longValue()));
                    request.setAttribute("RoomTypeID", (String)bHash1.get("RoomType"));
                    request.setAttribute("RoomTypeName", (String)bHash1.get("RoomTypeName"));
                    f.setRoomName((String)bHash1.get("RoomName"));
                if(bHash1.get("RoomArea")!=null)
                 {
                    f.setRoomArea((String)bHash1.get("RoomArea"));
                 }
                if(bHash1.get("RoomDesc")!=null)
                 {
                    f.setDescription((String)bHash1.get("RoomDesc"));
                 }
                if(bHash1.get("attachName")!=null)
                {
                    f.setAttachments((String)bHash1.get("attachName"));
                }
                if(bHash1.get("attachSize")!=null)
                {
                f.setAttSize(Long.toString(((Long)bHash1.get("attachSize")).longValue()));
				}
                if(bHash1.get("Path")!=null)
                {
                f.setAttPath((String)bHash1.get("Path"));
				}
                // Each element of the vector goes to the same index of a fixed 20-slot array, and
                // slots past the vector's size stay null. A vector of more than 20 names throws
                // ArrayIndexOutOfBoundsException, which ends in the edit failure message. The
                // sizes and paths below, and the lease attachments, are copied the same way.
                if(bHash1.get("docAttachName")!=null)
                {
                Vector nameVec = strUtil.makeVector((String)bHash1.get("docAttachName"),",");
                String[] attachname = new String[20];
                for(int i=0;i<nameVec.size();i++){
                String name = (String)nameVec.get(i);
                attachname[i] = name;
                }
                f.setDocumentAttach(attachname);
                }
                if(bHash1.get("docAttachSize")!=null)
                {
                Vector sizeVec = strUtil.makeVector((String)bHash1.get("docAttachSize"),",");
                String[] attachSize = new String[20];
                for(int i=0;i<sizeVec.size();i++){
                String name = (String)sizeVec.get(i);
                attachSize[i] = name;
                }
                f.setDocumentAttSize(attachSize);
                }
                if(bHash1.get("docAttachpath")!=null)
                {
                Vector pathVec = strUtil.makeVector((String)bHash1.get("docAttachpath"),",");
                String[] attachPath = new String[20];
                for(int i=0;i<pathVec.size();i++){
                String name = (String)pathVec.get(i);
                attachPath[i] = name;
                }
                f.setDocumentAttPath(attachPath);
                }

                // The lease id is compared in its String form, so an absent key or a value of 0
                // both mean no lease. For example, Long 0 becomes "0" and the whole lease block is
                // skipped.
                long Leaseid =0;
                if(bHash1.get("LeaseId") !=null && !((""+bHash1.get("LeaseId")).trim().equals("0"))) {
                Leaseid= ((Long)bHash1.get("LeaseId")).longValue();
                f.setLeaseStart((String)bHash1.get("Start_Date"));
                f.setLeaseEnd((String)bHash1.get("End_Date"));
                 if(bHash1.get("NotificationId")!=null)
                 {
                    // The stored id arrives as a String and is parsed. It later chooses the first
                    // entry of the notification list: 1 gives E-mail, 2 gives SMS, and anything
                    // else gives the placeholder.
                    NotificationId = Integer.parseInt((String)bHash1.get("NotificationId"));
                 }

                 if(bHash1.get("EnableNotify")!=null)
                 {
                    f.setCheckbox((String)bHash1.get("EnableNotify"));
                 }
                 if(bHash1.get("EscalateBefore")!=null)
                 {
                    f.setBeforeDays((String)bHash1.get("EscalateBefore"));
                 }
                 if(bHash1.get("SpaceAttachName")!=null)
                 {
                 Vector nameVec = strUtil.makeVector((String)bHash1.get("SpaceAttachName"),",");
                 String[] attachname = new String[20];
                 for(int i=0;i<nameVec.size();i++){
                 String name = (String)nameVec.get(i);
                 attachname[i] = name;
                 }
                 f.setLeaseAttach(attachname);
                 }
                 if(bHash1.get("SpaceAttachSize")!=null)
                 {
                 Vector sizeVec = strUtil.makeVector((String)bHash1.get("SpaceAttachSize"),",");
                 String[] attachSize = new String[20];
                 for(int i=0;i<sizeVec.size();i++){
                 String name = (String)sizeVec.get(i);
                 attachSize[i] = name;
                 }
                 f.setLeaseAttSize(attachSize);
                 }
                 if(bHash1.get("SpaceAttachpath")!=null)
                 {
                 Vector pathVec = strUtil.makeVector((String)bHash1.get("SpaceAttachpath"),",");
                 String[] attachPath = new String[20];
                 for(int i=0;i<pathVec.size();i++){
                 String name = (String)pathVec.get(i);
                 attachPath[i] = name;
                 }
                 f.setLeaseAttPath(attachPath);
                 }
                String escalateton_Id = null;
                if(bHash1.get("escalateton_Id") !=null)
                {
                escalateton_Id = (String)bHash1.get("escalateton_Id");
                }
                if(bHash1.get("totalPrice")!=null)
                 {
                 f.setTotalPrice(Double.toString(((Double)bHash1.get("totalPrice")).doubleValue()));
                }
                if(bHash1.get("userDesc")!=null)
                {
                f.setUserDescription((String)bHash1.get("userDesc"));
                }
               
                long id =0;
                bHash3 = new HashMap();
                // ""+null gives the text "null", so the explicit null checks catch absent ids.
                // When both ids are set, the landlord wins over the tenant. With neither, id stays
                // 0 and bHash3 stays empty.
                String Landlord_Name = (""+bHash1.get("landlord_Id")).toString();
                String Tenant_Name = (""+bHash1.get("Tenant_Id")).toString();
                if(bHash1.get("landlord_Id")!= null && !Landlord_Name.equals("0"))
                {
                      id= ((Long)bHash1.get("landlord_Id")).longValue();
                      bHash3 =FDAssetUtil.getInstance().getAaaOrganizationDetails(id);
                }                
                else if(bHash1.get("Tenant_Id")!=null && !Tenant_Name.equals("0"))
                {                   
                        id= ((Long)bHash1.get("Tenant_Id")).longValue();
                        bHash3 =FDAssetUtil.getInstance().getAaaOrganizationDetails(id);

                }
                // id is stored as a Long attribute through autoboxing, and 0 when the room has no
                // landlord or tenant.
                request.setAttribute("id",id);
                request.setAttribute("name", (String)bHash3.get("Name"));

                // Rebuilds LeaseUserList so that its first entry is the room's landlord or tenant
                // organisation, replacing the list built with the placeholder earlier in execute.
                setLeaseUsersList(request,"LeaseUserList",bHash3);
                
                
                // Notification users are loaded only when EnableNotify is exactly "true";
                // otherwise bHash2 stays empty and setColumnNames2 sets an empty list.
                if (Leaseid !=0) {
                    String notify = (String)bHash1.get("EnableNotify");                  
                        if("true".equals(notify))
                        {
                            bHash2 = FDAssetUtil.getInstance().getEditUserList(escalateton_Id);                           
                           
                        }
                    setNotificationType(request,"NotificationList",NotificationId);
                    setUserList(request,"UserList");
                    setColumnNames2(request,"columnNames2",bHash2);

                    // Lease_Check "2" shows "Leased To". Any other value, including the text
                    // "null" for a missing key, shows "Leased By".
                    String Lease_Check = ""+bHash1.get("Lease_Check");
                    if(Lease_Check.equals("2"))
                    {
                    f.setIsLeaseTo("Leased To");
                    }
                    else
                    {
                    f.setIsLeaseTo("Leased By");
                    }
                }
                }
                    // Reached for every TYPE=Edit request that does not throw, whether or not the
                    // room has a lease.
                    return mapping.findForward("roomListView");
                }              
              }
            catch (Exception e) {
                // After an edit failure the message is shown and the method goes on to the final
                // forwards.
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.RoomDefAction.EditException");
                logger.log(Level.SEVERE, message, e);
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }

            }
           

           logger.log(Level.FINE, "Inside my print............................ : {0}", f);
         logger.log(Level.INFO, "fromTab............................ : {0}", fromTab);
        // Final forward for requests that no branch answered: admin requests get the admin list,
        // CreateSpace holders the room list, and all others NoAuthentication.
        if(fromTab != null && fromTab.equals("admin")){
        	logger.log(Level.INFO, "For admin room Action::::::::::::: ");
        	return mapping.findForward("adminroomListView");
        }
            if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateSpace")){
                 return mapping.findForward("roomListView");
            }
            return authFailforward;
        }

	/**
	 * Deletes the rooms whose ids were checked on the list page. A null or empty selection returns
	 * without any call.
	 */
	private void handleDelete(RoomDefForm f) throws Exception {
        String[] selectedList = f.getSelectedList();

        if (selectedList == null || selectedList.length == 0) {
            logger.log(Level.FINE, "The selected list for building is empty or null.");
            return;
        }

        // the ids are rooms' (RoomDefinition), not assets' (it called AssetUtil.deleteAssets,
        // which deletes the resources of these ids)
        FDAssetUtil.getInstance().deleteRooms(selectedList);
    }

    /**
     * Stores the room changes taken from the form.
     */
    private void handleUpdateRoom(RoomDefForm f,HttpServletRequest request, boolean addBulk) throws Exception
    {
        DataObject roomDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        // updateRoomDO builds the changed room rows from the form and request, and they are
        // written through addInTransaction, the same path used by both add methods.
        roomDO = FacilitiesSelectQueryUtil.getInstance().updateRoomDO(f,request);
        addInTransaction(roomDO);
    }

    /**
     * Adds the data object in one user transaction, rolled back when the add or the commit fails.
     */
    private void addInTransaction(DataObject dataObject) throws Exception
    {
        // begin runs outside the try, so a failing begin throws without a rollback. A failure in
        // add or commit rolls back and is rethrown to the caller's catch; an exception thrown by
        // rollback itself replaces the original one.
        ResourcesUtil.getInstance().getUserTransaction().begin();
        try {
            ResourcesUtil.getInstance().getPersistenceRemote().add(dataObject);
            ResourcesUtil.getInstance().getUserTransaction().commit();
        } catch (Exception e) {
            ResourcesUtil.getInstance().getUserTransaction().rollback();
            throw e;
        }
    }

    /**
     * Adds a room and clears the form so that the next room can be entered
     * on the same floor.
     *
     * @param f
     *            RoomDefForm
     */
    private void handleAddBulkRoom(RoomDefForm f,HttpServletRequest request) throws Exception
    {
        DataObject roomDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        // addRoomDO fills the empty data object with the new room's rows from the form and
        // request, and the rows are committed before the room is read back.
        roomDO = FacilitiesSelectQueryUtil.getInstance().addRoomDO(roomDO, f,request);
        addInTransaction(roomDO);


        Long Roomid = Long.valueOf(0);
       // The room id is read from the RoomDefinition row of the same data object after the commit.
       // Without that table the id stays 0, and the details lookup below runs with 0.
       if(roomDO.containsTable("RoomDefinition")){
        Row row = roomDO.getFirstRow("RoomDefinition");
        Roomid = (Long) row.get("ROOMID");
       }
        HashMap bHash = new HashMap();
        Hashtable allSites= new Hashtable();
        allSites =  FDAssetUtil.getInstance().getAllSites();
        bHash = FDAssetUtil.getInstance().getEditRoomDetails(new Long( Roomid.longValue()));
        String Sitename = ""+bHash.get("Sitename");
        allSites.put(Long.valueOf(0), Sitename);
        request.setAttribute("BuildingName",(String)bHash.get("BuildingName"));
        request.setAttribute("FloorName", (String)bHash.get("FloorName"));
        // execute appends this level3TypeID attribute to the roomListView redirect after a bulk
        // add.
        request.setAttribute("level3TypeID", (Long)bHash.get("level3TypeID"));
        request.setAttribute("level1TypeName",(String)bHash.get("level1TypeName"));
        request.setAttribute("level2TypeName",(String)bHash.get("level2TypeName"));
        request.setAttribute("level3TypeName",(String)bHash.get("level3TypeName"));
        // A missing BuildingId or FloorId throws here, after the room is already committed, and
        // execute then shows its add failure message.
        f.setBuildingID(((Long)bHash.get("BuildingId")).intValue());
        String floorId = Long.toString(((Long)bHash.get("FloorId")).longValue());
        f.setFloorID(floorId);
        f.setRoomType((String)bHash.get("RoomType"));
        request.setAttribute("BuildingId", (Long)bHash.get("BuildingId"));
        request.setAttribute("RoomTypeID", (String)bHash.get("RoomType"));
        request.setAttribute("RoomTypeName", (String)bHash.get("RoomTypeName"));
        request.setAttribute("FloorId", floorId);

        // Only the per-room entry fields are cleared. Building, floor and room type stay in the
        // form, so the next room is entered on the same floor with the same type.
        f.setRoomName(null);
        f.setRoomArea(null);
        f.setDescription(null);

        f.setLeaseStart(null);
        f.setLeaseEnd(null);
        f.setLandlordName(null);
        f.setTenantName(null);

        setUserList(request,"UserList");
        // The notify checkbox is reset to "0", the escalate-before days to "00" and both lease
        // flags to "false".
        f.setCheckbox("0");
        f.setBeforeDays("00");

        f.setAttachments(null);
        f.setIsLeaseBy("false");
        f.setIsLeaseTo("false");

        // Notification id 0 makes the notification list start again with the placeholder entry.
        setNotificationType(request,"NotificationList",0);
    }

    /**
     * This method is used to add a room
     *
     * @param f
     *            RoomDefForm
     */
    
    private void handleAddRoom(RoomDefForm f,HttpServletRequest request,boolean addBulk) throws Exception
    {
        // Builds the new room from the form and request and commits it in one transaction.
        // Exceptions reach the catches in execute.
        DataObject roomDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        roomDO = FacilitiesSelectQueryUtil.getInstance().addRoomDO(roomDO, f,request);
        addInTransaction(roomDO);
    }

    /**
     * RoomDefForm objects act as name/id pairs for the dropdown. The first entry is the
     * organisation in bHash3 when both its Name and Org_Id are present, and otherwise the "-Select
     * a User-" entry with an empty id. Every leaser from getLeasers follows, in the Hashtable's
     * iteration order.
     */
    public void setLeaseUsersList(HttpServletRequest request,String arrayName,HashMap bHash3) throws Exception{
        ArrayList arrayList = new ArrayList();
        RoomDefForm f = new RoomDefForm();
          if(bHash3.get("Name") != null && bHash3.get("Org_Id") != null ){
                f.setName((String)bHash3.get("Name"));
                f.setId(Long.toString(((Long)bHash3.get("Org_Id")).longValue()));
          }else{
                f.setName("-Select a User-");
                f.setId("");
             }
            arrayList.add(f);
        Hashtable<Long,String> allNotificationTypeHt = FDAssetUtil.getInstance().getLeasers();
        for (Iterator allNotificationTypeIt = allNotificationTypeHt.keySet().iterator(); allNotificationTypeIt.hasNext();) {
            Long key = (Long) allNotificationTypeIt.next();
            String name =  allNotificationTypeHt.get(key);
            f = new RoomDefForm();
            f.setName(name);
            f.setId(key.toString());
            arrayList.add(f);
        }
        request.setAttribute(arrayName, arrayList);
    }
    /**
     * Stores the room type list exactly as FDAssetUtil returns it, with no placeholder entry
     * added.
     */
    public void setRoomTypeList(HttpServletRequest request,String arrayName) throws Exception{
        RoomDefForm f = new RoomDefForm();
        ArrayList roomTypeList = FDAssetUtil.getInstance().getRoomTypeForRoom();
        request.setAttribute(arrayName, roomTypeList);
    }
    /**
     * Builds the user dropdown: a "-Select a type-" entry with id "0", then one entry per user
     * from getAllUsers, in the Hashtable's iteration order.
     */
    public void setUserList(HttpServletRequest request,String arrayName) throws Exception{
        ArrayList arrayList = new ArrayList();
        RoomDefForm f = new RoomDefForm();
        f.setName("-Select a type-");
        f.setId("0");
        arrayList.add(f);
        Hashtable<Long,String> allUserHt = FDAssetUtil.getInstance().getAllUsers();
        for (Iterator allUserIt = allUserHt.keySet().iterator(); allUserIt.hasNext();) {
            Long key = (Long) allUserIt.next();
            String name =  allUserHt.get(key);
            f = new RoomDefForm();
            f.setName(name);
            f.setId(key.toString());
            arrayList.add(f);
        }
        request.setAttribute(arrayName, arrayList);
    }
    
    /**
     * Same pattern as setUserList, over the room categories; each key must be a Long and each
     * value a String.
     */
    public void setRoomCategoryList(HttpServletRequest request,String arrayName) throws Exception
    {
      ArrayList arrayList = new ArrayList();
    	RoomDefForm f = new RoomDefForm();
    	f.setName("-Select a type-");
      f.setId("0");
      arrayList.add(f);
      Hashtable roomCatgHash =  FDAssetUtil.getInstance().getAllRoomCategory();
   
    	for (Iterator it = roomCatgHash.keySet().iterator(); it.hasNext();) {

    		Long key = (Long) it.next();
    		String name = (String) roomCatgHash.get(key);
    		f = new RoomDefForm();
    		f.setName(name);
    		f.setId(key.toString());
    		arrayList.add(f);

    	}

      request.setAttribute(arrayName, arrayList);
    
    
    }
    /**
     * The first entry shows the current selection: 1 gives E-mail, 2 gives SMS, and any other id
     * gives the placeholder with id "0". Every type from getNotificationTypes is appended after
     * it.
     */
    public void setNotificationType(HttpServletRequest request,String arrayName,int NotificationId) throws Exception{
        ArrayList arrayList = new ArrayList();
        RoomDefForm f = new RoomDefForm();
        if(NotificationId ==1) {
        f.setName("E-mail");
        f.setId("1");
        } else if(NotificationId ==2) {
           f.setName("SMS");
           f.setId("2");
        } else  {
        f.setName("-Select a type-");
        f.setId("0");
        }
        arrayList.add(f);
        Hashtable<Long,String> allNotificationTypeHt = FDAssetUtil.getInstance().getNotificationTypes();
        for (Iterator allNotificationTypeIt = allNotificationTypeHt.keySet().iterator(); allNotificationTypeIt.hasNext();) {
            Long key = (Long) allNotificationTypeIt.next();
            String name =  allNotificationTypeHt.get(key);
            f = new RoomDefForm();
            f.setName(name);
            f.setId(key.toString());
            arrayList.add(f);
        }
        request.setAttribute(arrayName, arrayList);
    }

    /**
     * One entry per key of bHash2, with the key and its looked-up value both turned into Strings
     * and no placeholder; an empty map gives an empty list.
     */
    public void setColumnNames2(HttpServletRequest request,String arrayName,HashMap bHash2) throws Exception{
        ArrayList arrayList = new ArrayList();
        RoomDefForm f = new RoomDefForm();
        String USERID;
        String USERNAME;
        for (Iterator userIterator = bHash2.keySet().iterator(); userIterator.hasNext();) {
                 f = new RoomDefForm();
                 USERID = ""+userIterator.next();
                 USERNAME = "" + bHash2.get(USERID);
                 f.setName(USERNAME);
                 f.setId(USERID);
                 arrayList.add(f);
            }
        request.setAttribute(arrayName, arrayList);
    }
     /**
      * Passes the Hashtable and the attribute name to ServiceDeskUtil.getAsArrayList, which sets
      * the attribute on the request for the page.
      */
     private void getAsArrayList(Hashtable<Comparable,Comparable> hash ,HttpServletRequest request,String arrayName){
        ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
    }

}
