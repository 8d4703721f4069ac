/*
 * Handles a Struts submission that creates a knowledge-base topic. When the add button value is
 * present, it builds a KB_Topics row and, unless the chosen parent is -1, a TopicHierarchy row
 * that links the new topic to that parent. Both rows go into one DataObject and are written by a
 * single add inside a user transaction. Any failure rolls back and puts a message on the request,
 * and every path forwards to "success".
 */
package com.adventnet.servicedesk.kbase.action;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.kbase.form.AddTopicForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddTopicAction extends Action{

	private static Logger logger = Logger.getLogger(AddTopicAction.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
    {
		
		// Set before any branching so that every forward below, including the error ones, carries
		// the tab name.
		request.setAttribute("tabName", "Solutions");
		AddTopicForm addTopicForm = (AddTopicForm)form;
		
		String addTopicButton = addTopicForm.getAddTopicButton();
		logger.log(Level.FINEST, "addTopicButton : {0}", addTopicButton);
		
		// A null button value means the add button was not submitted, so nothing is written and
		// the request falls through to the final "success" forward.
		if(addTopicButton != null)
		{
			String topicName = addTopicForm.getTopicName();
			logger.log(Level.FINEST, "topicName : {0}", topicName);
			
			Long parentTopicID = addTopicForm.getParentTopicID();
			logger.log(Level.FINEST, "parentTopicID : {0}", parentTopicID);
			
			try 
			{
				DataObject topicDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row topicRow = new Row("KB_Topics");
				topicRow.set("TOPICNAME", topicName);
				topicDO.addRow(topicRow);
				
				// -1 is the no-parent value: only the KB_Topics row is added, so the topic has no
				// TopicHierarchy row. With parent 7, a second row pairs the new topic's TOPICID
				// with PARENTID 7.
				if(!parentTopicID.equals(((Long)(-1L))))
				{
					Row topicHierRow = new Row("TopicHierarchy");
					topicHierRow.set("TOPICID", topicRow.get("TOPICID"));
					topicHierRow.set("PARENTID", parentTopicID);
					topicDO.addRow(topicHierRow);
				}
				
				// Both rows are written by one add between begin and commit, so the topic and its
				// hierarchy link are stored together.
				ResourcesUtil.getInstance().getUserTransaction().begin();
				ResourcesUtil.getInstance().getPersistenceRemote().add(topicDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				ServiceDeskUtil.addSuccessMessage(request, "Topic Addition Successful.");
				
			} 
			catch(DataAccessException dae) 
			{
				// The table maps error-code names to user messages, with a Default_Message entry.
				// AdminUtil.handleException receives it together with the exception's error code.
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Topic.");
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY", "Topic with same name already exists. Please provide different value for Topic Name.");
				ht.put("ER_NO_REFERENCED_ROW", "One of the value with which the Topic is added depends on another Object which does not exist. Hence cannot add this Topic.");
				ht.put("ER_BAD_NULL_ERROR", "One of the value for the Topic which is mandatory is set as NULL.  Hence cannot add this Topic.");
				ht.put("Default_Message", "Error while adding the Topic.");
				AdminUtil.handleException(dae.getErrorCode(), request, ht);
				logger.log(Level.SEVERE, "Exception while adding the topic ", dae);
				return mapping.findForward("success");
			}
			catch(Exception e)
			{
				// Any other failure gets one generic failure message instead of a code-specific
				// one.
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Topic.");
				ServiceDeskUtil.addFailureMessage(request, "Error while adding the topic details.", true);
				logger.log(Level.SEVERE, " Exception while adding the topic details : ", e);
				return mapping.findForward("success");
			}
			
		}
		
		return mapping.findForward("success");
    	
    }
}
