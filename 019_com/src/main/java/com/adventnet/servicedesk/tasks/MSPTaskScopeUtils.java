/*
 * Narrows which tasks and technicians a user sees by account, on top of the parent scope logic. A
 * lazily created singleton also fetches the MessageUtil instance the first time it is built. Scope
 * criteria return null for SDAdmin users and otherwise widen the parent filter to also match
 * general-module tasks. When technician choices are requested for general tasks, an accounts_id in
 * the list-info search_fields limits them to technicians of that account's sites. Every other case
 * falls through to the parent.
 */
package com.adventnet.servicedesk.tasks;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.util.CommonUtil;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MSPTaskScopeUtils extends TaskScopeUtils {
	private static Logger logger = Logger.getLogger(MSPTaskScopeUtils.class.getName());
    private static MSPTaskScopeUtils mspTaskScopeUtils =  null;
	private static MessageUtil messageUtil = null;
	
	/**
	 * Synchronized so that concurrent first calls create a single instance; messageUtil is
	 * assigned only during that first call.
	 */
	public static synchronized MSPTaskScopeUtils getInstance(){
		if(mspTaskScopeUtils == null){
			mspTaskScopeUtils = new MSPTaskScopeUtils();
			messageUtil = MessageUtil.getInstance();
		}
		return mspTaskScopeUtils;
	}
	/**
     * Overrided general scope criteria with msp criteria
     * 
     */
	@Override
	public Criteria getScopeCriteriaForUser() throws Exception{
		// SDAdmin users get a null criteria, the same value that the null check below passes
		// through unchanged.
		if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
			return null;
		}
		Criteria mspScopeCriteria = super.getScopeCriteriaForUser();
		// Only a non-null parent criteria is widened; a null one is returned as it is, with no
		// general-module clause.
		if(mspScopeCriteria != null){
			Criteria generalCrit = new Criteria(Column.getColumn("TaskDetails", 
					"MODULE"), "general", 2);
			// OR-ing keeps general-module tasks visible beyond the user's normal scope.
			mspScopeCriteria = mspScopeCriteria.or(generalCrit);
		}
		logger.log(Level.FINE,"User scope criteria"+mspScopeCriteria);
		return mspScopeCriteria;
	}
	@SuppressWarnings("rawtypes")
	@Override
	public HashMap getGroupTechForTask(String module, Long siteId, Long groupid, Long ownerid) throws Exception{
		// Only logs the parent result; no account-specific change is made to the group and
		// technician map.
		HashMap taskMap = super.getGroupTechForTask(module, siteId, groupid, ownerid);
		logger.log(Level.FINE, "Task Map:::"+taskMap);
		return taskMap;
	}
	@SuppressWarnings("rawtypes")
	@Override
	public Map getTaskGroupTechAllowedValues(SDPAPIForm apiForm, boolean isGroup)throws Exception{
    	// Only technician lookups (isGroup false) are narrowed by account; group lookups go
    	// straight to the parent.
    	if(!isGroup){
    		Long accounts_id=null;
    		String module = "general";
    		// Without an entity form the module stays "general", so list requests with no form
    		// still qualify for account filtering.
    		if(apiForm.getEntityForm() != null){
    			TaskDetailsForm taskForm = (TaskDetailsForm)apiForm.getEntityForm();
    			module = taskForm.getModule();
    		}
    		if(apiForm != null && module.equals("general")){
    			JSONObject listAttrJson = apiForm.getListInfoJson();
    			// search_fields must be present and not an empty string before it is cast to a
    			// JSONObject.
    			if(listAttrJson != null && listAttrJson.has("search_fields") 
    					&& !"".equals(listAttrJson.get("search_fields"))){
    				JSONObject searchField = (JSONObject)listAttrJson.get("search_fields");
    				if(searchField != null && searchField.has("accounts_id")){
    					// The id is parsed from a string, so a non-numeric value throws
    					// NumberFormatException out of this method.
    					accounts_id = new Long(searchField.getString("accounts_id"));
    					if(accounts_id != null){
    						// The account's sites are looked up with the current user's id, and
    						// only their keys feed the technician lookup.
    						Map sites = AccountUtil.getInstance().getSitesForAccount(accounts_id,
									        				ServiceDeskUtil.getInstance().getUserId());
							Map techs = HdServiceDeskUtil.getInstance().getTechniciansForSites(sites.keySet(), false);
							// The technician map's keys become the user list for the response map.
							// An empty map is returned as it is, so the parent is not consulted.
							if(!techs.isEmpty()){
								ArrayList usersList = new ArrayList(techs.keySet());
								return CommonUtil.getInstance().getUsertMap(usersList);
							}else{
								return techs;
							}
    					}
    				}
    			}
    		} 
    	}
    	return super.getTaskGroupTechAllowedValues(apiForm, isGroup);
    }
}
