// Stand-in for the maker's data framework (no registry serves it): data source helpers.
package com.adventnet.ds;

public final class DSUtil {
	private DSUtil() {
	}

	/** The pool does not track connections in use; nothing to show. */
	public static void dumpInUseConnections() {
	}
}
