/*
 * Adds per-account exclusion to the parent chat settings. Account IDs stored in
 * Chat_Exclude_Accounts are shown in the settings JSON, replaced on save, and used to turn chat
 * off for requesters of those accounts. buildChatSettingsObj reads the table into
 * chat_settings.exclude_accounts, and addExcludedDetails rewrites the table from a submitted
 * exclude_accounts array. isChatEnabled checks the list that getExcludeAccountsList reads back
 * through getChatSettingsObj. Requests created from a chat also get site and account names taken
 * from the chat's requester.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPChatUtil extends ChatUtil {

    private static MSPChatUtil instance = null;
    private static Logger logger = Logger.getLogger(MSPChatUtil.class.getName());

    private MSPChatUtil() {
        super();
    }

    /**
     * Lazily creates one shared instance; synchronized so that concurrent first calls cannot build
     * two, and the constructor is private so this is the only way in.
     */
    public static synchronized MSPChatUtil getInstance() {
        if (instance == null) {
            instance = new MSPChatUtil();
        }
        return instance;
    }

    /**
     * Appends the exclusion table to the parent's list, so it is included wherever the parent uses
     * this list.
     */
    @Override
    protected ArrayList getTablesList() {
        ArrayList tablesList = super.getTablesList();
        tablesList.add("Chat_Exclude_Accounts");
        return tablesList;
    }

    /**
     * Each stored ACCOUNTID becomes an object with an id and a name taken from the read-only
     * account map. With org.json, a null name leaves the name key out for accounts not in the map.
     * On any exception the stack trace is printed and the parent's object is returned, possibly
     * without exclude_accounts.
     */
    @Override
    protected JSONObject buildChatSettingsObj() {
        JSONObject chatSettingsObj = super.buildChatSettingsObj();
        try {
            JSONObject chatObj = chatSettingsObj.getJSONObject("chat_settings");
            JSONArray accountArray = new JSONArray();

            SelectQueryImpl sql_accounts = new SelectQueryImpl(Table.getTable("Chat_Exclude_Accounts"));
            sql_accounts.addSelectColumn(Column.getColumn("Chat_Exclude_Accounts", "ACCOUNTID"));
            DataObject accountObject = ResourcesUtil.getInstance().get(sql_accounts);

            // With no rows the array stays empty, so exclude_accounts is still written as an empty
            // array.
            if (accountObject.containsTable("Chat_Exclude_Accounts")) {

                Map accountTable = AccountUtil.getInstance().getAllAccounts_ReadOnly();
                Iterator accounts_iter = accountObject.getRows("Chat_Exclude_Accounts");
                while (accounts_iter.hasNext()) {
                    Row row = (Row) accounts_iter.next();
                    Long accountId = (Long) row.get("ACCOUNTID");
                    JSONObject accountObj = new JSONObject();
                    accountObj.put("id", accountId);
                    accountObj.put("name", accountTable.get(accountId));
                    accountArray.put(accountObj);
                }
            }
            chatObj.put("exclude_accounts", accountArray);
            chatSettingsObj.put("chat_settings", chatObj);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return chatSettingsObj;

    }

    /**
     * Returns MSPDeskUtil's queue map for a null accounts argument; the cast requires that map to
     * be a HashMap.
     */
    protected HashMap getAllQueueMap() throws Exception {
        return (HashMap) MSPDeskUtil.getInstance().getQueueListForAccounts(null);
    }

    /**
     * Returns AccountUtil's site-to-account map for the given null and true arguments.
     */
    protected Map getAllSiteMap() throws Exception {
        return AccountUtil.getInstance().getSiteAccountList(null, true, null, null, true);
    }

    /**
     * Acts only when the submitted settings carry exclude_accounts. Existing rows are deleted
     * first, then only IDs found in the current account map are inserted, so unknown IDs are
     * dropped without error and an empty array just clears the table. Example: ids "5" and "99",
     * where only account 5 exists, leave one row, 5.
     */
    @Override
    protected void addExcludedDetails(JSONObject chatSettingsObj) throws Exception {
        super.addExcludedDetails(chatSettingsObj);

        if (chatSettingsObj.has("exclude_accounts")) {
            deleteTableRows("Chat_Exclude_Accounts", "ACCOUNTID");
            JSONArray accountArray = chatSettingsObj.getJSONArray("exclude_accounts");
            int size = accountArray.length();
            ArrayList exclude_account_list = new ArrayList();
            if (size > 0) {
                Map allAccounts = AccountUtil.getInstance().getAllAccounts_ReadOnly();
                JSONArray newAccountArray = new JSONArray();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = accountArray.getJSONObject(i);
                    String id = obj.getString("id");
                    if (allAccounts.containsKey(new Long(id))) {
                        newAccountArray.put(new Long(id));
                        exclude_account_list.add(new Long(id));
                    }
                }
                // size now counts only accepted IDs, so nothing is inserted when every ID was
                // unknown.
                size = newAccountArray.length();
                if (size > 0) {
                    addTableRows("Chat_Exclude_Accounts", "ACCOUNTID", newAccountArray, size);
                }
            }
        }
    }

    /**
     * Only requesters get the extra check, and only when the parent already allows chat. An
     * account ID of null or -1 skips the account check, and the parent's result stands.
     */
    @Override
    public synchronized boolean isChatEnabled(Long userId, String userType) throws Exception {
        boolean isChatEnabled = super.isChatEnabled(userId, userType);
        if (isChatEnabled && "Requester".equals(userType)) {
            Long accountId = AccountUtil.getInstance().getRequesterAccount(userId);
            if (accountId != null && accountId != -1) {
                isChatEnabled = isChatEnabledForTheAccount(accountId);
            }
        }
        return isChatEnabled;
    }

    /**
     * A null account is never excluded. The exclusion list is rebuilt through getChatSettingsObj
     * on every call.
     */
    public synchronized boolean isChatEnabledForTheAccount(Long accountId) throws Exception {
        if(accountId!=null) {
           ArrayList exclude_accountslist =  getExcludeAccountsList();
           if(exclude_accountslist.contains(accountId)) {
               return false;
           }
        }
        return true;
    }

    /**
     * IDs are read with getLong and boxed to Long, so contains in isChatEnabledForTheAccount
     * matches the Long account ID by equals.
     */
    private ArrayList getExcludeAccountsList() throws Exception{
        ArrayList accountsList = new ArrayList();
        JSONObject chatSettingsObj = getChatSettingsObj();
        JSONObject chatObj = chatSettingsObj.getJSONObject("chat_settings");
        if (chatObj.has("exclude_accounts")) {
            JSONArray accountsArray = chatObj.getJSONArray("exclude_accounts");
            int len = accountsArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject accountObj = accountsArray.getJSONObject(i);
                accountsList.add(accountObj.getLong("id"));
            }
        }
        return accountsList;
    }

    /**
     * When the chat has a requester, that ID is set as requesterid. Site and account names are
     * derived from the requester's site, replacing any values the parent put under those keys.
     */
    @Override
    protected Properties getPropertiesForCreateRequest(Long chatId, Long userId) throws Exception {
        Properties woProps = super.getPropertiesForCreateRequest(chatId, userId);
        String chat_requesterId = getChatRequesterID(chatId);
        if (chat_requesterId != null) {
            woProps.put("requesterid", chat_requesterId);
            Long siteId = ServiceDeskUtil.getInstance().getRequesterSite(new Long(chat_requesterId));
            Long accountId = AccountUtil.getInstance().getAccountForSite(siteId);
            woProps.put("site", ServiceDeskUtil.getInstance().getSiteName(siteId));
            woProps.put("account", AccountUtil.getInstance().getAccountName(accountId));
        }
        return woProps;
    }
}
