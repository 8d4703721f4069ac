/*
 * Acts only after a category update. When "deleted" is among the changed values and its new value
 * is false, it calls activateSubAndItem with the entity id of the current API request. Nothing is
 * done before the database event.
 */
package com.calvodex.sdpod.v3api.listener;

import com.adventnet.servicedesk.admin.util.HdAdminUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;

public class CategoryListener implements EntityListener{

	public void beforeDBEvent(EntityEvent event) throws Exception {
	}

	public void afterDBEvent(EntityEvent event) throws Exception {
		EntityBeanObject newBean = event.new_beanobj;
		if(event.getType().equals(EventType.UPDATE)){
			Long categoryId= APIContext.getAPIRequest().entityId;
			if(event.differingValues.containsKey("deleted")){
				// A null "deleted" value would throw on unboxing here.
				Boolean isDeleted = (Boolean) newBean.get("deleted");
				if(!isDeleted) {
					HdAdminUtil.getInstance().activateSubAndItem(categoryId);
				}
				
			}
		}

	}

	public boolean isNotificationNeededForDeleteFailure() {
		return false;
	}

}
