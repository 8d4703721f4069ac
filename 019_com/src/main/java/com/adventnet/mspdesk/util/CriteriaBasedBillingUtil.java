/*
 * Defines billing rules as criteria over a request's fields, and evaluates them to pick the cost
 * entry a service plan applies. Saving a rule turns the form's parallel criteria, condition and
 * value arrays into one Criteria chain on a wide joined select over WorkOrder. That select is
 * stored and linked to the BillRule row, and editing reads the Criteria tree back into form rows.
 * Billing fetches a work order DataObject with the same joins, merges worklog rows when needed,
 * and tests the plan's rules in order. Two static maps tie criteria indices to columns, and the
 * form builders add additional-field entries to them at runtime.
 */
package com.adventnet.mspdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.setup.form.BillRuleForm;
import com.adventnet.servicedesk.utils.CBBMSPWorkOrderUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.common.util.WorkLogUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;

import org.json.JSONObject;

/**
 * Holds no per-instance fields: all data lives in static maps and the database, so the single
 * instance is only a handle for the instance methods. Static methods such as getBillRuleName can
 * be called without it.
 */
public class CriteriaBasedBillingUtil {

    private static Logger logger = Logger.getLogger(CriteriaBasedBillingUtil.class.getName());
    /**
     * Private so the eagerly created CBBUTIL_INSTANCE is the only instance; callers obtain it
     * through getInstance.
     */
    private CriteriaBasedBillingUtil() {
        
    }
    
    private static final CriteriaBasedBillingUtil CBBUTIL_INSTANCE = new CriteriaBasedBillingUtil();
    private static final int CITYPE_ADDITIONAL_FIELD_BASE_IDX = 10000;

    /**
     * Refills wLogMap on every call before returning the shared instance. Puts overwrite equal
     * keys, so repeated calls leave the same 52 entries. The instance can only be obtained here,
     * so wLogMap is filled before any instance method reads it. In particular,
     * getWorkOrderPersonality uses it to translate worklog additional-field keys into
     * WorkLog_Fields column names.
     */
    public static final CriteriaBasedBillingUtil getInstance() {
        Vector allAdditionalFileds = new Vector();
        // Keys udfName1 to udfName52 map to typed WorkLog_Fields columns that are numbered
        // separately per type. For example, udfName9 becomes UDF_DATE1 and udfName45 becomes
        // UDF_DOUBLE1. A key outside this set looks up as null in getWorkOrderPersonality.
        wLogMap.put("udfName1", "UDF_LONG1");
        wLogMap.put("udfName2", "UDF_LONG2");
        wLogMap.put("udfName3", "UDF_CHAR1");
        wLogMap.put("udfName4", "UDF_CHAR2");
        wLogMap.put("udfName5", "UDF_CHAR3");
        wLogMap.put("udfName6", "UDF_CHAR4");
        wLogMap.put("udfName7", "UDF_CHAR5");
        wLogMap.put("udfName8", "UDF_CHAR6");
        wLogMap.put("udfName9", "UDF_DATE1");
        wLogMap.put("udfName10", "UDF_DATE2");
        wLogMap.put("udfName11", "UDF_LONG3");
        wLogMap.put("udfName12", "UDF_LONG4");
        wLogMap.put("udfName13", "UDF_CHAR7");
        wLogMap.put("udfName14", "UDF_CHAR8");
        wLogMap.put("udfName15", "UDF_CHAR9");
        wLogMap.put("udfName16", "UDF_CHAR10");
        wLogMap.put("udfName17", "UDF_CHAR11");
        wLogMap.put("udfName18", "UDF_CHAR12");
        wLogMap.put("udfName19", "UDF_DATE3");
        wLogMap.put("udfName20", "UDF_DATE4");
        wLogMap.put("udfName21", "UDF_CHAR13");
        wLogMap.put("udfName22", "UDF_CHAR14");
        wLogMap.put("udfName23", "UDF_CHAR15");
        wLogMap.put("udfName24", "UDF_CHAR16");
        wLogMap.put("udfName25", "UDF_CHAR17");
        wLogMap.put("udfName26", "UDF_CHAR18");
        wLogMap.put("udfName27", "UDF_CHAR19");
        wLogMap.put("udfName28", "UDF_CHAR20");
        wLogMap.put("udfName29", "UDF_CHAR21");
        wLogMap.put("udfName30", "UDF_CHAR22");
        wLogMap.put("udfName31", "UDF_CHAR23");
        wLogMap.put("udfName32", "UDF_CHAR24");
        wLogMap.put("udfName33", "UDF_DATE5");
        wLogMap.put("udfName34", "UDF_DATE6");
        wLogMap.put("udfName35", "UDF_DATE7");
        wLogMap.put("udfName36", "UDF_DATE8");
        wLogMap.put("udfName37", "UDF_LONG5");
        wLogMap.put("udfName38", "UDF_LONG6");
        wLogMap.put("udfName39", "UDF_LONG7");
        wLogMap.put("udfName40", "UDF_LONG8");
        wLogMap.put("udfName41", "UDF_LONG9");
        wLogMap.put("udfName42", "UDF_LONG10");
        wLogMap.put("udfName43", "UDF_DATE9");
        wLogMap.put("udfName44", "UDF_DATE10");
        wLogMap.put("udfName45", "UDF_DOUBLE1");
        wLogMap.put("udfName46", "UDF_DOUBLE2");
        wLogMap.put("udfName47", "UDF_DOUBLE3");
        wLogMap.put("udfName48", "UDF_DOUBLE4");
        wLogMap.put("udfName49", "UDF_DOUBLE5");
        wLogMap.put("udfName50", "UDF_DOUBLE6");
        wLogMap.put("udfName51", "UDF_DOUBLE7");
        wLogMap.put("udfName52", "UDF_DOUBLE8");
        
        

        return CBBUTIL_INSTANCE;
    }

    //NEXT CRITERIA INDEX FOR CI TYPE ADDITIONAL FIELDS
    private static int brIndex = 10000;

    /**
     * Decides how a criterion's value is built in getCriteria and shown again in
     * getListFromCriteria. NUMBER values are comma-separated ids and BOOLEAN values are "true" or
     * "false". STRING is the default for every index not listed as numeric or boolean.
     */
    private static enum BRCRITERIACOLUMNDATATYPE {
        NUMBER, STRING, BOOLEAN
    };

    /**
     * intValue is the condition number the form sends and receives, as conditionMap keys and in
     * the condition array; 0 is kept for the "choose" prompt and matches no constant here. Saved
     * criteria do not store these numbers: the getComparatorFor methods turn them into comparator
     * codes, and getBRConditionIdxFromComparator turns the codes back.
     */
    private static enum BRCRITERIACONDITION {

        CONTAINS(1),
        DOES_NOT_CONTAIN(2),
        IS(3),
        IS_NOT(4),
        STARTS_WITH(5),
        ENDS_WITH(6);
        private final int intValue;

        BRCRITERIACONDITION(int intValue) {
            this.intValue = intValue;
        }
    };

    private static HashMap wLogMap = new HashMap();
    /**
     * Indices 1 to 17 are the numeric request and worklog criteria. Each one is listed in
     * numericColumnTypeForBRCriteriaList, mapped to an id column in the static initializer, and
     * has an id-to-name map in getBRCriteriaHashForField.
     */
    private static final int BR_LEVEL = 1;
    private static final int BR_IMPACT = 2;
    private static final int BR_URGENCY = 3;
    private static final int BR_PRIORITY = 4;
    private static final int BR_MODE = 5;
    private static final int BR_REQUEST_TYPE = 6;
    private static final int BR_SERVICE_CATEGORY = 7;
    private static final int BR_TECHNICIAN = 8;
    private static final int BR_WORKLOG_TECHNICIAN = 9;
    private static final int BR_ACCOUNT = 10;
    private static final int BR_CATEGORY = 11;
    private static final int BR_SUBCATEGORY = 12;
    private static final int BR_ITEM = 13;
    private static final int BR_ASSET_TYPE = 14;
    private static final int BR_REQUEST_AND_SERVICE_TEMPLATE = 15;
    private static final int BR_SITE = 16;
    private static final int BR_WORKLOGTYPE = 17;
    
    /*****FIELD-TYPE BR CRITERIA*****/
    private static final int BR_VIP_USER = 101;
    /**
     * Indices 101 to 103 are the boolean criteria; their choices come from the two-entry map built
     * by getBooleanOptions.
     */
    private static final int BR_IS_OVERDUE = 102;
    private static final int BR_IS_FROVERDUE = 103;
    
    /*****ADDITIONAL FIELDS BR CRITERIA*****/
    private static final int BR_REQUESTER = 201;
    /**
     * Indices from 201 up are text criteria, compared against name or title columns with the
     * string comparators; getBRCriteriaHashForField has no choice map for them.
     */
    private static final int BR_DEPARTMENT = 202;
    private static final int BR_SLA = 204;
    private static final int BR_SUBJECT = 205;
    /*****TCHNICIAN's ADDITIONAL FIELDS BR CRITERIA*****/
    private static final int BR_TECHNICIAN_JOB_TITLE = 206;
    /**
     * The two job-title criteria point at SDUser rows joined under the aliases SDUser_TECH and
     * SDUser_WORKLOG_TECH in getSQLForWorkorderPersonalityDependents. These alias names must stay
     * in step with those joins.
     */
    private static final int BR_WORKLOG_TECHNICIAN_JOB_TITLE = 207;
    
    private static final int BR_SUPPORT_GROUP = 208;

    /**
     * The form stores a relation as this enum's ordinal, AND = 0 and OR = 1, and
     * addToExistingCriteria compares against the ordinals. Reordering the constants would
     * therefore change the meaning of stored form values.
     */
    private static enum BRCRITERIARELATION {

        AND, OR
    };

    /**
     * Index lists consulted by getColumnTypeForBRCriteria. An index found in neither list is
     * treated as STRING, which covers every additional-field index such as 1005, 2003 or 10001.
     */
    private static List<Integer> numericColumnTypeForBRCriteriaList = new ArrayList<Integer>();
    private static List<Integer> booleanColumnTypeForBRCriteriaList = new ArrayList<Integer>();
    /**
     * Reverse lookup from table alias plus column name, concatenated without a separator, to the
     * criteria index; for example "WorkOrderStatesLEVELID" gives 1. getBRCriteriaIdxForColumn
     * relies on every column of a saved rule being present here. The form builders add entries at
     * runtime, hence the synchronized wrapper.
     */
    private static Map<String, Integer> columnNameVsBrCriteriaIdxNumber = Collections.synchronizedMap(new HashMap<String, Integer>(50, .75f));
    /**
     * Forward lookup used when building criteria from the form: it maps an index to the Column
     * placed in the Criteria. Fixed entries come from the static initializer; additional fields
     * come from getFixedAdditionalFieldsCriteriaMap and the CI-type builder.
     */
    private static Map<Integer, Column> brCriteriaIdxVsColumnMap = Collections.synchronizedMap(new HashMap<Integer, Column>(50, .75f));
    /**
     * Column-name prefixes of the text additional fields for each table. WorkOrder_Fields and
     * WorkLog_Fields share "UDF_CHAR", while ServiceCatalog_Fields uses "GUDF_CHAR". The digits
     * after the prefix are added to the index bases below.
     */
    private static final String WF_UDF_CHAR = "UDF_CHAR";
    private static final String WLF_UDF_CHAR = "UDF_CHAR";
    private static final String SC_UDF_CHAR = "GUDF_CHAR";
    private static final String UDF_CHAR_PICKLIST = "Pick List";
    /**
     * Index bases for text additional fields, one pair per table: text columns start from the
     * first base, pick lists from a base 100 higher. For example, WorkOrder_Fields UDF_CHAR5
     * becomes 1005 as text or 1105 as a pick list. The two ranges stay apart only while the
     * numeric suffix is below 100.
     */
    private static final int WF_UDF_CHAR_COLUMN_TEXT_CRITERIA_IDX_BASE = 1000;
    private static final int WF_UDF_CHAR_COLUMN_PICKLIST_CRITERIA_IDX_BASE = 1100;
    
    private static final int SC_UDF_CHAR_COLUMN_TEXT_CRITERIA_IDX_BASE = 2000;
    private static final int SC_UDF_CHAR_COLUMN_PICKLIST_CRITERIA_IDX_BASE = 2100;
    
    private static final int WLF_UDF_CHAR_COLUMN_TEXT_CRITERIA_IDX_BASE = 3000;
    private static final int WLF_UDF_CHAR_COLUMN_PICKLIST_CRITERIA_IDX_BASE = 3100;


    /**
     * Single-column key arrays passed to Join as the joining columns. Each name follows the
     * pattern TABLE_COLUMN, and each array holds just the column name.
     */
    private static final String[] WORKORDER_WORKORDERID = new String[]{"WORKORDERID"};
    private static final String[] WORKORDERSTATES_WORKORDERID = new String[]{"WORKORDERID"};
    private static final String[] WORKORDER_SITEID = new String[]{"SITEID"};
    private static final String[] ACCOUNTSITEMAPPING_SITEID = new String[]{"SITEID"};
    private static final String[] ACCOUNTSITEMAPPING_ACCOUNTID = new String[]{"ACCOUNTID"};
    private static final String[] ACCOUNTDEFINITION_ACCOUNTID = new String[]{"ORG_ID"};
    private static final String[] WORKORDER_REQUESTERID = new String[]{"REQUESTERID"};
    private static final String[] SDUSER_USERID = new String[]{"USERID"};
    private static final String[] AAAUSER_USER_ID = new String[]{"USER_ID"};
    private static final String[] WORKORDER_DEPTID = new String[]{"DEPTID"};
    private static final String[] DEPARTMENTDEFINITION_DEPTID = new String[]{"DEPTID"};
    private static final String[] SITEDEFINITION_SITEID = new String[]{"SITEID"};
    private static final String[] SLADEFINITION_SLAID = new String[]{"SLAID"};
    private static final String[] WORKORDER_SLAID = new String[]{"SLAID"};
    private static final String[] SDORGANIZATION_ORG_ID = new String[]{"ORG_ID"};
    private static final String[] SUBCATEGORYDEFINITION_SUBCATEGORYID = new String[]{"SUBCATEGORYID"};
    private static final String[] WORKORDERSTATES_SUBCATEGORYID = new String[]{"SUBCATEGORYID"};
    private static final String[] ITEMDEFINITION_ITEMID = new String[]{"ITEMID"};
    private static final String[] WORKORDERSTATES_ITEMID = new String[]{"ITEMID"};
    private static final String[] WORKORDERTOCHARGE_WORKORDERID = new String[]{"WORKORDERID"};
    private static final String[] WORKORDERTOCHARGE_CHARGEID = new String[]{"CHARGEID"};
    private static final String[] CHARGESTABLE_CHARGEID = new String[]{"CHARGEID"};
    private static final String[] WORKORDER_CIID = new String[]{"CIID"};
    private static final String[] RESOURCES_RESOURCEID = new String[]{"RESOURCEID"};
    private static final String[] RESOURCES_CIID = new String[]{"CIID"};
    private static final String[] RESOURCES_COMPONENTID = new String[]{"COMPONENTID"};
    private static final String[] COMPONENTDEFINITION_COMPONENTID = new String[]{"COMPONENTID"};
    private static final String[] COMPONENTDEFINITION_COMPONENTTYPEID = new String[]{"COMPONENTTYPEID"};
    private static final String[] COMPONENTTYPE_COMPONENTTYPEID = new String[]{"COMPONENTTYPEID"};
    private static final String[] COMPONENTTYPE_RESOURCETYPEID = new String[]{"RESOURCETYPEID"};
    private static final String[] RESOURCETYPE_RESOURCETYPEID = new String[]{"RESOURCETYPEID"};
    private static final String[] WORKORDER_QUEUE_WORKORDERID = new String[]{"WORKORDERID"};
    private static final String[] WORKORDER_QUEUE_QUEUEID = new String[]{"QUEUEID"};
    private static final String[] QUEUEDEFINITION_QUEUEID = new String[]{"QUEUEID"};
    private static final String[] WORKORDERSTATES_OWNERID = new String[]{"OWNERID"};
    private static final String[] CHARGESTABLE_TECHNICIANID = new String[]{"TECHNICIANID"};
    private static final String[] WORKORDER_FIELDS_WORKORDERID = new String[]{"WORKORDERID"};
    private static final String[] SERVICECATALOG_FIELDS_WORKORDERID = new String[]{"WORKORDERID"};
    private static final String[] ACCOUNTDEFINITION_CIID = new String[]{"CIID"};
    private static final String[] SDUSER_CIID = new String[]{"CIID"};
    

    static {
        // Runs once at class load. It fills the type lists, then the forward map, then derives the
        // reverse map from the forward one, so the reverse step has to stay last.
        numericColumnTypeForBRCriteriaList.add(BR_LEVEL);
        numericColumnTypeForBRCriteriaList.add(BR_IMPACT);
        numericColumnTypeForBRCriteriaList.add(BR_URGENCY);
        numericColumnTypeForBRCriteriaList.add(BR_PRIORITY);
        numericColumnTypeForBRCriteriaList.add(BR_MODE);
        numericColumnTypeForBRCriteriaList.add(BR_REQUEST_TYPE);
        numericColumnTypeForBRCriteriaList.add(BR_SERVICE_CATEGORY);
        numericColumnTypeForBRCriteriaList.add(BR_TECHNICIAN);
        numericColumnTypeForBRCriteriaList.add(BR_WORKLOG_TECHNICIAN);
        numericColumnTypeForBRCriteriaList.add(BR_ACCOUNT);
        numericColumnTypeForBRCriteriaList.add(BR_CATEGORY);
        numericColumnTypeForBRCriteriaList.add(BR_SUBCATEGORY);
        numericColumnTypeForBRCriteriaList.add(BR_ITEM);
        numericColumnTypeForBRCriteriaList.add(BR_ASSET_TYPE);
        numericColumnTypeForBRCriteriaList.add(BR_REQUEST_AND_SERVICE_TEMPLATE);
        numericColumnTypeForBRCriteriaList.add(BR_SITE);
        numericColumnTypeForBRCriteriaList.add(BR_WORKLOGTYPE);


        booleanColumnTypeForBRCriteriaList.add(BR_VIP_USER);
        booleanColumnTypeForBRCriteriaList.add(BR_IS_OVERDUE);
        booleanColumnTypeForBRCriteriaList.add(BR_IS_FROVERDUE);

        // Request criteria compare ids on WorkOrder or WorkOrderStates, worklog criteria on
        // ChargesTable, and account and asset type on joined definition tables. Each table named
        // here is joined in getSQLForWorkorderPersonalityDependents.
        brCriteriaIdxVsColumnMap.put(BR_LEVEL, Column.getColumn("WorkOrderStates", "LEVELID"));
        brCriteriaIdxVsColumnMap.put(BR_IMPACT, Column.getColumn("WorkOrderStates", "IMPACTID"));
        brCriteriaIdxVsColumnMap.put(BR_URGENCY, Column.getColumn("WorkOrderStates", "URGENCYID"));
        brCriteriaIdxVsColumnMap.put(BR_PRIORITY, Column.getColumn("WorkOrderStates", "PRIORITYID"));
        brCriteriaIdxVsColumnMap.put(BR_MODE, Column.getColumn("WorkOrder", "MODEID"));
        brCriteriaIdxVsColumnMap.put(BR_REQUEST_TYPE, Column.getColumn("WorkOrderStates", "REQUESTTYPEID"));
        brCriteriaIdxVsColumnMap.put(BR_SERVICE_CATEGORY, Column.getColumn("WorkOrder", "SERVICEID"));
        brCriteriaIdxVsColumnMap.put(BR_TECHNICIAN, Column.getColumn("WorkOrderStates", "OWNERID"));
        brCriteriaIdxVsColumnMap.put(BR_WORKLOG_TECHNICIAN, Column.getColumn("ChargesTable", "TECHNICIANID"));
        brCriteriaIdxVsColumnMap.put(BR_ACCOUNT, Column.getColumn("AccountDefinition", "ORG_ID"));
        brCriteriaIdxVsColumnMap.put(BR_CATEGORY, Column.getColumn("WorkOrderStates", "CATEGORYID"));
        brCriteriaIdxVsColumnMap.put(BR_SUBCATEGORY, Column.getColumn("WorkOrderStates", "SUBCATEGORYID"));
        brCriteriaIdxVsColumnMap.put(BR_ITEM, Column.getColumn("WorkOrderStates", "ITEMID"));
        brCriteriaIdxVsColumnMap.put(BR_ASSET_TYPE, Column.getColumn("ComponentType", "COMPONENTTYPEID"));
        brCriteriaIdxVsColumnMap.put(BR_REQUEST_AND_SERVICE_TEMPLATE, Column.getColumn("WorkOrder", "TEMPLATEID"));
        brCriteriaIdxVsColumnMap.put(BR_SITE, Column.getColumn("WorkOrder", "SITEID"));
        brCriteriaIdxVsColumnMap.put(BR_WORKLOGTYPE, Column.getColumn("ChargesTable", "WORKLOGTYPEID"));


        // Boolean criteria read flags directly: the requester's VIP flag from the unaliased SDUser
        // join, and the two overdue flags from WorkOrderStates.
        brCriteriaIdxVsColumnMap.put(BR_VIP_USER, Column.getColumn("SDUser", "ISVIPUSER"));
        brCriteriaIdxVsColumnMap.put(BR_IS_OVERDUE, Column.getColumn("WorkOrderStates", "ISOVERDUE"));
        brCriteriaIdxVsColumnMap.put(BR_IS_FROVERDUE, Column.getColumn("WorkOrderStates", "IS_FR_OVERDUE"));


        // Text criteria compare display values rather than ids: the requester's first name, the
        // department, SLA and support group names, and the request title.
        brCriteriaIdxVsColumnMap.put(BR_REQUESTER, Column.getColumn("AaaUser", "FIRST_NAME"));
        brCriteriaIdxVsColumnMap.put(BR_DEPARTMENT, Column.getColumn("DepartmentDefinition", "DEPTNAME"));
        brCriteriaIdxVsColumnMap.put(BR_SLA, Column.getColumn("SLADefinition", "SLANAME"));
        brCriteriaIdxVsColumnMap.put(BR_SUBJECT, Column.getColumn("WorkOrder", "TITLE"));
        //BEGIN: ADD NEW BR CRITERIA FOR TECHNICIAN -ADDITIONAL FIELDS
        brCriteriaIdxVsColumnMap.put(BR_TECHNICIAN_JOB_TITLE, new Column("SDUser_TECH", "JOBTITLE"));
        brCriteriaIdxVsColumnMap.put(BR_WORKLOG_TECHNICIAN_JOB_TITLE, new Column("SDUser_WORKLOG_TECH", "JOBTITLE"));
        brCriteriaIdxVsColumnMap.put(BR_SUPPORT_GROUP, Column.getColumn("QueueDefinition", "QUEUENAME"));

        logger.log(Level.INFO, "brCriteriaIdxVsColumnMap: " +brCriteriaIdxVsColumnMap);
        
        // Inverts the forward map into columnNameVsBrCriteriaIdxNumber, using the same
        // alias-plus-column key that getBRCriteriaIdxForColumn builds. A Column read back from a
        // saved query therefore resolves to its index.
        Iterator<Map.Entry<Integer, Column>> criteriaVsColumnEntrySetItr = brCriteriaIdxVsColumnMap.entrySet().iterator();
        while(criteriaVsColumnEntrySetItr.hasNext()) {
            Map.Entry<Integer, Column> criteriaVsColumnEntry = criteriaVsColumnEntrySetItr.next();
            Column col = criteriaVsColumnEntry.getValue();
            columnNameVsBrCriteriaIdxNumber.put(col.getTableAlias()+col.getColumnName(), criteriaVsColumnEntry.getKey());
        }
        
        logger.log(Level.INFO, "columnNameVsBrCriteriaIdxNumber: " +columnNameVsBrCriteriaIdxNumber);
    }

    /**
     * Builds the bill rule dropdown. Key 0 holds the localized select prompt and comes first,
     * followed by the rules in query order. With isEdit true every rule is listed, including those
     * marked deleted; otherwise only rules whose ISDELETED is false are listed.
     */
    public Map<Long, String> initBillRuleMap(boolean isEdit) throws RemoteException, DataAccessException, Exception {
        Map<Long, String> billRuleMap = new LinkedHashMap();
        Locale locale = ResourcesUtil.getInstance().getLocale(ServiceDeskUtil.getInstance().getUserId());
        SDResourceBundle bnd = new SDResourceBundle(locale);
        billRuleMap.put(0L, bnd.getString("sdp.msp.admin.billrule.select"));
        if (isEdit) {
            billRuleMap.putAll(getBillRuleMap());
        } else {
            billRuleMap.putAll(getActiveBillRuleMap());
        }
        return billRuleMap;
    }

    /**
     * Builds the request-field criteria list as index to localized label. Impact and urgency are
     * offered only when ProblemModule is enabled, and asset type only when Assets is enabled. The
     * template entry is always present, labelled according to whether ServiceCatalog is enabled.
     */
    private Map<Integer, String> initAndGetRequestFieldsCriteriaMap(SDResourceBundle bnd) throws Exception {
        Map<Integer, String> criteriaMap = new LinkedHashMap();
        criteriaMap.put(BR_LEVEL, bnd.getString("sdp.requests.common.level"));
        criteriaMap.put(BR_PRIORITY, bnd.getString("sdp.requests.common.priority"));
        criteriaMap.put(BR_MODE, bnd.getString("sdp.requests.common.mode"));
        criteriaMap.put(BR_SERVICE_CATEGORY, bnd.getString("sdp.itil.common.service.category"));
        criteriaMap.put(BR_TECHNICIAN, bnd.getString("sdp.common.technician"));
        criteriaMap.put(BR_ACCOUNT, bnd.getString("sdp.msp.common.account"));
        criteriaMap.put(BR_CATEGORY, bnd.getString("sdp.common.category"));
        criteriaMap.put(BR_SUBCATEGORY, bnd.getString("sdp.msp.admin.billrule.criteria.subcategory"));
        criteriaMap.put(BR_ITEM, bnd.getString("sdp.common.item"));
        criteriaMap.put(BR_SITE, bnd.getString("sdp.requests.common.site"));

        criteriaMap.put(BR_REQUESTER, bnd.getString("sdp.msp.admin.billrule.criteria.requester"));
        criteriaMap.put(BR_DEPARTMENT, bnd.getString("sdp.requests.common.dept"));
        criteriaMap.put(BR_SLA, bnd.getString("sdp.admin.sla.title"));
        criteriaMap.put(BR_SUBJECT, bnd.getString("sdp.requests.common.title"));
        criteriaMap.put(BR_SUPPORT_GROUP, bnd.getString("sdp.msp.admin.billrule.criteria.supportgroup"));

        criteriaMap.put(BR_REQUEST_TYPE, bnd.getString("sdp.requests.common.requesttype"));
        criteriaMap.put(BR_IS_OVERDUE, bnd.getString("sdp.reportcols.mod1.overduestatus"));
        criteriaMap.put(BR_IS_FROVERDUE, bnd.getString("sdp.reportcols.mod1.froverduestatus"));

        if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")) {
            criteriaMap.put(BR_IMPACT, bnd.getString("sdp.msp.admin.billrule.criteria.impact"));
            criteriaMap.put(BR_URGENCY, bnd.getString("sdp.itil.common.urgency"));
        }
        if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
            criteriaMap.put(BR_ASSET_TYPE, bnd.getString("sdp.msp.admin.billrule.criteria.assettype"));
        }
        if (ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")) {
            criteriaMap.put(BR_REQUEST_AND_SERVICE_TEMPLATE, bnd.getString("sdp.msp.admin.billrule.criteria.reqandservicetemplates"));
        } else {
            criteriaMap.put(BR_REQUEST_AND_SERVICE_TEMPLATE, bnd.getString("sdp.msp.admin.billrule.criteria.requestemplates"));
        }

        // Sorting by label makes the display order alphabetical, whatever the index values are.
        return SortUtil.caseInSensitiveAlphabaticSortByValue(criteriaMap);
    }

    /**
     * Returns the text additional fields of one of three tables as index to alias. As a side
     * effect it registers each field in both static maps, so criteria on it can be built and read
     * back. The table name picks the prefix and index bases; any other table throws.
     */
    private Map<Integer, String> getFixedAdditionalFieldsCriteriaMap(String tableName) throws Exception {
        Map<Integer, String> additionalFieldsCriteriaMap = new LinkedHashMap();
        String UDF_CHAR;
        int UDF_CHAR_COLUMN_TEXT_CRITERIA_IDX_BASE, UDF_CHAR_COLUMN_PICKLIST_CRITERIA_IDX_BASE;

        if (tableName.equals("WorkOrder_Fields")) {
        UDF_CHAR = WF_UDF_CHAR;
        UDF_CHAR_COLUMN_TEXT_CRITERIA_IDX_BASE = WF_UDF_CHAR_COLUMN_TEXT_CRITERIA_IDX_BASE;
        UDF_CHAR_COLUMN_PICKLIST_CRITERIA_IDX_BASE = WF_UDF_CHAR_COLUMN_PICKLIST_CRITERIA_IDX_BASE;
        } else if (tableName.equals("ServiceCatalog_Fields")) {
            UDF_CHAR = SC_UDF_CHAR;
            UDF_CHAR_COLUMN_TEXT_CRITERIA_IDX_BASE = SC_UDF_CHAR_COLUMN_TEXT_CRITERIA_IDX_BASE;
            UDF_CHAR_COLUMN_PICKLIST_CRITERIA_IDX_BASE = SC_UDF_CHAR_COLUMN_PICKLIST_CRITERIA_IDX_BASE;
        } else if (tableName.equals("WorkLog_Fields")) {
            UDF_CHAR = WLF_UDF_CHAR;
            UDF_CHAR_COLUMN_TEXT_CRITERIA_IDX_BASE = WLF_UDF_CHAR_COLUMN_TEXT_CRITERIA_IDX_BASE;
            UDF_CHAR_COLUMN_PICKLIST_CRITERIA_IDX_BASE = WLF_UDF_CHAR_COLUMN_PICKLIST_CRITERIA_IDX_BASE;
        } else {
            throw new Exception("getFixedAdditionalFieldsCriteriaMap - Table not supported" + tableName);
        }

        // The UDF vector holds parallel vectors, all indexed alike: element 3 holds column names,
        // element 1 display aliases and element 5 field types. An empty vector yields an empty
        // map.
        Vector uDFVector = ServiceDeskUtil.getInstance().getUserDefinedFields(tableName);
        if (!uDFVector.isEmpty()) {
            Vector udfColumnNameVector = (Vector) uDFVector.get(3);
            Vector udfAliasNameVector = (Vector) uDFVector.get(1);
            Vector udfFieldTypeVector = (Vector) uDFVector.get(5);
            int udfColumnVectorSize = udfColumnNameVector.size();
            for (int i = 0; i < udfColumnVectorSize; i++) {
                String udfColumnName = (String) udfColumnNameVector.get(i);//UDF_CHAR1
                // Only character columns become criteria. The check upper-cases the name, but the
                // suffix is cut from the original name, so the text after the prefix must be
                // digits or new Integer throws NumberFormatException.
                if (udfColumnName.toUpperCase().startsWith(UDF_CHAR)) {
                    String wfUDFFieldType = (String) udfFieldTypeVector.get(i);//Pick List or Alphaneumcric
                    Integer udfColumnCriteriaIdx;
                    // Worked example for WorkOrder_Fields: a "Pick List" column UDF_CHAR12 gets
                    // 1100 + 12 = 1112, and any other type gets 1000 + 12 = 1012. For
                    // ServiceCatalog_Fields, text column GUDF_CHAR3 gets 2003.
                    if (wfUDFFieldType.equals(UDF_CHAR_PICKLIST)) {
                        udfColumnCriteriaIdx = UDF_CHAR_COLUMN_PICKLIST_CRITERIA_IDX_BASE + new Integer(udfColumnName.substring(UDF_CHAR.length()));
                    } else {
                        udfColumnCriteriaIdx = UDF_CHAR_COLUMN_TEXT_CRITERIA_IDX_BASE + new Integer(udfColumnName.substring(UDF_CHAR.length()));
                    }
                    additionalFieldsCriteriaMap.put(udfColumnCriteriaIdx, (String) udfAliasNameVector.get(i));
                    // The registration key is the table name plus the column name, e.g.
                    // "WorkOrder_FieldsUDF_CHAR12". Running again for the same table overwrites
                    // the entries with identical values.
                    brCriteriaIdxVsColumnMap.put(udfColumnCriteriaIdx, Column.getColumn(tableName, udfColumnName));
                    columnNameVsBrCriteriaIdxNumber.put(tableName + udfColumnName, udfColumnCriteriaIdx);
                }
            }
        }

        return SortUtil.caseInSensitiveAlphabaticSortByValue(additionalFieldsCriteriaMap);
    }

    private Map<Integer, String> initAndGetRequestAdditionalFieldsCriteriaMap() throws Exception {

        return getFixedAdditionalFieldsCriteriaMap("WorkOrder_Fields");
    }
    
    private Map<Integer, String> initAndGetServiceCatalogCommonAdditionalFieldsCriteriaMap() throws Exception {
        
        return getFixedAdditionalFieldsCriteriaMap("ServiceCatalog_Fields");
    }

    /**
     * Condition choices shared by all criteria types, in display order: prompt 0, then IS 3,
     * IS_NOT 4, CONTAINS 1, DOES_NOT_CONTAIN 2, STARTS_WITH 5 and ENDS_WITH 6. Number and boolean
     * criteria accept only IS and IS_NOT; any other choice makes getComparatorForNumber or
     * getComparatorForBoolean throw when the rule is saved.
     */
    private Map<Integer, String> initAndGetConditionMap(SDResourceBundle bnd) {
        Map<Integer, String> conditionMap = new LinkedHashMap<Integer, String>();
        conditionMap.put(0, bnd.getString("sdp.admin.group.user.addgroup.condition.choose"));
        conditionMap.put(BRCRITERIACONDITION.IS.intValue, bnd.getString("sdp.admin.group.user.addgroup.condition.is"));
        conditionMap.put(BRCRITERIACONDITION.IS_NOT.intValue, bnd.getString("sdp.admin.group.user.addgroup.condition.isnot"));
        conditionMap.put(BRCRITERIACONDITION.CONTAINS.intValue, bnd.getString("sdp.admin.group.user.addgroup.condition.contains"));
        conditionMap.put(BRCRITERIACONDITION.DOES_NOT_CONTAIN.intValue, bnd.getString("sdp.admin.group.user.addgroup.condition.doesnotcontain"));
        conditionMap.put(BRCRITERIACONDITION.STARTS_WITH.intValue, bnd.getString("sdp.admin.group.user.addgroup.condition.startswith"));
        conditionMap.put(BRCRITERIACONDITION.ENDS_WITH.intValue, bnd.getString("sdp.admin.group.user.addgroup.condition.endswith"));

        return conditionMap;
    }

    /**
     * Copies a rule inside one user transaction: begin, build the clone, add it, write the system
     * log entry with operation 1, then commit. An empty copyToBillRuleName is replaced during the
     * clone step.
     */
    public void copyBillRule(Long brIdToCopy, String copyToBillRuleName) throws NotSupportedException, SystemException, Exception {
        ResourcesUtil.getInstance().getUserTransaction().begin();

        DataObject newBillRuleDO = getClonedBillRuleDO(brIdToCopy, copyToBillRuleName);
        ResourcesUtil.getInstance().add(newBillRuleDO);

        populateBillRuleSystemLog("Copy Bill Rule:"
                + "\n" + "brIdToCopy: " + brIdToCopy + "; "
                + "copyToBillRuleName: " + copyToBillRuleName,
                1);
        ResourcesUtil.getInstance().getUserTransaction().commit();
    }

    /**
     * Loads the rule with its left-joined BillRule_SelectQuery rows and clones them. One
     * UniqueValueHolder goes into the new BillRule row's BILLRULEID and into every cloned link
     * row's RULEID, which ties the copies to the id generated on add. Cloned link rows keep their
     * QUERYID, so the copy refers to the same stored select query as the source rule.
     */
    private DataObject getClonedBillRuleDO(Long billRuleId, String copyToBillRuleName) throws RemoteException, DataAccessException, Exception {
        DataObject billRuleDOFromDB = getBillRuleDOFromDB(billRuleId);

        DataObject newBillRuleDO = ResourcesUtil.getInstance().constructDataObject();
        UniqueValueHolder billRuleIdUvh = MSPDeskUtil.getUVHForColumn("BillRule", "BILLRULEID");
            Iterator billRuleRowsItr = billRuleDOFromDB.getRows("BillRule");
            while (billRuleRowsItr.hasNext()) {
                Row billRuleRowInDB = (Row) billRuleRowsItr.next();
                billRuleIdUvh.setGenerated(false);
                Row billRuleRowClone = (Row) billRuleRowInDB.clone();
                // With an empty name, the copy is named from the source name, an underscore and
                // the current millisecond count; e.g. "Gold" becomes "Gold_" followed by the
                // timestamp digits. The copy is always active, since ISDELETED is reset to false.
                if (copyToBillRuleName.equals("")) {
                    copyToBillRuleName = (String) billRuleRowInDB.get("NAME") + "_" + System.currentTimeMillis();
                }
                billRuleRowClone.set("NAME", copyToBillRuleName);
                billRuleRowClone.set("BILLRULEID", billRuleIdUvh);
                billRuleRowClone.set("ISDELETED", Boolean.FALSE);
                newBillRuleDO.addRow(billRuleRowClone);

                Iterator billRuleSQRowItr = billRuleDOFromDB.getRows("BillRule_SelectQuery");
                    while (billRuleSQRowItr.hasNext()) {
                        Row billRuleSQRowInDB = (Row) billRuleSQRowItr.next();
                        // Each link row gets its own holder for RULESQID, obtained inside the
                        // loop.
                        UniqueValueHolder billRuleSQIdUvh = MSPDeskUtil.getUVHForColumn("BillRule_SelectQuery", "RULESQID");
                        Row billRuleSQRowClone = (Row) billRuleSQRowInDB.clone();
                        billRuleSQRowClone.set("RULEID", billRuleIdUvh);
                        billRuleSQRowClone.set("RULESQID", billRuleSQIdUvh);
                        newBillRuleDO.addRow(billRuleSQRowClone);
                    }
                }

        logger.log(Level.FINE, "updatedClonedBillRuleDO:::" + newBillRuleDO + "\n\n billRuleDOFromDB:::" + billRuleDOFromDB);
        return newBillRuleDO;

    }

    /**
     * Fills the form from the BillRule row and its stored criteria. When no rule has this id, the
     * DataObject is empty and the form is left unchanged. The cost columns are cast to Double, so
     * they must hold that type.
     */
    public void setBillRuleDetailsInForm(BillRuleForm brForm, Long billRuleId) throws Exception {
        DataObject billRuleBasicDetailsDO = getBillRuleBasicDetailsDO(billRuleId);
        logger.log(Level.INFO, "getBillRuleDetailsFromDB - billRuleBasicDetailsDO:::" + billRuleBasicDetailsDO);
        if (!billRuleBasicDetailsDO.isEmpty()) {
            Row billRuleRow = billRuleBasicDetailsDO.getRow("BillRule");
            brForm.setBillRuleId((Long) billRuleRow.get("BILLRULEID"));
            brForm.setBillRuleName((String) billRuleRow.get("NAME"));
            brForm.setDescription((String) billRuleRow.get("DESCRIPTION"));
            brForm.setIsDeleted((Boolean) billRuleRow.get("ISDELETED"));

            brForm.setFixedCostPerRequest((Double) billRuleRow.get("FIXEDCOSTPERREQ"));
            brForm.setFixedCostPerHour((Double) billRuleRow.get("FIXEDCOSTPERHOUR"));
            brForm.setOperationalHourCost((Double) billRuleRow.get("OPHOURCOST"));
            brForm.setNonOperationalHourCost((Double) billRuleRow.get("NONOPHOURCOST"));
            brForm.setWeekendHourCost((Double) billRuleRow.get("WEEKENDHOURCOST"));
            brForm.setHolidayHourCost((Double) billRuleRow.get("HOLIDAYHOURCOST"));
            fillBillRuleSelectQueryDetails(brForm);
        }
    }

    /**
     * Reads the rule's stored select query and converts its Criteria tree into form rows. The rule
     * must have a BillRule_SelectQuery link, because getBillRuleSelectQuery returns null without
     * one. The form relation is taken from element 4 of the first row, the row that carries the
     * stored operator (see getCriteriaValueInList).
     */
    private void fillBillRuleSelectQueryDetails(BillRuleForm brForm) throws Exception {
        //Main sql for bill rule
        SelectQuery billRuleSelectQuery = getBillRuleSelectQuery(brForm.getBillRuleId());
        Criteria criteria = billRuleSelectQuery.getCriteria();
        logger.log(Level.FINE, "Main::criteria: " +criteria);
        List<List> ccvrList = getCriteriaValueInList(criteria);
        logger.log(Level.FINE, "ccvrList: " +ccvrList);
        brForm.setRelation((Integer) ccvrList.get(0).get(4));
        brForm.setBrRowList(ccvrList);
    }

    /**
     * Walks a left-deep tree as built by constructCBBCriteria, e.g. ((c1 AND c2) AND c3), from the
     * root down, inserting each row at position 0 so the result keeps the original order. The
     * operator handed to each row lags one level: c3 gets null, c2 the root's operator, c1 the
     * middle node's. With relation OR the rows get OR, OR, AND, so row 0 reflects the stored
     * relation. A single criterion gets null, which is read as AND.
     */
    private List<List> getCriteriaValueInList(Criteria criteria) throws Exception {

        List<List> ccvrList = new ArrayList<>();
        String operator = null;
        Criteria rc;

        // A node with a right child is an AND/OR node whose right child is the latest criterion; a
        // node without one is the first criterion, a leaf.
        do {
            List innerList;
            rc = criteria.getRightCriteria();
            if (rc != null) {
                innerList = getListFromCriteria(rc, operator);
                operator = criteria.getOperator();
            } else {
                innerList = getListFromCriteria(criteria, operator);
            }
            ccvrList.add(0, innerList);
            criteria = criteria.getLeftCriteria();
        } while (criteria != null);
        return ccvrList;
    }

    /**
     * Produces one form row as a five-element list: criteria index, condition number, value
     * string, display text and relation ordinal. NUMBER rows carry ids like "3,7" plus their
     * quoted names joined by " or ". STRING rows have an empty value string and the text with its
     * wildcards stripped. BOOLEAN rows carry the raw value and the quoted localized yes or no.
     */
    private List getListFromCriteria(Criteria criteria, String operator) throws Exception {
        List innerList = new ArrayList();
        Column column = criteria.getColumn();
        int brCriteriaIdx = getBRCriteriaIdxForColumn(column);
        innerList.add(getBRCriteriaIdxForColumn(column));
        int comparator = criteria.getComparator();
        Object value = criteria.getValue();
        // The value's text is needed because comparator codes 2 and 3 alone do not tell contains,
        // starts-with and ends-with apart; the position of the asterisks does.
        BRCRITERIACONDITION comparatorIdx = getBRConditionIdxFromComparator(comparator, value.toString());
        innerList.add(comparatorIdx.intValue);//conditionIdx
        Object[] valueObjectArray;
        BRCRITERIACOLUMNDATATYPE brCriteriaColumnType = getColumnTypeForBRCriteria(brCriteriaIdx);
        switch (brCriteriaColumnType) {
            case NUMBER:
                valueObjectArray = (Object[]) value;
                innerList.add(getValueStringFromCriteriaValueObjectArray(valueObjectArray));//criteriaValueString
                innerList.add(getDisplayValuesForIds(brCriteriaIdx, valueObjectArray));
                break;
            case STRING:
                innerList.add("");
                innerList.add(trimAndGetActualValueForComparator(value.toString(), comparatorIdx));
                break;
            case BOOLEAN:
                innerList.add(value);
                innerList.add(getDisplayValuesForBoolean(brCriteriaIdx, value.toString()));
                break;
            default:
                logger.log(Level.INFO, "BRCRITERIACOLUMNDATATYPE not matched: comparatorIdx: " + comparatorIdx + "; value: " + value);
                break;
        }

        innerList.add(getRelationIdxFromOperator(operator).ordinal());
        return innerList;
    }

    //Quoted display text ("Yes"/"No") for a boolean criteria value
    private String getDisplayValuesForBoolean(int brCriteriaIdx, String valueString) throws Exception {
        // Looks the value up in the "false"/"true" map from getBooleanOptions, so "true" gives the
        // localized yes label. A value missing from the map appends the text null between the
        // quotes.
        Map hash = getBRCriteriaHashForField(brCriteriaIdx);
        return new StringBuilder("\"").append((String)hash.get(valueString)).append("\"").toString();
    }

    /**
     * Undoes getModifiedStringValue so the form shows the text the user typed. "*abc*" becomes
     * "abc" for CONTAINS and DOES_NOT_CONTAIN, "abc*" becomes "abc" for STARTS_WITH, and "*abc"
     * becomes "abc" for ENDS_WITH. IS and IS_NOT values are returned unchanged.
     */
    private String trimAndGetActualValueForComparator(String value, BRCRITERIACONDITION comparatorIdx) {
        logger.log(Level.INFO, "trimAndGetActualValueForComparator: value: " + value + "; comparatorIdx: " + comparatorIdx);
        switch (comparatorIdx) {
            case CONTAINS:
            value = value.substring(1, value.length() - 1);
            break;
            case DOES_NOT_CONTAIN:
            value = value.substring(1, value.length() - 1);
            break;
            case STARTS_WITH:
            value = value.substring(0, value.length() - 1);
            break;
            case ENDS_WITH:
            value = value.substring(1);
            break;
            default:
                logger.log(Level.INFO, "No comparatorIdx matched: comparatorIdx: " + comparatorIdx + "; value: " + value);
                break;
        }
        logger.log(Level.INFO, "return trimAndGetActualValueForComparator: value: " + value + "; comparatorIdx: " + comparatorIdx);
        return value;
    }

    /**
     * Joins the ids with commas and no spaces, e.g. [3, 7] gives "3,7", the format
     * getAsLongValueArray parses when the rule is saved again. An empty array gives ""; the
     * elements must be non-null.
     */
    private String getValueStringFromCriteriaValueObjectArray(Object[] valueObjectArray) {
        StringBuffer valSB = new StringBuffer();
        if (valueObjectArray.length > 0) {
            valSB.append(valueObjectArray[0].toString());
            for (int i = 1; i < valueObjectArray.length; i++) {
                valSB.append(',').append(valueObjectArray[i].toString());
            }
        }
        return valSB.toString();
    }

    /**
     * Gets the id-to-name map for the criteria index and renders the ids as quoted names joined by
     * " or ".
     */
    private String getDisplayValuesForIds(int brCriteriaIdx, Object objArray[]) throws Exception {

        String displayValues = null;
        Map hash = getBRCriteriaHashForField(brCriteriaIdx);
        displayValues = getCriteriaValueAsORSeperatedString(objArray, hash);
        logger.log(Level.FINE, "getDisplayValuesForIds - displayValues:" + displayValues);
        return displayValues;
    }

    /**
     * Each id is looked up as a Long built from its text, so it only matches maps keyed by Long.
     * For ids [3, 7] and a map {3=High, 7=Low}, the result is "High" or "Low", each name in double
     * quotes. An id missing from the map shows as an empty quoted string.
     */
    private String getCriteriaValueAsORSeperatedString(Object[] idObjArray, Map hash) {
        StringBuilder displayValue = new StringBuilder("");
        Object objV;
        logger.log(Level.FINE, "getCriteriaValueAsORSeperatedString: idObjArray: " +idObjArray
                + "; hash:" +hash);
        for (int i = 0; i < idObjArray.length; i++) {
            if (displayValue.length() != 0) {
                displayValue.append(" or ");
            }
            if (idObjArray[i] != null) {
                objV = hash.get(new Long(idObjArray[i].toString()));
                if (objV == null) {
                    objV = "";
                }
                displayValue.append('"').append(objV).append('"');
            }
        }
        return displayValue.toString();
    }

    /**
     * Splits on commas without trimming, so "3,7" gives {"3","7"} and "3, 7" keeps the leading
     * space in " 7". Null or blank input returns null rather than an empty array, so callers must
     * check for null.
     */
    public String[] getCommaSepeatedCriteriaValueIdsAsArray(String criteriaValIdsStr) {
        String[] criteriaValIdsArray = null;
        if (criteriaValIdsStr != null && !"".equals(criteriaValIdsStr.trim())) {
            criteriaValIdsArray = criteriaValIdsStr.split(",");
        }
        return criteriaValIdsArray;
    }

    /**
     * Resolves the rule's stored select query through its BillRule_SelectQuery link, and returns
     * null when the rule has no link row.
     */
    private static SelectQuery getBillRuleSelectQuery(Long billRuleId) throws RemoteException, DataAccessException, Exception {

        SelectQuery sql = null;
        Long billRuleSelectQueryId = getBillRuleSelectQueryId(billRuleId);
        if (billRuleSelectQueryId != null) {
            sql = QueryUtil.getSelectQuery(billRuleSelectQueryId);
        }
        return sql;
    }

    /**
     * Reads QUERYID from the link row; an empty result gives null.
     */
    private static Long getBillRuleSelectQueryId(Long billRuleId) throws RemoteException, DataAccessException, Exception {
            Long sqId = null;
            DataObject dataObject = getBillRuleSelectQueryTableDO(billRuleId);
            if (!dataObject.isEmpty()) {
                Row row = dataObject.getRow("BillRule_SelectQuery");
                sqId = (Long) row.get("QUERYID");
            }
        return sqId;
    }

    private static DataObject getBillRuleSelectQueryTableDO(Long billRuleId) throws RemoteException, DataAccessException, Exception {

        SelectQuery billRuleSelectQueryTblSQL = getBillRuleSelectQueryTableSQL(billRuleId);
        return DataAccessUtil.getInstance().get(billRuleSelectQueryTblSQL);
    }

    private static DataObject getBillRuleBasicDetailsDO(String billRuleName) throws RemoteException, DataAccessException, Exception {
        return DataAccessUtil.getInstance().get(getBillRuleBasicDetailsSelectQuery(billRuleName));
    }

    private static DataObject getBillRuleBasicDetailsDO(Long billRuleId) throws RemoteException, DataAccessException, Exception {
        return DataAccessUtil.getInstance().get(getBillRuleBasicDetailsSelectQuery(billRuleId));
    }

    /**
     * Reads every bill rule, deleted ones included, into a map on each call, then looks up the id.
     * An unknown or null id yields null.
     */
    public static String getBillRuleName(Long billRuleId) throws RemoteException, DataAccessException, Exception {
        return getBillRuleMap().get(billRuleId);
    }

    private static Map<Long, String> getActiveBillRuleMap() throws RemoteException, DataAccessException, Exception {
        return getBillRuleMap(getActiveBillRuleDO());
    }

    private static Map<Long, String> getBillRuleMap() throws RemoteException, DataAccessException, Exception {
        return getBillRuleMap(getBillRuleDO());
    }

    private static Map<Long, String> getInActiveBillRuleMap() throws RemoteException, DataAccessException, Exception {
        return getBillRuleMap(getInActiveBillRuleDO());
    }

    /**
     * Inactive bill rules are the ones marked as deleted.
     */
    public static JSONObject getInActiveBillRuleJSONObject() throws RemoteException, DataAccessException, Exception {
        // Keys in the JSON object are the text of the ids, and the values are the rule names.
        return new JSONObject(getInActiveBillRuleMap());
    }

    /**
     * Maps id to name in the order the rows come back. A null or empty DataObject gives an empty
     * map.
     */
    private static Map<Long, String> getBillRuleMap(DataObject billRuleDO) throws RemoteException, DataAccessException, Exception {
        Map<Long, String> billRuleMap = new LinkedHashMap();
        if (billRuleDO != null) {
            if (!billRuleDO.isEmpty()) {
                Iterator rows = billRuleDO.getRows("BillRule");
                while (rows.hasNext()) {
                    Row row = (Row) rows.next();
                    Long billRuleId = (Long) row.get("BILLRULEID");
                    String billRuleName = (String) row.get("NAME");
                    billRuleMap.put(billRuleId, billRuleName);
                }
            }
        }
        return billRuleMap;

    }

    /**
     * Builds a JSON object keyed by each active rule's id as text, each value holding the id and
     * the six cost columns. org.json drops a key whose value is null, so a cost column that is
     * null in the database is simply absent from that rule's object.
     */
    public static JSONObject getBillRuleAndCostJSONObject() throws RemoteException, DataAccessException, Exception {

        JSONObject brCostDetailsjsonObject = new JSONObject();

        DataObject billRuleDO = getActiveBillRuleDO();
        if (!billRuleDO.isEmpty()) {
            Iterator rows = billRuleDO.getRows("BillRule");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                Long billRuleId = (Long) row.get("BILLRULEID");
                Double fixedCostPerHour = (Double) row.get("FIXEDCOSTPERHOUR");
                Double fixedCostPerRequest = (Double) row.get("FIXEDCOSTPERREQ");
                Double opHourCost = (Double) row.get("OPHOURCOST");
                Double nonOpHourCost = (Double) row.get("NONOPHOURCOST");
                Double weekendHourCost = (Double) row.get("WEEKENDHOURCOST");
                Double holidayHourCost = (Double) row.get("HOLIDAYHOURCOST");

                JSONObject costDetailsjsonObject = new JSONObject();
                costDetailsjsonObject.put("BILLRULEID", billRuleId);
                costDetailsjsonObject.put("FIXEDCOSTPERHOUR", fixedCostPerHour);
                costDetailsjsonObject.put("FIXEDCOSTPERREQ", fixedCostPerRequest);
                costDetailsjsonObject.put("OPHOURCOST", opHourCost);
                costDetailsjsonObject.put("NONOPHOURCOST", nonOpHourCost);
                costDetailsjsonObject.put("WEEKENDHOURCOST", weekendHourCost);
                costDetailsjsonObject.put("HOLIDAYHOURCOST", holidayHourCost);

                brCostDetailsjsonObject.put(billRuleId.toString(), costDetailsjsonObject);
            }
        }
        logger.log(Level.FINE, "getBillRuleAndCostJSONObject - brCostDetailsjsonObject:::" + brCostDetailsjsonObject);
        return brCostDetailsjsonObject;
    }


    /**
     * Lists the cost overrides stored for one service plan, ordered by ORDERID ascending. Keys are
     * a running counter, not ids. Rows with a null BILLRULEID are skipped and use no number, so
     * rows with rule ids 5, null, 9 produce keys "0" and "1". Null costs are left out of each
     * entry, as in getBillRuleAndCostJSONObject.
     */
    public static JSONObject getSPBillRuleAndCostJSONObject(Long servicePlanIdL) throws RemoteException, DataAccessException, Exception {

        JSONObject spbrCostDetailsjsonObject = new JSONObject();

        DataObject billRuleDO = getServicePlanToBillRuleDO(servicePlanIdL);
        if (!billRuleDO.isEmpty()) {
            Iterator rows = billRuleDO.getRows("ServicePlanToBillRule");
            int i = 0;
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                Long billRuleId = (Long) row.get("BILLRULEID");
                if (billRuleId != null) {
                    Long orderId = (Long) row.get("ORDERID");
                    Double fixedCostPerHour = (Double) row.get("FIXEDCOSTPERHOUR");
                    Double fixedCostPerRequest = (Double) row.get("FIXEDCOSTPERREQ");
                    Double opHourCost = (Double) row.get("OPHOURCOST");
                    Double nonOpHourCost = (Double) row.get("NONOPHOURCOST");
                    Double weekendHourCost = (Double) row.get("WEEKENDHOURCOST");
                    Double holidayHourCost = (Double) row.get("HOLIDAYHOURCOST");

                    JSONObject costDetailsjsonObject = new JSONObject();
                    costDetailsjsonObject.put("BILLRULEID", billRuleId);
                    costDetailsjsonObject.put("ORDERID", orderId);
                    costDetailsjsonObject.put("FIXEDCOSTPERHOUR", fixedCostPerHour);
                    costDetailsjsonObject.put("FIXEDCOSTPERREQ", fixedCostPerRequest);
                    costDetailsjsonObject.put("OPHOURCOST", opHourCost);
                    costDetailsjsonObject.put("NONOPHOURCOST", nonOpHourCost);
                    costDetailsjsonObject.put("WEEKENDHOURCOST", weekendHourCost);
                    costDetailsjsonObject.put("HOLIDAYHOURCOST", holidayHourCost);
                    spbrCostDetailsjsonObject.put(i + "", costDetailsjsonObject);
                    i++;
                }
            }
        }
        logger.log(Level.FINE, "getSPBillRuleAndCostJSONObject - spbrCostDetailsjsonObject:::" + spbrCostDetailsjsonObject);
        return spbrCostDetailsjsonObject;
    }

    private static DataObject getBillRuleDO() throws RemoteException, DataAccessException, Exception {
        SelectQueryImpl billRuleDetailsSelectQuery = getBillRuleBasicDetailsSelectQuery();
        return DataAccessUtil.getInstance().get(billRuleDetailsSelectQuery);
    }

    private static DataObject getActiveBillRuleDO() throws RemoteException, DataAccessException, Exception {
        SelectQueryImpl billRuleDetailsSelectQuery = getActiveBillRuleBasicDetailsSelectQuery();
        return DataAccessUtil.getInstance().get(billRuleDetailsSelectQuery);
    }

    private static DataObject getInActiveBillRuleDO() throws RemoteException, DataAccessException, Exception {
        SelectQueryImpl billRuleDetailsSelectQuery = getInActiveBillRuleBasicDetailsSelectQuery();
        return DataAccessUtil.getInstance().get(billRuleDetailsSelectQuery);
    }


    /**
     * Restricts the rows to the given plan and sorts by ORDERID, so entries come out in the plan's
     * order.
     */
    private static DataObject getServicePlanToBillRuleDO(Long servicePlanId) throws RemoteException, DataAccessException, Exception {
        SelectQueryImpl servicePlanToBillRuleSelectQuery = getServicePlanToBillRuleSelectQuery();
        servicePlanToBillRuleSelectQuery.setCriteria(getCriteriaForServicePlanToBillRule(servicePlanId));
        servicePlanToBillRuleSelectQuery.addSortColumn(getSortColumnForServicePlanToBillRule());
        return DataAccessUtil.getInstance().get(servicePlanToBillRuleSelectQuery);
    }

    private static SortColumn getSortColumnForServicePlanToBillRule() {
        return getSortColumnForServicePlanToBillRule(true);
    }

    private static SortColumn getSortColumnForServicePlanToBillRule(boolean isAscending) {
        return new SortColumn(Column.getColumn("ServicePlanToBillRule", "ORDERID"), isAscending);
    }

    private static SelectQueryImpl getBillRuleBasicDetailsSelectQuery(Long billRuleId) {
        SelectQueryImpl billRuleDetailsSelectQuery = getBillRuleBasicDetailsSelectQuery();
        billRuleDetailsSelectQuery.setCriteria(getCriteriaForBillRule(billRuleId));
        return billRuleDetailsSelectQuery;

    }

    private static SelectQueryImpl getBillRuleBasicDetailsSelectQuery(String billRuleName) {
        SelectQueryImpl billRuleDetailsSelectQuery = getBillRuleBasicDetailsSelectQuery();
        billRuleDetailsSelectQuery.setCriteria(getCriteriaForBillRule(billRuleName));
        return billRuleDetailsSelectQuery;
    }

    private static Criteria getCriteriaForBillRule(Long billRuleId) {
        return new Criteria(Column.getColumn("BillRule", "BILLRULEID"), billRuleId, QueryConstants.EQUAL);
    }

    private static Criteria getCriteriaForBillRule(boolean isDeleted) {
        return new Criteria(Column.getColumn("BillRule", "ISDELETED"), Boolean.valueOf(isDeleted), QueryConstants.EQUAL);
    }

    private static Criteria getCriteriaForServicePlanToBillRule(Long servicePlanId) {
        return new Criteria(Column.getColumn("ServicePlanToBillRule", "SERVICEPLANID"), servicePlanId, QueryConstants.EQUAL);
    }

    private static Criteria getCriteriaForBillRule(String billRuleName) {
        return new Criteria(Column.getColumn("BillRule", "NAME"), billRuleName, QueryConstants.EQUAL, false);
    }

    private static Criteria getCriteriaForBillRuleSelectQuery(Long billRuleId) {
        return new Criteria(Column.getColumn("BillRule_SelectQuery", "RULEID"), billRuleId, QueryConstants.EQUAL);
    }

    private static SelectQuery getBillRuleSelectQueryTableSQL(Long billRuleId) {
        SelectQuery sql = getBillRuleSelectQueryTableSQL();
        Criteria criteria = getCriteriaForBillRuleSelectQuery(billRuleId);
        sql.setCriteria(criteria);
        return sql;
    }

    private static SelectQuery getBillRuleSelectQueryTableSQL() {
        SelectQueryImpl billRuleSelectQuery = new SelectQueryImpl(Table.getTable("BillRule_SelectQuery"));
        billRuleSelectQuery.addSelectColumn(Column.getColumn("BillRule_SelectQuery", "*"));
        return billRuleSelectQuery;
    }

    private static SelectQueryImpl getBillRuleBasicDetailsSelectQuery() {
        return getSelectSQLForTable("BillRule");
    }

    private static SelectQueryImpl getActiveBillRuleBasicDetailsSelectQuery() {
        return getBillRuleBasicDetailsSelectQuery(false);
    }

    private static SelectQueryImpl getInActiveBillRuleBasicDetailsSelectQuery() {
        return getBillRuleBasicDetailsSelectQuery(true);
    }

    /**
     * Shared by the active and inactive queries: false selects active rules, true selects rules
     * marked deleted.
     */
    private static SelectQueryImpl getBillRuleBasicDetailsSelectQuery(boolean isDeleted) {
        SelectQueryImpl brSQL = getSelectSQLForTable("BillRule");
        brSQL.setCriteria(getCriteriaForBillRule(isDeleted));
        return brSQL;
    }

    private static SelectQueryImpl getServicePlanToBillRuleSelectQuery() {
        return getSelectSQLForTable("ServicePlanToBillRule");
    }

    /**
     * Plain select of all columns of one table with no criteria; callers add criteria and sort
     * columns to the returned object.
     */
    private static SelectQueryImpl getSelectSQLForTable(String tableName) {
        SelectQueryImpl selectQueryImpl = new SelectQueryImpl(Table.getTable(tableName));
        selectQueryImpl.addSelectColumn(Column.getColumn(tableName, "*"));
        return selectQueryImpl;
    }

    /**
     * Copies the array and drops its first element, e.g. [0, 5, 7] gives [5, 7]. A null array
     * gives an empty list. An empty array makes remove(0) throw IndexOutOfBoundsException, so
     * callers must pass at least one element.
     */
    public static List<Long> removeFirstElementAndGetAsList(Long[] lArray) {

        List<Long> alist1 = new ArrayList<>();
        if (lArray != null) {
            Collections.addAll(alist1, lArray);
            alist1.remove(0);
        }
        return alist1;
    }

    /**
     * Same as the Long version, for Double arrays.
     */
    public static List<Double> removeFirstElementAndGetAsList(Double[] dArray) {
        List<Double> alist1 = new ArrayList<>();
        if (dArray != null) {
            Collections.addAll(alist1, dArray);
            alist1.remove(0);
        }
        return alist1;
    }

    /**
     * The stored rule is the full personality select with worklog joins plus the form's criteria.
     * Every aliased table a criterion refers to, such as SDUser_TECH or WorkLog_Fields, is
     * therefore joined in the saved query.
     */
    private SelectQuery getCBBSelectQueryToAdd(BillRuleForm brForm) throws Exception {
        SelectQuery selectQuery = getSQLForWorkorderPersonalityDependents();
        Criteria criteria = constructCBBCriteria(brForm);
        selectQuery.setCriteria(criteria);
        return selectQuery;
    }

    /**
     * The new BillRule row has no id set. The id is generated when the DataObject is added, and
     * saveBillRuleInTransaction reads it back.
     */
    private DataObject getBasicBillRuleDetailsDOToAdd(BillRuleForm brForm) throws RemoteException, DataAccessException, Exception {
        DataObject basicBillRuleDOToAdd = ResourcesUtil.getInstance().constructDataObject();
        Row row = fillBillRuleRow(new Row("BillRule"), brForm);
        basicBillRuleDOToAdd.addRow(row);
        return basicBillRuleDOToAdd;
    }

    /**
     * Copies the nine editable columns from the form and leaves BILLRULEID alone, so the same
     * method serves a new row and an update of a loaded row.
     */
    private Row fillBillRuleRow(Row row, BillRuleForm brForm) {
        row.set("NAME", brForm.getBillRuleName());
        row.set("DESCRIPTION", brForm.getDescription());
        row.set("ISDELETED", brForm.getIsDeleted());
        row.set("FIXEDCOSTPERREQ", brForm.getFixedCostPerRequest());
        row.set("FIXEDCOSTPERHOUR", brForm.getFixedCostPerHour());
        row.set("OPHOURCOST", brForm.getOperationalHourCost());
        row.set("NONOPHOURCOST", brForm.getNonOperationalHourCost());
        row.set("WEEKENDHOURCOST", brForm.getWeekendHourCost());
        row.set("HOLIDAYHOURCOST", brForm.getHolidayHourCost());
        return row;
    }

    private DataObject getBillRuleSelectQueryDoToAdd(Long billRuleId, Long queryID) throws DataAccessException, RemoteException, Exception {
        DataObject billRule_SelectQueryDO = ResourcesUtil.getInstance().constructDataObject();
        Row billRule_SelectQueryRow = new Row("BillRule_SelectQuery");
        billRule_SelectQueryRow.set("RULEID", billRuleId);
        billRule_SelectQueryRow.set("QUERYID", queryID);
        billRule_SelectQueryDO.addRow(billRule_SelectQueryRow);
        return billRule_SelectQueryDO;
    }

    /**
     * Changes the loaded DataObject in place: the BillRule row gets the form values, and the old
     * BillRule_SelectQuery link rows are removed from it. The update call in
     * updateBillRuleInTransaction therefore deletes the old link before persistBillRuleSelectQuery
     * adds the new one.
     */
    private DataObject getBillRulesDOToUpdateInDB(DataObject billRuleDOToUpdateWith, BillRuleForm brForm) throws DataAccessException {
        logger.log(Level.FINE, "getBillRulesDOToUpdateInDB - billRuleDOToUpdateWith :::"
                + billRuleDOToUpdateWith + "\n getBillRulesDOToUpdateInDB - brForm::" + brForm.toString());
        Row row = fillBillRuleRow(billRuleDOToUpdateWith.getRow("BillRule"), brForm);
        billRuleDOToUpdateWith.updateRow(row);
        deleteBillRuleSlectQueryInDO(brForm.getBillRuleId(), billRuleDOToUpdateWith);
        return billRuleDOToUpdateWith;
    }

    private void deleteBillRuleSlectQueryInDO(Long billRuleId, DataObject billRuleDOToUpdateWith) throws DataAccessException {
        Criteria crit1 = getCriteriaForBillRuleSelectQuery(billRuleId);
        billRuleDOToUpdateWith.deleteRows("BillRule_SelectQuery", crit1);
    }

    private DataObject getBillRuleDetailsDOToUpdate(BillRuleForm brForm) throws RemoteException, DataAccessException, Exception {
        DataObject billRuleDO = getBillRuleDOFromDB(brForm.getBillRuleId());
        billRuleDO = getBillRulesDOToUpdateInDB(billRuleDO, brForm);
        return billRuleDO;
    }

    /**
     * Uses a left join so a rule without a link row still returns its BillRule row; used both for
     * copying and for updating.
     */
    private DataObject getBillRuleDOFromDB(Long billRuleId) throws RemoteException, DataAccessException, Exception {
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("BillRule"));
        sql.addJoin(new Join("BillRule", "BillRule_SelectQuery", new String[]{"BILLRULEID"}, new String[]{"RULEID"}, Join.LEFT_JOIN));
        sql.addSelectColumn(Column.getColumn("BillRule", "*"));
        sql.addSelectColumn(Column.getColumn("BillRule_SelectQuery", "*"));
        Criteria crit1 = new Criteria(Column.getColumn("BillRule", "BILLRULEID"), billRuleId, QueryConstants.EQUAL);
        sql.setCriteria(crit1);
        return DataAccessUtil.getInstance().get(sql);
    }

    //FOR CRITERIA (ONLY FOR STRING-TYPE)
    private static String getModifiedStringValue(int condition, String valueString) {
        // Adds the asterisks that the comparator and getBRConditionIdxFromComparator rely on. For
        // CONTAINS and DOES_NOT_CONTAIN, "abc" becomes "*abc*"; STARTS_WITH gives "abc*" and
        // ENDS_WITH gives "*abc". IS and IS_NOT leave the text unchanged.
        if (condition == BRCRITERIACONDITION.CONTAINS.intValue || condition == BRCRITERIACONDITION.DOES_NOT_CONTAIN.intValue) {
            valueString = new StringBuilder("*").append(valueString).append("*").toString();
        } else if (condition == BRCRITERIACONDITION.STARTS_WITH.intValue) {
            valueString = new StringBuilder(valueString).append("*").toString();
        } else if (condition == BRCRITERIACONDITION.ENDS_WITH.intValue) {
            valueString = new StringBuilder("*").append(valueString).toString();
        }
        return valueString;
    }

    /**
     * Maps a stored comparator code and value back to a form condition. For code 2 the asterisks
     * decide: "*abc*" is CONTAINS, "abc*" is STARTS_WITH and "*abc" is ENDS_WITH. Code 3 with
     * "*abc*" is DOES_NOT_CONTAIN. Code 2 without asterisks, or code 3 without both, returns null,
     * which getListFromCriteria dereferences. Saved string criteria must therefore keep the
     * wildcard form written by getModifiedStringValue.
     */
    private BRCRITERIACONDITION getBRConditionIdxFromComparator(int comparator, String value) throws Exception {
        BRCRITERIACONDITION comparatorIdx = null;
        if (comparator == 2) {
            if (value.startsWith("*") && value.endsWith("*")) {
                comparatorIdx = BRCRITERIACONDITION.CONTAINS;
            } else if (value.endsWith("*")) {
                comparatorIdx = BRCRITERIACONDITION.STARTS_WITH;
            } else if (value.startsWith("*")) {
                comparatorIdx = BRCRITERIACONDITION.ENDS_WITH;
            }
        } else if (comparator == 3) {
            if (value.startsWith("*") && value.endsWith("*")) {
                comparatorIdx = BRCRITERIACONDITION.DOES_NOT_CONTAIN;
            }
        }
        else {
            comparatorIdx = getBRConditionIdxFromComparator(comparator);
        }
        return comparatorIdx;
    }

    /**
     * Both comparator pairs used when saving map back here: 0 and 8 to IS, 1 and 9 to IS_NOT.
     * Numbers are saved with 8 and 9, while strings and booleans use 0 and 1. Any other code
     * returns null.
     */
    private BRCRITERIACONDITION getBRConditionIdxFromComparator(int comparator) {
        BRCRITERIACONDITION comparatorIdx = null;
        if (comparator == 0 || comparator == 8) {
            comparatorIdx = BRCRITERIACONDITION.IS;
        } else if (comparator == 1 || comparator == 9) {
            comparatorIdx = BRCRITERIACONDITION.IS_NOT;
        } else if (comparator == 3) {
            comparatorIdx = BRCRITERIACONDITION.DOES_NOT_CONTAIN;
        }
        return comparatorIdx;
    }

    /**
     * Numeric id lists accept only IS (saved as 8) and IS_NOT (saved as 9). Any other condition
     * throws, which aborts the save.
     */
    private static int getComparatorForNumber(int condition) throws Exception {
        int comparator;
        if (condition == BRCRITERIACONDITION.IS.intValue) {
            comparator = 8;
        } else if (condition == BRCRITERIACONDITION.IS_NOT.intValue) {
            comparator = 9;
        } else {
            throw new Exception("Comparator Type for Number not supported. condition value: " + condition);
        }
        return comparator;
    }

    //This is for Boolean column-type
    private static int getComparatorForBoolean(int condition) throws Exception {
        int comparator;
        if (condition == BRCRITERIACONDITION.IS.intValue) {
            comparator = 0;
        } else if (condition == BRCRITERIACONDITION.IS_NOT.intValue) {
            comparator = 1;
         } else {
            throw new Exception("Comparator Type for Boolean not supported. condition value: " + condition);
        }
        return comparator;
    }

    //This is for String/Varchar column-type
    private static int getComparatorForString(int condition) throws Exception {
        // CONTAINS, STARTS_WITH and ENDS_WITH all use code 2 and are told apart only by the
        // asterisks that getModifiedStringValue adds. DOES_NOT_CONTAIN uses 3, IS uses 0 and
        // IS_NOT uses 1.
        int comparator;
        if (condition == BRCRITERIACONDITION.CONTAINS.intValue || condition == BRCRITERIACONDITION.STARTS_WITH.intValue
                || condition == BRCRITERIACONDITION.ENDS_WITH.intValue) {
            comparator = 2;
        } else if (condition == BRCRITERIACONDITION.DOES_NOT_CONTAIN.intValue) {
            comparator = 3;
        } else if (condition == BRCRITERIACONDITION.IS.intValue) {
            comparator = 0;
        } else if (condition == BRCRITERIACONDITION.IS_NOT.intValue) {
            comparator = 1;
        } else {
            throw new Exception("Comparator Type for String not supported. condition value: " + condition);
        }
        return comparator;
    }

    /**
     * Builds the same alias-plus-column key as the registries. The result is unboxed to int, so
     * the column must already be registered or the call throws NullPointerException. For
     * additional fields, this means the form builders must have run in this JVM.
     */
    private static int getBRCriteriaIdxForColumn(Column column) {
        return columnNameVsBrCriteriaIdxNumber.get(column.getTableAlias()+column.getColumnName());
    }

    /**
     * Returns null for an index that was never registered.
     */
    public static Column getColumnForBRCriteria(int brCriteriaNum) {
        return brCriteriaIdxVsColumnMap.get(brCriteriaNum);
    }

    /**
     * Boolean criteria take a single value; every other type, text included, allows multiple
     * selection.
     */
    public boolean isMultiSelectEnabledForBRCriteriaId(int brCriteriaNum) {
        boolean isEnabled = true;
        BRCRITERIACOLUMNDATATYPE brCriteriaColumnType = getColumnTypeForBRCriteria(brCriteriaNum);
        if (brCriteriaColumnType == BRCRITERIACOLUMNDATATYPE.BOOLEAN) {
            isEnabled = false;
        }
        return isEnabled;
    }

    private static BRCRITERIACOLUMNDATATYPE getColumnTypeForBRCriteria(int brCriteriaNum) {
        BRCRITERIACOLUMNDATATYPE brCriteriaColumnType;
        if (numericColumnTypeForBRCriteriaList.contains(brCriteriaNum)) {
            brCriteriaColumnType = BRCRITERIACOLUMNDATATYPE.NUMBER;
        } else if(booleanColumnTypeForBRCriteriaList.contains(brCriteriaNum)) {
            brCriteriaColumnType = BRCRITERIACOLUMNDATATYPE.BOOLEAN;
        } else {
            brCriteriaColumnType = BRCRITERIACOLUMNDATATYPE.STRING;
        } 
        return brCriteriaColumnType;
    }

    /**
     * Turns one form row into a Criteria. For NUMBER, "2,3" with IS becomes the Long array {2, 3}
     * with code 8. For STRING, CONTAINS "printer" becomes "*printer*" with code 2 and the false
     * flag. For BOOLEAN, Boolean.valueOf parses the value text.
     */
    private static Criteria getCriteria(Column column, BRCRITERIACOLUMNDATATYPE columnTypeEnum, int condition, String valueString) throws Exception {
        Criteria c1 = null;
        switch (columnTypeEnum) {
            case NUMBER:
                Long[] longValueArray = getAsLongValueArray(valueString);
                c1 = new Criteria(column, longValueArray, getComparatorForNumber(condition));
                break;
            case STRING:
                c1 = new Criteria(column, getModifiedStringValue(condition, valueString), getComparatorForString(condition), false);
                break;
            case BOOLEAN:
                c1 = getBRCriteriaForBooleanColumnType(column, condition, valueString);
                break;
            default:
                break;

        }
        return c1;
    }

    private static Criteria getBRCriteriaForBooleanColumnType(Column column, int condition, String valueString) throws Exception {
        // Boolean.valueOf gives true only for "true" in any letter case; any other text, null
        // included, becomes false.
        return new Criteria(column, Boolean.valueOf(valueString), getComparatorForBoolean(condition));
    }

    /**
     * Parses "3,7" into {3, 7}. Parts are not trimmed, so "3, 7" or an empty string throws
     * NumberFormatException.
     */
    private static Long[] getAsLongValueArray(String valueString) throws NumberFormatException {
        Long[] longValueArray = null;
        String strArray[] = valueString.split(",");
        longValueArray = new Long[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            longValueArray[i] = new Long(strArray[i]);
        }
        return longValueArray;
    }

    /**
     * This method constructs the criteria for the Bill Rule in MSP application
     */
    private static Criteria constructCBBCriteria(BillRuleForm brForm) throws Exception {

        // The form's criteria, condition and value arrays are parallel: entry i of each describes
        // one row, so condition and value need at least as many entries as criteria. One relation
        // applies to all rows, and each new row is chained onto everything built so far, giving
        // ((c1 op c2) op c3). No rows yields null. With two or more rows the relation must be
        // non-null, and a relation other than 0 or 1 adds nothing.
        Criteria mainCriteria = null;
        Integer[] critList = brForm.getCriteria();
        Integer[] condList = brForm.getCondition();
        String[] valueList = brForm.getValue();
        Integer relation = brForm.getRelation();
        int listSize = critList.length;
        for (int i = 0; i < listSize; i++) {
            //critList[i] is the BR_ constant
            int brCriteriaItemId = critList[i];
            Column column = getColumnForBRCriteria(brCriteriaItemId);
            BRCRITERIACOLUMNDATATYPE columnTypeEnum = getColumnTypeForBRCriteria(brCriteriaItemId);
            Criteria currentCriteria = getCriteria(column, columnTypeEnum, condList[i], valueList[i]);
            if(mainCriteria == null) {
                mainCriteria = currentCriteria;
            } else {
                mainCriteria = addToExistingCriteria(mainCriteria, currentCriteria, relation);
            }
        }

        logger.log(Level.INFO, "constructCBBCriteria - mainCriteria {0}", mainCriteria);
        return mainCriteria;
    }

    /**
     * Maps a Criteria operator back to a relation. "OR" in any letter case, with surrounding
     * spaces ignored, gives OR; null, "AND" or anything else gives AND.
     */
    private BRCRITERIARELATION getRelationIdxFromOperator(String operator) {
        BRCRITERIARELATION relationIdx;
        if (operator != null && "OR".equalsIgnoreCase(operator.trim())) {
            relationIdx = BRCRITERIARELATION.OR;
        } else {
            relationIdx = BRCRITERIARELATION.AND; // ASSUMING THE DEFAULT AS AND.
        }
        return relationIdx;
    }

    private static Criteria addToExistingCriteria(Criteria mainCriteria,
            Criteria currentCriteria, Integer relationCondition) {
        // The int ordinal is compared to the Integer parameter, which unboxes it, so a null
        // relation throws NullPointerException. A value that is neither 0 nor 1 returns
        // mainCriteria without the new criterion.
        if (BRCRITERIARELATION.OR.ordinal() == relationCondition) {
            mainCriteria = mainCriteria.or(currentCriteria);
        } else if (BRCRITERIARELATION.AND.ordinal() == relationCondition) {
            mainCriteria = mainCriteria.and(currentCriteria);
        }
        return mainCriteria;
    }

    private SelectQuery getSQLForWorkorderPersonalityDependents() {
        return getSQLForWorkorderPersonalityDependents(true);
    }

    /**
     * Builds the select that gives a work order its personality. WorkOrder is inner-joined to
     * WorkOrderStates, so work orders without a states row are excluded. Every other table is
     * left-joined, so a missing related row leaves its columns null instead of dropping the order.
     * SDUser, Technician and People are joined several times under distinct aliases, and criteria
     * columns refer to those aliases. Renaming one therefore stops saved rules and the CI-type
     * index keys from resolving.
     */
    private SelectQuery getSQLForWorkorderPersonalityDependents(boolean addWorklogRelatedTables) {
        SelectQuery sqi = new SelectQueryImpl(Table.getTable("WorkOrder"));
        Join join1 = new Join("WorkOrder", "WorkOrderStates", WORKORDER_WORKORDERID, WORKORDERSTATES_WORKORDERID, Join.INNER_JOIN);
        sqi.addJoin(join1);
        Join join2 = new Join("WorkOrder", "SiteDefinition", WORKORDER_SITEID, SITEDEFINITION_SITEID, Join.LEFT_JOIN);
        sqi.addJoin(join2);
        
        // SiteDefinition is joined to SDOrganization on SITEID = ORG_ID.
        Join join22 = new Join("SiteDefinition", "SDOrganization", SITEDEFINITION_SITEID, SDORGANIZATION_ORG_ID, Join.LEFT_JOIN);
        sqi.addJoin(join22);
        
        Join join3 = new Join("WorkOrder", "AccountSiteMapping", WORKORDER_SITEID, ACCOUNTSITEMAPPING_SITEID, Join.LEFT_JOIN);
        sqi.addJoin(join3);
        Join join4 = new Join("AccountSiteMapping", "AccountDefinition", ACCOUNTSITEMAPPING_ACCOUNTID, ACCOUNTDEFINITION_ACCOUNTID, Join.LEFT_JOIN);
        sqi.addJoin(join4);
        // This Join form takes explicit aliases for both sides; here the aliases equal the table
        // names.
        Join join41 = new Join("AccountDefinition", "AccountCI", ACCOUNTDEFINITION_CIID, new String[]{"CIID"}, "AccountDefinition", "AccountCI", Join.LEFT_JOIN);
        sqi.addJoin(join41);
        // The unaliased SDUser is the requester. BR_VIP_USER reads its ISVIPUSER flag, and AaaUser
        // supplies the requester's first name for BR_REQUESTER.
        Join join5 = new Join("WorkOrder", "SDUser", WORKORDER_REQUESTERID, SDUSER_USERID, Join.LEFT_JOIN);
        sqi.addJoin(join5);
        Join join6 = new Join("SDUser", "AaaUser", SDUSER_USERID, AAAUSER_USER_ID, Join.LEFT_JOIN);
        sqi.addJoin(join6);
        Join join61 = new Join("SDUser", "Requester", SDUSER_CIID, new String[]{"CIID"}, "SDUser", "Requester", Join.LEFT_JOIN);
        sqi.addJoin(join61);


        // The requester is joined again as SDUser_REQ_ADNL, whose CIID leads to People aliased as
        // PeopleRequester.
        Join join52 = new Join("WorkOrder", "SDUser", WORKORDER_REQUESTERID, SDUSER_USERID, "WorkOrder", "SDUser_REQ_ADNL", Join.LEFT_JOIN);
        sqi.addJoin(join52);
        Join join611 = new Join("SDUser", "People", SDUSER_CIID, new String[]{"CIID"}, "SDUser_REQ_ADNL", "PeopleRequester", Join.LEFT_JOIN);
        sqi.addJoin(join611);
        sqi.addSelectColumn(new Column("SDUser_REQ_ADNL", "*"));
        sqi.addSelectColumn(new Column("PeopleRequester", "*"));

        // The owning technician is joined twice. SDUser_TECH carries the job title for
        // BR_TECHNICIAN_JOB_TITLE and leads to Technician, while SDUser_TECH_ADNL leads to People
        // as PeopleTechnician.
        Join join51 = new Join("WorkOrderStates", "SDUser", WORKORDERSTATES_OWNERID, SDUSER_USERID, "WorkOrderStates", "SDUser_TECH", Join.LEFT_JOIN);
        sqi.addJoin(join51);
        Join join511 = new Join("SDUser", "Technician", new String[]{"CIID"}, new String[]{"CIID"}, "SDUser_TECH", "Technician", Join.LEFT_JOIN);
        sqi.addJoin(join511);
        Join join53 = new Join("WorkOrderStates", "SDUser", WORKORDERSTATES_OWNERID, SDUSER_USERID, "WorkOrderStates", "SDUser_TECH_ADNL", Join.LEFT_JOIN);
        sqi.addJoin(join53);
        Join join514 = new Join("SDUser", "People", new String[]{"CIID"}, new String[]{"CIID"}, "SDUser_TECH_ADNL", "PeopleTechnician", Join.LEFT_JOIN);
        sqi.addJoin(join514);
        sqi.addSelectColumn(new Column("SDUser_TECH_ADNL", "*"));
        sqi.addSelectColumn(new Column("PeopleTechnician", "*"));

        Join join7 = new Join("WorkOrder", "DepartmentDefinition", WORKORDER_DEPTID, DEPARTMENTDEFINITION_DEPTID, Join.LEFT_JOIN);
        sqi.addJoin(join7);
        Join join8 = new Join("WorkOrder", "SLADefinition", WORKORDER_SLAID, SLADEFINITION_SLAID, Join.LEFT_JOIN);
        sqi.addJoin(join8);
        Join join9 = new Join("WorkOrderStates", "SubCategoryDefinition", WORKORDERSTATES_SUBCATEGORYID, SUBCATEGORYDEFINITION_SUBCATEGORYID, Join.LEFT_JOIN);
        sqi.addJoin(join9);
        Join join10 = new Join("WorkOrderStates", "ItemDefinition", WORKORDERSTATES_ITEMID, ITEMDEFINITION_ITEMID, Join.LEFT_JOIN);
        sqi.addJoin(join10);
        Join join11 = new Join("WorkOrder", "Resources", WORKORDER_CIID, RESOURCES_CIID, Join.LEFT_JOIN);
        sqi.addJoin(join11);
        Join join12 = new Join("Resources", "ComponentDefinition", RESOURCES_COMPONENTID, COMPONENTDEFINITION_COMPONENTID, Join.LEFT_JOIN);
        sqi.addJoin(join12);
        Join join13 = new Join("ComponentDefinition", "ComponentType", COMPONENTDEFINITION_COMPONENTTYPEID, COMPONENTTYPE_COMPONENTTYPEID, Join.LEFT_JOIN);
        sqi.addJoin(join13);
        Join join14 = new Join("ComponentType", "ResourceType", COMPONENTTYPE_RESOURCETYPEID, RESOURCETYPE_RESOURCETYPEID, Join.LEFT_JOIN);
        sqi.addJoin(join14);
        // Worklog tables are joined only on request. ChargesTable is reached through
        // WorkOrderToCharge. The worklog technician appears under SDUser_WORKLOG_TECH,
        // Technician_WORKLOG_TECH and PeopleTechnician_WORKLOG_TECH. WorkLog_Fields is matched on
        // WORKLOGID equal to the CHARGEID.
        if (addWorklogRelatedTables) {
            Join join15 = new Join("WorkOrder", "WorkOrderToCharge", WORKORDER_WORKORDERID, WORKORDERTOCHARGE_WORKORDERID, Join.LEFT_JOIN);
            sqi.addJoin(join15);
            Join join16 = new Join("WorkOrderToCharge", "ChargesTable", WORKORDERTOCHARGE_CHARGEID, CHARGESTABLE_CHARGEID, Join.LEFT_JOIN);
            sqi.addJoin(join16);


            Join join161 = new Join("ChargesTable", "SDUser", CHARGESTABLE_TECHNICIANID, SDUSER_USERID, "ChargesTable", "SDUser_WORKLOG_TECH", Join.LEFT_JOIN);
            sqi.addJoin(join161);
            Join join5112 = new Join("SDUser", "Technician", new String[]{"CIID"}, new String[]{"CIID"}, "SDUser_WORKLOG_TECH", "Technician_WORKLOG_TECH", Join.LEFT_JOIN);
            sqi.addJoin(join5112);
            sqi.addSelectColumn(new Column("SDUser_WORKLOG_TECH", "*"));
            sqi.addSelectColumn(Column.getColumn("ChargesTable", "*"));
            sqi.addSelectColumn(Column.getColumn("Technician_WORKLOG_TECH", "*"));

            Join join72 = new Join("SDUser", "People", new String[]{"CIID"}, new String[]{"CIID"}, "SDUser_WORKLOG_TECH", "PeopleTechnician_WORKLOG_TECH", Join.LEFT_JOIN);
            sqi.addJoin(join72);
            sqi.addSelectColumn(Column.getColumn("PeopleTechnician_WORKLOG_TECH", "*"));

            Join worklogfieldsJoin = new Join("WorkOrderToCharge", "WorkLog_Fields", WORKORDERTOCHARGE_CHARGEID, new String[]{"WORKLOGID"}, Join.LEFT_JOIN);
            sqi.addJoin(worklogfieldsJoin);
            sqi.addSelectColumn(Column.getColumn("WorkLog_Fields", "*"));
        }

        // The support group name comes from QueueDefinition through WorkOrder_Queue.
        // WorkOrder_Fields and ServiceCatalog_Fields supply the additional-field columns.
        Join join17 = new Join("WorkOrder", "WorkOrder_Queue", WORKORDER_WORKORDERID, WORKORDER_QUEUE_WORKORDERID, Join.LEFT_JOIN);
        sqi.addJoin(join17);
        Join join18 = new Join("WorkOrder_Queue", "QueueDefinition", WORKORDER_QUEUE_QUEUEID, QUEUEDEFINITION_QUEUEID, Join.LEFT_JOIN);
        sqi.addJoin(join18);

        Join join19 = new Join("WorkOrder", "WorkOrder_Fields", WORKORDER_WORKORDERID, WORKORDER_FIELDS_WORKORDERID, Join.LEFT_JOIN);
        sqi.addJoin(join19);
        
        Join join20 = new Join("WorkOrder", "ServiceCatalog_Fields", WORKORDER_WORKORDERID, SERVICECATALOG_FIELDS_WORKORDERID, Join.LEFT_JOIN);
        sqi.addJoin(join20);

        sqi.addSelectColumn(Column.getColumn("WorkOrder_Fields", "*"));
        sqi.addSelectColumn(Column.getColumn("ServiceCatalog_Fields", "*"));

        sqi.addSelectColumn(Column.getColumn("WorkOrder", "*"));
        sqi.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
        sqi.addSelectColumn(Column.getColumn("AccountDefinition", "*"));
        sqi.addSelectColumn(Column.getColumn("AccountCI", "*"));
        sqi.addSelectColumn(Column.getColumn("Technician", "*"));
        sqi.addSelectColumn(Column.getColumn("SDUser", "*"));
        sqi.addSelectColumn(Column.getColumn("Requester", "*"));
        sqi.addSelectColumn(Column.getColumn("ComponentType", "*"));
        sqi.addSelectColumn(Column.getColumn("QueueDefinition", "*"));
        
        sqi.addSelectColumn(Column.getColumn("AaaUser", "*"));
        sqi.addSelectColumn(new Column("SDUser_TECH", "*"));
        sqi.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
        sqi.addSelectColumn(Column.getColumn("SLADefinition", "*"));
        sqi.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
        sqi.addSelectColumn(Column.getColumn("SDOrganization", "*"));
        sqi.addSelectColumn(Column.getColumn("SubCategoryDefinition", "*"));
        sqi.addSelectColumn(Column.getColumn("ItemDefinition", "*"));

        logger.log(Level.FINE, "getSQLForWorkorderPersonalityDependents: SQL DO: " + sqi);
        printSelectSQL("getSQLForWorkorderPersonalityDependents: SQL-STRING: ", sqi);

        return sqi;
    }

    /**
     * Logs the SQL text at FINE. A QueryConstructionException is logged and printed but not
     * rethrown, so a query that cannot be rendered still reaches the caller.
     */
    private void printSelectSQL(String debugString, SelectQuery sql) {
        try {
            String selectSQL = RelationalAPI.getInstance().getSelectSQL(sql);
            logger.log(Level.FINE, debugString + selectSQL);
        } catch (QueryConstructionException e) {
            logger.log(Level.INFO, "printSelectSQLException:  " + debugString + "; Cause : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Narrows the personality select to one work order. A worklog id other than null or -1 adds
     * the worklog joins and filters ChargesTable.CHARGEID to that id; otherwise the worklog tables
     * are left out. A null workorderId returns the select without any criteria.
     */
    private SelectQuery getSQLForWorkorderPersonalityDependents(Long workorderId, Long worklogId) {

        SelectQuery sqi = null;
        if (workorderId != null) {
            Criteria criteria = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), workorderId, QueryConstants.EQUAL);

            if (worklogId != null && worklogId != -1) {
                sqi = getSQLForWorkorderPersonalityDependents();
                criteria = criteria.and(new Criteria(Column.getColumn("ChargesTable", "CHARGEID"), worklogId, QueryConstants.EQUAL));
            } else {
                sqi = getSQLForWorkorderPersonalityDependents(false);
            }
            sqi.setCriteria(criteria);
        } else {
            sqi = getSQLForWorkorderPersonalityDependents(false);
        }
        return sqi;
    }

    /**
     * Returns the choices for a criteria index: id to display name for numeric criteria, and
     * "false"/"true" to no/yes for boolean ones. Text and additional-field indices fall through
     * the switch and get null. Technician and worklog technician share the technician map. These
     * maps are what the form offers and also what getDisplayValuesForIds uses to name saved ids.
     */
    public Map getBRCriteriaHashForField(int selectedCriteriaId) throws Exception {

        Map hash = null;
        switch (selectedCriteriaId) {
            case BR_LEVEL:
                hash = SortUtil.caseInSensitiveAlphabaticSortByValue(WorkOrderUtil.getInstance().levelDefinition());
                break;
            case BR_IMPACT:
                hash = SortUtil.caseInSensitiveAlphabaticSortByValue(SDUtil.impactDefinition());
                break;
            case BR_URGENCY:
                hash = SortUtil.caseInSensitiveAlphabaticSortByValue(SDUtil.urgencyDefinition());
                break;
            case BR_PRIORITY:
                hash = SortUtil.caseInSensitiveAlphabaticSortByValue(WorkOrderUtil.getInstance().priorityDefinition());
                break;
            case BR_MODE:
                hash = SortUtil.caseInSensitiveAlphabaticSortByValue(WorkOrderUtil.getInstance().modeDefinition());
                break;
            case BR_REQUEST_TYPE:
                hash = SortUtil.caseInSensitiveAlphabaticSortByValue(SDUtil.requestTypeDefinition());
                break;
            case BR_SERVICE_CATEGORY:
                hash = SortUtil.caseInSensitiveAlphabaticSortByValue(SDUtil.serviceDefinition());
                break;
            case BR_TECHNICIAN:
            case BR_WORKLOG_TECHNICIAN:
                hash = SDUtil.getTechMap();
                break;
            case BR_ACCOUNT:
                hash = AccountUtil.getInstance().getAllAccounts();
                break;
            case BR_CATEGORY:
                hash = SDUtil.getCategoryMap();

                break;
            case BR_SUBCATEGORY:
                hash = SortUtil.caseInSensitiveAlphabaticSortByValue(MSPWorkOrderUtil.getInstance().popupSubCategoryDefinition());
                // Adds an extra subcategory choice under key -3, labelled with the localized "not
                // assigned" text, on top of the sorted definitions.
                hash.put(-3L, new SDResourceBundle(ResourcesUtil.getInstance()
                        .getLocale(ServiceDeskUtil.getInstance().getUserId()))
                        .getString("sdp.common.notassigned"));
                break;
            case BR_ITEM:
                hash = SortUtil.caseInSensitiveAlphabaticSortByValue(MSPWorkOrderUtil.getInstance().popupItemDefinition());
                break;
            case BR_ASSET_TYPE:
                hash = AssetUtil.getInstance().getProductTypesForCMDB(null, null);
                break;
            case BR_REQUEST_AND_SERVICE_TEMPLATE:
                // Same module switch as the criteria label: all templates when ServiceCatalog is
                // enabled, only non-catalog templates otherwise.
                if (ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")) {
                    hash = getRequestAndServiceTemplateHash();
                } else {
                    hash = getRequestTemplateHash();
                }
                break;
            case BR_SITE:
                hash = AccountUtil.getInstance().getSitesForAllAccounts(ServiceDeskUtil.getInstance().getUserId(), true);
                break;
            case BR_WORKLOGTYPE:
                hash = SortUtil.caseInSensitiveAlphabaticSortByValue(WorkLogUtil.getInstance().getAllWorkLogTypes());
                break;

            /*****FIELD-TYPE BR CRITERIA*****/
            case BR_VIP_USER:
            case BR_IS_OVERDUE:
            case BR_IS_FROVERDUE:
                hash = getBooleanOptions();
                break;
        }
        return hash;
    }

    /**
     * Keys are the text that Boolean values print as, so getDisplayValuesForBoolean can look up
     * value.toString(); "false" is inserted first.
     */
    private Map<String, String> getBooleanOptions() throws Exception {
        Map<String, String> hash = new LinkedHashMap<String, String>(2);
        Locale locale = ResourcesUtil.getInstance().getLocale(ServiceDeskUtil.getInstance().getUserId());
        SDResourceBundle bnd = new SDResourceBundle(locale);
        hash.put("false", bnd.getString("sdp.admin.settings.no"));
        hash.put("true", bnd.getString("sdp.admin.settings.yes"));
        return hash;
    }

    private Map<Long, String> getRequestAndServiceTemplateHash() throws Exception {
        return getHashFromRequestTemplateListDO(getAllRequestAndServiceTemplatesDO());
    }

    private Map<Long, String> getRequestTemplateHash() throws Exception {
        return getHashFromRequestTemplateListDO(getAllRequestTemplatesDO());
    }

    /**
     * Maps TEMPLATEID to TEMPLATENAME in the query's name order. An empty result, or one without
     * the RequestTemplate_List table, yields an empty map.
     */
    private Map<Long, String> getHashFromRequestTemplateListDO(DataObject requestTemplateListDO) throws Exception {
        Map<Long, String> hash = new LinkedHashMap<Long, String>();
        if (!requestTemplateListDO.isEmpty() && requestTemplateListDO.containsTable("RequestTemplate_List")) {
            Iterator iterVal = requestTemplateListDO.getRows("RequestTemplate_List");
            while (iterVal.hasNext()) {
                Row row = (Row) iterVal.next();
                hash.put((Long) row.get("TEMPLATEID"), (String) row.get("TEMPLATENAME"));
            }
        }
        return hash;
    }

    private DataObject getAllRequestAndServiceTemplatesDO() throws Exception {
        SelectQueryImpl templateSQL = getSelectSQLForTable("RequestTemplate_List");
        templateSQL.addSortColumn(new SortColumn(Column.getColumn("RequestTemplate_List", "TEMPLATENAME"), true));
        return DataAccessUtil.getInstance().get(templateSQL);
    }

    /**
     * Like getAllRequestAndServiceTemplatesDO, but limited to rows whose IS_CATALOG_TEMPLATE is
     * false.
     */
    private DataObject getAllRequestTemplatesDO() throws Exception {
        SelectQueryImpl templateSQL = getSelectSQLForTable("RequestTemplate_List");
        Criteria criteria = new Criteria(Column.getColumn("RequestTemplate_List", "IS_CATALOG_TEMPLATE"), Boolean.FALSE, QueryConstants.EQUAL);
        templateSQL.setCriteria(criteria);
        templateSQL.addSortColumn(new SortColumn(Column.getColumn("RequestTemplate_List", "TEMPLATENAME"), true));
        return DataAccessUtil.getInstance().get(templateSQL);
    }

    /**
     * Soft delete: sets ISDELETED to true so the rule drops out of the active lists, while
     * getBillRuleMap and getBillRuleName still find it. The id arrives as text and is compared to
     * BILLRULEID as given. It is logged with operation 3, the same code as a hard delete.
     */
    public void markBillRuleAsDeleted(String brIdToDelete) throws RemoteException, DataAccessException, Exception {
        UpdateQueryImpl uql = new UpdateQueryImpl("BillRule");
        Criteria cri = new Criteria(Column.getColumn("BillRule", "BILLRULEID"), brIdToDelete, QueryConstants.EQUAL);
        uql.setCriteria(cri);
        uql.setUpdateColumn("ISDELETED", Boolean.TRUE);
        ResourcesUtil.getInstance().update(uql);
        populateBillRuleSystemLog("Delete Bill Rule:"
                + "\n" + "MARKED AS DELETED BILL RULE ID: " + brIdToDelete,
                3);
    }

    /**
     * Hard delete of the BillRule row matching the id, followed by a system log entry with
     * operation 3.
     */
    public void deleteBillRule(String brIdToDelete) throws RemoteException, DataAccessException, Exception {

        ResourcesUtil.getInstance().delete(new Criteria(new Column("BillRule", "BILLRULEID"), brIdToDelete, QueryConstants.EQUAL));
        populateBillRuleSystemLog("Delete Bill Rule:"
                + "\n" + "DELETED BILL RULE ID: " + brIdToDelete,
                3);
    }

    /**
     * Runs the update inside one user transaction. It loads the rule with its link rows,
     * overwrites the BillRule row, drops the old link rows in memory and persists that. It then
     * stores a newly built select query and links it. The form must carry the rule id, which is
     * used both to load and to link.
     */
    public void updateBillRuleInTransaction(BillRuleForm brForm) throws DataAccessException, NotSupportedException, SystemException,
            RemoteException, SecurityException, IllegalStateException, RollbackException, HeuristicMixedException, HeuristicRollbackException, QueryConstructionException, Exception {
        ResourcesUtil.getInstance().getUserTransaction().begin();
        DataObject billRuleDetailsDOToUpdate = getBillRuleDetailsDOToUpdate(brForm);
        billRuleDetailsDOToUpdate = ResourcesUtil.getInstance().update(billRuleDetailsDOToUpdate);
        persistBillRuleSelectQuery(brForm.getBillRuleId(), brForm);
        ResourcesUtil.getInstance().getUserTransaction().commit();
    }

    /**
     * Adds the BillRule row first because the generated BILLRULEID, read back from the returned
     * DataObject, is needed for the BillRule_SelectQuery link. The query and link are added in the
     * same transaction before the commit.
     */
    public void saveBillRuleInTransaction(BillRuleForm brForm) throws NotSupportedException, SystemException, RemoteException, DataAccessException, QueryConstructionException, SecurityException, IllegalStateException, RollbackException, HeuristicMixedException, HeuristicRollbackException, Exception {
        ResourcesUtil.getInstance().getUserTransaction().begin();
        DataObject basicBillRuleDOToAdd = getBasicBillRuleDetailsDOToAdd(brForm);
        basicBillRuleDOToAdd = ResourcesUtil.getInstance().add(basicBillRuleDOToAdd);
        Row row = basicBillRuleDOToAdd.getRow("BillRule");
        Long billRuleId = (Long) row.get("BILLRULEID");
        persistBillRuleSelectQuery(billRuleId, brForm);
        ResourcesUtil.getInstance().getUserTransaction().commit();
    }

    /**
     * Builds the rule's select and renders it to SQL text, which is used only for logging. It
     * stores the query through QueryUtil.addSelectQueryIntoDO, reads QUERYID from the row after
     * the add, and links the query to the rule. The log entry says "added" with operation 1 when
     * the form has no rule id, and "updated" with operation 2 otherwise.
     */
    private void persistBillRuleSelectQuery(Long billRuleId, BillRuleForm brForm) throws RemoteException, DataAccessException, QueryConstructionException, Exception {
        SelectQuery selectSQL = getCBBSelectQueryToAdd(brForm);
        String sqlQuery = RelationalAPI.getInstance().getSelectSQL(selectSQL);
        logger.log(Level.FINE, "SAVE :: sqlQuery::" + sqlQuery);
        DataObject dataobject = ResourcesUtil.getInstance().constructDataObject();

        Row row = QueryUtil.addSelectQueryIntoDO(selectSQL, dataobject);
        ResourcesUtil.getInstance().add(dataobject);
        logger.log(Level.FINE, "  dataobject {0}", dataobject);
        Long queryID = (Long) row.get("QUERYID");
        DataObject billRule_SelectQueryDO = getBillRuleSelectQueryDoToAdd(billRuleId, queryID);
        ResourcesUtil.getInstance().add(billRule_SelectQueryDO);

        if (brForm.getBillRuleId() == null) {
            populateBillRuleSystemLog("New Bill Rule added:"
                    + "\n" + brForm.toString() + "\n" + "sqlQuery:" + "\n" + sqlQuery,
                    1);
        } else {
            populateBillRuleSystemLog("Bill Rule updated:"
                    + "\n" + brForm.toString() + "\n" + "sqlQuery:" + "\n" + sqlQuery,
                    2);
        }
    }

    /**
     * Writes an admin system log entry under "Bill Rule". The operation codes used in this class
     * are 1 for add and copy, 2 for update, and 3 for both kinds of delete.
     */
    private void populateBillRuleSystemLog(String logDetails, int operation) throws Exception {
        ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Bill Rule", logDetails, "", 2, operation);
    }

    /**
     * Fills every criteria list the rule form shows. Building these lists also registers
     * additional-field and CI-type columns in the static maps. It should therefore run before
     * setBillRuleDetailsInForm reads a saved rule that uses such fields. The default relation is
     * AND, ordinal 0.
     */
    public void initBillRuleForm(BillRuleForm f) throws Exception {
        Locale locale = ResourcesUtil.getInstance().getLocale(ServiceDeskUtil.getInstance().getUserId());
        SDResourceBundle bnd = new SDResourceBundle(locale);
        f.setRequestFieldsCriteriaMap(initAndGetRequestFieldsCriteriaMap(bnd));
        f.setRequestAdditionalFieldsCriteriaMap(initAndGetRequestAdditionalFieldsCriteriaMap());

        if (ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")) {
        f.setServiceCatalogCommonAdditionalFieldsCriteriaMap(initAndGetServiceCatalogCommonAdditionalFieldsCriteriaMap());
        }

        f.setAccountAdditionalFieldsCriteriaMap(SortUtil.caseInSensitiveAlphabaticSortByValue(initAndGetCITypeAdditionalFieldsCriteriaMap("Account")));
        f.setRequesterFieldsCriteriaMap(initAndGetRequesterFieldsCriteriaMap(bnd));
        f.setTechnicianAdditionalFieldsCriteriaMap(initAndGetTechnicianAdditionalFieldsCriteriaMap(bnd));
        f.setWorklogFieldsCriteriaMap(initAndGetWorklogFieldsCriteriaMap(bnd));
        f.setConditionMap(initAndGetConditionMap(bnd));
        f.setRelation(BRCRITERIARELATION.AND.ordinal());
    }
    
    
    /**
     * Worklog criteria: technician CI-type and People fields registered under _WORKLOG_TECH
     * aliases, the three fixed worklog entries, and the WorkLog_Fields text fields, sorted by
     * label.
     */
    private Map<Integer, String> initAndGetWorklogFieldsCriteriaMap(SDResourceBundle bnd) throws Exception {

        Map<Integer, String> worklogFieldsCriteriaMap = initAndGetCITypeAdditionalFieldsCriteriaMap("Technician", true);
        worklogFieldsCriteriaMap.put(BR_WORKLOGTYPE, bnd.getString("sdp.requests.common.worklogtype"));
        worklogFieldsCriteriaMap.put(BR_WORKLOG_TECHNICIAN, bnd.getString("sdp.msp.admin.billrule.criteria.worklog.technician"));
        worklogFieldsCriteriaMap.put(BR_WORKLOG_TECHNICIAN_JOB_TITLE, bnd.getString("sdp.msp.admin.billrule.criteria.worklogtechnician.jobtitle"));
        worklogFieldsCriteriaMap.putAll(getFixedAdditionalFieldsCriteriaMap("WorkLog_Fields"));
        return SortUtil.caseInSensitiveAlphabaticSortByValue(worklogFieldsCriteriaMap);
    }
    
    /**
     * Technician CI-type and People fields under the owning-technician aliases, plus the job title
     * entry, sorted by label.
     */
    private Map<Integer, String> initAndGetTechnicianAdditionalFieldsCriteriaMap(SDResourceBundle bnd) throws Exception {

        Map<Integer, String> technicianAdditionalFieldsCriteriaMap = initAndGetCITypeAdditionalFieldsCriteriaMap("Technician");
        technicianAdditionalFieldsCriteriaMap.put(BR_TECHNICIAN_JOB_TITLE, bnd.getString("sdp.msp.admin.billrule.criteria.jobtitle"));
        return SortUtil.caseInSensitiveAlphabaticSortByValue(technicianAdditionalFieldsCriteriaMap);
    }

    /**
     * Requester CI-type and People fields plus the VIP flag, sorted by label.
     */
    private Map<Integer, String> initAndGetRequesterFieldsCriteriaMap(SDResourceBundle bnd) throws Exception {

        Map<Integer, String> requesterFieldsCriteriaMap = initAndGetCITypeAdditionalFieldsCriteriaMap("Requester");
        requesterFieldsCriteriaMap.put(BR_VIP_USER, bnd.getString("sdp.admin.requesterDef.vipuser"));
        return SortUtil.caseInSensitiveAlphabaticSortByValue(requesterFieldsCriteriaMap);
    }

    /**
     * A name is available when no rule has it, or when the row found belongs to the rule being
     * edited. Deleted rules are included in the lookup, so their names stay taken. With billRuleId
     * null, any existing match means the name is unavailable.
     */
    public boolean checkBillRuleNameAvailabilityToAddOrUpdate(String billRuleName, Long billRuleId) throws DataAccessException, RemoteException, Exception {
        boolean billRuleNameAvaiability = false;//FALSE indicates not available
        DataObject billRuleBasicDetailsDO = getBillRuleBasicDetailsDO(billRuleName);
        logger.log(Level.INFO, "FINE checkBillRuleNameAvailabilityToAddOrUpdate - row:::" + billRuleBasicDetailsDO);
        if (billRuleBasicDetailsDO.isEmpty()) {
            billRuleNameAvaiability = true;
        } else if (billRuleId != null) {
            Row row = billRuleBasicDetailsDO.getRow("BillRule");
            if (billRuleId.equals(row.get("BILLRULEID"))) {
                billRuleNameAvaiability = true;
            }
        }
        return billRuleNameAvaiability;
    }

    public void addToWorkOrderToCostTable(Long workorderId) throws Exception {
        addToWorkOrderToCostTable(workorderId, ServiceDeskUtil.getInstance().getUserId());
    }

    /**
     * Handles only incident-based plans. For "Charge Per Incident", the rules are applied once for
     * the request, and the fixed cost per request and the matched plan entry go to
     * WorkOrderToCost. applyRules must return an entry here, so the plan needs a default entry or
     * a matching rule. A history entry is written for any incident-based plan, reading "Bill Rule:
     * None" when nothing matched.
     */
    public void addToWorkOrderToCostTable(Long workorderId, Long loggerUserId) throws Exception {
        ServicePlanDetails servicePlanDetails = MSPBillingUtil.getInstance().getRecentServicePlanDetails(workorderId);
        if (servicePlanDetails != null && MSPBillingUtil.isIncidentBasedServicePlan(servicePlanDetails.getPlanType())) {

            SPBillRuleDetails matchedSPBillRuleDetails = null;
            if ("Charge Per Incident".equals(servicePlanDetails.getPlanType())) {
                matchedSPBillRuleDetails = applyRules(workorderId, servicePlanDetails);
                CostDetails costDetails = matchedSPBillRuleDetails.getCostDetails();
                logger.log(Level.FINE, "addToWorkOrderToCostTable - matchedSPBillRuleDetails.getSpBrId(): "+ matchedSPBillRuleDetails.getSpBrId());
                addToWorkOrderToCostTable(workorderId, costDetails.getFixedCostPerReq(), matchedSPBillRuleDetails.getSpBrId());
            }
            updateBillRuleDetailsInRequestHistory(workorderId, null, servicePlanDetails.getServicePlanName(), matchedSPBillRuleDetails,
                    "BillRuleHistory", loggerUserId, null);
        }
    }
    
    public void updateBillRuleDetailsInRequestHistory(Long workorderId, Long worklogId, String servicePlanName, SPBillRuleDetails matchedSPBillRuleDetails,
            String operationString, String contractName) throws RemoteException, DataAccessException, Exception {
        updateBillRuleDetailsInRequestHistory(workorderId, worklogId, servicePlanName, matchedSPBillRuleDetails, operationString,
                ServiceDeskUtil.getInstance().getUserId(), contractName);
    }

    /**
     * Writes one WorkOrderHistory row whose description lists the optional worklog id and
     * contract, the plan, and the matched rule's name. For example: "Worklog ID: 12, Contract
     * Name: C1, Service Plan : Gold, Bill Rule: Standard". Without a worklog id the text starts
     * with ", Contract Name" or ", Service Plan". A null user is replaced by the system user.
     */
    public void updateBillRuleDetailsInRequestHistory(Long workorderId, Long worklogId, String servicePlanName, SPBillRuleDetails matchedSPBillRuleDetails,
            String operationString, Long loggedUserId, String contractName) throws RemoteException, DataAccessException, Exception {

        StringBuffer desc = new StringBuffer("");
        if (worklogId != null) {
            desc.append("Worklog ID: " + worklogId);
        }
        
        if(contractName != null) {
            desc.append(", Contract Name: " + contractName);
        }

        desc.append(", Service Plan : " + servicePlanName);
        if (matchedSPBillRuleDetails != null && matchedSPBillRuleDetails.getBillRuleId() != null) {
            desc.append(", Bill Rule: ").append(getBillRuleName(matchedSPBillRuleDetails.getBillRuleId()));
        } else {
            desc.append(", Bill Rule: None");
        }

        if (loggedUserId == null) {
            loggedUserId = HdServiceDeskUtil.getInstance().getSystemUser();
        }

        DataObject woHistoryDO = ResourcesUtil.getInstance().constructDataObject();
        Row woHistoryRow = new Row("WorkOrderHistory");
        woHistoryRow.set("WORKORDERID", workorderId);
        woHistoryRow.set("OPERATIONOWNERID", loggedUserId);
        woHistoryRow.set("OPERATIONTIME", System.currentTimeMillis());
        woHistoryRow.set("DESCRIPTION", desc.toString());

        if ("ADD_requestworklog".equals(operationString) || "UPDATE_requestworklog".equals(operationString)) {
        desc.append(" , Worklog Id : " + worklogId);
        // Worklog operations are recorded as bill rule history
        operationString = "BillRuleHistory";
        }

        woHistoryRow.set("OPERATION", operationString);
        woHistoryDO.addRow(woHistoryRow);
        ResourcesUtil.getInstance().add(woHistoryDO);
    }

    /**
     * Inserts the work order's cost row; the catch below turns a duplicate insert into an update.
     */
    private void addToWorkOrderToCostTable(Long workorderId, Double fixedCostPerRequest, Long spBrId) throws RemoteException, Exception {

        logger.log(Level.FINE, "addToWorkOrderToCostTable workorderId:"+ workorderId + "; fixedCostPerRequest: " + fixedCostPerRequest+ "; spBrId: " + spBrId );
        try {
            DataObject WoChargesToBillRuleDO = ResourcesUtil.getInstance().constructDataObject();
            Row WoChargesToBillRuleRow = new Row("WorkOrderToCost");
            WoChargesToBillRuleRow.set("WORKORDERID", workorderId);
            WoChargesToBillRuleRow.set("FIXEDCOST", fixedCostPerRequest);
            WoChargesToBillRuleRow.set("SPBRID", spBrId);
            WoChargesToBillRuleDO.addRow(WoChargesToBillRuleRow);
            ResourcesUtil.getInstance().add(WoChargesToBillRuleDO);
        } catch (DataAccessException e) {
            logger.log(Level.FINE, "addToWorkOrderToCostTable e.getCause(): " +e.getCause() +";  e.getErrorString(): " +e.getErrorString());
            // The insert runs first. A duplicate-key error means the workorder already has a cost
            // row, which is then updated, so WorkOrderToCost keeps one row per workorder. Other
            // DataAccessExceptions are logged at FINE and thrown again.
            if("ER_DUP_ENTRY".equals(e.getErrorString())) {
                updateToWorkOrderToCostTable(workorderId, fixedCostPerRequest, spBrId);
            } else {
                throw e;
            }
        }
    }

    /**
     * Overwrites FIXEDCOST and SPBRID for every WorkOrderToCost row of the work order.
     */
    public void updateToWorkOrderToCostTable(Long workorderId, Double fixedCostPerRequest, Long spBrId) throws RemoteException, Exception {
        UpdateQueryImpl uql = new UpdateQueryImpl("WorkOrderToCost");
        Criteria cri = new Criteria(Column.getColumn("WorkOrderToCost", "WORKORDERID"), workorderId, QueryConstants.EQUAL);
        uql.setCriteria(cri);
        uql.setUpdateColumn("FIXEDCOST", fixedCostPerRequest);
        uql.setUpdateColumn("SPBRID", spBrId);
        ResourcesUtil.getInstance().update(uql);
    }

    /**
     * Finds which plan entry was recorded earlier. Per-incident plans read SPBRID from
     * WorkOrderToCost by work order, and other plans read it from DiffRequestCharges by request
     * charge id. Returns null when nothing is recorded or when the recorded entry is no longer in
     * the plan's map.
     */
    public SPBillRuleDetails getSPBillRuleDetailsForWorklog(Long workorderId, Long requestChargeId, ServicePlanDetails servicePlanDetails) throws Exception {
        
        SPBillRuleDetails spBillRuleDetails = null;
        
        String planType = servicePlanDetails.getPlanType();
        Long spBrId = null;
        if("Charge Per Incident".equals(planType)) {
            spBrId = getSpBrIdForRequest(workorderId);
        } else {
            spBrId = getSpBrIdForWorklog(requestChargeId);
        }
        logger.log(Level.FINE, "getSPBillRuleDetailsForWorklog: workorderId: " + workorderId + "; requestChargeId: " + requestChargeId + "; "
                + "spBrId: " + spBrId);
       if (spBrId != null) {
            LinkedHashMap<Long, SPBillRuleDetails> spBillRuleDetailsMap = servicePlanDetails.getSPBillRuleDetailsMap();
            spBillRuleDetails = spBillRuleDetailsMap.get(spBrId);
        }
        return spBillRuleDetails;
    }

    /**
     * Looks the entry up in the work order's service plan; the plan details must be non-null.
     */
    public SPBillRuleDetails getSPBillRuleDetailsForSpBrId(Long workorderId, Long spBrId) throws Exception {
        ServicePlanDetails servicePlanDetails = MSPBillingUtil.getInstance().getServicePlanDetails(workorderId);
        LinkedHashMap<Long, SPBillRuleDetails> spBillRuleDetailsMap = servicePlanDetails.getSPBillRuleDetailsMap();
        return spBillRuleDetailsMap.get(spBrId);
    }

    /**
     * Returns null when the work order has no WorkOrderToCost row.
     */
    private Long getSpBrIdForRequest(Long workorderId) throws RemoteException, DataAccessException, Exception {
        Long spBrId = null;
            SelectQueryImpl selectSql = getSelectSQLForTable("WorkOrderToCost");
            Criteria criteria = new Criteria(Column.getColumn("WorkOrderToCost", "WORKORDERID"), workorderId, QueryConstants.EQUAL);
            selectSql.setCriteria(criteria);
            DataObject dataObject = ResourcesUtil.getInstance().get(selectSql);
            Row row = dataObject.getRow("WorkOrderToCost");
            if(row != null) {
                spBrId = (Long) row.get("SPBRID");
            }
        return spBrId;
    }

     /**
      * Returns the SPBRID of the DiffRequestCharges row for this charge id, or null when there is
      * no such row.
      */
     public Long getSpBrIdForWorklog(Long requestChargeId) throws RemoteException, DataAccessException, Exception {
            SelectQueryImpl selectSql = getSelectSQLForTable("DiffRequestCharges");
            Criteria criteria = new Criteria(Column.getColumn("DiffRequestCharges", "REQUESTCHARGEID"), requestChargeId, QueryConstants.EQUAL);
            selectSql.setCriteria(criteria);
            DataObject dataObject = ResourcesUtil.getInstance().get(selectSql);
            Row row = dataObject.getRow("DiffRequestCharges");
            if (row != null) {
                return (Long) row.get("SPBRID");
            }
        return null;
    }

    /**
     * Serializes a matched plan entry for the client: the ids, the hourly cost fields and the rule
     * name, with ERRORMSG empty. The fixed cost per request is not included. A null entry gives
     * only an ERRORMSG, and any exception is caught and reported in ERRORMSG instead of thrown.
     * For a default entry without a rule id, billRuleId and billRuleName are null, so org.json
     * leaves those keys out.
     */
    public JSONObject getSPBillRuleDetailsJSONObject(SPBillRuleDetails spBillRuleDetails) throws Exception {

        JSONObject spBillRuleDetailsJSONObject = new JSONObject();
        try {
            if (spBillRuleDetails != null) {
                spBillRuleDetailsJSONObject.put("spBrId", spBillRuleDetails.getSpBrId());
                spBillRuleDetailsJSONObject.put("billRuleId", spBillRuleDetails.getBillRuleId());
                CostDetails costDetails = spBillRuleDetails.getCostDetails();
                spBillRuleDetailsJSONObject.put("fixedCostPerHour", costDetails.getFixedCostPerHour());
                spBillRuleDetailsJSONObject.put("opHourCost", costDetails.getOperationalHourCost());
                spBillRuleDetailsJSONObject.put("nonOpHourCost", costDetails.getNonOperationalHourCost());
                spBillRuleDetailsJSONObject.put("weekendHourCost", costDetails.getWeekendHourCost());
                spBillRuleDetailsJSONObject.put("holidayHourCost", costDetails.getHolidayHourCost());
                spBillRuleDetailsJSONObject.put("ERRORMSG", "");
                spBillRuleDetailsJSONObject.put("billRuleName", getBillRuleName(spBillRuleDetails.getBillRuleId()));
            } else {
                spBillRuleDetailsJSONObject.put("ERRORMSG", "NO COST DETAILS FOR THIS WORKORDER");
            }
        } catch (Exception e) {
            e.printStackTrace();
            spBillRuleDetailsJSONObject.put("ERRORMSG", "NO COST DETAILS FOR THIS WORKORDER - ExceptionMsg: " + e.getMessage());
        }
        return spBillRuleDetailsJSONObject;
    }

    /**
     * Same content as getSPBillRuleDetailsJSONObject, but in a HashMap, which keeps null values.
     * For a default entry, billRuleId and billRuleName are therefore present as null.
     */
    public Map getSPBillRuleDetailsMap(SPBillRuleDetails spBillRuleDetails) {

        Map spBillRuleDetailsMap = new HashMap();
        try {
            if (spBillRuleDetails != null) {
                spBillRuleDetailsMap.put("spBrId", spBillRuleDetails.getSpBrId());
                spBillRuleDetailsMap.put("billRuleId", spBillRuleDetails.getBillRuleId());
                CostDetails costDetails = spBillRuleDetails.getCostDetails();
                spBillRuleDetailsMap.put("fixedCostPerHour", costDetails.getFixedCostPerHour());
                spBillRuleDetailsMap.put("opHourCost", costDetails.getOperationalHourCost());
                spBillRuleDetailsMap.put("nonOpHourCost", costDetails.getNonOperationalHourCost());
                spBillRuleDetailsMap.put("weekendHourCost", costDetails.getWeekendHourCost());
                spBillRuleDetailsMap.put("holidayHourCost", costDetails.getHolidayHourCost());
                spBillRuleDetailsMap.put("ERRORMSG", "");
                spBillRuleDetailsMap.put("billRuleName", getBillRuleName(spBillRuleDetails.getBillRuleId()));
            } else {
                spBillRuleDetailsMap.put("ERRORMSG", "NO COST DETAILS FOR THIS WORKORDER");
            }
        } catch (Exception e) {
            e.printStackTrace();
            spBillRuleDetailsMap.put("ERRORMSG", "NO COST DETAILS FOR THIS WORKORDER - ExceptionMsg: " + e.getMessage());
        }
        return spBillRuleDetailsMap;
    }

    public JSONObject applyRulesAndGetSPBillRuleDetailsJSONForWLTech(Long workorderId, Long requestChargeId, Long worklogTechId, Long worklogTypeId) throws Exception {
    	return applyRulesAndGetSPBillRuleDetailsJSONForWLTech(workorderId, requestChargeId, worklogTechId, worklogTypeId, null);
    }
    
    public JSONObject applyRulesAndGetSPBillRuleDetailsJSONForWLTech(Long workorderId, Long requestChargeId, Long worklogTechId, Long worklogTypeId, JSONObject worklogAddlFields) throws Exception {
    	return applyRulesAndGetSPBillRuleDetailsJSONForWLTech(workorderId, requestChargeId, worklogTechId, worklogTypeId, worklogAddlFields, null);
    }
    
    /**
     * Applies the rules for a worklog and returns the result as JSON through
     * getSPBillRuleDetailsJSONObject.
     */
    public JSONObject applyRulesAndGetSPBillRuleDetailsJSONForWLTech(Long workorderId, Long requestChargeId, Long worklogTechId, Long worklogTypeId, JSONObject worklogAddlFields,Long contractId) throws Exception {
        logger.log(Level.INFO, "applyRulesAndGetSPBillRuleDetailsJSONForWLTech: workorderId: " + workorderId + "; requestChargeId: " + requestChargeId
                + "; worklogTechId: " + worklogTechId + "; worklogTypeId" + worklogTypeId);
        SPBillRuleDetails matchedSPBillRuleDetails = applyRulesAndGetSPBillRuleDetailsForWLTech(workorderId, requestChargeId, worklogTechId, worklogTypeId, worklogAddlFields,contractId);
        return getSPBillRuleDetailsJSONObject(matchedSPBillRuleDetails);
    }

    public SPBillRuleDetails applyRulesAndGetSPBillRuleDetailsForWLTech(Long workorderId, Long requestChargeId, Long worklogTechId, Long worklogTypeId) throws Exception {
    	return applyRulesAndGetSPBillRuleDetailsForWLTech(workorderId, requestChargeId, worklogTechId, worklogTypeId, null);
    }
    
    public SPBillRuleDetails applyRulesAndGetSPBillRuleDetailsForWLTech(Long workorderId, Long requestChargeId, Long worklogTechId, Long worklogTypeId, JSONObject worklogAddlFields) throws Exception {
    	return applyRulesAndGetSPBillRuleDetailsForWLTech(workorderId, requestChargeId, worklogTechId, worklogTypeId, worklogAddlFields, null);
    }
    
    /**
     * The service plan comes from the contract, not from the work order. Rules are applied only
     * when the plan is found and the request is in a contract; otherwise the result is null.
     */
    public SPBillRuleDetails applyRulesAndGetSPBillRuleDetailsForWLTech(Long workorderId, Long requestChargeId, Long worklogTechId, Long worklogTypeId, JSONObject worklogAddlFields, Long contractId) throws Exception {
        logger.log(Level.FINE, "applyRulesAndGetSPBillRuleDetailsForWLTechNew: contractId: " + contractId + ";requestChargeId: " + requestChargeId
                + "; worklogTechId: " + worklogTechId + "; worklogTypeId" + worklogTypeId);
        SPBillRuleDetails matchedSPBillRuleDetails = null;
        ServicePlanDetails servicePlanDetails = null;
        Long servPlanId = MSPBillingUtil.getInstance().getServicePlanIdFromContId(contractId);
        servicePlanDetails = MSPBillingUtil.getInstance().getServicePlan(servPlanId);
        if (servicePlanDetails != null && MSPBillingUtil.getInstance().isRequestInContract(workorderId)) {
            matchedSPBillRuleDetails = applyRules(workorderId, requestChargeId, worklogTechId, worklogTypeId, servicePlanDetails, worklogAddlFields);
        }
        return matchedSPBillRuleDetails;
    }

    /**
     * The -1 charge id selects the branch in getWorkOrderPersonality that adds no worklog rows,
     * and the select built for it has no worklog joins.
     */
    private DataObject getWorkOrderPersonality(Long workorderId) throws Exception {
        return getWorkOrderPersonality(workorderId, -1L, -1L, -1L, null);//FOR CHARGE-PER-REQUEST AS THERE NO NEED OF WORKLOG DETAILS
    }

    private Map<Integer, String> initAndGetCITypeAdditionalFieldsCriteriaMap(String internalCITypeName) throws Exception {
            return initAndGetCITypeAdditionalFieldsCriteriaMap(internalCITypeName, false);
    }
    
    /**
     * Combines the CI type's own text attributes with People attributes for requester and
     * technician, with the People columns aliased by the type name. The worklog technician case
     * also takes People attributes, registered under _WORKLOG_TECH aliases. People entries are put
     * last and replace any entry with an equal index.
     */
    private Map<Integer, String> initAndGetCITypeAdditionalFieldsCriteriaMap(String internalCITypeName, boolean isWorklogRealted) throws Exception {
        Map<Integer, String> ciTypeAdditionalFieldsCriteriaMap = initAndGetCITypeAdditionalFieldsCriteriaMap(internalCITypeName, null, isWorklogRealted);
        Map<Integer, String> ciTypeAdditionalFieldsCriteriaMap1 = null;
        //PEOPLE ADDITIONAL FIELDS CRITERIA (FOR REQUESTER AND TECHNICIAN)
        if(isWorklogRealted && internalCITypeName.equals("Technician")) {
            ciTypeAdditionalFieldsCriteriaMap1 =  initAndGetCITypeAdditionalFieldsCriteriaMap("People", internalCITypeName, isWorklogRealted);
        } else if (internalCITypeName.equals("Requester") || internalCITypeName.equals("Technician")) {
                ciTypeAdditionalFieldsCriteriaMap1 = initAndGetCITypeAdditionalFieldsCriteriaMap("People", internalCITypeName, isWorklogRealted);
        }
        if (ciTypeAdditionalFieldsCriteriaMap1 != null) {
            ciTypeAdditionalFieldsCriteriaMap.putAll(ciTypeAdditionalFieldsCriteriaMap1);
        }
        return ciTypeAdditionalFieldsCriteriaMap;
    }

    /**
     * Registers each text attribute of a CI type as a criterion. Only Attributes rows with a
     * non-null COLUMNNAME and data type "String" are used. The column alias is the CI type's table
     * name, plus the other type's name for People, plus "_WORKLOG_TECH" for a worklog technician.
     * The alias must match one declared in getSQLForWorkorderPersonalityDependents.
     */
    private Map<Integer, String> initAndGetCITypeAdditionalFieldsCriteriaMap(String internalCITypeName, String otherCITypeNameToAddWith, boolean isWorklogRealted) throws Exception {
        Map<Integer, String> ciTypeAdditionalFieldsCriteriaMap = new LinkedHashMap();
        String ciTypeName = CMDBUtil.getInstance().getEditedCIType(internalCITypeName);
        Long ciTypeId = CMDBUtil.getInstance().getCITypeId(ciTypeName);
        DataObject attributesDo = CMDBUtil.getInstance().getCITypeAttrDOFromCache(ciTypeId);
        logger.log(Level.FINE, "initAndGetCITypeAdditionalFields " + internalCITypeName + " CriteriaMapattributesDo: " + attributesDo);
        if (!attributesDo.isEmpty()) {
            Criteria ciTypeCriteria = new Criteria(Column.getColumn("CIType", "TYPEID"), ciTypeId, QueryConstants.EQUAL);
            // Storage table of the CI type, taken from the CIType row with this id in the cached
            // attributes DataObject.
            String tableName = (String) attributesDo.getValue("CIType", "TABLENAME", ciTypeCriteria);

            Criteria columnNotNullCriteria = new Criteria(new Column("Attributes", "COLUMNNAME"), null, QueryConstants.NOT_EQUAL);
            Iterator attrItr = attributesDo.getRows("Attributes", columnNotNullCriteria);//Only dataType columns with COLUMNNAME not null
            Row attrRow;
            String columnName;
            String attribute;
            Integer dataTypeId;
            Column column;
            String dataTypeName;
            while (attrItr.hasNext()) {
                attrRow = (Row) attrItr.next();
                columnName = (String) attrRow.get("COLUMNNAME");
                attribute = (String) attrRow.get("ATTRIBUTE");
                dataTypeId = (Integer) attrRow.get("DATATYPEID");
                Criteria dataTypeCr = new Criteria(Column.getColumn("Datatype", "DATATYPEID"), dataTypeId, QueryConstants.EQUAL);
                dataTypeName = (String) attributesDo.getValue("Datatype", "DATATYPE", dataTypeCr);
                logger.log(Level.FINE, "internalCITypeName: " + internalCITypeName + "; internalCITypeName: " + internalCITypeName + "; "
                        + "ciTypeName: " + ciTypeName + "; ciTypeId: " + ciTypeId + "; tableName: " + tableName + "; columnName: " + columnName + "; "
                        + "attribute: " + attribute + "; dataTypeId: " + dataTypeId + "; dataTypeName: " + dataTypeName);
                if (dataTypeName.equals("String")) {
                    String tableNameAlias = tableName;
                    if (internalCITypeName.equals("People")) {
                        tableNameAlias = tableNameAlias + otherCITypeNameToAddWith; //PEOPLE with REQUESTER, PEOPLETECHNICIAN WITH TECHNICIAN
                    }
                    if (isWorklogRealted && ("Technician".equals(internalCITypeName)|| "Technician".equals(otherCITypeNameToAddWith))) {
                         tableNameAlias = tableNameAlias + "_WORKLOG_TECH";
                    }
                    column = new Column(tableNameAlias, columnName);
                    // Checks, assigns and registers under the map's own lock, which is the monitor
                    // Collections.synchronizedMap uses. Two form builds therefore cannot give one
                    // column two indices or reuse a number. An alias and column seen before keep
                    // their index; a new one gets ++brIndex, e.g. 10001 for the first.
                    synchronized (columnNameVsBrCriteriaIdxNumber) {
                    Integer brCriteriaIdx = columnNameVsBrCriteriaIdxNumber.get(tableNameAlias + columnName);
                    if(brCriteriaIdx == null) {
                        brCriteriaIdx = ++brIndex;
                    }
                    ciTypeAdditionalFieldsCriteriaMap.put(brCriteriaIdx, attribute);
                    brCriteriaIdxVsColumnMap.put(brCriteriaIdx, column);
                    logger.log(Level.FINE, "CITypeAdditionalFields - brCriteriaIdxVsColumnMap entry: " +
                            "brCriteriaIdx: "+brCriteriaIdx+"; column: "+column+"; brIndex: "+brIndex);
                    columnNameVsBrCriteriaIdxNumber.put(tableNameAlias + columnName, brCriteriaIdx);
                    logger.log(Level.FINE, "CITypeAdditionalFields - columnNameVsBrCriteriaIdxNumber entry: " +
                            "tableName+columnName: "+tableNameAlias + columnName+"; brCriteriaIdx: "+brCriteriaIdx);
                    }
                }
            }
        }
        return ciTypeAdditionalFieldsCriteriaMap;
    }

    /**
     * Assembles the in-memory DataObject the rules are matched against; nothing here writes it to
     * the database. A null requestChargeId means a worklog being added, so its rows are created
     * from the arguments. A positive id means an existing worklog, whose fetched rows are
     * overwritten with the non-null arguments. Any other value, such as -1, leaves the
     * request-only data untouched.
     */
    private DataObject getWorkOrderPersonality(Long workorderId, Long requestChargeId, Long worklogTechId, Long worklogTypeId, JSONObject worklogAddlFields) throws Exception {

        DataObject woPersonalityDO = null;
        SelectQuery woPersonalitySql = getSQLForWorkorderPersonalityDependents(workorderId, requestChargeId);
        logger.log(Level.FINE, "getWorkOrderPersonality :::b4GetDO:::woPersonalitySql: " + woPersonalitySql);
        woPersonalityDO = DataAccessUtil.getInstance().get(woPersonalitySql);
        logger.log(Level.FINE, "getWorkOrderPersonality :::Fresh:::woPersonalityDO: " + woPersonalityDO);

        // For a new worklog the select has no worklog joins. The rows added below are therefore
        // the only ChargesTable, WorkOrderToCharge, WorkLog_Fields and worklog technician rows in
        // the DataObject.
        if(requestChargeId == null) {
            //NEW WORKLOG
            Row chargesTableRow = new Row("ChargesTable");
            // A new worklog without a technician is evaluated as if the current user logged it.
            if (worklogTechId == null) {
                worklogTechId = ServiceDeskUtil.getInstance().getUserId();
            }
            chargesTableRow.set("TECHNICIANID", worklogTechId);
            chargesTableRow.set("WORKLOGTYPEID", worklogTypeId);
            
            if(worklogAddlFields != null) {
                Row workLog_Fields = new Row("WorkLog_Fields");
                Iterator<?> keys = worklogAddlFields.keys();
                while( keys.hasNext() ){
                    String key = (String)keys.next();
                    Object colValue =  worklogAddlFields.get( key );
                    if (colValue != null) {
                        // Keys must be udfName1 to udfName52, which wLogMap turns into column
                        // names such as UDF_DATE1. Every value is stored as text, so a number 5
                        // becomes "5", and null values are skipped.
                        String colName =  (String) wLogMap.get(key);
                        workLog_Fields.set(colName, colValue.toString());
                    }
                }
                woPersonalityDO.addRow(workLog_Fields);
            }
            woPersonalityDO.addRow(chargesTableRow);

            Row workorderToChargeRow = new Row("WorkOrderToCharge");
            workorderToChargeRow.set("WORKORDERID", workorderId);
            // Links the new charge row to the work order through the same CHARGEID value the new
            // ChargesTable row holds.
            workorderToChargeRow.set("CHARGEID", chargesTableRow.get("CHARGEID"));
            woPersonalityDO.addRow(workorderToChargeRow);

            logger.log(Level.FINE, "getWorkOrderPersonality :::chargesTableRow1: " + chargesTableRow +"; workorderToChargeRow: " + workorderToChargeRow);

            // Worklog technician rows are fetched separately under the aliases the rule's columns
            // use, then added so technician criteria see this technician.
            DataObject worklogTechAndAdnlFieldsDO = getWorklogTechAndAdnlDO(worklogTechId);
            Row sdUser_Worklog_TechRow = worklogTechAndAdnlFieldsDO.getRow("SDUser_WORKLOG_TECH");
            logger.log(Level.FINE, "getWorkOrderPersonality :::sdUser_Worklog_TechRow1: " + sdUser_Worklog_TechRow);
            woPersonalityDO.addRow(sdUser_Worklog_TechRow);

            Row technician_Worklog_TechRow = worklogTechAndAdnlFieldsDO.getRow("Technician_WORKLOG_TECH");
            woPersonalityDO.addRow(technician_Worklog_TechRow);
            logger.log(Level.FINE, "getWorkOrderPersonality :::sdUser_Worklog_TechRow2: " + technician_Worklog_TechRow);

            Row peopleTechnician_Worklog_TechRow = worklogTechAndAdnlFieldsDO.getRow("PeopleTechnician_WORKLOG_TECH");
            logger.log(Level.FINE, "getWorkOrderPersonality :::peopleTechnician_Worklog_TechRow3: " + peopleTechnician_Worklog_TechRow);
            woPersonalityDO.addRow(peopleTechnician_Worklog_TechRow);
        } else if(requestChargeId > 0) {
            //UPDATING EXISTING WORKLOG

            Row chargesTableRow = woPersonalityDO.getRow("ChargesTable");
            // A worklog type given here overrides the stored one; null keeps it.
            if (worklogTypeId != null) {
                chargesTableRow.set("WORKLOGTYPEID", worklogTypeId);
            }
            logger.log(Level.FINE, "getWorkOrderPersonality :::chargesTableRow2: " + chargesTableRow +"; woPersonalityDO: " + woPersonalityDO);
            if(worklogAddlFields != null) {
               // Finds the WorkLog_Fields row related to this charge row. If there is none, a new
               // row is created and added instead of updated.
               Row workLog_Fields = woPersonalityDO.getRow("WorkLog_Fields", chargesTableRow);
               boolean addRow = false;
               if(workLog_Fields == null) {
                   workLog_Fields = new Row("WorkLog_Fields");
                   addRow = true;
               }
               Iterator<?> keys = worklogAddlFields.keys();
                while( keys.hasNext() ){
                    String key = (String)keys.next();
                    Object colValue =  worklogAddlFields.get(key);
                    if (colValue != null) {
                        String colName =  (String) wLogMap.get(key);
                        workLog_Fields.set(colName, colValue.toString());
                    }
                }
                if(addRow) {
                   woPersonalityDO.addRow(workLog_Fields);
                } else {
                    woPersonalityDO.updateRow(workLog_Fields);
                }
           }
            // When the technician changes, every column of the freshly fetched technician rows is
            // copied onto the existing aliased rows. Technician criteria then match the new
            // technician while the rows keep their place in the DataObject.
            if (worklogTechId != null) {
                chargesTableRow.set("TECHNICIANID", worklogTechId);
                DataObject worklogTechAndAdnlFieldsDO = getWorklogTechAndAdnlDO(worklogTechId);
                //sdUser_Worklog_TechRow
                Row sdUser_Worklog_TechRow = woPersonalityDO.getRow("SDUser_WORKLOG_TECH");
                Row sdUser_Worklog_TechRow_db = worklogTechAndAdnlFieldsDO.getRow("SDUser_WORKLOG_TECH");
                sdUser_Worklog_TechRow = updateAllColumnValuesToRow(sdUser_Worklog_TechRow_db, sdUser_Worklog_TechRow);
                woPersonalityDO.updateRow(sdUser_Worklog_TechRow);
                logger.log(Level.FINE, "getWorkOrderPersonality :::sdUser_Worklog_TechRow_db2: " + sdUser_Worklog_TechRow_db);


                //technician_Worklog_TechRow 
                Row technician_Worklog_TechRow = woPersonalityDO.getRow("Technician_WORKLOG_TECH");
                Row technician_Worklog_TechRow_db = worklogTechAndAdnlFieldsDO.getRow("Technician_WORKLOG_TECH");
                technician_Worklog_TechRow =  updateAllColumnValuesToRow(technician_Worklog_TechRow_db, technician_Worklog_TechRow);
                logger.log(Level.FINE, "getWorkOrderPersonality :::technician_Worklog_TechRow3: " + technician_Worklog_TechRow);
                woPersonalityDO.updateRow(technician_Worklog_TechRow);
                //peopleTechnician_Worklog_TechRow
                Row peopleTechnician_Worklog_TechRow = woPersonalityDO.getRow("PeopleTechnician_WORKLOG_TECH");
                Row peopleTechnician_Worklog_TechRow_db = worklogTechAndAdnlFieldsDO.getRow("PeopleTechnician_WORKLOG_TECH");
                peopleTechnician_Worklog_TechRow = updateAllColumnValuesToRow(peopleTechnician_Worklog_TechRow_db, peopleTechnician_Worklog_TechRow);
                logger.log(Level.FINE, "getWorkOrderPersonality :::peopleTechnician_Worklog_TechRow4: " + peopleTechnician_Worklog_TechRow);
                woPersonalityDO.updateRow(peopleTechnician_Worklog_TechRow);
            }
            // The charge row is updated once, after the type and technician changes.
            woPersonalityDO.updateRow(chargesTableRow);
            } else {
            //FOR CPR
            logger.log(Level.INFO, "getWorkOrderPersonality :::CALLED FOR CPR - SO NO NEED OF WORKLOG RELATED TABLES");
        }
        logger.log(Level.FINE, "getWorkOrderPersonality :::woPersonalityDO: " + woPersonalityDO);
        return woPersonalityDO;
    }

	/**
	 * Copies every column value of fromRow into toRow and returns toRow; both rows must be
	 * non-null.
	 */
	private Row updateAllColumnValuesToRow(Row fromRow, Row toRow) {
		List columnList = fromRow.getColumns();
		for (Object columnObj : columnList) {
            String columnName = (String) columnObj;
            toRow.set(columnName, fromRow.get(columnName));
        }
		return toRow;
	}

	 /**
	  * Fetches one user as SDUser_WORKLOG_TECH, with Technician and People left-joined under the
	  * worklog aliases. The resulting rows carry the same table aliases as the worklog technician
	  * rows of the personality DataObject.
	  */
	 private DataObject getWorklogTechAndAdnlDO(Long technicianId) throws RemoteException, DataAccessException, Exception {

        SelectQueryImpl sq = new SelectQueryImpl(new Table("SDUser", "SDUser_WORKLOG_TECH"));
        Join join5111 = new Join("SDUser", "Technician", new String[]{"CIID"}, new String[]{"CIID"}, "SDUser_WORKLOG_TECH", "Technician_WORKLOG_TECH", Join.LEFT_JOIN);
        sq.addJoin(join5111);
        Join join5114 = new Join("Technician", "People", new String[]{"CIID"}, new String[]{"CIID"}, "Technician_WORKLOG_TECH", "PeopleTechnician_WORKLOG_TECH", Join.LEFT_JOIN);
        sq.addJoin(join5114);
        Criteria crit = new Criteria(new Column("SDUser_WORKLOG_TECH", "USERID"), technicianId, QueryConstants.EQUAL);
        sq.setCriteria(crit);
        sq.addSelectColumn(new Column("SDUser_WORKLOG_TECH", "*"));
        sq.addSelectColumn(new Column("Technician_WORKLOG_TECH", "*"));
        sq.addSelectColumn(new Column("PeopleTechnician_WORKLOG_TECH", "*"));
        logger.log(Level.FINE, "getWorklogTechAndAdnlDO :::sq: " + sq);
        DataObject dataObject = DataAccessUtil.getInstance().get(sq);
        logger.log(Level.FINE, "getWorklogTechAndAdnlDO :::dataObject: " + dataObject);
        return dataObject;
    }

    /**
     * Per-request evaluation, with no worklog data.
     */
    public SPBillRuleDetails applyRules(Long workorderId, ServicePlanDetails spDetails) throws Exception {
        DataObject workorderPersonalityDO = getWorkOrderPersonality(workorderId);
        return applyRules(workorderId, workorderPersonalityDO, spDetails);
    }

    public SPBillRuleDetails applyRules(Long workorderId, Long requestChargeId, Long worklogTechId, Long worklogTypeId, ServicePlanDetails spDetails) throws Exception {
    	return applyRules(workorderId, requestChargeId, worklogTechId, worklogTypeId, spDetails, null);
    }
    
    /**
     * Only "Charge Per Hour" plans build a worklog-aware personality. Every other plan type is
     * evaluated on request data alone and ignores the worklog arguments.
     */
    public SPBillRuleDetails applyRules(Long workorderId, Long requestChargeId, Long worklogTechId, Long worklogTypeId, ServicePlanDetails spDetails, JSONObject worklogAddlFields) throws Exception {
        logger.log(Level.FINE, "applyRules workorderId:" + workorderId + ";requestChargeId:" + requestChargeId + ";worklogTechId:" + worklogTechId + "; worklogTypeId:" + worklogTypeId +
                "; spDetails.getPlanType()::::::" + spDetails.getPlanType());
        DataObject workorderPersonalityDO = null;
        if("Charge Per Hour".equals(spDetails.getPlanType())) {
            workorderPersonalityDO = getWorkOrderPersonality(workorderId, requestChargeId, worklogTechId, worklogTypeId, worklogAddlFields);
        } else {
            workorderPersonalityDO = getWorkOrderPersonality(workorderId);
        }
        return applyRules(workorderId, workorderPersonalityDO, spDetails);

    }

    /**
     * Tests the plan's entries in map order. An entry without a rule id is a cost-only default: it
     * is remembered, the loop continues, and a later default replaces an earlier one. The first
     * entry whose rule matches wins and stops the loop. For entries [rule 5, default, rule 9], if
     * 5 fails and 9 matches, 9's entry is returned; if neither matches, the default is. With no
     * default and no match, or an empty map, the result is null.
     */
    public SPBillRuleDetails applyRules(Long workorderId, DataObject workorderPersonalityDO, ServicePlanDetails spDetails) throws Exception {

        SPBillRuleDetails matchedSPBillRuleDetails = null;
        boolean isMatched = false;
        LinkedHashMap<Long, SPBillRuleDetails> spBillRuleDetailsMap = spDetails.getSPBillRuleDetailsMap();
        logger.log(Level.FINE, "applyRules for spBillRuleDetailsMap::" + spBillRuleDetailsMap + "; workorderId:" + workorderId + "; Merged-WorkOrderPersonalityDO: " + workorderPersonalityDO);

        long startTime = System.currentTimeMillis();
        
        if (!spBillRuleDetailsMap.isEmpty()) {
            Set<Long> keySet = spBillRuleDetailsMap.keySet();
            for(Long spBrId: keySet) {
                SPBillRuleDetails spBillRuleDetails = spBillRuleDetailsMap.get(spBrId);
                Long billRuleId = spBillRuleDetails.getBillRuleId();
                if (billRuleId == null) {
                    //"Select Bill Rule" is the default bill rule - To have COST only
                     matchedSPBillRuleDetails =  spBillRuleDetails;
                } else {
                    // The rule's stored query is loaded from the database on every iteration. A
                    // rule without a stored query, or whose query has no criteria, never matches.
                    SelectQuery billRuleSelectQuery = getBillRuleSelectQuery(billRuleId);
                    isMatched = applyBillRule(workorderPersonalityDO, billRuleSelectQuery);
                    if (isMatched) {
                        matchedSPBillRuleDetails =  spBillRuleDetails;
                        logger.log(Level.INFO, "Matched billRuleId: " + billRuleId+ "; matchedSPBillRuleDetails::" + matchedSPBillRuleDetails);
                        break;
                    }
                }
            }
        }
        logger.log(Level.INFO, "applyRules called:::matchedSPBillRuleDetails object "+matchedSPBillRuleDetails+" for workorderId: "+workorderId
                + "; spDetails:" + spDetails.getServicePlanName() +"; "
                + "Bill Rule Execution Time in ms: " + (System.currentTimeMillis() - startTime));
        return matchedSPBillRuleDetails;
    }

    /**
     * Only the stored Criteria is used; CBBMSPWorkOrderUtil performs the match against the
     * DataObject.
     */
    private boolean applyBillRule(DataObject workorderDO, SelectQuery billRuleSelectQuery) throws Exception {
        boolean isMatched = false;
        if (billRuleSelectQuery != null) {
            Criteria criteria = billRuleSelectQuery.getCriteria();
            if (criteria != null) {
                isMatched = CBBMSPWorkOrderUtil.getInstance().matchesRule(workorderDO, criteria);
            }
        }
        return isMatched;
    }
}
