// Stand-in for the maker's data framework (no registry serves it): the transaction manager that
// DataAccess.getTransactionManager() hands out: a JDBC transaction bound to the thread, on one
// connection from begin() to commit()/rollback(); the data layer uses that connection meanwhile.
package com.adventnet.db.api;

import java.sql.Connection;
import java.sql.SQLException;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;
import javax.transaction.xa.XAResource;

public final class TransactionManagerImpl implements TransactionManager, UserTransaction {
	private static final TransactionManagerImpl INSTANCE = new TransactionManagerImpl();
	private final ThreadLocal<Tx> current = new ThreadLocal<Tx>();

	private TransactionManagerImpl() {
	}

	public static TransactionManagerImpl getInstance() {
		return INSTANCE;
	}

	/** The thread's transaction connection, or null when no transaction is active. */
	Connection currentConnection() {
		Tx tx = current.get();
		return tx == null ? null : tx.connection;
	}

	@Override
	public void begin() throws NotSupportedException, SystemException {
		if (current.get() != null) {
			throw new NotSupportedException("A transaction is already active on this thread");
		}
		try {
			Connection connection = ConnectionPool.open();
			connection.setAutoCommit(false);
			current.set(new Tx(connection));
		} catch (SQLException e) {
			throw systemException(e);
		}
	}

	@Override
	public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException, SecurityException,
			IllegalStateException, SystemException {
		Tx tx = end();
		if (tx.status == Status.STATUS_MARKED_ROLLBACK) {
			finish(tx, false);
			throw new RollbackException("The transaction was marked for rollback");
		}
		finish(tx, true);
	}

	@Override
	public void rollback() throws IllegalStateException, SecurityException, SystemException {
		finish(end(), false);
	}

	private Tx end() {
		Tx tx = current.get();
		if (tx == null) {
			throw new IllegalStateException("No transaction is active on this thread");
		}
		current.remove();
		return tx;
	}

	private void finish(Tx tx, boolean commit) throws SystemException {
		try {
			if (commit) {
				tx.connection.commit();
			} else {
				tx.connection.rollback();
			}
		} catch (SQLException e) {
			throw systemException(e);
		} finally {
			tx.status = commit ? Status.STATUS_COMMITTED : Status.STATUS_ROLLEDBACK;
			// Only afterCompletion reaches the registered synchronizations; beforeCompletion,
			// which JTA calls before completion starts, is never called in this stub.
			for (Synchronization s : tx.synchronizations) {
				s.afterCompletion(tx.status);
			}
			ConnectionPool.closeQuietly(tx.connection);
		}
	}

	private static SystemException systemException(SQLException e) {
		SystemException se = new SystemException(e.getMessage());
		se.initCause(e);
		return se;
	}

	@Override
	public int getStatus() {
		Tx tx = current.get();
		return tx == null ? Status.STATUS_NO_TRANSACTION : tx.status;
	}

	@Override
	public Transaction getTransaction() {
		return current.get();
	}

	@Override
	public void setRollbackOnly() throws IllegalStateException {
		Tx tx = current.get();
		if (tx == null) {
			throw new IllegalStateException("No transaction is active on this thread");
		}
		tx.status = Status.STATUS_MARKED_ROLLBACK;
	}

	@Override
	public void setTransactionTimeout(int seconds) {
		// no timeouts
	}

	@Override
	public Transaction suspend() {
		Tx tx = current.get();
		current.remove();
		return tx;
	}

	@Override
	public void resume(Transaction transaction) throws InvalidTransactionException {
		if (transaction != null && !(transaction instanceof Tx)) {
			throw new InvalidTransactionException("Not a transaction of this manager");
		}
		if (transaction == null) {
			current.remove();
		} else {
			current.set((Tx) transaction);
		}
	}

	private final class Tx implements Transaction {
		final Connection connection;
		int status = Status.STATUS_ACTIVE;
		final java.util.List<Synchronization> synchronizations = new java.util.ArrayList<Synchronization>();

		Tx(Connection connection) {
			this.connection = connection;
		}

		@Override
		public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException, SystemException {
			if (current.get() == this) {
				TransactionManagerImpl.this.commit();
			} else {
				finish(this, true);
			}
		}

		@Override
		public void rollback() throws SystemException {
			if (current.get() == this) {
				current.remove();
			}
			finish(this, false);
		}

		@Override
		public void setRollbackOnly() {
			status = Status.STATUS_MARKED_ROLLBACK;
		}

		@Override
		public int getStatus() {
			return status;
		}

		/**
		 * No resource is enlisted and false comes back every time, unlike JTA, where enlisting
		 * ties the XAResource into the transaction and returns true on success.
		 */
		@Override
		public boolean enlistResource(XAResource resource) {
			return false;
		}

		/**
		 * Nothing is delisted here and the answer is always false, where JTA delists the resource
		 * with the given flag and returns true on success.
		 */
		@Override
		public boolean delistResource(XAResource resource, int flag) {
			return false;
		}

		@Override
		public void registerSynchronization(Synchronization synchronization) {
			synchronizations.add(synchronization);
		}
	}
}
