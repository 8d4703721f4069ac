// Stand-in for the maker's data framework (no registry serves it): one row of a query's result, by column name (case-insensitive) or alias.
package com.zoho.mickey.ds;

public interface Record {
	enum Type {
		IN_MEMORY
	}

	Object get(String name);

	String getString(String name);

	Long getLong(String name);
}
