/*
 * Recovers from a lost database link: handleFailover reads the cluster id, user id and schema name
 * from SASThreadLocal on the calling thread, flushes that cluster's data source, then starts a
 * worker thread that audits the loss, probes for a working connection and audits the outcome, and
 * waits for it to finish. The ThreadLocal markers in MysqlExceptionSorter are shared here:
 * failoverThread tags the worker, and auditThread blocks a second audit while one is in progress.
 */
package com.adventnet.sas.provisioning.db;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.sas.audit.AuditLocal;
import com.adventnet.sas.ds.DataSourceHandler;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.util.APIFactory;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DBFailoverManager {

	private static Logger logger = Logger.getLogger(DBFailoverManager.class.getName());

	/**
	 * This method will handle the failover. It flushes the failed datasource
	 * and retries connecting on a separate thread, waiting for that thread
	 * to finish.
	 * 
	 * @throws RemoteException
	 * @throws Exception 
	 */
	public synchronized static void handleFailover() throws RemoteException, Exception {
		// Check for the database failover
		final Long dbClusterId = SASThreadLocal.getDBMasterId();
		flush(dbClusterId);
		// ThreadLocal values belong to each thread, so these are captured into finals here; the
		// worker would otherwise read its own empty values.
		final Long userId = SASThreadLocal.getUserId();
		final String schemaName = SASThreadLocal.getSchemaName();

		Runnable runnable = new Runnable() {
			public void run() {
				// Tags the worker so that if a probe failure reaches isExceptionFatal, it returns
				// at once instead of calling handleFailover, which would wait on the class lock
				// held by the thread joined on this one.
				MysqlExceptionSorter.failoverThread.set(this);
				audit("CONNECTION_LOST", "CONNECTION_LOST", dbClusterId, userId, schemaName);
				logger.log(Level.INFO, "retry getting called .... " + dbClusterId);
				// 20 tries with a 3000 ms sleep before each gives about 60 s of waiting at worst.
				boolean reConnected = retry(20, 3000);
				String result = reConnected?"RECONNECTION_OK":"RECONNECTION_FAIL";
				audit(result, result, dbClusterId, userId, schemaName);
				logger.log(Level.INFO, "Reconnection status is {0} ", new Boolean(reConnected));
			}
		};
		Thread thread = new Thread(runnable, "DB-Failover-Thread");
		thread.start();
		// The caller, and with it the class lock, is held until the retries end, so concurrent
		// failovers run one after another.
		thread.join();
		logger.fine("Handle failover call finished");
	}

	static void audit(String desc, String operation) {
		try {
			audit(desc, operation, SASThreadLocal.getDBMasterId(), SASThreadLocal.getUserId(), SASThreadLocal.getSchemaName());
		} catch (Exception excp) {
			logger.log(Level.INFO, "", excp);
		}
	}

	private static void audit(String desc, String operation, Long clusterID, Long userID, String name) {
		// auditConnection may itself reach the database; if that fails into the sorter, this guard
		// stops the nested audit on the same thread, and the finally clears it for later calls.
		if (MysqlExceptionSorter.auditThread.get() != null) {
			logger.info("DB audit failures will not be audited.");
			return;
		}
		try {
			MysqlExceptionSorter.auditThread.set(Boolean.TRUE);
			AuditLocal audit = APIFactory.getAuditLocal();
			audit.auditConnection(clusterID, desc, operation, userID, "MYSQL", name);
		} catch (Exception excp) {
			logger.log(Level.INFO, "", excp);
		} finally {
			MysqlExceptionSorter.auditThread.set(null);
		}
	}

	/**
	 * This method will flush all the connections from the failed datasource.
	 * 
	 * @param dbClusterId
	 * @throws Exception
	 */
	private static void flush(Long dbClusterId) throws Exception {
		logger.log(Level.INFO, "Datasource which will be flushed {0} ", new Object[] { dbClusterId });
		DataSourceHandler.flush(dbClusterId);
	}

	/**
	 * Retry to find out whether we can reconnect to the same instance.
	 * 
	 * @param noOfTries
	 * @param timeInterval
	 * @return true is there are able to recconect, false otherwise.
	 */
	private static boolean retry(int noOfTries, long timeInterval) {	 
		logger.log(Level.INFO, "No. of retries {0} and time interval for sleep {1} ", new Object[] { new Integer(noOfTries), new Long(timeInterval) });
		boolean reconnected = false;
		// The sleep comes first, so even the first try waits; any exception, including an
		// interrupted sleep, counts as a failed try, and the statement and connection are closed
		// each round with close errors ignored.
		for (int i = 0; i < noOfTries; i++) {
			Connection con = null;
			Statement stmt = null;
			try {
				Thread.sleep(timeInterval);
				con = RelationalAPI.getInstance().getConnection();
				logger.log(Level.INFO, "connection fetched from relational api {0} ", con);
				stmt = con.createStatement();
				String sql = "show tables";
				stmt.executeQuery(sql);
				reconnected = true;
				break;
			} catch (Exception ex) {
				logger.log(Level.FINER, "Retry number {0} failed ", new Integer(i));
			}finally{
				try{
					if( stmt != null ){
						stmt.close();
					}
				}catch(Exception sexp){}
				try{
					logger.log(Level.FINER, "Connection {0} ", con);
					if( con != null ){
						con.close();
					}
				}catch(Exception cexp){}
			}
		}
		logger.info("Returning after recconection = " + reconnected );
		return reconnected;
	}
}
