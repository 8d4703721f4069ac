/*
 * A Struts form bean for deleting a topic. Two String choices and two Long IDs say where the
 * topic's solutions and sub-topics go, next to the delete and cancel buttons. All seven fields
 * start null and are stored as set.
 */
package com.adventnet.servicedesk.kbase.form;

import org.apache.struts.action.ActionForm;

/** The form of the delete-topic dialog: where the topic's solutions and sub-topics move. */
public class DeleteTopicForm extends ActionForm {

	private Long topicID = null;
	/**
	 * The delete and cancel buttons are separate String properties, and nothing here prevents both
	 * from being set.
	 */
	private String deleteButton = null;
	private String cancelButton = null;
	/**
	 * A String choice that pairs with solutionParentID. This class does not tie the two together,
	 * so either one can be set without the other.
	 */
	private String changeSolutionParent = null;
	/**
	 * A String choice that pairs with subTopicParentID. Like the solution pair, the two are
	 * independent properties.
	 */
	private String moveSubTopics = null;
	/**
	 * Typed Long, so the posted text is converted before the setter receives it. It stays null
	 * when not posted.
	 */
	private Long solutionParentID = null;
	private Long subTopicParentID = null;

	public Long getTopicID() {
		return topicID;
	}

	public void setTopicID(Long topicID) {
		this.topicID = topicID;
	}

	public String getDeleteButton() {
		return deleteButton;
	}

	public void setDeleteButton(String deleteButton) {
		this.deleteButton = deleteButton;
	}

	public String getCancelButton() {
		return cancelButton;
	}

	public void setCancelButton(String cancelButton) {
		this.cancelButton = cancelButton;
	}

	public String getChangeSolutionParent() {
		return changeSolutionParent;
	}

	public void setChangeSolutionParent(String changeSolutionParent) {
		this.changeSolutionParent = changeSolutionParent;
	}

	public String getMoveSubTopics() {
		return moveSubTopics;
	}

	public void setMoveSubTopics(String moveSubTopics) {
		this.moveSubTopics = moveSubTopics;
	}

	public Long getSolutionParentID() {
		return solutionParentID;
	}

	public void setSolutionParentID(Long solutionParentID) {
		this.solutionParentID = solutionParentID;
	}

	public Long getSubTopicParentID() {
		return subTopicParentID;
	}

	public void setSubTopicParentID(Long subTopicParentID) {
		this.subTopicParentID = subTopicParentID;
	}
}
