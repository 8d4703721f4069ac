package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The <code>DefaultDDChangeListener</code> is a default class 
 * provided by the system which implements <code>PrePostDDChange</code> 
 * interface. This will be invoked at before and after DD changes 
 * (like dropTable, createTable, alterTable) to database.
 * It also notifies if exception occurs in the process of DDChanges.
 */

public class DefaultDDChangeListener implements PrePostDDChange {

    /*
     * ddChanges contain List of DDChanges to db that will be applied to actual 
     * data base from the meta data changes.
     */

    private List ddChanges[] = new ArrayList[14] ; 

    public void setDDChanges(List newDDChanges[]) throws Exception 
    {
        // Each slot gets a fresh list holding a copy of the given entries, so later changes to the
        // caller's lists do not reach this listener.
        for (int i=0;i<=13;i++) {
            this.ddChanges[i] = new ArrayList();
            this.ddChanges[i].addAll(newDDChanges[i]);
        }
    }

    /**
     * Returns the list of changes which are applied to DB if <code>DDUpdator.update()</code>
     * method is called. The List contains Query type object of AlterTableQuery, 
     * <code>TableDefinition</code> object if that table is newly removed or newly added.
     * @return List each List index represents the type of change
     */

    public List[] getDDChanges() throws Exception 
    {
        // Returns the internal array itself. Slots stay null until setDDChanges fills them.
        return this.ddChanges;
    }

    /**
     * Returns the list of changes which are applied to DB if <code>DDUpdator.update()</code>
     * method is called for changeType. The List contains Query type object of AlterTableQuery, 
     * <code>TableDefinition</code> object if that table is newly removed or newly added.
     * @param changeType the integer represents the type of change
     * @return List The changes of that type, or null for an unknown changeType
     */

    public List getDDChangesFor(int changeType) throws Exception 
    {
        // The bounds match the array length of 14. An index outside them returns null instead of
        // throwing.
        if((changeType>=0) && (changeType<14)) {
            return this.ddChanges[changeType];
        }
        return null;
    }

    /**
     * After a column with unique value generation is added, values are
     * generated for it and the column is altered to be non-nullable.
     * @param atq The AlterTableQuery object
     */

    public void postInvokeForAlterTable(AlterTableQuery atq) throws Exception 
    {
        // This pairs with preInvokeForAlterTable, which added the column as nullable. Values are
        // generated first so that every existing row has one before the column is made
        // non-nullable.
        if(atq.getOperationType() == 1 && atq.getUniqueValueGeneration() != null) {
            UpdateManagerUtil.generateValuesForNewUVGColumn(atq.getTableName(), atq.getColumnName());
            // A second alter is built from scratch. Data type and column name are always carried
            // over, and nullable is forced to false.
            AlterTableQuery newATQ = new AlterTableQueryImpl(atq.getTableName(), 2);
            // Each checked slot of this array gates copying one property, so only properties that
            // were set on atq are set again here.
            int[] setOperations = atq.getModifiedValues();
            newATQ.setDataType(atq.getDataType());
            newATQ.setNullable(false);
            newATQ.setColumnName(atq.getColumnName());
            if(setOperations[3] == 1) {
                newATQ.setDefaultValue(atq.getDefaultValue());
            }
            if(setOperations[2] == 1) {
                newATQ.setMaxLength(atq.getMaxLength());
            }
            if(setOperations[18] == 1) {
                newATQ.setUniqueValueGeneration(atq.getUniqueValueGeneration());
            }
            if(setOperations[12] == 1) {
                newATQ.setDescription(atq.getDescription());
            }
            if(setOperations[17] == 1) {
                newATQ.setDisplayName(atq.getDisplayName());
            }
            if(setOperations[16] == 1) {
                newATQ.setAllowedValues(atq.getAllowedValues());
            }
            DataAccess.alterTable(newATQ, false);
        }
    }

    /**
     * Method invoked after the database schema is changed according to 
     * the Table definition in the data dictionary.
     * @param tabDef The <code>TableDefinition</code> object 
     */

    public void postInvokeForCreateTable(TableDefinition tabDef) throws Exception 
    { }

    /**
     * Method invoked after the database schema is changed according to 
     * the Table definition in the data dictionary.
     * @param tabDef The <code>TableDefinition</code> object which is removed
     */

    public void postInvokeForDropTable(TableDefinition tabDef) throws Exception 
    { }

    /**
     * Method invoked before the database schema is changed according to 
     * the Table definition in the data dictionary. This will be invoked
     * at the time of <code>DDUpdator.update()</code> call.
     * @param atq The AlterTableQuery object
     * @return boolean If returns true the DDChange will be made to the DB
     * else the DDChange on the DB will be ignored.
     */

    public boolean preInvokeForAlterTable(AlterTableQuery atq) throws Exception 
    {
        // a new column with unique value generation is added as nullable until its values are generated
        if(atq.getOperationType() == 1 && atq.getUniqueValueGeneration() != null) {
            // Existing rows have no value for the new column until postInvokeForAlterTable
            // generates them, so the column cannot start out non-nullable.
            atq.setNullable(true);
        }
        return true;
    }

    /**
     * Method invoked before the database schema is changed according to 
     * the Table definition in the data dictionary.
     * @param tabDef The <code>TableDefinition</code> object which is added
     * @return boolean If returns true the DDChange will be made to the DB
     * else the DDChange on the DB will be ignored.
     */

    public boolean preInvokeForCreateTable(TableDefinition tabDef) throws Exception 
    {
        // Always true, so no table creation is vetoed by default.
        return true;
    }

    /**
     * Method invoked before the database schema is changed according to 
     * the Table definition in the data dictionary.
     * @param tabDef The <code>TableDefinition</code> object which is removed
     * @return boolean If returns true the DDChange will be made to the DB
     * else the DDChange on the DB will be ignored.
     */

    public boolean preInvokeForDropTable(TableDefinition tabDef) throws Exception 
    {
        // Always true, so no table drop is vetoed by default.
        return true;
    }

    /**
     * Method invoked for an Exception while DDChanges to table is made
     * at the time of <code>DDUpdator.update()</code> call.
     * @param atq The AlterTableQuery object at which the exception is occurred during DDChanges.
     */

    public void handleExceptionForAlterTable(AlterTableQuery atq, Exception e) throws Exception 
    {
        // Rethrows e unchanged. The default listener neither logs nor recovers from a failed
        // alter.
        throw e;
    }

    /**
     * Method invoked for an Exception while DDChanges to table is made
     * at the time of <code>DDUpdator.update()</code> call.
     * @param tabDef The <code>TableDefinition</code> object at which the exception is occurred during DDChanges.
     * @param e The Exception occurred during DDChanges.
     */

    public void handleExceptionForCreateTable(TableDefinition tabDef, Exception e) throws Exception 
    {
        // Rethrows e unchanged. A failed create is not absorbed here.
        throw e;
    }

    /**
     * Method invoked for an Exception while DDChanges to table is made
     * at the time of <code>DDUpdator.update()</code> call.
     * @param tabDef The <code>TableDefinition</code> object at which the exception is occurred during DDChanges.
     * @param e The Exception occurred during DDChanges.
     */

     public void handleExceptionForDropTable(TableDefinition tabDef, Exception e) throws Exception 
     {
          // Rethrows e unchanged. A failed drop is not absorbed here.
          throw e;
     }
     
     /**
      * Implementation of this Method will be invoked before Modification of primary key of Table.
      *@param tableName name of the table whose primary key has been modified.
      *@param newPrimaryKeys a String array containing the new primary key of the table.
      *@return a boolean value, if the return is <code>false</code> the modification will not be done.
      */
     public boolean preInvokeForModifyPK(String tableName, String[] newPrimaryKeys) throws Exception{
         // Always true, so primary key changes are never vetoed by default.
         return true;
     }
     
     /**
      * Implementation of this Method will be invoked  after Modification of primary key of Table  successfully.
      *@param tableName name of the table whose primary key has been modified.
      *@param newPrimaryKeys a String array containing the new primary key of the table.
      */
     public void postInvokeForModifyPK(String tableName, String[] newPrimaryKeys) throws Exception {
     }
     
     /**
      * Implementation of this Method will be invoked  when exeception occurs during Modification of primary key of Table.
      *@param tableName name of the table whose primary key was being modified.
      *@param newPrimaryKeys a String array containing the new primary key of the table.
      *@exception e an Exception which occurred while Modifying the Primary key of the Table. The exception is rethrown.
      */
     public void handleExceptionForModifyPK(String tableName, String[] newPrimaryKeys, Exception e) throws Exception {
      // Rethrows e unchanged, as the other exception hooks do.
      throw e;
     }
}
