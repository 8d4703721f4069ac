// Stand-in for the maker's data framework (no registry serves it): records kept in memory.
package com.zoho.mickey.ds;

import java.util.function.Supplier;
import java.util.stream.Stream;

public interface RecordStore {
	void addAll(Supplier<Stream<Record>> records);

	Stream<Record> stream();
}
