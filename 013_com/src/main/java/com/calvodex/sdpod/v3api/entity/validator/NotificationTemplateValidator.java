package com.calvodex.sdpod.v3api.entity.validator;

import com.calvodex.sdpod.v3api.entity.Entity;

/**
 * The validator of the notification templates; its modes are those a template is sent by: mail
 * (E-Mail, the notification mode NotificationFactory sends) or SMS (a type ending in _SMS).
 */
public class NotificationTemplateValidator extends DefaultEntityValidator {

	public static final String EMAIL = "E-Mail";
	public static final String SMS = "SMS";

	public NotificationTemplateValidator(Entity entity) {
		super(entity);
	}
}
