/*
 * Maps each account convenience-operation URL segment to an enum constant, and every constant here
 * accepts only GET. getOperation looks the segment up in a static unmodifiable map built once from
 * values(). It returns the constant only if that constant supports the requested entity operation,
 * and null otherwise.
 */
package com.calvodex.sdpod.v3api.utils.account;

import com.calvodex.sdpod.v3api.EntityOperation;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum AccountConvenienceOperations {
    GET_TECHNICIANS("get_technicians") {
        @Override
        public boolean isSupportedEntityOperation(EntityOperation entityOperation) {
            return entityOperation == EntityOperation.GET;
        }
        
    },

    GET_ACCOUNT_CONTRACTS("accountcontracts") {
        @Override
        public boolean isSupportedEntityOperation(EntityOperation entityOperation) {
            return entityOperation == EntityOperation.GET;
        }
    },
    GET_SITES("get_sites") {
        @Override
        public boolean isSupportedEntityOperation(EntityOperation entityOperation) {
            return entityOperation == EntityOperation.GET;
        }
    },
    GET_MAPPEDACCOUNT("mappedaccount") {
        @Override
        public boolean isSupportedEntityOperation(EntityOperation entityOperation) {
            return entityOperation == EntityOperation.GET;
        }
    },
    GET_ALLMAPPEDACCOUNT("allmappedaccount") {
        @Override
        public boolean isSupportedEntityOperation(EntityOperation entityOperation) {
            return entityOperation == EntityOperation.GET;
        }
    };

    private String urlString = null;
    
    private AccountConvenienceOperations(String urlString) {
        this.urlString = urlString;
    }
    
    public String getURLString() {
        return this.urlString;
    }

    private String jsonKeyString = null;
    private static final Map<String, AccountConvenienceOperations> ACCOUNT_OPERATIONS;
    static {
        // This static initializer runs after all constants exist, so values() is complete. If two
        // constants shared a URL string, the later one would overwrite the earlier in the map.
        HashMap<String, AccountConvenienceOperations> urlStrToOperationMap = new HashMap<>();
        for(AccountConvenienceOperations op : AccountConvenienceOperations.values()) {
            urlStrToOperationMap.put(op.urlString, op);
        }
        ACCOUNT_OPERATIONS = Collections.unmodifiableMap(urlStrToOperationMap);
    }
    
    private AccountConvenienceOperations(String urlString, String jsonKeyString) {
        this.urlString = urlString;
        this.jsonKeyString = jsonKeyString;
    }
    
    public String getJSONKeyString() {
        return this.jsonKeyString;
    }
    
    /**
     * Each constant overrides this to state which entity operations it accepts.
     */
    public abstract boolean isSupportedEntityOperation(EntityOperation entityOperation);
    
    /**
     * For example, getOperation("get_sites", GET) returns GET_SITES. The same string with any
     * other operation, or an unknown string such as "sites", returns null.
     */
    public static AccountConvenienceOperations getOperation(String convenienceOperationURLString, EntityOperation entityOperation) {
        AccountConvenienceOperations accConvenienceOp = ACCOUNT_OPERATIONS.get(convenienceOperationURLString);
        if (accConvenienceOp != null && accConvenienceOp.isSupportedEntityOperation(entityOperation)) {
            return accConvenienceOp;
        }
        return null;
    }
}
