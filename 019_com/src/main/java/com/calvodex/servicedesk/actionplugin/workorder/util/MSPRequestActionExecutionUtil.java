/*
 * MSP extension of the request action utility that adds account awareness to auto-action data. One
 * shared instance, obtained through getInstance, labels roles and sites for display, attaches
 * account mappings to the edit view, and loads the action-trigger rules for a site's account.
 * Those rules are cached once per module and account. The remaining overrides narrow the module
 * criteria and load menu details under a substituted thread-local map that is restored afterwards.
 */
package com.calvodex.servicedesk.actionplugin.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.setup.util.MSPDCCommonUtil;
import com.adventnet.servicedesk.util.SDCacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPRequestActionExecutionUtil extends RequestActionExecutionUtil {

    /**
     * Created eagerly when the class loads; the constructor is protected, so callers go through
     * getInstance.
     */
    private static MSPRequestActionExecutionUtil mspReqUtil = new MSPRequestActionExecutionUtil();
    private static Logger logger = Logger.getLogger(MSPRequestActionExecutionUtil.class.getName());

    protected MSPRequestActionExecutionUtil() {

    }

    public static MSPRequestActionExecutionUtil getInstance() {
        return mspReqUtil;
    }

    public JSONArray getRolesJSONArray(Map rolesTable) throws Exception {
        JSONArray rolesArray = new JSONArray();
        Iterator rolesIter = rolesTable.entrySet().iterator();
        while (rolesIter.hasNext()) {
            JSONObject rolesJSON = new JSONObject();
            Map.Entry roleEntry = (Map.Entry) rolesIter.next();
            // Entries whose value is SDAccountManager are dropped, e.g. {1=Admin,
            // 2=SDAccountManager} yields [{"id":1,"text":"Admin"}].
            if(!"SDAccountManager".equals(roleEntry.getValue())){
                rolesJSON.put("id", roleEntry.getKey());
                rolesJSON.put("text", roleEntry.getValue());
                rolesArray.put(rolesJSON);
            }
        }
        return rolesArray;
    }

    public Vector getSiteVector(Vector vec) throws Exception {
        // The loop below indexes both vectors with the same i, so the i-th name returned must
        // match the i-th ID in vec. Each element of vec must be a numeric string.
        Vector siteVector = DBUtilities.getInstance().getResultVector("SDOrganization",null,"ORG_ID","NAME",vec);
        int siz = siteVector.size();
        if (siz > 0) {
            for (int i = 0; i < siz; i++) {
                String accName = AccountUtil.getInstance().getAccountName(AccountUtil.getInstance().getAccountForSite(Long.parseLong((String) vec.get(i))));
                String siteName = (String) siteVector.get(i);
                // For example, a site named Site1 whose account is named Acc1 becomes "Site1 [
                // Acc1 ]".
                siteVector.set(i, siteName + " [ " + accName + " ]");
            }
        }
        return siteVector;
    }

    public JSONObject getAutoActionEditObj(HttpServletRequest request) throws Exception {
        JSONObject mainJson = super.getAutoActionEditObj(request);
        String action_id = request.getParameter("action_id");
        // Looks up the accounts mapped to the rule whose ID comes from the action_id request
        // parameter, and adds them under "accounts".
        org.json.JSONArray accountsArray = AccountUtil.getInstance().getAccMappingList("CustomTrigger", action_id, true, "Rule_ActionsAccountMapping", "RULE_ID", "ACCOUNTID");
        mainJson.put("accounts",accountsArray);
        return mainJson;
    }

    public DataObject getActionTriggerDO(String module, Long siteId) throws Exception {
        // Without a site there is no account to filter by, so the superclass lookup is used
        // unchanged.
        if(siteId == null) {
            return super.getActionTriggerDO(module,siteId);    
        }
        Long accountId = AccountUtil.getInstance().getAccountForSite(siteId);
        // The cache key joins module and account, e.g. module Request with account 5 gives
        // Request_AUTOACTIONS_5, so all sites of one account share one entry.
        DataObject actionTriggerDO = (DataObject)SDCacheUtil.getFromCache(module+"_AUTOACTIONS_"+accountId);
        if(actionTriggerDO == null) {
            try{
                SelectQueryImpl sq = createRuleSelectQuery(null);
                String rule_ID[] = {"RULEID"};
                String accRule_ID[] = {"RULE_ID"};
                Join accJoin = new Join("RuleDefinition","Rule_ActionsAccountMapping",rule_ID,accRule_ID,1);
                sq.addJoin(accJoin);
                Criteria module_crit = new Criteria(Column.getColumn("RuleDefinition", "MODULE"), module, 0, Boolean.FALSE.booleanValue());
                Criteria acc_crit = new Criteria(Column.getColumn("Rule_ActionsAccountMapping", "ACCOUNTID"), accountId, 0);
                // Rules mapped to this account and rules whose mapping row has a null account both
                // match.
                acc_crit = acc_crit.or(new Criteria(Column.getColumn("Rule_ActionsAccountMapping", "ACCOUNTID"), null, 0));
                sq.setCriteria(module_crit.and(acc_crit));
                actionTriggerDO = DataAccessUtil.getInstance().get(sq);
                List tableNames = new ArrayList();
                tableNames.add("RuleDefinition");
                tableNames.add("Rule_SelectQuery");
                tableNames.add("Rule_ActionsMap");
                tableNames.add("Rule_ExternalAction");
                tableNames.add("Rule_NegateAction");
                tableNames.add("Rule_WOStates");
                tableNames.add("Rule_ActionsAccountMapping");
                // The cached object is registered together with the names of these rule tables.
                SDCacheUtil.addToCache(module+"_AUTOACTIONS_"+accountId, actionTriggerDO, tableNames);
            }catch(Exception ex) {
                // If the query fails, nothing is cached and the method returns null.
                ex.printStackTrace();
            }
        }
        return actionTriggerDO;
    }

    protected Criteria getModuleCriteria() {
        Criteria existingCri = super.getModuleCriteria();
        return MSPDCCommonUtil.excludeUnimplementedMenus(existingCri);
    }

    public JSONObject getAllMenuDetails() throws Exception {
        HashMap resources = MSPThreadLocal.get();
        try{
            HashMap accMap = new HashMap();
            accMap.put("1", "0");
            // Menu details are computed under a fixed one-entry map instead of the caller's own
            // thread-local values.
            MSPThreadLocal.set(accMap);
            return super.getAllMenuDetails();
        }finally{
            // Restored in finally, so the caller's thread-local map comes back even when the
            // superclass throws.
            MSPThreadLocal.set(resources);
        }
    }
}
