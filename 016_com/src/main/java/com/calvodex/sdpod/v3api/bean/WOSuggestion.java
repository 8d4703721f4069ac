/*
 * Represents a suggestion for a work order as id, workorder, category, technician and template
 * attributes. Category and technician are written as nested {"id":...} objects, while the others
 * are plain numbers. Every getter goes through getLongValue, which unwraps a nested object to its
 * id, so both shapes read back as a Long.
 */
package com.calvodex.sdpod.v3api.bean;

import com.calvodex.sdpod.v3api.utils.EntityBeanUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class WOSuggestion extends EntityBeanObject{
	private static final Logger LOGGER = Logger.getLogger(WOSuggestion.class.getName());
	
	@Override
	public Long getId() {
		return getLongValue("id");
	}

	public void setId(Long id) {
		put("id", id);
	}
	
	public Long getWorkorder() {
		return getLongValue("workorder");
	}

	public void setWorkorder(Long workorderId) {
		put("workorder", workorderId);
	}
	
	public Long getCategory() {
		return getLongValue("category");
	}

	public void setCategory(Long categoryId) {
		
		JSONObject obj = new JSONObject();
		obj.put("id", categoryId);
		put("category", obj);
		
	}
	
	public Long getTechnician() {
		return getLongValue("technician");
	}

	public void setTechnician(Long technicianId) {
		JSONObject obj = new JSONObject();
		obj.put("id",technicianId);
		put("technician",obj);
	}
	
	public Long getTemplate() {
		return getLongValue("template");
	}
	
	public void setTemplate(Long templateId) {
		put("template", templateId);
	}
	
	/**
	 * Example: {"category":{"id":12}} and {"category":12} both give 12, while a nested object
	 * without an id, an absent key or JSON null gives null.
	 */
	private Long getLongValue(String attributeName) {
		Object value = getValue(attributeName);
		if(value instanceof JSONObject) {
			value = ((JSONObject) value).opt("id");
		}
		if(value == null) {
			return null;
		}
		
		// Non-integer text such as "1.5" throws NumberFormatException.
		return new Long(value.toString());
	}
	
	private Object getValue(String attributeName){
		if (has(attributeName)) {
			if(!get(attributeName).equals(JSONObject.NULL)) {
				return opt(attributeName);
			}
		}
		
		return null;
	}
	
	private void setReferEntityID(String entity, Long id) {
		if( id == null) {
			put(entity, NULL);
		}
		
		else {
			try{
				put(entity, EntityBeanUtil.getTempObject(entity, id));
			}
			
			catch (Exception ex) {
				LOGGER.log(Level.SEVERE, ex.getMessage());
			}
		}
	}
	
	/**
	 * optLong yields 0 for a missing id, and 0 is mapped to null so that callers see no reference.
	 */
	public Long getReferEntityID(String entity) throws Exception {
		EntityBeanObject beanObject = getEntityBeanObject(entity);
		if(beanObject == null) {
			return null;
		}
		
		Long returnLong = beanObject.optLong("id");
		
		if(returnLong != null && new Long(0).equals(returnLong)) {
			returnLong = null;
		}
		
		return returnLong;
	}
}
