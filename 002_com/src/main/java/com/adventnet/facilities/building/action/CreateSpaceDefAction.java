/*
 * Struts action that builds the dropdown lists for the space form and, when the add or update
 * button was pressed, saves one space record. execute first checks that the Space module is on. It
 * then puts region, site, building, room type, notification, user and lease user lists into
 * request attributes. Next it checks the caller's permission and hands the form to one of the
 * handleAdd methods. Each handleAdd method builds a DataObject through CreateSpaceUtil and writes
 * it inside a user transaction. Every outcome ends in a forward plus a success or failure message
 * on the request.
 */
package com.adventnet.facilities.building.action;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.building.form.CreateSpaceDefForm;
import com.adventnet.facilities.query.util.CreateSpaceUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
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
 * Holds no per-request data of its own; the lists are rebuilt from FDAssetUtil on every call and
 * put on the request, while the two non-final fields below only steer which first entry some of
 * those lists get.
 */
public final class CreateSpaceDefAction extends Action {
	
	/**
	 * Picks the first entry of the notification list: 1 gives E-mail, 2 gives SMS, any other value
	 * gives the select prompt.
	 */
	private int NotificationId = 0;
	/**
	 * Read by setLeaseUsersList under the keys Name and Org_Id; Org_Id must hold a Long or the
	 * cast there fails.
	 */
	HashMap bHash3 = new HashMap();
	private Logger logger = Logger.getLogger(CreateSpaceDefAction.class.getName());
	/**
	 * Adds a region, site, building, floor or room and forwards to the space list view.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {
		// getSession() with no argument creates a session when the request has none, so later
		// session use can rely on one existing.
		request.getSession();
		/* Forwards to an authentication failure page when the Space module is disabled */
		ActionForward authFailforward = new ActionForward("/NoAuthentication.do");
		// If the module check itself throws, the error is only logged and the request carries on
		// as if the module were enabled.
		try {
			if(!FDServiceDeskUtil.getInstance().isModuleEnabled("Space")) {
				return authFailforward;
				}
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,"Exception while getting Space permission::::{0} ",e);
		}
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.space"));
		CreateSpaceDefForm f = (CreateSpaceDefForm) form;
		logger.log(Level.INFO, "Form passed is : {0}", f);
		
		// The Long 0 key is a prompt entry so the region dropdown opens on a select message; put
		// replaces any region already stored under key 0.
		Hashtable allregion = FDAssetUtil.getInstance().getAllRegions();
		String chooseVendorMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.FloorDefAction.chooseSiteMsg");
		allregion.put(new Long(0), chooseVendorMsg);
		getAsArrayList(allregion, request, "RegionArrayList");
		
		System.out.println("THE REGION IS::::::::"+allregion);
		
		// These calls must run before any branch below returns, since both the list view and the
		// form page read these request attributes.
		setRoomTypeList(request, "RoomTypeList");
		setNotificationType(request,"NotificationList");
		setUserList(request, "UserList");
		request.setAttribute("searchModule","Building");
		setLeaseUsersList(request, "LeaseUserList");
		
		// The same site table feeds both the site and the building dropdowns, each prefixed by the
		// key 0 prompt.
		Hashtable allSites = FDAssetUtil.getInstance().getAllSites();
		String chooseSiteMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.RoomDefAction.chooseSiteMsg");
		allSites.put(new Long(0), chooseSiteMsg);
		getAsArrayList(allSites, request, "siteArrayList");
		getAsArrayList(allSites, request, "buildingArrayList");
		
		// Lists are built on every request, but nothing is saved unless the form carries the add
		// or update value.
		if (f.getAddSpace() != null || f.getUpdateSpace() != null) {
            try {
            	 // Adding needs CreateSpace and updating needs EditSpace.
            	 if((f.getAddSpace() != null && ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateSpace")) || (f.getAddSpace() == null && ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"EditSpace"))) {
            		
                    // Only the first non-empty name in the order region, site, building, floor,
                    // room is saved. For example, a form with both siteName "North" and floorName
                    // "F1" adds only the site. If every name is blank, nothing is written and
                    // control falls through to the success forward.
                    if (f.getAddSpace() != null) {
                    	
                    	String regionName = f.getRegionName();
                    	String siteName = f.getSiteName();
                    	String buildingName = f.getBuildingName();
                    	String floorName = f.getFloorName();
                    	String roomName = f.getRoomName();
                    	
                    	if(regionName != null && ! regionName.equals("")) {
                    		System.out.println("Inside Region");
                    		handleAddRegion(f,request);
                    	    String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addSuccess");
                            ServiceDeskUtil.addSuccessMessage(request, str);
                    	    return mapping.findForward("createSpaceListView");
                    	}                    	
                    	
                    	if(siteName != null && ! siteName.equals("")) {
                    		handleAddSite(f,request);
                    		String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addSuccess");
                    		ServiceDeskUtil.addSuccessMessage(request, str);
                    		return mapping.findForward("createSpaceListView");
                    	}
                    	if(buildingName != null && ! buildingName.equals("")) {
                    		handleAddBuilding(f,request);
                    		String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addSuccess");
                    		ServiceDeskUtil.addSuccessMessage(request, str);
                    		return mapping.findForward("createSpaceListView");
                    	}
                    	
                    	if(floorName != null && ! floorName.equals("")) {
                    		handleAddFloor(f,request);
                    		String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addSuccess");
                    		ServiceDeskUtil.addSuccessMessage(request, str);
                    	    return mapping.findForward("createSpaceListView");
                    	}
                    	if(roomName != null && ! roomName.equals("")) {
                    		handleAddRoom(f,request);
                    		String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addSuccess");
                    		ServiceDeskUtil.addSuccessMessage(request, str);
                    		return mapping.findForward("createSpaceListView");
                    	}
                    	
                   
                    }
                    else if (f.getUpdateSpace() != null) {
                        // A non-numeric region ID makes parseLong throw NumberFormatException,
                        // which lands in the generic catch below and shows the add failure message
                        // instead of the update success one.
                        Long regionId = null;
                        if(f.getRegionID()!= null)
                      	regionId = Long.parseLong(f.getRegionID());
                      else
                      	System.out.println("Region ID not getting");
                        String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.updateSuccess");
                            ServiceDeskUtil.addSuccessMessage(request, str);
                    }
                    return mapping.findForward("success");
                }
                else {
                	// Permission denied still forwards to success, with a failure message that the
                	// page is expected to show.
                	System.out.println("Not Authorized to Create/Delete>>>>>>>>>>>>>>>>>>>");
                	String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addEditFailure");
                	ServiceDeskUtil.addFailureMessage(request, str, true);
                	return mapping.findForward("success");
                }
            }
            catch (DataAccessException dae) {
                logger.log(Level.SEVERE, "Exception occurred.",dae);
                Hashtable ht = new Hashtable();
                String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.assetAlreadyExist");
                ht.put("ER_DUP_ENTRY", msg);
                msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.noRefObject");
                ht.put("ER_NO_REFERENCED_ROW", msg);
                msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.noMandatoryData");
                ht.put("ER_BAD_NULL_ERROR", msg);
                msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.dbException");
                ht.put("Default_Message", msg);
                FDServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
            }
            catch (Exception e) {
            	String message= ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addException");
                logger.log(Level.SEVERE, message,e);
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }
       
        }
		
		
		// Reached when neither button was pressed or after an exception; the lists set above are
		// already on the request.
		return mapping.findForward("createSpaceListView");
	}
	
	
	
	/**
	 * Builds the DataObject before the transaction starts, so a failure in CreateSpaceUtil leaves
	 * no transaction open. Only the add is guarded: a failed add is rolled back and rethrown to
	 * execute, while a failing commit propagates without a rollback here. The four methods below
	 * follow the same steps.
	 */
	private void handleAddRegion(CreateSpaceDefForm f,HttpServletRequest request) throws Exception {
		DataObject regionDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		regionDO = CreateSpaceUtil.getInstance().addRegionDO(regionDO,f);
		ResourcesUtil.getInstance().getUserTransaction().begin();
		try {
			ResourcesUtil.getInstance().getPersistenceRemote().add(regionDO);
		} catch (Exception e) {
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
		}
		ResourcesUtil.getInstance().getUserTransaction().commit();
	}
	
	/**
	 * Same steps as handleAddRegion, using addSiteDO, which takes only the form.
	 */
	private void handleAddSite(CreateSpaceDefForm f,HttpServletRequest request) throws Exception {
		DataObject siteDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		siteDO = CreateSpaceUtil.getInstance().addSiteDO(siteDO,f);
		ResourcesUtil.getInstance().getUserTransaction().begin();
		try {
			ResourcesUtil.getInstance().getPersistenceRemote().add(siteDO);
		} catch (Exception e) {
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
		}
		ResourcesUtil.getInstance().getUserTransaction().commit();
	}
	
	/**
	 * Unlike region and site, addBuildingDO also receives the request.
	 */
	private void handleAddBuilding(CreateSpaceDefForm f,HttpServletRequest request) throws Exception {
		DataObject buildingDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		buildingDO = CreateSpaceUtil.getInstance().addBuildingDO(buildingDO,f,request);
		ResourcesUtil.getInstance().getUserTransaction().begin();
		try {
			ResourcesUtil.getInstance().getPersistenceRemote().add(buildingDO);
		} catch (Exception e) {
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
		}
		ResourcesUtil.getInstance().getUserTransaction().commit();
	}
	/**
	 * Same steps as handleAddBuilding, through addFloorDO.
	 */
	private void handleAddFloor(CreateSpaceDefForm f,HttpServletRequest request) throws Exception {
		DataObject floorDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		floorDO = CreateSpaceUtil.getInstance().addFloorDO(floorDO,f,request);
		ResourcesUtil.getInstance().getUserTransaction().begin();
		try {
			ResourcesUtil.getInstance().getPersistenceRemote().add(floorDO);
		} catch (Exception e) {
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
		}
		ResourcesUtil.getInstance().getUserTransaction().commit();
	}
	/**
	 * Same steps as handleAddBuilding, through addRoomDO.
	 */
	private void handleAddRoom(CreateSpaceDefForm f,HttpServletRequest request) throws Exception {
		DataObject roomDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		roomDO = CreateSpaceUtil.getInstance().addRoomDO(roomDO,f,request);
		ResourcesUtil.getInstance().getUserTransaction().begin();
		try {
			ResourcesUtil.getInstance().getPersistenceRemote().add(roomDO);
		} catch (Exception e) {
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
		}
		ResourcesUtil.getInstance().getUserTransaction().commit();
	}
	
	/**
	 * The first entry is the lease user stored in bHash3 when both keys are present, otherwise a
	 * select prompt with an empty id. After it come all leasers from FDAssetUtil, each wrapped in
	 * a fresh form bean with the key as a string id. Order follows Hashtable iteration, so it is
	 * not sorted.
	 */
	public void setLeaseUsersList(HttpServletRequest request,String arrayName) throws Exception{
		ArrayList arrayList = new ArrayList();
		// A form bean is used here only as a name and id pair for the dropdown.
		CreateSpaceDefForm f = new CreateSpaceDefForm();
		if(bHash3.get("Name")!=null && bHash3.get("Org_Id")!=null){
			f.setName((String)bHash3.get("Name"));
			f.setId(Long.toString((Long)bHash3.get("Org_Id")));
		}
		else{
			f.setName("-Select a User-");
			f.setId("");
			
		}
		arrayList.add(f);

		Hashtable allNotificationTypeHt = FDAssetUtil.getInstance().getLeasers();
		Iterator allNotificationTypeIt = allNotificationTypeHt.keySet().iterator();
		while(allNotificationTypeIt.hasNext()){
			Long key = (Long) allNotificationTypeIt.next();
			String name = (String) allNotificationTypeHt.get(key);
			f = new CreateSpaceDefForm();
			f.setName(name);
			f.setId(key.toString());
			arrayList.add(f);
		}

		request.setAttribute(arrayName, arrayList);
	}
	
	/**
	 * The prompt entry has an empty id, unlike the "0" id that setUserList and setNotificationType
	 * use, so a page checking for no room type must test for the empty string.
	 */
	public void setRoomTypeList(HttpServletRequest request,String arrayName) throws Exception{
		ArrayList arrayList = new ArrayList();
		CreateSpaceDefForm f = new CreateSpaceDefForm();
		f.setName("-Select a Room Type-");
		f.setId("");
		arrayList.add(f);

		Hashtable roomTypeHash =FDAssetUtil.getInstance().getAllRoomTypes();
		Iterator roomTypeIt = roomTypeHash.keySet().iterator();
		while(roomTypeIt.hasNext()){
			Long key = (Long) roomTypeIt.next();
			String name = (String) roomTypeHash.get(key);
			f = new CreateSpaceDefForm();
			f.setName(name);
			f.setId(key.toString());
			arrayList.add(f);
		}

		request.setAttribute(arrayName, arrayList);
	}
	
	/**
	 * Each user id is taken from the Long key of getAllUsers and each name from its value; the
	 * prompt uses id "0".
	 */
	public void setUserList(HttpServletRequest request,String arrayName) throws Exception{
		        ArrayList arrayList = new ArrayList();
				CreateSpaceDefForm f = new CreateSpaceDefForm();
				f.setName("-Select a type-");
				f.setId("0");
				arrayList.add(f);

				Hashtable allUserHt = FDAssetUtil.getInstance().getAllUsers();
				Iterator allUserIt = allUserHt.keySet().iterator();
				while(allUserIt.hasNext()){
					Long key = (Long) allUserIt.next();
					String name = (String) allUserHt.get(key);
					f = new CreateSpaceDefForm();
					f.setName(name);
					f.setId(key.toString());
					arrayList.add(f);
				}

				request.setAttribute(arrayName, arrayList);
	}
	
	/**
	 * The first entry depends on NotificationId. Every type from getNotificationTypes is then
	 * appended after it whatever that value is, so with NotificationId 1 the list opens with
	 * E-mail ahead of the full list.
	 */
	public void setNotificationType(HttpServletRequest request,String arrayName) throws Exception{
		ArrayList arrayList = new ArrayList();
		CreateSpaceDefForm f = new CreateSpaceDefForm();
		if(NotificationId==1){
			f.setName("E-mail");
			f.setId("1");
		}
		else if(NotificationId==2){
			f.setName("SMS");
			f.setId("2");
		}
		else{
			f.setName("-Select a type-");
			f.setId("0");
		}
		arrayList.add(f);

		Hashtable allNotificationTypeHt =FDAssetUtil.getInstance().getNotificationTypes();
		Iterator allNotificationTypeIt = allNotificationTypeHt.keySet().iterator();
		while(allNotificationTypeIt.hasNext()){
			Long key = (Long) allNotificationTypeIt.next();
			String name = (String) allNotificationTypeHt.get(key);
			System.out.println("THE KEY AND NAME ISSSSSSS::::"+key+":::::"+name);
			f = new CreateSpaceDefForm();
			f.setName(name);
			f.setId(key.toString());
			arrayList.add(f);
		}

		request.setAttribute(arrayName, arrayList);
	}
	/**
	 * Delegates to ServiceDeskUtil to turn the id to name table into the named request attribute,
	 * including the key 0 prompt added by execute.
	 */
	private void getAsArrayList(Hashtable hash, HttpServletRequest request, String arrayName) {
        ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
    }

}
