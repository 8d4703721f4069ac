package com.calvodex.sdpod.v3api.bean;

import org.json.JSONObject;

/**
 * A notification template (NotificationContent) in the v3 API: its notification type, module,
 * display name and mode (mail or SMS), as NotificationTemplateTransformer reads and sets them.
 */
public class NotificationTemplateBean extends EntityBeanObject {

	private String getStringValue(String key) {
		Object value = opt(key);
		return value == null || value == JSONObject.NULL ? null : value.toString();
	}

	public String getNotificationType() {
		return getStringValue("notification_type");
	}

	public String getModuleName() {
		return getStringValue("module");
	}

	public void setDisplayName(String displayName) {
		put("display_name", displayName == null ? JSONObject.NULL : displayName);
	}

	public void setModeValue(String mode) {
		put("mode", mode);
	}
}
