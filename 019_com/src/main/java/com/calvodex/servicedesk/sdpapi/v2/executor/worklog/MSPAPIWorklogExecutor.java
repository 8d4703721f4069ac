/*
 * Extends the parent work log API executor with two fields, billable and worklog_type, by adding
 * them to the type map, the default fields and both client-to-server mappings the parent builds.
 * validateAPIResponse turns a loaded work log form into response output and then runs the parent
 * permission check. When no form was found, it instead drops allowed_values from the requested
 * response parts.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.worklog;

import com.calvodex.servicedesk.common.form.MSPWorkLogForm;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MSPAPIWorklogExecutor extends SDPAPIWorklogExecutor{

    public MSPAPIWorklogExecutor(SDPAPIForm apiForm) {
        super(apiForm);
    }

    @Override
    public Map getFieldTypeMap() throws Exception{
        Map attributeToType = super.getFieldTypeMap();
        attributeToType.put("billable","Boolean");
        // worklog_type is a reference entity, resolved through the ReferEntity_Work_Log_Type
        // entries in the declarations utility.
        attributeToType.put("worklog_type", "ReferEntity_Work_Log_Type");
        return attributeToType;
    }

    @Override
    public String[] getDefaultFields() {
        String[] defaultFields = super.getDefaultFields();
        ArrayList<String> defaultFieldsArr = new ArrayList<>(Arrays.asList(defaultFields));
        defaultFieldsArr.add("billable");
        defaultFieldsArr.add("worklog_type");
        String[] returnArr = new String[defaultFieldsArr.size()];
        returnArr = defaultFieldsArr.toArray(returnArr);
        return returnArr;
    }

    @Override
    public Map getClientToServerParamMappings(){
        // The cast requires the parent to return a HashMap; any other Map type throws
        // ClassCastException here.
        HashMap clientToServerParamMap = (HashMap) super.getClientToServerParamMappings();
        clientToServerParamMap.put("billable","billable");
        clientToServerParamMap.put("worklog_type","worklogtypeid");
        return clientToServerParamMap;
    }

    @Override
    public Map getListClientToServerParamMappings() throws Exception {
        HashMap listClientToServerMap = (HashMap) super.getListClientToServerParamMappings();
        listClientToServerMap.put("billable", "ISBILLABLEWORKLOG");
        listClientToServerMap.put("worklog_type","WORKLOGTYPE");
        return listClientToServerMap;
    }

    protected void validateAPIResponse(MSPWorkLogForm form,SDRequestWrapper req) throws Exception {
        if(form == null){
            // With no form there is nothing to output or check permission on, so only
            // allowed_values is removed from the response includes.
            apiForm.getResponseIncludes().remove("allowed_values");
            return;
        }
        apiForm.setEntityForm(form);
        form.setEntity("worklog");
        apiForm.addOutput(apiForm.getEntity(), form.getFormAsJson(apiForm.getFieldsRequired()));
        super.checkPermission(form, req);
    }
}
