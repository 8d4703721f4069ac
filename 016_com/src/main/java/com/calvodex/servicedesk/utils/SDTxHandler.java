package com.calvodex.servicedesk.utils;

import com.adventnet.persistence.DataAccess;

import javax.transaction.TransactionManager;

/**
 * Runs a unit of work in one database transaction: committed when it ends normally, rolled back
 * (and the exception passed on) when it throws. Inside a transaction already begun on this thread
 * the work joins it, and the outer owner commits or rolls back.
 */
public class SDTxHandler {

	/** The work to run in the transaction. */
	public interface Transaction {
		void execute() throws Exception;
	}

	public static void runInTransaction(Transaction transaction) throws Exception {
		TransactionManager tm = DataAccess.getTransactionManager();
		if (tm.getTransaction() != null) {
			transaction.execute();
			return;
		}
		tm.begin();
		try {
			transaction.execute();
		} catch (Exception e) {
			tm.rollback();
			throw e;
		} catch (Error e) {
			tm.rollback();
			throw e;
		}
		tm.commit();
	}
}
