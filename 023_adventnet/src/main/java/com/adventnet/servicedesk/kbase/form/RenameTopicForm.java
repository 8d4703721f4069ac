/*
 * Carries what the rename-topic dialog posts: Struts sets the topic's id, the new name and the
 * pressed button's value through the setters.
 */
package com.adventnet.servicedesk.kbase.form;

import org.apache.struts.action.ActionForm;

/** The form of the rename-topic dialog. */
public class RenameTopicForm extends ActionForm {

	private Long topicID = null;
	private String topicName = null;
	/**
	 * A browser sends only the submit button that was pressed, so the other button's property
	 * stays null on a fresh form.
	 */
	private String changeTopicNameButton = null;
	private String cancelButton = null;

	public Long getTopicID() {
		return topicID;
	}

	public void setTopicID(Long topicID) {
		this.topicID = topicID;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getChangeTopicNameButton() {
		return changeTopicNameButton;
	}

	public void setChangeTopicNameButton(String changeTopicNameButton) {
		this.changeTopicNameButton = changeTopicNameButton;
	}

	public String getCancelButton() {
		return cancelButton;
	}

	public void setCancelButton(String cancelButton) {
		this.cancelButton = cancelButton;
	}
}
