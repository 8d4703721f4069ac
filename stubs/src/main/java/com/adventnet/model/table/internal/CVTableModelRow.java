// Stand-in for the maker's table model framework (no registry serves it): CVTableModelRow, the
// values of one row of a table model and its key.
package com.adventnet.model.table.internal;

import java.io.Serializable;
import java.util.List;

public class CVTableModelRow implements Serializable
{
	private final List values;
	private final Object key;

	public CVTableModelRow(List values, Object key)
	{
		this.values = values;
		this.key = key;
	}

	public Object getKey()
	{
		return key;
	}

	public List getValues()
	{
		return values;
	}

	@Override
	public String toString()
	{
		return String.valueOf(values);
	}
}
