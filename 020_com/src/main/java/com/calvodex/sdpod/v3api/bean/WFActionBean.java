/*
 * Reads and writes the attributes of one workflow action stored as JSON keys on this bean.
 * Top-level getters treat a missing key and JSONObject.NULL alike as null. Action sections, such
 * as negate, script, custom function or webhook, are nested objects; section getters pull one
 * attribute from them. Setters store values directly, with no checks.
 */
package com.calvodex.sdpod.v3api.bean;

import com.calvodex.sdpod.v3api.workflow.WorkFlowConstants;
import com.calvodex.sdpod.v3api.workflow.config.WorkFlowConfig;
import com.calvodex.sdpod.v3api.workflow.util.WorkFlowRuleUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class WFActionBean extends DynamicEntityBean implements WorkFlowConstants {

    /**
     * The has() check comes first because get() throws on a missing key; a key holding
     * JSONObject.NULL also yields null.
     */
    private Object getValue(String attributeName) {
        if (this.has(attributeName) && !this.get(attributeName).equals(JSONObject.NULL)) {
            return this.opt(attributeName);
        }
        return null;

    }

    public void setValue(String attributeName, Object value) {
        this.put(attributeName, value);
    }

    /**
     * Returns null when the section is absent or null, or when the attribute is missing, null or
     * blank; for example {"reason":"  "} gives null because the trimmed string is empty.
     */
    private Object getSectionValue(String sectionName, String attrName) {
        JSONObject sectionObj = (JSONObject) getValue(sectionName);
        if (sectionObj == null) {
            return null;
        }
        if (sectionObj.has(attrName) && !sectionObj.get(attrName).equals(NULL) && !"".equals(sectionObj.optString(attrName).trim())) {
            return sectionObj.opt(attrName);
        } else {
            return null;
        }
    }

    private Long getLongValue(String attributeName) {
        Object value = getValue(attributeName);
        return value != null ? new Long(value.toString()) : null;
    }

    public JSONObject getModule() {
        return (JSONObject) getValue("module");
    }

    public void setModule(JSONObject value) {
        setValue("module", value);
    }


    /**
     * Expects the module to be set. It prefers the stored "name" and otherwise resolves the name
     * from the module's "id"; getLong throws if neither key is present.
     */
    public String getModuleName() throws Exception {
        JSONObject module = getModule();

        if (module.has("name")) {
            return module.getString("name");
        } else {
            return WorkFlowRuleUtil.getModuleName(module.getLong("id"));
        }
    }

    /**
     * Casts without checking, so a non-string "type" value throws ClassCastException.
     */
    public String getActionType() {

        return (String) getValue("type");
    }

    public String getName() {
        return (String) getValue("name");
    }

    public void setName(String name) {
        setValue("name", name);
    }

    public String getNegateActionReason() {
        return (String) getSectionValue(WorkFlowConfig.ActionType.NEGATE.getActionAPIName(), "reason");
    }


    public String getScriptActionCommand() {
        return (String) getSectionValue(WorkFlowConfig.ActionType.SCRIPT.getActionAPIName(), "command");
    }

    public JSONObject getScriptAction() {
        return (JSONObject) getValue(WorkFlowConfig.ActionType.SCRIPT.getActionAPIName());
    }

    /**
     * Custom function and webhook sections use literal keys rather than ActionType API names.
     */
    public String getCustomFunctionDetailId() {
        return (String) getSectionValue("custom_function", "id");
    }

    public String getCustomFunctionName() {
        return (String) getSectionValue("custom_function", "name");
    }

    public String getWebhookId() {
        return (String) getSectionValue("webhook", "id");
    }

    public String getWebhookName() {
        return (String) getSectionValue("webhook", "name");
    }

    public JSONObject getCustomFunctionAction() {
        return (JSONObject) getValue("custom_function");
    }

    public JSONObject getNegateAction() {
        return (JSONObject) getValue(WorkFlowConfig.ActionType.NEGATE.getActionAPIName());
    }

    public WFNotificationBean getNotificationAction() {
        return (WFNotificationBean) getValue(WorkFlowConfig.ActionType.NOTIFICATION.getActionAPIName());
    }

    public void setNotificationAction(JSONObject notificationAction) {
        this.setValue(WorkFlowConfig.ActionType.NOTIFICATION.getActionAPIName(), notificationAction);
    }

    public void setFieldUpdateActions(JSONArray fieldUpdates) {
        this.setValue(WorkFlowConfig.ActionType.FIELD_UPDATE.getActionAPIName(), fieldUpdates);
    }

    public JSONArray getFieldUpdateActions() {
        return (JSONArray) getValue(WorkFlowConfig.ActionType.FIELD_UPDATE.getActionAPIName());
    }

    /**
     * optBoolean gives false when the key is absent, so a missing flag reads as not overriding.
     */
    public boolean getIsOverride() {
        return this.optBoolean("is_override");
    }

    public boolean getIsActive() {
        return this.optBoolean("is_active");
    }


    /**
     * A stored value that is not an Integer, such as a Long, fails this cast.
     */
    public Integer getOrder() {
        return (Integer) getValue("order");
    }

    public void setOrder(Integer value) {
        setValue("order", value);
    }
}
