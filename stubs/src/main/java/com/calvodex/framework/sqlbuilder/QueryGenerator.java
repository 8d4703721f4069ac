// Stand-in for the maker's business framework (no registry serves it): QueryGenerator, a query over a
// query-builder module (AQBManager): the fields asked for ("*" = all of the module's fields), a
// condition on fields (Compare) and group fields with a having criteria. getSelectQuery gives the data
// layer's SelectQuery: the base table, each needed table left-joined to its parent table (on joinwith
// "PARENTCOL=COL,..." or on the catalog's foreign key between them), the fields as column aliases.
package com.calvodex.framework.sqlbuilder;

import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class QueryGenerator {

	private final ModuleDetails module;
	private final List<String> fields = new ArrayList<String>();
	private String[] groupFields;
	private Criteria having;
	private Compare criteria;

	public QueryGenerator(String moduleName) {
		module = AQBManager.getInstance().getModuleDetails(moduleName);
		if (module == null) {
			throw new IllegalArgumentException("No query builder module " + moduleName);
		}
	}

	public void addFields(String[] aliases) {
		fields.addAll(Arrays.asList(aliases));
	}

	/** Groups the rows by these fields, keeping the groups the having criteria matches (null: all). */
	public void addGroupFields(String[] aliases, Criteria havingCriteria) {
		groupFields = aliases;
		having = havingCriteria;
	}

	/** Sets the condition of the query (AND it with getCriteria() to keep an earlier one). */
	public void addCriteria(Compare compare) {
		criteria = compare;
	}

	public Compare getCriteria() {
		return criteria;
	}

	public SelectQuery getSelectQuery() {
		Set<String> used = new LinkedHashSet<String>();
		List<Column> select = new ArrayList<Column>();
		for (String f : fields) {
			if ("*".equals(f)) {
				for (TableDetails t : module.tableDetails.values()) {
					for (ColumnDetails c : t.columns.values()) {
						select.add(Column.getColumn(t.key(), c.name, c.alias != null ? c.alias : c.name));
						used.add(t.key());
					}
				}
			} else {
				Object[] tc = field(f);
				ColumnDetails column = (ColumnDetails) tc[1];
				select.add(Column.getColumn((String) tc[0], column.name, f));
				used.add((String) tc[0]);
			}
		}
		Criteria where = criteria == null ? null : criteria(criteria, used);
		List<Column> groupBy = new ArrayList<Column>();
		if (groupFields != null) {
			for (String f : groupFields) {
				Object[] tc = field(f);
				groupBy.add(Column.getColumn((String) tc[0], ((ColumnDetails) tc[1]).name));
				used.add((String) tc[0]);
			}
		}
		TableDetails base = module.tableDetails.get(module.baseTable);
		SelectQuery query = new SelectQueryImpl(Table.getTable(base.name, base.key()));
		List<String> joined = new ArrayList<String>();
		joined.add(base.key());
		for (String key : used) {
			join(query, module.tableDetails.get(key), joined);
		}
		query.addSelectColumns(select);
		query.setCriteria(where);
		if (!groupBy.isEmpty()) {
			query.setGroupByClause(new GroupByClause(groupBy, having));
		}
		return query;
	}

	/** The table (by the name it goes by) and column of a field: its alias, else its column name. */
	private Object[] field(String alias) {
		for (String pass : new String[] {"alias", "name"}) {
			for (TableDetails t : module.tableDetails.values()) {
				for (ColumnDetails c : t.columns.values()) {
					if (alias.equalsIgnoreCase(pass.equals("alias") ? c.alias : c.name)) {
						return new Object[] {t.key(), c};
					}
				}
			}
		}
		throw new IllegalArgumentException("No field " + alias + " in query builder module " + module.name);
	}

	private Criteria criteria(Compare compare, Set<String> used) {
		if (compare.getLeft() != null) {
			return criteria(compare.getLeft(), used).and(criteria(compare.getRight(), used));
		}
		Object[] tc = field(compare.getField());
		used.add((String) tc[0]);
		return new Criteria(Column.getColumn((String) tc[0], ((ColumnDetails) tc[1]).name), compare.getValue(), compare.getComparator());
	}

	/** Joins the table after its parent tables. */
	private void join(SelectQuery query, TableDetails table, List<String> joined) {
		if (table == null || joined.contains(table.key())) {
			return;
		}
		TableDetails parent = AQBManager.table(module, table.parenttable);
		if (parent == null) {
			throw new IllegalStateException("Table " + table.key() + " of module " + module.name + " has no parent table in the module");
		}
		join(query, parent, joined);
		String[][] on = joinColumns(parent, table);
		query.addJoin(new Join(Table.getTable(parent.name, parent.key()), Table.getTable(table.name, table.key()), on[0], on[1], Join.LEFT_JOIN));
		joined.add(table.key());
	}

	/** The parent's and the child's join columns. */
	private String[][] joinColumns(TableDetails parent, TableDetails child) {
		if (child.joinwith != null) {
			String[] pairs = child.joinwith.split(",");
			String[][] on = new String[2][pairs.length];
			for (int i = 0; i < pairs.length; i++) {
				String[] pair = pairs[i].split("=");
				on[0][i] = pair[0].trim();
				on[1][i] = pair[pair.length - 1].trim();
			}
			return on;
		}
		for (ForeignKeyDefinition fk : MetaDataUtil.getForeignKeys(child.name, parent.name)) {
			return new String[][] {(String[]) fk.getFkRefColumns().toArray(new String[0]), (String[]) fk.getFkColumns().toArray(new String[0])};
		}
		for (ForeignKeyDefinition fk : MetaDataUtil.getForeignKeys(parent.name, child.name)) {
			return new String[][] {(String[]) fk.getFkColumns().toArray(new String[0]), (String[]) fk.getFkRefColumns().toArray(new String[0])};
		}
		throw new IllegalStateException("No join between " + parent.name + " and " + child.name + " (no joinwith, no foreign key)");
	}
}
