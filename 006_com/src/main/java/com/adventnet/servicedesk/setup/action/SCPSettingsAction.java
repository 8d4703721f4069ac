/*
 * Extends the MSP settings action with settings kept as GlobalConfig values: the account-based
 * product flag, the ALLBU dashboard flag, the default topic groups for contacts, and whether
 * requester search covers all users or contacts only. On a save it writes the submitted values,
 * then reloads the topic group details into the form and request. In the view modes it reads the
 * stored values back into the form. MSPSettingsAction.execute runs last, on the same form.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mspdesk.util.SCPTopicUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.SCPSettingsForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class SCPSettingsAction extends MSPSettingsAction
{
    private static Logger logger;
    
    @Override
    public ActionForward execute(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        final SCPSettingsForm f = (SCPSettingsForm)(Object)form;
        final String save = f.getSave();
        final String headSubmit = f.getHeadSubmit();
        final String mode = request.getParameter("mode");
        // The two flags are written for an updateESM request that is not a header submit, or for a
        // save when MDH is not set up; a save with MDH set up skips them but still saves the topic
        // groups and search option below.
        if (("updateESM".equals(mode) && headSubmit == null) || (save != null && !MDHSettings.getInstance().isMDHSetup())) {
            final String productset = f.getProductSettings();
            // A null form value leaves the stored setting as it is.
            if (productset != null) {
                ServiceDeskUtil.getInstance();
                ServiceDeskUtil.addOrUpdateGlobalConfig("PRODUCT", "ACCOUNTBASED", productset);
            }
            final String showDashboard = f.getAllBuViewSettings();
            if (showDashboard != null) {
                ServiceDeskUtil.getInstance();
                ServiceDeskUtil.addOrUpdateGlobalConfig("ENABLEDDASHBOARD", "ALLBU", showDashboard);
            }
        }
        if (save != null) {
            // Saving comes before setTopicGroupDetailsInForm so the page shows the groups just
            // stored, as read back from GlobalConfig.
            this.saveContactTopicGroupsSettings(f, request);
            this.setTopicGroupDetailsInForm(f, request);
            final String reqOrgUserOption = f.getReqOrgUserOption();
            SCPSettingsAction.logger.log(Level.INFO, "ReqSereqOrgUserOptionarch : {0}", reqOrgUserOption);
            // A failure here only adds a failure message; the request still goes on to the parent
            // action.
            try {
                this.setContactSearchDetails(reqOrgUserOption);
            }
            catch (Exception e) {
                SCPSettingsAction.logger.log(Level.INFO, "Exception while saving the settings of Requester List ", e);
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.save"), true);
            }
        }
        else {
            this.setTopicGroupDetailsInForm(f, request);
        }
        if ("view".equals(mode) || "viewESM".equals(mode)) {
            // Only view and viewESM refresh the form from storage.
            final String showProduct = (String)ServiceDeskUtil.getInstance().getGlobalConfigParamValue("PRODUCT", "ACCOUNTBASED");
            f.setProductSettings(showProduct);
            final String showDashboard = (String)ServiceDeskUtil.getInstance().getGlobalConfigParamValue("ENABLEDDASHBOARD", "ALLBU");
            f.setAllBuViewSettings(showDashboard);
            final String contactSearch = (String)ServiceDeskUtil.getInstance().getGlobalConfigParamValue("RequesterFeatures", "ContactSearch");
            // Any stored value other than ContactOnly, including none, shows as "true", matching
            // how setContactSearchDetails stores "true" as All.
            if (contactSearch != null && contactSearch.equals("ContactOnly")) {
                f.setReqOrgUserOption("false");
            }
            else {
                f.setReqOrgUserOption("true");
            }
        }
        final ActionForward returnValue = super.execute(mapping, form, request, response);
        return returnValue;
    }
    
    /**
     * Stores the contact topic group choice as a single global config value. "-1" becomes
     * ALL_SOLUTIONS and "-2" becomes NO_SOLUTIONS. Anything else joins the selected ids with
     * commas, so ["3", "7"] is stored as "3,7", and no selected id is stored as NO_SOLUTIONS.
     */
    public void saveContactTopicGroupsSettings(final SCPSettingsForm f, final HttpServletRequest request) throws Exception {
        String contactTopicGroups = f.getContactTopicGroups();
        if ("-1".equals(contactTopicGroups)) {
            contactTopicGroups = "ALL_SOLUTIONS";
        }
        else if ("-2".equals(contactTopicGroups)) {
            contactTopicGroups = "NO_SOLUTIONS";
        }
        else {
            final String[] topicGroupsForContact = request.getParameterValues("topicGroupsForContact");
            contactTopicGroups = (topicGroupsForContact == null) ? "NO_SOLUTIONS" : "";
            for (int i = 0; topicGroupsForContact != null && i < topicGroupsForContact.length; ++i) {
                if (!contactTopicGroups.equals("")) {
                    contactTopicGroups += ",";
                }
                contactTopicGroups += topicGroupsForContact[i];
            }
        }
        ServiceDeskUtil.getInstance();
        ServiceDeskUtil.addOrUpdateGlobalConfig("SOLUTION", "DEFAULT_TOPICGROUP", contactTopicGroups);
    }
    
    /**
     * Maps the stored DEFAULT_TOPICGROUP value back to the form's choice: ALL_SOLUTIONS to "-1",
     * NO_SOLUTIONS or no value to "-2", and an id list to "-3", with the named groups placed as a
     * JSON array in the selectedTopicGroups attribute. It also puts every topic group for account
     * 0 in the allTopicGroups attribute.
     */
    public void setTopicGroupDetailsInForm(final SCPSettingsForm f, final HttpServletRequest request) throws Exception {
        final String selectedTopicGroups = (String)ServiceDeskUtil.getInstance().getGlobalConfigParamValue("SOLUTION", "DEFAULT_TOPICGROUP");
        final JSONArray jArray = new JSONArray();
        if (selectedTopicGroups == null || "ALL_SOLUTIONS".equals(selectedTopicGroups) || "NO_SOLUTIONS".equals(selectedTopicGroups)) {
            if ("ALL_SOLUTIONS".equals(selectedTopicGroups)) {
                f.setContactTopicGroups("-1");
            }
            else {
                f.setContactTopicGroups("-2");
            }
        }
        else {
            // Each comma-separated piece must be a plain number, since new Long throws
            // NumberFormatException otherwise; for "3,7" both ids are looked up and only those
            // still returning a name enter the array.
            final String[] selTgs = selectedTopicGroups.split(",");
            for (int i = 0; i < selTgs.length; ++i) {
                final String tgName = SCPTopicUtil.getInstance().getTopicGroupNameForId(new Long(selTgs[i]));
                if (tgName != null) {
                    final JSONObject tgJSON = new JSONObject();
                    tgJSON.put("id", selTgs[i]);
                    tgJSON.put("name", tgName);
                    jArray.put(tgJSON);
                }
            }
            f.setContactTopicGroups("-3");
        }
        // The attribute is set even when the array is empty, so the page receives an array in
        // every case that reaches here.
        request.setAttribute("selectedTopicGroups", jArray);
        final HashMap allTopicGroups = SCPTopicUtil.getInstance().getTopicGroupsForAccount(0L);
        // Removes the entry keyed by the Long -1, if any; an Integer key of -1 would not match,
        // because Long.equals accepts only a Long.
        allTopicGroups.remove(-1L);
        request.setAttribute("allTopicGroups", allTopicGroups);
    }
    
    /**
     * Writes the requester search option to the GlobalConfig row with category RequesterFeatures
     * and parameter ContactSearch: "true" is stored as All, any other non-null value as
     * ContactOnly, and null changes nothing. The row is inserted when the query finds none and
     * updated otherwise.
     */
    private void setContactSearchDetails(String reqSearch) throws Exception {
        Criteria crit1 = null;
        Criteria crit2 = null;
        Criteria criteria = null;
        final Column column1 = Column.getColumn("GlobalConfig", "CATEGORY");
        final Column column2 = Column.getColumn("GlobalConfig", "PARAMETER");
        crit1 = new Criteria(column1, (Object)"RequesterFeatures", QueryConstants.EQUAL);
        crit2 = new Criteria(column2, (Object)"ContactSearch", QueryConstants.EQUAL);
        criteria = crit1.and(crit2);
        final DataObject serverDO = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
        if (reqSearch != null) {
            reqSearch = ((reqSearch.equals("true")) ? "All" : "ContactOnly");
            if (serverDO.isEmpty()) {
                final Row nameRow = new Row("GlobalConfig");
                nameRow.set("CATEGORY", (Object)"RequesterFeatures");
                nameRow.set("PARAMETER", (Object)"ContactSearch");
                nameRow.set("PARAMVALUE", (Object)reqSearch);
                serverDO.addRow(nameRow);
                ResourcesUtil.getInstance().add(serverDO);
            }
            else {
                serverDO.set("GlobalConfig", "PARAMVALUE", (Object)reqSearch);
                ResourcesUtil.getInstance().update(serverDO);
            }
        }
    }
    
    static {
        SCPSettingsAction.logger = Logger.getLogger(SCPSettingsAction.class.getName());
    }
}
