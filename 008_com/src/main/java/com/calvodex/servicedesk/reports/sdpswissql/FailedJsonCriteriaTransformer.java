/*
 * Rewrites WHERE criteria of a parsed SELECT whose right-hand literals carry JSON with name or id
 * keys. For each WhereExpression it first merges adjacent OR-joined pairs on one column where one
 * side names a value and the other holds only an id. It then passes the items on to the inherited
 * walk, where the WhereItem override turns a JSON literal into a quoted name comparison or IN list
 * and descends into subqueries. Finally it drops items whose JSON holds only ids. Each change sets
 * the inherited isReplacementNeeded flag, which the static transform method returns.
 */
package com.calvodex.servicedesk.reports.sdpswissql;

import com.adventnet.swissqlapi.sql.statement.select.SelectQueryStatement;
import com.adventnet.swissqlapi.sql.statement.select.TableColumn;
import com.adventnet.swissqlapi.sql.statement.select.WhereColumn;
import com.adventnet.swissqlapi.sql.statement.select.WhereExpression;
import com.adventnet.swissqlapi.sql.statement.select.WhereItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Repairs where criteria whose right-hand side holds a JSON payload with
 * name/id keys, or that split one lookup across OR branches:
 *
 * - ... = '{"name":"Alert"}'
 * - ... = '{"id":"123"}'
 *
 * Such criteria are normalized to a display-name comparison, and ID-only
 * fragments are dropped.
 */
public class FailedJsonCriteriaTransformer extends QueryTransformer {

    /**
     * The item operator is compared with these constants after trimming and, in
     * normalizeJsonCriteria, upper-casing, so " in " matches IN.
     */
    private static final String EQUALS = "=";
    private static final String NOT_EQUALS = "!=";
    private static final String NOT_EQUALS_ALT = "<>";
    private static final String IN = "IN";
    private static final String NOT_IN = "NOT IN";
    private static final String OR = "OR";

    /**
     * Matches a name key and captures its string value. Each quote may be plain or preceded by a
     * backslash, so both {"name":"Alert"} and {\"name\":\"Alert\"} give Alert. The capture stops
     * at the first quote or backslash, and matching ignores case.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile(
            "(?:\\\\\"|\\\")name(?:\\\\\"|\\\")\\s*:\\s*(?:\\\\\"|\\\")([^\"\\\\]+)(?:\\\\\"|\\\")",
            Pattern.CASE_INSENSITIVE);
    /**
     * Finds an id key followed by a quoted value, as in {"id":"123"}; a bare number after the
     * colon does not match.
     */
    private static final Pattern ID_HINT_PATTERN = Pattern.compile(
            "(?:\\\\\"|\\\")id(?:\\\\\"|\\\")\\s*:\\s*(?:\\\\\"|\\\")",
            Pattern.CASE_INSENSITIVE);
    /**
     * Either key followed by a quoted value. Any literal matching NAME_PATTERN also matches this
     * one, so a literal without this hint never yields names.
     */
    private static final Pattern JSON_HINT_PATTERN = Pattern.compile(
            "(?:\\\\\"|\\\")(?:name|id)(?:\\\\\"|\\\")\\s*:\\s*(?:\\\\\"|\\\")",
            Pattern.CASE_INSENSITIVE);

    public FailedJsonCriteriaTransformer(SelectQueryStatement statement) {
        super(statement);
    }

    /**
     * Builds a transformer over the statement and returns the inherited flag as it stands once
     * construction finishes, so the result reflects only work done during construction.
     */
    public static boolean transform(SelectQueryStatement statement) {
        return new FailedJsonCriteriaTransformer(statement).isReplacementNeeded;
    }

    @Override
    protected void newInstance(SelectQueryStatement statement) {
        // Also reached for the right-hand subquery of each WhereItem; an item without a subquery
        // passes null and stops here.
        if (statement == null) {
            return;
        }
        transformQuery(statement);
    }

    @Override
    public void transformQuery(WhereExpression whereExpression) {
        if (whereExpression == null) {
            return;
        }
        // Collapsing must come first: once a JSON literal has been rewritten to a plain 'Alert',
        // getSingleName finds no name and the pair can no longer be merged. Removal comes last
        // because the item rewrite leaves ID-only items untouched and only flags them.
        collapseSplitNameIdCriteria(whereExpression);
        transformQuery(whereExpression.getWhereItems());
        removeIdOnlyFragments(whereExpression);
    }

    /**
     * Drops ID-only JSON fragments from a WhereExpression that holds at least
     * two items, together with their adjoining operator.
     */
    private void removeIdOnlyFragments(WhereExpression whereExpression) {
        Vector whereItems = whereExpression.getWhereItems();
        if (whereItems == null || whereItems.size() < 2) {
            return;
        }

        Vector operators = whereExpression.getOperator();
        // i advances only when nothing is removed, since a removal shifts the next item into slot
        // i.
        for (int i = 0; i < whereItems.size();) {
            Object item = whereItems.get(i);
            WhereItem whereItem = unwrapSingleItem(item);
            // The size check repeats on every pass, so the last remaining item is never removed
            // even if it is ID-only. A nested group of several items unwraps to null and is kept.
            if (whereItem == null || whereItems.size() < 2 || !isIdOnlyJsonFragment(whereItem)) {
                i++;
                continue;
            }

            whereItems.remove(i);
            // Drops the operator after the removed item, or the one before it when the item was
            // last. Example: items [A, B] with operators [OR]; removing B at i = 1 finds no
            // operator 1, so operator 0 goes and A stands alone.
            int operatorIndex = (operators != null && i < operators.size()) ? i : i - 1;
            removeOperatorAt(operators, operatorIndex);
            isReplacementNeeded = true;
        }

        // Writes back the same vectors that were read above and edited in place.
        whereExpression.setWhereItem(whereItems);
        if (operators != null) {
            whereExpression.setOperator(operators);
        }
    }

    /**
     * True when some right-hand literal carries a name or id key but no literal yields a name:
     * '{"id":"123"}' qualifies, while '{"name":"Alert","id":"1"}' and a plain 'Alert' do not.
     */
    private static boolean isIdOnlyJsonFragment(WhereItem whereItem) {
        if (whereItem == null || whereItem.getRightWhereExp() == null) {
            return false;
        }

        List<String> literals = extractLiteralValues(whereItem.getRightWhereExp());
        if (literals.isEmpty()) {
            return false;
        }

        boolean foundJsonHint = false;
        for (String literal : literals) {
            if (containsJsonHint(literal)) {
                foundJsonHint = true;
                break;
            }
        }
        if (!foundJsonHint) {
            return false;
        }

        List<String> names = new ArrayList<>();
        for (String literal : literals) {
            names.addAll(extractNames(literal));
        }
        return names.isEmpty();
    }

    @Override
    public void transformQuery(WhereItem whereItem) {
        if (whereItem == null) {
            return;
        }

        // Rewrites this item's own literal before descending into its right-hand subquery.
        normalizeJsonCriteria(whereItem);
        newInstance(whereItem.getRightWhereSubQuery());
    }

    private void normalizeJsonCriteria(WhereItem whereItem) {
        String operator = whereItem.getOperator();
        WhereColumn rightWhereColumn = whereItem.getRightWhereExp();
        if (operator == null || rightWhereColumn == null) {
            return;
        }

        // Only =, !=, <>, IN and NOT IN are rewritten; any other operator, such as LIKE, keeps its
        // JSON literal.
        String upperOperator = operator.trim().toUpperCase();
        if (!EQUALS.equals(upperOperator)
                && !NOT_EQUALS.equals(upperOperator)
                && !NOT_EQUALS_ALT.equals(upperOperator)
                && !IN.equals(upperOperator)
                && !NOT_IN.equals(upperOperator)) {
            return;
        }

        List<String> rhsLiterals = extractLiteralValues(rightWhereColumn);
        if (rhsLiterals.isEmpty()) {
            return;
        }

        boolean foundJsonHint = false;
        List<String> names = new ArrayList<>();
        List<String> plainLiterals = new ArrayList<>();
        // Plain literals keep their SQL form, quotes included, so they can be carried into a
        // rebuilt IN list.
        for (String literal : rhsLiterals) {
            if (containsJsonHint(literal)) {
                foundJsonHint = true;
            } else {
                plainLiterals.add(literal);
            }
            names.addAll(extractNames(literal));
        }

        // Duplicates are removed ignoring case, and the first spelling is kept.
        names = deduplicatePreserveOrderIgnoreCase(names);
        if (names.isEmpty()) {
            // An ID-only literal has no name to rewrite to. The item stays unchanged but is
            // flagged, and removeIdOnlyFragments drops it later if it shares its expression with
            // other items.
            if (foundJsonHint) {
                isReplacementNeeded = true;
            }
            return;
        }

        if (IN.equals(upperOperator) || NOT_IN.equals(upperOperator)) {
            // Storing the upper-cased operator also strips surrounding spaces. Example: col IN
            // ('{"name":"A"}', 'X') becomes col IN ('A', 'X'), with names first and then plain
            // literals.
            whereItem.setOperator(upperOperator);
            List<String> inValues = toQuotedNameList(names);
            inValues.addAll(plainLiterals);
            whereItem.setRightWhereExp(constructWhereColumn(constructInList(inValues)));
            isReplacementNeeded = true;
            return;
        }

        // A single name keeps the original operator: col != '{"name":"Alert"}' becomes col !=
        // 'Alert'.
        if (names.size() == 1) {
            whereItem.setOperator(operator);
            whereItem.setRightWhereExp(constructWhereColumn(getExpressionVector(addSingleQuotes(escapeSqlLiteral(names.get(0))))));
            isReplacementNeeded = true;
            return;
        }

        // Several names widen the comparison: = becomes IN and either inequality becomes NOT IN.
        // For example, col = '[{"name":"A"},{"name":"B"}]' becomes col IN ('A', 'B').
        String newOperator = EQUALS.equals(upperOperator) ? IN : NOT_IN;
        whereItem.setOperator(newOperator);
        whereItem.setRightWhereExp(constructWhereColumn(constructInList(toQuotedNameList(names))));
        isReplacementNeeded = true;
    }

    /**
     * Returns a WhereItem as is, or the sole item of a one-item WhereExpression such as a
     * parenthesized condition. Anything else gives null, which callers treat as not eligible.
     */
    private static WhereItem unwrapSingleItem(Object item) {
        if (item instanceof WhereItem) {
            return (WhereItem) item;
        } else if (item instanceof WhereExpression) {
            Vector items = ((WhereExpression) item).getWhereItems();
            if (items != null && items.size() == 1 && items.get(0) instanceof WhereItem) {
                return (WhereItem) items.get(0);
            }
        }
        return null;
    }

    /**
     * Merges pairs such as col = '{"name":"Alert"}' OR col = '{"id":"5"}' into col = 'Alert'. Both
     * sides must be single items joined by OR, each using =, on the same table and column. One
     * side must yield exactly one distinct name, and the other an id key with no name.
     */
    private void collapseSplitNameIdCriteria(WhereExpression whereExpression) {
        Vector whereItems = whereExpression.getWhereItems();
        if (whereItems == null || whereItems.size() < 2) {
            return;
        }

        Vector operators = whereExpression.getOperator();
        for (int i = 0; i < whereItems.size() - 1;) {
            Object leftObject = whereItems.get(i);
            Object rightObject = whereItems.get(i + 1);
            WhereItem leftItem = unwrapSingleItem(leftObject);
            WhereItem rightItem = unwrapSingleItem(rightObject);
            if (leftItem == null || rightItem == null) {
                i++;
                continue;
            }
            if (!isOrOperator(operators, i)) {
                i++;
                continue;
            }
            // isEqualsOperator returns true for a missing or non-= operator, so this skips the
            // pair unless both items use =.
            if (isEqualsOperator(leftItem.getOperator()) || isEqualsOperator(rightItem.getOperator())) {
                i++;
                continue;
            }
            if (!isSameLeftColumn(leftItem, rightItem)) {
                i++;
                continue;
            }

            String leftName = getSingleName(leftItem);
            String rightName = getSingleName(rightItem);
            boolean leftHasId = hasIdHint(leftItem);
            boolean rightHasId = hasIdHint(rightItem);

            String nameToKeep = null;
            // The name may sit on either side; the merged condition always lands in the left item,
            // whose column matches the right one.
            if (leftName != null && rightHasId && rightName == null) {
                nameToKeep = leftName;
            } else if (rightName != null && leftHasId && leftName == null) {
                nameToKeep = rightName;
            }

            if (nameToKeep == null) {
                i++;
                continue;
            }

            // Operator i joins items i and i + 1, so it is removed along with the right item. i
            // stays put so the merged item is compared with its new neighbour.
            leftItem.setOperator(EQUALS);
            leftItem.setRightWhereExp(constructWhereColumn(getExpressionVector(addSingleQuotes(escapeSqlLiteral(nameToKeep)))));
            whereItems.remove(i + 1);
            removeOperatorAt(operators, i);
            isReplacementNeeded = true;
        }

        whereExpression.setWhereItem(whereItems);
        if (operators != null) {
            whereExpression.setOperator(operators);
        }
    }

    // True when the operator is missing or is not a plain "=".
    private static boolean isEqualsOperator(String operator) {
        return operator == null || !EQUALS.equals(operator.trim());
    }

    private static boolean containsJsonHint(String literal) {
        return literal != null && JSON_HINT_PATTERN.matcher(literal).find();
    }

    /**
     * Collects each name value in order of appearance, so a literal with two name keys yields two
     * entries; null yields an empty list.
     */
    private static List<String> extractNames(String literal) {
        List<String> names = new ArrayList<>();
        if (literal == null) {
            return names;
        }

        Matcher matcher = NAME_PATTERN.matcher(literal);
        while (matcher.find()) {
            names.add(matcher.group(1));
        }
        return names;
    }

    /**
     * Returns the name only when the literals yield exactly one name after case-insensitive
     * deduplication, so 'A' and 'a' count as one. Zero or several names give null.
     */
    private static String getSingleName(WhereItem item) {
        if (item == null || item.getRightWhereExp() == null) {
            return null;
        }

        List<String> names = new ArrayList<>();
        List<String> literals = extractLiteralValues(item.getRightWhereExp());
        for (String literal : literals) {
            names.addAll(extractNames(literal));
        }
        names = deduplicatePreserveOrderIgnoreCase(names);
        return names.size() == 1 ? names.get(0) : null;
    }

    private static boolean hasIdHint(WhereItem item) {
        if (item == null || item.getRightWhereExp() == null) {
            return false;
        }
        List<String> literals = extractLiteralValues(item.getRightWhereExp());
        for (String literal : literals) {
            if (literal != null && ID_HINT_PATTERN.matcher(literal).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A left side that is not exactly one TableColumn never matches.
     */
    private static boolean isSameLeftColumn(WhereItem left, WhereItem right) {
        TableColumn leftColumn = getLeftTableColumn(left);
        TableColumn rightColumn = getLeftTableColumn(right);
        if (leftColumn == null || rightColumn == null) {
            return false;
        }
        return equalsIgnoreQuotes(leftColumn.getTableName(), rightColumn.getTableName())
                && equalsIgnoreQuotes(leftColumn.getColumnName(), rightColumn.getColumnName());
    }

    private static TableColumn getLeftTableColumn(WhereItem item) {
        if (item == null || item.getLeftWhereExp() == null) {
            return null;
        }
        Vector leftExp = item.getLeftWhereExp().getColumnExpression();
        if (leftExp == null || leftExp.size() != 1) {
            return null;
        }
        Object columnExpression = leftExp.get(0);
        return columnExpression instanceof TableColumn ? (TableColumn) columnExpression : null;
    }

    private static List<String> toQuotedNameList(List<String> names) {
        List<String> quoted = new ArrayList<>(names.size());
        for (String name : names) {
            quoted.add(addSingleQuotes(escapeSqlLiteral(name)));
        }
        return quoted;
    }

    /**
     * Doubles single quotes so a name can sit inside a quoted SQL literal: O'Brien becomes
     * O''Brien. Null becomes an empty string.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    private static void setWhereItemAlwaysTrue(WhereItem whereItem) {
        whereItem.setLeftWhereExp(constructWhereColumn(getExpressionVector("1")));
        whereItem.setRightWhereExp(constructWhereColumn(getExpressionVector("1")));
        whereItem.setOperator(EQUALS);
    }

    /**
     * Flattens a right-hand expression into trimmed string tokens. It descends through nested
     * WhereColumns and Vectors and skips parentheses and commas, so ('a', 'b') gives 'a' and 'b'
     * with their quotes. Non-string parts are ignored.
     */
    private static List<String> extractLiteralValues(WhereColumn whereColumn) {
        List<String> literals = new ArrayList<>();
        if (whereColumn == null) {
            return literals;
        }
        collectLiterals(whereColumn.getColumnExpression(), literals);
        return literals;
    }

    private static void collectLiterals(Vector expression, List<String> literals) {
        if (expression == null) {
            return;
        }
        for (Object object : expression) {
            if (object instanceof String) {
                String value = ((String) object).trim();
                if (!"(".equals(value) && !")".equals(value) && !",".equals(value)) {
                    literals.add(value);
                }
                continue;
            }
            if (object instanceof WhereColumn) {
                collectLiterals(((WhereColumn) object).getColumnExpression(), literals);
                continue;
            }
            if (object instanceof Vector) {
                collectLiterals((Vector) object, literals);
            }
        }
    }

    /**
     * Keys are lower-cased and kept in insertion order: Alert, ALERT, Bug gives Alert, Bug. Null
     * entries are skipped.
     */
    private static List<String> deduplicatePreserveOrderIgnoreCase(List<String> names) {
        LinkedHashMap<String, String> deduped = new LinkedHashMap<>();
        for (String name : names) {
            if (name == null) {
                continue;
            }
            String key = name.toLowerCase();
            deduped.putIfAbsent(key, name);
        }
        return new ArrayList<>(deduped.values());
    }

    /**
     * An out-of-range index counts as not OR; the operator is matched after trimming and ignoring
     * case.
     */
    private static boolean isOrOperator(Vector operators, int index) {
        if (operators == null || index < 0 || index >= operators.size()) {
            return false;
        }
        Object operator = operators.get(index);
        return operator != null && OR.equalsIgnoreCase(operator.toString().trim());
    }

    /**
     * Ignores a null vector or an out-of-range index, so callers need not check first whether an
     * operator exists there.
     */
    private static void removeOperatorAt(Vector operators, int index) {
        if (operators != null && index >= 0 && index < operators.size()) {
            operators.remove(index);
        }
    }
}
