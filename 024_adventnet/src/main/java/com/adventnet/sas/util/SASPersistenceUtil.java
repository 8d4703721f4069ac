package com.adventnet.sas.util;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.sqgen.ExtendedSequenceGeneratorRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Status;
import javax.transaction.TransactionManager;

/** 
 * Persistence Utility.
 * This class provides utilities to get the different types of persistence in MFW
 * This class also provides utility methods to fetch data objects and manage transactions.
 * This is a Singleton class.
 **/

public class SASPersistenceUtil
{
	private static SASPersistenceUtil persistenceUtil = null;
	private static Logger logger = Logger.getLogger(SASPersistenceUtil.class.getName());
	// Nesting depth of the transaction begun on the current thread
	private static ThreadLocal txnState = new ThreadLocal();

	private static Persistence persistence = null;
	private static Persistence sasPurePersistence = null;
	private static Persistence sasPersistence = null;
	private static ReadOnlyPersistence cachedPersistence = null;
	private static ReadOnlyPersistence pureCachedPersistence = null;
	private static Persistence purePersistenceLite = null;

	private SASPersistenceUtil(){
	}

	public static SASPersistenceUtil getInstance(){
		if(persistenceUtil == null){
			persistenceUtil = new SASPersistenceUtil();
		}
		return persistenceUtil;
	}

	// Fetch Operations Start

	/**
	 *Fetches your required value from the persistence
	 *@param tables Tables to be selected. Pass-in tableNames as Strings and specify the join using criteria
	 *@param criteria Criteria on which records are selected
	 **/
	public static DataObject getDataObject(List tables, Criteria criteria)
		throws Exception{
			return DataAccess.get(tables,criteria);
		}

	/**
	 *Fetches your required value from the persistence
	 *@param tableName Name of the table from which the value is to be fetched
	 *@param criteria Criteria on which records are selected
	 *@return DataObject The fetched DataObject
	 **/
	public static DataObject getDataObject(String tableName ,Criteria criteria)
		throws Exception{
			return DataAccess.get(tableName,criteria);
		}

	/** 
	 *Fetches your required value from the persistence
	 *@param tableName Name of the table from which the value is to be fetched
	 *@param columnName Field on which the criteria is built
	 *@param value Value that fulfills the criteria
	 *@return DataObject The fetched DataObject
	 **/
	public static DataObject getDataObject(String tableName, String columnName, Object value)
		throws Exception{
			SelectQuery sq = new SelectQueryImpl(new Table(tableName));
			// Selects every column of the single table.
			sq.addSelectColumn(new Column( null , "*"));
			Criteria cc = new Criteria( new Column( tableName,columnName) , value , QueryConstants.EQUAL );
			sq.setCriteria(cc);
			return DataAccess.get(sq);
		}

	// Fetch Operations End

	// Transaction Management Start
	/** 
	 *Begins a transaction if one has not already begun
	 **/
	public static void beginTransaction() throws Exception{
		logger.finer("Beginning Transaction.");
		// Only a transaction begun here is tracked on this thread. The depth starts at 0, and each
		// nested begin adds 1.
		if( getTransactionManager().getStatus() == Status.STATUS_NO_TRANSACTION) {
			getTransactionManager().begin();
			incrementTxnState();
			return;
		}
		// A transaction is already running. If this thread did not begin it, the value is null and
		// nothing is recorded, so the matching commit and rollback do nothing.
		Integer val = (Integer)txnState.get();
		if(val != null) {
			incrementTxnState();
		}
	}

	/** 
	 *commits the running transaction if you have begun it
	 **/
	public static void commitTransaction() throws Exception{
		logger.finer("Commiting Transaction.");
		Integer val = (Integer)txnState.get();
		logger.log(Level.FINER,"Val ----> "+val);

		// A null depth means this thread did not begin the transaction, so it is left for its
		// owner to finish.
		if( val != null ){
			decrementTxnState();
			// The depth is read before it is decremented, so only the outermost commit ends the
			// transaction. For example, begin, begin, commit, commit gives depths 0, 1, 0, -1, and
			// the commit happens on the second commit.
			if( val.intValue() == 0 ){
				try {
					getTransactionManager().commit();
				}
				finally {
					// Clearing the depth in finally means a failed commit still leaves the thread
					// free to begin a new transaction.
					txnState.set(null);
				}
			}
		}
	}

	/** 
	 *rollbacks the transaction being run. 
	 **/
	public static void rollback() throws Exception{
		logger.finer("Rolling back.");
		Integer val = (Integer)txnState.get();
		logger.log(Level.FINER,"Val ----> "+val);
		// Rolls back at any nesting depth and clears the depth. Outer commits then see null and do
		// nothing.
		if( val != null ){
			try{
				getTransactionManager().rollback();
			}
			finally {
				txnState.set(null);
			}
		}
	}

	// Private methods

	private static void incrementTxnState() {
		Integer val = (Integer)txnState.get();
		logger.log(Level.FINER,"Val ----> "+val);

		if( val == null ) {
			val = new Integer(0);
		}
		else {
			int value = val.intValue();
			val = new Integer(value+1);
		}
		txnState.set(val);
	}

	private static void decrementTxnState(){
		Integer val = (Integer)txnState.get();
		logger.log(Level.FINER,"Val ----> "+val);

		// Without a recorded depth there is nothing to decrement.
		if( val == null ) {
			return;
		}
		else {
			int value = val.intValue();
			val = new Integer(value-1);
		}
		txnState.set(val);
	}

	// Transaction Management End

	/** 
	 *Fetches your TransactionManager from the context
	 **/
	public static TransactionManager getTransactionManager(){
		return DataAccess.getTransactionManager();
	}

	/**
	 * A failure here is only logged, so the caller goes on as if the transaction were marked.
	 */
	public static void setRollbackOnly(){
		try{
			getTransactionManager().setRollbackOnly();
		}
		catch(Exception ex)
		{
			// Marks the transaction for rollback without ending it.
			logger.log(Level.SEVERE, "Exception occured while rolling back transaction", ex);
		}
	}

	// Everything below are various persistence objects

	/** 
	 *Fetches the "Persistence" bean from the context.
	 **/
	public static com.adventnet.persistence.Persistence getPersistence() throws Exception{
		// The bean is looked up once and then reused for every later call.
		if(persistence == null){
			persistence = (Persistence) com.adventnet.mfw.bean.BeanUtil.lookup("Persistence");
		}
		return persistence;
	}

	public static ReadOnlyPersistence getCachedPersistence() throws Exception{
		if(cachedPersistence == null) {
			cachedPersistence = (ReadOnlyPersistence) com.adventnet.mfw.bean.BeanUtil.lookup("CachedPersistence");
		}
		return cachedPersistence;
	}

	/**
	 *Fetches the "SASPersistence" bean from the context.
	 **/
	public static Persistence getSASPersistence() throws Exception{
		if(sasPersistence == null){
			sasPersistence = (Persistence) com.adventnet.mfw.bean.BeanUtil.lookup("SASPersistence");
		}
		return sasPersistence;
	}

	/**
	 * Gets the value of next sequence generated
	 */
	public static Long getNextSequenceValue() throws Exception
	{
		return getNextSequenceValue(null);
	}

	public static Long getNextSequenceValue(String seqName) throws Exception
	{
		// The thread is pointed at the main database only while the next value is drawn. The
		// previous setting is restored in finally, even when generation fails.
		Object previousValue = SASThreadLocal.setToMainDatabase();
		try
		{
			return (Long) ExtendedSequenceGeneratorRepository.getSequenceGenerator().nextValue();
		}
		finally
		{
			SASThreadLocal.setThreadLocal(previousValue);
		}
	}

	public static ReadOnlyPersistence getPureCachedPersistence() throws Exception{
		if(pureCachedPersistence == null) {
			pureCachedPersistence = (ReadOnlyPersistence) com.adventnet.mfw.bean.BeanUtil.lookup("PureCachedPersistence");
		}
		return pureCachedPersistence;
	}

	public static Persistence getPurePersistenceLite() throws Exception{
		if(purePersistenceLite == null) {
			purePersistenceLite = (Persistence) com.adventnet.mfw.bean.BeanUtil.lookup("PureCachedPersistence");
		}
		return purePersistenceLite;
	}

	public static Persistence getSASPurePersistence() throws Exception{
		if(sasPurePersistence == null) {
			sasPurePersistence = (Persistence) com.adventnet.mfw.bean.BeanUtil.lookup("SASPurePersistence");
		}
		return sasPurePersistence;
	}

	public static Persistence getPersistenceLite() throws Exception{
		// Unlike the other getters, this one looks up the bean again on every call.
		return (Persistence) com.adventnet.mfw.bean.BeanUtil.lookup("PurePersistence");
	}

	public static void removeUniqueKeys(TableDefinition tabDefn) throws Exception {

		// A null key list leaves the definition unchanged.
		List unkKeys = tabDefn.getUniqueKeys();
		UniqueKeyDefinition unkKey = null;
		List ukNames = new ArrayList();
		if(unkKeys != null) {
			Iterator it = unkKeys.iterator();
			while(it.hasNext()) {
				unkKey = (UniqueKeyDefinition) it.next();
				ukNames.add(unkKey.getName());
			}

		}
		// Names are collected first so the definition is not modified while iterating its keys
		Iterator itu = ukNames.iterator();
		while(itu.hasNext()) {
			tabDefn.removeUniqueKey((String)itu.next());
		}
	}
}
