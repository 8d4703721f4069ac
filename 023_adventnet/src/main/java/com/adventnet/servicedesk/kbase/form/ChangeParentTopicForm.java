/*
 * A Struts form bean holding the topic being moved, its new parent and the two buttons. The two
 * IDs are Long properties, converted from the posted text, and the buttons are String properties.
 */
package com.adventnet.servicedesk.kbase.form;

import org.apache.struts.action.ActionForm;

/** The form of the change-parent-topic dialog (parent -1: a top-level topic). */
public class ChangeParentTopicForm extends ActionForm {

	private Long topicID = null;
	/**
	 * A Long object rather than a long, so it can stay null when no parent is posted, which is
	 * distinct from the -1 marker.
	 */
	private Long parentTopicID = null;
	/**
	 * The two buttons are separate properties, and this class does not keep them exclusive.
	 */
	private String changeParentTopicButton = null;
	private String cancelButton = null;

	public Long getTopicID() {
		return topicID;
	}

	public void setTopicID(Long topicID) {
		this.topicID = topicID;
	}

	public Long getParentTopicID() {
		return parentTopicID;
	}

	public void setParentTopicID(Long parentTopicID) {
		this.parentTopicID = parentTopicID;
	}

	public String getChangeParentTopicButton() {
		return changeParentTopicButton;
	}

	public void setChangeParentTopicButton(String changeParentTopicButton) {
		this.changeParentTopicButton = changeParentTopicButton;
	}

	public String getCancelButton() {
		return cancelButton;
	}

	public void setCancelButton(String cancelButton) {
		this.cancelButton = cancelButton;
	}
}
