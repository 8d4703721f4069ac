/*
 * Serves as the JBoss ExceptionSorter that decides whether an SQLException means a pooled
 * connection is dead. Every exception is audited first; a message with either link-failure phrase
 * is fatal and, unless the failover worker is the caller, runs DBFailoverManager.handleFailover
 * synchronously on the calling thread. The two public ThreadLocals are markers set and read by
 * DBFailoverManager.
 */
package com.adventnet.sas.provisioning.db;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jboss.resource.adapter.jdbc.ExceptionSorter;

public class MysqlExceptionSorter implements ExceptionSorter {

	private static Logger logger = Logger.getLogger(MysqlExceptionSorter.class.getName());

	public static ThreadLocal failoverThread = new ThreadLocal();
	public static ThreadLocal auditThread = new ThreadLocal();

	public boolean isExceptionFatal(SQLException sQLException) {
		String sqlMessage = sQLException.getMessage();
		logger.log(Level.FINER, "SQL message {0} ", sqlMessage);
		logger.log(Level.FINER, "SQL error code {0} ", new Integer(sQLException.getErrorCode()));
		logger.log(Level.FINER, "SQL error code {0} ", sQLException.getSQLState());
		audit(sQLException);
		if (sqlMessage.indexOf("Communication link failure") > -1 || sqlMessage.indexOf("Closed Connection") > -1) {
			if( failoverThread.get() != null ){
				logger.log(Level.INFO,"Failover thread is comming in the exception sorter. So it should be returned ", Thread.currentThread()); 
				return true;
			}
			try {
				DBFailoverManager.handleFailover();
			} catch (Exception ex) {
				logger.log(Level.INFO, "Exception occured while handling failover ", ex);
			}
			// Fatal is returned whether or not failover succeeded, so the pool discards the
			// connection either way.
			return true;
		}

		return false;
	}

	private static void audit(SQLException exception) {
		try {
			StringWriter sw = new StringWriter();
			PrintWriter writer = new PrintWriter(sw);
			exception.printStackTrace(writer);
			writer.flush();
			writer.close();
			String desc = sw.toString();
			DBFailoverManager.audit(desc, "EXCEPTION");
		} catch (Exception excp) {
			logger.log(Level.INFO, "Exception occured while auditing.", excp);
		}
	}
}
