/*
 * Normalizes status beans before they are stored. On add, or on an update that changes the name,
 * the internal name is set to the display name. On add or update, stop-clock is kept only for
 * pending statuses or those whose internal name is "Resolved" in any case. Before a delete,
 * HdAdminUtil updates the default status for the removed one, using the request's entity id.
 */
package com.calvodex.sdpod.v3api.listener;

import com.adventnet.servicedesk.admin.util.HdAdminUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.StatusBean;

import java.util.Map;

public class StatusListener implements EntityListener{


	public void beforeDBEvent(EntityEvent event) throws Exception {
		StatusBean newBean = (StatusBean) event.new_beanobj;
		 // On add there are no earlier values to compare, so the differing values are ignored.
		 Map<String, FieldDiff> differingValues = (EventType.ADD).equals(event.getType()) ? null : event.differingValues;
		 
		 if ((EventType.ADD).equals(event.getType()) || (differingValues != null && differingValues.containsKey("name")))
         {
			String name= newBean.getStatusName();
			
        	newBean.setStatusInternalName(name);
         }
		 
		 if( EventType.ADD.equals(event.getType())  || EventType.UPDATE.equals(event.getType())  ) {
			 // For example, a non-pending status named "Closed" with stop-clock on is saved with
			 // stop-clock off, while a non-pending "resolved" keeps it.
			 if(!newBean.getIsPending() && newBean.getStatusStopClock() && !"Resolved".equalsIgnoreCase(newBean.getStatusInternalName())) {
				 newBean.setStatusStopClock(Boolean.FALSE);
			 }
		 }
		 
		 if(EventType.DELETE.equals(event.getType())) {
			HdAdminUtil.getInstance().updateDefaultStatusForDeletedStatus(APIContext.getAPIRequest().entityId);
	
		 }
		 
	}

	public void afterDBEvent(EntityEvent event) throws Exception {
		
	}

	public boolean isNotificationNeededForDeleteFailure() {
		return false;
	}
}
