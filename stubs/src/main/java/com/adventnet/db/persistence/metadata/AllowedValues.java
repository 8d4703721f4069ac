// Stand-in for the maker's data framework (no registry serves it): the values a column allows (list, range or pattern).
package com.adventnet.db.persistence.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllowedValues implements Serializable {
	private List valueList = new ArrayList();
	private Object fromVal;
	private Object toVal;
	private String pattern;

	public AllowedValues() {
	}

	public List getValueList() {
		return valueList;
	}

	public void setValueList(List valueList) {
		this.valueList = valueList;
	}

	public void addValue(Object value) {
		valueList.add(value);
	}

	public Object getFromVal() {
		return fromVal;
	}

	public void setFromVal(Object fromVal) {
		this.fromVal = fromVal;
	}

	public Object getToVal() {
		return toVal;
	}

	public void setToVal(Object toVal) {
		this.toVal = toVal;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
}
