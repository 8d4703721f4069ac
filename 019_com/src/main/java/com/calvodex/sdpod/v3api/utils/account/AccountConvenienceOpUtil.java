/*
 * Serves account convenience operations for the v3 API: an account's technicians, sites and
 * billing contracts, and the mapping between accounts and an external integration's account IDs.
 * Each public method wraps a private builder. Builder errors either become failure messages on the
 * response or are rethrown as SDPAPIException. The technician and site builders collect IDs from
 * AccountUtil or MSPDeskUtil, then page through the list API with an id-in search rule. The
 * mapping methods read a per-integration Properties object whose keys are integration account IDs
 * and whose values are account IDs.
 */
package com.calvodex.sdpod.v3api.utils.account;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.ListResponse;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountConvenienceOpUtil {
    private static Logger logger = Logger.getLogger(AccountConvenienceOpUtil.class.getName());
    /**
     * Holds the lazily created shared instance. getInstance is synchronized, so concurrent first
     * calls create only one instance.
     */
    private static AccountConvenienceOpUtil accConvenienceOpUtil = null;

    public static synchronized AccountConvenienceOpUtil getInstance() throws Exception {
        if (accConvenienceOpUtil == null) {
            accConvenienceOpUtil = new AccountConvenienceOpUtil();
        }
        return accConvenienceOpUtil;
    }

    /** The records of a list call (the list's data is a JSONArray of them). */
    private static JSONObject[] toArray(Object data) {
        // Anything other than a JSONArray, null included, is treated as an empty list, so callers
        // get a zero-length array instead of an exception.
        JSONArray records = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
        JSONObject[] array = new JSONObject[records.length()];
        for (int i = 0; i < array.length; i++) {
            // getJSONObject throws JSONException if an element is not a JSON object.
            array[i] = records.getJSONObject(i);
        }
        return array;
    }

    /**
     * Builder errors are logged at SEVERE and recorded as a failure message, so the caller still
     * gets an APIResult. When the builder throws, setData is never reached and no data is
     * attached.
     */
    public APIResult getAllTechniciansForAccount(APIRequest apiRequest) {
        EntityMessages em = new EntityMessages();
        EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("associated_techs");
        try {
            er.setData(getAccountTechnicians(apiRequest));
            er.addMessages(em);
        } catch (Exception ex) {
            em.addFailure(ex);
            er.addMessages(em);
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return new APIResult(er);
    }

    private JSONObject[] getAccountTechnicians(APIRequest apiRequest) throws Exception {
        Long accID = apiRequest.entityId;
        Integer maxCount = 250;
        JSONObject list_info = apiRequest.inputData.getInputJSON();
        Long siteID = null;
        // An optional site_id in the input JSON limits the result to that site's technicians.
        // Without it, every site of the account visible to the current user is used.
        if(list_info != null && list_info.has("site_id")) {
            siteID = (Long)list_info.get("site_id");
        }
        List<Field> partialFields = EntityFields.getPartialFields(Entity.getByName("technician"));
        List<JSONObject> outputList = new ArrayList<>();
        JSONArray fieldsReq = new JSONArray();
        boolean hasMore = false;
        for(Field field : partialFields){
            fieldsReq.put(field.getName());
        }
        JSONArray valuesarray = new JSONArray();
        Map techMap=null;
        if(siteID != null){
            techMap = MSPDeskUtil.getInstance().getTechniciansForSite(siteID);
        }
        else
        {  //get all technicians for the account
            Long [] sites = null;
            Object[] oSites;
            // Only the keys of the site map are used. They are copied into a Long array, so each
            // key must be a Long or System.arraycopy throws ArrayStoreException.
            oSites = AccountUtil.getInstance().getSitesForAccount(accID,ServiceDeskUtil.getInstance().getUserId()).keySet().toArray();
            sites = new Long [oSites.length];
            System.arraycopy(oSites,0,sites,0, oSites.length);
            techMap = MSPDeskUtil.getInstance().getTechniciansForSites(Arrays.asList(sites),true);
        }
        // Each technician key becomes an {"id": "<key>"} entry in the search values below. The
        // map's values are ignored.
        Iterator itr=techMap.keySet().iterator();
        while(itr.hasNext()){
            JSONObject value = new JSONObject();
            value.put("id", itr.next().toString());
            valuesarray.put(value);
        }
        JSONObject listInfo = new JSONObject();
        JSONObject searchRule = new JSONObject();
        // The rule asks the technician list API for records whose id is in the collected set.
        searchRule.put("field", "id");
        searchRule.put("values", valuesarray);
        searchRule.put("condition", "in");
        // Each list call requests two rows, so the loop below makes one call per two records.
        listInfo.put("row_count", 2);
        // The do-while always makes at least one call. After each call, the next start_index is
        // the returned start_index plus row_count (start 1 and count 2 give 3). The loop repeats
        // while the response reports has_more_rows.
        do
        {
            APIRequest newRequest = SDPAPIUtil.invokeListAPICall("technician", searchRule, null, listInfo,null,true,true);
            JSONObject[] result = toArray(newRequest.er.getData());
            // These reads require the GET result to contain a list_info object; optJSONObject
            // returns null when it is absent.
            hasMore = newRequest.er.getResultJSON(EntityOperation.GET).optJSONObject("list_info").optBoolean("has_more_rows");
            int startindex = newRequest.er.getResultJSON(EntityOperation.GET).optJSONObject("list_info").optInt("start_index");
            int rowCount = newRequest.er.getResultJSON(EntityOperation.GET).optJSONObject("list_info").optInt("row_count");
            for (int i = 0; i < result.length; i++) {
                JSONObject output = new JSONObject();
                // Each record is wrapped as {"technician": record} in the output.
                output.put("technician", result[i]);
                outputList.add(output);
            }
            startindex = startindex + rowCount;
            listInfo.put("start_index", startindex);

            // maxCount caps the paging. Once the next start index exceeds 250, the loop ends even
            // if the list API reports more rows.
            if((maxCount != null) && startindex > maxCount) {
                hasMore = false;
            }

        } while(hasMore);

        return outputList.toArray(new JSONObject[outputList.size()]);
    }


    /**
     * This method is to get Contract for the Accounts.
     */
    public APIResult getAllContractsForAccount(APIRequest apiRequest) {
        // Errors are handled as in getAllTechniciansForAccount. This includes the permission
        // failure thrown below, which ends up as a failure message rather than an exception.
        EntityMessages em = new EntityMessages();
        EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("accountcontracts");
        try {
            er.setData(getAllContractsForAccountArray(apiRequest.entityId));
            er.addMessages(em);
        } catch (Exception ex) {
            em.addFailure(ex);
            er.addMessages(em);
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return new APIResult(er);
    }

    private JSONObject getAllContractsForAccountArray(Long accountId) throws Exception {
        JSONObject returnJson = new JSONObject();
        // Only users allowed to view associated billing contracts get data. Other users fall
        // through to a SEVERE log and an SDPAPIException with code 4002.
        if(MSPDeskUtil.getInstance().hasPermissionToViewAssociatedBillingContract())
        {
            JSONObject searchRule = new JSONObject();
            searchRule.put("field", "account");
            // Matches contracts whose account equals the given account ID.
            searchRule.put("values", accountId);
            searchRule.put("condition", "eq");
            JSONArray fieldsReq = new JSONArray();
            fieldsReq.put("contractid");
            fieldsReq.put("contractnumber");
            fieldsReq.put("contractname");
            fieldsReq.put("description");
            fieldsReq.put("isactivecontract");
            fieldsReq.put("serviceplan");
            // The start, expiry and closed date columns are requested only for users holding the
            // SDAdmin role.
            if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
                fieldsReq.put("startdate");
                fieldsReq.put("expirydate");
                fieldsReq.put("closeddate");
            }
            // This is a single list call with no list info, unlike the paged loops used for sites
            // and technicians.
            APIRequest newRequest = SDPAPIUtil.invokeListAPICall("accountcontract", searchRule, fieldsReq, null, null, true, true);
            JSONObject[] result = toArray(newRequest.er.getData());
            returnJson.put("has_active_default_contract", MSPBillingUtil.getInstance().hasActiveDefaultContract(accountId));
            Long defaultContractId = MSPBillingUtil.getInstance().getDefaultContId(accountId);
            // If the account has a default contract ID, is_contract_enabled is true and
            // default_contract holds that ID. Otherwise is_contract_enabled is false and
            // default_contract is an explicit JSON null.
            if(defaultContractId != null){
                returnJson.put("is_contract_enabled",true);
                returnJson.put("default_contract", defaultContractId);
            }else{
                returnJson.put("is_contract_enabled",false);
                returnJson.put("default_contract", JSONObject.NULL);
            }
            
            // Users without SDAdmin keep is_contract_enabled but lose the default_contract key,
            // whichever branch above set it.
            if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
                returnJson.remove("default_contract");
            }

            List<JSONObject> outputList = new ArrayList<>();
            for(JSONObject output : result){
                if (output.get("contractid") != null) {
                    // contractid arrives as a string and must parse as a long. Each kept record
                    // gains a block_further_usage flag for its contract's current bill cycle.
                    Long contractId = Long.parseLong(output.getString("contractid"));
                    output.put("block_further_usage", MSPBillingUtil.getInstance().isFurtherUsageBlockedForCurrentBillCycle(contractId)); // To get BlockFurtherUsage info
                    outputList.add(output);
                }
            }
            // The surviving records are returned under contracts_list, alongside the
            // default-contract keys set above.
            returnJson.put("contracts_list", outputList.toArray(new JSONObject[outputList.size()]));

            return  returnJson;
        }
        logger.log(Level.SEVERE, "User doesn't have permission to view Account Contracts");
        throw new SDPAPIException("api.permission.failure", 4002);
    }

    public APIResult getAllSitesForAccount(APIRequest apiRequest) {
        EntityMessages em = new EntityMessages();
        EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("associated_sites");
        try {
            // Sites are capped at 250, the same way technicians are capped in
            // getAccountTechnicians.
            er.setData(getAccountSites(apiRequest.entityId,Integer.valueOf(250)));
            er.addMessages(em);
        } catch (Exception ex) {
            em.addFailure(ex);
            er.addMessages(em);
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return new APIResult(er);
    }

    /**
     * Uses the same paging scheme as getAccountTechnicians, but over the site list API and with
     * the caller's cap. The site IDs come from the keys of getSitesForAccount for the current
     * user.
     */
    private JSONObject[] getAccountSites(Long accID,Integer maxCount) throws Exception {
        logger.log(Level.FINE,"Inside get sites for account",accID);
        List<Field> partialFields = EntityFields.getPartialFields(Entity.getByName("site"));
        List<JSONObject> outputList = new ArrayList<>();
        JSONArray fieldsReq = new JSONArray();
        boolean hasMore = false;
        for(Field field : partialFields){
            fieldsReq.put(field.getName());
        }
        JSONArray valuesarray = new JSONArray();
        Map siteMap= AccountUtil.getInstance().getSitesForAccount(accID,ServiceDeskUtil.getInstance().getUserId());
        Iterator itr=siteMap.keySet().iterator();
        while(itr.hasNext()){
            JSONObject value = new JSONObject();
            value.put("id", itr.next().toString());
            valuesarray.put(value);
        }
        JSONObject listInfo = new JSONObject();
        JSONObject searchRule = new JSONObject();
        searchRule.put("field", "id");
        searchRule.put("values", valuesarray);
        searchRule.put("condition", "in");
        listInfo.put("row_count", 2);
        do
        {
            APIRequest newRequest = SDPAPIUtil.invokeListAPICall("site", searchRule, null, listInfo,null,true,true);
            JSONObject[] result = toArray(newRequest.er.getData());
            hasMore = newRequest.er.getResultJSON(EntityOperation.GET).optJSONObject("list_info").optBoolean("has_more_rows");
            int startindex = newRequest.er.getResultJSON(EntityOperation.GET).optJSONObject("list_info").optInt("start_index");
            int rowCount = newRequest.er.getResultJSON(EntityOperation.GET).optJSONObject("list_info").optInt("row_count");
            for (int i = 0; i < result.length; i++) {
                JSONObject output = new JSONObject();
                // Each record is wrapped as {"site": record} in the output.
                output.put("site", result[i]);
                outputList.add(output);
            }
            startindex = startindex + rowCount;
            listInfo.put("start_index", startindex);

            if((maxCount != null) && startindex > maxCount) {
                hasMore = false;
            }

        } while(hasMore);

        return outputList.toArray(new JSONObject[outputList.size()]);
    }

    /**
     * get Mapped Account API
     */
    public APIResult getAllMappedAccount(APIRequest apiRequest, String operName) throws Exception {
        EntityMessages em = new EntityMessages();
        ListResponse er=null;
        try {
            ListInfo listInfo = apiRequest.inputData.getListInfo();
            // A request without list info gets a new ListInfo, which is also stored as listInfoObj
            // on the input data.
            if(listInfo == null){
                listInfo=new ListInfo();
                apiRequest.inputData.listInfoObj=listInfo;
            }
            JSONObject valuesObj = getAllAccount(apiRequest.inputData.getInputJSON(), apiRequest.inputData.getListInfo());
            JSONArray valueArray = valuesObj.getJSONArray("valueArray");
            // The row slice, its reported length and the has-more flag all come from getAllAccount
            // and go straight into the ListResponse.
            Integer listlength = valuesObj.getInt("listLength");
            boolean hasMoreRows = valuesObj.getBoolean("hasMoreRows");
            er = new ListResponse("accounts", valueArray, listInfo, em, listlength, hasMoreRows);

        }catch (Exception ex) {
            // Unlike the contract, site and technician methods, any failure here is logged and
            // rethrown as SDPAPIException 4004.
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new SDPAPIException(4004);
        }
        return new APIResult(er);
    }

    /*get All integrated Accounts map from prop file*/
    public HashMap getIntegratedAccounts(String productname) throws Exception{
        // Builds a map from account ID to [account name, integration account ID], keeping only
        // mappings whose value names an account known to getAllAccounts_ReadOnly. For example,
        // property X-17=42 with account 42 named Alpha gives 42 -> [Alpha, X-17].
        Properties props = AccountUtil.getInstance().getProdAccMappingProps(productname);
        Map allAccounts = AccountUtil.getInstance().getAllAccounts_ReadOnly();//map - accountID  and name
        HashMap<Long,ArrayList<String>> integratedAccMap = new HashMap<>();
        for(Object intAccID : props.keySet()){
            // Every property value must parse as a long, or NumberFormatException aborts the whole
            // map. If two integration IDs map to the same account, the one iterated later replaces
            // the earlier entry.
            Long accountID = Long.parseLong(props.getProperty(intAccID.toString()));
            // The lookup only matches if the account map is keyed by Long values.
            if(allAccounts.containsKey(accountID)){
                integratedAccMap.put(accountID,new ArrayList<String>());
                integratedAccMap.get(accountID).add( allAccounts.get(accountID).toString() );
                integratedAccMap.get(accountID).add( intAccID.toString() );
            }
        }
        return integratedAccMap;
    }

    /**
     * Turns the integration mapping into one JSON row per account, then slices the rows using the
     * 1-based start index and row count of listInfo.
     */
    private JSONObject getAllAccount(JSONObject accJson, ListInfo listInfo) throws Exception
    {
        JSONObject outputFinal = new JSONObject();
        JSONArray outputList = new JSONArray();
        JSONArray outputListFinal = new JSONArray();
        Map intgMap = new HashMap<>();
        // integration_name is required; getString throws JSONException when it is missing.
        String integrationName = accJson.getString("integration_name");
        // Builds the column key for integration IDs; integration Foo gives the key "Foo Account
        // ID".
        String intName = integrationName + " Account ID";
        intgMap = getIntegratedAccounts(integrationName);
        Iterator<Map.Entry<Long, ArrayList<String>>> itr = intgMap.entrySet().iterator();

        while(itr.hasNext())
        {
            Map.Entry<Long, ArrayList<String>> entry = itr.next();
            Long accountID = entry.getKey();
            ArrayList nameArr = entry.getValue();
            String accountName = nameArr.get(0).toString();
            String intID = nameArr.get(1).toString();
            JSONObject output = new JSONObject();
            // These keys, trailing spaces included, are the exact keys clients receive.
            output.put("Account Name ", accountName);
            output.put("Account ID ", accountID );
            output.put(intName , intID );
            outputList.put(output);
        }

        // With no mappings, a single error row is added instead, so the slice below can still
        // return one entry.
        if(intgMap.size()==0)
        {
            JSONObject output = new JSONObject();
            output.put("ERROR ", "Integration is not yet Processed.");
            outputList.put(output);
        }

        // Adding to JSON Object value and Listinfo
        JSONObject listInfo1 = new JSONObject();
        Integer start_index  = listInfo.getStartIndex();
        Integer row_count    = listInfo.getRowCount();

        // Adding from JSON Array to List
        int start_index_pointer = start_index - 1;
        int row_count_pointer = start_index_pointer + row_count;

        // Clamps the end to the row count; with only 3 rows, the same request takes index 2 alone.
        if (outputList.length() < row_count_pointer)
            row_count_pointer = outputList.length();

        for(int i=start_index_pointer; i<row_count_pointer; i++){
            outputListFinal.put(outputList.get(i));
        }

        outputFinal.put("valueArray", outputListFinal);
        listInfo1.put("start_index", start_index);
        listInfo1.put("row_count", row_count);
        outputFinal.put("listinfo",  listInfo1);
        // listLength reports the requested row_count.
        outputFinal.put("listLength", row_count);
        boolean hasMore = false;
        // hasMoreRows is true when the mapping has more entries than the end of this page. For
        // example, 5 entries with start 3 and count 2 give an end of 4, and 5 > 4, so the flag is
        // true.
        int hasmore = start_index_pointer+row_count;
        if(intgMap.size() > hasmore){ hasMore = true; }
        outputFinal.put("hasMoreRows",hasMore);

        return outputFinal;
    }

    /**
     * Get method for Mapped Account Name API
     */
    public APIResult getMappedAccountName(APIRequest apiRequest, String operName) throws Exception {
        // Returns the mapping for one integration account ID. Any failure is logged and rethrown
        // as SDPAPIException 4004.
        EntityMessages em = new EntityMessages();
        EntityOrRelationshipResponse er=new EntityOrRelationshipResponse("account");
        try {
            er.setData(getMapping(apiRequest.inputData.getInputJSON()));
            er.addMessages(em);
        }catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new SDPAPIException(4004);
        }
        return new APIResult(er);
    }
    private JSONObject getMapping(JSONObject accJson) throws Exception
    {
        List<JSONObject> outputList = new ArrayList<>();
        JSONArray final_output = new JSONArray();
        JSONObject output =new JSONObject();
        // Both account_id and integration_name must be present in the input JSON; getString throws
        // JSONException otherwise.
        String integratedAccID = accJson.getString("account_id");// Get Integrated ID From input
        String integrationName = accJson.getString("integration_name");// Get Integrated name From input
        Properties props=AccountUtil.getInstance().getProdAccMappingProps(integrationName);// get the mappings from prop file
        if(integratedAccID != null) {
            String keyVal = integratedAccID;
            Long mappedAccount= null;
            // The integration account ID is used as the property key exactly as given, and a
            // mapped value must parse as a long.
            if( props.containsKey(keyVal) ) {
                String value   = props.getProperty(keyVal);
                mappedAccount  = Long.parseLong(value);
            }
            // On a hit, the output holds the account ID, its name and the integration ID under
            // "<integration> Account ID ". On a miss, it holds a single "Account Name " entry
            // saying the ID is not mapped, so the call succeeds either way.
            if(mappedAccount != null) {
                String accountName =  AccountUtil.getInstance().getAccountName(mappedAccount);
                output.put("Msp Account ID ",mappedAccount);
                output.put("Msp Account Name",accountName );
                output.put( integrationName + " Account ID ", keyVal );
                outputList.add(output);
            }
            else {
                output.put("Account Name ", "Given Id is not mapped to any Account in MSP");
                outputList.add(output);
            }
        }
        else {
            logger.log(Level.SEVERE, "Integration is not yet Processed.");
            throw new SDPAPIException(4004);
        }

        // Only the single output object is returned as the response data.
        return output;

    }
}
