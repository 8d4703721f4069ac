/*
 * Reads the QuickBooks integration settings from the database: module sync rows, field mappings
 * between the two systems, localized field label maps, per-module configuration flags, module
 * dependencies and worklog types. The class is an eagerly created singleton, and its only shared
 * mutable state is the lazily filled data type cache used by getDataType. Most lookups build their
 * own select query. That query joins the module sync tables to ThirdpartyIntegration and
 * SDPIntegModuleDetails, and then filters on the QuickBooks software name and on the module name
 * given by QBModule.toString(). Module listings pass through getModulesArray into
 * getModuleDetails, and the three flag checks pass through getModuleConfigValue into
 * getQBModuleConfigDO.
 */
package com.calvodex.mspdesk.integ.qb.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.mspdesk.integ.IntegrationUtil;
import com.calvodex.mspdesk.integ.IntegrationUtil.IntegrationSoftware;
import com.calvodex.mspdesk.integ.qb.IntegFieldDetails;
import com.calvodex.mspdesk.integ.qb.QBModuleSyncDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QBModuleConfigUtil {

    private static Logger logger = Logger.getLogger(QBModuleConfigUtil.class.getName());
    
    /**
     * The string each constant returns from toString is the value compared against
     * SDPIntegModuleDetails.MODULENAME in every module-filtered query below. Changing that string
     * changes which rows match; renaming the constant alone does not.
     */
    public static enum QBModule {

        Account("Account"), Worklog("Worklog");
        
        private String stringValue;
        
        QBModule(String stringValue){
            this.stringValue=stringValue;
        }
        @Override
        public String toString(){
            return stringValue;
        }
    }
    
    /**
     * Starts null and is replaced once, by getDataType, with a map that is already fully filled.
     * Because the field is volatile, readers on other threads see either null or the complete map,
     * never a partly filled one.
     */
    private volatile ConcurrentHashMap<Integer, String> dataTypeMap = null;
    
    /**
     * Created when the class is initialized, so getInstance needs no locking and always returns
     * this same object.
     */
    private static QBModuleConfigUtil qbConfigUtil = new QBModuleConfigUtil();
    
    private QBModuleConfigUtil(){
        
    }
    
    public static QBModuleConfigUtil getInstance(){
        return qbConfigUtil;
    }
    
    /**
     * Runs the module-details query from IntegrationUtil for QuickBooks without adding any filter,
     * so disabled modules are included. It returns one QBModuleSyncDetail per TPModuleSync row.
     */
    public ArrayList<QBModuleSyncDetail> getAllModuleDetails(IntegrationSoftware name) throws Exception{
        return getModulesArray(IntegrationUtil.getInstance().getModuleDetailsQuery(IntegrationSoftware.QuickBooks));
    }
    
    /**
     * Adds ISENABLED = true to whatever criteria the shared module-details query already carries.
     * The existing filters are kept, and the new one is only ANDed on.
     */
    public ArrayList<QBModuleSyncDetail> getEnabledModules(IntegrationSoftware name) throws Exception{
        SelectQuery query = IntegrationUtil.getInstance().getModuleDetailsQuery(IntegrationSoftware.QuickBooks);
        Criteria enabledCriteria = new Criteria(Column.getColumn("TPModuleSync", "ISENABLED"), true, QueryConstants.EQUAL);
        Criteria existingCriteria = query.getCriteria();
        // The query may come back with no criteria at all, and calling and() on null would fail.
        // In that case the enabled filter becomes the whole criteria.
        if(existingCriteria != null)    {
            existingCriteria = existingCriteria.and(enabledCriteria);
        }
        else{
            existingCriteria = enabledCriteria;
        }
        query.setCriteria(existingCriteria);
        return getModulesArray(query);
    }
    
    /**
     * Fetches the rows and converts each TPModuleSync row through getModuleDetails. When the
     * result has no TPModuleSync table, that is, no rows matched, an empty list is returned rather
     * than null.
     */
    private ArrayList<QBModuleSyncDetail> getModulesArray(SelectQuery query) throws Exception{
        ArrayList<QBModuleSyncDetail> returnValue = new ArrayList<QBModuleSyncDetail>();
        DataObject moduleDO = DataAccessUtil.getInstance().get(query);
        if(moduleDO.containsTable("TPModuleSync")){
            Iterator moduleIter = moduleDO.getRows("TPModuleSync");
            while(moduleIter.hasNext()){
                returnValue.add(getModuleDetails((Row) moduleIter.next()));
            }
        }
        return returnValue;
    }

    /**
     * Copies one TPModuleSync row into a QBModuleSyncDetail, using MODULEKEY as the constructor
     * argument. The casts require the row to hold Long ids and time, String class and page names,
     * and a Boolean flag; any other stored type throws ClassCastException.
     */
    public QBModuleSyncDetail getModuleDetails(Row moduleRow) {
        QBModuleSyncDetail moduleDetail = new QBModuleSyncDetail((String) moduleRow.get("MODULEKEY"));
        moduleDetail.setModuleSyncId((Long) moduleRow.get("MODULESYNCID"));
        moduleDetail.setIntegHandlerClass((String) moduleRow.get("INTEGHANDLERCLASS"));
        moduleDetail.setUIPage((String) moduleRow.get("UIINCLUDEPAGE"));
        moduleDetail.setEnabled((Boolean) moduleRow.get("ISENABLED"));
        moduleDetail.setLastSyncTime((Long) moduleRow.get("LASTSYNCTIME"));
        return moduleDetail;
    }

    
    /**
     * Maps a DATATYPEID to its DATATYPE name. The whole Datatype table is loaded on first use and
     * cached for the life of the instance, and an id the table lacks returns null.
     */
    public String getDataType(int dataTypeId) throws Exception {
        // Reads the volatile field once into a local, so the null check and the final get use the
        // same map even if another thread publishes one in between.
        ConcurrentHashMap<Integer, String> typeMap = dataTypeMap;
        // Two threads that both find the cache empty will each load the table. Each builds a
        // complete map of its own, and the later assignment simply replaces the earlier one.
        if(typeMap == null){
            typeMap = new ConcurrentHashMap<Integer, String>();
            DataObject dataObject = DataAccessUtil.getInstance().get("Datatype", (Criteria) null);
            if(dataObject.containsTable("Datatype")){
                Iterator dataTypeIter = dataObject.getRows("Datatype");
                Row dataTypeRow = null;
                while(dataTypeIter.hasNext()){
                    dataTypeRow = (Row) dataTypeIter.next();
                    // ConcurrentHashMap accepts neither null keys nor null values, so a Datatype
                    // row with a null id or name makes put throw NullPointerException and the
                    // cache is never set.
                    typeMap.put((Integer) dataTypeRow.get("DATATYPEID"), (String) dataTypeRow.get("DATATYPE"));
                }
            }
            dataTypeMap = typeMap;
        }
        return typeMap.get(dataTypeId);
    }
            
    /**
     * Produces one IntegFieldDetails per TPFieldSync row for the module. Each one pairs the
     * QuickBooks field id and name with the SDP table and column it maps to, plus the editable and
     * mandatory flags.
     */
    public ArrayList<IntegFieldDetails> getFieldMapping(QBModuleConfigUtil.QBModule module) throws Exception {
        ArrayList<IntegFieldDetails> returnValue = new ArrayList<IntegFieldDetails>();
        SelectQuery query = getFieldMappingQuery(module);
        DataObject dataObject = DataAccessUtil.getInstance().get(query);
        if (dataObject.containsTable("TPFieldSync")) {
            Iterator fieldsIter = dataObject.getRows("TPFieldSync");
            Row fieldRow = null;
            IntegFieldDetails details = null;
            Row sdpRow = null;
            while (fieldsIter.hasNext()) {
                fieldRow = (Row) fieldsIter.next();
                details = new IntegFieldDetails();
                details.setSdpFieldId((Long) fieldRow.get("SDPFIELDID"));
                details.setTpFieldId((Long) fieldRow.get("TPFIELDID"));
                details.setEditable((Boolean) fieldRow.get("ISEDITABLE"));
                details.setMandatory((Boolean) fieldRow.get("ISMANDATORY"));
                // getRow with a related row returns the joined TPFieldDetails row for this field
                // sync row. The query uses inner joins, so every returned sync row comes with its
                // field detail rows.
                details.setTpFieldName((String) dataObject.getRow("TPFieldDetails", fieldRow).get("FIELDNAME"));
                sdpRow = dataObject.getRow("SDPIntegFieldDetails", fieldRow);
                details.setSdpFieldTable((String) sdpRow.get("TABLENAME"));
                details.setSdpFieldColumn((String) sdpRow.get("COLUMNNAME"));
                returnValue.add(details);
            }
        }
        return returnValue;
    }
    
    /**
     * Builds, without running it, the field-mapping query used by getFieldMapping. It starts from
     * TPFieldSync and joins up through the module sync, module detail and integration tables so
     * that it can filter on software and module name.
     */
    public SelectQuery getFieldMappingQuery(QBModuleConfigUtil.QBModule module) {
        SelectQuery query = new SelectQueryImpl(Table.getTable("TPFieldSync"));
        query.addJoin(new Join("TPFieldSync", "TPModuleSync", new String[]{"MODULESYNCID"}, new String[]{"MODULESYNCID"}, Join.INNER_JOIN));
        query.addJoin(new Join("TPFieldSync", "TPFieldDetails", new String[]{"TPFIELDID"}, new String[]{"TPFIELDID"}, Join.INNER_JOIN));
        query.addJoin(new Join("TPFieldSync", "SDPIntegFieldDetails", new String[]{"SDPFIELDID"}, new String[]{"SDPFIELDID"}, Join.INNER_JOIN));
        query.addJoin(new Join("TPModuleSync", "TPModuleDetails", new String[]{"TPMODULEID"}, new String[]{"TPMODULEID"}, Join.INNER_JOIN));
        // The module sync row stores the SDP module under SDPMODULEID, while SDPIntegModuleDetails
        // names the same key MODULEID, so the join pairs columns with different names.
        query.addJoin(new Join("TPModuleSync", "SDPIntegModuleDetails", new String[]{"SDPMODULEID"}, new String[]{"MODULEID"}, Join.INNER_JOIN));
        query.addJoin(new Join("TPModuleDetails", "ThirdpartyIntegration", new String[]{"INTEGSWID"}, new String[]{"INTEGSWID"}, Join.INNER_JOIN));
        Criteria criteria = new Criteria(Column.getColumn("ThirdpartyIntegration", "SOFTWARENAME"), IntegrationSoftware.QuickBooks.toString(), QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(Column.getColumn("SDPIntegModuleDetails", "MODULENAME"), module.toString(), QueryConstants.EQUAL));
        query.setCriteria(criteria);
        query.addSelectColumn(Column.getColumn("TPFieldSync", "*"));
        query.addSelectColumn(Column.getColumn("TPFieldDetails", "*"));
        query.addSelectColumn(Column.getColumn("SDPIntegFieldDetails", "*"));
        query.addSelectColumn(Column.getColumn("TPModuleSync", "*"));
        query.addSelectColumn(Column.getColumn("TPModuleDetails", "*"));
        query.addSelectColumn(Column.getColumn("SDPIntegModuleDetails", "*"));
        query.addSelectColumn(Column.getColumn("ThirdpartyIntegration", "*"));
        // FIELDSYNCID ascending is the primary order. The ISMANDATORY descending and ISEDITABLE
        // ascending sorts only break ties between rows that share a FIELDSYNCID value.
        query.addSortColumn(new SortColumn(Column.getColumn("TPFieldSync", "FIELDSYNCID"), true));
        query.addSortColumn(new SortColumn(Column.getColumn("TPFieldSync", "ISMANDATORY"), false));
        query.addSortColumn(new SortColumn(Column.getColumn("TPFieldSync", "ISEDITABLE"), true));
        return query;
    }
    
    /**
     * Returns QuickBooks field id to display label for every field of the module's third-party
     * module, read from TPFieldDetails rows reached through the module sync row. Rows are sorted
     * by TPFIELDID ascending.
     */
    public Map<Long, String> getThirdpartyFields(QBModuleConfigUtil.QBModule module,SDResourceBundle bnd) throws Exception {
        LinkedHashMap<Long, String> returnValue = new LinkedHashMap<Long, String>();
        SelectQuery query = new SelectQueryImpl(Table.getTable("TPModuleSync"));
        query.addJoin(new Join("TPModuleSync", "TPModuleDetails", new String[]{"TPMODULEID"}, new String[]{"TPMODULEID"}, Join.INNER_JOIN));
        // Joins on TPMODULEID, so all fields defined for the QuickBooks module are listed, whether
        // or not a field sync row maps them.
        query.addJoin(new Join("TPModuleDetails", "TPFieldDetails", new String[]{"TPMODULEID"}, new String[]{"TPMODULEID"}, Join.INNER_JOIN));
        query.addJoin(new Join("TPModuleDetails", "ThirdpartyIntegration", new String[]{"INTEGSWID"}, new String[]{"INTEGSWID"}, Join.INNER_JOIN));
        query.addJoin(new Join("TPModuleSync", "SDPIntegModuleDetails", new String[]{"SDPMODULEID"}, new String[]{"MODULEID"}, Join.INNER_JOIN));
        Criteria criteria = new Criteria(Column.getColumn("ThirdpartyIntegration", "SOFTWARENAME"), IntegrationSoftware.QuickBooks.toString(), QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(Column.getColumn("SDPIntegModuleDetails", "MODULENAME"), module.toString(), QueryConstants.EQUAL));
        query.setCriteria(criteria);
        query.addSelectColumn(Column.getColumn("TPModuleSync", "*"));
        query.addSelectColumn(Column.getColumn("TPModuleDetails", "*"));
        query.addSelectColumn(Column.getColumn("SDPIntegModuleDetails", "*"));
        query.addSelectColumn(Column.getColumn("ThirdpartyIntegration", "*"));
        query.addSelectColumn(Column.getColumn("TPFieldDetails", "*"));
        query.addSortColumn(new SortColumn(Column.getColumn("TPFieldDetails", "TPFIELDID"), true));
        DataObject dataObject = DataAccessUtil.getInstance().get(query);
        if(dataObject.containsTable("TPFieldDetails")){
            Iterator fieldsIter = dataObject.getRows("TPFieldDetails");
            Row fieldRow = null;
            String i18nString = null;
            while(fieldsIter.hasNext()){
                fieldRow = (Row) fieldsIter.next();
                i18nString = (String)fieldRow.get("DISPLAYVALUE");
                // DISPLAYVALUE is treated as a resource bundle key. If the lookup throws, the raw
                // DISPLAYVALUE stays as the label and the miss is logged at FINE level only.
                try{
                i18nString = bnd.getString(i18nString);
                }catch(Exception e){
                    logger.log(Level.FINE,"No key defined for {0}",i18nString);
                }
                // The LinkedHashMap keeps the order in which rows are iterated. A repeated
                // TPFIELDID would overwrite its earlier label.
                returnValue.put((Long) fieldRow.get("TPFIELDID"),i18nString);
            }
        }
        return returnValue;
    }

    /**
     * Works like getThirdpartyFields, but lists the SDP fields of the module, taken from
     * SDPIntegFieldDetails rows joined through SDPIntegModuleDetails and sorted by SDPFIELDID.
     */
    public Map<String, String> getSDPFields(QBModuleConfigUtil.QBModule module,SDResourceBundle bnd) throws Exception {
        LinkedHashMap<String, String> returnValue = new LinkedHashMap<String, String>();
        SelectQuery query = new SelectQueryImpl(Table.getTable("TPModuleSync"));
        query.addJoin(new Join("TPModuleSync", "SDPIntegModuleDetails", new String[]{"SDPMODULEID"}, new String[]{"MODULEID"}, Join.INNER_JOIN));
        query.addJoin(new Join("SDPIntegModuleDetails", "SDPIntegFieldDetails", new String[]{"MODULEID"}, new String[]{"SDPMODULEID"}, Join.INNER_JOIN));
        query.addJoin(new Join("TPModuleSync", "TPModuleDetails", new String[]{"TPMODULEID"}, new String[]{"TPMODULEID"}, Join.INNER_JOIN));
        query.addJoin(new Join("TPModuleDetails", "ThirdpartyIntegration", new String[]{"INTEGSWID"}, new String[]{"INTEGSWID"}, Join.INNER_JOIN));
        Criteria criteria = new Criteria(Column.getColumn("ThirdpartyIntegration", "SOFTWARENAME"), IntegrationSoftware.QuickBooks.toString(), QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(Column.getColumn("SDPIntegModuleDetails", "MODULENAME"), module.toString(), QueryConstants.EQUAL));
        query.setCriteria(criteria);
        query.addSelectColumn(Column.getColumn("TPModuleSync", "*"));
        query.addSelectColumn(Column.getColumn("SDPIntegModuleDetails", "*"));
        query.addSelectColumn(Column.getColumn("SDPIntegFieldDetails", "*"));
        query.addSelectColumn(Column.getColumn("TPModuleDetails", "*"));
        query.addSelectColumn(Column.getColumn("ThirdpartyIntegration", "*"));
        query.addSortColumn(new SortColumn(Column.getColumn("SDPIntegFieldDetails", "SDPFIELDID"), true));
        DataObject dataObject = DataAccessUtil.getInstance().get(query);
        if(dataObject.containsTable("SDPIntegFieldDetails")){
            Iterator fieldsIter = dataObject.getRows("SDPIntegFieldDetails");
            Row fieldRow = null;
            String i18nString = null;
            while(fieldsIter.hasNext()){
                fieldRow = (Row) fieldsIter.next();
                i18nString = (String)fieldRow.get("DISPLAYVALUE");
                try{
                i18nString = bnd.getString(i18nString);
                }catch(Exception e){
                    logger.log(Level.FINE,"No key defined for {0}",i18nString);
                }
                // Keys are the field id turned into a String, so an id of 42 becomes the key "42".
                // Callers must look fields up by that text form, not by a Long.
                returnValue.put(String.valueOf(fieldRow.get("SDPFIELDID")),i18nString);
            }
        }
        return returnValue;
    }

   /**
    * Returns every TPIntegModuleConfig parameter row for the QuickBooks module, together with its
    * joined module rows. Callers then pick out individual rows by PARAMNAME.
    */
   public DataObject getQBModuleConfigDO(QBModuleConfigUtil.QBModule module) throws Exception{
        SelectQuery query = new SelectQueryImpl(Table.getTable("TPIntegModuleConfig"));
        query.addJoin(new Join("TPIntegModuleConfig", "TPModuleSync", new String[]{"MODULESYNCID"}, new String[]{"MODULESYNCID"}, Join.INNER_JOIN));
        query.addJoin(new Join("TPModuleSync", "TPModuleDetails", new String[]{"TPMODULEID"}, new String[]{"TPMODULEID"}, Join.INNER_JOIN));
        query.addJoin(new Join("TPModuleDetails", "ThirdpartyIntegration", new String[]{"INTEGSWID"}, new String[]{"INTEGSWID"}, Join.INNER_JOIN));
        query.addJoin(new Join("TPModuleSync", "SDPIntegModuleDetails", new String[]{"SDPMODULEID"}, new String[]{"MODULEID"}, Join.INNER_JOIN));
        Criteria criteria = new Criteria(Column.getColumn("ThirdpartyIntegration", "SOFTWARENAME"), IntegrationSoftware.QuickBooks.toString(), QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(Column.getColumn("SDPIntegModuleDetails", "MODULENAME"), module.toString(), QueryConstants.EQUAL));
        query.setCriteria(criteria);
        query.addSelectColumn(Column.getColumn("TPIntegModuleConfig", "*"));
        query.addSelectColumn(Column.getColumn("TPModuleSync", "*"));
        query.addSelectColumn(Column.getColumn("TPModuleDetails", "*"));
        query.addSelectColumn(Column.getColumn("ThirdpartyIntegration", "*"));
        query.addSelectColumn(Column.getColumn("SDPIntegModuleDetails", "*"));
        return DataAccessUtil.getInstance().get(query);
    }

    /**
     * Each of these flag checks runs the full config query again and parses the stored PARAMVALUE
     * with Boolean.valueOf. That gives true only for "true" in any letter case, so "TRUE" yields
     * true while "yes", "1" or a null value yield false.
     */
    public boolean isAccountTransferTypeSet() throws Exception {
        return Boolean.valueOf(getModuleConfigValue(QBModule.Account, "isAccountTransferTypeSet"));
    }

    public boolean isAccountRecordTypeSet() throws Exception {
        return Boolean.valueOf(getModuleConfigValue(QBModule.Account, "isAccountRecordTypeSet"));
    }

    public boolean isAccountFieldMappingSet() throws Exception{
        return Boolean.valueOf(getModuleConfigValue(QBModule.Account, "isAccountFieldMappingSet"));
    }
    
    /**
     * Loads the module's config rows, picks the row whose PARAMNAME equals paramName, and returns
     * its PARAMVALUE as stored.
     */
    private String getModuleConfigValue(QBModuleConfigUtil.QBModule module, String paramName) throws Exception {
        DataObject configDO = getQBModuleConfigDO(module);
        Row configRow = configDO.getRow("TPIntegModuleConfig", new Criteria(Column.getColumn("TPIntegModuleConfig", "PARAMNAME"), paramName, QueryConstants.EQUAL));
        return (String) configRow.get("PARAMVALUE");
    }

    /**
     * Lists the column names recorded for the table in the TableDetails and ColumnDetails metadata
     * tables. When fixedOnly is true, only columns whose COLUMN_DESC is "static" are kept.
     */
    public ArrayList<String> getTableColumns(Table table,boolean fixedOnly) {
        ArrayList<String> existingColumns = new ArrayList<String>();
        try{
            SelectQuery query = new SelectQueryImpl(Table.getTable("TableDetails"));
            query.addJoin(new Join("TableDetails","ColumnDetails",new String[]{"TABLE_ID"},new String[]{"TABLE_ID"},Join.INNER_JOIN));
            Criteria criteria = new Criteria(Column.getColumn("TableDetails","TABLE_NAME"),table.getTableName(),QueryConstants.EQUAL);
            if(fixedOnly)   {
                criteria = criteria.and(new Criteria(Column.getColumn("ColumnDetails","COLUMN_DESC"),"static",QueryConstants.EQUAL));
            }
            query.setCriteria(criteria);
            query.addSelectColumn(Column.getColumn("TableDetails","*"));
            query.addSelectColumn(Column.getColumn("ColumnDetails","*"));
            DataObject tableData = DataAccessUtil.getInstance().get(query);
            if(tableData.containsTable("ColumnDetails")){
                Iterator colIter = tableData.getRows("ColumnDetails");
                Row colRow = null;
                while(colIter.hasNext()){
                    colRow = (Row)colIter.next();
                    existingColumns.add((String) colRow.get("COLUMN_NAME"));
                }
            }
        }catch(Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return existingColumns;
    }

    /**
     * Returns the keys of the modules that the given module depends on, whether they are enabled
     * or not.
     */
    public ArrayList<String> getDependentModules(String moduleKey) throws Exception {
        return getDependentModules(moduleKey, false);
    }
    
    /**
     * Returns null, not an empty list, when no dependency rows match, so callers must check for
     * null before iterating.
     */
    private ArrayList<String> getDependentModules(String moduleKey, boolean disabledOnly) throws Exception {
        // Alias for the second copy of TPModuleSync. Its rows are the depended-on modules, while
        // the unaliased TPModuleSync rows are the module being asked about.
        String dependsTableAlias = "DEPENDSONTABLE";
        SelectQuery query = new SelectQueryImpl(Table.getTable("TPModuleDependency"));
        query.addJoin(new Join("TPModuleDependency", "TPModuleSync", new String[]{"MODULESYNCID"}, new String[]{"MODULESYNCID"}, Join.INNER_JOIN));
        // second join on TPModuleSync, aliased, resolves the modules this one depends on
        query.addJoin(new Join("TPModuleDependency", "TPModuleSync", new String[]{"DEPENDSONMODULE"}, new String[]{"MODULESYNCID"}, "TPModuleDependency", dependsTableAlias, Join.INNER_JOIN));
        query.addSelectColumn(Column.getColumn("TPModuleDependency", "*"));
        query.addSelectColumn(Column.getColumn("TPModuleSync", "MODULESYNCID"));
        query.addSelectColumn(Column.getColumn("TPModuleSync", "MODULEKEY"));
        query.addSelectColumn(Column.getColumn(dependsTableAlias, "MODULESYNCID"));
        query.addSelectColumn(Column.getColumn(dependsTableAlias, "MODULEKEY"));
        query.addSelectColumn(Column.getColumn(dependsTableAlias, "ISENABLED"));
        // The filter uses the unaliased table, so it selects the dependency rows of moduleKey. The
        // keys that are read back come from the aliased copy.
        Criteria criteria = new Criteria(Column.getColumn("TPModuleSync", "MODULEKEY"), moduleKey, QueryConstants.EQUAL);
        if(disabledOnly){
            criteria = criteria.and(new Criteria(Column.getColumn(dependsTableAlias, "ISENABLED"),Boolean.FALSE,QueryConstants.EQUAL));
        }
        query.setCriteria(criteria);
        DataObject dependentModulesDO = DataAccessUtil.getInstance().get(query);
        // Rows under the alias name hold the depended-on modules, so that alias is the table that
        // is checked and iterated.
        if(dependentModulesDO.containsTable(dependsTableAlias)){
            ArrayList<String> returnValue = new ArrayList<String>();
            Iterator moduleIter = dependentModulesDO.getRows(dependsTableAlias);
            Row moduleRow = null;
            while(moduleIter.hasNext()){
                moduleRow = (Row)moduleIter.next();
                returnValue.add((String)moduleRow.get("MODULEKEY"));
            }
            return returnValue;
        }
        return null;
    }
    
    /**
     * Same as getDependentModules, but keeps only depended-on modules whose ISENABLED is false. A
     * null result means none are disabled.
     */
    public ArrayList<String> getNotEnabledDependentModules(String moduleKey) throws Exception{
        return getDependentModules(moduleKey, true);
    }
    
    /**
     * Builds the placeholder choices for a worklog description template, mapping each ${...} token
     * to its localized label. Entries are kept in insertion order.
     */
    public Map<String, String> getWorklogDescriptionVariables(SDResourceBundle bnd) {
        LinkedHashMap<String, String> returnValue = new LinkedHashMap<String, String>();
        // The empty key, holding the localized "select" text, is inserted first so that it leads
        // the map as the no-choice entry.
        returnValue.put("", "-- "+ bnd.getString("sdp.common.select") +" --");
        returnValue.put("${WorklogDescription}", bnd.getString("sdp.msp.integ.qb.worklog.description"));
        returnValue.put("${WorklogStartTime}", bnd.getString("sdp.msp.integ.qb.worklog.startTime"));
        returnValue.put("${WorklogEndTime}", bnd.getString("sdp.msp.integ.qb.worklog.endTime"));
        returnValue.put("${WorklogTimeTaken}", bnd.getString("sdp.msp.integ.qb.worklog.timeTaken"));
        returnValue.put("${WorklogCreationTime}", bnd.getString("sdp.msp.integ.qb.worklog.creationTime"));
        returnValue.put("${ModuleName}", bnd.getString("sdp.reports.tasks.module"));
        returnValue.put("${ModuleId}", bnd.getString("sdp.msp.integ.qb.worklog.moduleId"));
        returnValue.put("${ModuleTitle}", bnd.getString("sdp.msp.integ.qb.worklog.moduleTitle"));
        returnValue.put("${Requester}", bnd.getString("sdp.requests.common.reqname"));
        returnValue.put("${TaskTitle}", bnd.getString("sdp.msp.integ.qb.worklog.taskTitle"));
        return returnValue;
    }
    
    /**
     * Loads every worklog type, with no filter, as WORKLOGTYPEID to NAME. An empty map is returned
     * when the table has no rows.
     */
    public Map<Long, String> getWorklogTypes() throws Exception {
        LinkedHashMap<Long, String> worklogTypes = new LinkedHashMap<Long, String>();
        SelectQuery query = new SelectQueryImpl(Table.getTable("WorkLogTypeDefinition"));
        query.addSelectColumn(Column.getColumn("WorkLogTypeDefinition", "*"));
        DataObject worklogTypeDO = DataAccessUtil.getInstance().get(query);
        if(worklogTypeDO.containsTable("WorkLogTypeDefinition")){
            Iterator worklogTypeIter = worklogTypeDO.getRows("WorkLogTypeDefinition");
            Row worklogTypeRow = null;
            while(worklogTypeIter.hasNext()){
                worklogTypeRow = (Row)worklogTypeIter.next();
                worklogTypes.put((Long) worklogTypeRow.get("WORKLOGTYPEID"), (String) worklogTypeRow.get("NAME"));
            }
        }
        return worklogTypes;
    }

}
