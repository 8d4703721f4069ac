/*
 * Checks that the site chosen on the record belongs to the chosen account, using the cached
 * site-to-account map. It passes when either the site field or the "account" field is missing or
 * null.
 */
package com.adventnet.mspdesk.validator;

import com.adventnet.mspdesk.util.AccountUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Validator that is responsible to validate whether the given site belongs to the given account.
 */
public class MSPV3SiteAccountCacheModelValidator implements MSPV3ValidatorInterface{

    private static Logger logger = Logger.getLogger(MSPV3SiteAccountCacheModelValidator.class.getName());
    
    @Override
    public boolean validate(JSONObject validationJSON, Map<String,FieldDiff> diff, APIRequest apiRequest, EntityBeanObject currentBean) throws Exception {
        boolean returnValue = false;
        
        // field is required in the config; getString throws if it is absent.
        String field = validationJSON.getString("field");
        JSONObject fieldInputJSON = currentBean.optJSONObject(field);
        if (fieldInputJSON == null || JSONObject.NULL.equals(fieldInputJSON)) { //Ok if null
        	return true;
        }
        
        String targetField = "account";
        JSONObject targetFieldInputJSON = currentBean.optJSONObject(targetField);
        if (targetFieldInputJSON == null || JSONObject.NULL.equals(targetFieldInputJSON)) { //Ok if null
        	return true;
        }
        
        Long fieldInputValue = fieldInputJSON.getLong("id");
        Long targetFieldInputValue = targetFieldInputJSON.getLong("id");
        
        HashMap siteAccountMap = AccountUtil.getInstance().getSiteAccountMap();
        // A site with no entry in the map gives null here, and the comparison below then fails.
        Long actualTargetValue = (Long) siteAccountMap.get(fieldInputValue);
        
        // Example: site 12 maps to account 4; account 4 passes, while account 5 or an unmapped
        // site fails.
        if(targetFieldInputValue.equals(actualTargetValue)) {
            returnValue = true;
        }
        
        return returnValue;
    }
}
