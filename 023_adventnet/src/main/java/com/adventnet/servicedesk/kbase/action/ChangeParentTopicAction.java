/*
 * Drives a Struts form that moves a knowledge-base topic under a different parent. A request with
 * an "id" parameter loads the topic through the TopicInfo personality and prefills the form with
 * its current parent, or -1 when it has no TopicHierarchy row. A submission via the change button
 * rejects the topic itself or any of its sub-topics as the new parent. It then deletes, updates or
 * adds the TopicHierarchy row and writes it in one transaction. getTopicHierarchy puts the topic
 * tree on the request for each path that shows the form again. The checks run in a fixed order: id
 * first, then the change button, then cancel.
 */
package com.adventnet.servicedesk.kbase.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.kbase.form.ChangeParentTopicForm;
import com.adventnet.servicedesk.kbase.util.SolutionUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ChangeParentTopicAction extends Action{

	private static Logger logger = Logger.getLogger(ChangeParentTopicAction.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
    {
		request.setAttribute("tabName", "Solutions");
		ChangeParentTopicForm changeParentTopicForm = (ChangeParentTopicForm)form;
		
		String changeParentTopicButton = changeParentTopicForm.getChangeParentTopicButton();
		logger.log(Level.FINEST, "changeParentTopicButton : {0}", changeParentTopicButton);
		
		String cancelButton = changeParentTopicForm.getCancelButton();
		logger.log(Level.FINEST, "cancelButton : {0}", cancelButton);
		
		/* an id parameter asks for the change parent form of that topic */
		String id = request.getParameter("id");
		logger.log(Level.FINEST, "request.getParameter id : {0}", id);
		
		// The id check comes before the button checks, so any request carrying id shows the form,
		// even when a button value is also present.
		if(id != null)
		{
			changeParentTopicForm.setTopicID(new Long(id));
			
			// The tree is loaded before the lookup, so the form still has its parent choices if
			// the lookup below fails.
			getTopicHierarchy(request);
			
			Row topicRow = new Row("KB_Topics");
			topicRow.set("TOPICID", new Long(id));
			
			try {
				DataObject topicDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("TopicInfo", topicRow);
				// An empty result means no topic has this ID, so the user goes to "success"
				// instead of the form.
				if(topicDO.isEmpty())
				{
					ServiceDeskUtil.addFailureMessage(request, "Topic does not exist. It probably could have been deleted.", false);
					return mapping.findForward("success");
				}
				// A topic without a TopicHierarchy row has no parent, so the form gets -1, the
				// same no-parent value used when adding a topic.
				if(topicDO.containsTable("TopicHierarchy"))
				{
					Long parentTopicID = (Long)topicDO.getFirstValue("TopicHierarchy", "PARENTID");
					changeParentTopicForm.setParentTopicID(parentTopicID);
				} 
				else 
				{
					changeParentTopicForm.setParentTopicID(new Long(-1));
				}
				
			} 
			catch (Exception e) 
			{
				ServiceDeskUtil.addFailureMessage(request, "Error while fetching the topic details.", true);
				logger.log(Level.SEVERE, "Exception while fetching the topic details : ", e);
			}
			
			// Also reached after the catch above, so a failed lookup still shows the form,
			// together with the failure message.
			request.setAttribute("id", new Long(id));
			return mapping.findForward("showChangeParentTopicForm");
		}
		
		if(changeParentTopicButton != null)
		{
			Long topicID = changeParentTopicForm.getTopicID();
			logger.log(Level.FINEST, "topicID : {0}", topicID);
			
			Long parentTopicID = changeParentTopicForm.getParentTopicID();
			logger.log(Level.FINEST, "parentTopicID : {0}", parentTopicID);
			
			/* the topic and the parent cannot be the same */
			if(parentTopicID.equals(topicID))
			{
				// For example, moving topic 5 under topic 5 is refused here before any database
				// work, and the form is shown again with the tree and the id.
				ServiceDeskUtil.addFailureMessage(request, "The parent topic cannot be the same as the topic. Please choose another parent topic.", false);
				getTopicHierarchy(request);
				request.setAttribute("id", topicID);
				return mapping.findForward("showChangeParentTopicForm");
			}
			
			try 
			{
				// The returned map is checked by topic ID. If the chosen parent is one of its
				// keys, the topic would end up under one of its own sub-topics.
				LinkedHashMap subTopics = SolutionUtil.getInstance().getSubTopicsWithHierarchy(topicID);
				// An empty map means the topic has no sub-topics, so any parent passes this check.
				if(subTopics.size() > 0)
				{
					if(subTopics.containsKey(parentTopicID))
					{
						ServiceDeskUtil.addFailureMessage(request, "You are not allowed to set the parent topic as one of the topic's subtopic. Please change the parent topic.", false);
						getTopicHierarchy(request);
						request.setAttribute("id", topicID);
						return mapping.findForward("showChangeParentTopicForm");
					}
				}
			} 
			catch(Exception e)
			{
				ServiceDeskUtil.addFailureMessage(request, "Error while fetching topic hierarchy", true);
				logger.log(Level.SEVERE, "Error while fetching topic hierarchy : ", e);
				getTopicHierarchy(request);
				request.setAttribute("id", topicID);
				return mapping.findForward("showChangeParentTopicForm");
			}
			
			Row topicRow = new Row("KB_Topics");
			topicRow.set("TOPICID", topicID);
			
			try {
				// The topic is read again so the update works on its current rows. If it has been
				// removed since the form was shown, the user goes to "success" with a message.
				DataObject topicDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("TopicInfo", topicRow);
				logger.log(Level.FINEST, "DO returned from the TopicInfo personality is {0}", topicDO);
				if(topicDO.isEmpty())
				{
					ServiceDeskUtil.addFailureMessage(request, "Topic does not exist. It probably could have been deleted.", false);
					return mapping.findForward("success");
				}
				
				// Four cases: a row and -1 deletes the row, making the topic top-level; a row and
				// another parent sets PARENTID; no row and another parent adds a row; no row and
				// -1 changes nothing, but the update still runs.
				if(topicDO.containsTable("TopicHierarchy"))
				{
					if(parentTopicID.equals(((Long)(-1L))))
					{
						/* Set the parent as datum. So delete the existing row for setting the topic as datum. */
						topicDO.deleteRows("TopicHierarchy", topicRow);
					} 
					else
					{
						/* this particular field has to be accessed by passing the tablename as well. */
						topicDO.set("TopicHierarchy", "PARENTID", parentTopicID);
					}
					
				} 
				else 
				{
					if(!parentTopicID.equals(((Long)(-1L))))
					{
						Row topicHierRow = new Row("TopicHierarchy");
						topicHierRow.set("TOPICID", topicID);
						topicHierRow.set("PARENTID", parentTopicID);
						topicDO.addRow(topicHierRow);
					}
				}
				
				// The transaction starts only after the in-memory changes are prepared. The update
				// call then writes whatever the DataObject now holds.
				ResourcesUtil.getInstance().getUserTransaction().begin();
				ResourcesUtil.getInstance().getPersistenceRemote().update(topicDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				ServiceDeskUtil.addSuccessMessage(request, "Parent Topic changed Successfully.");
			}
			catch(Exception e)
			{
				// On failure the tree and id are placed on the request, but the forward below is
				// still "success" rather than the form.
				ServiceDeskUtil.rollback("Exception while transaction rollback : change parent topic");
				ServiceDeskUtil.addFailureMessage(request, "Could not change the Parent Topic.", true);
				logger.log(Level.SEVERE, "Exception while changing the parent topic : ", e);
				getTopicHierarchy(request);
				request.setAttribute("id", topicID);
			}
			return mapping.findForward("success");
		}
		
		if(cancelButton != null)
		{
			changeParentTopicForm.setCancelButton(null);
			return mapping.findForward("success");
		}
		// Reached when there is no id and neither button was pressed. The form is shown without
		// loading the tree.
		return mapping.findForward("showChangeParentTopicForm");
		
    }
	
	/**
	 * Loads all knowledge-base topics, arranges them into a hierarchy and has getAsArrayList put
	 * the result on the request under "topicHierarchy". Errors become a failure message instead of
	 * an exception, so callers always continue to their own forward.
	 */
	private void getTopicHierarchy(HttpServletRequest request)
	{
		try {
			LinkedHashMap topics = SolutionUtil.getInstance().getKBTopics();
			LinkedHashMap treemap = SolutionUtil.getInstance().getAllTopicsWithHierarchy(topics);
			SolutionUtil.getInstance().getAsArrayList(treemap , request, "topicHierarchy");
		}
		catch(Exception e)
		{
			ServiceDeskUtil.addFailureMessage(request, "Error while fetching the hierarchy of the Topics.", true);
			logger.log(Level.SEVERE, "Exception while fetching the hierarchy of the topics : ", e);
		}
	}
}
