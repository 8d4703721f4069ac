/*
 * Serves the admin page for network discovery settings. Each one holds a network address or IP
 * range, a scan mode, login details and a password, stored across the DiscoveryConfiguration,
 * NetworkLoginInfo and PasswordInfo tables. execute picks one action for each request: the "id"
 * and "mode" parameters (edit, scan, delete) come first, then the update, add and cancel buttons
 * on the form. handleSave and handleAdd build the rows from the form and write them inside a user
 * transaction. checkNetworkValidity guards scans. setFormValuesNull clears the form after a save,
 * add or cancel completes. Unless a branch returns early, each request ends by loading the paged
 * network list and forwarding to "networkPage".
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

public class NetworkAction extends Action{

	private static Logger logger = Logger.getLogger(NetworkAction.class.getName());

	/**
	 * Checks admin permission, then runs exactly one branch of the if/else chain. An id plus mode
	 * beats any button, update beats add, and add beats cancel. A mode other than edit, scan or
	 * delete does nothing and just shows the list.
	 */
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	throws IOException,ServletException,Exception{
		// The permission check runs before the form is touched, so a user who is not allowed
		// changes nothing and is sent to "AuthError".
		if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"SDAdmin")){
			return mapping.findForward("AuthError");
		}
		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));


		logger.log(Level.INFO, "Form passed is : {0}",form);

		// The mapping must give a NetworkForm; any other form type throws ClassCastException here.
		NetworkForm userForm = (NetworkForm)form;
		// Each button value is only tested against null below, so any non-null value selects its
		// branch.
		String updateButton = userForm.getUpdateButton();
		logger.log(Level.FINEST, "updateButton : {0}",updateButton);

		String updateAndAddNew = userForm.getUpdateAndAddNew();
		logger.log(Level.FINEST, "updateAndAddNew : {0}",updateAndAddNew);

		String cancel = userForm.getCancel();
		logger.log(Level.FINEST, "cancel : {0}",cancel);

		String addButton = userForm.getAddButton();
		logger.log(Level.FINEST, "addButton : {0}",addButton);

		String addAndAddNew = userForm.getAddAndAddNew();
		logger.log(Level.FINEST, "addAndAddNew : {0}",addAndAddNew);

		String addNew = userForm.getAddNew();
		logger.log(Level.FINEST, " addNew : {0}",addNew);

		// Branches switch this to "detView" to reopen the detail panel, for example after a failed
		// save. Otherwise the list stays in view.
		String divToShow = "listView";

		String network = request.getParameter("id");
		String mode = request.getParameter("mode");
		String popup = request.getParameter("popup");
		logger.log(Level.FINEST, "popup : {0}",popup);

		if(network != null && mode != null){
			if(mode.equals("edit")){
				try{
				// A non-numeric id makes new Long throw NumberFormatException. The catch below
				// then forwards to "showListView".
				DataObject dObject = AssetUtil.getInstance().getNetworkInfo(new Long(network));
				if(!dObject.isEmpty()){
					divToShow= "detView";
					if(dObject.containsTable("DiscoveryConfiguration")){
						Row row = dObject.getFirstRow("DiscoveryConfiguration");
						userForm.setId(row.get("NETWORKID").toString());

						String name = (String)row.get("NETWORKADDRESS");
						userForm.setName(name);
						if( !(name == null || "".equals(name.trim()) || "-".equals(name.trim()))){
							String[] addressSplit = name.split("\\."); 
							if( addressSplit.length == 4){
								userForm.setNameA(addressSplit[0]);
								userForm.setNameB(addressSplit[1]);
								userForm.setNameC(addressSplit[2]);
								userForm.setNameD(addressSplit[3]);
							}
						}
						String fromAddress = (String)row.get("FROMIPADDRESS");
						String toAddress = (String)row.get("TOIPADDRESS");
						userForm.setFromAddress(fromAddress);
						userForm.setToAddress(toAddress);
						if( !(fromAddress == null || "".equals(fromAddress.trim()) || "-".equals(fromAddress.trim())))
						{
							String[] addressSplit = fromAddress.split("\\."); 
							if( addressSplit.length == 4){
								userForm.setFromAddressA(addressSplit[0]); 
								userForm.setFromAddressB(addressSplit[1]); 
								userForm.setFromAddressC(addressSplit[2]); 
								userForm.setFromAddressD(addressSplit[3]); 
							}
						} 
						if( !(toAddress == null || "".equals(toAddress.trim()) || "-".equals(toAddress.trim())))
						{
							String[] addressSplit = toAddress.split("\\."); 
							if( addressSplit.length == 4){
								userForm.setToAddressA(addressSplit[0]); 
								userForm.setToAddressB(addressSplit[1]); 
								userForm.setToAddressC(addressSplit[2]); 
								userForm.setToAddressD(addressSplit[3]); 
							}
						}

						// Concatenating with "" turns the stored Boolean into "true" or "false",
						// and a null column into the text "null".
						userForm.setDiscoveryMode(row.get("ISTELNET")+"");
						userForm.setSpecifyRange(row.get("ISRANGESCAN")+"");
						
						// toString needs a non-null column value; any exception in this block ends
						// in the catch below.
						Boolean scanSWForLinux= (Boolean)row.get("SCANSWFORLINUX");
						userForm.setScanSWForLinux(scanSWForLinux.toString());
						
						userForm.setDescription((String) row.get("DESCRIPTION"));
						// These attributes give the detail page the id and address of the network
						// being edited.
						request.setAttribute("networkID", (Long) row.get("NETWORKID"));
						request.setAttribute("networkName", (String) row.get("NETWORKADDRESS"));
					}
					if(dObject.containsTable("NetworkLoginInfo")){
						Row row = dObject.getFirstRow("NetworkLoginInfo");
						String loginName = (String) row.get("NETWORKLOGINNAME");
						// Only non-null stored values overwrite the form, so a missing login name
						// or community keeps whatever the form already held.
						if(loginName != null){
							userForm.setLoginName(loginName);
						}
						String community = (String) row.get("COMMUNITY");
						if(community != null){
							userForm.setCommunity(community);;
						}
					}
					if(dObject.containsTable("PasswordInfo")){
						Row row = dObject.getFirstRow("PasswordInfo");
						// The stored password is decoded with Encoder.convertFromBase before it is
						// put in the form; handleSave and handleAdd encode it with
						// convertToNewBase.
						userForm.setPassword(Encoder.convertFromBase((String) row.get("DOMAINPASSWORD")));
					}
				}
				else{
					// An empty DataObject means no network has this id.
					String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.nwNotAvailableMsg");
					ServiceDeskUtil.addFailureMessage(request, errMsg, false);
					divToShow = "listView";
				}
				}
				catch(Exception e){
					logger.log(Level.SEVERE, "Exception occurred : ",e);
					String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.fetchExceptionMsg");
					ServiceDeskUtil.addFailureMessage(request, errMsg, true);
					// Returns at once, so this path skips the list model loading at the end of
					// execute.
					return mapping.findForward("showListView");
				}

			}
			else if(mode.equals("scan")){
				try{
					// discoverNetwork takes an array, so the single id is wrapped in one.
					String[] networks= new String[1];
					networks[0] = network;
					// Runs first so a missing network, or one without password and login rows,
					// throws a ServiceDeskException before discovery starts.
					checkNetworkValidity(network);
					AssetUtil.getInstance().discoverNetwork(networks);
					String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.viewScannedWSMsg");
					ServiceDeskUtil.addSuccessMessage(request, message);
				}
				catch(ServiceDeskException sde){
					logger.log(Level.SEVERE, "Exception : ",sde);
					// Maps error-code names to localized messages, with a "Default_Message" entry
					// as the fallback. It is passed to AssetUtil.handleException together with the
					// exception's error code.
					Hashtable ht = new Hashtable();
					String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.nwNotExist");
					ht.put("ER_NO_DATA_EXISTS", errMsg);
					errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.noLoginMsg");
					ht.put("ER_INVALID_ARGUMENT", errMsg);
					errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.assignOwnerException");
					ht.put("Default_Message", errMsg);
					AssetUtil.handleException(sde.getErrorCode(), request, ht);
				}
				catch(Exception e){
					logger.log(Level.SEVERE, "Issue while discovering IP networks.",e);
					String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.discoveryProblemMsg");
					ServiceDeskUtil.addFailureMessage(request, errMsg, true);
				}
			}
			else if(mode.equals("delete")){
				try{
					// deleteNetworks takes a list of Long ids; a non-numeric id fails in new Long
					// and lands in the catch.
					ArrayList list = new ArrayList();
					list.add(new Long(network));
					AssetUtil.getInstance().deleteNetworks(list);
					String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.nwUpdateSuccessMsg");
					ServiceDeskUtil.addSuccessMessage(request, msg);
				}
				catch(Exception e){
					String message = "Issue while deleting networks.";
					logger.log(Level.SEVERE, message,e);
					String errMsg = message;
					ServiceDeskUtil.addFailureMessage(request, errMsg, true);
				}
			}
		}
		else if(updateButton != null || updateAndAddNew != null){
			logger.log(Level.INFO, "Save network is invoked.");
			try{
				// The address in the name field is checked before anything is written. An invalid
				// one keeps the detail view open with the user's input.
				if( AssetUtil.isValidNetwork(userForm.getName()) ){
					handleSave(userForm,request);
					// The form is cleared only after a successful save, so on any failure the
					// entered values are shown again in detView.
					setFormValuesNull(userForm);
					String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.nwUpdateSuccessMsg");
					ServiceDeskUtil.addSuccessMessage(request, msg);
				}
				else{
					String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.invalidNwAddress");
					ServiceDeskUtil.addFailureMessage(request, errMsg, false);
					divToShow = "detView";
				}
			}
			catch(ServiceDeskException se){
				logger.log(Level.SEVERE, "Exception occured .",se);
				Hashtable ht = new Hashtable();
				String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.nwNotExist");
				ht.put("ER_NO_DATA_EXISTS", errMsg);
				errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.nwUpdateFail");
				ht.put("Default_Message", errMsg);
				AssetUtil.handleException(se.getErrorCode(), request, ht);
				divToShow = "detView";
			}
			catch(DataAccessException dae){
				logger.log(Level.SEVERE, "Exception : ",dae);
				Hashtable ht = new Hashtable();
				String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.nwAlreadyExist");
				ht.put("ER_DUP_ENTRY", errMsg);
				errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.refValueNotExist");
				ht.put("ER_NO_REFERENCED_ROW", errMsg);
				errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.mandatoryIsNull");
				ht.put("ER_BAD_NULL_ERROR", errMsg);
				errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.dbException");
				ht.put("Default_Message", errMsg);
				AssetUtil.handleException(dae.getErrorCode(), request, ht);
				divToShow = "detView";
			}
			catch(Exception e){
				logger.log(Level.SEVERE, "Exception occured .",e);
				String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.nwUpdateFail");
				ServiceDeskUtil.addFailureMessage(request, errMsg, true);
				divToShow = "detView";
			}
			// These run after every outcome of the update branch, success or failure.
			userForm.setUpdateButton(null);
			userForm.setUpdateAndAddNew(null);	
		}
		else if(addButton != null || addAndAddNew != null){
			logger.log(Level.INFO, "Add network is invoked.");

			try{
				if( AssetUtil.isValidNetwork(userForm.getName()) ){
					// handleAdd returns the DataObject given back by the persistence add; the
					// stored NETWORKID and NETWORKADDRESS are read from it.
					DataObject dObject = handleAdd(userForm);
					String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.nwAddSuccess");
					ServiceDeskUtil.addSuccessMessage(request, msg);

					Long netID = (Long)dObject.getFirstValue("DiscoveryConfiguration", "NETWORKID");
					String name = (String)dObject.getFirstValue("DiscoveryConfiguration", "NETWORKADDRESS");

					// In popup mode the new id goes into the form and closeWindow is set. The
					// forward returns here, so the form is not cleared and the list is not loaded.
					if(addNew != null && addNew.equals("true")){
						userForm.setId(netID.toString());
						request.setAttribute("closeWindow", "true");
						return mapping.findForward("networkPopUpPage");
					}
					// For "add and scan", the page gets ScanNow together with the new network's
					// name and id.
					if(addAndAddNew != null){
						request.setAttribute("ScanNow", "true");
						request.setAttribute("mode","network");
						request.setAttribute("name",name);
						request.setAttribute("ID",netID+"");
					}
					setFormValuesNull(userForm);
				}
				else{
					String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.invalidNwAddress");
					ServiceDeskUtil.addFailureMessage(request, errMsg, false);
					divToShow = "detView";
				}
			}
			catch(DataAccessException dae){
				logger.log(Level.SEVERE, "Exception : ",dae);
				Hashtable ht = new Hashtable();
				String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.nwAlreadyExist");
				ht.put("ER_DUP_ENTRY", errMsg);
				errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.mandatoryIsNull");
				ht.put("ER_BAD_NULL_ERROR", errMsg);
				errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.dbException");
				ht.put("Default_Message", errMsg);
				AssetUtil.handleException(dae.getErrorCode(), request, ht);
				logger.log(Level.INFO, "Going to set operation as add on DB exception");
				// "Operation" set to "Add" tells the page to reopen the form as an add, not an
				// edit, keeping the entered values.
				request.setAttribute("Operation","Add");
				divToShow = "detView";

				// A popup add that fails goes back to the popup page with addNew kept, so the user
				// can retry there.
				if(addNew != null && addNew.equals("true")){
					userForm.setAddNew("true");
					return mapping.findForward("networkPopUpPage");
				}
			}
			catch(Exception e){
				logger.log(Level.SEVERE, "Exception : ",e);
				String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.addNwDetFail");
				ServiceDeskUtil.addFailureMessage(request, errMsg, true);
				logger.log(Level.INFO, "Going to set operation as add on exception");
				request.setAttribute("Operation","Add");
				divToShow = "detView";

				if(addNew != null && addNew.equals("true")){
					userForm.setAddNew("true");
					return mapping.findForward("networkPopUpPage");
				}
			}
			userForm.setUpdateButton(null);
			userForm.setUpdateAndAddNew(null);	
		}
		else if(cancel != null){
			userForm.setCancel(null);
			setFormValuesNull(userForm);
		}
		else{
			// popup=true with no button pressed opens an empty add form in the popup page.
			if(popup != null && popup.equals("true")){
				userForm.setAddNew("true");
				return mapping.findForward("networkPopUpPage");
			}
			// A plain visit clears the form so the list page starts with no stale entry.
			setFormValuesNull(userForm);
		}
		userForm.setDivToShow(divToShow);
		try{
			CVTableModelImpl model = (CVTableModelImpl)AssetSelectQueryUtil.getInstance().getNetworkCVModel();
			logger.log(Level.INFO, "Model : {0} ",model);
			request.setAttribute("networkModel",model);
			// FROM_INDEX and TO_INDEX are read as request attributes, not parameters. When
			// FROM_INDEX is set, TO_INDEX must be set too, since new Long(null) throws
			// NumberFormatException, which the catch below turns into a failure message.
			String startIndexFromReq = (String) request.getAttribute("FROM_INDEX");
			String endIndexFromReq = (String) request.getAttribute("TO_INDEX");
			if(startIndexFromReq != null){
				model.showRange(new Long(startIndexFromReq), new Long(endIndexFromReq));
			}
			else{	
				// Without explicit indexes, the model's own current range is shown again.
				model.showRange(model.getStartIndex(),model.getEndIndex());
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception occurred while fetching network list. ",e);
			String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.nwListFetchProblem");
			ServiceDeskUtil.addFailureMessage(request, errMsg, true);
		}
		return mapping.findForward("networkPage");
	}

	/**
	 * Needs the form id of an existing network, else it throws. Loads the stored rows and
	 * overwrites them from the form, adding password and login rows when they are absent. Then
	 * persists everything in one user transaction. The list holds a single id, so each i == 0
	 * branch applies to it.
	 */
	private void handleSave(NetworkForm df, HttpServletRequest request) throws Exception{
		String id = df.getId();
		logger.log(Level.INFO, "Network Id to be saved : {0}",id);
		if(id != null){
			logger.log(Level.INFO,"Network Id to be saved : {0}",id);
			String tableName = "DiscoveryConfiguration";
			String tableName1 = "NetworkLoginInfo";
			String tableName2 = "PasswordInfo";
			 
			ArrayList list = new ArrayList();
			list.add(new Long(id));

			for(int i=0;i<list.size();i++){
			DataObject dObject = AssetUtil.getInstance().getNetworkInfo((Long)list.get(i));
			logger.log(Level.INFO, "Network existing details fetched for id : {0}",list.get(i));

			if(!dObject.isEmpty()){
				boolean temp = false;
				String tempStr = "";
								
				Row row = dObject.getFirstRow(tableName);
				if(i == 0){
					// new Boolean(String) is true only for "true" in any case; null or any other
					// text gives false.
					Boolean isRange = new Boolean(df.getSpecifyRange());
					row.set("ISRANGESCAN", isRange);
					
					String network ="";
					String fromAddress = "";
					String toAddress = "";
					
					// set the values in network, from address and to address fields appropriately based on whether a range is specified
					if(isRange){
						fromAddress = df.getFromAddress();
						toAddress = df.getToAddress();
												
						System.out.println("####### fromAddress >>>>> " + fromAddress);
						System.out.println("####### toAddress >>>>> " + toAddress);
						
						String[] addressSplit = fromAddress.split("\\."); 
						network = network + addressSplit[0] + ".";
						network = network + addressSplit[1] + "." ;
						network = network + addressSplit[2] + ".";
						network = network + "0";
						
					}
					else{
						network = df.getName();
						String[] addressSplit = network.split("\\."); 
						fromAddress = fromAddress + addressSplit[0] + ".";
						fromAddress = fromAddress + addressSplit[1] + "." ;
						fromAddress = fromAddress + addressSplit[2] + ".";
						// toAddress copies the "a.b.c." prefix before "1" is appended to
						// fromAddress; swapping these steps would make it "a.b.c.1255".
						toAddress = toAddress + fromAddress;
						fromAddress = fromAddress + "1" ;
						toAddress = toAddress +"255" ;
					}
					
					row.set("NETWORKADDRESS", network);
					row.set("FROMIPADDRESS", fromAddress);
					row.set("TOIPADDRESS", toAddress);
										
					Boolean isTelnet = new Boolean(df.getDiscoveryMode());
					row.set("ISTELNET", isTelnet);
					
					tempStr = df.getScanSWForLinux();
					System.out.println("tempStrrrrrrrrrrrrr " + tempStr);
					// SCANSWFORLINUX becomes true whenever the form value is non-null and
					// non-empty; null or empty gives false.
					if(tempStr != null &&!tempStr.equals("")){
						temp = true;
					}
					Boolean scanSWForLinux = new Boolean(temp);
					row.set("SCANSWFORLINUX", scanSWForLinux);
					
					row.set("DESCRIPTION", df.getDescription());
				}
				Row row2 = null;
				// The password is touched only when the form supplies one. An existing
				// PasswordInfo row is updated; if there is none, a new row is added.
				if(df.getPassword() != null){
					if(dObject.containsTable(tableName2)){
						row2 = dObject.getFirstRow(tableName2);
						row2.set("DOMAINPASSWORD", Encoder.convertToNewBase(df.getPassword().trim()));
						dObject.updateRow(row2);
					}
					else{
						row2 = new Row("PasswordInfo");
						row2.set("DOMAINPASSWORD", Encoder.convertToNewBase(df.getPassword().trim()));
						dObject.addRow(row2);
					}
				}
				// A null login name is stored as "". A new NetworkLoginInfo row is linked to the
				// network's NETWORKID, and to the PASSWORDID of a password row created just above,
				// if any.
				String loginName = df.getLoginName();
				if(loginName == null)
					loginName = "";
					if(dObject.containsTable(tableName1)){
						Row row1 = dObject.getFirstRow(tableName1);
						row1.set("NETWORKLOGINNAME", loginName);
						row1.set("COMMUNITY", df.getCommunity());
						dObject.updateRow(row1);
					}
					else{
						Row row1 = new Row(tableName1);
						row1.set("NETWORKLOGINNAME", loginName);
						row1.set("COMMUNITY", df.getCommunity());
						if(row2 != null)
							row1.set("PASSWORDID", row2.get("PASSWORDID"));
						row1.set("NETWORKID", row.get("NETWORKID"));
						dObject.addRow(row1);
					}

				// Marks the configuration row as changed so the persistence update below writes
				// it.
				dObject.updateRow(row);
				logger.log(Level.INFO, "Network data to be updated for id : {0}",list.get(i));
				// On failure the transaction is rolled back through AssetUtil.rollback. The
				// exception is then rethrown for the first id, so execute's catches pick the
				// message.
				try{
					ResourcesUtil.getInstance().getUserTransaction().begin();
					dObject = ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
					ResourcesUtil.getInstance().getUserTransaction().commit();
				}
				catch(Exception e){
					AssetUtil.rollback();
					if(i == 0)
						throw e;
				}
				String updateAndAddNew = df.getUpdateAndAddNew();
				logger.log(Level.FINEST, "updateAndAddNew : {0}",updateAndAddNew);

				// After "update and scan", the scan attributes are taken from the DataObject
				// returned by the update.
				if(updateAndAddNew != null){
					Long netId = (Long)dObject.getFirstValue("DiscoveryConfiguration", "NETWORKID");
					String name = (String)dObject.getFirstValue("DiscoveryConfiguration", "NETWORKADDRESS");
					request.setAttribute("ScanNow", "true");
					request.setAttribute("mode","network");
					request.setAttribute("name",name);
					request.setAttribute("ID",netId+"");
				}
			}
			else{
				if(i == 0){
					// Carries the ER_NO_DATA_EXISTS code, which execute maps to the "network does
					// not exist" message.
					ServiceDeskException sde = new ServiceDeskException("Data does not exist.");
					sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
					throw sde;
				}
				logger.log(Level.SEVERE,"Network details does not exist for the network with id : {0}", list.get(i));
			}
			}
		}
		else{
			throw new Exception("Network id not available in the request.");
		}		
		return;
	}

	/**
	 * Builds a fresh DataObject with the configuration row, plus password and login rows when the
	 * form supplies a password or community. Adds it in one user transaction and returns the
	 * persisted result to execute.
	 */
	private DataObject handleAdd(NetworkForm df)throws Exception{
		logger.log(Level.INFO, "Network to be added. {0}",df);
		String tableName = "DiscoveryConfiguration";
		String tableName1 = "NetworkLoginInfo";
		String tableName2 = "PasswordInfo";

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row row = new Row(tableName);
		 
		Boolean isRange = new Boolean(df.getSpecifyRange());
		row.set("ISRANGESCAN", isRange);
		
		String network ="";
		String fromAddress = "" ;
		String toAddress = "";
		
		// set the values in network, from address and to address fields appropriately based on whether a range is specified
		if(isRange){
			fromAddress = df.getFromAddress();
			toAddress = df.getToAddress();
									
			System.out.println("####### fromAddress >>>>> " + fromAddress);
			System.out.println("####### toAddress >>>>> " + toAddress);
			
			String[] addressSplit = fromAddress.split("\\."); 
			network = network + addressSplit[0] + ".";
			network = network + addressSplit[1] + "." ;
			network = network + addressSplit[2] + ".";
			network = network + "0";
			
		}
		else{
			network = df.getName();
			String[] addressSplit = network.split("\\."); 
			fromAddress = fromAddress + addressSplit[0] + ".";
			fromAddress = fromAddress + addressSplit[1] + "." ;
			fromAddress = fromAddress + addressSplit[2] + ".";
			toAddress = toAddress + fromAddress;
			fromAddress = fromAddress + "1" ;
			toAddress = toAddress +"255" ;
		}
		
		row.set("NETWORKADDRESS", network);
		row.set("FROMIPADDRESS", fromAddress);
		row.set("TOIPADDRESS", toAddress);
										
		Boolean isTelnet = new Boolean(df.getDiscoveryMode());
		row.set("ISTELNET", isTelnet);
		
		boolean temp = false;
		
		String tempStr = df.getScanSWForLinux();
		System.out.println("tempStrrrrrrrrrrrrr111111111111111 " + tempStr);
		// Any non-null form value, the empty string included, sets SCANSWFORLINUX to true; only
		// null leaves it false.
		if(tempStr != null){
			temp = true;
		}
		Boolean scanSWForLinux = new Boolean(temp);
		row.set("SCANSWFORLINUX", scanSWForLinux);
				
		row.set("DESCRIPTION", df.getDescription());

		dObject.addRow(row);
		Row row2 = null;
		String community = df.getCommunity();
		System.out.println("communityyyyyyyyyyyyyyyyyy "+community);
		// The login row is created only when a password or community is given. The login name and
		// PASSWORDID are set only together with a password, and COMMUNITY only when non-null.
		if(df.getPassword() != null || community != null){
			Row row1 = new Row(tableName1);
			// Links the login row to the configuration row by copying its NETWORKID value.
			row1.set("NETWORKID", row.get("NETWORKID"));
			if(df.getPassword() != null){
				row2 = new Row("PasswordInfo");
				row2.set("DOMAINPASSWORD", Encoder.convertToNewBase(df.getPassword().trim()));
				dObject.addRow(row2);
				String loginName = df.getLoginName();
				if(loginName == null)
					loginName = "";
				row1.set("NETWORKLOGINNAME", loginName);
				row1.set("PASSWORDID", row2.get("PASSWORDID"));
			}
			if(community != null){
				row1.set("COMMUNITY", community);
			}	
			dObject.addRow(row1);
		}
		logger.log(Level.INFO, "Network data to be added : {0}",network);
		try{
			ResourcesUtil.getInstance().getUserTransaction().begin();
			dObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
			ResourcesUtil.getInstance().getUserTransaction().commit();
		}
		catch(Exception e){
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
		}
		return dObject;
	}

	/**
	 * Clears every data field of the form, and divToShow as well. The three flag fields become the
	 * string "false", not null, so reading them back as Boolean gives false. The button fields are
	 * left unchanged.
	 */
	private void setFormValuesNull(NetworkForm f){
		f.setId(null);
		f.setName(null);
		f.setNameA(null);
		f.setNameB(null);
		f.setNameC(null);
		f.setNameD(null);
		f.setLoginName(null);
		f.setPassword(null);
		f.setDescription(null);
		f.setDivToShow(null);
		f.setCommunity(null);
		
		f.setFromAddress(null);
		f.setFromAddressA(null);
		f.setFromAddressB(null);
		f.setFromAddressC(null);
		f.setFromAddressD(null);
		f.setToAddress(null);
		f.setToAddressA(null);
		f.setToAddressB(null);
		f.setToAddressC(null);
		f.setToAddressD(null);
		
		f.setDiscoveryMode("false");
		f.setSpecifyRange("false");
		f.setScanSWForLinux("false");
	}

	/**
	 * A network can be scanned only if it exists and has both a PasswordInfo and a
	 * NetworkLoginInfo row. Otherwise it throws ServiceDeskException with ER_NO_DATA_EXISTS or
	 * ER_INVALID_ARGUMENT, which the scan branch maps to its messages. A non-numeric id throws
	 * NumberFormatException instead.
	 */
	private void checkNetworkValidity(String network)throws Exception{
		DataObject dObject = AssetUtil.getInstance().getNetworkInfo(new Long(network));
		if(dObject.isEmpty()){
			ServiceDeskException sde = new ServiceDeskException("Data does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}
		else if(dObject.containsTable("PasswordInfo") && dObject.containsTable("NetworkLoginInfo"))
			return;
		else{
			ServiceDeskException sde = new ServiceDeskException("Login name, password is not configured for the network.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_INVALID_ARGUMENT"));
			throw sde;
		}
	}
}
