/*
 * Gives instance-method access to the static operations of the persistence layer's DataAccess
 * class. Every instance method forwards its arguments unchanged to the DataAccess method of the
 * same name and returns its result. DataAccessException and RemoteException reach the caller, and
 * so does SQLException for the table methods. The class keeps no instance state, so the object
 * from getInstance only serves as a handle for these calls; setRangeWithSort is static and edits a
 * SelectQuery in place.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.List;

public class DataAccessUtil {
    
    /**
     * Created by getInstance on first use and then reused.
     */
    private static DataAccessUtil dataAccessUtil = null;
    
    /**
     * The first call builds the object and later calls return that same one; since the class has
     * no fields, any instance behaves the same. Nothing in the body throws, despite the throws
     * clause.
     */
    public static DataAccessUtil getInstance() throws Exception
    {
        if(dataAccessUtil == null)
        {
               dataAccessUtil = new DataAccessUtil();
        }
        return dataAccessUtil ;
    }

    
    /**
     * Hands back the DataObject that DataAccess.add returns for the given object.
     */
    public DataObject add(DataObject dataObject) throws DataAccessException, RemoteException {
        return (DataAccess.add(dataObject));
    }

    
    public DataObject constructDataObject() throws DataAccessException, RemoteException {
       return DataAccess.constructDataObject();
    }

    
    /**
     * The two delete overloads differ only in the target they pass on: a Criteria condition or a
     * single Row.
     */
    public void delete(Criteria condition) throws DataAccessException, RemoteException {
        DataAccess.delete(condition);
    }

    
    public void delete(Row row) throws DataAccessException, RemoteException {
        DataAccess.delete(row);
        
    }

    
    /**
     * The get overloads are chosen by argument type: one table name or a list of names, combined
     * with a Row, a list of rows or a Criteria. One more overload adds a list of optional table
     * names, and another takes a whole SelectQuery. Each passes its arguments on in the same
     * order.
     */
    public DataObject get(String tableName, Row instance) throws DataAccessException, RemoteException {
        return (DataAccess.get(tableName, instance));
    }

    
    public DataObject get(String tableName, List instances) throws DataAccessException, RemoteException {
        return (DataAccess.get(tableName, instances));
    }

    
    public DataObject get(String tableName, Criteria condition) throws DataAccessException, RemoteException {
        return (DataAccess.get(tableName, condition));
    }

    
    public DataObject get(List tableNames, Criteria condition) throws DataAccessException, RemoteException {
       return(DataAccess.get(tableNames, condition));
    }

    
    public DataObject get(List tableNames, List instances) throws DataAccessException, RemoteException {
        return (DataAccess.get(tableNames, instances));
    }

    
    public DataObject get(List tableNames, Row instance) throws DataAccessException, RemoteException {
        return (DataAccess.get(tableNames, instance));
    }

    
    public DataObject get(List tableNames, List optionalTableNames, Criteria condition) throws DataAccessException, RemoteException {
        return(DataAccess.get(tableNames, optionalTableNames, condition));
    }

    
    /**
     * Takes a prepared SelectQuery, for example one paged and sorted through setRangeWithSort
     * below.
     */
    public DataObject get(SelectQuery condition) throws DataAccessException, RemoteException {
        return (DataAccess.get(condition));
    }

    
    /**
     * These overloads mirror get but take a list of personality names instead of table names; the
     * three-argument forms also pass a second list, deepRetrievedPersonalities, straight through.
     */
    public DataObject getForPersonalities(List personalities, Criteria condition) throws DataAccessException, RemoteException {
        return (DataAccess.getForPersonalities(personalities, condition));
    }

    
    public DataObject getForPersonalities(List personalities, List instances) throws DataAccessException, RemoteException {
        return (DataAccess.getForPersonalities(personalities, instances));
    }

    
    public DataObject getForPersonalities(List personalities, Row instance) throws DataAccessException, RemoteException {
        return (DataAccess.getForPersonalities(personalities, instance));
    }

    
    public DataObject getForPersonalities(List personalities, List deepRetrievedPersonalities, Row instance) throws DataAccessException, RemoteException {
        return (DataAccess.getForPersonalities(personalities, deepRetrievedPersonalities, instance));
    }

    
    public DataObject getForPersonalities(List personalities, List deepRetrievedPersonalities, List instances) throws DataAccessException, RemoteException {
         return (DataAccess.getForPersonalities(personalities, deepRetrievedPersonalities, instances));
    }

    
    public DataObject getForPersonalities(List personalities, List deepRetrievedPersonalities, Criteria condition) throws DataAccessException, RemoteException {
        return (DataAccess.getForPersonalities(personalities, deepRetrievedPersonalities, condition));
    }

    
    /**
     * Single-name counterpart of getForPersonalities, with the same choice of Criteria, row list
     * or Row.
     */
    public DataObject getForPersonality(String personalyName, Criteria condition) throws DataAccessException, RemoteException {
        return (DataAccess.getForPersonality(personalyName, condition));
    }

    
    public DataObject getForPersonality(String personalityName, List instances) throws DataAccessException, RemoteException {
        return (DataAccess.getForPersonality(personalityName, instances));
    }

    
    public DataObject getForPersonality(String personalityName, Row instance) throws DataAccessException, RemoteException {
        return (DataAccess.getForPersonality(personalityName, instance));
    }

    
    public List getPersonalities(Row instance) throws DataAccessException, RemoteException {
        return (DataAccess.getPersonalities(instance));
    }

    
    public DataObject getCompleteData(Row row) throws DataAccessException, RemoteException {
       return (DataAccess.getCompleteData(row));
    }

    
    /**
     * Same arguments as get(String, Criteria), but forwarded to getPrimaryKeys.
     */
    public DataObject getPrimaryKeys(String tableName, Criteria condition) throws DataAccessException, RemoteException {
       return (DataAccess.getPrimaryKeys(tableName, condition));
    }

    
    /**
     * Two overloads, one for a list of personality names and one for a single name, both returning
     * the boolean from DataAccess unchanged.
     */
    public boolean isInstanceOf(Row instance, List personalities) throws DataAccessException, RemoteException {
        return (DataAccess.isInstanceOf(instance, personalities));
    }

    
    public boolean isInstanceOf(Row instance, String personalityName) throws DataAccessException, RemoteException {
        return (DataAccess.isInstanceOf(instance, personalityName));
    }

    
    /**
     * The update overloads differ in result: the DataObject form returns a DataObject, while the
     * UpdateQuery form returns nothing.
     */
    public DataObject update(DataObject dataObject) throws DataAccessException, RemoteException {
        return (DataAccess.update(dataObject));
    }

    
    public void update(UpdateQuery updateQuery) throws DataAccessException, RemoteException {
        DataAccess.update(updateQuery);
        
    }

    
    public List getDominantPersonalities(Row instance) throws DataAccessException, RemoteException {
            return DataAccess.getDominantPersonalities(instance);
    }

    
    public DataObject fillGeneratedValues(DataObject dataObject) throws DataAccessException, RemoteException {
        return (DataAccess.fillGeneratedValues(dataObject));
    }

    
    /**
     * The drop, create and alter methods below also pass SQLException through, unlike the data
     * methods above.
     */
    public void dropTables(String moduleName) throws DataAccessException, SQLException, RemoteException {
        DataAccess.dropTables(moduleName);
        
    }

    
    public void createTables(String moduleName) throws DataAccessException, SQLException, RemoteException {
        DataAccess.createTables(moduleName);
        
    }

    
    public void createTables(List tables) throws DataAccessException, SQLException, RemoteException {
        DataAccess.createTables(tables);
        
    }

    
    /**
     * createTable takes a module name and one TableDefinition, while the createTables overloads
     * take either a module name or a list.
     */
    public void createTable(String moduleName, TableDefinition tableDefinition) throws DataAccessException, SQLException, RemoteException {
        DataAccess.createTable(moduleName, tableDefinition);
        
    }

    
    public void alterTable(AlterTableQuery alterTableQuery) throws DataAccessException, SQLException, RemoteException {
        DataAccess.alterTable(alterTableQuery);
        
    }

    
    public void dropTable(String tableName) throws DataAccessException, SQLException, RemoteException {
        DataAccess.dropTable(tableName);
        
    }

    
    public void addDataDictionary(DataDictionary dataDictionary) throws DataAccessException, RemoteException {
        DataAccess.addDataDictionary(dataDictionary);
        
    }
    

    /**
     * Sets the page (range) of a list query and adds the given sort columns after the ones it
     * already has.
     */
    public static void setRangeWithSort(SelectQuery query, Range range, SortColumn[] sortColumns) {
        // Replaces any range already set on the query with this one; the sort columns are appended
        // after the existing ones, not substituted.
        query.setRange(range);
        // An empty array only sets the range; a null array throws NullPointerException when the
        // loop starts.
        for (SortColumn sortColumn : sortColumns) {
            query.addSortColumn(sortColumn);
        }
    }
}
