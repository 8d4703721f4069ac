package com.adventnet.facilities.utils;

import com.adventnet.authentication.Credential;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.FDUDFForm;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.struts.action.ActionForm;

/**
 * Site and role access checks, site lookups, user-defined field column
 * mapping, and the update of user-defined field information on a data object.
 */
public class FDServiceDeskUtil {

	private static Logger logger = Logger.getLogger(FDServiceDeskUtil.class.getName());

	public static String serviceName = "AdventNetServiceDesk";

	/**
	 * A leaf criteria, with no left or right part, matches when the data object holds a row in the
	 * table named by the column's alias. Only the exact operator " AND " is treated as AND; any
	 * other operator is treated as OR.
	 */
	public static boolean matches(DataObject dataObject, Criteria criteria) throws Exception {
		Criteria lc = criteria.getLeftCriteria();
		Criteria rc = criteria.getRightCriteria();
		if (lc == null && rc == null) {
			String tableName = criteria.getColumn().getTableAlias();
			return dataObject.getRow(tableName, criteria) == null ? false : true;
		}
		String oper = criteria.getOperator();
		if (oper.equals(" AND ")) {
			return (matches(dataObject, lc) && matches(dataObject, rc));
		} else { // AND , OR criterias wont be usually combined
			return (matches(dataObject, lc) || matches(dataObject, rc));
		}
	}

	public Vector getSites(Long userId) throws Exception {
		return getSites(userId, "Assets");
	}

	public Vector getSites(Long userId, String module) throws Exception {
		return getSites(userId, module, false);
	}

	/**
	 * A null or non-positive userId falls back to getUserId(). Unrestricted users get every
	 * SiteDefinition site, and restricted users get only their UserSiteMapping rows. The result is
	 * empty when nothing matches.
	 */
	public Vector getSites(Long userId, String module, boolean notInAnySite) throws Exception {
		logger.log(Level.FINE, "Entering SDU.getSites with userId : " + userId + " and module : " + module);
		Vector sites = new Vector();
		if (userId == null || userId <= 0) {
			userId = getUserId();
		}
		Iterator it = null;
		boolean restrictedAccess = false;
		// The current user is checked through the logged-in credentials. Any other user is checked
		// through the roles stored for that user.
		if (userId.equals(getUserId())) {
			restrictedAccess = isRestrictedAccess(module);
		} else {
			restrictedAccess = isRestrictedAccess(module, userId);
		}
		if (!restrictedAccess) {
			SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("SiteDefinition"));
			sq.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
			DataObject orgDO = DataAccessUtil.getInstance().get(sq);
			it = orgDO.getRows("SiteDefinition");
		} else {
			SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("UserSiteMapping"));
			sq.addSelectColumn(Column.getColumn("UserSiteMapping", "*"));
			if (userId != null) {
				Criteria c = new Criteria(Column.getColumn("UserSiteMapping", "USERID"), userId, 0);
				// The SITEID condition against null is added only when notInAnySite is false.
				if (!notInAnySite) {
					c = c.and(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), null, 1));
				}
				sq.setCriteria(c);
			}
			DataObject orgDO = DataAccessUtil.getInstance().get(sq);
			it = orgDO.getRows("UserSiteMapping");
		}
		while (it.hasNext()) {
			Row row = (Row) it.next();
			sites.add((Long) row.get("SITEID"));
		}
		logger.log(Level.FINE, "getSites >>> sites for user " + userId + " are " + sites);
		return sites;
	}

	/*
	 * Decides whether the particular user can access all the components or only
	 * specific to its site
	 * 
	 */
	public boolean isRestrictedAccess() throws Exception {
		return isRestrictedAccess("Assets");
	}

	/**
	 * The module must not be null. For Assets, SDAdmin takes priority over "Restrict site access".
	 * For SDP_REQUEST, a missing logged-in id counts as restricted. For every other module, anyone
	 * without SDAdmin is restricted.
	 */
	public boolean isRestrictedAccess(String module) throws Exception {
		if (module.equals("Assets")) {
			if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"))
				return false;
			else
				return ServiceDeskUtil.getInstance().isUserContainsRole("Restrict site access");
		} else if ("SDP_REQUEST".equals(module)) {
			Long loggedTechID = getUserId();
			boolean result = true;
			if (loggedTechID != null) {
				Map globalTech = getSDAllAccessTechnicians(null);
				result = ((!isUserContainsRole("SDAdmin")) && (!globalTech.containsKey(loggedTechID)));
			}
			logger.log(Level.FINE, "SDU restriction for user " + loggedTechID + " is " + result);
			return result;
		} else {
			return !isUserContainsRole("SDAdmin");
		}
	}

	public boolean isRestrictedAccess(String module, Long userID) throws Exception {
		// The null-safe check comes first, so a null module reaches module.equals only after it
		// fails this test.
		if ("SDP_REQUEST".equals(module)) {
			if (userID == null) {
				return true;
			}
			Map globalTech = getSDAllAccessTechnicians(null);
			boolean result = (!isUserContainsRole("SDAdmin", userID)) && (!globalTech.containsKey(userID));
			return result;
		}
		if (module.equals("Assets")) {
			if (isUserContainsRole("SDAdmin", userID))
				return false;
			else
				return isUserContainsRole("Restrict site access", userID);
		} else {
			return !isUserContainsRole("SDAdmin", userID);
		}
	}

	/**
	 * checks whether the user having a role
	 * 
	 * @param role
	 * @return true if the user has the role else returns false
	 * @throws Exception
	 */
	public boolean isUserContainsRole(String role) throws Exception {
		Credential cred = getLoggedInUserCredentials();
		boolean isUserContainsRole = cred.containsRole(role);
		return isUserContainsRole;
	}

	/**
	 * checks whether the user having a role
	 * 
	 * @param role
	 * @param userID
	 * @return true if the user has the role else returns false
	 * @throws Exception
	 */
	public boolean isUserContainsRole(String role, Long userID) throws Exception {
		List roles = getRolesForUser(userID);
		boolean isUserContainsRole = roles.contains(role);
		return isUserContainsRole;
	}

	/**
	 * 
	 * checks whether the user has multiple roles
	 * 
	 * @param roles
	 * @param userID
	 * @param shouldHaveAll
	 *            - to decide whether user has all rolesOR any one of the roles :
	 *            true||false
	 * @return true if the role condition is met else returns false
	 * @throws Exception
	 */
	public boolean isUserContainsRole(String[] roles, Long userID, boolean shouldHaveAll) throws Exception {
		List userRoles = getRolesForUser(userID);
		boolean isUserContainsRole = false;
		if (shouldHaveAll) {
			for (int i = 0; i < roles.length; i++) {
				isUserContainsRole = userRoles.contains(roles[i]);
				if (!isUserContainsRole) {
					return isUserContainsRole;
				}
			}
		} else {
			for (int i = 0; i < roles.length; i++) {
				isUserContainsRole = userRoles.contains(roles[i]);
				if (isUserContainsRole) {
					return isUserContainsRole;
				}
			}
		}
		return isUserContainsRole;
	}

	/**
	 * Retrieves the roles for a user
	 * 
	 * @param userID
	 * @return the role names, including implied roles
	 * @throws Exception
	 */
	public List getRolesForUser(Long userID) throws Exception {
		ArrayList tableNames = new ArrayList(7);
		tableNames.add("AaaUser");
		tableNames.add("HelpDeskCrew");
		tableNames.add("AaaLogin");
		tableNames.add("AaaAccount");
		tableNames.add("AaaAuthorizedRole");
		tableNames.add("AaaImpliedRole");
		tableNames.add("AaaRole");
		List userRoles = (List) FDCacheUtil.getFromCache("ROLES_FOR_USER", userID, tableNames, true);
		if (userRoles == null) {
			SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaUser", "au"));
			Join aaaLogin = new Join("AaaUser", "AaaLogin", new String[] { "USER_ID" }, new String[] { "USER_ID" }, "au", "al", 2);
			Join aaaAccount = new Join("AaaLogin", "AaaAccount", new String[] { "LOGIN_ID" }, new String[] { "LOGIN_ID" }, "al", "aac", 2);
			Join aaaAuthorizedRole = new Join("AaaAccount", "AaaAuthorizedRole", new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, "aac", "aar",
					2);
			Join aaaRole1 = new Join("AaaAuthorizedRole", "AaaRole", new String[] { "ROLE_ID" }, new String[] { "ROLE_ID" }, "aar", "ar1", 1);
			Join aaaImpliedRole = new Join("AaaRole", "AaaImpliedRole", new String[] { "ROLE_ID" }, new String[] { "ROLE_ID" }, "ar1", "air", 1);
			Join aaaRole2 = new Join("AaaImpliedRole", "AaaRole", new String[] { "IMPLIEDROLE_ID" }, new String[] { "ROLE_ID" }, "air", "ar2", 1);
			sql.addJoin(aaaLogin);
			sql.addJoin(aaaAccount);
			sql.addJoin(aaaAuthorizedRole);
			sql.addJoin(aaaRole1);
			sql.addJoin(aaaImpliedRole);
			sql.addJoin(aaaRole2);
			sql.addSelectColumn(Column.getColumn("au", "USER_ID"));
			sql.addSelectColumn(Column.getColumn("au", "FIRST_NAME"));
			sql.addSelectColumn(Column.getColumn("al", "LOGIN_ID"));
			sql.addSelectColumn(Column.getColumn("aac", "ACCOUNT_ID"));
			sql.addSelectColumn(Column.getColumn("aar", "*"));
			sql.addSelectColumn(Column.getColumn("ar1", "ROLE_ID"));
			sql.addSelectColumn(Column.getColumn("ar1", "NAME"));
			sql.addSelectColumn(Column.getColumn("air", "*"));
			sql.addSelectColumn(Column.getColumn("ar2", "ROLE_ID"));
			sql.addSelectColumn(Column.getColumn("ar2", "NAME"));
			sql.setCriteria(new Criteria(Column.getColumn("au", "USER_ID"), userID, 0));
			DataObject rolesDO = DataAccess.get(sql);
			Set roles = new HashSet();
			if (rolesDO.containsTable("au")) {
				Iterator iter = rolesDO.getRows("ar1");
				while (iter.hasNext()) {
					Row row = (Row) iter.next();
					roles.add(row.get("NAME"));
				}
				iter = rolesDO.getRows("ar2");
				while (iter.hasNext()) {
					Row row = (Row) iter.next();
					roles.add(row.get("NAME"));
				}
			}
			userRoles = new ArrayList(roles);
			FDCacheUtil.addToCache("ROLES_FOR_USER", userID, userRoles, tableNames);
		}
		logger.log(Level.FINE, "roles for user: " + userID + " are  >> " + userRoles);
		return userRoles;
	}

	/**
	 * When no sites are found this returns null rather than an empty criteria, so callers must
	 * treat null as no site filter.
	 */
	public Criteria getSiteCriteria(Long userID, String tableAlias, String siteColumnName, String module, boolean notInAnySite) throws Exception {
		Vector<Long> sites = getSites(userID, module, notInAnySite);
		Criteria siteCriteria = null;
		if (sites != null && sites.size() > 0) {
			siteCriteria = new Criteria(Column.getColumn(tableAlias, siteColumnName), sites.toArray(), 8);
		}
		logger.log(Level.FINE, "getSiteCriteria is " + siteCriteria);
		return siteCriteria;
	}

	public Criteria getSiteCriteria(Long userID, String tableAlias, String siteColumnName, String module) throws Exception {
		return getSiteCriteria(userID, tableAlias, siteColumnName, module, false);
	}

	public Map getUserSites(Long userid) throws Exception {

		return getUserSites(userid, "Assets");
	}

	public Map getUserSites(Long userid, String module) throws Exception {

		List tableNames = new ArrayList(2);
		tableNames.add("UserSiteMapping");
		tableNames.add("SDOrganization");
		tableNames.add("AaaAuthorizedRole");
		tableNames.add("AaaImpliedRole");
		// The cache key holds only the user id, not the module. When no sites are found, null is
		// stored and the method returns an empty map.
		DataObject userSites = (DataObject) FDCacheUtil.getFromCache(userid + "_USERSITES", tableNames, true);
		if (userSites == null) {
			Vector sites = getSites(userid, module);
			if (sites.size() > 0) {
				SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("SDOrganization"));
				sq.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
				sq.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
				sq.addSortColumn(new SortColumn(Column.getColumn("SDOrganization", "NAME"), Boolean.TRUE));
				Criteria c = new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), sites.toArray(), 8);
				sq.setCriteria(c);
				userSites = DataAccess.get(sq);
			}
			FDCacheUtil.addToCache(userid + "_USERSITES", userSites, tableNames);
		}
		// LinkedHashMap keeps the ascending NAME order of the query.
		Map data = new LinkedHashMap();
		if (userSites != null) {
			Iterator it = userSites.getRows("SDOrganization");
			while (it.hasNext()) {
				Row row = (Row) it.next();
				data.put((Long) row.get("ORG_ID"), (String) row.get("NAME"));
			}
		}
		return data;
	}

	/**
	 * TreeMap sorts by the old values, so they must be non-null and comparable. With duplicate
	 * values, the key iterated last wins: {1:"A", 2:"A"} keeps only one of 1 or 2.
	 */
	public Map reverseMap(Map map) {
		Map rmap = new TreeMap();
		Iterator iter = map.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			rmap.put(map.get(key), key);
		}
		return rmap;
	}

	/**
	 * A site id with no cached name, or a null id, returns null.
	 */
	public String getSiteName(Long siteId) throws Exception {
		if (siteId == null) {
			return null;
		}
		ArrayList tableNames = new ArrayList(1);
		tableNames.add("SDOrganization");
		tableNames.add("SiteDefinition");

		Hashtable allSites = null;
		{ // initialize cache
			allSites = (Hashtable) FDCacheUtil.getFromCache("SITEID_SITENAME", tableNames, true); // No
			// I18N
			if (allSites == null) {
				allSites = new Hashtable();
				SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("SDOrganization"));// No
																							// I18N
				String[] baseTableColumns = { "ORG_ID" }; // No I18N
				String[] referencedTableColumns = { "SITEID" }; // No I18N
				// The join limits the map to organizations that have a SiteDefinition row.
				Join join = new Join("SDOrganization", "SiteDefinition", baseTableColumns, referencedTableColumns, 2); // No
				// I18N
				sq.addJoin(join);
				sq.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));// No
																				// I18N
				sq.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));// No
																				// I18N
				DataObject orgDO = DataAccessUtil.getInstance().get(sq);
				Iterator it = orgDO.getRows("SDOrganization");// No I18N
				while (it.hasNext()) {
					Row row = (Row) it.next();
					allSites.put((Long) row.get("ORG_ID"), (String) row.get("NAME"));
				}
				FDCacheUtil.addToCache("SITEID_SITENAME", allSites, tableNames); // No
				// I18N

				logger.log(Level.FINE, " allSites " + allSites);
			}
		}

		return (String) allSites.get(siteId);
	}

	public Map getAllSite() throws Exception {
		List tableNames = new ArrayList();
		tableNames.add("SiteDefinition");
		tableNames.add("SDOrganization");
		DataObject doWO = (DataObject) FDCacheUtil.getFromCache("ALL_SITE", tableNames, true);
		if (doWO == null) {
			doWO = getAllSiteDO();
			FDCacheUtil.addToCache("ALL_SITE", doWO, tableNames);
		}
		Map allSite = new LinkedHashMap();
		if (doWO != null) {
			Iterator it = doWO.getRows("SDOrganization");
			while (it.hasNext()) {
				Row row = (Row) it.next();
				allSite.put((Long) row.get("ORG_ID"), (String) row.get("NAME"));
			}
		}
		return allSite;
	}

	private DataObject getAllSiteDO() throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("SiteDefinition"));
		sq.addJoin(new Join("SiteDefinition", "SDOrganization", new String[] { "SITEID" }, new String[] { "ORG_ID" }, 2)); // No
																															// I18N
		sq.addSelectColumn(Column.getColumn("SiteDefinition", "*")); // No I18N
		sq.addSelectColumn(Column.getColumn("SDOrganization", "*")); // No I18N
		sq.addSortColumn(new SortColumn(Column.getColumn("SDOrganization", "NAME"), true));
		DataObject doWO = DataAccessUtil.getInstance().get(sq);
		return doWO;
	}

	public Long getAaaServiceID() throws Exception {
		logger.entering("FDServiceDeskUtil", "getAaaServiceID");
		Column col = Column.getColumn("AaaService", "NAME");
		Criteria crit = new Criteria(col, serviceName, 0);
		DataObject do_service = DataAccessUtil.getInstance().get("AaaService", crit);
		// This reads the SERVICE_ID of the first AaaService row whose NAME equals the public
		// static serviceName.
		Long serviceID = (Long) do_service.getFirstValue("AaaService", "SERVICE_ID");
		logger.exiting("FDServiceDeskUtil", "getAaaServiceID", serviceID);
		return serviceID;
	}

	/**
	 * Names are matched exactly. An unknown table name returns null, and a null name throws.
	 */
	public String getUDFColumnNameFromSD(String tableName) {

		String columnName = null;

		// maps ServiceDesk UDF tables to their key column
		if (tableName.equals("Workstation_Fields")) {
			columnName = "WORKSTATIONID";
		} else if (tableName.equals("Resource_Fields")) {
			columnName = "RESOURCEID";
		} else if (tableName.equals("PurchaseOrder_Fields")) {
			columnName = "PURCHASEORDERID";
		} else if (tableName.equals("Contract_Fields")) {
			columnName = "CONTRACTID";
		} else if (tableName.equals("Requester_Fields"))
		{
			columnName = "USERID";
		} else if (tableName.equals("Technician_Fields")) {
			columnName = "TECHNICIANID";
		}

		return columnName;
	}

	public String getUDFColumnName(String tableName) {
		logger.log(Level.FINE, "####################tableName={0}", tableName);
		// Checking for all possible UDF tables
		if (!tableName.startsWith("Building_Fields") && !tableName.startsWith("Floor_Fields") && !tableName.startsWith("Room_Fields")
				&& !tableName.startsWith("Resource_Fields_") && !tableName.startsWith("WorkOrder_Fields")
				&& !tableName.startsWith("Vendor_Fields")) {
			logger.log(Level.FINE, "in if loop");
			// not a facilities UDF table, fall back to the ServiceDesk mapping
			return getUDFColumnNameFromSD(tableName);
		} else {
			String columnName = null;
			if (tableName.startsWith("Building_Fields")) {
				columnName = "BUILDINGID";
			} else if (tableName.startsWith("Floor_Fields")) {
				columnName = "FLOORID";
			} else if (tableName.startsWith("Room_Fields")) {
				columnName = "ROOMID";
			} else if (tableName.equals("WorkOrder_Fields")) {
				columnName = "WORKORDERID";
			} else if (tableName.equals("Vendor_Fields")) {
				columnName = "VENDORID";
			} else {
				// Tables that start with "Resource_Fields_" end up here.
				columnName = "RESOURCEID";
			}

			logger.log(Level.FINE, "####################columnName={0}", columnName);
			return columnName;
		}
	}

	/**
	 * The form must be an FDUDFForm, and the returned object is the same parentTabledObj with the
	 * row added or updated. The table name picks the column key and the counts, and insert=false
	 * turns into an insert when the parent has no row for the table yet.
	 */
	public DataObject updateUDFInformation(ActionForm form, DataObject parentTabledObj, Object addFieldColumnValue, String addFieldTableName, boolean insert)
			throws Exception {

		// "WorkOrder_Fields_Bulk" marks a work order bulk edit: blank and "-1" values are skipped
		Boolean isBulkEdit = false;
		ArrayList pickList = null;
		// The name is rewritten before the pick list check and the column lookup, so both use
		// WorkOrder_Fields.
		if (addFieldTableName.equals("WorkOrder_Fields_Bulk")) {
			isBulkEdit = true;
			addFieldTableName = "WorkOrder_Fields";

		}
		// The pick list names are collected only for work orders. For other tables pickList stays
		// null and "0" is stored as it is.
		if (addFieldTableName.equals("WorkOrder_Fields")) {
			DataObject udfDO = (DataObject) getUDFDO("WorkOrder_Fields");
			Criteria crit = new Criteria(Column.getColumn("ColumnAliases", "FIELD_TYPE"), "Pick List", 0);
			pickList = new ArrayList();
			Iterator itr = udfDO.getRows("ColumnAliases", crit);
			while (itr.hasNext()) {
				Row row = (Row) itr.next();
				pickList.add(row.get("COLUMNNAME"));
			}
		}
		FDUDFForm f = (FDUDFForm) form;

		// Adding field column names for UDF tables
		String addFieldColumnName = getUDFColumnName(addFieldTableName);

		Row row = null;
		if (insert) {
			row = new Row(addFieldTableName);
			row.set(addFieldColumnName, addFieldColumnValue);
		} else if (parentTabledObj.containsTable(addFieldTableName)) {
			row = parentTabledObj.getRow(addFieldTableName);
		} else {
			row = new Row(addFieldTableName);
			row.set(addFieldColumnName, addFieldColumnValue);
			// The later steps read this flag: blank long values are not cleared on an insert, and
			// the row is added rather than updated.
			insert = true;
		}

		Class param_types[] = null;
		Object param_values[] = null;
		Method m = null;
		String udf_char = "UDF_CHAR";
		String udf_date = "UDF_DATE";
		String udf_long = "UDF_LONG";

		// Find the FDUDFForm class among the form class and its superclasses
		Class c = null;
		String formName = "FDUDFForm";

		// The match is a substring of the class name, checked on the form's class and up to two
		// superclasses. getDeclaredMethod sees only methods declared on that exact class, so the
		// getters must be looked up on the class that declares them.
		if (f.getClass().getName().indexOf(formName) >= 0) {
			c = f.getClass();
		} else if (f.getClass().getSuperclass().getName().indexOf(formName) >= 0) {
			c = f.getClass().getSuperclass();
		} else if (f.getClass().getSuperclass().getSuperclass().getName().indexOf(formName) >= 0) {
			c = f.getClass().getSuperclass().getSuperclass();
		}
		// Other tables read UDF_CHAR1..12, UDF_LONG1..4 and UDF_DATE1..4. A work order reads
		// UDF_CHAR1..24, UDF_LONG1..8 and UDF_DATE1..8, and every one of those getters must exist.
		int charCount = 12;
		int longCount = 4;
		int dateCount = 4;

		if (addFieldTableName.equals("WorkOrder_Fields")) {
			charCount = 24;
			longCount = 8;
			dateCount = 8;
		}

		for (int i = 1; i <= charCount; i++) {
			m = c.getDeclaredMethod("get" + udf_char + i, param_types);
			String value = (String) m.invoke(f, param_values);
			// A null getter value leaves the column as it was.
			if (value != null) {
				if (!isBulkEdit || (!value.trim().equals("") && !value.trim().equals("-1"))) {
					// For a pick list column, "0" clears the value to null instead of storing the
					// text "0".
					if (pickList != null && pickList.contains(udf_char + i) && value.trim().equals("0")) {
						row.set((udf_char + i), null);
					} else {
						row.set((udf_char + i), value);
					}
				}
			}
		}

		for (int i = 1; i <= longCount; i++) {
			m = c.getDeclaredMethod("get" + udf_long + i, param_types);
			String value = (String) m.invoke(f, param_values);
			if (value != null) {
				if (!isBulkEdit || (!value.trim().equals("") && !value.trim().equals("-1"))) {
					// A blank long clears the column only on an update. A non-numeric value throws
					// NumberFormatException.
					if (value.trim().equals("")) {
						if (!insert) {
							row.set((udf_long + i), null);
						}
					} else {
						row.set((udf_long + i), new Long(value));
					}
				}
			}
		}

		for (int i = 1; i <= dateCount; i++) {
			m = c.getDeclaredMethod("get" + udf_date + i, param_types);
			String value = (String) m.invoke(f, param_values);
			// A blank date is always skipped, so this loop never clears a stored date.
			if (value != null && !value.trim().equals("")) {
				if (!isBulkEdit || (!value.trim().equals("") && !value.trim().equals("-1"))) {
					// A plain millisecond count such as "1700000000000" is stored as it is. Any
					// other text goes to the fallback below.
					try {
						row.set((udf_date + i), Long.parseLong(value));
					} catch (NumberFormatException | ClassCastException ex) {
						// value is not a millisecond count, parse it as a date string
						logger.log(Level.SEVERE, "exception occured in update udf information");
						row.set((udf_date + i), new Long(DateTime.dateInLong(value)));
					}
				}
			}
		}

		if (insert) {
			parentTabledObj.addRow(row);
		} else {
			parentTabledObj.updateRow(row);
		}

		return parentTabledObj;
	}

}
