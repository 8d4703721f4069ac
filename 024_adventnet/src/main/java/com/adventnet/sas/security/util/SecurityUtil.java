package com.adventnet.sas.security.util;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.sas.signup.SignupLocal;
import com.adventnet.sas.util.APIFactory;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.login.FailedLoginException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * The single sign-on of the service grid: logins, passwords, organizations and sessions kept in the
 * Aaa* tables, the grid's own settings (ServiceGridInfo, WebResource, SASURL, SASRole,
 * GridConfiguration), and the encryption of the sign-on cookies.
 *
 * Cookie values are encrypted with AES/GCM under a key kept in GridConfiguration
 * ("auth-cookie-key"), made on first use, so every node of the grid reading the same database
 * reads the others' cookies.
 */
public class SecurityUtil
{
	private static Logger logger = Logger.getLogger(SecurityUtil.class.getName());

	private static final String COOKIE_KEY = "auth-cookie-key";
	private static final String ALLOWED_HOSTS = "admin-allowed-hosts";
	private static final String ACTIVE = "ACTIVE";
	private static final SecureRandom RANDOM = new SecureRandom();
	private static SecretKeySpec cookieKey;

	/** The sign-on settings: the WebResource row and the SASURL and SASRole rows. */
	public static DataObject getConfiguration() throws Exception
	{
		DataObject dao = DataAccess.get("WebResource", (Criteria) null);
		dao.merge(DataAccess.get("SASURL", (Criteria) null));
		dao.merge(DataAccess.get("SASRole", (Criteria) null));
		return dao;
	}

	/** The login form's action (WebResource.LOGIN_ACTION), "j_security_check" if unset. */
	public static String getLoginAction() throws Exception
	{
		String action = get("WebResource", "LOGIN_ACTION");
		return action.length() == 0 ? "j_security_check" : action;
	}

	/** The first value of a column of a one-row settings table as text; "" when there is none. */
	public static String get(String tableName, String columnName) throws Exception
	{
		Object value = DataAccess.get(tableName, (Criteria) null).getFirstValue(tableName, columnName);
		return value == null ? "" : String.valueOf(value);
	}

	/** The value of returnColumn in the first row of the table whose column equals value, or null. */
	public static Object getObject(String tableName, String returnColumn, String column, Object value) throws Exception
	{
		DataObject dao = DataAccess.get(tableName, new Criteria(new Column(tableName, column), value, QueryConstants.EQUAL));
		return dao.isEmpty() ? null : dao.getFirstValue(tableName, returnColumn);
	}

	public static Persistence getPurePersistence() throws Exception
	{
		return (Persistence) com.adventnet.mfw.bean.BeanUtil.lookup("PurePersistence");
	}

	public static SignupLocal getSignupLocal() throws Exception
	{
		return APIFactory.getSignupLocal();
	}

	public static boolean isOrgAvailable(String orgName) throws Exception
	{
		return getObject("AaaOrganization", "ORG_ID", "NAME", orgName) != null;
	}

	public static boolean isUserAvailable(String loginName) throws Exception
	{
		return getObject("AaaLogin", "LOGIN_ID", "NAME", loginName) != null;
	}

	public static boolean isMailAvailable(String email) throws Exception
	{
		return getObject("AaaContactInfo", "CONTACTINFO_ID", "EMAILID", email) != null;
	}

	/** Whether the login with that e-mail address is already a member of the organization. */
	public static boolean isAssociatedUser(String orgName, String loginName, String email) throws Exception
	{
		return queryFirst("select l.USER_ID from AaaLogin l"
				+ " inner join AaaOrgUser ou on ou.USER_ID = l.USER_ID"
				+ " inner join AaaOrganization o on o.ORG_ID = ou.ORG_ID"
				+ " inner join AaaUserContactInfo uc on uc.USER_ID = l.USER_ID"
				+ " inner join AaaContactInfo c on c.CONTACTINFO_ID = uc.CONTACTINFO_ID"
				+ " where o.NAME = ? and l.NAME = ? and c.EMAILID = ?", orgName, loginName, email) != null;
	}

	/**
	 * A new (not yet stored) user of a service: AaaUser, AaaLogin, its contact e-mail, an AaaAccount of
	 * the service with its password and, for a non-null organization, the organization and the
	 * membership. Without a salt the password is plain text and is stored digested with a new salt;
	 * with one, it was digested already by the sign-on server that sends it, and is stored as it is.
	 */
	public static DataObject createDO(String loginName, String password, String email, String orgName, String service, String salt) throws Exception
	{
		long now = System.currentTimeMillis();
		DataObject dao = DataAccess.constructDataObject();
		Row user = new Row("AaaUser");
		user.set("FIRST_NAME", loginName);
		user.set("CREATEDTIME", Long.valueOf(now));
		dao.addRow(user);
		Row login = new Row("AaaLogin");
		login.set("USER_ID", user.get("USER_ID"));
		login.set("NAME", loginName);
		dao.addRow(login);
		Row contact = new Row("AaaContactInfo");
		contact.set("EMAILID", email);
		dao.addRow(contact);
		Row userContact = new Row("AaaUserContactInfo");
		userContact.set("USER_ID", user.get("USER_ID"));
		userContact.set("CONTACTINFO_ID", contact.get("CONTACTINFO_ID"));
		dao.addRow(userContact);
		Row account = new Row("AaaAccount");
		account.set("LOGIN_ID", login.get("LOGIN_ID"));
		account.set("SERVICE_ID", getServiceId(service));
		account.set("CREATEDTIME", Long.valueOf(now));
		dao.addRow(account);
		Row accountStatus = new Row("AaaAccountStatus");
		accountStatus.set("ACCOUNT_ID", account.get("ACCOUNT_ID"));
		accountStatus.set("STATUS", ACTIVE);
		accountStatus.set("UPDATEDTIME", Long.valueOf(now));
		dao.addRow(accountStatus);
		if (salt == null) {
			salt = newSalt();
			password = AuthUtil.getEncryptedPassword(password, salt, "MD5");
		}
		Row pass = new Row("AaaPassword");
		pass.set("PASSWORD", password);
		pass.set("SALT", salt);
		pass.set("ALGORITHM", "MD5");
		pass.set("CREATEDTIME", Long.valueOf(now));
		dao.addRow(pass);
		Row accPass = new Row("AaaAccPassword");
		accPass.set("ACCOUNT_ID", account.get("ACCOUNT_ID"));
		accPass.set("PASSWORD_ID", pass.get("PASSWORD_ID"));
		dao.addRow(accPass);
		if (orgName != null) {
			Row org = new Row("AaaOrganization");
			org.set("NAME", orgName);
			org.set("CREATEDTIME", Long.valueOf(now));
			dao.addRow(org);
			Row orgUser = new Row("AaaOrgUser");
			orgUser.set("ORG_ID", org.get("ORG_ID"));
			orgUser.set("USER_ID", user.get("USER_ID"));
			dao.addRow(orgUser);
		}
		return dao;
	}

	/**
	 * The login's account of the service with its status and password rows (AaaLogin, AaaUser,
	 * AaaAccount, AaaAccountStatus, AaaAccPassword, AaaPassword); only AaaLogin when the login has
	 * no account of that service, and empty for an unknown login.
	 */
	public static DataObject getAccount(String loginName, String service) throws Exception
	{
		Long loginId = (Long) getObject("AaaLogin", "LOGIN_ID", "NAME", loginName);
		if (loginId == null) {
			return DataAccess.constructDataObject();
		}
		Long serviceId = (Long) getObject("AaaService", "SERVICE_ID", "NAME", service);
		Criteria criteria = new Criteria(new Column("AaaAccount", "LOGIN_ID"), loginId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("AaaAccount", "SERVICE_ID"), serviceId == null ? Long.valueOf(-1) : serviceId, QueryConstants.EQUAL));
		DataObject dao = DataAccess.get(Arrays.asList(new String[] { "AaaAccount", "AaaAccountStatus", "AaaAccPassword", "AaaPassword" }), criteria);
		dao.merge(DataAccess.get("AaaLogin", new Criteria(new Column("AaaLogin", "LOGIN_ID"), loginId, QueryConstants.EQUAL)));
		return dao;
	}

	/** The account of the context's service when the password is right, else null. */
	public static DataObject authenticate(String loginName, String password, String contextPath) throws Exception
	{
		if (loginName == null || password == null) {
			return null;
		}
		DataObject dao = getAccount(loginName, getContextName(contextPath));
		if (!dao.containsTable("AaaPassword")) {
			return null;
		}
		String stored = (String) dao.getFirstValue("AaaPassword", "PASSWORD");
		String salt = (String) dao.getFirstValue("AaaPassword", "SALT");
		String algorithm = (String) dao.getFirstValue("AaaPassword", "ALGORITHM");
		String given = AuthUtil.getEncryptedPassword(password, salt == null ? "" : salt, algorithm);
		return given.equals(stored) ? dao : null;
	}

	/**
	 * True for an account that may log in; FailedLoginException for one that is not active or
	 * whose time ran out; false when the DataObject holds no account.
	 */
	public static boolean ValidateAccount(DataObject dao) throws Exception
	{
		if (!dao.containsTable("AaaAccount")) {
			return false;
		}
		if (dao.containsTable("AaaAccountStatus")) {
			String status = (String) dao.getFirstValue("AaaAccountStatus", "STATUS");
			if (status != null && !ACTIVE.equalsIgnoreCase(status)) {
				throw new FailedLoginException("Account is " + status.toLowerCase(Locale.ENGLISH));
			}
			Long expireAt = (Long) dao.getFirstValue("AaaAccountStatus", "EXPIREAT");
			if (expireAt != null && expireAt.longValue() > 0 && expireAt.longValue() < System.currentTimeMillis()) {
				throw new FailedLoginException("Account expired");
			}
		}
		return true;
	}

	/** Opens the account's session for the sign-on id (AaaAccSession and AaaAccHttpSession). */
	public static void CreateSession(HttpServletRequest hreq, DataObject dao, String ssoId, long createTime) throws Exception
	{
		DataObject sessionDO = DataAccess.constructDataObject();
		Row session = new Row("AaaAccSession");
		session.set("ACCOUNT_ID", dao.getFirstValue("AaaAccount", "ACCOUNT_ID"));
		session.set("USER_HOST", hreq.getRemoteHost());
		session.set("OPENTIME", Long.valueOf(createTime));
		session.set("STATUS", ACTIVE);
		sessionDO.addRow(session);
		Row http = new Row("AaaAccHttpSession");
		http.set("SESSION_ID", session.get("SESSION_ID"));
		http.set("SSO_ID", ssoId);
		sessionDO.addRow(http);
		DataAccess.add(sessionDO);
	}

	/** The account id of the sign-on id's open session for this context's service, or null. */
	public static Long getSessionEntries(HttpServletRequest hreq, String ssoId) throws Exception
	{
		Object[] session = getOpenSession(ssoId, getContextName(hreq.getContextPath()));
		return session == null ? null : (Long) session[1];
	}

	/** Closes every open session of the sign-on id. */
	public static void logout(String ssoId) throws Exception
	{
		Connection con = RelationalAPI.getInstance().getConnection();
		try {
			PreparedStatement ps = con.prepareStatement("update AaaAccSession set STATUS = 'CLOSED', CLOSETIME = ?"
					+ " where STATUS = 'ACTIVE' and SESSION_ID in (select SESSION_ID from AaaAccHttpSession where SSO_ID = ?)");
			try {
				ps.setLong(1, System.currentTimeMillis());
				ps.setString(2, ssoId);
				ps.executeUpdate();
			} finally {
				ps.close();
			}
		} finally {
			con.close();
		}
	}

	/** The credential of the sign-on id's open session of this context's service, with the account's roles. */
	public static Credential getCredential(String ssoId, String contextPath, String remoteHost) throws Exception
	{
		String service = getContextName(contextPath);
		Object[] session = getOpenSession(ssoId, service);
		if (session == null) {
			throw new FailedLoginException("No open session for this sign-on in " + service);
		}
		return new Credential((Long) session[3], (Long) session[2], (Long) session[1], (Long) session[0], (Long) session[5], (String) session[4], service, remoteHost,
				TimeZone.getDefault(), Locale.getDefault(), getRoles((Long) session[1]));
	}

	/** The names of the roles the account holds. */
	public static List getRoles(Long accountId) throws Exception
	{
		List roles = new ArrayList();
		Connection con = RelationalAPI.getInstance().getConnection();
		try {
			PreparedStatement ps = con.prepareStatement("select r.NAME from AaaAuthorizedRole ar inner join AaaRole r on r.ROLE_ID = ar.ROLE_ID where ar.ACCOUNT_ID = ?");
			try {
				ps.setLong(1, accountId.longValue());
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					roles.add(rs.getString(1));
				}
			} finally {
				ps.close();
			}
		} finally {
			con.close();
		}
		return roles;
	}

	/**
	 * The login behind a session cookie (its encrypted value): AaaLogin, AaaPassword, AaaContactInfo
	 * and, for a member, AaaOrganization. Empty when the cookie names no open session.
	 */
	public static DataObject getLoginName(String cookieValue) throws Exception
	{
		DataObject dao = DataAccess.constructDataObject();
		Object[] session = getOpenSession(decryptAuthDetails(cookieValue), null);
		if (session == null) {
			return dao;
		}
		Long loginId = (Long) session[2];
		Long userId = (Long) session[3];
		dao.merge(DataAccess.get("AaaLogin", new Criteria(new Column("AaaLogin", "LOGIN_ID"), loginId, QueryConstants.EQUAL)));
		dao.merge(DataAccess.get(Arrays.asList(new String[] { "AaaAccPassword", "AaaPassword" }),
				new Criteria(new Column("AaaAccPassword", "ACCOUNT_ID"), session[1], QueryConstants.EQUAL)));
		dao.merge(DataAccess.get(Arrays.asList(new String[] { "AaaUserContactInfo", "AaaContactInfo" }),
				new Criteria(new Column("AaaUserContactInfo", "USER_ID"), userId, QueryConstants.EQUAL)));
		dao.merge(DataAccess.get(Arrays.asList(new String[] { "AaaOrgUser", "AaaOrganization" }),
				new Criteria(new Column("AaaOrgUser", "USER_ID"), userId, QueryConstants.EQUAL)));
		return dao;
	}

	/**
	 * The organization a login belongs to, for a member; the login name itself (the user's own
	 * domain) for a login of no organization; null for an unknown login.
	 */
	public static String getCorporate(String loginName) throws Exception
	{
		if (loginName == null) {
			return null;
		}
		String org = (String) queryFirst("select o.NAME from AaaLogin l inner join AaaOrgUser ou on ou.USER_ID = l.USER_ID"
				+ " inner join AaaOrganization o on o.ORG_ID = ou.ORG_ID where l.NAME = ?", loginName);
		if (org != null) {
			return org;
		}
		return isUserAvailable(loginName) ? loginName : null;
	}

	/** The domain of the user logging in: from the form's j_username or the remember-me cookie. */
	public static String getCorporate(HttpServletRequest hreq) throws Exception
	{
		String loginName = hreq.getParameter("j_username");
		Cookie[] cookies = hreq.getCookies();
		if (loginName == null && cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				if (cookies[i].getName().equals("_mr")) {
					String cred = decryptAuthDetails(cookies[i].getValue());
					int sep = cred.indexOf("$*$");
					loginName = sep < 0 ? cred : cred.substring(0, sep);
				}
			}
		}
		return getCorporate(loginName);
	}

	/** Whether the domain has a data space (a UserDomains row). */
	public static boolean getDomain(String domainName) throws Exception
	{
		return getObject("UserDomains", "ID", "DOMAINNAME", domainName) != null;
	}

	/** The context's service: "/crm" gives "crm"; the root context gives the grid's own service. */
	public static String getContextName(String contextPath) throws Exception
	{
		String name = contextPath == null ? "" : contextPath.startsWith("/") ? contextPath.substring(1) : contextPath;
		return name.length() == 0 ? get("ServiceGridInfo", "SERVICENAME") : name;
	}

	/** The user id of a login, or null when there is no such login. */
	public static Long ValidateID(String loginName) throws Exception
	{
		return (Long) getObject("AaaLogin", "USER_ID", "NAME", loginName);
	}

	/**
	 * When the secret question and answer match the user's (SASUserSecrecy, ignoring case and outer
	 * spaces), the password of the login's account of the context's service is replaced by a new
	 * random one, which is returned; otherwise null.
	 */
	public static String ValidateSecrecy(String loginName, String question, String answer, Long userId, String contextPath) throws Exception
	{
		if (question == null || answer == null) {
			return null;
		}
		DataObject secret = DataAccess.get("SASUserSecrecy", new Criteria(new Column("SASUserSecrecy", "USER_ID"), userId, QueryConstants.EQUAL));
		if (secret.isEmpty()) {
			return null;
		}
		String secretQuestion = (String) secret.getFirstValue("SASUserSecrecy", "QUESTION");
		String secretAnswer = (String) secret.getFirstValue("SASUserSecrecy", "ANSWER");
		if (secretQuestion == null || secretAnswer == null || !secretQuestion.trim().equalsIgnoreCase(question.trim()) || !secretAnswer.trim().equalsIgnoreCase(answer.trim())) {
			return null;
		}
		DataObject account = getAccount(loginName, getContextName(contextPath));
		if (!account.containsTable("AaaPassword")) {
			return null;
		}
		String password = newPassword();
		String salt = newSalt();
		account.set("AaaPassword", "PASSWORD", AuthUtil.getEncryptedPassword(password, salt, "MD5"));
		account.set("AaaPassword", "SALT", salt);
		account.set("AaaPassword", "ALGORITHM", "MD5");
		DataAccess.update(account);
		return password;
	}

	/**
	 * Whether the grid's admin and guest logins may be used from this host: the hosts listed in
	 * GridConfiguration "admin-allowed-hosts" (comma separated), this machine only when unset.
	 */
	public static boolean validateHost(String remoteHost) throws Exception
	{
		String hosts = (String) getObject("GridConfiguration", "PROPVAL", "PROPNAME", ALLOWED_HOSTS);
		if (hosts == null) {
			hosts = "127.0.0.1,localhost,0:0:0:0:0:0:0:1,::1";
		}
		String[] list = hosts.split(",");
		for (int i = 0; i < list.length; i++) {
			if (list[i].trim().equalsIgnoreCase(remoteHost)) {
				return true;
			}
		}
		return false;
	}

	/** "user:password" from an Authorization header "Basic base64(user:password)". */
	public static String decodeBasicAuthorizationString(String header)
	{
		String value = header.trim();
		if (value.regionMatches(true, 0, "Basic ", 0, 6)) {
			value = value.substring(6).trim();
		}
		return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
	}

	public static String parseUsername(String decoded)
	{
		int sep = decoded.indexOf(':');
		return sep < 0 ? decoded : decoded.substring(0, sep);
	}

	public static String parsePassword(String decoded)
	{
		int sep = decoded.indexOf(':');
		return sep < 0 ? null : decoded.substring(sep + 1);
	}

	/** A value made fit for an HTTP header (Base64 of its UTF-8 bytes). */
	public static String encode(String value)
	{
		return value == null ? null : Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
	}

	/** Encrypts a cookie value; the result is URL-safe Base64 (a fresh IV each time). */
	public static String encryptAuthDetails(String value) throws Exception
	{
		byte[] iv = new byte[12];
		RANDOM.nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, getCookieKey(), new GCMParameterSpec(128, iv));
		byte[] enc = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
		byte[] out = new byte[iv.length + enc.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(enc, 0, out, iv.length, enc.length);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
	}

	/** The value of an encrypted cookie; a changed or foreign value throws. */
	public static String decryptAuthDetails(String value) throws Exception
	{
		byte[] in = Base64.getUrlDecoder().decode(value);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, getCookieKey(), new GCMParameterSpec(128, in, 0, 12));
		return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
	}

	private static synchronized SecretKeySpec getCookieKey() throws Exception
	{
		if (cookieKey == null) {
			String stored = (String) getObject("GridConfiguration", "PROPVAL", "PROPNAME", COOKIE_KEY);
			if (stored == null) {
				byte[] key = new byte[16];
				RANDOM.nextBytes(key);
				Connection con = RelationalAPI.getInstance().getConnection();
				try {
					PreparedStatement ps = con.prepareStatement("insert into GridConfiguration (PROPNAME, PROPVAL) values (?, ?) on conflict do nothing");
					try {
						ps.setString(1, COOKIE_KEY);
						ps.setString(2, Base64.getEncoder().encodeToString(key));
						ps.executeUpdate();
					} finally {
						ps.close();
					}
				} finally {
					con.close();
				}
				// another node may have stored its key first: use the one in the table
				stored = (String) getObject("GridConfiguration", "PROPVAL", "PROPNAME", COOKIE_KEY);
			}
			cookieKey = new SecretKeySpec(Base64.getDecoder().decode(stored), "AES");
		}
		return cookieKey;
	}

	/** { SESSION_ID, ACCOUNT_ID, LOGIN_ID, USER_ID, login NAME, SERVICE_ID } of the open session, or null. */
	private static Object[] getOpenSession(String ssoId, String service) throws Exception
	{
		Connection con = RelationalAPI.getInstance().getConnection();
		try {
			PreparedStatement ps = con.prepareStatement("select s.SESSION_ID, a.ACCOUNT_ID, l.LOGIN_ID, l.USER_ID, l.NAME, a.SERVICE_ID"
					+ " from AaaAccHttpSession h inner join AaaAccSession s on s.SESSION_ID = h.SESSION_ID"
					+ " inner join AaaAccount a on a.ACCOUNT_ID = s.ACCOUNT_ID inner join AaaLogin l on l.LOGIN_ID = a.LOGIN_ID"
					+ " inner join AaaService sv on sv.SERVICE_ID = a.SERVICE_ID"
					+ " where h.SSO_ID = ? and s.STATUS = 'ACTIVE' and (cast(? as varchar) is null or sv.NAME = ?) order by s.OPENTIME desc");
			try {
				ps.setString(1, ssoId);
				ps.setString(2, service);
				ps.setString(3, service);
				ResultSet rs = ps.executeQuery();
				if (!rs.next()) {
					return null;
				}
				return new Object[] { Long.valueOf(rs.getLong(1)), Long.valueOf(rs.getLong(2)), Long.valueOf(rs.getLong(3)),
						Long.valueOf(rs.getLong(4)), rs.getString(5), Long.valueOf(rs.getLong(6)) };
			} finally {
				ps.close();
			}
		} finally {
			con.close();
		}
	}

	private static Object queryFirst(String sql, String... params) throws Exception
	{
		Connection con = RelationalAPI.getInstance().getConnection();
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			try {
				for (int i = 0; i < params.length; i++) {
					ps.setString(i + 1, params[i]);
				}
				ResultSet rs = ps.executeQuery();
				return rs.next() ? rs.getObject(1) : null;
			} finally {
				ps.close();
			}
		} finally {
			con.close();
		}
	}

	/** The service's id; the service is added when it is not known yet. */
	private static Long getServiceId(String service) throws Exception
	{
		Long id = (Long) getObject("AaaService", "SERVICE_ID", "NAME", service);
		if (id == null) {
			DataObject dao = DataAccess.constructDataObject();
			Row row = new Row("AaaService");
			row.set("NAME", service);
			dao.addRow(row);
			dao = DataAccess.add(dao);
			id = (Long) dao.getFirstValue("AaaService", "SERVICE_ID");
			logger.log(Level.FINE, "Added service {0}", service);
		}
		return id;
	}

	private static String newSalt()
	{
		return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(System.nanoTime());
	}

	private static String newPassword()
	{
		String chars = "abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
