// Stand-in for the maker's SQL translator library (no registry serves it): a recursive-descent
// parser for SELECT statements (joins, sub-queries, CASE, IN/EXISTS/BETWEEN/LIKE, GROUP BY, HAVING,
// ORDER BY, LIMIT/OFFSET, UNION) into the statement classes of sql.statement.select.
package com.adventnet.swissqlapi.sql.parser;

import com.adventnet.swissqlapi.sql.statement.select.CaseStatement;
import com.adventnet.swissqlapi.sql.statement.select.FromClause;
import com.adventnet.swissqlapi.sql.statement.select.FromTable;
import com.adventnet.swissqlapi.sql.statement.select.SelectColumn;
import com.adventnet.swissqlapi.sql.statement.select.SelectQueryStatement;
import com.adventnet.swissqlapi.sql.statement.select.SelectStatement;
import com.adventnet.swissqlapi.sql.statement.select.TableColumn;
import com.adventnet.swissqlapi.sql.statement.select.WhenStatement;
import com.adventnet.swissqlapi.sql.statement.select.WhereColumn;
import com.adventnet.swissqlapi.sql.statement.select.WhereExpression;
import com.adventnet.swissqlapi.sql.statement.select.WhereItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class SelectParser {

	private static final int IDENT = 0, QIDENT = 1, STRING = 2, NUMBER = 3, OP = 4, EOF = 5;

	/** Words that end an expression (outside function arguments) and are never aliases. */
	private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList("SELECT", "FROM", "WHERE", "GROUP",
			"BY", "HAVING", "ORDER", "LIMIT", "OFFSET", "FETCH", "UNION", "INTERSECT", "EXCEPT", "JOIN", "LEFT", "RIGHT",
			"INNER", "OUTER", "FULL", "CROSS", "NATURAL", "ON", "USING", "AND", "OR", "NOT", "AS", "WHEN", "THEN", "ELSE",
			"END", "IS", "IN", "LIKE", "ILIKE", "BETWEEN", "EXISTS", "ASC", "DESC", "NULLS", "ESCAPE", "FOR"));
	private static final Set<String> COMPARISON = new HashSet<String>(Arrays.asList("=", "<", ">", "<=", ">=", "<>", "!="));

	private static final class Token {
		final int kind;
		final String text;

		Token(int kind, String text) {
			this.kind = kind;
			this.text = text;
		}
	}

	private final List<Token> tokens;
	private int pos;

	public SelectParser(String sql) throws ParseException {
		this.tokens = tokenize(sql);
	}

	public SelectQueryStatement parseStatement() throws ParseException {
		SelectQueryStatement statement = parseSelect();
		while (isOp(";")) {
			pos++;
		}
		if (peek().kind != EOF) {
			throw error("Unexpected text");
		}
		return statement;
	}

	// ---- statement ----

	private SelectQueryStatement parseSelect() throws ParseException {
		expectWord("SELECT");
		SelectQueryStatement query = new SelectQueryStatement();
		SelectStatement select = new SelectStatement();
		if (isWord("DISTINCT") || isWord("ALL")) {
			select.setSelectQualifier(next().text.toUpperCase());
		}
		Vector items = new Vector();
		do {
			SelectColumn column = new SelectColumn();
			column.setColumnExpression(parseExpr(false, true));
			if (isWord("AS")) {
				pos++;
				column.setAliasName(next().text);
			} else if (isAlias()) {
				column.setAliasName(next().text);
			}
			items.add(column);
		} while (acceptOp(","));
		select.setSelectItemList(items);
		query.setSelectStatement(select);
		if (acceptWord("FROM")) {
			query.setFromClause(parseFrom());
		}
		if (acceptWord("WHERE")) {
			query.setWhereExpression(parseCondition());
		}
		if (isWord("GROUP")) {
			pos++;
			expectWord("BY");
			query.setGroupByStatement(parseColumnList(false));
		}
		if (acceptWord("HAVING")) {
			query.setHavingStatement(parseCondition());
		}
		if (isWord("ORDER")) {
			pos++;
			expectWord("BY");
			query.setOrderByStatement(parseColumnList(true));
		}
		if (isWord("LIMIT") || isWord("OFFSET") || isWord("FETCH")) {
			StringBuilder limit = new StringBuilder();
			while (peek().kind != EOF && !isOp(")") && !isOp(";") && !isWord("UNION") && !isWord("INTERSECT") && !isWord("EXCEPT")) {
				limit.append(limit.length() == 0 ? "" : " ").append(next().text);
			}
			query.setLimitClause(limit.toString());
		}
		if (isWord("UNION") || isWord("INTERSECT") || isWord("EXCEPT")) {
			String op = next().text.toUpperCase();
			if (isWord("ALL") || isWord("DISTINCT")) {
				op += " " + next().text.toUpperCase();
			}
			boolean braced = acceptOp("(");
			SelectQueryStatement other = parseSelect();
			if (braced) {
				expectOp(")");
			}
			query.setSetOperatorQuery(op, other);
		}
		return query;
	}

	private Vector parseColumnList(boolean orderBy) throws ParseException {
		Vector list = new Vector();
		do {
			SelectColumn column = new SelectColumn();
			Vector expr = parseExpr(false, false);
			if (orderBy) {
				if (isWord("ASC") || isWord("DESC")) {
					expr.add(next().text);
				}
				if (isWord("NULLS")) {
					expr.add(next().text);
					expr.add(next().text);
				}
			}
			column.setColumnExpression(expr);
			list.add(column);
		} while (acceptOp(","));
		return list;
	}

	private FromClause parseFrom() throws ParseException {
		FromClause from = new FromClause();
		Vector items = new Vector();
		items.add(parseTableRef(null));
		while (true) {
			if (acceptOp(",")) {
				items.add(parseTableRef(","));
				continue;
			}
			StringBuilder join = new StringBuilder();
			while (isWord("NATURAL") || isWord("LEFT") || isWord("RIGHT") || isWord("FULL") || isWord("OUTER") || isWord("INNER") || isWord("CROSS")) {
				join.append(next().text.toUpperCase()).append(' ');
			}
			if (!isWord("JOIN")) {
				if (join.length() > 0) {
					throw error("JOIN expected");
				}
				break;
			}
			pos++;
			join.append("JOIN");
			FromTable table = parseTableRef(join.toString());
			if (acceptWord("ON")) {
				table.setOnOrUsingJoin("ON");
				Vector expr = new Vector();
				expr.add(parseCondition());
				table.setJoinExpression(expr);
			} else if (acceptWord("USING")) {
				table.setOnOrUsingJoin("USING");
				table.setJoinExpression(parseParenthesised());
			}
			items.add(table);
		}
		from.setFromItemList(items);
		return from;
	}

	private FromTable parseTableRef(String joinClause) throws ParseException {
		FromTable table = new FromTable();
		table.setJoinClause(joinClause);
		if (acceptOp("(")) {
			if (!isWord("SELECT")) {
				throw error("Sub-query expected");
			}
			table.setTableName(parseSelect());
			expectOp(")");
		} else {
			Token token = next();
			if (token.kind != IDENT && token.kind != QIDENT) {
				throw error("Table name expected");
			}
			StringBuilder name = new StringBuilder(token.text);
			while (isOp(".")) {
				pos++;
				name.append('.').append(next().text);
			}
			table.setTableName(name.toString());
		}
		if (acceptWord("AS")) {
			table.setAliasName(next().text);
		} else if (isAlias()) {
			table.setAliasName(next().text);
		}
		return table;
	}

	// ---- conditions ----

	/** Conditions joined by AND/OR, in their written order. */
	private WhereExpression parseCondition() throws ParseException {
		WhereExpression expression = new WhereExpression();
		Vector items = new Vector();
		Vector operators = new Vector();
		items.add(parsePredicate());
		while (isWord("AND") || isWord("OR")) {
			operators.add(next().text.toUpperCase());
			items.add(parsePredicate());
		}
		expression.setWhereItem(items);
		expression.setOperator(operators);
		return expression;
	}

	private Object parsePredicate() throws ParseException {
		if (acceptWord("NOT")) {
			Object inner = parsePredicate();
			WhereExpression negated;
			if (inner instanceof WhereExpression) {
				negated = (WhereExpression) inner;
			} else {
				negated = new WhereExpression();
				Vector one = new Vector();
				one.add(inner);
				negated.setWhereItem(one);
			}
			negated.setBraced(false);
			negated.setNegated(true);
			return negated;
		}
		if (isWord("EXISTS")) {
			pos++;
			WhereItem item = new WhereItem();
			item.setOperator("EXISTS");
			expectOp("(");
			item.setRightWhereSubQuery(parseSelect());
			expectOp(")");
			return item;
		}
		if (isOp("(") && !peekWord(1, "SELECT")) {
			int start = pos;
			try {
				pos++;
				WhereExpression group = parseCondition();
				expectOp(")");
				if (peek().kind == EOF || isOp(")") || isOp(";") || (peek().kind == IDENT && KEYWORDS.contains(peek().text.toUpperCase())
						&& !isWord("IS") && !isWord("IN") && !isWord("LIKE") && !isWord("ILIKE") && !isWord("BETWEEN") && !isWord("NOT"))) {
					group.setBraced(true);
					return group;
				}
			} catch (ParseException e) {
				// not a parenthesised condition: read it as an expression below
			}
			pos = start;
		}
		WhereItem item = new WhereItem();
		item.setLeftWhereExp(whereColumn(parseExpr(false, false)));
		boolean not = false;
		if (isWord("NOT") && (peekWord(1, "IN") || peekWord(1, "LIKE") || peekWord(1, "ILIKE") || peekWord(1, "BETWEEN"))) {
			pos++;
			not = true;
		}
		Token token = peek();
		if (token.kind == OP && COMPARISON.contains(token.text)) {
			pos++;
			String op = token.text;
			if ((isWord("ANY") || isWord("ALL") || isWord("SOME")) && peekOp(1, "(") && peekWord(2, "SELECT")) {
				op += " " + next().text.toUpperCase();
			}
			item.setOperator(op);
			if (isOp("(") && peekWord(1, "SELECT")) {
				pos++;
				item.setRightWhereSubQuery(parseSelect());
				expectOp(")");
			} else {
				item.setRightWhereExp(whereColumn(parseExpr(false, false)));
			}
		} else if (isWord("IS")) {
			pos++;
			item.setOperator(acceptWord("NOT") ? "IS NOT" : "IS");
			item.setRightWhereExp(whereColumn(parseExpr(false, false)));
		} else if (isWord("IN")) {
			pos++;
			item.setOperator(not ? "NOT IN" : "IN");
			if (isOp("(") && peekWord(1, "SELECT")) {
				pos++;
				item.setRightWhereSubQuery(parseSelect());
				expectOp(")");
			} else {
				item.setRightWhereExp(whereColumn(parseParenthesised()));
			}
		} else if (isWord("LIKE") || isWord("ILIKE")) {
			String op = next().text.toUpperCase();
			item.setOperator(not ? "NOT " + op : op);
			Vector right = parseExpr(false, false);
			if (isWord("ESCAPE")) {
				right.add(next().text);
				right.addAll(parseExpr(false, false));
			}
			item.setRightWhereExp(whereColumn(right));
		} else if (isWord("BETWEEN")) {
			pos++;
			item.setOperator(not ? "NOT BETWEEN" : "BETWEEN");
			Vector right = parseExpr(false, false);
			expectWord("AND");
			right.add("AND");
			right.addAll(parseExpr(false, false));
			item.setRightWhereExp(whereColumn(right));
		}
		return item;
	}

	private static WhereColumn whereColumn(Vector expr) {
		WhereColumn column = new WhereColumn();
		column.setColumnExpression(expr);
		return column;
	}

	// ---- expressions ----

	/**
	 * Reads an expression as a Vector of tokens and parts. Outside function arguments it ends at a
	 * keyword, a comparison, a comma or a closing parenthesis (and, for a select item, before an
	 * alias); inside arguments only a comma or a closing parenthesis end it.
	 */
	private Vector parseExpr(boolean args, boolean selectItem) throws ParseException {
		Vector expr = new Vector();
		boolean operand = false;
		while (true) {
			Token token = peek();
			if (token.kind == EOF || isOp(",") || isOp(")") || isOp(";")) {
				break;
			}
			if (!args && token.kind == OP && COMPARISON.contains(token.text)) {
				break;
			}
			if (token.kind == IDENT && !args && KEYWORDS.contains(token.text.toUpperCase())) {
				break;
			}
			if (operand && (token.kind == IDENT || token.kind == QIDENT) && !args) {
				break;
			}
			if (token.kind == OP && token.text.equals("(")) {
				expr.addAll(parseParenthesised());
				operand = true;
			} else if (token.kind == IDENT && token.text.equalsIgnoreCase("CASE")) {
				expr.add(parseCase());
				operand = true;
			} else if (token.kind == IDENT || token.kind == QIDENT) {
				pos++;
				StringBuilder name = new StringBuilder(token.text);
				List<String> parts = new ArrayList<String>();
				parts.add(token.text);
				while (isOp(".") && (peek(1).kind == IDENT || peek(1).kind == QIDENT || peek(1).text.equals("*"))) {
					pos++;
					String part = next().text;
					parts.add(part);
					name.append('.').append(part);
				}
				String upper = token.text.toUpperCase();
				boolean typeName = !expr.isEmpty() && "::".equals(expr.lastElement());
				if (isOp("(")) {
					expr.add(name.toString());
					expr.addAll(parseParenthesised());
				} else if (typeName || (token.kind == IDENT && parts.size() == 1 && (args && KEYWORDS.contains(upper)
						|| upper.equals("NULL") || upper.equals("TRUE") || upper.equals("FALSE") || upper.equals("DISTINCT")
						|| upper.equals("INTERVAL") || upper.startsWith("CURRENT_")))) {
					expr.add(name.toString());
				} else {
					TableColumn column = new TableColumn();
					column.setColumnName(parts.get(parts.size() - 1));
					if (parts.size() > 1) {
						column.setTableName(name.substring(0, name.length() - parts.get(parts.size() - 1).length() - 1));
					}
					expr.add(column);
				}
				operand = true;
			} else if (token.kind == STRING || token.kind == NUMBER) {
				pos++;
				expr.add(token.text);
				operand = true;
			} else if (token.text.equals("*") && !operand) {
				pos++;
				expr.add("*");
				operand = true;
			} else {
				pos++;
				expr.add(token.text);
				operand = false;
			}
		}
		if (expr.isEmpty() && !(args && isOp(")"))) {
			throw error("Expression expected");
		}
		return expr;
	}

	/** "(" items separated by commas ")", as tokens; a sub-query stays one part. */
	private Vector parseParenthesised() throws ParseException {
		Vector expr = new Vector();
		expectOp("(");
		expr.add("(");
		if (isWord("SELECT")) {
			expr.add(parseSelect());
		} else if (!isOp(")")) {
			expr.addAll(parseExpr(true, false));
			while (acceptOp(",")) {
				expr.add(",");
				expr.addAll(parseExpr(true, false));
			}
		}
		expectOp(")");
		expr.add(")");
		return expr;
	}

	private CaseStatement parseCase() throws ParseException {
		expectWord("CASE");
		CaseStatement statement = new CaseStatement();
		if (!isWord("WHEN")) {
			SelectColumn value = new SelectColumn();
			value.setColumnExpression(parseExpr(false, false));
			statement.setCaseCondition(value);
		}
		Vector whens = new Vector();
		while (acceptWord("WHEN")) {
			WhenStatement when = new WhenStatement();
			when.setWhenCondition(parseCondition());
			expectWord("THEN");
			SelectColumn then = new SelectColumn();
			then.setColumnExpression(parseExpr(false, false));
			when.setThenStatement(then);
			whens.add(when);
		}
		statement.setWhenStatementList(whens);
		if (acceptWord("ELSE")) {
			SelectColumn otherwise = new SelectColumn();
			otherwise.setColumnExpression(parseExpr(false, false));
			statement.setElseStatement(otherwise);
		}
		expectWord("END");
		return statement;
	}

	// ---- tokens ----

	private boolean isAlias() {
		Token token = peek();
		return token.kind == QIDENT || (token.kind == IDENT && !KEYWORDS.contains(token.text.toUpperCase()));
	}

	private Token peek() {
		return peek(0);
	}

	private Token peek(int ahead) {
		return tokens.get(Math.min(pos + ahead, tokens.size() - 1));
	}

	private Token next() {
		Token token = peek();
		if (token.kind != EOF) {
			pos++;
		}
		return token;
	}

	private boolean isWord(String word) {
		return peekWord(0, word);
	}

	private boolean peekWord(int ahead, String word) {
		Token token = peek(ahead);
		return token.kind == IDENT && token.text.equalsIgnoreCase(word);
	}

	private boolean isOp(String op) {
		return peekOp(0, op);
	}

	private boolean peekOp(int ahead, String op) {
		Token token = peek(ahead);
		return token.kind == OP && token.text.equals(op);
	}

	private boolean acceptWord(String word) {
		if (isWord(word)) {
			pos++;
			return true;
		}
		return false;
	}

	private boolean acceptOp(String op) {
		if (isOp(op)) {
			pos++;
			return true;
		}
		return false;
	}

	private void expectWord(String word) throws ParseException {
		if (!acceptWord(word)) {
			throw error(word + " expected");
		}
	}

	private void expectOp(String op) throws ParseException {
		if (!acceptOp(op)) {
			throw error("'" + op + "' expected");
		}
	}

	private ParseException error(String message) {
		return new ParseException(message + " at token " + (pos + 1) + " ('" + peek().text + "')");
	}

	private static List<Token> tokenize(String sql) throws ParseException {
		List<Token> list = new ArrayList<Token>();
		int i = 0;
		int length = sql.length();
		while (i < length) {
			char c = sql.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '-' && i + 1 < length && sql.charAt(i + 1) == '-') {
				while (i < length && sql.charAt(i) != '\n') {
					i++;
				}
			} else if (c == '/' && i + 1 < length && sql.charAt(i + 1) == '*') {
				int end = sql.indexOf("*/", i + 2);
				i = end < 0 ? length : end + 2;
			} else if (c == '\'') {
				int j = i + 1;
				while (true) {
					if (j >= length) {
						throw new ParseException("Unclosed string literal");
					}
					if (sql.charAt(j) == '\'') {
						if (j + 1 < length && sql.charAt(j + 1) == '\'') {
							j += 2;
							continue;
						}
						break;
					}
					j++;
				}
				list.add(new Token(STRING, sql.substring(i, j + 1)));
				i = j + 1;
			} else if (c == '"' || c == '`' || c == '[') {
				char close = c == '[' ? ']' : c;
				int j = sql.indexOf(close, i + 1);
				if (j < 0) {
					throw new ParseException("Unclosed quoted name");
				}
				list.add(new Token(QIDENT, sql.substring(i, j + 1)));
				i = j + 1;
			} else if (Character.isDigit(c) || (c == '.' && i + 1 < length && Character.isDigit(sql.charAt(i + 1)))) {
				int j = i;
				while (j < length && (Character.isLetterOrDigit(sql.charAt(j)) || sql.charAt(j) == '.')) {
					j++;
				}
				list.add(new Token(NUMBER, sql.substring(i, j)));
				i = j;
			} else if (Character.isLetter(c) || c == '_' || c == '@' || c == '#' || c == '$') {
				int j = i;
				while (j < length && (Character.isLetterOrDigit(sql.charAt(j)) || "_$#@".indexOf(sql.charAt(j)) >= 0)) {
					j++;
				}
				list.add(new Token(IDENT, sql.substring(i, j)));
				i = j;
			} else {
				String two = i + 1 < length ? sql.substring(i, i + 2) : "";
				if (two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=") || two.equals("||") || two.equals("::")) {
					list.add(new Token(OP, two));
					i += 2;
				} else {
					list.add(new Token(OP, String.valueOf(c)));
					i++;
				}
			}
		}
		list.add(new Token(EOF, ""));
		return list;
	}
}
