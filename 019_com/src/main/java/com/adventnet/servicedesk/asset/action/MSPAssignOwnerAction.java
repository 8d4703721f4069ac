/*
 * Adds account handling to owner assignment. execute scopes the thread-local account to the
 * asset's account and seeds the account picker with a "select account" placeholder. For non-admins
 * it also publishes their sites in that account, then delegates. fillDetails later swaps the
 * placeholder for the account of the chosen user's or department's site. While it does so, it
 * clears the thread-local if it holds the MSP organization, so those lookups see all data.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.form.AssignOwnerForm;
import com.adventnet.servicedesk.asset.util.MSPAssetUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.Select2Util;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class MSPAssignOwnerAction extends AssignOwnerAction {    
	private static Logger logger = Logger.getLogger(MSPAssignOwnerAction.class.getName());    
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		SDResourceBundle bnd = new SDResourceBundle(request);
		// The placeholder has id -1, so the picker starts with no real account selected.
		// fillDetails may overwrite this key later in the same request.
		String selectedAccData = "{id : -1, name : \"" + bnd.getString("sdp.msp.selectAccount") + "\"}";
		JSONObject selectedDataForSelect2 = new JSONObject();
		selectedDataForSelect2.put("selectedAccData", selectedAccData);
		request.setAttribute("selectedDataForSelect2", selectedDataForSelect2);
		String resourceId = request.getParameter("resourceId");
        // Must run before key "1" is read below, because this call is what puts the asset's
        // account into the thread-local map.
        MSPAssetUtil.getInstance().setAssetAccountInThreadLocal(request.getParameter("resourceId"));
        String accountId = (String) MSPThreadLocal.get().get("1");
		if(accountId != null){
			// Key "1" holds the account id as a string. A non-numeric value makes Long.parseLong
			// throw NumberFormatException here.
			request.setAttribute("wsAccId", Long.parseLong(accountId));
		}
		// Admins skip the site restriction. The usersites attribute is set only for other users,
		// and only when an account is known.
		if(!request.isUserInRole("SDAdmin") && (accountId != null)){
			Map userSites = AccountUtil.getInstance().getSitesForAccount(new Long(accountId), ServiceDeskUtil.getInstance().getUserId());
			request.setAttribute("usersites", userSites);
		}
        return super.execute(mapping, form, request, response);
	}
	
	 /**
	  * Replaces the base check with the MSPAssetUtil version, passing the user, department and
	  * site ids through unchanged.
	  */
	 public boolean validateAsset(String userId,String deptId,String assetSiteId) throws Exception
	 {
		return MSPAssetUtil.getInstance().validateAsset(userId, deptId, assetSiteId);
	 }
	 
	 /**
	  * Adds the same -1 account placeholder to the defaults the base class builds. The label is
	  * looked up by locale rather than from a request.
	  */
	 public  JSONObject fillDefaultSelectedData(Locale locale) throws Exception{
			JSONObject selectedDataForSelect2 = super.fillDefaultSelectedData(locale);
			SDResourceBundle bnd = new SDResourceBundle(locale);
			String selectedAccData = "{id : -1, name : \"" + bnd.getString("sdp.msp.selectAccount") + "\"}";
			selectedDataForSelect2.put("selectedAccData", selectedAccData);
			return selectedDataForSelect2;
	 }
	 
	public void fillDetails(AssignOwnerForm f, Long resourceId, HttpServletRequest request, DataObject resourceDO) throws Exception{
        HashMap hm = new HashMap();
        boolean isMSPacc = false;
		try{
            super.fillDetails(f, resourceId, request, resourceDO);
            
            hm = MSPThreadLocal.get();
            if(hm.get("1") != null ){
            	// The string in key "1" is compared with the string form of the MSP organization
            	// id. Any other account leaves the thread-local map in place.
            	isMSPacc = hm.get("1").equals(com.adventnet.mspdesk.util.AccountUtil.getInstance().getMSPOrganization().toString());
            }
            if(isMSPacc){
                MSPThreadLocal.set(new HashMap()); // no org id, so the complete data is fetched
            }
            HashMap accDetailMap = null;
            // A user takes precedence over a department. If neither is set, accDetailMap stays
            // null and the placeholder from execute remains.
            if(f.getUser() != null){
            	Long siteId = ServiceDeskUtil.getInstance().getUserSite(Long.parseLong(f.getUser()));
            	accDetailMap = MSPAssetUtil.getInstance().getUserAssetAccDetails(siteId);
            }
            else if(f.getDepartment() != null){
            	Long siteId = HdServiceDeskUtil.getInstance().getSiteOfDepartment(Long.parseLong(f.getDepartment()));
            	accDetailMap = MSPAssetUtil.getInstance().getUserAssetAccDetails(siteId);
            }
            if(accDetailMap != null){
            	// This attribute is put there by execute, so fillDetails relies on running after
            	// it within the same request.
            	JSONObject selectedDataForSelect2 = (JSONObject) request.getAttribute("selectedDataForSelect2");
            	String selectedAccData = Select2Util.getInstance().constructJSONData(accDetailMap, true);
            	selectedDataForSelect2.put("selectedAccData", selectedAccData);
            	request.setAttribute("selectedDataForSelect2", selectedDataForSelect2);
            }
        } finally{
            // Restores the saved map only when it was swapped out. The cleared map therefore does
            // not stay on this thread, even when a lookup above throws.
            if(isMSPacc){
                MSPThreadLocal.set(hm); // resetting back the org id
            }
        }
	 }
 }
