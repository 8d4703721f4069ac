/*
 * Gathers the fields flagged as personal data, grouped by module, and carries out the preparatory
 * steps for anonymizing deleted users under GDPR settings. ColumnAliases field definitions are
 * read here, while every other base table is passed to a bridge object that the static block loads
 * by reflection outside asset builds. Field rows, module mappings, column data types and privacy
 * settings are cached, and per-table JSON arrays sorted by module key are merged into one
 * document. Anonymizing a user writes an INITIATED UserDeletionProperties row, copies email
 * addresses into Email_Retention and overwrites names in SDUser, AaaUser and CI. GDPR flags and
 * file protection settings are read and written through global configuration tables.
 */
package com.calvodex.servicedesk.compliance.pii;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ErrorLogUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class PIIUtil
{
 private   static Logger logger = Logger.getLogger(PIIUtil.class.getName());
    /**
     * Shared instance handed out by getInstance; the class has no instance fields, so every method
     * works only on the static fields below and on the caches it fills.
     */
    private static PIIUtil piiUtil = null;
    /**
     * Bridge that serves every PII base table other than ColumnAliases. It is created in the
     * static block only outside asset builds and stays null in asset builds or when loading fails,
     * so each method that delegates to it is meant for non-asset builds.
     */
    private static AeSdpBridgeInterface piiServiceDeskUtil = null;
    /**
     * Tables that the cached PII_FIELDS_INFO map is registered against. It is seeded with
     * ColumnAliases, and outside asset builds the bridge returns the list that replaces it.
     */
    private static ArrayList piiFieldsDependantTables = null;
                 /**
                  * Keys of the combined PII JSON: the top-level array key, and inside each module
                  * object the field list and the display name.
                  */
                 public static final String PII_JSON_KEY = "PII_FIELDS";   
                 public static final String PII_FIELD_INFO_KEY = "FIELD_INFO";
                 public static final String PII_MODULE_DISPLAY_NAME_KEY = "DISPLAY_NAME";
                 
                /**
                 * Keys shared by the settings JSON that getGDPRSettings returns and that
                 * updateGDPRSettings and saveFileProtectData read.
                 */
                public static final String GDPR_COMPLIANCE_ENABLED = "GDPR_COMPLIANCE_ENABLED";
                public static final String FILE_PROTECTION_ENABLED = "FILE_PROTECTION_ENABLED";
                public static final String FILE_PROTECTION_PASSWORD= "FILE_PROTECTION_PASSWORD";
                 public static final String GDPR_PII_FIELDS_TO_DELETE = "PII_FIELDS_TO_DELETE";
                 
                 /**
                  * Text put in place of a character-type PII value; getPIIValueReplacement returns
                  * it for CHAR and SCHAR columns.
                  */
                 private static final String REPLACE_PII_VALUE = "PII_DELETED";
                 private static final String REPLACE_EMAIL_VALUE = "anonymous_{userId}@anonymous.com";
                /**
                 * Used as both the module and the category of every entry written by
                 * populateSystemLog.
                 */
                private static final String PII_COMPLIANCE = "PII Compliance";
     
                 /**
                  * Keys of each per-field JSON object built by constructPIIFieldJSON;
                  * FIELD_DATA_TYPE is present only when a data type is known, which is the case
                  * for System-consumer output.
                  */
                 public static final String PIIFIELDID = "ID";
                 public static final String PIIFIELDNAME = "FIELD_NAME";
                 public static final String PIIFIELDTABLENAME = "TABLE_NAME";    
                 public static final String PIIFIELDCOLUMNNAME = "COLUMN_NAME";  
                 public static final String PIIFIELDTYPE = "FIELD_TYPE";
                 public static final String PIIFIELDDATATYPE = "FIELD_DATA_TYPE";
                 public static final String PIIFIELDISENCRYPTED = "IS_ENCRYPTED";
                 public static final String PIIFIELDTODELETE = "TO_DELETE";
              
                 /**
                  * Values of UserDeletionProperties.DELETE_STATUS; markUsersForDeletion writes
                  * INITIATED, and updateUserStatus applies only these three values.
                  */
                 public static final String USER_DELETE_STATUS_INITIATED = "INITIATED";
                 public static final String USER_DELETE_STATUS_COMPLETED = "COMPLETED";
                 public static final String USER_DELETE_STATUS_ERROR = "ERROR";
                 
                 
                 /**
                  * Keys of each entry returned by getAnonymousNameMapping, plus the prefix used
                  * for generated anonymous names.
                  */
                 private static final String ANONYMOUS_NAME_KEY = "ANONYMOUS_NAME";
                 private static final String DISPLAY_NAME = "DISPLAY_NAME";
                 private static final String USER_CIID = "USER_CIID";
                 private static final String DEFAULT_ANONYMOUS_NAME = "ANONYMOUS";
                 
                 
                 /**
                  * Keys of the per-field maps built by getUpdatedProcessMapForPIIUpdate and read
                  * back by updateToDeleteStatusInColumnAliases; both sides must use the same
                  * names.
                  */
                 public static final String LOCALMAP_MODULE = "MODULE";
                 public static final String LOCALMAP_TODELETE = "TO_DELETE";
                 
                 /**
                  * Compliance types accepted by handleComplianceIfApplicable, where both lead to
                  * the same GDPR handling; markDeletedUsersForAnonymization accepts only GDPR.
                  */
                 public static final String COMPLIANCE_TYPE_GDPR = "GDPR";
                 public static final String COMPLIANCE_TYPE_AUTOAPPLY = "AUTO";
                 
                 /**
                  * Consumer of the PII JSON: System yields grouping by module and then table with
                  * data types, UI yields grouping by module with localized display names.
                  */
                 public static final String PII_JSON_CONSUMER_SYSTEM = "System";
                 public static final String PII_JSON_CONSUMER_UI = "UI";
                 
                 /**
                  * Invoker types that decide which GDPR flag canApplyGDPRForDeletion checks:
                  * Manual reads the user-defined flag, System the system-defined one.
                  */
                 private static final String PII_HANDLER_INVOKER_TYPE_MANUAL = "Manual";
                 private static final String PII_HANDLER_INVOKER_TYPE_SYSTEM = "System";
  
                 /**
                  * Key under which getGDPRSettings adds the anonymous name mapping when the
                  * request asks for it.
                  */
                 private static final String GDPR_ANONYMOUS_NAME_MAP = "ANONYMOUS_MAP";
                 
                 /**
                  * Path of the email handler JSON configuration, fixed once in the static block.
                  */
                 private static final String EMAIL_HANDLER_CONFIG_FILE;  
   
                 
                 static{
                     // The file name is appended directly to the configuration directory string
                     // returned by the data manager, with no separator added here.
                     EMAIL_HANDLER_CONFIG_FILE = SDDataManager.getInstance().getConfDir()+"emailHandlerConfig.json";
                     // ColumnAliases is seeded first; in asset builds, or when loading the bridge
                     // fails, this one-element list is what the PII_FIELDS_INFO cache entry is
                     // registered against.
                     piiFieldsDependantTables = new ArrayList();
                     piiFieldsDependantTables.add("ColumnAliases");
                     try{
                         // The bridge is loaded by class name only outside asset builds; any
                         // failure is logged and leaves the bridge null instead of stopping class
                         // initialization.
                         if(!ServiceDeskUtil.getInstance().isAssetBuild())
                         {
                               piiServiceDeskUtil = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
                             piiFieldsDependantTables = piiServiceDeskUtil.getDependantTablesForPIIFields(piiFieldsDependantTables);
                         }
                     }
                     catch(Exception e)
                     {
                         logger.log(Level.SEVERE,"Exception while trying to initialize static members : {0}",e.getMessage());
                     }
                 }
                 
        /**
         * Returns the shared instance, creating it on the first call and reusing it afterwards.
         */
        public static PIIUtil getInstance()
        {
            if(piiUtil == null)
                piiUtil = new PIIUtil();
            
            return piiUtil;
        }
        
        /**
         * Replacement text for character-type PII values, also used by the data-type overload
         * below.
         */
        public String getPIIValueReplacement()
        {
            return REPLACE_PII_VALUE;
        }
        
        /** Returns the replacement value for a PII field of the given data type. **/
        public Object getPIIValueReplacement(String dataType) throws Exception
        {
            Object valueForReplace = null;
            if(dataType == null || "".equals(dataType))
                throw new Exception("NULL or empty dataType provided.");
            
            // CHAR and SCHAR give the text PII_DELETED and BIGINT gives null, so a numeric column
            // ends up empty; any other type throws, as do null and empty input.
            if("CHAR".equals(dataType) || "SCHAR".equals(dataType))
               { 
                valueForReplace = getPIIValueReplacement();
            }
            else if("BIGINT".equals(dataType))
                valueForReplace = (Long)null;
            else
                throw new Exception("Unsupported dataType provided.");
            
            return valueForReplace;
        }
        
        /**
         * Builds the anonymous address by substituting the id into the template; a null id throws
         * instead of producing an address with no id.
         */
        public String getEmailValueReplacement(Long userId) throws Exception
        {
            String emailValueReplacement = null;
            if(userId == null)
                throw new Exception("Cannot construct anonymous email address for NULL user.");
            
            emailValueReplacement = (REPLACE_EMAIL_VALUE).replace("{userId}", userId.toString());
            
            return emailValueReplacement;
        }
        
        /**
         * Returns the Table_Module_Mapping rows that map table name patterns to modules, from the
         * cache when present. On a miss the whole table is queried and cached with
         * Table_Module_Mapping as its dependent table. When the query fails, null is returned and
         * nothing is cached, so the next call queries again.
         */
        private DataObject fetchTableModuleMappingDO()
        {
            DataObject tableModuleMappingObj =  (DataObject)CacheManager.getCacheRepository().getFromCache("TABLE_MODULE_MAPPING");
            if(tableModuleMappingObj == null)
            {
                    SelectQuery tableModuleMappingSq = new SelectQueryImpl(Table.getTable("Table_Module_Mapping"));
                        tableModuleMappingSq.addSelectColumn(Column.getColumn("Table_Module_Mapping", "ID"));
                        tableModuleMappingSq.addSelectColumn(Column.getColumn("Table_Module_Mapping", "TABLENAME_PATTERN"));
                        tableModuleMappingSq.addSelectColumn(Column.getColumn("Table_Module_Mapping", "MODULE_NAME"));
                        tableModuleMappingSq.setRange(new Range(1,0));
                    try{

                          tableModuleMappingObj = DataAccessUtil.getInstance().get(tableModuleMappingSq);
                          if(tableModuleMappingObj != null)
                          {
                              List dependantTables = new ArrayList();
                              dependantTables.add("Table_Module_Mapping");
                              CacheUtil.addToCache("TABLE_MODULE_MAPPING", tableModuleMappingObj,dependantTables);
                          }
                    }
                    catch(Exception e){
                        logger.log(Level.SEVERE,"Exception while trying to fetch PII specific module configuration : {0}",e.getMessage());
                    }
            }
            
            return tableModuleMappingObj;
        }
        
        /**
         * Returns the ModuleConfiguration rows holding each module's PII handler, PII info table
         * and display name, cached under PII_FIELDS_HANDLER_CONFIG. Rows are sorted ascending by
         * PII_HANDLER_ORDER, and getPiiHandlerMap relies on that order. A failed query yields null
         * without caching, so later calls retry.
         */
        private DataObject fetchModuleConfigurationDO()
        {
            DataObject piiHandlerConfigObj =  (DataObject)CacheManager.getCacheRepository().getFromCache("PII_FIELDS_HANDLER_CONFIG");
            if(piiHandlerConfigObj == null)
            {
                  SelectQuery moduleConfigSq = new SelectQueryImpl(Table.getTable("ModuleConfiguration"));
                      moduleConfigSq.addSelectColumn(Column.getColumn("ModuleConfiguration", "ID"));
                      moduleConfigSq.addSelectColumn(Column.getColumn("ModuleConfiguration", "MODULE"));
                      moduleConfigSq.addSelectColumn(Column.getColumn("ModuleConfiguration", "PII_HANDLER"));
                      moduleConfigSq.addSelectColumn(Column.getColumn("ModuleConfiguration", "PII_INFO_TABLE"));
                      moduleConfigSq.addSelectColumn(Column.getColumn("ModuleConfiguration", "DISPLAY_NAME"));
                   SortColumn moduleConfigSortByHandlerOrder = new SortColumn(Column.getColumn("ModuleConfiguration", "PII_HANDLER_ORDER"), true);
                      moduleConfigSq.addSortColumn(moduleConfigSortByHandlerOrder);
                      moduleConfigSq.setRange(new Range(1,0));
                try{
                    
                      piiHandlerConfigObj = DataAccessUtil.getInstance().get(moduleConfigSq);
                      if(piiHandlerConfigObj != null)
                      {
                          List dependantTables = new ArrayList();
                          dependantTables.add("ModuleConfiguration");
                          CacheUtil.addToCache("PII_FIELDS_HANDLER_CONFIG", piiHandlerConfigObj,dependantTables);
                      }
                }
                catch(Exception e){
                    logger.log(Level.SEVERE,"Exception while trying to fetch PII specific module configuration : {0}",e.getMessage());
                }
            }
            
            return piiHandlerConfigObj;
        }
        
        /**
         * Looks up the module's configured display name and, when a resource bundle is given,
         * treats that name as a bundle key to localize. If no configuration row matches, or any
         * step fails, including a null configuration object, the module name itself comes back, so
         * callers always receive some label.
         */
        public String getDisplayNameForModule(String module, SDResourceBundle bnd)
        {
            DataObject piiHandlerConfigObj = fetchModuleConfigurationDO();
                     Row curRow = null;
            try{
                    Criteria cr = new Criteria(Column.getColumn("ModuleConfiguration","MODULE"), module, QueryConstants.EQUAL);
                    curRow = piiHandlerConfigObj.getRow("ModuleConfiguration", cr);
                    if(curRow == null)
                        return module;
                        
                    String displayName = (String)(curRow.get("DISPLAY_NAME"));
                    if(bnd == null)
                        return displayName;
                    else
                        return bnd.getString(displayName);  
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE,"Exception while fetching display name for module {0} : {1}",new Object[]{module,e.getMessage()});
                return module;
            }
        }
        
        /**
         * Returns the table holding the module's PII field definitions, such as ColumnAliases. As
         * in getDisplayNameForModule, an unknown module or any failure returns the module name
         * itself, so the result is non-null for a non-null module; updatePIIToDeleteStatus then
         * uses that name as a base table.
         */
        public String getPIIInfoTableForModule(String module)
        {
            DataObject piiHandlerConfigObj = fetchModuleConfigurationDO();
            Row curRow = null;
            try{
                    Criteria cr = new Criteria(Column.getColumn("ModuleConfiguration","MODULE"), module, QueryConstants.EQUAL);
                    curRow = piiHandlerConfigObj.getRow("ModuleConfiguration", cr);
                    if(curRow == null)
                        return module;
                        
                    return (String)(curRow.get("PII_INFO_TABLE"));
                    
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE,"Exception while fetching display name for module {0} : {1}",new Object[]{module,e.getMessage()});
                return module;
            }
        }
        
        /**
         * Maps each module to its PII handler in ascending handler order, since the LinkedHashMap
         * keeps the insertion order of the sorted configuration rows. Returns null when the
         * configuration cannot be loaded or reading its rows fails.
         */
        public LinkedHashMap getPiiHandlerMap()
        {
            DataObject piiHandlerConfigObj = fetchModuleConfigurationDO();
            if(piiHandlerConfigObj != null)
            {
                try{
                       Iterator itr  = piiHandlerConfigObj.getRows("ModuleConfiguration");
                       LinkedHashMap piiHandlerMap = new LinkedHashMap();
                       
                       while(itr.hasNext())
                       {
                           Row curRow = (Row)itr.next();
                           String moduleName = (String)curRow.get("MODULE");
                           String moduleHandler = (String)curRow.get("PII_HANDLER");
                           piiHandlerMap.put(moduleName,moduleHandler);
                       }
                    
                    return piiHandlerMap;
                }
                catch(Exception e)
                {
                    logger.log(Level.SEVERE,"Exception while construction PII Handler Map : {0}",e.getMessage());
                }
            }
            
            return null;
        }
        
        
        
        /**
         * Finds the module of a table by exact match of the trimmed name against
         * TABLENAME_PATTERN. Returns null when the mapping is unavailable or empty, when no row
         * matches, or when the matching row has an empty module name; errors are logged and also
         * give null.
         */
        public String getModuleForTableName(String tableName)
        {
                String modifiedTableName = tableName;
                // Everything from the last underscore is dropped, so a table named A_B_C is looked
                // up as A_B, while a name without an underscore is used whole.
                if(tableName.indexOf('_') != -1)
                    modifiedTableName = tableName.substring(0,tableName.lastIndexOf('_'));
                
                try{
                     DataObject tableVsModuleObj = fetchTableModuleMappingDO();
                     if(tableVsModuleObj == null || tableVsModuleObj.isEmpty())
                          return null;
                     
                     Criteria tableNameCriteria = new Criteria(Column.getColumn("Table_Module_Mapping", "TABLENAME_PATTERN"), modifiedTableName, QueryConstants.EQUAL);
                     Row curRow =  tableVsModuleObj.getRow("Table_Module_Mapping", tableNameCriteria);
                     if(curRow != null)
                     {
                         String moduleName = (String)curRow.get("MODULE_NAME");
                             if(moduleName == null || "".equals(moduleName))
                                 return null;
                         
                         return moduleName;
                     }
                     
                     return null;
                   }
                catch(Exception e){
                logger.log(Level.SEVERE,"Exception while trying to fetch module for table name {0} : {1}",new Object[]{tableName,e.getMessage()});
                e.printStackTrace();
                }
                
                return null;
        }
        
        /**
         * Lists the table name patterns mapped to a module; the module name is upper-cased before
         * matching, so callers may pass any case. Blank patterns are skipped, and null comes back
         * instead of an empty list when nothing matches or the lookup fails.
         */
        private ArrayList getTablesForModule(String moduleName)
        {
            try{
                 DataObject tableVsModuleObj = fetchTableModuleMappingDO();
                    if(tableVsModuleObj == null || tableVsModuleObj.isEmpty())
                        return null;
                    
                    Criteria  moduleNameCriteria = new Criteria(Column.getColumn("Table_Module_Mapping", "MODULE_NAME"), moduleName.toUpperCase(), QueryConstants.EQUAL);
                    Iterator rowItr = tableVsModuleObj.getRows("Table_Module_Mapping", moduleNameCriteria);
                    if(rowItr != null && rowItr.hasNext())
                    {
                        ArrayList tableListForModule = new ArrayList();
                        
                        while(rowItr.hasNext())
                         {
                             Row curRow = (Row)rowItr.next();
                             String tableName = (String)(curRow.get("TABLENAME_PATTERN"));
                             if(tableName != null && !"".equals(tableName))
                                 tableListForModule.add(tableName);
                         }
                        
                        return tableListForModule;
                    }
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE,"Exception while trying to fetch tables for module name {0} : {1}",new Object[]{moduleName,e.getMessage()});
                e.printStackTrace();
            }
            
            return null;
        }
     
        /**
         * Finds one module's entry in the combined PII array by comparing the first key of each
         * element with the module name, which suits module entries built in this class because
         * each holds exactly one key. A null array is replaced by the full System-consumer JSON
         * first. Returns null when no element matches.
         */
        public JSONObject getJSONObjectForModule(JSONArray piiFields, String module) throws Exception
        {
            if(piiFields == null)
                piiFields = getPIIFieldsInfoAsJSON().getJSONArray(PII_JSON_KEY);
            
            // The SERVICE CATALOG module is answered by the bridge rather than by the scan below.
            if("SERVICE CATALOG".equals(module))
                return piiServiceDeskUtil.getJSONObjectForModule(piiFields, module);
            
            JSONObject curObj = null;
            if(piiFields != null && piiFields.length() > 0)
            {
                for(int i=0;i<piiFields.length();i++)
                {
                    curObj = piiFields.getJSONObject(i);
                    if(curObj.keys().next().equals(module))
                        return curObj;
                }    
            }
            
            return null;
        }
        
        
        
        //ColumnAliases module specific methods
        
        /**
         * 
         * @param fieldIds If specific field ids are to be fetched. Provide null if not to be passed.
         */
        private SelectQuery getColumnAliasPIIFieldsSQ(ArrayList fieldIds) throws Exception
        {
            // Selects every ColumnAliases row flagged IS_PII, optionally narrowed by an IN
            // criteria on the ids. Sorting by ALIASNAME means that fields appear alphabetically
            // within each module group built from this query.
            SelectQuery columnaliasesSq = new SelectQueryImpl(Table.getTable("ColumnAliases"));
                        columnaliasesSq.addSelectColumn(Column.getColumn("ColumnAliases", "COLUMNALIASESID"));
                        columnaliasesSq.addSelectColumn(Column.getColumn("ColumnAliases", "ALIASNAME"));
                        columnaliasesSq.addSelectColumn(Column.getColumn("ColumnAliases", "TABLENAME"));
                        columnaliasesSq.addSelectColumn(Column.getColumn("ColumnAliases", "COLUMNNAME"));
                        columnaliasesSq.addSelectColumn(Column.getColumn("ColumnAliases", "FIELD_TYPE"));
                        columnaliasesSq.addSelectColumn(Column.getColumn("ColumnAliases", "IS_ENCRYPTED"));
                        columnaliasesSq.addSelectColumn(Column.getColumn("ColumnAliases", "TO_DELETE"));

                        Criteria piiCriteria = new Criteria(Column.getColumn("ColumnAliases", "IS_PII"), true, QueryConstants.EQUAL);
                        // The ids are copied into a Long array for the IN criteria, so the list
                        // must contain only Long values.
                        if(fieldIds != null && !fieldIds.isEmpty())
                            piiCriteria = piiCriteria.and(new Criteria(Column.getColumn("ColumnAliases", "COLUMNALIASESID"), fieldIds.toArray(new Long[0]), QueryConstants.IN));
                        
                        columnaliasesSq.setCriteria(piiCriteria);
                        
                        SortColumn aliasnameSort = new SortColumn(Column.getColumn("ColumnAliases", "ALIASNAME"), true);
                        columnaliasesSq.addSortColumn(aliasnameSort);
            
                        return columnaliasesSq;
        }
        
         /**
          * Builds a criteria that keeps ColumnAliases rows whose TABLENAME contains none of the
          * module's table patterns. Each pattern is wrapped in asterisks and the NOT_LIKE terms
          * are joined with AND, so patterns T1 and T2 give TABLENAME NOT LIKE *T1* AND TABLENAME
          * NOT LIKE *T2*. Returns null when the module has no mapped tables, and callers then use
          * all rows.
          */
         private Criteria getExcludeCriteriaForColumnAliases(String moduleName)
        {
            Criteria excludeCriteria = null;
            ArrayList excludeTables = getTablesForModule(moduleName);
              if(excludeTables != null)
              {
                  for(Object tableName : excludeTables)
                  {
                       String criteriaVal = "*".concat((String)tableName).concat("*");
                       if(excludeCriteria == null)
                               excludeCriteria = new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"),criteriaVal,QueryConstants.NOT_LIKE);
                       else
                               excludeCriteria = excludeCriteria.and(new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"),criteriaVal,QueryConstants.NOT_LIKE));
                  }       
              }   
              
              logger.log(Level.FINE,"Exclude criteria constructed for module {0} : {1}",new Object[]{moduleName, excludeCriteria});
              
              return excludeCriteria;
        }
        
        /**
         * Loads every PII field of the base table, with no id filter.
         */
        private DataObject getPIIFieldsDataObject(String baseTable) throws Exception
        {
            return getPIIFieldsDataObject(baseTable,null);
        }

        /**
         * 
         * @param baseTable
         * @param fieldIds If specific field ids to be added in criteria. Provide null if not to be provided.
         */
        private DataObject getPIIFieldsDataObject(String baseTable, ArrayList fieldIds) throws Exception
        {
            // Only ColumnAliases is queried here; every other base table goes to the bridge with
            // the same id filter. A null or empty base table is logged and yields null.
            if(baseTable == null || "".equals(baseTable))
            {
                logger.log(Level.SEVERE,"Module is provided a NULL or empty value.");
                return null;
            }
            
            SelectQuery sq = null;
                 if(baseTable.equals("ColumnAliases"))
                     sq = getColumnAliasPIIFieldsSQ(fieldIds);
                 
            if(sq != null)
                return DataAccessUtil.getInstance().get(sq);
            else
                return piiServiceDeskUtil.getPIIFieldsDataObject(baseTable, fieldIds);
        }

        /**
         * Same as the full form with no data type, so the object gets no FIELD_DATA_TYPE key; the
         * UI grouping uses this shape.
         */
        public JSONObject constructPIIFieldJSON(Long id, String fieldName, String tableName, String columnName, String fieldType, String moduleName, String subModuleName, boolean isEncrypted, boolean toDelete) throws Exception
        {
            return constructPIIFieldJSON(id, fieldName, tableName, columnName, fieldType, null, moduleName, subModuleName, isEncrypted, toDelete);
        }
        
        /**
         * Builds one field object from the keys defined above. The data type key is added only for
         * a non-empty value, and the encrypted and to-delete flags are always present as booleans,
         * which getToDeletePIIFieldsInfoAsString reads back.
         */
        public JSONObject constructPIIFieldJSON(Long id, String fieldName, String tableName, String columnName, String fieldType, String fieldDataType, String moduleName, String subModuleName, boolean isEncrypted, boolean toDelete) throws Exception
        {
               JSONObject piiFieldJSON = new JSONObject();
                             piiFieldJSON.put(PIIFIELDID, id);
                             piiFieldJSON.put(PIIFIELDNAME, fieldName);
                             piiFieldJSON.put(PIIFIELDTABLENAME, tableName);
                             piiFieldJSON.put(PIIFIELDCOLUMNNAME, columnName);
                             piiFieldJSON.put(PIIFIELDTYPE, fieldType);
                             if(fieldDataType != null && !"".equals(fieldDataType))
                                 piiFieldJSON.put(PIIFIELDDATATYPE, fieldDataType);
                             
                             piiFieldJSON.put(PIIFIELDISENCRYPTED, isEncrypted);
                             piiFieldJSON.put(PIIFIELDTODELETE, toDelete);
              
               return piiFieldJSON;
        }

        /**
         * Wraps a module's field list as a single-key object whose key is the upper-cased module
         * name, mapping to its display name and field list. For module Requests with two fields
         * the result is {REQUESTS: {DISPLAY_NAME: ..., FIELD_INFO: [two objects]}}. A null or
         * empty list returns null, so modules without fields are left out.
         */
        public JSONObject constructJSONObjectForModule(String module, JSONArray piiFields, String displayName) {
                         if(piiFields != null && piiFields.length() > 0)
                         {
                             JSONObject moduleObject = new JSONObject();
                                        moduleObject.put(PII_MODULE_DISPLAY_NAME_KEY, displayName);
                                        moduleObject.put(PII_FIELD_INFO_KEY, piiFields);
                                        
                             JSONObject moduleSuperObject  = new JSONObject();
                                        moduleSuperObject.put(module.toUpperCase(), moduleObject);
                                        
                             return moduleSuperObject;
                         }   
                
                return null;
        }
        
        /**
         * Groups ColumnAliases PII fields by module for the UI, one element per module built by
         * constructJSONObjectForModule with a localized display name; System consumers are handed
         * to the table-level grouping instead. The TreeMap keeps modules in ascending key order,
         * which getMergedArray needs when this array is merged with arrays from other base tables.
         */
        private JSONArray getPIIFieldsJSONArrayForColumnAliasesGroupByModule(DataObject dObj, SDResourceBundle bnd,String consumer) throws Exception
        {
            if(PII_JSON_CONSUMER_SYSTEM.equals(consumer))
                return getPIIFieldsJSONArrayForColumnAliasesGroupByModuleTable(dObj);
            
             JSONArray moduleFields = new JSONArray();
             Map<String,JSONArray> moduleFieldHolder = new TreeMap();
            
             try{
                  Iterator itr = null;
                  // With the ServiceCatalog module disabled, fields on its tables are filtered
                  // out; if it has no mapped tables the exclude criteria is null and all rows are
                  // read.
                  if(!ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")){
                      Criteria excludeCriteria = getExcludeCriteriaForColumnAliases("SERVICE CATALOG");
                      if(excludeCriteria != null)
                          itr = dObj.getRows("ColumnAliases",excludeCriteria);
                   }
                  
                  if(itr == null)
                    itr = dObj.getRows("ColumnAliases");
                  
                  while(itr.hasNext())
                  {
                      Row curRow = (Row)itr.next();
                      Long fieldId = (Long)curRow.get("COLUMNALIASESID");
                      String fieldName = (String)curRow.get("ALIASNAME");
                      String tableName = (String)curRow.get("TABLENAME");
                      String columnName = (String)curRow.get("COLUMNNAME");
                      String fieldType = (String)curRow.get("FIELD_TYPE");
                      boolean isEncrypted = (Boolean)curRow.get("IS_ENCRYPTED");
                      boolean toDelete = (Boolean)curRow.get("TO_DELETE");
                   
                      // Fields on tables that map to no module are skipped entirely and never
                      // reach the output.
                      String module = getModuleForTableName(tableName);
                      
                      if(module != null)
                      {
                          JSONArray moduleSpecificFields = null;
                          
                          // The module's array is reused or started fresh, so fields keep the
                          // ALIASNAME order of the query inside each module.
                          if(moduleFieldHolder.containsKey(module))
                          {
                              moduleSpecificFields = moduleFieldHolder.get(module);
                                        moduleFieldHolder.remove(module);
                          }
                          else
                              moduleSpecificFields  = new JSONArray();
                          
                          moduleSpecificFields.put(constructPIIFieldJSON(fieldId, fieldName, tableName, columnName, fieldType, module, null , isEncrypted, toDelete));
                          moduleFieldHolder.put(module,moduleSpecificFields);
                      }
                  }
                
                  Iterator keyItr = moduleFieldHolder.keySet().iterator();
                  while(keyItr.hasNext())
                  {
                        String module = (String)keyItr.next();
                               moduleFields.put(constructJSONObjectForModule(module, moduleFieldHolder.get(module), getDisplayNameForModule(module, bnd)));
                  }
             }
             catch(Exception e)
             {
                throw e;
             }
             
            return moduleFields;
        }

        /**
         * Groups ColumnAliases PII fields for System consumers as module, then table, then an
         * array of field objects that also carry each column's data type. Unlike the UI grouping,
         * no service catalog filter is applied and no display names are looked up. Elements look
         * like {MODULE: {TABLE_A: [...], TABLE_B: [...]}}, the shape
         * getToDeletePIIFieldsInfoAsString reads, and modules come out in ascending order.
         */
        private JSONArray getPIIFieldsJSONArrayForColumnAliasesGroupByModuleTable(DataObject dObj) throws Exception
        {
             JSONArray moduleFields = new JSONArray();
             Map<String,JSONObject> moduleSpecificHolder = new TreeMap();
            
             try{
                  Iterator itr  = dObj.getRows("ColumnAliases");
               
                  while(itr.hasNext())
                  {
                      Row curRow = (Row)itr.next();
                      Long fieldId = (Long)curRow.get("COLUMNALIASESID");
                      String fieldName = (String)curRow.get("ALIASNAME");
                      String tableName = (String)curRow.get("TABLENAME");
                      String columnName = (String)curRow.get("COLUMNNAME");
                      String fieldType = (String)curRow.get("FIELD_TYPE");
                      boolean isEncrypted = (Boolean)curRow.get("IS_ENCRYPTED");
                      boolean toDelete = (Boolean)curRow.get("TO_DELETE");
                   
                      String module = getModuleForTableName(tableName);
                      // The data type is looked up for every row, including rows whose module
                      // turns out null; lookups go through the TABLECOLUMN_DATATYPE cache.
                      String fieldDataType = getDataTypeForTableColumn(tableName,columnName);
                      if(module != null)
                      {
                          JSONObject moduleSpecificJSON = null;
                          JSONArray tableSpecificJSONArray = null;
                          
                          // A known module's object is reused and its table's array extended,
                          // while a new table under that module starts a fresh array; an unseen
                          // module starts both containers.
                          if(moduleSpecificHolder.containsKey(module))
                          {
                              moduleSpecificJSON = moduleSpecificHolder.get(module);
                                        moduleSpecificHolder.remove(module);
                                        
                             if(moduleSpecificJSON.has(tableName))
                                 {
                                     tableSpecificJSONArray = moduleSpecificJSON.getJSONArray(tableName);
                                                    moduleSpecificJSON.remove(tableName);
                                 }     
                             else
                                tableSpecificJSONArray  = new JSONArray();      
                          }
                          else{
                              
                              moduleSpecificJSON = new JSONObject();
                              tableSpecificJSONArray = new JSONArray();
                          }                          
                          
                          tableSpecificJSONArray.put(constructPIIFieldJSON(fieldId, fieldName, tableName, columnName, fieldType, fieldDataType, module, null , isEncrypted, toDelete));
                          moduleSpecificJSON.put(tableName, tableSpecificJSONArray);
                          moduleSpecificHolder.put(module,moduleSpecificJSON);
                      }      
                  }
                
                  Iterator keyItr = moduleSpecificHolder.keySet().iterator();
                  while(keyItr.hasNext())
                  {
                       JSONObject moduleJSON = new JSONObject();
                      String module = (String)keyItr.next();
                      moduleJSON.put(module, moduleSpecificHolder.get(module));
                      moduleFields.put(moduleJSON);
                  }
             }
             catch(Exception e)
             {
                throw e;
             }
             
            return moduleFields;
        }
        
        /**
         * Dispatches to the ColumnAliases grouping or to the bridge according to the base table.
         * Null or empty inputs give null, which getMergedArray treats as nothing to add;
         * exceptions are logged and rethrown to the caller.
         */
        private JSONArray getPIIFieldsJSONArray(String baseTable, DataObject dObj, SDResourceBundle bnd,String consumer) throws Exception
        {
               if(baseTable == null || "".equals(baseTable) || dObj == null || dObj.isEmpty())
               {
                   logger.log(Level.FINE,"Empty or NULL passed as parameter. Hence, returning null.");
                   return null;
               }
             
                try{
                            if(baseTable.equals("ColumnAliases"))
                               return getPIIFieldsJSONArrayForColumnAliasesGroupByModule(dObj,bnd,consumer);

                            return piiServiceDeskUtil.getPIIFieldsJSONArray(baseTable, dObj, bnd,consumer);
                        }
                   catch(Exception e){
                       logger.log(Level.SEVERE,"Exception while constructing JSON Object for baseTable {0} : {1}",new Object[]{baseTable,e});
                       e.printStackTrace();
                       throw e;
                   }
         }

        /**
         * Merges two arrays of single-key module objects, each sorted by key, in the manner of a
         * merge sort step so the result stays sorted. If one side is null or empty the other is
         * returned unchanged, and two null arrays throw. On equal keys the second array's element
         * goes first, so [A, C] merged with [B, C] gives A, B, the second C, then the first C.
         */
        private JSONArray getMergedArray(JSONArray firstArray, JSONArray secondArray) throws Exception {
                    // For module with same name, not doing precautionary check
                    
                   if((firstArray == null || firstArray.length() == 0) && secondArray != null)
                       return secondArray;
                   else if((secondArray == null || secondArray.length() == 0) && firstArray != null)
                       return firstArray;
                   else if (firstArray == null && secondArray == null)
                        throw new Exception("NULL parameters passed for merge.");
                   
                   JSONArray mergedArray = new JSONArray();
                   
                   int firstSize = 0, secondSize = 0;
                   
                   
                   // Each step takes the element with the smaller first key; whichever array runs
                   // out first leaves the other's tail to be appended by the loops below.
                   while(firstSize < firstArray.length() && secondSize < secondArray.length())
                   {
                       JSONObject obj1 = firstArray.getJSONObject(firstSize);
                       JSONObject obj2 = secondArray.getJSONObject(secondSize);
                       
                       String firstVal = obj1.keys().next();
                       String secondVal = obj2.keys().next();
                       
                       if(firstVal.compareTo(secondVal)< 0)   // If first word is less than second in lexicographic order
                       {
                           mergedArray.put(obj1);
                           firstSize++;
                       }
                       else{
                           mergedArray.put(obj2);
                           secondSize++;
                       }      
                   }  
                   
                   for(int i=firstSize;i<firstArray.length();i++)
                       mergedArray.put(firstArray.getJSONObject(i));
                   
                   for(int i=secondSize;i<secondArray.length();i++)
                       mergedArray.put(secondArray.getJSONObject(i));
                   
                   return mergedArray;
        }

        /**
         * Merges the JSON arrays of every base table in the map into one sorted array under
         * PII_FIELDS. Starting from an empty array lets the first merge return the first table's
         * array directly. A null or empty map yields null.
         */
        private JSONObject getPIIFieldsAsJSON(HashMap piiFieldsInfoMap , SDResourceBundle bnd,String consumer) throws Exception
        {
            if(piiFieldsInfoMap == null || piiFieldsInfoMap.isEmpty())
            {
                logger.log(Level.INFO,"Empty or NULL parameter available. Hence returning NULL.");
                return null;
            }
            
            JSONObject piiObject = new JSONObject();
            JSONArray piiFieldArray = new JSONArray();
             
            Iterator itr  = piiFieldsInfoMap.keySet().iterator();
            while(itr.hasNext())
            {
                String baseTable = (String)itr.next();
                DataObject dObj = (DataObject)piiFieldsInfoMap.get(baseTable);
                
                piiFieldArray = getMergedArray(piiFieldArray,getPIIFieldsJSONArray(baseTable, dObj, bnd,consumer));
            }
            
            piiObject.put(PII_JSON_KEY, piiFieldArray);
            return piiObject;
          }

  
        /**
         * Returns the map from base table to DataObject of PII field rows, cached under
         * PII_FIELDS_INFO against the tables gathered in the static block. On a miss,
         * ColumnAliases rows are loaded here and, outside asset builds, the bridge adds entries
         * for its own base tables before the map is cached. Failures are logged and rethrown.
         */
        private HashMap getPIIFieldsInfo() throws Exception
        {
            HashMap  piiFieldsMap = null;
            try{
                 piiFieldsMap= (HashMap)CacheUtil.getFromCache("PII_FIELDS_INFO");
                 if(piiFieldsMap == null)
                 {
                    piiFieldsMap = new HashMap();
                            DataObject piiFieldsObj = getPIIFieldsDataObject("ColumnAliases");
                            logger.log(Level.FINE,"DataObject val : {0}",piiFieldsObj);
                            piiFieldsMap.put("ColumnAliases",piiFieldsObj);
                            
                            if(!ServiceDeskUtil.getInstance().isAssetBuild()) {
                            piiFieldsMap.putAll(piiServiceDeskUtil.getPIIFieldsInfo());
                            }
                            
                            CacheUtil.addToCache("PII_FIELDS_INFO", piiFieldsMap,piiFieldsDependantTables );
                 }
                 
                 return piiFieldsMap;
                }
            catch(Exception e)
            {
                logger.log(Level.SEVERE,"Exception while trying to fetch PII fields info : {0}",e.getMessage());
                e.printStackTrace();
                throw e;
            }
        }
        
        /**
         * System-consumer JSON with no resource bundle, grouped by module and table and including
         * data types.
         */
        public JSONObject getPIIFieldsInfoAsJSON()
        {
            return getPIIFieldsInfoAsJSON(null,PII_JSON_CONSUMER_SYSTEM);
        }
       
        /**
         * UI-consumer JSON, grouped by module and localized with the given bundle.
         */
        public JSONObject getPIIFieldsInfoAsJSON(SDResourceBundle bnd)
        {
            return getPIIFieldsInfoAsJSON(bnd,PII_JSON_CONSUMER_UI);
        }
  
        /**
         * bnd is used when the json for internal processing is not fetched.
         */
        public JSONObject getPIIFieldsInfoAsJSON(SDResourceBundle bnd,String consumer)
        {
            // Loads the cached field map and converts it for the given consumer; any failure is
            // logged and yields null, so callers receive null rather than an exception.
            try{
                HashMap piiFieldsInfoMap = getPIIFieldsInfo();
                return getPIIFieldsAsJSON(piiFieldsInfoMap,bnd,consumer);
                }
            catch(Exception e)
            {
                logger.log(Level.SEVERE,"Exception while trying to fetch PII fields information : {0}",e.getMessage());
                e.printStackTrace();
            }
            
            return null;
        }
        
        /**
         * Returns up to numberOfEntries UserDeletionProperties rows still in INITIATED status,
         * lowest ID first. A count of 5 gives Range(1, 5), while zero or a negative count becomes
         * Range(1, 0), the same range the configuration reads above use.
         */
        public DataObject getUserDOForComplianceHandling(int numberOfEntries) throws Exception
        {
                Criteria usersForComplianceHandlingCr = new Criteria(Column.getColumn("UserDeletionProperties", "DELETE_STATUS"), USER_DELETE_STATUS_INITIATED, QueryConstants.EQUAL);
                SortColumn sc = new SortColumn(Column.getColumn("UserDeletionProperties", "ID"), true);
                Range userRange = new Range(1, numberOfEntries > 0 ? numberOfEntries: 0);
                
                return getUserDeletionPropertiesDO(usersForComplianceHandlingCr,sc, userRange);
        }
        
       /**
        * Loads at most one UserDeletionProperties row, the one whose USERID equals the given id.
        */
       private DataObject getUserDeletionPropertiesDOForUser(Long userId) throws Exception
       {
                Criteria userCr = new Criteria(Column.getColumn("UserDeletionProperties", "USERID"), userId, QueryConstants.EQUAL);
                Range userRange = new Range(1,1);
                return getUserDeletionPropertiesDO(userCr,null,userRange);
       }     
       
       /**
        * Selects all UserDeletionProperties columns, applying the criteria, sort and range only
        * when each is non-null.
        */
       private DataObject  getUserDeletionPropertiesDO(Criteria userCr, SortColumn sc, Range customRange) throws Exception
       {
                SelectQuery userDeletionPropertiesSq  = new SelectQueryImpl(Table.getTable("UserDeletionProperties"));
                userDeletionPropertiesSq.addSelectColumn(Column.getColumn("UserDeletionProperties", "*"));
                
                if(userCr != null)
                    userDeletionPropertiesSq.setCriteria(userCr);
                if(sc != null)
                    userDeletionPropertiesSq.addSortColumn(sc);
                
                if(customRange != null)
                    userDeletionPropertiesSq.setRange(customRange);
  
                DataObject usersForComplianceHandlingDO = DataAccessUtil.getInstance().get(userDeletionPropertiesSq);
                
                return usersForComplianceHandlingDO;
       }
       
       /**
        * Collects the USERID of every UserDeletionProperties row in the DataObject, in row order.
        * A null DataObject or a read failure gives an empty list, never null.
        */
       public ArrayList getUserIdsForPIIHandling(DataObject userDO)
       {
                ArrayList userIdList = new ArrayList();
                if(userDO != null)
                {
                     try{
                        Iterator rowItr = userDO.getRows("UserDeletionProperties");
                        while(rowItr.hasNext())
                        {
                             Row curRow = (Row)rowItr.next();
                             Long userId = (Long)curRow.get("USERID");
                             userIdList.add(userId);
                        }
                    }
                     catch(DataAccessException de)
                     {
                           logger.log(Level.SEVERE,"DataAccessException while fetching user ids for PII handling : {0}",de.getMessage());
                           de.printStackTrace();
                     }
                }

                 return userIdList;
       }
       
       /**
        * Reads IS_RIGHTTOFORGET, loading the user's deletion row from the database.
        */
       public boolean isRTFEnabledForUser(Long userId) throws Exception
       {
           return isRTFEnabledForUser(userId,null);
       }
       
       /**
        * Reads IS_RIGHTTOFORGET from the supplied DataObject, or from the database when it is
        * null, and unboxes the Boolean into the primitive result.
        */
       public boolean isRTFEnabledForUser(Long userId, DataObject userDO) throws Exception
       {
               return (Boolean)getUserDeletionProperty(userId,userDO,"IS_RIGHTTOFORGET");
       }
       
        /**
         * Reads ANONYMIZE_EMAIL_REFERENCES in the same way as isRTFEnabledForUser, loading the row
         * itself.
         */
        public boolean canAnonymizeEmailReferencesForUser(Long userId) throws Exception
       {
           return canAnonymizeEmailReferencesForUser(userId,null);
       }
       
       public boolean canAnonymizeEmailReferencesForUser(Long userId, DataObject userDO) throws Exception
       {
              return (Boolean)getUserDeletionProperty(userId,userDO,"ANONYMIZE_EMAIL_REFERENCES");
       }

       /**
        * Looks the user's row up by USERID even in a supplied DataObject, so one batch DataObject
        * from getUserDOForComplianceHandling can serve many users. Returns null, with a warning,
        * when no row exists for the user.
        */
       private Object getUserDeletionProperty(Long userId, DataObject userDO, String propertyColumnName) throws Exception
       {
               if(userDO == null)
                   userDO = getUserDeletionPropertiesDOForUser(userId);
               
                    Criteria userCr = new Criteria(Column.getColumn("UserDeletionProperties", "USERID"), userId, QueryConstants.EQUAL);
                    Row userDeletionRow = userDO != null ? userDO.getRow("UserDeletionProperties",userCr) : null;
                    if(userDeletionRow == null)
                    {
                        logger.log(Level.WARNING,"UserDeletionProperties row not available for userId : {0}",userId);
                        return null;
                    }
                    
                return userDeletionRow.get(propertyColumnName);
       }
    
       /**
        * Maps each user id to the list of addresses held for it in Email_Retention. Ids are
        * queried in batches of 999 by reusing one query and replacing its IN criteria each time.
        * Each row appends its address to its user's list, so a user with three retained addresses
        * gets a three-element list. Any failure is logged and the map gathered so far is returned.
        */
       public HashMap getUserEmailMapping(ArrayList userIds)
       {
             HashMap userEmailMapping = new HashMap();
             
             int fromIndex = 0, endIndex = -1;
             final int maxSize = 999; // Maximum number of user ids per IN criteria
               
             try
             {
                SelectQuery userEmailSq = new SelectQueryImpl(Table.getTable("Email_Retention"));
                 userEmailSq.addSelectColumn(Column.getColumn("Email_Retention", "ID"));
                 userEmailSq.addSelectColumn(Column.getColumn("Email_Retention", "EMAILID"));
                 userEmailSq.addSelectColumn(Column.getColumn("Email_Retention", "USERID"));
                 
                 SortColumn userIdSortColumn = new SortColumn(Column.getColumn("Email_Retention", "USERID"),true);
                 userEmailSq.addSortColumn(userIdSortColumn);
                 
               while(fromIndex < userIds.size())
               {
                // For 2500 ids the batches are subList(0, 999), subList(999, 1998) and
                // subList(1998, 2500), since endIndex is fromIndex plus 999 while a full batch
                // fits and the list size otherwise.
                endIndex = (fromIndex + maxSize - 1) < userIds.size() ? fromIndex + maxSize : userIds.size();  // subList treats the first index as inclusive and the second as exclusive
                List subList = userIds.subList(fromIndex, endIndex);
                fromIndex+=maxSize;
                
                   Criteria userIdCriteria = new Criteria(Column.getColumn("Email_Retention","USERID"), subList.toArray(new Long[0]), QueryConstants.IN);
                   userEmailSq.setCriteria(userIdCriteria);

                    DataObject dObj = DataAccessUtil.getInstance().get(userEmailSq);
                    if(dObj != null)
                     {
                         Iterator itr  = dObj.getRows("Email_Retention");
                         while(itr.hasNext())
                         {
                            Row curRow = (Row)itr.next();
                            Long userId = (Long)curRow.get("USERID");
                            String emailId = (String)curRow.get("EMAILID");

                            ArrayList emailList = null;

                            if(userEmailMapping.containsKey(userId))
                            { 
                                emailList = (ArrayList)userEmailMapping.get(userId);
                                userEmailMapping.remove(userId);
                            }
                            else
                                emailList = new ArrayList();

                            emailList.add(emailId);
                            userEmailMapping.put(userId, emailList);

                         }     
                    }
             }    
            }
             catch(Exception e)
             {
                 logger.log(Level.INFO,"Exception while fetching email ids for PII handler : {0}",e.getMessage());
                     e.printStackTrace();
             }
             
             return userEmailMapping;
       }
       
       /**
        * Copies the primary and secondary email addresses of the users with the given CI ids into
        * Email_Retention as rows that are not system defined. All rows are added in one call at
        * the end. Returns true when no exception occurs, including when nothing was found, and
        * false after logging any failure instead of throwing.
        */
       public boolean moveUserEmailsForRetention(Long[] userCiIds)
       {
              try{
                    SelectQuery userSq = new SelectQueryImpl(Table.getTable("SDUser"));
                     // The inner joins keep only users that have a contact info row with a
                     // matching contact record.
                     Join userSq_UserContactInfo_Join = new Join("SDUser", "AaaUserContactInfo", new String[]{"USERID"}, new String[]{"USER_ID"},Join.INNER_JOIN);
                     userSq.addJoin(userSq_UserContactInfo_Join);
                     Join userSq_UserContactInfoEmail_Join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"},Join.INNER_JOIN);
                     userSq.addJoin(userSq_UserContactInfoEmail_Join);
                     
                     // The left join keeps users who have no secondary addresses.
                     Join userSq_SecondaryEmails_Join = new Join("SDUser", "RequesterEMailIDs", new String[]{"USERID"}, new String[]{"USERID"},Join.LEFT_JOIN);
                     userSq.addJoin(userSq_SecondaryEmails_Join);
                     
                    Criteria userCr = new Criteria(Column.getColumn("SDUser", "CIID"), userCiIds,QueryConstants.IN);
                    userSq.setCriteria(userCr);
                    
                    userSq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
                    userSq.addSelectColumn(Column.getColumn("SDUser", "CIID"));
                    
                    userSq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
                    userSq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
                    
                    userSq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
                    userSq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
                    
                    userSq.addSelectColumn(Column.getColumn("RequesterEMailIDs", "MAILLISTID"));
                    userSq.addSelectColumn(Column.getColumn("RequesterEMailIDs", "USERID"));
                    userSq.addSelectColumn(Column.getColumn("RequesterEMailIDs", "EMAILID"));
                
                     DataObject dObj = DataAccessUtil.getInstance().get(userSq);
                     
                     if(dObj != null)
                     {
                        DataObject emailDataObject = new WritableDataObject();
                     
                        Iterator itr  = dObj.getRows("SDUser");
                        while(itr.hasNext())
                        {
                            Row curUserRow = (Row)itr.next();
                            Long userId = (Long)curUserRow.get("USERID");     
                            
                            //Extracting primary email id
                            Row curUserContactInfoRow = dObj.getRow("AaaUserContactInfo", new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), userId,QueryConstants.EQUAL) );
                            Long userContactInfoId = curUserContactInfoRow != null ? (Long)curUserContactInfoRow.get("CONTACTINFO_ID") : null;
                            
                            String emailid = null;
                            
                            if(userContactInfoId != null)
                            {
                                Row emailRow = dObj.getRow("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), userContactInfoId ,QueryConstants.EQUAL));
                                String tempEmailId = (String)emailRow.get("EMAILID");
                                if(tempEmailId != null && !"".equals(tempEmailId))
                                  emailid = tempEmailId;
                            }
                            
                             // Secondary addresses are saved only when the primary address is
                             // non-empty, so a user without one adds no rows at all.
                             if(emailid != null)
                             {
                                 Row row = constructRowForEmailRetention(emailid, userId, false);
                                 emailDataObject.addRow(row);
                               
                                 Iterator secondaryEmailIterator = dObj.getRows("RequesterEMailIDs",new Criteria(Column.getColumn("RequesterEMailIDs", "USERID"), userId, QueryConstants.EQUAL));
                                 while(secondaryEmailIterator.hasNext())
                                 {
                                     Row curSecondaryEmailRow = (Row)secondaryEmailIterator.next();
                                     
                                     String tempEmailId = (String)curSecondaryEmailRow.get("EMAILID");
                                     
                                     if(tempEmailId != null && !"".equals(tempEmailId)) {
                                        row = constructRowForEmailRetention(tempEmailId, userId, false);
                                         emailDataObject.addRow(row);
                                     }
                                 }
                             }
                             
                        }
                        
                        // Nothing is written when no user yielded an address.
                        if(!emailDataObject.isEmpty())
                                 ResourcesUtil.getInstance().getPersistenceLite().add(emailDataObject);
                     }
              }
               catch(Exception e)
               {
                     logger.log(Level.SEVERE,"Exception while trying to move user email ids to retention table : {0}",e.getMessage());
                     e.printStackTrace();
                     return false;
               }
              
              return true;
       }
       
       /**
        * Builds an Email_Retention row with the address lower-cased, so mixed-case input is stored
        * in lower case.
        */
       private Row constructRowForEmailRetention(String emailId, Long userId, boolean isSystemDefined)
       {
            Row row = new Row("Email_Retention");
               row.set("EMAILID",emailId.toLowerCase());
               row.set("USERID", userId);
               row.set("IS_SYSTEM_DEFINED", isSystemDefined);
               return row;
       }
       
       /**
        * 
        * @param userId For which the scenario needs to take place.
        * @param anonymousEmailAddress If the user has at least one anonymous id, else provide null. Provide null if the user has no anonymous ids to preserve.
        */
       public void resetUserAssociationInEmailRetention(Long userId, String anonymousEmailAddress) throws Exception
       {   
                    // Finds the user's Email_Retention rows whose address also appears in another
                    // row, by joining the table to itself as ER1 and ER2 on EMAILID with different
                    // IDs, and deletes them. For example, if user 7 holds a@x (ID 1) and b@x (ID
                    // 2) while ID 3 holds a@x for user 9, ID 1 is removed.
                    Table baseTable = new Table("Email_Retention", "ER1");
                    Table referenceTable =  new Table("Email_Retention", "ER2");
                           
                    SelectQuery innerSq = new SelectQueryImpl(baseTable);
                    Join innerSqJoin = new Join(baseTable, referenceTable,new String[]{"EMAILID"}, new String[]{"EMAILID"}, Join.INNER_JOIN);
                    innerSq.addJoin(innerSqJoin);
                    
                    Criteria innerSqCr = new Criteria(Column.getColumn("ER1", "ID"), Column.getColumn("ER2", "ID"),  QueryConstants.NOT_EQUAL);
                             innerSqCr = innerSqCr.and(new Criteria(Column.getColumn("ER1", "USERID"), userId, QueryConstants.EQUAL));
                             
                    innerSq.setCriteria(innerSqCr);
                    innerSq.addSelectColumn(Column.getColumn("ER1", "ID").distinct());
                    
            Column deleteEntries = new DerivedColumn("ToDelete", innerSq);
               
            Criteria deleteCr = new Criteria(Column.getColumn("Email_Retention", "ID"), deleteEntries, QueryConstants.IN);
            ResourcesUtil.getInstance().getPersistenceLite().delete(deleteCr);
        
            // This reset must follow the delete, whose subquery selects by USERID; afterwards ID 2
            // in the example keeps its address with a null USERID and ID 3 is untouched.
            UpdateQuery resetUserAssociationUq = new UpdateQueryImpl("Email_Retention");
                        resetUserAssociationUq.setUpdateColumn("USERID", (Object)null);
            Criteria resetUserAssociationCr = new Criteria(Column.getColumn("Email_Retention", "USERID"),userId, QueryConstants.EQUAL);
                     resetUserAssociationUq.setCriteria(resetUserAssociationCr);
            ResourcesUtil.getInstance().getPersistenceLite().update(resetUserAssociationUq);
        
            // A given anonymous address is stored as a system-defined row that belongs to no user.
            if(anonymousEmailAddress != null){
                DataObject anonymousEmailDO = new WritableDataObject();
                Row row = constructRowForEmailRetention(anonymousEmailAddress, null, true);
                anonymousEmailDO.addRow(row);
                ResourcesUtil.getInstance().getPersistenceLite().add(anonymousEmailDO);
            }
       }
      
       /**
        * Reads the email handler configuration JSON from the path fixed in the static block.
        */
       public JSONObject getEmailConfigJSONFromConfigFile() throws Exception
       {
          return CommonUtil.getInstance().readJSONFile(EMAIL_HANDLER_CONFIG_FILE);
       }
    
       /**
        * Overwrites the names of the given users: SDUser first name, AaaUser first name and CI
        * name all receive the anonymous name, and middle and last names are cleared. The SDUser
        * loop must run first because it fills the two id maps the AaaUser and CI loops use to find
        * each user's CI id or user id. All changes go out in one update of the joined DataObject;
        * nothing happens when no user matches.
        */
       private void updateUserNamesWithAnonymousValues(Long[] userCiIds,JSONObject anonymousUserNameMapping) throws Exception
       {
                SelectQuery userSq = new SelectQueryImpl(Table.getTable("SDUser"));
                 Join userSq_AaaUser_Join = new Join("SDUser","AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, Join.INNER_JOIN);
                 userSq.addJoin(userSq_AaaUser_Join);
                 Join userSq_CI_Join = new Join("SDUser","CI", new String[]{"CIID"}, new String[]{"CIID"}, Join.INNER_JOIN);
                 userSq.addJoin(userSq_CI_Join);
                 
                 Criteria userCiidCr = new Criteria(Column.getColumn("SDUser", "CIID"), userCiIds, QueryConstants.IN);
                               userSq.setCriteria(userCiidCr);

                 userSq.addSelectColumn(Column.getColumn("SDUser", "*"));
                 userSq.addSelectColumn(Column.getColumn("AaaUser", "*"));
                 userSq.addSelectColumn(Column.getColumn("CI", "*"));
                 
                 DataObject userObj = DataAccessUtil.getInstance().get(userSq);
                 if(userObj != null && !userObj.isEmpty())
                 {
                    Iterator itr  = null;
                         HashMap<Long,Long>  userCiiddVsIdMap = new HashMap(); // Key --> User ci id  , value --> User id. 
                         HashMap<Long,Long>  userIdVsCiidMap = new HashMap(); // Key --> User Id, Value--> User ci id.
                         
                             itr  = userObj.getRows("SDUser");
                             while(itr.hasNext())
                             {
                               Row curRow = (Row)itr.next(); 
                               Long userId = (Long)curRow.get("USERID");
                               Long userCiid = (Long)curRow.get("CIID");
                               
                               userCiiddVsIdMap.put(userCiid, userId);
                               userIdVsCiidMap.put(userId, userCiid);
                               
                               // A custom name from the mapping, keyed by CI id, takes precedence;
                               // otherwise ANONYMOUS_ followed by the user id is used.
                               curRow.set("FIRSTNAME", getAnonymousNameForUser(userId, userCiid, anonymousUserNameMapping));
                               curRow.set("MIDDLENAME", null);
                               curRow.set("LASTNAME", null);
                               userObj.updateRow(curRow);
                             }
                             
                             itr  = userObj.getRows("AaaUser");
                             while(itr.hasNext())
                             {
                               Row curRow = (Row)itr.next(); 
                               Long userId = (Long)curRow.get("USER_ID");
                               curRow.set("FIRST_NAME", getAnonymousNameForUser(userId, userIdVsCiidMap.get(userId), anonymousUserNameMapping));
                               curRow.set("MIDDLE_NAME", null);
                               curRow.set("LAST_NAME", null);
                               userObj.updateRow(curRow);
                             }
                               
                             itr  = userObj.getRows("CI");
                             while(itr.hasNext())
                             {
                               Row curRow = (Row)itr.next(); 
                               Long userCiid = (Long)curRow.get("CIID");
                               
                               curRow.set("CINAME", getAnonymousNameForUser(userCiiddVsIdMap.get(userCiid),userCiid, anonymousUserNameMapping));
                               userObj.updateRow(curRow);
                             }   
                        
                    ResourcesUtil.getInstance().getPersistenceLite().update(userObj);
                 }
       }
       
        /**
         * Parses each entry with Long.parseLong, so entries must be plain digits; " 13" with a
         * leading space throws NumberFormatException.
         */
        private ArrayList getStringIdsAsLongList(String[] ids)
        {
                ArrayList idList = new ArrayList();
                for(int i=0;i<ids.length;i++)
                    idList.add(Long.parseLong(ids[i]));
                
                return idList;
        }
        /**
         * Copies the array into a new list in the same order.
         */
        private ArrayList getLongIdsAsLongList(Long[] ids)
        {
                ArrayList idList = new ArrayList();
                for(int i=0;i<ids.length;i++)
                    idList.add(ids[i]);
                
                return idList;
        }
        
       /**
        * Entry point taking CI ids as strings; runs preDelete with no custom anonymous names.
        */
       public void preDelete(String[] userCiIds) throws Exception
       {
            preDelete((Long[]) getStringIdsAsLongList(userCiIds).toArray(new Long[0]));
       }
       
       private void preDelete(Long[] userCiIds) throws Exception
       {
           preDelete(userCiIds, null);
       }
       
       /**
        * Prepares users for deletion in three steps: records UserDeletionProperties rows, keeps
        * their email addresses in Email_Retention, then anonymizes their names. An empty id list
        * throws in the first step before anything else runs. moveUserEmailsForRetention reports
        * failure by returning false, and that result does not stop the name step.
        */
       private void preDelete(Long[] userCiIds, JSONObject anonymousUserNameMapping) throws Exception
       {
               logger.log(Level.INFO,"Start pre delete.");
               
               markUsersForDeletion(userCiIds);
            moveUserEmailsForRetention(userCiIds);
            updateUserNamesWithAnonymousValues(userCiIds, anonymousUserNameMapping);
               logger.log(Level.INFO,"End pre delete.");
       }
       
       /**
        * Outside asset builds users are marked for right to forget, while asset builds mark them
        * without it; both calls leave email reference anonymization off.
        */
       private void markUsersForDeletion(Long[] userCiIds) throws Exception
       {
           if(ServiceDeskUtil.getInstance().isAssetBuild())
                markUsersForDeletion(userCiIds, false, false);
           else
                markUsersForDeletion(userCiIds, true, false);
       }
        /**
         * Adds one INITIATED UserDeletionProperties row per CI id, converting each to a user id
         * and recording who anonymized it, falling back to user 1, and when, in epoch
         * milliseconds. A null or empty array throws. All rows are added in a single call after
         * the loop.
         */
        private void markUsersForDeletion(Long[] userCiIds, boolean isRTF, boolean anonymizeEmailReferences) throws Exception
        {
            if(userCiIds == null || userCiIds.length == 0)
                throw new Exception("No users available for entry in user deletion table. Hence, returning.");
            
            DataObject userDeletionPropertiesDO = new WritableDataObject();
            
            for(Long userCiId : userCiIds)
            {
                 Long userId = CMDBUtil.getInstance().getUserId(userCiId);
                        Row userEntryRow = new Row("UserDeletionProperties");
                                       userEntryRow.set("USERID", userId);
                                       userEntryRow.set("IS_RIGHTTOFORGET", isRTF);
                                       userEntryRow.set("ANONYMIZE_EMAIL_REFERENCES", anonymizeEmailReferences);
                                       userEntryRow.set("DELETE_STATUS",USER_DELETE_STATUS_INITIATED);
                                       
                       Long anonymized_By = ServiceDeskUtil.getInstance().getUserId();
                        // Falls back to the system user when no user is logged in
                       if(anonymized_By == null) {
                            anonymized_By = 1L;
                        }
                        Long anonymized_Time = System.currentTimeMillis();
                       
                       userEntryRow.set("ANONYMIZED_BY", anonymized_By);
                       userEntryRow.set("ANONYMIZED_TIME", anonymized_Time);
                       userDeletionPropertiesDO.addRow(userEntryRow);
            }
            
            if(!userDeletionPropertiesDO.isEmpty())
                    ResourcesUtil.getInstance().getPersistenceLite().add(userDeletionPropertiesDO);
        }
        
        /**
         * Sets DELETE_STATUS on the user's row; only INITIATED, COMPLETED and ERROR are applied,
         * and any other value is ignored without a log entry.
         */
        public void updateUserStatus(Long userId, String status) throws Exception
        {
                Criteria userIdCr = new Criteria(Column.getColumn("UserDeletionProperties", "USERID"), userId, QueryConstants.EQUAL);
                if(USER_DELETE_STATUS_COMPLETED.equals(status) || USER_DELETE_STATUS_ERROR.equals(status) || USER_DELETE_STATUS_INITIATED.equals(status))
                {
                    logger.log(Level.INFO,"Updating UserDeletionProperties status as : {0} for userid : {1}",new Object[]{status,userId});
                     UpdateQuery userUq = new UpdateQueryImpl("UserDeletionProperties");
                                 userUq.setUpdateColumn("DELETE_STATUS", status);
                                 userUq.setCriteria(userIdCr);
                                 ResourcesUtil.getInstance().getPersistenceLite().update(userUq);
                }
        }
        
        /**
         * Applies TO_DELETE flags from JSON shaped {module: {fieldId: boolean}}. Entries are first
         * grouped by each module's PII info table, then each table is updated. For {"X": {"101":
         * true}} with X stored in ColumnAliases the grouped map is {ColumnAliases: {101: {MODULE:
         * X, TO_DELETE: true}}}. Returns false for null or empty input, on any exception, or when
         * any table reports a problem.
         */
        public boolean updatePIIToDeleteStatus(JSONObject piiFieldInfo)
        {
            if(piiFieldInfo == null || piiFieldInfo.length() == 0)
            {
                logger.log(Level.WARNING,"NULL or empty value passed as parameter. Hence, returning false.");
                return false;
            }
            
            try{
                HashMap processMap  = new HashMap();
                Iterator itr = piiFieldInfo.keys();
                while(itr.hasNext())
                {
                    String module = (String)itr.next();
                    
                    String baseTable = getPIIInfoTableForModule(module);
                    
                    // Only a module whose configuration row has an empty PII_INFO_TABLE is skipped
                    // here, since an unknown module comes back under its own name.
                    if(baseTable == null || "".equals(baseTable))
                    {
                        logger.log(Level.INFO,"No base table configured for module : {0}",module);
                        continue;
                    }
                    
                    JSONObject fieldObj = piiFieldInfo.getJSONObject(module);
                    Iterator fieldIds = fieldObj.keys();
                    while(fieldIds.hasNext())
                    {
                        String fieldIdStr = (String)fieldIds.next();
                        // Field ids arrive as JSON keys and are parsed as Long; a non-numeric key
                        // throws and ends the whole update with false.
                        Long fieldId = Long.parseLong(fieldIdStr);
                  
                        boolean toDelete  = fieldObj.getBoolean(fieldIdStr);
                        processMap = getUpdatedProcessMapForPIIUpdate(processMap,baseTable,module,fieldId,toDelete);
                    }
                }
                
                logger.log(Level.FINE,"Intermediary HashMap : {0}",processMap);
                
                boolean updateStatus = true;
                itr = processMap.keySet().iterator();
                
                while(itr.hasNext())
                {
                    String baseTable = (String)itr.next();
                    HashMap baseTableMap =  (HashMap)processMap.get(baseTable);                
                    // The &= operator evaluates every table's update even after one fails, so
                    // later tables are still processed while the overall result stays false.
                    updateStatus &= updateAndPersistPIIToDeleteStatus(baseTable,baseTableMap);
                }
                
                return updateStatus;
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE,"Exception while trying to update PII fields' todelete status : {0}",e.getMessage());
                e.printStackTrace();
            }
            
            return false;
        }

        /**
         * Adds one field entry under its base table, creating the outer map or the table's inner
         * map when missing. A field id seen before keeps its first module and flag, and only a
         * warning is logged.
         */
        private HashMap getUpdatedProcessMapForPIIUpdate(HashMap curMap, String baseTable, String module,Long fieldId, boolean toDelete) {
                   if(curMap == null)
                       curMap = new HashMap();
               
                   HashMap fieldMap = new HashMap();
                               fieldMap.put("MODULE",module);
                               fieldMap.put("TO_DELETE",toDelete);
                       
              HashMap baseTableMap = null;
                               if(curMap.containsKey(baseTable)){
                                        baseTableMap = (HashMap)curMap.get(baseTable);
                               }     
                               else
                                    baseTableMap = new HashMap();
                               
                              if(baseTableMap.containsKey(fieldId)){
                                  logger.log(Level.WARNING,"Duplicate field id found for module : {0}, fieldId : {1}. Not overwriting existing value.",new Object[]{module,fieldId});
                              }
                              else
                                   baseTableMap.put(fieldId,fieldMap);
                              
                              curMap.put(baseTable, baseTableMap);
                              
                              return curMap;
        }
        
        
        /**
         * Sets TO_DELETE on the ColumnAliases rows named in idMap and persists the DataObject
         * once, only if some value changed. Returns false for an empty DataObject, and also when
         * any field is missing or belongs to another module, even if other rows were updated.
         */
        private boolean updateToDeleteStatusInColumnAliases(DataObject dObj, HashMap idMap) throws Exception
        {
            if(dObj == null || dObj.isEmpty())
            {
                logger.log(Level.INFO,"Empty or NULL values passed for updating PII fields for ColumnAliases relation.");
                return false;
            }
            
            Criteria excludeCriteria = null;
            // With ServiceCatalog disabled, its fields are excluded from the lookup below and so
            // count as not found.
            if(!ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")) {
                 excludeCriteria = getExcludeCriteriaForColumnAliases("SERVICE CATALOG");
            }
            
            Iterator itr = idMap.keySet().iterator();
            boolean isUpdated = false, noError = true;
            
            while(itr.hasNext())
            {
                    Long fieldId = (Long)itr.next();
                    HashMap tempMap = (HashMap)idMap.get(fieldId);
                    
                    // Entries lacking either key are skipped without affecting the result.
                    if(tempMap == null ||  tempMap.isEmpty() ||  !tempMap.containsKey(LOCALMAP_MODULE) || !tempMap.containsKey(LOCALMAP_TODELETE))
                        continue;
                    
                    String module = (String)tempMap.get(LOCALMAP_MODULE);
                    boolean toDelete = (Boolean)tempMap.get(LOCALMAP_TODELETE);
                    
                 Criteria cr = new Criteria(Column.getColumn("ColumnAliases", "COLUMNALIASESID"),fieldId, QueryConstants.EQUAL);
                 if(excludeCriteria != null)
                     cr = cr.and(excludeCriteria);
                    
                    Row curRow = dObj.getRow("ColumnAliases", cr);
                    if(curRow != null)
                    {
                        String fieldTableName = (String)curRow.get("TABLENAME");
                        
                        String moduleName = getModuleForTableName(fieldTableName);
                        // The module given by the caller must match the module of the field's
                        // table, so a flag cannot be set through another module's entry.
                        if(moduleName.equals(module))
                        {
                            boolean currentToDeleteVal = (Boolean)curRow.get("TO_DELETE");
                            
                            // Rows already holding the requested value are left as they are, so
                            // isUpdated stays false when nothing really changes and no write
                            // happens.
                            if(currentToDeleteVal != toDelete)
                            {
                                curRow.set("TO_DELETE", toDelete);
                                dObj.updateRow(curRow);
                                isUpdated = true;
                            }
                        }
                        else{
                            logger.log(Level.WARNING,"Incorrect module provided for table : {0}, fieldId : {1}, given module : {2}",new Object[]{fieldTableName, fieldId, module});
                            noError = false;
                        }
                    }
                    else{
                         logger.log(Level.WARNING,"No row found in ColumnAliases with given fieldId : {0}",fieldId);
                         noError = false;
                    }
            }
            
            if(isUpdated)
                ResourcesUtil.getInstance().update(dObj);
            
            return noError;
        }

        /**
         * For ColumnAliases, only the rows with the requested ids are loaded and updated; other
         * tables go to the bridge. Invalid parameters or any exception give false.
         */
        private boolean updateAndPersistPIIToDeleteStatus(String tableName, HashMap idMap)
        {
             if(tableName == null || "".equals(tableName) || idMap == null  || idMap.isEmpty())
             {
                logger.log(Level.SEVERE,"Empty or NULL parameters provided for updating PII status.");
                return false;
            }
            
            try{
                 if(tableName.equals("ColumnAliases"))
                 {
                     ArrayList idList = new ArrayList();
                     Iterator itr = idMap.keySet().iterator();
                     while(itr.hasNext())
                         idList.add((Long)itr.next());
                     
                     DataObject dObj = getPIIFieldsDataObject(tableName,idList);    
                     return updateToDeleteStatusInColumnAliases(dObj,idMap);
                 }
                
                return piiServiceDeskUtil.updateAndPersistPIIToDeleteStatus(tableName,idMap);
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE,"Exception while trying to update PII delete status : {0}",e.getMessage());
                e.printStackTrace();
                return false;
            }
        }

        ////// UI Action methods
    
    public boolean getGDPRStatus_User() throws Exception
    {
        // Reads the user-defined GDPR flag from global configuration; a missing value or any text
        // other than true, ignoring case, reads as false.
        return Boolean.parseBoolean(GlobalConfigUtil.getInstance().getGlobalConfigValue("USER_DEFINED", "PII_GDPR_COMPLIANCE"));
    }
    
    public boolean getGDPRStatus_System() throws Exception
    {
        // Reads the system-defined flag in the same way; canApplyGDPRForDeletion checks it for
        // System invokers.
        return Boolean.parseBoolean(GlobalConfigUtil.getInstance().getGlobalConfigValue("SYSTEM_DEFINED", "PII_GDPR_COMPLIANCE"));
    }
    
    private void setGDPRStatus_User(boolean status) throws Exception
    {
            GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("USER_DEFINED", "PII_GDPR_COMPLIANCE", String.valueOf(status));
    }
            
    private void setGDPRStatus_System(boolean status) throws Exception
    {
            GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("SYSTEM_DEFINED", "PII_GDPR_COMPLIANCE", String.valueOf(status));
    }
           
    /**
     * Updates both the user defined and system defined GDPR status when the value changes.
     * @param status
     * @throws Exception 
     */
    public void setGDPRStatus(boolean status) throws Exception
    {
        // Only the user-defined flag is compared, so if the two flags differ while the user flag
        // already equals the request, the system flag keeps its value.
        boolean oldStatus = getGDPRStatus_User();
        if(oldStatus != status)
        {
            setGDPRStatus_User(status);
            setGDPRStatus_System(status);
        }    
        else
            logger.log(Level.FINE,"Not updating status since old value is equivalent to new value.");
    }
    
    /**
     * Asset builds get an object holding only the GDPR flag; other builds get the UI PII JSON with
     * the flag added.
     */
    public JSONObject getGDPRSettings(SDResourceBundle bnd)  throws Exception
    {
        JSONObject gdprObj = ServiceDeskUtil.getInstance().isAssetBuild() ? new JSONObject() : getPIIFieldsInfoAsJSON(bnd);
        gdprObj.put(GDPR_COMPLIANCE_ENABLED,getGDPRStatus_User());
        
        return gdprObj;
    }
    /**
     * The anonymous name mapping is added only when GDPR is enabled and subAction is
     * fetchAnonymousNameMapping with a non-empty comma-separated userList. With isUserId equal to
     * true the entries are user ids converted to CI ids first; otherwise they are taken as CI ids.
     */
    public JSONObject getGDPRSettings(HttpServletRequest request) throws Exception
    {
        SDResourceBundle bnd = new SDResourceBundle(request);
        String subAction = request.getParameter("subAction");
        
        JSONObject gdprObj = getGDPRSettings(bnd);
        
        if(gdprObj.getBoolean(GDPR_COMPLIANCE_ENABLED) && subAction != null && "fetchAnonymousNameMapping".equals(subAction))
        {
            String userList = request.getParameter("userList");
            String isUserId = request.getParameter("isUserId");
            
            if(userList == null || "".equals(userList) )
            {
                logger.log(Level.INFO,"User list parameter not provided. Hence, not constructing user JSON.");
            }    
            else
            {
                String[] userIds = userList.split(",");
                if(isUserId != null && "true".equals(isUserId))
                    gdprObj.put(GDPR_ANONYMOUS_NAME_MAP,getAnonymousNameMapping(UserAdminUtil.getInstance().getUserCiidArray(userIds)));
                else
                     gdprObj.put(GDPR_ANONYMOUS_NAME_MAP,getAnonymousNameMapping(userIds));
            }     
        }

            // File protection status and password are added on every call;
            // isFileProtectionRequired throws when the cached privacy data holds no such table,
            // failing this method as a whole.
            gdprObj.put(PIIUtil.FILE_PROTECTION_ENABLED, Boolean.parseBoolean(isFileProtectionRequired()));
            gdprObj.put(PIIUtil.FILE_PROTECTION_PASSWORD, getCommonFileProtectPassword());        

            return gdprObj;
    }
    /**
     * Changes the file protection status and then the common password, each only when its key is
     * present. A blank password throws before any password is saved, though a status change made
     * earlier in the same call stays saved. Failures of either step are rethrown as new exceptions
     * with fixed messages that do not carry the underlying exception.
     */
    public void saveFileProtectData(JSONObject fileProtectData) throws Exception 
    {
        if (fileProtectData.has(PIIUtil.FILE_PROTECTION_ENABLED)) {
            boolean isEnabled = fileProtectData.getBoolean(PIIUtil.FILE_PROTECTION_ENABLED);
            try {
                changeFileProtectionStatus(isEnabled);
            } catch (Exception e) {
                throw new Exception("Unable to change file protection status");
            }
        }
        if (fileProtectData.has(PIIUtil.FILE_PROTECTION_PASSWORD)) {
            String password = fileProtectData.getString(PIIUtil.FILE_PROTECTION_PASSWORD);
            if (password.trim().equals("")) {
                logger.log(Level.INFO, "file protection not saved as password is empty");
                throw new Exception(" File Protection password is empty ");
            }
            try {
                addCommonFileProtectionPassword(password);
            } catch (Exception e) {
                throw new Exception("Unable to add file protection password");
            }
        }
    }
    /**
     * Applies the GDPR flag from JSON that must contain GDPR_COMPLIANCE_ENABLED. Enabling writes
     * the flag only if it is off and, outside asset builds, applies any PII_FIELDS_TO_DELETE
     * entries, whose outcome becomes the result. Disabling writes the flag only if it is on and
     * always succeeds. A system log entry follows only on success, and its failure is logged
     * without changing the result.
     */
    public boolean updateGDPRSettings(JSONObject gdprObj) throws Exception
    {
        boolean processingStatus = false;
               
        if(!gdprObj.has(GDPR_COMPLIANCE_ENABLED))
            throw new Exception("Incorrect JSON format or required fields missing.");
             
        boolean newStatus = gdprObj.getBoolean(GDPR_COMPLIANCE_ENABLED);
        
        if(newStatus)
        {
            if(!getGDPRStatus_User())
                setGDPRStatus(newStatus); 
            
            processingStatus = true;
            
            if(!ServiceDeskUtil.getInstance().isAssetBuild())
            {
                if(gdprObj.has(GDPR_PII_FIELDS_TO_DELETE))
                {
                    JSONObject piiFieldsObj = gdprObj.getJSONObject(GDPR_PII_FIELDS_TO_DELETE);
                    // An empty field object counts as success, just as a missing key leaves the
                    // result true.
                    if(piiFieldsObj != null && piiFieldsObj.length() > 0)
                        processingStatus = updatePIIToDeleteStatus(piiFieldsObj);
                    else
                        processingStatus = true;
                }
            }    
        } 
        else
        {
           if(getGDPRStatus_User())
                setGDPRStatus(newStatus);
           
            processingStatus =true;
        }
        
        if(processingStatus)
        {
            try{
                    populateSystemLogForGDPRSettingsUpdate(newStatus);
            }
            catch(Exception sysLogErr)
            {
                   logger.log(Level.SEVERE,"Exception while trying to record GDPR settings update in System Log : {0}",sysLogErr.getMessage());
                   sysLogErr.printStackTrace();
            }
        }
        
        logger.log(Level.INFO,"GDPR Settings update action processing status : {0}",processingStatus);
        
        return processingStatus;
    } 
    
    /**
     * Converts the CI id array to a list and builds the mapping.
     */
    public JSONArray getAnonymousNameMapping(Long[] userCiids)
    {
              return getAnonymousNameMapping(getLongIdsAsLongList(userCiids));
    }
    
    /**
     * Parses the CI id strings and builds the mapping; a non-numeric entry throws here, before the
     * list method's own handling.
     */
    public JSONArray getAnonymousNameMapping(String[] userCiids)
    {
        return getAnonymousNameMapping(getStringIdsAsLongList(userCiids));
    }
    
   /**
    *  Builds the mapping of each user's display name to the system generated anonymous name.
    */ 
    public JSONArray getAnonymousNameMapping(ArrayList userCiids)
    {
                // For each matching user, ordered by user id, adds {USER_CIID, DISPLAY_NAME,
                // ANONYMOUS_NAME}; the anonymous name here is the generated one, not a custom
                // entry. A null or empty list, or any failure, is logged and yields an empty
                // array.
                JSONArray anonymousMapping = new JSONArray();
                
                try{
                     if(userCiids == null || userCiids.size() == 0 )
                         throw new Exception("Empty user list provided.");
                     
                    SelectQuery sq = new SelectQueryImpl(Table.getTable("SDUser"));
                    
                       Join userSq_AaaUser_Join = new Join("SDUser","AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, Join.INNER_JOIN);
                       sq.addJoin(userSq_AaaUser_Join);
                       
                       sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
                       sq.addSelectColumn(Column.getColumn("SDUser", "FIRSTNAME"));
                       sq.addSelectColumn(Column.getColumn("SDUser", "MIDDLENAME"));
                       sq.addSelectColumn(Column.getColumn("SDUser", "LASTNAME"));
                       sq.addSelectColumn(Column.getColumn("SDUser", "CIID"));
                 
                       sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
                       sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));  // Used as fallback display name
                        
                       Criteria userCriteria = new Criteria(Column.getColumn("SDUser","CIID"), userCiids.toArray(new Long[0]), QueryConstants.IN);
                       sq.setCriteria(userCriteria);
                       
                       SortColumn sc = new SortColumn(Column.getColumn("SDUser", "USERID"), true);
                       sq.addSortColumn(sc);
                       
                       DataObject dObj = DataAccessUtil.getInstance().get(sq);
                       
                       if(dObj != null)
                       {
                           Iterator rowItr = dObj.getRows("SDUser");
                           while(rowItr.hasNext())
                           {
                               Row curRow = (Row)rowItr.next();
                               String firstName = (String)curRow.get("FIRSTNAME");
                               String middleName = (String)curRow.get("MIDDLENAME");
                               String lastName = (String)curRow.get("LASTNAME");
                               
                               Long userId = (Long)curRow.get("USERID");
                               Long userCiid = (Long)curRow.get("CIID");
                               
                               Row aaauserRow = dObj.getRow("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId, QueryConstants.EQUAL));
                               String defaultDisplayName = aaauserRow != null ? (String)aaauserRow.get("FIRST_NAME") : null;
                               
                               String displayName = getFullNameForUser(firstName, middleName, lastName, defaultDisplayName);
                               String anonymousName = getAnonymousNameForUser(userId);
                               
                               JSONObject curUserObj = new JSONObject();
                                         curUserObj.put(USER_CIID, userCiid);
                                         curUserObj.put(DISPLAY_NAME, displayName);
                                         curUserObj.put(ANONYMOUS_NAME_KEY, anonymousName);
                                         
                               anonymousMapping.put(curUserObj);
                           }
                       }
                 
                }
                catch(Exception e)
                {
                    logger.log(Level.INFO,"Exception while contructing anonymous name mapping : {0}",e.getMessage());
                    e.printStackTrace();
                }
                
                return anonymousMapping;
    }

    /**
     * Joins the non-empty name parts with single spaces and uses defaultName only when that result
     * is empty. Ann, null, Lee gives "Ann Lee"; all parts empty with default Guest gives Guest;
     * all parts empty with a null default gives an empty string.
     */
    private String getFullNameForUser(String firstName, String middleName, String lastName, String defaultName) {
        String fullName = firstName != null ? firstName : "";
                    
        if(middleName != null && !"".equals(middleName))
               fullName += " "+middleName;
                               
        if(lastName != null && !"".equals(lastName))
               fullName += " "+lastName;
                               
        if((fullName != null && !"".equals(fullName)) || defaultName == null)
            return fullName.trim();
        else
           return defaultName;
    }
    
    /**
     * Uses the custom name stored under the user's CI id in the mapping, falling back to the
     * generated name when there is no mapping, no entry, an empty entry or a read error. For user
     * 42 with no entry the result is ANONYMOUS_42.
     */
    private String getAnonymousNameForUser(Long userId, Long userCiid, JSONObject anonymousUserNameMapping) {
        String anonymousNameForUser;
        if(anonymousUserNameMapping != null && anonymousUserNameMapping.has(userCiid.toString()))
        {
            try{
                        anonymousNameForUser = anonymousUserNameMapping.getString(userCiid.toString().trim());
                        if("".equals(anonymousNameForUser))
                        {
                              logger.log(Level.WARNING,"Empty name cannot be assigned to user. Hence, auto-generating anonymous name.");
                            anonymousNameForUser  = getAnonymousNameForUser(userId);
                        }
            }
            catch(Exception e)
            {
                    logger.log(Level.WARNING,"Exception while fetching custom anonymous name. Hence, utilizing system generated anonymous name : {0}",e.getMessage());
                    anonymousNameForUser  = getAnonymousNameForUser(userId);
            }
         }
         else
             anonymousNameForUser  = getAnonymousNameForUser(userId);
        
        return anonymousNameForUser;
    }

    /**
     * Generated name: ANONYMOUS, an underscore, then the user id.
     */
    private String getAnonymousNameForUser(Long userId)
    {
        return DEFAULT_ANONYMOUS_NAME+"_"+userId;
    }

    /**
     * @param userIdList : These are Ci Ids NOT actual userIds
     */ 
    
    public void handleComplianceIfApplicable(String complianceType, Long[] userIdList, JSONObject anonymousUserNameMapping)
    {
        // The public overloads convert the ids to a list and pass a null invoker, which is treated
        // as Manual and so follows the user-defined flag.
        handleComplianceIfApplicable(complianceType, getLongIdsAsLongList(userIdList), anonymousUserNameMapping, null);
    }
    
    public void handleComplianceIfApplicable(String complianceType, String[] userIdList, JSONObject anonymousUserNameMapping)
    {
        handleComplianceIfApplicable(complianceType, getStringIdsAsLongList(userIdList), anonymousUserNameMapping, null );
    }
    
    /**
     * Only the exact invoker value System selects the system-defined flag; anything else counts as
     * Manual.
     */
    public void handleComplianceIfApplicable(String complianceType, String[] userIdList, JSONObject anonymousUserNameMapping, String invoker)
    {
        handleComplianceIfApplicable(complianceType, getStringIdsAsLongList(userIdList), anonymousUserNameMapping, invoker  );
    }
    
    /**
     * Routes both GDPR and AUTO types to the GDPR handler with an invoker type derived from the
     * caller; a null or empty type does nothing. All exceptions are logged here, so callers never
     * see a failure.
     */
    private void handleComplianceIfApplicable(String complianceType, ArrayList userIdList, JSONObject anonymousUserNameMapping, String invoker)
    {
        try{
            logger.log(Level.INFO,"Compliance decision handler. User list : {0}, invoker : {1}, compliance type : {2}",new Object[]{userIdList,invoker,complianceType});
            if(complianceType == null || "".equals(complianceType)){
                logger.log(Level.INFO,"No compliance provided. Hence returning.");
                return;
            }
            
            String invokerType = (invoker == null || !PII_JSON_CONSUMER_SYSTEM.equals(invoker)) ? PII_HANDLER_INVOKER_TYPE_MANUAL  : PII_HANDLER_INVOKER_TYPE_SYSTEM;
            
            if(COMPLIANCE_TYPE_GDPR.equals(complianceType))
                handleGDPRComplianceIfApplicable(userIdList, anonymousUserNameMapping, invokerType);
            else if(COMPLIANCE_TYPE_AUTOAPPLY.equals(complianceType))
                 handleGDPRComplianceIfApplicable(userIdList, anonymousUserNameMapping, invokerType);
            else
                logger.log(Level.WARNING,"Incorrect/No compliance type provided.");
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,"Exception while trying to handle compliance : {0} for userIds : {1}",new Object[]{complianceType,userIdList});
            e.printStackTrace();
        }
    }
    
    /**
     * Manual invocations follow the user-defined flag and System invocations the system-defined
     * flag; any other invoker type is refused.
     */
    private boolean canApplyGDPRForDeletion(String invokerType) throws Exception
    {
         if(PII_HANDLER_INVOKER_TYPE_MANUAL.equals(invokerType) && getGDPRStatus_User())
            return true;
           if(PII_HANDLER_INVOKER_TYPE_SYSTEM.equals(invokerType) && getGDPRStatus_System())
            return true;
          
        return false;
    }
    
    /**
     * Runs preDelete with the supplied custom names when the relevant flag allows it, and
     * otherwise only logs.
     */
    private void handleGDPRComplianceIfApplicable(ArrayList userIdList, JSONObject anonymousUserNameMapping,  String invokerType) throws Exception
    {
        if(invokerType == null || "".equals(invokerType))
        {
            logger.log(Level.SEVERE,"Invoker type unavailable. Hence, cannot apply GDPR compliance.");
            return;
        }
        
        if(canApplyGDPRForDeletion(invokerType))
        {
            // The list must contain Long CI ids, since it is copied into a Long array.
            preDelete((Long[]) userIdList.toArray(new Long[0]), anonymousUserNameMapping);
            logger.log(Level.INFO,"GDPR compliance preDelete activities performed successfully for userCiids : {0}",userIdList);
        }
        else
            logger.log(Level.INFO,"GDPR compliance cannot be applied. Please check the settings.");
    }
    
    /**
     * Returns a column's DATA_TYPE from the TableDetails and ColumnDetails metadata, caching
     * results in one map keyed as table.column, for example T.C. Only found types are cached, so a
     * column without metadata is queried again on every call and yields null. The whole map is
     * added to the cache again after each database hit.
     */
    public String getDataTypeForTableColumn(String tableName,String columnName) throws Exception
    {
        String key  = tableName+"."+columnName;
        LinkedHashMap dataTypeMap = (LinkedHashMap) CacheUtil.getFromCache("TABLECOLUMN_DATATYPE");
        if(dataTypeMap != null && dataTypeMap.containsKey(key))
            return (String)dataTypeMap.get(key);
         if(dataTypeMap == null)
            dataTypeMap = new LinkedHashMap();
        
        SelectQuery sql = new SelectQueryImpl(Table.getTable("TableDetails"));
        Join join  =  new Join("TableDetails","ColumnDetails",new String[]{"TABLE_ID"},new String[]{"TABLE_ID"},Join.INNER_JOIN);
        sql.addJoin(join);
        Criteria c = new Criteria(Column.getColumn("TableDetails","TABLE_NAME"),tableName,QueryConstants.EQUAL);
        c=c.and(new Criteria(Column.getColumn("ColumnDetails", "COLUMN_NAME"), columnName, QueryConstants.EQUAL));
        sql.setCriteria(c);
        sql.addSelectColumn(Column.getColumn("ColumnDetails","*"));
        DataObject dObject = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
        
        if(!dObject.isEmpty()){
            Row r = dObject.getFirstRow("ColumnDetails");
            String dataType = (String)r.get("DATA_TYPE");
            dataTypeMap.put(key,dataType);
            CacheUtil.addToCache("TABLECOLUMN_DATATYPE",dataTypeMap,null);
            return dataType;
        }
        
        return null;
    }
    
    /**
     * Writes a system log entry as action 3 for user 1, listing the users and their to-delete PII
     * fields; failures are logged and never thrown.
     */
    public void populateSystemLogForComplianceSchedule(ArrayList userIdList, JSONArray piiJSON)
    {
        try{
            if(userIdList == null || userIdList.isEmpty())
            {
                logger.log(Level.SEVERE,"NULL or empty user list provided. Hence, system log entry cannot be added.");
                return;
            }
            
           try{
                            String message = getSystemLogMessageForUserComplianceDeletion(userIdList, piiJSON);
                            populateSystemLog(message, 3, 1L);
            }
           catch(Exception e)
           {
                 logger.log(Level.SEVERE,"Exception while populating system log for PII activity : {0}",e.getMessage());
                 e.printStackTrace();
           }
            
        }catch(Exception e)
        {
            logger.log(Level.SEVERE,"Exception while trying populate system log for PII activity : {1}",e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds the log text: the user list, then, outside asset builds, one line per module of
     * to-delete fields followed by a fixed General line.
     */
    private String getSystemLogMessageForUserComplianceDeletion(ArrayList userIdList, JSONArray piiJSON) throws Exception
    {
                StringBuilder systemLogMessage = new StringBuilder(); 
                String endLineStr = ";\n";
                String newLineStr = "\n";
                
                //Beginning of message
                if(ServiceDeskUtil.getInstance().isAssetBuild()) {
                    systemLogMessage.append("Trying to anonymize properties for deleted users : ").append(userIdList).append(endLineStr);
                }
                else {
                                    systemLogMessage.append("Trying to anonymize PII fields for deleted users : ").append(userIdList).append(endLineStr);
                                    systemLogMessage.append("PII fields handled (module-wise):").append(newLineStr).append(getToDeletePIIFieldsInfoAsString(piiJSON)).append(newLineStr).
                                                            append("General: ").
                                                            append("User Additional Fields");
                }           
        return systemLogMessage.toString();
    }
    
    /**
     * Reads System-consumer JSON ({module: {table: [fields]}}) and lists, per module, the names of
     * fields whose TO_DELETE is true, comma-joined across tables. Module M with fields A true, B
     * false and C true gives "M - A, C;" and a newline; modules without such fields are omitted,
     * and empty input gives an empty string.
     */
    private String getToDeletePIIFieldsInfoAsString(JSONArray piiJSON) throws Exception
    {
        StringBuilder piiFieldInfo  = new StringBuilder();
        String endLineStr = ";\n";
        if(piiJSON != null && piiJSON.length()>0)
                    {
                        for(int i=0;i<piiJSON.length();i++)
                        {
                            JSONObject moduleSuperObj = piiJSON.getJSONObject(i);
                            String module = moduleSuperObj.keys().next();
                            JSONObject moduleObj = moduleSuperObj.getJSONObject(module);
                            
                            if(moduleObj != null && moduleObj.length() > 0)
                            {
                                Iterator tableIterator = moduleObj.keys();
                                StringBuilder fieldsPerModule = new StringBuilder();
                                while(tableIterator.hasNext())
                                {
                                    String tableName = (String)tableIterator.next();
                                    JSONArray fieldObjs = moduleObj.getJSONArray(tableName);
                                    if(fieldObjs != null && fieldObjs.length() > 0)
                                    {
                                        for(int j=0;j<fieldObjs.length();j++)
                                        {
                                            JSONObject fieldObj = fieldObjs.getJSONObject(j);
                                            String fieldName =fieldObj.getString(PIIUtil.PIIFIELDNAME);
                                            boolean toDelete = fieldObj.getBoolean(PIIUtil.PIIFIELDTODELETE);
                                            
                                            if(toDelete)
                                            {
                                                if(fieldsPerModule.length() == 0 )
                                                    fieldsPerModule.append(fieldName);
                                                else
                                                    fieldsPerModule.append(", ").append(fieldName);
                                            }
                                        }
                                    }
                                }
                                
                                if(fieldsPerModule.length() > 0)
                                    piiFieldInfo.append(module).append(" - ").append(fieldsPerModule).append(endLineStr);
                            }
                            
                         }
                    }
                    
        return piiFieldInfo.toString();
    }
    
    /**
     * Logs enabling or disabling GDPR as action 2 under the current user; when enabling outside
     * asset builds it also lists the fields marked for deletion, or None.
     */
    private void populateSystemLogForGDPRSettingsUpdate(boolean complianceStatus) throws Exception
    {
                StringBuilder systemLogMsgBuilder = new StringBuilder();
                String newLineStr = "\n";
                
                Long userId = ServiceDeskUtil.getInstance().getUserId();
           if(complianceStatus)
           {
               systemLogMsgBuilder.append("GDPR compliance ENABLED by user: ").append(ServiceDeskUtil.getInstance().getUserName(userId)).append(newLineStr);
               if(!ServiceDeskUtil.getInstance().isAssetBuild()){
                   systemLogMsgBuilder.append("PII fields marked for deletion:");
                   JSONObject piiFieldInfoObj = getPIIFieldsInfoAsJSON();
                   String piiFieldInfo =  getToDeletePIIFieldsInfoAsString(piiFieldInfoObj.getJSONArray(PIIUtil.PII_JSON_KEY));
                   if(!"".equals(piiFieldInfo))
                       systemLogMsgBuilder.append(newLineStr).append(piiFieldInfo);
                   else
                       systemLogMsgBuilder.append(" None");
               }         
           }
           else
              systemLogMsgBuilder.append("GDPR compliance DISABLED by user: ").append(ServiceDeskUtil.getInstance().getUserName()).append(newLineStr);
           
           populateSystemLog(systemLogMsgBuilder.toString(), 2, userId);
    }

    /**
     * Writes a GDPR-typed entry under the PII Compliance category; a null message writes nothing.
     */
    private void populateSystemLog(String message, int actionId , Long userId) throws Exception
    {
        if(message != null)
                       ErrorLogUtil.getInstance().populateSystemLog(PII_COMPLIANCE,
                                                                    COMPLIANCE_TYPE_GDPR,
                                                                    message,
                                                                    PII_COMPLIANCE,
                                                                    2,
                                                                    actionId,
                                                                    userId
                                                                );
    }
    
    /**
     * @param complianceType
     * @param userIdList: list of user ids to anonymize
     * @param anonymousUserNameMapping: anonymous user name changes if any
     * @throws Exception 
     */
    public void markDeletedUsersForAnonymization(String complianceType, String[] userIdList, JSONObject anonymousUserNameMapping) throws Exception
    {
        // Anonymizes users already deleted: only the GDPR type with the user-defined flag on is
        // accepted, and the ids are narrowed to resigned users without a deletion row. Those users
        // are marked, renamed, logged and dropped from the USER_DO LRU cache; unlike preDelete,
        // their addresses are not copied to Email_Retention.
        if(complianceType == null || !PIIUtil.COMPLIANCE_TYPE_GDPR.equals(complianceType) || !canApplyGDPRForDeletion(PIIUtil.PII_HANDLER_INVOKER_TYPE_MANUAL)){
            logger.log(Level.WARNING,"Deleted user anonymization cannot be applied for compliance type : {0}",complianceType);
            return;
        }
        
        ArrayList userIdsForAnonymization = getUserCiidsForAnonymization(getStringIdsAsLongList(userIdList));
        if(userIdsForAnonymization != null && userIdsForAnonymization.size() > 0){
            
            markUsersForDeletion((Long[]) userIdsForAnonymization.toArray(new Long[0]));
            updateUserNamesWithAnonymousValues((Long[]) userIdsForAnonymization.toArray(new Long[0]), anonymousUserNameMapping);
            addErrorLogForUserAnonymization(userIdsForAnonymization);
            removeAnonymizedUsersFromLRUCache(userIdsForAnonymization);
            logger.log(Level.INFO,"Inactive users marked for anonymization : {0}", userIdsForAnonymization);
        }   
        else
            logger.log(Level.INFO,"No users marked for anonymization.");
    }
    
    /**
     * Keeps CI ids of users with STATUS RESIGNED, a non-null CIID and no UserDeletionProperties
     * row, found by the left join with a null joined ID, so users already marked are not marked
     * again. A null or empty input is returned as is.
     */
    private ArrayList getUserCiidsForAnonymization(ArrayList userList) throws Exception
    {
        if(userList == null || userList.isEmpty())
            return userList;
        
        SelectQuery deletedUsersForAnonymizationSq = new SelectQueryImpl(Table.getTable("SDUser"));
        
        deletedUsersForAnonymizationSq.addJoin(new Join("SDUser", "UserDeletionProperties", new String[]{"USERID"}, new String[]{"USERID"}, Join.LEFT_JOIN));
        
        deletedUsersForAnonymizationSq.addSelectColumn(Column.getColumn("SDUser","USERID"));
        deletedUsersForAnonymizationSq.addSelectColumn(Column.getColumn("SDUser","CIID"));
        deletedUsersForAnonymizationSq.addSelectColumn(Column.getColumn("UserDeletionProperties", "ID"));
        
        Criteria deletedUsersForAnonymizationCr = new Criteria(Column.getColumn("SDUser", "STATUS"), "RESIGNED", QueryConstants.EQUAL);
                 deletedUsersForAnonymizationCr = deletedUsersForAnonymizationCr.and(new Criteria(Column.getColumn("SDUser", "CIID"), null, QueryConstants.NOT_EQUAL));
        deletedUsersForAnonymizationCr = deletedUsersForAnonymizationCr.and(new Criteria(Column.getColumn("SDUser", "CIID"),userList.toArray(new Long[0]),QueryConstants.IN));
        deletedUsersForAnonymizationCr = deletedUsersForAnonymizationCr.and(new Criteria(Column.getColumn("UserDeletionProperties", "ID"), null, QueryConstants.EQUAL));
        
        deletedUsersForAnonymizationSq.setCriteria(deletedUsersForAnonymizationCr);
        DataObject deletedUserObj = DataAccessUtil.getInstance().get(deletedUsersForAnonymizationSq);
        if(deletedUserObj != null)
        {
            ArrayList validList =  new ArrayList();
            Iterator rowItr = deletedUserObj.getRows("SDUser");
            while(rowItr.hasNext())
            {
                Row curRow = (Row)rowItr.next();
                validList.add((Long)curRow.get("CIID"));
            }
            
            return validList;
        }
        
        return null;
    }
    
    /**
     * Writes an admin log entry naming the acting user and the anonymized user ids, each looked up
     * from its CI id and joined with commas, as in 5, 8.
     */
    private void addErrorLogForUserAnonymization(ArrayList userCiidsList) throws Exception
    {
        StringBuffer errorLogBuffer = new StringBuffer();
        int userIdsSize = userCiidsList.size();
        Long userId = ServiceDeskUtil.getInstance().getUserId();
        String userName = ServiceDeskUtil.getInstance().getUserName(userId);
        errorLogBuffer.append("User: ").append(userName).append(" marked following user ids for anonymization.\n");
        
        for(int i=0;i<userIdsSize;i++)
        {
            Long curUserCiid = (Long)userCiidsList.get(i);
            Long curUserId  = CMDBUtil.getInstance().getUserId(curUserCiid);
            errorLogBuffer.append(curUserId);
            if(i!=(userIdsSize - 1))
                errorLogBuffer.append(", ");
        }
        
        ErrorLogUtil.getInstance().populateSystemLog("Admin","Users",errorLogBuffer.toString(),"",2,3,userId);
    }

    /**
     * Removes each user's USER_DO entry, keyed by user id, from the LRU cache so cached copies
     * loaded before the renaming are dropped.
     */
    private void removeAnonymizedUsersFromLRUCache(ArrayList userCiidList) throws Exception {
        
            for(int i=0;i<userCiidList.size();i++)
            {
                Long userId = CMDBUtil.getInstance().getUserId((Long)userCiidList.get(i));
                CacheUtil.removeFromLRUCache("USER_DO", userId);
            }
        
    }


      /**
       * Stores the common password in the CommonPassword and NonLoginUsersPassword row, read
       * directly from the database rather than the cache, and writes an audit entry. Throws when
       * that row does not exist, and the value is stored exactly as passed.
       */
      public void addCommonFileProtectionPassword(String password) throws Exception
      {
         try{
        SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("PrivacyGlobalConfig"));
        Column column1 = Column.getColumn("PrivacyGlobalConfig", "CATEGORY");
        Column column2 = Column.getColumn("PrivacyGlobalConfig", "PARAMETER");
        Criteria cri =  new Criteria(column1,"CommonPassword",QueryConstants.EQUAL);
        cri = cri.and(new Criteria(column2,"NonLoginUsersPassword",QueryConstants.EQUAL));
        sqi.setCriteria(cri);
        sqi.addSelectColumn(Column.getColumn("PrivacyGlobalConfig", "*"));
        DataObject dObject = DataAccessUtil.getInstance().get(sqi);
        if(!dObject.containsTable("PrivacyGlobalConfig"))
        {
           throw(new Exception("Exception while adding common file protection password"));
        }
        Row userRow = null;
        userRow = dObject.getRow("PrivacyGlobalConfig");
        userRow.set("PASSWORD_VALUE", password);
        dObject.updateRow(userRow);
        ResourcesUtil.getInstance().update(dObject);
        ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Privacy Settings", "File protection common password has been modified/added", "File Protection password modified/added", 2, 2);
    }
    catch(Exception e)
    {
        logger.log(Level.INFO, "Exception while adding common file protection password");
        throw e;
    }
      }
      /**
       * Reads the common password from the cached PrivacyGlobalConfig data; returns null when the
       * table is absent or on any error.
       */
      public String getCommonFileProtectPassword()
      {
          String password = null;
       try{
        DataObject dObject = getPrivacyGlobalConfigDO();
        if(dObject.containsTable("PrivacyGlobalConfig"))
        {
            Column column1 = Column.getColumn("PrivacyGlobalConfig", "CATEGORY");
            Column column2 = Column.getColumn("PrivacyGlobalConfig", "PARAMETER");
            Criteria cri =  new Criteria(column1,"CommonPassword",QueryConstants.EQUAL);
            cri = cri.and(new Criteria(column2,"NonLoginUsersPassword",QueryConstants.EQUAL));
            Row row = dObject.getRow("PrivacyGlobalConfig", cri);
            password =(String)row.get("PASSWORD_VALUE");
        }
        else
        {
           logger.log(Level.INFO, " Unable to get common password for file protection ");
        }
       }
       catch(Exception e)
       {
           logger.log(Level.INFO, " Exception while getting common password for file protection ");
           e.printStackTrace();
       }
        return password;
      }
      /**
       * Writes true or false into PARAMVALUE of the FileProtection and EnableSecurity row read
       * from the database, then logs the change; throws when the row is missing.
       */
      public void changeFileProtectionStatus(Boolean status) throws Exception
      {
        SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("PrivacyGlobalConfig"));
        Column column1 = Column.getColumn("PrivacyGlobalConfig", "CATEGORY");
        Column column2 = Column.getColumn("PrivacyGlobalConfig", "PARAMETER");
        Criteria cri =  new Criteria(column1,"FileProtection",QueryConstants.EQUAL);
        cri = cri.and(new Criteria(column2,"EnableSecurity",QueryConstants.EQUAL));
        sqi.setCriteria(cri);
        sqi.addSelectColumn(Column.getColumn("PrivacyGlobalConfig", "*"));
        DataObject dObject = DataAccessUtil.getInstance().get(sqi);
        if(dObject.containsTable("PrivacyGlobalConfig"))
        {
            Row userRow = null;
            userRow = dObject.getRow("PrivacyGlobalConfig");
            String strStatus = "true";
            if(!status)
               strStatus = "false";
            userRow.set("PARAMVALUE", strStatus);
            dObject.updateRow(userRow);
            ResourcesUtil.getInstance().update(dObject);
            ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Privacy Settings", "File Protection feature has been set to "+status, "File Protection status modified", 2, 2);
        }           
        else
        {
           throw(new Exception("Exception while changing file protection status"));
        }
      }
      /**
       * Returns the raw PARAMVALUE text from the cached data, which getGDPRSettings parses with
       * Boolean.parseBoolean; throws when no PrivacyGlobalConfig table is present.
       */
      public String isFileProtectionRequired() throws Exception
      {
          String status = null;
          DataObject dObject = getPrivacyGlobalConfigDO();
          if(dObject.containsTable("PrivacyGlobalConfig"))
          {
              Column column1 = Column.getColumn("PrivacyGlobalConfig", "CATEGORY");
              Column column2 = Column.getColumn("PrivacyGlobalConfig", "PARAMETER");
              Criteria cri =  new Criteria(column1,"FileProtection",QueryConstants.EQUAL);
              cri = cri.and(new Criteria(column2,"EnableSecurity",QueryConstants.EQUAL));
              Row row = dObject.getRow("PrivacyGlobalConfig", cri);
              status =(String)row.get("PARAMVALUE");
              return status;
          }
          else
          {
             throw(new Exception(" Exception while getting file protection status "));
          }
      }
    /**
     * Returns all PrivacyGlobalConfig rows, cached under PRIVACYGLOBALCONFIG; on a miss they are
     * queried and cached against PrivacyGlobalConfig as dependent table. Errors are logged and
     * rethrown.
     */
    public DataObject getPrivacyGlobalConfigDO() throws Exception{    
       DataObject dObject = null;
       try{
       dObject = (DataObject) CacheUtil.getFromCache("PRIVACYGLOBALCONFIG");
       if(dObject == null)
       {
            ArrayList tableNames = new ArrayList();
            tableNames.add("PrivacyGlobalConfig");
            SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("PrivacyGlobalConfig"));
            sqi.addSelectColumn(Column.getColumn("PrivacyGlobalConfig", "*"));
            dObject = DataAccessUtil.getInstance().get(sqi);
            CacheManager.getCacheRepository().addToCache("PRIVACYGLOBALCONFIG", dObject, tableNames);
       }
       return dObject;
       }
       catch(Exception e)
       {
           logger.log(Level.INFO, "Exception while obtaining PrivacyGlobalConfigDO");
           throw e;
       }
    }
}
