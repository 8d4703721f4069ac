/*
 * Models one training record: first and last record, record count, status, accuracy, operation and
 * end time, plus nested references to a job and a zia_module section. Most numeric reads pass
 * through getValue and then getLongValue, so an absent or JSON-null key reads as null; getEndTime
 * uses optLong instead. Nested references are written as small JSONObjects keyed by id, and getJob
 * accepts both that shape and a plain number.
 */
package com.calvodex.sdpod.v3api.bean;

import com.calvodex.sdpod.v3api.utils.EntityBeanUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class TrainingDetail extends EntityBeanObject {
	private static final Logger LOGGER = Logger.getLogger(TrainingDetail.class.getName());

	/**
	 * Example: {"job":{"id":7}} and {"job":7} both give 7, and {"job":{"id":null}} gives null.
	 */
	public Long getJob() {
		Object job = getValue("job");
		if (job instanceof JSONObject) {
			JSONObject jobObj = (JSONObject) job;
			return jobObj.isNull("id") ? null : Long.valueOf(jobObj.getLong("id"));
		}
		return getLongValue("job");
	}

	public void setJob(Long id) {
		JSONObject obj = new JSONObject();
		obj.put("id", id);
		put("job", obj);
	}

	public void setModuleId(Long id) {
		setSectionValue("zia_module", "id", id);
	}

	public Long getFirstRecord() {
		return getLongValue("first_record");
	}

	public void setFirstRecord(Long firstRecord) {
		put("first_record", firstRecord);
	}

	public Long getLastRecord() {
		return getLongValue("last_record");
	}

	public void setLastRecord(Long lastRecord) {
		put("last_record", lastRecord);
	}

	public Long getRecordCount() {
		return getLongValue("record_count");
	}

	public void setRecordCount(Long recordCount) {
		put("record_count", recordCount);
	}

	public String getStatus() {
		return optString("status");
	}

	public void setStatus(String status) {
		put("status", status);
	}

	public Integer getAccuracy() {
		return getIntValue("accuracy");
	}

	public void setAccuracy(Integer accuracy) {
		put("accuracy", accuracy);
	}

	public void setEndTime(Long endTime) {
		put("end_time", endTime);
	}

	/**
	 * optLong returns 0 for a missing end time, not null.
	 */
	public Long getEndTime() {
		return optLong("end_time");
	}

	public String getOperation() {
		return optString("operation");
	}

	public void setOperation(String operation) {
		put("operation", operation);
	}

	/**
	 * Truncates via intValue, so 4294967297 becomes 1.
	 */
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

	private void setReferEntityID(String entity, Long id) {
		if (id == null) {
			put(entity, NULL);
		}

		else {
			try {
				put(entity, EntityBeanUtil.getTempObject(entity, id));
			}

			catch (Exception ex) {
				LOGGER.log(Level.SEVERE, ex.getMessage());
			}
		}
	}

	/**
	 * optLong returns 0 when the attribute is missing, and an id of 0 is reported as null.
	 */
	public Long getReferEntityID(String entity, String attributeName) throws Exception {
		EntityBeanObject beanObject = getEntityBeanObject(entity);
		if (beanObject == null) {
			return null;
		}

		Long returnLong = beanObject.optLong(attributeName);

		if (returnLong != null && new Long(0).equals(returnLong)) {
			returnLong = null;
		}

		return returnLong;
	}

	/**
	 * Creates the section only when there is a value to store. So setModuleId(null) on a bean
	 * without zia_module writes nothing, while setModuleId(5) yields {"zia_module":{"id":5}}. A
	 * null or blank value inside an existing section is stored as NULL, and a section value that
	 * is not a JSONObject makes the cast throw ClassCastException.
	 */
	private void setSectionValue(String sectionName, String attributeName, Object value) {
		JSONObject sectionObj = (JSONObject) getValue(sectionName);
		if (sectionObj == null) {
			if (value == null) {
				return;
			}

			sectionObj = new JSONObject();
		}

		if (value == null || "".equals(value.toString().trim())) {
			sectionObj.put(attributeName, NULL);
		}

		else {
			sectionObj.put(attributeName, value);
		}

		put(sectionName, sectionObj);
	}
}
