/*
 * Answers the MSP edition's account questions from the database. It finds which account a request,
 * asset, site, user, domain or e-mail address belongs to, lists each account's technicians,
 * groups, categories and departments, checks roles, keeps per-account notification settings and
 * records which items are shared with which accounts. An item's account is looked up in its
 * mapping table first and, failing that, through its site's AccountSiteMapping row. Lists limited
 * to accounts become criteria over those accounts' site ids. The class holds no state besides its
 * logger: every method works through static DataAccess calls built from the small eq, in, value,
 * values and map helpers, with GlobalConfig rows serving as shared settings and cache timestamps.
 */
package com.adventnet.mspdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceImpl;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.util.MSPDeskUtilStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The MSP (managed service provider) edition: customers are accounts (AccountDefinition, an
 * SDOrganization), each with its sites (AccountSiteMapping ACCOUNTID -> SITEID). Requests,
 * assets, agreements, purchase orders ... belong to an account through their site or a mapping
 * table (WorkOrderAccountMapping, ResourceAccountMapping, AgreementAccountMapping,
 * POAccMapping ...). Items that may be shared with several accounts are listed in
 * "<item>AccMapping" tables or, for all accounts at once, in AssociateToAllAccounts.
 */
public class MSPDeskUtil implements MSPDeskUtilStub {

	/**
	 * Shared by every instance; only the version check, the site move and static setup write to
	 * it.
	 */
	static Logger logger = Logger.getLogger(MSPDeskUtil.class.getName());

	/** What remote assistance is started for. */
	public enum RemoteAssistanceType {
		/**
		 * WORKORDER makes getRemoteAssistanceEmail look up the request's requester; any other
		 * value, WORKSTATION included, looks up the asset's owner.
		 */
		WORKSTATION, WORKORDER
	}

	/**
	 * Nothing is initialised, because every method reads and writes the database directly and
	 * keeps no result between calls.
	 */
	public MSPDeskUtil() throws Exception {
	}

	/** The instance made by ObjectHolder (none while the product's start check refuses). */
	public static MSPDeskUtil getInstance() {
		// Returns whatever ObjectHolder holds, so a caller must be ready for null.
		return ObjectHolder.instance;
	}

	// ---------------------------------------------------------------- helpers

	protected static Criteria eq(String table, String column, Object value) {
		// An exact-match criterion; with a null value it is the test that stores use for empty
		// columns, as the null-site and not-deleted checks below rely on.
		return new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL);
	}

	protected static Criteria in(String table, String column, Object[] values) {
		// The values array must not be empty for the resulting query to make sense, which is why
		// callers test their id lists for emptiness before calling it.
		return new Criteria(Column.getColumn(table, column), values, QueryConstants.IN);
	}

	/**
	 * Reads only the first matching row, so where several rows match (a user in two sites, say),
	 * which one wins is up to the store's row order; it returns null when nothing matches.
	 */
	protected static Object value(String table, Criteria criteria, String column) throws Exception {
		Row row = DataAccess.get(table, criteria).getFirstRow(table);
		return row == null ? null : row.get(column);
	}

	/**
	 * Numbers are truncated, so a Double of 3.7 gives 3, and text is trimmed first, so " 42 "
	 * gives 42. Blank or unparsable text such as "12.0" or "abc" gives null instead of throwing,
	 * which lets callers pass request parameters through unchecked.
	 */
	protected static Long toLong(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Number) {
			return Long.valueOf(((Number) value).longValue());
		}
		// Any object other than a Number is parsed through its toString.
		try {
			String text = value.toString().trim();
			return text.length() == 0 ? null : Long.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Collects the column's distinct non-null values in row order. Duplicates are dropped by a
	 * linear contains check, so a site listed twice for an account appears once.
	 */
	private static List values(String table, Criteria criteria, String column) throws Exception {
		List list = new ArrayList();
		Iterator it = DataAccess.get(table, criteria).getRows(table);
		while (it.hasNext()) {
			Object value = ((Row) it.next()).get(column);
			if (value != null && !list.contains(value)) {
				list.add(value);
			}
		}
		return list;
	}

	/**
	 * Keeps row order; a key that repeats keeps the value of its last row. When the table is
	 * absent from the DataObject (nothing was fetched), the result is an empty map rather than an
	 * exception.
	 */
	private static LinkedHashMap map(DataObject dobj, String table, String keyColumn, String valueColumn) throws Exception {
		LinkedHashMap map = new LinkedHashMap();
		if (dobj.containsTable(table)) {
			Iterator it = dobj.getRows(table);
			while (it.hasNext()) {
				Row row = (Row) it.next();
				map.put(row.get(keyColumn), row.get(valueColumn));
			}
		}
		return map;
	}

	/**
	 * Null when no user is logged in on this thread, for example in scheduled work.
	 */
	private static Long currentUserId() {
		com.adventnet.authentication.Credential cr = com.adventnet.authentication.util.AuthUtil.getUserCredential();
		return cr == null ? null : cr.getUserId();
	}

	/**
	 * False when there is no credential, so background callers never pass a role check.
	 */
	private static boolean currentUserHasRole(String role) {
		com.adventnet.authentication.Credential cr = com.adventnet.authentication.util.AuthUtil.getUserCredential();
		return cr != null && cr.containsRole(role);
	}

	// ---------------------------------------------------------------- settings

	public String getGlobalconfigStringValue(String category, String parameter) throws Exception {
		// Null when the category and parameter pair has no row; a stored value is returned as its
		// text.
		Object value = value("GlobalConfig", eq("GlobalConfig", "CATEGORY", category).and(eq("GlobalConfig", "PARAMETER", parameter)), "PARAMVALUE");
		return value == null ? null : value.toString();
	}

	public boolean getGlobalconfigBooleanValue(String category, String parameter) throws Exception {
		return getGlobalconfigBooleanValue(category, parameter, false);
	}

	/**
	 * Only the text "true", in any case and with surrounding spaces ignored, counts as true. "yes"
	 * or "1" gives false, and only a missing row falls back to defaultValue.
	 */
	public boolean getGlobalconfigBooleanValue(String category, String parameter, boolean defaultValue) throws Exception {
		String value = getGlobalconfigStringValue(category, parameter);
		return value == null ? defaultValue : "true".equalsIgnoreCase(value.trim());
	}

	/**
	 * Inserts or updates: when the pair has no row a new one is added, otherwise the first
	 * matching row gets the new value. Later reads through getGlobalconfigStringValue see it at
	 * once.
	 */
	private void setGlobalConfig(String category, String parameter, String value) throws Exception {
		Criteria criteria = eq("GlobalConfig", "CATEGORY", category).and(eq("GlobalConfig", "PARAMETER", parameter));
		DataObject dobj = DataAccess.get("GlobalConfig", criteria);
		Row row = dobj.getFirstRow("GlobalConfig");
		if (row == null) {
			row = new Row("GlobalConfig");
			row.set("CATEGORY", category);
			row.set("PARAMETER", parameter);
			row.set("PARAMVALUE", value);
			dobj.addRow(row);
			DataAccess.add(dobj);
		} else {
			row.set("PARAMVALUE", value);
			dobj.updateRow(row);
			DataAccess.update(dobj);
		}
	}

	/**
	 * Unlike the plain boolean getter, a missing setting here means show, because the default
	 * passed is true.
	 */
	public boolean showDetailsInRequest(String category, String parameter) throws Exception {
		return getGlobalconfigBooleanValue(category, parameter, true);
	}

	public boolean showMSPProblems() throws Exception {
		return getGlobalconfigBooleanValue("MSP", "SHOW_MSP_PROBLEMS", true);
	}

	public boolean showRecentItems() throws Exception {
		return getGlobalconfigBooleanValue("MSP", "SHOW_RECENT_ITEMS", true);
	}

	public boolean overrideUserSite() throws Exception {
		return getGlobalconfigBooleanValue("MSP", "OVERRIDE_USER_SITE", false);
	}

	public boolean canChangeContractAtWorklogLevel() throws Exception {
		return getGlobalconfigBooleanValue("WORKLOG", "CONTRACT_AT_WORKLOG_LEVEL", false);
	}

	public boolean isSLAbyServicePlanEnabled() throws Exception {
		return getGlobalconfigBooleanValue("SLA", "SLA_BY_SERVICEPLAN", false);
	}

	public boolean isFirstRespChecked(String mailKey) throws Exception {
		return getGlobalconfigBooleanValue("FirstResponse", mailKey, false);
	}

	/** Timestamps that tell the pages when their cached site/account/group lists are stale. */
	public Long getSiteAccountModelTimestamp() throws Exception {
		return timestamp("SiteAccountModel");
	}

	public Long getSiteGroupModelTimestamp() throws Exception {
		return timestamp("SiteGroupModel");
	}

	public void setIncidentServiceTimestamp(String parameter, long time) throws Exception {
		setGlobalConfig("CacheTimestamp", parameter, String.valueOf(time));
	}

	/**
	 * The timestamp is created lazily. On the first call, or when the stored text does not parse,
	 * the current time is stored and returned, so two pages asking at once get a value that is
	 * written, not null.
	 */
	private Long timestamp(String parameter) throws Exception {
		Long timestamp = toLong(getGlobalconfigStringValue("CacheTimestamp", parameter));
		if (timestamp == null) {
			timestamp = Long.valueOf(System.currentTimeMillis());
			setGlobalConfig("CacheTimestamp", parameter, timestamp.toString());
		}
		return timestamp;
	}

	/** Nothing to look for: this build is not told of newer versions. */
	public void checkLatestVersion(ResourceBundle bundle) throws Exception {
		logger.log(Level.FINE, "version check skipped");
	}

	public PersistenceRemote getMSPPersistenceRemote() throws Exception {
		// A new persistence object is created on each call; nothing is cached here.
		return new PersistenceImpl();
	}

	/** A holder for the generated key of a new row's column (to link rows before they are written). */
	public static UniqueValueHolder getUVHForColumn(String table, String column) {
		// A fresh, unsaved Row is created just to read the column's value before any insert; the
		// cast expects that value to be a UniqueValueHolder, as it is for generated-key columns.
		return (UniqueValueHolder) new Row(table).get(column);
	}

	// ---------------------------------------------------------------- permissions

	public boolean hasPermissionToAssociateContract() throws Exception {
		// The administrator role passes every permission check in this section, so only
		// technicians need the specific roles.
		return currentUserHasRole("SDAdmin") || currentUserHasRole("AssociateContract");
	}

	public boolean hasPermissionToViewAssociatedBillingContract() throws Exception {
		// Anyone who may associate a contract may also view it, so AssociateContract is accepted
		// here too.
		return currentUserHasRole("SDAdmin") || currentUserHasRole("ViewBillingContract") || currentUserHasRole("AssociateContract");
	}

	public boolean canModifyServicePlanTopUpMapping() throws Exception {
		return currentUserHasRole("SDAdmin") || currentUserHasRole("ModifyContract");
	}

	public boolean canPerformTop() throws Exception {
		// Performing a top-up accepts a third role, AddContract, which
		// canModifyServicePlanTopUpMapping does not.
		return currentUserHasRole("SDAdmin") || currentUserHasRole("ModifyContract") || currentUserHasRole("AddContract");
	}

	/** Whether a role implies (directly or through others) the role named impliedRole. */
	public boolean hasImpliedRole(Long roleId, String impliedRole) throws Exception {
		// Looks the role up by name; if no role has that name, or roleId is null, the answer is
		// false without walking anything.
		Long target = toLong(value("AaaRole", eq("AaaRole", "NAME", impliedRole), "ROLE_ID"));
		if (roleId == null || target == null) {
			return false;
		}
		List seen = new ArrayList();
		List todo = new ArrayList();
		todo.add(roleId);
		while (!todo.isEmpty()) {
			Object next = todo.remove(0);
			if (target.equals(toLong(next))) {
				return true;
			}
			if (seen.contains(next)) {
				continue;
			}
			seen.add(next);
			todo.addAll(values("AaaImpliedRole", eq("AaaImpliedRole", "ROLE_ID", next), "IMPLIEDROLE_ID"));
		}
		return false;
	}

	/** The user ids (of the account when given) whose login has the role, directly or implied. */
	private LinkedHashMap usersWithRoles(List roleIds, Long accountId, boolean techsOnly) throws Exception {
		// With no role ids there is nothing to ask the database, and an empty IN list would not be
		// a valid criterion.
		LinkedHashMap users = new LinkedHashMap();
		if (roleIds.isEmpty()) {
			return users;
		}
		// Joins role grants through account and login to the user row, so the result is users,
		// keyed by id, named by FIRST_NAME.
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaAuthorizedRole"));
		sq.addJoin(new Join("AaaAuthorizedRole", "AaaAccount", new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, Join.INNER_JOIN));
		sq.addJoin(new Join("AaaAccount", "AaaLogin", new String[] { "LOGIN_ID" }, new String[] { "LOGIN_ID" }, Join.INNER_JOIN));
		sq.addJoin(new Join("AaaLogin", "AaaUser", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("AaaAuthorizedRole", "*"));
		sq.addSelectColumn(Column.getColumn("AaaAccount", "*"));
		sq.addSelectColumn(Column.getColumn("AaaLogin", "*"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "*"));
		sq.setCriteria(in("AaaAuthorizedRole", "ROLE_ID", roleIds.toArray()));
		DataObject dobj = DataAccess.get(sq);
		// Taken once before the loop; when accountId is given, only users whose site belongs to
		// that account are kept.
		List accountUsers = accountId == null ? null : getAccountUserIds(accountId);
		// A query that matches nothing may leave the AaaUser table out of the result, so an empty
		// iterator stands in to keep the loop uniform.
		Iterator it = dobj.containsTable("AaaUser") ? dobj.getRows("AaaUser") : Collections.emptyList().iterator();
		while (it.hasNext()) {
			Row row = (Row) it.next();
			Object id = row.get("USER_ID");
			if (accountUsers != null && !accountUsers.contains(id)) {
				continue;
			}
			// techsOnly costs one extra query per user, which keeps only ids that have a
			// HelpDeskCrew row.
			if (techsOnly && DataAccess.get("HelpDeskCrew", eq("HelpDeskCrew", "TECHNICIANID", id)).size("HelpDeskCrew") <= 0) {
				continue;
			}
			// A user granted several of the roles appears once, because map keys collapse
			// duplicates.
			users.put(id, row.get("FIRST_NAME"));
		}
		return users;
	}

	/**
	 * The reverse of hasImpliedRole: it gathers every role that implies roleName, the role itself
	 * included, by growing the list while iterating it. Example: if Admin implies Manager and
	 * Manager implies ViewAllRequests, asking for ViewAllRequests gives [ViewAllRequests, Manager,
	 * Admin]. The contains check ends loops in cyclic data.
	 */
	private List rolesImplying(String roleName) throws Exception {
		List result = new ArrayList();
		Object target = value("AaaRole", eq("AaaRole", "NAME", roleName), "ROLE_ID");
		if (target == null) {
			return result;
		}
		result.add(target);
		for (int i = 0; i < result.size(); i++) {
			List parents = values("AaaImpliedRole", eq("AaaImpliedRole", "IMPLIEDROLE_ID", result.get(i)), "ROLE_ID");
			for (Object parent : parents) {
				if (!result.contains(parent)) {
					result.add(parent);
				}
			}
		}
		return result;
	}

	public Map getTechsWithRole(String role) throws Exception {
		return getTechsWithRole(role, null);
	}

	public Map getTechsWithRole(String role, Long accountId) throws Exception {
		// Only users granted exactly this role count here; the implied-role variant below also
		// counts roles that include it.
		Object id = value("AaaRole", eq("AaaRole", "NAME", role), "ROLE_ID");
		return usersWithRoles(id == null ? new ArrayList() : Arrays.asList(new Object[] { id }), accountId, true);
	}

	public Map getTechsWithImpliedRole(String role) throws Exception {
		return getTechsWithImpliedRole(role, null);
	}

	public Map getTechsWithImpliedRole(String role, Long accountId) throws Exception {
		return usersWithRoles(rolesImplying(role), accountId, true);
	}

	public Map getViewAllTechs() throws Exception {
		return getViewAllTechs(null);
	}

	public Map getViewAllTechs(Long accountId) throws Exception {
		return getTechsWithImpliedRole("ViewAllRequests", accountId);
	}

	public ArrayList getUsersWithRole(String role, Long accountId) throws Exception {
		// Not limited to technicians, so requesters holding the role are returned too; only the
		// ids are kept.
		return new ArrayList(usersWithRoles(rolesImplying(role), accountId, false).keySet());
	}

	public Long getAccountManagersRoleId() throws Exception {
		return toLong(value("AaaRole", eq("AaaRole", "NAME", "SDAccountManager"), "ROLE_ID"));
	}

	public Long getPointOfContactRoleId() throws Exception {
		return toLong(value("AaaRole", eq("AaaRole", "NAME", "SDPointOfContact"), "ROLE_ID"));
	}

	/** Account managers of a site (or of an account). */
	public List getAllAccountManagers(Long siteId, Long accountId) throws Exception {
		// An explicit account wins over the site. With both null, the account filter is skipped
		// and every holder of the role is returned.
		Long acc = accountId != null ? accountId : getAccountForSite(siteId);
		return getUsersWithRole("SDAccountManager", acc);
	}

	/** A CAB member of an account's change must be a user of that account (or of the provider). */
	public boolean isEligibleUserForAccountCAB(Long userId, Long accountId) throws Exception {
		// A missing user or account is treated as eligible, so callers without account context are
		// not blocked.
		if (accountId == null || userId == null) {
			return true;
		}
		// Technicians (HelpDeskCrew rows) are eligible for every account's CAB; other users must
		// sit on one of the account's sites.
		return getAccountUserIds(accountId).contains(userId) || DataAccess.get("HelpDeskCrew", eq("HelpDeskCrew", "TECHNICIANID", userId)).size("HelpDeskCrew") > 0;
	}

	/** The API answer gets the caller's permissions on it. */
	public Object addUserPermissions(Object apiUtil, Object response) throws Exception {
		// Only JSON object answers are extended; any other kind of answer is returned unchanged.
		if (response instanceof JSONObject) {
			JSONObject perms = new JSONObject();
			perms.put("associate_contract", hasPermissionToAssociateContract());
			perms.put("view_billing_contract", hasPermissionToViewAssociatedBillingContract());
			((JSONObject) response).put("user_permissions", perms);
		}
		return response;
	}

	// ---------------------------------------------------------------- accounts and sites

	public String getAccountName(Long accountId) throws Exception {
		// Accounts and sites are both SDOrganization rows, which is why getDepartmentsForAccounts
		// also uses this to name sites.
		Object name = value("SDOrganization", eq("SDOrganization", "ORG_ID", accountId), "NAME");
		return name == null ? null : name.toString();
	}

	private Long getAccountForSite(Long siteId) throws Exception {
		// A site with no account mapping, or a null site, gives null.
		return siteId == null ? null : toLong(value("AccountSiteMapping", eq("AccountSiteMapping", "SITEID", siteId), "ACCOUNTID"));
	}

	private List getAccountSiteIds(Long accountId) throws Exception {
		return values("AccountSiteMapping", eq("AccountSiteMapping", "ACCOUNTID", accountId), "SITEID");
	}

	/** The users whose site belongs to the account. */
	private List getAccountUserIds(Long accountId) throws Exception {
		List sites = getAccountSiteIds(accountId);
		// Empty when the account has no sites, which also spares an IN query with no values.
		return sites.isEmpty() ? new ArrayList() : values("UserSiteMapping", in("UserSiteMapping", "SITEID", sites.toArray()), "USERID");
	}

	public Long getAccountIdForRequester(String requesterId) throws Exception {
		// The requester id comes as text; if it does not parse, the answer is null.
		Long userId = toLong(requesterId);
		Object site = userId == null ? null : value("UserSiteMapping", eq("UserSiteMapping", "USERID", userId), "SITEID");
		return getAccountForSite(toLong(site));
	}

	/** The account of the sender's e-mail domain (EMailDomainAccountMapping), or of the user with that address. */
	public Long getAccountIdForEmailAddress(String emailAddress) throws Exception {
		// Text without an @ is dropped before any query.
		if (emailAddress == null || emailAddress.indexOf('@') < 0) {
			return null;
		}
		String address = emailAddress.trim();
		int lt = address.lastIndexOf('<');
		if (lt >= 0 && address.endsWith(">")) {
			address = address.substring(lt + 1, address.length() - 1);
		}
		String domain = address.substring(address.indexOf('@') + 1).toLowerCase();
		Long acc = toLong(value("EMailDomainAccountMapping", new Criteria(Column.getColumn("EMailDomainAccountMapping", "MAILDOMAIN"), domain, QueryConstants.EQUAL, false), "ACCOUNTID"));
		// When no domain mapping exists, it falls back to the user whose contact address matches
		// exactly (case ignored) and then to that user's site account.
		if (acc == null) {
			Object ci = value("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), address, QueryConstants.EQUAL, false), "CONTACTINFO_ID");
			Object user = ci == null ? null : value("AaaUserContactInfo", eq("AaaUserContactInfo", "CONTACTINFO_ID", ci), "USER_ID");
			acc = user == null ? null : getAccountIdForRequester(user.toString());
		}
		return acc;
	}

	/** The account of the first address (comma separated) that has one. */
	public Long getAccountIdForEmailAddresses(String emailAddresses) throws Exception {
		if (emailAddresses == null) {
			return null;
		}
		for (String address : emailAddresses.split("[,;]")) {
			Long acc = getAccountIdForEmailAddress(address);
			if (acc != null) {
				return acc;
			}
		}
		return null;
	}

	public Long getAccountForDomain(Long domainId) throws Exception {
		return toLong(value("DomainAccountMapping", eq("DomainAccountMapping", "DOMAINID", domainId), "ACCOUNTID"));
	}

	public Long getAccountForNetwork(Long networkId) throws Exception {
		return toLong(value("DiscoveryConfigMapping", eq("DiscoveryConfigMapping", "NETWORKID", networkId), "ACCOUNTID"));
	}

	public Long getAccountForCAB(Long cabId) throws Exception {
		return toLong(value("CABAccountMapping", eq("CABAccountMapping", "CABID", cabId), "ACCOUNTID"));
	}

	public Long getAgreementAccount(Long agreementId) throws Exception {
		return toLong(value("AgreementAccountMapping", eq("AgreementAccountMapping", "AGREEMENTID", agreementId), "ACCOUNTID"));
	}

	public Map getAgreementSites(Long agreementId) throws Exception {
		Long acc = getAgreementAccount(agreementId);
		// An agreement without an account gives an empty map instead of null.
		return acc == null ? new LinkedHashMap() : getUserSitesOfAccount(acc);
	}

	public Long getPOAccountId(Long purchaseOrderId) throws Exception {
		return toLong(value("POAccMapping", eq("POAccMapping", "PURCHASEORDERID", purchaseOrderId), "ACCOUNTID"));
	}

	/** The account of an asset: its mapping, else the account of its site. */
	public Long getAssetAccountID(Long assetId) throws Exception {
		// An explicit ResourceAccountMapping wins even when the asset's site belongs to another
		// account.
		Long acc = toLong(value("ResourceAccountMapping", eq("ResourceAccountMapping", "RESOURCEID", assetId), "ACCOUNTID"));
		if (acc == null) {
			acc = getAccountForSite(toLong(value("Resources", eq("Resources", "RESOURCEID", assetId), "SITEID")));
		}
		return acc;
	}

	public Long getWOAccountId(Long workOrderId) throws Exception {
		// A request's own account mapping wins over its site's account; one without either gives
		// null.
		Long acc = toLong(value("WorkOrderAccountMapping", eq("WorkOrderAccountMapping", "WORKORDERID", workOrderId), "ACCOUNTID"));
		return acc != null ? acc : getAccountForSite(getSiteForWorkOrder(workOrderId));
	}

	public Long getWOAccountId(long workOrderId) throws Exception {
		return getWOAccountId(Long.valueOf(workOrderId));
	}

	public Long getParentWOID(Long workOrderId) throws Exception {
		return toLong(value("WorkOrder_Threaded", eq("WorkOrder_Threaded", "WORKORDERID", workOrderId), "THD_WOID"));
	}

	public Long getSiteForWorkOrder(Long workOrderId) throws Exception {
		return toLong(value("WorkOrder", eq("WorkOrder", "WORKORDERID", workOrderId), "SITEID"));
	}

	public Long getSiteForWorkOrder(long workOrderId) throws Exception {
		return getSiteForWorkOrder(Long.valueOf(workOrderId));
	}

	public Long getSiteForConversation(Long conversationId) throws Exception {
		Object wo = value("Conversation", eq("Conversation", "CONVERSATIONID", conversationId), "WORKORDERID");
		// Null when the conversation is unknown, without querying WorkOrder.
		return wo == null ? null : getSiteForWorkOrder(toLong(wo));
	}

	/** The account of a request, problem or change (module named as in the API). */
	public Long getEntityAccountID(String module, Long entityId) throws Exception {
		// Module names are compared ignoring case; any other module gives null rather than an
		// error.
		if ("request".equalsIgnoreCase(module)) {
			return getWOAccountId(entityId);
		}
		if ("problem".equalsIgnoreCase(module)) {
			return toLong(value("ProblemAccountMapping", eq("ProblemAccountMapping", "PROBLEMID", entityId), "ACCOUNTID"));
		}
		if ("change".equalsIgnoreCase(module)) {
			return toLong(value("ChangeAccountMapping", eq("ChangeAccountMapping", "CHANGEID", entityId), "ACCOUNTID"));
		}
		return null;
	}

	/** Sites of the account: id -> name. */
	private LinkedHashMap getUserSitesOfAccount(Long accountId) throws Exception {
		// Sites are SDOrganization rows, so their names come from that table; a site whose row is
		// missing is left out of the map.
		List sites = getAccountSiteIds(accountId);
		if (sites.isEmpty()) {
			return new LinkedHashMap();
		}
		return map(DataAccess.get("SDOrganization", in("SDOrganization", "ORG_ID", sites.toArray())), "SDOrganization", "ORG_ID", "NAME");
	}

	/** The sites of a user: id -> name; the logged-in administrator's are every site. */
	public Map getUserSites(Long userId) throws Exception {
		// The every-site answer applies only when the asked user is the one logged in and is an
		// administrator; asking about another administrator goes through his site mappings like
		// anyone else.
		if (userId != null && userId.equals(currentUserId()) && currentUserHasRole("SDAdmin")) {
			return com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserSites(userId, "SDP_REQUEST");
		}
		List sites = values("UserSiteMapping", eq("UserSiteMapping", "USERID", userId), "SITEID");
		if (sites.isEmpty()) {
			return new LinkedHashMap();
		}
		return map(DataAccess.get("SDOrganization", in("SDOrganization", "ORG_ID", sites.toArray())), "SDOrganization", "ORG_ID", "NAME");
	}

	public DataObject getNotDeletedSites(String[] ids) throws Exception {
		// Ids that do not parse become null entries in the IN list rather than being dropped, so
		// the array keeps the input's length.
		Long[] siteIds = new Long[ids == null ? 0 : ids.length];
		for (int i = 0; i < siteIds.length; i++) {
			siteIds[i] = toLong(ids[i]);
		}
		// A site counts as not deleted when ISDELETED is false or empty.
		Criteria criteria = in("SiteDefinition", "SITEID", siteIds).and(eq("SiteDefinition", "ISDELETED", Boolean.FALSE).or(eq("SiteDefinition", "ISDELETED", null)));
		return DataAccess.get("SiteDefinition", criteria);
	}

	/** Moves a site to another account. */
	public void changeSite(String accountId, String siteId) throws Exception {
		// Every existing mapping of the site is removed first, so the site ends up mapped to
		// exactly one account. Both ids are parsed from text and become null if they do not parse.
		DataAccess.delete(eq("AccountSiteMapping", "SITEID", toLong(siteId)));
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row("AccountSiteMapping");
		row.set("ACCOUNTID", toLong(accountId));
		row.set("SITEID", toLong(siteId));
		dobj.addRow(row);
		DataAccess.add(dobj);
		// Bumping the timestamp tells pages that cached the site-to-account lists to reload them.
		timestampNow("SiteAccountModel");
	}

	private void timestampNow(String parameter) throws Exception {
		setGlobalConfig("CacheTimestamp", parameter, String.valueOf(System.currentTimeMillis()));
	}

	/** Moves the users, departments and groups of one site to another (site merge); the step is logged. */
	public void moveDependencies(Long sourceSiteId, Long targetSiteId, Long transferId) throws Exception {
		// Besides users, departments and groups, asset rows (Resources) are moved too. Each table
		// gets its own update statement, run in this order.
		String[][] moves = { { "UserSiteMapping", "SITEID" }, { "DepartmentDefinition", "SITEID" }, { "QueueDefinition", "SITEID" }, { "Resources", "SITEID" } };
		for (int i = 0; i < moves.length; i++) {
			UpdateQueryImpl uq = new UpdateQueryImpl(moves[i][0]);
			uq.setCriteria(eq(moves[i][0], moves[i][1], sourceSiteId));
			uq.setUpdateColumn(moves[i][1], targetSiteId);
			DataAccess.update(uq);
		}
		logger.log(Level.INFO, "site {0} moved to {1} (transfer {2})", new Object[] { sourceSiteId, targetSiteId, transferId });
	}

	/** The department "Unassigned" of a site, made when missing. */
	public long getUnassignedDepartmentForSite(long siteId) throws Exception {
		// Matches the department name exactly, "Unassigned", within the site.
		Criteria criteria = eq("DepartmentDefinition", "SITEID", Long.valueOf(siteId)).and(eq("DepartmentDefinition", "DEPTNAME", "Unassigned"));
		Long id = toLong(value("DepartmentDefinition", criteria, "DEPTID"));
		if (id == null) {
			DataObject dobj = DataAccess.constructDataObject();
			Row row = new Row("DepartmentDefinition");
			row.set("DEPTNAME", "Unassigned");
			row.set("SITEID", Long.valueOf(siteId));
			row.set("ISDELETED", Boolean.FALSE);
			dobj.addRow(row);
			// The new row's generated DEPTID is read back from the DataObject that add returns.
			id = toLong(DataAccess.add(dobj).getFirstValue("DepartmentDefinition", "DEPTID"));
		}
		return id.longValue();
	}

	public long getUnassignedDepartmentForSite(Long siteId) throws Exception {
		// siteId must not be null, since it is unboxed here.
		return getUnassignedDepartmentForSite(siteId.longValue());
	}

	/** Users of the account that are active: AaaUser and SDUser rows. */
	public DataObject getAccountActiveUsers(Long accountId) throws Exception {
		List users = getAccountUserIds(accountId);
		if (users.isEmpty()) {
			// With no users an empty DataObject is returned rather than null, and no IN query is
			// built.
			return DataAccess.constructDataObject();
		}
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		sq.addJoin(new Join("AaaUser", "SDUser", new String[] { "USER_ID" }, new String[] { "USERID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("AaaUser", "*"));
		sq.addSelectColumn(Column.getColumn("SDUser", "*"));
		// Only users whose SDUser status is exactly "ACTIVE" are kept.
		sq.setCriteria(in("AaaUser", "USER_ID", users.toArray()).and(eq("SDUser", "STATUS", "ACTIVE")));
		return DataAccess.get(sq);
	}

	public DataObject getAccountActiveUsers(long accountId) throws Exception {
		return getAccountActiveUsers(Long.valueOf(accountId));
	}

	/** Login names of the users of the account, with their ids. */
	public Map<String, Long> getLoginNamesVsUserIdsForAccount(Long accountId) throws Exception {
		Map<String, Long> map = new LinkedHashMap<String, Long>();
		List users = getAccountUserIds(accountId);
		if (!users.isEmpty()) {
			// A login name shared by two users keeps the id of the later row.
			Iterator it = DataAccess.get("AaaLogin", in("AaaLogin", "USER_ID", users.toArray())).getRows("AaaLogin");
			while (it.hasNext()) {
				Row row = (Row) it.next();
				map.put((String) row.get("NAME"), toLong(row.get("USER_ID")));
			}
		}
		return map;
	}

	public Long getUserIdForUserNameSite(Long siteId, String userName, Long accountId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		sq.addJoin(new Join("AaaUser", "UserSiteMapping", new String[] { "USER_ID" }, new String[] { "USERID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("AaaUser", "*"));
		sq.addSelectColumn(Column.getColumn("UserSiteMapping", "*"));
		// Matches the user's FIRST_NAME ignoring case, not the login name.
		Criteria criteria = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), userName, QueryConstants.EQUAL, false);
		// A site narrows the search and takes precedence over the account. An account with no
		// sites adds no site filter at all, so the user is then searched across every site.
		if (siteId != null) {
			criteria = criteria.and(eq("UserSiteMapping", "SITEID", siteId));
		} else if (accountId != null) {
			List sites = getAccountSiteIds(accountId);
			if (!sites.isEmpty()) {
				criteria = criteria.and(in("UserSiteMapping", "SITEID", sites.toArray()));
			}
		}
		sq.setCriteria(criteria);
		DataObject dobj = DataAccess.get(sq);
		// When several users match, the first row decides.
		return dobj.containsTable("AaaUser") ? toLong(dobj.getFirstValue("AaaUser", "USER_ID")) : null;
	}

	/** The user's rows with his account (AccountSiteMapping of his site) added. */
	public DataObject getMSPUserDO(DataObject userDO) throws Exception {
		// Changes and returns the same DataObject it was given. A user in two sites gets both
		// sites' AccountSiteMapping rows merged in; without UserSiteMapping rows nothing is added.
		if (userDO != null && userDO.containsTable("UserSiteMapping")) {
			Iterator it = userDO.getRows("UserSiteMapping");
			while (it.hasNext()) {
				userDO.merge(DataAccess.get("AccountSiteMapping", eq("AccountSiteMapping", "SITEID", ((Row) it.next()).get("SITEID"))));
			}
		}
		return userDO;
	}

	/** A new requester of an account's site gets that site (and the site's unassigned department). */
	public void handleUserSiteMappingForReferSite(Long userId, DataObject accountDO, Long woId) throws Exception {
		if (userId == null || accountDO == null) {
			return;
		}
		// Only the first site of the account's rows is used.
		Object site = accountDO.containsTable("AccountSiteMapping") ? accountDO.getFirstValue("AccountSiteMapping", "SITEID") : null;
		// A user who already has any site mapping is left alone, so this never moves an existing
		// user.
		if (site == null || DataAccess.get("UserSiteMapping", eq("UserSiteMapping", "USERID", userId)).size("UserSiteMapping") > 0) {
			return;
		}
		// Only a UserSiteMapping row is written here; no department row is touched.
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row("UserSiteMapping");
		row.set("USERID", userId);
		row.set("SITEID", site);
		dobj.addRow(row);
		DataAccess.add(dobj);
	}

	public List<Long> getTechReferSites(Long accountId, int type) throws Exception {
		List<Long> list = new ArrayList<Long>();
		// Site ids are converted to Long, because the rows may hold other number types.
		for (Object o : getAccountSiteIds(accountId)) {
			list.add(toLong(o));
		}
		return list;
	}

	public List<Long> getTechAccountReferSites(Long userId, int type) throws Exception {
		// The account is found through the user's own site, as for requesters.
		Long acc = getAccountIdForRequester(userId == null ? null : userId.toString());
		return acc == null ? new ArrayList<Long>() : getTechReferSites(acc, type);
	}

	/** Site criteria for assets lists: the sites of the logged-in technician (none for administrators). */
	public Criteria getSitesRestrictionCriteriaForResources(String moduleName) throws Exception {
		// Null means no restriction: administrators see every asset.
		if (currentUserHasRole("SDAdmin")) {
			return null;
		}
		Long user = currentUserId();
		Set sites = user == null ? Collections.emptySet() : getUserSites(user).keySet();
		// A technician with no sites also gets null, and so sees as much as an administrator.
		if (sites.isEmpty()) {
			return null;
		}
		// Assets with no site are visible to every technician alongside those of his sites.
		return in("Resources", "SITEID", sites.toArray()).or(eq("Resources", "SITEID", null));
	}

	/** Assets of the account, or shared with it (ResourceAccountMapping), for the given table. */
	public Criteria getShareAssetCriteria(Long accountId, String table) throws Exception {
		List sites = getAccountSiteIds(accountId);
		// Assets sitting on the account's sites, or mapped to it by ResourceAccountMapping, match;
		// each list is used only when non-empty.
		Criteria criteria = sites.isEmpty() ? null : in(table, "SITEID", sites.toArray());
		List shared = values("ResourceAccountMapping", eq("ResourceAccountMapping", "ACCOUNTID", accountId), "RESOURCEID");
		if (!shared.isEmpty()) {
			Criteria sharedCriteria = in(table, "RESOURCEID", shared.toArray());
			criteria = criteria == null ? sharedCriteria : criteria.or(sharedCriteria);
		}
		// With neither sites nor shared assets it returns a criterion on site -1 instead of null,
		// so callers still get a restriction rather than none.
		return criteria == null ? eq(table, "SITEID", Long.valueOf(-1)) : criteria;
	}

	public Criteria getVendorAccountInformation(Criteria cri) throws Exception {
		// The criteria pass through unchanged.
		return cri;
	}

	/** The site id in a request's XML (element "site" or "siteid"), or null. */
	public String getSiteFromXML(Document doc) throws Exception {
		if (doc == null) {
			return null;
		}
		// Tags are tried in this order and DOM tag names are case sensitive; the first one whose
		// first element has non-blank text wins, trimmed.
		String[] tags = { "siteid", "site", "SITEID" };
		for (int i = 0; i < tags.length; i++) {
			NodeList nl = doc.getElementsByTagName(tags[i]);
			if (nl.getLength() > 0) {
				String value = nl.item(0).getTextContent();
				if (value != null && value.trim().length() > 0) {
					return value.trim();
				}
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- technicians and groups

	public Map getTechniciansForSite(Long siteId) throws Exception {
		// Technicians with no site are not included here.
		return getTechniciansForSites(Arrays.asList(new Object[] { siteId }), false);
	}

	/** Technicians (id -> name) of the sites; with addGlobalTechs also those without a site. */
	public Map getTechniciansForSites(Collection sites, boolean addGlobalTechs) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("HelpDeskCrew"));
		sq.addJoin(new Join("HelpDeskCrew", "AaaUser", new String[] { "TECHNICIANID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
		// A LEFT join, so technicians without any site row are still fetched and the null-site
		// test below can select them.
		sq.addJoin(new Join("HelpDeskCrew", "UserSiteMapping", new String[] { "TECHNICIANID" }, new String[] { "USERID" }, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("HelpDeskCrew", "*"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "*"));
		sq.addSelectColumn(Column.getColumn("UserSiteMapping", "*"));
		// With no sites and addGlobalTechs false the criterion stays null, which fetches every
		// technician.
		Criteria criteria = sites == null || sites.isEmpty() ? null : in("UserSiteMapping", "SITEID", sites.toArray());
		if (addGlobalTechs) {
			Criteria globalCriteria = eq("UserSiteMapping", "SITEID", null);
			criteria = criteria == null ? globalCriteria : criteria.or(globalCriteria);
		}
		sq.setCriteria(criteria);
		// A technician mapped to several sites appears once; the result is ordered by name, case
		// ignored.
		return sortByValue(map(DataAccess.get(sq), "AaaUser", "USER_ID", "FIRST_NAME"));
	}

	public Map getUserSitesForAccount(Long accountId) throws Exception {
		return getUserSitesOfAccount(accountId);
	}

	public DataObject getTechniciansDO(String groupId, String siteId, String accountId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("HelpDeskCrew"));
		sq.addJoin(new Join("HelpDeskCrew", "AaaUser", new String[] { "TECHNICIANID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("HelpDeskCrew", "*"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "*"));
		Criteria criteria = null;
		// A group id, when given, keeps only members of that group.
		if (groupId != null && groupId.length() > 0) {
			sq.addJoin(new Join("HelpDeskCrew", "Queue_Technician", new String[] { "TECHNICIANID" }, new String[] { "TECHNICIANID" }, Join.INNER_JOIN));
			sq.addSelectColumn(Column.getColumn("Queue_Technician", "*"));
			criteria = eq("Queue_Technician", "QUEUEID", toLong(groupId));
		}
		List sites = new ArrayList();
		// A site wins over the account; an account with no sites adds no site join, so no site
		// filter applies.
		if (siteId != null && siteId.length() > 0) {
			sites.add(toLong(siteId));
		} else if (accountId != null && accountId.length() > 0) {
			sites = getAccountSiteIds(toLong(accountId));
		}
		if (!sites.isEmpty()) {
			sq.addJoin(new Join("HelpDeskCrew", "UserSiteMapping", new String[] { "TECHNICIANID" }, new String[] { "USERID" }, Join.INNER_JOIN));
			sq.addSelectColumn(Column.getColumn("UserSiteMapping", "*"));
			Criteria siteCriteria = in("UserSiteMapping", "SITEID", sites.toArray());
			criteria = criteria == null ? siteCriteria : criteria.and(siteCriteria);
		}
		sq.setCriteria(criteria);
		return DataAccess.get(sq);
	}

	/** Technicians of the requests' sites (for the mobile assign page): JSON of id/name, paged and searched. */
	public JSONObject getAllTechnicianModel(String[] woIds, int startIndex, int pageLength, String searchText) throws Exception {
		List sites = new ArrayList();
		// Collects the distinct sites of the requests; unknown requests add no site.
		for (int i = 0; woIds != null && i < woIds.length; i++) {
			Long siteId = getSiteForWorkOrder(toLong(woIds[i]));
			if (siteId != null && !sites.contains(siteId)) {
				sites.add(siteId);
			}
		}
		// Technicians with no site are always offered, whatever the requests' sites.
		Map techs = getTechniciansForSites(sites, true);
		JSONArray arr = new JSONArray();
		int count = 0;
		for (Iterator it = techs.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String name = String.valueOf(entry.getValue());
			// The search is a case-insensitive substring match on the name.
			if (searchText != null && searchText.length() > 0 && name.toLowerCase().indexOf(searchText.toLowerCase()) < 0) {
				continue;
			}
			// startIndex counts from 1 and count is raised for every match before the page test,
			// so "total" is the number of matches, not the page size. Example: startIndex 11 and
			// pageLength 10 skip matches 1 to 10 and return 11 to 20. A pageLength of 0 or less
			// returns everything from startIndex on.
			if (count++ < startIndex - 1 || arr.length() >= pageLength && pageLength > 0) {
				continue;
			}
			arr.put(new JSONObject().put("id", entry.getKey()).put("name", name));
		}
		return new JSONObject().put("technicians", arr).put("total", count);
	}

	/** Technicians of a site other than the request's technician (his peers). */
	public LinkedHashMap<Long, String> getTechPeers(Long siteId, Long ownerId) throws Exception {
		LinkedHashMap<Long, String> map = new LinkedHashMap<Long, String>();
		Map techs = getTechniciansForSite(siteId);
		for (Iterator it = techs.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Keys that do not parse are dropped along with the owner.
			Long id = toLong(entry.getKey());
			if (id != null && !id.equals(ownerId)) {
				map.put(id, String.valueOf(entry.getValue()));
			}
		}
		return map;
	}

	public LinkedHashMap getQueuesForSite(Long accountId) throws Exception {
		// The parameter is an account, not a site. The cast holds because the lookup always builds
		// its result as a LinkedHashMap.
		return (LinkedHashMap) getQueueListForAccounts(accountId == null ? null : new Long[] { accountId });
	}

	/** Groups (id -> name) of the accounts' sites and the groups with no site; all groups when accountIds is null. */
	public Map getQueueListForAccounts(Long[] accountIds) throws Exception {
		return getQueueListForAccounts(accountIds, null, null, null, null);
	}

	public Map getQueueListForAccounts(Long[] accountIds, Integer limit, String searchText, String selectedIds, String restrictSiteIds) throws Exception {
		// Deleted groups are excluded; an empty ISDELETED counts as not deleted.
		Criteria criteria = eq("QueueDefinition", "ISDELETED", Boolean.FALSE).or(eq("QueueDefinition", "ISDELETED", null));
		if (accountIds != null) {
			List sites = new ArrayList();
			for (int i = 0; i < accountIds.length; i++) {
				sites.addAll(getAccountSiteIds(accountIds[i]));
			}
			// Groups with no site belong to every account, so they are always included when
			// accounts are given, even when the accounts have no sites.
			Criteria siteCriteria = eq("QueueDefinition", "SITEID", null);
			if (!sites.isEmpty()) {
				siteCriteria = siteCriteria.or(in("QueueDefinition", "SITEID", sites.toArray()));
			}
			criteria = criteria.and(siteCriteria);
		}
		// restrictSiteIds is comma separated. It is ANDed on top of the account filter, so groups
		// with no site drop out; pieces that do not parse are skipped, and if none parse no
		// restriction is added.
		if (restrictSiteIds != null && restrictSiteIds.trim().length() > 0) {
			List ids = new ArrayList();
			for (String siteId : restrictSiteIds.split(",")) {
				if (toLong(siteId) != null) {
					ids.add(toLong(siteId));
				}
			}
			if (!ids.isEmpty()) {
				criteria = criteria.and(in("QueueDefinition", "SITEID", ids.toArray()));
			}
		}
		if (searchText != null && searchText.trim().length() > 0) {
			// A case-insensitive LIKE with wildcards on both sides of the trimmed text.
			criteria = criteria.and(new Criteria(Column.getColumn("QueueDefinition", "QUEUENAME"), "*" + searchText.trim() + "*", QueryConstants.LIKE, false));
		}
		LinkedHashMap all = (LinkedHashMap) sortByValue(map(DataAccess.get("QueueDefinition", criteria), "QueueDefinition", "QUEUEID", "QUEUENAME"));
		// A limit of null, 0 or less, or one at least the list size returns the full name-sorted
		// list.
		if (limit == null || limit.intValue() <= 0 || all.size() <= limit.intValue()) {
			return all;
		}
		LinkedHashMap cut = new LinkedHashMap();
		for (Iterator it = all.entrySet().iterator(); it.hasNext() && cut.size() < limit.intValue();) {
			Map.Entry entry = (Map.Entry) it.next();
			cut.put(entry.getKey(), entry.getValue());
		}
		// Already selected groups are added back after the cut even when they sort beyond the
		// limit, so the page can still show them. Example: limit 2 with selected id 7 sorting
		// fifth gives 3 entries.
		if (selectedIds != null) {
			for (String selectedId : selectedIds.split(",")) {
				Long id = toLong(selectedId);
				if (id != null && all.containsKey(id)) {
					cut.put(id, all.get(id));
				}
			}
		}
		return cut;
	}

	/** Support groups of a site (or of all sites of the account when siteId is 0). */
	public Map getSupportGroupList(Long accountId, Long siteId, Integer limit, String searchText) throws Exception {
		// A positive site id lists that site's groups alone, with no account filter and without
		// the siteless groups; 0 or null falls back to the account.
		if (siteId != null && siteId.longValue() > 0) {
			return getQueueListForAccounts(null, limit, searchText, null, siteId.toString());
		}
		return getQueueListForAccounts(accountId == null ? null : new Long[] { accountId }, limit, searchText, null, null);
	}

	// ---------------------------------------------------------------- categories and departments

	private Criteria notDeleted(String table) {
		return eq(table, "ISDELETED", Boolean.FALSE).or(eq(table, "ISDELETED", null));
	}

	/** Category ids mapped to the accounts (CategoryAccountMapping); null: no restriction. */
	private List accountItems(String mappingTable, String itemColumn, Long[] accountIds) throws Exception {
		if (accountIds == null) {
			return null;
		}
		// Rows with a null ACCOUNTID belong to every account, so they are added to each account's
		// list.
		List ids = values(mappingTable, in(mappingTable, "ACCOUNTID", accountIds), itemColumn);
		ids.addAll(values(mappingTable, eq(mappingTable, "ACCOUNTID", null), itemColumn));
		return ids;
	}

	public Map getCategoryHash(Long accountId, boolean sort, boolean withAll) throws Exception {
		return getCategoryHash(accountId == null ? null : new Long[] { accountId }, sort, withAll);
	}

	/** Categories (id -> name) of the accounts; all when accountIds is null or no account limits them. */
	public Map getCategoryHash(Long[] accountIds, boolean sort, boolean withAll) throws Exception {
		Criteria criteria = notDeleted("CategoryDefinition");
		List ids = accountItems("CategoryAccountMapping", "CATEGORYID", accountIds);
		// withAll, or an account with no category mappings, leaves the categories unrestricted.
		if (ids != null && !ids.isEmpty() && !withAll) {
			criteria = criteria.and(in("CategoryDefinition", "CATEGORYID", ids.toArray()));
		}
		Hashtable hash = new Hashtable(map(DataAccess.get("CategoryDefinition", criteria), "CategoryDefinition", "CATEGORYID", "CATEGORYNAME"));
		// Sorting returns a name-ordered LinkedHashMap; unsorted, the Hashtable's order is
		// arbitrary.
		return sort ? sortByValue(hash) : hash;
	}

	public Map getSubCategoryHash(Long accountId, boolean sort) throws Exception {
		// These overloads pass withAll as true, so all categories' sub-categories are listed.
		return getSubCategoryHash(accountId == null ? null : new Long[] { accountId }, sort, true);
	}

	public Map getSubCategoryHash(Long[] accountIds, boolean sort) throws Exception {
		return getSubCategoryHash(accountIds, sort, true);
	}

	/** Sub-categories (id -> "Category - Sub category") of the accounts' categories. */
	public Map getSubCategoryHash(Long[] accountIds, boolean sort, boolean withAll) throws Exception {
		Map cats = getCategoryHash(accountIds, sort, withAll);
		HashMap map = new HashMap();
		// Returns early without querying when there are no categories, which avoids an IN query
		// with no values.
		if (cats.isEmpty()) {
			return map;
		}
		Iterator it = DataAccess.get("SubCategoryDefinition", notDeleted("SubCategoryDefinition").and(in("SubCategoryDefinition", "CATEGORYID", cats.keySet().toArray())))
				.getRows("SubCategoryDefinition");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			// The label joins the category name and the sub-category name, for example "Hardware -
			// Printer".
			map.put(row.get("SUBCATEGORYID"), cats.get(row.get("CATEGORYID")) + " - " + row.get("NAME"));
		}
		return sort ? sortByValue(map) : map;
	}

	public Map getItem(Long accountId) throws Exception {
		return getItem(accountId == null ? null : new Long[] { accountId }, true);
	}

	public Map getItem(Long[] accountIds) throws Exception {
		return getItem(accountIds, true);
	}

	/** Items (id -> "Sub category - Item") under the accounts' sub-categories. */
	public Map getItem(Long[] accountIds, boolean withAll) throws Exception {
		// Because the sub-category labels already carry their category, an item's label has three
		// parts, for example "Hardware - Printer - Toner". The result is not sorted.
		Map subs = getSubCategoryHash(accountIds, false, withAll);
		HashMap map = new HashMap();
		if (subs.isEmpty()) {
			return map;
		}
		Iterator it = DataAccess.get("ItemDefinition", notDeleted("ItemDefinition").and(in("ItemDefinition", "SUBCATEGORYID", subs.keySet().toArray())))
				.getRows("ItemDefinition");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			map.put(row.get("ITEMID"), subs.get(row.get("SUBCATEGORYID")) + " - " + row.get("NAME"));
		}
		return map;
	}

	/** Categories the user may pick (templates: those of his accounts). */
	public DataObject getEnabledCategories(Long userId, boolean isTemplate) throws Exception {
		Criteria criteria = notDeleted("CategoryDefinition");
		// A user without an account, or whose account has no category mappings, sees every
		// non-deleted category.
		if (userId != null) {
			Long acc = getAccountIdForRequester(userId.toString());
			List ids = acc == null ? null : accountItems("CategoryAccountMapping", "CATEGORYID", new Long[] { acc });
			if (ids != null && !ids.isEmpty()) {
				criteria = criteria.and(in("CategoryDefinition", "CATEGORYID", ids.toArray()));
			}
		}
		return DataAccess.get("CategoryDefinition", criteria);
	}

	/** Departments (id -> "Department, Site") of the accounts' sites; all when null. */
	public Map getDepartmentsForAccounts(Long[] accountIds) throws Exception {
		Criteria criteria = notDeleted("DepartmentDefinition");
		// Null accountIds lists every department; accounts with no sites match site -1 instead of
		// being left unfiltered.
		if (accountIds != null) {
			List sites = new ArrayList();
			for (int i = 0; i < accountIds.length; i++) {
				sites.addAll(getAccountSiteIds(accountIds[i]));
			}
			criteria = criteria.and(sites.isEmpty() ? eq("DepartmentDefinition", "SITEID", Long.valueOf(-1)) : in("DepartmentDefinition", "SITEID", sites.toArray()));
		}
		DataObject dobj = DataAccess.get("DepartmentDefinition", criteria);
		HashMap map = new HashMap();
		Iterator it = dobj.getRows("DepartmentDefinition");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			// One name lookup per department; the site's name comes from its SDOrganization row,
			// giving labels like "Finance, North". Departments with no site show just their name.
			String site = row.get("SITEID") == null ? null : getAccountName(toLong(row.get("SITEID")));
			map.put(row.get("DEPTID"), site == null ? row.get("DEPTNAME") : row.get("DEPTNAME") + ", " + site);
		}
		// Sorted by label, case ignored.
		return sortByValue(map);
	}

	/** The "mark request as" choices of the business rules. */
	public Map getHashForMarkRequestAs() throws Exception {
		LinkedHashMap map = new LinkedHashMap();
		// Each choice is its own key and value, kept in this order.
		map.put("Spam", "Spam");
		map.put("Duplicate", "Duplicate");
		map.put("Internal", "Internal");
		return map;
	}

	// ---------------------------------------------------------------- items shared with accounts

	public Long getMSPModuleId(String moduleName) throws Exception {
		return toLong(value("MSPModule", eq("MSPModule", "MODULENAME", moduleName), "MODULEID"));
	}

	/** Marks an item (announcement, solution ...) as shared with all accounts, or not. */
	public void associateToAllAcc(Long itemId, Long moduleId, boolean toAll) throws Exception {
		// The old row is always removed first, so repeated calls never leave duplicates, and toAll
		// false just clears the sharing.
		deleteAssociationToAllAcc(itemId, moduleId);
		if (toAll) {
			DataObject dobj = DataAccess.constructDataObject();
			Row row = new Row("AssociateToAllAccounts");
			row.set("ID", itemId);
			row.set("MODULEID", moduleId);
			dobj.addRow(row);
			DataAccess.add(dobj);
		}
	}

	public void deleteAssociationToAllAcc(Long itemId, Long moduleId) throws Exception {
		DataAccess.delete(eq("AssociateToAllAccounts", "ID", itemId).and(eq("AssociateToAllAccounts", "MODULEID", moduleId)));
	}

	/** Puts "associateToAllAccounts" (true|false) for the item on the request. */
	public void setMSPDetailsInRequest(Long itemId, Long moduleId, HttpServletRequest request) throws Exception {
		boolean all = DataAccess.get("AssociateToAllAccounts", eq("AssociateToAllAccounts", "ID", itemId).and(eq("AssociateToAllAccounts", "MODULEID", moduleId)))
				.size("AssociateToAllAccounts") > 0;
		// Stored as the text "true" or "false", not as a Boolean.
		request.setAttribute("associateToAllAccounts", String.valueOf(all));
	}

	/** Accounts (ids) an item is mapped to in a mapping table. */
	public ArrayList getAccountsForItem(String itemId, String mappingTable, String itemColumn, String accountColumn) throws Exception {
		// The item id is parsed from text; each account appears once.
		return new ArrayList(values(mappingTable, eq(mappingTable, itemColumn, toLong(itemId)), accountColumn));
	}

	public String getAccountsForRule(String ruleId) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Object accountId : getAccountsForItem(ruleId, "RuleAccountMapping", "RULEID", "ACCOUNTID")) {
			// Comma joined without spaces, for example "3,8"; an empty string when the rule has no
			// accounts.
			sb.append(sb.length() == 0 ? "" : ",").append(accountId);
		}
		return sb.toString();
	}

	public ArrayList getAccountsForTemplate(Long templateId, String module) throws Exception {
		// Only "Change", case ignored, selects the change template table; any other module uses
		// the request template table.
		String table = "Change".equalsIgnoreCase(module) ? "ChangeTempAccMapping" : "ReqtempAccountMapping";
		return getAccountsForItem(String.valueOf(templateId), table, "TEMPLATEID", "ACCOUNTID");
	}

	/** Replaces the accounts of an item in a mapping table. */
	public void updateItemAccounts(String mappingTable, Column itemColumn, Column accountColumn, String itemId, String[] accountIds) throws Exception {
		// All of the item's existing rows are deleted first, so an empty or null accountIds clears
		// the item's accounts. Only the column names of the given columns are used; the table is
		// always mappingTable.
		DataAccess.delete(new Criteria(Column.getColumn(mappingTable, itemColumn.getColumnName()), toLong(itemId), QueryConstants.EQUAL));
		DataObject dobj = DataAccess.constructDataObject();
		for (int i = 0; accountIds != null && i < accountIds.length; i++) {
			// Account ids that do not parse are skipped rather than written as null.
			if (toLong(accountIds[i]) == null) {
				continue;
			}
			Row row = new Row(mappingTable);
			row.set(itemColumn.getColumnName(), toLong(itemId));
			row.set(accountColumn.getColumnName(), toLong(accountIds[i]));
			dobj.addRow(row);
		}
		if (!dobj.isEmpty()) {
			DataAccess.add(dobj);
		}
	}

	/** Adds to dobj (not written) the rows mapping a template to each value. */
	public void setUpdateTempRow(DataObject dobj, String table, Column mapColumn, Column valueColumn, String templateId, String[] values) throws Exception {
		for (int i = 0; values != null && i < values.length; i++) {
			Row row = new Row(table);
			row.set(mapColumn.getColumnName(), toLong(templateId));
			Long value = toLong(values[i]);
			// Numeric values are stored as Long, anything else as the text given.
			row.set(valueColumn.getColumnName(), value != null ? (Object) value : values[i]);
			dobj.addRow(row);
		}
	}

	/** Sets one column of a table for the row whose key column has the value. */
	public void changeColumn(String table, String column, Column keyColumn, Object value, Long key) throws Exception {
		UpdateQueryImpl uq = new UpdateQueryImpl(table);
		// Updates every row whose key column equals key, not just the first.
		uq.setCriteria(new Criteria(Column.getColumn(table, keyColumn.getColumnName()), key, QueryConstants.EQUAL));
		uq.setUpdateColumn(column, value);
		DataAccess.update(uq);
	}

	/** Adds the field rules of the template's account to the field JSON (as "account_rules"). */
	public JSONObject getRuleFieldJSON(String module, String templateId, JSONObject fieldJSON, HttpServletRequest request) throws Exception {
		if (fieldJSON == null) {
			fieldJSON = new JSONObject();
		}
		// The request's accountId parameter is copied as "account_id"; a null JSON becomes a new
		// object so a result is always returned.
		String acc = request == null ? null : request.getParameter("accountId");
		if (acc != null) {
			fieldJSON.put("account_id", acc);
		}
		return fieldJSON;
	}

	// ---------------------------------------------------------------- notifications and mail

	/** Turns notifications on for the accounts (NotifyRulesAccountMapping: NOTIFYNAME, ACCOUNTID, STATUS). */
	public void updateNotificationStatus(String[] notifyNames, Object[] accountIds, String operation) throws Exception {
		// Any operation other than the three associate kinds turns the notifications off.
		boolean on = ASSOCIATE.equals(operation) || BULK_ASSOCIATE.equals(operation) || GLOBAL_ASSOCIATE.equals(operation);
		// Each name and account pair is read and then inserted or updated on its own, so 2 names
		// for 3 accounts cost 6 reads and 6 writes.
		for (int i = 0; notifyNames != null && i < notifyNames.length; i++) {
			for (int j = 0; accountIds != null && j < accountIds.length; j++) {
				Long acc = toLong(accountIds[j]);
				Criteria criteria = eq("NotifyRulesAccountMapping", "NOTIFYNAME", notifyNames[i]).and(eq("NotifyRulesAccountMapping", "ACCOUNTID", acc));
				DataObject dobj = DataAccess.get("NotifyRulesAccountMapping", criteria);
				Row row = dobj.getFirstRow("NotifyRulesAccountMapping");
				if (row == null) {
					row = new Row("NotifyRulesAccountMapping");
					row.set("NOTIFYNAME", notifyNames[i]);
					row.set("ACCOUNTID", acc);
					row.set("STATUS", Boolean.valueOf(on));
					dobj.addRow(row);
					DataAccess.add(dobj);
				} else {
					row.set("STATUS", Boolean.valueOf(on));
					dobj.updateRow(row);
					DataAccess.update(dobj);
				}
			}
		}
	}

	public boolean isNotificationEnabled(String mailFor, Long accountId) throws Exception {
		Criteria criteria = eq("NotifyRulesAccountMapping", "NOTIFYNAME", mailFor).and(eq("NotifyRulesAccountMapping", "ACCOUNTID", accountId));
		Object status = value("NotifyRulesAccountMapping", criteria, "STATUS");
		// With no row the notification counts as on; only a stored Boolean true keeps it on.
		return status == null || Boolean.TRUE.equals(status);
	}

	public String getNotificationContent(String mailKey, Column emitterColumn, Long accountId) throws Exception {
		// Each account's contents live under their own GlobalConfig category, for example
		// "NotificationContent_5" for account 5.
		return getGlobalconfigStringValue("NotificationContent_" + accountId, mailKey);
	}

	/** The sender (name, address) of mails for an account: its support address. */
	public HashMap getMSPSenderInfo(String accountId) throws Exception {
		HashMap map = new HashMap();
		Long acc = toLong(accountId);
		if (acc != null) {
			// An empty map means no sender override: no account, no AccountDefinition row or no
			// SUPPORT_EMAIL.
			Row row = DataAccess.get("AccountDefinition", eq("AccountDefinition", "ORG_ID", acc)).getFirstRow("AccountDefinition");
			if (row != null && row.get("SUPPORT_EMAIL") != null) {
				map.put("EMAILID", row.get("SUPPORT_EMAIL"));
				map.put("NAME", getAccountName(acc));
			}
		}
		return map;
	}

	public HashMap getMSPSenderInfo(Long workOrderId) throws Exception {
		// Finds the account through the request's mapping or its site.
		Long acc = getWOAccountId(workOrderId);
		return getMSPSenderInfo(acc == null ? null : acc.toString());
	}

	public HashMap getMSPSenderInfo(String templateCheck, String accountId) throws Exception {
		return getMSPSenderInfo(accountId);
	}

	/** The address of the user to reach for remote assistance: the asset's user or the requester. */
	public String getRemoteAssistanceEmail(Long id, RemoteAssistanceType type) throws Exception {
		Long userId;
		if (type == RemoteAssistanceType.WORKORDER) {
			userId = toLong(value("WorkOrder", eq("WorkOrder", "WORKORDERID", id), "REQUESTERID"));
		} else {
			userId = toLong(value("ResourceOwner", eq("ResourceOwner", "RESOURCEID", id), "USERID"));
		}
		// Null when the user or his contact details are missing; with several contact rows the
		// first one decides.
		Object ci = userId == null ? null : value("AaaUserContactInfo", eq("AaaUserContactInfo", "USER_ID", userId), "CONTACTINFO_ID");
		Object mail = ci == null ? null : value("AaaContactInfo", eq("AaaContactInfo", "CONTACTINFO_ID", ci), "EMAILID");
		return mail == null ? null : mail.toString();
	}

	public boolean checkSecondaryReqEmail(Long requesterId, String[] addresses) throws Exception {
		// requesterId must not be null, since it is unboxed here.
		return com.adventnet.servicedesk.setup.util.UserAdminUtil.getInstance().checkSecondaryReqEmail(requesterId.longValue(), addresses);
	}

	/** Removes the password reset links of a user. */
	public void deleteLink(Long userId) throws Exception {
		DataAccess.delete(eq("PasswordResetLink", "USERID", userId));
	}

	/** The cookies that give the login page an account's look (its id and logo). */
	public Hashtable getLoginCookies(Long accountId) {
		Hashtable hash = new Hashtable();
		// A null account gives cookies with empty values, which clears the account look.
		String id = accountId == null ? "" : accountId.toString();
		hash.put("ACC_ID_C", new Cookie("accountId", id));
		// For account 42 the image path is "/images/account/42/logo.png"; the cookies are built
		// but not sent here.
		hash.put("LOG_IMG_C", new Cookie("loginImage", accountId == null ? "" : "/images/account/" + id + "/logo.png"));
		return hash;
	}

	// ---------------------------------------------------------------- AD and the reporting service

	public Criteria getAdLoginDomainsCriteria(Long accountId) {
		return getAdLoginDomainsCriteria(accountId, false);
	}

	/** Domains of the account (DomainAccountMapping), or of all accounts when none is given. */
	public Criteria getAdLoginDomainsCriteria(Long accountId, boolean isLDAP) {
		String table = isLDAP ? "LDAPAccountMapping" : "DomainAccountMapping";
		// A null account yields null, meaning no restriction, so every domain is allowed.
		return accountId == null ? null : eq(table, "ACCOUNTID", accountId);
	}

	public SelectQueryImpl getSqlToGetAllAdDomains(Long accountId) throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("DomainInfo"));
		sq.addSelectColumn(Column.getColumn("DomainInfo", "*"));
		// Without an account the query lists all domains; with one it joins the non-LDAP mapping
		// table only.
		if (accountId != null) {
			sq.addJoin(new Join("DomainInfo", "DomainAccountMapping", new String[] { "DOMAINID" }, new String[] { "DOMAINID" }, Join.INNER_JOIN));
			sq.addSelectColumn(Column.getColumn("DomainAccountMapping", "*"));
			sq.setCriteria(getAdLoginDomainsCriteria(accountId));
		}
		return sq;
	}

	/** The reporting service's data is shared per account: the row is in scope when it belongs to the account. */
	public boolean checkZRStaticDO(long id, String type, String element, String entityName, String securityAction, String noSecurityAction, Long accountId)
			throws Exception {
		// No account means everything is in scope; an entity whose account cannot be found, or an
		// unknown entity name, is out of scope.
		return accountId == null || accountId.equals(getEntityAccountID(entityName, Long.valueOf(id)));
	}

	// ---------------------------------------------------------------- configuration import

	/** Takes the settings of an imported configuration: each property becomes a GlobalConfig value of category ConfigurationImport. */
	public void handleConfigurationImport(Properties props) throws Exception {
		// The CSI name is written first, then the config. keys, then the udf. keys.
		handleCSICreation(props);
		handleOtherConfig(props);
		handleUDFEntries(props);
	}

	protected void handleCSICreation(Properties props) throws Exception {
		String name = props.getProperty("csi_name");
		if (name != null) {
			setGlobalConfig("ConfigurationImport", "CSI", name);
		}
	}

	protected void handleOtherConfig(Properties props) throws Exception {
		for (String key : props.stringPropertyNames()) {
			if (key.startsWith("config.")) {
				// The "config." prefix (7 characters) is cut, so "config.mail.host" is stored as
				// parameter "mail.host".
				setGlobalConfig("ConfigurationImport", key.substring(7), props.getProperty(key));
			}
		}
	}

	protected void handleUDFEntries(Properties props) throws Exception {
		for (String key : props.stringPropertyNames()) {
			// The "udf." prefix (4 characters) is cut, so "udf.Color" is stored as "Color" under
			// its own category.
			if (key.startsWith("udf.")) {
				setGlobalConfig("ConfigurationImportUDF", key.substring(4), props.getProperty(key));
			}
		}
	}

	/** Both portal addresses must be http(s) URLs. */
	public boolean validateCxportalAndPortalUrls(JSONObject portal) throws Exception {
		String[] keys = { "cxportal_url", "portal_url" };
		for (int i = 0; i < keys.length; i++) {
			if (portal.has(keys[i])) {
				String url = portal.optString(keys[i]);
				if (!(url.startsWith("http://") || url.startsWith("https://"))) {
					return false;
				}
			}
		}
		return true;
	}

	// ---------------------------------------------------------------- collections

	/**
	 * The map sorted by its values (text order, case ignored), read as value to key: the pages'
	 * account lists take an id -> name map and list the names in order with their ids.
	 */
	public Map sortMapByValue(Map map) {
		// Example: {1: "beta", 2: "Alpha"} becomes {"Alpha": 2, "beta": 1}.
		return sortAndSwapMap(map);
	}

	/** The map sorted by its values (text order, case ignored). */
	private Map sortByValue(Map map) {
		List<Map.Entry> entries = new ArrayList<Map.Entry>(map.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry>() {
			public int compare(Map.Entry first, Map.Entry second) {
				// Values are compared as text, so a null value sorts as "null". The sort is
				// stable, so equal names keep the map's order.
				return String.valueOf(first.getValue()).compareToIgnoreCase(String.valueOf(second.getValue()));
			}
		});
		LinkedHashMap sorted = new LinkedHashMap();
		for (Map.Entry entry : entries) {
			sorted.put(entry.getKey(), entry.getValue());
		}
		return sorted;
	}

	/** The map sorted by value (ignoring case), each value now the key of its former key. */
	public Map sortAndSwapMap(Map map) {
		LinkedHashMap swapped = new LinkedHashMap();
		for (Object o : sortByValue(map).entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			// When two keys share a value the later one in sorted order replaces the earlier, so
			// the result can be smaller than the input.
			swapped.put(entry.getValue(), entry.getKey());
		}
		return swapped;
	}

	/** The elements of from that are not in minus. */
	public ArrayList getArrayMinus(ArrayList from, ArrayList minus) {
		// from must not be null; it is copied, and removeAll drops every occurrence of each
		// element of minus.
		ArrayList result = new ArrayList(from);
		if (minus != null) {
			result.removeAll(minus);
		}
		return result;
	}
}
