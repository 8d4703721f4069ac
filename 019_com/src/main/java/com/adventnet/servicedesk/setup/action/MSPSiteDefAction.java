/*
 * Wraps the site-definition admin action with account-scoped checks for adding, editing and
 * deleting sites. A save request is first checked against the current account's sites for a clash
 * with the submitted name. If there is no clash the parent action runs; if there is one, the site
 * page is shown again with a duplicate-name message. For other requests that carry a mode, the
 * user's permission on the given site or checked sites is checked before the parent runs. Deletes
 * go through handleSiteDelete, where checkSiteDeletableForMSP throws coded messages that
 * handleDeletionFailure turns into user messages.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.setup.form.SiteDefForm;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPSiteDefAction extends SiteDefAction {

    private static final Logger LOGGER = Logger.getLogger(MSPSiteDefAction.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Sets the admin tab title before any branch, so it is present whichever forward is
        // returned.
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        ActionForward af = null;
        SiteDefForm f = (SiteDefForm) form;
        String updateButton = f.getUpdateButton();
        String updateAndAddNew = f.getUpdateAndAddNew();
        String addButton = f.getAddButton();
        String addAndAddNew = f.getAddAndAddNew();
        String fromAccTab = request.getParameter("fromAccTab");
        // Any of the four submit buttons marks a save request, and only saves get the
        // duplicate-name check; every other request goes to the permission branch.
        if (updateButton != null || updateAndAddNew != null || addButton != null || addAndAddNew != null) {

            // Builds the duplicate check from the current account's mappings. These are joined to
            // SDOrganization rows whose ORG_ID equals the mapped site id and are filtered by the
            // submitted site name.
            SelectQueryImpl query = new SelectQueryImpl(Table.getTable("AccountSiteMapping"));
            query.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));
            query.addJoin(new Join("AccountSiteMapping", "SDOrganization", new String[]{"SITEID"}, new String[]{"ORG_ID"}, Join.INNER_JOIN));
            // The account id is the thread-local map entry under key "1", held as a string and
            // parsed to Long; a non-numeric value throws NumberFormatException out of execute.
            Criteria crit = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), new Long((String)MSPThreadLocal.get().get("1") ), QueryConstants.EQUAL);
            crit = crit.and(new Criteria(Column.getColumn("SDOrganization", "NAME"), f.getSiteName(), QueryConstants.EQUAL));
            String siteId=f.getItemID();
            // When the form carries an item id, as on an edit, a SITEID condition on that id,
            // using comparator 1, is added before the query runs.
            if(siteId!=null && !"".equals(siteId.trim())){
                crit=crit.and(Column.getColumn("AccountSiteMapping", "SITEID"),new Long(siteId),1);
            }
            query.setCriteria(crit);
            DataObject siteObject = DataAccessUtil.getInstance().get(query);
            // No matching row means no name clash, so the parent action saves the site and picks
            // the forward.
            if (siteObject.isEmpty()) {
                af = super.execute(mapping, form, request, response);
            } else {
                // On a clash the site page is rendered again, so it needs the region and time zone
                // lists reloaded. A failure here adds its own message and a log entry but still
                // lets the page render.
                try {
                    ServiceDeskUtil.getInstance().getAsArrayList(ServiceDeskUtil.getInstance().getOrgRegion(), request, "regionArrayList");
                    request.setAttribute("timeZoneArrayList", ServiceDeskUtil.getInstance().getAllTimeZones());
                } catch (Exception dae) {
                    ServiceDeskUtil.getInstance().addFailureMessage(request,
							ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.listregions.failure"), true);
                    LOGGER.log(Level.SEVERE, " Exception while trying to get the regions List.", dae);
                }
                ServiceDeskUtil.getInstance().addFailureMessage(request,
						ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.admin.site.duplicateSiteName"), false);
                try {
                    SiteUtil.getInstance().setFormReferSiteList(request);
                } catch (Exception dae) {
                    ServiceDeskUtil.getInstance().addFailureMessage(request,
							ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.listview.failure"), true);
                    LOGGER.log(Level.SEVERE, " Exception while trying to set the sites List.", dae);
                }
                // Keeps the detail view open so the user sees the filled form with the
                // duplicate-name message rather than the list.
                f.setDivToShow("detView");
                af = mapping.findForward("sitePage");

            }

        } else {
            String siteID = request.getParameter("id");
            String mode = request.getParameter("mode");
            String[] siteIds = request.getParameterValues("checkbox");

            // Permission checks run only when a mode comes with a single id or with checked ids;
            // any other request goes straight to the parent.
            if ((siteID != null || siteIds != null) && mode != null) {

                // The id parameter may hold the literal text "null"; in that case the checked ids,
                // if present, are checked instead.
                if (siteID != null && !"null".equals(siteID)) {
                    if (!com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isUserPermittedForSite(siteID, "SITEDEF")) {
                        return mapping.findForward("AuthError");
                    }
                } else if (siteIds != null) {
                    // A bulk request passes only if every site in the list getArrayMinus builds
                    // from the checked ids and the grayed-out sites is among the user's sites. For
                    // example, user sites {5, 7} and a list [5, 9] fail containsAll, so AuthError
                    // is returned.
                    ArrayList techSites = new ArrayList(MSPDeskUtil.getInstance().getUserSites(ServiceDeskUtil.getInstance().getUserId()).keySet());
                    Long[] requestSites = new Long[siteIds.length];
                    for (int i = 0; i < siteIds.length; i++) {
                        requestSites[i] = new Long(siteIds[i]);
                    }
                    ArrayList grayedOutSites = AccountUtil.getInstance().getGrayedOutSites();
                    ArrayList sitesListToBeCheckedForPermission = MSPDeskUtil.getInstance().getArrayMinus(new ArrayList(Arrays.asList(requestSites)), grayedOutSites);
                    if (!techSites.containsAll(sitesListToBeCheckedForPermission)) {
                            return mapping.findForward("AuthError");
                    }
                }
            }
            af = super.execute(mapping, form, request, response);
        }
        // When the request has fromAccTab=true, a sitePage result is swapped for the fromAccTab
        // forward, including the duplicate-name case above.
        if (af != null && af.getName().equals("sitePage") && fromAccTab != null && fromAccTab.equals("true")) {
            af = mapping.findForward("fromAccTab");
        }
        return af;
    }

    /**
     * Deletes each checked site and then the single siteID, each in its own try, so one failure
     * adds its message and the rest still run. siteName is read first so the failure message can
     * name the site.
     */
    protected void handleSiteDelete(String[] siteIds, HttpServletRequest request, String siteID) throws Exception {
        String siteName = "";
        try {
            Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
            if (siteIds != null) {
                for (int i = 0; i < siteIds.length; i++) {
                    try {
                        siteName = ServiceDeskUtil.getInstance().getSiteName(new Long(siteIds[i]));
                        // Sites already flagged ISDELETED skip the account checks and go straight
                        // to deleteSite, and so does every site when the query returns null. The
                        // list is fetched again for each id.
                        Criteria crit = new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), Boolean.TRUE, QueryConstants.EQUAL);
                        Vector deletedSites = DBUtilities.getInstance().getResultVector("SiteDefinition", crit, "SITEID");
                        if (deletedSites != null && !deletedSites.contains(new Long(siteIds[i]))) {
                            checkSiteDeletableForMSP(new Long(siteIds[i]));
                        }
                        // Reached only when checkSiteDeletableForMSP threw nothing; otherwise its
                        // exception message decides which text handleDeletionFailure shows.
                        SiteUtil.getInstance().deleteSite(new Long(siteIds[i]), userID, null);
                        ServiceDeskUtil.getInstance().addSuccessMessage(request,
								ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.deletesite.success"));
                    } catch (Exception e) {
                        handleDeletionFailure(siteName, e, request);
                    }
                }
            }
            if (siteID != null) {
                try {
                    siteName = ServiceDeskUtil.getInstance().getSiteName(new Long(siteID));
                    Criteria crit = new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), Boolean.TRUE, QueryConstants.EQUAL);
                    Vector deletedSites = DBUtilities.getInstance().getResultVector("SiteDefinition", crit, "SITEID");
                    if (deletedSites != null && !deletedSites.contains(new Long(siteID))) {
                        checkSiteDeletableForMSP(new Long(siteID));
                    }
                    SiteUtil.getInstance().deleteSite(new Long(siteID), userID, null);
                    ServiceDeskUtil.getInstance().addSuccessMessage(request,
							ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.deletesite.success"));
                } catch (Exception e) {
                    handleDeletionFailure(siteName, e, request);
                }
            }
        } catch (DataAccessException dae) {
            // The outer handlers catch what escapes the per-site blocks, such as a failure in
            // getLoggedInUserID or one thrown from handleDeletionFailure itself.
            LOGGER.log(Level.SEVERE, "Exception occurred while deleting site.", dae);
            // Maps database error-code keys to localized texts, which handleException looks up
            // using the exception's error code.
            Hashtable ht = new Hashtable();
            ht.put("ER_NO_DATA_EXISTS", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.deletesite.failure.nodata"));
            ht.put("ER_ROW_IS_REFERENCED", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.deletesite.failure.referenced"));
            ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.deletesite.failure.defaulterror"));
            ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
        } catch (Exception e) {

            LOGGER.log(Level.SEVERE, "Exception occurred while deleting site.", e);
            ServiceDeskUtil.getInstance().addFailureMessage(request,
					ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.deletesite.failure.defaulterror"), true);
            // The system log entry records siteID, the single-id argument, so it reads null when
            // only checked ids were deleted.
            ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Site", "Error while Deleting Site siteid:" + siteID, e.toString(), 1, 3);
        }
    }

    /**
     * Builds one failure message per call from the exception message. "LastSite" gets the
     * last-site text, "DefaultSite" the default-site text, and "AssetsNotEmpty" or any other
     * message the referenced text. For a site "North" failing with "DefaultSite", the message is
     * "North " followed by the sdp.msp.defsite.delete text.
     */
    private void handleDeletionFailure(String siteName, Exception e, HttpServletRequest request) throws Exception {
        String erormsg = null;
        String mspErrorMsg = null;
        String erMsg = null;
        if ("LastSite".equals(e.getMessage())) {
            if (mspErrorMsg == null) {
                mspErrorMsg = siteName;
            } else {
                mspErrorMsg = mspErrorMsg + ", ";
            }
        } else if ("DefaultSite".equals(e.getMessage())) {
            if (erMsg == null) {
                erMsg = siteName;
            } else {
                erMsg = erMsg + ", ";
            }
        } else if ("AssetsNotEmpty".equals(e.getMessage())) {
            if (erormsg == null) {
                erormsg = siteName;
            } else {
                erormsg = erormsg + ", ";
            }
        }

        // Messages other than the three codes, such as the one checkLastSite throws when no
        // mapping exists, get the same referenced text as AssetsNotEmpty.
        if (!"LastSite".equals(e.getMessage()) && !"DefaultSite".equals(e.getMessage()) && !"AssetsNotEmpty".equals(e.getMessage())) {
            if (erormsg == null) {
                erormsg = siteName;
            } else {
                erormsg = erormsg + ", ";
            }
        }
        
        if (erormsg != null) {
            erormsg = erormsg + " " + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.deletesite.failure.referenced");
            ServiceDeskUtil.getInstance().addFailureMessage(request, erormsg, false);
        } else if (mspErrorMsg != null) {
            mspErrorMsg = mspErrorMsg + " " + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.admin.site.deletesite.failure.lastSite");
            ServiceDeskUtil.getInstance().addFailureMessage(request, mspErrorMsg, false);
        } else if (erMsg != null) {
            erMsg = erMsg + " " + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.defsite.delete");
            ServiceDeskUtil.getInstance().addFailureMessage(request, erMsg, false);
        }
    }
    
    /**
     * Throws when the site has assets, is an account's default site,
     * or is the last site of its account.
     * @param siteId
     * @throws Exception 
     */
    private void checkSiteDeletableForMSP(Long siteId) throws Exception {
        // Checks run in the order assets, default site, last site, and the first one that throws
        // decides the message the user sees.
        Criteria criteria = null;
        if (siteId != null) {
            criteria = new Criteria(Column.getColumn("ResourceLocation", "SITEID"), siteId, QueryConstants.EQUAL);
        }
        DataObject dataObject = DataAccessUtil.getInstance().get("ResourceLocation", criteria);
        try {
            // Any ResourceLocation row for this site means assets are still placed there.
            if (dataObject.containsTable("ResourceLocation")) {
                throw new Exception("AssetsNotEmpty");
            }
        } catch (NullPointerException np) {
            LOGGER.log(Level.INFO, "Site has no assets associated to it");
        }
        chkDefaultSiteforaccount(siteId);
        checkLastSite(siteId);
    }

    /**
     * Throws "DefaultSite" when any AccountDefinition row names this site as its DEFAULTSITEID, so
     * an account's default site cannot be deleted.
     */
    private void chkDefaultSiteforaccount(Long siteId) throws Exception {
        Criteria criteria = null;
        if (siteId != null) {
            criteria = new Criteria(Column.getColumn("AccountDefinition", "DEFAULTSITEID"), siteId, QueryConstants.EQUAL);
        }
        DataObject dataObject = DataAccessUtil.getInstance().get("AccountDefinition", criteria);
        try {
            if (dataObject.containsTable("AccountDefinition")) {
                throw new Exception("DefaultSite");
            }
        } catch (NullPointerException np) {
            np.printStackTrace();
        }
    }

    /**
     * Counts every AccountSiteMapping row of the site's account; a count of one means this is the
     * account's only site.
     */
    private void checkLastSite(Long siteId) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("AccountSiteMapping"));
        Long accountId = MSPFactory.getAccountUtil().getAccountForSite(siteId);
        query.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));
        Criteria criteria = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL);
        query.setCriteria(criteria);
        DataObject dataObject = DataAccessUtil.getInstance().get(query);
        if (dataObject.containsTable("AccountSiteMapping")) {
            int count = dataObject.size("AccountSiteMapping");
            // For example, an account mapped to sites 4 and 8 gives a count of 2, so the method
            // returns normally. With only site 4 left, deleting it throws "LastSite".
            if (count == 1) {
                throw new Exception("LastSite");
            }else
                return;
        }
        // Reached when the account has no mapping rows; this message is none of the three codes,
        // so handleDeletionFailure shows the referenced text.
        throw new Exception("Impossible scenario!");
    }
}
