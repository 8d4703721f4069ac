/*
 * Struts action that drives a two-step rename of a knowledge-base topic. A request that carries an
 * id loads the topic through the "TopicInfo" personality, copies its current name into the form
 * and shows the rename form. A later submit with the change button writes the form's name into a
 * freshly loaded data object and updates it inside a user transaction. Cancel returns to
 * "success", and any other request redisplays the form. The id branch is tested first, so a
 * request that still carries an id never reaches the save or cancel branches.
 */
package com.adventnet.servicedesk.kbase.action;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.kbase.form.RenameTopicForm;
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

/**
 * <code>RenameTopicAction</code> is to rename the Topic Name.
 */

public class RenameTopicAction extends Action 
{
	private static Logger logger = Logger.getLogger(RenameTopicAction.class.getName());
	/**
	* <code>execute(ActionMapping,ActionForm,HttpServletRequest,HttpServletResponse)</code>
	* @param mapping the ActionMapping used to select this instance
	* @param form the optional ActionForm bean for this request (if any)
	* @param request the HTTP request we are processing
	* @param response the HTTP response we are creating
	* @return the ActionForward instance describing where and how control should be forwarded
	*/
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
	{
		request.setAttribute("tabName","Solutions");
	  	RenameTopicForm renameTopicForm = (RenameTopicForm)form;
      	String changeTopicNameButton = renameTopicForm.getChangeTopicNameButton();
      	logger.log(Level.FINEST,"changeTopicNameButton: {0}",changeTopicNameButton);
      	String cancelButton = renameTopicForm.getCancelButton();
      	logger.log(Level.FINEST,"cancelButton : {0}",cancelButton);
     	// The request parameter takes precedence; the request attribute is only the fallback when
     	// no parameter was sent.
     	String id = request.getParameter("id");
		if( id == null)
		{
        	id = (String)request.getAttribute("id");
      	}
      	logger.log(Level.FINEST,"request.getParameter id : {0}",id);
      	if ( id != null)
      	{
         	// Storing the ID on the form is what lets the later submit, which carries no id
         	// parameter, know which topic to update.
         	renameTopicForm.setTopicID(new Long(id));
         	// Fetch a row for the topic
         	Row topicRow = new Row("KB_Topics");
         	topicRow.set("TOPICID",new Long(id));
         	try
         	{
            	DataObject topicDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("TopicInfo", topicRow);
                // An empty data object means no KB_Topics row matched the ID, so the user is sent
                // to "success" with a message instead of being shown an empty form.
                if ( topicDO.isEmpty() )
                {
        			ServiceDeskUtil.addFailureMessage(request, "Topic does not exist. It probably could have been deleted.",false);
        			return mapping.findForward("success");
                }
                if ( topicDO.containsTable("KB_Topics"))
                {
               		String name = (String)topicDO.getFirstValue("KB_Topics", "TOPICNAME");
               		renameTopicForm.setTopicName(name);
                }
      		}
         	catch(Exception e)
         	{
				ServiceDeskUtil.addFailureMessage(request, "Exception while fetching the topic details",true);
                logger.log(Level.SEVERE,"Error while fetching the topic details : ",e);
                return mapping.findForward("success");
         	}
         	return mapping.findForward("showRenameTopicForm");
      	}
      	else if( changeTopicNameButton != null ) 
      	{
         	// The button value is cleared so that it does not stay set on the form bean if that
         	// bean is used again.
         	renameTopicForm.setChangeTopicNameButton(null);
         	String topicName = renameTopicForm.getTopicName();
         	logger.log(Level.FINEST,"topicName : {0}",topicName);
		 	Long topicID = renameTopicForm.getTopicID();
         	logger.log(Level.FINEST,"topicID : {0}",topicID);
         	// Fetch a row for the topic
         	Row topicRow = new Row("KB_Topics");
         	topicRow.set("TOPICID",topicID);
         	try
         	{
            	// The topic is fetched again rather than built from the form alone, so a topic
            	// deleted between display and submit is reported rather than updated.
            	DataObject topicDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("TopicInfo", topicRow);
                if ( topicDO.isEmpty() )
                {
        			ServiceDeskUtil.addFailureMessage(request, "Topic does not exist. It probably could have been deleted.",false);
        			return mapping.findForward("success");
                }
               	if ( topicDO.containsTable("KB_Topics"))
               	{
                	topicDO.set("KB_Topics","TOPICNAME",topicName);
               	}
               	// Begin, update and commit run in this order inside the try block, and both catch
               	// blocks call rollback, so a failed update leaves nothing half-committed.
               	ResourcesUtil.getInstance().getUserTransaction().begin();
               	ResourcesUtil.getInstance().getPersistenceRemote().update(topicDO);
               	ResourcesUtil.getInstance().getUserTransaction().commit();
               	ServiceDeskUtil.addSuccessMessage(request, "Topic Renamed Successfully.");
			}
			catch( DataAccessException dae)
			{
				ServiceDeskUtil.rollback("Exception while transaction rollback : rename of a topic");
            	// This table maps database error codes to user messages, with a "Default_Message"
            	// entry alongside the specific codes; handleException receives it together with
            	// the error code of the failure.
            	Hashtable ht = new Hashtable();
            	ht.put("ER_DUP_ENTRY", "Topic with same name already exists. Please provide different value for Topic Name.");
            	ht.put("ER_NO_REFERENCED_ROW", "One of the value with which the Topic is modified depends on another Object which does not exist. Hence cannot modify this Topic.");
            	ht.put("ER_BAD_NULL_ERROR", "One of the value for the Topic which is mandatory is set as NULL.  Hence cannot update this Topic.");
            	ht.put("Default_Message", "Error while saving the Topic Details");
				AdminUtil.handleException(dae.getErrorCode(), request, ht);
            	// The topic ID is stored as a request attribute before the form is shown again, so
            	// the user can correct the name and resubmit.
            	request.setAttribute("id",topicID);
            	return mapping.findForward("showRenameTopicForm");
         	}
         	catch(Exception e)
         	{
				// Any other failure is also rolled back, and the user is returned to the form
				// rather than to "success".
				ServiceDeskUtil.rollback("Exception while transaction rollback : rename of a topic");
   				ServiceDeskUtil.addFailureMessage(request, "Error while renaming the topic.",true);
             	request.setAttribute("id",topicID);
             	return mapping.findForward("showRenameTopicForm");
            }
            // This forward is reached only after a successful commit.
            return mapping.findForward("success");
		}
		else if( cancelButton != null )
		{
            renameTopicForm.setCancelButton(null);
        	return mapping.findForward("success");
        }
		else
        {
            return mapping.findForward("showRenameTopicForm");
        }   
	}
}
