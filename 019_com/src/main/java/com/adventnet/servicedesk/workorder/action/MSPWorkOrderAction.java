/*
 * Struts action that wraps the parent work order action with account, site and department
 * handling, and adds a job sheet print mode. Before delegating to the parent `execute`, it may
 * scope the thread-local account filter (key "1" of the `MSPThreadLocal` map, where "0" means no
 * filter). It may also add a department for the requester and set flags that decide whether
 * account or contract details are shown. After delegation it fills the `siteArrayList` attribute
 * and shared details. In "jobSheetPrintWO" mode it builds an HTML print preview by substituting
 * placeholders for one or more requests, and forwards to "printPreviewPage" instead of the
 * parent's forward.
 */
package com.adventnet.servicedesk.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.setup.util.JobSheetUtil;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.archive.util.SDArchiveWOUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.notification.MSPNotificationStringParser;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.servicedesk.workorder.form.WorkOrderForm;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPWorkOrderAction extends WorkOrderAction {

    private static Logger logger = Logger.getLogger(MSPWorkOrderAction.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        logger.log(Level.INFO, "Inside MSPWorkOrderAction");
        WorkOrderForm fo = (WorkOrderForm) form;
        String woMode = request.getParameter("woMode");
        Long woAccountId = null;
        String woIdStr = request.getParameter("woID");
        Long woId = null;
        // A non-numeric `woID` is caught and only printed, which leaves both `woId` and
        // `woAccountId` null. When `woID` is absent, `woId` stays null and later steps receive
        // null.
        if (woIdStr != null) {
            try {
                woId = new Long(woIdStr);
                woAccountId = MSPDeskUtil.getInstance().getWOAccountId(woId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            woIdStr = fo.getWorkOrderID();
        }
        // Only edits of a work order with a known account narrow an unfiltered thread-local. For
        // example, a stored "0" becomes "42" for a work order of account 42. An existing non-zero
        // filter is left unchanged.
        if (woAccountId != null && "editWO".equals(woMode)) {
            HashMap map = MSPThreadLocal.get();
            String thdAccountId = (String) map.get("1");
            if ("0".equals(thdAccountId)) { //no filter in wf
                map.put("1", woAccountId + "");
                MSPThreadLocal.set(map);
            }
        }
        // The department is added only when a site is given and the requester has no
        // `UserDepartment` row yet, so repeated updates do not insert duplicates.
        if (fo.getUpdateWO() != null) { // Adding department for the requesters
            String userID = fo.getReqID();
            String siteId = fo.getSiteID();
            String deptId = null;
            try {
                if (siteId != null) {
                    DataObject dob = DBUtilities.getInstance().getFieldValue("UserDepartment", "USERID", userID);
                    if (dob.getRow("UserDepartment") == null) { //Adding user-department only if it is not present
                        // The department is derived from the site, so the new row ties the
                        // requester to that site's department.
                        deptId = MSPWorkOrderUtil.getInstance().getDepartmentId(siteId);
                        DataObject userDataObject = ResourcesUtil.getInstance().constructDataObject();
                        Row row = new Row("UserDepartment");
                        row.set("DEPTID", new Long(deptId));
                        row.set("USERID", Long.parseLong(userID));
                        userDataObject.addRow(row);
                        Long userCIId = CMDBUtil.getInstance().getCIIDForUser(Long.parseLong(userID));
                        // The CI relationships are added to the same DataObject, so the single
                        // `add` below persists the department row and the relationships together.
                        userDataObject = CMDBUtil.getInstance().addUserDeptRelationships(userDataObject, new Long(deptId), userCIId);
                        logger.log(Level.FINE, "The DataObject to insert UserDepartment" + userDataObject);
                        ResourcesUtil.getInstance().add(userDataObject);
                        Object[] userIDobj = new Object[1];
                        userIDobj[0] = userID;
                        // After the insert, the CI tables for this user are moved to the site of
                        // the new department.
                        MSPCMDBUtil.getInstance().updateCITablesSiteIdForUserDeptChange(userIDobj, deptId);
                    }
                }
                // The flag is set even when no department was added. Any exception in this block
                // is only logged, so the parent `execute` still runs.
                setShowAccountDetailsInRequest(request);//after adding department need to reinitialize account details
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception occured in associating department to Requester" + e);
            }
        } else if (request.getParameter("searchText") != null && !"".equals(request.getParameter("searchText"))) {
            Long reqId = null;
            Long arcRequestId = null;
            try {
                reqId = new Long(request.getParameter("searchText"));
                arcRequestId = SDArchiveWOUtil.getInstance().getParentArchivedRequest(reqId);
            } catch (Exception e) {
                // On non-numeric text, `reqId` and `arcRequestId` both stay null, so the
                // live-request path below still runs.
                logger.log(Level.INFO, "Search Text obtained is a non mumeric string");
            }
            HashMap map = MSPThreadLocal.get();
            // Archived requests skip the account lookup and leave the thread-local filter as it
            // was.
            if (arcRequestId == null) {//we copy the details from value from request table only in case of live request
                Long accountId = MSPDeskUtil.getInstance().getWOAccountId(reqId);
                // Fallback when the request has no direct account: find the conversation whose
                // `CHILD_WOID` is this request, then take the account mapped to the site of the
                // work order on that conversation.
                if(accountId==null){
                    SelectQuery sq=new SelectQueryImpl(Table.getTable("Conversation"));
                    sq.addJoin(new Join("Conversation","WorkOrder",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},2));
                    sq.addJoin(new Join("WorkOrder","AccountSiteMapping",new String[]{"SITEID"},new String[]{"SITEID"},2));
                    sq.addSelectColumn(Column.getColumn("Conversation", "*"));
                    sq.addSelectColumn(Column.getColumn("WorkOrder", "*"));
                    sq.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));
                    Criteria c=new Criteria(Column.getColumn("Conversation", "CHILD_WOID"), reqId, 0);
                    sq.setCriteria(c);
                    DataObject dobj =DataAccessUtil.getInstance().get(sq);
                    if(!dobj.isEmpty()){
                        // If several rows match, `getRow` returns one of them, so only a single
                        // account is used.
                        accountId=(Long)dobj.getRow("AccountSiteMapping").get("ACCOUNTID");
                    }
                }
                // The account is stored both in the thread-local map and as the session attribute
                // `WF_ACCOUNTID`.
                if (accountId != null) {
                    map.put("1", accountId.toString());
                    request.getSession().setAttribute("WF_ACCOUNTID", accountId.toString());
                }
            }
            setShowAccountDetailsInRequest(request);
        } else if ("viewWO".equals(woMode) || "createSurvey".equals(woMode)) {
            setShowAccountDetailsInRequest(request);
        } else {
            setShowContractDetailsInRequest(request);
        }
        ActionForward af = super.execute(mapping, form, request, response);
        // A requester opening create-request (no `woMode`) gets a list holding only their own
        // site, or the default organization entry.
        if (woMode == null && UserAdminUtil.getInstance().isRequester(ServiceDeskUtil.getInstance().getUserId())) { //get-sites list for create req by requester with no listing of the sites page
            setSitesListForRequester(request, ServiceDeskUtil.getInstance().getUserId());
        }
        // Viewing, merging, and account managers creating a request all get the account's site
        // list. Edit mode gets the same list plus the template id.
        if ("viewWO".equals(woMode) || "mergeAsThdReq".equals(woMode) || (woMode == null && ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager"))) {
            setSitesListInRequest(request, woAccountId, woId);
        } else if ("editWO".equals(woMode)) {
            setSitesListInRequest(request, woAccountId, woId);
            Long tempId = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, 0), "TEMPLATEID");
            request.setAttribute("reqTemplate", tempId);
        }
        MSPWorkOrderUtil.getInstance().setSharedDetailsInRequest(request, woId, woMode);
        if (woMode != null && woMode.equals("jobSheetPrintWO")) {
            // Job sheet print: the template comes from `jId` when present, where the literal
            // "null" or "" counts as absent. Otherwise the default template is used.
            String descr = "";
            String descrTemp = "";
            String notClosedReq = "";
            String jobSheetId = request.getParameter("jId");
            if (jobSheetId != null && !jobSheetId.equals("null") && !jobSheetId.equals("")) {
                descrTemp = JobSheetUtil.getInstance().getJobSheetDescription(Long.parseLong(jobSheetId));
            } else {
                descrTemp = JobSheetUtil.getInstance().getDefaultJobSheetDescription();
            }
            String woIds[] = new String[1];
            // Without `woID`, the ids come from the comma-separated `woIDJS`. For example, "12,15"
            // prints two requests in order.
            if (woId == null) {
                String woIdStrJS = request.getParameter("woIDJS");
                woIds = woIdStrJS.split(",");
            } else {
                woIds[0] = woId + "";
            }
            for (int i = 0; i < woIds.length; i++) {
                // `woId` is reassigned on each pass and holds the last printed id after the loop.
                woId = new Long(woIds[i]);
                DataObject dobj = DataAccessUtil.getInstance().get(NotificationFactory.getInstance().getSelectQuery("Request", woId));
                Long siteID = (Long) dobj.getValue("WorkOrder", "SITEID", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, 0));
                Long accountID = AccountUtil.getInstance().getAccountForSite(siteID);
                Long contractId = MSPBillingUtil.getInstance().getContractId(woId);
                Long queueID = (Long) dobj.getValue("QueueDefinition", "QUEUEID", (Criteria) null);
                Long techID = (Long) dobj.getValue("WorkOrderStates", "OWNERID", (Criteria) null);
                Long statusID = (Long) dobj.getValue("WorkOrderStates", "STATUSID", (Criteria) null);
                Boolean isUserPermitted = JobSheetUtil.getInstance().isUserPermittedForJobSheetPrintWO(siteID, accountID, queueID, techID);
                // The first request the user may not print aborts the whole preview. It redirects
                // to the auth error page, and returning null tells Struts the response is already
                // handled.
                if (!isUserPermitted) {
                    response.sendRedirect("/jsp/AuthError.jsp");
                    return null;
                }
                // Only requests that are neither pending nor clock-stopped are printed, unless any status is allowed
                if((!HdServiceDeskUtil.getInstance().getIsPending(statusID) && !HdServiceDeskUtil.getInstance().getStatusStopClock(statusID)) || ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("jobsheet","allow_anystatus")){
                    // A page break precedes every template copy after index 0. The index counts
                    // every id, including skipped ones, so the break depends on position in the
                    // list and not on how many were printed.
                    if (i > 0) {
                        descr = descr + "<p style='page-break-before: always;'>" + descrTemp;
                    } else {
                        descr = descrTemp;
                    }

                    /*
                     * Replace service plan details
                     */
                    DataObject planDO = DataAccessUtil.getInstance().get(JobSheetUtil.getInstance().getServicePlanSQL(contractId));
                    if (!planDO.isEmpty()) {
                        // The service plan rows are merged into the request DataObject, so one
                        // substitution pass below fills both request and plan placeholders.
                        dobj.merge(planDO);
                    }

                    /*
                     * Replace request details
                     */
                    descr = NotificationStringParser.getInstance().getNotificationString(dobj, descr);
                    Long requesterID = (Long) dobj.getValue("WorkOrder", "REQUESTERID", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, 0));
                    /*
                     * Replace Users
                     */
                    SelectQueryImpl usersql = JobSheetUtil.getInstance().getUserSQLForJobSheet(woId);
                    DataObject usersDO = DataAccessUtil.getInstance().get(usersql);
                    // Each pass is scoped by a prefix ("Users", "Account", "MSPOrg"), so the same
                    // field names from different DataObjects land in different placeholders.
                    descr = NotificationStringParser.getInstance().getNotificationString(usersDO, descr, false, null, "Users");
                    /*
                     * Replace Account details
                     */

                    DataObject accountDO = AccountUtil.getInstance().getAccountDetails(accountID);
                    descr = NotificationStringParser.getInstance().getNotificationString(accountDO, descr, false, null, "Account");
                    /*
                     * Replace account address
                     */
                    descr = MSPNotificationStringParser.getInstance().getMspOrgAddress(descr, "AccountAddress", accountID);
                    /*
                     * Replace Organization details
                     */
                    accountID = AccountUtil.getInstance().getMSPOrganization();
                    accountDO = AccountUtil.getInstance().getAccountDetails(accountID);
                    descr = NotificationStringParser.getInstance().getNotificationString(accountDO, descr, false, null, "MSPOrg");
                    /*
                     * Replace Organization Address
                     */
                    descr = MSPNotificationStringParser.getInstance().getMspOrgAddress(descr, "OrgAddress", accountID);

                    /*
                     * Replace time log details
                     */
                    DataObject workLogDO = JobSheetUtil.getInstance().getWorkOrderChargesDO(woId);
                    descr = MSPNotificationStringParser.getInstance().replaceTimeEntry(descr, workLogDO, request);
                    /*
                     * Replace Notes
                     */

                    TreeMap notesMap = MSPWorkOrderUtil.getInstance().getWONotes(woId, false);
                    // Notes come in the `TreeMap`'s key order.
                    descr = MSPNotificationStringParser.getInstance().replaceNotes(descr, notesMap);
                    /*
                     * Replace Requester Signature
                     */
                    Hashtable woHash = new Hashtable();
                    // `getSignoffDetails` fills `woHash`, which then feeds the requester signature
                    // placeholder.
                    WorkOrderUtil.getInstance().getSignoffDetails(woHash, woId, false);
                    descr = MSPNotificationStringParser.getInstance().replaceRequesterSign(descr, woHash);
                }
                else{
                    // Skipped ids are joined with trailing spaces. For example, skipping 15 and 18
                    // gives "15 18 ".
                    notClosedReq = notClosedReq + woId +" ";
                }
            }
            // Both attributes are set even when every request was skipped, in which case
            // `PrintPreview` is "".
            request.setAttribute("notClosedReq", notClosedReq);
            request.setAttribute("PrintPreview", descr);
            return mapping.findForward("printPreviewPage");
        } else if (woMode != null && woMode.equals("splitThdReq") && "viewReq".equals(af.getName())) {
            String newPath = af.getPath() + "?workOrderID=" + woId;
            af = new ActionForward(newPath);
        }
        return af;
    }

    private void setSitesListForRequester(HttpServletRequest request, Long userId) throws Exception {

        // The map holds at most one entry. A site of -1 or null yields a key 0 entry labelled with
        // the requester's localized default-organization text. A site missing from `getAllSite`
        // leaves the map empty.
        Long site = HdServiceDeskUtil.getInstance().getRequesterSite(userId);
        Map sites = new Hashtable(1);
        if (site != null && !site.equals(new Long(-1l))) {
            String siteName = (String) HdServiceDeskUtil.getInstance().getAllSite().get(site);
            if (siteName != null) {
                sites.put(site, siteName);
            }
        } else {
            ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(ResourcesUtil.getInstance().getLocale(userId));
            sites.put(new Long(0l), bundle.getString("sdp.admin.org.technician.organizationdefault"));
        }
        // The map is published as the `siteArrayList` attribute, with 0L passed as the default
        // key.
        HdServiceDeskUtil.getAsArrayListWithDefault(sites, request, "siteArrayList", 0L);

    }

    private void setSitesListInRequest(HttpServletRequest request, Long woAccountId, Long woId) throws Exception {

        Map sitesList = null;
        Long userId = ServiceDeskUtil.getInstance().getUserId();
        // With no work order account, sites are fetched for account 0 with the extra flag set.
        // Otherwise only the work order's account is used.
        if (woAccountId == null) {
            sitesList = AccountUtil.getInstance().getSitesForAccount(new Long(0l), userId, true);
        } else {
            sitesList = AccountUtil.getInstance().getSitesForAccount(woAccountId, userId);
        }
        Long woSiteID = MSPWorkOrderUtil.getInstance().getWorkorderSiteId(woId);
        // The work order's current site is added when the user's list lacks it, so the selection
        // can still show the site that is already set.
        if (woSiteID != null && !sitesList.containsKey(woSiteID)) {
            String siteName = ServiceDeskUtil.getInstance().getSiteName(woSiteID);
            sitesList.put(woSiteID, siteName);
        }

        HdServiceDeskUtil.getAsArrayListWithDefault(sitesList, request, "siteArrayList", 0L);
    }

    /*
     * if user is sdp admin or acc admin or if user whose site is in ASM has to see details
     */
    private void setShowAccountDetailsInRequest(HttpServletRequest request) throws Exception {
        ServiceDeskUtil sd = ServiceDeskUtil.getInstance();
        MSPDeskUtil mspUtil = MSPDeskUtil.getInstance();
        // Account details show for `SDAdmin` or `SDAccountAdmin` users, or when the setting is on.
        // The attribute is only ever set to "true" and never removed.
        boolean showAccountDetailsInRequest = mspUtil.showDetailsInRequest("AccountDetails", "SHOW_ACCOUNT_DETAILS_IN_REQUEST");
        if (sd.isUserContainsRole("SDAdmin")
                || sd.isUserContainsRole("SDAccountAdmin") || showAccountDetailsInRequest) {
            request.setAttribute("showAccountDetails", "true");
        }
    }

    private void setShowContractDetailsInRequest(HttpServletRequest request) throws Exception {
        // The attribute is set only when the setting is enabled. Otherwise it stays unset, and the
        // page sees no "showContractDetails" value.
        boolean showContractDetails = MSPDeskUtil.getInstance().showDetailsInRequest("AccountContractDetails", "SHOW_CONTRACT_DETAILS_IN_REQUEST");
        if (showContractDetails) {
            request.setAttribute("showContractDetails", "true");
        }
    }
}
