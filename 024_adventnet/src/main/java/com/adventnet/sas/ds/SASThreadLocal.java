/*
 * Keeps a per-thread map that tells the data layer which customer, cluster database (DB master id)
 * and schema the current work targets, plus flags such as scoping, web request and user id. The
 * set methods install a fresh map and return the previous value, so callers can restore it later
 * through setThreadLocal(Object). Lookups by customer id, schema, domain or generated id read
 * CustomerDatabase and related tables; the shared fetch helper and getThreadLocalObject switch the
 * thread to the main database for those reads and restore the prior context in a finally block.
 * getThreadLocal fills an empty slot with the main-database map. Because the holder is an
 * InheritableThreadLocal, threads started later begin with the same map object, so flag setters
 * that mutate it in place affect both threads.
 */
package com.adventnet.sas.ds;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SASThreadLocal
{

	private static Logger logger = Logger.getLogger( SASThreadLocal.class.getName() );

	/**
	 * Keys of the per-thread map; note that SCHEMA_NAME is stored under "dbName".
	 */
	public static final String CUSTOMER_ID = "customer_id";
	public static final String SCHEMA_NAME = "dbName";
	public static final String DB_MASTER_ID = "db_master_id";
	public static final String USER_ID = "user_id";
	public static final String IS_PUBLIC = "is_public";
	public static final String IS_MDCREATION = "is_mdcreation";
	public static final String REQUIRES_SCOPING = "requires_scoping";
	public static final String SCOPED = "scoped";
	public static final String IS_WEB_REQUEST = "is_web_request";
	public static final String IS_WEB_CACHE_REQ = "is_web_cache_req";
	public static final String MAIN_METADATA_ACCESS = "main_metadata_access";

	/**
	 * Holds a Map built by createThreadLocalObject, any object passed to setThreadLocal(Object),
	 * or null; the getters cast it to Map.
	 */
	private static InheritableThreadLocal tl = new InheritableThreadLocal();

	/**
	 * Accepts either a customer id or a context object returned earlier by a set method, which is
	 * what makes those return values restorable. null or the main customer id selects the main
	 * database, any other Long is resolved through CustomerDatabase, and any other object is
	 * stored as is.
	 */
	public static Object setThreadLocal( Object customerId ) throws Exception
	{
		logger.log( Level.FINER, " CustomerId = {0} ", new Object[]
			{customerId} );

		Object oldThreadLocalObj = tl.get();
		if( customerId == null || customerId instanceof Long )
		{
			if( ( customerId == null ) || ( (Long) customerId == DSParams.MAIN_CUSTOMER_ID ) )
			{
				logger.log( Level.FINER, " CustomerId is null or its poining to main database " );
				oldThreadLocalObj = setToMainDatabase();
			}
			else
			// pointing to cluster.So fetch ThreadLocal with customerId
			{
				Object obj = getThreadLocalObject( (Long) customerId );
				logger.log( Level.FINER, " ThreadLocal for customer with customerId {0} {1}", new Object[]
					{customerId, obj} );
				// When no context can be built, the slot ends up null; the next getThreadLocal
				// call then fills it with the main-database map.
				if( obj == null )
				{
					oldThreadLocalObj = setToMainDatabase();
				}
				tl.set( obj );
			}
		}
		else
		{
			logger.log( Level.FINER, " CustomerId is not an instance of Long " );
			// The custId is a map
			tl.set( customerId );
		}

		return oldThreadLocalObj;
	}

	
	/**
	 * Serves the customer's CustomerDatabase rows from the cache when present. Only non-empty
	 * results are cached, so an unknown customer is queried again on every call. The query runs
	 * under the current context, which is why getThreadLocalObject switches to the main database
	 * first.
	 */
	private static DataObject getThreadLocalDetails( Long customerId )
	throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(new Table("CustomerDatabase"));
		sq.addSelectColumn(new Column(null,"*"));
		Criteria c =new Criteria(new Column("CustomerDatabase","CUSTOMERID"),customerId,QueryConstants.EQUAL);
		sq.setCriteria(c);

		DataObject customerDatabase = (DataObject)CacheManager.getCacheRepository().getFromCache(sq);
		if(customerDatabase != null)
		{
			return customerDatabase;
		}
		customerDatabase = DataAccess.get(sq);
		if(!customerDatabase.isEmpty())
		{
			CacheManager.getCacheRepository().addToCache(sq,customerDatabase,null);
		}
		return customerDatabase;
	}

	
	private static Object getThreadLocalObject( Long customerId ) throws Exception
	{
		logger.log( Level.FINER, "getThreadLocalObject customerId {0} ", new Object[]
			{customerId} );
		// backup the existing threadlocal object and set to main database
		Object oldObj = setToMainDatabase();
		try
		{
			DataObject threadLocal = getThreadLocalDetails( customerId );
			// Only the first CustomerDatabase row is used; it supplies the schema, the DB master
			// id and the subscription type.
			Row customerDatabaseRow = threadLocal.getFirstRow( "CustomerDatabase" );
			String dbName = (String) customerDatabaseRow.get( "SCHEMANAME" );

			Long db_master_id = (Long) customerDatabaseRow.get( "DBMASTERID" );

			Integer subscriptionType = (Integer) customerDatabaseRow.get( "SUBSCRIPTIONSCHEMATYPE" );
			boolean isPublic = isPublic( subscriptionType );
			return createThreadLocalObject( customerId, db_master_id, dbName, isPublic );
		}
		finally
		{
			// Restores the caller's context even when the lookup throws; a null old value restores
			// the main database through setThreadLocal.
			setThreadLocal( oldObj );
		}
	}

	
	/**
	 * Ignores the subscription type and returns false, so IS_PUBLIC is false in every map this
	 * class builds.
	 */
	private static boolean isPublic( Integer schemaType )
	{
		return false;
	}

	/**
	 * Returns null only when customer, DB master id and schema are all null; otherwise it stores
	 * just the non-null ids, and IS_PUBLIC is always present. For example, setToAdminDatabase(7L)
	 * yields a map holding only DB_MASTER_ID 7 and IS_PUBLIC false.
	 */
	private static Object createThreadLocalObject( Long customer_id, Long db_master_id, String dbName, boolean isPublic )
	throws Exception
	{
		if( customer_id == null && db_master_id == null && dbName == null )
		{
			logger.log( Level.FINER, "All three properties are null so returning null" );
			return null;
		}

		Map map = new HashMap();
		if( customer_id != null )
		{
			map.put( CUSTOMER_ID, customer_id );
		}

		if( dbName != null )
		{
			map.put( SCHEMA_NAME, dbName );
		}

		if( db_master_id != null )
		{
			map.put( DB_MASTER_ID, db_master_id );
		}

		map.put( IS_PUBLIC, new Boolean( isPublic ) );

		return map;
	}

	/**
	 * Installs the main-database context when the slot is empty, then reads the slot again; the
	 * result is null only if that context cannot be built.
	 */
	public static Object getThreadLocal() throws Exception
	{
		Object obj = tl.get();
		if( obj == null )
		{
			setToMainDatabase();
		}
		return tl.get();
	}

	public static Object setToMainDatabase() throws Exception
	{
		Object oldObject = tl.get();
		// The main context carries user id 1, which getUserId, isMainDBThread and the generated-id
		// checks treat as the main-database marker.
		Object obj = createThreadLocalObject( DSParams.MAIN_CUSTOMER_ID, DSParams.DBMASTERID, DSParams.SCHEMA_NAME, false, new Long(1) );
		tl.set( obj );
		return oldObject;
	}

	public static Object setToAdminDatabase( Long dbMasterId )
	throws Exception
	{
		Object oldObject = tl.get();
		// The map carries only the DB master id, so getCustomerId and getSchemaName both return
		// null under it.
		Object obj = createThreadLocalObject( null, dbMasterId, null, false );
		tl.set( obj );
		return oldObject;
	}

	/**
	 * Sets Thread Local for specified Schema in CLusterDB
	 * @param dbMasterId Id of Cluster DB
	 * @param schemaName New Schema Name
	 * @return oldObject - Object of holding previous Thread Local
	 * @throws Exception
	 */
	public static Object setThreadLocal( Long dbMasterId, String schemaName )
	throws Exception
	{
		Object oldObject = tl.get();
		// No customer id is stored, so getCustomerId returns null under this context.
		Object obj = createThreadLocalObject( null, dbMasterId, schemaName, false );
		tl.set( obj );
		return oldObject;
	}

	public static Object setThreadLocalForSchema( String schemaName ) throws Exception
	{
		Object oldObject = tl.get();

		//get details using schemaName
		SelectQuery sq = new SelectQueryImpl(new Table("CustomerDatabase"));
		sq.addSelectColumn(new Column(null,"*"));
		Criteria c =new Criteria(new Column("CustomerDatabase","SCHEMANAME"),schemaName,QueryConstants.EQUAL);
		sq.setCriteria(c);
		// Range(1,1) limits the read to a single row, so if several customers share a schema name,
		// only one of them is used.
		sq.setRange(new Range(1,1));
		DataObject threadlocalDetails = fetchAndAddToCache(sq);
		logger.fine("dataObject fetched -----> "+threadlocalDetails);
		// The ids come from the fetched row, while the schema stored is the argument itself.
		Long dbMasterId = (Long)threadlocalDetails.getFirstValue("CustomerDatabase", "DBMASTERID");
		Long customerId = (Long)threadlocalDetails.getFirstValue("CustomerDatabase","CUSTOMERID");
		Object obj = createThreadLocalObject( customerId,dbMasterId, schemaName, false);
		tl.set( obj );
		return oldObject;
	}

	/**
	 * userDomain may be a login name, email or domain name. The matched UserDomains ID becomes the
	 * user id of the new context, which getUserId and isMainDBThread read later.
	 */
	public static Object setThreadLocalForDomain( String userDomain )
	throws Exception
	{
		Object oldObject = tl.get();
		logger.log( Level.FINER, "getThreadLocalObject userDomain{0} ", new Object[]
			{userDomain} );
		DataObject customerDatabase = getThreadLocalDetailsForDomain( userDomain );
		logger.log( Level.FINER, "DataObject of CustomerDatabase fetched  {0} ", new Object[]
			{customerDatabase} );
		Row customerDatabaseRow = customerDatabase.getFirstRow( "CustomerDatabase" );
		Long db_master_id = (Long) customerDatabaseRow.get( "DBMASTERID" );
		Long customerId = (Long) customerDatabaseRow.get( "CUSTOMERID" );
		String dbName = (String) customerDatabaseRow.get( "SCHEMANAME" );
		Integer i = (Integer) customerDatabaseRow.get( "SUBSCRIPTIONSCHEMATYPE" );
		boolean isPublic = isPublic( i );
		Row userDomainRow = customerDatabase.getFirstRow( "UserDomains" );
		Long userId = (Long) userDomainRow.get( "ID" );
		logger.log( Level.FINER, "isPublic ---- > {0} ", new Boolean( isPublic ) );
		Object obj = createThreadLocalObject( customerId, db_master_id, dbName, isPublic, userId );
		logger.finer( "Thread local set in setThreadLocalForDomain " + obj );
		tl.set( obj );
		return oldObject;
	}

	/**
	 * seqGenId is a UserDomains ID, as produced by getUserIdForGenId; null is treated as 1. It is
	 * stored as the user id of the new context.
	 */
	public static Object setThreadLocalForSQId( Long seqGenId ) throws Exception
	{
		Object oldObject = tl.get();
		if( seqGenId == null )
		{
			seqGenId = new Long(1);
		}
		DataObject customerDatabase = getThreadLocalDetailsForSQId(seqGenId);
		logger.log( Level.FINER, "getThreadLocalObject seqGenId{0} ", new Object[]{seqGenId} );
		logger.log( Level.FINER, "DataObject of CustomerDatabase fetched  {0} ", new Object[]
			{customerDatabase} );
		Row customerDatabaseRow = customerDatabase.getFirstRow( "CustomerDatabase" );
		Long db_master_id = (Long) customerDatabaseRow.get( "DBMASTERID" );
		Long customerId = (Long) customerDatabaseRow.get( "CUSTOMERID" );
		String dbName = (String) customerDatabaseRow.get( "SCHEMANAME" );
		Integer i = (Integer) customerDatabaseRow.get( "SUBSCRIPTIONSCHEMATYPE" );
		boolean isPublic = isPublic(i);
		logger.log( Level.FINER, "isPublic ---- > {0} ", new Boolean( isPublic ) );
		Object obj = createThreadLocalObject( customerId, db_master_id, dbName, isPublic, seqGenId );
		logger.finer( "Thread local set in setThreadLocalForDomain " + obj );
		tl.set( obj );
		return oldObject;
	}

	private static DataObject getThreadLocalDetailsForSQId( Long seqGenId )
	throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(new Table("UserDomains"));
		String[] userid={"USERID"};
		String[] org_id={"ORG_ID"};
		String[] customerid ={"CUSTOMERID"};
		String[] domainName ={"DOMAINNAME"};
		String[] userName ={"USERNAME"};
		// Chains UserDomains.CUSTOMERID to AaaOrganization.ORG_ID, then ORG_ID to
		// CustomerDatabase.CUSTOMERID, so one read returns the user's domain row together with its
		// database row.
		sq.addJoin(new Join("UserDomains","AaaOrganization",customerid,org_id,Join.INNER_JOIN));
		sq.addJoin(new Join("AaaOrganization","CustomerDatabase",org_id,customerid,Join.INNER_JOIN));
		sq.addSelectColumn(new Column(null,"*"));
		Criteria c =new Criteria(new Column("UserDomains","ID"),seqGenId,QueryConstants.EQUAL);
		sq.setCriteria(c);
		DataObject threadlocalDetails = fetchAndAddToCache(sq);
		logger.log( Level.FINER, "ThreadLocal details fetched {0}", new Object[]
			{threadlocalDetails} );
		return threadlocalDetails;
	}

	public static Object setThreadLocalForGeneratedId( Long id )
	throws Exception
	{
		// Maps a generated id to its block: |id / SQ_BLOCK_SIZE| + 1, with integer division
		// truncating toward zero. Ids from 0 to SQ_BLOCK_SIZE-1, and -1 down to
		// -(SQ_BLOCK_SIZE-1), give 1 and select the main database. An id of 2*SQ_BLOCK_SIZE+5
		// gives 3, which is then looked up as a UserDomains ID.
		long l = Math.abs( id.longValue() / DSParams.SQ_BLOCK_SIZE ) + 1;
		logger.log( Level.FINER, " SQgenerationId = {0} ", new Long( l ) );
		if( l == 1 )
		{
			return setToMainDatabase();
		}
		else
		{
			return setThreadLocalForSQId( new Long( l ) );
		}
	}

	/**
	 * True exactly when the id falls in block 1 under the same formula as getUserIdForGenId.
	 */
	public static boolean isIdInMainDBRange( Long id )
	throws Exception
	{
		long l = getUserIdForGenId( id );
		logger.log( Level.FINER, " SQgenerationId = {0} ", new Long( l ) );
		if( l == 1 )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	public static long getUserIdForGenId( Long id )
	throws Exception
	{
		return Math.abs( id.longValue() / DSParams.SQ_BLOCK_SIZE ) + 1;

	}
	/**
	 * Used to fetch threadlocal details for domain/email/loginname
	 * @param userDomain domain name, email id or login name
	 * @return the matching UserDomains and CustomerDatabase details
	 * @throws Exception
	 */
	private static DataObject getThreadLocalDetailsForDomain( String userDomain )
	throws Exception
	{
		//		get UserId for loginName 
		SelectQuery selectQuery1 =new SelectQueryImpl(new Table("SASUserAccounts"));
		selectQuery1.addSelectColumn(new Column("SASUserAccounts","ID"));
		selectQuery1.setCriteria(new Criteria(new Column("SASUserAccounts","LOGINNAME"),userDomain,QueryConstants.EQUAL));

		//		get UserId for emailId
		SelectQuery selectQuery2 =new SelectQueryImpl(new Table("SASUserAccounts"));
		selectQuery2.addSelectColumn(new Column("SASUserAccounts","ID"));
		selectQuery2.setCriteria(new Criteria(new Column("SASUserAccounts","EMAILID"),userDomain,QueryConstants.EQUAL));

		//		get UserId for DomainName
		SelectQuery selectQuery3 =new SelectQueryImpl(new Table("UserDomains"));
		selectQuery3.addSelectColumn(new Column("UserDomains","ID"));
		selectQuery3.setCriteria(new Criteria(new Column("UserDomains","DOMAINNAME"),userDomain,QueryConstants.EQUAL));


		String[] customerid ={"CUSTOMERID"};
		SelectQuery sq = new SelectQueryImpl(new Table("UserDomains"));
		sq.addJoin(new Join("UserDomains","CustomerDatabase",customerid,customerid,Join.INNER_JOIN));
		sq.addSelectColumn(new Column("UserDomains","ID"));
		sq.addSelectColumn(new Column("UserDomains","CUSTOMERID"));
		sq.addSelectColumn(new Column("CustomerDatabase","SCHEMANAME"));
		sq.addSelectColumn(new Column("CustomerDatabase","CUSTOMERID"));
		sq.addSelectColumn(new Column("CustomerDatabase","DBMASTERID"));

		// Each derived column is a subquery returning IDs whose login name, email or domain name
		// equals the argument, and the OR of the three lets one query accept any of those forms.
		// The login and email subqueries return SASUserAccounts IDs, which are compared with
		// UserDomains.ID.
		DerivedColumn dc1 = new DerivedColumn("H1",selectQuery1);
		DerivedColumn dc2 = new DerivedColumn("H2",selectQuery2);
		DerivedColumn dc3 = new DerivedColumn("H3",selectQuery3);

		Criteria c1 = new Criteria(new Column("UserDomains","ID"),dc1,QueryConstants.EQUAL);
		Criteria c2 = new Criteria(new Column("UserDomains","ID"),dc2,QueryConstants.EQUAL);
		Criteria c3 = new Criteria(new Column("UserDomains","ID"),dc3,QueryConstants.EQUAL);

		Criteria c = c1.or(c2).or(c3);
		sq.setCriteria(c);
		// SASUserAccounts is listed alongside the two selected tables because the subqueries read
		// it, even though none of its columns are selected.
		String[] tables = {"UserDomains","CustomerDatabase","SASUserAccounts"};
		DataObject threadlocalDetails = fetchAndAddToCache(sq,Arrays.asList(tables));
		logger.log( Level.FINE, "ThreadLocal details fetched {0}", new Object[]{threadlocalDetails} );
		return threadlocalDetails;
	}

	private static DataObject fetchAndAddToCache(SelectQuery sq)throws Exception
	{
		return fetchAndAddToCache(sq,null);
	}
	/**
	 * Runs every lookup against the main database and restores the prior context in finally,
	 * including when DataAccess throws. Sign-up threads skip the cache entirely, neither reading
	 * it nor storing into it. Empty results are never cached, so a miss goes back to the database
	 * on the next call.
	 */
	private static DataObject fetchAndAddToCache(SelectQuery sq,List tableList)throws Exception
	{
		Object oldObject = setToMainDatabase();
		boolean isSignUpThread = SignupThreadLocal.isSignUpThread();
		try
		{
			if(isSignUpThread)
			{
				logger.info("This is sign up thread "+sq);
				return DataAccess.get(sq);
			}
			DataObject dataObject = (DataObject)CacheManager.getCacheRepository().getFromCache(sq);
			if(dataObject == null)
			{
				dataObject = DataAccess.get(sq);
				if(!dataObject.isEmpty())
				{
					CacheManager.getCacheRepository().addToCache(sq,dataObject,tableList);
				}
			}
			return dataObject;
		}
		finally
		{
			// A null old value is replaced by the main-database context rather than left null.
			setThreadLocal(oldObject);
		}
	}

	// -----------create Threadlocal Object with user id ---------------
	private static Object createThreadLocalObject( Long customer_id, Long db_master_id, String dbName, boolean isPublic,
	                                               Long user_id )
	throws Exception
	{
		Map obj = (Map) createThreadLocalObject( customer_id, db_master_id, dbName, isPublic );
		if( obj != null && user_id != null )
		{
			obj.put( USER_ID, user_id );
		}
		return obj;
	}

	public static Long getCustomerId() throws Exception
	{
		Map map = (Map) getThreadLocal();
		if( map != null )
		{
			return (Long) map.get( CUSTOMER_ID );
		}
		return null;
	}

	/**
	 * Falls back to the main DB master id only when no map exists; a map without the key yields
	 * null.
	 */
	public static Long getDBMasterId() throws Exception
	{
		Map map = (Map) getThreadLocal();
		if( map != null )
		{
			return (Long) map.get( DB_MASTER_ID );
		}
		return DSParams.DBMASTERID;
	}

	/**
	 * Same fallback as getDBMasterId: the main schema only when there is no map.
	 */
	public static String getSchemaName() throws Exception
	{
		Map map = (Map) getThreadLocal();
		if( map != null )
		{
			return (String) map.get( SCHEMA_NAME );
		}
		return DSParams.SCHEMA_NAME;
	}

	/**
	 * Reads a saved context object; null maps to the main customer id, whereas getCustomerId()
	 * returns null when there is no map.
	 */
	public static Long getCustomerId( Object obj ) throws Exception
	{
		if( obj != null )
		{
			Map map = (Map) obj;
			return (Long) map.get( CUSTOMER_ID );
		}
		return DSParams.MAIN_CUSTOMER_ID;
	}

	/**
	 * A missing map and a missing user id both default to 1, so contexts built without a user id
	 * count as main-database threads in isMainDBThread.
	 */
	public static Long getUserId() throws Exception
	{
		Map map = (Map) getThreadLocal();
		if( map != null )
		{
			Long id = (Long) map.get( USER_ID );
			if( id != null )
			{
				return id;
			}
		}
		return new Long( 1 );
	}

	public static boolean isPublic() throws Exception
	{
		Map map = (Map) getThreadLocal();
		boolean isPublic = false;
		if( map != null )
		{
			Boolean b = (Boolean) map.get( IS_PUBLIC );
			if( b != null )
			{
				isPublic = b.booleanValue();
			}
		}
		return isPublic;
	}

	/**
	 * Mutates the stored map in place, relying on getThreadLocal to return a map; the tl.set call
	 * stores the same object again. Flags set this way are lost whenever a set method installs a
	 * new map, and come back only when the caller restores the old object.
	 */
	public static void disableScoping() throws Exception
	{
		Map map = (Map) getThreadLocal();
		map.put( SCOPED, new Boolean( false ) );
		tl.set( map );
	}

	public static void enableScoping() throws Exception
	{
		Map map = (Map) getThreadLocal();
		map.put( SCOPED, new Boolean( true ) );
		tl.set( map );
	}

	/**
	 * Defaults to true when the flag is unset, whereas requiresScoping defaults to false.
	 */
	public static boolean isScoped() throws Exception
	{
		Map map = (Map) getThreadLocal();
		boolean isScoped = true;
		if( map != null )
		{
			Boolean b = (Boolean) map.get( SCOPED );
			if( b != null )
			{
				isScoped = b.booleanValue();
			}
		}
		return isScoped;
	}

	/**
	 * Sets whether API level scoping of Entities is required
	 */
	public static void setThreadLocalForScoping( boolean scoping ) throws Exception
	{
		Map map = (Map) getThreadLocal();
		map.put( REQUIRES_SCOPING, new Boolean( scoping ) );
		tl.set( map );
	}

	public static boolean requiresScoping() throws Exception
	{
		Map map = (Map) getThreadLocal();
		boolean requiresScoping = false;
		if( map != null )
		{
			Boolean b = (Boolean) map.get( REQUIRES_SCOPING );
			if( b != null )
			{
				requiresScoping = b.booleanValue();
			}
		}
		return requiresScoping;
	}

	public static void setThreadLocalForMainMetaDataAccess( boolean mainMetaDataAccess ) throws Exception
	{
		Map map = (Map) getThreadLocal();
		map.put( MAIN_METADATA_ACCESS, new Boolean( mainMetaDataAccess ) );
		tl.set( map );
	}

	public static boolean isMainMetaDataAccess() throws Exception
	{
		Map map = (Map) getThreadLocal();
		boolean mainMetaDataAccess = false;
		if( map != null )
		{
			Boolean b = (Boolean) map.get( MAIN_METADATA_ACCESS );
			if( b != null )
			{
				mainMetaDataAccess = b.booleanValue();
			}
		}
		return mainMetaDataAccess;
	}

	public static Long getMainDBMasterId()
	{
		return DSParams.DBMASTERID;
	}

	public static Long getMainCustomerId()
	{
		return DSParams.MAIN_CUSTOMER_ID;
	}

	public static void setThreadLocalForWebRequest( boolean webReq ) throws Exception
	{
		Map map = (Map) getThreadLocal();
		map.put( IS_WEB_REQUEST, new Boolean( webReq ) );
		tl.set( map );
	}

	public static boolean isWebRequest() throws Exception
	{
		Map map = (Map) getThreadLocal();
		boolean isWebRequest = false;
		if( map != null )
		{
			Boolean b = (Boolean) map.get( IS_WEB_REQUEST );
			if( b != null )
			{
				isWebRequest = b.booleanValue();
			}
		}
		return isWebRequest;
	}

	/**
	 * Unlike the other flag setters, this one does nothing when there is no map.
	 */
	public static void setThreadLocalForCache( boolean cache ) throws Exception
	{
		Map map = (Map) getThreadLocal();
		if( map != null )
		{
			map.put( IS_WEB_CACHE_REQ, new Boolean( cache ) );
			tl.set( map );
		}
	}

	/**
	 * Both flags must be set: a cache request outside a web request reports false.
	 */
	public static boolean isWebCacheRequired() throws Exception
	{
		if( !isWebRequest() )
		{
			return false;
		}
		Map map = (Map) getThreadLocal();
		boolean isWebCacheReq = false;
		if( map != null )
		{
			Boolean b = (Boolean) map.get( IS_WEB_CACHE_REQ );
			if( b != null )
			{
				isWebCacheReq = b.booleanValue();
			}
		}
		return isWebCacheReq;
	}

	/**
	 * Decides by the user id, not by the customer or DB ids: 1 means the main database, which also
	 * covers contexts that carry no user id.
	 */
	public static boolean isMainDBThread() throws Exception
	{
		Long id = SASThreadLocal.getUserId();
		if( id.longValue() == 1 )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * No tl.set is needed because the stored map is the object being changed; like the other
	 * flags, this one is dropped when a new map is installed.
	 */
	public static void setMetaDataInfoCreation(boolean mdCreation) throws Exception
	{
		Map map = (Map)getThreadLocal();
		if(map != null)
		{
			map.put(IS_MDCREATION,new Boolean(mdCreation));
		}
	}

	public static boolean isMetaDataInfoCreation() throws Exception
	{
		Map map = (Map)getThreadLocal();
		if(map != null)
		{
			Boolean b =(Boolean)map.get(IS_MDCREATION);
			if(b != null)
			{
				return b.booleanValue();
			}
		}
		return false;
	}
	/**
	 * Finds the cluster flagged ISCENTRALDB with a query run under the thread's current context.
	 * It then targets that cluster's first CLUSTERID with the fixed schema "jbossdb" and no
	 * customer id. When no cluster is flagged, it falls back to the main database; either way it
	 * returns the previous context for restoring.
	 */
	public static Object setToCentralDatabase() throws Exception {
		Criteria cr = new Criteria(new Column("DBCluster",
				"ISCENTRALDB"), new Boolean(true), QueryConstants.EQUAL);
		DataObject dao = DataAccess.get("DBCluster", cr);
		if(!dao.isEmpty())
		{
			Long dbMasterId = (Long) dao.getFirstValue("DBCluster","CLUSTERID");
			Object oldObject = tl.get();
			Object obj = createThreadLocalObject(null,
					dbMasterId,"jbossdb", false);
			tl.set(obj);
			return oldObject;
		}
		else
		{
			logger.log(Level.FINE, "Setting to MAIN DB in Central");
			return setToMainDatabase();
		}
	}
	

}
