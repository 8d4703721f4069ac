package com.calvodex.mdh;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.internal.WritableCredential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The users of the helpdesks: the roles a login account holds in a helpdesk (organization roles of
 * AaaAuthorizedRole plus the helpdesk's own of SDAuthorizedRole), kept in a cache that is dropped
 * when the role tables change, and who belongs to a helpdesk (PortalUsers, PortalTechnicians).
 */
public class MDHUsers {

	private static final Logger LOGGER = Logger.getLogger(MDHUsers.class.getName());
	private static final MDHUsers INSTANCE = new MDHUsers();
	private static final String TECHNICIANS_CACHE = "PORTAL_TECHNICIANS_CACHE";
	private static final String REQUESTERS_CACHE = "PORTAL_REQUESTER_CACHE";

	/** Roles by "accountId:helpdeskId". */
	private final Map<String, Set<String>> roleCache = new ConcurrentHashMap<String, Set<String>>();
	/** Login account of each user. */
	private final Map<Long, Long> accountCache = new ConcurrentHashMap<Long, Long>();
	/** Membership answers by cache name, helpdesk and user. */
	private final Map<String, Map<Long, Map<Long, Boolean>>> userCaches = new ConcurrentHashMap<String, Map<Long, Map<Long, Boolean>>>();

	public static MDHUsers getInstance() {
		return INSTANCE;
	}

	/** The user acting on this thread: the thread's user, else the logged-in user. */
	public Long getUserId() {
		Long userId = MDHThreadLocal.getUserId();
		if (userId == null) {
			Credential credential = AuthUtil.getUserCredential();
			userId = credential == null ? null : credential.getUserId();
		}
		return userId;
	}

	private List<Object> query(String sql, Object... params) {
		List<Object> list = new ArrayList<Object>();
		try (Connection con = RelationalAPI.getInstance().getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					list.add(rs.getObject(1));
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, sql, e);
			throw new IllegalStateException(e);
		}
		return list;
	}

	private Long helpdesk() {
		Long id = MDHThreadLocal.getHelpdesk();
		return id != null ? id : MDHSettings.getInstance().getDefaultHelpdeskId();
	}

	private Long accountOf(Long userId) {
		if (userId == null) {
			return null;
		}
		Long account = accountCache.get(userId);
		if (account == null) {
			List<Object> ids = query("SELECT a.ACCOUNT_ID FROM AaaAccount a JOIN AaaLogin l ON l.LOGIN_ID = a.LOGIN_ID WHERE l.USER_ID = ? ORDER BY a.ACCOUNT_ID", userId);
			if (ids.isEmpty()) {
				return null;
			}
			account = ((Number) ids.get(0)).longValue();
			accountCache.put(userId, account);
		}
		return account;
	}

	private Set<String> rolesOf(Long accountId, Long helpdeskId) {
		String key = accountId + ":" + helpdeskId;
		Set<String> roles = roleCache.get(key);
		if (roles == null) {
			roles = new HashSet<String>();
			for (Object o : query("SELECT r.NAME FROM AaaAuthorizedRole ar JOIN AaaRole r ON r.ROLE_ID = ar.ROLE_ID WHERE ar.ACCOUNT_ID = ?", accountId)) {
				roles.add((String) o);
			}
			for (Object o : query("SELECT r.NAME FROM SDAuthorizedRole sr JOIN AaaRole r ON r.ROLE_ID = sr.ROLE_ID WHERE sr.ACCOUNT_ID = ? AND sr.HELPDESKID = ?",
					accountId, helpdeskId)) {
				roles.add((String) o);
			}
			roleCache.put(key, roles);
		}
		return roles;
	}

	/** Whether the acting user holds the role in the current helpdesk. */
	public boolean isUserContainsRole(String role) {
		Credential credential = AuthUtil.getUserCredential();
		Long userId = getUserId();
		Long accountId = credential != null && userId != null && userId.equals(credential.getUserId()) ? credential.getAccountId() : accountOf(userId);
		return accountId != null && rolesOf(accountId, helpdesk()).contains(role);
	}

	/** Adds to a credential being built the roles its account holds in the current helpdesk. */
	public void addRolesForUser(WritableCredential credential) {
		Set<String> roles = new LinkedHashSet<String>(Arrays.asList(credential.getRoles()));
		if (roles.addAll(rolesOf(credential.getAccountId(), helpdesk()))) {
			credential.setRoles(new ArrayList<String>(roles));
		}
	}

	/** Drops the cached roles of the account, in one helpdesk or (null) in all. */
	public void removeUserRolesFromLRU(Long accountId, Long helpdeskId) {
		if (helpdeskId != null) {
			roleCache.remove(accountId + ":" + helpdeskId);
			return;
		}
		String prefix = accountId + ":";
		for (Iterator<String> it = roleCache.keySet().iterator(); it.hasNext();) {
			if (it.next().startsWith(prefix)) {
				it.remove();
			}
		}
	}

	/** Drops the cached roles of the accounts whose helpdesk roles (SDAuthorizedRole rows) changed. */
	public void updateUserDynamicRoles(DataObject dobj) throws Exception {
		if (dobj == null || !dobj.containsTable("SDAuthorizedRole")) {
			return;
		}
		Iterator it = dobj.getRows("SDAuthorizedRole");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			removeUserRolesFromLRU((Long) row.get("ACCOUNT_ID"), (Long) row.get("HELPDESKID"));
		}
	}

	/** Ends the user's sessions and remembered sign-ins. */
	public void removeAllActiveSessions(Long userId) throws Exception {
		new com.adventnet.servicedesk.util.RememberMeUtil().removeAllActiveSessions(userId);
	}

	public void removeAccountIdCache(Long userId) {
		if (userId != null) {
			accountCache.remove(userId);
		}
	}

	private boolean member(String cache, String sql, Long userId, Long helpdeskId) {
		if (userId == null) {
			return false;
		}
		Map<Long, Map<Long, Boolean>> byHelpdesk = userCaches.computeIfAbsent(cache, k -> new ConcurrentHashMap<Long, Map<Long, Boolean>>());
		Map<Long, Boolean> users = byHelpdesk.computeIfAbsent(helpdeskId, k -> new ConcurrentHashMap<Long, Boolean>());
		Boolean answer = users.get(userId);
		if (answer == null) {
			answer = !query(sql, userId, helpdeskId).isEmpty();
			users.put(userId, answer);
		}
		return answer;
	}

	public boolean isPortalTechnician(Long userId, Long helpdeskId) {
		return member(TECHNICIANS_CACHE, "SELECT pu.ID FROM PortalUsers pu JOIN PortalTechnicians pt ON pt.ID = pu.ID WHERE pu.USERID = ? AND pu.HELPDESKID = ?",
				userId, helpdeskId);
	}

	/** Whether the user is a technician of the current helpdesk. */
	public boolean isPortalTechnician(Long userId) {
		return isPortalTechnician(userId, helpdesk());
	}

	/** Whether the user is a requester (not a technician) of the current helpdesk. */
	public boolean isPortalRequester(Long userId) {
		return member(REQUESTERS_CACHE, "SELECT pu.ID FROM PortalUsers pu WHERE pu.USERID = ? AND pu.HELPDESKID = ?", userId, helpdesk())
				&& !isPortalTechnician(userId);
	}

	public boolean isPortalUser(Long userId, Long helpdeskId) {
		return !query("SELECT ID FROM PortalUsers WHERE USERID = ? AND HELPDESKID = ?", userId, helpdeskId).isEmpty();
	}

	/** Whether the user belongs to the current helpdesk, as technician or requester. */
	public boolean isPortalUser(Long userId) {
		return isPortalUser(userId, helpdesk());
	}

	/** Drops the cached membership of the users in the helpdesk, after PortalTechnicians or PortalUsers rows of them changed. */
	public void removeFromUserCache(String cacheName, String tableName, ArrayList userIds, Long helpdeskId) {
		Map<Long, Map<Long, Boolean>> byHelpdesk = userCaches.get(cacheName);
		Map<Long, Boolean> users = byHelpdesk == null ? null : byHelpdesk.get(helpdeskId);
		if (users == null || userIds == null) {
			return;
		}
		for (Object id : userIds) {
			users.remove(id instanceof Long ? (Long) id : Long.valueOf(String.valueOf(id)));
		}
	}
}
