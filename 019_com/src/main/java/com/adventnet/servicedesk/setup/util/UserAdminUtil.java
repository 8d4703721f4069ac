/*
 * Reads and writes service-desk users across the AaaUser, SDUser, contact, department, site, login
 * and technician tables. Most methods go through the small helpers eq, value and toLong: build an
 * equality criteria, fetch the first matching row, and turn the stored value into a Long id.
 * getUserSelectQuery is the shared user join that subclasses extend. Adding a user gathers every
 * new row in one DataObject, lets CMDBUtil attach a configuration item, writes it all with one
 * add, and creates any login afterwards. A full delete marks SDUser INACTIVE and leaves AaaUser in
 * place; one lazily created instance is shared through getInstance.
 */
package com.adventnet.servicedesk.setup.util;

import com.adventnet.authentication.util.AuthenticationUtil;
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
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.PersistenceImpl;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.setup.form.RequesterDefForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Users of the service desk (admin setup: requesters and technicians).
 *
 * A user is an AaaUser row (USER_ID, FIRST_NAME ...) with its SDUser row (USERID, names, job
 * title, employee id, STATUS ACTIVE|INACTIVE, REPORTINGTO, ISVIPUSER ...), its contact details
 * (AaaUserContactInfo -> AaaContactInfo: EMAILID, LANDLINE, MOBILE), its department
 * (UserDepartment -> DepartmentDefinition) and sites (UserSiteMapping). A technician also has a
 * HelpDeskCrew row (TECHNICIANID = USERID). A login is AaaLogin + AaaAccount + AaaPassword. A user
 * has a configuration item (SDUser.CIID: CI, of type Requester or Technician, with its type tables).
 */
public class UserAdminUtil {

	/**
	 * Used at FINE for extra tables or form fields that could not be read or cleared, and at INFO
	 * for added or saved users and values that could not be parsed.
	 */
	private static Logger logger = Logger.getLogger(UserAdminUtil.class.getName());

	/** UserManager.MANAGERROLE: what requests a requester may see. */
	public static final Integer MANAGERROLE_OWN_REQUEST = Integer.valueOf(1);
	public static final Integer MANAGERROLE_DEPT_REQUEST = Integer.valueOf(2);
	public static final Integer MANAGERROLE_ACCOUNT_REQUEST = Integer.valueOf(3);
	public static final Integer MANAGERROLE_RESTRICTED_ACCOUNT_REQUEST = Integer.valueOf(4);

	/**
	 * The userType that marks a technician. addUserDetails and updateUserDetails also accept
	 * "Technician", but deleteUsers compares only with this value.
	 */
	private static final String TECHNICIAN = "SDCrew";

	private static UserAdminUtil util = null;

	public UserAdminUtil() {
	}

	/**
	 * Synchronized, so concurrent first calls still create one instance. HdUserAdminUtil keeps its
	 * own static field, so this method always returns a plain UserAdminUtil, never the subclass.
	 */
	public static synchronized UserAdminUtil getInstance() {
		if (util == null) {
			util = new UserAdminUtil();
		}
		return util;
	}

	public static Persistence getPersistence() {
		// A new PersistenceImpl on every call; nothing is cached.
		return new PersistenceImpl();
	}

	// ---------------------------------------------------------------- helpers

	protected static Criteria eq(String table, String column, Object value) {
		// Built with the three-argument Criteria. Callers that need a case-insensitive match build
		// their Criteria with the extra false flag instead of calling this.
		return new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL);
	}

	protected static Object value(String table, Criteria criteria, String column) throws Exception {
		// Only the first matching row is read, so when several rows match, the answer depends on
		// the store's order. A missing row and a null column both come back as null.
		Row row = DataAccess.get(table, criteria).getFirstRow(table);
		return row == null ? null : row.get(column);
	}

	/**
	 * Converts stored ids and form text. Examples: Integer 5 gives 5L, a Double 4.7 is cut to 4 by
	 * longValue, " 42 " gives 42, and "4.2" or "abc" give null instead of throwing.
	 */
	protected static Long toLong(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Number) {
			return Long.valueOf(((Number) value).longValue());
		}
		String text = value.toString().trim();
		// Form fields can hold the literal text "null", so it is read as no value, the same as an
		// empty string.
		if (text.length() == 0 || "null".equals(text)) {
			return null;
		}
		try {
			return Long.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	private static String trim(String text) {
		return isBlank(text) ? null : text.trim();
	}

	private static Long currentUserId() {
		// The user of the current request's credential. Outside a logged-in context there is no
		// credential and the result is null.
		com.adventnet.authentication.Credential cr = com.adventnet.authentication.util.AuthUtil.getUserCredential();
		return cr == null ? null : cr.getUserId();
	}

	/**
	 * Entries that do not convert are dropped, so the array can be shorter than the input, or
	 * empty. The IN criteria built from it then cover only the convertible ids.
	 */
	private static Long[] toLongs(Collection values) {
		List<Long> list = new ArrayList<Long>();
		for (Iterator it = values.iterator(); it.hasNext();) {
			Long value = toLong(it.next());
			if (value != null) {
				list.add(value);
			}
		}
		return list.toArray(new Long[list.size()]);
	}

	// ---------------------------------------------------------------- look-ups

	public DataObject getUserDO(Long userId) throws Exception {
		// An empty array means no extra tables.
		return getUserDO(userId, new String[0]);
	}

	/** The user's rows: AaaUser, SDUser, contact info, department, sites, login, technician row, plus the extra tables. */
	public DataObject getUserDO(Long userId, String[] extraTables) throws Exception {
		DataObject dobj = DataAccess.get("AaaUser", eq("AaaUser", "USER_ID", userId));
		// An unknown user returns the empty DataObject at once, so no other table is queried.
		if (dobj.isEmpty()) {
			return dobj;
		}
		// Each pair names a table and the column that holds the user id. HelpDeskCrew keys by
		// TECHNICIANID, which is why the column is listed per table.
		String[][] byUser = { { "SDUser", "USERID" }, { "AaaUserContactInfo", "USER_ID" }, { "UserDepartment", "USERID" }, { "UserSiteMapping", "USERID" },
				{ "AaaLogin", "USER_ID" }, { "HelpDeskCrew", "TECHNICIANID" }, { "UserManager", "USERID" } };
		for (int i = 0; i < byUser.length; i++) {
			dobj.merge(DataAccess.get(byUser[i][0], eq(byUser[i][0], byUser[i][1], userId)));
		}
		// Contact details take two steps: the link rows give CONTACTINFO_ID, and each link's
		// AaaContactInfo row is merged in turn.
		Iterator it = dobj.containsTable("AaaUserContactInfo") ? dobj.getRows("AaaUserContactInfo") : new ArrayList().iterator();
		while (it.hasNext()) {
			dobj.merge(DataAccess.get("AaaContactInfo", eq("AaaContactInfo", "CONTACTINFO_ID", ((Row) it.next()).get("CONTACTINFO_ID"))));
		}
		if (dobj.containsTable("AaaLogin")) {
			// The account is fetched only for the first login's LOGIN_ID.
			dobj.merge(DataAccess.get("AaaAccount", eq("AaaAccount", "LOGIN_ID", dobj.getFirstValue("AaaLogin", "LOGIN_ID"))));
		}
		if (extraTables != null) {
			for (int i = 0; i < extraTables.length; i++) {
				// Each extra table is queried by a USERID column. A table that fails the query is
				// logged at FINE and skipped, so the caller gets the other rows rather than an
				// exception.
				try {
					dobj.merge(DataAccess.get(extraTables[i], eq(extraTables[i], "USERID", userId)));
				} catch (Exception e) {
					logger.log(Level.FINE, "no user rows in " + extraTables[i], e);
				}
			}
		}
		return dobj;
	}

	/** The user (AaaUser, SDUser) whose phone extension, landline or mobile is the number. */
	public DataObject getUserDOForExtension(Long number) throws Exception {
		// The extension is compared as text, so 2045 is searched as "2045". A null number makes
		// the criteria compare with null.
		Long userId = toLong(value("SDUser", eq("SDUser", "EXTENSION", number == null ? null : number.toString()), "USERID"));
		if (userId == null && number != null) {
			// Used only when no extension matched. The number may be the landline or the mobile,
			// and only the first matching contact record is followed to its user.
			Criteria criteria = eq("AaaContactInfo", "LANDLINE", number.toString()).or(eq("AaaContactInfo", "MOBILE", number.toString()));
			Object ci = value("AaaContactInfo", criteria, "CONTACTINFO_ID");
			userId = ci == null ? null : toLong(value("AaaUserContactInfo", eq("AaaUserContactInfo", "CONTACTINFO_ID", ci), "USER_ID"));
		}
		if (userId == null) {
			// An empty DataObject, not null, when nothing matched, so callers can test isEmpty.
			return DataAccess.constructDataObject();
		}
		DataObject dobj = DataAccess.get("AaaUser", eq("AaaUser", "USER_ID", userId));
		dobj.merge(DataAccess.get("SDUser", eq("SDUser", "USERID", userId)));
		return dobj;
	}

	/**
	 * Users by e-mail address and/or first name; the base of the user look-ups (the MSP edition
	 * adds the account).
	 */
	protected SelectQueryImpl getUserSelectQuery(String emailId, String userFirstName, Long accountId) throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		// The inner join leaves out AaaUser rows that have no SDUser row. The left joins keep
		// users without contact details, though an e-mail criteria then excludes them.
		sq.addJoin(new Join("AaaUser", "SDUser", new String[] { "USER_ID" }, new String[] { "USERID" }, Join.INNER_JOIN));
		sq.addJoin(new Join("AaaUser", "AaaUserContactInfo", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.LEFT_JOIN));
		sq.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[] { "CONTACTINFO_ID" }, new String[] { "CONTACTINFO_ID" }, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("AaaUser", "*"));
		sq.addSelectColumn(Column.getColumn("SDUser", "*"));
		sq.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
		sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
		Criteria criteria = null;
		if (emailId != null) {
			criteria = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), emailId.trim(), QueryConstants.EQUAL, false);
		}
		if (userFirstName != null) {
			Criteria nameCriteria = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), userFirstName.trim(), QueryConstants.EQUAL, false);
			criteria = criteria == null ? nameCriteria : criteria.and(nameCriteria);
		}
		// With neither e-mail nor name the criteria stays null. In this class accountId is not
		// used to filter.
		sq.setCriteria(criteria);
		return sq;
	}

	/**
	 * Runs the query and picks one id. With activeFirst, an SDUser row whose STATUS is ACTIVE
	 * wins: if an inactive and an active user share an address, the active one is returned
	 * whatever the row order. Otherwise the first AaaUser row is used.
	 */
	private Long firstUser(SelectQuery sq, boolean activeFirst) throws Exception {
		DataObject dobj = DataAccess.get(sq);
		if (!dobj.containsTable("AaaUser")) {
			return null;
		}
		if (activeFirst && dobj.containsTable("SDUser")) {
			Row active = dobj.getRow("SDUser", eq("SDUser", "STATUS", "ACTIVE"));
			if (active != null) {
				return toLong(active.get("USERID"));
			}
		}
		return toLong(dobj.getFirstValue("AaaUser", "USER_ID"));
	}

	/** The user with this e-mail address (an active one first); null when none. */
	public Long getUserId(String emailId) throws Exception {
		// A blank address returns null before any query runs, since a blank criteria could match
		// unrelated rows.
		if (isBlank(emailId)) {
			return null;
		}
		return firstUser(getUserSelectQuery(emailId, null, null), true);
	}

	/**
	 * The account is handed to getUserSelectQuery, which subclasses may use to narrow the search.
	 */
	public Long getUserId(String emailId, Long accountId) throws Exception {
		if (isBlank(emailId)) {
			return null;
		}
		return firstUser(getUserSelectQuery(emailId, null, accountId), true);
	}

	public Long getUserIdForEmail(String emailId) throws Exception {
		Long id = getUserId(emailId);
		if (id == null && !isBlank(emailId)) {
			// Falls back to the extra addresses in RequesterEMailIDs, matched case-insensitively,
			// when no main address matched.
			id = toLong(value("RequesterEMailIDs", new Criteria(Column.getColumn("RequesterEMailIDs", "EMAILID"), emailId.trim(), QueryConstants.EQUAL, false), "USERID"));
		}
		return id;
	}

	/** An active user by e-mail and/or name (of the account when given). */
	public Long getActiveUserId(String emailId, String userName, Long accountId) throws Exception {
		// With both blank there is nothing to search by, so no query runs.
		if (isBlank(emailId) && isBlank(userName)) {
			return null;
		}
		// trim turns a blank value into null, so getUserSelectQuery adds no criteria for it and
		// only the given field filters.
		SelectQueryImpl sq = getUserSelectQuery(trim(emailId), trim(userName), accountId);
		Criteria active = eq("SDUser", "STATUS", "ACTIVE");
		// The ACTIVE condition is added with AND to whatever the base query set. firstUser
		// therefore needs no active preference and gets false.
		sq.setCriteria(sq.getCriteria() == null ? active : sq.getCriteria().and(active));
		return firstUser(sq, false);
	}

	/** The user of a login name in a domain ("-" or null: local users). */
	public Long getUserIdForUserDomainNames(String loginName, String domainName, Long accountId) throws Exception {
		// A login name is required; the domain alone does not identify a user.
		if (isBlank(loginName)) {
			return null;
		}
		Criteria criteria = new Criteria(Column.getColumn("AaaLogin", "NAME"), loginName.trim(), QueryConstants.EQUAL, false);
		// A blank domain becomes "-", which stands for local logins. Every match is
		// case-insensitive, so "corp" finds DOMAINNAME "CORP".
		String domain = isBlank(domainName) ? "-" : domainName.trim();
		Criteria domainCriteria = new Criteria(Column.getColumn("AaaLogin", "DOMAINNAME"), domain, QueryConstants.EQUAL, false);
		if ("-".equals(domain)) {
			// For local logins a null DOMAINNAME also counts, so logins stored with no domain are
			// found as well.
			domainCriteria = domainCriteria.or(new Criteria(Column.getColumn("AaaLogin", "DOMAINNAME"), null, QueryConstants.EQUAL));
		}
		// The first matching login's USER_ID; null when none matched.
		return toLong(value("AaaLogin", criteria.and(domainCriteria), "USER_ID"));
	}

	/** The user an AD import should update: by login in the domain, else by e-mail. */
	public Long getUserIdToUpdate(String emailAddress, String loginName, String domainName) throws Exception {
		return getUserIdToUpdate(emailAddress, loginName, domainName, null, null, null);
	}

	/** Same, among the users of an account when given (isFrom and userType name the caller's import). */
	public Long getUserIdToUpdate(String emailAddress, String loginName, String domainName, Long accountId, String isFrom, String userType) throws Exception {
		// The login in the domain is tried first. Only when it finds no one does the e-mail
		// decide, and the account picks which getUserId overload runs. isFrom and userType are not
		// read here.
		Long id = getUserIdForUserDomainNames(loginName, domainName, accountId);
		if (id == null) {
			id = accountId == null ? getUserId(emailAddress) : getUserId(emailAddress, accountId);
		}
		return id;
	}

	public Long getUserIdBasedOnObjectGUID(String objectGUID) throws Exception {
		if (isBlank(objectGUID)) {
			return null;
		}
		// The GUID is compared exactly, so case counts.
		return toLong(value("UserObjectGUID", eq("UserObjectGUID", "OBJECTGUID", objectGUID), "USERID"));
	}

	/** Keeps the AD objectGUID and distinguished name of an imported user. */
	public void addingObjectGUIDForUser(Long userId, String objectGUID, String distinguishedName, String lookupObjectGUID, boolean updatedByGUID) throws Exception {
		// Without a user or a GUID nothing is written, and no existing row is removed.
		if (userId == null || isBlank(objectGUID)) {
			return;
		}
		// The user's old rows are deleted before the add, so the user is left with only the new
		// GUID.
		DataAccess.delete(eq("UserObjectGUID", "USERID", userId));
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row("UserObjectGUID");
		row.set("USERID", userId);
		row.set("OBJECTGUID", objectGUID);
		dobj.addRow(row);
		DataAccess.add(dobj);
		// USER_DN is what checkAndAssignReportingTo matches when it looks up a manager by
		// distinguished name.
		if (distinguishedName != null) {
			updateSDUser(userId, "USER_DN", distinguishedName);
		}
	}

	public boolean isActiveUser(Long userId) throws Exception {
		// String.valueOf turns a missing row into "null", so an unknown user reads as not active.
		// The status text is compared ignoring case.
		return "ACTIVE".equalsIgnoreCase(String.valueOf(value("SDUser", eq("SDUser", "USERID", userId), "STATUS")));
	}

	public boolean isTechnician(Long userId) throws Exception {
		// A null id is answered false without a query.
		return userId != null && DataAccess.get("HelpDeskCrew", eq("HelpDeskCrew", "TECHNICIANID", userId)).size("HelpDeskCrew") > 0;
	}

	public boolean isRequester(Long userId) throws Exception {
		// Any non-null id without a HelpDeskCrew row counts, including an id with no user at all.
		return userId != null && !isTechnician(userId);
	}

	/** The technicians among the users. */
	public ArrayList getTechList(ArrayList userIds) throws Exception {
		ArrayList techs = new ArrayList();
		if (userIds == null || userIds.isEmpty()) {
			return techs;
		}
		// The ids are converted through toLongs first. The result holds the TECHNICIANID values as
		// the store returns them, in the store's order, and only ids that have a crew row.
		Iterator it = DataAccess.get("HelpDeskCrew", new Criteria(Column.getColumn("HelpDeskCrew", "TECHNICIANID"), toLongs(userIds), QueryConstants.IN))
				.getRows("HelpDeskCrew");
		while (it.hasNext()) {
			techs.add(((Row) it.next()).get("TECHNICIANID"));
		}
		return techs;
	}

	public ArrayList isTechList(ArrayList userIds) throws Exception {
		// Same as getTechList; the result is the technician subset, not one flag per user.
		return getTechList(userIds);
	}

	/** The technicians among the users, as text ids. */
	public ArrayList<String> isTechList(String[] userIds) throws Exception {
		ArrayList<String> techs = new ArrayList<String>();
		// The text ids are converted inside getTechList. Each technician id found is turned back
		// into text.
		for (Object id : getTechList(new ArrayList(Arrays.asList(userIds == null ? new String[0] : userIds)))) {
			techs.add(String.valueOf(id));
		}
		return techs;
	}

	public boolean isUserHasRole(Long userId, String roleName) throws Exception {
		// The account comes through the user's first login. A user without a login, or an unknown
		// role name, is answered false.
		Long accountId = getAccountID(userId);
		Long roleId = getRoleId(roleName);
		if (accountId == null || roleId == null) {
			return false;
		}
		return DataAccess.get("AaaAuthorizedRole", eq("AaaAuthorizedRole", "ACCOUNT_ID", accountId).and(eq("AaaAuthorizedRole", "ROLE_ID", roleId)))
				.size("AaaAuthorizedRole") > 0;
	}

	/** Active technicians. */
	public int getTechnicianCount() throws Exception {
		// Only technicians whose SDUser row is ACTIVE are counted, through the inner join.
		SelectQuery sq = new SelectQueryImpl(Table.getTable("HelpDeskCrew"));
		sq.addJoin(new Join("HelpDeskCrew", "SDUser", new String[] { "TECHNICIANID" }, new String[] { "USERID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("HelpDeskCrew", "*"));
		sq.setCriteria(eq("SDUser", "STATUS", "ACTIVE"));
		int count = DataAccess.get(sq).size("HelpDeskCrew");
		// Any negative size is reported as 0.
		return count < 0 ? 0 : count;
	}

	/** Technicians with telephony enabled. */
	public HashSet gettelephonyEnabledTech() throws Exception {
		HashSet list = new HashSet();
		SelectQuery sq = new SelectQueryImpl(Table.getTable("HelpDeskCrew"));
		sq.addJoin(new Join("HelpDeskCrew", "SDUser", new String[] { "TECHNICIANID" }, new String[] { "USERID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("HelpDeskCrew", "*"));
		sq.addSelectColumn(Column.getColumn("SDUser", "*"));
		// Matches SDUser rows whose ENABLETELEPHONY is TRUE. The HashSet drops duplicate ids.
		sq.setCriteria(eq("SDUser", "ENABLETELEPHONY", Boolean.TRUE));
		Iterator it = DataAccess.get(sq).getRows("HelpDeskCrew");
		while (it.hasNext()) {
			list.add(((Row) it.next()).get("TECHNICIANID"));
		}
		return list;
	}

	protected Long getAccountID(Long userId) throws Exception {
		// The account of the first login; a user without a login gets null.
		Object loginId = value("AaaLogin", eq("AaaLogin", "USER_ID", userId), "LOGIN_ID");
		return loginId == null ? null : toLong(value("AaaAccount", eq("AaaAccount", "LOGIN_ID", loginId), "ACCOUNT_ID"));
	}

	protected Long getRoleId(String roleName) throws Exception {
		return toLong(value("AaaRole", eq("AaaRole", "NAME", roleName), "ROLE_ID"));
	}

	public Long getUserDepartment(Long userId) throws Exception {
		return toLong(value("UserDepartment", eq("UserDepartment", "USERID", userId), "DEPTID"));
	}

	/**
	 * Boxes the primitive and uses the Long overload.
	 */
	public Long getUserDepartment(long userId) throws Exception {
		return getUserDepartment(Long.valueOf(userId));
	}

	public Object[] getUserSiteIDs(Long userId) throws Exception {
		List ids = new ArrayList();
		Iterator it = DataAccess.get("UserSiteMapping", eq("UserSiteMapping", "USERID", userId)).getRows("UserSiteMapping");
		while (it.hasNext()) {
			Object site = ((Row) it.next()).get("SITEID");
			// Null site ids are skipped and duplicates kept once. The order is that of first
			// appearance.
			if (site != null && !ids.contains(site)) {
				ids.add(site);
			}
		}
		return ids.toArray();
	}

	/** The site of the user (his first UserSiteMapping); null when he has none. */
	public Long getUserSite(Long userId) throws Exception {
		Object[] sites = getUserSiteIDs(userId);
		// The first distinct site in the store's order; null when the user has no site.
		return sites.length == 0 ? null : toLong(sites[0]);
	}

	/** The head of the user's department (DepartmentDefinition.DEPTHEADID); null when none. */
	public Long getUserDepartmentHead(Long userId) throws Exception {
		Long deptId = getUserDepartment(userId);
		// Two look-ups: department, then its head. Null at either step gives null.
		return deptId == null ? null : toLong(value("DepartmentDefinition", eq("DepartmentDefinition", "DEPTID", deptId), "DEPTHEADID"));
	}

	/** The user's manager (SDUser.REPORTINGTO); null when none. */
	public Long getReportingTo(Long userId) throws Exception {
		return toLong(value("SDUser", eq("SDUser", "USERID", userId), "REPORTINGTO"));
	}

	/** USER_ID, FIRST_NAME, EMAILID and DEPTNAME of the user; null for no or an unknown user. */
	public Map<String, Object> getUserDetails(Long userId) throws Exception {
		// Existence is checked first, so an unknown id gives null rather than a map of nulls.
		if (userId == null || value("AaaUser", eq("AaaUser", "USER_ID", userId), "USER_ID") == null) {
			return null;
		}
		Map<String, Object> details = new HashMap<String, Object>();
		details.put("USER_ID", userId);
		details.put("FIRST_NAME", value("AaaUser", eq("AaaUser", "USER_ID", userId), "FIRST_NAME"));
		Object ci = value("AaaUserContactInfo", eq("AaaUserContactInfo", "USER_ID", userId), "CONTACTINFO_ID");
		// Only the first contact record is read; a user with no contact link gets a null EMAILID.
		details.put("EMAILID", ci == null ? null : value("AaaContactInfo", eq("AaaContactInfo", "CONTACTINFO_ID", ci), "EMAILID"));
		Long deptId = getUserDepartment(userId);
		// DEPTNAME is null when the user has no department.
		details.put("DEPTNAME", deptId == null ? null : value("DepartmentDefinition", eq("DepartmentDefinition", "DEPTID", deptId), "DEPTNAME"));
		return details;
	}

	/** CI ids (as text) of the users given (as text). */
	public String[] getUserCiidArray(String[] userIds) throws Exception {
		List<String> ciIds = new ArrayList<String>();
		// Ids that do not convert, and users with no CIID, add nothing. The result can therefore
		// be shorter than the input and is not aligned with it index by index.
		for (int i = 0; userIds != null && i < userIds.length; i++) {
			Object ci = value("SDUser", eq("SDUser", "USERID", toLong(userIds[i])), "CIID");
			if (ci != null) {
				ciIds.add(ci.toString());
			}
		}
		return ciIds.toArray(new String[ciIds.size()]);
	}

	/** Groups (queues): id -> name. */
	public HashMap getQueuesforTechnician() throws Exception {
		HashMap map = new HashMap();
		// A null criteria reads every group.
		Iterator it = DataAccess.get("QueueDefinition", (Criteria) null).getRows("QueueDefinition");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			map.put(row.get("QUEUEID"), row.get("QUEUENAME"));
		}
		return map;
	}

	/** Groups a technician is in. */
	public Object[] getUserQueueIDs(Long technicianId) throws Exception {
		List ids = new ArrayList();
		// One entry per Queue_Technician row, in the store's order.
		Iterator it = DataAccess.get("Queue_Technician", eq("Queue_Technician", "TECHNICIANID", technicianId)).getRows("Queue_Technician");
		while (it.hasNext()) {
			ids.add(((Row) it.next()).get("QUEUEID"));
		}
		return ids.toArray();
	}

	/** Departments (not deleted) as id/name pairs sorted by name ("Dept, Site"). */
	public ArrayList populateDepartment() throws Exception {
		return populateDepartment(false);
	}

	public ArrayList populateDepartment(boolean siteBased) throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("DepartmentDefinition"));
		// A left join, so departments without a site are still listed.
		sq.addJoin(new Join("DepartmentDefinition", "SDOrganization", new String[] { "SITEID" }, new String[] { "ORG_ID" }, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
		sq.addSelectColumn(Column.getColumn("SDOrganization", "*"));
		// A null ISDELETED counts as not deleted.
		Criteria criteria = eq("DepartmentDefinition", "ISDELETED", Boolean.FALSE).or(eq("DepartmentDefinition", "ISDELETED", null));
		if (siteBased) {
			// With siteBased, only departments at the logged-in user's sites, or with no site, are
			// kept. With no logged-in user, or a user without sites, there is no site filter.
			Long user = currentUserId();
			Object[] sites = user == null ? new Object[0] : getUserSiteIDs(user);
			if (sites.length > 0) {
				criteria = criteria.and(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), sites, QueryConstants.IN)
						.or(eq("DepartmentDefinition", "SITEID", null)));
			}
		}
		sq.setCriteria(criteria);
		DataObject dobj = DataAccess.get(sq);
		// The TreeMap is keyed by the shown name. Departments that share a name and site collapse
		// into one entry, and the last one read keeps its id.
		TreeMap tm = new TreeMap(new AlphabeticSortImpl());
		Iterator it = dobj.getRows("DepartmentDefinition");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			String name = (String) row.get("DEPTNAME");
			Object site = row.get("SITEID");
			// The site name is read from the rows already fetched, so no extra query runs. For
			// example "IT" at site "North" is shown as "IT, North".
			Object siteName = site == null ? null : dobj.getValue("SDOrganization", "NAME", eq("SDOrganization", "ORG_ID", site));
			if (siteName != null) {
				name = name + ", " + siteName;
			}
			tm.put(name, String.valueOf(row.get("DEPTID")));
		}
		return toList(tm);
	}

	private ArrayList toList(TreeMap nameToId) {
		// The entries come out in the TreeMap's alphabetical order, each as a CommonListForm with
		// the shown name and the id text.
		ArrayList list = new ArrayList();
		for (Iterator it = nameToId.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			CommonListForm form = new CommonListForm();
			form.setName(String.valueOf(entry.getKey()));
			form.setId(String.valueOf(entry.getValue()));
			list.add(form);
		}
		return list;
	}

	/** Sites (SiteDefinition with its SDOrganization name, not deleted) as id/name pairs; of one region when given. */
	public ArrayList populateSite(Long regionId) throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("SiteDefinition"));
		// An inner join, so only sites that have an SDOrganization row are listed.
		sq.addJoin(new Join("SiteDefinition", "SDOrganization", new String[] { "SITEID" }, new String[] { "ORG_ID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
		sq.addSelectColumn(Column.getColumn("SDOrganization", "*"));
		Criteria criteria = eq("SiteDefinition", "ISDELETED", Boolean.FALSE).or(eq("SiteDefinition", "ISDELETED", null));
		if (regionId != null) {
			// With a region, only that region's sites.
			criteria = criteria.and(eq("SiteDefinition", "REGIONID", regionId));
		}
		sq.setCriteria(criteria);
		DataObject dobj = DataAccess.get(sq);
		TreeMap tm = new TreeMap(new AlphabeticSortImpl());
		// Names come from SDOrganization. Sites with the same name collapse into one entry, as in
		// populateDepartment.
		Iterator it = dobj.getRows("SDOrganization");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			tm.put(row.get("NAME"), String.valueOf(row.get("ORG_ID")));
		}
		return toList(tm);
	}

	// ---------------------------------------------------------------- display

	private static final String VIP_ICON = "<img src=\"/images/vipuser.png\" class=\"vipicon\" title=\"VIP User\" alt=\"VIP\"/>";
	private static final String ACC_MGR_ICON = "<img src=\"/images/accountmanager.png\" class=\"vipicon\" title=\"Account Manager\" alt=\"AM\"/>";

	/**
	 * The icon markup follows the name after a space. A null name comes back null, with no icon.
	 */
	public String getRequesterNameWithVIPIcon(String name, boolean isVip) throws Exception {
		return isVip && name != null ? name + " " + VIP_ICON : name;
	}

	public String getRequesterNameWithVIPIcon(String name, Boolean isVip, Long userId) throws Exception {
		if (isVip == null && userId != null) {
			// The stored flag is read only when the caller passes null. A missing row or a null
			// flag means not VIP.
			isVip = (Boolean) value("SDUser", eq("SDUser", "USERID", userId), "ISVIPUSER");
		}
		return getRequesterNameWithVIPIcon(name, Boolean.TRUE.equals(isVip));
	}

	public String getAccMgrNameWithIcon(String name, Boolean isAccountManager) throws Exception {
		// Only Boolean.TRUE adds the icon; null and false return the name unchanged.
		return Boolean.TRUE.equals(isAccountManager) && name != null ? name + " " + ACC_MGR_ICON : name;
	}

	public String getAccMgrNameWithIcon(String name, Long userId) throws Exception {
		// An account manager is any user with an Account_Manager row.
		boolean accMgr = userId != null && DataAccess.get("Account_Manager", eq("Account_Manager", "USERID", userId)).size("Account_Manager") > 0;
		return getAccMgrNameWithIcon(name, Boolean.valueOf(accMgr));
	}

	/**
	 * What the pages' script needs to know of the licence: the product, the licence type and
	 * the technician count. The licence library grants nothing here, so it says so.
	 */
	public JSONObject getLicenseDetailsJson() throws Exception {
		JSONObject json = new JSONObject();
		com.adventnet.tools.prevalent.Wield w = com.adventnet.tools.prevalent.Wield.getInstance();
		// Product name, licence type and user type come from the licence library's shared
		// instance.
		json.put("product_name", w.getProductName());
		json.put("license_type", w.getLicenseTypeString());
		json.put("user_type", w.getUserType());
		// is_licensed is always written as false.
		json.put("is_licensed", false);
		// technicians_used is the count of active technicians from getTechnicianCount.
		json.put("technicians_used", getTechnicianCount());
		return json;
	}

	// ---------------------------------------------------------------- add / update

	public DataObject addUserDetails(RequesterDefForm form, String userType) throws Exception {
		// Passes false for isAssetExplorer.
		return addUserDetails(form, userType, false);
	}

	public DataObject addUserDetails(RequesterDefForm form, String userType, boolean isAssetExplorer) throws Exception {
		// The domain comes from the form; the add is not from export/import and is logged.
		return addUserDetails(form, userType, isAssetExplorer, form.getUserDomain(), false, true);
	}

	/**
	 * Adds a user from the form: AaaUser, SDUser, contact details, department, site, the user's
	 * CI, and for userType "SDCrew" the technician row; a login when the form gives a login name and
	 * password. Returns the written rows; the user id is set on the form.
	 */
	public DataObject addUserDetails(RequesterDefForm form, String userType, boolean isAssetExplorer, String domainName, boolean isFromExportImport,
			boolean isLog) throws Exception {
		String firstName = trim(form.getFirstName());
		// When the first name is blank, the full name becomes the first name. With both blank the
		// add fails with an exception before anything is written.
		if (firstName == null) {
			firstName = trim(form.getFullName());
		}
		if (firstName == null) {
			throw new IllegalArgumentException("A user needs a name");
		}
		// A duplicate address is only logged, and the user is still added. Imports skip the check.
		if (!isBlank(form.getEmail()) && getUserId(form.getEmail()) != null && !isFromExportImport) {
			logger.log(Level.INFO, "another user has the e-mail address {0}", form.getEmail());
		}
		// Every new row goes into this one DataObject, so the single add below writes the user and
		// all linked rows together.
		DataObject dobj = DataAccess.constructDataObject();
		Row user = new Row("AaaUser");
		user.set("FIRST_NAME", firstName);
		user.set("MIDDLE_NAME", trim(form.getMiddleName()));
		user.set("LAST_NAME", trim(form.getLastName()));
		user.set("DESCRIPTION", trim(form.getDescription()));
		user.set("CREATEDTIME", Long.valueOf(System.currentTimeMillis()));
		dobj.addRow(user);
		Row status = new Row("AaaUserStatus");
		// Child rows take their key from the new AaaUser row before anything is written. This is
		// how the single add links them.
		status.set("USER_ID", user.get("USER_ID"));
		status.set("STATUS", "ACTIVE");
		status.set("UPDATEDTIME", Long.valueOf(System.currentTimeMillis()));
		dobj.addRow(status);
		Row sd = new Row("SDUser");
		sd.set("USERID", user.get("USER_ID"));
		sd.set("STATUS", "ACTIVE");
		fillSDUser(sd, form, firstName);
		// A blank domain or "-" leaves DOMAIN_ID null. Any other domain is found or created at
		// once by addDomainName, outside the add below.
		Long domainId = isBlank(domainName) || "-".equals(domainName) ? null : addDomainName(domainName);
		sd.set("DOMAIN_ID", domainId);
		dobj.addRow(sd);
		Row contact = new Row("AaaContactInfo");
		contact.set("EMAILID", trim(form.getEmail()));
		contact.set("LANDLINE", trim(form.getPhone()));
		contact.set("MOBILE", trim(form.getMobile()));
		dobj.addRow(contact);
		Row link = new Row("AaaUserContactInfo");
		link.set("USER_ID", user.get("USER_ID"));
		link.set("CONTACTINFO_ID", contact.get("CONTACTINFO_ID"));
		dobj.addRow(link);
		// The department field holds an id as text; text that does not convert adds no department.
		Long deptId = toLong(form.getDeptName());
		if (deptId != null) {
			Row ud = new Row("UserDepartment");
			ud.set("USERID", user.get("USER_ID"));
			ud.set("DEPTID", deptId);
			dobj.addRow(ud);
		}
		Long siteId = toLong(form.getSite());
		// Without a site on the form, the department's site is used. Only a positive id adds a
		// mapping, so 0 or a negative id means no site.
		if (siteId == null && deptId != null) {
			siteId = toLong(value("DepartmentDefinition", eq("DepartmentDefinition", "DEPTID", deptId), "SITEID"));
		}
		if (siteId != null && siteId.longValue() > 0) {
			Row us = new Row("UserSiteMapping");
			us.set("USERID", user.get("USER_ID"));
			us.set("SITEID", siteId);
			dobj.addRow(us);
		}
		// Both "SDCrew" and "Technician" add the HelpDeskCrew row.
		boolean technician = TECHNICIAN.equals(userType) || "Technician".equals(userType);
		if (technician) {
			Row crew = new Row("HelpDeskCrew");
			crew.set("TECHNICIANID", user.get("USER_ID"));
			dobj.addRow(crew);
		}
		// the user's configuration item: of the type the form names, else a requester's or a technician's
		CMDBUtil cmdb = CMDBUtil.getInstance();
		if (isBlank(form.getCiTypeId())) {
			// With no CI type on the form, the edited CI type for "Technician" or "Requester" is
			// used, according to the user type.
			form.setCiTypeId(String.valueOf(cmdb.getCITypeId(cmdb.getEditedCIType(technician ? "Technician" : "Requester"))));
		}
		if (isBlank(form.getCiName())) {
			form.setCiName(firstName);
		}
		// handleAddCI adds the CI rows to this same DataObject. CIID can therefore be copied into
		// SDUser before the add.
		cmdb.handleAddCI(form, dobj, true);
		sd.set("CIID", dobj.getFirstRow("CI").get("CIID"));
		// The add returns the written rows, and the user id is read from them.
		dobj = DataAccess.add(dobj);
		Long userId = toLong(dobj.getFirstValue("AaaUser", "USER_ID"));
		form.setUserID(String.valueOf(userId));
		// A login is added only when the form has both a login name and a password. It is written
		// after the user, so a failure there leaves the user in place without a login. Requesters
		// get the SDGuest role; technicians get no role here.
		if (!isBlank(form.getUserName()) && !isBlank(form.getUserPwd())) {
			dobj.merge(addLogin(userId, form.getUserName().trim(), form.getUserPwd(), isBlank(domainName) ? "-" : domainName.trim(),
					technician ? null : "SDGuest"));
		}
		// With isLog false the add is not logged.
		if (isLog) {
			logger.log(Level.INFO, "user {0} added ({1})", new Object[] { userId, userType });
		}
		return dobj;
	}

	private void fillSDUser(Row sd, RequesterDefForm form, String firstName) {
		// Writes the SDUser fields from the form. Blank text becomes null, and a null VIP flag is
		// stored as false.
		sd.set("FIRSTNAME", firstName);
		sd.set("MIDDLENAME", trim(form.getMiddleName()));
		sd.set("LASTNAME", trim(form.getLastName()));
		sd.set("EMPLOYEEID", trim(form.getEmployeeID()));
		sd.set("JOBTITLE", trim(form.getJobTitle()));
		sd.set("REPORTINGTO", toLong(form.getReportingToid()));
		sd.set("ISVIPUSER", Boolean.valueOf(Boolean.TRUE.equals(form.getIsVipUser())));
		if (!isBlank(form.getCost())) {
			// A cost that does not parse is logged at INFO and leaves COSTPERHOUR unset, so the
			// save is not stopped.
			try {
				sd.set("COSTPERHOUR", Double.valueOf(form.getCost().trim()));
			} catch (NumberFormatException e) {
				logger.log(Level.INFO, "cost per hour is not a number: {0}", form.getCost());
			}
		}
	}

	/** A login for the user: AaaLogin, AaaAccount (service System), password, and the role. */
	private DataObject addLogin(Long userId, String loginName, String password, String domain, String roleName) throws Exception {
		// Login, account and password rows are gathered in one DataObject that createUserAccount
		// writes. The account uses the "System" service and "Profile 2" account and password
		// profiles.
		DataObject acc = DataAccess.constructDataObject();
		Row login = new Row("AaaLogin");
		login.set("USER_ID", userId);
		login.set("NAME", loginName);
		login.set("DOMAINNAME", domain);
		acc.addRow(login);
		Row account = new Row("AaaAccount");
		account.set("LOGIN_ID", login.get("LOGIN_ID"));
		account.set("SERVICE_ID", AuthenticationUtil.getServiceId("System"));
		account.set("ACCOUNTPROFILE_ID", AuthenticationUtil.getAccountProfileId("Profile 2"));
		acc.addRow(account);
		Row pwd = new Row("AaaPassword");
		pwd.set("PASSWORD", password);
		pwd.set("PASSWDPROFILE_ID", AuthenticationUtil.getPasswordProfileId("Profile 2"));
		acc.addRow(pwd);
		// No role name, or a name with no AaaRole row, adds no AaaAuthorizedRole row.
		Long roleId = roleName == null ? null : getRoleId(roleName);
		if (roleId != null) {
			Row role = new Row("AaaAuthorizedRole");
			role.set("ACCOUNT_ID", account.get("ACCOUNT_ID"));
			role.set("ROLE_ID", roleId);
			acc.addRow(role);
		}
		return AuthenticationUtil.createUserAccount(acc);
	}

	/** The id of a domain (DomainInfo), added when new. */
	protected Long addDomainName(String domainName) throws Exception {
		// Matched ignoring case, so "corp" reuses a "CORP" row. Otherwise a new DomainInfo row is
		// written at once and its id returned.
		Criteria criteria = new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"), domainName, QueryConstants.EQUAL, false);
		Long id = toLong(value("DomainInfo", criteria, "DOMAINID"));
		if (id != null) {
			return id;
		}
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row("DomainInfo");
		row.set("DOMAINNAME", domainName);
		dobj.addRow(row);
		return toLong(DataAccess.add(dobj).getFirstValue("DomainInfo", "DOMAINID"));
	}

	public DataObject saveUserDetails(RequesterDefForm form, String userType) throws Exception {
		// Passes false for isAssetExplorer.
		return saveUserDetails(form, userType, false);
	}

	public DataObject saveUserDetails(RequesterDefForm form, String userType, boolean isAssetExplorer) throws Exception {
		// Saving is updateUserDetails with the form's domain, not from export/import, and logged.
		return updateUserDetails(form, userType, isAssetExplorer, form.getUserDomain(), false, true);
	}

	/** Saves the form's user (form.getUserID()): names, contact details, department, site, technician row. */
	public DataObject updateUserDetails(RequesterDefForm form, String userType, boolean isAssetExplorer, String domainName, boolean isFromExportImport,
			boolean isLog) throws Exception {
		Long userId = toLong(form.getUserID());
		// Loads the user's current rows; the AaaUser row must exist, or the save throws before
		// writing.
		DataObject dobj = getUserDO(userId);
		Row user = dobj.getFirstRow("AaaUser");
		if (user == null) {
			throw new IllegalArgumentException("No user " + form.getUserID());
		}
		String firstName = trim(form.getFirstName());
		String fullName = trim(form.getFullName());
		// shown is the full name the form would show from its first and last names.
		String shown = fullName(firstName, trim(form.getLastName()));
		if (firstName == null) {
			// A blank first name takes the full name. If the full name alone changed, for example
			// stored "Ann"/"Lee", form first "Ann", last "Lee", full "Ann Smith", then shown "Ann
			// Lee" equals the stored name, so "Ann Smith" becomes the first name and the last name
			// is cleared.
			firstName = fullName;
		} else if (fullName != null && !fullName.equals(shown) && shown.equals(fullName(user.get("FIRST_NAME"), user.get("LAST_NAME")))) {
			// the full name changed alone on the form (which shows the first and last names as the full name) is the name
			firstName = fullName;
			form.setLastName(null);
		}
		// With both names blank, the stored first name is kept and still passed to fillSDUser.
		if (firstName != null) {
			user.set("FIRST_NAME", firstName);
		} else {
			firstName = (String) user.get("FIRST_NAME");
		}
		// Middle and last names are always overwritten, and blank clears them. The description
		// changes only when the form carries one.
		user.set("MIDDLE_NAME", trim(form.getMiddleName()));
		user.set("LAST_NAME", trim(form.getLastName()));
		if (form.getDescription() != null) {
			user.set("DESCRIPTION", trim(form.getDescription()));
		}
		dobj.updateRow(user);
		Row sd = dobj.getFirstRow("SDUser");
		// A user without an SDUser row gets one, created ACTIVE, with the same fields.
		if (sd == null) {
			sd = new Row("SDUser");
			sd.set("USERID", userId);
			sd.set("STATUS", "ACTIVE");
			fillSDUser(sd, form, firstName);
			dobj.addRow(sd);
		} else {
			fillSDUser(sd, form, firstName);
			dobj.updateRow(sd);
		}
		// Only the first contact record is updated. A user without one gets a new record and link.
		Row contact = dobj.getFirstRow("AaaContactInfo");
		if (contact == null) {
			contact = new Row("AaaContactInfo");
			dobj.addRow(contact);
			Row link = new Row("AaaUserContactInfo");
			link.set("USER_ID", userId);
			link.set("CONTACTINFO_ID", contact.get("CONTACTINFO_ID"));
			contact.set("EMAILID", trim(form.getEmail()));
			contact.set("LANDLINE", trim(form.getPhone()));
			contact.set("MOBILE", trim(form.getMobile()));
			dobj.addRow(link);
		} else {
			contact.set("EMAILID", trim(form.getEmail()));
			contact.set("LANDLINE", trim(form.getPhone()));
			contact.set("MOBILE", trim(form.getMobile()));
			dobj.updateRow(contact);
		}
		boolean tech = TECHNICIAN.equals(userType) || "Technician".equals(userType);
		// A technician row is added when missing and never removed here, so saving as a requester
		// keeps an existing one.
		if (tech && !dobj.containsTable("HelpDeskCrew")) {
			Row crew = new Row("HelpDeskCrew");
			crew.set("TECHNICIANID", userId);
			dobj.addRow(crew);
		}
		// Writes all AaaUser, SDUser, contact and crew changes in one update before the department
		// and site steps.
		dobj = DataAccess.update(dobj);
		Long deptId = toLong(form.getDeptName());
		// The department is changed only when it differs from the stored one. updateDeptForUsers
		// may then move a requester's site to the department's.
		if (deptId != null && !deptId.equals(getUserDepartment(userId))) {
			updateDeptForUsers(new String[] { userId.toString() }, deptId.toString(), true);
		}
		Long siteId = toLong(form.getSite());
		// For requesters a site on the form replaces every mapping. Site "0" removes them all and
		// adds none. Technicians' sites are left unchanged.
		if (siteId != null && !tech) {
			DataAccess.delete(eq("UserSiteMapping", "USERID", userId));
			if (siteId.longValue() > 0) {
				addSite(userId, siteId);
			}
		}
		if (isLog) {
			logger.log(Level.INFO, "user {0} saved ({1})", new Object[] { userId, userType });
		}
		// Re-reads the rows so the caller sees what was written.
		return getUserDO(userId);
	}

	/** A user's name in full as his form shows it: his first name, then his last name where he has one. */
	public static String fullName(Object firstName, Object lastName) {
		// "Ann" and null give "Ann"; "Ann" and "Lee" give "Ann Lee".
		return lastName == null ? (String) firstName : firstName + " " + lastName;
	}

	private void addSite(Long userId, Long siteId) throws Exception {
		// Writes one UserSiteMapping row at once.
		DataObject dataObject = DataAccess.constructDataObject();
		Row us = new Row("UserSiteMapping");
		us.set("USERID", userId);
		us.set("SITEID", siteId);
		dataObject.addRow(us);
		DataAccess.add(dataObject);
	}

	private void updateSDUser(Long userId, String column, Object value) throws Exception {
		// Sets one SDUser column on the user's row with an update query, without reading the row
		// first.
		UpdateQueryImpl uq = new UpdateQueryImpl("SDUser");
		uq.setCriteria(eq("SDUser", "USERID", userId));
		uq.setUpdateColumn(column, value);
		DataAccess.update(uq);
	}

	/**
	 * Sets one field of a requester from the request pages: a column of SDUser (e.g. JOBTITLE,
	 * IMPACTID kept as SDUser columns), or EMAILID / CONTACTNUMBER / MOBILENO of his contact
	 * details, or DEPTID.
	 */
	public void updateRequesterAttribute(Long userId, String field, Object value) throws Exception {
		if ("EMAILID".equals(field) || "CONTACTNUMBER".equals(field) || "MOBILENO".equals(field)) {
			// Request-page names map to contact columns: CONTACTNUMBER to LANDLINE, MOBILENO to
			// MOBILE, EMAILID to itself.
			String column = "EMAILID".equals(field) ? "EMAILID" : "CONTACTNUMBER".equals(field) ? "LANDLINE" : "MOBILE";
			Object ci = value("AaaUserContactInfo", eq("AaaUserContactInfo", "USER_ID", userId), "CONTACTINFO_ID");
			// A user without a contact link is left unchanged; no contact record is created.
			if (ci != null) {
				UpdateQueryImpl uq = new UpdateQueryImpl("AaaContactInfo");
				uq.setCriteria(eq("AaaContactInfo", "CONTACTINFO_ID", ci));
				uq.setUpdateColumn(column, value);
				DataAccess.update(uq);
			}
		} else if ("DEPTID".equals(field)) {
			// DEPTID goes through updateDeptForUsers, so a requester's site follows the
			// department.
			updateDeptForUsers(new String[] { String.valueOf(userId) }, value == null ? null : value.toString(), true);
		} else {
			// Any other name is written as an SDUser column of that name.
			updateSDUser(userId, field, value);
		}
	}

	/**
	 * Saves users given as a map (from the support center sync): USERID, FIRST_NAME, EMAILID,
	 * LANDLINE, MOBILE, JOBTITLE, "assignedDepartments" (a Vector of department ids, the first
	 * becomes the user's department).
	 */
	public void updateUser(HashMap<String, Object> map) throws Exception {
		// The id may come under USERID or USER_ID; without a convertible id nothing is saved.
		Long userId = toLong(map.get("USERID") != null ? map.get("USERID") : map.get("USER_ID"));
		if (userId == null) {
			return;
		}
		// The first name is kept in both AaaUser.FIRST_NAME and SDUser.FIRSTNAME, so both are
		// written.
		if (map.get("FIRST_NAME") != null) {
			UpdateQueryImpl uq = new UpdateQueryImpl("AaaUser");
			uq.setCriteria(eq("AaaUser", "USER_ID", userId));
			uq.setUpdateColumn("FIRST_NAME", map.get("FIRST_NAME"));
			DataAccess.update(uq);
			updateSDUser(userId, "FIRSTNAME", map.get("FIRST_NAME"));
		}
		// Map keys are mapped to updateRequesterAttribute's field names. containsKey is used, so a
		// key present with a null value clears the column.
		String[][] contact = { { "EMAILID", "EMAILID" }, { "LANDLINE", "CONTACTNUMBER" }, { "MOBILE", "MOBILENO" } };
		for (int i = 0; i < contact.length; i++) {
			if (map.containsKey(contact[i][0])) {
				updateRequesterAttribute(userId, contact[i][1], map.get(contact[i][0]));
			}
		}
		if (map.containsKey("JOBTITLE")) {
			updateSDUser(userId, "JOBTITLE", map.get("JOBTITLE"));
		}
		Object depts = map.get("assignedDepartments");
		if (depts instanceof Collection && !((Collection) depts).isEmpty()) {
			// Only the first element of the collection is used, in the collection's iteration
			// order.
			updateDeptForUsers(new String[] { userId.toString() }, String.valueOf(((Collection) depts).iterator().next()), true);
		}
	}

	/**
	 * Moves users to a department (null: none). With updateSite the user's site follows the
	 * department's. Returns userId -> previous department id ("" when none).
	 */
	public Hashtable updateDeptForUsers(String[] userIds, String deptId, boolean updateSite) throws Exception {
		Hashtable old = new Hashtable();
		Long dept = toLong(deptId);
		// The department's site is read once for all users; a null department has no site.
		Long siteId = dept == null ? null : toLong(value("DepartmentDefinition", eq("DepartmentDefinition", "DEPTID", dept), "SITEID"));
		for (int i = 0; userIds != null && i < userIds.length; i++) {
			Long userId = toLong(userIds[i]);
			if (userId == null) {
				continue;
			}
			Long prev = getUserDepartment(userId);
			// The previous department is recorded before the change, as "" when there was none.
			old.put(userIds[i], prev == null ? "" : prev.toString());
			// The user's department rows are deleted first, so the user ends with at most the one
			// new row. A null department leaves the user in none.
			DataAccess.delete(eq("UserDepartment", "USERID", userId));
			if (dept != null) {
				DataObject dataObject = DataAccess.constructDataObject();
				Row ud = new Row("UserDepartment");
				ud.set("USERID", userId);
				ud.set("DEPTID", dept);
				dataObject.addRow(ud);
				DataAccess.add(dataObject);
			}
			// Only requesters have their sites replaced. A department without a site leaves them
			// with no site.
			if (updateSite && !isTechnician(userId)) {
				DataAccess.delete(eq("UserSiteMapping", "USERID", userId));
				if (siteId != null) {
					addSite(userId, siteId);
				}
			}
		}
		return old;
	}

	public void assignReportingToField(Long userId, Long reportingTo) throws Exception {
		updateSDUser(userId, "REPORTINGTO", reportingTo);
	}

	/** Sets the user's manager from the manager's AD distinguished name; false when that user is not here yet. */
	public boolean checkAndAssignReportingTo(String managerDN, Long userId) throws Exception {
		if (isBlank(managerDN)) {
			// No manager DN means there is nothing to assign, which counts as done.
			return true;
		}
		// Matched ignoring case against the stored USER_DN of imported users.
		Long managerId = toLong(value("SDUser", new Criteria(Column.getColumn("SDUser", "USER_DN"), managerDN, QueryConstants.EQUAL, false), "USERID"));
		if (managerId == null) {
			// false tells the caller the manager is not imported yet, so it can assign the manager
			// later.
			return false;
		}
		assignReportingToField(userId, managerId);
		return true;
	}

	/** Whether one of the addresses is the requester's second e-mail address (or one of his extra addresses). */
	public boolean checkSecondaryReqEmail(long requesterId, String[] mails) throws Exception {
		if (mails == null) {
			return false;
		}
		Set<String> own = new HashSet<String>();
		Object second = value("SDUser", eq("SDUser", "USERID", Long.valueOf(requesterId)), "SECONDEMAILID");
		if (second != null) {
			for (String email : second.toString().split("[,;]")) {
				own.add(email.trim().toLowerCase());
			}
		}
		Iterator it = DataAccess.get("RequesterEMailIDs", eq("RequesterEMailIDs", "USERID", Long.valueOf(requesterId))).getRows("RequesterEMailIDs");
		while (it.hasNext()) {
			Object emailId = ((Row) it.next()).get("EMAILID");
			if (emailId != null) {
				own.add(emailId.toString().trim().toLowerCase());
			}
		}
		for (int i = 0; i < mails.length; i++) {
			// Null entries in mails are skipped; the first match answers true.
			if (mails[i] != null && own.contains(mails[i].trim().toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/** Users (technicians given, or all technicians) whose only site is siteId. */
	public Set checkUniqueSiteAssociationForTech(String[] techIds, String siteId) throws Exception {
		Set result = new LinkedHashSet();
		Long site = toLong(siteId);
		Collection ids;
		// With given ids only those are checked. With null, every user mapped to the site is
		// checked.
		if (techIds != null) {
			ids = Arrays.asList(techIds);
		} else {
			ids = new ArrayList();
			Iterator it = DataAccess.get("UserSiteMapping", eq("UserSiteMapping", "SITEID", site)).getRows("UserSiteMapping");
			while (it.hasNext()) {
				ids.add(((Row) it.next()).get("USERID"));
			}
		}
		for (Iterator it = ids.iterator(); it.hasNext();) {
			Long userId = toLong(it.next());
			Object[] sites = getUserSiteIDs(userId);
			// Kept only when the user is a technician with exactly one site and that site is
			// siteId. A technician at sites 3 and 5 is not kept for site 3.
			if (isTechnician(userId) && sites.length == 1 && site != null && site.equals(toLong(sites[0]))) {
				result.add(userId);
			}
		}
		return result;
	}

	/** Users left without a site (after a site is deleted) get the default site (SiteDefinition with ISDEFAULT) when there is one. */
	public void associtaeUsersWithDefaultSite(Object[] userIds) throws Exception {
		// The first site flagged ISDEFAULT. Without one nothing is added.
		Long defaultSite = toLong(value("SiteDefinition", eq("SiteDefinition", "ISDEFAULT", Boolean.TRUE), "SITEID"));
		for (int i = 0; userIds != null && i < userIds.length; i++) {
			Long userId = toLong(userIds[i]);
			// Only users with no site at all get the default, so users who still have another site
			// are left as they are.
			if (userId != null && defaultSite != null && getUserSiteIDs(userId).length == 0) {
				addSite(userId, defaultSite);
			}
		}
	}

	protected void updateAndAddProjectRoleForUsers(ArrayList userIds, Long roleId) throws Exception {
		if (userIds == null || userIds.isEmpty()) {
			return;
		}
		Long[] ids = toLongs(userIds);
		// All current project roles of the users are deleted. A null roleId therefore just clears
		// them.
		DataAccess.delete(new Criteria(Column.getColumn("UserProjectRole", "USERID"), ids, QueryConstants.IN));
		if (roleId == null) {
			return;
		}
		DataObject dobj = DataAccess.constructDataObject();
		// Every user gets the same role, in one add.
		for (int i = 0; i < ids.length; i++) {
			Row row = new Row("UserProjectRole");
			row.set("USERID", ids[i]);
			row.set("PROJECTROLEID", roleId);
			dobj.addRow(row);
		}
		DataAccess.add(dobj);
	}

	// ---------------------------------------------------------------- delete

	public void deleteUserDetails(String userId, String userType) throws Exception {
		// The deleter recorded is the logged-in user.
		deleteUserDetails1(new Long[] { toLong(userId) }, userType, currentUserId());
	}

	public void deleteUserDetails(Object userId, String userType, Long taskUserId) throws Exception {
		deleteUserDetails1(new Long[] { toLong(userId) }, userType, taskUserId);
	}

	public void deleteUserDetails1(Long[] userIds, String userType, Long deletedBy) throws Exception {
		// Delegates to deleteUsers with the given deleter.
		deleteUsers(userIds, userType, deletedBy);
	}

	/**
	 * Removes users: their login goes, they are no one's manager or department head any more,
	 * technicians leave their groups, and SDUser keeps the row as INACTIVE with who deleted
	 * it and when (requests keep their requester). userType "SDCrew" removes only the
	 * technician part: the user stays a requester.
	 */
	private void deleteUsers(Long[] userIds, String userType, Long deletedBy) throws Exception {
		List<Long> ids = new ArrayList<Long>();
		for (int i = 0; userIds != null && i < userIds.length; i++) {
			if (userIds[i] != null) {
				ids.add(userIds[i]);
			}
		}
		// Null ids are skipped; with none left, nothing is changed.
		if (ids.isEmpty()) {
			return;
		}
		Long[] arr = ids.toArray(new Long[ids.size()]);
		Criteria techs = new Criteria(Column.getColumn("HelpDeskCrew", "TECHNICIANID"), arr, QueryConstants.IN);
		// Group memberships and the HelpDeskCrew row go first for every user type, so SDCrew ends
		// here with the user kept as a requester.
		DataAccess.delete(new Criteria(Column.getColumn("Queue_Technician", "TECHNICIANID"), arr, QueryConstants.IN));
		DataAccess.delete(techs);
		if (TECHNICIAN.equals(userType)) {
			return;
		}
		// A full delete first clears references to the users: as managers, as department heads and
		// as purchase approvers. It then deletes their logins.
		updateReportingto(arr);
		updateDeptHead(arr);
		deleteUserApprovalMapping(arr);
		DataAccess.delete(new Criteria(Column.getColumn("AaaLogin", "USER_ID"), arr, QueryConstants.IN));
		UpdateQueryImpl uq = new UpdateQueryImpl("SDUser");
		uq.setCriteria(new Criteria(Column.getColumn("SDUser", "USERID"), arr, QueryConstants.IN));
		// The SDUser row stays, marked INACTIVE with who deleted it and when; AaaUser is not
		// touched.
		uq.setUpdateColumn("STATUS", "INACTIVE");
		uq.setUpdateColumn("DELETED_BY", deletedBy);
		uq.setUpdateColumn("DELETED_TIME", Long.valueOf(System.currentTimeMillis()));
		DataAccess.update(uq);
	}

	public void updateReportingto(Long[] userIds) throws Exception {
		UpdateQueryImpl uq = new UpdateQueryImpl("SDUser");
		// Every user who reports to one of these users is left with no manager.
		uq.setCriteria(new Criteria(Column.getColumn("SDUser", "REPORTINGTO"), userIds, QueryConstants.IN));
		uq.setUpdateColumn("REPORTINGTO", null);
		DataAccess.update(uq);
	}

	protected void updateDeptHead(Long[] userIds) throws Exception {
		UpdateQueryImpl uq = new UpdateQueryImpl("DepartmentDefinition");
		// Departments headed by these users are left with no head.
		uq.setCriteria(new Criteria(Column.getColumn("DepartmentDefinition", "DEPTHEADID"), userIds, QueryConstants.IN));
		uq.setUpdateColumn("DEPTHEADID", null);
		DataAccess.update(uq);
	}

	/** The users stop being purchase-order approvers. */
	protected void deleteUserApprovalMapping(Long[] userIds) throws Exception {
		// Deletes the users' POApproverDetails rows.
		DataAccess.delete(new Criteria(Column.getColumn("POApproverDetails", "APPROVER"), userIds, QueryConstants.IN));
	}

	/**
	 * Removes requesters that left the directory; technicians are kept. Answers
	 * {"response_status": [{"user_id": id, "status": "success"|"failed", "message": ...}]}.
	 */
	public JSONObject deleteRequestersFromAD(ArrayList userIds) throws Exception {
		JSONObject result = new JSONObject();
		JSONArray statuses = new JSONArray();
		// The technicians are found with one query before the loop.
		ArrayList techs = getTechList(userIds);
		for (Iterator it = userIds.iterator(); it.hasNext();) {
			Long userId = toLong(it.next());
			JSONObject status = new JSONObject();
			status.put("user_id", userId);
			// A technician, or an id that does not convert, is reported failed with the message
			// "technician".
			if (userId == null || techs.contains(userId)) {
				status.put("status", "failed");
				status.put("message", "technician");
			} else {
				try {
					// Each requester is deleted alone, so one failure is reported in its entry and
					// the rest still run. "SDUser" is not the technician type, so the full delete
					// is done.
					deleteUsers(new Long[] { userId }, "SDUser", currentUserId());
					status.put("status", "success");
				} catch (Exception e) {
					status.put("status", "failed");
					status.put("message", e.getMessage());
				}
			}
			statuses.put(status);
		}
		result.put("response_status", statuses);
		return result;
	}

	/** Keeps the counts of users and technicians deleted so far in GlobalConfig (UserCount). */
	public void updateDeletedUserAndTechCount() throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("SDUser"));
		sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
		sq.setCriteria(eq("SDUser", "STATUS", "INACTIVE"));
		// Counts every INACTIVE SDUser row; a negative size is reported as 0. Only the
		// DeletedUsers parameter is written here.
		int users = Math.max(0, DataAccess.get(sq).size("SDUser"));
		Criteria criteria = eq("GlobalConfig", "CATEGORY", "UserCount").and(eq("GlobalConfig", "PARAMETER", "DeletedUsers"));
		DataObject dobj = DataAccess.get("GlobalConfig", criteria);
		Row row = dobj.getFirstRow("GlobalConfig");
		// Adds the GlobalConfig row the first time, and updates it afterwards.
		if (row == null) {
			row = new Row("GlobalConfig");
			row.set("CATEGORY", "UserCount");
			row.set("PARAMETER", "DeletedUsers");
			row.set("PARAMVALUE", String.valueOf(users));
			dobj.addRow(row);
			DataAccess.add(dobj);
		} else {
			row.set("PARAMVALUE", String.valueOf(users));
			dobj.updateRow(row);
			DataAccess.update(dobj);
		}
	}

	/** Keeps the count of technicians deleted so far in the helpdesk in GlobalConfig (UserCount), as updateDeletedUserAndTechCount does for all. */
	public void updateDeletedTechCountForPortal(Long helpdeskId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("HelpDeskCrew"));
		sq.addJoin(new Join("HelpDeskCrew", "SDUser", new String[] { "TECHNICIANID" }, new String[] { "USERID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("HelpDeskCrew", "*"));
		sq.setCriteria(eq("SDUser", "STATUS", "INACTIVE"));
		int techs = Math.max(0, DataAccess.get(sq).size("HelpDeskCrew"));
		// The count covers all inactive technicians. helpdeskId only picks the parameter name,
		// e.g. 7 gives "DeletedTechnicians_7", and null gives "DeletedTechnicians".
		String parameter = helpdeskId == null ? "DeletedTechnicians" : "DeletedTechnicians_" + helpdeskId;
		Criteria criteria = eq("GlobalConfig", "CATEGORY", "UserCount").and(eq("GlobalConfig", "PARAMETER", parameter));
		DataObject dobj = DataAccess.get("GlobalConfig", criteria);
		Row row = dobj.getFirstRow("GlobalConfig");
		// Adds the row the first time, and updates it afterwards.
		if (row == null) {
			row = new Row("GlobalConfig");
			row.set("CATEGORY", "UserCount");
			row.set("PARAMETER", parameter);
			row.set("PARAMVALUE", String.valueOf(techs));
			dobj.addRow(row);
			DataAccess.add(dobj);
		} else {
			row.set("PARAMVALUE", String.valueOf(techs));
			dobj.updateRow(row);
			DataAccess.update(dobj);
		}
	}

	/** The users are no longer purchase approvers. */
	public void deleteApproverDetails(List<Long> userIds) throws Exception {
		// With no ids no delete runs.
		if (userIds == null || userIds.isEmpty()) {
			return;
		}
		DataAccess.delete(new Criteria(Column.getColumn("POApproverDetails", "APPROVER"), userIds.toArray(), QueryConstants.IN));
	}

	/** Ends the live sessions of the login account. */
	public void invalidateSessions(Long accountId) throws Exception {
		// A null account does nothing.
		if (accountId == null) {
			return;
		}
		List<String> ssoIds = new com.adventnet.servicedesk.util.RememberMeUtil().getAllActiveSessionsforTechnician(accountId.longValue());
		// Each active session id found for the account is ended; a null list ends none.
		if (ssoIds != null) {
			for (String ssoId : ssoIds) {
				com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().invalidateSession(ssoId);
			}
		}
	}

	/** The criteria of a saved query without its conditions on the given technicians (REQUESTERID), as the facilities' user admin makes it. */
	public Criteria processSelectQueryCriteria(Criteria crit, Vector techId) throws Exception {
		// Hands the work to FDUserAdminUtil's instance and returns its criteria.
		return com.adventnet.facilities.setup.util.FDUserAdminUtil.getInstance().processSelectQueryCriteria(crit, techId);
	}

	// ---------------------------------------------------------------- forms

	/** Clears every String and Boolean property of a form (the "add new" pages start empty). */
	public void resetFormToNull(Object form) {
		if (form == null) {
			return;
		}
		// Walks from the form's class up to, not including, Object, so inherited fields are
		// cleared too.
		for (Class c = form.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			java.lang.reflect.Field[] fields = c.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				java.lang.reflect.Field field = fields[i];
				// Static and final fields are skipped.
				if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) || java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
					continue;
				}
				// Only String and Boolean fields are set to null; primitives and other types keep
				// their values.
				if (field.getType() == String.class || field.getType() == Boolean.class) {
					try {
						// A field that cannot be made accessible or set is logged at FINE and
						// skipped.
						field.setAccessible(true);
						field.set(form, null);
					} catch (Exception e) {
						logger.log(Level.FINE, "cannot clear " + field.getName(), e);
					}
				}
			}
		}
	}

	public void setFormValuesNull(RequesterDefForm form) {
		// Clears the requester form's String and Boolean fields.
		resetFormToNull(form);
	}

	/** The requester's other e-mail addresses (SDUser.SECONDEMAILID, comma separated). */
	public Vector getRequesterSecondaryEmail(Long userId) throws Exception {
		Vector list = new Vector();
		Object second = value("SDUser", eq("SDUser", "USERID", userId), "SECONDEMAILID");
		if (second != null) {
			for (String email : second.toString().split("[,;]")) {
				if (email.trim().length() > 0) {
					list.add(email.trim());
				}
			}
		}
		return list;
	}
}
