package com.calvodex.servicedesk.framework.form;

import org.apache.struts.action.ActionForm;

/**
 * Base of the entity form beans. An entity form tells the attachment pages whether files may be
 * added to or deleted from its entity; the base allows both, and entity forms with stricter rules
 * override these.
 */
public class SDPBaseForm extends ActionForm {

	public boolean isAllowedToAddAttachment() {
		return true;
	}

	public boolean isAllowedToDeleteAttachment() {
		return true;
	}
}
