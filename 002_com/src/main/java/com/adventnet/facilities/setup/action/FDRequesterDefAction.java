/*
 * Handles the requester administration screens. It views and edits requesters and landlord or
 * tenant lease users, saves full or quick updates, adds requesters, cancels a form, and updates
 * the logged-in user's own details. execute first fills request attributes that every screen uses:
 * the tab label, the region and site dropdowns, the RequesterDetail setting, the department list
 * and the Requester_Fields UDFs. It then runs the first branch that matches the request parameters
 * or the submitted form button, and falls through to the list and search handling. The two details
 * loaders fill both the shared form bean and a Hashtable for the read-only pages. Every write in
 * the update, add and my-details branches runs between a user-transaction begin and commit, with a
 * rollback on failure.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.purchase.util.FDPOUtil;
import com.adventnet.facilities.setup.form.FDRequesterDefForm;
import com.adventnet.facilities.setup.util.FDUserAdminUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.UDFForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * One Struts action instance serves every request, so per-request data is kept in the request,
 * session or form bean. The only instance fields are the shared admin-util singleton and the
 * logger.
 */
public class FDRequesterDefAction extends Action {

	/**
	 * Obtained once when the action is built and reused by all requests for loading, saving,
	 * adding and clearing user data.
	 */
	FDUserAdminUtil userUtil = FDUserAdminUtil.getInstance();
	private static Logger logger = Logger.getLogger(FDRequesterDefAction.class.getName());

	/**
	 * Branch order decides precedence. An id with a mode means view or edit. Then come the update
	 * buttons, the add buttons, the add-requester button, cancel and update-my-details. A request
	 * that sets several of these is handled only by the first match. The add-requester and
	 * my-details branches always return a forward of their own. The other branches may drop
	 * through to the shared search and list code at the end.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		logger.log(Level.INFO,"Inside FDRequesterDefAction REQ SITE ISSUE......... ");

		String module = request.getParameter("module");

		// The work order id is republished under the attribute name workID so the rendered page
		// can send it back.
		String woID = request.getParameter("woID");
		if(woID != null) {
			request.setAttribute("workID",woID);
		}
		String type = request.getParameter("type");

		// The "my details" tab label is chosen only when the id parameter equals the session's
		// userID (a Long compared as its string form) and showUserDetails is present. Every other
		// case uses the admin label.
		if(request.getParameter("id") != null && (request.getParameter("id")).equals(((Long)request.getSession().getAttribute("userID")).toString()) && request.getParameter("showUserDetails") != null) {
			request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.mydetails"));
		} 
		else {
			request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
		}

		// Both dropdown lists are built before dispatch, so every forward below, including error
		// redisplays, can render region and site selectors.
		setRegionDefinitions(request,"RegionList");
		setSiteDefinitions(request,"SiteList");

		FDRequesterDefForm f = (FDRequesterDefForm)form;
		String userID = f.getUserID();
		logger.log(Level.FINEST, "userID : {0}", userID);

		String updateMyDetails = f.getUpdateMyDetails();
		logger.log(Level.FINEST, "updateMyDetails : {0}", updateMyDetails);

		String updateButton = f.getUpdateButton();
		logger.log(Level.FINEST, "updateButton : {0}", updateButton);

		String updateAndAddNew = f.getUpdateAndAddNew();
		logger.log(Level.FINEST, "updateAndAddNew : {0}", updateAndAddNew);

		String cancel = f.getCancel();
		logger.log(Level.FINEST, "cancel : {0}", cancel);

		String addButton = f.getAddButton();
		logger.log(Level.FINEST, "addButton : {0}", addButton);

		String addAndAddNew = f.getAddAndAddNew();
		logger.log(Level.FINEST, "addAndAddNew : {0}", addAndAddNew);

		String addReqButton = f.getAddReqButton();
		logger.log(Level.FINEST, "addReqButton : {0}", addReqButton);

		// When no add or update button was submitted, the form defaults to offering a login. In
		// edit mode setUserDetailsInForm later overrides this with off whenever the user already
		// has an AaaLogin row.
		if(addButton == null && addAndAddNew == null && updateButton == null && updateAndAddNew== null)
		{			
			f.setProvideLogin("on");
			logger.log(Level.INFO,"provide login turns on here");
		}

		String frm = request.getParameter("frm");

		// frm=woReq marks a call from the work-order requester popup. The edit and update branches
		// below then return the userAdded forward instead of the normal page.
		if( frm != null && frm.equals("woReq") ){
			request.setAttribute("frm",frm);
		}

		try {

			// Reads the GlobalConfig row whose PARAMETER is RequesterDetail. If no row exists,
			// PARAMVALUE defaults to ShowAndEdit. If the lookup throws, the error is only logged
			// and the PARAMVALUE attribute is never set.
			Column col = new Column("GlobalConfig","PARAMETER");
			Criteria c = new Criteria(col,"RequesterDetail",QueryConstants.EQUAL);
			DataObject userDataObject = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",c);
			String paramvalue = null;

			if (userDataObject.isEmpty()) {
				paramvalue = "ShowAndEdit";
			} 

			else {
				paramvalue = (String)userDataObject.getFirstValue("GlobalConfig", "PARAMVALUE");
			}

			request.setAttribute("PARAMVALUE", paramvalue);
		} 
		catch(Exception e) {
			logger.log(Level.SEVERE," Exception while trying to get the paramvalue.", e);
		}

		// divToShow selects the panel the page opens with: listView by default, detView when
		// toShowView=addForm. Branches below switch it to detView after an edit load, an
		// update-and-add-new, an add-and-add-new or any save failure, so the form stays open.
		String divToShow = "listView";
		String toShowView = request.getParameter("toShowView");
		if (toShowView != null && toShowView.equals("addForm"))  {
			divToShow = "detView";
		}

		try{

			// The department list attribute is set only when it has at least one entry. A failure
			// adds a localized failure message but does not stop the request.
			ArrayList arrList = userUtil.populateDepartment();
			if(arrList.size() > 0) {
				request.setAttribute("departmentList", arrList);
			}
		} 
		catch(Exception dae) {
			ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.RequesterDefAction.failure.listdepartment"), true);
			logger.log(Level.SEVERE," Exception while trying to get the Department List.", dae);
		}

		String uID = request.getParameter("id");
		String mode = request.getParameter("mode");

		try {
			Vector udfFields = null;
			// Only edit mode with an id loads the UDF definitions together with that user's stored
			// values. Every other request gets the bare field definitions for an empty form.
			if (uID != null && mode != null && mode.equals("edit")) {
				udfFields = ServiceDeskUtil.getInstance().getUDFWithValues("Requester_Fields",uID);
			} 
			else {
				udfFields = ServiceDeskUtil.getInstance().getUserDefinedFields("Requester_Fields");
			}
			if (udfFields.size() > 0) {
				request.setAttribute("userUDFProps",udfFields);
			}
		}
		catch (Exception e) {
			ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.RequesterDefAction.failure.fetchUDF"), true);
			logger.log(Level.SEVERE,"Error while fetching the Requester's User Defined fields : ",e);
		}

		// This branch runs whenever both id and mode are present, but only mode=edit loads
		// details. Any other mode value reaches only the quickEdit check and then falls through to
		// the list code.
		if (uID != null && mode != null) {
			if (mode.equals("edit")) {
				Hashtable viewUserForm = new Hashtable();

				try {
					String leaseUser = null;

					// type=landlord or type=tenant uses the lease-user loader. For any other type,
					// or none, leaseUser stays null and the ordinary requester loader runs with
					// its UDF values.
					if(request.getParameter("type") != null){
						if(request.getParameter("type").equals("landlord")) {
							logger.log(Level.INFO,"Going to set the landlord details uID1: {0}", uID);
							leaseUser = "landlord";
							viewUserForm = setLeaseUserDetailsInForm(request, new Long(uID), form);
						} 
						else if(request.getParameter("type").equals("tenant")) {
							logger.log(Level.INFO,"Going to set the landlord details uID2: {0}", uID);
							leaseUser = "tenant";
							viewUserForm = setLeaseUserDetailsInForm(request, new Long(uID), form);
						}
					}
					if(leaseUser == null) {
						logger.log(Level.INFO,"Going to set the requester details uID3: {0}", uID);
						viewUserForm = setUserDetailsInForm(request, new Long(uID), form);

						// The UDF values are fetched again as a TreeMap for the read-only view.
						// This happens only when at least one Requester_Fields UDF is defined.
						Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Requester_Fields");
						if(udfVector.size() > 0) {
							TreeMap map = ServiceDeskUtil.getInstance().getUDFColumValues("Requester_Fields",udfVector,new Long(uID));
							logger.log(Level.INFO,"Going to set the requester UDF in attribute : {0}", map);
							request.setAttribute("viewReqUDF",map);
						}
					}

					request.setAttribute("userID",uID);
					divToShow ="detView";
				} 
				catch (ServiceDeskException sde) {
					// The loaders throw ServiceDeskException with the ER_NO_DATA_EXISTS code when
					// the user's DataObject is empty. handleException picks the message keyed by
					// that code name, or falls back to Default_Message.
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS","The User does not exists in the system.  Probably it could have been deleted.");
					ht.put("Default_Message","Error while fetching the Requester Details.");
					ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(),request,ht);
					logger.log(Level.SEVERE,"Exception while fetching the Requester details " , sde);
				}

				catch (DataAccessException dae) {
					Hashtable ht = new Hashtable();
					ht.put("Default_Message","Error while fetching the Requester Details");
					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
					logger.log(Level.SEVERE,"Exception while fetching the Requester details " , dae);

				}
				catch (Exception e) {
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.RequesterDefAction.failure.fetchRequesterDetail"), true);
					logger.log(Level.SEVERE," Exception while trying to get the Requester details : ", e);
				}

				// The work-order popup gets userAdded even when loading failed, because the
				// catches above do not return.
				if( frm != null && frm.equals("woReq") ){
					return mapping.findForward("userAdded");	
				}

				// popUserDetails renders the Hashtable built by the loader on a popup page.
				// Landlord and tenant types need the lease view because their Hashtable carries
				// address and contact-person keys instead of requester keys.
				if(request.getParameter("popUserDetails") != null) {
					request.setAttribute("userDetails",viewUserForm);

					if(request.getParameter("type") != null && ((request.getParameter("type").equals("landlord")) || (request.getParameter("type").equals("tenant")))){
						return mapping.findForward("viewLeaseUserDetailsPage");
					}
					return mapping.findForward("viewUserDetailsPage");
				} 
				else if(request.getParameter("showUserDetails") != null) {
					// showUserDetails is the same check that chose the my-details tab label. It
					// forwards to the details page with both the id and the display Hashtable.
					request.setAttribute("userID",uID);
					request.setAttribute("userDetails",viewUserForm);
					return mapping.findForward("showUserDetailsPage");
				}
			}
			// Reached for any id-and-mode request. Without module=quickEdit, execution continues
			// to the list and search code.
			if(module != null && module.equals("quickEdit")) {
				return mapping.findForward("quickEdit");
			}
		} 
		else if(updateButton != null  || updateAndAddNew != null)   {
			logger.log(Level.INFO,"In Update Mode>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

			if (updateAndAddNew != null) {
				divToShow ="detView";
			}
			DataObject updtDO = null;
			try {
				String userName = null;
				try{
					// The inner catch rolls back and rethrows, so the outer typed catches still
					// build the user-facing message. Those outer catches call rollback again.
					ResourcesUtil.getInstance().getUserTransaction().begin();


					// The requester name shown on the page is taken from the stored record before
					// any change is applied.
					DataObject userDO = userUtil.getUserDO(new Long(userID));
					if(!userDO.isEmpty() && userDO.containsTable("AaaUser")) {
						request.setAttribute("requesterName", (String)userDO.getFirstValue("AaaUser","FIRST_NAME"));
					}
					// Quick update touches only the full name, email, landline, mobile and
					// department. The user is loaded with the SDUser personality so all its
					// related tables come back in one DataObject.
					if (type != null && type.equals("quickUpdate")) {
						String requestID = request.getParameter("workID");
						if (requestID != null) {
							request.setAttribute("requestID", requestID);
							request.setAttribute("updateRequester", "true");
						}

						String fullName = f.getFullName();
						String email = f.getEmail();
						String phone = f.getPhone();
						String mobile = f.getMobile();
						String deptName = f.getDeptName();

						Row editUserRow = new Row("AaaUser");
						editUserRow.set("USER_ID", new Long(userID));
						DataObject editUserDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SDUser",editUserRow);

						if(editUserDO.containsTable("AaaUser")) {
							editUserDO.set("AaaUser", "FIRST_NAME", fullName);
						}

						boolean contInfoExists = editUserDO.containsTable("AaaUserContactInfo");

						if(contInfoExists) {
							// The contact row is reached through the AaaUserContactInfo link table
							// and then fetched on its own. A user without a link row keeps its
							// contact data untouched.
							Long editContID = (Long)editUserDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");
							if(editContID != null) {
								Row editContRow = new Row("AaaContactInfo");
								editContRow.set("CONTACTINFO_ID", editContID);
								DataObject editContactDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaContactInfo",editContRow);
								logger.log(Level.FINEST,"The contact DO before updation is {0}", editContactDO);
								Row editContactInfoRow = editContactDO.getFirstRow("AaaContactInfo");

								// Null, empty or "-" clears the column to null. For example, phone
								// "-" stores a null LANDLINE instead of a literal dash. "-" is the
								// placeholder the read-only views show for missing values.
								if(email != null && !(email.equals("")) && !(email.equals("-"))) {
									editContactInfoRow.set("EMAILID",email);
								}
								else  {
									editContactInfoRow.set("EMAILID",null);
								}
								if(phone != null && !(phone.equals("")) && !(phone.equals("-"))) {
									editContactInfoRow.set("LANDLINE",phone);
								} 
								else  {
									editContactInfoRow.set("LANDLINE",null);
								}
								if(mobile != null && !(mobile.equals("")) && !(mobile.equals("-"))) {
									editContactInfoRow.set("MOBILE",mobile);
								} 
								else  {
									editContactInfoRow.set("MOBILE",null);
								}

								// The changed row must be put back into its DataObject with
								// updateRow before update persists it. Otherwise the edits to
								// editContactInfoRow are not part of the DataObject being saved.
								editContactDO.updateRow(editContactInfoRow);
								DataObject updatedContactInfo = ResourcesUtil.getInstance().getPersistenceRemote().update(editContactDO);
								logger.log(Level.FINE,"The contact DO after updation is {0}", updatedContactInfo);					
							}
						}
						boolean userDept = editUserDO.containsTable("UserDepartment");		

						// The department is changed only when deptName holds a real id and the
						// user already has a UserDepartment row. "None", "" and "-" leave it
						// unchanged. A non-numeric value makes new Long throw, which rolls back
						// the whole update.
						if (deptName != null && !(deptName.equals("None")) && !(deptName.equals("")) && !(deptName.equals("-")) && userDept) {
							editUserDO.set("UserDepartment", "DEPTID", new Long(deptName));
						}
						ResourcesUtil.getInstance().getPersistenceRemote().update(editUserDO);
						updtDO = editUserDO;

						logger.log(Level.FINE,"The user DO after setting page values is {0}", editUserDO);
						logger.log(Level.INFO,"The user DO after setting page values is {0}", editUserDO);						
					}
					else
					{	
						System.out.println("Before userUtil.saveUserDetails(f,SDUser)>>>>>>>>>>>>>>>>>>>>>>>>>>>>>.");
						// Full save path. The admin util writes every form field under the SDUser
						// personality in the RequesterDef context and returns the saved
						// DataObject.
						updtDO =userUtil.saveUserDetails(f,"SDUser",new Long(userID),"RequesterDef",request);
					}


					// For the work-order popup, the saved user's id, name, landline and department
					// name are published so the calling page can fill its requester fields.
					if( frm != null && frm.equals("woReq") ){

						Long id = (Long)updtDO.getFirstValue("AaaUser","USER_ID");
						request.setAttribute("userID",id);
						request.setAttribute("userAdded","userAdded");
						String name = (String)updtDO.getFirstValue("AaaUser","FIRST_NAME");
						request.setAttribute("userName",name);
						if(updtDO.containsTable("AaaUserContactInfo")) {
							Long contactnoID = (Long)updtDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");
							// The landline is read by looking up AaaContactInfo with the id from
							// the link table, because the saved DataObject holds only the link
							// row.
							Criteria c1 = new Criteria(new Column("AaaContactInfo","CONTACTINFO_ID"),contactnoID,QueryConstants.EQUAL);
					    		DataObject userDataObject1 = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaContactInfo",c1);
							String contactno = (String)userDataObject1.getFirstValue("AaaContactInfo","LANDLINE");	
							request.setAttribute("contactno",contactno);
						}
						if(!updtDO.isEmpty() && updtDO.containsTable("UserDepartment")) { 
							Object deptid = updtDO.getFirstValue("UserDepartment","DEPTID");
							Column col = new Column("DepartmentDefinition","DEPTID");
							Criteria c = new Criteria(col,deptid,QueryConstants.EQUAL);
					    		DataObject userDataObject = ResourcesUtil.getInstance().getPersistenceRemote().get("DepartmentDefinition",c);
							String deptName = (String)userDataObject.getFirstValue("DepartmentDefinition","DEPTNAME");
							request.setAttribute("location",deptName);
						}
					}
					// updtDO may be empty or lack the user table
					if(updtDO != null && !updtDO.isEmpty() && updtDO.containsTable("AaaUser")) { 
						userName = (String)updtDO.getFirstValue("AaaUser","FIRST_NAME");
					}
					// The commit comes before the success message and mail, so an exception after
					// this point is a post-save failure and not a write failure.
					ResourcesUtil.getInstance().getUserTransaction().commit();
				}
				catch (Exception e) {
					ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Requester.");
					throw e;
				}

				// Login-info mail is sent only when that notification is enabled. It must run
				// before setFormValuesNull, because sendMail reads the name, email, login and
				// password from the form.
				ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.RequesterDefAction.success.update"));

				if(NotificationStringParser.getInstance().isNotificationEnabled("EMail_Requester_On_Login_Info")) {
					sendMail(new Long(userID), request,f);
				}
				// Clearing the form makes the next rendering start blank instead of showing the
				// saved values.
				userUtil.setFormValuesNull(f);

				Long loggedUID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);

				// When an admin edits their own record, the session's userName attribute is
				// updated to the new first name. A null name leaves the session unchanged.
				if (userID.equals(loggedUID.toString()) && (userName != null)) {
					HttpSession session = request.getSession();
					session.setAttribute("userName",userName);
				}
			} 
			catch (ServiceDeskException sde) {
				// Each failure keeps the user id and forces detView, so the page reopens the edit
				// form for correction. The matching error-code messages are shown on it.
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Requester.");
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_DATA_EXISTS","The Requester does not exists in the system.  Probably it could have been deleted. Click on Save, if you wish to add the requester again.");
				ht.put("Default_Message","Error while saving the Requester Details.");
				ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while saving the requester details." , sde);

				request.setAttribute("userID",userID);
				divToShow ="detView";
			} 
			catch (DataAccessException dae) {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Requester.");
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY","Login with same name already exists. Please provide different value for Login Name.");
				ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Requester is modified depends on another Object which does not exist. Hence cannot modify this Requester Details.");
				ht.put("ER_BAD_NULL_ERROR","One of the value for the Requester which is mandatory is set as NULL.  Hence cannot update this Requester.");
				ht.put("Default_Message","Error while saving the Requester Details");
				ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while saving the requester details " , dae);

				request.setAttribute("userID",userID);
				divToShow ="detView";
			}
			catch (Exception e) {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Requester.");
				ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.RequesterDefAction.failure.savingRequesterDetail"), true);
				logger.log(Level.SEVERE," Exception while saving the requester details : ", e);

				request.setAttribute("userID",userID);
				divToShow ="detView";
			}

			// The update flags are cleared on the form bean so later dispatch on it does not treat
			// this request's button as pressed again.
			f.setUpdateButton(null);
			f.setUpdateAndAddNew(null);

			// A quick update returns to the request view. The work-order popup returns to
			// userAdded. The plain update continues to the list code.
			if(type != null && type.equals("quickUpdate")) {
				return mapping.findForward("viewReq");
			}
			if( frm != null && frm.equals("woReq") ){
				return mapping.findForward("userAdded");
			}
		} 

		else if(addButton != null || addAndAddNew != null)  {
			if (addAndAddNew != null) {
				divToShow ="detView";
			}
			DataObject addUserDO = null;
			try {
				ResourcesUtil.getInstance().getUserTransaction().begin();
				addUserDO =userUtil.addUserDetails(f,"SDUser",false, "RequesterDef");
				ResourcesUtil.getInstance().getUserTransaction().commit();
				ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.RequesterDefAction.success.add"));

				if(NotificationStringParser.getInstance().isNotificationEnabled("EMail_Requester_On_Login_Info")) {
					// The new user's id exists only in the returned DataObject, so it is read from
					// there for the login-info mail.
					Long id = (Long)addUserDO.getFirstValue("AaaUser","USER_ID");
					sendMail(id,request,f);
				}
				userUtil.setFormValuesNull(f);
			} 
			catch (DataAccessException dae) {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Requester.");
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY","Login with same name already exists. Please provide different value for Login Name.");
				ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Requester is added depends on another Object which does not exist. Hence cannot add this Requester.");
				ht.put("ER_BAD_NULL_ERROR","One of the value for the Requester which is mandatory is set as NULL.  Hence cannot add this Requester.");
				ht.put("Default_Message","Error while adding the Requester Details");
				ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while adding the requester details " , dae);
				divToShow = "detView";
			}
			catch (Exception e) {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Requester.");
				ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.RequesterDefAction.failure.addRequesterDetail"), true);
				logger.log(Level.SEVERE," Exception while adding the requester details : ", e);
				divToShow = "detView";
			}
			// Clearing both add flags stops a later pass over this form bean from adding the same
			// requester again.
			f.setAddButton(null);
			f.setAddAndAddNew(null);
		} 

		else if(addReqButton != null) {
			Long id = null;
			DataObject addUserDO = null;
			try {
				try {
					ResourcesUtil.getInstance().getUserTransaction().begin();
					addUserDO =userUtil.addUserDetails(f,"SDUser","RequesterDef");
					ResourcesUtil.getInstance().getUserTransaction().commit();
				}
				catch (Exception e) {
					ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Requester.");
					throw e;
				}
				id = (Long)addUserDO.getFirstValue("AaaUser","USER_ID");
				request.setAttribute("userID",id);
				request.setAttribute("userAdded","userAdded");
				String name = (String)addUserDO.getFirstValue("AaaUser","FIRST_NAME");
				request.setAttribute("userName",name);
				// Here the landline comes straight from the AaaContactInfo table in the returned
				// DataObject. The update path has to look it up through the link table.
				if(addUserDO.containsTable("AaaContactInfo")) {
					String contactno = (String)addUserDO.getFirstValue("AaaContactInfo","LANDLINE");
					request.setAttribute("contactno",contactno);
				}
				if(addUserDO.containsTable("UserDepartment")) {
					// The department id on the new user is resolved to its name, and that name is
					// published as the location attribute.
					Object deptid = addUserDO.getFirstValue("UserDepartment","DEPTID");
					Column col = new Column("DepartmentDefinition","DEPTID");
					Criteria c = new Criteria(col,deptid,QueryConstants.EQUAL);
				    DataObject userDataObject = ResourcesUtil.getInstance().getPersistenceRemote().get("DepartmentDefinition",c);
					String deptName = (String)userDataObject.getFirstValue("DepartmentDefinition","DEPTNAME");
					request.setAttribute("location",deptName);
				}
			}
			catch (DataAccessException dae) {
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY","Login with same name already exists. Please provide different value for Login Name.");
				ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Requester is added depends on another Object which does not exist. Hence cannot add this Requester.");
				ht.put("ER_BAD_NULL_ERROR","One of the value for the Requester which is mandatory is set as NULL.  Hence cannot add this Requester.");
				ht.put("Default_Message","Error while adding the Requester Details");
				ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while adding the requester details " , dae);
			}
			catch (Exception e) {
				ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.RequesterDefAction.failure.addRequesterDetail"), true);
				logger.log(Level.SEVERE," Exception while adding the requester details : ", e);
			}
			ActionForward af = mapping.findForward("userAdded");
			return af;
		} 

		else if(cancel != null)    {
			f.setCancel(null);
			userUtil.setFormValuesNull(f);
		} 

		else if(updateMyDetails != null) {
			Long loggedUID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
			DataObject updtDO = null;
			try {
				String userName = null;
				ResourcesUtil.getInstance().getUserTransaction().begin();
				request.setAttribute("userType",request.getSession().getAttribute("userType"));
				updtDO =userUtil.saveUserDetails(f,"SDUser",new Long(userID),"MyDetails",request);
				if(!updtDO.isEmpty() && updtDO.containsTable("AaaUser")) { 
					userName = (String)updtDO.getFirstValue("AaaUser","FIRST_NAME");
				}
				ResourcesUtil.getInstance().getUserTransaction().commit();

				ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.RequesterDefAction.success.update"));
				userUtil.setFormValuesNull(f);

				// The logged-in id is read again after the save, and the session name is refreshed
				// only when the saved record belongs to that user.
				loggedUID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);

				if (userID.equals(loggedUID.toString()) && (userName != null)) {
					HttpSession session = request.getSession();
					session.setAttribute("userName",userName);
				}
			} 
			catch (ServiceDeskException sde) {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Requester.");
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_DATA_EXISTS","The Requester does not exists in the system.  Probably it could have been deleted.");
				ht.put("Default_Message","Error while saving the Requester Details.");
				ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while saving the requester details." , sde);

				request.setAttribute("userID",userID);
				divToShow ="detView";
			} 
			catch (DataAccessException dae) {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Requester.");
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY","Login with same name already exists. Please provide different value for Login Name.");
				ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Requester is modified depends on another Object which does not exist. Hence cannot modify this Requester Details.");
				ht.put("ER_BAD_NULL_ERROR","One of the value for the Requester which is mandatory is set as NULL.  Hence cannot update this Requester.");
				ht.put("Default_Message","Error while saving the Requester Details");
				ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while saving the requester details " , dae);

				request.setAttribute("userID",userID);
				divToShow ="detView";
			}
			catch (Exception e) {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Requester.");
				ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.RequesterDefAction.failure.savingRequesterDetail"), true);
				logger.log(Level.SEVERE," Exception while saving the requester details : ", e);

				request.setAttribute("userID",userID);
				divToShow ="detView";
			}

			// After the save, successful or not, the record is reloaded into the form and
			// Hashtable so the details page reflects what is actually stored.
			Hashtable viewUserForm = new Hashtable();
			try {
				viewUserForm = setUserDetailsInForm(request,new Long(userID), form);

				Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Requester_Fields");
				if(udfVector.size() > 0) {
					TreeMap map = ServiceDeskUtil.getInstance().getUDFColumValues("Requester_Fields",udfVector,new Long(userID));
					logger.log(Level.FINE,"Going to set the requester UDF in attribute : {0}", map);
					request.setAttribute("viewReqUDF",map);
				}
				request.setAttribute("userID",userID);
				divToShow ="detView";
			} 
			catch (ServiceDeskException sde) {
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_DATA_EXISTS","The User does not exists in the system.  Probably it could have been deleted.");
				ht.put("Default_Message","Error while fetching the Requester Details.");
				ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while fetching the Requester details " , sde);
			}
			catch (DataAccessException dae) {
				Hashtable ht = new Hashtable();
				ht.put("Default_Message","Error while fetching the Requester Details");
				ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while fetching the Requester details " , dae);
			}
			catch (Exception e) {
				ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.RequesterDefAction.failure.fetchRequesterDetail"), true);
				logger.log(Level.SEVERE," Exception while trying to get the Requester details : ", e);
			}

			request.setAttribute("userID",userID);
			request.setAttribute("userDetails",viewUserForm);

			f.setUpdateMyDetails(null);
			ActionForward forward = null;
			// Built from the logged-in id. For example, loggedUID 5 gives
			// /EmployeeDetailsDef.do?selectName=Employee&USER_ID=5&mydetailstab=requester, which
			// opens the requester tab of the employee details screen.
			String path  = "/EmployeeDetailsDef.do?selectName=Employee&USER_ID="+(loggedUID)+"&mydetailstab=requester";
			forward = new ActionForward(path);
			return forward;
		}

		// Only requests that reach this point apply the chosen panel to the form. Branches that
		// returned earlier never set it.
		f.setDivToShow(divToShow);

		String searchString = null;
		String queryStr = request.getQueryString();
		if(queryStr != null) {
			String params[] = queryStr.split("&");
			for(int i = 0; i < params.length; i++) {
				if(params[i].startsWith("forwardedFrom")) {
					// split with limit 2 keeps any '=' inside the value. For example,
					// forwardedFrom=a%3Db=c gives "a=b=c" after UTF-8 decoding.
					searchString  = URLDecoder.decode(params[i].split("=", 2)[1], "UTF-8");
				}
			}
		}

		// The request parameter is read directly. When it is absent, the attribute that another
		// action may have set before forwarding is used instead.
		searchString = request.getParameter("forwardedFrom");

		if(searchString == null) {
			searchString = (String)request.getAttribute("forwardedFrom");
		}

		if(searchString != null) {
			request.setAttribute("forwardedFrom", searchString);
		}

		String startsWith = null;
		String param = request.getQueryString();
		if (param != null) {
			String params[] = param.split("&");
			if(params != null) {
				for(int i = 0; i < params.length; i++) {
					if(params[i].startsWith("startsWith")) {
						// The match is a prefix test on the whole parameter text, so any parameter
						// whose name begins with startsWith is decoded. The last such parameter
						// wins.
						startsWith  = URLDecoder.decode(params[i].split("=", 2)[1], "UTF-8");
					}
				}
			}
		}

		logger.log(Level.INFO,"Starts with as param : {0}", startsWith);

		if(startsWith != null) {
			request.setAttribute("startsWith", startsWith);
		}

		// With no search term and no starting letter, only a popup request gets the search page. A
		// normal request goes to the requester page.
		if((searchString == null) && (startsWith == null)) {
			if(request.getParameter("pop") != null) {
				return mapping.findForward("searchRequester");
			}
		}
		else if(searchString != null) {	
			// The term is wrapped in '*' wildcards for a contains match. For example, "ann"
			// becomes "*ann*". The criteria OR it across name, department, email, landline,
			// mobile, job title, employee id and six UDF text columns.
			String keyword = "*"+searchString+"*";

			Criteria c1 = new Criteria(new Column("AaaUser", "FIRST_NAME"), keyword, QueryConstants.LIKE,false);
			Criteria c2 = new Criteria(new Column("DepartmentDefinition", "DEPTNAME"), keyword, QueryConstants.LIKE,false);
			Criteria c3 = new Criteria(new Column("AaaContactInfo", "EMAILID"), keyword, QueryConstants.LIKE,false);
			Criteria c4 = new Criteria(new Column("AaaContactInfo", "LANDLINE"), keyword, QueryConstants.LIKE,false);
			Criteria c5 = new Criteria(new Column("AaaContactInfo", "MOBILE"), keyword, QueryConstants.LIKE,false);
			Criteria c6 = new Criteria(new Column("SDUser", "JOBTITLE"), keyword, QueryConstants.LIKE,false);
			Criteria c7 = new Criteria(new Column("SDUser", "EMPLOYEEID"), keyword, QueryConstants.LIKE,false);
			Criteria c8 = new Criteria(new Column("Requester_Fields", "UDF_CHAR1"), keyword, QueryConstants.LIKE,false);
			Criteria c9 = new Criteria(new Column("Requester_Fields", "UDF_CHAR2"), keyword, QueryConstants.LIKE,false);
			Criteria c10 = new Criteria(new Column("Requester_Fields", "UDF_CHAR3"), keyword, QueryConstants.LIKE,false);
			Criteria c11= new Criteria(new Column("Requester_Fields", "UDF_CHAR4"), keyword, QueryConstants.LIKE,false);
			Criteria c12 = new Criteria(new Column("Requester_Fields", "UDF_CHAR5"), keyword, QueryConstants.LIKE,false);
			Criteria c13 = new Criteria(new Column("Requester_Fields", "UDF_CHAR6"), keyword, QueryConstants.LIKE,false);

			Criteria criteria = c1;
			criteria = criteria.or(c2);
			criteria = criteria.or(c3);
			criteria = criteria.or(c4);
			criteria = criteria.or(c5);
			criteria = criteria.or(c6);
			criteria = criteria.or(c7);
			criteria = criteria.or(c8);
			criteria = criteria.or(c9);
			criteria = criteria.or(c10);
			criteria = criteria.or(c11);
			criteria = criteria.or(c12);
			criteria = criteria.or(c13);

			if(request.getParameter("pop") != null) {
				return mapping.findForward("searchRequester");
			}
		}
		else if(startsWith != null) {
			// A starting letter gives a prefix match on the first name only. For example, "A"
			// becomes "A*".
			String keyword = startsWith+"*";

			Criteria c1 = new Criteria(new Column("AaaUser", "FIRST_NAME"), keyword, QueryConstants.LIKE,false);
			Criteria criteria = c1;			

			if(request.getParameter("pop") != null) {
				return mapping.findForward("searchRequester");
			}
		}

		// The default forward for list views, after a cancel and after non-popup searches.
		return mapping.findForward("requesterPage");
	}

	/**
	 * Fills the form bean, request attributes and a display Hashtable from one requester's stored
	 * record. Absent values are left out of the Hashtable, not shown as blanks. An empty user
	 * DataObject throws ServiceDeskException with the ER_NO_DATA_EXISTS code, which the callers
	 * turn into a "user does not exist" message.
	 */
	private Hashtable setUserDetailsInForm(HttpServletRequest request,Long userID, ActionForm form) throws Exception {

		FDRequesterDefForm logForm = (FDRequesterDefForm)form;
		Hashtable viewUserForm = new Hashtable();
		DataObject userDO = userUtil.getUserDO(userID);
		logger.log(Level.INFO,"The edit user DO is {0}",userDO);
		if (userDO.isEmpty()) {
			ServiceDeskException sde = new ServiceDeskException("User does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}
		if(userDO.containsTable("AaaUser")) {
			viewUserForm.put("USERID",userID);
			String fName = (String)userDO.getFirstValue("AaaUser","FIRST_NAME");
			String description =(String)userDO.getFirstValue("AaaUser","DESCRIPTION");

			logForm.setFullName(fName);
			logForm.setDescription(description);

			if(fName != null) {
				viewUserForm.put("FIRST_NAME",fName);
			}
			if(description != null) {
				viewUserForm.put("DESCRIPTION",description);
			} 

			// A user whose first name is System gets the localized system description in the
			// display, in place of the stored one. The form keeps the stored description.
			if(fName != null && fName.equals("System")) {
				viewUserForm.put("DESCRIPTION",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.user.system.desc"));
			}

			logForm.setUserID(((Long)userDO.getFirstValue("AaaUser","USER_ID")).toString());
			request.setAttribute("requesterName", fName);
		}
		if (userDO.containsTable("SDUser")) {
			Row sdRow = userDO.getFirstRow("SDUser");
			String empID = (String)sdRow.get("EMPLOYEEID");	
			String job = (String)sdRow.get("JOBTITLE");
			logForm.setEmployeeID(empID);
			logForm.setJobTitle(job);

			if(empID != null) {
				viewUserForm.put("EMPLOYEEID",empID);
			}
			if(job != null) {
				viewUserForm.put("JOBTITLE",job);
			}
		}
		if (userDO.containsTable("AaaUserContactInfo")) {
			// Contact details live in a separate AaaContactInfo row, found through the
			// CONTACTINFO_ID in the link table and then fetched by id.
			Long contID = (Long)userDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");
			if(contID !=  null) {
				Row contRow = new Row("AaaContactInfo");
				contRow.set("CONTACTINFO_ID",contID);
				DataObject contactDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaContactInfo",contRow);
				logger.log(Level.FINEST,"The user contact DO is {0}", contactDO);
				Row contactInfoRow = contactDO.getFirstRow("AaaContactInfo");
				String emailID = (String)contactInfoRow.get("EMAILID");	
				String ph = (String)contactInfoRow.get("LANDLINE");
				String mob = (String)contactInfoRow.get("MOBILE");

				logForm.setEmail(emailID);
				logForm.setPhone(ph);
				logForm.setMobile(mob);

				if(emailID != null) {
					viewUserForm.put("EMAILID",emailID);
				}
				if(ph != null) {	
					viewUserForm.put("LANDLINE",ph);
				}

				if(mob != null) {	
					viewUserForm.put("MOBILE",mob);
				}
			}
		}

		// The department's site is kept as a fallback for users with no site of their own in the
		// location details.
		Long deptSite = null;
		if(userDO.containsTable("UserDepartment")) { 
			Long deptID = (Long)userDO.getFirstValue("UserDepartment","DEPTID");
			// The form holds the department as its id in string form. This is the same value the
			// quick update parses back with new Long.
			logForm.setDeptName(deptID.toString());

			Criteria crit = new Criteria(new Column("DepartmentDefinition","DEPTID"),deptID,QueryConstants.EQUAL);
			String dptName = (String)DBUtilities.getInstance().getResultObject("DepartmentDefinition",crit,"DEPTNAME");
			if(dptName != null) {
				viewUserForm.put("DEPTNAME",dptName);
			}
			deptSite = (Long) DBUtilities.getInstance().getResultObject("DepartmentDefinition",crit,"SITEID");					

			request.setAttribute("deptExists","true");

		} 

		// An existing AaaLogin row turns provideLogin off and loads the login name. Without one,
		// the form offers to create a login.
		if(userDO.containsTable("AaaLogin")) { 
		    Long loginID = (Long)userDO.getFirstValue("AaaLogin","LOGIN_ID");
		    logger.log(Level.FINEST,"User loginID is {0}", loginID);
		    String loginName = (String)userDO.getFirstValue("AaaLogin","NAME");
		    logForm.setUserName(loginName);
		    request.setAttribute("loginID", loginID);
		    logger.log(Level.INFO,"provide login turns off here");
		    logForm.setProvideLogin("off");
		} 
		else {
			logger.log(Level.INFO,"provide login turns on here");
			logForm.setProvideLogin("on");
		}

		// The department-manager flag comes from UserManager.MANAGERROLE and is false when the
		// user has no such row.
		if(userDO.containsTable("UserManager")) {
			Boolean isDeptManager = (Boolean)userDO.getFirstValue("UserManager","MANAGERROLE");
			logForm.setCanSeeDeptRequests(isDeptManager);
		} 
		else {
			logForm.setCanSeeDeptRequests(false);
	    }
		
		if(userDO.containsTable("UserImageAttachment")) {
			String attachName = null;
			// The attachment size defaults to "0" and is read only when an attachment name exists,
			// so a path without a name still reports size "0".
			String attachSize = "0";
			String attachPath = null;
			
			System.out.println("attachName00000000::::"+ userDO.getFirstValue("UserImageAttachment","ATTACHMENTNAME") + " attachSize::::::::: " + userDO.getFirstValue("UserImageAttachment","ATTACHMENTSIZE") + " attachPath::::::::::::" + userDO.getFirstValue("UserImageAttachment","ATTACHMENTPATH"));
			
			if((String) userDO.getFirstValue("UserImageAttachment","ATTACHMENTNAME") != null) {
				attachName = (String) userDO.getFirstValue("UserImageAttachment","ATTACHMENTNAME");
				attachSize = Long.toString(((Long) userDO.getFirstValue("UserImageAttachment","ATTACHMENTSIZE")).longValue());
			}
			if((String) userDO.getFirstValue("UserImageAttachment","ATTACHMENTPATH") != null) {
				attachPath = (String) userDO.getFirstValue("UserImageAttachment","ATTACHMENTPATH");
			}
			logForm.setAttach(attachName);
			logForm.setAttSize(attachSize);
			logForm.setAttPath(attachPath);
			
			request.setAttribute("attachName",attachName);
			request.setAttribute("attachSize",attachSize);
			request.setAttribute("attachPath",attachPath);
			
			System.out.println("attachName111111::::"+ attachName + " attachSize::::::::: " + attachSize + " attachPath::::::::::::" + attachPath);
		}
		// The location lookup returns a map whose Region, Site, Building, Floor and Room entries
		// are checked below. Values that are null, blank or "0" count as not set.
		HashMap rlHash = FDUserAdminUtil.getInstance().getLocationDetails(userID, request);
		logger.log(Level.INFO,"rlHash:::::::::{0}",rlHash);

		HashMap poApproverHash = FDUserAdminUtil.getInstance().getPOApproverDetails(userID, request);

		// A non-blank, non-zero COSTLIMIT marks the user as a PO approver. The FDPOUtil check
		// further down sets the flag again either way.
		if(poApproverHash.get("COSTLIMIT")!= null && !(poApproverHash.get("COSTLIMIT").toString().trim().equals("")) && !(poApproverHash.get("COSTLIMIT").toString().trim().equals("0"))){
			logForm.setCanApprovePO(true);
			request.setAttribute("CostLimit",poApproverHash.get("COSTLIMIT").toString());
		}
		boolean isusersiteloc = false;
		// Region attributes are set only when both the region id and the region name are usable.
		if(rlHash.get("RegionID")!= null && !(rlHash.get("RegionID").toString().trim().equals("")) && !(rlHash.get("RegionID").toString().trim().equals("0")) && rlHash.get("RegionName")!= null && !(rlHash.get("RegionName").toString().trim().equals("")) && !(rlHash.get("RegionName").toString().trim().equals("0"))){

			request.setAttribute("RegionName",rlHash.get("RegionName").toString());
			request.setAttribute("RegionID",rlHash.get("RegionID").toString());
			logForm.setRegion(rlHash.get("RegionID").toString());
		}
		// isusersiteloc becomes true for any usable site id, even when the site name is missing
		// and no site attributes are set. In that case the department fallback below is skipped.
		if(rlHash.get("SiteID")!= null && !(rlHash.get("SiteID").toString().trim().equals("")) && !(rlHash.get("SiteID").toString().trim().equals("0"))){
			isusersiteloc = true;
			if(rlHash.get("SiteName")!= null && !(rlHash.get("SiteName").toString().trim().equals("")) && !(rlHash.get("SiteName").toString().trim().equals("0"))){
				request.setAttribute("SiteName",rlHash.get("SiteName").toString());
				request.setAttribute("SiteID",rlHash.get("SiteID").toString());
				logForm.setSite(rlHash.get("SiteID").toString());
			}
		}

		logger.log(Level.INFO,"isusersiteloc : {0} deptSite : {1} ",new Object [] {isusersiteloc,deptSite});
		// Fallback from the user's department. For example, a user with no site whose department
		// has SITEID 12 gets SiteID "12", that site's name, and the region returned by
		// getRegionID(12) in both the request and the form.
		if(!isusersiteloc && deptSite != null) {
			request.setAttribute("SiteName",FDAssetUtil.getInstance().getSiteNameForSiteID(deptSite));
			request.setAttribute("SiteID",(deptSite).toString());
			logger.log(Level.INFO,"SiteID :::::::::: {0} ",new Object [] {deptSite.toString()});

			logForm.setSite((deptSite).toString());
			request.setAttribute("RegionName",FDAssetUtil.getInstance().getRegionName(deptSite));
			long siteid = deptSite;
			Long regId = FDAssetUtil.getInstance().getRegionID(Long.valueOf(siteid));
			request.setAttribute("RegionID",regId.toString());
			logForm.setRegion(regId.toString());
		}

		if(rlHash.get("BuildingName")!= null && !(rlHash.get("BuildingName").toString().trim().equals("")) && !(rlHash.get("BuildingName").toString().trim().equals("0"))){
			request.setAttribute("BuildingName",rlHash.get("BuildingName").toString());
			request.setAttribute("BuildingID",rlHash.get("BuildingID").toString());
		}
		if(rlHash.get("FloorName")!= null && !(rlHash.get("FloorName").toString().trim().equals("")) && !(rlHash.get("FloorName").toString().trim().equals("0"))){
			request.setAttribute("FloorName",rlHash.get("FloorName").toString());
			request.setAttribute("FloorID",rlHash.get("FloorID").toString());
		}

		if(rlHash.get("RoomID")!= null && !(rlHash.get("RoomID").toString().trim().equals("")) && !(rlHash.get("RoomID").toString().trim().equals("0"))){
			request.setAttribute("RoomName",rlHash.get("RoomName").toString());
			request.setAttribute("RoomID",rlHash.get("RoomID").toString());
		}

		//The following code will handle when request location is entered instead of site/building/floor/room.
		if(rlHash.get("Location")!= null ){
			logForm.setLocation(rlHash.get("Location").toString());
		}

		System.out.println("dddddddddddddddddddddddddddddddddddddddddddddddddddd----");
		// A cost limit of -1 means unlimited approval and is shown as UNLIMITED. Any other value
		// is shown as LIMITED, with the limit copied to the form and the request. For example,
		// 5000.0 gives APPROVELIMIT "5000.0".
		if(FDPOUtil.isPOApprover(userID)){
			logForm.setCanApprovePO(true);
			Double costLimit = FDPOUtil.getApproverCostLimit(userID);
			if(costLimit.equals(new Double(-1))){
				logForm.setApproveLimit("UNLIMITED");
				request.setAttribute("APPROVELIMIT","-1");
			}
			else{
				logForm.setApproveLimit("LIMITED");
				logForm.setApproveLimitValue(costLimit.toString());
				request.setAttribute("APPROVELIMIT",costLimit.toString());
			}

			// The approver's purchase-order count is published as a string attribute.
			request.setAttribute("POCOUNTOFAPPROVER",""+FDPOUtil.getPOCountForApprover(userID));
		}

		else{
			logForm.setCanApprovePO(false);
		}	
		// Stored UDF values are copied into the form, which must therefore also be a UDFForm. This
		// happens only when Requester_Fields has UDFs defined.
		Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Requester_Fields");
		if(udfVector.size() > 0) {
			ServiceDeskUtil.getInstance().setUDFColumValues("Requester_Fields",udfVector,userID,(UDFForm)form);
		}

		return viewUserForm;
	}


	/**
	 * Sends the login-info mail built from the form's current name, email, login name and
	 * password. Callers must invoke it before clearing the form. It returns false without sending
	 * when the notification is disabled. Otherwise it returns the mail helper's result.
	 */
	private boolean sendMail(Long userID,HttpServletRequest request, ActionForm f)throws Exception {

		if(!NotificationStringParser.getInstance().isNotificationEnabled("EMail_Requester_On_Login_Info")) {
			return false;
		}

		FDRequesterDefForm form = (FDRequesterDefForm)f;

		String fullName = form.getFullName();
		logger.log(Level.INFO,"fullName : {0}", fullName);

		String email = form.getEmail();
		logger.log(Level.INFO,"email : {0}", email);

		String userName = form.getUserName();
		logger.log(Level.INFO,"userName : {0}", userName);

		String userPwd = form.getUserPwd();

		HashMap ht = new HashMap();
		ht.put("userID",userID);
		ht.put("email",email);
		ht.put("userName",userName);
		ht.put("userPwd",userPwd);
		ht.put("fullName",fullName);

		return NotificationStringParser.getInstance().mailRequesterOnLoginInfo(ht);
	}

	/**
	 * Builds the region dropdown. A placeholder entry with id "0" always comes first, followed by
	 * one entry per region in the Hashtable's iteration order. For example, three regions give a
	 * list of four.
	 */
	private void setRegionDefinitions(HttpServletRequest request, String arrayName) throws Exception {
	    ArrayList arrayList = new ArrayList();
		CommonListForm f = new CommonListForm();
		f.setName("-- Select Region --");
		f.setId("0");
		arrayList.add(f);
		Hashtable allRegionHt = AssetUtil.getInstance().getAllRegions();
		Iterator allRegionIt = allRegionHt.keySet().iterator();
		while(allRegionIt.hasNext()) {
		    Long key = (Long)allRegionIt.next();
		    String name = (String)allRegionHt.get(key);
		    f = new CommonListForm();
		    f.setName(name);
		    f.setId(key.toString());
		    arrayList.add(f);
		}
	    request.setAttribute(arrayName,arrayList);
	}
	/**
	 * Builds the site dropdown the same way as the region list: a placeholder with id "0", then
	 * one entry per site keyed by its Long id.
	 */
	private void setSiteDefinitions(HttpServletRequest request, String arrayName) throws Exception {
	    ArrayList arrayList = new ArrayList();
		CommonListForm f = new CommonListForm();
		f.setName("-- Select Site --");
		f.setId("0");
		arrayList.add(f);
		Hashtable allRegionHt = FDAssetUtil.getInstance().getAllSites();
		Iterator allRegionIt = allRegionHt.keySet().iterator();
		while(allRegionIt.hasNext()) {
		    Long key = (Long)allRegionIt.next();
		    String name = (String)allRegionHt.get(key);
		    f = new CommonListForm();
		    f.setName(name);
		    f.setId(key.toString());
		    arrayList.add(f);
		}
	    request.setAttribute(arrayName,arrayList);
	}
	
	/**
	 * Fills the form and a display Hashtable for a landlord or tenant from their organization,
	 * contact, contact-person and postal-address tables. Unlike the requester loader, it stores
	 * "-" for every missing or empty value, so the lease view always finds each key whose table is
	 * present. An empty DataObject throws with the ER_NO_DATA_EXISTS code.
	 */
	private Hashtable setLeaseUserDetailsInForm(HttpServletRequest request,Long userID, ActionForm form) throws Exception {

		FDRequesterDefForm logForm = (FDRequesterDefForm)form;
		Hashtable viewUserForm = new Hashtable();
		DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		// The lease user's tables all come back in the single DataObject returned by the asset
		// util.
		userDO = FDAssetUtil.getInstance().getLeaseUserDO(userID);
		logger.log(Level.FINEST,"The edit user DO is {0}",userDO);
		logger.log(Level.INFO,"The edit user DO is {0}",userDO);
		if (userDO.isEmpty()) {
			ServiceDeskException sde = new ServiceDeskException("User does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}
		if(userDO.containsTable("LandlordTenantInfo")) {
			viewUserForm.put("USERID",userID);
			// For lease users, the name and description come from the organization record, not
			// from AaaUser.
			String fName = (String)userDO.getFirstValue("AaaOrganization","NAME");
			String description =(String)userDO.getFirstValue("AaaOrganization","DESCRIPTION");

			logForm.setFullName(fName);
			logForm.setDescription(description);

			if(fName != null && !fName.equals("")) {
				viewUserForm.put("FIRST_NAME",fName);
			}
			else {
				viewUserForm.put("FIRST_NAME","-");
			}
			if(description != null && !description.equals("")) {
				viewUserForm.put("DESCRIPTION",description);
			}
			else {
				viewUserForm.put("DESCRIPTION","-");
			}

			// The organization id becomes the form's userID, so a later save refers to the
			// organization.
			logForm.setUserID(((Long)userDO.getFirstValue("AaaOrganization","ORG_ID")).toString());
			request.setAttribute("requesterName", fName);
		}
		
		// Email and landline are read directly from AaaContactInfo in the lease DataObject, with
		// no link-table step.
		if (userDO.containsTable("AaaContactInfo")) {
			String emailID = (String)userDO.getFirstValue("AaaContactInfo","EMAILID");
			String ph =(String)userDO.getFirstValue("AaaContactInfo","LANDLINE");

			logForm.setEmail(emailID);
			logForm.setPhone(ph);
			
			if(emailID != null && !emailID.equals("")) {
				viewUserForm.put("EMAILID",emailID);
			}
			
			else {
				viewUserForm.put("EMAILID","-");
			}			
			if(ph != null && !ph.equals("")) {
				viewUserForm.put("LANDLINE",ph);
			}
			else {				
				viewUserForm.put("LANDLINE","-");
			}

		}
		
		if (userDO.containsTable("AaaUser")) {
			// The AaaUser first name is shown as the contact person for the organization.
			String contactPerson = (String)userDO.getFirstValue("AaaUser","FIRST_NAME");
			
			if(contactPerson != null && !contactPerson.equals("")) {
				viewUserForm.put("CONTACTPERSON",contactPerson);
			}
			else {
				viewUserForm.put("CONTACTPERSON","-");
			}
		}
		
		if (userDO.containsTable("AaaPostalAddress")) {
			String doorNo = (String)userDO.getFirstValue("AaaPostalAddress","DOOR_NO");
			String street = (String)userDO.getFirstValue("AaaPostalAddress","STREET");
			String city = (String)userDO.getFirstValue("AaaPostalAddress","CITY");
			String landmark = (String)userDO.getFirstValue("AaaPostalAddress","LANDMARK");
			String postalCode = (String)userDO.getFirstValue("AaaPostalAddress","POSTALCODE");
			String state = (String)userDO.getFirstValue("AaaPostalAddress","STATE");
			String country = (String)userDO.getFirstValue("AaaPostalAddress","COUNTRY");
			
			if(doorNo != null && !doorNo.equals("")) {
				viewUserForm.put("DOORNO",doorNo);
			}
			else {
				viewUserForm.put("DOORNO","-");
			}
			if(street != null && !street.equals("")) {
				viewUserForm.put("STREET",street);
			}
			else {
				viewUserForm.put("STREET","-");
			}
			if(city != null && !city.equals("")) {
				viewUserForm.put("CITY",city);
			}
			else {				
				viewUserForm.put("CITY","-");
			}			
			if(landmark != null && !landmark.equals("")) {
				viewUserForm.put("LANDMARK",landmark);
			}
			else {
				viewUserForm.put("LANDMARK","-");				
			}
			if(postalCode != null && !postalCode.equals("")) {
				viewUserForm.put("POSTALCODE",postalCode);
			}
			else {
				viewUserForm.put("POSTALCODE","-");							}
			if(state != null && !state.equals("")) {
				viewUserForm.put("STATE",state);
			}
			else {
				viewUserForm.put("STATE","-");				
			}
			if(country != null && !country.equals("")) {
				viewUserForm.put("COUNTRY",country);
			}
			else {
				viewUserForm.put("COUNTRY","-");				
			}
			//To disable Department field in lease requester add/edit form
			request.setAttribute("deptExists","false");
		}
		
		return viewUserForm;
	}

}
