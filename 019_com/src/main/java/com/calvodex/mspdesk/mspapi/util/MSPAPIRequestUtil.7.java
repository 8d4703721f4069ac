package com.calvodex.mspdesk.mspapi.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mspdesk.servlet.util.MSPRequestOperationUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.mspdesk.util.ServicePlanDetails;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.servlet.util.RequestOperationUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.workorder.util.BillingTimerUtil;
import com.calvodex.servicedesk.common.util.WorkLogUtil;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

public class MSPAPIRequestUtil extends MSPAPIUtil {

    /**
     * updateAC[0] holds Properties to add, updateAC[1] holds Properties to update (each with a
     * numeric "id"), and updateAC[2] holds ids to delete. This only runs when the request has a
     * recent service plan. Otherwise the map is returned unchanged.
     */
    private Map modifyAdditionalCostItemsForUpdate(final Long requestId, final Long worklogId, final Long userId, Map workLogParamsMap, final ArrayList[] updateAC) throws Exception {
        if (MSPBillingUtil.getInstance().getRecentServicePlanDetails(requestId) != null) {
            if (updateAC[0] != null) {
                for (int i = 0; i < updateAC[0].size(); ++i) {
                    this.addAdditionalWorklogCost(worklogId, (Properties)updateAC[0].get(i));
                }
            } if (updateAC[1] != null) {
                for (int i = 0; i < updateAC[1].size(); ++i) {
                    final Properties updateProps = (Properties)updateAC[1].get(i);
                    final Long addCostId = Long.parseLong(updateProps.getProperty("id"));
                    this.updateAdditionalWorklogCost(requestId, worklogId, addCostId, userId, updateProps);
                }
            } if (updateAC[2] != null) {
                for (int i = 0; i < updateAC[2].size(); ++i) {
                    final Long addCostId = Long.parseLong((String)updateAC[2].get(i));
                    this.deleteAdditionalWorklogCost(requestId, worklogId, addCostId);
                }
            }
            // The charges are read back after the add, update and delete steps, so the map
            // reflects the stored state.
            final DataObject dataObject = DataAccessUtil.getInstance().get("AddRequestCharges", new Criteria(Column.getColumn("AddRequestCharges", "REQUESTCHARGEID"), worklogId, 0));
            final StringBuilder addDescription = new StringBuilder();
            final StringBuilder addQuantity = new StringBuilder();
            final StringBuilder addPrice = new StringBuilder();
            final String SEPARATOR = "#----#";
            // Unlike getWorkLogMap, each joined value here keeps a trailing separator. When no
            // rows remain, the keys are left as they were.
            if (!dataObject.isEmpty() && dataObject.containsTable("AddRequestCharges")) {
                for (Iterator addIter = dataObject.getRows("AddRequestCharges"); addIter.hasNext(); ) {
                    final Row row = (Row)addIter.next();
                    addDescription.append((String)row.get("DESCRIPTION"));
                    addDescription.append("#----#");
                    addQuantity.append(String.valueOf((Long)row.get("QUANTITY")));
                    addQuantity.append("#----#");
                    addPrice.append(String.valueOf((Double)row.get("PRICE")));
                    addPrice.append("#----#");
                }
                workLogParamsMap.put("additionalCostDescription", addDescription.toString());
                workLogParamsMap.put("additionalCostQuantity", addQuantity.toString());
                workLogParamsMap.put("additionalCostPrice", addPrice.toString());
            }
        }
        return workLogParamsMap;
    }

    /**
     * Supplying worklogid makes this an update. Any value not given then falls back to the stored
     * worklog.
     */
    private Map getWorkLogMap(final Long requestId, final Properties props, final ArrayList additionalCost, final Long userId) throws Exception {
        Map workLogParameters = new HashMap();
        boolean isUpdate = false;
        workLogParameters.put("associatedEntity", "request");
        workLogParameters.put("associatedEntityID", requestId);
        ServicePlanDetails plan = null;
        String planType = null;
        // plan and planType stay null when the request is not in a contract. That routes
        // everything below to the non-plan paths.
        if (MSPBillingUtil.getInstance().isRequestInContract(requestId)) {
            plan = MSPBillingUtil.getInstance().getRecentServicePlanDetails(requestId);
            planType = plan.getPlanType();
        }
        Long requestChargeId = null;
        HashMap<String, String> worklogDetails = null;
        if (props.getProperty("worklogid") != null) {
            workLogParameters.put("chargeid", props.getProperty("worklogid"));
            requestChargeId = Long.parseLong(props.getProperty("worklogid"));
            isUpdate = true;
            worklogDetails = this.getWorkLogDetails(requestId, Long.parseLong(props.getProperty("worklogid")));
        }
        workLogParameters.put("isUpdate", isUpdate);
        final Long reqContractId = MSPBillingUtil.getInstance().getContractId(requestId);
        // A contract id of 0 means no contract, and contractId is then left out.
        if (reqContractId != 0L) {
            // A per-worklog contract is honoured only for "Charge Per Hour" plans, and only when
            // both the setting and the caller's permission allow it.
            if ("Charge Per Hour".equals(planType) && MSPDeskUtil.getInstance().canChangeContractAtWorklogLevel() && MSPDeskUtil.getInstance().hasPermissionToAssociateContract()) {
                // The supplied contract must be valid for this request and also charge per hour.
                // Otherwise a new worklog takes the request's contract, and an update keeps the
                // worklog's stored contract.
                if (props.getProperty("contractid") != null && MSPBillingUtil.getInstance().isValidContract(requestId, Long.valueOf(props.getProperty("contractid"))) && "Charge Per Hour".equals(MSPBillingUtil.getInstance().getPlanType(Long.valueOf(props.getProperty("contractid"))))) {
                    workLogParameters.put("contractId", props.getProperty("contractid"));
                }
                else if (!isUpdate) {
                    workLogParameters.put("contractId", reqContractId);
                }
                else {
                    workLogParameters.put("contractId", Long.valueOf(worklogDetails.get("contractid")));
                }
            }
            else {
                workLogParameters.put("contractId", reqContractId);
            }
        }
        if (props.getProperty("markfirstresponse") != null && !"".equals(props.getProperty("markfirstresponse").trim())) {
            workLogParameters.put("markFirstResponse", props.getProperty("markfirstresponse"));
        }
        if (props.getProperty("description") != null) {
            workLogParameters.put("description", props.getProperty("description"));
        }
        if (props.getProperty("worklogtype") != null) {
            Long worklogTypeID = null;
            final String inputWorklogType = props.getProperty("worklogtype");
            // A blank type stores a null id. An unknown type name is rejected.
            if (!"".equals(inputWorklogType.trim())) {
                worklogTypeID = (Long)SDUtil.getInstance().getKeyForValueFromMap(WorkLogUtil.getInstance().getAllWorkLogTypes(), inputWorklogType);
                if (worklogTypeID == null) {
                    SDPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Invalid Worklog Type entered.");
                }
            }
            workLogParameters.put("worklogtypeid", worklogTypeID);
        }
        // On update, a stored type satisfies the mandatory rule even if none is supplied.
        if (WorkLogUtil.getInstance().isWorkLogTypeMandatory() && workLogParameters.get("worklogtypeid") == null && (worklogDetails == null || worklogDetails.get("worklogtypeid") == null)) {
            SDPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Worklog Type is mandatory. Set a valid Worklog Type.");
        }
        // End time precedence: a non-empty endtime wins, then executedtime, then the stored end
        // time on update, then the current time.
        String executedTime = props.getProperty("executedtime");
        if (isUpdate && executedTime == null) {
            executedTime = worklogDetails.get("endtime");
        }
        else if (executedTime == null) {
            executedTime = String.valueOf(System.currentTimeMillis());
        }
        final String endTime = props.getProperty("endtime");
        if (endTime != null && !endTime.equals("")) {
            executedTime = endTime;
        }
        workLogParameters.put("ts_endtime", executedTime);
        // Start time falls back to the stored start on update, or to the request's last worklog
        // time for a new worklog.
        String startTime = props.getProperty("starttime");
        if (startTime == null || "".equals(startTime)) {
            if (isUpdate) {
                startTime = worklogDetails.get("starttime");
            }
            else {
                startTime = BillingTimerUtil.getInstance().getLastWorkLogTime(requestId, requestChargeId).toString();
            }
        }
        workLogParameters.put("ts_starttime", startTime);
        // billable is read only for per-hour plans. Values other than "true" or "false" leave
        // nonBillable unset.
        if ("Charge Per Hour".equals(planType)) {
            if ("false".equals(props.getProperty("billable"))) {
                workLogParameters.put("nonBillable", true);
            }
            else if ("true".equals(props.getProperty("billable"))) {
                workLogParameters.put("nonBillable", false);
            }
        }
        String technicianId = null;
        // A new worklog defaults to the calling user. An update keeps the stored technician unless
        // one is named.
        if (!isUpdate) {
            technicianId = String.valueOf(userId);
        }
        if (props.getProperty("technician") != null || props.getProperty("technicianemail") != null) {
            final HashMap userMap = new HashMap();
            userMap.put("name", props.getProperty("technician"));
            userMap.put("email", props.getProperty("technicianemail"));
            userMap.put("isTech", true);
            RequestOperationUtil.getInstance().getUserIDForName(userMap);
            // An unmatched name or email keeps the default technician.
            if (userMap.get("USER_ID") != null) {
                technicianId = (String)userMap.get("USER_ID");
            }
        }
        if (technicianId != null) {
            workLogParameters.put("technicianid", technicianId);
        }
        workLogParameters = MSPRequestOperationUtil.getInstance().setWorkLogUdfInMap(props, workLogParameters);
        // Itemised costs need a plan that allows them. A flat cost is accepted only when there is
        // no plan.
        boolean allowAdditionalCost = false;
        if (plan != null) {
            allowAdditionalCost = plan.getAdditionalOption("allowTechAddCharges");
        }
        else if (props.getProperty("cost") != null && !props.getProperty("cost").trim().equals("")) {
            workLogParameters.put("total_charge", props.getProperty("cost"));
        }
        if (allowAdditionalCost && additionalCost != null && !additionalCost.isEmpty()) {
            final String separator = "#----#";
            final StringBuilder item = new StringBuilder();
            final StringBuilder quantity = new StringBuilder();
            final StringBuilder price = new StringBuilder();
            // The first row holds the column names; map each name to its column index
            final String[] indexArray = (String[])additionalCost.get(0);
            final HashMap indexMap = new HashMap();
            indexMap.put(indexArray[0], 0);
            indexMap.put(indexArray[1], 1);
            indexMap.put(indexArray[2], 2);
            for (int i = 1; i < additionalCost.size(); ++i) {
                final String[] rowData = (String[])additionalCost.get(i);
                item.append(rowData[(Integer)indexMap.get("description")]);
                item.append(separator);
                quantity.append(rowData[(Integer)indexMap.get("quantity")]);
                quantity.append(separator);
                price.append(rowData[(Integer)indexMap.get("price")]);
                price.append(separator);
            }
            // Each builder ends with one separator, which is trimmed off here. For example,
            // "Cable#----#Fan#----#" becomes "Cable#----#Fan". With only the header row the length
            // is negative, so the key is left unset.
            final int sepLen = separator.length();
            int len = item.length() - sepLen;
            if (len > 0) {
                workLogParameters.put("additionalCostDescription", item.substring(0, len));
            }
            len = quantity.length() - sepLen;
            if (len > 0) {
                workLogParameters.put("additionalCostQuantity", quantity.substring(0, len));
            }
            len = price.length() - sepLen;
            if (len > 0) {
                workLogParameters.put("additionalCostPrice", price.substring(0, len));
            }
        }
        // The time breakdown runs only for billable work on a plan that is not incident-based.
        // Everything else takes the plain hours and minutes path.
        if (!MSPBillingUtil.getInstance().isIncidentBasedServicePlan(planType) && plan != null && (workLogParameters.get("nonBillable") == null || !(Boolean)workLogParameters.get("nonBillable"))) {
            if ("Charge Per Hour".equals(planType)) {
                // If only one of hours or minutes is supplied, the other is set to "0". The
                // supplied value is then never paired with a computed one. This writes into the
                // caller's Properties.
                if (props.getProperty("operationalhours") != null && !props.getProperty("operationalhours").trim().equals("") && props.getProperty("operationalminutes") == null) {
                    props.setProperty("operationalminutes", "0");
                }
                else if (props.getProperty("operationalminutes") != null && !props.getProperty("operationalminutes").trim().equals("") && props.getProperty("operationalhours") == null) {
                    props.setProperty("operationalhours", "0");
                }
                Long startTimeL = null;
                // With no end time, zero is passed as the end, while a missing start stays null.
                Long executedTimeL = 0L;
                if (startTime != null) {
                    startTimeL = Long.parseLong(startTime);
                }
                if (executedTime != null) {
                    executedTimeL = Long.parseLong(executedTime);
                }
                HashMap hours = new HashMap();
                // Time is computed automatically for a new worklog unless doNotAutoPupulateTime is
                // "true". On update it is computed only when autoPopulateTime is "true". Otherwise
                // hours stays empty and only supplied values are sent.
                if (!isUpdate && !"true".equals(props.getProperty("doNotAutoPupulateTime")) || (isUpdate && "true".equals(props.getProperty("autoPopulateTime")))) {
                    hours = BillingTimerUtil.getInstance().getHours(requestId, startTimeL, executedTimeL, requestChargeId);
                }
                if (props.getProperty("operationalhours") != null && !props.getProperty("operationalhours").trim().equals("")) {
                    workLogParameters.put("operationalHours", props.getProperty("operationalhours"));
                }
                else if (!isUpdate && hours.get("operHours") != null) {
                    // Whole hours only. For example, 5,400,000 ms gives 1, and the remaining 30
                    // minutes come from the minutes step. Hours are derived only for a new
                    // worklog.
                    final Long hour = Long.parseLong(hours.get("operHours").toString()) / 3600000L;
                    workLogParameters.put("operationalHours", hour);
                }
                if (props.getProperty("operationalminutes") != null && !props.getProperty("operationalminutes").trim().equals("")) {
                    workLogParameters.put("operationalMinutes", props.getProperty("operationalminutes"));
                }
                else if (hours.get("operHours") != null) {
                    // operHours is in milliseconds. Integer division has already dropped the
                    // seconds before ceil runs, so 5,430,000 ms gives 90 % 60 = 30 minutes. This
                    // branch also fills minutes on update, unlike the hours branch above.
                    final Long minutes = (long)Math.ceil(Long.parseLong(hours.get("operHours").toString()) / 60000L % 60L);
                    workLogParameters.put("operationalMinutes", minutes);
                }
                // An explicit "true" or "false" is passed through. On update with no value, the
                // literal string "null" is sent. For a new worklog the key is left absent. The
                // three enable flags below follow the same rule.
                if ("false".equals(props.getProperty("enableoperationaltime"))) {
                    workLogParameters.put("operationalEnable", "false");
                }
                else if ("true".equals(props.getProperty("enableoperationaltime"))) {
                    workLogParameters.put("operationalEnable", "true");
                }
                else if (isUpdate) {
                    workLogParameters.put("operationalEnable", "null");
                }
                if (props.getProperty("nonoperationalhours") != null && !props.getProperty("nonoperationalhours").trim().equals("")) {
                    workLogParameters.put("nonOperationalHours", props.getProperty("nonoperationalhours"));
                }
                else if (hours.get("nonOperHours") != null) {
                    // An unparsable value leaves the key unset instead of failing the request.
                    try {
                        final Long hour = Long.parseLong(hours.get("nonOperHours").toString()) / 3600000L;
                        workLogParameters.put("nonOperationalHours", hour);
                    }
                    catch (ArrayIndexOutOfBoundsException ai) {}
                    catch (NumberFormatException nf) {}
                }
                if (props.getProperty("nonoperationalminutes") != null && !props.getProperty("nonoperationalminutes").trim().equals("")) {
                    workLogParameters.put("nonOperationalMinutes", props.getProperty("nonoperationalminutes"));
                }
                else if (hours.get("nonOperHours") != null) {
                    try {
                        final Long minutes = (long)Math.ceil(Long.parseLong(hours.get("nonOperHours").toString()) / 60000L % 60L);
                        workLogParameters.put("nonOperationalMinutes", minutes);
                    }
                    catch (ArrayIndexOutOfBoundsException ai) {}
                    catch (NumberFormatException nf) {}
                }
                if ("false".equals(props.getProperty("enablenonoperationaltime"))) {
                    workLogParameters.put("nonOperationalEnable", "false");
                }
                else if ("true".equals(props.getProperty("enablenonoperationaltime"))) {
                    workLogParameters.put("nonOperationalEnable", "true");
                }
                else if (isUpdate) {
                    workLogParameters.put("nonOperationalEnable", "null");
                }
                if (props.getProperty("weekendhours") != null && !props.getProperty("weekendhours").trim().equals("")) {
                    workLogParameters.put("weekendHours", props.getProperty("weekendhours"));
                }
                else if (hours.get("weekendHours") != null) {
                    try {
                        final Long hour = Long.parseLong(hours.get("weekendHours").toString()) / 3600000L;
                        workLogParameters.put("weekendHours", hour);
                    }
                    catch (ArrayIndexOutOfBoundsException ai) {}
                    catch (NumberFormatException nf) {}
                }
                if (props.getProperty("weekendminutes") != null && !props.getProperty("weekendminutes").trim().equals("")) {
                    workLogParameters.put("weekendMinutes", props.getProperty("weekendminutes"));
                }
                else if (hours.get("weekendHours") != null) {
                    try {
                        final Long minutes = (long)Math.ceil(Long.parseLong(hours.get("weekendHours").toString()) / 60000L % 60L);
                        workLogParameters.put("weekendMinutes", minutes);
                    }
                    catch (ArrayIndexOutOfBoundsException ai) {}
                    catch (NumberFormatException nf) {}
                }
                if ("false".equals(props.getProperty("enableweekendtime"))) {
                    workLogParameters.put("weekendEnable", "false");
                }
                else if ("true".equals(props.getProperty("enableweekendtime"))) {
                    workLogParameters.put("weekendEnable", "true");
                }
                else if (isUpdate) {
                    workLogParameters.put("weekendEnable", "null");
                }
                if (props.getProperty("holidayhours") != null && !props.getProperty("holidayhours").trim().equals("")) {
                    workLogParameters.put("holidayHours", props.getProperty("holidayhours"));
                }
                else if (hours.get("holidayHours") != null) {
                    try {
                        final Long hour = Long.parseLong(hours.get("holidayHours").toString()) / 3600000L;
                        workLogParameters.put("holidayHours", hour);
                    }
                    catch (ArrayIndexOutOfBoundsException ai) {}
                    catch (NumberFormatException nf) {}
                }
                if (props.getProperty("holidayminutes") != null && !props.getProperty("holidayminutes").trim().equals("")) {
                    workLogParameters.put("holidayMinutes", props.getProperty("holidayminutes"));
                }
                else if (hours.get("holidayHours") != null) {
                    try {
                        final Long minutes = (long)Math.ceil(Long.parseLong(hours.get("holidayHours").toString()) / 60000L % 60L);
                        workLogParameters.put("holidayMinutes", minutes);
                    }
                    catch (ArrayIndexOutOfBoundsException ai) {}
                    catch (NumberFormatException nf) {}
                }
                if ("false".equals(props.getProperty("enableholidaytime"))) {
                    workLogParameters.put("holidayEnable", "false");
                }
                else if ("true".equals(props.getProperty("enableholidaytime"))) {
                    workLogParameters.put("holidayEnable", "true");
                }
                else if (isUpdate) {
                    workLogParameters.put("holidayEnable", "null");
                }
            }
        }
        else {
            long workHours = 0L;
            long workMinutes = 0L;
            boolean hoursEntered = false;
            boolean minutesEntered = false;
            final String workHoursFromProps = props.getProperty("workHours");
            final String workMinutesFromProps = props.getProperty("workMinutes");
            if (workHoursFromProps != null && !workHoursFromProps.trim().equals("")) {
                workHours += Long.parseLong(workHoursFromProps);
                hoursEntered = true;
                // Hours given without minutes on an update keep the worklog's stored minutes.
                if (isUpdate) {
                    workMinutes += Long.parseLong(worklogDetails.get("workminutes"));
                }
            }
            if (workMinutesFromProps != null && !workMinutesFromProps.trim().equals("")) {
                // Supplied minutes replace any stored minutes. Stored hours are kept only when no
                // hours were given. For example, a stored 2h15m with workHours=3 gives 3h15m,
                // which is 11,700,000 ms.
                workMinutes = 0L;
                workMinutes += Long.parseLong(workMinutesFromProps);
                minutesEntered = true;
                if (isUpdate && !hoursEntered) {
                    workHours += Long.parseLong(worklogDetails.get("workhours"));
                }
            }
            if (hoursEntered || minutesEntered) {
                Long timeSpent = 0L;
                timeSpent += workHours * 60L * 60L * 1000L;
                timeSpent += workMinutes * 60L * 1000L;
                workLogParameters.put("workMillis", timeSpent);
            }
            // Only "true" or "false" is passed through. Any other value leaves the key absent.
            if ("false".equals(props.getProperty("includenonoperationalhours"))) {
                workLogParameters.put("inc_nonOperationalHours", "false");
            }
            else if ("true".equals(props.getProperty("includenonoperationalhours"))) {
                workLogParameters.put("inc_nonOperationalHours", "true");
            }
        }
        return workLogParameters;
    }

    /**
     * Inserts one charge row for the worklog. A missing or non-numeric quantity or price throws
     * before anything is stored.
     */
    public void addAdditionalWorklogCost(final Long worklogId, final Properties props) throws Exception {
        final Row row = new Row("AddRequestCharges");
        row.set("REQUESTCHARGEID", worklogId);
        row.set("DESCRIPTION", props.getProperty("description"));
        row.set("QUANTITY", Long.parseLong(props.getProperty("quantity")));
        row.set("PRICE", Double.parseDouble(props.getProperty("price")));
        final DataObject dataObject = ResourcesUtil.getInstance().constructDataObject();
        dataObject.addRow(row);
        ResourcesUtil.getInstance().add(dataObject);
    }
}
