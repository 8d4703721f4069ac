package com.adventnet.facilities.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * A notification template being customized: its type, subject and content, the variables chosen
 * to put into them (subjectOption, contentOption: the page's lists), and the save or cancel button
 * pressed.
 */
public class FDNotificationConfigurationForm extends ActionForm {

	private String notificationType = null;
	private String subject = null;
	private String content = null;
	private String save = null;
	private String cancel = null;
	private String subjectOption = null;
	private String contentOption = null;

	public String getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSave() {
		return save;
	}

	public void setSave(String save) {
		this.save = save;
	}

	public String getCancel() {
		return cancel;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}

	public String getSubjectOption() {
		return subjectOption;
	}

	public void setSubjectOption(String subjectOption) {
		this.subjectOption = subjectOption;
	}

	public String getContentOption() {
		return contentOption;
	}

	public void setContentOption(String contentOption) {
		this.contentOption = contentOption;
	}
}
