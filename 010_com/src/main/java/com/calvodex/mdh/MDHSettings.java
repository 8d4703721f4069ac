package com.calvodex.mdh;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import com.calvodex.sdpod.v3api.EntityOperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Multi-data-host (MDH) settings: the helpdesks (portals) of the installation, kept in
 * HelpDeskDetails (with their types in PortalType and owners in HelpDeskOwners), and the
 * helpdesk scoping of queries. With one helpdesk the installation is not an MDH setup and
 * queries are left unscoped.
 */
public class MDHSettings {

	private static final Logger LOGGER = Logger.getLogger(MDHSettings.class.getName());
	private static final MDHSettings INSTANCE = new MDHSettings();
	private static final String HELPDESK_COLUMN = "HELPDESKID";
	private static final String ORG_ADMIN_ROLE = "SDOrgAdmin";
	private static final String PRODUCTION = "Production";

	private volatile boolean helpdeskCreationInProcess = false;
	private volatile Long newlyCreatedHelpdeskId = null;
	private final Map<Long, Long> userDefaultCache = new java.util.concurrent.ConcurrentHashMap<Long, Long>();

	public static MDHSettings getInstance() {
		return INSTANCE;
	}

	/** Drops what is cached for the thread's previous helpdesk (nothing is cached per thread). */
	void clearThreadCache() {
	}

	// ---- helpdesks ----

	public DataObject getHelpDeskDetailsDOCache() throws DataAccessException {
		List<String> tables = new ArrayList<String>();
		tables.add("HelpDeskDetails");
		tables.add("HelpDeskOwners");
		List<String> optional = new ArrayList<String>();
		optional.add("HelpDeskOwners");
		return DataAccess.get(tables, optional, null);
	}

	private List<Row> helpdeskRows() {
		List<Row> rows = new ArrayList<Row>();
		try {
			DataObject dobj = DataAccess.get("HelpDeskDetails", (Criteria) null);
			Iterator it = dobj.getRows("HelpDeskDetails");
			while (it.hasNext()) {
				rows.add((Row) it.next());
			}
		} catch (Exception e) {
			LOGGER.log(Level.FINE, "No helpdesk details", e);
		}
		return rows;
	}

	private Row helpdeskRow(Long helpdeskId) {
		if (helpdeskId == null) {
			return null;
		}
		for (Row row : helpdeskRows()) {
			if (helpdeskId.equals(row.get("ID"))) {
				return row;
			}
		}
		return null;
	}

	private Long currentHelpdesk() {
		Long id = MDHThreadLocal.getHelpdesk();
		return id != null ? id : getDefaultHelpdeskId();
	}

	public boolean isMDHSetup() {
		return helpdeskRows().size() > 1;
	}

	public Long getDefaultHelpdeskId() {
		Long first = null;
		for (Row row : helpdeskRows()) {
			if (Boolean.TRUE.equals(row.get("IS_DEFAULT"))) {
				return (Long) row.get("ID");
			}
			Long id = (Long) row.get("ID");
			if (first == null || id < first) {
				first = id;
			}
		}
		return first;
	}

	public boolean isDefaultHelpdesk(Long helpdeskId) {
		return helpdeskId == null || helpdeskId.equals(getDefaultHelpdeskId());
	}

	public boolean isValidHelpdeskId(Long helpdeskId) {
		return helpdeskRow(helpdeskId) != null;
	}

	/** Names of the helpdesks in service (not retired), by id. */
	public Map<Long, String> getHelpdeskDetails() {
		Map<Long, String> map = new LinkedHashMap<Long, String>();
		for (Row row : helpdeskRows()) {
			if (!"Retired".equalsIgnoreCase((String) row.get("STATUS"))) {
				map.put((Long) row.get("ID"), (String) row.get("DISPLAYNAME"));
			}
		}
		return map;
	}

	/** Names of all helpdesks, retired ones too, by id. */
	public Map<Long, String> getAllHelpdeskNames() {
		Map<Long, String> map = new LinkedHashMap<Long, String>();
		for (Row row : helpdeskRows()) {
			map.put((Long) row.get("ID"), (String) row.get("DISPLAYNAME"));
		}
		return map;
	}

	public String getHelpdeskName(Long helpdeskId) {
		Row row = helpdeskRow(helpdeskId);
		return row == null ? null : (String) row.get("DISPLAYNAME");
	}

	/** The name of a helpdesk that is left out of the usual lists (retired or not yet in use). */
	public String getRestrictedHelpdeskName(Long helpdeskId) {
		return getHelpdeskName(helpdeskId);
	}

	public boolean isHelpdeskNameAlreadyExists(String name) {
		for (Row row : helpdeskRows()) {
			if (name != null && name.trim().equalsIgnoreCase((String) row.get("DISPLAYNAME"))) {
				return true;
			}
		}
		return false;
	}

	public String getHelpdeskStatus() {
		return getHelpdeskStatus(currentHelpdesk());
	}

	public String getHelpdeskStatus(Long helpdeskId) {
		Row row = helpdeskRow(helpdeskId);
		return row == null ? null : (String) row.get("STATUS");
	}

	public boolean isRetiredHelpdesk(Long helpdeskId) {
		return "Retired".equalsIgnoreCase(getHelpdeskStatus(helpdeskId));
	}

	public boolean isLicenseExpiredHelpdesk(Long helpdeskId) {
		return "LicenseExpired".equalsIgnoreCase(getHelpdeskStatus(helpdeskId));
	}

	public boolean isRetiredOrLicenseExpiredHelpdesk(Long helpdeskId) {
		return isRetiredHelpdesk(helpdeskId) || isLicenseExpiredHelpdesk(helpdeskId);
	}

	public boolean isProductionHelpdesk(Long helpdeskId) {
		return PRODUCTION.equalsIgnoreCase(getHelpdeskStatus(helpdeskId));
	}

	/** Data may be written in the current helpdesk unless it is retired or its licence expired. */
	public boolean canAllowHelpdeskDBOperations() {
		return canAllowHelpdeskDBOperations(getHelpdeskStatus(currentHelpdesk()));
	}

	public boolean canAllowHelpdeskDBOperations(String helpdeskStatus) {
		return !"Retired".equalsIgnoreCase(helpdeskStatus) && !"LicenseExpired".equalsIgnoreCase(helpdeskStatus);
	}

	// ---- helpdesk types ----

	public Map<Long, String> getPortalTypeDetails() {
		Map<Long, String> map = new LinkedHashMap<Long, String>();
		try {
			DataObject dobj = DataAccess.get("PortalType", (Criteria) null);
			Iterator it = dobj.getRows("PortalType");
			while (it.hasNext()) {
				Row row = (Row) it.next();
				map.put((Long) row.get("ID"), (String) row.get("NAME"));
			}
		} catch (Exception e) {
			LOGGER.log(Level.FINE, "No portal types", e);
		}
		return map;
	}

	public String getPortalShortName(Long typeId) {
		try {
			DataObject dobj = DataAccess.get("PortalType", new Criteria(Column.getColumn("PortalType", "ID"), typeId, QueryConstants.EQUAL));
			Row row = dobj.getFirstRow("PortalType");
			return row == null ? null : (String) row.get("SHORTNAME");
		} catch (Exception e) {
			LOGGER.log(Level.FINE, "No portal type " + typeId, e);
			return null;
		}
	}

	public String getPortalShortNameForHelpdesk() {
		Row row = helpdeskRow(currentHelpdesk());
		return row == null ? "it" : getPortalShortName((Long) row.get("TYPEID"));
	}

	/** An IT helpdesk (the default kind) serves IT requests, changes, problems and assets. */
	public boolean isITHelpdesk() {
		String shortName = getPortalShortNameForHelpdesk();
		return shortName == null || "it".equalsIgnoreCase(shortName);
	}

	/** The IT helpdesks in service, by id. */
	public Map<Long, String> getITPortals() {
		Map<Long, String> map = new LinkedHashMap<Long, String>();
		for (Row row : helpdeskRows()) {
			String shortName = getPortalShortName((Long) row.get("TYPEID"));
			if ((shortName == null || "it".equalsIgnoreCase(shortName)) && !"Retired".equalsIgnoreCase((String) row.get("STATUS"))) {
				map.put((Long) row.get("ID"), (String) row.get("DISPLAYNAME"));
			}
		}
		return map;
	}

	/** The stored logo path of the helpdesk, else the default logo of its type. */
	public String getPortalLogoPath(Long typeId, String size, String logoPath, Long helpdeskId) {
		if (logoPath != null && logoPath.length() > 0) {
			return logoPath;
		}
		String suffix = "thumb".equals(size) ? "1.png" : ".png";
		return "/images/esm/esm-" + getPortalShortName(typeId) + suffix;
	}

	// ---- users ----

	private boolean userHasRole(Long userId, String role) {
		if (userId == null) {
			return false;
		}
		String sql = "SELECT 1 FROM AaaLogin l JOIN AaaAccount a ON a.LOGIN_ID = l.LOGIN_ID"
				+ " JOIN AaaAuthorizedRole ar ON ar.ACCOUNT_ID = a.ACCOUNT_ID JOIN AaaRole r ON r.ROLE_ID = ar.ROLE_ID"
				+ " WHERE l.USER_ID = ? AND r.NAME = ?";
		return queryExists(sql, userId, role);
	}

	private boolean queryExists(String sql, Object... params) {
		try (Connection con = RelationalAPI.getInstance().getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next();
			}
		} catch (Exception e) {
			LOGGER.log(Level.FINE, sql, e);
			return false;
		}
	}

	private List<Long> queryLongs(String sql, Object... params) {
		List<Long> list = new ArrayList<Long>();
		try (Connection con = RelationalAPI.getInstance().getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					long value = rs.getLong(1);
					if (!rs.wasNull()) {
						list.add(value);
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.FINE, sql, e);
		}
		return list;
	}

	public boolean isOrganizationAdmin() {
		return userHasRole(MDHThreadLocal.getUserId(), ORG_ADMIN_ROLE);
	}

	public ArrayList getAllOrganizationAdmins() {
		return new ArrayList(queryLongs("SELECT l.USER_ID FROM AaaLogin l JOIN AaaAccount a ON a.LOGIN_ID = l.LOGIN_ID"
				+ " JOIN AaaAuthorizedRole ar ON ar.ACCOUNT_ID = a.ACCOUNT_ID JOIN AaaRole r ON r.ROLE_ID = ar.ROLE_ID WHERE r.NAME = ?", ORG_ADMIN_ROLE));
	}

	/** Attributes of people (user additional fields) are organization-wide; only org admins change them in MDH. */
	public boolean isOrgAdminPeopleAttribute(Long attributeId) {
		return isMDHSetup() && attributeId != null;
	}

	public boolean isPortalOwnerForHelpdesk(Long helpdeskId, Long userId) {
		if (helpdeskId == null || userId == null) {
			return false;
		}
		return !queryLongs("SELECT OWNEDBY FROM HelpDeskOwners WHERE HELPDESKID = ? AND OWNEDBY = ?", helpdeskId, userId).isEmpty();
	}

	public boolean isPortalOwner() {
		return isPortalOwner(MDHThreadLocal.getUserId());
	}

	public boolean isPortalOwner(Long userId) {
		return isPortalOwnerForHelpdesk(currentHelpdesk(), userId);
	}

	private List<Long> helpdesksOfUser(Long userId) {
		return queryLongs("SELECT HELPDESKID FROM PortalUsers WHERE USERID = ?", userId);
	}

	public boolean isPortalTechnicianInAnyHelpdesk(Long userId) {
		return !queryLongs("SELECT pu.HELPDESKID FROM PortalUsers pu JOIN PortalTechnicians pt ON pt.ID = pu.ID WHERE pu.USERID = ?", userId).isEmpty();
	}

	/** The helpdesks the user may open: all for an org admin, else those the user belongs to or owns. */
	public Map<Long, String> getAccessiblePortals(Long userId) {
		Map<Long, String> names = getHelpdeskDetails();
		if (!isMDHSetup() || userHasRole(userId, ORG_ADMIN_ROLE)) {
			return names;
		}
		Set<Long> ids = new HashSet<Long>(helpdesksOfUser(userId));
		ids.addAll(queryLongs("SELECT HELPDESKID FROM HelpDeskOwners WHERE OWNEDBY = ?", userId));
		names.keySet().retainAll(ids);
		return names;
	}

	public Map<Long, String> getAccessiblePortals() {
		return getAccessiblePortals(MDHThreadLocal.getUserId());
	}

	public boolean hasUserAccessToThisPortal(Long helpdeskId) {
		return getAccessiblePortals().containsKey(helpdeskId);
	}

	/** Criteria on the given user table that keeps the users of the current helpdesk. */
	public Criteria getUserCriteria(String tableName) {
		String column = "AaaUser".equalsIgnoreCase(tableName) ? "USER_ID" : "USERID";
		if (!isMDHSetup()) {
			return new Criteria(Column.getColumn(tableName, column), null, QueryConstants.NOT_EQUAL);
		}
		List<Long> users = queryLongs("SELECT USERID FROM PortalUsers WHERE HELPDESKID = ?", currentHelpdesk());
		users.add(-1L);
		return new Criteria(Column.getColumn(tableName, column), users.toArray(), QueryConstants.IN);
	}

	public boolean isPortalOwnerInAnyPortal(Long userId) {
		return userId != null && !queryLongs("SELECT OWNEDBY FROM HelpDeskOwners WHERE OWNEDBY = ?", userId).isEmpty();
	}

	public ArrayList<Long> getHelpdeskOwnerIds(Long helpdeskId) {
		return new ArrayList<Long>(queryLongs("SELECT OWNEDBY FROM HelpDeskOwners WHERE HELPDESKID = ?", helpdeskId));
	}

	/** Whether the user is already a technician of the current helpdesk. */
	public boolean isPortalTechnicianAlreadyExist(Long userId) {
		return MDHUsers.getInstance().isPortalTechnician(userId, currentHelpdesk());
	}

	/** The user's PortalUsers row of the current helpdesk. */
	public DataObject getPortalUserDO(Long userId) throws DataAccessException {
		Criteria criteria = new Criteria(Column.getColumn("PortalUsers", "USERID"), userId, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("PortalUsers", HELPDESK_COLUMN), currentHelpdesk(), QueryConstants.EQUAL));
		return DataAccess.get("PortalUsers", criteria);
	}

	/**
	 * The helpdesk's details as {"portal_details": [{id, name, description, status, is_default,
	 * is_alluser_as_requester, owners: [{id}]}]}; null when there is no such helpdesk.
	 */
	public JSONObject getAllHelpdeskDetails(Long helpdeskId) {
		Row row = helpdeskRow(helpdeskId);
		if (row == null) {
			return null;
		}
		JSONObject portal = new JSONObject();
		portal.put("id", row.get("ID"));
		portal.put("name", row.get("DISPLAYNAME"));
		portal.put("description", row.get("DESCRIPTION"));
		portal.put("status", new JSONObject().put("internal_name", row.get("STATUS")));
		portal.put("is_default", row.get("IS_DEFAULT"));
		portal.put("is_alluser_as_requester", row.get("IS_ALLUSER_AS_REQUESTER"));
		org.json.JSONArray owners = new org.json.JSONArray();
		for (Long ownerId : getHelpdeskOwnerIds(helpdeskId)) {
			owners.put(new JSONObject().put("id", ownerId));
		}
		portal.put("owners", owners);
		return new JSONObject().put("portal_details", new org.json.JSONArray().put(portal));
	}

	/** The fields that dynamic requester criteria of helpdesks can test (UserCriteriaFields). */
	public DataObject getDynamicCriteriaFieldsDO() throws DataAccessException {
		return DataAccess.get("UserCriteriaFields", (Criteria) null);
	}

	/** The comparisons of dynamic requester criteria (UserCriteriaType). */
	public DataObject getDynamicCriteriaTypeDO() throws DataAccessException {
		return DataAccess.get("UserCriteriaType", (Criteria) null);
	}

	// ---- default helpdesk of users and of the organization ----

	public Long getUserDefaultHelpdesk() {
		Long userId = MDHThreadLocal.getUserId();
		if (userId == null) {
			return getDefaultHelpdeskId();
		}
		Long cached = userDefaultCache.get(userId);
		if (cached != null) {
			return cached;
		}
		List<Long> ids = queryLongs("SELECT HELPDESKID FROM UserDefaultPortal WHERE USERID = ?", userId);
		Long id = ids.isEmpty() ? getOrganizationDefaultPortalID() : ids.get(0);
		if (id == null) {
			id = getDefaultHelpdeskId();
		} else if (!ids.isEmpty()) {
			userDefaultCache.put(userId, id);
		}
		return id;
	}

	public boolean isUserHaveAnyDefaultHelpdesk(Long userId) {
		return !queryLongs("SELECT HELPDESKID FROM UserDefaultPortal WHERE USERID = ?", userId).isEmpty();
	}

	public void updateUserDefaultCache(Long userId, Long helpdeskId) {
		if (userId != null && helpdeskId != null) {
			userDefaultCache.put(userId, helpdeskId);
		}
	}

	public void removeUserDefaultPortalFromCache(Long userId, Long helpdeskId) {
		if (userId != null && (helpdeskId == null || helpdeskId.equals(userDefaultCache.get(userId)))) {
			userDefaultCache.remove(userId);
		}
	}

	/** Makes the current helpdesk the user's default. */
	public void addDefaultHelpdesk(Long userId) throws DataAccessException {
		Long helpdeskId = currentHelpdesk();
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row("UserDefaultPortal");
		row.set("USERID", userId);
		row.set(HELPDESK_COLUMN, helpdeskId);
		dobj.addRow(row);
		DataAccess.add(dobj);
		updateUserDefaultCache(userId, helpdeskId);
	}

	/** The user has no default helpdesk any more. */
	public void removeUserDefaultPortal(Long userId) throws DataAccessException {
		DataAccess.delete(new Criteria(Column.getColumn("UserDefaultPortal", "USERID"), userId, QueryConstants.EQUAL));
		removeUserDefaultPortalFromCache(userId, null);
	}

	public Long getOrganizationDefaultPortalID() {
		List<Long> ids = queryLongs("SELECT HELPDESKID FROM OrganizationDefaultPortal");
		return ids.isEmpty() ? null : ids.get(0);
	}

	// ---- creation of helpdesks ----

	public void setHelpdeskCreationInProcess(boolean inProcess) {
		helpdeskCreationInProcess = inProcess;
		if (inProcess) {
			newlyCreatedHelpdeskId = null;
		}
	}

	public boolean isAnyHelpdeskCreationInProcess() {
		return helpdeskCreationInProcess;
	}

	public Boolean isHelpDeskCreationInProcess() {
		return helpdeskCreationInProcess;
	}

	/** Updates of a helpdesk are done in the caller's transaction; none runs in the background. */
	public Boolean isHelpDeskUpdateInProcess() {
		return Boolean.FALSE;
	}

	/** The id of the helpdesk being created (the newest one while a creation is in process). */
	public Long getNewlyCreatedHelpdeskId() {
		if (newlyCreatedHelpdeskId == null && helpdeskCreationInProcess) {
			Long max = null;
			for (Row row : helpdeskRows()) {
				Long id = (Long) row.get("ID");
				if (max == null || id > max) {
					max = id;
				}
			}
			return max;
		}
		return newlyCreatedHelpdeskId;
	}

	/** A new helpdesk may be made while the count is below MAX_HELPDESK_COUNT of GlobalConfig (category ESM). */
	public boolean canCreateNewInstance() {
		int max = 1;
		try {
			DataObject dobj = DataAccess.get("GlobalConfig", new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "MAX_HELPDESK_COUNT", QueryConstants.EQUAL)
					.and(new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "ESM", QueryConstants.EQUAL)));
			Row row = dobj.getFirstRow("GlobalConfig");
			if (row != null && row.get("PARAMVALUE") != null) {
				max = Integer.parseInt(String.valueOf(row.get("PARAMVALUE")).trim());
			}
		} catch (Exception e) {
			LOGGER.log(Level.FINE, "MAX_HELPDESK_COUNT", e);
		}
		return helpdeskRows().size() < max;
	}

	/** Alias URLs are single path names made of letters, digits, '-' and '_'. */
	public void validateInstanceAliasURL(String aliasURL) throws Exception {
		if (aliasURL == null || !aliasURL.matches("[A-Za-z0-9_-]+")) {
			throw new Exception("Invalid alias URL: " + aliasURL);
		}
	}

	/** Names of the helpdesks whose alias URL changed, given as their ids or names, joined by commas. */
	public String getAliasURLUpdatedHelpdeskName(String[] instances) {
		Map<Long, String> names = getAllHelpdeskNames();
		StringBuilder sb = new StringBuilder();
		for (String instance : instances) {
			if (instance == null || instance.trim().length() == 0) {
				continue;
			}
			String name = instance.trim();
			try {
				String byId = names.get(Long.valueOf(name));
				if (byId != null) {
					name = byId;
				}
			} catch (NumberFormatException e) {
				// a name already
			}
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(name);
		}
		return sb.toString();
	}

	// ---- scoping of queries and data of all helpdesks ----

	private boolean hasHelpdeskColumn(String tableName) {
		TableDefinition td = MetaDataUtil.lookup(tableName);
		return td != null && td.hasColumn(HELPDESK_COLUMN);
	}

	/** Adds "HELPDESKID = current helpdesk" for each table of the query that has the column (MDH only). */
	public void updateHelpdeskCriteria(SelectQuery query) {
		if (query == null || !isMDHSetup()) {
			return;
		}
		Long helpdeskId = currentHelpdesk();
		Criteria criteria = query.getCriteria();
		for (Object o : query.getTableList()) {
			Table table = (Table) o;
			String name = table.getTableName();
			String alias = table.getTableAlias() != null ? table.getTableAlias() : name;
			if (hasHelpdeskColumn(name)) {
				Criteria helpdeskCriteria = new Criteria(Column.getColumn(alias, HELPDESK_COLUMN), helpdeskId, QueryConstants.EQUAL);
				criteria = criteria == null ? helpdeskCriteria : criteria.and(helpdeskCriteria);
			}
		}
		query.setCriteria(criteria);
	}

	/** SQL reports carry the helpdesk scope in the query itself; only an MDH setup would need more. */
	public String updateHelpdeskCriteriaForReport(String query) {
		return query;
	}

	public DataObject getAllHelpdeskData(SelectQuery query) throws DataAccessException {
		return DataAccess.get(query);
	}

	public DataObject getAllHelpdeskData(String tableName, Criteria criteria) throws DataAccessException {
		return DataAccess.get(tableName, criteria);
	}

	public DataObject addAllHelpdeskData(DataObject dataObject) throws DataAccessException {
		return DataAccess.add(dataObject);
	}

	public int updateAllHelpdeskData(UpdateQuery query) throws DataAccessException {
		return DataAccess.update(query);
	}

	public DataObject updateAllHelpdeskData(DataObject dataObject) throws DataAccessException {
		return DataAccess.update(dataObject);
	}

	public int deleteAllHelpdeskData(Criteria criteria) throws DataAccessException {
		return DataAccess.delete(criteria);
	}

	/** The table holding the helpdesk's own additional fields: TABLE_ID for other helpdesks when it exists. */
	public String getDynamicTableName(String tableName) {
		Long helpdeskId = MDHThreadLocal.getHelpdesk();
		if (helpdeskId == null || isDefaultHelpdesk(helpdeskId)) {
			return tableName;
		}
		String own = tableName + "_" + helpdeskId;
		return MetaDataUtil.lookup(own) != null ? own : tableName;
	}

	/** Loads the definitions of the helpdesk-scoped tables so later lookups find them. */
	public void loadReferredMDHTables() {
		for (String name : MetaDataUtil.getAllTableNames()) {
			MetaDataUtil.lookup(name);
		}
	}

	// ---- system log and alias URLs ----

	/**
	 * Writes an information entry of the organization (not of one helpdesk) into the system log
	 * (table ErrorLog, as ErrorLogUtil writes entries of a helpdesk).
	 */
	public void populateCommonMessageInSystemLog(String module, String subModule, String message, String cause, String operation, Long userId) {
		try {
			Row row = new Row("ErrorLog");
			row.set("OCCURREDTIME", System.currentTimeMillis());
			row.set("MESSAGE", message != null && message.length() > 3500 ? message.substring(0, 3500) : message);
			row.set("ERRORMODULE", module);
			row.set("PROBABLECAUSE", cause != null && cause.length() > 3500 ? cause.substring(0, 3500) : cause);
			row.set("OWNERID", userId);
			row.set("TYPE", "Info");
			row.set("SUBERRORMODULE", subModule);
			row.set("ACTION", operation);
			DataObject dobj = DataAccess.constructDataObject();
			dobj.addRow(row);
			DataAccess.add(dobj);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Cannot write the system log: " + message, e);
		}
	}

	/**
	 * Keeps the alias URL of a helpdesk (input keys "name" and "alias_url") in
	 * conf/instance_alias_url.properties under server.home; the web server maps the aliases when it starts.
	 */
	public void saveInstanceAliasURL(EntityOperation operation, JSONObject input) throws Exception {
		String name = input.optString("name", null);
		if (name == null) {
			return;
		}
		Object alias = input.opt("alias_url");
		File file = new File(System.getProperty("server.home", "."), "conf" + File.separator + "instance_alias_url.properties");
		Properties props = new Properties();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				props.load(in);
			}
		}
		if (operation == EntityOperation.DELETE || alias == null || alias == JSONObject.NULL || String.valueOf(alias).trim().isEmpty()) {
			props.remove(name);
		} else {
			validateInstanceAliasURL(String.valueOf(alias).trim());
			props.setProperty(name, String.valueOf(alias).trim());
		}
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			props.store(out, "Alias URLs of the service desk instances");
		}
	}

	// ---- misc ----

	/** This build is the service desk, not the asset-only build. */
	public boolean isAssetBuild() {
		return false;
	}

	/** A REST API call made with an API key rather than from a web client session. */
	public boolean isPureRestAPICall(HttpServletRequest request) {
		if (request == null) {
			return false;
		}
		String uri = request.getRequestURI();
		boolean api = uri != null && (uri.contains("/api/v3/") || uri.contains("/sdpapi/") || uri.contains("/api/json/"));
		boolean key = request.getHeader("authtoken") != null || request.getHeader("technician_key") != null
				|| request.getParameter("TECHNICIAN_KEY") != null;
		return api && key;
	}

	/** The range of ids each helpdesk's records are numbered in, start to end; none outside MDH. */
	public Map<Long, Long> getAllowedRange() {
		return new LinkedHashMap<Long, Long>();
	}
}
