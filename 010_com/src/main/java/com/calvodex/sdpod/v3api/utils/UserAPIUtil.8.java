package com.calvodex.sdpod.v3api.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHLicense;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.mdh.MDHUsers;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAPIUtil
{
    private static Logger logger;
    
    public JSONObject changeAsUserHandler(APIRequest apiRequest) throws Exception
    {
        Long[] techIdArray                   = apiRequest.inputData.getEntityIDs();
        Long loggedInUserId                  = apiRequest.userId;
        // All portal owners are collected before throwing, so a single error names every one of
        // them.
        if(MDHSettings.getInstance().isMDHSetup())
        {
            ArrayList portalOwners = new ArrayList();
            for(Long techId : techIdArray)
            {
                if(techId != null && MDHSettings.getInstance().isPortalOwner(techId))
                {
                    portalOwners.add(ServiceDeskUtil.getInstance().getUserName(techId));
                }
            }
            if(portalOwners.size() > 0)
            {
                throw new SDPAPIException("sdp.api.user.unable.to.move.portal.owner.requester",portalOwners,4001,"Change as User");
            }
        }    
        // All checks finish before any data changes, so a rejected ID leaves every technician
        // untouched.
        for(Long techId : techIdArray)
        {
            if(loggedInUserId.equals(techId))
            {
                throw new SDPAPIException("sdp.api.user.change.as.user.not.allowed.loggedin.technician",ServiceDeskUtil.getInstance().getUserName(techId),4001,"Change as User");
            }
            if(ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin"))
            {
                if(UserAdminUtil.getInstance().isUserHasRole(techId, "SDAdmin"))
                {
                    throw new SDPAPIException("sdp.api.exception.cannot.change.sdadmin.as.user",4002,"change as user");
                }
                if(!isTechniciansMatchWithLogicalSites(loggedInUserId ,techId ))
                {
                    throw new SDPAPIException("sdp.admin.technician.change.as.user.nositeaccess",4002);
                }
            }
        }
        String[] technicianIds       = new String[techIdArray.length];
        for(int i=0;i<techIdArray.length;i++)
        {
            // Every ID must be non-null here; calling toString on a null element throws
            // NullPointerException.
            technicianIds[i]         = techIdArray[i].toString();
        }
        // An empty ID list changes nothing and still reports success.
        if(technicianIds.length > 0)
        {
            if(ServiceDeskUtil.getInstance().isServiceDeskBuild())
            { 
                AeSdpBridgeInterface sdpBridge                        = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
                Long loggedUID                  = apiRequest.userId;
                // Read before the move; both delete calls below use this list rather than reading
                // it again after the technicians become requesters.
                List<Row> technicianCiIdsList   = sdpBridge.getSDPLoginName(technicianIds);
                sdpBridge.moveTechniciansAsRequesters(technicianIds,loggedUID);
                if(MDHSettings.getInstance().isITHelpdesk())
                {
                    if(sdpBridge.isDCSeverAndPluginEnabled())
                    {
                        deleteUserDetails(technicianCiIdsList,sdpBridge);
                    }  
                    sdpBridge.deleteUserDetails(technicianCiIdsList);
                }
                sdpBridge.deleteTimerEntriesForTechnicians(technicianIds);
            }
            handleUserTypeChangesHistory(technicianIds);
            removeTechnicianEntries(technicianIds);
            // Outside MDH, helpdesk owner rows for the moved technicians are removed; in MDH,
            // portal owners were already rejected above.
            if(!MDHSettings.getInstance().isMDHSetup())
            {
                deleteHelpdeskOwners(technicianIds);
            }
            UserAdminUtil.getInstance().updateDeletedTechCountForPortal(MDHThreadLocal.getHelpdesk());
        }
        JSONObject jObj = new JSONObject();
        jObj.put("response", "success");
        return jObj;
    }
    
    private void handleUserTypeChangesHistory(String[] technicianIds) throws Exception
    {
        try 
        {
            // The flag is removed in finally so it does not stay on this thread after a failure.
            MDHThreadLocal.setAdditionalInfo("isUserHistoryInfo", "true");
            for (String techId : technicianIds) {
                ArrayList arrayList = new ArrayList();
                arrayList.add("User");
                arrayList.add("Technician");
                arrayList.add("sdp.history.manual");
                CMDBUtil.getInstance().handleAddDeleteCIhistory(null, null, new Long(techId), "UserDeptHistory", 2, null, arrayList, 0);   
            }
        } 
        catch (Exception e)
        {
            logger.log(Level.INFO, "Exception while trying to add history for user status change : " + e.getMessage());
            e.printStackTrace();
            // Only the message is kept; the original exception type and cause are not passed to
            // the caller.
            throw new Exception(e.getMessage());
        } finally {
            MDHThreadLocal.removeAdditionalInfo("isUserHistoryInfo");
        }
        
    }
    private void deleteHelpdeskOwners(String[] technicianIds) throws Exception
    {
        ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("HelpDeskOwners", "OWNEDBY"), technicianIds, 8));
    }
    public JSONObject modifyCIType(APIRequest apiRequest)throws Exception
    {
         Long[] techIdArray                  = apiRequest.inputData.getEntityIDs();
         JSONObject inputJSON                = apiRequest.inputData.getInputJSON();
         Long ciTypeID                       = null;
         // Without a user object, ciTypeID stays null and is passed to the mapping lookup as-is; a
         // user object without citype_id makes getLong throw.
         if(inputJSON != null && inputJSON.has("user"))
        {
            JSONObject userJSON  = inputJSON.getJSONObject("user");
            ciTypeID             = userJSON.getLong("citype_id");
        }
        // Only CI types that map to User are accepted; anything else fails with 4001.
        if("User".equals(CMDBUtil.getCITypeOtherMapTo(ciTypeID)))
        {
            // Checks and updates run per ID in turn, so an access failure on a later ID throws
            // after earlier IDs' CI updates have already been issued.
            for(int i=0;i<techIdArray.length;i++)
            {
                if(ServiceDeskUtil.getInstance().isUserContainsRole("Restrict site access"))
                {
                    // Portal technicians are checked against the logged-in user's logical sites;
                    // other users go through the site admin check.
                    if(MDHUsers.getInstance().isPortalTechnician(techIdArray[i]))
                    {
                        if(!isTechniciansMatchWithLogicalSites(APIContext.getLoggedInUserId(),techIdArray[i]))
                        {
                            throw new SDPAPIException("sdp.api.user.modify.citype.nositeaccess",4002);
                        }
                    }
                    else
                    {
                        if(!isSiteAdminAllowedForUser(techIdArray[i]))
                        {
                            throw new SDPAPIException("sdp.api.user.modify.citype.nositeaccess",4002);
                        }
                    }
                }
                Long ciId = CMDBUtil.getInstance().getCIIDForUser(techIdArray[i]);
                // Users with no CI are skipped without error.
                if(ciId != null)
                {
                    DataObject dObject   = CMDBUtil.getInstance().getCIDetailsDo(ciId);
                    DataObject ciDo      = CMDBUtil.getInstance().handleCITypeChange(ciId,ciTypeID,dObject);
                    ciDo                 = ResourcesUtil.getInstance().update(ciDo);
                }
            }
        }
        else
        {
            throw new SDPAPIException("sdp.api.user.invalid.citype",4001);
        }
        JSONObject jObj = new JSONObject();
        jObj.put("response", "success");
        return jObj;
    }
    public JSONObject associateHelpdeskOwners(APIRequest apiRequest)throws Exception
    {
        // A missing associate_owners object throws here; only helpdeskid and owners are checked
        // before use.
        JSONObject inputJSON  = apiRequest.inputData.getInputJSON().getJSONObject("associate_owners");
        JSONObject jObj       = new JSONObject();
        if(inputJSON.has("helpdeskid") && inputJSON.has("owners"))
        {
            Long helpdeskID                      = inputJSON.getLong("helpdeskid");
            JSONArray jArray                     = inputJSON.getJSONArray("owners");
            JSONObject oldPortalJSON             = MDHSettings.getInstance().getAllHelpdeskDetails(helpdeskID);
            // is_new_helpdesk is required, since getBoolean throws when it is absent. A new
            // portal, or one with no stored details, gets its owners added fresh; otherwise the
            // stored owner list is compared with the new one.
            if(inputJSON.getBoolean("is_new_helpdesk") || oldPortalJSON == null)
            {
                associateHelpdeskOwners(inputJSON,apiRequest);
            }
            else
            {
                updatePortalOwners(inputJSON,oldPortalJSON);
            }
            JSONObject statusObj = new JSONObject();
            statusObj.put("status", "success");
            jObj.put("response_status", statusObj);
        }
        else
        {
            // Missing fields are reported in the body, and the call returns normally without
            // response_status.
            jObj.put("response", "[helpdeskid,owners] are mandatory field"); 
        }
        return jObj;
    }
    private void associateHelpdeskOwners(JSONObject inputJSON,APIRequest apiRequest)throws Exception
    {
        DataObject dObj;
        Long helpdeskID                      = inputJSON.getLong("helpdeskid");
        JSONArray jArray                     = inputJSON.getJSONArray("owners");
        ArrayList<Long> ownerList            = getJSONArrayObjIDsList(jArray);
        Row rowObj                           = null;
        DataObject dObject                   = null;
        // Each owner is written and promoted separately, so a failure on a later owner leaves the
        // earlier owners already associated.
        for(Long ownedBy:ownerList)
        {
            dObj                         = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().constructDataObject();
            rowObj                       = new Row("HelpDeskOwners");
            rowObj.set("HELPDESKID",helpdeskID);
            rowObj.set("OWNEDBY",ownedBy);
            dObj.addRow(rowObj);
            dObject                      = addUserCIDetails(ownedBy,helpdeskID);
            dObj.merge(dObject);
            // The owner row and the user's CI details are added together before the site mapping
            // that reads them.
            ResourcesUtil.getInstance().add(dObj);
            associateUserSiteMapping(dObject,ownedBy,helpdeskID);
            JSONObject inputJson = new JSONObject("{associated_roles:[{id:"+getRoleId("SDAdmin")+"},{id:"+getRoleId("SDChangeManager")+"}]}");
            // Owners are promoted through an internal user update that grants the SDAdmin and
            // SDChangeManager roles.
            APIRequest apiReq = SDPAPIUtil.invokeAPICall("user", ownedBy, EntityOperation.UPDATE, new JSONObject("{technician:"+inputJson+"}"), null,"change_as_technician",false, true,false,MDHThreadLocal.getUserId(),true,null);
            JSONObject jObj = apiReq.result.er.getResultJSON(EntityOperation.UPDATE).optJSONObject("response_status");
            if(apiReq != null && !jObj.optString("status").equals("failed"))
            {
                // A default helpdesk is set only for owners who have none, and the cache is
                // updated to match the new row.
                if(!MDHSettings.getInstance().isUserHaveAnyDefaultHelpdesk(ownedBy))
                {  
                    dObject              = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().constructDataObject();
                    rowObj               = new Row("UserDefaultHelpDesk");
                    rowObj.set("USERID", ownedBy);
                    rowObj.set("HELPDESKID", helpdeskID);
                    dObject.addRow(rowObj);
                    ResourcesUtil.getInstance().add(dObject);
                    MDHSettings.getInstance().updateUserDefaultCache(ownedBy,helpdeskID);
                }
            }
            else
            {
                // The inner call's messages are copied to the outer request before the error is
                // thrown.
                apiRequest.er.addMessages(apiReq.er.getMessages());
                throw new SDPAPIException(jObj.getString("messages"),4001);     
            }
        } 
    }
    private void updatePortalOwners(JSONObject portalJSON, JSONObject oldPortalJSON) throws Exception
    {
        // Only the first portal_details entry is used.
        oldPortalJSON                        = oldPortalJSON.getJSONArray("portal_details").getJSONObject(0);
        Long helpdeskID                      = portalJSON.getLong("helpdeskid");
        if(!oldPortalJSON.isNull("owners") && !portalJSON.isNull("owners"))
        {
            String statusName = null;
            JSONObject statusDetails;
            if(portalJSON.optJSONObject("status") !=null){
                    statusDetails = portalJSON.getJSONObject("status");
                    if(!statusDetails.isNull("internal_name")) {
                        statusName = statusDetails.getString("internal_name");
                        }
                }
            // Three states: null when the key is absent, otherwise the stored boolean.
            Boolean isAllUserAsReq = oldPortalJSON.has("is_alluser_as_requester") ? oldPortalJSON.optBoolean("is_alluser_as_requester") :  null;
            JSONArray existingOwnersDetails      = oldPortalJSON.getJSONArray("owners");
            JSONArray newOwnersDetails           = portalJSON.getJSONArray("owners");
            // Both the stored and the new owner lists must be non-empty.
            if(!(existingOwnersDetails.length() > 0 && newOwnersDetails.length() > 0))
            {
                throw new SDPAPIException("mdh.instance.field.empty",MDHSettings.getInstance().getHelpdeskName(helpdeskID),4001,"Portal Owner Update");
            }
            ArrayList<Long> existingOwners       = getJSONArrayObjIDsList(existingOwnersDetails); 
            ArrayList<Long> newOwners            = getJSONArrayObjIDsList(newOwnersDetails);
            //To add new owners
            ArrayList<Long> addUserIDs              = new ArrayList(newOwners);
            addUserIDs.removeAll(existingOwners);
            // This status comes from the current helpdesk settings, while the self-removal check
            // below uses status.internal_name from the payload.
            if(MDHSettings.getInstance().isOrganizationAdmin() && !"New".equals(MDHSettings.getInstance().getHelpdeskStatus()))
            {
                if(addUserIDs.contains(ServiceDeskUtil.getInstance().getUserId()))
                {
                    throw new SDPAPIException("mdh.owners.orgadmin.add",11051); 
                }
            }
            //To remove the owners, who are not in payload
            int l                                ;
            Criteria cri                         ;
            ArrayList<Long> removeUserIDs        = new ArrayList();
            Long ownedBy                         = null;
            for(l=0; l<existingOwners.size(); l++)
            {
                ownedBy                          = existingOwners.get(l);
                if(!newOwners.contains(ownedBy))
                {
                    // A missing payload status counts as not New, so an owner can never remove
                    // themselves except from a New portal.
                    if(!"New".equals(statusName) && ownedBy.equals(ServiceDeskUtil.getInstance().getUserId())){
                        throw new SDPAPIException("mdh.owners.selfremove",4002); 
                    }
                    removeUserIDs.add(ownedBy);
                    
                }
            }
            int notMatchedUsers = 0;
            ArrayList<Long> criteriaMatchedUsers = null;
            if(removeUserIDs.size() > 0) 
            {
                // An organization admin may remove owners from a non-New portal only when already
                // an owner of it.
                if(!"New".equals(statusName) && MDHSettings.getInstance().isOrganizationAdmin())
                {
                    if(!existingOwners.contains(ServiceDeskUtil.getInstance().getUserId()))
                    {
                        throw new SDPAPIException("mdh.owners.remove",11050); 
                    }
                }
                // notMatchedUsers is the number of removed owners counted as freeing a technician
                // licence. If the flag is absent, it is all of them. If the flag is false and
                // criteria exist, it is the removed owners not matching the criteria, e.g. 3
                // removed and 1 matched gives 2. If the flag is true, it is 0.
                if(isAllUserAsReq == null) {
                    notMatchedUsers    =  removeUserIDs.size();
                }
                else{
                    if(!Boolean.valueOf(isAllUserAsReq)) {
                        DataObject criteriaDO       = getDynamicCriteriaDO(helpdeskID);
                        cri                         = constructDynamicUserCriteria(criteriaDO,helpdeskID);
                        if(criteriaDO != null && cri != null)
                        {
                            SelectQuery query           = new SelectQueryImpl(Table.getTable("PortalUsers"));
                            query.addJoin(new Join("PortalUsers", "UserDepartment",new String[] {"USERID"}, new String[] {"USERID"},1));
                            query.addJoin(new Join("UserDepartment", "DepartmentDefinition",new String[] {"DEPTID"}, new String[] {"DEPTID"},1));
                            query.addSelectColumn(Column.getColumn("PortalUsers", "ID"));
                            query.addSelectColumn(Column.getColumn("PortalUsers", "USERID"));
                            query.addSelectColumn(Column.getColumn("UserDepartment", "USERID"));
                            query.addSelectColumn(Column.getColumn("UserDepartment", "DEPTID"));
                            query.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTID"));
                            query.addSelectColumn(Column.getColumn("DepartmentDefinition", "SITEID"));
                            cri = cri.and(new Criteria(Column.getColumn("PortalUsers", "USERID"),removeUserIDs.toArray(),8));
                            // Only PortalUsers rows of the default helpdesk are matched.
                            cri = cri.and(new Criteria(Column.getColumn("PortalUsers", "HELPDESKID"), MDHSettings.getInstance().getDefaultHelpdeskId(), 0));
                            query.setCriteria(cri);
                            DataObject  dObj = MDHSettings.getInstance().getAllHelpdeskData(query);
                            criteriaMatchedUsers = new ArrayList<Long>();
                            if(dObj.containsTable("PortalUsers"))
                            {
                                Row row = null;
                                Iterator it = dObj.getRows("PortalUsers");
                                while(it.hasNext())
                                {
                                    row = (Row)it.next();
                                    criteriaMatchedUsers.add((Long)row.get("USERID"));
                                }              
                            }
                            notMatchedUsers = removeUserIDs.size() - criteriaMatchedUsers.size();
                        }
                    }
                }    
            }
            //Technician count after the owner changes
            JSONObject json                     = portalJSON.optJSONObject("license_details");
            // Without license_details, the limit compared against is "1".
            String newLicenseTechCount          = "1";
            if(json != null && !json.equals(JSONObject.NULL))
            {
                newLicenseTechCount             = MDHLicense.getInstance().getLicenseDetails(json.getString("name"), helpdeskID).getString("NoOfUsers");
            }
            // Worked example: 10 technicians, 2 removed owners outside the criteria, and 2 added
            // owners who are not yet portal technicians gives 10 - 2 + 2 = 10.
            Long currentTechCount               = Long.valueOf(MDHLicense.getInstance().getTechnicianCount(helpdeskID) - notMatchedUsers);
            for(Long ownerUserId: addUserIDs)
            {
                if(!MDHUsers.getInstance().isPortalTechnician(ownerUserId))
                {
                    currentTechCount ++;
                }
            }
            //Check for Licenses
            if(isLicenseAvailableToAssociatePortalOwners(currentTechCount, newLicenseTechCount))
            {
                //Deleting Technician Entries only for Removed Owners
                if(removeUserIDs.size() > 0)
                {
                    deletePortalOwnerEntries(removeUserIDs);
                    // Technician details are deleted only when is_alluser_as_requester is absent
                    // or false, and never for removed owners who match the dynamic criteria; those
                    // keep their technician entries.
                    if(isAllUserAsReq == null || Boolean.FALSE.equals(isAllUserAsReq))
                    {
                        if(criteriaMatchedUsers != null) {
                            removeUserIDs.removeAll(criteriaMatchedUsers);
                        }
                        if(removeUserIDs.size() > 0) {
                            deletePortalOwnerTechDetails(removeUserIDs,helpdeskID);
                        }
                    }
                    // By this point removeUserIDs no longer holds the users who matched the
                    // dynamic criteria, so only the rest lose their default portal.
                    for(Long userId : removeUserIDs)
                    {
                        MDHSettings.getInstance().removeUserDefaultPortal(userId);
                    }
                }
                //Adding Technician Entries only for Added Owners
                changeUserAsPortalOwner(addUserIDs,helpdeskID);
                //To notify all the Portal Owners
                notifyPortalOwner(existingOwners,addUserIDs,helpdeskID,statusName);
            }
            else
            {
                throw new SDPAPIException("mdh.technicians.exceed",7001); 
            }
        }
        else
        {
            throw new SDPAPIException("mdh.instance.field.empty",MDHSettings.getInstance().getHelpdeskName(helpdeskID),4001,"Portal Owner Update");
        }
        
    }
    
}
