/*
 * Serves the custom schedules API module: performOperation hands the form to
 * customScheduleHanlder, which checks that the login user holds the SDAdmin role and then branches
 * on the operation name into add, GET, GET_ALL, delete and update. Each branch reads its input
 * from the form, validates it, calls CustomScheduleUtil for storage and lookups, and reports back
 * through addOutput and addOperationStatus rather than a return value. Add and update share the
 * same name trimming, executor type check, start time check and report-reference cleanup. Update
 * first merges in stored values for any attribute the request leaves out. getMandatoryInputFields
 * and getFieldTypeMap describe the attributes the module works with.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.customschedule;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIFieldTypeConstants;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIV2ModuleExecutor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class will handle only the supported operations of the API of the Custom schedules module.
 */
public class SDPAPICustomScheduleExecutor extends SDPAPIV2ModuleExecutor {

    private static Logger logger = Logger.getLogger(SDPAPICustomScheduleExecutor.class.getName());

    /**
     * One shared MessageUtil builds every status message below, each from a "success" or "error"
     * kind plus a resource key and optional parameters.
     */
    private static MessageUtil messageUtil = MessageUtil.getInstance();

    public SDPAPICustomScheduleExecutor(SDPAPIForm apiForm) {
        super(apiForm);
    }

    /**
     * The result travels only through apiForm (output and operation status), so the return value
     * is always null.
     */
    public Object performOperation() throws SDPAPIException, Exception {
        customScheduleHanlder(apiForm);
        return null;
    }

    public String[] getDefaultFields() {
        return new String[]{};
    }

    public String getSingularModuleName() throws Exception {
        return "custom_schedules";
    }

    /**
     * Returns true whatever the operation.
     */
    public boolean skipModuleIDCheck() throws Exception {
        return true;
    }

    /**
     * Only the "add" operation has required fields; every other operation gets an empty list.
     * "start_time" is added twice, so the list holds seven entries.
     */
    @Override
    public List getMandatoryInputFields() throws Exception {
        List mandatoryFields = new ArrayList();
        if(apiForm.getOperationName().equals("add")){
            mandatoryFields.add("name");
            mandatoryFields.add("is_enabled");
            mandatoryFields.add("start_time");
            mandatoryFields.add("is_periodic");
            mandatoryFields.add("executor_type");
            mandatoryFields.add("executor");
            mandatoryFields.add("start_time");
        }
        return mandatoryFields;
    }

    /**
     * Maps each API attribute name to a type name: "id" uses the framework OBJECT constant, and
     * "created_by" is typed as a user reference.
     */
    @Override
    public Map getFieldTypeMap() throws Exception {
        Map attributeToType = new HashMap();
        attributeToType.put("name", "String");
        attributeToType.put("id", SDPAPIFieldTypeConstants.OBJECT);
        attributeToType.put("is_enabled", "Boolean");
        attributeToType.put("is_default", "Boolean");
        attributeToType.put("is_periodic", "Boolean");
        attributeToType.put("interval_type", "String");
        attributeToType.put("interval_value", "Integer");
        attributeToType.put("executor_type", "String");
        attributeToType.put("executor", "String");
        attributeToType.put("result", "String");
        attributeToType.put("description", "String");
        attributeToType.put("start_time", "DateTime");
        attributeToType.put("last_time", "DateTime");
        attributeToType.put("next_time", "DateTime");
        attributeToType.put("created_time", "DateTime");
        attributeToType.put("created_by", "ReferEntity_User");

        return attributeToType;
    }

    /**
     * Every status is recorded under key "0", and a failing check returns at once, so a request
     * gets at most one status from this method. An operation name outside the five handled ones
     * adds no output and no status.
     */
    private void customScheduleHanlder(SDPAPIForm apiForm) throws Exception {
        logger.log(Level.INFO, "Inside customScheduleHanlder function of SDPAPICustomScheduleExecutor ");
        String operation = apiForm.getOperationName();
        CustomScheduleUtil csUtil = CustomScheduleUtil.getInstance();
        List paramsList = new LinkedList();
        // The resource bundle is built for the login user, and its "custom.schedule" text becomes
        // the single parameter used by the generic added, fetched, updated and deleted messages.
        Long userID = ServiceDeskUtil.getInstance().getLoginId();
        SDResourceBundle bnd = new SDResourceBundle(userID);
        paramsList.add(bnd.getString("custom.schedule"));
        // Users without the SDAdmin role get only the authorization error, whatever the operation.
        if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
            if("add".equals(operation)){
                int maxCount = csUtil.getMaximumAllowedSchedules();
                int currentCount = csUtil.getTotalSchedulesCount();
                // Adding needs at least one free slot: with a maximum of 10 and 10 existing
                // schedules the difference is 0 and the max-count error is returned.
                if((maxCount-currentCount)>0) {
                    JSONArray inputData = apiForm.getEntityInputArray();
                    // Only the first entity of the input array is used.
                    JSONObject inputJson = inputData.getJSONObject(0);

                    // The name is trimmed and cut to at most 150 characters. The stored value and
                    // the duplicate check both use this shortened form, so two long names sharing
                    // their first 150 characters collide.
                    String scheduleName = inputJson.getString("name").trim();
                    int maxLength = (scheduleName.length()<150) ? scheduleName.length() : 150;
                    scheduleName = scheduleName.substring(0, maxLength);
                    // The duplicate result is computed here but acted on only after the executor
                    // type, start time and executor have been processed.
                    boolean status = csUtil.checkSchedule(scheduleName);

                    String executorType = inputJson.getString("executor_type");
                    String executor = inputJson.getString("executor");

                    inputJson.put("name", scheduleName);

                    // Only "class" and "script" are accepted, compared case-sensitively, so
                    // "Script" is rejected.
                    if(!(executorType.equals("class")||executorType.equals("script")))
                    {
                        apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "api.customschedules.invalid.executortype"));
                        return;
                    }
                    if(inputJson.has("start_time")) {
                        // start_time is read as a string and parsed to a Long of epoch
                        // milliseconds. A non-numeric value throws NumberFormatException out of
                        // this method rather than producing a status.
                        boolean is_start_time_greater_ct = checkIsStartTimeGreaterCurrentTime(new Long(inputJson.getString("start_time")));
                        if(!is_start_time_greater_ct) {
                            apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.adschedule.time.greater"));
                            return;
                        }
                    }
                    // Tokens of the form $REPORTID:<id> that name no existing report are removed
                    // before the executor is stored.
                    executor=reportValidation(executor);
                    inputJson.put("executor", executor);

                    if (status) {
                        apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "api.name.alreadyexist", paramsList));
                    } else {
                        Long scheduleId = csUtil.addCustomSchedule(inputJson);
                        if (scheduleId==null) {
                            apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "api.added.failure", paramsList));
                        } else {
                            apiForm.addOutput(csUtil.getScheduleDetails(scheduleId));
                            apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "api.added.success", paramsList));
                        }
                    }
                } else{
                    apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "api.customschedules.add.failure.max"));
                }
            } else if("GET".equals(operation)) {
                // When the request carries no entity ID, this branch adds neither output nor
                // status.
                Long scheduleId = apiForm.getEntityID();
                JSONObject output_data = new JSONObject();
                if(scheduleId!=null) {
                    output_data = csUtil.getScheduleDetails(scheduleId);
                    // An empty "custom_schedules" object in the details is the sign that no
                    // schedule has this ID.
                    if (output_data.getJSONObject("custom_schedules").length()==0) {
                        apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "api.enityid.failure", paramsList));
                        return;
                    }
                    apiForm.addOutput(output_data);
                    apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "api.fetched.success", paramsList));
                }
            } else if("GET_ALL".equals(operation)) {
                JSONObject searchCriteria = new JSONObject();
                JSONObject listInfoJson = apiForm.getListInfoJson();

                List requiredFields = apiForm.getFieldsRequired();
                // An empty field list is swapped for a fresh empty ArrayList, so "fields_required"
                // always holds a list, possibly empty.
                if(requiredFields.isEmpty()){
                    requiredFields = new ArrayList();
                }
                searchCriteria.put("list_info", listInfoJson);
                searchCriteria.put("fields_required", requiredFields);

                JSONObject output_data = new JSONObject();
                output_data = csUtil.getCustomSchedules(searchCriteria);

                // The list_info returned by the lookup replaces the request's, so paging details
                // in the response come from the query result.
                apiForm.setListInfoJson(output_data.getJSONObject("list_info"));
                apiForm.setOperationName("GET_ALL");
                apiForm.addOutput(output_data);
                apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "api.fetched.success", paramsList));
            } else if("delete".equals(operation)) {
                Long scheduleId = apiForm.getEntityID();

                // Existence is checked first so that an unknown ID gets the not-found error and is
                // never passed to deleteCustomSchedule.
                if ((csUtil.getScheduleDetails(scheduleId)).getJSONObject("custom_schedules").length() == 0) {
                    apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "api.enityid.failure", paramsList));
                } else {
                    try {
                        // Any exception from the delete is printed and turned into a
                        // delete-failure status instead of propagating.
                        csUtil.deleteCustomSchedule(scheduleId);
                        apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "api.deleted.success", paramsList));
                    } catch (Exception e) {
                        e.printStackTrace();
                        apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "api.deleted.failure", paramsList));
                    }
                }
            } else if("update".equals(operation)) {
                Long scheduleId = apiForm.getEntityID();

                JSONObject existing_data = csUtil.getScheduleDetails(scheduleId);
                if (existing_data.getJSONObject("custom_schedules").length() == 0) {
                    apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "api.enityid.failure", paramsList));
                } else {
                    JSONArray inputData = apiForm.getEntityInputArray();
                    JSONObject scheduleObjInput = inputData.getJSONObject(0);
                    JSONObject scheduleObjOutput = existing_data.getJSONObject("custom_schedules");

                    // The name is validated only when supplied. The duplicate check is skipped
                    // when the shortened name equals the stored one, so resending a schedule's own
                    // name does not count as a clash.
                    if(scheduleObjInput.has("name")) {
                        String scheduleName = scheduleObjInput.getString("name").trim();
                        int maxLength = (scheduleName.length()<150) ? scheduleName.length() : 150;
                        scheduleName = scheduleName.substring(0, maxLength);
                        scheduleObjInput.put("name", scheduleName);

                        if(!scheduleName.equals(scheduleObjOutput.getString("name"))) {
                            boolean status = csUtil.checkSchedule(scheduleName);
                            if (status) {
                                apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "api.name.alreadyexist", paramsList));
                                return;
                            }
                        }
                    }

                    // Unlike add, executor_type and executor are optional here and checked only
                    // when present.
                    if(scheduleObjInput.has("executor_type")) {
                        String executorType = scheduleObjInput.getString("executor_type");
                        if(!(executorType.equals("class")||executorType.equals("script")))
                        {
                            apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "api.customschedules.invalid.executortype"));
                            return;
                        }
                    }

                    if(scheduleObjInput.has("executor")){
                        String executor = scheduleObjInput.getString("executor");
                        executor=reportValidation(executor);
                        scheduleObjInput.put("executor", executor);
                    }

                    // The effective interval type is the request's value, or else the stored one.
                    // opt yields Java null when the key is absent, and String.valueOf then gives
                    // "null", as it also does for JSON null.
                    Object intervalType = scheduleObjInput.has("interval_type") ? scheduleObjInput.get("interval_type") : scheduleObjOutput.opt("interval_type");
                    // The future-start rule applies only when start_time is sent and the effective
                    // interval type is "null". With an interval type set, a past start time is
                    // accepted.
                    if(scheduleObjInput.has("start_time") && ("null".equals(String.valueOf(intervalType)) )){
                       boolean is_start_time_greater_ct = checkIsStartTimeGreaterCurrentTime(new Long(scheduleObjInput.getString("start_time")));
                       if(!is_start_time_greater_ct) {
                           apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.adschedule.time.greater"));
                           return;
                       }
                    }

                    //process the missing attribute values which are ignore with intension of not changing.
                    Iterator iterator = scheduleObjOutput.keys();
                    while(iterator.hasNext()){
                        String key = iterator.next().toString();
                        if(!scheduleObjInput.has(key)){
                            Object value = scheduleObjOutput.get(key);
                            scheduleObjInput.put(key, value);
                        }
                    }
                    // The merged object goes through addCustomSchedule, and the ID it returns, not
                    // the request's ID, is used to fetch the details shown in the response.
                    scheduleId = csUtil.addCustomSchedule(scheduleObjInput);
                    if (scheduleId==null) {
                        apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "api.updated.failure", paramsList));
                        return;
                    }
                    apiForm.addOutput(csUtil.getScheduleDetails(scheduleId));
                    apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "api.updated.success", paramsList));
                }
            }
        } else{
            apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.common.operation.autherror"));
        }
    }

    /**
     * Splits the trimmed executor on runs of whitespace, collects the text after the first colon
     * of every token containing "$REPORTID:", loads the CustomReport_Details rows whose REPORTID
     * is among them, and strips each reference whose ID matched no row. Example: "run.sh
     * $REPORTID:12 $REPORTID:99" with only report 12 present returns "run.sh $REPORTID:12".
     */
    private String reportValidation(String executor) throws Exception {
        String reportParamName = "$REPORTID:";
        executor = executor.trim();
        String[] buildExecutorString =  executor.split("\\s+");
        ArrayList<String> reports = new ArrayList<String>();
        for (int i = 0; i < buildExecutorString.length ; i++) {
            if (buildExecutorString[i].contains(reportParamName)) {
                // The ID is everything after the first colon of the token, so in "$REPORTID:7" it
                // is "7".
                String reportIdStr = buildExecutorString[i].substring(buildExecutorString[i].indexOf(":")+1,buildExecutorString[i].length());
                try {
                    reports.add(reportIdStr);
                }
                catch(Exception e){
                }
            }
        }
        DataObject dObj=null;
        try {
            // 8: IN comparator
            Criteria crit = new Criteria(Column.getColumn("CustomReport_Details", "REPORTID"), reports.toArray(), QueryConstants.IN);
            // One query fetches all referenced reports at once, and each ID is then looked up in
            // that DataObject without further database calls. A failure here is printed and
            // rethrown to the caller.
            dObj = DBUtilities.getInstance().getRows("CustomReport_Details", crit);
        }catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        for (int i = 0; i < reports.size(); i++) {
            String reportId = reports.get(i);
            // 0: EQUAL comparator
            Row reportRow = dObj.getRow("CustomReport_Details", new Criteria(Column.getColumn("CustomReport_Details", "REPORTID"), reportId, QueryConstants.EQUAL));
            if(reportRow==null){
                // The removal pattern starts with a space, so only references that follow another
                // token are removed. A reference at the very start of the executor string has no
                // leading space and stays unchanged.
                String replaceString=" $REPORTID:"+reportId;
                executor = executor.replace(replaceString,"");
            }
        }
        return executor;
    }

    /**
     * reurn false if start_time is less than or equals to current_time
     * @param schedule_start_date_long
     * @return boolean
     * @throws Exception
     */
    private boolean checkIsStartTimeGreaterCurrentTime(Long schedule_start_date_long) throws Exception {
        boolean is_greater=false;
        try {
            Calendar c = Calendar.getInstance();
            // The Long is unboxed here, so a null argument throws inside the try, is printed, and
            // yields false.
            c.setTime(new Date(schedule_start_date_long));
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.SECOND, 0);

            Long schedule_start_time_long = c.getTimeInMillis();

            Calendar c1 = Calendar.getInstance();
            // Uses the JVM default time zone for both calendars. Because only seconds and
            // milliseconds are cleared, the zone does not change the result.
            c1.setTime(new Date(System.currentTimeMillis()));
            c1.set(Calendar.MILLISECOND, 0);
            c1.set(Calendar.SECOND, 0);

            Long current_time_long = c1.getTimeInMillis();
            if(schedule_start_time_long>current_time_long) {
                is_greater = true;
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return is_greater;
    }
}
