package com.adventnet.updatemgr.util;

import com.adventnet.cis.service.CISException;
import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceUtil;
import com.adventnet.persistence.Row;
import com.adventnet.updatemgr.conf.ConfUpgradeException;
import com.adventnet.updatemgr.conf.UpdateSegParams;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <P>
 * This class provides  methods to support CIS in Life Cycle
 * </P>
 * 
 */
public class CISUtil {

  private static final String CLASS_NAME = com.adventnet.updatemgr.util.CISUtil.class.getName();
  private static final transient java.util.logging.Logger CISOUT = java.util.logging.Logger.getLogger(CLASS_NAME);
  /**
   * Every ConfigurationRecord created here is marked available.
   */
  private static final Boolean AVAILABLE = new Boolean("true");

  /**
   * A helper method that checks whether the given Table
   * has a foreign key to the table ConfigurationRecord
   * @throws CISException
   */
  static boolean hasFKToCR(String tableName) throws CISException{
    try {
      TableDefinition slaveTable = MetaDataUtil.getTableDefinitionByName(tableName);
      List fkList = slaveTable.getForeignKeyList();
      // A null foreign key list means the table has no foreign keys, so it is not driven.
      if(fkList == null) {
        return false;
      }
      for (Iterator iterator = fkList.iterator(); iterator.hasNext();) {
        ForeignKeyDefinition fkdef = (com.adventnet.db.persistence.metadata.ForeignKeyDefinition)iterator.next();
        // Only the master table name is compared, as an exact case-sensitive match. One foreign
        // key to ConfigurationRecord is enough.
        if(fkdef.getMasterTableName().equals("ConfigurationRecord")) {
          return true;
        }
      }
      return false;
    }
    catch(Exception exc) {
      // Any metadata lookup failure is reported as a CISException instead of as "no foreign key".
      throw new CISException(exc);
    }
  }

  /**
   * Sets the value to CRID column  for  driven tables (that refer to
   * ConfigurationRecord) rows added in the specified DataObject.
   * @param sp the segmentationParameters
   * @param object the DataObject for which CRID has to be set
   * @throws CISException in case of any failure
   */
  public static void setCrid(SegmentationParameters sp, DataObject object) throws CISException {
    CISOUT.entering(CLASS_NAME, "setCrid");
    CISOUT.log(Level.INFO, "Specified SegmentationParameters:{0}", sp);
    CISOUT.log(Level.INFO, "Specified data object:{0}", object);
    // The DataObject is checked before the SegmentationParameters, so a call with both null
    // reports the DataObject.
    if (object == null) {
      String message = "The specified DataObject is null!";
      throw new CISException(message);
    }
    if(sp == null){
      CISOUT.log(Level.INFO, "SegmentationParameters should not be null for adding the object:{0}", object);
      throw new CISException("SegmentationParameters should not be null for adding the object:"+object) ;
    }
    boolean doesSegmentedTableExists = false;
    try {
      // Table names are sorted first, so tables are handled in that order rather than in the
      // DataObject's order.
      List tableNames = PersistenceUtil.sortTables(object.getTableNames());
      for (Iterator iterator = tableNames.iterator(); iterator.hasNext();) { //arrange the object in insertion order.
        String tableName = (String) iterator.next();
        if(hasFKToCR(tableName)) {
          CISOUT.log(Level.INFO, "{0} table refers to ConfigurationRecord table.",tableName);
          doesSegmentedTableExists = true;
          // A new UpdateSegParams is built for every driven table on every call; nothing is reused
          // between calls.
          UpdateSegParams segParams  = updateAndGetParamsFromCache( sp.getDrivenModuleTierId(),tableName);
          String segmentationType = (String)segParams.getCiMetaData().getFirstValue("ConfigurationMetaData","SEGMENTATIONTYPE");
          if(segmentationType != null) {
            // Any non-null SEGMENTATIONTYPE aborts the whole call. ConfUpgradeException is not a
            // CISException, so the generic catch below wraps it.
            throw new ConfUpgradeException("CISExtension and Segmentation type is not supported in update manager");
          }
          CISOUT.log(Level.INFO, "UpdateSegParams:{0}", segParams);
          // Each driven table rescans every operation in the DataObject. Only inserts for this
          // table get a CRID, and each inserted row gets its own new ConfigurationRecord. Updates
          // and deletes keep their existing CRID.
          for (Iterator rowIterator = object.getOperations().iterator(); rowIterator.hasNext();) {
            ActionInfo action = (ActionInfo) rowIterator.next();
            int operation = action.getOperation();
            Row row = action.getValue();

            // operation 1 is an insert
            if(operation == 1 && row.getTableName().equals(tableName)) {

              // In the global case, one GLOBAL ModuleOwnedCR is linked through DrivenMICR to every
              // module instance that declares this CR type as GLOBAL. Otherwise, one LOCAL
              // ModuleInstanceOwnedCR is linked only to this tier's driven module.
              if(segParams.isGlobal()){
                // These rows are written by separate DataAccess.add calls, before the caller's own
                // DataObject is stored.
                Object crid = addMocr(segParams, "GLOBAL",sp);
                insertIntoDrivenMICR(segParams, crid);
                row.set("CRID", crid);
              }
              else {
                Object crid = addMiocr(segParams,sp);
                addDmicr(segParams,crid);
                row.set("CRID", crid);
              }
            }
            // Every scanned row is logged, including rows that were left unchanged.
            CISOUT.log(Level.INFO, "Row after setting the crid:{0}", row);
          }
        }
      }
    }
    catch (CISException exc) {
      // A CISException is rethrown as is, so it is not wrapped a second time.
      CISOUT.log(Level.SEVERE,"CISException occured while setting value to CRID",exc);
      throw exc;
    }
    catch (Exception exc) {
      CISOUT.log(Level.SEVERE,"Exception occured while setting value to CRID",exc);
      throw new CISException(exc);
    }
    finally{
      // Exit is logged on success and on every failure path.
      CISOUT.exiting(com.adventnet.updatemgr.util.CISUtil.class.getName(), "setCrid");
    }

  }


  /**
   * Adds the crid  to ModuleInstanceOwnedCR table and  corresponding ConfigurationRecord row
   * @param segParams
   * @return Generated CRID value
   * @throws CISException in case of any failure occurs while adding row to ModuleInstanceOwnedCR and ConfigurationRecord tables
   */
  private static Object addMiocr(UpdateSegParams segParams,SegmentationParameters sp) throws CISException {
    try {
      DataObject miocr = DataAccess.constructDataObject();
      Row crRow = new Row("ConfigurationRecord");
      crRow.set("CRTYPE", segParams.getCrType());
      crRow.set("SCOPE", "LOCAL");
      crRow.set("AVAILABLE", AVAILABLE);
      Row miocrRow = new Row("ModuleInstanceOwnedCR");
      miocrRow.set("OWNERMODULENAME", getOwnerModuleName(segParams,sp));
      miocrRow.set("OWNERTCID", getOwnerModuleTierId(segParams,sp));
      // Both rows take the CRID value held in crRow before the add. The return reads crRow again
      // after the add, so it reflects whatever the add left there.
      miocrRow.set("CRID", crRow.get("CRID"));
      miocr.addRow(crRow);
      miocr.addRow(miocrRow);
      DataAccess.add(miocr);
      CISOUT.log(Level.INFO, "Added ModuleInstanceOwnedCR object:{0}", miocr);
      return crRow.get("CRID");
    }
    catch (Exception exc) {
      throw new CISException(exc);
    }
  }


  /**
   * Adds the crid  to DrivenMICR table for the driven module of this tier
   * @param segParams
   * @param crid
   * @throws CISException in case of any failure occurs while adding row to  DrivenMICR table
   */
  private static void addDmicr(UpdateSegParams segParams, Object crid)  throws CISException{
    try {
      DataObject drivenMICR = DataAccess.constructDataObject();
      Row dmicrRow = new Row("DrivenMICR");
      dmicrRow.set("CRID",crid);
      dmicrRow.set("DRIVENMODULENAME",segParams.getDrivenModuleName());
      dmicrRow.set("DRIVENTCID",segParams.getDrivenModuleTierId());
      drivenMICR.addRow(dmicrRow);
      DataAccess.add(drivenMICR);
      CISOUT.log(Level.INFO, "Added DrivenMICR object:{0}", drivenMICR);
    }
    catch (Exception exc)   {
      CISOUT.log(Level.INFO,"Exception occured while adding rows to DrivenMICR Table",exc);
      throw new CISException(exc);
    }
  }

  /**
   * Adds the crid to ModuleOwnedCR table and its corresponding row in ConfigurationRecord
   * @param segParams
   * @param scope scope of the ConfigurationRecord
   * @return  generated CRID value
   * @throws CISException in case of any failure occurs while adding row to ModuleOwnedCR and ConfigurationRecord tables
   */
  private static Object addMocr(UpdateSegParams segParams,String scope,SegmentationParameters sp)  throws CISException{
    try {
      DataObject mocr = DataAccess.constructDataObject();
      Row crRow = new Row("ConfigurationRecord");
      crRow.set("CRTYPE", segParams.getCrType());
      crRow.set("SCOPE", scope);
      crRow.set("AVAILABLE", AVAILABLE);
      Row mocrRow = new Row("ModuleOwnedCR");
      mocrRow.set("OWNERMODULENAME",getOwnerModuleName(segParams,sp));
      mocrRow.set("CRID", crRow.get("CRID"));
      mocr.addRow(crRow);
      mocr.addRow(mocrRow);
      DataAccess.add(mocr);
      CISOUT.log(Level.INFO, "Added ModuleOwnedCR object:{0}", mocr);
      return crRow.get("CRID");
    }
    catch (Exception exc)   {
      throw new CISException(exc);
    }
  }


  /**
   * Get the module instances with GLOBAL scope. The scope is specified in CITypeConstraint. For the global type of CR,if any change
   * is being added, then the same needs to be reflected for those module instances also.
   * @param segParams CRType and the driven modulename will be used for this tier
   * @return DataObject with the modules instances that has the specified global type of CR
   * @throws CISException
   */
  private static DataObject getMIsWithGlobalScope(UpdateSegParams segParams) throws CISException {
    String methodName = "getMIsWithGlobalScope";
    CISOUT.entering(CLASS_NAME, methodName);

    SelectQuery query = new SelectQueryImpl(new Table("CITypeConstraint"));
    Column attr = new Column("CITypeConstraint", "MODULENAME");
    // comparator 0 is equality
    Criteria criteria = new Criteria(attr,segParams.getDrivenModuleName(), QueryConstants.EQUAL);
    attr = new Column("CITypeConstraint", "CITYPE");
    criteria = criteria.and(new Criteria(attr, segParams.getCrType(), QueryConstants.EQUAL));
    attr = new Column("CITypeConstraint", "SCOPE");
    criteria = criteria.and(new Criteria(attr, "GLOBAL", QueryConstants.EQUAL));
    query.setCriteria(criteria);
    // All columns are selected because insertIntoDrivenMICR needs MODULENAME and TCID from each
    // row.
    attr = new Column("CITypeConstraint", "*");
    query.addSelectColumn(attr);

    CISOUT.log(Level.INFO, "Query generated for finding the module instances with global scope for the {0}: {1}", new Object[]{segParams.getCrType(), query});

    try {
      DataObject list = DataAccess.get(query);
      CISOUT.log(Level.INFO, "Data fetched for the query {0} is {1}", new Object[]{query, list});
      CISOUT.exiting(CLASS_NAME, methodName);
      return list;
    }
    catch(Exception e) {
      throw new CISException(e);
    }
  }



  /**
   * Adds a DrivenMICR row for each module instance having the GLOBAL scope
   * @param segParams
   * @param crid
   * @throws CISException
   */
  private static void insertIntoDrivenMICR(UpdateSegParams segParams, Object crid) throws CISException{
    // The query runs before the entering log, so its failures are thrown before entry is recorded.
    DataObject list = getMIsWithGlobalScope(segParams);
    String methodName = "insertIntoDrivenMICR";
    CISOUT.entering(CLASS_NAME, methodName);
    try{
      Iterator iterator = list.getRows("CITypeConstraint");
      DataObject drivenMICR = DataAccess.constructDataObject();
      while (iterator.hasNext()) {
        Row citc = (Row) iterator.next();
        Row dmicrRow = new Row("DrivenMICR");
        dmicrRow.set("CRID", crid);
        dmicrRow.set("DRIVENMODULENAME", citc.get("MODULENAME"));
        dmicrRow.set("DRIVENTCID", citc.get("TCID"));
        drivenMICR.addRow(dmicrRow);
      }
      // This add is called even when no CITypeConstraint row matched, in which case the DataObject
      // is empty.
      DataAccess.add(drivenMICR);
      CISOUT.log(Level.INFO, "Added DrivenMICR object:{0}", drivenMICR);
      CISOUT.exiting(CLASS_NAME, methodName);
    }catch(Exception exc){
      throw new CISException(exc);
    }
  }

  /**
   * returns the class by the given class name
   * @param className name of the class
   * @return Class
   * @exception Exception in case of class is not found in the classpath
   */
  private static Class getClassByName(String className ) throws Exception{
    return(Thread.currentThread().getContextClassLoader()).loadClass(className );
  }



  /**
  * A helper method that creates the UpdateSegParams for the given tier and table.
  * If no tier id is given, the "tier-id" system property is used.
  * @param drivenModuleTierId TierId of the host on which this parameters is used.
  * @param tableName configurationrecord driven table for which the segparams is needed
  * @return UpdateSegParams
  * @throws CISException
  */
  private static UpdateSegParams updateAndGetParamsFromCache(String drivenModuleTierId ,String tableName) throws CISException{
    try{
      if(drivenModuleTierId == null){
        // If the tier-id property is unset too, null is passed on and appears as "null" in the
        // cache name.
        drivenModuleTierId = System.getProperty("tier-id");
      }
      String cacheName = "CISSEG:" + drivenModuleTierId + ":" + tableName;
      CISOUT.finest("Segparams is null. Adding " + cacheName);
      UpdateSegParams segParams = new UpdateSegParams(drivenModuleTierId ,tableName);
      return segParams;

    }catch(Exception ex){
      throw  new CISException(ex);
    }
  }

  private static String getOwnerModuleTierId(UpdateSegParams segParams,SegmentationParameters sp) {
    // The owner tier from the SegmentationParameters wins. The driven tier is used only when that
    // value is null.
    return  sp.getOwnerModuleTierId() != null ? sp.getOwnerModuleTierId() :  segParams.getDrivenModuleTierId();
  }

  private static String getOwnerModuleName(UpdateSegParams segParams,SegmentationParameters sp) {
    // The owner module name from the SegmentationParameters wins. The driven module name is used
    // only when that value is null.
    return sp.getOwnerModuleName() != null ? sp.getOwnerModuleName() : segParams.getDrivenModuleName();
  }
}
