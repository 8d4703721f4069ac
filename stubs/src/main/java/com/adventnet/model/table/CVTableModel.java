// Stand-in for the maker's table model framework (no registry serves it): CVTableModel, the table
// model of a custom view: one page of the rows of a select query.
package com.adventnet.model.table;

import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.model.Model;

public interface CVTableModel extends TableNavigatorModel, Model
{
	/** The row at a 0-based index of the page, as a map of column name to value, in column order. */
	Object getRow(long index);
}
