/*
 * A Struts form bean whose setters receive the posted button value and topic name as text and the
 * parent topic as a Long. All three fields start null.
 */
package com.adventnet.servicedesk.kbase.form;

import org.apache.struts.action.ActionForm;

/** The form of the add-topic dialog: the new topic's name and its parent topic. */
public class AddTopicForm extends ActionForm {

	private String addTopicButton = null;
	private String topicName = null;
	/**
	 * Typed Long, unlike the String fields, so the posted value is converted before the setter
	 * receives it.
	 */
	private Long parentTopicID = null;

	public String getAddTopicButton() {
		return addTopicButton;
	}

	public void setAddTopicButton(String addTopicButton) {
		this.addTopicButton = addTopicButton;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public Long getParentTopicID() {
		return parentTopicID;
	}

	public void setParentTopicID(Long parentTopicID) {
		this.parentTopicID = parentTopicID;
	}
}
