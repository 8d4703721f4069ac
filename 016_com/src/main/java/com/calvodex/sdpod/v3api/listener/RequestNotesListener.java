/*
 * Hooks the request notes entity into the save flow. Before an add, notes written by
 * non-technicians are forced visible to the requester, and mentions are parsed into the event's
 * notes transient object. Before an update, the created time and creator are reset to now and to
 * the calling user. After the save, adds and updates run the post-processing in
 * RequestNotesAPIUtil, optionally notify the technician and clear note state entries. Deletes
 * first reload the parent request through an internal GET. Mention data stored in beforeDBEvent is
 * read back in afterDBEvent through the same event.
 */
package com.calvodex.sdpod.v3api.listener;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.NotesBean;
import com.calvodex.sdpod.v3api.bean.WorkOrder;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.utils.NotesAPIUtil;
import com.calvodex.sdpod.v3api.utils.workorder.RequestNotesAPIUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RequestNotesListener implements EntityListener{
	
	public void beforeDBEvent(EntityEvent event) throws Exception {

		EventType eventType = event.getType();
		if(eventType.equals(EventType.ADD)){
			EntityBeanObject inputObject = event.new_beanobj;
			// Anyone who is not a technician is treated as a requester, so their note is always
			// marked visible to requesters.
			Boolean isRequester = !ServiceDeskUtil.getInstance().isTechnician();
			if(isRequester){
				inputObject.put("show_to_requester", true);
			}
			// The mentioned users and their mail addresses, kept for this call until the note is stored.
			RequestNotesAPIUtil.getInstance().parseAndSetMentionsInTransientObject((NotesBean) inputObject, NotesAPIUtil.getNotesTransientObjFromEntityEvent(event), new HashMap<String, List<String>>(), "request");
		}
		if(eventType.equals(EventType.UPDATE)){
			// On update the note is stamped as newly created by the editing user, overwriting the
			// original time and author.
			event.new_beanobj.setDateTimeValue("created_time", System.currentTimeMillis());
	        EntityBeanObject userObj = EntityBeanObject.getNewBeanObject(Entity.getByName("user"));
	        userObj.setId(event.request.userId);
	        event.new_beanobj.put("created_by", userObj);
		}
	}

	public void afterDBEvent(EntityEvent event) throws Exception{
		EventType eventType = event.getType();
		Long requestID = event.request.navigationInfo.getParentId();
		EntityBeanObject inputObject = event.new_beanobj;
		// A delete has no new bean, so the old read-only bean supplies the parent request.
		if(eventType.equals(EventType.DELETE)){
			inputObject = event.old_ro_beanobj;
		}
		WorkOrder requestObj = (WorkOrder) inputObject.getParentObject("request");
		
		if(eventType.equals(EventType.ADD) || eventType.equals(EventType.UPDATE)){
			Boolean isTechnician = ServiceDeskUtil.getInstance().isTechnician();
			if(eventType.equals(EventType.ADD)){
				RequestNotesAPIUtil.getInstance().postInvokeNotesAddition(requestObj, inputObject, isTechnician);
				RequestNotesAPIUtil.getInstance().sendMentionNotifications((NotesBean) inputObject, NotesAPIUtil.getNotesTransientObjFromEntityEvent(event), "request", requestObj.getId());
			}
			if(eventType.equals(EventType.UPDATE)){
				RequestNotesAPIUtil.getInstance().postInvokeNotesUpdate(requestObj, inputObject, event.old_ro_beanobj);
			}
			// optBoolean gives false when the flag is missing, so the technician is notified only
			// when it is explicitly true.
			Boolean notifyTech= inputObject.optBoolean("notify_technician");
			if(notifyTech) {
				RequestNotesAPIUtil.getInstance().notifyTechnicianForNotes(requestObj,inputObject.getId());
			}
			RequestNotesAPIUtil.getInstance().removeNoteStateEntries(inputObject);
		}
		if(eventType.equals(EventType.DELETE)){
			// For deletes, the parent request taken from the old bean is replaced by a fresh GET
			// using the navigation parent id, so delete processing works from the request as
			// currently stored.
			APIRequest apiRequest= SDPAPIUtil.invokeAPICall("request", requestID, EntityOperation.GET, null, null, true, null);
			JSONObject resultJSON =apiRequest.er.getResultJSON(EntityOperation.GET).optJSONObject("request");
			requestObj = (WorkOrder) EntityBeanObject.getNewBeanObject(Entity.getByName("request"),resultJSON);
			RequestNotesAPIUtil.getInstance().postInvokeNotesDelete(requestObj,event.old_ro_beanobj);
		}

	}

	public boolean isNotificationNeededForDeleteFailure() {
		return false;
	}
}
