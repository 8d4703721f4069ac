// Stand-in for the maker's data framework (no registry serves it): makes record stores.
package com.zoho.mickey.ds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class RecordStores {
	private RecordStores() {
	}

	public static Builder indexedStoreBuilder() {
		return new Builder();
	}

	public static final class Builder {
		private final List<Index> indexes = new ArrayList<Index>();

		public Builder addIndex(Index[] index) {
			Collections.addAll(indexes, index);
			return this;
		}

		public RecordStore asIndexStore() {
			return new RecordStore() {
				private final List<Record> records = Collections.synchronizedList(new ArrayList<Record>());

				@Override
				public void addAll(Supplier<Stream<Record>> supplier) {
					records.addAll(supplier.get().collect(Collectors.toList()));
				}

				@Override
				public Stream<Record> stream() {
					return new ArrayList<Record>(records).stream();
				}
			};
		}
	}
}
