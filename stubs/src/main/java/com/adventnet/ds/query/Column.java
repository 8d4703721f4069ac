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
		Function created = new Function();
		Column asColumn = created;
		asColumn.functionName = functionName;
		asColumn.functionArgs = args;
		asColumn.columnAlias = functionName;
		return created;
	}

	public static Column createOperation(Operation.operationType op, Object left, Object right) {
		Column created = new Column();
		created.operation = op;
		created.functionArgs = new Object[] {left, right};
		created.columnAlias = "OPERATION";
		return created;
	}

	private Column aggregate(int aggregateFunction) {
		if (function == DISTINCT && aggregateFunction == COUNT) {
			aggregateFunction = COUNT_DISTINCT;
		}
		Column aggregated = copy();
		aggregated.base = copy();
		aggregated.function = aggregateFunction;
		return aggregated;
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
		Column other = (Column) o;
		return function == other.function && eq(tableAlias, other.tableAlias) && eq(columnName, other.columnName)
				&& eq(columnAlias, other.columnAlias) && Objects.equals(functionName, other.functionName)
				&& operation == other.operation && java.util.Arrays.deepEquals(functionArgs, other.functionArgs);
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
		String text;
		if (functionName != null) {
			text = functionName + java.util.Arrays.toString(functionArgs);
		} else if (operation != null) {
			text = "(" + functionArgs[0] + " " + operation.getSign() + " " + functionArgs[1] + ")";
		} else {
			text = (tableAlias == null ? "" : tableAlias + ".") + getSQLColumnName();
		}
		switch (function) {
		case COUNT: text = "COUNT(" + text + ")"; break;
		case MAX: text = "MAX(" + text + ")"; break;
		case MIN: text = "MIN(" + text + ")"; break;
		case SUM: text = "SUM(" + text + ")"; break;
		case AVG: text = "AVG(" + text + ")"; break;
		case COUNT_DISTINCT: text = "COUNT(DISTINCT " + text + ")"; break;
		case DISTINCT: text = "DISTINCT " + text; break;
		default: break;
		}
		// a column selected under a name of its own reads "T.COLUMN AS alias" (ExportHandler looks for the alias in it)
		if (functionName == null && operation == null && columnAlias != null && !columnAlias.equals(columnName)) {
			text = text + " AS " + columnAlias;
		}
		return text;
	}
}
