package com.adventnet.servicedesk.kbase.form;

import org.apache.struts.action.ActionForm;

/**
 * A knowledge-base topic as the topic dialogs (add, rename, move, delete) hand it over: the topic,
 * its name and parent (-1: top level); on deletion, whether ("on") its solutions and sub-topics
 * move and where to.
 */
public class TopicForm extends ActionForm
{
	private Long topicID = null;
	private String topicName = null;
	private Long parentTopicID = null;
	private String changeSolutionParent = null;
	private Long solutionParentID = null;
	private String moveSubTopics = null;
	private Long subTopicParentID = null;

	public Long getTopicID()
	{
		return topicID;
	}

	public void setTopicID(Long topicID)
	{
		this.topicID = topicID;
	}

	public String getTopicName()
	{
		return topicName;
	}

	public void setTopicName(String topicName)
	{
		this.topicName = topicName;
	}

	public Long getParentTopicID()
	{
		return parentTopicID;
	}

	public void setParentTopicID(Long parentTopicID)
	{
		this.parentTopicID = parentTopicID;
	}

	public String getChangeSolutionParent()
	{
		return changeSolutionParent;
	}

	public void setChangeSolutionParent(String changeSolutionParent)
	{
		this.changeSolutionParent = changeSolutionParent;
	}

	public Long getSolutionParentID()
	{
		return solutionParentID;
	}

	public void setSolutionParentID(Long solutionParentID)
	{
		this.solutionParentID = solutionParentID;
	}

	public String getMoveSubTopics()
	{
		return moveSubTopics;
	}

	public void setMoveSubTopics(String moveSubTopics)
	{
		this.moveSubTopics = moveSubTopics;
	}

	public Long getSubTopicParentID()
	{
		return subTopicParentID;
	}

	public void setSubTopicParentID(Long subTopicParentID)
	{
		this.subTopicParentID = subTopicParentID;
	}
}
