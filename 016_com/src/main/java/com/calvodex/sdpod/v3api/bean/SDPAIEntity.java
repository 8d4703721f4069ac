/*
 * Carries the inputs and results of a prediction as named attributes: text fields such as subject,
 * content and predicted value, numeric ids such as entity and work order, and nested objects such
 * as a WorkOrder and a JSONObject notification. String getters use optString, while the numeric
 * getters go through getLongValue and getValue, which map a missing key or JSON null to a Java
 * null.
 */
package com.calvodex.sdpod.v3api.bean;

import org.json.JSONObject;

public class SDPAIEntity extends DynamicEntityBean {

	public void setPredictedValue(String predictedValue) {
		put("predicted_value", predictedValue);
	}
	
	public String getPredictedValue() {
		return optString("predicted_value");
	}
	
	public void setContent(String content) {
		put("content", content);
	}
	
	public String getContent() {
		return optString("content");
	}
	
	public void setSubject(String subject) {
		put("subject", subject);
	}
	
	public String getSubject() {
		return optString("subject");
	}
	
	public String getApprovalPrediction() {
		return optString("approvalprediction");
	}
	
	public void setApprovalPrediction(String approvalprediction) {
		put("approvalprediction", approvalprediction);
	}
	
	/**
	 * The cast throws ClassCastException if the value stored under wobean is not a WorkOrder.
	 */
	public WorkOrder getWOBean() {
		return (WorkOrder) get("wobean");
	}

	public void setWOBean(WorkOrder wobean) {
		put("wobean", wobean);
	}
	
	public JSONObject getApprovalNotification() {
		return (JSONObject) get("approvalnotification");
	}

	public void setApprovalNotification(JSONObject approvalnotification) {
		put("approvalnotification", approvalnotification);
	}
	
	
	public String getModule() {
		return optString("module");
	}
	
	public void setModule(String module) {
		put("module", module);
	}
	
	public void setEntityId(Long id) {
		put("entityid", id);
	}

	public Long getEntityId() {
		return getLongValue("entityid");
	}
	
	public void setWorkOrder(Long workOrder) {
		put("workorder", workOrder);
	}

	public Long getWorkOrder() {
		return getLongValue("workorder");
	}
	
	public void setActionName(String actionName) {
		put("actionname", actionName);
	}
	
	public String getActionName() {
		return optString("actionname");
	}
	
	public void setStartIndex(Integer startindex) {
		put("startindex", startindex);
	}
	
	public Integer getStartIndex() {
		return getIntegerValue("startindex");
	}
	
	/**
	 * Reads the value's text as a decimal long, so non-integer text such as "3.0" throws
	 * NumberFormatException.
	 */
	private Long getLongValue(String attributeName) {
		Object value = getValue(attributeName);
		if (value == null) {
			return null;
		} 
		
		return new Long(value.toString());
	}
	
	/**
	 * Narrows through intValue, so values outside the int range wrap: 4294967297 becomes 1.
	 */
	private Integer getIntegerValue(String attibuteName) {
		Long longValue = getLongValue(attibuteName);
		if (longValue != null) {
			return Integer.valueOf(longValue.intValue());
		} 
		return null;
	}

	/**
	 * has is checked first so that get is only called for a key that is present; an absent key and
	 * JSON null both yield null.
	 */
	private Object getValue(String attributeName) {
		if (has(attributeName)) {
			if(!get(attributeName).equals(JSONObject.NULL)) {
				return opt(attributeName);
			}
		}
		
		return null;
	}
}
