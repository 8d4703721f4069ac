/*
 * Describes a training job: name, module reference, duration and its type, a date range, a row
 * count, and two id bounds held in plain fields. Attributes live in the inherited key-value map.
 * They are read through getValue, which turns an absent key or JSON null into null, and written
 * with put. The module is stored as a nested {"id":...} object.
 */
package com.calvodex.sdpod.v3api.bean;

import com.calvodex.sdpod.v3api.utils.EntityBeanUtil;

import org.json.JSONObject;

public class TrainingJob extends EntityBeanObject {

	

	@Override
	public Long getId() {
		return getLongValue("id");
	}

	public void setId(Long id) {
		put("id", id);
	}

	public String getName() {
		// The cast throws ClassCastException if the stored name is not a String.
		return (String) getValue("name");
	}

	public void setName(String name) {
		put("name", name);
	}

	public Long getModule() {
		return getModuleValue("module");
	}

	public void setModule(Long moduleId) {
		JSONObject obj = new JSONObject();
		obj.put("id", moduleId);
		put("module", obj);
		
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
				ex.printStackTrace();
			}
		}
	}

	public Integer getDuration() {
		return getIntValue("duration");
	}

	public void setDuration(Integer duration) {
		put("duration", duration);
	}

	public String getDurationType() {
		return optString("duration_type");
	}

	public void setDurationType(String durationType) {
		put("duration_type", durationType);
	}

	public Long getFromDate() {
		return getDateTimeValue("from_date");
	}

	public void setFromDate(Long value) {
		setDateTimeValue("from_date", value);
	}

	public Long getToDate() {
		return getDateTimeValue("to_date");
	}

	public void setToDate(Long value) {
		setDateTimeValue("to_date", value);
	}

	public Integer getRows() {
		return getIntValue("rows");
	}

	/**
	 * Accepts a Long, but getRows narrows it to an Integer, so values past the int range wrap.
	 */
	public void setRows(Long rows) {
		put("rows", rows);
	}

	private Integer getIntValue(String attributeName) {
		Integer intValue = null;
		Long longValue = getLongValue(attributeName);
		if (longValue != null) {
			intValue = Integer.valueOf(longValue.intValue());
		}
		return intValue;
	}

	private Long getLongValue(String attributeName) {
		Object value = getValue(attributeName);
		if (value == null) {
			return null;
		}

		return new Long(value.toString());
	}

	private Object getValue(String attributeName) {
		if (has(attributeName)) {
			if (!get(attributeName).equals(JSONObject.NULL)) {
				return opt(attributeName);
			}
		}
		return null;
	}

	/**
	 * optJSONObject gives null when the key is missing or holds a non-object such as a plain
	 * number, so only the nested form written by setModule is read. A nested object without an id
	 * yields 0.
	 */
	private Long getModuleValue(String attributeName) {
		JSONObject moduleObj = optJSONObject(attributeName);
		if (moduleObj == JSONObject.NULL || moduleObj == null) {
			return null;
		}
		return moduleObj.optLong("id");
	}

	/**
	 * A non-null value is wrapped as {"value": value}, so 1000 becomes {fieldName:{"value":1000}}
	 * inside the section.
	 */
	private void setSectionDateTimeValue(String sectionName, String fieldName, Long value) {
		JSONObject sectionObj = (JSONObject) getValue(sectionName);
		if (sectionObj == null) {
			if (value == null) {
				return;
			}

			sectionObj = new JSONObject();
		}

		if (value == null) {
			sectionObj.put(fieldName, NULL);
		} else {
			JSONObject dateTimeObj = new JSONObject();
			dateTimeObj.put("value", value);

			sectionObj.put(fieldName, dateTimeObj);
			put(sectionName, sectionObj);
		}
	}

	/**
	 * Reads back section.field.value. A missing section, a missing field or a field that is not an
	 * object gives null, and an object without a value gives 0.
	 */
	private Long getSectionDateTimeValue(String sectionName, String fieldName) {
		JSONObject sectionObj = (JSONObject) getValue(sectionName);
		if (sectionObj == null) {
			return null;
		}

		JSONObject dateTimeObj = sectionObj.optJSONObject(fieldName);
		if (dateTimeObj == NULL) {
			return null;
		}

		if (dateTimeObj == null) {
			return null;
		}

		return dateTimeObj.optLong("value");
	}
	
	/**
	 * Held as a Java field rather than a map attribute, so fromId and toId are not part of the
	 * data written with put.
	 */
	Long fromId = null;
	
	public void setFromId(Long fromId) {
		this.fromId = fromId;
	}
	
	public Long getFromId() {
		return this.fromId;
	}
	
	Long toId = null;
	
	public void setToId(Long toId) {
		this.toId = toId;
	}
	
	public Long getToId() {
		return this.toId;
	}
}
