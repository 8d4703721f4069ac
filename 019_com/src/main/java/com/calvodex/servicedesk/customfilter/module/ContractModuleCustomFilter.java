/*
 * Supplies the contract module's custom-filter hooks through one shared instance: a single fixed
 * dynamic filter, and a yes/no check on whether a user may create, view, update or delete a
 * filter. The check combines three inputs: whether the user holds the "SDAdmin" role, whether the
 * user created or last updated the filter (read from the filter's JSON), and the filter's
 * "is_public" flag. Any exception during the check yields false.
 */
package com.calvodex.servicedesk.customfilter.module;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.customfilter.CustomFilterModuleInterface;
import com.calvodex.servicedesk.customfilter.util.FilterOperation;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ContractModuleCustomFilter implements CustomFilterModuleInterface{

	private static ContractModuleCustomFilter contractModuleCustomFilter = null;

	/**
	 * Lazily creates the shared instance; synchronized so concurrent first calls cannot build two.
	 */
	public static synchronized  ContractModuleCustomFilter getInstance(){
    	if(contractModuleCustomFilter == null){
    		contractModuleCustomFilter = new ContractModuleCustomFilter();
    	}
    	return contractModuleCustomFilter;
    }

	@Override
	public LinkedHashMap<String, String> getDynamicFilters(Long userID){
		LinkedHashMap<String, String> allcontracts = new LinkedHashMap<String, String>();
		// Key "0" is the only entry, and its value is a message key rather than display text.
		allcontracts.put("0","sdp.contract.conViewAct.sel5");
		return allcontracts;
	}

	@Override
	public boolean isUserPermitted(Long userID, FilterOperation operation, JSONObject filterDetails) {

		// Stays false for any operation not handled below, and when an exception is caught,
		// including a null operation in the switch.
		Boolean isAuthorized = false;
		try {
			switch (operation) {
			case CREATE_PUBLIC_FILTER:
			case ADD_FILTER:
				isAuthorized = ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", userID);
				break;

			case VIEW_FILTER:
				if(filterDetails != null){
					// A missing "is_public" makes getBoolean throw, which the catch turns into
					// false unless the owner check already passed.
					isAuthorized = isOwnFilter(userID, filterDetails) || (filterDetails.getBoolean("is_public"));
				}
				else{ // without filter details only admins are permitted
					isAuthorized = ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", userID);
				}
				break;

			case DELETE_FILTER:
			case UPDATE_FILTER:
				// && binds tighter than ||, so this is owner OR (public AND admin): an admin
				// cannot edit another user's private filter. With null filterDetails, isOwnFilter
				// returns false and getBoolean then throws, so the result is false.
				isAuthorized = isOwnFilter(userID, filterDetails) ||
						filterDetails.getBoolean( "is_public" ) && ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", userID);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAuthorized;
	}

	private boolean isOwnFilter(Long userId, JSONObject filterDetails){
		boolean isOwn = false;
		try{
			// optLong yields 0 when "id" is absent, so a present "created_by" without an id never
			// matches a real user; an absent object gives null, which equals never matches.
			Long createdBy = (filterDetails.optJSONObject("created_by") != null) ? filterDetails.optJSONObject("created_by").optLong( "id" ) : null;
			Long updatedBy = (filterDetails.optJSONObject("updated_by") != null) ? filterDetails.optJSONObject("updated_by").optLong( "id" ) : null;
			// A null userId throws here and is caught, returning false.
			isOwn = userId.equals(updatedBy) || userId.equals(createdBy);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return isOwn;
	}
}
