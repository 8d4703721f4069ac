/*
 * Handles the role administration screen: listing, opening, deleting, updating and adding roles,
 * where a role's permissions are stored as AaaImpliedRole rows that link the role's ROLE_ID to the
 * ROLE_ID of another AaaRole row whose NAME is the permission. execute reads the form and the
 * "id"/"mode" request parameters and picks one branch. Edit loads the role through getRoleDetails
 * and copies it into the form with setPermissionsInForm. Update and add build AaaImpliedRole rows
 * with addPermissionsIntoRoleDO and store them inside a user transaction. Every branch then sets
 * the div to show, loads the role list through AdminUtil and forwards to "rolePage".
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.setup.form.FDRoleDefForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.setup.action.RoleDefAction;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action whose execute serves one role request per call; the private helpers below all work
 * on DataObjects holding one AaaRole row plus that role's AaaImpliedRole rows.
 */
public class FDRoleDefAction extends RoleDefAction {

	private static Logger logger = Logger.getLogger(FDRoleDefAction.class.getName());
	/**
	 * Reassigned at the start of every execute call; the persistence calls in this class fetch the
	 * handle from ResourcesUtil again at each use.
	 */
	private PersistenceRemote persistenceRemote = null;
	
	

	/**
	 * This method is called from the controller when Role, permissions
	 * gets added, updated, removed and listed
	 */

	public ActionForward execute(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
		logger.log(Level.INFO,"Inside FDRoleDefAction ......... ");
		// The tab label comes from the request's resource bundle, so the page header follows the
		// user's locale.
		request.setAttribute("tabName",
				ResourcesUtil.getInstance().getResourceBundle(request).getString(
						"sdp.header.admin"));
		// The form bean must be an FDRoleDefForm; any other ActionForm makes this cast throw
		// ClassCastException before any branch runs.
		FDRoleDefForm f = (FDRoleDefForm) form;
		
		HttpSession session = request.getSession();
		System.out.println("session.getServletContext().getInitParameter(defaultSkin)"+session.getServletContext().getInitParameter("defaultSkin"));
		
		// itemID carries the role id back from the detail form and is what the update branch
		// parses; the "id" request parameter read further down serves only the edit and delete
		// links.
		String roleID = f.getItemID();
		logger.log(Level.FINEST, "roleID : {0}", roleID);
		String roleName = f.getName();
		logger.log(Level.FINEST, "roleName : {0}", roleName);
		String roleDesc = f.getDescription();
		// Each control array holds the AaaRole NAME values ticked for one area, and is null when
		// nothing in that area was submitted; the save branches skip null arrays, so that area
		// gets no implied rows.
		String[] woControl = f.getWoControl();
		String[] pmwoControl = f.getPmwoControl();
		String[] vendorControl = f.getVendorControl();
		String[] spaceControl = f.getSpaceControl();
		String[] assetControl = f.getAssetControl();
		String[] wsControl = f.getWsControl();
		String[] prControl = f.getPrControl();
		String[] chControl = f.getChControl();
		String[] purchaseControl = f.getPurchaseControl();
		String[] contractControl = f.getContractControl();
		String[] solutionControl = f.getSolutionControl();
		String[] reportsControl = f.getReportsControl();		
		// Expected to be "Owned", "All" or "Queue"; the update and add branches call equals on it,
		// so they need it non-null, and setFormValuesNull resets it to "All" for that reason.
		String showAssignedRequests = f.getShowAssignedRequests();
		
		logger.log(Level.INFO, "showAssignedRequests : {0}", showAssignedRequests);
		// A non-null button field means that button was pressed; the else-if chain below checks
		// update first, then add, then cancel, so only the first match acts.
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
		
		
		// "listView" shows the role list; the branches switch to "detView" when the detail form
		// must stay open, as after errors or an "and add new" button.
		String divToShow = "listView";
		
		
		// The id/mode pair outranks every button: when both parameters are present the button
		// fields are ignored, and a mode other than "edit" or "delete" does nothing, leaving the
		// list view.
		String rolID = request.getParameter("id");
		String mode = request.getParameter("mode");
		DataObject roleDO = null;
		if (rolID != null && mode != null) {
			if (mode.equals("edit")) {
				try {
					System.out.println("Inside Edit Modeeeeeeeeeeeeeeeeeeeeeeeeeeee");
					// new Long throws NumberFormatException for a non-numeric id, which lands in
					// the generic Exception handler below; getRoleDetails throws
					// ServiceDeskException when no row matches.
					roleDO = getRoleDetails(new Long(rolID));
					System.out.println("roleDOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO"+roleDO);
					logger.log(Level.FINEST, "The Role - Permission DO  is {0}", roleDO);
					// After the form is filled, itemID is set to the same id so a later Update
					// submit sends it back as roleID.
					setPermissionsInForm(request, roleDO, form);
					f.setItemID(rolID);
					request.setAttribute("roleID",rolID );
					divToShow = "detView";
				} catch (ServiceDeskException sde) {
						Hashtable ht = new Hashtable();
									ht.put("ER_NO_DATA_EXISTS", MessageFormat.format(ResourcesUtil
											.getInstance().getResourceBundle(request).getString(
													"sdp.admin.common.failure.nodata"),
													ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.role")));
									ht.put("Default_Message", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.role")));
						ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);
						logger.log(Level.SEVERE, "Exception while fetching the role details ", sde);
							}
						catch (DataAccessException dae) {
							Hashtable ht = new Hashtable();
											ht.put("Default_Message", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.role")));
											ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
											logger.log(Level.SEVERE, "Exception while fetching the role details ", dae);
										}
				catch (Exception e) {
					ServiceDeskUtil.addFailureMessage(request,
							MessageFormat.format(ResourcesUtil.getInstance()
									.getResourceBundle(request).getString(
											"sdp.admin.common.failure.defaulterror"),
							ResourcesUtil.getInstance()
									.getResourceBundle(request).getString(
											"sdp.admin.role")), true);
					logger.log(Level.SEVERE, " Exception while trying to get the role details : ", e);
				}
			} else if (mode.equals("delete")) {
				try {

                    // Mandatory role names come from ServiceDeskUtil; the role's NAME is looked up
                    // by id and deletion goes ahead only when that name is not in the list.
                    Vector mandatoryPermissions = ServiceDeskUtil
                    .getMandatoryRoles();
					Criteria roleCrit = new Criteria(new Column("AaaRole","ROLE_ID"),new Long(rolID),QueryConstants.EQUAL);
					// getResultObject returns the NAME column of the AaaRole row matching the id;
					// this name also fills the mandatory-role failure message.
					String roleName1 = (String)DBUtilities.getInstance().getResultObject("AaaRole", roleCrit, "NAME");
					if(!mandatoryPermissions.contains(roleName1))
					{
					Criteria c = new Criteria(new Column("AaaRole", "ROLE_ID"),
							new Long(rolID), QueryConstants.EQUAL);
					// Deletes by criteria on AaaRole.ROLE_ID without an explicit transaction; a
					// success message follows only if delete returns normally.
					ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
					ServiceDeskUtil.addSuccessMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.delete.success"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.role")));
				}
				
				else {
                    // Mandatory roles are refused with a message naming the role, and no delete
                    // call is made.
                    ServiceDeskUtil
                            .addFailureMessage(
                                    request,
                                    MessageFormat
                                            .format(
                                                    ResourcesUtil
                                                            .getInstance()
                                                            .getResourceBundle(
                                                                    request)
                                                            .getString(
                                                                    "sdp.admin.roles.deleterole.failure.mandatory"),
                                                roleName1), false);
                }
				
			}
				catch (DataAccessException dae) {
					logger.log(Level.SEVERE,"Exception occurred while deleting role.",dae);
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS", MessageFormat.format(ResourcesUtil
							.getInstance().getResourceBundle(request).getString(
									"sdp.admin.common.failure.nodata"),
									ResourcesUtil.getInstance().getResourceBundle(request)
									.getString("sdp.admin.role")));
					ht.put("ER_ROW_IS_REFERENCED", MessageFormat.format(ResourcesUtil
											.getInstance().getResourceBundle(request).getString(
													"sdp.admin.common.delete.failure.referenced"),
													ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.role")));
									ht.put("Default_Message", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.delete.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.role")));
									ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
									
				}
				catch (Exception e) {
					logger.log(Level.SEVERE,"Exception occurred while deleting role.",e);
					ServiceDeskUtil.addFailureMessage(request,
						MessageFormat.format(ResourcesUtil.getInstance()
								.getResourceBundle(request).getString(
									 "sdp.admin.common.delete.failure.defaulterror"),
								ResourcesUtil.getInstance().getResourceBundle(request)
										.getString("sdp.admin.role")), true);
				}
			}
		} else if ((updateButton != null) || (updateAndAddNew != null)) {
			// "Update and add new" keeps the detail view open; plain Update returns to the list on
			// success.
			if (updateAndAddNew != null) {
				divToShow = "detView";
			}
			DataObject roleDO_Old = null;
			// The transaction starts before the first read, so the delete of old implied rows and
			// the update below commit or roll back together; every catch block calls
			// ServiceDeskUtil.rollback.
			try {
				ResourcesUtil.getInstance().getUserTransaction().begin();
				// The role is read before any change only to publish its current stored name as
				// the "roleName" request attribute; roleID must be a numeric string here or new
				// Long throws.
				roleDO_Old = getRoleDetails(new Long(roleID));
				if(roleDO_Old.containsTable("AaaRole"))
				request.setAttribute("roleName",(String)roleDO_Old.getFirstValue("AaaRole", "NAME"));
				// All existing implied rows of this role are deleted first, then the role is read
				// again so the new DataObject holds only the AaaRole row. Example: stored
				// permissions A and B, form submits B and C; after the update the role has B and C
				// only.
				Criteria crit = new Criteria(new Column("AaaImpliedRole", "ROLE_ID"), new Long(roleID), QueryConstants.EQUAL);
				ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
				roleDO = getRoleDetails(new Long(roleID));
				// Name and description from the form overwrite the values in the freshly read
				// AaaRole row.
				if(roleDO.containsTable("AaaRole"))
				{
				roleDO.set("AaaRole", "NAME", roleName);
				roleDO.set("AaaRole", "DESCRIPTION", roleDesc);
				}
				// The key is taken from the stored row, so implied rows built below reference the
				// existing role.
				Long id = (Long) roleDO.getFirstValue("AaaRole", "ROLE_ID");
				// Arrays are appended in this fixed order; a name present in two submitted arrays
				// yields two identical implied rows.
				if(woControl != null)
					roleDO = addPermissionsIntoRoleDO(roleDO, id, woControl);

				if(vendorControl != null)
				roleDO = addPermissionsIntoRoleDO(roleDO, id, vendorControl);

				if(pmwoControl != null)
					roleDO = addPermissionsIntoRoleDO(roleDO, id, pmwoControl);
					
				if(assetControl != null)
					roleDO = addPermissionsIntoRoleDO(roleDO, id, assetControl);
				
				if(wsControl != null)
					roleDO = addPermissionsIntoRoleDO(roleDO, id, wsControl);
				
				if(prControl != null)
					roleDO = addPermissionsIntoRoleDO(roleDO, id, prControl);
				
				if(chControl != null)
					roleDO = addPermissionsIntoRoleDO(roleDO, id, chControl);
				
				if(purchaseControl != null)
					roleDO = addPermissionsIntoRoleDO(roleDO, id, purchaseControl);
				if(contractControl != null)
					roleDO = addPermissionsIntoRoleDO(roleDO, id, contractControl);
				if(solutionControl != null)
					roleDO = addPermissionsIntoRoleDO(roleDO, id, solutionControl);
				if(reportsControl != null)
					roleDO = addPermissionsIntoRoleDO(roleDO, id, reportsControl);
				if(spaceControl != null)
					roleDO = addPermissionsIntoRoleDO(roleDO, id, spaceControl);
				// At most one request-view permission is added, because the three values are
				// distinct: "Owned" gives ViewScopedReq, "All" ViewUnscopedReq, "Queue"
				// ViewQueueReq; any other value adds none.
				if(showAssignedRequests.equals("Owned"))
					roleDO = addPermissionsIntoRoleDO(roleDO, id, new String[]{"ViewScopedReq"});
				else if(showAssignedRequests.equals("All"))
					roleDO = addPermissionsIntoRoleDO(roleDO, id, new String[]{"ViewUnscopedReq"});
				if(showAssignedRequests.equals("Queue"))
					roleDO = addPermissionsIntoRoleDO(roleDO, id, new String[]{"ViewQueueReq"});
				// CommonRole is added to every saved role regardless of what was ticked.
				roleDO = addPermissionsIntoRoleDO(roleDO, id, new String[]{"CommonRole"});
				logger.log(Level.FINEST, "Role DO before updation is {0}", roleDO);
				// The DataObject now holds the AaaRole row and only the newly built implied rows,
				// so update stores the replacement set; commit follows, then the form is cleared
				// for the next entry.
				DataObject updatedRoleDO = ResourcesUtil.getInstance().getPersistenceRemote().update(roleDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				logger.log(Level.FINEST, "Role DO after updation is {0}", updatedRoleDO);
				ServiceDeskUtil.addSuccessMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.success"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.role")));
				setFormValuesNull(f);
			}
			catch (ServiceDeskException sde) {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Role.");
				Hashtable ht = new Hashtable();
								ht.put("ER_NO_DATA_EXISTS", MessageFormat.format(ResourcesUtil
										.getInstance().getResourceBundle(request).getString(
												"sdp.admin.common.save.failure.nodata"),
												ResourcesUtil.getInstance().getResourceBundle(request)
												.getString("sdp.admin.role")));
								ht.put("Default_Message", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.role")));
								ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);
								logger.log(Level.SEVERE, "Exception while saving the role.", sde);
				divToShow = "detView";
			}
			catch (DataAccessException dae) {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Role.");
				Hashtable ht = new Hashtable();
								ht.put("ER_DUP_ENTRY", MessageFormat.format(ResourcesUtil
										.getInstance().getResourceBundle(request).getString(
												"sdp.admin.common.failure.duplicate"),
												ResourcesUtil.getInstance().getResourceBundle(request)
												.getString("sdp.admin.role")));
								ht
										.put(
												"ER_NO_REFERENCED_ROW",
												MessageFormat
														.format(
																ResourcesUtil
																		.getInstance()
																		.getResourceBundle(
																				request)
																		.getString(
																				"sdp.admin.common.save.failure.noreference"),
																ResourcesUtil.getInstance()
																		.getResourceBundle(request)
																		.getString(
																				"sdp.admin.role")));
								ht
										.put(
												"ER_BAD_NULL_ERROR",
												MessageFormat
														.format(
																ResourcesUtil
																		.getInstance()
																		.getResourceBundle(
																				request)
																		.getString(
																				"sdp.admin.common.save.failure.nullvalue"),
																ResourcesUtil.getInstance()
																		.getResourceBundle(request)
																		.getString(
																				"sdp.admin.role")));
								ht.put("Default_Message", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.role")));
								ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
								logger.log(Level.SEVERE, "Exception while saving the role details ", dae);
								request.setAttribute("roleID",roleID );
				divToShow = "detView";
			}
			catch (Exception e) {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Role.");
				ServiceDeskUtil.addFailureMessage(request,
						MessageFormat.format(ResourcesUtil.getInstance()
								.getResourceBundle(request).getString(
										"sdp.admin.common.save.failure.defaulterror"),
								ResourcesUtil.getInstance().getResourceBundle(request)
										.getString("sdp.admin.role")), true);
				logger.log(Level.SEVERE, " Exception while saving the role details : ", e);
				request.setAttribute("roleID",roleID );
				divToShow = "detView";
			}
			// Both update buttons are cleared whether or not the save succeeded, so this form
			// instance no longer reports them as pressed.
			f.setUpdateButton(null);
			f.setUpdateAndAddNew(null);
		} else if ((addButton != null) || (addAndAddNew != null)) {
			// "Add and add new" keeps the detail view open; plain Add returns to the list on
			// success.
			if (addAndAddNew != null) {
				divToShow = "detView";
			}
			try {
				// The whole new role is assembled in memory first; the transaction opened further
				// down wraps only the add call, so the permission-name lookups run outside it.
				DataObject roleDO1 = ResourcesUtil.getInstance()
						.getPersistenceRemote().constructDataObject();
				Row roleRow = new Row("AaaRole");
				roleRow.set("NAME", roleName);
				roleRow.set("DESCRIPTION", roleDesc);
				System.out.println("ServiceDeskUtil.getInstance().getAaaServiceID()::::::::"+getAaaServiceID());
				// SERVICE_ID for the new role comes from getAaaServiceID, which delegates to
				// ServiceDeskUtil.
				Long serID = getAaaServiceID();
				roleRow.set("SERVICE_ID", serID);
				// ROLE_ID is read from the new row before it is stored, and each implied row built
				// below receives whatever value the unsaved row holds for ROLE_ID at this point.
				roleDO1.addRow(roleRow);
				if(woControl != null)
					roleDO1 = addPermissionsIntoRoleDO(roleDO1, roleRow.get("ROLE_ID"), woControl);
				if(vendorControl != null)
					roleDO1 = addPermissionsIntoRoleDO(roleDO1, roleRow.get("ROLE_ID"), vendorControl);
				if(pmwoControl != null)
					roleDO1 = addPermissionsIntoRoleDO(roleDO1, roleRow.get("ROLE_ID"), pmwoControl);
				
				if(assetControl != null)
					roleDO1 = addPermissionsIntoRoleDO(roleDO1, roleRow.get("ROLE_ID"), assetControl);
				
				if(wsControl != null)
					roleDO1 = addPermissionsIntoRoleDO(roleDO1, roleRow.get("ROLE_ID"), wsControl);
				
				if(prControl != null)
					roleDO1 = addPermissionsIntoRoleDO(roleDO1, roleRow.get("ROLE_ID"), prControl);
				
				if(chControl != null)
					roleDO1 = addPermissionsIntoRoleDO(roleDO1, roleRow.get("ROLE_ID"), chControl);
				
				if(purchaseControl != null)
					roleDO1 = addPermissionsIntoRoleDO(roleDO1, roleRow.get("ROLE_ID"), purchaseControl);
				if(contractControl != null)
					roleDO1 = addPermissionsIntoRoleDO(roleDO1, roleRow.get("ROLE_ID"), contractControl);
				if(solutionControl != null)
					roleDO1 = addPermissionsIntoRoleDO(roleDO1, roleRow.get("ROLE_ID"), solutionControl);
				if(reportsControl != null)
					roleDO1 = addPermissionsIntoRoleDO(roleDO1, roleRow.get("ROLE_ID"), reportsControl);
				if(spaceControl != null)
				{
					System.out.println("spaceControl>>>>>>>>>>>>111111111"+spaceControl);
					roleDO1 = addPermissionsIntoRoleDO(roleDO1, roleRow.get("ROLE_ID"), spaceControl);
				}
				// Same rule as in the update branch: one request-view permission chosen by
				// showAssignedRequests, then CommonRole is always appended.
				if(showAssignedRequests.equals("Owned"))
					roleDO1 = addPermissionsIntoRoleDO(roleDO1, roleRow.get("ROLE_ID"), new String[]{"ViewScopedReq"});
				else if(showAssignedRequests.equals("All"))
					roleDO1 = addPermissionsIntoRoleDO(roleDO1, roleRow.get("ROLE_ID"), new String[]{"ViewUnscopedReq"});
				if(showAssignedRequests.equals("Queue"))
					roleDO1 = addPermissionsIntoRoleDO(roleDO1, roleRow.get("ROLE_ID"), new String[]{"ViewQueueReq"});
				roleDO1 = addPermissionsIntoRoleDO(roleDO1, roleRow.get("ROLE_ID"), new String[]{"CommonRole"});
				logger.log(Level.FINEST, "The role DO being passed for being addition is {0}", roleDO1);
				// Begin, add and commit run back to back; on failure the catch blocks roll back
				// and no part of the role is kept.
				ResourcesUtil.getInstance().getUserTransaction().begin();
				DataObject addedRoleDO = ResourcesUtil.getInstance()
						.getPersistenceRemote().add(roleDO1);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				logger.log(Level.FINEST, "The role DO returned after addition is {0}", addedRoleDO);
				ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil
						.getInstance().getResourceBundle(request).getString(
								"sdp.admin.roles.addrole.msg.success"));
				setFormValuesNull(f);
			}
			catch(DataAccessException dae) {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Role.");
				Hashtable ht = new Hashtable();
								ht.put("ER_DUP_ENTRY", MessageFormat.format(ResourcesUtil
										.getInstance().getResourceBundle(request).getString(
												"sdp.admin.common.failure.duplicate"),
												ResourcesUtil.getInstance().getResourceBundle(request)
												.getString("sdp.admin.role")));
								ht
										.put(
												"ER_NO_REFERENCED_ROW",
												MessageFormat
														.format(
																ResourcesUtil
																		.getInstance()
																		.getResourceBundle(
																				request)
																		.getString(
																				"sdp.admin.common.add.failure.noreference"),
																ResourcesUtil.getInstance()
																		.getResourceBundle(request)
																		.getString(
																				"sdp.admin.role")));
								ht
										.put(
												"ER_BAD_NULL_ERROR",
												MessageFormat
														.format(
																ResourcesUtil
																		.getInstance()
																		.getResourceBundle(
																				request)
																		.getString(
																				"sdp.admin.common.add.failure.nullvalue"),
																ResourcesUtil.getInstance()
																		.getResourceBundle(request)
																		.getString(
																				"sdp.admin.role")));
								ht
										.put(
												"Default_Message",
												MessageFormat
														.format(
																ResourcesUtil
																		.getInstance()
																		.getResourceBundle(
																				request)
																		.getString(
																				"sdp.admin.common.add.failure.defaulterror"),
																ResourcesUtil.getInstance()
																		.getResourceBundle(request)
																		.getString(
																				"sdp.admin.role")));
								ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
								logger.log(Level.SEVERE, "Exception while adding the role details ", dae);
								divToShow = "detView";
			}
			catch(Exception e) {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Role.");
				ServiceDeskUtil
						.addFailureMessage(
								request,
								MessageFormat
										.format(
												ResourcesUtil
														.getInstance()
														.getResourceBundle(
																request)
														.getString(
																"sdp.admin.common.add.failure.defaulterror"),
												ResourcesUtil.getInstance()
														.getResourceBundle(
																request)
														.getString(
																"sdp.admin.role")), true);
				logger.log(Level.SEVERE, " Exception while adding the role details : ", e);
				divToShow = "detView";
			}
			// Both add buttons are cleared whether or not the add succeeded.
			f.setAddButton(null);
			f.setAddAndAddNew(null);
		}
		else if(cancel != null) {
			// Cancel discards the form contents and leaves divToShow at "listView".
			f.setCancel(null);
			setFormValuesNull(f);
		}				
		// Whatever branch ran, its chosen view name is stored on the form for the page.
		f.setDivToShow(divToShow);
		try {
			// The role list is loaded on every request, including failed ones; a failure here only
			// adds a message, and the forward still happens.
			AdminUtil.getInstance().setCVToRequest("role", request);
		}
		catch (Exception dae) {
			ServiceDeskUtil.addFailureMessage(request,
					MessageFormat.format(ResourcesUtil.getInstance()
							.getResourceBundle(request).getString(
									"sdp.admin.common.listview.failure"),
							ResourcesUtil.getInstance().getResourceBundle(request)
									.getString("sdp.admin.role")), true);
			logger.log(Level.SEVERE, " Exception while trying to get the roles List.", dae);
		}
		// Every path forwards to "rolePage"; success and failure differ only in messages, request
		// attributes and divToShow.
		return mapping.findForward("rolePage");
	}
	
	/**
	 * This method will return the role row and implied role rows
	 * pertaining to the given role id.
	 * @param roleID
	 */
	private DataObject getRoleDetails(Long roleID) throws Exception {
		System.out.println("Inside getRoleDetails :::::::::id>>>>>>>>>>>>>>>>>>>>>>>>>>"+roleID);
		logger.entering("RoleAction", "getRoleDetails", roleID);
		// Selects every column from AaaRole left-joined to AaaImpliedRole on ROLE_ID for one id;
		// the left join keeps a role that has no permissions. Example: role 5 with three
		// permissions gives one AaaRole row and three AaaImpliedRole rows.
		SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaRole"));	
		Criteria crit = new Criteria(new Column("AaaRole", "ROLE_ID"), roleID, QueryConstants.EQUAL);
		sq.setCriteria(crit);
		String[] baseTableColumns = {"ROLE_ID"};
		String[] referencedTableColumns = {"ROLE_ID"};
		Join join = new Join("AaaRole", "AaaImpliedRole", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		sq.addJoin(join);
		sq.addSelectColumn(new Column(null, "*"));
		DataObject roleDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		// An empty result means no such role; the thrown ServiceDeskException carries the
		// ER_NO_DATA_EXISTS code, which the callers' catch blocks map to the no-data message.
		if (roleDO.isEmpty()) {
			ServiceDeskException sde = new ServiceDeskException("Role does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}
		logger.exiting("RoleAction", "getRoleDetails", roleDO);
		return roleDO;
	}
	
	/**
	 * This method will set the data object transferred
	 * information to the role permissions Action Form.
	 * @param request
	 * @param roleDO
	 * @param form
	 */
	private void setPermissionsInForm(HttpServletRequest request, DataObject roleDO, ActionForm form) throws Exception {
		System.out.println("Inside setPermissionsInFormmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm()");
		logger.entering("RoleAction", "setPermissionsInForm", new Object[]{roleDO, form});
		// Mandatory role names here come from FDServiceDeskUtil with the request, while the delete
		// branch uses ServiceDeskUtil.getMandatoryRoles; the list is checked at the end to mark
		// the role as mandatory.
		Vector mandatoryPermissions = FDServiceDeskUtil.getMandatoryRoles( request);
		logger.log(Level.INFO, "mandatoryPermissions:::::::::::::::{0}", mandatoryPermissions);
		FDRoleDefForm f = (FDRoleDefForm) form;
		// Without an AaaRole row nothing is copied and the form keeps its previous values.
		if(roleDO.containsTable("AaaRole")) {
			System.out.println("roleDO contains roleDOOOOOOOOOOOOOOOOOOOO");
			String name = (String) roleDO.getFirstValue("AaaRole", "NAME"); 			
			f.setName(name);
			request.setAttribute("roleName", name);
			System.out.println("nameOOOOOOOOOOOOOOOOOOOO"+name);
			String desc = (String) roleDO.getFirstValue("AaaRole", "DESCRIPTION");
			f.setDescription(desc);
			// Without implied rows the control arrays on the form are left untouched instead of
			// being emptied.
			if(roleDO.containsTable("AaaImpliedRole")) {
				Iterator it = roleDO.getRows("AaaImpliedRole");
				ArrayList woArray = new ArrayList();
				ArrayList pmwoArray = new ArrayList();
				ArrayList prArray = new ArrayList();
				ArrayList chArray = new ArrayList();
				ArrayList assetArray = new ArrayList();
				ArrayList wsArray = new ArrayList();
				ArrayList purchaseArray = new ArrayList();
				ArrayList contractArray = new ArrayList();
				ArrayList solutionArray = new ArrayList();
				ArrayList reportsArray = new ArrayList();
				ArrayList spaceArray = new ArrayList();
				// Each implied row costs one lookup of the permission's NAME by IMPLIEDROLE_ID;
				// every id must resolve to a named AaaRole row, because indexOf is then called on
				// the name.
				while(it.hasNext()) {
					Row aceRow = (Row) it.next();
				 	Long permissionID = (Long)aceRow.get("IMPLIEDROLE_ID");
					Criteria permissionCrit = new Criteria(new Column("AaaRole","ROLE_ID"),permissionID,QueryConstants.EQUAL);
					String permissionName = (String)DBUtilities.getInstance().getResultObject("AaaRole",permissionCrit,"NAME");
					logger.log(Level.FINEST, "The permission id : {0} and permission name : {1}", new Object[]{permissionID, permissionName});
					System.out.println("permissionID>>>>>>>>>>>>>>>>>>>>>>>>>>"+permissionID);
					System.out.println("permissionName>>>>>>>>>>>>>>>>>>>>>>>>>>"+permissionName);
					// Areas are matched by substring, not exact name, and the checks are
					// independent, so one name can go into several arrays. Example: a name
					// containing "PMRequests" also contains "Requests" and lands in both the PM
					// and request arrays.
					if(permissionName.indexOf("PMRequests") != -1)
					   pmwoArray.add(permissionName);
					if(permissionName.indexOf("Requests") != -1)
						woArray.add(permissionName);
					if(permissionName.indexOf("Problems") != -1)
						prArray.add(permissionName);
					if(permissionName.indexOf("Changes") != -1)
						chArray.add(permissionName);
					if(permissionName.indexOf("InventoryAssets") != -1)
						assetArray.add(permissionName);
					if(permissionName.indexOf("InventoryWS") != -1)
						wsArray.add(permissionName);
					if(permissionName.indexOf("Purchase") != -1)
						purchaseArray.add(permissionName);
					if(permissionName.indexOf("Contract") != -1)
						contractArray.add(permissionName);
					if(permissionName.indexOf("Solutions") != -1)
						solutionArray.add(permissionName);
					if(permissionName.indexOf("Reports") != -1)
						reportsArray.add(permissionName);
					if(permissionName.indexOf("Space") != -1){
						System.out.println("permissionName contains Spaceeeeeeeeeeeeeeeee");
						spaceArray.add(permissionName);
					}
					// Only these three exact names set the radio value; if a role held more than
					// one, the last one iterated wins.
					if(permissionName.equals("ViewScopedReq"))
						request.setAttribute("showAssignedRequests", "Owned");
					else if(permissionName.equals("ViewUnscopedReq"))
						request.setAttribute("showAssignedRequests", "All");
					else if(permissionName.equals("ViewQueueReq"))
						request.setAttribute("showAssignedRequests", "Queue");
				}
				logger.log(Level.FINEST, "Request Permissions are : {0}", woArray);
				logger.log(Level.FINEST, "Request Permissions are : {0}", pmwoArray);
				logger.log(Level.FINEST, "Problem Permissions are : {0}", prArray);
				logger.log(Level.FINEST, "Change Permissions are : {0}", chArray);
				logger.log(Level.FINEST, "Asset Permissions are : {0}", assetArray);
				logger.log(Level.FINEST, "Workstation Permissions are : {0}", wsArray);
				logger.log(Level.FINEST, "Purchase Permissions are : {0}", purchaseArray);
				logger.log(Level.FINEST, "Contract Permissions are : {0}", contractArray);
				logger.log(Level.FINEST, "Solution Permissions are : {0}", solutionArray);
				logger.log(Level.FINEST, "Reports Permissions are : {0}", reportsArray);
				logger.log(Level.INFO, "Space Permissions are : {0}", spaceArray);
				// Each area array is written even when empty, as a zero-length array, so areas
				// without permissions show nothing ticked.
				f.setWoControl((String[])woArray.toArray(new String[0]));
				f.setPmwoControl((String[])pmwoArray.toArray(new String[0]));
				f.setPrControl((String[])prArray.toArray(new String[0]));
				f.setChControl((String[])chArray.toArray(new String[0]));
				f.setAssetControl((String[])assetArray.toArray(new String[0]));
				f.setWsControl((String[])wsArray.toArray(new String[0]));
				f.setPurchaseControl((String[])purchaseArray.toArray(new String[0]));
				f.setContractControl((String[])contractArray.toArray(new String[0]));
				f.setSolutionControl((String[])solutionArray.toArray(new String[0]));
				f.setReportsControl((String[])reportsArray.toArray(new String[0]));
				f.setSpaceControl((String[])spaceArray.toArray(new String[0]));
			}
			// Tells the page the role is mandatory; the delete branch refuses such roles by name.
			if (mandatoryPermissions.contains(name))
			{
				request.setAttribute("mandatoryRole", "true");
			}	
		}
		logger.exiting("RoleAction", "setPermissionsInForm");		
	}

	/**
	 * This method will add permissions to a role data object
	 * @param doToBeUpdated
	 * @param roleID
	 * @param permissionArray
	 */
	private DataObject addPermissionsIntoRoleDO(DataObject doToBeUpdated, Object roleID, String[] permissionArray) throws Exception {
		logger.entering("RoleAction", "addPermissionsIntoRoleDO", new Object[]{doToBeUpdated, roleID});
		// For each name, the ROLE_ID of the AaaRole row with that NAME is looked up and an
		// AaaImpliedRole row linking it to roleID is added; an empty array leaves the DataObject
		// unchanged. Example: {"ViewQueueReq"} adds one row whose IMPLIEDROLE_ID is that
		// permission's id.
		for(int i = 0; i < permissionArray.length; i++) {
			System.out.println("InSide addPermissionsIntoRoleDO():::: permissionArray[i]>>>>>>>>>>>>>>>>>>>"+permissionArray[i]);
			logger.log(Level.FINEST, "permissionArray element {0} is {1}", new Object[]{new Integer(i),permissionArray[i]});
			Criteria c = new Criteria(new Column("AaaRole", "NAME"), permissionArray[i], QueryConstants.EQUAL);
			Long permissionID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", c, "ROLE_ID");
			System.out.println("InSide addPermissionsIntoRoleDO():::: permissionID>>>>>>>>>>>>>>>>>>>"+permissionID);
			Row aceRow = new Row("AaaImpliedRole");
			aceRow.set("IMPLIEDROLE_ID",permissionID);
			aceRow.set("ROLE_ID",roleID);
			doToBeUpdated.addRow(aceRow);
		}
		logger.exiting("RoleAction", "addPermissionsIntoRoleDO", doToBeUpdated);
		// The same DataObject passed in is returned after being changed in place, so callers'
		// reassignments keep pointing at one object.
		return doToBeUpdated;
	}


	/**
	 * This method will set the form values to null
	 * @param f
	 */
	private void setFormValuesNull(FDRoleDefForm f) {
		// Clears every field the edit and save branches read, so the detail form opens blank for
		// the next entry.
		f.setName(null);
		f.setItemID(null);
		f.setDescription(null);
		f.setWoControl(null);
		f.setPmwoControl(null);
		f.setPrControl(null);
		f.setChControl(null);
		f.setAssetControl(null);
		f.setWsControl(null);
		f.setPurchaseControl(null);
		f.setContractControl(null);
		f.setSolutionControl(null);
		f.setReportsControl(null);
		f.setSpaceControl(null);

		// The view choice is reset to "All" rather than null, so the next add or update still
		// finds a value for its equals checks and defaults to ViewUnscopedReq.
		f.setShowAssignedRequests("All");
	}
	
	/**
	 * Supplies the SERVICE_ID stored on new roles; it is public and simply returns
	 * ServiceDeskUtil's value.
	 */
	public Long getAaaServiceID()throws Exception
	{
		return ServiceDeskUtil.getInstance().getAaaServiceID();
	}
}
