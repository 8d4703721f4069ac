/*
 * Struts action that shows and saves the form for setting a resource's owner, associated asset,
 * state, site and lease. It takes the resource id and return page from the request or the form,
 * reads the resource's current site, and builds the initial Select2 picker data. Then one of three
 * paths runs: a state change, an owner or association save (when setOwner is set), or a plain
 * display that fills the form from stored resource details. Each write goes through an AssetUtil
 * handler inside a user transaction, with rollback on failure. The result is either a named
 * forward or a rebuilt path to the resource page.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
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
 * Stateless per request: everything it passes on is put in the request attributes or the
 * AssignOwnerForm, never in instance fields other than the logger.
 */
public class AssignOwnerAction extends Action {

    private Logger logger = Logger.getLogger(AssignOwnerAction.class.getName());

    /**
     * Picks one of three paths from form flags, in this order: isStateChange "true", then setOwner
     * non-null, then display. A save path returns from inside the try block; only the display path
     * and the error paths reach the final return.
     */
    public ActionForward execute (ActionMapping mapping, ActionForm form,
                                  HttpServletRequest request,
                                  HttpServletResponse response) throws Exception {

        // Users without the ModifyInventoryWS permission are sent to AuthError before any form or
        // database work.
        if (!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")) {
            return mapping.findForward("AuthError");
        }

        AssignOwnerForm f = (AssignOwnerForm)form;

        // The request attribute gets the raw parameter, so it stays null when the id comes only
        // from the form on a resubmit.
        String rId = (String)request.getParameter("resourceId");
        request.setAttribute("resourceId", rId);
        // The request parameter wins over the form value; writing it back keeps the id on the form
        // for the next submit.
        if (rId == null) {
            rId = f.getWorkstationId();
        }
        if (rId != null) {
            f.setWorkstationId(rId);
        }
        // resourcePage is later used as a forward name, and its path gets wsId and flags appended
        // to return to the resource's detail page.
        String resourcePage = (String)request.getParameter("resourcePage");
        if (resourcePage == null) {
            resourcePage = f.getResourcePage();
        }
        if (resourcePage != null) {
            f.setResourcePage(resourcePage);
        }


        // Any value of assignOwner, even an empty one, hides the state section.
        String assignOwner = (String)request.getParameter("assignOwner");
        if (assignOwner != null) {
            request.setAttribute("hideState", "true");
        }

        // rId must be numeric here; a null or non-numeric value throws before the try block, so
        // none of the catch handlers below see it.
        Long resourceId = new Long(rId);
        // ciId is added to the return paths so the detail page reloads the matching configuration
        // item.
        Long ciId = CMDBUtil.getInstance().getConfigurationItemID(resourceId);
        String forward = "showAssignForm";

        // Reads the resource's current site and the organization name, joining
        // ResourceLocation.SITEID to SDOrganization.ORG_ID.
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ResourceLocation"));
        String[] rSiteId = {"SITEID"};
        String[] orgId = {"ORG_ID"};
        Join join_orgid = new Join("ResourceLocation", "SDOrganization",  rSiteId, orgId, 1);
        sq.addJoin(join_orgid);
        sq.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
        sq.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
        sq.addSelectColumn(Column.getColumn("ResourceLocation", "RESOURCEID"));
        sq.addSelectColumn(Column.getColumn("ResourceLocation", "SITEID"));
        Criteria resoLocationCriteria = new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"), resourceId, 0);
        sq.setCriteria(resoLocationCriteria);
        DataObject resoLocationDO = DataAccessUtil.getInstance().get(sq);
        // With no location row, previousSiteID stays null and siteName stays empty; both are used
        // in CI history and form defaults below.
        Long previousSiteID = null;
        String siteName = "";
        if(resoLocationDO.containsTable("ResourceLocation"))
        {
            Row siteRow = resoLocationDO.getFirstRow("ResourceLocation");
            previousSiteID = (Long) siteRow.get("SITEID");
            // A site id of 0 is treated like no site, so the organization name is read only for a
            // real site.
            if(previousSiteID != null && previousSiteID != 0){
                Row orgRow = resoLocationDO.getFirstRow("SDOrganization");
                siteName = (String)orgRow.get("NAME");
            }
        }

        request.setAttribute("selectedSiteName",siteName);

        if(f.getViewName() != null)
        {
            request.setAttribute("viewName", f.getViewName());
        }

        // A ServiceDeskException marks license_failed and may send the user back to the resource
        // page; any other exception is printed, rolled back and falls through to the final
        // forward.
        try
        {
            String changeComment = request.getParameter("changeComment");

            Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);

            SDResourceBundle bnd = new SDResourceBundle(request);
            JSONObject selectedDataForSelect2 = new JSONObject();
            // The default site option has id -1; on submit, "-1" site values are turned into null,
            // so this choice means "no site".
            String selectedSiteData = "{id : -1, text : \""+bnd.getString("sdp.admin.org.technician.organizationdefault")+"\"}";//No I18N
            String defaultSiteText = bnd.getString("sdp.admin.technician.addtechnician.nosite");
            // With an MSP license the empty-site prompt asks for an account rather than a site.
            if(ServiceDeskUtil.isMSPLicense())
            {
                defaultSiteText = bnd.getString("sdp.admin.requesterImportWiz.selectAccount");
            }
            // Restricted users who lack the "Resources not in any site" role get only their
            // selectable sites and no empty-site prompt.
            if ((ServiceDeskUtil.getInstance().isRestrictedAccess()) && (!ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site"))){//No I18N
        		selectedSiteData = Select2Util.getInstance().constructJSONData(ServiceDeskUtil.getInstance().getAllSitesToSelect(userID, 1, null,null, true), true);
        		defaultSiteText = "";
        	}

            // Placeholders use id 0; on submit, "0" and "-1" for user and department become null,
            // and an asset of "0" or "-1" is skipped.
            String selectedAssetData = "{id : 0, text : \""+bnd.getString("sdp.inventory.workstations.listview.selectassetmsg")+"\"}";
            String selectedUserData = "{id : 0, text : \""+bnd.getString("sdp.inventory.workstations.listview.nojustselectdepartmentmsg")+"\"}";
            String selectedDepartmentData = "{id : 0, text : \""+bnd.getString("sdp.inventory.workstations.listview.nojustselectusermsg")+"\"}";

            selectedDataForSelect2.put("selectedSiteData", selectedSiteData);
            selectedDataForSelect2.put("defaultSiteText", defaultSiteText);
            selectedDataForSelect2.put("selectedAssetData", selectedAssetData);
            selectedDataForSelect2.put("selectedUserData", selectedUserData);
            selectedDataForSelect2.put("selectedDeptData", selectedDepartmentData);

            // State change path: only the state is saved, then the action returns at once.
            String isStateChange = f.getIsStateChange();
            if ( (isStateChange != null) && isStateChange.equals("true"))
            {
                request.setAttribute("selectedDataForSelect2", selectedDataForSelect2);
                String stateId = f.getResourceState();
                try
                {
                    // handleState runs between begin and commit; the finally block calls rollback
                    // on every exit from this try, after a commit too.
                    ResourcesUtil.getInstance().getUserTransaction().begin();
                    AssetUtil.getInstance().handleState(resourceId, new Long(stateId), userID, true, changeComment);
                    ResourcesUtil.getInstance().getUserTransaction().commit();
                }
                catch (ServiceDeskException sde)
                {
                    logger.log(Level.SEVERE, "Exception occurred.", sde);
                    Hashtable ht = new Hashtable();
                    String msg = sde.getMessage();
                    ht.put("ER_LICENSE_WSCOUNT_VIOLATION",msg);
                    request.setAttribute("license_failed","true");
                    if (resourcePage != null && !resourcePage.equals("")) {
                        ActionForward af = mapping.findForward(resourcePage);
                        String path = af.getPath();
                        request.setAttribute("selectedDataForSelect2", selectedDataForSelect2);
                        path = path + "?wsId=" + resourceId +"&loadDetailsPageAlone=true&reloadWsDetails=true"+"&ciId="+ciId;  //No I18N
                        af = new ActionForward(path);
                        return af;
                    }
                    return mapping.findForward("showAssignForm");
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    throw e;
                }
                finally
                {
                    ServiceDeskUtil.rollback("Exception while rolling back transaction, state change.");//No I18N
                }
                request.setAttribute("OwnerAssigned", "true");
                if (AssetUtil.getInstance().isWorkstation(resourceId))
                {
					request.setAttribute("isWorkstation", "true");
				}
                if (resourcePage != null && !resourcePage.equals("")) {
                    ActionForward af = mapping.findForward(resourcePage);
                    String path = af.getPath();
                    String succmsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.resource.changestate.successfullmessage");
                    // The success message is URL-encoded as UTF-8 before being added. For example,
                    // page path P and resource 42 give
                    // P?wsId=42&reloadWsDetails=true&loadDetailsPageAlone=true&operation_success=...&ciId=<ciId>.
                    path = path + "?wsId=" + resourceId +"&reloadWsDetails=true&loadDetailsPageAlone=true"+"&operation_success="+URLEncoder.encode(succmsg, "UTF-8")+"&ciId="+ciId;   //No I18N
                    af = new ActionForward(path);
                    return af;
                }
				if (AssetUtil.getInstance().isWorkstation(resourceId))
				{
					request.setAttribute("isWorkstation", "true");
                }
                return mapping.findForward("showAssignForm");
            }

            // Owner/association path: runs whenever the form has any setOwner value.
            String setOwner = f.getSetOwner();
            if ( setOwner != null)
            {
                request.setAttribute("selectedDataForSelect2", selectedDataForSelect2);
                String assignedType = f.getAssignedType();

				String asset = f.getAsset();
				ArrayList array = new ArrayList();
				// Association is chosen only when assignedType is "Associate", a real asset id is
				// given and isStateChange is not empty; otherwise the owner branch may run.
				if (assignedType.equals("Associate") && (asset != null) && !asset.equals("0") && !asset.equals("-1") && !isStateChange.equals("")) //No I18N
				{
					String assetSite = f.getAssetSite();
					// Site parsing: "-1" and "" both give a null siteId, while "5" gives 5L.
					if (assetSite != null && assetSite.equals("-1"))
					{
						assetSite = null;
					}
					Long siteId = null;
					if (assetSite != null && !assetSite.equals(""))
					{
						siteId = new Long(assetSite);
					}
                    // Exceptions from handleAssociationChange skip the commit and go to the outer
                    // catch, which rolls back.
                    ResourcesUtil.getInstance().getUserTransaction().begin();
					AssetUtil.getInstance().handleAssociationChange(resourceId, asset, userID, siteId,previousSiteID,changeComment);//No I18N

                    ResourcesUtil.getInstance().getUserTransaction().commit();
                    array.add(siteId);
				}
                else if (isStateChange != null && isStateChange.equals("false")) //No I18N
                {
					String assetSite = f.getUserSite();
					if (assetSite != null && assetSite.equals("-1"))
					{
						assetSite = null;
					}
					Long siteId = null;
					if (assetSite != null && !assetSite.equals(""))
					{
						siteId = new Long(assetSite);
					}


                    String user = f.getUser();
                    String department = f.getDepartment();
                    // "0" and "-1" are the picker placeholders and mean none; when both user and
                    // department are none, handleOwnerChange is skipped but siteId is still
                    // recorded.
                    if (user.equals("0") || user.equals("-1"))
                    {
                        user = null;
                    }
                    if (department.equals("0") || department.equals("-1"))
                    {
                        department = null;
                    }

                    if(user != null || department != null){
                        String isLeased = f.getIsLeased();
                        boolean isLease = false;
                        Long leaseStartLong = null;
                        Long leaseEndLong = null;
                        // Any non-null isLeased value turns on leasing; both dates are parsed as
                        // yyyy-MM-dd, for example "2020-01-31".
                        if ( isLeased != null)  //No I18N
                        {
                            String leaseStart = f.getLeaseStart();
                            String leaseEnd = f.getLeaseEnd();
                            leaseStartLong = new Long(DateTime.dateInLong(leaseStart,"yyyy-MM-dd"));  //No I18N
                            leaseEndLong = new Long(DateTime.dateInLong(leaseEnd,"yyyy-MM-dd"));   //No I18N
                            isLease = true;
                        }


                        ResourcesUtil.getInstance().getUserTransaction().begin();
                        // The site is passed as the string assetSite (already "-1" to null), not
                        // as the parsed siteId.
                        AssetUtil.getInstance().handleOwnerChange(resourceId, user, department, assetSite, isLease, leaseStartLong, leaseEndLong , userID,previousSiteID,changeComment); //No I18N

                        ResourcesUtil.getInstance().getUserTransaction().commit();
                    }
                    array.add(siteId);
                }
				//Add site history in CI
				array.add(previousSiteID);
				// The list holds the new site and then the previous site, or only the previous
				// site when neither branch above ran; null entries are kept.
				CMDBUtil.getInstance().handleAddDeleteCIhistory(null, null, ciId, "SDOrganization", 2, null, array, null); //No I18N

				// A separate site change runs after the ownership save and takes the site from the
				// asset or user field according to assignedType.
				String isSiteChange = f.getIsSiteChange();
				if (isSiteChange != null && isSiteChange.equals("true"))
				{
					Long siteId = null;
					if (assignedType.equals("Associate"))
					{
						String assetSite = f.getAssetSite();
						if (assetSite != null && assetSite.equals("-1"))
						{
							assetSite = null;
                }
					if (assetSite != null)
					{
						siteId = new Long(assetSite);
					}
				}
					else {
						String assetSite = f.getUserSite();
						if (assetSite != null && assetSite.equals("-1"))
						{
							assetSite = null;
                }
					if (assetSite != null)
					{
						siteId = new Long(assetSite);
					}
                }
					ResourcesUtil.getInstance().getUserTransaction().begin();
					// Moves the resource from previousSiteID to siteId in its own transaction,
					// after the ownership commit.
					AssetUtil.getInstance().handleSiteChange(resourceId, siteId, previousSiteID);
					ResourcesUtil.getInstance().getUserTransaction().commit();
					// Unlike the state-change path, this success message is added without URL
					// encoding and ciId is not added.
					if (resourcePage != null && !resourcePage.equals("")) {
                    ActionForward af = mapping.findForward(resourcePage);
                    String path = af.getPath();
						String succmsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.siteasocciated.success");
                    path = path + "?wsId=" + resourceId +"&reloadWsDetails=true&loadDetailsPageAlone=true"+"&operation_success="+succmsg;//No I18N
                    af = new ActionForward(path);
                    return af;
                }
					if (AssetUtil.getInstance().isWorkstation(resourceId))
                {
						request.setAttribute("isWorkstation", "true");
					}
					// Resources that AssetUtil does not count as assets get the component version
					// of the form.
					boolean isAsset = AssetUtil.getInstance().isAsset(resourceId);
					if (!isAsset)
					{
						forward = "showAssignFormForComponent"; //No I18N
                }
					request.setAttribute("OwnerAssigned", "true");
					return mapping.findForward(forward);
            }

                // Without a site change, the return path carries the assign-user success message
                // and ciId.
                if (resourcePage != null && !resourcePage.equals("")) {
                    ActionForward af = mapping.findForward(resourcePage);
                    String path = af.getPath();
                    String succmsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.ws.assignuser.successmsg");
                    path = path + "?wsId=" + resourceId +"&loadDetailsPageAlone=true&reloadWsDetails=true&operation_success="+succmsg+"&ciId="+ciId;//No I18N
                    af = new ActionForward(path);
                    return af;
                }
                if (AssetUtil.getInstance().isWorkstation(resourceId)) {
                    request.setAttribute("isWorkstation", "true");
                }
				boolean isAsset = AssetUtil.getInstance().isAsset(resourceId);
				if (!isAsset)
				{
					forward = "showAssignFormForComponent";
				}
                request.setAttribute("OwnerAssigned", "true");
				return mapping.findForward(forward);
            }
				// Display path: a fresh JSONObject replaces the placeholder data set up earlier,
				// and it is filled from stored details below.
				selectedDataForSelect2 = new JSONObject();
            DataObject resourceDO = AssetUtil.getInstance().getResourceDetails(resourceId);
            // Assumes the details hold a ResourceState row; the id is copied to the form as text.
            Long stateId = (Long) resourceDO.getFirstValue("ResourceState", "RESOURCESTATEID");

            Row resourceRow = resourceDO.getFirstRow("Resources");
            String resourceName = (String) resourceRow.get("RESOURCENAME");
            request.setAttribute("ResourceName", resourceName);
            f.setAssignedType("Assign");
            f.setResourceState(stateId.toString());
            // The id of the "In Use" state goes to the form, where the page can compare it with
            // the current state.
            Long activeStateId = CommonAssetUtil.getInstance().getAssetStateId("In Use");
            f.setActiveStateId(activeStateId.toString());

            String siteStr = null;
            if (previousSiteID != null){
                siteStr = previousSiteID.toString();
            }
            // All three site fields start at the current site, or null when there is none.
            f.setSite(siteStr);
            f.setAssetSite(siteStr);
            f.setUserSite(siteStr);

			Select2Util select2UtilObj = new Select2Util();
			HashMap<Long,String> selectedData = new HashMap<Long,String>();

			request.setAttribute("selectedSiteId", siteStr);
			// previous site id
			if (previousSiteID != null)
			{
               // Any non-null previous site, 0 included, replaces the default site option with
               // that site and the name read earlier.
               selectedData.put(previousSiteID, siteName);
               selectedSiteData = select2UtilObj.constructJSONData(selectedData ,true);
			}

            // When a user owns the resource, that user is preselected, and with MSP the user id is
            // also exposed as selectedUser.
            if(resourceDO.containsTable("AaaUser"))
            {
                Row aaaUserRow = resourceDO.getFirstRow("AaaUser");
                Long userId = (Long) aaaUserRow.get("USER_ID");

                selectedData  = new HashMap<Long,String>();
                selectedData.put(userId, (String)aaaUserRow.get("FIRST_NAME"));
                selectedUserData = select2UtilObj.constructJSONData(selectedData ,true);

                f.setUser(userId.toString());
                f.setAssignedType("Assign"); //No I18N
                request.setAttribute("OwnershipType", "Assign");
                request.setAttribute("isActive", "true");
                if(ServiceDeskUtil.getInstance().isMSPLicense()){
                	request.setAttribute("selectedUser", f.getUser()); //no i18n
                }
            }
            // Department ownership is handled the same way, with the department id and name.
            if(resourceDO.containsTable("DepartmentDefinition"))
            {
                Row deptRow = resourceDO.getFirstRow("DepartmentDefinition");
                Long deptId = (Long) deptRow.get("DEPTID");
                f.setDepartment(deptId.toString());

                selectedData  = new HashMap<Long,String>();
                selectedData.put(deptId, (String)deptRow.get("DEPTNAME"));
                selectedDepartmentData = select2UtilObj.constructJSONData(selectedData ,true);

                f.setAssignedType("Assign"); //No I18N
                request.setAttribute("OwnershipType", "Assign");
                request.setAttribute("isActive", "true");
                if(ServiceDeskUtil.getInstance().isMSPLicense()){
                	request.setAttribute("selectedDepartment", f.getDepartment()); //No i18n
                }
            }
			// Checked after user and department, so an associated asset sets the type to Associate
			// even if they set Assign.
			if (resourceDO.containsTable("AssetToAssetResource"))
			{
                Row assetRow = resourceDO.getFirstRow("AssetToAssetResource");
                Long ownerRId = (Long) assetRow.get("RESOURCEID");
                f.setAsset(ownerRId.toString());

                selectedData  = new HashMap<Long,String>();
                selectedData.put(ownerRId, (String)assetRow.get("RESOURCENAME"));
                selectedAssetData = select2UtilObj.constructJSONData(selectedData ,true);


                f.setAssignedType("Associate"); //No I18N
                request.setAttribute("OwnershipType", "Associate");
                request.setAttribute("isActive", "true");
            }
            // Lease times are formatted back to yyyy-MM-dd, the same pattern used when the form is
            // parsed on save.
            if (resourceDO.containsTable("ResourceLease")) {
                Row resourceLeaseRow = resourceDO.getFirstRow("ResourceLease");
                Long startTime = (Long) resourceLeaseRow.get("STARTTIME");
                Long endTime = (Long) resourceLeaseRow.get("ENDTIME");
                f.setIsLeased("true");
                if (startTime != null) {
                    String stratTimeSt = DateTime.longdateToString(startTime, "yyyy-MM-dd");
                    f.setLeaseStart(stratTimeSt);
                }
                if (endTime != null) {
                    String endTimeSt = DateTime.longdateToString(endTime, "yyyy-MM-dd");
                    f.setLeaseEnd(endTimeSt);
                }
                request.setAttribute("isLeased", "true");
            }
			// Sets the same five keys as the save paths, now with the stored selections.
			selectedDataForSelect2.put("selectedSiteData", selectedSiteData);
			selectedDataForSelect2.put("defaultSiteText", defaultSiteText);
			selectedDataForSelect2.put("selectedUserData", selectedUserData);
            selectedDataForSelect2.put("selectedDeptData", selectedDepartmentData);
			selectedDataForSelect2.put("selectedAssetData", selectedAssetData);
			request.setAttribute("selectedDataForSelect2", selectedDataForSelect2);

			// isAssetAttached is passed to the page as "true" or "false".
			boolean isAssetAttached = AssetUtil.getInstance().isAssetAttached(resourceId);
			request.setAttribute("isAssetAttached", String.valueOf(isAssetAttached));
			String type = null;
			if (resourceDO.containsTable("ResourceType"))
			{
                Row resoTypeRow = resourceDO.getFirstRow("ResourceType");
                type = (String) resoTypeRow.get("TYPE");
            }
			// type stays null without a ResourceType row, and such a resource is then treated as
			// not an asset.
			if (!isAssetAttached && !"Asset".equals(type))
			{
			    forward = "showAssignFormForComponent";
			}
            // Loads every state for the state dropdown under the ResourceStates attribute.
            setResourceState(request, "ResourceStates");
        }
        catch (ServiceDeskException sde)
        {
            ServiceDeskUtil.rollback("Exception while rolling back transaction, AssignOwner.");//No I18N
            logger.log(Level.SEVERE, "Exception occurred.", sde);
            Hashtable ht = new Hashtable();
            String msg = sde.getMessage();
            ht.put("ER_LICENSE_WSCOUNT_VIOLATION",msg);
            request.setAttribute("license_failed","true");
            if (resourcePage != null && !resourcePage.equals("")) {
                ActionForward af = mapping.findForward(resourcePage);
                String path = af.getPath();
                path = path + "?wsId=" + resourceId +"&loadDetailsPageAlone=true&reloadWsDetails=true"+"&ciId="+ciId;//No I18N
                af = new ActionForward(path);
                return af;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ServiceDeskUtil.rollback("Exception while rolling back transaction, AssignOwner.");//No I18N
        }

        // Reached after the display path or an error that did not redirect; forward is
        // showAssignForm unless it was changed to the component form.
        return mapping.findForward(forward);
    }

    /**
     * Reads all ResourceState rows (no criteria) into CommonListForm items of id and display name,
     * and stores the list under arrayName.
     */
    private void setResourceState(HttpServletRequest request, String arrayName) throws Exception
	{
		ArrayList arrayList = new ArrayList();
		DataObject stateDO = DataAccessUtil.getInstance().get("ResourceState", (Criteria)null);
		Iterator it = stateDO.getRows("ResourceState");
		while(it.hasNext())
		{
			Row row = (Row)it.next();
			Long stateId = (Long) row.get("RESOURCESTATEID");
			String state = (String) row.get("DISPLAYSTATE");

			CommonListForm f = new CommonListForm();
			f.setId(stateId.toString());
			f.setName(state);
			arrayList.add(f);
		}
		request.setAttribute(arrayName, arrayList);
    }

	/**
	 * Follows Resources to ComponentDefinition to ComponentType to ResourceType on matching id
	 * columns, and returns true only when the type is exactly "Asset"; a missing ResourceType row
	 * gives false.
	 */
	private boolean isAsset(Long resourceId) throws Exception
	{
		SelectQueryImpl sqImpl = null;
		String[] componentId = {"COMPONENTID"};
		sqImpl = new SelectQueryImpl(Table.getTable("Resources"));
		Join join = new Join("Resources", "ComponentDefinition",componentId, componentId, 1);
		sqImpl.addJoin(join);
		String[] componentTypeId = {"COMPONENTTYPEID"};
		Join join_componentType = new Join("ComponentDefinition", "ComponentType",componentTypeId, componentTypeId, 1);
		sqImpl.addJoin(join_componentType);

		String[] resourceTypeId = {"RESOURCETYPEID"};
		Join join_resourceType = new Join("ComponentType", "ResourceType",resourceTypeId, resourceTypeId, 1);
		sqImpl.addJoin(join_resourceType);

		Criteria c = new Criteria(Column.getColumn("Resources", "RESOURCEID"), resourceId, 0);
		sqImpl.setCriteria(c);

		DataObject dO = DataAccessUtil.getInstance().get(sqImpl);
		if (dO.containsTable("ResourceType"))	{
			Row resourceTypeRow = dO.getFirstRow("ResourceType");
			String resourceType = (String)resourceTypeRow.get("TYPE");
			if (resourceType.equals("Asset")){
				return true;
			}
		}
		return false;
	}
}
