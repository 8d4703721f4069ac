// Stand-in for the maker's data framework (no registry serves it): a column of a query, by table
// alias and column name, optionally with an alias, an aggregate function or a SQL function/operation.
package com.adventnet.ds.query;

import java.io.Serializable;
import java.util.Objects;

public class Column implements Cloneable, Serializable {
	public static final int COUNT = 1;
	public static final int MAX = 2;
	public static final int MIN = 3;
	public static final int SUM = 4;
	public static final int AVG = 5;
	public static final int DISTINCT = 6;
	public static final int COUNT_DISTINCT = 7;

	private String tableAlias;
	private String columnName;
	private String columnAlias;
	private int function;
	private int type = java.sql.Types.OTHER;
	private String dataType;
	private int columnIndex = -1;
	// expression columns: a SQL function name with arguments, or an operation between two operands
	private String functionName;
	private Object[] functionArgs;
	private Operation.operationType operation;
	private Column base;

	public Column(String tableAlias, String columnName) {
		this.tableAlias = tableAlias;
		this.columnName = columnName;
		this.columnAlias = columnName;
	}

	public Column(String tableAlias, String columnName, String columnAlias) {
		this(tableAlias, columnName);
		this.columnAlias = columnAlias;
	}

	public Column(String tableAlias, int columnIndex) {
		this.tableAlias = tableAlias;
		this.columnIndex = columnIndex;
	}

	protected Column() {
	}

	public static Column getColumn(String tableAlias, String columnName) {
		return new Column(tableAlias, columnName);
	}

	public static Column getColumn(String tableAlias, String columnName, String columnAlias) {
		return new Column(tableAlias, columnName, columnAlias);
	}

	public static Function createFunction(String functionName, Object... args) {
		Function f = new Function();
		Column c = f;
		c.functionName = functionName;
		c.functionArgs = args;
		c.columnAlias = functionName;
		return f;
	}

	public static Column createOperation(Operation.operationType op, Object left, Object right) {
		Column c = new Column();
		c.operation = op;
		c.functionArgs = new Object[] {left, right};
		c.columnAlias = "OPERATION";
		return c;
	}

	private Column aggregate(int f) {
		if (function == DISTINCT && f == COUNT) {
			f = COUNT_DISTINCT;
		}
		Column c = copy();
		c.base = copy();
		c.function = f;
		return c;
	}

	public Column count() {
		return aggregate(COUNT);
	}

	public Column distinct() {
		return aggregate(DISTINCT);
	}

	public Column maximum() {
		return aggregate(MAX);
	}

	public Column minimum() {
		return aggregate(MIN);
	}

	public Column summation() {
		return aggregate(SUM);
	}

	public Column average() {
		return aggregate(AVG);
	}

	protected Column copy() {
		try {
			return (Column) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public Object clone() {
		return copy();
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}

	public String getColumnName() {
		return columnName;
	}

	/** On an aggregate (count(), distinct(), ...) the name is its result's: the SQL still reads the column it was made from. */
	public void setColumnName(String columnName) {
		if (columnAlias == null || columnAlias.equals(this.columnName)) {
			columnAlias = columnName;
		}
		this.columnName = columnName;
	}

	/** The table column the SQL reads: an aggregate's is that of the column it was made from. */
	public String getSQLColumnName() {
		return function != 0 && base != null ? base.getSQLColumnName() : columnName;
	}

	public String getColumnAlias() {
		return columnAlias;
	}

	public void setColumnAlias(String columnAlias) {
		this.columnAlias = columnAlias;
	}

	public int getFunction() {
		return function;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	/** The column an aggregate was made from (null for a plain column). */
	public Column getBaseColumn() {
		return base;
	}

	public String getFunctionName() {
		return functionName;
	}

	public Object[] getFunctionArgs() {
		return functionArgs;
	}

	public Operation.operationType getOperation() {
		return operation;
	}

	/** A plain table column: no aggregate, function or operation. */
	public boolean isPlain() {
		return function == 0 && functionName == null && operation == null && columnName != null;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Column) || o.getClass() != getClass()) {
			return false;
		}
		Column c = (Column) o;
		return function == c.function && eq(tableAlias, c.tableAlias) && eq(columnName, c.columnName)
				&& eq(columnAlias, c.columnAlias) && Objects.equals(functionName, c.functionName)
				&& operation == c.operation && java.util.Arrays.deepEquals(functionArgs, c.functionArgs);
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	@Override
	public int hashCode() {
		return Objects.hash(tableAlias == null ? null : tableAlias.toLowerCase(), columnName == null ? null : columnName.toLowerCase(), function);
	}

	@Override
	public String toString() {
		String s;
		if (functionName != null) {
			s = functionName + java.util.Arrays.toString(functionArgs);
		} else if (operation != null) {
			s = "(" + functionArgs[0] + " " + operation.getSign() + " " + functionArgs[1] + ")";
		} else {
			s = (tableAlias == null ? "" : tableAlias + ".") + getSQLColumnName();
		}
		switch (function) {
		case COUNT: s = "COUNT(" + s + ")"; break;
		case MAX: s = "MAX(" + s + ")"; break;
		case MIN: s = "MIN(" + s + ")"; break;
		case SUM: s = "SUM(" + s + ")"; break;
		case AVG: s = "AVG(" + s + ")"; break;
		case COUNT_DISTINCT: s = "COUNT(DISTINCT " + s + ")"; break;
		case DISTINCT: s = "DISTINCT " + s; break;
		default: break;
		}
		// a column selected under a name of its own reads "T.COLUMN AS alias" (ExportHandler looks for the alias in it)
		if (functionName == null && operation == null && columnAlias != null && !columnAlias.equals(columnName)) {
			s = s + " AS " + columnAlias;
		}
		return s;
	}
}
