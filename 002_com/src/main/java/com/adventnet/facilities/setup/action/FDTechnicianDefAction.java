/*
 * Struts action behind the technician administration page, which lists technicians and adds,
 * edits, deletes and moves users into the technician group. Each call of execute first puts the
 * shared drop-down data into the request: work trades, regions, sites, departments, user-defined
 * fields and roles. It then reads which button or request parameter was sent and runs one branch
 * of an if/else-if chain. Those branches write through the persistence remote and the userUtil
 * helper, under a user transaction for add and update. The private helpers load technician details
 * into the form, replace an account's roles, look up account ids and check the licensed technician
 * count. Finally the action picks the list or detail view and forwards to "technicianPage", or to
 * "userAdded" early when the page was opened from the "woReq" flow.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.purchase.util.FDPOUtil;
import com.adventnet.facilities.setup.form.FDTechnicianDefForm;
import com.adventnet.facilities.setup.util.FDUserAdminUtil;
import com.adventnet.facilities.util.FDMaintenanceUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.UDFForm;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.LocaleUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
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

public class FDTechnicianDefAction extends Action {

    private static Logger logger = Logger.getLogger(FDTechnicianDefAction.class.getName());
    /**
     * Shared helper that loads, saves, adds and deletes user details and clears the form; every
     * branch that persists technician data goes through it.
     */
    FDUserAdminUtil userUtil = FDUserAdminUtil.getInstance();
    /**
     * Reassigned at the start of every execute call; the methods below fetch the remote again
     * through ResourcesUtil rather than reading this field.
     */
    private PersistenceRemote persistenceRemote = null;

    /**
     * Control path: list data is set first, then the move/login side actions, then exactly one of
     * edit/delete (driven by the "id" and "mode" parameters), update, add or cancel. The
     * "id"/"mode" pair is checked first and wins over any button. Returns "userAdded" early for
     * some "woReq" requests, otherwise "technicianPage" with divToShow telling the page which div
     * to open.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        logger.log(Level.FINE, "Inside FDTechnicianDefAction ......... ");
        this.persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
        // Label for the header tab, read from the request's resource bundle so it follows the
        // user's locale.
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        FDTechnicianDefForm f = (FDTechnicianDefForm) form;
        logger.log(Level.FINE, "Form passed is FDTechnicianDefForm:::::: {0}", f);
        // TreeMap for the order of population
        TreeMap wtHash = FDMaintenanceUtil.getInstance().getAllWorkTradeAsTree();
        // The "workTradeArrayList" attribute is only set when at least one work trade exists, so
        // the page sees no attribute at all when the tree is empty.
        if (!wtHash.isEmpty()) {
            ServiceDeskUtil.getAsArrayListTM(wtHash, request, "workTradeArrayList");
        }
        // The technician's user id as posted in the form; the move, update and provideLogin paths
        // parse it with new Long, so it must be numeric there.
        String technicianID = f.getUserID();
        logger.log(Level.FINEST, "technicianID : {0}", technicianID);
        // Each button field below is non-null only when that button was submitted; the branches
        // null them after handling so a redisplayed form does not repeat the action.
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
        String provideLogin = f.getProvideLogin();
        logger.log(Level.FINEST, "provideLogin : {0}", provideLogin);
        String isAdmin = f.getIsAdmin();
        logger.log(Level.FINEST, "isAdmin : {0}", isAdmin);
        // When the admin checkbox is "on" and no roles were picked, the assigned roles default to
        // the single SDAdmin role. Example: isAdmin "on", assignedRoles null, admin role id 2
        // gives {"2"}. This local array only decides whether associateRoles is called;
        // associateRoles rereads the form and applies its own default.
        Long adminRoleId = this.getAdministratorRoleId();
        String[] assignedRoles = f.getAssignedRoles();
        if (adminRoleId != null && assignedRoles == null && "on".equalsIgnoreCase(isAdmin)) {
            assignedRoles = new String[1];
            assignedRoles[0] = adminRoleId.toString();
        }
        logger.log(Level.FINEST, "assignedRoles : {0}", assignedRoles);
        String[] availableRoles = f.getAvailableRoles();
        logger.log(Level.FINEST, "availableRoles : {0}", availableRoles);
        // The list view is the default; "toShowView=addForm" opens the detail (add/edit) div
        // instead. Later branches can still override this.
        String divToShow = "listView";
        String toShowView = request.getParameter("toShowView");
        if (toShowView != null && toShowView.equals("addForm")) {
            divToShow = "detView";
        }
        // "id" names the technician for edit/delete, separate from the form's userID;
        // "disableLogin" carries a user id whose login is to be removed.
        String techID = request.getParameter("id");
        String mode = request.getParameter("mode");
        String disableLogin = request.getParameter("disableLogin");
        String frm = request.getParameter("frm");
        // "woReq" is echoed back into the request so the view keeps the caller context; several
        // branches then return "userAdded" instead of the normal page.
        if (frm != null && frm.equals("woReq")) {
            request.setAttribute("frm", frm);
        }
        String tomove = f.getToMove();
        // Region and site lists are loaded before any branch because both list and detail views
        // use them; a failure here is not caught and leaves execute.
        setRegionDefinitions(request, "RegionList");
        setSiteDefinitions(request, "SiteList");


        // Second step of moving a user into technicians, skipped on cancel. With "isrequest" null
        // the licence check adds no message. When no licence seat is free the user's login rows
        // are deleted. In both cases a HelpDeskCrew row is then inserted for the user.
        if (tomove != null && cancel == null) {
            try {
                request.setAttribute("isrequest", null);
                boolean isset = this.setUserAsTechnician(request);
                if (!isset) {
                    this.toRemoveLoginDetail(request, technicianID);
                }
                DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                Row r_tech = new Row("HelpDeskCrew");
                // The HelpDeskCrew row only carries TECHNICIANID; other columns are left to the
                // table's own values.
                r_tech.set("TECHNICIANID", new Long(technicianID));
                dobj.addRow(r_tech);
                ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
            } catch (Exception e) {
                ServiceDeskUtil.addFailureMessage(request, "Error while adding from user to technician.", true);
                logger.log(Level.SEVERE, " Exception while adding from user to technician.", e);
            }
            // Cleared even after a failure so the next submit does not insert the same
            // HelpDeskCrew row again.
            f.setToMove(null);
        }
        // First step of a move: checks the licence with messages enabled, loads the user's details
        // into the form and marks "tomove" so the page posts the confirmation that runs the toMove
        // block above.
        String move = request.getParameter("move");
        if (move != null) {
            try {
                String requesterID = request.getParameter("userID");
                request.setAttribute("isrequest", "change");
                boolean isset = this.setUserAsTechnician(request);
                String loginPermission = "permit";
                if (!isset) {
                    // ispermit=false makes setTechDetailsInForm skip the login, roles and cost
                    // section, so the moved user is shown without login details when there is no
                    // licence seat.
                    loginPermission = "notPermit";
                    request.setAttribute("ispermit", false);
                }
                this.setTechDetailsInForm(request, new Long(requesterID), f);
                request.setAttribute("tomove", "yes");
                divToShow = "detView";
            } catch (Exception e) {
                ServiceDeskUtil.addFailureMessage(request, "Error while moving from user to technician.", true);
                logger.log(Level.SEVERE, " Exception while moving from user to technician.", e);
            }
            // Returns "userAdded" even after a failure in the try block; failure messages are
            // already in the request.
            if (frm != null && frm.equals("woReq")) {
                return mapping.findForward("userAdded");
            }
        }
        //Setting departments list in request
        try {
            ArrayList arrList = userUtil.populateDepartment();
            // The attribute is only set for a non-empty list; a lookup failure becomes a page
            // message instead of stopping the request.
            if (arrList.size() > 0) {
                request.setAttribute("departmentList", arrList);
            }
        } catch (Exception e) {
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
                    .getString("sdp.admin.technician.addtechnician.failure.listdepartment"), true);
            logger.log(Level.SEVERE, " Exception while trying to get the Department List.", e);
        }
        //Setting UDF Values in request
        try {
            Vector udfFields = null;
            // To fetch the edit Technician's UDF values
            if (techID != null && mode != null && mode.equals("edit")) {
                udfFields = ServiceDeskUtil.getInstance().getUDFWithValues("Technician_Fields", techID);
            } else {//To fetch empty fields in case of add new Technician
                udfFields = ServiceDeskUtil.getInstance().getUserDefinedFields("Technician_Fields");
            }
            if (udfFields.size() > 0) {
                request.setAttribute("techUDFProps", udfFields);
            }
        } catch (Exception e) {
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
                    .getString("sdp.admin.technician.addtechnician.failure.udf"), true);
            logger.log(Level.SEVERE, "Error while fetching the Technician's User Defined fields : ", e);
        }

        //Setting all roles in request
        try {
            Hashtable roles = new Hashtable();
            // getAllRoles returns role id to name; getAsArrayList turns that into the
            // "roleArrayList" attribute for the role picker.
            roles = this.getAllRoles(request);
            ServiceDeskUtil.getInstance();
            ServiceDeskUtil.getAsArrayList(roles, request, "roleArrayList");
        } catch (DataAccessException dae) {
            Hashtable ht = new Hashtable();
            ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request)
                    .getString("sdp.admin.technician.addtechnician.roles.failure"));
            ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
            logger.log(Level.SEVERE, "Exception while fetching all roles : ", dae);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while fetching all roles : ", e);
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
                    .getString("sdp.admin.technician.addtechnician.failure.roles"), true);
        }

        //Disabling Login if its Active and enabling edit view.
        if (disableLogin != null) {
            this.toRemoveLoginDetail(request, disableLogin);
            techID = request.getParameter("technicianID");
            mode = "edit";
        }

        // Request send for providing Login ID for Technician.
        if (provideLogin != null) {
            if (technicianID != null && !technicianID.equals("")) {
                request.setAttribute("technicianID", new Long(technicianID));
                request.setAttribute("technicianName", f.getFullName());
            }
            request.setAttribute("isrequest", "change");
            boolean isset = this.setUserAsTechnician(request);
            if (!isset) {
                f.setProvideLogin(null);
            }
            divToShow = "detView";
            if (frm != null && frm.equals("woReq") && updateButton == null) {
                return mapping.findForward("userAdded");
            }
        }

        // An else-if chain: only one of edit/delete, update, add or cancel runs per request, and a
        // present "id"+"mode" pair takes precedence over any button.
        if (techID != null && mode != null) {
            if (mode.equals("edit")) {
                /***** Loading Technician Details ********/
                try {
                    //setting the form from the DataObject
                    this.setTechDetailsInForm(request, new Long(techID), f);
                    request.setAttribute("technicianID", new Long(techID));
                    divToShow = "detView";
                } catch (ServiceDeskException sde) {
                    Hashtable ht = new Hashtable();
                    ht.put("ER_NO_DATA_EXISTS", ResourcesUtil.getInstance().getResourceBundle(request)
                            .getString("sdp.admin.technician.edittechnician.failure.nodata"));
                    ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request)
                            .getString("sdp.admin.technician.edittechnician.failure.defaulterror"));
                    ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);
                    logger.log(Level.SEVERE, "Exception while fetching the Technician details ", sde);
                } catch (DataAccessException dae) {
                    Hashtable ht = new Hashtable();
                    ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request)
                            .getString("sdp.admin.technician.edittechnician.failure.defaulterror"));
                    ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                    logger.log(Level.SEVERE, "Exception while fetching the Technician details ", dae);
                } catch (Exception e) {
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
                            .getString("sdp.admin.technician.edittechnician.failure.defaulterror"), true);
                    logger.log(Level.SEVERE, " Exception while trying to get the Technician details : ", e);
                }
                if (frm != null && frm.equals("woReq")) {
                    return mapping.findForward("userAdded");
                }

                /***** Loading Technician Details ends ********/
            } else if (mode.equals("delete")) {
                try {
                    // Taken once so every history row written below for this delete gets the same
                    // OPERATIONTIME.
                    long createdTime = System.currentTimeMillis();
                    Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
                    String userName = (String) request.getSession().getAttribute("loginName");
                    StringBuffer delBuf = new StringBuffer();
                    // Reads the technician's first name before deleting so the audit entry written
                    // to the admin error log can name who was removed and by whom.
                    Criteria c = new Criteria(new Column("AaaUser", "USER_ID"), techID, QueryConstants.EQUAL);
                    DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaUser", c);
                    String techName = (String) dobj.getFirstValue("AaaUser", "FIRST_NAME");
                    delBuf.append("User:" + userName + " trying to delete Technician\n");
                    delBuf.append("techID:" + techID + "  Name:" + techName + "\n");
                    ServiceDeskUtil.getInstance().populateErrorLog("Admin", delBuf.toString(), "");
                    logger.log(Level.FINE, "Trying to delete Technician by " + userName + ":::: " + delBuf.toString());

                    Long loggedUID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
                    // Removes the user's data under the "SDCrew" type, recording the logged-in
                    // user as the one deleting.
                    userUtil.deleteUserDetails(techID, "SDCrew", loggedUID);
                    ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
                            .getString("sdp.admin.technician.deletetechnician.success"));

                    /* If technician is removed while working on workorder, the workorder must be marked
                     as unassigned.
                     */
                    Criteria techcrit = new Criteria(new Column("WorkOrderStates", "OWNERID"), techID, QueryConstants.EQUAL);
                    // Selects work-order state rows still owned by the deleted technician,
                    // excluding those with STATUSID 3.
                    Criteria tec = new Criteria(new Column("WorkOrderStates", "STATUSID"), new Integer(3), QueryConstants.NOT_EQUAL);
                    techcrit = techcrit.and(tec);
                    DataObject wotech = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrderStates", techcrit);
                    java.util.Iterator it = wotech.getRows("WorkOrderStates");
                    // The initial Row is only a placeholder; each loop pass replaces it with the
                    // next fetched row.
                    Row wos = new Row("WorkOrderStates");
                    // Each matched work order gets its owner cleared plus a "DISSOCIATED" history
                    // entry by the logged-in user. Example: two matching orders yield two updated
                    // state rows and two new history rows, all held in the one DataObject.
                    while (it.hasNext()) {
                        Row historyRow = new Row("WorkOrderHistory");
                        wos = (Row) it.next();
                        wos.set("OWNERID", (Long) null);
                        historyRow.set("WORKORDERID", wos.get("WORKORDERID"));
                        historyRow.set("OPERATIONOWNERID", userID);
                        historyRow.set("OPERATION", "DISSOCIATED");
                        historyRow.set("OPERATIONTIME", new Long(createdTime));
                        wotech.updateRow(wos);
                        wotech.addRow(historyRow);
                    }
                    // One update call writes all owner changes and history rows together; if
                    // nothing matched it is called on an empty result.
                    wotech = ResourcesUtil.getInstance().getPersistenceRemote().update(wotech);

                } catch (DataAccessException dae) {

                    logger.log(Level.SEVERE, "Exception occurred while deleting Technicians : ", dae);
                    // Maps the delete's error codes to messages, for example ER_ROW_IS_REFERENCED
                    // when other rows still point at the technician.
                    Hashtable ht = new Hashtable();
                    ht.put("ER_NO_DATA_EXISTS", ResourcesUtil.getInstance().getResourceBundle(request)
                            .getString("sdp.admin.technician.deletetechnician.failure.nodata"));
                    ht.put("ER_ROW_IS_REFERENCED", ResourcesUtil.getInstance().getResourceBundle(request)
                            .getString("sdp.admin.technician.deletetechnician.failure.referenced"));
                    ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request)
                            .getString("sdp.admin.technician.deletetechnician.failure.defaulterror"));
                    ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                } catch (Exception e) {

                    logger.log(Level.SEVERE, "Exception occurred while deleting Technicians : ", e);
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
                            .getString("sdp.admin.technician.deletetechnician.failure.defaulterror"), true);
                }
            }
        } else if (updateButton != null || updateAndAddNew != null) {
            // "Save and add new" keeps the detail div open for the next entry; plain save returns
            // to the list.
            if (updateAndAddNew != null) {
                divToShow = "detView";
            } else {
                divToShow = "listView";
            }
            /*
             * updating the recently saved changes of Technician.
             */
            DataObject updtDO = null;
            try {
                String userName = null;
                // Everything up to commit runs in one user transaction; each catch below rolls it
                // back, so a role or lookup failure also undoes the saved user details.
                ResourcesUtil.getInstance().getUserTransaction().begin();
                DataObject techDO = userUtil.getUserDO(new Long(technicianID));
                // Stays 0 when the loaded data has no AaaUser table; that value is passed on to
                // saveTechDetails.
                Long uid = 0L;
                if (techDO.containsTable("AaaUser")) {
                    uid = (Long) techDO.getFirstValue("AaaUser", "USER_ID");
                    request.setAttribute("technicianName", (String) techDO.getFirstValue("AaaUser", "FIRST_NAME"));
                }
                // Returns the saved data, which is read below for the name shown in the session
                // and for the "woReq" response attributes.
                updtDO = userUtil.saveTechDetails(f, "SDCrew", uid, "TechnicianDef");

                if (updtDO.containsTable("AaaUser")) {
                    userName = (String) updtDO.getFirstValue("AaaUser", "FIRST_NAME");
                }
                // Roles are replaced only when the user has a login account (accountID not null)
                // and at least one role is assigned after the admin default; otherwise existing
                // roles stay as they are.
                Long accountID = this.getAccountID(new Long(technicianID));
                if (accountID != null) {
                    if (assignedRoles != null && assignedRoles.length > 0) {
                        this.associateRoles(accountID, f);
                    }
                }

                // For the work-order requester flow, exposes the saved user's id, name, landline
                // and department name so the calling page can fill in the new user.
                if (frm != null && frm.equals("woReq")) {
                    Long id = (Long) updtDO.getFirstValue("AaaUser", "USER_ID");
                    request.setAttribute("userID", id);
                    request.setAttribute("userAdded", "userAdded");
                    String name = (String) updtDO.getFirstValue("AaaUser", "FIRST_NAME");
                    request.setAttribute("userName", name);
                    if (updtDO.containsTable("AaaUserContactInfo")) {
                        Long contactnoID = (Long) updtDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
                        Criteria c1 = new Criteria(new Column("AaaContactInfo", "CONTACTINFO_ID"), contactnoID, QueryConstants.EQUAL);
                        DataObject userDataObject1 = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaContactInfo", c1);
                        String contactno = (String) userDataObject1.getFirstValue("AaaContactInfo", "LANDLINE");
                        request.setAttribute("contactno", contactno);
                    }
                    if (!updtDO.isEmpty() && updtDO.containsTable("UserDepartment")) {
                        Object deptid = updtDO.getFirstValue("UserDepartment", "DEPTID");
                        Column col = new Column("DepartmentDefinition", "DEPTID");
                        Criteria c = new Criteria(col, deptid, QueryConstants.EQUAL);
                        DataObject userDataObject = ResourcesUtil.getInstance().getPersistenceRemote().get("DepartmentDefinition", c);
                        String deptName = (String) userDataObject.getFirstValue("DepartmentDefinition", "DEPTNAME");
                        request.setAttribute("location", deptName);
                    }
                }

                ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
                        .getString("sdp.admin.technician.savetechnician.success"));
                // Clears the form after a successful save so the next render, such as "save and
                // add new", starts empty.
                userUtil.setFormValuesNull(f);
                f.setProvideLogin(null);
                f.setIsAdmin(null);
                Long loggedUID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
                // When technicians edit their own record, the session's display name is refreshed
                // to the new first name.
                if (technicianID.equals(loggedUID.toString())) {
                    if (userName != null) {
                        HttpSession session = request.getSession();
                        session.setAttribute("userName", userName);
                    }
                }
                ResourcesUtil.getInstance().getUserTransaction().commit();
            } catch (com.adventnet.servicedesk.ServiceDeskException sde) {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Technician.");
                Hashtable ht = new Hashtable();
                ht.put("ER_NO_DATA_EXISTS", ResourcesUtil.getInstance().getResourceBundle(request)
                        .getString("sdp.admin.technician.savetechnician.failure.nodata"));
                ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request)
                        .getString("sdp.admin.technician.savetechnician.failure.defaulterror"));
                ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);
                logger.log(Level.SEVERE, "Exception while saving the technician details.", sde);
                divToShow = "detView";
            } catch (DataAccessException dae) {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Technician.");
                Hashtable ht = new Hashtable();
                // Error-code table for the save: duplicate login, missing referenced row and null
                // in a required column each get their own message.
                ht.put("ER_DUP_ENTRY", ResourcesUtil.getInstance().getResourceBundle(request)
                        .getString("sdp.admin.technician.savetechnician.failure.duplicatelogin"));
                ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request)
                        .getString("sdp.admin.technician.savetechnician.failure.noreference"));
                ht.put("ER_BAD_NULL_ERROR", ResourcesUtil.getInstance().getResourceBundle(request)
                        .getString("sdp.admin.technician.savetechnician.failure.nullvalue"));
                ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request)
                        .getString("sdp.admin.technician.savetechnician.failure.defaulterror"));
                ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                logger.log(Level.SEVERE, "Exception while saving the technician details ", dae);
                request.setAttribute("technicianID", new Long(technicianID));
                divToShow = "detView";
            } catch (Exception e) {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Technician.");
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
                        .getString("sdp.admin.technician.savetechnician.failure.defaulterror"), true);
                logger.log(Level.SEVERE, " Exception while saving the technician details : ", e);
                request.setAttribute("technicianID", new Long(technicianID));
                divToShow = "detView";
            }
            //since the transaction is finished we have kept the setNull in outside of begin and commit.
            f.setUpdateButton(null);
            f.setUpdateAndAddNew(null);
            // Returns "userAdded" for the work-order requester flow whether or not the save
            // succeeded.
            if (frm != null && frm.equals("woReq")) {
                return mapping.findForward("userAdded");
            }

        } else if (addButton != null || addAndAddNew != null) {
            if (addAndAddNew != null) {
                divToShow = "detView";
            } else {
                divToShow = "listView";
            }
            //addButton || addAndAddNew
            Long userAcctID = null;
            DataObject addUserDO = null;
            try {
                // One user transaction covers the user insert and the role association; both
                // catches roll it back.
                ResourcesUtil.getInstance().getUserTransaction().begin();
                // Writes an audit entry naming the logged-in login name and the new technician's
                // full name before the insert.
                String userName = (String) request.getSession().getAttribute("loginName");
                StringBuffer delBuf = new StringBuffer();
                String techName = f.getFullName();
                delBuf.append("User:" + userName + " trying to add new Technician\n");
                delBuf.append("Name:" + techName + "\n");
                ServiceDeskUtil.getInstance().populateErrorLog("Admin", delBuf.toString(), "");
                logger.log(Level.FINE, "Trying to add new Technician by " + userName + ":::: " + delBuf.toString());
                // Inserts the new user under the "SDCrew" type; the returned data must hold an
                // AaaUser row, since its USER_ID is read next.
                addUserDO = userUtil.addUserDetails(f, "SDCrew", false, "TechnicianDef");

                // getAccountID returns null when the new user has no login, and role association
                // is then skipped.
                Long accountID = this.getAccountID((Long) addUserDO.getFirstValue("AaaUser", "USER_ID"));
                if (accountID != null) {
                    if (assignedRoles != null && assignedRoles.length > 0) {
                        this.associateRoles(accountID, f);
                    }
                }
                // Commits before adding the success message, so the message only appears once the
                // insert and roles are stored.
                ResourcesUtil.getInstance().getUserTransaction().commit();
                ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
                        .getString("sdp.admin.technician.addtechnician.success"));

                userUtil.setFormValuesNull(f);
                f.setProvideLogin(null);
                f.setIsAdmin(null);
            } catch (com.adventnet.persistence.DataAccessException dae) {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Technician.");
                Hashtable ht = new Hashtable();
                ht.put("ER_DUP_ENTRY", ResourcesUtil.getInstance().getResourceBundle(request)
                        .getString("sdp.admin.technician.addtechnician.failure.duplicatelogin"));
                ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request)
                        .getString("sdp.admin.technician.addtechnician.failure.noreference"));
                ht.put("ER_BAD_NULL_ERROR", ResourcesUtil.getInstance().getResourceBundle(request)
                        .getString("sdp.admin.technician.addtechnician.failure.nullvalue"));
                ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request)
                        .getString("sdp.admin.technician.addtechnician.failure.defaulterror"));
                ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                logger.log(Level.SEVERE, "Exception while adding the technician details ", dae);
                divToShow = "detView";
            } catch (Exception e) {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Technician.");
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
                        .getString("sdp.admin.technician.addtechnician.failure.defaulterror"), true);
                logger.log(Level.SEVERE, " Exception while adding the technician details : ", e);
                divToShow = "detView";
            }
            // Cleared after both success and failure so a resubmitted page does not add the
            // technician twice.
            f.setAddButton(null);
            f.setAddAndAddNew(null);
            /*
             * adding the details when add/addandaddnew button is pressed and transaction is finiashed
             * adding the setNull at outside of the try block.
             */

        } else if (cancel != null) {
            // Cancel drops all form values and the login/admin flags so the list view opens with a
            // blank form.
            f.setCancel(null);
            userUtil.setFormValuesNull(f);
            f.setProvideLogin(null);
            f.setIsAdmin(null);
        }

        // Final view choice after all branches; the page uses it to decide which div to show.
        f.setDivToShow(divToShow);
// Setting the LV Columns
        try {
            // Puts the "technician" list-view column setup into the request; a failure only adds a
            // message, and the page is still forwarded.
            AdminUtil.getInstance().setCVToRequest("technician", request);
        } catch (Exception dae) {
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
                    .getString("sdp.admin.technician.listview.failure"), true);
            logger.log(Level.SEVERE, " Exception while trying to get the technicians List.", dae);
        }
        return mapping.findForward("technicianPage");
    }

    /**
     * Fills the form and request from the technician's stored data, one section per table found in
     * it. Throws ServiceDeskException with ER_NO_DATA_EXISTS when the id has no rows. The
     * "ispermit" request attribute decides whether the login, roles and cost section is loaded.
     * Any other lookup failure propagates to the caller's catch blocks.
     */
    private void setTechDetailsInForm(HttpServletRequest request, Long technicianID, ActionForm form)
            throws Exception {
        FDTechnicianDefForm f = (FDTechnicianDefForm) form;
        String loginName = null;
        //fetching the DataObject using the USER_ID
        DataObject techDO = userUtil.getUserDO(technicianID);
        logger.log(Level.FINE, "The edit technician DO is {0}", techDO);
        // An empty result means the user id is unknown; the error code lets callers show the
        // "nodata" message.
        if (techDO.isEmpty()) {
            ServiceDeskException sde = new ServiceDeskException("Technician does not exist.");
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw sde;
        } else {
            //Setting the basic details.
            if (techDO.containsTable("AaaUser")) {
                String fName = (String) techDO.getFirstValue("AaaUser", "FIRST_NAME");
                f.setFullName(fName);
                f.setUserID(((Long) techDO.getFirstValue("AaaUser", "USER_ID")).toString());
                request.setAttribute("technicianName", fName);
            }
            //setting the SDuser details...
            if (techDO.containsTable("SDUser")) {
                Row sdRow = techDO.getFirstRow("SDUser");
                f.setEmployeeID((String) sdRow.get("EMPLOYEEID"));
                f.setJobTitle((String) sdRow.get("JOBTITLE"));
                f.setSmsID((String) sdRow.get("SMSMAILID"));
            }
            //Setting the contact information.
            if (techDO.containsTable("AaaUserContactInfo")) {
                // The contact row is fetched by its primary key; when the link row exists but its
                // id is null, contact fields are left unchanged.
                Long contID = (Long) techDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
                if (contID != null) {
                    Row contRow = new Row("AaaContactInfo");
                    contRow.set("CONTACTINFO_ID", contID);
                    DataObject contactDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaContactInfo", contRow);
                    logger.log(Level.FINEST, "The technician contact DO is {0}", contactDO);
                    Row contactInfoRow = contactDO.getFirstRow("AaaContactInfo");
                    f.setEmail((String) contactInfoRow.get("EMAILID"));
                    f.setPhone((String) contactInfoRow.get("LANDLINE"));
                    f.setMobile((String) contactInfoRow.get("MOBILE"));
                }
            }
            //Setting the departments details.
            if (techDO.containsTable("UserDepartment")) {
                // The department id, not its name, goes into deptName so the page can preselect it
                // in "departmentList"; "deptExists" tells the page a department is set.
                Long deptID = (Long) techDO.getFirstValue("UserDepartment", "DEPTID");
                f.setDeptName(deptID.toString());
                request.setAttribute("deptExists", "true");
            }
            //Setting the The Region, Site, Building, Floor, Room and Location details.
            if (techDO.containsTable("UserLocation")) {
                Long RegionID = (Long) techDO.getFirstValue("UserLocation", "REGIONID");
                Long SiteID = (Long) techDO.getFirstValue("UserLocation", "SITEID");
                Long BuildingID = (Long) techDO.getFirstValue("UserLocation", "BUILDINGID");
                Long FloorID = (Long) techDO.getFirstValue("UserLocation", "FLOORID");
                Long RoomID = (Long) techDO.getFirstValue("UserLocation", "ROOMID");
                String Location = ((String) techDO.getFirstValue("UserLocation", "LOCATION"));
                String RegionName = null;
                String SiteName = null;
                String BuildingName = null;
                String FloorName = null;
                String RoomName = null;

                // A null or 0 id means no value is set and skips the name lookup. Example:
                // RegionID 0 leaves RegionName null, so no region attributes are set and the
                // form's region stays as it was.
                if (RegionID != null && RegionID != 0) {
                    RegionName = FDAssetUtil.getInstance().getRegionNameForRegionId(RegionID);
                }
                if (SiteID != null && SiteID != 0) {
                    SiteName = FDAssetUtil.getInstance().getSiteNameForSiteID(SiteID);
                }
                if (BuildingID != null && BuildingID != 0) {
                    BuildingName = FDAssetUtil.getInstance().getBuildingNameForBuildingID(BuildingID);
                }
                if (FloorID != null && FloorID != 0) {
                    FloorName = FDAssetUtil.getInstance().getFloorNameForFloorID(FloorID);
                }
                if (RoomID != null && RoomID != 0) {
                    RoomName = FDAssetUtil.getInstance().getRoomName(RoomID);
                }

                // A location name counts only when it is non-null, not empty and not the literal
                // text "null".
                if (RegionName != null && !(RegionName.equals("null")) && !(RegionName.equals(""))) {
                    request.setAttribute("RegionName", RegionName);
                    request.setAttribute("RegionID", RegionID);
                    // Only region and site are copied into the form, to preselect the
                    // RegionList/SiteList drop-downs; building, floor and room go to request
                    // attributes only.
                    f.setRegion(RegionID.toString());
                }
                if (SiteName != null && !(SiteName.equals("null")) && !(SiteName.equals(""))) {
                    request.setAttribute("SiteName", SiteName);
                    request.setAttribute("SiteID", SiteID);
                    f.setSite(SiteID.toString());
                }
                if (BuildingName != null && !(BuildingName.equals("null")) && !(BuildingName.equals(""))) {
                    request.setAttribute("BuildingName", BuildingName);
                    request.setAttribute("BuildingID", BuildingID);
                }
                if (FloorName != null && !(FloorName.equals("null")) && !(FloorName.equals(""))) {
                    request.setAttribute("FloorName", FloorName);
                    request.setAttribute("FloorID", FloorID);
                }
                if (RoomName != null && !(RoomName.equals("null")) && !(RoomName.equals(""))) {
                    request.setAttribute("RoomName", RoomName);
                    request.setAttribute("RoomID", RoomID);
                }
                if (Location != null && !(Location.equals("null")) && !(Location.equals(""))) {
                    request.setAttribute("Location", Location);
                    System.out.println("Location::" + Location);
                }
            } else {
                System.out.println("UserLocation not Getting");
            }
            //Setting the UserImageAttachment details.
            if (techDO.containsTable("UserImageAttachment")) {
                String attachName = null;
                // Size defaults to "0" and is read only when a name exists; a stored name with a
                // null ATTACHMENTSIZE would fail in the unboxing below.
                String attachSize = "0";
                String attachPath = null;
                System.out.println("attachName00000000::::" + techDO.getFirstValue("UserImageAttachment", "ATTACHMENTNAME")
                        + " attachSize::::::::: " + techDO.getFirstValue("UserImageAttachment", "ATTACHMENTSIZE")
                        + " attachPath::::::::::::" + techDO.getFirstValue("UserImageAttachment", "ATTACHMENTPATH"));

                // The name is read first; the size is taken together with the name, and the path
                // is checked on its own.
                if (((String) techDO.getFirstValue("UserImageAttachment", "ATTACHMENTNAME")) != null) {
                    attachName = (String) techDO.getFirstValue("UserImageAttachment", "ATTACHMENTNAME");
                    attachSize = Long.toString(((Long) techDO.getFirstValue("UserImageAttachment", "ATTACHMENTSIZE")).longValue());
                }
                if (((String) techDO.getFirstValue("UserImageAttachment", "ATTACHMENTPATH")) != null) {
                    attachPath = (String) techDO.getFirstValue("UserImageAttachment", "ATTACHMENTPATH");
                }
                f.setAttach(attachName);
                f.setAttSize(attachSize);
                f.setAttPath(attachPath);
                request.setAttribute("attachName", attachName);
                request.setAttribute("attachSize", attachSize);
                request.setAttribute("attachPath", attachPath);
                System.out.println("attachName111111::::" + attachName + " attachSize::::::::: " + attachSize
                        + " attachPath::::::::::::" + attachPath);
            }
            //Setting the WorkTrade details.
            if (techDO.containsTable("SupervisorToWorkTrade")) {
                // The work trades are looked up by the AaaUser USER_ID and put into the request by
                // the helper.
                Long USER_ID = (Long) techDO.getFirstValue("AaaUser", "USER_ID");
                FDUserAdminUtil.getInstance().getQueueWTArrayList(request, USER_ID);
            }

            // checking whether the technician is PO Approver
            HashMap poApproverHash = FDUserAdminUtil.getInstance().getPOApproverDetails(new Long(technicianID.longValue()), request);
            if (FDPOUtil.isPOApprover(new Long(technicianID.longValue()))) {
                f.setCanApprovePO(true);

                Double costLimit = FDPOUtil.getApproverCostLimit(new Long(technicianID.longValue()));
                // A stored limit of -1 is shown as "UNLIMITED". Any other value, such as 5000.0,
                // gives "LIMITED" with approve limit value "5000.0" and the same text in
                // APPROVELIMIT.
                if (costLimit.equals(new Double(-1))) {
                    f.setApproveLimit("UNLIMITED");
                    request.setAttribute("APPROVELIMIT", "-1");
                } else {
                    f.setApproveLimit("LIMITED");
                    f.setApproveLimitValue(costLimit.toString());
                    request.setAttribute("APPROVELIMIT", costLimit.toString());
                }
                request.setAttribute("CostLimit", poApproverHash.get("COSTLIMIT").toString());
                request.setAttribute("POCOUNTOFAPPROVER", FDPOUtil.getPOCountForApprover(new Long(technicianID.longValue())) + "");
            } else {
                f.setCanApprovePO(false);
            }

            // No "ispermit" attribute (normal edit) or true loads the login section; false, set by
            // the move path when no licence seat is free, skips login, roles and cost.
            if (request.getAttribute("ispermit") == null || (Boolean) request.getAttribute("ispermit")) {
                if (techDO.containsTable("AaaLogin")) {
                    Long loginID = (Long) techDO.getFirstValue("AaaLogin", "LOGIN_ID");
                    loginName = (String) techDO.getFirstValue("AaaLogin", "NAME");
                    f.setUserName(loginName);
                    logger.log(Level.FINEST, "Technician Login ID is {0}", loginID);
                    // The login id leads to the account, and the account id to its roles; the
                    // roles go into "userRoleArrayList" so the page can mark them as assigned.
                    Criteria acctCrit = new Criteria(new Column("AaaAccount", "LOGIN_ID"), loginID, QueryConstants.EQUAL);
                    DataObject acctDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("AccountInfo", acctCrit);
                    Long acctID = null;
                    if (acctDO.containsTable("AaaAccount")) {
                        acctID = (Long) acctDO.getFirstValue("AaaAccount", "ACCOUNT_ID");
                        logger.log(Level.FINEST, "Acccount ID is {0}", acctID);
                        Hashtable userRoles = this.getAssociatedRolesForUser(acctID, request);
                        ServiceDeskUtil.getInstance();
                        ServiceDeskUtil.getAsArrayList(userRoles, request, "userRoleArrayList");
                    }
                    logger.log(Level.FINEST, "Technician Acccount ID is {0}", acctID);
                    request.setAttribute("loginID", loginID);
                    request.setAttribute("accountID", acctID);
                }
                if (techDO.containsTable("HelpDeskCrew")) {
                    // Reads the hourly cost as text and converts it to the user's locale format
                    // before putting it into the form.
                    String costval = techDO.getFirstValue("HelpDeskCrew", "COSTPERHOUR").toString();
                    f.setCost(LocaleUtil.getInstance().getValueString(costval));
                    logger.log(Level.FINE, "value of cost is : {0}", costval);
                }
            }
            request.setAttribute("technicianID", technicianID);
            // User-defined field values are copied into the form only when such fields are
            // defined; the form must be a UDFForm for this cast.
            Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Technician_Fields");
            if (udfVector.size() > 0) {
                ServiceDeskUtil.getInstance().setUDFColumValues("Technician_Fields", udfVector, technicianID, (UDFForm) form);
            }
        }
    }

    /**
     * Replaces the account's roles with the form's selection, defaulting to the SDAdmin role when
     * none is selected. Existing AaaAuthorizedRole rows are deleted first and then one row per
     * non-empty role id is added. Example: {"3", "", "7"} gives rows for roles 3 and 7. It opens
     * no transaction of its own and runs inside the caller's.
     */
    private void associateRoles(Long accountID, FDTechnicianDefForm f) throws Exception {
        Long adminRoleId = this.getAdministratorRoleId();

        String[] assignedRoles = f.getAssignedRoles();
        if (adminRoleId != null && assignedRoles == null) {
            assignedRoles = new String[1];
            assignedRoles[0] = adminRoleId.toString();
        }
        logger.log(Level.FINE, "assignedRoles : {0}", assignedRoles);
        String[] availableRoles = f.getAvailableRoles();
        logger.log(Level.FINEST, "availableRoles : {0}", availableRoles);
        // Only used to decide whether a delete is needed; the delete below removes every role row
        // for the account, not only the listed ones.
        Hashtable userRoles = this.getAllRolesForUser(accountID);
        if (!userRoles.isEmpty()) {
            //clear off all previously associated roles
            Criteria crit = new Criteria(new Column("AaaAuthorizedRole", "ACCOUNT_ID"), accountID, QueryConstants.EQUAL);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
        }
        Row r_auth_role = null;
        DataObject associateRole = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        for (int i = 0; i < assignedRoles.length; i++) {
            // Empty entries are skipped; any other entry must parse as a Long or the
            // NumberFormatException leaves the method.
            if (!assignedRoles[i].equals("")) {
                r_auth_role = new Row("AaaAuthorizedRole");
                r_auth_role.set("ACCOUNT_ID", accountID);
                r_auth_role.set("ROLE_ID", new Long(assignedRoles[i]));
                associateRole.addRow(r_auth_role);
            }
        }
        // All new role rows go in with one add call after the loop.
        ResourcesUtil.getInstance().getPersistenceRemote().add(associateRole);

    }

    /**
     * Returns role id to name for the roles offered in the picker. The left join with
     * AaaRoleToCategory.ROLE_ID = null keeps only roles that have no category row. Roles are also
     * limited to this service's AAA service id, and SDChangeManager and SDMoveSupervisor are left
     * out when their feature is off.
     */
    private Hashtable getAllRoles(HttpServletRequest request) throws Exception {
        logger.entering("AssociateRoleAction", "getAllRoles");
        Hashtable roles = new Hashtable();
        String[] baseTableColumns1 = {"ROLE_ID"};
        String[] referencedTableColumns1 = {"ROLE_ID"};
        Join join1 = new Join("AaaRole", "AaaRoleToCategory", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);

        //Getting the service id of the ServiceDesk
        Long serviceID = getAaaServiceID();
        Criteria serviceIDCrit = new Criteria(new Column("AaaRole", "SERVICE_ID"), serviceID, QueryConstants.EQUAL);
        Criteria criteria = new Criteria(new Column("AaaRoleToCategory", "ROLE_ID"), null, QueryConstants.EQUAL);
        criteria = criteria.and(serviceIDCrit);

        /*
        SDChangeManger role is not applicable for non-ITIL view.
        Do not add this role in non-ITIL view otherwise, rolls in Technician and Supervisor will not be same
        */
        if (!ServiceDeskUtil.getInstance().isITILEnabled()) {
            Criteria itilCrit = new Criteria(new Column("AaaRole", "NAME"), "SDChangeManager", QueryConstants.NOT_EQUAL);
            criteria = criteria.and(itilCrit);
        }
        // SDMoveSupervisor is only offered when the "Space" module is enabled.
        if (!FDServiceDeskUtil.getInstance().isModuleEnabled("Space")) {
            String moveRole = "SDMoveSupervisor";
            Criteria moveCrit = new Criteria(new Column("AaaRole", "NAME"), moveRole, QueryConstants.NOT_EQUAL);
            criteria = criteria.and(moveCrit);
        }

        // Builds the Hashtable from ROLE_ID and NAME of the joined, filtered rows; duplicates of a
        // ROLE_ID collapse into one entry.
        roles = DBUtilities.getInstance().getKeyValueListAsHashtable("AaaRole", join1, criteria, "ROLE_ID", "NAME");
        logger.exiting("AssociateRoleAction", "getAllRoles", roles);
        return roles;
    }

    /**
     * Returns role id to name for the roles assigned to an account, limited by the same service
     * id, uncategorised-role and Space-module rules as getAllRoles. Unlike getAllRoles it does not
     * leave out SDChangeManager when ITIL is off.
     */
    private Hashtable getAssociatedRolesForUser(Long acctID, HttpServletRequest request) throws Exception {
        logger.entering("AssociateRoleAction", "getAssociatedRolesForUser", acctID);
        Hashtable roles = new Hashtable();
        SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaRole"));
        Join join = new Join("AaaRole", "AaaAuthorizedRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, Join.LEFT_JOIN);
        sq.addJoin(join);
        String[] baseTableColumns1 = {"ROLE_ID"};
        String[] referencedTableColumns1 = {"ROLE_ID"};
        Join join1 = new Join("AaaRole", "AaaRoleToCategory", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sq.addJoin(join1);
        // The ACCOUNT_ID condition on the left-joined table keeps only roles that actually have an
        // authorization row for this account.
        Criteria crit = new Criteria(new Column("AaaAuthorizedRole", "ACCOUNT_ID"), acctID, QueryConstants.EQUAL);

        //Getting the service id of the ServiceDesk
        Long serviceID = getAaaServiceID();
        Criteria serviceIDCrit = new Criteria(new Column("AaaRole", "SERVICE_ID"), serviceID, QueryConstants.EQUAL);
        crit = crit.and(serviceIDCrit);

        Criteria criteria = new Criteria(new Column("AaaRoleToCategory", "ROLE_ID"), null, QueryConstants.EQUAL);
        crit = crit.and(criteria);

        // Leave out the role "SDMoveSupervisor" if the Space module is not enabled
        if (!FDServiceDeskUtil.getInstance().isModuleEnabled("Space")) {
            String moveRole = "SDMoveSupervisor";
            Criteria moveCrit = new Criteria(new Column("AaaRole", "NAME"), moveRole, QueryConstants.NOT_EQUAL);
            crit = crit.and(moveCrit);
        }

        sq.setCriteria(crit);
        sq.addSelectColumn(new Column("AaaRole", "ROLE_ID"));
        sq.addSelectColumn(new Column("AaaRole", "NAME"));
        DataObject userRoles = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.INFO, "SelectQuery return object is {0}", userRoles);
        Iterator it = userRoles.getRows("AaaRole");
        // Each AaaRole row becomes one map entry keyed by ROLE_ID; an account with no roles gives
        // an empty Hashtable.
        while (it.hasNext()) {
            Row row = (Row) it.next();
            roles.put(row.get("ROLE_ID"), row.get("NAME"));
        }
        logger.exiting("AssociateRoleAction", "getAssociatedRolesForUser", roles);
        return roles;
    }

    /**
     * Resolves a user id to an account id along user, login (AaaLogin.LOGIN_ID) and then account
     * (AaaAccount.ACCOUNT_ID). Returns null when the user has no login or the login has no
     * account. Throws ServiceDeskException with ER_NO_DATA_EXISTS when the user id is unknown.
     * Callers treat null as "skip role association".
     */
    private Long getAccountID(Long userID) throws Exception {
        Row userRow = new Row("AaaUser");
        userRow.set("USER_ID", userID);
        Long acctID = null;
        //fetching the DataObject using the USER_ID
        DataObject techDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SDUser", userRow);
        logger.log(Level.FINEST, "The edit technician DO is {0}", techDO);
        if (techDO.isEmpty()) {
            ServiceDeskException sde = new ServiceDeskException("Technician does not exist.");
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw sde;
        } else {
            //Looking up the account through the login.
            if (techDO.containsTable("AaaLogin")) {
                Long loginID = (Long) techDO.getFirstValue("AaaLogin", "LOGIN_ID");
                logger.log(Level.FINEST, "Technician Login ID is {0}", loginID);
                Criteria acctCrit = new Criteria(new Column("AaaAccount", "LOGIN_ID"), loginID, QueryConstants.EQUAL);
                DataObject acctDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("AccountInfo", acctCrit);

                if (acctDO.containsTable("AaaAccount")) {
                    acctID = (Long) acctDO.getFirstValue("AaaAccount", "ACCOUNT_ID");
                }
                logger.log(Level.FINEST, "Technician Acccount ID is {0}", acctID);
            }
        }

        return acctID;
    }

    /**
     * Unlike getAssociatedRolesForUser, this has no service, category or module filter, so it sees
     * every role row of the account; associateRoles uses it only to check whether any exist.
     */
    private Hashtable getAllRolesForUser(Long acctID) throws Exception {
        logger.entering("AssociateRoleAction", "getAllRolesForUser", acctID);
        Hashtable roles = new Hashtable();
        SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaRole"));
        Join join = new Join("AaaRole", "AaaAuthorizedRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, Join.LEFT_JOIN);
        sq.addJoin(join);
        Criteria crit = new Criteria(new Column("AaaAuthorizedRole", "ACCOUNT_ID"), acctID, QueryConstants.EQUAL);
        sq.setCriteria(crit);
        sq.addSelectColumn(new Column("AaaRole", "ROLE_ID"));
        sq.addSelectColumn(new Column("AaaRole", "NAME"));
        DataObject userRoles = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINEST, "SelectQuery return object is {0}", userRoles);
        Iterator it = userRoles.getRows("AaaRole");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            roles.put(row.get("ROLE_ID"), row.get("NAME"));
        }
        logger.exiting("AssociateRoleAction", "getAllRolesForUser", roles);
        return roles;
    }

    /**
     * Licence seat check: returns false only when "NoOfUsers" is a number and the current
     * technician count is equal or greater. Example: NoOfUsers "10" with 10 technicians gives
     * false; "unlimited" in any case gives true. Failure messages are added only when the
     * "isrequest" request attribute is non-null. A non-numeric limit throws NumberFormatException
     * from parseInt.
     */
    private boolean setUserAsTechnician(HttpServletRequest request) throws Exception {
        Properties licenseProps = null;
        String isRequest = (String) request.getAttribute("isrequest");
        try {
            licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
        } catch (Exception e) {
            // If licence properties cannot be read, licenseProps stays null and the method returns
            // true.
            if (isRequest != null) {
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
                        .getString("sdp.admin.technician.addtechnician.failure.checklicense"), true);
            }
            logger.log(Level.SEVERE, "Exception while getting the license : ", e);
        }
        if (licenseProps != null) {
            String allowedTechs = (String) licenseProps.get("NoOfUsers");
            if (allowedTechs != null && !(allowedTechs.equalsIgnoreCase("unlimited"))) {

                int allowedTechCount = Integer.parseInt(allowedTechs);
                int techCount = 0;
                try {
                    // If the count cannot be read, techCount stays 0, so the check only fails when
                    // the allowed count is 0 or less.
                    techCount = userUtil.getTechnicianCount();
                } catch (Exception e) {
                    if (isRequest != null) {
                        ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
                                .getString("sdp.admin.technician.addtechnician.failure.checklicense"), true);
                    }
                    logger.log(Level.SEVERE, "Exception while getting the technician count : ", e);
                }
                if (allowedTechCount <= techCount) {
                    if (isRequest != null) {
                        // The message text is filled with the allowed technician count before it
                        // is shown.
                        ServiceDeskUtil.addFailureMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request)
                                .getString("sdp.admin.technician.addtechnician.license.failure"), new Integer(allowedTechCount)), false);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Deletes every AaaLogin row for the given user id, which lets the edit page offer "Add Login"
     * again. Failures, including a non-numeric id, end as page messages and are not rethrown, so
     * callers continue with the rest of the request.
     */
    private void toRemoveLoginDetail(HttpServletRequest request, String disableLogin) throws Exception {
        try {
            /* To remove the login details of the Technician or To enable "Add Login" link in edit technician page.
             Here we are enabling the link by removing the login for the technician.
             */
            Criteria crit = new Criteria(new Column("AaaLogin", "USER_ID"), new Long(disableLogin), QueryConstants.EQUAL);
            logger.log(Level.INFO, "deleting crit::::::{0}", crit);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
            ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
                    .getString("sdp.admin.technician.deletelogin.success"));
        } catch (DataAccessException dae) {
            Hashtable ht = new Hashtable();
            // A login still referenced by other rows gets its own message; any other data-access
            // code falls back to the default message.
            ht.put("ER_ROW_IS_REFERENCED", ResourcesUtil.getInstance().getResourceBundle(request)
                    .getString("sdp.admin.technician.addtechnician.deletelogin.failure.referenced"));
            ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request)
                    .getString("sdp.admin.technician.addtechnician.deletelogin.failure.defaulterror"));
            ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
            logger.log(Level.SEVERE, "Exception while deleting the Technician Login details ", dae);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while deleting the Technician's Login details ", e);
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
                    .getString("sdp.admin.technician.addtechnician.deletelogin.failure.defaulterror"), true);
        }
    }

    // Looks up the SDAdmin role id
    private Long getAdministratorRoleId() {
        Long aaaRoleId = null;
        // Any lookup failure is printed and swallowed; a null result makes the callers skip the
        // admin-role default.
        try {
            Criteria criteria = new Criteria(new Column("AaaRole", "NAME"), "SDAdmin", QueryConstants.EQUAL);
            DataObject aaaRoleDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaRole", criteria);
            // Only the first matching row is used if more than one role has this name.
            if (aaaRoleDO.containsTable("AaaRole")) {
                Row aaaRoleRow = aaaRoleDO.getFirstRow("AaaRole");
                aaaRoleId = (Long) aaaRoleRow.get("ROLE_ID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return aaaRoleId;
    }

    private void setRegionDefinitions(HttpServletRequest request, String arrayName) throws Exception {
        // The placeholder with id "0" goes first so the drop-down starts with "-- Select Region
        // --"; id "0" matches the "no region" value that setTechDetailsInForm ignores.
        ArrayList arrayList = new ArrayList();
        CommonListForm f = new CommonListForm();
        f.setName("-- Select Region --");
        f.setId("0");
        arrayList.add(f);
        Hashtable allRegionHt = AssetUtil.getInstance().getAllRegions();
        Iterator allRegionIt = allRegionHt.keySet().iterator();
        // Entries follow the Hashtable's key iteration order, which is not sorted by name or id.
        while (allRegionIt.hasNext()) {
            Long key = (Long) allRegionIt.next();
            String name = (String) allRegionHt.get(key);
            f = new CommonListForm();
            f.setName(name);
            f.setId(key.toString());
            arrayList.add(f);

        }
        request.setAttribute(arrayName, arrayList);
    }

    private void setSiteDefinitions(HttpServletRequest request, String arrayName) throws Exception {
        ArrayList arrayList = new ArrayList();
        // Same list shape as the regions: a "-- Select Site --" entry with id "0", then one entry
        // per site id and name from FDAssetUtil.
        CommonListForm f = new CommonListForm();
        f.setName("-- Select Site --");
        f.setId("0");
        arrayList.add(f);
        Hashtable allRegionHt = FDAssetUtil.getInstance().getAllSites();
        Iterator allRegionIt = allRegionHt.keySet().iterator();
        while (allRegionIt.hasNext()) {
            Long key = (Long) allRegionIt.next();
            String name = (String) allRegionHt.get(key);
            f = new CommonListForm();
            f.setName(name);
            f.setId(key.toString());
            arrayList.add(f);

        }
        request.setAttribute(arrayName, arrayList);
    }

    /**
     * Service id used by both role queries to limit roles to the ones of this service.
     */
    public Long getAaaServiceID() throws Exception {
        //fetching the Aaa Service Id for the service key ServiceDesk
        return ServiceDeskUtil.getInstance().getAaaServiceID();

    }
}
