/*
 * Handles the role admin page: listing, viewing, deleting, adding and updating a role, stored as
 * an AaaRole row whose permissions are AaaImpliedRole rows pointing at other AaaRole rows. execute
 * picks a branch from the "id" and "mode" request parameters, or else from which form button value
 * is non-null, then records divToShow on the form, loads the role list into the request and
 * forwards to "rolePage". getRoleDetails loads a role together with its implied rows, and
 * setPermissionsInForm sorts those rows back into per-module form arrays. addPermissionsIntoRoleDO
 * turns chosen permission names into implied rows, plus one level of what each permission itself
 * implies, and uses hasImpliedRow to skip duplicates. Add and update call the persistence layer
 * inside a user transaction, and each of their catch blocks calls ServiceDeskUtil.rollback.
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
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.setup.form.RoleDefForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RoleDefAction extends Action
{

	private static Logger logger = Logger.getLogger(RoleDefAction.class.getName());

	/**
	 * Branch order: when both "id" and "mode" are present, "edit" shows the role and "delete"
	 * removes it, and any other mode only lists. Otherwise a non-null update value means update,
	 * no update value with an add value means add, and cancel alone clears the form. divToShow
	 * starts as "listView" and is switched to "detView" to keep the detail form open.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		logger.log(Level.INFO, "Inside RoleDefAction ......... ");

		request.setAttribute("tabName", "Admin"); // To set the tab orientation

		RoleDefForm f = (RoleDefForm) form;

		// The role ID posted back by the detail view. Only the update branch reads it, and new
		// Long(roleID) there throws NumberFormatException, caught by its generic handler, when the
		// value is not numeric.
		String roleID = f.getItemID();
		logger.log(Level.FINEST, "roleID : {0}", roleID);

		String roleName = f.getName();
		logger.log(Level.FINEST, "roleName : {0}", roleName);

		String roleDesc = f.getDescription();

		// Each array holds AaaRole NAME values chosen for one module. A null array means nothing
		// was chosen, and that module then adds no implied rows.
		String[] woControl = f.getWoControl();
		String[] assetControl = f.getAssetControl();
		String[] wsControl = f.getWsControl();
		String[] purchaseControl = f.getPurchaseControl();
		String[] contractControl = f.getContractControl();
		String[] solutionControl = f.getSolutionControl();
		
		// "Yes" later adds ViewScopedReq and "No" adds ViewUnscopedReq. Any other value adds
		// neither scope permission.
		String showAssignedRequests = f.getShowAssignedRequests();
		logger.log(Level.INFO, "showAssignedRequests : {0}", showAssignedRequests);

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

		String divToShow = "listView";

		// Read from the query string rather than the form bean. When both are present they select
		// the view or delete path ahead of any button values.
		String rolID = request.getParameter("id");
		String mode = request.getParameter("mode");

		// To view or delete the role

		if ((rolID != null) && (mode != null))
		{
			if (mode.equals("edit"))
			{
				try
				{
					// getRoleDetails throws ServiceDeskException carrying the ER_NO_DATA_EXISTS
					// code when no AaaRole row has this ID, which the first catch below reports.
					DataObject roleDO = getRoleDetails(new Long(rolID));  // To get the complete Role details.
					logger.log(Level.FINEST, "The Role - Permission DO  is {0}",roleDO);
					setPermissionsInForm(request, roleDO, form);  // To set various permissions for the Role in the form bean.
					// Keeping the ID in both the form and the request lets the next submit from
					// this detail view take the update branch for the same role.
					f.setItemID(rolID);
					request.setAttribute("roleID", rolID);
					divToShow = "detView";   // To display the view
				}
				catch (ServiceDeskException sde)
				{
					// Messages keyed by error-code name, plus a Default_Message entry, are passed
					// with the exception's code to AdminUtil.handleException, which reports on the
					// request.
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS", "The Role does not exists in the system.  Probably it could have been deleted.");
					ht.put("Default_Message", "Error while fetching the Role Details.");
					AdminUtil.handleException(sde.getErrorCode(), request, ht);
					logger.log(Level.SEVERE, "Exception while fetching the role details ", sde);
				}
				catch (DataAccessException dae)
				{
					Hashtable ht = new Hashtable();
					ht.put("Default_Message", "Error while fetching the Role Details");
					AdminUtil.handleException(dae.getErrorCode(), request, ht);
					logger.log(Level.SEVERE, "Exception while fetching the role details ", dae);
				}
				catch (Exception e)
				{
					ServiceDeskUtil.addFailureMessage(request, "Error while fetching the role details.", true);
					logger.log(Level.SEVERE, " Exception while trying to get the role details : ", e);
				}
			}
			else if (mode.equals("delete"))
			{
				// To delete the role
				try
				{
					// Mandatory roles are matched by NAME, so the ID is first turned into a name
					// before the check.
					Vector mandatoryPermissions = ServiceDeskUtil.getMandatoryRoles();   // Roles which are mandatory and cannot be deleted.
					
					Criteria roleCrit = new Criteria(new Column("AaaRole", "ROLE_ID"), new Long(rolID), QueryConstants.EQUAL);
					String roleNameToDelete = (String) DBUtilities.getInstance().getResultObject("AaaRole", roleCrit, "NAME");
					
					if (!mandatoryPermissions.contains(roleNameToDelete))
					{
						// Deletes by ROLE_ID outside any user transaction. If the role is still
						// referenced, the error code can be ER_ROW_IS_REFERENCED, which the catch
						// below maps to a message.
						ResourcesUtil
								.getInstance()
								.getPersistenceRemote() // No I18N
								.delete(
										new Criteria(new Column("AaaRole", "ROLE_ID"), new Long(rolID), QueryConstants.EQUAL));
						
						ServiceDeskUtil.addSuccessMessage(request, "Role deleted successfully.");
					}
					else // Cannot be deleted as it is a mandatory role
					{
						ServiceDeskUtil.addFailureMessage(request, "The role "+roleNameToDelete+" is mandatory for the ServiceDesk system, hence it cannot be deleted", false);
					}
				}
				catch (DataAccessException dae)
				{
					logger.log(Level.SEVERE, "Exception occurred while deleting role.", dae);
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS", "Role does not exist. Probably it could have been deleted.");
					ht.put("ER_ROW_IS_REFERENCED", "Role is being used by a module. Hence cannot delete it.");
					ht.put("Default_Message", "Error occurred while deleting role.");
					AdminUtil.handleException(dae.getErrorCode(), request, ht);
				}
				catch (Exception e)
				{
					logger.log(Level.SEVERE, "Exception occurred while deleting role.", e);
					ServiceDeskUtil.addFailureMessage(request,
							"Error occurred while deleting role ", true);
				}
			}
		}
		else
		{
			// Update values take precedence: if either is set, the add and cancel values are not
			// looked at.
			if ((updateButton == null && updateAndAddNew == null))
			{
				if ((addButton != null || addAndAddNew != null))
				{
					// To add the role.

					if (addAndAddNew != null)  // If "Save & Add New is clicked."
					{
						// "Save & Add New" keeps the detail view open. On success
						// setFormValuesNull then empties it, so the user gets a blank form.
						divToShow = "detView";
					}

					try
					{
						// ROLE_ID is never set on roleRow here. Each implied row below takes its
						// ROLE_ID from roleRow.get("ROLE_ID"), so all of them point at this same
						// row inside one DataObject.
						DataObject roleDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
						Row roleRow = new Row("AaaRole"); //No I18N

						roleRow.set("NAME", roleName);
						roleRow.set("DESCRIPTION", roleDesc);

						// SERVICE_ID comes from ServiceDeskUtil's AAA service ID, so every role
						// added here carries the same service.
						Long serID = ServiceDeskUtil.getInstance().getAaaServiceID();
						roleRow.set("SERVICE_ID", serID);

						roleDO.addRow(roleRow);

						// Modules are processed one after another into the same DataObject.
						// hasImpliedRow stops a permission picked in two modules, or also implied
						// by another permission, from adding a second identical row.
						if (woControl != null)
						{
							roleDO = addPermissionsIntoRoleDO(roleDO, roleRow.get("ROLE_ID"), woControl);
						}

						if (assetControl != null)
						{
							roleDO = addPermissionsIntoRoleDO(roleDO, roleRow.get("ROLE_ID"), assetControl);
						}

						if (wsControl != null)
						{
							roleDO = addPermissionsIntoRoleDO(roleDO, roleRow.get("ROLE_ID"), wsControl);
						}

						if (purchaseControl != null)
						{
							roleDO = addPermissionsIntoRoleDO(roleDO, roleRow.get("ROLE_ID"), purchaseControl);
						}
						
						if (contractControl != null)
						{
							roleDO = addPermissionsIntoRoleDO(roleDO, roleRow.get("ROLE_ID"), contractControl);
						}
						
						if (solutionControl != null)
						{
							roleDO = addPermissionsIntoRoleDO(roleDO, roleRow.get("ROLE_ID"), solutionControl);
						}
						
						// The two scope permissions exclude each other. Exactly one is added for
						// "Yes" or "No", and none for any other value.
						if(showAssignedRequests.equals("Yes"))
						{							
							roleDO = addPermissionsIntoRoleDO(roleDO, roleRow.get("ROLE_ID"), new String[] {"ViewScopedReq"});
						}
						else if(showAssignedRequests.equals("No"))
						{
							roleDO = addPermissionsIntoRoleDO(roleDO, roleRow.get("ROLE_ID"), new String[] {"ViewUnscopedReq"});
						}
						
						// Common permission 
						roleDO = addPermissionsIntoRoleDO(roleDO, roleRow.get("ROLE_ID"), new String[] {"CommonRole"});
						
						logger.log(Level.FINEST, "The role DO being passed for being addition is {0}", roleDO);

						// The DataObject is built in memory first, and only the add call runs
						// inside the transaction. On failure the catch blocks call
						// ServiceDeskUtil.rollback and keep the detail view open.
						ResourcesUtil.getInstance().getUserTransaction().begin();                    // Begin the transaction
						DataObject addedRoleDO = ResourcesUtil.getInstance().getPersistenceRemote().add(roleDO);  // To add the Object
						ResourcesUtil.getInstance().getUserTransaction().commit();             // Commit the transaction

						logger.log(Level.FINEST, "The role DO returned after addition is {0}", addedRoleDO);

						ServiceDeskUtil.addSuccessMessage(request, "Role addition successful.");

						// Clearing happens only on success. After a failure the form still holds
						// what the user entered, so the detail view shows it again.
						setFormValuesNull(f);
					}
					catch (DataAccessException dae)
					{
						ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Role.");
						Hashtable ht = new Hashtable();
						ht.put("ER_DUP_ENTRY", "Role with same name already exists. Please provide different value for Role Name.");
						ht.put("ER_NO_REFERENCED_ROW", "One of the value with which the Role is added depends on another Object which does not exist. Hence cannot add this Role.");
						ht.put("ER_BAD_NULL_ERROR", "One of the value for the Role which is mandatory is set as NULL.  Hence cannot add this Role.");
						ht.put("Default_Message", "Error while adding the Role Details");
						AdminUtil.handleException(dae.getErrorCode(), request, ht);
						logger.log(Level.SEVERE, "Exception while adding the role details ", dae);
						divToShow = "detView"; // To show the same contents as .jsp page.
					}
					catch (Exception e)
					{
						ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Role.");
						ServiceDeskUtil.addFailureMessage(request, "Error while adding the role details.", true);
						logger.log(Level.SEVERE, " Exception while adding the role details : ", e);
						divToShow = "detView"; // To show the same contents as .jsp page.
					}

					// Button values are reset whether the add succeeded or not, so the form no
					// longer carries a value that selects the add branch.
					f.setAddButton(null);
					f.setAddAndAddNew(null);

				}
				else if (cancel != null)
				{
					// Cancel clears the button and the role fields. divToShow stays "listView", so
					// the page returns to the list.
					f.setCancel(null);
					setFormValuesNull(f);
				}
			}
			else
			{
				// "Update & Add New" keeps the detail view open. On success the form is cleared
				// below.
				if (updateAndAddNew != null)
				{
					divToShow = "detView";
				}

				try
				{
					// Unlike the add path, the transaction begins before any reads. The
					// implied-row delete and the update both fall inside it, and every catch below
					// calls rollback.
					ResourcesUtil.getInstance().getUserTransaction().begin();
					
					// The first load confirms the role exists, throwing ServiceDeskException
					// otherwise. It also supplies the stored name, before this edit, for the page.
					DataObject roleDO_Old = getRoleDetails(new Long(roleID));
					
					if(roleDO_Old.containsTable("AaaRole"))
					{
						request.setAttribute("roleName",  (String) roleDO_Old.getFirstValue("AaaRole", "NAME"));
					}
					
					// Delete all the AaaImpliedRole rows of the role corresponding to the roleID
					Criteria crit = new Criteria(new Column("AaaImpliedRole", "ROLE_ID"), new Long(roleID), QueryConstants.EQUAL);
					// Every existing implied row of the role is deleted first, so the update
					// replaces the permission set instead of merging with it. A permission
					// unticked in the form is therefore dropped.
					ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
					
					// Reloaded after the delete, so the DataObject starts from the role row
					// without the removed implied rows. The rows added below then form its whole
					// permission set.
					DataObject roleDO = getRoleDetails(new Long(roleID));    // To get the role details.
					if (roleDO.containsTable("AaaRole"))
					{
						roleDO.set("AaaRole", "NAME", roleName);
						roleDO.set("AaaRole", "DESCRIPTION", roleDesc);
					}
					// The key is taken from the loaded row as a Long rather than from the form's
					// string, and every new implied row uses it.
					Long id = (Long) roleDO.getFirstValue("AaaRole", "ROLE_ID");
										
					if (woControl != null)
					{
						roleDO = addPermissionsIntoRoleDO(roleDO, id, woControl);
					}

					if (assetControl != null)
					{
						roleDO = addPermissionsIntoRoleDO(roleDO, id, assetControl);
					}

					if (wsControl != null)
					{
						roleDO = addPermissionsIntoRoleDO(roleDO, id, wsControl);
					}

					if (purchaseControl != null)
					{
						roleDO = addPermissionsIntoRoleDO(roleDO, id, purchaseControl);
					}

					if (contractControl != null)
					{
						roleDO = addPermissionsIntoRoleDO(roleDO, id, contractControl);
					}

					if (solutionControl != null)
					{
						roleDO = addPermissionsIntoRoleDO(roleDO, id, solutionControl);
					}
					
					if(showAssignedRequests.equals("Yes"))
					{
						roleDO = addPermissionsIntoRoleDO(roleDO, id, new String[] {"ViewScopedReq"});
					}
					else if(showAssignedRequests.equals("No"))
					{
						roleDO = addPermissionsIntoRoleDO(roleDO, id, new String[] {"ViewUnscopedReq"});
					}
					
					// Common permission
					roleDO = addPermissionsIntoRoleDO(roleDO, id, new String[] {"CommonRole"});
					
					logger.log(Level.FINEST, "Role DO before updation is {0}", roleDO);
					
					// Writes the new NAME and DESCRIPTION set above together with the implied rows
					// added in this branch.
					DataObject updatedRoleDO = ResourcesUtil.getInstance().getPersistenceRemote().update(roleDO);
					
					ResourcesUtil.getInstance().getUserTransaction().commit();
					
					logger.log(Level.FINEST, "Role DO after updation is {0}", updatedRoleDO);
					
					ServiceDeskUtil.addSuccessMessage(request, "Role modification successful.");

					setFormValuesNull(f);
				}
				catch (ServiceDeskException sde)
				{
					// rollback is called for the transaction begun above, which covers the
					// implied-row delete as well as the update.
					ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Role.");
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS", "The Role does not exists in the system.  Probably it could have been deleted. Click on Save, if you wish to add the role again.");
					ht.put("Default_Message", "Role modification unsuccessful.");
					AdminUtil.handleException(sde.getErrorCode(), request, ht);
					logger.log(Level.SEVERE, "Exception while saving the role.", sde);
					divToShow = "detView";
				}
				catch (DataAccessException dae)
				{
					ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Role.");
					Hashtable ht = new Hashtable();
					ht.put("ER_DUP_ENTRY", "Role with same name already exists. Please provide different value for Role Name.");
					ht.put("ER_NO_REFERENCED_ROW", "One of the value with which the Role is modified depends on another Object which does not exist. Hence cannot modify this Role.");
					ht.put("ER_BAD_NULL_ERROR", "One of the value for the Role which is mandatory is set as NULL.  Hence cannot update this Role.");
					ht.put("Default_Message", "Role modification unsuccessful.");
					AdminUtil.handleException(dae.getErrorCode(), request, ht);
					logger.log(Level.SEVERE, "Exception while saving the role details ", dae);
					// Putting roleID back on the request lets the redisplayed detail view still
					// refer to the role being edited. The ServiceDeskException branch above does
					// not set it.
					request.setAttribute("roleID", roleID);
					divToShow = "detView";
				}
				catch (Exception e)
				{
					ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Role.");
					ServiceDeskUtil.addFailureMessage(request, "Role modification unsuccessful.", true);
					logger.log(Level.SEVERE, " Exception while saving the role details : ", e);
					request.setAttribute("roleID", roleID);
					divToShow = "detView"; // To show the same contents as .jsp page
				}

				// Update values are reset after success or failure alike, as the add branch does
				// with its own buttons.
				f.setUpdateButton(null);
				f.setUpdateAndAddNew(null);

			}
		}

		// Set after every branch, so the page always receives the view chosen above, or the
		// initial "listView".
		f.setDivToShow(divToShow);

		try
		{
			// To list the available roles
			AdminUtil.getInstance().setCVToRequest("role", request);
		}
		catch (Exception dae)
		{
			// A failure to list roles only adds a message. The forward below is still returned.
			ServiceDeskUtil.addFailureMessage(request, "Error while list the available roles.", true);
			logger.log(Level.SEVERE, " Exception while trying to get the roles List.", dae);
		}

		return mapping.findForward("rolePage");
	}

	/**
	 * Builds a query for the AaaRole row with this ID, left-joined to AaaImpliedRole on ROLE_ID,
	 * so a role with no permissions still returns its own row. The column "*" with a null table
	 * selects the columns of both tables. An empty result raises ServiceDeskException with the
	 * ER_NO_DATA_EXISTS code, which both the edit and update branches of execute map to a "does
	 * not exist" message.
	 */
	private DataObject getRoleDetails(Long id) throws Exception
	{
		logger.entering("RoleAction", "getRoleDetails", id);

		SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaRole")); // No I18N

		Criteria crit = new Criteria(new Column("AaaRole", "ROLE_ID"), id, QueryConstants.EQUAL);

		sq.setCriteria(crit);

		String[] baseTableColumns = { "ROLE_ID" }; //No I18N
		String[] referencedTableColumns = { "ROLE_ID" }; //No I18N
		Join join = new Join("AaaRole", "AaaImpliedRole", baseTableColumns,
				referencedTableColumns, Join.LEFT_JOIN);

		sq.addJoin(join);
		sq.addSelectColumn(new Column(null, "*"));

		DataObject roleDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

		if (roleDO.isEmpty())
		{
			ServiceDeskException sde = new ServiceDeskException("Role does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode(
					"ER_NO_DATA_EXISTS"));
			throw sde;
		}
		logger.exiting("RoleAction", "getRoleDetails", roleDO);
		return roleDO;
	}

	/**
	 * Copies the role's name and description into the form and request, then looks up each implied
	 * row's NAME by IMPLIEDROLE_ID, one query per row. It sorts that name into module arrays by
	 * substring, and a name can match several tests and land in several arrays. Example:
	 * "ModifyRequests" contains "Requests" and goes to woArray. "ViewScopedReq" matches no module
	 * test and only sets showAssignedRequests to "Yes". "CommonRole" matches nothing and appears
	 * in no array.
	 */
	private void setPermissionsInForm(HttpServletRequest request, DataObject roleDO, ActionForm form)
			throws Exception
	{
		logger.entering("RoleAction", "setPermissionsInForm", new Object[] { roleDO, form });
		Vector mandatoryPermissions = ServiceDeskUtil.getMandatoryRoles();   // Roles which are mandatory for the system.
		
		RoleDefForm f = (RoleDefForm) form;

		if (roleDO.containsTable("AaaRole"))
		{
			String name = (String) roleDO.getFirstValue("AaaRole", "NAME");
			f.setName(name);
			request.setAttribute("roleName", name);
			
			String desc = (String) roleDO.getFirstValue("AaaRole", "DESCRIPTION");
			f.setDescription(desc);

			if (roleDO.containsTable("AaaImpliedRole"))
			{
				Iterator it = roleDO.getRows("AaaImpliedRole");
																																										
				ArrayList woArray = new ArrayList();
				ArrayList assetArray = new ArrayList();
				ArrayList wsArray = new ArrayList();
				ArrayList purchaseArray = new ArrayList();
				ArrayList contractArray = new ArrayList();
				ArrayList solutionArray = new ArrayList();

				while (it.hasNext())
				{
					Row aceRow = (Row) it.next();

					Long permissionID = (Long) aceRow.get("IMPLIEDROLE_ID");
					Criteria permissionCrit = new Criteria(new Column("AaaRole", "ROLE_ID"), permissionID, QueryConstants.EQUAL);
				    String permissionName = (String) DBUtilities.getInstance().getResultObject("AaaRole", permissionCrit,"NAME");
					
					logger.log(Level.FINEST, "The permission id : {0} and permission name : {1}", new Object[] {permissionID, permissionName});

					if (permissionName.indexOf("Requests") != -1)  // No I18N
					{
						woArray.add(permissionName);
					}

					if (permissionName.indexOf("InventoryAssets") != -1)  // No I18N
					{
						assetArray.add(permissionName);
					}

					if (permissionName.indexOf("InventoryWS") != -1)  // No I18N
					{
						wsArray.add(permissionName);
					}

					if (permissionName.indexOf("Purchase") != -1)  // No I18N
					{
						purchaseArray.add(permissionName);
					}

					if (permissionName.indexOf("Contract") != -1)  // No I18N
					{
						contractArray.add(permissionName);
					}

					if (permissionName.indexOf("Solutions") != -1)  // No I18N
					{
						solutionArray.add(permissionName);
					}
										
					if(permissionName.equals("ViewScopedReq"))
					{
						request.setAttribute("showAssignedRequests", "Yes");
					}
					else if(permissionName.equals("ViewUnscopedReq"))
					{
						request.setAttribute("showAssignedRequests", "No");
					}

				}

				logger.log(Level.FINEST, "Request Permissions are : {0}", woArray);
				logger.log(Level.FINEST, "Asset Permissions are : {0}", assetArray);
				logger.log(Level.FINEST, "Workstation Permissions are : {0}", wsArray);
				logger.log(Level.FINEST, "Purchase Permissions are : {0}", purchaseArray);
				logger.log(Level.FINEST, "Contract Permissions are : {0}", contractArray);
				logger.log(Level.FINEST, "Solution Permissions are : {0}", solutionArray);

				// These setters run only when the DataObject holds AaaImpliedRole rows. Otherwise
				// the form's arrays keep whatever values they already had.
				f.setWoControl((String[]) woArray.toArray(new String[0]));
				f.setAssetControl((String[]) assetArray.toArray(new String[0]));
				f.setWsControl((String[]) wsArray.toArray(new String[0]));
				f.setPurchaseControl((String[]) purchaseArray.toArray(new String[0]));
				f.setContractControl((String[]) contractArray.toArray(new String[0]));
				f.setSolutionControl((String[]) solutionArray.toArray(new String[0]));
			}
			
			// Marks a mandatory role, matched by name, for the page through the "mandatoryRole"
			// request attribute.
			if(mandatoryPermissions.contains(name))
			{
				request.setAttribute("mandatoryRole", "true");
			}
		}
		 logger.exiting("RoleAction", "setPermissionsInForm"); // No I18N
	}

	/**
	 * For each name, looks up that AaaRole's ROLE_ID and adds an AaaImpliedRole row from roleID to
	 * it. It then adds a row for each role that permission itself implies, one level only.
	 * Example: if permission P has implied rows to A and B, role R gains rows R→P, R→A and R→B,
	 * but anything A implies is not followed. The passed DataObject is changed in place and also
	 * returned.
	 */
	private DataObject addPermissionsIntoRoleDO(DataObject doToBeUpdated, Object roleID,
			String[] permissionArray) throws Exception
	{
		logger.entering("RoleAction", "addPermissionsIntoRoleDO", new Object[] { doToBeUpdated,
				roleID });

		for (int i = 0; i < permissionArray.length; i++)
		{
			logger.log(Level.FINEST, "permissionArray element {0} is {1}", new Object[] {new Integer(i), permissionArray[i] });

			Criteria c = new Criteria(new Column("AaaRole", "NAME"), permissionArray[i],
					QueryConstants.EQUAL);

			Long permissionID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", // No I18N
					c, "ROLE_ID"); // No I18N
			
			Row aceRow = new Row("AaaImpliedRole");
			aceRow.set("IMPLIEDROLE_ID", permissionID);
			aceRow.set("ROLE_ID", roleID);
			// Checks the DataObject, not the database, so duplicates are caught among rows added
			// earlier in this request and among rows loaded with it.
			if (!hasImpliedRow(doToBeUpdated, roleID, permissionID))
			{
				doToBeUpdated.addRow(aceRow);
			}
			// with what the permission implies (ModifyRequests: CanCloseRequest): the pages read a technician's
			// roles in his department one implication deep (ServiceDeskUtil.getUserRolesAndSubRoles)
			for (Object implied : DBUtilities.getInstance().getResultVector("AaaImpliedRole", new Criteria(new Column("AaaImpliedRole", "ROLE_ID"), permissionID, QueryConstants.EQUAL), "IMPLIEDROLE_ID")) {
				Row impliedRow = new Row("AaaImpliedRole");
				impliedRow.set("IMPLIEDROLE_ID", implied);
				impliedRow.set("ROLE_ID", roleID);
				if (!hasImpliedRow(doToBeUpdated, roleID, implied))
				{
					doToBeUpdated.addRow(impliedRow);
				}
			}

		}

		logger.exiting("RoleAction", "addPermissionsIntoRoleDO", doToBeUpdated);

		return doToBeUpdated;
	}

	/**
	 * Scans the DataObject's AaaImpliedRole rows linearly and returns true only when both
	 * IMPLIEDROLE_ID and ROLE_ID equal the given values. It returns false when impliedID is null,
	 * when the table is absent, or when roleID is null.
	 */
	private boolean hasImpliedRow(DataObject dobj, Object roleID, Object impliedID) throws Exception
	{
		if (impliedID == null || !dobj.containsTable("AaaImpliedRole"))
		{
			return false;
		}
		Iterator it = dobj.getRows("AaaImpliedRole");
		while (it.hasNext())
		{
			Row row = (Row) it.next();
			if (impliedID.equals(row.get("IMPLIEDROLE_ID")) && roleID != null && roleID.equals(row.get("ROLE_ID")))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears the name, item ID, description and all six module arrays. Button values,
	 * showAssignedRequests and divToShow are left as they are, and the callers reset their own
	 * buttons separately.
	 */
	private void setFormValuesNull(RoleDefForm f)
	{
		f.setName(null);
		f.setItemID(null);
		f.setDescription(null);

		f.setWoControl(null);
		f.setAssetControl(null);
		f.setWsControl(null);
		f.setPurchaseControl(null);
		f.setContractControl(null);
		f.setSolutionControl(null);

	}

}
