/*
 * Loads a JSON validation config from the conf directory into one lazily created shared instance.
 * The config holds per-entity rule lists and named templates, and each template's validator class
 * is instantiated once by reflection and keyed by template name. validateInputJSON walks an
 * entity's rules, skips those whose field and account relationship field are both absent from the
 * diff, and attaches the template under "validator". It then throws SDPAPIException when the
 * template's validator rejects the input. The other public helpers turn placeholder strings such
 * as ENTITY_ACCOUNT and MSP_ACCOUNT into Long account IDs.
 */
package com.adventnet.mspdesk.validator.util;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.mspdesk.validator.MSPV3ValidatorInterface;
import com.calvodex.servicedesk.utils.CommonUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.servicedesk.project.util.MSPProjectUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPV3ValidationFWUtil {
    private static Logger logger = Logger.getLogger(MSPV3ValidationFWUtil.class.getName());
    private String mspV3ValidationFileName;
    /**
     * Entity name to JSONArray of rule objects, read from the msp_validation_config section.
     */
    private JSONObject mspV3ValidationJSON;
    private JSONObject mspValidationTemplates;
    private static MSPV3ValidationFWUtil mspV3ValidationUtil = null;
    /**
     * Template name to its validator instance, rebuilt on each initializeMSPV3ValidationJSON call.
     */
    private HashMap<String, MSPV3ValidatorInterface> validatorHashMap = null;
    public static final String MSP_VALIDATION_TEMPLATES="msp_validation_templates";
    public static final String MSP_VALIDATION_CONFIG="msp_validation_config";
    public static final String ID="id";
    public static final String NAME="name";
    public static final String VALIDATOR="validator";
    public static final String CLASSNAME="classname";
    public static final String VALIDATION_TEMPLATE ="validation_template";
    public static final String ACCOUNT="account";
    public static final String FIELD="field";
    public static final String ERROR_MESSAGE="error_message";
    public static final String ENTITY_ACCOUNT="ENTITY_ACCOUNT";
    public static final String MSP_ACCOUNT="MSP_ACCOUNT";
    public static final String NULL="NULL"; 
    public static final String BASE_TABLE = "base_table";
    public static final String ALIAS = "alias";
    public static final String CHILDREN = "child";
    public static final String JOIN_COLUMNS = "join_columns";
    public static final String JOIN_TYPE = "join_type";
    public static final String CHILD = "child";
	public static final String BASE = "base";
    public static final String BASECOLUMN = "field_column";
    public static final String TARGETCOLUMN = "criteria_column";
    public static final String ALLOW_NULL= "allowNull";
    public static final String ALLOW_MSP_ENTITY= "allow_MSP";
    public static final String CACHE= "cache";
    public static final String KEY= "key";
    
    
	public MSPV3ValidationFWUtil() {
    	// Only builds the path; nothing is read until initializeMSPV3ValidationJSON runs.
    	mspV3ValidationFileName = SDDataManager.getInstance().getConfDir() + File.separator + "MSP_V3_Validation_Config.json";
	}
		
	/**
	 * The static field is assigned only after loading succeeds, so a failed load leaves it null
	 * and the next call retries from scratch.
	 */
	public static synchronized MSPV3ValidationFWUtil getInstance() throws Exception{
		if (mspV3ValidationUtil == null) {
			MSPV3ValidationFWUtil instance=new MSPV3ValidationFWUtil();
			instance.initializeMSPV3ValidationJSON();
			mspV3ValidationUtil=instance;
        }
        return mspV3ValidationUtil;
	}
	
	/**
	 * The file must contain a templates object, since keys() is called on it directly. Each
	 * template needs a classname whose class has a no-arg constructor and implements
	 * MSPV3ValidatorInterface, otherwise the reflection or cast exception propagates.
	 */
	public void initializeMSPV3ValidationJSON() throws Exception {
		JSONObject mspV3ValidationJSONFileObj= CommonUtil.getInstance().readJSONFile(mspV3ValidationFileName);
		mspV3ValidationJSON=mspV3ValidationJSONFileObj.optJSONObject(MSP_VALIDATION_CONFIG);
		mspValidationTemplates=mspV3ValidationJSONFileObj.optJSONObject(MSP_VALIDATION_TEMPLATES);
		validatorHashMap=new HashMap<String, MSPV3ValidatorInterface>();
		
		Iterator itr = mspValidationTemplates.keys();
		while(itr.hasNext())
		{
			String templateName=(String)itr.next();
			String className=mspValidationTemplates.getJSONObject(templateName).getString(CLASSNAME);
			Class validatorClass = Class.forName(className);
			MSPV3ValidatorInterface validatorObject=(MSPV3ValidatorInterface) validatorClass.newInstance();
			validatorHashMap.put(templateName, validatorObject);
		}
	}
    
	/**
	 * Does nothing when the config or the entity has no rules; otherwise rules run in array order
	 * and the first failing one throws.
	 */
	public void validateInputJSON(String entityName, Map<String, FieldDiff> diff, APIRequest apiRequest, EntityBeanObject currentBean) throws Exception {
		if(mspV3ValidationJSON != null && mspV3ValidationJSON.opt(entityName) != null) {
			JSONArray jsonArr=mspV3ValidationJSON.getJSONArray(entityName);
			if(jsonArr != null) {
				int arrayLen = jsonArr.length();
				for(int itr=0;itr<arrayLen;itr++) {
					JSONObject validationJSON=jsonArr.getJSONObject(itr);
					// With a null diff every rule runs; with a diff, only rules touching a changed
					// field run.
					if(diff != null){
						String fieldName = validationJSON.optString(FIELD, null);
						// Example: a rule on "site" with a diff holding only the entity's account
						// relationship field still runs, because changing the account can
						// invalidate the existing site.
						if(!diff.containsKey(fieldName)){
							Field accountField= EntityFields.getRelationshipField(Entity.getByName(currentBean.getEntityOrRelationName()), Entity.getByName("account"));
							if(accountField == null || !diff.containsKey(accountField.getName())){
								continue;
							}
						}
					}
					String templateName=validationJSON.optString(VALIDATION_TEMPLATE, null);
					JSONObject validatorJSON=null;
					if(templateName != null && mspValidationTemplates != null) {
						validatorJSON = mspValidationTemplates.optJSONObject(templateName);
						// This writes into the rule object held in the shared config, so the
						// template stays attached to it for later calls.
						validationJSON.put(VALIDATOR, validatorJSON);
					}
					if(validationJSON == null) {//If validationJSON is empty and User has not configured anything raise a error.
						throw new Exception("Incorrect Configuration!");
					}
					
					// The lookup uses the rule's validation_template, so every rule must name a
					// template present in the map.
					if (!validatorHashMap.get(templateName).validate(validationJSON, diff, apiRequest, currentBean)) {
						// Falls back to a generic message key when the template gives none; 4001
						// is the code passed with the rule's field name.
						throw new SDPAPIException(validatorJSON.optString(ERROR_MESSAGE, "common.calendar.invalidinputvalue"), 4001, validationJSON.getString("field"));
					}
				}
			}
		}
	}
	
	/**
	 * Returns the nested "id" as a string, or null when the key is missing or holds JSON null.
	 */
	public String getFieldValueIfExists(EntityBeanObject currentBean, String target) throws Exception {
		String returnValue = null;
		JSONObject targetColumnInputJSON = currentBean.optJSONObject(target);
		if(targetColumnInputJSON != null && !org.json.JSONObject.NULL.equals(targetColumnInputJSON)){
			returnValue = targetColumnInputJSON.getString("id");
		}
		return returnValue;
	}
	
	/**
	 * ENTITY_ACCOUNT always comes first; MSP_ACCOUNT is added only when the attached template sets
	 * allow_MSP to true. It expects "validator" to be present, as validateInputJSON puts it.
	 */
	public JSONArray getTargetColumnValues(JSONObject validationJSON) throws Exception {
		JSONArray targetColumnValues = new JSONArray();
		targetColumnValues.put(ENTITY_ACCOUNT);
		if(validationJSON.getJSONObject("validator").optBoolean(ALLOW_MSP_ENTITY)) {
			targetColumnValues.put(MSP_ACCOUNT);
		}
		return targetColumnValues;
	}
	/**
	 * "MSP_ACCOUNT" gives the MSP organization, "ENTITY_ACCOUNT" gives the bean's account, "NULL"
	 * gives null, and anything else is read as a literal ID.
	 */
	public Long getTargetValueWithPlaceholder(String targetColumnValueStr, EntityBeanObject currentBean) throws Exception {
		Long returnValue = null;
		if(targetColumnValueStr.equals(MSP_ACCOUNT)) {
			returnValue = AccountUtil.getInstance().getMSPOrganization();
		}else if(targetColumnValueStr.equals(ENTITY_ACCOUNT)){
			Field accountField= EntityFields.getRelationshipField(Entity.getByName(currentBean.getEntityOrRelationName()), Entity.getByName("account"));
			if(accountField != null) {
				String accountFieldName = accountField.getName();
				// If the bean lacks the account field, parseLong receives null and throws
				// NumberFormatException.
				if(!accountField.isCollection()){
					String accountValueStr = getFieldValueIfExists(currentBean, accountFieldName);
					returnValue = Long.parseLong(accountValueStr);
				}else{
					logger.log(Level.INFO, "Account Field is a collection. To be handled if there is requirement");
				}
			}else {
				// Entities without an account relationship borrow the account of the parent entity
				// whose object sits in the bean under the parent's name.
				if(currentBean.getParentInfo() != null && currentBean.getParentInfo().getParentEntity() != null) {
					String parentEntityName = currentBean.getParentInfo().getParentEntity().getName();
					JSONObject parentEntityInputJSON = currentBean.optJSONObject(parentEntityName);
					if(parentEntityInputJSON != null) {
						Long parentEntityID = parentEntityInputJSON.getLong("id");
						// Parents other than request, change, problem or project leave the result
						// null.
						switch (parentEntityName) {
                            case "request":
                            case "change":
                            case "problem":{
                                returnValue =  MSPDeskUtil.getInstance().getEntityAccountID(parentEntityName, parentEntityID);
                                break;
                            }
                            case "project":{
                                returnValue =  MSPProjectUtil.getInstance().getProjectAccountDMap(new Long[]{parentEntityID}).get(parentEntityID);
                                break;
                            }
                            default:
                                break;
						}
					}
				}else {
					logger.log(Level.INFO, "NO PARENT ENTITY FOUND IN THE BEAN!");
				}
			}
		}else if(!NULL.equals(targetColumnValueStr)){
			try {
				// Example: "42" gives 42L, while a non-numeric string is swallowed and yields
				// null.
				returnValue = Long.parseLong(targetColumnValueStr);
			}catch(Exception e) {}
		}
		return returnValue;
	}
}
