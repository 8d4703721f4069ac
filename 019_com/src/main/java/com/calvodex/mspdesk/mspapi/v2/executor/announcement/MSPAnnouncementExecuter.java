/*
 * Extends the base announcement API executor with account awareness. Listing queries join user
 * groups to their account mapping, and searches are limited to the current technician's accounts
 * unless an accounts_id filter is given. Input "accounts" names are turned into each account's
 * super group before the base add/update runs. Each returned announcement gains an "accounts"
 * array built from its groups' account mapping rows. Deletion runs the base delete and the account
 * cleanup in one user transaction.
 */
package com.calvodex.mspdesk.mspapi.v2.executor.announcement;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.sdpapi.v2.executor.announcement.SDPAnnouncementExecuter;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.utils.MSPUserGroupUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPAnnouncementExecuter extends SDPAnnouncementExecuter {

    private static Logger logger = Logger.getLogger(MSPAnnouncementExecuter.class.getName());

    public MSPAnnouncementExecuter(SDPAPIForm apiForm) {
        super(apiForm);
    }

    /**
     * Shared static map, built once. The first call takes the parent's map and adds the three
     * account attributes; later calls return that same map.
     */
    private static Map<String, String> attributeToType = null;

    @Override
    public Map<String, String> getFieldTypeMap() throws Exception {
        if (attributeToType == null) {
            attributeToType = super.getFieldTypeMap();
            attributeToType.put("accounts", "String_Array");
            attributeToType.put("accounts_id", "Integer");
            attributeToType.put("accounts_name", "String");
        }
        return attributeToType;
    }

    @Override
    protected SelectQueryImpl getAnnouncementSelectQuery() throws Exception {
        SelectQueryImpl sql = super.getAnnouncementSelectQuery();
        // Joining UserGroups to UserGroupsAccMapping on ID = USERGROUPID and selecting all of its
        // columns does two things. It lets getSearchCriteria filter on ACCOUNTID, and it lets
        // isHiddenUG and getAnnouncementJSON read mapping rows from the fetched DataObject.
        sql.addJoin(new Join("UserGroups", "UserGroupsAccMapping", new String[]{"ID"}, new String[]{"USERGROUPID"}, 1));
        sql.addSelectColumn(Column.getColumn("UserGroupsAccMapping", "*"));
        return sql;
    }

    @Override
    protected Criteria getSearchCriteria() throws Exception {
        Criteria existing = super.getSearchCriteria();
        JSONObject listAttrJson = apiForm.getListInfoJson();
        // Records that an explicit account filter was applied, so the default technician-account
        // restriction below is skipped.
        Boolean isAccIDPresent = false;
        // search_fields may be absent or an empty string; only a JSON object is inspected.
        if (listAttrJson.has("search_fields") && !"".equals(listAttrJson.get("search_fields"))) {
            JSONObject searchField = (JSONObject) listAttrJson.get("search_fields");
            if (searchField.has("accounts_id")) {
                isAccIDPresent = true;
                // accounts_id arrives as a string and must parse as a Long, or this throws. It
                // must also be a key in the current user's readable accounts: asking for account 5
                // when the user's map has no key 5 fails the whole search.
                Long accid = new Long(searchField.getString("accounts_id"));
                Map useraccs = MSPFactory.getAccountUtil().getAllAccounts_ReadOnly(ServiceDeskUtil.getInstance().getUserId());
                if (!useraccs.containsKey(accid)) {
                    throw new Exception("Given AccountId is Invalid or it is not Associated to the Technician");
                }
                Criteria crit = new Criteria(Column.getColumn("UserGroupsAccMapping", "ACCOUNTID"), accid, 0);
                // ANDed with the parent's criteria, or used alone when the parent returned null.
                if (existing == null) {
                    existing = crit;
                } else {
                    existing = existing.and(crit);
                }
            }
        }
        // Technicians without the SDAdmin role who gave no account filter only see announcements
        // whose user groups map to one of their own accounts. Admins and non-technicians keep the
        // parent's criteria as is.
        if (ServiceDeskUtil.getInstance().isTechnician() && !ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && !isAccIDPresent) {
            Object[] userAccounts = MSPFactory.getAccountUtil().getAllAccounts(ServiceDeskUtil.getInstance().getUserId()).keySet().toArray();
            Criteria accCrit = new Criteria(Column.getColumn("UserGroupsAccMapping", "ACCOUNTID"), userAccounts, 8);
            if (existing == null) {
                existing = accCrit;
            } else {
                existing = existing.and(accCrit);
            }
        }
        return existing;
    }

    /**
     * Reads ISSUPERGROUP from the mapping row linked to this user group row. It relies on that row
     * being loaded in the DataObject through the join added in getAnnouncementSelectQuery.
     */
    protected boolean isHiddenUG(DataObject annDO, Row userGroupRow) throws Exception {
        Row accountUgMappingRow = annDO.getFirstRow("UserGroupsAccMapping", userGroupRow);
        return (Boolean) accountUgMappingRow.get("ISSUPERGROUP");
    }

    @Override
    protected void addNUpdateAnnouncement(SDRequestWrapper request) throws Exception {

        String cause = "Not Defined";
        int typeInfo = 1;
        Long userId = apiForm.getTechnicianID();
        HashMap<String, Object> errMsgMap = new HashMap<>();
        errMsgMap.put("module", "Home");
        errMsgMap.put("subModule", "Announcement");
        errMsgMap.put("global", "");
        errMsgMap.put("user_id", userId);
        JSONArray inputArray = apiForm.getEntityInputArray();
        JSONObject json = inputArray.getJSONObject(0);
        Long entityId = apiForm.getEntityID();
        // Both keys are optional in the input.
        JSONArray userGroupsjArray = json.has("user_group") ? json.getJSONArray("user_group") : null;
        JSONArray mappedAccounts = json.has("accounts") ? json.getJSONArray("accounts") : null;

        // Each name in "accounts" is resolved to an account id and then to that account's super
        // group. The group is appended to user_group as an {id, name} entry, so the base method
        // stores accounts as ordinary user-group associations.
        if (mappedAccounts != null) {
            if (userGroupsjArray == null) {
                userGroupsjArray = new JSONArray();
            }
            String accountName = null;
            for (int i = 0; i < mappedAccounts.length(); i++) {

                accountName = mappedAccounts.getString(i);
                // A name that fails to resolve is logged and skipped; the remaining accounts are
                // still processed and the request continues.
                try {
                    Long accountIdL = AccountUtil.getInstance().getMSPAccountId(accountName);
                    Long sgrpid = MSPUserGroupUtil.getInstance().getSuperGroup(accountIdL);
                    String name = MSPUserGroupUtil.getInstance().getSuperGroupName(accountIdL);
                    JSONObject userGroup = new JSONObject();
                    userGroup.put("id", sgrpid);
                    userGroup.put("name", name);
                    userGroupsjArray.put(userGroup);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    logger.log(Level.INFO, "Exception occurred for Account:" + accountName + " :: exception :" + ex.getMessage());
                }
                // The array is written back only once it holds at least one group. If nothing
                // resolved and no user_group was sent, the input stays without a user_group key.
                if (userGroupsjArray.length() != 0) {
                    json.put("user_group", userGroupsjArray);
                }

            }
        }
        // The base method reads the input JSON modified above through apiForm.
        super.addNUpdateAnnouncement(request);
    }

    @Override
    protected JSONObject getAnnouncementJSON(DataObject annDO, Row annRow, List requiredFields) throws Exception {
        JSONObject json = super.getAnnouncementJSON(annDO, annRow, requiredFields);
        Long annId = (Long) annRow.get("ANNOUNCEID");
        // Selects UserGroups rows linked to this announcement through AnnouncementUGMapping. Each
        // group's mapping row gives its account, and the set collapses several groups of one
        // account into a single entry.
        Criteria crit = new Criteria(Column.getColumn("AnnouncementUGMapping", "ANNOUNCEID"), annId, 0);
        Join join = new Join("AnnouncementUGMapping", "UserGroups", new String[]{"USERGROUPID"}, new String[]{"ID"}, 1);
        HashSet<Long> accSet = new HashSet<Long>();
        Iterator<Row> iter = annDO.getRows("UserGroups", crit, join);
        while (iter.hasNext()) {
            Row userGroupRow = iter.next();
            Row accountUgMappingRow = annDO.getFirstRow("UserGroupsAccMapping", userGroupRow);
            Long accountId = (Long) accountUgMappingRow.get("ACCOUNTID");
            accSet.add(accountId);
        }
        // "accounts" is always put, as an empty array when no group maps to an account.
        JSONArray accounts = new JSONArray();
        if (!accSet.isEmpty()) {
            Iterator<Long> itr = accSet.iterator();
            while (itr.hasNext()) {
                Long accountId = itr.next();
                JSONObject account = new JSONObject();
                account.put("id", accountId);
                account.put("name", AccountUtil.getInstance().getAccountName(accountId));
                accounts.put(account);
            }
        }
        json.put("accounts", accounts);
        return json;
    }

    /**
     * Removes this announcement's associations to every account, using the module id registered
     * for "Announcement".
     */
    protected void deleteAssociationsToAllAccounts(Long annID) throws Exception {
        Long moduleId = MSPDeskUtil.getInstance().getMSPModuleId("Announcement");
        MSPDeskUtil.getInstance().deleteAssociationToAllAcc(annID, moduleId);
    }

    @Override
    protected boolean checkToAddGroupBy(Column col) {
        // ISSUPERGROUP, which comes from the account mapping join, is always added to the
        // group-by; other columns use the parent's decision.
        String columnName = col.getColumnName();
        if (columnName.equals("ISSUPERGROUP")) {
            return true;
        }
        return super.checkToAddGroupBy(col);
    }

    @Override
    protected void deleteAnnouncement(SDRequestWrapper request) throws Exception {
        // The base delete and the account cleanup commit together. If either throws, the
        // transaction is rolled back and the error is reported through messageUtil. The success
        // message is set only after commit.
        try {
            ResourcesUtil.getInstance().getUserTransaction().begin();
            super.deleteAnnouncement(request);
            Long annId = apiForm.getEntityID();
            deleteAssociationsToAllAccounts(annId);
            ResourcesUtil.getInstance().getUserTransaction().commit();
            messageUtil.setErorrMessageForm(request, messageUtil.constructMSGForm("success", "sdp.admin.common.delete.success"));
        } catch (Exception e) {
            e.printStackTrace();
            ResourcesUtil.getInstance().getUserTransaction().rollback();
            messageUtil.handleServiceDeskException(request, e);
        }
    }

}
