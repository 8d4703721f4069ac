/*
 * Checks that the user picked in the configured field is associated with the account on the
 * record, leaving the decision to MSPProjectUtil. It passes when either the user field or the
 * "account" field is missing or null. Otherwise it reads both IDs and the allowAccountTechs flag
 * and returns the utility's result.
 */
package com.adventnet.mspdesk.validator;

import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.servicedesk.project.util.MSPProjectUtil;

import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Validator that is responsible to validate whether the user is associated to the given account
 */
public class MSPV3UserAccountValidator implements MSPV3ValidatorInterface{

    private static Logger logger = Logger.getLogger(MSPV3UserAccountValidator.class.getName());
    /**
     * Config key for the flag passed as the third argument of validateRequesterAndAccount.
     */
    private static final String ALLOWACCOUNTTECHS = "allowAccountTechs";
    
    @Override
    public boolean validate(JSONObject validationJSON, Map<String,FieldDiff> diff, APIRequest apiRequest, EntityBeanObject currentBean) throws Exception {
        boolean returnValue = false;
        
        String userField = validationJSON.getString("field");
        JSONObject userFieldInputJSON = currentBean.optJSONObject(userField);
        if (userFieldInputJSON == null || JSONObject.NULL.equals(userFieldInputJSON)) { //Ok if null
        	return true;
        }
        
        String accountField = "account";
        JSONObject accountFieldInputJSON = currentBean.optJSONObject(accountField);
        if (accountFieldInputJSON == null || JSONObject.NULL.equals(accountFieldInputJSON)) { //Ok if null
        	return true;
        }
        
        Long userFieldInputValue = userFieldInputJSON.getLong("id");
        Long accountFieldInputValue = accountFieldInputJSON.getLong("id");
        
        // validator is read only after both IDs are present, and getJSONObject throws if it is
        // absent.
        JSONObject validatorJSON = validationJSON.getJSONObject("validator");
        // optBoolean gives false when the flag is absent.
        boolean allowAccountTechs = validatorJSON.optBoolean(ALLOWACCOUNTTECHS);
        
        returnValue = MSPProjectUtil.getInstance().validateRequesterAndAccount(userFieldInputValue, accountFieldInputValue, allowAccountTechs);
        
        return returnValue;
    }
}
