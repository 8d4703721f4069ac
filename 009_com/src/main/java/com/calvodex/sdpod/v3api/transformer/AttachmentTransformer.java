/*
 * Adds derived attachment fields after the base transformer runs. It builds a size object from
 * attachmentsize and nulls attached_on when its timestamp is not positive. For entity-associated
 * attachments reached through navigation, it adds a download URL, plus the attachment key for
 * user-type parents.
 */
package com.calvodex.sdpod.v3api.transformer;

import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.EntityTransformer;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.Map;

import org.json.JSONObject;

public class AttachmentTransformer extends EntityTransformer{
	
	public AttachmentTransformer(Entity entity) {
		super(entity);
	}

	@Override
	public void transformEntityJSON(EntityBeanObject entityJSON, ListInfo listInfo, Map additionalInfo, NavigationInfo navInfo) throws Exception {
		super.transformEntityJSON(entityJSON, listInfo, additionalInfo, navInfo);
		Long size = entityJSON.getLong("attachmentsize");
		JSONObject sizeJSON = AttachmentUtil.getInstance().getAttachmentSizeJSON(size);
		entityJSON.put("size", sizeJSON);
		// is_entity_associated must hold a Boolean, since it is unboxed in the navInfo check
		// below.
		Boolean is_entity_associated = (Boolean)entityJSON.get("is_entity_associated");
		
		if(! entityJSON.isNull("attached_on")) {
			// attached_on.value is a string timestamp. A value of 0 or less, such as "0", is
			// replaced by JSON null.
			if (Long.parseLong(entityJSON.getJSONObject("attached_on").getString("value")) <= 0){
				entityJSON.put("attached_on", JSONObject.NULL);
			}
		}
		
		if(navInfo != null && is_entity_associated){
			// constructPath builds the path from the navigation chain, this entity, the record id
			// and the download action, and /api/v3 is put in front of it to form content_url.
			String path = SDPAPIUtil.constructPath(navInfo, entity, entityJSON.getId(), "download", "", true);
			String download_url = "/api/v3"+path;
			entityJSON.put("content_url", download_url);
			String parentEntity = navInfo.getParentEntity().getName();
			// Only orguser, user and technician parents get attachment_key, which is copied from
			// key, so key must then exist.
			if("orguser".equals(parentEntity) || "user".equals(parentEntity) || "technician".equals(parentEntity)){
				entityJSON.put("attachment_key", entityJSON.getString("key"));
			}
		}
	}
	
}
