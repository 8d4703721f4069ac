/*
 * Handles the admin pages for Windows domain records. When both the id and mode request parameters
 * are present, it loads one domain into the form for editing, starts a DomainDiscovery scan after
 * checking that login details exist, or deletes the domain. Without them, it acts on whichever
 * form button value is non-null: save through handleSave, add through handleAdd, cancel, or
 * opening the add popup. handleSave and handleAdd write DomainInfo, DomainLoginInfo and
 * PasswordInfo rows inside a user transaction, and execute turns their error codes into page
 * messages through AssetUtil.handleException. Apart from the popup forwards, every path sets
 * divToShow, loads the paged "domain" list model and forwards to domainPage.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.discovery.DomainDiscovery;
import com.adventnet.servicedesk.asset.form.DomainForm;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <code>DomainAction</code> handles the domain related operation.
 */

public class DomainAction extends Action {

	private static Logger logger = Logger.getLogger(DomainAction.class.getName());

	/**
	 * The DomainAction includes add, edit, delete and scan operations.
	 *         
	 * @param mapping  Action mapping specified in struts-config file.
	 * @param form     An ActionForm class mapped with respective action.
	 * @param request  The current httpServletRequest instance is passed.            
	 * @param response The current httpServletResponse instance is passed.
	 */

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		request.setAttribute("tabName","Admin");
		logger.log(Level.INFO,"Form passed is : {0}",form);


		DomainForm userForm = (DomainForm) form;
		String updateButton = userForm.getUpdateButton();
		logger.log(Level.FINEST,"updateButton : {0}",updateButton);
		String updateAndAddNew = userForm.getUpdateAndAddNew();
		logger.log(Level.FINEST,"updateAndAddNew : {0}",updateAndAddNew);
		String cancel = userForm.getCancel();
		logger.log(Level.FINEST,"cancel : {0}",cancel);
		String addButton = userForm.getAddButton();
		logger.log(Level.FINEST,"addButton : {0}",addButton);
		String addAndAddNew = userForm.getAddAndAddNew();
		logger.log(Level.FINEST,"addAndAddNew : {0}",addAndAddNew);
		String addNew = userForm.getAddNew();
		logger.log(Level.FINEST," addNew : {0}",addNew);

		// listView is the default, and the page switches to detView only for a loaded edit, the
		// AddNew buttons or a failed save or add.
		String divToShow = "listView";

		String domain = request.getParameter("id"); //Domain id
		String mode = request.getParameter("mode"); // mode of operation
		String popup = request.getParameter("popup");
		logger.log(Level.FINEST,"popup : {0}",popup);

		// Both parameters are required, and a mode other than edit, scan or delete changes nothing
		// and falls through to the list.
		if(domain != null && mode != null) {
			if(mode.equals("edit")){
				try{
					// A non-numeric id makes new Integer throw NumberFormatException, which the
					// catch below reports as a fetch failure.
					DataObject dObject = AssetUtil.getInstance().getDomainInfo(new Integer(domain));
					if(!dObject.isEmpty()) {
						divToShow = "detView";
						if(dObject.containsTable("DomainInfo")){
							Row row = dObject.getFirstRow("DomainInfo");
							userForm.setId(row.get("DOMAINID").toString());
							userForm.setName((String) row.get("DOMAINNAME"));
							userForm.setDescription((String) row.get("COMMENTS"));
							request.setAttribute("domainID", (Integer) row.get("DOMAINID"));
							request.setAttribute("domainName", (String) row.get("DOMAINNAME"));
						}
						if(dObject.containsTable("DomainLoginInfo")){
							Row row1 = dObject.getFirstRow("DomainLoginInfo");
							userForm.setLoginName((String) row1.get("DOMAINLOGINNAME"));
						}
						if(dObject.containsTable("PasswordInfo")){
							Row row2 = dObject.getFirstRow("PasswordInfo");
							// The stored password is decoded with Encoder.convertFromBase to fill
							// the form, and handleSave and handleAdd encode it back with
							// convertToNewBase.
							userForm.setPassword(Encoder.convertFromBase((String) row2.get("DOMAINPASSWORD")));
						}

						try{
							// The remaining domains are exposed as CommonListForm name and id
							// pairs under domainArrayList.
							DataObject dObject1 = AssetUtil.getInstance().getOtherDomains(new Integer(domain));
							if(!dObject1.isEmpty()){
								logger.log(Level.FINE,"Domain entries obtained from Domain table : {0}",dObject1);
								Iterator iterator = dObject1.getRows("DomainInfo");
								ArrayList arrayList = new ArrayList();
								while ( iterator.hasNext() ){
									Row row = (Row) iterator.next();
									String domainName = (String) row.get("DOMAINNAME");
									Integer domainId = (Integer) row.get("DOMAINID");
									CommonListForm userListForm = new CommonListForm();
									userListForm.setName(domainName);
									userListForm.setId(domainId.toString());
									arrayList.add(userListForm);
								}
								request.setAttribute("domainArrayList", arrayList);
							}
						}catch(Exception ee){
							logger.log(Level.SEVERE,"Exception while fetching other domain details. {0}",ee);
							// A failure here falls back to listView, even though the form already
							// holds the loaded domain's values.
							divToShow = "listView";
						}
					}else{
						ServiceDeskUtil.addFailureMessage(request,"Domain details is not available in the server.  Probabaly could be deleted.",false);
					}
				}catch(Exception e){
					logger.log(Level.SEVERE,"Exception occurred : ",e);
					ServiceDeskUtil.addFailureMessage(request,"Exception while fetching domain details.",true);
				}
			}else if(mode.equals("scan"))
			{
				try{	
						String[] domains = { domain};
						// checkDomainValidity throws before the success message is added or
						// discovery starts if the domain is missing or has no login and password
						// rows.
						checkDomainValidity(domain);
						String message = "Windows domain scan started.  You can view scanned workstations under inventory module.";
						ServiceDeskUtil.addSuccessMessage(request, message);

						DomainDiscovery dd = new DomainDiscovery(domains,null);
						dd.start();
				}catch(ServiceDeskException sde)
				{
					logger.log(Level.SEVERE,"Exception : ", sde);

					// These messages are keyed by error code name, plus a Default_Message entry,
					// and AssetUtil.handleException chooses among them using the exception's error
					// code.
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS", "The domain invoked for scan currently does not exist in the system.  Probably it could have been deleted.");
					ht.put("ER_INVALID_ARGUMENT", "Domain login name and password are not configured for the domain invoked for scan.  Please configure domain login name and pasword to scan the domain.");
					ht.put("Default_Message", "Exception while assigning owner with the Workstation.");
					AssetUtil.handleException(sde.getErrorCode(),request,ht);
				
				}catch(Exception e){
					logger.log(Level.SEVERE,"Issue while discovering the domains.",e);
					ServiceDeskUtil.addFailureMessage(request,"Issue while starting domain discovery.",true);
				}
			}else if(mode.equals("delete"))
			{
				try{	
					ArrayList list = new ArrayList();
					// deleteDomains takes a list of ids, and here it gets just this one.
					list.add(new Integer(domain));
					AssetUtil.getInstance().deleteDomains(list);
					ServiceDeskUtil.addSuccessMessage(request, "Domain updated successfully.");
				}catch(Exception e){
					String message = "Issue while deleting the domains.";
					logger.log(Level.SEVERE,message,e);
					ServiceDeskUtil.addFailureMessage(request, message, true);
				}
			}
		}else 
		{
			// Both update buttons save, and updateAndAddNew keeps the detail view open even when
			// the save succeeds.
			if((updateButton != null) || (updateAndAddNew != null)){
				if(updateAndAddNew != null){
					divToShow = "detView";
				}
				logger.log(Level.FINE,"Save domain is invoked.");
				try{
					handleSave(userForm);
					// The form is cleared only after a successful save, so a failed save keeps the
					// entered values on screen for correction.
					setFormValuesNull(userForm);
					ServiceDeskUtil.addSuccessMessage(request, "Domain details successfully updated.");
				}catch(ServiceDeskException se){
					logger.log(Level.SEVERE,"Exception occured .",se);

					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS", "The Domain currently does not exist in the system.  Probably it could have been deleted.");
					ht.put("Default_Message", "Exception while updating the Domain.");
					AssetUtil.handleException(se.getErrorCode(),request,ht);
					divToShow = "detView";
				}catch(DataAccessException dae){
					logger.log(Level.SEVERE,"Exception : ", dae);

					Hashtable ht = new Hashtable();
					ht.put("ER_DUP_ENTRY", "Already a domain exists with the same name.  Please provide a different name.");
					ht.put("ER_NO_REFERENCED_ROW", "One of the referred value does not exist. Hence cannot update the domain" );
					ht.put("ER_BAD_NULL_ERROR", "One of the Domain attribute which is mandatory is set as NULL.  Hence cannot update domain.");
					ht.put("Default_Message","Database exception while updating domain.");
					AssetUtil.handleException(dae.getErrorCode(),request,ht);
					divToShow = "detView";
				}
				catch(Exception e){
					logger.log(Level.SEVERE,"Exception occured .",e);
					ServiceDeskUtil.addFailureMessage(request,"Issue while updating the Domain details.",true);
					divToShow = "detView";
				}
				// The button values are reset whether or not the save succeeded, so the next
				// request is not read as another save.
				userForm.setUpdateButton(null);
				userForm.setUpdateAndAddNew(null);
			}else if((addButton != null) || (addAndAddNew != null)){
				if(addAndAddNew != null){
					divToShow = "detView";
				}
				logger.log(Level.FINE,"Add domain is invoked.");
				try{
					DataObject dObject = handleAdd(userForm);
					ServiceDeskUtil.addSuccessMessage(request, "Domain details successfully added.");

					// The new DOMAINID is read from the DataObject returned by handleAdd.
					Integer domID = (Integer)dObject.getFirstValue("DomainInfo","DOMAINID");

					// In popup mode the new id goes into the form and closeWindow is set, and the
					// forward happens before the list model is built.
					if(addNew != null && addNew.equals("true")){
						userForm.setId(domID.toString());
						request.setAttribute("closeWindow","true");
						return mapping.findForward("domainPopUpPage");
					}
					setFormValuesNull(userForm);
				}catch(DataAccessException dae){
					logger.log(Level.SEVERE,"Exception : ", dae);
					
					Hashtable ht = new Hashtable();	
					ht.put("ER_DUP_ENTRY", "Already a domain exists with the same name.  Please provide a different name.");
					ht.put("ER_BAD_NULL_ERROR", "One of the Domain attribute which is mandatory is set as NULL.  Hence cannot add domain.");
					ht.put("Default_Message","Database exception while adding domain.");
					AssetUtil.handleException(dae.getErrorCode(),request,ht);
					 logger.log(Level.SEVERE,"Going to set operation as add on DB exception");
						
					 // Operation=Add sends the page back to the add form rather than the edit
					 // form.
					 request.setAttribute("Operation","Add");
					 divToShow = "detView";
					// A popup add that fails returns to the popup with addNew still set, so the
					// retry also follows the popup path.
					if(addNew != null && addNew.equals("true"))
					{
						 userForm.setAddNew("true");
						return mapping.findForward("domainPopUpPage");
					}
				}
				catch(Exception e){
					logger.log(Level.SEVERE,"Exception : ", e);
					ServiceDeskUtil.addFailureMessage(request,"Issue while adding Domain details.",true);
					logger.log(Level.SEVERE,"Going to set operation as add on exception");
					 request.setAttribute("Operation","Add");
					divToShow = "detView";
					
				}
				userForm.setUpdateButton(null);
				userForm.setUpdateAndAddNew(null);
			}else if(cancel != null){
				userForm.setCancel(null);
				setFormValuesNull(userForm);
			}else if(popup != null) {
				if(popup.equals("true")) {
					userForm.setAddNew("true");
					return mapping.findForward("domainPopUpPage");
				}
			}
		}
		// This runs after every branch, so it overrides the null divToShow left by
		// setFormValuesNull.
		userForm.setDivToShow(divToShow);

		try{
			CVTableModelImpl model =  (CVTableModelImpl)AssetSelectQueryUtil.getInstance().getCVModel("domain");
			logger.log(Level.FINE,"Model : {0} ",model);
			request.setAttribute("domainModel", model);
			// When FROM_INDEX is present, both attributes are parsed as Long, and a missing
			// TO_INDEX throws NumberFormatException into the catch below.
			String startIndex = (String)request.getAttribute("FROM_INDEX");
			String endIndex =(String) request.getAttribute("TO_INDEX");
			if(startIndex != null){
				model.showRange(new Long(startIndex),new Long(endIndex));
			}else{
				// Without FROM_INDEX, the model is re-ranged with its own current start and end
				// indexes.
				model.showRange(model.getStartIndex(),model.getEndIndex());
			}
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception occurred while fetching domain list. ",e);
			ServiceDeskUtil.addFailureMessage(request,"Problem while fetching domains list from system.",true);
		}
		return mapping.findForward("domainPage");
	}

	/**
	 * Performs the update operation in the database.
	 *         
	 * @param df The DomainForm with the domain details.
	 */

	private void handleSave(DomainForm df) throws Exception{
		// The list holds the form's id first and then each id from selectedList. For example, id
		// "5" with selectedList {"7","9"} gives [5,7,9]: domain 5 gets the name, description and
		// login, while 7 and 9 get only the login and password. A failure on 5 is thrown at once,
		// but for later ids it is kept and thrown after the loop, and a missing later domain is
		// only logged.
		String id = df.getId();
		logger.log(Level.INFO,"Domain Id to be saved : {0}",id);
		if(id != null){
			logger.log(Level.INFO,"Domain Id to be saved : {0}",id);
			String tableName="DomainInfo";
			String tableName1="DomainLoginInfo";
			String tableName2="PasswordInfo";
			ArrayList list = new ArrayList();
			list.add(new Integer(id));
			int i;
			String[] selectedList = df.getSelectedList();
			if(selectedList != null && selectedList.length != 0)
			{	
				for(i=0;i<selectedList.length;i++){
					list.add(new Integer(selectedList[i]));
				}
			}
			Exception failure = null;
			for(i=0;i<list.size();i++){
				DataObject dObject = AssetUtil.getInstance().getDomainInfo((Integer)list.get(i));
				logger.log(Level.FINE,"Domain existing details : {0}",dObject);
				if(!dObject.isEmpty()){

					Row row = dObject.getFirstRow(tableName);
					// Only the first domain, the one being edited, takes the name and description
					// from the form.
					if(i==0)
					{
						row.set("DOMAINNAME", df.getName());
						row.set("COMMENTS", df.getDescription());
					}
					// Login and password rows change only when a non-empty login name is given,
					// and a null password leaves any existing PasswordInfo row untouched.
					if(df.getLoginName() != null && !df.getLoginName().equals("")) {
						Row row1 = null;
						Row row2 = null;
						if(df.getPassword() != null)
						{
							if(dObject.containsTable(tableName2))
							{
								row2 = dObject.getFirstRow(tableName2);
								row2.set("DOMAINPASSWORD", Encoder.convertToNewBase(df.getPassword().trim()));
								dObject.updateRow(row2);
							}
							else
							{
								row2 = new Row("PasswordInfo");
								row2.set("DOMAINPASSWORD",  Encoder.convertToNewBase(df.getPassword().trim()));
								dObject.addRow(row2);

							}
						}
						if(dObject.containsTable(tableName1)) {
							row1 = dObject.getFirstRow(tableName1);
							row1.set("DOMAINLOGINNAME", df.getLoginName());
							dObject.updateRow(row1);
						}else if(row2 != null){
							row1 = new Row(tableName1);
							row1.set("DOMAINLOGINNAME", df.getLoginName());
							row1.set("PASSWORDID", row2.get("PASSWORDID"));
							row1.set("DOMAINID", row.get("DOMAINID"));
							dObject.addRow(row1);
						}
					}

					// The DomainInfo row is marked updated for every domain, including later ones
					// whose name and comments were not changed.
					dObject.updateRow(row);
					logger.log(Level.FINE,"Domain data to be updated : {0}",dObject);
					try{
						// Each domain is committed in its own transaction, so domains committed
						// earlier stay saved when a later one fails.
						ResourcesUtil.getInstance().getUserTransaction().begin();
						dObject = ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
						ResourcesUtil.getInstance().getUserTransaction().commit();					
					}catch(Exception e)
					{
						AssetUtil.rollback();
						if(i == 0)
						{
							throw e;
						}
						failure = e;
					}
				}else{
					if(i == 0)
					{
						ServiceDeskException sde = new ServiceDeskException("Data does not exist.");
						sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
						throw sde;
					}
					logger.log(Level.SEVERE,"Domain details does not exist for the domain with id : {0}",list.get(i));
				}
			}
			if(failure != null){
				throw failure;
			}

		}else{
			// A missing id raises a plain Exception, which execute reports as the generic update
			// failure.
			throw new Exception("Domain id not available in the request.");
		}
	}

	/**
	 * Performs the add operation in the database.
	 *         
	 * @param df The DomainForm with the domain details.
	 */
	private DataObject handleAdd(DomainForm df) throws Exception
	{
		logger.log(Level.FINE,"Domain to be added. {0}",df);
		String tableName="DomainInfo";
		String tableName1="DomainLoginInfo";
		String tableName2="PasswordInfo";

		// All rows go into one DataObject and are written in a single add call within one
		// transaction.
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row row = new Row(tableName);
		row.set("DOMAINNAME", df.getName());
		row.set("COMMENTS", df.getDescription());
		dObject.addRow(row);
		// The login and password rows are added only when the login name is non-empty and the
		// password is non-null, so a login name without a password stores no login row.
		if(df.getLoginName() != null && !df.getLoginName().equals(""))
		{
			Row row1 = null;
			Row row2 = null;
			if(df.getPassword() != null) {

				row2 =  new Row("PasswordInfo");
				row2.set("DOMAINPASSWORD",  Encoder.convertToNewBase(df.getPassword().trim()));
				dObject.addRow(row2);

				row1 = new Row(tableName1);
				row1.set("DOMAINLOGINNAME", df.getLoginName());
				// PASSWORDID and DOMAINID are copied from the new PasswordInfo and DomainInfo rows
				// held in this same DataObject.
				row1.set("PASSWORDID", row2.get("PASSWORDID"));
				row1.set("DOMAINID", row.get("DOMAINID"));
				dObject.addRow(row1);
			}
		}
		logger.log(Level.FINE,"Domain data to be added : {0}",dObject);
		try
		{
			ResourcesUtil.getInstance().getUserTransaction().begin();
			dObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
			ResourcesUtil.getInstance().getUserTransaction().commit();
			return dObject;

		}catch(Exception e)
		{
			// The original exception is rethrown after the rollback, so execute can map a
			// DataAccessException's error code to a message.
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
		}

	}

	/**
	 * Clears the domain data fields but not the button values, and the divToShow reset is
	 * overwritten later in execute.
	 */
	private void setFormValuesNull(DomainForm f){
		f.setId(null);
		f.setName(null);
		f.setLoginName(null);
		f.setPassword(null);
		f.setDescription(null);
		f.setSelectedList(null);
		f.setDivToShow(null);
	}

	private void checkDomainValidity(String domain) throws Exception
	{
		DataObject dObject = AssetUtil.getInstance().getDomainInfo(new Integer(domain));
		if(dObject.isEmpty())
		{
			ServiceDeskException sde  = new ServiceDeskException("Data does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}
		// A scan needs both a PasswordInfo and a DomainLoginInfo row, and if either is missing it
		// fails with ER_INVALID_ARGUMENT.
		if(!dObject.containsTable("PasswordInfo")|| !dObject.containsTable("DomainLoginInfo"))
		{
			ServiceDeskException sde  = new ServiceDeskException("Login name, password is not configured for the doamin.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_INVALID_ARGUMENT"));
			throw sde;
		}

	}
}
