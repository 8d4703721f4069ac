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
			Table t = tables.get(alias.toLowerCase());
			return t != null || outer == null ? t : outer.find(alias);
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

	private void unionPart(Statement st, Query q) throws QueryConstructionException {
		Statement part = q instanceof UnionQueryImpl ? union((UnionQueryImpl) q) : select((SelectQuery) q, false);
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
			Map.Entry e = (Map.Entry) o;
			String col = (String) e.getKey();
			st.sql.append(first ? "" : ", ").append(columnName(td, col)).append(" = ");
			first = false;
			Object v = e.getValue();
			if (v instanceof Column) {
				expression(st, (Column) v, scope);
			} else {
				ColumnDefinition cd = td == null ? null : td.getColumnDefinitionByName(col);
				value(st, cd == null ? v : MetaDataUtil.toColumnType(v, cd.getSQLType()));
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

	private Statement select(SelectQuery q, boolean inline, boolean forDataObject) throws QueryConstructionException {
		Statement st = new Statement(inline);
		select(st, q, new Scope(null), forDataObject);
		return st;
	}

	private void select(Statement st, SelectQuery q, Scope scope, boolean forDataObject) throws QueryConstructionException {
		for (Object o : q.getTableList()) {
			Table t = (Table) o;
			scope.tables.put(t.getTableAlias().toLowerCase(), t);
		}
		StringBuilder head = new StringBuilder("SELECT ");
		boolean distinctColumn = false;
		for (Object o : q.getSelectColumns()) {
			distinctColumn |= ((Column) o).getFunction() == Column.DISTINCT;
		}
		// a DISTINCT column makes the select distinct; grouped rows are distinct already
		if (q.isDistinct() || distinctColumn && q.getGroupByColumns().isEmpty()) {
			head.append("DISTINCT ");
		}
		// the select list is written into a statement of its own first: its parameters come before the FROM's
		Statement cols = new Statement(st.inline);
		List<Column> columns = new ArrayList<Column>();
		for (Object o : q.getSelectColumns()) {
			columns.add((Column) o);
		}
		if (columns.isEmpty()) {
			for (Table t : scope.tables.values()) {
				columns.add(Column.getColumn(t.getTableAlias(), "*"));
			}
		}
		// "*" of no table: every column of each table read
		for (int i = columns.size() - 1; i >= 0; i--) {
			Column c = columns.get(i);
			if (c.isPlain() && "*".equals(c.getColumnName()) && c.getTableAlias() == null) {
				columns.remove(i);
				int at = i;
				for (Table t : scope.tables.values()) {
					columns.add(at++, Column.getColumn(t.getTableAlias(), "*"));
				}
			}
		}
		boolean aggregated = q.isDistinct() || !q.getGroupByColumns().isEmpty();
		for (Object o : q.getGroupByColumns()) {
			Column g = withoutDistinct((Column) o);
			if (g.isPlain() && g.getTableAlias() != null) {
				scope.grouped.add((g.getTableAlias() + "." + g.getColumnName()).toLowerCase());
			}
		}
		for (Column c : columns) {
			aggregated |= !c.isPlain() && !(c instanceof DerivedColumn);
		}
		Map<String, Boolean> aliasesWithColumns = new LinkedHashMap<String, Boolean>();
		// place in the select list of each computed column: GROUP BY names it by place, so that a
		// function with value parameters is the same expression in both
		Map<String, Integer> ordinals = new HashMap<String, Integer>();
		for (Column c : columns) {
			if (c.isPlain() && "*".equals(c.getColumnName())) {
				Table t = scope.find(c.getTableAlias());
				TableDefinition td = t == null || t instanceof DerivedTable ? null : MetaDataUtil.lookup(t.getTableName());
				if (td == null) {
					separator(cols);
					cols.sql.append(c.getTableAlias() == null ? "*" : alias(c.getTableAlias()) + ".*");
					st.labels.add("*");
					st.targets.add(null);
					continue;
				}
				for (Object cd : td.getColumnList()) {
					addColumn(cols, st, Column.getColumn(c.getTableAlias(), ((ColumnDefinition) cd).getColumnName()), scope, aliasesWithColumns);
				}
			} else {
				addColumn(cols, st, c, scope, aliasesWithColumns);
				if (!c.isPlain() && !st.labels.contains("*") && !ordinals.containsKey(inlineExpression(c, scope))) {
					ordinals.put(inlineExpression(c, scope), st.labels.size());
				}
			}
		}
		if (forDataObject && !aggregated) {
			// the primary key of each table read, so that rows read through joins are told apart
			int n = 0;
			for (String a : aliasesWithColumns.keySet()) {
				Table t = scope.find(a);
				TableDefinition td = MetaDataUtil.lookup(t.getTableName());
				if (td == null || td.getPrimaryKey() == null) {
					continue;
				}
				for (Object pk : td.getPrimaryKey().getColumnList()) {
					if (!selected(st, a, (String) pk)) {
						separator(cols);
						cols.sql.append(alias(a)).append('.').append(columnName(td, (String) pk)).append(" AS \"__pk").append(n).append('"');
						st.labels.add("__pk" + n++);
						st.targets.add(new String[] {t.getTableAlias(), t.getTableName(), (String) pk});
					}
				}
			}
		}
		st.sql.append(head).append(cols.sql);
		st.params.addAll(cols.params);
		from(st, q, scope);
		Criteria criteria = q.getCriteria();
		if (criteria != null) {
			st.sql.append(" WHERE ");
			criteria(st, criteria, scope);
		}
		if (!q.getGroupByColumns().isEmpty()) {
			st.sql.append(" GROUP BY ");
			boolean first = true;
			for (Object o : q.getGroupByColumns()) {
				st.sql.append(first ? "" : ", ");
				first = false;
				Integer place = ((Column) o).isPlain() ? null : ordinals.get(inlineExpression((Column) o, scope));
				if (place != null) {
					st.sql.append(place);
				} else {
					expression(st, withoutDistinct((Column) o), scope);
				}
			}
			Criteria having = q instanceof SelectQueryImpl ? ((SelectQueryImpl) q).getHavingCriteria() : null;
			if (having != null) {
				st.sql.append(" HAVING ");
				criteria(st, having, scope);
			}
		}
		if (!q.getSortColumns().isEmpty()) {
			st.sql.append(" ORDER BY ");
			boolean first = true;
			for (Object o : q.getSortColumns()) {
				SortColumn s = (SortColumn) o;
				st.sql.append(first ? "" : ", ");
				first = false;
				Column c = withoutDistinct(s.getColumn());
				String label = c.getTableAlias() == null && c.isPlain() ? outputLabel(columns, c.getColumnName()) : null;
				ColumnDefinition cd = definition(c, scope);
				if (label != null) {
					st.sql.append(alias(label));
				} else if (!s.isCaseSensitive() && (cd == null || "CHAR".equals(cd.getDataType()))) {
					st.sql.append("LOWER(CAST(");
					expression(st, c, scope);
					st.sql.append(" AS TEXT))");
				} else {
					expression(st, c, scope);
				}
				st.sql.append(s.isAscending() ? " ASC" : " DESC");
			}
		}
		Range r = q.getRange();
		if (r != null) {
			if (r.getNumOfObjects() > 0) {
				st.sql.append(" LIMIT ").append(r.getNumOfObjects());
			}
			if (r.getStartIndex() > 1) {
				st.sql.append(" OFFSET ").append(r.getStartIndex() - 1);
			}
		}
	}

	private static String outputLabel(List<Column> columns, String name) {
		for (Column c : columns) {
			if (name.equalsIgnoreCase(c.getColumnAlias()) && !(c.isPlain() && name.equalsIgnoreCase(c.getColumnName()))) {
				return c.getColumnAlias();
			}
		}
		return null;
	}

	private static boolean selected(Statement st, String alias, String column) {
		for (String[] t : st.targets) {
			if (t != null && t[0].equalsIgnoreCase(alias) && t[2].equalsIgnoreCase(column)) {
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

	private void addColumn(Statement cols, Statement st, Column c, Scope scope, Map<String, Boolean> aliasesWithColumns) throws QueryConstructionException {
		separator(cols);
		String label = c.getColumnAlias() != null ? c.getColumnAlias() : c.getColumnName();
		c = withoutDistinct(c);
		if (st.inline && notOfItsTable(c, scope)) {
			// in the SQL text a caller asks for, a column that its table does not hold is written as given (alias.name, no
			// label): the reports' chart queries select such a marker and replace it in the text with their own expressions
			cols.sql.append(c.getTableAlias()).append('.').append(c.getColumnName());
			st.labels.add(c.getColumnName());
			st.targets.add(null);
			return;
		}
		if (anyValueOfGroup(c, scope)) {
			// a plain column neither grouped nor of a table grouped by its primary key: any value of
			// the group, as the product's grouped lists (one row a request) read it
			cols.sql.append("(ARRAY_AGG(");
			expression(cols, c, scope);
			cols.sql.append("))[1]");
		} else {
			expression(cols, c, scope);
		}
		if (label == null) {
			label = "COLUMN" + (st.labels.size() + 1);
		}
		cols.sql.append(" AS ").append(alias(label));
		st.labels.add(label);
		// an aggregate (count(), maximum() ...) named after a column of its table is read into the
		// DataObject under that table and column, as the product reads a count back by getFirstValue
		boolean aggregate = c.getFunction() != 0 && c.getFunctionName() == null && c.getTableAlias() != null;
		Table t = c.isPlain() || aggregate ? scope.find(c.getTableAlias()) : null;
		TableDefinition td = t == null || t instanceof DerivedTable ? null : MetaDataUtil.lookup(t.getTableName());
		ColumnDefinition cd = td == null ? null : td.getColumnDefinitionByName(c.getColumnName());
		if (t != null && !(t instanceof DerivedTable) && scope.tables.containsKey(t.getTableAlias().toLowerCase()) && (!aggregate || cd != null)) {
			st.targets.add(aggregate ? new String[] {t.getTableAlias(), t.getTableName(), cd.getColumnName(), String.valueOf(c.getFunction())}
					: new String[] {t.getTableAlias(), t.getTableName(), cd == null ? c.getColumnName() : cd.getColumnName()});
			aliasesWithColumns.put(t.getTableAlias().toLowerCase(), Boolean.TRUE);
		} else {
			st.targets.add(null);
		}
	}

	private static boolean anyValueOfGroup(Column c, Scope scope) {
		if (scope.grouped.isEmpty() || !c.isPlain() || c.getTableAlias() == null || "*".equals(c.getColumnName())
				|| scope.grouped.contains((c.getTableAlias() + "." + c.getColumnName()).toLowerCase())) {
			return false;
		}
		Table t = scope.find(c.getTableAlias());
		TableDefinition td = t == null || t instanceof DerivedTable ? null : MetaDataUtil.lookup(t.getTableName());
		if (td == null || td.getPrimaryKey() == null) {
			return false;
		}
		for (Object pk : td.getPrimaryKey().getColumnList()) {
			if (!scope.grouped.contains((c.getTableAlias() + "." + pk).toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/** A plain column of a table of the catalog that has no column of its name. */
	private static boolean notOfItsTable(Column c, Scope scope) {
		if (!c.isPlain() || c.getTableAlias() == null || "*".equals(c.getColumnName())) {
			return false;
		}
		Table t = scope.find(c.getTableAlias());
		TableDefinition td = t == null || t instanceof DerivedTable ? null : MetaDataUtil.lookup(t.getTableName());
		return td != null && td.getColumnDefinitionByName(c.getColumnName()) == null;
	}

	/** A DISTINCT column of the select list is written as the column it was made from (the DISTINCT is the select's). */
	private static Column withoutDistinct(Column c) {
		if (c.getFunction() != Column.DISTINCT || c.getBaseColumn() == null) {
			return c;
		}
		return c.getBaseColumn().isPlain() ? Column.getColumn(c.getTableAlias(), c.getSQLColumnName()) : c.getBaseColumn();
	}

	private void from(Statement st, SelectQuery q, Scope scope) throws QueryConstructionException {
		List tables = q.getTableList();
		Table first = (Table) tables.get(0);
		for (Object o : tables) {
			scope.tables.put(((Table) o).getTableAlias().toLowerCase(), (Table) o);
		}
		st.sql.append(" FROM ");
		tableRef(st, first, scope);
		List<String> present = new ArrayList<String>();
		present.add(first.getTableAlias().toLowerCase());
		List<Join> pending = new ArrayList<Join>();
		for (Object j : q.getJoins()) {
			pending.add((Join) j);
		}
		// a table joined twice on the same columns, once by an inner join: the inner join holds
		for (Join j : new ArrayList<Join>(pending)) {
			for (Join k : pending) {
				if (j.getJoinType() == Join.LEFT_JOIN && k.getJoinType() != Join.LEFT_JOIN && sameJoin(j, k)) {
					pending.remove(j);
					break;
				}
			}
		}
		boolean progress = true;
		while (!pending.isEmpty() && progress) {
			progress = false;
			for (int i = 0; i < pending.size(); i++) {
				Join j = pending.get(i);
				String base = j.getBaseTableAlias().toLowerCase();
				String ref = j.getReferencedTableAlias().toLowerCase();
				Table added;
				String kind;
				if (present.contains(base) && !present.contains(ref)) {
					added = j.getReferencedTable();
					kind = j.getJoinType() == Join.LEFT_JOIN ? " LEFT OUTER JOIN " : " INNER JOIN ";
				} else if (present.contains(ref) && !present.contains(base)) {
					added = j.getBaseTable();
					kind = j.getJoinType() == Join.LEFT_JOIN ? " RIGHT OUTER JOIN " : " INNER JOIN ";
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
				joinCondition(st, j, scope);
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
	private void subSelect(Statement st, SelectQuery q, Scope scope) throws QueryConstructionException {
		Statement sub = new Statement(st.inline);
		select(sub, q, new Scope(scope), false);
		st.sql.append(sub.sql);
		st.params.addAll(sub.params);
	}

	private void tableRef(Statement st, Table t, Scope scope) throws QueryConstructionException {
		if (t instanceof DerivedTable) {
			st.sql.append('(');
			subSelect(st, (SelectQuery) ((DerivedTable) t).getSubQuery(), scope);
			st.sql.append(") AS ").append(alias(t.getTableAlias()));
		} else {
			st.sql.append(tableName(t.getTableName())).append(" AS ").append(alias(t.getTableAlias()));
		}
	}

	private void joinCondition(Statement st, Join j, Scope scope) throws QueryConstructionException {
		boolean first = true;
		for (int i = 0; i < j.getNumberOfColumns(); i++) {
			st.sql.append(first ? "" : " AND ");
			first = false;
			expression(st, Column.getColumn(j.getBaseTableAlias(), j.getBaseTableColumn(i)), scope);
			st.sql.append(" = ");
			expression(st, Column.getColumn(j.getReferencedTableAlias(), j.getReferencedTableColumn(i)), scope);
		}
		if (j.getCriteria() != null) {
			st.sql.append(first ? "" : " AND ");
			criteria(st, j.getCriteria(), scope);
		} else if (first) {
			st.sql.append("TRUE");
		}
	}

	// ---------------------------------------------------------------- expressions

	private void expression(Statement st, Column c, Scope scope) throws QueryConstructionException {
		int f = c.getFunction();
		if (f != 0) {
			String[] open = {"", "COUNT(", "MAX(", "MIN(", "SUM(", "AVG(", "DISTINCT ", "COUNT(DISTINCT "};
			st.sql.append(open[f]);
		}
		if (c instanceof DerivedColumn) {
			st.sql.append('(');
			subSelect(st, (SelectQuery) ((DerivedColumn) c).getSubQuery(), scope);
			st.sql.append(')');
		} else if (c instanceof CaseExpression) {
			CaseExpression ce = (CaseExpression) c;
			st.sql.append("CASE");
			for (Object[] w : ce.getWhens()) {
				st.sql.append(" WHEN ");
				criteria(st, (Criteria) w[0], scope);
				st.sql.append(" THEN ");
				operand(st, w[1], scope);
			}
			if (ce.getElseValue() != null) {
				st.sql.append(" ELSE ");
				operand(st, ce.getElseValue(), scope);
			}
			st.sql.append(" END");
		} else if (c.getFunctionName() != null) {
			st.sql.append(c.getFunctionName()).append('(');
			Object[] args = c.getFunctionArgs();
			boolean cast = "CAST".equalsIgnoreCase(c.getFunctionName()) && args != null && args.length == 2;
			for (int i = 0; args != null && i < args.length; i++) {
				st.sql.append(i == 0 ? "" : cast ? " AS " : ", ");
				operand(st, args[i], scope);
			}
			st.sql.append(')');
		} else if (c.getOperation() != null) {
			st.sql.append('(');
			operand(st, c.getFunctionArgs()[0], scope);
			st.sql.append(' ').append(c.getOperation().getSign()).append(' ');
			operand(st, c.getFunctionArgs()[1], scope);
			st.sql.append(')');
		} else {
			columnRef(st, c, scope);
		}
		if (f != 0 && f != Column.DISTINCT) {
			st.sql.append(')');
		}
	}

	/** The SQL of an expression with its values written in (to tell equal expressions). */
	private String inlineExpression(Column c, Scope scope) throws QueryConstructionException {
		Statement st = new Statement(true);
		expression(st, c, scope);
		return st.sql.toString();
	}

	private void operand(Statement st, Object o, Scope scope) throws QueryConstructionException {
		if (o instanceof Column) {
			expression(st, (Column) o, scope);
		} else if (o instanceof Function.ReservedParameter) {
			st.sql.append(((Function.ReservedParameter) o).getParameter());
		} else {
			value(st, o);
		}
	}

	private void columnRef(Statement st, Column c, Scope scope) {
		String name = c.getSQLColumnName();
		if (c.getTableAlias() == null) {
			st.sql.append("*".equals(name) ? "*" : alias(name));
			return;
		}
		Table t = scope.find(c.getTableAlias());
		st.sql.append(alias(c.getTableAlias())).append('.');
		if ("*".equals(name)) {
			st.sql.append('*');
		} else if (t == null || t instanceof DerivedTable) {
			st.sql.append(alias(name));
		} else {
			TableDefinition td = MetaDataUtil.lookup(t.getTableName());
			st.sql.append(columnName(td, name != null || td == null ? name : indexed(td, c)));
		}
	}

	/** The name of a column given by its index (1-based, in the table's column order). */
	private static String indexed(TableDefinition td, Column c) {
		return c.getColumnIndex() > 0 ? (String) td.getColumnNames().get(c.getColumnIndex() - 1) : null;
	}

	/** The definition of a plain column's table column, or null. */
	private static ColumnDefinition definition(Column c, Scope scope) {
		if (c == null || !c.isPlain()) {
			return null;
		}
		Table t = scope.find(c.getTableAlias());
		if (t == null || t instanceof DerivedTable) {
			return null;
		}
		TableDefinition td = MetaDataUtil.lookup(t.getTableName());
		return td == null ? null : td.getColumnDefinitionByName(c.getColumnName() != null ? c.getColumnName() : indexed(td, c));
	}

	// ---------------------------------------------------------------- criteria

	private void criteria(Statement st, Criteria c, Scope scope) throws QueryConstructionException {
		if (c.isNegate()) {
			st.sql.append("NOT ");
		}
		st.sql.append('(');
		if (c.getOperator() != null) {
			criteria(st, c.getLeftCriteria(), scope);
			st.sql.append(c.getOperator().trim().equalsIgnoreCase("OR") ? " OR " : " AND ");
			criteria(st, c.getRightCriteria(), scope);
		} else {
			leaf(st, c, scope);
		}
		st.sql.append(')');
	}

	private static boolean isText(ColumnDefinition cd, Object value) {
		if (cd != null) {
			return "CHAR".equals(cd.getDataType());
		}
		return value instanceof String || value instanceof String[];
	}

	private void leaf(Statement st, Criteria c, Scope scope) throws QueryConstructionException {
		Column col = c.getColumn();
		Object v = c.getValue();
		int cmp = c.getComparator();
		ColumnDefinition cd = definition(col, scope);
		if (v instanceof UniqueValueHolder) {
			v = ((UniqueValueHolder) v).getValue();
		}
		boolean list = v != null && (v.getClass().isArray() || v instanceof java.util.Collection);
		if (cmp == QueryConstants.EQUAL && list) {
			cmp = QueryConstants.IN;
		} else if (cmp == QueryConstants.NOT_EQUAL && list) {
			cmp = QueryConstants.NOT_IN;
		}
		boolean textMatch = cmp == QueryConstants.LIKE || cmp == QueryConstants.NOT_LIKE || cmp == QueryConstants.CONTAINS
				|| cmp == QueryConstants.NOT_CONTAINS || cmp == QueryConstants.STARTS_WITH || cmp == QueryConstants.ENDS_WITH;
		boolean lower = !c.isCaseSensitive() && !(v instanceof Column) && (textMatch || isText(cd, v));
		// left side
		if (textMatch || lower) {
			st.sql.append(lower && !textMatch ? "LOWER(CAST(" : "CAST(");
			expression(st, col, scope);
			st.sql.append(lower && !textMatch ? " AS TEXT))" : " AS TEXT)");
		} else {
			expression(st, col, scope);
		}
		if (v instanceof Column && !(v instanceof DerivedColumn)) {
			String[] ops = {" = ", " <> ", " LIKE ", " NOT LIKE ", " >= ", " > ", " <= ", " < "};
			st.sql.append(cmp < ops.length ? ops[cmp] : " = ");
			expression(st, (Column) v, scope);
			return;
		}
		switch (cmp) {
		case QueryConstants.EQUAL:
		case QueryConstants.NOT_EQUAL:
			if (v == null) {
				st.sql.append(cmp == QueryConstants.EQUAL ? " IS NULL" : " IS NOT NULL");
				return;
			}
			if (v instanceof DerivedColumn) {
				st.sql.append(cmp == QueryConstants.EQUAL ? " IN " : " NOT IN ");
				expression(st, (Column) v, scope);
				return;
			}
			st.sql.append(cmp == QueryConstants.EQUAL ? " = " : " <> ");
			typed(st, v, cd, lower);
			return;
		case QueryConstants.IN:
		case QueryConstants.NOT_IN: {
			if (v instanceof DerivedColumn) {
				st.sql.append(cmp == QueryConstants.IN ? " IN " : " NOT IN ");
				expression(st, (Column) v, scope);
				return;
			}
			List<Object> values = Criteria.valueList(v);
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
			List<Object> values = Criteria.valueList(v);
			if (values.size() < 2) {
				throw new QueryConstructionException("BETWEEN needs two values: " + c);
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
			if (v instanceof DerivedColumn) {
				expression(st, (Column) v, scope);
			} else {
				typed(st, v, cd, lower);
			}
			return;
		}
		default:
			break;
		}
		// text matching
		boolean not = cmp == QueryConstants.NOT_LIKE || cmp == QueryConstants.NOT_CONTAINS;
		st.sql.append(not ? " NOT" : "").append(c.isCaseSensitive() ? " LIKE " : " ILIKE ");
		String s = v == null ? "" : v.toString();
		String pattern;
		if (cmp == QueryConstants.LIKE || cmp == QueryConstants.NOT_LIKE) {
			pattern = escapeLike(s).replace('*', '%');
		} else if (cmp == QueryConstants.STARTS_WITH) {
			pattern = escapeLike(s) + "%";
		} else if (cmp == QueryConstants.ENDS_WITH) {
			pattern = "%" + escapeLike(s);
		} else {
			pattern = "%" + escapeLike(s) + "%";
		}
		value(st, pattern);
	}

	private static String escapeLike(String s) {
		return s.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}

	/** A criteria value, converted to the column's type; lower-cased for a case-insensitive match. */
	private void typed(Statement st, Object v, ColumnDefinition cd, boolean lower) {
		if (v instanceof UniqueValueHolder) {
			v = ((UniqueValueHolder) v).getValue();
		}
		if (lower && v != null) {
			value(st, v.toString().toLowerCase());
			return;
		}
		value(st, cd == null ? v : MetaDataUtil.toColumnType(v, cd.getSQLType()));
	}

	/** A value: a parameter, or a literal when the statement is for its text. */
	public static void value(Statement st, Object v) {
		if (v instanceof UniqueValueHolder) {
			v = ((UniqueValueHolder) v).getValue();
		}
		if (!st.inline) {
			st.sql.append('?');
			st.params.add(v);
			return;
		}
		if (v == null) {
			st.sql.append("NULL");
		} else if (v instanceof Number || v instanceof Boolean) {
			st.sql.append(v);
		} else if (v instanceof java.util.Date) {
			st.sql.append('\'').append(new java.sql.Timestamp(((java.util.Date) v).getTime())).append('\'');
		} else {
			st.sql.append('\'').append(v.toString().replace("'", "''")).append('\'');
		}
	}

	// ---------------------------------------------------------------- DDL

	/** The PostgreSQL type of a column of a framework type. */
	public static String sqlTypeName(String dataType, int maxLength, boolean generated) {
		String t = dataType == null ? "CHAR" : dataType.toUpperCase();
		if (generated) {
			return t.equals("INTEGER") ? "SERIAL" : "BIGSERIAL";
		}
		if (t.equals("BIGINT")) {
			return "BIGINT";
		} else if (t.equals("INTEGER") || t.equals("TINYINT")) {
			return "INTEGER";
		} else if (t.equals("BOOLEAN")) {
			return "BOOLEAN";
		} else if (t.equals("DOUBLE")) {
			return "DOUBLE PRECISION";
		} else if (t.equals("FLOAT")) {
			return "REAL";
		} else if (t.equals("DECIMAL")) {
			return "NUMERIC";
		} else if (t.equals("DATE")) {
			return "DATE";
		} else if (t.equals("TIME")) {
			return "TIME";
		} else if (t.equals("TIMESTAMP") || t.equals("DATETIME")) {
			return "TIMESTAMP";
		} else if (t.equals("BLOB") || t.equals("SBLOB")) {
			return "BYTEA";
		}
		return maxLength > 0 ? "VARCHAR(" + maxLength + ")" : "TEXT";
	}

	/** The PostgreSQL type of a column of a framework type (keys and unique columns alike). */
	public String getDBDataType(String dataType, int maxLength, boolean keyOrUnique) {
		return sqlTypeName(dataType, maxLength, false);
	}

	private static String literal(Object v) {
		Statement st = new Statement(true);
		value(st, v);
		return st.sql.toString();
	}

	private static String columnList(List columns) {
		StringBuilder b = new StringBuilder();
		for (Object c : columns) {
			b.append(b.length() > 0 ? ", " : "").append(alias((String) c));
		}
		return b.toString();
	}

	public String getSQLForCreateTable(TableDefinition td) {
		StringBuilder b = new StringBuilder("CREATE TABLE ").append(alias(td.getTableName())).append(" (");
		boolean first = true;
		for (Object o : td.getColumnList()) {
			ColumnDefinition cd = (ColumnDefinition) o;
			b.append(first ? "" : ", ").append(alias(cd.getColumnName())).append(' ')
					.append(sqlTypeName(cd.getDataType(), cd.getMaxLength(), cd.getUniqueValueGeneration() != null));
			first = false;
			if (cd.getDefaultValue() != null && cd.getUniqueValueGeneration() == null) {
				b.append(" DEFAULT ").append(literal(MetaDataUtil.toColumnType(cd.getDefaultValue(), MetaDataUtil.sqlType(cd.getDataType()))));
			}
			if (!cd.isNullable()) {
				b.append(" NOT NULL");
			}
		}
		if (td.getPrimaryKey() != null) {
			b.append(", PRIMARY KEY (").append(columnList(td.getPrimaryKey().getColumnList())).append(')');
		}
		for (Object o : td.getUniqueKeys()) {
			com.adventnet.db.persistence.metadata.UniqueKeyDefinition uk = (com.adventnet.db.persistence.metadata.UniqueKeyDefinition) o;
			b.append(uk.getName() == null ? ", " : ", CONSTRAINT " + alias(uk.getName()) + " ").append("UNIQUE (").append(columnList(uk.getColumns())).append(')');
		}
		for (Object o : td.getForeignKeyList()) {
			b.append(", ").append(foreignKey((com.adventnet.db.persistence.metadata.ForeignKeyDefinition) o));
		}
		return b.append(')').toString();
	}

	private static String foreignKey(com.adventnet.db.persistence.metadata.ForeignKeyDefinition fk) {
		String[] rules = {"", " ON DELETE CASCADE", " ON DELETE SET NULL", " ON DELETE SET DEFAULT"};
		return (fk.getName() == null ? "" : "CONSTRAINT " + alias(fk.getName()) + " ") + "FOREIGN KEY (" + columnList(fk.getFkColumns())
				+ ") REFERENCES " + tableName(fk.getMasterTableName()) + " (" + columnList(fk.getFkRefColumns()) + ")"
				+ (fk.getConstraints() > 0 && fk.getConstraints() < rules.length ? rules[fk.getConstraints()] : "");
	}

	public String getSQLForAlterTable(com.adventnet.ds.query.AlterTableQuery q) throws QueryConstructionException {
		String table = tableName(q.getTableName());
		TableDefinition td = MetaDataUtil.lookup(q.getTableName());
		String col = q.getColumnName() == null ? null : columnName(td, q.getColumnName());
		String alter = "ALTER TABLE " + table + " ";
		switch (q.getOperationType()) {
		case com.adventnet.ds.query.AlterTableQuery.ADD_COLUMN:
			return alter + "ADD COLUMN " + alias(q.getColumnName()) + " " + sqlTypeName(q.getDataType(), q.getMaxLength(), q.getUniqueValueGeneration() != null)
					+ (q.getDefaultValue() != null ? " DEFAULT " + literal(MetaDataUtil.toColumnType(q.getDefaultValue(), MetaDataUtil.sqlType(q.getDataType()))) : "")
					+ (q.isNullable() ? "" : " NOT NULL") + (q.isUnique() ? " UNIQUE" : "");
		case com.adventnet.ds.query.AlterTableQuery.MODIFY_COLUMN: {
			StringBuilder b = new StringBuilder(alter);
			String type = sqlTypeName(q.getDataType(), q.getMaxLength(), false);
			b.append("ALTER COLUMN ").append(col).append(" TYPE ").append(type).append(" USING ").append(col).append("::").append(type);
			b.append(", ALTER COLUMN ").append(col).append(q.isNullable() ? " DROP NOT NULL" : " SET NOT NULL");
			b.append(", ALTER COLUMN ").append(col).append(q.getDefaultValue() == null ? " DROP DEFAULT"
					: " SET DEFAULT " + literal(MetaDataUtil.toColumnType(q.getDefaultValue(), MetaDataUtil.sqlType(q.getDataType()))));
			return b.toString();
		}
		case com.adventnet.ds.query.AlterTableQuery.DELETE_COLUMN:
			return alter + "DROP COLUMN " + col;
		case com.adventnet.ds.query.AlterTableQuery.RENAME_COLUMN:
			return alter + "RENAME COLUMN " + col + " TO " + alias(q.getConstraintName());
		case com.adventnet.ds.query.AlterTableQuery.ADD_UNIQUE_KEY:
			return alter + "ADD CONSTRAINT " + alias(q.getConstraintName()) + " UNIQUE (" + columnList(q.getUniqueCols()) + ")";
		case com.adventnet.ds.query.AlterTableQuery.DELETE_UNIQUE_KEY:
		case com.adventnet.ds.query.AlterTableQuery.DELETE_FOREIGN_KEY:
			return alter + "DROP CONSTRAINT IF EXISTS " + alias(q.getConstraintName());
		case com.adventnet.ds.query.AlterTableQuery.ADD_FOREIGN_KEY: {
			com.adventnet.db.persistence.metadata.ForeignKeyDefinition fk = new com.adventnet.db.persistence.metadata.ForeignKeyDefinition();
			fk.setName(q.getConstraintName());
			fk.setMasterTableName(q.getFKMasterTableName());
			fk.setConstraints(q.getFKConstraint());
			for (int i = 0; i < q.getFKLocalColumns().size(); i++) {
				com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition fkc = new com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition();
				ColumnDefinition local = new ColumnDefinition();
				local.setColumnName((String) q.getFKLocalColumns().get(i));
				ColumnDefinition ref = new ColumnDefinition();
				ref.setColumnName((String) q.getFKReferenceColumns().get(i));
				fkc.setLocalColumnDefinition(local);
				fkc.setReferencedColumnDefinition(ref);
				fk.addForeignKeyColumns(fkc);
			}
			if (fk.getMasterTableName() == null || fk.getFkColumns().isEmpty()) {
				throw new QueryConstructionException("No definition of the foreign key " + q.getConstraintName());
			}
			return alter + "ADD " + foreignKey(fk);
		}
		case com.adventnet.ds.query.AlterTableQuery.DELETE_PRIMARY_KEY:
			return alter + "DROP CONSTRAINT IF EXISTS " + alias(q.getConstraintName() != null ? q.getConstraintName()
					: td != null && td.getPrimaryKey() != null && td.getPrimaryKey().getName() != null ? td.getPrimaryKey().getName() : q.getTableName() + "_pkey");
		case com.adventnet.ds.query.AlterTableQuery.ADD_PRIMARY_KEY:
			return alter + "ADD " + (q.getConstraintName() == null ? "" : "CONSTRAINT " + alias(q.getConstraintName()) + " ") + "PRIMARY KEY ("
					+ columnList(((com.adventnet.ds.query.AlterTableQueryImpl) q).getPKColumns()) + ")";
		case com.adventnet.ds.query.AlterTableQuery.ADD_INDEX:
			if (q.getIndexColumns().isEmpty()) {
				throw new QueryConstructionException("No columns of the index " + q.getConstraintName());
			}
			return "CREATE INDEX " + alias(q.getConstraintName()) + " ON " + table + " (" + columnList(q.getIndexColumns()) + ")";
		case com.adventnet.ds.query.AlterTableQuery.DELETE_INDEX:
			return "DROP INDEX IF EXISTS " + alias(q.getConstraintName());
		default:
			throw new QueryConstructionException("Unknown alter table operation " + q.getOperationType());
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
