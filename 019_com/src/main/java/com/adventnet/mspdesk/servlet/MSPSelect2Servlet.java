/*
 * Extends the base select-box servlet with dropdown data for groups, sites, accounts and support
 * groups across accounts. It also narrows user lookups for auto-action and survey screens to
 * chosen accounts. process reads paging and search settings from the request and the params JSON
 * and escapes the search text. Each module then either writes its own JSON array and returns, or
 * fills selectList for a shared writer at the end. Unknown modules go to the superclass, and
 * getUserJSON defers to it unless fromModule names a filtered screen.
 */
package com.adventnet.mspdesk.servlet;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.Select2Util;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPSelect2Servlet extends com.adventnet.servicedesk.servlet.Select2Servlet {
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger("com.adventnet.mspdesk.servlet.MSPSelect2Servlet");

    @Override
    protected void process(HttpServletRequest req, JSONObject params, PrintWriter out, ResourceBundle bundle) throws Exception {
        JSONArray returnJsonArr = null;
        // Keeps insertion order for rendering. It may be pre-filled from defaultDropdownData and
        // is then added to by the site (forautoaction) and supportGroup modules.
        Map selectList = new LinkedHashMap();
        String module = params.getString("module");
        String selectedElementIds = "";
        Integer dropdownLength = 100;

        // page below 1 becomes 1, and per_page is forced into 20..100 with 25 as the default. So
        // per_page=5 gives 20 and 500 gives 100. A non-numeric value throws NumberFormatException
        // out of process.
        int page = req.getParameter("page") == null ? 1 : Integer.parseInt(req.getParameter("page"));
        page = page <= 0 ? 1 : page;
        int perPage = req.getParameter("per_page") == null ? 25 : Integer.parseInt(req.getParameter("per_page"));
        perPage = perPage <= 20 ? 20 : perPage;
        perPage = perPage > 100 ? 100 : perPage;
        // number of pages to be skipped
        int pagesToSkip = req.getParameter("page") == null ? 0 : page - 1;
        if (params.has("dropdownLength")) {
            dropdownLength = params.getInt("dropdownLength");
        }
        String searchText = req.getParameter("searchText") == null ? null : URLDecoder.decode(req.getParameter("searchText"));
        if (searchText != null && searchText.equals("")) {
            searchText = null;
        }
        // An empty search counts as no search. Backslashes are doubled before asterisks are
        // escaped, so the escape added for each asterisk is not doubled again: a\*b becomes
        // a\\\*b.
        if (searchText != null && searchText.contains("\\")) {
            searchText = searchText.replace("\\", "\\\\");
        }
        if (searchText != null && searchText.contains("*")) {
            searchText = searchText.replace("*", "\\*");
        }
        if (params.has("defaultDropdownData")) {
            selectList = getSelectListForDefaultDropDown(params, page + "", searchText);
        }
        if ("group".equals(module)) {
            // Capped at dropdownLength, which is 100 unless params supplies one; page is not used
            // here.
            Integer noOfGroupsCount = dropdownLength.intValue();
            String restrictSiteIds = "";
            if (params.has("restrictSiteIds")) {
                restrictSiteIds = params.getString("restrictSiteIds");
            }
            Long[] accountIdArr = null;
            // restrictAccountIds lists accounts to exclude, and the rest form accountIdArr, e.g.
            // accounts {1,2,3} with "2" gives [1,3]. Without the key, null is passed on. The map
            // is copied so removing keys leaves the read-only map alone. Each id must parse as a
            // Long, so " 2" with a space throws.
            if (params.has("restrictAccountIds")) {
                String restrictAccountIds = "";
                restrictAccountIds = params.getString("restrictAccountIds");
                if (!restrictAccountIds.isEmpty()) {
                    String[] restrictAccountIdArr = restrictAccountIds.split(",");
                    Map allAccountsReadOnly = AccountUtil.getInstance().getAllAccounts_ReadOnly();
                    Map allAccounts = new LinkedHashMap(allAccountsReadOnly);
                    Set accountSet = allAccounts.keySet();
                    for (String restrictAccountId : restrictAccountIdArr) {
                        accountSet.remove(new Long(restrictAccountId));
                    }
                    accountIdArr = (Long[]) accountSet.toArray(new Long[allAccounts.size()]);
                }
            }

            Map queueMap = MSPDeskUtil.getInstance().getQueueListForAccounts(accountIdArr, noOfGroupsCount, searchText, selectedElementIds, restrictSiteIds);
            Iterator itr = queueMap.keySet().iterator();
            returnJsonArr = new JSONArray();
            JSONObject queueJSON = new JSONObject();
            while (itr.hasNext()) {
                Long queueId = (Long) itr.next();
                String queueName = (String) queueMap.get(queueId);
                queueJSON = new JSONObject();
                queueJSON.put("id", queueId);
                queueJSON.put("name", queueName);

                returnJsonArr.put(queueJSON);
            }
            // Group results go out as a bare array of id/name objects with no callback wrapper,
            // bypassing the shared writer.
            out.println(returnJsonArr.toString());
            return;

        }

        if ("site".equals(module)) {
            // The account comes from the WF_ACCOUNTID request parameter, else from params, where
            // getString throws if it is absent. A "null" value means account 0, which also turns
            // on appending account names to sites.
            if (!params.has("forautoaction")) {
                String accountIdStr = req.getParameter("WF_ACCOUNTID");
                if (accountIdStr == null) {
                    accountIdStr = params.getString("WF_ACCOUNTID");
                }
                long accountId = 0L;
                if (accountIdStr != null && !("null".equals(accountIdStr))) {
                    accountId = Long.parseLong(accountIdStr);
                }
                boolean appendAccountName = false;
                if (accountId == 0L) {
                    appendAccountName = true;
                }
                Long[] accountIdArr = new Long[] {accountId};

                // For account 0, restrictAccountIds excludes accounts as in the group module. If
                // every account is excluded, an empty array is returned. Without the key, the
                // lookup gets [0].
                if (accountId == 0L) {
                    String restrictAccountIds = "";
                    if (params.has("restrictAccountIds")) {
                        restrictAccountIds = params.getString("restrictAccountIds");
                        if (!restrictAccountIds.isEmpty()) {
                            String[] restrictAccountIdArr = restrictAccountIds.split(",");
                            Map allAccounts = AccountUtil.getInstance().getAllAccounts_ReadOnly();
                            allAccounts = new HashMap(allAccounts);
                            Set accountSet = allAccounts.keySet();
                            for (String restrictAccountId : restrictAccountIdArr) {
                                accountSet.remove(new Long(restrictAccountId));
                            }
                            accountIdArr = (Long[]) accountSet.toArray(new Long[allAccounts.size()]);
                        }
                    }
                }

                logger.log(Level.INFO, "The dropdownLength" + dropdownLength + "With searchText is:" + searchText);
                if (accountIdArr.length > 0) {
                    returnJsonArr = AccountUtil.getInstance().getSiteJSONForAccount(accountIdArr, true, Integer.valueOf(dropdownLength.intValue()), searchText, appendAccountName);
                } else {
                    returnJsonArr = new JSONArray();
                }
                if (params.has("forBusinessView")) {
                    // put(0, ...) sets index 0, replacing the element already there when the array
                    // is non-empty, with the -1 "all sites" entry.
                    String dropDownData = "{id : -1, text : \"-- " + ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.reports.globalview.allsites") + " --\"}";
                    JSONObject json = new JSONObject(dropDownData);
                    returnJsonArr.put(0, json);
                }
                // getCallback is inherited. When it is non-empty, the raw callback parameter
                // becomes the function name wrapped around the array.
                if (!"".equals(getCallback(req))) {
                    out.println(req.getParameter("callback") + "(" + returnJsonArr.toString() + ")");
                } else {
                    out.println(returnJsonArr.toString());
                }
                return;
            } else {
                // With customtriggerAllAccounts present, sites of all accounts are requested with
                // a null account array. Otherwise accountsList picks accounts by comma-separated
                // ids, and names are appended only for more than one. A missing or empty list adds
                // nothing.
                String accsList = "";
                Long[] accs = null;
                accsList = req.getParameter("accountsList");
                if (req.getParameter("customtriggerAllAccounts") != null) {
                    selectList.putAll(AccountUtil.getInstance().getSiteAccountList(accs, true, dropdownLength, searchText, true));
                } else if (accsList != null && (!"".equals(accsList))) {
                    String[] accountsList = accsList.split(",");
                    accs = new Long[accountsList.length];
                    for (int i = 0; i < accountsList.length; i++) {
                        accs[i] = Long.valueOf(accountsList[i]);
                    }
                    if (accs.length > 1) {
                        selectList.putAll(AccountUtil.getInstance().getSiteAccountList(accs, true, dropdownLength, searchText, true));
                    } else {
                        selectList.putAll(AccountUtil.getInstance().getSiteAccountList(accs, true, dropdownLength, searchText, false));
                    }
                }
            }
        } else if ("account".equals(module)) {
            // Uses the raw searchText parameter lower-cased, not the decoded and escaped text
            // above. It is paged with perPage and pagesToSkip, and access is always restricted.
            String searchTerm = req.getParameter("searchText");
            searchTerm = searchTerm == null ? null : searchTerm.toLowerCase();
            boolean restrictAccess = true;
            returnJsonArr = AccountUtil.getInstance().getAccountsAsJSON(searchTerm, perPage, pagesToSkip, restrictAccess);
            if (!"".equals(getCallback(req))) {
                out.println(req.getParameter("callback") + "(" + returnJsonArr.toString() + ")");
            } else {
                out.println(returnJsonArr.toString());
            }
            return;
        } else if ("supportGroup".equals(module)) {
            String siteIdString = null;
            if (params.has("siteId")) {
                siteIdString = params.getString("siteId");
            } else {
                siteIdString = ServiceDeskUtil.getInstance().getUserPreference(WebClientUtil.getAccountId(), "DASHBOARD-SITE");
                // With no usable DASHBOARD-SITE preference, the fallback is "-2" for a user who is
                // neither SDAdmin nor in the all-access technician map, and "0" otherwise.
                siteIdString = siteIdString == null || "null".equals(siteIdString) ? ((!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) && (!ServiceDeskUtil.getInstance().getSDAllAccessTechnicians(null).containsKey(ServiceDeskUtil.getInstance().getUserId())) ? "-2" : "0") : siteIdString;
            }
            Long siteId = null;
            if (siteIdString != null) {
                // An empty site id becomes 0. A parse failure, including a missing WF_ACCOUNTID,
                // is only printed, and the shared writer still sends whatever selectList holds.
                try {
                    siteId = siteIdString.isEmpty() ? 0l : Long.parseLong(siteIdString.trim());
                    Long accountId = Long.parseLong(req.getParameter("WF_ACCOUNTID"));
                    selectList.putAll(MSPDeskUtil.getInstance().getSupportGroupList(accountId, siteId, dropdownLength, searchText));
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        } else {
            super.process(req, params, out, bundle);
            return;
        }
        // Shared writer: output is prefixed with getCallback's result and built as plain or
        // option-group Select2 data according to isOptionGroup.
        Boolean isOptionGroup = false;
        if (params.has("isOptionGroup")) {
            isOptionGroup = params.getBoolean("isOptionGroup");
        }
        if (!isOptionGroup) {
            out.println(getCallback(req) + Select2Util.getInstance().constructJSONData(selectList, false));
        } else {
            out.println(getCallback(req) + Select2Util.getInstance().constructJSONDataForOptionGroup(selectList));
        }

    }

    @Override
    protected JSONArray getUserJSON(String[] ids, String searchTerm, int perPage, int pagesToSkip, Long siteId, Long deptId, boolean restrictAccess, String siteFilterBehaviour, List<String> searchOptions, boolean excludeTech, HttpServletRequest req) throws Exception {
        // forAutoAction and Survey each use their own all-accounts flag parameter and filter
        // module name; any other fromModule goes to the superclass.
        if (req.getParameter("fromModule") != null && (!"null".equals(req.getParameter("fromModule"))) && ("forAutoAction".equals(req.getParameter("fromModule")) || "Survey".equals(req.getParameter("fromModule")))) {
            String accsList = req.getParameter("accountsList");
            Long[] accs = null;
            String allAccountName = "customtriggerAllAccounts";
            String filterModule = "Custom_Trigger";
            if ("Survey".equals(req.getParameter("fromModule"))) {
                allAccountName = "surveyAllAccounts";
                filterModule = "Survey_Criteria";
            }
            // A non-empty accountsList without the flag "true" filters users to those accounts,
            // and an empty list gives an empty array. A missing list, or the flag set, falls
            // through to the superclass.
            if (accsList != null && (!accsList.equals("")) && (!"true".equals(req.getParameter(allAccountName)))) {
                String[] accountsList = accsList.split(",");
                accs = new Long[accountsList.length];
                for (int i = 0; i < accountsList.length; i++) {
                    accs[i] = Long.valueOf(accountsList[i]);
                }
                // When the thread-local entry under "11" is true, the thread-local is cleared for
                // the lookup and restored afterwards. The map and entry must be present, since
                // unboxing a null Boolean throws.
                HashMap resources = MSPThreadLocal.get();
                if ((Boolean) resources.get("11")) {
                    MSPThreadLocal.set(null);
                }
                JSONArray jsonArray = ServiceDeskUtil.getInstance().getAllUserToSelect(ids, searchTerm, perPage, pagesToSkip, siteId, deptId, restrictAccess, filterModule, searchOptions, excludeTech, accs);
                if ((Boolean) resources.get("11")) {
                    MSPThreadLocal.set(resources);
                }
                return jsonArray;
            } else if (accsList != null && accsList.equals("") && (!"true".equals(req.getParameter(allAccountName)))) {
                return new JSONArray();
            }
        }
        return super.getUserJSON(ids, searchTerm, perPage, pagesToSkip, siteId, deptId, restrictAccess, siteFilterBehaviour, searchOptions, excludeTech, req);
    }
}
