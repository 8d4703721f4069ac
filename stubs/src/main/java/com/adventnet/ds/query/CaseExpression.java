// Stand-in for the maker's data framework (no registry serves it): CASE WHEN criteria THEN value … ELSE value END.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public class CaseExpression extends Column {
	private final List<Object[]> whens = new ArrayList<Object[]>();
	private Object elseValue;

	public CaseExpression(String columnAlias) {
		super(null, columnAlias, columnAlias);
	}

	public void addWhen(Criteria criteria, Object value) {
		whens.add(new Object[] {criteria, value});
	}

	public void elseVal(Object value) {
		elseValue = value;
	}

	public List<Object[]> getWhens() {
		return whens;
	}

	public Object getElseValue() {
		return elseValue;
	}

	@Override
	public boolean isPlain() {
		return false;
	}
}
