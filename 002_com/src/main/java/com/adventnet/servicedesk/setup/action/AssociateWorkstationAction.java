/*
 * Lets an admin view, associate and disassociate workstations for one user through a single Struts
 * action, and fills request attributes for the page. execute first loads the user's current
 * workstations when a uID parameter is given, then always loads the full workstation list and, if
 * "show" asks for it, swaps in a filtered one. If the associate field is present, it reconciles
 * the submitted selection against the user's current workstations: new ones get an owner change,
 * and ones no longer selected are moved to the "In Store" state. If the disassociate field is
 * present, every current workstation is moved to that state. The three query helpers share one
 * left-join query shape over SystemInfo, Resources and ResourceOwner and differ only in their
 * filter.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.setup.form.AssociateWorkstationForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AssociateWorkstationAction extends Action {
    private static Logger logger = Logger.getLogger(AssociateWorkstationAction.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        AssociateWorkstationForm f = (AssociateWorkstationForm) form;
        // These two form values act only as flags: a non-null value turns on the association or
        // disassociation branch further down, and their content is never read.
        String associateWorkstations = f.getAssociateWorkstations();
        logger.log(Level.FINEST, "associateWorkstations : {0}", associateWorkstations);
        String disassociateWorkstations = f.getDisassociateWorkstations();
        logger.log(Level.FINEST, "disassociateWorkstations : {0}", disassociateWorkstations);
        // This is read before the uID parameter is copied onto the form, so both save branches use
        // the submitted form value and never the uID parameter.
        String userID = f.getUserID(); //UserID obtained from the form
        logger.log(Level.FINEST, "userID from form is {0}", userID);
        String[] workstations = f.getWorkstations();
        // Holds the workstation ids chosen for association, as strings; each is parsed to a Long
        // in the loop below.
        String[] assignedWS = f.getAssignedWS();
        System.out.println("Invokededdddddddddd ");
        System.out.println("associateWorkstations " + associateWorkstations + " disassociateWorkstations " + disassociateWorkstations + " workstations " + workstations + " assignedWS " + assignedWS);
        //When the uID request parameter is present, it is set on the form
        //and the workstations associated to that user are loaded.
        String uID = request.getParameter("uID");
        logger.log(Level.FINEST, "userID from getParameter is {0}", uID);
        if (uID != null) {
            f.setUserID(uID);
            try {
                // A non-numeric uID makes new Long throw, so the request ends on the failure
                // forward before any workstation list is loaded.
                setWSAssociatedToReqInRequest(request, new Long(uID));
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while fetching workstations that have been associated to the requester: ", e);
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.associateworkstation.fetching.failure.defaulterror"),true);
                return mapping.findForward("failure");
            }
        }
        Long loggedInUserID = null;
        try {
            // The logged-in user is the actor passed to every owner and state change below, so if
            // it cannot be found the request stops here, before any change is made.
            loggedInUserID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
            // The full list always goes into "wsArrayList"; the "show" branch below passes the
            // same key, so a filtered view is built on top of this default.
            setAllWorkstationsInRequest(request);
            request.setAttribute("uID", uID);

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while fetching all workstations: ", e);
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.associateworkstation.fetchingall.failure.defaulterror"),true);
            return mapping.findForward("failure");
        }
        // Only "associatedWS" and "unassociatedWS" are acted on; any other value keeps the full
        // list but still sets uID.
        String show = request.getParameter("show");
        if (show != null) {
            if (show.equals("associatedWS")) {
                try {
                    setAssociatedWSInRequest(request);
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception while fetching associated workstations: ", e);
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.associateworkstation.fetchingworkstation.failure.defaulterror"),true);
                    return mapping.findForward("failure");
                }
            } else if (show.equals("unassociatedWS")) {
                try {
                    setUnassociatedWSInRequest(request);
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception while fetching unassociated workstations: ", e);
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.associateworkstation.fetchingunassociatedws.failure.defaulterror"),true);
                    return mapping.findForward("failure");
                }
                // This link flag is set only for the unassociated view.
                request.setAttribute("showAssociatedWSLink", "true");
            }
            request.setAttribute("uID", uID);
        }

        if (associateWorkstations != null) {
            // With nothing selected, the form is shown again with a prompt and no data is touched.
            if (assignedWS == null) {
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.associateworkstation.fetching.choose"),false);
                request.setAttribute("uID", userID);

                return mapping.findForward("showAssociateWSForm");
            }
            try {
                // Maps workstation id to name for what the user owns now. The same call also fills
                // "assoWSArrayList" from this query, which runs before any change in this branch.
                Hashtable alreadyAssociatedWS = setWSAssociatedToReqInRequest(request, new Long(userID));

                for (int i = 0; i < assignedWS.length; i++) {
                    // The "0" check tests the whole array, so on the first pass it catches a "0"
                    // anywhere in the selection.
                    if (java.util.Arrays.asList(assignedWS).contains("0")) {
                        ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.associateworkstation.fetching.choosevalid"),false);
                        request.setAttribute("uID", userID);
                        // The whole selection is checked before the first owner change, so
                        // returning here leaves every owner and the disassociation untouched.
                        return mapping.findForward("showAssociateWSForm");
                    }

                    // A non-numeric id throws NumberFormatException here, which the generic catch
                    // below handles with a rollback.
                    Long workstationId = new Long(assignedWS[i]);
                    String wsName = (String) alreadyAssociatedWS.get(workstationId);
                    // A workstation already owned is removed from the table so that it survives
                    // the disassociation step after the loop. For example, current {10, 11} and
                    // selection [11, 12] give: 11 removed, 12 assigned, and 10 left over to be
                    // disassociated.
                    if (wsName != null) {
                        alreadyAssociatedWS.remove(workstationId);
                    } else {
                        String department = null;
                            // Only the last key the enumeration returns is kept as the department.
                            // A user with no department entry leaves department null, and that
                            // null is passed to the owner change.
                            Hashtable hash = AssetUtil.getInstance().getDepartmentId(new Long(userID));
                            if (hash.size() > 0) {
                                Enumeration qEnum = hash.keys();
                                while (qEnum.hasMoreElements()) {
                                    Long deptId = (Long) qEnum.nextElement();
                                    department = deptId.toString();
                                }
                            }
                        // The owner change gives the workstation to userID with that department,
                        // recorded against the logged-in user. It runs once per newly selected id.
                        AssetUtil.getInstance().handleOwnerChange(workstationId, userID, department, false, null, null, loggedInUserID);
                    }
                    
                }
                // Workstations still left here were not selected again, so they are disassociated
                deAssociateWorkstations(alreadyAssociatedWS, loggedInUserID);
            } catch (ServiceDeskException sde) {
                // Each failure branch calls a rollback, shows a message and sends the user back to
                // the form with uID set, so the page can reload the user's lists.
                ServiceDeskUtil.rollback("Exception while rolling back transaction, associating a Owner to the Workstation.");
                Hashtable ht = new Hashtable();
                // These messages are keyed by error-code name and passed with the exception's code
                // to handleException, which picks the message shown.
                ht.put("ER_NO_DATA_EXISTS", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.associateworkstation.failure.nodata"));
                ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.associateworkstation.failure.defaulterror"));
                ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);
                logger.log(Level.SEVERE, "Exception while saving the Requester - Workstation association", sde);
                request.setAttribute("uID", userID);
                return mapping.findForward("showAssociateWSForm");
            } catch (DataAccessException dae) {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, Requester - Workstation association");
                Hashtable ht = new Hashtable();
                ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.associateworkstation.failure.noreference"));
                ht.put("ER_BAD_NULL_ERROR", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.associateworkstation.failure.nullvalue"));
                ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.associateworkstation.failure.defaulterror"));
                ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                logger.log(Level.SEVERE, "Exception while saving the Requester - Workstation association", dae);
                request.setAttribute("uID", userID);
                return mapping.findForward("showAssociateWSForm");
            } catch (Exception e) {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, Requester - Workstation association : ");
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.associateworkstation.failure.defaulterror"),true);
                logger.log(Level.SEVERE, " Exception while saving the Requester - Workstation association : ", e);
                request.setAttribute("uID", userID);
                return mapping.findForward("showAssociateWSForm");
            }
            // Only reached when every owner change and the disassociation of leftovers finished
            // without an exception.
            request.setAttribute("successfulAssociation", "Workstations have been successfully associated to the User");
        }

        if (disassociateWorkstations != null) {
            try {
                // Disassociation takes in every workstation the user owns now, not a chosen
                // subset.
                Hashtable alreadyAssociatedWS = setWSAssociatedToReqInRequest(request, new Long(userID));
                deAssociateWorkstations(alreadyAssociatedWS, loggedInUserID);
                request.setAttribute("successfulAssociation", "Workstations have been successfully disassociated from the User");
            } catch (Exception dae) {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, Disassociation of Requester - Workstation mapping : ");
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.disassociateworkstation.failure.defaulterror"),true);
                logger.log(Level.SEVERE, "Error while disassociating the Workstation from the Requester : ", dae);
            }
            request.setAttribute("uID", userID);
        }
        return mapping.findForward("showAssociateWSForm");
    }

    /**
     * Lists workstations that have an owner row and publishes them as "wsArrayList", replacing the
     * full list for the "associatedWS" view.
     */
    private void setAssociatedWSInRequest(HttpServletRequest request) throws Exception {

        Hashtable wsNames = new Hashtable();
        String[] workstationId = {"WORKSTATIONID"};
        String[] resourceId = {"RESOURCEID"};
        SelectQuery sq = new SelectQueryImpl(new Table("SystemInfo"));

        // Both joins are left joins, so workstations with no Resources or ResourceOwner row stay
        // in the result until the criteria filters them.
        Join j = new Join("SystemInfo", "Resources", workstationId, resourceId, Join.LEFT_JOIN);
        sq.addJoin(j);

        Join j1 = new Join("Resources", "ResourceOwner", resourceId, resourceId, Join.LEFT_JOIN);
        sq.addJoin(j1);
        
        sq.addSelectColumn(new Column("SystemInfo", "WORKSTATIONID"));
        sq.addSelectColumn(new Column("SystemInfo", "WORKSTATIONNAME"));

        // Owner RESOURCEID is compared with null using NOT_EQUAL, so only workstations that have a
        // ResourceOwner row are kept.
        Criteria criteria = new Criteria(new Column("ResourceOwner", "RESOURCEID"), null, QueryConstants.NOT_EQUAL);

        sq.setCriteria(criteria);

        DataObject wsDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        System.out.println("setAssociatedWSInRequest wsDOOOOOOOOooooo " + wsDO);
        // The containsTable check covers an empty result, which leaves wsNames empty.
        if (wsDO.containsTable("SystemInfo")) {
            Iterator it = wsDO.getRows("SystemInfo");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                wsNames.put((Long) row.get("WORKSTATIONID"), (String) row.get("WORKSTATIONNAME"));
            }
        }
        // An empty list sets "noWorkstation". Nothing here clears a flag already set by the
        // full-list load.
        if (wsNames.isEmpty()) {
            request.setAttribute("noWorkstation", "true");
        }
        ServiceDeskUtil.getInstance().getAsArrayList(wsNames, request, "wsArrayList");

    }

    /**
     * Same query as the associated view but with the opposite filter, for the "unassociatedWS"
     * view.
     */
    private void setUnassociatedWSInRequest(HttpServletRequest request) throws Exception {
        Hashtable wsNames = new Hashtable();
        String[] workstationId = {"WORKSTATIONID"};
        String[] resourceId = {"RESOURCEID"};
        SelectQuery sq = new SelectQueryImpl(new Table("SystemInfo"));

        Join j = new Join("SystemInfo", "Resources", workstationId, resourceId, Join.LEFT_JOIN);
        sq.addJoin(j);

        Join j1 = new Join("Resources", "ResourceOwner", resourceId, resourceId, Join.LEFT_JOIN);
        sq.addJoin(j1);

        sq.addSelectColumn(new Column("SystemInfo", "WORKSTATIONID"));
        sq.addSelectColumn(new Column("SystemInfo", "WORKSTATIONNAME"));

        // EQUAL against null keeps workstations whose left join found no ResourceOwner row.
        Criteria criteria = new Criteria(new Column("ResourceOwner", "RESOURCEID"), null, QueryConstants.EQUAL);

        sq.setCriteria(criteria);
        DataObject wsDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        System.out.println("setUnassociatedWSInRequest wsDOOOOOOOOooooo " + wsDO);
        if (wsDO.containsTable("SystemInfo")) {
            Iterator it = wsDO.getRows("SystemInfo");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                wsNames.put((Long) row.get("WORKSTATIONID"), (String) row.get("WORKSTATIONNAME"));
            }
        }
        if (wsNames.isEmpty()) {
            request.setAttribute("noWorkstation", "true");
        }

        ServiceDeskUtil.getInstance().getAsArrayList(wsNames, request, "wsArrayList");

    }

    /**
     * Loads every workstation from ServiceDeskUtil and publishes it as the default "wsArrayList".
     */
    private void setAllWorkstationsInRequest(HttpServletRequest request) throws Exception {
        Hashtable workstations = new Hashtable();
        workstations = ServiceDeskUtil.getInstance().getAllWorkstation();
        logger.log(Level.FINEST, "All Workstations are {0}", workstations);
        System.out.println("workstationssssssssss " + workstations);
        // An empty table flags "noWorkstation" so the page can show that no workstations exist.
        if (workstations.isEmpty()) {
            request.setAttribute("noWorkstation", "true");
        }
        ServiceDeskUtil.getInstance().getAsArrayList(workstations, request, "wsArrayList");

    }

    /**
     * Finds the workstations owned by the given user, publishes them as "assoWSArrayList" and
     * returns the id-to-name table for the save branches.
     */
    private Hashtable setWSAssociatedToReqInRequest(HttpServletRequest request, Long userID) throws Exception {

        Hashtable wsNames = new Hashtable();
        String[] workstationId = {"WORKSTATIONID"};
        String[] resourceId = {"RESOURCEID"};
        SelectQuery sq = new SelectQueryImpl(new Table("SystemInfo"));

        Join j = new Join("SystemInfo", "Resources", workstationId, resourceId, Join.LEFT_JOIN);
        sq.addJoin(j);

        Join j1 = new Join("Resources", "ResourceOwner", resourceId, resourceId, Join.LEFT_JOIN);
        sq.addJoin(j1);

        sq.addSelectColumn(new Column("SystemInfo", "WORKSTATIONID"));
        sq.addSelectColumn(new Column("SystemInfo", "WORKSTATIONNAME"));

        // Filtering on the owner's USERID keeps only workstations owned by this user. Unowned
        // workstations and those owned by others are left out.
        Criteria criteria = new Criteria(new Column("ResourceOwner", "USERID"), userID, QueryConstants.EQUAL);

        sq.setCriteria(criteria);

        DataObject wsDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        System.out.println("setWSAssociatedToReqInRequest wsDOOOOOOOOooooo " + wsDO);
        if (wsDO.containsTable("SystemInfo")) {
            Iterator it = wsDO.getRows("SystemInfo");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                wsNames.put((Long) row.get("WORKSTATIONID"), (String) row.get("WORKSTATIONNAME"));
            }
        }
        // A separate key from "wsArrayList", so the page can show the user's workstations next to
        // the general list.
        ServiceDeskUtil.getInstance().getAsArrayList(wsNames, request, "assoWSArrayList");
        // Callers change this table: the association loop removes kept ids from it before passing
        // the rest to deAssociateWorkstations.
        return wsNames;
    }

    /**
     * Disassociates each workstation id in the table's keys by setting its asset state, acting as
     * the given logged-in user. An empty table changes nothing.
     */
    private void deAssociateWorkstations(Hashtable alreadyAssociatedWS, Long loggedInUserID) throws Exception {
        Iterator wsIdKeys = alreadyAssociatedWS.keySet().iterator();

        while (wsIdKeys.hasNext()) {
            Long wsId = (Long) wsIdKeys.next();
            
               
             // The "In Store" state id is looked up by name on every pass of the loop, not once
             // before it.
             Long asStateId = AssetUtil.getInstance().getAssetStateId("In Store");
                    // Moving the workstation to "In Store" is the only change this method makes to
                    // disassociate it; it does not touch ResourceOwner itself.
                    AssetUtil.getInstance().handleState(wsId, asStateId, loggedInUserID, true);

        }

    }
}
