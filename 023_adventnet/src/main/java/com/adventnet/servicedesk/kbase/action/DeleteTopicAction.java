/*
 * Deletes a knowledge-base topic in two steps. A request with an "id" parameter prepares the
 * confirmation form by putting the topic ID on the form and request and the topic tree under
 * "topicHierarchy". A submission via the delete button starts a user transaction, optionally moves
 * the topic's solutions and sub-topics to other topics chosen on the form, then deletes the
 * KB_Topics row and commits. callPreDelTopicOperns checks the chosen targets and calls
 * changeParentForSolutions and changeParentForSubTopics before the delete, inside that same
 * transaction. Any failure rolls back, maps the error code to a message, resets the two move
 * options and shows the form again.
 */
package com.adventnet.servicedesk.kbase.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.kbase.form.DeleteTopicForm;
import com.adventnet.servicedesk.kbase.util.SolutionUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteTopicAction extends Action{

	private static Logger logger = Logger.getLogger(DeleteTopicAction.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
    {
		request.setAttribute("tabName", "Solutions");
		DeleteTopicForm delTopicForm = (DeleteTopicForm)form;
		
		String deleteButton = delTopicForm.getDeleteButton();
		logger.log(Level.FINEST, "deleteButton : {0}", deleteButton);
		
		String cancelButton = delTopicForm.getCancelButton();
		logger.log(Level.FINEST, "cancelButton : {0}", cancelButton);
		
		// Read from the form before the id branch. On an id request it is replaced on the form,
		// and that path returns without using this value.
		Long topicID = delTopicForm.getTopicID();
		logger.log(Level.FINEST, "topicID : {0}", topicID);
		
		String tid = request.getParameter("id");
		// The id request is handled before the delete and cancel checks, so its presence always
		// leads to the confirmation form.
		if(tid != null)
		{
			setTopicHierarchy(request);
			
			/* the topic which is going to be deleted */
			delTopicForm.setTopicID(new Long(tid));
			request.setAttribute("topicID", new Long(tid));
			return mapping.findForward("success");
		}
		
		if(deleteButton != null)
		{
			try 
			{
				// The transaction begins before the moves, so the solution updates, the sub-topic
				// updates and the delete are committed together. If any of them throws, the catch
				// blocks below call rollback.
				ResourcesUtil.getInstance().getUserTransaction().begin();
				
				/* before the topic is deleted few operations has to be done like moving the solutions of the topic to another topic and moving the sub-topics of the topic to another topic. */
				callPreDelTopicOperns(form);
				
				// Only TOPICID is set, so the delete is addressed by the topic's ID alone.
				Row topicRow = new Row("KB_Topics");
				topicRow.set("TOPICID", topicID);
				
				/* if the topic has any sub-topics or if it has been used in other modules, then this operation will throw an exception */
				ResourcesUtil.getInstance().getPersistenceRemote().delete(topicRow);
				
				ResourcesUtil.getInstance().getUserTransaction().commit();
				ServiceDeskUtil.addSuccessMessage(request, "Topic Deletion Successful");
				// A successful delete goes to the topics list. Every error path instead returns
				// "success", the same forward that shows the confirmation form for an id request.
				return mapping.findForward("showTopicsList");
			} 
			catch(DataAccessException dae)
			{
				ServiceDeskUtil.rollback("Exception while transaction rollback : delete Topic");
				logger.log(Level.SEVERE, "Exception occurred while deleting topic : ", dae);
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_DATA_EXISTS", "Topic does not exist. Probably it could have been deleted.");
				ht.put("ER_ROW_IS_REFERENCED", "Topic is being used by a module. Hence cannot delete it.");
				ht.put("Default_Message", "Error occurred while deleting topic");
				AdminUtil.handleException(dae.getErrorCode(), request, ht);
				// The move options are reset to null before the form is shown again, so the user
				// has to choose them again.
				delTopicForm.setChangeSolutionParent(null);
				delTopicForm.setMoveSubTopics(null);
				request.setAttribute("topicID", topicID);
				setTopicHierarchy(request);
				return mapping.findForward("success");
			}
			catch(ServiceDeskException se)
			{
				// ServiceDeskException comes from callPreDelTopicOperns and its helpers, so this
				// table adds the two codes that only those checks set.
				ServiceDeskUtil.rollback("Exception while transaction rollback : delete Topic");
				logger.log(Level.SEVERE, "Exception occurred while deleting topic : ", se);
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_DATA_EXISTS", "Topic does not exist. Probably it could have been deleted.");
				ht.put("ER_ROW_IS_REFERENCED", "Topic is being used by a module. Hence cannot delete it.");
				ht.put("ER_TOBE_DEL_TOPIC_CHOSEN", "The solutions/ sub-topics are moved to the topic which is going to be deleted. Please choose another topic.");
				ht.put("ER_TOBE_DEL_SUB_TOPIC_CHOSEN", "The sub-topics are moved to a sub-topic whose parent topic is going to be deleted. Please choose another topic.");
				ht.put("Default_Message", "Error occurred while deleting topic");
				AdminUtil.handleException(se.getErrorCode(), request, ht);
				delTopicForm.setChangeSolutionParent(null);
				delTopicForm.setMoveSubTopics(null);
				request.setAttribute("topicID", topicID);
				setTopicHierarchy(request);
				return mapping.findForward("success");
			}
			catch(Exception e)
			{
				// Any other failure gets a generic message, with the same reset and redisplay as
				// the coded cases.
				ServiceDeskUtil.rollback("Exception while transaction rollback : delete Topic");
				logger.log(Level.SEVERE, "Exception occurred while deleting topic : ", e);
				ServiceDeskUtil.addFailureMessage(request, "Error occurred while deleting topic", true);
				delTopicForm.setChangeSolutionParent(null);
				delTopicForm.setMoveSubTopics(null);
				request.setAttribute("topicID", topicID);
				setTopicHierarchy(request);
				return mapping.findForward("success");
			}
		}
		
		if(cancelButton != null)
		{
			return mapping.findForward("showTopicsList");
		}
		
		// With no id and no button, the form is shown again for the topic ID it already holds.
		request.setAttribute("topicID", topicID);
		setTopicHierarchy(request);
		
		return mapping.findForward("success");
    }
	
	/**
	 * Fetches every Solution row whose TOPICID is topicID, sets each one to solutionParentID and
	 * writes them all back with one update. When the topic has no solutions, it throws
	 * ER_NO_DATA_EXISTS, which execute reports with the "Topic does not exist" message. It returns
	 * true on every path that does not throw.
	 */
	private boolean changeParentForSolutions(Long topicID, Long solutionParentID) throws Exception
	{
		/* comparator 0 selects the rows whose TOPICID equals topicID */
		Criteria crit = new Criteria(new Column("Solution", "TOPICID"), topicID, QueryConstants.EQUAL);
		DataObject solDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Solution", crit);
		logger.log(Level.FINEST, "before updation : {0}", solDO);
		
		// For example, deleting topic 12 with the solution option ticked but no solutions under 12
		// ends here. The whole delete is then rolled back.
		if(solDO.isEmpty())
		{
			ServiceDeskException sde = new ServiceDeskException("Solution does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}
		
		if(solDO.containsTable("Solution"))
		{
			Iterator it = solDO.getRows("Solution");
			while(it.hasNext())
			{
				Row row = (Row)it.next();
				row.set("TOPICID", solutionParentID);
				// Each changed row is marked as updated so that the single update call below
				// writes it.
				solDO.updateRow(row);
			}
			DataObject updatedDO = ResourcesUtil.getInstance().getPersistenceRemote().update(solDO);
			logger.log(Level.FINEST, "updatedDO : {0}", updatedDO);
		}
		return true;
	}
	
	/**
	 * Treats the keys of getSubTopics(topicID) as sub-topic IDs. For each one it fetches that
	 * sub-topic's TopicHierarchy row, sets PARENTID to subTopicParentID and issues a separate
	 * update, all within the caller's transaction. With no sub-topics the loop does not run and it
	 * returns true.
	 */
	private boolean changeParentForSubTopics(Long topicID, Long subTopicParentID) throws Exception
	{
		LinkedHashMap subTopics = SolutionUtil.getInstance().getSubTopics(topicID);
		Set subTopicSet = subTopics.keySet();
		Long[] keys = (Long[])(subTopicSet.toArray(new Long[0]));
		
		for(int i = 0; i < keys.length; i++)
		{
			Long subtopicID = keys[i];
			
			Criteria crit = new Criteria(new Column("TopicHierarchy", "TOPICID"), subtopicID, QueryConstants.EQUAL);
			
			DataObject hierDO = ResourcesUtil.getInstance().getPersistenceRemote().get("TopicHierarchy", crit);
			logger.log(Level.FINEST, "Before Updation : {0}", hierDO);
			
			// A listed sub-topic with no hierarchy row stops the whole move with
			// ER_NO_DATA_EXISTS, including any sub-topics not yet processed.
			if(hierDO.isEmpty())
			{
				ServiceDeskException sde = new ServiceDeskException("Topic Hierarchy does not exist.");
				sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
				throw sde;
			}
			
			if(hierDO.containsTable("TopicHierarchy"))
			{
				hierDO.set("TopicHierarchy", "PARENTID", subTopicParentID);
			}
			
			DataObject updatedDO = ResourcesUtil.getInstance().getPersistenceRemote().update(hierDO);
			logger.log(Level.FINEST, "After Updation : {0}", updatedDO);
		}
		
		return true;
	}
	
	/**
	 * Builds the same topic tree under "topicHierarchy" as in the other topic actions. Errors are
	 * reported as a failure message, so the caller's forward still happens.
	 */
	private void setTopicHierarchy(HttpServletRequest request)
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
	
	/**
	 * Runs the optional pre-delete moves selected on the form: solutions first, then sub-topics.
	 * Each kind of move is validated just before it runs, so a rejected sub-topic target can
	 * follow solution updates that were already made. Those updates are undone only by the
	 * caller's rollback of the shared transaction.
	 */
	private void callPreDelTopicOperns(ActionForm form) throws Exception
	{
		DeleteTopicForm delTopicForm = (DeleteTopicForm)form;
		String changeSolutionParent = delTopicForm.getChangeSolutionParent();
		logger.log(Level.INFO, "changeSolutionParent : {0}", changeSolutionParent);
		String moveSubTopics = delTopicForm.getMoveSubTopics();
		logger.log(Level.INFO, "moveSubTopics : {0}", moveSubTopics);
		Long subTopicParentID = delTopicForm.getSubTopicParentID();
		logger.log(Level.INFO, "subTopicParentID : {0}", subTopicParentID);
		Long solutionParentID = delTopicForm.getSolutionParentID();
		logger.log(Level.INFO, "solutionParentID : {0}", solutionParentID);
		Long topicID = delTopicForm.getTopicID();
		logger.log(Level.FINEST, "topicID : {0}", topicID);
		
		// The option counts as selected only when its value is exactly "on". A null value skips
		// the move.
		if(changeSolutionParent != null && changeSolutionParent.equals("on"))
		{
			/* The topic which is going to be deleted cannot be selected for moving the solutions */
			if(topicID.equals(solutionParentID))
			{
				ServiceDeskException sde = new ServiceDeskException("Solutions cannot be moved under the to-be-deleted topic.");
				sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_TOBE_DEL_TOPIC_CHOSEN"));
				throw sde;
			}
			/* move the solutions of the topic under some other topic */
			changeParentForSolutions(topicID, solutionParentID);
		}
		
		if(moveSubTopics != null && moveSubTopics.equals("on"))
		{
			/* if selected, the sub-topics of the topic are moved to some other topic. */
			if(topicID.equals(subTopicParentID))
			{
				// This uses the same error code as the solutions case, so the user sees the
				// combined "solutions/ sub-topics" message.
				ServiceDeskException sde = new ServiceDeskException("Sub-topics cannot be moved under the to-be-deleted topic.");
				sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_TOBE_DEL_TOPIC_CHOSEN"));
				throw sde;
			}
			
			// A target that is itself under the topic being deleted is refused. For example,
			// deleting 12 with child 15 and choosing 15 as the new parent throws
			// ER_TOBE_DEL_SUB_TOPIC_CHOSEN.
			LinkedHashMap subTopics = SolutionUtil.getInstance().getSubTopicsWithHierarchy(topicID);
			if(subTopics.size() > 0)
			{
				if(subTopics.containsKey(subTopicParentID))
				{
					ServiceDeskException sde = new ServiceDeskException("Sub-topics cannot be moved under a subtopic whose parent topic is going to be deleted.");
					sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_TOBE_DEL_SUB_TOPIC_CHOSEN"));
					throw sde;
				}
			}
			changeParentForSubTopics(topicID, subTopicParentID);
		} 
	}
}
