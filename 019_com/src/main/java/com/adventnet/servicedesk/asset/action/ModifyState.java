/*
 * Applies a chosen resource state to a semicolon-separated list of resources, or renders the form
 * for choosing one when no state is submitted. execute reads the state's settings: whether it
 * maintains ownership and whether an owner is mandatory. It then either links components to a
 * parent asset (handleAssociationChange), assigns a user, department, site and optional lease
 * (handleOwnerChange), or changes only the state (handleStateChange). Per-resource updates run in
 * their own user transactions, with expired or disposed assets handled in a second pass. On any
 * failure the code rolls back and forwards to "dispMsgModifyState".
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.AssignOwnerForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.setup.util.ResourceStateInfoUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.Select2Util;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class ModifyState extends Action {
	
	private Logger logger = Logger.getLogger(ModifyState.class.getName());
	/**
	 * Splits the resourceIds form value on ";" in each handler that processes the resource list.
	 */
	private StringUtil strUtil=new StringUtil();
	
	/**
	 * Returns "AuthError" when the user lacks the "ModifyInventoryWS" permission. With no
	 * resourceState on the form it fills request attributes for the form and forwards to
	 * "modifyState". Otherwise it applies the change and usually forwards to "dispMsgModifyState".
	 * It stays on "modifyState" when only the owner-mandatory failure message is added.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		if (!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")) {
			return mapping.findForward("AuthError");
		}
		AssignOwnerForm ownerForm = (AssignOwnerForm) form;
		
		// Only the presence of "firstTime" matters, not its value; any value sets "hideState" for
		// the view.
		String firstTime = request.getParameter("firstTime");
		if(firstTime != null) {
			request.setAttribute("hideState", "true");
		}
		
		// Both IDs may arrive as the literal text "null", so that string is treated the same as a
		// missing parameter below.
		String componentType =  request.getParameter("componentTypeID");
		String ciType =  request.getParameter("ciTypeId");
		boolean isComponent = false;
		
		// Setting COMPONENT or not
		if (componentType != null && !"null".equals(componentType)) {
			// Either a component type or a CI type whose resource type is "Component" marks the
			// request as a component request; a non-numeric ID throws NumberFormatException here,
			// outside the try block.
			Long componentTypeId = new Long(componentType);
			String resType = AssetUtil.getInstance().getResourceTypeForComponentTypeId(componentTypeId);
			if("Component".equals(resType)){
				isComponent = true;
			}
		}
		if (ciType !=null && !"null".equals(ciType)) {
			Long ciTypeId = new Long(ciType);
			String resType = CMDBUtil.getInstance().getResourceTypeForCITypeId(ciTypeId);
			if("Component".equals(resType)){
				isComponent = true;
			}
		}
		
		String forwardTo="modifyState";
		String resourceState = ownerForm.getResourceState();
		
		// An empty or missing resourceState means the form is being shown rather than submitted,
		// so control goes to the else branch.
		if(resourceState != null && !"".equals(resourceState)) {
			try {
				Long resourceStateId = new Long(resourceState);
				String changeComment = request.getParameter("changeComment");
				Long userID =  ServiceDeskUtil.getInstance().getLoggedInUserID(request);
				
				String setOwner = ownerForm.getSetOwner();
				String isStateChange = ownerForm.getIsStateChange();
				
				// optBoolean yields false when a key is absent, so a state without these
				// lower-case keys neither maintains ownership nor requires an owner.
				JSONObject stateJSON = ResourceStateInfoUtil.getInstance().getResourceStateDetails(resourceStateId);
				Boolean isOwnershipEnabled = stateJSON.optBoolean("MAINTAINOWNERSHIP".toLowerCase());
				Boolean isOwnerMandatory = stateJSON.optBoolean("ISOWNERSHIPMANDATORY".toLowerCase());
				
				// setOwner being non-null means the owner section was submitted; its value is
				// never read.
				if(setOwner != null){
					
					
					// On submission the component flag comes from the form, replacing the value
					// derived from the type parameters above.
					isComponent = ownerForm.getIsComponent();
					
					String asset = ownerForm.getAsset();
					String user = ownerForm.getUser();
					String department = ownerForm.getDepartment();
					
					// "0" and "-1" are the placeholder choices in the user and department pickers,
					// so both become null, meaning nothing selected.
					if(user.equals("0") || user.equals("-1")) {
						user = null;
					}
					
					if(department.equals("0") || department.equals("-1")) {
						department = null;
					}
					
					if(isComponent) {
						
						// Components are linked to the chosen asset only when the state keeps
						// ownership and an asset other than "0" is chosen. Otherwise the request
						// falls back to a plain state change.
						if(isOwnershipEnabled && (asset != null && !asset.equals("0"))) {
							handleAssociationChange(ownerForm, asset, new Long(resourceState), userID, changeComment);
							request.setAttribute("OwnerAssigned", "true");	
							request.setAttribute("operation_success", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.resource.state.success.ownerassign"));
						}else {
							isStateChange = "true";
						}
						
					}else {

						// Under an MSP license, moving to the "In Use" state first passes the raw
						// user, department and site parameters to validateAsset. A false result
						// forwards to "AuthError" with the error message set.
						if(ServiceDeskUtil.getInstance().isMSPLicense() && Long.parseLong(request.getParameter("resourceState")) == CommonAssetUtil.getInstance().getAssetStateId("In Use").longValue()) {
							/*
							 * To validate the technician list for assigning the user's assets.
							 */
							String user_id = request.getParameter("user"); //No i18n
							String dept_id = request.getParameter("department");//No i18n
							boolean result = validateAsset(user_id,dept_id,request.getParameter("site"));
							if(!result){
								String ErrorMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.UserAccException");//No i18n
								request.setAttribute("ErrorMsg", ErrorMsg);
								return mapping.findForward("AuthError");
							}
						}//msp check
						
						// Ownership is assigned only when the state keeps ownership and at least
						// one of user or department survived the placeholder check above.
						if(isOwnershipEnabled && (user != null || department != null)){
							
							String isLeased  = ownerForm.getIsLeased();

							boolean isLease = false;

							Long leaseStartLong = null, leaseEndLong = null;
							// Lease dates are read only when isLeased is present, and both must be
							// in yyyy-MM-dd form for DateTime.dateInLong.
							if(isLeased != null) {
								
								String leaseStart = ownerForm.getLeaseStart();
								String leaseEnd = ownerForm.getLeaseEnd();
								leaseStartLong = new Long(DateTime.dateInLong(leaseStart, "yyyy-MM-dd"));
								leaseEndLong = new Long(DateTime.dateInLong(leaseEnd, "yyyy-MM-dd"));
								isLease = true;	
								
							}
						
							JSONObject resultData = handleOwnerChange(ownerForm, resourceStateId, user, department, isLease, leaseStartLong, leaseEndLong, userID, changeComment);
							SDResourceBundle bnd = new SDResourceBundle(request);
							String message = bnd.getString("sdp.inventory.resource.state.success.ownerassign");
							
							String operation = "operation_success";
							// Assets counts every resolved resource, and Components counts those
							// that are not assets. Example: with 5 resources of which 2 are
							// components, the message becomes the partial-failure text with {0}=2
							// and stays an operation_success. With 3 of 3 components, nothing got
							// an owner and it becomes operation_failed.
							if(resultData.optBoolean("OwnerAssigned")) {
								int assets = resultData.optInt("Assets");
								int components = resultData.optInt("Components");
								
								if(components > 0) {
									message = bnd.getString("sdp.inventory.resource.state.fail.asset.component").replace("{0}", String.valueOf(components));
								}
								if(assets == components) {
									message = bnd.getString("sdp.inventory.resource.state.fail.owner.component");
									operation = "operation_failed";
								}
							}
							
							request.setAttribute(operation, message);
							
							
						}else {
							isStateChange = "true";
						}
					}
					
					
					// Set even when the owner branch fell back to a state change, so the result
					// page is shown unless the mandatory-owner check below stops the update.
					forwardTo = "dispMsgModifyState";
				}
				// A state that does not maintain ownership always gets a plain state change, even
				// after the owner section was submitted.
				if((isStateChange != null && isStateChange.equals("true")) || !isOwnershipEnabled ){
						// When an owner is mandatory, a plain state change is refused with a
						// failure message. The message asks for an asset for components and an
						// owner otherwise, and forwardTo is left unchanged.
						if(isOwnerMandatory) {
							if(isComponent) {
								ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.listview.state.assetmandatory"), false);
							}else {
								ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.listview.state.ownermandatory"), false);
							}
						}else {
							// handleStateChange already rolls back its open transaction before
							// rethrowing. This catch turns a ServiceDeskException into the
							// license_failed flag for the view.
							try {
								handleStateChange(ownerForm, new Long(resourceState), userID, changeComment);
							}catch(ServiceDeskException sde) {
								logger.log(Level.SEVERE,"Exception occurred.",sde);
								Hashtable ht = new Hashtable();
								String msg = sde.getMessage();
								ht.put("ER_LICENSE_WSCOUNT_VIOLATION", msg);
								request.setAttribute("license_failed","true");
								ServiceDeskUtil.rollback("Exception while rolling back transaction, state change.");
								return mapping.findForward("dispMsgModifyState");
							}
							request.setAttribute("operation_success", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.resource.state.success.changestate"));
							forwardTo = "dispMsgModifyState";
						}	
					
				}
			}catch(ServiceDeskException sde) {
				// Any ServiceDeskException raised before or during the owner branch is reported as
				// a license failure and ends on the message page.
				logger.log(Level.SEVERE,"Exception occurred.",sde);
				Hashtable ht = new Hashtable();
				String msg = sde.getMessage();
				ht.put("ER_LICENSE_WSCOUNT_VIOLATION", msg);
				request.setAttribute("license_failed","true");
				ServiceDeskUtil.rollback("Exception while rolling back transaction, state change.");
				return mapping.findForward("dispMsgModifyState");
			} 
			catch (Exception e) {
				// Other exceptions show a generic failure message rather than the exception text.
				String message = "Exception occured while modifying state for resource(s)";
				logger.log(Level.SEVERE,message,e);
				ServiceDeskUtil.addFailureMessage(request, message, true);
				ServiceDeskUtil.rollback("Exception while rolling back transaction, state change.");
				return mapping.findForward("dispMsgModifyState");
			}
		    // After an update the picker defaults are rebuilt through fillDefaultSelectedData,
		    // which resolves the user from ServiceDeskUtil rather than from the request.
		    Locale locale = ResourcesUtil.getInstance().getLocale(request);
		    JSONObject selectedDataForSelect2= fillDefaultSelectedData(locale);
	        request.setAttribute("selectedDataForSelect2" , selectedDataForSelect2);
			return mapping.findForward(forwardTo);	
		}
		else {
			// The form carries the component flag so the submitted request can read it back
			// through getIsComponent.
			ownerForm.setIsComponent(isComponent);
			setResourceState(request, "ResourceStates");
			request.setAttribute("resourceStateJSON", ResourceStateInfoUtil.getInstance().getAllResourceStatesAsJSON());
				
			SDResourceBundle bnd = new SDResourceBundle(request);
			String defaultSiteText =  bnd.getString("sdp.admin.technician.addtechnician.nosite");
			// Under an MSP license the site picker's placeholder text asks for an account instead
			// of a site.
			if(ServiceDeskUtil.getInstance().isMSPLicense()) {
			    defaultSiteText =  bnd.getString("sdp.admin.requesterImportWiz.selectAccount");
			}
		      String selectedAllSitesData = "{id:-1,text: \"" + bnd.getString("sdp.admin.org.technician.organizationdefault") + "\"}";
			  Long loggedInUserId =  ServiceDeskUtil.getInstance().getLoggedInUserID(request);
			
			  // With restricted access and without the "Resources not in any site" role, the
			  // default becomes the list of sites visible to the user, and the placeholder text is
			  // emptied.
			  if(ServiceDeskUtil.getInstance().isRestrictedAccess() && !ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")){
				  selectedAllSitesData = Select2Util.getInstance().constructJSONData(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getAllSitesToSelect(loggedInUserId,1,null,null,true),true);
				  defaultSiteText="";
			   }
			  // These values are JavaScript-style object literals built as plain strings with
			  // unquoted keys, not strict JSON. The user entry uses "name" while the others use
			  // "text".
			  String selectedUserData = "{id : 0, name : \"" + bnd.getString("sdp.inventory.workstations.listview.nojustselectdepartmentmsg") + "\"}";
			 	String selectedDepartmentData = "{id : 0, text : \"" + bnd.getString("sdp.inventory.workstations.listview.nojustselectusermsg") + "\"}";
			 	String selectedAssetData = "{id : 0, text : \"" + bnd.getString("sdp.inventory.workstations.listview.selectassetmsg") + "\"}";
				
				JSONObject selectedDataForSelect2 = new JSONObject();
				selectedDataForSelect2.put("selectedAllSitesData", selectedAllSitesData);
				selectedDataForSelect2.put("defaultSiteText", defaultSiteText);
				selectedDataForSelect2.put("selectedUserData", selectedUserData);
				selectedDataForSelect2.put("selectedDepartmentData", selectedDepartmentData);
				selectedDataForSelect2.put("selectedAssetData", selectedAssetData);
				
			request.setAttribute("selectedDataForSelect2" , selectedDataForSelect2);
			return mapping.findForward(forwardTo);	
		}
		
	}
	
	/**
	 * Each resource gets its own begin/commit pair, so resources finished before a failure stay
	 * committed, and the rollback in the catch affects only the open transaction.
	 */
	private void handleStateChange(AssignOwnerForm form, Long stateId, Long userId, String changeComment) throws Exception{
		
		String resourceIds = form.getResourceIds();
		Vector v = strUtil.makeVector(resourceIds, ";");   
		Vector resourcesIDs = CMDBUtil.getInstance().getResourceIDVec(v);
		
		//The resources will be returned as vector of Strings(compid/resid)
		try{
			
		   // Resources in the expired or disposed state are set aside and processed only after all
		   // other resources.
		   Vector expiredDisposedStateResVector=new Vector();
			
			for(int i=0;i<resourcesIDs.size();i++){
				Long rId = new Long((String) resourcesIDs.get(i));
				if(AssetUtil.getInstance().isWSInExpiredDisposedState(rId)){
					expiredDisposedStateResVector.addElement(rId);
				}else{
					ResourcesUtil.getInstance().getUserTransaction().begin();
					AssetUtil.getInstance().handleState(rId, stateId, userId, true, changeComment);
					ResourcesUtil.getInstance().getUserTransaction().commit();
				}
			}
			
			for(int i=0;i<expiredDisposedStateResVector.size();i++){
				Long rId = (Long) expiredDisposedStateResVector.get(i);
					ResourcesUtil.getInstance().getUserTransaction().begin();
					AssetUtil.getInstance().handleState(rId, stateId, userId, true, changeComment);
					ResourcesUtil.getInstance().getUserTransaction().commit();
			}
			
			
		}
		catch(Exception e){
			e.printStackTrace();
			ServiceDeskUtil.rollback("Exception while rolling back transaction, state change.");
			throw e;
		}
		
	
		
		
	}
	
	/**
	 * Returns an empty object when no resources resolve, so the caller's
	 * optBoolean("OwnerAssigned") is false and the default success message stands.
	 */
	private JSONObject handleOwnerChange(AssignOwnerForm form, Long stateId,  String user, String department, boolean isLease, Long leaseStartLong, Long leaseEndLong, Long userId, String changeComment) throws Exception{
		
		JSONObject result = new JSONObject();
		
	String resourceIds = form.getResourceIds();
	Vector v = strUtil.makeVector(resourceIds, ";");   
	Vector resourcesIDs = CMDBUtil.getInstance().getResourceIDVec(v);
	   //The resources will be returned as vector of Strings(compid/resid)
	
	Vector expiredDisposedStateResVector=new Vector();
	// "-1" is the no-site choice, so it becomes a null site. Any other value must parse as a Long.
	String assetSite = form.getSite();
	if(assetSite != null && assetSite.equals("-1")) {
		assetSite = null;
	}
	Long siteId = null;
	if(assetSite != null) {
		siteId = new Long(assetSite);
	}
	try{
			
		if(!resourcesIDs.isEmpty()) {
			
			int components = 0;
			for(int i=0;i<resourcesIDs.size();i++){
				Long rId = new Long((String) resourcesIDs.get(i));
				// Only assets receive an owner; other resources are just counted as components and
				// left unchanged.
				Boolean isAsset = AssetUtil.getInstance().isAsset(rId);
				
				if(isAsset) {
					
					if(AssetUtil.getInstance().isWSInExpiredDisposedState(rId)){
						expiredDisposedStateResVector.addElement(rId);
					}else{
						// Records the site change in CI history before the owner change is
						// applied, so the location row it reads is the one stored before this
						// update. Deferred expired or disposed assets skip this step.
						handleCIHisForSiteChanges(rId,siteId);
						ResourcesUtil.getInstance().getUserTransaction().begin();
						AssetUtil.getInstance().handleOwnerChange(rId, stateId,  user, department, assetSite, isLease, leaseStartLong, leaseEndLong, userId, changeComment);
						ResourcesUtil.getInstance().getUserTransaction().commit();
					}
					
				} else {
					components++;
				}
			}
			
			// The deferred expired or disposed assets get the same owner change after the others,
			// each in its own transaction.
			for(int i=0;i<expiredDisposedStateResVector.size();i++){
				Long rId = (Long) expiredDisposedStateResVector.get(i);
				ResourcesUtil.getInstance().getUserTransaction().begin();
				AssetUtil.getInstance().handleOwnerChange(rId, stateId,  user, department, assetSite, isLease, leaseStartLong, leaseEndLong, userId, changeComment);
				ResourcesUtil.getInstance().getUserTransaction().commit();
			}
			
			result.put("OwnerAssigned", true);
			// Assets is the total number of resources, including components, which is why the
			// caller compares it with Components to detect an all-component selection.
			result.put("Assets", resourcesIDs.size());
			result.put("Components", components);
		}
		
	}
	catch(Exception e){
		e.printStackTrace();
		ServiceDeskUtil.rollback("Exception while rolling back transaction, owner change.");
		throw e;
	}
	
	return result;
	
}
		
	/**
	 * Exposes every ResourceState row as an id/name pair, with the id taken from RESOURCESTATEID
	 * as text and the name from DISPLAYSTATE. The list is stored under the given request
	 * attribute.
	 */
	private void setResourceState(HttpServletRequest request, String arrayName) throws Exception{
		 ArrayList arrayList=new ArrayList();
		 DataObject stateDO=ResourceStateInfoUtil.getInstance().getAllResourceStateDO();
		 Iterator it = stateDO.getRows("ResourceState");
		 while(it.hasNext()){
			 Row row=(Row)it.next();
			 Long stateId = (Long)row.get("RESOURCESTATEID");
			 String state = (String)row.get("DISPLAYSTATE");
			 
			 CommonListForm f = new CommonListForm();
			 f.setId(stateId.toString());
			 f.setName(state);
			 arrayList.add(f);
		 } 
		 request.setAttribute(arrayName, arrayList);
		 logger.log(Level.INFO, "ResourceStates are set");
	}
	
	/**
	 * Passes a two-element list to the CI history call: the new site first and the previous site
	 * second. Either element may be null: the new one when no site was chosen, the previous one
	 * when the resource has no ResourceLocation row.
	 */
	private void handleCIHisForSiteChanges(Long resourceId,Long siteId) throws Exception {
		Long previousSite = null;
		ArrayList array = new ArrayList();	
		
		Criteria cr = new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"), resourceId, QueryConstants.EQUAL);
		DataObject resLDO = DataAccessUtil.getInstance().get("ResourceLocation", cr);
		
		
		if(resLDO.containsTable("ResourceLocation")) {
			previousSite = (Long)resLDO.getFirstValue("ResourceLocation", "SITEID");
		}
		
		array.add(siteId);
		array.add(previousSite);
		
		CMDBUtil.getInstance().handleAddDeleteCIhistory(null, null, CMDBUtil.getInstance().getConfigurationItemID(resourceId) , "SDOrganization" ,2,null, array,null);
	}
	
	/*
	 * In product Components of the respective Assests should be associated with the selected assests.
	 */
	private void handleAssociationChange(AssignOwnerForm form, String asset, Long stateId, Long userId, String comment) throws Exception {
		// Unlike the other handlers, a single transaction wraps the whole loop, so one failure
		// leaves every association uncommitted for the caller's rollback.
		String resourceIds = form.getResourceIds();
		Vector v = strUtil.makeVector(resourceIds, ";");   
		Vector resourcesIDs = CMDBUtil.getInstance().getResourceIDVec(v);
		   //The resources will be returned as vector of Strings(compid/resid)
		//Ignoring whether resource is asset or component since this is applicable only if State maintains ownership and owner is asset.
		
		ResourcesUtil.getInstance().getUserTransaction().begin();
	
			for(int i=0;i<resourcesIDs.size();i++){
				Long rId = new Long((String) resourcesIDs.get(i));
				if(rId != null) {
					
					// The selected asset's site is looked up on every pass and is passed as both
					// site arguments. Components therefore take the parent asset's site, or null
					// if the asset has no location row.
					Long assetId = new Long(asset);
					Criteria resoLocationCriteria = new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"), assetId, QueryConstants.EQUAL);
					DataObject resoLocationDO = DataAccessUtil.getInstance().get("ResourceLocation", resoLocationCriteria);
					Long assetSiteID = null;
					if(resoLocationDO.containsTable("ResourceLocation")) {
						Row siteRow = resoLocationDO.getFirstRow("ResourceLocation");
						assetSiteID = (Long) siteRow.get("SITEID");
					} 
					AssetUtil.getInstance().handleAssociationChange(rId, asset, stateId, userId, assetSiteID,assetSiteID, comment);
				
				}
			
			}
		
		ResourcesUtil.getInstance().getUserTransaction().commit();		
			
	}

    /**
     * Called only on the MSP "In Use" path in execute; it ignores its arguments and returns true.
     */
    public boolean validateAsset(String userId, String deptId, String assetSiteId) throws Exception {
		return true;
    }
    /**
     * Builds the same picker defaults as the form branch of execute, but for a given locale and
     * with the user ID taken from ServiceDeskUtil.getUserId.
     */
    public JSONObject fillDefaultSelectedData(Locale locale) throws Exception {
        	SDResourceBundle bnd = new SDResourceBundle(locale);
		    String defaultSiteText =  bnd.getString("sdp.admin.technician.addtechnician.nosite");
		    String selectedAllSitesData = "{id:-1,text: \"" + bnd.getString("sdp.admin.org.technician.organizationdefault") + "\"}";
			Long loggedInUserId =  ServiceDeskUtil.getInstance().getUserId();
		    // Here an MSP license alone also switches the site default to the user's selectable
		    // sites. In execute's form branch, only restricted access without the role does this.
		    if(ServiceDeskUtil.getInstance().isMSPLicense() || ((ServiceDeskUtil.getInstance().isRestrictedAccess() && !ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")))){
		    	selectedAllSitesData = Select2Util.getInstance().constructJSONData(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getAllSitesToSelect(loggedInUserId,1,null,null,true),true);
				defaultSiteText="";
		    }
		   // These placeholders use id 0, matching the "0" values that execute turns into null for
		   // the user, department and asset fields.
		   String selectedUserData = "{id : 0, name : \"" + bnd.getString("sdp.inventory.workstations.listview.nojustselectdepartmentmsg") + "\"}";
		    String selectedDepartmentData = "{id : 0, text : \"" + bnd.getString("sdp.inventory.workstations.listview.nojustselectusermsg") + "\"}";
		 	String selectedAssetData = "{id : 0, text : \"" + bnd.getString("sdp.inventory.workstations.listview.selectassetmsg") + "\"}";

			JSONObject selectedDataForSelect2 = new JSONObject();
    		selectedDataForSelect2.put("selectedAllSitesData", selectedAllSitesData);
    		selectedDataForSelect2.put("defaultSiteText", defaultSiteText);
    		selectedDataForSelect2.put("selectedUserData", selectedUserData);
    		selectedDataForSelect2.put("selectedDepartmentData", selectedDepartmentData);
    		selectedDataForSelect2.put("selectedAssetData", selectedAssetData);
    		return (selectedDataForSelect2);

	}
	

}
