/*
 * Drives the site definition screen. It first fills the region drop-down and, when TYPE is
 * present, preloads an existing site into the form. It then runs at most one of delete, add, bulk
 * add, update or cancel, chosen by which form button field is non-null, and finally picks a
 * forward. Delete is tested first, then add/update/bulk add, then cancel, so a request carrying
 * several button values takes only the first match. Create, edit and delete each need a
 * permission, and persistence errors become localized messages on the request rather than being
 * thrown.
 */
package com.adventnet.facilities.space.action;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.space.form.SiteDefForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class SiteAction extends Action {
    /*Log*/
    private Logger logger =  Logger.getLogger(SiteAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
	    // Defaults to false. If the module check throws, the exception is swallowed, so the admin
	    // tab is shown and updates forward to siteAdminSuccess.
	    boolean isSpaceEnabled = false;
	    
	    try {
	        isSpaceEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
	    } catch (Exception ex) {}
	    if(isSpaceEnabled) {
	    	request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.space"));
	    } else {
	    	request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
	    }
	    /*Form Casting*/
	    SiteDefForm f = (SiteDefForm)form;
	    logger.log(Level.FINE, "Form passed is : {0}", f);
   
	    /*Type of Operation*/
	    String addNew = f.getAddNew();
	    String forwardTo = f.getForwardTo();
	    String description = null, doorNumber =null, street= null, landmark=null, city=null, postalCode=null, state=null, country=null;
	    String popup = request.getParameter("popup");
       String region = request.getParameter("REGIONID");
	   
       // The region id is read before the TYPE preload can overwrite the form's region. It is used
       // only for the REGIONID query string in the final add branch.
       String rId = f.getRegionID();
       
       Hashtable allregion = FDAssetUtil.getInstance().getAllRegions();
       String chooseRegionMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.siteDefAction.chooseRegionMsg");
       // Key 0 adds the "choose region" prompt as an entry in the drop-down list built on the next
       // line.
       allregion.put(new Long(0), chooseRegionMsg);
       // Publishes the region table as a list under the request attribute regionArrayList.
       getAsArrayList(allregion, request, "regionArrayList");
       // Any TYPE value triggers a load of the site named by SITEID. This code is outside any try
       // block, so a missing or non-numeric SITEID makes new Long throw out of execute.
       if(request.getParameter("TYPE") !=null) {
	    
		    /*Get Site ID*/
		    String siteId = request.getParameter("SITEID");
		    /*Get Site Details*/
		    HashMap sHash = FDAssetUtil.getInstance().getSiteDetails(new Long(siteId));
		    
		    // RegionName and regionID are read unconditionally. The name, description and address
		    // fields below are copied only when present, and otherwise stay null on the form.
		    String RegionName = sHash.get("RegionName").toString();
		    String RegionID = sHash.get("regionID").toString();
		    /*Set Site Details*/
		    String siteName = null,desc=null;
		    if (sHash.get("siteName") != null) {
		       siteName = sHash.get("siteName").toString();
		    }
		    if (sHash.get("siteDesc") != null) {
		       desc = sHash.get("siteDesc").toString();
		    }
		    if (sHash.get("doorNumber") != null) {
		    	doorNumber = sHash.get("doorNumber").toString();
		     }
		    if (sHash.get("street") != null) {
		      street = sHash.get("street").toString();
		     }
		    if (sHash.get("landmark") != null) {
		    	landmark = sHash.get("landmark").toString();
		     }
		    if (sHash.get("city") != null) {
		    	city = sHash.get("city").toString();
		     }
		    if (sHash.get("postalCode") != null) {
		    	postalCode = sHash.get("postalCode").toString();
		     }
		    if (sHash.get("state") != null) {
		      state = sHash.get("state").toString();
		     }
		    if (sHash.get("country") != null) {
		      country = sHash.get("country").toString();
		     }
		    f.setSite(siteName);
		    f.setDesc(desc);
		    f.setSiteID(siteId);
		    
		    f.setDoorNumber(doorNumber);
		    f.setStreet(street);
		    f.setLandmark(landmark);
		    f.setCity(city);
		    f.setPostalCode(postalCode);
		    f.setState(state);
		    f.setCountry(country);
		    
		    // The region is exposed both as request attributes for the view and on the form, so a
		    // later submit carries it.
		    request.setAttribute("RegionName", RegionName);
		    request.setAttribute("RegionID", RegionID);
		    
		    /*SetRegionID*/
		    f.setRegionID(RegionID);
       }else {
    	   logger.log(Level.FINE, "Type not Getting in SiteAction.java@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
       }
       
       // Delete takes priority over every other button.
       if (f.getDelete() != null) {
		    /*Delete Sites*/
			if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"DeleteSpace")){
			
				try {
				    // The delete field is cleared first, so the form no longer carries the delete
				    // request if it is shown again.
				    f.setDelete(null);
				    handleDelete(f);
				    String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.siteDefAction.assetsDeleted");
				    AssetUtil.addSuccessMessage(request, msg);
				}
				catch(DataAccessException dae) {
				    // The error code is looked up in the error table. A matching row's
				    // ERRORMESSAGE is appended to the generic delete-failure text. With no row, or
				    // if the lookup itself throws, only the generic text is shown.
				    logger.log(Level.SEVERE, "Error code : {0}", dae.getErrorCode()+"");
				    try {
					Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(dae.getErrorCode()));
					logger.log(Level.SEVERE, "Error row : {0}", errorRow);
					if(errorRow!=null) {
					    String errorStr = (String) errorRow.get("ERRORSTRING");
					    String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.siteDefAction.deletException")+" "+errorRow.get("ERRORMESSAGE");
					    logger.log(Level.SEVERE, message, dae);
					    AssetUtil.addFailureMessage(request, message);
					}
					else {
					    String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.siteDefAction.deletException");
					    logger.log(Level.SEVERE, message, dae);
					    AssetUtil.addFailureMessage(request, message);
					}
				    }
				    catch(Exception innerE) {
					String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.siteDefAction.deletException");
					logger.log(Level.SEVERE, message, innerE);
					AssetUtil.addFailureMessage(request, message);
				    }
				} //end of catch
				catch (Exception e) {
				    logger.log(Level.SEVERE, "Exception while deleting assets.", e);
				    String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.siteDefAction.referLogMsg");
				    AssetUtil.addFailureMessage(request, msg);
				} //end of catch
		    }
		    else{
		    	String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.deleteFailure");
		    	AssetUtil.addFailureMessage(request, msg);
		    }
		} // end of delete
	    else if (f.getAddSite() != null || f.getUpdate() != null || f.getAddBulkSite() != null) {
			try {
				// isUpdate is true only when the request is not a popup add, neither add button is
				// set, and update is set. For example, addNew "true" together with update checks
				// CreateSpace, not EditSpace.
				boolean isUpdate = !(addNew != null && addNew.equals("true")) && f.getAddSite() == null && f.getAddBulkSite() == null && f.getUpdate() != null;
				String requiredPermission = isUpdate ? "EditSpace" : "CreateSpace";
				// A missing permission returns "success" at once with a failure message, so
				// nothing is persisted.
				if(!(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,requiredPermission))){
					String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addEditFailure");
					ServiceDeskUtil.addFailureMessage(request,str, true);
					return mapping.findForward("success");
				} else if(addNew != null && addNew.equals("true")) {
					String id = handleAddSite(f, request).toString();
					f.setSiteID(id);
				    request.setAttribute("closeWindow", "true");
				    return mapping.findForward("sitepopup");
				
				}else if(f.getAddSite() != null) {
					// A normal add forwards to siteAdminSuccess. resetFields then also clears
					// region, state and country, because addBulkSite is null here.
					handleAddSite(f, request);
					String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.siteDefAction.addSuccess");
					ServiceDeskUtil.addSuccessMessage(request,str);
					
					ActionForward forward = null;
					forward = mapping.findForward("siteAdminSuccess");
					resetFields(f);
					
					return forward ;
				}
				else if(f.getAddBulkSite() != null){
					// A bulk add returns to siteCreateView. resetFields keeps region, state and
					// country because addBulkSite is non-null, so the next site in the same region
					// starts with them filled in.
					handleAddSite(f, request);
					String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.siteDefAction.addSuccess");
					ServiceDeskUtil.addSuccessMessage(request,str);
					
					ActionForward forward = null;
					forward = mapping.findForward("siteCreateView");
					/*Set Back All the fields as IT is for Bulk*/
					if(f.getDesc() != null) {
						description = f.getDesc();
						f.setDesc(description);
					   }
				    if(f.getDoorNumber() != null) {
				    	doorNumber =  f.getDoorNumber();
				    	f.setDoorNumber(doorNumber);
				     }
				    if(f.getStreet() != null) {
				      street =  f.getStreet();
				      f.setStreet(street);
				     }
				    if(f.getLandmark() != null) {
				    	landmark =  f.getLandmark();
				    	f.setLandmark(landmark);
				     }
				    if(f.getCity() != null) {
				    	city =  f.getCity();
				    	f.setCity(city);
				     }
				    if(f.getPostalCode() != null) {
				    	postalCode =  f.getPostalCode();
				    	f.setPostalCode(postalCode);
				    }
				    if(f.getState() != null) {
				      state =  f.getState();
				      f.setState(state);
				    }
				    if(f.getCountry() != null) {
				      country =  f.getCountry();
				      f.setCountry(country);
				    }
					resetFields(f);
					return forward ;
				}else if(f.getUpdate() != null) {
	                // The region and site ids are read from the form before the update. A
	                // non-numeric value makes parseLong throw, which ends in the generic catch
	                // with the add-failure message.
	                Long Sid = null;Long regionId = null;
		            /*Get the Region Id Before Update*/
		            if(f.getRegionID() != null){
		            	regionId = Long.parseLong(f.getRegionID());
		            }
		            if(f.getSiteID() != null){
		            	Sid = Long.parseLong(f.getSiteID());
		            }
		            String Changedir = null;
		            if(f.getChangeDir() != null){
		            	Changedir = f.getChangeDir();
		            }
					handleUpdateSite(f, request);
					String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.siteDefAction.updateSuccess");
					ServiceDeskUtil.addSuccessMessage(request,str);
					
					// When the Space module is off, an update returns to the admin site list
					// instead of the region view.
					if(!isSpaceEnabled) {
						ActionForward forward = null;
						forward = mapping.findForward("siteAdminSuccess");
						return forward ;					
					}
					
					// A non-empty changeDir passes ChangetoDir and SID to the view. Otherwise
					// regionId and an "Updated" marker are set. Both paths then fall through to
					// the final forward choice below.
					if(Changedir != null && !Changedir.equals("")){
					    request.setAttribute("ChangetoDir", Changedir);
					    request.setAttribute("SID", Sid);	
					}else{
						request.setAttribute("regionId", regionId);
					    request.setAttribute("Updated", "updated");	
					}
				}else {
					handleAddSite(f, request);
					String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.addSuccess");
					ServiceDeskUtil.addSuccessMessage(request,str);
					
					ActionForward forward = mapping.findForward("success");
					String path = forward.getPath();
					path = path + "?REGIONID=" + rId;
					forward = new ActionForward(path);
					return forward;
				}
			}catch(DataAccessException dae) {
			    logger.log(Level.SEVERE, "Exception occurred.", dae);
			    Hashtable ht = new Hashtable();
			    String msg_1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.siteDefAction.assetAlreadyExist");
			    ht.put("ER_DUP_ENTRY", msg_1);
			    String msg_2 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.siteDefAction.noRefObject");
			    ht.put("ER_NO_REFERENCED_ROW", msg_2);
			    String msg_3 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.siteDefAction.noMandatoryData");
			    ht.put("ER_BAD_NULL_ERROR", msg_3);
			    String msg_4 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.siteDefAction.dbException");
			    ht.put("Default_Message", msg_4);
			    FDServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
			} 
			catch(Exception e) {
			    // Any other failure, including id parsing errors, shows the generic add-failure
			    // message.
			    String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.siteDefAction.addException");
			    logger.log(Level.SEVERE, message, e);
			    ServiceDeskUtil.addFailureMessage(request, message, true);
			} 
		} //end of else
	    else if (f.getCancel() != null) {
		    // Cancel forwards to a new ActionForward built only from the success path.
		    ActionForward forward = mapping.findForward("success");
		    String path = forward.getPath();
		    forward = new ActionForward(path);
		    return forward;
		} 
       
		// Reached after a delete, after an update, after a caught add/update error, or when no
		// button was set. A popup request sets addNew, so its next submit is treated as a popup
		// add. Both remaining branches go to siteListView, and the REGIONID one also copies the
		// region into the form.
		if(popup != null && popup.equals("true")){
			f.setAddNew("true");
			return mapping.findForward("sitepopup");
		}else if(region != null){	
			f.setRegionID(region);
			return mapping.findForward("siteListView");
		}else{
			return mapping.findForward("siteListView");
		}
	} //end of execute()


	/**
	 * Method resetFields.
	 * @param f
	 * @throws Exception
	 */
	public void resetFields(SiteDefForm f) throws Exception {
		
		// The site name becomes null and the other text fields become empty strings. Region, state
		// and country are cleared only when the request is not a bulk add.
		f.setSite(null);
		f.setDesc("");
		f.setDoorNumber("");
		f.setStreet("");
		f.setLandmark("");
		f.setCity("");
	    f.setPostalCode("");
	    if(f.getAddBulkSite() == null){
	    	f.setRegionID(null);
		    f.setState("");
		    f.setCountry("");
	    }
	    
	} //end of resetFields()

	/**
	 * Method handleDelete.
	 * @param f
	 * @throws Exception
	 */
	private void handleDelete(SiteDefForm f) throws Exception {
		// A null or empty selection returns without deleting anything.
		String[] selectedList = f.getSelectedList();
	    
	    if (selectedList == null || selectedList.length == 0) {
	    	logger.log(Level.FINE, "The selected list for site is empty or null.");
		return;
	    } //end of if
	    
	    ArrayList idList = new ArrayList();
	    // Every id is parsed before deleteAssets is called, so one non-numeric entry throws and
	    // nothing is deleted.
	    for (int i = 0; i < selectedList.length; i++) {
		idList.add(new Long(selectedList[i]));
	    }
	    
	    AssetUtil.getInstance().deleteAssets(idList);
	} //end of handleDelete()

	/**
	 * Method handleAddSite.
	 * @param f
	 * @return the new SITEID
	 * @throws Exception
	 */
	private Long handleAddSite(SiteDefForm f,HttpServletRequest request) throws Exception{

		// A fresh DataObject is filled from the form by addSiteDO. The SITEID of its first
		// SiteDefinition row is returned as the new site's id.
		DataObject siteDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	    	siteDO = FacilitiesSelectQueryUtil.getInstance().addSiteDO(siteDO, f);
		return (Long)siteDO.getFirstValue("SiteDefinition", "SITEID");
	} //end of handleAddSite()
	/**
	 * Method handleUpdateSite.
	 * @param f
	 * @throws Exception
	 */
	private void handleUpdateSite(SiteDefForm f, HttpServletRequest request) throws Exception{

		// Same pattern as handleAddSite, but updateSiteDO applies the form's values to an existing
		// site.
		DataObject siteDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	    	siteDO = FacilitiesSelectQueryUtil.getInstance().updateSiteDO(siteDO, f);
	} //end of handleUpdateSite()

	/**
	 * Method getAsArrayList.
	 * @param hash
	 * @param request
	 * @param arrayName
	 */
	private void getAsArrayList(Hashtable hash, HttpServletRequest request, String arrayName) {
		// Delegates to ServiceDeskUtil, which stores the table under arrayName on the request.
		ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
	} //end of getAsArrayList()
	
} //end of class SiteAction
