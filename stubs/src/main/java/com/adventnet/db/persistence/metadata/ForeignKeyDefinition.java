// Stand-in for the maker's data framework (no registry serves it): a foreign key: slave (referring) table columns to master (referenced) table columns.
package com.adventnet.db.persistence.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForeignKeyDefinition implements Serializable {
	public static final int ON_DELETE_RESTRICT = 0;
	public static final int ON_DELETE_CASCADE = 1;
	public static final int ON_DELETE_SET_NULL = 2;
	public static final int ON_DELETE_SET_DEFAULT = 3;

	private String name;
	private String slaveTableName;
	private String masterTableName;
	private int constraints;
	private boolean bidirectional;
	private String description;
	private final List<ForeignKeyColumnDefinition> foreignKeyColumns = new ArrayList<ForeignKeyColumnDefinition>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSlaveTableName() {
		return slaveTableName;
	}

	public void setSlaveTableName(String slaveTableName) {
		this.slaveTableName = slaveTableName;
	}

	public String getMasterTableName() {
		return masterTableName;
	}

	public void setMasterTableName(String masterTableName) {
		this.masterTableName = masterTableName;
	}

	public int getConstraints() {
		return constraints;
	}

	public void setConstraints(int constraints) {
		this.constraints = constraints;
	}

	public boolean isBidirectional() {
		return bidirectional;
	}

	public void setBidirectional(boolean bidirectional) {
		this.bidirectional = bidirectional;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void addForeignKeyColumns(ForeignKeyColumnDefinition fkColumn) {
		foreignKeyColumns.add(fkColumn);
	}

	public List getForeignKeyColumns() {
		return foreignKeyColumns;
	}

	/** Names of the local (slave) columns. */
	public List getFkColumns() {
		List<String> columns = new ArrayList<String>();
		for (ForeignKeyColumnDefinition c : foreignKeyColumns) {
			columns.add(c.getLocalColumnDefinition().getColumnName());
		}
		return columns;
	}

	/** Names of the referenced (master) columns. */
	public List getFkRefColumns() {
		List<String> columns = new ArrayList<String>();
		for (ForeignKeyColumnDefinition c : foreignKeyColumns) {
			columns.add(c.getReferencedColumnDefinition().getColumnName());
		}
		return columns;
	}

	@Override
	public String toString() {
		return name + ": " + slaveTableName + getFkColumns() + " -> " + masterTableName + getFkRefColumns();
	}
}
