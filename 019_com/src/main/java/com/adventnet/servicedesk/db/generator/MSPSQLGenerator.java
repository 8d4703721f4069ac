package com.adventnet.servicedesk.db.generator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.AccountUtilStub;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Keeps the MSP edition's queries to the accounts the user works in. The account scope is the
 * thread's (MSPThreadLocal, set per request by ThreadLocalFilter): one account, or "0" for all
 * the user's accounts unless the user may view all. A query that reads an account-based table
 * (AccountBasedTable: the tables that must and must not be in the query, the joins that reach the
 * account column, whether items of no account are kept) gets the joins and the account criteria.
 * The account-based tables are the same for every page.
 */
public class MSPSQLGenerator {

	private static Logger logger = Logger.getLogger(MSPSQLGenerator.class.getName());
	private static final ArrayList ACCOUNT_BASED_TABLES = new ArrayList();

	static {
		ACCOUNT_BASED_TABLES.add(rule("WorkOrder", "WorkOrderAccountMapping", "WORKORDERID", "WORKORDERID", Join.INNER_JOIN, "ACCOUNTID", false));
		// an asset is an account's by its own site (ResourceLocation), as the MSP asset lists keep it, not by its owner's department's
		ACCOUNT_BASED_TABLES.add(rule("ResourceLocation", "AccountSiteMapping", "SITEID", "SITEID", Join.INNER_JOIN, "ACCOUNTID", false));
		ACCOUNT_BASED_TABLES.add(rule("SiteDefinition", "AccountSiteMapping", "SITEID", "SITEID", Join.INNER_JOIN, "ACCOUNTID", false));
		// a CI is an account's by its site (MSPCMDBUtil.getCIAccountId); a CI of no site is every account's
		ACCOUNT_BASED_TABLES.add(rule("CI", "AccountSiteMapping", "SITEID", "SITEID", Join.LEFT_JOIN, "ACCOUNTID", true));
		ACCOUNT_BASED_TABLES.add(rule("CategoryDefinition", "CategoryAccountMapping", "CATEGORYID", "CATEGORYID", Join.LEFT_JOIN, "ACCOUNTID", true));
		ACCOUNT_BASED_TABLES.add(rule("RequestTemplate_List", "ReqtempAccountMapping", "TEMPLATEID", "TEMPLATEID", Join.LEFT_JOIN, "ACCOUNTID", true));
	}

	private static AccountBasedTable rule(String table, String mapping, String column, String mappingColumn, int joinType, String accountColumn, boolean addGlobalItems) {
		AccountBasedTable t = new AccountBasedTable();
		t.setTablesToExist(new String[] { table });
		t.setTablesToNotExist(new String[] { mapping });
		t.setJoins(new Join[] { new Join(table, mapping, new String[] { column }, new String[] { mappingColumn }, joinType) });
		t.setCriteriaColumn(Column.getColumn(mapping, accountColumn));
		t.setAddGlobalItems(addGlobalItems);
		return t;
	}

	public MSPSQLGenerator() {
	}

	/** The account-based tables of a page (the same for every page). */
	public static ArrayList getGeneratorMapForClassName(String className) {
		return ACCOUNT_BASED_TABLES;
	}

	/**
	 * The session attribute a page keeps its own account choice in; null when it uses the
	 * account chosen for all pages.
	 */
	public static String getSessionAttribute(String className, Map paramsMap) {
		for (Iterator it = getGeneratorMapForClassName(className).iterator(); it.hasNext();) {
			String attribute = ((AccountBasedTable) it.next()).getSessionAttribute();
			if (attribute != null) {
				return attribute;
			}
		}
		return null;
	}

	/** The values of the request parameters the page's account-based tables depend on (none). */
	public static Map getParamMap(String className, HttpServletRequest request) {
		return new HashMap();
	}

	/** Whether the page limits by site (its account column is a site column) rather than by account. */
	public static boolean isSiteRestricted(String className, Map paramMap) {
		for (Iterator it = getGeneratorMapForClassName(className).iterator(); it.hasNext();) {
			Column column = ((AccountBasedTable) it.next()).getCriteriaColumn();
			if (column != null && "SITEID".equalsIgnoreCase(column.getColumnName())) {
				return true;
			}
		}
		return false;
	}

	/** Whether the thread's queries are to be kept to some accounts. */
	public static boolean canAppendAccountCriteria() {
		HashMap map = MSPThreadLocal.get();
		if (map == null || map.get(MSPThreadLocal.ACCOUNTID) == null) {
			return false;
		}
		return !isAllAccounts(map) || !Boolean.TRUE.equals(map.get(MSPThreadLocal.VIEW_ALL));
	}

	private static boolean isAllAccounts(HashMap map) {
		Object account = map.get(MSPThreadLocal.ACCOUNTID);
		return account == null || "".equals(account.toString()) || "0".equals(account.toString());
	}

	/** The accounts in the thread's scope: its account, else the user's accounts. */
	private static List getScopeAccounts(Long userId) throws Exception {
		HashMap map = MSPThreadLocal.get();
		List accounts = new ArrayList();
		if (map != null && !isAllAccounts(map)) {
			accounts.add(Long.valueOf(map.get(MSPThreadLocal.ACCOUNTID).toString()));
		} else if (map != null && map.get(MSPThreadLocal.USER_ACCOUNTS) instanceof Collection) {
			accounts.addAll((Collection) map.get(MSPThreadLocal.USER_ACCOUNTS));
		} else {
			AccountUtilStub accountUtil = MSPFactory.getAccountUtil();
			if (accountUtil != null && userId != null) {
				accounts.addAll(accountUtil.getUserAccounts(userId));
			}
		}
		return accounts;
	}

	/**
	 * The criteria that keep a site column (tableAlias.columnName) to the sites of the accounts in
	 * the thread's scope.
	 */
	public static Criteria getAccountCriteria(Long userId, String tableAlias, String columnName) throws Exception {
		List accounts = getScopeAccounts(userId);
		List sites = new ArrayList();
		if (!accounts.isEmpty()) {
			Iterator it = DataAccess.get("AccountSiteMapping", new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accounts.toArray(), QueryConstants.IN)).getRows("AccountSiteMapping");
			while (it.hasNext()) {
				sites.add(((Row) it.next()).get("SITEID"));
			}
		}
		if (sites.isEmpty()) {
			sites.add(Long.valueOf(-1));
		}
		return new Criteria(Column.getColumn(tableAlias, columnName), sites.toArray(), QueryConstants.IN);
	}

	/** The query kept to the thread's accounts (unchanged when there is no account scope). */
	public Query getQueryForMSP(Query query) {
		if (!(query instanceof SelectQuery) || !canAppendAccountCriteria()) {
			return query;
		}
		try {
			SelectQuery sq = (SelectQuery) query;
			HashMap map = MSPThreadLocal.get();
			List accounts = getScopeAccounts((Long) map.get(MSPThreadLocal.USER_ID));
			for (Iterator it = getGeneratorMapForClassName((String) map.get(MSPThreadLocal.CLASS_NAME)).iterator(); it.hasNext();) {
				AccountBasedTable rule = (AccountBasedTable) it.next();
				String alias = applies(sq, rule);
				if (alias == null) {
					continue;
				}
				Join[] joins = rule.getJoins();
				for (int i = 0; joins != null && i < joins.length; i++) {
					sq.addJoin(fromAlias(joins[i], alias));
				}
				Criteria criteria = new Criteria(rule.getCriteriaColumn(), accounts.isEmpty() ? new Object[] { Long.valueOf(-1) } : accounts.toArray(), QueryConstants.IN);
				if (rule.getAddGlobalItems()) {
					criteria = criteria.or(new Criteria(rule.getCriteriaColumn(), null, QueryConstants.EQUAL));
				}
				sq.setCriteria(sq.getCriteria() == null ? criteria : sq.getCriteria().and(criteria));
			}
			return sq;
		} catch (Exception e) {
			logger.log(Level.WARNING, "Account criteria not added to " + query, e);
			throw new IllegalStateException("Account criteria could not be added to the query", e);
		}
	}

	/** The query's alias of the rule's first table when the rule applies to the query, else null. */
	private static String applies(SelectQuery sq, AccountBasedTable rule) {
		Map aliases = new HashMap();
		for (Iterator it = sq.getTableList().iterator(); it.hasNext();) {
			Table table = (Table) it.next();
			String name = table.getTableName().toLowerCase();
			if (!aliases.containsKey(name)) {
				aliases.put(name, table.getTableAlias());
			}
		}
		String[] exist = rule.getTablesToExist();
		for (int i = 0; exist != null && i < exist.length; i++) {
			if (!aliases.containsKey(exist[i].toLowerCase())) {
				return null;
			}
		}
		String[] notExist = rule.getTablesToNotExist();
		for (int i = 0; notExist != null && i < notExist.length; i++) {
			if (aliases.containsKey(notExist[i].toLowerCase())) {
				return null;
			}
		}
		return exist == null || exist.length == 0 ? null : (String) aliases.get(exist[0].toLowerCase());
	}

	/** The rule's join from the table as the query names it (WO1 for WorkOrder). */
	private static Join fromAlias(Join join, String alias) {
		String[] base = new String[join.getNumberOfColumns()];
		String[] referenced = new String[base.length];
		for (int i = 0; i < base.length; i++) {
			base[i] = join.getBaseTableColumn(i);
			referenced[i] = join.getReferencedTableColumn(i);
		}
		return new Join(join.getBaseTableName(), join.getReferencedTableName(), base, referenced, alias, join.getReferencedTableAlias(), join.getJoinType());
	}
}
