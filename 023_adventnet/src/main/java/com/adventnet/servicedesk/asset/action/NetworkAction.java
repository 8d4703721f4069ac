/*
 * Manages discovery networks for the Admin tab. An id with a mode of edit, scan or delete acts on
 * one stored network, and form buttons save, add or cancel. A popup flag opens the popup page.
 * Most branches only choose whether the list or the detail view shows. They then fall through to
 * load the paged network table and forward to "networkPage"; the edit-error path and the popup
 * paths return early. Save and add write DiscoveryConfiguration, PasswordInfo and NetworkLoginInfo
 * rows in one user transaction. Errors are turned into user messages through Hashtables of
 * error-code names passed to AssetUtil.handleException.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.NetworkForm;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.ResourcesUtil;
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

public class NetworkAction extends Action {

	private static Logger logger = Logger.getLogger(NetworkAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
					throws IOException, ServletException {
		request.setAttribute("tabName", "Admin");
		logger.log(Level.INFO, "Form passed is : {0}", form);
		NetworkForm userForm = (NetworkForm) form;
		// Each button field is only tested for null, so when several are set the if-else chain
		// below decides: id plus mode first, then update, add, cancel and finally popup.
		String updateButton = userForm.getUpdateButton();
		logger.log(Level.FINEST, "updateButton : {0}", updateButton);
		String updateAndAddNew = userForm.getUpdateAndAddNew();
		logger.log(Level.FINEST, "updateAndAddNew : {0}", updateAndAddNew);
		String cancel = userForm.getCancel();
		logger.log(Level.FINEST, "cancel : {0}", cancel);
		String addButton = userForm.getAddButton();
		logger.log(Level.FINEST, "addButton : {0}", addButton);
		String addAndAddNew = userForm.getAddAndAddNew();
		logger.log(Level.FINEST, "addAndAddNew : {0}", addAndAddNew);
		String addNew = userForm.getAddNew();
		logger.log(Level.FINEST, " addNew : {0}", addNew);
		// The list view is the default. Branches switch to "detView" to reopen the detail form,
		// after "update and add new", "add and add new" or any failed save or add.
		String divToShow = "listView";
		String network = request.getParameter("id");
		String mode = request.getParameter("mode");
		String popup = request.getParameter("popup");
		logger.log(Level.FINEST, "popup : {0}", popup);
		//edit network
		if(network != null && mode != null){
			// Edit fills the form from whichever of the three tables the DataObject contains. A
			// missing table leaves the matching form field as it was.
			if(mode.equals("edit")){
				try{
					DataObject dObject = AssetUtil.getInstance().getNetworkInfo(new Integer(network));
					if(!dObject.isEmpty()){
						divToShow = "detView";
						if (dObject.containsTable("DiscoveryConfiguration")) {
							Row row = dObject.getFirstRow("DiscoveryConfiguration");							
							userForm.setId(row.get("NETWORKID").toString());
							userForm.setName((String) row.get("NETWORKADDRESS"));
							userForm.setDescription((String) row.get("DESCRIPTION"));
							request.setAttribute("networkID", (Integer)row.get("NETWORKID"));
							request.setAttribute("networkName", (String)row.get("NETWORKADDRESS"));
						}
						if(dObject.containsTable("NetworkLoginInfo")){
							Row row = dObject.getFirstRow("NetworkLoginInfo");
							userForm.setLoginName((String)row.get("NETWORKLOGINNAME"));
						}
						if(dObject.containsTable("PasswordInfo")){
							Row row = dObject.getFirstRow("PasswordInfo");
							// The stored password goes through Encoder.convertFromBase before it
							// reaches the form. The save and add paths store it through
							// Encoder.convertToNewBase.
							userForm.setPassword(Encoder.convertFromBase((String)row.get("DOMAINPASSWORD")));
						}
					}else{
						ServiceDeskUtil.addFailureMessage(request, "Network details is not available in the server.  Probabaly could be deleted.",false);
						divToShow = "listView";
					}
				}catch(Exception e){
					logger.log(Level.SEVERE, "Exception occurred : ", e);
					ServiceDeskUtil.addFailureMessage(request,"Exception while fetching network details.",true);
					// Edit failures, including a non-numeric id, skip the network list load and go
					// straight to the "showListView" forward.
					return mapping.findForward("showListView");
				}
			//scan network
			}else if(mode.equals("scan")){
				try{
					String[] networks = { network };
					// This check throws a ServiceDeskException with ER_NO_DATA_EXISTS or
					// ER_INVALID_ARGUMENT, which the table below maps to text. Discovery only
					// starts if it passes.
					checkNetworkValidity(network);
					AssetUtil.getInstance().discoverNetwork(networks);
					String message = "Network scan started.  You can view scanned workstations under Inventory module.";
					ServiceDeskUtil.addSuccessMessage(request,message);
				}catch(ServiceDeskException sde){
					logger.log(Level.SEVERE, "Exception : ", sde);
					// Keys are error-code names plus a "Default_Message" entry, and
					// handleException is given the exception's code to match against them.
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS", "The network invoked for scan currently does not exist in the system.  Probably it could have been deleted.");
					ht.put("ER_INVALID_ARGUMENT", "Login name and password are not configured for the network invoked for scan.  Please configure login name and pasword to scan the network.");
					ht.put("Default_Message", "Exception while assigning owner with the Workstation.");
					AssetUtil.handleException(sde.getErrorCode(), request, ht);
				}catch(Exception e){
					logger.log(Level.SEVERE, "Issue while discovering IP networks.", e);
					ServiceDeskUtil.addFailureMessage(request, "Problem while starting network discovery.",true);
				}
			}else if(mode.equals("delete")){
				try{
					ArrayList list = new ArrayList();
					// deleteNetworks takes a list, so the single id is wrapped. A non-numeric id
					// fails here and ends in the generic failure message.
					list.add(new Integer(network));
					AssetUtil.getInstance().deleteNetworks(list);
					ServiceDeskUtil.addSuccessMessage(request,"Network updated successfully.");
				}catch(Exception e){
					String message = "Issue while deleting networks.";
					logger.log(Level.SEVERE, message, e);
					ServiceDeskUtil.addFailureMessage(request,"Error occured while deleting network",true);
				}
			}
		//update button and update and add new button handling
		}else if(updateButton != null || updateAndAddNew != null){
			if(updateAndAddNew != null) {
				divToShow = "detView";
			}
			logger.log(Level.INFO, "Save network is invoked.");
			try{
				// The address format is checked before any database work. On a bad format the form
				// keeps its values and the detail view stays open for correction.
				if(AssetUtil.isValidNetwork(userForm.getName())){
					handleSave(userForm);
					// The form is cleared only after a successful save, so the next detail view
					// starts blank. Failed saves keep the entered values.
					setFormValuesNull(userForm);
					ServiceDeskUtil.addSuccessMessage(request,"Network details successfully updated.");
				}else{
					ServiceDeskUtil.addFailureMessage(request,"Invalid network address format.  Please provide network address in proper format.",false);
					divToShow = "detView";
				}
			}catch(ServiceDeskException se){
				logger.log(Level.SEVERE, "Exception occured .", se);
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_DATA_EXISTS", "The Network currently does not exist in the system.  Probably it could have been deleted.");
				ht.put("Default_Message", "Exception while updating the Network.");
				AssetUtil.handleException(se.getErrorCode(), request, ht);
				divToShow = "detView";
			}catch(DataAccessException dae){
				logger.log(Level.SEVERE, "Exception : ", dae);
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY", "Already a network exists with the same name.  Please provide a different name.");
				ht.put("ER_NO_REFERENCED_ROW", "One of the referred value does not exist. Hence cannot update the network");
				ht.put("ER_BAD_NULL_ERROR", "One of the Network attribute which is mandatory is set as NULL.  Hence cannot update network.");
				ht.put("Default_Message", "Database exception while updating network.");
				AssetUtil.handleException(dae.getErrorCode(), request, ht);
				divToShow = "detView";
			}catch(Exception e){
				logger.log(Level.SEVERE, "Exception occured .", e);
				ServiceDeskUtil.addFailureMessage(request,"Issue while updating the Network details.",true);
				divToShow = "detView";
			}
			// Both update button values are cleared on the form after this branch, whatever the
			// outcome.
			userForm.setUpdateButton(null);
			userForm.setUpdateAndAddNew(null);
		//add and add and new button handling
		}else if(addButton != null || addAndAddNew != null){
			if(addAndAddNew != null){
				divToShow = "detView";
			}
			logger.log(Level.INFO, "Add network is invoked.");
			try{
				if(AssetUtil.isValidNetwork(userForm.getName())){
					DataObject dObject = handleAdd(userForm);
					ServiceDeskUtil.addSuccessMessage(request,"Network details successfully added.");
					// The id is read from the DataObject that handleAdd returns after persisting,
					// not from the form.
					Integer netID = (Integer)dObject.getFirstValue("DiscoveryConfiguration","NETWORKID");
					// addNew "true" marks the popup flow. On success the form gets the new id,
					// closeWindow is set and control goes to the popup page instead of the list.
					if(addNew!=null && addNew.equals("true")){
						userForm.setId(netID.toString());
						request.setAttribute("closeWindow","true");
						return mapping.findForward("networkPopUpPage");
					}
					setFormValuesNull(userForm);
				}else{
					ServiceDeskUtil.addFailureMessage(request,"Invalid network address format.  Please provide network address in proper format.",false);
					divToShow = "detView";
				}
			}catch(DataAccessException dae){
				logger.log(Level.SEVERE, "Exception : ", dae);
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY", "Already a network exists with the same name.  Please provide a different name.");
				ht.put("ER_BAD_NULL_ERROR", "One of the Network attribute which is mandatory is set as NULL.  Hence cannot add network.");
				ht.put("Default_Message", "Database exception while adding network.");
				AssetUtil.handleException(dae.getErrorCode(), request, ht);
				logger.log(Level.INFO, "Going to set operation as add on DB exception");
				// Marks the request with Operation "Add" so the reopened detail view is handled as
				// an add.
				request.setAttribute("Operation", "Add");
				divToShow="detView";
				if(addNew!=null && addNew.equals("true")){
					userForm.setAddNew("true");
					return mapping.findForward("networkPopUpPage");
				}
			}catch(Exception e){
				logger.log(Level.SEVERE, "Exception : ", e);
				ServiceDeskUtil.addFailureMessage(request,"Issue while adding Network details.",true);
				logger.log(Level.INFO, "Going to set operation as add on exception");
				request.setAttribute("Operation", "Add");
				divToShow="detView";
				if(addNew!=null && addNew.equals("true")){
					userForm.setAddNew("true");
					return mapping.findForward("networkPopUpPage");
				}
			}
			userForm.setUpdateButton(null);
			userForm.setUpdateAndAddNew(null);
		//cancel button handling
		}else if(cancel != null){
			userForm.setCancel(null);
			setFormValuesNull(userForm);
		}else if(popup!=null && popup.equals("true")){
			userForm.setAddNew("true");
			return mapping.findForward("networkPopUpPage");
		}
		userForm.setDivToShow(divToShow);
		try {
			CVTableModelImpl model = (CVTableModelImpl) AssetSelectQueryUtil
					.getInstance().getNetworkCVModel();
			logger.log(Level.INFO, "Model : {0} ", model);
			request.setAttribute("networkModel", model);
			// Paging works as in the software meter list: FROM_INDEX "1" and TO_INDEX "25" give
			// showRange(1, 25), and without them the model's current window is reapplied.
			String startIndex = (String) request.getAttribute("FROM_INDEX");
			String endIndex  = (String) request.getAttribute("TO_INDEX");
			if (startIndex != null){
				model.showRange(new Long(startIndex), new Long(endIndex));
			}else{
				model.showRange(model.getStartIndex(), model.getEndIndex());
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while fetching network list. ", e);
			ServiceDeskUtil.addFailureMessage(request, "Problem while fetching network list from system.",true);
		}
		return mapping.findForward("networkPage");
	}
	
	/**
	 * Needs the form's id: a null id throws a plain Exception, and a network that no longer exists
	 * throws ServiceDeskException with ER_NO_DATA_EXISTS. It loads the stored rows, sets the
	 * address and description, applies any login changes and persists the whole DataObject in a
	 * user transaction. On failure it calls AssetUtil.rollback and rethrows.
	 */
	private void handleSave(NetworkForm df) throws Exception {
		String id = df.getId();
		logger.log(Level.INFO, "Network Id to be saved : {0}", id);
		if (id != null) {
			logger.log(Level.INFO, "Network Id to be saved : {0}", id);
			String tableName = "DiscoveryConfiguration";
			String tableName1 = "NetworkLoginInfo";
			String tableName2 = "PasswordInfo";
			java.util.ArrayList list = new java.util.ArrayList();
			list.add(new Integer(id));
			// The list holds only the form's id, so the loop runs once with i equal to 0. That
			// takes the branches that update the address and rethrow errors.
			for(int i=0;i<list.size();i++){
				DataObject dObject = AssetUtil.getInstance().getNetworkInfo(
						(Integer) list.get(i));
				logger.log(Level.INFO, "Network existing details : {0}", dObject);
				if (!dObject.isEmpty()) {
					Row row = dObject.getFirstRow(tableName);
					if (i == 0) {
						row.set("NETWORKADDRESS", df.getName());
						row.set("DESCRIPTION", df.getDescription());
					}
					Row row2 = null;
					// Login data is touched only for a non-empty login name. An empty name leaves
					// the stored login and password rows as they are.
					if(df.getLoginName()!=null && !df.getLoginName().equals("")){
						// A null password leaves PasswordInfo alone. Any other value, even an
						// empty one after trim, replaces the stored password or creates a new
						// PasswordInfo row.
						if(df.getPassword() != null){
							if(dObject.containsTable(tableName2)){
								row2 = dObject.getFirstRow(tableName2);
								row2.set("DOMAINPASSWORD", Encoder.convertToNewBase(df.getPassword().trim()));
								dObject.updateRow(row2);
							}else{
								row2 = new Row("PasswordInfo");
								row2.set("DOMAINPASSWORD", Encoder.convertToNewBase(df.getPassword().trim()));
								dObject.addRow(row2);
							}
						}
						if(dObject.containsTable(tableName1)){
							Row row1 = dObject.getFirstRow(tableName1);
							row1.set("NETWORKLOGINNAME", df.getLoginName());
							dObject.updateRow(row1);
						}else if(row2 != null){
							Row row1 = new Row(tableName1);
							row1.set("NETWORKLOGINNAME", df.getLoginName());
							// PASSWORDID and NETWORKID come from rows held in this same
							// DataObject, so the new login row refers to the password row added in
							// this update.
							row1.set("PASSWORDID", row2.get("PASSWORDID"));
							row1.set("NETWORKID", row.get("NETWORKID"));
							dObject.addRow(row1);
						}
					}
					// The main row's update is marked last, after the login and password rows, and
					// all of them go to the database in the single update call below.
					dObject.updateRow(row);
					logger.log(Level.INFO, "Network data to be updated : {0}", dObject);
					try {
						ResourcesUtil.getInstance().getUserTransaction().begin();
						dObject = ResourcesUtil.getInstance()
								.getPersistenceRemote().update(dObject);
						ResourcesUtil.getInstance().getUserTransaction().commit();
					} catch (Exception e) {
						AssetUtil.rollback();
						if(i==0){
							throw e;
						}
					}
				} else {
					if(i==0){
						ServiceDeskException sde = new ServiceDeskException("Data does not exist.");
						sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
						throw sde;
					}else{
						logger.log(Level.SEVERE, "Network details does not exist for the network with id : {0}", list.get(i));
					}
				}
			}
		} else {
			throw new Exception("Network id not available in the request.");
		}
	}
	/**
	 * Builds a new DataObject with a DiscoveryConfiguration row. When a login name and password
	 * are both given, it adds linked PasswordInfo and NetworkLoginInfo rows. It adds everything in
	 * one user transaction, rolling back and rethrowing on failure. The returned DataObject is the
	 * one the add call hands back, which execute reads the new NETWORKID from.
	 */
	private DataObject handleAdd(NetworkForm df) throws Exception {
		logger.log(Level.INFO, "Network to be added. {0}", df);
		String tableName = "DiscoveryConfiguration";
		String tableName1 = "NetworkLoginInfo";
		String tableName2 = "PasswordInfo";
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row row = new Row(tableName);
		row.set("NETWORKADDRESS", df.getName());
		row.set("DESCRIPTION", df.getDescription());
		dObject.addRow(row);
		Row row2 = null;
		//Login related informations.
		if(df.getLoginName()!=null && !df.getLoginName().equals("")){
			// Here a null password means neither the password row nor the login row is added, so
			// the login name is dropped.
			if(df.getPassword()!=null){
				row2 = new Row("PasswordInfo");
				row2.set("DOMAINPASSWORD",Encoder.convertToNewBase(df.getPassword().trim()));
				dObject.addRow(row2);
				Row row1 = new Row(tableName1);
				row1.set("NETWORKLOGINNAME", df.getLoginName());
				// The ids are read from rows not yet persisted and come from the same DataObject,
				// so the login row references the password and network rows added in the same
				// call.
				row1.set("PASSWORDID", row2.get("PASSWORDID"));
				row1.set("NETWORKID", row.get("NETWORKID"));
				dObject.addRow(row1);
			}			
		}
		logger.log(Level.INFO, "Network data to be added : {0}", dObject);
		try {
			ResourcesUtil.getInstance().getUserTransaction().begin();
			dObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
			ResourcesUtil.getInstance().getUserTransaction().commit();
		} catch (Exception e) {
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
		}
		return dObject;
	}
	
	/**
	 * Clears the data fields and divToShow but not the button fields. execute sets divToShow again
	 * afterwards in every path that reaches the list.
	 */
	private void setFormValuesNull(NetworkForm f){
		f.setId(null);
		f.setName(null);
		f.setLoginName(null);
		f.setPassword(null);
		f.setDescription(null);
		f.setDivToShow(null);
	}
	
	/**
	 * A scan needs the network to exist and to have both PasswordInfo and NetworkLoginInfo rows.
	 * Either table missing gives ER_INVALID_ARGUMENT, while an empty result gives
	 * ER_NO_DATA_EXISTS.
	 */
	private void checkNetworkValidity(String network) throws Exception{
		DataObject dObject = AssetUtil.getInstance().getNetworkInfo(new Integer(network));
		if(dObject.isEmpty()){
			ServiceDeskException sde = new ServiceDeskException("Data does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}else{
			if(!(dObject.containsTable("PasswordInfo") && dObject.containsTable("NetworkLoginInfo"))){
				ServiceDeskException sde = new ServiceDeskException("Login name, password is not configured for the network.");
				sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_INVALID_ARGUMENT"));
				throw sde;
			}
		}
	}
}
