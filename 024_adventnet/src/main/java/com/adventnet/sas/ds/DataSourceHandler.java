/*
 * Routes JDBC connections to the database server of the current tenant thread and caches one pool
 * per server. getConnection reads the master id, schema and read-only flag from the thread locals.
 * It tries the slave pool for read-only requests, falls back to the master pool, then switches the
 * connection to the tenant schema or to the cached admin database. A cache miss runs a join query
 * against the main database, turns the rows into pool Properties and builds a DataSourcePlugIn
 * through SASInitializer. Results live in static synchronized maps keyed by master id; flush
 * removes slave entries but leaves master entries in place.
 */
package com.adventnet.sas.ds;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.DataSourcePlugIn;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.adventnet.sas.cache.ROPersistenceThreadLocal;

import java.sql.Connection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * This class is responsible for getting the <code>Connection</code> from the <code>DataSource</code> by passing it from <code>SASDataSource</code>.
 * In this class the methods for caching datasource to avoid re-creating and the method for creating datasource is present.
 */
public class DataSourceHandler
{
    /**
     * Pooled master DataSource per db master id, filled by setDataSourceForDBServer either on a
     * cache miss in getDataSource or when the main data source registers itself.
     */
    private static Map masterIdVSDataSource = Collections.synchronizedMap(new HashMap());
    /**
     * Slave DataSource per db master id; a slave is stored only when its probe connection reported
     * not read-only, and flush removes the entry.
     */
    private static Map slaveIdVSDataSource = Collections.synchronizedMap(new HashMap());
    /**
     * Admin database name per master id, used by getConnection when the thread carries neither a
     * schema nor a customer id.
     */
    private static Map masterIdVSAdminDB = Collections.synchronizedMap(new HashMap());
    /**
     * Plug-in that owns each master pool, kept so flush and getDataSourcePlugIn can reach it.
     */
    private static Map masterIdVSDataSourcePlugIn = Collections.synchronizedMap(new HashMap());
    /**
     * Plug-in per slave pool, removed together with its slave DataSource in flush.
     */
    private static Map slaveIdVSDataSourcePlugIn = Collections.synchronizedMap(new HashMap());
    private static Logger logger = Logger.getLogger("com.adventnet.sas.ds.DataSourceHandler");
    /**
     * This method is responsible for getting the <code>Connection</code> from the <code>DataSource</code>.
     * This is sent to <code>SASDataSource</code> class.
     * @return <code>Connection</code> from <code>DataSource</code>
     * @throws Exception
     */
    public static Connection getConnection() throws Exception
    {
        logger.entering("DataSourceHandler", "getConnection");
        Map map = (Map)SASThreadLocal.getThreadLocal();
        logger.log(Level.FINER, "getConnection called with {0} ", map);
        Long customer_id = SASThreadLocal.getCustomerId();
        Long dbMasterId  = SASThreadLocal.getDBMasterId();
        String schemaName  = SASThreadLocal.getSchemaName();

        DataSource ds = null;
        logger.log(Level.FINE, "Get Connection >>>>>>>>> "+ROPersistenceThreadLocal.isPersistenceRequestReadOnly());
        // Read-only requests prefer the slave; a null result (no slave configured, or the slave
        // reported read-only) falls through to the master pool below.
        if(ROPersistenceThreadLocal.isPersistenceRequestReadOnly()){
             ds = getSlaveDataSource(dbMasterId);
        }
        if(ds == null){
            // Passing true makes a cache miss build and cache the master pool instead of returning
            // null.
            ds = getDataSource(dbMasterId, true);
        }
        // With no schema and no customer on the thread, the connection goes to the admin database
        // recorded for this master id.
        if(schemaName == null && customer_id==null)
        {
            schemaName = (String)masterIdVSAdminDB.get(dbMasterId);
            logger.log(Level.FINER, "SchemaName was null so connection to the admin db {0} will be returned ", new Object[]{schemaName});
        }
        Connection conn = ds.getConnection();
        // If switching the schema fails, the connection is closed before rethrowing, so it is
        // returned instead of being left open with no owner.
        try
        {
          useDatabase(conn,schemaName);
        }
        catch(Exception ex)
        {
            conn.close();
            throw ex;
        }
        logger.exiting("DataSourceHandler", "getConnection", new Object[]{conn});
        return conn;
    }

    /**
     * Asks the adapter which database the connection is on and calls connectTo only when that
     * differs from schemaName, so pooled connections already on the right schema are left alone; a
     * null database name always triggers connectTo.
     */
    private static void useDatabase(Connection conn,String schemaName) throws Exception
    {
       java.lang.String dbname = RelationalAPI.getInstance().getDBAdapter().getDBName(conn);
       if(dbname == null || !dbname.equals(schemaName))
       {
         RelationalAPI.getInstance().getDBAdapter().connectTo(conn,schemaName);
       }
    }

    /**
     * This method is responsible for getting the <code>DataSourcePlugin</code>. 
     * Returns the cached DataSourcePlugin for the db master id of the current thread.
     * @return <code>DataSourcePlugin</code>
     * @throws Exception
     */
    public static DataSourcePlugIn getDataSourcePlugIn() throws Exception
    {
        // Returns null when no pool has been cached yet for this master id; it never triggers
        // creation.
        Long dbMasterId = SASThreadLocal.getDBMasterId();
        return (DataSourcePlugIn)masterIdVSDataSourcePlugIn.get(dbMasterId);
    }

    public static DataSourcePlugIn getDataSourcePlugIn(Long dbMasterId) throws Exception{
        return (DataSourcePlugIn)masterIdVSDataSourcePlugIn.get(dbMasterId);
    }
    /**
     * This method is responsible for getting the <code>DataSource</code>. 
     * Creates a DataSource from DataSourcePlugin that is created from using the datasource details 
     * and checks if it already exists in a hashtable.
     * @param dbMasterId
     * @param createDataSourceIfNotAvailable
     * @return <code>DataSource</code>
     * @throws Exception
     */
    public static synchronized DataSource getDataSource(Long dbMasterId, boolean createDataSourceIfNotAvailable) throws Exception
    {
        // The method is synchronized on the class, as is getSlaveDataSource, so two threads
        // missing the cache for the same id cannot both build a pool.
        DataSource ds = (DataSource)masterIdVSDataSource.get(dbMasterId);
        logger.log(Level.FINER, "DataSource available in cache for {0} {1} ", new Object[]{dbMasterId, ds});
        if(ds == null && createDataSourceIfNotAvailable)
        {
            DataObject dsDataObject = getDataSourceDetails(dbMasterId);
            // The detail query filters DBCLUSTERID to dbMasterId, so dbServerId equals the
            // requested id and the new entry lands under the key that was looked up.
            Long dbServerId = (Long)dsDataObject.getFirstValue("DBCluster", "DBCLUSTERID");
            Properties map = getDataSourceDetails(dsDataObject ,false);
            DataSourcePlugIn dsPlugIn = SASInitializer.createDataSourcePlugIn(map);
            ds = dsPlugIn.getDataSource();
            // The DBNAME of the cluster row becomes the admin database name recorded for this id.
            String dbName = (String)map.get("dbname");

            setDataSourceForDBServer(dbServerId, dbName, dsPlugIn, ds);
        }
        return ds;
    }

    /**
     * Returns the cached slave pool or builds one; returns null when no qualifying slave service
     * row exists or when the new pool's connections report read-only.
     */
    public static synchronized DataSource getSlaveDataSource(Long dbMasterId) throws Exception{
        DataSource ds = (DataSource)slaveIdVSDataSource.get(dbMasterId);
        if(ds == null){
            DataObject dsDataObject = getSlaveDataSourceDetails(dbMasterId);
            if(dsDataObject.isEmpty()) { return null;}
            Long dbServerId = (Long)dsDataObject.getFirstValue("DBCluster", "DBCLUSTERID");
            Properties map = getDataSourceDetails(dsDataObject ,true);
            DataSourcePlugIn dsPlugIn = SASInitializer.createDataSourcePlugIn(map);
            ds = dsPlugIn.getDataSource();

            // A probe connection is opened only to read isReadOnly, and closing it in finally
            // returns it even if the check throws.
            Connection c = ds.getConnection();
            boolean readOnly;
            try{
                readOnly = c.isReadOnly();
            }finally{
                c.close();
            }
            // A read-only slave is discarded: its plug-in is flushed and nothing is cached, so the
            // next read-only request repeats the lookup and the probe.
            if(readOnly){
                logger.log(Level.FINE, "Read Only Connection..");
                dsPlugIn.flush();
                return null;
            }

            slaveIdVSDataSourcePlugIn.put(dbMasterId, dsPlugIn);
            slaveIdVSDataSource.put(dbMasterId, ds);
        }
        return ds;
    }

    /**
     * This method sets a datasource for a particular dbmasterid.
     * @param dbMasterId
     * @param dbName
     * @param dsPlugIn
     * @param ds
     */
    public static void setDataSourceForDBServer(Long dbMasterId, String dbName, DataSourcePlugIn dsPlugIn, DataSource ds)
    {
        // Also called by SASDataSource.addMainDataSourceToCache to register the main pool, with
        // the admin schema from SASInitializer as dbName.
        masterIdVSAdminDB.put(dbMasterId, dbName);
        masterIdVSDataSource.put(dbMasterId, ds);
        masterIdVSDataSourcePlugIn.put(dbMasterId, dsPlugIn);
    }
    /**
     * This method returns property used to build the DataSource and DataSourcePlugin.
     * @param dbServerDetails
     * @param isSlave whether the connection url is to be built for the slave
     * @return <code>Properties</code>
     * @throws Exception
     */
    public static Properties getDataSourceDetails(DataObject dbServerDetails , boolean isSlave) throws Exception
    {        
        // Expects the DataObject from getDataSourceDetails or getSlaveDataSourceDetails; it reads
        // the first DatabaseDrivers, GridAddress and DBCluster rows and, for slaves, the ga1
        // alias.
        Row driver = dbServerDetails.getFirstRow("DatabaseDrivers");
        String connection_url_template = (String)driver.get("URL");
        String address = (String) dbServerDetails.getFirstValue("GridAddress", "ADDRESS");

        if(isSlave){
            String clustIp = (String)dbServerDetails.getFirstValue("ga1" , "ADDRESS");
            String host = (String)dbServerDetails.getFirstValue("DatabaseDrivers", "URL");
            // The replacement text is a literal $host followed by a comma, so the placeholder
            // itself survives with the second address after it.
            host = host.replaceAll("\\$host", "\\$host,"+clustIp);
            host +="&highAvailabilityAsBoolean=true&autoReconnect=false";
            connection_url_template = host;
        }

        String driver_class = (String)driver.get("DRIVER");
        String exception_sorter_class_name = (String)driver.get("EXCEPTIONSORTERCLASS");

        Row databaseServers = dbServerDetails.getFirstRow("DBCluster");
        String dbDriverId   = (databaseServers.get("DBDRIVERID")).toString();
        Integer port  = (Integer)databaseServers.get("PORT");
        String user_name  = (String)databaseServers.get("USERNAME");
        String password   = (String)databaseServers.get("PASSWD");
        Integer max_connections   = (Integer)databaseServers.get("MAXCONNECTIONS");
        String transaction_isolation   = (String)databaseServers.get("TRANSACTIONISOLATION");

        String dbName  = (String) databaseServers.get("DBNAME");

        Properties map = new Properties();
        map.put("url", connection_url_template);
        map.put("drivername", driver_class);
        map.put("dbname", dbName);
        map.put("host", address);
        map.put("port", port+"");

        // Optional values are added only when present, because Properties, being a Hashtable,
        // rejects null values with a NullPointerException.
        if(user_name != null)
        {
            map.put("username", user_name);
        }
        if(password != null)
        {
            map.put("password", password);
        }
        if(transaction_isolation != null)
        {
            map.put("transaction_isolation", transaction_isolation);
        }
        if(max_connections != null)
        {
            map.put("maxsize", max_connections+"");
        }
        if(exception_sorter_class_name != null)
        {
            map.put("exceptionsorterclassname", exception_sorter_class_name);
        }
        // The pool minimum is always 0, while the maximum comes from MAXCONNECTIONS when that is
        // set.
        map.put("minsize", "0");
        return map;
    }

    /**
     * Retrieve query to get the DataSourceDetails regarding this dbMasterId from admin database.
     * @param dbMasterId
     * @return <code>DataObject</code>
     * @throws Exception
     */
    public static DataObject getDataSourceDetails(Long dbMasterId) throws Exception
    {
        logger.log(Level.FINER, "getDataSourceDetails called for {0} ", new Object[]{dbMasterId} );
        // setToMainDatabase points the thread at the main database for the lookup and returns the
        // previous thread state, which the finally block restores even when the query fails.
        Object obj = SASThreadLocal.setToMainDatabase();
        DataObject dsdetails = null;
        try
        {
            SelectQuery sq = new SelectQueryImpl(new Table("DBCluster"));
            String[] dbMId = {"DBMASTERID"};
            String[] dbClusterId = {"DBCLUSTERID"};
            String[] clusterId = {"CLUSTERID"};
            String[] serviceId = {"SERVICEID"};
            String[] addressId = {"ADDRESSID"};
            String[] resourceId = {"RESOURCEID"};
            String[] virtualNodeId = {"VIRTUALNODEID"};
            String[] dbDriverId = {"DBDRIVERID"};

            // The joins chain DBCluster to its grid service, that service's address and virtual
            // node, its resource row and the driver row; all are inner joins, so a cluster missing
            // any of them yields an empty result.
            sq.addJoin(new Join("DBCluster" , "GridServices" , dbClusterId , serviceId , Join.INNER_JOIN));
            sq.addJoin(new Join("GridServices" , "GridAddress" , addressId , addressId , Join.INNER_JOIN));
            sq.addJoin(new Join("GridAddress" , "GridVirtualNode" , addressId , clusterId , Join.INNER_JOIN));
            sq.addJoin(new Join("GridServices" , "GridResources" , serviceId , resourceId , Join.INNER_JOIN));
            sq.addJoin(new Join("DBCluster" , "DatabaseDrivers" , dbDriverId , dbDriverId , Join.INNER_JOIN));

            // Selecting every column brings back each joined table's rows, so the Properties
            // builder can read DBCluster, GridAddress and DatabaseDrivers from one DataObject.
            sq.addSelectColumn(new Column(null, "*"));

            Criteria c = new Criteria(new Column("DBCluster", "DBCLUSTERID"), dbMasterId, QueryConstants.EQUAL);
            Criteria c1 = new Criteria(new Column("GridResources", "ADMINSTATUS"), new Integer(1), QueryConstants.EQUAL);
            Criteria c2  = new Criteria(new Column("GridResources", "OPERATIONALSTATUS"), new Integer(1), QueryConstants.EQUAL);
            // Only resources whose ADMINSTATUS and OPERATIONALSTATUS are both equal to 1 qualify.
            Criteria criteria = c.and(c1.and(c2));
            sq.setCriteria(criteria);
            dsdetails = DataAccess.get(sq);

            logger.log(Level.FINER, "DataSourceDetails details  {0} ", new Object[]{dsdetails} );
        }
        finally
        {
            SASThreadLocal.setThreadLocal(obj);
        }
        return dsdetails;
    }

    /**
     * Finds the slave behind this master: GridClusterServices rows of TYPE 2 are joined through
     * the service to the cluster, and the address reached through the virtual node's SLAVEID
     * serves as the slave host.
     */
    public static DataObject getSlaveDataSourceDetails(Long dbMasterId) throws Exception{
        
        Object obj = SASThreadLocal.setToMainDatabase();
        boolean tlocal = false;
        DataObject dsdetails = null;
        try
        {
            SelectQuery sq = new SelectQueryImpl(new Table("GridClusterServices"));
            String[] dbClusterId = {"DBCLUSTERID"};
            String[] clusterId = {"CLUSTERID"};
            String[] clusterserviceId = {"CLUSTERSERVICEID"};
            String[] serviceId = {"SERVICEID"};
            String[] addressId = {"ADDRESSID"};
            String[] resourceId = {"RESOURCEID"};
            String[] dbDriverId = {"DBDRIVERID"};
            String[] slaveId = {"SLAVEID"};

            sq.addJoin(new Join("GridClusterServices" , "GridServices" , serviceId , serviceId , Join.INNER_JOIN));
            sq.addJoin(new Join("GridServices" , "DBCluster" , serviceId , dbClusterId , Join.INNER_JOIN));
            sq.addJoin(new Join("GridClusterServices" , "GridResources" , clusterserviceId , resourceId , Join.INNER_JOIN));
            sq.addJoin(new Join("GridServices" , "GridVirtualNode" , addressId , clusterId , Join.INNER_JOIN));
            sq.addJoin(new Join("GridVirtualNode" , "GridAddress" , slaveId , addressId , Join.INNER_JOIN));
            sq.addJoin(new Join("DBCluster" , "DatabaseDrivers" , dbDriverId , dbDriverId , Join.INNER_JOIN));
            // A second, left-joined copy of GridAddress under the alias ga1 holds the service's
            // own address, which getDataSourceDetails adds to the slave URL; the left join keeps
            // rows even when that address is absent.
            sq.addJoin(new Join("GridServices" , "GridAddress" , addressId , addressId , "GridServices" , "ga1" , Join.LEFT_JOIN));

            sq.addSelectColumn(new Column(null, "*"));

            Criteria c = new Criteria(new Column("DBCluster", "DBCLUSTERID"), dbMasterId , QueryConstants.EQUAL);
            c = c.and(new Criteria(new Column("GridResources", "ADMINSTATUS"), new Integer(1), QueryConstants.EQUAL));
            c = c.and(new Criteria(new Column("GridResources", "OPERATIONALSTATUS"), new Integer(1), QueryConstants.EQUAL));
            c = c.and(new Criteria(new Column("GridClusterServices", "TYPE"), new Integer(2) , QueryConstants.EQUAL));

            sq.setCriteria(c);
            
            // The read-only flag is cleared while the PureCachedPersistence bean runs the lookup,
            // and it is put back in finally together with the thread's database state.
            tlocal = ROPersistenceThreadLocal.isPersistenceRequestReadOnly();
            ROPersistenceThreadLocal.setRequestAsReadOnlyPersistence(Boolean.FALSE);
            dsdetails = ((ReadOnlyPersistence)BeanUtil.lookup("PureCachedPersistence")).get(sq);

            logger.log(Level.FINE , "Slave DO Details"+dsdetails);
            logger.log(Level.FINE , "Slave DataSource"+dsdetails);
        }
        finally
        {
            ROPersistenceThreadLocal.setRequestAsReadOnlyPersistence(new Boolean(tlocal));
            SASThreadLocal.setThreadLocal(obj);
        }
        return dsdetails;
    }


    public static void flush(Long dbMasterId) throws Exception{
        logger.log(Level.FINE , "Flushing Datasource details.........");
        // The master plug-in is flushed but stays in the maps, so later getDataSource calls still
        // return the same cached DataSource.
        if(masterIdVSDataSourcePlugIn.containsKey(dbMasterId)){
            DataSourcePlugIn dsPlugIn = (DataSourcePlugIn)masterIdVSDataSourcePlugIn.get(dbMasterId);
            dsPlugIn.flush();
        }
        // The slave entry is flushed and removed from both slave maps, so the next read-only
        // request rebuilds it; the current thread's read-only flag is also cleared.
        if(slaveIdVSDataSourcePlugIn.containsKey(dbMasterId)){
            DataSourcePlugIn dsPlugIn = (DataSourcePlugIn)slaveIdVSDataSourcePlugIn.get(dbMasterId);
            dsPlugIn.flush();
            slaveIdVSDataSourcePlugIn.remove(dbMasterId);
            slaveIdVSDataSource.remove(dbMasterId);
            ROPersistenceThreadLocal.setRequestAsReadOnlyPersistence(Boolean.FALSE);
        }
    }
}
