// Stand-in for the maker's data framework (no registry serves it): the changes to the rows of one registered view.
package com.adventnet.ds.notification;

import java.io.Serializable;
import java.util.List;

public class ViewNotificationInfo implements Serializable {
	private final String selectQueryID;
	private final List viewRowActions;

	public ViewNotificationInfo(String selectQueryID, List viewRowActions) {
		this.selectQueryID = selectQueryID;
		this.viewRowActions = viewRowActions;
	}

	public String getSelectQueryID() {
		return selectQueryID;
	}

	public List getViewRowActions() {
		return viewRowActions;
	}
}
