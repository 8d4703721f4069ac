/*
 * Runs SQL strings on connections from RelationalAPI and turns the result into a String, Long,
 * List or boolean. Each static helper opens its own connection and closes the statement and
 * connection in finally, so none outlives the call. RS is the exception: it keeps its connection
 * open until the caller closes it. Result column numbers are JDBC 1-based indexes.
 */
package com.adventnet.sas.util;

import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DBUtil {
    
    /**
     * Reads only the first row. Returns null both when there are no rows and when the column is
     * SQL NULL. The early return still runs finally, and closing the statement also closes its
     * result set.
     */
    public static String getResult(String sql, int resultNo) throws Exception {
        String retVal = null;
        RelationalAPI relApi = RelationalAPI.getInstance();
        Connection connection = relApi.getConnection();
        Statement stmt = null;
        try { 
            stmt  = connection.createStatement();
            ResultSet result = stmt.executeQuery(sql);
            boolean hasNext = result.next();
            if (!hasNext) {
               return null;
            }
            retVal = result.getString(resultNo); 
            result.close();
        }finally{
            if (stmt != null) stmt.close();
            connection.close();
        }
        return retVal;
    }
    /**
     * getLong maps SQL NULL to 0, so null values appear as 0L; the list is empty when there are no
     * rows.
     */
    public static List getResultsAsLong(String sql, int resultNo) throws Exception {
        List list = new ArrayList();
        RelationalAPI relApi = RelationalAPI.getInstance();
        Connection connection = relApi.getConnection();
        Statement stmt = null;
        try { 
            stmt  = connection.createStatement();
            ResultSet result = stmt.executeQuery(sql);
            while(result.next()) {
                long lng = result.getLong(resultNo);
                list.add(new Long(lng));
            }
            result.close();
        }finally{
            if (stmt != null) stmt.close();
            connection.close();
        }
        return list;
    }
    
    /**
     * SQL NULL values appear as null elements of the list.
     */
    public static List getResults(String sql, int resultNo) throws Exception {
        List list = new ArrayList();
        RelationalAPI relApi = RelationalAPI.getInstance();
        Connection connection = relApi.getConnection();
        Statement stmt = null;
        try { 
            stmt  = connection.createStatement();
            ResultSet result = stmt.executeQuery(sql);
            while(result.next()) {
                String obj = result.getString(resultNo);
                list.add(obj);
            }
            result.close();
        }finally{
            if (stmt != null) stmt.close();
            connection.close();
        }
        return list;
    }
    
    /**
     * True when at least one row exists; no row content is read.
     */
    public static boolean hasResult(String sql) throws Exception {
        boolean hasResult = false;
        RelationalAPI relApi = RelationalAPI.getInstance();
        Connection connection = relApi.getConnection();
        Statement stmt = null;
        try { 
            stmt  = connection.createStatement();
            ResultSet rs = stmt.executeQuery(sql);
            hasResult = rs.next();
            rs.close();
        }finally{
            if (stmt != null) stmt.close();
            connection.close();
        }
        return hasResult;
    }
    
    public static int executeUpdate(String sql) throws Exception {
        RelationalAPI relApi = RelationalAPI.getInstance();
        Connection connection = relApi.getConnection();
        Statement stmt = null;
        try {
           stmt = connection.createStatement();
           // Returns the affected row count reported by the driver.
           return stmt.executeUpdate(sql);
        }finally{
            if (stmt != null) stmt.close();
            connection.close();    
        }
    }
    
    public static RS executeQuery(String sql) throws Exception{
        return new RS(sql);
    }
    
    /**
     * The caller owns this object and must call close() to release the connection; result is
     * public for direct iteration. The connection is taken in the field initializer, before the
     * constructor body runs.
     */
    public static class RS {
        private Statement stmt;
        public ResultSet result;
        private Connection connection = RelationalAPI.getInstance().getConnection();
        
        private RS(String sql) throws Exception{
            try {
                stmt = connection.createStatement();
                result = stmt.executeQuery(sql);
            }catch (Exception excp) {
                close();
                throw excp;
            }
        }
        public void close() throws Exception{
            try {
                if (result != null) {
                    result.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            }finally {
                if (connection != null) {
                    connection.close();
                } 
            }
        }
    }
    
    /**
     * Reads the first column of the first row. Returns null on an empty result and 0 when the
     * value is SQL NULL.
     */
    public static Long getResultSetAsLong(String sql) throws Exception {
        Connection conn = null;
        Statement stm = null;
        try {
           RelationalAPI relApi = RelationalAPI.getInstance();
           conn = relApi.getConnection();
           stm = conn.createStatement();
           ResultSet rs = stm.executeQuery(sql);
           boolean hasNext = rs.next();
           if (!hasNext) {
               return null;
           }
           Long id = new Long(rs.getLong(1));
           return id;
        } finally {
            if (stm != null) {
                stm.close();
            }
            if (conn != null) {
                conn.close();
            }
        }
    }
}
