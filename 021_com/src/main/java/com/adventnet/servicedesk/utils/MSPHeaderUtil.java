/*
 * Extends the page-header utilities for the multi-account edition. getHeaderJSON adds several
 * items to the base header JSON: MSP flags, the account combo options, the currently selected
 * account, a requester's organization name and the beta-build flag.
 * getJsonObjectForTechnicianToQuickMenu hides the technician quick menu under an MSP license
 * unless the technician is associated with the MSP organization.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.calvodex.sdpod.v3api.utils.MSPUserAPIUtil;
import com.calvodex.servicedesk.sdpapi.v2.util.SDPAPIReferEntityUtil;
import com.calvodex.servicedesk.utils.HeaderUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPHeaderUtil extends HeaderUtil {

    private static final Logger LOGGER = Logger.getLogger(MSPHeaderUtil.class.getName());

    private static MSPHeaderUtil mspHeaderUtil = null;
    
    /**
     * Lazily creates the shared instance. Unlike the other getInstance methods in this package,
     * there is no try block here.
     */
    public static MSPHeaderUtil getInstance() throws Exception {
        if (mspHeaderUtil == null) {   
            mspHeaderUtil = new MSPHeaderUtil();
        }
        return mspHeaderUtil;
    }

    @Override
    public JSONObject getHeaderJSON(HttpServletRequest request) {
        // An empty object is the fallback when the base call fails. A failure partway through
        // returns a partly filled header, since all exceptions are logged at INFO and swallowed.
        JSONObject headerJson = new JSONObject();
        try {
            headerJson = super.getHeaderJSON(request);
            Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
            headerJson.put("is_msp", true);
            headerJson.put("is_msp_scp", true);
            headerJson.put("is_account_page", false);
            if (ServiceDeskUtil.isMSPLicense()) {
                // LinkedHashMap keeps insertion order, so "All Accounts" with key 0 is always the
                // first option. Users with the HelpdeskConfig role get every account; other users
                // get only the accounts tied to their user ID.
                Map accMap = new LinkedHashMap();
                accMap.put(0L, "All Accounts");
                if (ServiceDeskUtil.getInstance().getUserId() != null && ServiceDeskUtil.getInstance().isUserContainsRole("HelpdeskConfig")) {
                    accMap.putAll(AccountUtil.getInstance().getAllAccounts_ReadOnly());
                }
                else {
                    accMap.putAll(AccountUtil.getInstance().getAllAccounts_ReadOnly(loggedUserID));
                }
                JSONArray accArray = SDPAPIReferEntityUtil.getInstance().restructureAllowedValuesJson(accMap);   
                headerJson.put("account_combo_options", accArray);
                JSONObject selAcc = new JSONObject(); 
                // An account ID of 0 means "all accounts", and its label then comes from the
                // resource bundle. The ID is unboxed in the comparison, so a null thread-local
                // value throws and ends up in the catch.
                Long accountId = MSPThreadLocal.getAccountId();
                String accountName = null;
                if(accountId != 0){
                    accountName = MSPDeskUtil.getInstance().getAccountName(MSPThreadLocal.getAccountId());
                }
                else{
                    ResourceBundle bnd=ResourcesUtil.getInstance().getResourceBundle(request);
                    accountName = bnd.getString("sdp.msp.common.allAccounts");
                }
                selAcc.put("id",accountId);
                selAcc.put("name",accountName);
                headerJson.put("selected_account", selAcc);   
            }
            // Only requesters get org_name, taken from the account linked to their user ID.
            if (ServiceDeskUtil.getInstance().isLoggedInUserRequester()) {
                headerJson.put("org_name", AccountUtil.getInstance().getRequesterAccountName(loggedUserID));
            }
            headerJson.put("is_beta_build", SDDataManager.isBetaBuild());
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception in getting header details json {0}", e);
            e.printStackTrace();
        }
        return headerJson;
    }
    
    @Override
    public JSONObject getJsonObjectForTechnicianToQuickMenu() throws Exception {
        JSONObject toReturn = null;
        // Without an MSP license, the base menu is always returned. With one, the result is null
        // unless the technician is associated with the MSP organization account.
        if (!ServiceDeskUtil.isMSPLicense()) {
            toReturn = super.getJsonObjectForTechnicianToQuickMenu();            
        }
        else {
            if (!MSPUserAPIUtil.getInstance().isTechAssociatedWithAccount(AccountUtil.getInstance().getMSPOrganization())) {
                toReturn = null;
            }
            else {
                toReturn = super.getJsonObjectForTechnicianToQuickMenu();
            }
        }
        return toReturn;
                
    }
    
}
