/*
 * Accepts a user-given entity field, here only a site, when the record is tied to exactly one
 * account rather than all accounts and that account is the one the site maps to. A field that is
 * missing, null, or not supplied by the user passes; every other case fails.
 */
package com.adventnet.mspdesk.validator;

import com.adventnet.mspdesk.util.AccountUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPV3MultiAccountEntityValidator implements MSPV3ValidatorInterface{

    private static Logger logger = Logger.getLogger(MSPV3MultiAccountEntityValidator.class.getName());
    
    @Override
    public boolean validate(JSONObject validationJSON, Map<String,FieldDiff> diff, APIRequest apiRequest, EntityBeanObject currentBean) throws Exception {
        String baseField = validationJSON.optString("field");
        Object baseFieldObj = currentBean.opt(baseField);
        
        if (currentBean.isUserGivenField(baseField) && baseFieldObj != null && !JSONObject.NULL.equals(baseFieldObj)) {
        	JSONObject validatorJSON = validationJSON.getJSONObject("validator");
	        
	        String accountFieldName = validatorJSON.getString("accountFieldName");
	        String isAllAccountsFieldName = validatorJSON.getString("allAccountsFieldName");
	        boolean isAllAccounts = currentBean.optBoolean(isAllAccountsFieldName);
	        // The account field named in the config must be present, since getJSONArray throws
	        // otherwise.
	        JSONArray associatedAccounts = currentBean.getJSONArray(accountFieldName);
	        if (!isAllAccounts && associatedAccounts.length() == 1) {
		        	Long baseFieldValue = ((JSONObject) baseFieldObj).getLong("id");
		        	Long accountID = null;
		        	Long associatedAccountID = ((JSONObject) associatedAccounts.get(0)).getLong("id");
		        	// Only "site" sets accountID; for any other field it stays null, the
		        	// comparison below is false, and the method returns false.
		        	switch(baseField) {
		        		case "site" :
		        			HashMap siteAccountMap = AccountUtil.getInstance().getSiteAccountMap();
		        			accountID = (Long) siteAccountMap.get(baseFieldValue);
		        			break;
		        	}
	        	// Example: site 7 maps to account 3 and the one associated account is 3, so it
	        	// passes; with two associated accounts it fails before reaching this line.
	        	if (associatedAccountID.equals(accountID)) {
	        		return true;
	        	}
	        }
	        return false;
		} else {
			return true;
		} 
    }
}
