/*
 * Checks that every user in a configured field may be used together with the account in the bean's
 * "account" field. The field name comes from validationJSON "field". The allowAccountTechs and
 * allow_All_MSP_Users flags come from its "validator" object. Each pair of user id and account id
 * goes to MSPProjectUtil. The result is true when no account or no user is given.
 */
package com.adventnet.mspdesk.validator;

import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.servicedesk.project.util.MSPProjectUtil;

import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPV3UserAccountValidator implements MSPV3ValidatorInterface{
	private static Logger logger = Logger.getLogger(MSPV3UserAccountValidator.class.getName());
	private static final String ALLOWACCOUNTTECHS = "allowAccountTechs";
	private static final String ALLOW_ALL_MSP_USERS = "allow_All_MSP_Users";
	@Override
	public boolean validate(JSONObject validationJSON, Map<String, FieldDiff> diff, APIRequest apiRequest, EntityBeanObject currentBean) throws Exception {
		
		boolean returnValue=true;
		String accountField = "account";
		JSONObject accountFieldInputJSON = currentBean.optJSONObject(accountField);	
		// Without an account there is nothing to pair users with, so the input passes.
		if(accountFieldInputJSON == null || JSONObject.NULL.equals(accountFieldInputJSON))  
		{
			return true;
		}
		
		String userFieldName = validationJSON.getString("field");
		Field userField = EntityFields.getFieldByName(Entity.getByName(currentBean.getEntityOrRelationName()), userFieldName);
		JSONArray userArray;
		// A collection field already holds an array. A single-user field is wrapped into a
		// one-element array, or left empty when unset, so one loop handles both cases.
		if(userField.isCollection())
		{
			userArray = currentBean.optJSONArray(userFieldName);
		}
		else
		{	
			userArray =  new JSONArray();
			JSONObject userJSON = currentBean.optJSONObject(userFieldName);
			if(userJSON != null && !JSONObject.NULL.equals(userJSON))
			{	
				userArray.put(userJSON);
			}
		}
		
		// no users given for the field, nothing to check
		if(userArray == null)
		{
			return true;
		}
		int userJSONLength = userArray.length();
		if(userJSONLength == 0)
		{
			return true;
		}
		
		JSONObject userFieldInputJSON;
		JSONObject validatorJSON;
		
		// Both the account and each user entry must carry a numeric "id", or getLong throws.
		Long accountFieldInputValue = accountFieldInputJSON.getLong("id");
		Long userFieldInputValue;
	
		boolean allowAccountTechs;
		boolean allow_All_MSP_Users;
		
		int itr = 0;
		// The loop stops at the first user that fails. For users [{id:5},{id:7}] with account 3, a
		// false result for 5 ends the check and returns false without checking 7.
		while(returnValue && itr < userJSONLength) 
		{
			userFieldInputJSON = userArray.getJSONObject(itr);
			userFieldInputValue = userFieldInputJSON.getLong("id");	
			
			validatorJSON = validationJSON.getJSONObject("validator");			
			allowAccountTechs = validatorJSON.optBoolean(ALLOWACCOUNTTECHS);
			allow_All_MSP_Users = validatorJSON.optBoolean(ALLOW_ALL_MSP_USERS);
			
			returnValue = MSPProjectUtil.getInstance().validateRequesterAndAccount(userFieldInputValue, accountFieldInputValue, allowAccountTechs, allow_All_MSP_Users);
			itr++;
		}
		
		return returnValue;
	}
}
