package com.calvodex.sdpod.v3api.bean;

import org.json.JSONObject;

/**
 * One AI module (AI_Module row): a feature (module, e.g. "general") with its action (e.g.
 * "approvalprediction"), whether the action is on, and the helpdesk (portal) it belongs to.
 */
public class AIModule extends EntityBeanObject {

	public String getName() {
		return (String) value("name");
	}

	public void setName(String name) {
		put("name", name);
	}

	public String getAction() {
		return (String) value("action");
	}

	public void setAction(String action) {
		put("action", action);
	}

	/** False when the module has no such flag. */
	public Boolean getActionEnabled() {
		return Boolean.valueOf(optBoolean("action_enabled"));
	}

	public void setActionEnabled(Boolean actionEnabled) {
		put("action_enabled", actionEnabled == null ? JSONObject.NULL : actionEnabled);
	}

	public Long getPortalId() {
		Object id = value("portal_id");
		return id == null ? null : Long.valueOf(id.toString());
	}

	public void setPortalId(Long portalId) {
		put("portal_id", portalId == null ? JSONObject.NULL : portalId);
	}

	private Object value(String key) {
		Object value = opt(key);
		return value == JSONObject.NULL ? null : value;
	}
}
