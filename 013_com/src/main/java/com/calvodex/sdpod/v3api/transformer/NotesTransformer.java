/*
 * Post-processes a note bean after the default entity transformation. It makes sure the
 * attachments are never null, and it passes any non-empty description through the user-mention
 * parser of the note's parent module.
 */
package com.calvodex.sdpod.v3api.transformer;

import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.NotesBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.utils.NotesAPIUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;

public class NotesTransformer extends DefaultEntityTransformer{
	
    private static Logger logger = Logger.getLogger(NotesTransformer.class.getName());
	
	public NotesTransformer(Entity entity) {
		super(entity);
	}
		
	@Override
	public void transformEntityJSON(EntityBeanObject entityJSON, ListInfo listInfo, Map additionalInfo, NavigationInfo navInfo) throws Exception {
		// The superclass runs first, so the default field handling is done before the
		// note-specific changes below.
		super.transformEntityJSON(entityJSON,listInfo,additionalInfo,navInfo);
		NotesBean noteBean = (NotesBean)entityJSON;
		if(noteBean.getAttachments() == null) {
			// A missing attachments value becomes an empty JSON array, so the output always holds
			// an array here.
			noteBean.setAttachments(new JSONArray());
		}
		
		Object value = noteBean.getDescription();
		// Null and empty descriptions skip mention parsing and are left as they are.
		if(value != null && !"".equals(value)) { //No I18N
			String module = getParentModuleForNoteEntity(entity.getName());
			value = NotesAPIUtil.getInstance(module).parseAndValidateUserMentions((String) value);
			// If the parser returns null, the description is cleared to null.
			noteBean.setDescription(value != null ? value.toString() : null);
		}
	}

	/**
	 * Looks up the parent module for a note entity name, for example "release_note" gives
	 * "release"; any other name gives null.
	 */
	private String getParentModuleForNoteEntity(String entityName) throws Exception {
		HashMap<String,String> map = new HashMap<>();
		map.put("request_note", "request");
		map.put("release_note", "release");
		return map.get(entityName);
	}
}
