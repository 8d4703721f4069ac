/*
 * Singleton helper for the API layer that turns an internal call into a filled SDPAPIForm, runs it
 * and returns the response JSON. A navigation list supplies the target entity and optionally its
 * parent and grandparent. The executor class is found by name in lazily loaded V2 or V3 property
 * maps and is built through reflection. The input JSON is reduced to an entity array, the ids from
 * the path are merged into it, and it is validated before the executor runs. Loading input needs
 * the executor already on the form. Helpers normalize JSON values, read and write dotted key
 * paths, collect reference ids and build request wrappers.
 */
package com.calvodex.servicedesk.sdpapi.v2.util;

import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDFormUtil;
import com.calvodex.servicedesk.framework.util.SDHttpRequestWrapper;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIUtil;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.sdpapi.v2.framework.APIDeclarationsInterface;
import com.calvodex.servicedesk.sdpapi.v2.framework.APIReferEntityInterface;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIResponseConstructor;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIV2ModuleExecutor;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIValidations;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDPAPI V2 Util file that is used for performing common operations in API V2.
 *
 */
public class SDPAPIV2Util {

    /**
     * Records go to the logger named after SDPAPIUtil, not this class, so logging configuration
     * for SDPAPIUtil also covers these messages.
     */
    private static final Logger LOGGER = Logger.getLogger(SDPAPIUtil.class.getName());
    /**
     * Shared instance built on the first getInstance call. It may be a registered subclass, which
     * is why other methods call getInstance() instead of using this.
     */
    private static SDPAPIV2Util v2Util = null;
    /**
     * Assigned only on the normal first-build path of getInstance. When the lookup fails and the
     * catch block runs, it stays null.
     */
    private static MessageUtil messageUtil =null;

    /**
     * Synchronized so concurrent first calls build one instance. A utility class registered under
     * "APIV2UTIL" takes precedence, with a plain instance as fallback. Any exception during the
     * lookup also yields a plain instance.
     */
    public static synchronized SDPAPIV2Util getInstance() throws Exception {
        try {
            if (v2Util == null) {
                // Called only for its effect before the static lookup; the returned instance is
                // not kept.
                ServiceDeskUtil.getInstance();
                v2Util = (SDPAPIV2Util) ServiceDeskUtil.getUtilClassInstance("APIV2UTIL", null);
                if(v2Util == null){
                    v2Util = new SDPAPIV2Util();
                }
                messageUtil = MessageUtil.getInstance();
            }
        } catch(Exception e){
            // On failure a plain instance replaces whatever was assigned, so later calls never
            // retry the registered lookup.
            v2Util = new SDPAPIV2Util();
        }
        return v2Util;
    }




    /**
     * Internal method to make an API V3 call inside V2. This call will make V3 specific module executor and invoke the same.
     * @param operation - The operation needs to be performed.
     * @param navigationInfo - An LinkedList is used for storing the action information information about the parent module.
     * @param inputJSON - The API input that needs to be executed.
     * @return - The JSONObject returned by API for the given call.
     * @throws Exception - If the response construction fails.
     */
    public JSONObject makeInternalAPIV3Call(String operation, LinkedList<HashMap<String, Object>> navigationInfo, JSONObject inputJSON) throws Exception {
        // Created before the try so the catch block and response construction below can use it
        // even when setup fails part way.
        SDPAPIForm apiForm = new SDPAPIForm();
        try {
            apiForm.setOperationName(operation);
            // Entries are taken from the tail and removed from the caller's list: last is the
            // target, then parent, then grandparent. For [{entity:"requests", id:5},
            // {entity:"notes"}], the target is notes and the parent is requests with id 5.
            HashMap<String, Object> navInfo = navigationInfo.pollLast();
            if (navInfo == null || navInfo.get("entity")==null) {
                LOGGER.log(Level.SEVERE, "makeInternalAPIV3Call: The entity information is not found in navigationInfo");
                throw MessageUtil.getInstance().constructSDException("sdp.api.validation.url.invalid");
            }
            String entityName = (String) navInfo.get("entity");

            // setmoduleExecutor
            SDPAPIV2ModuleExecutor moduleExecutor = getV2APIModuleExecutor(entityName, apiForm);
            // A null here covers both a missing name mapping and a reflection failure inside
            // getV2APIModuleExecutor.
            if (moduleExecutor == null) {
                throw MessageUtil.getInstance().constructSDException("sdp.api.module.notsupported");
            }
            // Must happen before the input is loaded, because loadEntityJsonFromInputData reads
            // the singular module name from the form's executor.
            apiForm.setModuleExecutor(moduleExecutor);

            apiForm.setEntity(entityName);
            // The casts require "id" to be a Long and "ids" a String. Any other type throws
            // ClassCastException, which the catch below turns into an error on the form.
            apiForm.setEntityID((Long)navInfo.get("id"));
            apiForm.setEntityIDs((String)navInfo.get("ids"));
            apiForm.setSophisticatedOperation((String)navInfo.get("operation"));

            // for sub entity
            navInfo = navigationInfo.pollLast();
            // A parent entry is optional, but when present both its entity name and its Long id
            // are required.
            if (navInfo != null) {
                String parentEntityName = (String) navInfo.get("entity");
                Long parentEntityId = (Long) navInfo.get("id");

                if (parentEntityName == null || parentEntityId== null) {
                    LOGGER.log(Level.SEVERE, "makeInternalAPIV3Call: The associated entity (parent) information in navigationInfo is wrong");
                    throw MessageUtil.getInstance().constructSDException("sdp.api.validation.url.invalid");
                }

                apiForm.setParentEntity(parentEntityName);
                // Reads the same "id" value already checked as parentEntityId above.
                apiForm.setParentEntityID((Long)navInfo.get("id"));
            }

            // The third-from-last entry is the grandparent. Any entries before it remain in the
            // caller's list unread.
            navInfo = navigationInfo.pollLast();
            if (navInfo != null) {
                String grandParentEntityName = (String) navInfo.get("entity");
                Long grandParentId = (Long) navInfo.get("id");

                if (grandParentEntityName == null || grandParentId== null) {
                    LOGGER.log(Level.SEVERE, "makeInternalAPIV3Call: The associated entity (grand parent) information in navigationInfo is wrong");
                    throw MessageUtil.getInstance().constructSDException("sdp.api.validation.url.invalid");
                }

                apiForm.setGrandParent(grandParentEntityName);
                apiForm.setGrandParentId(grandParentId);
            }

            // With no input, the filter, includes and list_info steps inside
            // loadEntityInputAsJsonArray are skipped as well.
            if (inputJSON != null) {
                loadEntityInputAsJsonArray(apiForm, inputJSON.toString());
            }

            // Ids from the path are merged into the input before validation, so validators see
            // them as if the client had sent them.
            populateEntityDetailsInInput(apiForm);

            // Validation runs only when the executor asks for it. A false result skips the
            // operation, but the response is still built from the form.
            boolean flag= true;
            if(moduleExecutor.isValidationNeeded())
                flag=SDPAPIValidations.getInstance().invokeAPIInputValidation(apiForm);
            if(flag)
                moduleExecutor.invokeOperation();
        } catch (Exception e) {
            // Failures are recorded on the form instead of propagating, so the caller gets an
            // error response object rather than an exception.
            MessageUtil.getInstance().handleServiceDeskException(apiForm, e);
        }
        // Runs on both success and failure paths and fills the form's output JSON returned below.
        SDPAPIResponseConstructor.getInstance().invokeResponseConstruction(apiForm);

        return apiForm.getOutputJson();
    }

    /**
     * Older entry point: it wraps the single input object in an array and skips navigation, parent
     * merging, filter reading and response construction. Exceptions propagate to the caller.
     */
    @Deprecated
    public JSONObject invokeAPIOperation(String operationType, JSONObject inputJson, String entity, Long entityID) throws Exception {

        SDPAPIForm apiForm = new SDPAPIForm();
        apiForm.setOperationName(operationType);
        // The operation name must be set before the lookup below, because getV2APIModuleExecutor
        // builds its key from it.
        apiForm.setEntityID(entityID);

        JSONArray inputJSONArray = new JSONArray();
        inputJSONArray.put(inputJson);
        apiForm.setEntityInputArray(inputJSONArray);

        SDPAPIV2ModuleExecutor moduleExecutor = getV2APIModuleExecutor(entity, apiForm);
        if (moduleExecutor == null) {
            throw MessageUtil.getInstance().constructSDException("sdp.api.module.notsupported");
        }
        // An executor already on the form is kept; otherwise the newly built one is stored.
        if (apiForm.getModuleExecutor() == null) {
            apiForm.setModuleExecutor(moduleExecutor);
        }

        // Unlike makeInternalAPIV3Call, validation always runs here regardless of
        // isValidationNeeded.
        if(SDPAPIValidations.getInstance().invokeAPIInputValidation(apiForm))
            moduleExecutor.invokeOperation();

        return apiForm.getOutputJson();
    }

    /**
     * Looks up a class name under module + "_" + operation, so module "requests" with operation
     * "add" uses key "requests_add". It then calls that class's (SDPAPIForm) constructor with this
     * form. Returns null when there is no mapping, and also when loading the class, finding the
     * constructor or constructing fails.
     */
    public SDPAPIV2ModuleExecutor getV2APIModuleExecutor(String module, SDPAPIForm apiForm) throws Exception{
        try {
            String moduleExecutorName=null;
            String operation = apiForm.getOperationName();
            
            // Forms not marked as V2 resolve against the V3 map, so the same module key can point
            // to different classes per version.
            if(!apiForm.isV2Api()){
                moduleExecutorName = (String) getV3ModuleExecutorsMap().get(module+"_"+operation);
            }else{
                moduleExecutorName = (String) getV2ModuleExecutorsMap().get(module+"_"+operation);
            }
            
            if(moduleExecutorName==null){
                return null;
            }
            
            // The named class must be on the classpath, have a public constructor taking
            // SDPAPIForm, and extend SDPAPIV2ModuleExecutor. Otherwise the catch below returns
            // null.
            Class execClass = Class.forName(moduleExecutorName);
            Class[] constructorArgsType = {SDPAPIForm.class};
            Constructor classConstructor = execClass.getConstructor(constructorArgsType);
            Object[] constructorArgs = {apiForm};
            return (SDPAPIV2ModuleExecutor) classConstructor.newInstance(constructorArgs);
            
        } catch (Exception ex) {
            // The failure is only logged at INFO with a stack trace; callers see just null.
            LOGGER.log(Level.INFO, "Module executor not found for module " + module);
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * Parses the raw input and keeps the section for this entity. An array is used as is, and a
     * non-empty object becomes a one-element array. Anything else, such as an empty object or a
     * scalar, gives an empty array. For an executor whose singular name is "request", the input
     * {"request":{...}} yields an array holding that one object. Includes, fields_required and
     * list_info are read from the whole input afterwards.
     */
    public void loadEntityInputAsJsonArray(SDPAPIForm apiForm,String inputString)throws JSONException, ServiceDeskException,Exception {
        // load all the input json objects in a json array
        JSONArray returnArray = new JSONArray();
        LOGGER.log(Level.INFO, "retriving json from input ---> " + inputString + " for module ---> " + apiForm.getEntity());
        Object inputData = loadEntityJsonFromInputData(apiForm, inputString);
        
        if (inputData instanceof JSONArray) {
            returnArray = (JSONArray) inputData;
        } else if (inputData instanceof JSONObject && ((JSONObject)inputData).length() > 0) {
            returnArray.put((JSONObject) inputData);
        }
        // Replaces any array already on the form.
        apiForm.setEntityInputArray(returnArray);
        
        // Read and store the filter inputs in apiForm
        setFilterInputsInForm(apiForm);
        
        //Set  list_info details in request wrapper if its available
        setListInfoInForm(apiForm);
    }
    
    /**
     * Tries the entity key first and then the executor's singular name. With entity "requests",
     * the input {"request":{...}} matches the second branch. If neither key is present, an "add"
     * without file uploads is an error; every other case gets an empty object. A null or empty
     * string leaves the form's API input data untouched.
     */
    public Object loadEntityJsonFromInputData(SDPAPIForm apiForm, String inputString) throws ServiceDeskException, Exception {
        JSONObject inputJson = null;
        try {
            // Only a non-empty string is parsed. The parsed object is stored on the form for the
            // filter and list_info readers.
            if(inputString != null && !"".equals(inputString)){
                // load the module specific JSON into single JsonObject. JsonArray object not handled yet.
                inputJson = new JSONObject(inputString.trim());
                apiForm.setAPIInputData(inputJson);
            }
        } catch (JSONException ex) {
            // The parse error is replaced by a service desk exception; the JSONException message
            // is not carried over.
            throw MessageUtil.getInstance().constructSDException("sdp.api.errormessage.inputdata.invalid");
        }
        String moduleKey = apiForm.getEntity();
        // Read even when there is no input, so the form's executor must be set before this call.
        String moduleSingularKey = apiForm.getModuleExecutor().getSingularModuleName();
        if(inputJson!=null && inputJson.has(moduleKey)){
            return inputJson.get(moduleKey);
        } else if(inputJson!=null && inputJson.has(moduleSingularKey)){
            return inputJson.get(moduleSingularKey);
        } else if("add".equals(apiForm.getOperationName()) && apiForm.getFileUploads().size() == 0) {
            throw MessageUtil.getInstance().constructSDException("sdp.api.errormessage.inputdata.entitykeynotfound");
        }
        return new JSONObject();
    }
    
    /**
     * Copies non-object elements of the "includes" and "fields_required" arrays as strings, so the
     * number 5 becomes "5"; nested objects are skipped. Keys that are missing or not arrays are
     * ignored. The form's API input data must be non-null, as has() is called on it directly.
     */
    public void setFilterInputsInForm(SDPAPIForm apiForm) throws Exception{
        JSONObject inputData = apiForm.getAPIInputData();
        if(inputData.has("includes") && (inputData.get("includes") instanceof JSONArray)){
            JSONArray includesJson = inputData.getJSONArray("includes");
            for(int i=0;i< includesJson.length();i++)
            {
                if(!(includesJson.get(i) instanceof JSONObject))
                    apiForm.addResponseInclude(includesJson.get(i)+"");
            }
        }
        if(inputData.has("fields_required") && (inputData.get("fields_required") instanceof JSONArray)){
            JSONArray fieldRequired = inputData.getJSONArray("fields_required");
            for(int i=0;i< fieldRequired.length();i++)
            {
                if(!(fieldRequired.get(i) instanceof JSONObject))
                    apiForm.addFieldsRequired(fieldRequired.get(i)+"");
            }
        }
    }
    
    /**
     * Only an object value is stored; a list_info given as a string or array is ignored.
     */
    public void setListInfoInForm(SDPAPIForm apiForm) throws Exception{
        JSONObject inputData = apiForm.getAPIInputData();
        if(inputData.has("list_info") && (inputData.get("list_info") instanceof JSONObject)){
            apiForm.setListInfoJson(inputData.getJSONObject("list_info"));
        }
    }
    
    /**
     * Normalizes one value. Objects are processed in place and arrays element by element. Null and
     * the string "-" become JSONObject.NULL. Long, Integer, Double and Float become strings, so 42
     * becomes "42" and 1.5 becomes "1.5". Other types, such as Boolean, String or BigDecimal, come
     * back unchanged.
     */
    public Object validateJsonAttributeValue(Object value) throws Exception{
        if (value instanceof JSONObject) {
            validateJsonObject((JSONObject) value);
            return value;
        } else if (value instanceof JSONArray) {
            JSONArray valueArr = (JSONArray) value;
            for (int i = 0; i < valueArr.length(); i++) {
                if (valueArr.get(i) instanceof JSONObject) {
                    validateJsonObject((JSONObject) valueArr.get(i));
                } else if(valueArr.get(i) instanceof JSONArray){
                    // Nested arrays are replaced by their processed result.
                    valueArr.put(i, validateJsonAttributeValue((JSONArray) valueArr.get(i)));
                } else {
                    // The result for scalar elements is not stored back, so numbers inside an
                    // array stay numbers: [1,2] keeps 1 and 2. A value 1 directly under an object
                    // key becomes "1".
                    validateJsonAttributeValue(valueArr.get(i));
                }
            }
            value = valueArr;
        }
        // Converting numeric values to String
        if(value == null || "-".equals(value)) {
            return JSONObject.NULL;
        } else if((value instanceof Long) || (value instanceof Integer) || (value instanceof Double) || (value instanceof Float)) {
            return value.toString();
        }
        return value;
    }
    
    /**
     * Normalizes the values of the given JSON object in place, recursing into nested objects and arrays.
     * @param object
     */
    public void validateJsonObject(JSONObject object) throws Exception {
        // Any exception is printed and swallowed. Keys processed before the failure keep their new
        // values, and the caller is not told.
        try {
            Iterator<?> keys = object.keys();
            while( keys.hasNext() ){
                String key = (String)keys.next();
                // Only existing keys are rewritten; no key is added or removed.
                object.put(key, validateJsonAttributeValue(object.get(key)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Keeps keys whose first dotted segment equals subSectionName and drops that prefix. For
     * "udf", "udf.txt_1" becomes "txt_1" and "udf.a.b" becomes "a.b". "udf" alone or "udf." split
     * to one token and are skipped. Keys must be Strings because of the cast.
     */
    public Map getSubSectionAttributeMap(Map fieldTypeMap, String subSectionName) throws Exception{
        Map returnMap = new HashMap();
        Iterator iter = fieldTypeMap.keySet().iterator();
        String[] attributeTokens;
        String  attribute;
        while(iter.hasNext()){
            attribute = (String) iter.next();
            attributeTokens = attribute.split("\\.");
            if(attributeTokens.length > 1 && attributeTokens[0].equals(subSectionName)){
                returnMap.put(attribute.substring(attribute.indexOf(".")+1), fieldTypeMap.get(attribute));
            }
        }
        return returnMap;
    }
    
    /**
     * Sets the attribute on every input object, overwriting any value already there. Every array
     * element must be a JSONObject, or getJSONObject throws.
     */
    public void appendInputAttribute(String attrName, Object attrValue, SDPAPIForm apiForm) throws Exception{
        JSONArray inputArray = apiForm.getEntityInputArray();
        JSONObject inputJson;
        for(int i=0; i<inputArray.length(); i++){
            inputJson = inputArray.getJSONObject(i);
            inputJson.put(attrName, attrValue);
        }
    }
    
    public SDRequestWrapper getInputAsRequestWrapper(Map inputMap, SDPAPIForm apiForm) throws Exception{
    	// Defaults skipSubWrapper to false.
    	return getInputAsRequestWrapper(inputMap, apiForm, false);
    }
    
    /**
     * Builds the wrapper from the map and then adds form-level data. That data is fields_required
     * when non-empty, list_info when present, the executor's submit action and mapped client
     * parameters, and selected HTTP parameters with the application's real path.
     */
    public SDRequestWrapper getInputAsRequestWrapper(Map inputMap, SDPAPIForm apiForm, boolean skipSubWrapper) throws Exception{
        SDRequestWrapper wrapper = SDFormUtil.getInstance().loadMapToRequestWrapper(inputMap, skipSubWrapper);
        if(apiForm.getFieldsRequired().size() > 0)
            wrapper.setAttribute("fields_required", apiForm.getFieldsRequired());
        
        if(apiForm.getListInfoJson() != null)
            wrapper.setAttribute("list_info", apiForm.getListInfoJson());
        
        if (apiForm.getModuleExecutor() != null) {
            wrapper.setAttribute("submitaction", apiForm.getModuleExecutor().getSubmitAction());
            // the input's attributes under the names the module's action code reads (a record by its id)
            for (Object o : apiForm.getModuleExecutor().getClientToServerParamMappings().entrySet()) {
                Map.Entry mapping = (Map.Entry) o;
                Object value = inputMap.get(mapping.getKey());
                // a record by its id, a date and time by its value (milliseconds)
                value = value instanceof JSONObject ? (((JSONObject) value).has("id") ? ((JSONObject) value).opt("id") : ((JSONObject) value).opt("value")) : value;
                // For a mapping site→siteID, input {"site":{"id":3}} sets siteID to 3. An object
                // with neither "id" nor "value", a missing key and JSON null are all skipped.
                if (value != null && value != JSONObject.NULL) {
                    wrapper.setAttribute((String) mapping.getValue(), value);
                }
            }
        }
        // Each HTTP parameter is copied only when present. The real path of "/" is stored under
        // the attribute name "/".
        SDHttpRequestWrapper httpWrapper =  apiForm.getHttpWrapper();
        if(httpWrapper != null){
            if(httpWrapper.getParameter("attach") != null)
                wrapper.setAttribute("attach", httpWrapper.getParameter("attach"));
            if(httpWrapper.getParameter("attSize") != null)
                wrapper.setAttribute("attSize", httpWrapper.getParameter("attSize"));
            if(httpWrapper.getParameter("attPath") != null)
                wrapper.setAttribute("attPath", httpWrapper.getParameter("attPath"));
            if(httpWrapper.getParameter("INLINEIMAGES") != null)
                wrapper.setAttribute("INLINEIMAGES", httpWrapper.getParameter("INLINEIMAGES"));
            if(httpWrapper.getParameter("MOD_IND") != null)
                wrapper.setAttribute("MOD_IND", httpWrapper.getParameter("MOD_IND"));
            
            wrapper.setAttribute("/", httpWrapper.getRealPath("/"));
        }
        return wrapper;
    }

    /**
     * Picks the implementation class at runtime from the build type and calls its static
     * no-argument getInstance. The result must implement APIReferEntityInterface, or the cast
     * throws ClassCastException.
     */
    public APIReferEntityInterface getReferEntityUtilInstance() throws Exception {
        Class c = null;
        if (ServiceDeskUtil.getInstance().isAssetBuild()) {
            c = Class.forName("com.calvodex.servicedesk.sdpapi.v2.util.APIReferEntityUtil");
        } else {
            c = Class.forName("com.calvodex.servicedesk.sdpapi.v2.util.SDPAPIReferEntityUtil");
        }
        Method m = c.getMethod("getInstance");
        return (APIReferEntityInterface)m.invoke(null);

       }

    /**
     * Same selection scheme as getReferEntityUtilInstance, for the declarations implementation.
     */
    public APIDeclarationsInterface getDeclarationsUtilInstance() throws Exception {
        Class c = null;
        if (ServiceDeskUtil.getInstance().isAssetBuild()) {
            c = Class.forName("com.calvodex.servicedesk.sdpapi.v2.util.APIDeclarationsUtil");
        } else {
            c = Class.forName("com.calvodex.servicedesk.sdpapi.v2.util.SDPAPIDeclarationsUtil");
        }
        Method m = c.getMethod("getInstance");
        return (APIDeclarationsInterface)m.invoke(null);

    }
    
    /**
     * Returns the includes allowed in the API.
     * @return - Includes permissions, sub_entities and allowed_values in ArrayList.
     */
    public List getAPIAllowedIncludesList() throws Exception{
        // A new list is returned on each call, so callers may modify it without affecting others.
        List includes = new ArrayList();
        includes.add("permissions");
        includes.add("sub_entities");
        includes.add("allowed_values");
        return includes;
    }
    
    /**
     * Gets provided array of input json data, fields types of fields and retrieve the associated entity ids from the reference fields
     * 
     * @param inputDataArray
     * @param fieldTypeMap
     * @param apiForm
     * @return associated entity ids as json object
     * @throws Exception
     */
    public JSONObject getEntitiesJsonFromInput(JSONArray inputDataArray, Map fieldTypeMap, SDPAPIForm apiForm) throws Exception {
        // Ids are grouped by field type. With types {"site":"Entity_site"} and inputs
        // [{"site":{"id":4}}, {"site":"7"}], the result is {"Entity_site":[4,7]}.
        JSONObject entitiesObj = new JSONObject();
        for (int i=0; i<inputDataArray.length();i++) {
            // Elements that are not objects are skipped.
            if(inputDataArray.get(i) instanceof JSONObject){
                JSONObject inputData = inputDataArray.getJSONObject(i);
                Iterator iter = inputData.keys();
                String attrName, attrType;
                while(iter.hasNext()){
                    attrName  = (String) iter.next();
                    // Attributes with no type entry are ignored.
                    if(!fieldTypeMap.containsKey(attrName)) continue;
                    attrType = (String) fieldTypeMap.get(attrName);
                    try{
                        appendEntityID(attrType, inputData.get(attrName), entitiesObj);
                    }catch(Exception ex){
                        // The failing attribute is reported to the form and the loop continues.
                        // Ids gathered earlier stay in the result.
                        apiForm.setFailedEntityAttribute(attrName);
                    }
                }
            }
        }
        return entitiesObj;
    }

    /**
     * Appends the ids from attrValue to Jsonobject in another JsonArray
     * 
     * @param attrType - Field type
     * @param attrValue - Attribute value - JsonArray / JsonObject / String / Long
     * @param entitiesObj - To which the extracted attribute id need to be appended.
     * @throws Exception if the ids cannot be extracted
     */
    private void appendEntityID(String attrType, Object attrValue, JSONObject entitiesObj) throws Exception {
        // Non-reference types such as plain text fields add nothing.
        if(!attrType.startsWith("Entity_")) return;     // Only reference fields handled.
        
        // Ids from different attributes or input rows that share a field type accumulate in one
        // array.
        JSONArray entityIDs = (entitiesObj.has(attrType)) ? entitiesObj.getJSONArray(attrType) : new JSONArray();
        
        JSONArray inputIDs = getEntityIDs(attrValue, false);
        for (int i=0; i< inputIDs.length(); i++) {
            entityIDs.put(inputIDs.get(i));
        }
        entitiesObj.put(attrType, entityIDs);
    }
    
    /**
     * Returns the list of ids from attrValue as long. 
     * 
     * @param attrValue - Attribute value - JsonArray / JsonObject / String / Long
     * @param longValue - If 'true', only Long values are taken and JSON objects are skipped
     * @return - JsonArray with the extracted attribute ids
     * @throws Exception 
     */
    public JSONArray getEntityIDs(Object attrValue, boolean longValue) throws Exception {
        // A String is parsed as a Long, so "12" gives [12]. An object contributes its "id", so
        // {"id":"12"} also gives [12]. An Integer matches no branch and yields an empty array.
        JSONArray entityIDs = new JSONArray();
        JSONArray attrIDs = new JSONArray();
        if(attrValue instanceof JSONObject){
            attrIDs.put((JSONObject) attrValue);
        } else if(attrValue instanceof Long){
            attrIDs.put((Long) attrValue);
        } else if(attrValue instanceof String){
            // A non-numeric string throws NumberFormatException here, outside the try below, so it
            // is not turned into the invalid-ids error.
            attrIDs.put(new Long((String) attrValue));
        } else if(attrValue instanceof JSONArray){
            attrIDs = (JSONArray) attrValue;
        }
        
        JSONObject attrJson = null;
        try {
            for(int i=0; i<attrIDs.length(); i++){
                // With longValue true, objects are skipped and only Long elements count. Elements
                // of any other type are skipped in both modes.
                if (!longValue && (attrIDs.get(i) instanceof JSONObject)) {
                    attrJson = attrIDs.getJSONObject(i);            // For single entity - IDitem
                    if(attrJson.has("id")){
                        // The id goes through its string form, so {"id":12} and {"id":"12"} both
                        // give 12. A non-numeric id is turned into sdp.api.entityids.invalid.
                        entityIDs.put(new Long(attrJson.get("id")+""));                    
                    }
                } else if(attrIDs.get(i) instanceof Long) {
                    entityIDs.put(attrIDs.getLong(i));              // For Long ids
                }
            }
            return entityIDs;
        } catch(Exception ex){
            throw MessageUtil.getInstance().constructSDException("sdp.api.entityids.invalid");
        }
    }
    
    /**
     * Method to convert map object to JSON object
     * @param map - Map to be converted to JSON
     * @return Converted JSON object
     */
    public JSONObject convertMapToJson(Map map) throws Exception {
        // Keys are stored in string form, so a null key becomes "null". Two keys with the same
        // string form overwrite each other, the later one in iteration order winning. With
        // org.json, a null value removes the key instead of storing it.
        JSONObject mapToJson = new JSONObject();
        for (Iterator it = map.keySet().iterator(); it.hasNext();) {
            // Keys are converted to their string form before insertion.
            Object mapKey = it.next();
            String key = mapKey + "";
            mapToJson.put(key, map.get(mapKey));
        }
        return mapToJson;
    }
    
    /**
     * Appends the parent associated entity details in APIForm containing ids.
     * 
     * @param apiForm
     * @throws Exception if the input conflicts with the url entity details
     */
    public void populateEntityDetailsInInput(SDPAPIForm apiForm) throws Exception {
        // The form's executor must be set, and its field type map decides which path values may be
        // merged.
        Map typesMap = apiForm.getModuleExecutor().getFieldTypeMap();
        JSONArray inputArray = apiForm.getEntityInputArray();
        
        LOGGER.log(Level.FINE, "Url entity details. entity ---> " + apiForm.getEntity() + ". entity_id ---> " + apiForm.getEntityID());
        LOGGER.log(Level.FINE, "Url parent entity details. associated_entity ---> " + apiForm.getParentEntity() + ". associated_entity_id ---> " + apiForm.getParentEntityID());
        
        // An entity id from the path cannot be combined with more than one input object.
        if( inputArray.length() > 1  && apiForm.getEntityID() != null) {
        	throw MessageUtil.getInstance().constructSDException("sdp.api.errormessage.inputdata.url.conflict");
        }
        // if inputJsonArray is empty then add an empty json into the array. The first element will be considered as the input always (Syntax call)
        if(inputArray.length() == 0) {
            // Guarantees an element at index 0, which getEntityInputMap(0) reads in the next step.
            JSONObject jsonObject = new JSONObject();
            apiForm.getEntityInputArray().put(jsonObject);
            inputArray = apiForm.getEntityInputArray();
        }
        
        // When the module has a field named exactly like the parent entity, every input object
        // gets {"id": parentId} under that name.
        if(apiForm.getParentEntity() != null && typesMap.containsKey(apiForm.getParentEntity())){
            JSONObject attributeJsonObject = new JSONObject();
            attributeJsonObject.put("id", apiForm.getParentEntityID());
            getInstance().appendInputAttribute(apiForm.getParentEntity(), attributeJsonObject, apiForm);
        }
        // Append Parent and Associated entity information to Input Json.
        appendParentAndAssociatedEntityToInput(apiForm);
        
    }
    
    /**
     * Fills in missing values only, but checks only the first input object while appending to all
     * of them.
     */
    private void appendParentAndAssociatedEntityToInput(SDPAPIForm apiForm) throws Exception {
        Map typesMap = apiForm.getModuleExecutor().getFieldTypeMap();
        Map inputMap = apiForm.getEntityInputMap(0);
        
        // The path id is added when the module has an "id" field and the first input gave none.
        if(typesMap.containsKey("id") && apiForm.getEntityID() != null && inputMap.get("id") == null) {
            getInstance().appendInputAttribute("id", apiForm.getEntityID(), apiForm);
        }
        if(typesMap.containsKey("associated_entity") && apiForm.getParentEntity() != null && inputMap.get("associated_entity") == null) {
            getInstance().appendInputAttribute("associated_entity", apiForm.getParentEntity(), apiForm);
        }
        // The remaining steps apply only to modules with an "associated_entity" field.
        if(!typesMap.containsKey("associated_entity"))    return;
        if(typesMap.containsKey("associated_entity_id") && apiForm.getParentEntityID() != null && inputMap.get("associated_entity_id") == null) {
            // The parent id is stored as a string, for example "5" rather than 5.
            getInstance().appendInputAttribute("associated_entity_id", apiForm.getParentEntityID()+"", apiForm);
        }
        
        // Append the parent entity reference when the module has a field for it
        if(apiForm.getParentEntity() != null && apiForm.getParentEntityID() != null){
            // The parent's executor is looked up with this form's operation name. When none is
            // mapped for that key, nothing more is added.
            SDPAPIV2ModuleExecutor parentExecutor = getInstance().getV2APIModuleExecutor(apiForm.getParentEntity(), apiForm);
            if(parentExecutor == null)      return;
            if(typesMap.containsKey(apiForm.getParentEntity()) || typesMap.containsKey(parentExecutor.getSingularModuleName())) {
                JSONObject parentEntityJson = new JSONObject();
                parentEntityJson.put("id", apiForm.getParentEntityID());
                // With parent "requests" whose singular name is "request", each input gets
                // {"request":{"id":parentId}}. This is in addition to any entry added earlier
                // under the plural name.
                getInstance().appendInputAttribute(parentExecutor.getSingularModuleName(), parentEntityJson, apiForm);
            } 
        }
    }
    
    /**
     * Gets the value from the JSONObject for the given key path using recursion
     * 
     * @param source
     * @param keyPath
     * @return Attribute Value
     */
    public Object getValueFromJSON(Object source, String keyPath) {
        // "a.b.c" on {"a":{"b":{"c":1}}} returns 1. A missing segment, or one that is not an
        // object, such as an array, ends the recursion with null.
        if (source instanceof JSONObject && keyPath != null) {
            if (keyPath.contains(".")) {
                String key = keyPath.substring(0,
                        keyPath.indexOf("."));
                source = ((JSONObject) source).opt(key);
                keyPath = keyPath.substring(keyPath.indexOf(".")
                        + 1);
                return getValueFromJSON(source, keyPath);
            } else {
                return ((JSONObject) source).opt(keyPath);
            }
        }
        return null;
    }

    /**
     * Sets the value in the JSONObject using recursion
     * 
     * @param source
     * @param keyPath
     * @param value
     * @throws JSONException
     */
    public void putValueIntoJSON(Object source, String keyPath, Object value)
            throws JSONException {
        // A null value or path does nothing. Missing segments are created as empty objects, so
        // "a.b" on {} gives {"a":{"b":value}}. An existing segment that is not an object makes the
        // call do nothing.
        if (source instanceof JSONObject && keyPath != null && value != null) {
            if (keyPath.contains(".")) {
                String key = keyPath.substring(0,
                        keyPath.indexOf("."));
                Object tempSource = ((JSONObject) source).opt(key);
                if (tempSource == null) {
                    tempSource = new JSONObject();
                    ((JSONObject) source).put(key, tempSource);
                }
                keyPath = keyPath.substring(keyPath.indexOf(".")
                        + 1);
                putValueIntoJSON(tempSource, keyPath, value);
            } else {
                ((JSONObject) source).put(keyPath, value);
            }
        }
    }

    
    /**
     * Lazy caches of module executor class names keyed by module_operation. They are held per
     * instance and filled on first use without synchronization.
     */
    private Map v2ModuleExecutorsMap = null;
    private Map v3ModuleExecutorsMap = null;

    
    public Map getV2ModuleExecutorsMap() {
        if (v2ModuleExecutorsMap == null) {
            // Loaded once and reused afterwards; later changes to the properties file are not
            // picked up by this instance.
            v2ModuleExecutorsMap = SDPAPIUtil.getInstance().getModuleClassNamesMap("NA", "SDPAPIV2ModuleExecutors.properties");
        }
        return v2ModuleExecutorsMap;
    }
    
     public Map getV3ModuleExecutorsMap() {
        if (v3ModuleExecutorsMap == null) {
            // Same caching as the V2 map, read from the V3 properties file.
            v3ModuleExecutorsMap = SDPAPIUtil.getInstance().getModuleClassNamesMap("NA", "SDPAPIV3ModuleExecutors.properties");
        }
        return v3ModuleExecutorsMap;
    }
    
}
