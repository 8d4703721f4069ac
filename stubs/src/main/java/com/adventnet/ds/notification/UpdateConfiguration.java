// Stand-in for the maker's data framework (no registry serves it): what a view registers for notifications of changes to its rows.
package com.adventnet.ds.notification;

import com.adventnet.ds.query.SelectQuery;
import java.io.Serializable;

public class UpdateConfiguration implements Serializable {
	private String messageListenerID;
	private String selectQueryID;
	private SelectQuery selectQuery;
	private int checkOutType;

	public String getMessageListenerID() {
		return messageListenerID;
	}

	public void setMessageListenerID(String id) {
		messageListenerID = id;
	}

	public String getSelectQueryID() {
		return selectQueryID;
	}

	public void setSelectQueryID(String id) {
		selectQueryID = id;
	}

	public SelectQuery getSelectQuery() {
		return selectQuery;
	}

	public void setSelectQuery(SelectQuery query) {
		selectQuery = query;
	}

	public int getCheckOutType() {
		return checkOutType;
	}

	public void setCheckOutType(int type) {
		checkOutType = type;
	}
}
