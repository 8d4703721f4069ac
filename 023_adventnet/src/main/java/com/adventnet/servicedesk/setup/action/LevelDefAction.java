/*
 * Handles the admin page for level definitions, each row of the LevelDefinition table having a
 * name and a description. The request's id and mode parameters drive edit and delete, while the
 * form's button fields drive update, add and cancel. Each path records success or failure messages
 * on the request and picks the view to show, either "listView" or "detView". Every path then loads
 * the level list and forwards to "levelPage". Update and add run inside a user transaction that is
 * begun and committed here and rolled back in each catch, and edit, update and save all read
 * through getLevelDetails.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.setup.form.SetUpCommonForm;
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

public class LevelDefAction extends Action 
{
	/**
	 * Shared by every request, since it is static and only used for logging.
	 */
	private static Logger logger = Logger.getLogger(LevelDefAction.class.getName());
	
	/**
	 * Only one branch runs per request. The id/mode parameters are checked first, then update
	 * buttons, then add buttons, then cancel, so a request carrying both a mode and a button only
	 * does the mode action.
	 */
	public ActionForward execute(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) 
	{
		logger.log(Level.INFO,"Inside LevelDefAction ......... ");
		request.setAttribute("tabName","Admin");
		
		//get params from Form
		SetUpCommonForm f = (SetUpCommonForm)form;
		// itemID carries the level id for the update path. It is unused by the add path, where the
		// persistence layer supplies the new row's values.
		String levelID =  f.getItemID();
		logger.log(Level.FINEST,"levelID : {0}",levelID);
		
		String updateButton =  f.getUpdateButton();
		logger.log(Level.FINEST,"updateButton : {0}",updateButton);
		
		String updateAndAddNew =  f.getUpdateAndAddNew();
		logger.log(Level.FINEST,"updateAndAddNew : {0}",updateAndAddNew);
		
		String cancel =  f.getCancel();
		logger.log(Level.FINEST,"cancel : {0}",cancel);
		
		String addButton =  f.getAddButton();
		logger.log(Level.FINEST,"addButton : {0}",addButton);
		
		String addAndAddNew =  f.getAddAndAddNew();
		logger.log(Level.FINEST,"addAndAddNew : {0}",addAndAddNew);
		
		// Stays "listView" unless a branch below switches to the detail view, for example after an
		// edit load, an "and add new" button or a failed save.
		String divToShow = "listView";
		
		String levID = request.getParameter("id"); 
		String mode = request.getParameter("mode");
		
		// Both parameters are needed. A mode other than "edit" or "delete" does nothing, and
		// because of the else-if chain no button branch runs either.
		if(levID!=null && mode!=null)
		{
			if(mode.equals("edit"))
			{
				try
				{
					// A non-numeric id makes new Integer throw NumberFormatException, which falls
					// to the generic catch. A missing level surfaces as the ServiceDeskException
					// thrown by getLevelDetails.
					setLevelInfoInForm(new Integer(levID),form,request);
					// Set only after a successful load, so the page knows which level it is
					// editing.
					request.setAttribute("levelID",levID);
					divToShow = "detView";
				}
				catch(ServiceDeskException sde)
				{
					// Pairs error-code names with user messages, plus a Default_Message entry, and
					// hands them to AdminUtil.handleException with the exception's code.
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS","The Level does not exists in the system.  Probably it could have been deleted.");
					ht.put("Default_Message","Error while fetching the Level Details.");
					AdminUtil.handleException(sde.getErrorCode(),request,ht);
					logger.log(Level.SEVERE,"Exception while fetching the level details ",sde);
				}
				catch(DataAccessException dae)
				{
					Hashtable ht = new Hashtable();
					ht.put("Default_Message","Error while fetching the Level Details");
					AdminUtil.handleException(dae.getErrorCode(),request,ht);
					logger.log(Level.SEVERE,"Exception while fetching the level details ",dae);
				}
				catch(Exception e)
				{
					ServiceDeskUtil.addFailureMessage(request, "Error while fetching the level details.",true);
					logger.log(Level.SEVERE, " Exception while trying to get the level details : ",e);
				}
			}
			else if(mode.equals("delete"))
			{
				try
				{
					// Deletes by LEVELID equality without a transaction begun here. A level still
					// referenced elsewhere fails with a code whose message is listed under
					// ER_ROW_IS_REFERENCED.
					ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("LevelDefinition","LEVELID"),new Integer(levID),QueryConstants.EQUAL));
					ServiceDeskUtil.addSuccessMessage(request,"Level deleted successfully.");
				}
				catch(DataAccessException dae) 
				{
					logger.log(Level.SEVERE,"Exception occurred while deleting level.",dae);
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS","Level does not exist. Probably it could have been deleted.");
					ht.put("ER_ROW_IS_REFERENCED","Level is being used by a module. Hence cannot delete it.");
					ht.put("Default_Message","Error occurred while deleting level.");
					AdminUtil.handleException(dae.getErrorCode(),request,ht);
				}
				catch(Exception e) 
				{
					logger.log(Level.SEVERE,"Exception occurred while deleting level.",e);
					ServiceDeskUtil.addFailureMessage(request,"Error occurred while deleting level ",true);
				}
			}
		}
		
		else if(updateButton!=null || updateAndAddNew!=null)
		{
			// "Update and add new" keeps the detail view open for the next entry, while a plain
			// update returns to the list unless an error occurs.
			if(updateAndAddNew!=null)
			{
				divToShow = "detView";
			}
			try
			{
				// Begun before the read so the existence check, the name lookup and the update run
				// in one transaction, which every catch below rolls back.
				ResourcesUtil.getInstance().getUserTransaction().begin();
				
				// If itemID is null or non-numeric, new Integer throws NumberFormatException and
				// the generic catch handles it.
				DataObject levDO =  getLevelDetails(new Integer(levelID));
				if(levDO.containsTable("LevelDefinition"))
				{
					// Read before saveLevelInfo runs, so this attribute holds the level's stored
					// name rather than the submitted one.
					request.setAttribute("levelName", (String)levDO.getFirstValue("LevelDefinition","LEVELNAME"));
				}
				saveLevelInfo(new Integer(levelID),form);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				
				ServiceDeskUtil.addSuccessMessage(request,"Level details successfully updated.");
			}
			catch(ServiceDeskException sde)
			{
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Level : "+levelID);
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_DATA_EXISTS","The Level does not exists in the system.  Probably it could have been deleted. Click on Save, if you wish to add the level again.");
				ht.put("Default_Message","Error while saving the Level Details.");
				AdminUtil.handleException(sde.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while saving the level.",sde);
				// levelID is not put back here, unlike the other two catches, because this
				// exception signals the level no longer exists.
				divToShow = "detView";
			}
			catch(DataAccessException dae)
			{
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Level : "+levelID);
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY","Level with same name already exists. Please provide different value for Level Name.");
				ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Level is modified depends on another Object which does not exist. Hence cannot modify this Level.");
				ht.put("ER_BAD_NULL_ERROR","One of the value for the Level which is mandatory is set as NULL.  Hence cannot update this Level.");
				ht.put("Default_Message","Error while saving the Level Details");
				AdminUtil.handleException(dae.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while saving the level details ",dae);
				// Put back so the detail view can still refer to the level being edited after the
				// failed save.
				request.setAttribute("levelID",levelID);
				divToShow = "detView";
			}
			catch(Exception e)
			{
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Level : "+levelID);
				ServiceDeskUtil.addFailureMessage(request, "Error while saving the level details.",true);
				logger.log(Level.SEVERE, " Exception while saving the level details : ",e);
				request.setAttribute("levelID",levelID);
				divToShow = "detView";
			}
			
			// Button fields and form values are cleared whatever the outcome, so a later request
			// reusing this form bean does not see them still set.
			f.setUpdateButton(null);
			f.setUpdateAndAddNew(null);
			setFormValuesNull(f);
		}
		else if(addButton!=null || addAndAddNew!=null)
		{
			if(addAndAddNew!=null)
			{
				divToShow = "detView";
			}
			// Stays null unless the add and the commit both succeed, and it decides below whether
			// to report success and clear the form.
			DataObject addedLev = null;
			try
			{
				ResourcesUtil.getInstance().getUserTransaction().begin();
				DataObject added = addLevelInfo(form);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				// Assigned only after commit, so a failing commit leaves it null.
				addedLev = added;
			}
			catch(DataAccessException dae)
			{
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Level.");
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY","Level with same name already exists. Please provide different value for Level Name.");
				ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Level is added depends on another Object which does not exist. Hence cannot add this Level.");
				ht.put("ER_BAD_NULL_ERROR","One of the value for the Level which is mandatory is set as NULL.  Hence cannot add this Level.");
				ht.put("Default_Message","Error while adding the Level Details");
				AdminUtil.handleException(dae.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while adding the level details ",dae);
				divToShow = "detView";
			}
			catch(Exception e)
			{
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Level.");
				ServiceDeskUtil.addFailureMessage(request, "Error while adding the level details.",true);
				logger.log(Level.SEVERE, " Exception while adding the level details : ",e);
				divToShow = "detView";
			}
			
			// On failure the entered name and description stay in the form so the user can correct
			// and resubmit.
			if(addedLev!=null)
			{
				ServiceDeskUtil.addSuccessMessage(request, "Level details successfully added.");
				setFormValuesNull(f);
			}
			f.setAddButton(null);
			f.setAddAndAddNew(null);

		}
		else if(cancel!=null)
		{
			// Cancel saves nothing; it only resets the form, and the view stays "listView".
			f.setCancel(null);
			setFormValuesNull(f);
		}

		// Reaches the form on every path, including after caught errors.
		f.setDivToShow(divToShow);
		try
		{
			// Loads the level list for every request; a failure here adds a message but the
			// forward below still happens.
			AdminUtil.getInstance().setCVToRequest("level",request);
		}
		catch(Exception dae) 
		{
			ServiceDeskUtil.addFailureMessage(request,"Error while list the available levels.",true);
			logger.log(Level.SEVERE, " Exception while trying to get the levels List.",dae);
		}

		ActionForward af= mapping.findForward("levelPage");
		return af;
	}
	
	/**
	* A method to add the level details from the form.
	* @param form Contains form details of the level.
	* @return Returns the added level details.
	* @throws Exception when the transaction fails in addition of the Level details.
	*/
	private DataObject addLevelInfo(ActionForm form) throws Exception
	{
		// Builds a one-row DataObject with only name and description and passes it to the
		// persistence add. The caller supplies the transaction, and the returned DataObject is
		// what the add produced.
		logger.entering("LevelDefAction","addLevelInfo",new Object[]{form});
		SetUpCommonForm f = (SetUpCommonForm) form;
		
		String name = f.getName();
		logger.log(Level.FINEST,"name : {0}",name);
		
		String description = f.getDescription();
		logger.log(Level.FINEST,"description : {0}",description);

		DataObject addLevDO=null;
		
		// An empty DataObject from the persistence layer holds the new row until add is called.
		DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row r_level =new Row("LevelDefinition");
		r_level.set("LEVELNAME",name);
		r_level.set("LEVELDESCRIPTION",description);
		dobj1.addRow(r_level);
		addLevDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
		logger.exiting("LevelDefAction","addLevelInfo",addLevDO);
		return addLevDO;		
	}
	
	/**
	* This method is to set the level details in the form.
	* @param levelID The level id.
	* @param form The form for holding the values.
	* @param request The HttpServletRequest object with request belonging to this particular user.
	* @throws Exception If the transaction fails in getting the Level details.
	*/
	private void setLevelInfoInForm(Integer levelID,ActionForm form,HttpServletRequest request) throws Exception
	{
		// Copies the stored level into the form and sets levelName for the page. Because
		// getLevelDetails throws when nothing matches, the containsTable check only guards a
		// result that has no LevelDefinition table.
		logger.entering("LevelDefAction","setLevelInfoInForm",new Object[]{levelID,form,request});
		SetUpCommonForm f = (SetUpCommonForm) form;
		
		DataObject levDO =  getLevelDetails(levelID);
		logger.log(Level.FINEST,"The level details : {0}",levDO);
		if(levDO.containsTable("LevelDefinition"))
		{
			// Keeping the id in itemID lets a following update submission find the same level.
			f.setItemID(levelID.toString());
			f.setName((String)levDO.getFirstValue("LevelDefinition","LEVELNAME"));
			f.setDescription((String)levDO.getFirstValue("LevelDefinition","LEVELDESCRIPTION"));
			request.setAttribute("levelName", (String)levDO.getFirstValue("LevelDefinition","LEVELNAME"));
		}		
		logger.exiting("LevelDefAction","setLevelInfoInForm");
	}
	
	/**
	* A method to save the updated Level details.
	* @param levelID The level id.
	* @param form The form containing the new level details.
	* @return Returns the level details after updation.
	* @throws Exception If the transaction fails in updating the level details from its persistence.
	*/
	private DataObject saveLevelInfo(Integer levelID,ActionForm form) throws Exception
	{
		// Loads the current row, overwrites name and description with the form values, and writes
		// it back with update. A vanished level throws ServiceDeskException before any write.
		logger.entering("LevelDefAction","saveLevelInfo",new Object[]{levelID,form});
		
		SetUpCommonForm f = (SetUpCommonForm) form;
		
		String name = f.getName();
		logger.log(Level.FINEST,"name : {0}",name);
		
		String description = f.getDescription();
		logger.log(Level.FINEST,"description : {0}",description);
		
		// This is a second read in the update path, since execute already read the level inside
		// the same transaction.
		DataObject levDO_before = getLevelDetails(levelID);
		logger.log(Level.FINEST,"The level details before updation is {0}",levDO_before);
		if(levDO_before.containsTable("LevelDefinition"))
		{
			levDO_before.set("LevelDefinition","LEVELNAME",name);
			levDO_before.set("LevelDefinition","LEVELDESCRIPTION",description);
		}
		// If the row was not changed above, the unchanged DataObject is still passed to update.
		DataObject levDO_after = ResourcesUtil.getInstance().getPersistenceRemote().update(levDO_before);
		logger.exiting("LevelDefAction","saveLevelInfo",levDO_after);
		return levDO_after;
	}
	
	/**
	* A method to get the Level details from its persistence.
	* @param levelID The id of the requested level.
	* @return Returns the level details.
	* @throws Exception When the transaction to get level details fails.
	* <br> <b> Note: </b> <i>Handling of Exception has to be done by the caller of this method.</i> 
	*/
	private DataObject getLevelDetails(Integer levelID) throws Exception
	{
		// Queries LevelDefinition for LEVELID equal to the id. An empty result becomes a
		// ServiceDeskException carrying the ER_NO_DATA_EXISTS code, which the callers' handlers
		// map to their "does not exist" messages.
		logger.entering("LevelDefAction","getLevelDetails",levelID);
		Criteria criteria = new Criteria(new Column("LevelDefinition","LEVELID"),levelID,QueryConstants.EQUAL);
		DataObject levDO = ResourcesUtil.getInstance().getPersistenceRemote().get("LevelDefinition",criteria); 
		if(levDO.isEmpty()) 
		{
			ServiceDeskException sde = new ServiceDeskException("Level does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}
		logger.exiting("LevelDefAction","getLevelDetails",levDO);
		return levDO;
	}
	
	/**
	* A method to clear the form values.
	* @param f The SetUpCommonForm Object to be cleared.
	*/
	private void setFormValuesNull(SetUpCommonForm f)
	{
		// Set Form parameters to null
		f.setName(null);
		// Only name, itemID and description are cleared; button fields and divToShow are left for
		// the caller to reset.
		f.setItemID(null);
		f.setDescription(null);
	}
}
