/*
 * Extends the request V3 API utility with account data. It maps the "account" client parameter to
 * ACCOUNTID, adds "account" and "accountcontract" to the default fields, and types "account" as an
 * account reference. When it builds a request's output JSON, it takes those two fields out of the
 * caller's list so the parent skips them, then adds them itself.
 */
package com.calvodex.servicedesk.sdpapi.request;

import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.workorder.util.MSPWorkOrderConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONObject;

public class MSPRequestV3APIUtil extends RequestV3APIUtil implements MSPWorkOrderConstants {

    private static MSPRequestV3APIUtil requestAPI = null;

    private ServiceDeskUtil sdUtil = null;

    /**
     * Writes into maps inherited from the parent, so every new instance writes these entries
     * again; getInstance keeps a single shared instance.
     */
    public MSPRequestV3APIUtil() throws Exception {
        sdUtil = ServiceDeskUtil.getInstance();
        clientToServerParamMap.put("account", "ACCOUNTID");
        fieldToTableNameMap.put("account", "WorkOrderAccountMapping");
	}

    public static synchronized MSPRequestV3APIUtil getInstance() throws Exception {
        if (requestAPI == null) {
            requestAPI = new MSPRequestV3APIUtil();
        }
        return requestAPI;
    }
	
    static String[] mspdefaultFields = { "account","accountcontract"};
    static {

        // Runs once when the class loads and adds the account fields to the parent's static
        // default list.
        defaultFields = ArrayUtils.addAll(defaultFields, mspdefaultFields);
    }
    @Override
    public HashMap<String, Object> getFieldTypeMap() throws Exception {
        HashMap<String, Object> attributesType = super.getFieldTypeMap();
        attributesType.put("account", "ReferEntity_Account");
        return attributesType;
    }

    
    
    public enum mspapiRequestOperations {
        account,accountcontract;

    }

    @Override
    public  JSONObject generateOutputReqJson(Long woID,DataObject personalityDO,HashMap templateHash, String userType, List<String> fields) throws Exception{
        List<String> mspfields = Arrays.asList(mspdefaultFields);
        // Changes the caller's list in place, so the list must allow removal.
        fields.removeAll(mspfields);
        JSONObject requestDetailsJson  = super.generateOutputReqJson(woID,personalityDO,templateHash, userType, fields);
        for (String mspdefaultfield : mspdefaultFields) {
            // valueOf throws IllegalArgumentException for any name that is not an enum constant,
            // so every entry in mspdefaultFields needs a matching constant.
            switch (mspapiRequestOperations.valueOf(mspdefaultfield)) {
                case accountcontract:
                	if(woID!= null){
	                    Long contractId =  MSPBillingUtil.getInstance().getContractId(woID);
	                    // A contract ID of 0 means no contract; in that case, and when woID is
	                    // null, the field holds the string "null".
	                    if(contractId!=0){
	                    	requestDetailsJson.put("accountcontract", MSPBillingUtil.getInstance().getContractAsJson(contractId));
	                    }
	                    else{
	                    	requestDetailsJson.put("accountcontract", "null");
	                    }
                    }
                	else{
                		requestDetailsJson.put("accountcontract", "null");
                	}
                    break;
               default      :
            	   // Here the "account" field is filled.
            	   populateJsonForField(personalityDO, requestDetailsJson, mspdefaultfield, false);
            	   break;
            }
        }
        return requestDetailsJson;
    }


}
