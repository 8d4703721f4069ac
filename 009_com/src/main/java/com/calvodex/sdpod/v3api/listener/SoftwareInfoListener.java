/*
 * Writes a "Delete" CI history record whenever software-info entries are removed. The parent id is
 * always taken as a resource id, and the CI id is looked up from it. A bulk delete carries its
 * growing history DataObject between entities in the request's "historyDO" transient value and
 * saves it with a single add, on the entity whose id is last in the input list.
 */
package com.calvodex.sdpod.v3api.listener;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;

import java.util.logging.Logger;

import org.json.JSONObject;

public class SoftwareInfoListener implements EntityListener {

	private static Logger logger = Logger.getLogger(SoftwareInfoListener.class.getName());
	
	@Override
	public void beforeDBEvent(EntityEvent event) throws Exception {
	}

	@Override
	public void afterDBEvent(EntityEvent event) throws Exception {
		if(event.request.operation != null && event.request.operation == EntityOperation.DELETE) { // Delete
  			long resId =  event.request.navigationInfo.getParentId();
  			InputData inp = event.request.inputData;
  			Long[] entityIds = inp.getEntityIDs();
  	// Data for the deleted entry comes from old_ro_beanobj, because the entry no longer exists
  	// after the DB event.
  	JSONObject dObj = event.old_ro_beanobj; 
			Long ciId = CMDBUtil.getInstance().getCIIDForResourceId(resId);
			Long operationTime = new Long(System.currentTimeMillis());
			DataObject existingHistoryDO = (DataObject) event.request.getTransientValue("historyDO");
			existingHistoryDO = AssetApiUtil.populateCiHistory(ciId, operationTime, dObj, "SoftwareInfo",  existingHistoryDO, "Delete");
			if (!event.request.isBulkOperation()) {
		    		ResourcesUtil.getInstance().add(existingHistoryDO);
		    	} else {
		    		// Only the last of the input ids triggers the save; each earlier entity stores
		    		// the accumulated history back into the request.
		    		if (inp.getCurrentEntityID() != null && inp.getCurrentEntityID().equals(entityIds[entityIds.length - 1])) {
		    			ResourcesUtil.getInstance().add(existingHistoryDO);
		    		} else {
		    			event.request.setTransientValue("historyDO", existingHistoryDO);
		    		}
		    	}
		}
    }
	
	/**
	 * Returning false means no notification is asked for when a delete fails.
	 */
	public boolean isNotificationNeededForDeleteFailure() {
    	return false;  	
    }

}
