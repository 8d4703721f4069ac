/*
 * Runs database reads and updates through one shared RelationalAPI instance, taking a new
 * connection for each call. The read methods run a Query object or an SQL string, either normally
 * or read-only, and pass the resulting DataSet to a transformer supplied by the caller. The
 * transformer must finish with the data before the method returns, because the finally block then
 * closes the DataSet and the connection. The update methods run raw SQL through a JDBC Statement,
 * with an optional timeout. All cleanup goes through one close helper.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.QueryConstructionException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class SDQueryExecutor
{
    private static final RelationalAPI REL_API = RelationalAPI.getInstance();

    private SDQueryExecutor()
    {
        // Utility class should not be instantiated..
    }

    /**
     * The transformer's return value is the result. An SQLException it throws still propagates
     * after cleanup, and it must not keep the DataSet, which is closed as soon as this returns.
     */
    public static <T> T execQuery(Query query, SDDataSetTransformer<T> transformer) throws SQLException, QueryConstructionException
    {
        Connection conn = null;
        DataSet ds = null;
        try
        {
            conn = REL_API.getConnection();
            ds = REL_API.executeQuery(query, conn);
            return transformer.transform(ds);
        }
        finally
        {
            close(conn, ds, null);
        }
    }

    public static <T> T execQuery(String queryString, SDDataSetTransformer<T> transformer) throws SQLException, QueryConstructionException
    {
        Connection conn = null;
        DataSet ds = null;
        try
        {
            conn = REL_API.getConnection();
            ds = REL_API.executeQuery(queryString, conn);
            return transformer.transform(ds);
        }
        finally
        {
            close(conn, ds, null);
        }
    }

    /**
     * Returns the row count that executeUpdate reports. A timeout of zero or less leaves the
     * driver's default in place; a positive value is in seconds, as setQueryTimeout takes it.
     */
    public static int execUpdate(String query, int timeout) throws SQLException {
        Connection conn = null;
        Statement stmt = null;
        try
        {
            conn = REL_API.getConnection();
            stmt = conn.createStatement();
            if(timeout > 0){
                stmt.setQueryTimeout(timeout);
            }
            return stmt.executeUpdate(query);
        }
        finally
        {
            close(conn, null, stmt);
        }
    }

    public static int execUpdate(String query) throws SQLException{
        // A timeout of -1 takes the branch that never calls setQueryTimeout.
        return execUpdate(query, -1);
    }

    public static <T> T execReadOnlyQuery(String sql, SDDataSetTransformer<T> transformer) throws SQLException, QueryConstructionException
    {
        Connection conn = null;
        DataSet ds = null;
        try
        {
            conn = REL_API.getConnection();
            ds = REL_API.executeReadOnlyQuery(sql, conn);
            return transformer.transform(ds);
        }
        finally
        {
            close(conn, ds, null);
        }
    }

    public static <T> T execReadOnlyQuery(Query sql, SDDataSetTransformer<T> transformer) throws SQLException, QueryConstructionException
    {
        Connection conn = null;
        DataSet ds = null;
        try
        {
            conn = REL_API.getConnection();
            ds = REL_API.executeReadOnlyQuery(sql, conn);
            return transformer.transform(ds);
        }
        finally
        {
            close(conn, ds, null);
        }
    }

    /**
     * Closes the DataSet, then the Statement, then the Connection. Each close is guarded
     * separately, so a failure in one is printed and the later ones still run. A null marks a
     * resource that was never acquired, for example when getConnection threw.
     */
    private static void close(Connection conn, DataSet ds, Statement stmt)
    {
        if (ds != null)
        {
            try
            {
                ds.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (stmt != null)
        {
            try
            {
                stmt.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (conn != null)
        {
            try
            {
                conn.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback that turns an open DataSet into the caller's result; it runs while the connection
     * is still open.
     */
    public interface SDDataSetTransformer<T>
    {
        T transform(DataSet dataSet) throws SQLException;
    }
}
