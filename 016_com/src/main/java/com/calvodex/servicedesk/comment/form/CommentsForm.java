package com.calvodex.servicedesk.comment.form;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment (Comments) as its notifications read it: its text and author, the entity it is made on
 * (dispEntity "task" with the task's id), the users it mentions, and the comment it answers.
 */
public class CommentsForm {

	private Long commentId;
	private String comment;
	private Long commentOwner;
	private Long associatedEntityId;
	private String dispEntity;
	private List mentions = new ArrayList();
	private Long parentCommentId;
	private String parentComment;
	private Long parentCommentOwner;

	public Long getCommentId() {
		return commentId;
	}

	public void setCommentId(Long commentId) {
		this.commentId = commentId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Long getCommentOwner() {
		return commentOwner;
	}

	public void setCommentOwner(Long commentOwner) {
		this.commentOwner = commentOwner;
	}

	public Long getAssociatedEntityId() {
		return associatedEntityId;
	}

	public void setAssociatedEntityId(Long associatedEntityId) {
		this.associatedEntityId = associatedEntityId;
	}

	public String getDispEntity() {
		return dispEntity;
	}

	public void setDispEntity(String dispEntity) {
		this.dispEntity = dispEntity;
	}

	/** The ids (Long) of the users mentioned. */
	public List getMentions() {
		return mentions;
	}

	public void setMentions(List mentions) {
		this.mentions = mentions;
	}

	public Long getParentCommentId() {
		return parentCommentId;
	}

	public void setParentCommentId(Long parentCommentId) {
		this.parentCommentId = parentCommentId;
	}

	public String getParentComment() {
		return parentComment;
	}

	public void setParentComment(String parentComment) {
		this.parentComment = parentComment;
	}

	public Long getParentCommentOwner() {
		return parentCommentOwner;
	}

	public void setParentCommentOwner(Long parentCommentOwner) {
		this.parentCommentOwner = parentCommentOwner;
	}
}
