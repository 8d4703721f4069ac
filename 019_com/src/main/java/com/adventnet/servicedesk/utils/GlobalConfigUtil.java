package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.CacheUtil;
import com.calvodex.servicedesk.did.DIDUtil;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is responsible for performing operations with the GlobalConfig table using
 * the parameter and category entries from it
 */
public class GlobalConfigUtil {
  
  private static Logger logger = Logger.getLogger(GlobalConfigUtil.class.getName());
   
 private static GlobalConfigUtil globalConfigUtil = null;
  
  /*Creates and returns the instance of the class*/
  public static synchronized GlobalConfigUtil getInstance() {
    if (globalConfigUtil == null) {
      globalConfigUtil = new GlobalConfigUtil();
     DIDUtil.loadDID();
    }
    return globalConfigUtil;
  }
  /**
  * Finds the GlobalConfig row for the parameter and category and gets the value
  * @param parameter parameter name, if param value is null then the criteria is not used
  * @param category category name, if param value is null then the criteria is not used
  * @throws Exception
  */
  public String getGlobalConfigValue(String parameter,String category) throws Exception {
    String returnValue = null;
    // getGlobalConfigRow takes category first, the reverse of this method's parameter order.
    Row globalConfigRow = getGlobalConfigRow(category, parameter);
    if(globalConfigRow!=null)
    {
        returnValue = (String)globalConfigRow.get("PARAMVALUE");
    }
    return returnValue;
  }
  
  /**
   * Looks the row up in the cached table rather than the database; returns null when no row
   * matches.
   */
  public Row getGlobalConfigRow(String category,String parameter) throws Exception {
      Row globalConfigRow = null;
      DataObject globalConfigDO = getGlobalConfigCache();
      globalConfigRow=globalConfigDO.getRow("GlobalConfig", getGlobalConfigCriteria(parameter, category));
      return globalConfigRow;
      
  }
  /**
  * Finds the GlobalConfig row for the parameter and category and gets the value else returns default value
  * @param parameter parameter name
  * @param category category name
  * @param defaultValue value to be set when no rows for the param found
  * @throws Exception
  */
  public String getGlobalConfigValue(String parameter,String category,String defaultValue) throws Exception {
    String returnValue = getGlobalConfigValue(parameter,category);
    if(returnValue==null ) {
      return defaultValue;
    }
    return returnValue;
  }
  /**
  * Updates the value in the GlobalConfig for the parameter and category specified if there is any change
  * @param parameter parameter name
  * @param category category name
  * @param value newValue to be set
  * @throws Exception
  */
  public void updateGlobalConfigValue(String parameter,String category,String value) throws Exception {
    // value must not be null. The comparison ignores case, so a change only in letter case, e.g.
    // "true" to "TRUE", is not written.
    if(value.equalsIgnoreCase(getGlobalConfigValue(parameter,category))) {
     logger.log(Level.FINE,"Update is not required for Parameter:{0} and "+
                                    "Category: {1} with value {2} as the value in GlobalConfig is same", new Object[] {parameter,category,value});
    }
    else {
        
      UpdateQuery updateQuery = new UpdateQueryImpl("GlobalConfig");
      updateQuery.setCriteria(getGlobalConfigCriteria(parameter, category));
      updateQuery.setUpdateColumn("PARAMVALUE", value);
      ResourcesUtil.getInstance().update(updateQuery);
      logger.log(Level.FINE,"Updated for Parameter:{0} and Category: {1} with value {2}",
                                                     new Object[] {parameter,category,value});
    }
  }  
 
   /**
    * Matches against the cached table: adds a row when none exists, otherwise updates only when
    * the value differs ignoring case.
    */
   public void addOrUpdateGlobalConfig(String parameter,String category,String value) throws Exception {
     DataObject dataObject = getGlobalConfigCache();
     Row requiredRow = dataObject.getRow("GlobalConfig", getGlobalConfigCriteria(parameter, category));

     if(requiredRow == null) {
         DataObject globalDO = DataAccessUtil.getInstance().constructDataObject();

         Row globalRow = new Row("GlobalConfig");
         globalRow.set("CATEGORY",category);
         globalRow.set("PARAMETER", parameter);
         globalRow.set("PARAMVALUE", value);
         globalDO.addRow(globalRow);
         ResourcesUtil.getInstance().add(globalDO);
         logger.log(Level.FINE,"Added for Parameter:{0} and Category: {1} with value {2}",new Object[]{parameter,category,value});
     }
     else {
         String rowValue = (String) requiredRow.get("PARAMVALUE");
         if(!rowValue.equalsIgnoreCase(value))
         {
             updateGlobalConfigValue(parameter, category, value);
         }
     }
      
   } 

   /** As addOrUpdateGlobalConfig(parameter, category, value); the description (why it is set) goes to the log. */
   public void addOrUpdateGlobalConfig(String parameter, String category, String value, String description) throws Exception {
     addOrUpdateGlobalConfig(parameter, category, value);
     logger.log(Level.INFO, "GlobalConfig {0}/{1} set to {2}: {3}", new Object[] { category, parameter, value, description });
   }

   /** For the help desk helpdeskId; GlobalConfig here is one table for every help desk. */
   public void addOrUpdateGlobalConfig(String parameter, String category, String value, String description, Long helpdeskId) throws Exception {
     addOrUpdateGlobalConfig(parameter, category, value, description);
   }

    /**
     * The cache is read again inside the lock so that only one thread loads the table when it is
     * missing. An empty DataObject counts as missing, so an empty table is reloaded on every call.
     */
    private DataObject getGlobalConfigCache() throws Exception {
        DataObject globalConfigDO = (DataObject) CacheUtil.getFromCache("GLOBALCONFIG");
        if (globalConfigDO == null || globalConfigDO.isEmpty()) {
            synchronized (this) {
                globalConfigDO = (DataObject) CacheUtil.getFromCache("GLOBALCONFIG");
                if (globalConfigDO == null || globalConfigDO.isEmpty()) {
                    globalConfigDO = DataAccessUtil.getInstance().get("GlobalConfig", (Criteria) null);
                    ArrayList cacheTableNames = new ArrayList(1);
                    cacheTableNames.add("GlobalConfig");
                    CacheUtil.addToCache("GLOBALCONFIG", globalConfigDO, cacheTableNames);
                }
            }
        }
        return globalConfigDO;
    }
      
      /**
       * Each null argument leaves out its condition; when both are null the result is null.
       */
      public Criteria getGlobalConfigCriteria(String parameter, String category) throws Exception{
      Criteria returnCriteria = null;
      if(category!=null) {
        returnCriteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), category, QueryConstants.EQUAL, false);
      }
      if(parameter!=null) {
        if(returnCriteria!=null) {
                returnCriteria = returnCriteria.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), parameter, QueryConstants.EQUAL, false));
            }
        else
            returnCriteria = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), parameter, QueryConstants.EQUAL, false);
        
    }
      return returnCriteria;
  }
      
     /**
      * Failures are logged and not rethrown.
      */
     public void deleteGlobalconfigRow(String parameter, String category){
         try {
             ResourcesUtil.getInstance().delete(getGlobalConfigCriteria(parameter,category));
         }
         catch (Exception ex){
             logger.log(Level.SEVERE, "Exception is geting while deleting a GlobalConfig table row {0}", ex);
         }
     }
          
 }
