/*
 * Adds MSP fields to the header JSON built by HeaderUtil: an MSP flag, an account-page flag,
 * account combo options for the current user with a preselected entry, and the beta build flag.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.calvodex.servicedesk.sdpapi.v2.util.MSPAPIReferEntityUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPHeaderUtil extends HeaderUtil {
    private static final Logger LOGGER = Logger.getLogger(MSPHeaderUtil.class.getName());

    private static MSPHeaderUtil mspHeaderUtil = null;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static MSPHeaderUtil getInstance() throws Exception {
        if (mspHeaderUtil == null) {
            mspHeaderUtil = new MSPHeaderUtil();
        }
        return mspHeaderUtil;
    }

    @Override
    public JSONObject getHeaderJSON(HttpServletRequest request) {
        JSONObject headerJson = new JSONObject();
        try {
            headerJson = super.getHeaderJSON(request);
            headerJson.put("is_msp", true);
            headerJson.put("is_account_page", false);
            
            Map accMap = new HashMap();
            // The -1 entry is put before the user's accounts, so an account stored under key -1
            // would replace this label.
            accMap.put(-1L,"All Accounts");
            accMap.putAll(AccountUtil.getInstance().getAllAccounts_ReadOnly(ServiceDeskUtil.getInstance().getUserId()));
            JSONArray accArray = MSPAPIReferEntityUtil.getInstance().restructureAllowedValuesJson(accMap);
            headerJson.put("account_combo_options", accArray);

            // If restructureAllowedValuesJson returns an empty array, this throws, and the catch
            // below absorbs the error.
            JSONObject selAcc = accArray.getJSONObject(0);
            headerJson.put("selected_account", selAcc); //first option is selected by default

            headerJson.put("is_beta_build", SDDataManager.isBetaBuild());
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception in getting header details json {0}", e);
            e.printStackTrace();
        }        
        return headerJson;
    }

}
