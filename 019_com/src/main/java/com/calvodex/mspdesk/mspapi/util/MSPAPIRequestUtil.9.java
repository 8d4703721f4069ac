package com.calvodex.mspdesk.mspapi.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.servlet.util.APIUtil;
import com.adventnet.servicedesk.setup.form.AssociateContractForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIUtil;
import com.calvodex.servicedesk.utils.MSPServiceCatalogUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPAPIRequestUtil extends MSPAPIUtil {

    public void checkTemplateAssociation(Properties detailsProp, String operationName) throws Exception {
        String templateName = (String) detailsProp.getProperty("requesttemplate");
        // Without a template name no association check is done at all.
        if (templateName != null) {
            // Once a template name is given, accountid must be present and numeric, or the Long
            // constructor throws NumberFormatException.
            Long mspAccountId = new Long((String) detailsProp.getProperty("accountid"));
            Long tempid = (Long) APIUtil.getInstance().getIdForKey("RequestTemplate_List", "TEMPLATENAME", templateName, "TEMPLATEID");
            if (ServiceCatalogUtil.getInstance().isCatalogTemplate(tempid)) {
                if (!MSPServiceCatalogUtil.getInstance().getAccountsForServiceTemplate(tempid.toString()).containsKey(mspAccountId)) {
                    SDPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Given Service Template does not fall under given account");
                }
            } else {	// The passed template id is an incident template
                SelectQuery sq = new SelectQueryImpl(Table.getTable("RequestTemplate_List"));
                sq.addJoin(new Join("RequestTemplate_List", "ReqtempAccountMapping", new String[]{"TEMPLATEID"}, new String[]{"TEMPLATEID"}, 1));
                sq.addSelectColumn(Column.getColumn("RequestTemplate_List", "*"));
                sq.addSelectColumn(Column.getColumn("ReqtempAccountMapping", "*"));
                Criteria templateCriteria = new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATEID"), tempid, 0);
                Criteria accountSpecificTemplatesCrit = new Criteria(Column.getColumn("ReqtempAccountMapping", "ACCOUNTID"), mspAccountId, 0);
                accountSpecificTemplatesCrit = templateCriteria.and(accountSpecificTemplatesCrit);
                // This branch accepts a joined row with a null ACCOUNTID only when the template is
                // not a catalog template. So an incident template passes if it is mapped to this
                // account or if it matches that null-account condition.
                Criteria allAccountsTemplateCrit = new Criteria(Column.getColumn("ReqtempAccountMapping", "ACCOUNTID"), null, 0);
                allAccountsTemplateCrit = allAccountsTemplateCrit.and(new Criteria(Column.getColumn("RequestTemplate_List", "IS_CATALOG_TEMPLATE"), Boolean.valueOf(false), 0));
                allAccountsTemplateCrit = templateCriteria.and(allAccountsTemplateCrit);
                Criteria crit = accountSpecificTemplatesCrit.or(allAccountsTemplateCrit);
                sq.setCriteria(crit);
                DataObject dObject = DataAccessUtil.getInstance().get(sq);
                logger.log(Level.INFO, "dObject ::::::" + dObject);
                // An empty result holds no RequestTemplate_List table, so no match for either
                // branch of the criteria means the template is rejected for this account.
                if (!dObject.containsTable("RequestTemplate_List")) {
                    SDPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Given Incident Template does not fall under given account");
                }
            }
        }

    }

    public boolean isSReqFetchable() throws Exception {
        // This reads the FETCH_SERVICE_REQUEST flag of the SDPAPI global config group.
        return ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SDPAPI", "FETCH_SERVICE_REQUEST");
    }

    public Object fetchBillingContractsList(Long requestId) throws Exception {
        Long accountId = MSPDeskUtil.getInstance().getWOAccountId(requestId);
        HashMap<Long, String> activeContractsList = MSPBillingUtil.getInstance().getActiveContractsForAccount(accountId);
        Long contractId = MSPBillingUtil.getInstance().getContractId(requestId);
        String currentServicePlanType = "";
        String contractName = "";
        // A contract id of 0 means no contract is associated; the name and plan type then stay
        // empty strings in the response.
        if (!(new Long(0)).equals(contractId)) {
            currentServicePlanType = MSPBillingUtil.getInstance().getServicePlanForContract(contractId).getPlanType();
            contractName = MSPBillingUtil.getInstance().getContractNameFromContractId(contractId);
        }
        Hashtable servicePlanTypes = MSPBillingUtil.getInstance().getServicePlanTypes();
        JSONArray activeContracts = new JSONArray();
        JSONObject contractDetails = null;
        for (Long key : activeContractsList.keySet()) {
            contractDetails = new JSONObject();
            contractDetails.put("contract_id", key);
            contractDetails.put("contract_name", activeContractsList.get(key));
            // With org.json, putting a null value removes the key, so a contract whose plan id has
            // no entry in the type table is listed without service_plan_type.
            contractDetails.put("service_plan_type", servicePlanTypes.get(MSPBillingUtil.getInstance().getServicePlanIdFromContId(key)));
            activeContracts.put(contractDetails);
        }
        JSONObject associateBillingContract = new JSONObject();
        associateBillingContract.put("active_contracts_list", activeContracts);
        JSONObject currentContractDetails = new JSONObject();
        currentContractDetails.put("associated_contract_id", contractId);
        currentContractDetails.put("associated_contract_name", contractName);
        currentContractDetails.put("associated_service_plan_type", currentServicePlanType);
        associateBillingContract.put("current_contract_details", currentContractDetails);
        JSONObject workLogPermissions = new JSONObject();
        workLogPermissions.put("allow_work_log_level_contract", MSPDeskUtil.getInstance().canChangeContractAtWorklogLevel());
        associateBillingContract.put("work_log_permissions", workLogPermissions);
        JSONObject defaultValues = new JSONObject();
        // These three defaults are read from the AssociateContract global config group on every
        // call, not cached.
        defaultValues.put("mark_worklogs_non_billable_default", GlobalConfigUtil.getInstance().getGlobalConfigValue("MarkExistingWorklogsNonBillable", "AssociateContract"));
        defaultValues.put("convert_all_worklogs_default", GlobalConfigUtil.getInstance().getGlobalConfigValue("ConvertAllWorklogs", "AssociateContract"));
        defaultValues.put("mark_workorder_non_billable_default", GlobalConfigUtil.getInstance().getGlobalConfigValue("MarkRequestNonBillable", "AssociateContract"));
        associateBillingContract.put("default_values", defaultValues);
        JSONObject responseJSON = new JSONObject();
        responseJSON.put("associate_billing_contract", associateBillingContract);
        responseJSON.put("response_status", getV3TypeSuccessMessage());
        logger.log(Level.FINE, "fetchBillingContractsList responseJSON:" + responseJSON);
        // The response is returned as JSON text, not as a JSONObject.
        return responseJSON.toString();
    }

    public Object associateBillingContract(Long requestId, Properties props) throws Exception {
        AssociateContractForm associateContractForm = new AssociateContractForm();
        associateContractForm.setContractId((String) props.get("contract_id"));
        // Only the exact value "on" sets a flag. A missing value or any other value leaves the
        // form's own default.
        if ("on".equals((String) props.get("convert_all_worklogs"))) {
            associateContractForm.setConvertWorklogs("on");
        }
        if ("on".equals((String) props.get("mark_worklogs_non_billable"))) {
            associateContractForm.setNonBillable("on");
        }
        if ("on".equals((String) props.get("mark_workorder_non_billable"))) {
            associateContractForm.setMarkRequestAsNonBillable("on");
        }
        // The worklogs are read before associateContract runs. The WorkOrderToCharge columns are
        // added so the charge rows travel in the same DataObject handed to it.
        SelectQueryImpl sql = MSPBillingUtil.getInstance().getQueryForWorkLogsOfWorkOrder(requestId, false);
        sql.addSelectColumn(Column.getColumn("WorkOrderToCharge", "*"));
        logger.log(Level.FINE, "Query to get worklogs to convert:{0}", new Object[]{sql});
        MSPBillingUtil.getInstance().associateContract(requestId, associateContractForm, DataAccessUtil.getInstance().get(sql));
        JSONObject responseJSON = new JSONObject();
        responseJSON.put("response_status", getV3TypeSuccessMessage());
        logger.log(Level.FINE, "associateBillingContract responseJSON:" + responseJSON);
        return responseJSON.toString();
    }

    /**
     * This builds the success envelope shared by both v3 responses: a "status" plus a one-element
     * "messages" array carrying type, message and statuscode "200".
     */
    private JSONObject getV3TypeSuccessMessage() {
        JSONObject message = new JSONObject();
        message.put("type", "Success");
        message.put("message", "Operation completed successfully");
        message.put("statuscode", "200");
        JSONArray messages = new JSONArray();
        messages.put(message);
        JSONObject responseStatus = new JSONObject();
        responseStatus.put("status", "Success");
        responseStatus.put("messages", messages);
        return responseStatus;
    }

    public Properties getPropertiesForAssigningContract(String input) throws Exception {
        Properties elementProps = new Properties();
        // A null input fails here. A body without "request" or "associate_billing_contract"
        // objects makes getJSONObject throw.
        JSONObject obj = new JSONObject(input.trim());
        JSONObject operationObj = obj.getJSONObject("request");
        JSONObject detailsObj = operationObj.getJSONObject("associate_billing_contract");
        Iterator itr = detailsObj.keys();
        while (itr.hasNext()) {
            String key = (String) itr.next();
            if (detailsObj.get(key) instanceof JSONArray) {  // array values are stored as their list string
                JSONArray jsonArr = (JSONArray) detailsObj.get(key);
                ArrayList values = new ArrayList();
                for (int i = 0; i < jsonArr.length(); i++) {
                    values.add(jsonArr.get(i));
                }
                // Keys are lowercased and trimmed before storing. Two input keys that differ only
                // in case or surrounding spaces collide, and whichever is iterated last overwrites
                // the other.
                key = key.toLowerCase();
                // ArrayList.toString is used, so an input of ["a", 1] is stored as the string "[a,
                // 1]", not as JSON.
                elementProps.put(key.trim(), values.toString());
            } else {
                // Scalars become their text form, so 5 gives "5" and true gives "true". A JSON
                // null becomes the string "null", and a nested object becomes its JSON text.
                String value = String.valueOf(detailsObj.get(key));
                key = key.toLowerCase();
                elementProps.put(key.trim(), value);
            }
        }
        return elementProps;

    }

    private static Properties operationKeys = null;
    private static HashMap<String, Column> historyDiffCols = null;
    private static MSPAPIRequestUtil apiUtil = null;
    private static Logger logger = Logger.getLogger(MSPAPIRequestUtil.class.getName());
    private HashMap<Long, Boolean> woContractStatus = null;
    private final String[] historyDiffDateCols = new String[]{"DUEBYTIME", "FR_DUETIME", "ASSIGNEDTIME", "COMPLETEDTIME", "RESPONDEDTIME", "AUTOCLOSETIME", "STARTTIME"};
    private final String[] historyDiffTimeCols = new String[]{"TIMESPENTONREQ"};

}
