/*
 * Struts action behind the technician admin page: every request first puts the department list,
 * the technician user-defined fields and the selectable roles into request attributes, then
 * handles at most one action and records whether the page opens the list or the detail view. The
 * action comes from a login-removal parameter, a provide-login license check, an id/mode pair for
 * edit or delete, or one of the form's update, add or cancel buttons. Updates and adds run in one
 * user transaction that also rewrites the account's role links through associateRoles, and any
 * exception rolls it back. The private helpers walk user to login to account and return role maps
 * keyed by ROLE_ID.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.UDFForm;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.setup.form.TechnicianDefForm;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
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

public class TechnicianDefAction extends Action {
     private static Logger logger=Logger.getLogger(TechnicianDefAction.class.getName());

	/**
	 * Obtained once per action instance and shared by execute and every helper below.
	 */
	UserAdminUtil userUtil = UserAdminUtil.getInstance();

    /**
     * Always returns the "technicianPage" forward, so every outcome is reported only through
     * request attributes, messages and the form's divToShow. The id/mode branch and the button
     * branch are exclusive: buttons are looked at only when the id or mode parameter is missing.
     */
    public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response) {
		logger.log(Level.INFO, "Inside TechnicianDefAction ......... ");

		request.setAttribute("tabName","Admin");
		TechnicianDefForm f = (TechnicianDefForm) form;

		// The posted form's user ID, used by the update branch. It is a different value from
		// techID, which comes from the "id" request parameter and drives edit and delete.
		String technicianID = f.getUserID();
                logger.log(Level.FINEST,"technicianID : {0}",technicianID);
		String updateButton	  = f.getUpdateButton();
                logger.log(Level.FINEST,"updateButton : {0}",updateButton);
		String updateAndAddNew= f.getUpdateAndAddNew();
                logger.log(Level.FINEST,"updateAndAddNew : {0}",updateAndAddNew);
		String cancel		  = f.getCancel();
                logger.log(Level.FINEST,"cancel : {0}",cancel);
		String addButton	  = f.getAddButton();
                logger.log(Level.FINEST,"addButton : {0}",addButton);
		String addAndAddNew	  = f.getAddAndAddNew();
                logger.log(Level.FINEST,"addAndAddNew : {0}",addAndAddNew);
		String provideLogin	  = f.getProvideLogin();
                logger.log(Level.FINEST,"provideLogin : {0}",provideLogin);
		String isAdmin		  = f.getIsAdmin();
                logger.log(Level.FINEST,"isAdmin : {0}",isAdmin);
		String[] assignedRoles = f.getAssignedRoles();
                logger.log(Level.FINEST,"assignedRoles : {0}",assignedRoles);
		String[] availableRoles = f.getAvailableRoles();
                logger.log(Level.FINEST,"availableRoles : {0}",availableRoles);
		
			// Default view; branches switch it to "detView" when the detail form must stay open,
			// for example after a failed save.
			String divToShow = "listView";   
			String techID = request.getParameter("id");
			String mode = request.getParameter("mode");

				//setting the department list
				try{
					ArrayList arrList = userUtil.populateDepartment();
					// The attribute is set only for a non-empty list, so the page sees no
					// "departmentList" attribute at all when there are no departments.
					if (arrList.size()>0){
						request.setAttribute("departmentList",arrList);
					}
				}
				catch(Exception e){
					ServiceDeskUtil.addFailureMessage(request, "Error while listing departments.", true);
					logger.log(Level.SEVERE," Exception while trying to get the Department List.",e);
				}
				try{
					// The same field set is read again in setTechDetailsInForm, where the
					// technician's stored values are filled in.
					Vector udfFields = ServiceDeskUtil.getInstance().getUserDefinedFields("Technician_Fields");
					if (udfFields.size() > 0){
						request.setAttribute("techUDFProps",udfFields);
					}
				}
				catch(Exception e){
					ServiceDeskUtil.addFailureMessage(request, "Error while fetching the Technician's User Defined fields.", true);
					logger.log(Level.SEVERE,"Error while fetching the Technician's User Defined fields : ",e);
				}
				try{
					Hashtable roles = new Hashtable();
					roles = this.getAllRoles();
					ServiceDeskUtil.getInstance();
					// Converts the ROLE_ID to NAME map from getAllRoles into the "roleArrayList"
					// request attribute that lists the roles offered for assignment.
					ServiceDeskUtil.getAsArrayList(roles, request, "roleArrayList");
				}
				catch(DataAccessException dae){
					// The error code goes to handleException with a table of messages keyed by
					// error name, plus a "Default_Message" entry; later catch blocks repeat this
					// pattern with their own keys.
					Hashtable ht = new Hashtable();
					ht.put("Default_Message","Error while fetching all roles");
					AdminUtil.handleException(dae.getErrorCode(),request, ht);
					logger.log(Level.SEVERE,"Exception while fetching all roles : ",dae);
				}
				catch(Exception e){
					logger.log(Level.SEVERE,"Exception while fetching all roles : ",e);
					ServiceDeskUtil.addFailureMessage(request, "Error while fetching all roles.", true);
				}
			String disableLogin = request.getParameter("disableLogin");
			// The parameter holds a LOGIN_ID. A non-numeric value throws NumberFormatException in
			// the next lines, outside the try, so it is not turned into a page message.
			if (disableLogin!=null){
				Row loginRow = new Row("AaaLogin");
				loginRow.set("LOGIN_ID",new Long(disableLogin));
				try{
					// Deletes the AaaLogin row matching that LOGIN_ID; a reference from another
					// table surfaces as ER_ROW_IS_REFERENCED below.
					ResourcesUtil.getInstance().getPersistenceRemote().delete(loginRow);
					ServiceDeskUtil.addSuccessMessage(request,"Login permission for the Technician has been removed successfully.");
				}
				catch(DataAccessException dae){
					Hashtable ht = new Hashtable();
					ht.put("ER_ROW_IS_REFERENCED","The Technician's Login information is being referenced by a module. Hence it cannot be deleted.");
					ht.put("Default_Message","Error while deleting the Technician's Login.");
					AdminUtil.handleException(dae.getErrorCode(),request, ht);
					logger.log(Level.SEVERE,"Exception while deleting the Technician Login details ",dae);
				}
				catch(Exception e){
					logger.log(Level.SEVERE,"Exception while deleting the Technician's Login details ",e);
					ServiceDeskUtil.addFailureMessage(request, "Could not delete the Technician's Login.", true);
				}
				//reloading the technician in edit mode
				techID = request.getParameter("technicianID");
				mode = "edit";
			}
			if (provideLogin!=null){
                                // Keeps the technician's ID and name on the request so the login
                                // section of the detail page knows whose login is being provided.
                                if (technicianID!=null && !technicianID.equals("")){
                                   request.setAttribute("technicianID",new Long(technicianID));
                                   request.setAttribute("technicianName",f.getFullName());
                                }
				Properties licenseProps = null;
				try{
					licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
				}
				catch(Exception e){
					ServiceDeskUtil.addFailureMessage(request, "Error while checking the license.", true);
					logger.log(Level.SEVERE,"Exception while getting the license : ",e);
				}
				String allowedTechs = (String)licenseProps.get("NoOfUsers");
				// "unlimited" is matched ignoring case; any other value must parse as an int.
				if (!(allowedTechs.equalsIgnoreCase("unlimited"))){
					int allowedTechCount = Integer.parseInt(allowedTechs);
					int techCount = 0;
					try {
						// If the count lookup fails, techCount stays 0, so the limit check below
						// passes.
						techCount = userUtil.getTechnicianCount();
					}
					catch(Exception e){
						ServiceDeskUtil.addFailureMessage(request, "Error while checking the license.", true);
						logger.log(Level.SEVERE,"Exception while getting the technician count : ",e);
					}
					// Example: NoOfUsers "5" with 5 technicians counted gives 5 <= 5, so the
					// message is shown and provideLogin is cleared. With 4 counted, login access
					// is kept.
					if (allowedTechCount<=techCount){
						ServiceDeskUtil.addFailureMessage(request,
						  "Your license does not allow login access to more than " + allowedTechCount + " technicians",false);
						f.setProvideLogin(null);
					}
					// Reached for any numeric limit, whether or not it was hit; with an unlimited
					// license the view stays at its default.
					divToShow = "detView";
				}
			}
			if (techID!=null && mode!=null){
				
					if (mode.equals("edit")){
						try{
							// A non-numeric techID throws NumberFormatException, which lands in
							// the generic catch below.
							setTechDetailsInForm(request,new Long(techID), form);
							request.setAttribute("technicianID",new Long(techID));
							divToShow = "detView";
						}
						catch(ServiceDeskException sde){
							Hashtable ht = new Hashtable();
							// Matches the ServiceDeskException with ER_NO_DATA_EXISTS that
							// setTechDetailsInForm throws when the technician's data object is
							// empty.
							ht.put("ER_NO_DATA_EXISTS","The Technician does not exists in the system.  Probably it could have been deleted.");
							ht.put("Default_Message","Error while fetching the Technician Details.");
							AdminUtil.handleException(sde.getErrorCode(),request, ht);
							logger.log(Level.SEVERE,"Exception while fetching the Technician details ",sde);
						}
						catch(DataAccessException dae){
							Hashtable ht = new Hashtable();
							ht.put("Default_Message","Error while fetching the Technician Details");
							AdminUtil.handleException(dae.getErrorCode(),request, ht);
							logger.log(Level.SEVERE,"Exception while fetching the Technician details ",dae);
						}
						catch(Exception e){
							ServiceDeskUtil.addFailureMessage(request, "Error while fetching the Technician details.", true);
							logger.log(Level.SEVERE," Exception while trying to get the Technician details : ",e);
						}

					}
					//deleting the technician
					else if (mode.equals("delete")){
						try{
							Vector mandatoryUsers = ServiceDeskUtil.getMandatoryTechnicians();
							// Looks up the login name by USER_ID, so a technician without an
							// AaaLogin row yields null.
							Criteria techCrit = new Criteria(new Column("AaaLogin", "USER_ID"), techID, QueryConstants.EQUAL);
							String loginName = (String)DBUtilities.getInstance().getResultObject("AaaLogin", techCrit, "NAME");
							// Effectively "loginName is not null and is in the mandatory list": a
							// mandatory login blocks the delete. A technician with no login always
							// falls through to deleteUserDetails.
							if(loginName != null && (loginName == null || mandatoryUsers.contains(loginName))) {
								ServiceDeskUtil.addFailureMessage(request, 
										loginName+" is mandatory for the ServiceDesk system, hence it cannot be deleted", false);
							}
							else {
								userUtil.deleteUserDetails(techID, "SDCrew");
								ServiceDeskUtil.addSuccessMessage(request, "Technician deleted successfully.");
							}
						}
						catch(DataAccessException dae){
							logger.log(Level.SEVERE ,"Exception occurred while deleting Technicians : ", dae);
							Hashtable ht = new Hashtable();
							ht.put("ER_NO_DATA_EXISTS","Technician does not exist. Probably it could have been deleted.");
							ht.put("ER_ROW_IS_REFERENCED","Technician is being used by a module. Hence cannot delete it.");
							ht.put("Default_Message","Error occurred while deleting technician");
							AdminUtil.handleException(dae.getErrorCode(),request, ht);
						}
						catch(Exception e){
							logger.log(Level.SEVERE,"Exception occurred while deleting Technicians : ",e);
							ServiceDeskUtil.addFailureMessage(request, "Error occurred while deleting technician", true);
						}
					}
				}
			
			else{
				// Both buttons save the technician; they differ only in whether the detail view
				// stays open for a new entry.
				if (updateButton != null || updateAndAddNew != null){
					//save and save and addnew buttons in edit mode pressed.
					if (updateAndAddNew != null){
						divToShow = "detView";
					}
					else {
						divToShow = "listView";
					}
					DataObject updtDO = null;
					try{
						String userName = null;
						// Every step until commit shares this transaction: user save, account
						// lookup and role rewrite. The catch blocks roll all of it back together.
						ResourcesUtil.getInstance().getUserTransaction().begin();
						// Reads the stored record before saving, so technicianName holds the first
						// name as it was before this update.
						DataObject techDO = userUtil.getUserDO(new Long(technicianID));
						if (techDO.containsTable("AaaUser")){
							request.setAttribute("technicianName",(String)techDO.getFirstValue("AaaUser","FIRST_NAME"));
						}
						updtDO = userUtil.saveUserDetails(f,"SDCrew");
						if (updtDO.containsTable("AaaUser")){
							userName =  (String)updtDO.getFirstValue("AaaUser","FIRST_NAME");
						}
						// getAccountID throws ServiceDeskException when the user no longer exists
						// and returns null when there is no login or account. In the null case,
						// and when no role is assigned, the existing role links are left as they
						// were.
						Long accountID = getAccountID(new Long(technicianID));
						if (accountID!=null && assignedRoles != null && assignedRoles.length>0){
							// The department comes from the logged-in user's request, not from the
							// technician being edited.
							associateRoles(accountID,f,ServiceDeskUtil.getInstance().getDepartmentID(request));
						}
						ResourcesUtil.getInstance().getUserTransaction().commit();
						ServiceDeskUtil.addSuccessMessage(request,"Technician details successfully updated.");
						// The form is cleared only after a successful commit; on failure its
						// values stay so the detail view can show them again.
						userUtil.setFormValuesNull(f);
						f.setProvideLogin(null);
						f.setIsAdmin(null);
						
						Long loggedUID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
						// When administrators edit their own record, the session's displayed
						// userName follows the new first name.
						if(technicianID.equals(loggedUID.toString()) && userName != null){
							HttpSession session = request.getSession();
							session.setAttribute("userName",userName);
						}
						
					}
					catch(ServiceDeskException sde){
						ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Technician.");
						Hashtable ht = new Hashtable();
						ht.put("ER_NO_DATA_EXISTS","The Technician does not exists in the system.  Probably it could have been deleted. Click on Save, if you wish to add the technician again.");
						ht.put("Default_Message","Error while saving the Technician Details.");
						AdminUtil.handleException(sde.getErrorCode(),request, ht);
						logger.log(Level.SEVERE,"Exception while saving the technician details.",sde);
						divToShow = "detView";
					}
					catch(DataAccessException dae){
						ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Technician.");
						Hashtable ht = new Hashtable();
						ht.put("ER_DUP_ENTRY","Login with same name already exists. Please provide different value for Login Name.");
						ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Technician is modified depends on another Object which does not exist. Hence cannot modify this Technician Details.");
						ht.put("ER_BAD_NULL_ERROR","One of the value for the Technician which is mandatory is set as NULL.  Hence cannot update this Technician.");
						ht.put("Default_Message","Error while saving the Technician Details");
						AdminUtil.handleException(dae.getErrorCode(),request, ht);
						logger.log(Level.SEVERE,"Exception while saving the technician details ",dae);
						// Keeps the technician selected so the detail view reopens on the record
						// that failed to save.
						request.setAttribute("technicianID",new Long(technicianID));
						divToShow = "detView";
					}
					catch(Exception e){
						ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Technician.");
						ServiceDeskUtil.addFailureMessage(request, "Error while saving the technician details.", true);
												logger.log(Level.SEVERE," Exception while saving the technician details : ",e);
						request.setAttribute("technicianID",new Long(technicianID));
						divToShow = "detView";
					}
					// Cleared on success and failure alike, so the submitted button value does not
					// stay on the form.
					f.setUpdateButton(null);
					f.setUpdateAndAddNew(null);
				}
				//coming here from technician add form, so add button pressed
				else if (addButton != null || addAndAddNew != null){					
					if (addAndAddNew!= null){
						divToShow = "detView";
					}
					else {
						divToShow = "listView";
					}
					Long userAcctID = null;
					DataObject addUserDO = null;
					try{
						//adding the user
						ResourcesUtil.getInstance().getUserTransaction().begin();
						// Creates the user records; the new USER_ID is read back from this data
						// object in the steps below.
						addUserDO = userUtil.addUserDetails(f,"SDCrew");
						// the technician is a support rep of the admin's department and works in it, as a requester added here is its contact
						Long techDeptID = ServiceDeskUtil.getInstance().getDepartmentID(request);
						Row deptUser = new Row("DepartmentUser");
						deptUser.set("DEPARTMENTID", techDeptID);
						deptUser.set("USERID", addUserDO.getFirstValue("AaaUser","USER_ID"));
						deptUser.set("USERTYPE", "SupportRep");
						DataObject deptUserDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
						deptUserDO.addRow(deptUser);
						// This row must exist before associateRoles runs, because associateRoles
						// looks up its DEPARTMENTUSERID to write the department role links.
						// Without it, only AaaAuthorizedRole rows would be written.
						ResourcesUtil.getInstance().getPersistenceRemote().add(deptUserDO);
						ServiceDeskUtil.getInstance().changeBusinessUnit((Long)addUserDO.getFirstValue("AaaUser","USER_ID"), techDeptID);
						//associating the selected roles with the user's account
						Long accountID = getAccountID((Long)addUserDO.getFirstValue("AaaUser","USER_ID"));
						if (accountID!=null && assignedRoles != null && assignedRoles.length>0){
							associateRoles(accountID,f,techDeptID);
						}
						
						ResourcesUtil.getInstance().getUserTransaction().commit();
						ServiceDeskUtil.addSuccessMessage(request,"Technician details added.");
						userUtil.setFormValuesNull(f);
						f.setProvideLogin(null);
						f.setIsAdmin(null);
					}
					catch (DataAccessException dae){
						ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Technician.");
						Hashtable ht = new Hashtable();
						ht.put("ER_DUP_ENTRY","Login with same name already exists. Please provide different value for Login Name.");
						ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Technician is added depends on another Object which does not exist. Hence cannot add this Technician.");
						ht.put("ER_BAD_NULL_ERROR","One of the value for the Technician which is mandatory is set as NULL.  Hence cannot add this Technician.");
						ht.put("Default_Message","Error while adding the Technician Details");
						AdminUtil.handleException(dae.getErrorCode(),request, ht);
						logger.log(Level.SEVERE,"Exception while adding the technician details ",dae);
						// The view stays on the detail form so the admin can correct the values
						// and resubmit.
						divToShow = "detView";
					}
					catch(Exception e){
						ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Technician.");
						ServiceDeskUtil.addFailureMessage(request, "Error while adding the technician details.", true);
						logger.log(Level.SEVERE," Exception while adding the technician details : ",e);
						divToShow = "detView";
					}
					f.setAddButton(null);
					f.setAddAndAddNew(null);
				}
				else if (cancel!=null){
					// Cancel only clears form state and leaves the default list view.
					f.setCancel(null);
					userUtil.setFormValuesNull(f);
					f.setProvideLogin(null);
					f.setIsAdmin(null);
				}
			}
                // Set on every path; the JSP uses it to choose between the list and the detail
                // section.
                f.setDivToShow(divToShow);
		
		try{
			// Runs on every request regardless of the branch taken; a failure only adds a page
			// message.
			AdminUtil.getInstance().setCVToRequest("technician",request);
		}
		catch(Exception dae){
			ServiceDeskUtil.addFailureMessage(request, "Error while list the available categories.", true);
			logger.log(Level.SEVERE," Exception while trying to get the categories List.",dae);
		}
		return mapping.findForward("technicianPage");
	}

	/**
	 * Fills the form and request attributes from the technician's data object. Each table section
	 * is optional, so fields of a missing table keep their previous form values. An empty data
	 * object throws ServiceDeskException carrying the ER_NO_DATA_EXISTS code, which execute maps
	 * to a "does not exist" message.
	 */
	private void setTechDetailsInForm (HttpServletRequest request, Long technicianID, ActionForm form) throws Exception {
		TechnicianDefForm f = (TechnicianDefForm) form;
		Vector mandatoryUsers = ServiceDeskUtil.getMandatoryTechnicians();
		String loginName = null;
		DataObject techDO = userUtil.getUserDO(technicianID);
		logger.log(Level.FINEST,"The edit technician DO is {0}",techDO);
		if (techDO.isEmpty()){
				ServiceDeskException sde = new ServiceDeskException("Technician does not exist.");
				sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
				throw sde;
			}

			//setting the primary information
			if (techDO.containsTable("AaaUser")){
				String fName = (String)techDO.getFirstValue("AaaUser","FIRST_NAME");
				// The full name is built from both parts, while first and last names are also
				// stored separately for the edit fields.
				f.setFullName(UserAdminUtil.fullName(fName, techDO.getFirstValue("AaaUser","LAST_NAME")));
				f.setFirstName(fName);
				f.setLastName((String)techDO.getFirstValue("AaaUser","LAST_NAME"));
				f.setUserID(((Long)techDO.getFirstValue("AaaUser","USER_ID")).toString());
				request.setAttribute("technicianName",fName);
			}
			if (techDO.containsTable("SDUser")){
				Row sdRow = techDO.getFirstRow("SDUser");
				f.setEmployeeID((String)sdRow.get("EMPLOYEEID"));
				f.setJobTitle((String)sdRow.get("JOBTITLE"));
				f.setSmsID((String)sdRow.get("SMSMAILID"));
			}

			
			//setting the contact information
			if (techDO.containsTable("AaaUserContactInfo")){
				// The user row stores only a link; the email and phone values need a second fetch
				// of the AaaContactInfo row by this ID.
				Long contID = (Long)techDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");
				if (contID != null){
					Row contRow = new Row("AaaContactInfo");
					contRow.set("CONTACTINFO_ID",contID);
					DataObject contactDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaContactInfo",contRow);
					logger.log(Level.FINEST,"The technician contact DO is {0}",contactDO);
					Row contactInfoRow = contactDO.getFirstRow("AaaContactInfo"); 
					f.setEmail((String)contactInfoRow.get("EMAILID"));
					f.setPhone((String)contactInfoRow.get("LANDLINE"));
					f.setMobile((String)contactInfoRow.get("MOBILE"));
				}
			}
			//setting the department information
			if (techDO.containsTable("UserDepartment")){
				Long deptID = (Long)techDO.getFirstValue("UserDepartment","DEPTID");
				// The form's deptName carries the department ID as a string, not a name, so the
				// department list can preselect it.
				f.setDeptName(deptID.toString());
				request.setAttribute("deptExists","true");
			}
			if (techDO.containsTable("AaaLogin")){
				Long loginID = (Long)techDO.getFirstValue("AaaLogin","LOGIN_ID");
				loginName = (String)techDO.getFirstValue("AaaLogin","NAME");
				f.setUserName(loginName);
				logger.log(Level.FINEST,"Technician Login ID is {0}",loginID);

				Criteria acctCrit = new Criteria (new Column ("AaaAccount","LOGIN_ID"),loginID, QueryConstants.EQUAL);
				// Fetches the account through the "AccountInfo" personality, because roles are
				// attached to the account and not to the user or login.
				DataObject acctDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("AccountInfo", acctCrit);
				Long acctID = null;
				if (acctDO.containsTable("AaaAccount")){
					acctID = (Long)acctDO.getFirstValue("AaaAccount","ACCOUNT_ID");
					logger.log(Level.FINEST,"Acccount ID is {0}",acctID);
					Hashtable userRoles = getAssociatedRolesForUser(acctID);
					ServiceDeskUtil.getInstance();
					// Only roles outside any category are listed; see getAssociatedRolesForUser.
					ServiceDeskUtil.getAsArrayList(userRoles, request, "userRoleArrayList");
				}
				logger.log(Level.FINEST,"Technician Acccount ID is {0}",acctID);
				request.setAttribute("loginID",loginID);
				request.setAttribute("accountID",acctID);
			}
			request.setAttribute("technicianID",technicianID);
			//checking if the technician is one among the mandatory.
			if ( mandatoryUsers.contains(loginName) ) {
				request.setAttribute("mandatoryUser", "true");
			}
			
			Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Technician_Fields");
                	if (udfVector.size()>0){
                     		 // UDF values are loaded only when technician fields are defined; the
                     		 // form is cast to UDFForm for this.
                     		 ServiceDeskUtil.getInstance().setUDFColumValues("Technician_Fields",udfVector,technicianID,(UDFForm)form);
                	}
	}
	/**
	 * Replaces the account's role links with the form's assigned roles. It first deletes all
	 * AaaAuthorizedRole rows of the account, then the User_DepartmentRoles rows of the user's
	 * membership in departmentID, and then adds one row of each per non-empty role ID in a single
	 * add call. Example: assigned {"3","","7"} with a membership found gives two AaaAuthorizedRole
	 * rows and two User_DepartmentRoles rows. Callers pass at least one assigned role.
	 */
	private void associateRoles(Long accountID, TechnicianDefForm form, Long departmentID) throws Exception {

		String[] assignedRoles = form.getAssignedRoles();
		logger.log(Level.INFO,"assignedRoles : {0}",assignedRoles);
		String[] availableRoles = form.getAvailableRoles();
		logger.log(Level.FINEST,"availableRoles : {0}",availableRoles);

		// Used only to test whether the account has any role to delete; its contents are not read.
		Hashtable userRoles = getAllRolesForUser(accountID);

			if (!userRoles.isEmpty()){
				// The delete has no service or category filter, so it removes every role of the
				// account, including roles not offered by getAllRoles.
				Criteria crit = new Criteria(new Column ("AaaAuthorizedRole", "ACCOUNT_ID"), accountID, QueryConstants.EQUAL);
				ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
			}
			DataObject associateRole = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

			// the roles offered (getAllRoles) are a department's: his roles in the admin's department too, where he is a support rep
			Criteria deptUserCrit = new Criteria(new Column("DepartmentUser","USERID"), new Long(form.getUserID()), QueryConstants.EQUAL)
					.and(new Criteria(new Column("DepartmentUser","DEPARTMENTID"), departmentID, QueryConstants.EQUAL));
			Long deptUserID = (Long)DBUtilities.getInstance().getResultObject("DepartmentUser", deptUserCrit, "DEPARTMENTUSERID");
			// With no membership in that department, only the account-level rows are rewritten.
			if (deptUserID != null){
				ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("User_DepartmentRoles","DEPARTMENTUSERID"), deptUserID, QueryConstants.EQUAL));
			}
			for(int i=0; i < assignedRoles.length; i++ ){
				// Empty strings in the assigned list are skipped; any other value must parse as a
				// Long role ID.
				if (!assignedRoles[i].equals("") ){
				Row r_auth_role = new Row("AaaAuthorizedRole");
				r_auth_role.set ("ACCOUNT_ID", accountID);
				r_auth_role.set ("ROLE_ID", new Long(assignedRoles[i]));
				associateRole.addRow(r_auth_role);
				if (deptUserID != null){
					Row r_dept_role = new Row("User_DepartmentRoles");
					r_dept_role.set("DEPARTMENTUSERID", deptUserID);
					r_dept_role.set("ROLEID", new Long(assignedRoles[i]));
					associateRole.addRow(r_dept_role);
				}
				}
			}
			ResourcesUtil.getInstance().getPersistenceRemote().add(associateRole);

	}
	/**
	 * Returns ROLE_ID to NAME for the roles offered on the page. The left join with the ROLE_ID =
	 * null criterion keeps only roles of this service that have no AaaRoleToCategory row.
	 */
	private Hashtable getAllRoles() throws Exception{
		logger.entering("AssociateRoleAction", "getAllRoles");
		Hashtable roles = new Hashtable();
		String[] baseTableColumns1 = { "ROLE_ID" };
		String[] referencedTableColumns1 = { "ROLE_ID" };

		Join join1 =
			new Join(
				"AaaRole",
				"AaaRoleToCategory",
			baseTableColumns1,
			referencedTableColumns1,
				Join.LEFT_JOIN);

		Long serviceID = ServiceDeskUtil.getInstance().getAaaServiceID();

		Criteria serviceIDCrit = new Criteria(new Column("AaaRole", "SERVICE_ID"),serviceID,QueryConstants.EQUAL);
		Criteria criteria = new Criteria(new Column("AaaRoleToCategory","ROLE_ID"), null, QueryConstants.EQUAL);
		criteria = criteria.and(serviceIDCrit);

		roles =
			DBUtilities.getInstance().getKeyValueListAsHashtable(
				"AaaRole",
				join1,
				criteria,
				"ROLE_ID",
				"NAME");
		logger.exiting("AssociateRoleAction", "getAllRoles",roles);
		return roles;
	}

	/**
	 * Same role filter as getAllRoles, further limited to roles authorized for the given account.
	 * The result is a ROLE_ID to NAME map, empty when the account has none.
	 */
	private Hashtable getAssociatedRolesForUser(Long acctID) throws Exception{
		logger.entering("AssociateRoleAction", "getAssociatedRolesForUser",acctID);
		Hashtable roles = new Hashtable();
		SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaRole"));
		Join join = new Join("AaaRole", "AaaAuthorizedRole", new String[] { "ROLE_ID" }, new String[] { "ROLE_ID" }, Join.LEFT_JOIN);
		sq.addJoin(join);

		String[] baseTableColumns1 = { "ROLE_ID" };
		String[] referencedTableColumns1 = { "ROLE_ID" };
		Join join1 =new Join("AaaRole","AaaRoleToCategory",baseTableColumns1,referencedTableColumns1,Join.LEFT_JOIN);
		sq.addJoin(join1);

		// Putting the ACCOUNT_ID condition on the left-joined table drops roles with no matching
		// authorization row, so only the account's roles remain.
		Criteria crit = new Criteria(new Column("AaaAuthorizedRole", "ACCOUNT_ID"), acctID, QueryConstants.EQUAL);

		Long serviceID = ServiceDeskUtil.getInstance().getAaaServiceID();

		Criteria serviceIDCrit = new Criteria(new Column("AaaRole", "SERVICE_ID"),serviceID,QueryConstants.EQUAL);
		crit = crit.and(serviceIDCrit);
		Criteria criteria = new Criteria(new Column("AaaRoleToCategory","ROLE_ID"), null, QueryConstants.EQUAL);
		crit = crit.and(criteria);

		sq.setCriteria(crit);
		sq.addSelectColumn(new Column("AaaRole", "ROLE_ID"));
		sq.addSelectColumn(new Column("AaaRole", "NAME"));

		DataObject userRoles = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINEST,"SelectQuery return object is {0}",userRoles);

		Iterator it = userRoles.getRows("AaaRole");
		while (it.hasNext()){
			Row r = (Row)it.next();
			// The Hashtable keeps one entry per role ID, so a role matched through several joined
			// rows appears once.
			roles.put(r.get("ROLE_ID"),r.get("NAME"));
		}
		logger.exiting("AssociateRoleAction", "getAssociatedRolesForUser",roles);
		return roles;
	}

	/**
	 * Resolves a user to the account through its login. It throws ServiceDeskException with
	 * ER_NO_DATA_EXISTS when no SDUser data exists for the ID, and returns null when there is no
	 * login or no account for that login.
	 */
	private Long getAccountID(Long userID) throws Exception{
		Row userRow = new Row("AaaUser");
		userRow.set("USER_ID",userID);

		Long acctID = null;

		DataObject techDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SDUser",userRow);
		logger.log(Level.FINEST,"The edit technician DO is {0}",techDO);
		if (techDO.isEmpty()){
				ServiceDeskException sde = new ServiceDeskException("Technician does not exist.");
				sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
				throw sde;
			}

			// Users without a login have no account, so acctID stays null and callers skip the
			// role steps.
			if (techDO.containsTable("AaaLogin")){
				Long loginID = (Long)techDO.getFirstValue("AaaLogin","LOGIN_ID");
				logger.log(Level.FINEST,"Technician Login ID is {0}",loginID);

				Criteria acctCrit = new Criteria (new Column ("AaaAccount","LOGIN_ID"),loginID, QueryConstants.EQUAL);
				DataObject acctDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("AccountInfo", acctCrit);
				if (acctDO.containsTable("AaaAccount")){
					acctID = (Long)acctDO.getFirstValue("AaaAccount","ACCOUNT_ID");
				}
				logger.log(Level.FINEST,"Technician Acccount ID is {0}",acctID);
			}
				return acctID;
	}

	/**
	 * Returns every role linked to the account as ROLE_ID to NAME, with no service or category
	 * filter, unlike getAssociatedRolesForUser.
	 */
	private Hashtable getAllRolesForUser(Long acctID) throws Exception{
		logger.entering("AssociateRoleAction", "getAllRolesForUser",acctID);
		Hashtable roles = new Hashtable();
		SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaRole"));
		Join join = new Join("AaaRole", "AaaAuthorizedRole", new String[] { "ROLE_ID" }, new String[] { "ROLE_ID" }, Join.LEFT_JOIN);
		sq.addJoin(join);

		Criteria crit = new Criteria(new Column("AaaAuthorizedRole", "ACCOUNT_ID"), acctID, QueryConstants.EQUAL);
		sq.setCriteria(crit);
		sq.addSelectColumn(new Column("AaaRole", "ROLE_ID"));
		sq.addSelectColumn(new Column("AaaRole", "NAME"));

		DataObject userRoles = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINEST,"SelectQuery return object is {0}",userRoles);

		Iterator it = userRoles.getRows("AaaRole");
		while (it.hasNext()){
			Row r = (Row)it.next();
			roles.put(r.get("ROLE_ID"),r.get("NAME"));
		}
		logger.exiting("AssociateRoleAction", "getAllRolesForUser",roles);
		return roles;
	}


}
