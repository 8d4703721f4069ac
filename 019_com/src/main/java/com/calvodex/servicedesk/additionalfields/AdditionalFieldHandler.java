/*
 * Manages user-defined additional fields for one entity module: adding, updating, deleting,
 * reading and counting them. The module's settings (allowed roles, field types, target tables,
 * related tables, list views) are read from conf/additionalFields.json under the server root,
 * validated, and cached in a static map shared by every handler. Each public operation first runs
 * its init step. That step checks the caller's input, fills udfTableObj from the cached JSON or
 * from the stored ColumnAliases row, and clears isInitSuccessful on any problem. Only then does
 * the operation write the ColumnAliases row, its UDF_PickListValues rows, the physical column in
 * the main and related tables, list-view columns and report columns. The outcome is left in
 * responseObj and sysLog, which constructResponseJSON and populateSystemErrorLog turn into a
 * client reply and a system log entry.
 */
package com.calvodex.servicedesk.additionalfields;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.FileReaderUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Concrete handlers extend this class and can override hooks such as maxUDFCount and the init
 * steps. Init status, the response and the system log live in instance fields that this class
 * never resets, so an instance carries the outcome of earlier calls into later ones.
 */
public abstract class AdditionalFieldHandler implements AdditionalFields {

    private static Logger logger = Logger.getLogger(AdditionalFieldHandler.class.getName());
    /**
     * Expects entity_module to be cached in udfEntityMap already, for example through
     * getUdfEntityJson or getModuleHandler. Without that, the lookup yields null and reading
     * "roles" from it fails.
     */
    public AdditionalFieldHandler(AdditionalFieldDetails udfObj, String entity_module) {
        setEntity_Name(entity_module);
        JSONObject entityJson = udfEntityMap.get(entity_module);
        if(isAuthorisedAccess(populateListFromJsonArray((JSONArray) entityJson.opt("roles")))){
            // The field details are attached only when the user holds one of the listed roles.
            // Otherwise udfFieldObj stays null, and isAuthorisedAccess has already stored the
            // no-privilege message and cleared isInitSuccessful, so the later operations stop at
            // their init checks.
            setUDFFieldObj(udfObj);
        }
    }
	
	// Do not do anything
    public AdditionalFieldHandler(){ }

    /**
     * Cache of validated module JSON keyed by module name. populateUdfEntityMap fills it lazily,
     * it is shared by every handler, and no method here removes entries.
     */
    private static HashMap<String,JSONObject> udfEntityMap = new HashMap<>();

    public static HashMap<String, JSONObject> getUdfEntityMap() {
        return udfEntityMap;
    }

    /**
     * A cache miss triggers one load from the configuration file. The recursive call happens only
     * after the key is confirmed present, so it returns from the first branch. The result is null
     * when the module is missing from the file or fails validation.
     */
    public static JSONObject getUdfEntityJson(String field_module) {
        if(udfEntityMap.containsKey(field_module)){
            return udfEntityMap.get(field_module);
        }
        populateUdfEntityMap(field_module);
        if(!getUdfEntityMap().containsKey(field_module)){
            return null;
        }
        return getUdfEntityJson(field_module);
    }

    private boolean addListViewEntry = true;
    /**
     * initDeleteUdf reads this flag: when it is false, list view names are not loaded from the
     * entity JSON, so deleteListViewEntries removes only views the table details already carried.
     */
    private boolean delListViewEntry = true;

    public boolean isDeleteListViewEntries() {
        return delListViewEntry;
    }

    public void setDeleteListViewEntries(boolean deleteListViewEntries) {
        this.delListViewEntry = deleteListViewEntries;
    }

    public boolean isAddListViewEntries() {
        return addListViewEntry;
    }

    public void setAddListViewEntries(boolean addListViewEntries) {
        this.addListViewEntry = addListViewEntries;
    }

    /**
     * These three flags gate deleteReportColumn, addReportColumn and updateReportColumn; when a
     * flag is false the matching method does nothing.
     */
    private boolean toAddReportColumn = true;
    private boolean toDeleteReportColumn = true;
    private boolean toUpdateReportColumn = true;

    public boolean isToAddReportColumn() {
        return toAddReportColumn;
    }

    public void setToAddReportColumn(boolean toAddReportColumn) {
        this.toAddReportColumn = toAddReportColumn;
    }

    public boolean isToDeleteReportColumn() {
        return toDeleteReportColumn;
    }

    public void setToDeleteReportColumn(boolean toDeleteReportColumn) {
        this.toDeleteReportColumn = toDeleteReportColumn;
    }

    public boolean isToUpdateReportColumn() {
        return toUpdateReportColumn;
    }

    public void setToUpdateReportColumn(boolean toUpdateReportColumn) {
        this.toUpdateReportColumn = toUpdateReportColumn;
    }


    /**
     * Holds the message key, status type and parameters of the last outcome. Each operation writes
     * a default failure key only when none was set, so a specific validation message set earlier
     * wins over the generic one.
     */
    private StatusMessageForm responseObj = new StatusMessageForm();

    public StatusMessageForm getResponseObj() {
        return responseObj;
    }

    /**
     * A null or empty argument leaves the previous value in place rather than clearing it. For
     * example, setResponseObj(null, "Error", null, null) after a success message keeps that
     * message key but changes the status to Error.
     */
    public void setResponseObj(String msgkey, String statusType, List params,Object[] concatParams) {
        if( msgkey != null && !msgkey.isEmpty() ) {
            responseObj.setMessageKey(msgkey);
        }
        if( params != null && !params.isEmpty() ) {
            responseObj.setParamsList(params);
        }
        if(concatParams != null){
            responseObj.setConcatParams(concatParams);
        }
        if( statusType != null && !statusType.isEmpty() ) {
            responseObj.setStatusType(statusType);
        }
    }

    /**
     * Text of the system log entry for the current operation. The setSysLog overloads append to
     * it, so repeated calls on one instance accumulate, and populateSystemErrorLog sends the whole
     * buffer.
     */
    private StringBuffer sysLog = new StringBuffer();
    public StringBuffer getSysLog() {
        return sysLog;
    }
    /**
     * Passes a null PII flag, so no PII line is written whatever the field type.
     */
    public void setSysLog(String fieldName, String fieldType, String defaultValue, String desc, String operation) {
        setSysLog(fieldName, fieldType, defaultValue, desc, null, operation);
    }
    /**
     * Example: operation "added", field "Cost", type "Numeric", no description, default "0", isPii
     * false appends "added.", "Details :", a blank line, "Field name - Cost", "Field type -
     * Numeric", "Default Value - 0" and "PII - Disabled", each on its own line. A description or
     * default value that is null or empty is left out.
     */
    public void setSysLog(String fieldName, String fieldType, String defaultValue, String desc,Boolean isPii, String operation) {
        sysLog.append(""+operation+".\n");
        sysLog.append("Details : \n\n");
        sysLog.append("Field name - ").append(fieldName);
        sysLog.append("\nField type - ").append(fieldType);
        if(desc != null && !desc.isEmpty()){
            sysLog.append("\nDescription - ").append(desc);
        }
        if(defaultValue != null && !defaultValue.isEmpty()) {
            sysLog.append("\nDefault Value - ").append(defaultValue);

        }
        // The PII line is written only when a flag was given and the type is one of these five
        // display names; other types never show it.
        if(isPii != null && (fieldType.equals("Multi Line") || fieldType.equals("Single Line") || fieldType.equals("Pick List") || fieldType.equals("Date/Time") || fieldType.equals("Numeric"))){
            sysLog.append("\nPII - " + (isPii ? "Enabled" : "Disabled"));
        }
    }
    /**
     * Replaces the buffer instead of appending; deleteUDF uses this to log a one-line message
     * instead of the detailed form.
     */
    public void setSysLog(StringBuffer sysLog) {
        this.sysLog = sysLog;
    }
    /**
     * constant names must match the statusType strings exactly, because constructResponseJSON
     * resolves them with valueOf; this class sets only "Success", "Warning" and "Error".
     */
    private enum responseStatus{
        Success,Exception,Error,Warning;
    }

    /**
     * Snapshot of the stored field that initUpdateUdf takes before comparing it with the new
     * values; it holds whatever getUDF returned, starting as an empty object.
     */
    private JSONObject oldUdfDetails = new JSONObject();

    public JSONObject getOldUdfDetails() {
        return oldUdfDetails;
    }

    public void setOldUdfDetails(JSONObject oldUdfDetails) {
        this.oldUdfDetails = oldUdfDetails;
    }

    /**
     * udfFieldObj carries the request input and also receives values derived here: the column
     * name, admin label, alias id and the list of changed parameters. udfTableObj is resolved by
     * the init steps.
     */
    protected AdditionalFieldDetails udfFieldObj = null;
    protected AdditionalFieldTableDetails udfTableObj = null;
    /**
     * allowedFieldTypes is filled from "allowed_fields" in initAddUdf, and maxUDFCount from
     * maxUDFCount() there. While maxUDFCount is still 0, checkIfMaxCountReached rejects every add,
     * because no total is below 0.
     */
    private ArrayList allowedFieldTypes = null;
    private int maxUDFCount = 0;
    /**
     * Starts true and is cleared by any failed authorisation, validation or init step; nothing in
     * this class sets it back to true.
     */
    private boolean isInitSuccessful = true;
    /**
     * Module key used for udfEntityMap lookups and as the submodule label in the system log.
     */
    private String entity_Name = "";

    public String getEntity_Name() {
        return entity_Name;
    }

    public void setEntity_Name(String entity_Name) {
        this.entity_Name = entity_Name;
    }

    public boolean getIsInitSuccessful() {
        return isInitSuccessful;
    }

    public void setInitSuccessful(boolean initSuccessful) {
        isInitSuccessful = initSuccessful;
    }

    public int getMaxUDFCount() {
        return maxUDFCount;
    }

    public void setMaxUDFCount(int maxUDFCount) {
        this.maxUDFCount = maxUDFCount;
    }

    public ArrayList getAllowedFieldTypes() {
        return allowedFieldTypes;
    }

    public AdditionalFieldTableDetails getUDFTableObj() {
        return udfTableObj;
    }

    public AdditionalFieldDetails getUDFFieldObj() {
        return udfFieldObj;
    }

    public void setUDFTableObj(AdditionalFieldTableDetails uDFTableObj) {
        udfTableObj = uDFTableObj;
    }

    public void setUDFFieldObj(AdditionalFieldDetails uDFFieldObj) {
        udfFieldObj = uDFFieldObj;
    }

    public void setAllowedFieldTypes(ArrayList allowedFieldTypes) {
        this.allowedFieldTypes = allowedFieldTypes;
    }

    /**
     * Each related table gets a column with the same name, data type and size as the main table,
     * so the field is stored under one name everywhere.
     */
    public void addRelatedTableEntries() throws Exception {
        ArrayList relatedTableNames = udfTableObj.getRelatedTableNames();
        for(int i=0;i<relatedTableNames.size();i++){
            addColumnEntry((String)relatedTableNames.get(i),udfFieldObj.getColumnname(),udfFieldObj.getMickeyDataType(),udfFieldObj.getMaxSize());
        }
    }

    /**
     * The column name serves as both the column and its display key in every configured list view.
     * The date flag comes from the data type "DATE", and the sort and CI-type flags are passed
     * through unchanged.
     */
    protected void addListViewEntries(boolean isSortEnabled, boolean forCItype) throws Exception {
        boolean isDateTime = "DATE".equals(udfFieldObj.getDatatype());
        String columnName = udfFieldObj.getColumnname();
        ArrayList listViewNames = udfTableObj.getListViewNames();
        for(int i=0; i<listViewNames.size();i++){
            CMDBUtil.getInstance().addColumnToViewConfig((String)listViewNames.get(i),columnName,columnName, isSortEnabled, isDateTime, forCItype);
        }
    }


    /**
     * Order of work: validation, column naming, then inside one user transaction the alias row
     * with its picklist values, the physical column, related-table columns and list-view columns.
     * After commit it writes the system log and the success message. A false alias result or any
     * exception rolls back and returns false.
     */
    @Override
    public synchronized boolean addUDF() {
        // The class-wide lock, added to the instance lock from synchronized, serialises adds
        // across all handler instances. constructColumnName derives the next index from the newest
        // stored column, and two concurrent adds could otherwise pick the same name.
        synchronized (AdditionalFieldHandler.class) {
        boolean addStatus = false;
        try {
            initAddUdf();
            // Column naming only reads ColumnAliases, so it runs before the transaction begins. It
            // must succeed before addColumnAliasesEntry, which stores the chosen column name.
            if(getIsInitSuccessful() && constructColumnName()){
                ResourcesUtil.getInstance().getUserTransaction().begin();
                // The alias insert also writes the picklist values and stores the generated alias
                // id on udfFieldObj, which constructResponseJSON later returns.
                addStatus = addColumnAliasesEntry();
                if(addStatus){
                    // A failed column creation becomes an exception so that the catch block rolls
                    // back the alias and picklist rows written in this transaction.
                    if(!addColumnEntry(udfTableObj.getTableNameForUDF(), udfFieldObj.getColumnname(), udfFieldObj.getMickeyDataType(), udfFieldObj.getMaxSize())){
                        throw new Exception("Unable to add column " + udfFieldObj.getColumnname());
                    }
                    addRelatedTableEntries();
                    addListViewEntries(true,false);

                    ResourcesUtil.getInstance().getUserTransaction().commit();
                    setSysLog(udfFieldObj.getAliasname(), udfFieldObj.getFieldtype(), udfFieldObj.getDefaultValue(), udfFieldObj.getDescription(),udfFieldObj.getIsPII(), "added");
                    populateSystemErrorLog(getEntity_Name(), getSysLog(), 2, 1);
                    setResponseObj("sdp.admin.common.addedsuccessfully", "Success", null,null);
                }
                else {
                    ServiceDeskUtil.rollback("Adding column alias entry failed : Rolling back transaction");
                }
            }
        }
        catch (Exception e) {
            ServiceDeskUtil.rollback("Exception while adding additionalField : Rolling back transaction");
            logger.log(Level.WARNING,"Exception in adding UDF : {0}",e);
            e.printStackTrace();
            addStatus = false;
        }

        // The generic failure message applies only when nothing earlier (validation,
        // authorisation) set a more specific key.
        if(getResponseObj().getMessageKey() == null || getResponseObj().getMessageKey().isEmpty()){
            setResponseObj("sdp.admin.requesttemplate.new.udffield.added.failure.message", "Error", null,null);
        }
		return addStatus;
        }
	}

    /**
     * The column's display name is the column name itself. Any failure is logged and reported as
     * false instead of propagating; addUDF turns that false into an exception for the main table.
     */
    public boolean addColumnEntry(String tableName, String columnName, String dataType,
                                     int maxSize) {
        try {
            ColumnDefinition columnDef= new ColumnDefinition();
            columnDef.setColumnName(columnName);
            columnDef.setDataType(dataType);
            columnDef.setDisplayName(columnName);
            columnDef.setMaxLength(maxSize);
            AlterTableQueryImpl alterTable= new AlterTableQueryImpl(tableName);
            alterTable.addColumn(columnDef);
            DataAccessUtil.getInstance().alterTable(alterTable);
            return true;
        }
        catch (Exception e) {
            logger.log(Level.FINE,"Error occured while creating column=" + e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only the alias row and picklist values change; the physical column is left as it is. A
     * failed alias update rolls back and returns false.
     */
    @Override
    public boolean updateUDF() {
        try {
            initUpdateUdf();
            if(getIsInitSuccessful()) {
                ResourcesUtil.getInstance().getUserTransaction().begin();
                boolean isSucess = updateColumnAliasesEntry();
                if(isSucess) {
                    ResourcesUtil.getInstance().getUserTransaction().commit();
                    // The default value goes into the log only when initUpdateUdf found it
                    // changed. Passing an empty string suppresses the line, because setSysLog
                    // skips empty defaults.
                    if(udfFieldObj.getUpdatedParams().contains("default_value")){
                        setSysLog(udfFieldObj.getAliasname(), udfFieldObj.getFieldtype(), udfFieldObj.getDefaultValue(), udfFieldObj.getDescription(),udfFieldObj.getIsPII(), "updated");
                    }
                    else {
                        setSysLog(udfFieldObj.getAliasname(), udfFieldObj.getFieldtype(), "", udfFieldObj.getDescription(),udfFieldObj.getIsPII(), "updated");
                    }
                    populateSystemErrorLog(getEntity_Name(), getSysLog(), 2, 2);
                    setResponseObj("sdp.admin.common.updatedsuccessfully", "Success", null,null);
                    return true;
                }
                else {
                    // updateColumnAliasesEntry returns false on any exception, so this branch
                    // covers a missing row as well as failed writes.
                    ServiceDeskUtil.rollback("Updating column alias entry failed : Rolling back transaction");
                }
            }
        } catch (Exception e) {
            ServiceDeskUtil.rollback("Exception while rolling back transaction, update Additional Field.");
            logger.log(Level.SEVERE, " Exception while setting the Request Additional Fields Value."+e);
            e.printStackTrace();
        }
        if(getResponseObj().getMessageKey() == null || getResponseObj().getMessageKey().isEmpty()){
            setResponseObj("sdp.admin.requesttemplate.new.udffield.update.failure", "Error", null,null);
        }
        return false;
    }

    /**
     * Loads the alias row by its id and rewrites its editable columns from udfFieldObj. A blank
     * description is stored as "" and a blank default as null, both trimmed otherwise. A missing
     * row or any write error returns false without logging.
     */
    protected boolean updateColumnAliasesEntry() {
        try
        {
            Criteria columnAliasCriteria = new Criteria(Column.getColumn("ColumnAliases", "COLUMNALIASESID"), udfFieldObj.getColumnAliasesId(), 0);
            DataObject columnAliasDO = DataAccessUtil.getInstance().get("ColumnAliases",columnAliasCriteria);
            Row columnAliasRow = columnAliasDO.getRow("ColumnAliases");
            columnAliasRow.set("ALIASNAME",udfFieldObj.getAliasname());
            columnAliasRow.set("FIELD_TYPE",udfFieldObj.getFieldtype());
            if( udfFieldObj.getDescription() != null && !udfFieldObj.getDescription().trim().isEmpty() ) {
                columnAliasRow.set("COLUMNDESC", udfFieldObj.getDescription().trim());
            }
            else {
                columnAliasRow.set("COLUMNDESC","");
            }
            if( udfFieldObj.getDefaultValue() != null && !udfFieldObj.getDefaultValue().trim().isEmpty() ) {
                columnAliasRow.set("DEFAULT_VALUE",udfFieldObj.getDefaultValue().trim());
            }
            else {
                columnAliasRow.set("DEFAULT_VALUE",null);
            }
            if(udfFieldObj.getLength() != 0) {
                columnAliasRow.set("FIXED_LENGTH",udfFieldObj.getLength());
            }
            else {
                // A length of 0 means no fixed length and is stored as -1 here, whereas
                // addColumnAliasesEntry leaves the column unset in that case.
                columnAliasRow.set("FIXED_LENGTH",new Integer(-1));
            }
            columnAliasRow.set("ONLY_NUMERIC",udfFieldObj.isOnly_numbers());
            columnAliasRow.set("IS_COMMON",udfFieldObj.isIscommon());
            columnAliasRow.set("IS_PII",udfFieldObj.getIsPII());
            // TO_DELETE is cleared when PII is turned off and left as it was when PII stays on.
            if(!udfFieldObj.getIsPII())
                columnAliasRow.set("TO_DELETE",false);
            columnAliasDO.updateRow(columnAliasRow);
            ResourcesUtil.getInstance().update(columnAliasDO);

            // A non-null list replaces the stored values wholesale: every existing value for this
            // column is deleted, then the new list is inserted, so values left out disappear. A
            // null list leaves the stored values untouched.
            if(udfFieldObj.getPickListValues() != null)
            {
                deletePickListValues();
                addPickListValues();
            }
            return true;
        }
        catch(Exception ex)
        {
            return false;
        }
    }

    /**
     * Removes the alias row and picklist values first; only if that succeeds does it drop the
     * physical column, the related-table columns and the list-view columns. Exceptions are logged,
     * and the method returns false with the default delete-failure message unless one was already
     * set.
     */
    @Override
    public synchronized boolean deleteUDF() {
        boolean deleteStatus = false;
        try {
            initDeleteUdf();
            if(getIsInitSuccessful()) {
                // initDeleteUdf has already rebuilt udfTableObj from the stored row, so this table
                // name and the column name come from the database rather than the request.
                String tableNameForUDF = udfTableObj.getTableNameForUDF();
                deleteStatus = deleteColumnAliasesEntry();
                if(deleteStatus){
                    CMDBUtil.getInstance().deleteColumn(tableNameForUDF,udfFieldObj.getColumnname());
                    deleteRelatedTableEntries();
                    deleteListViewEntries();
                    // Only the alias name is logged on delete, replacing any detailed text in the
                    // buffer.
                    setSysLog(new StringBuffer(udfFieldObj.getAliasname() + " deleted."));
                    populateSystemErrorLog(getEntity_Name(), getSysLog(), 2, 3);
                    setResponseObj("sdp.admin.common.deletedsuccessfully", "Success", null,null);
                }
            }
        }
        catch (Exception e) {
            logger.log(Level.INFO,"Exception while deleting entries related to UDF");
            e.printStackTrace();
            deleteStatus = false;
        }
        if(getResponseObj().getMessageKey() == null || getResponseObj().getMessageKey().isEmpty()){
            setResponseObj("sdp.admin.requesttemplate.new.udffield.delete.failure", "Error", null,null);
        }
		return deleteStatus;
    }

    /**
     * Requires udfFieldObj to hold the alias id. Returns null when init has failed, when no row
     * matches (after setting an error response) and on any exception.
     */
    @Override
    public JSONObject getUDF(boolean ifTableDetailsNeeded) {
        try {
            if(!getIsInitSuccessful()){
                return null;
            }
            Criteria columnAliasesCriteria = new Criteria(Column.getColumn("ColumnAliases", "COLUMNALIASESID"), udfFieldObj.getColumnAliasesId(), 0);
            DataObject columnAliasDO = DataAccessUtil.getInstance().get("ColumnAliases", columnAliasesCriteria);
            Row columnAliasRow = columnAliasDO.getRow("ColumnAliases");
            if(columnAliasRow != null){
                Long columnAliasID = (Long)columnAliasRow.get("COLUMNALIASESID");
                String fieldType = (String)columnAliasRow.get("FIELD_TYPE");
                String columnName = (String)columnAliasRow.get("COLUMNNAME");
                String tableName = (String)columnAliasRow.get("TABLENAME");
                String desc = (String)columnAliasRow.get("COLUMNDESC");
                String default_value = (String)columnAliasRow.get("DEFAULT_VALUE");
                String aliasName = (String)columnAliasRow.get("ALIASNAME");
                // The cast and unboxing expect FIXED_LENGTH to be stored; a null there throws, the
                // catch block swallows it, and the method returns null.
                int length =(Integer) columnAliasRow.get("FIXED_LENGTH");
                Boolean only_numbers = (Boolean)columnAliasRow.get("ONLY_NUMERIC");
                Boolean isCommon = (Boolean)columnAliasRow.get("IS_COMMON");
                Boolean isPII = (Boolean)columnAliasRow.get("IS_PII");
                Boolean isEncrypted = (Boolean)columnAliasRow.get("IS_ENCRYPTED");
                // The data type is not stored in the row; it is derived from the field type
                // through udfFieldObj.
                String dataType = udfFieldObj.getDataTypeFromFieldType(fieldType);
                ArrayList pickListData = getPickListValuesFromDB(columnName,tableName);

                JSONObject json = new JSONObject();
                json.put("aliasName",aliasName);
                json.put("desc",desc);
                json.put("default_value", default_value);
                json.put("fieldType", fieldType);
                json.put("columnAliasID", columnAliasID);
                json.put("dataType",dataType);
                json.put("pickListData",pickListData);
                json.put("length",length);
                json.put("only_numbers",only_numbers);
                json.put("isCommon",isCommon);
                json.put("isPII",isPII);
                json.put("isEncrypted",isEncrypted);
                // initUpdateUdf and initDeleteUdf request these two keys, because they rebuild the
                // table and column identity from the stored row.
                if(ifTableDetailsNeeded){
                    json.put("tableName",tableName);
                    json.put("columnName",columnName);
                }
                logger.log(Level.FINE, "UDF details : {0}",json.toString());
                return json;
            }
            // This literal text, not a resource key, becomes the message key of the error
            // response.
            setResponseObj("Invalid ColumnAliasId","Error", null,null);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public JSONObject getUDFCount() {
        initGetUDFCount();
        if(!getIsInitSuccessful()){
            return null;
        }
        int count = 0;
        int textCount = 0;
        int numericCount = 0;
        int decimalCount = 0;
        int dateCount = 0;
        int commonCount = 0;
        int multiSelectCount = 0;
        JSONObject FieldCount = new JSONObject();
        try {
            SelectQueryImpl columnAliasSelectQuery = new SelectQueryImpl(Table.getTable("ColumnAliases"));
            columnAliasSelectQuery.addSelectColumn(Column.getColumn("ColumnAliases", "*"));
            Criteria columnAliasCriteria = new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"), udfTableObj.getTableNameForUDF(), 0);
            columnAliasSelectQuery.setCriteria(columnAliasCriteria);
            DataObject columnAliasDO = DataAccessUtil.getInstance().get(columnAliasSelectQuery);
            if(columnAliasDO != null){
                Iterator columnAliasRowIterator = columnAliasDO.getRows("ColumnAliases");
                while(columnAliasRowIterator.hasNext()){
                    Row columnAliasRow = (Row) columnAliasRowIterator.next();
                    count++;
                    String admin_label = (String)columnAliasRow.get("ADMINLABEL");
                    Boolean isCommon = (Boolean)columnAliasRow.get("IS_COMMON");
                    String fieldType = (String)columnAliasRow.get("FIELD_TYPE");
                    // Only the first matching admin-label prefix is counted, and labels matching
                    // none count only toward Total. MultiSelect is judged separately by exact
                    // FIELD_TYPE, so one row can count in two buckets.
                    if(isCommon) commonCount++;
                    if(admin_label.startsWith("Text")) textCount++;
                    else if(admin_label.startsWith("Numeric")) numericCount++;
                    else if(admin_label.startsWith("Decimal")) decimalCount++;
                    else if(admin_label.startsWith("Date")) dateCount++;
                    if(fieldType.equals("MultiSelect")) multiSelectCount++;
                }
                FieldCount.put("Total",count);
                FieldCount.put("Text",textCount);
                FieldCount.put("Numeric",numericCount);
                FieldCount.put("Decimal",decimalCount);
                FieldCount.put("Date",dateCount);
                FieldCount.put("Common",commonCount);
                FieldCount.put("MultiSelect",multiSelectCount);
            }
        }
        catch(Exception ex){
            logger.log(Level.INFO,"Exception while getting UDF count.");
            ex.printStackTrace();
        }
        return FieldCount;
    }

    @Override
    public boolean constructColumnName(){
        try {
            String dataType = udfFieldObj.getDatatype();
            String UDFtype = udfFieldObj.getUDFType();
            String column = UDFtype +"_" + dataType;
            int columnIndex = 1;
            SelectQueryImpl columnAliasSelectQuery = new SelectQueryImpl(Table.getTable("ColumnAliases"));
            columnAliasSelectQuery.addSelectColumn(Column.getColumn("ColumnAliases", "COLUMNALIASESID"));
            columnAliasSelectQuery.addSelectColumn(Column.getColumn("ColumnAliases", "COLUMNNAME"));
            Criteria columnAliasCriteria = new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"), udfTableObj.getTableNameForUDF(), 0);
            Criteria columnNameCriteria = new Criteria(Column.getColumn("ColumnAliases", "COLUMNNAME"), column+"*", 2);
            columnAliasCriteria = columnAliasCriteria.and(columnNameCriteria);
            columnAliasSelectQuery.setCriteria(columnAliasCriteria);
            // The next index comes from the most recently created alias row rather than from the
            // largest suffix, so it relies on newer rows always carrying higher indexes.
            columnAliasSelectQuery.addSortColumn(new SortColumn("ColumnAliases", "COLUMNALIASESID", false));
            DataObject columnAliasDO = DataAccessUtil.getInstance().get(columnAliasSelectQuery);
            if(columnAliasDO == null){
                return false;
            }
            if(!columnAliasDO.isEmpty()){
                Row columnAliasRow = columnAliasDO.getFirstRow("ColumnAliases");
                String prevColumn = (String)columnAliasRow.get("COLUMNNAME");
                columnIndex = Integer.parseInt(prevColumn.substring(column.length())) + 1;
            }
            column = column + columnIndex ;
            udfFieldObj.setColumnname(column);
            // The admin label is derived from the new column name, so it must be set after the
            // name is final.
            udfFieldObj.setAdminLabel(udfFieldObj.getAdminLabelBasedOnColumn(column));
            return true;
        }
        catch(Exception e){
            logger.log(Level.INFO,"Exception while constructing UDF column name");
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean addColumnAliasesEntry() {
        try {
            DataObject columnAliasesDO = ResourcesUtil.getInstance().constructDataObject();
            Row columnAliasRow = new Row("ColumnAliases");
            columnAliasRow.set("TABLENAME",udfTableObj.getTableNameForUDF().trim());
            columnAliasRow.set("COLUMNNAME",udfFieldObj.getColumnname().trim());
            columnAliasRow.set("ALIASNAME",udfFieldObj.getAliasname().trim());
            columnAliasRow.set("ADMINLABEL",udfFieldObj.getAdminLabelBasedOnColumn(udfFieldObj.getColumnname()).trim());
            String desc = udfFieldObj.getDescription();
            if(desc != null){
                columnAliasRow.set("COLUMNDESC",desc.trim());
            }
            columnAliasRow.set("FIELD_TYPE",udfFieldObj.getFieldtype());
            String defaultValue = udfFieldObj.getDefaultValue();
            if(defaultValue != null) {
                columnAliasRow.set("DEFAULT_VALUE",defaultValue.trim());
            }
            int length = udfFieldObj.getLength();
            // A length of 0 leaves FIXED_LENGTH unset instead of writing a value.
            if(length != 0) columnAliasRow.set("FIXED_LENGTH",length);
            columnAliasRow.set("ONLY_NUMERIC",udfFieldObj.isOnly_numbers());
            columnAliasRow.set("IS_COMMON",udfFieldObj.isIscommon());
            columnAliasRow.set("IS_PII",udfFieldObj.getIsPII());
            columnAliasRow.set("IS_ENCRYPTED",udfFieldObj.getIsEncrypted());
            ArrayList pickListValues = udfFieldObj.getPickListValues();
            if(pickListValues != null){
                // Picklist rows are inserted before the alias row; under addUDF both belong to the
                // same user transaction, so a later failure rolls both back.
                addPickListValues();
            }
            columnAliasesDO.addRow(columnAliasRow);
            logger.log(Level.INFO,"columnALiasesDO : {0}" , columnAliasesDO);
            // The DataObject returned by add, not the one built here, carries the generated
            // COLUMNALIASESID that getColumnAliasesId reads.
            columnAliasesDO = ResourcesUtil.getInstance().add(columnAliasesDO);
            Long columnAliasesId = getColumnAliasesId(columnAliasesDO);
            udfFieldObj.setColumnAliasesId(columnAliasesId);
        }
        catch(Exception e){
            logger.log(Level.INFO,"Exception while adding column Aliases Entry .");
            e.printStackTrace();
            return false;
        }
			return true;
	}

    @Override
    public void addPickListValues()throws Exception {
        ArrayList pickListValues = udfFieldObj.getPickListValues();
        int size = 0;
        if(pickListValues != null){
            size = pickListValues.size();
            Collections.sort(pickListValues, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    if (o1 == null && o2 == null) {
                        return 0;
                    }
                    if (o1 == null && o2 != null) {
                        return -1;
                    }
                    if (o1 != null && o2 == null) {
                        return 1;
                    }
                    return o1.toString().toLowerCase().compareTo(o2.toString().toLowerCase());
                }});
        }
        // All rows go into one DataObject written by a single add; with a null list that object is
        // empty.
        DataObject pickListDO = ResourcesUtil.getInstance().constructDataObject();
        for(int iterator=0; iterator<size; iterator++){
            String value = (String)pickListValues.get(iterator);
            if(!value.equals("-")){
                Row pickListRow = new Row("UDF_PickListValues");
                pickListRow.set("TABLENAME",udfTableObj.getTableNameForUDF());
                pickListRow.set("COLUMNNAME",udfFieldObj.getColumnname());
                pickListRow.set("VALUE",value);
                pickListDO.addRow(pickListRow);
            }
        }
        ResourcesUtil.getInstance().add(pickListDO);
    }

    /**
     * Any exception, such as allowedFieldTypes not yet loaded, returns false without setting a
     * response message.
     */
    protected boolean checkIfFieldTypeIsAllowed(){
        boolean isAllowed = false;
        try {
            isAllowed = allowedFieldTypes.contains(udfFieldObj.getFieldtype());
            if(!isAllowed){
                setResponseObj("sdp.request.udf.notAllowedType","Error", Arrays.asList(new String[]{udfFieldObj.getFieldtype()}),null);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return isAllowed;
    }

    /**
     * Returns true when there is room for another field. For example, with a limit of 50, a total
     * of 49 gives true, while 50 gives false and a warning that carries the limit. A null or empty
     * count result throws inside the try block and also returns false.
     */
    protected boolean checkIfMaxCountReached(){
        boolean ifMax = false;
        int totalUDFCount = 0;
        try {
            totalUDFCount = getUDFCount().getInt("Total");
            ifMax = totalUDFCount < maxUDFCount;
            if(!ifMax) {
                setResponseObj("sdp.admin.additionalfield.add.countrestrict.msg","Warning", Arrays.asList(new Integer[]{maxUDFCount}),null);
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
        return ifMax;
    }

    @Override
    public boolean isAuthorisedAccess(ArrayList roles){
        boolean authorisedAccess = false;
        try {
            for(int i = 0; i< roles.size(); i++){
                if(ServiceDeskUtil.getInstance().isUserContainsRole((String)roles.get(i))){
                    authorisedAccess =true;
                    break;
                }
            }
            if(!authorisedAccess){
                setResponseObj("sdp.common.noprivilege","Error",null,null);
                setInitSuccessful(false);
            }
            return authorisedAccess;
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return authorisedAccess;
    }

    /**
     * Deletes by table and column name and then, when the field holds picklist values, removes
     * those too. Any exception returns false, which stops deleteUDF before the column is dropped.
     */
    protected boolean deleteColumnAliasesEntry(){
        try{
            Criteria columnAliasDeleteCriteria = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"),udfTableObj.getTableNameForUDF(),0);
            columnAliasDeleteCriteria = columnAliasDeleteCriteria.and(new Criteria(Column.getColumn("ColumnAliases","COLUMNNAME"),udfFieldObj.getColumnname(),0));
            ResourcesUtil.getInstance().delete(columnAliasDeleteCriteria);
            // During delete, setUDFFromJsontoForm loads this list from the database and turns an
            // empty list into null, so this check reflects the stored values.
            if(udfFieldObj.getPickListValues() != null && !udfFieldObj.getPickListValues().isEmpty()){
                deletePickListValues();
            }
            return true;
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Drops the same-named column from each related table; the first failure throws and skips the
     * remaining tables.
     */
    protected void deleteRelatedTableEntries() throws Exception {
        ArrayList relatedTableNames = udfTableObj.getRelatedTableNames();
        for(int i=0;i<relatedTableNames.size();i++){
            CMDBUtil.getInstance().deleteColumn((String)relatedTableNames.get(i),udfFieldObj.getColumnname());
        }
    }

    /**
     * Each configured list view expands into its related views, and the column is removed from
     * each of those.
     */
    protected void deleteListViewEntries() throws Exception {
        ArrayList listViewNames = udfTableObj.getListViewNames();
        for(int i=0; i<listViewNames.size();i++){
            String view = (String)listViewNames.get(i);
            List relatedViews = CMDBUtil.getRelatedViews(view);
            logger.log(Level.INFO,"related Views : {0}",relatedViews);
            Iterator viewsIterator = relatedViews.iterator();
            while(viewsIterator.hasNext()){
                String viewName = (String)viewsIterator.next();
                logger.log(Level.INFO,"viewName : {0}",viewName);
                CMDBUtil.getInstance().deleteColumnInMCView(viewName,udfFieldObj.getColumnname());

            }
        }
    }

    /**
     * Removes every stored value for this table and column pair; updateColumnAliasesEntry calls
     * this before inserting a replacement list.
     */
    protected void deletePickListValues()throws Exception{
        Criteria UDFPickListDeleteCriteria = new Criteria(new Column("UDF_PickListValues","COLUMNNAME"),udfFieldObj.getColumnname(),0);
        UDFPickListDeleteCriteria = UDFPickListDeleteCriteria.and(new Criteria(new Column("UDF_PickListValues","TABLENAME"),udfTableObj.getTableNameForUDF(),0));
        ResourcesUtil.getInstance().delete(UDFPickListDeleteCriteria);
    }

    /**
     * Values come back in PickListID order. Query failures are printed and yield whatever was read
     * so far, possibly an empty list, never null.
     */
    protected ArrayList getPickListValuesFromDB(String columnName ,String tableName){
        Vector pickListData = new Vector();
        try {
            SelectQuery pickSQL = new SelectQueryImpl(Table.getTable("UDF_PickListValues"));
            pickSQL.addSelectColumn(Column.getColumn("UDF_PickListValues", "*"));
            Criteria UDFPickListCriteria = new Criteria(new Column("UDF_PickListValues", "TABLENAME"), tableName, 0);
            UDFPickListCriteria = UDFPickListCriteria.and(new Criteria(new Column("UDF_PickListValues", "COLUMNNAME"), columnName, 0));
            pickSQL.setCriteria(UDFPickListCriteria);
            pickSQL.addSortColumn(new SortColumn("UDF_PickListValues", "PickListID", true));
            DataObject pickDO = DataAccessUtil.getInstance().get(pickSQL);
            Iterator pickIter = pickDO.getRows("UDF_PickListValues");
            while (pickIter.hasNext()) {
                Row pickRow = (Row) pickIter.next();
                String value = (String) pickRow.get("VALUE");
                pickListData.add(value);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return new ArrayList(pickListData);
    }

    /**
     * Copies a getUDF result into the form objects. When "tableName" is present, udfTableObj is
     * replaced by a fresh object holding only that name, which is why initDeleteUdf refills the
     * related tables and list views afterwards. A missing "length" makes getInt throw, and the
     * method returns false.
     */
    protected boolean setUDFFromJsontoForm(JSONObject obj){
        try{
            if(obj.has("tableName")) {
                udfTableObj = new AdditionalFieldTableDetails();
                udfTableObj.setTableNameForUDF(obj.optString("tableName"));
            }
            if(obj.has("columnName")) {
                udfFieldObj.setColumnname(obj.optString("columnName"));
            }
            // When "columnName" is absent, optString supplies an empty string, and the admin label
            // is derived from that.
            String adminLabel = udfFieldObj.getAdminLabelBasedOnColumn(obj.optString("columnName"));
            udfFieldObj.setAdminLabel(adminLabel);
            udfFieldObj.setAliasname(obj.optString("aliasName"));
            udfFieldObj.setFieldtype(obj.optString("fieldType"));
            udfFieldObj.setDatatype(obj.optString("dataType"));
            udfFieldObj.setDescription(obj.optString("desc"));
            udfFieldObj.setDefaultValue(obj.optString("default_value"));
            udfFieldObj.setLength(obj.getInt("length"));
            udfFieldObj.setOnly_numbers(obj.optBoolean("only_numbers"));
            udfFieldObj.setIscommon(obj.optBoolean("iscommon"));
            JSONArray pickVal = obj.optJSONArray("pickListData");
            ArrayList listValues = populateListFromJsonArray(pickVal);
            // An empty list is stored as null, so later picklist checks treat no values and no
            // list alike.
            udfFieldObj.setPickListValues(listValues.isEmpty() ? null : listValues);
            return true;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Prefixes the message with the submodule name. With submodule "Asset" and buffer "Cost
     * deleted.", the logged text is "Asset additional field Cost deleted.". Add, update and delete
     * pass type 2 and actions 1, 2 and 3. Failures are printed and not rethrown.
     */
    protected void populateSystemErrorLog(String submodule, StringBuffer message,int type, int action){
        try{
            message = new StringBuffer(submodule + " additional field ").append(message);
            ServiceDeskUtil.getInstance().populateSystemLog("Admin",submodule + " - Additional Fileds",message.toString(),"Not defined",type,action);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Joins ReportColumnDetails to ReportSubModules so that only report columns with this column
     * name under submodules of this table match. Their COLUMN_IDs are collected first and then
     * removed with one delete.
     */
    protected void deleteReportColumn() throws Exception {
        if(isToDeleteReportColumn() ) {
            String columnName = udfFieldObj.getColumnname();
            String tableName = udfTableObj.getTableNameForUDF();
            SelectQueryImpl ReportColumnSelectQuery = new SelectQueryImpl(new Table("ReportColumnDetails"));
            ReportColumnSelectQuery.addSelectColumn(Column.getColumn("ReportColumnDetails", "COLUMN_ID"));
            ReportColumnSelectQuery.addSelectColumn(Column.getColumn("ReportColumnDetails", "COLUMN_NAME"));
            ReportColumnSelectQuery.addSelectColumn(Column.getColumn("ReportColumnDetails", "SUBMODULE_ID"));
            ReportColumnSelectQuery.addSelectColumn(Column.getColumn("ReportSubModules", "SUBMODULE_ID"));
            ReportColumnSelectQuery.addSelectColumn(Column.getColumn("ReportSubModules", "TABLE_NAME"));
            String[] joinColumns = {"SUBMODULE_ID"};
            Join join1 = new Join("ReportColumnDetails","ReportSubModules",joinColumns,
                    joinColumns,2);
            ReportColumnSelectQuery.addJoin(join1);
            Criteria ReportColumnCriteria = new Criteria(Column.getColumn("ReportColumnDetails","COLUMN_NAME"), columnName, 0);
            Criteria ReportTableCriteria = new Criteria(Column.getColumn("ReportSubModules","TABLE_NAME"), tableName, 0);
            ReportColumnCriteria = ReportColumnCriteria.and(ReportTableCriteria);
            ReportColumnSelectQuery.setCriteria(ReportColumnCriteria);
            logger.log(Level.INFO, " criteria sql "+ReportColumnSelectQuery);
            DataObject ReportDataObject = DataAccessUtil.getInstance().get(ReportColumnSelectQuery);
            List idList = new ArrayList();
            if(ReportDataObject.containsTable("ReportColumnDetails")){
                Iterator  ReportRowIterator=ReportDataObject.getRows("ReportColumnDetails");
                Row userRow =null;
                while(ReportRowIterator.hasNext())
                {
                    userRow =(Row)ReportRowIterator.next();
                    idList.add((Long)userRow.get("COLUMN_ID"));
                }

                if(idList.size()>0){
                    Criteria ReportDeleteCriteria = new Criteria(Column.getColumn("ReportColumnDetails", "COLUMN_ID"), idList.toArray(), 8);
                    logger.log(Level.INFO, "delete report criteria ReportDeleteCriteria "+ReportDeleteCriteria);
                    ResourcesUtil.getInstance().delete(ReportDeleteCriteria);
                }
            }
        }
    }

    /**
     * Returns the ReportSubModules rows mapped to the table, or null when the query fails.
     */
    protected DataObject getReporDOForSubModuleTable(String tableName){
        DataObject dObject = null;
        try {

            SelectQuery sql = new SelectQueryImpl(Table.getTable("ReportSubModules"));
            sql.addSelectColumn(Column.getColumn("ReportSubModules", "SUBMODULE_ID"));
            sql.addSelectColumn(Column.getColumn("ReportSubModules", "TABLE_NAME"));
            Criteria cri = new Criteria(Column.getColumn("ReportSubModules", "TABLE_NAME"), tableName, 0);
            sql.setCriteria(cri);
            dObject = DataAccessUtil.getInstance().get(sql);
        }catch (Exception e){
            e.printStackTrace();
        }
        return dObject;
    }
    /**
     * Writes one visible ReportColumnDetails row per submodule of the table, with the alias name
     * as its display name.
     */
    protected void addReportColumn() throws Exception {
        if (isToAddReportColumn()) {
            String tableName = udfTableObj.getTableNameForUDF();
            String columnName = udfFieldObj.getColumnname();
            String displayName = udfFieldObj.getAliasname();
            String dType = udfFieldObj.getAdminLabel();
            String fieldType = udfFieldObj.getFieldtype();
            DataObject dObject = getReporDOForSubModuleTable(tableName);
            if(dObject != null && dObject.containsTable("ReportSubModules")) {
                Iterator it = dObject.getRows("ReportSubModules");
                DataObject columnDetailsDO = ResourcesUtil.getInstance().constructDataObject();
                Row row = null;
                while (it.hasNext()) {
                    row = (Row) it.next();
                    Row columnDetailRow = new Row("ReportColumnDetails");
                    columnDetailRow.set("SUBMODULE_ID", row.get("SUBMODULE_ID"));
                    columnDetailRow.set("COLUMN_NAME", columnName);
                    columnDetailRow.set("DISPLAY_NAME", displayName);
                    columnDetailRow.set("DISPLAY_STATUS", Boolean.TRUE);
                    columnDetailRow.set("MAP2SUBMODULE", new Long(-1));
                    // The first admin-label substring that matches decides DATA_TYPE, in this
                    // order: Text Field 4, Numeric Field 2, Date 6, Cost Field or Decimal 3. Any
                    // other label leaves it unset. Text fields of type Single Line or Pick List
                    // are also marked with PICKSTATUS.
                    if (dType.indexOf("Text Field") >= 0) {
                        columnDetailRow.set("DATA_TYPE", new Long(4));
                        if (fieldType.indexOf("Single Line") >= 0 || fieldType.indexOf("Pick List") >= 0) {
                            columnDetailRow.set("PICKSTATUS", Boolean.TRUE);
                        }
                    } else if (dType.indexOf("Numeric Field") >= 0) {
                        columnDetailRow.set("DATA_TYPE", new Long(2));
                    } else if (dType.indexOf("Date") >= 0) {
                        columnDetailRow.set("DATA_TYPE", new Long(6));
                    } else if (dType.indexOf("Cost Field") >= 0) {
                        columnDetailRow.set("DATA_TYPE", new Long(3));
                    } else if (dType.indexOf("Decimal") >= 0) {
                        columnDetailRow.set("DATA_TYPE", new Long(3));
                    }
                    columnDetailsDO.addRow(columnDetailRow);
                }
                ResourcesUtil.getInstance().add(columnDetailsDO);
            }

        }
    }


    /**
     * For each submodule of the table, renames the first stored report column with this column
     * name to the current alias name; submodules without such a column are skipped.
     */
    protected void updateReportColumn() throws Exception{
        if(isToUpdateReportColumn() ){
            String tableName=udfTableObj.getTableNameForUDF();
            String columnName = udfFieldObj.getColumnname();
            String displayName = udfFieldObj.getAliasname();
            DataObject dObject =getReporDOForSubModuleTable(tableName);
            if(dObject != null && !dObject.isEmpty() && dObject.containsTable("ReportSubModules")) {
                Iterator it = dObject.getRows("ReportSubModules");
                Row row = null;
                while (it.hasNext()) {
                    row = (Row) it.next();
                    Criteria criteria = new Criteria(Column.getColumn("ReportColumnDetails", "SUBMODULE_ID"), row.get("SUBMODULE_ID"), 0);
                    criteria = criteria.and(Column.getColumn("ReportColumnDetails", "COLUMN_NAME"), columnName, 0);
                    DataObject dObj = DataAccessUtil.getInstance().get("ReportColumnDetails", criteria);
                    if (dObj != null && !dObj.isEmpty()) {
                        Row row1 = dObj.getFirstRow("ReportColumnDetails");
                        row1.set("DISPLAY_NAME", displayName);
                        dObj.updateRow(row1);
                        ResourcesUtil.getInstance().update(dObj);
                    }

                }
            }
        }
    }

    /**
     * Maps responseObj to a reply whose status is "success", "warning" or "Failure"; Error and
     * Exception give the same reply. Only success adds the alias id and column name. The message
     * is resolved through the current user's resource bundle.
     */
    public JSONObject constructResponseJSON(){
        JSONObject responseJson = new JSONObject();
        try {
            SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
            String respType = responseObj.getStatusType();
            // A null or unrecognised status type makes valueOf throw; the catch block then returns
            // an empty object.
            responseStatus status = responseStatus.valueOf(respType);
            switch (status){
                case Success:
                    responseJson.put("status", "success");
                    responseJson.put("columnAliasesId",udfFieldObj.getColumnAliasesId());
                    responseJson.put("columnName",udfFieldObj.getColumnname());
                    responseJson.put("message", responseObj.getMSGi8nValue(bnd));
                    break;
                case Warning:
                    responseJson.put("status", "warning");
                    responseJson.put("message", responseObj.getMSGi8nValue(bnd));
                    break;
                case Error:
                    responseJson.put("status", "Failure");
                    responseJson.put("message", responseObj.getMSGi8nValue(bnd));
                    break;
                case Exception:
                     responseJson.put("status", "Failure");
                      responseJson.put("message", responseObj.getMSGi8nValue(bnd));
                      break;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return responseJson;
    }

    /**
     * A key equal to the field type overrides "default". With {"default": "A", "Pick List": "B"},
     * a Pick List field gets B and any other field gets A. The name is set only when udfTableObj
     * is still null; otherwise the returned object carries no table name.
     */
    protected AdditionalFieldTableDetails getTableNamesFromEntityJson(JSONObject tableJson){
        AdditionalFieldTableDetails tableObj = new AdditionalFieldTableDetails();
        try {
            String udfTable = null;
            if(tableJson != null && tableJson.length() >0){
                String defaultTable = tableJson.optString("default");
                if(getJsonKeyList(tableJson).contains(udfFieldObj.getFieldtype())){
                    udfTable = tableJson.optString(udfFieldObj.getFieldtype());
                }
                else {
                    udfTable = defaultTable;
                }
                if(udfTableObj == null) {
                    tableObj.setTableNameForUDF(udfTable);
                }
            }

        }
        catch(Exception e){
            e.printStackTrace();
        }
        return tableObj;
    }

    /**
     * List view names and related tables are copied from the JSON only when the current
     * udfTableObj is null or has no such entries; otherwise the returned object leaves them as its
     * defaults.
     */
    protected AdditionalFieldTableDetails getTableDetailsFromEntityJson(JSONObject entityJson){
        AdditionalFieldTableDetails tableObj = new AdditionalFieldTableDetails();
        try{
            JSONObject tableJson = (JSONObject) entityJson.opt("table_names");
            tableObj = getTableNamesFromEntityJson(tableJson);
            if(udfTableObj == null || udfTableObj.getListViewNames().isEmpty()){
                tableObj.setListViewNames(populateListFromJsonArray((JSONArray)entityJson.opt("list_view_names")));
            }
            if(udfTableObj == null || udfTableObj.getRelatedTableNames().isEmpty()){
                tableObj.setRelatedTableNames(getRelatedTableNamesFromEntityJson((JSONObject) entityJson.opt("related_table_names")));
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return tableObj;
    }

    /**
     * A null object throws inside the try block and yields an empty list.
     */
    public static ArrayList getJsonKeyList(JSONObject obj){
        ArrayList jsonKeyList = new ArrayList();
        try{
            Iterator jsonIt = obj.keys();
            while(jsonIt.hasNext()){
                jsonKeyList.add(jsonIt.next().toString());
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return jsonKeyList;
    }

    /**
     * A field-type key is used even when its array is empty, and then the result is empty instead
     * of the default list. With {"default": ["R1"], "Pick List": []}, a Pick List field gets no
     * related tables, while a Date/Time field gets [R1].
     */
    protected ArrayList getRelatedTableNamesFromEntityJson(JSONObject relatedTableDetails){
        ArrayList relatedTablesList = new ArrayList();
        try{
            if(relatedTableDetails != null && relatedTableDetails.length() >0){
                JSONArray defaultRelatedTables = (JSONArray)relatedTableDetails.opt("default");
                if(getJsonKeyList(relatedTableDetails).contains(udfFieldObj.getFieldtype())){
                    JSONArray otherRelatedTables = (JSONArray)relatedTableDetails.opt(udfFieldObj.getFieldtype());
                    if(otherRelatedTables!=null && otherRelatedTables.length()>0){
                        relatedTablesList.addAll(populateListFromJsonArray(otherRelatedTables));
                    }
                }
                else if(defaultRelatedTables!=null && defaultRelatedTables.length()>0){
                    relatedTablesList.addAll(populateListFromJsonArray(defaultRelatedTables));
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return relatedTablesList;
    }

    /**
     * Each element is cast to String. A non-string element throws, the catch block swallows it,
     * and the list holds only the elements read before it. Null or empty input gives an empty
     * list.
     */
    public static ArrayList populateListFromJsonArray(JSONArray jsonArr){
        ArrayList detailsList = new ArrayList();
        try{
            if(jsonArr != null && jsonArr.length() >0 ){
                for(int i=0;i<jsonArr.length();i++){
                    detailsList.add((String)jsonArr.get(i));
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return detailsList;
    }

    /**
     * Returns null when the cached entry has no "list_view_names" array.
     */
    public ArrayList getListViewNamesFromEntityJson(){
        JSONObject entityJson = udfEntityMap.get(getEntity_Name());
        try {
            JSONArray listViewNames = entityJson.getJSONArray("list_view_names");
            return populateListFromJsonArray(listViewNames);
        }
        catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * All eight keys must be present. Beyond that, an entry is rejected when both entity_name and
     * entity_handler are empty, when allowed_fields has no usable first element, or when a
     * non-empty table_names or related_table_names lacks a "default" key. When keys are missing,
     * the missing ones are listed in the log.
     */
    public static boolean checkIfUdfJsonHasMandatoryKeys(JSONObject entityJson){
        boolean validity = false;
        try{
            ArrayList udfKeyList = getJsonKeyList(entityJson);
            String[] mandatoryKeys = {"entity_name", "entity_handler", "roles", "allowed_fields", "table_names", "related_table_names", "list_view_names", "isDynamicTable"};
            if(!udfKeyList.isEmpty() && udfKeyList.containsAll(Arrays.asList(mandatoryKeys))) {
                validity = true;
                ArrayList tableNameList = getJsonKeyList(entityJson.getJSONObject("table_names"));
                ArrayList relatedTableNameList = getJsonKeyList(entityJson.getJSONObject("related_table_names"));
                // An entry is rejected only when both names are empty; one empty name passes.
                if(entityJson.getString("entity_name").isEmpty() && entityJson.getString("entity_handler").isEmpty()){
                    validity = false;
                    logger.log(Level.INFO,"entity_name cannot be empty");
                }
                else if (entityJson.optJSONArray("allowed_fields").isNull(0)){
                    validity = false;
                    logger.log(Level.INFO,"allowed_fields cannot be empty");
                }
                else if (!tableNameList.isEmpty() && !tableNameList.contains("default")){
                    validity = false;
                    logger.log(Level.INFO,"table_names doesn't contain default table - default key is missing");
                }
                else if (!relatedTableNameList.isEmpty() && !relatedTableNameList.contains("default")){
                    validity = false;
                    logger.log(Level.INFO,"related_table_names doesn't contain default table - default key is missing");
                }
            }
            else{
                // Set difference: for example, a JSON lacking only "roles" logs "[roles]".
                List missingKeysList = new ArrayList(Arrays.asList(mandatoryKeys));
                missingKeysList.removeAll(udfKeyList);
                logger.log(Level.INFO,"The following mandatory keys are missing in Json - "+missingKeysList.toString());
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return validity;
    }

    /**
     * After the key checks, the entry fails if allowed_fields, list_view_names, or the combined
     * values of table_names and related_table_names contain duplicates. Only the first failing
     * check is logged.
     */
    public static boolean validateUdfJson(JSONObject entityJson){
        boolean validity = false;
        try{
           if(checkIfUdfJsonHasMandatoryKeys(entityJson)){
               validity = true;
               ArrayList allowedFieldDuplicateList = populateListFromJsonArray((JSONArray) entityJson.optJSONArray("allowed_fields"));
               ArrayList listViewNamesList = populateListFromJsonArray((JSONArray) entityJson.optJSONArray("list_view_names"));
               ArrayList tableDuplicateCheckList = new ArrayList();
               JSONObject tableObj = (JSONObject)entityJson.opt("table_names");
               if(tableObj.length() > 0){
                   ArrayList<String> tableList = getJsonKeyList(tableObj);
                   for(int i = 0; i < tableList.size(); i++)
                       tableDuplicateCheckList.add(tableObj.optString(tableList.get(i)));
               }
               // related_table_names holds arrays, so optString adds each array's text form, and
               // two keys with identical arrays count as duplicates.
               JSONObject relatedTables = (JSONObject)entityJson.opt("related_table_names");
               if(relatedTables.length() > 0){
                   ArrayList<String> tableList = getJsonKeyList(relatedTables);
                   for(int i = 0; i < tableList.size(); i++)
                       tableDuplicateCheckList.add(relatedTables.optString(tableList.get(i)));
               }

               if(checkIfListHasDuplicates(allowedFieldDuplicateList))
               {
                   validity = false;
                   logger.log(Level.INFO,"allowed_fields cannot contain duplicate elements");
               }
               else if(checkIfListHasDuplicates(listViewNamesList))
               {
                   validity = false;
                   logger.log(Level.INFO,"list_view_names cannot contain duplicate elements");
               }
               else if(checkIfListHasDuplicates(tableDuplicateCheckList))
               {
                   validity = false;
                   logger.log(Level.INFO,"table_names/related_table_names cannot contain duplicate elements");
               }
           }

        }
        catch(Exception e){
            e.printStackTrace();
        }
        return validity;
    }

    /**
     * Compares the list size with its set size. For example, [a, b, a] gives a set of 2 against a
     * list of 3, so the method returns true.
     */
    public static boolean checkIfListHasDuplicates(List chkList){
        Set checkSet = new HashSet(chkList);
        boolean ifDuplicateExists = checkSet.size() < chkList.size();
        return ifDuplicateExists;
    }

    /**
     * Rereads and parses the whole file on every call and caches only the requested module, and
     * only if it validates. A module absent from the file arrives as null, fails the key check
     * with every key reported missing, and is not cached.
     */
    public static void populateUdfEntityMap(String field_module) {
        try {
            String FileName = (SDDataManager.getInstance().getRootDir() + "conf" + File.separator + "additionalFields.json");
            FileReaderUtil fileReader = new FileReaderUtil();
            JSONObject jsonObj = fileReader.getFileAsJsonObject(FileName);
            JSONObject moduleJson = (JSONObject) jsonObj.opt(field_module);
            if(validateUdfJson(moduleJson)){
                synchronized (udfEntityMap) {
                    udfEntityMap.put(field_module, moduleJson);
                }
            }
            else {
                logger.log(Level.INFO,"-Invalid Json details");
            }
        }
        catch(ServiceDeskException sd) {
            logger.log(Level.INFO,sd.getMessage());
            sd.printStackTrace();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the module on a cache miss. Returns null when it is still absent or when
     * "entity_handler" cannot be read.
     */
    public static String getModuleHandler(String field_module){
        String handler_name = null;
        try{
            if(udfEntityMap.containsKey(field_module)){
                handler_name = udfEntityMap.get(field_module).getString("entity_handler");
                return handler_name;
            }
            else{
                populateUdfEntityMap(field_module);
                if(udfEntityMap.containsKey(field_module)){
                    handler_name = udfEntityMap.get(field_module).getString("entity_handler");
                    return handler_name;
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return handler_name;
    }

    /**
     * Requires valid add input and a prior successful authorisation. It loads the allowed types,
     * the limit and the table details from the cached entity JSON, then runs the name, type and
     * count checks. Any failure, including exceptions, clears isInitSuccessful.
     */
    protected void initAddUdf() {
        try{
            if(udfFieldObj.isValidFormForAdd() && getIsInitSuccessful()){
                JSONObject entityJson = udfEntityMap.get(getEntity_Name());
                setAllowedFieldTypes(populateListFromJsonArray(entityJson.getJSONArray("allowed_fields")));
                setMaxUDFCount(maxUDFCount());
                AdditionalFieldTableDetails tableObj = getTableDetailsFromEntityJson(entityJson);
                setUDFTableObj(tableObj);
                // The && chain stops at the first failing check, so only that check's message is
                // set; the count query runs only after the name and type have passed.
                if(!(isUdfNameAvailable() && checkIfFieldTypeIsAllowed() && checkIfMaxCountReached())){
                    setInitSuccessful(false);
                }
            }
            else{
                setInitSuccessful(false);
            }
        }
        catch(Exception e){
            e.printStackTrace();
            setInitSuccessful(false);
        }
    }

    protected int maxUDFCount(){
        /**
         * Override it in specific handler to set specific max udf count.
         */
        return 50;
    }

    /**
     * Loads the stored field and pins the table, column, field type and data type to the stored
     * values, so an update cannot change them. It then records in updatedParams which editable
     * values differ. A null from getUDF throws here and fails init.
     */
    protected void initUpdateUdf() {
        try{
            if(udfFieldObj.isValidFormForUpdate() && getIsInitSuccessful()){
                JSONObject obj = getUDF(true);
                setOldUdfDetails(obj);
                ArrayList changedParams = new ArrayList();
                String oldAliasName = obj.optString("aliasName");
                String aliasName = udfFieldObj.getAliasname();
                String tableName = obj.optString("tableName");
                String columnName = obj.optString("columnName");
                String defaultVal = obj.optString("default_value");
                String fieldType = obj.optString("fieldType");
                String dataType = obj.optString("dataType");
                ArrayList pickListData = populateListFromJsonArray(obj.optJSONArray("pickListData"));
                String desc = obj.optString("desc");
                int length = obj.optInt("length");
                Boolean only_numbers = obj.optBoolean("only_numbers");
                Boolean iscommon = obj.optBoolean("isCommon");
                Boolean isPII = obj.optBoolean("isPII");
                udfTableObj = new AdditionalFieldTableDetails();
                udfTableObj.setTableNameForUDF(tableName);
                udfFieldObj.setColumnname(columnName);
                udfFieldObj.setFieldtype(fieldType);
                udfFieldObj.setDatatype(dataType);
                // The name length check runs only when the alias actually changes.
                if(!oldAliasName.equals(aliasName)) {
                    boolean ifNameAvailable = isUdfNameAvailable();
                    if(!ifNameAvailable){
                        setInitSuccessful(false);
                        return;
                    }
                    changedParams.add("aliasName");
                }
                if(!udfFieldObj.getDescription().equals(desc))
                    changedParams.add("descprition");
                if(!udfFieldObj.getDefaultValue().equals(defaultVal))
                    changedParams.add("default_value");
                ArrayList udfPickListVal = udfFieldObj.getPickListValues();
                // Picklists are compared as sets and only when the request sends a non-empty list.
                // Stored [a, b] against requested [b, a] counts as unchanged, while against [a] it
                // counts as changed.
                if( (udfPickListVal != null && !udfPickListVal.isEmpty()) && ((!udfPickListVal.containsAll(pickListData)) || (!pickListData.containsAll(udfPickListVal))))
                    changedParams.add("pickListData");
                if(length != udfFieldObj.getLength())
                    changedParams.add("length");
                if(only_numbers != udfFieldObj.isOnly_numbers())
                    changedParams.add("only_numbers");
                if(iscommon != udfFieldObj.isIscommon())
                    changedParams.add("isCommon");
                if(isPII != udfFieldObj.getIsPII())
                    changedParams.add("isPII");
                udfFieldObj.setUpdatedParams(changedParams);
            }
            else{
                setInitSuccessful(false);
            }
        }
        catch(Exception e){
            e.printStackTrace();
            setInitSuccessful(false);
        }
    }

    /**
     * Rebuilds the form from the stored row, then adds related tables and, if deletion of list
     * view entries is enabled, list view names from the entity JSON when the rebuilt table details
     * lack them. Invalid input, failed authorisation, a failed rebuild or an exception clears
     * isInitSuccessful.
     */
    protected void initDeleteUdf() {
        try {
            JSONObject entityJson = udfEntityMap.get(getEntity_Name());
            if(udfFieldObj.isValidFormForDelete() && getIsInitSuccessful()){
                // getUDF(true) supplies the table and column name, so everything deleted is
                // identified from the database rather than from the request.
                boolean isSetSuccessful = setUDFFromJsontoForm(getUDF(true));
                if(isSetSuccessful){
                    JSONObject relatedTableObj = (JSONObject)entityJson.opt("related_table_names");
                    if(relatedTableObj!=null && relatedTableObj.length()>0 && udfTableObj.getRelatedTableNames().isEmpty()){
                        udfTableObj.setRelatedTableNames(getRelatedTableNamesFromEntityJson(relatedTableObj));
                    }
                    if(udfTableObj.getListViewNames().isEmpty() && isDeleteListViewEntries()) {
                        JSONArray listViewArr = entityJson.getJSONArray("list_view_names");
                        if(listViewArr != null && listViewArr.length() >0){
                            udfTableObj.setListViewNames(populateListFromJsonArray(listViewArr));
                        }
                    }
                }
                else{
                    setInitSuccessful(false);
                }
            }
            else{
                setInitSuccessful(false);
            }
        }
        catch (Exception e){
            e.printStackTrace();
            setInitSuccessful(false);
        }
    }

    /**
     * A non-numeric configured value makes parseInt throw; the limit then stays as it was.
     */
    protected void setMaxCountFromGlobalConfig(String parameter, String category){
        try{
            if(parameter != null && category != null){
                int maxCount = Integer.parseInt(GlobalConfigUtil.getInstance().getGlobalConfigValue(parameter, category));
                setMaxUDFCount(maxCount);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the length is checked. A 100-character alias passes, and a 101-character one fails with
     * a message whose parameters are the field label and the limit.
     */
    protected boolean isUdfNameAvailable(){
        if(udfFieldObj.getAliasname().length() > 100)
        {
            setResponseObj("sdp.admin.udf.field.length.msg","Error",Arrays.asList(new String[]{"Label Name","100"}),null);
            return false;
        }
        return true;
    }

    /**
     * For entities not flagged isDynamicTable, a missing table name is resolved from table_names;
     * dynamic entities keep whatever table details the caller has set.
     */
    protected void initGetUDFCount() {
        JSONObject entityJson = udfEntityMap.get(getEntity_Name());
        if(!entityJson.optBoolean("isDynamicTable") && (udfTableObj == null || udfTableObj.getTableNameForUDF() == null)) {
            AdditionalFieldTableDetails tableObj = getTableNamesFromEntityJson((JSONObject)entityJson.opt("table_names"));
            setUDFTableObj(tableObj);
        }
    }

    /**
     * Reads the generated id through its text form. Returns null for a null DataObject or when the
     * row or id cannot be read.
     */
    protected Long getColumnAliasesId(DataObject columnAliasDO){
        Long columnAliasesId = null;
        try{
            if(columnAliasDO != null){
                Row columnAliasRow = columnAliasDO.getRow("ColumnAliases");
                String columnAliasesIdStr = columnAliasRow.get("COLUMNALIASESID").toString();
                columnAliasesId = new Long(columnAliasesIdStr);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return columnAliasesId;
    }

}
