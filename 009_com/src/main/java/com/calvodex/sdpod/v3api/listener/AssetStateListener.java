/*
 * Adjusts asset state requests before they reach the database. On add it copies the name into
 * state_description and defaults is_scan_enabled to false. On delete it refuses to remove the
 * default states. On update it clears mandate_ownership when requires_ownership is false.
 */
package com.calvodex.sdpod.v3api.listener;

import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;

import org.json.JSONObject;

/**
 * This class is used to handle the Asset States operations.
 *
 */
public class AssetStateListener implements EntityListener {

	@Override
	public void beforeDBEvent(EntityEvent event) throws Exception {
		EventType eventType = event.getType();
		if (eventType.equals(EventType.ADD)) {
			JSONObject inputJson = event.request.inputData.getCurrentBeanObject();
			// opt yields null when name is absent, and org.json's put with a null value removes
			// state_description instead of storing it.
			Object displayState = inputJson.opt("name");
			inputJson.put("state_description", displayState);
			if(!(inputJson.has("is_scan_enabled"))) {
				inputJson.put("is_scan_enabled", false);
			}
		} else if (eventType.equals(EventType.DELETE)) {
			JSONObject currentObject = event.old_ro_beanobj;
			// The old bean's id is expected as a String; it is parsed to a long so the state's
			// description can be looked up by id.
			long stateId = new Long((String) currentObject.get("id"));
			String state = AssetApiUtil.getAssetStateDesc(stateId);
			// The match is on the stored description, exact and case-sensitive; throwing here
			// aborts the delete with error 4001 before any row is touched.
			if (state.equals("In Store") || state.equals("In Use") || state.equals("Expired") || state.equals("In Repair") || state.equals("Disposed")) {
				throw new SDPAPIException("Default asset states can not be deleted", 4001, "ID");
			}
		}else if (eventType.equals(EventType.UPDATE)) {	
			JSONObject inputJson = event.request.inputData.getCurrentBeanObject();
			Object requiresOwnership = inputJson.opt("requires_ownership");
			// A missing requires_ownership leaves mandate_ownership alone; a present value must be
			// a Boolean for the cast.
			if (requiresOwnership != null && !(Boolean) requiresOwnership) {
				inputJson.put("mandate_ownership", false);
			}
		}
	}

	@Override
	public void afterDBEvent(EntityEvent event) throws Exception {
	}

	@Override
    public boolean isNotificationNeededForDeleteFailure(){
        return false;
    }
}
