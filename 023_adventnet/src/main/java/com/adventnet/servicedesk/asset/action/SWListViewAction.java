/*
 * Handles whichever button was submitted from the software list view. Each button field set on the
 * form selects one branch, checked in a fixed order starting with add, and only the first non-null
 * field is acted on. That branch clears its field, runs its operation through the AssetUtil
 * singleton, and then either forwards to its own view or falls through to the software list
 * forward. The selected software IDs come from the form's selected list and are parsed as numbers
 * before the delete and type-change calls. Database errors are turned into user messages through a
 * table that maps error codes to text.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.form.SWListViewForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SWListViewAction extends Action{
	
	private static Logger logger=Logger.getLogger(SWListViewAction.class.getName());

	/**
	 * Only the add branch, and the list-workstations and list-meter branches when they succeed,
	 * return early; every other path ends at the "showList" + "software" forward.
	 */
	public ActionForward execute(ActionMapping mapping , ActionForm form , HttpServletRequest request , HttpServletResponse response) throws IOException , ServletException
	{
		request.setAttribute("tabName","Inventory");
		logger.log(Level.INFO, "Form passed is : "+form);
		SWListViewForm userForm = (SWListViewForm)form;
		String attribute = "software";
		/**
		 * Add software button pressed
		 */
		
		if(userForm.getAdd() != null)
		{
			logger.log(Level.INFO,"Add of software is invoked.");
			// Clearing the button field means a later execute on the same form object does not
			// take this branch again.
			userForm.setAdd(null);
			return mapping.findForward("show_sw_add_form");
		}
		/**
		 * Delete button pressed
		 */
		else if(userForm.getDelete() != null)
		{
			logger.log(Level.INFO,"Delete of software is invoked.");
			userForm.setDelete(null);
			// handleDelete puts its own success or failure message on the request, so none is
			// added here.
			handleDelete(userForm, request);
		}
		/**
		 * List WS button pressed
		 */
		else if(userForm.getListws() != null)
		{
			logger.log(Level.INFO,"To show WS matching the SW selected.");
			userForm.setListws(null);
			String[] selectedList = userForm.getSelectedList();
			try
			{
				// The raw selected IDs, which may be null, are handed to the workstation view as
				// its filter criteria.
				request.setAttribute("swcriteria",selectedList);
				return mapping.findForward("showListviewWS");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		/**
		 * Show meter the software button pressed.
		 */
		else if(userForm.getMetersw() != null)
		{
			logger.log(Level.INFO,"Action invoked to SW meter softwares.");
			userForm.setMetersw(null);
			try
			{
				// Metering is set up first, then the list is updated with start set to true; an
				// exception from either call skips the success message and adds a failure message
				// instead.
				handleSWMeter(userForm);
				updateSWList(userForm);
				ServiceDeskUtil.addSuccessMessage(request, "Softwares set up for monitoring usage successful.");
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Exception : ", e);
				ServiceDeskUtil.addFailureMessage(request, "Problem while setting up monitoring of softwares.", true);
			}
		}
		else if(userForm.getListswmeter() != null)
		{
			logger.log(Level.INFO,"Action to list the SW meter data");
			userForm.setListswmeter(null);
			try
			{
				// The returned meter data is not kept here; only a thrown exception changes the
				// outcome, which leaves the user on the software list with a failure message.
				AssetUtil.getInstance().getSWMeter(null);
				return mapping.findForward("showListviewSWMeter");
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Problem while listing software meter data.", e);
				ServiceDeskUtil.addFailureMessage(request, "Problem while listing software meter data.", true);
			}
		}
		else if(userForm.getMoveSwTypeButton() != null)
		{
			logger.log(Level.INFO,"Action to move the SW to specific SW type");
			userForm.setMoveSwTypeButton(null);
			try
			{
				handleSWTypeChange(userForm);
				ServiceDeskUtil.addSuccessMessage(request, "Softwares successfully moved from one type to another.");
			}
			catch(DataAccessException dae)
			{
				logger.log(Level.SEVERE, "Exception : ", dae);
				// Error-code keys map to user messages, and the table is passed to
				// AssetUtil.handleException together with the code from the exception.
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_REFERENCED_ROW","SoftwareType does not exist in the system.  Hence cannot complete this operation.");
				ht.put("Default_Message","Database exception while updating software type.");
				AssetUtil.handleException(dae.getErrorCode(),request,ht);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				logger.log(Level.SEVERE, "Problem while moving softwares from one type to another.", e);
				ServiceDeskUtil.addFailureMessage(request, "Problem while moving softwares from one type to another.", true);
			}
		}
		
		// attribute is always "software", so this forwards to "showListsoftware".
		return mapping.findForward("showList"+attribute);
	}
	
	private void handleSWMeter(SWListViewForm form) throws Exception
	{
		String[] swArg = form.getSelectedList();
		AssetUtil.getInstance().handleSWMeter(swArg);
	}
	private DataObject updateSWList(SWListViewForm form) throws Exception
	{
		String[] selectedList = form.getSelectedList();
		boolean start = true;
		return AssetUtil.getInstance().updateSWList(selectedList, start);
	}
	private void handleSWTypeChange(SWListViewForm userForm) throws Exception
	{
		String[] selectedList = userForm.getSelectedList();
		String swTypeIdStr = userForm.getMoveSwType();
		// With nothing selected the method returns without calling AssetUtil, and execute still
		// reports success.
		if( (selectedList == null) || (selectedList.length == 0)){
			return;
		}
		else
		{
			Integer swList[] = new Integer[selectedList.length];
			for(int i = 0; i< selectedList.length; i++)
			{
				// A non-numeric ID throws NumberFormatException, which the general catch in
				// execute turns into a failure message.
				Integer tempInt = new Integer(selectedList[i]);
				swList[i] = tempInt;
			}
			// A null or non-numeric target type also throws NumberFormatException here, before any
			// update is made.
			AssetUtil.getInstance().handleSWTypeChange(new Integer(swTypeIdStr), swList);
			// The selection is cleared only after a successful change, so it stays checked if the
			// call throws.
			userForm.setSelectedList(null);
		}
	}
	private void handleDelete(SWListViewForm userForm,HttpServletRequest request) {
		
		String[] swIdArr =userForm.getSelectedList();
		
		// An empty selection returns without adding either a success or a failure message.
		if( (swIdArr == null) || (swIdArr.length == 0)){
			return;
		}
		else
		{
			ArrayList list = new ArrayList();
			for(int i = 0; i< swIdArr.length; i++){
				// These IDs are parsed as Long, unlike the Integer IDs used for type changes;
				// parsing happens outside the try, so a NumberFormatException propagates out of
				// execute.
				Long swId = new Long(swIdArr[i]);
				list.add(swId);
			}
			try {
				AssetUtil.getInstance().deleteSoftware(list);
			}
			catch(DataAccessException dae){
				logger.log(Level.SEVERE, "Exception occurred.", dae);

				Hashtable ht = new Hashtable();
				ht.put("ER_ROW_IS_REFERENCED","Some of the software is been referred by workstations.  Hence cannot delete software further.");
				ht.put("Default_Message","Database exception while deleting software.");
				AssetUtil.handleException(dae.getErrorCode(),request,ht);

				// Returning here skips the success message below, which is reached only if
				// deleteSoftware returns normally.
				return;
			}
			catch(Exception e){
				String message = "Exception while deleting software.";
				logger.log(Level.SEVERE, message, e);
				ServiceDeskUtil.addFailureMessage(request, message, true);
				return;
			}
			ServiceDeskUtil.addSuccessMessage(request, "Softwares deleted.");
		}
	}
}
