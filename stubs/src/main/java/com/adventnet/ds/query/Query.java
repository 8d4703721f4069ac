// Stand-in for the maker's data framework (no registry serves it): a query (select, derived table …).
package com.adventnet.ds.query;

import java.io.Serializable;

public interface Query extends Cloneable, Serializable {
	Object clone();
}
