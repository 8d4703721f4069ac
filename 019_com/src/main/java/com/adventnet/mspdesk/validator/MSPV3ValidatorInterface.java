/*
 * Declares the one check that every validator class here implements.
 */
package com.adventnet.mspdesk.validator;

import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;

import java.util.Map;

import org.json.JSONObject;

/**
 * Validator interface that has to be implemented.
 */
public interface MSPV3ValidatorInterface {
    
    /**
     * Takes the rule config, change diff, request and current bean, and returns true when the bean
     * passes and false when it fails.
     */
    public boolean validate(JSONObject validationJSON, Map<String,FieldDiff> diff, APIRequest apiRequest, EntityBeanObject currentBean) throws Exception;
}
