/*
 * Serves a Struts request that changes a resource's owner, associated asset, site or state, or
 * shows the form for doing so. execute takes the resource id and return page from the request or
 * the form, looks up the resource's current site, and builds default Select2 selections through
 * fillDefaultSelectedData. It then follows one of three paths. A state change goes through
 * handleState. An owner or association change goes through AssetUtil, then records CI history and
 * may change the site. With no state given, it prepares the form through fillDetails and
 * setResourceState. AssetUtil update calls run between begin and commit of the user transaction,
 * and the catch blocks roll it back through ServiceDeskUtil.rollback.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.AssignOwnerForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.setup.util.ResourceStateInfoUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.Select2Util;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

/**
 * <p>
 * Where the action for assigning an owner occur.
 * </p>
 */
public class AssignOwnerAction extends Action {

     /**
      * Receives SEVERE entries for the ServiceDeskException failures caught in execute.
      */
     private Logger logger = Logger.getLogger(AssignOwnerAction.class.getName());
    /**
     * <p>
     * Handles either an association (an asset is associated with this
     * workstation), an assignment (a user, with or without a department, is
     * assigned to this workstation) or a plain state change.
     * </p>
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Requires the ModifyInventoryWS permission before anything is read or changed; without it
        // the AuthError forward is returned and the form is left untouched.
        if (!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,
                "ModifyInventoryWS")) {
            return mapping.findForward("AuthError");
        }
        AssignOwnerForm f = (AssignOwnerForm) form;
        String rId = request.getParameter("resourceId");
        // The attribute gets the raw request parameter, so it stays null when the id comes only
        // from the form.
        request.setAttribute("resourceId",rId);
        
        // Falls back to the id held in the form, then writes whichever id was found back to the
        // form, so a later submit of the same form still carries it.
        if(rId == null){
            rId = f.getWorkstationId();
        }

        if(rId != null){
            f.setWorkstationId(rId);
        }
        
        // resourcePage names a forward; when it is non-empty, most results below redirect to that
        // forward's path with query parameters instead of returning a named forward.
        String resourcePage = request.getParameter("resourcePage");
        if(resourcePage == null) {
            resourcePage = f.getResourcePage();
        }
        if(resourcePage != null) {
            f.setResourcePage(resourcePage);
        }
        // Only the presence of assignOwner matters; any value sets hideState to true for the view.
        String assignOwner = request.getParameter("assignOwner");
        if(assignOwner != null){
        	request.setAttribute("hideState", "true");
        }
        // If neither the parameter nor the form gave an id, new Long(null) throws
        // NumberFormatException, which leaves execute because this line is outside the try.
        Long resourceId = new Long(rId);
        // ciId is appended to most redirect paths and passed to the CI history call after an owner
        // change.
        Long ciId = CMDBUtil.getInstance().getConfigurationItemID(resourceId);
        String forward = "showAssignForm";
        
        // Reads the resource's current site by left-joining ResourceLocation to SDOrganization on
        // SITEID = ORG_ID, filtered to this resource.
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ResourceLocation"));
        String[] rSiteId = {"SITEID"};
        String[] orgId = {"ORG_ID"};
        Join join_orgid = new Join("ResourceLocation","SDOrganization",rSiteId,orgId,Join.LEFT_JOIN);
        sq.addJoin(join_orgid);
        sq.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
        sq.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
        sq.addSelectColumn(Column.getColumn("ResourceLocation", "RESOURCEID"));
        sq.addSelectColumn(Column.getColumn("ResourceLocation", "SITEID"));
        Criteria resoLocationCriteria = new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"), resourceId, QueryConstants.EQUAL);
        sq.setCriteria(resoLocationCriteria);
        DataObject resoLocationDO =  DataAccessUtil.getInstance().get(sq);
        Long previousSiteID=null;
        String siteName = "";
        // previousSiteID stays null when the resource has no location row; siteName is filled only
        // for a non-null, non-zero site, so a SITEID of 0 is handled like no site and leaves
        // siteName empty.
        if(resoLocationDO.containsTable("ResourceLocation")){
         	Row siteRow = resoLocationDO.getFirstRow("ResourceLocation");
        	previousSiteID = (Long)siteRow.get("SITEID");
        	if(previousSiteID != null && previousSiteID != 0){
        		Row orgRow = resoLocationDO.getFirstRow("SDOrganization");
        		siteName =(String)orgRow.get("NAME");
        	}
        }
        
        // Set on every request, as the empty string when the resource has no site.
        request.setAttribute("selectedSiteName", siteName);
        
        if(f.getViewName() != null)
        	request.setAttribute("viewName", f.getViewName());
        
        try {
        	String changeComment = request.getParameter("changeComment");
            Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
            new SDResourceBundle(request);
            Locale locale = ResourcesUtil.getInstance().getLocale(request);
            // The default selections are built once per request; later branches set the same
            // object on the request again, and fillDetails replaces its entries with the
            // resource's current values.
            JSONObject selectedDataForSelect2= fillDefaultSelectedData(locale);
    		request.setAttribute("selectedDataForSelect2", selectedDataForSelect2);
            String isStateChange = f.getIsStateChange();
			
			// For a state change under an MSP license, targeting 'In Use' or an empty state, with
			// assignedType Assign, the user, department and site are checked by validateAsset; a
			// false result adds ErrorMsg and returns AuthError before any write.
			if(isStateChange!=null && isStateChange.equals("true")){
				if(ServiceDeskUtil.getInstance().isMSPLicense() && (( request.getParameter("resourceState")!=null &&  request.getParameter("resourceState").equals(CommonAssetUtil.getInstance().getAssetStateId("In Use").toString())) || "".equals(request.getParameter("resourceState"))) && request.getParameter("assignedType").equals("Assign")){
					String user_id = request.getParameter("user");
					String dept_id = request.getParameter("department");
					boolean result = validateAsset(user_id,dept_id,request.getParameter("site")); 
					if(!result){
						String ErrorMsg =  ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.UserAccException");
						request.setAttribute("ErrorMsg",ErrorMsg);
						return mapping.findForward("AuthError");
					}
				}
			}
            
        	String resourceStateId = f.getResourceState();
            String setOwner = f.getSetOwner();
            // updateStateChangeOnly selects the state-only branch below. It is set when the form
            // marks a state change, or when an owner request cannot go ahead because the state
            // keeps no ownership or no real asset, user or department was chosen.
            Boolean updateStateChangeOnly = false;
            // isStateChange takes precedence over setOwner: when both are set, only the state is
            // changed.
            if ("true".equals(isStateChange)) {
            	updateStateChangeOnly = true;
            } else if (setOwner != null) {
                // When no state is chosen, an owner assignment defaults to the 'In Use' state.
                if(resourceStateId == null || "".equals(resourceStateId)){
                	resourceStateId = CommonAssetUtil.getInstance().getAssetStateId("In Use").toString();
                }
                request.setAttribute("selectedDataForSelect2", selectedDataForSelect2);
                JSONObject stateJSON = ResourceStateInfoUtil.getInstance().getResourceStateDetails(new Long(resourceStateId));
                // The key is looked up in lowercase as maintainownership; optBoolean gives false
                // when it is absent, which sends the request to the state-only branch.
                Boolean isOwnershipEnabled = stateJSON.optBoolean("MAINTAINOWNERSHIP".toLowerCase());
                if (isOwnershipEnabled) {
                    String assignedType = f.getAssignedType();
                    String asset = f.getAsset();
                    // array collects the new site and then the previous site for the
                    // SDOrganization history entry; when the type is neither Associate nor Assign,
                    // it holds only the previous site.
                    ArrayList array = new ArrayList();
                    if ("Associate".equals(assignedType)) {
                        String assetSite = f.getAssetSite();
                        // -1 from the site picker means no site; an empty string stays as is but
                        // still leaves siteId null, because of the check below.
                        if(assetSite!=null && assetSite.equals("-1")){
                            assetSite=null;
                        }
                        Long siteId=null;
                        if(assetSite!=null && !assetSite.equals("")){
                            siteId = new Long(assetSite);
                        }
                        // 0 and -1 are placeholder ids of the asset picker (the default asset
                        // entry uses id 0), so only a real id makes an association; otherwise only
                        // the state is changed.
                        if (asset != null && !asset.equals("0") && !asset.equals("-1")) {
                        	ResourcesUtil.getInstance().getUserTransaction().begin();
                            AssetUtil.getInstance().handleAssociationChange(resourceId, asset,
                                    new Long(resourceStateId), userID,siteId,previousSiteID,changeComment);
                            ResourcesUtil.getInstance().getUserTransaction().commit();
                        } else {
                        	updateStateChangeOnly = true;
                        }
                        array.add(siteId);
                    } else if ("Assign".equals(assignedType)) {
                        String assetSite = f.getUserSite();
                        // Unlike the asset branch, an empty user site is also nulled here, because
                        // assetSite itself is passed on as a string to handleOwnerChange.
                        if(assetSite!=null && (assetSite.equals("-1") || assetSite.equals(""))){
                            assetSite=null;
                        }
                        Long siteId=null;
                        if(assetSite!=null && !assetSite.equals("")){
                            siteId = new Long(assetSite);
                        }
                        String user = f.getUser();
                        String department = f.getDepartment();
                        // 0 and -1 are placeholder ids, as in the default user and department
                        // entries; an owner change needs at least one real user or department.
                        if(user.equals("0") || user.equals("-1")) {
                        	user = null;
                        }
                        if(department.equals("0") || department.equals("-1")) {
                        	department = null;
                        }
                        if (user != null || department != null) {
                        	String isLeased = f.getIsLeased();
                        	boolean isLease = false;
                        	Long leaseStartLong = null;
                        	Long leaseEndLong = null;
                        	// Any non-null isLeased turns leasing on. Both dates are parsed with
                        	// the yyyy-MM-dd pattern into long values, and fillDetails formats
                        	// them back with the same pattern.
                        	if(isLeased != null){
                        		String leaseStart = f.getLeaseStart();
                        		String leaseEnd = f.getLeaseEnd();
                        		leaseStartLong = new Long(DateTime.dateInLong(leaseStart,"yyyy-MM-dd"));
                        		leaseEndLong = new Long(DateTime.dateInLong(leaseEnd,"yyyy-MM-dd"));
                        		isLease = true;
                        	}
                        	ResourcesUtil.getInstance().getUserTransaction().begin();
                            AssetUtil.getInstance().handleOwnerChange(resourceId, 
                                    new Long(resourceStateId), user, department,assetSite, isLease
                                    , leaseStartLong, leaseEndLong,
                                    userID,previousSiteID,changeComment);
                            ResourcesUtil.getInstance().getUserTransaction().commit();
                        } else {
                        	updateStateChangeOnly = true;
                        }
                        array.add(siteId);
                    }
                    array.add(previousSiteID);
                    // Recorded after the owner or association transaction has committed and
                    // outside it; this runs even when the branch fell back to a state-only change.
                    CMDBUtil.getInstance().handleAddDeleteCIhistory(null, null, ciId, "SDOrganization", 2, null, array, null);
                    
                    // A site change runs after the owner change and returns its own redirect or
                    // forward, so the assign-user success message further down is not used when it
                    // is set.
                    String isSiteChange = f.getIsSiteChange();
                    if (isSiteChange != null && isSiteChange.equals("true")) {
                    	Long siteId=null;
                    	// The site is taken from the same picker the assign type used. Here only
                    	// -1 is nulled, so an empty string reaches new Long and throws
                    	// NumberFormatException, which the outer catch for Exception handles.
                    	if(assignedType.equals("Associate")){
                    		String assetSite = f.getAssetSite();
                            if(assetSite!=null && assetSite.equals("-1")){
                                assetSite=null;
                            }
                            if(assetSite!=null){
                                siteId = new Long(assetSite);
                            }
                    	}
                    	else{
                    		String assetSite = f.getUserSite();
                            if(assetSite!=null && assetSite.equals("-1")){
                                assetSite=null;
                            }
                            if(assetSite!=null){
                                siteId = new Long(assetSite);
                            }
                    	}
                    	
                    	ResourcesUtil.getInstance().getUserTransaction().begin();
                    	AssetUtil.getInstance().handleSiteChange(resourceId, siteId, previousSiteID,true,false);
                    	ResourcesUtil.getInstance().getUserTransaction().commit();
                    	// Redirect example: a forward path P becomes
                    	// P?wsId=5&reloadWsDetails=true&loadDetailsPageAlone=true&operation_success=
                    	// followed by the URL-encoded site message; unlike the other success
                    	// redirects, it carries no ciId.
                    	if (resourcePage != null && !resourcePage.equals("")) {
                            ActionForward af = mapping.findForward(resourcePage);
                            String path = af.getPath();
                            String succmsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.siteasocciated.success");
                            path = path+"?wsId="+resourceId+"&reloadWsDetails=true&loadDetailsPageAlone=true&operation_success="+URLEncoder.encode(succmsg, "UTF-8");
                            af = new ActionForward(path);
                            return af;
                        } else {
                            if (AssetUtil.getInstance().isWorkstation(resourceId)) {
                                request.setAttribute("isWorkstation", "true");
                            }
                            
                            // Resources that are not assets use the component variant of the form.
                            boolean isAsset = AssetUtil.getInstance().isAsset(resourceId);
                            if (!isAsset) {
                                forward = "showAssignFormForComponent";
                            }
                            request.setAttribute("OwnerAssigned", "true");
                            return mapping.findForward(forward);
                        }
                    }
                    // The same redirect pattern as the site change, but with the assign-user
                    // message and ciId appended, for example ending in &ciId=42.
                    if (resourcePage != null && !resourcePage.equals("")) {
                        ActionForward af = mapping.findForward(resourcePage);
                        String path = af.getPath();
                        String succmsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.ws.assignuser.successmsg");	
                        path = path+"?wsId="+resourceId+"&loadDetailsPageAlone=true&reloadWsDetails=true&operation_success="+URLEncoder.encode(succmsg, "UTF-8")+"&ciId="+ciId;
                        af = new ActionForward(path);
                        return af;
                    } else {
                        if (AssetUtil.getInstance().isWorkstation(resourceId)) {
                            request.setAttribute("isWorkstation", "true");
                        }
                        
                        boolean isAsset = AssetUtil.getInstance().isAsset(resourceId);
                        if (!isAsset) {
                            forward = "showAssignFormForComponent";
                        }
                        request.setAttribute("OwnerAssigned", "true");
                        return mapping.findForward(forward);
                    }
                } else {
                	updateStateChangeOnly = true;
                }
            }
            // Reached for an explicit state change or an owner request that fell through.
            // resourceStateId must be numeric here: null or empty makes new Long throw
            // NumberFormatException, which the outer catch handles.
            if (updateStateChangeOnly) {
            	request.setAttribute("selectedDataForSelect2", selectedDataForSelect2);
                // A state that requires an owner cannot be set on its own: a failure message is
                // added, with the asset-mandatory wording for non-assets, and nothing is written.
                Boolean isOwnerMandatory = ResourceStateInfoUtil.getInstance().isOwnershipMandatory(new Long(resourceStateId));
                if (isOwnerMandatory) {
                    String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.listview.state.ownermandatory");
                    if (!AssetUtil.getInstance().isAsset(resourceId)) {
                        message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.listview.state.assetmandatory");
                    }
                    ServiceDeskUtil.addFailureMessage(request, message, false);
                    request.setAttribute("OwnerAssigned", "true");
                    if (AssetUtil.getInstance().isWorkstation(resourceId)) {
                        request.setAttribute("isWorkstation", "true");
                    }
                    if (resourcePage != null && !resourcePage.equals("")) {
                        ActionForward af = mapping.findForward(resourcePage);
                        String path = af.getPath();
                        path = path+"?wsId="+resourceId+"&reloadWsDetails=true&loadDetailsPageAlone=true&ciId="+ciId;
                        af = new ActionForward(path);
                        return af;
                    } else {
                        return mapping.findForward("showAssignForm");
                    }
                } else {
                    // A ServiceDeskException is handled here and not by the outer catch. It is
                    // logged, license_failed is set, and the method redirects or forwards to the
                    // form. The finally block runs rollback on every exit from this try, including
                    // after a commit.
                    try {
                    	ResourcesUtil.getInstance().getUserTransaction().begin();
                        AssetUtil.getInstance().handleState(resourceId,
                                new Long(resourceStateId), userID, true, changeComment);
                        ResourcesUtil.getInstance().getUserTransaction().commit();
                    } catch (ServiceDeskException sde) {
                        logger.log(Level.SEVERE,"Exception occurred.",sde);
                        Hashtable ht = new Hashtable();
                        String msg = sde.getMessage();
                        ht.put("ER_LICENSE_WSCOUNT_VIOLATION",msg);
                        request.setAttribute("license_failed","true");
                        if (resourcePage != null && !resourcePage.equals("")) {
                            ActionForward af = mapping.findForward(resourcePage);
                            String path = af.getPath();
                            request.setAttribute("selectedDataForSelect2", selectedDataForSelect2);
                            path = path+"?wsId="+resourceId+"&loadDetailsPageAlone=true&reloadWsDetails=true"+"&ciId="+ciId;
                            af = new ActionForward(path);
                            return af;
                        } 
                        return mapping.findForward("showAssignForm");
                    }
                    catch(Exception e){
                    	e.printStackTrace();
                    	throw e;
                    }
                    finally {
                        ServiceDeskUtil.rollback("Exception while rolling back transaction, state change.");
                    }
                    request.setAttribute("OwnerAssigned", "true");
                    if (AssetUtil.getInstance().isWorkstation(resourceId)) {
                        request.setAttribute("isWorkstation", "true");
                    }
                    
                    // On success, redirects with the state-change message and ciId, or falls back
                    // to the plain form forward when there is no resourcePage.
                    if (resourcePage != null && !resourcePage.equals("")) {
                        ActionForward af = mapping.findForward(resourcePage);
                        String path = af.getPath();
                        String succmsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.resource.changestate.successfullmessage");
                        path = path+"?wsId="+resourceId+"&reloadWsDetails=true&loadDetailsPageAlone=true&operation_success="+URLEncoder.encode(succmsg, "UTF-8")+"&ciId="+ciId;
                        af = new ActionForward(path);
                        return af;
                    }
                    if (AssetUtil.getInstance().isWorkstation(resourceId)) {
                        request.setAttribute("isWorkstation", "true");
                    }
                    return mapping.findForward("showAssignForm");
                }
            } else if (resourceStateId == null || "".equals(resourceStateId)) {
                // This is the same object that was set at the start of the try, read back from the
                // request.
                selectedDataForSelect2=(JSONObject)request.getAttribute("selectedDataForSelect2");
                DataObject resourceDO = AssetUtil.getInstance().getResourceDetails(resourceId);
                // The current state and name come from getResourceDetails. The form defaults to
                // Assign, and fillDetails may switch it to Associate.
                Long stateId = (Long) resourceDO.getFirstValue(
                        "ResourceState","RESOURCESTATEID");
                Row resourceRow = resourceDO.getFirstRow("Resources");
                String resourceName = (String) resourceRow.get("RESOURCENAME");
                request.setAttribute("ResourceName",resourceName);
                f.setAssignedType("Assign");
                f.setResourceState(stateId.toString());
                // The current site, as a string or null, preselects all three site fields of the
                // form.
                String siteStr=null;
                if(previousSiteID!=null){
                    siteStr = previousSiteID.toString();
                }
                f.setSite(siteStr);
                f.setAssetSite(siteStr);
                f.setUserSite(siteStr);
                request.setAttribute("selectedSiteId", siteStr);
                Select2Util select2UtilObj = new Select2Util();
                HashMap<Long,String> selectedData = new HashMap<Long,String>();
                // When the resource has a site, selectedSiteData becomes just that site, for
                // example id 7 with its organization name; otherwise the default from
                // fillDefaultSelectedData stays.
                if(previousSiteID!=null){
                    selectedData.put(previousSiteID, siteName);
                    String selectedSiteData = select2UtilObj.constructJSONData(selectedData, true);
                    selectedDataForSelect2.put("selectedSiteData", selectedSiteData);
                }
                request.setAttribute("selectedDataForSelect2", selectedDataForSelect2);
                // fillDetails reads selectedDataForSelect2 from the request, so the attribute must
                // be set first, as the line above does.
                fillDetails(f,resourceId,request,resourceDO);
                boolean isAssetAttached = AssetUtil.getInstance().isAssetAttached(resourceId);
                request.setAttribute("isAssetAttached", String.valueOf(isAssetAttached));
                String type = null;
                if(resourceDO.containsTable("ResourceType")){
                    Row resoTypeRow = resourceDO.getFirstRow("ResourceType");
                    type = (String)resoTypeRow.get("TYPE");
                }
                if (!isAssetAttached && !"Asset".equals(type)) {
                    forward = "showAssignFormForComponent";
                    // the assets the component can be associated with (the component's form lists them)
                    ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllAssets(), request, "assetsList");
                }
                // The form needs both the list of CommonListForm entries and the JSON of all
                // states.
                setResourceState(request, "ResourceStates");
                request.setAttribute("resourceStateJSON", ResourceStateInfoUtil.getInstance().getAllResourceStatesAsJSON());
            }
            
        }
        catch (ServiceDeskException sde) {
            // Any ServiceDeskException from the branches above that escaped their own handling is
            // rolled back here; without a resourcePage the method falls through to the final
            // forward.
            ServiceDeskUtil.rollback("Exception while rolling back transaction, AssignOwner.");
            logger.log(Level.SEVERE,"Exception occurred.",sde);
            Hashtable ht = new Hashtable();
            String msg = sde.getMessage();
            ht.put("ER_LICENSE_WSCOUNT_VIOLATION",msg);
            request.setAttribute("license_failed","true");
            if (resourcePage != null && !resourcePage.equals("")) {
                ActionForward af = mapping.findForward(resourcePage);
                String path = af.getPath();
                path = path+"?wsId="+resourceId+"&loadDetailsPageAlone=true&reloadWsDetails=true"+"&ciId="+ciId;
                af = new ActionForward(path);
                return af;
            }            
        }
        catch (Exception e) {
            // Other exceptions, including those rethrown by the state-change block, are printed
            // and rolled back, and the request ends at the forward chosen so far: showAssignForm
            // or its component variant.
            e.printStackTrace();
            ServiceDeskUtil.rollback("Exception while rolling back transaction, AssignOwner.");
        }
        // Reached after the form-preparation branch, or after a failure handled above that
        // returned nothing itself.
        return mapping.findForward(forward);
    }
    
    /**
     * Builds one CommonListForm per ResourceState row, with RESOURCESTATEID as the id and
     * DISPLAYSTATE as the name, in the row order the DataObject gives, and stores the list on the
     * request under arrayName.
     */
    private void setResourceState(HttpServletRequest request, String arrayName) throws Exception  {
        ArrayList arrayList = new ArrayList();
        DataObject stateDO = ResourceStateInfoUtil.getInstance().getAllResourceStateDO();
        Iterator it = stateDO.getRows("ResourceState");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            Long stateId = (Long)row.get("RESOURCESTATEID");
            String state = (String)row.get("DISPLAYSTATE");
            CommonListForm f = new CommonListForm();
            f.setId(stateId.toString());
            f.setName(state);
            arrayList.add(f);
        }
        request.setAttribute(arrayName, arrayList);
    }
    
  /**
   * Returns true for any user, department and site, so with this body the MSP check in execute
   * lets every request continue.
   */
  public boolean validateAsset(String userId,String deptId,String assetSiteId) throws Exception{
		return true;
  }

  /**
   * Builds the default Select2 selections under the keys selectedSiteData, defaultSiteText,
   * selectedAssetData, selectedUserData and selectedDeptData. The site defaults to id -1 with the
   * organization-default text, plus a no-site text. With an MSP license, or restricted access
   * without the 'Resources not in any site' role, it becomes the current user's selectable sites
   * and defaultSiteText is cleared. Asset, user and department default to id 0 with prompt texts.
   */
  public JSONObject fillDefaultSelectedData(Locale locale) throws Exception {
		JSONObject selectedDataForSelect2=new JSONObject();
		SDResourceBundle bnd=new SDResourceBundle(locale);
	    String selectedSiteData="",selectedAssetData="",selectedUserData="",selectedDepartmentData="",defaultSiteText="";
		Long userID=ServiceDeskUtil.getInstance().getUserId();
		selectedSiteData="{id : -1, text : \""+bnd.getString("sdp.admin.org.technician.organizationdefault")+"\"}";
		defaultSiteText=bnd.getString("sdp.admin.technician.addtechnician.nosite");
		if(ServiceDeskUtil.getInstance().isMSPLicense() || (ServiceDeskUtil.getInstance().isRestrictedAccess() && !ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site"))){
			selectedSiteData=Select2Util.getInstance().constructJSONData(ServiceDeskUtil.getInstance().getAllSitesToSelect(userID, 1, null, null, true), true);
			defaultSiteText = "";
		}
		selectedAssetData="{id : 0, text : \""+bnd.getString("sdp.inventory.workstations.listview.selectassetmsg")+"\"}";
		// The user entry uses a name key where the other entries use text.
		selectedUserData="{id : 0, name : \""+bnd.getString("sdp.inventory.workstations.listview.nojustselectdepartmentmsg")+"\"}";
		selectedDepartmentData="{id : 0, text : \""+bnd.getString("sdp.inventory.workstations.listview.nojustselectusermsg")+"\"}";
		selectedDataForSelect2.put("selectedSiteData", selectedSiteData);
		selectedDataForSelect2.put("defaultSiteText", defaultSiteText);
		selectedDataForSelect2.put("selectedAssetData", selectedAssetData);
		selectedDataForSelect2.put("selectedUserData", selectedUserData);
		selectedDataForSelect2.put("selectedDeptData", selectedDepartmentData);
		return selectedDataForSelect2;
  }
    
    /**
     * Replaces the default selections and form fields with the resource's current owner data, read
     * from whichever tables resourceDO contains, and needs selectedDataForSelect2 already on the
     * request. Each table found sets OwnershipType and isActive. AssetToAssetResource is checked
     * after the user and department tables, so an associated asset leaves the type as Associate
     * even when a user or department is also present.
     */
    public void fillDetails(AssignOwnerForm f, Long resourceId, HttpServletRequest request, DataObject resourceDO) throws Exception {
    	new SDResourceBundle(request);
    	JSONObject selectedDataForSelect2= (JSONObject)request.getAttribute("selectedDataForSelect2");
    	String selectedSiteData=(String)selectedDataForSelect2.get("selectedSiteData");
    	String defaultSiteText=(String)selectedDataForSelect2.get("defaultSiteText");
    	String selectedAssetData=(String)selectedDataForSelect2.get("selectedAssetData");
    	String selectedUserData=(String)selectedDataForSelect2.get("selectedUserData");
    	String selectedDepartmentData=(String)selectedDataForSelect2.get("selectedDeptData");
    	Select2Util select2UtilObj=new Select2Util();
        // The user selection is built as a JSONObject with id and name keys, the same keys as the
        // default user entry.
        if(resourceDO.containsTable("AaaUser")){
        	Row aaaUserRow = resourceDO.getFirstRow("AaaUser");
        	Long userId = (Long) aaaUserRow.get("USER_ID");
        	JSONObject userMap =new JSONObject();
        	userMap.put("id", userId);
        	userMap.put("name", (String) aaaUserRow.get("FIRST_NAME"));
        	selectedUserData=userMap.toString();
            f.setUser(userId.toString());
            f.setAssignedType("Assign");
            request.setAttribute("OwnershipType", "Assign");
            request.setAttribute("isActive","true");
            // Under an MSP license, the selected user id is also exposed as its own attribute; the
            // department block does the same.
            if(ServiceDeskUtil.getInstance().isMSPLicense()){
            	request.setAttribute("selectedUser", f.getUser());
            }
        }
        if(resourceDO.containsTable("DepartmentDefinition")){
        	Row deptRow = resourceDO.getFirstRow("DepartmentDefinition");
        	Long deptId = (Long) deptRow.get("DEPTID");
        	f.setDepartment(deptId.toString());
        	String deptName = (String) deptRow.get("DEPTNAME");
        	HashMap selectedData = new HashMap();
        	// The department label gets its site appended: for example, Sales with site North
        	// becomes "Sales, North". A null or blank site name leaves the label unchanged.
        	if(resourceDO.containsTable("deptSite")){
        		Row deptSiteRow = resourceDO.getFirstRow("deptSite");
        		String deptSiteName = (String) deptSiteRow.get("NAME");
        		if(deptSiteName!=null && !"".equals(deptSiteName.trim())){
        			deptName = deptName+", "+deptSiteName;
        		}
        	}
        	selectedData.put(deptId, deptName);
        	selectedDepartmentData = select2UtilObj.constructJSONData(selectedData, true);
        	f.setAssignedType("Assign");
        	request.setAttribute("OwnershipType", "Assign");
        	request.setAttribute("isActive","true");
             if(ServiceDeskUtil.getInstance().isMSPLicense()){
            	 request.setAttribute("selectedDepartment", f.getDepartment());
             }
        }
        if(resourceDO.containsTable("AssetToAssetResource")){
            Row assetRow = resourceDO.getFirstRow("AssetToAssetResource");
            Long ownerRId = (Long)assetRow.get("RESOURCEID");
            f.setAsset(ownerRId.toString());
            HashMap selectedData = new HashMap();     
            selectedData.put(ownerRId, (String)assetRow.get("RESOURCENAME"));
            selectedAssetData=select2UtilObj.constructJSONData(selectedData, true);
            f.setAssignedType("Associate");
            request.setAttribute("OwnershipType", "Associate");
            request.setAttribute("isActive","true");
        }
        // The lease flag is set whenever a lease row exists; each date is formatted back with the
        // yyyy-MM-dd pattern execute parses, and a null date leaves that form field unchanged.
        if(resourceDO.containsTable("ResourceLease")){
        	Row resourceLeaseRow = resourceDO.getFirstRow("ResourceLease");
        	Long startTime = (Long) resourceLeaseRow.get("STARTTIME");
        	Long endTime = (Long) resourceLeaseRow.get("ENDTIME");
        	f.setIsLeased("true");
        	if(startTime != null) {
        		String stratTimeSt = DateTime.longdateToString(startTime, "yyyy-MM-dd");
        		f.setLeaseStart(stratTimeSt);
        	}
        	if(endTime != null) {
        		String endTimeSt = DateTime.longdateToString(endTime, "yyyy-MM-dd");
        		f.setLeaseEnd(endTimeSt);
        	}
        	request.setAttribute("isLeased", "true");
        }
        // All five entries are written back, including the two site entries this method never
        // changes, and the object is set on the request again.
        selectedDataForSelect2.put("selectedSiteData", selectedSiteData);
        selectedDataForSelect2.put("defaultSiteText", defaultSiteText);
        selectedDataForSelect2.put("selectedUserData", selectedUserData);
        selectedDataForSelect2.put("selectedDeptData", selectedDepartmentData);
        selectedDataForSelect2.put("selectedAssetData", selectedAssetData);
        request.setAttribute("selectedDataForSelect2", selectedDataForSelect2);
    }
}
