/*
 * Narrows the domain list in an authorization payload to the domains of a work order's account,
 * then keeps only the domains whose action list permits a given action. getAllowedDomains calls
 * filterDomainForMSP first and writes the filtered list back into authInfo under domainNameList,
 * so the caller's object changes as a side effect. It then reads each remaining domain's actions
 * from domainsVsActionList and checks them with the inherited isActionAllowedForUser.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPAdmpIntegUtil extends AdmpIntegUtil {

    private static Logger logger = Logger.getLogger(MSPAdmpIntegUtil.class.getName());
    private static MSPAdmpIntegUtil mspAdmpIntegUtil = null;

    public static MSPAdmpIntegUtil getInstance() {
        if (mspAdmpIntegUtil == null) {
            mspAdmpIntegUtil = new MSPAdmpIntegUtil();
        }
        return mspAdmpIntegUtil;
    }

    /**
     * Never throws. Any failure, such as a missing key, a non-numeric woId or a domain absent from
     * domainsVsActionList, is logged with authInfo and the action. The domains accepted before
     * that failure are then returned, or an empty array if none were accepted.
     */
    public JSONArray getAllowedDomains(JSONObject authInfo, String action, String woId) {
        JSONArray mspFilteredDomains = new JSONArray();
        JSONArray allAllowedDomains = new JSONArray();
        try {
            JSONArray allowedDomainsArray = authInfo.getJSONArray("domainNameList");
            mspFilteredDomains = filterDomainForMSP(woId, allowedDomainsArray);
            // Replaces domainNameList in the caller's authInfo, so later readers of that object
            // see only the account's domains.
            authInfo.put("domainNameList", mspFilteredDomains);
            allowedDomainsArray = authInfo.getJSONArray("domainNameList");
            JSONObject domainActionsListObj = authInfo.getJSONObject("domainsVsActionList");
            int len = allowedDomainsArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject domainObj = allowedDomainsArray.getJSONObject(i);
                String domain = domainObj.getString("DOMAIN_NAME");
                // The actions for each domain are stored as a JSON array string, keyed by the
                // domain name exactly as given (not lowercased).
                JSONArray domainActionsList = new JSONArray(domainActionsListObj.getString(domain));
                if (isActionAllowedForUser(domainActionsList, action)) {
                    allAllowedDomains.put(domainObj);
                }
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception in ADMP getAllowedDomains, authInfo: {0} and action :{1}", new Object[]{authInfo, action});
            e.printStackTrace();
        }
        return allAllowedDomains;
    }
    
    /**
     * Looks up the work order's account and loads that account's domains with the query
     * MSPDeskUtil builds. It keeps the entries of allowedDomainsArray whose DOMAIN_NAME,
     * lowercased, is among them, preserving the original objects in input order. Example: account
     * domain "SALES" with input names "sales" and "hr" gives a one-element result holding the
     * "sales" entry.
     */
    public JSONArray filterDomainForMSP(String woId, JSONArray allowedDomainsArray) throws Exception {
        MSPDeskUtil mspdeskutil = MSPDeskUtil.getInstance();
        Long woAccId = mspdeskutil.getWOAccountId(Long.parseLong(woId));
        DataObject accDomainObj;
        SelectQueryImpl sql = mspdeskutil.getSqlToGetAllAdDomains(woAccId);
        accDomainObj = ResourcesUtil.getInstance().get(sql);
        List accDomainList = new ArrayList();
        Iterator<Row> iter = accDomainObj.getRows("DomainInfo");
        while (iter.hasNext()) {
            Row row = iter.next();
            // Lowercased here and in the loop below, so the contains check ignores case.
            accDomainList.add(((String) row.get("DOMAINNAME")).toLowerCase());
        }
        JSONArray mspFilteredDomains = new JSONArray();
        int len = allowedDomainsArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject domainObj = allowedDomainsArray.getJSONObject(i);
            String domain = domainObj.getString("DOMAIN_NAME").toLowerCase();
            if (accDomainList.contains(domain)) {
                mspFilteredDomains.put(domainObj);
            }
        }
        return mspFilteredDomains;
    }

}
