// Stand-in for the maker's SQL translator library (no registry serves it): CASE [value] WHEN ... THEN ... [ELSE ...] END.
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.Vector;

public class CaseStatement {

	private String caseClause = "CASE";
	private SelectColumn caseCondition;
	private Vector whenStatementList = new Vector();
	private String elseClause = "ELSE";
	private SelectColumn elseStatement;
	private String endClause = "END";

	public void setCaseClause(String caseClause) {
		this.caseClause = caseClause;
	}

	public SelectColumn getCaseCondition() {
		return caseCondition;
	}

	/** The value compared in a simple CASE (null for a searched CASE). */
	public void setCaseCondition(SelectColumn caseCondition) {
		this.caseCondition = caseCondition;
	}

	public Vector getWhenStatementList() {
		return whenStatementList;
	}

	public void setWhenStatementList(Vector whenStatementList) {
		this.whenStatementList = whenStatementList;
	}

	public void setElseClause(String elseClause) {
		this.elseClause = elseClause;
	}

	public SelectColumn getElseStatement() {
		return elseStatement;
	}

	public void setElseStatement(SelectColumn elseStatement) {
		this.elseStatement = elseStatement;
	}

	public void setEndClause(String endClause) {
		this.endClause = endClause;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder(caseClause);
		if (caseCondition != null) {
			sb.append(' ').append(caseCondition);
		}
		for (Object when : whenStatementList) {
			sb.append(' ').append(when);
		}
		if (elseStatement != null) {
			sb.append(' ').append(elseClause).append(' ').append(elseStatement);
		}
		return sb.append(' ').append(endClause).toString();
	}
}
