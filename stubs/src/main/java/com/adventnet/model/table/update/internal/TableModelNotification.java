// Stand-in for the maker's table model framework (no registry serves it): TableModelNotification,
// the changes (TableRowAction) to apply to one table model instance.
package com.adventnet.model.table.update.internal;

import java.io.Serializable;
import java.util.List;

public class TableModelNotification implements Serializable
{
	private final int modelInstanceId;
	private final List tableRowActions;
	private final int baseDataStateId;
	private int listenerId;

	public TableModelNotification(int modelInstanceId, List tableRowActions, int baseDataStateId)
	{
		this.modelInstanceId = modelInstanceId;
		this.tableRowActions = tableRowActions;
		this.baseDataStateId = baseDataStateId;
	}

	public int getModelInstanceId()
	{
		return modelInstanceId;
	}

	public List getTableRowActions()
	{
		return tableRowActions;
	}

	public void setListenerId(int listenerId)
	{
		this.listenerId = listenerId;
	}
}
