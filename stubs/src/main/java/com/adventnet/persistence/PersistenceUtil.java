// Stand-in for the maker's data framework (no registry serves it): helpers on DataObjects and tables.
package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import java.util.ArrayList;
import java.util.List;

public final class PersistenceUtil {
	private PersistenceUtil() {
	}

	/** The tables ordered so that each comes after the tables its foreign keys refer to. */
	public static List sortTables(List tableNames) {
		List<String> left = new ArrayList<String>();
		for (Object o : tableNames) {
			left.add((String) o);
		}
		List<String> order = new ArrayList<String>();
		while (!left.isEmpty()) {
			String next = left.get(0);
			for (String t : left) {
				boolean ready = true;
				TableDefinition td = MetaDataUtil.lookup(t);
				for (Object fk : td == null ? new ArrayList() : td.getForeignKeyList()) {
					String master = ((ForeignKeyDefinition) fk).getMasterTableName();
					if (!master.equalsIgnoreCase(t) && containsIgnoreCase(left, master)) {
						ready = false;
						break;
					}
				}
				if (ready) {
					next = t;
					break;
				}
			}
			order.add(next);
			left.remove(next);
		}
		return order;
	}

	private static boolean containsIgnoreCase(List<String> tables, String table) {
		for (String x : tables) {
			if (x.equalsIgnoreCase(table)) {
				return true;
			}
		}
		return false;
	}

	/** Adds a child row to the DataObject, its foreign key columns set from the parent row there. */
	public static void addChildRowIntoDO(DataObject dataObject, Row childRow) throws DataAccessException {
		TableDefinition td = MetaDataUtil.lookup(childRow.getOriginalTableName());
		if (td != null) {
			for (Object o : td.getForeignKeyList()) {
				ForeignKeyDefinition fk = (ForeignKeyDefinition) o;
				Row parent = dataObject.getRow(fk.getMasterTableName());
				if (parent == null) {
					continue;
				}
				for (int i = 0; i < fk.getFkColumns().size(); i++) {
					String local = (String) fk.getFkColumns().get(i);
					if (childRow.get(local) == null) {
						childRow.set(local, parent.getRaw((String) fk.getFkRefColumns().get(i)));
					}
				}
			}
		}
		dataObject.addRow(childRow);
	}
}
