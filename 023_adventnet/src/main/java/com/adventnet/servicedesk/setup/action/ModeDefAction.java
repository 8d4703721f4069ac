/*
 * Serves the admin page for listing, viewing, adding, editing and deleting rows of the
 * ModeDefinition table through one Struts request handler. The handler picks one branch from the
 * request's id/mode parameters or from whichever form button field is set. Add and update run
 * inside a user transaction that is rolled back on any exception, and database error codes are
 * turned into user messages through per-branch tables. Every request ends the same way: the form
 * gets the panel to show, the mode list is loaded into the request, and control forwards to
 * "modePage". Reads for edit and update go through getModeDetails, which turns a missing row into
 * an ER_NO_DATA_EXISTS exception.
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
import com.adventnet.servicedesk.utils.DBUtilities;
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

public class ModeDefAction extends Action  { 


    private static Logger logger = Logger.getLogger(ModeDefAction.class.getName());
    /**
     * Only one branch runs, in this order. A request carrying both id and mode parameters wins
     * over any button field. Among the buttons, update is checked before add and add before
     * cancel.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

	logger.log(Level.INFO,"Inside ModeDefAction ......... ");
	request.setAttribute("tabName","Admin");
	SetUpCommonForm f = (SetUpCommonForm) form;

	String modeID = f.getItemID();
	logger.log(Level.FINEST,"modeID : {0}",modeID);
	String updateButton = f.getUpdateButton();
	logger.log(Level.FINEST,"updateButton : {0}",updateButton);
	String updateAndAddNew = f.getUpdateAndAddNew();
	logger.log(Level.FINEST,"updateAndAddNew : {0}",updateAndAddNew);
	String cancel = f.getCancel();
	logger.log(Level.FINEST,"cancel : {0}",cancel);
	String addButton = f.getAddButton();
	logger.log(Level.FINEST,"addButton : {0}",addButton);
	String addAndAddNew = f.getAddAndAddNew();
	logger.log(Level.FINEST,"addAndAddNew : {0}",addAndAddNew);

	// Starts on the list view and switches to "detView" when the detail panel must stay open. That
	// happens after a successful edit load, for the "and add new" buttons, and on any failed save
	// or add, so the user can correct the input.
	String divToShow = "listView";

	String modID = request.getParameter("id");
	String mode = request.getParameter("mode");

	// Both parameters are required, and any mode value other than edit or delete does nothing
	// here, leaving the list view.
	if(modID != null && mode != null){
		if(mode.equals("edit")){
			try {
				// A non-numeric id throws NumberFormatException in new Integer and reaches the
				// generic catch. A missing row raises ServiceDeskException from getModeDetails.
				setModeInfoInForm(new Integer(modID),form,request);
				// Set only after the load succeeds, so a failed load leaves no mode selected.
				request.setAttribute("modeID",modID);
				
				divToShow = "detView";
			}
				catch(ServiceDeskException sde){
				// The table pairs error-code names with messages plus a Default_Message entry, and
				// is passed with the exception's code.
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_DATA_EXISTS","The Mode does not exists in the system.  Probably it could have been deleted.");
				ht.put("Default_Message","Error while fetching the Mode Details.");
				AdminUtil.handleException(sde.getErrorCode(),request,ht);
				logger.log(Level.SEVERE, "Exception while fetching the mode details ", sde);
			}
			catch(DataAccessException dae){
				Hashtable ht = new Hashtable();
				ht.put("Default_Message","Error while fetching the Mode Details");
				AdminUtil.handleException(dae.getErrorCode(),request,ht);
				logger.log(Level.SEVERE, "Exception while fetching the mode details ", dae);
			}
			catch(Exception e){
				ServiceDeskUtil.addFailureMessage(request,"Error while fetching the mode details.",true);
				logger.log(Level.SEVERE, " Exception while trying to get the mode details : ",e);
			}
		}
		else if(mode.equals("delete")){
			try {
				// Deletion is refused for the mode whose MODEID matches the row named "Web Form",
				// so that row survives even if another mode is chosen by mistake. A non-numeric id
				// fails in new Long and falls to the generic catch.
				Long temp = (Long)DBUtilities.getInstance().getResultObject("ModeDefinition", new Criteria(new Column("ModeDefinition","MODENAME"),"Web Form",QueryConstants.EQUAL),"MODEID");
				// If no row is named "Web Form", temp is null and this equals call throws, which
				// lands in the generic catch. The comparison uses Long while the delete below uses
				// Integer for the same id.
				if(!temp.equals(new Long(modID))){
					ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("ModeDefinition","MODEID"),new Integer(modID),QueryConstants.EQUAL));
					ServiceDeskUtil.addSuccessMessage(request,"Mode deleted successfully.");
				}
			  else{
				ServiceDeskUtil.addFailureMessage(request,"Web Form is mandatory for the ServiceDesk system, hence it cannot be deleted",false);
			  }	
			}		
			catch(DataAccessException dae){
				logger.log(Level.SEVERE,"Exception occurred while deleting mode.",dae);
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_DATA_EXISTS","Mode does not exist. Probably it could have been deleted.");
				// A mode still referenced by another table fails with this code rather than being
				// deleted.
				ht.put("ER_ROW_IS_REFERENCED","Mode is being used by a module. Hence cannot delete it.");				
				ht.put("Default_Message","Error occurred while deleting mode.");
				AdminUtil.handleException(dae.getErrorCode(),request,ht);
			}
			catch(Exception e){
				logger.log(Level.SEVERE,"Exception occurred while deleting mode.",e);
				ServiceDeskUtil.addFailureMessage(request,"Error occurred while deleting mode ",true);			
			}	
			
		   }
			
	}
	else if(updateButton != null || updateAndAddNew != null){
		if(updateAndAddNew != null){
			divToShow="detView";
		}
		try{
			// The read and the update share this transaction, so the old name and the new values
			// belong to one unit of work. Every catch below calls rollback.
			ResourcesUtil.getInstance().getUserTransaction().begin();
			// Fetches the row before it changes only to expose the current name as modeName;
			// saveModeInfo reads it again itself.
			DataObject modDO = getModeDetails(new Integer(modeID));
			if(modDO.containsTable("ModeDefinition")){
				request.setAttribute("modeName",(String)(modDO.getFirstValue("ModeDefinition","MODENAME")));
			}
			saveModeInfo(new Integer(modeID),form);
			ResourcesUtil.getInstance().getUserTransaction().commit();
			ServiceDeskUtil.addSuccessMessage(request,"Mode details successfully updated.");
			// The form is cleared only after commit, so a failure keeps the user's input in the
			// fields.
			setFormValuesNull(f);
		}
		catch(ServiceDeskException sde){
					ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Mode : "+modeID);
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS","The Mode does not exists in the system.  Probably it could have been deleted. Click on Save, if you wish to add the mode again.");
					ht.put("Default_Message","Error while saving the Mode Details.");
					AdminUtil.handleException(sde.getErrorCode(),request,ht);
					logger.log(Level.SEVERE, "Exception while saving the mode.", sde);
					divToShow = "detView";
		}
		catch(DataAccessException dae){
					ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Mode : "+modeID);
					Hashtable ht = new Hashtable();
					ht.put("ER_DUP_ENTRY","Mode with same name already exists. Please provide different value for Mode Name.");
					ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Mode is modified depends on another Object which does not exist. Hence cannot modify this Level.");
					ht.put("ER_BAD_NULL_ERROR","One of the value for the Mode which is mandatory is set as NULL.  Hence cannot update this Level.");
					ht.put("Default_Message","Error while saving the Mode Details");
					AdminUtil.handleException(dae.getErrorCode(),request,ht);
					logger.log(Level.SEVERE, "Exception while saving the mode details ", dae);
					// Puts the id back so the detail panel keeps editing the same mode. The
					// ServiceDeskException path above does not do this.
					request.setAttribute("modeID",modeID);
					divToShow = "detView";
		}
		catch(Exception e){
					ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Mode : "+modeID);
					ServiceDeskUtil.addFailureMessage(request,"Error while saving the mode details.",true);
					logger.log(Level.SEVERE, " Exception while saving the mode details : ",e);
					request.setAttribute("modeID",modeID);
					divToShow = "detView";
			}
		// Cleared whatever the outcome, so the same button value is not read as a new update on
		// the next request.
		f.setUpdateButton(null);
		f.setUpdateAndAddNew(null);

	}
	else if(addButton != null || addAndAddNew != null){
		if(addAndAddNew != null){
			divToShow = "detView";
		}
		// addedMod is assigned only after commit, so the success message and the form reset below
		// happen only when the add committed.
		DataObject addedMod = null;		
		try{
			ResourcesUtil.getInstance().getUserTransaction().begin();
			DataObject added = addModeInfo(form);
			ResourcesUtil.getInstance().getUserTransaction().commit();
			addedMod = added;
		}
		catch(DataAccessException dae){
			ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Level.");
			Hashtable ht = new Hashtable();
			ht.put("ER_DUP_ENTRY","Mode with same name already exists. Please provide different value for Mode Name.");
			ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Mode is added depends on another Object which does not exist. Hence cannot add this Level.");
			ht.put("ER_BAD_NULL_ERROR","One of the value for the Mode which is mandatory is set as NULL.  Hence cannot add this Level.");
			ht.put("Default_Message","Error while adding the Mode Details");
			AdminUtil.handleException(dae.getErrorCode(),request,ht);
			logger.log(Level.SEVERE, "Exception while adding the mode details ", dae);
			divToShow = "detView";					
		}
		catch(Exception e){
			ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Level.");
			ServiceDeskUtil.addFailureMessage(request,"Error while adding the mode details.",true);
			logger.log(Level.SEVERE, " Exception while adding the mode details : ",e);
			divToShow = "detView";					
		}
			if(addedMod != null){
				ServiceDeskUtil.addSuccessMessage(request,"Mode details successfully added.");
				setFormValuesNull(f);
			}
		f.setAddButton(null);
		f.setAddAndAddNew(null);			
	}
	else if(cancel != null){
		f.setCancel(null);
		setFormValuesNull(f);
	}
	// Set after all branches so it reflects the outcome, including error paths that switched to
	// "detView".
	f.setDivToShow(divToShow);
	try {
		// Runs on every request, even after a failure above. An error here only adds a message,
		// and the forward still happens.
		AdminUtil.getInstance().setCVToRequest("mode", request);
	}
	catch(Exception dae){
		ServiceDeskUtil.addFailureMessage(request,"Error while list the available modes.",true);
		logger.log(Level.SEVERE, " Exception while trying to get the modes List.", dae);
	}	


	return mapping.findForward("modePage");

}

/**
 * Builds a single ModeDefinition row from the form's name and description and persists it. MODEID
 * is not set here. Any persistence error propagates to the caller, which maps ER_DUP_ENTRY to a
 * "same name" message.
 */
private DataObject addModeInfo(ActionForm form) throws Exception{

		logger.entering("ModeDefAction","addModeInfo",new Object[]{form});
		SetUpCommonForm f = (SetUpCommonForm) form;
		String name = f.getName();
		logger.log(Level.FINEST,"name : {0}",name);
		String description = f.getDescription();
		logger.log(Level.FINEST,"description : {0}",description);
		DataObject addModDO = null;

		DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row r_mode = new Row("ModeDefinition");
			r_mode.set("MODENAME",name);
			r_mode.set("MODEDESCRIPTION",description);
		dobj1.addRow(r_mode);
		addModDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);

		logger.exiting("ModeDefAction","addModeInfo",addModDO);
		return addModDO;
}

/**
 * Loads the mode and copies its id, name and description into the form, exposing the name as
 * modeName. A missing mode propagates as ServiceDeskException from getModeDetails.
 */
private void setModeInfoInForm(Integer modeID,ActionForm form,HttpServletRequest request) throws Exception{

		logger.entering("ModeDefAction","setModeInfoInForm",new Object[]{modeID, form, request});

		SetUpCommonForm f = (SetUpCommonForm) form;
		
		DataObject modDO = getModeDetails(modeID);

		logger.log(Level.FINEST,"The mode details : {0}", modDO);

		if(modDO.containsTable("ModeDefinition")){
			f.setItemID(modeID.toString());
			String name = (String)(modDO.getFirstValue("ModeDefinition","MODENAME"));
			f.setName(name);
			request.setAttribute("modeName",name);
			f.setDescription((String)(modDO.getFirstValue("ModeDefinition","MODEDESCRIPTION")));
			
			// Flags the protected mode for the view. The delete branch guards the same name by
			// looking up its MODEID.
			if(name.equals("Web Form")){
					request.setAttribute("mandatoryMode","true");
			}
		}
		logger.exiting("ModeDefAction","setModeInfoInForm");

		

}

/**
 * Read-modify-write: fetches the row, overwrites name and description on that DataObject, and
 * hands it to update. It is meant to run inside the caller's open transaction. The returned
 * DataObject is not used by execute.
 */
private DataObject saveModeInfo(Integer modeID,ActionForm form) throws Exception{

		logger.entering("ModeDefAction","saveModeInfo",new Object[]{modeID,form});

		SetUpCommonForm f = (SetUpCommonForm) form;
		String name = f.getName();
		logger.log(Level.FINEST,"name : {0}",name);
		String description = f.getDescription();
		logger.log(Level.FINEST,"description : {0}",description);

		DataObject modDO_before = getModeDetails(modeID);

		logger.log(Level.FINEST,"The mode details before updation is {0}", modDO_before);

		if(modDO_before.containsTable("ModeDefinition")){

			modDO_before.set("ModeDefinition","MODENAME",name);			
			modDO_before.set("ModeDefinition","MODEDESCRIPTION",description);		
		}

		DataObject modDO_after = ResourcesUtil.getInstance().getPersistenceRemote().update(modDO_before);

		logger.exiting("ModeDefAction","saveModeInfo",modDO_after);

		return modDO_after;
	
}

/**
 * Fetches the ModeDefinition rows whose MODEID equals modeID. An empty result becomes a
 * ServiceDeskException carrying the ER_NO_DATA_EXISTS code, which the callers' tables turn into a
 * "does not exist" message. So callers never receive an empty DataObject.
 */
private DataObject getModeDetails(Integer modeID) throws Exception {

		logger.entering("ModeDefAction","getModeDetails",modeID);
		Criteria criteria = new Criteria(new Column("ModeDefinition","MODEID"),modeID,QueryConstants.EQUAL);
		DataObject modDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ModeDefinition",criteria);
	
		if(modDO.isEmpty()){
			ServiceDeskException sde = new ServiceDeskException("Mode does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}
		logger.exiting("ModeDefAction","getModeDetails",modDO);
		return modDO;

}
/**
 * Resets only the data fields. Callers reset the button fields separately, and divToShow is
 * overwritten at the end of execute.
 */
private void setFormValuesNull(SetUpCommonForm f){
			f.setName(null);
			f.setItemID(null);
			f.setDescription(null);
}
}
