package com.adventnet.sas.ds;

import java.util.HashMap;
import java.util.Map;

import javax.transaction.Transaction;

/**
 * The transactions this thread suspended and has not resumed yet, each with an exception made at
 * the suspend so the place of a forgotten resume can be audited (see
 * SASDSUtil.auditAndFixSuspendedTransactions).
 */
public class SASTransactionThreadLocal
{
	private static final ThreadLocal tl = new ThreadLocal();

	/** The map of suspended transaction to the trace of its suspend, or null if none was kept. */
	public static Map getThreadLocal()
	{
		return (Map) tl.get();
	}

	/** Replaces this thread's map; null clears it. */
	public static void setThreadLocal(Map map)
	{
		tl.set(map);
	}

	public static void addToThreadLocal(Transaction txn)
	{
		Map map = (Map) tl.get();
		if (map == null) {
			map = new HashMap();
			tl.set(map);
		}
		map.put(txn, new Exception("Transaction suspended here and not resumed: " + txn));
	}

	public static void removeFromThreadLocal(Transaction txn)
	{
		Map map = (Map) tl.get();
		if (map != null) {
			// resume may be handed the SASTransaction wrapper of the suspended transaction
			map.remove(txn instanceof SASTransaction ? ((SASTransaction) txn).getTransaction() : txn);
		}
	}
}
