// Stand-in for the maker's data framework (no registry serves it): turns query objects into
// PostgreSQL SQL. Values go in as JDBC parameters (Statement.params); getSQLForSelect writes them as
// quoted literals instead, for callers that want the SQL text. Identifiers are the catalog's names
// (MetaDataUtil), quoted; names not in the catalog (aliases) are folded to lower case.
package com.adventnet.db.adapter.postgres;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.CaseExpression;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.DerivedTable;
import com.adventnet.ds.query.Function;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UnionQueryImpl;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.internal.UniqueValueHolder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds PostgreSQL SQL from query objects into a Statement, which holds the text, its parameters,
 * and for a select each result column's label and source {alias, table, column}. Values go in as
 * "?" parameters, or as quoted literals when the statement is inline. Scope maps lower-case
 * aliases to tables, falls back to the enclosing query's scope for sub-selects, and records the
 * plain GROUP BY columns. The public select() goes through getSQLForSelect by way of a
 * thread-local capture, so a subclass that overrides it and rewrites the query also changes the
 * statement that select() returns. Joins are written in the order their tables become reachable
 * from the first table, and unconnected joins are rejected; the DDL methods build CREATE TABLE and
 * ALTER TABLE text with literal defaults.
 */
public class PostgresSQLGenerator {

	/** A statement: SQL text with its parameters; for a select, what each result column is. */
	public static final class Statement {
		public final StringBuilder sql = new StringBuilder();
		public final List<Object> params = new ArrayList<Object>();
		/** Result column labels, as the query named them. */
		public final List<String> labels = new ArrayList<String>();
		/** Per result column: {table alias, table name, column name} of a plain table column, or null. */
		public final List<String[]> targets = new ArrayList<String[]>();
		final boolean inline;

		Statement(boolean inline) {
			this.inline = inline;
		}

		@Override
		public String toString() {
			return sql + (params.isEmpty() ? "" : " " + params);
		}
	}

	/** Table aliases in scope (lower-case alias to table), with the enclosing query's scope. */
	private static final class Scope {
		final Map<String, Table> tables = new LinkedHashMap<String, Table>();
		final Scope outer;
		/** The plain GROUP BY columns of the select ("alias.column", lower case); empty without GROUP BY. */
		final java.util.Set<String> grouped = new java.util.HashSet<String>();

		Scope(Scope outer) {
			this.outer = outer;
		}

		Table find(String alias) {
			if (alias == null) {
				return null;
			}
			Table table = tables.get(alias.toLowerCase());
			return table != null || outer == null ? table : outer.find(alias);
		}
	}

	public PostgresSQLGenerator() {
	}

	// ---------------------------------------------------------------- public entry points

	/** While select() runs: whether the statement is for a DataObject, and the statement built. */
	private static final ThreadLocal<Object[]> CAPTURE = new ThreadLocal<Object[]>();

	/** The SQL of a select; subclasses may change the query first (their SQL is then also what select() runs). */
	public String getSQLForSelect(Query query) throws QueryConstructionException {
		Object[] capture = CAPTURE.get();
		if (capture != null) {
			CAPTURE.remove();
			Statement st = select((SelectQuery) query, false, (Boolean) capture[0]);
			capture[1] = st;
			return st.sql.toString();
		}
		return select((SelectQuery) query, true, false).sql.toString();
	}

	/** The statement of a union of two queries, its values as parameters; the columns are named as the first query names them. */
	public Statement union(UnionQueryImpl query) throws QueryConstructionException {
		Statement st = new Statement(false);
		unionPart(st, query.getLeftQuery());
		st.sql.append(query.isRetainDuplicateRows() ? " UNION ALL " : " UNION ");
		unionPart(st, query.getRightQuery());
		return st;
	}

	private void unionPart(Statement st, Query query) throws QueryConstructionException {
		Statement part = query instanceof UnionQueryImpl ? union((UnionQueryImpl) query) : select((SelectQuery) query, false);
		st.sql.append('(').append(part.sql).append(')');
		st.params.addAll(part.params);
		if (st.labels.isEmpty()) {
			st.labels.addAll(part.labels);
			st.targets.addAll(part.targets);
		}
	}

	/** The statement of a select query, its values as parameters. */
	public Statement select(SelectQuery query, boolean forDataObject) throws QueryConstructionException {
		Object[] capture = {forDataObject, null};
		// a subclass may read rows while it changes the query: their statement's capture is their own
		Object[] outer = CAPTURE.get();
		CAPTURE.set(capture);
		try {
			getSQLForSelect(query);
		} finally {
			CAPTURE.set(outer);
		}
		return (Statement) capture[1];
	}

	public Statement update(UpdateQuery query) throws QueryConstructionException {
		Statement st = new Statement(false);
		Scope scope = new Scope(null);
		Table table = new Table(query.getTableName());
		scope.tables.put(table.getTableAlias().toLowerCase(), table);
		TableDefinition td = MetaDataUtil.lookup(query.getTableName());
		st.sql.append("UPDATE ").append(tableName(query.getTableName())).append(" AS ").append(alias(table.getTableAlias())).append(" SET ");
		boolean first = true;
		for (Object o : query.getUpdateColumns().entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			String col = (String) entry.getKey();
			st.sql.append(first ? "" : ", ").append(columnName(td, col)).append(" = ");
			first = false;
			Object value = entry.getValue();
			if (value instanceof Column) {
				expression(st, (Column) value, scope);
			} else {
				ColumnDefinition cd = td == null ? null : td.getColumnDefinitionByName(col);
				value(st, cd == null ? value : MetaDataUtil.toColumnType(value, cd.getSQLType()));
			}
		}
		where(st, query.getTableName(), table, query.getJoins(), query.getCriteria(), scope);
		return st;
	}

	public Statement delete(DeleteQuery query) throws QueryConstructionException {
		return delete(query.getTableName(), query.getJoins(), query.getCriteria());
	}

	public Statement delete(String tableName, List joins, Criteria criteria) throws QueryConstructionException {
		Statement st = new Statement(false);
		Scope scope = new Scope(null);
		Table table = new Table(tableName);
		scope.tables.put(table.getTableAlias().toLowerCase(), table);
		st.sql.append("DELETE FROM ").append(tableName(tableName)).append(" AS ").append(alias(table.getTableAlias()));
		where(st, tableName, table, joins, criteria, scope);
		return st;
	}

	/** WHERE of an update/delete; with joins the rows are picked by a sub-select of their ctid. */
	private void where(Statement st, String tableName, Table table, List joins, Criteria criteria, Scope scope) throws QueryConstructionException {
		if (joins != null && !joins.isEmpty()) {
			SelectQuery sub = new SelectQueryImpl(table);
			for (Object j : joins) {
				sub.addJoin((Join) j);
			}
			sub.setCriteria(criteria);
			st.sql.append(" WHERE ").append(alias(table.getTableAlias())).append(".ctid IN (");
			Scope inner = new Scope(null);
			st.sql.append("SELECT ").append(alias(table.getTableAlias())).append(".ctid");
			from(st, sub, inner);
			if (criteria != null) {
				st.sql.append(" WHERE ");
				criteria(st, criteria, inner);
			}
			st.sql.append(")");
		} else if (criteria != null) {
			st.sql.append(" WHERE ");
			criteria(st, criteria, scope);
		}
	}

	// ---------------------------------------------------------------- select

	private Statement select(SelectQuery query, boolean inline, boolean forDataObject) throws QueryConstructionException {
		Statement st = new Statement(inline);
		select(st, query, new Scope(null), forDataObject);
		return st;
	}

	private void select(Statement st, SelectQuery query, Scope scope, boolean forDataObject) throws QueryConstructionException {
		for (Object o : query.getTableList()) {
			Table table = (Table) o;
			scope.tables.put(table.getTableAlias().toLowerCase(), table);
		}
		StringBuilder head = new StringBuilder("SELECT ");
		boolean distinctColumn = false;
		for (Object o : query.getSelectColumns()) {
			distinctColumn |= ((Column) o).getFunction() == Column.DISTINCT;
		}
		// a DISTINCT column makes the select distinct; grouped rows are distinct already
		if (query.isDistinct() || distinctColumn && query.getGroupByColumns().isEmpty()) {
			head.append("DISTINCT ");
		}
		// the select list is written into a statement of its own first: its parameters come before the FROM's
		Statement cols = new Statement(st.inline);
		List<Column> columns = new ArrayList<Column>();
		for (Object o : query.getSelectColumns()) {
			columns.add((Column) o);
		}
		if (columns.isEmpty()) {
			for (Table table : scope.tables.values()) {
				columns.add(Column.getColumn(table.getTableAlias(), "*"));
			}
		}
		// "*" of no table: every column of each table read
		for (int i = columns.size() - 1; i >= 0; i--) {
			Column column = columns.get(i);
			if (column.isPlain() && "*".equals(column.getColumnName()) && column.getTableAlias() == null) {
				columns.remove(i);
				int at = i;
				for (Table table : scope.tables.values()) {
					columns.add(at++, Column.getColumn(table.getTableAlias(), "*"));
				}
			}
		}
		boolean aggregated = query.isDistinct() || !query.getGroupByColumns().isEmpty();
		for (Object o : query.getGroupByColumns()) {
			Column groupBy = withoutDistinct((Column) o);
			if (groupBy.isPlain() && groupBy.getTableAlias() != null) {
				scope.grouped.add((groupBy.getTableAlias() + "." + groupBy.getColumnName()).toLowerCase());
			}
		}
		for (Column column : columns) {
			aggregated |= !column.isPlain() && !(column instanceof DerivedColumn);
		}
		Map<String, Boolean> aliasesWithColumns = new LinkedHashMap<String, Boolean>();
		// place in the select list of each computed column: GROUP BY names it by place, so that a
		// function with value parameters is the same expression in both
		Map<String, Integer> ordinals = new HashMap<String, Integer>();
		for (Column column : columns) {
			if (column.isPlain() && "*".equals(column.getColumnName())) {
				Table table = scope.find(column.getTableAlias());
				TableDefinition td = table == null || table instanceof DerivedTable ? null : MetaDataUtil.lookup(table.getTableName());
				if (td == null) {
					separator(cols);
					cols.sql.append(column.getTableAlias() == null ? "*" : alias(column.getTableAlias()) + ".*");
					st.labels.add("*");
					st.targets.add(null);
					continue;
				}
				for (Object cd : td.getColumnList()) {
					addColumn(cols, st, Column.getColumn(column.getTableAlias(), ((ColumnDefinition) cd).getColumnName()), scope, aliasesWithColumns);
				}
			} else {
				addColumn(cols, st, column, scope, aliasesWithColumns);
				if (!column.isPlain() && !st.labels.contains("*") && !ordinals.containsKey(inlineExpression(column, scope))) {
					ordinals.put(inlineExpression(column, scope), st.labels.size());
				}
			}
		}
		if (forDataObject && !aggregated) {
			// the primary key of each table read, so that rows read through joins are told apart
			int pkCount = 0;
			for (String tableAlias : aliasesWithColumns.keySet()) {
				Table table = scope.find(tableAlias);
				TableDefinition td = MetaDataUtil.lookup(table.getTableName());
				if (td == null || td.getPrimaryKey() == null) {
					continue;
				}
				for (Object pk : td.getPrimaryKey().getColumnList()) {
					if (!selected(st, tableAlias, (String) pk)) {
						separator(cols);
						cols.sql.append(alias(tableAlias)).append('.').append(columnName(td, (String) pk)).append(" AS \"__pk").append(pkCount).append('"');
						st.labels.add("__pk" + pkCount++);
						st.targets.add(new String[] {table.getTableAlias(), table.getTableName(), (String) pk});
					}
				}
			}
		}
		st.sql.append(head).append(cols.sql);
		st.params.addAll(cols.params);
		from(st, query, scope);
		Criteria criteria = query.getCriteria();
		if (criteria != null) {
			st.sql.append(" WHERE ");
			criteria(st, criteria, scope);
		}
		if (!query.getGroupByColumns().isEmpty()) {
			st.sql.append(" GROUP BY ");
			boolean first = true;
			for (Object o : query.getGroupByColumns()) {
				st.sql.append(first ? "" : ", ");
				first = false;
				Integer place = ((Column) o).isPlain() ? null : ordinals.get(inlineExpression((Column) o, scope));
				if (place != null) {
					st.sql.append(place);
				} else {
					expression(st, withoutDistinct((Column) o), scope);
				}
			}
			Criteria having = query instanceof SelectQueryImpl ? ((SelectQueryImpl) query).getHavingCriteria() : null;
			if (having != null) {
				st.sql.append(" HAVING ");
				criteria(st, having, scope);
			}
		}
		if (!query.getSortColumns().isEmpty()) {
			st.sql.append(" ORDER BY ");
			boolean first = true;
			for (Object o : query.getSortColumns()) {
				SortColumn sortColumn = (SortColumn) o;
				st.sql.append(first ? "" : ", ");
				first = false;
				Column column = withoutDistinct(sortColumn.getColumn());
				String label = column.getTableAlias() == null && column.isPlain() ? outputLabel(columns, column.getColumnName()) : null;
				ColumnDefinition cd = definition(column, scope);
				if (label != null) {
					st.sql.append(alias(label));
				} else if (!sortColumn.isCaseSensitive() && (cd == null || "CHAR".equals(cd.getDataType()))) {
					st.sql.append("LOWER(CAST(");
					expression(st, column, scope);
					st.sql.append(" AS TEXT))");
				} else {
					expression(st, column, scope);
				}
				st.sql.append(sortColumn.isAscending() ? " ASC" : " DESC");
			}
		}
		Range range = query.getRange();
		if (range != null) {
			if (range.getNumOfObjects() > 0) {
				st.sql.append(" LIMIT ").append(range.getNumOfObjects());
			}
			if (range.getStartIndex() > 1) {
				st.sql.append(" OFFSET ").append(range.getStartIndex() - 1);
			}
		}
	}

	private static String outputLabel(List<Column> columns, String name) {
		for (Column column : columns) {
			if (name.equalsIgnoreCase(column.getColumnAlias()) && !(column.isPlain() && name.equalsIgnoreCase(column.getColumnName()))) {
				return column.getColumnAlias();
			}
		}
		return null;
	}

	private static boolean selected(Statement st, String alias, String column) {
		for (String[] target : st.targets) {
			if (target != null && target[0].equalsIgnoreCase(alias) && target[2].equalsIgnoreCase(column)) {
				return true;
			}
		}
		return false;
	}

	private static void separator(Statement cols) {
		if (cols.sql.length() > 0) {
			cols.sql.append(", ");
		}
	}

	private void addColumn(Statement cols, Statement st, Column column, Scope scope, Map<String, Boolean> aliasesWithColumns) throws QueryConstructionException {
		separator(cols);
		String label = column.getColumnAlias() != null ? column.getColumnAlias() : column.getColumnName();
		column = withoutDistinct(column);
		if (st.inline && notOfItsTable(column, scope)) {
			// in the SQL text a caller asks for, a column that its table does not hold is written as given (alias.name, no
			// label): the reports' chart queries select such a marker and replace it in the text with their own expressions
			cols.sql.append(column.getTableAlias()).append('.').append(column.getColumnName());
			st.labels.add(column.getColumnName());
			st.targets.add(null);
			return;
		}
		if (anyValueOfGroup(column, scope)) {
			// a plain column neither grouped nor of a table grouped by its primary key: any value of
			// the group, as the product's grouped lists (one row a request) read it
			cols.sql.append("(ARRAY_AGG(");
			expression(cols, column, scope);
			cols.sql.append("))[1]");
		} else {
			expression(cols, column, scope);
		}
		if (label == null) {
			label = "COLUMN" + (st.labels.size() + 1);
		}
		cols.sql.append(" AS ").append(alias(label));
		st.labels.add(label);
		// an aggregate (count(), maximum() ...) named after a column of its table is read into the
		// DataObject under that table and column, as the product reads a count back by getFirstValue
		boolean aggregate = column.getFunction() != 0 && column.getFunctionName() == null && column.getTableAlias() != null;
		Table table = column.isPlain() || aggregate ? scope.find(column.getTableAlias()) : null;
		TableDefinition td = table == null || table instanceof DerivedTable ? null : MetaDataUtil.lookup(table.getTableName());
		ColumnDefinition cd = td == null ? null : td.getColumnDefinitionByName(column.getColumnName());
		if (table != null && !(table instanceof DerivedTable) && scope.tables.containsKey(table.getTableAlias().toLowerCase()) && (!aggregate || cd != null)) {
			st.targets.add(aggregate ? new String[] {table.getTableAlias(), table.getTableName(), cd.getColumnName(), String.valueOf(column.getFunction())}
					: new String[] {table.getTableAlias(), table.getTableName(), cd == null ? column.getColumnName() : cd.getColumnName()});
			aliasesWithColumns.put(table.getTableAlias().toLowerCase(), Boolean.TRUE);
		} else {
			st.targets.add(null);
		}
	}

	private static boolean anyValueOfGroup(Column column, Scope scope) {
		if (scope.grouped.isEmpty() || !column.isPlain() || column.getTableAlias() == null || "*".equals(column.getColumnName())
				|| scope.grouped.contains((column.getTableAlias() + "." + column.getColumnName()).toLowerCase())) {
			return false;
		}
		Table table = scope.find(column.getTableAlias());
		TableDefinition td = table == null || table instanceof DerivedTable ? null : MetaDataUtil.lookup(table.getTableName());
		if (td == null || td.getPrimaryKey() == null) {
			return false;
		}
		for (Object pk : td.getPrimaryKey().getColumnList()) {
			if (!scope.grouped.contains((column.getTableAlias() + "." + pk).toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/** A plain column of a table of the catalog that has no column of its name. */
	private static boolean notOfItsTable(Column column, Scope scope) {
		if (!column.isPlain() || column.getTableAlias() == null || "*".equals(column.getColumnName())) {
			return false;
		}
		Table table = scope.find(column.getTableAlias());
		TableDefinition td = table == null || table instanceof DerivedTable ? null : MetaDataUtil.lookup(table.getTableName());
		return td != null && td.getColumnDefinitionByName(column.getColumnName()) == null;
	}

	/** A DISTINCT column of the select list is written as the column it was made from (the DISTINCT is the select's). */
	private static Column withoutDistinct(Column column) {
		if (column.getFunction() != Column.DISTINCT || column.getBaseColumn() == null) {
			return column;
		}
		return column.getBaseColumn().isPlain() ? Column.getColumn(column.getTableAlias(), column.getSQLColumnName()) : column.getBaseColumn();
	}

	private void from(Statement st, SelectQuery query, Scope scope) throws QueryConstructionException {
		List tables = query.getTableList();
		Table first = (Table) tables.get(0);
		for (Object o : tables) {
			scope.tables.put(((Table) o).getTableAlias().toLowerCase(), (Table) o);
		}
		st.sql.append(" FROM ");
		tableRef(st, first, scope);
		List<String> present = new ArrayList<String>();
		present.add(first.getTableAlias().toLowerCase());
		List<Join> pending = new ArrayList<Join>();
		for (Object join : query.getJoins()) {
			pending.add((Join) join);
		}
		// a table joined twice on the same columns, once by an inner join: the inner join holds
		for (Join join : new ArrayList<Join>(pending)) {
			for (Join other : pending) {
				if (join.getJoinType() == Join.LEFT_JOIN && other.getJoinType() != Join.LEFT_JOIN && sameJoin(join, other)) {
					pending.remove(join);
					break;
				}
			}
		}
		boolean progress = true;
		while (!pending.isEmpty() && progress) {
			progress = false;
			for (int i = 0; i < pending.size(); i++) {
				Join join = pending.get(i);
				String base = join.getBaseTableAlias().toLowerCase();
				String ref = join.getReferencedTableAlias().toLowerCase();
				Table added;
				String kind;
				if (present.contains(base) && !present.contains(ref)) {
					added = join.getReferencedTable();
					kind = join.getJoinType() == Join.LEFT_JOIN ? " LEFT OUTER JOIN " : " INNER JOIN ";
				} else if (present.contains(ref) && !present.contains(base)) {
					added = join.getBaseTable();
					kind = join.getJoinType() == Join.LEFT_JOIN ? " RIGHT OUTER JOIN " : " INNER JOIN ";
				} else if (present.contains(ref) && present.contains(base)) {
					// both tables are in already: the join's condition joins them
					pending.remove(i--);
					progress = true;
					continue;
				} else {
					continue;
				}
				st.sql.append(kind);
				tableRef(st, added, scope);
				st.sql.append(" ON ");
				joinCondition(st, join, scope);
				present.add(added.getTableAlias().toLowerCase());
				pending.remove(i--);
				progress = true;
			}
		}
		if (!pending.isEmpty()) {
			throw new QueryConstructionException("Joins not connected to the query's tables: " + pending);
		}
	}

	private static boolean sameJoin(Join a, Join b) {
		if (!a.getBaseTableAlias().equalsIgnoreCase(b.getBaseTableAlias()) || !a.getReferencedTableAlias().equalsIgnoreCase(b.getReferencedTableAlias())
				|| a.getNumberOfColumns() != b.getNumberOfColumns() || a.getCriteria() != null || b.getCriteria() != null) {
			return false;
		}
		for (int i = 0; i < a.getNumberOfColumns(); i++) {
			if (!a.getBaseTableColumn(i).equalsIgnoreCase(b.getBaseTableColumn(i)) || !a.getReferencedTableColumn(i).equalsIgnoreCase(b.getReferencedTableColumn(i))) {
				return false;
			}
		}
		return true;
	}

	/** A sub-query written into the statement (its result columns are not the statement's). */
	private void subSelect(Statement st, SelectQuery query, Scope scope) throws QueryConstructionException {
		Statement sub = new Statement(st.inline);
		select(sub, query, new Scope(scope), false);
		st.sql.append(sub.sql);
		st.params.addAll(sub.params);
	}

	private void tableRef(Statement st, Table table, Scope scope) throws QueryConstructionException {
		if (table instanceof DerivedTable) {
			st.sql.append('(');
			subSelect(st, (SelectQuery) ((DerivedTable) table).getSubQuery(), scope);
			st.sql.append(") AS ").append(alias(table.getTableAlias()));
		} else {
			st.sql.append(tableName(table.getTableName())).append(" AS ").append(alias(table.getTableAlias()));
		}
	}

	private void joinCondition(Statement st, Join join, Scope scope) throws QueryConstructionException {
		boolean first = true;
		for (int i = 0; i < join.getNumberOfColumns(); i++) {
			st.sql.append(first ? "" : " AND ");
			first = false;
			expression(st, Column.getColumn(join.getBaseTableAlias(), join.getBaseTableColumn(i)), scope);
			st.sql.append(" = ");
			expression(st, Column.getColumn(join.getReferencedTableAlias(), join.getReferencedTableColumn(i)), scope);
		}
		if (join.getCriteria() != null) {
			st.sql.append(first ? "" : " AND ");
			criteria(st, join.getCriteria(), scope);
		} else if (first) {
			st.sql.append("TRUE");
		}
	}

	// ---------------------------------------------------------------- expressions

	private void expression(Statement st, Column column, Scope scope) throws QueryConstructionException {
		int function = column.getFunction();
		if (function != 0) {
			String[] open = {"", "COUNT(", "MAX(", "MIN(", "SUM(", "AVG(", "DISTINCT ", "COUNT(DISTINCT "};
			st.sql.append(open[function]);
		}
		if (column instanceof DerivedColumn) {
			st.sql.append('(');
			subSelect(st, (SelectQuery) ((DerivedColumn) column).getSubQuery(), scope);
			st.sql.append(')');
		} else if (column instanceof CaseExpression) {
			CaseExpression ce = (CaseExpression) column;
			st.sql.append("CASE");
			for (Object[] when : ce.getWhens()) {
				st.sql.append(" WHEN ");
				criteria(st, (Criteria) when[0], scope);
				st.sql.append(" THEN ");
				operand(st, when[1], scope);
			}
			if (ce.getElseValue() != null) {
				st.sql.append(" ELSE ");
				operand(st, ce.getElseValue(), scope);
			}
			st.sql.append(" END");
		} else if (column.getFunctionName() != null) {
			st.sql.append(column.getFunctionName()).append('(');
			Object[] args = column.getFunctionArgs();
			boolean cast = "CAST".equalsIgnoreCase(column.getFunctionName()) && args != null && args.length == 2;
			for (int i = 0; args != null && i < args.length; i++) {
				st.sql.append(i == 0 ? "" : cast ? " AS " : ", ");
				operand(st, args[i], scope);
			}
			st.sql.append(')');
		} else if (column.getOperation() != null) {
			st.sql.append('(');
			operand(st, column.getFunctionArgs()[0], scope);
			st.sql.append(' ').append(column.getOperation().getSign()).append(' ');
			operand(st, column.getFunctionArgs()[1], scope);
			st.sql.append(')');
		} else {
			columnRef(st, column, scope);
		}
		if (function != 0 && function != Column.DISTINCT) {
			st.sql.append(')');
		}
	}

	/** The SQL of an expression with its values written in (to tell equal expressions). */
	private String inlineExpression(Column column, Scope scope) throws QueryConstructionException {
		Statement st = new Statement(true);
		expression(st, column, scope);
		return st.sql.toString();
	}

	private void operand(Statement st, Object argument, Scope scope) throws QueryConstructionException {
		if (argument instanceof Column) {
			expression(st, (Column) argument, scope);
		} else if (argument instanceof Function.ReservedParameter) {
			st.sql.append(((Function.ReservedParameter) argument).getParameter());
		} else {
			value(st, argument);
		}
	}

	private void columnRef(Statement st, Column column, Scope scope) {
		String name = column.getSQLColumnName();
		if (column.getTableAlias() == null) {
			st.sql.append("*".equals(name) ? "*" : alias(name));
			return;
		}
		Table table = scope.find(column.getTableAlias());
		st.sql.append(alias(column.getTableAlias())).append('.');
		if ("*".equals(name)) {
			st.sql.append('*');
		} else if (table == null || table instanceof DerivedTable) {
			st.sql.append(alias(name));
		} else {
			TableDefinition td = MetaDataUtil.lookup(table.getTableName());
			st.sql.append(columnName(td, name != null || td == null ? name : indexed(td, column)));
		}
	}

	/** The name of a column given by its index (1-based, in the table's column order). */
	private static String indexed(TableDefinition td, Column column) {
		return column.getColumnIndex() > 0 ? (String) td.getColumnNames().get(column.getColumnIndex() - 1) : null;
	}

	/** The definition of a plain column's table column, or null. */
	private static ColumnDefinition definition(Column column, Scope scope) {
		if (column == null || !column.isPlain()) {
			return null;
		}
		Table table = scope.find(column.getTableAlias());
		if (table == null || table instanceof DerivedTable) {
			return null;
		}
		TableDefinition td = MetaDataUtil.lookup(table.getTableName());
		return td == null ? null : td.getColumnDefinitionByName(column.getColumnName() != null ? column.getColumnName() : indexed(td, column));
	}

	// ---------------------------------------------------------------- criteria

	private void criteria(Statement st, Criteria criteria, Scope scope) throws QueryConstructionException {
		if (criteria.isNegate()) {
			st.sql.append("NOT ");
		}
		st.sql.append('(');
		if (criteria.getOperator() != null) {
			criteria(st, criteria.getLeftCriteria(), scope);
			st.sql.append(criteria.getOperator().trim().equalsIgnoreCase("OR") ? " OR " : " AND ");
			criteria(st, criteria.getRightCriteria(), scope);
		} else {
			leaf(st, criteria, scope);
		}
		st.sql.append(')');
	}

	private static boolean isText(ColumnDefinition cd, Object value) {
		if (cd != null) {
			return "CHAR".equals(cd.getDataType());
		}
		return value instanceof String || value instanceof String[];
	}

	private void leaf(Statement st, Criteria criteria, Scope scope) throws QueryConstructionException {
		Column col = criteria.getColumn();
		Object value = criteria.getValue();
		int cmp = criteria.getComparator();
		ColumnDefinition cd = definition(col, scope);
		if (value instanceof UniqueValueHolder) {
			value = ((UniqueValueHolder) value).getValue();
		}
		boolean list = value != null && (value.getClass().isArray() || value instanceof java.util.Collection);
		if (cmp == QueryConstants.EQUAL && list) {
			cmp = QueryConstants.IN;
		} else if (cmp == QueryConstants.NOT_EQUAL && list) {
			cmp = QueryConstants.NOT_IN;
		}
		boolean textMatch = cmp == QueryConstants.LIKE || cmp == QueryConstants.NOT_LIKE || cmp == QueryConstants.CONTAINS
				|| cmp == QueryConstants.NOT_CONTAINS || cmp == QueryConstants.STARTS_WITH || cmp == QueryConstants.ENDS_WITH;
		boolean lower = !criteria.isCaseSensitive() && !(value instanceof Column) && (textMatch || isText(cd, value));
		// left side
		if (textMatch || lower) {
			st.sql.append(lower && !textMatch ? "LOWER(CAST(" : "CAST(");
			expression(st, col, scope);
			st.sql.append(lower && !textMatch ? " AS TEXT))" : " AS TEXT)");
		} else {
			expression(st, col, scope);
		}
		if (value instanceof Column && !(value instanceof DerivedColumn)) {
			String[] ops = {" = ", " <> ", " LIKE ", " NOT LIKE ", " >= ", " > ", " <= ", " < "};
			st.sql.append(cmp < ops.length ? ops[cmp] : " = ");
			expression(st, (Column) value, scope);
			return;
		}
		switch (cmp) {
		case QueryConstants.EQUAL:
		case QueryConstants.NOT_EQUAL:
			if (value == null) {
				st.sql.append(cmp == QueryConstants.EQUAL ? " IS NULL" : " IS NOT NULL");
				return;
			}
			if (value instanceof DerivedColumn) {
				st.sql.append(cmp == QueryConstants.EQUAL ? " IN " : " NOT IN ");
				expression(st, (Column) value, scope);
				return;
			}
			st.sql.append(cmp == QueryConstants.EQUAL ? " = " : " <> ");
			typed(st, value, cd, lower);
			return;
		case QueryConstants.IN:
		case QueryConstants.NOT_IN: {
			if (value instanceof DerivedColumn) {
				st.sql.append(cmp == QueryConstants.IN ? " IN " : " NOT IN ");
				expression(st, (Column) value, scope);
				return;
			}
			List<Object> values = Criteria.valueList(value);
			if (values.isEmpty()) {
				st.sql.append(cmp == QueryConstants.IN ? " IS NULL AND FALSE" : " IS NULL OR TRUE");
				return;
			}
			st.sql.append(cmp == QueryConstants.IN ? " IN (" : " NOT IN (");
			for (int i = 0; i < values.size(); i++) {
				st.sql.append(i > 0 ? ", " : "");
				typed(st, values.get(i), cd, lower);
			}
			st.sql.append(')');
			return;
		}
		case QueryConstants.BETWEEN:
		case QueryConstants.NOT_BETWEEN: {
			List<Object> values = Criteria.valueList(value);
			if (values.size() < 2) {
				throw new QueryConstructionException("BETWEEN needs two values: " + criteria);
			}
			st.sql.append(cmp == QueryConstants.BETWEEN ? " BETWEEN " : " NOT BETWEEN ");
			typed(st, values.get(0), cd, lower);
			st.sql.append(" AND ");
			typed(st, values.get(1), cd, lower);
			return;
		}
		case QueryConstants.GREATER_EQUAL:
		case QueryConstants.GREATER_THAN:
		case QueryConstants.LESS_EQUAL:
		case QueryConstants.LESS_THAN: {
			String[] ops = {" >= ", " > ", " <= ", " < "};
			st.sql.append(ops[cmp - QueryConstants.GREATER_EQUAL]);
			if (value instanceof DerivedColumn) {
				expression(st, (Column) value, scope);
			} else {
				typed(st, value, cd, lower);
			}
			return;
		}
		default:
			break;
		}
		// text matching
		boolean not = cmp == QueryConstants.NOT_LIKE || cmp == QueryConstants.NOT_CONTAINS;
		st.sql.append(not ? " NOT" : "").append(criteria.isCaseSensitive() ? " LIKE " : " ILIKE ");
		String text = value == null ? "" : value.toString();
		String pattern;
		if (cmp == QueryConstants.LIKE || cmp == QueryConstants.NOT_LIKE) {
			pattern = escapeLike(text).replace('*', '%');
		} else if (cmp == QueryConstants.STARTS_WITH) {
			pattern = escapeLike(text) + "%";
		} else if (cmp == QueryConstants.ENDS_WITH) {
			pattern = "%" + escapeLike(text);
		} else {
			pattern = "%" + escapeLike(text) + "%";
		}
		value(st, pattern);
	}

	private static String escapeLike(String text) {
		return text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}

	/** A criteria value, converted to the column's type; lower-cased for a case-insensitive match. */
	private void typed(Statement st, Object value, ColumnDefinition cd, boolean lower) {
		if (value instanceof UniqueValueHolder) {
			value = ((UniqueValueHolder) value).getValue();
		}
		if (lower && value != null) {
			value(st, value.toString().toLowerCase());
			return;
		}
		value(st, cd == null ? value : MetaDataUtil.toColumnType(value, cd.getSQLType()));
	}

	/** A value: a parameter, or a literal when the statement is for its text. */
	public static void value(Statement st, Object value) {
		if (value instanceof UniqueValueHolder) {
			value = ((UniqueValueHolder) value).getValue();
		}
		if (!st.inline) {
			st.sql.append('?');
			st.params.add(value);
			return;
		}
		if (value == null) {
			st.sql.append("NULL");
		} else if (value instanceof Number || value instanceof Boolean) {
			st.sql.append(value);
		} else if (value instanceof java.util.Date) {
			st.sql.append('\'').append(new java.sql.Timestamp(((java.util.Date) value).getTime())).append('\'');
		} else {
			st.sql.append('\'').append(value.toString().replace("'", "''")).append('\'');
		}
	}

	// ---------------------------------------------------------------- DDL

	/** The PostgreSQL type of a column of a framework type. */
	public static String sqlTypeName(String dataType, int maxLength, boolean generated) {
		String type = dataType == null ? "CHAR" : dataType.toUpperCase();
		if (generated) {
			return type.equals("INTEGER") ? "SERIAL" : "BIGSERIAL";
		}
		if (type.equals("BIGINT")) {
			return "BIGINT";
		} else if (type.equals("INTEGER") || type.equals("TINYINT")) {
			return "INTEGER";
		} else if (type.equals("BOOLEAN")) {
			return "BOOLEAN";
		} else if (type.equals("DOUBLE")) {
			return "DOUBLE PRECISION";
		} else if (type.equals("FLOAT")) {
			return "REAL";
		} else if (type.equals("DECIMAL")) {
			return "NUMERIC";
		} else if (type.equals("DATE")) {
			return "DATE";
		} else if (type.equals("TIME")) {
			return "TIME";
		} else if (type.equals("TIMESTAMP") || type.equals("DATETIME")) {
			return "TIMESTAMP";
		} else if (type.equals("BLOB") || type.equals("SBLOB")) {
			return "BYTEA";
		}
		return maxLength > 0 ? "VARCHAR(" + maxLength + ")" : "TEXT";
	}

	/** The PostgreSQL type of a column of a framework type (keys and unique columns alike). */
	public String getDBDataType(String dataType, int maxLength, boolean keyOrUnique) {
		return sqlTypeName(dataType, maxLength, false);
	}

	private static String literal(Object value) {
		Statement st = new Statement(true);
		value(st, value);
		return st.sql.toString();
	}

	private static String columnList(List columns) {
		StringBuilder sql = new StringBuilder();
		for (Object column : columns) {
			sql.append(sql.length() > 0 ? ", " : "").append(alias((String) column));
		}
		return sql.toString();
	}

	public String getSQLForCreateTable(TableDefinition td) {
		StringBuilder sql = new StringBuilder("CREATE TABLE ").append(alias(td.getTableName())).append(" (");
		boolean first = true;
		for (Object o : td.getColumnList()) {
			ColumnDefinition cd = (ColumnDefinition) o;
			sql.append(first ? "" : ", ").append(alias(cd.getColumnName())).append(' ')
					.append(sqlTypeName(cd.getDataType(), cd.getMaxLength(), cd.getUniqueValueGeneration() != null));
			first = false;
			if (cd.getDefaultValue() != null && cd.getUniqueValueGeneration() == null) {
				sql.append(" DEFAULT ").append(literal(MetaDataUtil.toColumnType(cd.getDefaultValue(), MetaDataUtil.sqlType(cd.getDataType()))));
			}
			if (!cd.isNullable()) {
				sql.append(" NOT NULL");
			}
		}
		if (td.getPrimaryKey() != null) {
			sql.append(", PRIMARY KEY (").append(columnList(td.getPrimaryKey().getColumnList())).append(')');
		}
		for (Object o : td.getUniqueKeys()) {
			com.adventnet.db.persistence.metadata.UniqueKeyDefinition uk = (com.adventnet.db.persistence.metadata.UniqueKeyDefinition) o;
			sql.append(uk.getName() == null ? ", " : ", CONSTRAINT " + alias(uk.getName()) + " ").append("UNIQUE (").append(columnList(uk.getColumns())).append(')');
		}
		for (Object o : td.getForeignKeyList()) {
			sql.append(", ").append(foreignKey((com.adventnet.db.persistence.metadata.ForeignKeyDefinition) o));
		}
		return sql.append(')').toString();
	}

	private static String foreignKey(com.adventnet.db.persistence.metadata.ForeignKeyDefinition fk) {
		String[] rules = {"", " ON DELETE CASCADE", " ON DELETE SET NULL", " ON DELETE SET DEFAULT"};
		return (fk.getName() == null ? "" : "CONSTRAINT " + alias(fk.getName()) + " ") + "FOREIGN KEY (" + columnList(fk.getFkColumns())
				+ ") REFERENCES " + tableName(fk.getMasterTableName()) + " (" + columnList(fk.getFkRefColumns()) + ")"
				+ (fk.getConstraints() > 0 && fk.getConstraints() < rules.length ? rules[fk.getConstraints()] : "");
	}

	public String getSQLForAlterTable(com.adventnet.ds.query.AlterTableQuery query) throws QueryConstructionException {
		String table = tableName(query.getTableName());
		TableDefinition td = MetaDataUtil.lookup(query.getTableName());
		String col = query.getColumnName() == null ? null : columnName(td, query.getColumnName());
		String alter = "ALTER TABLE " + table + " ";
		switch (query.getOperationType()) {
		case com.adventnet.ds.query.AlterTableQuery.ADD_COLUMN:
			return alter + "ADD COLUMN " + alias(query.getColumnName()) + " " + sqlTypeName(query.getDataType(), query.getMaxLength(), query.getUniqueValueGeneration() != null)
					+ (query.getDefaultValue() != null ? " DEFAULT " + literal(MetaDataUtil.toColumnType(query.getDefaultValue(), MetaDataUtil.sqlType(query.getDataType()))) : "")
					+ (query.isNullable() ? "" : " NOT NULL") + (query.isUnique() ? " UNIQUE" : "");
		case com.adventnet.ds.query.AlterTableQuery.MODIFY_COLUMN: {
			StringBuilder sql = new StringBuilder(alter);
			String type = sqlTypeName(query.getDataType(), query.getMaxLength(), false);
			sql.append("ALTER COLUMN ").append(col).append(" TYPE ").append(type).append(" USING ").append(col).append("::").append(type);
			sql.append(", ALTER COLUMN ").append(col).append(query.isNullable() ? " DROP NOT NULL" : " SET NOT NULL");
			sql.append(", ALTER COLUMN ").append(col).append(query.getDefaultValue() == null ? " DROP DEFAULT"
					: " SET DEFAULT " + literal(MetaDataUtil.toColumnType(query.getDefaultValue(), MetaDataUtil.sqlType(query.getDataType()))));
			return sql.toString();
		}
		case com.adventnet.ds.query.AlterTableQuery.DELETE_COLUMN:
			return alter + "DROP COLUMN " + col;
		case com.adventnet.ds.query.AlterTableQuery.RENAME_COLUMN:
			return alter + "RENAME COLUMN " + col + " TO " + alias(query.getConstraintName());
		case com.adventnet.ds.query.AlterTableQuery.ADD_UNIQUE_KEY:
			return alter + "ADD CONSTRAINT " + alias(query.getConstraintName()) + " UNIQUE (" + columnList(query.getUniqueCols()) + ")";
		case com.adventnet.ds.query.AlterTableQuery.DELETE_UNIQUE_KEY:
		case com.adventnet.ds.query.AlterTableQuery.DELETE_FOREIGN_KEY:
			return alter + "DROP CONSTRAINT IF EXISTS " + alias(query.getConstraintName());
		case com.adventnet.ds.query.AlterTableQuery.ADD_FOREIGN_KEY: {
			com.adventnet.db.persistence.metadata.ForeignKeyDefinition fk = new com.adventnet.db.persistence.metadata.ForeignKeyDefinition();
			fk.setName(query.getConstraintName());
			fk.setMasterTableName(query.getFKMasterTableName());
			fk.setConstraints(query.getFKConstraint());
			for (int i = 0; i < query.getFKLocalColumns().size(); i++) {
				com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition fkc = new com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition();
				ColumnDefinition local = new ColumnDefinition();
				local.setColumnName((String) query.getFKLocalColumns().get(i));
				ColumnDefinition ref = new ColumnDefinition();
				ref.setColumnName((String) query.getFKReferenceColumns().get(i));
				fkc.setLocalColumnDefinition(local);
				fkc.setReferencedColumnDefinition(ref);
				fk.addForeignKeyColumns(fkc);
			}
			if (fk.getMasterTableName() == null || fk.getFkColumns().isEmpty()) {
				throw new QueryConstructionException("No definition of the foreign key " + query.getConstraintName());
			}
			return alter + "ADD " + foreignKey(fk);
		}
		case com.adventnet.ds.query.AlterTableQuery.DELETE_PRIMARY_KEY:
			return alter + "DROP CONSTRAINT IF EXISTS " + alias(query.getConstraintName() != null ? query.getConstraintName()
					: td != null && td.getPrimaryKey() != null && td.getPrimaryKey().getName() != null ? td.getPrimaryKey().getName() : query.getTableName() + "_pkey");
		case com.adventnet.ds.query.AlterTableQuery.ADD_PRIMARY_KEY:
			return alter + "ADD " + (query.getConstraintName() == null ? "" : "CONSTRAINT " + alias(query.getConstraintName()) + " ") + "PRIMARY KEY ("
					+ columnList(((com.adventnet.ds.query.AlterTableQueryImpl) query).getPKColumns()) + ")";
		case com.adventnet.ds.query.AlterTableQuery.ADD_INDEX:
			if (query.getIndexColumns().isEmpty()) {
				throw new QueryConstructionException("No columns of the index " + query.getConstraintName());
			}
			return "CREATE INDEX " + alias(query.getConstraintName()) + " ON " + table + " (" + columnList(query.getIndexColumns()) + ")";
		case com.adventnet.ds.query.AlterTableQuery.DELETE_INDEX:
			return "DROP INDEX IF EXISTS " + alias(query.getConstraintName());
		default:
			throw new QueryConstructionException("Unknown alter table operation " + query.getOperationType());
		}
	}

	// ---------------------------------------------------------------- names

	/** A quoted identifier. */
	public static String quote(String name) {
		return '"' + name.replace("\"", "\"\"") + '"';
	}

	/** An alias (table alias, column label): folded to lower case and quoted. */
	public static String alias(String name) {
		return quote(name.toLowerCase());
	}

	/** A table's quoted catalog name (lower case when the catalog has none). */
	public static String tableName(String name) {
		String db = MetaDataUtil.getDBTableName(name);
		return quote(db == null ? name.toLowerCase() : db);
	}

	/** A column's quoted catalog name (lower case when the catalog has none). */
	public static String columnName(TableDefinition td, String name) {
		String db = td == null ? null : td.getDBColumnName(name);
		return quote(db == null ? name.toLowerCase() : db);
	}
}
