/*
 * Serves the knowledge-base solution screens as a Struts action. Each request first gets the topic
 * hierarchy for the create dialog. execute then chooses one path by what the request carries: a
 * work-order ID (a solution drafted from a request), a solID parameter (approve or reject, then
 * the edit form or the read-only view), or the add, cancel and edit buttons, with a topic
 * preselect as the fallback. The writes go through addKB, saveKB and incrementHitCount, and
 * execute wraps each call in its own user transaction, rolling back through ServiceDeskUtil when
 * it fails. getKB loads a solution into both the form and the Hashtable that views read as
 * solutionDetails.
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
import com.adventnet.servicedesk.kbase.form.SolutionForm;
import com.adventnet.servicedesk.kbase.util.SolutionUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Keeps no per-request data in fields, only the static logger, so the single instance that Struts
 * reuses across concurrent requests shares no request state.
 */
public class SolutionAction extends Action {
	
	private static Logger logger = Logger.getLogger(SolutionAction.class.getName());
	
	/**
	 * Branches are tested in a fixed order: work-order ID, then solID, then add, cancel and edit
	 * buttons, then tID. Every branch returns, so only the first match runs. For example, a
	 * request that carries both woID and solID takes the work-order path.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		
		// Set before any other work so that every forward, including those from error paths,
		// renders with the Solutions tab selected.
		request.setAttribute("tabName","Solutions");
		// A failure here only adds a message and logs. Processing goes on, so the page still
		// renders without the topic hierarchy.
		try
		{
            //Load the Topic hierarchy for use in the create solution dialog
            LinkedHashMap topics = SolutionUtil.getInstance().getKBTopics();
            LinkedHashMap treemap = SolutionUtil.getInstance().getAllTopicsWithHierarchy(topics);
            // The flattened hierarchy is handed the request and the name topicHierarchy. The
            // LinkedHashMaps keep the topics in the order they were read.
            SolutionUtil.getInstance().getAsArrayList(treemap,request, "topicHierarchy");
		}
		catch(Exception e)
        {
			ServiceDeskUtil.addFailureMessage(request, "Error while fetching the hierarchy of the Topics.", true);
			logger.log(Level.SEVERE, "Exception while fetching the hierarchy of the topics : ",e);
        }
        
        // The mapping must bind a SolutionForm to this action; any other form type makes this cast
        // throw ClassCastException.
        SolutionForm solForm = (SolutionForm)form;
        
        // The three button values are only ever tested against null below, and their text is never
        // compared.
        String addKBButton = solForm.getAddKBButton();
		logger.log(Level.FINEST, "addKBButton : {0}",addKBButton);
        
        String editKBButton = solForm.getEditKBButton();
		logger.log(Level.FINEST, "editKBButton : {0}",editKBButton);
        
        String cancelButton = solForm.getCancelButton();
		logger.log(Level.FINEST, "cancelButton : {0}",cancelButton);
        
        // Used by the edit-save branch only. The view and approval path reads the solID request
        // parameter instead.
        Long solutionID = solForm.getSolutionID();
		logger.log(Level.FINEST, "solutionID : {0}",solutionID);
		
		Long requestID = solForm.getRequestID();
		logger.log(Level.FINEST, "requestID : {0}",requestID);
		
		// if it is set with the parameter "woID"
		if(requestID == null)
		{
			// A non-numeric woID makes the Long constructor throw NumberFormatException, which is
			// not caught in execute.
			String reqID = request.getParameter("woID");
			if(reqID != null)
				requestID = new Long(reqID);
		}
		
		// Work-order path. All of its exits return, so the add, cancel and edit tests further down
		// never see a request that has an ID.
		if(requestID != null)
		{
			// Adding a solution from a work order: on success control goes back to that work
			// order's view rather than to the solutions home.
			if(addKBButton != null)
			{
				DataObject addKBDO = null;
				
				// addKB performs all of its inserts through one add call inside this transaction,
				// so the solution and its info and keyword rows commit or roll back together.
				try
	            {
	                // start Transaction
	                ResourcesUtil.getInstance().getUserTransaction().begin();
					
	                addKBDO = addKB(form);
					
					// commit
					ResourcesUtil.getInstance().getUserTransaction().commit();
					// The success message is queued only after the commit has returned, so a
					// commit failure falls into the catch blocks instead.
					ServiceDeskUtil.addSuccessMessage(request, "Solution added successfully");
	            }
	            catch(DataAccessException dae)
	            {
	                // The rollback comes first so the transaction is closed before the request is
	                // sent back to the form. The table that follows pairs error-code names with
	                // texts and gives AdminUtil.handleException a Default_Message entry.
	                ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Solution.");
	                Hashtable ht = new Hashtable();
	                ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Solution is added depends on another Object which does not exist. Hence cannot add this Solution.");
	                ht.put("ER_BAD_NULL_ERROR","One of the value for the Solution which is mandatory is set as NULL.  Hence cannot add this Solution.");
	                ht.put("Default_Message", "Error while adding the Solution Details");
	                AdminUtil.handleException(dae.getErrorCode(), request, ht);
	
	                logger.log(Level.SEVERE, "Exception while adding the solution details ", dae);
					// Re-attached so that the redisplayed form stays linked to the originating
					// work order.
					request.setAttribute("requestID",requestID);
	                return mapping.findForward("success");
	            }
                catch(Exception e)
                {
                    ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Solution.");
		            ServiceDeskUtil.addFailureMessage(request, "Error while adding the solution details.", true);
			        logger.log(Level.SEVERE, " Exception while adding the solution details : ",e);
					request.setAttribute("requestID",requestID);
		            return mapping.findForward("success");
                }
				
				//goto viewWO page
				ActionForward af = mapping.findForward("showRequestDetails");
	            String path = af.getPath();
	            path += "?woMode=viewWO&woID=" + requestID ;
	            ActionForward newAf = new ActionForward(path);
	            return newAf;
			}
			
			//showing the edit form first time by setting the title, resolution of the WO   
			Row row = new Row("WorkOrder");
			row.set("WORKORDERID", requestID);
			try
			{
				DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder", row);
				
				// An empty result means no work order has that ID, so the user is sent to the
				// requests home page with a non-error-level message.
				if(woDO.isEmpty())
				{
					ServiceDeskUtil.addFailureMessage(request, "Request is not available. It probably could have been deleted.", false);
					return mapping.findForward("showRequestsHomePage");
				}
				
				if(woDO.containsTable("WorkOrder"))
				{
					String title = (String)woDO.getFirstValue("WorkOrder", "TITLE");
					solForm.setTitle(title);
					// requestID is exposed only when the WorkOrder table came back, which ties the
					// form's later submit to the work order.
					request.setAttribute("requestID",requestID);
				}
				
				if(woDO.containsTable("RequestResolution"))
				{
					// Prefills the solution's resolution text from the request's resolution so the
					// user starts from what was already written.
					String resolution = (String)woDO.getFirstValue("RequestResolution", "RESOLUTION");
					solForm.setResolution(resolution);
				}
			}
			catch(Exception e)
            {
	            // On a fetch failure the empty form is still shown through the success forward,
	            // after the message is added.
	            ServiceDeskUtil.addFailureMessage(request, "Error while fetching the request details.", true);
		        logger.log(Level.SEVERE, "Exception while fetching the request details : ",e);
            }
			
			return mapping.findForward("success");
		}
		
		// Solution path: reached only when no work-order ID was found.
		String solID = request.getParameter("solID");
		if(solID != null)
		{
			// the solution approved or rejected by an approver, with his comments (the view's approval actions)
			String approvalAction = request.getParameter("approvalAction");
			try
			{
				// Both conditions must hold: approvalAction must be exactly "Approve" or "Reject",
				// and the user must hold the SolutionsApprove permission. Otherwise nothing is
				// updated and no message is shown. Because the equals checks pass only on those
				// two values, approvalAction is non-null when toLowerCase runs. For example,
				// Reject maps to status "Rejected" and resource key
				// "sdp.solution.commentoperation.reject".
				if(("Approve".equals(approvalAction) || "Reject".equals(approvalAction)) && SDAuthorizationUtil.getInstance().isUserPermitted(request, "SolutionsApprove"))
				{
					ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
					sdUtil.updateSolutionComments(new Long(solID), sdUtil.getUserId(), sdUtil.getSolutionStatusId("Approve".equals(approvalAction) ? "Approved" : "Rejected"),
							request.getParameter("comments"), new SDResourceBundle(request).getString("sdp.solution.commentoperation." + approvalAction.toLowerCase()));
				}
			}
			catch(Exception e)
			{
				// An approval failure is reported but does not stop the solution from being
				// displayed below.
				ServiceDeskUtil.addFailureMessage(request, "Error while updating the approval status of the solution.", true);
				logger.log(Level.SEVERE, "Exception while updating the approval status of the solution : ",e);
			}
			// Any value of showEditForm, even an empty one, selects the edit form. That path skips
			// the hit-count and recent-items updates, which apply to the read-only view only.
			String showEditForm = request.getParameter("showEditForm");
			if(showEditForm != null)
			{
    			try
    			{
					// get the solution details
					Hashtable props = getKB(new Long(solID), form);
					request.setAttribute("solutionDetails",props);
    			}
    			catch(ServiceDeskException sde)
                {
                    Hashtable ht = new Hashtable();
                    ht.put("ER_NO_DATA_EXISTS","The Solution does not exists in the system.  Probably it could have been deleted.");
                    ht.put("Default_Message", "Error while fetching the Solution Details.");
                    // ER_NO_DATA_EXISTS is the code getKB sets when the solution is missing. In
                    // that case no form is worth showing, so control goes to the solutions home.
                    AdminUtil.handleException(sde.getErrorCode(), request, ht);

			        logger.log(Level.SEVERE, "Exception while fetching the solution details ", sde);
                    return mapping.findForward("showSolutionsHome");
                }
                catch(DataAccessException dae)
            	{
                    Hashtable ht = new Hashtable();
                    ht.put("Default_Message", "Error while fetching the Solution Details");
                    AdminUtil.handleException(dae.getErrorCode(), request, ht);

			        logger.log(Level.SEVERE, "Exception while fetching the solution details ", dae);
					// For database errors the edit form is still shown, with solutionID kept so a
					// later submit targets the same solution.
					request.setAttribute("solutionID",solID);
                    return mapping.findForward("success");
                }
                catch(Exception e)
                {
			        ServiceDeskUtil.addFailureMessage(request, "Error while fetching the solution details.", true);
			        logger.log(Level.SEVERE, " Exception while trying to get the solution details : ",e);
					request.setAttribute("solutionID",solID);
		            return mapping.findForward("success");
                }
				request.setAttribute("solutionID",solID);
				return mapping.findForward("success");
			}
			
	    	try
			{
				// get the solution details
				Hashtable props = getKB(new Long(solID), form);
				// Read-only view. Unlike the edit branch, every failure here returns to the
				// solutions home, because there is no form to fall back on.
				request.setAttribute("solutionDetails",props);
			}
			catch(ServiceDeskException sde)
            {
                Hashtable ht = new Hashtable();
                ht.put("ER_NO_DATA_EXISTS","The Solution does not exists in the system.  Probably it could have been deleted.");
                ht.put("Default_Message", "Error while fetching the Solution Details.");
                AdminUtil.handleException(sde.getErrorCode(), request, ht);

		        logger.log(Level.SEVERE, "Exception while fetching the solution details ", sde);
                return mapping.findForward("showSolutionsHome");
            }
            catch(DataAccessException dae)
        	{
                Hashtable ht = new Hashtable();
                ht.put("Default_Message", "Error while fetching the Solution Details");
                AdminUtil.handleException(dae.getErrorCode(), request, ht);

		        logger.log(Level.SEVERE, "Exception while fetching the solution details ", dae);
                return mapping.findForward("showSolutionsHome");
            }
            catch(Exception e)
            {
		        ServiceDeskUtil.addFailureMessage(request, "Error while fetching the solution details.", true);
		        logger.log(Level.SEVERE, " Exception while trying to get the solution details : ",e);
		        return mapping.findForward("showSolutionsHome");
            }
	
			// Counting the view runs in its own transaction, after the details have been read, so
			// a failure only adds a message and the details page is still shown.
			try
            {
                // start Transaction
                ResourcesUtil.getInstance().getUserTransaction().begin();
	
	            incrementHitCount(new Long(solID));
	
				// commit
				ResourcesUtil.getInstance().getUserTransaction().commit();
            }
            catch(Exception e)
            {
                ServiceDeskUtil.rollback("Exception while rollback of transaction : incrementHitCount");
	
	            ServiceDeskUtil.addFailureMessage(request, "Error while updating the hit count.", true);
	            logger.log(Level.SEVERE, "Exception while updating the hit count : ",e);
            }
			
			//adding to the recent items list
			try
            {
                // start Transaction
                ResourcesUtil.getInstance().getUserTransaction().begin();
				
				// The user ID is read from the session as a Long. The recent-items update has a
				// separate transaction so that its failure cannot roll back the hit count
				// committed just before.
				ServiceDeskUtil.getInstance().updateRecentItemsList(new Long(solID), "Solution", (Long)request.getSession().getAttribute("userID"));
				// commit
				ResourcesUtil.getInstance().getUserTransaction().commit();
            }
            catch(Exception e)
            {
                ServiceDeskUtil.rollback("Exception while rollback of transaction : updateRecentItemsList");
	
	            ServiceDeskUtil.addFailureMessage(request, "Error while updating the recent items list.", true);
	            logger.log(Level.SEVERE, "Exception while updating the recent items list : ",e);
            }
			return mapping.findForward("viewSolutionDetails");
		}
	
	
		// Add from the solutions home: success returns there, and failures forward to success so
		// the form is redisplayed with the entered values.
		if(addKBButton != null)
		{
			DataObject addKBDO = null;
			
			try
            {
                // start Transaction
                ResourcesUtil.getInstance().getUserTransaction().begin();

                addKBDO = addKB(form);

				// commit
				ResourcesUtil.getInstance().getUserTransaction().commit();
            }
            catch(DataAccessException dae)
            {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Solution.");
                Hashtable ht = new Hashtable();
                ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Solution is added depends on another Object which does not exist. Hence cannot add this Solution.");
                ht.put("ER_BAD_NULL_ERROR","One of the value for the Solution which is mandatory is set as NULL.  Hence cannot add this Solution.");
                ht.put("Default_Message", "Error while adding the Solution Details");
                AdminUtil.handleException(dae.getErrorCode(), request, ht);

                logger.log(Level.SEVERE, "Exception while adding the solution details ", dae);
                return mapping.findForward("success");
            }
            catch(Exception e)
            {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Solution.");
	            ServiceDeskUtil.addFailureMessage(request, "Error while adding the solution details.", true);
		        logger.log(Level.SEVERE, " Exception while adding the solution details : ",e);
	            return mapping.findForward("success");
            }
			return mapping.findForward("showSolutionsHome");
		}
		else if(cancelButton != null)
		{
			return mapping.findForward("showSolutionsHome");
		}
		else if(editKBButton != null)
		{
			// Saves with the form's solutionID, then re-reads the solution through getKB so that
			// the details view shows the values as stored.
			DataObject saveKBDO = null;
			try
            {
                // start Transaction
                ResourcesUtil.getInstance().getUserTransaction().begin();

				saveKBDO = saveKB(solutionID, form);
			
				// commit
				ResourcesUtil.getInstance().getUserTransaction().commit();
            }
            catch(ServiceDeskException sde)
            {
                // saveKB throws ServiceDeskException with ER_NO_DATA_EXISTS when the solution is
                // gone, so the user is returned home.
                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of solution");
                Hashtable ht = new Hashtable();
                ht.put("ER_NO_DATA_EXISTS","The Solution does not exists in the system.  Probably it could have been deleted.");
                ht.put("Default_Message", "Error while saving the solution details.");
                AdminUtil.handleException(sde.getErrorCode(), request, ht);
		
                logger.log(Level.SEVERE, "Exception while saving the solution.", sde);
				return mapping.findForward("showSolutionsHome");
            }
            catch(DataAccessException dae)
            {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of solution");
                Hashtable ht = new Hashtable();
                ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Solution is modified depends on another Object which does not exist. Hence cannot modify this Solution.");
                ht.put("ER_BAD_NULL_ERROR","One of the value for the Solution which is mandatory is set as NULL.  Hence cannot update this Solution.");
                ht.put("Default_Message", "Error while saving the solution details");
                AdminUtil.handleException(dae.getErrorCode(), request, ht);

                logger.log(Level.SEVERE, "Exception while saving the solution details ", dae);
				// Kept on the request so that the redisplayed edit form still posts back against
				// the same solution.
				request.setAttribute("solutionID",solutionID);
                return mapping.findForward("success");
            }
            catch(Exception e)
            {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of solution");
	            ServiceDeskUtil.addFailureMessage(request, "Error while saving the solution details.", true);
		        logger.log(Level.SEVERE, " Exception while saving the solution details : ",e);
				request.setAttribute("solutionID",solutionID);
	            return mapping.findForward("success");
            }
			
			try
    		{
				// get the solution details
				Hashtable props = getKB(solutionID, form);
				request.setAttribute("solutionDetails",props);
    		}
    		catch(ServiceDeskException sde)
            {
                Hashtable ht = new Hashtable();
                ht.put("ER_NO_DATA_EXISTS","The Solution does not exists in the system.  Probably it could have been deleted.");
                ht.put("Default_Message", "Error while fetching the Solution Details.");
                AdminUtil.handleException(sde.getErrorCode(), request, ht);

                logger.log(Level.SEVERE, "Exception while fetching the solution details ", sde);
                return mapping.findForward("showSolutionsHome");
            }
            catch(DataAccessException dae)
        	{
                Hashtable ht = new Hashtable();
                ht.put("Default_Message", "Error while fetching the Solution Details");
                AdminUtil.handleException(dae.getErrorCode(), request, ht);

                logger.log(Level.SEVERE, "Exception while fetching the solution details ", dae);
				request.setAttribute("solutionID",solutionID);
                return mapping.findForward("success");
            }
			catch(Exception e)
			{
				ServiceDeskUtil.addFailureMessage(request, "Error while fetching the solution details.", true);
		        logger.log(Level.SEVERE, " Exception while trying to get the solution details : ",e);
				request.setAttribute("solutionID",solutionID);
		        return mapping.findForward("success");
			}
			return mapping.findForward("viewSolutionDetails");
		}
		
		// Fallback: shows the create form, optionally preselecting a topic. For example, tID=5
		// sets topic 5. A non-numeric tID throws NumberFormatException, which is not caught here.
		String tID = request.getParameter("tID");
		if(tID != null)
		{
			Long topicID = new Long(tID);
			solForm.setTopicID(topicID);
		}
		return mapping.findForward("success");
    }
	
	/**
	* This method will add an entry to the Solution, InfoTables
	* and return the added DataObject
	* @param <code>ActionForm</code> - which contains the details about the solution to be added
	* @return <code>DataObject</code> - that contains the newly added row
	* @throws Exception when any exceptions arises
	*/
	public DataObject addKB(ActionForm form) throws Exception
	{
		// Builds one DataObject holding a Solution row, its SolutionInfo and SolutionCreationInfo
		// rows and one Solution_Keywords row per keyword, then persists all of them with a single
		// add call. The caller must already have begun the transaction and commits it afterwards.
		logger.entering("SolutionAction", "addKB", form);
		SolutionForm solForm = (SolutionForm)form;
		
		String title = solForm.getTitle();
		logger.log(Level.FINEST, "title : {0}",title);
		
		String resolution = solForm.getResolution();
		logger.log(Level.FINEST, "resolution : {0}",resolution);
		
		Long topicID = solForm.getTopicID();
		logger.log(Level.FINEST, "topicID : {0}",topicID);
		
		Long owner = solForm.getOwnerID();
		logger.log(Level.FINEST, "owner : {0}",owner);
		
		String isPublic = solForm.getIsPublic();
		logger.log(Level.FINEST, "isPublic : {0}",isPublic);
		
		String keywords = solForm.getKeywords();
		logger.log(Level.FINEST, "keywords : {0}",keywords);
		
		// Rows added to this one DataObject are inserted together by the add call at the end.
		DataObject kbDO =  ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		
		Row kbRow = new Row("Solution");
		kbRow.set("TITLE", title);
		kbRow.set("DESCRIPTION", resolution);
		kbRow.set("TOPICID", topicID);
		kbDO.addRow(kbRow);
		
		Row kbInfoRow = new Row("SolutionInfo");
		// SOLUTIONID is never set on the new Solution row here. Each child row copies whatever
		// value that row holds, so all rows in this DataObject carry the same key as the solution.
		kbInfoRow.set("SOLUTIONID", kbRow.get("SOLUTIONID"));
		// Stored as milliseconds since the epoch.
		kbInfoRow.set("CREATEDTIME", new Long(System.currentTimeMillis()));
		
		// The form value is only tested for null. When it is null, ISPUBLIC is not set at all
		// here, whereas saveKB writes an explicit false.
		if(isPublic != null )
			kbInfoRow.set("ISPUBLIC", new Boolean(true));
		
		kbDO.addRow(kbInfoRow);
		
		Row kbCreateRow = new Row("SolutionCreationInfo");
		kbCreateRow.set("SOLUTIONID", kbRow.get("SOLUTIONID"));
		// The creator is taken from the form's ownerID, not from the session user.
		kbCreateRow.set("CREATEDBY", owner);
		kbDO.addRow(kbCreateRow);
		
		if(keywords != null)
		{
			// Splits on commas and trims each token. StringTokenizer skips empty tokens between
			// adjacent commas, but a blank token survives as an empty string after trim. For
			// example, "vpn, printer,,mail" gives "vpn", "printer" and "mail", while "a, ,b" gives
			// "a", "" and "b". Duplicates are kept.
			StringTokenizer token = new StringTokenizer(keywords, ",");
			while(token.hasMoreTokens())
			{
				String word = token.nextToken();
				Row keyRow = new Row("Solution_Keywords");
				keyRow.set("SOLUTIONID", kbRow.get("SOLUTIONID"));
				keyRow.set("KEYWORD", word.trim());
				kbDO.addRow(keyRow);
			}
		}
		DataObject kbAdded = ResourcesUtil.getInstance().getPersistenceRemote().add(kbDO);
		logger.exiting("SolutionAction", "addKB",kbAdded);
		return kbAdded;
	}
	
	/**
	* This method will udpate an entry in the Solution, InfoTables
	* and return the updated DataObject
	* @param <code>solutionID</code> - which contains the Solution to be saved
	* @return <code>DataObject</code> - that contains the updated row
	* @throws Exception when any exceptions arises
	*/
	private DataObject saveKB(Long solutionID, ActionForm form) throws Exception
	{
		// Loads the solution's existing rows through the SolutionInfo personality, overwrites them
		// with the form values and persists the result with one update call. The caller supplies
		// the transaction.
		logger.entering("SolutionAction", "saveKB", form);
		SolutionForm solForm = (SolutionForm)form;
		
		String title = solForm.getTitle();
		logger.log(Level.FINEST, "title : {0}",title);
		
		String resolution = solForm.getResolution();
		logger.log(Level.FINEST, "resolution : {0}",resolution);
		
		Long topicID = solForm.getTopicID();
		logger.log(Level.FINEST, "topicID : {0}",topicID);
		
		Long lastModifiedBy = solForm.getLastModifiedBy();
		logger.log(Level.FINEST, "lastModifiedBy : {0}",lastModifiedBy);
		
		String isPublic = solForm.getIsPublic();
		logger.log(Level.FINEST, "isPublic : {0}",isPublic);
		
		String keywords = solForm.getKeywords();
		logger.log(Level.FINEST, "keywords : {0}",keywords);
		
		Row row = new Row("Solution");
		row.set("SOLUTIONID", solutionID);
		
		//Returning the SolutionInfo Table to see if it exists or not
		DataObject kbDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SolutionInfo", row);
		// An empty result means no solution has that ID. The code set here is what execute's
		// ER_NO_DATA_EXISTS message entry is keyed on.
		if(kbDO.isEmpty())
		{
			ServiceDeskException sde = new ServiceDeskException("Solution does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}
		
		if(kbDO.containsTable("Solution"))
		{
			// Form values are written even when null, so a blank title or topic in the form
			// replaces the stored one.
			kbDO.set("Solution", "TITLE", title);
			kbDO.set("Solution", "DESCRIPTION", resolution);
			kbDO.set("Solution", "TOPICID", topicID);
		}
		
		if(kbDO.containsTable("SolutionInfo"))
		{
			kbDO.set("SolutionInfo", "LASTUPDATEDTIME", new Long(System.currentTimeMillis()));
			// The checkbox value is only tested for null. Absence writes false, so unchecking the
			// box makes an existing solution non-public.
			if(isPublic != null)
				kbDO.set("SolutionInfo", "ISPUBLIC", new Boolean(true));
			else
				kbDO.set("SolutionInfo", "ISPUBLIC", new Boolean(false));
		}
		
		// A solution that has never been edited has no updation row yet, so the first save creates
		// one and later saves update it.
		if(kbDO.containsTable("SolutionUpdationInfo"))
		{
    		//if record exists
    		kbDO.set("SolutionUpdationInfo", "LASTUPDATEDBY", lastModifiedBy);
		}
		else
		{
    		//if record does not exist
    		Row updationRow = new Row("SolutionUpdationInfo");
    		updationRow.set("SOLUTIONID", solutionID);
    		updationRow.set("LASTUPDATEDBY", lastModifiedBy);
    		kbDO.addRow(updationRow);
		}		
		
		// A non-blank keyword string replaces the whole keyword set: all existing rows for this
		// solution are deleted, then one row is added per token. For example, stored "c" and form
		// "a, b" leave "a" and "b". A null or blank string only clears the keywords.
		if(keywords != null && !keywords.trim().equals(""))
		{
			// There are keywords
    		if(kbDO.containsTable("Solution_Keywords"))
    		{
    			// Clear the keywords
    			Criteria crit = new Criteria(new Column("Solution_Keywords", "SOLUTIONID"), solutionID, QueryConstants.EQUAL);
    			kbDO.deleteRows("Solution_Keywords", crit);
    		}
    		StringTokenizer token = new StringTokenizer(keywords, ",");
    		while(token.hasMoreTokens())
    		{
    			String word = token.nextToken();
    			Row keyRow = new Row("Solution_Keywords");
    			keyRow.set("SOLUTIONID", solutionID);
    			keyRow.set("KEYWORD", word.trim());
    			kbDO.addRow(keyRow);
    		}
		}
		else if(kbDO.containsTable("Solution_Keywords"))
		{
			// Empty Keywords.  Clear the keywords
			Criteria crit = new Criteria(new Column("Solution_Keywords", "SOLUTIONID"), solutionID, QueryConstants.EQUAL);
			kbDO.deleteRows("Solution_Keywords", crit);
		}
		// The one update call applies the changed, deleted and added rows together.
		DataObject kbUpdated = ResourcesUtil.getInstance().getPersistenceRemote().update(kbDO);
		logger.exiting("SolutionAction", "saveKB", kbUpdated);
		return kbUpdated;
	}
	
	/**
	* This method will get the solution DataObject by looking in the
	* Solution Table and returning the solution DataObject from SolutionInfo,
	* filling the form and returning the solution details
	* @param <code>solutionID</code> - which contains the Solution to be fetched
	* @return <code>Hashtable</code> - that contains the details about the solutions 
	* @throws Exception when any exceptions arises
	*/
	private Hashtable getKB(Long solutionID, ActionForm form) throws Exception
	{
		// Reads the solution through the SolutionInfo personality and copies each field both into
		// the form (for the edit view) and into the returned Hashtable (for the details view).
		// Several puts are guarded by null checks because Hashtable rejects null values.
		logger.entering("SolutionAction", "getKB", solutionID);
		Hashtable kbContents = new Hashtable();
		
		SolutionForm solForm = (SolutionForm)form;
		Row row = new Row("Solution");
		row.set("SOLUTIONID", solutionID);
		DataObject kbDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SolutionInfo", row);
		logger.log(Level.FINEST, "SolutionInfo : {0}",kbDO);
		if(kbDO.isEmpty())
		{
			ServiceDeskException sde = new ServiceDeskException("Solution does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}
		
		// SOLUTIONID is the one key that is always put, regardless of which tables came back.
		kbContents.put("SOLUTIONID",solutionID);
		
		if(kbDO.containsTable("Solution"))
		{
			String title = (String)kbDO.getFirstValue("Solution", "TITLE");
			solForm.setTitle(title);
			if(title != null)
				kbContents.put("TITLE", title);
			
			String resolution = (String)kbDO.getFirstValue("Solution", "DESCRIPTION");
			solForm.setResolution(resolution);
			if(resolution != null)
				kbContents.put("RESOLUTION", resolution);
			
			Long topicID = (Long)kbDO.getFirstValue("Solution", "TOPICID");
			solForm.setTopicID(topicID);
			
			// STATUSID is stored as an ID. It is resolved to its STATUSNAME through the
			// Sol_StatusDefinition table, and only the name is exposed, as STATUS.
			Object statusID = kbDO.getFirstValue("Solution", "STATUSID");
			if(statusID != null)
				kbContents.put("STATUS", DBUtilities.getInstance().getResultObject("Sol_StatusDefinition", new Criteria(new Column("Sol_StatusDefinition", "STATUSID"), statusID, QueryConstants.EQUAL), "STATUSNAME"));
		}
		
		if(kbDO.containsTable("SolutionInfo"))
		{
			Long createdTime = (Long)kbDO.getFirstValue("SolutionInfo", "CREATEDTIME");
			if(createdTime != null)
				kbContents.put("CREATEDTIME", createdTime);
			
			Long updatedTime = (Long)kbDO.getFirstValue("SolutionInfo", "LASTUPDATEDTIME");
			// Both null and -1 mean the solution has not been updated yet, and UPDATEDTIME is then
			// left out. For example, 1700000000000 is put, while -1 is not.
			if(updatedTime == null || updatedTime.longValue() == -1)
			{
				//Not yet updated
			}
			else if(updatedTime != null)
				kbContents.put("UPDATEDTIME",updatedTime);
			
			// Maps the stored flag to the checkbox convention that addKB and saveKB test: "on"
			// when true, null when false.
			boolean isPublic = ((Boolean)kbDO.getFirstValue("SolutionInfo", "ISPUBLIC")).booleanValue();
			if(isPublic)
				solForm.setIsPublic("on");
			else
				solForm.setIsPublic(null);
		}
		
		if(kbDO.containsTable("SolutionCreationInfo"))
		{
			Long owner = (Long)kbDO.getFirstValue("SolutionCreationInfo", "CREATEDBY");
			// The owner's display name is the FIRST_NAME column of the AaaUser row with that
			// USER_ID. The raw ID is kept alongside it as OWNERID.
			Criteria ownCrit = new Criteria(new Column("AaaUser", "USER_ID"), owner, QueryConstants.EQUAL);
			String userName = (String)DBUtilities.getInstance().getResultObject("AaaUser", ownCrit, "FIRST_NAME");
			kbContents.put("OWNER", userName);
			kbContents.put("OWNERID", owner);
		}
		
		if(kbDO.containsTable("SolutionUpdationInfo"))
		{
    		Long lastModifiedBy = (Long)kbDO.getFirstValue("SolutionUpdationInfo", "LASTUPDATEDBY");
    		Criteria updaterCrit = new Criteria(new Column("AaaUser", "USER_ID"), lastModifiedBy, QueryConstants.EQUAL);
    		String userName = (String)DBUtilities.getInstance().getResultObject("AaaUser", updaterCrit, "FIRST_NAME");
    		kbContents.put("UPDATEDBY", userName);
    		kbContents.put("UPDATERID", lastModifiedBy);
		}
		
		if(kbDO.containsTable("Solution_Keywords"))
		{
    		// Joins the keywords with ", " in row order. For example, rows "vpn" and "mail" give
    		// "vpn, mail", which saveKB's comma split and trim turn back into the same two
    		// keywords.
    		String keywords = null;
    		boolean isFirst = true;
    		Iterator it = kbDO.getRows("Solution_Keywords");
    		while(it.hasNext())
    		{
    			Row keyRow = (Row) it.next();
    			String keyword = (String)keyRow.get("KEYWORD");
    			if(!isFirst)
    				keywords += ", " + keyword;
    			else
    				keywords = keyword;
    			isFirst = false;
    		}
    		if(keywords != null)
    			kbContents.put("KEYWORDS",keywords);
    		// Set even when no keyword row was read, so a null value replaces any keywords already
    		// on the form.
    		solForm.setKeywords(keywords);
		}
		
		logger.exiting("SolutionAction", "getKB", kbContents);
		return kbContents;
	}
	
	/**
	* This method will increment the hit count each time the solution
	* is retrieved.
	* @param <code>solutionID</code> - the Solution whose hit count is incremented
	* @return void
	* @throws Exception when any exceptions arises
	*/
	private void incrementHitCount(Long solutionID) throws Exception 
	{
		// Reads the SolutionInfo rows for the solution, raises NOOFHITS by one and writes the
		// change back. The caller supplies the transaction. The not-found check raises the same
		// ER_NO_DATA_EXISTS exception as getKB and saveKB.
		Row row = new Row("Solution");
		row.set("SOLUTIONID", solutionID);
		DataObject kbDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SolutionInfo", row);
		if(kbDO.isEmpty())
		{
			ServiceDeskException sde = new ServiceDeskException("Solution does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}
		
		if(kbDO.containsTable("SolutionInfo"))
		{
			ArrayList arr = new ArrayList();
			arr.add("SolutionInfo");
			// Narrows the loaded data to the SolutionInfo table for this solution, so the update
			// call below touches only that table.
			DataObject do1 = kbDO.getDataObject(arr, row);
			Long hits = (Long)do1.getFirstValue("SolutionInfo", "NOOFHITS");
			// The increment is computed from the value just read. For example, 7 hits are stored
			// as 8.
			do1.set("SolutionInfo", "NOOFHITS", new Long(hits.longValue() + 1));
			ResourcesUtil.getInstance().getPersistenceRemote().update(do1);
		}
	}
}
