/*
 * Records CI history for network-info entries and keeps the parent resource's list of IP addresses
 * in step with them. On delete or add it resolves both the CI id and the resource id from the
 * parent, then passes the entry's JSON to AssetApiUtil.populateCiHistory with a "Delete" or
 * "Insert" action. For requests that are not sub-requests, it then rewrites the comma-separated
 * IPADDRESSES column of the Resources row whose RESOURCEID equals the parent id, on add, update or
 * delete. A bulk delete gathers its history in the request's "historyDO" transient value and saves
 * it once.
 */
package com.calvodex.sdpod.v3api.listener;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Logger;

import org.json.JSONObject;

public class NWEntityListener implements EntityListener {

	private static Logger logger = Logger.getLogger(NWEntityListener.class.getName());
	
	@Override
	public void beforeDBEvent(EntityEvent event) throws Exception {
	}

	@Override
	public void afterDBEvent(EntityEvent event) throws Exception  {
		// The delete branch reads the removed entry from old_ro_beanobj, because the row is
		// already gone once this runs after the DB event.
		if(event.request.operation != null && event.request.operation == EntityOperation.DELETE) { // Delete
			Long resId = null;
			Long ciId = null;
			NavigationInfo nav = event.request.navigationInfo;
			// A parent in the "cmdb" group gives a CI id, so the resource id is looked up from it;
			// any other parent gives a resource id, and the CI id is looked up instead.
			if (nav != null && "cmdb".equals(nav.getParentEntity().getGroup())) {
				ciId = nav.getParentId();
			   	resId = CMDBUtil.getInstance().getResourceID(ciId);
			} else {
				resId = nav.getParentId();
				ciId = CMDBUtil.getInstance().getCIIDForResourceId(resId);
			}
  			InputData inp = event.request.inputData;  			
  	    	Long[] entityIds = inp.getEntityIDs();
  			JSONObject dObj = event.old_ro_beanobj; 
			Long operationTime = new Long(System.currentTimeMillis());
			// Within one bulk request this carries the growing history DataObject from one entity
			// to the next; it is absent on the first entity.
			DataObject existingHistoryDO = (DataObject) event.request.getTransientValue("historyDO");
			existingHistoryDO = AssetApiUtil.populateCiHistory(ciId, operationTime, dObj, "NetworkInfo",  existingHistoryDO, "Delete");
			if (!event.request.isBulkOperation()) {
		    		ResourcesUtil.getInstance().add(existingHistoryDO);
		    	} else {
		    		// With entityIds [5, 8, 9], entities 5 and 8 only store the history back in
		    		// the request, and entity 9, the last id, saves all three records in one add.
		    		if (inp.getCurrentEntityID() != null && inp.getCurrentEntityID().equals(entityIds[entityIds.length - 1])) {
		    			ResourcesUtil.getInstance().add(existingHistoryDO);
		    		} else {
		    			event.request.setTransientValue("historyDO", existingHistoryDO);
		    		}
		    	}
		    

		}else		
		if (event.request.operation == EntityOperation.ADD) {
			Long resId = null;
			Long ciId = null;
			NavigationInfo nav = event.request.navigationInfo;
			if (nav != null && "cmdb".equals(nav.getParentEntity().getGroup())) {
				ciId = nav.getParentId();
			   	resId = CMDBUtil.getInstance().getResourceID(ciId);
			} else {
				resId = nav.getParentId();
				ciId = CMDBUtil.getInstance().getCIIDForResourceId(resId);
			}
			InputData inp = event.request.inputData;
			Long[] entityIds = inp.getEntityIDs();
			JSONObject dObj = event.new_beanobj;
			String api_type = event.request.entity.toString();

			Long operationTime = new Long(System.currentTimeMillis());
			// An add starts from a new DataObject and saves it at once, so nothing builds up
			// across a bulk add.
			DataObject existingHistoryDO = ResourcesUtil.getInstance().constructDataObject();
			existingHistoryDO = AssetApiUtil.populateCiHistory(ciId, operationTime, dObj, "NetworkInfo",  existingHistoryDO, "Insert");
			ResourcesUtil.getInstance().add(existingHistoryDO);
		}

		// Sub-requests skip the IP sync, so only the top-level request changes the Resources row.
		if(!event.request.isSubRequest()){
			Long parentId = event.request.navigationInfo.getParentId();
			DataObject dob = DataAccessUtil.getInstance().get("Resources",new Criteria(Column.getColumn("Resources", "RESOURCEID"), parentId, QueryConstants.EQUAL) );
			Row resourceRow = dob.getFirstRow("Resources");
			String ip_address = (String) resourceRow.get("IPADDRESSES");
			if(event.request.operation.equals(EntityOperation.ADD)){
				if(ip_address == null || ip_address.isEmpty()){
					resourceRow.set("IPADDRESSES", event.new_beanobj.optString("ip_address"));
				}else{
					ArrayList<String> ips = new ArrayList<>(Arrays.asList(ip_address.split(",")));
					String added_ip = event.new_beanobj.optString("ip_address");
					if(!added_ip.isEmpty()){
						ips.add(added_ip);
					}
					ips.toString();
					resourceRow.set("IPADDRESSES", String.join(",", ips));
				}
				dob.updateRow(resourceRow);
				ResourcesUtil.getInstance().update(dob);
			}else if(event.request.operation.equals(EntityOperation.UPDATE)){
				ArrayList<String> ips = ip_address == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(ip_address.split(",")));
				String old_ip = event.old_ro_beanobj.optString("ip_address");
				String new_ip = event.new_beanobj.optString("ip_address");
				// List.remove drops only the first equal item and does nothing if the old IP is
				// not there, yet the new IP is still appended, so "a,b" with b changed to c
				// becomes "a,c".
				ips.remove(old_ip);
				ips.add(new_ip);
				ips.toString();
				resourceRow.set("IPADDRESSES", String.join(",", ips));
				dob.updateRow(resourceRow);
				ResourcesUtil.getInstance().update(dob);
			}else if(event.request.operation.equals(EntityOperation.DELETE)){
				ArrayList<String> ips = ip_address == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(ip_address.split(",")));
				String ip = event.old_ro_beanobj.optString("ip_address");
				// Only the first copy of the deleted IP is removed, so a duplicate value stays in
				// the column.
				ips.remove(ip);
				ips.toString();
				resourceRow.set("IPADDRESSES", String.join(",", ips));
				dob.updateRow(resourceRow);
				ResourcesUtil.getInstance().update(dob);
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
