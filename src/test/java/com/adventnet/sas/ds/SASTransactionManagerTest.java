/*
 * Checks that a commit failing with RollbackException removes the transaction from
 * SASTransactionManager's static map of active transactions. One test goes through the manager,
 * which registers the delegate's transaction on begin. The other test calls commit on the wrapper
 * directly. Both tests share that static map, so each checks only its own key.
 */
package com.adventnet.sas.ds;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;

import javax.transaction.RollbackException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import org.junit.Test;

/**
 * A transaction marked rollback-only ends when its commit fails, so it is no longer listed as
 * active.
 */
public class SASTransactionManagerTest {

	/**
	 * Proxy Transaction whose commit always throws RollbackException. Identity-based equals and
	 * hashCode let two SASTransaction wrappers of the same proxy match as map keys, which the
	 * containsKey lookups rely on.
	 */
	private static Transaction rollbackOnly() {
		return (Transaction) Proxy.newProxyInstance(Transaction.class.getClassLoader(), new Class[] { Transaction.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "equals": return proxy == args[0];
					case "hashCode": return System.identityHashCode(proxy);
					case "commit": throw new RollbackException("marked rollback-only");
					// A null answer fits void and object returns only; a primitive-returning
					// method would fail on unboxing.
					default: return null;
					}
				});
	}

	@Test
	public void aFailedCommitOfTheManagerEndsTheTransaction() throws Exception {
		Transaction txn = rollbackOnly();
		// The delegate hands back the same proxy for every getTransaction, so begin and commit see
		// one transaction.
		TransactionManager delegate = (TransactionManager) Proxy.newProxyInstance(TransactionManager.class.getClassLoader(),
				new Class[] { TransactionManager.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getTransaction": return txn;
					case "commit": throw new RollbackException("marked rollback-only");
					default: return null;
					}
				});
		SASTransactionManager manager = new SASTransactionManager(delegate);
		manager.begin();
		assertTrue(SASTransactionManager.getActiveTransactions().containsKey(new SASTransaction(txn)));
		try {
			manager.commit();
			fail("the commit rolled back");
		} catch (RollbackException expected) {
		}
		assertFalse(SASTransactionManager.getActiveTransactions().containsKey(new SASTransaction(txn)));
	}

	@Test
	public void aFailedCommitOfTheTransactionEndsIt() throws Exception {
		SASTransaction txn = new SASTransaction(rollbackOnly());
		// Registers the wrapper by hand, since no manager begins it; the Exception value is not
		// examined here.
		SASTransactionManager.getActiveTransactions().put(txn, new Exception());
		try {
			txn.commit();
			fail("the commit rolled back");
		} catch (RollbackException expected) {
		}
		assertFalse(SASTransactionManager.getActiveTransactions().containsKey(txn));
	}
}
