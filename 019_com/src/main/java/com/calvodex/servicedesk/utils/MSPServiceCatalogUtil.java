/*
 * Narrows the parent service catalog logic to accounts: template listings, service category maps
 * and approval settings are limited to the account taken from the current request, or to the
 * signed-in user's accounts. The account id comes from the servlet request kept in the
 * MSPThreadLocal map under key "15". Several methods swap that thread-local map for the duration
 * of a parent call and restore it in a finally block. Per-account template settings live in
 * ServiceTempAccMapping rows, and a row whose ACCOUNTID is null applies to every account. Each
 * approval stage of a mapping row links through TempAccToApproveMapping and EscalateToMediator to
 * EscalateToN rows that hold user or org role approvers. Two caches back this: the ids of
 * default-workflow templates and the service ids available to each account.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.util.MSPApprovalUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class MSPServiceCatalogUtil extends ServiceCatalogUtil {

    private static Logger logger = Logger.getLogger(MSPServiceCatalogUtil.class.getName());
    private static final String UNDERSCORE = "_";
    /**
     * Tables whose changes the per-account service list cache in getServiceCategoriesForAccount
     * depends on; filled once in the static block below.
     */
    private static ArrayList serviceDefTables = null;

    static {
        //template specific
        templatesTable.add("ServiceTempAccMapping");
        // Adds the account mapping tables to the parent's template table lists, so the template
        // data built from those lists also carries the account tables.
        templatesTable.add("ReqtempAccountMapping");
        templatesTable.add("ServiceDefinition");
        templatesTable4QC.add("ServiceTempAccMapping");
        templatesTable4QC.add("ReqtempAccountMapping");

        // Holds the two tables that decide which services an account can see: the account mappings
        // and the service definitions.
        serviceDefTables = new ArrayList(2);
        serviceDefTables.add("ServiceTempAccMapping");
        serviceDefTables.add("ServiceDefinition");
    }

    private static MSPServiceCatalogUtil mspServiceCatalogUtil = null;

    /**
     * Creates the instance on first call and returns the same one after that.
     */
    public static MSPServiceCatalogUtil getInstance() throws Exception {
        if (mspServiceCatalogUtil == null) {
            mspServiceCatalogUtil = new MSPServiceCatalogUtil();
        }
        return mspServiceCatalogUtil;
    }

    protected SelectQuery getTemplatesDOSQL(boolean includeDefault, Long serviceID) throws Exception {
        SelectQuery sql = super.getTemplatesDOSQL(includeDefault, serviceID);
        // Requesters and requests from the custom menu keep the parent's query unchanged. Every
        // other caller gets account joins, a new sort order and an account filter.
        if (!UserAdminUtil.getInstance().isRequester(ServiceDeskUtil.getInstance().getUserId()) && !this.isFromRequestCustomMenu()) {
            // The joins are LEFT joins so that templates with no mapping row still come back with
            // null account columns, which the null check in allAccountsTemplateCrit depends on.
            sql.addJoin(new Join("RequestTemplate_List", "ReqtempAccountMapping", new String[]{"TEMPLATEID"}, new String[]{"TEMPLATEID"}, Join.LEFT_JOIN));
            sql.addJoin(new Join("RequestTemplate_List", "ServiceTempAccMapping", new String[]{"TEMPLATEID"}, new String[]{"TEMPLATEID"}, Join.LEFT_JOIN));
            sql.addJoin(new Join("RequestTemplate_List", "ServiceDefinition", new String[]{"PARENT_SERVICE"}, new String[]{"SERVICEID"}, Join.LEFT_JOIN));
            sql.addSelectColumn(Column.getColumn("ServiceDefinition", "*"));
            sql.addSelectColumn(Column.getColumn("ReqtempAccountMapping", "*"));
            sql.addSelectColumn(Column.getColumn("ServiceTempAccMapping", "*"));
            // Drops the parent's sort columns so the order becomes service name, then the catalog
            // flag, then template name.
            List list = sql.getSortColumns();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                sql.removeSortColumn((SortColumn) list.get(i));
            }
            sql.addSortColumn(new SortColumn(Column.getColumn("ServiceDefinition", "NAME"), Boolean.TRUE));
            sql.addSortColumn(new SortColumn(Column.getColumn("RequestTemplate_List", "IS_CATALOG_TEMPLATE"), Boolean.TRUE));
            sql.addSortColumn(new SortColumn(Column.getColumn("RequestTemplate_List", "TEMPLATENAME"), Boolean.TRUE));
            Criteria crit = null;
            // Either the single account from the request or the user's account set. Both the
            // request-template and service-template mappings are matched against it.
            Set accountList = this.getCriteriaAccountsList();
            Criteria sdpCriteria = sql.getCriteria();

            Criteria accountSpecificTemplatesCrit = new Criteria(Column.getColumn("ReqtempAccountMapping", "ACCOUNTID"), accountList.toArray(), QueryConstants.IN);
            // A null ACCOUNTID from the left join marks a template that is mapped to no account.
            // Such templates are shown to everyone, but only when they are not catalog templates.
            Criteria allAccountsTemplateCrit = new Criteria(Column.getColumn("ReqtempAccountMapping", "ACCOUNTID"), null, QueryConstants.EQUAL);
            allAccountsTemplateCrit = allAccountsTemplateCrit.and(new Criteria(Column.getColumn("RequestTemplate_List", "IS_CATALOG_TEMPLATE"), false, QueryConstants.EQUAL));
            Criteria serviceTemplateCrit = new Criteria(Column.getColumn("ServiceTempAccMapping", "ACCOUNTID"), accountList.toArray(), QueryConstants.IN);

            // A template passes if it is mapped to one of the accounts, is an unmapped non-catalog
            // template, or is a service template mapped to one of the accounts.
            crit = accountSpecificTemplatesCrit.or(allAccountsTemplateCrit).or(serviceTemplateCrit);

            // Keeps the parent's own filter by ANDing the account filter onto it. When the parent
            // set no filter, the account filter stands alone.
            if (sdpCriteria != null) {
                crit = sdpCriteria.and(crit);
            }

            sql.setCriteria(crit);
            return sql;
        }
        return sql;
    }

    private Set getCriteriaAccountsList() throws Exception {
        // The id comes back as a String and is "0" when no account is known.
        String accountId = getThreadLocalAccountID();
        Set accountList = null;
        DataObject requestConfigDO = null;
        // The comparison unboxes the Long. A non-numeric id throws NumberFormatException here. For
        // example, "42" gives a set holding only the String "42", while "0" falls through to the
        // user's own accounts.
        if (new Long(accountId.toString()) != 0) {
            accountList = new HashSet();
            accountList.add(accountId);
            return accountList;
        } else {
            Long userId = ServiceDeskUtil.getInstance().getUserId();
            accountList = AccountUtil.getInstance().getUserAccounts_ReadOnly(userId);
        }
        return accountList;
    }

    private String getThreadLocalAccountID() {
        return getThreadLocalAccountID(false);
    }
    
    //For getSCTemplateDetails, falls back to the workflow account id from the session or request

    private String getThreadLocalAccountID(boolean considerWFAccountID) {
        String accountId = null;
        try {
            // When no request is stored, the cast gives null and getParameter throws a
            // NullPointerException. The catch below turns that into "0", so callers always get a
            // numeric string.
            HttpServletRequest request = (HttpServletRequest) MSPThreadLocal.get().get("15");
            accountId = request.getParameter("persistentAccountId");
            String templateAction = request.getParameter("command");
            // Lookup order: the request parameter, then the session attribute.
            if (accountId == null) {
                accountId = (String) request.getSession().getAttribute("persistentAccountId");
            }
            // The workflow account is tried only when no real account was found and the caller
            // asked for it or the command is getSCTemplateDetails. It checks the session first and
            // then the request parameter.
            if ((accountId == null || "0".equals(accountId)) && (considerWFAccountID || "getSCTemplateDetails".equals(templateAction))) {
                accountId = (String) request.getSession().getAttribute("WF_ACCOUNTID");
                if(accountId == null) {
                	accountId = request.getParameter("WF_ACCOUNTID");
                }
            }
            if (accountId == null) {
                accountId = "0";
            }
        } catch (Exception e) {
            logger.log(Level.FINE, "Exception Occured while getting servletrequest for Email/API request");
            accountId = "0";
        }
        return accountId;
    }

    private Object getColumnValueForTemplate(Long templateid, Long requesterId, String columnName) throws Exception {
        return getColumnValueForTemplate(templateid, requesterId, columnName, null);
    }
    
    //Overloaded method to handle columns of TempAccMapping table

    private Object getColumnValueForTemplate(Long templateid, Long requesterId, String columnName, Long accountId) throws Exception {
        // Without an explicit account, the requester's account decides which mapping row is read.
        if (accountId == null) {
            accountId = AccountUtil.getInstance().getRequesterAccount(requesterId);
        }
        DataObject dob = this.getServiceTemplateDO(templateid, accountId);
        // Returns null when neither the account nor a default-workflow setting has a mapping row.
        // Callers treat null as "not configured".
        if (dob.getRow("ServiceTempAccMapping") == null) {
            return null;
        }
        return dob.getFirstValue("ServiceTempAccMapping", columnName);
    }

    protected Long getEscalateToIdForTemplate(Long requestTemplate, Long requesterId) throws Exception {
        // Uses the requester's account and returns the ESCALATETOID of the first approval mapping
        // row, or null when the template has none for that account.
        Long accId = AccountUtil.getInstance().getRequesterAccount(requesterId);
        SelectQueryImpl sql = MSPApprovalUtil.getInstance().getServiceApprovalSQForAccount(requestTemplate, accId);
        DataObject dob = DataAccessUtil.getInstance().get(sql);
        if (!dob.isEmpty()) {
            Row row = dob.getRow("TempAccToApproveMapping");
            return (Long) row.get("ESCALATETOID");
        }
        return null;
    }

    public Long getNotificationID(Long requestTemplate, Long requesterId) throws Exception {
        // The value comes from the mapping row for the requester's account, so a requester with no
        // mapping row gets null.
        return (Long) this.getColumnValueForTemplate(requestTemplate, requesterId, "NOTIFICATIONID");
    }

    /**
     * With a mapping DataObject, the account comes from its first mapping row and requesterid is
     * ignored. Without one, requesterid is required, and a null requesterid throws.
     */
    public boolean isAutoApprovalEnabled(Long templateid, DataObject serviceApproverMappingDO, Long requesterid) throws Exception {
        boolean autoApproval = false;
        if (serviceApproverMappingDO != null) {
            Long accountId = (Long) serviceApproverMappingDO.getFirstValue("ServiceTempAccMapping", "ACCOUNTID");
            Object obj = this.getColumnValueForTemplate(templateid, null, "AUTOAPPROVAL", accountId);
            if (obj != null) {
                // Boolean.valueOf on the text gives true only for "true", in any case. Every other
                // value stays false.
                autoApproval = Boolean.valueOf(obj.toString());
            }
        } else {
            if (requesterid == null) {
                throw new Exception("Unable to find autoapproval config");
            }
            Object obj = this.getColumnValueForTemplate(templateid, requesterid, "AUTOAPPROVAL");
            if (obj != null) {
                autoApproval = Boolean.valueOf(obj.toString());
            }
        }
        return autoApproval;
    }

    public boolean isAssignTechIfApprovedEnabled(Long requestTemplate, Long requesterId) throws Exception {
        return isAssignTechIfApprovedEnabled(requestTemplate, requesterId, null);
    }

    /**
     * A null accountId makes the lookup use the requester's account. A missing mapping row gives
     * false.
     */
    public boolean isAssignTechIfApprovedEnabled(Long requestTemplate, Long requesterId, Long accountId) throws Exception {
        Object isAssignTechIfApprovedEnabled = this.getColumnValueForTemplate(requestTemplate, requesterId, "ASSIGNTECHIFAPPROVED", accountId);
        if (isAssignTechIfApprovedEnabled == null) {
            return false;
        }
        return Boolean.valueOf(isAssignTechIfApprovedEnabled.toString());
    }

    public boolean isAllShouldApproveConfigured(Long requestTemplate, Long woId) throws Exception {
        // Non-catalog templates defer to the parent. Catalog templates read the flag from the
        // account's mapping row.
        if (!isCatalogTemplate(requestTemplate)) {
            HashMap mspThreadLocalMap = MSPThreadLocal.get();
            boolean returnValue = false;
            try {
                DataObject allTemplatesDO = RequestTemplateCacheUtil.getInstance().getAllTemplatesDOFromCache();
                Criteria templateCrit = new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATEID"), requestTemplate, QueryConstants.EQUAL);
                // When the template is missing from the cached template data, the parent check
                // runs with an empty thread-local map. The finally block restores the caller's map
                // even if the parent throws.
                if (allTemplatesDO.getRow("RequestTemplate_List", templateCrit) == null) {
                    MSPThreadLocal.set(new HashMap());
                }
                returnValue = super.isAllShouldApproveConfigured(requestTemplate, woId);
            } finally {
                MSPThreadLocal.set(mspThreadLocalMap);
            }
            return returnValue;
        } else {
            // The account is found from the site of the work order, not from the request. A
            // template with no mapping row for it falls through to false.
            Long accountId = AccountUtil.getInstance().getAccountForSite(MSPDeskUtil.getInstance().getSiteForWorkOrder(woId));
            DataObject templateMappingDO = this.getServiceTemplateDO(requestTemplate, accountId);
            Row mappingRow = templateMappingDO.getRow("ServiceTempAccMapping");
            if (mappingRow != null) {
                return (Boolean) mappingRow.get("ALLSHOULDAPPROVE");
            }
        }
        return false;
    }

    /**
     * Same map swap as isAllShouldApproveConfigured, but the template is looked up in
     * getTemplatesDO and the swap applies to catalog templates as well.
     */
    public boolean isFirstResponse(Long requestTemplate, Long woId) throws Exception {
        HashMap mspThreadLocalMap = MSPThreadLocal.get();
        boolean returnValue = false;
        try {
            Criteria templateCriteria = new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATEID"), requestTemplate, QueryConstants.EQUAL);
            DataObject templateDO = getTemplatesDO();
            if (templateDO.getRow("RequestTemplate_List", templateCriteria) == null) {
                MSPThreadLocal.set(new HashMap());
            }
            returnValue = super.isFirstResponse(requestTemplate, woId);
        } finally {
            MSPThreadLocal.set(mspThreadLocalMap);
        }
        return returnValue;
    }

    public boolean isServiceTemplatesAvailable() {
        return true;
    }

    /**
     * The String saccountId "0" means the setting is for all accounts and is stored with a null
     * ACCOUNTID. Any other value must parse as a Long.
     */
    public void updateConfigForServiceTemplate(String saccountId, String templateId, Long slaID, boolean isAutoApproval, boolean isAllShouldApprove, boolean isAssignTechIfApproved, HashMap approverMap) throws Exception {
        Long accountId = saccountId.equals("0") ? null : new Long(saccountId);
        if (accountId != null) {
            // The default-workflow list is built from rows with a null ACCOUNTID. For such a
            // template, getServiceTemplateDO returns that all-accounts row, and it is deleted here
            // before the account's own row is looked up below.
            ArrayList defaultTemplates = this.getTemplatesWithDefaultWorkflow();
            if (defaultTemplates != null && defaultTemplates.contains(new Long(templateId))) {
                DataObject nullRowPresenceDO = this.getServiceTemplateDO(new Long(templateId), accountId);
                Row deletableRow = nullRowPresenceDO.getRow("ServiceTempAccMapping");
                ResourcesUtil.getInstance().delete(deletableRow);
            }
        }
        DataObject templateMappingDO = this.getServiceTemplateDO(new Long(templateId), accountId);
        // First configuration for this template and account: inserts a bare mapping row. add
        // returns the stored object, which holds the TEMPACCMAPID that the approver rows below
        // need.
        if (templateMappingDO.isEmpty()) {
            templateMappingDO = DataAccessUtil.getInstance().constructDataObject();
            Row mappingRow = new Row("ServiceTempAccMapping");
            new Long(templateId);
            mappingRow.set("TEMPLATEID", new Long(templateId));
            mappingRow.set("ACCOUNTID", accountId);
            templateMappingDO.addRow(mappingRow);
            templateMappingDO = ResourcesUtil.getInstance().add(templateMappingDO);
        }
        Row mappingRow = templateMappingDO.getRow("ServiceTempAccMapping");
        Long mappingId = (Long) mappingRow.get("TEMPACCMAPID");
        mappingRow.set("SLAID", slaID);
        mappingRow.set("AUTOAPPROVAL", isAutoApproval);
        mappingRow.set("ALLSHOULDAPPROVE", isAllShouldApprove);
        mappingRow.set("ASSIGNTECHIFAPPROVED", isAssignTechIfApproved);
        templateMappingDO.updateRow(mappingRow);
        // Approver stages are written against the mapping id before the mapping row's flag changes
        // are saved.
        this.handleTempApproveDO(approverMap, mappingId);
        ResourcesUtil.getInstance().update(templateMappingDO);
    }

    /**
     * Walks stages 1 to 5. A stage missing from the map has its approval rows deleted, and a
     * present stage is loaded and then synced with the submitted approver ids.
     */
    private void handleTempApproveDO(HashMap<String, String[]> approverMap, Long mappingId) throws Exception {
        DataObject approveDO = null;
        Long i = 1L;
        while (i <= 5L) {
            Criteria cri = new Criteria(Column.getColumn("TempAccToApproveMapping", "STAGEID"), i, QueryConstants.EQUAL);
            cri = cri.and(new Criteria(Column.getColumn("TempAccToApproveMapping", "TEMPACCMAPID"), mappingId, QueryConstants.EQUAL));
            // Keys follow the pattern "Stage" + stage + "Approval". For stage 3 the key is
            // "Stage3Approval".
            if (approverMap.get("Stage" + i + "Approval") == null) {
                DataAccessUtil.getInstance().delete(cri);
            } else {
                SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("TempAccToApproveMapping"));
                String[] escMedCol = new String[]{"ESCALATETOID"};
                // The inner joins load only stages that already have a mediator row and at least
                // one EscalateToN row. An empty result makes the next call create the stage from
                // scratch.
                sq.addJoin(new Join("TempAccToApproveMapping", "EscalateToMediator", escMedCol, escMedCol, Join.INNER_JOIN));
                sq.addJoin(new Join("EscalateToMediator", "EscalateToN", escMedCol, escMedCol, Join.INNER_JOIN));
                sq.addSelectColumn(Column.getColumn("TempAccToApproveMapping", "*"));
                sq.addSelectColumn(Column.getColumn("EscalateToN", "*"));
                sq.addSelectColumn(Column.getColumn("EscalateToMediator", "*"));
                sq.setCriteria(cri);
                approveDO = DataAccessUtil.getInstance().get(sq);
                this.addApproversForServiceTemp(approverMap.get("Stage" + i + "Approval"), approveDO, i, mappingId);
            }
            Long l = i;
            i = i + 1L;
        }
    }

    private void addApproversForServiceTemp(String[] approverIds, DataObject approveDO, Long stageId, Long mappingId) throws Exception {
        Row escMedRow = null;
        Row tempapproverRow = null;
        // An existing stage is synced. With existing approvers {1, 2} and submitted {2, 3},
        // toBeAdded becomes {3} and existingApproverIds becomes {1}, which is then deleted.
        if (!approveDO.isEmpty()) {
            escMedRow = approveDO.getRow("EscalateToMediator");
            tempapproverRow = approveDO.getRow("TempAccToApproveMapping");
            if (approverIds != null) {
                Object escalateToId = escMedRow.get("ESCALATETOID");
                Set existingApproverIds = new HashSet();
                Criteria escalateCriteria = new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"), escalateToId, QueryConstants.EQUAL);
                existingApproverIds.addAll(DBUtilities.getInstance().getResultVector("EscalateToN", escalateCriteria, "USERID"));
                Set toBeAdded = new HashSet();
                Set newApproverSet = new HashSet(Arrays.asList(approverIds));
                toBeAdded.addAll(newApproverSet);
                // Adding the existing ids and then removing them leaves toBeAdded as the submitted
                // ids minus the existing ones.
                toBeAdded.addAll(existingApproverIds);
                toBeAdded.removeAll(existingApproverIds);
                existingApproverIds.removeAll(newApproverSet);
                // The deletion is limited to this stage's ESCALATETOID and to user ids no longer
                // submitted.
                Criteria deleteCriteria = escalateCriteria.and(new Criteria(Column.getColumn("EscalateToN", "USERID"), existingApproverIds.toArray(), QueryConstants.IN));
                DataAccessUtil.getInstance().delete(deleteCriteria);
                DataObject dobj = ResourcesUtil.getInstance().constructDataObject();
                this.addApproversForServiceTemplate(new ArrayList(toBeAdded), escalateToId, dobj);
            }
        } else {
            // A new stage: the ESCALATETOID read from the new mediator row is copied into the
            // stage mapping row and into every EscalateToN row, so all three share one id before
            // they are added together.
            escMedRow = new Row("EscalateToMediator");
            tempapproverRow = new Row("TempAccToApproveMapping");
            if (approverIds != null) {
                List approvers = Arrays.asList(approverIds);
                Object escalateToId = escMedRow.get("ESCALATETOID");
                tempapproverRow.set("ESCALATETOID", escalateToId);
                tempapproverRow.set("STAGEID", stageId);
                tempapproverRow.set("TEMPACCMAPID", mappingId);
                approveDO.addRow(escMedRow);
                approveDO.addRow(tempapproverRow);
                this.addApproversForServiceTemplate(approvers, escalateToId, approveDO);
            }
        }
    }

    /**
     * Each approver id becomes one EscalateToN row, and all of them are added in one call at the
     * end. An empty list still calls add on the DataObject as passed.
     */
    private void addApproversForServiceTemplate(List approversToAdd, Object escalateToId, DataObject dObj) throws Exception {
        Row row = null;
        for (int i = 0; i < approversToAdd.size(); ++i) {
            row = new Row("EscalateToN");
            String approversToAddString = approversToAdd.get(i).toString();
            row.set("ESCALATETOID", escalateToId);
            // Org role entries use the form "<roleId>_orgRoleId". For example, "12_orgRoleId"
            // splits on "_" and stores ORGROLEID 12. Any other value is stored as USERID as given.
            if (approversToAddString.contains("orgRoleId")) {
                String[] approverUserid = approversToAddString.split("_");
                row.set("ORGROLEID", new Long(approverUserid[0]));
            } else {
                row.set("USERID", approversToAdd.get(i));
            }
            dObj.addRow(row);
        }
        ResourcesUtil.getInstance().add(dObj);
    }

    public LinkedHashMap getApproversForAccount(Long accountId) throws Exception {
        // Approvers may belong to the given account or to the MSP organization, so both account
        // ids go into the IN filter.
        Long mspAccountId = AccountUtil.getInstance().getMSPOrganization();
        Long[] accountIds = new Long[]{accountId, mspAccountId};
        DataObject dObj;
        SelectQuery sq = ServiceTemplateUtil.getInstance().getServiceApproverSQL();
        sq.addJoin(new Join("DepartmentDefinition", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.LEFT_JOIN));
        Criteria mspCriteria = sq.getCriteria().and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountIds, QueryConstants.IN));
        sq.setCriteria(mspCriteria);
        dObj = DataAccessUtil.getInstance().get(sq);
        LinkedHashMap apprData = new LinkedHashMap();

        // Org roles are added first. The LinkedHashMap keeps them ahead of the users in iteration
        // order.
        getOrgApprovers(apprData);

        if (dObj.containsTable("AaaUser")) {
            Iterator rows = dObj.getRows("AaaUser");
            while (rows.hasNext()) {
                Row aaarow = (Row) rows.next();
                String name = (String) aaarow.get("FIRST_NAME");
                String email = "";
                // Users without contact rows are kept with an empty email.
                Row ucRow = dObj.getRow("AaaUserContactInfo", aaarow);
                if (ucRow != null) {
                    Row ctRow = dObj.getRow("AaaContactInfo", ucRow);
                    if (ctRow != null) {
                        email = (String) ctRow.get("EMAILID");
                    }
                }
                Map mp = new HashMap(2);
                mp.put("NAME", name);  //No I18N
                mp.put("EMAIL", email);  //No I18N
                // User entries are keyed by the user id string. Role entries use
                // "<roleId>_orgRoleId", the same form addApproversForServiceTemplate expects.
                apprData.put(aaarow.get("USER_ID").toString(), mp);
            }
        }
        return apprData;

    }

    private void getOrgApprovers(HashMap apprData) throws Exception {
        Connection connection = null;
        DataSet data = null;
        DataObject orgDO = ServiceTemplateUtil.getInstance().getOrgRoles();
        ArrayList orgApprovers = null;
        String name = null;
        String orgRoleId = null;
        Iterator orgRows = orgDO.getRows("OrgRoles");
        while (orgRows.hasNext()) {
            Row orgRow = (Row) orgRows.next();
            orgRoleId = String.valueOf(orgRow.get("ORGROLEID"));
            name = (String) orgRow.get("ORGROLENAME");
            // The account managers role is left out of the approver choices.
            if (Long.parseLong(orgRoleId) != MSPFactory.getMSPDeskUtil().getAccountManagersRoleId()) {
                Map mp = new HashMap(2);
                mp.put("NAME", name);  //No I18N
                mp.put("EMAIL", "");  //No I18N
                apprData.put(orgRoleId + "_orgRoleId", mp);
            }
        }

    }

    public HashMap getSelectedApproversForServiceTemplate(String templateId, String accountId) throws Exception {
        HashMap stageToApprove = new HashMap();
        String[] escMedCol = new String[]{"ESCALATETOID"};
        String[] mappCol = new String[]{"TEMPACCMAPID"};
        SelectQuery sql = new SelectQueryImpl(Table.getTable("ServiceTempAccMapping"));
        sql.addJoin(new Join("ServiceTempAccMapping", "TempAccToApproveMapping", mappCol, mappCol, Join.LEFT_JOIN));
        sql.addJoin(new Join("TempAccToApproveMapping", "EscalateToMediator", escMedCol, escMedCol, Join.INNER_JOIN));
        sql.addJoin(new Join("EscalateToMediator", "EscalateToN", escMedCol, new String[]{"ESCALATETOID"}, Join.INNER_JOIN));
        Criteria cri = new Criteria(Column.getColumn("ServiceTempAccMapping", "TEMPLATEID"), templateId, QueryConstants.EQUAL);
        // The String "null" selects the all-accounts mapping row, whose ACCOUNTID is null.
        if (accountId.equals("null")) {
            cri = cri.and(new Criteria(Column.getColumn("ServiceTempAccMapping", "ACCOUNTID"), null, QueryConstants.EQUAL));
        } else {
            cri = cri.and(new Criteria(Column.getColumn("ServiceTempAccMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL));
        }
        sql.setCriteria(cri);
        sql.addSelectColumn(Column.getColumn("ServiceTempAccMapping", "*"));
        sql.addSelectColumn(Column.getColumn("TempAccToApproveMapping", "*"));
        sql.addSelectColumn(Column.getColumn("EscalateToMediator", "*"));
        sql.addSelectColumn(Column.getColumn("EscalateToN", "*"));
        DataObject rapDO = DataAccessUtil.getInstance().get(sql);
        // Builds a map from stage id to the list of approver ids for that stage. Users appear as
        // their id string and org roles as "<roleId>_orgRoleId", the format handleTempApproveDO
        // accepts back.
        Iterator<Row> it = rapDO.getRows("TempAccToApproveMapping");
        while (it.hasNext()) {
            Row row = it.next();
            Long stageId = (Long) row.get("STAGEID");
            Object escalateToId = row.get("ESCALATETOID");
            List<String> approversForService = new ArrayList();
            Iterator<Row> iter = rapDO.getRows("EscalateToN", new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"), escalateToId, QueryConstants.EQUAL));
            while (iter.hasNext()) {
                Row row1 = iter.next();
                if (row1.get("USERID") != null) {
                    approversForService.add(((Long) row1.get("USERID")).toString());
                } else {
                    approversForService.add(((Long) row1.get("ORGROLEID")).toString() + "_orgRoleId");
                }
            }
            stageToApprove.put(stageId, approversForService);
        }
        return stageToApprove;
    }

    public HashMap getAccountsForServiceTemplate(String templateId) throws Exception {
        HashMap allAccountsMap = AccountUtil.getInstance().getAllAccounts();
        // retainAll on the key set removes entries from the map returned by getAllAccounts,
        // keeping only the accounts that have a mapping row for the template.
        allAccountsMap.keySet().retainAll(MSPDeskUtil.getInstance().getAccountsForItem(templateId, "ServiceTempAccMapping", "TEMPLATEID", "ACCOUNTID"));
        return allAccountsMap;
    }

    public DataObject getServiceTemplateDO(Long templateId, Long accountId) throws Exception {
        // A default-workflow template always resolves to its all-accounts row, whatever accountId
        // is passed. Other templates match the given account exactly, and a null accountId then
        // matches only an all-accounts row.
        ArrayList defaultTemplates = this.getTemplatesWithDefaultWorkflow();
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ServiceTempAccMapping"));
        sq.addSelectColumn(Column.getColumn("ServiceTempAccMapping", "*"));
        Criteria criteria = new Criteria(Column.getColumn("ServiceTempAccMapping", "TEMPLATEID"), templateId, QueryConstants.EQUAL);
        if (defaultTemplates != null && defaultTemplates.contains(templateId)) {
            criteria = criteria.and(new Criteria(Column.getColumn("ServiceTempAccMapping", "ACCOUNTID"), null, QueryConstants.EQUAL));
        } else {
            criteria = criteria.and(new Criteria(Column.getColumn("ServiceTempAccMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL));
        }
        sq.setCriteria(criteria);
        DataObject templateMappingDO = DataAccessUtil.getInstance().get(sq);
        return templateMappingDO;
    }

    /**
     * A service template's approval settings for an account (its ServiceTempAccMapping row; the
     * template's own for one of default workflow): auto approval, all approvers to approve, the
     * technician assigned once approved; all false without a row.
     */
    public JSONObject getApprovalConfigurations(Long templateId, Long accountId) throws Exception {
        Row mappingRow = this.getServiceTemplateDO(templateId, accountId).getRow("ServiceTempAccMapping");
        JSONObject config = new JSONObject();
        // Boolean.TRUE.equals treats a null column the same as false.
        config.put("auto_approve", mappingRow != null && Boolean.TRUE.equals(mappingRow.get("AUTOAPPROVAL")));
        config.put("all_should_approve", mappingRow != null && Boolean.TRUE.equals(mappingRow.get("ALLSHOULDAPPROVE")));
        config.put("assign_technician_if_approved", mappingRow != null && Boolean.TRUE.equals(mappingRow.get("ASSIGNTECHIFAPPROVED")));
        return config;
    }

    public ArrayList getTemplatesWithDefaultWorkflow() {

        ArrayList defaultTemplates = null;
        try {
            ArrayList tableNames = new ArrayList();
            tableNames.add("ServiceTempAccMapping");
            // The cached list is registered against ServiceTempAccMapping. When no all-accounts
            // rows exist, nothing is cached and null is returned, so callers check for null before
            // calling contains.
            defaultTemplates = (ArrayList) CacheUtil.getFromCache("DEFAULT_WORKFLOW_TEMPLATES", tableNames, false);
            if (defaultTemplates == null) {
                Criteria crit = new Criteria(Column.getColumn("ServiceTempAccMapping", "ACCOUNTID"), null, QueryConstants.EQUAL);
                DataObject defaultTemplatesDO = DataAccessUtil.getInstance().get("ServiceTempAccMapping", crit);
                if (!defaultTemplatesDO.isEmpty()) {
                    defaultTemplates = new ArrayList();
                    Row defaultTemplateRow = null;
                    Iterator defaultTemplateRows = defaultTemplatesDO.getRows("ServiceTempAccMapping");
                    while (defaultTemplateRows.hasNext()) {
                        defaultTemplateRow = (Row) defaultTemplateRows.next();
                        Long templateId = (Long) defaultTemplateRow.get("TEMPLATEID");
                        defaultTemplates.add(templateId);
                    }
                    CacheUtil.addToCache("DEFAULT_WORKFLOW_TEMPLATES", defaultTemplates, tableNames);
                }
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception while getting Ids of templates which have default workflow");
            ex.printStackTrace();
            // Failures are logged and rethrown unchecked, so callers such as getServiceTemplateDO
            // see them as a RuntimeException.
            throw new RuntimeException(ex);
        }
        return defaultTemplates;
    }

    public Map getSDPServiceMap() throws Exception {
        return super.getActiveServiceMap();
    }

    //Overridden to filter the service categories by account

    public Map getActiveServiceMap() throws Exception {
        // Starts from the parent's unfiltered map, and that map is what gets returned if anything
        // below throws.
        Map serviceMap = getSDPServiceMap();
        try {
            boolean isIncidentTemplate = false;
            HttpServletRequest request = (HttpServletRequest) MSPThreadLocal.get().get("15");
            if (request != null) {
                // Incident templates, requests from the custom menu, and adding a field to the
                // Service module all get the unfiltered map.
                isIncidentTemplate = Boolean.valueOf((String) request.getAttribute("isIncidentTemplate"));
                boolean returnOriginalMap = false;

                //Adding a field to the Service module uses the unfiltered map
                if (request.getParameter("command") != null && ("addUdf".equals(request.getParameter("command")))
                        && request.getParameter("Field_module") != null && "Service".equals(request.getParameter("Field_module"))) {
                    returnOriginalMap = true;
                }
                if (isIncidentTemplate || isFromRequestCustomMenu() || returnOriginalMap) {
                    return serviceMap;
                }
            }
            // Passing true lets the workflow account stand in when the request names no account.
            String accountId = getThreadLocalAccountID(true);
            serviceMap = getServiceCategoriesForAccount(new Long(accountId), serviceMap);
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception occured while getting service map");
            e.printStackTrace();
        }
        return serviceMap;
    }

    //Checks whether the current request comes from the request custom menu

    protected boolean isFromRequestCustomMenu() throws Exception {
        HttpServletRequest request = (HttpServletRequest) MSPThreadLocal.get().get("15");
        if (request == null) {
            return false;
        }
        // A missing parameter gives Boolean.valueOf(null), which is false.
        return Boolean.valueOf(request.getParameter("fromRequestCustomMenu"));
    }

    //Returns select query for accountId
    //Getting ALL service categories in an account (based on service templates configured for that account)

    public SelectQueryImpl getServiceCategoriesForAccountSQL(Long accountId) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ServiceDefinition"));
        Column serviceIdColumn = Column.getColumn("ServiceDefinition", "SERVICEID");
        // Selects each service only once, even when the service has several templates mapped to
        // the account.
        serviceIdColumn = serviceIdColumn.distinct();
        serviceIdColumn.setColumnName("SERVICEID");
        serviceIdColumn.setColumnAlias("SERVICEID");
        serviceIdColumn.setTableAlias("ServiceDefinition");
        sql.addSelectColumn(serviceIdColumn);
        // Both joins are inner joins, so only services with at least one template mapped to the
        // account are returned.
        sql.addJoin(new Join("ServiceDefinition", "RequestTemplate_List", new String[]{"SERVICEID"}, new String[]{"PARENT_SERVICE"}, Join.INNER_JOIN));
        sql.addJoin(new Join("RequestTemplate_List", "ServiceTempAccMapping", new String[]{"TEMPLATEID"}, new String[]{"TEMPLATEID"}, Join.INNER_JOIN));
        sql.setCriteria(new Criteria(Column.getColumn("ServiceTempAccMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL));
        return sql;
    }

    //Gets the service categories based on accountId
    //In case of MSP, we need to do another round of filtering based on the service categories available
    //to that account

    public Map getServiceCategoriesForAccount(Long accountId, Map serviceMap) throws Exception {
        // Account 0 or a disabled ServiceCatalog module leaves the map untouched.
        if (accountId != 0L && ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")) {
            // For example, account 42 is cached under "SERVICES_LIST_FOR_ACCOUNT_42", registered
            // against the mapping and service definition tables.
            String key = "SERVICES_LIST_FOR_ACCOUNT_" + accountId;
            List serviceList = (List) MSPCacheUtil.getFromCache(key, serviceDefTables, Boolean.FALSE);

            if (serviceList == null) {
                serviceList = new ArrayList();
                SelectQueryImpl servicesSQL = this.getServiceCategoriesForAccountSQL(accountId);
                DataObject servicesDO = DataAccessUtil.getInstance().get(servicesSQL);
                Iterator servicesIter = servicesDO.getRows("ServiceDefinition");
                Row serviceRow = null;
                while (servicesIter.hasNext()) {
                    serviceRow = (Row) servicesIter.next();
                    serviceList.add(serviceRow.get("SERVICEID"));
                }
                MSPCacheUtil.addToCache(key, serviceList, serviceDefTables);
            }

            Set serviceSet = serviceMap.keySet();
            // retainAll on the key set removes entries from the passed map itself, so the caller's
            // map is narrowed in place, not copied.
            serviceSet.retainAll(serviceList);
            return serviceMap;
        }
        return serviceMap;
    }

    //Checks whether any non-default template with a parent service exists

    public boolean isIncidentTemplatesAvailable() {
        try {
            SelectQuery query = new SelectQueryImpl(Table.getTable("RequestTemplate_List"));
            query.addSelectColumn(Column.getColumn("RequestTemplate_List", "*"));
            // Excludes the two default templates and templates without a parent service. Any
            // remaining row makes the table present in the result, which gives true.
            Criteria criteria = new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATENAME"), "Default Service Item", QueryConstants.NOT_EQUAL);
            criteria = criteria.and(new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATENAME"), WOTemplateUtil.getInstance().DEFAULT_REQUEST_TEMPLATE, QueryConstants.NOT_EQUAL));
            criteria = criteria.and(new Criteria(Column.getColumn("RequestTemplate_List", "PARENT_SERVICE"), null, QueryConstants.NOT_EQUAL));
            query.setCriteria(criteria);
            DataObject incidentDO = DataAccessUtil.getInstance().get(query);
            return incidentDO.containsTable("RequestTemplate_List");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured in MSPServiceCatalogUtil.isIncidentTemplatesAvailable()", e);
            return false;
        }
    }

    public ArrayList getMergedListForServiceCategory(Long serviceId) {
        ArrayList mergedList = new ArrayList(100);
        ArrayList incidentTemplatesList = null;
        ArrayList serviceTemplatesList = null;

        try {

            // Users without the CreateRequests role get null instead of an empty list.
            if (!ServiceDeskUtil.getInstance().isUserContainsRole("CreateRequests")) {
                return null;
            }

            // Incident templates come first and catalog templates after them, the latter only when
            // the catalog module is on. If the first lookup throws, the list is returned as built
            // so far.
            incidentTemplatesList = getInstance().getAllServiceItems(serviceId, false, true);
            if (isServiceCatalogModuleEnabled()) {
                serviceTemplatesList = getInstance().getAllServiceItems(serviceId, true, true);
            }

            if (incidentTemplatesList != null) {
                for (int i = 0; i < incidentTemplatesList.size(); i++) {
                    mergedList.add(incidentTemplatesList.get(i));
                }
            }
            if (serviceTemplatesList != null) {
                for (int i = 0; i < serviceTemplatesList.size(); i++) {
                    mergedList.add(serviceTemplatesList.get(i));
                }
            }
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(ServiceCatalogUtil.class.getName()).log(Level.SEVERE, null, ex);
        }

        return mergedList;
    }

    /**
     * Returns null when the template data or the filter cannot be built. The error is logged
     * instead of thrown.
     */
    public ArrayList getAllServiceItems(Long serviceId, boolean isCatalog, boolean includeActiveAlone) {
        logger.log(Level.FINE, "in getAllServiceItems " + serviceId + " " + isCatalog);
        ArrayList list = null;
        try {
            if (list == null) {
                try {
                    DataObject dob = this.getTemplatesDO();
                    Criteria crit = this.getTemplatesCriteria(serviceId, isCatalog, includeActiveAlone);
                    list = this.getServiceOfferingsFromDO(dob, crit);
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception in getAllServiceItems ", e);
                }
            }
            return list;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception while getting the getAllServiceItems ", ex);
            return list;
        }
    }

    public Criteria getTemplatesCriteria(Long serviceId, boolean isCatalog, boolean includeActiveAlone) throws Exception {
        Criteria criteria = super.getTemplatesCriteria(serviceId, isCatalog);
        // With includeActiveAlone set, templates that are deleted or not ACTIVE are dropped as
        // well.
        if (includeActiveAlone) {
            criteria = criteria.and(Column.getColumn("RequestTemplate_List", "ISDELETED"), false, QueryConstants.EQUAL);
            criteria = criteria.and(new Criteria(Column.getColumn("RequestTemplate_List", "STATUS"), "ACTIVE", QueryConstants.EQUAL));
        }
        return criteria;
    }

    protected void reorderCatalog(Long serviceID, JSONObject sortIndexJSON, String tableName, String columnName) throws Exception {
        HashMap hm = MSPThreadLocal.get();
        try {
            // Works on a copy, so the caller's map is not changed. Key "1" is forced to "0",
            // including when it is absent, while the parent reorders the catalog.
            HashMap threadMap = new HashMap(hm);
            String accountId = (String) threadMap.get("1");
            if (!"0".equals(accountId)) {
                threadMap.remove("1");
                threadMap.put("1", "0");
                MSPThreadLocal.set(threadMap);
            }
            super.reorderCatalog(serviceID, sortIndexJSON, tableName, columnName);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception while reordering Service Categories", ex.getMessage());
            ex.printStackTrace();
            throw ex;
        } finally {
            // The original thread-local map is put back whether the reorder succeeded or threw.
            MSPThreadLocal.set(hm);
        }
    }
}
