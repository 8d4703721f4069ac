// Stand-in for the maker's data framework (no registry serves it): the foreign keys a table has in the
// database: their names and, per name, the referenced table, local and referenced columns and the
// delete rule.
package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FKDefFromDB {
	public List<String> fkNames = new ArrayList<String>();
	public Map<String, String> fkNameVsMasterTbName = new HashMap<String, String>();
	public Map<String, List<String>> fkNameVsLocalCols = new HashMap<String, List<String>>();
	public Map<String, List<String>> fkNameVsRefCols = new HashMap<String, List<String>>();
	public Map<String, String> fkNameVsFKConstraint = new HashMap<String, String>();

	@Override
	public String toString() {
		return "foreign keys " + fkNameVsMasterTbName + " local " + fkNameVsLocalCols + " referenced " + fkNameVsRefCols;
	}
}
