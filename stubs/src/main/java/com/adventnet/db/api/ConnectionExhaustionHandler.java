// Stand-in for the maker's data framework (no registry serves it): told when no connection can be had.
package com.adventnet.db.api;

public interface ConnectionExhaustionHandler {
	void onNoManagedConnection();
}
