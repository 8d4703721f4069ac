/*
 * Serves the security settings API. GET_ALL reads the settings through SecuritySettingsUtil, and
 * update writes one input entity per call. performOperation calls invokeServerLogic once for each
 * element of the entity input array. It sets currentEntityIndex first, so the update branch can
 * pick out the matching element. Each call checks admin rights first, then refuses update and add
 * on a demo build, and only then dispatches on the operation name. Results are reported through
 * apiForm.addOperationStatus and apiForm.addOutput, not through the return value.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.setup;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.calvodex.framework.dto.DataTransferObject;
import com.calvodex.framework.sqlbuilder.APIConstants;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIV2ModuleExecutor;
import com.calvodex.servicedesk.sdpapi.v2.util.SDPAPIV2Util;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.setup.SSConstants;
import com.calvodex.servicedesk.setup.util.SecuritySettingsUtil;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Platform Securtiy Settings Executor
 * updates and fetches platform security settings
 *
 *
 */
public class SecuritySettingsExecutor extends SDPAPIV2ModuleExecutor
{
    /**
     * Static, so one MessageUtil instance is shared by every executor.
     */
    private static MessageUtil messageUtil = MessageUtil.getInstance();

    /**
     * performOperation sets this before each invokeServerLogic call; the update branch reads it to
     * take the same element from the entity input array.
     */
    private int currentEntityIndex = 0;

    public SecuritySettingsExecutor(SDPAPIForm apiForm)
    {
        super(apiForm);
    }

    @Override
    public String[] getDefaultFields()
    {
        // No fields are requested by default.
        return new String[]{};
    }

    @Override
    public Object performOperation() throws SDPAPIException, Exception
    {
        JSONArray inputData = apiForm.getEntityInputArray();
        // With no entities the logic still runs once, using the input map at index 0, so a call
        // that carries no entity body, such as GET_ALL, is still handled.
        if(inputData.length()==0){
            invokeServerLogic(SDPAPIV2Util.getInstance().getInputAsRequestWrapper(apiForm.getEntityInputMap(0), apiForm));
        }
        else {
            for (int i=0 ; i<inputData.length() ; i++){
                currentEntityIndex = i;
                invokeServerLogic(SDPAPIV2Util.getInstance().getInputAsRequestWrapper(apiForm.getEntityInputMap(i), apiForm));
            }
        }
        // The outcome is carried in apiForm, so the returned value is not used to build the
        // response.
        return null;
    }


    private void invokeServerLogic(SDRequestWrapper sdRequest) throws Exception
    {

        // The admin check comes first; a non-admin gets an authorization failure status and
        // nothing else runs.
        if(!MDHSettings.getInstance().isOrganizationAdmin()){
            messageUtil.appendMessageForm(sdRequest,messageUtil.constructMSGForm("error", SSConstants.AUTHORIZATION_FAILURE.toString(), new Object[]{"sdp.api.change.get.nopermission"}));
            apiForm.addOperationStatus("0", (com.calvodex.servicedesk.framework.form.StatusMessageForm) sdRequest.getAttribute("StatusMessage"));
            return;
        }
        // On a demo build, writes (update, add) are rejected with an invalid data status, while
        // GET_ALL still runs.
        if(SDDataManager.getInstance().isDemoBuild() && ("update".equals(apiForm.getOperationName()) || "add".equals(apiForm.getOperationName()))){
            messageUtil.appendMessageForm(sdRequest,messageUtil.constructMSGForm("error", SSConstants.INVALID_DATA.toString(), new Object[]{"sdp.setup.orgdef.demoonline.jserror"}));
            apiForm.addOperationStatus("0", (com.calvodex.servicedesk.framework.form.StatusMessageForm) sdRequest.getAttribute("StatusMessage"));
            return;
        }
        if ("GET_ALL".equals(apiForm.getOperationName())) {
            JSONObject IncludeJSON = new JSONObject();
            try {
                JSONObject jsonData=null;
                JSONObject inputJSON=apiForm.getAPIInputData();
                // An empty request body means no include options, so IncludeJSON stays empty.
                if (inputJSON.length() <= 0) {
                    jsonData = new SecuritySettingsUtil().getSecuritySettingsDetails(IncludeJSON);
                } else {
                    if (inputJSON.has("include")) {
                        JSONArray includeArray = (JSONArray) inputJSON.get("include");
                        // Only the first element of include is checked; for example,
                        // ["allowed_values"] adds an empty allowed_values object, while the same
                        // value in second place is ignored.
                        if ("allowed_values".equals(includeArray.get(0))) {
                            IncludeJSON.put("allowed_values", new JSONObject());
                        }
                    }
                    jsonData = new SecuritySettingsUtil().getSecuritySettingsDetails(IncludeJSON);
                }
                Boolean isDataFound = true;
                Object allDatas = jsonData.get("security_settings");
                // Only an empty LinkedHashMap counts as not configured; a value of any other type
                // is treated as data found.
                if (allDatas instanceof LinkedHashMap && ((LinkedHashMap) allDatas).size() <= 0) {
                    isDataFound = false;
                }

                if(isDataFound)
                {
                    // The form is switched to a single GET with validation off and no list info
                    // before the fetched JSON is added as output.
                    apiForm.noValidation();
                    apiForm.setOperationName("GET");
                    apiForm.setListInfoJson(null);
                    apiForm.addOperationStatus("0", MessageUtil.getInstance().constructMSGForm("success", APIConstants.SUCCESS.toString(), new Object[]{"sdp.admin.api.operation.fetched"}));
                    apiForm.addOutput(jsonData);
                }else {
                    messageUtil.appendMessageForm(sdRequest,messageUtil.constructMSGForm("error", SSConstants.NOT_CONFIGURED.toString(), new Object[]{"sdp.security.settings.not.configured.errmsg"}));
                    apiForm.addOperationStatus("0", (com.calvodex.servicedesk.framework.form.StatusMessageForm) sdRequest.getAttribute("StatusMessage"));
                }

            }catch (Exception e){
                // Any failure while fetching becomes an UNKNOWN_ERROR status that carries the
                // exception message.
                e.printStackTrace();
                messageUtil.appendMessageForm(sdRequest,messageUtil.constructMSGForm("error", APIConstants.UNKNOWN_ERROR.toString(), new Object[]{e.getMessage()}));
                apiForm.addOperationStatus("0", (com.calvodex.servicedesk.framework.form.StatusMessageForm) sdRequest.getAttribute("StatusMessage"));
            }
        }else if ("update".equals(apiForm.getOperationName())){
            JSONObject json = new JSONObject();
            // The entity is wrapped under the security_settings key before being passed to the
            // util; with currentEntityIndex 1, the second input element is sent.
            json.put("security_settings",apiForm.getEntityInputArray().get(currentEntityIndex));

            DataTransferObject dto = new SecuritySettingsUtil().updateSecuritySettingsData(json);
            // 200 means plain success and 201 means success with a restart message; any other code
            // is reported as an error that carries that code.
            if(dto.statusCode == 200) {
                messageUtil.appendMessageForm(sdRequest, messageUtil.constructMSGForm("success", "200", new Object[]{"sdp.security.settings.update.success.msg"}));
                apiForm.addOperationStatus("", (com.calvodex.servicedesk.framework.form.StatusMessageForm) sdRequest.getAttribute("StatusMessage"));
            }else if(dto.statusCode == 201){ // SOMWHERE NEED TO RESTART
                messageUtil.appendMessageForm(sdRequest, messageUtil.constructMSGForm("success", "201", new Object[]{"sdp.security.settings.update.success.and.restart.msg"}));
                apiForm.addOperationStatus("", (com.calvodex.servicedesk.framework.form.StatusMessageForm) sdRequest.getAttribute("StatusMessage"));
            }else{
                // dto.message is HTML-encoded before it is put into the error message.
                messageUtil.appendMessageForm(sdRequest, messageUtil.constructMSGForm("error", dto.statusCode.toString(), new Object[]{XSSEncoder.getInstance().encodeHTML(dto.message)}));
                apiForm.addOperationStatus("0", (com.calvodex.servicedesk.framework.form.StatusMessageForm) sdRequest.getAttribute("StatusMessage"));
            }

        }
    }

    @Override
    public String getSingularModuleName() throws Exception
    {
        // Module key used for this executor's input and output.
        return "security_settings";
    }

    @Override
    public Boolean isValidationNeeded() throws Exception
    {
        // Validation is turned off for this module.
        return false;
    }
}
