/*
 * Adds account handling on top of the parent organization details action. execute lets the parent
 * run first, then loads every AccountDefinition left-joined with AccountAdvisory and picks the row
 * whose ORG_ID matches the current SDOrganization. On an update it uploads logos, stores the logo
 * choices in GlobalConfig, checks and sets the support address and sender name, handles the
 * advisory and CI record, and saves the account row. Whatever happened, it then refills the form
 * from the account and advisory rows. Finally it chooses between the edit forward and the parent's
 * path with the account's ciId appended.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.setup.form.MSPOrgDefForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPOrgDefAction extends OrgDefAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The parent runs first; its forward is reused or rewritten below, and its work is done
        // before any account data is read.
        ActionForward returnValue = super.execute(mapping, form, request, response);

        MSPOrgDefForm f = (MSPOrgDefForm) form;
        DataObject dObj = ServiceDeskUtil.getInstance().getOrganizationDO();
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountDefinition"));
        sq.addSelectColumn(Column.getColumn("AccountDefinition", "*"));
        sq.addSelectColumn(Column.getColumn("AccountAdvisory", "*"));
        // Left join, so accounts without an advisory still come back; for those, advisoryRow below
        // is null.
        Join j1 = new Join("AccountDefinition", "AccountAdvisory", new String[]{"ORG_ID"}, new String[]{"ACCOUNTID"}, Join.LEFT_JOIN);
        sq.addJoin(j1);

        DataObject orgDO = DataAccessUtil.getInstance().get(sq);
        Row sdOrg = dObj.getRow("SDOrganization");
        Long accountId = (Long) sdOrg.get("ORG_ID");

        // Both rows are picked in memory from the full result by the organization's ORG_ID.
        Row accountDef = orgDO.getRow("AccountDefinition", new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), accountId, QueryConstants.EQUAL));
        Row advisoryRow = orgDO.getRow("AccountAdvisory", new Criteria(Column.getColumn("AccountAdvisory", "ACCOUNTID"), accountId, QueryConstants.EQUAL));
        Long ciId = (Long) accountDef.get("CIID");
        if (f.getUpdateButton() != null) {
            try {
                // Must run before getLogCheck and getHeadCheck are read, because an uploaded image
                // sets the matching check to UserDefined, which setLogo then stores.
                this.loadImages(f, request);
                setCIDetails(request, form, ciId);
                String showLogLogo = f.getLogCheck();
                String showHeadLogo = f.getHeadCheck();
                setLogo("SetLoglogo", showLogLogo, "LogLogo");
                setLogo("SetHeadLogo", showHeadLogo, "HeadLogo");
                // Copies id and name from the SDOrganization row read above, so the account row
                // matches it.
                accountDef.set("ORG_ID", accountId);
                accountDef.set("ORG_NAME", sdOrg.get("NAME"));
                String supportMailAddress = f.getSupportMailAddress();
                String senderName = f.getSenderName();
                // An empty, whitespace-only or literal "null" address clears SUPPORT_EMAIL.
                if (supportMailAddress != null && !(supportMailAddress.trim().equals("")) && !(supportMailAddress.equals("null"))) { //no i18n
                    
                    // An address already present among IncomingMailAliases is refused. The failure
                    // is reported, the success flag is removed, and the parent's path is returned
                    // with the ciId before the account row is saved (a path P with CIID 7 gives
                    // P?ciId=7). Logo settings stored above stay in place.
                    Object existingServerId = DBUtilities.getInstance().getResultObject("IncomingMailAliases", new Criteria(Column.getColumn("IncomingMailAliases", "EMAILID"), supportMailAddress, QueryConstants.EQUAL, false), "SERVERID");
                    if (existingServerId != null) {
                        ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.admin.account.supportAddressConflict"), false);
                        request.removeAttribute("operation_success");
                        String path = returnValue.getPath();
                        path += "?ciId=" + accountDef.get("CIID"); //No I18N                        
                        return new ActionForward(path);
                    }
                    
                    accountDef.set("SUPPORT_EMAIL", supportMailAddress);
                }
                else{
                    accountDef.set("SUPPORT_EMAIL", null);
                }
                // Same blank or "null" rule as the address; such values clear SENDERNAME.
                if (senderName != null && !(senderName.trim().equals("")) && !(senderName.equals("null"))) { //no i18n
                    accountDef.set("SENDERNAME", senderName);
                }
                else{
                    accountDef.set("SENDERNAME", null);
                }
                
                // The account change is staged in orgDO, the CI update result is merged into it so
                // one update persists both, and domain names are set only after that update
                // returns.
                orgDO.updateRow(accountDef);
                AccountUtil.getInstance().handleAdvisoryOperation(f.getAdvisoryId(), f.getAdvisory(), f.getEnabled(), accountId);
                DataObject updtDO = CMDBUtil.getInstance().updateCIDetails(f, null, false);
                orgDO.merge(updtDO);
                orgDO = ResourcesUtil.getInstance().update(orgDO);
                AccountUtil.getInstance().setDomainNames(request, accountId);
            } catch (DataAccessException dae) {
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.admin.org.failure.duplicate"), false);
                request.removeAttribute("operation_success");
                logger.log(Level.SEVERE, "Exception while saving the account details ", dae);
            }
        }
        // Runs on every request, saved or not, so the form shows the stored logo choices and
        // accountDef's current address and sender.
        String logcheck = ServiceDeskUtil.getInstance().showLogo("SetLoglogo", "LogLogo");
        f.setLogCheck(logcheck);
        String headcheck = ServiceDeskUtil.getInstance().showLogo("SetHeadLogo", "HeadLogo");
        f.setHeadCheck(headcheck);
        f.setSupportMailAddress((String) accountDef.get("SUPPORT_EMAIL"));
        f.setSenderName((String) accountDef.get("SENDERNAME")); //No I18N

        request.setAttribute("defaultSiteID", accountDef.get("DEFAULTSITEID"));
        request.setAttribute("mailDomains", new AccountUtil().getMailDomains(accountId));

        String mode = request.getParameter("mode"); //No I18N
        // advisoryRow is null for accounts with no advisory, which leaves the form's advisory
        // fields as they are. ISENABLED goes through toString, so the value is parsed as text.
        if (advisoryRow != null) {
            f.setAdvisory((String) advisoryRow.get("ADVISORY"));
            f.setEnabled(Boolean.valueOf(advisoryRow.get("ISENABLED").toString()));
            f.setAdvisoryId((Long) advisoryRow.get("ACCOUNTADVISORYID"));
        }
        // Edit mode shows the edit page. Otherwise the parent's path gets ?ciId= followed by the
        // account's CIID, or ?ciId=null when it has none.
        if ("edit".equals(mode)) { //No i18n
            returnValue = mapping.findForward("orgEdit");
        }
        else {
            String path = returnValue.getPath();
            path += "?ciId=" + accountDef.get("CIID"); //No I18N                        
            returnValue = new ActionForward(path);
        }

        return returnValue;
    }

    /**
     * Prepares the form for the CI update in execute. The CI type comes from the edited Account
     * type, and the name and description are copied from the organization. The request's attribute
     * map is created if absent and gets the type id and name under the CI_CI_ keys. A null ciId
     * leaves the form's CI id unchanged.
     */
    public void setCIDetails(HttpServletRequest request, ActionForm f, Long ciId) throws Exception {
        MSPOrgDefForm form = (MSPOrgDefForm) f;
        String ciTypeId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Account")).toString();
        HashMap dataMap = CMDBUtil.getInstance().getCIAttributeValuesAsHashMap(request);
        if (dataMap == null) {
            dataMap = new HashMap();
        }
        if (ciId != null) {
            form.setCiId(ciId + "");
        }
        form.setCiName(form.getOrganizationName());
        form.setCiTypeId(ciTypeId);
        dataMap.put("CI_CI_CITYPEID", ciTypeId);
        dataMap.put("CI_CI_CINAME", form.getOrganizationName());
        form.setCiDescription(form.getOrganizationDesc());
        form.setAllCIDataHash(dataMap);
    }

    /**
     * Each non-blank upload is saved under a fixed file name and switches its check to
     * UserDefined; an empty field leaves the check as submitted.
     */
    private void loadImages(MSPOrgDefForm f, HttpServletRequest request) throws Exception {
        if (f.getHeadBrowse() != null && !(f.getHeadBrowse().toString().trim().equals(""))) {
            AccountUtil.getInstance().loadImage(f.getHeadBrowse(), "Custom_HeadLogo.gif", request);
            f.setHeadCheck("UserDefined");
        }
        if (f.getLogBrowse() != null && !(f.getLogBrowse().toString().trim().equals(""))) {
            AccountUtil.getInstance().loadImage(f.getLogBrowse(), "Custom_LoginLogo.gif", request);
            f.setLogCheck("UserDefined");
        }

    }

    /**
     * Upserts one GlobalConfig row keyed by category and parameter, with showLogo as its value; a
     * null showLogo changes nothing, so the stored value stays.
     */
    private void setLogo(String category, String showLogo, String logo) throws Exception {

        Criteria crit1 = null;
        Criteria crit2 = null;
        Criteria criteria = null;
        Column column1 = Column.getColumn("GlobalConfig", "CATEGORY");
        Column column2 = Column.getColumn("GlobalConfig", "PARAMETER");
        crit1 = new Criteria(column1, category, QueryConstants.EQUAL);
        crit2 = new Criteria(column2, logo, QueryConstants.EQUAL);
        criteria = crit1.and(crit2);
        DataObject serverDO = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
        logger.log(Level.FINE,"serverDO : {0}",serverDO);
        Row nameRow = null;
        if (showLogo != null) {
            if (serverDO.isEmpty()) {
                nameRow = new Row("GlobalConfig");
                nameRow.set("CATEGORY", category);
                nameRow.set("PARAMETER", logo);
                nameRow.set("PARAMVALUE", showLogo);
                serverDO.addRow(nameRow);
                ResourcesUtil.getInstance().add(serverDO);
            } else {
                // Sets PARAMVALUE on the existing row inside serverDO, then writes it back.
                serverDO.set("GlobalConfig", "PARAMVALUE", showLogo);
                ResourcesUtil.getInstance().update(serverDO);
            }
        }
    }
    private static Logger logger = Logger.getLogger(MSPOrgDefAction.class.getName());
}
