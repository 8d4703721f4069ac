// Stand-in for the maker's table navigator idiom (no registry serves it): TableNavigatorModel, a
// table model that holds one page (a range of records) of a larger result.
package com.adventnet.idioms.tablenavigator;

import javax.swing.table.TableModel;

public interface TableNavigatorModel extends TableModel
{
	/** 1-based index of the first record of the page (0 when the page is empty). */
	long getStartIndex();

	/** 1-based index of the last record of the page. */
	long getEndIndex();

	long getTotalRecordsCount();

	long getPageLength();

	void setPageLength(long pageLength);

	/** Fetches the records from..to (1-based, inclusive). */
	void showRange(long from, long to);
}
