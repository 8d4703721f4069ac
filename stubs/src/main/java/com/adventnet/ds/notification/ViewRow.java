// Stand-in for the maker's data framework (no registry serves it): a row of a view, its values in the view's column order.
package com.adventnet.ds.notification;

import java.io.Serializable;
import java.util.List;

public class ViewRow implements Serializable {
	private final List values;

	public ViewRow(List values) {
		this.values = values;
	}

	public List getValues() {
		return values;
	}
}
