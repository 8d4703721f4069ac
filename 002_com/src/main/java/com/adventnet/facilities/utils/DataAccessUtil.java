/*
 * Gives callers an instance-style entry point to the static persistence API: every instance method
 * passes its arguments unchanged to the DataAccess static method of the same name and returns its
 * result. DataAccessException, RemoteException and, for the schema methods, SQLException reach the
 * caller untouched. One shared instance is built lazily by getInstance and holds no state, so any
 * reference behaves the same. The methods cover reads (get and the personality variants), writes
 * (add, update, delete) and schema changes (creating, altering and dropping tables, adding a data
 * dictionary).
 */
package com.adventnet.facilities.utils;

import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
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
	 * Shared instance; null until the first getInstance call, then reused for every later call.
	 */
	private static DataAccessUtil dataAccessUtil = null;

	/**
	 * Builds the instance only when none exists yet and otherwise returns the stored one; callers
	 * must still handle the declared Exception.
	 */
	public static DataAccessUtil getInstance() throws Exception {
		if(dataAccessUtil == null) {
			dataAccessUtil = new DataAccessUtil();
		}

		return dataAccessUtil;
	}
	
	/**
	 * Returns the DataObject that DataAccess.add hands back, not the argument itself.
	 */
	public DataObject add(DataObject dataObject) throws DataAccessException,RemoteException  {
		return DataAccess.add(dataObject);
	}
	
	public DataObject constructDataObject() throws DataAccessException,RemoteException  {
		return DataAccess.constructDataObject();
	}
	
	/**
	 * Deletes by Criteria here and by a single Row in the overload below; neither returns
	 * anything, so a failure shows only as a thrown exception.
	 */
	public void delete(Criteria condition) throws DataAccessException,RemoteException  {
		DataAccess.delete(condition);
	}
	
	public void delete(Row row) throws DataAccessException,RemoteException  {
		DataAccess.delete(row);
	}
	
	/**
	 * The get overloads combine one table name or a List of names with a Row, a List of instances
	 * or a Criteria, and Java picks among them at compile time from the static argument types; a
	 * bare null second argument, as in get("T", null), is ambiguous and will not compile without a
	 * cast.
	 */
	public DataObject get(String tableName ,Row instance) throws DataAccessException ,RemoteException {		
		return DataAccess.get(tableName,instance);
	} 
	
	public DataObject get(String tableName ,List instances) throws DataAccessException ,RemoteException {		
		return DataAccess.get(tableName,instances);
	} 
	
	public DataObject get(String tableName ,Criteria condition) throws DataAccessException ,RemoteException {		
		return DataAccess.get(tableName,condition);
	} 
	
	public DataObject get(List tableNames ,Criteria condition) throws DataAccessException ,RemoteException {		
		return DataAccess.get(tableNames,condition);
	} 
	
	public DataObject get(List tableNames ,List instances) throws DataAccessException ,RemoteException {		
		return DataAccess.get(tableNames,instances);
	} 
	
	public DataObject get(List tableNames ,Row instance) throws DataAccessException ,RemoteException {		
		return DataAccess.get(tableNames,instance);
	} 
	
	/**
	 * Takes two table lists, the second passed to DataAccess as optionalTableNames, together with
	 * one Criteria.
	 */
	public DataObject get(List tableNames ,List optionalTableNames ,Criteria condition) throws DataAccessException ,RemoteException {		
		return DataAccess.get(tableNames,optionalTableNames,condition);
	}
	
	/**
	 * Takes a whole SelectQuery instead of table names plus a condition.
	 */
	public DataObject get(SelectQuery condition) throws DataAccessException ,RemoteException {		
		return DataAccess.get(condition);
	} 
	
	/**
	 * Takes a List of personalities with a Criteria, a List of instances or a single Row; the same
	 * null ambiguity as in get applies.
	 */
	public DataObject getForPersonalities(List personalities ,Criteria condition) throws DataAccessException ,RemoteException {		
		return DataAccess.getForPersonalities(personalities,condition);
	} 
	
	public DataObject getForPersonalities(List personalities ,List instances) throws DataAccessException ,RemoteException {		
		return DataAccess.getForPersonalities(personalities,instances);
	} 
	
	public DataObject getForPersonalities(List personalities ,Row instance) throws DataAccessException ,RemoteException {		
		return DataAccess.getForPersonalities(personalities,instance);
	} 
	
	/**
	 * These three forms add a second list, deepRetrievedPersonalities, which goes to DataAccess as
	 * its own argument.
	 */
	public DataObject getForPersonalities(List personalities ,List deepRetrievedPersonalities ,Row instance) throws DataAccessException ,RemoteException {		
		return DataAccess.getForPersonalities(personalities,deepRetrievedPersonalities,instance);
	}  
	
	public DataObject getForPersonalities(List personalities ,List deepRetrievedPersonalities ,List instances) throws DataAccessException ,RemoteException {		
		return DataAccess.getForPersonalities(personalities,deepRetrievedPersonalities,instances);
	}
	
	public DataObject getForPersonalities(List personalities ,List deepRetrievedPersonalities ,Criteria condition) throws DataAccessException ,RemoteException {		
		return DataAccess.getForPersonalities(personalities,deepRetrievedPersonalities,condition);
	}	
	
	/**
	 * Same three argument forms as above, but for one personality named by a String.
	 */
	public DataObject getForPersonality(String personalyName ,Criteria condition) throws DataAccessException ,RemoteException {		
		return DataAccess.getForPersonality(personalyName,condition);
	} 
	
	public DataObject getForPersonality(String personalityName ,List instances) throws DataAccessException ,RemoteException {		
		return DataAccess.getForPersonality(personalityName,instances);
	} 
	
	public DataObject getForPersonality(String personalityName ,Row instance) throws DataAccessException ,RemoteException {		
		return DataAccess.getForPersonality(personalityName,instance);
	} 
	
	public List getPersonalities(Row instance) throws DataAccessException ,RemoteException {		
		return DataAccess.getPersonalities(instance);
	} 
	
	public DataObject getCompleteData(Row row) throws DataAccessException ,RemoteException {		
		return DataAccess.getCompleteData(row);
	} 
	
	public DataObject getPrimaryKeys(String tableName ,Criteria condition) throws DataAccessException ,RemoteException {		
		return DataAccess.getPrimaryKeys(tableName,condition);
	} 
	
	/**
	 * Passes on the boolean DataAccess computes for a list of personalities or, below, for a
	 * single name.
	 */
	public boolean isInstanceOf(Row instance ,List personalities) throws DataAccessException ,RemoteException {		
		return DataAccess.isInstanceOf(instance,personalities);
	} 
	
	public boolean isInstanceOf(Row instance ,String personalityName) throws DataAccessException ,RemoteException {		
		return DataAccess.isInstanceOf(instance,personalityName);
	} 
	
	/**
	 * Returns the DataObject DataAccess.update gives back, while the UpdateQuery form below
	 * returns nothing.
	 */
	public DataObject update(DataObject dataObject) throws DataAccessException ,RemoteException {		
		return DataAccess.update(dataObject);
	} 
	
	public void update(UpdateQuery updateQuery) throws DataAccessException ,RemoteException {		
		DataAccess.update(updateQuery);
	} 
	
	public List getDominantPersonalities(Row instance) throws DataAccessException ,RemoteException {		
		return DataAccess.getDominantPersonalities(instance);
	} 
	
	/**
	 * Returns the result of DataAccess.fillGeneratedValues rather than the argument.
	 */
	public DataObject fillGeneratedValues(DataObject dataObject) throws DataAccessException ,RemoteException {		
		return DataAccess.fillGeneratedValues(dataObject);
	} 
	
	/**
	 * The schema methods from here on also declare SQLException, which callers must handle in
	 * addition to the other two.
	 */
	public void dropTables(String moduleName) throws DataAccessException, SQLException ,RemoteException  {
		DataAccess.dropTables(moduleName);
	}
				
	public void createTables(String moduleName) throws DataAccessException, SQLException  ,RemoteException {
		DataAccess.createTables(moduleName);
	}

	/**
	 * Chosen over createTables(String) only when the static type is List; a bare null argument is
	 * ambiguous.
	 */
	public void createTables(List tables) throws DataAccessException, SQLException ,RemoteException  {
		 DataAccess.createTables(tables);
	}
	
	public void createTable(String moduleName, TableDefinition tableDefinition) throws DataAccessException, SQLException ,RemoteException {
		 DataAccess.createTable(moduleName, tableDefinition);
	}
		
	public void alterTable(AlterTableQuery alterTableQuery) throws DataAccessException, SQLException ,RemoteException {
		 DataAccess.alterTable(alterTableQuery);
	}	
	
	public void dropTable(String tableName) throws DataAccessException, SQLException ,RemoteException {
		DataAccess.dropTable(tableName);
	}
	
	
	/**
	 * Forwards the DataDictionary unchanged; unlike the table methods it does not declare
	 * SQLException.
	 */
	public void addDataDictionary(DataDictionary dataDictionary)throws DataAccessException, RemoteException
	{
		DataAccess.addDataDictionary(dataDictionary);
	}
	
}
