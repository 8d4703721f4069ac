/*
 * Extends the parent task API executor so tasks carry an account. Each override takes the map or
 * array the parent builds, adds account entries and returns it. The type map declares account as
 * String and accounts_id as Integer. Both the single and list mappings send the client key account
 * to the server name AccountName, and the request mapping passes AccountName through unchanged.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.task;

import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class MSPAPITaskExecutor extends SDPAPITaskExecutor {

    public MSPAPITaskExecutor(SDPAPIForm apiForm) {
        super(apiForm);
    }

    @Override
    public Map getFieldTypeMap() throws Exception{
        Map attributeToType = super.getFieldTypeMap();
        attributeToType.put("account", "String");
        attributeToType.put("accounts_id" ,"Integer");
        return attributeToType;
    }

    @Override
    public Map getClientToServerParamMappings() {
        Map clientToServerParamMap = super.getClientToServerParamMappings();
        clientToServerParamMap.put("account","AccountName");
        return clientToServerParamMap;
    }

    @Override
    public Map getListClientToServerParamMappings() throws Exception {
        Map listClientToServerMap = super.getListClientToServerParamMappings();
        listClientToServerMap.put("account","AccountName");
        return listClientToServerMap;
    }

    @Override
    public String[] getDefaultFields() {
        String[] defaultFields = super.getDefaultFields();
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before adding;
        // e.g. parent fields [a, b] come back as [a, b, account].
        ArrayList<String> defaultFiedsArr = new ArrayList<>(Arrays.asList(defaultFields));
        defaultFiedsArr.add("account");
        String[] returnArr = new String[defaultFiedsArr.size()];
        returnArr = defaultFiedsArr.toArray(returnArr);
        return returnArr;
    }

    @Override
    public Map getRequestParamMapping() throws Exception {
        Map requestParamMap = super.getRequestParamMapping();
        requestParamMap.put("AccountName","AccountName");
        return requestParamMap;
    }
}
