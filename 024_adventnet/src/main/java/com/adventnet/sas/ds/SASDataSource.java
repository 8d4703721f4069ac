/*
 * javax.sql.DataSource handed out by SASDataSourcePlugin. Until SAS_SERVICE_STARTED is true,
 * getConnection uses the static main pool and switches it to the schema named in SASInitializer's
 * properties; afterwards it delegates to DataSourceHandler, which routes by thread. The pool,
 * plug-in and schema name are static, so every instance shares them. The constructor sets the
 * schema and the setters install the pool and plug-in, and addMainDataSourceToCache must run after
 * them to register the pair under a master id.
 */
package com.adventnet.sas.ds;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.DataSourcePlugIn;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * This class gets the DataSource for SAS.
 */
public class SASDataSource implements DataSource
{
    private static Logger logger = Logger.getLogger("com.adventnet.sas.ds.SASDataSource");
    public static boolean SAS_SERVICE_STARTED = false; 
    static DataSource mainDS;
    static DataSourcePlugIn dsPlugIn;
    static String schemaName=null;
    public SASDataSource() throws Exception
    {
        logger.log(Level.INFO, "Main dataSource getting created");

        SASInitializer.getMainDSProperties();
        // schemaName is static, so a newer instance changes the schema for every instance.
        schemaName = SASInitializer.getProp("schemaname");
    }

    public void setMainDataSourcePlugIn(DataSourcePlugIn dsPlugIn) throws Exception{
        SASDataSource.dsPlugIn = dsPlugIn;
    }

    public void setMainDataSource(DataSource mainDS) throws Exception{
        SASDataSource.mainDS = mainDS;
    }

    public static void addMainDataSourceToCache(Long dbMasterId)
    {
        // Registers the main pool with the dbname property as its admin schema, so
        // DataSourceHandler can serve that master id without building a new pool; dsPlugIn and
        // mainDS are null if the setters have not run.
        String adminSchema = SASInitializer.getProp("dbname");
        DataSourceHandler.setDataSourceForDBServer(dbMasterId, adminSchema, dsPlugIn, mainDS);
    }

   /**
    * Gets the connection from the DataSource
    * @return Connection from the DataSource
    */
    public Connection getConnection() throws SQLException {
        Connection conn=null;
        try
        {
            if (!SAS_SERVICE_STARTED)
            {
                logger.log(Level.FINEST, "Get connection to return main connection "+schemaName);
                conn= mainDS.getConnection();
                useDatabase(conn,schemaName);
            }
            else
            {
                logger.log(Level.FINEST, "Get connection to be returned from else part i.e SASService has started ");
                conn= DataSourceHandler.getConnection();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            // On failure, a connection that was opened is closed and any error while closing is
            // attached to the original exception as suppressed; non-SQL exceptions are wrapped, so
            // callers only see SQLException.
            if (conn != null)
            {
                try
                {
                    conn.close();
                }
                catch (SQLException closeEx)
                {
                    ex.addSuppressed(closeEx);
                }
            }
            if (ex instanceof SQLException)
            {
                throw (SQLException) ex;
            }
            throw new SQLException(ex);
        }
        return conn;
    }

    static void useDatabase(Connection conn,String schemaName) throws Exception
    {
        // Unlike DataSourceHandler.useDatabase, this always calls connectTo without checking the
        // current database first.
        RelationalAPI.getInstance().getDBAdapter().connectTo(conn,schemaName);
    } 

    private Connection getConnection(DataSource dataSource) throws SQLException {
        return dataSource.getConnection();
    }
    

    private Connection getMainDSConnection() throws SQLException
    {
        return mainDS.getConnection();
    }

    public Connection getConnection(String user, String password) throws SQLException
    {
     return null;
    }

    //@TODO needs to be implemented
    public PrintWriter getLogWriter() throws SQLException
    {
        return null;
    }

    //@TODO needs to be implemented
    public void setLogWriter(PrintWriter out) throws SQLException {
    }

    //@TODO needs to be implemented
    public void setLoginTimeout(int seconds) throws SQLException
    {
    }

    public int getLoginTimeout() throws SQLException
    {
        return -1;
    }
    
    // methods JDBC 4 / 4.1 added to DataSource
    public Logger getParentLogger() { return logger; }
    public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLException("Not a wrapper"); }
    public boolean isWrapperFor(Class<?> iface) { return false; }
}
