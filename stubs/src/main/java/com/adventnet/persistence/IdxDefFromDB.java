// Stand-in for the maker's data framework (no registry serves it): the indexes a table has in the
// database: their names and, per name, the indexed columns.
package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdxDefFromDB {
	public List<String> idxNames = new ArrayList<String>();
	public Map<String, List<String>> idxNameVsColNames = new HashMap<String, List<String>>();

	@Override
	public String toString() {
		return "indexes " + idxNameVsColNames;
	}
}
