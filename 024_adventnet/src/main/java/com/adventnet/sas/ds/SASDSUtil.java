/*
 * Helpers around the SAS data sources. convertURL and getConvertedProperties fill the host, port
 * and database placeholders of a JDBC URL template. The transaction helpers roll back and audit
 * transactions left suspended on the current thread, and turn RollbackThreadlocal off while a
 * rollback is audited.
 */
package com.adventnet.sas.ds;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.sas.util.APIFactory;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * This class contains some of the methods for getting the URL and properties related to DataSource.
 */
public class SASDSUtil
{
    private static Logger logger = Logger.getLogger(SASDSUtil.class.getName());

    public static String convertURL(String urlTemplate, String host, int port, String dbName)
    {
        urlTemplate = urlTemplate.replaceAll("\\p{Punct}host", host);
        urlTemplate = urlTemplate.replaceAll("\\p{Punct}port", Integer.toString(port));
        urlTemplate = urlTemplate.replaceAll("\\p{Punct}dbName", dbName);
        return urlTemplate;
    }

    public static Properties getConvertedProperties(Properties datasourceProps)
    {
        // Works on a copy, so the caller's Properties keep the template URL; a missing or
        // non-numeric port throws NumberFormatException.
        Properties dsProps = new Properties();
        dsProps.putAll(datasourceProps);
        String p = (String)dsProps.get("port");
        int port = new Integer(p).intValue();
        String host = dsProps.getProperty("host");
        String connectionURL = dsProps.getProperty("url");

        String dbName = dsProps.getProperty("dbname");

        String url = convertURL(connectionURL, host, port, dbName);

        dsProps.put("url",url);
        return dsProps;
    }

    public static void auditAndFixSuspendedTransactions() throws Exception{
        Map suspendedTransactions = SASTransactionThreadLocal.getThreadLocal();
        if(suspendedTransactions!=null && suspendedTransactions.size() > 0){
            // Iterates a copy, so changes to the thread's map during resume or rollback cannot
            // disturb the loop; each transaction is resumed, a connection is fetched and closed,
            // then the transaction is rolled back and its stored exception audited.
            Map  suspendedTxns = new HashMap(suspendedTransactions);
            TransactionManager manager = DataAccess.getTransactionManager();
            Set set = suspendedTxns.keySet();
            for(Iterator it = set.iterator(); it.hasNext(); ){
                Transaction t = (Transaction)it.next();
                Exception ex = (Exception)suspendedTxns.get(t);
                manager.resume(t);
                ensureConnectionClosure();
                manager.rollback();
                APIFactory.getAuditLocal().auditGridExceptionTraceAudit("SUSPENDEDTRANSACTIONTRACE", ex);
            }
        }
    }

    private static void ensureConnectionClosure() throws Exception{
        Connection c = null;
        try{
            c = RelationalAPI.getInstance().getConnection();
        }finally{
            if(c!=null){
                c.close();
            }
        }
    }

    static void auditRollback(Exception ex){
        try{
            // The flag is off only while the audit call runs and is set to true afterwards,
            // whatever it was before.
            RollbackThreadlocal.setRollbackAuditReq(false);
            APIFactory.getAuditLocal().auditGridExceptionTraceAudit("ROLLBACKTRANSACTIONTRACE", ex);
        }catch(Exception ex1){
            logger.log(Level.SEVERE, "Exception while auditing rollback ", ex1);
        }finally{
            RollbackThreadlocal.setRollbackAuditReq(true);
        }
    }

}
