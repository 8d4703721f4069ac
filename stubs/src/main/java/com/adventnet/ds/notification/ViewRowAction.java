// Stand-in for the maker's data framework (no registry serves it): a change to a row of a view (operation 1 added, 2 changed, 3 removed).
package com.adventnet.ds.notification;

import java.io.Serializable;

public class ViewRowAction implements Serializable {
	private final int viewOperation;
	private final ViewRow row;
	private final ViewRow oldRow;

	public ViewRowAction(int viewOperation, ViewRow row, ViewRow oldRow) {
		this.viewOperation = viewOperation;
		this.row = row;
		this.oldRow = oldRow;
	}

	public int getViewOperation() {
		return viewOperation;
	}

	public ViewRow getRow() {
		return row;
	}

	public ViewRow getOldRow() {
		return oldRow;
	}
}
