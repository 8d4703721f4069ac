// Stand-in for the maker's data framework (no registry serves it): the data source name the current thread works on.
package com.adventnet.ds.adapter.mds;

public final class DBThreadLocal {
	private static final ThreadLocal<String> NAME = new ThreadLocal<String>();

	private DBThreadLocal() {
	}

	public static void set(String dataSourceName) {
		NAME.set(dataSourceName);
	}

	public static String get() {
		return NAME.get();
	}

	public static void clear() {
		NAME.remove();
	}
}
