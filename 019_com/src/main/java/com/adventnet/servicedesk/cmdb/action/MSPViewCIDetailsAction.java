/*
 * Struts action that extends the generic CI details view with managed-service account data. An add
 * request from the account tab skips the parent action: it fills the account CI properties and
 * forwards straight to the account CI page. Every other request lets the parent build the details
 * first. It then adds user flags for admins, and account details and instance attributes when the
 * CI belongs to an account. Account-tab requests end on the account CI page or AuthError. For msp
 * admin requests the parent's forward path is rewritten, and the getForwardToParam override routes
 * Account-type CIs to organization or account views.
 */
package com.adventnet.servicedesk.cmdb.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBXmlUtil;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPViewCIDetailsAction extends ViewCIDetailsAction{
    
    /**
     * Builds the CI details view; an account-tab add request returns early, and all other requests
     * reuse the parent's forward unless a later branch replaces it.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
        // mode defaults to empty so the equals check below never sees null when the parameter is
        // absent.
        String mode = "";  
        String fromAccTab = request.getParameter("fromAccTab");
        if(request.getParameter("mode")!=null){
            mode = request.getParameter("mode");
        }
        ActionForward af = new ActionForward();
        //viewing the details of organization ci
        Long ciTypeId = MSPCMDBUtil.getInstance().getCITypeId(MSPCMDBUtil.getInstance().getEditedCIType("Account"));
        // Adding a CI from the account tab never runs the parent action. Requesters get AuthError,
        // and because no account or CI exists yet, null is passed for both and the attachment
        // table starts empty.
        if(fromAccTab != null && fromAccTab.equals("true") && mode.equals("add")){//i.e. the request is for adding new ci for account
            if(ServiceDeskUtil.getInstance().getUserType().equals("Requester")){
                return mapping.findForward("AuthError");
            }
            AccountUtil.getInstance().setCIInfoPropsInRequest(request, ciTypeId.toString(), null, null);
            request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.account"));
            request.setAttribute("attDetails", new Hashtable());
            return mapping.findForward("ViewOtherCIDetailsForAccount");
        } else {
            // For all other requests the parent builds the standard CI details and the forward
            // that may be rewritten further down.
            af = super.execute(mapping, form, request, response);
        }
        // The CI id comes from the request parameter first, falling back to a request attribute of
        // the same name.
        String ciIdStr = request.getParameter("ciId");    
        if(ciIdStr == null){
            ciIdStr = (String)request.getAttribute("ciId");
        }
        Long ciId = new Long(ciIdStr);
        // For administrators only, the user tied to this CI is looked up. ISDEFAULT_TECH is always
        // set for them and stays false unless that user is a technician with a site entry whose
        // text is "null".
        if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && ciIdStr != null){
            boolean isDefaultTech = false;
            String userIdStr = null;
            Object userId = CMDBUtil.getInstance().getUserId(ciId);
            if(userId != null){
                userIdStr = userId.toString();//For Admin
            }
            if(userIdStr != null){//setting default tech attribute for tech
                // Technicians are checked for the default-tech flag; any other user type instead
                // gets ISACCOUNT_MANAGER from the SDAccountManager role, while ISDEFAULT_TECH is
                // still set as false.
                if(ServiceDeskUtil.getInstance().getUserType(new Long(userIdStr)).equals("Technician")){
                    Object[] associatedSites=UserAdminUtil.getInstance().getUserSiteIDs(new Long(userIdStr));
                    if(associatedSites!=null && associatedSites.length>0){
                        for(int i=0, length=associatedSites.length; i<length; i++){
                            Object siteId = associatedSites[i];
                            String siteIds = associatedSites[i].toString();
                            // The scan stops at the first site entry whose string form is "null",
                            // since one match is enough to set the flag.
                            if("null".equals(siteIds)){
                                isDefaultTech = true;
                                break;
                           }
                        }
                    }
                } else{//setting account manager attribute for non-technician users
                    request.setAttribute("ISACCOUNT_MANAGER", ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager",new Long(userIdStr)));
                }
            }
            request.setAttribute("ISDEFAULT_TECH", isDefaultTech);
        }
        // When the CI is linked to an account, the request gets that account's details, its
        // managers and the account CI properties. The instance attributes read from
        // CIInstanceAttrDO are then flattened into a map.
        Long accId = MSPCMDBUtil.getInstance().getAccountForCI(ciId);
        if(accId != null){
            AccountUtil accountUtil = AccountUtil.getInstance();
            request.setAttribute("ACCOUNT_DETAILS", accountUtil.getAccountDetailsForRequest(accId, true));
            request.setAttribute("ACCMANAGERS_LIST", accountUtil.getAccManagersForAccount(accId));
            accountUtil.setCIInfoPropsInRequest(request, ciTypeId.toString(), accId.toString(),ciId);
            updateInstanceAttributesInReq(request);
        }
        // Account-tab views end here. Full admins, or account admins permitted for this account,
        // get relationships, map data, site, region and time-zone lists and the account CI page;
        // anyone else gets AuthError.
        if(fromAccTab != null && fromAccTab.equals("true")){
            request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.account"));
            if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || (ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountAdmin") && AccountUtil.getInstance().isUserPermittedForAccount(accId, null))){
                request.setAttribute("relationshipDetails", CMDBUtil.getInstance().getRelationshipDO(ciId,null));
                CMDBXmlUtil.getInstance().setInitialMapData(request,ciId);
                SiteUtil.getInstance().setFormReferSiteList(request);
                ServiceDeskUtil.getAsArrayList(ServiceDeskUtil.getInstance().getOrgRegion(), request,"regionArrayList"); 
                request.setAttribute("timeZoneArrayList", ServiceDeskUtil.getInstance().getAllTimeZones());
                return mapping.findForward("ViewOtherCIDetailsForAccount");
            } else {
                return mapping.findForward("AuthError");
            }
        }
        // For full or site admins on the Admin tab with msp=true, requester and department targets
        // are switched to their MSP counterparts. For example,
        // "forwardTo=requester&task=requester" becomes "forwardTo=msprequester&task=msprequester";
        // each replaceAll changes every occurrence.
        if((ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin")) && "Admin".equals(ServiceDeskUtil.getInstance().getUserTabMapValue()) && "true".equals(request.getParameter("msp"))){
            String afPath = af.getPath();
            afPath = afPath.replaceAll("forwardTo=requester", "forwardTo=msprequester");
            afPath = afPath.replaceAll("task=requester", "task=msprequester");
            afPath = afPath.replaceAll("forwardTo=department", "forwardTo=mspdepartment");
            afPath = afPath.replaceAll("task=department", "task=mspdepartment");
            af.setPath(afPath);
        }
        return af;
    }
    
    /**
     * Account-type CIs get a two-entry list holding one target twice: "orgdetails" when the CI is
     * the MSP organization's own account CI, otherwise "account". Other CI types use the parent's
     * list.
     */
    @Override
    protected ArrayList getForwardToParam(Long ciID) throws Exception{
        String ciTypeName = CMDBUtil.getCITypeName(CMDBUtil.getInstance().getCITypeId(ciID));
        if(CMDBUtil.getInstance().getEditedCIType("Account").equals(ciTypeName)){
            ArrayList ar = new ArrayList();
            if(isOrganizationAccount(ciID)){
                ar.add("orgdetails");
                ar.add("orgdetails");
            } else{
                ar.add("account");
                ar.add("account");
            }
            return ar;
        }
        return super.getForwardToParam(ciID);
    }
    /**
     * Fetches the AccountDefinition rows whose ORG_ID equals the MSP organization id and compares
     * the first row's CIID with the given CI id; a different id gives false.
     */
    private boolean isOrganizationAccount(Long ciID) throws Exception{
        Long accId = AccountUtil.getInstance().getMSPOrganization();
        DataObject orgDO = DataAccessUtil.getInstance().get("AccountDefinition", new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), accId,QueryConstants.EQUAL));
        return ciID.equals(orgDO.getFirstRow("AccountDefinition").get("CIID"));
    }
    
    /**
     * Account-request managers get the localized AccountRequests label; every other manager role
     * falls back to the parent's text. userId must parse as a Long.
     */
    @Override
    protected String getManagerRoleString(HttpServletRequest request,String userId) throws Exception{
        String managerRole = null;
        Integer mRole = ServiceDeskUtil.getInstance().getManagerRoleFor(new Long(userId));
        if(UserAdminUtil.MANAGERROLE_ACCOUNT_REQUEST.equals(mRole)){
            managerRole = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.admin.requesterDef.AccountRequests");
        } else {
            managerRole = super.getManagerRoleString(request, userId);
        }
        
        
        return managerRole;
    }
    
    /**
     * Builds a name-to-value map from the InstanceAttributes rows of CIInstanceAttrDO in row
     * order. A repeated name keeps its first position but takes the later value. An absent or
     * empty DataObject yields an empty map, which is still stored as CIInstanceAttMap.
     */
    private void updateInstanceAttributesInReq(HttpServletRequest request) throws Exception{
        DataObject CIInstanceAttrDO = (DataObject)request.getAttribute("CIInstanceAttrDO");
        String labelName;
        String labelValue;
        Long primaryKeyId;
        LinkedHashMap instanceAttMap = new LinkedHashMap();
        if(CIInstanceAttrDO != null && !CIInstanceAttrDO.isEmpty()){
            Iterator  itr=CIInstanceAttrDO.getRows("InstanceAttributes");
            while(itr.hasNext()) {
                 Row ciInstanceRow = (Row)itr.next();
                 labelName=(String)ciInstanceRow.get("ATTRIBUTENAME");
                 labelValue=(String)ciInstanceRow.get("ATTRIBUTEVALUE");
                 primaryKeyId=(Long)ciInstanceRow.get("PRIMARYKEYID");
                 instanceAttMap.put(labelName, labelValue);    
             }
        }
        request.setAttribute("CIInstanceAttMap", instanceAttMap);
    }


}
